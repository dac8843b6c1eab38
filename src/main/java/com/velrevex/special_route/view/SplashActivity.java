/*
 * Shows the splash layout fading in from 30% to full opacity over 2000 ms, and the end of that
 * fade drives the rest of start-up. With no network, a dialog that cannot be dismissed offers to
 * exit or to open settings, and onResume repeats the check after returning from settings. With a
 * network, it requests client config and the dictionary through CommonManager and then routes the
 * user: the guide on first launch, the login screen when no username is saved or the user logged
 * out, and otherwise an automatic login through UserManager. Replies come back to MyHandler, which
 * shows or hides a progress dialog, sends errors to the login screen, or saves the account, opens
 * the home screen and registers for push.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lidroid.xutils.util.LogUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.UserManager;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

/**
 * 闪屏初始化界面
 */
public class SplashActivity extends Activity implements Animation.AnimationListener {
	private ProgressDialog progress;
	/**
	 * Created in initModule and handed to UserManager.login, so login replies are handled on the
	 * thread that created it, the UI thread.
	 */
	private MyHandler handler=null;
	/**
	 * Set only when the user taps the settings button, so onResume reruns the network check once
	 * on return instead of on every resume.
	 */
	private boolean waitingNetwork = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_splash, null);
		setContentView(view);
		initModule(view);
	}

	private void initModule(View view) {
		handler = new MyHandler();
		// 渐变展示启动屏
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		// The activity is its own listener, so onAnimationEnd is where start-up continues.
		aa.setAnimationListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (waitingNetwork) {
			waitingNetwork = false;
			// Passes null because onAnimationEnd never reads its argument.
			onAnimationEnd(null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	public void onAnimationEnd(Animation an) {
		if (!AppTools.netWorkJuder()) {
			AlertDialog alert = new AlertDialog.Builder(this)
					.setMessage(R.string.app_exception_network_no)
					.setTitle("友情提示")
					.setPositiveButton("退出",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							})
					.setNegativeButton("设置",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									waitingNetwork = true;
									setNetWork();
								}
							}).create();
			// Both calls block the back key and outside taps, so the user must choose exit or
			// settings and cannot be left on a blank splash.
			alert.setCanceledOnTouchOutside(false);
			alert.setCancelable(false);
			alert.show();
		} else {
			try {
				InitData();
			} catch (Exception e) {
				ToastUtils.toastShort(e.getMessage());
				LogUtils.e(e.getMessage(),e);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	// 跳转
	private void redirectTo() {
		// The checks run in order: first launch, then missing username, then the logout flag, and
		// only then auto-login.
		if (AppConfig.isFirstLogin()) {
			startActivity(new Intent(this, GuideActivity.class));
			finish();
		} 
		else {
			String username = AppConfig.getUserName();
			String password = AppConfig.getPassword();				
			if (StringUtils.isEmpty(username)) {
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			} 
			else {
				if(AppConfig.getIsLogout()){
					startActivity(new Intent(this, LoginActivity.class));
					finish();
				}
				else{
					// This branch does not finish the activity; handleLogin or handleException
					// finish it when the reply arrives on handler.
					UserManager.getInstance().login(handler, username, password,"auto");
				}
			}
		}
	}

	private void setNetWork() {
		// API levels 11 and up open the general settings screen, and older ones open the wireless
		// settings screen.
		if (Build.VERSION.SDK_INT > 10) {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
	private void InitData() {
		CommonManager.getInstance().getClientConfig();
		CommonManager.getInstance().getDictionary();
		redirectTo();
	}

	//handler 部分
	class MyHandler extends Handler {
		public MyHandler() {}
		public MyHandler(Looper L) {
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes handled here: -1 is an error, 1001 is a successful login, 1 shows a progress
			// dialog with msg.obj as text, and 2 hides it.
			switch (msg.what) {
			case -1://异常
				handleException(msg.obj);
				break;
			case 1001://登录
				handleLogin(msg.obj);
				break;
			case 1://显示提示框
				// Each code 1 builds a new dialog and replaces the stored reference, so code 2
				// cancels only the latest one.
				progress = ViewTools.initPorgress(SplashActivity.this, false,(String)msg.obj);
				progress.show();
				break;
			case 2://隐藏提示框
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			}
		}
	}
	/**
	 * 异常处理
	 */
	private void handleException(Object obj){
		// Any error sends the user to the login screen, whatever the cause.
		ToastUtils.toastShort(obj.toString());
		startActivity(new Intent(this,LoginActivity.class));
		finish();
	}
	/**
	 * 登录逻辑
	 */
	private void handleLogin(Object obj){
		// The message object is ignored, and the logged-in user is read from MCache. An empty
		// avatar is saved as "" rather than passed through.
		String head_avatar=MCache.getUser().getHead_photo();
		if(StringUtils.notEmpty(head_avatar)){
			AppConfig.saveUserAccount(MCache.getUser().getMobile_phone(), MCache.getUser().getPassword(), head_avatar);
		}
		else{
			AppConfig.saveUserAccount(MCache.getUser().getMobile_phone(), MCache.getUser().getPassword(), "");
		}
		LogUtils.d(MCache.getUser().toString());
		//跳转到首页
		startActivity(new Intent(this,HomeActivity.class));
		// Calling finish does not stop this method, so push registration and clearing the logout
		// flag still run afterwards.
		finish();
		registerPush(MCache.getUser().getMobile_phone());
		AppConfig.setIsLogout(false);
	}
	/**
	 * 注册信鸽推送
	 */
	private void registerPush(String account){
		// Registers the device under the user's mobile phone number as the push account. Both
		// callbacks only log.
		XGPushManager.registerPush(this, account,new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + "," + "错误信息：" + msg);
            }
        });
	}
}
