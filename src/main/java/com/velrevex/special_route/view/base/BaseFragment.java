/*
 * A base class that inflates the layout id from initView and binds annotated views with
 * ButterKnife. It then calls the hooks bindData and bindEvents, in that order, before returning
 * the root view.
 */
package com.velrevex.special_route.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment基类：initView返回布局id，布局加载并绑定控件后依次调用bindData、bindEvents
 */
public abstract class BaseFragment extends Fragment {

	protected Context context;
	/** 本页面的根布局 */
	protected View view;

	/**
	 * @return 布局id
	 */
	public abstract int initView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// context is set here first, so subclasses can use it in bindData and bindEvents.
		context = getActivity();
		view = inflater.inflate(initView(), container, false);
		// Binding happens before bindData so that injected view fields are ready when the hooks
		// run.
		ButterKnife.bind(this, view);
		bindData();
		bindEvents();
		return view;
	}

	protected void bindData() {

	}

	protected void bindEvents() {

	}

	/**
	 * 宿主Activity转来的按键，返回true表示已处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// By default keys are not handled, so the host activity goes on with its own handling.
		return false;
	}

	protected void startActivity(Class cls) {
		// Builds an explicit intent from the stored context, which is set only once onCreateView
		// has run.
		startActivity(new Intent(context, cls));
	}
}
