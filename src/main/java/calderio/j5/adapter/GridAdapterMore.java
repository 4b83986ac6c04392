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
 * 更多功能：疗疗日记、资讯（顺序与 MoreActivity 的点击处理一致）
 */
public class GridAdapterMore extends BaseAdapter {

    private Context mContext;

    public GridAdapterMore(Context context) {
        this.mContext = context;
    }

    public String[] img_text = {"疗疗日记", "资讯"};
    public int[] imgs = {R.drawable.diary_today, R.drawable.better_post_1};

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
        tvNum.setVisibility(View.GONE);
        return convertView;
    }

}
