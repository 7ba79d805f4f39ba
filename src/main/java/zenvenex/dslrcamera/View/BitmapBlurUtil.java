package zenvenex.dslrcamera.View;

import android.graphics.Bitmap;

/**
 * CPU blur for the "simple" focus variant. Three box passes approximate a Gaussian, and the
 * running sums make each pass cost the same whatever the radius, so a large radius stays
 * affordable on a full-size photo.
 */
public class BitmapBlurUtil {

    /**
     * Returns a blurred ARGB_8888 bitmap the size of source. A scale above 1 blurs a copy shrunk
     * by that factor, trading detail for speed, and scales the result back up; the radius then
     * counts pixels of the shrunk copy.
     */
    public static Bitmap blur(Bitmap source, int scale, int radius) {
        // With a scale of 1 or less, source is read at full size. Its pixels are copied out, so it
        // is never modified.
        Bitmap work = source;
        if (scale > 1) {
            // At least 1 px per side, or createScaledBitmap throws on a tiny source.
            work = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / scale),
                    Math.max(1, source.getHeight() / scale), true);
        }
        int width = work.getWidth();
        int height = work.getHeight();
        // Two buffers of the same size are swapped between the row and column halves of each pass.
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        work.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            // Each call writes its rows transposed, so the second call blurs the columns and
            // puts the image back the right way round.
            boxBlurRows(pixels, temp, width, height, radius);
            // Width and height are swapped because temp holds the transposed image.
            boxBlurRows(temp, pixels, height, width, radius);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        if (work != source) {
            // Scaling back up means the result always has the source's dimensions.
            blurred = Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
        }
        return blurred;
    }

    /**
     * Box blurs each row of in (width x height) into out, transposed (height x width). Reads past
     * either end of a row repeat the edge pixel, so the borders do not darken.
     */
    private static void boxBlurRows(int[] in, int[] out, int width, int height, int radius) {
        // Radius 3 gives a 7-pixel window. Radius 0 gives a window of 1, which copies each pixel
        // unchanged, only transposed.
        int window = radius * 2 + 1;
        // Added before dividing so the average rounds instead of drifting darker each pass.
        int half = window / 2;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            // The starting window for x = 0 counts the edge pixel radius + 1 times; with radius 2
            // that is 3 times.
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + clamp(i, width)];
                // Uses >>> so an alpha with the top bit set is not sign-extended into a negative
                // sum.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Each average is 0..255, so the four shifted channels never overlap.
                out[x * height + y] = (a + half) / window << 24 | (r + half) / window << 16
                        | (g + half) / window << 8 | (b + half) / window;
                // Slide the window one pixel right: take in the next pixel, drop the oldest.
                int enter = in[row + clamp(x + radius + 1, width)];
                int leave = in[row + clamp(x - radius, width)];
                a += (enter >>> 24) - (leave >>> 24);
                r += ((enter >> 16) & 0xff) - ((leave >> 16) & 0xff);
                g += ((enter >> 8) & 0xff) - ((leave >> 8) & 0xff);
                b += (enter & 0xff) - (leave & 0xff);
            }
        }
    }

    /**
     * Requires length of at least 1; both blur sizes are kept at 1 or more.
     */
    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
