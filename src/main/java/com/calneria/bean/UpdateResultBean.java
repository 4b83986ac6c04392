/*
 * Mutable holder with the same corpId, staffId, result and errMsg fields as BalanceResultBean, but
 * with an authKey string where that class has remain. Every accessor just reads or writes its own
 * field, with no checks.
 */
package com.calneria.bean;

public class UpdateResultBean
{
    //企业ID
    private long corpId;
    //用户ID
    private int staffId;
    
    /** @brief 密码 */
    private String authKey;
    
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

    /**
     * Returns the stored authKey as last set, or null if setAuthKey was never called.
     */
    public String getAuthKey()
    {
        return authKey;
    }
    public void setAuthKey(String authKey)
    {
        this.authKey = authKey;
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
