package zenvenex.dslrcamera.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picture and, while touch is allowed, paints finger strokes in the paint colour on a
 * layer over it. Erase mode wipes strokes from that layer again, so the picture shows as it was.
 */
public class DarkenView extends ImageView {

    /**
     * False until setIsTouchAllow(true); until then touches go to ImageView's own handling.
     */
    private boolean isTouchAllow;
    private Paint paint;
    private Bitmap strokeLayer;
    private Canvas strokeCanvas;
    private float lastX, lastY;

    public DarkenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsTouchAllow(boolean isTouchAllow) {
        this.isTouchAllow = isTouchAllow;
    }

    /**
     * Must be called before setPaintColor, either mode or any allowed touch, because those use the
     * paint created here.
     */
    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 30 dp; at density 3 that is 90 px.
        paint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
        setBrushMode();
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    /**
     * Strokes replace what the layer holds (SRC), so overlapping strokes keep one translucent
     * shade instead of building up.
     */
    public void setBrushMode() {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public void setEraseMode() {
        // CLEAR returns the layer's pixels to transparent, so the picture below shows again.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new layer is made on every size change, so strokes drawn before it are dropped.
        strokeLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokeLayer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer is drawn after the picture, so strokes lie on top; it has the view's size, not
        // the picture's.
        super.onDraw(canvas);
        if (strokeLayer != null) {
            canvas.drawBitmap(strokeLayer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // strokeCanvas is still null before the first layout.
        if (!isTouchAllow || strokeCanvas == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Starting from the touch point keeps a new stroke from joining the end of the last one;
        // with round caps, the zero-length line draws a dot.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        strokeCanvas.drawLine(lastX, lastY, x, y, paint);
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
