/*
 * Shows the user's message page in a WebView whose address is the configured specialMessageUrl
 * value followed by the current user's id. Every navigation stays inside the WebView. When a page
 * finishes, and on each resource load, the client asks for the message count if the URL looks like
 * this user's page. onKeyDown walks back through the WebView history before the base fragment
 * handles the key.
 */
package com.velrevex.special_route.view.fragment;

import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrevex.special_route.R;
import com.velrevex.special_route.biz.LocalDataManager;
import com.velrevex.special_route.biz.UserBizManager;
import com.velrevex.special_route.entity.ConfigInfo;
import com.velrevex.special_route.entity.UserInfo;
import com.velrevex.special_route.utils.ChangeViewHelp;
import com.velrevex.special_route.view.base.BaseFragment;

public class MsgFragment extends BaseFragment {
	private ChangeViewHelp help;
	private WebView webView;

	@Override
	public int initView() {
		return R.layout.fragment_msg;
	}

	@Override
	protected void bindData() {
		help = new ChangeViewHelp(view);
		webView = (WebView) help.getObject(R.id.wv_webview);
		// Requires a specialMessageUrl ConfigInfo in the config map and a logged-in user;
		// JavaScript is enabled only after the load starts.
		webView.loadUrl(((ConfigInfo) LocalDataManager.getInstance().getConfigMap().get("specialMessageUrl")).getValue()+UserBizManager.getInstance().getmUserInfo().id);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Loading the URL here and returning true keeps link navigation in this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				httpGetMessageCount(url);// 网页加载完成时查询消息数
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public void onLoadResource(WebView view, String url) {

				// Runs for every resource, so a single page can trigger several count requests.
				httpGetMessageCount(url);// 加载资源时查询消息数
				super.onLoadResource(view, url);
			}

		});
	}

	/**
	 * 查询消息数
	 */
	private void httpGetMessageCount(String url) {
		UserInfo userInfo = UserBizManager.getInstance().getmUserInfo();
		// A plain substring test: the URL must contain the user's id digits or id=, and nothing is
		// requested when no user is set.
		if(userInfo!=null&&(url.contains(String.valueOf(userInfo.id))||url.contains("id="))) {// 当前页面加载为当前用户
			UserBizManager.getInstance().getMessageCount(context);
		}
	}

	@Override
	protected void bindEvents() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back steps through the web history and consumes the key; only at the first page does the
		// base class decide.
		if (webView.canGoBack()) {
			webView.goBack();
			flag = true;
		} else {
			flag =super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
