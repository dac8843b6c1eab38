/*
 * Shows the goods that match one saved LTL route and lets the user delete that route. onCreate
 * sets up the views, fetches page one, then attaches the listeners. Every request goes through a
 * manager singleton with the shared MyHandler, and the handler's message codes drive the progress
 * dialog, the error toasts, the list contents and the exit after a deletion. Results that come
 * back from the details screen are passed on to this screen's own caller.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.manager.UserManager;
import com.velrevex.special_route.model.MyMatchGoodsRoute;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.LTLGoodsListAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的零担货源列表
 */
public class LTLGoodsListActivity extends Activity {

	// 返回按钮
	private LinearLayout backView;
	// 右侧删除路线按钮
	private TextView actionbar_right_textButton;
	// 主视图列表控件
	private PullToRefreshListView pullRefresh;
	// 适配器
	private LTLGoodsListAdapter adapter;
	// 当前路线信息
	private MyMatchGoodsRoute route = null;
	
	// 进度条
	private ProgressDialog progress;
	
	/**
	 * Created in initModule on the main thread and passed to every GoodsManager and UserManager
	 * call, so each request's outcome is handled in handleMessage on that thread.
	 */
	public MyHandler handler = null;
	
	// 当前页码
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list_layout);
		ViewUtils.inject(this);
		// initModule has to run before initData, because loadData needs both the handler and the
		// route read from the intent.
		initModule();
		initData();
		addListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 初始化模块
	 */
	private void initModule() {
		handler = new MyHandler();
		pullRefresh = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		backView = (LinearLayout) findViewById(R.id.backView);
		actionbar_right_textButton = (TextView) findViewById(R.id.actionbar_right_textButton);
		actionbar_right_textButton.setVisibility(View.VISIBLE);
		actionbar_right_textButton.setText("删除路线");
		actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);
		// 获取传递过来的路线
		route = (MyMatchGoodsRoute) getIntent().getSerializableExtra("route");
		adapter = new LTLGoodsListAdapter(this);
		pullRefresh.setAdapter(adapter);
	}
	
	/**
	 * 添加监听
	 */
	private void addListener() {
		//设置刷新模式
		pullRefresh.setMode(Mode.PULL_FROM_START);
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
		
		//返回按钮
		backView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		pullRefresh.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// One is subtracted from the clicked list position before reading the
						// adapter, so list position 1 maps to adapter item 0.
						Map<String, Object> goodsInfo = (Map<String, Object>) adapter.getItem(position - 1);
						adapter.notifyDataSetChanged();
						
						Intent in = new Intent(LTLGoodsListActivity.this, LTLGoodsDetailsActivity.class);
						in.putExtra("goodsInfo", (Serializable) goodsInfo);
						// Request code 3000; onActivityResult ignores the request code and looks
						// only at the result code.
						startActivityForResult(in, 3000);
					}
		});
		
		actionbar_right_textButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog alert = new AlertDialog.Builder(LTLGoodsListActivity.this)
				.setMessage("确认删除该条路线？")
				.setTitle("确认删除")
				.setPositiveButton("确认删除",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								// The outcome comes back on handler, and success arrives as code
								// 1010, which closes this screen with RESULT_OK.
								UserManager.getInstance().deleteRoute(handler, route.getId());
							}
						})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
									}
								}).create();
				// 设置点击外部不产生相应
				alert.setCanceledOnTouchOutside(false);
				// 设置不可取消
				alert.setCancelable(false);
				alert.show();
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		loadData();
	}
	
	/**
	 * 加载货源数据
	 */
	private void loadData() {
		// Filters by the route's start and end areas, the cached user's company id and a fixed
		// status of "1"; the page number is passed as a separate argument.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("start_area", route.getStart_area());
		map.put("end_area", route.getEnd_area());
		map.put("company_id", MCache.getUser().getCompany_id());
		map.put("status", "1");
		GoodsManager.getInstance().getMyLTLGoods(handler, map, page);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result codes 6000 and RESULT_OK are handled. Each is passed on unchanged to this
		// screen's caller and the screen closes, so an action taken on the details screen reaches
		// the page that opened this list. Any other result leaves the list open as it was.
		switch (resultCode) {
		case 6000:
			setResult(6000);
			finish();
			break;
		case RESULT_OK:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
	
	/**
	 * 消息处理
	 */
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
			// Codes: -1 carries an error text and stops the refresh spinner, 1 opens a progress
			// dialog with the text in obj, 2 closes that dialog if it is showing, 1000 carries the
			// list of goods maps, and 1010 reports a deleted route.
			switch (msg.what) {
			case -1:
				ToastUtils.toastShort((String) msg.obj);
				pullRefresh.onRefreshComplete();
				break;
			case 1:
				progress = ViewTools.initPorgress(LTLGoodsListActivity.this, false, (String) msg.obj);
				progress.show();
				break;
			case 2:
				if(progress != null && progress.isShowing()) {
					progress.cancel();	
				}
				break;
				case 1000:
				// The received list replaces the adapter's data outright, whatever page was
				// requested.
				adapter.setData((List<Map<String, Object>>) msg.obj);
				pullRefresh.onRefreshComplete();
				break;
				// 删除路线成功,退出
				case 1010:
					setResult(RESULT_OK);
					finish();
					break;
				}
		}
	}
}
