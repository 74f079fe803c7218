/*
 * Shows one driving-warning detail screen built from the content string passed in the launching
 * Intent.
 */
package com.valtevio.car.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;

public class CarRemind extends BaseActivity {

    ImageView ivReturn;
    Button btnBack;
    ImageView imagDetail;
    TextView warningtitle;
    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carreminddetail);
        // Binding has to follow setContentView, because the binder looks the views up in the
        // layout that is now set.
        ButterKnife.bind(this);
        Intent intent = getIntent();

        String info = intent.getStringExtra("content");
        // Appending an empty string turns a missing extra into the text "null" instead of failing.
        content.setText(info + "");
        // Any text containing the speeding keyword gets the speeding title. Everything else,
        // including null or empty text, falls back to the fatigue title.
        if (!TextUtils.isEmpty(info) && info.contains("超速")) {
            warningtitle.setText("超速驾驶提醒");
        } else {
            warningtitle.setText("疲劳驾驶提醒");
        }

    }

    /**
     * Both the return icon and the back button close the screen. Clicks on the detail image reach
     * this method but match no case.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                this.finish();
                break;

            case R.id.btn_back://退出
                this.finish();
                break;

        }
    }

}
