/*
 * Shows paged reviews for the company named by the "company_id" intent extra, filtered by one of
 * three review types picked with radio buttons. loadData passes the company id, the type string
 * and the page to GoodsManager.getReviewsByCompanyID. MyHandler receives the result as message
 * 1000 and refreshBidView applies it. A pull-down restarts at page 1 and replaces the list; a
 * pull-up asks for the next page and appends it. commentType and page are read when each request
 * is made, so they are changed just before a load.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.manager.GoodsManager;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;
import com.velrevex.special_route.view.adapter.UserCommentAdapter;

import java.util.List;
import java.util.Map;

public class UserCommentActivity extends BaseActivity {
	private PullToRefreshListView pullRefresh;
	@ViewInject(R.id.rg_evaluation)
	private RadioGroup rg_evaluation;
	@ViewInject(R.id.rb_haoping)
	private RadioButton rb_haoping;
	@ViewInject(R.id.rb_zhongping)
	private RadioButton rb_zhongping;
	@ViewInject(R.id.rb_chaping)
	private RadioButton rb_chaping;
	private ProgressDialog progress;
	public MyHandler handler = null;
	private UserCommentAdapter adapter;
	private int page = 1;
	/**
	 * Read in initModule. It is null if the extra is missing, and it is passed on as is.
	 */
	private String company_id = null;
	List<Map<String, Object>> commentList = null;
	/**
	 * Sent unchanged as the review filter. It starts at the first radio button's value and only
	 * selectClickListener changes it.
	 */
	private String commentType = "好评";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_user_comment_layout);
	}

	@Override
	protected String getTAG() {
		return UserCommentActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		handler = new MyHandler();

		pullRefresh = (PullToRefreshListView) findViewById(R.id.user_comment_listview_refresh);
		actionbar_title.setText(this.getResources().getString(R.string.user_comment));

		// The filter radio group is made visible on this screen before any data loads.
		rg_evaluation.setVisibility(View.VISIBLE);
		adapter = new UserCommentAdapter(this);
		pullRefresh.setAdapter(adapter);
		
		company_id = getIntent().getStringExtra("company_id");
	}

	@Override
	protected void addListener() {
		rb_haoping.setOnClickListener(selectClickListener);
		rb_zhongping.setOnClickListener(selectClickListener);
		rb_chaping.setOnClickListener(selectClickListener);

		pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				loadData();
			}
		});

	}

	@Override
	protected void initData() {
		// First load: page 1 with the default review type.
		loadData();
	}

	@Override
	protected void loadData() {
		GoodsManager.getInstance().getReviewsByCompanyID(handler, company_id, commentType, page);
	}

	/**
	 * This is a field initializer, so it exists before addListener attaches it to the buttons.
	 * Each button sets commentType before starting the refresh, so the request uses the new
	 * filter.
	 */
	private View.OnClickListener selectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.rb_haoping) {
				commentType = "好评";
				pullRefresh.gotoRefresh(true);
			} else if (v.getId() == R.id.rb_zhongping) {
				commentType = "中评";
				pullRefresh.gotoRefresh(true);
			} else if (v.getId() == R.id.rb_chaping) {
				commentType = "差评";
				pullRefresh.gotoRefresh(true);
			}
		}
	};

	@SuppressWarnings("unchecked")
	private void refreshBidView(Object obj) {
		commentList = (List<Map<String, Object>>) obj;
		LogUtils.e("size:" + commentList.size());
		// Example: page 1 returns 10 reviews and replaces the list; a pull-up loads page 2 and its
		// rows go after those 10.
		if (page > 1) {
			adapter.getData().addAll(commentList);
		} else {
			adapter.setData(commentList);
		}
		// 刷新成功
		pullRefresh.onRefreshComplete();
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
			// Codes: 1 and 2 show and hide the progress dialog with msg.obj as its text, -1 shows
			// the error text, 1000 carries a page of reviews, and 1020 closes the screen with
			// RESULT_OK.
			switch (msg.what) {
			case 1:
				progress = ViewTools.initPorgress(UserCommentActivity.this, false, (String) msg.obj);
				progress.show();
				break;
			case 2:
				if (progress != null && progress.isShowing())
					progress.cancel();
				break;
			case -1:
				ToastUtils.toastShort((String) msg.obj);
				break;
			case 1000:
				refreshBidView(msg.obj);
				break;
			case 1020:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}

}
