/*
 * Shows the filter strip: one cell per EffectItem, each with that item's drawable, a colour effect
 * and a caption picked by the cell's position. The caller supplies the list and later moves the
 * highlight with setSelectedPosition. getView redraws a cell from scratch each time and keeps no
 * per-cell state, so a recycled view is fully rewritten.
 */
package zenvenex.dslrcamera.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.View.ColorEffects;
import zenvenex.dslrcamera.View.EffectItem;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {
    /**
     * Captions indexed by list position; there are 19, covering positions 0 to 18, and each sits
     * at the same index as the ColorEffects branch in getView that uses it.
     */
    public String[] filterNames = new String[]{"Original", "Greyscale", "Sepia", "Bloom", "Kakao", "Old", "Moon", "Night", "Gold", "Blue", "Charm", "Happy", "Candy", "Smoky", "Green", "Toon", "Moonrise", "Midnight", "Punch"};
    Context context;
    ArrayList<EffectItem> items;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted cell. It starts at 0, so the first cell ("Original") is highlighted
     * until the caller sets another.
     */
    private int selectedPosition;

    public FilterAdapter(Context c, ArrayList<EffectItem> arrlist) {
        this.context = c;
        this.items = arrlist;
        // The inflater is taken from the given context once and reused for every cell.
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // The row count comes from the supplied list, not from filterNames.
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates item_filter only when there is no view to recycle. It then decodes the item's
     * drawable into the ImageView and lets ColorEffects alter that ImageView for the position. For
     * example, position 3 gets applyBloom and the caption filterNames[3], "Bloom". Last, it sets
     * the frame's background to show whether this cell is selected.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_filter, null);
        }
        ImageView img = convertView.findViewById(R.id.img_theme);
        TextView textView = convertView.findViewById(R.id.txt_name);
        FrameLayout layLinear = convertView.findViewById(R.id.layLinear);
        // The bitmap is decoded anew on every call, so a recycled view never keeps the previous
        // cell's picture or effect as its starting point.
        img.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), this.items.get(position).getImageResId()));
        if (position == 0) {
            ColorEffects.applyOriginal(img);
            textView.setText(this.filterNames[0]);
        }
        if (position == 1) {
            ColorEffects.applyGreyscale(img);
            textView.setText(this.filterNames[1]);
        }
        if (position == 2) {
            ColorEffects.applySepia(img);
            textView.setText(this.filterNames[2]);
        }
        if (position == 3) {
            ColorEffects.applyBloom(img);
            textView.setText(this.filterNames[3]);
        }
        if (position == 4) {
            ColorEffects.applyKakao(img);
            textView.setText(this.filterNames[4]);
        }
        if (position == 5) {
            ColorEffects.applyOld(img);
            textView.setText(this.filterNames[5]);
        }
        if (position == 6) {
            ColorEffects.applyMoon(img);
            textView.setText(this.filterNames[6]);
        }
        if (position == 7) {
            ColorEffects.applyNight(img);
            textView.setText(this.filterNames[7]);
        }
        if (position == 8) {
            ColorEffects.applyGold(img);
            textView.setText(this.filterNames[8]);
        }
        if (position == 9) {
            ColorEffects.applyBlue(img);
            textView.setText(this.filterNames[9]);
        }
        if (position == 10) {
            ColorEffects.applyCharm(img);
            textView.setText(this.filterNames[10]);
        }
        if (position == 11) {
            ColorEffects.applyHappy(img);
            textView.setText(this.filterNames[11]);
        }
        if (position == 12) {
            ColorEffects.applyCandy(img);
            textView.setText(this.filterNames[12]);
        }
        if (position == 13) {
            ColorEffects.applySmoky(img);
            textView.setText(this.filterNames[13]);
        }
        if (position == 14) {
            ColorEffects.applyGreen(img);
            textView.setText(this.filterNames[14]);
        }
        if (position == 15) {
            ColorEffects.applyToon(img);
            textView.setText(this.filterNames[15]);
        }
        if (position == 16) {
            ColorEffects.applyMoonrise(img);
            textView.setText(this.filterNames[16]);
        }
        if (position == 17) {
            ColorEffects.applyMidnight(img);
            textView.setText(this.filterNames[17]);
        }
        if (position == 18) {
            ColorEffects.applyPunch(img);
            textView.setText(this.filterNames[18]);
        }
        // Both branches set a colour, so a recycled view that was highlighted before is reset when
        // it now shows an unselected cell.
        if (position == this.selectedPosition) {
            layLinear.setBackgroundColor(this.context.getResources().getColor(R.color.custom_main));
        } else {
            layLinear.setBackgroundColor(this.context.getResources().getColor(R.color.colorPrimary));
        }
        return convertView;
    }

    /**
     * Only stores the index. The new highlight appears when the list next calls getView, for
     * example after the caller calls notifyDataSetChanged.
     */
    public void setSelectedPosition(int val) {
        this.selectedPosition = val;
    }
}
