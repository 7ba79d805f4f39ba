package zenvenex.dslrcamera.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A row of the adapter's views side by side that scrolls horizontally and reports a tapped row
 * to its OnItemClickListener; Gallery already does all of that.
 */
public class HorizontalListView extends Gallery {
    /**
     * Layout inflation uses this two-argument constructor.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
