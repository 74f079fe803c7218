/*
 * Routing screen: it opens login when DWApplication.userBean is null and the main car screen
 * otherwise, then finishes so it stays off the back stack.
 */
package com.valtevio.car;

import android.app.Activity;
import android.os.Bundle;

import com.valtevio.car.util.LogDog;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        LogDog.e("WelcomeActivity");
        if (DWApplication.userBean == null) {
            LoginActivity.start(this);
        }else {
            CarMainActivity.start(this);
        }
        finish();
    }
}
