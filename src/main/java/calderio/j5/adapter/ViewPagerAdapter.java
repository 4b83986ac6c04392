/*
 * Serves a fixed list of prebuilt Views as ViewPager pages. A page's view is added to the
 * container when the pager requests it and the same view is removed when the page is destroyed.
 * The view itself is the page key, which isViewFromObject compares by identity.
 */
package calderio.j5.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> mViews = null;

	public ViewPagerAdapter(ArrayList<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages rather than failing.
		if (mViews != null) {
			return mViews.size();
		}

		return 0;
	}

	@Override
	public int getItemPosition(Object object) {
		
		// The inherited result reports every page as POSITION_UNCHANGED, so existing pages are not
		// recreated on a data change.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
