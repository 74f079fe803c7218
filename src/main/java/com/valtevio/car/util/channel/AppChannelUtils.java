/*
 * Reads the channel name from the installed APK once per process and caches it in a static field.
 * When the block, the JSON or the channel key is missing, the cache holds an empty string and
 * callers get their own default.
 */
package com.valtevio.car.util.channel;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 渠道号：打包时写进 APK 签名块（id 0x71777777，值为 {"channel":"..."} 的 JSON），读不到用默认值
 */
public class AppChannelUtils {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private static String channel;

    public static String getChannel(Context context, String defaultChannel) {
        // Only null triggers a read, so an empty result is cached and never retried.
        if (channel == null) {
            channel = readChannel(context);
        }
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }

    private static String readChannel(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(sourceDir)) {
            return "";
        }
        String json = PayloadReader.getString(new File(sourceDir), CHANNEL_BLOCK_ID);
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            return new JSONObject(json).optString("channel", "");
        } catch (JSONException e) {
            return "";
        }
    }
}
