/*
 * Shows a calendar of course days as a list of rows, where each row holds a nested GridView whose
 * cells come from one inner list of CourseDetailModel. The outer getView builds a fresh
 * ImageAdapter for the row's inner list on every bind. ImageAdapter inflates each day cell with
 * the outer inflater, labels the month, and marks today and past days by comparing each date with
 * the current date through isTodayDate. showValueCure turns a cure value into a flag image.
 * notifyDataByClick replaces the outer list and triggers a redraw, which rebuilds the inner
 * adapter of each visible row.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.Calendar;
import java.util.List;

import calderio.j5.R;
import calderio.j5.domain.CourseDetailModel;

public class GridViewAdapter extends BaseAdapter {
    private int[] _ValueList = {2, 1, 1, 2, 1, 1, 1, 1,
            2, 2, 1, 1, 2, 0, 1, 1,
            1, 1, 2, 2, 2, 2, 1, 1,
            2, 2, 2, 2,};
    private int[] _IsCure;
    private LayoutInflater inflater;
    private List<List<CourseDetailModel>> list;
    private Context context;
    private ImageAdapter adapter = null;

    public GridViewAdapter(List<List<CourseDetailModel>> list, Context context) {
        super();
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<List<CourseDetailModel>> getList() {
        return list;
    }

    public void setList(List<List<CourseDetailModel>> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseHolder holder = new CourseHolder();
        if (convertView == null) {
            // The row is inflated without a parent and scaled once, and its nested grid is cached
            // in a CourseHolder tag.
            convertView = inflater.inflate(R.layout.gridview_item, null);
            holder.gvItem = (GridView) convertView.findViewById(R.id.gvItem);
            AutoUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CourseHolder) convertView.getTag();
        }
        // The adapter field is overwritten on each bind, so it refers only to the most recently
        // bound row.
        adapter = new ImageAdapter(context, list.get(position));
        holder.gvItem.setAdapter(adapter);
        return convertView;
    }

    /**
     * 根据治疗情况显示不同的图片
     */
    private void showValueCure(int cureValue, ImageView holder) {
//        (1,已治疗，2，已评估 0，未治疗
        switch (cureValue) {
            case 0:
                holder.setImageResource(R.drawable.flag);
                break;
            case 1:
                holder.setImageResource(R.drawable.diary_fang_1);
                break;
            case 2:
                holder.setImageResource(R.drawable.diary_fang_2);
                break;
            // Values outside 0 to 2 leave the image as it was, which inside ImageAdapter is the
            // default that was just restored.
            default:
                break;
        }

    }

    /**
     * Holds the nested grid of one row.
     */
    public class CourseHolder {
        public GridView gvItem;
    }

    /**
     * Holds one day cell's views, plus the button colors, button background and icon captured
     * right after inflation, so that a recycled cell can be reset to them.
     */
    public class Holder {
        public TextView tvGridView;
        public Button btnGridView;
        public ImageView ivGridView;
        public ColorStateList btnDefaultColors;
        public Drawable btnDefaultBackground;
        public Drawable ivDefaultImage;
    }

    /**
     * Replaces the outer list and redraws, so every visible row rebuilds its ImageAdapter from the
     * new data.
     */
    public void notifyDataByClick(List<List<CourseDetailModel>> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * 判断选定的时间和当前时间的大小
     */
    private int isTodayDate(int year, int month, int dayOfMonth) {
        // clear() zeroes the time fields of both calendars, so the comparison is by calendar day
        // only; model month 1 becomes Calendar month 0.
        Calendar clickedDate = Calendar.getInstance();
        clickedDate.clear();
        clickedDate.set(year, month - 1, dayOfMonth);    //Calendar的月份是从0开始的

        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.clear();
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // compareTo gives a negative value for a day before today, 0 for today and a positive
        // value for a later day; callers test only the sign.
        int bResult = clickedDate.compareTo(today);

        return bResult;
    }

    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private List<CourseDetailModel> mTestValue;

        public ImageAdapter(Context c, List<CourseDetailModel> testValue) {
            mContext = c;
            mTestValue = testValue;
        }

        public int getCount() {
            return mTestValue.size();
        }

        /**
         * getItem and getItemId return fixed values rather than per-cell data.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.diary_grid_item, null);
            holder.tvGridView = (TextView) convertView
                    .findViewById(R.id.tvGridView);
            holder.btnGridView = (Button) convertView
                    .findViewById(R.id.btnGridView);
            holder.ivGridView = (ImageView) convertView
                    .findViewById(R.id.ivGridView);
            holder.btnDefaultColors = holder.btnGridView.getTextColors();
            holder.btnDefaultBackground = holder.btnGridView.getBackground();
            holder.ivDefaultImage = holder.ivGridView.getDrawable();
            AutoUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

            CourseDetailModel detailModel = mTestValue.get(position);
            int cureTime = detailModel.getCureTime();
            int year = detailModel.getYear();
            int month = detailModel.getMonth();
            String day = detailModel.getDay();

            holder.btnGridView.setText(day + "");
            // The month label is cleared first because cells are recycled. It is then set on the
            // first cell of the row and on any cell whose day string is exactly "01"; a day of "1"
            // does not match.
            holder.tvGridView.setText("");
            if (position == 0) {
                holder.tvGridView.setText(month + "月");
            } else {
                if (day.equals("01")) {
                    holder.tvGridView.setText(month + "月");
                }
            }

            // Cells are recycled, so the button style and icon are restored to their defaults
            // before a later date (a positive result) is shown.
            holder.btnGridView.setTextColor(holder.btnDefaultColors);
            holder.btnGridView.setBackgroundDrawable(holder.btnDefaultBackground);
            holder.ivGridView.setImageDrawable(holder.ivDefaultImage);
            // The day is a numeric string; a non-numeric value makes parseInt throw.
            int i = isTodayDate(year, month, Integer.parseInt(day));
            // Today gets white text on the today background plus its cure image. Earlier days keep
            // the default button and get only the cure image. Later days stay at the defaults.
            if (i == 0) {
                //是今天
                holder.btnGridView.setTextColor(Color.WHITE);
                holder.btnGridView.setBackgroundResource(R.drawable.diary_today);
                //        1,已治疗，2，已评估 0，未治疗
                showValueCure(cureTime, holder.ivGridView);

            } else if (i < 0) {
                //早于今天
                showValueCure(cureTime, holder.ivGridView);

            }
            return convertView;
        }

    }

}
