/*
 * Lists the current user's bid records in a pull-to-refresh list, filtered by a tender status
 * chosen with three radio buttons. A button click stores the status and asks the list to refresh.
 * Pulling down reloads page 1 and pulling up loads the next page; both call initData, which passes
 * the activity's single handler to a GoodsManager query. That handler turns the replies into a
 * progress dialog, an error toast with a page rollback, or new rows for refreshView. The broadcast
 * receiver registered in initModule posts to the same handler and is unregistered in onDestroy.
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
import com.velrevex.special_route.view.adapter.MyBidRecordAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * page starts at 1 and is shared by all three status filters. tenderStatus is 1 for in progress, 2
 * for won and 3 for lost, and it picks both the query in initData and the detail screen opened on
 * an item click. traderType is never reassigned in this class, so it stays 1.
 */
public class TabTouBiaoActivity extends BaseActivity {

	// 页码
	private int page = 1;

	// 拍卖报价记录适配器
	private MyBidRecordAdapter bidAdapter;

	/**
	 * Created in initModule around handler and registered there for the done_transaction action;
	 * onDestroy unregisters it, which relies on that registration having happened.
	 */
	private TransactionBroadcastReceiver receiver = null;

	public MyHandler handler = null;
	/**
	 * Replaced by each message 1 and cancelled by message 2, so only the latest dialog can be
	 * closed.
	 */
	private ProgressDialog progress;
	@ViewInject(R.id.rb_toubiaozhong)
	private RadioButton rb_toubiaozhong;
	@ViewInject(R.id.rb_yizhongbiao)
	private RadioButton rb_yizhongbiao;
	@ViewInject(R.id.rb_weizhongbiao)
	private RadioButton rb_weizhongbiao;
	@ViewInject(R.id.rg_toubiao)
	private RadioGroup rg_toubiao;
	// 投标状态
	private int tenderStatus = 1;

	// 类型
	private int traderType = 1;

	private PullToRefreshListView pullRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_toubiao_layout);

	}

	@Override
	protected String getTAG() {
		return TabTouBiaoActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		// The handler is built first because the receiver below and every request in initData are
		// given this same instance.
		handler = new MyHandler();
		backView.setVisibility(View.GONE);
		actionbar_title.setText(getResources()
				.getString(R.string.text_toubiao));
		
		pullRefresh = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		bidAdapter = new MyBidRecordAdapter(this);
		pullRefresh.setAdapter(bidAdapter);
		receiver = new TransactionBroadcastReceiver(handler);

		IntentFilter filter = new IntentFilter();
		filter.addAction("done_transaction");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void addListener() {

		rb_toubiaozhong.setOnClickListener(selectClickListener);
		rb_yizhongbiao.setOnClickListener(selectClickListener);
		rb_weizhongbiao.setOnClickListener(selectClickListener);

		pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉刷新监听
		pullRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting page to 1 makes refreshView replace the adapter data instead
						// of appending to it.
						page = 1;
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the request is sent; a failed reply steps it
						// back in the handler.
						page++;
						initData();
					}
				});

		// 设置列表item监听事件
		pullRefresh.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The list's item positions count the pull-to-refresh header row, so
						// position 1 is adapter item 0.
						Map<String, Object> recordInfo = bidAdapter
								.getItem(position - 1);
						Intent intent = null;
						// 已中标状态跳转到零单运单详情页面
						if (tenderStatus == 2) {
							intent = new Intent(TabTouBiaoActivity.this,
									LTLWayBillDetailsActivity.class);
							intent.putExtra("type", traderType);
						} else {
							intent = new Intent(TabTouBiaoActivity.this,
									LTLBidDetailsActivity.class);
							intent.putExtra("status", tenderStatus);
						}
						intent.putExtra("goodsInfo", (Serializable) recordInfo);
						// Request code 500 is not checked in onActivityResult; any RESULT_OK reply
						// refreshes the list.
						startActivityForResult(intent, 500);
					}
				});

	}

	@Override
	protected void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("consign_customer_id", MCache.getUser().getId());

		if (traderType == 1) { // 查询零单货源的投标记录
			if (tenderStatus == 1) {
				// 我的在竞标中的零担货源
				GoodsManager.getInstance().getMyOnBiding(handler,
						MCache.getUser().getCompany_id(), page);
			} else if (tenderStatus == 2) {
				// 已中标
				GoodsManager.getInstance().getMySuccessBid(handler,
						MCache.getUser().getCompany_id(), page);
			} else {
				GoodsManager.getInstance().getMyFailedBid(handler,
						MCache.getUser().getCompany_id(), page);
			}
		}
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initModule so the receiver does not outlive the activity.
		unregisterReceiver(receiver);
	}

	/**
	 * Each status button stores its status before refreshing, so the query sent for the refresh
	 * uses the new value; clicks from any other view change nothing.
	 */
	private View.OnClickListener selectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rb_toubiaozhong) {
				tenderStatus = 1;
				pullRefresh.gotoRefresh(true);
			} else if (v.getId() == R.id.rb_yizhongbiao) {
				tenderStatus = 2;
				pullRefresh.gotoRefresh(true);
			} else if (v.getId() == R.id.rb_weizhongbiao) {
				tenderStatus = 3;
				pullRefresh.gotoRefresh(true);
			}
		}
	};

	// 更新视图
	@SuppressWarnings("unchecked")
	private void refreshView(Object obj) {
		List<Map<String, Object>> transactionsList = (List<Map<String, Object>>) obj;
		// Page 1 replaces the adapter data; page 2 or later appends, so pulling up from page 1 to
		// page 2 adds page 2's rows after page 1's.
		if (page > 1) {
			bidAdapter.getData().addAll(transactionsList);
		} else {
			bidAdapter.setData(transactionsList);
		}
		// Ends the refresh indicator whether the rows were replaced or appended.
		pullRefresh.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code matters, so any detail screen returning RESULT_OK reloads the
		// current status.
		switch (resultCode) {
		case Activity.RESULT_OK:
			pullRefresh.gotoRefresh(true);
			break;

		default:
			break;
		}
	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1: // 服务器请求错误
				ToastUtils.toastShort((String) msg.obj);
				// Stepping back keeps the next pull-up on the page that failed: a failure while
				// loading page 3 returns page to 2, so the next pull-up asks for page 3 again.
				// Page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				pullRefresh.onRefreshComplete();
				break;
			case 1:
				// Message 1 carries the text for a new progress dialog, and message 2 closes it
				// only if one is showing.
				progress = ViewTools.initPorgress(TabTouBiaoActivity.this,
						false, (String) msg.obj);
				progress.show();
				break;
			case 2:
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			case 1000: // 数据初始化
				// Message 1000 carries the row list that refreshView casts to a list of maps.
				refreshView(msg.obj);
				break;
			case 1001:
				// Message 1001 reloads the list for the current status.
				if (traderType == 1) {
					pullRefresh.gotoRefresh(true);
				}
				break;
			}
		}
	}
}
