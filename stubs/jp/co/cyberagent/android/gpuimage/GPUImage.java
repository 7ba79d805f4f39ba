// Stand-in for the GPUImage library (jp.co.cyberagent.android.gpuimage). The real library renders
// its filters with OpenGL, which cannot run on the JVM, so this is a small CPU version written
// from the app's calls, with only the names they use.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/** Holds one filter and applies it to bitmaps. */
public class GPUImage {

    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
        // The real library asks its GL surface to draw again; the CPU version has none.
    }

    /** Returns a new bitmap the size of bitmap with the filter applied. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        // Throws before setFilter; the library starts with a pass-through filter.
        return filter.apply(bitmap);
    }
}
