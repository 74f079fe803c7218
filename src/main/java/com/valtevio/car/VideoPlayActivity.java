/*
 * Shows a live camera stream for one vehicle device. It drives a local HTML page in a WebView
 * through JavaScript calls and plays the stream URL that the page hands back in an
 * IjkplayerVideoView. On create it reads the VideoListBean extra and asks the server whether the
 * device uses the newer protocol, storing the answer in protocol. A handler message then calls
 * startVideo, which invokes Connect in the page. The page answers through the ijk bridge: a
 * non-empty URL is played, and an empty one schedules another startVideo. Intercom audio, channel
 * switching and the stop/restart across onStop and onStart all reuse the same deviceCode, server,
 * channel and protocol fields.
 */
package com.valtevio.car;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.calendar.CalendarView;
import com.valtevio.car.adapter.OilInfoAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.data.VideoListBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.IjkplayerVideoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_back;
    private ImageView iv_microphone;
    private WebView mWebView;
    private IjkplayerVideoView videoView;
    private TextView tv_pay;
    private CalendarView mCalendarView;
    private TextView monthText;
    private ArrayList<String> monthList = null;
    private String currentMonth = null;
    private int currentMonthIndex = 0;
    private List<OilInfo> list = new ArrayList<>();
    private int timeReturnIndex = 0;
    private OilInfoAdapter adapter;
    private TextView tv_microphone;
    private String server;
    private String deviceCode;

    /**
     * True while intercom is on; it blocks repeated SpeekAudio calls until ring-off resets it.
     */
    private boolean isPlay;
    private TextView tv_time;
    private RelativeLayout rl_ring_off;
    private UserBean user;
    private AbHttpUtil mAbHttpUtils;
    private TextView tv_playback;
    private VideoListBean info;
    private LinearLayout ll_name;
    private TextView tv_one;
    private TextView tv_two;
    private List<OilInfo> mOilInfoList;
    /**
     * Set to 1 when the version endpoint returns data true and to 0 otherwise. It is the last
     * argument of both Connect and SpeekAudio, so it must be set before startVideo runs.
     */
    int protocol;
    /**
     * Selected camera channel, 1 or 2. The tv_one and tv_two tabs switch it, and every stream
     * restart reuses it.
     */
    int channel = 1;
    /**
     * Set in onStop so that onStart restarts the stream only after a real stop. On the first start
     * the version request starts the stream instead.
     */
    private boolean isStopped;
    /**
     * Runs work on the main thread. Message 1 logs and toasts the device-offline text. Message 2
     * restarts the stream using the channel field as it is when the message is handled, so a tab
     * change made before then wins.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    LogDog.e("设备不在线");
                    ToastUtil.showShortToast(VideoPlayActivity.this, "设备不在线");
                    break;
                case 2:
                    startVideo(channel);
                    break;
            }
        }
    };
    /**
     * True while channel 1's tab is selected; a tap on the already-selected tab does nothing.
     */
    private boolean isOne = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_paly_videot);
        user = Utils.readOAuth(this);
        // findView must run before init, because init writes to tv_time, tv_pay and ll_name.
        findView();
        init();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only true after onStop. The page and protocol are already set up, so the stream can be
        // reconnected directly on the current channel.
        if (isStopped) {
            isStopped = false;
            startVideo(channel);
        }
    }

    private void init() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // deviceCode taken from this bean is sent to the version endpoint and placed into the
        // Connect and SpeekAudio calls.
        info = (VideoListBean) intent.getSerializableExtra("info");
        deviceCode = info.getDeviceCode();
        // Host passed to the page in Connect and SpeekAudio, next to the fixed number 17000.
        server = "stream.example";//要连接的流媒体服务的地址
        tv_time.setText("车牌号：" + info.getVehicleName());
        // With no driver name, the whole name row is hidden rather than showing an empty label.
        if (TextUtils.isEmpty(info.getDriverName())) {
            ll_name.setVisibility(View.GONE);
        } else {
            tv_pay.setText("司机姓名：" + info.getDriverName());
        }
        getDevrceVersion(deviceCode);
    }

    /**
     * Sends a GET carrying deviceCode to fetch the device's protocol flag. The loading dialog
     * shown here is dismissed in both the success and failure callbacks.
     */
    private void getDevrceVersion(String deviceCode) {
        showLoading();
        final AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("deviceCode", deviceCode);
        String url = Constants.URL_SERVER2 + "jtt/1078/get/device/version";
        LogDog.i(url);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int i, String content) {
                LogDog.i("获取设备的版本=" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getBoolean throws if data is absent or not a boolean. The catch below only
                    // logs it, so no message 2 is sent and the stream does not start.
                    Boolean data = jsonObject.getBoolean("data");
                    if (data) {
                        protocol = 1;
                    } else {
                        protocol = 0;
                    }
                    // Starts the stream through handler message 2, the same path the bridge uses
                    // for retries.
                    mHandler.sendEmptyMessage(2);
                } catch (Exception e) {
                    LogDog.i("content=" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(int i, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                // Only a toast is shown; nothing retries the version request.
                AbToastUtil.showToast(getApplicationContext(),
                        "无法连接服务器！");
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
        tv_one = findViewById(R.id.tv_one);
        tv_two = findViewById(R.id.tv_two);
        ll_name = findViewById(R.id.ll_name);
        iv_microphone = findViewById(R.id.iv_microphone);
        tv_microphone = findViewById(R.id.tv_microphone);
        rl_ring_off = findViewById(R.id.rl_ring_off);
        tv_playback = findViewById(R.id.tv_playback);
        mWebView = findViewById(R.id.WebView);
        videoView = findViewById(R.id.VideoView);
        WebSettings settings = mWebView.getSettings();

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // On API 21 and above, every resource the page requests is granted; below that the
                // request gets no answer.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    request.grant(request.getResources());
                }
            }

        });
        settings.setJavaScriptEnabled(true);
        // Exposes IjkJs to the page as ijk. A WebView only injects such objects on the next page
        // load, so this must come before loadUrl.
        mWebView.addJavascriptInterface(new IjkJs(), "ijk");
        // Local page whose JavaScript functions Connect, SpeekAudio and StopAudio are invoked from
        // the methods below.
        mWebView.loadUrl("file:///android_asset/rtvsdemo.html");
        tv_pay = findViewById(R.id.tv_pay);
        tv_time = findViewById(R.id.tv_time);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        tv_playback.setOnClickListener(this);
        iv_microphone.setOnClickListener(this);
        rl_ring_off.setOnClickListener(this);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        findViewById(R.id.tv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Shows loading, then after one second calls Connect with deviceCode, this method's channel
     * parameter, a fixed 1 and true, the server, 17000 and protocol. For example, deviceCode A1,
     * channel 2 and protocol 1 give javascript:Connect('A1',2,1,true,'<server>',17000,1).
     */
    private void startVideo(int channel) {
        showLoading();
        LogDog.e(deviceCode);
        // postDelayed runs the call on the UI thread, where evaluateJavascript must be called.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String format = String.format("javascript:Connect('%s',%s,%s,%s,'%s',%s,%s)", deviceCode, channel, 1, true, server, 17000, protocol);
                LogDog.e("format:" + format);
                mWebView.evaluateJavascript(format, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        LogDog.e(s);
                        // The loading dialog closes when the page reports back. An empty result is
                        // treated as the device being offline and sends message 1.
                        dismissLoading();
                        if (TextUtils.isEmpty(s)) {
                            LogDog.e("发送消息!");
                            mHandler.obtainMessage(1).sendToTarget();
                        }
                    }
                });
            }
        }, 1000);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:// 返回

                finish();

                break;
            case R.id.iv_microphone:
                // Without record-audio permission, a popup with the audio permission text is
                // shown. If a grant later arrives with GET_record_audio_REQUEST,
                // onRequestPermissionsResult starts intercom.
                if (!PermissionsUtis.CheckRecordAudioPermissions(this, this)) {
                    initPermissionPopupWindow(this, getString(R.string.permission_audio));
                } else {
                    startRecordAudio();
                }
                break;
            // Ending intercom resets isPlay and the microphone UI. StopAudio(true) then reconnects
            // the video on the current channel once the page's StopAudio returns.
            case R.id.rl_ring_off:
                isPlay = false;
                iv_microphone.setImageResource(R.mipmap.icon_un_microphone);
                tv_microphone.setText("开启对讲");
                rl_ring_off.setVisibility(View.GONE);
                StopAudio(true);
                break;
            case R.id.tv_one:
                // Switches to channel 1 only if channel 2 is selected: it swaps the tab colours
                // and backgrounds, then reconnects.
                if (!isOne) {
                    isOne = true;
                    tv_one.setTextColor(getResources().getColor(R.color.white));
                    tv_two.setTextColor(getResources().getColor(R.color.cFF1A1A1A));

                    tv_one.setBackground(getResources().getDrawable(R.drawable.button_bule));
                    tv_two.setBackground(getResources().getDrawable(R.drawable.button_gren));
                    channel = 1;
                    startVideo(channel);
                }


                break;
            case R.id.tv_two:
                // Mirror of the tv_one case; it switches to channel 2 only while channel 1 is
                // selected.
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

            case R.id.tv_playback:// 视频回放
                // Passes the same VideoListBean on to the playback list screen.
                Intent intent = new Intent(this, VideoControlListActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
                break;

        }
    }

    /**
     * 录音
     */
    private void startRecordAudio() {
        // The isPlay guard keeps repeated taps from opening a second talk session.
        if (!isPlay) {
            isPlay = true;
            iv_microphone.setImageResource(R.mipmap.icon_speaking);
            tv_microphone.setText("已开启");
            rl_ring_off.setVisibility(View.VISIBLE);
            SpeekAudio();
        }
    }


    /**
     * Calls the page's SpeekAudio with the channel fixed at 1, whatever the channel field holds,
     * plus server, 17000 and protocol. The result is only logged.
     */
    public void SpeekAudio() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String format = String.format("javascript:SpeekAudio('%s',%s,'%s',%s,%s)", deviceCode, 1, server, 17000, protocol);
                LogDog.e("format:" + format);
                mWebView.evaluateJavascript(format, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        LogDog.e(s);
                    }
                });
            }
        });
    }

    /**
     * The isPlay parameter shadows the field. True reconnects the video after the page's StopAudio
     * returns, while false, as passed from onStop, only stops audio.
     */
    public void StopAudio(boolean isPlay) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String format = String.format("javascript:StopAudio()");
                LogDog.e("format:" + format);
                mWebView.evaluateJavascript("javascript:StopAudio()", new ValueCallback<String>() {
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
        switch (requestCode) {
            case PermissionsUtis.GET_record_audio_REQUEST:
                // Any first result other than PERMISSION_DENIED counts as granted. An empty array,
                // as given when the request is interrupted, does nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    LogDog.e("有录音权限了");
                    startRecordAudio();
                }
                break;
        }
    }

    /**
     * Methods the page calls as ijk.play and ijk.log. The WebView invokes them on a background
     * thread, not the main thread.
     */
    public class IjkJs {
        @JavascriptInterface
        public void play(String rtmp) {
            // Switches to the UI thread, because the video view and the loading dialog must be
            // touched there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogDog.e("rtmp=" + rtmp);
                    dismissLoading();
                    // An empty URL sends message 2, which runs startVideo again. As long as the
                    // page keeps answering empty, retries continue about one second apart.
                    if (!TextUtils.isEmpty(rtmp)) {
                        videoView.setVideoPath(rtmp);
                        videoView.start();
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            });
        }

        @JavascriptInterface
        public void log(String msg) {
            System.out.println(msg);
            LogDog.e(msg);
        }

    }

    /**
     * Releases the player and stops audio without reconnecting; isStopped lets the next onStart
     * rebuild the stream.
     */
    @Override
    protected void onStop() {
        super.onStop();
        videoView.release();
        StopAudio(false);
        isStopped = true;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            LogDog.e("清除mWebView");
            // The WebView is removed from its parent before destroy, since destroy is meant for a
            // WebView no longer attached to the view tree.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();

            mWebView.destroy();
        }
        super.onDestroy();
    }

}
