/*
 * Company sign-up screen: the user fills in company name, vehicle scale, account, the password
 * twice, phone number and an SMS code, and must tick the agreement checkbox. Tapping tv_code
 * requests the SMS code, and on a 200 reply a Handler counts down 60 one-second ticks while that
 * button stays unclickable. register posts the whole form and, on a 200 reply, returns RESULT_OK
 * to the caller and closes. Both requests and the countdown share tv_code's clickable state, and
 * onDestroy drops any pending tick.
 */
package com.valtevio.car;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpClient;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.blankj.utilcode.util.SpanUtils;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.SpannableClickable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *企业注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Must be ticked before checkDate lets a registration through; the first span in tv_read also
     * toggles it.
     */
    private CheckBox checkbox;
    private EditText edit_company,edit_account,edit_password,edit_password_again,edit_phone,edit_code,edit_car;
    private TextView tv_code;

    private ImageView look,look2;//显示密码
    /**
     * Whether each password field currently shows plain text; both start false, so the first tap
     * on each eye icon reveals its field.
     */
    private boolean isChecked,isChecked2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findView();
    }

    private void findView() {
        TextView back = findViewById(R.id.btn_back);
        edit_company = (EditText) findViewById(R.id.edit_company);//企业名称
        edit_account = (EditText) findViewById(R.id.edit_account);//账号
        edit_password = (EditText) findViewById(R.id.edit_password);//登录密码
        edit_password_again = (EditText) findViewById(R.id.edit_password_again);//再次输入
        edit_phone = (EditText) findViewById(R.id.edit_phone);//手机号
        edit_code = (EditText) findViewById(R.id.edit_code);//验证码
        edit_car = (EditText) findViewById(R.id.edit_car);//车辆规模
        tv_code = (TextView) findViewById(R.id.tv_code);//发送验证码

        look = (ImageView) findViewById(R.id.look);
        look2 = (ImageView) findViewById(R.id.look2);

        back.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_service).setOnClickListener(this);
        findViewById(R.id.tv_login_sms).setOnClickListener(this);
        look.setOnClickListener(this);
        look2.setOnClickListener(this);

        TextView tv_read = findViewById(R.id.tv_read);
        checkbox = findViewById(R.id.checkbox);
        setMessage(tv_read);
    }

    /**
     * Builds the agreement sentence with three tappable spans. The lead-in text toggles the
     * checkbox, the service agreement opens CommonWebActivity with type 1, and the privacy policy
     * opens it with type 2. The joiner between the last two is plain text.
     */
    private void setMessage(TextView tv_read) {
        DWApplication mApplication =  (DWApplication) getApplication();
        tv_read.setText(
                new SpanUtils()
                        .append(getString(R.string.read))
                        .setClickSpan(new SpannableClickable(mApplication.getResources().getColor(R.color.color_525252)) {
                            @Override
                            public void onClick(View widget) {
                                boolean checked = checkbox.isChecked();
                                checkbox.setChecked(!checked);
                            }
                        })
                        .append(getString(R.string.server_agreement))
                        .setClickSpan(new SpannableClickable(mApplication.getResources().getColor(R.color.color_2E73F2)) {
                            @Override
                            public void onClick(View widget) {
                                //点击事件
                                LogDog.i("服务协议地址");
                                Intent intent = new Intent(RegisterActivity.this, CommonWebActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        })
                        .append("和")
                        .append(getString(R.string.privacy_policy))
                        .setClickSpan(new SpannableClickable(mApplication.getResources().getColor(R.color.color_2E73F2)) {
                            @Override
                            public void onClick(View widget) {
                                //点击事件
                                Intent intent = new Intent(RegisterActivity.this, CommonWebActivity.class);
                                intent.putExtra("type", 2);
                                startActivity(intent);
                                LogDog.i("隐私政策");
                            }
                        })
                        .create()
        );
        // Click spans only receive taps when the TextView uses LinkMovementMethod; the transparent
        // highlight keeps a tapped span from being tinted.
        tv_read.setMovementMethod(LinkMovementMethod.getInstance());
        tv_read.setHighlightColor(mApplication.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onClick(View view) {
        // btn_back and tv_login_sms both just finish; registration only proceeds when checkDate
        // passes.
        switch (view.getId()){
            case R.id.btn_back:
            case R.id.tv_login_sms:
                finish();
                break;
            case R.id.look:
                // Each eye icon flips its own flag and passes the new value to setVis, so the two
                // password fields toggle independently.
                if (!isChecked){
                    isChecked = true;
                    setVis(true,edit_password,look);
                }else {
                    isChecked = false;
                    setVis(false,edit_password,look);
                }
                break;
            case R.id.look2:
                if (!isChecked2){
                    isChecked2 = true;
                    setVis(true,edit_password_again,look2);
                }else {
                    isChecked2 = false;
                    setVis(false,edit_password_again,look2);
                }
                break;

            case R.id.tv_code://发送验证码
                getCode();
                break;
            case R.id.tv_register://注册
                if (checkDate()) {
                    register();
                }
                break;
            case R.id.tv_service://客服
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                callPhone("13000000000");
                break;
        }
    }

    /**
     * true switches the field to visible-password input with the eye icon; false switches it back
     * to masked input with the uneye icon.
     */
    private void setVis(boolean isChecked,EditText editText,ImageView look) {
        if (isChecked){;
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            look.setImageResource(R.mipmap.eye);
        }else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            look.setImageResource(R.mipmap.uneye);
        }

        // Changing the input type can move the cursor, so it is put back at the end of the current
        // text.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Only checks that the phone is non-empty and exactly 11 characters long. For example, 10
     * digits are rejected while any 11 characters pass. After that, tv_code stays disabled while
     * the request runs.
     */
    private void getCode() {
        String phoneStr = edit_phone.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.showLongToast(this,"手机号不能为空");
            return;
        }
        if (phoneStr.length() != 11) {
            ToastUtil.showLongToast(this,"请输入正确的手机号");
            return;
        }

        // Disabled before the request so repeated taps cannot send several code requests; the
        // non-200, exception and failure paths below all turn it back on.
        tv_code.setClickable(false);//提交验证码后设为不可点击，避免连续点击
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbHttpClient.setIsSMS(true);
        AbHttpClient.setToken(null);//清空之前的token
        // getJson builds the body from the captured phone string as {"telphone": phone, "type":
        // "register"}.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("telphone", phoneStr);
                    jsonObject.put("type", "register");
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e("提交参数:"+jsonObject.toString());
                return jsonObject.toString();
            }
        };
        String url = Constants.URL_SERVER2+"sms/getCode";
        tv_code.setClickable(false);//避免连续点击
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, params,new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only a "code" of "200" starts the countdown: TIME is reset to 60, the first
                    // tick is posted one second later, and tv_code stays unclickable until the
                    // handler ends the countdown.
                    if (jsonObject.getString("code").equals("200")){
                        ToastUtil.showLongToast(RegisterActivity.this,"获取成功");
                        TIME = 60;
                        mHandler.sendEmptyMessageDelayed(1, 1 * 1000);
                    }else {
                        tv_code.setClickable(true);//为了避免连续点击，验证码失败后重新设为可点击发送
                        ToastUtil.showLongToast(RegisterActivity.this,jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // A body that is not JSON or lacks "code" ends up here, making tv_code
                    // clickable again with no countdown running.
                    LogDog.e("e:"+e.getLocalizedMessage());
                    LogDog.e("e:"+e);
                    tv_code.setClickable(true);
                    ToastUtil.showLongToast(RegisterActivity.this,"获取失败");
                }
            }

            @Override
            public void onStart() {}
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                tv_code.setClickable(true);//验证码失败后重新设为可点击发送
                // The toast shows the failure content passed in by the HTTP library.
                ToastUtil.showShortToast(RegisterActivity.this, content);
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * 提交注册
     */
    private void register() {
        // These values are read once here and captured by getJson, so the request body matches the
        // form at the moment of the tap.
        String companyStr = edit_company.getText().toString();
        String accountStr = edit_account.getText().toString();
        String passwordStr = edit_password.getText().toString();
        String again_passwordStr = edit_password_again.getText().toString();
        String phoneStr = edit_phone.getText().toString();
        String codeStr = edit_code.getText().toString();
        String carStr = edit_car.getText().toString();

        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phone", phoneStr);
                    jsonObject.put("account", accountStr);//账号
                    jsonObject.put("companyName", companyStr);//企业名称
                    jsonObject.put("password", passwordStr);//密码
                    jsonObject.put("repassword", again_passwordStr);//重复密码
                    jsonObject.put("captcha", codeStr);//验证码
                    jsonObject.put("vehicleScale", carStr);//车辆规模
                    jsonObject.put("type", "register");

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                return jsonObject.toString();
            }
        };
        // Disabled while registration is in flight so no new code request can start at the same
        // time.
        tv_code.setClickable(false);//避免连续点击
        String url = Constants.URL_SERVER2+"system/company/app/register";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, params,new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A 200 reply sets RESULT_OK so the caller can react, then closes; any other
                    // code shows the server's "msg".
                    if (jsonObject.getString("code").equals("200")){
                        ToastUtil.showLongToast(RegisterActivity.this,"注册成功");

                        setResult(RESULT_OK);//注册成功，返回到登录页面
                        finish();
                    }else {
                        // hasMessages(1) is true while a countdown tick is queued. A running
                        // countdown therefore keeps the button disabled and lets its own last tick
                        // re-enable it; with no countdown running, the button is re-enabled at
                        // once.
                        tv_code.setClickable(!mHandler.hasMessages(1));//为了避免连续点击，注册失败后重新设为可点击发送
                        ToastUtil.showLongToast(RegisterActivity.this,jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    LogDog.e("e:"+e.getLocalizedMessage());
                    LogDog.e("e:"+e);
                    tv_code.setClickable(!mHandler.hasMessages(1));
                    ToastUtil.showLongToast(RegisterActivity.this,"注册失败");
                }
            }

            @Override
            public void onStart() {}
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                // Same rule as above; no toast is shown on this path.
                tv_code.setClickable(!mHandler.hasMessages(1));//注册失败后重新设为可点击发送
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * 判断输入
     */
    private boolean checkDate() {
        // Checks run in a fixed order and stop at the first failure with one toast: agreement,
        // company, vehicle scale, account, password, repeated password, length, match, phone,
        // code. For example, an empty company with an unticked box reports only the agreement.
        if (!checkbox.isChecked()){
            ToastUtil.showShortToast(this,"请先勾选"+getString(R.string.server_agreement)+"和"+getString(R.string.privacy_policy));
            return false;
        }
        String companyStr = edit_company.getText().toString();
        String accountStr = edit_account.getText().toString();
        String passwordStr = edit_password.getText().toString();
        String again_passwordStr = edit_password_again.getText().toString();
        String phoneStr = edit_phone.getText().toString();
        String codeStr = edit_code.getText().toString();
        String carSrt = edit_car.getText().toString();
        if (TextUtils.isEmpty(companyStr)) {
            ToastUtil.showLongToast(this,"企业名称不能为空");
            return false;
        }
        if (TextUtils.isEmpty(carSrt)) {
            ToastUtil.showLongToast(this,"车辆规模不能为空");
            return false;
        }
        if (TextUtils.isEmpty(accountStr)) {
            ToastUtil.showLongToast(this,"账号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(passwordStr)) {
            ToastUtil.showLongToast(this,"密码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(again_passwordStr)) {
            ToastUtil.showLongToast(this,"密码不能为空");
            return false;
        }
        // Fails if either password is under 6 characters. For example, "12345" and "123456" are
        // reported as too short before the mismatch check is reached.
        if (passwordStr.length()<6||again_passwordStr.length()<6){
            AbToastUtil.showToast(getApplicationContext(), "您的密码太短了");
            return false;
        }
        if (!passwordStr.equals(again_passwordStr)) {
            ToastUtil.showLongToast(this,"密码输入与上次不符");
            return false;
        }
        // Phone is only checked for emptiness here; the 11-character rule applies only in getCode.
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.showLongToast(this,"手机号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(codeStr)) {
            ToastUtil.showLongToast(this,"验证码不能为空");
            return false;
        }

        return true;
    }

    /**
     * Seconds left in the SMS countdown; getCode resets it to 60 after each successful code
     * request.
     */
    private int TIME = 60;
    /**
     * A Handler made with no arguments binds to the looper of the thread creating the activity,
     * which is the main thread, so handleMessage can update tv_code directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Each tick decrements first. Starting from 60, the label shows 59 after one
                // second and reaches 0 after 60 ticks, where it is replaced at once by the default
                // label and the button is re-enabled with its blue style.
                TIME--;
                tv_code.setText(TIME+"");
                tv_code.setBackground(getResources().getDrawable(R.drawable.yongche_btn_hui5));
                tv_code.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                // Reposts the next tick only while TIME > 0; the last tick posts nothing, which
                // lets hasMessages(1) in register see the countdown as ended.
                if (TIME > 0) {
                    mHandler.sendEmptyMessageDelayed(1, 1 * 1000);
                } else {
                    tv_code.setText("获取验证码");
                    tv_code.setClickable(true);
                    tv_code.setBackground(getResources().getDrawable(R.drawable.yongche_btn_bule5));
                    tv_code.setTextColor(getResources().getColor(R.color.whites));

                }
            }

        }

        ;
    };

    public void callPhone(String num) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + num);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all pending messages stops the countdown from ticking against the views of a
        // destroyed activity.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
