package com.valtevio.car;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.MyActivityManager;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：读出已登录的用户，初始化偏好存储、Cookie 与活动栈记录。
 */
public class DWApplication extends Application {

    public static UserBean userBean;
    public static Context context;
    public static boolean DEBUG = BuildConfig.DEBUG;

    private static DWApplication instance;
    private static ActivityLifecycle activityLifecycle;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        SharedPreferencesUtil.getInstance(this, "car");
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 服务器以会话 Cookie 识别用户，postJson 也走 HttpURLConnection，所以装一个全局 CookieHandler
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        userBean = Utils.readOAuth(this);
        activityLifecycle = new ActivityLifecycle();
        registerActivityLifecycleCallbacks(activityLifecycle);
    }

    public static DWApplication getInstance() {
        return instance;
    }

    public static ActivityLifecycle getActivityLifecycle() {
        return activityLifecycle;
    }

    /**
     * 退出登录：清除内存与本地保存的用户
     */
    public static void removeUser() {
        userBean = null;
        Utils.writeOAuth(context, null);
    }

    /**
     * 记录打开着的 Activity，供退出登录时全部关闭，并告诉 MyActivityManager 当前的 Activity。
     */
    public static class ActivityLifecycle implements ActivityLifecycleCallbacks {

        private final List<Activity> activities = new ArrayList<>();

        public void killAllActivity() {
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
            activities.clear();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            MyActivityManager.getInstance().setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
