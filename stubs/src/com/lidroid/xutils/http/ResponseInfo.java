// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils, not served by any registry): a successful
// answer handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;
    public final String reasonPhrase;
    public final long contentLength;
    public final String contentType;
    public final boolean resultFormCache;

    public ResponseInfo(T result, int statusCode, String reasonPhrase, long contentLength,
                        String contentType, boolean resultFormCache) {
        this.result = result;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.contentLength = contentLength;
        this.contentType = contentType;
        this.resultFormCache = resultFormCache;
    }
}
