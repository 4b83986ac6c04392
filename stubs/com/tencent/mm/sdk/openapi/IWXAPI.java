// Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI), written for this project.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Sends a request (a pay order); the answer comes back to {@code <package>.wxapi.WXPayEntryActivity}. */
    boolean sendReq(BaseReq req);

    /** Hands the response an Intent carries to the handler; false when the Intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
