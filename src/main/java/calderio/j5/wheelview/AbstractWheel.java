/*
 * The wheel's position is currentItem plus scrollingOffset, a pixel offset smaller than one item
 * height, and onDraw draws the items around currentItem shifted up by that offset. A drag passes
 * pixel steps straight to doScroll; a fling or an animated move runs a Scroller whose progress
 * computeScroll passes to doScroll each frame. When a move ends, justify starts a short scroller
 * run onto the nearest item, and the scroll listeners hear of the finish only when that run lands.
 * doScroll changes currentItem as the offset crosses item boundaries, so the change listeners fire
 * during the motion and not only at its end.
 */
package calderio.j5.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import calderio.j5.wheelview.adapter.ArrayWheelAdapter;

/**
 * A vertical wheel picker. It shows visibleItems items of its adapter, the current one in the
 * middle between two lines. A drag or fling turns it, a tap on an item tells the click
 * listeners, and when it stops it settles on the nearest item. The change listeners hear of
 * every change of the current item, the scroll listeners of each start and stop.
 */
public class AbstractWheel extends View {

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean isCyclic = false;
    /** How far, in pixels, the wheel has turned past currentItem towards the next item. */
    private int scrollingOffset = 0;
    /** True from the start of a drag, fling or animated move until the wheel rests. */
    private boolean isScrollingPerformed = false;
    /** True while the scroller runs the final move onto an item. */
    private boolean isJustifying = false;
    /**
     * The scroller's y at the last frame, so that computeScroll passes on only the change since
     * then; it is reset to 0 before each scroller run.
     */
    private int lastScrollY = 0;
    /**
     * The fraction of drag distance not yet applied, so that slow drags of under a pixel per event
     * still add up.
     */
    private float dragRemainder = 0;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFCCCCCC);
        // Divider lines one density unit thick, which is 1dp.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling or settle; clearing isJustifying means that the
                // release will justify afresh.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    isJustifying = false;
                }
                dragRemainder = 0;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking vertical drags away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // e.g. distances of 0.4, 0.4 and 0.4 give steps of 0, 0 and 1, with 0.2 left over.
                float distance = distanceY + dragRemainder;
                int step = (int) distance;
                dragRemainder = distance - step;
                doScroll(step);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                isJustifying = false;
                // The fling starts at 0 with very wide bounds, so the scroller does not stop it
                // and doScroll applies the wheel's own limits; negating the velocity makes an
                // upward fling move towards later items.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x3FFFFFFF, 0x3FFFFFFF);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int count = getItemsCount();
                // A tap while the wheel is still moving, such as one that halts a fling, only
                // stops it and selects nothing.
                if (isScrollingPerformed || count == 0) {
                    return true;
                }
                int ih = getItemHeight();
                // Measures the distance from the centre in items, counting the current offset;
                // e.g. item height 40 and a tap 85 px below the centre with offset 0 give a shift
                // of 2.
                int shift = Math.round((e.getY() - getCenterY() + scrollingOffset) / ih);
                int index = currentItem + shift;
                if (isCyclic) {
                    // The double modulo also wraps negative values: -1 with 10 items gives 9.
                    index = ((index % count) + count) % count;
                }
                if (index >= 0 && index < count) {
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(AbstractWheel.this, index);
                    }
                }
                return true;
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        scroller.forceFinished(true);
        scrollingOffset = 0;
        // Keeps currentItem valid for a shorter adapter; an empty adapter gives 0.
        if (currentItem >= getItemsCount()) {
            currentItem = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item. An index out of range is taken round the wheel when it is
     * cyclic, and ignored otherwise. Animated, the wheel turns there (the short way round when
     * cyclic) and tells the scroll listeners when it starts and stops.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (animated) {
            int items = index - currentItem;
            if (isCyclic) {
                // e.g. with 10 items, going from 1 to 9 gives 8, which is more than 5, so it
                // becomes -2 and the wheel turns back two items through item 0.
                if (items > count / 2) {
                    items -= count;
                } else if (items < -count / 2) {
                    items += count;
                }
            }
            startScrolling();
            lastScrollY = 0;
            // With isJustifying set, reaching an end of a wheel that is not cyclic does not cut
            // the run short, and computeScroll finishes without another justify when the run ends.
            isJustifying = true;
            scroller.forceFinished(true);
            // Subtracting the offset makes the run end exactly on the target; e.g. 15 px past
            // currentItem, moving 2 items of 40 px travels 65 px.
            scroller.startScroll(0, 0, 0, items * getItemHeight() - scrollingOffset, 400);
            invalidate();
        } else {
            scroller.forceFinished(true);
            isJustifying = false;
            scrollingOffset = 0;
            // The change listeners hear first, then finishScrolling tells the scroll listeners,
            // but only if a move was in progress.
            changeCurrentItem(index);
            finishScrolling();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Notifies only on a real change, but always redraws, since the offset may have moved.
     */
    private void changeCurrentItem(int item) {
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, item);
            }
        }
        invalidate();
    }

    private void startScrolling() {
        // The guard means listeners hear one start per motion, however many drag events arrive.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Turns the wheel by dy pixels (positive towards the next items). Returns true when a
     * wheel that is not cyclic met its first or last item.
     */
    private boolean doScroll(int dy) {
        int count = getItemsCount();
        if (count == 0) {
            return true;
        }
        int ih = getItemHeight();
        // Works in absolute pixels from item 0, then splits back into an item and an offset; e.g.
        // item height 40, item 2, offset 30 and dy 25 give 135, so item 3 with offset 15.
        int total = currentItem * ih + scrollingOffset + dy;
        boolean stopped = false;
        if (isCyclic) {
            int full = count * ih;
            // Wraps into one turn of the wheel; e.g. going back 1 px from item 0 on 10 items of 40
            // px gives 399, so item 9 with offset 39.
            total = ((total % full) + full) % full;
        } else if (total < 0) {
            total = 0;
            stopped = true;
        } else if (total > (count - 1) * ih) {
            // The last item can rest only with zero offset, so the wheel cannot turn past it.
            total = (count - 1) * ih;
            stopped = true;
        }
        int item = total / ih;
        scrollingOffset = total - item * ih;
        changeCurrentItem(item);
        return stopped;
    }

    /** Moves the wheel from where it is onto the nearest item. */
    private void justify() {
        if (scrollingOffset == 0) {
            isJustifying = false;
            finishScrolling();
            return;
        }
        int ih = getItemHeight();
        // An offset over half an item goes on to the next item, otherwise the wheel goes back;
        // e.g. with height 40, offset 25 moves 15 forward and offset 20 moves 20 back.
        int distance = scrollingOffset > ih / 2 ? ih - scrollingOffset : -scrollingOffset;
        lastScrollY = 0;
        isJustifying = true;
        scroller.startScroll(0, 0, 0, distance, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        boolean stopped = doScroll(y - lastScrollY);
        lastScrollY = y;
        // A fling ends when its scroller finishes or when a wheel that is not cyclic hits an end,
        // and then it settles through justify; when that settling run ends, the scroll listeners
        // hear of the finish.
        if (scroller.isFinished() || (stopped && !isJustifying)) {
            scroller.forceFinished(true);
            if (isJustifying) {
                isJustifying = false;
                finishScrolling();
            } else {
                justify();
            }
        } else {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty, the wheel still consumes the touch, so it does not pass to the
        // parent.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && isScrollingPerformed && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private float spToPx(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
    }

    private void setUpTextPaint() {
        textPaint.setTextSize(spToPx(viewAdapter == null ? 24 : viewAdapter.getTextSize()));
    }

    /** The height of one item: the view's height shared by visibleItems, or from the text. */
    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the first layout the height is 0, so the item height is taken from the font in
        // the same way as in onMeasure.
        if (height > 0) {
            return Math.max(1, height / visibleItems);
        }
        setUpTextPaint();
        return Math.max(1, (int) (textPaint.getFontSpacing() * 1.6f));
    }

    private float getCenterY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setUpTextPaint();
        int itemHeight = Math.max(1, (int) (textPaint.getFontSpacing() * 1.6f));
        float maxWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = viewAdapter.getItemText(i);
            if (text != null) {
                maxWidth = Math.max(maxWidth, textPaint.measureText(text, 0, text.length()));
            }
        }
        // The widest item text plus one item height, plus padding.
        int width = (int) maxWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        // Asks for exactly visibleItems rows, so after layout getItemHeight gives the same row
        // height unless the parent sets a different height.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        setUpTextPaint();
        int ih = getItemHeight();
        float centerY = getCenterY();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The shift from a row's centre to its text baseline, so that the text is centred
        // vertically on y.
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        // The distance at which fading is strongest: half the visible rows plus half a row; e.g. 5
        // items of 40 px give 120.
        float reach = ih * (visibleItems / 2f + 0.5f);
        int half = visibleItems / 2 + 1;
        // Draws one row more than fit on each side, and a second one below, because a positive
        // offset moves every row upward.
        for (int i = -half; i <= half + 1; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * ih - scrollingOffset;
            // Items fade as they move away from the middle.
            float far = Math.min(1f, Math.abs(y - centerY) / reach);
            textPaint.setColor(viewAdapter.getTextColor());
            // Alpha goes from 255 at the centre down to 76 at reach and beyond; e.g. 60 px away
            // with a reach of 120 gives 165.
            textPaint.setAlpha((int) (255 * (1f - 0.7f * far)));
            canvas.drawText(text, 0, text.length(), centerX, y + baseline, textPaint);
        }
        // The two lines frame the middle row, one item height apart.
        canvas.drawLine(0, centerY - ih / 2f, getWidth(), centerY - ih / 2f, linePaint);
        canvas.drawLine(0, centerY + ih / 2f, getWidth(), centerY + ih / 2f, linePaint);
    }
}
