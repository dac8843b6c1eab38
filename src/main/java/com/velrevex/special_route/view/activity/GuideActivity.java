/*
 * Shows a full-screen, swipeable introduction of three inflated pages and leaves it when the user
 * taps a view on the last page. onCreate sets up the window, binds the views, builds the page list
 * into a GuidePagerAdapter and hooks up the start view. That tap records in SettingsConfig that
 * the first launch is over, opens LoginActivity and finishes. The activity registers itself with
 * ActivityUtil in onStart and removes itself in onDestroy.
 */
package com.velrevex.special_route.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.config.SettingsConfig;
import com.velrevex.special_route.view.adapter.GuidePagerAdapter;
import com.velrevex.special_route.view.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity{
    @Bind(R.id.guide_activity_viewpager)
    ViewPager mPager;
    @Bind(R.id.indicator)
    CircleIndicator indicator;

    View mPage1;
    View mPage2;
    View mPage3;
    View start;
    View mPage4;
    private List<View> mViews = new ArrayList<View>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window changes come before setContentView, since requestWindowFeature must be
        // called before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        bindData();
        bindEvents();

    }
    public void bindData(){
        initModule();
    }

    public void bindEvents(){
        addListener();
    }
    protected void initModule() {
        mPage1 = LayoutInflater.from(this).inflate(R.layout.view_guide_page1, null);
        mPage2 = LayoutInflater.from(this).inflate(R.layout.view_guide_page2, null);
        mPage3 = LayoutInflater.from(this).inflate(R.layout.view_guide_page3, null);
        // start is found inside the third page, so addListener must run after initModule.
        start = mPage3.findViewById(R.id.v1);
        mViews.add(mPage1);
        mViews.add(mPage2);
        mViews.add(mPage3);
        mPager.setAdapter(new GuidePagerAdapter(mViews));
        indicator.setViewPager(mPager);
        // The indicator is attached to the pager but then hidden, so no page dots show.
        indicator.setVisibility(View.GONE);

    }

    protected void addListener() {
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SettingsConfig(GuideActivity.this).setIsFirstLogin(false);
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
        }});
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so addActivity can be called more than
        // once for the same instance.
        ActivityUtil.getInstance().addActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtil.getInstance().removeActivity(this);
    }
}
