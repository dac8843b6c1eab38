/*
 * Collects a waybill for one goods record and a chosen bid: pickup method, four payment amounts,
 * delivery method, costs, addresses and a remark. initModule reads goods_id and bid_info from the
 * launching Intent and creates the handler, and loadData then asks GoodsManager for the goods by
 * that id, with the reply reaching refreshView through MyHandler. Six text watchers keep the total
 * up to date through getTotalCost. The confirm button validates the form and packs it into a map
 * that is sent to CheckLTLDealDetailsActivity with bid_info. When a started screen returns result
 * code 5000, this one finishes with RESULT_OK.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class DoneDealActivity extends BaseActivity {

	/**
	 * Bid map taken from the "bid_info" extra; its "id" entry becomes "bid_id" in the bill map,
	 * and the whole map is forwarded on confirm.
	 */
	private Map<String,Object>  bid_info = null;
	/**
	 * Used both to fetch the goods in loadData and as the "id" entry of the bill map, so it must
	 * be set by initModule before loadData runs.
	 */
	private String goods_id = null;
	//提货方式
	@ViewInject(R.id.tv_picking_way)
	private TextView tv_picking_way;
	@ViewInject(R.id.ll_picking_cost)
	private LinearLayout ll_picking_cost;
	@ViewInject(R.id.v_picking_cost)
	private View v_picking_cost;
	@ViewInject(R.id.et_picking_cost)
	private EditText et_picking_cost;
	@ViewInject(R.id.ll_start_area_detail)
	private LinearLayout ll_start_area_detail;
	@ViewInject(R.id.v_start_area_detail)
	private View v_start_area_detail;
	@ViewInject(R.id.tv_start_area_detail)
	private TextView tv_start_area_detail;

	//付款方式
	@ViewInject(R.id.et_current_payment)
	private EditText et_current_payment;
	@ViewInject(R.id.et_arrive_payment)
	private EditText et_arrive_payment;
	@ViewInject(R.id.et_back_payment)
	private EditText et_back_payment;
	@ViewInject(R.id.et_arrearage_payment)
	private EditText et_arrearage_payment;

	//送货方式
	@ViewInject(R.id.tv_transit_way)
	private TextView tv_transit_way;
	@ViewInject(R.id.ll_transit_cost)
	private LinearLayout ll_transit_cost;
	@ViewInject(R.id.v_transit_cost)
	private View v_transit_cost;
	@ViewInject(R.id.et_transit_cost)
	private EditText et_transit_cost;
	@ViewInject(R.id.ll_end_area_detail)
	private LinearLayout ll_end_area_detail;
	@ViewInject(R.id.v_end_area_detail)
	private View v_end_area_detail;
	@ViewInject(R.id.tv_end_area_detail)
	private TextView tv_end_area_detail;

	@ViewInject(R.id.et_remark)
	private EditText et_remark;
	@ViewInject(R.id.tv_total_cost)
	private TextView tv_total_cost;

	/**
	 * The no-argument MyHandler constructor binds to the looper of the thread that creates it, so
	 * UI updates in handleMessage run on that thread.
	 */
	private MyHandler handler = null;
	/**
	 * Replaced by a new dialog on each message with what 1 and cancelled on what 2.
	 */
	private ProgressDialog progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_done_deal_layout);
	}

	@Override
	protected String getTAG() {
		return DoneDealActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();
		actionbar_title.setText("做运单");
		// getSerializableExtra returns null when the extra is absent; the unchecked cast assumes
		// the sender stored a Map.
		bid_info = (Map<String, Object>)getIntent().getSerializableExtra("bid_info");
		goods_id = getIntent().getStringExtra("goods_id");
	}

	@Override
	protected void addListener() {
		//提货方式
		tv_picking_way.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(DoneDealActivity.this);
				builder.setIcon(R.mipmap.app_icon);
				builder.setTitle("选择一种提货方式");
				final String picking_way[] = {"提货","送达"};
				builder.setItems(picking_way,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Visibility follows the chosen label, and doneTheDeal later reads that
						// label back from tv_picking_way to decide what to require, so renaming an
						// option means changing both places. Hiding a row does not clear its
						// field.
						if(picking_way[which].equals("提货")){
							ll_picking_cost.setVisibility(View.VISIBLE);
							v_picking_cost.setVisibility(View.VISIBLE);
							ll_start_area_detail.setVisibility(View.VISIBLE);
							v_start_area_detail.setVisibility(View.VISIBLE);
						}else{
							ll_picking_cost.setVisibility(View.GONE);
							v_picking_cost.setVisibility(View.GONE);
							ll_start_area_detail.setVisibility(View.GONE);
							v_start_area_detail.setVisibility(View.GONE);
						}
						tv_picking_way.setText(picking_way[which]);
					}
				});
				builder.show();
			}
		});
		//送货方式
		
		tv_transit_way.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(DoneDealActivity.this);
				builder.setIcon(R.mipmap.app_icon);
				builder.setTitle("选择一种送货方式");
				final String transit_way[] = {"自提","送货"};
				builder.setItems(transit_way,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opposite sense to the pickup dialog: the first option, "自提", hides the
						// cost and end-address rows, and "送货" shows them. doneTheDeal compares
						// against "送货".
						if(transit_way[which].equals("自提")){
							ll_transit_cost.setVisibility(View.GONE);
							v_transit_cost.setVisibility(View.GONE);
							ll_end_area_detail.setVisibility(View.GONE);
							v_end_area_detail.setVisibility(View.GONE);
						}else {
							ll_transit_cost.setVisibility(View.VISIBLE);
							v_transit_cost.setVisibility(View.VISIBLE);
							ll_end_area_detail.setVisibility(View.VISIBLE);
							v_end_area_detail.setVisibility(View.VISIBLE);
						}
						tv_transit_way.setText(transit_way[which]);
					}
				});
				builder.show();
			}
		});
		
		// Each of the six amount fields recomputes the total on every text change. The before and
		// after callbacks are left empty.
		et_picking_cost.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				getTotalCost();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		et_current_payment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				getTotalCost();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		et_arrive_payment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				getTotalCost();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		et_back_payment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				getTotalCost();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		et_arrearage_payment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				getTotalCost();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		et_transit_cost.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				getTotalCost();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	/**
	 * Both address pickers use request code 500, so onActivityResult tells their replies apart by
	 * which extra is present, not by request code.
	 */
	@OnClick(R.id.tv_start_area_detail)
	private void inputAddress(View v){
		Intent intent = new Intent(DoneDealActivity.this,TiHuoAddressActivity.class);
		DoneDealActivity.this.startActivityForResult(intent, 500);
	}
	
	@OnClick(R.id.tv_end_area_detail)
	private void outputAddress(View v){
		Intent intent = new Intent(DoneDealActivity.this,SongHuoAddressActivity.class);
		DoneDealActivity.this.startActivityForResult(intent, 500);
	}
	
	/**
	 * Sums the six cost fields as decimal amounts and writes the result to tv_total_cost. An empty
	 * field, or one that is not yet a number, counts as 0. A field whose row is hidden is still
	 * summed if it holds text. For example, picking 50, current 200 and transit 30 give 280.
	 */
	private void getTotalCost(){
		BigDecimal i_picking_cost = BigDecimal.ZERO;
		BigDecimal i_current_payment = BigDecimal.ZERO;
		BigDecimal i_arrive_payment = BigDecimal.ZERO;
		BigDecimal i_back_payment = BigDecimal.ZERO;
		BigDecimal i_arrearage_payment = BigDecimal.ZERO;
		BigDecimal i_transit_cost = BigDecimal.ZERO;
		
		String picking_cost = et_picking_cost.getText().toString();
		// For example, "12" is parsed, while "" skips parsing and the amount stays ZERO.
		if(picking_cost != null && !picking_cost.equals("")){
			i_picking_cost = parseCost(picking_cost);
		}
		String current_payment = et_current_payment.getText().toString();
		if(current_payment != null && !current_payment.equals("")){
			i_current_payment = parseCost(current_payment);
		}
		String arrive_payment = et_arrive_payment.getText().toString();
		if(arrive_payment != null && !arrive_payment.equals("")){
			i_arrive_payment = parseCost(arrive_payment);
		}
		String back_payment = et_back_payment.getText().toString();
		if(back_payment != null && !back_payment.equals("")){
			i_back_payment = parseCost(back_payment);
		}
		String arrearage_payment = et_arrearage_payment.getText().toString();
		if(arrearage_payment != null && !arrearage_payment.equals("")){
			i_arrearage_payment = parseCost(arrearage_payment);
		}
		String transit_cost = et_transit_cost.getText().toString();
		if(transit_cost != null && !transit_cost.equals("")){
			i_transit_cost = parseCost(transit_cost);
		}
		
		// BigDecimal keeps the inputs' scale, so "1.50" plus "2" gives 3.50, not 3.5.
		BigDecimal i_total_cost = i_picking_cost.add(i_current_payment).add(i_arrive_payment).add(i_back_payment).add(i_arrearage_payment).add(i_transit_cost);
		
		// toPlainString avoids exponent form. An input of "1e3" parses as 1E+3 but is shown as
		// 1000.
		tv_total_cost.setText(i_total_cost.toPlainString());
	}

	/**
	 * Half-typed input such as "." or "-" makes the BigDecimal constructor throw
	 * NumberFormatException, so it counts as zero instead of crashing the watcher. "12." is
	 * accepted and reads as 12.
	 */
	private BigDecimal parseCost(String value){
		try {
			return new BigDecimal(value);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}
	
	@OnClick(R.id.btn_confirm)
	private void doneTheDeal(View v){
		// Checks run in screen order. Each failure shows a toast and stops before navigating, so
		// the map is only sent when every required field is present.
		Map<String,Object>  billMap = new HashMap<String, Object>();
		//获得 提货方式
		String picking_way = tv_picking_way.getText().toString();
		// Only the "提货" label requires and records picking_cost and start_area_detail. With any
		// other label, just picking_way is stored.
		if(picking_way.equals("提货")){
			String picking_cost = et_picking_cost.getText().toString();
			if(picking_cost ==null || picking_cost.equals("")){
				ToastUtils.toastShort("提货费用不能为空！");
				return;
			}else{
				billMap.put("picking_cost", picking_cost);
			}
			String start_area_detail = tv_start_area_detail.getText().toString();
			if(start_area_detail ==null || start_area_detail.equals("")){
				ToastUtils.toastShort("提货地址不能为空！");
				return;
			}else{
				billMap.put("start_area_detail", start_area_detail);
			}
		}
		billMap.put("picking_way", picking_way);
		
		String current_payment = et_current_payment.getText().toString();
		String arrive_payment = et_arrive_payment.getText().toString();
		String back_payment = et_back_payment.getText().toString();
		String arrearage_payment = et_arrearage_payment.getText().toString();
		// If all four payments are empty, the toast is shown and the else branch is skipped, so
		// nothing is sent even without a return.
		if(StringUtils.isEmpty(current_payment)
				&& StringUtils.isEmpty(arrive_payment)
				&& StringUtils.isEmpty(back_payment)
				&& StringUtils.isEmpty(arrearage_payment)){
			ToastUtils.toastShort("至少需要选择一种付款方式，并且付款金额不能为空！");
		}else{
			// Empty payment fields are left out of the map rather than stored as empty strings.
			if(StringUtils.notEmpty(current_payment)) billMap.put("current_payment", current_payment);
			if(StringUtils.notEmpty(arrive_payment)) billMap.put("arrive_payment", arrive_payment);
			if(StringUtils.notEmpty(back_payment)) billMap.put("back_payment", back_payment);
			if(StringUtils.notEmpty(arrearage_payment)) billMap.put("arrearage_payment", arrearage_payment);
			//获得 送达方式
			String transit_way = tv_transit_way.getText().toString();
			if(transit_way.equals("送货")){
				String transit_cost = et_transit_cost.getText().toString();
				if(transit_cost ==null || transit_cost.equals("")){
					ToastUtils.toastShort("送货费用不能为空！");
					return;
				}else{
					billMap.put("transit_cost", transit_cost);
				}
				String end_area_detail = tv_end_area_detail.getText().toString();
				if(end_area_detail ==null || end_area_detail.equals("")){
					ToastUtils.toastShort("送货地址不能为空！");
					return;
				}else{
					billMap.put("end_area_detail", end_area_detail);
				}
			}
			billMap.put("transit_way", transit_way);
			// The total is read from the displayed text, so it is whatever getTotalCost last
			// wrote, including amounts typed into rows that are now hidden.
			String total_cost = tv_total_cost.getText().toString();
			billMap.put("total_cost", total_cost);
			String remark = et_remark.getText().toString();
			billMap.put("remark", remark);
			billMap.put("id", goods_id);
			billMap.put("bid_id", bid_info.get("id"));
			Intent intent  = new Intent(DoneDealActivity.this,CheckLTLDealDetailsActivity.class);
			// The map is a HashMap, which is Serializable, so the cast succeeds. A result code of
			// 5000 from this screen closes this activity as well.
			intent.putExtra("billMap", (Serializable)billMap);
			intent.putExtra("bid_info", (Serializable)bid_info);
			DoneDealActivity.this.startActivityForResult(intent, 600);
		}
	}
	
	/**
	 * Takes the goods map from a what-1000 message. A null or empty map shows the revoked dialog,
	 * status "1" fills the form, and any other status shows the expired dialog. Missing keys
	 * default to "提货" and "自提". Unlike the dialogs, this toggles only the rows and not the v_
	 * divider views.
	 */
	private void refreshView(Object obj){
		Map<String,Object> goods = (Map<String, Object>) obj;
		 if(goods == null || goods.size() ==0){
			 checkGoods("招标撤销", "该条招标记录已经被撤销了！");
		 }else{
			 // The status is compared as text, so a numeric 1 and the string "1" both match.
			 if(goods.get("status").toString().equals("1")){
				 //提货方式
					String picking_way = StringUtils.getString(goods, "picking_way", "提货");
					tv_picking_way.setText(picking_way);
					et_picking_cost.setText(StringUtils.getString(goods, "picking_cost", ""));
					tv_start_area_detail.setText(StringUtils.getString(goods, "start_area_detail", ""));
					if(picking_way.equals("提货")){
						ll_picking_cost.setVisibility(View.VISIBLE);
						ll_start_area_detail.setVisibility(View.VISIBLE);
					}else{
						ll_picking_cost.setVisibility(View.GONE);
						ll_start_area_detail.setVisibility(View.GONE);
					}
					//送货方式
					String transit_way = StringUtils.getString(goods, "transit_way", "自提");
					tv_transit_way.setText(transit_way);
					et_transit_cost.setText(StringUtils.getString(goods, "transit_cost", ""));
					tv_end_area_detail.setText(StringUtils.getString(goods, "end_area_detail", ""));
					if(transit_way.equals("送货")){
						ll_transit_cost.setVisibility(View.VISIBLE);
						ll_end_area_detail.setVisibility(View.VISIBLE);
					}else{
						ll_transit_cost.setVisibility(View.GONE);
						ll_end_area_detail.setVisibility(View.GONE);
					}
			 }else{
				 checkGoods("招标过期", "该条招标记录已经过期了！");
			 }
		 }
	}
	/**
	 * Blocking notice: it cannot be cancelled by back or an outside touch, and its only button
	 * closes this activity, so the user cannot go back to the form.
	 */
	public void checkGoods(String title,String content){
		AlertDialog alert = new AlertDialog.Builder(this)
		.setMessage(content).setTitle(title)
		.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DoneDealActivity.this.finish();
			}
		}).create();
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.show();
	}
	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		// The call returns before the data arrives, and the result comes back later as a message
		// to handler.
		GoodsManager.getInstance().getLTLGoodsByID(handler,goods_id);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode. Both the address pickers and the confirmation
		// screen arrive here.
		switch (resultCode) {
		case RESULT_OK:
			String tihuoAddress = data.getStringExtra("tihuoAddress");
			String songhuoAddress = data.getStringExtra("songhuoAddress");
			if(tihuoAddress != null){
				// replaceAll treats "-" as a literal hyphen, so "A-B-C" is shown as "ABC".
				tv_start_area_detail.setText(tihuoAddress.replaceAll("-", ""));
			}
			if(songhuoAddress != null){
				tv_end_area_detail.setText(songhuoAddress.replaceAll("-", ""));
			}
			break;
		// Passes success to this screen's caller and closes, so the flow ends at once.
		case 5000:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * An inner class, so it reaches the activity's fields and methods such as progress and
	 * refreshView directly.
	 */
	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what -1 shows msg.obj as a short toast, 1 opens a progress dialog using msg.obj as
			// its message, 2 cancels it if it is showing, and 1000 passes msg.obj to refreshView.
			case -1:
				ToastUtils.toastShort((String)msg.obj);
				break;
			case 1:
				progress = ViewTools.initPorgress(DoneDealActivity.this,false,(String)msg.obj);
				progress.show();
				break;
			case 2:
				if (progress != null && progress.isShowing()) {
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
