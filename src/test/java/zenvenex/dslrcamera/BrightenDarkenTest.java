/*
 * Tests the brighten and darken brushes and erasing with them, all through one helper. The helper
 * strokes across the middle of an even grey picture, can erase along the same path, taps Next, and
 * returns what the editor then holds. The view ids are looked up by name from a per-screen prefix,
 * so one helper serves both screens.
 */
package zenvenex.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenvenex.dslrcamera.Activity.EditActivity.BrightenActivity;
import zenvenex.dslrcamera.Activity.EditActivity.DarkenActivity;
import zenvenex.dslrcamera.Activity.EditingActivity;

@RunWith(RobolectricTestRunner.class)
public class BrightenDarkenTest {

    /**
     * 0x80 in each colour channel, fully opaque.
     */
    private static final int GREY = 0xFF808080;

    @Test
    public void brightenStrokeLightensThePixelsItCrosses() {
        Bitmap result = stroke(R.id.iv_Brighten, BrightenActivity.class, "brighten", false);
        // Red must rise more than 32 levels above 0x80 on the stroke. At y = 10, 65 px above it,
        // the grey must be unchanged.
        assertTrue(Color.red(result.getPixel(100, 75)) > 0xA0);
        assertEquals(GREY, result.getPixel(100, 10));
    }

    @Test
    public void darkenStrokeDarkensThePixelsItCrosses() {
        Bitmap result = stroke(R.id.iv_Darken, DarkenActivity.class, "darken", false);
        // Red must fall more than 32 levels below 0x80 on the stroke.
        assertTrue(Color.red(result.getPixel(100, 75)) < 0x60);
        assertEquals(GREY, result.getPixel(100, 10));
    }

    @Test
    public void eraseOverAStrokeTakesItBack() {
        Bitmap result = stroke(R.id.iv_Brighten, BrightenActivity.class, "brighten", true);
        // After the erase stroke follows the same path, the pixel must come back as the exact
        // starting grey.
        assertEquals(GREY, result.getPixel(100, 75));
    }

    /** Strokes across the middle of a grey picture, optionally erases the same way, then Next. */
    private static Bitmap stroke(int toolId, Class<? extends Activity> screen, String prefix, boolean erase) {
        Bitmap grey = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        grey.eraseColor(GREY);
        EditorFlow flow = new EditorFlow(grey);
        Activity tool = flow.open(toolId, screen);
        // The id is built from the prefix, for example "brighten_Imageview", because the two
        // screens name their views alike.
        android.view.View canvas = tool.findViewById(id(tool, prefix + "_Imageview"));
        // DOWN at x = 20, MOVE at x = 100, UP at x = 180, all along y = 75.
        EditorFlow.drag(canvas, 20, 75, 100, 75, 180, 75);
        if (erase) {
            tool.findViewById(id(tool, prefix + "_ll_Erase")).performClick();
            EditorFlow.drag(canvas, 20, 75, 100, 75, 180, 75);
        }
        tool.findViewById(id(tool, prefix + "_Next")).performClick();
        flow.returnFrom(tool);
        return EditingActivity.sourceBitmap;
    }

    private static int id(Activity activity, String name) {
        // Looks an id up by its resource name in the app's own package.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
