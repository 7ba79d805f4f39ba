package zenvenex.dslrcamera.View;

import android.graphics.Bitmap;

/**
 * Zoom blur for the "line" focus variant. Every pixel is averaged with points on the way to the
 * centre, so the smear grows with the distance from the centre and the centre itself stays sharp.
 */
public class RadialBlurRenderer {

    /**
     * Each output pixel reads this many samples, so the cost is 12 reads per pixel; 1080 x 1440
     * needs about 18.7 million.
     */
    private static final int SAMPLES = 12;

    /**
     * Returns a new ARGB_8888 bitmap the size of source. Sample k of a pixel p lies at
     * c + (p - c) * (1 - k * strength), so the samples cover the last SAMPLES * strength of the
     * way in; for example 12 samples at 0.02 reach 22% of the distance towards the centre.
     */
    public static Bitmap render(Bitmap source, float centerX, float centerY, float strength) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = 0; k < SAMPLES; k++) {
                    // k = 0 gives factor 1, so the pixel itself is always one of the samples. A
                    // strength above 1/11 makes the last factors negative, and those samples cross
                    // to the far side of the centre.
                    float factor = 1 - k * strength;
                    // A centre outside the bitmap would put samples outside it too.
                    int sx = Math.min(Math.max(Math.round(centerX + (x - centerX) * factor), 0), width - 1);
                    int sy = Math.min(Math.max(Math.round(centerY + (y - centerY) * factor), 0), height - 1);
                    int c = in[sy * width + sx];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                // Half the count is added before dividing, so the average rounds rather than
                // truncates.
                int half = SAMPLES / 2;
                out[y * width + x] = (a + half) / SAMPLES << 24 | (r + half) / SAMPLES << 16
                        | (g + half) / SAMPLES << 8 | (b + half) / SAMPLES;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
