/*
 * Runs the forgot-password check. The user enters a phone number, asks for an SMS code, then
 * submits that code to be verified. getCode and checkCode each post a JSON body to
 * Constants.URL_SERVER2 and treat a reply "code" of "200" as success. A successful code request
 * starts a 60-step countdown on mHandler that keeps the code label unclickable; checkCode reads
 * the pending countdown message to decide whether to re-enable the label. A verified code opens
 * SetPasswordActivity for result 1001, and RESULT_OK from it closes this screen too.
 */
package com.valtevio.car;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpClient;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpDatePasswordActivity extends BaseActivity {

    @AbIocView(id = R.id.btn_back, click = "backClick")
    Button btnBack;

    private String token;

    private EditText acconutEditText;
    private TextView codeImageView;
    private EditText codeEditText;

    private ProgressDialog mProgressDialog;

    /**
     * Holds the "data" field from a successful verification reply, which is passed on to
     * SetPasswordActivity. onActivityResult has a parameter of the same name that hides this
     * field.
     */
    private String data;

    /**
     * Seconds left in the resend countdown. It is reset to 60 on each successful code request and
     * decremented by mHandler.
     */
    private int TIME = 60;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initViews();
        initListener();
    }

    private void initListener(){
        findViewById(R.id.btn_process).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextClick();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        codeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneStr = acconutEditText.getText().toString();
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastUtil.showLongToast(UpDatePasswordActivity.this, "手机号不能为空");
                    return;
                }else if (phoneStr.length() != 11){
                    ToastUtil.showLongToast(UpDatePasswordActivity.this, "请输入正确的手机号");
                    return;
                }
                // The label is disabled before the request so that repeated taps cannot send
                // several. getCode's callbacks or the end of the countdown turn it back on.
                codeImageView.setClickable(false);
                getCode(phoneStr);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogDog.i("onKeyDown: keyCode -- "+keyCode);
        // The hardware back key goes to LoginActivity before finishing, unlike the on-screen back
        // button, which only finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            LogDog.i("KeyEvent.KEYCODE_BACK");
            startActivity(new Intent(UpDatePasswordActivity.this,LoginActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getCode(final String phoneStr){
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // getCode and checkCode both make these same two calls before each post.
        AbHttpClient.setIsSMS(true);
        AbHttpClient.setToken(null);
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                // If put fails, the error is only logged and an empty object is sent.
                try {
                    object.put("phone", phoneStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e("提交参数:" + object.toString());
                return object.toString();
            }
        };
        codeImageView.setClickable(false);
        String url = Constants.URL_SERVER2 + "sms/captcha/forgot/pwd";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(statusCode);
                // The label is re-enabled so the user can ask again; the toast shows the raw
                // response body.
                codeImageView.setClickable(true);
                ToastUtil.showShortToast(UpDatePasswordActivity.this,content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject object = new JSONObject(content);
                    // getString returns the text form of a number, so both 200 and "200" in the
                    // reply count as success. A missing field or a non-JSON body throws and lands
                    // in the catch below.
                    if (object.getString("code").equals("200")) {
                        ToastUtil.showLongToast(UpDatePasswordActivity.this, "获取成功");
                        // Starts the countdown: the first message arrives after one second, and
                        // each handled message posts the next.
                        TIME = 60;
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }else{
                        // The server's "msg" is shown and the label is freed for another try.
                        codeImageView.setClickable(true);
                        ToastUtil.showLongToast(UpDatePasswordActivity.this, object.getString("msg"));
                    }
                } catch (Exception e) {
                    codeImageView.setClickable(true);
                    ToastUtil.showLongToast(UpDatePasswordActivity.this, "获取失败");
                    e.printStackTrace();
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

        });
    }

    private void checkCode(final String phoneStr){
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbHttpClient.setIsSMS(true);
        AbHttpClient.setToken(null);
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                try {
                    object.put("phone", phoneStr);
                    // The code is read inside getJson, so it takes the field's text at the moment
                    // the body is built.
                    object.put("captcha",codeEditText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                // 验证码不写入日志
                LogDog.e("提交参数:phone=" + phoneStr);
                return object.toString();
            }
        };
        // Keeps the captcha button disabled while verification runs. It is re-enabled on failure,
        // on a non-200 code or a malformed reply unless the countdown is running, or when moving
        // on to SetPasswordActivity.
        codeImageView.setClickable(false);
        String url = Constants.URL_SERVER2 + "captcha/valid/forgot";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                codeImageView.setClickable(!mHandler.hasMessages(1));
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getString("code").equals("200")) {
                        // Stored before the next screen opens, because startSetPasswordActivity
                        // reads this field.
                        data = object.getString("data");
                        startSetPasswordActivity();
                    }else{
                        codeImageView.setClickable(!mHandler.hasMessages(1));
                        ToastUtil.showLongToast(UpDatePasswordActivity.this, object.getString("msg"));
                    }
                } catch (Exception e) {
                    codeImageView.setClickable(!mHandler.hasMessages(1));
                    ToastUtil.showLongToast(UpDatePasswordActivity.this, "验证失败");
                    e.printStackTrace();
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

        });
    }

    private void initViews(){

        acconutEditText = (EditText)findViewById(R.id.ed_account);
        codeEditText = (EditText)findViewById(R.id.ed_code);

        codeImageView = (TextView)findViewById(R.id.tv_code);
    }

    public void nextClick(){
        // Checks run in this order: empty phone, a length other than 11, then an empty code. The
        // first failure shows a toast and stops before any request is made.
        String phoneStr = acconutEditText.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            AbToastUtil.showToast(getApplicationContext(), "手机号不能为空");
            return;
        }else if (phoneStr.length() != 11){
            ToastUtil.showLongToast(UpDatePasswordActivity.this, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(codeEditText.getText().toString())) {
            AbToastUtil.showToast(getApplicationContext(), "验证码不能为空");
            return;
        }
        checkCode(phoneStr);

    }

    /**
     * Created as a field during construction on the main thread, so it runs on the main looper and
     * may update views. Starting from TIME=60, messages show 59, 58 and so on down to 1. When TIME
     * reaches 0, the label returns to "获取验证码" in its blue style and becomes clickable, about 60
     * seconds after the request.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                TIME--;
                codeImageView.setText(TIME + "");
                codeImageView.setBackground(getResources().getDrawable(R.drawable.yongche_btn_hui5));
                codeImageView.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                if (TIME > 0) {
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    codeImageView.setText("获取验证码");
                    codeImageView.setClickable(true);
                    codeImageView.setBackground(getResources().getDrawable(R.drawable.yongche_btn_bule5));
                    codeImageView.setTextColor(getResources().getColor(R.color.whites));
                }
            }
        };
    };

    private void startSetPasswordActivity(){
        codeImageView.setClickable(true);
        Intent i = new Intent(UpDatePasswordActivity.this, SetPasswordActivity.class);
        i.putExtra("data",data);
        // Request code 1001 ties the returned result to onActivityResult below.
        startActivityForResult(i, 1001);
    }

    public void backClick(){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.e(requestCode);
        LogDog.e(resultCode);
        // Only RESULT_OK from SetPasswordActivity closes this screen; any other result leaves it
        // open for another attempt.
        if (requestCode == 1001){
            if (resultCode == Activity.RESULT_OK){
                finish();
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null){
            // Drops any pending countdown message so handleMessage does not touch views after the
            // activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
