/*
 * Shows a paged list of platform orders for a chosen date range, with a top-right menu to switch
 * the range. Pagin drives loading: start() calls OnNetWorkRequest, which queries OrderManager with
 * the current startTime and endTime, and onAllData hands the accumulated rows to the adapter.
 * Picking a period rewrites both bounds and restarts paging, and isShow tracks whether the
 * animated menu is open. A row is removed either when the detail screen returns RESULT_OK or when
 * orderHandler reports success. Both paths use the position the adapter remembers, and an emptied
 * list triggers a fresh load.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.DateTimeUtils.EnumDateFmt;
import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.OrderManager;
import com.velrevex.special_route.entity.QueryPlatformOrdersEntity;
import com.velrevex.special_route.pagin.Pagin;
import com.velrevex.special_route.pagin.Pagin.NetWorkRequest;
import com.velrevex.special_route.view.adapter.PlatformTransactionAdapter;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.UILoadListView;
import com.velrevex.special_route.view.widget.UILoadListView.OnItemClickListener;

import java.util.Date;
import java.util.List;

public class PlatformTransactionActivity extends BaseActivity {

	@Bind(R.id.tv_today)
	TextView tv_today;
	@Bind(R.id.tv_yesterday)
	TextView tv_yesterday;
	@Bind(R.id.tv_a_week)
	TextView tv_a_week;
	@Bind(R.id.tv_january)
	TextView tv_january;
	@Bind(R.id.rl_time_select) // 时间选择框
	RelativeLayout rl_time_select; 

	@Bind(R.id.rl_rightmenu)
	RelativeLayout rl_rightmenu; // 右上角组件的容器
	@Bind(R.id.rl_backview)
	RelativeLayout rl_backview; // 透明的全屏布局
	@Bind(R.id.uil_content)
	UILoadListView uil_content;
	@Bind(R.id.tv_time)
	TextView tv_time;
	@Bind(R.id.iv_dot)
	ImageView iv_dot;
	/**
	 * Both animations are loaded once in bindData and reused; each hide or show call replaces the
	 * listener on the shared instance.
	 */
	private Animation hideAnimation;
	private Animation showAnimation;

	// 默认显示一周
	private String startTime = DateTimeUtils.dateToString(DateTimeUtils
			.getTodayAndAddDays(-7), EnumDateFmt.yyyyMMdd);
	/**
	 * Both bounds are yyyyMMdd strings read by the network request every time paging starts, so
	 * changing them and then calling start() fetches the new range.
	 */
	private String endTime = DateTimeUtils.dateToString(new Date(),
			EnumDateFmt.yyyyMMdd);;
	private Pagin<QueryPlatformOrdersEntity> pagin;
	private boolean isShow = false;// 右上角下拉菜单是否显示

	private PlatformTransactionAdapter adapter;
	private LoadingDialog dialog;
	/**
	 * bindData reads the bound view fields, so it runs after the layout is set; bindEvents comes
	 * after it because the item click listener uses the adapter created there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform_transaction);
		bindData();
		bindEvents();
	}

	@Override
	protected void bindData() {

		hideAnimation = AnimationUtils.loadAnimation(this,
				R.anim.right_menu_hideanim);
		showAnimation = AnimationUtils.loadAnimation(this,
				R.anim.right_menu_showanim);

		// The menu and its backdrop start hidden, which matches isShow starting false.
		rl_rightmenu.setVisibility(View.GONE);
		rl_backview.setVisibility(View.GONE);
		dialog=new LoadingDialog(this, "执行中...");
			
		// The adapter receives the loading dialog and orderHandler, so a conversion it starts can
		// show progress and report back here; the handler dismisses the dialog.
		adapter = new PlatformTransactionAdapter(this,uil_content,dialog,orderHandler);

		uil_content.setAdapter(adapter);
		
		// Pagin receives the list view so it can page it; its callback reads startTime and endTime
		// at request time rather than at creation.
		pagin = new Pagin<QueryPlatformOrdersEntity>(uil_content);
		pagin.setOnNetWorkRequest(new NetWorkRequest<QueryPlatformOrdersEntity>() {

			@Override
			public void OnNetWorkRequest() {
				OrderManager.getInstance().queryPlatformOrders(startTime,
						endTime, pagin);
			}

			@Override
			public void onAllData(List<QueryPlatformOrdersEntity> allData) {
				adapter.setData(allData);
			}
		});
		// This first start() loads the default one-week range.
		pagin.start();
	}

	@Override
	protected void bindEvents() {
		
		uil_content.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row id goes to the detail screen as the "id" extra; request code 0 is never
				// checked in onActivityResult.
				String p_id = adapter.getItem(position).id;
				// The adapter keeps the same position as getItem above, so onActivityResult
				// removes this row when the detail screen reports it accepted.
				adapter.setPos(position);
				startActivityForResult(new Intent(PlatformTransactionActivity.this,
						PlatformTransactionInfoActivity.class).putExtra("id", p_id), 0);
			}
		});
	}

	@OnClick(R.id.ll_right)
	public void ll_right() {
		// The same button both opens and closes the menu, depending on isShow.
		if (isShow) {
			hideSelectMenu();
		} else {
			showSelectMenu();
		}
	}

	@OnClick(R.id.rl_backview)
	public void onClickBackView() {
		hideSelectMenu();
	}

	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}

	@OnClick({ R.id.tv_today, R.id.tv_yesterday, R.id.tv_a_week,
			R.id.tv_january })
	public void bubble(View v) {
		// Taking the date once gives every branch the same "today" as the end bound.
		Date date = new Date();
		switch (v.getId()) {
		// Today and yesterday set both bounds to one day; a week and a month run from 7 or 30 days
		// back up to today, so tv_january covers the last 30 days.
		case R.id.tv_today:// 今日
			setBubblebg(tv_today);
			tv_time.setText(tv_today.getText().toString());
			startTime = DateTimeUtils.dateToString(date, EnumDateFmt.yyyyMMdd);
			endTime = startTime;
			pagin.start();
			break;
		case R.id.tv_yesterday://昨日
			setBubblebg(tv_yesterday);
			tv_time.setText(tv_yesterday.getText().toString());
			startTime = DateTimeUtils.dateToString(DateTimeUtils
					.getTodayAndAddDays(-1), EnumDateFmt.yyyyMMdd);
			endTime = startTime;
			pagin.start();
			break;
		case R.id.tv_a_week:// 一周
			setBubblebg(tv_a_week);
			tv_time.setText(tv_a_week.getText().toString());
			startTime = DateTimeUtils.dateToString(DateTimeUtils
					.getTodayAndAddDays(-7), EnumDateFmt.yyyyMMdd);
			endTime = DateTimeUtils.dateToString(date, EnumDateFmt.yyyyMMdd);
			pagin.start();
			break;
		case R.id.tv_january:// 一月
			setBubblebg(tv_january);
			tv_time.setText(tv_january.getText().toString());
			startTime = DateTimeUtils.dateToString(DateTimeUtils
					.getTodayAndAddDays(-30), EnumDateFmt.yyyyMMdd);
			endTime = DateTimeUtils.dateToString(date, EnumDateFmt.yyyyMMdd);
			pagin.start();
			break;
		}
		// The menu closes after every tap here, including one whose id matches no case.
		hideSelectMenu();
	}

	/**
	 * Every label is reset to dark grey before the chosen one gets title_color, so only one label
	 * is highlighted at a time.
	 */
	private void setBubblebg(TextView selected) {
		int color = Color.parseColor("#292929");
		tv_today.setTextColor(color);
		tv_yesterday.setTextColor(color);
		tv_a_week.setTextColor(color);
		tv_january.setTextColor(color);
		selected.setTextColor(getResources().getColor(R.color.title_color));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is RESULT_OK; deleteItem removes the row at the position stored in onItemClick, and
		// removing the last row reloads from the first page.
		if(resultCode==-1){
			adapter.deleteItem();
			if(adapter.getDataSize()==0){
				pagin.start();
			}
		}
	}
	

	/**
	 * isShow turns false and the views turn GONE only in onAnimationEnd, so a toggle while the
	 * slide-out is still running calls hide again.
	 */
	private void hideSelectMenu() {
		hideAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isShow = false;
				rl_rightmenu.setVisibility(View.GONE);
				iv_dot.setImageResource(R.mipmap.drop_down);
				rl_backview.setVisibility(View.GONE);
			}
		});
		rl_rightmenu.startAnimation(hideAnimation);

		// The backdrop fades out over 200 ms while the menu slides away.
		AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
		alphaOut.setDuration(200);
		rl_backview.startAnimation(alphaOut);
	}

	private void showSelectMenu() {

		showAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				rl_rightmenu.setVisibility(View.VISIBLE);
				iv_dot.setImageResource(R.mipmap.drop_top);
				rl_backview.setVisibility(View.VISIBLE);
				isShow = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		// The menu is made visible before its animation starts and again in onAnimationStart;
		// isShow turns true as soon as the slide-in begins.
		rl_rightmenu.setVisibility(View.VISIBLE);
		rl_rightmenu.startAnimation(showAnimation);

		rl_backview.setVisibility(View.VISIBLE);
		AlphaAnimation alphaOut = new AlphaAnimation(0.f, 1);
		alphaOut.setDuration(200);
		rl_backview.startAnimation(alphaOut);
	}

	@Override
	public void onBackPressed() {
		// While the menu is open, Back closes the menu instead of leaving the screen.
		if (isShow) {
			hideSelectMenu();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * 转为托运单回调
	 */
	private Handler orderHandler=new Handler(){
		// The dialog is dismissed before the result is checked, so it closes on success and on
		// failure; what 200 means success, and any other code carries the message text in obj.
		public void handleMessage(Message msg) {
			dialog.dismiss();
			if (msg.what == 200) {
				ToastUtils.toastShort("成功转为托运单");
				
				// The converted row leaves the list just as it does after an accepted detail
				// result, and an emptied list triggers a reload.
				adapter.deleteItem();
				if (adapter.getDataSize() == 0) {
					pagin.start();
				}
				
			} else {
				ToastUtils.toastShort((String) msg.obj);
			}
		};
	};
}
