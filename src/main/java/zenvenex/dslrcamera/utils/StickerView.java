package zenvenex.dslrcamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture that can be dragged over the photo. The view is meant to fill its container, so the
 * picture is drawn at its own position inside it; touches that miss the picture are not taken,
 * which lets them reach the stickers and the container below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private Bitmap bitmap;
    // Where the picture is drawn, in view coordinates; its size is the bitmap's size times the
    // fit scale.
    private RectF pictureRect = new RectF();
    // False until the picture has been centred, which needs the view's size, so a sticker added
    // before layout is placed on its first size change.
    private boolean placed;
    /**
     * Only draws the frame and enables the delete mark; dragging works either way.
     */
    private boolean inEdit;
    /**
     * Set only by a DOWN on the picture; every later event of that gesture is taken until UP or
     * CANCEL.
     */
    private boolean dragging;
    private float lastX;
    private float lastY;
    private float deleteRadius;
    private OperationListener operationListener;
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint deleteFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint deleteLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // 12 dp in pixels; at density 2 that is a 24 px radius.
        deleteRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        deleteFillPaint.setStyle(Paint.Style.FILL);
        deleteFillPaint.setColor(0xFFE53935);
        deleteLinePaint.setStyle(Paint.Style.STROKE);
        deleteLinePaint.setStrokeWidth(2 * density);
        deleteLinePaint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    // A null bitmap (the text capture finds nothing visible) leaves an empty sticker that draws
    // nothing and lets every touch through.
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared so the new bitmap is centred afresh instead of keeping the old picture's rect.
        placed = false;
        placePicture();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // The view covers its container, but must not size it: the container wraps the photo, and
    // FrameLayout measures a lone match_parent child only against the room it may take, so the
    // default measure would stretch the container past the photo and move the photo. The view
    // asks for no room unless told its size, and takes the container's whole area when placed.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(exactSize(widthMeasureSpec), exactSize(heightMeasureSpec));
    }

    /**
     * AT_MOST and UNSPECIFIED both give 0.
     */
    private static int exactSize(int measureSpec) {
        return MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(measureSpec) : 0;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // Ignores the bounds passed in and takes the parent's inner area; with no View parent the
        // given bounds stand.
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            l = parent.getPaddingLeft();
            t = parent.getPaddingTop();
            r = parent.getWidth() - parent.getPaddingRight();
            b = parent.getHeight() - parent.getPaddingBottom();
        }
        super.layout(l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placePicture();
    }

    // Centres the picture at its natural size, scaled down (never up) when it is larger than the
    // view. Runs once per bitmap; later size changes keep where the user dragged it.
    private void placePicture() {
        if (placed || bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Example: a 400x200 bitmap in a 300x300 view gives scale min(1, 0.75, 1.5) = 0.75, drawn
        // 300x150 with top at 75.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight()));
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        pictureRect.set(left, top, left + w, top + h);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || !placed) {
            return;
        }
        // A null source rect draws the whole bitmap, scaled into pictureRect.
        canvas.drawBitmap(bitmap, null, pictureRect, bitmapPaint);
        if (inEdit) {
            canvas.drawRect(pictureRect, framePaint);
            // The mark sits on the top-right corner, so part of it can fall past the view's edge
            // and be cut off there.
            float cx = pictureRect.right;
            float cy = pictureRect.top;
            canvas.drawCircle(cx, cy, deleteRadius, deleteFillPaint);
            // The X stays inside the circle: its arms reach half the radius from the centre.
            float arm = deleteRadius / 2;
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, deleteLinePaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, deleteLinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null || !placed) {
                    return false;
                }
                // The delete mark is checked first, because half of it lies over the picture.
                if (inEdit && isOnDeleteMark(x, y)) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                if (pictureRect.contains(x, y)) {
                    if (operationListener != null) {
                        // A tap on the picture both selects and raises it, and the drag starts in
                        // the same gesture.
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                    dragging = true;
                    lastX = x;
                    lastY = y;
                    return true;
                }
                // Returning false passes the touch on to the views below.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the finger's step since the last event, keeping the finger's
                    // offset; the picture is not kept inside the view.
                    pictureRect.offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    return true;
                }
                return false;
        }
        // Other actions, such as a second finger, are taken only while a drag is under way.
        return dragging;
    }

    private boolean isOnDeleteMark(float x, float y) {
        float dx = x - pictureRect.right;
        float dy = y - pictureRect.top;
        // Squared distance avoids a square root; the whole circle counts, including the part
        // outside the picture.
        return dx * dx + dy * dy <= deleteRadius * deleteRadius;
    }
}
