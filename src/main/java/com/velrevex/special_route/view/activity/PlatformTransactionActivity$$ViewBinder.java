/*
 * Attaches the activity's layout views to its fields and click handlers. bind looks up each view
 * by id in source, casts it into the matching field on target, and for clickable views attaches a
 * listener that forwards the click to an activity method. unbind later drops the field references.
 * bind needs a layout that contains every id listed here, because each lookup is a required one.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.UILoadListView;

public class PlatformTransactionActivity$$ViewBinder<T extends PlatformTransactionActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string names the field and method that need this view, so the error for
		// a missing id says which binding failed; all four period labels forward to the same
		// bubble method, which tells them apart by view id.
		view = finder.findRequiredView(source, R.id.tv_today,
				"field 'tv_today' and method 'bubble'");
		target.tv_today = finder.castView(view, R.id.tv_today, "field 'tv_today'");
		// The debouncing listener suppresses rapid repeated clicks, so a double tap does not
		// restart paging twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bubble(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_yesterday,
				"field 'tv_yesterday' and method 'bubble'");
		target.tv_yesterday = finder.castView(view, R.id.tv_yesterday,
				"field 'tv_yesterday'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bubble(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_a_week,
				"field 'tv_a_week' and method 'bubble'");
		target.tv_a_week = finder.castView(view, R.id.tv_a_week, "field 'tv_a_week'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bubble(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_january,
				"field 'tv_january' and method 'bubble'");
		target.tv_january = finder.castView(view, R.id.tv_january, "field 'tv_january'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bubble(p0);
			}
		});
		// rl_time_select and rl_rightmenu are bound as fields only; the menu container is shown
		// and hidden by the activity rather than clicked.
		view = finder.findRequiredView(source, R.id.rl_time_select,
				"field 'rl_time_select'");
		target.rl_time_select = finder.castView(view, R.id.rl_time_select,
				"field 'rl_time_select'");
		view = finder.findRequiredView(source, R.id.rl_rightmenu, "field 'rl_rightmenu'");
		target.rl_rightmenu = finder.castView(view, R.id.rl_rightmenu,
				"field 'rl_rightmenu'");
		// Clicks on the full-screen backdrop go to onClickBackView, which closes the menu.
		view = finder.findRequiredView(source, R.id.rl_backview,
				"field 'rl_backview' and method 'onClickBackView'");
		target.rl_backview = finder.castView(view, R.id.rl_backview, "field 'rl_backview'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBackView();
			}
		});
		view = finder.findRequiredView(source, R.id.uil_content, "field 'uil_content'");
		target.uil_content = finder.castView(view, R.id.uil_content, "field 'uil_content'");
		view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
		target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
		view = finder.findRequiredView(source, R.id.iv_dot, "field 'iv_dot'");
		target.iv_dot = finder.castView(view, R.id.iv_dot, "field 'iv_dot'");
		// ll_right and iv_back are bound for clicks only; the activity keeps no fields for them,
		// so unbind has nothing to clear for these two.
		view = finder.findRequiredView(source, R.id.ll_right, "method 'll_right'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.ll_right();
			}
		});
		view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.back();
			}
		});
	}
	
	@Override
	public void unbind(T target) {
		// Only the field references are nulled; the click listeners set in bind stay on the views.
		target.tv_today = null;
		target.tv_yesterday = null;
		target.tv_a_week = null;
		target.tv_january = null;
		target.rl_time_select = null;
		target.rl_rightmenu = null;
		target.rl_backview = null;
		target.uil_content = null;
		target.tv_time = null;
		target.iv_dot = null;
	}
}
