package zenvenex.dslrcamera.util;

/**
 * Texts that go with a shared picture.
 */
public class AppConstants {
    /**
     * Plain static fields, not final, so any code may reassign them.
     */
    public static String appName = "Photo Editor";
    public static String creatorName = "Photo Editor";
    public static String shareMessage = "Edited with Photo Editor.";
}
