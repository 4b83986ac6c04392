/*
 * Holds command frames, labelled as signals sent down to the device, as public static arrays with
 * no behaviour. Frames run six to eight bytes long, and in each one the fourth byte equals the
 * array length. All start with 0x55, 0xAA, and the third byte is 0x03 in every frame except
 * CMD_ELECTRICITY_VALUE, which uses 0x02.
 */
package calderio.j5.agreement4;

/**
 * The arrays are not final and are shared by every caller, so editing one in place changes what
 * every later send uses.
 */
public class CommandAggrement {
    //下面是向下位机发送的各种指令信号
    public static byte[] CMD_SLEEP = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X80, 0x00, (byte) 0x89};
    /**
     * CMD_SLEEP through CMD_DEBUG share every byte except the sixth (0x00 to 0x04) and the last.
     */
    public static byte[] CMD_LEISURE = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X80, 0x01, (byte) 0x8A};
    public static byte[] CMD_STIMULATE = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X80, 0x02, (byte) 0x8B};
    public static byte[] CMD_CHECK = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X80, 0x03, (byte) 0x8C};
    public static byte[] CMD_DEBUG = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X80, 0x04, (byte) 0x8D};

    //停止
    public static byte[] CMD_STOP = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X81, 0x00, (byte) 0x8A};
    //暂停
    public static byte[] CMD_PAUSE = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X81, 0x01, (byte) 0x8B};
    //调整
    public static byte[] CMD_ADJUST = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X81, 0x02, (byte) 0x8C};
    //工作
    public static byte[] CMD_WORK = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X81, 0x03, (byte) 0x8D};
    //设置工作参数
    public static byte[] CMD_SET_PARAM1 = new byte[]{0x55, (byte) 0XAA, 0X03, 0X08, (byte) 0X82, 0x0A, 0x00, (byte) 0x96};
    /**
     * The three parameter frames are eight bytes long and differ only in the seventh byte (0x00,
     * 0x01, 0x02) and the last byte.
     */
    public static byte[] CMD_SET_PARAM2 = new byte[]{0x55, (byte) 0XAA, 0X03, 0X08, (byte) 0X82, 0x0A, 0x01, (byte) 0x97};
    public static byte[] CMD_SET_PARAM3 = new byte[]{0x55, (byte) 0XAA, 0X03, 0X08, (byte) 0X82, 0x0A, 0x02, (byte) 0x98};
    /**
     * The plus and minus frames differ in the sixth byte, 0x01 against 0x00, and in the last byte.
     */
    public static byte[] CMD_ELECTRICITY_PLUS = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X83, 0x01, (byte) 0x8D};
    public static byte[] CMD_ELECTRICITY_MINUSE = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X83, 0x00, (byte) 0x8C};
    /**
     * These two are six-byte frames, one byte shorter than the seven-byte commands, with the fifth
     * byte followed directly by the last.
     */
    public static byte[] CMD_GET_TIME = new byte[]{0x55, (byte) 0XAA, 0X03, 0X06, (byte) 0X84, (byte) 0x8C};
    public static byte[] CMD_GET_DEVICE = new byte[]{0x55, (byte) 0XAA, 0X03, 0X06, (byte) 0X87, (byte) 0x8F};

    public static byte[] CMD_ELECTRICITY_SET = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X85, 0x06, (byte) 0x94};

    /**
     * The close and open frames differ only in the sixth byte and the last byte.
     */
    public static byte[] CMD_BULB_CLOSE = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X89, 0x00, (byte) 0x92};
    public static byte[] CMD_BULB_OPEN = new byte[]{0x55, (byte) 0XAA, 0X03, 0X07, (byte) 0X89, 0x01, (byte) 0x93};

    /**
     * A static int shared across the whole process. It starts at zero.
     */
    public static int testNum = 0;


    //向下位机索要电流值
    public static byte[] CMD_ELECTRICITY_VALUE = new byte[]{0x55, (byte) 0XAA, 0X02, 0X06, 0X01, 0x08};
}
