/*
 * Mutable holder for one balance reply, with plain getters and setters that do no checking. main
 * reads result first and reads remain only when result is at least 1; otherwise it reads errMsg.
 */
package com.calneria.bean;

public class BalanceResultBean
{
    //企业ID
    private long corpId;
    //用户ID
    private int staffId;
    
    /** @brief 剩余条数 */
    private int remain;
    /** @brief 结果 */
    private int result;
    /** @brief 错误消息 */
    private String errMsg;

    public long getCorpId()
    {
        return corpId;
    }
    public void setCorpId(long corpId)
    {
        this.corpId = corpId;
    }

    public int getStaffId()
    {
        return staffId;
    }
    public void setStaffId(int staffId)
    {
        this.staffId = staffId;
    }

    public int getRemain()
    {
        return remain;
    }
    public void setRemain(int remain)
    {
        this.remain = remain;
    }

    /**
     * main treats any value below 1 as a failed query, so remain is meaningful only when this is
     * at least 1.
     */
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
