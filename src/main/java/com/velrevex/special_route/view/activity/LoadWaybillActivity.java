package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.base.BaseFragmentActivity;
import com.velrevex.special_route.view.fragment.HaveToDoFragment;
import com.velrevex.special_route.view.fragment.ToDoWaybillFragment;
import com.velrevex.special_route.view.widget.SlidingTabLayout;
import com.velrevex.special_route.view.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待装运单列表
 */

public class LoadWaybillActivity extends BaseFragmentActivity{
    @Bind(R.id.titleView)
    TitleView titleView;
    @Bind(R.id.stl_tab)
    SlidingTabLayout stl_tab;
    @Bind(R.id.vp_content)
    ViewPager vp_content;
    @Bind(R.id.tv_error)
    TextView tv_error;

    /**
     * Labels for the two tabs. getCount and getTabName read this array, so it must match fragments
     * in length and order.
     */
    private String[] titles = {"待装运单", "已装运单"};
    private List<Fragment> fragments = new ArrayList<>();
    private ToDoWaybillFragment fragment1;
    private HaveToDoFragment fragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_waybill);
    }

    @Override
    protected void bindData() {
        vp_content.setOffscreenPageLimit(3);
        tv_error.setVisibility(View.VISIBLE);
        setAdapter();
        bindEvents();
    }

    /**
     * Appends both fragments to fragments, then attaches the pager and tab strip. The pager
     * adapter serves fragments by position, so index 0 is fragment1.
     */
    public void setAdapter(){
        fragment1 = new ToDoWaybillFragment();
        fragment2 = new HaveToDoFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        vp_content.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        stl_tab.setViewPager(vp_content);
    }

    private void bindEvents() {
        titleView.setOnTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("loadId",getIntent().getStringExtra("loadId"));
                intent.putExtra("waybillNum",getIntent().getStringExtra("waybillNum"));
                // Both title buttons report RESULT_OK with the caller's own extras passed back
                // unchanged, so the caller gets the same values whichever way the user leaves.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        titleView.setOnIvLefteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("loadId",getIntent().getStringExtra("loadId"));
                intent.putExtra("waybillNum",getIntent().getStringExtra("waybillNum"));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Only page 0 asks fragment1; if its onBackPressed returns true, the back press stops here
        // with no result set.
        if(vp_content.getCurrentItem() == 0 && fragment1 != null){
            if(fragment1.onBackPressed())
                return;
        }
        Intent intent = new Intent();
        intent.putExtra("loadId",getIntent().getStringExtra("loadId"));
        intent.putExtra("waybillNum",getIntent().getStringExtra("waybillNum"));
        setResult(RESULT_OK,intent);
        // setResult has to come before super.onBackPressed(), which may finish the activity.
        super.onBackPressed();
    }
    /**
     * Pages come from the fragments list, and tab names come from titles through the
     * SlidingTabLayout.TabItemName interface.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter implements SlidingTabLayout.TabItemName{
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public String getTabName(int position) {
            return titles[position];
        }
    }
}
