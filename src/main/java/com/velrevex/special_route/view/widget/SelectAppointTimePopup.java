/*
 * Shows a bottom popup with a day wheel and a time-range wheel, and reports the pick to an
 * OnTimeSelectedListener as a Date plus the range text. The constructor inflates and binds the
 * layout, fills the lists and adapters through initData, and then sets up the window. Each
 * showWindow call runs initData again before showing, or dismisses the popup if it is already
 * shown. So isNextDays, setAfterHours, setAfterDays and setRangeList take effect on the next
 * showWindow. onChanged keeps dayStr and rangeStr in step with the wheels, and confirm turns
 * dayStr into a Date through getDateByStr.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.wheel.views.AbstractWheelTextAdapter;
import com.velrevex.special_route.view.widget.wheel.views.OnWheelChangedListener;
import com.velrevex.special_route.view.widget.wheel.views.OnWheelScrollListener;
import com.velrevex.special_route.view.widget.wheel.views.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SelectAppointTimePopup extends PopupWindow implements
        OnWheelChangedListener {
    private static SelectAppointTimePopup instance;
    Context context;
    View view;
    @Bind(R.id.whv_days)
    WheelView mDaysView;
    @Bind(R.id.whv_range)
    WheelView mRangeView;
    @Bind(R.id.tv_appoint_tip)
    TextView mTipTv;
    /**
     * When true, the day wheel lists 30 plain dates from setNextSeventDay instead of the today,
     * tomorrow and day-after labels.
     */
    public boolean isNextDays = false;
    /**
     * Hours added to the current time to find the first range offered for the first day. Zero
     * turns the trimming off, and the first day then shows every range.
     */
    public int afterHours = 0;
    private int afterDays = 0;
    /**
     * Font sizes given to the adapters and setTextviewSize: 20 for the item under the selection,
     * 16 for the others.
     */
    private int maxsize = 20;
    private int minsize = 16;
    /**
     * dayList holds the day wheel labels. rangeList holds the full set of ranges. firstRangeList
     * holds the ranges shown while day index 0 is selected and afterHours is set.
     */
    private List<String> dayList = new ArrayList<>();
    private List<String> firstRangeList = new ArrayList<>();
    private List<String> rangeList = new ArrayList<>();
    /**
     * These are the last indexes reported by onChanged for each wheel. They decide which range
     * list rangeStr is read from.
     */
    private int mDayViewIndex;
    private int mRangeViewIndex;

    HashMap<String, String> data = new HashMap<String, String>();
    private AddressTextAdapter mDaysAdapter;
    private AddressTextAdapter mRnageAdapter;
    /**
     * Mirrors mDayViewIndex. setDefaultText reads it to pick dayStr, so a day chosen before a
     * re-show is kept by index.
     */
    private int currentIndex = 0;
    private String dayStr;
    private String rangeStr;
    private Date pickDate;
    private int agrs = 0;
    private String title;
    private static final int VISIIBLE_ITEM_COUNT = 2;
    private OnTimeSelectedListener onTimeSelectedListener;
    static final String TAG = "SelectAppointTimePopup";

    public SelectAppointTimePopup(Context cxt) {
        super(cxt);
        this.context = cxt;
        init();
    }

    public SelectAppointTimePopup(Context cxt, String title) {
        super(cxt);
        this.context = cxt;
        this.title = title;
        init();
    }

    /**
     * Order matters. initLayout binds the views that initData writes to, and initView needs the
     * inflated view as the window content.
     */
    private void init() {
        initLayout();
        initData();
        initView();
    }

    private void initLayout() {
        view = LayoutInflater.from(context).inflate(
                R.layout.pop_select_appoint_time, null);
        // Fills the @Bind fields from the inflated view. initData would hit null views without
        // this step.
        ButterKnife.bind(this, view);
    }

    private void initData() {
        setDefaultText("今天", "09:00-10:00");
        // afterDays is still zero during the constructor's call, so the pick-up tip appears only
        // when showWindow runs initData after setAfterDays. A non-empty title overrides both
        // texts.
        if (afterDays != 0)
            mTipTv.setText("请选择预约的提货时间");
        else
            mTipTv.setText("请选择预约时间范围");
        if (!TextUtils.isEmpty(title))
            mTipTv.setText(title);
        // New adapters are built over the current lists on each call. The range wheel starts on
        // firstRangeList, so when afterHours trims today, only the ranges still open are shown at
        // first. Both wheels are reset to item 0.
        mDaysAdapter = new AddressTextAdapter(context, dayList, 0, maxsize,
                minsize);
        mDaysView.setViewAdapter(mDaysAdapter);
        mDaysView.setVisibleItems(VISIIBLE_ITEM_COUNT);
        mDaysView.setCurrentItem(0);

        mRnageAdapter = new AddressTextAdapter(context, firstRangeList, 0,
                maxsize, minsize);
        mRangeView.setViewAdapter(mRnageAdapter);
        mRangeView.setVisibleItems(VISIIBLE_ITEM_COUNT);
        mRangeView.setCurrentItem(0);

        mDaysView.addChangingListener(this);
        mRangeView.addChangingListener(this);

        // When a fling ends, the text under the wheel is enlarged and the other visible items are
        // shrunk, by matching the adapter's item text at the current index.
        mDaysView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mDaysAdapter
                        .getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mDaysAdapter);
            }
        });
        mRangeView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mRnageAdapter
                        .getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mRnageAdapter);
            }
        });
    }

    private void initView() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_Toast);
        // A background drawable is set so outside taps and the back key can dismiss the window on
        // platform versions that need one for that.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The static instance reference is cleared whenever the popup closes, whether by confirm,
        // cancel or an outside tap.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                instance = null;
            }
        });
    }

    public void setWindowTip(String title) {
        if (mTipTv != null)
            mTipTv.setText(title);
    }

    /**
     * 设置textview的显示格式
     *
     * @param curriteItemText 选中项的text
     * @param adapter         适配器
     */
    public void setTextviewSize(String curriteItemText,
            AddressTextAdapter adapter) {
        // Each text view from the adapter is compared by its text, so two items with the same
        // label would both get the large size.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            String currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxsize);
            } else {
                textvew.setTextSize(minsize);
            }
        }
    }

    /**
     * Works as a toggle: the first call rebuilds the data and shows the popup at the bottom,
     * anchored on its own content view, and the next call dismisses it.
     */
    public void showWindow() {
        if (context == null)
            return;
        if (!isShowing() && context != null) {
            initData();
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Same toggle as above, but the caller's view supplies the window token that showAtLocation
     * needs.
     */
    public void showWindow(View view) {
        if (context == null)
            return;
        if (!isShowing() && context != null) {
            initData();
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Also a toggle, and it skips the null context check made by the other two variants.
     */
    public void showWindow(String dayList, String hoursAndMinute) {
        if (!isShowing()) {
            initData();
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    public void setOnTimeSelectedListener(
            OnTimeSelectedListener onTimeSelectedListener) {
        this.onTimeSelectedListener = onTimeSelectedListener;
    }

    /**
     * setAddress stores the given defaults, but dayStr and rangeStr are overwritten from the lists
     * at the end of this method.
     */
    private void setDefaultText(String day, String rangeTime) {
        setAddress(day, rangeTime);
        if (isNextDays) {
            setNextSeventDay();
        } else {
            dayList.clear();
            dayList.add("今天"
                    + "("
                    + DateTimeUtils.dateToString(new Date(),
                            DateTimeUtils.EnumDateFmt.MMdd) + ")");
            dayList.add("明天"
                    + "("
                    + DateTimeUtils.dateToString(DateTimeUtils.getTomorrowDate(),
                            DateTimeUtils.EnumDateFmt.MMdd) + ")");
            dayList.add("后天"
                    + "("
                    + DateTimeUtils.dateToString(
                            DateTimeUtils.getDayAfterTomorrow(),
                            DateTimeUtils.EnumDateFmt.MMdd) + ")");
        }
        // On the first call rangeList is empty and gets 23 ranges. 07:00-09:00 is the only
        // two-hour slot, and the order runs from morning past midnight to 06:00-07:00. The first
        // day then shows all of them.
        if (rangeList != null && rangeList.size() == 0) {
            rangeList.add("07:00-09:00");
            rangeList.add("09:00-10:00");
            rangeList.add("10:00-11:00");
            rangeList.add("11:00-12:00");
            rangeList.add("12:00-13:00");
            rangeList.add("13:00-14:00");
            rangeList.add("14:00-15:00");
            rangeList.add("15:00-16:00");
            rangeList.add("16:00-17:00");
            rangeList.add("17:00-18:00");
            rangeList.add("18:00-19:00");
            rangeList.add("19:00-20:00");
            rangeList.add("20:00-21:00");
            rangeList.add("21:00-22:00");
            rangeList.add("22:00-23:00");
            rangeList.add("23:00-00:00");
            rangeList.add("00:00-01:00");
            rangeList.add("01:00-02:00");
            rangeList.add("02:00-03:00");
            rangeList.add("03:00-04:00");
            rangeList.add("04:00-05:00");
            rangeList.add("05:00-06:00");
            rangeList.add("06:00-07:00");
            firstRangeList.addAll(rangeList);
        } else if (rangeList != null && rangeList.size() > 0) {
            // On later calls with afterHours set, Calendar wraps the sum into 0-23. For example,
            // 14:10 plus 3 gives hour 17, so firstRangeList becomes the seven ranges 17:00-18:00
            // through 23:00-00:00. For 23:00 plus 3 the hour is 2, which is below 7, so neither
            // branch runs and both lists keep their current contents.
            if (afterHours != 0) {
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                c.add(Calendar.HOUR_OF_DAY, afterHours);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                LogUtil.d("hour=" + hour);
                if (hour >= 7) {
                    // From 20:00 on, today is dropped and the day wheel starts with tomorrow. The
                    // third entry is a bare date three days ahead, which getDateByStr parses into
                    // the current or the next year.
                    if (hour > 19) {
                        dayList.clear();
                        dayList.add("明天"
                                + "("
                                + DateTimeUtils.dateToString(DateTimeUtils.getTomorrowDate(),
                                        DateTimeUtils.EnumDateFmt.MMdd) + ")");
                        dayList.add("后天"
                                + "("
                                + DateTimeUtils.dateToString(
                                        DateTimeUtils.getDayAfterTomorrow(),
                                        DateTimeUtils.EnumDateFmt.MMdd) + ")");
                        dayList.add("" + DateTimeUtils.dateToString(
                                DateTimeUtils.getTodayAndAddDays(3),
                                DateTimeUtils.EnumDateFmt.MMdd));
                        firstRangeList.clear();
                        firstRangeList.addAll(rangeList);
                    } else {
                        // For hours 7 to 19 the day list keeps today as index 0, and
                        // firstRangeList is trimmed to the ranges starting at that hour.
                        getStartRange(hour);
                        if (firstRangeList.size() == 0) {
                            dayList.clear();
                            dayList.add("明天"
                                    + "("
                                    + DateTimeUtils.dateToString(
                                            DateTimeUtils.getTomorrowDate(),
                                            DateTimeUtils.EnumDateFmt.MMdd) + ")");
                            dayList.add("后天"
                                    + "("
                                    + DateTimeUtils.dateToString(
                                            DateTimeUtils.getDayAfterTomorrow(),
                                            DateTimeUtils.EnumDateFmt.MMdd) + ")");
                            dayList.add("" + DateTimeUtils.dateToString(
                                    DateTimeUtils.getTodayAndAddDays(3),
                                    DateTimeUtils.EnumDateFmt.MMdd));
                            firstRangeList.addAll(rangeList);
                        }
                    }
                }
            } else {
                // Without afterHours, firstRangeList is refilled with the full list, so a re-show
                // does not keep an earlier trimmed set.
                firstRangeList.clear();
                firstRangeList.addAll(rangeList);
            }
        }
        // dayStr follows the last day index the wheel reported (0 until it moves). rangeStr takes
        // the first entry, matching the range wheel's reset to item 0. firstRangeList must be
        // non-empty here, or get(0) throws.
        dayStr = dayList.get(currentIndex);
        rangeStr = firstRangeList.get(0);
    }

    /**
     * The switch falls through on purpose: each case adds its own range and every later one until
     * the break after 23. For example, startHour 17 adds seven entries. Hours 7 and 8 both start
     * at 07:00-09:00. A value outside 0-23 leaves the list empty. Unlike rangeList, the result
     * stops at 23:00-00:00 and does not wrap past midnight.
     */
    private void getStartRange(int startHour) {
        firstRangeList.clear();
        switch (startHour) {
        case 0:
            firstRangeList.add("00:00-01:00");
        case 1:
            firstRangeList.add("01:00-02:00");
        case 2:
            firstRangeList.add("02:00-03:00");
        case 3:
            firstRangeList.add("03:00-04:00");
        case 4:
            firstRangeList.add("04:00-05:00");
        case 5:
            firstRangeList.add("05:00-06:00");
        case 6:

            firstRangeList.add("06:00-07:00");
        case 7:
        case 8:
            firstRangeList.add("07:00-09:00");
        case 9:
            firstRangeList.add("09:00-10:00");
        case 10:
            firstRangeList.add("10:00-11:00");
        case 11:
            firstRangeList.add("11:00-12:00");
        case 12:
            firstRangeList.add("12:00-13:00");
        case 13:

            firstRangeList.add("13:00-14:00");
        case 14:
            firstRangeList.add("14:00-15:00");
        case 15:
            firstRangeList.add("15:00-16:00");
        case 16:
            firstRangeList.add("16:00-17:00");
        case 17:
            firstRangeList.add("17:00-18:00");
        case 18:
            firstRangeList.add("18:00-19:00");
        case 19:
            firstRangeList.add("19:00-20:00");
        case 20:
            firstRangeList.add("20:00-21:00");
        case 21:
            firstRangeList.add("21:00-22:00");
        case 22:
            firstRangeList.add("22:00-23:00");
        case 23:
            firstRangeList.add("23:00-00:00");
            break;
        default:
            break;
        }
    }

    /**
     * Lists the 30 days after the pick date given to setAfterDays, or after today when none is
     * set. The start day itself is excluded.
     */
    public void setNextSeventDay() {
        dayList.clear();
        // This local shadows the field. It is used only when setAfterDays supplied no pick date.
        Date pickDate = new Date();
        if (this.pickDate != null) {
            for (int i = 1; i < 31; i++) {
                dayList.add(DateTimeUtils.dateToString(
                        DateTimeUtils.getDayAndAddDays(this.pickDate, i),
                        DateTimeUtils.EnumDateFmt.MMdd));
            }
        } else {
            for (int i = 1; i < 31; i++) {
                dayList.add(DateTimeUtils.dateToString(
                        DateTimeUtils.getDayAndAddDays(pickDate, i),
                        DateTimeUtils.EnumDateFmt.MMdd));
            }
        }
        // These labels are bare MMdd dates, so on confirm getDateByStr parses them with the year
        // added.
        dayStr = dayList.get(0);

    }

    /**
     * Replaces the list reference itself. setDefaultText clears and refills whichever list is
     * current on the next initData.
     */
    public void setDayList(List<String> dayList) {
        this.dayList = dayList;
    }

    /**
     * An empty list is filled with the 23 defaults on the next initData, and a non-empty one is
     * shown as given. getStartRange still builds its own fixed labels rather than taking entries
     * from this list.
     */
    public void setRangeList(List<String> rangeList) {
        this.rangeList = rangeList;
    }

    public List<String> getDayList() {
        return dayList;
    }

    public List<String> getRangeList() {
        return rangeList;
    }

    public int getAfterHours() {
        return afterHours;
    }

    public void setAfterHours(int afterHours) {
        this.afterHours = afterHours;
    }

    public int getAfterDays() {
        return afterDays;
    }

    /**
     * pickDate becomes the start day for setNextSeventDay. A non-zero afterDays switches the tip
     * text on the next initData.
     */
    public void setAfterDays(int afterDays, Date pickDate) {
        this.pickDate = pickDate;
        this.afterDays = afterDays;
    }

    /**
     * Wheel adapter over a list of any element type. Each item uses the item_wheel_area layout,
     * and its toString text goes into the tempValue view.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter {
        private List list;
        private Class type;
        public String date;

        protected AddressTextAdapter(Context context, List list,
                int currentItem, int maxsize, int minsize) {
            // The max and min font sizes are passed to the base adapter, which styles the items it
            // creates.
            super(context, R.layout.item_wheel_area, 0, currentItem,
                    maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);

            return view;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        /**
         * A null or empty list yields an empty label here. getItemsCount, however, calls size() on
         * the list without that check.
         */
        @Override
        protected CharSequence getItemText(int index) {
            String name = "";
            if (list != null && list.size() > 0) {
                name = list.get(index).toString();
            }
            return name;
        }
    }

    /**
     * The listener gets a Date built from dayStr and the raw range text. With no listener set, the
     * tap does nothing and the popup stays open.
     */
    @OnClick(R.id.tv_confirm)
    public void onConfirmBtnClick(View view) {
        if (onTimeSelectedListener != null) {
            onTimeSelectedListener.onTimeSelected(getDateByStr(dayStr),
                    rangeStr);
            dismiss();
        }
    }

    /**
     * Relies on the label prefixes from setDefaultText: 今 means today, 明 means tomorrow, 后 means
     * the day after. Any other label is a formatted date, and the current year is prefixed to it
     * as "year-" before parsing, or the next year if the date would otherwise fall before today.
     */
    private Date getDateByStr(String dayStr2) {
        Date date;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Checks run in order: 今 first, then 明, then 後. A label carrying none of these prefixes,
        // like those from setNextSeventDay, falls through to the parsed-date branch.
        if (dayStr2.contains("今"))
            date = new Date();
        else if (dayStr2.contains("明")) {
            date = DateTimeUtils.getTomorrowDate();
        } else if (dayStr2.contains("后")) {
            date = DateTimeUtils.getDayAfterTomorrow();
        } else {
            date = DateTimeUtils.getStringDate(year + "-" + dayStr2);
            // The comparison uses today's midnight, so a label for today itself counts as not
            // before today and keeps the current year. Only dates earlier in the calendar than
            // today move to the next year. A null parse result is returned unchanged.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (date != null && date.before(c.getTime()))
                date = DateTimeUtils.getStringDate((year + 1) + "-" + dayStr2);
        }
        return date;
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel(View view) {
        dismiss();
    }

    /**
     * Both wheels report here. The day wheel rebuilds the range wheel, and the range wheel only
     * updates rangeStr.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mDaysView) {
            currentIndex = newValue;
            mDayViewIndex = newValue;
            dayStr = dayList.get(currentIndex);
            // Index 0 with afterHours set shows the trimmed firstRangeList, and any other day
            // shows the full rangeList. Each day change builds a new adapter and resets the range
            // wheel to item 0.
            if (mDayViewIndex == 0 && afterHours != 0) {
                mRnageAdapter = new AddressTextAdapter(context, firstRangeList,
                        0, maxsize, minsize);
                mRangeView.setViewAdapter(mRnageAdapter);
                mRangeView.setVisibleItems(VISIIBLE_ITEM_COUNT);
                mRangeView.setCurrentItem(0);
            } else {
                mRnageAdapter = new AddressTextAdapter(context, rangeList, 0,
                        maxsize, minsize);
                mRangeView.setViewAdapter(mRnageAdapter);
                mRangeView.setVisibleItems(VISIIBLE_ITEM_COUNT);
                mRangeView.setCurrentItem(0);
            }
            // rangeStr is read from the newly built adapter at mRangeViewIndex, the last index the
            // range wheel reported.
            rangeStr = mRnageAdapter.getItemText(mRangeViewIndex).toString();
            LogUtil.d("day=" + dayStr + ",rangeStr=" + rangeStr);
        } else if (wheel == mRangeView) {
            mRangeViewIndex = newValue;
            // This uses the same condition as the day-wheel branch, so newValue indexes the list
            // the range wheel is actually showing.
            if (mDayViewIndex == 0 && afterHours != 0) {
                rangeStr = firstRangeList.get(newValue);
            } else {
                rangeStr = rangeList.get(newValue);
            }
            LogUtil.d("rangeStr=" + rangeStr + ",day=" + dayStr);
        }
    }

    /**
     * Stores the strings as given. The next initData replaces them with entries from the lists.
     */
    public void setAddress(String day, String rangeTime) {
        this.dayStr = day;
        this.rangeStr = rangeTime;
    }

    /**
     * Called once per confirm, with the Date produced by getDateByStr and the range text such as
     * "09:00-10:00".
     */
    public interface OnTimeSelectedListener {
        public void onTimeSelected(Date date, String time);
    }

    public int getAgrs() {
        return agrs;
    }

    public void setAgrs(int agrs) {
        this.agrs = agrs;
    }

}
