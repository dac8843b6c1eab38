/*
 * Runs the dispatch hall, which switches between an entry panel (linearlayout_center) and a route
 * list (linearlayout_source). The stored flag AppConfig.getIsMatchGoods decides which one loadData
 * shows. Tapping the entry panel sets the flag, registers push under the user's phone number and
 * loads routes. The publish panel clears the flag, shows the entry panel again and unregisters
 * push. Routes are requested from UserManager with the company id, and code 1000 on MyHandler
 * fills the adapter and records the count, which the add button passes to AddRouteActivity. Child
 * activities return 6000 to close this screen or RESULT_OK to refresh the list.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.manager.UserManager;
import com.velrevex.special_route.model.MyMatchGoodsRoute;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.MatchGoodsAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配货大厅
 */
public class TabMatchGoodsActivity extends BaseActivity{
	private MatchGoodsAdapter adapter;
	private PullToRefreshListView pullRefresh;
	private ProgressDialog progress;
	/**
	 * The entry panel, the route list panel and the publish panel, which the click listeners show
	 * and hide in turn.
	 */
	private LinearLayout linearlayout_center,linearlayout_source,lineaylayout_publish;
	/**
	 * Shared with the adapter and with UserManager.getRoutes, so replies from both arrive in
	 * handleMessage.
	 */
	public MyHandler handler=null;
	/**
	 * Updated on each code 1000 reply and passed to AddRouteActivity. It stays 0 until the first
	 * list arrives.
	 */
	private int myMatchGoodsRouteSize=0;//存储我的匹配的数量
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_good_source_layout);
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	@Override
	protected String getTAG() {
		return TabMatchGoodsActivity.class.getSimpleName();
	}
	@Override
	protected void initModule() {
		// Must exist before the adapter is built, because the adapter receives it below.
		handler=new MyHandler();
		backView.setVisibility(View.VISIBLE);
		//隐藏左边按钮
		actionbar_left_textButton.setVisibility(View.GONE);
		actionbar_right_textButton.setVisibility(View.VISIBLE);
		//设置右边按钮的文字
		actionbar_right_textButton.setText(getResources().getString(R.string.add));
		actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);
		actionbar_title.setText(getResources().getString(R.string.allocation_hall));
		pullRefresh=(PullToRefreshListView)findViewById(R.id.listview_refresh);
		linearlayout_source=(LinearLayout)findViewById(R.id.linearlayout_source);
		linearlayout_center=(LinearLayout)findViewById(R.id.linearlayout_center);
		lineaylayout_publish=(LinearLayout)findViewById(R.id.lineaylayout_publish);
		adapter=new MatchGoodsAdapter(this, handler);
		pullRefresh.setAdapter(adapter);
	}

	@Override
	protected void addListener() {
		// Only pull-down refresh is enabled, which matches the empty pull-up callback.
		pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				loadData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		pullRefresh.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The refresh list puts its header view at position 0, so the first route
						// is tapped at position 1 and read as item 0.
						MyMatchGoodsRoute route=adapter.getItem(position-1);
						adapter.notifyDataSetChanged();//刷新一下当前列表
						Intent in=new Intent(TabMatchGoodsActivity.this, LTLGoodsListActivity.class);
						in.putExtra("route", route);
						// onActivityResult switches on resultCode only, so request codes 505 and
						// 500 lead to the same handling.
						startActivityForResult(in, 505);
					}
				});
		//发布货源
		lineaylayout_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the stored flag makes later loadData calls show the entry panel instead
				// of requesting routes.
				AppConfig.setIsMatchGoods(false);
				//隐藏右边
				actionbar_right_textButton.setVisibility(View.GONE);
				//显示货源布告
				linearlayout_center.setVisibility(View.VISIBLE);
				//隐藏货源
				linearlayout_source.setVisibility(View.GONE);
				//销毁tpush通道
				unRegisterPush();
			}
		});
		//接单通道
		linearlayout_center.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//显示右边
				actionbar_right_textButton.setVisibility(View.VISIBLE);
				//隐藏货源布告
				linearlayout_center.setVisibility(View.GONE);
				//显示货源
				linearlayout_source.setVisibility(View.VISIBLE);
				// Set before loadData, because loadData reads this flag to decide whether to
				// request routes.
				AppConfig.setIsMatchGoods(true);//进入接单通道
				//开启tpush通道
				registerPush(MCache.getUser().getMobile_phone());
				//请求
				loadData();
			}
		});
		//右边按钮
		actionbar_right_textButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到添加路线界面
				Intent intent=new Intent(TabMatchGoodsActivity.this, AddRouteActivity.class);
				intent.putExtra("myMatchGoodsRouteSize", myMatchGoodsRouteSize);
				startActivityForResult(intent, 500);
			}
		});
		
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		// When the flag is true, the list panel is shown and routes are requested. When it is
		// false, only the entry panel is shown and no request is made.
		if(AppConfig.getIsMatchGoods()){
			linearlayout_center.setVisibility(View.GONE);
			linearlayout_source.setVisibility(View.VISIBLE);
			//请求网络
			Map<String,Object> map=new HashMap<String,Object>();
			// The request carries only the user's company_id.
			map.put("company_id", MCache.getUser().getCompany_id());
			UserManager.getInstance().getRoutes(handler,map);
		}
		else{
			linearlayout_center.setVisibility(View.VISIBLE);
			linearlayout_source.setVisibility(View.GONE);
		}
	}
	
	//handler 部分
	class MyHandler extends Handler {
		public MyHandler() {}
		public MyHandler(Looper L) {
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1://异常
				ToastUtils.toastShort((String)msg.obj);
				// Ends the refresh animation on errors as well as on success, so a failed pull
				// does not spin forever.
				pullRefresh.onRefreshComplete();
				break;
			case 1000://获取大厅数据
				List<MyMatchGoodsRoute> myMatchGoodsRoute=(List<MyMatchGoodsRoute>)msg.obj;
				// For example, a reply with 3 routes stores 3 here, and that value goes out the
				// next time the add button is tapped.
				myMatchGoodsRouteSize=myMatchGoodsRoute.size();//存储路线数据
				adapter.setData(myMatchGoodsRoute);
				pullRefresh.onRefreshComplete();
				break;
			case 1://显示提示框
				// A new dialog replaces the stored one each time, and code 2 cancels it only if it
				// is still showing.
				progress = ViewTools.initPorgress(TabMatchGoodsActivity.this, false,(String)msg.obj);
				progress.show();
				break;
			case 2://隐藏提示框
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			}
		}
	}
	private void registerPush(String account){
		XGPushManager.registerPush(this, account,new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + "," + "错误信息：" + msg);
            }
        });
	}
	private void unRegisterPush(){
		// Both callbacks only log, so a failed unregister leaves the entry panel shown anyway.
		XGPushManager.unregisterPush(this,new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注销成功，设备token为：" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注销失败，错误码：" + errCode + "," + "错误信息：" + msg);
            }
        });
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code from any child decides the action: 6000 closes this screen, and
		// RESULT_OK asks the list to refresh again. Other codes are ignored.
		switch(resultCode){
		case 6000://直接跳转到主界面
			finish();
			break;
		case RESULT_OK:
			pullRefresh.gotoRefresh(true);
			break;
		}
	}
	
}
