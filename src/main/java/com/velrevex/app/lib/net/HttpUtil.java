/*
 * Static front end for HTTP calls, built on two lazily created shared clients. get, post and
 * upload wrap their sending step in a RequestListener and pass it to TokenBizManager. Once the
 * token step reports no update or a successful update, send reads this thread's headers and issues
 * the call; an update failure goes straight to the handler's onFailure. Headers live in a
 * ThreadLocal rather than on the shared clients, so they must be set on the same thread that later
 * sends. download skips both token handling and headers.
 */
package com.velrevex.app.lib.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.base.TokenConfig;
import com.velrevex.app.lib.biz.TokenBizManager;
import com.velrevex.app.lib.utils.JsonUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求入口（android-async-http）。每个请求先经TokenBizManager：token将过期时先更新token，
 * 再由setAsyncHttpHeaders放入token和签名请求头，然后发出请求。
 * GET参数放在地址上；POST的参数以JSON放在请求体里；上传为multipart，文件字段名为file。
 */
public class HttpUtil {

    public static boolean ENABLE_LOG = true;

    public static final String HEADER_TOKEN = "token";
    public static final String HEADER_SIGN = "sign";

    private static AsyncHttpClient asyncHttpClient;
    private static SyncHttpClient syncHttpClient;
    /**
     * One header array per thread. A value stays until the next setAsyncHttpHeaders on that
     * thread, and a thread that never set one reads null.
     */
    private static final ThreadLocal<Header[]> requestHeaders = new ThreadLocal<Header[]>();

    /**
     * @param async true：异步客户端，回调回到发起请求的线程；false：同步客户端，在当前线程中执行
     */
    public static synchronized AsyncHttpClient getInstance(boolean async) {
        // synchronized so two threads cannot each create a client; SyncHttpClient is a subclass,
        // so both fit the same return type.
        if (async) {
            if (asyncHttpClient == null) {
                asyncHttpClient = new AsyncHttpClient();
            }
            return asyncHttpClient;
        }
        if (syncHttpClient == null) {
            syncHttpClient = new SyncHttpClient();
        }
        return syncHttpClient;
    }

    public static void get(final String url, Map<String, String> params, final JsonResponseHttpHandler<?> handler) {
        // The URL with encoded params is only logged; the request sends the RequestParams that the
        // token step passes to send.
        logD("HttpUtil", "get:" + HttpConfig.getGetUrl(url, params));
        TokenBizManager.getInstance().hanlerSimpleToken(BaseApplication.mAppContext, true, params, new RequestListener() {
            @Override
            void send(RequestParams params) {
                getInstance(true).get(BaseApplication.mAppContext, url, getRequestHeaders(), params, handler);
            }

            @Override
            public void onUpdateFail(int code, String msg) {
                handler.onFailure(code, msg);
            }
        });
    }

    public static void post(final Context context, final String url, Map<String, ?> params, final JsonResponseHttpHandler<?> handler) {
        // The body is serialized once up front; send ignores its RequestParams argument and posts
        // this JSON.
        final String json = JsonUtil.toJson(params);
        logD("HttpUtil", "post:" + url + " " + json);
        // The token step gets a copy of the params with string values only, built by toStringMap.
        TokenBizManager.getInstance().hanlerSimpleToken(context, true, toStringMap(params), new RequestListener() {
            @Override
            void send(RequestParams params) {
                getInstance(true).post(context, url, getRequestHeaders(), new StringEntity(json, "utf-8"), HttpConfig.getContentType(), handler);
            }

            @Override
            public void onUpdateFail(int code, String msg) {
                handler.onFailure(code, msg);
            }
        });
    }

    public static void uploadFile(String url, String filePath, Map<String, String> params, FileHttpResponseHandler handler) {
        upload(BaseApplication.mAppContext, true, url, filePath, params, handler);
    }

    /**
     * 同步上传，在调用线程中完成并回调
     */
    public static void uploadFileSync(Context context, String url, String filePath, Map<String, String> params, FileHttpResponseHandler handler) {
        // Uses SyncHttpClient, so it blocks the calling thread, and Android forbids that network
        // work on the main thread.
        upload(context, false, url, filePath, params, handler);
    }

