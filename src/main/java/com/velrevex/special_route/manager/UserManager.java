/*
 * Wraps the user-side server calls: login, SMS code, registration, driver lookup, photo uploads,
 * profile, truck park, routes, driver location, freight payments and the ad banner. Each
 * handler-driven method builds a parameter map, passes it to MyHttpUtils with a MyRequestCallBack
 * typed by a fastjson TypeReference, and turns the callback events into Handler messages: 1 with a
 * progress text (in most methods), -1 with an error text, a success code (1000, 900, 1001, 1005 or
 * 1010), and 2 alongside every failure and success. Login stores the user in MCache, and the other
 * methods read the cached user's id or type from there, so they depend on a prior login. After a
 * successful login, Init fetches the banner on its own thread and only then posts 1001.
 */
package com.velrevex.special_route.manager;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.cache.CacheUtils;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.config.LocalAppConfig;
import com.velrevex.special_route.http.MyHttpUtils;
import com.velrevex.special_route.http.MyRequestCallBack;
import com.velrevex.special_route.model.FreightPaymentVO;
import com.velrevex.special_route.model.MyMatchGoodsRoute;
import com.velrevex.special_route.model.RestResponse;
import com.velrevex.special_route.model.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager extends BaseManager {


    /**
     * Single shared instance, created on the first getInstance call and returned by every later
     * call.
     */
    private static UserManager instance = null;

    /**
     * Private, so the only way to obtain an instance is getInstance.
     */
    private UserManager() {}

    public static UserManager getInstance() {
        if(instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Sends the credentials. On success, the user is normalised, cached and handed to Init, which
     * posts 1001 with the user and then 2. On failure, the handler gets 2 and then -1 with the
     * server text.
     */
    public void login(final Handler handler, String username, String password, final String loginType){
        try{
        	Map<String, Object> map = new HashMap<String, Object>();
        	map.put("username", username);
        	map.put("password", password);
            MyHttpUtils.saveOrUpdateByUrl("/mobile/goods/specialRouteLogin", map, new MyRequestCallBack<UserInfo>(new TypeReference<UserInfo>(){}) {
                 
                @Override
                public void onStart() {
                	// loginType must be non-null because equals is called on it. Only the exact
                	// value "user" posts the progress message 1; any other value starts the
                	// request silently.
                	if(loginType.equals("user")){
                		handler.sendMessage(handler.obtainMessage(1, "登陆中，请稍等..."));
                	}
                }

                @Override
                public void onFailure(String msg) {
                	handler.sendEmptyMessage(2);
                	handler.sendMessage(handler.obtainMessage(-1, msg));
                }

                @Override
                public void onSuccess(UserInfo user, String msg) {
                    // The logo and head photo go through the inherited getLogo and getHeadPhoto
                    // helpers before caching, so MCache and the 1001 message both carry the
                    // converted values, not the raw server fields.
                    user.setLogo(getLogo(user.getLogo()));
                	user.setHead_photo(getHeadPhoto(user.getHead_photo()));
                	// This must run before Init: getAdBanner reads MCache.getUser and skips the
                	// fetch when it is null.
                	MCache.setUser(user);
                    // No 2 is posted here; Init posts 1001 and 2 from its own thread once the
                    // banner step is done.
                    Init(handler, user);
                }
            });
        }catch(Exception e){
            // Exceptions thrown while the request is being set up land here. The handler gets the
            // same 2 and -1 pair as onFailure, with the exception message as the text, which may
            // be null.
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
        	handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }

    /**
     * The phone number is sent as username, type is passed through unchanged, and userType is
     * fixed to "shipper". On success, 1000 carries the response string.
     */
    public void getVerifycode(final Handler handler, String phoneNumber, String type){
        try{
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("username", phoneNumber);
            map.put("type", type);
            map.put("userType", "shipper");
            MyHttpUtils.saveOrUpdateByUrl("/mobile/user/sendSms", map, new MyRequestCallBack<String>(new TypeReference<String>(){}) {

                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "发送短信中，请稍后..."));
                }

                @Override
                public void onFailure(String msg) {
                	handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }

                @Override
                public void onSuccess(String data, String msg) {
                    // On success, 1000 is posted before 2, whereas onFailure posts 2 before -1. A
                    // handler that reacts to both must not rely on 2 always coming first or last.
                    handler.sendMessage(handler.obtainMessage(1000, data));
                    handler.sendEmptyMessage(2);
                }
            });
        }catch(Exception e){
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }

    /**
     * Registers with userType fixed to "shipper" and auth_status fixed to "1". The caller supplies
     * identity fields and the head photo value as strings.
     */
    public void registerUser(final Handler handler, String username, String realname, String id_card_no, String head_photo){
        try{
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("username", username);
            map.put("realname", realname);
            map.put("id_card_no", id_card_no);
            map.put("head_photo", head_photo);
            map.put("userType", "shipper");
            map.put("auth_status", "1");
            MyHttpUtils.saveOrUpdateByUrl("/mobile/user/register", map, new MyRequestCallBack<String>(new TypeReference<String>(){}) {
                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "注册中，请稍后..."));
                }

                @Override
                public void onFailure(String msg) {
                	handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }

                @Override
                public void onSuccess(String data, String msg) {
                    // This is an empty message, so obj is null and the response data is not passed
                    // on to the handler.
                    handler.sendEmptyMessage(1000);
                    handler.sendEmptyMessage(2);
                }
            });
        }catch(Exception e){
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }
    
	/**
	 * Needs a cached user: the shipper_id lookup throws when MCache holds none. That exception is
	 * caught below and reported as 2 then -1.
	 */
	public void searchDriverViaPhone(final Handler handler, String username) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("shipper_id", MCache.getUser().getId());
            map.put("username", username);
        	
            MyHttpUtils.queryByUrl("/mobile/user/searchDriverViaPhone", map, new MyRequestCallBack<Map<String, Object>>(new TypeReference<Map<String, Object>>(){}) {

                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "查询中，请稍等..."));
                }

                @Override
                public void onFailure(String msg) {
                	handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }

                @Override
                public void onSuccess(Map<String, Object> user, String msg) {
                	// Only an existing head_photo is converted, in place in the response map. A
                	// map without the key is posted unchanged as the obj of 1000.
                	if(user.get("head_photo")!=null){
                		user.put("head_photo", getHeadPhoto(user.get("head_photo")));
                	}
                    handler.sendMessage(handler.obtainMessage(1000, user));
                    handler.sendEmptyMessage(2);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }
    
    /**
     * Uploads a new head photo, asking the server to reuse the file name of the currently cached
     * photo when one exists. A successful upload also updates the stored record and the cached
     * user.
     */
    public void uploadHeadPhoto(final Handler handler, String username, File file){
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileType", "headPhoto");
        	if (MCache.getUser().getHead_photo() != null) {
        	    // The name is the text after the last "/": for "a/b/face.jpg", lastIndexOf gives
        	    // 3, so substring(4, 12) is "face.jpg". A path with no "/" gives lastIndexOf -1,
        	    // start 0, and the whole string is used.
        	    map.put("fileName", MCache.getUser().getHead_photo().substring(MCache.getUser().getHead_photo().lastIndexOf("/")+1, MCache.getUser().getHead_photo().length()));
        	}
            
            MyHttpUtils.uploadFile("/services/fileUpload", map, file, 
                    new MyRequestCallBack<Map<String, Object>>(new TypeReference<Map<String, Object>>(){}) {
                
                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "上传头像，请稍后..."));
                }
                
                @Override
                public void onFailure(String msg) {
                    handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }
                
                @Override
                public void onSuccess(Map<String, Object> data, String msg) {
                    // Nothing is recorded when the response has no fileName, but 900 and 2 are
                    // still posted with the full response map.
                    if(data.get("fileName")!=null){
                    	// This runs as a separate request whose outcome never reaches the handler.
                    	// It catches and logs its own exceptions, so this line returns even if the
                    	// cached user is gone.
                    	updateUserPhoto(data.get("fileName").toString());
                        if (MCache.getUser() != null) {
                            // The cached user takes the response url, while the server record gets
                            // fileName, so the two hold different fields of the same upload.
                            MCache.getUser().setHead_photo(data.get("url").toString());
                        }
                    }
                    handler.sendMessage(handler.obtainMessage(900, data));
                    handler.sendEmptyMessage(2);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }
    
    /**
     * Updates the stored head photo through an API name instead of a URL path. It has no handler:
     * onStart and onSuccess do nothing, and failures and exceptions are only logged.
     */
    public void updateUserPhoto(String head_photo){
    	try{
    		Map<String,Object> map = new HashMap<String,Object>();
    		map.put("id", MCache.getUser().getId());
    		map.put("head_photo", head_photo);
    		MyHttpUtils.updateByApiName("updateUserPhoto", map, new MyRequestCallBack<String>(new TypeReference<String>(){}) {
    			
    			@Override
    			public void onStart() {

    			}
    			
    			@Override
    			public void onFailure(String msg) {
    				LogUtils.e(msg);
    			}
    			
    			@Override
    			public void onSuccess(String map, String msg) {
    				
    			}
    		});

		} catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
		}
    }

    /**
     * Same upload endpoint as the head photo, with fileType "goods" and no fileName, so no
     * existing name is reused. Success posts 900 with the response map and does not touch the
     * cache.
     */
    public void uploadGoodsPhoto(final Handler handler, File file){
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileType", "goods");
            
            MyHttpUtils.uploadFile("/services/fileUpload", map, file, 
                    new MyRequestCallBack<Map<String, Object>>(new TypeReference<Map<String, Object>>(){}) {
                
                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "上传中，请稍后..."));
                }
                
                @Override
                public void onFailure(String msg) {
                    handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }
                
                @Override
                public void onSuccess(Map<String, Object> data, String msg) {
                    handler.sendMessage(handler.obtainMessage(900, data));
                    handler.sendEmptyMessage(2);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }

    /**
     * Sends the company fields together with the cached user's id and user_type "shipper". Success
     * posts 1000 with the response string.
     */
    public void saveProfile(final Handler handler, String company_name, String company_address, String telephone){
        try{
        	Map<String,Object> map = new HashMap<String,Object>();
            map.put("company_name", company_name);
            map.put("company_address", company_address);
            map.put("telephone", telephone);
            map.put("user_id", MCache.getUser().getId());
            map.put("user_type", "shipper");
            MyHttpUtils.saveOrUpdateByUrl("/mobile/user/saveProfile", map, new MyRequestCallBack<String>(new TypeReference<String>(){}) {
                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "保存中，请稍后..."));
                }

                @Override
                public void onFailure(String msg) {
                	handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }

                @Override
                public void onSuccess(String map, String msg) {
                    handler.sendMessage(handler.obtainMessage(1000, map));
                    handler.sendEmptyMessage(2);
                }
            });
        }catch(Exception e){
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }
    
    /**
     * Links the driver_id to the cached user's id. This requires a logged-in user; a missing one
     * is caught and reported as 2 then -1.
     */
    public void addTruckToMyPark(final Handler handler, String driver_id){
        try{
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("user_id", MCache.getUser().getId());
            map.put("driver_id", driver_id);
            MyHttpUtils.saveOrUpdateByUrl("/mobile/user/addTruckToMyPark", map, new MyRequestCallBack<String>(new TypeReference<String>(){}) {
                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "保存中，请稍后..."));
                }

                @Override
                public void onFailure(String msg) {
                	handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }

                @Override
                public void onSuccess(String map, String msg) {
                    handler.sendMessage(handler.obtainMessage(1000, map));
                    handler.sendEmptyMessage(2);
                }
            });
        }catch(Exception e){
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }
    
    /**
     * The caller's map is sent as it is; nothing is added, so the caller supplies every field the
     * server expects.
     */
    public void saveNonRegisterDriver(final Handler handler, Map<String, Object> map){
        try{
            MyHttpUtils.saveOrUpdateByUrl("/mobile/user/saveNonRegisterDriver", map, new MyRequestCallBack<String>(new TypeReference<String>(){}) {
                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "注册中，请稍后..."));
                }

                @Override
                public void onFailure(String msg) {
                	handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }

                @Override
                public void onSuccess(String map, String msg) {
                    handler.sendMessage(handler.obtainMessage(1000, map));
                    handler.sendEmptyMessage(2);
                }
            });
        }catch(Exception e){
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }
    
    /**
     * The caller's map is passed through with a 0L first argument to queryByUrl. Success posts
     * 1005 with the raw response string, left unparsed for the handler to read.
     */
    public void getDriverLocationByLBS(final Handler handler, Map<String, Object> map){
        try{
            
        	MyHttpUtils.queryByUrl(0L, "/mobile/user/getDriverLocationByLBS", map, new MyRequestCallBack<String>(new TypeReference<String>(){}) {
                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "定位中，请稍后..."));
                }
                
                @Override
                public void onFailure(String msg) {
                    handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }
                
                @Override
                public void onSuccess(String data, String msg) {
                    handler.sendMessage(handler.obtainMessage(1005, data));
                    handler.sendEmptyMessage(2);
                }
            });
        }catch(Exception e){
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }

    /**
     * Queries by API name with the two extra arguments null. The response is parsed into a list of
     * MyMatchGoodsRoute and posted as 1000.
     */
    public void getRoutes(final Handler handler, Map<String, Object> map){
        try{
        	MyHttpUtils.queryByApiName("getRoutes", map, null, null, new MyRequestCallBack<List<MyMatchGoodsRoute>>(new TypeReference<List<MyMatchGoodsRoute>>(){}) {
  
                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "查询中，请稍后..."));
                }
                
                @Override
                public void onFailure(String msg) {
                    handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }
                
                @Override
                public void onSuccess(List<MyMatchGoodsRoute> data, String msg) {
                    handler.sendMessage(handler.obtainMessage(1000, data));
                    handler.sendEmptyMessage(2);
                }
            });
        }catch(Exception e){
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }
    
    
    /**
     * Deletes one route by its id string. Success posts 1010 with the response string.
     */
    public void deleteRoute(final Handler handler, String id){
        try{
        	Map<String, Object> params = new HashMap<String, Object>();
        	params.put("id", id);
        	MyHttpUtils.deleteByApiName("deleteRoute",params,new MyRequestCallBack<String>(new TypeReference<String>(){}) {

                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "删除中，请稍后..."));
                }

                @Override
                public void onFailure(String msg) {
                    // Unlike the other methods, failure here posts -1 before 2.
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onSuccess(String data, String msg) {
                    handler.sendMessage(handler.obtainMessage(1010, data));
                    handler.sendEmptyMessage(2);
                }

            });
        }catch(Exception e){
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }
    
    
    /**
     * Runs the banner fetch on a new thread because getAdBanner returns its response directly
     * instead of through a callback. Handler.sendMessage can be called from any thread, so the
     * messages are still delivered on the handler's own thread.
     */
    public void Init(final Handler handler, final UserInfo user) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取广告条
                try {
                    getAdBanner();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage(), e);
                }
                
                // Posted only after the banner fetch has returned, so on login the handler gets
                // 1001 and then 2 only once the banner cache has been filled or left as it was. An
                // exception thrown by getAdBanner is logged, and both messages are still
                // posted.
                handler.sendMessage(handler.obtainMessage(1001, user));
                handler.sendEmptyMessage(2);
            }
        }).start();
    }
    
    /**
     * Fetches the banner list for the cached user's type and stores it in CacheUtils. It does
     * nothing when no user is cached, so it must run after MCache.setUser.
     */
    public void getAdBanner(){
    	if(MCache.getUser() != null){
			// The format joins the two parts with a "/", so the address is the base API URL
			// followed by "/rest/common/apiName/getAdBanner". A null base becomes the text "null"
			// through String.valueOf.
			String Url = new StringBuilder(String.valueOf(LocalAppConfig.getBaseApiUrl()))
					.append(String.format("%s/%s", "/rest/common/apiName", "getAdBanner")).toString();

	    	Map<String, Object> paramsMap = new HashMap<String, Object>();
	    	paramsMap.put("user_type", MCache.getUser().getUser_type());
	    	
	    	// The response comes back on the calling thread, which is why Init calls this from its
	    	// own thread rather than from the handler's.
	    	RestResponse<String> rsp = MyHttpUtils.sendGetBySync(Url, paramsMap, null, null);
	    	// Only rtnCode 0 replaces the cached list, with data parsed as a list of maps. Any
	    	// other code leaves the previous banners in CacheUtils.
	    	if(rsp.getRtnCode() == 0){
				List<Map<String, Object>> adbanners = JSON.parseObject(rsp.getData(), new TypeReference<List<Map<String, Object>>>(){});
				CacheUtils.setAdbannersList(adbanners);
	    	}
    	}
    }
    
    /**
     * Queries with 600000L as the first argument to queryByUrl and the caller's map as parameters.
     * The response is parsed into a list of FreightPaymentVO and posted as 1000, followed by 2.
     */
    public void getFreightPayment(final Handler handler, Map<String, Object> map){
        try{
        	MyHttpUtils.queryByUrl(600000L,"/mobile/user/getFreightPayment",map,new MyRequestCallBack<List<FreightPaymentVO>>(new TypeReference<List<FreightPaymentVO>>(){}) {

                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "查询中，请稍后..."));
                }

                @Override
                public void onFailure(String msg) {
                	handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }

                @Override
                public void onSuccess(List<FreightPaymentVO> data, String msg) {
                    handler.sendMessage(handler.obtainMessage(1000, data));
                    handler.sendEmptyMessage(2);
                }
            });
        }catch(Exception e){
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }
}
