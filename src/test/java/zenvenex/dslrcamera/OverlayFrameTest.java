/*
 * Checks that the overlay and frame pickers change the shared edited picture once Next is tapped
 * and control comes back to the editor. Each test fills a fresh 200x150 picture with one colour
 * and opens a picker from the editor through EditorFlow. It then clicks a list row, taps Next,
 * hands the picker back and reads EditingActivity.sourceBitmap, the static field these screens
 * share. Expected colours come from the top-left pixel of the drawable resources, so the checks
 * follow whatever art those resources hold.
 */
package zenvenex.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvenex.dslrcamera.Activity.EditingActivity;
import zenvenex.dslrcamera.Activity.FrameActivity;
import zenvenex.dslrcamera.Activity.OverLayActivity;
import zenvenex.dslrcamera.View.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class OverlayFrameTest {

    /**
     * The one colour every test picture is filled with, so any pixel the edit leaves alone equals
     * it.
     */
    private static final int PICTURE = 0xFF4080C0;

    @Test
    public void eachOverlayBlendsWithItsOwnModeAndNextReturnsIt() {
        // Row 1 (overlay_17) multiplies; row 7 (overlay_1) overlays.
        int multiplied = overlayPixel(1);
        // The test takes the overlay art's top-left pixel as the colour it blends at the picture's
        // centre.
        int overlay17 = colourOf(R.drawable.overlay_17);
        // Multiply blending gives each channel as picture times overlay over 255, and the
        // tolerance of 2 absorbs rounding; only red and blue are checked.
        assertEquals(Color.red(PICTURE) * Color.red(overlay17) / 255f, Color.red(multiplied), 2);
        assertEquals(Color.blue(PICTURE) * Color.blue(overlay17) / 255f, Color.blue(multiplied), 2);

        int overlaid = overlayPixel(7);
        int overlay1 = colourOf(R.drawable.overlay_1);
        // Builds what a multiply with overlay_1 would give, using integer division in each
        // channel.
        int multipliedWithOverlay1 = Color.rgb(Color.red(PICTURE) * Color.red(overlay1) / 255,
                Color.green(PICTURE) * Color.green(overlay1) / 255, Color.blue(PICTURE) * Color.blue(overlay1) / 255);
        // Row 7 passes only if its result differs from that multiply, which shows it blends in
        // another mode.
        assertNotEquals(multipliedWithOverlay1, overlaid);
    }

    @Test
    public void chosenFrameLiesOnThePicturesEdgeAndNextReturnsIt() {
        EditorFlow flow = new EditorFlow(picture());
        FrameActivity frame = flow.open(R.id.iv_Frame, FrameActivity.class);
        ((HorizontalListView) frame.findViewById(R.id.frame_list)).performItemClick(null, 1, 1);
        frame.findViewById(R.id.frame_Next).performClick();
        flow.returnFrom(frame);

        Bitmap result = EditingActivity.sourceBitmap;
        assertEquals(200, result.getWidth());
        int border = colourOf(R.drawable.frame_1);
        // Points 2 px inside opposite corners, (2,2) and (197,147), must take the frame's colour,
        // while the centre (100,75) keeps the picture colour, so the frame covers the edges and
        // not the middle.
        assertEquals(border, result.getPixel(2, 2));
        assertEquals(border, result.getPixel(197, 147));
        assertEquals(PICTURE, result.getPixel(100, 75));
    }

    /**
     * Chooses the given overlay row on a fresh picture, taps Next, returns, and gives back the
     * result's centre pixel; the width check shows the picture was not rescaled.
     */
    private static int overlayPixel(int row) {
        EditorFlow flow = new EditorFlow(picture());
        OverLayActivity overlay = flow.open(R.id.iv_OverLay, OverLayActivity.class);
        ((HorizontalListView) overlay.findViewById(R.id.grid_Overlay)).performItemClick(null, row, row);
        overlay.findViewById(R.id.overlay_Next).performClick();
        flow.returnFrom(overlay);
        assertEquals(200, EditingActivity.sourceBitmap.getWidth());
        return EditingActivity.sourceBitmap.getPixel(100, 75);
    }

    /**
     * Builds a new mutable ARGB_8888 bitmap on each call, so no test sees another's edits.
     */
    private static Bitmap picture() {
        Bitmap picture = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PICTURE);
        return picture;
    }

    private static int colourOf(int drawable) {
        // Decodes the drawable through the application's resources and returns its top-left pixel.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }
}
