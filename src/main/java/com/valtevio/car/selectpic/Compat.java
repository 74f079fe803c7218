/*
 * Runs a runnable on a view after 1000/60 ms, which is 16 ms in integer division, about one 60 fps
 * frame.
 */
package com.valtevio.car.selectpic;

import android.view.View;

public class Compat {
    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
    }
}
