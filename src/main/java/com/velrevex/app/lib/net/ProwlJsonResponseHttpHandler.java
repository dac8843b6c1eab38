/*
 * Handles loopj async-http callbacks for BaseResponse-wrapped JSON and converts the data into T.
 * Every non-zero code, the token-expiry ones included, goes to onFailure, and no login screen is
 * opened. parseResponse returns null on a parse error instead of throwing, so the header-level
 * onSuccess reports code 10000 for it. Results end in onSuccess(T) or onFailure(int, String), both
 * empty for subclasses to override, and the last wrapper is kept for getOriginalResponse.
 */
package com.velrevex.app.lib.net;

import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.velrevex.app.lib.R;
import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.bean.BaseEntity;
import com.velrevex.app.lib.bean.BaseResponse;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractList;
import java.util.ArrayList;

public class ProwlJsonResponseHttpHandler<T> extends BaseJsonHttpResponseHandler<BaseResponse<T>> implements BaseResponseHandler<T> {
    /**
     * Read whenever code is 0 and data is non-empty; it must be an anonymous TypeReference
     * subclass, and the no-argument constructor leaves it null.
     */
    private TypeReference<T> type = null;
    private BaseResponse<T> baseResponse;

    /**
     * 不需要提示消息的直接调用
     */
    public ProwlJsonResponseHttpHandler() {
    }

    /**
     * 不需要提示消息的直接调用
     * @param type
     */
    public ProwlJsonResponseHttpHandler(TypeReference<T> type) {
        this.type = type;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResponse<T> response) {
        if (HttpUtil.ENABLE_LOG) {
            LogUtil.d("[HttpUtils]->response:" + rawJsonData);
        }
        if (null != response) {
            if (response instanceof BaseResponse) {
                baseResponse = response;
                if (baseResponse.getCode() != 0) {
                    try {
                        // 500 and the two token codes only add a warning log; the caller still
                        // gets onFailure with the server code and message.
                        if (baseResponse.getCode() == 500 || baseResponse.getCode() == HttpConfig.TOKEN_ENABLE_CODE
                                || baseResponse.getCode() == HttpConfig.TOKEN_OUTTIME_CODE) {
                            // TOKEN失效时只记录日志，仍按失败处理
                            LogUtil.w("---token已经失效---");
                        }
                        onFailure(baseResponse.getCode(), baseResponse.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else { // 正确数据回调
                    if (null != baseResponse.getData() && !"".equals(baseResponse.getData().toString().trim())) {
                        // For new TypeReference<Map<String, Item>>(){} the argument is Map<String,
                        // Item>, so the JSON branch runs.
                        Type superClass = ((ParameterizedType) this.type.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                        if (superClass.equals(String.class)) {
                            onSuccess((T) baseResponse.getData(), baseResponse.getMsg());
                        } else if (superClass.equals(Boolean.class)) {
                            // Boolean and Integer data must already be those boxed types, since
                            // these casts sit outside the try.
                            onSuccess((T) Boolean.valueOf((Boolean) baseResponse.getData()), baseResponse.getMsg());
                        } else if (superClass.equals(Integer.class)) {
                            onSuccess((T) Integer.valueOf((Integer) baseResponse.getData()), baseResponse.getMsg());
                        } else if (superClass.equals(Double.class)) {
                            // Any Number is accepted: a parsed Integer 7 becomes 7.0.
                            onSuccess((T) Double.valueOf(((Number) baseResponse.getData()).doubleValue()), baseResponse.getMsg());
                        } else {
                            try {
                                String jsonStr = baseResponse.getData().toString();
                                // Re-parsed from text because the wrapper was built with the
                                // unresolved T.
                                T t = JsonUtil.parseObject(baseResponse.getData().toString(), type);
                                Class<?> tClass = t.getClass().getSuperclass();
                                // Direct BaseEntity subclasses get the raw text; lists whose first
                                // element directly extends BaseEntity get each element
                                // re-serialized.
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
                                // Code 10000 marks parse errors here, the same code used for
                                // network failures.
                                onFailure(10000, "数据解析异常");
                            }
                        }
                    } else {
                        onSuccess(null, baseResponse.getMsg());
                    }
                }
            }
        } else {
            // A null wrapper, e.g. after a swallowed parse error, gives code 10000 with this fixed
            // text rather than the string resource.
            onFailure(10000, "网络连接异常，请重新操作");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResponse<T> response) {
        LogUtil.d("onFailure->statusCode=" + statusCode);
        // Status and throwable only reach the log; this path uses the string resource text.
        onFailure(10000, BaseApplication.appContext.getString(R.string.your_network_not_ok));
    }

    @Override
    protected BaseResponse<T> parseResponse(String json, boolean isFailure) {
        BaseResponse<T> t = null;
        // Failure bodies are not parsed.
        if (!isFailure) {
            try {
                t = JsonUtil.parseObject(json, new TypeReference<BaseResponse<T>>() {
                });
            } catch (Exception e) {
                Log.e("JsonResponseHttpHandler", "parseResponse err:", e);
                // After this, onSuccess receives null and reports code 10000 with its own
                // text.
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
        // Drops msg unless overridden.
        onSuccess(response);
    }

    /**
     * No-op; override to receive the converted data or null.
     */
    @Override
    public void onSuccess(T response) {

    }

    /**
     * No-op; override to receive server codes or 10000.
     */
    @Override
    public void onFailure(int failCode, String failSource) {

    }

    /**
     * 请求网络结果数据
     * @return
     */
    public BaseResponse<T> getOriginalResponse() {
        // Null until a parsed wrapper arrives; a later null parse keeps the earlier one.
        return baseResponse;
    }
}
