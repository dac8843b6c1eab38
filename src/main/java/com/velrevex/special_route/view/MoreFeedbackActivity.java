/*
 * Collects a written suggestion and sends it through SettingManager.saveFeedback with this
 * screen's Handler. Replies arrive as messages: 1 and 2 show and cancel a progress dialog, -1
 * toasts an error, and 1000 opens a thank-you dialog whose only button closes the screen. The
 * action bar's right button dials the service number from the server configuration.
 */
package com.velrevex.special_route.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.config.ServerAppConfig;
import com.velrevex.special_route.manager.SettingManager;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

public class MoreFeedbackActivity extends BaseActivity {
	
	@ViewInject(R.id.et_feedback) private EditText et_feedback;

	private ProgressDialog progress;
	private MyHandler handler = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_more_feedback_layout);
	}

	@Override
	protected String getTAG() {
		return MoreFeedbackActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();
		actionbar_title.setText(getResources().getString(R.string.more_feedback));
		actionbar_right_textButton.setVisibility(View.VISIBLE);
		actionbar_right_textButton.setText(getResources().getString(R.string.contact_us));
		actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);
	}

	@Override
	protected void addListener() {
		
	}
	
	@OnClick(R.id.actionbar_right_textButton)
	private void contactUs(View v){
		String phone = ServerAppConfig.getString(ServerAppConfig.Name.serviceTelephone);
		// With no configured number the click does nothing; if no app handles ACTION_DIAL, the
		// catch shows a toast and logs the error.
		if(!TextUtils.isEmpty(phone)){
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
				startActivity(intent);
			} catch (Exception e) {
				ToastUtils.toast(MoreFeedbackActivity.this,
						"请检查您的设备是否有拨打电话的功能",
						Toast.LENGTH_SHORT);
				LogUtils.e(e.getMessage(), e);
			}
		}
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		
	}
	
	
	@OnClick(R.id.commit)
	public void saveFeedback(View v){
		String feedback = et_feedback.getText().toString();
		// The trim check rejects input made only of spaces: "   " passes notEmpty but trims to
		// empty, so it gets the empty-content toast.
		if(StringUtils.notEmpty(feedback) && !"".equals(feedback.trim())){
			// Length is counted in Java chars, so exactly 300 characters are accepted and 301 are
			// rejected before any request is made.
			if(feedback.length()<=300){
				//保存建议
				SettingManager.getInstance().saveFeedback(handler, feedback);
			} else {
				ToastUtils.toastShort("建议内容不能超过300字！");
			}
			
		} else {
			ToastUtils.toastShort("建议内容不能为空！");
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
			// 1000 is the success reply that triggers thanksForFeedback; the default case ignores
			// any other code.
			switch (msg.what) {
			case 1:
				progress = ViewTools.initPorgress(MoreFeedbackActivity.this, false, (String)msg.obj);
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
			case 1000:
				thanksForFeedback();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 感谢您的建议
	 */
	private void thanksForFeedback(){
		AlertDialog alert = new AlertDialog.Builder(this)
			.setMessage("感谢您的建议，我们将认真考虑您的建议！")
			.setTitle("提示")
			.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		})
		.create();
		// Neither an outside touch nor the back key can close the dialog. The confirm button,
		// which also finishes the activity, is the only way out.
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.show();
	}
}
