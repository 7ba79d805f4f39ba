package zenvenex.dslrcamera.View;

/**
 * One row of the effect list: the thumbnail that FilterAdapter shows with that row's effect.
 */
public class EffectItem {
    /**
     * Drawable id of the thumbnail.
     */
    private int imageResId;

    public EffectItem(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
