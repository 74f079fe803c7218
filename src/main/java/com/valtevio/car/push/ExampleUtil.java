/*
 * Provides two static helpers. One checks that a push alias or tag uses only the allowed
 * characters. The other posts a local notification and, on Android 8.0 and later, first creates
 * the channel it needs.
 */
package com.valtevio.car.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 极光推送的小工具：校验别名/标签，发一条本地通知。
 */
public class ExampleUtil {

    private static final String CHANNEL_ID = "local";

    /** 别名和标签只允许 汉字、字母、数字、_ ! @ # $ & * + = . | */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    /**
     * Null or empty input is rejected before the regex runs; otherwise the whole string must
     * match, so "abc_1" passes and "a b" fails on the space.
     */
    public static boolean isValidTagAndAlias(String s) {
        return !TextUtils.isEmpty(s) && TAG_ALIAS.matcher(s).matches();
    }

    /**
     * 发一条本地通知
     */
    public static void buildLocalNotification(Context context, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setAutoCancel(true);
        // The id is the current millisecond count modulo 100000, so it lies in 0..99999; for
        // example, 123456789 gives 56789. Two calls in the same millisecond share an id, and the
        // second notification replaces the first.
        manager.notify((int) (System.currentTimeMillis() % 100000), builder.build());
    }
}
