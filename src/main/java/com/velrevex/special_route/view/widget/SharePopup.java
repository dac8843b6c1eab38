/*
 * Share popup whose three option rows report a fixed position, 0, 1 or 2, through the
 * AdapterView.OnItemClickListener passed to the constructor, and then close. The first two rows
 * fire only when a named package is present on the device, otherwise a toast appears instead.
 * Clicking rl_all also closes the popup, while ll_all's handler does nothing.
 */
package com.velrevex.special_route.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrevex.app.lib.utils.ToastUtils;
import com.velrevex.special_route.R;

import java.util.List;

public class SharePopup extends PopupWindow {

    public static final String WECHATPACKE = "com.tencent.mm";
    public static final String QQPACKE = "com.tencent.mobileqq";
    private Activity context;
    @Bind(R.id.rl_qq)
    RelativeLayout rl_qq;

    @Bind(R.id.rl_wechat)
    RelativeLayout rl_wechat;

    @Bind(R.id.rl_sms)
    RelativeLayout rl_sms;

    private View view;

    /**
     * Used as a plain callback: only the position argument carries meaning, with parent and view
     * passed as null and id as 0.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public SharePopup(Activity context, AdapterView.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        initView();
    }

    private void initView() {
        // 获取布局文件
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_share, null);
        // Binding fills rl_qq, rl_wechat and rl_sms and attaches the click handlers before the
        // popup is configured.
        ButterKnife.bind(this, view);
        // 获取屏幕宽度
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        // 导入布局
        setContentView(view);
        // 设置宽度
        setWidth(w);
        // 设置高度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置点击外部消失
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        update();

        // A fully transparent background keeps the content's own look while still giving the popup
        // a background drawable for outside-touch dismissal.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置透明背景
        this.setBackgroundDrawable(dw);
    }

    @OnClick({R.id.rl_qq, R.id.rl_wechat, R.id.rl_sms})
    public void onItemClickListener(View v) {
        // Without a listener any option only closes the popup.
        if (onItemClickListener == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.rl_qq:
                // A missing package shows a toast and skips the callback, but the popup still
                // closes at the end.
                if (isInstalled(QQPACKE)) {
                    onItemClickListener.onItemClick(null, null, 0, 0);
                } else {
                    ToastUtils.toastShort("未安装QQ");
                }
                break;

            case R.id.rl_wechat:
                if (isInstalled(WECHATPACKE)) {
                    onItemClickListener.onItemClick(null, null, 1, 0);
                } else {
                    ToastUtils.toastShort("未安装微信");
                }
                break;
            case R.id.rl_sms:
                onItemClickListener.onItemClick(null, null, 2, 0);
                break;
        }
        dismiss();
    }

    @OnClick(R.id.rl_all)
    public void rl_all() {
        dismiss();
    }

    @OnClick(R.id.ll_all)
    public void ll_all() {
    }

    /**
     * Scans the full installed-package list and returns true at the first exact name match; a null
     * name, an empty list or no match returns false.
     */
    private boolean isInstalled(String packagename) {
        boolean bInstalled = false;
        List<PackageInfo> packageInfo = context.getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo pi : packageInfo) {
            if (packagename != null && packagename.equals(pi.packageName)) {
                bInstalled = true;
                break;
            } else {
                bInstalled = false;
            }
        }
        return bInstalled;
    }

    public void showWindow() {
        if (!isShowing()) {
            // Shown centred and anchored to the popup's own content view; a second call while
            // showing dismisses it.
            showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }
}
