/*
 * Plays back recorded vehicle video for one device inside a WebView that loads a bundled HTML
 * page. onCreate wires the views and the page, then reads the selected vehicle and recording from
 * the Intent and asks the server for the device's version. A successful reply sets the protocol
 * flag and posts message 2 to the handler, which starts channel 1 playback. Playback is a
 * JavaScript call built from the recording's fields. The two channel tabs restart it, and the page
 * reports back through the "ijk" bridge.
 */
package com.valtevio.car;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.calendar.CalendarView;
import com.valtevio.car.adapter.OilInfoAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.LookingBackBean;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.data.VideoListBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoBackPlayActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_back;
    private CalendarView mCalendarView;
    private ArrayList<String> monthList = null;
    private TextView monthText;
    private TextView tv_time;
    private String currentMonth = null;
    private int currentMonthIndex = 0;
    private OilInfoAdapter adapter;
    private List<OilInfo> mOilInfoList;

    /**
     * Set only by the version reply, 1 when its "data" flag is true and 0 otherwise; startVideo
     * passes it to the page, so it stays 0 if the request fails.
     */
    private int protocol;
    private String deviceCode;
    private String server;
    private String startTime, endTime;
    private boolean isPlay;

    private AbHttpUtil mAbHttpUtils;
    private VideoListBean info;
    private LookingBackBean lookingBackBean;
    private List<OilInfo> list = new ArrayList<>();
    private int timeReturnIndex = 0;
    private TextView tv_one, tv_two, tv_playback, tv_pay;
    private WebView mWebView;
    private UserBean user;
    /**
     * Channel used when StopAudio restarts playback; the tv_two tab sets it to 2.
     */
    int channel = 1;

    /**
     * Runs on the main thread. Message 2 comes from the version reply and starts channel 1
     * playback, while message 1 only logs and shows a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    LogDog.e("设备不在线");
                    ToastUtil.showShortToast(VideoBackPlayActivity.this, "设备不在线");
                    break;
                case 2:
                    startVideo(1);
                    break;

            }
        }
    };
    /**
     * True while the first channel tab is selected; both tab handlers check it, so tapping the tab
     * already selected does nothing.
     */
    private boolean isOne = true;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_back_paly_videot);
        // Read before findView and init, although nothing else in this class uses it afterwards.
        user = Utils.readOAuth(VideoBackPlayActivity.this);
        findView();
        init();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * With no Intent nothing is loaded and playback never starts. Both extras must be present,
     * since info is dereferenced at once and lookingBackBean is read later by startVideo.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            info = (VideoListBean) intent.getSerializableExtra("info");
            deviceCode = info.getDeviceCode();
            server = "rtvs.video-platform.example";
            lookingBackBean = (LookingBackBean) intent.getSerializableExtra("lookingBackBean");
            tv_time.setText("车牌号：" + info.getVehicleName());
            tv_pay.setText("司机姓名：" + info.getDriverName());
            // Playback waits for this request; the reply triggers startVideo through the handler
            // instead of init calling it directly.
            getDevrceVersion(deviceCode);
        }

    }

    private void getDevrceVersion(String devrceCode) {
        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("deviceCode", devrceCode);
        String url = Constants.URL_SERVER2 + "jtt/1078/get/device/version";
        LogDog.i(url);
        abHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取设备的版本=" + content);
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(content);
                    // getBoolean throws if "data" is missing or not a boolean; the catch below
                    // then only logs, and no playback message is sent.
                    boolean b = json.getBoolean("data");
                    if (b) {
                        protocol = 1;
                    } else {
                        protocol = 0;
                    }
                    // The message goes to mHandler, so startVideo runs on the main thread after
                    // protocol is set.
                    mHandler.sendEmptyMessage(2);
                } catch (Exception e) {
                    LogDog.i("content=" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // The loading indicator is dismissed and a toast is shown, but nothing retries and
                // playback stays idle.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

        });
    }


    private void findView() {
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_playback = (TextView) findViewById(R.id.tv_playback);
        mWebView = findViewById(R.id.WebView);
        WebSettings webSettings = mWebView.getSettings();
        // Permission requests from the page are granted in full with no prompt, but only on API 21
        // and above; on older versions the request is left unanswered.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
            }

            // 授予网页请求的资源权限
            @Override
            public void onPermissionRequest(final PermissionRequest request) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    request.grant(request.getResources());
                }
            }
        });
        webSettings.setJavaScriptEnabled(true);
        // The page can call log and play on an IjkJs instance through the JavaScript name "ijk".
        mWebView.addJavascriptInterface(new IjkJs(), "ijk");
        mWebView.loadUrl("file:///android_asset/rtvsdemo.html");

        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        tv_playback.setOnClickListener(this);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        findViewById(R.id.tv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Uses the channel argument, not the field of the same name, and reads the protocol value set
     * by the version reply.
     */
    private void startVideo(int channel) {
        LogDog.e(deviceCode);
        // The one second delay runs the call later on the UI thread, which gives the page loaded
        // in findView time to define PlaybackVideo before it is called.
        mWebView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        String startTime = lookingBackBean.getStartTime();
                        String endTime = lookingBackBean.getEndTime();
                        // Converts server times into the page's form. Month, day, hour and minute
                        // lose leading zeros while seconds keep two digits, so a time of 08:04:09
                        // becomes 8:4:09.
                        SimpleDateFormat sdf = new SimpleDateFormat("M-d-yyyy H:m:ss");
                        SimpleDateFormat sif = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String startStr = "";
                        String endStr = "";
                        // If either time fails to parse, the empty strings are passed to the page
                        // as '' arguments.
                        try {
                            startStr = sdf.format(sif.parse(startTime));
                            endStr = sdf.format(sif.parse(endTime));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Quoted arguments become JavaScript strings. The rest are inserted as
                        // written, so the boolean appears as false and the numbers appear as plain
                        // numbers.
                        final String format = String.format("javascript:PlaybackVideo('%s',%s,%s,%s,%s,%s,%s,'%s','%s','%s',%s,%s,%s,%s,%s)",
                                deviceCode, channel, lookingBackBean.getMediaType(),
                                lookingBackBean.getStreamType(), lookingBackBean.getStorageType(),
                                0, 1, startStr, endStr, server, 17000, protocol, false, 0, 1);
                        LogDog.e("format:" + format);
                        mWebView.loadUrl(format);
                    }
                }, 1000);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_playback:
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
                break;
            case R.id.tv_two:
                // Switches the tab colours and backgrounds to the second tab, sets the field
                // channel to 2 and then restarts playback on it.
                if (isOne) {
                    isOne = false;
                    tv_one.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    tv_two.setTextColor(getResources().getColor(R.color.white));
                    tv_one.setBackground(getResources().getDrawable(R.drawable.button_gren));
                    tv_two.setBackground(getResources().getDrawable(R.drawable.button_bule));
                    channel = 2;
                    startVideo(channel);
                }
                break;
            case R.id.tv_one:
                // Restores the first tab's look and restarts playback on channel 1.
                if (!isOne) {
                    isOne = true;
                    tv_one.setTextColor(getResources().getColor(R.color.white));
                    tv_two.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    tv_one.setBackground(getResources().getDrawable(R.drawable.button_bule));
                    tv_two.setBackground(getResources().getDrawable(R.drawable.button_gren));
                    startVideo(1);
                }
                break;
        }
    }

    /**
     * Stops audio in the page through evaluateJavascript on the UI thread. Only after the page
     * returns a result, and only if isPlay is true, does it restart playback on the current
     * channel field.
     */
    public void StopAudio(boolean isPlay) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                final String format = "javascript:" + "StopAudio()";
                LogDog.e("format:" + format);
                mWebView.evaluateJavascript(format, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        LogDog.e(s);
                        if (isPlay) {
                            startVideo(channel);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogDog.i("requestCode=" + requestCode);
        LogDog.i("resultCode=" + permissions);
        if (requestCode == 104) {
            // Any result other than denied counts as granted, but the only effect is a log line.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                LogDog.e("有录音权限了");
            }
        }
    }

    public class IjkJs {

        @JavascriptInterface
        public void log(String s) {
            System.out.println("" + s);
            LogDog.e(s);
        }

        @JavascriptInterface
        public void play(String rtmp) {
            // dismissLoading touches the UI, so it is posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogDog.e("rtmp=" + rtmp);
                    dismissLoading();
                }
            });


        }

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy is called, and its JavaScript is
        // switched off first so the page cannot call back during teardown.
        if (mWebView != null) {
            LogDog.e("清除mWebView");
            //让WebView从它的父级视图中移除
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            //停止加载
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            // After destroy the WebView must not be used, so the delayed startVideo or StopAudio
            // runnables must not still be pending when the Activity is destroyed.
            mWebView.destroy();

        }
        super.onDestroy();
    }
}
