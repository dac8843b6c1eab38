/*
 * Sends the app's REST calls through xUtils HttpUtils, either asynchronously with a caller's
 * callback or synchronously returning a parsed RestResponse. Every request gets a fresh client
 * with a 30-minute default cache lifetime and a 20-second timeout. Requests built with parameters
 * carry signed headers (appId, timestamp, clientType, clientVersion, token); those sent with null
 * parameters carry none. GET arguments go in the query string, while POST, PUT and DELETE bodies
 * are the JSON form of the given object. The write methods clear the shared static response cache
 * by default, so later GETs are fetched again.
 */
package com.velrevex.special_route.http;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.config.LocalAppConfig;
import com.velrevex.special_route.config.ServerAppConfig;
import com.velrevex.special_route.model.RestResponse;
import com.velrevex.special_route.utils.DeviceUtils;
import com.velrevex.special_route.utils.MD5.MD5Encoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 	<p> 描述：HTTP访问方式 </p>
 */
public abstract class MyHttpUtils {
	
	/**
	 * Milliseconds: 30*60*1000 = 1,800,000, set as each new client's default cache lifetime.
	 */
	private static int defaultHttpCacheExpiry=30*60*1000;//30mins
	
	/**
	 * Milliseconds: 20*1000 = 20,000, passed to each new client's timeout setting.
	 */
	private static int timeout=20*1000;//20s

	//异步请求数据
	public static <T> void queryByUrl(String Url,Map<String,Object> paramsMap,final RequestCallBack<T> callBack) throws Exception{
		// Passing -1 keeps the client's default 30-minute cache lifetime for this request.
		queryByUrl(-1,Url,paramsMap,callBack);
	}
	
	//异步请求数据
	public static <T> void queryByUrl(long currRequestExpiry,String Url,Map<String,Object> paramsMap,final RequestCallBack<T> callBack){
		// Url is a path relative to the configured API base URL, which is prefixed here.
		Url=LocalAppConfig.getBaseApiUrl()+Url;
		
		//HTTP工具初始化
		HttpUtils http=getHttpClient();
		// Any value from 0 upward overrides the cache lifetime for this request only; -1 or lower
		// keeps the default.
		if(currRequestExpiry>-1){
			http.configCurrentHttpCacheExpiry(currRequestExpiry);//自定义缓存时间
		}
		
		// With no parameters the request goes out without the signed headers; otherwise each
		// non-null map entry becomes a query parameter next to those headers.
		if(paramsMap==null){
			http.send(HttpRequest.HttpMethod.GET,Url,callBack);
		}else{
			http.send(HttpRequest.HttpMethod.GET,Url,getGetRequestParams(paramsMap),callBack);
		}
	}
	
	//异步请求数据
	public static <T> void queryByApiName(String apiName,Map<String,Object> paramsMap,Integer page,Integer pageSize,final RequestCallBack<T> callBack) throws Exception{
		queryByApiName(-1, apiName, paramsMap, page, pageSize, callBack);
	}
	
	//异步请求数据
	public static <T> void queryByApiName(long currRequestExpiry,String apiName,Map<String,Object> paramsMap,
			Integer page,Integer pageSize,final RequestCallBack<T> callBack){
		//封装请求服务
		String Url=LocalAppConfig.getBaseApiUrl()+String.format("%s/%s", "/rest/common/apiName",apiName);
		
		//HTTP工具初始化
		HttpUtils http=getHttpClient();
		// The target is the API base plus "/rest/common/apiName/" and apiName, so "route" ends in
		// "/rest/common/apiName/route"; the expiry rule is the same as in queryByUrl.
		if(currRequestExpiry>-1){
			http.configCurrentHttpCacheExpiry(currRequestExpiry);//自定义缓存时间
		}
		
		if(paramsMap==null){
			http.send(HttpRequest.HttpMethod.GET,Url,callBack);
		}else{
			Map<String,Object> params=new HashMap<String,Object>();
			// The whole map travels as one JSON string under "params" rather than as separate
			// query parameters.
			params.put("params", JSONObject.toJSONString(paramsMap));
			// Paging is sent only when both values are given; for example, page 2 with a null
			// pageSize sends neither.
			if(page!=null && pageSize!=null){
				params.put("page", page);
				params.put("pageSize", pageSize);
			}
			
			http.send(HttpRequest.HttpMethod.GET,Url,getGetRequestParams(params),callBack);
		}
	}
	
