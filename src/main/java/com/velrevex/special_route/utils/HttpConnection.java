/*
 * Sends HTTP requests with HttpURLConnection and returns each response body as one string. The
 * JSON, form, GET, DELETE and upload entry points build a body or query string, then follow the
 * same pattern: open the connection, set headers and timeouts, attach a stored cookie, write any
 * body, and read the reply line by line. A single session cookie is kept in static fields. The
 * first Set-Cookie seen while none is stored is saved with its host, and later requests to that
 * host send it back. Failures are printed, and an empty or partial string is returned instead of
 * an exception.
 */
package com.velrevex.special_route.utils;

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
import java.util.HashMap;
import java.util.Map;

public class HttpConnection {

	/** 正式环境地址 */
    public static final String OPENFIRE_URL = "http://203.0.113.10:9090/plugins/userService/userservice";//正式环境地址
        
    /**
     * These are the pieces of the multipart body written by upLoad. Each part starts with
     * TWO_HYPHENS + BOUNDARY + END, and the body ends with TWO_HYPHENS + BOUNDARY + TWO_HYPHENS;
     * BOUNDARY is also sent in the Content-Type header.
     */
    private static final String TWO_HYPHENS = "--";
    private static final String BOUNDARY = "-----------------7d4a6d158c9";
    private static final String END = "\r\n";

    /**
     * Timeouts in milliseconds applied to every connection: 30 s to connect and 10 s to wait for
     * data while reading. They are static, so a change affects all later calls.
     */
    private static int ConnectTimeout = 30000;
    private static int ReadTimeout = 10000;

    /**
     * Charset names passed as the encode argument. UTF_8 is the default for the overloads without
     * encode, and it is always used to decode POST, PUT, GET and DELETE replies.
     */
    public static String UTF_8 = "UTF-8";
    public static String GBK = "GBK";
    public static String GB2312 = "GB2312"; 
    
    /** 获取登录后的session */
    private static String SESSIONID = "";
    /** The host that set SESSIONID; the cookie is sent to that host only. */
    private static String SESSIONHOST = "";
    
    /**
     * http头json传递参数
     * @param requestURL
     * @param json
     * @return
     */
    public static String sendHTTPPostByJSON(final String requestURL, final String json){
        // The JSON text is sent as is. The charset named here sets both the Content-Type parameter
        // and the body bytes, giving application/json;charset=UTF-8.
        String encode = UTF_8;
        
        String contentType = "application/json;charset=" + encode;
        
        return sendHTTPPost(requestURL, json, contentType, encode);
    }
    
    /**
     * PUT counterpart of sendHTTPPostByJSON, with the same UTF-8 JSON header and body encoding,
     * sent through sendHTTPPut.
     */
    public static String sendHTTPPutByJSON(final String requestURL, final String json){
        String encode = UTF_8;
        
        String contentType = "application/json;charset=" + encode;
        
        return sendHTTPPut(requestURL, json, contentType, encode);
    }
    
    /**
     * http头form传递参数
     * @param requestURL
     * @param paramsMap
     * @return
     */
    public static String sendHTTPPostByForm(final String requestURL, final Map<String, Object> paramsMap){
        // Defaults encode to UTF-8 for both the value escaping and the body bytes.
        String encode = UTF_8;
        return sendHTTPPostByForm(requestURL, paramsMap, encode);
    }
    
    /**
     * http头json传递参数
     * @param requestURL
     * @param json
     * @param encode
     * @return
     */
    public static String sendHTTPPostByJSON(final String requestURL, final String json, final String encode){
        
        // encode must be a charset name Java knows. Otherwise getBytes in sendHTTPPost throws, the
        // exception is printed, and an empty string is returned.
        String contentType = "application/json;charset=" + encode;
        
        return sendHTTPPost(requestURL, json, contentType, encode);
    }
    
    /**
     * Same as the POST version but with method PUT.
     */
    public static String sendHTTPPutByJSON(final String requestURL, final String json, final String encode){
        
        String contentType = "application/json;charset=" + encode;
        
        return sendHTTPPut(requestURL, json, contentType, encode);
    }
    
