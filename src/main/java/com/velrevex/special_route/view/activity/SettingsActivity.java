/*
 * Toggles push notifications. The checkbox shows the inverse of the stored SettingsConfig flag,
 * and each change writes the inverse back before registering or unregistering with XGPushManager.
 */
package com.velrevex.special_route.view.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.config.SettingsConfig;
import com.velrevex.special_route.view.base.BaseActivity;

/**
 * 设置：是否接收消息推送。SettingsConfig.getMessage()为true表示不接收，主界面据此决定是否注册推送
 */
public class SettingsActivity extends BaseActivity {

    private SettingsConfig config;
    private CheckBox cb_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        bindData();
        bindEvents();
    }

    @Override
    protected void bindData() {
        config = new SettingsConfig(this);
        cb_message = (CheckBox) findViewById(R.id.cb_message);
        // This runs in bindData, before bindEvents attaches the listener, so setting the initial
        // state does not trigger a register or unregister call. Example: a stored flag of true
        // leaves the box unchecked.
        cb_message.setChecked(!config.getMessage());
    }

    @Override
    protected void bindEvents() {
        cb_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved before the push call, so it persists even if registration or
                // unregistration later fails.
                config.setMessage(!isChecked);
                if (isChecked) {
                    // The push account is the current user's id turned into a string by
                    // concatenation.
                    XGPushManager.registerPush(getApplicationContext(), UserBizManager.getInstance().getmUserInfo().id + "");
                } else {
                    // Both callbacks only log, so a failed unregister does not revert the checkbox
                    // or the stored flag.
                    XGPushManager.unregisterPush(SettingsActivity.this, new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            LogUtil.d("unregisterPush success");
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            LogUtil.w("unregisterPush fail " + errCode + "," + msg);
                        }
                    });
                }
            }
        });
    }
}
