package zenvenex.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zenvenex.dslrcamera.Activity.EditingActivity;
import zenvenex.dslrcamera.Activity.MainActivity;
import zenvenex.dslrcamera.data.SharedData;

/**
 * Test helper: drives the editor the way the app joins its screens (editor, tool, result).
 */
class EditorFlow {
    final EditingActivity editor;
    /**
     * The request the last tool was opened with; returnFrom answers it, so open must come first.
     */
    private ShadowActivity.IntentForResult started;

    EditorFlow(Bitmap picture) {
        SharedData.editBitmap = picture;
        // Edit and compare pictures are the same object here.
        SharedData.compareBitmap = picture;
        editor = Robolectric.buildActivity(EditingActivity.class).setup().get();
    }

    private EditorFlow(EditingActivity editor) {
        this.editor = editor;
    }

    /** Picks the picture in the launcher, as from the gallery, and opens the editor it starts. */
    static EditorFlow launch(Bitmap picture) throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_Gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File file = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the picked picture keeps its exact
            // colours.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick as the gallery would: a file Uri to the PNG copy in the cache.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EditingActivity.class.getName(), next.getComponent().getClassName());
        return new EditorFlow(Robolectric.buildActivity(EditingActivity.class, next).setup().get());
    }

    /** Left half red, right half blue. */
    static Bitmap twoColourPicture(int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFF0000);
        for (int y = 0; y < height; y++) {
            for (int x = width / 2; x < width; x++) {
                picture.setPixel(x, y, 0xFF0000FF);
            }
        }
        return picture;
    }

    /** Taps a tool in the editor and starts the screen that it asked for. */
    <T extends Activity> T open(int toolId, Class<T> screen) {
        editor.findViewById(toolId).performClick();
        started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** The tool must have finished; the editor gets its result as Android would hand it on. */
    void returnFrom(Activity tool) {
        assertTrue(tool.isFinishing());
        // No data goes back, so the editor must take the tool's result without reading the Intent.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    /** A finger drag through the given points, in the view's own coordinates. */
    static void drag(View view, float... xy) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first point is always DOWN, so a single point sends only DOWN and no UP; with
            // two or more, the last is UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times are the start plus 0, 2, 4 ... ms, so they always increase.
            MotionEvent event = MotionEvent.obtain(time, time + i, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Lets background work post its result, for at most about ten seconds. */
    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Idles the main looper each round so posted results run; the sleep gives background
        // threads time.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }
}
