/*
 * Lets the user pick a pickup region from a province/city popup, type a detailed address, and
 * submit both as a "start" address for the cached user. onCreate hands the layout to
 * BaseActivity.init, which runs initModule (creates the handler), then initData (starts a geocode
 * lookup whose result is only shown as a toast), then addListener. Because of that order, the
 * handler already exists when the submit button can be pressed. The region popup and its two
 * listeners share ltl_start_area and tv_tihuo_area, filling in the area code and the display text
 * that submission later reads. GoodsManager reports progress and outcome through MyHandler, whose
 * message 1000 closes the screen.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.listener.AreaBackOnClickListener;
import com.velrevex.special_route.listener.GridOnItemClickListener;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.widget.SelectDirectionPopu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提货地址
 */
public class AddTiHuoAddressActivity extends BaseActivity{
	/**提货区域*/
	@ViewInject(R.id.tv_tihuo_area) private TextView tv_tihuo_area;
	@ViewInject(R.id.tv_tihuo_address) private TextView tv_tihuo_address;
	@ViewInject(R.id.btn_publish)private Button btnAdd;
	
	/**
	 * A new dialog is created for each message 1 and cancelled by message 2; each message 1
	 * replaces this reference with the latest dialog.
	 */
	private ProgressDialog progress;
	/**
	 * Shared by every popup opened from this screen; show mode 1 is set once in addListener,
	 * before any popup exists.
	 */
	private GridOnItemClickListener areaGridOnClick = new GridOnItemClickListener();
	private AreaBackOnClickListener areaBack = new AreaBackOnClickListener();
	private SelectDirectionPopu directionPopu;
	/**
	 * Holds the chosen region; the grid listener writes into this same object on every popup, and
	 * its code becomes area_code on submit.
	 */
	private AreaInfo ltl_start_area = new AreaInfo();
	/**
	 * Receives GoodsManager results for this screen; it is assigned in initModule, which init runs
	 * before addListener wires the submit button.
	 */
	public MyHandler handler=null;
	
