/*
 * Declares two onSuccess overloads, with and without the server message, plus onFailure.
 */
package com.velrevex.app.lib.net;

/**
 * 接口返回的回调：成功时给出解析后的data（和服务端msg），失败时给出返回码和原因。
 */
public interface BaseResponseHandler<T> {

    void onSuccess(T response);

    void onSuccess(T response, String msg);

    void onFailure(int failCode, String failSource);
}
