package calderio.j5.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing the stimulator's charge. position (0 to 100) is the empty part: the ring is
 * coloured over 100 - position percent, from the top clockwise, and grey over the rest.
 */
public class ZJBCircleSeekBar2 extends View {

    /** Shared by every ring; set it, then call init to redraw. */
    public static int position = 100;

    private Paint mBackPaint;
    private Paint mArcPaint;
    private final RectF mOval = new RectF();

    public ZJBCircleSeekBar2(Context context) {
        this(context, null);
    }

    public ZJBCircleSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public void init(AttributeSet attrs, int defStyle) {
        float stroke = 12 * getResources().getDisplayMetrics().density;
        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(0xFFDDDDDD);
        mArcPaint = new Paint(mBackPaint);
        mArcPaint.setColor(0xFF4CAF50);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mBackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(mOval, mBackPaint);
        int charge = 100 - Math.max(0, Math.min(100, position));
        canvas.drawArc(mOval, -90, charge * 360f / 100, false, mArcPaint);
    }
}
