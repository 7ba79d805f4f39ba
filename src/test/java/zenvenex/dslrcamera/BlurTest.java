/*
 * Tests the blur screen from end to end through EditorFlow, and the two blur helpers on their own.
 * The screen tests open the tool from the editor on a small picture built in the test, wait until
 * the latest dialog is gone, act on the tool's views, and then read either the shown bitmaps or
 * EditingActivity.sourceBitmap after returnFrom. The last two tests call BitmapBlurUtil.blur and
 * RadialBlurRenderer.render directly and check single pixels. Every pixel position is chosen
 * against a known pattern: the red|blue split at x = width / 2 from twoColourPicture, the
 * per-column gradient, the lone white dot or the one-pixel stripes.
 */
package zenvenex.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import zenvenex.dslrcamera.Activity.BlurActivity;
import zenvenex.dslrcamera.Activity.EditingActivity;
import zenvenex.dslrcamera.View.BitmapBlurUtil;
import zenvenex.dslrcamera.View.RadialBlurRenderer;
import zenvenex.dslrcamera.data.SharedData;

@RunWith(RobolectricTestRunner.class)
public class BlurTest {

    /** Opens the screen; waits for its BlurTask's progress dialog to go. */
    private static BlurActivity openBlur(EditorFlow flow) throws Exception {
        BlurActivity blur = flow.open(R.id.iv_Blur, BlurActivity.class);
        // getLatestDialog is the most recently shown dialog, so this wait relies on the screen
        // having shown one; idleUntil fails the test if it is still showing after about ten
        // seconds.
        EditorFlow.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return blur;
    }

    /** Drags across the brush view (the frame's last child), then taps Done. */
    private static Bitmap brushAndDone(EditorFlow flow, BlurActivity blur, int frameId) {
        ViewGroup frame = blur.findViewById(frameId);
        // With only two points, drag sends ACTION_DOWN at (10, 40) and ACTION_UP at (190, 40),
        // with no move in between, so the stroke crosses the red|blue edge at x = 100 of a
        // 200-wide picture.
        EditorFlow.drag(frame.getChildAt(frame.getChildCount() - 1), 10, 40, 190, 40);
        blur.findViewById(R.id.buttonDone).performClick();
        // returnFrom asserts that Done finished the tool and hands the editor a RESULT_OK; only
        // after that is sourceBitmap read as the result.
        flow.returnFrom(blur);
        return EditingActivity.sourceBitmap;
    }

    private static Bitmap shown(BlurActivity blur, int imageId) {
        // The casts expect the ImageView to hold a BitmapDrawable; any other drawable makes this
        // throw ClassCastException.
        return ((BitmapDrawable) ((ImageView) blur.findViewById(imageId)).getDrawable()).getBitmap();
    }

    @Test
    public void brushBlursTheStrokeAndDoneReturnsThePicture() throws Exception {
        // Columns 0 to 99 are red and columns 100 to 199 are blue.
        EditorFlow flow = new EditorFlow(EditorFlow.twoColourPicture(200, 150));
        Bitmap result = brushAndDone(flow, openBlur(flow), R.id.blur_fl_Main);

        assertEquals(200, result.getWidth());
        assertEquals(150, result.getHeight());
        // Along the stroke the red|blue edge is mixed; below it the edge stays sharp.
        int mixed = result.getPixel(100, 40);
        // A pixel on the stroke that carries more than 60 of both red and blue holds both colours.
        // Pixels 99 and 100 at y = 120, 80 px below the stroke, must stay pure red and pure blue.
        assertTrue(Color.red(mixed) > 60 && Color.blue(mixed) > 60);
        assertEquals(Color.RED, result.getPixel(99, 120));
        assertEquals(Color.BLUE, result.getPixel(100, 120));
    }

    @Test
    public void tallPickedPictureFitsTheAreaAndDoneReturnsItWhole() throws Exception {
        // A portrait 160x240 picture, as a phone held upright takes it.
        EditorFlow flow = EditorFlow.launch(EditorFlow.twoColourPicture(160, 240));
        // The picture goes through a PNG file and MainActivity's pick result, so
        // SharedData.editBitmap may be rescaled. For that reason only the 160:240 shape is
        // checked, in integer maths: a height of 240 must give a width of 160.
        Bitmap picture = SharedData.editBitmap;
        assertEquals(picture.getHeight() * 160 / 240, picture.getWidth());
        BlurActivity blur = openBlur(flow);
        blur.findViewById(R.id.buttonDone).performClick();
        flow.returnFrom(blur);

        // The same size as it went in, its four corners there: nothing was cut away.
        Bitmap result = EditingActivity.sourceBitmap;
        // Whatever its size, twoColourPicture makes the left column red and the right column blue,
        // so the corner colours show whether any edge was cropped.
        int right = picture.getWidth() - 1;
        int bottom = picture.getHeight() - 1;
        assertEquals(picture.getWidth(), result.getWidth());
        assertEquals(picture.getHeight(), result.getHeight());
        assertEquals(Color.RED, result.getPixel(0, 0));
        assertEquals(Color.BLUE, result.getPixel(right, 0));
        assertEquals(Color.RED, result.getPixel(0, bottom));
        assertEquals(Color.BLUE, result.getPixel(right, bottom));
    }

