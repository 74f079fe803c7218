/*
 * Shows a static layout whose image and back button both close the activity; it holds no other
 * state or logic.
 */
package com.valtevio.car;

import android.os.Bundle;
import android.view.View;

public class ToMeActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tome);
        initView();
    }

    private void initView() {
        // Either view simply finishes, returning to whatever screen opened this one.
        findViewById(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_v_details_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
