/*
 * Tests stickers and the text dialog on the editor's image container, using a fresh 200x150 grey
 * picture opened before each test. Stickers chosen in StickerActivity come back as StickerView
 * children placed after the children the container had at start, which pictureOnly counts. Drags
 * go through EditorFlow.drag, and results are read by drawing the whole container into a bitmap.
 * The text tests work the dialog's input, font, size, gradient, mask and colour controls, then
 * check that closing it adds one more sticker.
 */
package zenvenex.dslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenvenex.dslrcamera.Activity.StickerActivity;
import zenvenex.dslrcamera.utils.StickerView;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {

    private EditorFlow flow;
    private ViewGroup container;
    /**
     * The container's child count before any sticker, so the first sticker sits at this index.
     */
    private int pictureOnly;

    @Before
    public void openEditorOnAGreyPicture() {
        Bitmap grey = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        flow = new EditorFlow(grey);
        container = flow.editor.findViewById(R.id.fl_Image_Container);
        pictureOnly = container.getChildCount();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper now, for work posted by clicks and dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the container at its laid-out size, stickers included, so tests can read what would be
     * on screen.
     */
    private Bitmap drawContainer() {
        Bitmap shot = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(shot));
        return shot;
    }

    private void chooseFirstSticker() {
        StickerActivity picker = flow.open(R.id.iv_Sticker, StickerActivity.class);
        ((GridView) picker.findViewById(R.id.grid_Sticker)).performItemClick(null, 0, 0);
        // Returns to the editor after position 0 is picked, and idle lets the editor finish adding
        // the sticker.
        flow.returnFrom(picker);
        idle();
    }

    private Dialog openTextDialog() {
        flow.editor.findViewById(R.id.iv_Text).performClick();
        idle();
        // The text dialog is taken as the latest dialog shown after the click.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void chosenStickerShowsAtThePictureCentreMovesWithADragAndItsDeleteMarkRemovesIt() {
        chooseFirstSticker();
        assertEquals(pictureOnly + 1, container.getChildCount());
        assertTrue(container.getChildAt(pictureOnly) instanceof StickerView);
        // The sticker covers the picture without stretching the container (which would move it).
        assertEquals(200, container.getWidth());
        assertEquals(150, container.getHeight());
        Bitmap art = BitmapFactory.decodeResource(flow.editor.getResources(), R.drawable.sticker_1);
        // The colour at the art's point (32,32) must show at the picture's centre (100,75), where
        // a new sticker is placed.
        int colour = art.getPixel(32, 32);
        assertEquals(colour, drawContainer().getPixel(100, 75));

        // Drags from the centre to (40,75), so the sticker must follow and leave grey at the old
        // centre.
        EditorFlow.drag(container, 100, 75, 40, 75, 40, 75);
        Bitmap moved = drawContainer();
        assertEquals(colour, moved.getPixel(40, 75));
        assertEquals(Color.GRAY, moved.getPixel(100, 75));

        // The 64 px sticker now spans x 8..72, y 43..107; its delete mark sits on (72, 43).
        assertEquals(0xFFE53935, moved.getPixel(72, 43 - 9));
        // The mark is checked 9 px above the top-right corner (72,43), and a tap on that corner
        // removes the sticker.
        EditorFlow.drag(container, 72, 43, 72, 43);
        assertEquals(pictureOnly, container.getChildCount());
    }

    @Test
    public void touchBesideTheTopStickerReachesTheOneBelow() {
        chooseFirstSticker();
        chooseFirstSticker();
        // Both stickers start at the centre. The first drag moves the top one left, so the second
        // touch at the centre reaches the lower one and moves it right, leaving the same art at
        // both ends and grey between.
        EditorFlow.drag(container, 100, 75, 40, 75, 40, 75);
        EditorFlow.drag(container, 100, 75, 160, 75, 160, 75);
        Bitmap shot = drawContainer();
        int colour = shot.getPixel(40, 75);
        assertNotEquals(Color.GRAY, colour);
        assertEquals(colour, shot.getPixel(160, 75));
        assertEquals(Color.GRAY, shot.getPixel(100, 75));
    }

    @Test
    public void leavingThePickerWithoutAChoiceAddsNoStickerAfterAnEarlierChoice() {
        chooseFirstSticker();
        StickerActivity picker = flow.open(R.id.iv_Sticker, StickerActivity.class);
        // Back leaves the picker with no choice, and the earlier choice must not be added again,
        // so only one sticker remains.
        picker.onBackPressed();
        flow.returnFrom(picker);
        assertEquals(pictureOnly + 1, container.getChildCount());
    }

    @Test
    public void textDialogRefusesEmptyInputStylesTheTextAndAddsItAsASticker() {
        Dialog dialog = openTextDialog();
        EditText input = dialog.findViewById(R.id.ET_text);
        TextView text = dialog.findViewById(R.id.TV_Text);
        // Done with an empty field sets an error on the input and keeps the preview's placeholder
        // text.
        dialog.findViewById(R.id.edittxt).performClick();
        dialog.findViewById(R.id.ed_done).performClick();
        assertEquals("Please Enter Text", String.valueOf(input.getError()));
        assertEquals("Your Text", text.getText().toString());
        // Once text is typed, Done copies it into the preview.
        input.setText("Hello");
        dialog.findViewById(R.id.ed_done).performClick();
        assertEquals("Hello", text.getText().toString());

        // Typeface kept before font position 3 is chosen, which must give a different one; idle
        // lets the spinner's selection callback run.
        Typeface font = text.getTypeface();
        ((Spinner) dialog.findViewById(R.id.spinnerFont)).setSelection(3);
        idle();
        assertNotEquals(font, text.getTypeface());
        ((SeekBar) dialog.findViewById(R.id.size)).setProgress(50);
        // Size progress 50 must give a text size of exactly 50 px.
        assertEquals(50f, text.getTextSize(), 0.01f);
        idle();
        // The gradient button must put a shader on the text paint.
        dialog.findViewById(R.id.btn).performClick();
        assertNotNull(text.getPaint().getShader());
        RadioGroup masks = dialog.findViewById(R.id.rg);
        // Emboss sets an EmbossMaskFilter on the text paint, and normal clears the mask filter
        // again.
        masks.check(R.id.rb_emboss);
        assertTrue(text.getPaint().getMaskFilter() instanceof EmbossMaskFilter);
        masks.check(R.id.rb_normal);
        assertNull(text.getPaint().getMaskFilter());

        dialog.findViewById(R.id.colorpic).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        idle();
        // Searches the alert's view tree for the colour wheel.
        View wheel = find(picker.getWindow().getDecorView());
        // Swatch 0, red, sits at the top of the ring.
        float x = wheel.getWidth() / 2f;
        // Taps at the centre x and 0.83 of the half height above the middle.
        float y = wheel.getHeight() / 2f * (1 - 0.83f);
        EditorFlow.drag(wheel, x, y, x, y);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the picker must set red as the text colour and remove the gradient shader.
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertNull(text.getPaint().getShader());

        // Closing the dialog adds the styled text as one sticker.
        dialog.findViewById(R.id.dailog_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(pictureOnly + 1, container.getChildCount());
        assertTrue(container.getChildAt(pictureOnly) instanceof StickerView);
        Bitmap shot = drawContainer();
        int red = 0;
        for (int p : pixels(shot)) red += p == Color.RED ? 1 : 0;
        // More than 100 pure red pixels in the container show the red text was drawn.
        assertTrue(red > 100);
    }

    @Test
    public void gradientBeforeAnyTextLeavesNothingToColourAndCloseAddsAnEmptySticker() {
        Dialog dialog = openTextDialog();
        // Gradient is tapped before any text is typed, so the colour button shows a toast and
        // opens no picker.
        dialog.findViewById(R.id.btn).performClick();
        idle();
        dialog.findViewById(R.id.colorpic).performClick();
        assertEquals("Text Is Not Found, Please Insert Text First.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Closing still adds a sticker, but it draws nothing: every pixel of the container stays
        // grey.
        dialog.findViewById(R.id.dailog_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(pictureOnly + 1, container.getChildCount());
        for (int p : pixels(drawContainer())) assertEquals(Color.GRAY, p);
    }

    /**
     * Copies every pixel into one array, row by row, with a stride equal to the width.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] all = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(all, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return all;
    }

    /**
     * Depth-first search for the first ColorPickerView under root; returns null if there is none.
     */
    private static View find(View root) {
        if (root instanceof com.flask.colorpicker.ColorPickerView) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
