/*
 * Singleton for settings requests that report through a Handler: an identity check on a real name
 * and ID number, and feedback submission. Both use the same message codes: what 1 with a progress
 * text when the request starts, 1000 with the reply and then 2 on success, and 2 followed by -1
 * with the error text on failure. An exception thrown while building or sending the request is
 * reported the same way as a failure.
 */
package com.velrevex.special_route.manager;

import android.os.Handler;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.http.MyHttpUtils;
import com.velrevex.special_route.http.MyRequestCallBack;
import com.velrevex.special_route.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: SettingManager.java
 * @Description: 设置相关
 */
public class SettingManager extends BaseManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SettingManager instance = null;

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }
        return instance;
    }

    /**
     * 验证身份
     */
    public void checkIdNo(final Handler handler, String realname, String id_no) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("realname", realname);
            map.put("id_no", id_no);

            MyHttpUtils.queryByUrl("/mobile/setting/checkIdNo", map, new MyRequestCallBack<String>(new TypeReference<String>() {
            }) {
                @Override
                public void onSuccess(String data, String msg) {
                    // The reply goes out before 2, so the handler receives the data before the
                    // end-of-request signal; on failure 2 comes first, then -1.
                    handler.sendMessage(handler.obtainMessage(1000, data));
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "正在验证中，请稍后..."));
                }

                @Override
                public void onFailure(String msg) {
                    handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }

    /**
     * 提交反馈
     *
     * @param handler
     * @param feedback
     */
    public void saveFeedback(final Handler handler, String feedback) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("feedback", feedback);
            // Needs a logged-in user in MCache. If getUser returns null, the NullPointerException
            // lands in the catch below and is reported as message -1.
            map.put("user_id", MCache.getUser().getId());
            // Brand and model are joined with "|", giving "brand|model".
            map.put("device_info", DeviceUtils.getDeviceBrand() + "|" + DeviceUtils.getDeviceModel());
            // create_time is sent as this fixed literal, not as a time read on the device.
            map.put("create_time", "$server_end_current_time");

            MyHttpUtils.saveByApiName("saveFeedBack", map, false, new MyRequestCallBack<String>(new TypeReference<String>() {
            }) {
                @Override
                public void onSuccess(String data, String msg) {
                    handler.sendMessage(handler.obtainMessage(1000, data));
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onStart() {
                    handler.sendMessage(handler.obtainMessage(1, "正在提交中，请稍后..."));
                }

                @Override
                public void onFailure(String msg) {
                    handler.sendEmptyMessage(2);
                    handler.sendMessage(handler.obtainMessage(-1, msg));
                }
            });
        } catch (Exception e) {
            // Errors raised while the request map is built, such as a missing user, reach the
            // handler as 2 and then -1 with the exception message.
            LogUtils.e(e.getMessage(), e);
            handler.sendEmptyMessage(2);
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }

}
