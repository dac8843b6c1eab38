/*
 * Collects an expected arrival date and a bid price for one goods item, then submits them as a
 * bid. The goods id arrives as the "goods_id" intent extra and is read in initModule, which also
 * creates the handler before the date listener and the injected publish method can run. validate
 * builds the request map, and GoodsManager reports back through MyHandler. Message 1000 opens a
 * dialog that only its two buttons can close, and each button finishes the screen with a different
 * result code.
 */
package com.velrevex.special_route.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 投标界面
 *
 */
public class BidActivity extends BaseActivity {
	/**
	 * Holds year-month-day text written by the date picker; validate parses it with the pattern
	 * yyyy-MM-dd.
	 */
	@ViewInject(R.id.et_arrive_date) private TextView et_expect_arrive_date ;
	@ViewInject(R.id.et_price) private EditText et_bid_price ;
	private ProgressDialog progress;
	private MyHandler handler = null;
	/**
	 * Null when the starting intent carried no "goods_id" extra, in which case validate omits the
	 * key.
	 */
	private String goods_id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_tender_layout);
	}

	@Override
	protected String getTAG() {
		return BidActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler  = new MyHandler();
		actionbar_title.setText("投标");
		goods_id = getIntent().getStringExtra("goods_id");
	}

	@Override
	protected void addListener() {
		et_expect_arrive_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today's date each time, not on a previously chosen date.
				Calendar cal = Calendar.getInstance(); 
				DatePickerDialog datePicker = new DatePickerDialog(BidActivity.this, 
						new DatePickerDialog.OnDateSetListener() {  
							@Override  
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {  
								// DatePicker months are zero-based, hence the +1; month index 2
								// with day 5 becomes "year-3-5", and the yyyy-MM-dd parser still
								// accepts the single digits.
								et_expect_arrive_date.setText(new StringBuilder().append(year).append("-").append(monthOfYear+1).append("-").append(dayOfMonth).toString());
							}  
						}, 
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));   
				datePicker.show(); 
			}
		});
		
	}
	/**
	 * Bound by ViewUtils.inject during init, so it is reached even though it is private; nothing
	 * is sent when validate returns null.
	 */
	@OnClick(R.id.btn_publish)
	private void publish(View v){
		 Map<String,Object> data= validate();
		 if (data!=null) {
		   GoodsManager.getInstance().publishBid(handler, data);
		}
	}
	/**
	 * Returns null after a toast when the date or the price is empty; otherwise returns the
	 * request map, with the goods and user fields added only when present.
	 */
	private Map<String, Object> validate() {
		Map<String,Object> map = null;
		String arrive_date =et_expect_arrive_date.getText().toString();
		if(StringUtils.isEmpty(arrive_date)){
			ToastUtils.toastShort("预计达到时间不能为空！"); 
			return null;
		}
		String price = et_bid_price.getText().toString();
		if(StringUtils.isEmpty(price)){
			ToastUtils.toastShort("报价不能为空！"); 
			return null;
		}
		
		map = new HashMap<String, Object>();
		if(goods_id!=null){
			map.put("goods_id", goods_id);
		}
		if(MCache.getUser()!=null){
			map.put("bid_company_id", MCache.getUser().getCompany_id());
			map.put("bid_company_user_id", MCache.getUser().getId());
		}
		try {
			// Sent as epoch milliseconds in string form, taken at midnight of the chosen day in
			// the default time zone.
			Date arriveDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(arrive_date);
		    map.put("expect_arrive_date", arriveDate.getTime()+"");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The price goes out as the raw typed text, neither parsed nor trimmed.
		map.put("bid_price", price);
		return map;
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
		
	}
	/**Handler*/
	class MyHandler extends Handler {
		public MyHandler() {
		}
		public MyHandler(Looper L) {
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 shows a progress dialog with msg.obj as its text, 2 cancels it if it is
			// showing, -1 toasts the error text, and 1000 means the bid was accepted.
			switch (msg.what) {
			case 1://进度对话框
				progress = ViewTools.initPorgress(BidActivity.this, false, (String)msg.obj);
				progress.show();

				break;
			case 2://处理完成，取消对话框
				if(progress != null && progress.isShowing()){
					progress.cancel();
				}
				break;
				
			case -1://请求服务失败
				String error_msg = (String) msg.obj;
				ToastUtils.toastShort(error_msg);
				break;
				
			case 1000:
				afterBid();
				break;
			default:
				break;
			}
		}
	}
	
	private void afterBid(){
		AlertDialog alert = new AlertDialog.Builder(this)  
                .setMessage("恭喜您，发货人已成功收到您的投标，请耐心等待回应！")
				.setTitle("成功投标")
		.setNegativeButton("继续投标",  
                new DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();  
                        // RESULT_OK marks the continue-bidding choice for the calling screen.
                        setResult(RESULT_OK);
                        finish() ;  
                    }  
                })  
        .setPositiveButton("查看我的投标", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                // The "goto_trade_center" broadcast carries type "bid" and is sent before
                // finishing; result code 6000 tells the caller that this button was chosen.
                Intent intent = new Intent("goto_trade_center");
                intent.putExtra("type", "bid");
                BidActivity.this.sendBroadcast(intent); 
                dialog.dismiss();  
                BidActivity.this.setResult(6000);
                finish() ;  
            }  
		}).create();  
		// The back key and outside taps are both disabled, so one of the two buttons always sets
		// the result and finishes.
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.show(); 
	}
}
