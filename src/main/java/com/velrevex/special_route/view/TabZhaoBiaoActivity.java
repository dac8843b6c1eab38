/*
 * Shows the signed-in user's own goods records, fetched with getMyLTLGoods, in a pull-to-refresh
 * list filtered by one of three tender statuses picked with radio buttons. initModule creates the
 * handler and the adapter, and registers a receiver for the "done_transaction" broadcast.
 * addListener wires the radio buttons, the pull gestures and item taps. initData sends the user
 * id, status and page to GoodsManager. Progress, errors and result lists come back as messages to
 * MyHandler, which fills or extends the adapter and rolls the page back on failure. The page and
 * inviteTenderStatus fields are shared state that callers set just before initData runs.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.receiver.TransactionBroadcastReceiver;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.LTLGoodsRecordAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabZhaoBiaoActivity extends BaseActivity {
	@ViewInject(R.id.rg_zhaobiao)
	private RadioGroup rg_zhaobiao;
	@ViewInject(R.id.rb_zhaobiaozhong)
	private RadioButton rb_zhaobiaozhong;
	@ViewInject(R.id.rb_yichengjiao)
	private RadioButton rb_yichengjiao;
	@ViewInject(R.id.rb_yiliubiao)
	private RadioButton rb_yiliubiao;
	private PullToRefreshListView pullRefresh;
	private LTLGoodsRecordAdapter adapter;
	/**
	 * Each instance keeps its own page number.
	 */
	private int page = 1;
	private ProgressDialog progress;
	/**
	 * Created in initModule with the no-argument constructor, so it is bound to the looper of the
	 * thread that runs initModule. It is passed both to GoodsManager and to the broadcast
	 * receiver.
	 */
	public MyHandler handler = null;
	/**
	 * Sent as the "type" extra when a record in status 2 opens LTLWayBillDetailsActivity.
	 */
	private int traderType = 2;
	/**
	 * Also picks the detail screen an item tap opens: status 2 goes to the waybill details, while
	 * 1 and 3 go to the trade goods details with the status as an extra.
	 */
	private int inviteTenderStatus = 1; // 1：招标中、2：已成交、3：已流标

	private TransactionBroadcastReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_zhaobiao_layout);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected String getTAG() {
		return TabZhaoBiaoActivity.class.getSimpleName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initModule, so the receiver, which holds the handler,
		// does not outlive this activity.
		unregisterReceiver(receiver);
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();

		backView.setVisibility(View.GONE);
		actionbar_title.setText(this.getResources().getString(R.string.text_zhaobiao));
		pullRefresh = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		adapter = new LTLGoodsRecordAdapter(this, "trade");
		pullRefresh.setAdapter(adapter);
		// 注册交易成功广播
		this.receiver = new TransactionBroadcastReceiver(handler);
		IntentFilter filter = new IntentFilter();
		filter.addAction("done_transaction");
		this.registerReceiver(this.receiver, filter);
	}

	/**
	 * This is a field initializer, so the listener already exists when addListener attaches it.
	 * Each button sets the status first and then starts a refresh, so the new request carries the
	 * new filter.
	 */
	private View.OnClickListener selectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rb_zhaobiaozhong) {
				inviteTenderStatus = 1;
				pullRefresh.gotoRefresh(true);
			} else if (v.getId() == R.id.rb_yichengjiao) {
				inviteTenderStatus = 2;
				pullRefresh.gotoRefresh(true);
			}
			else if(v.getId() == R.id.rb_yiliubiao){
				inviteTenderStatus = 3;
				pullRefresh.gotoRefresh(true);
			}
		}
	};

	@Override
	protected void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		// MCache.getUser() must hold a signed-in user here; its id limits the query to that user's
		// goods.
		map.put("consign_customer_id", MCache.getUser().getId());
		map.put("status", inviteTenderStatus);
		// page is read at call time. The pull listeners set or raise it just before calling here,
		// and MyHandler case -1 undoes a raise.
		GoodsManager.getInstance().getMyLTLGoods(handler, map, page);
	}

	@Override
	protected void loadData() {

	}

	/**
	 * obj is the list of row maps carried by message 1000. Page 1 replaces the adapter data and
	 * later pages append. Example: page 1 returns 10 rows and page 2 returns 10 more, so the list
	 * holds 20.
	 */
	private void refreshView(Object obj) {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> transactionsList = (List<Map<String, Object>>) obj;
		if (page > 1) {
			adapter.getData().addAll(transactionsList);
		} else {
			adapter.setData(transactionsList);
		}
		// 刷新成功
		pullRefresh.onRefreshComplete();
	}

	@Override
	protected void addListener() {
		rb_zhaobiaozhong.setOnClickListener(selectClickListener);
		rb_yichengjiao.setOnClickListener(selectClickListener);
		rb_yiliubiao.setOnClickListener(selectClickListener);

		pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarting at page 1 makes refreshView replace the list rather than append to
				// it.
				page = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is raised before the request; a failed load steps it back in the handler.
				page++;
				initData();
			}
		});

		pullRefresh.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list counts its header as row 0. Tapping the first record
				// gives position 1, which is adapter item 0.
				Map<String, Object> recordInfo = adapter.getItem(position - 1);
				Intent intent;
				if(inviteTenderStatus == 2){
					intent = new Intent(TabZhaoBiaoActivity.this,LTLWayBillDetailsActivity.class);
					intent.putExtra("type", traderType);
				}
				else{
					intent = new Intent(TabZhaoBiaoActivity.this,LTLTradeGoodsDetailsActivity.class);
					intent.putExtra("status", inviteTenderStatus);
				}
				intent.putExtra("goodsInfo", (Serializable) recordInfo);
				startActivityForResult(intent, 500);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, not request code 500. Any screen returning RESULT_OK
		// refreshes the list, and other results leave it as it is.
		switch (resultCode) {
		case Activity.RESULT_OK:
			pullRefresh.gotoRefresh(true);
			break;
		}
	}

	class MyHandler extends Handler {
		public MyHandler() {

		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes: 1 and 2 show and hide a progress dialog whose text is msg.obj, -1 carries an
			// error string, 1000 carries a page of records, and 1001 refreshes only when
			// traderType is 1.
			switch (msg.what) {
			case 1:
				progress = ViewTools.initPorgress(TabZhaoBiaoActivity.this, false, (String) msg.obj);
				progress.show();
				break;
			case 2:
				if (progress != null && progress.isShowing())
					progress.cancel();
				break;
			case -1:
				ToastUtils.toastShort((String) msg.obj);
				// Undoes the raise made by onPullUpToRefresh, so the next pull-up asks for the
				// same page again; page 1 is never lowered. Example: loading page 2 fails, so page
				// goes back to 1. The refresh indicator is stopped in both cases.
				if (page > 1) {
					page--;
				}
				pullRefresh.onRefreshComplete();
				break;
			case 1000:
				refreshView(msg.obj);
				break;
			case 1001:
				if (traderType == 1) {
					pullRefresh.gotoRefresh(true);
				}
				break;
			default:
				break;
			}
		}
	}

}
