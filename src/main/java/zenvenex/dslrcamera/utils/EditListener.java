package zenvenex.dslrcamera.utils;

/**
 * Lets a screen take its current sticker out of edit mode, for example before the picture is
 * captured, so the frame and delete mark are not drawn into it.
 */
public interface EditListener {
    /**
     * After this returns, no sticker is to show its frame or delete mark.
     */
    void clearEdit();
}
