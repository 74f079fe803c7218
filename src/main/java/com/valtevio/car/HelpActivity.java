/*
 * Shows the help screen: the image and back button close it, and the two other buttons each open
 * CommonBaseWebActivity with a title and a page address.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valtevio.car.util.LogDog;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_help);
        findView();
    }

    private void findView() {
        findViewById(R.id.iv_image).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_question).setOnClickListener(this);
        findViewById(R.id.btn_manual).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The image and the back button both just finish the activity.
            case R.id.iv_image:
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_question:
                // Title and URL are passed as intent extras under the keys "title" and "url".
                intent = new Intent(this, CommonBaseWebActivity.class);
                intent.putExtra("title", "常见问题");
                intent.putExtra("url", "https://help.example/faq");
                startActivity(intent);
                break;
            case R.id.btn_manual:
                LogDog.i("使用手册");
                intent = new Intent(this, CommonBaseWebActivity.class);
                intent.putExtra("title", "使用手册");
                intent.putExtra("url", "https://help.example/manual");
                startActivity(intent);
                break;
        }
    }
}
