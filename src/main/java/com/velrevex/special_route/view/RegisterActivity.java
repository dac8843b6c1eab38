/*
 * Lets a user request an SMS verification code for a phone number during registration.
 * get_verifycode sends the trimmed number, the "register" type and the activity's MyHandler to
 * UserManager.getVerifycode. A 1000 message stores the returned code and starts a 60-second
 * countdown that locks the request button. An SmsReceiver watching the SMS content provider posts
 * code 110 to the same handler, which fills the code field. onDestroy stops both the timer and the
 * observer.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.UserManager;
import com.velrevex.special_route.receiver.SmsReceiver;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

public class RegisterActivity extends BaseActivity {

	@ViewInject(R.id.et_loginNumber)
	private EditText et_loginNumber;
	@ViewInject(R.id.et_verifycode)
	private EditText et_verifycode;
	@ViewInject(R.id.get_verifycode)
	private Button getVerifycode;
	@ViewInject(R.id.is_remember)
	private CheckBox is_remember;
	
	private TimeCount mTiemTimeCount;
	private ProgressDialog progress;
	/**
	 * Set from msg.obj when the 1000 message arrives.
	 */
	private String verifycode = null;
	private MyHandler handler = null;
	
	private SmsReceiver smsReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_register_layout);
	}

	@Override
	protected String getTAG() {
		return RegisterActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();
		// 60000 ms in steps of 1000 ms, so the button text counts down about once per second for
		// one minute.
		mTiemTimeCount = new TimeCount(60000, 1000);
	}
	
	@OnClick(R.id.get_verifycode)
	public void get_verifycode(View view) {
		String phone = et_loginNumber.getText().toString().trim();
		if (StringUtils.notEmpty(phone)) {
			UserManager.getInstance().getVerifycode(handler, phone, "register");
		} else {
			ToastUtils.toastShort("手机号码不能为空！");
		}
	}
	
	@Override
	protected void initData() {
		loadData();
	}
	
	@Override
	protected void loadData() {
		smsReceiver = new SmsReceiver(handler, this);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsReceiver);
	}

	@Override
	protected void addListener() {
	
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown and the observer so that neither keeps calling back into an activity
		// that has been destroyed.
		mTiemTimeCount.cancel();
		getContentResolver().unregisterContentObserver(smsReceiver);
	}
	
	/**
	 * 计时器类
	 *
	 */
	private class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			getVerifycode.setClickable(false);
			// Integer division drops the fraction, so 42500 ms remaining shows "42秒后重新发送".
			getVerifycode.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}

		@Override
		public void onFinish() {//计时完毕时触发
			getVerifycode.setText("获取验证码");
			getVerifycode.setClickable(true);
		}
	}
	
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				ToastUtils.toastShort((String)msg.obj);
				break;
			case 1:
				progress = ViewTools.initPorgress(RegisterActivity.this, false, (String)msg.obj);
				progress.show();
				break;
			case 2:
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			case 110 : 
				et_verifycode.setText((String)msg.obj);
				break;
			case 1000 : 
				// The countdown starts only on success, so a failed request leaves the button
				// clickable.
				mTiemTimeCount.start();
				verifycode = (String)msg.obj;
				break;
			default:
				break;
			}
		}
	}
}
