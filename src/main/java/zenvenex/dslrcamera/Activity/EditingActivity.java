/*
 * Hosts the photo editor: it shows the bitmap handed over through SharedData, opens one child
 * activity per tool, and redisplays the static sourceBitmap whenever a tool returns. Stickers and
 * text are StickerView children placed over the image in a shared container, and only one of them
 * is in edit mode at a time. Text is composed in an inner dialog that writes straight into this
 * activity's fields, then snapshotted into a bitmap and added as a sticker. Tapping Next flattens
 * the container into a cropped bitmap, writes it as a JPEG to external storage, opens the share
 * screen and shows an interstitial ad if one has loaded.
 */
package zenvenex.dslrcamera.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.Activity.EditActivity.AdjustActivity;
import zenvenex.dslrcamera.Activity.EditActivity.BrightenActivity;
import zenvenex.dslrcamera.Activity.EditActivity.DarkenActivity;
import zenvenex.dslrcamera.Activity.EditActivity.EffectActivity;
import zenvenex.dslrcamera.Activity.EditActivity.RotateActivity;
import zenvenex.dslrcamera.data.SharedData;
import zenvenex.dslrcamera.utils.EditListener;
import zenvenex.dslrcamera.utils.FontAdapter;
import zenvenex.dslrcamera.utils.FontLoader;
import zenvenex.dslrcamera.utils.ShaderFactory;
import zenvenex.dslrcamera.utils.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Implements OnClickListener itself, so every toolbar icon, the back and next buttons and the
 * image container all go through the single onClick switch.
 */
