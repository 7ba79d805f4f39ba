package zenvenex.dslrcamera.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * The sharp picture laid over an effect image of the same size. Touches erase the sharp copy
 * along the finger's path, so the effect below shows through there. The view must be exactly
 * the bitmap's size, because touch coordinates are used as bitmap pixels.
 */
public class BrushDrawView extends View {

    /**
     * Left unchanged so reset can copy it again.
     */
    private final Bitmap original;
    private final Paint erasePaint;
    private Bitmap sharpCopy;
    private Canvas sharpCanvas;
    private float lastX, lastY;

    public BrushDrawView(Context context, Bitmap bitmap) {
        super(context);
        original = bitmap;
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes covered pixels transparent whatever the paint colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        // Round caps make a single tap erase a dot and keep joints between segments smooth.
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // 50 bitmap pixels until setPOINTSIZE changes it.
        erasePaint.setStrokeWidth(50);
        reset();
    }

    /** Brush width in bitmap pixels. */
    public void setPOINTSIZE(int size) {
        erasePaint.setStrokeWidth(size);
    }

    /** Undoes all strokes. The original is copied again because the strokes erased the old copy. */
    public void reset() {
        // A mutable ARGB_8888 copy is needed for a Canvas to draw into it and for erased pixels to
        // hold zero alpha.
        sharpCopy = original.copy(Bitmap.Config.ARGB_8888, true);
        sharpCanvas = new Canvas(sharpCopy);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(sharpCopy, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A point drawn with stroke width and a round cap is a filled dot the brush's
                // width.
                sharpCanvas.drawPoint(x, y, erasePaint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Joining to the previous point leaves no gaps when the finger moves fast; the
                // lift-off point ends the stroke, so its last stretch is drawn too.
                sharpCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                break;
        }
        // Saved after every event so the next MOVE or UP joins from here.
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }
}
