/*
 * Exercises the rotate and adjust screens opened from the editor and checks the picture that Next
 * leaves in EditingActivity.sourceBitmap. For the flip, it also checks the editor's history list
 * and image view. Each test builds a picture with EditorFlow, opens a screen by its editor button,
 * works its views, taps Next and returns. The rotation test starts through the launcher instead,
 * so the picture is first scaled to the screen width. Going by the assertions, twoColourPicture is
 * red on the left and blue on the right.
 */
package zenvenex.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import zenvenex.dslrcamera.Activity.EditActivity.AdjustActivity;
import zenvenex.dslrcamera.Activity.EditActivity.RotateActivity;
import zenvenex.dslrcamera.Activity.EditingActivity;

@RunWith(RobolectricTestRunner.class)
public class RotateAdjustTest {

    @Test
    public void flipMirrorsThePictureAndNextReturnsItToTheEditor() {
        EditorFlow flow = new EditorFlow(EditorFlow.twoColourPicture(200, 150));
        RotateActivity rotate = flow.open(R.id.iv_Rotate, RotateActivity.class);
        // A horizontal flip swaps left and right, so blue from the right half must show at x 10
        // and red at x 190.
        rotate.findViewById(R.id.lll_H_Flip).performClick();
        rotate.findViewById(R.id.rotate_Next).performClick();
        flow.returnFrom(rotate);

        Bitmap result = EditingActivity.sourceBitmap;
        assertEquals(200, result.getWidth());
        assertEquals(Color.BLUE, result.getPixel(10, 75));
        assertEquals(Color.RED, result.getPixel(190, 75));
        // The result must be the same object as the newest entry of bitmapHistory and as the
        // bitmap in the editor's image view, so Next both records it and displays it.
        assertSame(result, EditingActivity.bitmapHistory.get(EditingActivity.bitmapHistory.size() - 1));
        ImageView shown = flow.editor.findViewById(R.id.iv_Original_Image);
        assertSame(result, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void rotationSeekBarTurnsTheWholePictureAndNextCropsToIt() throws Exception {
        // The launcher makes the 240x160 picture 320x213, the screen's width.
        EditorFlow flow = EditorFlow.launch(EditorFlow.twoColourPicture(240, 160));
        RotateActivity rotate = flow.open(R.id.iv_Rotate, RotateActivity.class);
        rotate.findViewById(R.id.lll_Rotate).performClick();
        // Advances the main looper a second after the rotation panel opens, so any delayed work
        // queued by opening it runs before the seek bar moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((SeekBar) rotate.findViewById(R.id.Rotate_seek)).setProgress(90);
        // Progress 90 on the seek bar above gives the quarter turn checked below, and Next applies
        // it.
        rotate.findViewById(R.id.rotate_Next).performClick();
        flow.returnFrom(rotate);

        // Turned a quarter, the picture stands 213x320 in its frame, the angle panel open below
        // it; the empty sides are cropped away. Red, once on the left, is now at the top.
        Bitmap result = EditingActivity.sourceBitmap;
        // Width and height swap, from 320x213 to 213x320.
        assertEquals(213, result.getWidth());
        assertEquals(320, result.getHeight());
        // Red fills both top corners and blue both bottom corners, so the left edge went to the
        // top and no empty margin is left at any corner.
        assertEquals(Color.RED, result.getPixel(0, 0));
        assertEquals(Color.RED, result.getPixel(212, 0));
        assertEquals(Color.BLUE, result.getPixel(0, 319));
        assertEquals(Color.BLUE, result.getPixel(212, 319));
    }

    @Test
    public void adjustSeekBarsActTogetherOnThePixels() {
        // A picture of one red, so every pixel gives the same result and one sample is enough.
        Bitmap red = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        EditorFlow flow = new EditorFlow(red);
        AdjustActivity adjust = flow.open(R.id.iv_Adjust, AdjustActivity.class);
        ((SeekBar) adjust.findViewById(R.id.adjust_seek_Saturation)).setProgress(0);
        ((SeekBar) adjust.findViewById(R.id.adjust_seek_Contrast)).setProgress(200);
        ((SeekBar) adjust.findViewById(R.id.adjust_seek_Brightness)).setProgress(150);
        // All three bars are set before Next, so the result shows their combined effect and not
        // only the last bar moved.
        adjust.findViewById(R.id.adjust_Next).performClick();
        flow.returnFrom(adjust);

        // Grey of red's luminance (0.213 * 255 = 54), contrast 2 around 128: 2 * 54 - 128 = -20,
        // then brightness +50: 30, the same in every channel.
        int pixel = EditingActivity.sourceBitmap.getPixel(60, 45);
        // The tolerance of 2 covers rounding of the luminance weight, and the next two checks
        // confirm the pixel is grey.
        assertEquals(30, Color.red(pixel), 2);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.red(pixel), Color.blue(pixel));
    }
}
