// Small replacement for the colour picker library's OnColorSelectedListener (not the real
// library): told when the user taps a colour swatch.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
