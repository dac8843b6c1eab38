/*
 * Shows a modal loading dialog: an inflated layout with a UniversalLoadingView and a message
 * TextView, sized to 60% of the default display's width. The constructors build everything through
 * init, and the public methods all delegate to the single HttpDailog instance. show and httpShow
 * display the dialog, optionally after updating the message. httpShow also sets isCancelRequest,
 * which HttpDailog.dismiss reads to call HttpUtil.cancelRequest before closing. Because show and
 * dismiss clear that flag, a request is cancelled only when the dialog closes by another path
 * after httpShow, such as the back key while cancelable.
 */
package com.velrevex.app.lib.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.app.lib.R;
import com.velrevex.app.lib.net.HttpUtil;

public class LoadingDialog {

    /**
     * Read only in init, to size the content width from the screen.
     */
    private Display display;
    private Context context;
    private View view;
    private RelativeLayout rl_layout;
    private UniversalLoadingView loadingView;
    private TextView tv_msg;
    private HttpDailog dialog;

    public LoadingDialog(Context context) {
        super();
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Builds the view tree and dialog before any setter runs; each setter dereferences fields
        // that init assigns.
        init();
    }

    public LoadingDialog(Context context, String txt) {
        super();
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        init();
        // Called after init because tv_msg only exists once the layout is inflated.
        setText(txt);
    }

    private void init() {
        // Inflated without a parent; the dialog attaches it through setContentView.
        view = LayoutInflater.from(context).inflate(R.layout.dailog_loading, null);
        rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
        loadingView = (UniversalLoadingView) view
                .findViewById(R.id.loadingView);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        // The style resource is passed as the dialog theme, so window look comes from
        // AlertDialogStyle.
        dialog = new HttpDailog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Outside touches never close the dialog; the back key is still governed by setCancelable.
        dialog.setCanceledOnTouchOutside(false);
        // Width is 60% of the display width, truncated to int: 1080 px gives 648 px. Height wraps
        // the content.
        rl_layout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.6), FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置是否需要渐变
     *
     * @param isBGradient
     */
    public void setBGradient(boolean isBGradient) {
        loadingView.setBGradient(isBGradient);
    }

    /**
     * 设置动画文字
     *
     * @param msg
     */
    public void setText(String msg) {
        tv_msg.setText(msg);
        // postInvalidate schedules a redraw of the whole inflated tree and may be called off the
        // UI thread.
        view.postInvalidate();
    }

    /**
     * 设置文字颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        tv_msg.setTextColor(color);
    }

    /**
     * Shared with HttpDailog.dismiss. It is true only from an httpShow call until the next show,
     * show(String) or dismiss call.
     */
    private Boolean isCancelRequest = false;
    /**
     * 显示动画
     */
    public void show() {
        isCancelRequest = false;
        // Showing an already visible dialog is skipped, but show(String) still replaces the
        // message first.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    /**
     * 显示动画
     */
    public void show(String message) {
        isCancelRequest = false;
        setText(message);
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    public void httpShow() {
        // Set even when the dialog is already showing, so a later non-explicit close of that
        // dialog cancels the request.
        isCancelRequest = true;
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    public void httpShow(String message) {
        isCancelRequest = true;
        setText(message);
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    /**
     * 取消显示
     */
    public void dismiss() {
        // Cleared before closing, so this explicit dismissal never reaches HttpUtil.cancelRequest.
        isCancelRequest = false;
        if (dialog != null || dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 是否正在显示
     *
     * @return
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * 设置背景色
     *
     * @param color
     */
    public void setBackgroundColor(int color) {
        rl_layout.setBackgroundColor(color);
    }

    /**
     * 设置是否可以被点击关闭
     *
     * @param cancel
     */
    public void setCancelable(boolean cancel) {
        // With cancel true, the back key closes the dialog through Dialog.cancel, which ends in
        // HttpDailog.dismiss and honours isCancelRequest.
        dialog.setCancelable(cancel);
    }



    /**
     * Non-static inner class, so dismiss can read the outer isCancelRequest set by show and
     * httpShow.
     */
    class HttpDailog extends Dialog{

        public HttpDailog(@NonNull Context context) {
            super(context);
        }

        public HttpDailog(@NonNull Context context, @StyleRes int themeResId) {
            super(context, themeResId);
        }

        protected HttpDailog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        @Override
        public void dismiss() {
            // Runs before super.dismiss, so the request is cancelled while the dialog is still
            // attached.
            if(isCancelRequest){
                HttpUtil.cancelRequest();
            }
            super.dismiss();
        }
    }
}
