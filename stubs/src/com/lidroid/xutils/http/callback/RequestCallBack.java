// Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils, not served by any registry): receives the
// outcome of HttpUtils.send on the Android main thread. The result type here is always the body text.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    /** Called before the request is sent. */
    public void onStart() {
    }

    /** Progress of the body upload (isUploading) or of the download. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** Connection errors (error code 0) and answers with status 300 or above. */
    public abstract void onFailure(HttpException error, String msg);
}
