package zenvenex.dslrcamera.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The eleven fonts of the text tool, built from the platform's own font families so the app
 * ships no font files. Each call returns a typeface that differs from the other ten, either in
 * family or in style. The Context is kept in the signatures for the callers; it is not needed to
 * build platform typefaces.
 */
public class FontLoader {

    /**
     * Family and style together keep the eleven fonts apart, so changing either on one getter may
     * make it match another.
     */
    public static Typeface getFirstFont(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getSecondFont(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getThirdFont(Context context) {
        return Typeface.create("serif", Typeface.NORMAL);
    }

    public static Typeface getFourthFont(Context context) {
        // serif is used three times, here and in the third and eleventh fonts; only the style
        // tells them apart.
        return Typeface.create("serif", Typeface.BOLD_ITALIC);
    }

    public static Typeface getFifthFont(Context context) {
        return Typeface.create("monospace", Typeface.NORMAL);
    }

    public static Typeface getSixthFont(Context context) {
        return Typeface.create("monospace", Typeface.BOLD);
    }

    public static Typeface getSeventhFont(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    public static Typeface getEighthFont(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD_ITALIC);
    }

    public static Typeface getNinthFont(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface getTenthFont(Context context) {
        // The thin weight is chosen by family name; the style argument adds italic on top of it.
        return Typeface.create("sans-serif-thin", Typeface.ITALIC);
    }

    public static Typeface getEleventhFont(Context context) {
        return Typeface.create("serif", Typeface.ITALIC);
    }
}
