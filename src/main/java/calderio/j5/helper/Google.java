/*
 * Writes a string of decimal digits as Chinese numerals. degree spells each digit and adds the
 * unit names up to ten-thousand, and degreezero tidies the zeros that degree leaves in.
 */
package calderio.j5.helper;

/**
 * 把阿拉伯数字写成中文数字（如疗程第几天："12" -> "一十二"），支持到五位数。
 */
public class Google {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千", "万"};

    /** 阿拉伯数字文字 */
    public String number;

    public Google(String number) {
        this.number = number;
    }

    /**
     * 数字的位数
     */
    public static int convertAtoW(String number) {
        return number.length();
    }

    /**
     * 逐位写成中文数字，非零的位加上位名，如 rank 为 3 的 "105" -> "一百零五"，"100" -> "一百零零"
     */
    public String degree(int rank) {
        StringBuilder sb = new StringBuilder();
        // rank must not exceed the string's length or five, and every character must be a digit;
        // otherwise charAt or an array lookup throws. For example, "12" with rank 2 gives 一 plus
        // 十, then 二 with no unit, so the result is 一十二.
        for (int i = 0; i < rank; i++) {
            int d = number.charAt(i) - '0';
            sb.append(DIGITS[d]);
            if (d != 0) {
                sb.append(UNITS[rank - 1 - i]);
            }
        }
        return sb.toString();
    }

    /**
     * 连续的“零”只留一个，去掉末尾的“零”（只有“零”时保留），如 "一百零零" -> "一百"
     */
    public String degreezero(String result) {
        // For example, 一千零零零 from "1000" collapses to 一千零, and then the trailing 零 is cut, giving
        // 一千. A lone 零 is kept.
        String s = result.replaceAll("零+", "零");
        if (s.length() > 1 && s.endsWith("零")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
}
