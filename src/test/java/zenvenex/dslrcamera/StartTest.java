/*
 * Checks the start screen: a picture brought in through EditorFlow.launch opens in the editor
 * scaled to the display width, and a cancelled gallery pick starts nothing further.
 */
package zenvenex.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvenex.dslrcamera.Activity.MainActivity;
import zenvenex.dslrcamera.data.SharedData;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void pickedPictureOpensInTheEditorScaledToTheScreenWidth() throws Exception {
        Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        EditorFlow flow = EditorFlow.launch(picture);

        // Width becomes the display width and height keeps the 160:120 ratio with integer
        // division; a 320 px screen, for example, gives 320 * 120 / 160 = 240.
        int screenWidth = flow.editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, SharedData.editBitmap.getWidth());
        assertEquals(screenWidth * 120 / 160, SharedData.editBitmap.getHeight());
        ImageView shown = flow.editor.findViewById(R.id.iv_Original_Image);
        Bitmap shownBitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The editor's image view must show the very bitmap in SharedData.editBitmap, and the red
        // fill must survive the scaling.
        assertSame(SharedData.editBitmap, shownBitmap);
        assertEquals(Color.RED, shownBitmap.getPixel(10, 10));
    }

    @Test
    public void cancelledPickStaysOnTheStartScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The gallery button starts a pick; answering it with RESULT_CANCELED and no data must
        // start no other screen.
        main.findViewById(R.id.btn_Gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
