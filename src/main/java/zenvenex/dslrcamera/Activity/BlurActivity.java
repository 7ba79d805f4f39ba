/*
 * Lets the user blur the image held in EditingActivity.sourceBitmap in one of three ways and then
 * writes the result back there. The Gaussian and pixelate panels each add a BrushDrawView, built
 * from the source, into a frame beside an image view that shows a processed copy. The
 * radial/linear panel shows a fully blurred copy with a feathered transparent hole at the last
 * touch point; the hole is a circle or a horizontal band. The blurred copies for that panel are
 * built off the UI thread by BlurTask, which renders the selected style first and all five styles
 * on its first run. The chosen style is saved in SharedPreferences, so relaunches, BlurTask and
 * onTouch all read the same choice. Top tabs choose which panel is visible, and Done hides the
 * controls, snapshots the container, trims transparent borders and finishes.
 */
package zenvenex.dslrcamera.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.View.BitmapBlurUtil;
import zenvenex.dslrcamera.View.BrushDrawView;
import zenvenex.dslrcamera.View.GpuFilterRunner;
import zenvenex.dslrcamera.View.RadialBlurRenderer;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * One instance handles every click, the radius and transparency seek bars, and touches on the
 * overlay image, so onClick and onProgressChanged both dispatch on view id.
 */
public class BlurActivity extends AppCompatActivity implements OnClickListener, OnTouchListener, SeekBar.OnSeekBarChangeListener {

