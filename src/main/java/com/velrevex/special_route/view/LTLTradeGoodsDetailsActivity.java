/*
 * Shows one less-than-truckload goods listing with its paged, sortable list of bids, and lets the
 * owner act on that listing. The goods map arrives in the launching intent, and its id drives a
 * details fetch through GoodsManager. That reply comes back as message 1000 on MyHandler, fills
 * the header views and replaces the stored map; only then are bids requested, which return as
 * message 1010. The fields page and orderBy are shared by the pull gestures, the sort buttons and
 * loadBidData, so each bid request reads whatever they hold at that moment. The status extra
 * decides which action menu the title-bar button opens, and a child screen or reply that reports
 * success closes this screen with RESULT_OK.
 */
package com.velrevex.special_route.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.DateTimeUtil;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.BidRecordAdapter;
import com.velrevex.special_route.view.widget.ButtonPopupWindow;
import com.velrevex.special_route.view.widget.ZhaoBiaoZhongButtonPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 零担货源详情及投标记录界面
 *
 */
public class LTLTradeGoodsDetailsActivity extends BaseActivity {

	@ViewInject(R.id.ll_weight)
	private LinearLayout ll_weight;
	@ViewInject(R.id.ll_volume)
	private LinearLayout ll_volume;

	@ViewInject(R.id.rb_zuixin)
	private RadioButton rb_zuixin;
	@ViewInject(R.id.rb_zuijin)
	private RadioButton rb_zuijin;
	@ViewInject(R.id.rb_zuidi)
	private RadioButton rb_zuidi;
	@ViewInject(R.id.rb_zuikuai)
	private RadioButton rb_zuikuai;
	/**
	 * Sort key sent with each bid request; it starts at the newest-first key and is changed only
	 * by the four sort radio buttons.
	 */
	private String orderBy = "create_time";
	
	/**
	 * Starts as the map from the launching intent and is swapped for the fetched details map in
	 * refreshView; requests and menu actions read its "id" entry.
	 */
	private Map<String,Object> goodsInfo = null;

	@ViewInject(R.id.rg_toubiao)
	private RadioGroup rg_toubiao;

	@ViewInject(R.id.tv_goods_name)
	private TextView tv_goods_name;

