/*
 * Lets the user pick an overlay from a horizontal list and previews it blended onto the bitmap
 * taken from EditingActivity.sourceBitmap. Each pick decodes that item's overlay resource and
 * stores its PorterDuff mode in the static blendMode. blendBitmaps then draws the overlay, scaled
 * to the base size, over the base using that mode. blendBitmaps reads the static field, so
 * blendMode has to be assigned before every call, as both initViews and the item click handler do.
 * Pressing next renders the whole frame layout into a bitmap, trims its fully transparent border,
 * writes the result back to EditingActivity.sourceBitmap and closes the screen.
 */
package zenvenex.dslrcamera.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.View.HorizontalListView;
import zenvenex.dslrcamera.View.OverlayListItem;
import zenvenex.dslrcamera.adapter.OverlayListAdapter;

import java.util.ArrayList;

public class OverLayActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton, nextButton, overlayImage, originalImageView, compareImageView;
    private HorizontalListView overlayList;
    /**
     * Static so the static blendBitmaps can read it; any caller gets whichever mode was assigned
     * last, from any instance.
     */
    public static PorterDuff.Mode blendMode;
    private OverlayListAdapter overlayAdapter;
    /**
     * Raw list whose elements are OverlayListItem and are cast on access; list index equals
     * adapter position.
     */
    private ArrayList overlayItems;
    private Bitmap originalImage, overlayBitmap;
    private FrameLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_lay);
        // Kept as the unblended base: every preview is rebuilt from this bitmap, so choosing a new
        // overlay replaces the previous one instead of stacking on it.
        originalImage = EditingActivity.sourceBitmap;
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.overlay_Back);
        backButton.setOnClickListener(this);

        nextButton = findViewById(R.id.overlay_Next);
        nextButton.setOnClickListener(this);
        mainLayout = findViewById(R.id.overlay_fl_Main);
        overlayImage = findViewById(R.id.iv_Overlay);
        originalImageView = findViewById(R.id.overlay_iv_Original_Image);
        originalImageView.setImageBitmap(originalImage);
        originalImageView.setOnClickListener(this);

        compareImageView = findViewById(R.id.overlay_iv_CompareImage);
        // The compare view keeps showing the source bitmap without any overlay.
        compareImageView.setImageBitmap(EditingActivity.sourceBitmap);

        overlayList = findViewById(R.id.grid_Overlay);
        // Must run before the adapter is built, since overlayItems is null until this fills it.
        initOverlayItems();
        overlayAdapter = new OverlayListAdapter(OverLayActivity.this, overlayItems);
        overlayList.setAdapter(overlayAdapter);
        overlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Records the chosen row and redraws the list so the selection marker moves.
                overlayAdapter.setSelectedPosition(position);
                overlayAdapter.notifyDataSetChanged();
                // Decodes a fresh bitmap on every click, even when the same row is tapped again.
                overlayBitmap = BitmapFactory.decodeResource(getResources(), ((OverlayListItem) overlayItems.get(position)).getOverlayResId());
                blendMode = ((OverlayListItem) overlayItems.get(position)).getBlendMode();

                originalImageView.setImageBitmap(
                        blendBitmaps(originalImage, overlayBitmap));
            }

        });
        // Initial state matches list position 0 (the trans drawable with OVERLAY), so the first
        // preview looks the same as selecting that row; the mode is set before blendBitmaps reads
        // it.
        blendMode = PorterDuff.Mode.OVERLAY;
        overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trans);
        originalImageView.setImageBitmap(
                blendBitmaps(originalImage, overlayBitmap));

    }

    public static Bitmap blendBitmaps(Bitmap baseBitmap, Bitmap overlayBitmap) {
        // Output has the base bitmap's width, height and config, so the result never changes the
        // image size.
        Bitmap bmOverlay = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
        // Stretches the overlay to the exact base size without keeping aspect ratio; for example a
        // 500x500 overlay on a 1200x800 base becomes 1200x800, with filtering off.
        Bitmap bmpScaledOverlay = Bitmap.createScaledBitmap(overlayBitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), false);//Overlay Bitmap scaled to original Bitmap size
        Canvas canvas = new Canvas(bmOverlay);//creating canvas
        Paint paint = new Paint();//Creating paint for applying on canvas
        paint.setXfermode(new PorterDuffXfermode(blendMode));//Setting blend mode according to selection
        // Base is copied with a null paint, so only the second draw is combined with the canvas
        // pixels through the xfermode.
        canvas.drawBitmap(baseBitmap, new Matrix(), null); //Drawing original Bitmap on canvas
        canvas.drawBitmap(bmpScaledOverlay, 0, 0, paint); //Drawing over Bitmap on canvas with required blend mode
        return bmOverlay;
    }

    /**
     * Builds the 22 list entries, each holding a thumbnail id, an overlay drawable id and a blend
     * mode; insertion order sets the list positions, and position 0 must stay the default that
     * initViews applies.
     */
    private void initOverlayItems() {
        overlayItems = new ArrayList();
        overlayItems.add(new OverlayListItem(R.drawable.ic_panel_none, R.drawable.trans, PorterDuff.Mode.OVERLAY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_17, R.drawable.overlay_17, PorterDuff.Mode.MULTIPLY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_18, R.drawable.overlay_18, PorterDuff.Mode.MULTIPLY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_19, R.drawable.overlay_19, PorterDuff.Mode.MULTIPLY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_20, R.drawable.overlay_20, PorterDuff.Mode.MULTIPLY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_21, R.drawable.overlay_21, PorterDuff.Mode.MULTIPLY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_22, R.drawable.overlay_22, PorterDuff.Mode.MULTIPLY));

        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_1, R.drawable.overlay_1, PorterDuff.Mode.OVERLAY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_2, R.drawable.overlay_2, PorterDuff.Mode.OVERLAY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_3, R.drawable.overlay_3, PorterDuff.Mode.MULTIPLY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_4, R.drawable.overlay_4, PorterDuff.Mode.MULTIPLY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_5, R.drawable.overlay_5, PorterDuff.Mode.OVERLAY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_6, R.drawable.overlay_6, PorterDuff.Mode.OVERLAY));

        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_8, R.drawable.overlay_8, PorterDuff.Mode.OVERLAY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_9, R.drawable.overlay_9, PorterDuff.Mode.OVERLAY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_10, R.drawable.overlay_10, PorterDuff.Mode.OVERLAY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_11, R.drawable.overlay_11, PorterDuff.Mode.OVERLAY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_12, R.drawable.overlay_12, PorterDuff.Mode.OVERLAY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_13, R.drawable.overlay_13, PorterDuff.Mode.OVERLAY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_14, R.drawable.overlay_14, PorterDuff.Mode.OVERLAY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_15, R.drawable.overlay_15, PorterDuff.Mode.OVERLAY));
        overlayItems.add(new OverlayListItem(R.drawable.t_overlay_16, R.drawable.overlay_16, PorterDuff.Mode.OVERLAY));
    }

    private Bitmap viewToBitmap(View view) {
        // Needs a laid-out view: a width or height of zero makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return cropTransparent(returnedBitmap);
    }

    /**
     * Finds the bounding box of every pixel with nonzero alpha and crops to it. The box starts
     * inverted (min at the size, max at -1) so that the first visible pixel sets all four edges.
     */
    Bitmap cropTransparent(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int; the mask drops sign extension, so
                // 0x80FF0000 gives 128 rather than a negative value.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }


        // maxX stays -1 only when no pixel had alpha above zero. Otherwise the width is inclusive:
        // visible pixels spanning x 10 to 19 give (19 - 10) + 1 = 10.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.overlay_Back:
                // Back closes the screen and leaves EditingActivity.sourceBitmap as it was.
                finish();
                break;
            case R.id.overlay_Next :
                // Captures everything drawn in the frame layout, trimmed by cropTransparent, which
                // returns null when the capture has no visible pixel.
                EditingActivity.sourceBitmap = viewToBitmap(mainLayout);
                finish();
            default:
                break;
        }
    }
}
