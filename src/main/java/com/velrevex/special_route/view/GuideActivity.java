/*
 * Shows a three-page introductory pager; the button on the last page sets the first-login flag in
 * AppConfig to false and moves on to the login screen. @ContentView and ViewUtils.inject set the
 * layout and fill mPager, so injection must come before initModule. initModule builds the pages
 * and the adapter, including the button that addListener wires.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrevex.special_route.R;
import com.velrevex.special_route.config.AppConfig;
import com.velrevex.special_route.view.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends Activity {
	@ViewInject(R.id.guide_activity_viewpager)
	private ViewPager mPager;
	private View mPage1, mPage2, mPage3;
	private List<View> mViews = new ArrayList<View>();
	private Button start;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initModule();
		addListener();
	}

	protected void initModule() {
		mPage1 = LayoutInflater.from(this).inflate(R.layout.view_guide_page1, null);
		mPage2 = LayoutInflater.from(this).inflate(R.layout.view_guide_page2, null);
		mPage3 = LayoutInflater.from(this).inflate(R.layout.view_guide_page3, null);
		// The start button exists only in the third page's layout, so it is looked up there rather
		// than in the activity.
		start = (Button) mPage3.findViewById(R.id.guide_activity_btn);
		mViews.add(mPage1);
		mViews.add(mPage2);
		mViews.add(mPage3);
		mPager.setAdapter(new GuidePagerAdapter(mViews));
	}

	protected void addListener() {
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppConfig.setIsFirstLogin(false);
				startActivity(new Intent(GuideActivity.this, LoginActivity.class));
				// Finishing removes the guide from the back stack, so pressing Back on the login
				// screen does not return here.
				finish();
			}
		});
	}
}
