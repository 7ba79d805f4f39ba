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
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import zenvenex.dslrcamera.Activity.EditingActivity;
import zenvenex.dslrcamera.Activity.MainActivity;
import zenvenex.dslrcamera.data.SharedData;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void pickedPictureOpensInTheEditorScaledToTheScreenWidth() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_Gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(main.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EditingActivity.class.getName(), next.getComponent().getClassName());
        int screenWidth = main.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, SharedData.editBitmap.getWidth());
        assertEquals(screenWidth * 120 / 160, SharedData.editBitmap.getHeight());

        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class, next).setup().get();
        ImageView shown = editor.findViewById(R.id.iv_Original_Image);
        Bitmap shownBitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertSame(SharedData.editBitmap, shownBitmap);
        assertEquals(Color.RED, shownBitmap.getPixel(10, 10));
    }

    @Test
    public void cancelledPickStaysOnTheStartScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_Gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
