/*
 * Binds a list of PostInfo posts to list rows, each showing the poster's avatar, name, a relative
 * post time, an unreplied marker and a title prefixed by post type. The list is held by reference
 * and can be swapped with setList. getCount, getItem and getView all read it by position, so
 * callers must call notifyDataSetChanged after replacing or changing it. getView inflates
 * footprint_mypost_item only when no recycled view is given, caching its child views in a
 * FootPrintHolder stored as the view's tag, and then fills every field from the post at that
 * position.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import calderio.j5.R;
import calderio.j5.model.PostInfo;
import calderio.j5.myview.XCRoundImageView;
import calderio.j5.utils.OkUtil;

public class FootPrintAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PostInfo> list;
    private Context context;

    public FootPrintAdapter(Context context, List<PostInfo> list) {
        super();
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public List<PostInfo> getList() {
        return list;
    }

    public void setList(List<PostInfo> list) {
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
        // A holder is created on every call but is replaced by the tagged one when a view is
        // recycled; only the inflation branch fills it.
        FootPrintHolder holder = new FootPrintHolder();
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.footprint_mypost_item, null);
            holder.imgHear = (XCRoundImageView) convertView
                    .findViewById(R.id.imgheader);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.imgRed = (ImageView) convertView.findViewById(R.id.imgRed);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (FootPrintHolder) convertView.getTag();
        }

        String imgUrl = list.get(position).getHeaderImage();
        if (imgUrl != null) {
            // Header image paths are relative and are prefixed with the API host; a null path
            // skips loading.
            OkUtil.display(holder.imgHear, "http://api.example:8098" + imgUrl);
        }
        //设置发布名字
        holder.tvName.setText(list.get(position).getPatientName());
//  发布时间
        String date1 = list.get(position).getPostDate();
        // The pattern must match getPostDate exactly. On a ParseException tvTime shows the raw
        // post date string.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式

        try {
            Date dt1 = df.parse(date1);// 开始时间
            // The current time is formatted and parsed back so that both dates have whole-second
            // precision, the same as the stored post date.
            String date = df.format(new Date());
            Date dtate = df.parse(date);
            long between = (dtate.getTime() - dt1.getTime());//得到两者的毫秒数

            // Whole days are truncated: a post 30 hours old gives 108,000,000 / 86,400,000 = 1 and
            // shows a one-day label, while 3 or more days shows the raw date string instead.
            long day = between / (24 * 60 * 60 * 1000);
            if (day >= 1 && day < 3) {
                holder.tvTime.setText(day + "天前");
            } else if (day >= 3) {
                holder.tvTime.setText(date1);
            } else if (day < 1) {
                // Under a day, the unit drops to hours, then minutes, then seconds, taking the
                // first that is nonzero; for example 2.5 hours gives 9,000,000 / 3,600,000 = 2
                // hours. A post date later than now makes every quotient negative and falls
                // through to a negative seconds value.
                day = between / (60 * 60 * 1000);
                if (day > 0) {
                    holder.tvTime.setText(day + "小时前");
                } else {
                    day = between / (60 * 1000);
                    if (day > 0) {
                        holder.tvTime.setText(day + "分前");
                    } else {
                        day = (between / 1000);
                        holder.tvTime.setText(day + "秒前");
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tvTime.setText(date1);
        }
        String isReply = list.get(position).getIsReply();
        // A null isReply throws; any value other than "0" or "1" leaves the marker's visibility
        // untouched.
        if (isReply.equals("0")) {
            //未回复
            holder.imgRed.setVisibility(View.VISIBLE);
        } else if (isReply.equals("1")) {
            //已回复
            holder.imgRed.setVisibility(View.INVISIBLE);
        }
        // A postType outside "1" to "4" shows the title without a prefix. A null value throws.
        String postType = list.get(position).getPostType();
//发布类型(有1:助睡干货2:讨论疗疗3:压力树洞4:其他)
        if (postType.equals("1")) {
            holder.tvTitle.setText("【助睡干货】" + list.get(position).getPostTitle());
        } else if (postType.equals("2")) {
            holder.tvTitle.setText("【讨论疗疗】" + list.get(position).getPostTitle());
        } else if (postType.equals("3")) {
            holder.tvTitle.setText("【压力树洞】" + list.get(position).getPostTitle());
        } else if (postType.equals("4")) {
            holder.tvTitle.setText("【其他】" + list.get(position).getPostTitle());
        } else {
            holder.tvTitle.setText(list.get(position).getPostTitle());
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    public class FootPrintHolder {
        public XCRoundImageView imgHear;
        public TextView tvName;
        public TextView tvTime;
        public ImageView imgRed;
        public TextView tvTitle;
    }

}
