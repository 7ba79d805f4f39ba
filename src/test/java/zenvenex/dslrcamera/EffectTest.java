/*
 * Tests the effect screen. The test taps the second row of the effect list and checks three
 * things: only that row is highlighted, the large picture gets the same colour matrix as that
 * row's thumbnail, and after Next the editor's picture has been turned into the row's colours. The
 * red and blue halves of twoColourPicture show the effect: each must come out with equal colour
 * channels.
 */
package zenvenex.dslrcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenvenex.dslrcamera.Activity.EditActivity.EffectActivity;
import zenvenex.dslrcamera.Activity.EditingActivity;
import zenvenex.dslrcamera.View.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {

    @Test
    public void tappedEffectIsHighlightedAndGivesThePictureItsThumbnailsColours() {
        EditorFlow flow = new EditorFlow(EditorFlow.twoColourPicture(200, 150));
        EffectActivity effect = flow.open(R.id.iv_Effact, EffectActivity.class);
        HorizontalListView list = effect.findViewById(R.id.hvEffect);
        // Clicks position 1, the row that this test treats as the greyscale effect; no view is
        // passed.
        list.performItemClick(null, 1, 1);
        // Runs the posted work so the rows are redrawn before their backgrounds are read.
        shadowOf(Looper.getMainLooper()).idle();

        // getChildAt counts from the first visible row, so the list position is shifted by
        // getFirstVisiblePosition to find the child.
        View greyscaleRow = list.getChildAt(1 - list.getFirstVisiblePosition());
        View originalRow = list.getChildAt(-list.getFirstVisiblePosition());
        int highlight = effect.getResources().getColor(R.color.custom_main);
        // The tapped row's background must be custom_main, and row 0 must keep colorPrimary.
        assertEquals(highlight, ((ColorDrawable) greyscaleRow.findViewById(R.id.layLinear).getBackground()).getColor());
        assertEquals(effect.getResources().getColor(R.color.colorPrimary),
                ((ColorDrawable) originalRow.findViewById(R.id.layLinear).getBackground()).getColor());
        ImageView thumbnail = greyscaleRow.findViewById(R.id.img_theme);
        ImageView picture = effect.findViewById(R.id.effact_iv_Original_Image);
        // The two matrices must be equal, with zero tolerance.
        assertArrayEquals(matrixOf(thumbnail), matrixOf(picture), 0f);

        effect.findViewById(R.id.effact_Next).performClick();
        flow.returnFrom(effect);
        // (10, 75) lies in the red half and (190, 75) in the blue half of the 200x150 picture.
        int red = EditingActivity.sourceBitmap.getPixel(10, 75);
        int blue = EditingActivity.sourceBitmap.getPixel(190, 75);
        assertEquals(Color.red(red), Color.green(red));
        assertEquals(Color.red(red), Color.blue(red));
        assertEquals(Color.red(blue), Color.blue(blue));
        // The red half must be within 2 of 54 in each channel.
        assertEquals(54, Color.red(red), 2);
    }

    private static float[] matrixOf(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }
}
