package zenvenex.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenvenex.dslrcamera.Activity.EditActivity.AdjustActivity;
import zenvenex.dslrcamera.Activity.EditActivity.RotateActivity;
import zenvenex.dslrcamera.Activity.EditingActivity;

@RunWith(RobolectricTestRunner.class)
public class RotateAdjustTest {

    @Test
    public void flipMirrorsThePictureAndNextReturnsItToTheEditor() {
        EditorFlow flow = new EditorFlow(EditorFlow.twoColourPicture(200, 150));
        RotateActivity rotate = flow.open(R.id.iv_Rotate, RotateActivity.class);
        rotate.findViewById(R.id.lll_H_Flip).performClick();
        rotate.findViewById(R.id.rotate_Next).performClick();
        flow.returnFrom(rotate);

        Bitmap result = EditingActivity.sourceBitmap;
        assertEquals(200, result.getWidth());
        assertEquals(Color.BLUE, result.getPixel(10, 75));
        assertEquals(Color.RED, result.getPixel(190, 75));
        assertSame(result, EditingActivity.bitmapHistory.get(EditingActivity.bitmapHistory.size() - 1));
        ImageView shown = flow.editor.findViewById(R.id.iv_Original_Image);
        assertSame(result, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void rotationSeekBarTurnsThePictureAndNextCropsToIt() {
        EditorFlow flow = new EditorFlow(EditorFlow.twoColourPicture(200, 150));
        RotateActivity rotate = flow.open(R.id.iv_Rotate, RotateActivity.class);
        rotate.findViewById(R.id.lll_Rotate).performClick();
        ((SeekBar) rotate.findViewById(R.id.Rotate_seek)).setProgress(90);
        rotate.findViewById(R.id.rotate_Next).performClick();
        flow.returnFrom(rotate);

        // Turned a quarter, the 200x150 picture stands 150 wide in its 200x150 frame; the empty
        // sides are cropped away. Red, once on the left, is now at the top.
        Bitmap result = EditingActivity.sourceBitmap;
        assertEquals(150, result.getWidth());
        assertEquals(150, result.getHeight());
        assertEquals(Color.RED, result.getPixel(75, 5));
        assertEquals(Color.BLUE, result.getPixel(75, 145));
    }

    @Test
    public void adjustSeekBarsActTogetherOnThePixels() {
        Bitmap red = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        EditorFlow flow = new EditorFlow(red);
        AdjustActivity adjust = flow.open(R.id.iv_Adjust, AdjustActivity.class);
        ((SeekBar) adjust.findViewById(R.id.adjust_seek_Saturation)).setProgress(0);
        ((SeekBar) adjust.findViewById(R.id.adjust_seek_Contrast)).setProgress(200);
        ((SeekBar) adjust.findViewById(R.id.adjust_seek_Brightness)).setProgress(150);
        adjust.findViewById(R.id.adjust_Next).performClick();
        flow.returnFrom(adjust);

        // Grey of red's luminance (0.213 * 255 = 54), contrast 2 around 128: 2 * 54 - 128 = -20,
        // then brightness +50: 30, the same in every channel.
        int pixel = EditingActivity.sourceBitmap.getPixel(60, 45);
        assertEquals(30, Color.red(pixel), 2);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.red(pixel), Color.blue(pixel));
    }
}
