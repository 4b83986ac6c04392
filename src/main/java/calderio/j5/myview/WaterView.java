package calderio.j5.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button filled to half its height with water whose surface moves as a wave. The wave
 * moves while the view is on screen.
 */
public class WaterView extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final Path mWave = new Path();
    /** Phase of the wave in radians, advanced at each frame. */
    private float mPhase = 0;

    public WaterView(Context context) {
        this(context, null);
    }

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setColor(0x334FC3F7);
        mWaterPaint.setColor(0xAA4FC3F7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2;
        mClip.reset();
        mClip.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        canvas.drawCircle(w / 2, h / 2, r, mCirclePaint);

        float amplitude = r / 10;
        mWave.reset();
        mWave.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            mWave.lineTo(x, h / 2 + amplitude * (float) Math.sin(2 * Math.PI * x / w + mPhase));
        }
        mWave.lineTo(w, h);
        mWave.close();
        canvas.drawPath(mWave, mWaterPaint);
        canvas.restore();

        mPhase += 0.1f;
        if (isShown()) {
            postInvalidateDelayed(30);
        }
    }
}
