// Stand-in for the chat library's callback (com.easemob.EMCallBack), written for this project.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
