// Small replacement for the colour picker library's ColorPickerClickListener (not the real
// library): called by the dialog's positive button with the chosen colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
