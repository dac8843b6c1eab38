/*
 * Download handler that writes the response into the given file and reduces the library's success
 * and failure callbacks to file-only hooks for subclasses to override; status code, headers and
 * throwable are dropped.
 */
package com.velrevex.app.lib.net;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.velrevex.app.lib.utils.LogUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class CommonFileHttpResponseHandler extends FileAsyncHttpResponseHandler {

	public CommonFileHttpResponseHandler(File file) {
		super(file);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		onFailure(file);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		onSuccess(file);
	}

	protected void onSuccess(File file) {
		// 实现此方法，开发各自的处理逻辑
	}

	protected void onFailure(File file) {
		// 实现此方法，开发各自的处理逻辑
	}
	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		// Keeps the parent's progress handling and also logs bytes written against the total size.
		super.onProgress(bytesWritten, totalSize);
		LogUtil.i("---onProgress---"+bytesWritten+"===="+totalSize);
	}
}
