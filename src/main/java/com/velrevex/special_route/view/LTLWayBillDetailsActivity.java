/*
 * Shows one waybill's goods, route, fees and contacts, and lets the viewer confirm delivery, phone
 * the other party, open tracking or open a review screen. A summary map and a party type arrive
 * either as intent extras read in initModule or as a push payload parsed in handleNotification.
 * Both paths feed initView, which picks goods_id and sets the button states. loadData requests the
 * full record through GoodsManager with handler, and MyHandler routes the reply codes: 1000 to
 * refreshView, 1040 to finishWayDeal, and 1 and 2 to a progress dialog. traderType 1 and any other
 * value select different map keys, labels and confirm flags.
 */
package com.velrevex.special_route.view;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.android.tpush.XGBasicPushNotificationBuilder;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.DateTimeUtil;
import com.velrevex.special_route.utils.DecimalUtils;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LTLWayBillDetailsActivity extends BaseActivity {

	@ViewInject(R.id.tv_goods_name)
	private TextView tv_goods_name;
	@ViewInject(R.id.tv_start_area)
	private TextView tv_start_area;
	@ViewInject(R.id.tv_end_area)
	private TextView tv_end_area;
	@ViewInject(R.id.tv_expect_arrive_date)
	private TextView tv_expect_arrive_date;

	@ViewInject(R.id.ll_weight)
	private LinearLayout ll_weight;
	@ViewInject(R.id.tv_weight)
	private TextView tv_weight;
	@ViewInject(R.id.ll_volume)
	private LinearLayout ll_volume;
	@ViewInject(R.id.tv_volume)
	private TextView tv_volume;
	@ViewInject(R.id.tv_number)
	private TextView tv_number;
	@ViewInject(R.id.tv_transit_way)
	private TextView tv_transit_way;
	@ViewInject(R.id.tv_shipper_name)
	private TextView tv_shipper_name;
	@ViewInject(R.id.tv_shipper_phone)
	private TextView tv_shipper_phone;
	@ViewInject(R.id.tv_way_bill_remark)
	private TextView tv_way_bill_remark;

	@ViewInject(R.id.tv_picking_way)
	private TextView tv_picking_way;
	@ViewInject(R.id.tv_total_cost)
	private TextView tv_total_cost;
	@ViewInject(R.id.tv_current_payment)
	private TextView tv_current_payment;
	@ViewInject(R.id.tv_arrive_payment)
	private TextView tv_arrive_payment;
	@ViewInject(R.id.tv_back_payment)
	private TextView tv_back_payment;
	@ViewInject(R.id.tv_arrearage_payment)
	private TextView tv_arrearage_payment;
	@ViewInject(R.id.et_picking_cost)
	private TextView et_picking_cost;
	@ViewInject(R.id.tv_transit_cost)
	private TextView tv_transit_cost;

	@ViewInject(R.id.tv_bid_company)
	private TextView tv_bid_company;
	@ViewInject(R.id.tv_bid_company_user)
	private TextView tv_bid_company_user;

	@ViewInject(R.id.tv_bid_company_phone)
	private TextView tv_bid_company_phone;

	@ViewInject(R.id.btn_confirm_arrive)
	private Button btn_confirm_arrive;

	@ViewInject(R.id.btn_contact_shipper)
	private Button btn_contact_shipper;

	@ViewInject(R.id.btn_review)
	private Button btn_review;

	@ViewInject(R.id.btn_way_bill_comment)
	private TextView btn_way_bill_comment;

	@ViewInject(R.id.tv_publish_time)
	private TextView tv_publish_time;

	/**
	 * Starts as the summary map from the intent or push payload. refreshView replaces it with the
	 * server map only when that map has status "2". callShipper and review read whichever map is
	 * current.
	 */
	private Map<String, Object> goodsInfo = null;

	/**
	 * Taken from "goods_id" when traderType is 1 and from "id" otherwise. It stays null until
	 * initView sees a map, and loadData sends no request while it is null.
	 */
	private String goods_id = null;
	// 货物跟踪时需要
	private String truck_number = null;
	/**
	 * These three tracking values default to "" when their keys are absent; they are only
	 * forwarded to LTLGoodsTrackActivity.
	 */
	private String deal_start_time = null;
	private String deal_end_time = null;

	/**
	 * A value of 1 means this side has already confirmed. Both flags are read only in initView,
	 * where they decide whether the confirm button starts disabled.
	 */
	private int shipper_confirm = 0;
	private int consign_customer_confirm = 0;

	/**
	 * Defaults to 1. Value 1 selects the goods_id key, the shipper phone and the shipper_confirm
	 * flag. Any other value selects id, the company phone and consign_customer_confirm.
	 */
	private int traderType = 1;

	public MyHandler handler = null; // 消息承接器

	/**
	 * Stays empty until refreshView reads it from the server map; while it is empty, tapping the
	 * image does nothing.
	 */
	private String goods_image = "";

	// 物品图片
	@ViewInject(R.id.iv_goods_image)
	private ImageView iv_goods_image;

	@ViewInject(R.id.tv_start_area_detail)
	private TextView tv_start_area_detail;
	@ViewInject(R.id.tv_end_area_detail)
	private TextView tv_end_area_detail;
	@ViewInject(R.id.ll_start_area_detail)
	private LinearLayout ll_start_area_detail;
	@ViewInject(R.id.ll_end_area_detail)
	private LinearLayout ll_end_area_detail;
	@ViewInject(R.id.ll_picking_cost)
	private LinearLayout ll_picking_cost;
	@ViewInject(R.id.ll_transit_cost)
	private LinearLayout ll_transit_cost;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		init(R.layout.activity_ltl_way_bill_detail_layout);

	}

	@Override
	protected String getTAG() {
		return LTLWayBillDetailsActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		// The no-argument constructor binds to the looper of the calling thread, which here is the
		// main thread, so handleMessage can update views directly.
		handler = new MyHandler();

		actionbar_title.setText("运单详情");
		actionbar_right_textButton.setVisibility(View.VISIBLE);
		actionbar_right_textButton.setText("货物跟踪");
		actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);

		// When the goodsInfo extra is missing, the cast yields null, initView does nothing and
		// goods_id stays null.
		traderType = getIntent().getIntExtra("type", 1);
		goodsInfo = (Map<String, Object>) getIntent().getSerializableExtra(
				"goodsInfo");
		initView();
	}

	private void initView() {
		// With a null map every derived field keeps its default, so loadData later skips its
		// request.
		if (goodsInfo != null) {

			truck_number = StringUtils.getString(goodsInfo, "truck_number", "");
			deal_start_time = StringUtils.getString(goodsInfo,
					"deal_start_time", "");
			deal_end_time = StringUtils.getString(goodsInfo, "deal_end_time",
					"");

			shipper_confirm = StringUtils.getInt(goodsInfo, "shipper_confirm",
					0);
			consign_customer_confirm = StringUtils.getInt(goodsInfo,
					"consign_customer_confirm", 0);

			if (traderType == 1) {
				// The map must carry this key, "id" in the other branch, because calling toString
				// on a missing value throws.
				goods_id = goodsInfo.get("goods_id").toString();

				btn_review.setVisibility(View.GONE);
				btn_contact_shipper.setText("联系货主");
				btn_way_bill_comment.setText("运单说明：运单的有效期为7天，超过7天，则默认运单已成功送达。");

				// Only the disabled waiting state is set here; if the flag is not 1, the button
				// keeps its layout defaults.
				if (shipper_confirm == 1) {
					btn_confirm_arrive.setText("等待货主确认");
					btn_confirm_arrive.setEnabled(false);
				}

			} else {

				goods_id = goodsInfo.get("id").toString();

				btn_contact_shipper.setText("联系专线");
				btn_way_bill_comment.setText("运单说明：运单的有效期为7天，超过7天，则默认运单已成功送达。");

				// The review button becomes visible only after this side has confirmed; for type 1
				// it is always hidden.
				if (consign_customer_confirm == 1) {
					btn_confirm_arrive.setText("等待专线确认");
					btn_confirm_arrive.setEnabled(false);
					btn_review.setVisibility(View.VISIBLE);
				}

			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs on every return to the foreground, so the push-click check repeats each
		// time; when the screen was not opened from a push, nothing changes.
		handleNotification();
	}


	/**
	 * 通过推送进入时，从推送内容中取出运单信息并加载；未登录时跳转登录页.
	 */
	private void handleNotification() {
		//自定义消息通知
		XGBasicPushNotificationBuilder build = new XGBasicPushNotificationBuilder();
		build.setIcon(R.mipmap.app_icon);
		build.setSound(RingtoneManager.getActualDefaultRingtoneUri(this.getApplicationContext(), RingtoneManager.TYPE_ALARM));
		build.setDefaults(Notification.DEFAULT_VIBRATE);
		build.setFlags(Notification.FLAG_NO_CLEAR);
		// Registers the builder under id 2 with an alarm sound, vibration and a notification the
		// user cannot clear.
		XGPushManager.setPushNotificationBuilder(this, 2, build);
		// Returns null unless the activity was opened by tapping a push message.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);// 在启动Activity处，添加以下代码，可在单击推送消息时收集到设备的反馈数据

		// 判断是否来自信鸽的打开方式
		if (click != null) {
			String customContent = click.getCustomContent();

			// The custom content must be a JSON object of strings. Its goodsInfo entry is itself a
			// JSON string and is parsed a second time below.
			Map<String, String> map = JSONObject.parseObject(customContent, new TypeReference<Map<String, String>>() {
			});
			traderType = StringUtils.getInt(map, "type", 1);

			goodsInfo = JSONObject.parseObject(map.get("goodsInfo"), new TypeReference<Map<String, Object>>() {
			});

			// Re-derives goods_id and the button states from the pushed map, replacing anything
			// taken from intent extras.
			initView();

			// Without a logged-in user no request is sent; the login screen is opened with flags
			// marking a notification click.
			if (MCache.getUser() != null) {
				loadData();
			} else {
				ToastUtils.toastShort("您当前还未登录，请先登录！");
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("flag", "notification");
				intent.putExtra("isClick", true);
				startActivity(intent);
			}

		}
	}


	@Override
	protected void addListener() {
		// 货物图片
		iv_goods_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The preview gets a one-item list holding the stored image value.
				if (!StringUtils.isEmpty(goods_image)) {
					Intent intent = new Intent(LTLWayBillDetailsActivity.this,
							MultiImagePreviewActivity.class);
					intent.putExtra("from", 102);
					ArrayList<String> imageList = new ArrayList<>();
					imageList.add(goods_image);
					intent.putStringArrayListExtra("image_file_path_list",
							imageList);
					intent.putExtra("isMyPhoto", "myPhoto");
					startActivity(intent);
				}

			}
		});
	}

	@OnClick(R.id.actionbar_right_textButton)
	private void rightTextButton(View v) {
		// 跳转到货物跟踪主界面
		Intent in = new Intent(this, LTLGoodsTrackActivity.class);
		// These values come from initView and may be empty strings when the map lacked them.
		in.putExtra("truck_number", truck_number);
		in.putExtra("deal_start_time", deal_start_time);
		in.putExtra("deal_end_time", deal_end_time);
		startActivity(in);
	}

	@OnClick(R.id.btn_contact_shipper)
	private void callShipper(View v) {
		// An empty or null map skips the action. ACTION_DIAL only opens the dialer and places no
		// call; when no app can handle it, the exception is caught and a toast is shown.
		if (goodsInfo != null && goodsInfo.size() > 0) {
			try {

				Intent intent;
				// A missing phone key turns into the literal text "tel:null" because the value is
				// concatenated as is.
				if (traderType == 1) {
					intent = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:"
									+ goodsInfo.get("shipper_username")));
				} else {
					intent = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:" + goodsInfo.get("company_username")));
				}

				startActivity(intent);

			} catch (Exception e) {
				ToastUtils.toastShort("请检查您的设备是否有拨打电话的功能");
				LogUtils.e(e.getMessage(), e);
			}
		}
	}

	@OnClick(R.id.btn_review)
	private void review(View v) {

		Intent in = new Intent(this, CommentActivity.class);
		// Read from whichever map is current; "" if the key is absent.
		in.putExtra("company_id",
				StringUtils.getString(goodsInfo, "company_id", ""));

		in.putExtra("goods_id", goods_id);
		startActivity(in);
	}

	@OnClick(R.id.btn_confirm_arrive)
	private void getBill(View v) {
		AlertDialog alert = new AlertDialog.Builder(this)
				.setMessage("确认货物已经安全送达？")
				.setTitle("确认送达")
				.setPositiveButton("确认送达",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// The flag is sent as the string "1" together with goods_id as
								// "id". The reply arrives through handler, whose switch decides
								// what happens next.
								Map<String, Object> map = new HashMap<>();
								if (traderType == 1) {
									map.put("shipper_confirm", "1");
								} else {
									map.put("consign_customer_confirm", "1");
								}

								map.put("id", LTLWayBillDetailsActivity.this.goods_id);

								GoodsManager.getInstance().finishWayBill(
										LTLWayBillDetailsActivity.this.handler, map);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						}).create();
		// The dialog can only be closed with one of its buttons; back presses and outside touches
		// are ignored.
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
		// A null goods_id, from a missing map, skips the request, so handler gets no 1000 message.
		if (goods_id != null) {
			GoodsManager.getInstance().getWayBillByGoodsID(handler, goods_id);
		}
	}

	private void refreshView(Object obj) {

		// This local map shadows the field, which is assigned only at the end of the successful
		// branch.
		@SuppressWarnings("unchecked")
		Map<String, Object> goodsInfo = (Map<String, Object>) obj;
		// An empty reply and a non-"2" status both hide the confirm button and open a dialog that
		// closes the screen.
		if (goodsInfo.size() == 0) {
			checkGoods("交易结束", "该条交易记录已经结束了，请进入历史记录中查找！");
			btn_confirm_arrive.setVisibility(View.GONE);
		} else if (!goodsInfo.get("status").toString().equals("2")) {// 运单交易过期
			checkGoods("交易过期", "该条招标记录已经过期了！");
			btn_confirm_arrive.setVisibility(View.GONE);

		} else {
			// 物品信息
			tv_goods_name.setText(StringUtils.getString(goodsInfo, "name", ""));

			// 获取省市区
			String start_area_code = StringUtils.getString(goodsInfo,
					"start_area", "");
			tv_start_area.setText(CommonManager.getInstance()
					.getArea(start_area_code).getName());

			// 获取省市区
			String end_area_code = StringUtils.getString(goodsInfo, "end_area",
					"");
			tv_end_area.setText(CommonManager.getInstance().getArea(
					end_area_code).getName());

			// 信息发布时间
			tv_publish_time.setText(DateTimeUtil.getFormatDateTime(
					"yyyy-MM-dd HH:mm", goodsInfo.get("update_time").toString()));

			// 重量
			if (goodsInfo.get("weight") != null
					&& !goodsInfo.get("weight").toString().equals("0.00")) {
				// Hidden when the key is missing or the value is exactly "0.00"; a value written
				// as "0" would still be shown, as "0吨".
				ll_weight.setVisibility(View.VISIBLE);
				tv_weight.setText(goodsInfo.get("weight").toString() + "吨");
			} else {
				ll_weight.setVisibility(View.GONE);
			}

			// 体积
			if (goodsInfo.get("volume") != null
					&& !goodsInfo.get("volume").toString().equals("0.00")) {
				ll_volume.setVisibility(View.VISIBLE);
				tv_volume.setText(goodsInfo.get("volume").toString() + "立方米");

			} else {
				ll_volume.setVisibility(View.GONE);
			}

			// 件数
			tv_number.setText(StringUtils.getString(goodsInfo, "number", ""));

			// 运送方式
			tv_transit_way.setText(StringUtils.getString(goodsInfo,
					"transit_way", ""));

			// 货主姓名
			tv_shipper_name.setText(StringUtils.getString(goodsInfo,
					"shipper_realname", ""));

			// 货主手机
			tv_shipper_phone.setText(StringUtils.getString(goodsInfo,
					"shipper_username", ""));

			// 备注
			tv_way_bill_remark.setText(StringUtils.getString(goodsInfo,
					"remark", ""));

			// 货物提取方式
			tv_picking_way.setText(StringUtils.getString(goodsInfo,
					"picking_way", ""));
			// The pickup cost and address rows appear only for the exact text "提货". Every amount
			// on this screen goes through DecimalUtils.div(2, value, "100") before "元" is
			// appended, and a missing amount shows a bare "0" with no unit.
			if (StringUtils.getString(goodsInfo, "picking_way", "").equals("提货")) {
				et_picking_cost.setText(goodsInfo.get("picking_cost") == null ? "0"
						: (DecimalUtils.div(2,
						goodsInfo.get("picking_cost").toString(), "100")
						+ "" + "元"));

				// 发货地详细地址
				tv_start_area_detail.setText(StringUtils.getString(goodsInfo,
						"start_area_detail", ""));

				ll_picking_cost.setVisibility(View.VISIBLE);
				ll_start_area_detail.setVisibility(View.VISIBLE);
			} else {
				ll_picking_cost.setVisibility(View.GONE);
				ll_start_area_detail.setVisibility(View.GONE);
			}

			// 当前付款
			tv_current_payment
					.setText(goodsInfo.get("current_payment") == null ? "0"
							: (DecimalUtils
							.div(2, goodsInfo.get("current_payment")
									.toString(), "100") + "" + "元")
							+ "");

			// 到点付款
			tv_arrive_payment
					.setText(goodsInfo.get("arrive_payment") == null ? "0"
							: (DecimalUtils
							.div(2, goodsInfo.get("arrive_payment")
									.toString(), "100") + "" + "元")
							+ "");

			// 回单付款
			tv_back_payment
					.setText(goodsInfo.get("back_payment") == null ? "0"
							: (DecimalUtils
							.div(2, goodsInfo.get("back_payment")
									.toString(), "100") + "" + "元")
							+ "");

			// 到付
			tv_arrearage_payment
					.setText(goodsInfo.get("arrearage_payment") == null ? "0"
							: (DecimalUtils
							.div(2, goodsInfo.get("arrearage_payment")
									.toString(), "100") + "" + "元")
							+ "");

			// 运送方式
			tv_transit_way.setText(StringUtils.getString(goodsInfo,
					"transit_way", ""));
			// Requires a "transit_way" key, or toString throws; the delivery cost and destination
			// address rows appear only for the exact text "送货".
			if (goodsInfo.get("transit_way").toString().equals("送货")) {
				tv_transit_cost
						.setText(goodsInfo.get("transit_cost") == null ? "0"
								: (DecimalUtils.div(2,
								goodsInfo.get("transit_cost").toString(),
								"100")
								+ "" + "元"));

				// 收货地详细地址
				tv_end_area_detail.setText(StringUtils.getString(goodsInfo,
						"end_area_detail", ""));

				ll_transit_cost.setVisibility(View.VISIBLE);
				ll_end_area_detail.setVisibility(View.VISIBLE);
			} else {
				ll_transit_cost.setVisibility(View.GONE);
				ll_end_area_detail.setVisibility(View.GONE);
			}

			// 总费用
			tv_total_cost.setText(goodsInfo.get("total_cost") == null ? "0"
					: (DecimalUtils.div(2,
					goodsInfo.get("total_cost").toString(), "100")
					+ "" + "元"));
			// 专线名称
			tv_bid_company.setText(StringUtils.getString(goodsInfo,
					"company_name", ""));
			// 专线联系人
			tv_bid_company_user.setText(StringUtils.getString(goodsInfo,
					"company_user_realname", ""));
			// 专线联系电话
			tv_bid_company_phone.setText(StringUtils.getString(goodsInfo,
					"company_username", ""));

			// 预计到达时间
			tv_expect_arrive_date.setText(DateTimeUtil.getFormatDateTime(
					"yyyy-MM-dd HH:mm", goodsInfo.get("expect_arrive_date")
							.toString()));

			// 物品图片
			goods_image = StringUtils
					.getString(goodsInfo,
							"goods_image", "");
			// goods_image is read from the server map returned by this request.
			if (StringUtils.notEmpty(goods_image)) {
				// Skipped when goods_image is empty, so an image set by the layout stays in place.
				MyBitmapUtils.getGoodsImageBitmap(LTLWayBillDetailsActivity.this)
						.display(iv_goods_image,
								String.valueOf(goods_image));
			}

			// Stored only after the full render, so that callShipper and review then use the
			// server map rather than the passed summary.
			this.goodsInfo = goodsInfo;
		}
	}

	/**
	 * Pressing OK dismisses the dialog and also finishes the activity, so the user cannot stay on
	 * an ended or expired record.
	 */
	public void checkGoods(String title, String content) {

		AlertDialog alert = new AlertDialog.Builder(this).setMessage(content)
				.setTitle(title)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						LTLWayBillDetailsActivity.this.finish();
					}
				}).create();
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.show();

	}

	/**
	 * A non-static inner class, so it calls the activity's methods directly and keeps a reference
	 * to the activity while messages are queued.
	 */
	class MyHandler extends Handler {

		/**
		 * Holds only the most recent progress dialog. A second 1 dismisses the one still showing
		 * before replacing the reference.
		 */
		private ProgressDialog progress;

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// msg.obj holds a String for codes -1, 1 and 1040, and a Map<String, Object> for 1000.
			switch (msg.what) {
				case 1000:
					refreshView(msg.obj);
					break;
				case -1:
					ToastUtils.toastShort((String) msg.obj);
					break;
				case 1:
					// Code 1 cancels any dialog still showing before replacing the reference; code
					// 2 only cancels it.
					if (progress != null && progress.isShowing()) {
						progress.cancel();
					}
					progress = ViewTools.initPorgress(LTLWayBillDetailsActivity.this,
							false, (String) msg.obj);
					progress.show();
					break;
				case 2:
					if (progress != null && progress.isShowing()) {
						progress.cancel();
					}
					break;
				case 1020:
					// The caller receives RESULT_OK, and the screen closes at once.
					setResult(RESULT_OK);
					finish();
					break;
				case 1030:

					// RESULT_OK is recorded, but the screen stays open behind the dialog.
					setResult(RESULT_OK);
					AlertDialog alert = new AlertDialog.Builder(LTLWayBillDetailsActivity.this)
							.setMessage("您已成功延期7天！")
							.setTitle("延期成功")
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											dialog.dismiss();
										}
									}).create();
					alert.setCanceledOnTouchOutside(false);
					alert.setCancelable(false);
					alert.show();

					break;
				case 1040:
					// The count comes as text and is parsed in finishWayDeal.
					finishWayDeal((String) msg.obj);
					break;
				default:
					break;
			}
		}
	}

	private void finishWayDeal(String numStr) {
		// Integer.parseInt throws NumberFormatException on text that is not a number. For example,
		// "2" opens the completion dialog, while "1" or "0" leaves the screen in its waiting
		// state.
		int num = Integer.parseInt(numStr);

		// RESULT_OK is set in both branches, so the caller sees the change even if the user leaves
		// with the back button.
		setResult(RESULT_OK);
		if (num >= 2) {

			AlertDialog alert = new AlertDialog.Builder(this)
					.setMessage("该条运单已完成，将被转入历史记录里面，可在我的历史记录里面查看！")
					.setTitle("确认成功")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
									LTLWayBillDetailsActivity.this.finish();
								}
							}).create();
			alert.setCanceledOnTouchOutside(false);
			alert.setCancelable(false);
			alert.show();

		} else {
			// In every other case the screen stays open. It shows the same disabled waiting state
			// that initView shows for the current traderType.
			if (traderType == 1) {
				btn_confirm_arrive.setText("等待货主确认");
			} else {
				btn_review.setVisibility(View.VISIBLE);
				btn_confirm_arrive.setText("等待专线确认");
			}
			// Disabling the button stops a second confirmation from being sent from this screen.
			btn_confirm_arrive.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {

		// Any child returning RESULT_OK closes this screen too, whatever the request code, and
		// passes RESULT_OK up to its own caller.
		switch (resultCode) {
			case RESULT_OK:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
		}
	}
}
