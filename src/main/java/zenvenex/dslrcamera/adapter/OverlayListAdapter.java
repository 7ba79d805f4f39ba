/*
 * Shows overlay thumbnails for OverLayActivity, decoding each OverlayListItem's drawable into an
 * item_overlay row. The row at selectedPosition is highlighted with the custom_main colour, and
 * all other rows have their background cleared.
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

import zenvenex.dslrcamera.Activity.OverLayActivity;
import zenvenex.dslrcamera.R;
import zenvenex.dslrcamera.View.OverlayListItem;

import java.util.ArrayList;

public class OverlayListAdapter extends BaseAdapter {
    static class ViewHolder {
        ImageView image;
        LinearLayout layout;
    }

    Context context;
    private int selectedPosition;
    /**
     * A raw list; getView casts each element to OverlayListItem, so any other element type fails
     * with a ClassCastException when its row is drawn.
     */
    ArrayList items;
    private static LayoutInflater inflater = null;

    /**
     * Accepts only OverLayActivity as the context, which is then used for resources and inflation.
     */
    public OverlayListAdapter(OverLayActivity activityOverlay, ArrayList list) {
        this.context = activityOverlay;
        this.items = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the index; the caller must refresh the list for the new highlight to be drawn.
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
        // The drawable is decoded on every bind, so a recycled row always shows the current item's
        // image.
        holder.image.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), ((OverlayListItem) this.items.get(position)).getImageResId()));
        if (this.selectedPosition == position) {
            holder.layout.setBackgroundResource(R.color.custom_main);
        } else {
            // A resource id of 0 removes the background, which clears the highlight left on a
            // recycled row.
            holder.layout.setBackgroundResource(0);
        }
        return convertView;
    }
}
