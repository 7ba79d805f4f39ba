package zenvenex.dslrcamera.data;

import android.graphics.Bitmap;

/**
 * Pictures handed between screens. MainActivity sets the picked picture, EditingActivity the
 * finished one.
 */
public class SharedData {
    /**
     * Static, so each picture outlives the screen that set it; null until some screen assigns it.
     */
    public static Bitmap editBitmap;
    public static Bitmap compareBitmap;
    public static Bitmap resultBitmap;
    /**
     * Folder under external storage that saved pictures go to and My Creations lists.
     */
    public static String folderName = "PhotoEditor";
}
