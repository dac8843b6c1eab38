/*
 * Shows a web page named by the intent and can offer a button that dials the service phone number.
 * initModule reads the "link", "title" and "isShowButton" extras, turns on JavaScript, file access
 * and zoom, installs webViewClient and loads the link. webViewClient keeps later navigations
 * inside this WebView and shows a progress dialog for each one until onPageFinished dismisses it.
 * The back key steps through the page history before leaving the screen.
 */
package com.velrevex.special_route.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrevex.special_route.R;
import com.velrevex.special_route.config.ServerAppConfig;
import com.velrevex.special_route.utils.ToastUtils;
import com.velrevex.special_route.utils.ViewTools;

public class WebViewActivity extends BaseActivity {
	@ViewInject(R.id.wv_webview)
	private WebView webview;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.activity_webview_layout);
	}

	@Override
	protected String getTAG() {
		return WebViewActivity.class.getSimpleName();
	}

	@Override
	protected void initModule() {
		Intent in = getIntent();
		String link = in.getStringExtra("link");
		String title = in.getStringExtra("title");
		// This defaults to false, so the contact button stays hidden unless the caller sets the
		// extra.
		Boolean isShowButton = in.getBooleanExtra("isShowButton",false);
		actionbar_title.setText(title);
		
		if(isShowButton){
			actionbar_right_textButton.setVisibility(View.VISIBLE);
			actionbar_right_textButton.setText(getResources().getString(R.string.contact_us));
			actionbar_right_textButton.setBackgroundResource(R.drawable.delete_goods);
		}
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webview.setWebViewClient(new webViewClient());
		webview.loadUrl(link);
	}
	
	@Override
	protected void addListener() {}
	
	/**
	 * Bound by annotation to the right action-bar button, which is only visible when isShowButton
	 * was true.
	 */
	@OnClick(R.id.actionbar_right_textButton)
	private void saveGoods(View v){
		// If no number is configured, nothing happens. ACTION_DIAL opens the dialer with the
		// number filled in but does not place the call. The catch handles a device with no app to
		// take the intent.
		String  phone = ServerAppConfig.getString(ServerAppConfig.Name.serviceTelephone);
		if(!TextUtils.isEmpty(phone)){
			try {// 拨打客服电话
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
				startActivity(intent);
			} catch (Exception e) {
				ToastUtils.toast(this, "请检查您的设备是否有拨打电话的功能", Toast.LENGTH_SHORT);
				LogUtils.e(e.getMessage(),e);
			}
		}
	}

	@Override
	protected void initData() {
		loadData();
	}

	@Override
	protected void loadData() {}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first, otherwise it finishes the activity and returns
		// false. Other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Dismisses any earlier dialog first, so repeated link taps never stack dialogs on top
			// of each other.
			if (progress != null) {
				progress.dismiss();
			}
			progress = ViewTools.initPorgress(WebViewActivity.this, false, "加载中，请稍等...");
			progress.setProgress(1);
			progress.show();
			// Loading the URL here and returning true keeps the navigation in this WebView instead
			// of handing it to another app.
			view.loadUrl(url); 
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 首次加载不经过 shouldOverrideUrlLoading，此时没有进度框
			if (progress != null) {
				progress.dismiss();
			}
		}
	}

	
}
