/*
 * Shares the chosen images through static lists, so every screen sees the same state and must
 * reset it itself. revitionImageSize loads one image shrunk by a power of two.
 */
package calderio.j5.paintimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片（静态，发帖、提问界面共用）：drr 是图片路径，bmp 是已载入的缩略图，
 * max 是 drr 中已经载入到 bmp 的个数。离开界面时三者一起清空。
 */
public class Bimp {
    public static int max = 0;

    public static List<Bitmap> bmp = new ArrayList<Bitmap>();

    public static List<String> drr = new ArrayList<String>();

    /**
     * 按路径读入图片，边长缩到 1000 像素以内（每次减半）
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size, so no pixels are decoded before the scale is known.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        // Example: a 3000 by 2000 image gives i = 2 (3000 >> 1 is 1500, 3000 >> 2 is 750), so it
        // is read at 750 by 500.
        while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
            i += 1;
        }
        in = new BufferedInputStream(new FileInputStream(new File(path)));
        options.inSampleSize = 1 << i;
        options.inJustDecodeBounds = false;
        // A file that cannot be decoded gives null here, which GridAdapter treats as an unreadable
        // image.
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
