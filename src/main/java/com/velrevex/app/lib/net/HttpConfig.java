/*
 * Static switches and constants for the networking code, plus two helpers: the JSON content type
 * for POST bodies and a GET URL builder. HttpUtil.setAsyncHttpHeaders reads ENABLE_TOKEN and
 * ENABLE_SIGIN when it builds request headers.
 */
package com.velrevex.app.lib.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求配置：签名、token 开关，token 失效的返回码，请求体类型。
 */
public class HttpConfig {

    /**
     * 请求头是否带签名（AppSignUtil，以保存的密码MD5为key）
     */
    public static boolean ENABLE_SIGIN = true;

    /**
     * 请求头是否带token，请求前是否按时更新token
     */
    public static boolean ENABLE_TOKEN = true;

    /**
     * 签名是否转为小写
     */
    public static boolean ENABLE_SMALL_LETTER = true;

    /**
     * 服务端返回码：token无效（未知token，或更新token时用户名密码不对）
     */
    public static final int TOKEN_ENABLE_CODE = 200;

    /**
     * 服务端返回码：token已过期
     */
    public static final int TOKEN_OUTTIME_CODE = 201;

    /**
     * POST请求体的类型：JSON
     */
    public static String getContentType() {
        return "application/json;charset=utf-8";
    }

    /**
     * 把参数拼到GET地址上，值按UTF-8编码，null值跳过
     */
    public static String getGetUrl(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Joins with & when the URL already has a query; the final & or a lone separator is cut
        // below.
        sb.append(url.contains("?") ? "&" : "?");
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // URL "a" with {x:1} builds "a?x=1&", which trims to "a?x=1"; with only null values, "a?"
        // trims back to "a".
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }
}
