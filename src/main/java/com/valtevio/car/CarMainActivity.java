package com.valtevio.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class CarMainActivity extends Activity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, CarMainActivity.class));
    }
}
