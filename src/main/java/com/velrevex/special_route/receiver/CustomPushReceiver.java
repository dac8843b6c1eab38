/*
 * Receives push SDK callbacks and turns pass-through text messages into local notifications.
 * onTextMessage parses the message's custom content as JSON into a CustomContentEntity and calls
 * showNotification only when its isDisplay field is "0". A tap or a dismiss on that notification
 * broadcasts to NotificationBroadcastReceiver with the notification id, so the notification can be
 * cancelled there. The other callbacks do nothing.
 */
package com.velrevex.special_route.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.special_route.R;
import com.velrevex.special_route.entity.CustomContentEntity;

public class CustomPushReceiver extends XGPushBaseReceiver
{
	@Override
	public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

	}

	@Override
	public void onUnregisterResult(Context context, int i) {

	}

	@Override
	public void onSetTagResult(Context context, int i, String s) {

	}

	@Override
	public void onDeleteTagResult(Context context, int i, String s) {

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
		if (context == null || xgPushTextMessage == null) return;
		CustomContentEntity entity = null;
		String customContent = xgPushTextMessage.getCustomContent();
		// Empty or missing custom content leaves entity null, as does a parse that returns null,
		// and then no notification is shown.
		if (!TextUtils.isEmpty(customContent)) {
			entity = JsonUtil.parseObject(customContent, CustomContentEntity.class);
		}
		if (entity != null && TextUtils.equals(entity.isDisplay, "0"))
		{

			showNotification(context, xgPushTextMessage);
		}
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {

		if (context == null || xgPushClickedResult == null) return;
		long actionType = xgPushClickedResult.getActionType();
		if (actionType == 0 || actionType != 2) {
		} else if (actionType == 2) {

				}
			}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {

	}


	public void showNotification(Context context, XGPushTextMessage message){
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The tap intent carries the raw custom content and the title so the receiver can re-parse
		// them and open the target. TYPE holds the same id that is passed to notify below.
		Intent contentIntent=new Intent(context,NotificationBroadcastReceiver.class);
		contentIntent.setAction("notification_clicked");
		contentIntent.putExtra(NotificationBroadcastReceiver.TYPE,10016);
		contentIntent.putExtra("content", message.getCustomContent());
		contentIntent.putExtra("title", message.getTitle());
		// Request code 0 is shared with the delete intent, but the different actions keep the two
		// PendingIntents distinct. FLAG_UPDATE_CURRENT replaces the extras of an existing matching
		// intent, so a tap opens the newest message's content, and FLAG_ONE_SHOT lets it fire
		// once.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, contentIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		Intent deleteIntent = new Intent(context,NotificationBroadcastReceiver.class);
		deleteIntent.setAction("notification_cancelled");
		deleteIntent.putExtra(NotificationBroadcastReceiver.TYPE,10016);
		PendingIntent deletePendingIntent = PendingIntent.getBroadcast (context, 0, deleteIntent, PendingIntent .FLAG_ONE_SHOT);

		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.mipmap.icon_notification)   // 设置状态栏中的小图片
				.setContentTitle(message.getTitle())       // 设置通知栏标题
				.setContentText(message.getContent())
				.setSound(soundUri)
				.setContentIntent(pendingIntent)
				.setDeleteIntent(deletePendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// Every message uses the fixed id 10016, so a new notification replaces the one still
			// showing instead of stacking.
			mNotificationManager.notify(10016, mBuilder.build()); // 通过通知管理器发送通知

	}




}
