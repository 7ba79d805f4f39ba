// A small stand-in for the colour-picker dialog library the app uses, written from its callers:
// only the names they reach are here.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds the colour-picker dialog.
 */
public class ColorPickerDialogBuilder {
    private Context context;
    private int initialColor = 0xFFFFFFFF;
    private int density = 12;
    private OnColorSelectedListener colorListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showCode;
    // Null keeps the TextView's default colour.
    private Integer codeColor;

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

    // The circle is the only wheel this stand-in draws, so the type is accepted and not kept.
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener colorListener) {
        this.colorListener = colorListener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    // Shows the selected colour's code under the wheel.
    public ColorPickerDialogBuilder showColorEdit(boolean showCode) {
        this.showCode = showCode;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        codeColor = color;
        return this;
    }

    public AlertDialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * dp);
        layout.setPadding(padding, padding, padding, padding);

        final ColorPickerView wheel = new ColorPickerView(context);
        wheel.setDensity(density);
        wheel.setSelectedColor(initialColor);
        int wheelSize = (int) (250 * dp);
        layout.addView(wheel, new LinearLayout.LayoutParams(wheelSize, wheelSize));

        TextView codeView = null;
        if (showCode) {
            // Unlike the library, whose colour edit is an EditText the user can type a colour code
            // into, this stub shows the code in a plain TextView, so the code can only be read and
            // never changes the wheel's colour.
            codeView = new TextView(context);
            codeView.setGravity(Gravity.CENTER);
            codeView.setText(colorCode(initialColor));
            if (codeColor != null) {
                codeView.setTextColor(codeColor);
            }
            layout.addView(codeView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // The wheel has one listener, so this one keeps the code line up to date and then passes
        // the tap on to the caller's listener.
        final TextView shownCode = codeView;
        final OnColorSelectedListener callerListener = colorListener;
        wheel.setColorListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                if (shownCode != null) {
                    shownCode.setText(colorCode(color));
                }
                if (callerListener != null) {
                    callerListener.onColorSelected(color);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        if (positiveText != null) {
            final ColorPickerClickListener listener = positiveListener;
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        int selected = wheel.getSelectedColor();
                        listener.onClick(dialog, selected, new Integer[]{selected});
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    // The alpha byte is dropped, so the code is always #RRGGBB.
    private static String colorCode(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
