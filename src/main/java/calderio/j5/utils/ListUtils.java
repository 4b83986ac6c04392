package calderio.j5.utils;

import java.util.List;

/**
 * List 工具
 */
public class ListUtils {

    /**
     * 列表的大小，null 为 0
     */
    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
