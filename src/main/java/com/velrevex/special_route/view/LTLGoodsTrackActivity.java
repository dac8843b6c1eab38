/*
 * Lists the tracking records of one truck within a time window and pages through them with
 * pull-down and pull-up gestures. It fills in BaseActivity's hooks: initModule reads the truck
 * number and the start and end times from the intent, initData starts a refresh, and loadData asks
 * GoodsManager for the current page. Replies come back through MyHandler, where code 1000 passes
 * the rows to refreshView. refreshView either replaces or appends them and keeps page in step with
 * what actually loaded.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.GoodsTrackAdapter;

import java.util.List;
import java.util.Map;

/**
 * 零担货物跟踪
 */
public class LTLGoodsTrackActivity extends BaseActivity {
	
	@ViewInject(R.id.tv_alert_info)
	private TextView tv_alert_info;
	
	// 货物车牌号
	private String truck_number = null;
	// 处理开始时间
	private String deal_start_time = null;
	// 处理结束时间
	private String deal_end_time = null;
	
	//列表
	private PullToRefreshListView pullRefresh;
	//适配器
	private GoodsTrackAdapter adapter;
	//进度条
	private ProgressDialog progress;
	//当前页码
	private int page = 1;
	
	/**
	 * Passed into every getGoodsTracks call so that the replies reach handleMessage.
	 */
	public MyHandler handler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_ltl_goods_track_layout);
	}

	@Override
	protected String getTAG() {
		return LTLGoodsTrackActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();
		actionbar_title.setText("货物跟踪");
		actionbar_right_textButton.setVisibility(View.GONE);
		actionbar_right_textButton.setText(
				getResources().getString(R.string.identification_info));
		actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);
		pullRefresh = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		truck_number = getIntent().getStringExtra("truck_number");
		deal_start_time = getIntent().getStringExtra("deal_start_time");
		deal_end_time = getIntent().getStringExtra("deal_end_time");
		adapter = new GoodsTrackAdapter(this);
		pullRefresh.setAdapter(adapter);
	}

	@Override
	protected void addListener() {
		//设置刷新模式
		pullRefresh.setMode(Mode.BOTH);
		//设置刷新事件
		pullRefresh.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				loadData();
			}
			
		});
		
		pullRefresh.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					}
				});
	}

	@Override
	protected void initData() {
		pullRefresh.gotoRefresh(true);
	}

	@Override
	protected void loadData() {
		// When there is no truck number, no request is made; the alert text says there are no
		// tracks and the spinner stops at once.
		if(truck_number != null && !truck_number.equals("")) {
			GoodsManager.getInstance().getGoodsTracks(
					handler, truck_number, deal_start_time, deal_end_time, page);
		} else {
			tv_alert_info.setText("暂无货物轨迹");
			pullRefresh.onRefreshComplete();
		}
	}
	
	/**
	 * 刷新视图
	 * @param trackInfo
	 */
	@SuppressWarnings("unchecked")
	private void refreshView(List<Map<String, Object>> trackInfo) {
		//根据是否有轨迹设置提示
		if(trackInfo.size() > 0 || (page > 1 && adapter.getCount() > 0)) {
			tv_alert_info.setText("货物轨迹");
		} else {
			tv_alert_info.setText("暂无货物轨迹");
		}
		if(page > 1) {
			adapter.getData().addAll(trackInfo);
			adapter.notifyDataSetChanged();
			// An empty later page undoes the pull-up's increment. For example, if page 3 returns
			// nothing, page goes back to 2 and the next pull-up asks for page 3 again.
			if(trackInfo.size() == 0) {
				page--;
			}
		} else {
			// Page 1 replaces everything, so a pull-down drops the rows that were appended from
			// later pages.
			adapter.setData(trackInfo);
		}
		pullRefresh.onRefreshComplete();
	}
	
	class MyHandler extends Handler {
		public MyHandler() {
			super();
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes: -1 carries an error message in obj, 1 and 2 open and close the progress
			// dialog, and 1000 carries the rows for refreshView.
			switch (msg.what) {
			case -1:
				ToastUtils.toastShort((String) msg.obj);
				break;
			case 1:
				progress = ViewTools.initPorgress(LTLGoodsTrackActivity.this, false, (String) msg.obj);
				progress.show();
				break;
			case 2:
				if(progress != null && progress.isShowing()) {
					progress.cancel();	
				}
				break;
			case 1000:
				refreshView((List<Map<String, Object>>) msg.obj);
				break;
			}
		}
	}
}
