/*
 * Runs the login screen. It shows either a typed account field or the remembered account with its
 * avatar, checks the input, hashes the password and calls UserManager.login with a Handler, so
 * results come back as messages. initModule creates that handler, so gotoLogin relies on it having
 * run first. A 1001 message carries a UserInfo whose non-null mobile phone counts as success; the
 * cached user is then saved as the remembered account, push is registered and HomeActivity
 * replaces this screen.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.config.ServerAppConfig;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.UserManager;
import com.velrevex.special_route.model.UserInfo;
import com.velrevex.special_route.utils.MD5.MD5Encoder;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

public class LoginActivity extends BaseActivity {

	
	@ViewInject(R.id.registered_phone_number)private EditText et_username;
	@ViewInject(R.id.et_password)private EditText et_password;
	@ViewInject(R.id.tv_accountName)private TextView tv_accountName;
	@ViewInject(R.id.tv_change_account)private TextView tv_change_account;
	@ViewInject(R.id.imageView_avatar)private ImageView imageView_avatar;
	
	/**
	 * Created in initModule; the no-argument constructor binds it to the Looper of the thread that
	 * creates it, and all progress and result messages are handled there.
	 */
	private MyHandler handler = null;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_login_layout);
	}

	@Override
	protected String getTAG() {
		return LoginActivity.class.getSimpleName();
	}
	
	@Override
	protected void initModule() {
		handler = new MyHandler();
		actionbar_title.setText(getResources().getString(R.string.btn_login));
		actionbar_right_textButton.setVisibility(View.VISIBLE);
		actionbar_right_textButton.setText(getResources().getString(R.string.contact_service));
	}

	@Override
	protected void addListener() {
		tv_change_account.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// gotoLogin reads et_username only when AppConfig.getUserName() is empty, so the
				// saved account is cleared before the input field is shown again.
				AppConfig.clearUserAccount();
				et_username.setVisibility(View.VISIBLE);
				imageView_avatar.setVisibility(View.GONE);
				tv_accountName.setVisibility(View.GONE);
				tv_change_account.setVisibility(View.GONE);
				et_password.setText("");
			}
		});
		
		actionbar_right_textButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = ServerAppConfig.getString(ServerAppConfig.Name.serviceTelephone);
				// With no service number configured the click does nothing; ACTION_DIAL only opens
				// the dialer with the number filled in, and the catch covers devices with no app
				// to handle it.
				if(!TextUtils.isEmpty(phone)){
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
						startActivity(intent);
					} catch (Exception e) {
						ToastUtils.toast(LoginActivity.this,
								"请检查您的设备是否有拨打电话的功能",
								Toast.LENGTH_SHORT);
						LogUtils.e(e.getMessage(), e);
					}
				}
			}
		});
	}

	@OnClick(R.id.login)
	private void gotoLogin(View v){
		// A remembered account wins over the typed one, which matches loadData hiding the input
		// field whenever a name is saved.
		String username = AppConfig.getUserName();
		String password = et_password.getText().toString();
		if(StringUtils.isEmpty(username)){
			username = et_username.getText().toString();
		}
		if(StringUtils.isEmpty(username)){
			ToastUtils.toastShort("账号不能为空!");
		} else if(StringUtils.isEmpty(password)){
			ToastUtils.toastShort("密码不能为空!");
		} else {
			// Only the MD5 hash of the password is sent, and only after both checks pass, so an
			// empty account or password never reaches the login call.
			password = MD5Encoder.encode(password);
			UserManager.getInstance().login(handler, username, password, "user");
		}
	}
	
	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		CommonManager.getInstance().getDictionary();
		String username = AppConfig.getUserName();
		String headPhoto = AppConfig.getheadPhoto();
		// An empty saved name shows the input field; otherwise the avatar and name are shown, the
		// back view is hidden, and the photo loads only when a URL was stored.
		if(StringUtils.isEmpty(username)){
			et_username.setVisibility(View.VISIBLE);
			imageView_avatar.setVisibility(View.GONE);
			tv_accountName.setVisibility(View.GONE);
			tv_change_account.setVisibility(View.GONE);
		} else {
			et_username.setVisibility(View.GONE);
			imageView_avatar.setVisibility(View.VISIBLE);
			tv_accountName.setVisibility(View.VISIBLE);
			backView.setVisibility(View.GONE);
			if(StringUtils.notEmpty(headPhoto)){
				MyBitmapUtils.getHeadPhotoBitmap(this).display(imageView_avatar, headPhoto);
			}
				
			tv_accountName.setText(username);
		}
	}
	
	/**
	 * 处理登录信息
	 * @param msg
	 */
	private void handleLogin(Object msg){
		UserInfo user = (UserInfo)msg;
		// A null mobile phone is treated as a failed login. On success the saved account is taken
		// from MCache.getUser(), not from the message object, and an empty head photo is saved as
		// an empty string.
		if(user.getMobile_phone()!=null){
			String headPhoto = MCache.getUser().getHead_photo();
			if(StringUtils.notEmpty(headPhoto)){
				AppConfig.saveUserAccount(MCache.getUser().getMobile_phone(), MCache.getUser().getPassword(),headPhoto);
			} else {
				AppConfig.saveUserAccount(MCache.getUser().getMobile_phone(), MCache.getUser().getPassword(),"");
			}
			
				
			registerPush(MCache.getUser().getMobile_phone());
			AppConfig.getAreaMap();
			//登录成功，跳转到主页面
			Intent intent = new Intent(LoginActivity.this,HomeActivity.class);
			startActivity(intent);
			// finish removes the login screen from the back stack, so pressing back on the home
			// screen does not return here.
			finish();
			AppConfig.setIsLogout(false);
		} else {
			ToastUtils.toastShort("您输入的账号或密码不正确！");
		}
	}
	
	
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 1 shows a progress dialog with msg.obj as its text, 2 cancels it if still
			// showing, -1 toasts msg.obj and 1001 handles the login result; any other code is
			// ignored.
			switch (msg.what) {
			case 1:
				progress = ViewTools.initPorgress(LoginActivity.this, false, (String)msg.obj);
				progress.show();
				break;
			case 2:
				if(progress!=null && progress.isShowing()){
					progress.cancel();
				}
				break;
			case -1:
				ToastUtils.toastShort((String)msg.obj);
				break;
			case 1001:
				handleLogin(msg.obj);
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 *  注册信鸽推送
	 * @param account 登录成功返回的mobile_phone
	 */
	private void registerPush(String account) {
		// Registers the device for XG push under the account string; both callbacks only log the
		// token or error, so a failed registration does not change the login flow.
		XGPushManager.registerPush(this, account, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("TPush", "注册成功，设备token为：" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		});
	}
}
