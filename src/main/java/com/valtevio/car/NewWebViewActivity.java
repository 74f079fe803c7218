/*
 * Shows one notice in a WebView and lets the user save an image from it with a long press.
 * onCreate reads the notice id and calls getreadMessage, which fetches the notice in the
 * background, inserts its content into the message.html asset template and loads the result, while
 * downloadImage installs the long-press handler that queues image downloads.
 */
package com.valtevio.car;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.bean.MessageBean;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyDownloadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import me.iwf.photopicker.utils.PermissionsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewWebViewActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        findViewById(R.id.iv_image).setOnClickListener(this);
        findViewById(R.id.btn_v_details_back).setOnClickListener(this);
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // With no "id" extra, 0 is requested.
        int id = intent.getIntExtra("id", 0);
        getreadMessage(id);
        downloadImage();
    }

    /**
     * 长按图片保存
     */
    private void downloadImage() {
        // 设置长按监听事件处理
        webView.setOnLongClickListener(v -> {

            // 得到 超链接父类
            WebView.HitTestResult result = webView.getHitTestResult();
            //  只处理图片类型
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                new AlertDialog.Builder(this).setItems(new String[]{"保存图片"}, (dialog, which) -> {
                    // 获取超链接对象，有可能是网页 下载链接
                    String url = result.getExtra();
                    LogDog.e(" 获取到的图片地址为  ：" + url);
                    final MyDownloadManager dm = new MyDownloadManager();
                    switch (which) {
                        case 0:
                            // 储存图片，只需要判断这一个权限
                            if (PermissionsUtils.checkReadStoragePermission(this)) {
                                dm.addDownloadTask(url, this);
                                LogDog.e("保存成功");
                                // The success toast appears once the task is queued, before the
                                // download has finished.
                                ToastUtil.showShortToast(this, "保存成功");
                            }
                            break;
                    }
                }).show();
                return true;
            }
            return false;
        });
    }

    /**
     * 获取消息
     */
    private void getreadMessage(int id) {
        // System-->通知公告查询
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // The id is sent twice, as the last path segment and as the noticeId parameter.
        String url = Constants.URL_SERVER2 + "system/notice/info/" + id;
        LogDog.e(url);
        AbRequestParams params = new AbRequestParams();
        params.put("noticeId", id);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // 开始执行前
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // 失败，调用
                LogDog.i(content);
                LogDog.i(statusCode);
            }

            @Override
            public void onFinish() {
                // 完成后调用，失败，成功
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    LogDog.e("详情:" + content);
                    JSONObject jsonObject = new JSONObject(content);
                    // Only the "data" object is mapped to a RowsBean; a missing key goes to the
                    // JSONException branch and the page stays blank.
                    JSONObject rows = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    MessageBean.RowsBean mItem = gson.fromJson(rows.toString(), new TypeToken<MessageBean.RowsBean>() {
                    }.getType());
                    LogDog.i("获取消息详情:" + mItem.toString());
                    String messageStr = mItem.getNoticeContent();
                    String finlMessage = "";
                    try {
                        String load = readAsStr("message.html");
                        LogDog.i(load);
                        // The template must contain a format specifier for the notice content, and
                        // any literal percent sign in it must be written as %% or String.format
                        // throws.
                        finlMessage = String.format(load, messageStr);
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }
                    // If the template could not be read, finlMessage is empty and a blank page is
                    // loaded.
                    webView.loadDataWithBaseURL("", finlMessage, "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.i("获取消息详情:" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Lines are joined without their line breaks, which matters only inside whitespace-sensitive
     * HTML such as pre blocks. Any read error is caught here, so the method returns whatever was
     * read so far, possibly an empty string, instead of throwing.
     */
    public String readAsStr(String path) throws IOException {
        StringBuilder buf = new StringBuilder();
        try (InputStreamReader isr = new InputStreamReader(getResources().getAssets().open(path));
             BufferedReader bufReader = new BufferedReader(isr)) {
            String line = "";
            while ((line = bufReader.readLine()) != null)
                buf.append(line);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    @Override
    public void onClick(View v) {
        // The back button and the image view both close the screen.
        switch (v.getId()) {
            case R.id.btn_v_details_back:
            case R.id.iv_image:
                finish();
                break;
            default:
                break;
        }
    }
}