	@ViewInject(R.id.tv_start_area)
	private TextView tv_start_area;
	@ViewInject(R.id.tv_end_area)
	private TextView tv_end_area;
	@ViewInject(R.id.tv_number)
	private TextView tv_number;
	@ViewInject(R.id.tv_weight)
	private TextView tv_weight;
	@ViewInject(R.id.tv_volume)
	private TextView tv_volume;
	@ViewInject(R.id.tv_contact_man)
	private TextView tv_contact_man;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_publish_time)
	private TextView tv_publish_time;
	@ViewInject(R.id.tv_picking_way)
	private TextView tv_picking_way;
	@ViewInject(R.id.tv_remark)
	private TextView tv_remark;

	@ViewInject(R.id.ll_goods_info)
	private LinearLayout ll_goods_info;
	@ViewInject(R.id.ll_bid_info_alert)
	private LinearLayout ll_bid_info_alert;
	@ViewInject(R.id.tv_bid_info_alert)
	private TextView tv_bid_info_alert;
	@ViewInject(R.id.iv_goods_image)
	private ImageView iv_goods_image;
	
	@ViewInject(R.id.down_arrows)
	private ImageView tv_show_hide;
	/**
	 * True while the goods info panel is shown; the arrow click flips it, and refreshBidView sets
	 * it back to true when there are no bids.
	 */
	private boolean is_hide = true;
	
	/**
	 * Listing state from the intent, defaulting to 1; only 1 and 3 get the title-bar menu, and the
	 * value is also forwarded to the bid details screen.
	 */
	private int status = 1;
	
	private PullToRefreshListView pullRefresh;
	/**
	 * One-based page of bids; pull-down resets it to 1, pull-up advances it, and refreshBidView
	 * uses it to choose between replacing and appending rows.
	 */
	private int page = 1;
	private BidRecordAdapter adapter;
	/**
	 * Created in initModule, so it must exist before loadData or any GoodsManager call that is
	 * handed it.
	 */
	public MyHandler handler = null;
	
	/**
	 * Set only by message 1 and cancelled by message 2, so a 2 with no earlier 1 does nothing.
	 */
	private ProgressDialog progress;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_ltl_trade_goods_details_layout);
	}

	@Override
	protected String getTAG() {
		return LTLTradeGoodsDetailsActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		// A Handler built with no arguments binds to the current thread's Looper, so manager
		// replies are processed on the thread that created this activity's views.
		handler = new MyHandler();
		pullRefresh = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		actionbar_title.setText(getResources().getString(R.string.goods_details));
		
		status = getIntent().getIntExtra("status",1);
		if(status == 1 || status == 3){
			actionbar_right_textButton.setVisibility(View.VISIBLE);
			actionbar_right_textButton.setText("更多操作");
		}else{
			actionbar_right_textButton.setVisibility(View.GONE);
			actionbar_right_textButton.setText("更多操作");
		}
		actionbar_right_textButton
				.setBackgroundResource(R.drawable.delete_goods);
		
		// The adapter receives the goods' coordinates read from the intent map, before any fetch;
		// null is passed when either key is missing.
		goodsInfo = (Map<String, Object>) getIntent().getSerializableExtra("goodsInfo");
		String longitude = StringUtils.getString(goodsInfo, "longitude", null);
		String latitude = StringUtils.getString(goodsInfo, "latitude", null);

		adapter = new BidRecordAdapter(this,longitude,latitude);
		pullRefresh.setAdapter(adapter);
	}

	@Override
	protected void addListener() {
		rb_zuixin.setOnClickListener(selectClickListener);	
		rb_zuijin.setOnClickListener(selectClickListener);	
		rb_zuidi.setOnClickListener(selectClickListener);	
		rb_zuikuai.setOnClickListener(selectClickListener);	
		
		pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						// Restarting at page 1 makes refreshBidView replace the adapter data
						// instead of appending to it.
						page = 1;
						loadBidData();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// Asks for the following page; for example, after page 2 it requests page
						// 3 and the result is appended.
						page++;
						loadBidData();
						
					}

				});

		pullRefresh.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
							// The list position runs one ahead of the adapter index, so tapping
							// the first bid (position 1) reads item 0. The details screen uses
							// request code 600, and a RESULT_OK from it ends this screen too.
							Map<String,Object> recordInfo = adapter.getItem(position-1);
							Intent intent = new Intent(LTLTradeGoodsDetailsActivity.this,LTLBidDetailsFromGoodsActivity.class);
							intent.putExtra("status",status);
							intent.putExtra("goods_id",goodsInfo.get("id").toString());
							intent.putExtra("bidInfo",(Serializable)recordInfo);
							startActivityForResult(intent, 600);
					}
				});
		
		tv_show_hide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When is_hide is true the panel is currently visible, so this branch hides it and
				// switches to the down arrow.
				if(is_hide){
					ll_goods_info.setVisibility(View.GONE);
					tv_show_hide.setBackgroundResource(R.mipmap.arrow_down);
					is_hide  = false;
				}else{
					ll_goods_info.setVisibility(View.VISIBLE);
					tv_show_hide.setBackgroundResource(R.mipmap.arrow_up);
					is_hide  = true;
				}
			}
		});
		
		iv_goods_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preview opens only once refreshView has stored a non-empty image path, which
				// is passed as a one-item list.
				if(!StringUtils.isEmpty(goods_image)){
					Intent intent = new Intent(LTLTradeGoodsDetailsActivity.this, MultiImagePreviewActivity.class);
					intent.putExtra("from", 102);
					ArrayList<String> imageList = new ArrayList<>();
					imageList.add(goods_image);
					intent.putStringArrayListExtra("image_file_path_list", imageList);
					intent.putExtra("isMyPhoto", "myPhoto");
					startActivity(intent);
				}
			}
		});
	}

	private ZhaoBiaoZhongButtonPopupWindow zbzMenuWindow;
	private ButtonPopupWindow menuWindow;
	@OnClick(R.id.actionbar_right_textButton)
	private void rightTextButton(View v) {
		// Status 1 opens the menu that re-searches or cancels, and status 3 the one that
		// republishes or deletes; any other status opens nothing, matching the hidden button.
		if(status == 1){
			zbzMenuWindow = new  ZhaoBiaoZhongButtonPopupWindow(this, zbzItemsOnClick);
			zbzMenuWindow.showAtLocation((View) findViewById(R.id.ll_goods_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else if(status == 3){
			menuWindow = new  ButtonPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation((View) findViewById(R.id.ll_goods_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		
	}
	
	
	private View.OnClickListener selectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each sort button stores its key and then asks the list to refresh, so the next bid
			// request carries the new order.
			if(v.getId() == R.id.rb_zuixin){
				orderBy = "create_time";
				pullRefresh.gotoRefresh(true);
			}else if(v.getId() == R.id.rb_zuijin){
				orderBy = "distance";
				pullRefresh.gotoRefresh(true);
			}else if(v.getId() == R.id.rb_zuidi){
				orderBy = "bid_price";
				pullRefresh.gotoRefresh(true);
			}else if(v.getId() == R.id.rb_zuikuai){
				orderBy = "expect_arrive_date";
				pullRefresh.gotoRefresh(true);
			}
			
		}
	}; 
	
	
	// 为弹出窗口实现监听类
	private View.OnClickListener zbzItemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before the choice is handled, so it closes even when the
			// clicked id matches no case.
			zbzMenuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_republish_goods:				
				// Re-search hands the goods location, destination and id to SearchCarLocActivity
				// and does not wait for a result.
				Intent intent = new Intent(LTLTradeGoodsDetailsActivity.this,SearchCarLocActivity.class);
				intent.putExtra("longitude",StringUtils.getString(goodsInfo, "longitude", ""));
				intent.putExtra("latitude",StringUtils.getString(goodsInfo, "latitude", ""));
				intent.putExtra("end_area",StringUtils.getString(goodsInfo, "end_area", ""));
				intent.putExtra("goods_id",StringUtils.getString(goodsInfo, "id", ""));
				intent.putExtra("from", "zbz");
				startActivity(intent);
				break;
			case R.id.btn_delete_goods:
				// Cancellation runs only from the positive button; back and outside touches are
				// disabled, so one of the two buttons must be pressed. The manager's reply goes to
				// MyHandler.
				AlertDialog alert = new AlertDialog.Builder(LTLTradeGoodsDetailsActivity.this).setMessage("确定取消本次招标！")
						   .setTitle("取消招标").setNegativeButton("再考虑下", new DialogInterface.OnClickListener() {  
				                @Override  
				                public void onClick(DialogInterface dialog, int which) {  
				                	dialog.dismiss();
						}  
				        }).setPositiveButton("确认取消", new DialogInterface.OnClickListener() {  
	                @Override  
	                public void onClick(DialogInterface dialog, int which) {  
	                	GoodsManager.getInstance().giveUpLTLGoods(handler,goodsInfo.get("id").toString());
			}})  
				        .create();  
				alert.setCanceledOnTouchOutside(false);
				alert.setCancelable(false);
				alert.show();	
				break;
			}
		}
	};
	
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_republish_goods:				
				// The "ltl" key is written into the stored map itself before it is sent to the
				// publish screen with request code 500, so goodsInfo keeps that key afterwards.
				Intent in = new Intent(LTLTradeGoodsDetailsActivity.this,PublishGoodsActivity.class);
				goodsInfo.put("transport_type", "ltl");
				in.putExtra("goodsInfo", (Serializable) goodsInfo);
				startActivityForResult(in, 500);
				break;
			case R.id.btn_delete_goods:
				// Same confirmation pattern as cancelling, but the positive button calls
				// deleteGoods instead.
				AlertDialog alert = new AlertDialog.Builder(LTLTradeGoodsDetailsActivity.this).setMessage("撤销后本次招标记录将被清除，您确定撤销本次招标？")
						   .setTitle("撤销招标").setNegativeButton("再考虑下", new DialogInterface.OnClickListener() {  
				                @Override  
				                public void onClick(DialogInterface dialog, int which) {  
				                	dialog.dismiss();
						}  
				        }).setPositiveButton("确认撤销", new DialogInterface.OnClickListener() {  
	                @Override  
	                public void onClick(DialogInterface dialog, int which) {  
	                	GoodsManager.getInstance().deleteGoods(handler,goodsInfo.get("id").toString());
			}})  
				        .create();  
				alert.setCanceledOnTouchOutside(false);
				alert.setCancelable(false);
				alert.show();
				break;
			}
		}
	};
	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		// Without a goods map in the intent nothing is fetched, and the bid list is never
		// requested either, since that follows the details reply.
		if(goodsInfo != null){
			GoodsManager.getInstance().getLTLGoodsByID(handler,goodsInfo.get("id").toString());
		}
	}
	
	protected void loadBidData() {
		// Reads the current orderBy and page at call time, so callers set those fields first.
		GoodsManager.getInstance().getBidsByGoodsID(handler,goodsInfo.get("id").toString(),orderBy,page);
	}

	private String goods_image = "";
	private void refreshView(Map<String, Object> goodsInfo) {
		tv_goods_name.setText(StringUtils.getString(goodsInfo, "name", ""));
		String start_area_code = StringUtils.getString(goodsInfo, "start_area", "");
		tv_start_area.setText(CommonManager.getInstance().getArea(start_area_code).getName());
		String end_area_code = StringUtils.getString(goodsInfo, "end_area", "");
		tv_end_area.setText(CommonManager.getInstance().getArea(end_area_code).getName());
		// Expects update_time to be present; it is shown in the yyyy-MM-dd HH:mm format.
		tv_publish_time.setText(DateTimeUtil.getFormatDateTime("yyyy-MM-dd HH:mm", goodsInfo.get("update_time").toString()));
		// The weight row shows only when a value exists and is not the exact string "0.00"; for
		// example "12.50" displays as "12.50吨", while "0" would display as "0吨".
		if(goodsInfo.get("weight") != null && !goodsInfo.get("weight").toString().equals("0.00")){
			ll_weight.setVisibility(View.VISIBLE);
			tv_weight.setText(goodsInfo.get("weight").toString() + "吨");
		}else{
			ll_weight.setVisibility(View.GONE);
		}
		if(goodsInfo.get("volume") != null && !goodsInfo.get("volume").toString().equals("0.00")){
			ll_volume.setVisibility(View.VISIBLE);
			tv_volume.setText(goodsInfo.get("volume").toString() + "立方米");
		}else{
			ll_volume.setVisibility(View.GONE);
		}
		tv_number.setText(StringUtils.getString(goodsInfo, "number", ""));
		tv_picking_way.setText(StringUtils.getString(goodsInfo, "picking_way", ""));
		tv_contact_man.setText(StringUtils.getString(goodsInfo, "contact_man", ""));
		tv_phone.setText(StringUtils.getString(goodsInfo, "phone", ""));
		// This reads the fetched map passed in, not this.goodsInfo, which is replaced below.
		goods_image = StringUtils.getString(goodsInfo,"goods_image","");
		if(StringUtils.notEmpty(goods_image)){
			MyBitmapUtils.getGoodsImageBitmap(this).display(iv_goods_image, String.valueOf(goods_image));
		}
		
		// Later ids and intent extras come from the fetched details from here on, and bids are
		// requested only after this, so each bid load follows a details load.
		this.goodsInfo = goodsInfo;
		loadBidData();
	}

	private void refreshBidView(Object obj) {
		// The message object is cast without checks; a page above 1 is appended to the adapter's
		// current list, and page 1 replaces it.
		List<Map<String, Object>> transactionsList = (List<Map<String, Object>>) obj;
		
		if(page > 1){
			adapter.getData().addAll(transactionsList);
		}else{
			adapter.setData(transactionsList);
		}
		
		// The total in the adapter is checked, not the new page, so an empty later page keeps
		// earlier rows shown. With no rows at all, the panel is forced open, the arrow and flag
		// are reset, the no-bid alert is shown and the sort buttons are hidden.
		if(adapter.getData().size() > 0){
			ll_bid_info_alert.setVisibility(View.GONE);
			rg_toubiao.setVisibility(View.VISIBLE);
		}else{
			ll_goods_info.setVisibility(View.VISIBLE);
			tv_show_hide.setBackgroundResource(R.mipmap.arrow_up);
			is_hide  = true;
			ll_bid_info_alert.setVisibility(View.VISIBLE);
			rg_toubiao.setVisibility(View.GONE);
		}

		// Ends the refresh indicator for both pull directions.
		pullRefresh.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so a RESULT_OK from either request 600 or 500 is passed up
		// and this screen closes.
		switch (resultCode) {
		case RESULT_OK:
			setResult(RESULT_OK);
			finish();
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

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes: -1 toasts the text, 1 shows a progress dialog with the text, 2 closes it,
			// 1000 carries the goods map, 1010 the bid list, and 1020 closes the screen with
			// RESULT_OK; other codes are ignored.
			switch (msg.what) {
			case -1:
				ToastUtils.toastShort((String) msg.obj);
				break;
			case 1:
				progress = ViewTools.initPorgress(LTLTradeGoodsDetailsActivity.this, false,
						(String) msg.obj);
				progress.show();
				break;
			case 2:
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			case 1000:
				refreshView((Map<String, Object>) msg.obj);
				break;
			case 1010:
				refreshBidView(msg.obj);
				break;
			case 1020:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}

	}
}
