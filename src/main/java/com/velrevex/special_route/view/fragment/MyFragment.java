/*
 * Shows the signed-in user's profile screen: name, company, balance and avatar are read from the
 * UserBizManager singleton, a local HTML background is loaded into a WebView, and the title text
 * fades from white to black as the scroll view reports progress. Once the binder has filled the
 * annotated fields, bindData sets the text and scroll gradient while bindEvents attaches the
 * WebView client and scroll listener. onStart refreshes the balance and onResume reloads the
 * avatar each time the screen returns. The click handlers open the about, message, proposal,
 * settings and full-size image screens.
 */
package com.velrevex.special_route.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.DateTimeUtils;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.view.custom.CircleImageView;
import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.view.activity.AboutActivity;
import com.velrevex.special_route.view.activity.MessageCenterActivity;
import com.velrevex.special_route.view.activity.ProposalActivity;
import com.velrevex.special_route.view.activity.SeeImageViewActivity;
import com.velrevex.special_route.view.activity.SettingsActivity;
import com.velrevex.special_route.view.base.BaseFragment;
import com.velrevex.special_route.view.widget.GradientScrollView;

import java.util.ArrayList;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {

    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_companyname)
    TextView tv_companyname;
    @Bind(R.id.tv_balance)
    TextView tv_balance;
    @Bind(R.id.web)
    WebView webView;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_head)
    RelativeLayout rl_head;
    @Bind(R.id.scrollView)
    GradientScrollView scrollView;
    @Bind(R.id.iv_usericon)
    CircleImageView mHeadImage;

    private boolean isColor = false;

    @Override
    public int initView() {
        // Returns the layout resource for this screen instead of building its views here.
        return R.layout.fragment_my;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The null check skips the update when no user info is stored; concatenating with an empty
        // string turns the balance into its String form for setText.
        if (UserBizManager.getInstance().getmUserInfo() != null) {
            tv_balance.setText(UserBizManager.getInstance().getmUserInfo().balance + "");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception, such as one from missing user info, is printed and the avatar is left as
        // it was.
        try {
            //此处判断是种方式不是很好
            String headUrl = UserBizManager.getInstance().getmUserInfo().headPhoto;
            // A null or empty URL leaves the current image in place.
            if (!TextUtils.isEmpty(headUrl)) {
                ImageLoaderHelper.getInstance().displayImage(mHeadImage, headUrl);
            }


        }catch (Exception e){

            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void bindData() {

        webView.getSettings().setJavaScriptEnabled(true);//启用js

        // Draws the WebView in a software layer instead of a hardware one.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        isColor = true;
        // Hands the title bar, header and background colour to the scroll view, which later
        // reports progress through the listener set in bindEvents.
        scrollView.initialization(rl_title, rl_head, "#f5f5f5");

        if (UserBizManager.getInstance().getmUserInfo() != null) {
            tv_companyname.setText(UserBizManager.getInstance().getmUserInfo().companyName);
            tv_name.setText(UserBizManager.getInstance().getmUserInfo().realname);
        }

    }

    @OnClick(R.id.rl_about)
    public void about() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    @Override
    protected void bindEvents() {

        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.i("onPageFinished->timeStamp" + DateTimeUtils.getTimeStamp());
                // Waits 500 ms after the page reports finished, on the current thread's looper,
                // before making the WebView visible.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.i("onPageStarted->timeStamp" + DateTimeUtils.getTimeStamp());
                super.onPageStarted(view, url, favicon);
            }

            // Loads every requested URL into this same WebView and returns true, so links never
            // hand off to another app.
            public boolean shouldOverrideUrlLoading(WebView view,String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("file:///android_asset/mybackground/my_bg.html");
        LogUtil.i("bindEvents->timeStamp" + DateTimeUtils.getTimeStamp());

        scrollView.setOnColorChangeListener(new GradientScrollView.ColorChangeListener() {
            @Override
            public void onColorChangeListener(int pace) {
                // The scroll progress is used as a percentage: 0 keeps white, 100 gives black, and
                // 50 gives each channel 255 + (0 − 255) / 100 × 50 = 127.5, which becomes 127, a
                // mid grey.
                tv_title.setTextColor(getColorChanges(0xffffffff, 0xff000000, pace));
            }
        });

    }

    /**
     * Interpolates each RGB channel linearly from cl1 toward cl2, with runNum read as a percentage
     * between 0 and 100; both colours' alpha is dropped.
     */
    private int getColorChanges(int cl1, int cl2, float runNum) {
        float r1 = Color.red(cl1);
        float g1 = Color.green(cl1);
        float b1 = Color.blue(cl1);
        float r2 = Color.red(cl2);
        float g2 = Color.green(cl2);
        float b2 = Color.blue(cl2);
        r1 += ((r2 - r1) / 100f) * runNum;//R,G,B颜色渐变
        g1 += ((g2 - g1) / 100f) * runNum;
        b1 += ((b2 - b1) / 100f) * runNum;
        // The int casts truncate the fractional channel values, and Color.rgb returns a fully
        // opaque colour.
        return Color.rgb((int) r1, (int) g1, (int) b1);
    }

    @OnClick(R.id.tv_telephone)
    public void telephone() {

    }

    @Nullable
    @OnClick(R.id.rl_message)
    void onClickMessage() {
        startActivity(MessageCenterActivity.class);
    }

    @Nullable
    @OnClick(R.id.rl_proposal)
    void proposal() {
        startActivity(new Intent(getActivity(), ProposalActivity.class));
    }

    @OnClick(R.id.rl_settings)
    public void settings() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    @OnClick(R.id.iv_usericon)
    public void usericon() {

        String headUrl = UserBizManager.getInstance().getmUserInfo().headPhoto;
        // The viewer opens only when the user has a non-empty avatar URL.
        if (!TextUtils.isEmpty(headUrl)){

            //跳转到看大图
            ArrayList<String> data1 = new ArrayList<>();
            // Wraps the single URL in a list under the key "data" for the image viewer.
            data1.add(headUrl);
            startActivity(new Intent(getActivity(), SeeImageViewActivity.class).putStringArrayListExtra("data",data1));

        }

    }


}