    @Test
    public void pixelateBrushMakesBlocksOnlyInTheStroke() throws Exception {
        Bitmap gradient = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 200; x++) {
                // Red rises and blue falls with x, so all 200 columns of a row have different
                // colours before any brush is applied.
                gradient.setPixel(x, y, Color.rgb(x, 0, 255 - x));
            }
        }
        EditorFlow flow = new EditorFlow(gradient);
        BlurActivity blur = openBlur(flow);
        blur.findViewById(R.id.iv_Pixalblur).performClick();
        // Advances the main looper by one second, so work posted after the switch to pixelate mode
        // runs before the stroke.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap result = brushAndDone(flow, blur, R.id.pixelate_fl_Main);

        assertEquals(200, result.getWidth());
        Set<Integer> inStroke = new HashSet<>(), outside = new HashSet<>();
        for (int x = 0; x < 200; x++) {
            inStroke.add(result.getPixel(x, 40));
            outside.add(result.getPixel(x, 120));
        }
        // 50 cells a side: 4 px blocks in the stroke; outside, each pixel differs.
        assertTrue(inStroke.size() <= 50);
        // A count of exactly 200 at y = 120 means not one column there was merged with another.
        assertEquals(200, outside.size());
    }

    @Test
    public void focusVariantsRenderAndTheChosenOneSurroundsAMovableHole() throws Exception {
        EditorFlow flow = new EditorFlow(EditorFlow.twoColourPicture(200, 150));
        BlurActivity blur = openBlur(flow);
        // Each of the five variant thumbnails shows a render as wide as the 200-px picture.
        for (int id : new int[] {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5}) {
            assertEquals(200, shown(blur, id).getWidth());
        }
        blur.findViewById(R.id.iv_Redialblur).performClick();
        assertEquals(View.VISIBLE, blur.findViewById(R.id.radial_view).getVisibility());

        // Box, not the default line variant, whose touches re-render in the background.
        blur.findViewById(R.id.imag_blur_box).performClick();
        // The chosen variant's label, txtx4, takes the accent colour and the line variant's label,
        // txtx2, does not.
        int accent = blur.getResources().getColor(R.color.colorAccent);
        assertEquals(accent, ((TextView) blur.findViewById(R.id.txtx4)).getCurrentTextColor());
        assertNotEquals(accent, ((TextView) blur.findViewById(R.id.txtx2)).getCurrentTextColor());
        Bitmap box = shown(blur, R.id.img4);
        // The box and line renders must differ at (5, 5); otherwise the corner checks below could
        // not tell which render the overlay holds.
        assertNotEquals(box.getPixel(5, 5), shown(blur, R.id.img2).getPixel(5, 5));
        Bitmap overlay = shown(blur, R.id.overlay_image);
        // Before any touch, (25, 25) is fully opaque in the overlay. The four corners, 5 px in
        // from each edge, must match the box render.
        assertEquals(255, Color.alpha(overlay.getPixel(25, 25)));
        for (int[] p : new int[][] {{5, 5}, {194, 5}, {5, 144}, {194, 144}}) {
            assertEquals(box.getPixel(p[0], p[1]), overlay.getPixel(p[0], p[1]));
        }

        // One point sends only ACTION_DOWN, a single tap that moves the hole's centre to (25, 25).
        EditorFlow.drag(blur.findViewById(R.id.overlay_image), 25, 25);
        overlay = shown(blur, R.id.overlay_image);
        // Alpha below 64 at the touch point means the hole now sits there, while the far corner
        // (190, 140) still shows the box render.
        assertTrue(Color.alpha(overlay.getPixel(25, 25)) < 64);
        assertEquals(box.getPixel(190, 140), overlay.getPixel(190, 140));
        // The point (80, 25) lies 55 px right of the hole's centre; its alpha is the baseline for
        // the size check below.
        int ring = Color.alpha(overlay.getPixel(80, 25));

        ((SeekBar) blur.findViewById(R.id.seekbar)).setProgress(75);
        // After the seekbar moves to 75, alpha at the same point must fall by more than 100, so
        // the hole now reaches further out.
        assertTrue(Color.alpha(shown(blur, R.id.overlay_image).getPixel(80, 25)) < ring - 100);
        ((SeekBar) blur.findViewById(R.id.overlay_transparency)).setProgress(100);
        // The test expects transparency progress 100 to give an image alpha of 101.
        assertEquals(101, ((ImageView) blur.findViewById(R.id.overlay_image)).getImageAlpha());
    }

    @Test
    public void lineFocusReRendersTheZoomAroundTheTouch() throws Exception {
        Bitmap picture = EditorFlow.twoColourPicture(200, 150);
        EditorFlow flow = new EditorFlow(picture);
        BlurActivity blur = openBlur(flow);
        blur.findViewById(R.id.iv_Redialblur).performClick();
        // A tap at (160, 30) on the default line variant, whose re-render runs in the background;
        // the second idleUntil waits for its dialog to close.
        EditorFlow.drag(blur.findViewById(R.id.overlay_image), 160, 30);
        EditorFlow.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        Bitmap overlay = shown(blur, R.id.overlay_image);
        // The test renders the expected zoom itself, with the same centre and 0.02, and then
        // compares pixels far from the hole.
        Bitmap zoom = RadialBlurRenderer.render(picture, 160, 30, 0.02f);
        assertTrue(Color.alpha(overlay.getPixel(160, 30)) < 64);
        assertEquals(zoom.getPixel(20, 140), overlay.getPixel(20, 140));
        // (90, 145) is also checked against img2, the first render, so matching the new zoom there
        // cannot happen by chance.
        assertEquals(zoom.getPixel(90, 145), overlay.getPixel(90, 145));
        // The first render, around the picture's centre, differs there.
        assertNotEquals(shown(blur, R.id.img2).getPixel(90, 145), overlay.getPixel(90, 145));
    }

    @Test
    public void blurSpreadsABrightPixelEvenlyAndKeepsAnEvenPictureEven() {
        Bitmap dot = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(10, 10, Color.WHITE);
        // A 21x21 black picture with one white pixel at (10, 10), blurred with the arguments 1, 1.
        Bitmap blurred = BitmapBlurUtil.blur(dot, 1, 1);
        assertNotSame(dot, blurred);
        assertEquals(21, blurred.getWidth());
        assertEquals(21, blurred.getHeight());
        int centre = Color.red(blurred.getPixel(10, 10));
        int side = blurred.getPixel(11, 10);
        // The centre loses brightness but stays brighter than its neighbour, and the neighbour
        // gains some. All four neighbours must then be equal, and the corner 10 px away stays
        // black.
        assertTrue(centre < 255 && centre > Color.red(side) && Color.red(side) > 0);
        assertEquals(side, blurred.getPixel(9, 10));
        assertEquals(side, blurred.getPixel(10, 11));
        assertEquals(side, blurred.getPixel(10, 9));
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));

        Bitmap even = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        even.eraseColor(0xFF336699);
        // A picture of one flat colour must come back unchanged, here with the arguments 1, 60.
        Bitmap evenBlurred = BitmapBlurUtil.blur(even, 1, 60);
        for (int x = 0; x < 30; x += 3) {
            // Samples run along the diagonal, y = x * 19 / 29 in integer maths; for example x = 27
            // gives y = 17, so they range from the corner toward (29, 19).
            assertEquals(0xFF336699, evenBlurred.getPixel(x, x * 19 / 29));
        }
    }

    @Test
    public void zoomBlurKeepsTheCentreAndSmearsOnlyTowardsIt() {
        // One-pixel vertical stripes: white on even columns, black on odd.
        Bitmap stripes = Bitmap.createBitmap(81, 41, Bitmap.Config.ARGB_8888);
        // Even columns are white and odd ones black, so column 40, the zoom centre, is white.
        for (int y = 0; y < 41; y++) {
            for (int x = 0; x < 81; x++) {
                stripes.setPixel(x, y, x % 2 == 0 ? Color.WHITE : Color.BLACK);
            }
        }
        Bitmap zoom = RadialBlurRenderer.render(stripes, 40, 10, 0.02f);
        // Up and down from the centre the samples stay in a stripe...
        assertEquals(Color.WHITE, zoom.getPixel(40, 10));
        // From (40, 10), the samples at (40, 0) and (40, 40) run straight up and down column 40
        // and so stay white.
        assertEquals(Color.WHITE, zoom.getPixel(40, 0));
        assertEquals(Color.WHITE, zoom.getPixel(40, 40));
        // ...sideways they cross stripes and average to an opaque grey.
        for (int x : new int[] {0, 79, 80}) {
            // Row 10 runs sideways through the centre, so the samples at x = 0, 79 and 80 mix
            // white and black columns. The result must be grey between 64 and 192, with equal red
            // and blue and full alpha.
            int grey = zoom.getPixel(x, 10);
            assertTrue(Color.red(grey) > 64 && Color.red(grey) < 192);
            assertEquals(Color.red(grey), Color.blue(grey));
            assertEquals(255, Color.alpha(grey));
        }
    }
}
