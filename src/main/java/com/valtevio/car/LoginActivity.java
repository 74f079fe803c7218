package com.valtevio.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.ioc.AbIocView;
import com.codersun.fingerprintcompat.AonFingerChangeCallback;
import com.codersun.fingerprintcompat.FingerManager;
import com.codersun.fingerprintcompat.SimpleFingerCheckCallback;
import com.google.gson.Gson;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面：账号密码登录，成功后保存 token 与用户信息并进入主界面
 */
public class LoginActivity extends BaseActivity {

    @AbIocView(id = R.id.et_account)
    EditText et_account;
    @AbIocView(id = R.id.et_password)
    EditText et_password;
    @AbIocView(id = R.id.btn_login, click = "loginClick")
    TextView btn_login;
    @AbIocView(id = R.id.tv_register, click = "registerClick")
    TextView tv_register;
    @AbIocView(id = R.id.tv_forget, click = "forgetClick")
    TextView tv_forget;
    @AbIocView(id = R.id.tv_fingerprint, click = "fingerprintClick")
    TextView tv_fingerprint;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_login);
        boolean fingerprint = SharedPreferencesUtil.getBoolean(MyselfFragment.SP_FINGERPRINT, false);
        tv_fingerprint.setVisibility(fingerprint ? View.VISIBLE : View.GONE);
        // 退出登录后回到这里时不自动弹出指纹验证
        if (fingerprint && !getIntent().getBooleanExtra("isOut", false)) {
            fingerprintClick(tv_fingerprint);
        }
    }

    /**
     * 指纹快捷登录：验证通过后用开启指纹时保存的账号密码登录
     */
    public void fingerprintClick(View view) {
        if (FingerManager.checkSupport(this) != FingerManager.SupportResult.SUPPORT) {
            ToastUtil.showShortToast(this, "请在系统录入指纹后再验证");
            return;
        }
        FingerManager.build()
                .setApplication(DWApplication.getInstance())
                .setTitle("指纹登录")
                .setDes("请按下指纹")
                .setNegativeText("取消")
                .setFingerCheckCallback(new SimpleFingerCheckCallback() {
                    @Override
                    public void onSucceed() {
                        login(SharedPreferencesUtil.getString(MyselfFragment.SP_ACCOUNT),
                                SharedPreferencesUtil.getString(MyselfFragment.SP_PASSWORD));
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showShortToast(LoginActivity.this, "验证失败");
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.showShortToast(LoginActivity.this, "您取消了识别");
                    }
                })
                .setFingerChangeCallback(new AonFingerChangeCallback() {
                    @Override
                    protected void onFingerDataChange() {
                        ToastUtil.showShortToast(LoginActivity.this, "指纹数据发生了变化,请使用密码登录");
                    }
                })
                .create().startListener(this);
    }

    public void loginClick(View view) {
        String account = et_account.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShortToast(this, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(this, "请输入密码");
            return;
        }
        login(account, password);
    }

    public void registerClick(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void forgetClick(View view) {
        startActivity(new Intent(this, UpDatePasswordActivity.class));
    }

    private void login(String account, String password) {
        AbRequestParams params = new AbRequestParams();
        params.put("username", account);
        params.put("password", password);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.post(Constants.URL_SERVER2 + "login", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("login:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("code") == 200) {
                        UserBean userBean = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), UserBean.class);
                        SharedPreferencesUtil.putString("token", jsonObject.optString("token"));
                        Utils.writeOAuth(LoginActivity.this, userBean);
                        DWApplication.userBean = userBean;
                        CarMainActivity.start(LoginActivity.this);
                        finish();
                    } else {
                        ToastUtil.showShortToast(LoginActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    LogDog.e(e);
                    ToastUtil.showShortToast(LoginActivity.this, "登录失败");
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                ToastUtil.showShortToast(LoginActivity.this, "无法连接服务器");
            }
        });
    }
}
