/*
 * Forwards the "done_transaction" broadcast to the given handler as empty message 1001 and ignores
 * all other actions; the handler must be non-null when that action arrives.
 */
package com.velrevex.special_route.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 接收交易完成广播（done_transaction），通知 handler 刷新列表（1001）
 */
public class TransactionBroadcastReceiver extends BroadcastReceiver {

	private Handler handler = null;

	public TransactionBroadcastReceiver(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("done_transaction".equals(intent.getAction())) {
			handler.sendEmptyMessage(1001);
		}
	}
}