    private static void upload(final Context context, final boolean async, final String url, final String filePath, Map<String, String> params, final FileHttpResponseHandler handler) {
        logD("HttpUtil", "upload:" + url + " " + filePath);
        TokenBizManager.getInstance().hanlerSimpleToken(context, async, params, new RequestListener() {
            @Override
            void send(RequestParams params) {
                try {
                    // Added inside send, after the token step, so the file is not among the params
                    // handed to that step.
                    params.put("file", new File(filePath));
                } catch (FileNotFoundException e) {
                    // A missing file ends the call here with code 10000, and no request is sent.
                    handler.onFailure(10000, "文件不存在");
                    return;
                }
                // A null content type lets the library build the multipart body from the params.
                getInstance(async).post(context, url, getRequestHeaders(), params, null, handler);
            }

            @Override
            public void onUpdateFail(int code, String msg) {
                handler.onFailure(code, msg);
            }
        });
    }

    public static void download(String url, FileAsyncHttpResponseHandler handler) {
        logD("HttpUtil", "download:" + url);
        // Sent without token handling and without the token and sign headers.
        getInstance(true).get(url, handler);
    }

    /**
     * 取消异步客户端上所有未完成的请求
     */
    public static void cancelRequest() {
        // true lets running requests be interrupted; calls on SyncHttpClient are not affected.
        getInstance(true).cancelAllRequests(true);
    }

    /**
     * 按HttpConfig设置请求头：token（TokenConfig中保存的），签名（参数按AppSignUtil签名，key为保存的密码MD5）。
     * 请求头只给当前线程接下来发出的请求（getRequestHeaders），不放在共用的客户端上，所以async不再用到
     */
    public static void setAsyncHttpHeaders(boolean async, Map params) {
        TokenConfig tokenConfig = new TokenConfig(BaseApplication.appContext);
        String token = tokenConfig.getToken();
        List<Header> headers = new ArrayList<Header>();
        // An empty saved token means no token header is sent.
        if (HttpConfig.ENABLE_TOKEN && !TextUtils.isEmpty(token)) {
            headers.add(new BasicHeader(HEADER_TOKEN, token));
        }
        // With null params no sign header is added, even when signing is on.
        if (HttpConfig.ENABLE_SIGIN && params != null) {
            headers.add(new BasicHeader(HEADER_SIGN, AppSignUtil.getSign(params, tokenConfig.getPassword())));
        }
        requestHeaders.set(headers.toArray(new Header[headers.size()]));
    }

    /**
     * 当前线程上次setAsyncHttpHeaders设置的请求头
     */
    public static Header[] getRequestHeaders() {
        return requestHeaders.get();
    }

    /**
     * 登录成功后保存用户名、密码MD5和token，token从现在起按有效期计时
     */
    public static void initHttpTokenConfig(String userName, String password, String token) {
        TokenConfig tokenConfig = new TokenConfig(BaseApplication.appContext);
        tokenConfig.setUserName(userName);
        tokenConfig.setPassword(password);
        tokenConfig.setToken(token);
        tokenConfig.setTime(new Date().getTime());
    }

    /**
     * token的有效期（毫秒），0为默认的2小时
     */
    public static void setTokenOuttime(Long time) {
        new TokenConfig(BaseApplication.appContext).setTokenTime(time);
    }

    public static void logD(String tag, String msg) {
        if (ENABLE_LOG) {
            Log.d(tag, msg);
        }
    }

    /**
     * 签名和RequestParams只接受字符串值：非字符串的值（列表、对象）取其JSON
     */
    private static Map<String, String> toStringMap(Map<String, ?> params) {
        Map<String, String> map = new HashMap<String, String>();
        // Null params give an empty map, never null.
        if (params == null) {
            return map;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            // "a" stays "a", null stays null, and a list or object becomes its JSON string.
            map.put(entry.getKey(), value == null || value instanceof String ? (String) value : JsonUtil.toJson(value));
        }
        return map;
    }

    /**
     * token处理完成后发出请求；更新token失败时由调用处回调失败
     */
    private abstract static class RequestListener implements TokenBizManager.SimplerTokenListener {

        /**
         * Both success callbacks below lead here, so the request goes out the same way whether or
         * not the token was refreshed, and isUpdate is ignored. onUpdateFail is left for each
         * caller to route to its own handler.
         */
        abstract void send(RequestParams params);

        @Override
        public void onNotUpdate(RequestParams params) {
            send(params);
        }

        @Override
        public void onUpdateSuccess(RequestParams params, boolean isUpdate) {
            send(params);
        }
    }
}
