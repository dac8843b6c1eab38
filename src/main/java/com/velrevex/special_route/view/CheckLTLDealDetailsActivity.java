/*
 * Shows one less-than-truckload bill and its accepted bid for the user to check, and lets them
 * confirm or back out. The bill and bid arrive as serialized maps in the launching intent;
 * initModule stores them, and loadData passes billMap to refreshView, which also reads bid_info.
 * So initModule must run before loadData, or refreshView reads null maps. Confirming hands billMap
 * and the handler to GoodsManager.confirmBill. MyHandler reacts to message codes: it toggles a
 * progress dialog, shows toasts and, on code 1000, returns result 5000 and closes.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.DateTimeUtil;
import com.velrevex.special_route.utils.DecimalUtils;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

import java.util.Map;

public class CheckLTLDealDetailsActivity extends BaseActivity {

	@ViewInject(R.id.tv_picking_way)
	private TextView tv_picking_way;// 提货方式
	@ViewInject(R.id.ll_picking_cost)
	private LinearLayout ll_picking_cost;// 提货费用
	@ViewInject(R.id.tv_picking_cost)
	private TextView tv_picking_cost;
	@ViewInject(R.id.ll_start_area_detail)
	private LinearLayout ll_start_area_detail;// 具体提货地点
	@ViewInject(R.id.tv_start_area_detail)
	private TextView tv_start_area_detail;

	@ViewInject(R.id.tv_current_payment)
	private TextView tv_current_payment;// 当前付款
	@ViewInject(R.id.tv_arrive_payment)
	private TextView tv_arrive_payment;// 到付
	@ViewInject(R.id.tv_back_payment)
	private TextView tv_back_payment;// 回付
	@ViewInject(R.id.tv_arrearage_payment)
	private TextView tv_arrearage_payment;// 欠付

	@ViewInject(R.id.tv_transit_way)
	private TextView tv_transit_way;// 送货方式
	@ViewInject(R.id.ll_transit_cost)
	private LinearLayout ll_transit_cost;// 送货费用
	@ViewInject(R.id.tv_transit_cost)
	private TextView tv_transit_cost;
	@ViewInject(R.id.ll_end_area_detail)
	private LinearLayout ll_end_area_detail;// 具体送货地点
	@ViewInject(R.id.tv_end_area_detail)
	private TextView tv_end_area_detail;

	@ViewInject(R.id.tv_total_cost)
	private TextView tv_total_cost;// 总运费
	@ViewInject(R.id.tv_remark)
	private TextView tv_remark;// 备注

	@ViewInject(R.id.tv_bid_company)
	private TextView tv_bid_company;// 接单公司
	@ViewInject(R.id.tv_bid_company_user)
	private TextView tv_bid_company_user;// 接单公司-联系人
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;// 联系电话
	@ViewInject(R.id.tv_bid_price)
	private TextView tv_bid_price;// 接单价格
	@ViewInject(R.id.tv_expect_arrive_date)
	private TextView tv_expect_arrive_date;// 预计到货时间

	/**
	 * Waybill fields keyed by names such as picking_way, transit_way and the payment keys, taken
	 * from the "billMap" intent extra.
	 */
	private Map<String, Object> billMap = null;
	/**
	 * Accepted bid fields (company_name, realname, phone, bid_price, expect_arrive_date), taken
	 * from the "bid_info" intent extra.
	 */
	private Map<String, Object> bid_info = null;

	// 提示
	private ProgressDialog progress;
	// 消息传递处理
	public MyHandler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_ltl_check_deal_layout);
	}

	@Override
	protected String getTAG() {
		return CheckLTLDealDetailsActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();
		actionbar_title.setText("检查运单");
		actionbar_right_textButton.setVisibility(View.GONE);

		actionbar_right_textButton.setText(getResources().getString(
				R.string.identification_info));
		actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);
	
		// Both extras are cast unchecked to Map, so the sender has to put a serializable map under
		// each key.
		billMap = (Map<String, Object>) getIntent().getSerializableExtra(
				"billMap");
		bid_info = (Map<String, Object>) getIntent().getSerializableExtra(
				"bid_info");
	}

	@Override
	protected void addListener() {

	}
	@OnClick(R.id.btn_cancle)
	private void cancel(View v) {
		// Leaves without calling setResult, so the caller never sees result 5000 on this path.
		finish();
	}
	@OnClick(R.id.btn_confrim)
	private void confirmBill(View v) {
		// The activity only closes once the handler gets code 1000; until then the screen stays
		// open while the request runs.
		GoodsManager.getInstance().confirmBill(handler, billMap);
	}
	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		refreshView(billMap);
	}

	/**
	 * Fills every field from the two maps, appending 元 to money values. Payment fields pass "0" as
	 * the fallback and text fields pass "", so a missing payment shows as 0元.
	 */
	private void refreshView(Map<String, Object> billMap) {
		tv_picking_way.setText(StringUtils
				.getString(billMap, "picking_way", ""));// 提货方式

		// The cost and address rows only show when picking_way is exactly "提货"; any other text,
		// self-delivery included, hides both rows.
		if (billMap.get("picking_way").toString().equals("提货")) {
			tv_picking_cost.setText(StringUtils.getString(billMap,
					"picking_cost", "") + "元");// 提货费用
			tv_start_area_detail.setText(StringUtils.getString(billMap,
					"start_area_detail", ""));// 具体提货地点
			ll_picking_cost.setVisibility(View.VISIBLE);
			ll_start_area_detail.setVisibility(View.VISIBLE);
		} else {
			ll_picking_cost.setVisibility(View.GONE);
			ll_start_area_detail.setVisibility(View.GONE);
		}

		tv_current_payment.setText(StringUtils.getString(billMap,
				"current_payment", "0")
				+ "元");// 当前付款
		tv_arrive_payment.setText(StringUtils.getString(billMap,
				"arrive_payment", "0")
				+ "元");// 到付
		tv_back_payment.setText(StringUtils
				.getString(billMap, "back_payment", "0")
				+ "元");// 回付
		tv_arrearage_payment.setText(StringUtils.getString(billMap,
				"arrearage_payment", "0")
				+ "元");// 欠付

		tv_transit_way.setText(StringUtils
				.getString(billMap, "transit_way", ""));// 送货方式
		// Same rule for delivery: only the exact value "送货" shows the delivery cost and address
		// rows.
		if (billMap.get("transit_way").toString().equals("送货")) {
			tv_transit_cost.setText(StringUtils.getString(billMap,
					"transit_cost", "0")
					+ "元");// 送货费用
			tv_end_area_detail.setText(StringUtils.getString(billMap,
					"end_area_detail", ""));// 具体送货地点

			ll_transit_cost.setVisibility(View.VISIBLE);
			ll_end_area_detail.setVisibility(View.VISIBLE);
		} else {
			ll_transit_cost.setVisibility(View.GONE);
			ll_end_area_detail.setVisibility(View.GONE);
		}

		tv_total_cost.setText(StringUtils.getString(billMap, "total_cost", "")
				+ "元");// 总运费
		tv_remark.setText(StringUtils.getString(billMap, "remark", ""));// 备注
	
		tv_bid_company.setText(StringUtils.getString(bid_info, "company_name",
				""));// 接单公司
		tv_bid_company_user.setText(StringUtils.getString(bid_info, "realname",
				""));// 接单公司-联系人

		// 价格以分存储，换算为元
		String bid_price = (bid_info.get("bid_price") == null ? "0"
				: DecimalUtils.div(2, bid_info.get("bid_price").toString(),
						"100"));
		tv_bid_price.setText(bid_price + "元");// 接单价格
		tv_phone.setText(StringUtils.getString(bid_info, "phone", ""));// 联系电话
		// The raw expect_arrive_date is reformatted to minute precision, for example 2-digit month
		// and day followed by hours and minutes.
		tv_expect_arrive_date.setText(DateTimeUtil.getFormatDateTime(
				"yyyy-MM-dd HH:mm", bid_info.get("expect_arrive_date")
						.toString()));// 预计到货时间
	}

	// 定义处理消息的类
	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 提醒消息
			case -1:
				ToastUtils.toastShort((String) msg.obj);
				break;
			case 1:
				// Each code 1 builds a new non-cancelable dialog and stores it in progress, so
				// code 2 dismisses only the most recent one.
				progress = ViewTools.initPorgress(
						CheckLTLDealDetailsActivity.this, false,
						(String) msg.obj);
				progress.show();
				break;
			case 2:
				// The null and isShowing checks let code 2 arrive before any code 1, or twice,
				// without effect.
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			// 确认运单成功
			case 1000:
				// Result 5000 tells the calling activity that the bill was confirmed.
				setResult(5000);
				finish();
				break;
			}
		}
	}

}
