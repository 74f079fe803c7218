/*
 * Shows one vehicle maintenance application so it can be reviewed or voided. It reads the
 * application id, number and mode flags from the launching Intent, loads the detail from the
 * server, then fills the form, damage photos, voucher image, status label and approver grid. When
 * the record uses the newer workflow, it makes a second request that rebuilds the approver grid
 * from workflow nodes. The yes and no buttons send the opinion text to the approval endpoint and
 * close with result 1002 on success; voiding goes through a confirm dialog and marks the page so
 * that leaving also returns 1002. Each network call shows a loading indicator and hides it in both
 * its success and its failure callback.
 */
package com.valtevio.car;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.baidu.mapapi.search.poi.PoiSearch;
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
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.paidanbean.WKFlowApprove;
import com.valtevio.car.paidanbean.WeibaoApproval;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.paidanbean.YongCheApproval;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyTimePicker;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.Utils;
import com.valtevio.car.util.YongCheSingleSelectDialog;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields hold both the loaded record and the picker state; network and dialog
 * callbacks write back into these fields and into the views bound in findview on this same
 * instance.
 */
public class WeiBaoApproval extends BaseActivity implements View.OnClickListener {
    private ImageView iv_more;
    private TextView tv_type, tv_state, tv_end_time;
    private TextView tv_per;
    private EditText tv_per_address, tv_yijian;
    private TextView tv_start_address, tv_end_address;
    private TextView tv_zhiding_car, tv_shiyou, tv_depart_time, tv_depart_date, tv_over_date, tv_over_time, tv_remark; //指定车辆
    private TextView tv_ok1, tv_ok2, tv_ok3, tv_car_type;
    /**
     * Logged-in user read in onCreate; its account is sent as userName when sendInform submits an
     * opinion.
     */
    private UserBean bean;
    private VehicleDispatch bean1;
    private List<DriverDispatch> list = new ArrayList<DriverDispatch>();
    final List<String> nameStr = new ArrayList();
    final List<String> orgNameStr = new ArrayList();
    final List<PaiDanBean> paiDanBeanList = new ArrayList<PaiDanBean>();
    private ArrayAdapter<String> nameAdapter;
    private AddPaiDanAdapter addPaiDanAdapter;
    private AddPaiDanAddressAdapter addPaiDanAddressAdapter;
    private Button btn_yes, btn_no, btn_start_phote, btn_inform;
    private AbHttpUtil mAbHttpUtil;
    Calendar mCalendar;
    int year;
    int MONTH;
    int day;
    private String depart_dateStr, depart_timeStr, over_dateStr, over_timeStr;
    private MyTextWatcher2 mMyTextWatcher2 = new MyTextWatcher2();
    /**
     * Detail record assigned by getdata1 just before showData runs; sendInform reads its id, so
     * submitting an opinion depends on the detail request having completed with code 200.
     */
    private ApplyMaintenance applyMaintenance;
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * Voucher image location shown in tv_photo, empty until showData sets it in modes 2 and 3; the
     * tv_photo click refuses to preview while it is empty.
     */
    private String path = "";
    private MyGridView myGridView;
    private boolean approverBool;
    private YongCheSingleSelectDialog singleSelectDialog;
    private boolean isApprova, isCancel;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private ListView lv2, lv3;
    private TextView tv_photo_title;  //拍照标题
    private GridView gridView_photo;
    /**
     * Main-thread handler for two message kinds; whatever posts the messages decides when the
     * loading indicator hides or the voucher image appears.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 only hides the loading indicator.
                case 1:
                    dismissLoading();
                    break;
                // Message 2 reveals tv_photo and loads path into it: a value containing content:
                // is parsed as a content Uri, any other value is opened as a File path.
                case 2:
                    tv_photo.setVisibility(View.VISIBLE);
                    if (path.contains("content:")) {
                        Picasso.get().load(Uri.parse(path)).into(tv_photo);
                    } else {
                        Picasso.get().load(new File(path)).into(tv_photo);
                    }
                    break;
            }
        }
    };

    /**
     * Order matters here: the user must be read and every view bound before getdata starts the
     * detail request, because that request's callback writes into those views and needs bean
     * later.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.weibao_approval);
        bean = Utils.readOAuth(this);
        findview();
        getdata();
    }


    private String applyNum;//申请单号
    /**
     * tripID is the application id sent to the detail and cancel endpoints; status is the caller's
     * page mode, 1 when the extra is missing; ApplyMaintenanceStatus is a second state flag from
     * the caller, 0 when missing.
     */
    private int tripID, status = 1, ApplyMaintenanceStatus;

    /**
     * Copies the Intent extras into fields and starts the detail request with tripID; if getIntent
     * gives null nothing is requested and the form stays empty.
     */
    private void getdata() {
        Intent intent = getIntent();
        if (intent != null) {
            // applyNum is kept for getApprover, which looks up workflow nodes by number rather
            // than by id.
            applyNum = intent.getStringExtra("applyNum");
            tripID = intent.getIntExtra("tripID", 0);
            status = intent.getIntExtra("status", 1);
            ApplyMaintenanceStatus = intent.getIntExtra("ApplyMaintenance.status", 0);
            approverBool = intent.getBooleanExtra("approverBool", false);
            LogDog.i("tripID=" + tripID);
            LogDog.i("approverBool=" + approverBool);
            getdata1(tripID);
        }
    }

