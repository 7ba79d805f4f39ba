/*
 * Works the same way as OverlayListAdapter, but its items are OverlayItem and it accepts any
 * Context. It decodes each item's drawable into an item_overlay row and marks the row at
 * selectedPosition with the custom_main background.
 */
package zenvenex.dslrcamera.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.View.OverlayItem;

import java.util.ArrayList;

public class OverlayThumbAdapter extends BaseAdapter {
    static class ViewHolder {
        ImageView image;
        LinearLayout layout;
    }

    Context context;
    private int selectedPosition;
    /**
     * A raw list whose elements getView casts to OverlayItem; any other element type fails with a
     * ClassCastException when its row is drawn.
     */
    ArrayList items;
    private static LayoutInflater inflater = null;

    public OverlayThumbAdapter(Context activity, ArrayList list) {
        this.context = activity;
        this.items = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the index only; the caller refreshes the list to redraw the highlight.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_overlay, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.overlay_img);
            holder.layout = convertView.findViewById(R.id.ll_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The drawable is decoded again on each bind rather than cached, so a reused row never
        // shows a stale image.
        holder.image.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), ((OverlayItem) this.items.get(position)).getImageResId()));
        if (this.selectedPosition == position) {
            holder.layout.setBackgroundResource(R.color.custom_main);
        } else {
            // A resource id of 0 removes the background, so a recycled row loses any highlight it
            // had.
            holder.layout.setBackgroundResource(0);
        }
        return convertView;
    }
}
