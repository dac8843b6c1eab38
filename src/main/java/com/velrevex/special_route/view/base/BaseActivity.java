/*
 * Base activity that keeps itself as a Context and, once a layout is set, fetches the input method
 * manager and tints the status bar with the title color. Subclasses get empty bindData and
 * bindEvents hooks, a class-based startActivity and keyboard show and hide helpers.
 */
package com.velrevex.special_route.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velrevex.app.lib.activity.CommonActivity;
import com.velrevex.special_route.R;

public abstract class BaseActivity extends CommonActivity {

	protected Context context;
	protected InputMethodManager mInputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Fetched here, so the keyboard helpers work only after setContentView has run.
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setTranslucentStatusColor(getResources().getColor(R.color.title_color));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void bindData() {

	}

	protected void bindEvents() {

	}

	protected void startActivity(Class cls) {
		Intent intent = new Intent();
		// Builds an explicit intent from this activity's package and the class name.
		intent.setClassName(this, cls.getName());
		startActivity(intent);
	}

	protected void setTranslucentStatusColor(int colorRes) {
		super.setTranslucentStatusColor(colorRes, R.id.layout_all);
	}

	public void hideSoftInputMethod(View view) {
		mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void showSoftInputMethod(View view) {
		mInputManager.showSoftInput(view, 0);
	}
}