    private RelativeLayout                   container, radialView, blurView, pixelateView;
    private RelativeLayout                   completeImageLayout;
    private ImageView backButton, doneButton, radialBlurIcon, pixelBlurIcon, simpleBlurIcon, linearBlurIcon;
    private TextView pixelBlurLabel, radialBlurLabel, simpleBlurLabel, linearBlurLabel;
    private LinearLayout                     simpleBlurButton, linearBlurButton, radialSeekPanel, pixelBlurButton, radialBlurButton, radialFooter;
    /**
     * Static, so shared across instances; readScreenSize fills them from the display metrics, and
     * drawRadialOverlay uses screenWidth to size the feather on the hole's edge.
     */
    static float                             screenWidth, screenHeight;
    /**
     * Static copy of the most recent radial-panel result, assigned in transitionSingle and
     * showBlurResult.
     */
    static Bitmap                            sharedBitmap;
    /**
     * currentBitmap is the selected result rescaled to the source size, and it is what
     * drawRadialOverlay paints around the hole; the five style results stay null until BlurTask
     * fills them.
     */
    Bitmap                                   currentBitmap, lastBitmap, simpleResult, lineResult, glassResult, boxResult, pixelResult;
    Boolean                                  hasTouched           = false;
    /**
     * overlayImage carries the blurred layer with its hole, and showBlurResult gives
     * radialImageView the unblurred source.
     */
    private ImageView                        overlayImage, radialCompareImage, radialTypeImage, radialImageView, radialPreview1, radialPreview2, radialPreview3, radialPreview4, radialPreview5;
    private SeekBar radialSeekBar, overlayTransparencySeekBar;
    private Bitmap                           originalCopy, originalBitmap, sourceBitmap;
    /**
     * Parallel arrays: blurButtons[i] and blurLabels[i] belong to the same style tab, and
     * highlightTab relies on this.
     */
    private View[]                           blurButtons          = new View[5];
    private TextView[]                       blurLabels           = new TextView[5];
    private Paint                            solidPaint, dashedPaint;
    /**
     * initRadialViews recomputes sampleDivisor as overlayBaseAlpha + 1, which is 2, before
     * computeRadiusRatio divides by it; overlayBaseAlpha is also added to the transparency bar's
     * progress.
     */
    int                                      sampleDivisor        = 4, overlayBaseAlpha = 1;
    /**
     * Starts as half the shorter image side from computeRadiusRatio, but every drawRadialOverlay
     * call replaces it with a tenth of the screen width.
     */
    float                                    blurRadius           = 60;
    int                                      imageWidth           = 0, imageHeight = 0;
    /**
     * radialRadius is the hole radius in overlay pixels; the default of 250 applies only until the
     * first BlurTask result sets it from the image height.
     */
    int                                      radialRadius         = 250, overlayAlpha = 0;
    /**
     * Last touch point on the overlay; both values stay 0 until the first BlurTask result centres
     * them on the image.
     */
    float                                    touchX               = 0, touchY = 0;
    /**
     * needsAsyncLoad stays false while a BlurTask is running, so no second task starts;
     * needsRender is true until one task has built all five styles; firstLoad gates the one-time
     * radial setup in showBlurResult.
     */
    boolean                                  needsAsyncLoad       = true, needsRender = true, firstLoad = true;
    /**
     * Holds "circle" or "linear"; drawRadialOverlay checks only for "linear", so any other value
     * draws a circle.
     */
    private String                           blurShape            = "circle";
    private SharedPreferences.Editor         prefsEditor;
    private SharedPreferences                prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // initViews must finish here, because onResume runs next and touches views from every
        // panel.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        initViews();
    }

    /**
     * Display width in pixels; drawRadialOverlay uses it as the right edge of the linear band
     * instead of the bitmap width.
     */
    private int viewWidth;

    /**
     * Wires the top-level tabs, then builds the blur, pixelate and radial panels in that order;
     * initRadialViews starts BlurTask, so the other panels exist before its result arrives.
     */
    private void initViews() {
        pixelBlurLabel = findViewById(R.id.ttpixalblur);

        radialBlurLabel = findViewById(R.id.tt_redailblur);
        linearBlurLabel = findViewById(R.id.tt_linerablur);
        simpleBlurLabel = findViewById(R.id.ttsimoleblur);

        simpleBlurIcon = findViewById(R.id.simpleblur);
        radialBlurIcon = findViewById(R.id.redaialblur);
        linearBlurIcon = findViewById(R.id.linrearblur);
        pixelBlurIcon = findViewById(R.id.pixalblur);

        // Clears all four top tabs to white before marking Simple as active.
        resetTopTabColors();
        simpleBlurIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        simpleBlurLabel.setTextColor(getResources().getColor(R.color.custom_main));

        viewWidth = getResources().getDisplayMetrics().widthPixels;

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        // button to apply the result
        doneButton = findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(this);

        simpleBlurButton = findViewById(R.id.iv_Simpleblur);
        simpleBlurButton.setOnClickListener(this);

        linearBlurButton = findViewById(R.id.iv_Linraerblur);
        linearBlurButton.setOnClickListener(this);

        radialBlurButton = findViewById(R.id.iv_Redialblur);
        radialBlurButton.setOnClickListener(this);

        pixelBlurButton = findViewById(R.id.iv_Pixalblur);
        pixelBlurButton.setOnClickListener(this);

        container = findViewById(R.id.rl_Container);

        initBlurViews();
        initPixelateViews();
        initRadialViews();
    }

    /**
     * Walks the parallel arrays and gives the entry whose view id matches the selected background
     * and accent text, resetting every other entry; an id not in the array leaves all five
     * unselected.
     */
    public void highlightTab(int id) {
        for (int idx = 0; idx < this.blurButtons.length; idx++) {
            if (this.blurButtons[idx].getId() == id) {
                this.blurButtons[idx].setBackgroundResource(R.drawable.new_crop_btn);
                this.blurLabels[idx].setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                this.blurButtons[idx].setBackgroundResource(R.drawable.crop_buttons);
                this.blurLabels[idx].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Builds the radial/linear panel: binds its controls, sizes the drawing area to the source,
     * restores the saved style, and starts BlurTask to produce the blurred layers the overlay
     * needs.
     */
    private void initRadialViews() {
        this.initPaints();

        // Initialize the radial view components
        radialView = findViewById(R.id.radial_view);

        radialImageView = findViewById(R.id.imageView);

        completeImageLayout = findViewById(R.id.complete_image);

        overlayImage = findViewById(R.id.overlay_image);

        radialSeekBar = findViewById(R.id.seekbar);

        radialFooter = findViewById(R.id.radial_footer);

        radialTypeImage = findViewById(R.id.radial_img_Radial_Type);

        radialSeekPanel = findViewById(R.id.radial_Seek_Panel);

        radialPreview1 = findViewById(R.id.img1);
        radialPreview2 = findViewById(R.id.img2);
        radialPreview3 = findViewById(R.id.img3);
        radialPreview4 = findViewById(R.id.img4);
        radialPreview5 = findViewById(R.id.img5);

        blurButtons[0] = findViewById(R.id.imag_blur_line);
        blurButtons[1] = findViewById(R.id.imag_blur_simple);
        blurButtons[2] = findViewById(R.id.imag_blur_glassrine);
        blurButtons[3] = findViewById(R.id.imag_blur_box);
        blurButtons[4] = findViewById(R.id.imag_blur_pixl);

        blurLabels[0] = findViewById(R.id.txtx2);
        blurLabels[1] = findViewById(R.id.txtx1);
        blurLabels[2] = findViewById(R.id.txtx3);
        blurLabels[3] = findViewById(R.id.txtx4);
        blurLabels[4] = findViewById(R.id.txtx5);

        blurButtons[0].setOnClickListener(this);
        blurButtons[1].setOnClickListener(this);
        blurButtons[2].setOnClickListener(this);
        blurButtons[3].setOnClickListener(this);
        blurButtons[4].setOnClickListener(this);

        // Must run before any drawRadialOverlay call, because the feather radius reads
        // screenWidth.
        this.readScreenSize();

        this.overlayTransparencySeekBar = findViewById(R.id.overlay_transparency);
        // The range is 0..254, so progress plus overlayBaseAlpha gives ImageView alpha values from
        // 1 to 255.
        this.overlayTransparencySeekBar.setMax(254);
        // Set before the listener is attached, so no callback fires; the matching alpha is applied
        // by hand below.
        this.overlayTransparencySeekBar.setProgress(170);

        // Get the shared EditingActivity source bitmap
        this.originalBitmap = EditingActivity.sourceBitmap;
        this.originalCopy = originalBitmap;
        // With overlayBaseAlpha at 1 the divisor is 2; for a 1080x720 source, computeRadiusRatio
        // then returns 720 / 2 = 360.
        this.sampleDivisor = overlayBaseAlpha + 1;
        this.blurRadius = this.computeRadiusRatio();

        this.overlayTransparencySeekBar.setOnSeekBarChangeListener(this);

        // Initial overlay transparency
        this.overlayImage.setAlpha(171);

        // Set up drawing area
        this.completeImageLayout.setLayoutParams(new FrameLayout.LayoutParams(originalBitmap.getWidth(), originalBitmap.getHeight(), Gravity.CENTER));

        this.sourceBitmap = EditingActivity.sourceBitmap;

        // Style flags are stored as "yes"/"no" strings under "line", "simple", "glass", "box" and
        // "pixl", and onClick writes exactly one "yes".
        prefsEditor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        prefs = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        String restoredlin = prefs.getString("line", null);
        String restoredsimp = prefs.getString("simple", null);
        String restoredglas = prefs.getString("glass", null);
        String restoredbox = prefs.getString("box", null);

        // A missing "line" key is taken as a first run: Line becomes the selected style and is
        // saved, so BlurTask, started just below, finds it. "pixl" is never read here; when none
        // of the four keys read is "yes", the pixel style is assumed.
        if (restoredlin == null) {
            this.highlightTab(R.id.imag_blur_line);
            prefsEditor.putString("line", "yes");
            prefsEditor.commit();
        } else if (restoredlin.equals("yes")) {
            this.highlightTab(R.id.imag_blur_line);
        } else if (restoredsimp.equals("yes")) {
            this.highlightTab(R.id.imag_blur_simple);
        } else if (restoredglas.equals("yes")) {
            this.highlightTab(R.id.imag_blur_glassrine);
        } else if (restoredbox.equals("yes")) {
            this.highlightTab(R.id.imag_blur_box);
        } else {
            this.highlightTab(R.id.imag_blur_pixl);
        }
        // Starts the background render of the blurred layers; the flag stays false until
        // showBlurResult sets it again, which stops onTouch from starting a second task.
        if (this.needsAsyncLoad) {
            new BlurTask()
                .execute(new String[] { "" });
            this.needsAsyncLoad = false;
        }

        // Touches on the overlay move the hole's centre; see onTouch.
        this.overlayImage.setOnTouchListener(this);

        radialCompareImage=findViewById(R.id.radial_iv_CompareImage);
        radialCompareImage.setImageBitmap(EditingActivity.sourceBitmap);
    }

    private ImageView               blurOriginalImage;
    private BrushDrawView           blurBrushView;
    private SeekBar blurBrushSeek, blurRadiusSeek;
    private LinearLayout            blurFooter, blurBlurButton, blurResetButton, blurBrushButton, brushSizePanel, blurImagePanel;
    private TextView blurResetLabel, blurLabel, blurBrushLabel;
    private ImageView               blurBrushIcon, blurBlurIcon, blurResetIcon;
    private FrameLayout             blurListPanel, blurMainFrame;
    private Bitmap                  blurBitmap;
    private ImageView               blurCompareImage;

    /**
     * Builds the Gaussian blur panel: a BrushDrawView built from the source goes into a frame
     * sized to the source, and blurOriginalImage shows the blurred copy from applyBlurRadius.
     */
    private void initBlurViews() {
        blurView = findViewById(R.id.dslr_View);
        this.blurBitmap = EditingActivity.sourceBitmap;

        blurMainFrame = findViewById(R.id.blur_fl_Main);
        blurBrushView = new BrushDrawView(this, blurBitmap);
        blurMainFrame.setLayoutParams(new FrameLayout.LayoutParams(blurBitmap.getWidth(), blurBitmap.getHeight(), Gravity.CENTER));
        blurMainFrame.addView(blurBrushView);

        blurOriginalImage = findViewById(R.id.blur_iv_Original_Image);
        blurOriginalImage.setImageBitmap(blurBitmap);
        blurOriginalImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        blurCompareImage = findViewById(R.id.blur_iv_CompareImage);
        blurCompareImage.setImageBitmap(blurBitmap);
        blurListPanel = findViewById(R.id.blur_fl_ListPanel);
        brushSizePanel = findViewById(R.id.blur_ll_Brush_Size_Panel);
        blurImagePanel = findViewById(R.id.blur_ll_Blur_Image_Panel);
        blurBrushSeek = findViewById(R.id.blur_seek_Brush_Size);
        blurBrushSeek.setMax(100);
        // Set before the listener is attached, so no size callback fires here.
        blurBrushSeek.setProgress(20);
        blurBrushSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Maps progress 0..100 to brush point sizes 30..130; progress 20 gives 50.
                blurBrushView.setPOINTSIZE(30 + progress);
            }
        });

        blurRadiusSeek = findViewById(R.id.blur_seek_Blur_Radious);
        // A range of 0..25, plus 1 in the listener, gives blur radii from 1 to 26, never 0.
        blurRadiusSeek.setMax(25);
        // Progress 14 matches the applyBlurRadius(15) call at the end of this method; that call is
        // needed because this value is set before the listener exists.
        blurRadiusSeek.setProgress(14);
        blurRadiusSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Re-renders the whole image on the UI thread for every progress step.
                applyBlurRadius(blurRadiusSeek.getProgress() + 1);
            }
        });

        blurFooter = findViewById(R.id.blur_ll_Footer);

        blurBrushButton = findViewById(R.id.blur_iiv_Brush);
        blurBrushButton.setOnClickListener(this);

        blurBlurButton = findViewById(R.id.blur_iiv_Blur);
        blurBlurButton.setOnClickListener(this);

        blurResetButton = findViewById(R.id.blur_iiv_Reset);
        blurResetButton.setOnClickListener(this);

        blurBrushIcon = findViewById(R.id.blur_iv_Brush);
        blurBlurIcon = findViewById(R.id.blur_iv_Blur);
        blurResetIcon = findViewById(R.id.blur_iv_Reset);

        blurBrushLabel = findViewById(R.id.blur_tv_Brush);
        blurLabel = findViewById(R.id.blur_tv_Blur);
        blurResetLabel = findViewById(R.id.blur_tv_Reset);

        // Resets all three footer tabs to white, then marks Brush as active.
        resetBlurTabColors();
        blurBrushIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        blurBrushLabel.setTextColor(getResources().getColor(R.color.custom_main));
        applyBlurRadius(15);
    }

    /**
     * Builds a fresh GPUImage with a Gaussian filter, passes the value to GpuFilterRunner.adjust,
     * then renders blurBitmap through the filter offscreen and shows the copy in
     * blurOriginalImage.
     */
    private void applyBlurRadius(int blurRadius) {
        GPUImage gpuImage = new GPUImage(this);
        GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
        gpuImage.setFilter(filter);
        GpuFilterRunner runner = new GpuFilterRunner(filter);
        runner.adjust(blurRadius);
        gpuImage.requestRender();
        Bitmap blur = gpuImage.getBitmapWithFilterApplied(blurBitmap);
        blurOriginalImage.setImageBitmap(blur);
    }

    private ImageView                         pixelateOriginalImage, pixelateCompareImage;
    private BrushDrawView                     pixelateBrushView;
    private FrameLayout                       pixelateListPanel, pixelateMainFrame;
    private LinearLayout pixelateBrushSizePanel, pixelatePixelPanel;
    private SeekBar pixelateBrushSeek, pixelatePixelSeek;
    private LinearLayout                      pixelateFooter, pixelateBrushButton, pixelatePixelateButton, pixelateResetButton;
    private ImageView                         pixelateBrushIcon, pixelatePixelateIcon, pixelateResetIcon;
    private TextView pixelateBrushLabel, pixelateLabel, pixelateResetLabel;
    private Bitmap                            pixelateBitmap, pixelatedScaled;
    private int                               pixelSize = 50;

    /**
     * Builds the pixelate panel the same way as the blur panel, except that the processed copy is
     * the blocky image from scaleForPixelate and the compare view shows the unprocessed source.
     */
    private void initPixelateViews() {
        pixelateView = findViewById(R.id.pixelate_View);
        this.pixelateBitmap = EditingActivity.sourceBitmap;
        // Must run before pixelateOriginalImage is set below, because it fills pixelatedScaled.
        scaleForPixelate(pixelSize);

        pixelateBrushView = new BrushDrawView(this, pixelateBitmap);

        pixelateMainFrame = findViewById(R.id.pixelate_fl_Main);
        pixelateMainFrame.setLayoutParams(new FrameLayout.LayoutParams(pixelateBitmap.getWidth(), pixelateBitmap.getHeight(), Gravity.CENTER));
        pixelateMainFrame.addView(pixelateBrushView);

        pixelateOriginalImage = findViewById(R.id.pixelate_iv_Original_Image);
        pixelateOriginalImage.setImageBitmap(pixelatedScaled);

        pixelateCompareImage = findViewById(R.id.pixelate_iv_CompareImage);
        pixelateCompareImage.setImageBitmap(pixelateBitmap);

        pixelateListPanel = findViewById(R.id.pixelate_fl_ListPanel);

        pixelateBrushSizePanel = findViewById(R.id.pixelate_ll_Brush_Size_Panel);
        pixelatePixelPanel = findViewById(R.id.pixelate_ll_Pixel_Panel);

        pixelateBrushSeek = findViewById(R.id.pixelate_seek_Brush_Size);
        pixelateBrushSeek.setMax(100);
        pixelateBrushSeek.setProgress(20);
        pixelateBrushSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pixelateBrushView.setPOINTSIZE(30 + progress);
            }
        });

        pixelatePixelSeek = findViewById(R.id.pixelate_seek_Pixel_Size);
        pixelatePixelSeek.setMax(100);
        // Progress 50 is set before the listener is attached; the initial image comes from the
        // scaleForPixelate(50) call above instead.
        pixelatePixelSeek.setProgress(50);
        pixelatePixelSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverts the bar so that more progress means fewer, larger cells: progress 0
                // gives a 120x120 grid, 50 gives 70 and 100 gives 20. This local shadows the
                // pixelSize field, which is not updated.
                int pixelSize = 20 + Math.abs(progress - 100);
                scaleForPixelate(pixelSize);
                pixelateOriginalImage.setImageBitmap(pixelatedScaled);
            }
        });

        pixelateFooter = findViewById(R.id.pixelate_ll_Footer);

        pixelateBrushButton = findViewById(R.id.pixelate_iiv_Brush);
        pixelateBrushButton.setOnClickListener(this);

        pixelatePixelateButton = findViewById(R.id.pixelate_iiv_Pixelate);
        pixelatePixelateButton.setOnClickListener(this);

        pixelateResetButton = findViewById(R.id.pixelate_iiv_Reset);
        pixelateResetButton.setOnClickListener(this);

        pixelateBrushIcon = findViewById(R.id.pixelate_iv_Brush);
        pixelatePixelateIcon = findViewById(R.id.pixelate_iv_Pixelate);
        pixelateResetIcon = findViewById(R.id.pixelate_iv_Reset);

        pixelateBrushLabel = findViewById(R.id.pixelate_tv_Brush);
        pixelateLabel = findViewById(R.id.pixelate_tv_Pixelate);
        pixelateResetLabel = findViewById(R.id.pixelate_tv_Reset);

        resetPixelateTabColors();
        pixelateBrushIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        pixelateBrushLabel.setTextColor(getResources().getColor(R.color.custom_main));
    }

    private void resetPixelateTabColors() {
        pixelateResetIcon.setColorFilter(getResources().getColor(R.color.white));
        pixelateBrushIcon.setColorFilter(getResources().getColor(R.color.white));
        pixelatePixelateIcon.setColorFilter(getResources().getColor(R.color.white));

        pixelateLabel.setTextColor(getResources().getColor(R.color.white));
        pixelateBrushLabel.setTextColor(getResources().getColor(R.color.white));
        pixelateResetLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Shrinks the source to a pixelSize-square grid and stretches it back to full size, both
     * without filtering, so each grid cell becomes one flat block. Aspect ratio is ignored, so a
     * 1000x500 image at 50 gets blocks of 20x10 pixels.
     */
    private void scaleForPixelate(int pixelSize) {
        Bitmap scaleDown = Bitmap.createScaledBitmap(pixelateBitmap, pixelSize, pixelSize, false);
        pixelatedScaled = Bitmap.createScaledBitmap(scaleDown, pixelateBitmap.getWidth(), pixelateBitmap.getHeight(), false);
    }

    /**
     * Guide-line paints for the overlay: a 10 px solid white stroke and a 7 px white stroke dashed
     * 20 on, 25 off. hideEditPanels makes both transparent before capture, and showPanelsOnResume
     * restores white.
     */
    private void initPaints() {
        this.solidPaint = new Paint();
        solidPaint.setStrokeWidth(10);
        solidPaint.setStyle(Style.STROKE);
        solidPaint.setColor(Color.WHITE);

        this.dashedPaint = new Paint();
        dashedPaint.setStrokeWidth(7);
        dashedPaint.setStyle(Style.STROKE);
        dashedPaint.setColor(Color.WHITE);
        dashedPaint.setPathEffect(new DashPathEffect(new float[] { 20, 25 }, 0));
    }

    /**
     * Returns the shorter side of originalBitmap divided by sampleDivisor, using integer division;
     * a square image takes the width. With no bitmap it falls back to the last stored imageHeight,
     * which is 0 if never set, and logs.
     */
    private float computeRadiusRatio() {
        if (this.originalBitmap != null) {

            imageWidth = this.originalBitmap.getWidth();
            imageHeight = this.originalBitmap.getHeight();
            if (imageWidth > imageHeight) {
                blurRadius = imageHeight / sampleDivisor;
            } else if (imageHeight > imageWidth) {
                blurRadius = imageWidth / sampleDivisor;
            } else if (imageHeight == imageWidth) {
                blurRadius = imageWidth / sampleDivisor;
            }

        } else {
            blurRadius = imageHeight / sampleDivisor;
            Log.e("complete else  <200 , w=" + imageWidth, "h=" + imageHeight);
        }
        return blurRadius;
    }

    /**
     * Renders the overlay and shows it in overlayImage: a copy of currentBitmap with a feathered
     * transparent hole at the touch point, either a circle or a full-width band, plus white guide
     * lines. currentBitmap must already hold a result, and the method returns currentBitmap
     * unchanged.
     */
    private Bitmap drawRadialOverlay(int radius, float touchX, float touchY) {

        this.radialRadius = radius;
        // Half-height of the linear band; radius 250 gives 155, so the band runs from touchY - 155
        // to touchY + 155.
        int linearBandWidth = this.radialRadius / 2 + 30;
        // Feather size for the hole's edge; a 1080 px wide screen gives 108.
        this.blurRadius = this.screenWidth / 10.0f;
        Bitmap overlay = Bitmap.createBitmap(this.currentBitmap.getWidth(), this.currentBitmap.getHeight(), Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlay);

        // Configure the "hole" paint
        Paint transparentPaint = new Paint();
        transparentPaint.setStyle(Style.FILL);
        // The mask filter blurs the shape's edge, so the hole fades in instead of cutting sharply.
        transparentPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, Blur.NORMAL));
        transparentPaint.setAntiAlias(true);

        // Create the touched path
        Path radialPath = new Path();
        if (this.blurShape.equals("linear")) {
            radialPath.addRect(0, touchY - linearBandWidth, viewWidth, touchY + linearBandWidth, Direction.CW);
        } else {
            radialPath.addCircle(touchX, touchY, this.radialRadius, Direction.CW);
        }

        // Show the icon of the current blur shape
        if (this.blurShape.equals("linear")) {
            radialTypeImage.setImageResource(R.drawable.blur_linear);
        } else {
            radialTypeImage.setImageResource(R.drawable.blur_radial);
        }

        // Paints the shape opaque into the empty overlay; this only marks where the hole goes.
        overlayCanvas.drawPath(radialPath, transparentPaint);

        // Draw the interior
        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        transparentPaint.setMaskFilter(null);
        overlayCanvas.drawBitmap(this.currentBitmap, 0, 0, transparentPaint);

        // Draw the guide outlines
        if (this.blurShape.equals("linear")) {
            overlayCanvas.drawLine(0, touchY - linearBandWidth + 15, viewWidth, touchY - linearBandWidth + 15, this.solidPaint);
            overlayCanvas.drawLine(0, touchY + linearBandWidth - 15, viewWidth, touchY + linearBandWidth - 15, this.solidPaint);
            overlayCanvas.drawLine(0, touchY - linearBandWidth - 30, viewWidth, touchY - linearBandWidth - 30, this.dashedPaint);
            overlayCanvas.drawLine(0, touchY + linearBandWidth + 30, viewWidth, touchY + linearBandWidth + 30, this.dashedPaint);
        } else {
            overlayCanvas.drawCircle(touchX, touchY, this.radialRadius - 30, this.solidPaint);
            overlayCanvas.drawCircle(touchX, touchY, this.radialRadius + 30, this.dashedPaint);
        }

        // Draw the final overlay
        this.overlayImage.setImageBitmap(overlay);

        return this.currentBitmap;
    }

    public void readScreenSize() {

        // Copies the display size into the static fields.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    private Bitmap captureView(View view) {
        // Draws the view and its children into a new ARGB bitmap of the view's current size, then
        // trims fully transparent borders; the view must already be laid out with a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return cropToOpaque(bitmap);
    }

    Bitmap cropToOpaque(Bitmap bmp) {
        // Reads every pixel to find the bounding box of those with alpha above 0. If the opaque
        // pixels occupy only x 10..109 and y 20..69, the result is a 100x50 subset at (10, 20); an
        // all-transparent bitmap returns null.
        int minx = bmp.getWidth();
        int miny = bmp.getHeight();
        int maxx = -1;
        int maxy = -1;
        for (int y = 0; y < bmp.getHeight(); y++)
            for (int x = 0; x < bmp.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int, and the mask removes the sign extension
                // left by the shift.
                int alpha = (bmp.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) // pixel is not 100% transparent
                {
                    if (x < minx)
                        minx = x;
                    if (x > maxx)
                        maxx = x;
                    if (y < miny)
                        miny = y;
                    if (y > maxy)
                        maxy = y;
                }
            }
        // The bounds start inverted (the minimum at the size, the maximum at -1), so they stay
        // inverted only when no pixel qualified.
        if ((maxx < minx) || (maxy < miny))
            return null; // Bitmap is entirely transparent
            // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(bmp, minx, miny, (maxx - minx) + 1, (maxy - miny) + 1);
    }

    Bitmap cropToOpaqueBounds(Bitmap original) {
        // Same bounding-box scan as cropToOpaque, row by row; on Done it runs again on the already
        // trimmed capture and finds the same bounds.
        int xmin = original.getWidth(), xmax = -1, ymin = original.getHeight(), ymax = -1;
        for (int i = 0; i < original.getHeight(); i++) {
            for (int j = 0; j < original.getWidth(); j++) {
                if (((original.getPixel(j, i) >> 24) & 0xff) > 0) { // found a non-transparent pixel
                    if (j < xmin)
                        xmin = j;
                    if (j > xmax)
                        xmax = j;
                    if (i < ymin)
                        ymin = i;
                    if (i > ymax)
                        ymax = i;
                }
            }
        }
        if ((xmax < xmin) || (ymax < ymin)) {
            return null;
        }

        return Bitmap.createBitmap(original, xmin, ymin, xmax - xmin + 1, ymax - ymin + 1);
    }

    @Override
    public void onClick(View v) {
        // Slides a panel up from 200 px below its place; like fadeIn, it is built on each click
        // and only the cases that use it start it.
        TranslateAnimation slide_up = new TranslateAnimation(0, 0, 200, 0);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);

        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        switch (v.getId()) {
            case R.id.buttonDone:
                // Hides the controls and redraws the overlay with transparent guides first, so the
                // snapshot holds only the image layers.
                this.hideEditPanels();
                // Writes the result into the shared static that the editing screen reads; Back
                // leaves it untouched.
                EditingActivity.sourceBitmap = this.captureView(this.container);
                EditingActivity.sourceBitmap = this.cropToOpaqueBounds(EditingActivity.sourceBitmap);

                this.finish();
                break;

            case R.id.iv_back:
                this.finish();
                break;

            // Shows the brush-size bar in the blur panel and hides the radius bar.
            case R.id.blur_iiv_Brush:
                resetBlurTabColors();
                blurBrushIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                blurBrushLabel.setTextColor(getResources().getColor(R.color.custom_main));

                brushSizePanel.setVisibility(View.VISIBLE);
                blurImagePanel.setVisibility(View.GONE);

                slide_up.setDuration(500);
                slide_up.setFillAfter(true);
                blurListPanel.startAnimation(slide_up);
                break;

            case R.id.blur_iiv_Blur:
                resetBlurTabColors();
                blurBlurIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                blurLabel.setTextColor(getResources().getColor(R.color.custom_main));

                brushSizePanel.setVisibility(View.GONE);
                blurImagePanel.setVisibility(View.VISIBLE);

                slide_up.setDuration(500);
                slide_up.setFillAfter(true);
                blurListPanel.startAnimation(slide_up);
                break;

            // Restores the blur defaults: radius 15 is re-rendered directly. Setting the seek bars
            // now fires their listeners whenever the value changes, so the brush size returns to
            // 50 and radius 15 is applied again.
            case R.id.blur_iiv_Reset:
                resetBlurTabColors();
                blurResetIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                blurResetLabel.setTextColor(getResources().getColor(R.color.custom_main));
                blurListPanel.setBackgroundColor(Color.TRANSPARENT);
                brushSizePanel.setVisibility(View.INVISIBLE);
                blurImagePanel.setVisibility(View.GONE);
                applyBlurRadius(15);
                blurBrushSeek.setProgress(20);
                blurRadiusSeek.setProgress(14);
                blurBrushView.reset();
                break;
            // Each style tab saves itself as the only "yes" flag, so the choice survives a
            // relaunch and steers BlurTask and onTouch; it then shows the result BlurTask already
            // computed.
            case R.id.imag_blur_simple:
                this.highlightTab(R.id.imag_blur_simple);
                prefsEditor.putString("simple", "yes");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                this.setPreviewBitmap(this.simpleResult);
                break;

            case R.id.imag_blur_line:
                this.highlightTab(R.id.imag_blur_line);

                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "yes");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                this.setPreviewBitmap(this.lineResult);
                break;

            case R.id.imag_blur_glassrine:
                this.highlightTab(R.id.imag_blur_glassrine);

                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "yes");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                this.setPreviewBitmap(this.glassResult);
                break;

            case R.id.imag_blur_box:
                this.highlightTab(R.id.imag_blur_box);

                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "yes");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                this.setPreviewBitmap(this.boxResult);
                break;

            case R.id.imag_blur_pixl:
                this.highlightTab(R.id.imag_blur_pixl);

                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "yes");
                prefsEditor.commit();
                this.setPreviewBitmap(this.pixelResult);
                break;

            // Same show/hide as the blur panel's Brush tab, for the pixelate panel.
            case R.id.pixelate_iiv_Brush:
                resetPixelateTabColors();
                pixelateBrushIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                pixelateBrushLabel.setTextColor(getResources().getColor(R.color.custom_main));

                pixelateBrushSizePanel.setVisibility(View.VISIBLE);
                pixelatePixelPanel.setVisibility(View.GONE);

                slide_up.setDuration(500);
                slide_up.setFillAfter(true);
                pixelateListPanel.startAnimation(slide_up);
                break;

            case R.id.pixelate_iiv_Pixelate:
                resetPixelateTabColors();
                pixelatePixelateIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                pixelateLabel.setTextColor(getResources().getColor(R.color.custom_main));

                pixelateBrushSizePanel.setVisibility(View.GONE);
                pixelatePixelPanel.setVisibility(View.VISIBLE);

                slide_up.setDuration(500);
                slide_up.setFillAfter(true);
                pixelateListPanel.startAnimation(slide_up);
                break;

            case R.id.pixelate_iiv_Reset:
                resetPixelateTabColors();
                pixelateResetIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                pixelateResetLabel.setTextColor(getResources().getColor(R.color.custom_main));
                pixelateListPanel.setBackgroundColor(Color.TRANSPARENT);
                pixelateBrushSizePanel.setVisibility(View.INVISIBLE);
                pixelatePixelPanel.setVisibility(View.GONE);
                // The reset uses 50 cells, which seek progress 70 maps to through 20 +
                // |progress - 100|.
                scaleForPixelate(50);
                pixelateOriginalImage.setImageBitmap(pixelatedScaled);
                // The listeners are attached by now, so these calls return the brush size to 50,
                // and pixel progress 70 re-renders the 50-cell grid.
                pixelateBrushSeek.setProgress(20);
                pixelatePixelSeek.setProgress(70);
                pixelateBrushView.reset();
                break;

            case R.id.iv_Simpleblur:

                // Each top tab hides all three panels, highlights itself, shows one panel and
                // fades the container in.
                this.resetTopTabColors();
                this.hideOtherPanels();
                simpleBlurIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                simpleBlurLabel.setTextColor(getResources().getColor(R.color.custom_main));

                blurView.setVisibility(View.VISIBLE);

                container.startAnimation(fadeIn);
                break;

            case R.id.iv_Pixalblur:

                this.resetTopTabColors();
                this.hideOtherPanels();
                pixelBlurIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                pixelBlurLabel.setTextColor(getResources().getColor(R.color.custom_main));

                pixelateView.setVisibility(View.VISIBLE);

                container.startAnimation(fadeIn);
                break;

            case R.id.iv_Redialblur:
                // Radial and Linear share radialView and differ only in blurShape; the overlay is
                // redrawn at once so the new shape shows.
                this.resetTopTabColors();
                this.hideOtherPanels();
                radialBlurIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                radialBlurLabel.setTextColor(getResources().getColor(R.color.custom_main));

                radialView.setVisibility(View.VISIBLE);

                this.blurShape = "circle";
                this.drawRadialOverlay(radialRadius, this.touchX, this.touchY);
                container.startAnimation(fadeIn);
                break;

            case R.id.iv_Linraerblur:

                this.resetTopTabColors();
                this.hideOtherPanels();
                linearBlurIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                linearBlurLabel.setTextColor(getResources().getColor(R.color.custom_main));

                radialView.setVisibility(View.VISIBLE);

                this.blurShape = "linear";
                this.drawRadialOverlay(radialRadius, this.touchX, this.touchY);
                container.startAnimation(fadeIn);
                break;
        }
    }

    private void hideEditPanels() {
        // Prepares for capture: hides every control panel, then makes both guide paints
        // transparent before the redraw, so the hole stays but the lines disappear.
        this.listPanelHide();
        this.radialFooter.setVisibility(View.GONE);
        this.solidPaint.setColor(Color.TRANSPARENT);
        this.dashedPaint.setColor(Color.TRANSPARENT);
        this.drawRadialOverlay(radialRadius, this.touchX, this.touchY);
    }

    private void listPanelHide() {
        // Hides the footers and slide-up panels of all three edit panels.
        blurListPanel.setVisibility(View.GONE);
        blurListPanel.setBackgroundColor(Color.TRANSPARENT);
        brushSizePanel.setVisibility(View.GONE);
        blurImagePanel.setVisibility(View.GONE);
        blurFooter.setVisibility(View.GONE);

        pixelateListPanel.setVisibility(View.GONE);
        pixelateListPanel.setBackgroundColor(Color.TRANSPARENT);
        pixelateBrushSizePanel.setVisibility(View.GONE);
        pixelatePixelPanel.setVisibility(View.GONE);
        pixelateFooter.setVisibility(View.GONE);

        radialSeekPanel.setVisibility(View.GONE);
        radialFooter.setVisibility(View.GONE);
    }

    private void hideOtherPanels() {
        radialView.setVisibility(View.GONE);
        blurView.setVisibility(View.GONE);
        pixelateView.setVisibility(View.GONE);
    }

    private void resetBlurTabColors() {
        blurBrushIcon.setColorFilter(getResources().getColor(R.color.white));
        blurBlurIcon.setColorFilter(getResources().getColor(R.color.white));
        blurResetIcon.setColorFilter(getResources().getColor(R.color.white));

        blurBrushLabel.setTextColor(getResources().getColor(R.color.white));
        blurLabel.setTextColor(getResources().getColor(R.color.white));
        blurResetLabel.setTextColor(getResources().getColor(R.color.white));
    }

    private void resetTopTabColors() {
        simpleBlurIcon.setColorFilter(getResources().getColor(R.color.white));
        radialBlurIcon.setColorFilter(getResources().getColor(R.color.white));
        linearBlurIcon.setColorFilter(getResources().getColor(R.color.white));
        pixelBlurIcon.setColorFilter(getResources().getColor(R.color.white));
        radialBlurLabel.setTextColor(getResources().getColor(R.color.white));
        simpleBlurLabel.setTextColor(getResources().getColor(R.color.white));
        linearBlurLabel.setTextColor(getResources().getColor(R.color.white));
        pixelBlurLabel.setTextColor(getResources().getColor(R.color.white));

    }

    private void setPreviewBitmap(Bitmap bit) {

        // Sends the chosen style's result on to the overlay.
        this.transitionSingle(bit);
    }

    private void transitionSingle(Bitmap resultBitmap) {
        // Records the result in currentBitmap, lastBitmap and sharedBitmap. It then replaces
        // currentBitmap with a copy rescaled, without filtering, to the source size, and redraws
        // the hole at the last touch point.
        currentBitmap = resultBitmap;
        lastBitmap = resultBitmap;
        sharedBitmap = resultBitmap;
        currentBitmap = Bitmap.createScaledBitmap(resultBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), false);
        overlayImage.setImageBitmap(currentBitmap);
        this.drawRadialOverlay(radialRadius, touchX, touchY);
    }

    private Bitmap createGlassBlur() {
        // Gaussian blur of sourceBitmap through GPUImage with GpuFilterRunner.adjust(100); called
        // from BlurTask's background method.
        GPUImage gpuImage = new GPUImage(this);
        GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
        gpuImage.setFilter(filter);
        GpuFilterRunner runner = new GpuFilterRunner(filter);
        runner.adjust(100);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
    }

    private Bitmap createBoxBlur() {
        // Same pipeline as createGlassBlur, with a box blur filter.
        GPUImage gpuImage = new GPUImage(this);
        GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
        gpuImage.setFilter(filter);
        GpuFilterRunner runner = new GpuFilterRunner(filter);
        runner.adjust(100);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
    }

    private Bitmap createPixelBlur() {
        // Same pipeline, with a pixelation filter and an adjust value of 10.
        GPUImage gpuImage = new GPUImage(this);
        GPUImagePixelationFilter filter = new GPUImagePixelationFilter();
        gpuImage.setFilter(filter);
        GpuFilterRunner runner = new GpuFilterRunner(filter);
        runner.adjust(10);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Radius bar: progress becomes the hole radius directly and the overlay is redrawn.
        // Transparency bar: alpha is 1 + progress, so 0..254 gives 1..255 and the overlay never
        // becomes fully invisible.
        switch (seekBar.getId()) {
        case R.id.seekbar:
            this.radialRadius = progress;
            this.drawRadialOverlay(radialRadius, this.touchX, this.touchY);
            break;

        case R.id.overlay_transparency:
            this.overlayAlpha = this.overlayBaseAlpha + progress;
            this.overlayImage.setAlpha(this.overlayAlpha);
            Log.e("overlay_transparency", "" + this.radialRadius);
            break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /* ASYNC RADIALDBLURVIEW */
    private class BlurTask extends AsyncTask {

        /**
         * Shown in onPreExecute on the UI thread and dismissed in showBlurResult once the layers
         * are ready.
         */
        ProgressDialog progressDialog;
        /**
         * Holds whichever style result generateBlurResult picked.
         */
        Bitmap         result;

        @Override
        protected Bitmap doInBackground(Object[] params) {
            // The single empty-string parameter that callers pass is never read by
            // generateBlurResult.
            return this.generateBlurResult((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // onPostExecute runs on the UI thread, so showBlurResult may touch views.
            this.showBlurResult((Bitmap) result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(BlurActivity.this);
            progressDialog.setMessage(BlurActivity.this.getResources().getString(R.string.plzwait));
            Log.e("22", "22");
            progressDialog.show();
        }

        /**
         * A missing key reads as "No name defined" and so counts as not selected. The first "yes"
         * in the order simple, line, glass, box wins, and anything else falls to pixel. The
         * selected style is re-rendered on every run; the other four are built only on the first
         * run, while needsRender is true.
         */
        protected Bitmap generateBlurResult(String... params) {
            String restoredsimp = prefs.getString("simple", "No name defined");
            String restoredlin = prefs.getString("line", "No name defined");
            String restoredglas = prefs.getString("glass", "No name defined");
            String restoredbox = prefs.getString("box", "No name defined");

            if (restoredsimp.equals("yes")) {
                simpleResult = BitmapBlurUtil.blur(sourceBitmap, 1, 60);
                result = simpleResult;
                if (needsRender) {
                    lineResult = RadialBlurRenderer.render(sourceBitmap, touchX, touchY, 0.02f);
                    glassResult = createGlassBlur();
                    boxResult = createBoxBlur();
                    pixelResult = createPixelBlur();
                    needsRender = false;
                }
            } else if (restoredlin.equals("yes")) {
                // The line style depends on the touch point; if either coordinate is still 0, it
                // is rendered around the bitmap centre instead, for example (540, 360) for a
                // 1080x720 source.
                if (touchX != 0 && touchY != 0)
                    lineResult = RadialBlurRenderer.render(sourceBitmap, touchX, touchY, 0.02f);
                else
                    lineResult = RadialBlurRenderer.render(sourceBitmap, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2, 0.02f);
                result = lineResult;
                if (needsRender) {
                    simpleResult = BitmapBlurUtil.blur(sourceBitmap, 1, 60);
                    glassResult = createGlassBlur();
                    boxResult = createBoxBlur();
                    pixelResult = createPixelBlur();
                    needsRender = false;
                }

            } else if (restoredglas.equals("yes")) {
                glassResult = createGlassBlur();
                result = glassResult;
                if (needsRender) {
                    simpleResult = BitmapBlurUtil.blur(sourceBitmap, 1, 60);
                    lineResult = RadialBlurRenderer.render(sourceBitmap, touchX, touchY, 0.02f);
                    boxResult = createBoxBlur();
                    pixelResult = createPixelBlur();
                    needsRender = false;
                }

            } else if (restoredbox.equals("yes")) {

                boxResult = createBoxBlur();
                result = boxResult;
                if (needsRender) {
                    simpleResult = BitmapBlurUtil.blur(sourceBitmap, 1, 60);
                    lineResult = RadialBlurRenderer.render(sourceBitmap, touchX, touchY, 0.02f);
                    glassResult = createGlassBlur();
                    pixelResult = createPixelBlur();
                    needsRender = false;
                }
            } else {
                pixelResult = createPixelBlur();
                result = pixelResult;
                if (needsRender) {
                    simpleResult = BitmapBlurUtil.blur(sourceBitmap, 1, 60);
                    lineResult = RadialBlurRenderer.render(sourceBitmap, touchX, touchY, 0.02f);
                    glassResult = createGlassBlur();
                    boxResult = createBoxBlur();
                    needsRender = false;
                }
            }

            return result;
        }

        protected void showBlurResult(Bitmap result) {
            // Dismisses the dialog and shows the result rescaled to the source size. The first
            // result also sets up the radial controls and centres the hole; later results only
            // redraw the hole. Setting needsAsyncLoad back to true lets onTouch start another
            // task.
            progressDialog.dismiss();
            currentBitmap = result;
            lastBitmap = result;
            sharedBitmap = result;
            currentBitmap = Bitmap.createScaledBitmap(result, originalBitmap.getWidth(), originalBitmap.getHeight(), false);
            overlayImage.setImageBitmap(currentBitmap);

            if (firstLoad) {

                radialImageView.setImageBitmap(originalBitmap);
                // Both values are half the scaled height, so the radius bar runs up to half the
                // height; an image 1200 px tall gives a maximum of 600 and a starting radius of
                // 300.
                float longer = currentBitmap.getHeight() / 2;
                float shorter = currentBitmap.getHeight() / 2;

                longer = (longer > shorter ? longer : shorter);
                radialSeekBar.setMax((int) longer);
                radialRadius = (int) (longer / 2);
                // Set before the listener is attached below, so the first overlay comes from the
                // explicit draw and not from a callback.
                radialSeekBar.setProgress(radialRadius);
                radialSeekBar.setOnSeekBarChangeListener(BlurActivity.this);

                touchX = BlurActivity.this.currentBitmap.getWidth() / 2;
                touchY = BlurActivity.this.currentBitmap.getHeight() / 2;

                BlurActivity.this.drawRadialOverlay(radialRadius, touchX, touchY);

                // Thumbnails for the five style tabs, in the order simple, line, glass, box,
                // pixel.
                radialPreview1.setImageBitmap(simpleResult);
                radialPreview2.setImageBitmap(lineResult);
                radialPreview3.setImageBitmap(glassResult);
                radialPreview4.setImageBitmap(boxResult);
                radialPreview5.setImageBitmap(pixelResult);

                radialFooter.setVisibility(View.VISIBLE);
                firstLoad = false;
            } else {
                BlurActivity.this.drawRadialOverlay(radialRadius, touchX, touchY);
            }

            needsAsyncLoad = true;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // Moves the hole's centre to the touch point in overlay coordinates. In the line style the
        // blurred layer itself depends on that point, so a new BlurTask starts (only when none is
        // running) and its result redraws the overlay; the other styles redraw at once. Returning
        // true consumes the gesture so that move events keep arriving.
        this.touchX = e.getX();
        this.touchY = e.getY();
        String restoredsimp = prefs.getString("simple", "No name defined");
        String restoredlin = prefs.getString("line", "No name defined");
        String restoredglas = prefs.getString("glass", "No name defined");
        String restoredbox = prefs.getString("box", "No name defined");
        if (restoredsimp.equals("yes")) {
            this.drawRadialOverlay(radialRadius, this.touchX, this.touchY);
        } else if (restoredlin.equals("yes")) {
            if (needsAsyncLoad) {
                new BlurTask()
                    .execute(new String[] { "" });
                needsAsyncLoad = false;
            }
        } else if (restoredglas.equals("yes")) {
            this.drawRadialOverlay(radialRadius, this.touchX, this.touchY);
        } else if (restoredbox.equals("yes")) {
            this.drawRadialOverlay(radialRadius, this.touchX, this.touchY);
        } else {
            this.drawRadialOverlay(radialRadius, this.touchX, this.touchY);
        }
        hasTouched = true;
        return true;
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to the screen, so the Simple blur panel is the
        // visible one at the start whatever tab was chosen earlier.
        super.onResume();

        this.showPanelsOnResume();
    }

    private void showPanelsOnResume() {

        // Returns the panels to their editing state: only the blur panel is shown, every footer is
        // visible, the size bars are hidden, the guide paints turn white again after a Done
        // capture, and the Simple tab is highlighted.
        blurView.setVisibility(View.VISIBLE);
        blurListPanel.setVisibility(View.VISIBLE);
        brushSizePanel.setVisibility(View.INVISIBLE);
        blurFooter.setVisibility(View.VISIBLE);

        pixelateView.setVisibility(View.GONE);
        pixelateListPanel.setVisibility(View.VISIBLE);
        pixelateBrushSizePanel.setVisibility(View.INVISIBLE);
        pixelateFooter.setVisibility(View.VISIBLE);

        radialView.setVisibility(View.GONE);
        radialSeekPanel.setVisibility(View.VISIBLE);
        radialFooter.setVisibility(View.VISIBLE);

        this.solidPaint.setColor(Color.WHITE);
        this.dashedPaint.setColor(Color.WHITE);

        resetTopTabColors();
        simpleBlurIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        simpleBlurLabel.setTextColor(getResources().getColor(R.color.custom_main));
    }
}
