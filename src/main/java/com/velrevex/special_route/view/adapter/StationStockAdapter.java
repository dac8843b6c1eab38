/*
 * Backs a filter drop-down that lists either branch choices or date-range choices, depending on
 * the mode set by changeState. The current mode decides what getCount, getItem and getView return,
 * and a separate remembered index for each mode marks the chosen row with a check icon and blue
 * text. Tapping a row stores its index, reports the choice through OnWaybillChangListener and
 * redraws the list. setOnWaybillChangListener has to be called before any row can be tapped,
 * because the click handler calls the listener directly.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 站点台账筛选（条件筛选）
 */
public class StationStockAdapter extends BaseAdapter {

    public static final int SCREEN_DOT = 0;//网点
    public static final int SCREEN_TIME = 2;//时间

    /**
     * -1 matches neither mode, so the list shows no rows until changeState picks SCREEN_DOT or
     * SCREEN_TIME.
     */
    private int currentState = -1;
    /**
     * The selected row index is kept for each mode separately, so switching modes keeps both
     * choices; both start on the first row.
     */
    private int dotPosition = 0;
    private int timePosition = 0;

    private Activity activity;
    private List<String> timeData = new ArrayList<>();
    private List<BranchsPermission> branchsPermission = new ArrayList<>();
    private OnWaybillChangListener listener;

    public StationStockAdapter(Activity activity) {
        this.activity = activity;
        // The order of these four labels matters: the click handler maps positions 0 to 3 onto
        // today, yesterday, the last 7 days and the last 30 days.
        if (timeData.size() <= 0) {
            timeData.add("今天");
            timeData.add("昨天");
            timeData.add("最近7天");
            timeData.add("最近30天");
            // Branch entries are added to this adapter's own list once, at construction.
            branchsPermission.addAll(UserBizManager.getInstance().getmBranchsPermission());
        }
    }

    public void changeState(int state) {
        // A redraw happens only when the mode actually changes.
        if (this.currentState != state) {
            this.currentState = state;
            this.notifyDataSetChanged();
        }
    }
    public int getState() {
        return this.currentState;
    }

    /**
     * 筛选项变化帮助接口
     */
    public interface OnWaybillChangListener {
        void WaybillDotChangListener(BranchsPermission branchPermission);
        void WaybillTimeChangListener(String text,String startDate,String endDate);
    }

    public void setOnWaybillChangListener(OnWaybillChangListener listener){
        this.listener=listener;
    }

    @Override
    public int getCount() {
        if (currentState == SCREEN_DOT) return branchsPermission.size();
        if (currentState == SCREEN_TIME) return timeData.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // The position indexes whichever list the current mode shows; any other mode yields null.
        if (currentState == SCREEN_DOT) return branchsPermission.get(position);
        if (currentState == SCREEN_TIME) return timeData.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // Rows are inflated only when there is no recycled view; a recycled row reuses the
            // holder stored in its tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_waybill_screen, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (currentState == SCREEN_DOT) {
            BranchsPermission dotItem = (BranchsPermission) getItem(position);
            viewHolder.tv_name.setText(dotItem.branchName);
            // Only the row at the remembered index for this mode shows the check icon and blue
            // text, and every other row resets to grey with a hidden icon because rows are
            // recycled.
            if (position == dotPosition) {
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

        // The listener is attached again on every bind, so it captures this call's position rather
        // than a stale one from a recycled row.
        viewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date startDate;
                // The end date defaults to now and is replaced only for "yesterday".
                Date enddate = new Date();
                if (currentState == SCREEN_TIME){
                    timePosition = position;
                    // For example, position 1 sets start and end both to today minus one day,
                    // position 2 sets start to today minus 7, and position 3 or higher falls
                    // through to today minus 30.
                    if (position == 0)
                        startDate = new Date();
                    else if (position == 1){
                        startDate = enddate = DateTimeUtils.getTodayAndAddDays(-1);
                    } else if (position == 2)
                        startDate = DateTimeUtils.getTodayAndAddDays(-7);
                    else
                        startDate = DateTimeUtils.getTodayAndAddDays(-30);
                    // Both dates are formatted with DateTimeUtils' yyyyMMdd pattern before they
                    // are sent along with the row's label.
                    listener.WaybillTimeChangListener((String)getItem(position),DateTimeUtils.dateToString(startDate, DateTimeUtils.EnumDateFmt.yyyyMMdd),DateTimeUtils.dateToString(enddate, DateTimeUtils.EnumDateFmt.yyyyMMdd));
                }
                else if(currentState == SCREEN_DOT){
                    dotPosition = position;
                    listener.WaybillDotChangListener((BranchsPermission) getItem(position));
                }
                // The redraw moves the check mark to the row that was just tapped.
                notifyDataSetChanged();
            }
        });
        return convertView;

    }

    /**
     * Holds one row's views; a new row's holder is kept in its view tag so that recycled rows skip
     * the lookup.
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
