/*
 * Holds the currently shown Activity in a single process-wide instance through a weak reference,
 * so the Activity can still be collected; getCurrentActivity returns null before the first set and
 * after collection.
 */
package com.valtevio.car.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 当前显示的 Activity，由 DWApplication 的生命周期回调设置。
 */
public class MyActivityManager {

    private static final MyActivityManager instance = new MyActivityManager();

    private WeakReference<Activity> currentActivity;

    public static MyActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
