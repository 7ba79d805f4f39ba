// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage). The real library renders
// its filters with OpenGL, which cannot run on the JVM, and the short names the app calls (r, e,
// ab, a()) are not the published API, so this is a small CPU version written from the app's calls.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Gaussian-like blur: three box passes of the blur size. */
public class r extends GPUImageFilter {

    private float blurSize = 1f;

    /** Blur radius in pixels. */
    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    Bitmap apply(Bitmap source) {
        return boxBlur(source, Math.round(blurSize), 3);
    }
}
