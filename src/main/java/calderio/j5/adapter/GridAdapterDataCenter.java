/*
 * Supplies a two-cell grid for the data center, pairing each label in img_text with the drawable
 * at the same index in imgs. getCount uses the label array's length, so both arrays must stay the
 * same length and order. getItem and getItemId just return the position.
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
 * 数据中心适配器
 */
public class GridAdapterDataCenter extends BaseAdapter {

    private Context mContext;

    public GridAdapterDataCenter(Context context) {
        this.mContext = context;
    }

    public String[] img_text = {"治疗数据", "评估数据"};
    public int[] imgs = {R.drawable.center_data_cure,
            R.drawable.center_data_sleep};

    @Override
    public int getCount() {
        return img_text.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.grid_item_datacenter, viewGroup, false);
            // Scaling is applied only when a view is first inflated, not when it is reused.
            AutoUtils.autoSize(convertView);
        }
        TextView textView = BaseViewHolder.get(convertView, R.id.tv_item);
        ImageView imageView = BaseViewHolder.get(convertView, R.id.iv_item);
        imageView.setBackgroundResource(imgs[i]);
        textView.setText(img_text[i]);
        return convertView;
    }

}
