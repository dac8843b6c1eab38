/*
 * Bottom popup listing account strings: tapping a row hands the string and its index to an
 * optional listener and closes the popup, while the cancel button only closes it. The constructor
 * inflates and binds the layout before filling the list, so mListView exists when the adapter is
 * set. Both showWindow overloads toggle, showing at the bottom when hidden and dismissing when
 * already showing.
 */
package com.velrevex.special_route.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.adapter.CommonViewHolder;
import com.velrevex.special_route.R;

import java.util.List;

public class SelectCashoutAccountPopup extends PopupWindow {

    @Bind(R.id.lv_account_history)
    ListView mListView;
    @Bind(R.id.btn_cancel)
    Button mCancelTv;

    private Context context;
    /**
     * Stored as given and read again on each row click, so the clicked position must still index
     * the same entry.
     */
    private List<String> dataList;

    private OnListItemSelectedListener onListItemSelectedListener;
    View view;

    public interface OnListItemSelectedListener {
        /**
         * Receives the tapped string and its row index; the first parameter is named time but
         * carries the account string.
         */
        void onItemClick(String time, int position);
    }

    public SelectCashoutAccountPopup(Context context, List<String> accountList) {
        super(context);
        this.context = context;
        this.dataList = accountList;
        init();
    }


    @SuppressWarnings("deprecation")
    private void init() {
        initLayout();
        initData();
    }

    private void initLayout() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_select_account, null);
        // Binding has to come before initData, which sets the adapter on mListView.
        ButterKnife.bind(this, view);

        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_Toast);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the content or the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    private void initData() {
        // A null list installs no adapter and no click handler, leaving an empty list that only
        // cancel, back or an outside touch closes.
        if (dataList != null) {
            mListView.setAdapter(new CommonAdapter<String>(context, dataList, R.layout.item_wheel_area) {
                @Override
                public void convert(CommonViewHolder holder, final String item) {
                    holder.setTextSize(R.id.tempValue, 18f);
                    holder.setText(R.id.tempValue, item);
                }
            });

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onListItemSelectedListener != null) {
                        // Looks the string up in dataList by the clicked position, then dismisses
                        // whether or not a listener is set.
                        onListItemSelectedListener.onItemClick(dataList.get(position), position);
                    }
                    dismiss();
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        dismiss();
    }

    public void showWindow() {
        if (!isShowing()) {
            // Anchors to the activity's decor view when the context is an Activity, otherwise to
            // the popup's own content view.
            View anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : view;
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    public void showWindow(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    public void setOnListItemSelectedListener(OnListItemSelectedListener onListItemSelectedListener) {
        this.onListItemSelectedListener = onListItemSelectedListener;
    }
}
