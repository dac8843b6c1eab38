/*
 * Logs the concrete receiver's simple class name and the intent action. Subclasses that call
 * super.onReceive get this log line before their own handling.
 */
package com.velrevex.app.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrevex.app.lib.utils.LogUtil;

/**
 * 广播接收者基类：记录收到的广播，子类在super.onReceive之后处理
 */
public class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(getClass().getSimpleName(), "onReceive action=" + intent.getAction());
    }
}
