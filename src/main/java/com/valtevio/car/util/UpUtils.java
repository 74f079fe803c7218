/*
 * Builds a map of common fields: the stored user's account, a fixed source of Android, the app
 * channel (falling back to a default label), the version name, and the Umeng UMID.
 */
package com.valtevio.car.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.commonsdk.UMConfigure;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.channel.AppChannelUtils;

import java.util.HashMap;
import java.util.Map;

public class UpUtils {
    public static Map<String, Object> getUpBaseData(Context cnt) {
        UserBean user = Utils.readOAuth(cnt);
        Map<String, Object> params = new HashMap<>();
        String channel = AppChannelUtils.getChannel(cnt, "default channel");
	    LogDog.e(channel);
        // 用户账号
        params.put("account", user.account);
        // 访问来源
        params.put("source", "Android");
        // 渠道
        params.put("channel", channel);
        // 版本号
        params.put("versionNumber",getVerName(cnt));
        String umidString = UMConfigure.getUMIDString(cnt);
        LogDog.e(umidString);
        // The key is AndroidId, but the value put under it is the UMID read just above.
        params.put("AndroidId", umidString);


        return params;
    }

    /**
     * Reads versionName through the package manager; if the lookup fails the error is logged and
     * an empty string is returned.
     */
    public static String getVerName(Context cnt) {
        String verName = "";
        try {
            verName = cnt.getPackageManager().getPackageInfo(
                    cnt.getPackageName(), 0).versionName;
            LogDog.e("getVerName:" + verName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogDog.e("getVerName" + e.getLocalizedMessage());
        }
        return verName;
    }
}
