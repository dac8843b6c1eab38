/*
 * Backs the drop-down filter list on the to-do waybill screen, where one adapter serves three
 * filter lists: branch, status and time. changeState picks which list getCount, getItem and
 * getView read, and each list keeps its own selected position. The selected row is drawn with a
 * check mark and highlighted text. Tapping a row stores its index as the new selection, reports
 * the choice through OnWaybillChangListener and redraws the list. For the time list, the tap also
 * works out a start and end date as yyyyMMdd strings.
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

public class ToDoWaybillScreenAdapter extends BaseAdapter{
    /**
     * 所在网点
     */
    public static final int SCREEN_DOT = 0;
    /**
     * 受理状态
     */
    public static final int SCREEN_STATE = 1;
    /**
     * 受理时间
     */
    public static final int SCREEN_TIME = 2;

    /**
     * Starts at -1, which matches none of the SCREEN_ constants, so the list shows no rows until
     * changeState is called.
     */
    private int currentState = -1;
    private Activity activity;
    private OnWaybillChangListener listener;
    /**
     * Selected index in each list. 0 for branch and status points at the "all" entry that the
     * constructor inserts at index 0; 2 for time preselects the third time entry.
     */
    private int dotPosition = 0;
    private int statePosition = 0;
    private int timePosition = 2;
    private List<String> timeData=new ArrayList<>();

    private List<BranchsPermission> branchsPermission = new ArrayList<>();
    private List<WaybillStatusName> stateData=new ArrayList<>();

    public ToDoWaybillScreenAdapter(Activity activity) {
        this.activity = activity;
        // timeData is still empty while the constructor runs, so this block fills all three lists
        // once for each adapter.
        if (timeData.size() <= 0) {
            timeData.add("今天");
            timeData.add("昨天");
            timeData.add("最近7天");
            timeData.add("最近30天");
            // The status list holds only this "all" entry; nothing else in this class adds
            // statuses.
            stateData.add(0, new WaybillStatusName("全部状态",""));
            branchsPermission.addAll(UserBizManager.getInstance().getmBranchsPermission());
            // Inserted after addAll so the "all branches" entry lands at index 0, which lines up
            // with the default dotPosition of 0.
            branchsPermission.add(0, new BranchsPermission("", "", "全部网点"));
        }
    }

    /**
     * Switches which filter list is shown, and redraws only when the state actually changes.
     * Calling it again with the same value does nothing.
     */
    public void changeState(int state) {
        if (currentState != state) {
            currentState = state;
            notifyDataSetChanged();
        }
    }

    public int getState() {
        return currentState;
    }

    public void setOnWaybillChangListener(OnWaybillChangListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Returns the size of the list for the current state, or 0 for any other value, including
        // the initial -1.
        return currentState == SCREEN_DOT ? branchsPermission.size() : currentState == SCREEN_STATE ? stateData.size() : currentState == SCREEN_TIME ? timeData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns an element of the same list getCount measured, with a type that differs by
        // state. getView casts it back according to currentState.
        return currentState == SCREEN_DOT ? branchsPermission.get(position) : currentState == SCREEN_STATE ? stateData.get(position) : currentState == SCREEN_TIME ? timeData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (contentView == null) {
            // Rows are inflated only when no recycled view is passed in. The holder is kept in the
            // view's tag, so recycled rows skip the ButterKnife lookup.
            contentView = LayoutInflater.from(activity).inflate(R.layout.item_waybill_screen, null, false);
            viewHolder = new ViewHolder(contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        // Each of the three blocks resets both the check mark and the text color in both branches.
        // This matters because a recycled row may still carry the highlight from another row.
        if (currentState == SCREEN_DOT) {
            BranchsPermission dotItem = (BranchsPermission) getItem(position);
            viewHolder.tv_name.setText(dotItem.branchName);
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

        // The listener is set again on every bind, so the position it captures matches the row
        // being shown. setOnWaybillChangListener must already have been called before any row is
        // tapped.
        viewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // End defaults to now. Index 0: start and end are both now. Index 1: both are set
                // to getTodayAndAddDays(-1). Index 2: start is set to getTodayAndAddDays(-7). Any
                // higher index uses -30. Both dates are then formatted as yyyyMMdd.
                if (currentState == SCREEN_TIME) {
                    Date enddate = new Date();
                    Date startDate;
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
                    listener.WaybillTimeChangListener((String) getItem(position), DateTimeUtils.dateToString(startDate, DateTimeUtils.EnumDateFmt.yyyyMMdd), DateTimeUtils.dateToString(enddate, DateTimeUtils.EnumDateFmt.yyyyMMdd));
                } else if (currentState == SCREEN_DOT) {
                    dotPosition = position;
                    listener.WaybillDotChangListener((BranchsPermission) getItem(position));
                } else if (currentState == SCREEN_STATE) {
                    statePosition = position;
                    listener.WaybillStateChangListener((WaybillStatusName) getItem(position));
                }
                // Redraws the list so the check mark moves to the row just picked.
                notifyDataSetChanged();
            }
        });
        return contentView;
    }

    public class ViewHolder {
        @Bind(R.id.iv_check)
        ImageView iv_check;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.ll_all)
        LinearLayout ll_all;

        public ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    public interface OnWaybillChangListener {
        /**
         * 所在网点变化监听
         */
         void WaybillDotChangListener(BranchsPermission dot);

        /**
         * 受理状态变化监听
         */
        void WaybillStateChangListener(WaybillStatusName status);

        /**
         * 受理时间变化监听
         */
        void WaybillTimeChangListener(String timeData,String startTime,String endTime);

    }
}
