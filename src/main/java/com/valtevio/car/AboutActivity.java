/*
 * Shows the about screen: the installed version name, a new-version marker driven by the stored
 * "isUpData" flag, and entries that open web pages, a contact screen, an update check and account
 * deregistration. The update path runs checkUpdate, which fetches the latest version record and,
 * when its number exceeds the installed versionCode and the file permission check passes, hands
 * the package URL to downloadApp. downloadApp installs the downloaded file only if
 * isSignedLikeThisApp accepts it. Deregistration runs showDialog, then remove on confirmation,
 * then loginOut when the server answers with code "200"; loginOut clears local account data and
 * opens the login screen. The isUpData field is read or written by initView, onClick, checkUpdate
 * and onInstallApkSuccess.
 */
package com.valtevio.car;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.entity.DownloadEntity;
import com.xuexiang.xupdate.listener.OnInstallListener;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UpdateVersionBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.HProgressDialogUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener, OnInstallListener {

    private TextView tv_version;
    private ImageView iv_state;// 新版本提示图标
    /**
     * Mirrors the stored "isUpData" flag read in initView. onClick queries the server only while
     * it is true, checkUpdate clears it when the server version is not newer, and
     * onInstallApkSuccess clears both it and the stored flag.
     */
    private boolean isUpData;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();

    }

    private void initView(){
        tv_version=findViewById(R.id.tv_version);
        iv_state=findViewById(R.id.iv_state);
        findViewById(R.id.btn_v_details_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        findViewById(R.id.ll_privacy).setOnClickListener(this);
        findViewById(R.id.ll_server).setOnClickListener(this);
        findViewById(R.id.ll_check).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.ll_journal).setOnClickListener(this);
        tv_version.setText("版本号:"+getVerName(this));
        // The flag comes from shared preferences, so the marker reflects whatever value was stored
        // earlier, not a fresh server query.
        isUpData=SharedPreferencesUtil.getBoolean("isUpData",false);
        if(isUpData){
            //有新版本
            iv_state.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_check://检查新版本
                LogDog.i("检查新版本");
                // With the flag false no request is made: the toast is shown and the stored flag
                // and marker are reset, so the marker stays hidden on later visits too.
                if(isUpData){
                    //查询版本信息
                    checkUpdate();
                }else {
                    ToastUtil.showShortToast(this,"当前已是最新版本");
                    SharedPreferencesUtil.putBoolean("isUpData",false);
                    iv_state.setVisibility(View.GONE);
                }
                break;
            // The back button and the image share one branch, and both close the screen.
            case R.id.btn_v_details_back:
            case R.id.iv_image:
                finish();
                break;
            case R.id.ll_about://关于我们
                LogDog.i("联系我们");
                Intent intent = new Intent(this, ToMeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_journal:
                // This only opens the confirmation dialog; no request is sent until its OK button
                // is pressed.
                showDialog("确定要注销此用户嘛,注销之后用户数据将被清除,不可再登录!");
                //注销功能
                break;
            case R.id.ll_privacy://隐私政策
                Intent privacyIntent = new Intent(this, CommonWebActivity.class);
                // The type extra is all that separates this case from the service-agreement case
                // below, which passes 1 instead of 2.
                privacyIntent.putExtra("type",2);
                startActivity(privacyIntent);
                LogDog.i("隐私政策");
                break;
            case R.id.ll_server://服务协议
                LogDog.i("服务协议地址");
                Intent serverIntent = new Intent(this, CommonWebActivity.class);
                serverIntent.putExtra("type",1);
                startActivity(serverIntent);
                break;
        }
    }


    /**
     * [获取应用程序版本名称信息]
     *
     * @return 版本名称
     */
    public String getVerName(Context context) {
        // Starts empty, so when the package lookup throws NameNotFoundException the method returns
        // an empty string and the label shows no version.
        String verName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            verName = packageInfo.versionName;
            LogDog.e("getVerName:"+verName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogDog.e("getVerName"+e.getLocalizedMessage());
        }
        return verName;
    }

    /**
     * Sends a GET with terminal=2 and a 10-second timeout. Only onSuccess acts on the reply, and
     * onFailure just logs. The installed code is read before the request, and the callback
     * compares the server value against it.
     */
    private void checkUpdate(){
        int oldCode=getVersionCode();//老版本号
        AbRequestParams params = new AbRequestParams();
        params.put("terminal", "2");
        String url = Constants.URL_SERVER2 + "api/version/getNewVersion";
        LogDog.i(url);
        AbHttpUtil httpUtil=AbHttpUtil.getInstance(this);
        httpUtil.setTimeout(10*1000);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i("获取到的版本信息:" + statusCode);
                LogDog.i("获取到的版本信息:" + content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取到的版本信息:" + content);//获取版本信息
                UpdateVersionBean upData = new UpdateVersionBean();
                JSONObject object = null;
                try {
                    // A non-JSON body or any missing key throws here and lands in the catch below,
                    // which only logs, so a malformed reply changes nothing on screen.
                    object = new JSONObject(content).getJSONObject("data");
                    upData.setLastVersionNo(object.getInt("versionNo"));
                    upData.setLastVersionName(object.getString("versionNumber"));//最新版本名称
                    upData.setIntegrity(object.getString("integrity"));
                    upData.setReleaseCont(object.getString("content") );
                    upData.setTitle(object.getString("title"));
                    int newCode=upData.getLastVersionNo();
                    // Example: installed versionCode 12 and server versionNo 13 starts a download;
                    // 13 against 13, or 14 against 13, clears isUpData instead.
                    if(oldCode<newCode){
                        //更新
                        if(PermissionsUtis.CheckFilePermissions(AboutActivity.this, AboutActivity.this)) {
                            downloadApp(upData.getIntegrity());
                        }
                    }else {
                        // Only the field is cleared; the stored flag and the visible marker are
                        // left as they were.
                        isUpData=false;
                    }
                } catch (Exception e) {
                    LogDog.e("e:"+e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Returns 0 when the lookup throws, which makes any positive server version number count as
     * newer in checkUpdate.
     */
    private int getVersionCode() {
        PackageManager packageManager = getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * 下载app
     */
    private void downloadApp(String url) {
        // The APK is cached in the app-specific external Downloads directory, which is passed to
        // XUpdate as its cache directory.
        String downloadPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        XUpdate.newBuild(this)
                .apkCacheDir(downloadPath)
                .build().download(url, new OnFileDownloadListener() {
            @Override
            public void onStart() {
                HProgressDialogUtils.showHorizontalProgressDialog(AboutActivity.this, "下载进度", false);
            }

            @Override
            public void onProgress(float progress, long total) {
                // Fractional progress is scaled to a whole percent; for example 0.456 becomes 46.
                HProgressDialogUtils.setProgress(Math.round(progress * 100));
            }

            @Override
            public boolean onCompleted(File file) {
                HProgressDialogUtils.cancel();
                LogDog.i("apk下载完毕，文件路径：" + file.getPath());
                // The file must pass the package-name and signature check before any install
                // starts; a file that fails is deleted so it does not stay in the cache.
                if (!isSignedLikeThisApp(file)) {
                    LogDog.e("apk签名校验失败：" + file.getPath());
                    file.delete();
                    return false;
                }
                // Installation is started directly here rather than through onInstallApk, and
                // false is returned on both the accepted and the rejected path.
                _XUpdate.startInstallApk(AboutActivity.this, file);
                return false;
            }

            @Override
            public void onError(Throwable throwable) {
                // The progress dialog is closed on error as well as on completion, so it is not
                // left open once the download ends.
                HProgressDialogUtils.cancel();
                LogDog.e(throwable);
            }
        });
    }




    /**
     * Reads the archive's package name and signatures with GET_SIGNATURES. It accepts the file
     * only when the package name equals this app's and its signature array matches the installed
     * app's, element by element and in order, through Arrays.equals. A null archive, missing or
     * empty signatures, or any exception all give false.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (Exception e) {
            LogDog.e("e:" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Returns false without installing anything; downloadApp starts the install itself through
     * _XUpdate.startInstallApk.
     */
    @Override
    public boolean onInstallApk(Context context, File file, DownloadEntity downloadEntity) {
        return false;
    }

    /**
     * Hides the marker and clears both the field and the stored flag, so the marker stays hidden
     * on the next visit as well.
     */
    @Override
    public void onInstallApkSuccess() {
        //将图标消失掉
        iv_state.setVisibility(View.GONE);
        isUpData=false;
        SharedPreferencesUtil.putBoolean("isUpData",false);
    }

    //注销弹窗
    private void showDialog(String content) {
        // The dialog layout supplies tv_content, close and tv_ok. close only dismisses, while
        // tv_ok dismisses first and then starts remove.
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        TextView close = dialog.findViewById(R.id.close);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        tv_content.setText(content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogDog.i("ok");
                dialog.dismiss();
                //开始注销--向后台发送请求
               remove();
            }
        });
        dialog.show();
    }

    //开始注销
    private void remove(){
       // The loading indicator is dismissed on both success and failure. The GET sends no
       // parameters and uses a 10-second timeout.
       showLoading();
        AbHttpUtil httpUtil=AbHttpUtil.getInstance(this);
        AbRequestParams params=new AbRequestParams();
        String deleteUrl= Constants.URL_SERVER2+"api/user/deregister";
        LogDog.i(deleteUrl);
        httpUtil.setTimeout(10*1000);
        httpUtil.get(deleteUrl,params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                dismissLoading();

                try{
                    JSONObject object=new JSONObject(content);
                    String code=object.getString("code");
                    // Any other code, or a body without a "code" key, leaves the user logged in;
                    // in the exception case the catch only logs.
                    if(code.equals("200")){
                        //注销成功退出登录
                        loginOut();
                    }

                }catch (Exception e){
                    LogDog.e("e:"+e.getLocalizedMessage());
                    LogDog.e("e:"+e);
                }
            }
        });

    }

    private void loginOut() {
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams abRequestParams = new AbRequestParams();
        abRequestParams.put("user_account", Utils.readOAuth(this).account);
        String url = Constants.URL_SERVER2 + "logout";
        abHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            // Clears the push alias, this account's stored string, the current user and all open
            // activities, then removes the token and opens the login screen. The status code and
            // body are not checked before any of this.
            @Override
            public void onSuccess(int statusCode, String content) {
                // 删除JPush别名绑定
                JPushInterface.deleteAlias(AboutActivity.this, 1);
                //清除当前账号的本地数据
                SharedPreferencesUtil.removeString(Utils.readOAuth(AboutActivity.this).account);
                //注销成功,移除当前用户
                DWApplication.removeUser();
                //关闭所有Activity
                DWApplication.getActivityLifecycle().killAllActivity();
               SharedPreferencesUtil.removeString("token");
                ToastUtil.showShortToast(AboutActivity.this,"退出成功");
                Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure only a toast is shown, and no local account data is cleared.
                ToastUtil.showShortToast(AboutActivity.this,"服务器异常，退出失败");

            }
        });
    }
}
