/*
 * Feeds a single filter list that shows one of three option sets (branches, sign status or arrival
 * time), picked by currentState. The adapter keeps a separate selected row for each set, marks
 * that row with a check icon and blue text, and reports a tap to OnWaybillChangListener. Because
 * each set keeps its own selection, switching sets with changeState keeps the earlier choice in
 * every set. The time set also turns the tapped option into a yyyyMMdd start and end date for the
 * listener.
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
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.entity.BranchsPermission;
import com.velrevex.special_route.entity.WaybillStatusName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 运单详情-筛选—适配器
 */
public class SignScreenAdapter extends BaseAdapter {

    /**
     * These values are what currentState holds, and getCount, getItem, getView and the click
     * handler all branch on them.
     */
    public static final int SCREEN_DOT = 0;
    public static final int SCREEN_STATE = 1;
    public static final int SCREEN_TIME = 2;

    /**
     * At -1 the adapter is in no mode, so getCount returns 0 and the list stays empty until
     * changeState is called with 0, 1 or 2.
     */
    private int currentState = -1;//0:筛选网点，1：筛选状态，2：筛选时间

    /**
     * This field and the next two hold the selected row index for each mode. Branch and status
     * default to their first row, and time defaults to index 2, the third time option.
     */
    private int dotPosition = 0;
    private int statePosition = 0;
    private int timePosition = 2;

    private List<String> timeData = new ArrayList<>();
    private List<BranchsPermission> branchsPermission = new ArrayList<>();
    private List<WaybillStatusName> stateData = new ArrayList<>();

    private Activity activity;


    public SignScreenAdapter(Activity activity) {
        this.activity = activity;
        if (timeData.size() <= 0) {
            timeData.add("今天到站");
            timeData.add("昨天到站");
            timeData.add("近一周到站");
            timeData.add("近一月到站");

            // The status set has exactly two fixed entries, and the chosen object is passed whole
            // to WaybillStateChangListener.
            stateData.add(new WaybillStatusName("未签收", "1"));
            stateData.add(new WaybillStatusName("已签收", "2"));

            // The branch entries are copied into this adapter's own list once, at construction, so
            // a later change to the manager's list does not reach this list.
            branchsPermission.addAll(UserBizManager.getInstance().getmBranchsPermission());
        }
    }

    /**
     * 切换筛选项
     *
     * @param state 0:筛选网点，1：筛选状态，2：筛选时间
     */
    public void changeState(int state) {
        // The list is redrawn only when the mode actually changes, so a repeated call with the
        // current mode does nothing.
        if (currentState != state) {
            currentState = state;
            notifyDataSetChanged();
        }
    }


    /**
     * 获取当前筛选项
     *
     * @return 0:筛选网点，1：筛选状态，2：筛选时间
     */
    public int getState() {
        return currentState;
    }


    /**
     * The listener has to be set before any row is tapped, because the click handler calls it
     * without checking.
     */
    private OnWaybillChangListener listener;

    public void setOnWaybillChangListener(OnWaybillChangListener listener) {
        this.listener = listener;
    }

    public interface OnWaybillChangListener {
        /**
         * 改变网点触发
         */
        void WaybillDotChangListener(BranchsPermission branch);

        /**
         * 改变状态触发
         */
        void WaybillStateChangListener(WaybillStatusName state);

        /**
         * 改变到站时间触发
         */
        void WaybillTimeChangListener(String time, String startdate, String enddate);
    }

    @Override
    public int getCount() {

        // The row count follows the active set: for example, 2 in status mode and 4 in time mode.
        if (currentState == SCREEN_DOT) {
            return branchsPermission.size();
        }
        if (currentState == SCREEN_STATE) {
            return stateData.size();
        }
        if (currentState == SCREEN_TIME) {
            return timeData.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // The type of the returned element depends on the mode, and getView and the click handler
        // cast it to the matching type.
        if (currentState == SCREEN_DOT) {
            return branchsPermission.get(position);
        }
        if (currentState == SCREEN_STATE) {
            return stateData.get(position);
        }
        if (currentState == SCREEN_TIME) {
            return timeData.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The row view is inflated once, and after that it is reused through the holder stored in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_waybill_screen, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        if (currentState == SCREEN_DOT) {

            BranchsPermission dotItem = (BranchsPermission) getItem(position);
            viewHolder.tv_name.setText(dotItem.branchName);
            // A row that is not selected has both the icon and the colour reset, because a reused
            // view may still show the highlight from another row.
            if (position == dotPosition) {
                viewHolder.iv_check.setVisibility(View.VISIBLE);
                viewHolder.tv_name.setTextColor(Color.parseColor("#1B9FFF"));
            } else {
                viewHolder.tv_name.setTextColor(Color.parseColor("#333333"));
                viewHolder.iv_check.setVisibility(View.INVISIBLE);
            }
        }

        if (currentState == SCREEN_STATE) {
            WaybillStatusName stateItem = (WaybillStatusName) getItem(position);
            viewHolder.tv_name.setText(stateItem.text);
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


        // The listener is set again on every bind, so it always uses this row's current position.
        viewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentState == SCREEN_TIME) {
                    Date startDate;
                    // The end date starts as now. Position 0 gives today to today, position 1 sets
                    // both dates to yesterday, position 2 starts 7 days back, and any later
                    // position starts 30 days back, all ending today.
                    Date enddate = new Date();

                    timePosition = position;

                    if (position == 0) {
                        startDate = new Date();
                    } else if (position == 1) {
                        enddate = DateTimeUtils.getTodayAndAddDays(-1);
                        startDate = enddate;
                    } else if (position == 2) {
                        startDate = DateTimeUtils.getTodayAndAddDays(-7);
                    } else {
                        startDate = DateTimeUtils.getTodayAndAddDays(-30);
                    }
                    // Both dates are formatted as yyyyMMdd and sent with the option's display
                    // text.
                    listener.WaybillTimeChangListener((String) getItem(position), DateTimeUtils.dateToString(startDate, DateTimeUtils.EnumDateFmt.yyyyMMdd), DateTimeUtils.dateToString(enddate, DateTimeUtils.EnumDateFmt.yyyyMMdd));
                } else if (currentState == SCREEN_DOT) {
                    dotPosition = position;
                    listener.WaybillDotChangListener((BranchsPermission) getItem(position));
                } else if (currentState == SCREEN_STATE) {
                    statePosition = position;
                    listener.WaybillStateChangListener((WaybillStatusName) getItem(position));
                }

                // The redraw moves the check icon and the highlight to the newly selected row.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    /**
     * ButterKnife fills these package-private fields through the matching ViewBinder when the
     * constructor runs.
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
