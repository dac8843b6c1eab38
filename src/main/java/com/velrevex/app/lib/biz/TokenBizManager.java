/*
 * Refreshes the session token from the configured server URL and runs that refresh ahead of API
 * calls. A lazily built singleton holds an ACache and a TokenConfig in statics. updataToken either
 * skips the call, or sends a GET with the stored user id or a JSON POST with stored credentials,
 * then saves the returned token with a timestamp and answers through a TokenHandler. The
 * hanlerSimpleToken methods run that refresh unless the request map opts out, then set headers,
 * wrap the map in RequestParams and hand it to a SimplerTokenListener.
 */
package com.velrevex.app.lib.biz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.base.TokenConfig;
import com.velrevex.app.lib.bean.BaseResponse;
import com.velrevex.app.lib.cache.ACache;
import com.velrevex.app.lib.cache.MCache;
import com.velrevex.app.lib.net.HttpConfig;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.net.TokenHandler;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenBizManager extends  MCache{

    private static TokenBizManager instance;
    private static ACache aCache;// 缓存管理类
    private static TokenConfig mTokenConfig;

    private TokenBizManager(){

    }

    /**
     * Each static is filled on its own null check, so the first call sets up the instance, the
     * ACache and the TokenConfig from the application context; later calls return the same
     * instance.
     */
    public static TokenBizManager getInstance() {
        if (instance == null) {
            instance = new TokenBizManager();
        }
        if (aCache==null) {
            aCache = ACache.get(BaseApplication.appContext);
        }
        if (mTokenConfig == null) {
            mTokenConfig = new TokenConfig(BaseApplication.appContext);
        }
        return instance;
    }

    /**
     * 从服务器更新token
     */
    public void updataToken(final TokenHandler handler){
        // Passes true for isAsync.
        updataToken(handler,true);
    }

    /**
     * 从服务器更新token
     */
    public void updataToken(final TokenHandler handler, boolean isAsync){
        // 未配置token地址时不更新
        if(TextUtils.isEmpty(BaseApplication.updataTokenURL)){
            // With no refresh URL configured the handler is told success without an update, so
            // callers carry on.
            LogUtil.w("you forget define the url for token");
            handler.onSuccess(false);
            return;
        }
        long time = mTokenConfig.getTime();
        // The request is skipped only when the stored time lies at least 600000 ms ahead of now; a
        // token stamped 5 minutes ago gives l = -300000, which is below the limit, so the request
        // still goes out.
        long l = time - new Date().getTime();
        HttpUtil.logD("updataToken","time dif=>"+l);
        if(l >= 10 * 60 * 1000){
            handler.onSuccess(false);
            return;
        }

        // HttpConfig.ENABLE_SIGIN picks the scheme: a GET whose URL is built from the stored user
        // id, or a POST of the stored username and password.
        if(HttpConfig.ENABLE_SIGIN){
            Map<String, Object> params = new HashMap<>();
            params.put("userId", mTokenConfig.getUserId());
            HttpUtil.setAsyncHttpHeaders(false,params);
            HttpUtil.getInstance(isAsync).get(BaseApplication.mAppContext, HttpConfig.getGetUrl(BaseApplication.updataTokenURL,params), HttpUtil.getRequestHeaders(), null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        // 更新token
                        String data = new String(bytes, "utf-8");
                        HttpUtil.logD("updataToken","[更新token]返回数据="+data);
                        // Both paths parse the body as a BaseResponse with string data, where code
                        // 0 means success.
                        BaseResponse<String> res = JSON.parseObject(data, new TypeReference<BaseResponse<String>>() {});
                        if (res.getCode() == 0){
                            String token = res.getData();
                            // On this path the data field is the token itself; the timestamp saved
                            // next is what the time check above reads.
                            mTokenConfig.setToken(token);
                            mTokenConfig.setTime(new Date().getTime());
                            handler.onSuccess(true);
                        }else if(res.getCode()==HttpConfig.TOKEN_ENABLE_CODE||res.getCode()==500){
                            // 密码可能失效，转到登录页面
                            ToastUtils.toastShort(BaseApplication.appContext, "账号登录已失效，请重新登录");
                            // Code TOKEN_ENABLE_CODE, or 500 on this path only, shows a
                            // login-expired toast and starts the activity named by
                            // BaseApplication.loginActivity in a cleared new task with
                            // key_need_clearpassword set; no handler callback is made in this
                            // branch.
                            BaseApplication.appContext.startActivity(new Intent(BaseApplication.appContext, Class.forName(BaseApplication.loginActivity)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("key_need_clearpassword", true));
                        }else {
                            handler.onFailure(res.getCode(),res.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in this callback, including bad JSON, an unknown login
                        // class name, or one thrown from handler.onSuccess itself, is reported as
                        // code 10000, so a handler can receive onSuccess followed by onFailure.
                        handler.onFailure(10000,"网络连接异常");
                    }
                }
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    HttpUtil.logD("updataToken","onFailure");
                    handler.onFailure(10000,"网络连接异常");
                }
            });
        }else {
            // Clears every header on the chosen client before the credentials request.
            HttpUtil.getInstance(isAsync).removeAllHeaders();

            Map<String, Object> params = new HashMap<>();
            params.put("username", mTokenConfig.getUserName());
            params.put("password", mTokenConfig.getPassword());
            // isToken marks this map as a token request; hanlerSimpleToken skips the refresh for
            // any map holding this key.
            params.put("isToken", "false");
            HttpUtil.setAsyncHttpHeaders(false,params);

            String json = JsonUtil.toJson(params);
            HttpUtil.getInstance(isAsync).post(BaseApplication.mAppContext, BaseApplication.updataTokenURL, HttpUtil.getRequestHeaders(), new StringEntity(json, "utf-8"), HttpConfig.getContentType(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        // 更新token
                        String data = new String(bytes, "utf-8");
                        HttpUtil.logD("updataToken","successContent="+data);
                        BaseResponse<String> res = JSON.parseObject(data, new TypeReference<BaseResponse<String>>() {});
                        if (res.getCode() == 0){
                            // Here data is a JSON object string whose token field holds the token;
                            // a missing field throws and lands in the catch below.
                            String token = new JSONObject(res.getData()).getString("token");
                            mTokenConfig.setToken(token);
                            mTokenConfig.setTime(new Date().getTime());
                            handler.onSuccess(true);
                        }else if(res.getCode()==HttpConfig.TOKEN_ENABLE_CODE){
                            // 密码可能失效，转到登录页面
                            ToastUtils.toastShort(BaseApplication.appContext, "账号登录已失效，请重新登录");
                            // Unlike the GET path, code 500 is not handled as an expired login
                            // here and falls through to handler.onFailure with the server's
                            // message.
                            BaseApplication.appContext.startActivity(new Intent(BaseApplication.appContext, Class.forName(BaseApplication.loginActivity)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("key_need_clearpassword", true));
                        }else {
                            handler.onFailure(res.getCode(),res.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.onFailure(10000,"网络连接异常");
                    }
                }
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    HttpUtil.logD("updataToken","onFailure");
                    handler.onFailure(10000,"网络连接异常");
                }
            });
        }

        // Logged right after the request is issued, so it may appear before the response is
        // handled.
        HttpUtil.logD("updataToken",BaseApplication.updataTokenURL);
    }

    /**
     * Callback for the pre-request step: onNotUpdate when the refresh was bypassed,
     * onUpdateSuccess when updataToken reported success (updated or skipped), onUpdateFail with
     * its code and message.
     */
    public interface SimplerTokenListener {

        void onNotUpdate(RequestParams params);

        void onUpdateSuccess(RequestParams params,boolean isUpdate);

        void onUpdateFail(int code, String msg);

    }

    /**
     * 请求接口前置调用此方法，带回调
     */
    public void hanlerSimpleToken(final Context context, final boolean isAsync, final Map params,final SimplerTokenListener listener) {
        try {
            // 增加判断，用以解决是否需要更新Token功能
            if (!params.containsKey("isToken") && HttpConfig.ENABLE_TOKEN) {
                // The refresh runs only when HttpConfig.ENABLE_TOKEN is on and the map has no
                // isToken key, whatever its value; headers are set only after updataToken answers.
                getInstance().updataToken(new TokenHandler() {
                    @Override
                    public void onSuccess(boolean isUpdate) {
                        HttpUtil.setAsyncHttpHeaders(isAsync, params);
                        RequestParams rp = new RequestParams(params);
                        // The listener always gets false for isUpdate, whatever updataToken
                        // reported.
                        if(listener!=null){listener.onUpdateSuccess(rp,false);}
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        if(listener!=null){listener.onUpdateFail(code,msg);}
                    }
                },isAsync);

            } else {
                HttpUtil.setAsyncHttpHeaders(isAsync,params);
                RequestParams rp = new RequestParams(params);
                if(listener!=null){listener.onNotUpdate(rp);}

            }
        }catch (Exception e){
            // Only exceptions raised before updataToken returns reach here, such as one from the
            // listener on the early success paths; errors in a later HTTP callback are turned into
            // onFailure inside updataToken.
            e.printStackTrace();
        }
    }

    /**
     * 请求接口前置调用此方法，带回调
     */
    public void hanlerSimpleTokenSync(final Context context, final Map params,final SimplerTokenListener listener) {
        // Same flow as hanlerSimpleToken with headers set for the sync client, and the refresh
        // also goes through the sync client.
        try {
            // 增加判断，用以解决是否需要更新Token功能
            if (!params.containsKey("isToken") && HttpConfig.ENABLE_TOKEN) {
                // Passing false here makes this behave like hanlerSimpleToken called with isAsync
                // false.
                getInstance().updataToken(new TokenHandler() {
                    @Override
                    public void onSuccess(boolean isUpdate) {
                        HttpUtil.setAsyncHttpHeaders(false, params);
                        RequestParams rp = new RequestParams(params);
                        if(listener!=null){listener.onUpdateSuccess(rp,false);}
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        if(listener!=null){listener.onUpdateFail(code,msg);}
                    }
                },false);

            } else {
                // Headers are set for the sync client before the map is wrapped, matching the
                // refresh branch above.
                HttpUtil.setAsyncHttpHeaders(false,params);
                RequestParams rp = new RequestParams(params);
                if(listener!=null){listener.onNotUpdate(rp);}

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
