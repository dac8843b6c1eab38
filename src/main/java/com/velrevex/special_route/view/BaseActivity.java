/*
 * Base class for the app's screens: it builds a shared frame with a custom action bar, then places
 * each subclass's own layout inside the frame's content container. Subclasses call init(layoutId)
 * from onCreate after super.onCreate. init inflates the layout into the frame, injects annotated
 * views and click handlers, then runs initModule, initData and addListener in that order. The back
 * view finishes the activity, and the system back key is routed through it.
 */
package com.velrevex.special_route.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrevex.special_route.AppManager;
import com.velrevex.special_route.R;

public abstract class BaseActivity extends Activity {
	@ViewInject(R.id.back_icon) public ImageView backIcon;
	@ViewInject(R.id.actionbar_title) public TextView actionbar_title ;
	@ViewInject(R.id.actionbar_right_textButton) public TextView actionbar_right_textButton ;
	@ViewInject(R.id.actionbar_left_textButton) public TextView actionbar_left_textButton ;
	public ImageView imageViewMessageCount;
	private View contentView;
	@ViewInject(R.id.back_title) public TextView backTitle ;
	@ViewInject(R.id.actionbar_right_button) public ImageView actionbar_right_button ;	
	@ViewInject(R.id.backView) public View backView ;
	/**
	 * Filled in onCreate before any subclass layout is added; the setContentView override attaches
	 * content only once this is non-null.
	 */
	@ViewInject(R.id.base_content) private LinearLayout base_content ;
	
	protected ImageLoader baseImageLoader = ImageLoader.getInstance();
	
	private boolean boolAllowFullScreen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Calls the platform setContentView directly, because the override below would try to
		// insert the frame into base_content instead.
		super.setContentView(R.layout.activity_base_main);// 没有title风格的主页面，自定义actionbar

		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示
		
		if(boolAllowFullScreen){
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题
		}

		
		AppManager.getInstance().addActivity(this);

		// The frame's views are looked up by hand here because ViewUtils.inject only runs later,
		// in init; the setContentView override depends on base_content being set at this point.
		backView = findViewById(R.id.backView);
		backIcon = (ImageView) findViewById(R.id.back_icon);
		actionbar_title = (TextView) findViewById(R.id.actionbar_title);
		actionbar_left_textButton = (TextView) findViewById(R.id.actionbar_left_textButton);
		actionbar_right_textButton = (TextView) findViewById(R.id.actionbar_right_textButton);
		backTitle = (TextView) findViewById(R.id.back_title);
		actionbar_right_button = (ImageView) findViewById(R.id.actionbar_right_button);
		base_content = (LinearLayout) findViewById(R.id.base_content);

		// Must follow the lookups above, since it uses backView.
		setListener();
	}

	/**
     * 初始化
     */
    protected void init(int layoutId){
    	// Runs first so that injection and the subclass hooks find the subclass views already in
    	// the hierarchy.
    	setContentView(layoutId);
    	ViewUtils.inject(this);
		// Subclasses rely on this order: initModule creates state such as handlers before initData
		// and addListener use it.
		initModule();
		initData();
		addListener();
    }
    
	/**
	 * 初始化Module
	 */
	protected abstract void initModule();
	
    /**
     * 添加监听
     */
     protected abstract void addListener();

    /**
     * 初始化数据
     */
     protected abstract void initData();
	
	/**
	 * 加载数据
	 */
	protected abstract void loadData();
	
	/**
	 * 获取TAG
	 */
	protected abstract String getTAG();
	

	private void setListener() {
		backView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				 finish();
			}
		});

	}

	/**
	 * 点击返回按钮
	 */
	@OnClick(R.id.back_icon)
	public void back() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.d("onPause is called onPageEnd()");
	}
	@Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("onResume is called onPageEnd()");
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void setContentView(int resId) {
	    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflated without a parent, so match-parent layout params are set explicitly before it is
	    // added to base_content.
	    contentView = inflater.inflate(resId, null);
	    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	    contentView.setLayoutParams(layoutParams);
	    if(base_content!=null)
	    	base_content.addView(contentView);
	}
	
	@Override
	public void onBackPressed() {
		// 执行返回时使用返回按钮的点击效果
		backView.performClick();
		super.onBackPressed();
	};
	
}
