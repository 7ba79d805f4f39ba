/*
 * Lets the user paint a lightening tint over the shared edit image and, on Next, writes the result
 * back. onCreate reads the static EditingActivity.sourceBitmap, and initViews hands it to a
 * DarkenView with touch enabled and the lighten colour. The Brush and Erase tabs switch that
 * view's mode and swap which tab is drawn in the accent colour. Next snapshots mainLayout into a
 * new bitmap, stores it back in EditingActivity.sourceBitmap and finishes. Back finishes without
 * writing, so the shared image is left as it was.
 */
package zenvenex.dslrcamera.Activity.EditActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zenvenex.dslrcamera.Activity.EditingActivity;
import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.View.DarkenView;

public class BrightenActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton, nextButton, brushIcon, eraseIcon;
    private FrameLayout mainLayout;
    private DarkenView brightenView;
    private LinearLayout brushLayout, eraseLayout;
    private TextView brushText, eraseText;
    private ImageView compareImage;
    private Bitmap originalBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brighten);
        // Read once here; a later reassignment of the static field by another screen is not seen
        // by this instance.
        originalBitmap = EditingActivity.sourceBitmap;
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.brighten_Back);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.brighten_Next);
        nextButton.setOnClickListener(this);
        mainLayout = findViewById(R.id.brighten_fl_Main);
        brightenView = findViewById(R.id.brighten_Imageview);
        // The DarkenView class is shared with DarkenActivity; the colour passed to setPaintColor
        // below is the setting that differs between the two screens.
        brightenView.setImageBitmap(originalBitmap);
        brightenView.setIsTouchAllow(true);
        brightenView.initPaint();
        brightenView.setPaintColor(getResources().getColor(R.color.lighten));

        compareImage = findViewById(R.id.brighten_iv_CompareImage);
        // Shows the unedited image for comparison; at this point sourceBitmap is still the same
        // object as originalBitmap.
        compareImage.setImageBitmap(EditingActivity.sourceBitmap);

        brushLayout = findViewById(R.id.brighten_ll_Brush);
        brushLayout.setOnClickListener(this);
        eraseLayout = findViewById(R.id.brighten_ll_Erase);
        eraseLayout.setOnClickListener(this);

        brushIcon = findViewById(R.id.brighten_iv_Brush);
        eraseIcon = findViewById(R.id.brighten_iv_Erase);

        brushText = findViewById(R.id.brighten_tv_Brush);
        eraseText = findViewById(R.id.brighten_tv_Erase);
        // Brush starts highlighted, using the same colours the Brush case in onClick applies.
        brushIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        eraseIcon.setColorFilter(getResources().getColor(R.color.white));
        brushText.setTextColor(getResources().getColor(R.color.custom_main));
        eraseText.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.brighten_Back:
                finish();

                break;

            case R.id.brighten_Next:
                // Only Next replaces the shared image. The snapshot has the frame's on-screen
                // size, so a 1080 by 1440 frame yields a 1080 by 1440 bitmap whatever the source
                // size was.
                EditingActivity.sourceBitmap = captureView(mainLayout);
                finish();
                break;

            case R.id.brighten_ll_Brush:
                brushIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                eraseIcon.setColorFilter(getResources().getColor(R.color.white));
                brushText.setTextColor(getResources().getColor(R.color.custom_main));
                eraseText.setTextColor(getResources().getColor(R.color.white));
                this.brightenView.setBrushMode();

                break;
            case R.id.brighten_ll_Erase:
                brushIcon.setColorFilter(getResources().getColor(R.color.white));
                eraseIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                brushText.setTextColor(getResources().getColor(R.color.white));
                eraseText.setTextColor(getResources().getColor(R.color.custom_main));
                this.brightenView.setEraseMode();
                break;
        }

    }

    /**
     * Draws the view and its children into a fresh ARGB_8888 bitmap sized to the laid-out view, so
     * the view must already have a non-zero width and height. Unlike RotateActivity, nothing is
     * cropped afterwards.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

}
