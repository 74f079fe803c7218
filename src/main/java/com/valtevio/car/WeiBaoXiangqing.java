/*
 * Shows one maintenance application loaded by its id. It lets an approver pass or reject it, lets
 * the applicant photograph a cost voucher and submit the actual cost, and lets the user revoke it.
 * onCreate binds the views and starts getdata, which reads the intent extras. getdata1 then stores
 * the record in the shared applyMaintenance field, and showData decides from its status and the
 * current user's name which inputs and buttons appear. A returned photo is compressed when large
 * and stamped with the time, address and coordinates that the location listener keeps in fields.
 * It is then shown through mHandler and uploaded by putImage, whose reply reaches sumbit through
 * mHandler as a FileBean. Most click handlers read applyMaintenance, so they depend on the detail
 * request having succeeded first.
 */
package com.valtevio.car;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.valtevio.car.adapter.AddPaiDanAdapter;
import com.valtevio.car.adapter.AddPaiDanAddressAdapter;
import com.valtevio.car.adapter.NewShenPiAdapter;
import com.valtevio.car.adapter.WeibaoXianQinAdapter;
import com.valtevio.car.adapter.YongCheShenPiAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarManageReport;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.FileBean;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.paidanbean.WKFlowApprove;
import com.valtevio.car.paidanbean.WeibaoApproval;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.paidanbean.YongCheApproval;
import com.valtevio.car.paidanbean.YongCheBean;
import com.valtevio.car.reported.CarReportedList;
import com.valtevio.car.reported.MaintainDetailActivity;
import com.valtevio.car.reported.ServiceDetailActivity;
import com.valtevio.car.util.Config;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MediaUtil;
import com.valtevio.car.util.MyTimePicker;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.Utils;
import com.valtevio.car.util.YongCheSingleSelectDialog;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//维保申报详情
public class WeiBaoXiangqing extends BaseActivity implements View.OnClickListener {

    /**
     * Submit button for the actual cost; its click runs putImage, and handler message 2 switches
     * its background once a photo is ready.
     */
    private Button btn_inform;// 提交
    /**
     * Shows the voucher photo: a local file or content uri via Picasso after capture, or a remote
     * url via Glide in showData; clicking it opens ImageLookActivity.
     */
    private ImageView tv_photo;
    private ImageView iv_more;
    /**
     * Approval flow grid; showData fills it with NewShenPiAdapter, and getApprover later replaces
     * that adapter and resizes the grid when the record uses the new flow.
     */
    private MyGridView myGridView;// 审批流程
    private UserBean bean;
    /**
     * Application id from the "tripID" extra, 0 when absent; sent as applyId when loading details
     * and when revoking.
     */
    private int tripID;// id
    private Button btn_yes;// 通过
    private Button btn_no;// 驳回
    private TextView tv_shiyou;
    private TextView textView_lichen;
    private TextView tv_photo_title;


    private LinearLayout ll_lichen;

    /**
     * Initial year, zero-based month and day handed to the date dialog in selectedTime;
     * overwritten on each call.
     */
    int year;
    int MONTH;
    int day;
    Calendar mCalendar;
    /**
     * Location time, coordinates and address set by the listener in initLocService and written
     * onto captured photos; while bdTime is null the current time is used instead.
     */
    private String bdTime;
    double latitude;
    double longitude;
    String address;

    private TextView tv_type;
    private TextView tv_per;
    private EditText tv_per_address;
    private TextView tv_end_time;
    private TextView tv_start_address;
    private TextView tv_end_address;
    private TextView tv_remark;
    private TextView tv_ok1;
    private TextView tv_ok2;
    private TextView tv_ok3;
    private ListView lv2;
    private ListView lv3;
    private TextView tv_depart_date;
    private TextView tv_over_date;
    private TextView tv_depart_time;
    private TextView tv_over_time;
    private TextView tv_car_type;
    private TextView tv_zhiding_car;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private EditText tv_yijian;
    private LinearLayout ll_actual;
    private EditText tv_actual;
    private TextView edit_actual;

