/*
 * Serves one dropdown list that shows one of three waybill filter lists at a time: branches,
 * statuses or time ranges. changeState picks which list getCount, getItem and getView read. Each
 * list keeps its own selected position, so switching lists keeps each highlight. Clicking a row
 * stores its position, tells the OnWaybillChangListener (with a date range for time rows) and
 * redraws so the check mark moves.
 */
package com.velrevex.special_route.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.entity.DictionaryInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaybillScreenAdapter extends BaseAdapter {
	private Activity activity;

	public static final int SCREEN_DOT = 0;// 网点
	public static final int SCREEN_STATE = 1;// 状态
	public static final int SCREEN_TIME = 2;// 时间
	/**
	 * -1 matches none of the three constants, so getCount returns 0 and the list is empty until
	 * changeState is called.
	 */
	private int currentState = -1;

	// 当前 位置对应 item

	private int dotPosition = 0;
	/**
	 * Along with dotPosition, selections start at 0: the prepended "all" entry in the branch and
	 * state lists, and the first time label.
	 */
	private int statePosition = 0;
	private int timePosition = 0;

	// 时间 list 数据
	private List<String> timeData = new ArrayList<String>();

	// 网点 list的数据
	private List<BranchsPermission> branchsPermission = new ArrayList<BranchsPermission>();

	// 状态 list 数据
	private List<DictionaryInfo> stateData = new ArrayList<DictionaryInfo>();

	public WaybillScreenAdapter(Activity activity) {
		this.activity = activity;
		// The four labels must stay in the order the click handler maps to date ranges (positions
		// 0 to 3).
		if (timeData.size() <= 0) {
			timeData.add("今天");
			timeData.add("昨天");
			timeData.add("最近7天");
			timeData.add("最近30天");
			// Statuses come from the waybill_status dictionary; the entry inserted at index 0 has
			// an empty value and stands for all statuses.
			stateData.addAll(LocalDataManager.getInstance().getDictionaryList("waybill_status"));
			stateData.add(0, new DictionaryInfo("全部状态", ""));
			// Branches come from the user's branch permissions, with an all-branches entry
			// inserted at index 0.
			branchsPermission.addAll(UserBizManager.getInstance().getmBranchsPermission());
			branchsPermission.add(0, new BranchsPermission("", "", "全部网点"));
		}

	}

	/**
	 * 改变 状态 0 : dot , 1: state , 2: time
	 * 
	 * @param state
	 */
	public void changeState(int state) {
		// Redraws only on a real mode change; the stored positions are never reset here.
		if (currentState != state) {
			this.currentState = state;
			notifyDataSetChanged();
		}
	}

	public int getState() {
		return currentState;
	}

	public void setOnWaybillChangListener(OnWaybillChangListener listener) {
		this.listener = listener;
	}

	public interface OnWaybillChangListener {
		public void WaybillTimeChangListener(String mString, String startTime, String endTime);

		public void WaybillDotChangListener(BranchsPermission mBranchsPermission);

		public void WaybillStateChangListener(DictionaryInfo mDictionaryInfo);
	}

	/**
	 * Row clicks call this without a null check, so it must be set before rows can be clicked.
	 */
	private OnWaybillChangListener listener;

	@Override
	public int getCount() {
		return currentState == SCREEN_DOT ? branchsPermission.size() : currentState == SCREEN_STATE ? stateData.size() : currentState == SCREEN_TIME ? timeData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return currentState == SCREEN_DOT ? branchsPermission.get(position) : currentState == SCREEN_STATE ? stateData.get(position) : currentState == SCREEN_TIME ? timeData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent; the holder goes into the tag so recycled rows skip the
			// view lookups.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_waybill_screen, null, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (currentState == SCREEN_DOT) {
			BranchsPermission dotItem = (BranchsPermission) getItem(position);
			viewHolder.tv_name.setText(dotItem.branchName);
			// The selected row shows its check image and the highlight color; other rows hide the
			// image with INVISIBLE, which keeps its space, and use the plain color.
			if (position == dotPosition) {
				viewHolder.iv_check.setVisibility(View.VISIBLE);
				viewHolder.tv_name.setTextColor(Color.parseColor("#1B9FFF"));
			} else {
				viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));
				viewHolder.iv_check.setVisibility(View.INVISIBLE);
			}
		}

		if (currentState == SCREEN_STATE) {
			DictionaryInfo stateItem = (DictionaryInfo) getItem(position);
			viewHolder.tv_name.setText(stateItem.getText());

			if (position == statePosition) {
				viewHolder.iv_check.setVisibility(View.VISIBLE);
				viewHolder.tv_name.setTextColor(Color.parseColor("#1B9FFF"));
			} else {
				viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));
				viewHolder.iv_check.setVisibility(View.INVISIBLE);
			}
		}

		if (currentState == SCREEN_TIME) {
			String timeItem = (String) getItem(position);

			viewHolder.tv_name.setText(timeItem);

			if (position == timePosition) {
				viewHolder.iv_check.setVisibility(View.VISIBLE);
				viewHolder.tv_name.setTextColor(Color.parseColor("#1B9FFF"));
			} else {
				viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));
				viewHolder.iv_check.setVisibility(View.INVISIBLE);
			}
		}

		// A new listener is set on each getView call; it captures this row's position but reads
		// currentState at click time.
		viewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (currentState == SCREEN_TIME) {
					Date startDate, enddate;
					enddate = new Date();
					timePosition = position;
					// Ranges by row: 0 gives today to today, 1 yesterday to yesterday, 2 seven
					// days back to today, any higher index thirty days back to today.
					if (position == 0) {
						// 获取今天的日期
						startDate = new Date();
					} else if (position == 1) {
						// 获取昨天的日期
						enddate = DateTimeUtils.getTodayAndAddDays(-1);
						startDate = enddate;
					} else if (position == 2) {
						// 最近7天
						startDate = DateTimeUtils.getTodayAndAddDays(-7);
					} else {
						// 最近30天
						startDate = DateTimeUtils.getTodayAndAddDays(-30);
					}
					// Both dates are formatted with the yyyyMMdd format of DateTimeUtils and sent
					// with the row label.
					listener.WaybillTimeChangListener((String) getItem(position), DateTimeUtils.dateToString(startDate, DateTimeUtils.EnumDateFmt.yyyyMMdd),
							DateTimeUtils.dateToString(enddate, DateTimeUtils.EnumDateFmt.yyyyMMdd));
				} else if (currentState == SCREEN_DOT) {
					dotPosition = position;
					listener.WaybillDotChangListener((BranchsPermission) getItem(position));
				} else if (currentState == SCREEN_STATE) {
					statePosition = position;
					listener.WaybillStateChangListener((DictionaryInfo) (getItem(position)));
				}
				// Redraws so the check image and highlight move to the clicked row.
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	/**
	 * ButterKnife fills the three row views when the holder is constructed.
	 */
	public class ViewHolder {
		@Bind(R.id.iv_check)
		ImageView iv_check;
		@Bind(R.id.tv_name)
		TextView tv_name;
		@Bind(R.id.ll_all)
		LinearLayout ll_all;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
