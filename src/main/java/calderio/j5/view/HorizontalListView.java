/*
 * Lays out adapter items left to right as real children and scrolls the whole row through scrollX.
 * Setting an adapter or any data change rebuilds every child in fillViews, which keeps the last
 * view for each position in mViews to pass back as the convertView. Each touch goes first to a
 * GestureDetector in dispatchTouchEvent: a drag moves scrollX directly, a fling runs an
 * OverScroller that computeScroll follows frame by frame, and a tap is matched to a child and
 * passed to the item click listener. Every scroll position goes through clamp, which keeps it
 * between 0 and the content's right edge minus the view width.
 */
package calderio.j5.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out in one row. Every adapter item is a child, placed left to right; the row is
 * dragged or flung sideways, and a tap on an item calls the item click listener with its
 * position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final List<View> mViews = new ArrayList<View>();
    private final OverScroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Set by onScroll and cleared by onDown; while it is true, onInterceptTouchEvent takes the
     * gesture away from the children.
     */
    private boolean mDragging = false;
    /** Item to scroll to once the row has been laid out; -1 for none. */
    private int mPendingSelection = -1;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any change rebuilds every child; there is no partial update.
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so that a touch holds the row still.
                mScroller.forceFinished(true);
                mDragging = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mDragging = true;
                // Keeps a scrolling parent from taking over the drag once it has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, so adding it moves the content
                // left with the finger.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a rightward fling must lower scrollX, and the
                // bounds 0 to maxScroll keep the fling inside the content.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap to content coordinates; e.g. a tap at x 50 with scrollX 200
                // hits the child that covers 250.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // A child that handles its own clicks has already had this tap.
                    if (x >= child.getLeft() && x < child.getRight()) {
                        if (!child.isClickable()) {
                            // The child index equals the adapter position, because fillViews adds
                            // one child per item in order.
                            performItemClick(child, i, mAdapter.getItemId(i));
                        }
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // Views made by the previous adapter must not reach the new one as convertViews.
        mViews.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        scrollTo(0, 0);
        fillViews();
    }

    /** Builds one child per item, reusing the view made before for the same position. */
    private void fillViews() {
        // removeAllViewsInLayout and addViewInLayout avoid a layout request for each child; a
        // single requestLayout follows at the end.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < mViews.size() ? mViews.get(i) : null;
            // Passing in the earlier view for this position lets the adapter rebind it instead of
            // inflating a new one.
            View child = mAdapter.getView(i, old, this);
            if (i < mViews.size()) {
                mViews.set(i, child);
            } else {
                mViews.add(child);
            }
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // A child with no params gets its natural width and the row's full height.
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        // Drops cached views past the new count when the list shrinks.
        while (mViews.size() > count) {
            mViews.remove(mViews.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls the row so that the item at position is its first visible one. */
    @Override
    public void setSelection(int position) {
        // A negative position becomes 0; the scroll itself happens in onLayout, because child
        // positions are not known until then.
        mPendingSelection = Math.max(position, 0);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A positive fixed width is kept; WRAP_CONTENT and MATCH_PARENT children are measured
            // at their natural width, since the row has no width limit.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(widthSpec, heightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = maxHeight + getPaddingTop() + getPaddingBottom();
        // The width is taken from the spec as given; the height is the tallest child plus padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit edge to edge, starting after the left padding.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (mPendingSelection >= 0 && getChildCount() > 0) {
            // A position past the end uses the last item; e.g. 10 with 4 children uses index 3,
            // and clamp may stop before that item reaches the left edge.
            int index = Math.min(mPendingSelection, getChildCount() - 1);
            mPendingSelection = -1;
            scrollTo(clamp(getChildAt(index).getLeft() - getPaddingLeft()), 0);
        } else {
            // Re-clamps the current scroll, because new content or a new width can change
            // maxScroll.
            scrollTo(clamp(getScrollX()), 0);
        }
    }

    private int maxScroll() {
        if (getChildCount() == 0) {
            return 0;
        }
        int contentRight = getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
        // e.g. content ending at 900 in a 400-wide view allows scrollX up to 500; content narrower
        // than the view gives 0.
        return Math.max(0, contentRight - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxScroll()));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame moves to the scroller's current position and asks for another frame until
            // the fling ends.
            scrollTo(clamp(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        // The detector sees every event, even ones a child consumes, and returning true keeps the
        // rest of the gesture coming here.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /** Once a drag has begun the children stop getting the touch, so they do not click. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event keeps the gesture coming here once the row has intercepted it.
        return true;
    }
}
