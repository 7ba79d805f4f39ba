/*
 * Lets the user pick one of a row of colour effects for the shared edit image and keep the result.
 * onCreate takes EditingActivity.sourceBitmap and shows it in the main and compare image views.
 * setupEffectList then builds one EffectItem per effect, binds them through a FilterAdapter to a
 * horizontal list, and maps each tapped position to a ColorEffects call on the main ImageView.
 * Next captures mainLayout as drawn at that moment and stores it as the new shared bitmap. Back
 * finishes without changing the shared bitmap.
 */
package zenvenex.dslrcamera.Activity.EditActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import zenvenex.dslrcamera.Activity.EditingActivity;
import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.View.ColorEffects;
import zenvenex.dslrcamera.View.EffectItem;
import zenvenex.dslrcamera.View.HorizontalListView;
import zenvenex.dslrcamera.adapter.FilterAdapter;

import java.util.ArrayList;

public class EffectActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton, nextButton, compareImage;

    private FrameLayout mainLayout;

    private ImageView originalImage;
    private Bitmap originalBitmap;
    private Bitmap currentBitmap;

    private FilterAdapter effectAdapter;
    private HorizontalListView effectList;
    ArrayList<EffectItem> effectItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        // Both fields start as the same object; the effects are applied through the ImageView, not
        // by replacing either field.
        originalBitmap = EditingActivity.sourceBitmap;
        currentBitmap = originalBitmap;
        initViews();
        setupEffectList();
    }

    private void initViews() {
        backButton = findViewById(R.id.effact_Back);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.effact_Next);
        nextButton.setOnClickListener(this);
        mainLayout = findViewById(R.id.effact_fl_Main);

        originalImage = findViewById(R.id.effact_iv_Original_Image);
        // The main and compare views start with the same bitmap; only the main view is passed to
        // the effect calls, so the compare view keeps the unedited look.
        originalImage.setImageBitmap(originalBitmap);
        compareImage = findViewById(R.id.effact_iv_CompareImage);
        compareImage.setImageBitmap(EditingActivity.sourceBitmap);

        effectList = findViewById(R.id.hvEffect);

    }

    private void setupEffectList() {
        // Must run before the adapter is built, because the adapter is constructed from
        // effectItems and that list is null until populateEffects creates it.
        populateEffects();
        effectAdapter = new FilterAdapter(EffectActivity.this, effectItems);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int position, long id) {
                // Records the tapped entry in the adapter and then forces the list to rebind its
                // rows, so the selection change is redrawn before the effect is applied.
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();
                // The list position selects the colour effect applied to the image
                switch (position) {
                    // Positions map one-to-one onto FilterAdapter.filterNames. populateEffects
                    // adds exactly 19 items, so indices 0 to 18 are all covered. Adding an item
                    // without a case here leaves that entry doing nothing.
                    case 0:
                        // Entry 0 is handled like every other effect: the tap calls a ColorEffects
                        // method, so picking it after another effect is the way back to the plain
                        // look.
                        ColorEffects.applyOriginal(originalImage);
                        break;
                    case 1:
                        ColorEffects.applyGreyscale(originalImage);
                        break;
                    case 2:
                        ColorEffects.applySepia(originalImage);
                        break;
                    case 3:
                        ColorEffects.applyBloom(originalImage);
                        break;
                    case 4:
                        ColorEffects.applyKakao(originalImage);
                        break;
                    case 5:
                        ColorEffects.applyOld(originalImage);
                        break;
                    case 6:
                        ColorEffects.applyMoon(originalImage);
                        break;
                    case 7:
                        ColorEffects.applyNight(originalImage);
                        break;
                    case 8:
                        ColorEffects.applyGold(originalImage);
                        break;
                    case 9:
                        ColorEffects.applyBlue(originalImage);
                        break;
                    case 10:
                        ColorEffects.applyCharm(originalImage);
                        break;
                    case 11:
                        ColorEffects.applyHappy(originalImage);
                        break;
                    case 12:
                        ColorEffects.applyCandy(originalImage);
                        break;
                    case 13:
                        ColorEffects.applySmoky(originalImage);
                        break;
                    case 14:
                        ColorEffects.applyGreen(originalImage);
                        break;
                    case 15:
                        ColorEffects.applyToon(originalImage);
                        break;
                    case 16:
                        ColorEffects.applyMoonrise(originalImage);
                        break;
                    case 17:
                        ColorEffects.applyMidnight(originalImage);
                        break;
                    case 18:
                        ColorEffects.applyPunch(originalImage);
                        break;
                }
            }
        });
    }

    private void populateEffects() {

        // The order of the adds fixes each entry's list position, and so which switch case it
        // triggers. Every entry uses the same flower thumbnail, so the entries differ only by
        // position.
        effectItems = new ArrayList();
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
        effectItems.add(new EffectItem(R.drawable.flower));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.effact_Back:
                finish();
                break;
            case R.id.effact_Next:
                // The effect is saved only through this capture of the frame; nothing in this
                // class writes a filtered bitmap directly.
                EditingActivity.sourceBitmap = captureView(mainLayout);
                finish();
                break;
        }

    }

    /**
     * Renders mainLayout and its children at their laid-out size into a new ARGB_8888 bitmap, so
     * whatever effect is showing on screen is baked in.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
