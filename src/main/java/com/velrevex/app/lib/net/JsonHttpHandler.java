/*
 * Handles loopj async-http callbacks for JSON bodies wrapped in BaseResponse and turns each one
 * into a typed result. parseResponse builds the wrapper. The header-level onSuccess then checks
 * the wrapper's code, converts its data into T using the type field, and routes to onSuccess(T,
 * String) or onFailure(int, String). Those two deliver the outcome either to a Pagin list, or else
 * to a Handler and to the overridable onSuccess(Message) and onFailure(Message), all through one
 * shared Message field. An optional LoadingDialog is shown in onStart and dismissed in onFinish,
 * so it spans the request.
 */
package com.velrevex.app.lib.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.uilistview.Pagin;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: http网络请求回调 </p>
 */
public class JsonHttpHandler<T> extends BaseJsonHttpResponseHandler<BaseResponse<T>> implements BaseResponseHandler<T> {
    /**
     * Holds the last non-null parsed wrapper for getOriginalResponse; each later success callback
     * with a non-null wrapper overwrites it.
     */
    private BaseResponse<T> baseResponse;
    /**
     * Must be an anonymous subclass such as new TypeReference<User>(){} so that its generic
     * superclass carries the target type that onSuccess reads.
     */
    private TypeReference<T> type = null;
    /**
     * Created once per handler object; both outcome paths write what and obj (and arg1 on failure)
     * into this same instance before sending it.
     */
    private Message message = new Message();
    private Handler handler = null;
    /**
     * Stays null when no Context was given; then onStart and onFinish show and close nothing.
     */
    private LoadingDialog dialog;
    private Context context;
    /**
     * When set, results go only to this Pagin, and the Handler and the Message callbacks are
     * skipped.
     */
    private Pagin pagin = null;
    private String msgStr;

    /**
     * 设置弹窗信息
     * @param context
     * @param msg
     */
    public void setDialogMsg(Context context, String msg) {
        // Replaces any dialog made by a constructor and only takes effect if called before onStart
        // shows it; a null context keeps the current dialog.
        if (context != null) {
            dialog = new LoadingDialog(context, msg);
        }
    }

    /**
     * 默认调用
     * @param context
     * @param type
     * @param dialogMsg
     * @param handler
     * @param pagin
     */
    public JsonHttpHandler(Context context, TypeReference type, String dialogMsg, Handler handler, Pagin pagin) {
        // The dialog exists only with a Context, so without one the dialog text is ignored.
        if (null != context) {
            this.dialog = new LoadingDialog(context, dialogMsg);
        }
        this.handler = handler;
        this.type = type;
        this.pagin = pagin;
    }

    /**
     * 不需要提示消息的直接调用
     * @param type
     */
    public JsonHttpHandler(TypeReference type) {
        this(null, type, "", null, null);
    }

    /**
     * 仅仅需要显示弹窗消息调用
     * @param context
     * @param type
     * @param dialogMsg
     */
    public JsonHttpHandler(Context context, TypeReference type, String dialogMsg) {
        this(context, type, dialogMsg, null, null);
    }

    /**
     * 需要显示默认弹窗消息调用
     * @param context
     * @param type
     */
    public JsonHttpHandler(Context context, TypeReference type) {
        this(context, type, "正在请求...", null, null);
    }

    /**
     * 不需要显示弹窗，仅仅handle处理调用
     * @param type
     * @param handler
     */
    public JsonHttpHandler(TypeReference type, Handler handler) {
        // No Context is passed, so the default text never reaches a dialog; outcomes go to
        // handler.
        this(null, type, "正在请求...", handler, null);
    }

    /**
     * 不需要显示弹窗，仅仅pagin处理调用
     * @param type
     * @param pagin
     */
    public JsonHttpHandler(TypeReference type, Pagin pagin) {
        // Suited to list pages: onSuccess hands only List values to pagin, and failures call
        // pagin.setError.
        this(null, type, "", null, pagin);
    }

    @Override
    public void onStart() {
        if (null != dialog) {
            // Shown before the superclass start callback so the dialog is up for the whole
            // request.
            dialog.httpShow();
        }
        super.onStart();
    }

