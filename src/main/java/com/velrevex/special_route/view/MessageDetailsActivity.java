/*
 * Shows one message passed in as the serializable extra "msg". initModule reads the extra, and
 * loadData copies its title, content and creation time into the text views. A Handler for progress
 * and error messages is created in initModule and exposed as a public field.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.model.MessageVO;
import com.velrevex.special_route.utils.AppTools;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

public class MessageDetailsActivity extends BaseActivity{
	

	@ViewInject(R.id.tv_title)private TextView tv_title;
	@ViewInject(R.id.tv_content)private TextView tv_content;
	@ViewInject(R.id.tv_create_time)private TextView tv_create_time;

	private ProgressDialog progress;
	private MessageVO msg = null;
	/**
	 * Public, and null until initModule runs.
	 */
	public MyHandler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_msg_details_layout);
	}

	@Override
	protected String getTAG() {
		return MessageDetailsActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();
		actionbar_title.setText(getResources().getString(R.string.goods_details));
		actionbar_right_textButton.setVisibility(View.GONE);
		actionbar_right_textButton.setText(getResources().getString(R.string.identification_info));
		actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);

		// Without the extra, msg stays null and loadData leaves the views as they were inflated.
		if(getIntent().getSerializableExtra("msg")!=null){
			msg=(MessageVO) getIntent().getSerializableExtra("msg");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void addListener() {

	}

	@OnClick(R.id.actionbar_right_textButton)
    private void identIficationInfo(View v){

	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		if (msg!=null){
			tv_content.setText(msg.getContent());
			tv_title.setText(msg.getTitle());
			// The creation time is converted with Long.valueOf and then formatted by
			// AppTools.howTimeAgo before it is displayed.
			tv_create_time.setText(AppTools.howTimeAgo(this,Long.valueOf(msg.getCreate_time())));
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
			// Code 1 builds and shows a progress dialog with msg.obj as its text, 2 cancels it
			// only while it is showing, and -1 toasts msg.obj; other codes match no case and have
			// no effect.
			switch (msg.what) {
				case 1:
					progress = ViewTools.initPorgress(MessageDetailsActivity.this, false, (String) msg.obj);
					progress.show();
					break;
				case 2:
					if (progress != null && progress.isShowing()) {
						progress.cancel();
					}
					break;
				case -1:
					ToastUtils.toastShort((String) msg.obj);
					break;
			}
		}
	}

}
