// Stand-in for Tencent XG push's XGPushManager (the push SDK is not served by any registry). There is no
// push server: registration always succeeds with a device token made once per install, results reach the
// callback on the main looper and the app's XGPushBaseReceiver as an ACTION_FEEDBACK broadcast, and
// deliver(...) plays the server's part by broadcasting a text message to the app's receiver.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class XGPushManager {
    private static final String PREFS = "xg_push_stand_in";
    private static final Map<Integer, XGBasicPushNotificationBuilder> BUILDERS =
            new HashMap<Integer, XGBasicPushNotificationBuilder>();
    private static volatile String registeredAccount;
    private static volatile boolean registered;

    private XGPushManager() {
    }

    /** This install's device token (made on first use and kept). */
    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + "0000000000";
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(final Context context, String account, final XGIOperateCallback callback) {
        final String token = getToken(context);
        registeredAccount = account;
        registered = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token, 0);
                }
            });
        }
        Intent feedback = feedback(context, XGPushBaseReceiver.FEEDBACK_REGISTER);
        feedback.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
        feedback.putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account);
        context.sendBroadcast(feedback);
    }

    public static void unregisterPush(final Context context, final XGIOperateCallback callback) {
        final String token = getToken(context);
        registered = false;
        registeredAccount = null;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token, 0);
                }
            });
        }
        context.sendBroadcast(feedback(context, XGPushBaseReceiver.FEEDBACK_UNREGISTER));
    }

    /** True after registerPush until unregisterPush. */
    public static boolean isRegistered() {
        return registered;
    }

    /** The account of the last registerPush, or null. */
    public static String getRegisteredAccount() {
        return registeredAccount;
    }

    public static void setPushNotificationBuilder(Context context, int builderId,
                                                  XGBasicPushNotificationBuilder builder) {
        synchronized (BUILDERS) {
            BUILDERS.put(builderId, builder);
        }
    }

    public static XGBasicPushNotificationBuilder getPushNotificationBuilder(int builderId) {
        synchronized (BUILDERS) {
            return BUILDERS.get(builderId);
        }
    }

    /** The notification click that opened this activity; the stand-in shows no notifications, so null. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    /**
     * Plays the push server: sends a text message to the app's XGPushBaseReceiver (its onTextMessage runs
     * when the broadcast is delivered, on the main looper).
     */
    public static void deliver(Context context, String title, String content, String customContent) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_TITLE, title);
        intent.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content);
        intent.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
        intent.putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }

    private static Intent feedback(Context context, int type) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, type);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, XGPushBaseReceiver.SUCCESS);
        return intent;
    }
}
