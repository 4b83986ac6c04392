package calderio.j5.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 读取本地图片文件，文件不存在或无法解码时返回 null
     */
    public static Bitmap getBitmapByPath(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
