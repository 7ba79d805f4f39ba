// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage). The real library renders
// its filters with OpenGL, which cannot run on the JVM, so this is a small CPU version written
// from the app's calls, with only the names they use.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Base of the filters. On the CPU a filter is just a function from bitmap to bitmap. */
public abstract class GPUImageFilter {

    /** Returns a filtered bitmap the size of source; source is left untouched. */
    abstract Bitmap apply(Bitmap source);

    /**
     * Shared by the two blurs: passes box blurs of radius over a copy of source. One pass gives a
     * box blur; three approach a Gaussian.
     */
    static Bitmap boxBlur(Bitmap source, int radius, int passes) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < passes; pass++) {
            // Each call writes its rows transposed, so the second call blurs the columns and
            // puts the image back the right way round.
            boxBlurRows(pixels, temp, width, height, radius);
            boxBlurRows(temp, pixels, height, width, radius);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Running-sum box blur of each row of in (width x height) into out, transposed (height x
     * width), so the cost does not grow with the radius. Reads past a row's ends repeat the edge
     * pixel, so the borders do not darken.
     */
    private static void boxBlurRows(int[] in, int[] out, int width, int height, int radius) {
        int window = radius * 2 + 1;
        // Added before dividing so the average rounds instead of drifting darker each pass.
        int half = window / 2;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (a + half) / window << 24 | (r + half) / window << 16
                        | (g + half) / window << 8 | (b + half) / window;
                int enter = in[row + Math.min(x + radius + 1, width - 1)];
                int leave = in[row + Math.max(x - radius, 0)];
                a += (enter >>> 24) - (leave >>> 24);
                r += ((enter >> 16) & 0xff) - ((leave >> 16) & 0xff);
                g += ((enter >> 8) & 0xff) - ((leave >> 8) & 0xff);
                b += (enter & 0xff) - (leave & 0xff);
            }
        }
    }
}
