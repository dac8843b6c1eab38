/*
 * Turns three broadcast actions into messages on the Handler passed to the constructor, so the
 * owning screen handles them on that handler's thread. Any other action is ignored.
 */
package com.velrevex.special_route.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 接收跳转交易中心、查看发布货源、查看我的竞价的广播，转交给 handler 处理
 */
public class CheckGoodsOrBidsReceiver extends BroadcastReceiver {

	/**
	 * Must be non-null before a broadcast arrives, because onReceive uses it without a check.
	 */
	Handler handler=null;

	public CheckGoodsOrBidsReceiver(Handler handler) {
		super();
		this.handler = handler;
	}

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("goto_trade_center")) {
			String type=intent.getStringExtra("type");
			// Message 5000 is sent at once, carrying the type extra as its obj, which is null when
			// the extra is absent.
			handler.sendMessage(handler.obtainMessage(5000,type));
		}else if(intent.getAction().equals("check_publish_goods")){
			// Messages 6000 and 7000 are empty and are delivered after 500 ms.
			handler.sendEmptyMessageDelayed(6000, 500);
		}else if(intent.getAction().equals("check_my_bids")){
			handler.sendEmptyMessageDelayed(7000, 500);
		}
	}

}
