/*
 * Covers the end of editing: Next in the editor saves the picture as a JPEG in the shared folder
 * and opens the share screen. The tests also cover the share screen's buttons and the My Creations
 * list with its delete, set-as-wallpaper and share row actions. saveFromEditor works the editor
 * and hands back the intent it started, which the share-screen tests pass on to that screen.
 * EditingActivity.savedImagePath and SharedData.resultBitmap, static state set by the save, tie
 * these screens together. The My Creations tests first write three JPEGs with set modification
 * times, then open the screen and use confirm to press a row's button and accept the alert.
 */
package zenvenex.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import zenvenex.dslrcamera.Activity.EditingActivity;
import zenvenex.dslrcamera.Activity.MyCreation;
import zenvenex.dslrcamera.Activity.ShareActivity;
import zenvenex.dslrcamera.data.SharedData;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Edits nothing, taps Next in the editor and returns the screen it started. */
    private static Intent saveFromEditor() {
        // Allowed before, as on a phone after the first save, so no permission screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditorFlow flow = new EditorFlow(EditorFlow.twoColourPicture(200, 150));
        flow.editor.findViewById(R.id.editing_Next).performClick();
        // Returns the intent for the next screen the editor started, or null if it started none.
        return shadowOf(flow.editor).getNextStartedActivity();
    }

    private static File folder() {
        // Saved files are expected under external storage, in the folder named by
        // SharedData.folderName.
        return new File(Environment.getExternalStorageDirectory(), SharedData.folderName);
    }

    /**
     * Compares blue, green and red at shifts 0, 8 and 16, each within 12, because JPEG compression
     * shifts values slightly; alpha in bits 24 to 31 is never compared.
     */
    private static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Shift binds tighter than the mask. For example, expected 0xFFFF0000 and actual
            // 0xFFF80306 pass: red 255 against 248, green 0 against 3 and blue 0 against 6 are all
            // within 12.
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 12);
        }
    }

    @Test
    public void nextSavesTheEditedPictureAsJpegAndOpensTheShareScreen() {
        Intent next = saveFromEditor();
        // Next must start the share screen.
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        File saved = new File(EditingActivity.savedImagePath);
        assertEquals(folder(), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath(), options);
        // decodeFile fills options.outMimeType, which shows the file holds JPEG data whatever its
        // name.
        assertEquals("image/jpeg", options.outMimeType);
        // The 200x150 size and the two colours at x 10 and 190 show the picture was saved unedited
        // and unscaled.
        assertEquals(200, picture.getWidth());
        assertEquals(150, picture.getHeight());
        assertColour(Color.RED, picture.getPixel(10, 75));
        assertColour(Color.BLUE, picture.getPixel(190, 75));
    }

    @Test
    public void nextWithoutStoragePermissionAsksForWriteAccess() {
        // Unlike saveFromEditor, this test grants no permission, so Next must ask for write access
        // instead of saving.
        EditorFlow flow = new EditorFlow(EditorFlow.twoColourPicture(200, 150));
        flow.editor.findViewById(R.id.editing_Next).performClick();
        String[] asked = shadowOf(flow.editor).getLastRequestedPermission().requestedPermissions;
        // The first permission asked for must be the storage write.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
    }

    @Test
    public void shareScreenShowsThePictureFullScreenAndOpensMyCreations() {
        // Builds the share screen with the intent the editor started, so it gets whatever extras
        // that save set.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, saveFromEditor()).setup().get();
        ImageView shown = share.findViewById(R.id.ivFinalImage);
        // The image view must show the very bitmap in SharedData.resultBitmap, and the path label
        // the saved file's path.
        assertSame(SharedData.resultBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertEquals(EditingActivity.savedImagePath, ((TextView) share.findViewById(R.id.ic_path)).getText().toString());

        // Tapping the picture opens a dialog whose iv_image shows the picture at its full 200 px
        // intrinsic width.
        shown.performClick();
        ImageView full = ShadowDialog.getLatestDialog().findViewById(R.id.iv_image);
        assertEquals(200, full.getDrawable().getIntrinsicWidth());

        // The album button goes on to My Creations.
        share.findViewById(R.id.album_btn).performClick();
        assertEquals(MyCreation.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareButtonsSendTheFileToAnInstalledAppOrSayItIsMissing() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, saveFromEditor()).setup().get();
        // The file URI that every share intent must carry as EXTRA_STREAM.
        Uri file = Uri.fromFile(new File(EditingActivity.savedImagePath));

        // The general share button wraps a send intent in a chooser, and that inner intent carries
        // the file.
        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(file, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // With that app registered, its button sends ACTION_SEND with the file, tied to that
        // package.
        share.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(file, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // The second app button's package is never registered, so nothing starts and a toast says
        // it is missing.
        share.findViewById(R.id.iv_instagram).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    // My Creations: three saved pictures, the newest red, then green, then blue.

    private static final int[] NEWEST_FIRST = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Files written by openMyCreations, indexed like NEWEST_FIRST, so a test can tell which one a
     * row action touched.
     */
    private final File[] files = new File[3];

    /**
     * Writes three 60x40 JPEGs of one colour each, builds My Creations, and idles the main looper
     * so the work it posted runs before the grid is read.
     */
    private GridView openMyCreations() throws Exception {
        folder().mkdirs();
        long now = System.currentTimeMillis();
        // Names sort the other way, so only the time orders them.
        for (int i = 2; i >= 0; i--) {
            Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(NEWEST_FIRST[i]);
            // 'a' + i names the files picture_a, picture_b and picture_c for indices 0 to 2.
            files[i] = new File(folder(), "picture_" + (char) ('a' + i) + ".jpeg");
            FileOutputStream out = new FileOutputStream(files[i]);
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Index i is stamped i minutes before now, so 0 (red) is newest and 2 (blue) oldest;
            // the test fails if the file system refuses the time.
            assertTrue(files[i].setLastModified(now - 60000L * i));
        }
        MyCreation creations = Robolectric.buildActivity(MyCreation.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return creations.findViewById(R.id.grid_Creation);
    }

    /**
     * Clicks a button inside the given row, presses the positive button of the latest alert, then
     * idles the looper so the action's posted work completes.
     */
    private static void confirm(GridView grid, int row, int button) {
        grid.getChildAt(row).findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myCreationsListsSavedPicturesNewestFirstWithThumbnails() throws Exception {
        GridView grid = openMyCreations();
        // All three files show as rows.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView icon = grid.getChildAt(i).findViewById(R.id.imgIcon);
            // A thumbnail may arrive after the screen opens, so the loop waits until each icon has
            // a drawable.
            EditorFlow.idleUntil(() -> icon.getDrawable() != null);
            // Each drawable is drawn into a 20x20 bitmap and sampled at its centre, which must
            // match that row's colour, so the rows run red, green, blue, newest first.
            Bitmap drawn = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            icon.getDrawable().setBounds(0, 0, 20, 20);
            icon.getDrawable().draw(new Canvas(drawn));
            assertColour(NEWEST_FIRST[i], drawn.getPixel(10, 10));
        }
    }

    @Test
    public void deleteRemovesTheRowsFileAndTheRow() throws Exception {
        GridView grid = openMyCreations();
        // Deleting row 1 removes the green middle file only, and the grid drops to two rows.
        confirm(grid, 1, R.id.imgDelete);
        assertFalse(files[1].exists());
        assertTrue(files[0].exists() && files[2].exists());
        assertEquals(2, grid.getChildCount());
    }

    /** Robolectric 4.18.1's own shadow names an SDK 36 class, so WallpaperManager can't load on 35. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * The last bitmap set for the system wallpaper; it is static, so each test that reads it
         * clears it first.
         */
        static Bitmap system;

        /**
         * Replaces WallpaperManager.setBitmap and returns 1 in place of the id the platform call
         * returns.
         */
        @Implementation
        protected int setBitmap(Bitmap image, Rect crop, boolean backup, int which) {
            // Records the image only when the flags include the system wallpaper.
            if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
                system = image;
            }
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void setAsWallpaperSetsTheRowsPicture() throws Exception {
        // Cleared first so a value left by an earlier test cannot make this one pass.
        WallpaperShadow.system = null;
        GridView grid = openMyCreations();
        // Row 2 holds the oldest, blue file, so the system wallpaper must be blue at its centre
        // (30,20), and a toast confirms it.
        confirm(grid, 2, R.id.imgSetAs);
        assertColour(Color.BLUE, WallpaperShadow.system.getPixel(30, 20));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsTheRowsFileToTheMediaScanner() throws Exception {
        GridView grid = openMyCreations();
        confirm(grid, 1, R.id.imgShare);
        // Sharing row 1 must hand that file's absolute path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[1].getAbsolutePath()));
    }
}
