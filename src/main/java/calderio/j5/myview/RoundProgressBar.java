/*
 * Draws a grey full ring with a blue arc over it, and the whole percentage as text in the centre.
 * setMax and setProgress store their values under the object's lock and then call postInvalidate,
 * which may be called from a non-UI thread. onDraw reads max and progress under the same lock, so
 * one frame never mixes an old max with a new progress.
 */
package calderio.j5.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max, with the percentage
 * in its middle. setProgress may be called from any thread.
 */
public class RoundProgressBar extends View {

    private int max = 100;
    private int progress = 0;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4 * density);
        mRingPaint.setColor(0xFFDDDDDD);
        mArcPaint.set(mRingPaint);
        mArcPaint.setColor(0xFF4FC3F7);
        mTextPaint.setColor(0xFF4FC3F7);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
    }

    /** A max below 1 (an unknown download size) is taken as 1. */
    public synchronized void setMax(int max) {
        this.max = Math.max(max, 1);
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Clamps progress to the range 0 to max. With max 100, setProgress(150) stores 100 and
        // setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int max;
        int progress;
        // Copies both values to locals under the lock. The drawing below then works from one
        // consistent pair without holding the lock.
        synchronized (this) {
            max = this.max;
            progress = this.progress;
        }
        float half = mRingPaint.getStrokeWidth() / 2;
        // Subtracting half the stroke width keeps the stroke inside the view. In a 100×80 view at
        // density 2, the stroke is 8, so r = 40 − 4 = 36.
        float r = Math.min(getWidth(), getHeight()) / 2f - half;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawOval(mOval, mRingPaint);
        // A start angle of −90 is the top of the ring, and a positive sweep runs clockwise. For
        // example, 25 of 100 gives a 90° sweep.
        canvas.drawArc(mOval, -90, 360f * progress / max, false, mArcPaint);
        // Ascent is negative and descent is positive, so subtracting their average from cy centres
        // the text vertically on the ring.
        float textY = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // The 100L makes the multiplication use long arithmetic. The division truncates, so 2 of 3
        // shows as 66%.
        canvas.drawText(100L * progress / max + "%", cx, textY, mTextPaint);
    }
}
