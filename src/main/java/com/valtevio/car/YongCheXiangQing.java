/*
 * Shows one car-use application and lets the viewer approve or reject it, assign vehicle and
 * driver pairs, revoke or void it, or edit the pairs after approval. onCreate binds the views,
 * reads the intent extras and starts one detail request, getdata1 or getdataShenPi. Both parse the
 * answer into vehicleDispatch and hand it to showData, which sets visibility by dispatch type,
 * permission and status and may fetch the workflow approvers. Vehicles and drivers are chosen
 * through getCarNumber and getDriver, conflict-checked by addDriver, and held in mApproval and
 * mPaiDanBean until btn_add moves them into the index-matched approvalList and paiDanBeanList.
 * sendInform, upDataDriverAndCar and removeApply post the outcome. getPDDriverSetting must run
 * after a detail loader because it reuses the AbHttpUtil those loaders store in mAbHttpUtil.
 */
package com.valtevio.car;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.AddCarDriverAdapter;
import com.valtevio.car.adapter.AddPaiDanAdapter;
import com.valtevio.car.adapter.AddPaiDanAddressAdapter;
import com.valtevio.car.adapter.CarDriverAdapter;
import com.valtevio.car.adapter.DispatchListAdapter;
import com.valtevio.car.adapter.NewAddPaiDanSelecteddapter;
import com.valtevio.car.adapter.NewShenPiAdapter;
import com.valtevio.car.adapter.PaiDanDriverAdapter;
import com.valtevio.car.adapter.YongCheShenPiAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.car.SysPdDriverSetting;
import com.valtevio.car.car_manage.MyListView;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dailog.SelectCarDialog;
import com.valtevio.car.dailog.SelectPersonDialog_Shu2;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.CarDriverBean;
import com.valtevio.car.paidanbean.DisptchBean;
import com.valtevio.car.paidanbean.DriverBean;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.UseCarApproval;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.paidanbean.WKFlowApprove;
import com.valtevio.car.paidanbean.WeibaoApproval;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.paidanbean.YongCheApproval;
import com.valtevio.car.paidanbean.YongCheBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyTimePicker;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.Utils;
import com.valtevio.car.util.YongCheSingleSelectDialog;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用车详情
 */
public class YongCheXiangQing extends BaseActivity implements View.OnClickListener {
    private ImageView iv_car_phone;
    private ArrayAdapter<String> nameAdapter;
    private TextView tv_shenpi, tv_paiche;
    private LinearLayout ll_paiche, ll_zhiding_car;
    private TextView tv_zhiding_car;
    private Button btn_inform, btn_revocation, btn_cancel;
    private TextView tv_number;
    private ImageView iv_person, iv_more;
    private LinearLayout rl_add_info, ll1, ll2, ll5, ll3, ll_dept, ll_personal, ll_person;

    private TextView tv_start_address;
    private TextView tv_end_address;
    private TextView tv_depart_time, tv_depart_date;
    private TextView tv_over_time, tv_over_date;
    private TextView tv_type;
    private TextView tv_per;
    private TextView tv_type_via;
    private TextView tv_per_via;
    private TextView tv_end_time;
    private TextView tv_title_type, tv_zhiding_driver2;
    private TextView tv_info;
    private Button btn_add;
    private EditText tv_yijian;
    private LinearLayout ll_yijian;
    private Button btn_yes;
    private Button btn_no;
    private LinearLayout ll_zhiding;
    private TextView tv_state;
    private TextView tv_shiyou,tv_zhiding_car2;
    private TextView tv_remark;
    private TextView tv_car_type;
    private MyListView lv_tu, lv_driver, lv_car_driver;
    private ImageView iv_add_info, iv_approval_state;
    private MyGridView myGridView;
    private String hour, minute;
    private TextView tv_zhiding_driver;
    private MyListView lv_driver_info;
    private List<DriverDispatch> list = new ArrayList<>();
    /**
     * Status passed in the intent, 1 when absent. It is sent to the detail endpoint and steers the
     * page: 1 is treated as pending approval, and 2 or 4 as approved or revoked, which hides the
     * approval block.
     */
    private int status = 1;
    /**
     * Handler bound to the thread that builds the activity, finishing the licence check started by
     * checkPDDriverSetting. Message 2 arrives after isAddDriverAndCar holds the server's answer. A
     * false answer only shows a mismatch toast. A true answer runs checkCarAndDriverInfo again
     * before addCarAndDriver, so the pending pair is validated at the moment it is appended. Other
     * message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:  //校验驾驶证状态返回
                    if (!isAddDriverAndCar) {
                        ToastUtil.showShortToast(YongCheXiangQing.this, "车辆与司机准驾车型不符");
                    } else {
                        boolean isAdd = checkCarAndDriverInfo();
                        if (isAdd) {
                            addCarAndDriver();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Cached driver picker; its cancel and sure callbacks set it back to null, so the next
     * getDriver builds a fresh dialog, while a dialog that is still held only gets its tree
     * replaced.
     */
    private SelectPersonDialog_Shu2 driverDialog;
    /**
     * Driver last confirmed in the driver picker or last filled from a vehicle binding. Its phone
     * is appended to the driver name after the conflict check, so it has to be set before
     * addDriver's answer or the popup's OK button reads it.
     */
    private PaiDanBean carPaiDanBean;
    private List<String> drivers = new ArrayList<>();
    private List<String> useraccountList = new ArrayList<>();
    private List<String> carNumbers = new ArrayList<>();
    /**
     * Vehicles chosen for this application, including entries seeded from the server detail.
     * sendInform and upDataDriverAndCar read paiDanBeanList at the same index as each entry here,
     * so the add and remove paths touch both lists at one index. checkCarAndDriverInfo caps the
     * list at four, and at one for pcType 1 and 2.
     */
    private List<Approval> approvalList = new ArrayList<>();
    /**
     * Drivers matching approvalList by index; each entry carries the user id, name and phone that
     * are sent back as driverList items.
     */
    private List<PaiDanBean> paiDanBeanList = new ArrayList<>();
    /**
     * Cached vehicle picker; its cancel and sure callbacks set it back to null, so the next
     * getCarNumber builds a fresh dialog, while a held dialog only has its node list replaced.
     */
    private SelectCarDialog carDialog;
    /**
     * Editable adapter over approvalList and paiDanBeanList. Whichever path creates it first keeps
     * it, and later paths only call notifyDataSetChanged and replace its remove callback.
     */
    AddCarDriverAdapter addCarDriverAdapter = null;
    List<List<Approval>> ptApprovals = new ArrayList<>();
    /**
     * Conflict popup built by initPopupDriverWindow; each reported driver conflict replaces this
     * field with a new instance.
     */
    PopupWindow popDriverupWindow;
    /**
     * Entry mode from the intent: 1 opens the approval view, which loads through getdataShenPi and
     * lets showData seed pairs from the assigned vehicle and driver; any other value loads through
     * getdata1.
     */
    private int yongcheType;
    /**
     * Login data read once in onCreate; getDriver sends its companyId.
     */
    private UserBean bean;
    private ImageView iv_phone;
    /**
     * Set when the approval-mode detail carries a dispatch record; showData then hides the void
     * button.
     */
    private boolean isDiaoDu;
    Calendar mCalendar;
    /**
     * Option values for the single-select dialog; initSpinnerPayType clears and refills it on
     * every answer.
     */
    List<String> carTypes = new ArrayList<>();
    private AbHttpUtil mAbHttpUtil;
    private int tripID; //用车单id
    /**
     * Intent flag "list"; when true, showData never switches a pending application into the
     * assigner's edit block.
     */
    private boolean booleanList;
    /**
     * Starting date for the date picker, taken from today or from the field's yyyy-MM-dd text,
     * with the month zero-based.
     */
    int year, MONTH, day;
    /**
     * Copies of the four date and time texts, refreshed each time checkDate runs.
     */
    private String depart_dateStr, depart_timeStr, over_timeStr, over_dateStr;
    /**
     * Application number from the intent, used to fetch workflow approvers when the detail reports
     * the new flow.
     */
    private String applyNum;
    /**
     * Zero means no driver picked. It is set by the driver picker, cleared when the first pair is
     * removed or a driver conflict is declined, and read by getCarNumber, checkPDDriverSetting and
     * sendInform.
     */
    private int userId; //选择的司机id
    /**
     * Set after a successful revoke or void, so leaving through the back controls returns result
     * 1002 to the caller.
     */
    private boolean isUpDataList;
    /**
     * Workflow nodes built by getApprover; only nodes that carry a userList are kept.
     */
    private List<WkFlowApply> wkFlowApplyList;
    private SuggestionSearch mSuggestionSearch;
    private int mLoadIndex = 0;
    /**
     * PoiSearch实例
     */
    private PoiSearch mPoiSearch = null;
    private LinearLayout isolationcontainer;
    private VehicleDispatch bean1;
    private List<PaiDanBean> addressList = new ArrayList<>();
    private AddPaiDanAddressAdapter addPaiDanAddressAdapter;
    private AddPaiDanAdapter addPaiDanAdapter;
    /**
     * Parsed detail of the application. It stays null until a detail request succeeds, which is
     * why both approval buttons return early before that.
     */
    private UseCarApproval vehicleDispatch;
    /**
     * Vehicle chosen but not yet added, set by the vehicle picker or by a driver's bound vehicle;
     * addCarAndDriver moves it into approvalList and clears it.
     */
    Approval mApproval;
    /**
     * True when a pending application arrived with a driver list; addCarAndDriver then refreshes
     * carDriverAdapter instead of binding lv_driver.
     */
    private boolean isShenPi;
    /**
     * Nodes shown by the vehicle picker: the department tree from carDeptTree, or a flat list of
     * matches after a search.
     */
    List<Approval> Approvals = new ArrayList<>();
    /**
     * Every vehicle of the last carDeptTree answer keyed by vehicleId, the source for plate
     * search; a repeated id keeps the car parsed last.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();
    /**
     * Every driver of the last getPdDriver answer keyed by user id, searched by phone or name. A
     * driver listed under two departments appears once here.
     */
    Map<Integer, PaiDanBean.PdDriverListBean> PdDriverListBeanMap = new HashMap<>();
    /**
     * Department nodes with their drivers for the driver picker, or the flat match list after a
     * search.
     */
    final List<PaiDanBean> CarPaiDanBeanList = new ArrayList<>();
    /**
     * Conflict rows shown in the driver conflict popup, rebuilt from each conflict answer.
     */
    private List<VehicleDispatch> driverList = new ArrayList<>();
    AddCarDriverAdapter carDriverAdapter;
    /**
     * True when an approved application is reopened to edit its pairs; the editable list then
     * lives in lv_driver_info, so addCarAndDriver leaves lv_driver alone.
     */
    private boolean isUpDataDriverAndCar;
    /**
     * Dispatch settings from getPdDriverSetting; while null, licence checks are skipped and driver
     * status is sent as off.
     */
    private SysPdDriverSetting sysPdDriverSetting;
    private YongCheSingleSelectDialog singleSelectDialog;
    /**
     * Answer of the last licence check, read by mHandler.
     */
    private boolean isAddDriverAndCar;
    /**
     * Driver chosen but not yet added, moved into paiDanBeanList by addCarAndDriver.
     */
    PaiDanBean mPaiDanBean;
    private boolean isApprova;
    private LinearLayout ll4, ll_shenpi,ll_zhiding_driver,
            ll_zhiding_driver_title;

