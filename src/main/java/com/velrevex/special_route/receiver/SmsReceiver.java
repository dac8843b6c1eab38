/*
 * Watches the SMS store and, on each change, reads the newest inbox message received after this
 * observer was created. It posts the first 4 to 6 digit code in the body to the handler as message
 * 110, with the code string as obj. The handler passed to super also sets the thread that onChange
 * runs on.
 */
package com.velrevex.special_route.receiver;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.lidroid.xutils.util.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库：收到新短信时取出其中的验证码（4到6位数字），用消息110交给 handler
 */
public class SmsReceiver extends ContentObserver {

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	/**
	 * The lookarounds reject digits inside longer runs: "code 123456, valid 5 min" yields
	 * "123456", while "12345678" yields nothing.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

	private final Handler handler;
	private final Activity activity;
	/** 只读取开始监听之后收到的短信 */
	private final long since = System.currentTimeMillis();

	public SmsReceiver(Handler handler, Activity activity) {
		super(handler);
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (handler == null) {
			return;
		}
		Cursor c = null;
		try {
			// Only rows dated after since are returned, newest first, and just the first row is
			// examined, so older codes in the same window are ignored.
			c = activity.getContentResolver().query(SMS_INBOX, new String[]{"body"}, "date > ?",
					new String[]{String.valueOf(since)}, "date desc");
			if (c != null && c.moveToFirst()) {
				Matcher m = CODE.matcher(c.getString(0) == null ? "" : c.getString(0));
				if (m.find()) {
					handler.sendMessage(handler.obtainMessage(110, m.group(1)));
				}
			}
		} catch (RuntimeException e) {
			// 没有读短信的权限等
			LogUtils.e(e.getMessage(), e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