	/**
	 * Defaults isClearCache to true.
	 */
	public static <T> void saveOrUpdateByUrl(String Url,Object params,final RequestCallBack<T> callBack) throws Exception{
		saveOrUpdateByUrl(Url,params,true,callBack);
	}
	
	public static <T> void saveOrUpdateByUrl(String Url,Object params,boolean isClearCache,final RequestCallBack<T> callBack) throws Exception{
		Url=LocalAppConfig.getBaseApiUrl()+Url;
		
		// sHttpCache is static, so clearing it drops cached responses for every client, not just
		// this one.
		if(isClearCache){
			HttpUtils.sHttpCache.clear();//清空缓存
		}
		
		//HTTP工具初始化
		if(params==null){
			// A null params object is posted with no headers and no body.
			getHttpClient().send(HttpRequest.HttpMethod.POST,Url,callBack);
		}else{
			getHttpClient().send(HttpRequest.HttpMethod.POST,Url,getPostRequestParams(params),callBack);
		}
	}
	
	public static <T> void saveByApiName(String apiName,Map<String,Object> params,
			final RequestCallBack<T> callBack) throws Exception{
		saveByApiName(apiName, params, true, callBack);
	}
	
	/**
	 * Posts params as a JSON body to the same "/rest/common/apiName/" address used by
	 * queryByApiName.
	 */
	public static <T> void saveByApiName(String apiName,Map<String,Object> params,boolean isClearCache,
			final RequestCallBack<T> callBack) throws Exception{
		//封装请求服务
		String Url=LocalAppConfig.getBaseApiUrl()+String.format("%s/%s", "/rest/common/apiName",apiName);
		
		if(isClearCache){
			HttpUtils.sHttpCache.clear();//清空缓存
		}
		
		//HTTP工具初始化
		getHttpClient().send(HttpRequest.HttpMethod.POST,Url, getPostRequestParams(params), callBack);
	}
	
	public static <T> void updateByApiName(String apiName,Map<String,Object> params,
			final RequestCallBack<T> callBack) throws Exception{
		updateByApiName(apiName, params, true, callBack);
	}
	
	/**
	 * Same as saveByApiName but sends PUT.
	 */
	public static <T> void updateByApiName(String apiName,Map<String,Object> params,boolean isClearCache,
			final RequestCallBack<T> callBack) throws Exception{
		//封装请求服务
		String Url=LocalAppConfig.getBaseApiUrl()+String.format("%s/%s", "/rest/common/apiName",apiName);

		if(isClearCache){
			HttpUtils.sHttpCache.clear();//清空缓存
		}
		
		//HTTP工具初始化
		getHttpClient().send(HttpRequest.HttpMethod.PUT,Url, getPostRequestParams(params), callBack);
	}
	
	public static <T> void deleteByApiName(String apiName,Map<String,Object> params,
			final RequestCallBack<T> callBack) throws Exception{
		deleteByApiName(apiName, params, true, callBack);
	}
	
	/**
	 * Same as saveByApiName but sends DELETE with the JSON body.
	 */
	public static <T> void deleteByApiName(String apiName,Map<String,Object> params,boolean isClearCache,
			final RequestCallBack<T> callBack) throws Exception{
		//封装请求服务
		String Url=LocalAppConfig.getBaseApiUrl()+String.format("%s/%s", "/rest/common/apiName",apiName);
		
		if(isClearCache){
			HttpUtils.sHttpCache.clear();//清空缓存
		}

		//HTTP工具初始化
		getHttpClient().send(HttpRequest.HttpMethod.DELETE,Url, getPostRequestParams(params), callBack);
	}
	
