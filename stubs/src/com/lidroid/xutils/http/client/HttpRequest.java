// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils, not served by any registry): only the HTTP
// method names the callers pass to HttpUtils.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE;
    }
}
