package zenvenex.dslrcamera.View;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.ab;
import jp.co.cyberagent.android.gpuimage.e;
import jp.co.cyberagent.android.gpuimage.r;

/**
 * Gives the blur screen one call to set a filter's strength, whichever of the GPUImage filters
 * it holds; each filter names its strength setter differently.
 */
public class GpuFilterRunner {

    private final GPUImageFilter filter;

    public GpuFilterRunner(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** A blur radius in pixels for the blurs, a cell size in pixels for the pixelation. */
    public void adjust(int value) {
        if (filter instanceof r) {
            ((r) filter).setBlurSize(value);
        } else if (filter instanceof e) {
            ((e) filter).setBlurSize(value);
        } else if (filter instanceof ab) {
            ((ab) filter).setPixel(value);
        }
    }
}