    /**
     * Approver groups parsed from getAuditFlowData, one inner list per treeData entry; initshenpi
     * clears and refills it on each response.
     */
    List<List<Approval>> ptApprovals = new ArrayList();

    private LinearLayout ll_actual, ll_unactual;
    private TextView tv_actual, edit_actual; //审核状态为 审核中时显示TextView 不为审核中时显示EditText
    private ImageView tv_photo;
    private int mLoadIndex = 0;  //地址搜索
    private PoiSearch mPoiSearch = null; //地址搜索
    private List<PaiDanBean> addressList = new ArrayList<>();
    /**
     * Mileage row that showData makes visible only when the record carries a non-empty dashboard
     * mileage.
     */
    private LinearLayout ll_lichen;
    private TextView textView_lichen;

    /**
     * Binds every view and wires click handling; all registered views route through onClick below,
     * which dispatches on the view id.
     */
    private void findview() {
        ll_lichen = findViewById(R.id.ll_lichen);
        textView_lichen = findViewById(R.id.edit_lichen);
        findViewById(R.id.btn_back).setOnClickListener(this::onClick);
        findViewById(R.id.iv_image).setOnClickListener(this::onClick);
        myGridView = (MyGridView) findViewById(R.id.mygridView);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this::onClick);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);
        ll_actual = findViewById(R.id.ll_actual);
        ll_unactual = findViewById(R.id.ll_unactual);
        tv_actual = findViewById(R.id.tv_actual);
        edit_actual = findViewById(R.id.edit_actual);
        tv_photo = findViewById(R.id.tv_photo);
        btn_start_phote = findViewById(R.id.btn_start_phote);
        btn_inform = findViewById(R.id.btn_inform);
        lv2 = findViewById(R.id.lv2);
        lv3 = findViewById(R.id.lv3);
        gridView_photo = findViewById(R.id.gridView_photo);
        tv_photo_title = findViewById(R.id.tv_photo_title);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_state = (TextView) findViewById(R.id.tv_state);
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
        tv_shiyou = findViewById(R.id.tv_shiyou);
        tv_zhiding_car = findViewById(R.id.tv_zhiding_car);
        tv_yijian = (EditText) findViewById(R.id.tv_yijian);
        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_no = findViewById(R.id.btn_no);
        iv_more = findViewById(R.id.iv_more);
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

        // A single adapter over one addressList backs both lv2 and lv3, so any change to
        // addressList is seen by both lists.
        addPaiDanAddressAdapter = new AddPaiDanAddressAdapter(addressList, this);
        lv2.setAdapter(addPaiDanAddressAdapter);
        lv3.setAdapter(addPaiDanAddressAdapter);

        // The text watcher is attached only while the cost field has focus; losing focus detaches
        // it and calls initshenpi, which fetches approvers for the estimate that was typed.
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

    private Button btn_cancel;


    /**
     * b true sends delflag 1 and b false sends delflag 2; only the false path insists on a
     * non-empty opinion. Example: pressing btn_no with an opinion of only spaces trims to empty,
     * shows a toast and sends nothing, while btn_yes would send the empty reason.
     */
    private void sendInform(boolean b) {
        String yijian = tv_yijian.getText().toString().trim();
        if (!b && yijian.isEmpty()) {
            ToastUtil.showShortToast(this, "请填写完审批意见后再提交");
            return;
        }
        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("userName", bean.account);
        // The id comes from the loaded applyMaintenance record, not from tripID taken from the
        // Intent.
        params.put("applyId", applyMaintenance.getId());
        params.put("reason", yijian);
        if (b) {
            params.put("delflag", 1);
        } else {
            params.put("delflag", 2);
        }
        // Logs each request parameter as name=value before sending.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair)params.getParamsList().get(i)).getName() + "=" + ((BasicNameValuePair)params.getParamsList().get(i)).getValue());
        }
        String URL_SERVER = Constants.URL_SERVER2 + "api/system/maintain/delApprove";
        LogDog.i(URL_SERVER);
        // Ten-second timeout applied to the instance returned by getInstance before the GET is
        // sent.
        httpUtil.setTimeout(10000);
        httpUtil.get(URL_SERVER, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    // Only code 200 counts as success: result 1002 tells the caller the record
                    // changed and the page closes. Any other code shows a failure toast and
                    // appends the raw response with the endpoint name to a log through
                    // Utils.appendMethodB.
                    if (code.equals("200")) {
                        ToastUtil.showLongToast(WeiBaoApproval.this, "提交成功");
                        setResult(1002);
                        finish();
                    } else {
                        ToastUtil.showLongToast(WeiBaoApproval.this, "提交失败");
                        Utils.appendMethodB("维保审批的时间：" + Utils.getTime() + "\n接口名称：api/system/maintain/delApprove" + "\n请求成功返回的Content：" + content + "\n");
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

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
        });
    }

    /**
     * Fills the page from one detail record. Two different status values drive it: the caller's
     * page mode decides which action rows show, and the record's own approval state decides the
     * label text and colour.
     */
    private void showData(ApplyMaintenance applyMaintenance) {
        List<WeibaoApproval> approvalHistoryList = applyMaintenance.getApprovalHistoryList();
        List<YongCheApproval> approvalList = applyMaintenance.getApprovalList();
        //里程
        String chezijia = applyMaintenance.getDashboardMileage();
        // The mileage row stays as laid out unless the record has a non-empty dashboard mileage,
        // which makes it visible with that text.
        if (!TextUtils.isEmpty(chezijia)) {
            ll_lichen.setVisibility(View.VISIBLE);
            textView_lichen.setText(chezijia);
        }
        // These images are the top-level carDamageImages that getdata1 copied onto the record. The
        // title shows count over 4, e.g. three images give 3/4, and tapping one opens
        // ImageLookActivity with that image and load set to true.
        final List<String> images = applyMaintenance.getImages();
        if (images.size() != 0) {
            tv_photo_title.setText(images.size() + "/" + "4");
            WeibaoXianQinAdapter adapter = new WeibaoXianQinAdapter(this, images);
            gridView_photo.setAdapter(adapter);
            gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    final String imgUri = images.get(position);
                    Intent intent = new Intent(WeiBaoApproval.this, ImageLookActivity.class);
                    intent.putExtra("path", imgUri);
                    intent.putExtra("load", true);
                    startActivity(intent);
                }
            });
        }
        // With the new workflow flag, getApprover requests workflow nodes; when its response is
        // handled it sets its own adapter on myGridView, replacing the NewShenPiAdapter set just
        // below.
        boolean newFlowFlag = applyMaintenance.isNewFlowFlag();
        LogDog.e("新的流程:" + newFlowFlag);
        if (newFlowFlag) {
            getApprover(applyNum);
        }
        // Older-style approver grid built from the record's approval list plus its history, set
        // only when that list is present.
        if (approvalList != null) {
            NewShenPiAdapter shenPiAdapter = new NewShenPiAdapter(approvalList, this, approvalHistoryList);
            myGridView.setAdapter(shenPiAdapter);
        }
        // Here status is still the caller's page mode. Mode 1 shows ll4; inside it,
        // ApplyMaintenanceStatus 1 also shows the inform button and 0 hides the actual-cost row.
        if (status == 1) {
            ll4.setVisibility(View.VISIBLE);
            if (ApplyMaintenanceStatus == 1) {
                btn_inform.setVisibility(View.VISIBLE);
            } else if (ApplyMaintenanceStatus == 0) {
                ll_actual.setVisibility(View.GONE);
            }
        } else {
            ll4.setVisibility(View.GONE);
        }

        // Modes 2 and 3 hide the photo button and show the stored voucher instead, and the actual
        // cost moves from tv_actual to edit_actual. path becomes the voucher URL, or an empty
        // string when it is null, so a tap on tv_photo can preview it.
        if (status == 2 || status == 3) {
            btn_start_phote.setVisibility(View.GONE);
            String voucherUrl = applyMaintenance.getVoucherUrl();
            LogDog.i("imgPath=" + voucherUrl);
            path = voucherUrl == null ? "" : voucherUrl;
            Glide.with(this).load(voucherUrl).into(tv_photo);
            edit_actual.setVisibility(View.VISIBLE);
            BigDecimal actualCosts = applyMaintenance.getActualCosts();
            // The actual cost is written only when present, so a null cost leaves edit_actual with
            // whatever text it had.
            if (actualCosts != null) {
                edit_actual.setText(actualCosts + "");
            }
            tv_actual.setVisibility(View.GONE);
        }
        // This local declaration shadows the status field for the rest of the method, so the
        // branches below follow the record's approval state, not the caller's mode.
        int status = applyMaintenance.getStatus();    // 审核状态(0审批中，1通过，2不通过，3通过，4已撤销，5已作废）
        // State 1 hides ll_actual and shows ll_unactual; state 2 hides both; state 3 gets the same
        // label as 1 but leaves both rows as they were. Any value outside 0 to 5 leaves the label
        // unchanged.
        if (status == 0) {
            tv_state.setText("审批中");
            tv_state.setTextColor(getResources().getColor(R.color.c266eff));
        } else if (status == 1) {
            ll_actual.setVisibility(View.GONE);
            ll_unactual.setVisibility(View.VISIBLE);
            tv_state.setText("通过");
            tv_state.setTextColor(getResources().getColor(R.color.cgreen));
        } else if (status == 2) {
            tv_state.setText("不通过");
            tv_state.setTextColor(getResources().getColor(R.color.red));
            ll_actual.setVisibility(View.GONE);
            ll_unactual.setVisibility(View.GONE);
        } else if (status == 3) {
            tv_state.setText("通过");
            tv_state.setTextColor(getResources().getColor(R.color.cgreen));
        } else if (status == 4) {
            tv_state.setText("已撤销");
            tv_state.setTextColor(getResources().getColor(R.color.c771AAD));
        } else if (status == 5) {
            tv_state.setText("已作废");
            tv_state.setTextColor(getResources().getColor(R.color.c793000));
        }
        // The estimate is joined with an empty string to make text, so a null estimate would
        // appear as the word null.
        tv_shiyou.setText(applyMaintenance.getCostEstimates() + "");
        // Several views hold content other than their names suggest: tv_type shows the applicant's
        // organisation, tv_end_time the maintenance type, tv_start_address the reason and
        // tv_end_address the vehicle brand.
        tv_type.setText(applyMaintenance.getApplicantOrgName());
        tv_car_type.setText(applyMaintenance.getVehicletype());
        tv_per.setText(applyMaintenance.getApplicantName());
        tv_zhiding_car.setText(applyMaintenance.getVehiclecard());
        tv_end_time.setText(applyMaintenance.getType());
        tv_start_address.setText(applyMaintenance.getReason());
        tv_end_address.setText(applyMaintenance.getVehiclebrand());
        String startDate = applyMaintenance.getStartDate();
        tv_depart_date.setText(startDate);
        tv_remark.setText(applyMaintenance.getRemark());
    }

    /**
     * Central click dispatcher for every view registered in findview and for the back and image
     * views wired by method reference.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
            case R.id.btn_back:
                // isCancel is set only after a successful void in removeApply, so the caller
                // receives 1002 and can refresh; otherwise the page closes with no result set.
                if (isCancel) {
                    setResult(1002);
                }
                finish();
                break;
            case R.id.btn_cancel:
                // Type 1 is carried through the confirm dialog and handed to removeApply when ok
                // is pressed.
                showDialog("是否确定作废此次维保审批", 1);
                break;
            // btn_yes submits with delflag 1 and an optional opinion; btn_no submits with delflag
            // 2 and needs an opinion.
            case R.id.btn_yes:
                sendInform(true);
                break;
            case R.id.btn_no:
                sendInform(false);
                break;
            case R.id.iv_more:
                LogDog.i("更多");
                break;
            case R.id.tv_depart_date:
                selectedTime(tv_depart_date);
                break;
            case R.id.tv_depart_time:
                LogDog.i(tv_depart_date.getText().toString());
                // Departure time needs a departure date first, because selectedTime2 builds its
                // comparison timestamp from that date's text.
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                } else {
                    selectedTime2(tv_depart_time);
                }
                break;
            case R.id.tv_end_time:
                initSpinnerPayType("maintenanceType", tv_end_time);
                break;
            // Each ok label hides itself and empties the address list shared by lv2 and lv3; ok2
            // and ok3 also hide their own list.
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
            case R.id.tv_over_date:
                // The end date needs a departure date first, because selectedTime checks the end
                // date against the day before the departure date.
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                } else {
                    selectedTime(tv_over_date);
                }

                break;
            case R.id.tv_over_time:
                if (tv_over_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择结束日期");
                } else {
                    selectedTime2(tv_over_time);
                }
                break;
            case R.id.tv_photo:
                // Preview opens only when path holds a value; in caller mode 2 the Intent also
                // carries load set to true, the same flag the damage-image grid passes.
                if (path.equals("") || path == null) {
                    AbToastUtil.showToast(this, "无法预览");
                    return;
                } else {
                    Intent intent = new Intent(this, ImageLookActivity.class);
                    intent.putExtra("path", path);
                    if (status == 2) {
                        intent.putExtra("load", true);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.tv_zhiding_car:
                // Opens a car-finding dialog that is given tv_zhiding_car for both of its view
                // arguments, with its hint and ok-button background set after show.
                FindCarDialog2 dialog = new FindCarDialog2(this, tv_zhiding_car, tv_zhiding_car);
                dialog.show();
                dialog.setHintMassage("指定车辆");
                dialog.setOkButtonBackGrad(R.drawable.close_btn_bg);
                break;
            default:
        }

    }

    /**
     * 确认后作废申请
     */
    private void showDialog(String str, final int type) {
        // The layout is set before the three views are looked up, since findViewById on the dialog
        // searches the content set here.
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        TextView tv_close = dialog.findViewById(R.id.close);
        TextView okView = dialog.findViewById(R.id.tv_ok);
        tv_content.setText(str);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Both buttons dismiss the dialog, but only ok calls removeApply, so closing leaves the
        // application untouched.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                removeApply(type);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //日期选择
    private void selectedTime(TextView textView) {
        // The picker opens on the date already in the field, parsed as year-month-day, or on today
        // when the field is empty. Month is stored zero-based, e.g. text month 03 becomes 2, the
        // index DatePicker expects.
        Calendar calendar = Calendar.getInstance();
        String currentData = textView.getText().toString();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        if (!currentData.isEmpty()) {
            String[] strings = currentData.split("-");
            year = Integer.valueOf(strings[0]);
            MONTH = Integer.valueOf(strings[1]) - 1;
            day = Integer.valueOf(strings[2]);
        }
        // The listener writes the picked values into the outer calendar and formats them as
        // yyyy-MM-dd, so str is the picked date before any check runs.
        MonthPickerDialog dialog = new MonthPickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year1, int pMONTH, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year1);
                        calendar.set(Calendar.MONTH, pMONTH);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String str = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // This new local calendar, set one day back from now, gives dateBefore,
                        // the lower bound used for the departure date.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        calendar.add(Calendar.DATE, -1); // 设置为前一天
                        String dateBefore = format.format(calendar.getTime()); // 得到前一天的时间
                        // For the departure date, a pick for which Utils.isAfter(dateBefore, pick)
                        // is true is refused with a toast.
                        if (textView == tv_depart_date) {
                            //选取出发日期 不能小于当前日期
                            boolean after = Utils.isAfter(dateBefore, str, "yyyy-MM-dd");
                            if (after) {
                                AbToastUtil.showToast(WeiBaoApproval.this, "选择时间不能小于当前时间!");
                            } else {
                                // The day count from yesterday to the pick must stay below 17; a
                                // larger count is refused with a toast, and only a pick passing
                                // both checks is written into the field.
                                int i = Utils.differentDaysByMillisecond(dateBefore, str, "yyyy-MM-dd");
                                LogDog.i(i);
                                if (i >= 17) {
                                    AbToastUtil.showToast(WeiBaoApproval.this, "只能选择15天以内的时间!");
                                } else {
                                    textView.setText(str);
                                }
                            }
                        }
                        //选取结束日期  不能小于出发日期
                        if (textView == tv_over_date) {
                            // The end date is checked against the day before the departure date,
                            // taken from Utils.getBeforeDay, and only an accepted pick is written
                            // into tv_over_date.
                            String departDate = tv_depart_date.getText().toString();
                            LogDog.i(departDate);
                            String beforeDay = Utils.getBeforeDay(departDate);
                            LogDog.i(beforeDay); //结束日期必须大于当前选择的日期
                            boolean after = Utils.isAfter(beforeDay, str, "yyyy-MM-dd");
                            if (after) {
                                AbToastUtil.showToast(WeiBaoApproval.this, "选择时间不能小于出发日期!");
                            } else {
                                textView.setText(str);
                            }
                        }
                    }
                }, year, MONTH, day, false
        );
        dialog.show();
    }

    /**
     * Seed values for the time picker, kept as strings and overwritten on every selectedTime2
     * call.
     */
    private String hour;//时
    private String minute;//分

    //时间选择
    private void selectedTime2(TextView textView) {
        // Seeds from the current time, or from the field's hour:minute text when present, padding
        // a one-digit minute; e.g. 9:5 seeds hour 9 and minute 05.
        Calendar calendar = Calendar.getInstance();

        hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        minute = String.valueOf(calendar.get(Calendar.MINUTE));

        String currentTime = textView.getText().toString();
        if (!currentTime.isEmpty()) {
            String[] strings = currentTime.split(":");
            hour = strings[0];
            minute = strings[1];
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
        }
        LogDog.i(hour);
        LogDog.i(minute);

        MyTimePicker picker = new MyTimePicker(this, 0);
        picker.setSelectedItem(hour, minute);
        picker.setTopLineVisible(false);
        // The hour and minute parameters here shadow the fields of the same name, so the checks
        // below use the picked values.
        picker.setOnTimePickListener(new MyTimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // dateBefore in this listener is the current moment formatted as yyyy-MM-dd
                // HH:mm:ss, since adding 0 days leaves the date unchanged.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, 0); // 设置为0 同一天
                String dateBefore = format.format(calendar.getTime()); // 得到当前的时间
                LogDog.i("当前时间:" + dateBefore);
                LogDog.i("选择时间:" + hour + ":" + minute);
                if (textView == tv_depart_time) {
                    //同一天的话，选择时间不能小于当前的时间
                    String format1 = tv_depart_date.getText().toString();
                    String trip_time = format1 + " " + hour + ":" + minute + ":60";
                    LogDog.i(trip_time);
                    boolean after = Utils.isAfter(dateBefore, trip_time, "yyyy-MM-dd HH:mm:ss");
                    if (after) {
                        AbToastUtil.showToast(WeiBaoApproval.this, "选择时间不能小于当前时间!");
                    } else {
                        // An accepted departure time pads a one-digit minute, e.g. hour 8 and
                        // minute 5 show as 8:05.
                        if (minute.length() == 1) {
                            textView.setText(hour + ":0" + minute);
                        } else {
                            textView.setText(hour + ":" + minute);
                        }
                    }
                }
                //结束时间 比较 出发时间
                if (textView == tv_over_time) {
                    // The start timestamp joins both departure fields with :00 and the end joins
                    // the end date with the pick; an accepted end time is written as hour:minute
                    // exactly as picked.
                    String startTime = tv_depart_date.getText().toString() + " " + tv_depart_time.getText().toString() + ":00";
                    String overTime = tv_over_date.getText().toString() + " " + hour + ":" + minute + ":60";
                    LogDog.i(startTime);
                    LogDog.i(overTime);
                    boolean after = Utils.isAfter(startTime, overTime, "yyyy-MM-dd HH:mm:ss");
                    if (after) {
                        AbToastUtil.showToast(WeiBaoApproval.this, "选择时间不能小于出发时间!");
                    } else {
                        textView.setText(hour + ":" + minute);
                    }
                }
            }
        });
        picker.show();
    }

    //获取类型  下拉框
    List<String> carTypes = new ArrayList();

    /**
     * Fetches the option list for a config key, maintenanceType from the tv_end_time click, and
     * opens a single-choice dialog that writes the chosen value into textView. The account is sent
     * under two parameter names together with the company id.
     */
    private void initSpinnerPayType(String type, TextView textView) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("cfgtype", type);
        final UserBean bean = Utils.readOAuth(this);
        params.put("useraccount", bean.account);
        params.put("user_account", bean.account);
        params.put("companyid", bean.companyId);
        String URL_SERVER = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        LogDog.i(URL_SERVER);
        mAbHttpUtil.post(URL_SERVER, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("出车类型content=" + content);
                // carTypes is emptied before parsing so options from an earlier response never
                // carry over into this dialog.
                carTypes.clear();
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    // A TKMSG key means the server sent a message rather than data; it is shown
                    // through showSaveDialog and the return skips the choice dialog.
                    if (object.has("TKMSG")) {
                        String back = object.getString("TKMSG");
                        showSaveDialog(back);
                        return;
                    } else {
                        // Each dataForRtn entry contributes its value field as one option, in the
                        // order the server sent them.
                        JSONArray tripDispatch = object.getJSONArray("dataForRtn");
                        int length = tripDispatch.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject child = tripDispatch.getJSONObject(i);
                            String label = child.getString("value");
                            carTypes.add(label);
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
                // Also reached after a parse error, so the dialog can open with only the options
                // read before the error, or with none.
                SingleSelectDialog singleSelectDialog = new SingleSelectDialog(WeiBaoApproval.this, carTypes, textView);
                singleSelectDialog.show();
            }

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
        });
    }

    /**
     * All three callbacks have empty bodies; the focus listener adds this instance when the cost
     * field gains focus and removes it when the field loses focus.
     */
    class MyTextWatcher2 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Sends the estimated cost with the user's company and department to getAuditFlowData and
     * rebuilds ptApprovals from the treeData in the reply. An empty cost field only shows a toast
     * and no request goes out.
     */
    private void initshenpi() {
        String sheng = tv_shiyou.getText().toString();
        if (sheng.isEmpty()) {
            ToastUtil.showShortToast(this, "请先填写预估费用");
            return;
        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        final UserBean bean = Utils.readOAuth(this);
        params.put("costEstimates", sheng);
        params.put("companyid", bean.companyId);
        params.put("orgId", bean.deptId);
        String URL_SERVER = Constants.URL_SERVER2 + "api/system/maintain/getAuditFlowData";
        LogDog.i(URL_SERVER);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair)params.getParamsList().get(i)).getName() + "=" + ((BasicNameValuePair)params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(URL_SERVER, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("审批人信息content=" + content);
                // Cleared before parsing, so a non-200 reply leaves the list empty rather than
                // holding groups from an earlier estimate.
                ptApprovals.clear();
                dismissLoading();
                try {
                    JSONObject object1 = new JSONObject(content);
                    // code is read before rtn, so a non-200 body without rtn still shows its
                    // message.
                    String code = object1.getString("code");
                    if (code.equals("200")) {
                        JSONObject object = object1.getJSONObject("rtn");
                        JSONArray treeData = object.getJSONArray("treeData");
                        int length = treeData.length();
                        for (int i = 0; i < length; i++) {
                            // treeData is an array of arrays and each inner array becomes one
                            // group; e.g. two inner arrays of two and one entries yield two groups
                            // of sizes 2 and 1.
                            JSONArray array = treeData.getJSONArray(i);
                            List<Approval> approvals = new ArrayList<>();
                            for (int j = 0; j < array.length(); j++) {
                                // Every listed key is required: a missing one throws, the catch
                                // logs it, and ptApprovals keeps only the groups completed before
                                // the failing entry.
                                JSONObject ob = array.getJSONObject(j);
                                Approval approval = new Approval();
                                approval.setName(ob.getString("name"));
                                approval.setId(ob.getString("id"));
                                // clickExpand is read twice, once as text into the checked field
                                // and once as a boolean into the clickExpand field.
                                approval.setChecked(ob.getString("clickExpand"));
                                approval.setDeptLev(ob.getString("deptLev"));
                                approval.setDeptNo(ob.getString("deptNo"));
                                approval.setOpen(ob.getString("open"));
                                approval.setParentId(ob.getString("parentId"));
                                approval.setSuperName(ob.getString("superName"));
                                approval.setTitle(ob.getString("title"));
                                approval.setClickExpand(ob.getBoolean("clickExpand"));
                                approval.setRoleName(ob.getString("roleName"));
                                approvals.add(approval);
                            }
                            ptApprovals.add(approvals);
                        }
                        LogDog.i(ptApprovals.size());
                    } else {
                        String message = object1.getString("message");
                        ToastUtil.showShortToast(WeiBaoApproval.this, message);
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }

            }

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
        });
    }

    /**
     * 维保审批详情
     *
     * @param tripID
     */
    private void getdata1(int tripID) {
        // Loads the detail by application id, maps the data object into ApplyMaintenance with Gson
        // and hands it to showData; any code other than 200 only shows a toast.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(WeiBaoApproval.this);
        AbRequestParams params = new AbRequestParams();
        params.put("applyId", tripID);
        LogDog.i("applyId:" + tripID);
        String URL_SERVER = Constants.URL_SERVER2 + "api/system/maintain/getApproveDetail";
        LogDog.i(URL_SERVER);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(URL_SERVER, params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        ApplyMaintenance user = gson.fromJson(object.toString(),
                                new TypeToken<ApplyMaintenance>() {
                                }.getType());
                        // carDamageImages sits beside data at the top level of the reply, not
                        // inside it, so it is copied onto the record separately; without that key
                        // the record keeps whatever images Gson mapped.
                        if (jsonObject.has("carDamageImages")) {
                            List<String> images = new ArrayList<>();
                            JSONArray carDamageImages = jsonObject.getJSONArray("carDamageImages");
                            for (int i = 0; i < carDamageImages.length(); i++) {
                                String image = carDamageImages.getString(i);
                                images.add(image);
                            }
                            user.setImages(images);
                        }
                        applyMaintenance = user;  // 保存详情，提交审批时用到
                        showData(user);
                    } else {
                        ToastUtil.showShortToast(WeiBaoApproval.this, "获取详情失败");
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            // 请求失败调用
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }
        });
    }

    /**
     * 转换小数
     *
     * @param value
     * @param scale
     * @return
     */
    public double doubleFormat(double value, int scale) {
        // new BigDecimal(double) takes the exact binary value of the double, then HALF_UP rounds
        // ties away from zero: 0.125 at scale 2 gives 0.13, and 1.5 at scale 0 gives 2.0.
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 作废申请
     */
    private void removeApply(final int type) {
        // Posts the application id as a JSON body to cancelApply. On code 200 the page marks
        // itself voided by setting isCancel, hiding the cancel button and changing the state
        // label; the server's msg is shown whatever the code.
        showLoading();
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("applyId", tripID);
        String URL_SERVER = Constants.URL_SERVER2 + "api/system/maintain/cancelApply";
        LogDog.i(URL_SERVER);
        mAbHttpUtil.postJson(URL_SERVER, new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                try {
                    object.put("applyId", tripID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object.toString();
            }
        }, new AbStringHttpResponseListener() {//请求接口
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("撤销" + content);
                try {
                    JSONObject object = new JSONObject(content);
                    // A reply without an int code or a msg field throws here and is only printed,
                    // with no toast shown.
                    int code = object.getInt("code");
                    String message = object.getString("msg");
                    if (code == 200) {
                        // Setting isCancel makes both back handlers return 1002 to the caller.
                        isCancel = true;
                        btn_cancel.setVisibility(View.GONE);
                        tv_state.setText("已作废");
                        tv_state.setTextColor(getResources().getColor(R.color.chuang));
                    }
                    ToastUtil.showShortToast(WeiBaoApproval.this, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(final int statusCode, final String content, final Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Loads the workflow nodes for the application number and rebuilds myGridView with one adapter
     * over them. Only nodes that carry a userList are added to wkFlowApplyList; nodes without one
     * are left out of both the list and the row count.
     */
    private void getApprover(String id) {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(WeiBaoApproval.this);
        AbRequestParams params = new AbRequestParams();
        String URL_SERVER = Constants.URL_SERVER2 + "activiti/wk/flow/getFlowApplyNodeDetailInfo";
        params.put("applyNum", id);
        LogDog.i(URL_SERVER);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair)params.getParamsList().get(i)).getName() + "=" + ((BasicNameValuePair)params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(URL_SERVER, params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("流程数据:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // msg is read before code, so a reply without msg throws and is only logged
                    // even when code is 200.
                    String msg = jsonObject.getString("msg").trim();
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // pp counts the grid rows the nodes need; it is passed to the adapter
                            // and used to size the grid.
                            int pp = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                wkFlowApply.setNodeType(jsonObject1.getInt("nodeType"));
                                if (jsonObject1.has("ccFlag") && !jsonObject1.isNull("ccFlag")) {
                                    wkFlowApply.setCcFlag(jsonObject1.getInt("ccFlag"));
                                }
                                if (jsonObject1.has("status") && !jsonObject1.isNull("status")) {
                                    wkFlowApply.setStatus(jsonObject1.getInt("status"));
                                }
                                if (jsonObject1.has("nodeName") && !jsonObject1.isNull("nodeName")) {
                                    wkFlowApply.setNodeName(jsonObject1.getString("nodeName"));
                                }
                                if (jsonObject1.has("userIds") && !jsonObject1.isNull("userIds")) {
                                    wkFlowApply.setUserIds(jsonObject1.getString("userIds"));
                                }
                                // countersignFlag defaults to 0 when absent, so such nodes count
                                // as a single row below.
                                wkFlowApply.setCountersignFlag(jsonObject1.optInt("countersignFlag", 0));
                                if (jsonObject1.has("wkFlowApproveHisList") && !jsonObject1.isNull("wkFlowApproveHisList")) {
                                    JSONArray wkFlowApproveHisList = jsonObject1.getJSONArray("wkFlowApproveHisList");
                                    int jsonArrayLength = wkFlowApproveHisList.length();
                                    List<WKFlowApprove> list1 = new ArrayList<>(jsonArrayLength);
                                    for (int j = 0; j < jsonArrayLength; j++) {
                                        JSONObject jsonObject2 = wkFlowApproveHisList.getJSONObject(j);
                                        // Each history entry is mapped as a whole into
                                        // WKFlowApprove by Gson.
                                        WKFlowApprove wkFlowApprove = new Gson().fromJson(jsonObject2.toString(), new TypeToken<WKFlowApprove>() {
                                        }.getType());
                                        list1.add(wkFlowApprove);
                                    }
                                    wkFlowApply.setWkFlowApproveList(list1);
                                }
                                if (jsonObject1.has("userList") && !jsonObject1.isNull("userList")) {
                                    List<Approval> approvalList = new ArrayList<>();
                                    JSONArray userList = jsonObject1.getJSONArray("userList");
                                    int userListLength = userList.length();  //总长度
                                    // Countersign nodes, with countersignFlag 1 and nodeType other
                                    // than 4, take one row per user; every other node takes one
                                    // row. Example: a countersign node with 3 users plus a plain
                                    // node with 2 users gives pp = 3 + 1 = 4.
                                    if (wkFlowApply.getNodeType() != 4 && wkFlowApply.getCountersignFlag() == 1) {
                                        //不等于 发布节点  则表示是会签节点
                                        pp = pp + userListLength;
                                    } else {
                                        pp = pp + 1;
                                    }

                                    for (int j = 0; j < userListLength; j++) {
                                        JSONObject userListJSONObject = userList.getJSONObject(j);
                                        Approval approval = new Approval();
                                        approval.setName(userListJSONObject.getString("nickName"));
                                        approval.setId(userListJSONObject.getString("userId"));
                                        approvalList.add(approval);
                                    }
                                    wkFlowApply.setApprovalList(approvalList);
                                    wkFlowApplyList.add(wkFlowApply);
                                }
                            }
                            LogDog.i(wkFlowApplyList.size());
                            LogDog.i("总的数量:" + pp);
                            YongCheShenPiAdapter yongCheShenPiAdapter = new YongCheShenPiAdapter(wkFlowApplyList, WeiBaoApproval.this, pp);
                            // The grid is sized from pp before the adapter is attached; both the
                            // adapter and the height use the same row count.
                            setListViewHeightBasedOnChildren(myGridView, pp);
                            myGridView.setAdapter(yongCheShenPiAdapter);
                            // Tapping look-all on a row opens a dialog listing every name in that
                            // node's approver list.
                            yongCheShenPiAdapter.setOnItemLookAllClick(new YongCheShenPiAdapter.onItemLookAllClick() {
                                @Override
                                public void onItemLookAllClick(int position, List<Approval> approvalList) {
                                    showAllDialog(position, approvalList);
                                }
                            });
                        }
                    } else {
                        // Any code other than 200 toasts the trimmed msg and leaves the grid as it
                        // was.
                        AbToastUtil.showToast(getApplicationContext(), msg);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            // 请求失败调用
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }
        });
    }

    //调整GridView的高度
    public void setListViewHeightBasedOnChildren(GridView listView, int count) {
        // A null grid is ignored. Otherwise the height is count times 260 below 4 rows and count
        // times 270 from 4 rows up, e.g. 3 rows give 780 and 4 rows give 1080, in the pixel units
        // of layout params.
        if (listView == null) return;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (count < 4) {
            params.height = count * 260;
        } else {
            params.height = count * 270;
        }
        listView.setLayoutParams(params);
    }

    /**
     * Copies each approver's name into a string list for YongcheNameAllAdapter and shows it in a
     * grid inside a dialog that the close icon dismisses.
     */
    private void showAllDialog(int position, List<Approval> data) {
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = dialog.findViewById(R.id.close);
        GridView gridView_name = dialog.findViewById(R.id.gridView_name);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i).getName());
        }
        YongcheNameAllAdapter yongcheNameAllAdapter = new YongcheNameAllAdapter(this, list);
        gridView_name.setAdapter(yongcheNameAllAdapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
