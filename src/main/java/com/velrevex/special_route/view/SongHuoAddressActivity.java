/*
 * Shows the logged-in user's delivery addresses in a pull-to-refresh list and returns the one the
 * user taps to the calling screen. loadData asks GoodsManager for the addresses, passing the user
 * id from MCache and the inner MyHandler as the reply target. The handler feeds code 1000 lists
 * into refreshBidView, which fills SongHuoAddressAdapter. Code 1020 closes the screen with
 * RESULT_OK, -1 carries toast text, and 1 and 2 show and dismiss a progress dialog. Because
 * onResume reloads each time, the list is fetched again whenever the screen comes back to the
 * front.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.SongHuoAddressAdapter;

import java.util.List;
import java.util.Map;

/**
 * 送货地址管理
 */
public class SongHuoAddressActivity extends BaseActivity {

	private PullToRefreshListView pullRefresh;
	private SongHuoAddressAdapter adapter;
	/**
	 * Every assignment in this class sets page to 1, so refreshBidView always takes its replace
	 * branch rather than appending.
	 */
	private int page = 1; // 页卡
	private List<Map<String, Object>> list = null;
	/**
	 * Passed to GoodsManager as the reply target, so it has to be created in initModule before any
	 * loadData call.
	 */
	public MyHandler handler = null;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_songhuo_address_layout);
	}

	@Override
	protected String getTAG() {
		return SongHuoAddressActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();
		pullRefresh = (PullToRefreshListView) findViewById(R.id.tihuo_adress_listview_refresh);
		actionbar_right_textButton.setVisibility(View.VISIBLE);
		actionbar_title.setText(getResources().getString(
				R.string.songhuo_address));
		// the button for adding a songhuo address

		actionbar_right_textButton.setVisibility(View.VISIBLE);
		actionbar_right_textButton.setText(getResources().getString(
				R.string.add));
		actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);
		adapter = new SongHuoAddressAdapter(this);
		pullRefresh.setAdapter(adapter);

	}

	@Override
	protected void addListener() {
		// BOTH enables pulling down and pulling up, and both listeners below reset page and reload
		// the whole list.
		pullRefresh.setMode(Mode.BOTH);
		pullRefresh.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				page = 1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				page = 1;
				loadData();
			}
		});

		// the button for adding a songhuo address
		actionbar_right_textButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SongHuoAddressActivity.this,
						AddSongHuoAddressActivity.class);
				// This class defines no onActivityResult; the new address shows up because
				// onResume reloads the list on return.
				startActivityForResult(intent, 500);
			}
		});

		pullRefresh.getRefreshableView().setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The list view counts a header row ahead of the adapter rows, so one is
						// subtracted to index the adapter.
						Map<String, Object> addressInfo = (Map<String, Object>) adapter
								.getItem(position - 1);
						String area_name = CommonManager
								.getInstance()
								.getMultistageArea(
										addressInfo.get("area_code").toString());
						// The area name and address_detail are joined with no separator; for
						// example, area "A" and detail "B" give "AB".
						String address = area_name
								+ addressInfo.get("address_detail").toString();
						Intent in = new Intent();
						in.putExtra("songhuoAddress", address);
						setResult(Activity.RESULT_OK, in);
						finish();
					}

				});

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void loadData() {
		// Runs asynchronously; the result comes back only through messages to handler.
		GoodsManager.getInstance().getMyGoodsAddress(handler,
				MCache.getUser().getId(), "end");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and after returning from AddSongHuoAddressActivity, so a newly
		// added address appears without a manual pull.
		page = 1;
		loadData();
	}

	/**
	 * 刷新地址列表视图
	 * 
	 * @param obj
	 */
	private void refreshBidView(Object obj) {
		// msg.obj must be a list of maps; the size is logged before the adapter is updated.
		list = (List<Map<String, Object>>) obj;
		LogUtils.e("size:" + list.size());
		if (page > 1) {
			adapter.getData().addAll(list);
		} else {
			adapter.setData(list);
		}
		// Stops the pull indicator whichever direction started the refresh.
		pullRefresh.onRefreshComplete();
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
				refreshBidView(msg.obj);
				break;
			case 1020:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case -1:
				ToastUtils.toastShort((String) msg.obj);
				break;
			case 1:
				// A new dialog is created for each code 1 message, replacing the reference held in
				// progress.
				progress = ViewTools.initPorgress(
						SongHuoAddressActivity.this, false, (String) msg.obj);
				progress.show();
				break;
			case 2:
				// Guards against a code 2 arriving with no dialog created or already dismissed.
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			}
		}

	}

}