    @Override
    public void onFinish() {
        // onFinish runs after either outcome, so both paths close the dialog; the isShowing check
        // avoids dismissing one that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResponse<T> response) {
        if (HttpUtil.ENABLE_LOG) {
            LogUtil.d("[HttpUtils]->response:" + rawJsonData);
        }
        // A body that fails to parse is reported once, on the main thread, through the other
        // onFailure; a null response (an empty body) reports nothing here.
        if (null != response) {
            if (response instanceof BaseResponse) {
                baseResponse = response;
                // Code 0 means success; any other code is an error reported by the server.
                if (baseResponse.getCode() != 0) {
                    try {
                        // TOKEN_ENABLE_CODE, TOKEN_OUTTIME_CODE and 500 end the session with a
                        // toast and the login activity named by BaseApplication.loginActivity. No
                        // failure callback runs on this path, so neither the Handler nor pagin
                        // hears of it.
                        if (baseResponse.getCode() == HttpConfig.TOKEN_ENABLE_CODE || baseResponse.getCode() == HttpConfig.TOKEN_OUTTIME_CODE
                                || baseResponse.getCode() == 500) {
                            // TOKEN失效，跳转到登录界面
                            ToastUtils.toastShort(BaseApplication.appContext, "账号登录已失效，请重新登录");
                            // Starting an activity from a non-Activity Context needs
                            // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK removes the activities already in
                            // that task.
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
                        // If the login class name cannot be loaded, the server code and message
                        // are reported as an ordinary failure.
                        e.printStackTrace();
                        LogUtil.e("JsonResponseHttpHandler", e);
                        onFailure(baseResponse.getCode(), baseResponse.getMsg());
                    }
                } else {
                    // 正确数据回调
                    if (null != baseResponse.getData() && !"".equals(baseResponse.getData().toString().trim())) {
                        // Reads the type argument of the anonymous TypeReference: for new
                        // TypeReference<List<Item>>(){} it is the parameterized List<Item>, which
                        // matches none of the four classes below and goes to JSON parsing. A
                        // TypeReference that is not a subclass has Object as generic superclass,
                        // and this cast fails.
                        Type superClass = ((ParameterizedType) this.type.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                        if (superClass.equals(String.class)) {
                            // The String, Boolean and Integer casts sit outside the try, so data
                            // must already hold that boxed type or the exception escapes instead
                            // of reaching onFailure.
                            onSuccess((T) baseResponse.getData(), baseResponse.getMsg());
                        } else if (superClass.equals(Boolean.class)) {
                            onSuccess((T) Boolean.valueOf((Boolean) baseResponse.getData()), baseResponse.getMsg());
                        } else if (superClass.equals(Integer.class)) {
                            onSuccess((T) Integer.valueOf((Integer) baseResponse.getData()), baseResponse.getMsg());
                        } else if (superClass.equals(Double.class)) {
                            // Any Number is accepted: an Integer 3 from the parser arrives as 3.0.
                            onSuccess((T) Double.valueOf(((Number) baseResponse.getData()).doubleValue()), baseResponse.getMsg());
                        } else {
                            try {
                                // Data is turned back into text and parsed a second time with
                                // type, because parseResponse only had the type variable T.
                                String jsonStr = baseResponse.getData().toString();
                                T t = JsonUtil.parseObject(baseResponse.getData().toString(), type);
                                // Only direct subclasses match: a class two levels below
                                // BaseEntity gets no androidJsonObject, and a parsed ArrayList has
                                // AbstractList as superclass.
                                Class<?> tClass = t.getClass().getSuperclass();
                                if (tClass.equals(BaseEntity.class)) {
                                    ((BaseEntity) t).androidJsonObject = jsonStr;
                                } else if (tClass.equals(AbstractList.class)) {
                                    ArrayList r = (ArrayList) t;
                                    if (r.size() > 0) {
                                        // Only the first element is tested, and each element then
                                        // gets its own re-serialized JSON from JsonUtil.toJson
                                        // rather than the original text.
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
                                // Any parse or cast error in this block is reported as code 10000.
                                onFailure(10000, "数据解析异常");
                            }
                        }
                    } else {
                        onSuccess(null, baseResponse.getMsg());
                    }
                }
            } else {
                onFailure(10000, BaseApplication.appContext.getString(R.string.your_network_not_ok));
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResponse<T> response) {
        LogUtil.d("onFailure->statusCode=" + statusCode);
        // Every transport or HTTP error becomes code 10000 with the network-error string;
        // statusCode only reaches the log.
        onFailure(10000, BaseApplication.appContext.getString(R.string.your_network_not_ok));
    }

    @Override
    protected BaseResponse<T> parseResponse(String json, boolean isFailure) {
        BaseResponse<T> t = null;
        // Failure bodies are not parsed and yield null.
        if (!isFailure) {
            try {
                // T is still a type variable inside this anonymous TypeReference, so data is not
                // bound to a concrete class here; onSuccess converts it later using type.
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
        // The server message is dropped here unless this overload is overridden.
        onSuccess(response);
    }

    @Override
    public void onSuccess(T response) {
        // With a pagin, only List results reach it, and exceptions from setItemData are printed
        // and ignored; a non-list result is dropped.
        if (null != pagin) {
            if (response instanceof List) {
                try {
                    pagin.setItemData((List) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // what 200 marks success for the Handler; onFailure uses 400.
            message.what = 200;
            if (response instanceof List) {
                message.obj = (List) response;
            } else {
                message.obj = response;
            }
            if (null != handler) {
                handler.sendMessage(message);
            }
            // Runs right after sendMessage in the same call, whether or not a handler is set.
            onSuccess(message);
        }
    }

    /**
     * 如果需要得到message需要重写此方法
     * @param message
     */
    public void onSuccess(Message message) {
    }

    /**
     * 如果需要得到message需要重写此方法
     * @param message
     */
    public void onFailure(Message message) {
    }

    @Override
    public void onFailure(int failCode, String failSource) {
        if (null != pagin) {
            // The failure code and text are not passed to pagin.
            pagin.setError();
        } else {
            // For a parse error this gives what 400, arg1 10000 and obj the parse-error text.
            message.what = 400;
            message.obj = failSource;
            message.arg1 = failCode;
            if (null != handler) {
                handler.sendMessage(message);
            }
            onFailure(message);
        }
    }

    /**
     * 请求网络结果数据
     * @return
     */
    public BaseResponse<T> getOriginalResponse() {
        // Null until a non-null wrapper arrives; after an error code or a token redirect it still
        // returns that wrapper.
        return baseResponse;
    }
}
