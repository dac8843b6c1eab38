/*
 * Adds only a public constructor that passes the TypeReference on to JsonResponseHttpHandler.
 */
package com.velrevex.app.lib.net;

import com.alibaba.fastjson.TypeReference;

/**
 * {code,msg,data}格式的回调，data按type解析，与JsonResponseHttpHandler的处理相同
 */
public class HttpResponseHandler<T> extends JsonResponseHttpHandler<T> {

    public HttpResponseHandler(TypeReference<T> type) {
        super(type);
    }
}
