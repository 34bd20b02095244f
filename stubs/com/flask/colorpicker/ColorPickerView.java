// Small replacement for the colour picker library's ColorPickerView (not the real library):
// only a holder for the WHEEL_TYPE enum the app passes to the dialog builder.
package com.flask.colorpicker;

public final class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private ColorPickerView() {
    }
}
