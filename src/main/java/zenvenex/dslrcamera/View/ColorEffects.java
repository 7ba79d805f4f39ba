/*
 * Supplies one static method per colour effect, and each one sets a colour filter on the given
 * image view. All but Original and Sepia are built by one helper from a saturation, three channel
 * gains and an offset. Setting a filter replaces the previous one, so effects never stack, and
 * applyOriginal removes the effect entirely.
 */
package zenvenex.dslrcamera.View;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The colour effects of the effect list, in FilterAdapter.filterNames' order. Each one sets a
 * colour filter on the ImageView, so the picture itself is unchanged until it is captured.
 */
public class ColorEffects {

    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    public static void applyGreyscale(ImageView view) {
        // Saturation 0 with unit gains and no offset leaves only luminance.
        apply(view, tone(0f, 1f, 1f, 1f, 0f));
    }

    public static void applySepia(ImageView view) {
        // Each output channel weighs all three inputs, and the red and green rows sum above 1, so
        // white becomes about 255, 255, 239 after clamping.
        apply(view, new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    public static void applyBloom(ImageView view) {
        apply(view, tone(1.1f, 1.2f, 1.2f, 1.2f, 20f));
    }

    public static void applyKakao(ImageView view) {
        apply(view, tone(1f, 1.1f, 1f, 0.8f, 10f));
    }

    public static void applyOld(ImageView view) {
        apply(view, tone(0.4f, 1.1f, 0.95f, 0.7f, 15f));
    }

    public static void applyMoon(ImageView view) {
        apply(view, tone(0f, 1.2f, 1.2f, 1.35f, -25f));
    }

    public static void applyNight(ImageView view) {
        apply(view, tone(0.8f, 0.6f, 0.65f, 0.95f, 0f));
    }

    public static void applyGold(ImageView view) {
        apply(view, tone(1f, 1.2f, 1.05f, 0.6f, 10f));
    }

    public static void applyBlue(ImageView view) {
        apply(view, tone(1f, 0.8f, 0.9f, 1.4f, 0f));
    }

    public static void applyCharm(ImageView view) {
        apply(view, tone(0.9f, 1.15f, 0.9f, 1.05f, 15f));
    }

    public static void applyHappy(ImageView view) {
        apply(view, tone(1.6f, 1.05f, 1.05f, 1.05f, 5f));
    }

    public static void applyCandy(ImageView view) {
        apply(view, tone(1.3f, 1.2f, 0.85f, 1.2f, 20f));
    }

    public static void applySmoky(ImageView view) {
        apply(view, tone(0.3f, 0.9f, 0.9f, 0.9f, 30f));
    }

    public static void applyGreen(ImageView view) {
        apply(view, tone(1f, 0.85f, 1.3f, 0.85f, 0f));
    }

    public static void applyToon(ImageView view) {
        // A gain of 1.6 with an offset of -75 maps 100 to 85 and 200 to 245, pushing tones apart.
        apply(view, tone(1.8f, 1.6f, 1.6f, 1.6f, -75f));
    }

    public static void applyMoonrise(ImageView view) {
        apply(view, tone(0.6f, 0.95f, 1.05f, 1.1f, 10f));
    }

    public static void applyMidnight(ImageView view) {
        apply(view, tone(0.5f, 0.5f, 0.55f, 0.8f, -10f));
    }

    public static void applyPunch(ImageView view) {
        // A gain of 1.5 with an offset of -64 keeps mid grey, since 128 * 1.5 - 64 = 128, while
        // 200 becomes 236 and 50 becomes 11.
        apply(view, tone(1.4f, 1.5f, 1.5f, 1.5f, -64f));
    }

    /**
     * Saturation first, then each channel scaled and the offset added (0..255 units).
     */
    private static ColorMatrix tone(float saturation, float red, float green, float blue, float offset) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        // postConcat applies this after the saturation step, and results outside 0..255 are
        // clamped.
        matrix.postConcat(new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0}));
        return matrix;
    }

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
