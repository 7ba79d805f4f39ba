package zenvenex.dslrcamera.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picked;
        try {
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
        // The tool screens size their frames to the bitmap, so it is scaled to fit the screen
        // width.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = Math.max(1, picked.getHeight() * width / picked.getWidth());
        SharedData.editBitmap = Bitmap.createScaledBitmap(picked, width, height, true);
        SharedData.compareBitmap = SharedData.editBitmap;
        startActivity(new Intent(this, EditingActivity.class));
    }
}
