// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage). The real library renders
// its filters with OpenGL, which cannot run on the JVM, so this is a small CPU version written
// from the app's calls, with only the names they use.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Gaussian-like blur: three box passes of the blur size. */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    private float blurSize = 1f;

    /** Blur radius in pixels. */
    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    Bitmap apply(Bitmap source) {
        // Sizes under 0.5 round to no blur, unlike the library.
        return boxBlur(source, Math.round(blurSize), 3);
    }
}
