// A small stand-in for the colour-picker dialog library the app uses, written from its callers:
// only the names they reach are here, under the library's minified names.
package com.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.c;
import com.a.a.d;

/**
 * Builds the colour-picker dialog. Inside this package the simple name a is the positive button's
 * listener interface, so the wheel type is always written as com.a.a.c.a.
 */
public class b {
    private Context context;
    private int initialColor = 0xFFFFFFFF;
    private int density = 12;
    private d colorListener;
    private String positiveText;
    private a positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showCode;
    // Null keeps the TextView's default colour.
    private Integer codeColor;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    // The circle is the only wheel this stand-in draws, so the type is accepted and not kept.
    public b a(com.a.a.c.a wheelType) {
        return this;
    }

    public b b(int density) {
        this.density = density;
        return this;
    }

    public b a(d colorListener) {
        this.colorListener = colorListener;
        return this;
    }

    public b a(String text, a listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    // Shows the selected colour's code under the wheel.
    public b a(boolean showCode) {
        this.showCode = showCode;
        return this;
    }

    public b c(int color) {
        codeColor = color;
        return this;
    }

    public AlertDialog a() {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * dp);
        layout.setPadding(padding, padding, padding, padding);

        final c wheel = new c(context);
        wheel.setDensity(density);
        wheel.setSelectedColor(initialColor);
        int wheelSize = (int) (250 * dp);
        layout.addView(wheel, new LinearLayout.LayoutParams(wheelSize, wheelSize));

        TextView codeView = null;
        if (showCode) {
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
        final d callerListener = colorListener;
        wheel.setColorListener(new d() {
            @Override
            public void a(int color) {
                if (shownCode != null) {
                    shownCode.setText(colorCode(color));
                }
                if (callerListener != null) {
                    callerListener.a(color);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        if (positiveText != null) {
            final a listener = positiveListener;
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        int selected = wheel.getSelectedColor();
                        listener.a(dialog, selected, new Integer[]{selected});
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