    /**
     * http头form传递参数
     * @param requestURL
     * @param paramsMap
     * @param encode
     * @return
     */
    public static String sendHTTPPostByForm(final String requestURL, final Map<String, Object> paramsMap, final String encode){
        StringBuilder paramsSB = null;
        // Form bodies carry no charset parameter; the value escaping and the body bytes both use
        // encode.
        String contentType = "application/x-www-form-urlencoded";
        try{
            paramsSB = new StringBuilder();
            
            // A null map skips the loop, so the body sent is the empty string, the same as for an
            // empty map.
            if(paramsMap != null){
                for(String key : paramsMap.keySet()){
                    // Only values are URL-encoded; keys go in as they are, and "" + value turns a
                    // null value into the text null. Example: {a=1, b="x y"} gives a=1&b=x+y&
                    // before the trailing & is removed. Pairs follow the map's key iteration
                    // order.
                    paramsSB.append(key).append("=").append(URLEncoder.encode("" + paramsMap.get(key), encode)).append("&");
                }
                
                // 去掉末尾的"&"
                if (paramsSB.length() > 0) {
                    // Drops the last &. The length check stops an empty map from calling
                    // deleteCharAt(-1), which would throw.
                    paramsSB.deleteCharAt(paramsSB.length() - 1);
                }
            }
            
        }catch (UnsupportedEncodingException e) {
            // An unsupported encode name lands here. paramsSB already exists, so the text built
            // before the failing value is still sent.
            e.printStackTrace();
        }
        return sendHTTPPost(requestURL, paramsSB.toString(), contentType, encode);
    }
    
