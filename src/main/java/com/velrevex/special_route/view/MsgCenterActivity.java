/*
 * Shows the signed-in user's messages in a pull-to-refresh list and opens a screen for whichever
 * message is tapped. loadData asks GoodsManager for one page of messages, filtered by the cached
 * user's mobile phone number, and passes it MyHandler. The answer comes back through that handler
 * as coded messages: -1 for an error, 1 and 2 to show and hide a progress dialog, and 1000 for the
 * result list. The page field is shared between the refresh callbacks, loadData and refreshView. A
 * tap sends the message to a detail screen, a web view, or an activity class named in its link.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.model.MessageVO;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.MsgCenterAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterActivity extends BaseActivity {

	private MyHandler handler = null;
	private PullToRefreshListView pullRefresh;
	private ProgressDialog progress;
	private MsgCenterAdapter adapter;
	/**
	 * One-based page number sent with each request; pull-down resets it to 1, pull-up adds one,
	 * and refreshView reads it to choose between replacing and appending the list.
	 */
	private int page = 1; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_msg_center_layout);
	}

	@Override
	protected String getTAG() {
		return MsgCenterActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();
		backView.setVisibility(View.VISIBLE);
		backTitle.setVisibility(View.VISIBLE);
		this.actionbar_title.setText("消息中心");
		pullRefresh = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		adapter = new MsgCenterAdapter(this);
		pullRefresh.setAdapter(adapter);
	}

	@Override
	protected void addListener() {
		pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page = 1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				page++;
				loadData();
			}
		});
		pullRefresh.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The refreshable ListView counts its own header row in click positions, so one is
				// subtracted to reach the adapter index.
				MessageVO msg = (MessageVO) adapter.getItem(position-1);
				// A message with no link opens the detail screen with the whole MessageVO;
				// otherwise the trimmed link's prefix picks the target.
				if(StringUtils.isEmpty(msg.getLink())){
					Intent intent = new Intent(MsgCenterActivity.this,MessageDetailsActivity.class);
					intent.putExtra("msg", msg);
					startActivity(intent);
				}else{
					// Web links open in WebViewActivity under the message title, with its button
					// hidden.
					if(msg.getLink().trim().startsWith("http://") || msg.getLink().trim().startsWith("https://")){
						Intent intent = new Intent(MsgCenterActivity.this,WebViewActivity.class);
						intent.putExtra("title", msg.getTitle());
						intent.putExtra("link", msg.getLink());
						intent.putExtra("isShowButton", false);
						startActivity(intent);
					}else if(msg.getLink().trim().startsWith("com") || msg.getLink().trim().startsWith("com")){
						try {
							// A link such as a fully qualified activity class name is loaded by
							// reflection and becomes the explicit Intent target; a name that does
							// not resolve ends in the catch below, and nothing is started.
							Class cla = Class.forName(msg.getLink());
							Intent intent = new Intent(MsgCenterActivity.this,cla);
							if(msg.getType() == 0){
								// Type 0 params are one JSON object whose "goodsInfo" member is
								// itself an object, so a single typed parse yields the nested map.
								Map<String, Map<String, Object>> goodsMap = JSON.parseObject(msg.getParams(), new TypeReference<Map<String, Map<String, Object>>>(){});
								Map<String, Object> goodsInfo = goodsMap.get("goodsInfo");
								intent.putExtra("goodsInfo", (Serializable) goodsInfo);
							}else if(msg.getType() == 1){
								// Type 1 params are a flat string map, so "bid_info" holds JSON
								// text that needs a second parse, e.g.
								// {"status":"1","goods_id":"7","bid_info":"{\"price\":5}"} gives
								// the extras status "1", goods_id "7" and bidInfo {price=5}.
								Map<String, String> bidMap = JSON.parseObject(msg.getParams(), new TypeReference<Map<String, String>>(){});
								intent.putExtra("status", bidMap.get("status"));
								intent.putExtra("goods_id", bidMap.get("goods_id"));
								Map<String, Object> bidInfo = JSON.parseObject(bidMap.get("bid_info"), new TypeReference<Map<String, Object>>(){});
								intent.putExtra("bidInfo", (Serializable) bidInfo);
							}else if(msg.getType() == 2){
								// Type 2 follows the same two-step parse, with "goodsInfo" carried
								// as a JSON string next to a "type" value; any other type starts
								// the activity without extras.
								Map<String, String> goodsMap = JSON.parseObject(msg.getParams(), new TypeReference<Map<String, String>>(){});
								intent.putExtra("type", goodsMap.get("type"));
								Map<String,Object> goodsInfoMap = JSON.parseObject(goodsMap.get("goodsInfo"), new TypeReference<Map<String, Object>>(){});
								intent.putExtra("goodsInfo", (Serializable) goodsInfoMap);
							}
							startActivity(intent);
						} catch (ClassNotFoundException e) {
							LogUtils.e(e.getMessage(),e);
						}
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("receiver_name", MCache.getUser().getMobile_phone());
		
		// The last argument equals the code MyHandler treats as a result list, so the reply
		// arrives as case 1000.
		GoodsManager.getInstance().getMyMessages(handler, map, page, 1000);
	}

	private void refreshView(Object obj) {
		@SuppressWarnings("unchecked")
		List<MessageVO> goods = (List<MessageVO>) obj;
		
		// Later pages are added to the end of the adapter's current list; page 1 replaces it, so a
		// pull-down drops earlier pages.
		if( page > 1){
			adapter.getData().addAll(goods);
		}else{
			adapter.setData(goods);
		}
		
		// Ends the pull-to-refresh indicator once the data is in place; the error case does the
		// same so the indicator never stays open.
		this.pullRefresh.onRefreshComplete();
	}

	/**
	 * Inner, non-static handler, so each case can reach the activity's list, adapter and progress
	 * dialog directly.
	 */
	class MyHandler extends Handler {
    	
    	public MyHandler(){}
    	public MyHandler(Looper looper){
    		super(looper);
    	}
    	
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch(msg.what){
    			case -1:
    				ToastUtils.toastShort((String)msg.obj);
    				pullRefresh.onRefreshComplete();
    			break;
    			case 1:
    				// The progress dialog is rebuilt for each case 1, using the message text as
    				// its label; case 2 only cancels it if it is still showing.
    				progress = ViewTools.initPorgress(MsgCenterActivity.this, false, (String)msg.obj);
    				progress.show();
    			break;
    			case 2:
    				if(progress != null && progress.isShowing()){
    					progress.cancel();
    				}
    			break;
    			case 1000:
    				refreshView(msg.obj);
    			break;
    			default:
    			break;
    		}
    	}
    	
    }

}
