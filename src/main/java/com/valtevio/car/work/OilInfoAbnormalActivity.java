/*
 * Shows one locally saved refuelling record that arrives in the launching intent under "info", and
 * lets the user view its photo, delete it from the local database, or post it to the server. init
 * copies the record's fields into the text views and loads the photo with Picasso, either from a
 * content: URI or from a file path. Submitting builds form parameters from the logged-in user,
 * read by Utils.readOAuth, and from the record, including the photo encoded by
 * MediaUtil.FileToString. On a success code or a duplicate-record message, the local row keyed by
 * the record's timestamp is deleted and the screen closes. oilInfo is set once in init and read by
 * every later action.
 */
package com.valtevio.car.work;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.squareup.picasso.Picasso;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dao.OilDao;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.MediaUtil;
import com.valtevio.car.util.Utils;

import java.io.File;

import org.json.JSONObject;

public class OilInfoAbnormalActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_mileage;
    private TextView tv_account;
    private TextView tv_oil_carNumber;
    private TextView tv_oil_type;
    private TextView tv_oil_unit_price;
    private TextView tv_oil_price;
    private TextView tv_add;
    private TextView tv_latitude;
    private TextView tv_longitude;
    private TextView tv_note;
    private TextView tv_oil_addr;
    private TextView tv_state;
    private Button btn_delete;
    private Button btn_submit;
    private Button btn_back;
    private ImageView img_oil;
    /**
     * Holds the record being shown. The photo preview, delete and submit paths all read it, so it
     * must be non-null once init has run.
     */
    private OilInfo oilInfo;
    /**
     * showProgressDialog creates this lazily and cancelProgressDialog resets it to null, so each
     * submit after a dismissal gets a fresh dialog.
     */
    private ProgressDialog mProgressDialog;
    private TextView tv_oil_type2;
    private TextView tv_pay_type;
    private TextView tv_oil_licensePlateNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_oil_info);
        // findView must run before init, because init writes into the views that findView looks
        // up.
        findView();
        init();
    }


    private void findView() {
        tv_state = findViewById(R.id.tv_state);
        tv_mileage = findViewById(R.id.tv_mileage);
        tv_account = findViewById(R.id.tv_account);
        tv_oil_carNumber = findViewById(R.id.tv_oil_carNumber);
        tv_oil_type2 = findViewById(R.id.tv_oil_type2);
        tv_oil_type = findViewById(R.id.tv_oil_type);
        tv_oil_unit_price = findViewById(R.id.tv_oil_unit_price);
        tv_oil_price = findViewById(R.id.tv_oil_price);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        tv_longitude = findViewById(R.id.tv_longitude);
        tv_latitude = findViewById(R.id.tv_latitude);
        tv_oil_addr = findViewById(R.id.tv_oil_addr);
        tv_note = findViewById(R.id.tv_note);
        img_oil = findViewById(R.id.img_oil);
        tv_oil_licensePlateNumber = findViewById(R.id.tv_oil_licensePlateNumber);
        btn_delete = findViewById(R.id.btn_delete);
        btn_submit = findViewById(R.id.btn_submit);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        img_oil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = "file://" + imgFile();
                // An empty photo path means there is nothing to preview, so a toast is shown
                // instead of opening the viewer.
                if (TextUtils.isEmpty(oilInfo.getImgPath())) {
                    AbToastUtil.showToast(getApplicationContext(), "无法预览");
                } else {
                    Intent intent = new Intent(OilInfoAbnormalActivity.this, ImageLookActivity.class);
                    intent.putExtra("load", true);
                    intent.putExtra("path", path);
                    startActivity(intent);
                }

            }
        });
    }

    private void init() {
        if (getIntent() != null) {
            oilInfo = new OilInfo();
            // The intent must carry extras, and the record is read from the Serializable stored
            // under "info"; getExtras() is called without a null check.
            oilInfo = (OilInfo) getIntent().getExtras().getSerializable("info");
            UserBean userBean = Utils.readOAuth(this);
            // The account shown is the logged-in user's name, not a field of the record; appending
            // "" turns a null name into the text "null".
            String name = userBean.name;
            tv_account.setText(name + "");
            tv_oil_carNumber.setText(oilInfo.getCarCode());
            // Appending "" passes each value's string form to setText.
            tv_oil_type2.setText(oilInfo.getOilType() + "");
            tv_oil_type.setText(oilInfo.getOilNum() + "");
            tv_oil_price.setText(oilInfo.getOilPrice());
            tv_pay_type.setText(oilInfo.getPayType() + "");
            tv_oil_unit_price.setText(oilInfo.getOilUnitPrice());
            tv_latitude.setText(oilInfo.getLatitude());
            tv_longitude.setText(oilInfo.getLongitude());
            tv_note.setText(oilInfo.getRemark());
            tv_oil_addr.setText(oilInfo.getAddr());
            String imgPath = oilInfo.getImgPath();
            // getImgPath must not be null here, since contains is called on it. Picasso gets a Uri
            // for a content: URI and a File for a plain path.
            if (imgPath.contains("content:")) {
                Picasso.get().load(Uri.parse(imgPath)).into(img_oil);
            } else {
                Picasso.get().load(new File(imgPath)).into(img_oil);
            }
        }
    }

    /**
     * The file of the record's photo. A content: URI, which init shows through Uri, is looked up in
     * the media store; one it cannot resolve is used as it is.
     */
    private String imgFile() {
        String imgPath = oilInfo.getImgPath();
        String file = imgPath.contains("content:") ? Utils.getPath(this, Uri.parse(imgPath)) : null;
        return file == null ? imgPath : file;
    }

    /**
     * Deletes the local row whose timestamp column matches this record's, opening the database for
     * writing first and closing it afterwards, then closes the screen without contacting the
     * server.
     */
    private void deleteData() {
        String timeStamp = oilInfo.getTimeStamp();
        OilDao dao = new OilDao(this);
        dao.startWritableDatabase(false);
        dao.delete("timestamp=?", new String[]{timeStamp});
        dao.closeDatabase();
        finish();
    }

    private void submitData() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // The request timeout given to AbHttpUtil is 10000 ms.
        mAbHttpUtil.setTimeout(10000);
        UserBean userBean = Utils.readOAuth(this);
        AbRequestParams params = new AbRequestParams();
        params.put("useraccount", userBean.account);
        params.put("companyid", userBean.companyId);
        params.put("staffname", userBean.name);
        // deptId is prefixed with "" so that it is sent as text.
        params.put("deptid", "" + userBean.deptId);
        params.put("carcode", oilInfo.getCarCode());
        params.put("oiltype", oilInfo.getOilType());
        params.put("oilno", oilInfo.getOilNum());
        params.put("oilsum", oilInfo.getOilPrice());
        params.put("oilunitprice", oilInfo.getOilUnitPrice());
        params.put("paytype", oilInfo.getPayType());
        // The photo content is sent as the string MediaUtil.FileToString builds from the resolved
        // file, and its bare name goes under "filename"; both use imgFile, so a content: URI is
        // sent as its backing file.
        params.put("photopath", MediaUtil.FileToString(imgFile()));
        params.put("oilAddr", oilInfo.getAddr());
        params.put("oilLongitude", oilInfo.getLongitude());
        params.put("oilLatitude", oilInfo.getLatitude());
        params.put("filename", new File(imgFile()).getName());
        // This timestamp is the same value that keys the local row removed after a successful
        // submit.
        params.put("createDateTamp", oilInfo.getTimeStamp());
        params.put("note", oilInfo.getRemark());
        // orgid and orgname read the stored login again rather than reusing userBean.
        params.put("orgid", Utils.readOAuth(this).deptId);
        params.put("orgname", Utils.readOAuth(this).deptName);
        mAbHttpUtil.post(Constants.URL_SERVER2 + "api/Refueling/driving", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // 显示进度框
                showProgressDialog(OilInfoAbnormalActivity.this, "正在提交数据...", false);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // 移除进度框
                cancelProgressDialog();
                AbToastUtil.showToast(OilInfoAbnormalActivity.this, "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // 移除进度框
                cancelProgressDialog();
                // An empty body and a body containing the time-out marker each stop here with a
                // toast, before any JSON parsing.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShortToast(OilInfoAbnormalActivity.this, "服务器返回数据异常！");
                    return;
                }
                if (content.contains("net_error_time_out")) {
                    ToastUtil.showShortToast(OilInfoAbnormalActivity.this, "连接服务器超时！");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(content);
                    // A TKMSG key takes precedence: its text goes to showSaveDialog, and code and
                    // message are not read.
                    if (obj.has("TKMSG")) {
                        showSaveDialog(obj.getString("TKMSG"));
                    } else {
                        // getInt and getString throw if code or message is missing, and that
                        // exception reaches the catch below.
                        int code = obj.getInt("code");
                        String message = obj.getString("message");
                        // 100000 is the only code treated as success, so the local copy is removed
                        // only after the server has accepted the record.
                        if (code == 100000) {
                            AbToastUtil.showToast(OilInfoAbnormalActivity.this.getApplicationContext(), "数据提交成功!");
                            clearData();
                            finish();
                        } else {
                            // A rejection whose message equals this exact already-exists text is
                            // handled as a success, so a resubmitted record is still cleared
                            // locally. Any other message is shown and the record stays.
                            if (!TextUtils.isEmpty(message) && message.equals("该数据记录已存在，请确认！")) {
                                AbToastUtil.showToast(OilInfoAbnormalActivity.this, "数据提交成功!");
                                clearData();
                                finish();
                                return;
                            }
                            ToastUtil.showShortToast(OilInfoAbnormalActivity.this, message);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are logged and reported; the progress dialog was already
                    // dismissed above.
                    Log.d("ee", "" + e.getMessage());
                    ToastUtil.showShortToast(OilInfoAbnormalActivity.this, "服务器返回数据异常！");
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Runs the same timestamp-keyed delete as deleteData, but only after a successful submit, and
     * then finishes the activity.
     */
    private void clearData() {
        String timeStamp = oilInfo.getTimeStamp();
        OilDao dao = new OilDao(this);
        dao.startWritableDatabase(false);
        dao.delete("timestamp=?", new String[]{timeStamp});
        dao.closeDatabase();
        finish();
    }

    public void showProgressDialog(Context context, String message, boolean cancelable) {
        // An existing dialog is reused, otherwise a new one is made; cancelable governs both the
        // back key and touches outside the dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Resetting the field to null lets the next showProgressDialog build a new dialog, and
            // makes a second cancel call do nothing.
            mProgressDialog = null;
        }
    }

    /**
     * Shows msg under a title with a single button that dismisses the dialog and closes the
     * activity.
     */
    private void backDialog(String msg) {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(msg)
                .setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons registered in findView are handled; the photo has its own
        // listener, and any other id falls through with no action.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_delete:
                deleteData();
                break;
            case R.id.btn_submit:
                submitData();
                break;
        }
    }
}
