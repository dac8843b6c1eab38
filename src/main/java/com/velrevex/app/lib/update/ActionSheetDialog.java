/*
 * Builds a bottom sheet entirely in code. builder creates a vertical root holding a rounded scroll
 * view for the options, with a separate rounded cancel button 8 dp below it. Both sit in a
 * titleless dialog whose transparent window is full width and aligned to the bottom. addSheetItem
 * appends options to the scroll view's inner layout, and show caps the height, starts the entry
 * animation and shows the dialog. builder must run first, because the other two use the layouts
 * and dialog it creates.
 */
package com.velrevex.app.lib.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.view.pickerview.utils.PickerViewAnimateUtil;

/**
 * iOS风格的底部选项菜单（代码构建布局）：若干选项加一个"取消"。
 * 先调用builder()，再addSheetItem()，最后show()；选项从1开始编号
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Each constant holds a hex color string that addSheetItem parses with Color.parseColor;
         * Blue is the only one and is also the fallback for null.
         */
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which 被点击的选项，第一个为1
         */
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout root;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    /**
     * Count of options added so far; it gives each new option its number and feeds the height
     * check in show.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(8), 0, dp(8), dp(8));
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView = new ScrollView(context);
        scrollView.setBackground(roundBg());
        scrollView.addView(contentLayout);
        root.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = newItem("取消", Color.BLACK);
        cancel.setBackground(roundBg());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; no option listener is called.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Captured per item, so the third option always reports 3, whenever it is clicked.
        final int which = ++itemCount;
        if (which > 1) {
            View line = new View(context);
            line.setBackgroundColor(Color.LTGRAY);
            // Dividers go only between options and are one pixel tall, not one dp.
            contentLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = newItem(text, Color.parseColor((color == null ? SheetItemColor.Blue : color).color));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the dialog is already closing when the
                // listener runs.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        contentLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return this;
    }

    public void show() {
        // 选项过多时限制为半屏高度，可滚动
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
        // If 48 dp is 144 px on a screen 1920 px tall, the cap is 960 px and seven options (1008
        // px) trigger it; dividers are not counted.
        if (itemCount * dp(48) > maxHeight) {
            // The params exist because builder added the scroll view with LinearLayout params; the
            // new height applies at the next layout.
            scrollView.getLayoutParams().height = maxHeight;
        }
        root.startAnimation(AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
        dialog.show();
    }

    private TextView newItem(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(18);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private GradientDrawable roundBg() {
        // Each call makes a fresh drawable, so the scroll view and the cancel button each own
        // their background.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        return bg;
    }

    private int dp(float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
