/*
 * Lets the user paint a darkening tint over the shared edit image and saves the painted frame back
 * on Next. onCreate takes EditingActivity.sourceBitmap, and initViews gives it to a touch-enabled
 * DarkenView painting in the darken colour. The two tab layouts toggle the view between brush and
 * erase mode, recolouring icon and label so the active tab shows in the accent colour. Next
 * renders mainLayout into a new bitmap that becomes the static shared image; Back closes without
 * changing it.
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

public class DarkenActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView backButton, nextButton;
    private FrameLayout mainLayout;
    private DarkenView darkenView;
    private ImageView brushIcon, eraseIcon;
    private LinearLayout brushLayout, eraseLayout;
    private TextView brushText, eraseText;
    private ImageView compareImage;
    private Bitmap originalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_darken);
        // Held only to seed the painting view in initViews; the field is not written again.
        originalBitmap = EditingActivity.sourceBitmap;

        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.darken_Back:
                finish();
                break;
            case R.id.darken_Next:
                // The captured frame becomes the input for whichever screen next reads
                // EditingActivity.sourceBitmap.
                EditingActivity.sourceBitmap = captureView(mainLayout);
                finish();
                break;
            case R.id.darken_ll_Brush:
                brushIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                eraseIcon.setColorFilter(getResources().getColor(R.color.white));
                brushText.setTextColor(getResources().getColor(R.color.custom_main));
                eraseText.setTextColor(getResources().getColor(R.color.white));
                darkenView.setBrushMode();
                break;

            case R.id.darken_ll_Erase:
                // Recolours in a different order than the Brush case, but the end state is the
                // mirror of it: Erase in the accent colour, Brush in white.
                eraseIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                brushIcon.setColorFilter(getResources().getColor(R.color.white));
                eraseText.setTextColor(getResources().getColor(R.color.custom_main));
                brushText.setTextColor(getResources().getColor(R.color.white));

                darkenView.setEraseMode();
                break;
        }
    }


    private void initViews() {
        backButton = findViewById(R.id.darken_Back);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.darken_Next);
        nextButton.setOnClickListener(this);
        mainLayout = findViewById(R.id.darken_fl_Main);
        darkenView = findViewById(R.id.darken_Imageview);
        // Touch is switched on and the paint is initialised before its colour is chosen; the
        // colour is the only setting that differs from the lightening screen.
        darkenView.setImageBitmap(originalBitmap);
        darkenView.setIsTouchAllow(true);
        darkenView.initPaint();
        darkenView.setPaintColor(getResources().getColor(R.color.darken));
        compareImage = findViewById(R.id.darken_iv_CompareImage);
        // The compare view keeps the untouched image, since the painted result is only stored on
        // Next.
        compareImage.setImageBitmap(EditingActivity.sourceBitmap);

        brushLayout = findViewById(R.id.darken_ll_Brush);
        brushLayout.setOnClickListener(this);
        eraseLayout = findViewById(R.id.darken_ll_Erase);
        eraseLayout.setOnClickListener(this);

        brushIcon = findViewById(R.id.darken_iv_Brush);
        eraseIcon = findViewById(R.id.darken_iv_Erase);

        brushText = findViewById(R.id.darken_tv_Brush);
        eraseText = findViewById(R.id.darken_tv_Erase);
        // Brush is the tab highlighted when the screen opens.
        brushIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        eraseIcon.setColorFilter(getResources().getColor(R.color.white));
        brushText.setTextColor(getResources().getColor(R.color.custom_main));
        eraseText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Renders the frame at its current layout size into an ARGB_8888 bitmap; the frame must have
     * been laid out, because a zero width or height cannot be used to create a bitmap.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

}