    /**
     * findview must run before getdata because the loaders and visibility changes write to bound
     * views. getPDDriverSetting must follow getdata because it reuses the AbHttpUtil stored by the
     * loaders.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.yongche_xiangqing);
        bean = Utils.readOAuth(this);
        findview();
        getdata();
        getPDDriverSetting();
    }

    /**
     * Reads the extras with their defaults (tripID 0, status 1, yongcheType 0, list false) and
     * starts one detail request. The visibility changes below run before that request answers, so
     * showData may still change other sections later.
     */
    private void getdata() {
        Intent intent = getIntent();
        if (intent != null) {
            tripID = intent.getIntExtra("tripID", 0);
            status = intent.getIntExtra("status", 1);
            yongcheType = intent.getIntExtra("yongcheType", 0);
            booleanList = intent.getBooleanExtra("list", false);
            applyNum = intent.getStringExtra("applyNum");
            if (yongcheType == 1) { //用车审批
                tv_title_type.setText("用车审批详情");
                getdataShenPi(tripID);
            } else {
                tv_title_type.setText("详情");
                getdata1(tripID);
            }
            // Approved or revoked applications lose the approval block before the detail arrives.
            if (status == 2 || status == 4) { //已通过、已撤销
                ll_shenpi.setVisibility(View.GONE);
            }
            // The pair editing block is shown up front for pending applications opened from the
            // approval list.
            if (yongcheType == 1 && status == 1) { //用车审批进入 待审批
                ll4.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds every view once and wires clicks. btn_back, iv_image and the header rows use method
     * references to onClick, most others register the activity itself, and the two approval
     * buttons use a double-tap guard.
     */
    private void findview() {
        tv_shenpi = findViewById(R.id.tv_shenpi);
        tv_paiche = findViewById(R.id.tv_paiche);
        ll_paiche = findViewById(R.id.ll_paiche);
        ll_zhiding_car = findViewById(R.id.ll_zhiding_car);
        ll_zhiding_driver_title = findViewById(R.id.ll_zhiding_driver_title);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll5 = findViewById(R.id.ll5);
        ll_dept = findViewById(R.id.ll_dept);
        ll_personal = findViewById(R.id.ll_personal);
        tv_type_via = findViewById(R.id.tv_type_via);
        tv_per_via = findViewById(R.id.tv_per_via);
        lv_tu = findViewById(R.id.lv_tu);
        lv_driver = findViewById(R.id.lv_driver);
        lv_car_driver = findViewById(R.id.lv_car_driver);
        lv_driver_info = findViewById(R.id.lv_driver_info);//点选司机
        findViewById(R.id.btn_back).setOnClickListener(this::onClick);
        findViewById(R.id.iv_image).setOnClickListener(this::onClick);
        btn_inform = findViewById(R.id.btn_inform);
        isolationcontainer = findViewById(R.id.isolationcontainer);
        tv_type = findViewById(R.id.tv_type);
        tv_title_type = findViewById(R.id.tv_title_type);
        tv_per = findViewById(R.id.tv_per);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_start_address = findViewById(R.id.tv_start_address);
        tv_end_address = findViewById(R.id.tv_end_address);
        tv_depart_time = findViewById(R.id.tv_depart_time);
        tv_depart_date = findViewById(R.id.tv_depart_date);
        tv_over_date = findViewById(R.id.tv_over_date);
        tv_over_time = findViewById(R.id.tv_over_time);
        tv_remark = findViewById(R.id.tv_remark);
        tv_car_type = findViewById(R.id.tv_car_type);
        tv_shiyou = findViewById(R.id.tv_shiyou);
        tv_state = findViewById(R.id.tv_state);
        tv_yijian = findViewById(R.id.tv_yijian);
        ll_yijian = findViewById(R.id.ll_yijian);

        tv_zhiding_car2 = findViewById(R.id.tv_zhiding_car2);
        btn_no = findViewById(R.id.btn_no);
        btn_add = findViewById(R.id.btn_add);
        btn_yes = findViewById(R.id.btn_yes);
        btn_revocation = findViewById(R.id.btn_revocation);
        btn_cancel = findViewById(R.id.btn_cancel);
        //新增指定
        ll4 = findViewById(R.id.ll4);
        ll_shenpi = findViewById(R.id.ll_shenpi);
        ll_zhiding = findViewById(R.id.ll_zhiding);
        ll_zhiding_driver = findViewById(R.id.ll_zhiding_driver);
        tv_zhiding_car = findViewById(R.id.tv_zhiding_car);
        myGridView = findViewById(R.id.mygridView);
        ll3 = findViewById(R.id.ll3); //指定车辆
        tv_zhiding_driver2 = findViewById(R.id.tv_zhiding_driver2); //指定司机
        tv_zhiding_driver = findViewById(R.id.tv_zhiding_driver);
        iv_phone = findViewById(R.id.iv_phone);

        tv_info = findViewById(R.id.tv_info);
        tv_number = findViewById(R.id.tv_number);
        iv_add_info = findViewById(R.id.iv_add_info);
        iv_car_phone = findViewById(R.id.iv_car_phone);
        iv_approval_state = findViewById(R.id.iv_approval_state);
        iv_person = findViewById(R.id.iv_person);
        rl_add_info = findViewById(R.id.rl_add_info);
        ll_person = findViewById(R.id.ll_person);
        iv_more = findViewById(R.id.iv_more);

        findViewById(R.id.relalayout_add_info).setOnClickListener(this::onClick);
        findViewById(R.id.rl_one_person).setOnClickListener(this::onClick);
        findViewById(R.id.rl_approval_state).setOnClickListener(this::onClick);


        iv_add_info.setOnClickListener(this);
        iv_car_phone.setOnClickListener(this);
        iv_approval_state.setOnClickListener(this);
        iv_person.setOnClickListener(this);
        btn_inform.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        btn_revocation.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        tv_zhiding_driver2.setOnClickListener(this::onClick);
        btn_add.setOnClickListener(this::onClick);
        // Reject: both buttons are disabled before submitting so a second tap cannot send twice;
        // sendInform enables them again when validation or the request fails.
        btn_no.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (vehicleDispatch == null) return;
                btn_yes.setClickable(false);
                btn_no.setClickable(false);
                sendInform(false);
            }
        });
        btn_yes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (vehicleDispatch == null) return;
                btn_no.setClickable(false);
                btn_yes.setClickable(false);
                // With assignment permission the pairs list decides the path. pcType 2 or 1 with
                // no pairs is refused. Any other type with no pairs asks for confirmation, and its
                // OK submits an approval. A filled list submits at once. Without permission the
                // approval is sent directly.
                if (vehicleDispatch.isHasPower()) { //拥有指定权限
                    if (vehicleDispatch.getPcType() == 2 && approvalList.size() == 0) {
                        ToastUtil.showShortToast(YongCheXiangQing.this, "请添加司机和车辆数据再提交!");
                        btn_yes.setClickable(true);
                        btn_no.setClickable(true);
                    } else if (vehicleDispatch.getPcType() == 1 && approvalList.size() == 0) {
                        ToastUtil.showShortToast(YongCheXiangQing.this, "请先添加车辆数据再提交!");
                        btn_no.setClickable(true);
                        btn_yes.setClickable(true);
                    } else if (approvalList.size() == 0) {
                        showDialog("流程暂未分配司机或车辆，确认审批通过吗？");
                        btn_yes.setClickable(true);
                        btn_no.setClickable(true);
                    } else {
                        sendInform(true);
                    }
                } else {//没有指定权限
                    sendInform(true);
                }
            }
        });
        tv_zhiding_car2.setOnClickListener(this);
    }

    /**
     * 用车详情
     *
     * @param applyId
     */
    private void getdata1(int applyId) {
        // GETs the detail with status and acpplyId (the key as the endpoint reads it) and a 10
        // second timeout. On code "200", data.info becomes vehicleDispatch, an optional dispatch
        // card is added, the driver list is shown, and showData fills the rest. Any other code
        // only shows a toast, and parse errors are only logged, leaving the page unfilled.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("status", status);
        String url = Constants.URL_SERVER2 + "api/system/useCar/getApproveDetail/v26";
        params.put("acpplyId", applyId);
        LogDog.i(url);
        // Logs each query parameter as name=value; the cast expects the library to keep them as
        // BasicNameValuePair.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // code is read with getString, which also turns a numeric 200 into "200", so
                    // both JSON forms pass the check.
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        JSONObject infoJson = dataJson.getJSONObject("info");
                        Gson gson = new Gson();
                        vehicleDispatch = gson.fromJson(infoJson.toString(), new TypeToken<UseCarApproval>() {
                        }.getType());
                        // A pcType key present with a JSON null is stored as -1, the value
                        // showData treats as having no dispatch permission.
                        if (infoJson.has("pcType") && infoJson.isNull("pcType")) {
                            vehicleDispatch.setPcType(-1);
                        } //没有排单权限
                        if (dataJson.has("dispatchData") && !dataJson.isNull("dispatchData")) {
                            JSONObject jsonObject1 = dataJson.getJSONObject("dispatchData");
                            DisptchBean dispatchData = gson.fromJson(jsonObject1.toString(), new TypeToken<DisptchBean>() {
                            }.getType());
                            showDisptchView(dispatchData);
                            // With a dispatch record the person, extra-info and approval sections
                            // start collapsed, and the arrows get the collapsed image so the
                            // toggles in onClick stay in step.
                            ll_person.setVisibility(View.GONE);
                            rl_add_info.setVisibility(View.GONE);
                            myGridView.setVisibility(View.GONE);
                            iv_add_info.setVisibility(View.VISIBLE);
                            iv_add_info.setImageResource(R.drawable.icon_right);
                            iv_person.setVisibility(View.VISIBLE);
                            iv_person.setImageResource(R.drawable.icon_right);
                            iv_approval_state.setVisibility(View.VISIBLE);
                        } else {
                            iv_person.setVisibility(View.GONE); //没有调度单
                            iv_approval_state.setVisibility(View.GONE); //没有调度单
                        }
                        // Rows here keep only name, phone and vehicle name, without ids, so
                        // nothing from this list is sent back later.
                        List<CarDriverBean> list = new ArrayList<>();
                        if (infoJson.has("driverList") && !infoJson.isNull("driverList")) {
                            JSONArray jsonObject2 = infoJson.getJSONArray("driverList");
                            for (int i = 0; i < jsonObject2.length(); i++) {
                                CarDriverBean driverBean = new CarDriverBean();
                                JSONObject aa = jsonObject2.getJSONObject(i);
                                driverBean.setDriverName(aa.getString("driverName"));
                                driverBean.setPhone(aa.getString("phone"));
                                driverBean.setVehicleName(aa.getString("vehicleName"));
                                list.add(driverBean);
                            }
                            if (status == 1 || (status == 2 && list.size() > 0)) { //司机信息只显示在待审批及已通过界面
                                ll5.setVisibility(View.VISIBLE);
                                lv_car_driver.setAdapter(new CarDriverAdapter(list, false, YongCheXiangQing.this));
                            }
                        }
                        showData(vehicleDispatch);
                    } else {
                        ToastUtil.showShortToast(YongCheXiangQing.this, "获取详情失败");
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Approval-mode loader on the same endpoint and parameters as getdata1. Each driverList row
     * also keeps its user and vehicle ids, is appended as a pair to approvalList and
     * paiDanBeanList, and the rows are stored on vehicleDispatch so sendInform can resend them.
     */
    private void getdataShenPi(int applyId) {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/system/useCar/getApproveDetail/v26";
        params.put("status", status);
        params.put("acpplyId", applyId);
        LogDog.i(url);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        JSONObject infoJson = dataJson.getJSONObject("info");
                        Gson gson = new Gson();
                        vehicleDispatch = gson.fromJson(infoJson.toString(), new TypeToken<UseCarApproval>() {
                        }.getType());
                        if (infoJson.has("pcType") && infoJson.isNull("pcType")) {
                            vehicleDispatch.setPcType(-1);
                        } //没有排单权限
                        if (dataJson.has("dispatchData") && !dataJson.isNull("dispatchData")) {
                            JSONObject jsonObject1 = dataJson.getJSONObject("dispatchData");
                            DisptchBean dispatchData = gson.fromJson(jsonObject1.toString(), new TypeToken<DisptchBean>() {
                            }.getType());
                            showDisptchView(dispatchData);
                            // Remembered so showData hides the void button for applications that
                            // already have a dispatch record.
                            isDiaoDu = true;
                            iv_approval_state.setVisibility(View.VISIBLE);
                        }
                        if (infoJson.has("driverList") && !infoJson.isNull("driverList")) {
                            List<CarDriverBean> list = new ArrayList<>();
                            JSONArray jsonObject2 = infoJson.getJSONArray("driverList");
                            for (int i = 0; i < jsonObject2.length(); i++) {
                                CarDriverBean driverBean = new CarDriverBean();
                                JSONObject aa = jsonObject2.getJSONObject(i);
                                driverBean.setUserId(aa.getInt("userId"));
                                driverBean.setDriverName(aa.getString("driverName"));
                                driverBean.setPhone(aa.getString("phone"));
                                driverBean.setVehicleId(aa.getInt("vehicleId"));
                                driverBean.setVehicleName(aa.getString("vehicleName"));
                                list.add(driverBean);
                                Approval approval = new Approval();
                                approval.setVehicleId(driverBean.getVehicleId());
                                approval.setName(driverBean.getVehicleName());
                                // Each row adds one Approval and one PaiDanBean, so the two lists
                                // keep equal length and matching indices.
                                approvalList.add(approval);
                                PaiDanBean bean = new PaiDanBean();
                                bean.setName(driverBean.getDriverName());
                                bean.setUserId(driverBean.getUserId());
                                bean.setPhone(driverBean.getPhone());
                                paiDanBeanList.add(bean);
                            }
                            vehicleDispatch.setCarDriverBeanList(list);
                            int mStatus = vehicleDispatch.getStatus();
                            // Edit mode: the intent says approved (2) while the server status is 1
                            // and the viewer has permission. The pairs then go to lv_driver_info
                            // with a remove callback that drops the same index from both lists.
                            if (YongCheXiangQing.this.status == 2 && list.size() > 0 && vehicleDispatch.isHasPower() && mStatus == 1) {  // 控制权限 点选
                                tv_shenpi.setText("车辆/司机");
                                isUpDataDriverAndCar = true;
                                addCarDriverAdapter = new AddCarDriverAdapter(approvalList, paiDanBeanList, vehicleDispatch.getPcType(), vehicleDispatch.isHasPower(), YongCheXiangQing.this);
                                addCarDriverAdapter.setRemoverCallBack(new AddCarDriverAdapter.removerCallBack() {
                                    @Override
                                    public void remover(int position) {
                                        LogDog.e("remove:" + position);
                                        approvalList.remove(position);
                                        paiDanBeanList.remove(position);
                                        addCarDriverAdapter.notifyDataSetChanged();
                                    }
                                });
                                lv_driver_info.setAdapter(addCarDriverAdapter); //指定
                            } else if (YongCheXiangQing.this.status == 1 && list.size() > 0) {   //显示司机信息 待审批
                                isShenPi = true;
                                carDriverAdapter = new AddCarDriverAdapter(approvalList, paiDanBeanList, vehicleDispatch.getPcType(), vehicleDispatch.isHasPower(), YongCheXiangQing.this);
                                carDriverAdapter.setRemoverCallBack(new AddCarDriverAdapter.removerCallBack() {
                                    @Override
                                    public void remover(int position) {
                                        LogDog.e("remove:" + position);
                                        approvalList.remove(position);
                                        paiDanBeanList.remove(position);
                                        carDriverAdapter.notifyDataSetChanged();
                                    }
                                });
                                lv_driver_info.setAdapter(carDriverAdapter);
                            }
                        }
                        showData(vehicleDispatch);
                    } else {
                        ToastUtil.showShortToast(YongCheXiangQing.this, "获取详情失败");
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 显示调度信息
     *
     * @param bean
     */
    private void showDisptchView(DisptchBean bean) {
        //显示在审批中，减小距屏幕左右边距
        if (yongcheType == 1) {
            // setMargins takes pixels, so the 30 values are raw pixels whatever the screen
            // density; layout params without margins are wrapped first.
            ViewGroup.LayoutParams lp1 = ll2.getLayoutParams();
            ViewGroup.MarginLayoutParams mlp1;
            if (lp1 instanceof ViewGroup.MarginLayoutParams) {
                mlp1 = (ViewGroup.MarginLayoutParams) lp1;
            } else {
                mlp1 = new ViewGroup.MarginLayoutParams(lp1);
            }
            mlp1.setMargins(30, 30, 30, 0);
            ll2.setLayoutParams(mlp1);
            ll1.setVisibility(View.GONE);
            ll_personal.setVisibility(View.VISIBLE);
            ll_dept.setVisibility(View.VISIBLE);
            tv_info.setText("申请信息");
            iv_add_info.setVisibility(View.VISIBLE);
            iv_approval_state.setImageResource(R.drawable.icon_up);
        }
        // Inflates one dispatch card, fills dates, sites, state label, drivers and waypoints, and
        // appends it to isolationcontainer. Each call adds another card; the approval-mode branch
        // above also narrows the page and relabels the sections around it.
        View view = LayoutInflater.from(this).inflate(R.layout.dispatch_layout, null, false);
        LinearLayout rl_via_info = view.findViewById(R.id.rl_via_info);
        ImageView iv_via_info = view.findViewById(R.id.iv_via_info);


        TextView tv_depart_date1 = view.findViewById(R.id.tv_depart_date_via);
        TextView tv_depart_time = view.findViewById(R.id.tv_depart_time_via);
        TextView tv_over_date = view.findViewById(R.id.tv_over_date_via);
        TextView tv_over_time = view.findViewById(R.id.tv_over_time_via);
        TextView tv_start_address = view.findViewById(R.id.tv_start_address_via);
        TextView tv_end_address = view.findViewById(R.id.tv_end_address_via);
        TextView tv_state_title = view.findViewById(R.id.tv_state_title);
        MyListView lv_car_driver = view.findViewById(R.id.lv_car_driver_info);
        MyListView lv_tu = view.findViewById(R.id.lv_tu);
        //用车人信息
        List<DriverBean> driverInfoList = bean.getDriverInfoList();
        LogDog.i(driverInfoList);
        PaiDanDriverAdapter driverAdapter = new PaiDanDriverAdapter(driverInfoList, this);
        lv_car_driver.setAdapter(driverAdapter);
        tv_depart_date1.setText(bean.getStartDate());
        tv_depart_time.setText(bean.getStartTime());
        tv_over_date.setText(bean.getEndDate());
        tv_over_time.setText(bean.getEndTime());
        tv_start_address.setText(bean.getStartSite());
        tv_end_address.setText(bean.getEndSite());
        // State codes 1 to 5 set the label and colour; any other value leaves the layout's own
        // text. A deleted record (5) also hides its waypoint block.
        int bState = bean.getState();
        if (bState == 1) { //未开始
            tv_state_title.setText("未开始");
            tv_state_title.setTextColor(getResources().getColor(R.color.cFF999999));
        } else if (bState == 2) { //进行中
            tv_state_title.setText("进行中");
            tv_state_title.setTextColor(getResources().getColor(R.color.cFF266EFF));
        } else if (bState == 3) {
            tv_state_title.setText("已完成");
            tv_state_title.setTextColor(getResources().getColor(R.color.cFF00A822));
        } else if (bState == 4) {
            tv_state_title.setText("已作废");
            tv_state_title.setTextColor(getResources().getColor(R.color.cFF793000));
        } else if (bState == 5) {
            tv_state_title.setText("已删除");
            tv_state_title.setTextColor(getResources().getColor(R.color.cFFFE0101));
            rl_via_info.setVisibility(View.GONE); //已删除隐藏途经点信息
            iv_via_info.setVisibility(View.INVISIBLE);
        }
        String waypoints = bean.getWaypoints();
        // Waypoints arrive as one comma-separated string and each piece becomes a row; a null or
        // empty string leaves the list without an adapter.
        if (!TextUtils.isEmpty(waypoints)) {
            List aa = new ArrayList();
            Collections.addAll(aa, waypoints.split(",")); //拆分途经点字符串
            DispatchListAdapter dispatchListAdapter = new DispatchListAdapter(aa, this);
            lv_tu.setAdapter(dispatchListAdapter);
        }

        // The adapter's remove callback is used as a call action: the last 11 characters of the
        // driver text are dialled, so that text must end with the phone number and be at least 11
        // characters long, or substring throws.
        driverAdapter.setRemoverCallBack(new PaiDanDriverAdapter.removerCallBack() {
            @Override
            public void remover(int position) {
                LogDog.e("remove:" + position);
                String driver = driverInfoList.get(position).getDriver();
                String substring = driver.substring(driver.length() - 11);
                callPhone(substring);
            }
        });
        // Both the header row and its arrow toggle the same waypoint block through
        // paiDanInfoState.
        view.findViewById(R.id.rela_via_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paiDanInfoState(rl_via_info, iv_via_info);
            }
        });
        iv_via_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paiDanInfoState(rl_via_info, iv_via_info);
            }
        });
        //添加调度view
        isolationcontainer.addView(view);
    }

    /**
     * 操作显示调度信息
     *
     * @param linearlayout
     * @param img
     */
    private void paiDanInfoState(LinearLayout linearlayout, ImageView img) {
        // Toggles a block and keeps its arrow in step: a visible block becomes gone with the right
        // arrow, and any other state, gone or invisible, becomes visible with the up arrow.
        if (linearlayout.getVisibility() == View.VISIBLE) {
            linearlayout.setVisibility(View.GONE);
            img.setImageResource(R.drawable.icon_right);
        } else {
            linearlayout.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.icon_up);
        }
    }


    /**
     * 提交审批
     */
    private void sendInform(boolean isBoolean) {
        // Submits the decision: isBoolean true approves, false rejects. Rejecting needs an
        // opinion, and approving is refused while a picked driver or vehicle sits in its field
        // without having been added. Each refusal enables the two buttons that the click handlers
        // disabled. The body is built inside getJson from the state at the moment it is called.
        String yijianStr = tv_yijian.getText().toString().trim();
        if (!isBoolean && yijianStr.isEmpty()) {
            btn_no.setClickable(true);
            btn_yes.setClickable(true);
            ToastUtil.showShortToast(this, "请填写完审批意见后再提交");
            return;
        }
        // A non-empty pick field means a selection was made but not moved into the lists by
        // btn_add; addCarAndDriver clears both fields after adding.
        String shifuStr = tv_zhiding_driver2.getText().toString(); //已选未添加的司机
        String carStr = tv_zhiding_car2.getText().toString();   //已选未添加的车辆
        if (isBoolean && !TextUtils.isEmpty(shifuStr)) {//通过时校验已选司机是否已添加
            btn_no.setClickable(true);
            btn_yes.setClickable(true);
            ToastUtil.showShortToast(this, "请添加司机数据再提交");
            return;
        }
        if (isBoolean && !TextUtils.isEmpty(carStr)) { //通过时校验已选车辆是否已添加
            btn_no.setClickable(true);
            btn_yes.setClickable(true);
            ToastUtil.showShortToast(this, "请添加车辆数据再提交");
            return;
        }
        String carStr2 = tv_zhiding_car2.getText().toString().trim();
        boolean hasPower = vehicleDispatch.isHasPower();
        String carPhone = tv_zhiding_car.getText().toString().trim();
        showLoading();
        AbHttpUtil attendanceHttpUtil = AbHttpUtil.getInstance(this);
        UserBean bean = Utils.readOAuth(YongCheXiangQing.this);
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                LogDog.e("params1");
                try {
                    // Rows loaded by getdataShenPi go out first as driverList. The general pairs
                    // branch further down puts driverList again, and JSONObject.put replaces the
                    // earlier value, so the current pairs win when both apply.
                    List<CarDriverBean> carDriverBeanList = vehicleDispatch.getCarDriverBeanList();
                    if (carDriverBeanList != null) {
                        if (isBoolean && carDriverBeanList.size() > 0) {
                            JSONArray jsonlist = new JSONArray();
                            for (int i = 0; i < carDriverBeanList.size(); i++) {
                                JSONObject object = new JSONObject();
                                CarDriverBean carDriverBean = carDriverBeanList.get(i);
                                object.put("userId", carDriverBean.getUserId());
                                object.put("driverName", carDriverBean.getDriverName());
                                object.put("phone", carDriverBean.getPhone());
                                object.put("vehicleId", carDriverBean.getVehicleId());
                                object.put("vehicleName", carDriverBean.getVehicleName());
                                jsonlist.put(object);
                            }
                            jsonObject.put("driverList", jsonlist);
                        }
                    }
                    jsonObject.put("userName", bean.account);
                    if (!yijianStr.isEmpty()) {
                        jsonObject.put("refuseReason", yijianStr);
                    }
                    // With no pairs, a confirmed driver (userId not zero) and, for assigners, a
                    // picked vehicle are sent as single driverId and vehicleId.
                    if (isBoolean && approvalList.size() == 0) { //单组数据可直接选择司机
                        if (userId != 0) { //指定司机
                            LogDog.i("新增参数指定司机" + carPaiDanBean.toString());
                            jsonObject.put("driverId", userId);
                        }
                        if (hasPower && mApproval != null) {  //指定的车辆
                            jsonObject.put("vehicleId", mApproval.getVehicleId());
                        }
                    }
                    jsonObject.put("acpplyId", vehicleDispatch.getAcpplyId());
                    if (isBoolean) {
                        jsonObject.put("approveFlag", 1); //通过
                    } else {
                        jsonObject.put("approveFlag", 2); //拒绝
                    }
                    jsonObject.put("companyId", bean.companyId); //companyId
                    //只能指定车辆 保存前判断数据
                    int pcType = vehicleDispatch.getPcType();
                    // Pairs by dispatch type: pcType 2 sends only the first pair as driverId and
                    // vehicleId; pcType 1 sends the first vehicle even on rejection; any other
                    // type sends every pair as driverList. Example: pcType 0 with two pairs gives
                    // a two-item driverList.
                    if (pcType == 2 && isBoolean && approvalList.size() > 0) { //指定车辆和司机类型
                        Approval approval = approvalList.get(0);
                        jsonObject.put("driverId", paiDanBeanList.get(0).getUserId());
                        jsonObject.put("vehicleId", approval.getVehicleId());
                    } else if (pcType == 1 && approvalList.size() > 0) {            //只能指定车辆类型
                        Approval approval = approvalList.get(0);
                        jsonObject.put("vehicleId", approval.getVehicleId());
                    } else if (isBoolean && approvalList.size() > 0) {
                        JSONArray jsonlist = new JSONArray();
                        for (int i = 0; i < approvalList.size(); i++) {
                            JSONObject object = new JSONObject();
                            Approval approval = approvalList.get(i);
                            PaiDanBean paiDanBean = paiDanBeanList.get(i);
                            object.put("userId", paiDanBean.getUserId());
                            object.put("driverName", paiDanBean.getName());
                            object.put("phone", paiDanBean.getPhone());
                            object.put("vehicleId", approval.getVehicleId());
                            object.put("vehicleName", approval.getName());
                            jsonlist.put(object);
                        }
                        jsonObject.put("driverList", jsonlist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.i(jsonObject.toString());
                return jsonObject.toString();
            }
        };
        String url = Constants.URL_SERVER2 + "api/system/useCar/delApproveNew";
        // The body comes from getJson, which this line also calls once just for the log.
        LogDog.e(params.getJson());
        attendanceHttpUtil.setTimeout(10000);
        attendanceHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    // Code "200" finishes with result 1002 so the caller can refresh; any other
                    // code shows the server msg and enables the buttons again.
                    if (code.equals("200")) {
                        ToastUtil.showLongToast(YongCheXiangQing.this, "提交成功");
                        setResult(1002);
                        finish();
                    } else {
                        btn_yes.setClickable(true);
                        btn_no.setClickable(true);
                        ToastUtil.showLongToast(YongCheXiangQing.this, "提交失败:" + jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                    btn_yes.setClickable(true);
                    btn_no.setClickable(true);
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                btn_yes.setClickable(true);
                btn_no.setClickable(true);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 显示审批人
     *
     * @param list
     */
    private void setShenPeiRen(List<YongCheApproval> list) {
        // Joins approver names with "-->" and computes the span of the entry marked "red". Example
        // with Ann, Bo, Cy and Bo red: after Bo the text is "Ann-->Bo-->" (11 chars), Bo is not
        // last, so width = 11 - 2 - 3 = 6 and height = 8, covering "Bo". A red first entry spans 0
        // to its length, and with no red entry both values stay 0.
        int width = 0;
        int height = 0;
        StringBuffer st = new StringBuffer();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String nickName = list.get(i).getNickName();
            String color = list.get(i).getColor();
            if (size == 1) {
                st.append(nickName);
            } else if (i == (size - 1)) {
                st.append(nickName);
            } else {
                st.append(nickName).append("-->");
            }
            if (i == 0 && color.equals("red")) {
                height = nickName.length();
            } else if (i == 1 && color.equals("red")) {
                if (i == size - 1) {
                    width = st.length() - nickName.length();
                } else {
                    width = st.length() - nickName.length() - 3;
                }
                height = width + nickName.length();
            } else if (color.equals("red")) {
                width = st.length() - nickName.length();
                height = width + nickName.length();
            }
        }
        LogDog.i(width);
        LogDog.i(height);
        SpannableString string = new SpannableString(st);
        string.setSpan(new ForegroundColorSpan(Color.RED), width, height, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Builds the same "-->" chain as setShenPeiRen into a local builder, with no colouring.
     */
    private void setApprovaTextView(List<YongCheApproval> list) { //显示审批人
        StringBuilder stringBuffer = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            YongCheApproval yongCheApproval = list.get(i);
            if (size == 1) {
                stringBuffer.append(yongCheApproval.getNickName());
            } else if (i == (size - 1)) {
                stringBuffer.append(yongCheApproval.getNickName());
            } else {
                stringBuffer.append(yongCheApproval.getNickName()).append("-->");
            }
        }
    }


    /**
     * 获取审批人
     *
     * @param applyNum 申请单号
     */
    private void getApprover(String applyNum) {
        // Loads the workflow nodes for applyNum and shows them in myGridView through
        // YongCheShenPiAdapter. Each node becomes a WkFlowApply with its optional flags, approval
        // history and pending users; nodes without a userList are dropped. approvalPerson counts
        // grid cells and fixes the grid height before the adapter is attached.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "activiti/wk/flow/getFlowApplyNodeDetailInfo";
        params.put("applyNum", applyNum);
        LogDog.i(url);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String msg = jsonObject.getString("msg").trim();
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();
                            JSONArray dataJsonObject = jsonObject.getJSONArray("data");
                            int approvalPerson = 0;
                            for (int i = 0; i < dataJsonObject.length(); i++) {
                                JSONObject aa = dataJsonObject.getJSONObject(i);
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                wkFlowApply.setNodeType(aa.getInt("nodeType"));
                                if (aa.has("ccFlag") && !aa.isNull("ccFlag")) {
                                    wkFlowApply.setCcFlag(aa.getInt("ccFlag"));
                                }
                                if (aa.has("status") && !aa.isNull("status")) {
                                    wkFlowApply.setStatus(aa.getInt("status"));
                                }
                                if (aa.has("nodeName") && !aa.isNull("nodeName")) {
                                    wkFlowApply.setNodeName(aa.getString("nodeName"));
                                }
                                if (aa.has("userIds") && !aa.isNull("userIds")) {
                                    wkFlowApply.setUserIds(aa.getString("userIds"));
                                }
                                // countersignFlag falls back to 0 when absent or not a number.
                                wkFlowApply.setCountersignFlag(aa.optInt("countersignFlag", 0));
                                if (aa.has("wkFlowApproveHisList") && !aa.isNull("wkFlowApproveHisList")) { //审批过的人
                                    JSONArray wkFlowApproveHisList = aa.getJSONArray("wkFlowApproveHisList");
                                    int length = wkFlowApproveHisList.length();
                                    List<WKFlowApprove> list2 = new ArrayList<>(length);
                                    for (int j = 0; j < length; j++) {
                                        JSONObject jsonObject1 = wkFlowApproveHisList.getJSONObject(j);
                                        WKFlowApprove wkFlowApprove = new Gson().fromJson(jsonObject1.toString(), new TypeToken<WKFlowApprove>() {
                                        }.getType());
                                        list2.add(wkFlowApprove);
                                    }
                                    wkFlowApply.setWkFlowApproveList(list2);
                                }
                                if (aa.has("userList") && !aa.isNull("userList")) { //待审批的人
                                    JSONArray userList = aa.getJSONArray("userList");
                                    List<Approval> list1 = new ArrayList<>();
                                    int length = userList.length();
                                    // A cc node (nodeType 4), a countersign node (flag 1 or 2), or
                                    // any node while the page status is not 1, takes one cell;
                                    // other nodes take one cell per user. Example with status 1: a
                                    // plain node with 3 users and a countersign node with 2 users
                                    // give 3 + 1 = 4 cells.
                                    if (wkFlowApply.getNodeType() == 4 || wkFlowApply.getCountersignFlag() == 1
                                            || wkFlowApply.getCountersignFlag() == 2 || status != 1) { //单独处理 抄送人或会签人
                                        approvalPerson += 1;
                                    } else {
                                        approvalPerson += length;
                                    }
                                    for (int j = 0; j < length; j++) {
                                        JSONObject jsonObject1 = userList.getJSONObject(j);
                                        Approval approval = new Approval();
                                        approval.setName(jsonObject1.getString("nickName"));
                                        approval.setId(jsonObject1.getString("userId"));
                                        list1.add(approval);
                                    }
                                    wkFlowApply.setApprovalList(list1);
                                    wkFlowApplyList.add(wkFlowApply);
                                }
                            }
                            LogDog.i("总的数量:" + approvalPerson);
                            YongCheShenPiAdapter addYongShenPiAdapter = new YongCheShenPiAdapter(wkFlowApplyList, YongCheXiangQing.this, approvalPerson);
                            // Height is fixed from the cell count before the adapter is attached;
                            // with 4 cells the grid becomes 1080 px tall.
                            setListViewHeightBasedOnChildren(myGridView, approvalPerson);
                            myGridView.setAdapter(addYongShenPiAdapter);
                            addYongShenPiAdapter.setOnItemLookAllClick(new YongCheShenPiAdapter.onItemLookAllClick() {
                                @Override
                                public void onItemLookAllClick(int position, List<Approval> contentList) {
                                    showAllDialog(position, contentList);
                                }
                            });
                        }
                    } else {
                        AbToastUtil.showToast(getApplicationContext(), msg);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Fixes the grid height in pixels from a cell count: below 4 cells each counts 250 px, from 4
     * cells each counts 270 px. Examples: 3 gives 750, 5 gives 1350, 0 gives 0. A null view is
     * ignored.
     */
    public void setListViewHeightBasedOnChildren(GridView listView, int total) {
        if (listView == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (total < 4) {
            params.height = total * 250;
        } else {
            params.height = total * 270;
        }
        listView.setLayoutParams(params);
    }

    /**
     * Lists every name of one workflow node in a closable grid dialog, opened from the node's
     * look-all action.
     */
    private void showAllDialog(int pisition, List<Approval> contentList) {
        final CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = closeDialog.findViewById(R.id.close);
        GridView gridView_name = closeDialog.findViewById(R.id.gridView_name);
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            String nickName = contentList.get(i).getName();
            lists.add(nickName);
        }
        YongcheNameAllAdapter nameAllAdapter = new YongcheNameAllAdapter(YongCheXiangQing.this, lists);
        gridView_name.setAdapter(nameAllAdapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });
        closeDialog.show();
    }

    /**
     * 显示数据
     * -1 没有排单权限
     * 0 分配人
     * 1 自驾用车
     * 2 自选司机和车辆
     */
    private void showData(UseCarApproval vehicleDispatch) {
        // Fills the page from the parsed detail. The pcType branch sets the dispatch label and
        // pick controls and, in approval mode, seeds approvalList and paiDanBeanList from the
        // assigned vehicle and driver. Afterwards missing permission hides every pick control, the
        // approver grid, status label and remaining fields are set, and a pending application can
        // unlock the pair editing block for an assigner.
        int pcType = vehicleDispatch.getPcType();
        LogDog.i("派车类型:" + pcType);
        if (pcType == -1) {//没有排单权限
            btn_add.setVisibility(View.VISIBLE); //显示添加
            ll_paiche.setVisibility(View.GONE);
            ll_zhiding_car.setVisibility(View.GONE);
            ll_zhiding_driver_title.setVisibility(View.GONE);
        } else if (pcType == 0) { //分配人
            tv_paiche.setText("分配人指定司机和车辆");
            btn_add.setVisibility(View.VISIBLE); //显示添加
            ll_zhiding_car.setVisibility(View.GONE);
            ll_zhiding_driver_title.setVisibility(View.GONE);
        } else if (pcType == 1) {
            btn_add.setVisibility(View.GONE);
            tv_paiche.setText("自驾用车");
            ll_zhiding_driver_title.setVisibility(View.GONE);
            ll_zhiding_driver.setVisibility(View.GONE);
            if (yongcheType == 1) {
                // Self-drive with a vehicle already assigned: only a vehicle entry is added, and
                // the pick row stays hidden until that entry is removed.
                if (vehicleDispatch.getVehicleId() != 0) { //如果指派存在
                    Approval approval = new Approval();
                    approval.setVehicleId(vehicleDispatch.getVehicleId());
                    approval.setName(vehicleDispatch.getVehicleCard());
                    approvalList.add(approval);
                    // getdataShenPi may already have built the adapter over these same lists, in
                    // which case it is only refreshed.
                    if (addCarDriverAdapter == null) {
                        addCarDriverAdapter = new AddCarDriverAdapter(approvalList, paiDanBeanList, pcType, vehicleDispatch.isHasPower(), this);
                    } else {
                        addCarDriverAdapter.notifyDataSetChanged();
                    }
                    //设置显示
                    ll_zhiding_driver.setVisibility(View.GONE); //指定司机
                    ll_zhiding.setVisibility(View.GONE); //指定车辆
                    // Removing restores the vehicle picker and the add button; removing index 0
                    // also clears userId.
                    addCarDriverAdapter.setRemoverCallBack(new AddCarDriverAdapter.removerCallBack() {
                        @Override
                        public void remover(int position) {
                            LogDog.e("remove:" + position);
                            if (position == 0) {
                                userId = 0;
                            }
                            ll_zhiding.setVisibility(View.VISIBLE);
                            approvalList.remove(position);
                            addCarDriverAdapter.notifyDataSetChanged();
                            btn_add.setVisibility(View.VISIBLE);
                        }
                    });
                    lv_driver.setAdapter(addCarDriverAdapter);
                } else {//如果不存在,判断是否有指派权限，如果有权限，添加即可。
                    // With nothing assigned, an assigner gets the vehicle picker and add button;
                    // the permission check further down hides them for everyone else.
                    if (vehicleDispatch.isHasPower()) {
                        ll_zhiding.setVisibility(View.VISIBLE);
                        btn_add.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (pcType == 2) { //自选司机和车辆
            tv_paiche.setText("自选司机和车辆");
            if (yongcheType == 1) {
                // Free choice of driver and vehicle: the assigned pair becomes an entry. driverId
                // is parsed with Integer.valueOf, and driverInfo is read as "name/phone"; without
                // a slash the name and phone stay unset.
                Approval approval = new Approval();
                approval.setVehicleId(vehicleDispatch.getVehicleId());
                approval.setName(vehicleDispatch.getVehicleCard());
                approvalList.add(approval);
                PaiDanBean bean = new PaiDanBean();
                bean.setUserId(Integer.valueOf(vehicleDispatch.getDriverId()));
                String driverInfo = vehicleDispatch.getDriverInfo();
                if (driverInfo.contains("/")) {
                    String[] split = driverInfo.split("/");
                    bean.setName(split[0]);
                    bean.setPhone(split[1]);
                }
                paiDanBeanList.add(bean);
                if (addCarDriverAdapter == null) {
                    addCarDriverAdapter = new AddCarDriverAdapter(approvalList, paiDanBeanList, pcType, vehicleDispatch.isHasPower(), this);
                } else {
                    addCarDriverAdapter.notifyDataSetChanged();
                }
                //设置显示
                ll_zhiding_driver.setVisibility(View.GONE); //指定司机
                ll_zhiding.setVisibility(View.GONE); //指定车辆
                btn_add.setVisibility(View.GONE);
                // Removing reopens both pickers and the add button so a replacement pair can be
                // chosen.
                addCarDriverAdapter.setRemoverCallBack(new AddCarDriverAdapter.removerCallBack() {
                    @Override
                    public void remover(int position) {
                        LogDog.e("remove:" + position);
                        if (position == 0) {
                            userId = 0;
                        }
                        ll_zhiding_driver.setVisibility(View.VISIBLE);
                        ll_zhiding.setVisibility(View.VISIBLE);
                        approvalList.remove(position);
                        paiDanBeanList.remove(position);
                        addCarDriverAdapter.notifyDataSetChanged();
                        btn_add.setVisibility(View.VISIBLE);
                    }
                });
                lv_driver.setAdapter(addCarDriverAdapter);
            }
        }
        String waypoints = vehicleDispatch.getWaypoints();
        if (!TextUtils.isEmpty(waypoints)) {
            List aa = new ArrayList();
            Collections.addAll(aa, waypoints.split(",")); //拆分途经点字符串
            DispatchListAdapter addpaidanAddressAdapter = new DispatchListAdapter(aa, this);
            lv_tu.setAdapter(addpaidanAddressAdapter);
        }
        String driverInfo = vehicleDispatch.getDriverInfo();
        if (!TextUtils.isEmpty(driverInfo)) {
            tv_zhiding_driver.setText(driverInfo);
            iv_phone.setVisibility(View.VISIBLE);
            // Calling uses the last 11 characters of driverInfo as the number, so that text must
            // end with it.
            iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String substring = driverInfo.substring(driverInfo.length() - 11);
                    callPhone(substring);
                }
            });
        }
        List<WeibaoApproval> weibaoApprovals = vehicleDispatch.getRecords();

        // Runs after the pcType branches, so without permission the pick rows and add button end
        // hidden whatever those branches set.
        if (!vehicleDispatch.isHasPower()) { //没有指派权限
            ll_zhiding.setVisibility(View.GONE);
            ll_zhiding_driver.setVisibility(View.GONE);
            btn_add.setVisibility(View.GONE);
        }
        // This local approvalList holds the approver chain and shadows the field of pairs for the
        // rest of the method.
        List<YongCheApproval> approvalList = vehicleDispatch.getApprovalList();
        boolean newFlowFlag = vehicleDispatch.isNewFlowFlag();
        LogDog.e("新的流程:" + newFlowFlag);
        // For the new flow, getApprover later replaces myGridView's adapter, so when both apply
        // the workflow grid set asynchronously is the one that stays.
        if (newFlowFlag) {
            getApprover(applyNum);
        }
        if (approvalList != null) {
            NewShenPiAdapter addYongShenPiAdapter = new NewShenPiAdapter(approvalList, this, weibaoApprovals);
            myGridView.setAdapter(addYongShenPiAdapter);
        }
        int Status = vehicleDispatch.getStatus();
        if (Status == 1) {
            tv_state.setText("审批中");
            tv_state.setTextColor(getResources().getColor(R.color.cFF266EFF));
            boolean hasPower = vehicleDispatch.isHasPower();//有指派权限
            // Edit block for assigners: pending, with permission, pcType 0, not opened from a
            // list, and an intent status other than 1. Its submit button calls upDataDriverAndCar,
            // and the opinion field is hidden.
            if (!booleanList && hasPower && pcType == 0 && status != 1) { //不是从用车申请过来的,且是分配人,且是分配人指定司机和车辆时
                LogDog.e("不是从用车申请过来的,且是分配人,且是分配人指定司机和车辆时");
                ll4.setVisibility(View.VISIBLE); //显示修改司机和车辆操作
                ll_zhiding_driver.setVisibility(View.VISIBLE);
                ll_zhiding.setVisibility(View.VISIBLE);
                btn_inform.setVisibility(View.VISIBLE);
                tv_yijian.setVisibility(View.GONE);
                ll_yijian.setVisibility(View.GONE);
            }
        } else if (Status == 2) {
            tv_state.setText("审批通过");
            tv_state.setTextColor(getResources().getColor(R.color.cgreen));
        } else if (Status == 3) {
            tv_state.setText("不通过");
            tv_state.setTextColor(getResources().getColor(R.color.red));
        } else if (Status == 4) {
            tv_state.setText("已撤销");
            tv_state.setTextColor(getResources().getColor(R.color.c771AAD));
        } else if (Status == 5) {
            tv_state.setText("已作废");
            tv_state.setTextColor(getResources().getColor(R.color.c793000));
        }
        // The department and user texts go to both the main fields and the dispatch-header copies.
        tv_shiyou.setText(vehicleDispatch.getCarreason());
        tv_type.setText(vehicleDispatch.getOrgName());
        String carUserName = vehicleDispatch.getCarUserName();
        tv_per.setText(carUserName);
        tv_type_via.setText(vehicleDispatch.getOrgName());
        tv_per_via.setText(carUserName);
        tv_number.setText(vehicleDispatch.getUseNumber() + "");
        if (isDiaoDu) {
            btn_cancel.setVisibility(View.GONE);
        }
        tv_end_time.setText(vehicleDispatch.getVehicletype());
        tv_start_address.setText(vehicleDispatch.getStartplace());
        tv_end_address.setText(vehicleDispatch.getEndplace());
        tv_depart_time.setText(vehicleDispatch.getStarttime());
        tv_depart_date.setText(vehicleDispatch.getStartdate());
        tv_over_date.setText(vehicleDispatch.getEnddate());
        tv_over_time.setText(vehicleDispatch.getEndtime());
        List<YongCheBean> remarkLists = vehicleDispatch.getRemarkLists();
        // getRemarkLists must not be null here. Several remarks are shown as "name:remark" lines
        // joined by newlines, a missing remark as an empty string, so two entries give
        // "A:text\nB:"; with none, the single remarks field is shown.
        int remarks = remarkLists.size();
        if (remarks > 0) { //显示申请多个备注
            StringBuilder remarkStr = new StringBuilder();
            for (int i = 0; i < remarks; i++) {
                YongCheBean bean = remarkLists.get(i);
                LogDog.i(bean.toString());
                String remark = bean.getRemark();
                if (i == remarks - 1) {
                    remarkStr.append(bean.getNickName()).append(":").append(remark == null ? "" : remark);
                } else {
                    remarkStr.append(bean.getNickName()).append(":").append(remark == null ? "" : remark).append("\n");
                }
            }
            tv_remark.setText(remarkStr);
        } else {
            tv_remark.setText(vehicleDispatch.getRemarks());
        }
        tv_car_type.setText(vehicleDispatch.getCarType());

        tv_zhiding_car.setText(vehicleDispatch.getVehicleCard());
    }

    /**
     * Single dispatcher for all clicks: the toggle cases flip a section between VISIBLE and GONE
     * and swap the arrow, the pick cases start network lookups, and the submit cases post.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.iv_image:
                // Result 1002 is returned only after a revoke or void succeeded.
                if (isUpDataList) {
                    setResult(1002);
                }
                finish();
                break;
            case R.id.btn_cancel: //作废  "已作废"
                showDialog("是否确定作废此次用车审批", 1);
                break;
            case R.id.btn_revocation: //撤销  "已撤销"
                showDialog("是否确定撤销此次用车申请", 0);
                break;
            case R.id.iv_car_phone:
                String name = tv_per.getText().toString();
                // Dials the last 11 characters of the car user's text, which must end with the
                // phone number.
                String substring1 = name.substring(name.length() - 11);
                callPhone(substring1);
                break;
            case R.id.iv_add_info: //显示或隐藏
            case R.id.relalayout_add_info:
                if (rl_add_info.getVisibility() == View.VISIBLE) {
                    rl_add_info.setVisibility(View.GONE);
                    iv_add_info.setImageResource(R.drawable.icon_right);
                } else {
                    rl_add_info.setVisibility(View.VISIBLE);
                    iv_add_info.setImageResource(R.drawable.icon_up);
                }
                break;
            case R.id.iv_approval_state:           //状态显示
            case R.id.rl_approval_state:
                if (myGridView.getVisibility() == View.VISIBLE) {
                    myGridView.setVisibility(View.GONE);
                    iv_approval_state.setImageResource(R.drawable.icon_right);
                } else {
                    myGridView.setVisibility(View.VISIBLE);
                    iv_approval_state.setImageResource(R.drawable.icon_up);
                }
                break;
            case R.id.iv_person:
            case R.id.rl_one_person: //用车人信息显示或隐藏
                if (ll_person.getVisibility() == View.VISIBLE) {
                    ll_person.setVisibility(View.GONE);
                    iv_person.setImageResource(R.drawable.icon_right);
                } else {
                    ll_person.setVisibility(View.VISIBLE);
                    iv_person.setImageResource(R.drawable.icon_up);
                }
                break;
            case R.id.tv_depart_date:
                selectedTime(tv_depart_date); //选择日期
                break;
            case R.id.tv_end_time: //期望用车类型
                initSpinnerPayType("usecarType", tv_end_time);
                break;
            case R.id.tv_depart_time: //选择出发时间
                LogDog.i(tv_depart_date.getText().toString());
                // A departure time needs a departure date, an end date needs a departure date, and
                // an end time needs an end date.
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                    return;
                }
                selectedTime2(tv_depart_time);
                break;
            case R.id.tv_over_date: //选择结束日期
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                    return;
                }
                selectedTime(tv_over_date);
                break;
            case R.id.tv_over_time://选择结束时间
                if (tv_over_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择结束日期");
                    return;
                }
                selectedTime2(tv_over_time);
                break;
            case R.id.tv_car_type: //车辆类型
                initSpinnerPayType("vehicleType", tv_car_type);
                break;
            case R.id.tv_zhiding_car2: //获取车辆
                getCarNumber();
                break;
            case R.id.tv_zhiding_driver2: //获取司机
                getDriver(null);
                break;
            case R.id.btn_inform: //修改司机和车辆
                LogDog.i("提交");
                upDataDriverAndCar(tripID);
                break;
            case R.id.btn_add: //添加指定的车辆司机
                boolean isAdd = checkCarAndDriverInfo();
                if (isAdd) {
                    // With licence checking on, adding waits for checkPDDriverSetting, which
                    // continues through mHandler; otherwise the validated pair is added at once.
                    if (sysPdDriverSetting != null && sysPdDriverSetting.getVerifyLicenseStatus()) {
                        checkPDDriverSetting();
                    } else {
                        addCarAndDriver();
                    }
                }
                break;
        }
    }

    /**
     * 校验司机车辆信息
     */
    private boolean checkCarAndDriverInfo() {
        // Decides whether the pending selection may be added, toasting the reason when not. pcType
        // 1 and 2 allow a single pair; pcType 1 needs only a vehicle, other types need driver and
        // vehicle. At most four pairs, and neither the vehicle id nor the driver's user id may
        // repeat an entry. Example: with pairs for vehicles 5 and 7, picking vehicle 7 is refused.
        int pcType = vehicleDispatch.getPcType();
        if ((pcType == 2 || pcType == 1) && approvalList.size() == 1) {
            ToastUtil.showShortToast(this, "当前派车类型只能添加1组数据");
        } else {
            if (pcType == 1) { //自驾
                if (mApproval == null) {
                    ToastUtil.showShortToast(this, "请指定车辆");
                    return false;
                }
            } else {
                if (mPaiDanBean == null) {
                    ToastUtil.showShortToast(this, "请指定司机");
                    return false;
                } else if (mApproval == null) {
                    ToastUtil.showShortToast(this, "请指定车辆");
                    return false;
                }
            }
            if (approvalList.size() == 4) {
                ToastUtil.showShortToast(this, "只能添加4组数据");
                return false;
            }
            // The driver scan runs only when the vehicle is new, reusing isSame for its result.
            boolean isSame = false;
            for (int i = 0; i < approvalList.size(); i++) {
                if (approvalList.get(i).getVehicleId() == mApproval.getVehicleId()) {//车辆相同
                    isSame = true;
                    break;
                }
            }
            if (isSame) {
                ToastUtil.showShortToast(this, "不能选择同一个车辆");
                return false;
            } else { //车辆不同 校验司机
                for (int i = 0; i < paiDanBeanList.size(); i++) {
                    if (paiDanBeanList.get(i).getUserId() == mPaiDanBean.getUserId()) {
                        isSame = true;
                        break;
                    }
                }
                if (isSame) {
                    ToastUtil.showShortToast(this, "不能选择同一个司机");
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 添加司机车辆
     */
    private void addCarAndDriver() {
        // Appends the pending vehicle and driver at one index, clears both pick fields and pending
        // values, and hides the add button once the limit is reached: one pair for pcType 1 and 2,
        // four otherwise.
        int pcType = vehicleDispatch.getPcType();
        approvalList.add(mApproval);
        paiDanBeanList.add(mPaiDanBean);
        tv_zhiding_car2.setText("");
        tv_zhiding_driver2.setText("");
        mApproval = null;
        mPaiDanBean = null;
        if ((pcType == 2 || pcType == 1) && approvalList.size() == 1) {
            btn_add.setVisibility(View.GONE);
            ll_zhiding.setVisibility(View.GONE);
            ll_zhiding_driver.setVisibility(View.GONE);
        }
        if (approvalList.size() == 4) {
            btn_add.setVisibility(View.GONE);
        }
        if (addCarDriverAdapter == null) {
            addCarDriverAdapter = new AddCarDriverAdapter(approvalList, paiDanBeanList, pcType, vehicleDispatch.isHasPower(), this);
        } else {
            addCarDriverAdapter.notifyDataSetChanged();
        }
        // The remove callback is replaced on every add. It drops the index from both lists,
        // reopens the pickers, keeps the driver picker hidden for self-drive, and clears userId
        // when the first pair goes.
        addCarDriverAdapter.setRemoverCallBack(new AddCarDriverAdapter.removerCallBack() {
            @Override
            public void remover(int position) {
                LogDog.e("remove:" + position);
                if (position == 0) {
                    userId = 0;
                }
                approvalList.remove(position);
                paiDanBeanList.remove(position);
                addCarDriverAdapter.notifyDataSetChanged();
                btn_add.setVisibility(View.VISIBLE);
                ll_zhiding.setVisibility(View.VISIBLE);
                if (pcType == 1) {
                    ll_zhiding_driver.setVisibility(View.GONE);
                } else {
                    ll_zhiding_driver.setVisibility(View.VISIBLE);
                }
            }
        });
        // carDriverAdapter was built over these same list fields, so refreshing it shows the new
        // pair; in edit mode lv_driver_info already holds addCarDriverAdapter, so lv_driver is
        // bound only outside those two modes.
        if (isShenPi && carDriverAdapter != null) {
            carDriverAdapter.notifyDataSetChanged();
        } else {
            if (!isUpDataDriverAndCar) {
                lv_driver.setAdapter(addCarDriverAdapter);
            }
        }
    }

    /**
     * Confirmation used when approving without any pair; OK dismisses it and submits an approval,
     * Close just dismisses.
     */
    private void showDialog(String content) {
        final CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = closeDialog.findViewById(R.id.tv_content);
        TextView close = closeDialog.findViewById(R.id.close);
        TextView tv_ok = closeDialog.findViewById(R.id.tv_ok);
        tv_content.setText(content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                closeDialog.dismiss();
                sendInform(true);
            }
        });
        closeDialog.show();
    }

    /**
     * Confirmation for revoke (0) or void (1); OK passes that code to removeApply.
     */
    private void showDialog(String content, int up) {
        final CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = closeDialog.findViewById(R.id.tv_content);
        TextView close = closeDialog.findViewById(R.id.close);
        TextView tv_ok = closeDialog.findViewById(R.id.tv_ok);
        tv_content.setText(content);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                removeApply(up);
                closeDialog.dismiss();
            }
        });
        closeDialog.show();
    }

    /**
     * Popup used by showPopWindow and startHistoryActivity, both of which need it created
     * beforehand.
     */
    PopupWindow popupWindow;

    /**
     * Information dialog closed by its OK button.
     */
    private void showPaiDanDialog() {
        final CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setContentView(R.layout.content_paidan_wenhao_dialog);
        TextView tv_ok = closeDialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                closeDialog.dismiss();
            }
        });
        closeDialog.show();
    }

    /**
     * 检查时间
     */
    private boolean checkDate() {
        // Stores the four texts in the fields and requires departure date, departure time and end
        // date; the end time may stay empty.
        depart_dateStr = tv_depart_date.getText().toString();
        depart_timeStr = tv_depart_time.getText().toString();
        over_dateStr = tv_over_date.getText().toString();
        over_timeStr = tv_over_time.getText().toString();
        if (depart_dateStr.isEmpty() || depart_timeStr.isEmpty() || over_dateStr.isEmpty()) {
            ToastUtil.showLongToast(this, "时间不能为空");
            return false;
        }
        return true;
    }

    /**
     * Releases the suggestion search when one exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
    }

    /**
     * 选择日期
     */
    private void selectedTime(TextView inOut) {
        // Date picker for the departure or end date. It starts at the field's yyyy-MM-dd value or
        // today; the month is reduced by one because Calendar months start at 0, so text month 03
        // opens on Calendar month 2. The text must split into three numeric parts.
        Calendar ca = Calendar.getInstance();
        String dateStr = inOut.getText().toString();
        year = ca.get(Calendar.YEAR);// 获取年份
        MONTH = ca.get(Calendar.MONTH);// 获取月份
        day = ca.get(Calendar.DATE);// 获取日
        if (!dateStr.isEmpty()) {
            String[] ss = dateStr.split("-");
            year = Integer.valueOf(ss[0]);
            MONTH = Integer.valueOf(ss[1]) - 1;
            day = Integer.valueOf(ss[2]);
        }
        MonthPickerDialog dialog = new MonthPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The chosen date is written into the outer Calendar and formatted; the ca
                // declared after it is a new Calendar holding yesterday, used as the lower bound.
                ca.set(Calendar.YEAR, year);
                ca.set(Calendar.MONTH, month);
                ca.set(Calendar.DAY_OF_MONTH, day);
                String str = DateUtil.clanderTodatetime(ca, "yyyy-MM-dd");
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar ca = Calendar.getInstance();
                ca.setTime(new Date());
                ca.add(Calendar.DATE, -1);
                String date = sf.format(ca.getTime());
                if (inOut == tv_depart_date) {
                    //判断选择时间是否小于当前时间日期
                    boolean after = Utils.isAfter(date, str, "yyyy-MM-dd");
                    if (after) {
                        AbToastUtil.showToast(YongCheXiangQing.this, "选择时间不能小于当前时间!");
                        return;
                    }
                    // The day count is measured from yesterday, and 17 or more is refused with the
                    // 15-day message. The departure field is written only after both checks pass.
                    int value = Utils.differentDaysByMillisecond(date, str, "yyyy-MM-dd");
                    LogDog.i(value);
                    if (value >= 17) { //前后各一天
                        AbToastUtil.showToast(YongCheXiangQing.this, "只能选择15天以内的时间!");
                        return;
                    }
                    inOut.setText(str);
                }
                if (inOut == tv_over_date) {
                    String startDate = tv_depart_date.getText().toString();
                    LogDog.i(startDate);
                    // The end date is compared with the day before the departure date, not the
                    // date itself, and is written only when Utils.isAfter reports false.
                    String beforeDay = Utils.getBeforeDay(startDate);
                    LogDog.i(beforeDay);
                    //判断选择时间是否小于出发日期
                    boolean after = Utils.isAfter(beforeDay, str, "yyyy-MM-dd");
                    if (after) {
                        AbToastUtil.showToast(YongCheXiangQing.this, "选择时间不能小于出发日期!");
                        return;
                    }
                    inOut.setText(str);
                }
            }
        }, year, MONTH, day, false);
        dialog.show();
    }

    /**
     * 选择时间
     */
    private void selectedTime2(TextView inOut) {
        // Time picker for the departure or end time, seeded with the field's HH:mm value or the
        // current time; a one-digit minute gets a leading zero before seeding.
        Calendar c = Calendar.getInstance();
        hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        minute = String.valueOf(c.get(Calendar.MINUTE));
        String dateStr = inOut.getText().toString();
        if (!dateStr.isEmpty()) { //时间选择
            String[] ss = dateStr.split(":");
            hour = ss[0];
            minute = ss[1];
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
        }
        LogDog.i(hour);
        LogDog.i(minute);
        MyTimePicker myTimePicker = new MyTimePicker(this, 0);
        myTimePicker.setSelectedItem(String.valueOf(hour), minute);
        myTimePicker.setTopLineVisible(false);
        myTimePicker.setOnTimePickListener(new MyTimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String selectDay, String selectHour) {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar ca = Calendar.getInstance();
                ca.setTime(new Date());
                ca.add(Calendar.DATE, 0);
                String date = sf.format(ca.getTime());
                LogDog.i("当前时间:" + date);
                LogDog.i("选择时间:" + selectDay + ":" + selectHour);
                if (inOut == tv_depart_time) {
                    //判断选择时间是否小于当前时间日期
                    String startTime = tv_depart_date.getText().toString() + " " + selectDay + ":" + selectHour + ":60";
                    LogDog.i(startTime);
                    boolean after = Utils.isAfter(date, startTime, "yyyy-MM-dd HH:mm:ss");
                    if (after) {
                        AbToastUtil.showToast(YongCheXiangQing.this, "选择时间不能小于当前时间!");
                        return;
                    }
                    if (selectHour.length() == 1) {
                        selectHour = "0" + selectHour;
                        inOut.setText(selectDay + ":" + selectHour);
                    } else {
                        inOut.setText(selectDay + ":" + selectHour);
                    }
                }
                if (inOut == tv_over_time) {
                    // The end moment joins the end date and picked time, and is checked against
                    // the departure date and time with seconds ":00"; it is written without
                    // padding the minute.
                    String startTime = tv_depart_date.getText().toString() + " " + tv_depart_time.getText().toString() + ":00";
                    String endTime = tv_over_date.getText().toString() + " " + selectDay + ":" + selectHour + ":60";
                    LogDog.i(startTime);
                    LogDog.i(endTime);
                    //判断选择时间是否小于出发时间
                    boolean after = Utils.isAfter(startTime, endTime, "yyyy-MM-dd HH:mm:ss");
                    if (after) {
                        AbToastUtil.showToast(YongCheXiangQing.this, "选择时间不能小于出发时间!");
                        return;
                    }
                    inOut.setText(selectDay + ":" + selectHour);
                }
            }
        });
        myTimePicker.show();

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; placing the call is left to the
     * user.
     */
    public void callPhone(String phone) {
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
        startActivity(phoneIntent);
    }

    /**
     * Opens the address history screen and closes popupWindow.
     */
    private void startHistoryActivity() { //地址历史
        Intent intent = new Intent(this, PaiDanHistory.class);
        startActivity(intent);
        popupWindow.dismiss();
    }

    private void showPopWindow() { //居中显示弹框
        View llview = LayoutInflater.from(YongCheXiangQing.this).inflate(R.layout.paidan_xianqing, null);
        popupWindow.showAtLocation(llview, Gravity.CENTER, 0, 0);
    }

    /**
     * Fetches the values of one config type and opens a single-select dialog that writes into the
     * given TextView. A TKMSG key shows that message and stops; otherwise the "value" of each
     * dataForRtn item is listed. carTypes is cleared first, so a parse error still opens the
     * dialog with whatever was read before it.
     */
    private void initSpinnerPayType(String dataName, TextView loadInOrUnload) {
        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("cfgtype", dataName);
        UserBean oAuth = Utils.readOAuth(this);
        params.put("useraccount", oAuth.account);
        params.put("user_account", oAuth.account);
        params.put("companyid", oAuth.companyId);
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        LogDog.i(url);
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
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
                    }
                    JSONArray dataForRtn = jsonObject.getJSONArray("dataForRtn");
                    int length = dataForRtn.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject1 = dataForRtn.getJSONObject(i);
                        carTypes.add(jsonObject1.getString("value"));
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
                SingleSelectDialog singleSelectDialog = new SingleSelectDialog(YongCheXiangQing.this, carTypes, loadInOrUnload);
                singleSelectDialog.show();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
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
     * 撤销 0
     * 作废 1
     */
    private void removeApply(int type) {
        // Posts applyId to the revoke endpoint for type 0 and to the cancel endpoint otherwise. On
        // code 200 the matching button hides, the state label changes and isUpDataList is set; the
        // server msg is toasted whatever the code.
        showLoading();
        AbHttpUtil attendanceHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("applyId", tripID);
        String url;
        if (type == 0) {
            url = Constants.URL_SERVER2 + "api/system/useCar/revokeApply";
        } else {
            url = Constants.URL_SERVER2 + "api/system/useCar/cancelApply";
        }
        LogDog.i(url);
        attendanceHttpUtil.postJson(url, new AbJsonParams() {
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
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("撤销" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 200) {
                        if (type == 0) {
                            btn_revocation.setVisibility(View.GONE);
                            tv_state.setText("已撤销");
                            tv_state.setTextColor(getResources().getColor(R.color.chuang));
                        } else {
                            btn_cancel.setVisibility(View.GONE);
                            tv_state.setText("已作废");
                            tv_state.setTextColor(getResources().getColor(R.color.red));
                        }
                        isUpDataList = true;
                    }
                    ToastUtil.showShortToast(YongCheXiangQing.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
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
     * 获取车辆信息
     */
    private void getCarNumber() {
        // With licence checking on, a driver must be picked first and its userId is sent. The
        // planned time window goes with the request, endTime only when filled.
        if (sysPdDriverSetting != null && sysPdDriverSetting.getVerifyLicenseStatus() && userId == 0) { //校验准驾车型时需先选择司机
            ToastUtil.showShortToast(this, "请先选择司机");
            return;
        }
        showLoading();
        AbHttpUtil attendanceHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/tree/carDeptTree";
        LogDog.i(url);
        attendanceHttpUtil.setTimeout(10000);
        if (sysPdDriverSetting != null && sysPdDriverSetting.getVerifyLicenseStatus()) { //校验准驾车型时传userId
            params.put("userId", userId);
        }
        params.put("startDate", tv_depart_date.getText().toString());
        params.put("startTime", tv_depart_time.getText().toString());
        params.put("endDate", tv_over_date.getText().toString());
        if (!TextUtils.isEmpty(tv_over_time.getText().toString())) {
            params.put("endTime", tv_over_time.getText().toString());
        }
        attendanceHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                // The node list and the id map are rebuilt from scratch for every answer.
                Approvals.clear();
                contextMap.clear();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray data = jsonObject.getJSONArray("data");
                    int length = data.length();
                    // Each top node becomes an Approval holding its cars, and every car is also
                    // stored in contextMap for searching. clickExpand is read both as text and as
                    // a boolean.
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject1 = data.getJSONObject(i);
                        List<CarBean> mcarList = new ArrayList<CarBean>(); //存放单个公司所有车辆的信息
                        Approval approval = new Approval();
                        approval.setName(jsonObject1.getString("name"));
                        approval.setId(jsonObject1.getString("id"));
                        approval.setChecked(jsonObject1.getString("clickExpand"));
                        approval.setParentId(jsonObject1.getString("parentId"));
                        approval.setTitle(jsonObject1.getString("title"));
                        approval.setClickExpand(jsonObject1.getBoolean("clickExpand"));
                        Approvals.add(approval);
                        if (jsonObject1.has("carList") && !jsonObject1.isNull("carList")) {
                            JSONArray carList = jsonObject1.getJSONArray("carList");
                            for (int j = 0; j < carList.length(); j++) { //遍历车辆信息
                                JSONObject jsonObject2 = carList.getJSONObject(j);
                                CarBean carBean = new CarBean();
                                carBean.setVehicleCard(jsonObject2.getString("vehicleCard")); //车牌
                                carBean.setVehicleCardtTwo(jsonObject2.getString("alias")); //别名
                                carBean.setBrand(jsonObject2.getString("brand")); //品牌
                                carBean.setVehicleType(jsonObject2.getString("vehicleType")); //车型
                                carBean.setVehicleId(jsonObject2.getInt("vehicleId"));
                                if (jsonObject2.has("statusInfoVo")) {
                                    JSONObject jsonObject3 = jsonObject2.getJSONObject("statusInfoVo");
                                    CarBean.StatusInfoVoBean statusInfoVoBean = new CarBean.StatusInfoVoBean();
                                    statusInfoVoBean.setStatus(jsonObject3.getInt("status"));
                                    List<PaiDanBean.UseDetails> list = new ArrayList<>();
                                    if (jsonObject3.has("useDetailsList")) {
                                        JSONArray useDetailsList = jsonObject3.getJSONArray("useDetailsList");
                                        for (int k = 0; k < useDetailsList.length(); k++) {
                                            JSONObject jsonObject4 = useDetailsList.getJSONObject(k);
                                            PaiDanBean.UseDetails useDetails = new PaiDanBean.UseDetails();
                                            useDetails.setStartTime(jsonObject4.getString("startTime"));
                                            useDetails.setEndTime(jsonObject4.getString("endTime"));
                                            useDetails.setStartSite(jsonObject4.getString("startSite"));
                                            useDetails.setEndSite(jsonObject4.getString("endSite"));
                                            list.add(useDetails);
                                        }
                                        statusInfoVoBean.setUseDetailsList(list);
                                    }
                                    carBean.setStatusInfoVo(statusInfoVoBean);
                                }
                                contextMap.put(carBean.getVehicleId(), carBean);
                                mcarList.add(carBean);

                            }
                            approval.setCarBeanList(mcarList);
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
                LogDog.i(carDialog);
                // No top nodes, including a parse failure on the first item, means no picker
                // opens.
                if (Approvals.size() == 0) {
                    ToastUtil.showShortToast(YongCheXiangQing.this, "没有找到车辆数据,请联系管理员!");
                    return;
                }
                if (carDialog == null) {
                    // The dialog is given tv_zhiding_car and a selection array sized to the node
                    // count at creation.
                    carDialog = new SelectCarDialog(YongCheXiangQing.this, Approvals, tv_zhiding_car, new Approval[Approvals.size()]);
                } else {
                    carDialog.notifyAdapter(Approvals);
                }
                carDialog.show();
                // The confirm callback is the search box: the plate is matched case-insensitively
                // as a substring, and the matches replace the tree as flat nodes. An empty key
                // matches every car.
                carDialog.setConfirmCallBack(new SelectCarDialog.confirmCallBack() {
                    @Override
                    public void confirm(String key) {
                        LogDog.e(key);
                        Approvals.clear();
                        for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
                            CarBean carBean = entry.getValue();
                            String vehicleCard = carBean.getVehicleCard().toLowerCase();
                            List<CarBean> ewc = new ArrayList<>();
                            if (vehicleCard.contains(key.toLowerCase())) {
                                LogDog.i(carBean.toString());
                                search(carBean, ewc); //查找包含的替值
                            }
                        }
                        carDialog.notifyAdapter(Approvals);
                    }

                    // Each match becomes a standalone node with parentId "-100", holding a one-car
                    // list.
                    private void search(CarBean carBean, List<CarBean> ewc) { //生成搜索结果
                        Approval approval = new Approval();
                        approval.setChecked("false");
                        approval.setParentId("-100");
                        approval.setName(carBean.getVehicleCard());
                        approval.setVehicleId(carBean.getVehicleId());
                        approval.setAlias(carBean.getVehicleCardtTwo());
                        approval.setStatusInfoVo(carBean.getStatusInfoVo());
                        Approvals.add(approval);
                        ewc.add(carBean);
                        approval.setCarBeanList(ewc);
                    }
                });
                // Cancelling drops the dialog so the next lookup rebuilds it.
                carDialog.setCancel(new SelectCarDialog.cancelCallBack() {
                    @Override
                    public void cancel() {
                        carDialog.dismiss();
                        carDialog = null;
                    }
                });
                // Picking a vehicle only stores it in mApproval and shows its name; btn_add later
                // moves it into the lists. The dialog is dropped so the next lookup rebuilds it.
                carDialog.setSureCallBack(new SelectCarDialog.sureCallBack() {
                    @Override
                    public void sure(Approval approval, String currentSelect) {
                        mApproval = approval;
                        LogDog.i("点击确定了:" + approval.toString());
                        carDialog.dismiss();
                        carDialog = null;
                        tv_zhiding_car2.setText(approval.getName());
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(YongCheXiangQing.this, "服务器返回异常");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Loads departments with their drivers for the planned window (endTime only when filled) and
     * opens the driver picker. isOpenDriverStatus follows the dispatch setting and is "false"
     * while that setting is not loaded; a non-empty key adds searchValue.
     */
    private void getDriver(String key) {
        showLoading();
        AbHttpUtil attendanceHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", bean.companyId);
        if (!TextUtils.isEmpty(key)) {
            params.put("searchValue", key);
        }
        if (sysPdDriverSetting != null && sysPdDriverSetting.getOpenDriverStatus()) {
            params.put("isOpenDriverStatus", "true");
        } else {
            params.put("isOpenDriverStatus", "false");
        }
        params.put("startDate", tv_depart_date.getText().toString());
        params.put("startTime", tv_depart_time.getText().toString());
        params.put("endDate", tv_over_date.getText().toString());
        if (!TextUtils.isEmpty(tv_over_time.getText().toString())) {
            params.put("endTime", tv_over_time.getText().toString());
        }
        params.put("type", 2);
        String url = Constants.URL_SERVER2 + "api/trip/getPdDriver";
        LogDog.i(url);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        attendanceHttpUtil.setTimeout(10000);
        attendanceHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                LogDog.i(statusCode);
                // The department list and driver map are rebuilt from scratch for every answer.
                CarPaiDanBeanList.clear();
                PdDriverListBeanMap.clear();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("data")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = data.getJSONObject(i);
                            PaiDanBean bean = new PaiDanBean();
                            bean.setClickExpand(jsonObject1.getBoolean("clickExpand"));
                            bean.setId(jsonObject1.getInt("id"));
                            bean.setParentId(jsonObject1.getString("parentId"));
                            bean.setName(jsonObject1.getString("name"));
                            bean.setTitle(jsonObject1.getString("title"));
                            List<PaiDanBean.PdDriverListBean> pdDriverList = new ArrayList<>();
                            if (jsonObject1.has("pdDriverList") && !jsonObject1.isNull("pdDriverList")) {
                                JSONArray pdDriverList2 = jsonObject1.getJSONArray("pdDriverList");
                                LogDog.i("共有:" + pdDriverList2.length());
                                for (int j = 0; j < pdDriverList2.length(); j++) {
                                    // A driver entry that is not a JSON object is logged and
                                    // skipped instead of failing the whole list.
                                    JSONObject jsonObject4 = null;
                                    try {
                                        jsonObject4 = pdDriverList2.getJSONObject(j);
                                    } catch (Exception e) {
                                        LogDog.i(e);
                                    }
                                    if (jsonObject4 != null) {
                                        PaiDanBean.PdDriverListBean pdDriverListBean = new PaiDanBean.PdDriverListBean();
                                        pdDriverListBean.setDeptId(jsonObject4.getInt("deptId"));
                                        pdDriverListBean.setDeptName(jsonObject4.getString("deptName"));
                                        pdDriverListBean.setNickName(jsonObject4.getString("nickName"));
                                        pdDriverListBean.setUseId(jsonObject4.getInt("useId"));
                                        pdDriverListBean.setPhone(jsonObject4.getString("phone"));
                                        if (jsonObject4.has("statusInfoVo")) {
                                            JSONObject jsonObject5 = jsonObject4.getJSONObject("statusInfoVo");
                                            PaiDanBean.StatusInfoVoBean statusInfoVoBean = new PaiDanBean.StatusInfoVoBean();
                                            statusInfoVoBean.setStatus(jsonObject5.getInt("status"));
                                            List<PaiDanBean.UseDetails> list = new ArrayList<>();
                                            if (jsonObject5.has("useDetailsList")) {
                                                JSONArray useDetailsList = jsonObject5.getJSONArray("useDetailsList");
                                                for (int k = 0; k < useDetailsList.length(); k++) {
                                                    JSONObject jsonObject6 = useDetailsList.getJSONObject(k);
                                                    PaiDanBean.UseDetails useDetails = new PaiDanBean.UseDetails();
                                                    useDetails.setStartTime(jsonObject6.getString("startTime"));
                                                    useDetails.setEndTime(jsonObject6.getString("endTime"));
                                                    useDetails.setStartSite(jsonObject6.getString("startSite"));
                                                    useDetails.setEndSite(jsonObject6.getString("endSite"));
                                                    list.add(useDetails);
                                                }
                                                statusInfoVoBean.setUseDetailsList(list);
                                            }
                                            pdDriverListBean.setStatusInfoVo(statusInfoVoBean);
                                        }
                                        pdDriverList.add(pdDriverListBean);
                                        PdDriverListBeanMap.put(pdDriverListBean.getUseId(), pdDriverListBean);
                                    }

                                }
                                bean.setPdDriverList(pdDriverList);
                            }
                            CarPaiDanBeanList.add(bean);
                        }
                    }
                    LogDog.i("数量:" + CarPaiDanBeanList.size());
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
                // No departments, including a parse failure on the first item, means no picker
                // opens.
                if (CarPaiDanBeanList.size() == 0) {
                    ToastUtil.showShortToast(YongCheXiangQing.this, "没有找到司机数据,请联系管理员!");
                    return;
                }
                if (driverDialog == null) {
                    driverDialog = new SelectPersonDialog_Shu2(YongCheXiangQing.this, CarPaiDanBeanList, tv_zhiding_driver2, new PaiDanBean[CarPaiDanBeanList.size()]);
                } else {
                    driverDialog.notifyAdapter(CarPaiDanBeanList);
                }
                driverDialog.show();
                driverDialog.setConfirmCallBack(new SelectPersonDialog_Shu2.confirmCallBack() {
                    @Override
                    public void confirm(String key) {
                        LogDog.e(key);
                        CarPaiDanBeanList.clear();
                        // Search matches the key against the phone as typed or the lower-cased
                        // name; continue keeps a driver from being added twice when both match.
                        for (Map.Entry<Integer, PaiDanBean.PdDriverListBean> entry : PdDriverListBeanMap.entrySet()) {
                            PaiDanBean.PdDriverListBean carBean = entry.getValue();
                            LogDog.i("carBean=" + carBean);
                            String phone = carBean.getPhone();
                            String nickName = carBean.getNickName().toLowerCase();
                            List<PaiDanBean.PdDriverListBean> ewc = new ArrayList<>();
                            if (phone.contains(key)) {
                                LogDog.i(carBean.toString());
                                search1(carBean, ewc); //查找包含的替值
                                continue;
                            } else if (nickName.contains(key.toLowerCase())) {
                                LogDog.i(carBean.toString());
                                search1(carBean, ewc); //查找包含的替值
                            }
                        }
                        driverDialog.notifyAdapter(CarPaiDanBeanList);
                    }

                    // Each match becomes a standalone node with parentId "-100" and the driver's
                    // user id, name, phone and status, holding a one-driver list.
                    private void search1(PaiDanBean.PdDriverListBean carBean1, List<PaiDanBean.PdDriverListBean> ewc) { //生成搜索结果
                        PaiDanBean bean = new PaiDanBean();
                        bean.setClickExpand(false);
                        bean.setParentId("-100");
                        bean.setName(carBean1.getNickName());
                        bean.setUserId(carBean1.getUseId());
                        bean.setPhone(carBean1.getPhone());
                        bean.setStatusInfoVo(carBean1.getStatusInfoVo());
                        CarPaiDanBeanList.add(bean);
                        ewc.add(carBean1);
                        bean.setPdDriverList(ewc);
                    }
                });
                driverDialog.setCancel(new SelectPersonDialog_Shu2.cancelCallBack() {
                    @Override
                    public void cancel() {
                        driverDialog.dismiss();
                        driverDialog = null;
                    }
                });
                // Confirming stores the driver as both mPaiDanBean and carPaiDanBean and sets
                // userId, then addDriver checks for conflicts; a bean with user id 0 is stored but
                // not checked.
                driverDialog.setSureCallBack(new SelectPersonDialog_Shu2.sureCallBack() {
                    @Override
                    public void sure(PaiDanBean bean, String currentSelectItemText) {
                        mPaiDanBean = bean;
                        LogDog.i("点击确定了");
                        String currentSelect = driverDialog.getCurrentSelectItemName();
                        carPaiDanBean = bean;
                        userId = bean.getUserId();
                        LogDog.i("点击确定了=" + currentSelect);
                        LogDog.i("userId=" + userId);
                        driverDialog.dismiss();
                        driverDialog = null;
                        if (userId != 0) {
                            addDriver(0, userId, currentSelect);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(YongCheXiangQing.this, "服务器返回异常");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * type 0 司机 1车辆
     */
    private void addDriver(int type, int id, String content) {
        // Checks a driver (type 0) or vehicle (otherwise) for conflicts in the planned window,
        // posting the JSON built in getJson. On code 200 the driver field shows "name/phone" from
        // carPaiDanBean. Conflict details open the popup, and an answer without data fetches the
        // driver's bound vehicle instead.
        String depart_dateStr = tv_depart_date.getText().toString();
        String depart_timeStr = tv_depart_time.getText().toString();
        String over_dateStr = tv_over_date.getText().toString();
        String over_timeStr = tv_over_time.getText().toString();
        // checkDate refuses a missing departure date, departure time or end date before any
        // request.
        if (!checkDate()) {
            LogDog.i();
            return;
        }
        showLoading();
        AbHttpUtil attendanceHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean oAuth = Utils.readOAuth(this);
        params.put("startDate", depart_dateStr);
        params.put("startTime", depart_timeStr);
        params.put("endDate", over_dateStr);
        params.put("companyid", oAuth.companyId);
        if (!over_timeStr.isEmpty()) {
            params.put("endTime", over_timeStr);
        }
        if (type == 0) {
            params.put("driverId", id);
        } else {
            params.put("vehicleId", id);
        }
        if (tripID != 0) {
            params.put("applyId", tripID);
        }
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        AbJsonParams abParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("startDate", depart_dateStr);
                    jsonObject.put("startTime", depart_timeStr);
                    jsonObject.put("endDate", over_dateStr);
                    if (!over_timeStr.isEmpty()) {
                        jsonObject.put("endTime", over_timeStr);
                    }
                    if (type == 0) {
                        jsonObject.put("driverId", id);
                    } else {
                        jsonObject.put("vehicleId", id);
                    }
                    if (tripID != 0) {
                        jsonObject.put("applyId", tripID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }

                return jsonObject.toString();
            }
        };
        String url = Constants.URL_SERVER2 + "api/system/useCar/checkDriverOrVehicleConflict";
        LogDog.i(url);
        attendanceHttpUtil.postJson(url, abParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content3) {
                LogDog.i("content" + content3);
                driverList.clear();
                dismissLoading();
                try {
                    JSONObject jsonObject1 = new JSONObject(content3);
                    int code1 = jsonObject1.getInt("code");
                    if (code1 == 200) {
                        tv_zhiding_driver2.setText(content + "/" + carPaiDanBean.getPhone());
                    }
                    // A data object without details leads to no further step; only the no-data
                    // case looks up the bound vehicle.
                    if (jsonObject1.has("data")) {
                        JSONObject data = jsonObject1.getJSONObject("data");
                        if (type == 0 && data.has("details")) { //司机
                            JSONArray details = data.getJSONArray("details");
                            getChongTu(details);
                        }
                    } else {
                        geJiZhanDetails(userId, 2, tv_zhiding_car2); //查询司机绑定的车辆
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

            // Each detail string becomes one conflict row carrying the type, name text and id, and
            // the popup opens once at least one row exists.
            private void getChongTu(JSONArray details) throws JSONException {
                for (int i = 0; i < details.length(); i++) {
                    String aa = details.get(i).toString();
                    VehicleDispatch vehicleDispatch = new VehicleDispatch();
                    vehicleDispatch.setStartDate(aa);
                    vehicleDispatch.setType(type);
                    vehicleDispatch.setContent(content);
                    vehicleDispatch.setVehicleId(id);
                    driverList.add(vehicleDispatch);
                }
                if (driverList.size() > 0) {
                    initPopupDriverWindow(driverList);
                }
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
            public void onFinish() {
            }
        });
    }

    /**
     * Conflict popup: dims the window to alpha 0.5 until dismissal, lists the conflicts, and takes
     * its wording from the first row's type.
     */
    private void initPopupDriverWindow(List<VehicleDispatch> list) {
        final View llview = LayoutInflater.from(YongCheXiangQing.this).inflate(R.layout.add_paidan_dialog, null, false);
        popDriverupWindow = new PopupWindow(llview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//宽高
        //背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popDriverupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popDriverupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches do not close it, so one of its three buttons ends it, and each dismissal
        // restores full alpha through the listener.
        popDriverupWindow.setOutsideTouchable(false);
        popDriverupWindow.setTouchable(true);
        ListView lv1 = llview.findViewById(R.id.lv1);
        TextView tv_type = llview.findViewById(R.id.tv_type);
        TextView tv_content = llview.findViewById(R.id.tv_content);
        TextView tv_hint = llview.findViewById(R.id.tv_hint);
        VehicleDispatch vehicleDispatch = list.get(0);
        NewAddPaiDanSelecteddapter paiDanSelecteddapter = new NewAddPaiDanSelecteddapter(list, this);
        lv1.setAdapter(paiDanSelecteddapter);
        int type = vehicleDispatch.getType();
        String content = vehicleDispatch.getContent();
        String conflictType;
        String mContent;
        if (type == 0) { //司机
            conflictType = "当前司机冲突,您确认要选择吗?";
            mContent = "司机";
        } else {
            conflictType = "当前车辆冲突,您确认要选择吗?";
            mContent = "车牌号码";
        }
        tv_type.setText(mContent);
        tv_content.setText(vehicleDispatch.getContent());
        SpannableStringBuilder builder = new SpannableStringBuilder(conflictType);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // Colours characters 4 and 5 of the hint, the word for conflict in both messages.
        builder.setSpan(redSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_hint.setText(builder);
        llview.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining clears the picked driver text, userId and mPaiDanBean. The driver
                // that was chosen stays in carPaiDanBean.
                LogDog.i("取消");
                popDriverupWindow.dismiss();
                tv_zhiding_driver2.setText("");
                mPaiDanBean = null;
                userId = 0;
            }
        });
        // Closing clears only the displayed assigned-driver text; userId and the pending driver
        // stay set.
        llview.findViewById(R.id.single_select_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                popDriverupWindow.dismiss();
                tv_zhiding_driver.setHint("未指定司机");
                tv_zhiding_driver.setText("");
            }
        });
        // Accepting a driver conflict looks up that driver's bound vehicle and shows the driver as
        // "name/phone".
        llview.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("确定");
                popDriverupWindow.dismiss();
                if (type == 0) { //查询司机
                    geJiZhanDetails(userId, 2, tv_zhiding_car2);
                    tv_zhiding_driver.setText(content + "/" + carPaiDanBean.getPhone());
                }
            }
        });
        showDriverPopWindow();
    }

    /**
     * 显示冲突弹框
     */
    private void showDriverPopWindow() { //居中显示
        // Shows the conflict popup centred; the freshly inflated layout only serves as the anchor
        // view.
        View llview = LayoutInflater.from(YongCheXiangQing.this).inflate(R.layout.paidan_xianqing, null);
        popDriverupWindow.showAtLocation(llview, Gravity.CENTER, 0, 0);
    }

    /**
     * 修改司机和车辆
     */
    private void upDataDriverAndCar(int id) {
        // Saves edited pairs for an approved application: both lists must be non-empty, then every
        // index is sent as one driverList item along with acpplyId. Success returns result 1002
        // and closes the page; another code shows a toast.
        if (paiDanBeanList.size() == 0) {
            ToastUtil.showShortToast(this, "司机不能为空,请添加司机数据再提交");
            return;
        }
        if (approvalList.size() == 0) {
            ToastUtil.showShortToast(this, "车辆不能为空,请添加车辆数据再提交");
            return;
        }
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/system/useCar/editDriverList";
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("acpplyId", id);
                    if (approvalList.size() > 0) {
                        JSONArray jsonlist = new JSONArray();
                        for (int i = 0; i < approvalList.size(); i++) {
                            JSONObject object = new JSONObject();
                            Approval approval = approvalList.get(i);
                            PaiDanBean paiDanBean = paiDanBeanList.get(i);
                            object.put("userId", paiDanBean.getUserId());
                            object.put("driverName", paiDanBean.getName());
                            object.put("phone", paiDanBean.getPhone());
                            object.put("vehicleId", approval.getVehicleId());
                            object.put("vehicleName", approval.getName());
                            jsonlist.put(object);
                        }
                        jo.put("driverList", jsonlist);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e("修改司机和车辆:" + jo.toString());
                return jo.toString();
            }
        };
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        ToastUtil.showLongToast(YongCheXiangQing.this, "提交成功");
                        setResult(1002);
                        finish();
                    } else {
                        ToastUtil.showShortToast(YongCheXiangQing.this, "获取详情失败");
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取绑定信息
     */
    private void geJiZhanDetails(int id, final int type, TextView textView) {
        // Looks up what is bound to a driver or vehicle. Type 1 treats id as a vehicle and fills
        // its driver into carPaiDanBean, userId and mPaiDanBean; any other type treats id as a
        // driver and fills mApproval with its vehicle. The result text goes to textView. Callers
        // in this class pass type 2.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        final AbRequestParams params = new AbRequestParams();
        params.put("id", id);
        String url = Constants.URL_SERVER2 + "api/system/useCar/getBindInfo/" + id + "/" + type;
        LogDog.i("url=" + url);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();
                AbToastUtil.showToast(YongCheXiangQing.this.getApplicationContext(), "无法获取车辆信息");
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Nothing is filled unless code is 200 and data has a non-null userId, in both
                    // branches; a missing data object ends in the parse-error toast.
                    boolean isNull = data.isNull("userId");
                    if (code == 200 && !isNull) {
                        if (type == 1) { //车辆
                            carPaiDanBean = new PaiDanBean();
                            userId = data.getInt("userId");
                            carPaiDanBean.setPhone(data.getString("phone"));
                            carPaiDanBean.setNickName(data.getString("nickName"));
                            carPaiDanBean.setName(data.getString("nickName"));
                            carPaiDanBean.setUserId(data.getInt("userId"));
                            mPaiDanBean = carPaiDanBean;
                            textView.setText(carPaiDanBean.getNickName() + "/" + carPaiDanBean.getPhone());
                        } else {
                            if (data.has("vehicleName") && !data.isNull("vehicleName")) {
                                Approval approval = new Approval();
                                mApproval = approval;
                                approval.setAlias(data.getString("vehicleAka"));
                                approval.setVehicleId(data.getInt("vehicleId"));
                                approval.setName(data.getString("vehicleName"));
                                textView.setText(approval.getName());
                            } else {
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    AbToastUtil.showToast(YongCheXiangQing.this.getApplicationContext(), "无法解析服务器返回的数据");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取派单配置信息
     */
    private void getPDDriverSetting() {
        // Loads dispatch settings into sysPdDriverSetting through the mAbHttpUtil a detail loader
        // assigned. Until it answers, the setting is null and the licence and driver-status
        // options act as off.
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/getPdDriverSetting";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.e(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        JSONObject data = jsonObject.getJSONObject("data");
                        sysPdDriverSetting = gson.fromJson(data.toString(), new TypeToken<SysPdDriverSetting>() {
                        }.getType());
                        LogDog.e("SysPdDriverSetting=" + sysPdDriverSetting.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("派单配置信息:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(YongCheXiangQing.this, "服务器返回异常");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 校验准驾车型
     */
    private void checkPDDriverSetting() {
        // Checks whether the picked driver may drive the picked vehicle; mApproval must be set,
        // which checkCarAndDriverInfo ensures before btn_add calls this. On code 200 the boolean
        // data goes to isAddDriverAndCar and message 2 continues in mHandler; any other code or a
        // failure ends the add attempt.
        showLoading();
        AbHttpUtil attendanceHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/checkDriverLicense";
        LogDog.i(url);
        params.put("userId", userId);
        params.put("vehicleId", mApproval.getVehicleId());
        params.put("needPermission", "true");
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        attendanceHttpUtil.setTimeout(10000);
        attendanceHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.e(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        isAddDriverAndCar = jsonObject.getBoolean("data");
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("派单配置信息:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(YongCheXiangQing.this, "服务器返回异常");
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
