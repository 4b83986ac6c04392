/*
 * Draws up to four horizontally scrollable line series over a shaded grid on a SurfaceView,
 * repainted by a dedicated thread with each frame padded to at least 50 ms. surfaceCreated starts
 * that thread and surfaceDestroyed stops and joins it; every loop pass advances any fling in
 * setSpeedCut, then draw paints the axes and grid through drawAxis and the series through
 * drawLine. Touch handling on the UI thread and the render thread both change the shared offset
 * mOffset, which setOffsetRange clamps. setBloodPressure supplies the lists the next frame reads.
 */
package calderio.j5.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.widget.Toast;

import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class LineChartSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Multiplier on the X division count; with the defaults drawXYScale uses type * 10 divisions,
     * so a larger type packs points closer together.
     */
    private int type = 1;
    //控件宽度
    private int mWidth;
    //控件高度
    private int mHeight;
    //坐标轴宽度
    private int mAxisWidth;
    //坐标轴高度
    private int mAxisHeight;
    private SurfaceHolder mHolder;
    private Canvas mCanvas;
    /**
     * Set and cleared by the surface callbacks on the UI thread and polled by the render loop,
     * hence volatile.
     */
    private volatile boolean mIsDrawing;
    private Thread mThread;
    private VelocityTracker mVelocityTracker;

    //刻度高度
    private static final int DEFAULT_SCALE_HEIGHT = 4;
    //默认宽度
    private static final int DEFAULT_WIDTH = 320;
    //默认高度
    private static final int DEFAULT_HEIGHT = 210;
    //边距
    private static final int DEFAULT_PADDING = 20;
    //折线的颜色
    private static final int DEFAULT_LINE_COLOR = 0xff3fd8c1;
    //坐标轴横轴颜色
    private static final int DEFAULT_X_LINE_COLOR = Color.BLACK;
    //坐标轴纵轴颜色
    private static final int DEFAULT_Y_LINE_COLOR = Color.BLACK;
    //默认折线的宽度
    private static final int DEFAULT_LINE_WIDTH = 1;
    //坐标轴X轴长度
    private int mXRange;
    //坐标轴Y轴长度
    private int mYRange;
    //X轴刻度
    private int mXUnit;
    //Y轴刻度
    private int mYUnit;
    //坐标轴上的刻度
    private int mXScaleNum;
    private int mYScaleNum;
    /**
     * Pixels left unused at the right end of the X axis and the top of the Y axis; tick spacing
     * and value heights are computed after subtracting them.
     */
    private int mXBlank;
    private int mYBlank;
    /**
     * Pixel gap between neighbouring points: a 560 px axis, a 40 px blank and 10 divisions give
     * 52.
     */
    private int mXScaleWidth;
    /**
     * Height of one grid row; drawXYLine reads the value left by the previous frame because
     * drawXYScale runs after it, so it is 0 on the first frame.
     */
    private int mYScaleWidth;
    private int mPaddint;//边距
    private int mLineColor;//折线的颜色
    private int mXLineColor;
    private int mYLineColor;
    private int mScaleHeight;//坐标轴刻度的高度
    private int mLineWidth;
    private Paint mLinePaint;//折线画笔
    private Paint mLinePaint2;//折线画笔
    private Paint mLinePaint3;//折线画笔
    private Paint mLinePaint4;//折线画笔
    private Paint mCoordinatePaint;//坐标轴画笔
    private Paint mContentBg1Paint;
    private Paint mContentBg2Paint;
    private Paint mContentBg3Paint;
    private Paint mLabelPaint;

    /**
     * Every point shifts right by this many pixels; written by both the UI and render threads and
     * clamped by setOffsetRange.
     */
    private int mOffset = 0;//x轴方向的偏移量
    private int lastX;
    /**
     * Fling step added to mOffset once per frame, in pixels.
     */
    private int mSpeed = 0;
    /**
     * While true, setSpeedCut leaves mOffset alone so only the drag moves the chart.
     */
    private boolean mIsTouch = false;
    /**
     * time counts frames since the decay began and xVelocity is the latest move's velocity in
     * pixels per 50 ms; setSpeedCut derives mSpeed from both.
     */
    private int time = 0;
    private double xVelocity = 0;

    /**
     * Point j of a series is drawn at x = (4 - j) * mXScaleWidth + mOffset, so later entries sit
     * further left; mDate needs at least as many entries as mLines.
     */
    private List<Integer> mLines;
    private List<Integer> mLines2;
    private List<Integer> mLines3;
    private List<Integer> mLines4;
    private List<String> mDate;
    /**
     * Cleared on reaching either offset bound, which halts a fling; a drag back in range sets it
     * again.
     */
    private boolean isScroll = true;//是否可以继续滚动
    /**
     * One label per grid row; drawXYScale reads mYRange / mYUnit of them, six with the defaults.
     */
    private String[] mYLabels = new String[]{"  5", "10", "15", "20", "25", "30"};


    /**
     * Defaults give 1000 / 100 = 10 X divisions per type and 300 / 50 = 6 Y rows; a value equal to
     * mYRange reaches the full plot height.
     */
    private static final int DEFAULT_X_RANGE = 1000;
    private static final int DEFAULT_Y_RANGE = 300;
    private static final int DEFAULT_X_UNIT = 100;
    private static final int DEFAULT_Y_UNIT = 50;
    private static final int DEFAULT_Y_BLANK = 20;
    private static final int DEFAULT_X_BLANK = 20;

    private boolean isLast = true;

    /**
     * Bound to the looper of the thread that builds the view, so message 11 sent from
     * setOffsetRange on the render thread still shows its toast there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    Toast.makeText(getContext(), "当前已经是所有数据了", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public LineChartSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LineChartSurfaceView(Context context) {
        this(context, null);
    }

    public LineChartSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * wrap_content (AT_MOST) yields the 320 x 210 dp default; any other mode takes the larger of
     * the offered size and that default, so the chart is never smaller. E.g. exactly 200 dp at
     * density 2 gives max(400, 640) = 640 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (mWidthMode == MeasureSpec.AT_MOST) {//如果没有指定具体的宽度
            mWidth = dp2px(getContext(), DEFAULT_WIDTH);
        } else {//指定了具体的宽度
            mWidth = Math.max(mWidthSize, dp2px(getContext(), DEFAULT_WIDTH));
        }
        if (mHeightMode == MeasureSpec.AT_MOST) {//如果没有指定具体的高度
            mHeight = dp2px(getContext(), DEFAULT_HEIGHT);
        } else {//指定了具体的高度
            mHeight = Math.max(mHeightSize, dp2px(getContext(), DEFAULT_HEIGHT));
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    private void init() {
        // The callback registration is what starts and stops the render thread.
        mHolder = getHolder();
        mHolder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
        mLineColor = DEFAULT_LINE_COLOR;
        mLineWidth = dp2px(getContext(), DEFAULT_LINE_WIDTH);
        mXLineColor = DEFAULT_X_LINE_COLOR;
        mYLineColor = DEFAULT_Y_LINE_COLOR;
        mXRange = DEFAULT_X_RANGE;
        mYRange = DEFAULT_Y_RANGE;
        mXUnit = DEFAULT_X_UNIT;
        mYUnit = DEFAULT_Y_UNIT;
        mPaddint = dp2px(getContext(), DEFAULT_PADDING);
        mScaleHeight = dp2px(getContext(), DEFAULT_SCALE_HEIGHT);//坐标轴上面的刻度
        mLinePaint = new Paint();
        mLinePaint2 = new Paint();
        mLinePaint3 = new Paint();
        mLinePaint4 = new Paint();
        mCoordinatePaint = new Paint();
        mContentBg1Paint = new Paint();
        mContentBg2Paint = new Paint();
        mContentBg3Paint = new Paint();
        mLabelPaint = new Paint();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsDrawing = true;
        mThread = new Thread(this);
        mThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag and then joining waits for the frame in progress, so nothing draws
        // after the surface is gone; an interrupt is re-flagged on the calling thread.
        mIsDrawing = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }

    @Override
    public void run() {
        while (mIsDrawing) {
            setSpeedCut();
            draw();
        }
    }

    /**
     * Paints one frame and sleeps out the rest of 50 ms: a 12 ms frame sleeps 38 ms. An exception,
     * such as a null canvas or a short date list, is printed and the loop carries on; the finally
     * block posts any locked canvas.
     */
    private void draw() {
        try {
            long start = System.currentTimeMillis();
            mCanvas = mHolder.lockCanvas();
            mCanvas.drawColor(Color.rgb(255, 255, 255));
            drawAxis();
            drawLine();
            //50ms绘制一次
            long end = System.currentTimeMillis();
            if (end - start < 50)
                Thread.sleep(50 - (end - start));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCanvas != null)
                mHolder.unlockCanvasAndPost(mCanvas);
        }
    }

    private void drawAxis() {
        mCanvas.save();
        // The origin moves to the bottom-left of the axis area, so upward means negative y.
        mCanvas.translate(mPaddint, mHeight - mPaddint);
        drawXYLine();
        drawXYScale();
        mCanvas.restore();
    }

    /**
     * A value v rises (int)(v / mYRange * (mAxisHeight - mYBlank)) px: with a 360 px plot, 150
     * gives 180, drawn at y = -180. A segment is drawn only when its right end lies strictly
     * inside (0, mAxisWidth - mXBlank) and its left end inside (-2, mAxisWidth - mXBlank).
     */
    private void drawLine() {
        mCanvas.save();
        mCanvas.translate(mPaddint, mHeight - mPaddint);

        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(3);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStyle(Paint.Style.STROKE);
        if (mLines != null && mLines.size() > 0) {
            int x1 = 0;
            int y1 = 0;
            int lastY = 0;
            int x2;
            int y2;
            int count = 0;
            for (int i = 1; i < mLines.size(); i++) {
                y1 = (int) (mLines.get(i - 1) * 1.0 / mYRange * (mAxisHeight - mYBlank));
                int realX1 = (5 - i) * mXScaleWidth + mOffset;
                y2 = (int) (mLines.get(i) * 1.0 / mYRange * (mAxisHeight - mYBlank));
                x2 = (4 - i) * mXScaleWidth + mOffset;
                // Only series 1 labels dates, and only for fully visible segments: the first one,
                // any within two spacings of the Y axis, and any within 1.1 spacings of the right
                // end; text goes 20 px below the axis.
                if (realX1 > 0 && realX1 < mAxisWidth - mXBlank && x2 + 2 > 0 && x2 < mAxisWidth - mXBlank) {
                    if(count==0) {
                        mCanvas.drawText(mDate.get(i), realX1 - 10, 20, mLabelPaint);
                        count++;
                    }
                    if (realX1 > 0 && realX1 < mXScaleWidth * 2) {//比较适用于起始位置,显示完整的第一个
                        mCanvas.drawText(mDate.get(i), realX1 - 10, 20, mLabelPaint);
                    }
                    if (realX1 < (mAxisWidth - mXBlank) && realX1 > (mAxisWidth - mXBlank) - (1.1 * mXScaleWidth)) {//比较适用于最后结束位置,显示完整的最后一个
                        mCanvas.drawText(mDate.get(i), realX1 - 10, 20, mLabelPaint);
                    }
                }
                //起点为0时沿用上一个非0的起点
                if (y1 != 0) {
                    lastY = y1;
                    x1 = realX1;
                } else if (lastY == 0) {
                    continue;
                }
                // Heights below one pixel truncate to 0 and count as gaps; a zero end is skipped,
                // and with the carry-over above, heights 120, 0, 90 give one segment straight from
                // the 120 point to the 90 point, while leading zeros draw nothing.
                if (y2 == 0 || x1 <= 0 || x1 >= mAxisWidth - mXBlank || x2 + 2 <= 0 || x2 >= mAxisWidth - mXBlank)
                    continue;
                mCanvas.drawLine(x1, -lastY, x2, -y2, mLinePaint);
                mCanvas.drawCircle(x1, 0, 2, mLinePaint);//绘制折线起点圆
                if (i == mLines.size() - 1) {
                    mCanvas.drawCircle(x2, 0, 2, mLinePaint);//绘制折线终点圆
                }
            }
        }
        // Series 2 to 4 repeat series 1's mapping, gap and clipping rules in fixed colours,
        // without labels or axis circles.
        mLinePaint2.setAntiAlias(true);
        mLinePaint2.setStrokeWidth(3);
        mLinePaint2.setColor(Color.rgb(169, 178, 179));
        mLinePaint2.setStyle(Paint.Style.STROKE);
        if (mLines2 != null && mLines2.size() > 0) {
            int x1 = 0;
            int y1 = 0;
            int lastY = 0;
            int x2;
            int y2;
            for (int i = 1; i < mLines2.size(); i++) {
                y1 = (int) (mLines2.get(i - 1) * 1.0 / mYRange * (mAxisHeight - mYBlank));
                int realX1 = (5 - i) * mXScaleWidth + mOffset;
                y2 = (int) (mLines2.get(i) * 1.0 / mYRange * (mAxisHeight - mYBlank));
                x2 = (4 - i) * mXScaleWidth + mOffset;
                if (y1 != 0) {
                    lastY = y1;
                    x1 = realX1;
                } else if (lastY == 0) {
                    continue;
                }
                if (y2 == 0 || x1 <= 0 || x1 >= mAxisWidth - mXBlank || x2 + 2 <= 0 || x2 >= mAxisWidth - mXBlank)
                    continue;
                mCanvas.drawLine(x1, -lastY, x2, -y2, mLinePaint2);
            }
        }
        mLinePaint3.setAntiAlias(true);
        mLinePaint3.setStrokeWidth(3);
        mLinePaint3.setColor(Color.rgb(134, 146, 254));
        mLinePaint3.setStyle(Paint.Style.STROKE);
        if (mLines3 != null && mLines3.size() > 0) {
            int x1 = 0;
            int y1 = 0;
            int lastY = 0;
            int x2;
            int y2;
            for (int i = 1; i < mLines3.size(); i++) {
                y1 = (int) (mLines3.get(i - 1) * 1.0 / mYRange * (mAxisHeight - mYBlank));
                int realX1 = (5 - i) * mXScaleWidth + mOffset;
                y2 = (int) (mLines3.get(i) * 1.0 / mYRange * (mAxisHeight - mYBlank));
                x2 = (4 - i) * mXScaleWidth + mOffset;
                if (y1 != 0) {
                    lastY = y1;
                    x1 = realX1;
                } else if (lastY == 0) {
                    continue;
                }
                if (y2 == 0 || x1 <= 0 || x1 >= mAxisWidth - mXBlank || x2 + 2 <= 0 || x2 >= mAxisWidth - mXBlank)
                    continue;
                mCanvas.drawLine(x1, -lastY, x2, -y2, mLinePaint3);
            }
        }
        mLinePaint4.setAntiAlias(true);
        mLinePaint4.setStrokeWidth(3);
        mLinePaint4.setColor(Color.rgb(17, 163, 255));
        mLinePaint4.setStyle(Paint.Style.STROKE);
        if (mLines4 != null && mLines4.size() > 0) {
            int x1 = 0;
            int y1 = 0;
            int lastY = 0;
            int x2;
            int y2;
            for (int i = 1; i < mLines4.size(); i++) {
                y1 = (int) (mLines4.get(i - 1) * 1.0 / mYRange * (mAxisHeight - mYBlank));
                int realX1 = (5 - i) * mXScaleWidth + mOffset;
                y2 = (int) (mLines4.get(i) * 1.0 / mYRange * (mAxisHeight - mYBlank));
                x2 = (4 - i) * mXScaleWidth + mOffset;
                if (y1 != 0) {
                    lastY = y1;
                    x1 = realX1;
                } else if (lastY == 0) {
                    continue;
                }
                if (y2 == 0 || x1 <= 0 || x1 >= mAxisWidth - mXBlank || x2 + 2 <= 0 || x2 >= mAxisWidth - mXBlank)
                    continue;
                mCanvas.drawLine(x1, -lastY, x2, -y2, mLinePaint4);
            }
        }
        mCanvas.restore();
    }

    /**
     * Runs on the render thread each frame. The decay equals xVelocity * (1 - time / 40)^2, so
     * counted from 0 a fling stops at frame 40, about two seconds; e.g. 100 px per frame is 25 at
     * frame 20. Truncation to int ends slow flings earlier, and reaching 0 resets time.
     */
    private void setSpeedCut() {
        // This also runs at zero speed once data is set, so an early frame pulls the initial
        // offset of 0 up to the lower bound.
        if (!mIsTouch && isScroll && mLines != null) {
            mOffset += mSpeed;
            setOffsetRange();
        }
        if (mSpeed != 0) {
            time++;
            mSpeed = (int) (xVelocity + time * time * (xVelocity / 1600) - time * (xVelocity / 20));
        } else {
            time = 0;
            mSpeed = 0;
        }
    }

    /**
     * 绘制横纵坐标轴
     */
    private void drawXYLine() {
        mContentBg1Paint.setColor(Color.rgb(244, 253, 255));
        mContentBg2Paint.setColor(Color.rgb(228, 251, 255));
        mContentBg3Paint.setColor(Color.rgb(205, 247, 255));
        mLabelPaint.setTextSize(dp2px(getContext(), 10));
        mLabelPaint.setColor(Color.rgb(158, 162, 163));

        // Axis sizes are refreshed each frame from the measured size less padding on both sides.
        mAxisWidth = mWidth - 2 * mPaddint;
        mAxisHeight = mHeight - 2 * mPaddint;
        mCoordinatePaint.setStrokeWidth(mLineWidth);
        mCoordinatePaint.setAntiAlias(true);

        //显示背景颜色
        mCanvas.drawRect(0, -(6 * mYScaleWidth), mAxisWidth / 3, 0, mContentBg1Paint);
        mCanvas.drawRect(mAxisWidth / 3, -(6 * mYScaleWidth), mAxisWidth * 2 / 3, 0, mContentBg2Paint);
        mCanvas.drawRect(mAxisWidth * 2 / 3, -(6 * mYScaleWidth), mAxisWidth, 0, mContentBg3Paint);
        mCanvas.drawLine(mAxisWidth / 3, 0, mAxisWidth / 3, 30 - mAxisHeight, mLabelPaint);
        mCanvas.drawLine(mAxisWidth * 2 / 3, 0, mAxisWidth * 2 / 3, 30 - mAxisHeight, mLabelPaint);
        mCanvas.drawLine(mAxisWidth, 0, mAxisWidth, 30 - mAxisHeight, mLabelPaint);
        mCanvas.drawText("障碍", -30, -mAxisHeight - 5, mLabelPaint);
        mCanvas.drawText("指数", -30, -mAxisHeight + 15, mLabelPaint);

        //画坐标轴X轴
        mCoordinatePaint.setColor(mXLineColor);
        mCanvas.drawLine(0, 0, mAxisWidth + 10, 0, mCoordinatePaint);
        //画坐标轴Y轴
        mCoordinatePaint.setColor(mYLineColor);
        mCanvas.drawLine(0, 0, 0, 30 - mAxisHeight, mCoordinatePaint);
    }

    /**
     * 根据数据完善横纵坐标轴的刻度
     */
    private void drawXYScale() {
        //X轴 刻度值
        mXScaleNum = type * mXRange / mXUnit;
        mXBlank = dp2px(getContext(), DEFAULT_X_BLANK);
        // Truncated spacing; type 2 doubles the division count and roughly halves it.
        mXScaleWidth = (int) ((mAxisWidth - mXBlank) * 1.0 / mXScaleNum);

        //Y轴
        mYScaleNum = mYRange / mYUnit;
        mYBlank = dp2px(getContext(), DEFAULT_Y_BLANK);
        mYScaleWidth = (int) ((mAxisHeight - mYBlank) * 1.0 / mYScaleNum);

        for (int i = 0; i < mYScaleNum; i++) {
            mCanvas.drawLine(0, -mYScaleWidth * (i + 1), mAxisWidth, -mYScaleWidth * (i + 1), mLabelPaint);
            mCanvas.drawText(mYLabels[i], -30, 8 - mYScaleWidth * (i + 1), mLabelPaint);
        }
    }

    /**
     * 设置X轴偏移范围，因为曲线需要有左右的移动动画，所以在移动过程中要做区域限制，设置偏移范围
     */
    private void setOffsetRange() {
        // Bounds are 5 spacings and (size - 5) spacings: with 52 px spacing and 20 points, 260 to
        // 780. At the lower bound point 0 sits 9 spacings from the Y axis.
        int maxOffset = mXScaleWidth * mLines.size() - mXScaleWidth * 5;
        int minOffset = mXScaleWidth * 5;
        if (mOffset < minOffset) {
            isScroll = false;
            mOffset = minOffset;
        } else if (mOffset > maxOffset) {
            isScroll = false;
            mOffset = maxOffset;
            // The end-of-data toast is sent once per arrival and re-armed when the offset is back
            // inside the range.
            if(isLast) {
                isLast = false;
                mHandler.sendEmptyMessage(11);
            }
        } else {
            isScroll = true;
            isLast = true;
        }
    }

    /**
     * 设置用户操作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int totalCount = (int) event.getRawX();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();//初始化速度追踪器
        }
        mVelocityTracker.addMovement(event);//将触摸事件加入速度追踪器
        // Units are pixels per 50 ms, the frame period, so mSpeed can be added to mOffset once per
        // frame unchanged.
        mVelocityTracker.computeCurrentVelocity(50);//计算当前速度
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = (int) totalCount;
                mIsTouch = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A drag moves the chart at once; mSpeed keeps the latest velocity so lifting the
                // finger continues as a fling.
                mOffset += totalCount - lastX;
                setOffsetRange();
                lastX = (int) totalCount;
                xVelocity = mVelocityTracker.getXVelocity();
                mSpeed = (int) xVelocity;
                break;
            }
            case MotionEvent.ACTION_UP: {
                mIsTouch = false;
                break;
            }
            default:
                break;
        }
        // The tracker is recycled at each gesture end and obtained again by the next event.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        return true;
    }

    /**
     * 设置血压的值
     */
    public void setBloodPressure(List<Integer> line, List<Integer> line2,
                                 List<Integer> line3, List<Integer> line4,
                                 List<String> stringList) {
        // Lists are kept by reference and read by the render thread on its next frame.
        this.mLines = line;
        this.mLines2 = line2;
        this.mLines3 = line3;
        this.mLines4 = line4;
        this.mDate = stringList;
        invalidate();
    }


    /**
     * Truncates: 20 dp at density 2.75 gives 55 px.
     */
    private int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Rounds to nearest: 55 px at density 2.75 gives 20 dp.
     */
    private int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The new division count takes effect in drawXYScale on the next frame.
     */
    public void setShowType(int type) {
        this.type = type;
        invalidate();
    }
}
