package calderio.j5.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前时间的文字（列表的“最近更新”时间）
 */
public class GetDate {

    public static String getdate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