	/**
	 * Each map entry becomes a text body field through its toString, and the file is added as the
	 * body field "file"; the URL is relative to the server-configured file root, not the API base.
	 */
	public static <T> void uploadFile(String Url,Map<String,Object> paramsMap,File file,RequestCallBack<T> callBack) throws Exception{
		RequestParams params=getRequestParamsWithHeader();
		
		// paramsMap and every one of its values must be non-null, since each value's toString is
		// called.
		for(String key:paramsMap.keySet()){
			params.addBodyParameter(key, paramsMap.get(key).toString());
		}
		params.addBodyParameter("file", file);
		
		getHttpClient().send(HttpRequest.HttpMethod.POST,
				ServerAppConfig.getString(ServerAppConfig.Name.fileRootUrl)+Url, params, callBack);
	}
	
	/**
	 * Joins appId, timestamp, clientType, clientVersion and the secret key with colons, applies
	 * MD5Encoder twice, and Base64-encodes the bytes of the resulting string without line breaks.
	 */
	private static String getToken(String timestamp,String clientType,String clientVersion){
		String token=new StringBuilder(String.valueOf(LocalAppConfig.getAppId())).append(":").append(timestamp).append(":").append(clientType)
				.append(":").append(clientVersion).append(":").append(LocalAppConfig.getSecretKey()).toString();
		token=Base64.encodeToString(MD5Encoder.encode(MD5Encoder.encode(token)).getBytes(), Base64.NO_WRAP);
		return token;
	}
	
	/**
	 * Headers are built anew for every request, so each request carries its own timestamp and a
	 * token computed from that same timestamp and version.
	 */
	private static RequestParams getRequestParamsWithHeader(){
		RequestParams params=new RequestParams();
		String timestamp=String.valueOf(System.currentTimeMillis());
		String clientType="android";
		String clientVersion=DeviceUtils.getVersionName(AppConfig.getContext());
		
		// appId is sent in its string form, the same text that goes into the token.
		params.addHeader("appId", new StringBuilder().append(LocalAppConfig.getAppId()).toString());
		params.addHeader("timestamp", timestamp);
		params.addHeader("clientType", clientType);
		params.addHeader("clientVersion", clientVersion);
		params.addHeader("token", getToken(timestamp, clientType, clientVersion));		
		
		return params;
	}
	
	/**
	 * Serialises obj with fastjson into a UTF-8 JSON body on top of the signed headers and logs
	 * the JSON text; the throws clause covers the StringEntity constructor.
	 */
	private static RequestParams getPostRequestParams(Object obj) throws Exception{
		RequestParams params=getRequestParamsWithHeader();
		
		params.setContentType("application/json; charset=utf-8");
		String entity=JSON.toJSONString(obj);
		LogUtils.i(entity);		
		params.setBodyEntity(new StringEntity(entity,"UTF-8"));

		return params;
	}
	
	/**
	 * Entries with a null value are skipped; each other value is added to the query string through
	 * its toString and logged as key=value.
	 */
	private static RequestParams getGetRequestParams(Map<String,Object> map){
		RequestParams params=getRequestParamsWithHeader();
		
		for(String key:map.keySet()){
			if(map.get(key)!=null){
				params.addQueryStringParameter(key, map.get(key).toString());
				LogUtils.i(new StringBuilder(String.valueOf(key)).append("=").append(map.get(key).toString()).toString());
			}	
		}	
		
		return params;
	}
	
	/**
	 * Because every call builds a new client, a per-request setting such as
	 * configCurrentHttpCacheExpiry stays on that request's client.
	 */
	private static HttpUtils getHttpClient(){
		HttpUtils http=new HttpUtils();
		http.configDefaultHttpCacheExpiry(defaultHttpCacheExpiry);//设置缓存时间为30mins
		http.configTimeout(timeout);//访问超时时间
		return http;
	}
	
