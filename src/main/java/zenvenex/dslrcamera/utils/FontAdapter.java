package zenvenex.dslrcamera.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the font spinner: one row per typeface, each showing the same sample text in that
 * typeface, so the fonts can be compared side by side. Rows keep the order of the list, which the
 * spinner's listener relies on.
 */
public class FontAdapter extends BaseAdapter {
    private ArrayList<Typeface> fonts;
    private String sampleText;
    private LayoutInflater inflater;

    /**
     * The list is kept as given, not copied, so later changes to it reach the rows once the
     * spinner redraws them.
     */
    public FontAdapter(Activity activity, ArrayList<Typeface> fonts, String sampleText) {
        this.fonts = fonts;
        this.sampleText = sampleText;
        this.inflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        return fonts.size();
    }

    public Object getItem(int position) {
        return fonts.get(position);
    }

    /**
     * Ids are positions, so an id keeps its font only while the list is not reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    // Both platform row layouts are a single TextView, so the row itself is the text view.
    private View bindRow(int position, View convertView, ViewGroup parent, int layoutId) {
        // Assumes any recycled view came from one of this adapter's two layouts; any other view
        // type throws ClassCastException.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) inflater.inflate(layoutId, parent, false);
        }
        row.setText(sampleText);
        row.setTypeface(fonts.get(position));
        return row;
    }
}
