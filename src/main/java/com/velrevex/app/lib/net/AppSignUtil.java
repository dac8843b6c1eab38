/*
 * Builds MD5 request signatures, lowercased when HttpConfig.ENABLE_SMALL_LETTER is set, from
 * either a parameter map or the fixed ApiRequest fields, with the API key appended last.
 */
package com.velrevex.app.lib.net;

import com.velrevex.app.lib.utils.Encrypt;
import com.velrevex.app.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppSignUtil {

	private static int signPeriod = 60 * 1000; // 签名的有效时间

	// 得到签名字符串
	public static String getSign(Map<String, Object> paramsMap, String apiKey) {

		List<String> keys = new ArrayList<>();

		// 对所有的请求字段取Key,然后进行一次排序
		keys.addAll(paramsMap.keySet());
		// Sorting the keys makes the signature independent of map order: {b=2, a=1, sign=x} with
		// key k signs "a=1&b=2&apiKey=k".
		Collections.sort(keys);

		StringBuffer sb = new StringBuffer();

		for (String key : keys) {
			// 排除sign字段
			if (key.equals("sign")) {
				continue;
			}
			sb.append(key).append("=").append(paramsMap.get(key)).append("&");
		}
		sb.append("apiKey=").append(apiKey);
		return HttpConfig.ENABLE_SMALL_LETTER?Encrypt.MD5(sb.toString().trim()).toLowerCase() :Encrypt.MD5(sb.toString().trim());
	}

	// 此处重载一个加密字符串的方法
	public static String getSign(String url, String appId, Object timestamp, String body, String apiKey, String token) {
		// The URL starts the signed text, e.g. url u, appId a, timestamp 1, body {} and key k sign
		// "u&appId=a&timestamp=1&body={}&apiKey=k"; token is added only when non-null and
		// HttpConfig.ENABLE_TOKEN is set.
		StringBuffer sb = new StringBuffer(url);
		sb.append("&appId=").append(appId);
		sb.append("&timestamp=").append(timestamp);
		sb.append("&body=").append(body);
		if (token != null && HttpConfig.ENABLE_TOKEN) {
			sb.append("&token=").append(token);
		}
		sb.append("&apiKey=").append(apiKey);
		if(HttpConfig.ENABLE_SMALL_LETTER){
			LogUtil.i("md5-sign="+Encrypt.MD5(sb.toString()).toLowerCase());
			return Encrypt.MD5(sb.toString()).toLowerCase();
		}else{
			LogUtil.i("md5-sign1111="+Encrypt.MD5(sb.toString()));
			return Encrypt.MD5(sb.toString());
		}

	}
	

}
