/*
 * Lets the user change their login password. The screen holds three fields: the old password in
 * accountEditText, the new one in passwordEditText and the repeat in anginPasswordEditText. An eye
 * icon beside each field switches it between masked and plain text. The confirm button checks the
 * input locally and then posts the two passwords as JSON. If the reply counts as a success, the
 * screen closes and a logout request runs. When that request succeeds, the stored account and
 * token and the push alias are cleared, all tracked activities are closed and the login screen
 * opens.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataPasswordActivity extends BaseActivity {


    ImageView titleBack;
    ImageView iv_old;
    ImageView iv_again;
    ImageView iv_new;
    TextView tv_ok;

    /**
     * Each flag is true when the next tap on its eye icon should reveal the text, and each tap
     * flips it.
     */
    private Boolean showOldPassword = true;
    private Boolean showNewPassword = true;
    private Boolean showAgainPassword = true;
    EditText accountEditText;

    EditText passwordEditText;

    EditText anginPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_password);
        // Binding fills the view fields, so it has to run before the watcher below reads
        // anginPasswordEditText.
        ButterKnife.bind(this);

        // Only the repeat field is watched, so the button colour is re-checked only when that
        // field changes; clearing the old-password field afterwards leaves the colour unchanged
        // until the repeat field is edited again.
        anginPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button gets the b drawable only when all three fields are non-empty, and the
                // r drawable otherwise. This changes only its look: tv_ok stays clickable, and the
                // real checks run in updataPassWord.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(accountEditText.getText().toString())
                        && !TextUtils.isEmpty(passwordEditText.getText().toString())) {
                    tv_ok.setBackgroundResource(R.drawable.selector_btn_b);

                } else {
                    tv_ok.setBackgroundResource(R.drawable.selector_btn_r);
                }

            }
        });
    }


    /**
     * The ids come from the listeners set up in the ViewBinder; an id with no case here, such as
     * tv_password, falls out of the switch without effect.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_again:
                // HideReturnsTransformationMethod shows the characters as typed. The cursor is
                // then moved to the end of the text, so that after the switch typing continues
                // from there.
                if (showAgainPassword) {
                    iv_again.setImageResource(R.mipmap.password_visible);
                    anginPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    anginPasswordEditText.setSelection(anginPasswordEditText.getText().toString().length());
                    showAgainPassword = false;
                } else {
                    iv_again.setImageResource(R.mipmap.password_invisible);
                    anginPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    anginPasswordEditText.setSelection(anginPasswordEditText.getText().toString().length());
                    showAgainPassword = true;

                }
                break;
            // This uses the same reveal and hide toggle as above, applied to the new-password
            // field and its flag.
            case R.id.iv_new:
                if (showNewPassword) {
                    iv_new.setImageResource(R.mipmap.password_visible);
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());
                    showNewPassword = false;
                } else {
                    iv_new.setImageResource(R.mipmap.password_invisible);
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());
                    showNewPassword = true;
                }
                break;
            // This uses the same toggle for the old-password field, which is accountEditText
            // despite its name.
            case R.id.iv_old:
                if (showOldPassword) {
                    iv_old.setImageResource(R.mipmap.password_visible);
                    accountEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    accountEditText.setSelection(accountEditText.getText().toString().length());
                    showOldPassword = false;
                } else {
                    iv_old.setImageResource(R.mipmap.password_invisible);
                    accountEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    accountEditText.setSelection(accountEditText.getText().toString().length());
                    showOldPassword = true;
                }
                break;
            case R.id.tv_ok:
                updataPassWord();
                break;
        }
    }

    /**
     * 更新修改的密码
     */
    private void updataPassWord() {

        // These two are final because the anonymous JSON builder below reads them after this
        // method returns.
        final String oldPawStr = accountEditText.getEditableText().toString();
        final String newPawStr = passwordEditText.getEditableText().toString();
        String confirmPawStr = anginPasswordEditText.getEditableText().toString();
        // The checks run in order and the first one that fails shows its toast and stops. For
        // example old "abc", new "abc" and repeat "abc" pass the empty and match checks but are
        // rejected by the third.
        if (oldPawStr.isEmpty() || newPawStr.isEmpty() || confirmPawStr.isEmpty()) {
            Toast.makeText(getApplicationContext(), "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPawStr.equals(confirmPawStr)) {
            Toast.makeText(getApplicationContext(), "两次输入的密码不一样,请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        if (oldPawStr.equals(newPawStr)) {
            Toast.makeText(getApplicationContext(), "新密码不能与旧密码一样,请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }else {
            // The loading indicator shown here is dismissed in both onSuccess and onFailure.
            showLoading();
            AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
            // The request body is built only when the library calls getJson, and it comes out as
            // {"oldPassword":..., "newPassword":...}.
            AbJsonParams abRequestParams = new AbJsonParams() {
                @Override
                public String getJson() {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("oldPassword", oldPawStr);
                        obj.put("newPassword", newPawStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }
                    return obj.toString();
                }
            };
            abHttpUtil.postJson(Constants.URL_SERVER2 + "system/user/profile/updatePwd", abRequestParams, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    // On a transport or HTTP failure the loader is dismissed first, so the generic
                    // error toast does not appear behind a spinner.
                    dismissLoading();
                    error.printStackTrace();
                    ToastUtil.showShortToast(UpdataPasswordActivity.this, "服务器错误");
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    dismissLoading();
                    Log.e("onSuccess: ", content);
                    try {
                        // The content is parsed before the success test, so a reply that is not
                        // JSON goes to the catch and shows the generic error even if it contains
                        // "200".
                        JSONObject object = new JSONObject(content);
                        // Success is any occurrence of "200" in the raw reply text, such as
                        // {"code":200,...}, rather than a parsed field value.
                        if (content.contains("200")) {

                            finish();
                            ToastUtil.showShortToast(UpdataPasswordActivity.this, "修改成功");
                                //走注销路线
                                loginOut();

                            }else {
                            // A reply without "msg" falls back to the generic server error message.
                            ToastUtil.showShortToast(UpdataPasswordActivity.this, object.optString("msg", "服务器错误"));
                        }
                    } catch (JSONException e) {
                        // A parse failure is logged and reported with the same generic message
                        // that onFailure uses.
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                        ToastUtil.showShortToast(UpdataPasswordActivity.this, "服务器错误");
                    }

                }

            });

        }

    }
    /**
     * 执行注销逻辑
     */
    private void loginOut() {
        // The logout callbacks still use this activity as their Context, even though finish has
        // already been called on it.
        final AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("user_account", Utils.readOAuth(this).account);
        // The logout is a GET to the server base URL plus "logout".
        httpUtil.get(Constants.URL_SERVER2+"logout", new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {

                // 删除极光推送别名
                JPushInterface.deleteAlias(UpdataPasswordActivity.this, 1);
                // The stored entry for the current account is removed while readOAuth can still
                // supply the account name, before removeUser and token removal.
                SharedPreferencesUtil.removeString(Utils.readOAuth(UpdataPasswordActivity.this).account);
                DWApplication.removeUser();
                DWApplication.getActivityLifecycle().killAllActivity();
                SharedPreferencesUtil.removeString("token");
                ToastUtil.showShortToast(UpdataPasswordActivity.this, "退出成功");
                // LoginActivity is started after killAllActivity has run, so it is not among the
                // activities that call closes.
                startActivity(new Intent(UpdataPasswordActivity.this, LoginActivity.class));

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure only a toast is shown, and the local session data stays in place.
                ToastUtil.showShortToast(UpdataPasswordActivity.this, "服务器异常，退出失败");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
