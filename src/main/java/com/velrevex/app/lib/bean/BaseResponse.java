/*
 * Serializable wrapper for the shared response envelope. FileHttpResponseHandler fills it through
 * fastjson with a TypeReference, so the parser works through these getter and setter pairs.
 */
package com.velrevex.app.lib.bean;

import java.io.Serializable;

/**
 * 接口返回的统一格式 {code, msg, data}，code为0表示成功
 */
public class BaseResponse<T> implements Serializable {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
