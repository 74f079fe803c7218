/*
 * Adds a thin horizontal progress bar over a WebView and drives it from page-load progress. The
 * constructor adds the bar as a child view. onScrollChanged keeps it at the visible top as the
 * page scrolls, and the inner WebChromeClient shows, updates and hides it.
 */
package com.valtevio.car.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 带进度条的WebView
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	@SuppressLint({
			"SetJavaScriptEnabled", "NewApi" })
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// -1 is MATCH_PARENT, so the bar spans the full width. It is 3 pixels tall and placed at x
		// 0, y 0.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, 3, 0, 0));
		addView(progressbar);

		//支持多窗口
		getSettings().setSupportMultipleWindows(true);

		setWebViewClient(new WebViewClient());
		setWebChromeClient(new MyWebViewClient());
	}

	// 即时监听滑动信息
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
		// Moving the bar to the scroll offset pins it to the top of the visible area rather than
		// the top of the page.
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public class MyWebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if(newProgress==100){
				progressbar.setVisibility(GONE);//加载完网页进度条消失
			}else{
				if(progressbar.getVisibility()== GONE){//开始加载网页时显示进度条
					progressbar.setVisibility(VISIBLE);
				}
				progressbar.setProgress(newProgress);//设置进度值
			}
		}
	}


}
