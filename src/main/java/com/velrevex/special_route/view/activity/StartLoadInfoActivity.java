/*
 * Shows a two-page screen (departure details and a loading list) in a ViewPager driven by a
 * sliding tab strip. onCreate inflates the layout, tries to recover both page fragments after a
 * restore, and then bindData installs the adapter and the click handler. setAdapter creates new
 * fragments only when recovery did not find both, so the pager and fragment1/fragment2 always
 * share the same instances. onActivityResult later forwards successful results to both pages
 * through those fields.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.view.base.BaseFragmentActivity;
import com.velrevex.special_route.view.fragment.StartLoadInfoFragment;
import com.velrevex.special_route.view.fragment.StartLoadListFragment;
import com.velrevex.special_route.view.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class StartLoadInfoActivity extends BaseFragmentActivity {

    /**
     * Tab labels; their length (2) is also the page count, so it must match the size of fragments.
     */
    private String[] titles = {"发车详情","装车列表"};

    @Bind(R.id.stl_tab)
    SlidingTabLayout stl_tab;
    @Bind(R.id.vp_content)
    ViewPager vp_content;
    @Bind(R.id.view)
    public View view;
    /**
     * These hold the same instances as entries 0 and 1 of fragments.
     */
    private StartLoadInfoFragment fragment1;
    private StartLoadListFragment fragment2;

    private List<Fragment> fragments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_load_info);
        Bundle bundle = savedInstanceState ;
        // On restore, the page list is rebuilt from the pages the FragmentManager restored for
        // the pager, and fragment1 and fragment2 point at those pages.
        if(bundle!=null) {
            FragmentManager fm = getSupportFragmentManager();
            // The tag follows FragmentPagerAdapter's naming of "android:switcher:" plus pager id
            // plus ":" plus position, so position 0 is the detail page and 1 is the list.
            fragment1 = (StartLoadInfoFragment) fm.findFragmentByTag("android:switcher:" + R.id.vp_content + ":0");
            fragment2 = (StartLoadListFragment) fm.findFragmentByTag("android:switcher:" + R.id.vp_content + ":1");
            // If either page is missing, fragments stays null and setAdapter builds a fresh pair.
            if(fragment1!=null&&fragment2!=null){
                fragments = new ArrayList<Fragment>();
                fragments.add(fragment1);
                fragments.add(fragment2);
            }
        }
        bindData(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The page list is written as JSON under "fragments" before the base state is saved.
        outState.putString("fragments",JsonUtil.toJson(fragments));
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void bindData(Bundle savedInstanceState) {
        // A limit of 3 is more than the two pages, so neither page is destroyed when switching
        // tabs.
        vp_content.setOffscreenPageLimit(3);
        setAdapter();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the view jumps to page 1, the loading list.
                vp_content.setCurrentItem(1);
            }
        });

    }

    public  void setAdapter(){
        // The list is null on a first start and whenever restore did not recover both pages.
        if(fragments==null){
            fragments = new ArrayList<Fragment>();
            fragment1 = new StartLoadInfoFragment();
            fragment2 = new StartLoadListFragment();
            fragments.add(fragment1);
            fragments.add(fragment2);
        }
        vp_content.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        stl_tab.setViewPager(vp_content);
    }
    /**
     * Serves pages from the activity's fragments list and supplies tab labels from titles through
     * TabItemName.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter implements SlidingTabLayout.TabItemName {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns existing instances instead of creating new ones.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only on RESULT_OK, and only when both pages are known in this
        // instance.
        if(resultCode==RESULT_OK&&fragment1!=null&&fragment2!=null){
            // Both pages receive every successful result, whatever the requestCode.
            fragment1.onActivityResult(requestCode,resultCode,data);
            fragment2.onActivityResult(requestCode,resultCode,data);
        }
    }
}
