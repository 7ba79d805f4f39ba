// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage). The real library renders
// its filters with OpenGL, which cannot run on the JVM, so this is a small CPU version written
// from the app's calls, with only the names they use.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Pixelation: square cells, each filled with its average colour. */
public class GPUImagePixelationFilter extends GPUImageFilter {

    private float pixel = 1f;

    /** Cell size in pixels. */
    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    @Override
    Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A cell of 0 would never advance the loops below.
        int cell = Math.max(1, Math.round(pixel));
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int top = 0; top < height; top += cell) {
            // The last row and column of cells are cut short by the bitmap's edge.
            int bottom = Math.min(top + cell, height);
            for (int left = 0; left < width; left += cell) {
                int right = Math.min(left + cell, width);
                int a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = pixels[y * width + x];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                    }
                }
                int count = (bottom - top) * (right - left);
                // Each cell is averaged here, where the library samples one pixel per cell, so
                // colours can differ.
                int average = a / count << 24 | r / count << 16 | g / count << 8 | b / count;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = average;
                    }
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
