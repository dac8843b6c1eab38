/*
 * Handles loopj async-http callbacks for JSON bodies wrapped in BaseResponse, as a base class
 * whose onSuccess(T) and onFailure(int, String) do nothing until overridden. parseResponse builds
 * the wrapper. The header-level onSuccess then checks its code, converts data into T via the type
 * field, and ends in one of those two methods. The token-expiry path is the exception: it opens
 * the login activity instead. No dialog, Handler or list is involved.
 */
package com.velrevex.app.lib.net;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.velrevex.app.lib.R;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.bean.BaseEntity;
import com.velrevex.app.lib.bean.BaseResponse;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractList;
import java.util.ArrayList;

/**
 * <p>Title: JsonResponseHttpHandler.java</p>
 * <p>Description: http网络请求回调 </p>
 */
public class JsonResponseHttpHandler<T> extends BaseJsonHttpResponseHandler<BaseResponse<T>> implements BaseResponseHandler<T> {
    /**
     * Left null by the no-argument constructor, yet read on any success with non-empty data, so
     * that constructor suits only calls whose data is empty or whose code is non-zero.
     */
    private TypeReference<T> type = null;
    /**
     * Set from each non-null parsed response and returned by getOriginalResponse.
     */
    private BaseResponse<T> baseResponse;

    /**
     * 不需要提示消息的直接调用
     */
    public JsonResponseHttpHandler() {
    }

    /**
     * 不需要提示消息的直接调用
     * @param type
     */
    public JsonResponseHttpHandler(TypeReference<T> type) {
        // Pass an anonymous subclass, e.g. new TypeReference<Order>(){}, so onSuccess can read
        // Order from its generic superclass.
        this.type = type;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResponse<T> response) {
        if (HttpUtil.ENABLE_LOG) {
            LogUtil.d("[HttpUtils]->response:" + rawJsonData);
        }
        // The failure branch below covers a null response; a failed parse is reported through the
        // other onFailure instead.
        if (null != response) {
            if (response instanceof BaseResponse) {
                baseResponse = response;
                // Non-zero codes are errors: TOKEN_ENABLE_CODE, TOKEN_OUTTIME_CODE and 500 start
                // the login activity in a cleared task and report no failure; other codes go to
                // onFailure with the server code and message.
                if (baseResponse.getCode() != 0) {
                    try {
                        if (baseResponse.getCode() == HttpConfig.TOKEN_ENABLE_CODE || baseResponse.getCode() == HttpConfig.TOKEN_OUTTIME_CODE
                                || baseResponse.getCode() == 500) {
                            // TOKEN失效，跳转到登录界面
                            ToastUtils.toastShort(BaseApplication.appContext, "账号登录已失效，请重新登录");
                            BaseApplication.appContext.startActivity(
                                    new Intent(BaseApplication.appContext, Class.forName(BaseApplication.loginActivity))
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            .putExtra("key_need_clearpassword", true)
                            );
                        } else {
                            // 其他错误直接执行失败方法
                            onFailure(baseResponse.getCode(), baseResponse.getMsg());
                        }
                    } catch (ClassNotFoundException e) {
                        // A login class name that cannot be loaded falls back to reporting the
                        // server error.
                        e.printStackTrace();
                        LogUtil.e("JsonResponseHttpHandler", e);
                        onFailure(baseResponse.getCode(), baseResponse.getMsg());
                    }
                } else {
                    // 正确数据回调
                    if (null != baseResponse.getData() && !"".equals(baseResponse.getData().toString().trim())) {
                        // For new TypeReference<List<Order>>(){} this yields List<Order>, which is
                        // none of the four boxed classes, so it takes the JSON branch.
                        Type superClass = ((ParameterizedType) this.type.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                        if (superClass.equals(String.class)) {
                            onSuccess((T) baseResponse.getData(), baseResponse.getMsg());
                        } else if (superClass.equals(Boolean.class)) {
                            // This cast sits outside the try, so data of another class throws here
                            // rather than reaching onFailure.
                            onSuccess((T) Boolean.valueOf((Boolean) baseResponse.getData()), baseResponse.getMsg());
                        } else if (superClass.equals(Integer.class)) {
                            onSuccess((T) Integer.valueOf((Integer) baseResponse.getData()), baseResponse.getMsg());
                        } else if (superClass.equals(Double.class)) {
                            // Accepts any Number, so a parsed Integer 2 arrives as 2.0.
                            onSuccess((T) Double.valueOf(((Number) baseResponse.getData()).doubleValue()), baseResponse.getMsg());
                        } else {
                            try {
                                String jsonStr = baseResponse.getData().toString();
                                // Data is re-parsed from its text because parseResponse only had
                                // the type variable T.
                                T t = JsonUtil.parseObject(baseResponse.getData().toString(), type);
                                Class<?> tClass = t.getClass().getSuperclass();
                                // Direct BaseEntity subclasses keep the raw data text; list
                                // elements are tested only through the first one and get
                                // re-serialized JSON.
                                if (tClass.equals(BaseEntity.class)) {
                                    ((BaseEntity) t).androidJsonObject = jsonStr;
                                } else if (tClass.equals(AbstractList.class)) {
                                    ArrayList r = (ArrayList) t;
                                    if (r.size() > 0) {
                                        Class<?> cls = r.get(0).getClass().getSuperclass();
                                        if (cls.equals(BaseEntity.class)) {
                                            for (Object obj : r) {
                                                ((BaseEntity) obj).androidJsonObject = JsonUtil.toJson(obj);
                                            }
                                        }
                                    }
                                }
                                onSuccess(t, baseResponse.getMsg());
                            } catch (Exception e) {
                                //没有属性和参数能够完全匹配的可能会让程序崩溃
                                e.printStackTrace();
                                // Parse or cast failures in this generic branch become code 10000.
                                onFailure(10000, "数据解析异常");
                            }
                        }
                    } else {
                        onSuccess(null, baseResponse.getMsg());
                    }
                }
            }
        } else {
            onFailure(10000, BaseApplication.appContext.getString(R.string.your_network_not_ok));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResponse<T> response) {
        LogUtil.d("onFailure->statusCode=" + statusCode);
        // The HTTP status and throwable are only logged; subclasses see code 10000 and the
        // network-error string.
        onFailure(10000, BaseApplication.appContext.getString(R.string.your_network_not_ok));
    }

    @Override
    protected BaseResponse<T> parseResponse(String json, boolean isFailure) {
        BaseResponse<T> t = null;
        // Failure bodies are skipped and give null.
        if (!isFailure) {
            try {
                t = JsonUtil.parseObject(json, new TypeReference<BaseResponse<T>>() {
                });
            } catch (Exception e) {
                Log.e("JsonResponseHttpHandler", "parseResponse err:", e);
                throw new RuntimeException(e);
            }
        }
        return t;
    }

    /**
     * 带msg的数据返回类型
     * @param response
     * @param msg
     */
    @Override
    public void onSuccess(T response, String msg) {
        // The message is dropped unless this overload is overridden.
        onSuccess(response);
    }

    /**
     * Does nothing unless overridden; receives the converted data or null.
     */
    @Override
    public void onSuccess(T response) {

    }

    /**
     * Does nothing unless overridden; receives server codes or 10000.
     */
    @Override
    public void onFailure(int failCode, String failSource) {

    }

    /**
     * 请求网络结果数据
     * @return
     */
    public BaseResponse<T> getOriginalResponse() {
        // Null until a non-null wrapper arrives.
        return baseResponse;
    }
}
