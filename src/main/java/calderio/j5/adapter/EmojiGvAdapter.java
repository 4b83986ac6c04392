/*
 * Feeds a grid of emoji strings, one TextView per cell from item_emoji, with the cell at index 27
 * swapped for a delete icon. Each new cell's holder records the TextView's original background and
 * bottom margin. That record lets a recycled cell that served as the delete button be restored
 * before it shows an emoji again.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import calderio.j5.R;

public class EmojiGvAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mEmojis;

    public EmojiGvAdapter(Context context, String[] emojis) {
        mContext = context;
        mEmojis = emojis;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, giving zero cells.
        return mEmojis == null ? 0 : mEmojis.length;
    }

    @Override
    public String getItem(int position) {
        return mEmojis == null ? "" : mEmojis[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View videoView = convertView;
        if (convertView == null) {
            holder = new ViewHolder();

            videoView = View.inflate(mContext, R.layout.item_emoji, null);
            holder.emojiTv = (TextView) videoView.findViewById(R.id.tv_emoji);
            // Both values are captured only when the cell is created, before either branch below
            // alters them, so they hold the layout's own defaults.
            holder.defaultBackground = holder.emojiTv.getBackground();
            holder.defaultBottomMargin = ((FrameLayout.LayoutParams) holder.emojiTv.getLayoutParams()).bottomMargin;
            videoView.setTag(holder);

        } else {
            holder = (ViewHolder) videoView.getTag();
        }

        if (position == 27) {
            // 位置27是删除按钮
            holder.emojiTv.setText("");
            holder.emojiTv.setBackgroundResource(R.drawable.ic_emojis_delete);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.emojiTv.getLayoutParams();
            // Edits the TextView's existing layout params, setting the margin from the dp12
            // dimension resource.
            lp.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.dp12);
        } else {
            // A recycled cell may have been the delete cell. Restoring the saved background and
            // margin here keeps the delete icon and its margin off ordinary emoji cells.
            holder.emojiTv.setBackgroundDrawable(holder.defaultBackground);
            ((FrameLayout.LayoutParams) holder.emojiTv.getLayoutParams()).bottomMargin = holder.defaultBottomMargin;
            holder.emojiTv.setText(getItem(position));
        }

        return videoView;
    }

    /**
     * Static so the holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        private TextView emojiTv;
        private Drawable defaultBackground;
        private int defaultBottomMargin;
    }
}
