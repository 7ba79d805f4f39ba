// A small stand-in for the colour-picker dialog library the app uses, written from its callers:
// only the names they reach are here.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * The positive button's listener: gets the colour selected when the button is pressed, and the
 * list of chosen colours (here just that one).
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