    /**
     * 发送http请求POST
     * @param requestURL
     * @param params
     * @param contentType
     * @param encode
     * @return
     */
    private static String sendHTTPPost(String requestURL, String params, String contentType, String encode){
        // Collects the reply. It stays empty if anything fails before the body is read, so callers
        // get "" rather than an exception.
        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;
        OutputStream output = null;
        BufferedReader br = null;
        
        try{
            
            URL url = new URL(requestURL);

            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            // setDoOutput(true) is what allows getOutputStream below; without it the body cannot
            // be written.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Accept-Charset names encode, but the reply is still read as UTF-8 further down.
            conn.setRequestProperty("Accept-Charset", encode);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setConnectTimeout(ConnectTimeout);//超时时间
            conn.setReadTimeout(ReadTimeout);//设置读取结果超时时间
            
            // The cookie is sent only when one is stored and this URL's host equals the host that
            // set it; a cookie from host a is never sent to host b. The header must be set before
            // the output stream is opened, because HttpURLConnection rejects new request headers
            // once connected.
            if (SESSIONID != null && !SESSIONID.trim().equals("") && conn.getURL().getHost().equals(SESSIONHOST)) {
				// 请求的时候把sessionId请求过去
				conn.setRequestProperty("Cookie", SESSIONID);
			}
            
            // When params is null, no body is written and no output stream is opened, so output
            // stays null for the finally block.
            if (params != null) {
                output = conn.getOutputStream();
                output.write(params.getBytes(encode));
                output.flush();
            }
            
            //获取session对象
            if (SESSIONID == null || SESSIONID.trim().equals("")) {
				// Reading a response header completes the request, so this runs after the body has
				// been written. It only looks for a cookie when none is stored; a stored cookie is
				// never replaced here.
				String cookie = conn.getHeaderField("Set-Cookie");// 获取返回的cookie
				if (cookie != null) {
					// Keeps the part before the first ;, so JSESSIONID=abc123; Path=/ becomes
					// JSESSIONID=abc123. It also records the host, so the cookie is only sent back
					// there.
					SESSIONID = cookie.split(";")[0]; // 取出sessionId
					SESSIONHOST = conn.getURL().getHost();
				}
			}

            // readLine drops line breaks, so a multi-line reply is joined into one line. For an
            // HTTP error status getInputStream throws, which is caught below and yields an empty
            // string.
            br = new BufferedReader(new InputStreamReader(conn.getInputStream(), UTF_8));
            for(String line; (line = br.readLine()) != null;){
                sb.append(line);
            }
        }catch(Exception e){
            // Any failure, including a bad URL, a timeout or an error status, is only printed, and
            // whatever was read so far is returned.
            e.printStackTrace();
        }finally{
            
            // Closing here keeps the streams from being left open when an exception interrupts the
            // request; the connection itself is not disconnected.
            if(output != null){
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
        }
        
        return sb.toString();
    }
    
    /**
     * 发送http请求PUT
     * @param requestURL
     * @param params
     * @param contentType
     * @param encode
     * @return
     */
    private static String sendHTTPPut(String requestURL, String params, String contentType, String encode){
        // Identical to sendHTTPPost except for the PUT method, so header, cookie or reading
        // changes must be made in both.
        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;
        OutputStream output = null;
        BufferedReader br = null;

        try{

            URL url = new URL(requestURL);

            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept-Charset", encode);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setConnectTimeout(ConnectTimeout);//超时时间
            conn.setReadTimeout(ReadTimeout);//设置读取结果超时时间

            if (SESSIONID != null && !SESSIONID.trim().equals("") && conn.getURL().getHost().equals(SESSIONHOST)) {
				// 请求的时候把sessionId请求过去
				conn.setRequestProperty("Cookie", SESSIONID);
			}
            
            if (params != null) {
                output = conn.getOutputStream();
                output.write(params.getBytes(encode));
                output.flush();
            }

            //获取session对象
            if (SESSIONID == null || SESSIONID.trim().equals("")) {
				String cookie = conn.getHeaderField("Set-Cookie");// 获取返回的cookie
				if (cookie != null) {
					SESSIONID = cookie.split(";")[0]; // 取出sessionId
					SESSIONHOST = conn.getURL().getHost();
				}
			}
            
            br = new BufferedReader(new InputStreamReader(conn.getInputStream(), UTF_8));
            for(String line; (line = br.readLine()) != null;){
                sb.append(line);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{

            if(output != null){
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return sb.toString();
    }
    
    /**
     * 发送http请求GET
     * @param requestURL
     * @param paramsMap
     * @return
     */
    public static String sendHTTPGet(final String requestURL, final Map<String, Object> paramsMap){
        String encode = UTF_8;
        return sendHTTPGet(requestURL, paramsMap, encode);
    }
    
    /**
     * 发送http请求GET
     * @param requestURL
     * @param paramsMap
     * @param encode
     * @return
     */
    public static String sendHTTPGet(String requestURL, final Map<String, Object> paramsMap, final String encode){
        // Appends paramsMap to the URL as a query string and sends a GET with no body. Returns the
        // UTF-8 reply joined into one line, or an empty string on failure.
        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;
        BufferedReader br = null;
        
        try{
            
            if(paramsMap != null){
                StringBuilder paramsSB = new StringBuilder("?");
                
                for(String key : paramsMap.keySet()){
                    paramsSB.append(key + "=" + URLEncoder.encode("" + paramsMap.get(key), encode) + "&");
                }
                // The query starts with ? and the last character is deleted. With {id=5}, ?id=5&
                // becomes ?id=5; with an empty map only ? is there, so it is deleted and the URL
                // is unchanged.
                paramsSB.deleteCharAt(paramsSB.length() - 1);
                
                // The ? is added whatever requestURL already contains.
                requestURL = requestURL + paramsSB.toString();
            }
            
            URL url = new URL(requestURL);
            
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept-Charset", encode);
            // The Content-Type header is sent although no body follows; it only repeats encode.
            conn.setRequestProperty("Content-Type", "text/plain;charset=" + encode);
            conn.setConnectTimeout(ConnectTimeout);//超时时间
            conn.setReadTimeout(ReadTimeout);//设置读取结果超时时间
            
            // Either sends the stored cookie or, when none is stored, tries to capture one. If a
            // cookie is stored for another host, it is neither sent nor replaced.
            if (SESSIONID != null && !SESSIONID.trim().equals("") && conn.getURL().getHost().equals(SESSIONHOST)) {
				// 请求的时候把sessionId请求过去
				conn.setRequestProperty("Cookie", SESSIONID);
			} else {
				// 请求没有SessionId
				// 获取session对象
				if (SESSIONID == null || SESSIONID.trim().equals("")) {
					// getHeaderField connects and sends the GET here, and getInputStream below
					// then reads the reply of that same request.
					String cookie = conn.getHeaderField("Set-Cookie");// 获取返回的cookie
					if (cookie != null) {
						SESSIONID = cookie.split(";")[0]; // 取出sessionId
						SESSIONHOST = conn.getURL().getHost();
					}
				}
			}

            // Same reading rule as POST: lines are joined without breaks and decoded as UTF-8, and
            // an error status gives an empty string.
            br = new BufferedReader(new InputStreamReader(conn.getInputStream(), UTF_8));
            for(String line; (line = br.readLine()) != null;){
                sb.append(line);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
        }
        
        return sb.toString();
    }
    
    /**
     * DELETE version of the encode-taking sendHTTPGet, with the same query building from
     * paramsMap, cookie handling and reply reading. There is no overload without encode.
     */
    public static String sendHTTPDelete(String requestURL, final Map<String, Object> paramsMap, final String encode){
        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;
        BufferedReader br = null;

        try{

            if(paramsMap != null){
                StringBuilder paramsSB = new StringBuilder("?");

                for(String key : paramsMap.keySet()){
                    paramsSB.append(key + "=" + URLEncoder.encode("" + paramsMap.get(key), encode) + "&");
                }
                paramsSB.deleteCharAt(paramsSB.length() - 1);

                requestURL = requestURL + paramsSB.toString();
            }

            URL url = new URL(requestURL);

            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("DELETE");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept-Charset", encode);
            conn.setRequestProperty("Content-Type", "text/plain;charset=" + encode);
            conn.setConnectTimeout(ConnectTimeout);//超时时间
            conn.setReadTimeout(ReadTimeout);//设置读取结果超时时间

            if (SESSIONID != null && !SESSIONID.trim().equals("") && conn.getURL().getHost().equals(SESSIONHOST)) {
				// 请求的时候把sessionId请求过去
				conn.setRequestProperty("Cookie", SESSIONID);
			} else {
				// 请求没有SessionId
				// 获取session对象
				if (SESSIONID == null || SESSIONID.trim().equals("")) {
					String cookie = conn.getHeaderField("Set-Cookie");// 获取返回的cookie
					if (cookie != null) {
						SESSIONID = cookie.split(";")[0]; // 取出sessionId
						SESSIONHOST = conn.getURL().getHost();
					}
				}
			}

            br = new BufferedReader(new InputStreamReader(conn.getInputStream(), UTF_8));
            for(String line; (line = br.readLine()) != null;){
                sb.append(line);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{

            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return sb.toString();
    }
    
    /**
     * 文件上传
     * @param requestURL
     * @param paramsMap
     * @param file
     * @return
     * @throws Exception
     */
    public static String upLoad(String requestURL, Map<String, Object> paramsMap, File file) throws Exception{
        // The stream is closed here whether or not the upload succeeds.
        InputStream input = new FileInputStream(file);
        try {
            // Sends the file's name as the part's filename and its bytes as the content.
            return upLoad(requestURL, paramsMap, file.getName(), input);
        } finally {
            input.close();
        }
    }

    /**
     * 文件上传
     * @param requestURL
     * @param paramsMap
     * @param fileName
     * @param fileStream
     * @return
     * @throws IOException
     */
    public static String upLoad(String requestURL, Map<String, Object> paramsMap, String fileName, InputStream fileStream) throws IOException{
        // Builds a multipart/form-data body by hand: one part per paramsMap entry, then one part
        // named filename carrying fileStream, then the closing boundary. Returns the reply text,
        // or an empty string on failure; only closing the streams can throw.
        StringBuilder result = new StringBuilder();
        HttpURLConnection conn = null;
        OutputStream output = null;
        BufferedReader reader = null;
        try{
            
            URL connectUrl = new URL(requestURL);
            conn = (HttpURLConnection) connectUrl.openConnection();
            conn.setRequestMethod("POST");
            
            // POST方法
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", UTF_8);
            conn.setRequestProperty("Accept-Charset", UTF_8);
            
            //设置请求头
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            conn.setConnectTimeout(ConnectTimeout);//超时时间
            conn.setReadTimeout(ReadTimeout);//设置读取结果超时时间
            
            // Uses the same cookie rule as the other methods, and is set before getOutputStream
            // opens the connection.
            if (SESSIONID != null && !SESSIONID.trim().equals("") && conn.getURL().getHost().equals(SESSIONHOST)) {
				// 请求的时候把sessionId请求过去
				conn.setRequestProperty("Cookie", SESSIONID);
			}

            
            // The body is streamed straight to the connection, so the parts must be written in
            // order: fields, file header, file bytes, closing line.
            output = conn.getOutputStream();
            
            //参数
            if(paramsMap != null){
                StringBuilder sb = new StringBuilder();
                for(String key : paramsMap.keySet()){
                    // Each field part is a boundary line, a Content-Disposition with the key as
                    // name, a blank line, then the value. Values are URL-encoded, so x y arrives
                    // as x+y, and a null value arrives as the text null.
                    sb.append(TWO_HYPHENS + BOUNDARY + END);
                    sb.append("Content-Disposition: form-data; name=\"" + key + "\" " + END);
                    sb.append(END + URLEncoder.encode("" + paramsMap.get(key), UTF_8) + END);
                }
                byte[] data = sb.toString().getBytes(UTF_8);
                output.write(data); 
            }
            
            //文件 名字  上传文件的文件名
            StringBuilder sb = new StringBuilder();
            sb.append(TWO_HYPHENS + BOUNDARY + END);
            // The file part always uses the field name filename. fileName only fills the filename
            // attribute and is inserted without escaping.
            sb.append("Content-Disposition: form-data; name=\"filename\"; filename=\"" + fileName + "\"" + END);
            sb.append(END);
            // Uses UTF-8, like the fields above.
            byte[] data = sb.toString().getBytes(UTF_8);
            output.write(data);
            
            byte[] buf = new byte[2048];
            int len = 0;
            // Copies the stream in 2048-byte chunks until read returns -1 at end of stream; a
            // return of 0 also stops the loop.
            while ((len = fileStream.read(buf)) > 0) {
                // 写入文件内容
                output.write(buf, 0, len);
            }
            
            // CRLF ends the file bytes and --BOUNDARY-- closes the multipart body. getBytes uses
            // the platform charset here, and this text is all ASCII.
            byte[] end_data = (END + TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END).getBytes();//定义最后数据分隔线  
            
            output.write(end_data);
            output.flush();
            // The caller's stream is closed here once its content is sent, but not if an exception
            // comes first.
            fileStream.close();
            
            InputStream is = conn.getInputStream();
            // Unlike the other methods, the reply is decoded with the platform default charset,
            // not UTF-8.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            for(String line; (line = reader.readLine()) != null;){
                result.append(line);
            }
            is.close();
            
            //获取session对象
            if (SESSIONID == null || SESSIONID.trim().equals("")) {
				// Unlike POST and PUT, the cookie is captured only after the reply has been read
				// in full, and only if no cookie is stored.
				String cookie = conn.getHeaderField("Set-Cookie");// 获取返回的cookie
				if (cookie != null) {
					SESSIONID = cookie.split(";")[0]; // 取出sessionId
					SESSIONHOST = conn.getURL().getHost();
				}
			}
            
        }catch (Exception ex) {
            // Failures are printed, and the text read so far, usually empty, is returned.
            ex.printStackTrace();
        }finally{
            // Closing output or reader can throw IOException here, which is the only exception
            // this method passes on.
            if(output != null)
                output.close();
            if(reader != null)
                reader.close();
        }
        
        return result.toString();
    }
    
    /**
     * Manual run: uploads a local video file with an empty field map and prints the reply. It
     * throws if the file cannot be opened.
     */
    public static void main(String[] args) throws Exception{
        String url = "http://127.0.0.1:8080/wx/services/videoUpload";
        File file = new File("d:/output-1385720708.446742.mp4");
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        System.out.println(upLoad(url, paramsMap, file));
    }
}
