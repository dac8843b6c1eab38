/*
 * Shows either the user's bids or the user's published goods in one pull-to-refresh list, switched
 * by two top tabs, each with its own status radio group. Tab and status clicks update traderType
 * and the status fields and ask the list to refresh; pulling down and pulling up call initData
 * with page reset or advanced. initData picks the GoodsManager query and gives it a fresh handler
 * tagged with the list type current at send time, so a reply that arrives after a tab switch is
 * dropped instead of filling the other list. Broadcasts for two actions reach the activity's own
 * handler and switch tabs through checkPublishGoods or checkMyBids.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.receiver.CheckGoodsOrBidsReceiver;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.LTLGoodsRecordAdapter;
import com.velrevex.special_route.view.adapter.MyBidRecordAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds two lists on one screen. Bids placed are traderType 1, with tenderStatus 1 in progress, 2
 * won, 3 lost. Goods published are traderType 2, with inviteTenderStatus 1 open, 2 dealt, 3
 * lapsed. Each list has its own adapter, and only one is attached at a time. Each instance keeps
 * its own page counter.
 */
public class TabTradeActivity extends Activity {
	@ViewInject(R.id.radio0)
	private RadioButton radio0;
	@ViewInject(R.id.radio1)
	private RadioButton radio1;

	// 投标相关按钮布局
	@ViewInject(R.id.rg_toubiao)
	private RadioGroup rg_toubiao;
	// 投标中
	@ViewInject(R.id.rb_toubiaozhong)
	private RadioButton rb_toubiaozhong;
	// 已中标
	@ViewInject(R.id.rb_yizhongbiao)
	private RadioButton rb_yizhongbiao;
	// 未中标
	@ViewInject(R.id.rb_weizhongbiao)
	private RadioButton rb_weizhongbiao;

	// 招标相关按钮布局
	@ViewInject(R.id.rg_zhaobiao)
	private RadioGroup rg_zhaobiao;
	// 招标中
	@ViewInject(R.id.rb_zhaobiaozhong)
	private RadioButton rb_zhaobiaozhong;
	// 已成交
	@ViewInject(R.id.rb_yichengjiao)
	private RadioButton rb_yichengjiao;
	// 已流标
	@ViewInject(R.id.rb_yiliubiao)
	private RadioButton rb_yiliubiao;

	// 页码
	private int page = 1;

	/**
	 * Action bar views looked up by id in initModule and hidden there, so this screen shows
	 * neither a back view nor a right text button.
	 */
	private LinearLayout backView;
	private TextView actionbar_right_textButton;

	// 适配器
	private LTLGoodsRecordAdapter adapter;
	// 拍卖报价记录适配器
	private MyBidRecordAdapter bidAdapter;

	/**
	 * One receiver is registered for both the check_publish_goods and check_my_bids actions and
	 * posts to the field handler.
	 */
	private CheckGoodsOrBidsReceiver checkReceiver;

	/**
	 * Field handler whose requestType stays 0; it serves the receiver, while each data request
	 * gets its own handler from initData.
	 */
	public MyHandler handler = null;
	private ProgressDialog progress;
	// 类型
	private int traderType = 1;
	// 投标状态
	private int tenderStatus = 1;

