/*
 * Shows a swipeable, full-screen gallery of images given as URL strings in the "data" extra,
 * opening at the position given in "index". The layout is a title bar over a pager, built in code.
 * The pager's adapter makes one PhotoView per page and loads its image from the network. A single
 * loading dialog is shown when any load starts and dismissed when any load ends.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velrevex.app.lib.commontools.ImageLoaderHelper;
import com.velrevex.app.lib.utils.DensityUtil;
import com.velrevex.app.lib.view.custom.LoadingDialog;
import com.velrevex.app.lib.view.photoview.PhotoView;
import com.velrevex.special_route.R;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.FixedViewPager;
import com.velrevex.special_route.view.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示大图
 */
public class SeeImageViewActivity extends BaseActivity {
    // 数据源
    private List<String> mData = null;
    private TitleView titleView;// 标题
    private ViewPager viewPager;// 图片翻页
    /**
     * Stays 0 when the intent has no "index" extra.
     */
    private int index = 0;
    /**
     * One dialog is shared by every page's image load.
     */
    private LoadingDialog dailog =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is built in code, so it needs no layout resource.
        setContentView(initLayout());
        //初始化状态栏
        setTranslucentStatusColor(getResources().getColor(R.color.title_color), R.id.layout_all);
        bindData();
        bindEvents();
    }

    private LinearLayout initLayout() {
        LinearLayout ll_all = new LinearLayout(this);
        ll_all.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll_all.setOrientation(LinearLayout.VERTICAL);
        ll_all.setId(R.id.layout_all);

        //titleView 初始化
        titleView = new TitleView(this);
        // The title bar is 45 dp tall, converted to pixels for this device.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 45)));
        titleView.setTitleContent("浏览大图");
        titleView.setShowIvLeft(true);
        titleView.setShowTvRight(false);
        titleView.setTitleBackground("#38a3eb");
        titleView.setTitleTextColor("#ffffff");

        //initialize viewPager
        viewPager = new FixedViewPager(this);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        viewPager.setBackgroundColor(getResources().getColor(R.color.black));

        ll_all.addView(titleView);
        ll_all.addView(viewPager);

        return ll_all;
    }

    @Override
    protected void bindData() {
        Intent intent = getIntent();
        dailog = new LoadingDialog(this);
        dailog.setText("加载中");
        mData = intent.getStringArrayListExtra("data");
        // hasExtra is checked so that a missing extra keeps the default of 0.
        if (intent.hasExtra("index")) {
            index = intent.getIntExtra("index", 0);
        }
        // A missing list becomes an empty one, so getCount returns 0 instead of failing.
        if (mData == null) {
            mData = new ArrayList<String>();
        }

        // 设置适配器
        viewPager.setAdapter(new MyViewPagerAdapter());
        // 跳到指定的图片
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void bindEvents() {
    }

    //大图翻页适配器
    private class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One page for each URL.
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is made for each page, and destroyItem removes it again.
            final PhotoView photoView = new PhotoView(container.getContext());

            // R.mipmap.default_error is passed for a failed load, and the listener drives the
            // shared dialog.
            ImageLoaderHelper.getInstance().displayImageByNetWork(photoView, mData.get(position), R.mipmap.default_error, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // The pager also loads neighbouring pages, so several loads can share the
                    // dialog, and the first to end hides it.
                    dailog.show();
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    dailog.dismiss();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The loaded bitmap is set on the PhotoView explicitly once the load
                    // completes.
                    photoView.setImageBitmap(bitmap);
                    dailog.dismiss();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    dailog.dismiss();
                }
            });

            // The page is added to the container and also returned as its key, which
            // isViewFromObject relies on.
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view itself, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key only when they are the same object.
            return view == object;
        }
    }
}
