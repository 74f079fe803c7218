/*
 * Wraps a view's click listener so that clicks arriving too soon after the last accepted click are
 * dropped. The time window is checked against one static timestamp that every view shares.
 */
package com.valtevio.car.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 点击防抖工具
 */
public class DebounceUtils {
    private static long lastClickTime = 0; // 记录上一次点击时间（静态变量，所有View共享）
    private static final long DEFAULT_DEBOUNCE_TIME = 600; // 默认防抖间隔（ms）

    /**
     * 给View设置防抖点击事件（基于按钮绑定的防抖）
     */
    public static void setDebouncedClick(View view, long debounceTime, View.OnClickListener realOnClickListener) {
        view.setOnClickListener(v -> {
            long currentTime = SystemClock.elapsedRealtime(); // 推荐用elapsedRealtime（基于开机时间，不受系统时间修改影响）
            // 核心逻辑：当前时间 - 上次点击时间 >= 防抖间隔 时，才允许触发真实点击事件
            if (currentTime - lastClickTime >= debounceTime) {
                lastClickTime = currentTime; // 更新点击时间
                // 告知真实的点击监听器
                realOnClickListener.onClick(v); // 调用真实的点击回调
            }
        });

    }
    public  static void  setDebouncedClick(View view,View.OnClickListener listener){
        setDebouncedClick(view,DEFAULT_DEBOUNCE_TIME,listener);

    }

}
