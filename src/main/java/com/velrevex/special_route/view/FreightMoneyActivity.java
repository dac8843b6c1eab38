/*
 * Lists freight payment records for the logged-in user's company in a pull-to-refresh list,
 * filtered by a search key and a start/end date range. The pull-down, the pull-up and the search
 * button all refuse to query while the search box is blank. Otherwise loadData builds a request
 * map from the current page and date fields and passes it, with handler, to UserManager. MyHandler
 * then handles the outcome on the main thread: a failure toast, showing or hiding progress, or
 * code 1000 with a page of records, which refreshBidView uses to replace or extend the list
 * according to page. Tapping a row opens FreightMoneyDetailActivity with that record.
 */
package com.velrevex.special_route.view;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.cache.MCache;
import com.velrevex.special_route.manager.UserManager;
import com.velrevex.special_route.model.FreightPaymentVO;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.FreightMoneyAdapter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运费管理
 */
public class FreightMoneyActivity extends BaseActivity implements View.OnClickListener,DatePickerDialog.OnDateSetListener {
	private ProgressDialog progress;
	private PullToRefreshListView pullRefresh;
	/**
	 * One-based page number sent with each request; pull-down sets it to 1, pull-up adds one, and
	 * a failed load above page 1 steps it back.
	 */
	private int page = 1;
	private List<FreightPaymentVO> list = null;
	private EditText et_search_name;
	private Button btn_search;
	private FreightMoneyAdapter adapter;
	public MyHandler handler = null;
    private Button startDate;
	private Button endDate;
	/**
	 * Static, so it holds the id of whichever date button was pressed last across all instances;
	 * onDateSet reads it to decide which date fields to update.
	 */
	private static int selectId;
	/**
	 * The date fields store months one-based (January is 1), unlike Calendar and DatePicker, which
	 * count months from 0.
	 */
	private int startYear ;
	private int startMonth ;
	private int startDay ;
	private int endYear;
	private int endMonth ;
	private int endDay ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freightmoney_layout);
		initModule();
		initData();
		addListener();
	}
	@Override
	protected void initModule() {
		// Created before addListener runs, so no refresh can hand UserManager a null handler.
		handler=new MyHandler();
		actionbar_title.setText(R.string.text_freight_money);
		pullRefresh = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		et_search_name=(EditText) findViewById(R.id.et_search_name);
		btn_search=(Button) findViewById(R.id.btn_search);
		startDate=(Button) findViewById(R.id.start_date);
		endDate=(Button) findViewById(R.id.end_date);
		adapter=new FreightMoneyAdapter(this);
		pullRefresh.setAdapter(adapter);
	}

	@Override
	protected void addListener() {
		pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefresh.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
				page = 1;
				if (TextUtils.isEmpty(et_search_name.getText().toString().trim())) {
					ToastUtils.toastShort("请先输入检索条件后查询!");
					pullRefresh.onRefreshComplete();
				}else {
					loadData();
				}
			}

			@Override
			public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
				page++;
				if (TextUtils.isEmpty(et_search_name.getText().toString().trim())) {
					ToastUtils.toastShort("请先输入检索条件后查询!");
					pullRefresh.onRefreshComplete();
				}else {
					loadData();
				}
			}
		});
		pullRefresh.getRefreshableView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// The list position is one more than the adapter index, so tapping position 1
				// opens adapter item 0.
				FreightPaymentVO freightPaymentVO=adapter.getItem(position-1);
				Intent intent=new Intent(FreightMoneyActivity.this,FreightMoneyDetailActivity.class);
				intent.putExtra("freightPaymentVO", freightPaymentVO);
				startActivity(intent);
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_search_name.getText().toString().trim())) {
					ToastUtils.toastShort("请先输入检索条件后查询!");
				}else {
					// The search key is checked here and again inside the refresh listener.
					pullRefresh.gotoRefresh(true);
				}
			}
		});
		startDate.setOnClickListener(this);
		endDate.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Calendar c = Calendar.getInstance();
		startYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added; both ends of the range start as the
		// current day.
		startMonth = c.get(Calendar.MONTH) + 1;
		startDay = c.get(Calendar.DAY_OF_MONTH);
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH) + 1;
		endDay = c.get(Calendar.DAY_OF_MONTH);
		startDate.setText(this.getString(R.string.date_style, startYear, startMonth, startDay));
		endDate.setText(this.getString(R.string.date_style, endYear, endMonth, endDay));
	}

	@Override
	protected void loadData() {
		String startDaystr=null;
		String endDaystr=null;
		// Only the day is padded to two digits; year and month go in as plain numbers, so month 3
		// and day 5 give "Y-3-05", and day 12 gives "Y-3-12".
		if (String.valueOf(startDay).length()==1) {
			startDaystr="0"+String.valueOf(startDay);
		}else {
			startDaystr=String.valueOf(startDay);
		}
		if (String.valueOf(endDay).length()==1) {
			endDaystr="0"+String.valueOf(endDay);
		}else {
			endDaystr=String.valueOf(endDay);
		}
		
		String startDate=String.valueOf(startYear)+"-"+String.valueOf(startMonth)+"-"+startDaystr;
		String endDate=String.valueOf(endYear)+"-"+String.valueOf(endMonth)+"-"+endDaystr;
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("page", page);
		// The page size is sent as the string "20", while page is sent as an int.
		map.put("pageSize", "20");
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("searchKey", et_search_name.getText().toString().trim());
		// Needs a cached user; getUser() is dereferenced without a check.
		map.put("companyId", MCache.getUser().getCompany_id());
		UserManager.getInstance().getFreightPayment(handler, map);
	}
	/**
	 * 加载数据
	 * 
	 * @param obj
	 */
	@SuppressWarnings("unchecked")
	private void refreshBidView(Object obj) {
		list=(List<FreightPaymentVO>) obj;
		LogUtils.e("size:"+list.size());
		// Page 1 replaces the adapter's data; later pages are appended to the list returned by
		// getData().
		if (page>1) {
			adapter.getData().addAll(list);
		}else {
			adapter.setData(list);
		}
		pullRefresh.onRefreshComplete();
	}
	@Override
	protected String getTAG() {
		return FreightMoneyActivity.class.getSimpleName();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.start_date:
			selectId = view.getId();
			dateSelectDialog();
			break;
		case R.id.end_date:
			selectId = view.getId();
			dateSelectDialog();
			break;
		default:
			break;
		}
	}
    public void dateSelectDialog(){    
    	// The dialog opens on the date already stored for the chosen end, turning the stored
    	// one-based month back into DatePicker's zero-based month.
    	DatePickerDialog dateDialog = selectId == R.id.end_date
    			? new DatePickerDialog(this,this,endYear,endMonth-1,endDay)
    			: new DatePickerDialog(this,this,startYear,startMonth-1,startDay);
    	dateDialog.show(); 
     }
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Both checks read the static selectId; an id that matches neither button leaves both
		// dates unchanged.
		if (selectId == R.id.start_date) {
			startYear = year;
			startMonth = monthOfYear + 1;
			startDay = dayOfMonth;
			startDate.setText(this.getString(R.string.date_style, year, startMonth, dayOfMonth));
		}
		if (selectId == R.id.end_date) {
			endYear = year;
			endMonth = monthOfYear + 1;
			endDay = dayOfMonth;
			endDate.setText(this.getString(R.string.date_style, year, endMonth, dayOfMonth));
		}
	}
	/**
	 * The no-argument constructor binds to the Looper of the constructing thread; initModule
	 * builds it on the main thread.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
			super();
		}
		public MyHandler(Looper L) {
			super(L);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On failure, obj holds the message text. Stepping the page back means a failed
			// pull-up is retried: if page 3 fails, page returns to 2 and the next pull-up asks for
			// 3 again.
			case -1:
				// failed
				ToastUtils.toastShort((String) msg.obj);
				if (page > 1) {
					page--;
				}
				pullRefresh.onRefreshComplete();
				break;

			// Codes 1 and 2 bracket a request: 1 builds and shows a progress dialog using obj as
			// its text, and 2 cancels it if it is still showing.
			case 1:
				progress=ViewTools.initPorgress(FreightMoneyActivity.this, false, (String)msg.obj);
				progress.show();
				break;

			case 2:
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			// Carries the fetched List of FreightPaymentVO.
			case 1000:
				refreshBidView(msg.obj);
				break;
			default:
				break;
			}
		}
	}
}
