/*
 * Holds fixed command frames for the device as public static byte arrays, each labelled by the
 * comment above it, for other code to send as they are. No code here builds or checks a frame. The
 * arrays are static and not final, so a single copy is shared by every caller, and writing into
 * one changes what all later sends use.
 */
package calderio.j5.config;

/**
 * 与设备指令协议
 */
public class CommandAggrement {
    //0睡眠
    public static byte[] CMD_SLEEP = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x80, (byte) 0x00, (byte) 0x89
    };
    //1休闲
    public static byte[] CMD_LEISURE = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x80, (byte) 0x01, (byte) 0x8A
    };
    //2刺激
    public static byte[] CMD_STIMULATE = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x80, (byte) 0x02, (byte) 0x8B
    };
    //3自检
    public static byte[] CMD_CHECK = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x80, (byte) 0x03, (byte) 0x8C
    };
    //4调试
    public static byte[] CMD_DEBUG = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x80, (byte) 0x04, (byte) 0x8D
    };
    //0停止
    public static byte[] CMD_STOP = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x81, (byte) 0x00, (byte) 0x8A
    };
    //1暂停
    public static byte[] CMD_PAUSE = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x81, (byte) 0x01, (byte) 0x8B
    };
    //2调试确定
    public static byte[] CMD_ADJUST = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x81, (byte) 0x02, (byte) 0x8C
    };
    //3开始正常工作
    public static byte[] CMD_WORK = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x81, (byte) 0x03, (byte) 0x8D
    };
    //设定不同模式的参数
    public static byte[] CMD_SET_PARAM1 = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x08, (byte) 0x82, (byte) 0x14, (byte) 0x00, (byte) 0xA0
    };
    /**
     * CMD_SET_PARAM1 through CMD_SET_PARAM3 share the "set parameters for different modes" comment
     * above and are each eight bytes long.
     */
    public static byte[] CMD_SET_PARAM2 = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x08, (byte) 0x82, (byte) 0x14, (byte) 0x01, (byte) 0xA1
    };
    /**
     * Third of the parameter frames; the three are kept as separate arrays rather than being built
     * from a mode argument.
     */
    public static byte[] CMD_SET_PARAM3 = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x08, (byte) 0x82, (byte) 0x14, (byte) 0x02, (byte) 0xA2
    };
    //电流
    public static byte[] CMD_ELECTRICITY_PLUS = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x83, (byte) 0x01, (byte) 0x8D
    };
    /**
     * Paired with CMD_ELECTRICITY_PLUS under the current comment; the two frames have the same
     * length.
     */
    public static byte[] CMD_ELECTRICITY_MINUSE = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x83, (byte) 0x00, (byte) 0x8C
    };
    //设置电流大小
    public static byte[] CMD_ELECTRICITY_SET = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x85, (byte) 0x05, (byte) 0x93,
    };
    /**
     * A mutable static int with no frame of its own; being static, it holds one value for the
     * whole process.
     */
    public static int testNum;

    /**
     * 获取时间
     */
    public static byte[] CMD_GET_TIME = {
        (byte) 0x55, (byte) 0xaa, (byte) 0x03, (byte) 0x06, (byte) 0x84, (byte) 0x8c
    };

    /**
     * 关闭小灯泡
     */
    public static byte[] CMD_BULB_CLOSE = {
            (byte) 0x55, (byte) 0xaa, (byte) 0x03, (byte) 0x07, (byte) 0x89, (byte) 0x00, (byte) 0x92
    };

    /**
     * 开启小灯泡
     */
    public static byte[] CMD_BULB_OPEN = {
            (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x89, (byte) 0x01, (byte) 0x93
    };

    /**
     * 获取电池电量
     */
    public static byte[] CMD_BATTERY = {
        (byte) 0x55, (byte) 0xaa, (byte) 0x02, (byte) 0x06, (byte)0x01, (byte) 0x08
    };

    /**
     * 设备信息
     */
    public static byte[] CMD_DEVICE_INFO = {
        (byte) 0x55, (byte) 0xaa, (byte) 0x03, (byte) 0x06, (byte)0x87,(byte)0x8F
    };

    /**
     * 设置信息
     */
    public static byte[] CMD_SET_INFO = {
        (byte) 0x55, (byte) 0xaa, (byte) 0x03, (byte) 0x0e, (byte)0x88, (byte) 0x15, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0xae
    };

    /**
     * 自动调试
     */
    public static byte[] CMD_AUTO_ADJUST = {
        (byte) 0x55, (byte) 0xAA, (byte) 0x03, (byte) 0x07, (byte) 0x80, (byte) 0x05, (byte) 0x8e
    };

    /**
     * 精微调整
     */
    public static byte[] CMD_CAREFUL_MINUSE = {
        (byte) 0x55, (byte) 0xaa, (byte) 0x03, (byte) 0x07, (byte)0x86, (byte)0x00, (byte)0x8f
    };

    /**
     * Paired with CMD_CAREFUL_MINUSE under the fine-adjustment comment above; both are seven-byte
     * frames.
     */
    public static byte[] CMD_CAREFUL_PLUS = {
        (byte) 0x55, (byte) 0xaa, (byte) 0x03, (byte) 0x07, (byte)0x86, (byte)0x01, (byte)0x90
    };
}
