package zenvenex.dslrcamera.View;

/**
 * One row of OverlayThumbAdapter: its thumbnail and the frame picture it stands for.
 */
public class OverlayItem {
    private int imageResId;
    private int frameResId;

    /**
     * For stickers, both ids are the same drawable.
     */
    public OverlayItem(int thumbResId, int frameResId) {
        this.imageResId = thumbResId;
        this.frameResId = frameResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getFrameResId() {
        return frameResId;
    }
}
