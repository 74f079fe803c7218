/*
 * Guides the user through turning on fingerprint login. The skip action only saves the checkbox
 * state and finishes. The fingerprint text or icon opens a password dialog, and checkLogin
 * verifies the password with the server. Only a code-200 reply closes the dialog and calls
 * checkFinger, which checks device support and runs the fingerprint prompt. A successful scan
 * saves the fingerprint flag, account and password to shared preferences and finishes the
 * activity. The isChecked field tracks password visibility for whichever dialog is open.
 */
package com.valtevio.car;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.codersun.fingerprintcompat.AonFingerChangeCallback;
import com.codersun.fingerprintcompat.FingerManager;
import com.codersun.fingerprintcompat.SimpleFingerCheckCallback;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指纹引导页
 */
public class FingerprintHintActivity extends BaseActivity implements  View.OnClickListener {

    /**
     * Password visibility for the open dialog; reset to false in showDialog so each new dialog
     * starts masked.
     */
    private boolean isChecked;
    private TextView tv_read;
    private CheckBox checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        findView();
    }

    private void findView() {
        // These views are needed only to register click listeners, so they stay local.
        TextView tv_skip =  findViewById(R.id.tv_skip);
        TextView tv_fingerprint =  findViewById(R.id.tv_fingerprint);
        ImageView iv_fingerprint =  findViewById(R.id.iv_fingerprint);
        tv_read = findViewById(R.id.tv_read);
        checkbox = findViewById(R.id.checkbox);

        tv_skip.setOnClickListener(this);
        tv_fingerprint.setOnClickListener(this);
        iv_fingerprint.setOnClickListener(this);
        // Tapping the text beside the checkbox toggles the checkbox, handled in onClick.
        tv_read.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_skip:
                // Skip saves the checkbox state under SP_SET_FINGERPRINT and finishes without
                // enrolling a fingerprint.
                boolean check = checkbox.isChecked();
                SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, check);
                finish();
                break;
            case R.id.tv_fingerprint:
            // The text and the icon both open the password dialog.
            case R.id.iv_fingerprint:
                showDialog();
                break;
            case R.id.tv_read:
                boolean isCheck = checkbox.isChecked();
                checkbox.setChecked(!isCheck);
                break;
        }
    }

    private void showDialog() {
        CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.content_login_dialog);
        // Back press cannot close the dialog; it closes only from the close view or after a
        // code-200 password check.
        dialog.setCancelable(false);
        EditText passwordEditText = dialog.findViewById(R.id.tv_content);
        TextView closeView = dialog.findViewById(R.id.close);
        TextView okView = dialog.findViewById(R.id.tv_ok);
        ImageView lookImageView = dialog.findViewById(R.id.look);
        isChecked = false;

        dialog.findViewById(R.id.look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips isChecked and applies it, so taps alternate between showing and
                // masking the password.
                if (!isChecked) {
                    isChecked = true;
                    setVis(isChecked, passwordEditText, lookImageView);
                } else {
                    isChecked = false;
                    setVis(isChecked, passwordEditText, lookImageView);
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                String content = passwordEditText.getText().toString();
                // An empty password is refused locally and no request is sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShortToast(FingerprintHintActivity.this, "密码不能为空");
                    return;
                }

                checkLogin(content, dialog);
            }
        });
        dialog.show();
    }

    /**
     * 设置VISIBILITY
     *
     * @param isChecked  ischeck
     * @param mClearEdit mClearEdit
     * @param imageView  imageView
     */
    private void setVis(boolean isChecked, EditText mClearEdit, ImageView imageView) {
        if (isChecked) {
            // The input class must be combined with a variation: VISIBLE_PASSWORD shows plain
            // characters with the eye icon, while PASSWORD below masks them with the crossed-out
            // icon.
            mClearEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            imageView.setImageResource(R.mipmap.eye);
        } else {
            mClearEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            imageView.setImageResource(R.mipmap.uneye);
        }
        // Puts the cursor back at the end of the text after the input type change.
        mClearEdit.setSelection(mClearEdit.getText().length());
    }

    private void checkLogin(final String password, Dialog mDialog) {
        //读Token
        final UserBean bean = Utils.readOAuth(this);
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        // Requests through this instance give up after 10 seconds.
        httpUtil.setTimeout(10000);
        // The body is built when the library asks for it; password "abc" becomes
        // {"password":"abc"}. If put failed, an empty object would be sent.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                return jsonObject.toString();
            }
        };
        httpUtil.postJson(Constants.URL_SERVER2 + "checkPassword", params, new AbStringHttpResponseListener() {

            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(int statusCode, String content) {
                Log.d("#####", "登录返回结果：" + content);
                LogDog.i("登录返回结果：" + content);
                // A timeout arrives as a success with this marker content, so it is checked before
                // JSON parsing.
                if (Constants.NET_ERROR_TIME_OUT.equals(content)) {
                    AbToastUtil.showToast(FingerprintHintActivity.this, "加载超时");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    // Only code 200 closes the password dialog and moves on to the fingerprint
                    // step, passing the account and the typed password.
                    if (code == 200) {
                        mDialog.dismiss();
                        checkFinger(bean.account, password);
                    } else {
                        // For other codes the server's "msg" is shown and the dialog stays open
                        // for another try.
                        String string = jsonObject.getString("msg");
                        ToastUtil.showShortToast(FingerprintHintActivity.this, string);
                    }
                } catch (JSONException e) {
                    // Unparsable content or a missing "code" or "msg" key is reported as a failed
                    // check.
                    e.printStackTrace();
                    ToastUtil.showShortToast(FingerprintHintActivity.this, "验证失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                //登录失败
                AbToastUtil.showToast(FingerprintHintActivity.this, "无法连接服务器!");
                // Transport failures leave the dialog open; the cause is only logged.
                LogDog.i("登录失败原因:" + error.getMessage());
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }


        });
    }


    /**
     * Refreshes the library's fingerprint data, then acts on one of three support results. Only
     * SUPPORT starts a scan.
     */
    private void checkFinger(String account, String password) {
        FingerManager.updateFingerData(this);
        switch (FingerManager.checkSupport(this)) {
            //设备不支持返回码
            case DEVICE_UNSUPPORTED:
                ToastUtil.showShortToast(this, "您的设备不支持指纹");
                break;
            //系统中没有录入指纹
            case SUPPORT_WITHOUT_DATA:
                // With no fingerprints enrolled in the system, any saved SP_FINGERPRINT entry is
                // removed and the user is asked to enrol one first.
                SharedPreferencesUtil.removeString(MyselfFragment.SP_FINGERPRINT);
                ToastUtil.showShortToast(this, "请在系统录入指纹后再验证");
                break;
            case SUPPORT:
                // Builds the prompt with the application instance and starts listening on this
                // activity.
                FingerManager.build()
                        .setApplication(DWApplication.getInstance())
                        .setTitle("指纹验证")
                        .setDes("请按下指纹")
                        .setNegativeText("取消")
                        .setFingerCheckCallback(new SimpleFingerCheckCallback() {
                            @Override
                            public void onSucceed() {
                                // Flag, account and password are saved only after a successful
                                // scan, and the activity then finishes.
                                SharedPreferencesUtil.putBoolean(MyselfFragment.SP_FINGERPRINT, true);
                                SharedPreferencesUtil.putString(MyselfFragment.SP_ACCOUNT, account);
                                SharedPreferencesUtil.putString(MyselfFragment.SP_PASSWORD, password);
                                ToastUtil.showShortToast(FingerprintHintActivity.this, "验证成功");
                                finish();
                            }

                            @Override
                            public void onError(String error) {
                                // Error and cancel only show a toast, so the activity stays open
                                // and the user can start again from the icon.
                                ToastUtil.showShortToast(FingerprintHintActivity.this, "验证失败");
                            }

                            @Override
                            public void onCancel() {
                                ToastUtil.showShortToast(FingerprintHintActivity.this, "您取消了识别");
                            }
                        })
                        .setFingerChangeCallback(new AonFingerChangeCallback() {
                            @Override
                            protected void onFingerDataChange() {
                                // A change in enrolled fingerprint data only shows a toast;
                                // nothing is saved.
                                ToastUtil.showShortToast(FingerprintHintActivity.this,"指纹数据发生了变化,请使用扫脸方式登录");
                            }
                        })
                        .create().startListener(this);

                break;
        }
    }

}
