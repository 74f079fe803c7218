/*
 * Shows one alert passed in through the "info" extra and fills five text views with its location,
 * car number, driver, time and content. If the alert is unread (isRead 1), it posts its id and the
 * stored account and company to the server to mark it read. A progress dialog opens when that
 * request starts and closes on success or failure. The back button is wired by annotation to
 * backClick, which finishes the activity.
 */
package com.valtevio.car.car_manage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.ioc.AbIocView;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.Utils;

import org.json.JSONObject;

/**
 * Desc:提醒详情
 */
public class RemindDetailsActivity extends BaseActivity {
    /**
     * AbIocView links each field to its layout id; the click attribute on btnBack names the
     * handler method.
     */
    @AbIocView(id = R.id.tv1)
    TextView tv1;
    @AbIocView(id = R.id.tv4)
    TextView tv4;
    @AbIocView(id = R.id.tv5)
    TextView tv5;
    @AbIocView(id = R.id.tv6)
    TextView tv6;
    @AbIocView(id = R.id.tv7)
    TextView tv7;
    @AbIocView(id = R.id.btn_back, click = "backClick")
    Button btnBack;
    private RemindBean mInfo;
    private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initData writes to the annotated views.
        this.setAbContentView(R.layout.activity_remind_details);
        Bundle bu = this.getIntent().getExtras();
        // The key must match the one the sending screen used; a missing or non-RemindBean value
        // leaves mInfo null and the screen empty.
        mInfo=(RemindBean)bu.getSerializable("info");
        if(mInfo!=null) {
            //更新已读状态
            initData();
            // Only unread alerts trigger a network call, so reopening a read alert makes no
            // request.
            if(mInfo.getIsRead()==1){
                setRead();
            }
        }
    }

    private void setRead() {
        AbHttpUtil client = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("id", String.valueOf(mInfo.getId()));
        params.put("isNull", "2");
        // Account and company come from the stored login data.
        UserBean userBean= Utils.readOAuth(this);
        params.put("user_account", userBean.account);
        params.put("companyid", userBean.companyId);
        client.post(Constants.URL_SERVER2+"AndroidFaceController/updateAlarmrecords",params,  new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Closes the dialog that onStart opened.
                cancelProgressDialog();
                try {
                    JSONObject jsb= new JSONObject(content);
                } catch (Exception e) {
                }
            }

            @Override
            public void onStart() {
                showProgressDialog(RemindDetailsActivity.this, "正在执行", false);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                cancelProgressDialog();
            }

            @Override
            public void onFinish() {

            }

        });
    }

    private void initData() {
        // The location is shown as area, department and point joined by ">".
        tv1.setText(mInfo.getAreaName()+">"+mInfo.getDepartment()+">"+mInfo.getPoint());
        // Concatenating with "" turns any value into a string; a null field shows as "null".
        tv4.setText(""+mInfo.getCarNum());
        tv5.setText(""+mInfo.getDriver());
        tv6.setText(""+mInfo.getRemindTime());
        tv7.setText(""+mInfo.getRemindContent());
    }

    public void backClick(View view){
        this.finish();
    }
    /**
     * Reuses an existing dialog and creates one only when none is held; the cancelable flag covers
     * both the back key and touches outside.
     */
    public void showProgressDialog(Context mContext, String message, boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }
    public void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes the next show build a new dialog.
            mProgressDialog = null;
        }
    }
}
