/*
 * Handles the broadcasts sent when a pushed notification is tapped or dismissed. onReceive first
 * cancels the notification whose id arrives in the TYPE extra. On a tap it then re-parses the JSON
 * content and, when its isClick field is "0", lets clickNotificatOpenUrl pick a destination from
 * displayType. A dismissal needs no work beyond that cancel.
 */
package com.velrevex.special_route.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrevex.app.lib.utils.JsonUtil;
import com.velrevex.special_route.WytApplication;
import com.velrevex.special_route.entity.CustomContentEntity;
import com.velrevex.special_route.view.activity.HomeActivity;
import com.velrevex.special_route.view.activity.LoginActivity;
import com.velrevex.special_route.view.activity.WebViewActivity;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    /**
     * Intent extra key for the id of the notification to cancel; a missing extra reads as -1, and
     * then no cancel is done.
     */
    public static final String TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int type = intent.getIntExtra(TYPE, -1);
        if(type != -1){
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is built without auto-cancel, so this cancel is what removes it
            // from the status bar after a tap.
            mNotificationManager.cancel(type);
        }
        if(action.equals("notification_clicked")){
            //处理点击事件
            String title = intent.getStringExtra("title");
            CustomContentEntity entity = JsonUtil.parseObject(intent.getStringExtra("content"), CustomContentEntity.class);
            if (entity == null) {
                return;
            }
            if (TextUtils.equals(entity.isClick, "0")) {
                clickNotificatOpenUrl(context, title,entity.url, entity.displayType);
            }
        }
        if(action.equals("notification_cancelled")){
            //处理滑动清除和点击删除事件
        }
    }

    private void clickNotificatOpenUrl(Context context,String title, String url, String displayType) {
        // displayType "0" opens the url in WebViewActivity and "1" hands it to whatever app
        // handles ACTION_VIEW. "2" starts HomeActivity when logged in, otherwise LoginActivity,
        // both with gotomessage set. Any other value, or an empty url for "0" or "1", does
        // nothing.
        if (TextUtils.equals(displayType, "0") && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("link",url);
            intent.putExtra("title", title);
            intent.putExtra("isShowButton", false);
            // A receiver's Context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if (TextUtils.equals(displayType, "1") && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if (TextUtils.equals(displayType, "2")) {
            if (WytApplication.getInstance().isLogin) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("gotomessage", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("gotomessage", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

}
