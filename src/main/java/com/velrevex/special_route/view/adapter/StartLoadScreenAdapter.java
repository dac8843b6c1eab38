/*
 * Backs the filter drop-down of the departed-vehicle list, showing one of three option lists at a
 * time: branches, load statuses or arrival-time ranges. changeState picks the list, and getCount
 * and getItem read from it. getView marks the remembered selection of that list with a blue name
 * and a visible check mark. A row click stores the new selection for the current list, reports it
 * to the OnWaybillChangListener and redraws. Each list keeps its own selected index, so switching
 * lists keeps earlier choices.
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

/**
 * 已发车--筛选
 */
public class StartLoadScreenAdapter extends BaseAdapter {
    /**
     * These are the values for changeState. Any other value, including the initial -1, makes the
     * adapter empty.
     */
    public static final int SCREEN_DOT = 0;
    public static final int SCREEN_STATE = 1;
    public static final int SCREEN_TIME = 2;

    private Activity activity;
    private int currentState = -1;
    private int dotPosition = 0;
    private int statePosition = 0;
    /**
     * The defaults are the first branch, the first status and the third time option. The first
     * status is the all-status entry inserted at index 0, and the third time option is the
     * one-week label.
     */
    private int timePosition = 2;
    private List<String> timeData = new ArrayList<>();
    private List<BranchsPermission> branchsPermission = new ArrayList<>();
    private List<DictionaryInfo> stateData = new ArrayList<>();
    private OnWaybillChangListener listener;

    public StartLoadScreenAdapter(Activity activity) {
        this.activity = activity;
        if (timeData.size() <= 0) {
            timeData.add("今天到站");
            timeData.add("昨天到站");
            timeData.add("近一周到站");
            timeData.add("近一月到站");

            // Status options come from the load_status dictionary. An all-status entry with an
            // empty value is then put at the front, so it sits at index 0.
            stateData.addAll(LocalDataManager.getInstance().getDictionaryList("load_status"));
            stateData.add(0, new DictionaryInfo("全部状态", ""));

            branchsPermission.addAll(UserBizManager.getInstance().getmBranchsPermission());
        }
    }

    /**
     * Redraws only when the list actually changes, so repeated calls with the same value do
     * nothing.
     */
    public void changeState(int position) {
        if (currentState != position) {
            currentState = position;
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
        // With no valid state the count is 0, so getView and its casts are never reached with a
        // null item.
        return currentState == SCREEN_DOT ? branchsPermission.size() :
                (currentState == SCREEN_STATE ? stateData.size() :
                        (currentState == SCREEN_TIME ? timeData.size() : 0));
    }

    @Override
    public Object getItem(int position) {
        return currentState == SCREEN_DOT ? branchsPermission.get(position) :
                (currentState == SCREEN_STATE ? stateData.get(position) :
                        (currentState == SCREEN_TIME ? timeData.get(position) : null));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_waybill_screen, null, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each branch sets both the colour and the check visibility, because a recycled row may
        // still carry the look of a previously selected row.
        if (currentState == SCREEN_DOT) {
            BranchsPermission item = (BranchsPermission) getItem(position);
            holder.tv_name.setText(item.branchName);
            if (position == dotPosition) {
                holder.iv_check.setVisibility(View.VISIBLE);
                holder.tv_name.setTextColor(Color.parseColor("#1B9FFF"));
            } else {
                holder.tv_name.setTextColor(Color.parseColor("#333333"));
                holder.iv_check.setVisibility(View.INVISIBLE);
            }
        }
        if (currentState == SCREEN_STATE) {
            DictionaryInfo item = (DictionaryInfo) getItem(position);
            holder.tv_name.setText(item.getText());
            if (position == statePosition) {
                holder.iv_check.setVisibility(View.VISIBLE);
                holder.tv_name.setTextColor(Color.parseColor("#1B9FFF"));
            } else {
                holder.tv_name.setTextColor(Color.parseColor("#333333"));
                holder.iv_check.setVisibility(View.INVISIBLE);
            }
        }
        if (currentState == SCREEN_TIME) {
            String item = (String) getItem(position);
            holder.tv_name.setText(item);
            if (position == timePosition) {
                holder.iv_check.setVisibility(View.VISIBLE);
                holder.tv_name.setTextColor(Color.parseColor("#1B9FFF"));
            } else {
                holder.tv_name.setTextColor(Color.parseColor("#333333"));
                holder.iv_check.setVisibility(View.INVISIBLE);
            }
        }

        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time options map to yyyyMMdd ranges. Index 0 gives today to today, and index 1
                // uses getTodayAndAddDays(-1) as both start and end. Index 2 runs from
                // getTodayAndAddDays(-7) to now, and any other index runs from
                // getTodayAndAddDays(-30) to now. For example, choosing index 1 sends start and
                // end both equal to that one date.
                if (currentState == SCREEN_TIME) {
                    Date endDate = new Date();
                    Date startDate = null;
                    timePosition = position;
                    if (position == 0) startDate = new Date();
                    else if (position == 1) {
                        startDate = DateTimeUtils.getTodayAndAddDays(-1);
                        endDate = startDate;
                    } else if (position == 2)
                        startDate = DateTimeUtils.getTodayAndAddDays(-7);
                    else startDate = DateTimeUtils.getTodayAndAddDays(-30);
                    // listener is not null-checked here, so setOnWaybillChangListener must be
                    // called before any row can be clicked.
                    listener.WaybillTimeChangListener((String) getItem(position),
                            DateTimeUtils.dateToString(startDate, DateTimeUtils.EnumDateFmt.yyyyMMdd),
                            DateTimeUtils.dateToString(endDate, DateTimeUtils.EnumDateFmt.yyyyMMdd));
                } else if (currentState == SCREEN_DOT) {
                    dotPosition = position;
                    listener.WaybillDotChangListener((BranchsPermission) getItem(position));
                } else if (currentState == SCREEN_STATE) {
                    statePosition = position;
                    listener.WaybillStateChangListener((DictionaryInfo) getItem(position));
                }
                // The redraw moves the check mark and the blue text to the newly stored position
                // of the current list.
                notifyDataSetChanged();
            }
        });

        return view;
    }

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

    //筛选接口
    public interface OnWaybillChangListener {
        /**
         * Called with the branch chosen in the branch list.
         */
        void WaybillDotChangListener(BranchsPermission dot);

        /**
         * Called with the status entry chosen; index 0 is the all-status entry with an empty
         * value.
         */
        void WaybillStateChangListener(DictionaryInfo state);

        /**
         * Called with the chosen option's label and its start and end dates as yyyyMMdd strings.
         */
        void WaybillTimeChangListener(String name, String startTime, String endTime);
    }
}
