/*
 * Immutable request record. The constructor stamps the current time and computes the signature
 * once from URL, appId, timestamp, body, apiKey and token. The apiKey is not kept, and with no
 * setters the fields cannot drift from the signature. A request built early keeps its old
 * timestamp.
 */
package com.velrevex.app.lib.net;

/**
 * ApiClient的请求参数：地址、appId、时间戳、请求体、token，签名由AppSignUtil按这些值计算
 */
public class ApiRequest {

    private String url;
    private String appId;
    private long timestamp;
    private String body;
    private String token;
    private String sign;

    public ApiRequest(String url, String appId, String body, String token, String apiKey) {
        this.url = url;
        this.appId = appId;
        this.body = body;
        this.token = token;
        this.timestamp = System.currentTimeMillis();
        this.sign = AppSignUtil.getSign(url, appId, timestamp, body, apiKey, token);
    }

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBody() {
        return body;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }
}
