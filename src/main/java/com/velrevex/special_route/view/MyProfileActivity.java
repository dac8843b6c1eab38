/*
 * Shows the cached user's company name, company address and telephone in editable fields, and
 * saves them through UserManager. loadData fills the fields from MCache when a user is cached. The
 * action-bar save button validates the input and passes the three values plus the activity's
 * MyHandler to UserManager.saveProfile. MyHandler then acts on message codes: -1 toasts msg.obj, 1
 * opens a progress dialog, 2 closes it, and 1000 copies the fields into the cached user.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.UserManager;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

public class MyProfileActivity extends BaseActivity {

	@ViewInject(R.id.et_company_name)
	private EditText et_company_name;
	@ViewInject(R.id.et_company_address)
	private EditText et_company_address;
	@ViewInject(R.id.et_telephone_number)
	private EditText et_telephone_number;
	
	/**
	 * Created in initModule and passed to saveProfile, so it must exist before the save button can
	 * be pressed.
	 */
	private MyHandler handler = null;
	private ProgressDialog progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_my_profile_layout);
	}
	
	@Override
	protected String getTAG() {
		return MyProfileActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();
		actionbar_title.setText(getResources().getString(R.string.my_profile));
		// The right action-bar button is reused as the save button; saveTelephone is bound to its
		// id through @OnClick.
		actionbar_right_textButton.setVisibility(View.VISIBLE);
		actionbar_right_textButton.setText(getResources().getString(R.string.save));
		actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);
	}

	@Override
	protected void addListener() {
		
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		// With no cached user the fields simply stay empty.
		if (MCache.getUser() != null) {
			et_company_name.setText(MCache.getUser().getCompany_name());
			et_company_address.setText(MCache.getUser().getCompany_address());
			et_telephone_number.setText(MCache.getUser().getTelephone());
		}
	}
		
		@OnClick(R.id.actionbar_right_textButton)
		private void saveTelephone (View view) {
			final String company_name = et_company_name.getText().toString();
			// A name made only of spaces, such as "   ", is rejected too, because the trimmed text
			// is compared with the empty string; a toast says the name must not be empty and
			// nothing is sent.
			if (StringUtils.isEmpty(company_name) || "".equals(company_name.trim())) {
				ToastUtils.toastShort("公司名称不能为空！");
				return;
			}
			final String company_address = et_company_address.getText().toString();
			if (StringUtils.isEmpty(company_address) || "".equals(company_address.trim())) {
				ToastUtils.toastShort("公司地址不能为空！");
				return;
			}
			// The telephone is sent without the blank check applied to the two company fields.
			final String telephone = et_telephone_number.getText().toString();
			UserManager.getInstance().saveProfile(handler, company_name, company_address, telephone);
		}
		
		/**
		 * Reads the fields again when the success message arrives, so the cached user gets
		 * whatever text is in them at that moment; assumes MCache.getUser() is not null.
		 */
		private void updateUserInfo () {
			final String company_name = et_company_name.getText().toString();
			final String company_address = et_company_address.getText().toString();
			final String telephone = et_telephone_number.getText().toString();
			
			MCache.getUser().setCompany_name(company_name);
			MCache.getUser().setCompany_address(company_address);
			MCache.getUser().setTelephone(telephone);
			
			ToastUtils.toastShort("个人资料保存成功！");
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
				// Kept in the progress field so that a later code-2 message can close this same
				// dialog.
				progress = ViewTools.initPorgress(MyProfileActivity.this, false, (String)msg.obj);
				progress.show();
				break;
			case 2:
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			case 1000 : 
				updateUserInfo();
				break;
			default:
				break;
			}
		}
	}
}
