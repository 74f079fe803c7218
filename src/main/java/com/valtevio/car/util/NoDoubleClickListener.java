/*
 * Passes a click on to onNoDoubleClick only when more than 1500 ms have passed since the last
 * accepted click.
 */
package com.valtevio.car.util;

import android.view.View;

import java.util.Calendar;

/**
 * describe:防止快速多次点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1500;
    /**
     * Per instance, so views sharing one listener share one timer.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Ignored clicks do not reset the timer: clicks at 0, 1000 and 1600 ms let the first and
        // third through.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
