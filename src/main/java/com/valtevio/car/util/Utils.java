package com.valtevio.car.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valtevio.car.data.UserBean;

/**
 * 公共工具方法
 */
public class Utils {

    private static final String OAUTH_SP = "oauth";
    private static final String OAUTH_USER = "user";

    /**
     * 读出登录时保存的用户，未登录返回 null
     */
    public static UserBean readOAuth(Context context) {
        String json = context.getSharedPreferences(OAUTH_SP, 0).getString(OAUTH_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserBean.class);
    }

    /**
     * 保存登录用户，传 null 清除
     */
    public static void writeOAuth(Context context, UserBean userBean) {
        SharedPreferences.Editor editor = context.getSharedPreferences(OAUTH_SP, 0).edit();
        if (userBean == null) {
            editor.remove(OAUTH_USER);
        } else {
            editor.putString(OAUTH_USER, new Gson().toJson(userBean));
        }
        editor.commit();
    }
}