public class EditingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView textIcon;
    private ImageView frameIcon;
    private ImageView overlayIcon;
    private ImageView darkenIcon;
    private ImageView backButton;
    private TextView gradientButton;
    private LinearLayout settingsLayout;
    private SeekBar sizeSeekBar;
    private InterstitialAd interstitialAd;
    /**
     * Static, so the child tool activities and this screen see the same field; onCreate seeds it
     * from SharedData.editBitmap and onActivityResult redisplays whatever it holds on return.
     */
    public static Bitmap sourceBitmap;
    /**
     * Absolute path of the last JPEG that saveBitmapToCache aimed at; it is set before the write,
     * so it names the file even when writing fails.
     */
    public static String savedImagePath;
    private ImageView originalImage;
    private ImageView stickerIcon;
    private ImageView compareImage;
    private FrameLayout imageContainer;
    private ImageView nextButton;
    private TextView textLabel;
    private TextView stickerLabel;
    private TextView frameLabel;
    private TextView overlayLabel;
    private TextView darkenLabel;
    private ImageView brightenIcon;
    private ImageView blurIcon;
    private ImageView effectIcon;
    private ImageView rotateIcon;
    private ImageView adjustIcon;
    private TextView brightenLabel;
    private TextView blurLabel;
    private TextView effectLabel;
    private TextView rotateLabel;
    private TextView adjustLabel;
    /**
     * Refreshed from sourceBitmap at the start of every onClick.
     */
    private int imageWidth;
    private int imageHeight;
    private Integer stickerResId;
    /**
     * Stickers in the order they were added or moved to the top by onTop; a deleted sticker leaves
     * this list and the container together.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * The one sticker currently in edit mode, or null before any sticker has been added.
     */
    private StickerView activeSticker;
    /**
     * Raw list that gets sourceBitmap appended each time a tool with request code 1 to 8 returns.
     */
    public static ArrayList bitmapHistory = new ArrayList();
    public static ArrayList cachedBitmaps = new ArrayList();
    /**
     * Checked when request 10 returns; a new sticker is built only while this is true.
     */
    public static boolean addStickerOnResult = false;
    private TextDialog textDialog;
    private Spinner fontSpinner;
    ArrayList<Typeface> fonts;
    private FrameLayout textContainer;
    private RadioGroup maskRadioGroup;
    private LinearLayout editLayer;
    private TextView previewText;
    private ImageView closeButton;
    private TextView doneButton;
    private ImageView colorPickerButton;
    private int selectedColor = Color.WHITE;
    private EditText textInput;
    private FontAdapter fontAdapter;
    private Random random = new Random();
    private ShaderFactory shaderFactory;
    private Shader textShader;
    private ImageView editTextIcon;
    private int textWidth;
    private int textHeight;
    public String enteredText;
    public String defaultText;
    /**
     * Matches the seek bar's starting progress of 30 and is overwritten on every progress change.
     */
    int textSize = 30;
    ArrayList<Integer> pendingStickerIds = new ArrayList<>();
    public Bitmap textBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);
        // Must be set before initViews, which puts it into the image view.
        sourceBitmap = SharedData.editBitmap;
        initViews();
        // Created before loading, because loadInterstitialAd works on the field rather than on a
        // parameter.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
    }

    private void initViews() {
        nextButton = findViewById(R.id.editing_Next);
        nextButton.setOnClickListener(this);
        backButton = findViewById(R.id.editing_Back);
        backButton.setOnClickListener(this);
        imageContainer = findViewById(R.id.fl_Image_Container);
        imageContainer.setOnClickListener(this);

        originalImage = findViewById(R.id.iv_Original_Image);
        originalImage.setImageBitmap(sourceBitmap);

        compareImage = findViewById(R.id.iv_CompareImage);
        // The compare view gets its own bitmap from SharedData, and tool results handled here
        // never change it.
        compareImage.setImageBitmap(SharedData.compareBitmap);

        adjustLabel = findViewById(R.id.tt_Adjust);
        rotateLabel = findViewById(R.id.tt_rotate);
        effectLabel = findViewById(R.id.tt_Effact);
        blurLabel = findViewById(R.id.tt_Blur);
        brightenLabel = findViewById(R.id.tt_Brighten);
        darkenLabel = findViewById(R.id.tt_Darken);
        overlayLabel = findViewById(R.id.tt_OverLay);
        frameLabel = findViewById(R.id.tt_Frame);
        textLabel = findViewById(R.id.tt_Text);
        stickerLabel = findViewById(R.id.tt_Sticker);

        stickerIcon = findViewById(R.id.iv_Sticker);
        stickerIcon.setOnClickListener(this);
        textIcon = findViewById(R.id.iv_Text);
        textIcon.setOnClickListener(this);
        frameIcon = findViewById(R.id.iv_Frame);
        frameIcon.setOnClickListener(this);
        overlayIcon = findViewById(R.id.iv_OverLay);
        overlayIcon.setOnClickListener(this);
        darkenIcon = findViewById(R.id.iv_Darken);
        darkenIcon.setOnClickListener(this);
        blurIcon = findViewById(R.id.iv_Blur);
        blurIcon.setOnClickListener(this);
        effectIcon = findViewById(R.id.iv_Effact);
        effectIcon.setOnClickListener(this);
        adjustIcon = findViewById(R.id.iv_Adjust);
        adjustIcon.setOnClickListener(this);
        rotateIcon = findViewById(R.id.iv_Rotate);
        rotateIcon.setOnClickListener(this);
        brightenIcon = findViewById(R.id.iv_Brighten);
        brightenIcon.setOnClickListener(this);

        // Every icon starts white, then rotate is tinted as the initial selection.
        resetIconColors();
        rotateIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        rotateLabel.setTextColor(getResources().getColor(R.color.custom_main));

    }

    @Override
    public void onClick(View view) {
        // Read on every click, so the sizes follow the latest bitmap a tool left in sourceBitmap.
        imageHeight = sourceBitmap.getHeight();
        imageWidth = sourceBitmap.getWidth();
        // Each tool opens its activity with its own request code (rotate 1, adjust 2, effect 3,
        // blur 4, brighten 5, darken 6, overlay 7, frame 8, sticker 10), and onActivityResult
        // dispatches on the same numbers, so a code changed here must change there too.
        switch (view.getId()) {
            case R.id.iv_Text:
                resetIconColors();
                editListener.clearEdit();
                textIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                textLabel.setTextColor(getResources().getColor(R.color.custom_main));
                // A new dialog is built on every tap, and its onCreate reassigns the activity's
                // text-editing view fields.
                textDialog = new TextDialog(this);
                // The transparent window background lets the dialog layout's own shape show
                // instead of the default frame.
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                textDialog.setCanceledOnTouchOutside(true);
                textDialog.show();

                break;
            case R.id.fl_Image_Container:
                // A tap on the image area outside a sticker takes the active sticker out of edit
                // mode.
                editListener.clearEdit();
                break;
            case R.id.iv_Sticker:
                resetIconColors();
                editListener.clearEdit();
                stickerIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                stickerLabel.setTextColor(getResources().getColor(R.color.custom_main));
                // The result comes back as request 10, which adds a sticker only when
                // addStickerOnResult is set.
                startActivityForResult(new Intent(EditingActivity.this, StickerActivity.class), 10);
                break;
            case R.id.editing_Back:
                // Closes without saving; stickers placed on the image are not captured.
                EditingActivity.this.finish();
                break;
            case R.id.editing_Next:
                // Clearing edit mode first means the active sticker is drawn out of edit mode in
                // the snapshot; the capture flattens the photo and every sticker into one cropped
                // bitmap that ShareActivity can read from SharedData.
                editListener.clearEdit();
                SharedData.resultBitmap = captureView(imageContainer);
                saveBitmapToCache(SharedData.resultBitmap);
                startActivity(new Intent(EditingActivity.this, ShareActivity.class));
                // Called after ShareActivity has been started; showInterstitialAd does nothing
                // when no ad has loaded yet.
                showInterstitialAd();
                break;

            case R.id.iv_Frame:
                resetIconColors();
                frameIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                frameLabel.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(EditingActivity.this, FrameActivity.class), 8);
                break;

            case R.id.iv_OverLay:
                resetIconColors();
                overlayIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                overlayLabel.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(EditingActivity.this, OverLayActivity.class), 7);
                break;

            case R.id.iv_Darken:
                resetIconColors();
                darkenIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                darkenLabel.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(EditingActivity.this, DarkenActivity.class), 6);
                break;

            case R.id.iv_Brighten:
                resetIconColors();
                brightenIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                brightenLabel.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(EditingActivity.this, BrightenActivity.class), 5);
                break;

            case R.id.iv_Blur:
                resetIconColors();
                blurIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                blurLabel.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(EditingActivity.this, BlurActivity.class), 4);
                break;

            case R.id.iv_Effact:
                resetIconColors();
                effectIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                effectLabel.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(EditingActivity.this, EffectActivity.class), 3);
                break;

            case R.id.iv_Adjust:
                resetIconColors();
                adjustIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                adjustLabel.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(EditingActivity.this, AdjustActivity.class), 2);
                break;

            case R.id.iv_Rotate:
                resetIconColors();
                rotateIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                rotateLabel.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(EditingActivity.this, RotateActivity.class), 1);
                break;
        }
    }

    /**
     * Reads the resource id that the sticker screen left in StickerActivity.selectedSticker and
     * wraps it in a new StickerView laid over the whole container.
     */
    private void addSticker() {
        final StickerView sticker = new StickerView(this);
        stickerResId = StickerActivity.selectedSticker;
        sticker.setImageResource(stickerResId);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // Removes the view from both the list and the container, so neither keeps a
                // reference to a deleted sticker.
                stickerViews.remove(sticker);
                imageContainer.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // activeSticker is already set here, because every sticker is made active through
                // setActiveSticker as soon as it is added.
                activeSticker.setInEdit(false);
                activeSticker = stickerView;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView view) {
                // Moves the sticker to the end of stickerViews: with [A, B, C] and B on top, the
                // list becomes [A, C, B]; a sticker that is already last leaves the list
                // unchanged.
                int currentIndex = stickerViews.indexOf(view);
                if (currentIndex != stickerViews.size() - 1) {
                    StickerView sticker = (StickerView) stickerViews.remove(currentIndex);
                    stickerViews.add(stickerViews.size(), sticker);
                }
            }
        });

        // MATCH_PARENT gives every sticker the container's full area, and adding it last places it
        // after the photo and earlier stickers in the container's child order.
        imageContainer.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker);
        setActiveSticker(sticker);
    }

    private Bitmap captureView(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException; drawing the container draws its image view and every
        // sticker child into one ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Cropping removes the transparent margin around the content, so the result can be smaller
        // than the view, and it is null when nothing visible was drawn.
        return cropToContent(bitmap);
    }

    // Trims the fully transparent border; returns null when no pixel is visible.
    Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The bounds start crossed (top and left at the far edge, bottom and right at -1), so the
        // first visible pixel sets all four and they stay crossed only if no pixel is visible.
        int topY = height;
        int bottomY = -1;
        int leftX = width;
        int rightX = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The top byte of the ARGB int is alpha; the mask drops the sign bits that the
                // arithmetic shift copies in for alpha values of 128 and above.
                int alpha = (bitmap.getPixel(x, y) >> 24) & 0xFF;
                if (alpha > 0) {
                    if (x < leftX) {
                        leftX = x;
                    }
                    if (x > rightX) {
                        rightX = x;
                    }
                    if (y < topY) {
                        topY = y;
                    }
                    if (y > bottomY) {
                        bottomY = y;
                    }
                }
            }
        }
        if (rightX < leftX || bottomY < topY) {
            return null;
        } else {
            // The bounds are inclusive, hence the +1: visible pixels at (1,0) and (2,2) in a 4x3
            // bitmap give leftX 1, rightX 2, topY 0 and bottomY 2, so the crop is 2 wide and 3
            // tall and starts at (1,0).
            return Bitmap.createBitmap(bitmap, leftX, topY, rightX - leftX + 1, bottomY - topY + 1);
        }
    }

    private void saveBitmapToCache(Bitmap finalBitmap) {
        // The request is asynchronous, so the write below still runs at once, before the user
        // answers.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
        }
        Log.v("TAG", "saveImageInCache is called");
        // Files go under SharedData.folderName at the root of external storage; mkdirs creates the
        // folder when it is missing, and its result is not checked.
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/" + SharedData.folderName);
        dir.mkdirs();
        // The timestamp has one-second resolution, so two saves within the same second get the
        // same name, and opening the FileOutputStream truncates the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpeg";
        File file = new File(dir, imageFileName);
        file.renameTo(new File(dir, imageFileName));
        String cacheUrl = "file://" + sdCard.getAbsolutePath() + "/" + SharedData.folderName + "/" + imageFileName;
        savedImagePath = sdCard.getAbsolutePath() + "/" + SharedData.folderName + "/" + imageFileName;
        Log.e("_url", savedImagePath);
        Log.d("cache uri=", cacheUrl);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The media scanner broadcast asks the system to index the new file so gallery apps
            // can list it, and it is sent only when compress, flush and close all finished without
            // an exception.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(file));
            this.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            // Failures are only printed, so the Next handler goes on to the share screen either
            // way.
            e.printStackTrace();
        } finally {
            // Closes the stream when compress or flush threw before the close above.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Whitens all ten icons and labels; each caller then tints only the chosen tool with
     * custom_main, so exactly one tool appears selected.
     */
    private void resetIconColors() {

        blurIcon.setColorFilter(this.getResources().getColor(R.color.white));
        rotateIcon.setColorFilter(this.getResources().getColor(R.color.white));
        adjustIcon.setColorFilter(this.getResources().getColor(R.color.white));
        effectIcon.setColorFilter(this.getResources().getColor(R.color.white));
        brightenIcon.setColorFilter(this.getResources().getColor(R.color.white));
        darkenIcon.setColorFilter(this.getResources().getColor(R.color.white));
        overlayIcon.setColorFilter(this.getResources().getColor(R.color.white));
        frameIcon.setColorFilter(this.getResources().getColor(R.color.white));
        textIcon.setColorFilter(this.getResources().getColor(R.color.white));
        stickerIcon.setColorFilter(this.getResources().getColor(R.color.white));

        stickerLabel.setTextColor(getResources().getColor(R.color.white));
        textLabel.setTextColor(getResources().getColor(R.color.white));
        frameLabel.setTextColor(getResources().getColor(R.color.white));
        overlayLabel.setTextColor(getResources().getColor(R.color.white));
        darkenLabel.setTextColor(getResources().getColor(R.color.white));
        brightenLabel.setTextColor(getResources().getColor(R.color.white));
        blurLabel.setTextColor(getResources().getColor(R.color.white));
        effectLabel.setTextColor(getResources().getColor(R.color.white));
        rotateLabel.setTextColor(getResources().getColor(R.color.white));
        adjustLabel.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so a tool that was cancelled is handled the same way as one
        // that finished.
        switch (requestCode) {
            case 1:
                // Cases 1 to 8 all append sourceBitmap to bitmapHistory and redisplay it, which
                // shows any bitmap a tool left in the static field.
                bitmapHistory.add(sourceBitmap);
                originalImage.setImageBitmap(sourceBitmap);
                break;
            case 2:
                bitmapHistory.add(sourceBitmap);
                originalImage.setImageBitmap(sourceBitmap);
                break;
            case 3:
                bitmapHistory.add(sourceBitmap);
                originalImage.setImageBitmap(sourceBitmap);
                break;
            case 4:
                bitmapHistory.add(sourceBitmap);
                originalImage.setImageBitmap(sourceBitmap);
                break;
            case 5:
                bitmapHistory.add(sourceBitmap);
                originalImage.setImageBitmap(sourceBitmap);
                break;
            case 6:
                bitmapHistory.add(sourceBitmap);
                originalImage.setImageBitmap(sourceBitmap);
                break;
            case 7:
                bitmapHistory.add(sourceBitmap);
                originalImage.setImageBitmap(sourceBitmap);
                break;
            case 8:
                bitmapHistory.add(sourceBitmap);
                originalImage.setImageBitmap(sourceBitmap);
                break;
            case 10:
                // The flag lets the sticker screen return without a choice; when it is false,
                // nothing is added.
                if (addStickerOnResult) {
                    addSticker();
                }
                break;
            case 111:
                // Reports RESULT_OK to this activity's own caller and closes it; falling through
                // into default has no further effect.
                setResult(RESULT_OK);
                finish();
            default:
                break;
        }

    }

    /**
     * Keeps at most one sticker in edit mode: the previous sticker is switched off before the new
     * one is switched on.
     */
    private void setActiveSticker(StickerView activeSticker) {
        if (EditingActivity.this.activeSticker != null) {
            EditingActivity.this.activeSticker.setInEdit(false);
        }
        EditingActivity.this.activeSticker = activeSticker;
        EditingActivity.this.activeSticker.setInEdit(true);
    }

    // Takes the current sticker out of edit mode.
    EditListener editListener = new EditListener() {
        @Override
        public void clearEdit() {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
        }
    };

    /**
     * An inner, non-static class, so it reads and writes the activity's fields directly; those
     * view fields stay null until this dialog's onCreate has run after show().
     */
    public class TextDialog extends Dialog implements View.OnClickListener {

        public Activity ownerActivity;

        public TextDialog(Activity owner) {
            super(owner);
            ownerActivity = owner;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dailog);

            textInput = findViewById(R.id.ET_text);
            editLayer = findViewById(R.id.ll_Editlayer);

            doneButton = findViewById(R.id.ed_done);
            doneButton.setOnClickListener(this);

            previewText = findViewById(R.id.TV_Text);
            closeButton = findViewById(R.id.dailog_close);
            colorPickerButton = findViewById(R.id.colorpic);
            closeButton.setOnClickListener(this);
            colorPickerButton.setOnClickListener(this);

            editTextIcon = findViewById(R.id.edittxt);
            editTextIcon.setOnClickListener(this);

            gradientButton = findViewById(R.id.btn);
            maskRadioGroup = findViewById(R.id.rg);
            textContainer = findViewById(R.id.FLText);
            settingsLayout = findViewById(R.id.setdata);

            // Fonts must be loaded before the adapter is built from the fonts list.
            loadFonts();
            fontSpinner = findViewById(R.id.spinnerFont);
            fontAdapter = new FontAdapter(ownerActivity, fonts, "Font");
            fontSpinner.setAdapter(fontAdapter);

            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Positions 0 to 10 call the same FontLoader getters, in the same order, that
                    // loadFonts used to fill the adapter, so the preview's typeface matches the
                    // chosen row; any other position changes nothing.
                    if (position == 0) {
                        previewText.setTypeface(FontLoader.getFirstFont(ownerActivity));
                    } else if (position == 1) {
                        previewText.setTypeface(FontLoader.getSecondFont(ownerActivity));
                    } else if (position == 2) {
                        previewText.setTypeface(FontLoader.getThirdFont(ownerActivity));
                    } else if (position == 3) {
                        previewText.setTypeface(FontLoader.getFourthFont(ownerActivity));
                    } else if (position == 4) {
                        previewText.setTypeface(FontLoader.getFifthFont(ownerActivity));
                    } else if (position == 5) {
                        previewText.setTypeface(FontLoader.getSixthFont(ownerActivity));
                    } else if (position == 6) {
                        previewText.setTypeface(FontLoader.getSeventhFont(ownerActivity));
                    } else if (position == 7) {
                        previewText.setTypeface(FontLoader.getEighthFont(ownerActivity));
                    } else if (position == 8) {
                        previewText.setTypeface(FontLoader.getNinthFont(ownerActivity));
                    } else if (position == 9) {
                        previewText.setTypeface(FontLoader.getTenthFont(ownerActivity));
                    } else if (position == 10) {
                        previewText.setTypeface(FontLoader.getEleventhFont(ownerActivity));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Captures the preview's text from the layout before the user types anything.
            defaultText = previewText.getText().toString();

            sizeSeekBar = findViewById(R.id.size);
            // Progress is used directly as the text size in sp, so sizes run from 0 to 70 and
            // start at 30.
            sizeSeekBar.setMax(70);
            sizeSeekBar.setProgress(30);
            sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    textSize = progress;
                    previewText.setTextSize(textSize);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            gradientButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shader is sized from the preview's current on-screen size, so it spans
                    // the text as it is laid out right now.
                    textWidth = previewText.getWidth();
                    textHeight = previewText.getHeight();
                    Point point = new Point(textWidth, textHeight);
                    shaderFactory = new ShaderFactory(ownerActivity, point);
                    // nextInt(3) returns 0, 1 or 2, so each of the three shaders is chosen with
                    // equal chance.
                    int select = random.nextInt(3);
                    if (select == 0) {
                        textShader = shaderFactory.firstShader();
                        // Each branch resets the preview to the text last stored by
                        // applyEnteredText.
                        previewText.setText(enteredText);
                    } else if (select == 1) {
                        textShader = shaderFactory.secondShader();
                        previewText.setText(enteredText);
                    } else {
                        textShader = shaderFactory.thirdShader();
                        previewText.setText(enteredText);
                    }
                    // The preview gets a software layer before its paint receives the shader.
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    previewText.getPaint().setShader(textShader);
                }
            });

            maskRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // Normal removes any mask filter; emboss and deboss share ambient 0.8 and blur
                    // radius 7 and differ only in light direction and specular value.
                    if (checkedId == R.id.rb_normal) {
                        previewText.getPaint().setMaskFilter(null);
                    } else if (checkedId == R.id.rb_emboss) {
                        EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{1, 5, 1}, 0.8f, 8, 7);
                        previewText.getPaint().setMaskFilter(embossMaskFilter);
                    } else if (checkedId == R.id.rb_deboss) {
                        EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(new float[]{0, -1, 0.5f}, 0.8f, 13, 7);
                        previewText.getPaint().setMaskFilter(embossMaskFilter);

                    }
                }
            });

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dailog_close:
                    // Snapshots the text container, cropped to its visible pixels, and turns it
                    // into a sticker before dismissing, so the sticker keeps whatever font, size,
                    // shader and mask the container showed.
                    textBitmap = captureView(textContainer);
                    addTextSticker();
                    dismiss();
                    break;
                case R.id.ed_done:
                    // Empty input only shows an error on the field, and the dialog stays in its
                    // typing state.
                    if (textInput.getText().toString().isEmpty()) {
                        textInput.setError("Please Enter Text");
                    } else {
                        // Hides the keyboard, swaps the input layer for the styling controls and
                        // the close button, then copies the text into the preview.
                        InputMethodManager inputMethodManager = (InputMethodManager) ownerActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(doneButton.getWindowToken(), 0);
                        editLayer.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);
                        settingsLayout.setVisibility(View.VISIBLE);
                        applyEnteredText();
                    }
                    break;
                case R.id.edittxt:
                    // Returns to typing by showing the input layer and hiding the close button and
                    // styling controls, the reverse of done.
                    editLayer.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                    settingsLayout.setVisibility(View.GONE);
                    break;
                case R.id.colorpic:
                    // The picker opens only when the preview already has text.
                    if (previewText.getText().toString().isEmpty()) {
                        Toast.makeText(ownerActivity, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG).show();
                    } else {
                        showColorPicker();
                    }
                    break;
            }
        }

    }

    /**
     * Fills fonts with eleven typefaces in a fixed order, and the spinner's position chain depends
     * on that order.
     */
    private void loadFonts() {

        fonts = new ArrayList<>();

        fonts.add(FontLoader.getFirstFont(getApplicationContext()));

        fonts.add(FontLoader.getSecondFont(getApplicationContext()));

        fonts.add(FontLoader.getThirdFont(getApplicationContext()));

        fonts.add(FontLoader.getFourthFont(getApplicationContext()));

        fonts.add(FontLoader.getFifthFont(getApplicationContext()));

        fonts.add(FontLoader.getSixthFont(getApplicationContext()));

        fonts.add(FontLoader.getSeventhFont(getApplicationContext()));

        fonts.add(FontLoader.getEighthFont(getApplicationContext()));

        fonts.add(FontLoader.getNinthFont(getApplicationContext()));

        fonts.add(FontLoader.getTenthFont(getApplicationContext()));

        fonts.add(FontLoader.getEleventhFont(getApplicationContext()));

    }

    private void showColorPicker() {
        // The picker opens with the selectedColor field; the OK callback's parameter of the same
        // name shadows it, so that callback does not change the field.
        ColorPickerDialogBuilder.with(this).initialColor(selectedColor).wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
            }
        })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        // The mask filter and shader are cleared because a paint's shader takes
                        // precedence over its color, so the picked color would not show while a
                        // shader remained.
                        previewText.getPaint().setMaskFilter(null);
                        previewText.getPaint().setShader(null);
                        previewText.setTextColor(selectedColor);

                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null) {
                                    continue;
                                }
                                if (sb == null) {
                                    sb = new StringBuilder("Color List:");
                                }
                                sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                            }
                        }
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).showColorEdit(true).setColorEditTextColor(getResources().getColor(R.color.colorPrimary)).build().show();

    }

    /**
     * Stores the text in enteredText so the gradient button can restore it, then empties the input
     * so the next edit starts blank.
     */
    private void applyEnteredText() {
        enteredText = textInput.getText().toString();
        previewText.setText(textInput.getText().toString());
        textInput.getText().clear();
    }

    /**
     * Wired the same way as addSticker, but the StickerView shows textBitmap, so the text
     * container has to be captured first.
     */
    private void addTextSticker() {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(textBitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(sticker);
                imageContainer.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                activeSticker.setInEdit(false);
                activeSticker = stickerView;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView view) {
                int currentIndex = stickerViews.indexOf(view);
                if (currentIndex != stickerViews.size() - 1) {
                    StickerView sticker = (StickerView) stickerViews.remove(currentIndex);
                    stickerViews.add(stickerViews.size(), sticker);
                }
            }
        });

        imageContainer.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker);
        setActiveSticker(sticker);
    }

    /**
     * Its listener starts a new load after each close, so another ad can be ready for the next tap
     * on Next.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    private void loadInterstitialAd() {
        // Each call starts a fresh load request with default AdRequest settings.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        // Shows only an ad that has finished loading; a missing or still-loading ad is skipped and
        // not retried here.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}
