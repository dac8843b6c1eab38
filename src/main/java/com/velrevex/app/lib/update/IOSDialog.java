/*
 * Builds an alert dialog entirely in code: a rounded white card with an optional title, message
 * and horizontal progress bar, plus a row of up to two buttons. builder() must run first, because
 * it creates every view and the Dialog that the chained setters then change; calling a setter
 * earlier fails on a null field. Each text view starts hidden and becomes visible only when its
 * setter is called. show() then decides whether the button row and the divider between the buttons
 * appear. Every button click goes through setButton, which runs the caller's listener and may also
 * dismiss the dialog.
 */
package com.velrevex.app.lib.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrevex.app.lib.utils.DensityUtil;

/**
 * iOS风格的提示框（代码构建布局）：标题、内容、进度条，以及"取消"、"确定"两个按钮。
 * 先调用builder()，再链式设置内容，最后show()
 */
public class IOSDialog {

    private static final int BUTTON_COLOR = Color.parseColor("#037BFF");

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private ProgressBar progressBar;
    private LinearLayout btnLayout;
    private TextView btnNeg;
    private TextView btnPos;
    /**
     * One-pixel vertical line between the two buttons; show() hides it unless both buttons are
     * visible.
     */
    private View btnDivider;

    public IOSDialog(Context context) {
        this.context = context;
    }

    public IOSDialog builder() {
        // Every size goes through dp(), so on a density-3 screen this 16 dp padding is 48 px.
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        txtTitle = newText(18, Color.BLACK);
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
        txtTitle.setPadding(pad, pad, pad, 0);
        txtMsg = newText(16, Color.DKGRAY);
        txtMsg.setPadding(pad, dp(10), pad, 0);
        // The horizontal style attribute makes this a bar instead of the default spinner, and max
        // 100 lets setProgressBar take a percentage.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setPadding(pad, dp(10), pad, 0);
        progressBar.setVisibility(View.GONE);
        root.addView(txtTitle, matchWrap());
        root.addView(txtMsg, matchWrap());
        root.addView(progressBar, matchWrap());

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        // Height of 1 px draws a hairline between the text and the buttons at any density.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = pad;
        root.addView(line, lineParams);

        btnLayout = new LinearLayout(context);
        btnNeg = newButton();
        btnDivider = new View(context);
        btnDivider.setBackgroundColor(Color.LTGRAY);
        btnPos = newButton();
        btnPos.setTypeface(Typeface.DEFAULT_BOLD);
        // Both buttons have width 0 and weight 1, so the row is split evenly; if one button stays
        // GONE, the other takes the full width.
        btnLayout.addView(btnNeg, new LinearLayout.LayoutParams(0, dp(44), 1));
        btnLayout.addView(btnDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        btnLayout.addView(btnPos, new LinearLayout.LayoutParams(0, dp(44), 1));
        root.addView(btnLayout, matchWrap());

        dialog = new Dialog(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background lets the card's rounded corners show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is 85% of the screen width, truncated to an int: on a 1080 px wide screen
        // that is 918 px.
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public IOSDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public IOSDialog setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 内容的对齐方式
     *
     * @param gravity Gravity常量，如Gravity.LEFT(3)、Gravity.CENTER
     */
    public IOSDialog setDisP(int gravity) {
        txtMsg.setGravity(gravity);
        return this;
    }

    /**
     * 显示进度条并设置进度
     *
     * @param progress 0-100
     */
    public IOSDialog setProgressBar(int progress) {
        // The bar stays GONE until the first call; later calls move the same bar.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        return this;
    }

    public IOSDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public IOSDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public IOSDialog setPositiveButton(String text, View.OnClickListener listener) {
        // This overload dismisses the dialog after the click.
        return setPositiveButton(text, true, listener);
    }

    /**
     * @param isDismiss 点击后是否关闭对话框
     */
    public IOSDialog setPositiveButton(String text, boolean isDismiss, View.OnClickListener listener) {
        setButton(btnPos, text, isDismiss, listener);
        return this;
    }

    /**
     * 只关闭对话框的取消按钮
     */
    public IOSDialog setNegativeButton(String text) {
        // With a null listener, the handler set by setButton only dismisses the dialog.
        return setNegativeButton(text, null);
    }

    public IOSDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNeg, text, true, listener);
        return this;
    }

    public void show() {
        // Visibility here shows which button setters were called before show().
        boolean hasNeg = btnNeg.getVisibility() == View.VISIBLE;
        boolean hasPos = btnPos.getVisibility() == View.VISIBLE;
        // The divider appears only when both buttons are visible; with one button it is hidden,
        // and with none the whole row is hidden.
        btnDivider.setVisibility(hasNeg && hasPos ? View.VISIBLE : View.GONE);
        btnLayout.setVisibility(hasNeg || hasPos ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void setButton(TextView button, String text, final boolean isDismiss, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Each call replaces the previous click listener, so if a button is set twice, only the
        // last listener is kept.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, while the dialog is still showing; the dialog
                // is dismissed only when isDismiss is true, so a button can leave it open.
                if (listener != null) {
                    listener.onClick(v);
                }
                if (isDismiss) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shared factory for centered text in the given sp size and color, hidden until a setter shows
     * it.
     */
    private TextView newText(int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(View.GONE);
        return tv;
    }

    private TextView newButton() {
        TextView tv = newText(17, BUTTON_COLOR);
        tv.setBackgroundColor(Color.TRANSPARENT);
        return tv;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
