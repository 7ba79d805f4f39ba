package zenvenex.dslrcamera.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.data.SharedData;

import java.io.InputStream;

/**
 * Start screen: picks a picture from the gallery and opens the editor on it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks before using the result.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_Gallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a missing result does nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picked;
        try {
            // An unreadable URI, a failed read or a decode that returns null all end at the toast
            // below.
            InputStream in = getContentResolver().openInputStream(data.getData());
            picked = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            picked = null;
        }
        if (picked == null) {
            Toast.makeText(this, "Can't open this picture", Toast.LENGTH_LONG).show();
            return;
        }
        // The tool screens size their frames to the bitmap, so it is scaled, keeping its aspect,
        // to the screen width, or less where it would be taller than the Blur screen's picture
        // area: the window's visible height (less the status bar, where the theme shows one) less
        // that screen's 56 dp header, 48 dp panel and 56 dp footer.
        int width = getResources().getDisplayMetrics().widthPixels;
        // For example, 3000 x 4000 at 1080 px wide gives 1440. The minimum of 1 keeps very wide
        // pictures from rounding to a zero height.
        int height = Math.max(1, picked.getHeight() * width / picked.getWidth());
        Rect window = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(window);
        // 160 dp is 56 + 48 + 56; at density 3 that is 480 px.
        int areaHeight = window.height() - Math.round(160 * getResources().getDisplayMetrics().density);
        if (height > areaHeight) {
            height = areaHeight;
            // For example, an area 1200 px high turns 3000 x 4000 into 900 x 1200.
            width = Math.max(1, picked.getWidth() * height / picked.getHeight());
        }
        SharedData.editBitmap = Bitmap.createScaledBitmap(picked, width, height, true);
        // Both fields refer to the same bitmap object here.
        SharedData.compareBitmap = SharedData.editBitmap;
        startActivity(new Intent(this, EditingActivity.class));
    }
}
