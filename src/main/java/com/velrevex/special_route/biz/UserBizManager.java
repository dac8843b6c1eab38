/*
 * Singleton that runs the user-account HTTP calls (login, password change and reset, SMS, banners,
 * head photo upload, feedback, goods categories, message count) and caches the logged-in user and
 * branch lists in three layers: the inherited MCacheMap, the ACache disk cache and SettingsConfig.
 * Login can chain further requests: config, then dictionary, then area data, each fetched only
 * when the login response flags it false, with each step checking the remaining flags before
 * choosing the next. Results reach the caller's Handler as what 200 for success, 400 for failure
 * (code in arg1, source text in obj) and 202 for upload progress. Methods that read
 * getmUserInfo().id or branchId need a user already saved by login or present in one of the
 * caches.
 */
package com.velrevex.special_route.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.velrevex.app.lib.bean.BaseEntity;
import com.velrevex.app.lib.bean.UploadFileResponse;
import com.velrevex.app.lib.cache.ACache;
import com.velrevex.app.lib.cache.MCache;
import com.velrevex.app.lib.net.FileHttpResponseHandler;
import com.velrevex.app.lib.net.HttpResponseHandler;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.net.JsonResponseHttpHandler;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.MD5Utils;
import com.velrevex.special_route.WytApplication;
import com.velrevex.special_route.config.ApiAddrConfig;
import com.velrevex.special_route.config.ParametersConfig;
import com.velrevex.special_route.config.SettingsConfig;
import com.velrevex.special_route.entity.AdBannerResponse;
import com.velrevex.special_route.entity.AreaInfoHttpResponse;
import com.velrevex.special_route.entity.AreaResponse;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.entity.ConfigInfo;
import com.velrevex.special_route.entity.ConfigResponse;
import com.velrevex.special_route.entity.DictionaryResponse;
import com.velrevex.special_route.entity.GoodsBean;
import com.velrevex.special_route.entity.UserInfo;
import com.velrevex.special_route.entity.UserLoginResponse;
import com.velrevex.special_route.utils.BitmapCompressUtils;
import com.velrevex.special_route.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserBizManager extends MCache {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static UserBizManager instance;
    /**
     * Shared disk cache bound to the application context in getInstance; the user and branch
     * getters and setters read and write it, so it must be set before they run.
     */
    private static ACache aCache;
    /**
     * Replaced with a new SettingsConfig on each use rather than reused.
     */
    private SettingsConfig config;
    /**
     * In-memory copy of the logged-in user; stays null until login stores one or getmUserInfo
     * loads one from a cache.
     */
    private UserInfo mUserInfo;
    /**
     * Filled lazily by getmBranchsPermission from MCacheMap, then from the JSON string kept in
     * ACache.
     */
    private List<BranchsPermission> branchsPermission;
    /**
     * Same loading scheme as branchsPermission, under the "Branchs" keys.
     */
    private List<BranchsPermission> branchs;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private UserBizManager() {
    }

    /**
     * Returns the shared manager, creating it on the first call and binding the shared ACache to
     * the application context.
     */
    public static UserBizManager getInstance() {
        if (instance == null) {
            instance = new UserBizManager();
        }
        // Checked separately from instance, so the cache is bound on the first call whichever path
        // created the manager.
        if (aCache == null) {
            aCache = ACache.get(WytApplication.applicationContext);
        }
        return instance;
    }

    /**
     * Logs in with the local data versions so the response can say which of config, dictionary and
     * area data are out of date; on success stores token, user and branches, then fetches any
     * stale data before reporting 200.
     */
    public void httpLogin(final Context context, final String userName, final String password, final Handler handler) {
        LocalDataManager.getInstance().getAreaList();
        Map<String, ConfigInfo> configInfoMap = LocalDataManager.getInstance().getConfigMap();
        String client_config_version = "";
        String dictionary_version = "";
        String area_version = "";
        // Versions are read only when the config map has at least three entries; otherwise all
        // three are sent as empty strings, for example on a first run with nothing saved yet.
        if (null != configInfoMap && configInfoMap.size() >= 3) {
            client_config_version = configInfoMap.get("client_config_version").getValue();
            dictionary_version = configInfoMap.get("dictionary_version").getValue();
            area_version = configInfoMap.get("area_version").getValue();
        }
        Map<String, String> user = new HashMap<String, String>();
        user.put("username", userName);
        // The password is sent only as its MD5 hash, and the same hash is later passed to the
        // token setup.
        user.put("password", MD5Utils.MD5(password));
        user.put("devicetoken", "");
        user.put("clientConfigVersion", client_config_version);
        user.put("dictionaryVersion", dictionary_version);
        user.put("areaVersion", area_version);
        user.put("isToken","false");
        HttpUtil.post(context, ApiAddrConfig.getUrl("/services/specialLine/login"),user,
                new JsonResponseHttpHandler<UserLoginResponse>(new TypeReference<UserLoginResponse>() {
                }) {
                    @Override
                    public void onSuccess(final UserLoginResponse response, String message) {
                        // All success handling, including saving the token and user, is skipped
                        // when no handler is given.
                        if (handler != null) {
                            // Applies the tokenPeriod from the locally saved config, if present,
                            // before the token itself is set.
                            setTokenTime();
                            // Stores username, hashed password and the returned token in HttpUtil
                            // for the requests that follow.
                            HttpUtil.initHttpTokenConfig(userName,MD5Utils.MD5(password),response.token);
                            mUserInfo = response.userInfo;
                            setmUserInfo(mUserInfo);
                            // Key string written exactly as shown; anything reading the company
                            // code must use the same spelling.
                            ParametersConfig.getInstance().setString("commany_code",mUserInfo.companyCode);
                            setmBranchsPermission(response.branchsPermission);
                            setmBranchs(response.branchs);
                            // Set before any follow-up fetch, so the login flag stays true even if
                            // a later config, dictionary or area request fails.
                            WytApplication.getInstance().isLogin =true;
                            // Only the first false flag starts a fetch; that call checks the
                            // remaining flags. Example: config true, dictionary false, area false
                            // calls httpGetDictInfo, which then calls httpGetAreaInfo.
                            if (!response.clientConfigVersion) {
                                httpGetConfigInfo(context, handler,response);
                            }else if (!response.dictionaryVersion) {
                                httpGetDictInfo(context, handler,response);
                            }else if (!response.areaVersion) {
                                httpGetAreaInfo(context, handler, response);
                            } else {
                                // Reached only when all three versions are current.
                                Message msg = handler.obtainMessage(200);
                                handler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int failCode, String failSource) {
                        if (handler != null) {
                            Message msg = handler.obtainMessage(400);
                            msg.arg1 = failCode;
                            msg.obj = failSource;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Downloads the client config list, stores it and its version, then continues the login chain
     * with dictionary or area data, or reports 200 when both are current.
     */
    public void httpGetConfigInfo(final Context context, final Handler handler, final UserLoginResponse loginResponse) {
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.get(ApiAddrConfig.getUrl("/services/specialLine/getClientConfig"),params,
                new JsonResponseHttpHandler<ConfigResponse>(new TypeReference<ConfigResponse>() {
                }) {
                    @Override
                    public void onSuccess(final ConfigResponse response) {
                        super.onSuccess(response);
                        // Saved before the handler check, so the config version is recorded even
                        // when no handler is given; the dictionary and area steps only save inside
                        // the check.
                        LocalDataManager.getInstance().updateConfigByName("client_config_version", response.versionCode);
                        if (handler != null) {
                            ArrayList<ConfigInfo> configInfoList = response.value;
                            LocalDataManager.getInstance().saveConfigInfoList(configInfoList);
                            // Runs after saveConfigInfoList, so it reads the config map after the
                            // new list has been stored.
                            setTokenTime();
                            // The config step is complete here, so only the dictionary and area
                            // flags are checked.
                            if (!loginResponse.dictionaryVersion) {
                                httpGetDictInfo(context, handler,loginResponse);
                            }else if (!loginResponse.areaVersion) {
                                httpGetAreaInfo(context, handler,loginResponse);
                            }else {
                                Message msg = handler.obtainMessage(200);
                                handler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int failCode, String failSource) {
                        super.onFailure(failCode, failSource);
                        if (handler != null) {
                            Message msg = handler.obtainMessage(400);
                            msg.arg1 = failCode;
                            msg.obj = failSource;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Downloads dictionary data, saves it with its version, then fetches area data or reports 200.
     */
    public void httpGetDictInfo(final Context context, final Handler handler, final  UserLoginResponse loginResponse) {
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.get(ApiAddrConfig.getUrl("/services/specialLine/getDictionary"),params,
                new JsonResponseHttpHandler<DictionaryResponse>(new TypeReference<DictionaryResponse>() {
                }) {
                    @Override
                    public void onSuccess(final DictionaryResponse response) {
                        super.onSuccess(response);
                        if (handler != null) {
                            // Version and list are both written only when a handler is present.
                            LocalDataManager.getInstance().updateConfigByName("dictionary_version", response.versionCode);
                            LocalDataManager.getInstance().saveDictionaryInfoList(response.value);
                            if (!loginResponse.areaVersion) {
                                httpGetAreaInfo(context, handler, loginResponse);
                            }else {
                                Message msg = handler.obtainMessage(200);
                                handler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int failCode, String failSource) {
                        super.onFailure(failCode, failSource);
                        if (handler != null) {
                            Message msg = handler.obtainMessage(400);
                            msg.arg1 = failCode;
                            msg.obj = failSource;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Downloads area data and hands the list with the handler to saveAreaList; no 200 message is
     * sent from this method.
     */
    public void httpGetAreaInfo(final Context context,final Handler  handler,final UserLoginResponse loginResponse) {
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.get(ApiAddrConfig.getUrl("/services/specialLine/getAreas"),params,
                new JsonResponseHttpHandler<AreaInfoHttpResponse>(new TypeReference<AreaInfoHttpResponse>() {
                }) {
                    @Override
                    public void onSuccess(final AreaInfoHttpResponse response) {
                        super.onSuccess(response);
                        if (handler != null) {
                            LocalDataManager.getInstance().updateConfigByName("area_version", response.versionCode);
                            ArrayList<AreaResponse> areaResponseList = response.value;
                            // The caller's handler is passed on, leaving any completion message to
                            // saveAreaList.
                            LocalDataManager.getInstance().saveAreaList(context,areaResponseList,handler);
                        }
                    }

                    @Override
                    public void onFailure(int failCode, String failSource) {
                        super.onFailure(failCode, failSource);
                        if (handler != null) {
                            Message msg = handler.obtainMessage(400);
                            msg.arg1 = failCode;
                            msg.obj = failSource;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Changes the password of the current user; both old and new passwords go as MD5 hashes.
     */
    public void httpModifyPassWord(final Context context, String type, String oldPassword, String newPassword,final Handler handler) {
        Map<String, String> message = new HashMap<String, String>();
        message.put("type", type);
        message.put("oldPassword", MD5Utils.MD5(oldPassword));
        message.put("newPassword", MD5Utils.MD5(newPassword));
        // Needs a loaded user; if getmUserInfo returns null this line throws before any request is
        // made.
        message.put("id", "" + getmUserInfo().id);
        HttpUtil.post(context, ApiAddrConfig.getUrl("/services/specialLine/modifyPassword"),message,
                new JsonResponseHttpHandler<String>(new TypeReference<String>() {
                }) {
                    @Override
                    public void onSuccess( final String s, String msg) {
                        if(handler != null){
                            Message message = handler.obtainMessage(200);
                            handler.sendMessage(message);
                        }
                    }
                    @Override
                    public void onFailure(int failCode, String failSource) {
                        if (handler != null) {
                            Message msg = handler.obtainMessage(400);
                            msg.arg1 = failCode;
                            msg.obj = failSource;
                            handler.sendMessage(msg);
                        }
                    }

                });
    }

    /**
     * Resets a password by username rather than user id, with no old password, sending only the
     * hashed new one.
     */
    public void httpForgetPassWord(final Context context, String type, String username, String newPassword,final Handler handler) {
        Map<String, String> message = new HashMap<String, String>();
        message.put("type", type);
        message.put("username", username);
        message.put("newPassword", MD5Utils.MD5(newPassword));
        // Sent as the string "false", the same flag the login and SMS requests carry.
        message.put("isToken","false");
        HttpUtil.post(context, ApiAddrConfig.getUrl("/services/specialLine/resetPassword"),message,
                new JsonResponseHttpHandler<String>(new TypeReference<String>() {
                }) {
                    @Override
                    public void onSuccess(String o, String msg) {
                        if(handler != null) {
                            Message message = handler.obtainMessage(200);
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(int failCode, String failSource) {
                        if (handler != null) {
                            Message msg = handler.obtainMessage(400);
                            msg.arg1 = failCode;
                            msg.obj = failSource;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Requests an SMS for the username; the response handler has no overrides, so the caller
     * learns nothing of the result.
     */
    public void httpSendSms(final Context context, String username, String validateNum) {
        Map<String, String> message = new HashMap<String, String>();
        message.put("username", username);
        message.put("validateNum", validateNum);
        message.put("isToken","false");
        HttpUtil.post(context, ApiAddrConfig.getUrl("/services/specialLine/sendSms"),message,
                new JsonResponseHttpHandler<String>(new TypeReference<String>() {
                }) {

                });
    }

    /**
     * 获取App广告图片
     */
    public void getHomeImages(final Context context,UserInfo userInfo, String cityCode, final Handler handler) {
        Map<String, String> user = new HashMap<String, String>();
        // User type is always sent as "1".
        user.put("userType","1");
        user.put("cityCode", cityCode);

        HttpUtil.get(ApiAddrConfig.getUrl("/services/specialLine/getAdBanner"),user,
                new JsonResponseHttpHandler<JSONArray>(new TypeReference<JSONArray>() {}) {
                    @Override
                    public void onSuccess(final JSONArray response, String message) {
                        if (handler != null) {
                            Log.d("AdImageBizManager", "getHomeImages->onSuccess->message=" + message);
                            // The raw array is serialized back to text and parsed into typed
                            // banner objects.
                            ArrayList<AdBannerResponse> list = JSON.parseObject(response.toJSONString(), new TypeReference<ArrayList<AdBannerResponse>>() {});
                            Log.d("list","list="+list);
                            Message msg = handler.obtainMessage(200);
                            // A null parse result becomes an empty list, so the receiver of a 200
                            // message always gets a list in obj.
                            msg.obj = (list == null ? new ArrayList<AdBannerResponse>() : list);
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(int failCode, String failSource) {
                        if (handler != null) {
                            Log.d("AdImageBizManager", "getHomeImages->onFailure->failSource=" + failSource);
                            Message msg = handler.obtainMessage(400);
                            msg.arg1 = failCode;
                            msg.obj = failSource;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Compresses the chosen picture into a temp file, uploads it, then records the new file name
     * on the server; 202 messages carry progress and 200 comes only after updateUserHeadInfo
     * succeeds.
     */
    public void uploadHeadPhoto(final Context context, String sourcePicPath, final Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fileType", "headPhoto");
        // Reuses the file name of the current photo; empty when the user has none.
        String headPhotoPicName = getUserHeadPhotoName();
        params.put("fileName", headPhotoPicName);
        // Upload code is always "10009".
        params.put("uploadCode", "10009");

        // Example: a headPhoto ending "/a/xyz.png" gives fileName "xyz.png" and a temp file
        // "xyz.png.jpg".
        File tempFile = FileUtils.createTempFile("head_type", headPhotoPicName + ".jpg");
        // Must run before the upload, which reads the temp file from its absolute path.
        BitmapCompressUtils.compressImageFile(sourcePicPath, tempFile);
        HttpUtil.uploadFile(ApiAddrConfig.getFileServerUrl("/services/fileUpload"), tempFile
                .getAbsolutePath(), params,new FileHttpResponseHandler(context, tempFile) {
            @Override
            public void onSuccess(BaseEntity response) {
                // Even the base success handling is skipped when there is no handler.
                if(handler != null) {
                    super.onSuccess(response);
                    // The URL changes only the cached user object in memory; it is not written
                    // back to ACache or SettingsConfig here.
                    UploadFileResponse res = (UploadFileResponse) response;
                    getmUserInfo().headPhoto = res.url;
                    // The server is told the uploaded file name; the caller's 200 comes from this
                    // second request.
                    updateUserHeadInfo(context, String.valueOf(getmUserInfo().id), res.fileName,handler);
                }
            }

            @Override
            public void onFailure(int statusCode, String rspString) {
                super.onFailure(statusCode, rspString);
                if (handler != null) {
                    Log.e("UserBizManager", "uploadHeadPhoto->onFailure->failSource=" + rspString);
                    Message msg = handler.obtainMessage(400);
                    msg.arg1 = statusCode;
                    msg.obj = rspString;
                    handler.sendMessage(msg);
                }
            }

            @Override
            protected void onProgress(String progress){
                super.onProgress(progress);
                if (handler != null) {
                    Log.d("UserBizManager", "uploadHeadPhoto-onProgressChanged->progress=" + progress);
                    // Progress text is delivered in obj with what 202.
                    Message msg = handler.obtainMessage(202);
                    msg.obj = progress;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Posts feedback for the current user with type "0"; connectInfo is sent as the deviceInfo
     * field.
     */
    public void httpSaveFeedback(final Context context,String feedback,String connectInfo,final Handler handler){
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + getmUserInfo().id);
        params.put("type","0");
        params.put("feedback", feedback);
        params.put("deviceInfo", connectInfo);
        HttpUtil.post(context, ApiAddrConfig.getUrl("/services/specialLine/saveFeedback"),params,new HttpResponseHandler<Object>(
                new TypeReference<Object>() {
                }){
            @Override
            public void onSuccess(Object response, String msg) {
                super.onSuccess(response,msg);
                if (handler != null) {
                    Log.d("UserBizManager", "getHomeImages->onSuccess->message=" + msg);
                    try {
                        // Any exception from sending is logged, not thrown out of the callback.
                        handler.sendEmptyMessage(200);
                    } catch (Exception e) {
                        Log.e("UserBizManager", "uploadHeadPhoto:onSuccess error", e);
                    }
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.arg1 = failCode;
                    msg.obj = failSource;
                    handler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Records the uploaded photo name for a user id and sends an empty 200 on success.
     */
    public void updateUserHeadInfo(final Context context,String id, String photoName,final Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("photoName", photoName);
        HttpUtil.post(context, ApiAddrConfig.getUrl("/services/specialLine/updateHeadPhoto"),params,new HttpResponseHandler<Object>(new TypeReference<Object>() {
        }){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Object response,String msg) {
                super.onSuccess(response,msg);
                if (handler != null) {
                    Log.d("UserBizManager", "getHomeImages->onSuccess->message=" + msg);
                    handler.sendEmptyMessage(200);
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                super.onFailure(failCode, failSource);
                Log.d("AdImageBizManager", "getHomeImages->onFailure->failSource=" + failSource);
                if (handler != null) {
                    Message msg = handler.obtainMessage(400);
                    msg.arg1 = failCode;
                    msg.obj = failSource;
                    handler.sendMessage(msg);
                }
            }

        });
    }

    /**
     * Fetches goods categories for the current user's branch and stores them in SettingsConfig;
     * nothing is sent to the handler, and failures are ignored.
     */
    public void getGoodsTypeData(final Context context,final Handler handler) {
        Map<String, String> user = new HashMap<String, String>();
        user.put("companyBranchId",  getmUserInfo().branchId);
        HttpUtil.get(ApiAddrConfig.getUrl("/services/shipper/user/queryCompanyGoodsCategorys"),user,
                new JsonResponseHttpHandler<ArrayList<GoodsBean>>(new TypeReference<ArrayList<GoodsBean>>() {}) {
                    @Override
                    public void onSuccess(final ArrayList<GoodsBean> response, String message) {
                        // A null response leaves the previously saved list unchanged.
                        if (response != null) {
                            SettingsConfig sc = new SettingsConfig(context);
                            sc.saveGoodsTypeList(response);
                        }
                    }

                    @Override
                    public void onFailure(int failCode, String failSource) {
                    }
                });
    }
    /**
     * Fetches the unread message total and broadcasts it; failures are only logged.
     */
    public void getMessageCount(final Context context){
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(getmUserInfo().id));
        HttpUtil.get(ApiAddrConfig.getUrl("/services/specialLine/querySpecialMessageSum"),params,new JsonResponseHttpHandler<Integer>(new TypeReference<Integer>(){}){
            @Override
            public void onSuccess(Integer count, String message) {
                if(count != null){
                    // The count is put in the extra as text, for example 5 becomes "5".
                    context.sendBroadcast(new Intent("com.velrevex.special_route.MESSAGECOUNT").putExtra("COUNT",String.valueOf(count)));
                }
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                LogUtil.w("失败无处理");
            }
        });
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        if (mUserInfo == null) {
            mUserInfo = getmUserInfo();
        }
        if (mUserInfo != null) {
            return String.valueOf(mUserInfo.id);
        }
        config = new SettingsConfig(WytApplication.appContext);
        return config.getUserID();
    }

    /**
     * Loads the user from MCacheMap, then ACache, then SettingsConfig, stopping at the first
     * non-null; the result stays in the field, and null is returned when none holds one.
     */
    public UserInfo getmUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = (UserInfo) MCacheMap.get("user");
            if (mUserInfo == null) {
                mUserInfo = (UserInfo) aCache.getAsObject("user");
            }
            if (mUserInfo == null) {
                config = new SettingsConfig(WytApplication.appContext);
                mUserInfo = (UserInfo) config.getBean("user");
            }
        }
        return mUserInfo;
    }

    /**
     * Writes the user and its id to all three stores; mUserInfo must not be null, as its id is
     * read first.
     */
    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
        config = new SettingsConfig(WytApplication.appContext);
        config.setUserID(String.valueOf(mUserInfo.id));
        MCacheMap.put("user", mUserInfo);
        aCache.put("user", mUserInfo);
        config.putBean("user", mUserInfo);
    }

    /**
     * Looks in MCacheMap, then parses the JSON string in ACache; SettingsConfig is not consulted
     * for branches.
     */
    public List<BranchsPermission> getmBranchsPermission() {
        if (branchsPermission==null) {
            branchsPermission = (List<BranchsPermission>) MCacheMap.get("BranchsPermission");
            if (branchsPermission == null) {
                branchsPermission = JsonUtil.parseList(aCache.getAsString("BranchsPermission"), BranchsPermission.class);
            }
        }
        return branchsPermission;
    }

    public List<BranchsPermission> getmBranchs() {
        if (branchs== null) {
            branchs = (List<BranchsPermission>) MCacheMap.get("Branchs");
            if (branchs == null) {
                branchs = JsonUtil.parseList(aCache.getAsString("Branchs"), BranchsPermission.class);
            }
        }
        return branchs;
    }

    /**
     * Keeps the list object in MCacheMap but stores it as JSON text in ACache, which the getter
     * parses back.
     */
    public void setmBranchsPermission(List<BranchsPermission> branchsPermission) {
        this.branchsPermission = branchsPermission;
        MCacheMap.put("BranchsPermission", branchsPermission);
        aCache.put("BranchsPermission", JsonUtil.toJson(branchsPermission));
    }

    public void setmBranchs(List<BranchsPermission> branchs) {
        this.branchs = branchs;
        MCacheMap.put("Branchs", branchs);
        aCache.put("Branchs", JsonUtil.toJson(branchs));
    }

    /**
     * Takes the text after the last slash of headPhoto; with no slash lastIndexOf gives -1, so the
     * whole string is returned, and any exception leaves the result empty.
     */
    private String getUserHeadPhotoName() {
        String headPhotoPicName = "";
        if (getmUserInfo() != null) {
            if (!TextUtils.isEmpty(getmUserInfo().headPhoto)) {
                try {
                    headPhotoPicName = getmUserInfo().headPhoto.substring(getmUserInfo().headPhoto.lastIndexOf("/") + 1);
                } catch (Exception ex) {

                }
            }
        }
        return headPhotoPicName;
    }

    /**
     * Applies tokenPeriod only when that key exists; its value must be decimal text such as
     * "3600", which gives 3600, or parseLong throws out of the calling callback.
     */
    private void setTokenTime(){
        Long tokenTime = 0L;
        Map<String,ConfigInfo> configInfoMap = LocalDataManager.getInstance().getConfigMap();
        if(configInfoMap != null && configInfoMap.containsKey("tokenPeriod")){
            tokenTime = Long.parseLong(configInfoMap.get("tokenPeriod").getValue());
            HttpUtil.setTokenOuttime(tokenTime);
        }
    }
}
