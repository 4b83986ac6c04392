/*
 * Binds a list of NewMusic tracks to grid cells that show the track name and a button image chosen
 * by download state. The list is held by reference from the constructor, replacing the empty
 * initial list, and getCount and getView read it by position. Cells are inflated from
 * grid_item_horizontal2 only when no recycled view is given, with their child views cached in a
 * Holder stored as the tag.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calderio.j5.R;
import calderio.j5.model.NewMusic;
import calderio.j5.utils.OkUtil;

/**
 * 音乐BaseAdapter
 */
public class GridAdapterMusic extends BaseAdapter {
    private Context mContext;
    private List<NewMusic> mListMusic = new ArrayList<NewMusic>();


    public GridAdapterMusic(Context context, List<NewMusic> mListMusic) {
        this.mContext = context;
        this.mListMusic = mListMusic;
    }

    @Override
    public int getCount() {
        return mListMusic.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the NewMusic item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder = new Holder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_horizontal2, viewGroup, false);
            holder.rlNormal = (RelativeLayout) convertView.findViewById(R.id.rlNormal);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_item);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        NewMusic bean = mListMusic.get(position);
        holder.tv.setText(bean.getName());
        // The download state is a numeric string; a null or non-numeric value makes parseInt
        // throw.
        int download = Integer.parseInt(bean.getDownloadState());
        String perfixUrl = bean.getMusicUrl();
        String[] str = perfixUrl.split("/");
        String lastStr = str[str.length - 1];
        String pictureUrl = lastStr.replace("mp3", "png");
        // States 0 and 1 both load the getBtnBgUrlLiangse image, and state 1 also sets full
        // opacity on the cell; any other number, such as 2, loads getBtnBgUrlCaise instead.
        switch (download) {
            case 0://未下载
                OkUtil.display(holder.iv, mListMusic.get(position).getBtnBgUrlLiangse());
                break;
            case 1://已下载
                holder.rlNormal.setAlpha(1f);
                OkUtil.display(holder.iv, mListMusic.get(position).getBtnBgUrlLiangse());
                break;
            default:
                OkUtil.display(holder.iv, mListMusic.get(position).getBtnBgUrlCaise());
                break;
        }
        return convertView;
    }

    public class Holder {
        public RelativeLayout rlNormal;
        public TextView tv;
        public ImageView iv;
    }

}
