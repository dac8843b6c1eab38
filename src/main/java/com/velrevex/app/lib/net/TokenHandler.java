/*
 * Callback for a token refresh: success with an update flag, or failure with a code and message.
 */
package com.velrevex.app.lib.net;

/**
 * 更新token的回调，isUpdate为true表示已从服务器取得新token
 */
public interface TokenHandler {

    void onSuccess(boolean isUpdate);

    void onFailure(int code, String msg);
}
