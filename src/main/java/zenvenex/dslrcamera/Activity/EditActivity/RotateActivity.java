/*
 * Lets the user rotate and mirror the shared edit image, then saves the transformed frame. The
 * image is never resampled directly. The seek bar sets the ImageView's rotation, and the flip tabs
 * toggle 180-degree rotations about the Y or X axis, using two flags to track each flip. Next
 * draws mainLayout, with those view transforms applied, into a bitmap and trims the transparent
 * border. The trimmed bitmap then becomes EditingActivity.sourceBitmap. The rotate tab reveals a
 * slider panel with a slide-up animation, and resetIconColors keeps exactly one tab highlighted.
 */
package zenvenex.dslrcamera.Activity.EditActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import zenvenex.dslrcamera.Activity.EditingActivity;
import zenvenex.dslrcamera.R;

public class RotateActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView nextButton;
    private FrameLayout mainLayout;
    private ImageView originalImage;
    private Bitmap originalBitmap;
    private Bitmap workingBitmap;
    private LinearLayout horizontalFlipLayout;
    private LinearLayout verticalFlipLayout;
    private LinearLayout rotateLayout;
    private LinearLayout footerLayout;
    private ImageView horizontalFlipIcon;
    private ImageView verticalFlipIcon;
    private ImageView rotateIcon;
    private TextView horizontalFlipText;
    private TextView rotateText;
    private TextView verticalFlipText;
    /**
     * True means the image is currently unmirrored on that axis; each flip tap inverts the flag
     * and sets the matching rotation to 180 or 0 degrees.
     */
    private boolean notFlippedHorizontal = true;
    private boolean notFlippedVertical = true;
    private LinearLayout rotatePanel;
    private SeekBar rotateSeekBar;
    private FrameLayout listPanel;
    private ImageView compareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate);
        this.originalBitmap = EditingActivity.sourceBitmap;
        // workingBitmap aliases the original; all editing here is done through view properties
        // rather than on bitmap pixels.
        this.workingBitmap = this.originalBitmap;
        initViews();
    }

    private void initViews() {
        this.backButton = findViewById(R.id.rotate_Back);
        this.backButton.setOnClickListener(this);
        this.nextButton = findViewById(R.id.rotate_Next);
        this.nextButton.setOnClickListener(this);
        this.mainLayout = findViewById(R.id.rotate_fl_Main);
        this.originalImage = findViewById(R.id.rotate_iv_Original_Image);
        this.originalImage.setImageBitmap(this.originalBitmap);
        this.listPanel = findViewById(R.id.fl_ListPanel);
        this.footerLayout = findViewById(R.id.rotate_ll_Footer);
        this.horizontalFlipLayout = findViewById(R.id.lll_H_Flip);
        this.horizontalFlipLayout.setOnClickListener(this);
        this.verticalFlipLayout = findViewById(R.id.lll_V_Flip);
        this.verticalFlipLayout.setOnClickListener(this);
        this.rotateLayout = findViewById(R.id.lll_Rotate);
        this.rotateLayout.setOnClickListener(this);
        this.horizontalFlipIcon = findViewById(R.id.ll_H_Flip);
        this.verticalFlipIcon = findViewById(R.id.ll_V_Flip);
        this.rotateIcon = findViewById(R.id.ll_Rotate);
        this.horizontalFlipText = findViewById(R.id.tv_H_Flip);
        this.verticalFlipText = findViewById(R.id.tv_V_Flip);
        this.rotateText = findViewById(R.id.tv_Rotate);
        this.rotatePanel = findViewById(R.id.rotat_ll_pannel);
        this.rotateSeekBar = findViewById(R.id.Rotate_seek);
        this.rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // progress is used directly as degrees around the view's pivot, so a progress of
                // 90 turns the image a quarter turn clockwise. The flips are separate properties,
                // so rotation and mirroring combine.
                RotateActivity.this.originalImage.setRotation(progress);
            }
        });
        this.compareImage = findViewById(R.id.rotate_iv_CompareImage);
        this.compareImage.setImageBitmap(EditingActivity.sourceBitmap);

    }

    public void onClick(View v)
    {
        // Starts 200 pixels below and ends at the panel's resting position. It is built on every
        // click but only started in the rotate case.
        Animation animation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (v.getId()) {
            case R.id.rotate_Back:
                // The slider panel is hidden before finishing so it is not part of the frame when
                // it is captured.
                this.rotatePanel.setVisibility(View.GONE);
                finish();
                break;
            case R.id.rotate_Next:
                this.rotatePanel.setVisibility(View.GONE);
                // If cropToContent finds no visible pixel, it returns null, and that null becomes
                // the shared bitmap.
                EditingActivity.sourceBitmap = captureView(this.mainLayout);
                finish();
                break;
            case R.id.lll_H_Flip:
                resetIconColors();
                this.rotatePanel.setVisibility(View.GONE);
                this.horizontalFlipIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.horizontalFlipText.setTextColor(getResources().getColor(R.color.custom_main));
                // First tap mirrors horizontally with rotationY 180; the break inside the branch
                // skips the reset, so the next tap falls through to rotationY 0 and clears the
                // flag.
                if (this.notFlippedHorizontal) {
                    this.originalImage.setRotationY(180.0f);
                    this.notFlippedHorizontal = false;
                    break;
                }
                this.originalImage.setRotationY(0.0f);
                this.notFlippedHorizontal = true;
                break;
            case R.id.lll_V_Flip:
                resetIconColors();
                this.rotatePanel.setVisibility(View.GONE);
                this.verticalFlipIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.verticalFlipText.setTextColor(getResources().getColor(R.color.custom_main));
                // Same toggle as the horizontal flip but on rotationX, which turns the image
                // upside down; the two flags are independent, so both flips can be active at once.
                if (this.notFlippedVertical) {
                    this.originalImage.setRotationX(180.0f);
                    this.notFlippedVertical = false;
                    break;
                }
                this.originalImage.setRotationX(0.0f);
                this.notFlippedVertical = true;
                break;
            case R.id.lll_Rotate:
                resetIconColors();
                this.rotateIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.rotateText.setTextColor(getResources().getColor(R.color.custom_main));
                // The panel is made visible before the list panel slides up over 500 ms; fillAfter
                // keeps the animation's end position once it completes.
                this.rotatePanel.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                this.listPanel.startAnimation(animation);
                break;
        }
    }

    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the parent applies each child's rotation and flip, so the snapshot holds the
        // transformed image and any transparent area around it.
        view.draw(new Canvas(bitmap));
        return cropToContent(bitmap);
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null if there are none.
    Bitmap cropToContent(Bitmap bitmap) {
        // The starting bounds lie outside the image (top at the height, bottom at -1, and the same
        // for left and right), so any hit pulls them inward. If there is no hit, right stays below
        // left.
        int top = bitmap.getHeight();
        int bottom = -1;
        int left = bitmap.getWidth();
        int right = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The alpha byte is the top 8 bits of the ARGB int; any alpha above 0, even 1,
                // counts as content.
                if (((bitmap.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }
        // The check succeeds only when no pixel had alpha, because a single hit sets left equal to
        // right and top equal to bottom.
        if (right < left || bottom < top) {
            return null;
        }
        // The bounds are inclusive, hence the +1. On a 4 by 3 bitmap with visible pixels at (1,1)
        // and (2,2), left is 1, right is 2, top is 1 and bottom is 2, which gives a 2 by 2 crop
        // starting at (1,1).
        return Bitmap.createBitmap(bitmap, left, top, (right - left) + 1, (bottom - top) + 1);
    }

    /**
     * Whites out all three tabs so that the calling case can then highlight just its own icon and
     * label.
     */
    private void resetIconColors() {
        this.rotateIcon.setColorFilter(getResources().getColor(R.color.white));
        this.horizontalFlipIcon.setColorFilter(getResources().getColor(R.color.white));
        this.verticalFlipIcon.setColorFilter(getResources().getColor(R.color.white));
        this.rotateText.setTextColor(getResources().getColor(R.color.white));
        this.verticalFlipText.setTextColor(getResources().getColor(R.color.white));
        this.horizontalFlipText.setTextColor(getResources().getColor(R.color.white));
    }
}
