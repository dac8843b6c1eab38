/*
 * Turns xUtils string callbacks into typed results. The body is parsed as a RestResponse, and
 * rtnCode 0 converts its string data into T and calls onSuccess(T, msg). Any other code, or a
 * transport error, ends in onFailure(String).
 */
package com.velrevex.special_route.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.model.RestResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 	<p> 描述：HTTP请求回调结果处理 </p>
 */
public abstract class MyRequestCallBack<T> extends RequestCallBack<String>{	
	
	/**
	 * Must be an anonymous subclass such as new TypeReference<Foo>(){}, because its generic
	 * superclass is read to find T.
	 */
	private TypeReference<T> type=null;
	
	public MyRequestCallBack(TypeReference<T> type) {
		super();
		this.type = type;
	}
	
	public abstract void onSuccess(T data,String msg);

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> respInfo) {
		RestResponse<String> resp=JSON.parseObject(respInfo.result, new TypeReference<RestResponse<String>>(){});
		
		if(resp.getRtnCode()==0){
			// Null or blank data gives onSuccess(null, msg) whatever T is.
			if(resp.getData()==null || "".equals(resp.getData().toString().trim())){
				onSuccess(null,resp.getMsg());
			}else{
				// String, Boolean, Integer and Double are converted directly, so data "42" with T
				// as Integer yields 42; any other type is parsed from JSON into T.
				Type t2=((ParameterizedType)type.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
				if(t2.equals(String.class)){
					onSuccess((T)resp.getData(),resp.getMsg());
				}else if(t2.equals(Boolean.class)){
					onSuccess((T)Boolean.valueOf(resp.getData()),resp.getMsg());
				}else if(t2.equals(Integer.class)){
					onSuccess((T)Integer.valueOf(resp.getData()),resp.getMsg());
				}else if(t2.equals(Double.class)){
					onSuccess((T)Double.valueOf(resp.getData()),resp.getMsg());
				}else{
					onSuccess(JSON.parseObject(resp.getData(), type),resp.getMsg());
				}				
			}		
		}else{
			// A non-zero code clears the shared static response cache before the server message is
			// reported.
			HttpUtils.sHttpCache.clear();//清空缓存
			onFailure(resp.getMsg());
		}		
	}

	@Override
	public void onFailure(HttpException ex, String errMsg) {
		// The transport error text is replaced by a fixed user message and is only logged.
		onFailure("服务器连接超时，请检查网络是否正常，如果网络正常，请联系客服人员!");
		LogUtils.e(errMsg, ex);//打印日志
	}
	
	public abstract void onFailure(String errMsg);
}
