/*
 * Turns android-async-http callbacks into simpler hooks for subclasses. A raw success body is
 * decoded as UTF-8, parsed into the shared envelope and routed by its code, while every transport
 * failure becomes one failure call. Byte progress becomes a percent string, and onFinish removes
 * the uploaded file. The three hook methods at the end are empty defaults to override.
 */
package com.velrevex.app.lib.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.velrevex.app.lib.R;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.bean.BaseEntity;
import com.velrevex.app.lib.bean.BaseResponse;
import com.velrevex.app.lib.bean.UploadFileResponse;
import com.velrevex.app.lib.utils.LogUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * 文件上传的回调。服务端返回 {code,msg,data:{fileName,url}}，code为0时以UploadFileResponse回调onSuccess，
 * 否则onFailure(code,msg)；网络失败为onFailure(10000,...)。上传进度以百分数字符串回调onProgress。
 * 上传的是压缩后的临时文件，请求结束后删除。
 */
public class FileHttpResponseHandler extends AsyncHttpResponseHandler {

    protected Context context;
    protected File file;

    public FileHttpResponseHandler(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        BaseResponse<UploadFileResponse> response = null;
        try {
            String json = new String(responseBody, "utf-8");
            HttpUtil.logD("FileHttpResponseHandler", "response:" + json);
            response = JSON.parseObject(json, new TypeReference<BaseResponse<UploadFileResponse>>() {
            });
        } catch (Exception e) {
            LogUtil.e("FileHttpResponseHandler", e);
        }
        // A parse error leaves response null and is reported with code 10000, the same code as
        // network failures, so only the message tells them apart.
        if (response == null) {
            onFailure(10000, "数据解析异常");
        } else if (response.getCode() == 0) {
            // data may be null if the server sent none.
            onSuccess(response.getData());
        } else {
            onFailure(response.getCode(), response.getMsg());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        LogUtil.d("FileHttpResponseHandler onFailure->statusCode=" + statusCode);
        // The HTTP status is only logged; callers always see code 10000 with the network message.
        onFailure(10000, BaseApplication.appContext.getString(R.string.your_network_not_ok));
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Guards the division when the total is unknown or zero. 512 of 2048 bytes gives "25", and
        // integer division drops any fraction.
        if (totalSize > 0) {
            onProgress(String.valueOf(bytesWritten * 100 / totalSize));
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public void onSuccess(BaseEntity response) {
    }

    public void onFailure(int failCode, String failSource) {
    }

    protected void onProgress(String progress) {
    }
}
