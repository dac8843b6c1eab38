/*
 * Search screen for special routes that lists saved keywords and returns the chosen keyword to the
 * caller. It extends Activity directly, so onCreate does its own layout, xUtils injection and
 * setup calls. Two radio buttons switch searchType between 1, the history list read synchronously
 * from GoodsManager, and 2, a pull-from-start mode. MyHandler's code 1000 messages feed
 * refreshView, which replaces or appends rows depending on page. Picking a row or pressing the
 * action-bar button stores the keyword with addHistorySearch and finishes with RESULT_OK and a
 * search_name extra.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.model.HistorySearch;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.SpecialRouteSearchAdapter;

import java.util.List;

/**
 * 专线搜索页面
 */
public class SpecialRouteSearchActivity extends Activity {

	private LinearLayout backView;
	private PullToRefreshListView pullRefresh;
	/**
	 * Static, so the page number is shared by every instance of this screen and carries over
	 * between launches.
	 */
	private static int page = 1;
	public MyHandler handler = null;
	private SpecialRouteSearchAdapter adapter;
	private ProgressDialog progress;
	private TextView actionbar_right_textButton;

	@ViewInject(R.id.et_search_name)
	private EditText et_search_name;

	@ViewInject(R.id.rb_remen)
	private RadioButton rb_remen;
	@ViewInject(R.id.rb_lishi)
	private RadioButton rb_lishi;
	/**
	 * Starts at 1, matching the history button and the DISABLED pull mode set in addListener.
	 */
	private int searchType = 1;
	
	private OnClickListener selectClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rb_lishi) {// 历史
				searchType = 1;
				// The history list is not paged, so pulling is switched off; onRefreshComplete
				// clears any indicator left running from mode 2.
				pullRefresh.setMode(Mode.DISABLED);
				pullRefresh.onRefreshComplete();
				loadData();
			}else if(v.getId() == R.id.rb_remen){
				searchType = 2;
				// Only pull-down is allowed in mode 2, and gotoRefresh(true) starts a refresh
				// right away, which runs onPullDownToRefresh.
				pullRefresh.setMode(Mode.PULL_FROM_START);
				pullRefresh.gotoRefresh(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_route_search_layout);
		// Injection has to come before initModule, which writes into the injected et_search_name.
		ViewUtils.inject(this);
		initModule();
		initData();
		addListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initModule() {
		handler = new MyHandler();
		pullRefresh = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		backView = (LinearLayout) findViewById(R.id.backView);
		actionbar_right_textButton = (TextView) findViewById(R.id.actionbar_right_textButton);
		adapter = new SpecialRouteSearchAdapter(this);

		pullRefresh.setAdapter(adapter);
		// Pre-fills the field with the keyword the caller passed, if any.
		et_search_name.setText(getIntent().getStringExtra("search_name"));

	}

	private void addListener() {
		rb_lishi.setOnClickListener(selectClickListener);
		rb_remen.setOnClickListener(selectClickListener);
		pullRefresh.setMode(Mode.DISABLED);

		pullRefresh.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				page = 1;
				loadData();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				// For example, page 1 becomes 2, and refreshView then appends the next results
				// instead of replacing them.
				page = page + 1;

				loadData();

			}
		});

		pullRefresh.getRefreshableView().setOnItemClickListener(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// One is subtracted because the list's positions include a header row
						// ahead of the adapter items.
						HistorySearch recordInfo = adapter
								.getItem(position - 1);
						String search_name = recordInfo.getSearch_name()
								.toString();
						// The picked keyword is recorded again before it is returned, so it is
						// treated as a fresh search.
						GoodsManager.getInstance()
								.addHistorySearch(search_name);
						Intent in = new Intent();
						in.putExtra("search_name", search_name);
						setResult(Activity.RESULT_OK, in);
						finish();

					}

				});
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// record the keyword and return it to the caller
		actionbar_right_textButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is taken as typed, including empty text, then recorded and returned.
				String search_name = et_search_name.getText().toString();
				GoodsManager.getInstance().addHistorySearch(search_name);
				Intent in = new Intent();
				in.putExtra("search_name", search_name);
				setResult(Activity.RESULT_OK, in);
				finish();
			}
		});
	}

	private void initData() {
		loadData();
	}

	private void loadData() {
		// Only mode 1 loads anything here, and it is read locally without going through handler.
		if (searchType == 1) {
			List<HistorySearch> list = GoodsManager.getInstance()
					.getLatestHistorySearch();
			adapter.setData(list);
		}
	}

	/**
	 * 刷新页面数据
	 * 
	 * @param obj
	 *            查询结果
	 */
	private void refreshView(Object obj) {
		// msg.obj must be a list of HistorySearch; with page 1 it replaces the adapter data, and
		// with page 2 or more it is added to the existing rows.
		List<HistorySearch> tradersList = (List<HistorySearch>) obj;

		if (page > 1) {
			adapter.getData().addAll(tradersList);
		} else {
			adapter.setData(tradersList);
		}

		pullRefresh.onRefreshComplete();
	}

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
			case 1000:
				refreshView(msg.obj);
				break;
			case -1:
				ToastUtils.toastShort((String) msg.obj);
				// The pull indicator is stopped on error too, so the list does not stay stuck in
				// its refreshing state.
				pullRefresh.onRefreshComplete();
				break;
			case 1:
				progress = ViewTools.initPorgress(
						SpecialRouteSearchActivity.this, false,
						(String) msg.obj);
				progress.show();
				break;
			case 2:

				// Guards against a code 2 arriving with no dialog shown.
				if (progress != null && progress.isShowing()) {
					progress.cancel();
				}
				break;
			}
		}

	}

}
