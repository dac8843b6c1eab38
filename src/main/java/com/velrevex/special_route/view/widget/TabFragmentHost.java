/*
 * Extends FragmentTabHost to keep the FragmentManager passed to setup, so
 * getCurrentDisplayFragment can look up the fragment tagged with the current tab's tag. Before
 * setup runs, the lookup returns null. It also returns null when the manager holds no fragment
 * with that tag.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * FragmentTabHost，可取得当前显示的Fragment（标签页的Fragment以标签tag加入）
 */
public class TabFragmentHost extends FragmentTabHost {

	private FragmentManager mFragmentManager;

	public TabFragmentHost(Context context) {
		super(context);
	}

	public TabFragmentHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup(context, manager, containerId);
		mFragmentManager = manager;
	}

	/**
	 * 当前标签页显示的Fragment，尚未显示时为null
	 */
	public Fragment getCurrentDisplayFragment() {
		if (mFragmentManager == null) {
			return null;
		}
		return mFragmentManager.findFragmentByTag(getCurrentTabTag());
	}
}
