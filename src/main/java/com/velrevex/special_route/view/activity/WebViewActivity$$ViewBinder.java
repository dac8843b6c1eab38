/*
 * A ButterKnife binder that finds the web view, progress bar and title bar by ID and assigns them
 * to WebViewActivity's fields. It implements ViewBinder directly, so no parent binding runs, and
 * unbind nulls the same three fields.
 */
package com.velrevex.special_route.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.velrevex.special_route.R;
import com.velrevex.special_route.view.widget.TitleView;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // Each lookup fails with the quoted field description if the ID is absent. castView checks
        // the type before the assignment.
        view = finder.findRequiredView(source, R.id.wv_webview, "field 'webview'");
        target.webview = finder.<WebView>castView(view, R.id.wv_webview, "field 'webview'");

        view = finder.findRequiredView(source, R.id.pb_progressBar, "field 'progressBar'");
        target.progressBar = finder.<ProgressBar>castView(view, R.id.pb_progressBar, "field 'progressBar'");

        view = finder.findRequiredView(source, R.id.titleView, "field 'mWebTitleView'");
        target.mWebTitleView = finder.<TitleView>castView(view, R.id.titleView, "field 'mWebTitleView'");

    }

    @Override
    public void unbind(T target) {
        target.webview = null;
        target.progressBar = null;
        target.mWebTitleView = null;
    }

}
