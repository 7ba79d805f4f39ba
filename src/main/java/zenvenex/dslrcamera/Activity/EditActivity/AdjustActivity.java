/*
 * Lets the user tune the brightness, contrast and saturation of the shared source picture, then
 * keep or drop the result. The bitmap is never edited pixel by pixel while the bars move. Each bar
 * change rebuilds one colour filter from all three bar positions and sets it on the image view.
 * Next renders the whole frame layout, filter included, into a new bitmap that replaces
 * EditingActivity.sourceBitmap, and Back closes without touching it.
 */
package zenvenex.dslrcamera.Activity.EditActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import zenvenex.dslrcamera.Activity.EditingActivity;
import zenvenex.dslrcamera.R;

/**
 * Brightness, contrast and saturation screen. The three seek bars act together on the ImageView
 * through one ColorMatrix, and Next bakes what mainLayout shows into EditingActivity.sourceBitmap.
 */
public class AdjustActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * originalImage shows the source and carries the colour filter, so the bitmap it shows is left
     * as it was.
     */
    private ImageView backButton, nextButton, originalImage;
    /**
     * The layout that holds the image. Next captures this view rather than the bitmap, so the
     * filter ends up in the pixels.
     */
    private FrameLayout mainLayout;
    private SeekBar brightnessSeek, contrastSeek, saturationSeek;
    private ImageView brightnessIcon, contrastIcon, saturationIcon;
    private TextView brightnessText, contrastText, saturationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.adjust_Back);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.adjust_Next);
        nextButton.setOnClickListener(this);
        mainLayout = findViewById(R.id.adjust_fl_Main);
        originalImage = findViewById(R.id.adjust_iv_Original_Image);
        // Reads the shared static bitmap, so it must be set before this screen opens.
        originalImage.setImageBitmap(EditingActivity.sourceBitmap);

        // Each bar runs from 0 to 200 and starts at 100, which leaves the picture unchanged.
        brightnessSeek = findViewById(R.id.adjust_seek_Brightness);
        brightnessSeek.setOnSeekBarChangeListener(this);
        contrastSeek = findViewById(R.id.adjust_seek_Contrast);
        contrastSeek.setOnSeekBarChangeListener(this);
        saturationSeek = findViewById(R.id.adjust_seek_Saturation);
        saturationSeek.setOnSeekBarChangeListener(this);

        brightnessIcon = findViewById(R.id.adjust_iv_Brightness);
        contrastIcon = findViewById(R.id.adjust_iv_Contrast);
        saturationIcon = findViewById(R.id.adjust_iv_Saturation);
        brightnessText = findViewById(R.id.adjust_tv_Brightness);
        contrastText = findViewById(R.id.adjust_tv_Contrast);
        saturationText = findViewById(R.id.adjust_tv_Saturation);
        // Starts every icon and label white, because none is highlighted until a bar moves.
        resetIconColors();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Clearing all three first leaves only the bar that just changed highlighted.
        resetIconColors();
        int highlight = getResources().getColor(R.color.custom_main);
        if (seekBar == brightnessSeek) {
            brightnessIcon.setColorFilter(highlight);
            brightnessText.setTextColor(highlight);
        } else if (seekBar == contrastSeek) {
            contrastIcon.setColorFilter(highlight);
            contrastText.setTextColor(highlight);
        } else {
            saturationIcon.setColorFilter(highlight);
            saturationText.setTextColor(highlight);
        }
        // The filter is rebuilt from all three positions on every change, including changes the
        // user did not make.
        applyAdjustments();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Saturation first, then contrast scales each channel around mid grey (128) and brightness
     * adds -100..100 to it.
     */
    private void applyAdjustments() {
        float brightness = brightnessSeek.getProgress() - 100;
        float contrast = contrastSeek.getProgress() / 100f;
        // Contrast 1.5 with brightness progress 150 gives an offset of 128 * (1 - 1.5) + 50 = -14,
        // so mid grey 128 maps to 128 * 1.5 - 14 = 178. Contrast alone keeps 128 fixed, and
        // brightness shifts every level.
        float offset = 128 * (1 - contrast) + brightness;
        ColorMatrix matrix = new ColorMatrix();
        // Progress 0 gives greys only, 100 keeps the colours and 200 doubles the saturation.
        matrix.setSaturation(saturationSeek.getProgress() / 100f);
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        originalImage.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adjust_Back:
                finish();
                break;
            case R.id.adjust_Next:
                // Replaces the shared source with the rendered layout. The bitmap shown here until
                // now is no longer referenced.
                EditingActivity.sourceBitmap = captureView(mainLayout);
                finish();
                break;
        }
    }

    private Bitmap captureView(View view) {
        // The bitmap has the layout's size in pixels, which need not match the source bitmap's
        // size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void resetIconColors() {
        int white = getResources().getColor(R.color.white);
        brightnessIcon.setColorFilter(white);
        contrastIcon.setColorFilter(white);
        saturationIcon.setColorFilter(white);
        brightnessText.setTextColor(white);
        contrastText.setTextColor(white);
        saturationText.setTextColor(white);
    }
}
