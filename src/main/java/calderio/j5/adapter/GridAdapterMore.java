/*
 * Reuses GridAdapterGeRen's cells and swaps in two labels and icons. A tap's position is the only
 * thing that identifies the entry to the hosting screen.
 */
package calderio.j5.adapter;

import android.content.Context;

import calderio.j5.R;

/**
 * 更多功能：疗疗日记、资讯（顺序与 MoreActivity 的点击处理一致）；格子同首页小功能菜单，没有未读标记
 */
public class GridAdapterMore extends GridAdapterGeRen {

    public GridAdapterMore(Context context) {
        super(context, 0);
        // Parallel arrays: the label at index i goes with the icon at index i.
        img_text = new String[]{"疗疗日记", "资讯"};
        imgs = new int[]{R.drawable.diary_today, R.drawable.better_post_1};
    }

}
