/*
 * Shows one bid, taken from the launching Intent, next to the goods record it points to, and lets
 * the user dial the goods contact or give up or delete the bid. initModule reads the bid map and a
 * status code and creates the handler. loadData asks GoodsManager for the goods by goods_id.
 * Replies come back as messages to MyHandler, which routes them to refreshView, toasts, the
 * progress dialog or closing the screen. The handler must exist before loadData or giveUpBid is
 * called, because both are handed it to post their results.
 */
package com.velrevex.special_route.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.DateTimeUtil;
import com.velrevex.special_route.utils.DecimalUtils;
import com.velrevex.special_route.utils.DistanceUtil;
import com.velrevex.special_route.utils.MyBitmapUtils;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

import java.util.ArrayList;
import java.util.Map;

public class LTLBidDetailsActivity extends BaseActivity {

	@ViewInject(R.id.ll_alert_info) private LinearLayout ll_alert_info;
	@ViewInject(R.id.ll_route_info) private LinearLayout ll_route_info;
	@ViewInject(R.id.ll_goods_info) private LinearLayout ll_goods_info;
	@ViewInject(R.id.btn_give_up) private Button btn_give_up;
	@ViewInject(R.id.tv_goods_name)	private TextView tv_goods_name;
	@ViewInject(R.id.tv_start_area)	private TextView tv_start_area;
	@ViewInject(R.id.tv_end_area)	private TextView tv_end_area;
	@ViewInject(R.id.tv_distance)	private TextView tv_distance;
	@ViewInject(R.id.tv_publish_time)	private TextView tv_publish_time;
	@ViewInject(R.id.tv_weight)	private TextView tv_weight;
	@ViewInject(R.id.tv_volume)	private TextView tv_volume;
	@ViewInject(R.id.tv_number)	private TextView tv_number;
	@ViewInject(R.id.tv_transit_way)	private TextView tv_transit_way;
	@ViewInject(R.id.tv_contact_man)	private TextView tv_contact_man;
	@ViewInject(R.id.tv_phone)	private TextView tv_phone;
	@ViewInject(R.id.tv_remark)	private TextView tv_remark;
	@ViewInject(R.id.tv_bid_company_user)	private TextView tv_bid_company_user;
	@ViewInject(R.id.tv_bid_price)	private TextView tv_bid_price;
	@ViewInject(R.id.tv_expect_arrive_date)	private TextView tv_expect_arrive_date;
	@ViewInject(R.id.tv_bid_remark) private TextView tv_bid_remark;
	@ViewInject(R.id.btn_call_phone) private Button btn_call_phone;
	@ViewInject(R.id.iv_goods_image) private ImageView iv_goods_image;
	@ViewInject(R.id.ll_weight) private LinearLayout ll_weight;
	@ViewInject(R.id.ll_volume) private LinearLayout ll_volume;
	
	/**
	 * Bid record from the "goodsInfo" extra; loadData and the give-up dialogs call toString on its
	 * "goods_id" and "id" values, so a missing extra or key ends in a NullPointerException.
	 */
	private Map<String, Object> bid_info = null;
	
	/**
	 * Defaults to 1 when the extra is absent: 1 shows give-up, 2 hides that button, and any other
	 * value relabels it as delete.
	 */
	private int status = 1;
	/**
	 * Filled only by refreshView, so the call button does nothing until the goods reply has
	 * arrived.
	 */
	private String phone = null;
	
	/**
	 * Only the most recent dialog is kept, so a second show message before a hide leaves the
	 * earlier dialog unreachable.
	 */
	private ProgressDialog progress;
	
	public MyHandler handler = null;
	/**
	 * The no-argument constructor binds to the looper of the thread that creates it, which is the
	 * thread running initModule.
	 */
	class  MyHandler extends Handler{

