/*
 * Supplies the six-cell feature menu grid, pairing each label in img_text with the drawable at the
 * same index in imgs, and can show an unread badge on one cell. mNum is set only in the
 * constructor and has no setter, so a different count needs a new adapter. getCount follows the
 * label array, so both arrays must keep the same length and order.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import calderio.j5.R;

/**
 * 小功能菜单
 * 数据中心
 * 音乐助眠
 * 问医生
 * 更多功能
 */
public class GridAdapterGeRen extends BaseAdapter {

    private Context mContext;
    private int mNum;

    public GridAdapterGeRen(Context context, int mNum) {
        this.mContext = context;
//        大于0时在问医生上显示未读消息标记
        this.mNum = mNum;

    }

    public String[] img_text = {"开始疗疗", "量表评估", "数据中心", "音乐助眠", "问 医 生",
            "更多功能"};
    public int[] imgs = {R.drawable.icon_device,
            R.drawable.icon_gauge2x, R.drawable.liaoliao_data_center, R.drawable.icon_music2x, R.drawable.icon_doc2x,
            R.drawable.liaoliao_more};

    @Override
    public int getCount() {
        return img_text.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.grid_item_horizontal_autolayout, viewGroup, false);
            AutoUtils.autoSize(convertView);
        }
        TextView textView = BaseViewHolder.get(convertView, R.id.tv_item);
        ImageView imageView = BaseViewHolder.get(convertView, R.id.iv_item);
        TextView tvNum = BaseViewHolder.get(convertView, R.id.tvNum);
        imageView.setBackgroundResource(imgs[position]);
        textView.setText(img_text[position]);
        // Visibility is set on every bind because recycled views keep their earlier state. The
        // badge appears only at position 4, the fifth entry, and only when mNum is positive, so a
        // count of 0 or less hides it in every cell.
        if (mNum > 0) {
            if (position == 4) {
                tvNum.setVisibility(View.VISIBLE);
            } else
                tvNum.setVisibility(View.GONE);

        } else {
            tvNum.setVisibility(View.GONE);
        }
        return convertView;
    }

}
