// Stand-in for the WeChat SDK's pay request (com.tencent.mm.sdk.modelpay.PayReq), written for this project: the order the app asks to pay.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
}
