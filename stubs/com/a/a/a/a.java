// A small stand-in for the colour-picker dialog library the app uses, written from its callers:
// only the names they reach are here, under the library's minified names.
package com.a.a.a;

import android.content.DialogInterface;

/**
 * The positive button's listener: gets the colour selected when the button is pressed, and the
 * list of chosen colours (here just that one).
 */
public interface a {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
