// A small stand-in for the colour-picker dialog library the app uses, written from its callers:
// only the names they reach are here, under the library's minified names.
package com.a.a;

/**
 * Told of each colour tapped on the wheel, before any button is pressed.
 */
public interface d {
    void a(int color);
}
