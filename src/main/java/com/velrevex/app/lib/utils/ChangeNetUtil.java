/*
 * Adds a hidden tap gesture that opens a dialog for entering a server address. The gesture is
 * skipped when the URL class found by reflection reports mode "3". Both listeners share the static
 * time1 and times counters: firstView taps build up a burst, and a secondView tap checks that
 * burst and calls showDialog. showDialog pre-fills the current base URL and saves the typed text
 * under "DEV_URL".
 */
package com.velrevex.app.lib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.velrevex.app.lib.base.ParametersConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

public class ChangeNetUtil {
    /**
     * Time in milliseconds of the last counted firstView tap, where 0 means no burst is in
     * progress. It is static, so every view pair passed to changeNet shares it.
     */
    static long time1 = 0;
    static int times = 0;

    /**
     * 添加短时间内连击进入隐藏界面
     *
     * @param firstView
     * @param secondView
     */
    public static void changeNet(final View firstView, final View secondView) {
        // If this lookup fails, for example because the URL class or its field does not exist, the
        // error is only printed and the listeners below are still installed.
        try {
            //如果URL的CURRENT_MODE为3则直接返回
            String packageName = firstView.getContext().getPackageName();
            Class<?> URL = Class.forName(packageName + ".contants.URL");
            Field model = URL.getDeclaredField("CURRENT_MODE");
            model.setAccessible(true);
            if ("3".equals(model.get(URL).toString())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 短时间内连击后调用显示出输入ip地址
         */
        firstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time2 = new Date().getTime();
                long cc = (time2 - time1);
                // Example: taps at 1000, 1300 and 1700 ms count 1, 2 and 3. A tap more than 500 ms
                // after the last one resets both counters and is not counted itself.
                if (time1 == 0 || cc <= 500) {
                    time1 = time2;
                    times++;
                } else {
                    times = 0;
                    time1 = 0;
                }
            }
        });
        secondView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time2 = new Date().getTime();
                long cc = (time2 - time1);
                // The dialog opens after at least three rapid firstView taps, or on a tap within
                // 500 ms of the last counted one. While time1 is 0 the gap equals the full clock
                // value, so only the count can pass. Both branches reset the burst.
                if (times >= 3 || cc <= 500) {
                    try {
                        showDialog(firstView.getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    times = 0;
                    time1 = 0;
                } else {
                    times = 0;
                    time1 = 0;
                }
            }
        });


    }


    /**
     * 展示信息
     *
     * @param context
     */
    public static void showDialog(Context context) throws Exception {
        String packageName = context.getPackageName();

        Class<?> URL = Class.forName(packageName + ".contants.URL");
        Method getBaseUrl = URL.getDeclaredMethod("getBaseUrl");
        getBaseUrl.setAccessible(true);
        Object myip = getBaseUrl.invoke(URL);


        final EditText text = new EditText(context);
        text.setText(myip.toString());
        new AlertDialog.Builder(context).setTitle("请输入服务器地址：").setView(text).setPositiveButton("确定",

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newip = text.getText().toString();
                        try {
                            ParametersConfig.getInstance().setString("DEV_URL",newip);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }
}
