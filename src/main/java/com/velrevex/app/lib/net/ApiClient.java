/*
 * Synchronous HTTP calls over HttpURLConnection: post sends an ApiRequest as a URL-encoded form
 * body, get appends the same encoded fields as the query string, and upLoad streams form fields
 * plus one file as multipart/form-data. getParamsString builds the field string that both post and
 * getUrl use. Every call blocks the calling thread for up to the connect and read timeouts and
 * returns the response body as one string with line breaks removed.
 */
package com.velrevex.app.lib.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ApiClient {
	/**
	 * Written before each multipart part and, with two trailing hyphens, after the last one; it
	 * must not occur inside any part's content.
	 */
	private final static String BOUNDARY = "-----------------7d4a6d158c9"; // 定义数据分隔线
	private final static String END = "\r\n";
	private final static String TWO_HYPHENS = "--";
	/**
	 * Milliseconds for connecting and for each read; static, so every request shares them.
	 */
	private static int ConnectTimeout = 30000; // 30秒
	private static int ReadTimeout = 60000;
	private static String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
	private static String CONTENT_TYPE_GET = "text/plain;charset=UTF-8";

	public static String ENCODE_UTF_8 = "UTF-8";

	private ApiClient() {
	}

	/**
	 * 以POST方式请求接口
	 * @param apiRequest 接口访问参数
	 * @return 响应报文 
	 */
	public static String post(ApiRequest apiRequest) {

		return post(apiRequest.getUrl(), getParamsString(apiRequest), CONTENT_TYPE_FORM, ENCODE_UTF_8);
	}
	
	/**
	 * Any failure, including a bad URL, a timeout or an error status, is only printed: the caller
	 * gets whatever response text was read so far, often an empty string, and cannot tell it from
	 * an empty reply.
	 */
	private static String post(String requestURL, String params, String contentType, String encode) {
		StringBuilder sb = new StringBuilder();

		HttpURLConnection conn = null;

		BufferedReader br = null;

		OutputStream output = null;

		try {
			URL url = new URL(requestURL);
			conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("POST"); // 请求方式
			conn.setDoOutput(true);
			conn.setDoInput(true); // 设置是否从httpUrlConnection读入，默认情况下是true;
			conn.setUseCaches(false); // post方式不能使用缓存
			conn.setRequestProperty("Accept-Charset", encode); // 设置接收编码
			conn.setRequestProperty("Content-Type", contentType); // 设置内容类型

			// 设置连接主机服务器超时时间：30000毫秒
			conn.setConnectTimeout(ConnectTimeout);
			// 设置读取主机服务器返回数据超时时间：60000毫秒
			conn.setReadTimeout(ReadTimeout);

			// 按指定编码写入参数
			output = conn.getOutputStream();
			// The body must be written before getInputStream, which sends the request; output
			// cannot be written after that.
			output.write(params.getBytes(encode));
			output.flush();

			String line = null;

			// Lines are joined without separators, so a two-line body "a" and "b" comes back as
			// "ab".
			br = new BufferedReader(new InputStreamReader(conn.getInputStream(), ENCODE_UTF_8));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭请求
			try {
				if (output != null) {
					output.close();
				}
				if (br != null) {
					br.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * 以GET方式请求接口
	 * @param apiRequest 接口访问参数
	 * @return 响应报文 
	 */
	public static String get(ApiRequest apiRequest) {

		StringBuilder sb = new StringBuilder();

		HttpURLConnection conn = null;

		BufferedReader br = null;

		try {

			// Every field travels in the query string, e.g.
			// base?appId=a&timestamp=123&sign=s&body=..., so long bodies make long URLs.
			URL url = new URL(getUrl(apiRequest));
			conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("GET"); // 请求方式
			conn.setDoInput(true); // 设置是否从httpUrlConnection读入，默认情况下是true;
			conn.setUseCaches(false); // 不使用缓存
			conn.setRequestProperty("Accept-Charset", ENCODE_UTF_8); // 设置接收编码
			conn.setRequestProperty("Content-Type", CONTENT_TYPE_GET); // 设置内容类型

			// 设置连接主机服务器超时时间：30000毫秒
			conn.setConnectTimeout(ConnectTimeout);
			// 设置读取主机服务器返回数据超时时间：60000毫秒
			conn.setReadTimeout(ReadTimeout);

			String line = null;

			br = new BufferedReader(new InputStreamReader(conn.getInputStream(), ENCODE_UTF_8));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (Exception e) {
			// As in post, errors are printed and swallowed, returning the text read so far.
			e.printStackTrace();
		} finally {
			// 关闭请求
			
			if (br != null) {
				try {
					br.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return sb.toString();
																						
	}
	
	/**
	 * Opens the file, delegates with its bare name, and closes the stream in finally even when the
	 * upload throws.
	 */
	public static String upLoad(String requestURL, Map<String, Object> paramsMap, File file) throws Exception {
		
		FileInputStream fileStream = new FileInputStream(file);
		try {
			return upLoad(requestURL, paramsMap, file.getName(), fileStream);
		} finally {
			fileStream.close();
		}
    } 

	/**
	 * Unlike post and get, IOExceptions are printed and then rethrown to the caller; fileStream is
	 * read to its end and closed here once sent.
	 */
	public static String upLoad(String requestURL, Map<String, Object> paramsMap, String fileName, InputStream fileStream) throws IOException {

		StringBuilder result = new StringBuilder();

		BufferedReader br = null;

		OutputStream output = null;

		HttpURLConnection conn = null;

		try {
			URL url = new URL(requestURL);
			conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("POST"); // 请求方式
			conn.setDoOutput(true);
			conn.setDoInput(true); // 设置是否从httpUrlConnection读入，默认情况下是true;
			conn.setUseCaches(false); // post方式不能使用缓存
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", ENCODE_UTF_8);
			conn.setRequestProperty("Accept-Charset", ENCODE_UTF_8); // 设置接收编码
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY); // 设置内容类型

			// 设置连接主机服务器超时时间：30000毫秒
			conn.setConnectTimeout(ConnectTimeout);
			// 设置读取主机服务器返回数据超时时间：60000毫秒
			conn.setReadTimeout(ReadTimeout);

			output = conn.getOutputStream();

			if (paramsMap != null) {

				StringBuilder sb = new StringBuilder();
				// Each field becomes one part: boundary line, Content-Disposition header, blank
				// line, then the URL-encoded value, e.g. key k with value "a b" sends name="k" and
				// a+b; a null value is sent as the text null.
				for (String key : paramsMap.keySet()) {
					// 添加表单数据
					sb.append(TWO_HYPHENS).append(BOUNDARY).append(END);
					sb.append("Content-Disposition: form-data; name=\"" + key + "\" " + END);
					sb.append(END + URLEncoder.encode("" + paramsMap.get(key), ENCODE_UTF_8) + END);
				}
				byte[] data = sb.toString().getBytes(ENCODE_UTF_8);
				output.write(data);
			}

			// 文件数据
			StringBuilder sb = new StringBuilder();
			sb.append(TWO_HYPHENS).append(BOUNDARY).append(END);
			// The file part is always named "filename" and carries the given fileName; no
			// Content-Type header is sent for it.
			sb.append("Content-Disposition: form-data; name=\"filename\"; filename=\"" + fileName + "\"" + END);
			sb.append(END);
			byte[] data = sb.toString().getBytes();
			output.write(data);

			byte[] buf = new byte[2048];  
	        int len;  
	        // Copies the stream in 2 KiB chunks until its end.
	        while ((len = fileStream.read(buf)) > 0) {  
	        	output.write(buf, 0, len);
	        }  
	        
	        // 请求结束标志，末尾加上BOUNDARY_MARKER 
	        byte[] end_data = (END + TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END).getBytes();
	        
	        output.write(end_data);
	        output.flush();
	        fileStream.close();
	        InputStream inputStream =  conn.getInputStream();
	        
			br = new BufferedReader(new InputStreamReader(conn.getInputStream(), ENCODE_UTF_8));
			String line = null;
			while ((line = br.readLine()) != null) {
				result.append(line);
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// 关闭请求
			try {
				if (output != null) {
					output.close();
				}
				if (br != null) {
					br.close();
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		return result.toString();

	}
	
	/**
	 * 获取表单参数形式的访问字符串
	 * @param apiRequest 接口访问参数 
	 * @return 表单参数形式的访问字符串
	 */
	public static String getParamsString(ApiRequest apiRequest) {
		// Field order is fixed as appId, timestamp, sign, body, then token when non-null, e.g.
		// appId=a&timestamp=123&sign=s&body=%7B%7D, and with token t the string ends in &token=t&.
		// appId, sign and body must be non-null, as URLEncoder.encode rejects null.
		StringBuilder bodySB = null;
		try {
			bodySB = new StringBuilder();
			bodySB.append("appId=").append(URLEncoder.encode(apiRequest.getAppId(), ENCODE_UTF_8));
			bodySB.append("&timestamp=").append(URLEncoder.encode(apiRequest.getTimestamp() + "", ENCODE_UTF_8));
			bodySB.append("&sign=").append(URLEncoder.encode(apiRequest.getSign(), ENCODE_UTF_8));
			bodySB.append("&body=").append(URLEncoder.encode(apiRequest.getBody(), ENCODE_UTF_8));
			if (apiRequest.getToken() != null) {
				bodySB.append("&token=").append(URLEncoder.encode(apiRequest.getToken(), ENCODE_UTF_8)).append("&");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return bodySB.toString();
	}
	
	/**
	 * 获取URL访问字符串
	 * @param apiRequest 接口访问参数 
	 * @return URL访问字符串
	 */
	public static String getUrl(ApiRequest apiRequest) throws UnsupportedEncodingException {
		// The base URL must not already hold a query string, since a ? is always appended.
		StringBuilder urlSB = new StringBuilder(apiRequest.getUrl());
		urlSB.append("?").append(getParamsString(apiRequest));
		return urlSB.toString();
	}

	
}
