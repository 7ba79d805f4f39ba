package zenvenex.dslrcamera.View;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * Gives the blur screen one call to set a filter's strength, whichever of the GPUImage filters
 * it holds; each filter names its strength setter differently.
 */
public class GpuFilterRunner {

    /**
     * Fixed at construction; adjust always acts on this one filter.
     */
    private final GPUImageFilter filter;

    public GpuFilterRunner(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** A blur radius in pixels for the blurs, a cell size in pixels for the pixelation. */
    public void adjust(int value) {
        // A filter of any other type is left as it is.
        if (filter instanceof GPUImageGaussianBlurFilter) {
            ((GPUImageGaussianBlurFilter) filter).setBlurSize(value);
        } else if (filter instanceof GPUImageBoxBlurFilter) {
            ((GPUImageBoxBlurFilter) filter).setBlurSize(value);
        } else if (filter instanceof GPUImagePixelationFilter) {
            ((GPUImagePixelationFilter) filter).setPixel(value);
        }
    }
}
