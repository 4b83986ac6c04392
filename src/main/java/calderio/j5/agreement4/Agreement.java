/*
 * Holds fixed eight-byte frames as public static arrays, with no methods. Every frame starts with
 * 0x55, 0xAA, 0x08 and is eight bytes long, so the third byte matches the array length in each
 * one. The frames fall into groups by their fourth byte, and frames within a group differ only in
 * the later bytes.
 */
package calderio.j5.agreement4;

/**
 * None of the fields are final, so an array can be swapped or edited in place, and every reader
 * sees the change. Compare a received buffer with Arrays.equals, because == only matches the same
 * array object.
 */
public class Agreement {
    //动态包格式
    //*******************设备传输过来的状态信息*****************************
    //待机
    public static byte[] DORMANET_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x80, 0x00, 0x00, 0x00, (byte) 0x87};
    /**
     * Identical to DORMANET_STATUS except the fifth byte (0x01 against 0x00) and the last byte.
     */
    public static byte[] LEISURE_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x80, 0x01, 0x00, 0x00, (byte) 0x88};
    //刺激状态
    public static byte[] STIMULATE_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x80, 0x02, 0x00, 0x00, (byte) 0x89};
    //矫正状态
    public static byte[] CORRECT_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x80, 0x03, 0x00, 0x00, (byte) 0x8A};
    //调试状态
    public static byte[] DEBUG_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x80, 0x04, 0x00, 0x00, (byte) 0x8B};
    //停止状态
    public static byte[] STOP_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x81, 0x00, 0x00, 0x00, (byte) 0x88};
    //暂停状态
    public static byte[] PAUSE_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x81, 0x01, 0x00, 0x00, (byte) 0x89};
    //调整状态
    public static byte[] ADJUST_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x81, 0x02, 0x00, 0x00, (byte) 0x8A};
    //工作状态
    public static byte[] WORK_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x81, 0x03, 0x00, 0x00, (byte) 0x8B};

    /**
     * These three frames differ only in the sixth byte (0x00, 0x01, 0x02) and the last byte.
     */
    public static byte[] CONFIG1_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x82, 0x1A, 0x00, 0x00, (byte) 0xA3};
    public static byte[] CONFIG2_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x82, 0x1A, 0x01, 0x00, (byte) 0xA4};
    public static byte[] CONFIG3_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x82, 0x1A, 0x02, 0x00, (byte) 0xA5};


    //减电流
    public static byte[] REDUCE_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x83, 0x00, 0x00, 0x00, (byte) 0x8A};
    //加电流
    public static byte[] PLUS_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x83, 0x01, 0x00, 0x00, (byte) 0x8B};

    //获取实时的时间
    public static byte[] GETINFORMATION_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x84, 0x00, 0x00, 0x00, (byte) 0x8B};

    public static byte[] ELECTRICITY_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x85, 0x01, 0x00, 0x00, (byte) 0x8D};

    /**
     * GAIN_PLUS_STATUS and GAIN_REDUCE_STATUS differ in the fifth byte, 0x01 against 0x00, and in
     * the last byte.
     */
    public static byte[] GAIN_PLUS_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x86, 0x01, 0x00, 0x00, (byte) 0x8E};

    public static byte[] GAIN_REDUCE_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x86, 0x00, 0x00, 0x00, (byte) 0x8D};

    /**
     * Holds the same eight bytes as DEVICE_ID, so a content comparison cannot tell the two apart.
     * Whichever is checked first wins.
     */
    public static byte[] GETSETTING_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x87, 0x00, 0x00, 0x00, (byte) 0x8E};

    /**
     * This is the only frame here with nonzero sixth and seventh bytes.
     */
    public static byte[] SETSETTING_STATUS = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x88, 0x01, 0x40, 0x02, (byte) 0xD2};

    /**
     * BULB_CLOSE and BULB_OPEN differ only in the fifth byte (0x00, 0x01) and the last byte.
     */
    public static byte[] BULB_CLOSE = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x89, 0x00, 0x00, 0x00, (byte) 0x90};

    public static byte[] BULB_OPEN = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x89, 0x01, 0x00, 0x00, (byte) 0x91};

    //获取设备ID
    public static byte[] DEVICE_ID = new byte[]{(byte) 0x55, (byte) 0xAA, 0x08, (byte) 0x87, 0x00, 0x00, 0x00, (byte) 0x8E};
}
