/*
 * Displays one special-route company, chosen by the company_id intent extra, with its contact
 * details and the routes it runs. initData calls loadData, which asks GoodsManager for the company
 * record. MyHandler then passes a code 1000 map to refreshView, which copies its fields into the
 * xUtils-injected views and fills MyRouteAdapter from the routes entry. The phone number saved by
 * refreshView backs the call button, and the action-bar button opens UserCommentActivity. A
 * RESULT_OK from that screen, or a 1010 message, also closes this screen with RESULT_OK.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.MyRouteAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公司详情页面
 */
public class SpecialRouteCompanyDetailActivity extends BaseActivity {

	@ViewInject(R.id.image_header)
	private ImageView image_header;

	@ViewInject(R.id.tv_company_name)
	private TextView tv_company_name;

	@ViewInject(R.id.tv_company_address)
	private TextView tv_company_address;

	@ViewInject(R.id.tv_contact_man)
	private TextView tv_contact_man;

	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;

	@ViewInject(R.id.btn_call_phone)
	private Button btn_call_phone;

	@ViewInject(R.id.tv_remark)
	private TextView tv_remark;
	
	@ViewInject(R.id.lv_my_routes)
	private ListView my_routes;

	private MyRouteAdapter adapter = null;
	/**
	 * Used after each data change to resize my_routes to fit its rows.
	 */
	private ListViewRelayout relayout = new ListViewRelayout();
	/**
	 * Starts empty, so the route list shows no rows until refreshView supplies data.
	 */
	private List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	private String company_id = null;
	/**
	 * Stays null until refreshView runs, so tapping the call button before the data arrives does
	 * nothing.
	 */
	private String phone = null;

	public MyHandler handler = null;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_special_route_company_detail_layout);
	}

	@Override
	protected String getTAG() {
		return SpecialRouteCompanyDetailActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {

		handler = new MyHandler();
		actionbar_title.setText("公司信息");

		actionbar_right_textButton.setVisibility(View.VISIBLE);
		actionbar_right_textButton.setText("用户评论");
		actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);

		// Passed unchanged to loadData and UserCommentActivity; it is null if the caller sent no
		// extra.
		company_id = getIntent().getStringExtra("company_id");
		adapter = new MyRouteAdapter(this, listItem);
		my_routes.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void addListener() {
		
	}
	
	@OnClick(R.id.btn_call_phone)
	private void callShipper(View v){
		if (StringUtils.notEmpty(phone)) {
			try {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phone));
				startActivity(intent);
			} catch (Exception e) {
				ToastUtils.toastShort("请检查您的设备是否有拨打电话的功能");
				LogUtils.e(e.getMessage(), e);
			}
		}
	}
	
	@OnClick(R.id.actionbar_right_textButton)
	private void userComment(View v){
		Intent intent = new Intent(this, UserCommentActivity.class);
		intent.putExtra("company_id", company_id);
		// Any result the comment screen returns is handled by onActivityResult below.
		startActivityForResult(intent, 500);
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {

		GoodsManager.getInstance().getSpecialRouteCompanyByID(handler,
				company_id);
	}

	private void refreshView(Map<String, Object> bidInfo) {
		if (bidInfo != null) {
			// An empty path is passed when head_photo is missing.
			MyBitmapUtils.getHeadPhotoBitmap(this).display(image_header,
					StringUtils.getString(bidInfo, "head_photo", ""));
			tv_company_name.setText(StringUtils.getString(bidInfo, "name", ""));
			tv_company_address.setText(StringUtils.getString(bidInfo, "address", ""));
			tv_phone.setText(StringUtils.getString(bidInfo, "telephone", ""));
			tv_contact_man.setText(StringUtils.getString(bidInfo, "person", ""));
			// Stored separately so callShipper dials the same number shown in tv_phone.
			phone = StringUtils.getString(bidInfo, "telephone", "");
			tv_phone.setText(phone);
			if (bidInfo.get("routes") != null) {
				// The routes value is turned into text and parsed by fastjson into a list of maps,
				// so its string form must be a JSON array.
				List<Map<String, Object>> routes = JSON.parseObject(bidInfo
						.get("routes").toString(),
						new TypeReference<List<Map<String, Object>>>() {
						});

				adapter.setData(routes);
				// Called after setData so it works on the new route rows.
				relayout.setListViewHeightBasedOnChildren(my_routes);

			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so RESULT_OK from any child screen, whatever the
		// requestCode, closes this one too.
		switch (resultCode) {
		case Activity.RESULT_OK:
			setResult(Activity.RESULT_OK);
			finish();
			break;

		}
	}

	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:
				refreshView((Map<String, Object>) msg.obj);
				break;
			case 1010:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case -1:
				ToastUtils.toastShort((String) msg.obj);
				break;
			case 1:
				// A new dialog is built for each code 1 message; code 2 cancels whichever one was
				// built last.
				progress = ViewTools.initPorgress(
						SpecialRouteCompanyDetailActivity.this, false, (String) msg.obj);
				progress.show();
				break;
			case 2:
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			}
		}

	}

}