	/**
	 * Blocking GET whose url is used exactly as given, without the API base prefix; paramsMap is
	 * wrapped as a JSON string under "params", and paging is added only when both page and
	 * pageSize are non-null.
	 */
	public static RestResponse<String> sendGetBySync(String url,Map<String,Object> paramsMap,Integer page,Integer pageSize){
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("params", JSONObject.toJSONString(paramsMap));
		if(page!=null && pageSize!=null){
			params.put("page", page);
			params.put("pageSize", pageSize);
		}
		return sendHttpBySync(HttpRequest.HttpMethod.GET, url, getGetRequestParams(params));
	}
	
	/**
	 * Blocking POST of paramsMap as JSON; if building the body fails, the error is logged and null
	 * params are passed on.
	 */
	public static RestResponse<String> sendPostBySync(String url,Map<String,Object> paramsMap){
		RequestParams params=null;
		try {
			params=getPostRequestParams(paramsMap);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return sendHttpBySync(HttpRequest.HttpMethod.POST, url, params);
	}
	
	/**
	 * As sendPostBySync, but sent with DELETE.
	 */
	public static RestResponse<String> sendDeleteBySync(String url,Map<String,Object> paramsMap){
		RequestParams params=null;
		try {
			params=getPostRequestParams(paramsMap);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return sendHttpBySync(HttpRequest.HttpMethod.DELETE, url, params);
	}
	
	/**
	 * As sendPostBySync, but sent with PUT.
	 */
	public static RestResponse<String> sendPutBySync(String url,Map<String,Object> paramsMap){
		RequestParams params=null;
		try {
			params=getPostRequestParams(paramsMap);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return sendHttpBySync(HttpRequest.HttpMethod.PUT, url, params);
	}
	
	/**
	 * Runs the request on the calling thread, reads the whole body as UTF-8 and parses it as a
	 * RestResponse<String>. Failures are not thrown: they come back as a RestResponse whose code
	 * and message are set through setMsg, with 2 for an HttpException, 3 for an encoding error and
	 * 4 for other IO errors.
	 */
	private static RestResponse<String> sendHttpBySync(HttpRequest.HttpMethod method,String url,RequestParams params){
		StringBuilder sb=new StringBuilder();
		ResponseStream response=null;
		BufferedReader br=null;
		// Starts as an empty response so the catch branches that call setMsg on it have an object
		// to work on.
		RestResponse<String> resp=RestResponse.build();
		String line=null;
		try {
			response=getHttpClient().sendSync(method, url, params);
			br=new BufferedReader(new InputStreamReader(response.getBaseStream(),"UTF-8"));
			
			// readLine drops line breaks, so a multi-line body is joined into one string before
			// JSON parsing.
			while((line=br.readLine())!=null){
				sb.append(line);
			}
			
			resp=JSON.parseObject(sb.toString(), new TypeReference<RestResponse<String>>(){});
		} catch (HttpException e) {
			// Code 2 covers a failure of the request itself, such as a connection error or
			// timeout.
			resp=RestResponse.build();
			resp.setMsg(2,"服务器连接超时，请检查网络是否正常，如果网络正常，请联系客服人员!");//网络连接错误
			LogUtils.e(e.getMessage(), e);
		} catch(UnsupportedEncodingException e){
			resp.setMsg(3,"系统出错了，请重新操作!");//系统出错了
			LogUtils.e(e.getMessage(), e);
		} catch (IOException e) {		
			resp.setMsg(4,"系统出错了，请重试!");//系统出错了
			LogUtils.e(e.getMessage(), e);
		}finally{
			try {
				// Both the response stream and the reader are closed on every path; a failure
				// while closing is only logged.
				if(response!=null)response.close();
				if(br!=null)br.close();
			} catch (IOException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		
		return resp;
	}
}
