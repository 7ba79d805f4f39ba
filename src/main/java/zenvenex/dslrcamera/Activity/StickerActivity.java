package zenvenex.dslrcamera.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.View.OverlayItem;
import zenvenex.dslrcamera.adapter.OverlayThumbAdapter;

import java.util.ArrayList;

/**
 * Sticker picker. A tap hands the sticker to EditingActivity through selectedSticker and
 * EditingActivity.addStickerOnResult, and closes the screen.
 */
public class StickerActivity extends AppCompatActivity {
    /**
     * A drawable id, static so EditingActivity can read it after this screen finishes; it is
     * meaningful only while addStickerOnResult is true.
     */
    public static int selectedSticker;
    /**
     * Indices match grid positions.
     */
    private ArrayList stickerItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        // A sticker chosen on an earlier visit must not be added again when this one is left
        // without a choice.
        EditingActivity.addStickerOnResult = false;

        stickerItems = new ArrayList();
        stickerItems.add(new OverlayItem(R.drawable.sticker_1, R.drawable.sticker_1));
        stickerItems.add(new OverlayItem(R.drawable.sticker_2, R.drawable.sticker_2));
        stickerItems.add(new OverlayItem(R.drawable.sticker_3, R.drawable.sticker_3));
        stickerItems.add(new OverlayItem(R.drawable.sticker_4, R.drawable.sticker_4));

        OverlayThumbAdapter stickerAdapter = new OverlayThumbAdapter(this, stickerItems);
        // No sticker is chosen yet, so no row is highlighted.
        stickerAdapter.setSelectedPosition(-1);
        GridView stickerGrid = findViewById(R.id.grid_Sticker);
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The thumbnail id is used because, for stickers, thumbnail and sticker are the
                // same drawable.
                selectedSticker = ((OverlayItem) stickerItems.get(position)).getImageResId();
                // Set before finish(), so the flag is already true when control goes back to the
                // editor.
                EditingActivity.addStickerOnResult = true;
                finish();
            }
        });
    }
}
