/*
 * Shows a full-screen popup at the bottom of the screen where a goods entry's number, weight and
 * volume can be edited, and reports the edited values through PlatformTransactionListener. The
 * constructor inflates and binds the layout before it configures the window. showWindow fills the
 * fields and toggles visibility. confirm reads the current text of the three EditText fields
 * rather than the values passed to showWindow.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.special_route.R;

public class PlatformTransactionDailog extends PopupWindow {

    private Context context;
    private View view;
    private PlatformTransactionListener listener;
    @Bind(R.id.et_number)
    EditText et_number;
    @Bind(R.id.et_weight)
    EditText et_weight;
    @Bind(R.id.et_volume)
    EditText et_volume;
    @Bind(R.id.tv_name)
    TextView tv_name;
    /**
     * number, weight, volume and goodName keep the values last passed to showWindow; confirm never
     * reads them.
     */
    private String number;
    private String weight;
    private String volume;
    /**
     * id and pos are set only by the six-argument showWindow and are passed back unchanged in
     * confirm. After the four-argument overload they keep whatever an earlier call left, or null
     * and 0.
     */
    private String id;
    private int pos;
    private String goodName;

    public PlatformTransactionDailog(Context context, PlatformTransactionListener listener) {
        this.context = context;
        this.listener = listener;
        init();
    }

    private void init() {
        // initLayout must run first because initData hands the inflated view to setContentView.
        initLayout();
        initData();
    }


    private void initLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_platfromtransaction, null);
        ButterKnife.bind(this, view);
        et_volume.setFilters(new InputFilter[]{new EditInputFilter()});
        et_weight.setFilters(new InputFilter[]{new EditInputFilter()});
        et_number.setFilters(new InputFilter[]{new EditInputFilter()});
    }

    @OnClick(R.id.tv_cancel)
    public void tv_cancel() {
        dismiss();
    }

    @OnClick(R.id.tv_confirm)
    public void confirm() {
        // listener is used without a null check, so the constructor must receive a non-null one.
        // Values are reported as typed: a weight field changed from "5" to "6" reports "6".
        listener.confirm(id, pos, et_number.getText().toString(), et_weight.getText().toString(), et_volume.getText().toString());
        dismiss();
    }


    private void initData() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new BitmapDrawable());
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    public void showWindow(String goodName, String number, String weight, String volume) {
        this.number = number;
        this.weight = weight;
        this.volume = volume;
        this.goodName = goodName;
        et_number.setText(number);
        et_weight.setText(weight);
        et_volume.setText(volume);
        tv_name.setText(goodName);
        // A call made while the popup is showing dismisses it instead of showing it again. With a
        // null context the fields are still filled, but nothing is shown.
        if (context != null) {
            if (!isShowing()) {
                showAtLocation(view, Gravity.BOTTOM, 0, 0);
            } else dismiss();

        }
    }


    public void showWindow(String id, int pos, String goodName, String number, String weight, String volume) {
        this.number = number;
        this.weight = weight;
        this.volume = volume;
        this.id = id;
        this.pos = pos;
        this.goodName = goodName;
        et_number.setText(number);
        et_weight.setText(weight);
        et_volume.setText(volume);
        tv_name.setText(goodName);
        if (context != null) {
            if (!isShowing()) {
                showAtLocation(view, Gravity.BOTTOM, 0, 0);
            } else dismiss();

        }
    }


    public interface PlatformTransactionListener {
        void confirm(String id, int pos, String number, String weight, String volume);
    }
}
