package com.valtevio.car.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that shows the line chart page of the assets (echart.html). The page draws the chart once
 * its two functions are called: {@code loadXAxisData([dates])} and {@code loadChartData([values])},
 * sent through {@code loadUrl("javascript:...")}.
 */
public class EchartView extends WebView {

    public static final String CHART_URL = "file:///android_asset/echart.html";

    public EchartView(Context context) {
        this(context, null);
    }

    public EchartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public EchartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        loadUrl(CHART_URL);
    }
}
