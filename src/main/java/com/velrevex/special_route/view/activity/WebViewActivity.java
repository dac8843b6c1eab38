/*
 * Shows the web page named by the link extra, with the title from the title extra and an optional
 * share button. initModule reads the extras, configures the WebView and starts loading. The inner
 * clients keep link navigation inside the view and drive the progress bar. Sharing opens a popup
 * whose choice sends a fixed prefix plus the link to an app or by SMS. Back steps through the page
 * history before closing the screen.
 */
package com.velrevex.special_route.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.base.BaseActivity;
import com.velrevex.special_route.view.widget.SharePopup;
import com.velrevex.special_route.view.widget.TitleView;

public class WebViewActivity extends BaseActivity {

    @Bind(R.id.wv_webview) WebView webview;

    @Bind(R.id.pb_progressBar) ProgressBar progressBar;

    @Bind(R.id.titleView) TitleView mWebTitleView;

    private String url;

    private boolean isNeedShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);
        initModule();

    }

    protected void initModule() {
        Intent intent = getIntent();
        url = intent.getStringExtra("link");
        isNeedShare = intent.getBooleanExtra("isShare", false);
        Boolean isShowButton = intent.getBooleanExtra("isShowButton", false);
        String title = intent.getStringExtra("title");
        mWebTitleView.setTitleContent(title);
        // The share button is set up only when the isShare extra is true.
        initTitleView(isNeedShare);
        WebSettings webSettings = webview.getSettings();
        // JavaScript is enabled, while file access, including from file URLs, stays off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads go to an external viewer only for http or https URLs, compared
                // case-insensitively. Null and other schemes are ignored.
                if (url != null &&
                        (url.toLowerCase().startsWith("http://")
                                || url.toLowerCase().startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        // 设置WebChromeClient，显示加载进度
        webview.setWebChromeClient(new WebChromeClient());

        // 设置WebViewClient类的处理页面的具体逻辑
        webview.setWebViewClient(new WebViewClient());

        // url comes from the link extra, and loading starts only after the settings and clients
        // are in place.
        webview.loadUrl(url);
    }

    private void initTitleView(boolean isNeedShare) {
        if (isNeedShare) {
            mWebTitleView.setShowTvRight(true);
            mWebTitleView.setRightContent("分享");
            mWebTitleView.setOnTvRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }
    }

    private void share() {
        // Sets the button visible again before the popup opens.
        mWebTitleView.setShowTvRight(true);
        new SharePopup(WebViewActivity.this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 and 1 each target one fixed package through a chooser; any other row
                // sends by SMS. In both cases the text is the same prefix followed by url.
                if (position < 2) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    if (position == 0) {
                        intent.setPackage("com.tencent.mobileqq");
                    } else if (position == 1) {
                        intent.setPackage("com.tencent.mm");
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                    intent.putExtra(Intent.EXTRA_TEXT, "示例平台保单:" + url);
                    intent.putExtra(Intent.EXTRA_TITLE, "标题");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(Intent.createChooser(intent, "请选择"), 10022);
                } else {
                    sendSMS("示例平台保单:" + url);
                }
            }
        }).showWindow();
    }

    private void sendSMS(String shareContent) {
        //调用系统发信息
        String smsBody = shareContent;
        // An empty smsto: URI opens messaging with no recipient, and the body goes in the sms_body
        // extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent, 10022);
    }

    /**
     * 监听按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and is consumed. Only when there is no history does
        // back finish the activity. Every other path returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    // Web视图
    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Every link loads in this same WebView rather than an external app, and returning true
         * marks the load as handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. At any lower value it is shown again if it was hidden and then
            // set to that value, so each new page load brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);// 加载完成的时候,将其隐藏
            } else {
                if (progressBar.getVisibility() == View.GONE) {// 加载的过程中设置进度条的显示
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }
    }
}