	// 招标状态
	private int inviteTenderStatus = 1;
	private PullToRefreshListView pullRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_list_layout);
		// Injection fills the @ViewInject fields, so it must run before initModule and addListener
		// use them.
		ViewUtils.inject(this);
		// initModule creates the list and both adapters before the first reply can reach
		// refreshView.
		initModule();
		// The first load uses the defaults: bids (traderType 1), in progress, page 1.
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
		// Unregistering the receiver once removes both action registrations made in addListener.
		if (checkReceiver != null) {
			unregisterReceiver(checkReceiver);
		}
	}

	private void initModule() {
		handler = new MyHandler();
		pullRefresh = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		backView = (LinearLayout) findViewById(R.id.backView);
		backView.setVisibility(View.GONE);
		actionbar_right_textButton = (TextView) findViewById(R.id.actionbar_right_textButton);
		actionbar_right_textButton.setVisibility(View.GONE);
		// Both adapters live for the whole activity; switching tabs reattaches one instead of
		// rebuilding it, so each keeps its rows.
		adapter = new LTLGoodsRecordAdapter(this, "trade");
		bidAdapter = new MyBidRecordAdapter(this);
		// The bid adapter is attached first to match the default traderType 1.
		pullRefresh.setAdapter(bidAdapter);
		checkReceiver = new CheckGoodsOrBidsReceiver(handler);
	}

	private void addListener() {
		// The same receiver instance gets two filters, one per action.
		registerReceiver(checkReceiver, new IntentFilter("check_publish_goods"));
		registerReceiver(checkReceiver, new IntentFilter("check_my_bids"));

		radio0.setOnClickListener(selectClickListener);
		radio1.setOnClickListener(selectClickListener);

		rb_toubiaozhong.setOnClickListener(selectClickListener);
		rb_yizhongbiao.setOnClickListener(selectClickListener);
		rb_weizhongbiao.setOnClickListener(selectClickListener);

		rb_zhaobiaozhong.setOnClickListener(selectClickListener);
		rb_yichengjiao.setOnClickListener(selectClickListener);
		rb_yiliubiao.setOnClickListener(selectClickListener);

		pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉刷新监听
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 makes refreshView replace the current adapter's data.
				page = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advanced before the request; a failed reply steps it back in the handler. page
				// is shared by both lists.
				page++;
				initData();
			}
		});

		// 设置列表item监听事件
		pullRefresh.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> recordInfo = null;
				Intent intent = null;
				// traderType chooses the adapter the row is read from; position minus 1 skips the
				// refresh header row.
				if (traderType == 1) {
					recordInfo = bidAdapter.getItem(position - 1);
					// 已中标状态跳转到零单运单详情页面
					if (tenderStatus == 2) {
						intent = new Intent(TabTradeActivity.this, LTLWayBillDetailsActivity.class);
						intent.putExtra("type", traderType);
					} else {
						intent = new Intent(TabTradeActivity.this, LTLBidDetailsActivity.class);
						intent.putExtra("status", tenderStatus);
					}
				} else {
					recordInfo = adapter.getItem(position - 1);
					// 已成交状态跳转到零单运单详情页面
					if (inviteTenderStatus == 2) {
						intent = new Intent(TabTradeActivity.this, LTLWayBillDetailsActivity.class);
						intent.putExtra("type", traderType);
					} else {
						intent = new Intent(TabTradeActivity.this, LTLTradeGoodsDetailsActivity.class);
						intent.putExtra("status", inviteTenderStatus);
					}
				}
				// Request code 500 is not checked on return; any RESULT_OK reply refreshes the
				// list.
				intent.putExtra("goodsInfo", (Serializable) recordInfo);
				startActivityForResult(intent, 500);
			}
		});
	}

	private void initData() {
		// The map is sent only with the published-goods query; the bid queries take the company id
		// and the page instead.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("consign_customer_id", MCache.getUser().getId());
		// A new handler per request, tagged with traderType at send time. Example: a bid query
		// goes out with requestType 1, then the user taps radio1 and traderType becomes 2; when
		// the bid rows arrive, case 1000 sees 1 != 2 and drops them.
		MyHandler requestHandler = new MyHandler();
		requestHandler.requestType = traderType;

		if (traderType == 1) { // 查询零单货源的投标记录
			if (tenderStatus == 1) {
				// 我的在竞标中的零担货源
				LogUtils.e("tenderStatus:" + tenderStatus);
				GoodsManager.getInstance().getMyOnBiding(requestHandler, MCache.getUser().getCompany_id(), page);
			} else if (tenderStatus == 2) {
				// 已中标
				GoodsManager.getInstance().getMySuccessBid(requestHandler, MCache.getUser().getCompany_id(), page);
			} else {
				// 未中标
				GoodsManager.getInstance().getMyFailedBid(requestHandler, MCache.getUser().getCompany_id(), page);
			}
		} else {
			// The published-goods query filters by inviteTenderStatus through the map rather than
			// by a separate method.
			map.put("status", inviteTenderStatus);
			GoodsManager.getInstance().getMyLTLGoods(requestHandler, map, page);
		}
	}

	private View.OnClickListener selectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tab clicks restyle both tabs, show the matching status group, set traderType and
			// reattach that list's adapter before refreshing. The status fields are not reset, so
			// returning to a tab reloads its previous filter.
			if (v.getId() == R.id.radio0) {
				radio0.setBackgroundResource(R.mipmap.tab_left_press);
				radio0.setTextColor(getResources().getColor(R.color.title_blue));
				radio1.setBackgroundResource(R.mipmap.tab_right_normal);
				radio1.setTextColor(getResources().getColor(R.color.text_color_white));
				rg_toubiao.setVisibility(View.VISIBLE);
				rg_zhaobiao.setVisibility(View.GONE);
				traderType = 1;
				pullRefresh.setAdapter(bidAdapter);
				pullRefresh.gotoRefresh(true);
			} else if (v.getId() == R.id.radio1) {
				radio0.setBackgroundResource(R.mipmap.tab_left_normal);
				radio0.setTextColor(getResources().getColor(R.color.text_color_white));
				radio1.setBackgroundResource(R.mipmap.tab_right_press);
				radio1.setTextColor(getResources().getColor(R.color.title_blue));
				rg_zhaobiao.setVisibility(View.VISIBLE);
				rg_toubiao.setVisibility(View.GONE);
				traderType = 2;
				pullRefresh.setAdapter(adapter);
				pullRefresh.gotoRefresh(true);
			} else if (v.getId() == R.id.rb_toubiaozhong) {
				// Status buttons change only the filter of the visible list and then refresh it.
				tenderStatus = 1;
				pullRefresh.gotoRefresh(true);
			} else if (v.getId() == R.id.rb_yizhongbiao) {
				tenderStatus = 2;
				pullRefresh.gotoRefresh(true);
			} else if (v.getId() == R.id.rb_weizhongbiao) {
				tenderStatus = 3;
				pullRefresh.gotoRefresh(true);
			} else if (v.getId() == R.id.rb_zhaobiaozhong) {
				inviteTenderStatus = 1;
				pullRefresh.gotoRefresh(true);
			} else if (v.getId() == R.id.rb_yichengjiao) {
				inviteTenderStatus = 2;
				pullRefresh.gotoRefresh(true);
			} else if (v.getId() == R.id.rb_yiliubiao) {
				inviteTenderStatus = 3;
				pullRefresh.gotoRefresh(true);
			}
		}
	};

	// 更新视图
	@SuppressWarnings("unchecked")
	private void refreshView(Object obj) {
		// page decides between replacing and appending, and traderType decides which adapter
		// receives the rows: page 1 replaces, page 2 or later appends.
		List<Map<String, Object>> tradersList = (List<Map<String, Object>>) obj;
		if (page > 1) {
			if (traderType == 1) {
				bidAdapter.getData().addAll(tradersList);
			} else {
				adapter.getData().addAll(tradersList);
			}

		} else {
			if (traderType == 1) {
				bidAdapter.setData(tradersList);
			} else {
				adapter.setData(tradersList);
			}
		}
		// Ends the refresh indicator in every branch.
		pullRefresh.onRefreshComplete();
	}

	/**
	 * 切换到招标列表（招标中）并刷新
	 */
	private void checkPublishGoods() {
		// Switches to the goods tab much like a radio1 tap, using the orange text color.
		// setChecked does not fire the click listener, so inviteTenderStatus is reset to 1 here
		// directly.
		radio0.setBackgroundResource(R.mipmap.tab_left_normal);
		radio0.setTextColor(getResources().getColor(R.color.text_color_white));
		radio1.setBackgroundResource(R.mipmap.tab_right_press);
		radio1.setTextColor(getResources().getColor(R.color.orange));
		rg_zhaobiao.setVisibility(View.VISIBLE);
		rg_toubiao.setVisibility(View.GONE);
		traderType = 2;
		pullRefresh.setAdapter(adapter);
		rb_zhaobiaozhong.setChecked(true);
		inviteTenderStatus = 1;
		pullRefresh.gotoRefresh(true);
	}

	/**
	 * 切换到投标列表（投标中）并刷新
	 */
	private void checkMyBids() {
		// Switches to the bids tab much like a radio0 tap, using the orange text color. setChecked
		// does not fire the click listener, so tenderStatus is reset to 1 here directly.
		radio0.setBackgroundResource(R.mipmap.tab_left_press);
		radio0.setTextColor(getResources().getColor(R.color.orange));
		radio1.setBackgroundResource(R.mipmap.tab_right_normal);
		radio1.setTextColor(getResources().getColor(R.color.text_color_white));
		rg_toubiao.setVisibility(View.VISIBLE);
		rg_zhaobiao.setVisibility(View.GONE);
		traderType = 1;
		pullRefresh.setAdapter(bidAdapter);
		rb_toubiaozhong.setChecked(true);
		tenderStatus = 1;
		pullRefresh.gotoRefresh(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code matters; RESULT_OK from any detail screen reloads the current list
		// and status.
		switch (resultCode) {
		case Activity.RESULT_OK:
			pullRefresh.gotoRefresh(true);
			break;

		default:
			break;
		}
	}

	class MyHandler extends Handler {
		/**
		 * Stays 0 on the field handler, so its 1000 messages always pass the filter; initData sets
		 * 1 or 2 on the handlers it creates.
		 */
		int requestType = 0;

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
				// A failure while loading page 3 returns page to 2, so the next pull-up asks for
				// page 3 again; page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				pullRefresh.onRefreshComplete();
				break;
			case 1:
				// Message 1 replaces the kept dialog with one showing the message text; message 2
				// closes it only if it is showing.
				progress = ViewTools.initPorgress(TabTradeActivity.this, false, (String) msg.obj);
				progress.show();
				break;
			case 2:
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			case 1000: // 数据初始化
				// Rows are applied only from the field handler or from a request made for the list
				// currently shown.
				if (requestType == 0 || requestType == traderType) {
					refreshView(msg.obj);
				}
				break;
			case 1001:
				// Message 1001 reloads only while the bids tab is active; on the goods tab it is
				// ignored.
				if (traderType == 1) {
					pullRefresh.gotoRefresh(true);
				}
				break;
			case 6000:
				// Messages 6000 and 7000 switch to the goods tab or the bids tab, each reset to
				// its first status and refreshed.
				checkPublishGoods();
				break;
			case 7000:
				checkMyBids();
				break;
			}
		}
	}
}
