/*
 * Shows the images in Bimp as grid cells followed by an add cell, and turns newly added paths in
 * Bimp.drr into thumbnails off the main thread. update posts load to the main looper; load copies
 * the unloaded paths, decodes them on a new thread, then posts the results back, where they are
 * appended to Bimp.bmp and Bimp.max is advanced. The Bimp lists are read and changed only on the
 * main thread; the worker sees only its own copy.
 */
package calderio.j5.paintimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import calderio.j5.R;

/**
 * 已选图片的网格：Bimp.bmp 中的每张图一格，后面跟一个添加按钮（已满 6 张时不再显示添加按钮）。
 */
public class GridAdapter extends BaseAdapter {
    /** 一次最多选的图片数，对应帖子的 6 个图片字段 */
    private static final int MAX_PICTURES = 6;

    private LayoutInflater inflater;
    private Handler handler = new Handler(Looper.getMainLooper());

    public GridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 在子线程中把 Bimp.drr 里还没载入的图片读成缩略图，回到主线程加入 Bimp.bmp 并刷新。
     * 读不出的图片从 Bimp.drr 中去掉，两个列表保持一一对应。
     * 在主线程的下一轮才开始：从相机返回时 onRestart 先于 onActivityResult（后者才把路径加进 Bimp.drr）。
     */
    public void update() {
        handler.post(new Runnable() {
            public void run() {
                load();
            }
        });
    }

    private void load() {
        // Bimp.max marks the first path not yet loaded; the sublist is copied because drr may
        // change before the worker reads it.
        final int start = Bimp.max;
        final List<String> paths = new ArrayList<String>(Bimp.drr.subList(start, Bimp.drr.size()));
        // With nothing new the grid is still refreshed, for example after the lists were cleared.
        if (paths.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                final List<Bitmap> loaded = new ArrayList<Bitmap>();
                for (String path : paths) {
                    Bitmap bm = null;
                    try {
                        bm = Bimp.revitionImageSize(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A null entry stands for an unreadable image and keeps loaded in step with
                    // paths.
                    loaded.add(bm);
                }
                handler.post(new Runnable() {
                    public void run() {
                        // 其间列表被清空或已由另一次 update 载入时不再处理
                        if (Bimp.max != start || Bimp.bmp.size() != start
                                || Bimp.drr.size() < start + paths.size()) {
                            return;
                        }
                        // index walks drr from start: a loaded image moves it on, while a failed
                        // one is removed at index so the next path slides into its place. Example:
                        // start 2 with results [ok, null, ok] grows bmp to 3 then 4, removes drr's
                        // entry at 3, and sets max to 4.
                        int index = start;
                        for (Bitmap bm : loaded) {
                            if (bm != null) {
                                Bimp.bmp.add(bm);
                                index++;
                            } else {
                                Bimp.drr.remove(index);
                            }
                        }
                        Bimp.max = index;
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public int getCount() {
        // Below six images one extra cell is the add button; at six the count is just the images.
        return Bimp.bmp.size() < MAX_PICTURES ? Bimp.bmp.size() + 1 : Bimp.bmp.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A cell is inflated only when no recycled view is offered; the holder saves the
            // findViewById lookup on reuse.
            convertView = inflater.inflate(R.layout.post_detail_gridview_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The add cell is the one just past the last image, so it exists only while there are
        // fewer than six.
        if (position == Bimp.bmp.size()) {
            // 添加按钮
            holder.image.setImageResource(R.drawable.add);
        } else {
            holder.image.setImageBitmap(Bimp.bmp.get(position));
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
    }
}
