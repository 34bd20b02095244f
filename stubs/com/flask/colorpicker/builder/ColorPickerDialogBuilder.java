// Small replacement for the colour picker library's ColorPickerDialogBuilder (not the real
// library): builds a plain android.app.AlertDialog with a grid of colour swatches, a preview
// strip and an optional #AARRGGBB hex field. The views are made in code (no resources).
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.Locale;

/**
 * Unlike the library's builder, which draws a colour wheel, this stub shows at most twelve fixed
 * opaque swatches in rows of six. Only those colours can be chosen from the grid, though the hex
 * field, when shown, accepts other values.
 */
public final class ColorPickerDialogBuilder {

    /** Plain opaque colours offered as swatches; density picks how many of them are shown. */
    private static final int[] PALETTE = {
            0xFF000000, 0xFFFFFFFF, 0xFF808080, 0xFFFF0000,
            0xFFFF8000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF0000FF, 0xFF8000FF, 0xFFFF00FF, 0xFF804000
    };
    private static final int SWATCHES_PER_ROW = 6;

    private final Context context;
    private int initialColor = 0xFFFFFFFF;
    private int density = PALETTE.length;
    private OnColorSelectedListener onColorSelectedListener;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showColorEdit;
    private Integer colorEditTextColor;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /** Accepted for the callers' sake; this replacement always shows the same swatch grid. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The library draws its wheel as a flower or a circle according to this value; this stub
        // ignores it.
        return this;
    }

    /** Number of swatches, kept between 1 and the palette size (12). */
    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(1, Math.min(density, PALETTE.length));
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean showColorEdit) {
        this.showColorEdit = showColorEdit;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        this.colorEditTextColor = color;
        return this;
    }

    public AlertDialog build() {
        final Picker picker = new Picker(initialColor);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(picker.createView());
        if (positiveText != null) {
            final ColorPickerClickListener listener = positiveListener;
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        int color = picker.selectedColor;
                        listener.onClick(dialog, color, new Integer[]{color});
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    /** Formats a colour as #AARRGGBB, e.g. -1 gives "#FFFFFFFF". */
    static String toHex(int color) {
        return String.format(Locale.US, "#%08X", color);
    }

    /**
     * Reads "#RRGGBB" (made opaque) or "#AARRGGBB"; the '#' is optional. Returns null when the
     * text is not such a value.
     */
    static Integer parseHex(String text) {
        String s = text.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        }
        if (s.length() != 6 && s.length() != 8) {
            return null;
        }
        long value;
        try {
            value = Long.parseLong(s, 16);
        } catch (NumberFormatException e) {
            return null;
        }
        if (s.length() == 6) {
            value |= 0xFF000000L;
        }
        return (int) value;
    }

    /** The state of one built dialog: the current colour and the views that show it. */
    private final class Picker {
        int selectedColor;
        private View preview;
        private EditText hexEdit;
        private boolean updatingHex;

        Picker(int initialColor) {
            this.selectedColor = initialColor;
        }

        View createView() {
            float dp = context.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * dp);
            int side = (int) (36 * dp);
            int margin = (int) (4 * dp);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);

            LinearLayout row = null;
            for (int i = 0; i < density; i++) {
                if (i % SWATCHES_PER_ROW == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    root.addView(row);
                }
                final int color = PALETTE[i];
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                swatch.setContentDescription(toHex(color));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setColor(color, true);
                        if (onColorSelectedListener != null) {
                            onColorSelectedListener.onColorSelected(color);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
                params.setMargins(margin, margin, margin, margin);
                row.addView(swatch, params);
            }

            preview = new View(context);
            preview.setBackgroundColor(selectedColor);
            LinearLayout.LayoutParams previewParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, side / 2);
            previewParams.setMargins(margin, margin * 2, margin, margin);
            root.addView(preview, previewParams);

            if (showColorEdit) {
                hexEdit = new EditText(context);
                hexEdit.setSingleLine(true);
                hexEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                if (colorEditTextColor != null) {
                    hexEdit.setTextColor(colorEditTextColor);
                }
                hexEdit.setText(toHex(selectedColor));
                hexEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (updatingHex) {
                            return;
                        }
                        Integer color = parseHex(s.toString());
                        if (color != null) {
                            setColor(color, false);
                        }
                    }
                });
                root.addView(hexEdit, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            return root;
        }

        /** Makes color current; rewrites the hex field only when the change came from a swatch. */
        void setColor(int color, boolean updateHex) {
            selectedColor = color;
            preview.setBackgroundColor(color);
            if (updateHex && hexEdit != null) {
                updatingHex = true;
                hexEdit.setText(toHex(color));
                updatingHex = false;
            }
        }
    }
}
