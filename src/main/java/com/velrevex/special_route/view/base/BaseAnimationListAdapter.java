/*
 * Base list adapter that plays the bottom_in_anim animation on a row only when its position is
 * above the last one passed, so rows slide in while scrolling down. setInParameter must run first
 * to load the animation.
 */
package com.velrevex.special_route.view.base;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.UILoadListView;

public abstract class BaseAnimationListAdapter extends BaseAdapter {

	private Context context;
	private int lodPos = -1;
	private UILoadListView listView;
	private Animation animation;

	protected void setInParameter(Context context, UILoadListView listView) {
		this.context = context;
		this.listView = listView;
		animation = AnimationUtils.loadAnimation(context, R.anim.bottom_in_anim);
	}

	protected void setInAnimation(View v, int newPos) {
		// E.g. positions 3 then 4 animate, 2 does not, then 3 animates again because lodPos became
		// 2.
		if (lodPos < newPos) {
			v.startAnimation(animation);
		}
		lodPos = newPos;
	}

}