	/**
	 * Created in searchGeoCoder and released in onDestroy; setting it to null afterwards means it
	 * is destroyed at most once.
	 */
	private GeoCoder mSearch = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_add_tihuo_address_layout);
	}
	@Override
	protected void onDestroy() {
		//销毁mSearch 
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}
	@Override
	protected String getTAG() {
		return AddTiHuoAddressActivity.class.getSimpleName();
	}
	@Override
	protected void initModule() {
		handler = new MyHandler();
		actionbar_title.setText(getResources().getString(R.string.add_tihuo_address));
	}
	@Override
	protected void addListener() {
		// Set before the area click listener is attached, so every popup opened later uses this
		// mode.
		areaGridOnClick.setShowMode(1);
		tv_tihuo_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh popup is built on each tap, so each listener is re-pointed at it below,
				// while the grid listener keeps writing into the same ltl_start_area and
				// tv_tihuo_area.
				directionPopu = new SelectDirectionPopu(AddTiHuoAddressActivity.this);
				directionPopu.setProvince(initPovince(), areaGridOnClick, areaBack);
				directionPopu.showAtLocation(v, Gravity.LEFT | Gravity.TOP, 0, 0);
				areaBack.setAreaPopu(directionPopu);
				areaBack.setGridOnClick(areaGridOnClick);
				areaGridOnClick.setArea(ltl_start_area);
				areaGridOnClick.setAreaBack(areaBack);
				areaGridOnClick.setAreaPopu(directionPopu);
				areaGridOnClick.setTv_area(tv_tihuo_area);
			}
		});
		
		btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submission runs only after validation passes; when isValiator returns false it
				// has already shown the matching toast.
				if(isValiator()){
					Map<String, Object> cols1 = new HashMap<String, Object>();
					cols1.put("user_id", MCache.getUser().getId());
					cols1.put("area_code", ltl_start_area.getCode());
					cols1.put("address_detail", tv_tihuo_address.getText().toString().trim());
					// Sends the second "-"-separated part of the area text, so "A-B-C" gives "B";
					// isValiator has already required a "-" in the text.
					cols1.put("city_name", tv_tihuo_area.getText().toString().trim().split("-")[1]);
					cols1.put("type", "start");
					// The handler receives the progress, error and 1000 messages for this request.
					GoodsManager.getInstance().addMyGoodsAddress(handler, cols1);
				}
			}
		});
	}
	/**验证数据*/
	private boolean isValiator(){
		// Checks run in order and stop at the first failure, so only one toast appears: empty
		// area, then an area without "-" (a choice short of city level), then an empty detail
		// address.
		String area_name = tv_tihuo_area.getText().toString().trim();
		boolean valid = false;
		if(TextUtils.isEmpty(tv_tihuo_area.getText().toString().trim())){
			ToastUtils.toastShort("省市区不能为空！");
		}else if(!area_name.contains("-")){
			ToastUtils.toastShort("至少选择到市级！");
		}else if(TextUtils.isEmpty(tv_tihuo_address.getText().toString().trim())){
			ToastUtils.toastShort("详细地址不能为空！");
		}else {
			valid = true;
		}
		return valid;
	}
	@Override
	protected void initData() {
		loadData();
	}
	@Override
	protected void loadData() {
		searchGeoCoder();
		
	}
	/** 省 市 区 */
	private List<AreaInfo> initPovince() {
		return CommonManager.getInstance().getAllProvince();
	}
	private void searchGeoCoder() {

		
		// 创建地理编码检索实例
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
		  @Override
	    public void onGetGeoCodeResult(GeoCodeResult result) {
	      // A null result or any error code shows the not-found toast; otherwise the coordinates
	      // are only displayed, never stored.
	      if (result == null ||
	              result.error != SearchResult.ERRORNO.NO_ERROR) {
	          //抱歉，未能找到结果
	      	Toast.makeText(AddTiHuoAddressActivity.this,"抱歉，未能找到结果",Toast.LENGTH_SHORT).show();
	      }else{
	      	double latitude = result.getLocation().latitude;
	      	double longitude = result.getLocation().longitude;
	      	Toast.makeText(AddTiHuoAddressActivity.this,
	      			"latitude:"+latitude+"longitude"+longitude,
	      			Toast.LENGTH_SHORT).show();
	      }
	    }

	    @Override
	    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	    	if (result == null ||
	    			result.error != SearchResult.ERRORNO.NO_ERROR) {
	    		//抱歉，未能找到结果
	    		Toast.makeText(AddTiHuoAddressActivity.this,"抱歉，未能找到结果",Toast.LENGTH_SHORT).show();
	    	}else{
	    		double latitude = result.getLocation().latitude;
	    		double longitude = result.getLocation().longitude;
	    		Toast.makeText(AddTiHuoAddressActivity.this,
	    				"latitude:"+latitude+"longitude"+longitude,
	    				Toast.LENGTH_SHORT).show();
	    	}
	    }
		});
		// 发起请求
		mSearch.geocode(new GeoCodeOption().city("西安市").address("雁塔区科技三路")); 
	}
	/**处理Message*/
	class MyHandler extends Handler {
		public MyHandler() {
		}
		public MyHandler(Looper L) {
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 shows a progress dialog with msg.obj as its text, 2 cancels it, -1 toasts
			// the error string in msg.obj, and 1000 finishes the activity.
			switch (msg.what) {
			case 1://进度对话框
				progress = ViewTools.initPorgress(AddTiHuoAddressActivity.this, false, (String)msg.obj);
				progress.show();
				break;
			case 2://处理完成，取消对话框
				// Guards against a message 2 that arrives with no earlier 1, or after the dialog
				// is already gone.
				if(progress != null && progress.isShowing()){
					progress.cancel();
				}
				break;
			case -1://请求服务失败
				String error_msg = (String) msg.obj;
				ToastUtils.toastShort(error_msg);
				break;
			case 1000://处理完成，关闭界面
				finish();
				break;
			default:
				break;
			}
		}
	}



}
