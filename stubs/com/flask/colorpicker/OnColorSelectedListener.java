// A small stand-in for the colour-picker dialog library the app uses, written from its callers:
// only the names they reach are here.
package com.flask.colorpicker;

/**
 * Told of each colour tapped on the wheel, before any button is pressed.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
