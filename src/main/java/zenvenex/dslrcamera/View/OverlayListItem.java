package zenvenex.dslrcamera.View;

import android.graphics.PorterDuff;

/**
 * One row of the overlay list: its thumbnail, the overlay picture and the mode it blends with.
 */
public class OverlayListItem {
    private int imageResId;
    private int overlayResId;
    /**
     * The PorterDuff mode used to combine the overlay picture with the photo.
     */
    private PorterDuff.Mode blendMode;

    /**
     * thumbResId is kept as imageResId and returned by getImageResId.
     */
    public OverlayListItem(int thumbResId, int overlayResId, PorterDuff.Mode blendMode) {
        this.imageResId = thumbResId;
        this.overlayResId = overlayResId;
        this.blendMode = blendMode;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getOverlayResId() {
        return overlayResId;
    }

    public PorterDuff.Mode getBlendMode() {
        return blendMode;
    }
}
