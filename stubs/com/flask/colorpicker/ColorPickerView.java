// A small stand-in for the colour-picker dialog library the app uses, written from its callers:
// only the names they reach are here.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The picker wheel: density swatches of fully saturated, full-value hues evenly around a ring,
 * with the selected colour as a larger swatch in the middle. Tapping a swatch selects it.
 */
public class ColorPickerView extends View {

    // The wheel types the builder accepts; this stand-in only draws the circle.
    public enum WHEEL_TYPE {
        CIRCLE
    }

    private int density = 12;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener colorListener;
    // The swatch picked by the current gesture's DOWN, so its UP does not report it again.
    private int downSwatch = -1;
    private Paint swatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        // At least one swatch, so the hue step and the geometry below never divide by zero.
        this.density = Math.max(1, density);
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setColorListener(OnColorSelectedListener colorListener) {
        this.colorListener = colorListener;
    }

    private int swatchColor(int i) {
        // Every swatch here is fully saturated and bright, while the library's wheel also spreads
        // paler colours between the centre and the edge.
        return Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
    }

    // Swatch radius chosen so neighbouring swatches on the ring do not touch and the ring fits
    // inside the view: r = R sin(pi / n) with R = outer - r, shrunk by a fifth for a gap.
    private float swatchRadius() {
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        double s = density < 2 ? 0.5 : Math.min(Math.sin(Math.PI / density), 0.5);
        return (float) (outer * s / (1 + s) * 0.8);
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - swatchRadius();
    }

    // Swatch 0 (red) sits at the top and the hues run clockwise.
    private float swatchX(int i) {
        return getWidth() / 2f + ringRadius() * (float) Math.sin(2 * Math.PI * i / density);
    }

    private float swatchY(int i) {
        return getHeight() / 2f - ringRadius() * (float) Math.cos(2 * Math.PI * i / density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = swatchRadius();
        for (int i = 0; i < density; i++) {
            swatchPaint.setColor(swatchColor(i));
            canvas.drawCircle(swatchX(i), swatchY(i), r, swatchPaint);
        }
        // The middle swatch is half as large again, but leaves a gap to the ring.
        float middle = Math.min(r * 1.5f, ringRadius() - r * 1.2f);
        if (middle > 0) {
            swatchPaint.setColor(selectedColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, middle, swatchPaint);
        }
    }

    // Index of the swatch under the point, or -1.
    private int swatchAt(float x, float y) {
        float r = swatchRadius();
        for (int i = 0; i < density; i++) {
            float dx = x - swatchX(i);
            float dy = y - swatchY(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downSwatch = swatchAt(event.getX(), event.getY());
            if (downSwatch >= 0) {
                select(downSwatch);
            }
            // Taken even on a miss, so the UP of the same gesture arrives here too.
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            int i = swatchAt(event.getX(), event.getY());
            if (i >= 0 && i != downSwatch) {
                select(i);
            }
            downSwatch = -1;
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(int i) {
        selectedColor = swatchColor(i);
        invalidate();
        if (colorListener != null) {
            colorListener.onColorSelected(selectedColor);
        }
    }
}
