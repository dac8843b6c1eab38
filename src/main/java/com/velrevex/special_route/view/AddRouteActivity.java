/*
 * Lets the user pick a destination area in a province popup and submits it as a new match-goods
 * route for their company. onCreate passes the layout to init, and the overridden initModule,
 * addListener and initData hooks set up the handler, the title, the existing route count and the
 * area pickers. Both address fields share one grid listener and one back listener, which each tap
 * rebinds to the AreaInfo and TextView that were tapped. publish checks its input and sends a
 * column map with the handler to GoodsManager; the handler's messages then drive the progress
 * dialog, the toasts and finishing the screen.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.listener.AreaBackOnClickListener;
import com.velrevex.special_route.listener.GridOnItemClickListener;
import com.velrevex.special_route.manager.CommonManager;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.model.AreaInfo;
import com.velrevex.special_route.utils.StringUtils;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.widget.SelectDirectionPopu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddRouteActivity extends BaseActivity{
	@ViewInject(R.id.et_start_address) private TextView et_start_address;
	@ViewInject(R.id.et_end_address) private TextView et_end_address;
	private SelectDirectionPopu directionPopu;
	private SelectDirectionPopu destinationPopu;
	/**
	 * Created once in addListener and shared by the start and end pickers; each field's click
	 * handler points them at its own popup, AreaInfo and TextView.
	 */
	private GridOnItemClickListener areaGridOnClick = null;
	private AreaBackOnClickListener areaBack = null;
	/**
	 * These are filled in by the grid listener when the user picks areas; publish reads only
	 * end_area.
	 */
	private AreaInfo start_area = new AreaInfo();
	private AreaInfo end_area = new AreaInfo();
	/**
	 * Passed to GoodsManager so that request progress and results come back as messages on this
	 * activity.
	 */
	public MyHandler handler = null;
	private ProgressDialog progress;
	/**
	 * Number of routes the caller already has. It comes from the intent, is 0 when the extra is
	 * absent, and publish refuses to add a route once it is 20 or more.
	 */
	private int myMatchGoodsRouteSize = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_add_route_layout);
	}
	
	@Override
	protected String getTAG() {
		return AddRouteActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();
		actionbar_title.setText(getResources().getString(R.string.add_route));
		myMatchGoodsRouteSize = getIntent().getIntExtra("myMatchGoodsRouteSize", 0);
	}

	@Override
	protected void addListener() {
		areaBack = new AreaBackOnClickListener();
		areaGridOnClick = new GridOnItemClickListener();
		areaGridOnClick.setShowMode(1);
		et_start_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every tap, so the shared listeners are rebound to it
				// below.
				directionPopu = new SelectDirectionPopu(AddRouteActivity.this);
				directionPopu.setProvince(initPovince(),areaGridOnClick,areaBack);
				directionPopu.showAtLocation(v, Gravity.TOP | Gravity.LEFT, 0, 0);
				// Points the shared listeners at this popup, so a pick is stored in start_area and
				// shown in et_start_address.
				areaBack.setAreaPopu(directionPopu);
				areaBack.setGridOnClick(areaGridOnClick);
				areaGridOnClick.setArea(start_area);
				areaGridOnClick.setAreaBack(areaBack);
				areaGridOnClick.setAreaPopu(directionPopu);
				areaGridOnClick.setTv_area(et_start_address);
			}
		});
		
		et_end_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				destinationPopu = new SelectDirectionPopu(AddRouteActivity.this);
				destinationPopu.setProvince(initPovince(),areaGridOnClick,areaBack);
				destinationPopu.showAtLocation(v, Gravity.TOP | Gravity.LEFT, 0, 0);
				// Same binding as for the start field, but the pick goes into end_area and
				// et_end_address.
				areaBack.setAreaPopu(destinationPopu);
				areaBack.setGridOnClick(areaGridOnClick);
				areaGridOnClick.setArea(end_area);
				areaGridOnClick.setAreaBack(areaBack);
				areaGridOnClick.setAreaPopu(destinationPopu);
				areaGridOnClick.setTv_area(et_end_address);
			}
		});
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {
	}
	
	private List<AreaInfo> initPovince() {
		return CommonManager.getInstance().getAllProvince();
	}
	
	@OnClick(R.id.btn_publish)
	public void publish(View view) {
		// Only the destination is required and sent; the start selection is not part of the
		// request.
		if(StringUtils.isEmpty(et_end_address.getText())) {
			ToastUtils.toastShort("目的地点不能为空！");
		}else if(myMatchGoodsRouteSize >= 20) {
			ToastUtils.toastShort("运输路线最多可以拓展到20个！");
		}else {
			Map<String, Object> cols = new HashMap<String, Object>();
			cols.put("company_id", MCache.getUser().getCompany_id());
			cols.put("end_area", end_area.getCode());
			// The display name is looked up again from the code of the selected end area.
			cols.put("end_area_name", CommonManager.getInstance().getArea(end_area.getCode()).getName());
			GoodsManager.getInstance().addMyMatchGoodsRoute(handler, cols);
		}
	}
	
	
	/**
	 * Handles the messages that GoodsManager posts: 1 and 2 open and close the progress dialog, -1
	 * carries an error text in obj, and 1000 means the route was added.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此函数，接收数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 此处可进行UI操作
			switch (msg.what) {
			case 1000: // success
				ToastUtils.toastShort("路线添加成功!");
				// RESULT_OK tells the calling screen that a route was added before this one
				// closes.
				setResult(RESULT_OK);
				finish();
				break;
			case -1: // error
				ToastUtils.toastShort((String) msg.obj);
				break;
			case 1: // show begin
				// The message in obj becomes the dialog text; a null or blank one falls back to
				// the default loading text.
				progress = ViewTools.initPorgress(AddRouteActivity.this, false,
						(String) msg.obj);
				progress.show();
				break;
			case 2: // cancle
				// The check avoids a null dialog when no begin message came first, and skips
				// cancelling a dialog that is already gone.
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			}
		}
	}
}
