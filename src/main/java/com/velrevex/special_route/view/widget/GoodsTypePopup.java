/*
 * Shows a bottom-anchored popup with a grid of goods types read from SettingsConfig, and reports
 * the user's choice to an optional listener. The constructor inflates and binds the layout, fills
 * the grid, then wires clicks, in that order, because initData and initEvent use the bound grid
 * and button. Picking an item passes its goodsName and goodsId, and the no-choice button calls
 * onNoItemSelected. Either of these, or a tap on the top region, closes the popup. While the popup
 * is shown, the host activity's window is dimmed to alpha 0.5, and the dismiss listener restores
 * it to 1.
 */
package com.velrevex.special_route.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.special_route.R;
import com.velrevex.special_route.config.SettingsConfig;
import com.velrevex.special_route.entity.GoodsBean;
import com.velrevex.special_route.view.adapter.GoodsTypeGridAdapter;

import java.util.ArrayList;

public class GoodsTypePopup extends PopupWindow{

    /**
     * The host activity; its window attributes are changed to dim the screen, so it must be an
     * Activity rather than any Context.
     */
    private Activity context;
    View view;
    private ArrayList<GoodsBean> goodsTypeList;
    private GoodsTypeGridAdapter mAdapter;
    private SettingsConfig mConfig;
    @Bind(R.id.goods_type_gridview)
    GridView mGoodsTypesGv;
    @Bind(R.id.no_goodstype_button)
    LinearLayout noChooseButton;

    /**
     * Optional; while it is null, selections only close the popup.
     */
    private OnItemSelecteListener onItemSelecteListener;

    public GoodsTypePopup(Activity context) {
        super(context);
        this.context = context;
        initViews(context);
        initData();
        initEvent();
    }

    private void initViews(Activity context){
        LayoutInflater layoutInflater
                = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.popup_goodstype_layout, null);
        ButterKnife.bind(this, view);
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        setContentView(view);
        // 设置弹出窗体的宽
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 点击外部关闭
        setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 窗口关闭时恢复背景透明度
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
    private void initData(){
        mConfig = new SettingsConfig(context);
        goodsTypeList = mConfig.getGoodsTypeList();
        mAdapter = new GoodsTypeGridAdapter(context, goodsTypeList);
        mGoodsTypesGv.setAdapter(mAdapter);
    }
    private void initEvent(){
        mGoodsTypesGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(onItemSelecteListener != null){
                    // The position indexes the adapter built from goodsTypeList, so the item is
                    // that list's entry; goodsId is passed as typeNum.
                    GoodsBean type = (GoodsBean) mAdapter.getItem(position);
                    onItemSelecteListener.onItemSelected(type.goodsName, type.goodsId);
                }
                // Dismiss runs even without a listener, so a tap always closes the popup, and the
                // dismiss listener then resets the dimming.
                dismiss();
            }
        });
        noChooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemSelecteListener != null){
                    onItemSelecteListener.onNoItemSelected();
                }
                dismiss();
            }
        });
    }

    /**
     * popwindow弹出时，设置手机的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Setting alpha on the activity's window attributes dims the whole screen behind the
        // popup; 1f is fully opaque and 0.5f is half.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Works as a toggle: a second call while the popup is showing closes it instead of opening it
     * again.
     */
    public void showWindow(View parent){
        if (!this.isShowing()) {
            // The width is MATCH_PARENT, so BOTTOM gravity with a zero x/y offset pins the popup
            // to the bottom edge.
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        } else {
            this.dismiss();
        }
    }

    /**
     * A tap above the grid closes the popup without notifying the listener.
     */
    @OnClick(R.id.top_view)
    void onClickBlankRegion(){
        dismiss();
    }

    public void setOnItemSelecteListener(GoodsTypePopup.OnItemSelecteListener onItemSelecteListener) {
        this.onItemSelecteListener = onItemSelecteListener;
    }

    /**
     * Result callback; each pick fires exactly one of these methods, and neither fires when the
     * popup is closed by the top region or by the toggle.
     */
    public interface OnItemSelecteListener{
        void onItemSelected(String typeName, String typeNum);
        void onNoItemSelected();
    }
}
