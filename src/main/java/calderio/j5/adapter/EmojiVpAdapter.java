/*
 * Builds every emoji page once in the constructor and serves each page as a GridView inside a
 * ViewPager. A tap on a cell passes its string to the registered listener, including the "del"
 * marker in the last cell; blank padding cells are ignored. setupWithPagerPoint adds one indicator
 * dot per page and keeps the dark dot on the selected page by listening for page changes.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板的分页：每页 7 列 4 行，前 27 格是表情，第 28 格（位置 27）是删除键，点击时回调 "del"。
 * 表情取 Unicode 的表情符号 U+1F600 到 U+1F64F。
 */
public class EmojiVpAdapter extends PagerAdapter {
    private static final int COLUMNS = 7;
    /**
     * Seven columns by four rows; the last cell is reserved for the delete key, leaving 27 emojis
     * per page.
     */
    private static final int PAGE_SIZE = 28;
    private static final String DELETE = "del";

    private Context mContext;
    private List<String[]> mPages = new ArrayList<String[]>();
    /**
     * May be null; taps are then dropped.
     */
    private OnEmojiClickListener mListener;

    public interface OnEmojiClickListener {
        void onClick(String emoji);
    }

    public EmojiVpAdapter(Context context) {
        mContext = context;
        List<String> emojis = new ArrayList<String>();
        // The range is inclusive, giving 80 code points; Character.toChars yields the surrogate
        // pair each one needs.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        // 每页 27 个表情，不足的用空串补齐，最后一格放删除键
        for (int start = 0; start < emojis.size(); start += PAGE_SIZE - 1) {
            String[] page = new String[PAGE_SIZE];
            for (int i = 0; i < PAGE_SIZE - 1; i++) {
                page[i] = start + i < emojis.size() ? emojis.get(start + i) : "";
            }
            page[PAGE_SIZE - 1] = DELETE;
            mPages.add(page);
        }
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(COLUMNS);
        // Final so the click listener reads cells from this page's own adapter.
        final EmojiGvAdapter adapter = new EmojiGvAdapter(mContext, mPages.get(position));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String emoji = adapter.getItem(position);
                // Empty padding cells are skipped, but "del" is non-empty and is delivered like an
                // emoji, so the listener must tell it apart.
                if (mListener != null && emoji.length() > 0) {
                    mListener.onClick(emoji);
                }
            }
        });
        // The pager needs the page added to the container and the same object returned;
        // isViewFromObject then matches it by identity.
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are not recycled, and a page shown again gets a new GridView from instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 在 pointLayout 中为每页放一个圆点，当前页的圆点为深色，翻页时跟着变
     */
    public void setupWithPagerPoint(ViewPager viewPager, final LinearLayout pointLayout) {
        pointLayout.removeAllViews();
        // 6dp in pixels; half of it as a margin on each side leaves one dot's width between
        // neighbouring dots.
        int size = (int) (6 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < getCount(); i++) {
            View point = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            pointLayout.addView(point, params);
        }
        // Marks the starting page at once, because the listener fires only on later page changes.
        selectPoint(pointLayout, viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(pointLayout, position);
            }
        });
    }

    private void selectPoint(LinearLayout pointLayout, int selected) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            // Each dot gets its own new drawable, so recolouring one dot cannot change another
            // that shares it.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.DKGRAY : Color.LTGRAY);
            pointLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
