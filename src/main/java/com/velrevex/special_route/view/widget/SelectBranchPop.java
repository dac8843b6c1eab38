/*
 * Shows a centered popup listing the branches returned by UserBizManager. Tapping one passes it,
 * together with the state given to showWindow, to the registered listener and closes the popup.
 * The constructor runs initView, bindData and then bindEvents, because the last two use the views
 * bound in initView. The list reference is taken once, when the popup is created, and the adapter
 * reads it on every getCount and getItem call.
 */
package com.velrevex.special_route.view.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.entity.BranchsPermission;

import java.util.List;

public class SelectBranchPop extends PopupWindow {

    private View view;
    @Bind(R.id.rl_all)
    RelativeLayout rl_all;
    @Bind(R.id.ll_all)
    LinearLayout ll_all;
    @Bind(R.id.lv_content)
    ListView lv_content;

    private Adapter adapter;

    /**
     * Fetched when the field is initialized, before the constructor body runs, and never fetched
     * again by this class.
     */
    private List<BranchsPermission> data = UserBizManager.getInstance()
            .getmBranchsPermission();
    private OnItemClickSelectBranchListener onItemClickSelectBranchListener;
    private Activity context;
    /**
     * Set by each showWindow call and handed back unchanged to the listener. This lets one popup
     * serve several callers that tell their picks apart by the value.
     */
    private int state = 1;

    public SelectBranchPop(Activity context) {
        this.context = context;
        initView();
        bindData();
        bindEvents();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.pop_select_branch, null);
        ButterKnife.bind(this, view);
        // The width is taken from the current display, so the popup spans the screen width at the
        // moment it is created.
        int w = context.getWindowManager().getDefaultDisplay()
                .getWidth();
        setContentView(view);
        setWidth(w);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        update();

        // A transparent background drawable lets outside taps dismiss the popup on platform
        // versions that need one for that.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    private void bindData() {
        adapter = new Adapter();
        lv_content.setAdapter(adapter);
    }

    private void bindEvents() {
        // A tap on the outer area closes the popup.
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty listener makes ll_all clickable, so taps on it are consumed there and do not
        // reach a parent; only rl_all dismisses.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The popup closes after a tap even when no listener is registered.
                if (onItemClickSelectBranchListener != null)
                    onItemClickSelectBranchListener.OnClick(state,
                            adapter.getItem(position));
                dismiss();
            }
        });
    }

    /**
     * Works as a toggle: it records the state and shows the popup centered, or dismisses it if it
     * is already showing.
     */
    public void showWindow(int state) {
        this.state = state;
        if (!isShowing()) {
            this.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }

    public void setOnItemClickSelectBranchListener(OnItemClickSelectBranchListener onItemClickSelectBranchListener) {
        this.onItemClickSelectBranchListener = onItemClickSelectBranchListener;
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public BranchsPermission getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. Each row shows
            // only the branch's branchName.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_select_branch, null, false);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_content.setText(getItem(position).branchName);
            return view;
        }

    }

    public interface OnItemClickSelectBranchListener {
        public void OnClick(int state, BranchsPermission branch);
    }

}
