/*
 * Feeds a pager with holiday images, building each page as a bare center-cropped ImageView that
 * loads, without cache, from the holiday image path on the API host. Loop mode is off by default
 * and is turned on with the chainable setInfiniteLoop. In loop mode getCount reports a huge page
 * count and getPosition folds each page back onto the list. Page views are reused through the
 * RecyclingPagerAdapter parent, with the ImageView kept in a ViewHolder tag.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import calderio.j5.model.Holiday;
import calderio.j5.utils.ListUtils;
import calderio.j5.utils.OkUtil;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Context           context;
    private List<Holiday> imageIdList;

    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, List<Holiday> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
        isInfiniteLoop = false;
    }

    /**
     * In loop mode the pager reports Integer.MAX_VALUE pages and maps each page back with position
     * % the list's size.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop && ListUtils.getSize(imageIdList) > 0 ? Integer.MAX_VALUE : ListUtils.getSize(imageIdList);
    }

    /**
     * get real position
     */
    private int getPosition(int position) {
        // For example, with size 3, position 7 maps to 1. An empty list reports no pages, so this
        // is not reached with size 0.
        return isInfiniteLoop ? position % ListUtils.getSize(imageIdList) : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = new ImageView(context);
            holder.imageView = (ImageView) view;
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setTag(holder);
            // The click listener is attached only when the page view is created, and it only logs.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("TAG", "position " + position);

                    int clickedPosition = position;
                }
            });

        } else {
            // A reused page keeps its ImageView and listener; only the image below is reloaded for
            // the new position.
            holder = (ViewHolder) view.getTag();
        }
        //设置pager图片

        OkUtil.displayByNoCache(holder.imageView, "http://api.example:8098/HolidayImg/" + imageIdList.get(getPosition(position)).getUrl());

        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }


    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this so that the call can be chained after the constructor.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

}
