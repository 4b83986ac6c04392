package calderio.j5.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header and a "load more" footer. The header is the list's
 * first row (a header view), so the adapter's item i is at list position i + 1. Pulling the
 * header down past its height and letting go calls onRefresh; tapping the footer, or scrolling
 * down to it, calls onLoadMore. stopRefresh and stopLoadMore end each.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The header follows the finger at this fraction of its move. */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListener;
    private final LinearLayout mHeaderContent;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final TextView mFooterHint;
    private final int mHeaderContentHeight;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private boolean mEnablePullLoad = false;
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        mHeaderContentHeight = pad * 6;

        // The header's height is that of its content, which grows as the list is pulled.
        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setPadding(0, 0, 0, pad);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        // The footer's hint is hidden, and then takes no room, while loading more is off.
        LinearLayout footer = new LinearLayout(context);
        mFooterHint = new TextView(context);
        mFooterHint.setText("查看更多");
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setPadding(pad, pad, pad, pad);
        mFooterHint.setVisibility(View.GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a list that has been scrolled down to its end loads more by itself; a list
                // that fits the screen loads more when its footer is tapped.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                        && canScrollVertically(-1)) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!enable) {
            stopLoadMore();
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    private void startLoadMore() {
        if (mEnablePullLoad && !mPullLoading && mListener != null) {
            mPullLoading = true;
            mFooterHint.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    if (!mPullRefreshing) {
                        mHeaderHint.setText(getHeaderHeight() > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
                    }
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (!mPullRefreshing && getHeaderHeight() > mHeaderContentHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    // A refresh still running keeps the header open until stopRefresh.
                    setHeaderHeight(mPullRefreshing ? mHeaderContentHeight : 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
