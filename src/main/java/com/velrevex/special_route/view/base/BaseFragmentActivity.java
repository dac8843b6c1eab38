/*
 * Base fragment activity offering an optional header with a back button, a title that toggles a
 * dropdown of three payment choices, and an empty-list tip. setContentView binds the views, tints
 * the status bar, registers the activity in ActivityUtil and then calls the bindData hook;
 * onDestroy unregisters it. Choosing a payment row moves the check mark and text color to it,
 * copies its text into the title, reports it to onMenuChanged and toggles the menu.
 */
package com.velrevex.special_route.view.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.activity.CommonFragmentActivity;
import com.velrevex.app.lib.commontools.SystemStatusManager;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.ScreenUtils;
import com.velrevex.special_route.R;

import java.util.List;

public class BaseFragmentActivity extends CommonFragmentActivity {

	protected Context context;
	@Nullable
	@Bind(R.id.iv_back)
	ImageView mBackIv;
	@Nullable
	@Bind(R.id.iv_down)
	ImageView mHeadMenuIv;
	@Nullable
	@Bind(R.id.tv_project_name)
	public TextView mHeadTitleTv;
	@Nullable
	@Bind(R.id.fl_hide_menu)
	LinearLayout mMenuLayout;
	@Nullable
	@Bind(R.id.tv_tip)
	public TextView mEmptyOrderTip;
	@Nullable
	@Bind({ R.id.ll_selsect_cashpayment, R.id.ll_selsect_arrivepayment, R.id.ll_selsect_protocalpayment })
	public List<LinearLayout> mMenuList;
	@Nullable
	@Bind({ R.id.tv_1, R.id.tv_2, R.id.tv_3 })
	public List<TextView> mMenuTextList;
	@Nullable
	@Bind({ R.id.iv_check_1, R.id.iv_check_2, R.id.iv_check_3 })
	public List<ImageView> mCheckIvList;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	};

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding must follow super.setContentView so the views exist; bindData runs last so
		// subclasses see bound views and a registered activity.
		ButterKnife.bind(this);
		setTranslucentStatusColor(getResources().getColor(R.color.title_color));
		ActivityUtil.getInstance().addActivity(this);
		bindData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtil.getInstance().removeActivity(this);
	}

	protected void setTranslucentStatusDrawabel(int bgRes) {
		// FLAG_TRANSLUCENT_STATUS exists from API 19; on older versions the status bar is left as
		// is.
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);

			SystemStatusManager tintManager = new SystemStatusManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(bgRes);

			// Pads layout_all down by the status bar height so content is not drawn under the
			// translucent bar.
			View layoutAll = findViewById(R.id.layout_all);
			layoutAll.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
		}
	}

	/**
	 * Same steps as setTranslucentStatusDrawabel, but tints with a color value instead of a
	 * drawable resource.
	 */
	protected void setTranslucentStatusColor(int colorRes) {
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);

			SystemStatusManager tintManager = new SystemStatusManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(colorRes);

			View layoutAll = findViewById(R.id.layout_all);
			layoutAll.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
		}
	}

	protected void bindData() {

	}

	@Nullable
	@OnClick(R.id.iv_back)
	void onBackClick() {
		finish();
	};

	@Nullable
	@OnClick({ R.id.tv_project_name, R.id.iv_down })
	protected void onHeadMenuClick() {
		// Only GONE counts as hidden; VISIBLE or INVISIBLE both switch to GONE.
		if (mMenuLayout.getVisibility() == View.GONE) {
			mMenuLayout.setVisibility(View.VISIBLE);
		} else {
			mMenuLayout.setVisibility(View.GONE);
		}
	};

	@Nullable
	@OnClick(R.id.ll_selsect_cashpayment)
	protected void onSelectCashPayment(View view) {
		showCheckImageByIndex(0);
	};

	@Nullable
	@OnClick(R.id.ll_selsect_arrivepayment)
	protected void onSelectArrivePayment(View view) {
		showCheckImageByIndex(1);
	};

	@Nullable
	@OnClick(R.id.ll_selsect_protocalpayment)
	protected void onSelectProtocalPayment(View view) {
		showCheckImageByIndex(2);
	}

	/**
	 * Index 0 to 2 picks the cash, arrive or protocal row; e.g. 1 shows iv_check_2, hides the
	 * other checks with GONE, colors tv_2 with text_blue and the rest gray, sets the title to
	 * tv_2's text and calls onMenuChanged with it.
	 */
	protected void showCheckImageByIndex(int index) {
		if (mCheckIvList != null) {
			int i = 0;
			for (ImageView iv : mCheckIvList) {
				if (i == index) {
					iv.setVisibility(View.VISIBLE);
				} else {
					iv.setVisibility(View.GONE);
				}
				i++;
			}
			if (mMenuList != null) {
				i = 0;
				for (TextView textView : mMenuTextList) {
					if (i == index) {
						textView.setTextColor(getColorById(R.color.text_blue));
						mHeadTitleTv.setText(textView.getText());
						onMenuChanged(textView.getText().toString());
					} else {
						textView.setTextColor(getColorById(R.color.gray));
					}
					i++;
				}
				// Toggles the menu after a choice, which closes it when it was open.
				onHeadMenuClick();
			}
		}
	}

	/**
	 * Hook for subclasses, given the label of the chosen payment row.
	 */
	protected void onMenuChanged(String menuName) {
	};

	/**
	 * Does nothing when the layout has no tip view; setHeaderTitle likewise skips a missing title.
	 */
	public void setEmptyTip(String tip) {
		if (mEmptyOrderTip != null) {
			mEmptyOrderTip.setText(tip);
		}
	}

	public void setHeaderTitle(String string) {
		if (mHeadTitleTv != null) {
			mHeadTitleTv.setText(string);
		}
	}

	public int getColorById(int id) {
		return getResources().getColor(id);
	}
}
