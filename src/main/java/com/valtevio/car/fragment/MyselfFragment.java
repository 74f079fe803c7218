/*
 * Runs a settings screen whose row clicks, wired by the ViewBinder, all go through onViewClicked
 * to open a screen or start a background flow. Turning the fingerprint switch on checks the
 * password on the server in checkLogin, then runs a fingerprint prompt in checkFinger, which
 * stores the flag, account and password in SharedPreferences; turning it off goes through
 * showDialog2. Error-log upload lists .log files under carcrash on external storage and uploads
 * each one, and delayHandler then records every uploaded file via upFileInfo, which deletes the
 * local copy. Logout deletes the push alias first and then calls logout and clears stored user
 * data. The update check compares the server version with versionCode and installs the downloaded
 * APK only if its package name and signatures match this app; mProgressDialog is shared by the
 * upload progress bar and the spinner helpers.
 */
package com.valtevio.car.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.bumptech.glide.Glide;
import com.codersun.fingerprintcompat.AonFingerChangeCallback;
import com.codersun.fingerprintcompat.FingerManager;
import com.codersun.fingerprintcompat.SimpleFingerCheckCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.entity.DownloadEntity;
import com.xuexiang.xupdate.listener.OnInstallListener;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.valtevio.car.AboutActivity;
import com.valtevio.car.CommonWebActivity;
import com.valtevio.car.DWApplication;
import com.valtevio.car.FeedBackListActivity;
import com.valtevio.car.HelpActivity;
import com.valtevio.car.LoginActivity;
import com.valtevio.car.PersonActivity;
import com.valtevio.car.R;
import com.valtevio.car.UpdataPasswordActivity;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UpdateVersionBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.face.APIService;
import com.valtevio.car.face.Config;
import com.valtevio.car.face.FaceDetectActivity;
import com.valtevio.car.face.ImageSaveUtil;
import com.valtevio.car.face.OnResultListener;
import com.valtevio.car.face.model.AccessToken;
import com.valtevio.car.face.model.RegResult;
import com.valtevio.car.face.parser.FaceError;
import com.valtevio.car.paidanbean.FileBean;
import com.valtevio.car.push.ExampleUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.HProgressDialogUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyselfFragment extends Fragment implements OnInstallListener {

    /**
     * View fields written by the ViewBinder in onCreateView; they are not private so the binder
     * can assign them, and they are null again after onDestroyView.
     */
    TextView tvPassword;
    LinearLayout llPassword;
    LinearLayout llPersonal;
    LinearLayout llFace;
    LinearLayout ll_feedback;
    LinearLayout llOut;
    LinearLayout llParent;
    TextView tv_agreement;
    TextView tv_policy;
    TextView tv_state;
    LinearLayout ll_check;
    TextView tv_version;
    TextView tv_name;
    ImageView iv_my;
    TextView tvCount;
    Switch switch_finger;
    LinearLayout llLog;

    /**
     * Shows the system notification permission as an on/off icon; it is refreshed in onResume.
     */
    ImageView notification_switch;
    LinearLayout ll_notification;

    /**
     * Loaded from the isUpData preference in onCreateView. When true, tv_state is shown and
     * ll_check runs checkUpdate; onInstallApkSuccess resets both the field and the preference.
     */
    boolean isUpData;
    /**
     * Set by showDialog2's clean button just before it re-checks the switch, so the listener call
     * that follows skips showDialog; the close button resets it to false.
     */
    private boolean isClean;
    /**
     * Whether showDialog's password text is visible; it is reset to hidden each time the dialog
     * opens. The listener parameter of the same name in onCreateView hides this field inside that
     * listener.
     */
    private boolean isChecked;
    //  指纹开关
    public static String SP_FINGERPRINT = "FINGERPRINT_SP";
    /**
     * Keys written by checkFinger after a successful scan: SP_ACCOUNT and SP_PASSWORD hold the
     * credentials that were checked in checkLogin, next to the SP_FINGERPRINT flag.
     */
    public static String SP_PASSWORD = "PASSWORD_SP";
    public static String SP_ACCOUNT = "ACCOUNT_SP";
    public static String SP_SET_FINGERPRINT = "SET_FINGERPRINT_SP";
    private Context mContext;
    private static final int LOG_UPLOAD_SUCCESS = 0;
    private static int LOG_NO_FILE_EXIST = 2;
    /**
     * Notified when the permission check before face registration fails. If it is null, the click
     * simply returns.
     */
    private addPopClickCallBack addPopClickCallBack;
    // 人脸识别跳转
    private static final int REQUEST_CODE = 100;
    /**
     * Request code for FaceDetectActivity started by toFaceRegister. onActivityResult treats it as
     * face registration, while REQUEST_CODE leads to faceLogin.
     */
    private static final int REQUEST_CODE_DETECT_FACE = 1000;
    /**
     * 用于显示人脸信息
     */
    private String facePath;
    private String filePath;
    /**
     * Shared by delayHandler's upload progress bar and by showProgressDialog/cancelProgressDialog;
     * whichever code dismisses it also sets it to null.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Stored by faceLogin so that displayData can compare the best match's user_id with the
     * logged-in account.
     */
    private UserBean mUserBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_odograph, container, false);
        mContext = getContext();
        // Binding must come before any use of tv_state, tv_version, iv_my, tv_name or
        // switch_finger below, because those fields are null until then.
        ButterKnife.bind(this, view);
        isUpData = SharedPreferencesUtil.getBoolean("isUpData", false);
        if (isUpData) {
            tv_state.setVisibility(View.VISIBLE);
        }
        tv_version.setText("版本号:" + getVerName(mContext));
        // readOAuth may return null; the avatar and name then keep their layout defaults.
        UserBean userBean = Utils.readOAuth(mContext);
        if (userBean != null) {
            LogDog.i(userBean.avatar);
            // Glide shows the autocloud image while the avatar URL loads.
            Glide.with(mContext).load(userBean.avatar).placeholder(R.mipmap.autocloud).into(iv_my);
            tv_name.setText(userBean.nickName);
        }
        // The push registration ID is only logged here.
        String registrationID = JPushInterface.getRegistrationID(getContext().getApplicationContext());
        LogDog.e("registrationID=" + registrationID);
        // The saved state is applied before the listener is attached, so restoring it does not
        // open either dialog.
        if (SharedPreferencesUtil.getBoolean(SP_FINGERPRINT, false)) {
            switch_finger.setChecked(true);
        } else {
            switch_finger.setChecked(false);
        }
        switch_finger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogDog.e(isChecked);
                // Switching off while the flag is stored asks for confirmation via
                // showDialog2(true). Switching on while isClean is false asks for the password.
                // Switching off with no stored flag does nothing.
                if (SharedPreferencesUtil.getBoolean(SP_FINGERPRINT, false) && (!isChecked)) {
                    // 开启过指纹
                    showDialog2(true);
                } else if (isChecked && (!isClean)) {
                    // 没有开启过指纹,就开启
                    showDialog();
                }
            }
        });
        return view;
    }

    /**
     * 输入密码弹框
     */
    private void showDialog() {
        // Close and an empty password both uncheck the switch. A non-empty entry goes to
        // checkLogin, which dismisses this dialog only when the server answers with code 200;
        // otherwise the dialog stays open for another try.
        CloseDialog dialog = new CloseDialog(getContext());
        dialog.setContentView(R.layout.content_login_dialog);
        // Not cancelable, so the back key cannot dismiss it and leave the switch checked with no
        // dialog; the close button is the way out, and it also unchecks the switch.
        dialog.setCancelable(false);
        //点击周围是否能取消
        EditText tv_content = dialog.findViewById(R.id.tv_content);
        TextView tvClose = dialog.findViewById(R.id.close);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        ImageView look = dialog.findViewById(R.id.look);
        // Starting from false makes the first tap on the eye icon reveal the text.
        isChecked = false;

        dialog.findViewById(R.id.look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChecked) {
                    isChecked = true;
                    setVis(true, tv_content, look);
                } else {
                    isChecked = false;
                    setVis(false, tv_content, look);
                }
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch_finger.setChecked(false);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                // Despite the variable name, this is the password typed into the dialog.
                String phone = tv_content.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    switch_finger.setChecked(false);
                    ToastUtil.showShortToast(getContext(), "密码不能为空");
                    return;
                }
                checkLogin(phone, dialog);
            }
        });
        dialog.show();
    }

    /**
     * b true shows the password as plain text with the open-eye icon; false masks it with the
     * closed-eye icon.
     */
    private void setVis(boolean b, EditText tv_content, ImageView look) {
        if (b) {
            tv_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // 显示为明文
            look.setImageResource(R.mipmap.eye);
        } else {
            // 显示为密文
            tv_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            look.setImageResource(R.mipmap.uneye);
        }
        // Changing the input type moves the caret, so it is put back at the end of the typed text.
        tv_content.setSelection(tv_content.getText().length());
    }

    /**
     * 校验登录
     *
     * @param password 密码
     */
    private void checkLogin(final String password, Dialog dialog) {
        // Read before the request so that the success callback can pass the account to
        // checkFinger.
        UserBean userBean = Utils.readOAuth(getActivity());
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getContext());
        mAbHttpUtil.setTimeout(10000);
        // The body is built when the library asks for it, as {"password": ...}; if the put fails,
        // the error is only logged and an empty object is sent.
        final AbJsonParams jsonRequest = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject js = new JSONObject();
                try {
                    js.put("password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                return js.toString();
            }
        };
        String url = Constants.URL_SERVER2 + "checkPassword";
        mAbHttpUtil.postJson(url, jsonRequest, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                Log.d("#####", "登录返回结果：" + content);
                LogDog.i("登录返回结果：" + content);
                // A reply equal to Constants.NET_ERROR_TIME_OUT is treated as a timeout and stops
                // before JSON parsing.
                if (Constants.NET_ERROR_TIME_OUT.equals(content)) {
                    AbToastUtil.showToast(getContext(), "加载超时");
                    return;
                }
                try {
                    JSONObject jobj = new JSONObject(content);
                    int code = jobj.getInt("code");
                    // Only code 200 closes the dialog and starts the fingerprint scan; any other
                    // code shows the server's msg text.
                    if (code == 200) {
                        dialog.dismiss();
                        checkFinger(userBean.account, password);
                    } else {
                        String msg = jobj.getString("msg");
                        ToastUtil.showShortToast(getContext(), msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable reply shows a failure toast and leaves both the dialog and the
                    // switch as they are.
                    ToastUtil.showShortToast(getContext(), "验证失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(getContext(), "无法连接服务器!");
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
     * 初始化指纹
     *
     * @param account  账号
     * @param password 密码
     */
    private void checkFinger(String account, String password) {
        FingerManager.updateFingerData(getContext());
        // Three outcomes: no hardware unchecks the switch; no enrolled fingerprints unchecks it
        // and also removes the stored flag; SUPPORT opens the prompt.
        switch (FingerManager.checkSupport(getContext())) {
            case DEVICE_UNSUPPORTED:
                switch_finger.setChecked(false);
                ToastUtil.showShortToast(getContext(), "您的设备不支持指纹");
                break;
            case SUPPORT_WITHOUT_DATA:
                switch_finger.setChecked(false);
                SharedPreferencesUtil.removeString(SP_FINGERPRINT);
                ToastUtil.showShortToast(getContext(), "请在系统录入指纹后再验证");
                break;
            case SUPPORT:
                FingerManager.build()
                        .setApplication(DWApplication.getInstance())
                        .setTitle("指纹验证")
                        .setDes("请按下指纹")
                        .setNegativeText("取消")
                        .setFingerCheckCallback(new SimpleFingerCheckCallback() {
                            @Override
                            public void onSucceed() {
                                // The flag and the account/password pair are stored only on a
                                // successful scan; onCreateView reads the flag on the next
                                // creation to set the switch.
                                SharedPreferencesUtil.putBoolean(SP_FINGERPRINT, true);
                                SharedPreferencesUtil.putString(SP_ACCOUNT, account);
                                SharedPreferencesUtil.putString(SP_PASSWORD, password);
                                ToastUtil.showShortToast(getContext(), "验证成功");
                            }

                            @Override
                            public void onError(String message) {
                                // A failed scan shows a toast only: nothing is stored and the
                                // switch is not changed.
                                ToastUtil.showShortToast(getContext(), "验证失败");
                            }

                            @Override
                            public void onCancel() {
                                ToastUtil.showShortToast(getContext(), "您取消了识别");
                                // With no flag stored yet, the listener ignores this change to
                                // off, so no dialog reopens.
                                switch_finger.setChecked(false);
                            }

                        })
                        .setFingerChangeCallback(new AonFingerChangeCallback() {
                            @Override
                            protected void onFingerDataChange() {
                                // Only tells the user that the enrolled fingerprints changed and
                                // suggests face login; no stored value is touched here.
                                ToastUtil.showShortToast(getContext(), "指纹数据发生了变化,请使用扫脸重新登录");
                            }
                        })
                        .create()
                        .startListener(getActivity());
                break;
            default:
                break;
        }
    }


    /**
     * 指纹弹框
     */
    private void showDialog2(boolean b) {
        // Asks for confirmation when the switch is turned off while the flag is stored. clean
        // keeps fingerprint unlock on by re-checking the switch to b; close turns it off by
        // removing the flag.
        CloseDialog dialog = new CloseDialog(getContext());
        dialog.setContentView(R.layout.content_dialog3);
        dialog.setCancelable(false);
        //点击周围是否能取消
        TextView clean = dialog.findViewById(R.id.clean);
        TextView tvClose = dialog.findViewById(R.id.close);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before setChecked, because the change listener runs inside that call
                // and reads isClean to skip showDialog.
                isClean = true;
                switch_finger.setChecked(b);
                dialog.dismiss();

            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                isClean = false;
                dialog.dismiss();
                // The flag is removed before setChecked(false), so if that call does change the
                // state, the listener finds no stored flag and does not reopen this dialog.
                SharedPreferencesUtil.removeString(SP_FINGERPRINT);
                switch_finger.setChecked(false);
            }
        });
        dialog.show();
    }


    // 通知的状态
    private void setNotificationState() {
        // Mirrors the system notification permission on the icon. onResume calls it, so returning
        // from the settings screen opened by ll_notification refreshes the icon.
        NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
        boolean isOpened = manager.areNotificationsEnabled();
        LogDog.e("通知开关:" + isOpened);
        // 动态显示
        if (isOpened) {
            notification_switch.setImageResource(R.mipmap.icon_notification_on);
        } else {
            notification_switch.setImageResource(R.mipmap.icon_notification_off);
        }
    }

    /**
     * Returns this package's versionName for tv_version, or an empty string if the lookup fails.
     */
    public String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            LogDog.e("getVerName:" + verName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogDog.e("getVerName" + e.getLocalizedMessage());
        }
        return verName;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recounts the .log files each time the fragment starts, so logs written while it was
        // hidden are shown.
        initLogCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; callbacks that arrive later check tvCount for null before
        // using it.
        ButterKnife.unbind(this);
    }

    /**
     * Single click target for every row bound in the ViewBinder; it branches on the view id.
     */
    public void onViewClicked(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_password:
                intent = new Intent(mContext, UpdataPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_personal:
                intent = new Intent(mContext, PersonActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_face:
                // The face SDK and API service are set up on every tap of this row, before the
                // permission check.
                initFaceSdk();
                // If permissions are missing, the host is told through addPopClickCallBack and
                // registration does not start; the user has to tap again after granting them.
                if (!PermissionsUtis.CheckPermissions(mContext, getActivity())) {//判断权限
                    if (addPopClickCallBack != null) {
                        addPopClickCallBack.addPopClick();
                    }
                    return;
                }
                toFaceRegister();
                break;
            case R.id.ll_feedback:
                intent = new Intent(mContext, FeedBackListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_help:
                intent = new Intent(mContext, HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_agreement:
                LogDog.i("服务协议地址");
                intent = new Intent(getActivity(), CommonWebActivity.class);
                // The two links differ only in the type extra passed to CommonWebActivity (1 here,
                // 2 for tv_policy).
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_policy:
                intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                LogDog.i("隐私政策");
                break;
            case R.id.ll_about:
                intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_journal:
                uplodaErrorFile();
                break;
            // 权限设置
            case R.id.ll_notification:
                openNotificationSettingsForApp(getContext());
                break;

            case R.id.ll_out:
                // Logout begins with deleteAils; with no stored user the tap does nothing.
                UserBean userBean = Utils.readOAuth(mContext);
                if (userBean != null) {
                    deleteAils(userBean.account);

                }
                break;
            case R.id.ll_check:
                // Only a stored isUpData flag sends the server version check; otherwise a toast
                // reports the current version without any request.
                if (isUpData) {
                    checkUpdate();
                } else {
                    ToastUtil.showShortToast(mContext, "当前已是最新版本");
                }
                break;
            default:
                break;
        }
    }

    //直接跳转到应用通知设置的代码：
    public static void openNotificationSettingsForApp(Context context) {
        // Links to this app's notification settings.
        Intent intent = new Intent();
        // Both the app_package/app_uid extras and the APP_PACKAGE extra are set, so the app
        // notification settings screen finds this package on Android versions that read either
        // form.
        intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);

        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        context.startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogDog.e("=============onResume===========");
        // Refreshes the notification icon when the user comes back from the system settings.
        setNotificationState();


    }

    /**
     * Set to the carcrash folder by uplodaErrorFile.
     */
    private String path = "";

    /**
     * Uploads every .log file in carcrash on a worker thread and reports to delayHandler: 10 opens
     * a progress bar sized to the file count, 11 follows each file, 12 carries the recount and 13
     * closes the bar.
     */
    private void uplodaErrorFile() {
        // 页面显示的错误日志的数量
        int logCount = Integer.valueOf(tvCount.getText().toString().trim());
        // tvCount holds the count written by initLogCount, so a shown 0 returns before the file
        // system is touched.
        if (logCount == 0) {
            AbToastUtil.showToast(mContext, "没有错误日志");
            return;
        }
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "carcrash";
        File dir = new File(path);
        if (dir.exists()) {
            final ArrayList<String> fileNames = new ArrayList<>();
            File[] files = dir.listFiles();
            for (File file : files) {
                // Only names ending in .log are collected, matching the rule initLogCount uses to
                // count them.
                if (file.getName().endsWith(".log")) {// 以.log结尾
                    fileNames.add(file.getAbsolutePath());
                }
            }
            // File access and uploads run off the main thread; views are changed only through
            // delayHandler messages, which it handles on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int size = fileNames.size();
                    // The total goes in arg2 and becomes the bar's max; for example, three files
                    // give a max of 3.
                    delayHandler.obtainMessage(10, 0, size).sendToTarget();
                    for (int i = 0; i < size; i++) {
                        uploadFile(fileNames.get(i));
                        // arg1 is the zero-based index, so for three files the bar moves through
                        // 0, 1 and 2 before message 13 closes it.
                        delayHandler.obtainMessage(11, i, 0).sendToTarget();
                    }
                    // 更新界面
                    String p = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "carcrash";
                    File myDir = new File(p);
                    if (!myDir.exists()) {
                        // If the folder disappeared during the upload, the count is posted as 0
                        // and the bar is closed.
                        delayHandler.obtainMessage(12, 0, 0).sendToTarget();
                        delayHandler.obtainMessage(13).sendToTarget();
                        return;
                    }
                    File[] logFiles = myDir.listFiles();
                    int count = 0;
                    for (File logFile : logFiles) {
                        if (logFile.getName().endsWith(".log")) {
                            count++;
                        }
                    }
                    // The recount is sent before the close message, so tvCount is updated before
                    // the bar is dismissed.
                    delayHandler.obtainMessage(12, count, 0).sendToTarget();
                    delayHandler.obtainMessage(13).sendToTarget();

                }
            }).start();

        } else {
            // 如果没有这个文件夹,更新界面
            tvCount.setText("0");
        }
    }

    /**
     * Posts one file to common/oss/upload with deviceFlag 2 and businessKey errorLog. A JSON reply
     * with url becomes a FileBean carrying the remote path and the local path, sent as message 6
     * so the record call runs from delayHandler. A failed or unparsable reply keeps the local
     * file.
     */
    private void uploadFile(final String path) {
        Utils.readOAuth(mContext);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        AbRequestParams params = new AbRequestParams();
        params.put("deviceFlag", 2);
        params.put("businessKey", "errorLog");
        params.put("file", new File(path));
        mAbHttpUtil.postFile(Constants.URL_SERVER2 + "common/oss/upload", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("上传错误日志:" + content);
                try {
                    JSONObject object = new JSONObject(content);
                    FileBean bean = new FileBean();
                    bean.setFileHost(Constants.URL_SERVER2);
                    bean.setOssFilePath(object.getString("url"));
                    bean.setFilePath(path);
                    delayHandler.obtainMessage(6, bean).sendToTarget();
                } catch (JSONException e) {
                    LogDog.e(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e("上传错误日志失败:" + content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    // 处理错误日志上传进度与界面提示的消息
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 6 carries a FileBean to record; 10 to 13 drive the upload bar and
            // count; 14 shows the spinner; 15 shows the String in obj as a toast. The handler uses
            // the looper of the thread that created the fragment.
            switch (msg.what) {
                case 6:
                    FileBean bean = (FileBean) msg.obj;
                    upFileInfo(bean.getOssFilePath(), bean.getFilePath());
                    break;
                case 10:
                    int max = msg.arg2;
                    // 错误日志上传进度条
                    mProgressDialog = new ProgressDialog(mContext);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setTitle("正在上传错误日志");
                    mProgressDialog.setProgressNumberFormat("%1d /%2d");
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setMax(max);
                    mProgressDialog.show();
                    break;
                case 11:
                    int progress = msg.arg1;
                    // The dialog may already be closed and set to null, hence the check.
                    if (mProgressDialog != null) {
                        mProgressDialog.setProgress(progress);
                    }
                    break;
                case 12: // 更新错误日志数量
                    // The view may have been destroyed before the worker thread finished.
                    if (tvCount != null) {
                        tvCount.setText(String.valueOf(msg.arg1));
                    }
                    break;
                case 13: // 上传错误日志完成
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        // Set to null so that showProgressDialog creates a fresh dialog next time.
                        mProgressDialog = null;
                    }
                    break;
                case 14: // 显示加载圈
                    showProgressDialog(getActivity(), "正在加载", false);
                    break;
                case 15: // 显示字符串
                    String text = (String) msg.obj;
                    AbToastUtil.showToast(getActivity(), text);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 提交错误日志信息
     *
     * @param ossFilePath   返回的全路径
     * @param errorFilePath 本地路径
     */
    private void upFileInfo(final String ossFilePath, final String errorFilePath) {
        UserBean userBean = Utils.readOAuth(mContext);
        // With no stored user or no local path, nothing is sent.
        if (errorFilePath == null || userBean == null) {
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        //请求参数
        AbRequestParams params = new AbRequestParams();
        params.put("createBy", userBean.userId);
        params.put("uploadAccount", userBean.account);
        params.put("logType", "error");
        params.put("uploadPath", ossFilePath);
        // The upload time uses the device clock in the default time zone, as yyyy-MM-dd HH:mm:ss.
        params.put("uploadTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        mAbHttpUtil.post(Constants.URL_SERVER2 + "api/Refueling/uploadErrorLog", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                LogDog.i("成功后删除");
                // The local log is deleted only after this record call succeeds; if it fails, the
                // file stays and is picked up by the next upload.
                new File(errorFilePath).delete();
                if (tvCount != null) {
                    // Recounts, so tvCount drops by one for each recorded file; skipped once the
                    // view is gone.
                    initLogCount();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i("提交:" + content);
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
     * 登出请求
     */
    private void loginOut() {
        // Second step of logout, started by deleteAils.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        AbRequestParams rp = new AbRequestParams();
        final UserBean userBean = Utils.readOAuth(mContext);
        if (userBean != null) {
            rp.put("user_account", userBean.account);
        }
        String url = Constants.URL_SERVER2 + "logout";
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // On success it clears the push alias, the entry stored under the account name and
                // the token, removes the app's user and closes all activities, then opens
                // LoginActivity with isOut true.
                JPushInterface.deleteAlias(mContext, 1);
                if (userBean != null) {
                    SharedPreferencesUtil.removeString(Objects.requireNonNull(userBean.account));
                }
                DWApplication.removeUser();
                DWApplication.getActivityLifecycle().killAllActivity();
                SharedPreferencesUtil.removeString("token");
                ToastUtil.showShortToast(mContext, "退出成功");
                cancelProgressDialog();
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("isOut", true);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure the user stays logged in and only the spinner is closed.
                ToastUtil.showShortToast(mContext, "服务器异常，退出失败");
                cancelProgressDialog();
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
     * First step of logout: a GET on the push alias endpoint for the account name. loginOut runs
     * only when this succeeds; a failure is just logged, so the user stays logged in.
     */
    public void deleteAils(String name) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        String url = Constants.URL_SERVER2 + "api/jpush/v3/aliases/" + name;
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                loginOut();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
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
     * 人脸识别相关代码
     */

    /**
     * 普通注册入口.
     */
    private void toFaceRegister() {
        Intent intent6 = new Intent(getActivity(), FaceDetectActivity.class);
        // The result comes back in onActivityResult under REQUEST_CODE_DETECT_FACE.
        startActivityForResult(intent6, REQUEST_CODE_DETECT_FACE);
    }

    /**
     * 对采集人脸界面返回数据进行处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i("requestCode=" + requestCode);
        LogDog.i("resultCode=" + resultCode);
        // Results other than RESULT_OK, such as the user backing out of capture, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE: // 扫脸登录
                    // Both flows read the same head_tmp.jpg path that the capture screen saved.
                    filePath = ImageSaveUtil.loadCameraBitmapPath(getActivity(), "head_tmp.jpg");
                    faceLogin(filePath);
                    break;
                case REQUEST_CODE_DETECT_FACE: // 人脸注册
                    // 用于显示图片的路径
                    facePath = ImageSaveUtil.loadCameraBitmapPath(getActivity(), "head_tmp.jpg");
                    if (TextUtils.isEmpty(facePath)) {
                        Toast.makeText(getActivity(), "请先进行人脸采集", Toast.LENGTH_LONG).show();
                    } else {
                        // 人脸采集成功,可以进行人脸注册
                        showProgressDialog(getActivity(), "正在提交人脸数据，请稍候...", false);
                        reg(facePath);
                    }
                    break;
            }
        }
    }

    /**
     * 人脸注册
     */
    private void reg(String path) {
        UserBean userBean = Utils.readOAuth(getActivity());
        // The logged-in account is used as the face user name; an empty account or a missing image
        // file stops with a toast.
        final String username = userBean.account;
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(getActivity(), "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        final File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        // faceReg starts after 1000 ms, posted on a Handler created on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                faceReg(file);
            }
        }, 1000);


    }

    /**
     * Calls reg2 with the replace action first, passing the account twice. If that fails, it
     * closes the spinner and falls back to plain reg with the same arguments, which shows its own
     * success or failure toast.
     */
    private void faceReg(final File file) {
        UserBean userBean = Utils.readOAuth(getActivity());
        final String username = userBean.account;
        // 添加至人脸库
        APIService.getInstance().reg2(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                Log.i("wtf", "orientation->" + result.getJsonRes());
                /**
                 * 请求发送成功
                 */
                cancelProgressDialog();
                Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FaceError error) {
                cancelProgressDialog();
                // 替换注册失败时改用普通注册
                APIService.getInstance().reg(new OnResultListener() {
                    @Override
                    public void onResult(Object result) {
                        Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onError(FaceError error) {
                        Toast.makeText(getActivity(), "注册失败", Toast.LENGTH_LONG).show();

                    }
                }, file, username, username);
            }
        }, file, username, username, "replace");
    }

    /**
     * 注册的正确性校验
     */
    private void faceLogin(String path) {
        // Checks the captured image against the logged-in account through APIService.verify;
        // reached from REQUEST_CODE results.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(getActivity(), "人脸图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        mUserBean = Utils.readOAuth(getActivity());
        String userName = mUserBean.account;
        final File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(getActivity(), "人脸图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // This spinner can be cancelled by the user, unlike the one used for registration.
        showProgressDialog(getActivity(), "正在对比图片", true);

        APIService.getInstance().verify(new OnResultListener<RegResult>() {
            @Override
            public void onResult(RegResult result) {
                cancelProgressDialog();
                // A null result ends quietly after the spinner is closed.
                if (result == null) {
                    return;
                }
                displayData(result);

            }

            @Override
            public void onError(FaceError error) {
                error.printStackTrace();
                cancelProgressDialog();
                displayError(error);
            }
        }, file, userName);
    }

    /**
     * 对人脸库中的人脸进行1：n识别
     */

    private void displayData(RegResult result) {
        String res = result.getJsonRes();
        Log.d("VerifyLoginActivity", "res is:" + res);
        if (TextUtils.isEmpty(res)) {
            return;
        }
        double scoreMax = 0;
        double score = 0;
        String userId = "";
        String userInfo = "";
        try {
            JSONObject resObj = new JSONObject(res);
            JSONObject resultObject = resObj.optJSONObject("result");
            if (resultObject != null) {
                JSONArray userList = resultObject.optJSONArray("user_list");
                for (int i = 0, len = userList.length(); i < len; i++) {
                    JSONObject user = (JSONObject) userList.get(i);
                    if (user == null) {
                        continue;
                    }
                    score = user.getDouble("score");
                    // The comparison is strict, so on a tie the earlier entry wins.
                    if (score > scoreMax) {
                        scoreMax = score;
                        userId = user.getString("user_id");
                        userInfo = user.getString("user_info");
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error keeps what was read so far; with nothing read, scoreMax is 0 and the
            // low-score toast follows.
            e.printStackTrace();
        }

        // You can set your threshold by yourself
        if (scoreMax < 80.0) {
            Toast.makeText(getActivity(), "人脸识别分数过低", Toast.LENGTH_SHORT).show();
        } else if (userId.equals(mUserBean.account)) {
            Toast.makeText(getActivity(), "识别成功", Toast.LENGTH_SHORT).show();
        }
    }

    private void displayError(FaceError error) {
        Toast.makeText(getActivity(), "识别失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reuses mProgressDialog if it exists, so a call while the upload bar is open changes that
     * dialog's message and cancel behaviour instead of opening a second one.
     */
    public void showProgressDialog(Context context, String msg, boolean isCancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
        }
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.setCanceledOnTouchOutside(isCancelable);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog is held; otherwise it dismisses the dialog and sets the field to
     * null.
     */
    public void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private int getVersionCode() {
        // Returns the installed versionCode, or 0 if the lookup throws; 0 makes any positive
        // server version count as newer.
        PackageManager manager = mContext.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            code = info.versionCode;
        } catch (Exception e) {
        }
        return code;
    }

    private void checkUpdate() {
        final int versionCode = getVersionCode();
        AbRequestParams mRequestParams = new AbRequestParams();
        // Asks for the newest version with terminal=2.
        mRequestParams.put("terminal", "2");
        String url = Constants.URL_SERVER2 + "api/version/getNewVersion";
        LogDog.i(url);
        // 初始化网络请求帮助类AbHttpUtil并设置相关参数
        AbHttpUtil mHttpUtil = AbHttpUtil.getInstance(mContext);
        mHttpUtil.setTimeout(10000);
        // 请求网络
        mHttpUtil.get(url, mRequestParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取到的版本信息:" + content);
                UpdateVersionBean bean = new UpdateVersionBean();
                JSONObject jObject = null;
                try {
                    jObject = new JSONObject(content);
                    // Reads versionNo, versionNumber, integrity, content and title from data; any
                    // missing key throws, the catch logs it, and no download starts.
                    jObject = jObject.getJSONObject("data");
                    bean.setLastVersionNo(jObject.getInt("versionNo"));
                    bean.setLastVersionName(jObject.getString("versionNumber"));
                    bean.setIntegrity(jObject.getString("integrity"));
                    bean.setReleaseCont(jObject.getString("content"));
                    bean.setTitle(jObject.getString("title"));
                    // 服务器上的最新版本号
                    int lastVersionNo = bean.getLastVersionNo();
                    // Only a strictly newer server version downloads: installed 12 with server 13
                    // downloads, while server 12 does not.
                    if (versionCode < lastVersionNo) {
                        // The integrity field is used as the APK download URL.
                        downloadApp(bean.getIntegrity());
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i("获取到的版本信息:" + statusCode);
                LogDog.i("获取到的版本信息:" + content);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void downloadApp(String url) {
        // The APK goes into the app's own external Downloads folder.
        String apkCacheDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        XUpdate.newBuild(getActivity()).apkCacheDir(apkCacheDir)
                .build().download(url, new OnFileDownloadListener() { // 这个是下载的重要代码
                    @Override
                    public void onStart() {
                        HProgressDialogUtils.showHorizontalProgressDialog(getContext(), "下载进度", false);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        // progress is a fraction that is scaled to a percentage, for example 0.375
                        // becomes 38.
                        HProgressDialogUtils.setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public boolean onCompleted(File file) {
                        HProgressDialogUtils.cancel();
                        LogDog.i("apk下载完毕，文件路径：" + file.getPath());
                        // Installation goes ahead only when the signature check passes; otherwise
                        // the downloaded file is deleted.
                        if (!isSignedLikeThisApp(file)) {
                            LogDog.e("apk签名校验失败：" + file.getPath());
                            file.delete();
                            ToastUtil.showShortToast(mContext, "安装包校验失败");
                            return false;
                        }
                        _XUpdate.startInstallApk(getContext(), file);
                        return false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        HProgressDialogUtils.cancel();
                        LogDog.e(throwable);
                    }
                });
    }

    /**
     * True only when the archive parses, both signature arrays are non-empty, the archive's
     * package name equals this app's, and Arrays.equals finds equal signatures in the same order;
     * any exception gives false.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            LogDog.e(e.getLocalizedMessage());
            return false;
        }
    }

    @Override
    public boolean onInstallApk(Context context, File file, DownloadEntity downloadEntity) {
        return false;
    }

    @Override
    public void onInstallApkSuccess() {
        // Hides the new-version marker and clears isUpData in both the field and the preference,
        // so ll_check then reports being up to date.
        tv_state.setVisibility(View.GONE);
        isUpData = false;
        SharedPreferencesUtil.putBoolean("isUpData", false);
    }

    /**
     * Counts the names ending in .log in carcrash and shows the number in tvCount; a missing
     * folder shows 0. uplodaErrorFile parses this text back as an integer.
     */
    private void initLogCount() {
        String p = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "carcrash";
        File myDir = new File(p);
        if (!myDir.exists()) {
            tvCount.setText("0");
            return;
        }
        File[] files = myDir.listFiles();
        // listFiles can return null, for example when the folder cannot be read, which is counted
        // as 0.
        int length = files != null ? files.length : 0;
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (files[i].getName().endsWith(".log")) {
                count++;
            }
        }
        tvCount.setText(String.valueOf(count));
    }

    /**
     * 设置权限检查未通过时的回调
     *
     * @param callBack 回调
     */
    public void setAddPopClickCallBack(addPopClickCallBack callBack) {
        this.addPopClickCallBack = callBack;
    }

    /**
     * 推 送
     */
    private void notifyClick() {
        // A value of 1 means notifications are enabled, and a local test notification is built;
        // any other value opens the dialog that offers the settings screen.
        int appNotificationCenterEnabled = JPushInterface.isNotificationEnabled(getContext());
        if (appNotificationCenterEnabled == 1) {
            ExampleUtil.buildLocalNotification(getContext().getApplicationContext(), getString(R.string.app_name), "这是一条测试消息。");
        } else {
            pushPermissionDialog();
        }
    }

    private void pushPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // 2、指定一个自定义view当做弹窗的内容
        View view = View.inflate(getContext(), R.layout.d_dialog_two_button, null);
        // 控件的id
        TextView btn_ok = view.findViewById(R.id.btn_ok);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);
        final Dialog dialog = builder.create();
        dialog.show();
        // The content view is set after show(), because content set before the AlertDialog is
        // shown is replaced when the dialog builds its own layout.
        dialog.getWindow().setContentView(view);
        // 取消触发的事件
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 确定触发的事件
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开设置
                JPushInterface.goToAppNotificationSettings(getContext());
                dialog.dismiss();
            }
        });
    }

    private void initFaceSdk() {
        // Sets up the face SDK with its license, applies the tracker settings, initializes Fresco
        // and the API service group, then requests an access token with the API and secret keys;
        // the token result is only logged.
        FaceSDKManager.getInstance().init(mContext, Config.licenseID, Config.licenseFileName);

        setFaceConfig();
        Fresco.initialize(mContext.getApplicationContext());
        // ApiService 初始化 人脸登陆注册
        APIService.getInstance().init(mContext);
        APIService.getInstance().setGroupId(Config.groupID);
        // 用ak，sk获取token
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                Log.i("wtf", "AccessToken->" + result.getAccessToken());
                LogDog.i("人脸识别:"+result);
            }

            @Override
            public void onError(FaceError error) {
                LogDog.e("AccessTokenError:"+error);
                error.printStackTrace();
            }
        }, mContext, Config.apiKey, Config.secretKey);
    }

    // 配置
    private void setFaceConfig() {
        // These tracker settings take effect before FaceDetectActivity starts, because initFaceSdk
        // runs before toFaceRegister in onViewClicked.
        FaceTracker tracker = FaceSDKManager.getInstance().getFaceTracker(mContext);
        // 模糊度范围 (0-1) 推荐小于0.7
        tracker.set_blur_thr(0.5f);
        // 光照范围 (0-1) 推荐大于40
        tracker.set_illum_thr(40f);
        //裁剪人脸大小
        tracker.set_cropFaceSize(100);
        //人脸yaw,pitch,row 角度，范围（-45，45），推荐-15-15
        tracker.set_eulur_angle_thr(45, 45, 45);
        //最小检测人脸（在图片人脸能够被检测到最小值）80--200，越小越耗性能，推荐120-200
        tracker.set_min_face_size(100);
        ////人脸置信度（0~1）推荐0.6
        tracker.set_notFace_thr(0.6f);
        //遮挡范围 （0~1） 推荐小于0.5
        tracker.set_occlu_thr(0.5f);
        // 是否进行质量检测
        tracker.set_isCheckQuality(true);
        // 活体检测开关
        tracker.set_isVerifyLive(true);
    }

    /**
     * Implemented by the host to react when the permission check for face registration fails.
     */
    public interface addPopClickCallBack {
        void addPopClick();
    }
}