    private List<DriverDispatch> list = new ArrayList<DriverDispatch>();
    private YongCheSingleSelectDialog singleSelectDialog;
    private TextView tv_hint_phone;
    private TextView tv_state;
    private TextView tv_yuan;
    private TextView tv_feiyong_dian;
    private TextView tv_photo_dian;
    private GridView gridView_photo;
    private Button btn_start_phote;
    /**
     * Apply number from the intent; getApprover sends it to fetch flow node details when the
     * record has newFlowFlag set.
     */
    private String applyNum;
    private VehicleDispatch bean1;
    private AddPaiDanAdapter addPaiDanAdapter;
    private boolean ocrCheck;
    /**
     * Added to tv_shiyou only while that field has focus and removed when it loses focus.
     */
    private MyTextWatcher2 mMyTextWatcher2 = new MyTextWatcher2();
    /**
     * Local file path, content uri string or remote voucher url of the current photo; putImage
     * refuses to submit while it is null or empty.
     */
    private String path = "";
    /**
     * Created on the main thread, so messages posted from the photo thread, the compressor
     * callback or the upload callback run their UI work there: what 1 dismisses the loading
     * dialog, 2 shows the photo, 4 starts sumbit with the FileBean in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dismissLoading();
                    break;

                case 2:
                    tv_photo.setVisibility(View.VISIBLE);
                    // A content uri string has to be parsed as a Uri; anything else is loaded as a
                    // file path.
                    if (path.contains("content:")) {
                        Picasso.get().load(Uri.parse(path)).into(tv_photo);
                    } else {
                        Picasso.get().load(new File(path)).into(tv_photo);
                    }
                    btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
                    break;
                case 4:
                    FileBean obsBean = (FileBean) msg.obj;
                    sumbit(obsBean);
                    break;
            }
        }
    };
    /**
     * Request codes for which onActivityResult expects a photo path in the "path" extra.
     */
    private int TAKE_PIC_REQUEST_CODE = 1;
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;
    /**
     * Record loaded by getdata1; it stays null until that request succeeds, while showData,
     * sendInform, sumbit and several click cases read it.
     */
    private ApplyMaintenance applyMaintenance;
    private Button btn_revocation;
    /**
     * Set after a successful revoke so that leaving through back reports result 1002 to the
     * caller.
     */
    private boolean isRevocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.weibao_xiangqing);
        // The stored login supplies the account sent by sendInform and the nickname checks in
        // showData.
        bean = Utils.readOAuth(this);
        // Views must be bound before getdata, because its response writes into them.
        findview();
        getdata();

    }

    private void getdata() {

        Intent intent = getIntent();
        if (intent != null) {
            applyNum = intent.getStringExtra("applyNum");
            LogDog.e("applyNum=" + applyNum);
            // Falls back to 0 when the extra is missing, and that id is still requested.
            tripID = intent.getIntExtra("tripID", 0);
            approverBool = intent.getBooleanExtra("approverBool", false);
            LogDog.i("tripID=" + tripID);
            LogDog.i("approverBool=" + approverBool);


            getdata1(tripID);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void findview() {
        ll_lichen = (LinearLayout) findViewById(R.id.ll_lichen);
        textView_lichen = (TextView) findViewById(R.id.edit_lichen);

        findViewById(R.id.btn_back).setOnClickListener(this::onClick);
        findViewById(R.id.iv_image).setOnClickListener(this::onClick);
        myGridView = (MyGridView) findViewById(R.id.mygridView);

        btn_revocation = (Button) findViewById(R.id.btn_revocation);
        btn_revocation.setOnClickListener(this::onClick);

        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);

        ll_actual = (LinearLayout) findViewById(R.id.ll_actual);
        tv_actual = (EditText) findViewById(R.id.tv_actual);
        edit_actual = (TextView) findViewById(R.id.edit_actual);

        tv_hint_phone = (TextView) findViewById(R.id.tv_hint_phone);
        tv_yuan = (TextView) findViewById(R.id.tv_yuan);

        tv_feiyong_dian = (TextView) findViewById(R.id.tv_feiyong_dian);
        tv_photo_dian = (TextView) findViewById(R.id.tv_photo_dian);
        tv_photo = (ImageView) findViewById(R.id.tv_photo);

        tv_state = (TextView) findViewById(R.id.tv_state);
        btn_start_phote = (Button) findViewById(R.id.btn_start_phote);
        btn_inform = (Button) findViewById(R.id.btn_inform);

        lv2 = (ListView) findViewById(R.id.lv2);
        lv3 = (ListView) findViewById(R.id.lv3);
        gridView_photo = (GridView) findViewById(R.id.gridView_photo);
        tv_photo_title = (TextView) findViewById(R.id.tv_photo_title);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_per = (TextView) findViewById(R.id.tv_per);
        tv_per_address = (EditText) findViewById(R.id.tv_per_address);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_start_address = (TextView) findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_depart_time = (TextView) findViewById(R.id.tv_depart_time);
        tv_depart_date = (TextView) findViewById(R.id.tv_depart_date);
        tv_over_date = (TextView) findViewById(R.id.tv_over_date);
        tv_over_time = (TextView) findViewById(R.id.tv_over_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);


        tv_ok1 = (TextView) findViewById(R.id.tv_ok1);
        tv_ok2 = (TextView) findViewById(R.id.tv_ok2);
        tv_ok3 = (TextView) findViewById(R.id.tv_ok3);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_shiyou = (TextView) findViewById(R.id.tv_shiyou);
        tv_zhiding_car = (TextView) findViewById(R.id.tv_zhiding_car);

        tv_yijian = (EditText) findViewById(R.id.tv_yijian);
        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_no = (Button) findViewById(R.id.btn_no);


        // Limits the actual-cost input to six integer digits and two decimals.
        setPricePoint(tv_actual, 6, 2);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        edit_actual.setOnClickListener(this::onClick);
        btn_inform.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_ok1.setOnClickListener(this);
        tv_ok2.setOnClickListener(this);
        tv_ok3.setOnClickListener(this);
        tv_over_date.setOnClickListener(this);
        tv_depart_time.setOnClickListener(this);
        tv_over_time.setOnClickListener(this);
        btn_no.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
        btn_start_phote.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_per.setOnClickListener(this);

        // One adapter over addressList backs both lists, so clearing addressList from tv_ok1,
        // tv_ok2 or tv_ok3 empties both.
        addPaiDanAddressAdapter = new AddPaiDanAddressAdapter(addressList, WeiBaoXiangqing.this);
        lv2.setAdapter(addPaiDanAddressAdapter);
        lv3.setAdapter(addPaiDanAddressAdapter);
        // Leaving the estimated-cost field detaches the watcher and runs initshenpi for the
        // entered amount; an empty field only produces a toast there.
        tv_shiyou.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    tv_shiyou.addTextChangedListener(mMyTextWatcher2);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    tv_shiyou.removeTextChangedListener(mMyTextWatcher2);
                    initshenpi();
                }
            }

        });

    }

    /**
     * Read from the intent and only logged.
     */
    private boolean approverBool;



    /**
     * Sends the approver's decision for the loaded record. A rejection needs a non-empty comment,
     * while approval may be sent without one. Code "100000" toasts success and finishes with
     * result 1002, any other code toasts a failure, and a transport failure only dismisses the
     * loading dialog.
     */
    private void sendInform(boolean isPass) {

        String approvalComments = tv_yijian.getText().toString().trim();
        if (!isPass) {
            if (approvalComments.isEmpty()) {
                ToastUtil.showShortToast(this, "请填写完审批意见后再提交");
                return;
            }
        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(WeiBaoXiangqing.this);
        AbRequestParams params = new AbRequestParams();
        // The account is sent under both key spellings.
        params.put("useraccount", bean.account);
        params.put("user_account", bean.account);
        params.put("id", applyMaintenance.getId());
        params.put("approvalComments", approvalComments);

        if (isPass) {//审批通过
            params.put("result", "true");
        } else {//审批不通过
            params.put("result", "false");
        }
        // Logs each request parameter as name=value before sending.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        String URL_submlit = Constants.URL_SERVER2 + "api/system/maintain/delApprove";

        LogDog.i(URL_submlit);

        // Ten-second timeout.
        mAbHttpUtil.setTimeout(1000 * 10);
        mAbHttpUtil.post(URL_submlit, params, new AbStringHttpResponseListener() {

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
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {


                    // A missing code or an unparsable body lands in the catch and is only logged,
                    // leaving the screen open.
                    JSONObject json = new JSONObject(content);
                    String string = json.getString("code");
                    if (string.equals("100000")) {

                        ToastUtil.showLongToast(WeiBaoXiangqing.this, "提交成功");
                        setResult(1002);
                        finish();
                    } else {
                        ToastUtil.showLongToast(WeiBaoXiangqing.this, "提交失败");
                    }


                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }
        });
    }

    /**
     * First step of submitting the actual cost: checks that a cost and a photo exist, then uploads
     * the photo with businessKey maintainCredential. The loading dialog shown here stays up until
     * sumbit finishes, or until the upload fails or its reply cannot be parsed.
     */
    private void putImage() {
        if (tv_actual.getText().toString().trim().isEmpty()) {
            ToastUtil.showShortToast(this, "请填写完实际费用后再提交");
            return;
        }
        if (path == null || path.equals("")) {
            AbToastUtil.showToast(this, "请拍照后再提交");
            return;
        }
        showLoading();
        AbHttpUtil mAbHttpUtil2 = AbHttpUtil.getInstance(WeiBaoXiangqing.this);
        mAbHttpUtil2.setTimeout(1000 * 10);
        AbRequestParams params2 = new AbRequestParams();
        params2.put("deviceFlag", 2);
        params2.put("businessKey", "maintainCredential");
        params2.put("file", new File(path));

        String URL_submlit2 = Constants.URL_SERVER2
                + "common/oss/upload";
        mAbHttpUtil2.postFile(URL_submlit2, params2,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        LogDog.e(content);
                        LogDog.e(error);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("提交:" + content);
                        // A reply that is not JSON or lacks url or fileId ends the submission
                        // here with a toast, so the helpers below never see a null url.
                        String url = null;
                        String fileId = null;
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            url = jsonObject.getString("url");
                            fileId = jsonObject.getString("fileId");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoading();
                            ToastUtil.showShortToast(WeiBaoXiangqing.this, "图片上传失败");
                            return;
                        }

                        LogDog.i(url);
                        LogDog.i(fileId);
                        FileBean bean = new FileBean();
                        // fileHost joins the bucket taken from the url with Config's endpoint;
                        // filePath is the part after the first "com/", and ossFilePath the whole
                        // leading url.
                        String bucketName = getBucketName(url);
                        String namePattenr = getNamePattenr(url);
                        String urlPattenr = getUrl(url);
                        bean.setFileHost("http://" + bucketName + "." + Config.getEndPoint());
                        bean.setFilePath(namePattenr);
                        bean.setOssFilePath(urlPattenr);

                        LogDog.i(bucketName);
                        LogDog.i(namePattenr);
                        LogDog.i(urlPattenr);
                        // Posted to mHandler as message 4 instead of calling sumbit directly, so
                        // the next request starts on the main thread.
                        Message msg = Message.obtain();
                        msg.obj = bean;
                        msg.what = 4;
                        mHandler.sendMessage(msg);

                    }

                });
    }

    /**
     * 桶名
     */
    public static String getBucketName(String url) {
        Pattern pattern;
        Matcher matcher;
        //截取oss上传成功返回url，获取"https://"与".oss-cn"之间的字符串（桶名）
        String bucketName = "(?<=https://).+(?=.oss-cn)";
        pattern = Pattern.compile(bucketName);
        matcher = pattern.matcher(url);
        String bucket = null;
        // Keeps the last match found.
        while (matcher.find()) {
            bucket = matcher.group();
        }
        return bucket;
    }

    /**
     * 获取.com后面的字段
     */
    public static String getNamePattenr(String url) {
        Pattern pattern;
        Matcher matcher;

        // Matches everything after the first occurrence of any character followed by "com/", up to
        // the end of the line; for a url whose host ends in com followed by /file/x.jpg the result
        // is file/x.jpg, and null when there is no such text.
        String bucketName = "(?<=.com/).+";
        pattern = Pattern.compile(bucketName);
        matcher = pattern.matcher(url);
        String bucket = null;
        while (matcher.find()) {
            bucket = matcher.group();
        }
        return bucket;
    }

    /**
     * 截取下载链接
     */
    public static String getUrl(String url) {
        Pattern pattern;
        Matcher matcher;
        //截取下载链接
        String bucketName = "^((https|http)?:\\/\\/)[^\\s]+";
        pattern = Pattern.compile(bucketName);
        matcher = pattern.matcher(url);
        String bucket = null;
        while (matcher.find()) {
            bucket = matcher.group();
        }
        return bucket;
    }

    public static void main(String[] args) {

        String bucketName = "(?<=https://).+(?=.oss-cn)";
        String namePattenr = "(?<=.com/).+";
        String url_pattenr = "^((https|http)?:\\/\\/)[^\\s]+";
        Pattern compile = Pattern.compile(bucketName);
        Pattern compile1 = Pattern.compile(namePattenr);
        Pattern compile2 = Pattern.compile(url_pattenr);
        Matcher matcher = compile.matcher("https://sample-bucket.oss-cn-shenzhen.aliyuncs.com/file/2022/02/21/system/maintainCredential/65/d106b04b-5a42-40bd-ad0e-d200720a3418-2.jpeg");
        Matcher matcher1 = compile1.matcher("https://sample-bucket.oss-cn-shenzhen.aliyuncs.com/file/2022/02/21/system/maintainCredential/65/d106b04b-5a42-40bd-ad0e-d200720a3418-2.jpeg");
        Matcher matcher2 = compile2.matcher("https://sample-bucket.oss-cn-shenzhen.aliyuncs.com/file/2022/02/21/system/maintainCredential/65/d106b04b-5a42-40bd-ad0e-d200720a3418-2.jpeg");
        String s = matcher.toString();

        System.out.print(s);

    }

    /**
     * Second step: sends the loaded application's id, the uploaded file's host and path, its last
     * path segment as fileName and the typed actual cost as a GET to uploadFile. Success here is
     * code "200", not the "100000" that sendInform expects, and finishes with result 1002.
     */
    private void sumbit(FileBean obsBean) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(WeiBaoXiangqing.this);
        AbRequestParams params = new AbRequestParams();
        // Holds the typed actual cost, sent as practicalCost.
        String dashboardMileage = tv_actual.getText().toString().trim();
        LogDog.i("tripID=" + tripID);
        params.put("applyId", applyMaintenance.getId());//申请id
        params.put("fileHost", obsBean.getFileHost());
        params.put("filePath", obsBean.getFilePath());//文件地址
        // fileName is the last "/" segment, e.g. a/b/c.jpg gives c.jpg; a path without a slash is
        // used whole.
        String[] split = obsBean.getFilePath().split("/");
        params.put("fileName", split[split.length-1]);
        params.put("practicalCost", dashboardMileage);//实际费用

        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        String URL_submlit = Constants.URL_SERVER2 + "api/system/maintain/uploadFile";

        LogDog.i(URL_submlit);
        mAbHttpUtil.setTimeout(1000 * 10);
        mAbHttpUtil.get(URL_submlit, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {

                    JSONObject jsonObject = new JSONObject(content);
                    String string = jsonObject.getString("code");
                    if (string.equals("200")) {
                        ToastUtil.showLongToast(WeiBaoXiangqing.this, "提交成功");
                        setResult(1002);
                        finish();
                    } else {
                        ToastUtil.showLongToast(WeiBaoXiangqing.this, "提交失败");
                    }


                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }
        });
    }

    /**
     * Flow nodes rebuilt on each successful getApprover reply; only nodes that carry a userList
     * are kept.
     */
    private List<WkFlowApply> wkFlowApplyList;

    /**
     * Fills the form from the loaded record and sets visibility by status and by whether the
     * current user is the applicant. Later blocks overwrite earlier ones: the status 3 block, the
     * status chain, the non-applicant status 1 block and finally the carManageReport block all
     * touch edit_actual and the photo views, so their order decides what shows.
     */
    private void showData(ApplyMaintenance applyMaintenance) {
        List<WeibaoApproval> historyList = applyMaintenance.getApprovalHistoryList();


        List<YongCheApproval> approvalList = applyMaintenance.getApprovalList();
        String dashboardMileage = applyMaintenance.getDashboardMileage();
        // The mileage row is shown only when the record carries a value.
        if (!TextUtils.isEmpty(dashboardMileage)) {
            //有里程
            ll_lichen.setVisibility(View.VISIBLE);
            textView_lichen.setText(dashboardMileage);
        }
        final List<String> images = applyMaintenance.getImages();
        // Assumes images is non-null; the title shows the count over four, e.g. two images give
        // "2/4".
        if (images.size() != 0) {
            tv_photo_title.setText(images.size() + "/" + 4);
            WeibaoXianQinAdapter adapter = new WeibaoXianQinAdapter(WeiBaoXiangqing.this, images);
            gridView_photo.setAdapter(adapter);
            gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each tapped image url is opened with load set, so the viewer fetches it
                    // remotely.
                    String voucherUrl = images.get(position);

                    //传图片地址或file
                    Intent intent = new Intent(WeiBaoXiangqing.this, ImageLookActivity.class);
                    intent.putExtra("path", voucherUrl);
                    intent.putExtra("load", true);
                    startActivity(intent);
                }
            });
        }
        String voucherUrl = applyMaintenance.getVoucherUrl();
        LogDog.i(voucherUrl);
        // Required-field markers appear while no voucher url is stored.
        if (voucherUrl == null || voucherUrl.isEmpty()) {
            tv_feiyong_dian.setVisibility(View.VISIBLE);
            tv_photo_dian.setVisibility(View.VISIBLE);
        }

        boolean newFlowFlag = applyMaintenance.isNewFlowFlag();
        LogDog.e("新的流程:" + newFlowFlag);
        // Only records on the new flow fetch node details; the adapter getApprover sets when its
        // reply arrives replaces the one set just below.
        if (newFlowFlag) {
            getApprover(applyNum);
        }
        if (approvalList != null) {
            NewShenPiAdapter adapter = new NewShenPiAdapter(approvalList, WeiBaoXiangqing.this, historyList);
            myGridView.setAdapter(adapter);
        }
        UserBean vuserBean = Utils.readOAuth(WeiBaoXiangqing.this);
        int status = applyMaintenance.getStatus();
        // Approved record: the stored voucher and actual cost are shown read-only and the capture
        // button is hidden.
        if (status == 3) {
            ll_actual.setVisibility(View.VISIBLE);
            btn_start_phote.setVisibility(View.GONE);

            path = applyMaintenance.getVoucherUrl();
            Glide.with(WeiBaoXiangqing.this).load(path).into(tv_photo);

            edit_actual.setVisibility(View.VISIBLE);
            edit_actual.setText(applyMaintenance.getActualCosts() + "");
            tv_actual.setVisibility(View.GONE);
            edit_actual.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
        }
        // Status codes 0 to 5 map to in approval, awaiting actual cost, rejected, approved,
        // revoked and voided; any other value leaves tv_state as laid out.
        if (status == 0) {
            tv_state.setText("审批中");
            tv_state.setTextColor(getResources().getColor(R.color.cFF266EFF));
        } else if (status == 1) {
            tv_state.setText("待上传实际费用");
            tv_state.setTextColor(getResources().getColor(R.color.cgreen));//判断是不是自己

            // Compares the record's nickName with the logged-in user's nickname; on a match the
            // actual-cost row is shown and btn_inform is hidden.
            if (applyMaintenance.getNickName().equals(vuserBean.nickName)) {
                ll_actual.setVisibility(View.VISIBLE);
                btn_inform.setVisibility(View.GONE);

            }

        } else if (status == 2) {
            tv_state.setText("不通过");
            tv_state.setTextColor(getResources().getColor(R.color.red));
            ll_actual.setVisibility(View.GONE);
        } else if (status == 3) {
            tv_state.setText("审核通过");
            tv_state.setTextColor(getResources().getColor(R.color.c4fdc73));
        } else if (status == 4) {
            tv_state.setText("已撤销");
            tv_state.setTextColor(getResources().getColor(R.color.c771AAD));
            ll_actual.setVisibility(View.GONE);
        } else if (status == 5) {
            tv_state.setText("已作废");
            tv_state.setTextColor(getResources().getColor(R.color.c793000));
            ll_actual.setVisibility(View.GONE);
        }


        LogDog.i("vehicleDispatch.getNickName()=" + applyMaintenance.getNickName());
        LogDog.i("vuserBean=" + vuserBean.nickName);

        // The views keep trip-form ids but carry maintenance fields: tv_shiyou the cost estimate,
        // tv_end_time the maintenance type, tv_start_address the reason and tv_end_address the
        // vehicle brand.
        ll4.setVisibility(View.GONE);
        tv_shiyou.setText(applyMaintenance.getCostEstimates() + "");
        tv_type.setText(applyMaintenance.getApplicantOrgName());
        tv_car_type.setText(applyMaintenance.getVehicletype());
        tv_per.setText(applyMaintenance.getApplicantName());
        tv_zhiding_car.setText(applyMaintenance.getVehiclecard());
        tv_end_time.setText(applyMaintenance.getType());
        tv_start_address.setText(applyMaintenance.getReason());
        tv_end_address.setText(applyMaintenance.getVehiclebrand());
        tv_depart_date.setText(applyMaintenance.getStartDate());

        // Each remark becomes "nickName:remark" with newlines only between entries, e.g. two
        // remarks give "A:x\nB:y"; with none, the record's single remark is shown. Assumes
        // remarkLists is non-null.
        List<YongCheBean> remarkLists = applyMaintenance.getRemarkLists();
        int listSize = remarkLists.size();
        if (listSize > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            //表示有备注
            for (int i = 0; i < listSize; i++) {
                YongCheBean yongCheBean = remarkLists.get(i);
                LogDog.i(yongCheBean.toString());
                if (i == listSize - 1) {
                    //最后一条不加换行符 "\n"
                    stringBuilder.append(yongCheBean.getNickName() + ":" + yongCheBean.getRemark());
                } else {
                    stringBuilder.append(yongCheBean.getNickName() + ":" + yongCheBean.getRemark() + "\n");
                }
            }

            tv_remark.setText(stringBuilder);
        } else {
            tv_remark.setText(applyMaintenance.getRemark());
        }

        // This check uses applicantName, while the status 1 block above compares nickName.
        if (!applyMaintenance.getApplicantName().equals(vuserBean.nickName) && status == 1) {
            //不是自己并且待上传实际费用
            btn_inform.setVisibility(View.GONE);
            tv_actual.setVisibility(View.GONE);
            btn_start_phote.setVisibility(View.GONE);
            edit_actual.setVisibility(View.VISIBLE);
            edit_actual.setText("等待上传实际费用");
            edit_actual.setTextColor(getResources().getColor(R.color.red));
            tv_hint_phone.setVisibility(View.VISIBLE);
            tv_yuan.setVisibility(View.GONE);
        }

        // A submitted report overrides the cost row: edit_actual turns into a link to the report
        // detail and the photo shows the report's picture.
        CarManageReport carManageReport = applyMaintenance.getCarManageReport();

        if (carManageReport != null) {
            edit_actual.setText("已提交,待验证 >");
            edit_actual.setTextColor(getResources().getColor(R.color.color_2E73F2));
            btn_start_phote.setVisibility(View.GONE);
            tv_photo.setVisibility(View.VISIBLE);
            LogDog.e("凭证地址:" + carManageReport.getPictureFileUrls());
            Glide.with(WeiBaoXiangqing.this).load(carManageReport.getPictureFileUrls()).into(tv_photo);

        }

    }


    /**
     * Joins approver nicknames with "-->" and computes the character range of the entry whose
     * color is "red"; the last red entry sets the range, and with none it stays 0..0. For AB, CDE,
     * F with CDE red, the buffer after the second pass is "AB-->CDE-->" (11 chars), so start = 11
     * - 3 - 3 = 5 and end = 8.
     */
    private void setShenPeiRen(List<YongCheApproval> ptApprovals) {

        StringBuffer stringBuffer = new StringBuffer();
        int flag = ptApprovals.size();
        int start = 0;
        int end = 0;
        for (int i = 0; i < flag; i++) {
            YongCheApproval approval = ptApprovals.get(i);
            String nickName = approval.getNickName();
            String color = approval.getColor();

            if (flag == 1) {
                //只有一个审批人
                stringBuffer.append(nickName);
            } else {
                if (i == flag - 1) {
                    stringBuffer.append(nickName);
                } else {
                    stringBuffer.append(nickName + "-->");
                }
            }

            if (i == 0 && color.equals("red")) {
                //第一个审批人,直接从0开始
                end = nickName.length();
            } else if (i == 1 && color.equals("red")) {
                //第二个审批人
                if (i == flag - 1) {
                    //只有两个审批人
                    end = stringBuffer.length();
                    start = stringBuffer.length() - nickName.length();
                    end = start + nickName.length();

                } else {
                    start = stringBuffer.length() - nickName.length() - 3;
                    end = start + nickName.length();

                }
            } else if (color.equals("red")) {
                end = stringBuffer.length();
                start = stringBuffer.length() - nickName.length();
                end = start + nickName.length();

            } else {
                continue;
            }

        }
        LogDog.i(start);
        LogDog.i(end);
        SpannableString spanString = new SpannableString(stringBuffer);
        // 设置不同颜色效果,前景色
        ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
        spanString.setSpan(red, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

    }


    /**
     * Builds the same "-->" joined list as setShenPeiRen, e.g. A, B, C gives "A-->B-->C".
     */
    private void setApprovaTextView(List<YongCheApproval> approvalList) {
        StringBuilder stringBuilder = new StringBuilder();
        int flag = approvalList.size();
        for (int i = 0; i < flag; i++) {
            YongCheApproval approval = approvalList.get(i);
            if (flag == 1) {
                //只有一个审批人
                stringBuilder.append(approval.getNickName());
            } else {
                if (i == flag - 1) {
                    stringBuilder.append(approval.getNickName());
                } else {
                    stringBuilder.append(approval.getNickName() + "-->");
                }
            }
        }
    }

    /**
     * Single dispatcher for every registered click; several cases read applyMaintenance and so
     * assume getdata1 has finished.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_inform://提交
                putImage();
                break;

            // Back returns result 1002 only after a successful revoke, so the caller can refresh
            // its list.
            case R.id.iv_image:
            case R.id.btn_back:
                if (isRevocation) {
                    setResult(1002);
                }
                finish();
                break;

            case R.id.iv_more://更多

                LogDog.i("更多");
                break;
            case R.id.btn_yes://通过

                sendInform(true);
                break;
            case R.id.btn_no://驳回

                sendInform(false);
                break;
            // A time needs its date first, because selectedTime2 prefixes the date when validating
            // it.
            case R.id.tv_depart_time://时间
                LogDog.i(tv_depart_date.getText().toString());
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(WeiBaoXiangqing.this, "请先选择出发日期");
                    return;
                }
                selectedTime2(tv_depart_time);
                break;
            case R.id.tv_over_time://时间
                if (tv_over_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(WeiBaoXiangqing.this, "请先选择结束日期");
                    return;
                }
                selectedTime2(tv_over_time);
                break;
            case R.id.tv_zhiding_car://车牌号
                FindCarDialog2 findCarDialog = new FindCarDialog2(WeiBaoXiangqing.this, tv_zhiding_car, tv_zhiding_car);
                findCarDialog.show();
                findCarDialog.setHintMassage("指定车辆");
                findCarDialog.setOkButtonBackGrad(R.drawable.close_btn_bg);
                break;
            // A submitted report's picture takes priority; otherwise the current path is
            // previewed, with load set only when the record has a stored voucher url, and with no
            // path a toast is shown.
            case R.id.tv_photo:

                //申请单上传的凭证
                CarManageReport carManageReport = applyMaintenance.getCarManageReport();
                if (carManageReport != null) {
                    //上传凭证后，才有
                    Intent intent = new Intent(this, ImageLookActivity.class);
                    intent.putExtra("path", carManageReport.getPictureFileUrls());
                    intent.putExtra("load", true);
                    startActivity(intent);
                    return;
                }
                if (path != null && !path.equals("")) {
                    //传图片地址或file
                    Intent intent = new Intent(WeiBaoXiangqing.this, ImageLookActivity.class);
                    intent.putExtra("path", path);
                    if (applyMaintenance != null && !TextUtils.isEmpty(applyMaintenance.getVoucherUrl())) {
                        intent.putExtra("load", true);

                    }
                    startActivity(intent);
                } else {
                    AbToastUtil.showToast(WeiBaoXiangqing.this, "无法预览");
                }

                break;
            case R.id.tv_end_time://维修方式
                initSpinnerPayType("maintenanceType", tv_end_time);
                break;
            case R.id.tv_car_type://车辆类型
                initSpinnerPayType("vehicleType", tv_car_type);
                break;
            case R.id.tv_depart_date://时间
                selectedTime(tv_depart_date);
                break;
            case R.id.tv_over_date://时间
                String s = tv_depart_date.getText().toString();
                if (s.isEmpty()) {
                    ToastUtil.showShortToast(WeiBaoXiangqing.this, "请先选择出发日期");
                    return;
                }
                selectedTime(tv_over_date);

                break;
            case R.id.tv_ok1:
                tv_ok1.setVisibility(View.GONE);
                addressList.clear();
                break;
            case R.id.tv_ok2:
                tv_ok2.setVisibility(View.GONE);
                addressList.clear();
                lv2.setVisibility(View.GONE);
                break;
            case R.id.tv_ok3:

                tv_ok3.setVisibility(View.GONE);
                addressList.clear();
                lv3.setVisibility(View.GONE);
                break;
            case R.id.btn_start_phote:
                startCarReportedActivity();


                break;
            // Opens the report detail when a report exists; otherwise, unless the record is
            // approved (status 3), opens the reporting list to create one.
            case R.id.edit_actual:

                //开始准备启动另外一个界面

                if (applyMaintenance.getCarManageReport() != null) {
                    startCarDetailsActivity();
                } else {
                    if (applyMaintenance.getStatus() == 3) {
                        return;
                    }
                    startCarReportedActivity();

                }
                break;
            // Revocation goes through a confirmation dialog; removeApply runs only on its OK
            // button.
            case R.id.btn_revocation:
                //撤销
                showDialog("是否确定撤销此次维保申请", 0);
                break;


        }
    }

    //启动车辆申报页面
    private void startCarReportedActivity() {
        // The record travels as an extra, so ApplyMaintenance must be Parcelable or Serializable;
        // request code 1001 makes onActivityResult reload the details on RESULT_OK.
        Intent intent = new Intent(this, CarReportedList.class);

        intent.putExtra("ApplyMaintenance", applyMaintenance);
        intent.putExtra("weibao", true);
        startActivityForResult(intent, 1001);

    }


    //启动车辆详情页面
    private void startCarDetailsActivity() {
        // Only bizType 4 (service repair) and 3 (maintenance report) open a screen; other values
        // do nothing.
        CarManageReport carManageReport = applyMaintenance.getCarManageReport();
        int bizType = carManageReport.getBizType();
        int reportId = carManageReport.getReportId();
        if (bizType == 4) {
            //服务报修详情
            Intent intent = new Intent(WeiBaoXiangqing.this, ServiceDetailActivity.class);
            intent.putExtra("reportId", reportId);
            intent.putExtra("status", 0);
            intent.putExtra("bizType", bizType);
            startActivityForResult(intent, 1001);
        } else if (bizType == 3) {
            //保养/维修申报详情
            Intent intent = new Intent(WeiBaoXiangqing.this, MaintainDetailActivity.class);
            intent.putExtra("reportId", reportId);
            intent.putExtra("status", 0);
            intent.putExtra("bizType", bizType);
            startActivityForResult(intent, 1001);
        }

    }


    /**
     * OK runs removeApply with the given code and then closes; Close only dismisses.
     */
    private void showDialog(String message, int code) {

        CloseDialog closeDialog = new CloseDialog(this);

        closeDialog.setContentView(R.layout.content_weibao_dialog);

        TextView tv_content = (TextView) closeDialog.findViewById(R.id.tv_content);

        TextView close = (TextView) closeDialog.findViewById(R.id.close);

        TextView tv_ok = (TextView) closeDialog.findViewById(R.id.tv_ok);
        tv_content.setText(message);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                closeDialog.dismiss();

            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogDog.i("ok");
                removeApply(code);
                closeDialog.dismiss();
            }
        });

        closeDialog.show();
    }

    /**
     * Releases the location service and the suggestion search if they were created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (locService != null) {
            locService.stop();
            locService.unregisterListener(mBdLocationListener);
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }

    }

    // 时间选择器
    @SuppressLint("SimpleDateFormat")
    private void selectedTime(final TextView textView) {

        // Date picker for tv_depart_date and tv_over_date. It opens on the field's current
        // "yyyy-MM-dd" value or on today, and a chosen date is written only if it passes that
        // field's checks; otherwise a toast is shown and the old text stays.
        final Calendar calendar = Calendar.getInstance();// 日历对象

        String string = textView.getText().toString();//2022-02-06

        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!string.isEmpty()) {
            String[] split = string.split("-");
            year = Integer.valueOf(split[0]);
            // Stored months are 1-based and Calendar's are 0-based, so month 02 opens as index 1.
            MONTH = Integer.valueOf(split[1]) - 1;
            day = Integer.valueOf(split[2]);

        }


        MonthPickerDialog dialog = new MonthPickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String clanderTodatetime = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
                //  时间字符串
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                Calendar c = Calendar.getInstance();//获得一个日历的实例
                c.setTime(new Date());  //当前时间
                // The lower bound is yesterday, formatted the same way as the chosen date.
                c.add(Calendar.DATE, -1);  //向前扯一天
                String time_start = sdf.format(c.getTime());

                //比较第二个时间是否早于第一个时间
                if (textView == tv_depart_date) {
                    boolean after = Utils.isAfter(time_start, clanderTodatetime, "yyyy-MM-dd");
                    if (after) {
                        AbToastUtil.showToast(WeiBaoXiangqing.this, "选择时间不能小于当前时间!");
                        return;
                    } else {
                        int betweenDays = Utils.differentDaysByMillisecond(time_start, clanderTodatetime, "yyyy-MM-dd");
                        LogDog.i(betweenDays);
                        // A gap of 17 or more days from yesterday, as
                        // Utils.differentDaysByMillisecond counts it, is refused.
                        if (betweenDays >= 17) {
                            AbToastUtil.showToast(WeiBaoXiangqing.this, "只能选择15天以内的时间!");
                            return;
                        }

                        textView.setText(clanderTodatetime);

                    }
                }
                if (textView == tv_over_date) {
                    //结束日期
                    String start = tv_depart_date.getText().toString();
                    LogDog.i(start);
                    // The end date is compared with the day before the departure date, as
                    // Utils.getBeforeDay returns it.
                    String beforeDay = Utils.getBeforeDay(start);
                    LogDog.i(beforeDay);
                    boolean after = Utils.isAfter(beforeDay, clanderTodatetime, "yyyy-MM-dd");
                    if (after) {
                        AbToastUtil.showToast(WeiBaoXiangqing.this, "选择时间不能小于出发日期!");
                        return;
                    } else {
                        textView.setText(clanderTodatetime);
                    }

                }

            }
        }, year, MONTH, day, false);

        dialog.show();
    }

    // 时间选择器
    @SuppressLint("SimpleDateFormat")
    private void selectedTime2(final TextView textView) {

        // Time picker for the departure and end times. It opens on the field's "H:mm" value or on
        // the current time, and pads a single-digit minute, so "9:5" opens as 9 and "05".
        Calendar cal = Calendar.getInstance();
        hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        minute = String.valueOf(cal.get(Calendar.MINUTE));

        String s = textView.getText().toString();

        if (!s.isEmpty()) {
            String[] split = s.split(":");
            hour = split[0];
            minute = split[1];
            if (minute.length() == 1) {
                minute = "0" + minute;
            }


        }
        LogDog.i(hour);
        LogDog.i(minute);
        MyTimePicker myTimePicker = new MyTimePicker(this, 0);
        myTimePicker.setSelectedItem(hour, minute);
        myTimePicker.setTopLineVisible(false);
        myTimePicker.setOnTimePickListener(new MyTimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());  //当前时间
                c.add(Calendar.DATE, 0);
                String time_start = sdf.format(c.getTime());
                LogDog.i("当前时间:" + time_start);
                LogDog.i("选择时间:" + hour + ":" + minute);

                if (textView == tv_depart_time) {
                    // The picked time is appended to the departure date and compared with now
                    // through Utils.isAfter, so the departure date must already be set.
                    String s1 = tv_depart_date.getText().toString() + " " + hour + ":" + minute + ":60";
                    LogDog.i(s1);
                    boolean after = Utils.isAfter(time_start, s1, "yyyy-MM-dd HH:mm:ss");

                    if (after) {
                        AbToastUtil.showToast(WeiBaoXiangqing.this, "选择时间不能小于当前时间!");
                        return;
                    } else {

                        if (minute.length() == 1) {
                            textView.setText(hour + ":0" + minute);
                        } else {
                            textView.setText(hour + ":" + minute);
                        }

                    }
                }
                // The end moment is compared with the departure date and time, so both must
                // already be filled for the comparison to parse.
                if (textView == tv_over_time) {
                    String s1 = tv_depart_date.getText().toString() + " " + tv_depart_time.getText().toString() + ":00";//出发时间
                    //结束日期
                    String s2 = tv_over_date.getText().toString() + " " + hour + ":" + minute + ":60";
                    LogDog.i(s1);
                    LogDog.i(s2);
                    boolean after = Utils.isAfter(s1, s2, "yyyy-MM-dd HH:mm:ss");

                    if (after) {
                        AbToastUtil.showToast(WeiBaoXiangqing.this, "选择时间不能小于出发时间!");
                        return;
                    } else {
                        textView.setText(hour + ":" + minute);
                    }

                }


            }
        });
        myTimePicker.show();
    }


    /**
     * Loads the option list for a config type (maintenanceType or vehicleType) and opens a
     * single-choice dialog that writes into textView. carTypes is cleared first. A TKMSG reply
     * shows that message and opens no list, while a parse error still opens the dialog with
     * whatever values were read.
     */
    private void initSpinnerPayType(String name, final TextView textView) {

        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(WeiBaoXiangqing.this);
        AbRequestParams params = new AbRequestParams();
        params.put("cfgtype", name);
        UserBean vuserBean = Utils.readOAuth(WeiBaoXiangqing.this);
        params.put("useraccount", vuserBean.account);
        params.put("user_account", vuserBean.account);
        params.put("companyid", vuserBean.companyId);
        String URL_LOGIN = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        LogDog.i(URL_LOGIN);

        mAbHttpUtil.post(URL_LOGIN, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);

                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("出车类型content=" + content);

                carTypes.clear();
                dismissLoading();
                try {

                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("TKMSG")) {
                        String tkmsg = jsonObject.getString("TKMSG");
                        showSaveDialog(tkmsg);
                        return;

                    } else {


                        JSONArray jsonArray = jsonObject.getJSONArray("dataForRtn");

                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            String string = jsonObject1.getString("value");
                            carTypes.add(string);

                        }
                    }

                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }

                new SingleSelectDialog(WeiBaoXiangqing.this, carTypes, textView).show();
            }

        });
    }


    /**
     * Prefill values for the time picker, kept as strings so a padded minute survives.
     */
    private String hour;
    private String minute;

    /**
     * Approver groups from initshenpi, one inner list per treeData row.
     */
    List<List<Approval>> ptApprovals = new ArrayList<>();
    private ArrayAdapter<String> nameAdapter;

    private AddPaiDanAddressAdapter addPaiDanAddressAdapter;
    private boolean isApprova;

    /**
     * Requests the approval chain for the typed cost estimate, company and department. On code
     * "100000" each treeData row becomes a list of Approval; another code toasts the server
     * message, and a TKMSG reply shows a dialog. ptApprovals is cleared before parsing, so an
     * exception midway leaves it partly filled.
     */
    private void initshenpi() {

        String s = tv_shiyou.getText().toString();
        if (s.isEmpty()) {
            ToastUtil.showShortToast(WeiBaoXiangqing.this, "请先填写预估费用");
            return;
        }

        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(WeiBaoXiangqing.this);
        AbRequestParams params = new AbRequestParams();

        UserBean vuserBean = Utils.readOAuth(WeiBaoXiangqing.this);
        params.put("costEstimates", s);
        params.put("companyid", vuserBean.companyId);
        params.put("orgId",vuserBean.deptId); //申请部门


        String URL_LOGIN = Constants.URL_SERVER2 + "api/system/maintain/getAuditFlowData";

        LogDog.i(URL_LOGIN);

        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }

        mAbHttpUtil.get(URL_LOGIN, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);

                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("审批人信息content=" + content);
                ptApprovals.clear();
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("TKMSG")) {
                        String tkmsg = jsonObject.getString("TKMSG");
                        showSaveDialog(tkmsg);
                    } else {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("rtn");
                        String code = jsonObject.getString("code");
                        if (code.equals("100000")) {
                            JSONArray jsonArray = jsonObject2.getJSONArray("treeData");
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                                List<Approval> approvalList = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                    Approval approval = new Approval();

                                    String string = jsonObject1.getString("name");
                                    String string1 = jsonObject1.getString("id");
                                    String clickExpand = jsonObject1.getString("clickExpand");
                                    String deptLev = jsonObject1.getString("deptLev");
                                    String deptNo = jsonObject1.getString("deptNo");
                                    String open = jsonObject1.getString("open");
                                    String parentId = jsonObject1.getString("parentId");
                                    String superName = jsonObject1.getString("superName");
                                    String title = jsonObject1.getString("title");
                                    // clickExpand is read both as a string for the checked flag
                                    // and as a boolean; org.json's getBoolean also accepts the
                                    // strings "true" and "false".
                                    boolean clickExpand1 = jsonObject1.getBoolean("clickExpand");
                                    String roleName = jsonObject1.getString("roleName");
                                    approval.setName(string);
                                    approval.setId(string1);
                                    approval.setChecked(clickExpand);
                                    approval.setDeptLev(deptLev);
                                    approval.setDeptNo(deptNo);
                                    approval.setOpen(open);
                                    approval.setParentId(parentId);
                                    approval.setSuperName(superName);
                                    approval.setTitle(title);
                                    approval.setClickExpand(clickExpand1);
                                    approval.setRoleName(roleName);
                                    approvalList.add(approval);
                                }

                                ptApprovals.add(approvalList);
                            }
                            LogDog.i(ptApprovals.size());

                        } else {
                            String message = jsonObject.getString("message");
                            ToastUtil.showShortToast(WeiBaoXiangqing.this, message);
                        }


                    }

                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }


            }

        });
    }

    /**
     * Backing list of the shared address adapter; cleared by the tv_ok clicks.
     */
    private List<PaiDanBean> addressList = new ArrayList<>();
    List<String> carTypes = new ArrayList<>();

    /**
     * Loads the flow nodes for applyNum into myGridView. Each node with a userList is kept and
     * adds to flagCount: an end node (nodeType 4) adds 1, a countersign node adds one per user and
     * any other node adds 1. A countersign node with 3 users, a normal node with 2 users and an
     * end node give 3 + 1 + 1 = 5, which sizes the grid.
     */
    private void getApprover(String canshu) {

        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(WeiBaoXiangqing.this);
        AbRequestParams params = new AbRequestParams();
        String URL_UPDATE = Constants.URL_SERVER2 + "activiti/wk/flow/getFlowApplyNodeDetailInfo";
        params.put("applyNum", canshu);
        LogDog.i(URL_UPDATE);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }

        mAbHttpUtil.setTimeout(1000 * 10);
        mAbHttpUtil.get(URL_UPDATE, params, new AbStringHttpResponseListener() {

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

            }

            @Override
            public void onSuccess(int arg0, String content) {
                dismissLoading();
                LogDog.i("流程数据:" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String message = jsonObject.getString("msg").trim();
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            int flagCount = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                WkFlowApply wfApply = new WkFlowApply();
                                // nodeType is required; getInt throws when it is missing, and then
                                // the whole reply is only logged.
                                wfApply.setNodeType(jsonObject2.getInt("nodeType"));
                                if (jsonObject2.has("ccFlag") && !jsonObject2.isNull("ccFlag")) {
                                    wfApply.setCcFlag(jsonObject2.getInt("ccFlag"));
                                }
                                if (jsonObject2.has("status") && !jsonObject2.isNull("status")) {
                                    wfApply.setStatus(jsonObject2.getInt("status"));
                                }
                                if (jsonObject2.has("nodeName") && !jsonObject2.isNull("nodeName")) {
                                    wfApply.setNodeName(jsonObject2.getString("nodeName"));
                                }
                                if (jsonObject2.has("userIds") && !jsonObject2.isNull("userIds")) {
                                    wfApply.setUserIds(jsonObject2.getString("userIds"));
                                }

                                // Nodes without countersignFlag count as non-countersign.
                                wfApply.setCountersignFlag(jsonObject2.optInt("countersignFlag", 0));
                                if (jsonObject2.has("wkFlowApproveHisList") && !jsonObject2.isNull("wkFlowApproveHisList")) {
                                    JSONArray approveHisList = jsonObject2.getJSONArray("wkFlowApproveHisList");

                                    int length2 = approveHisList.length();
                                    List<WKFlowApprove> list2 = new ArrayList<>(length2);
                                    for (int j = 0; j < length2; j++) {
                                        JSONObject jsonObject3 = approveHisList.getJSONObject(j);
                                        // Each history entry is mapped onto WKFlowApprove by field
                                        // name.
                                        Gson gson = new Gson();
                                        WKFlowApprove maintainDetail = gson.fromJson(jsonObject3.toString(), new TypeToken<WKFlowApprove>() {
                                        }.getType());
                                        list2.add(maintainDetail);
                                    }
                                    wfApply.setWkFlowApproveList(list2);
                                }
                                if (jsonObject2.has("userList") && !jsonObject2.isNull("userList")) {
                                    JSONArray userList = jsonObject2.getJSONArray("userList");

                                    List<Approval> list2 = new ArrayList<>();
                                    int size = userList.length();

                                    // Nodes without a userList are skipped entirely and add
                                    // nothing to flagCount.
                                    if (wfApply.getNodeType() == 4) {
                                        //结束节点
                                        flagCount++;
                                    } else {
                                        //普通节点
                                        if (wfApply.getCountersignFlag() == 1) {
                                            flagCount += size;
                                        } else {
                                            flagCount++;

                                        }
                                    }

                                    for (int j = 0; j < size; j++) {
                                        JSONObject jsonObject3 = userList.getJSONObject(j);
                                        Approval approval = new Approval();
                                        approval.setName(jsonObject3.getString("nickName"));
                                        approval.setId(jsonObject3.getString("userId"));
                                        list2.add(approval);
                                    }
                                    wfApply.setApprovalList(list2);
                                    wkFlowApplyList.add(wfApply);
                                }
                            }
                            LogDog.i(wkFlowApplyList.size());
                            LogDog.i("总的数量:" + flagCount);
                            // The adapter receives the same count that sets the grid height.
                            YongCheShenPiAdapter addYongCheAdapter = new YongCheShenPiAdapter(wkFlowApplyList, WeiBaoXiangqing.this, flagCount);
                            setListViewHeightBasedOnChildren(myGridView, flagCount);
                            myGridView.setAdapter(addYongCheAdapter);

                            // A node's look-all click opens a dialog listing its users.
                            addYongCheAdapter.setOnItemLookAllClick(new YongCheShenPiAdapter.onItemLookAllClick() {
                                @Override
                                public void onItemLookAllClick(int pos, List<Approval> approvalList) {
                                    showAllDialog(pos, approvalList);

                                }
                            });
                        }

                    } else {
                        AbToastUtil.showToast(getApplicationContext(), message);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

        });
    }

    /**
     * Sets a fixed pixel height per row instead of measuring children: counts under 4 use 260 each
     * and larger counts 270, so 3 gives 780 and 5 gives 1350. Does nothing for a null view, and a
     * count of 0 gives height 0.
     */
    public void setListViewHeightBasedOnChildren(GridView listView, int count) {
        if (listView == null) return;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (count < 4) {
            params.height = count * (250 + 10);
        } else {
            params.height = count * (260 + 10);
        }
        listView.setLayoutParams(params);

    }

    //查看全部
    private void showAllDialog(int pos, List<Approval> approvalList) {
        // Shows the names of the given approvers in a grid inside a dialog closed by its close
        // image.
        CloseDialog closeDialog = new CloseDialog(this);

        closeDialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = (ImageView) closeDialog.findViewById(R.id.close);
        GridView gridView = (GridView) closeDialog.findViewById(R.id.gridView_name);
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < approvalList.size(); i++) {
            nameList.add(approvalList.get(i).getName());
        }
        YongcheNameAllAdapter yongcheNameAllAdapter = new YongcheNameAllAdapter(this, nameList);
        gridView.setAdapter(yongcheNameAllAdapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();

            }
        });

        closeDialog.show();
    }

    /**
     * Client instance reassigned by getdata1 and getApprover; the other requests use local
     * instances.
     */
    private AbHttpUtil mAbHttpUtil;

    /**
     * Loads the application detail by id. On code "200" the data object is mapped by Gson, a
     * top-level carDamageImages array replaces its images, and the record is stored before
     * showData runs. Other codes toast a failure, and a failed request only dismisses the loading
     * dialog.
     */
    private void getdata1(int id) {

        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(WeiBaoXiangqing.this);
        AbRequestParams params = new AbRequestParams();
        params.put("applyId", id);
        LogDog.i("id:" + id);

        String URL_UPDATE = Constants.URL_SERVER2 + "api/system/maintain/getApproveDetail";

        LogDog.i(URL_UPDATE);

        mAbHttpUtil.setTimeout(1000 * 10);
        mAbHttpUtil.get(URL_UPDATE, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);

            }

            @Override
            public void onSuccess(int arg0, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String string = jsonObject.getString("code");
                    if (string.equals("200")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        ApplyMaintenance applyCarMakeUp = gson.fromJson(jsonObject1.toString(), new TypeToken<ApplyMaintenance>() {
                        }.getType());
                        // carDamageImages sits beside data in the reply, not inside it.
                        if (jsonObject.has("carDamageImages")) {
                            List<String> list = new ArrayList<>();

                            JSONArray carDamageImages = jsonObject.getJSONArray("carDamageImages");
                            for (int i = 0; i < carDamageImages.length(); i++) {
                                list.add(carDamageImages.getString(i));
                            }
                            applyCarMakeUp.setImages(list);

                        }
                        // Stored before showData, so the click handlers read the same record that
                        // is displayed.
                        WeiBaoXiangqing.this.applyMaintenance = applyCarMakeUp;
                        showData(applyCarMakeUp);
                    } else {
                        ToastUtil.showShortToast(WeiBaoXiangqing.this, "获取详情失败");
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

        });
    }

    /**
     * Photo results (request code 1 or 5 with RESULT_OK and data) take the "path" extra, check
     * that the file exists and process it off the main thread; request 1001 with RESULT_OK reloads
     * the details after a report screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("###", "拍照返回requestCode：" + requestCode + "-resultCode:" + resultCode + (data == null));
        if (resultCode == RESULT_OK && (requestCode == TAKE_PIC_REQUEST_CODE || requestCode == TAKE_PIC_OCR_REQUEST_CODE) && data != null) {
            path = data.getStringExtra("path");
            Log.e("lipiao", "path:" + path);
            if (path == null) {
                AbToastUtil.showToast(WeiBaoXiangqing.this, "照片路径丢失!");
                return;
            }
            final File file = new File(path);
            if (!file.exists()) {
                //可能是拍照过程出现异常，部分手机无照片文件返回给应用
                AbToastUtil.showToast(WeiBaoXiangqing.this, "照片数据异常!");
                return;
            }
            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Files over 300 KiB (307200 bytes) go through Luban, which stamps the result
                    // in its own callback; smaller files are stamped here. Both paths then post
                    // messages 1 and 2.
                    if (file.length() > 300 * 1024) {
                        imageCompress(path);
                    } else {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String dateToStr = bdTime;
                        // Without a location time the current time is stamped instead.
                        if (bdTime == null) {
                            Date date = new Date();
                            dateToStr = dateFormat.format(date);//获取当前时间
                        }
                        String username = Utils.readOAuth(WeiBaoXiangqing.this).name;
                        MediaUtil.addTimeToPicture(path, dateToStr, address, longitude + "", latitude + "", username, 0);
                        mHandler.obtainMessage(1).sendToTarget();
                        mHandler.obtainMessage(2).sendToTarget();
                    }

                }
            }).start();

        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                LogDog.e("重新加载详情页面=" + tripID);
                getdata1(tripID);
            }
        }
    }

    /**
     * Compresses with Luban, leaving files under 100 KB uncompressed and filtering out empty paths
     * and gif files. On success path points at the compressed file, which is stamped, displayed
     * through messages 1 and 2 and announced to the media scanner; on error only a log line is
     * written.
     */
    private void imageCompress(String image_path) {
        Luban.with(this)
                .load(image_path)                                   //传入要压缩的图片
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                        LogDog.i("压缩开始");
                    }

                    @Override
                    public void onSuccess(int type, File file) {
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());
                        path = file.getAbsolutePath();
                        LogDog.i("压缩成功后调用");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String dateToStr = bdTime;
                        if (bdTime == null) {
                            Date date = new Date();
                            dateToStr = dateFormat.format(date);//获取当前时间
                        }
                        String username = Utils.readOAuth(WeiBaoXiangqing.this).name;
                        MediaUtil.addTimeToPicture(path, dateToStr, address, longitude + "", latitude + "", username, 0);
                        mHandler.obtainMessage(1).sendToTarget();
                        mHandler.obtainMessage(2).sendToTarget();
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
                    }

                    @Override
                    public void onError(int type, Throwable e) {
                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                    }
                }).launch();    //启动压缩

    }

    /**
     * Creates the jobmanage2 folder under external storage when missing and returns its path
     * whether or not mkdirs succeeded.
     */
    private String getPath() {

        String dir2 = this.dir2;
        LogDog.i(dir2);
        File file3 = new File(dir2);
        if (file3.mkdirs()) {

        }
        return dir2;
    }

    private String dir2 = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + File.separator + "jobmanage2";
    //百度地图
    private int mLoadIndex = 0;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch;
    private LocationService locService;
    private BDLocationListener mBdLocationListener;

    /**
     * Configures the location service with default options and registers a listener without
     * starting it. The listener stops the service on the first callback. The listed loc type codes
     * count as failure: the location goes into Utils.mBdLocation with its type reset to 0 and a
     * toast is shown, while any other result keeps the coordinates, address and time for photo
     * stamping.
     */
    private void initLocService() {
        locService = new LocationService(getApplicationContext());
        //初始化设置
        locService.setLocationOption(locService.getDefaultLocationClientOption());

        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (locService != null) {
                    locService.stop();
                }
                if (location.getLocType() == 67 || location.getLocType() == 68 || location.getLocType() == 62
                        || location.getLocType() == 63 || location.getLocType() == 167) {
                    Utils.mBdLocation = location;
                    Utils.mBdLocation.setLocType(0);
                    AbToastUtil.showToast(WeiBaoXiangqing.this, "无法获取定位信息");
                } else {
                    latitude = location.getLatitude();    //获取纬度信息
                    longitude = location.getLongitude();    //获取经度信息
                    address = location.getAddrStr();
                    bdTime = location.getTime();
                    Log.e("onReceiveLocation: ", location.getTime() + "");
                    locService.stop();
                }
            }
        };
        locService.registerListener(mBdLocationListener);
    }


    /**
     * Rounds half up to n decimals via BigDecimal, e.g. 2.5 with n 0 gives 3.0 and 1.25 with n 1
     * gives 1.3.
     */
    public double doubleFormat(double value, int n) {
        BigDecimal b = new BigDecimal(value);
        double value_convert = b.setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
        return value_convert;
    }


    /**
     * Loads the X and Y tables once. If entries 6 and 90 are non-zero they count as loaded and the
     * callback runs at once on the calling thread; otherwise a background thread reads the asset
     * and calls initComplete on that thread, even when reading failed.
     */
    private void initXY(final StartNotesActivity.MyCallBack myCallBack) {
        if (X[6] != 0 && X[90] != 0) {
            myCallBack.initComplete();
        } else {
            new Thread(new Runnable() {
                @SuppressLint("LongLogTag")
                @Override
                public void run() {
                    try {
                        Log.d("######", "正在初始化文件");
                        InputStream reader = getResources().getAssets().open("axisoffset.dat");
                        init(reader);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    myCallBack.initComplete();
                }
            }).start();

        }

    }


    /**
     * Static tables of 297000 entries, 450 rows of 660, shared by every instance and filled by
     * init.
     */
    public static final double[] X = new double[297000];
    public static final double[] Y = new double[297000];


    /**
     * Returns pt unchanged when it lies outside the fixed bounds; otherwise it refines an estimate
     * over ten passes. Each pass finds the 0.1-wide grid cell in rows of 660, bilinearly
     * interpolates X and Y at the estimate, and averages the estimate with pt plus the estimate
     * minus that interpolation. An estimate of 100.25, 30.07 lands in column 282, row 200 (index
     * 132282) with dx 0.5 and dy about 0.7.
     */
    public PointDouble c2s(PointDouble pt) {
        double mx = pt.x;
        double my = pt.y;
        // The post-decrement test runs exactly ten passes, leaving early only if an estimate
        // leaves the bounds.
        for (int i = 10; i-- > 0; ) {
            if (mx < 71.9989 || mx > 137.8998 || my < 9.9997 || my > 54.8996)
                return pt;

            int x = (int) ((mx - 72) * 10);
            int y = (int) ((my - 10) * 10);

            double dx = (mx - 72 - x * 0.1) * 10;
            double dy = (my - 10 - y * 0.1) * 10;

            mx = (pt.x + mx - (1 - dx) * (1 - dy) * X[x + y * 660] - dx * (1 - dy) * X[x + 1 + y * 660] -
                    dx * dy * X[x + 1 + y * 660 + 660] - (1 - dx) * dy * X[x + y * 660 + 660] + mx) / 2;
            my = (pt.y + my - (1 - dx) * (1 - dy) * Y[x + y * 660] - dx * (1 - dy) * Y[x + 1 + y * 660] -
                    dx * dy * Y[x + 1 + y * 660 + 660] - (1 - dx) * dy * Y[x + y * 660 + 660] + my) / 2;
        }
        return new PointDouble(mx, my);
    }

    /**
     * Reads ints from an object stream while available() reports data, alternating between tables:
     * even positions fill X[index/2] and odd ones Y[(index-1)/2], each scaled by 1/100000, so
     * 123456 becomes 1.23456. The stream is closed even if a read fails.
     */
    public void init(InputStream axisoffset_dat) throws Exception {

        ObjectInputStream ois = new ObjectInputStream(axisoffset_dat);

        int index = 0;
        try {
            while (ois.available() > 0) {
                if ((index & 0x1) == 1) {
                    Y[(index - 1) >> 1] = ((double) ois.readInt()) / 100000;
                } else {
                    X[index >> 1] = ((double) ois.readInt()) / 100000;
                }
                index++;
            }
        } finally {
            ois.close();
        }
    }


    /**
     * Revokes the application by posting a JSON body holding applyId = tripID. On code 200 it
     * marks the screen revoked, hides the revoke button and sets the status text; the server's msg
     * is toasted for any code.
     */
    private void removeApply(int type) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(WeiBaoXiangqing.this);
        AbRequestParams params = new AbRequestParams();
        String URL_submlit = Constants.URL_SERVER2 + "api/system/maintain/revokeApply";
        params.put("applyId", tripID);

        LogDog.i(URL_submlit);
        mAbHttpUtil.postJson(URL_submlit, new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("applyId", tripID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString();
            }
        }, new AbStringHttpResponseListener() {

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
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("撤销" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 200) {
                        isRevocation = true;
                        btn_revocation.setVisibility(View.GONE);
                        tv_state.setText("已撤销");
                        tv_state.setTextColor(getResources().getColor(R.color.chuang));
                    }
                    ToastUtil.showShortToast(WeiBaoXiangqing.this, msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 输入框小数点后只能保留的长度
     *
     * @param editText
     * @param MAX_INT_LENGTH    小数点前的最大长度
     * @param POINT_BITS_LENGTH 小数点后的最大长度
     */
    public void setPricePoint(final EditText editText, final int MAX_INT_LENGTH, final int POINT_BITS_LENGTH) {
        // Trims input as it changes: the integer part to MAX_INT_LENGTH digits, the fraction to
        // POINT_BITS_LENGTH digits, a second trailing dot removed, a lone "." turned into "0." and
        // a leading zero without a following dot cut back to "0". Each setText re-enters this
        // watcher, which then finds nothing more to change. With 6 and 2, "12.345" becomes
        // "12.34", "1.2." becomes "1.2" and "05" becomes "0".
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //判断小数点前的大小
                if (s.toString().contains(".")) {
                    // With the dot beyond MAX_INT_LENGTH the text is cut to its first
                    // MAX_INT_LENGTH characters, dropping the fraction too, so "1234567.5" becomes
                    // "123456".
                    if (s.toString().indexOf(".") > MAX_INT_LENGTH) {
                        s = s.toString().subSequence(0, MAX_INT_LENGTH);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                } else {
                    if (s.toString().length() > MAX_INT_LENGTH) {
                        s = s.toString().subSequence(0, MAX_INT_LENGTH);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //删除以.结束的字符串
                if (s.toString().length() != 0 && s.toString().substring(0, s.toString().length() - 1).contains(".") && s.toString().substring(s.toString().length() - 1).equals(".")) {
                    s = s.toString().subSequence(0, s.toString().length() - 1);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
                /* 删除“.”后面超过指定位数的数据 */
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > POINT_BITS_LENGTH) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + POINT_BITS_LENGTH + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Every callback is empty, so attaching and detaching it on focus changes leaves the text
     * untouched.
     */
    class MyTextWatcher2 implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