        public MyHandler() {
            super();
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                	// Unchecked cast; code 1000 must carry a Map or this throws
                	// ClassCastException.
                	refreshView((Map<String, Object>) msg.obj);
                    break;
                case -1:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case 1:
                    progress = ViewTools.initPorgress(LTLBidDetailsActivity.this, false, (String) msg.obj);
                    progress.show();
                    break;
                case 2:
                    // A hide message with no dialog showing is ignored instead of failing on null.
                    if(progress != null && progress.isShowing())progress.cancel();
                    break;
                case 1010:
                	// Signals the caller that the bid changed before this screen closes.
                	setResult(RESULT_OK);
                	finish();
                	break;
            }
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_ltl_bid_details_layout);
	}

	@Override
	protected String getTAG() {
		return LTLBidDetailsActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();
		actionbar_title.setText("投标信息");
		
		// The right action-bar button gets text and a background, but stays hidden.
		actionbar_right_textButton.setVisibility(View.GONE);
		actionbar_right_textButton.setText(getResources().getString(R.string.identification_info));
		actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);
		
		status = getIntent().getIntExtra("status", 1);
		bid_info = (Map<String, Object>) getIntent().getSerializableExtra("goodsInfo");
		
		if(status == 1){
			btn_call_phone.setVisibility(View.VISIBLE);
			btn_give_up.setVisibility(View.VISIBLE);
		}else if( status == 2){
			btn_call_phone.setVisibility(View.VISIBLE);
			btn_give_up.setVisibility(View.GONE);
		}else{
			btn_call_phone.setVisibility(View.VISIBLE);
			btn_give_up.setVisibility(View.VISIBLE);
			// getBill shows the delete dialog for every status except 1, so status 2 would get it
			// too if its button were visible.
			btn_give_up.setText("删除");
		}
	}

	@Override
	protected void addListener() {
		// 图片点击
		iv_goods_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goods_image stays empty until refreshView sets it, so taps before the data loads
				// are ignored.
				if(!StringUtils.isEmpty(goods_image)){
					Intent intent = new Intent(LTLBidDetailsActivity.this, MultiImagePreviewActivity.class);
					intent.putExtra("from", 102);
					ArrayList<String> imageList = new ArrayList<String>();
					// The preview gets a one-item list holding the same value the image view
					// displays.
					imageList.add(goods_image);
					intent.putStringArrayListExtra("image_file_path_list", imageList);
					intent.putExtra("isMyPhoto", "myPhoto");
					startActivity(intent);
				}
			}
		});
	}
	
	@OnClick(R.id.btn_call_phone)
	private void callShipper(View view){
		// With no phone known the tap is silently dropped.
		if (StringUtils.notEmpty(phone)) {
			try {
				// ACTION_DIAL only opens the dialer with the number filled in; if no app handles
				// it, startActivity throws and the catch below shows a toast.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phone));
				startActivity(intent);
			} catch (Exception e) {
				ToastUtils.toastShort("请检查您的设备是否有拨打电话的功能");
				LogUtils.e(e.getMessage(), e);
			}
		}
	}
	
	@OnClick(R.id.btn_give_up)
	private void getBill(View view){
		// Both dialogs end in the same giveUpBid call with the same ids; only their wording
		// differs.
		if(status == 1){
			AlertDialog alert = new AlertDialog.Builder(this)
			.setMessage("确定放弃竞标?")
			.setTitle("放弃竞标")
			.setNegativeButton("再考虑下", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setPositiveButton("确认放弃", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					GoodsManager.getInstance().giveUpBid(handler, bid_info.get("id").toString(), bid_info.get("goods_id").toString());
				}
			}).create();
			// The dialog can be closed only through its two buttons, not by back or an outside
			// tap.
			alert.setCanceledOnTouchOutside(false);
			alert.setCancelable(false);
			alert.show();
		}else{
			AlertDialog alert = new AlertDialog.Builder(this)
			.setMessage("确定删除竞标?")
			.setTitle("删除竞标")
			.setNegativeButton("暂不删除", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setPositiveButton("确认删除", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					GoodsManager.getInstance().giveUpBid(handler, bid_info.get("id").toString(), bid_info.get("goods_id").toString());
				}
			}).create();
			alert.setCanceledOnTouchOutside(false);
			alert.setCancelable(false);
			alert.show();
		}
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		// The goods reply arrives later as a handler message; refreshView runs only when code 1000
		// is posted.
		GoodsManager.getInstance().getLTLGoodsByID(handler, bid_info.get("goods_id").toString());
	}
	
	private String goods_image = "";
	private void refreshView(Map<String, Object> goodsInfo){
		// A null or empty goods map hides the route and goods panels and shows the alert panel
		// instead.
		if (goodsInfo != null && goodsInfo.size() > 0) {
			tv_goods_name.setText(StringUtils.getString(goodsInfo, "name", ""));
			String start_area_code = StringUtils.getString(goodsInfo, "start_area", "");
			// A missing start_area key passes "" to getArea, and the result is dereferenced with
			// no null check.
			tv_start_area.setText(CommonManager.getInstance().getArea(start_area_code).getName());
			String end_area_code = StringUtils
					.getString(goodsInfo, "end_area", "");
			tv_end_area.setText(CommonManager.getInstance().getArea(end_area_code).getName());
			//显示发标时间，update_time为发标时间
			tv_publish_time.setText(DateTimeUtil.getFormatDateTime("yyyy-MM-dd HH:mm", goodsInfo.get("update_time").toString()));
			// The test is on exact text: "0.00" hides the row, but "0" or "0.0" would show, e.g.
			// as "0吨", while "12.50" shows "12.50吨".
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
			tv_transit_way.setText(StringUtils.getString(goodsInfo, "transit_way", ""));
			tv_contact_man.setText(StringUtils.getString(goodsInfo, "contact_man", ""));
			tv_phone.setText(StringUtils.getString(goodsInfo, "phone", ""));
			
			// The distance is set only when the user's company and the goods both have
			// coordinates; otherwise tv_distance keeps whatever text it had.
			if (StringUtils.notEmpty(MCache.getUser().getCompany_longitude()) && StringUtils.notEmpty(MCache.getUser().getCompany_latitude())
			 && StringUtils.notEmpty(goodsInfo.get("longitude")) && StringUtils.notEmpty(goodsInfo.get("latitude"))){
				// The result is divided by 1000 and labelled in kilometres, so 15300 becomes
				// "15.3公里"; String.valueOf keeps all decimals, so long fractions appear in full.
				String distance = String.valueOf(DistanceUtil
						.distanceByLngLat(Double.valueOf(MCache.getUser().getCompany_longitude()),
								Double.valueOf(MCache.getUser().getCompany_latitude()),
								Double.valueOf(goodsInfo.get("longitude").toString()),
								Double.valueOf(goodsInfo.get("latitude").toString()))
						/ 1000.0);
				tv_distance.setText(distance + "公里");
			}
			ll_alert_info.setVisibility(View.GONE);
			ll_route_info.setVisibility(View.VISIBLE);
			ll_goods_info.setVisibility(View.VISIBLE);
		}else{
			ll_route_info.setVisibility(View.GONE);
			ll_goods_info.setVisibility(View.GONE);
			ll_alert_info.setVisibility(View.VISIBLE);
		}
		// The lines below run even when the goods map was empty, so the bid fields are always
		// filled from bid_info.
		phone = StringUtils.getString(goodsInfo, "phone", "");
		tv_bid_company_user.setText(StringUtils.getString(bid_info, "realname", ""));
		// Shown as "0" when the bid has no bid_price.
		String s = "0" ;
		if(bid_info.get("bid_price") != null){
			// The stored price is divided by 100 with 2 passed as the first argument, so a stored
			// 12345 shows as about 123.45.
			s = DecimalUtils.div(2, bid_info.get("bid_price").toString(), "100");
		}
		tv_bid_price.setText(s); 
		// expect_arrive_date must be present and parse as a long, unlike update_time above, which
		// is passed as a string.
		tv_expect_arrive_date.setText(DateTimeUtil.getFormatDateTime("yyyy-MM-dd HH:mm", Long.valueOf(bid_info.get("expect_arrive_date").toString())));
		tv_bid_remark.setText(StringUtils.getString(bid_info, "bid_remark", ""));
		
		// The image comes from the bid map, not from the goods reply, and is also what the image
		// click handler previews.
		goods_image = StringUtils.getString(bid_info, "goods_image", "");
		System.out.println("goods_image：" + goods_image);
		// An empty path leaves the image view untouched.
		if (StringUtils.notEmpty(goods_image)) {
			MyBitmapUtils.getGoodsImageBitmap(this).display(iv_goods_image, String.valueOf(goods_image));
		}
	}

}
