/*
 * Shows the user's transaction history in two tabs that share one pull-to-refresh list: tab 1
 * lists received bids through MyBidRecordAdapter, and tab 2 lists waybills through
 * LTLGoodsRecordAdapter. Switching tabs swaps the adapter, resets page and triggers a refresh.
 * Each pull calls initData, which sends the current tab's request with a fresh MyHandler tagged
 * with that tab. Code 1000 results reach refreshView, which replaces or appends rows. Rows open
 * HistoryWayBillDetailsActivity, and an OK result from it refreshes the list.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.receiver.TransactionBroadcastReceiver;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.LTLGoodsRecordAdapter;
import com.velrevex.special_route.view.adapter.MyBidRecordAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史交易
 * 1为接收到的货源信息
 * 2.为运单
 */
public class HistoryTradeActivity extends Activity {

	private PullToRefreshListView pullRefresh;
	private LinearLayout backView; 
	/**
	 * Each instance keeps its own page number. It is reset to 1 on
	 * every tab switch and every pull-down.
	 */
	private int page = 1;
	private TextView actionbar_right_textButton;
	public MyHandler handler = null;
	private ProgressDialog progress;
	private MyBidRecordAdapter bidAdapter;
	@ViewInject(R.id.radio0) private RadioButton radio0;
	@ViewInject(R.id.radio1) private RadioButton radio1;
	private LTLGoodsRecordAdapter adapter;//运单
	private int traderType = 1; // 交易类型 1.业务 2.运单
	/**
	 * Registered in initModule and unregistered in onDestroy; the two must stay paired, because
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private TransactionBroadcastReceiver receiver = null;
	/**
	 * Shared by both radio buttons. It restyles the tabs and sets traderType before the adapter
	 * swap and the refresh, so the new request and its result belong to the new tab.
	 */
	private View.OnClickListener selectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.radio0) {
				radio0.setBackgroundResource(R.mipmap.tab_left_press);
				radio0.setTextColor(getResources().getColor(R.color.title_blue));
				radio1.setBackgroundResource(R.mipmap.tab_right_normal);
				radio1.setTextColor(getResources().getColor(R.color.text_color_white));
				traderType = 1;
				pullRefresh.setAdapter(bidAdapter);
				page = 1;
				pullRefresh.setRefreshing(true);
			} else if (v.getId() == R.id.radio1) {
				radio0.setBackgroundResource(R.mipmap.tab_left_normal);
				radio0.setTextColor(getResources().getColor(R.color.text_color_white));
				radio1.setBackgroundResource(R.mipmap.tab_right_press);
				radio1.setTextColor(getResources().getColor(R.color.title_blue));
				traderType = 2;
				pullRefresh.setAdapter(adapter);
				page = 1;
				pullRefresh.setRefreshing(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_trade_list_layout);
		ViewUtils.inject(this);
		initModule();
		initData();
		addListener();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void initModule() {
		handler = new MyHandler();
		// 初始化listView
		pullRefresh = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		backView = (LinearLayout) findViewById(R.id.backView);
		backView.setVisibility(View.VISIBLE);
		actionbar_right_textButton=(TextView) findViewById(R.id.actionbar_right_textButton);
		actionbar_right_textButton.setVisibility(View.GONE);
		// 运单列表
		adapter = new LTLGoodsRecordAdapter(this,"history");
		// 我接收到的货源
		bidAdapter = new MyBidRecordAdapter(this);
		// Tab 1 is the starting tab, matching the initial traderType of 1.
		pullRefresh.setAdapter(bidAdapter);

		// The shared handler, whose requestType stays 0, goes to the receiver listening for
		// "done_transaction".
		receiver = new TransactionBroadcastReceiver(handler);
		IntentFilter filter = new IntentFilter();
		filter.addAction("done_transaction");
		registerReceiver(receiver, filter);
	}

	private void addListener() {
		radio0.setOnClickListener(selectClickListener);
		radio1.setOnClickListener(selectClickListener);
		pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefresh.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
				page = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
				page++;
				initData();
			}
		});
		pullRefresh.getRefreshableView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// 进入运单详情
				Intent intent = new Intent(HistoryTradeActivity.this, HistoryWayBillDetailsActivity.class);
				intent.putExtra("type", traderType);
				// The row map comes from whichever adapter belongs to the current tab, at position
				// minus one, and is cast to Serializable so it can travel as the extra.
				Map<String, Object> recordInfo = null;
				if (traderType == 1) {
					recordInfo = bidAdapter.getItem(position - 1);
				} else {
					recordInfo = adapter.getItem(position - 1);
				}
				intent.putExtra("goodsInfo", (Serializable) recordInfo);
				// Request code 500; onActivityResult ignores it and refreshes on any RESULT_OK.
				HistoryTradeActivity.this.startActivityForResult(intent, 500);
			}
		});
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HistoryTradeActivity.this.finish();
			}
		});
	}

	/**
	 * 根据条件查询 对应的货运信息入口
	 * 
	 */
	private void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the waybill request uses this map; the bid request takes the user id directly.
		map.put("consign_customer_id", MCache.getUser().getId());
		// A new handler for each request records the tab that sent it, so its result can be
		// recognised as stale if the user switches tabs before the reply arrives.
		MyHandler requestHandler = new MyHandler();
		requestHandler.requestType = traderType;
		if (traderType == 1) {
			GoodsManager.getInstance().getMyHistoryBid(requestHandler, MCache.getUser().getId(), page);
		} else {
			GoodsManager.getInstance().getMyHistoryWayBill(requestHandler, map, page);
		}
	}

	/**
	 * 刷新记录列表
	 * @param obj
	 */
	@SuppressWarnings("unchecked")
	private void refreshView(Object obj) {
		List<Map<String, Object>> transactionsList = (List<Map<String, Object>>) obj;
		// Page 1 replaces the current tab's rows; higher pages are appended to the list returned
		// by that adapter's getData().
		if (page > 1) {
			if (traderType == 1) {
				bidAdapter.getData().addAll(transactionsList);
			} else {
				adapter.getData().addAll(transactionsList);
			}
		} else {
			if (traderType == 1) {
				bidAdapter.setData(transactionsList);
			} else {
				adapter.setData(transactionsList);
			}
		}
		pullRefresh.onRefreshComplete();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			pullRefresh.setRefreshing(true);
			break;
		}
	}

	/**
	 * 处理从服务端返回的消息
	 */
	class MyHandler extends Handler {
		/**
		 * 0 on the shared handler held by the receiver; initData sets 1 or 2 on the handlers it
		 * creates for each request.
		 */
		int requestType = 0;

		public MyHandler() {
			super();
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				// failed
				ToastUtils.toastShort((String) msg.obj);
				// A failed pull-up to page 3 leaves page at 2, so the next pull-up asks for page 3
				// again.
				if (page > 1) {
					page--;
				}
				pullRefresh.onRefreshComplete();
				break;

			case 1:
				progress=ViewTools.initPorgress(HistoryTradeActivity.this, false, (String)msg.obj);
				progress.show();
				break;

			case 2:
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			case 1000:
				// Example: a tab-1 request is in flight when the user taps tab 2, so traderType
				// becomes 2. The reply arrives with requestType 1, which matches neither 0 nor 2,
				// so it is dropped instead of filling the waybill list.
				if (requestType == 0 || requestType == traderType) {
					refreshView(msg.obj);
				}
				break;

			// A 1001 message triggers a refresh only while the bid tab is showing.
			case 1001:
				if (traderType == 1) {
					pullRefresh.setRefreshing(true);
				}
				break;
			default:
				break;
			}
		}
	}
}
