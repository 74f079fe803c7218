package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valtevio.car.util.LogDog;

/**
 * 网页：标题取 "title"，地址取 "url"（常见问题、使用手册）
 */
public class CommonBaseWebActivity extends BaseActivity implements View.OnClickListener {

    protected WebView webView;
    protected TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        tv_title = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webview);
        findViewById(R.id.btn_v_details_back).setOnClickListener(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本页打开，不跳外部浏览器
        webView.setWebViewClient(new WebViewClient());
        getIntentData();
    }

    protected void getIntentData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        LogDog.i(url);
        load(title, url);
    }

    protected void load(String title, String url) {
        tv_title.setText(title);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_v_details_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // 网页内有上一页时先回到上一页
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
