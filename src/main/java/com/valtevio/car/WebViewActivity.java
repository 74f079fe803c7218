/*
 * Shows the text of one message in a WebView by inserting it into an HTML template read from the
 * assets. getIntentData picks the rowsBean extra's content when type is 1 and its notice content
 * otherwise. It reads message.html with readAsStr, fills the template with String.format and loads
 * the result as UTF-8 text/html. Both the back button and the close image finish the activity.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.valtevio.car.bean.MessageBean;
import com.valtevio.car.util.LogDog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 网页
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener{
    WebView webView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_webview);
        webView=(WebView)findViewById(R.id.webview);
        findViewById(R.id.iv_image).setOnClickListener(this);
        findViewById(R.id.btn_v_details_back).setOnClickListener(this);
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        MessageBean.RowsBean rowsBean=(MessageBean.RowsBean) intent.getSerializableExtra("rowsBean");
        // type defaults to 0 when the extra is absent, so getNoticeContent is used.
        int anInt = intent.getIntExtra("type", 0);
        String content="";
        if (anInt==1){
            content=rowsBean.getContent();
        }else {
            content=rowsBean.getNoticeContent();
        }
        String data = null;
        try {
            data = readAsStr("message.html");
            LogDog.i(data);
            // The template is a format string: its %s receives the content, and any literal
            // percent sign in the template must be written as %%.
            data = String.format(data, content);
        } catch (IOException e) {
            e.printStackTrace();
            LogDog.e(e.getLocalizedMessage());
            data = "";
        }
        webView.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
    }

    /**
     * Reads an asset line by line and joins the lines with no separator, since readLine strips
     * line endings. Any exception is printed, and whatever was read so far is returned.
     */
    public String readAsStr(String url) throws IOException {
        StringBuilder result = new StringBuilder();
        try (InputStreamReader inputStreamReader = new InputStreamReader(getResources().getAssets().open(url));
             BufferedReader bufReader = new BufferedReader(inputStreamReader)) {
            String line="";
            while((line = bufReader.readLine()) != null)
                result.append(line);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_v_details_back:
                finish();
                break;
            case R.id.iv_image://关闭
                finish();
                break;
        }
    }
}
