/*
 * Lets the user choose one frame picture from a horizontal strip and lay it over the shared source
 * picture. Tapping an entry marks it in the adapter and sets that entry's frame drawable as the
 * foreground of the layout around the picture. Next draws that layout, with the picture and the
 * frame together, into a new bitmap that replaces EditingActivity.sourceBitmap. Back leaves it as
 * it was.
 */
package zenvenex.dslrcamera.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.View.HorizontalListView;
import zenvenex.dslrcamera.View.OverlayItem;
import zenvenex.dslrcamera.adapter.OverlayThumbAdapter;

import java.util.ArrayList;

/**
 * Puts a frame picture over EditingActivity.sourceBitmap. On Next, it writes the rendered main
 * layout back as the new source.
 */
public class FrameActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton, nextButton, originalImageView;
    private HorizontalListView frameList;
    private OverlayThumbAdapter frameAdapter;
    /**
     * Holds OverlayItem entries only, and the click listener casts them back by position.
     */
    private ArrayList frameItems;
    private FrameLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.frame_Back);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.frame_Next);
        nextButton.setOnClickListener(this);
        mainLayout = findViewById(R.id.frame_fl_Main);
        originalImageView = findViewById(R.id.frame_iv_Original_Image);
        originalImageView.setImageBitmap(EditingActivity.sourceBitmap);

        frameList = findViewById(R.id.frame_list);
        // Must run before the adapter is built, because the adapter is given this list.
        initFrameItems();
        frameAdapter = new OverlayThumbAdapter(this, frameItems);
        frameList.setAdapter(frameAdapter);
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                frameAdapter.setSelectedPosition(position);
                // Redraws the strip so the highlight moves to the tapped entry.
                frameAdapter.notifyDataSetChanged();
                // The foreground is stretched over the whole layout, so the frame's border lies on
                // the picture's edge.
                mainLayout.setForeground(getResources().getDrawable(((OverlayItem) frameItems.get(position)).getFrameResId()));
            }
        });
    }

    /**
     * Position 0 is the "none" entry, whose frame is the transparent drawable.
     */
    private void initFrameItems() {
        // Entries are listed in strip order, and each pairs a thumbnail with the frame it stands
        // for.
        frameItems = new ArrayList();
        frameItems.add(new OverlayItem(R.drawable.ic_panel_none, R.drawable.trans));
        frameItems.add(new OverlayItem(R.drawable.t_frame_1, R.drawable.frame_1));
        frameItems.add(new OverlayItem(R.drawable.t_frame_2, R.drawable.frame_2));
        frameItems.add(new OverlayItem(R.drawable.t_frame_3, R.drawable.frame_3));
    }

    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // View.draw paints the layout's children and its foreground, so the chosen frame becomes
        // part of the bitmap.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_Back:
                finish();
                break;
            case R.id.frame_Next:
                // With the transparent entry chosen this still yields a new bitmap, sized to the
                // layout rather than to the source.
                EditingActivity.sourceBitmap = captureView(mainLayout);
                finish();
                break;
        }
    }
}
