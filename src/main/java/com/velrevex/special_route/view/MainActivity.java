/*
 * Welcome screen that registers itself with AppManager and offers two buttons: one opens
 * LoginActivity, the other dials the service number from ServerAppConfig.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.AppManager;
import com.velrevex.special_route.R;
import com.velrevex.special_route.config.ServerAppConfig;
import com.velrevex.special_route.utils.ToastUtils;

/**
 * 欢迎界面
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_layout);
		// xUtils binds the @OnClick methods here, so it must run after setContentView, once the
		// annotated view ids exist.
		ViewUtils.inject(this);
		initModule();
	}
	
	private void initModule(){
		AppManager.getInstance().addActivity(this);
	}
	
	@OnClick(R.id.login)
	private void gotoLogin(View v){
		//跳转到登录页面
		startActivity(new Intent(this,LoginActivity.class));
	}

	@OnClick(R.id.contact_service)
	private void gotoContactService(View v){
		String phone = ServerAppConfig.getString(ServerAppConfig.Name.serviceTelephone);
		// An empty service number makes the click do nothing; if no app can handle ACTION_DIAL,
		// startActivity throws and a toast is shown instead.
		if(!TextUtils.isEmpty(phone)){
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
				startActivity(intent);
			} catch (Exception e) {
				ToastUtils.toast(this,
						"请检查您的设备是否有拨打电话的功能",
						Toast.LENGTH_SHORT);
				LogUtils.e(e.getMessage(), e);
			}
		}
	}
}
