// Stand-in for the SMS platform SDK's send reply (com.calneria.bean.SendResultBean), written for this project.
package com.calneria.bean;

/**
 * Send reply, laid out like BalanceResultBean: result below 1 marks failure with errMsg set;
 * msgId, total and remain are meaningful only on success.
 */
public class SendResultBean
{
    /** @brief 消息编号 */
    private long msgId;
    /** @brief 计费条数 */
    private int total;
    /** @brief 剩余条数 */
    private int remain;
    /** @brief 结果 */
    private int result;
    /** @brief 错误消息 */
    private String errMsg;

    public long getMsgId()
    {
        return msgId;
    }
    public void setMsgId(long msgId)
    {
        this.msgId = msgId;
    }

    public int getTotal()
    {
        return total;
    }
    public void setTotal(int total)
    {
        this.total = total;
    }

    public int getRemain()
    {
        return remain;
    }
    public void setRemain(int remain)
    {
        this.remain = remain;
    }

    public int getResult()
    {
        return result;
    }
    public void setResult(int result)
    {
        this.result = result;
    }

    public String getErrMsg()
    {
        return errMsg;
    }
    public void setErrMsg(String errMsg)
    {
        this.errMsg = errMsg;
    }

}
