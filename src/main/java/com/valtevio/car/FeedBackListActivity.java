/*
 * Feedback menu: one row opens the form for writing new feedback, the other opens the list of past
 * submissions, and either back control closes the screen. It holds no state; onCreate only wires
 * click listeners, and onClick routes each click by view ID.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valtevio.car.util.LogDog;

/**
 * @ClassName: FeedBackListActivity
 * @Description:反馈与记录主界面
 */
public class FeedBackListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_aboutlist);
        findview();

    }

    private void findview(){
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        findViewById(R.id.rl_1).setOnClickListener(this);
        findViewById(R.id.rl_2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // btn_back and iv_image share one case through fall-through.
            case R.id.btn_back:
            case R.id.iv_image:
                finish();
                break;
            case R.id.rl_1:
                startActivity(new Intent(FeedBackListActivity.this,FeedbackActivity.class));
                break;
            case R.id.rl_2:
                LogDog.i("反馈记录");
                startActivity(new Intent(FeedBackListActivity.this,FeedBackRecordListActivity.class));
                break;
        }
    }

}
