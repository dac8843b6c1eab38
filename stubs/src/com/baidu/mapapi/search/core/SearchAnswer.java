// Part of the Baidu search SDK stand-in (the SDK is not served by any registry): delivers search answers
// on the Android main looper, after the call that asked, as the SDK's searches answer asynchronously.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public final class SearchAnswer {
    private SearchAnswer() {
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
