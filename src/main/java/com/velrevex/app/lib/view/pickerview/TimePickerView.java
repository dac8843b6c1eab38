/*
 * Bottom-anchored dialog, built in code from NumberPicker wheels, for picking a date and
 * optionally an hour and minute. The constructor builds a top bar with cancel and confirm, adds
 * five wheels each followed by a unit label, wires the listeners, and fills the wheels with the
 * current time through setTime. A change of year or month calls updateDays to fit the day range to
 * that month. Confirm builds a Date with getSelectedDate, passes it to the listener if one is set,
 * and dismisses the dialog.
 */
package com.velrevex.app.lib.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.view.pickerview.utils.PickerViewAnimateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的时间选择器：年月日（及时分）滚轮，点"确定"回调选中的时间
 */
public class TimePickerView extends Dialog {

    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final LinearLayout contentView;
    private final NumberPicker wvYear;
    private final NumberPicker wvMonth;
    private final NumberPicker wvDay;
    private final NumberPicker wvHour;
    private final NumberPicker wvMinute;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView btnCancel = newButton("取消", Gravity.LEFT | Gravity.CENTER_VERTICAL);
        TextView btnSubmit = newButton("确定", Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        topBar.addView(btnCancel, new LinearLayout.LayoutParams(0, dp(44), 1));
        topBar.addView(btnSubmit, new LinearLayout.LayoutParams(0, dp(44), 1));
        contentView.addView(topBar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // addWheel appends a picker and then its label, so the row holds ten children in order:
        // year, 年, month, 月, day, 日, hour, 时, minute, 分.
        wvYear = addWheel(wheels, 1970, 2100, "年");
        wvMonth = addWheel(wheels, 1, 12, "月");
        wvDay = addWheel(wheels, 1, 31, "日");
        wvHour = addWheel(wheels, 0, 23, "时");
        wvMinute = addWheel(wheels, 0, 59, "分");
        contentView.addView(wheels);
        if (type == Type.YEAR_MONTH_DAY) {
            // 只选日期时，时、分滚轮及其单位隐藏，时间取当天0点
            for (int i = 6; i < wheels.getChildCount(); i++) {
                wheels.getChildAt(i).setVisibility(View.GONE);
            }
        }

        // 年、月变化时更新当月天数
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        wvYear.setOnValueChangedListener(monthChanged);
        wvMonth.setOnValueChangedListener(monthChanged);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getSelectedDate());
                }
                dismiss();
            }
        });

        setContentView(contentView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets the wheels to now, so a picker shown without a call to setTime opens on the current
        // date and time.
        setTime(null);
    }

    /**
     * 设置滚轮显示的时间，null为当前时间
     */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        // Calendar months are 0-based, hence the +1 for the 1-to-12 month wheel.
        wvYear.setValue(c.get(Calendar.YEAR));
        wvMonth.setValue(c.get(Calendar.MONTH) + 1);
        // The day range is fitted to the new month before the day is set, so a day such as 31 is
        // not checked against the previous month's shorter range.
        updateDays();
        wvDay.setValue(c.get(Calendar.DAY_OF_MONTH));
        wvHour.setValue(c.get(Calendar.HOUR_OF_DAY));
        wvMinute.setValue(c.get(Calendar.MINUTE));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void show() {
        // The enter animation is started on the content before showing, so it plays as the dialog
        // appears.
        contentView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
        super.show();
    }

    private Date getSelectedDate() {
        Calendar c = Calendar.getInstance();
        // The hour wheel's visibility records the type: in YEAR_MONTH_DAY mode the time becomes
        // 00:00.
        boolean withTime = wvHour.getVisibility() == View.VISIBLE;
        c.set(wvYear.getValue(), wvMonth.getValue() - 1, wvDay.getValue(),
                withTime ? wvHour.getValue() : 0, withTime ? wvMinute.getValue() : 0, 0);
        // Calendar.getInstance carries the current milliseconds, which set() leaves as they are,
        // so they are cleared to give a whole-second value.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time so that only the year and month decide the result:
        // February gives 29 in a leap year and 28 otherwise, and April gives 30.
        c.clear();
        c.set(wvYear.getValue(), wvMonth.getValue() - 1, 1);
        // Lowering the maximum below the current day moves the day wheel to the new maximum; for
        // example, 31 becomes 30 when switching to April.
        wvDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker addWheel(LinearLayout parent, int min, int max, String unit) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Stops the picker's inner edit field from taking focus, so tapping a wheel does not open
        // the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView label = new TextView(getContext());
        label.setText(unit);
        label.setPadding(dp(2), 0, dp(6), 0);
        parent.addView(picker);
        parent.addView(label);
        return picker;
    }

    private TextView newButton(String text, int gravity) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#037BFF"));
        tv.setGravity(gravity);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    private int dp(float dp) {
        return DensityUtil.dip2px(getContext(), dp);
    }
}
