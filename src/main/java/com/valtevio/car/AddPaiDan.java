/*
 * Runs a form screen that creates or edits a trip record and posts it to api/trip/addOrEdit.
 * onCreate binds the views, reads Intent extras to prefill the form from a VehicleDispatch or from
 * the current user, and starts three background jobs: the dispatch settings request, the first
 * page of use-car requests, and (when permission is held) a Baidu location request whose city
 * scopes address suggestions. The requester, driver, vehicle, vehicle type and date pickers each
 * fetch from the server and write into the form's TextViews, and drivers and vehicles pass a
 * conflict check before joining driverDispatchList. Most state is shared through fields, so
 * sendInform posts whatever the pickers and typeCheckBox left behind.
 */
package com.valtevio.car;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.adapter.AddPaiDanAdapter;
import com.valtevio.car.adapter.AddPaiDanAddressAdapter;
import com.valtevio.car.adapter.AddPaiDanSelecteddapter;
import com.valtevio.car.adapter.DispatchListAdapter;
import com.valtevio.car.adapter.addYongCheDialogListAdapter;
import com.valtevio.car.car.SysPdDriverSetting;
import com.valtevio.car.car_manage.MyListView;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dailog.SelectCarDialog;
import com.valtevio.car.dailog.SelectPersonDialog;
import com.valtevio.car.dailog.SelectPersonDialog_Shu;
import com.valtevio.car.dailog.SelectPerson_PaiDanDialog;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.VehicleBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyTimePicker;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.UpUtils;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.CustomizeGoodsAddView;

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
 * 添加派单
 */
@SuppressLint("HandlerLeak")
public class AddPaiDan extends BaseActivity implements OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    private List<DriverDispatch> list = new ArrayList<DriverDispatch>();
    /**
     * Popup that lists use-car requests; initYongChePopupWindow builds a new instance on every
     * open, so this field points at the latest one and its own buttons dismiss it.
     */
    PopupWindow yongChepopupWindow;
    /**
     * Conflict confirmation popup; initPopupWindow replaces it on each call, and
     * startHistoryActivity dismisses it, so that method needs it to exist already.
     */
    PopupWindow popupWindow;
    private boolean isShwoLoad;
    /**
     * Day of month used to seed the date picker; selectedTime overwrites it, together with year
     * and MONTH, each time a picker opens.
     */
    int day;
    /**
     * Counter whose value is posted as useNumber. sendInform refuses a value of 0 when
     * typeCheckBox is 1, and selecting or clearing a use-car request locks or unlocks it.
     */
    private CustomizeGoodsAddView customizeGoodsAddVie;
    Calendar mCalendar;
    private TextView tv_remark, tv_per, tv_shiyou, tv_car_type, tv_yongche,
            tv_yongcheren, tv_yongche_bumen;
    private EditText tv_per_phone, tv_start_address, tv_end_address;
    private EditText via_address;
    /**
     * tv_end_time holds the vehicle type chosen in initSpinnerPayType and is posted as
     * vehicleType. tv_driver_type holds a conflict marker, "0" after a clean driver check and "2"
     * after the user accepts a conflict, which addDriverAndCar copies into each DriverDispatch.
     */
    private TextView tv_end_time, tv_depart_time, tv_depart_date, tv_over_date,
            tv_over_time, tv_driver, tv_driver_type, tv_type, tv_car_num,
            tv_car_num1, tv_car_num2, tv_car_num3, tv_ok1, tv_ok2, tv_ok3,
            tv_driver1, tv_driver2, tv_driver3, via_ok2;
    /**
     * isolationcontainer holds the inflated extra waypoint rows; ll_yongche is the use-car section
     * that is shown only for type 1.
     */
    private LinearLayout isolationcontainer, ll_yongche;
    private EditText tv_per_address;
    private ImageView iv_add, iv_more;
    /**
     * Parallel lists filled by getData1: index i in nameStr, orgNameStr and paiDanBeanList
     * describes the same person. orgNameStr receives phone numbers, and the dialog shows them
     * beside the names.
     */
    final List<String> nameStr = new ArrayList<String>();
    final List<String> orgNameStr = new ArrayList<String>();
    final List<PaiDanBean> paiDanBeanList = new ArrayList<PaiDanBean>();
    /**
     * Tree nodes shown by the driver picker; getDriver refills it and the dialog's search replaces
     * it with a flat list of matches.
     */
    final List<PaiDanBean> CarPaiDanBeanList = new ArrayList<PaiDanBean>();
    /**
     * Zero-based month for the date picker, because Calendar counts months from 0; a text month of
     * 3 is stored here as 2.
     */
    int MONTH;
    private ListView lv1, lv2, lv3, lv_driver;
    private MyListView lv_tu;
    private LinearLayout ll_driver1, ll_driver2, ll_driver3, ll_driver_car,
            ll_shiyou, ll_car_type, ll_via;
    /**
     * One watcher instance per address field, so the focus and item-click handlers can remove and
     * re-add exactly the watcher they installed.
     */
    private MyTextWatcher mMyTextWatcher = new MyTextWatcher();
    private MyTuTextWatcherVai mMyTuTextWatcher = new MyTuTextWatcherVai();//途经点
    private MyTextWatcher2 mMyTextWatcher2 = new MyTextWatcher2();//起点
    private MyTextWatcher3 mMyTextWatcher3 = new MyTextWatcher3();//终点
    private SelectPerson_PaiDanDialog driverDialog;
    private SelectCarDialog carDialog;
    private ArrayAdapter<String> nameAdapter;
    private AddPaiDanAdapter addPaiDanAdapter;
    /**
     * Driver/vehicle pairs chosen for the trip. At most four are accepted, each becomes one object
     * in the driverStr JSON array, and the lv_driver adapter renders this same list instance.
     */
    private List<DriverDispatch> driverDispatchList = new ArrayList<DriverDispatch>();
    /**
     * City used for suggestion searches. It starts as 深圳 and is replaced by the city of the first
     * good location result.
     */
    private String city = "深圳";
    /**
     * Start and end coordinates come from a picked suggestion, a loaded record or a chosen
     * request; sendInform sends them only when they are non-null.
     */
    private LatLng startLatLng;//起点坐标
    private LatLng endLatLng;//终点坐标
    private Button btn_add;
    /**
     * Reused across getData1 calls, so a server-side search refreshes the same dialog instead of
     * opening a new one.
     */
    private SelectPersonDialog singleSelectDialog;
    /**
     * Set to null on cancel and on confirm, so the next getPickup builds a fresh dialog.
     */
    private SelectPersonDialog_Shu pickDriverDialog;
    /**
     * Requester chosen in getData1 or built from the current user. When a trip is edited and this
     * is still null, sendInform falls back to the loaded VehicleDispatch for dept, user and name.
     */
    private PaiDanBean paiDanBean;
    /**
     * Vehicle user picked in getPickup. It excludes ycCehicleBean: picking a request sets this to
     * null, and picking a person runs setYongCheEmpty, which sets ycCehicleBean to null.
     */
    private PaiDanBean yongChePaiDanBean;
    /**
     * Selected use-car request. When it is set and typeCheckBox is 1, sendInform posts its ids,
     * count and waypoints, and this group wins over yongChePaiDanBean.
     */
    private VehicleBean ycCehicleBean;
    /**
     * Driver picked in getDriver or filled from a vehicle binding in geJiZhanDetails.
     * addDriverAndCar reads its name and phone directly, so it must be set before a pair is added.
     */
    private PaiDanBean carPaiDanBean;
    /**
     * Current user's login data, read in onCreate; its companyId, account and userId go into most
     * requests.
     */
    private UserBean bean;
    private AbHttpUtil mAbHttpUtil;
    private TextView tv_title;
    private TextView btn_inform;
    private FrameLayout fl_inform;
    /**
     * Both flags lock the requester fields and the type radios. isUnderway also hides the
     * driver/car picker, is passed to the row adapter, and blocks row removal in onItemClick.
     */
    private boolean isUnderway, isNotStarted;//进行中的修改
    /**
     * A non-zero value means an existing trip is being edited. It is posted as tripId on submit
     * and as tripID to the conflict check; 0 is the default when the extra is absent.
     */
    private int tripID;
    /**
     * Record being edited, taken from the Intent. showData copies it into the form, and the
     * pending-dispatch path in getData needs it to be present.
     */
    private VehicleDispatch vehicleDispatch;
    AddPaiDanAddressAdapter addPaiDanAddressAdapter;
    private RadioButton checkbox1, checkbox2;
    private ListView listView_tu;
    private TextView tv_tu;//途径点
    /**
     * Extra waypoint rows in on-screen order. sendInform reads each row's tv_via_address in this
     * order, and initTuJingView rebinds all of them after every change.
     */
    List<View> vaiViewList = new ArrayList<>();
    /**
     * Once this is true, the extra rows are numbered from 1 instead of 2, and initTuJingView
     * allows five of them instead of four.
     */
    private boolean isDeleteOne;//第一个是否删除
    //判断是否是待派单
    private boolean isDispatch;
    private SysPdDriverSetting sysPdDriverSetting;//系统派单配置
    /**
     * Verdict from checkDriverLicense; mHandler message 2 reads it to decide whether the pair is
     * added.
     */
    private boolean isAddDriverAndCar;//是否是校验过后的推送关系

    /**
     * Every driver from the last getDriver reply, keyed by useId, so a repeated useId keeps the
     * later driver. The dialog's local search scans this map.
     */
    Map<Integer, PaiDanBean.PdDriverListBean> PdDriverListBeanMap = new HashMap<>();
    private List<String> carNumbers = new ArrayList<>();

    private List<DriverDispatch> driverDispatches = new ArrayList<DriverDispatch>();
    /**
     * Top-level vehicle tree from carDeptTree; the car dialog's search rebuilds it as a flat list
     * of matches.
     */
    List<Approval> Approvals = new ArrayList<>();
    /**
     * Every car from the last carDeptTree reply, keyed by vehicleId, so the plate search can scan
     * cars without walking the tree.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();
    /**
     * userId is the picked driver, where 0 means none yet. driverUseraccount holds the picked
     * vehicle id, set from the car dialog, a driver's binding or the vehicle-location Intent.
     */
    private int userId, driverUseraccount;//辅助校验

    private RadioGroup radioGroup;
    /**
     * Set to 0 when checkbox1 is checked and to 1 for checkbox2. It is posted as pdType and
     * decides which waypoint source and which use-car fields sendInform sends.
     */
    private int typeCheckBox = 1;//用车类型

    /**
     * Runs on the main thread. Message 1 opens the request popup over vehicleBeans; message 2 acts
     * on the licence check result that checkPDDriverSetting stored.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initYongChePopupWindow(vehicleBeans);
                    break;
                case 2:
                    // The server's verdict decides this path. When it is false, a toast says the
                    // vehicle does not match the driver's licence class, and nothing is added.
                    if (isAddDriverAndCar) {
                        addDriverAndCar(true);
                    } else {
                        ToastUtil.showShortToast(AddPaiDan.this, "车辆与司机准驾车型不符");
                        return;
                    }
                    break;
            }
        }
    };

    /**
     * Conflicting trips from the last getIsConflict reply. It is cleared on each successful reply,
     * and a non-empty list opens the conflict popup.
     */
    private List<VehicleDispatch> driverList = new ArrayList<>();

    /**
     * Vehicle type names for the type picker; initSpinnerPayType refills it on each request.
     */
    List<String> carTypes = new ArrayList<>();

    /**
     * findView must run before getData, because getData writes into the views it binds.
     * getPDDriverSetting and getYongCheData1 return asynchronously, so sysPdDriverSetting can
     * still be null when the user acts, and every reader checks for that. Location starts here
     * only when permission is already held; otherwise a prompt appears after 500 ms and
     * onRequestPermissionsResult starts location once permission is granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.paidan_add);
        bean = Utils.readOAuth(AddPaiDan.this);
        findView();
        getData();
        //派单配置
        getPDDriverSetting();
        getYongCheData1();

        if (!PermissionsUtis.CheckLocationPermissions(this, this)) {
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            PermissionsUtis.delayedMethod(new Runnable() {
                public void run() {
                    initPermissionPopupWindow(AddPaiDan.this, getString(R.string.permission_location));
                }
            }, 500);
        } else {
            LogDog.e("initLocService");
            initLocService();
            locService.start();
        }
    }

    private LocationService locService;
    private BDLocationListener mBdLocationListener;//注册百度定位

    private void getData() {

        Intent intent = getIntent();
        // Extras are read in a fixed order: the edit record first, then the pending-dispatch
        // overrides, the coordinates, the vehicle-location shortcut and finally the lock flags, so
        // later steps overwrite text set by earlier ones. Absent extras leave the flags false and
        // tripID at 0.
        if (intent != null) {
            isUnderway = intent.getBooleanExtra("isUnderway", false);
            isNotStarted = intent.getBooleanExtra("isNotStarted", false);
            tripID = intent.getIntExtra("tripID", 0);
            vehicleDispatch = (VehicleDispatch) intent.getSerializableExtra("vehicleDispatch");
            isDispatch = intent.getBooleanExtra("isDispatch", false);
            // A present record switches the title to the edit form and copies every stored field
            // into the views.
            if (vehicleDispatch != null) {
                tv_title.setText("修改派单");
                LogDog.i(vehicleDispatch.toString());
                showData(vehicleDispatch);
            }

            // In pending-dispatch mode the request comes from vehicleDispatch and the requester is
            // the current user. typeCheckBox is forced to 1, so submit sends the ycApplyId group
            // built below from the record.
            if (this.isDispatch) {
                tv_title.setText("待派单");
                //出现用车栏
                tv_yongche.setText(vehicleDispatch.getReceiptCode());
                tv_yongcheren.setText(vehicleDispatch.getNickName() + "/" + vehicleDispatch.getPhoneNumber());
                tv_yongche_bumen.setText(vehicleDispatch.getDeptName());
                tv_yongcheren.setClickable(false);
                findViewById(R.id.rightview1).setVisibility(View.GONE);
                //绑定页面
                UserBean bean = Utils.readOAuth(AddPaiDan.this);
                tv_type.setText(bean.deptName);
                tv_per.setText(bean.nickName);
                tv_per_phone.setText(bean.mobilePhone);
                // Forced to 1 so sendInform takes the use-car branch and reads ycCehicleBean,
                // which is built just below.
                typeCheckBox = 1;
                paiDanBean = new PaiDanBean();
                paiDanBean.setUserId(bean.userId);
                paiDanBean.setName(bean.nickName);
                paiDanBean.setDeptId(bean.deptId);
                paiDanBean.setPhoneNumber(bean.mobilePhone);
                paiDanBean.setOrgName(bean.deptName);
                ycCehicleBean = new VehicleBean();
                ycCehicleBean.setId(vehicleDispatch.getAcpplyId());
                ycCehicleBean.setReceiptCode(vehicleDispatch.getReceiptCode());
                ycCehicleBean.setUserId(vehicleDispatch.getUserId());
                ycCehicleBean.setDepID(vehicleDispatch.getDepID());
                //赋值途经点
                ycCehicleBean.setWaypoints(vehicleDispatch.getWaypoints());
            }
            // Coordinates arrive as strings. Double.valueOf throws on text that is not numeric,
            // and that exception would end onCreate.
            if (vehicleDispatch != null && vehicleDispatch.getStartLat() != null && vehicleDispatch.getStartLng() != null) {
                startLatLng = new LatLng(Double.valueOf(vehicleDispatch.getStartLat()), Double.valueOf(vehicleDispatch.getStartLng()));
            }
            if (vehicleDispatch != null && vehicleDispatch.getEndLat() != null && vehicleDispatch.getEndLng() != null) {
                endLatLng = new LatLng(Double.valueOf(vehicleDispatch.getEndLat()), Double.valueOf(vehicleDispatch.getEndLng()));
            }

            // Shortcut from a vehicle screen: the vehicle id goes into driverUseraccount so the
            // next pair uses it, the requester is the current user, and both dates default to
            // today.
            if (intent.getBooleanExtra("isLocation", false)) {
                int vehicleId = intent.getIntExtra("vehicleId", 0);
                driverUseraccount = vehicleId;
                String vehicleName = intent.getStringExtra("vehicleName");
                LogDog.e("从车辆定位过来的派单");
                paiDanBean = new PaiDanBean();
                paiDanBean.setUserId(bean.userId);
                paiDanBean.setName(bean.name);
                paiDanBean.setDeptId(bean.deptId);
                paiDanBean.setPhoneNumber(bean.mobilePhone);
                paiDanBean.setOrgName(bean.deptName);
                tv_per.setText(paiDanBean.getName());
                tv_per_phone.setText(paiDanBean.getPhoneNumber());
                tv_type.setText(paiDanBean.getOrgName());
                tv_car_num.setText(vehicleName);
                //设置当前时间日期
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int ri = calendar.get(Calendar.DATE);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // These values are not zero padded, so five past nine shows as 9:5 and a one-digit
                // month stays one digit; selectedTime and selectedTime2 split on - and : and parse
                // the parts, so they read either form back.
                String yearDate = year + "-" + month + "-" + ri;
                String yearTime = hour + ":" + minute;
                tv_depart_date.setText(yearDate);
                tv_over_date.setText(yearDate);
                tv_depart_time.setText(yearTime);
            }

            // Editing a trip that is under way or not yet started locks the requester, the type
            // radios and the counter, and turns submit to the ready background straight away.
            if (isUnderway || isNotStarted) {
                fl_inform.setBackgroundResource(R.drawable.selector_btn_b);
                //设置不可点击
                tv_per.setClickable(false);
                tv_per_phone.setEnabled(false);
                tv_per_address.setEnabled(false);
                //兼容用车
                checkbox1.setClickable(false);
                checkbox2.setClickable(false);
                customizeGoodsAddVie.setEnabled(false);
            }
            // A trip under way keeps its drivers, so the section for adding pairs is hidden.
            if (isUnderway) {
                ll_driver_car.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds the views and wires their listeners. Several rows call checkDate or checkPerson before
     * opening a picker, so a picker opens only once its prerequisite fields are filled. Every
     * suggestion list shares one adapter over addressList.
     */
    private void findView() {
        checkbox1 = (RadioButton) findViewById(R.id.checkbox1);
        checkbox2 = (RadioButton) findViewById(R.id.checkbox2);
        lv_tu = findViewById(R.id.lv_tu);
        customizeGoodsAddVie = findViewById(R.id.custom);
        ll_yongche = findViewById(R.id.ll_yongche);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.iv_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView_tu = findViewById(R.id.lv_tu_add);
        tv_title = findViewById(R.id.tv_title);
        //集团用车信息
        tv_yongche = (TextView) findViewById(R.id.tv_yongche);
        tv_yongcheren = (TextView) findViewById(R.id.tv_yongcheren);
        tv_yongche_bumen = (TextView) findViewById(R.id.tv_yongche_bumen);
        btn_inform = findViewById(R.id.btn_inform);
        //取消、提交
        btn_add = (Button) findViewById(R.id.btn_add);
        fl_inform = findViewById(R.id.fl_inform);
        //操作列表
        lv_driver = (ListView) findViewById(R.id.lv_driver);
        lv1 = (ListView) findViewById(R.id.lv1);
        lv2 = (ListView) findViewById(R.id.lv2);
        lv3 = (ListView) findViewById(R.id.lv3);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_per_phone = (EditText) findViewById(R.id.tv_per_phone);
        tv_per = (TextView) findViewById(R.id.tv_per);
        tv_per_address = (EditText) findViewById(R.id.tv_per_address);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_start_address = (EditText) findViewById(R.id.tv_start_address);
        via_address = (EditText) findViewById(R.id.via_address);
        tv_end_address = (EditText) findViewById(R.id.tv_end_address);
        tv_depart_time = (TextView) findViewById(R.id.tv_depart_time);
        tv_depart_date = (TextView) findViewById(R.id.tv_depart_date);
        tv_over_date = (TextView) findViewById(R.id.tv_over_date);
        tv_over_time = (TextView) findViewById(R.id.tv_over_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_driver = (TextView) findViewById(R.id.tv_driver);
        tv_driver_type = (TextView) findViewById(R.id.tv_driver_type);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        tv_ok1 = (TextView) findViewById(R.id.tv_ok1);
        tv_ok2 = (TextView) findViewById(R.id.tv_ok2);
        tv_ok3 = (TextView) findViewById(R.id.tv_ok3);

        iv_more = (ImageView) findViewById(R.id.iv_more);
        ll_driver1 = (LinearLayout) findViewById(R.id.ll_driver1);
        tv_driver1 = (TextView) findViewById(R.id.tv_driver1);
        tv_car_num1 = (TextView) findViewById(R.id.tv_car_num1);

        ll_driver2 = (LinearLayout) findViewById(R.id.ll_driver2);
        tv_driver2 = (TextView) findViewById(R.id.tv_driver2);
        tv_car_num2 = (TextView) findViewById(R.id.tv_car_num2);

        ll_driver3 = (LinearLayout) findViewById(R.id.ll_driver3);
        tv_driver3 = (TextView) findViewById(R.id.tv_driver3);
        tv_car_num3 = (TextView) findViewById(R.id.tv_car_num3);

        //提交
        fl_inform.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The analytics event is sent before sendInform, so it fires even when validation
                // then stops the submit.
                upDataClick();
                sendInform();

            }
        });
        iv_add = (ImageView) findViewById(R.id.iv_add);
        via_ok2 = (TextView) findViewById(R.id.via_ok2);
        tv_tu = findViewById(R.id.tv_tu);

        ll_via = findViewById(R.id.ll_via);//途经点

        ll_driver_car = findViewById(R.id.ll_driver_car);
        //新的途经点布局
        isolationcontainer = (LinearLayout) findViewById(R.id.isolationcontainer);

        ll_shiyou = findViewById(R.id.ll_shiyou);
        ll_car_type = findViewById(R.id.ll_car_type);
        tv_shiyou = findViewById(R.id.tv_shiyou);
        tv_car_type = findViewById(R.id.tv_car_type);
        //设置监听
        iv_add.setOnClickListener(this);
        via_ok2.setOnClickListener(this);
        tv_yongcheren.setOnClickListener(this::onClick);
        tv_yongche.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_ok1.setOnClickListener(this);
        tv_ok2.setOnClickListener(this);
        tv_ok3.setOnClickListener(this);
        tv_depart_date.setOnClickListener(this);
        tv_over_date.setOnClickListener(this);
        tv_depart_time.setOnClickListener(this);
        tv_over_time.setOnClickListener(this);
        // The vehicle type picker needs a requester first; checkPerson shows a toast and stops
        // otherwise.
        tv_end_time.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!checkPerson()) {
                    return;
                }
                initSpinnerPayType();
            }
        });

        // checkDate also copies the date and time texts into the fields that getCarNumber sends,
        // so it must run first.
        tv_car_num.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!checkDate()) {
                    return;
                }
                getCarNumber();
            }
        });
        btn_add.setOnClickListener(this);
        tv_per.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getData1(null);
            }
        });
        tv_driver.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!checkDate()) {
                    return;
                }
                getDriver(null);
            }
        });

        // Mode 0 is used for a new form; showData replaces this adapter with one in mode 1 when a
        // record is loaded.
        addPaiDanAdapter = new AddPaiDanAdapter(driverDispatchList, this, 0, isUnderway);

        lv_driver.setAdapter(addPaiDanAdapter);
        lv_driver.setOnItemClickListener(this);

        // One adapter over addressList serves every suggestion list, so only one list shows
        // meaningful results at a time, and each close clears addressList for the next search.
        addPaiDanAddressAdapter = new AddPaiDanAddressAdapter(addressList, this);

        lv1.setAdapter(addPaiDanAddressAdapter);
        lv2.setAdapter(addPaiDanAddressAdapter);
        lv3.setAdapter(addPaiDanAddressAdapter);
        listView_tu.setAdapter(addPaiDanAddressAdapter);

        lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The watcher is removed around setText so that writing the picked address does
                // not start another search and reopen the list.
                lv3.setVisibility(View.GONE);
                tv_end_address.removeTextChangedListener(mMyTextWatcher3);
                tv_end_address.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                // endLatLng comes only from a picked suggestion or a loaded record; free typing
                // keeps the previous coordinate.
                endLatLng = addressList.get(position).getLatLng();
                //定位光标位置
                CharSequence text = tv_end_address.getText();
                // setText leaves the cursor at the start; moving it to the end of the Spannable
                // text lets further typing append.
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, tv_end_address.getText().toString().length());
                }
                Utils.hideKeyBoard(AddPaiDan.this);
                tv_end_address.addTextChangedListener(mMyTextWatcher3);
            }
        });

        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                lv2.setVisibility(View.GONE);

                tv_start_address.removeTextChangedListener(mMyTextWatcher2);
                tv_start_address.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                // startLatLng is taken from the picked suggestion, in the same way as the end
                // point.
                startLatLng = addressList.get(position).getLatLng();
                //定位光标位置
                CharSequence text = tv_start_address.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, tv_start_address.getText().toString().length());
                }
                Utils.hideKeyBoard(AddPaiDan.this);
                tv_start_address.addTextChangedListener(mMyTextWatcher2);
            }
        });

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                lv1.setVisibility(View.GONE);

                tv_per_address.removeTextChangedListener(mMyTextWatcher);
                // The requester address stores no coordinate; only the combined city, district and
                // key text is kept.
                tv_per_address.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                CharSequence text = tv_per_address.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, tv_per_address.getText().toString().length());
                }
                Utils.hideKeyBoard(AddPaiDan.this);
                tv_per_address.addTextChangedListener(mMyTextWatcher);
            }
        });
        // Watchers are attached only while a field has focus, so programmatic setText calls, such
        // as those from showData and the request prefill, do not start suggestion searches.
        via_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    via_address.addTextChangedListener(mMyTuTextWatcher);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    via_address.removeTextChangedListener(mMyTuTextWatcher);
                    via_ok2.setVisibility(View.GONE);
                    // Losing focus also drops the shared suggestions, so a stale list cannot be
                    // tapped later.
                    addressList.clear();
                    listView_tu.setVisibility(View.GONE);
                }

            }

        });

        listView_tu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                listView_tu.setVisibility(View.GONE);
                via_ok2.setVisibility(View.GONE);

                via_address.removeTextChangedListener(mMyTuTextWatcher);
                via_address.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                CharSequence text = via_address.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, via_address.getText().toString().length());
                }
                Utils.hideKeyBoard(AddPaiDan.this);
                via_address.addTextChangedListener(mMyTuTextWatcher);
            }
        });
        // Unlike the waypoint handler, losing focus here hides only tv_ok1 and leaves lv1 and
        // addressList as they are.
        tv_per_address.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    tv_per_address.addTextChangedListener(mMyTextWatcher);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    tv_per_address.removeTextChangedListener(mMyTextWatcher);
                    tv_ok1.setVisibility(View.GONE);
                }

            }

        });
        tv_start_address.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    tv_start_address.addTextChangedListener(mMyTextWatcher2);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    tv_start_address.removeTextChangedListener(mMyTextWatcher2);
                    tv_ok2.setVisibility(View.GONE);
                }

            }

        });

        tv_end_address.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    tv_end_address.addTextChangedListener(mMyTextWatcher3);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    tv_end_address.removeTextChangedListener(mMyTextWatcher3);
                    tv_ok3.setVisibility(View.GONE);
                }

            }

        });
        // Visible at start, matching the default typeCheckBox of 1.
        ll_yongche.setVisibility(View.VISIBLE);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 策略切换
     *
     * @param radioGroup
     * @param i1
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Switching to checkbox1 (type 0) clears any selected request through setYongCheEmpty and
        // reopens waypoint editing. Switching to checkbox2 (type 1) refetches the requests so the
        // popup shows current data. Both first close the requester-address suggestions.
        switch (checkedId) {
            case R.id.checkbox1:
                typeCheckBox = 0;
                ll_yongche.setVisibility(View.GONE);
                ll_shiyou.setVisibility(View.GONE);
                ll_car_type.setVisibility(View.GONE);
                setYongCheEmpty();
                tv_yongcheren.setText("");
                tv_yongche_bumen.setText("");
                tv_yongcheren.setClickable(true);
                hideTv_ok1();
                ll_via.setVisibility(View.VISIBLE);
                isolationcontainer.setVisibility(View.VISIBLE);
                break;
            case R.id.checkbox2:
                typeCheckBox = 1;
                ll_yongche.setVisibility(View.VISIBLE);
                getYongCheData1();
                hideTv_ok1();
                break;
        }
    }

    /**
     * Closes the requester-address suggestions only when they are open, clearing the shared
     * addressList.
     */
    private void hideTv_ok1() {
        if (tv_ok1.getVisibility() == View.VISIBLE) {
            tv_ok1.setVisibility(View.GONE);
            addressList.clear();
            lv1.setVisibility(View.GONE);
        }
    }

    /**
     * 获取系统人名字列表
     *
     * @param s
     */
    private void getData1(String s) {
        // Fetches people for the requester picker, filtered by searchValue when s is non-empty.
        // Each search confirm in the dialog calls getData1 again with the typed text, so searching
        // happens on the server and reuses the same dialog. A failed request only hides the
        // loading indicator.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", bean.companyId);
        if (!TextUtils.isEmpty(s)) {
            params.put("searchValue", s);
        }
        // Logs each parameter; the params list holds BasicNameValuePair entries.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/trip/getPdName";

        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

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
                // The three parallel lists are cleared together so their indexes stay aligned. A
                // JSON error stops the loop and keeps the entries already parsed.
                nameStr.clear();
                orgNameStr.clear();
                paiDanBeanList.clear();
                LogDog.i(content);

                try {
                    JSONObject jsonObjectResult = new JSONObject(content);
                    if (jsonObjectResult.has("data")) {
                        JSONArray data = jsonObjectResult.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            PaiDanBean paiDanBean = new PaiDanBean();
                            paiDanBean.setUserId(jsonObject.getInt("userId"));
                            paiDanBean.setName(jsonObject.getString("userName"));
                            paiDanBean.setOrgName(jsonObject.getString("deptName"));
                            paiDanBean.setPhoneNumber(jsonObject.getString("phonenumber"));
                            paiDanBean.setPdName(jsonObject.getString("nickName"));
                            paiDanBean.setDeptId(jsonObject.getInt("deptId"));
                            paiDanBeanList.add(paiDanBean);
                            nameStr.add(jsonObject.getString("nickName"));
                            orgNameStr.add(jsonObject.getString("phonenumber"));
                        }
                    }
                    LogDog.i("数量:" + paiDanBeanList.size());
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

                // The dialog is created on the first reply; later replies push the new names into
                // the same dialog.
                if (singleSelectDialog == null) {
                    singleSelectDialog = new SelectPersonDialog(AddPaiDan.this,
                            nameStr, orgNameStr,
                            tv_per);
                } else {
                    singleSelectDialog.setPosition(singleSelectDialog.getPosition());
                    //进行adapter刷新数据
                    singleSelectDialog.notifyAdapter(nameStr);
                }
                singleSelectDialog.show();

                singleSelectDialog.setHintEditText("请输入姓名或手机号");
                //确认查找
                singleSelectDialog.setConfirmCallBack(new SelectPersonDialog.confirmCallBack() {
                    @Override
                    public void confirm(String content) {
                        LogDog.e(content);
                        getData1(content);
                    }
                });

                singleSelectDialog.setCancel(new SelectPersonDialog.cancelCallBack() {
                    @Override
                    public void cancel() {
                        singleSelectDialog.dismiss();
                    }
                });

                singleSelectDialog
                        .setSureCallBack(new SelectPersonDialog.sureCallBack() {

                            @Override
                            public void sure(String s, String s1) {
                                // An empty selection name blocks confirmation. Otherwise the
                                // dialog position indexes paiDanBeanList, which depends on the
                                // dialog listing nameStr in the same order.
                                String currentSelectItemName = singleSelectDialog.getCurrentSelectItemName();
                                if (currentSelectItemName.isEmpty()) {
                                    ToastUtil.showShortToast(AddPaiDan.this, "请选择派单人");
                                    return;
                                }
                                singleSelectDialog.dismiss();
                                int position = singleSelectDialog.getPosition();
                                paiDanBean = paiDanBeanList.get(position);
                                tv_per.setText(paiDanBean.getName());
                                LogDog.i("点击确定了" + paiDanBean.getName());
                                tv_per_phone.setText(paiDanBean.getPhoneNumber());
                                tv_type.setText(paiDanBean.getOrgName());

                                // Recolours submit to show whether every required field is now
                                // filled.
                                setSumbitBackgroundResource();


                            }
                        });

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Shared result list for all address suggestion lists. searchAddress clears and refills it,
     * and item clicks index into it by position.
     */
    List<PaiDanBean> addressList = new ArrayList<>();
    int mLoadIndex = 0;  //地址搜索

    /**
     * Requests the driver tree for the chosen time window. depart_dateStr and the other time
     * fields must already hold the values copied by checkDate, and endTime is left out when empty.
     * Driver status is requested only when the settings enable it; a null setting counts as
     * disabled.
     */
    private void getDriver(String s) {
        LogDog.i("getDriver");
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", bean.companyId);
        if (!TextUtils.isEmpty(s)) {
            params.put("searchValue", s);
        }
        if (sysPdDriverSetting != null && sysPdDriverSetting.getOpenDriverStatus()) {
            params.put("isOpenDriverStatus", "true");
        } else {
            params.put("isOpenDriverStatus", "false");
        }
        params.put("startDate", depart_dateStr);

        params.put("startTime", depart_timeStr);

        params.put("endDate", over_dateStr);
        if (!over_timeStr.isEmpty()) {
            params.put("endTime", over_timeStr);
        }
        params.put("type", 2);

        String url = Constants.URL_SERVER2 + "api/trip/getPdDriver";

        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddPaiDan.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                LogDog.i(statusCode);
                CarPaiDanBeanList.clear();
                // The map is cleared together with the list, so the dialog's search cannot return
                // drivers from an earlier window.
                PdDriverListBeanMap.clear();
                try {
                    JSONObject jsonObjectResult = new JSONObject(content);
                    if (jsonObjectResult.has("data")) {
                        JSONArray data = jsonObjectResult.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            PaiDanBean paiDanBean = new PaiDanBean();
                            paiDanBean.setClickExpand(jsonObject.getBoolean("clickExpand"));
                            paiDanBean.setId(jsonObject.getInt("id"));
                            paiDanBean.setParentId(jsonObject.getString("parentId"));
                            paiDanBean.setName(jsonObject.getString("name"));
                            paiDanBean.setTitle(jsonObject.getString("title"));
                            List<PaiDanBean.PdDriverListBean> pdDriverListBeans = new ArrayList<>();
                            // Departments without a driver array keep no pdDriverList, but they
                            // are still added to the tree.
                            if (jsonObject.has("pdDriverList") && !jsonObject.isNull("pdDriverList")) {
                                JSONArray pdDriverListJsonArray = jsonObject.getJSONArray("pdDriverList");
                                for (int j = 0; j < pdDriverListJsonArray.length(); j++) {
                                    // An entry that is not an object is logged and skipped, so one
                                    // bad element does not drop its department.
                                    JSONObject pdDriverList = null;
                                    try {
                                        pdDriverList = pdDriverListJsonArray.getJSONObject(j);
                                    } catch (Exception e) {
                                        LogDog.i(e);
                                    }
                                    if (pdDriverList != null) {
                                        PaiDanBean.PdDriverListBean pdDriverListBean = new PaiDanBean.PdDriverListBean();
                                        pdDriverListBean.setDeptId(pdDriverList.getInt("deptId"));
                                        pdDriverListBean.setDeptName(pdDriverList.getString("deptName"));
                                        pdDriverListBean.setNickName(pdDriverList.getString("nickName"));
                                        pdDriverListBean.setUseId(pdDriverList.getInt("useId"));
                                        pdDriverListBean.setPhone(pdDriverList.getString("phone"));
                                        //司机状态
                                        if (pdDriverList.has("statusInfoVo")) {
                                            // Status and use details are parsed only when present;
                                            // each use detail is a trip with start and end time
                                            // and site.
                                            JSONObject statusInfoVoObject = pdDriverList.getJSONObject("statusInfoVo");
                                            PaiDanBean.StatusInfoVoBean statusInfoVoBean = new PaiDanBean.StatusInfoVoBean();
                                            statusInfoVoBean.setStatus(statusInfoVoObject.getInt("status"));
                                            List<PaiDanBean.UseDetails> useDetailsList = new ArrayList<>();
                                            if (statusInfoVoObject.has("useDetailsList")) {
                                                JSONArray useDetailsListArray = statusInfoVoObject.getJSONArray("useDetailsList");
                                                for (int k = 0; k < useDetailsListArray.length(); k++) {
                                                    JSONObject useDetails = useDetailsListArray.getJSONObject(k);
                                                    PaiDanBean.UseDetails details = new PaiDanBean.UseDetails();
                                                    details.setStartTime(useDetails.getString("startTime"));
                                                    details.setEndTime(useDetails.getString("endTime"));
                                                    details.setStartSite(useDetails.getString("startSite"));
                                                    details.setEndSite(useDetails.getString("endSite"));
                                                    useDetailsList.add(details);
                                                }
                                                statusInfoVoBean.setUseDetailsList(useDetailsList);
                                            }
                                            pdDriverListBean.setStatusInfoVo(statusInfoVoBean);
                                        }
                                        pdDriverListBeans.add(pdDriverListBean);
                                        // The map receives the same object as the tree, so a
                                        // search hit and a tree pick refer to one driver instance.
                                        PdDriverListBeanMap.put(pdDriverListBean.getUseId(), pdDriverListBean);
                                    }

                                }

                                paiDanBean.setPdDriverList(pdDriverListBeans);
                            }
                            CarPaiDanBeanList.add(paiDanBean);
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

                // A reply with exactly one top-level node is treated as no data access: a toast
                // appears and no dialog opens.
                if (CarPaiDanBeanList.size() == 1) {
                    ToastUtil.showShortToast(AddPaiDan.this, "无数据权限,请联系管理员!");
                    return;
                }
                // The dialog is reused while it exists; cancel and confirm set it to null, so the
                // next fetch builds a new one.
                if (driverDialog == null) {
                    driverDialog = new SelectPerson_PaiDanDialog(AddPaiDan.this, CarPaiDanBeanList, tv_driver,
                            new PaiDanBean[CarPaiDanBeanList.size()]);

                } else {
                    driverDialog.notifyAdapter(CarPaiDanBeanList);
                }
                driverDialog.show();
                // Local search: rebuilds CarPaiDanBeanList as flat entries, matching the phone as
                // typed or the nickname without regard to case. A driver matching both tests is
                // added once, because the else-if stops at the first hit.
                driverDialog.setConfirmCallBack(new SelectPerson_PaiDanDialog.confirmCallBack() {
                    @Override
                    public void confirm(String content) {
                        LogDog.e(content);
                        CarPaiDanBeanList.clear();
                        for (Map.Entry<Integer, PaiDanBean.PdDriverListBean> entry : PdDriverListBeanMap.entrySet()) {
                            PaiDanBean.PdDriverListBean carBean = entry.getValue();
                            LogDog.i("carBean=" + carBean);
                            String carCard = carBean.getPhone();
                            String title = carBean.getNickName().toLowerCase();
                            List<PaiDanBean.PdDriverListBean> carBeans = new ArrayList<>();


                            // The phone test uses the text as typed; only the nickname test
                            // lowercases both sides.
                            if (carCard.contains(content)) {
                                LogDog.i(carBean.toString());
                                search1(carBean, carBeans);
                            } else if (title.contains(content.toLowerCase())) {
                                LogDog.i(carBean.toString());
                                search1(carBean, carBeans);
                            }
                        }
                        driverDialog.notifyAdapter(CarPaiDanBeanList);
                    }

                    /**
                     * 把匹配到的司机加入结果列表
                     *
                     * @param carBean  匹配到的司机
                     * @param carBeans 该司机所在的子列表
                     */
                    private void search1(PaiDanBean.PdDriverListBean carBean, List<PaiDanBean.PdDriverListBean> carBeans) {
                        // Each match becomes a node with parentId -100 that carries the driver's
                        // ids, department and status, plus a one-element pdDriverList holding that
                        // driver.
                        PaiDanBean approval = new PaiDanBean();
                        approval.setClickExpand(false);
                        approval.setParentId("-100");
                        approval.setName(carBean.getNickName());
                        approval.setUserId(carBean.getUseId());
                        approval.setPhone(carBean.getPhone());
                        approval.setDeptId(carBean.getDeptId());
                        approval.setDeptName(carBean.getDeptName());
                        approval.setStatusInfoVo(carBean.getStatusInfoVo());
                        CarPaiDanBeanList.add(approval);

                        carBeans.add(carBean);
                        approval.setPdDriverList(carBeans);
                    }
                });
                driverDialog.setCancel(new SelectPerson_PaiDanDialog.cancelCallBack() {
                    @Override
                    public void cancel() {
                        driverDialog.dismiss();
                        driverDialog = null;
                    }
                });
                driverDialog.setSureCallBack(new SelectPerson_PaiDanDialog.sureCallBack() {

                    @Override
                    public void sure(PaiDanBean bean, String s) {
                        LogDog.i("点击确定了");
                        String currentSelectItemName = driverDialog.getCurrentSelectItemName();

                        // The driver is stored before the conflict check; addDriver(0, ...) writes
                        // tv_driver only when there is no conflict or the user accepts it.
                        carPaiDanBean = bean;
                        userId = bean.getUserId();
                        LogDog.i("点击确定了=" + currentSelectItemName);
                        LogDog.i("userId=" + userId);
                        driverDialog.dismiss();
                        driverDialog = null;

                        // A userId of 0 means no driver was chosen, so no conflict check is made.
                        if (userId != 0) {
                            addDriver(0, userId, currentSelectItemName);
                        }
                    }
                });

            }

            @Override
            public void onFinish() {

            }

        });


    }

    /**
     * 获取当前公司车辆信息
     * 如果选择了司机,则车辆校验司机的准驾车型
     */
    private void getCarNumber() {

        // With licence verification on, vehicles are filtered by the picked driver, so a driver
        // must be chosen first (userId 0 means none). The time fields come from the values
        // checkDate copied.
        if (sysPdDriverSetting != null && sysPdDriverSetting.getVerifyLicenseStatus() && userId == 0) {
            ToastUtil.showShortToast(AddPaiDan.this, "请先选择司机");
            return;
        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "api/tree/carDeptTree";
        LogDog.i(url);
        // userId is sent only when the settings require a licence check.
        if (sysPdDriverSetting != null && sysPdDriverSetting.getVerifyLicenseStatus()) {
            //开启驾照校验时按所选司机查询车辆
            params.put("userId", userId);
        }

        params.put("startDate", depart_dateStr);

        params.put("startTime", depart_timeStr);

        params.put("endDate", over_dateStr);
        if (!over_timeStr.isEmpty()) {
            params.put("endTime", over_timeStr);
        }
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddPaiDan.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                Approvals.clear();
                contextMap.clear();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getJSONArray throws when data is absent, so such a reply leaves the tree
                    // empty and the dialog opens with no nodes.
                    JSONArray data = jsonObject.getJSONArray("data");
                    int length = data.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject data1 = data.getJSONObject(i);
                        List<CarBean> listCar = new ArrayList<>();

                        Approval bean = new Approval();
                        bean.setName(data1.getString("name"));
                        bean.setId(data1.getString("id"));
                        bean.setChecked(data1.getString("clickExpand"));
                        bean.setParentId(data1.getString("parentId"));
                        bean.setTitle(data1.getString("title"));
                        bean.setClickExpand(data1.getBoolean("clickExpand"));
                        Approvals.add(bean);
                        // Cars go both into their department's list for the tree and into
                        // contextMap for the search; a repeated vehicleId keeps the last car.
                        if (data1.has("carList") && !data1.isNull("carList")) {
                            JSONArray carList = data1.getJSONArray("carList");
                            for (int i1 = 0; i1 < carList.length(); i1++) {
                                JSONObject carList1 = carList.getJSONObject(i1);
                                CarBean carBean = new CarBean();
                                carBean.setVehicleCard(carList1.getString("vehicleCard"));
                                carBean.setVehicleCardtTwo(carList1.getString("alias"));
                                carBean.setBrand(carList1.getString("brand"));//车辆品牌
                                carBean.setVehicleType(carList1.getString("vehicleType"));//准驾车型
                                carBean.setVehicleId(carList1.getInt("vehicleId"));
                                // Status and use details are copied only when the reply includes
                                // them, in the same shape as driver status.
                                if (carList1.has("statusInfoVo")) {
                                    JSONObject statusInfoVoObject = carList1.getJSONObject("statusInfoVo");
                                    CarBean.StatusInfoVoBean statusInfoVoBean = new CarBean.StatusInfoVoBean();
                                    statusInfoVoBean.setStatus(statusInfoVoObject.getInt("status"));
                                    List<PaiDanBean.UseDetails> useDetailsList = new ArrayList<>();
                                    if (statusInfoVoObject.has("useDetailsList")) {
                                        JSONArray useDetailsListArray = statusInfoVoObject.getJSONArray("useDetailsList");
                                        for (int k = 0; k < useDetailsListArray.length(); k++) {
                                            JSONObject useDetails = useDetailsListArray.getJSONObject(k);
                                            PaiDanBean.UseDetails details = new PaiDanBean.UseDetails();
                                            details.setStartTime(useDetails.getString("startTime"));
                                            details.setEndTime(useDetails.getString("endTime"));
                                            details.setStartSite(useDetails.getString("startSite"));
                                            details.setEndSite(useDetails.getString("endSite"));
                                            useDetailsList.add(details);
                                        }
                                        statusInfoVoBean.setUseDetailsList(useDetailsList);
                                    }
                                    carBean.setStatusInfoVo(statusInfoVoBean);
                                }

                                contextMap.put(carBean.getVehicleId(), carBean);
                                listCar.add(carBean);
                            }
                            bean.setCarBeanList(listCar);
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
                LogDog.i(carDialog);
                // Created on the first reply; later replies refresh the same dialog until cancel
                // or confirm sets it to null.
                if (carDialog == null) {
                    carDialog = new SelectCarDialog(AddPaiDan.this, Approvals, tv_car_num, new Approval[Approvals.size()]);
                } else {
                    carDialog.notifyAdapter(Approvals);
                }
                carDialog.show();
                // The search matches only the plate number, without regard to case, and shows each
                // hit as a flat node with parentId -100.
                carDialog.setConfirmCallBack(new SelectCarDialog.confirmCallBack() {
                    @Override
                    public void confirm(String content) {
                        LogDog.e(content);
                        Approvals.clear();
                        for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
                            CarBean carBean = entry.getValue();
                            LogDog.i("carBean=" + carBean);
                            String title = carBean.getVehicleCard().toLowerCase();
                            List<CarBean> carBeans = new ArrayList<>();
                            if (title.contains(content.toLowerCase())) {
                                LogDog.i(carBean.toString());
                                search(carBean, carBeans);
                            }
                        }
                        carDialog.notifyAdapter(Approvals);
                    }

                    private void search(CarBean carBean, List<CarBean> carBeans) {
                        Approval bean = new Approval();
                        bean.setChecked("false");
                        bean.setParentId("-100");
                        bean.setName(carBean.getVehicleCard());
                        bean.setVehicleId(carBean.getVehicleId());
                        bean.setAlias(carBean.getVehicleCardtTwo());
                        bean.setStatusInfoVo(carBean.getStatusInfoVo());
                        Approvals.add(bean);
                        carBeans.add(carBean);
                        bean.setCarBeanList(carBeans);
                    }
                });
                carDialog.setCancel(new SelectCarDialog.cancelCallBack() {
                    @Override
                    public void cancel() {
                        carDialog.dismiss();
                        carDialog = null;
                    }
                });
                carDialog.setSureCallBack(new SelectCarDialog.sureCallBack() {
                    @Override
                    public void sure(Approval approval, String content) {
                        // driverUseraccount takes the vehicle id before the conflict check;
                        // addDriver(1, ...) fills tv_car_num only when there is no conflict or the
                        // user accepts it.
                        driverUseraccount = approval.getVehicleId();
                        LogDog.i("点击确定了:" + approval.toString());
                        carDialog.dismiss();
                        carDialog = null;
                        // A vehicle id of 0 is treated as no selection and skips the conflict
                        // check.
                        if (approval.getVehicleId() != 0) {
                            addDriver(1, approval.getVehicleId(), content);
                        }
                    }
                });

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 获取配置
     */
    private void getPDDriverSetting() {
        // Loads the dispatch settings. Gson fills sysPdDriverSetting only when code is 200; any
        // other code, or a parse error, leaves it null, and callers then treat status display and
        // licence checks as off.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/getPdDriverSetting";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddPaiDan.this, "服务器返回异常");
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
                        // The data object is parsed whole, so keys absent from the reply keep the
                        // default values of SysPdDriverSetting.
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
            public void onFinish() {

            }
        });
    }

    /**
     * Releases the latest suggestion search and stops location, unregistering the listener added
     * in initLocService; both are skipped when they were never created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (locService != null) {
            locService.stop();
            locService.unregisterListener(mBdLocationListener);
        }
    }

    /**
     * 司机权限辅助校验
     */
    private void checkPDDriverSetting() {
        // Asks checkDriverLicense whether driver userId may drive vehicle driverUseraccount, then
        // hands the boolean to mHandler message 2. Only code 200 continues; any other code or a
        // parse error ends after hiding the loading indicator.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/checkDriverLicense";
        LogDog.i(url);
        params.put("userId", userId);
        params.put("vehicleId", driverUseraccount);
        params.put("needPermission", "true");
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
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddPaiDan.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.e(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // getBoolean also accepts the strings true and false; any other value
                        // throws and is logged, and no message is sent.
                        isAddDriverAndCar = jsonObject.getBoolean("data");
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("派单配置信息:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Returns false at the first required field whose trimmed text is empty: requester, phone,
     * vehicle type, start and end address, departure date and time, and end date. End time and
     * remark are optional. It has no side effects, so setSumbitBackgroundResource also uses it to
     * colour the button.
     */
    private boolean checkSubmitDate() {


        if (tv_per.getText().toString().trim().isEmpty()) {
            return false;
        } else if (tv_per_phone.getText().toString().trim().isEmpty()) {
            return false;
        } else if (tv_end_time.getText().toString().trim().isEmpty()) {
            return false;
        } else if (tv_start_address.getText().toString().trim().isEmpty()) {
            return false;
        } else if (tv_end_address.getText().toString().trim().isEmpty()) {
            return false;
        } else if (tv_depart_date.getText().toString().trim().isEmpty()) {
            return false;
        } else if (tv_depart_time.getText().toString().trim().isEmpty()) {
            return false;
        } else if (tv_over_date.getText().toString().trim().isEmpty()) {
            return false;
        }
        return true;


    }

    /**
     * Validates in this order: the use-car user and a non-zero count for type 1, the required
     * fields, an 11-character phone, and at least one pair. The first failure shows a toast and
     * returns. For type 0 it also gathers the waypoints. Only then does it disable fl_inform,
     * build the parameters and POST to api/trip/addOrEdit; success closes the screen with result
     * 1002.
     */
    private void sendInform() {
        //当点击提交的时候验证
        if (typeCheckBox == 1 && tv_yongcheren.getText().toString().trim().isEmpty()) {
            ToastUtil.showShortToast(this, "请把用车人信息数据填好后再提交");
            return;
        } else if (typeCheckBox == 1 && customizeGoodsAddVie.getValue() == 0) {
            ToastUtil.showShortToast(this, "请把用车人填好后再提交");
            return;
        }
        if (!checkSubmitDate()) {
            ToastUtil.showShortToast(this, "请把带*项的数据填好后再提交");
            return;
        }
        // Only the length is checked, so any 11 characters pass.
        if (tv_per_phone.getText().toString().length() != 11) {
            ToastUtil.showShortToast(this, "请填写正确的手机号");
            return;
        }
        if (driverDispatchList.size() == 0) {
            ToastUtil.showShortToast(this, "请填写司机/车辆信息后再提交");
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // Waypoints typed in the form are sent only for type 0; type 1 takes them from the
        // selected request further down.
        if (typeCheckBox == 0) {
            String addressViaFirst = via_address.getText().toString();
            // The fixed first waypoint may stay blank only when no extra rows follow it; with
            // extra rows it must be filled in or removed.
            if (vaiViewList.size() > 0 && TextUtils.isEmpty(addressViaFirst) && ll_via.getVisibility() == View.VISIBLE) {
                ToastUtil.showShortToast(this, "途经点1为空，请填写或删除途经点后重新提交");
                return;
            }
            List<String> vias = new ArrayList<>();
            //存在途经点的时候
            if (!TextUtils.isEmpty(addressViaFirst)) {
                // A blank fixed row is left out instead of being sent as an empty element.
                vias.add(addressViaFirst);
            }

            for (int i = 0; i < vaiViewList.size(); i++) {
                View v = vaiViewList.get(i);
                EditText addressVia = v.findViewById(R.id.tv_via_address);

                String via = addressVia.getText().toString();
                // Labels follow initTuJingView's numbering: with the fixed row hidden the rows
                // start at 1, otherwise at 2 after the fixed row. For example, the first extra row
                // is reported as 途经点2 while the fixed row is visible.
                if (ll_via.getVisibility() == View.GONE && TextUtils.isEmpty(via)) {
                    ToastUtil.showShortToast(this, "途经点" + (i + 1) + "为空，请填写或删除途经点后重新提交");
                    return;
                }
                if (TextUtils.isEmpty(via)) {
                    ToastUtil.showShortToast(this, "途经点" + (i + 2) + "为空，请填写或删除途经点后重新提交");
                    return;
                }
                //添加
                vias.add(via);
            }
            //得到服务器需要的字符串
            StringBuilder waypoints = new StringBuilder();
            // Joins the addresses with commas: for A, B, C the loop writes A, then A,B, then
            // A,B,C, and a single address gets no comma. An empty list posts an empty string.
            for (int i = 0; i < vias.size(); i++) {
                String vias1 = vias.get(i);
                if (vias.size() == 1) {
                    waypoints.append(vias1);
                } else {
                    if (i != (vias.size() - 1)) {
                        waypoints.append(vias1).append(",");
                    } else {
                        waypoints.append(vias1);
                    }
                }
            }
            params.put("waypoints", waypoints.toString());
            LogDog.i("waypoints=" + waypoints.toString());
        }
        // Disabled before posting so a second tap cannot send twice; a failure or a non-200 code
        // enables it again.
        fl_inform.setClickable(false);

        showLoading();
        params.put("useraccount", bean.account);
        params.put("userAccountId", bean.userId);
        params.put("companyId", bean.companyId);
        //传入tripID并且部门和人为空的时候就是有可能无操作修改状态
        if (tripID != 0) {
            params.put("tripId", tripID);
            // Editing without picking a new requester keeps the dept, user and name of the loaded
            // record. A new form requires paiDanBean to have been set by a picker or by getData.
            if (paiDanBean == null) {
                params.put("deptId", vehicleDispatch.getDepID().intValue());
                params.put("userId", vehicleDispatch.getUserId());
                params.put("pdName", vehicleDispatch.getPdname());
            } else {
                params.put("deptId", paiDanBean.getDeptId());
                params.put("userId", paiDanBean.getUserId());
                params.put("pdName", paiDanBean.getName());
            }
        } else {
            params.put("deptId", paiDanBean.getDeptId());
            params.put("userId", paiDanBean.getUserId());
            params.put("pdName", paiDanBean.getName());
        }

        params.put("deptName", tv_type.getText().toString());
        params.put("deptName", tv_per.getText().toString());
        params.put("phone", tv_per_phone.getText().toString());

        params.put("pdType", typeCheckBox);
        int value = customizeGoodsAddVie.getValue();

        // A selected request wins over a picked person; normally only one is set, because each
        // selection clears the other. For type 1 with neither set, no use-car ids or count are
        // sent.
        if (typeCheckBox == 1 && ycCehicleBean != null) {
            //用车单id
            params.put("ycApplyId", ycCehicleBean.getId());
            //用车单号
            params.put("ycApplyNum", ycCehicleBean.getReceiptCode());
            //用车人id
            params.put("ycUserId", ycCehicleBean.getUserId());
            //用车人部门id
            params.put("ycDeptId", ycCehicleBean.getDepID().intValue());
            //用车人数
            params.put("useNumber", value);
            //途经点
            params.put("waypoints", ycCehicleBean.getWaypoints());
        } else if (typeCheckBox == 1 && yongChePaiDanBean != null) {
            //用车人数
            params.put("useNumber", value);
            //用车人id
            params.put("ycUserId", yongChePaiDanBean.getUserId());
            //用车的部门
            params.put("ycDeptId", yongChePaiDanBean.getDeptId());
        }


        // Each pair becomes {vehicleId, driverName, userId, phone}; a pair whose put throws is
        // left out of the array.
        JSONArray array = new JSONArray();
        for (int i = 0; i < driverDispatchList.size(); i++) {
            DriverDispatch driver = driverDispatchList.get(i);
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("vehicleId", driver.getVehicleId());
                jsonObject.put("driverName", driver.getDriverName());
                jsonObject.put("userId", driver.getUserId());
                jsonObject.put("phone", driver.getPhone());
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        params.put("driverStr", array.toString());
        params.put("address", tv_per_address.getText().toString());
        // tv_end_time carries the vehicle type chosen in initSpinnerPayType, not a time.
        params.put("vehicleType", tv_end_time.getText().toString());
        params.put("startSite", tv_start_address.getText().toString());
        params.put("endSite", tv_end_address.getText().toString());
        //yyyy-MM-dd
        params.put("startDate", tv_depart_date.getText().toString());

        params.put("endDate", tv_over_date.getText().toString());
        params.put("startTime", tv_depart_time.getText().toString());

        params.put("endTime", tv_over_time.getText().toString());
        params.put("remark", tv_remark.getText().toString());
        // Coordinates are sent only when known from a suggestion, a loaded record or a chosen
        // request.
        if (startLatLng != null) {
            params.put("startLng", startLatLng.longitude);
            params.put("startLat", startLatLng.latitude);
        }
        if (endLatLng != null) {
            params.put("endLng", endLatLng.longitude);
            params.put("endLat", endLatLng.latitude);
        }
        //坐标类型: 0-GPS 1-百度
        params.put("mapType", 1);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/trip/addOrEdit";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                fl_inform.setClickable(true);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);

                try {
                    JSONObject jsonObjectResult = new JSONObject(content);
                    // getString also turns a numeric code into text, so a code of 200 matches
                    // whether it arrives as a number or a string.
                    if (jsonObjectResult.getString("code").equals("200")) {
                        ToastUtil.showLongToast(AddPaiDan.this, "提交成功");
                        setResult(1002);
                        finish();
                    } else {
                        fl_inform.setClickable(true);
                        ToastUtil.showLongToast(AddPaiDan.this, jsonObjectResult.getString("msg"));
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            @Override
            public void onFinish() {

            }

        });

    }

    /**
     * Copies a loaded record into the form. pdType 1 locks checkbox1 and the request fields, while
     * type 0 hides the request section. Comma-separated waypoints become via_item rows with the
     * fixed row hidden, and initTuJingView then wires them. The record's drivers are appended to
     * driverDispatchList, and the adapter is rebuilt in mode 1 with the underway flag.
     */
    private void showData(VehicleDispatch vehicleDispatch) {
        //用车类型为1时不可切换到第一个选项
        int i = vehicleDispatch.getPdType();
        typeCheckBox = i;

        // Type 1 records keep their request: the switch to type 0, the count and the request field
        // become unclickable.
        if (i == 1) {
            checkbox2.setChecked(true);
            checkbox1.setClickable(false);
            customizeGoodsAddVie.setclickBoolean(false);
            tv_yongche.setClickable(false);
            findViewById(R.id.rightview2).setVisibility(View.GONE);
            findViewById(R.id.rightview7).setVisibility(View.GONE);
        }
        if ((i == 0)){
            ll_yongche.setVisibility(View.GONE);
        }else {
            ll_yongche.setVisibility(View.VISIBLE);
            //用车类型的时候显示用车信息
            tv_yongche.setText(vehicleDispatch.getYcApplyNum());
            tv_yongcheren.setText(vehicleDispatch.getYcUserName() + "/" + vehicleDispatch.getYcUserPhone());
            tv_yongche_bumen.setText(vehicleDispatch.getYcDeptName());
            // A count of 0 or less leaves the counter at its default.
            int total = vehicleDispatch.getUseNumber();
            if (total > 0) {
                customizeGoodsAddVie.setValue(total);
            }
        }
        tv_type.setText(vehicleDispatch.getDeptName());
        tv_per_phone.setText(vehicleDispatch.getPdphone());
        tv_per.setText(vehicleDispatch.getPdname());
        tv_per_address.setText(vehicleDispatch.getAddress());
        tv_end_time.setText(vehicleDispatch.getVehicletype());
        tv_start_address.setText(vehicleDispatch.getStartings());
        tv_end_address.setText(vehicleDispatch.getEnding());
        tv_depart_time.setText(vehicleDispatch.getStarttime());
        tv_depart_date.setText(vehicleDispatch.getStartdate());
        tv_over_date.setText(vehicleDispatch.getEndDate());
        String endtime = vehicleDispatch.getEndTime();
        // End time is optional; null leaves the field empty.
        if (endtime != null) {
            tv_over_time.setText(endtime);
        }
        tv_remark.setText(vehicleDispatch.getRemarks());
        // The reason and car type rows appear only when the record links to a request: through its
        // receipt code in pending-dispatch mode, through ycApplyNum otherwise.
        if (isDispatch) {
            if (!TextUtils.isEmpty(vehicleDispatch.getReceiptCode())) {
                ll_shiyou.setVisibility(View.VISIBLE);
                ll_car_type.setVisibility(View.VISIBLE);
                tv_shiyou.setText(vehicleDispatch.getCarReason());
                tv_car_type.setText(vehicleDispatch.getCarType());
            }
        } else {
            if (!TextUtils.isEmpty(vehicleDispatch.getYcApplyNum())) {
                ll_shiyou.setVisibility(View.VISIBLE);
                ll_car_type.setVisibility(View.VISIBLE);
                tv_shiyou.setText(vehicleDispatch.getCarReason());
                tv_car_type.setText(vehicleDispatch.getCarType());
            }
        }

        //添加途经点
        String waypoints = vehicleDispatch.getWaypoints();
        if (!TextUtils.isEmpty(waypoints)) {
            //汇总所有途经点
            List<String> list = new ArrayList<>();
            // Splitting on commas turns A,B into two rows, the same format sendInform writes.
            Collections.addAll(list, waypoints.split(","));

            for (int i1 = 0; i1 < list.size(); i1++) {
                //隐藏第一个增加途经点按钮
                ll_via.setVisibility(View.GONE);
                // Setting isDeleteOne numbers these rows from 1, matching the hidden fixed row.
                isDeleteOne = true;
                View inflate = LayoutInflater.from(this).inflate(R.layout.via_item, null, false);
                isolationcontainer.addView(inflate);
                TextView tv_index = inflate.findViewById(R.id.tv_title);
                //设置数据
                EditText tv_via_address = inflate.findViewById(R.id.tv_via_address);
                tv_via_address.setText(list.get(i1));
                vaiViewList.add(inflate);
            }
            initTuJingView();


        }
        List<DriverDispatch> driverList = vehicleDispatch.getDriverList();
        if (driverList != null) {
            for (int j = 0; j < driverList.size(); j++) {
                driverDispatchList.add(driverList.get(j));
            }
        }
        // The list is shown only when the record brought at least one pair.
        if (driverDispatchList.size() > 0) {
            lv_driver.setVisibility(View.VISIBLE);
        }
        addPaiDanAdapter = new AddPaiDanAdapter(driverDispatchList, AddPaiDan.this, 1, isUnderway);
        lv_driver.setAdapter(addPaiDanAdapter);
    }

    /**
     * Handles taps for the views that registered this activity. Date and time pickers require
     * their prerequisite fields, and btn_add adds the current driver/vehicle pair, going through
     * the server licence check when the settings require it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_depart_date:
                if (!checkPerson()) {
                    return;
                }
                selectedTime(tv_depart_date);
                break;
            case R.id.tv_over_date:
                // An end date needs a departure date, because the end-date rule compares against
                // it.
                if (!tv_depart_date.getText().toString().isEmpty()) {
                    selectedTime(tv_over_date);
                } else {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                }
                break;
            case R.id.btn_add://提交,显示详情
                // checkDriver runs first, so its toasts appear on both paths; the licence path
                // then acts on the server's verdict.
                boolean hasCar = checkDriver();
                //开启了司机校验
                if (sysPdDriverSetting != null && sysPdDriverSetting.getVerifyLicenseStatus()) {
                    checkPDDriverSetting();
                } else {
                    addDriverAndCar(hasCar);
                }

                break;
            case R.id.tv_per:
                getData1(null);
                break;
            case R.id.tv_driver:
                if (checkDate()) {
                    getDriver(null);
                }

                break;
            case R.id.tv_depart_time:
                LogDog.i(tv_depart_date.getText().toString());
                // Departure time is compared against the departure date, so that date must be set
                // first.
                if (!tv_depart_date.getText().toString().isEmpty()) {
                    selectedTime2(tv_depart_time);
                } else {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                }
                break;
            case R.id.tv_over_time:
                if (!tv_over_date.getText().toString().isEmpty()) {
                    selectedTime2(tv_over_time);
                } else {
                    ToastUtil.showShortToast(this, "请先选择结束日期");
                }

                break;
            case R.id.tv_car_num:
                if (checkDate()) {
                    getCarNumber();
                }
                break;

            // Unlike the tv_end_time listener set in findView, this case skips checkPerson; it
            // runs only if that view is routed here.
            case R.id.tv_end_time:
                initSpinnerPayType();
                break;

            // Each close button hides its suggestion list and clears the shared addressList.
            case R.id.tv_ok1:
                tv_ok1.setVisibility(View.GONE);
                addressList.clear();
                lv1.setVisibility(View.GONE);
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

            // Posting message 1 opens the request popup through mHandler over the already fetched
            // vehicleBeans.
            case R.id.tv_yongche://用车
                mHandler.sendEmptyMessage(1);
                break;


            case R.id.via_ok2:
                Utils.hideKeyBoard(this);
                via_ok2.setVisibility(View.GONE);
                listView_tu.setVisibility(View.GONE);
                addressList.clear();
                break;
            // Choosing the vehicle user is frozen while a trip under way or not started is being
            // edited.
            case R.id.tv_yongcheren:
                if (isUnderway || isNotStarted) {
                    return;
                }
                getPickup();
                break;
            case R.id.iv_add:
                // When any extra rows exist, this icon deletes the fixed first row: its text is
                // cleared, its children are removed, the row is hidden, and the remaining rows are
                // renumbered from 1. Otherwise the icon adds the first extra row.
                if (vaiViewList.size() >= 1) {
                    //删除
                    via_address.setText("");
                    isDeleteOne = true;
                    ll_via.removeAllViews();
                    ll_via.setVisibility(View.GONE);
                    initTuJingView();
                    return;
                }
                // A visible fixed-row suggestion list is closed before a row is added, so
                // addressList does not feed two lists.
                if (listView_tu.getVisibility() == View.VISIBLE) {
                    addressList.clear();
                    listView_tu.setVisibility(View.GONE);
                    via_ok2.setVisibility(View.GONE);
                }
                View inflate = LayoutInflater.from(AddPaiDan.this).inflate(R.layout.via_item, null, false);
                isolationcontainer.addView(inflate);

                vaiViewList.add(inflate);

                initTuJingView();
                break;
            case R.id.iv_more:
                LogDog.i("更多");
                break;
            default:
                break;
        }

    }

    /**
     * Adds the current driver and vehicle as one DriverDispatch. Four pairs is the limit; a driver
     * whose name and phone match an existing pair, or a plate already used, is refused.
     * carPaiDanBean must be set, because its name and phone are read directly. After adding, both
     * picker fields are cleared for the next pair.
     */
    private void addDriverAndCar(boolean hasCar) {
        int size = driverDispatchList.size();
        setSumbitBackgroundResource();
        if (size == 4) {
            ToastUtil.showLongToast(this, "只能选择4位司机/车辆信息");
            return;
        }
        if (hasCar) {
            //获取详细信息
            DriverDispatch dispatch = new DriverDispatch();
            dispatch.setVehicleId(driverUseraccount);//车辆id
            dispatch.setUserId(userId);//司机id

            String driver = tv_driver.getText().toString();
            String carType = tv_driver_type.getText().toString();
            LogDog.i("车牌号:" + tv_car_num.getText().toString());
            dispatch.setDriverName(carPaiDanBean.getName());
            dispatch.setPhone(carPaiDanBean.getPhone());
            dispatch.setVehicleName(tv_car_num.getText().toString());
            // cloID receives tv_driver_type: "0" for a clean check, "2" after the user accepted a
            // conflict.
            dispatch.setCloID(carType);
            //最后,不能重复选择
            for (int i = 0; i < driverDispatchList.size(); i++) {
                DriverDispatch driverDispatch = driverDispatchList.get(i);
                // Driver identity is name plus phone and vehicle identity is the plate text; the
                // first matching existing pair stops the add.
                if (driverDispatch.getDriverName().equals(carPaiDanBean.getName()) && driverDispatch.getPhone().equals(carPaiDanBean.getPhone())) {
                    ToastUtil.showShortToast(this, "同一派单不能选择同一个司机");
                    return;
                } else if (driverDispatch.getVehicleName().equals(tv_car_num.getText().toString())) {
                    ToastUtil.showShortToast(this, "同一派单不能选择同一个车牌");
                    return;
                }

            }
            driverDispatchList.add(dispatch);

            lv_driver.setVisibility(View.VISIBLE);
            addPaiDanAdapter.notifyDataSetChanged();
            // Clearing both fields makes checkDriver refuse another add until a new pair is
            // picked.
            tv_driver.setText("");
            tv_car_num.setText("");
        } else {
            return;
        }
    }

    /**
     * Rebinds every extra waypoint row after each change, so labels, icons and captured positions
     * stay correct after adds and removes. The last row's icon adds a row and the others remove
     * their own. Each row gets its own suggestion list and watcher, but all share addressList and
     * its adapter. At the end, iv_add shows plus when no extra rows exist and minus otherwise.
     */
    private void initTuJingView() {
        for (int i = 0; i < vaiViewList.size(); i++) {
            //初始化途经点
            View view = vaiViewList.get(i);
            //控件
            TextView tv_index = view.findViewById(R.id.tv_title);

            //设置位置
            if (isDeleteOne) {
                // With the fixed row visible, the first extra row (i = 0) reads 途经点2; once that
                // row is hidden, the same row reads 途经点1.
                tv_index.setText("途经点" + (i + 1));
            } else {
                tv_index.setText("途经点" + (i + 2));
            }
            LogDog.i("途经点" + (i + 2));

            ImageView iv = view.findViewById(R.id.iv_remove);
            //最后一个显示+号,其它显示减号
            if (i == vaiViewList.size() - 1) {
                iv.setImageResource(R.drawable.via_add);
            } else {
                iv.setImageResource(R.drawable.via_remove);
            }
            View mViews = vaiViewList.get(i);
            TextView via_ok22 = mViews.findViewById(R.id.tv_via_ok2);
            ListView listView_tu12 = mViews.findViewById(R.id.lv2);
            EditText via_address12 = mViews.findViewById(R.id.tv_via_address);
            // A new watcher is created on each rebind; the focus listener below attaches it only
            // while the field has focus, so prefilled text does not search.
            listView_tu12.setAdapter(addPaiDanAddressAdapter);
            //搜索内容改变
            TextWatcher taddressChangedListener = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    searchAddress(s.toString(), listView_tu12, via_ok22);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            //ok点击事件
            via_ok22.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    via_ok22.setVisibility(View.GONE);
                    listView_tu12.setVisibility(View.GONE);
                    addressList.clear();
                    Utils.hideKeyBoard(AddPaiDan.this);
                }
            });
            //搜索listview点击item
            listView_tu12.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    via_ok22.setVisibility(View.GONE);
                    listView_tu12.setVisibility(View.GONE);
                    // Removing the watcher around setText stops the chosen address from starting a
                    // new search.
                    via_address12.removeTextChangedListener(taddressChangedListener);
                    via_address12.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                    //定位光标位置
                    via_address12.setSelection(via_address12.getText().toString().length());
                    Utils.hideKeyBoard(AddPaiDan.this);

                    via_address12.addTextChangedListener(taddressChangedListener);
                }
            });
            via_address12.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        LogDog.i("et1获取到焦点了。。。。。。");
                        via_address12.addTextChangedListener(taddressChangedListener);
                    } else {
                        LogDog.i("et1失去焦点了。。。。。。");
                        via_address12.removeTextChangedListener(taddressChangedListener);
                        via_ok22.setVisibility(View.GONE);
                        listView_tu12.setVisibility(View.GONE);
                        addressList.clear();
                    }

                }

            });
            // Copy of i captured by the click handler; the rebind after each change keeps it equal
            // to the row's current index.
            int positino = i;
            //移除点击事件
            vaiViewList.get(i).findViewById(R.id.iv_remove).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An open suggestion list is closed before the row changes, so addressList
                    // does not feed a row that is about to move.
                    if (via_ok22.getVisibility() == View.VISIBLE) {
                        via_ok22.setVisibility(View.GONE);
                        listView_tu12.setVisibility(View.GONE);
                        addressList.clear();
                        Utils.hideKeyBoard(AddPaiDan.this);
                    }

                    //说明是最后一个
                    if (positino == isolationcontainer.getChildCount() - 1) {
                        // Reached only for the last row, judged by comparing the captured index
                        // with isolationcontainer's child count, which assumes the container holds
                        // just the rows in vaiViewList. Waypoints are capped at five in total:
                        // five extra rows when the fixed row is gone, four when it still counts as
                        // the first.
                        if (isDeleteOne) {
                            //第一个途经点已删除,全部途经点都在集合中
                            if (vaiViewList.size() == 5) {
                                ToastUtil.showShortToast(AddPaiDan.this, "只能添加5个途经点");
                                return;
                            }
                        } else {
                            //第一个途经点不在集合中,所以要加一
                            if (vaiViewList.size() == 4) {
                                ToastUtil.showShortToast(AddPaiDan.this, "只能添加5个途经点");
                                return;
                            }
                        }

                        LogDog.i("增加view");
                        View inflate = LayoutInflater.from(AddPaiDan.this).inflate(R.layout.via_item, null, false);
                        isolationcontainer.addView(inflate);
                        vaiViewList.add(inflate);
                        initTuJingView();
                    } else {
                        LogDog.i("删除view");
                        // The view is removed from both the container and the list so the two stay
                        // in step, then every row is renumbered.
                        isolationcontainer.removeView(vaiViewList.get(positino));
                        vaiViewList.remove(vaiViewList.get(positino));
                        initTuJingView();

                    }
                }
            });
        }
        // The fixed row's icon reflects whether extra rows exist, matching the delete-or-add
        // choice in onClick.
        if (vaiViewList.size() == 0) {
            iv_add.setImageResource(R.drawable.via_add);
        } else {
            iv_add.setImageResource(R.drawable.via_remove);
        }
        tv_tu.setText("途经点1");

    }

    /**
     * Copies the four date and time texts into the shared fields read by getDriver and
     * getCarNumber, then requires departure date, departure time and end date; end time may be
     * empty. The copy happens even when the check fails.
     */
    private boolean checkDate() {
        depart_dateStr = tv_depart_date.getText().toString();
        depart_timeStr = tv_depart_time.getText().toString();
        over_dateStr = tv_over_date.getText().toString();
        over_timeStr = tv_over_time.getText().toString();
        String driver_typeStr = tv_driver.getText().toString();
        String car_numberStr = tv_car_num.getText().toString();
        if (depart_dateStr.isEmpty() || depart_timeStr.isEmpty() || over_dateStr.isEmpty()) {
            ToastUtil.showLongToast(this, "时间不能为空");
            return false;
        }
        return true;
    }

    /**
     * Requires a requester name before the type picker or the departure date opens.
     */
    private boolean checkPerson() {
        if (tv_per.getText().toString().isEmpty()) {
            ToastUtil.showLongToast(this, "派单人不能为空");
            return false;
        }
        return true;
    }

    /**
     * Both the driver and the vehicle text must be non-empty; the first empty one gets a toast.
     */
    private boolean checkDriver() {
        String driver = tv_driver.getText().toString();
        String carType = tv_car_num.getText().toString();
        if (driver.isEmpty()) {
            ToastUtil.showLongToast(this, "请先选择司机信息");
            return false;
        } else if (carType.isEmpty()) {
            ToastUtil.showLongToast(this, "请先选择车辆信息");
            return false;
        }
        return true;
    }

    /**
     * 添加司机或车辆,先检查时间冲突
     *
     * @param type       0司机，1车辆
     * @param carContent 司机id或车辆id
     */
    private void addDriver(final int type, final int carContent, final String content) {
        // Asks getIsConflict whether the driver (type 0) or vehicle (type 1) already has a trip in
        // the chosen window, sending tripID when a trip is edited. With no conflict the choice is
        // written into the form, and for a driver its bound vehicle is loaded as well. Conflicts
        // open initPopupWindow, where the user may keep the choice.
        final String depart_dateStr = tv_depart_date.getText()
                .toString();

        final String depart_timeStr = tv_depart_time.getText()
                .toString();
        final String over_dateStr = tv_over_date.getText()
                .toString();
        final String over_timeStr = tv_over_time.getText()
                .toString();
        String driver_typeStr = tv_driver.getText().toString();
        String car_numberStr = tv_car_num.getText().toString();

        // checkDate also refreshes the shared time fields that the pickers use next.
        if (!checkDate()) {
            LogDog.i();
            return;
        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();


        // The login data is read again here, and its companyId is sent as companyid.
        UserBean bean = Utils.readOAuth(AddPaiDan.this);

        params.put("startDate", depart_dateStr);

        params.put("startTime", depart_timeStr);

        params.put("endDate", over_dateStr);

        params.put("companyid", bean.companyId);
        // End time is optional, as in the picker queries.
        if (!over_timeStr.isEmpty()) {
            params.put("endTime", over_timeStr);
        }
        // carContent is the driver id for type 0 and the vehicle id for type 1, so each is sent
        // under its own key.
        if (type == 0) {
            //司机id
            params.put("driverId", carContent);
        } else {
            params.put("vehicleId", carContent);
        }
        //修改的时候传
        if (tripID != 0) {
            params.put("tripID", tripID);
        }

        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/trip/getIsConflict";
        LogDog.i(url);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                LogDog.i("content" + result);
                driverList.clear();
                dismissLoading();
                try {
                    JSONObject obj = new JSONObject(result);
                    // A reply without data ends here and leaves the form unchanged.
                    if (!obj.has("data")) {
                        return;
                    }
                    JSONObject data = obj.getJSONObject("data");
                    // Each branch treats the presence of tripList as a conflict; an empty tripList
                    // writes nothing and opens no popup, so the pick is not shown.
                    if (type == 0) {//司机
                        if (data.has("tripList")) {
                            JSONArray tripList = data.getJSONArray("tripList");
                            getChongTu(tripList);
                        } else {
                            // After a clean driver check, the driver's bound vehicle is fetched
                            // with type 2 to fill tv_car_num and driverUseraccount.
                            tv_driver_type.setText("0");//不是冲突
                            tv_driver.setText(content + "/" + carPaiDanBean.getPhone());
                            geJiZhanDetails(userId, 2, tv_car_num);
                        }
                    } else {//车辆
                        if (data.has("tripList")) {
                            JSONArray tripList = data.getJSONArray("tripList");
                            getChongTu(tripList);
                        } else {
                            tv_car_num.setText(content);
                            // A clean vehicle check turns submit to the ready background.
                            fl_inform.setBackgroundResource(R.drawable.selector_btn_b);
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }

            }

            /**
             * 处理司机冲突
             * @param tripList
             * @throws JSONException
             */
            private void getChongTu(JSONArray tripList) throws JSONException {
                // Each conflicting trip becomes a VehicleDispatch tagged with the type, the picked
                // name and the id; endTime is copied only when it is not JSON null.
                int length = tripList.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = tripList.getJSONObject(i);
                    VehicleDispatch dispatch = new VehicleDispatch();
                    dispatch.setStartdate(jsonObject.getString("startDate"));
                    dispatch.setStarttime(jsonObject.getString("startTime"));
                    dispatch.setEndDate(jsonObject.getString("endDate"));
                    if (!jsonObject.isNull("endTime")) {
                        dispatch.setEndTime(jsonObject.getString("endTime"));
                    }
                    dispatch.setType(type);
                    dispatch.setContent(content);
                    dispatch.setVehicleId(carContent);

                    driverList.add(dispatch);
                }
                //检测结束得到结果,有冲突显示冲突
                if (driverList.size() > 0) {
                    // The popup shows the first conflict's type and name; the list below it shows
                    // every conflicting trip.
                    initPopupWindow(driverList);
                }
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Copies of the time fields written by checkDate and sent by the driver and vehicle queries.
     */
    private String depart_dateStr, depart_timeStr, over_dateStr, over_timeStr;


    /**
     * Year used to seed the date picker, set in selectedTime.
     */
    int year;

    /**
     * 选择年月日
     *
     * @param v
     */
    private void selectedTime(final TextView v) {
        // Opens a date picker seeded from the field's current y-M-d text, or today when it is
        // empty. Calendar months are zero-based, so the parsed month is reduced by one. The chosen
        // date is formatted with the yyyy-MM-dd pattern and written only when it passes the
        // departure or end-date rule for that field.
        final Calendar calendar = Calendar.getInstance();
        String current = v.getText().toString();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Splitting on - reads both padded and unpadded text, for example 03 or 3 for the month.
        if (!current.isEmpty()) {
            String[] sTime = current.split("-");
            year = Integer.valueOf(sTime[0]);

            MONTH = Integer.valueOf(sTime[1]) - 1;
            day = Integer.valueOf(sTime[2]);

        }

        MonthPickerDialog datePickerDialog = null;


        datePickerDialog = new MonthPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker dp, int year,
                                  int month, int dayOfMonth) {
                setSumbitBackgroundResource();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String clanderTodatetime = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");

                // The reference date is the day before today; a departure date earlier than that
                // reference is refused with a toast.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Calendar now = Calendar.getInstance();
                now.setTime(new Date());
                now.add(Calendar.DATE, -1);
                String yearMothDay = df.format(now.getTime());
                if (v == tv_depart_date) {
                    //当前时间大于此时间
                    if (Utils.isAfter(yearMothDay, clanderTodatetime, "yyyy-MM-dd")) {
                        AbToastUtil.showToast(AddPaiDan.this, "选择时间不能小于当前时间!");
                    } else {
                        // A day difference from the reference of 17 or more is refused, and the
                        // field keeps its old text.
                        int mon = Utils.differentDaysByMillisecond(yearMothDay, clanderTodatetime, "yyyy-MM-dd");
                        LogDog.i(mon);
                        if (mon >= 17) {
                            AbToastUtil.showToast(AddPaiDan.this, "只能选择15天以内的时间!");
                            return;
                        }
                        v.setText(clanderTodatetime);
                    }
                }
                if (v == tv_over_date) {
                    //开始时间减去一天
                    String registtime = tv_depart_date.getText().toString();
                    LogDog.i(registtime);
                    // The end date is compared with the day before departure; a refused date
                    // leaves the field unchanged.
                    String beforeDay = Utils.getBeforeDay(registtime);
                    LogDog.i(beforeDay);
                    //第一个大就是true,第二个小就是false
                    if (Utils.isAfter(beforeDay, clanderTodatetime, "yyyy-MM-dd")) {
                        AbToastUtil.showToast(AddPaiDan.this, "选择时间不能小于出发日期!");
                    } else {
                        v.setText(clanderTodatetime);
                    }
                }
            }
        }, year, MONTH, day, false);

        datePickerDialog.show();
    }

    //定义时和分
    private String hour, minute;

    /**
     * 选择时和分
     *
     * @param v
     */
    private void selectedTime2(final TextView v) {
        // Opens a time picker at the field's current H:m text, or at the current time when it is
        // empty. A one-digit minute gets a leading zero, so 9:5 opens at 9:05. Departure time is
        // checked against now and end time against the departure moment; a refused pick leaves the
        // field unchanged.
        Calendar calendar = Calendar.getInstance();
        hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        if (calendar.get(Calendar.MINUTE) == 59) {
            minute = String.valueOf(calendar.get(Calendar.MINUTE));
        } else {
            minute = String.valueOf(calendar.get(Calendar.MINUTE));

        }
        String current = v.getText().toString();
        // Splitting on : expects hour and minute; text without a colon would fail at sTime[1].
        if (!current.isEmpty()) {
            String[] sTime = current.split(":");
            hour = sTime[0];
            minute = sTime[1];
            //分钟只有一位时补成两位
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
        }
        LogDog.i(hour);
        LogDog.i(minute);
        // 时间选择器
        MyTimePicker picker = new MyTimePicker(this, 0);
        // 设置初始选中的小时和分钟
        picker.setSelectedItem(String.valueOf(hour), minute);
        // 不显示顶部线条
        picker.setTopLineVisible(false);
        // 设置时间改变监听
        picker.setOnTimePickListener(new MyTimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String min) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar now = Calendar.getInstance();
                now.setTime(new Date());
                now.add(Calendar.DATE, 0);
                String yearMothDay = df.format(now.getTime());
                LogDog.i("当前时间:" + yearMothDay);
                LogDog.i("选择时间:" + hour + ":" + min);
                if (v == tv_depart_time) {
                    // The departure date text plus the picked time forms the timestamp compared
                    // with the current time.
                    String registtime = tv_depart_date.getText().toString() + " " + hour + ":" + min + ":60";
                    LogDog.i(registtime);
                    //第一个大就是true,第二个小就是false
                    if (Utils.isAfter(yearMothDay, registtime, "yyyy-MM-dd HH:mm:ss")) {
                        AbToastUtil.showToast(AddPaiDan.this, "选择时间不能小于当前时间!");
                    } else {
                        // Only departure times pad the minute here; end times are written as the
                        // picker returns them.
                        if (min.length() == 1) {
                            v.setText(hour + ":0" + min);
                        } else {
                            v.setText(hour + ":" + min);
                        }
                    }
                }
                if (v == tv_over_time) {
                    // The end time is compared with the departure date and time, so the end pick
                    // depends on both departure fields.
                    String registtime = tv_depart_date.getText().toString() + " " + tv_depart_time.getText().toString() + ":00";
                    String s = tv_over_date.getText().toString() + " " + hour + ":" + min + ":60";
                    LogDog.i(registtime);
                    LogDog.i(s);

                    //第一个大就是true,第二个小就是false
                    if (Utils.isAfter(registtime, s, "yyyy-MM-dd HH:mm:ss")) {
                        AbToastUtil.showToast(AddPaiDan.this, "选择时间不能小于出发时间!");
                    } else {
                        v.setText(hour + ":" + min);
                    }
                }
            }
        });
        picker.show();
    }

    /**
     * Shows the first conflict in the list as a confirmation prompt, with all conflicts listed
     * below. The window dims to half alpha until the popup is dismissed. Cancel or close leaves
     * the form unchanged; confirm writes the choice, loads the bound vehicle when the choice was a
     * driver, and sets tv_driver_type to 2.
     */
    private void initPopupWindow(List<VehicleDispatch> driverList) {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.add_paidan_dialog, null, false);
        popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        // A non-null background lets the PopupWindow handle touch and back events on older Android
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        //list数据

        TextView tv_type = (TextView) popupWindow_view.findViewById(R.id.tv_type);
        TextView tv_content = (TextView) popupWindow_view.findViewById(R.id.tv_content);
        TextView tv_start_date = (TextView) popupWindow_view.findViewById(R.id.tv_start_date);
        TextView tv_start_time = (TextView) popupWindow_view.findViewById(R.id.tv_start_time);
        TextView tv_end_date = (TextView) popupWindow_view.findViewById(R.id.tv_end_date);
        TextView tv_end_time = (TextView) popupWindow_view.findViewById(R.id.tv_end_time);
        TextView tv_hint = (TextView) popupWindow_view.findViewById(R.id.tv_hint);
        LinearLayout ll2 = (LinearLayout) popupWindow_view.findViewById(R.id.ll2);

        ListView countryListView = (ListView) popupWindow_view.findViewById(R.id.lv1);

        AddPaiDanSelecteddapter addPaiDanAdapter = new AddPaiDanSelecteddapter(driverList, AddPaiDan.this);

        countryListView.setAdapter(addPaiDanAdapter);
        //只取第一个冲突的数据进行确认
        // 0代表司机, 1代表车辆
        String contentHint = null;
        // Only the first entry sets the prompt; every entry in one list comes from the same
        // addDriver call, so type and content are the same throughout.
        int type = driverList.get(0).getType();
        String content = driverList.get(0).getContent();
        if (type == 0) {
            tv_type.setText("司机");
            contentHint = "当前司机冲突,您确认要选择吗?";
        } else {
            tv_type.setText("车牌号码");
            contentHint = "当前车辆冲突,您确认要选择吗?";

        }
        tv_content.setText(driverList.get(0).getContent());

        // In both prompts, characters 4 and 5 are 冲突, so one span highlights that word for either
        // type.
        SpannableStringBuilder builder = new SpannableStringBuilder(contentHint);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        //下标4到6的文字标红
        builder.setSpan(redSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //使用builder设置
        tv_hint.setText(builder);
        //取消
        popupWindow_view.findViewById(R.id.btn_clear).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                LogDog.i("取消");
                popupWindow.dismiss();
            }

        });

        popupWindow_view.findViewById(R.id.single_select_close_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                LogDog.i("XX取消");
                popupWindow.dismiss();
            }

        });

        //确定
        popupWindow_view.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("确定");
                popupWindow.dismiss();
                // Confirming a driver writes tv_driver after starting the binding lookup, so the
                // vehicle appears once that reply arrives.
                if (type == 0) {//司机
                    geJiZhanDetails(userId, 2, tv_car_num);
                    tv_driver.setText(content + "/" + carPaiDanBean.getPhone());
                } else {//车辆
                    tv_car_num.setText(content);
                }
                // 2 marks an accepted conflict, which addDriverAndCar later copies into the pair.
                tv_driver_type.setText("2");
                fl_inform.setBackgroundResource(R.drawable.selector_btn_b);


            }

        });
        showPopWindow();
    }

    /**
     * Opens the history screen and closes the conflict popup; popupWindow must already exist.
     */
    private void startHistoryActivity() {
        startActivity(new Intent(AddPaiDan.this, PaiDanHistory.class));
        popupWindow.dismiss();
    }

    /**
     * A freshly inflated layout is used as the anchor, and showAtLocation centres the popup on the
     * screen.
     */
    private void showPopWindow() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null);
        //相对于根布局居中显示
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 获取用车类型
     */
    private void initSpinnerPayType() {
        // Fetches the usecarType list and opens a single-choice dialog that writes into
        // tv_end_time. A TKMSG key in the reply shows that message through showSaveDialog instead.
        // Parse errors still open the dialog with the entries read so far, which may be none.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "usecarType");
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        LogDog.i(url);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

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
                LogDog.i("用车类型content=" + content);
                carTypes.clear();
                dismissLoading();
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("TKMSG")) {
                        showSaveDialog(obj.getString("TKMSG"));
                        return;
                    }
                    JSONArray data = obj.getJSONArray("data");
                    int length = data.length();
                    for (int i = 0; i < length; i++) {
                        carTypes.add(data.get(i).toString());
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
                new SingleSelectDialog(AddPaiDan.this, carTypes, tv_end_time).show();
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Tapping a pair removes it at once, unless a trip under way is being edited. Removing the
     * last pair hides the list and returns submit to the not-ready background.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isUnderway) {
            LogDog.i("派单是进行中的修改,不可以修改司机/司机信息");
            return;
        }
        driverDispatchList.remove(position);
        addPaiDanAdapter.notifyDataSetChanged();
        if (driverDispatchList.size() == 0) {
            lv_driver.setVisibility(View.GONE);
            fl_inform.setBackgroundResource(R.drawable.selector_btn_r);
        }

    }


    /**
     * Watcher for the requester address: each change searches and shows the results in lv1, with
     * tv_ok1 as its close button.
     */
    class MyTextWatcher implements TextWatcher {


        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            searchAddress(s.toString(), lv1, tv_ok1);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Watcher for the end address: results go to lv3, closed by tv_ok3, and picking one sets
     * endLatLng.
     */
    class MyTextWatcher3 implements TextWatcher {


        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            searchAddress(s.toString(), lv3, tv_ok3);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //搜索起点位置
    class MyTextWatcher2 implements TextWatcher {


        /**
         * Results go to lv2, closed by tv_ok2, and picking one sets startLatLng.
         */
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            searchAddress(s.toString(), lv2, tv_ok2);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Latest suggestion search object; each searchAddress replaces it, and onDestroy destroys the
     * one held here.
     */
    private SuggestionSearch mSuggestionSearch;
    /**
     * Address text from the location result, sent with the analytics event in upDataClick; it
     * stays null until a location arrives.
     */
    private String address;

    /**
     * Starts a suggestion query for the text within the current city and, when results arrive,
     * shows lv and its close TextView with the hits. Each hit stores city plus district as
     * orgName, the key as name, and its point. Every call first clears addressList and creates a
     * new search object; a null result leaves the list hidden.
     */
    private void searchAddress(String vStr, final ListView lv, final TextView text) {
        addressList.clear();
        mPoiSearch = PoiSearch.newInstance();
        mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            public void onGetSuggestionResult(SuggestionResult res) {
                // A null reply or a null suggestion list stops here, so the list stays hidden and
                // addressList stays empty.
                if (res == null || res.getAllSuggestions() == null) {
                    return;
                }
                lv.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                for (int i = 0; i < res.getAllSuggestions().size(); i++) {
                    LogDog.i(res.getAllSuggestions().get(i).city + "dis" + res.getAllSuggestions().get(i).district + res.getAllSuggestions().get(i).key);
                    PaiDanBean paiDanBean = new PaiDanBean();
                    paiDanBean.setOrgName(res.getAllSuggestions().get(i).city + res.getAllSuggestions().get(i).district);
                    paiDanBean.setName(res.getAllSuggestions().get(i).key);
                    paiDanBean.setLatLng(res.getAllSuggestions().get(i).pt);
                    addressList.add(paiDanBean);
                }
                addPaiDanAddressAdapter.notifyDataSetChanged();
                LogDog.i("选择点");

            }

        };

        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        // An empty city falls back to 深圳.
        if (!TextUtils.isEmpty(city)) {
            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(city).keyword(vStr));
        } else {
            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city("深圳").keyword(vStr));
        }
    }

    /**
     * Watcher for the fixed first waypoint; empty text is not searched, so clearing the field
     * sends no query.
     */
    class MyTuTextWatcherVai implements TextWatcher {


        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            LogDog.i(s.toString());
            if (!TextUtils.isEmpty(s.toString())) {
                searchAddress(s.toString(), listView_tu, via_ok2);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private PoiSearch mPoiSearch = null;

    /**
     * Creates the location service with its default options and a listener. Error location types
     * are stored in Utils.mBdLocation with the type reset to 0, and the service keeps running. A
     * good result saves the city to the field and to SharedPreferences, keeps the address, and
     * stops the service.
     */
    private void initLocService() {
        //首先得到当前位置
        // -----------location config ------------
        locService = new LocationService(getApplicationContext());
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation result) {
                LocationService mLocService = locService;
                if (result.getLocType() == BDLocation.TypeCriteriaException ||
                        result.getLocType() == BDLocation.TypeNetWorkException ||
                        result.getLocType() == BDLocation.TypeOffLineLocationFail ||
                        result.getLocType() == BDLocation.TypeOffLineLocationNetworkFail ||
                        result.getLocType() == BDLocation.TypeServerError
                ) {
                    Utils.mBdLocation = result;
                    Utils.mBdLocation.setLocType(0);
                    LogDog.i("无法获取定位信息");
                    return;

                }
                // The located city replaces the default, so later address searches use the user's
                // city.
                city = result.getCity();
                address = result.getAddrStr();
                LogDog.i("city=" + city);
                SharedPreferencesUtil.putString("city", city);
                LogDog.i("onReceiveLocation: " + result.getTime() + ",AddrStr=" + result.getAddrStr());
                // Stopping after the first good result keeps the service from delivering more
                // updates while the form is open.
                locService.stop();
            }
        };
        locService.registerListener(mBdLocationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled here. Any first result other than PERMISSION_DENIED
        // starts location.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            initLocService();
            locService.start();
            LogDog.e("有权限,去获取定位");
        }
    }

    /**
     * 选择用车信息
     *
     * @param vehicleBeans
     */
    private void initYongChePopupWindow(List<VehicleBean> vehicleBeans) {
        // Lists the prefetched requests in a bottom popup. Selection is single: every flag is
        // cleared, then the tapped one is set. Selecting copies the request into the form, shows
        // its waypoints read-only and locks editing; deselecting clears those fields and unlocks
        // them through setYongCheEmpty. Either way the popup closes.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.add_paidan_yongche_dialog, null, false);
        yongChepopupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        yongChepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        yongChepopupWindow.setBackgroundDrawable(new BitmapDrawable());
        yongChepopupWindow.setOutsideTouchable(false);
        yongChepopupWindow.setTouchable(true);
        //用车list数据
        ListView listView = (ListView) popupWindow_view.findViewById(R.id.listview);
        addYongCheDialogListAdapter dialogListAdapter = new addYongCheDialogListAdapter(vehicleBeans, this);
        listView.setAdapter(dialogListAdapter);
        dialogListAdapter.setCancel(new addYongCheDialogListAdapter.dispatchCallBack() {
            @Override
            public void dispatch(int postion, boolean isSelect) {
                LogDog.e("选择:" + isSelect);
                //取消选中时隐藏事由和车型
                if (!isSelect) {
                    // Deselecting hides the reason and car type rows that a selection showed.
                    ll_shiyou.setVisibility(View.GONE);
                    ll_car_type.setVisibility(View.GONE);
                }
                //都不选中
                for (int i = 0; i < vehicleBeans.size(); i++) {
                    vehicleBeans.get(i).setBoxIsSelected(false);
                }
                // After all flags are cleared, setting only this one keeps at most one request
                // selected.
                vehicleBeans.get(postion).setBoxIsSelected(isSelect);
                if (isSelect) {
                    // Clears the person picked in getPickup, so sendInform uses this request's
                    // ids.
                    yongChePaiDanBean = null;
                    ycCehicleBean = vehicleBeans.get(postion);
                    LogDog.e("ycCehicleBean=" + ycCehicleBean.toString());
                    tv_yongche.setText(ycCehicleBean.getReceiptCode());
                    tv_yongcheren.setText(ycCehicleBean.getCarUserName() + "/" + ycCehicleBean.getPhoneNumber());
                    tv_yongche_bumen.setText(ycCehicleBean.getDeptname());

                    // A positive passenger count fixes the counter; 0 or less leaves it editable.
                    int total = ycCehicleBean.getUseNumber();
                    if (total > 0) {
                        customizeGoodsAddVie.setValue(total);
                        customizeGoodsAddVie.setEnabled(false);
                    }
                    tv_end_time.setText(ycCehicleBean.getVehicletype());
                    tv_start_address.setText(ycCehicleBean.getStartings());
                    tv_end_address.setText(ycCehicleBean.getEnding());
                    tv_depart_time.setText(ycCehicleBean.getStarttime());
                    tv_depart_date.setText(ycCehicleBean.getStartdate());
                    tv_over_date.setText(ycCehicleBean.getEnddate());
                    tv_over_time.setText(ycCehicleBean.getEndtime());
                    tv_remark.setText(ycCehicleBean.getRemark());
                    ll_shiyou.setVisibility(View.VISIBLE);
                    ll_car_type.setVisibility(View.VISIBLE);
                    tv_shiyou.setText(ycCehicleBean.getCarReason());
                    tv_car_type.setText(ycCehicleBean.getCarType());

                    // Each coordinate is parsed from strings only when both of its parts are
                    // present.
                    if (ycCehicleBean.getStartLat() != null && ycCehicleBean.getStartLng() != null) {
                        startLatLng = new LatLng(Double.valueOf(ycCehicleBean.getStartLat()), Double.valueOf(ycCehicleBean.getStartLng()));
                    }
                    if (ycCehicleBean.getEndLat() != null && ycCehicleBean.getEndLng() != null) {
                        endLatLng = new LatLng(Double.valueOf(ycCehicleBean.getEndLat()), Double.valueOf(ycCehicleBean.getEndLng()));
                    }

                    // The request's waypoints are comma-separated and shown read-only in lv_tu;
                    // sendInform posts them unchanged from ycCehicleBean.
                    String waypoints = ycCehicleBean.getWaypoints();
                    if (!TextUtils.isEmpty(waypoints)) {
                        lv_tu.setVisibility(View.VISIBLE);
                        List<String> waypointsList = new ArrayList<>();
                        Collections.addAll(waypointsList, waypoints.split(","));
                        DispatchListAdapter adapter = new DispatchListAdapter(waypointsList, AddPaiDan.this);
                        lv_tu.setAdapter(adapter);
                    } else {
                        lv_tu.setVisibility(View.GONE);
                    }
                    // Locks every field the request supplied, plus the user and the counter, so
                    // the posted values match the request.
                    setClickableFalse();
                    tv_yongcheren.setClickable(false);
                    customizeGoodsAddVie.setclickBoolean(false);
                } else {
                    tv_end_time.setText("");
                    tv_start_address.setText("");
                    tv_end_address.setText("");

                    tv_depart_time.setText("");
                    tv_depart_date.setText("");
                    tv_over_date.setText("");
                    tv_over_time.setText("");
                    tv_remark.setText("");
                    lv_tu.setVisibility(View.GONE);
                    //置其它为空
                    tv_yongche.setText("");
                    tv_yongcheren.setText("");
                    tv_yongche_bumen.setText("");
                    // The counter returns to 1 when the request is deselected; setYongCheEmpty
                    // then unlocks it.
                    customizeGoodsAddVie.setValue(1);
                    setYongCheEmpty();
                }
                yongChepopupWindow.dismiss();
            }
        });

        popupWindow_view.findViewById(R.id.single_select_close_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                LogDog.i("XX取消");

                yongChepopupWindow.dismiss();
            }
        });

        showYonChePopWindow();

    }

    /**
     * 选择用车人
     */
    private void getPickup() {
        // Fetches people for the vehicle-user picker from getNonePermissionPdDriver. The list and
        // map here are locals captured by the callbacks, so this picker leaves the driver picker's
        // fields untouched. The tree and the flat search have the same shape as in getDriver,
        // without status details.
        List<PaiDanBean> CarPaiDanBeanList = new ArrayList<>();
        Map<Integer, PaiDanBean.PdDriverListBean> PdDriverListBeanMap = new HashMap<>();
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", bean.companyId);

        params.put("type", 2);
        // The driver-status flag follows the settings, as in getDriver; a null setting sends
        // false.
        if (sysPdDriverSetting != null && sysPdDriverSetting.getOpenDriverStatus()) {
            params.put("isOpenDriverStatus", "true");
        } else {
            params.put("isOpenDriverStatus", "false");
        }

        String url = Constants.URL_SERVER2 + "api/trip/getNonePermissionPdDriver";

        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddPaiDan.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                LogDog.i(statusCode);
                CarPaiDanBeanList.clear();
                PdDriverListBeanMap.clear();
                try {
                    JSONObject jsonObjectResult = new JSONObject(content);
                    if (jsonObjectResult.has("data")) {
                        JSONArray data = jsonObjectResult.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            PaiDanBean paiDanBean = new PaiDanBean();
                            paiDanBean.setClickExpand(jsonObject.getBoolean("clickExpand"));
                            paiDanBean.setId(jsonObject.getInt("id"));
                            paiDanBean.setParentId(jsonObject.getString("parentId"));
                            paiDanBean.setName(jsonObject.getString("name"));
                            paiDanBean.setTitle(jsonObject.getString("title"));
                            List<PaiDanBean.PdDriverListBean> pdDriverListBeans = new ArrayList<>();
                            if (jsonObject.has("pdDriverList") && !jsonObject.isNull("pdDriverList")) {
                                JSONArray pdDriverListJsonArray = jsonObject.getJSONArray("pdDriverList");
                                LogDog.i("共有:" + pdDriverListJsonArray.length());
                                for (int j = 0; j < pdDriverListJsonArray.length(); j++) {
                                    JSONObject pdDriverList = null;
                                    try {
                                        pdDriverList = pdDriverListJsonArray.getJSONObject(j);
                                    } catch (Exception e) {
                                        LogDog.i(e);
                                    }
                                    if (pdDriverList != null) {
                                        PaiDanBean.PdDriverListBean pdDriverListBean = new PaiDanBean.PdDriverListBean();
                                        pdDriverListBean.setDeptId(pdDriverList.getInt("deptId"));
                                        pdDriverListBean.setDeptName(pdDriverList.getString("deptName"));
                                        pdDriverListBean.setNickName(pdDriverList.getString("nickName"));
                                        pdDriverListBean.setUseId(pdDriverList.getInt("useId"));
                                        pdDriverListBean.setPhone(pdDriverList.getString("phone"));

                                        pdDriverListBeans.add(pdDriverListBean);
                                        PdDriverListBeanMap.put(pdDriverListBean.getUseId(), pdDriverListBean);
                                    }

                                }
                                paiDanBean.setPdDriverList(pdDriverListBeans);
                            }
                            CarPaiDanBeanList.add(paiDanBean);
                        }
                    }
                    LogDog.i("数量:" + CarPaiDanBeanList.size());
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
                // A reply with exactly one top-level node is treated as no permission or no data,
                // and no dialog opens.
                if (CarPaiDanBeanList.size() == 1) {
                    AbToastUtil.showToast(getApplicationContext(), "无权限或无用车人数据！");
                    return;
                }


                // Created on the first reply and reused until cancel or confirm sets it to null.
                if (pickDriverDialog == null) {
                    pickDriverDialog = new SelectPersonDialog_Shu(AddPaiDan.this, CarPaiDanBeanList, tv_yongcheren,
                            new PaiDanBean[CarPaiDanBeanList.size()]);

                } else {
                    pickDriverDialog.notifyAdapter(CarPaiDanBeanList);

                }
                pickDriverDialog.show();

                pickDriverDialog.setConfirmCallBack(new SelectPersonDialog_Shu.confirmCallBack() {
                    @Override
                    public void confirm(String content) {
                        LogDog.e(content);
                        CarPaiDanBeanList.clear();
                        for (Map.Entry<Integer, PaiDanBean.PdDriverListBean> entry : PdDriverListBeanMap.entrySet()) {
                            PaiDanBean.PdDriverListBean carBean = entry.getValue();
                            LogDog.i("carBean=" + carBean);
                            String carCard = carBean.getPhone();
                            String title = carBean.getNickName().toLowerCase();
                            List<PaiDanBean.PdDriverListBean> carBeans = new ArrayList<>();


                            if (carCard.contains(content)) {
                                LogDog.i(carBean.toString());
                                search1(carBean, carBeans);
                            } else if (title.contains(content.toLowerCase())) {
                                LogDog.i(carBean.toString());
                                search1(carBean, carBeans);
                            }
                        }
                        pickDriverDialog.notifyAdapter(CarPaiDanBeanList);
                    }

                    private void search1(PaiDanBean.PdDriverListBean carBean, List<PaiDanBean.PdDriverListBean> carBeans) {
                        PaiDanBean approval = new PaiDanBean();
                        approval.setClickExpand(false);
                        approval.setParentId("-100");
                        approval.setName(carBean.getNickName());
                        approval.setUserId(carBean.getUseId());
                        approval.setPhone(carBean.getPhone());
                        approval.setDeptId(carBean.getDeptId());
                        approval.setDeptName(carBean.getDeptName());
                        CarPaiDanBeanList.add(approval);

                        carBeans.add(carBean);
                        approval.setPdDriverList(carBeans);
                    }
                });
                pickDriverDialog.setCancel(new SelectPersonDialog_Shu.cancelCallBack() {
                    @Override
                    public void cancel() {
                        pickDriverDialog.dismiss();
                        pickDriverDialog = null;
                    }
                });
                pickDriverDialog.setSureCallBack(new SelectPersonDialog_Shu.sureCallBack() {
                    @Override
                    public void sure(PaiDanBean bean, String s) {
                        LogDog.i("点击确定了" + bean.toString());
                        String currentSelectItemName = pickDriverDialog.getCurrentSelectItemName();

                        // Picking a person replaces any selected request; setYongCheEmpty then
                        // clears ycCehicleBean and the prefilled trip fields.
                        yongChePaiDanBean = bean;

                        LogDog.i("点击确定了=" + currentSelectItemName);
                        tv_yongcheren.setText(currentSelectItemName + "/" + bean.getPhone());
                        tv_yongche_bumen.setText(bean.getDeptName());
                        pickDriverDialog.dismiss();


                        pickDriverDialog = null;
                        setYongCheEmpty();
                    }
                });
            }

            @Override
            public void onFinish() {

            }

        });
    }

    //设置为空
    private void setYongCheEmpty() {
        // Drops the selected request and undoes setClickableFalse: the trip fields are emptied and
        // editable again, waypoint editing is shown, the user and counter are unlocked, and the
        // arrow icons reappear. The counter's value is not reset here.
        ycCehicleBean = null;
        tv_yongche.setText("");
        tv_end_time.setClickable(true);
        via_address.setEnabled(true);
        tv_start_address.setEnabled(true);
        tv_end_address.setEnabled(true);

        tv_depart_time.setClickable(true);
        tv_depart_date.setClickable(true);
        tv_over_date.setClickable(true);
        tv_over_time.setClickable(true);
        tv_remark.setEnabled(true);

        tv_end_time.setText("");
        tv_start_address.setText("");
        tv_end_address.setText("");

        tv_depart_time.setText("");
        tv_depart_date.setText("");
        tv_over_date.setText("");
        tv_over_time.setText("");
        tv_remark.setText("");
        lv_tu.setVisibility(View.GONE);


        // Waypoint editing returns because a form without a request uses the typed waypoints.
        ll_via.setVisibility(View.VISIBLE);
        isolationcontainer.setVisibility(View.VISIBLE);
        tv_yongcheren.setClickable(true);
        customizeGoodsAddVie.setclickBoolean(true);
        customizeGoodsAddVie.setEnabled(true);
        findViewById(R.id.rightview1).setVisibility(View.VISIBLE);
        findViewById(R.id.rightview3).setVisibility(View.VISIBLE);
        findViewById(R.id.rightview4).setVisibility(View.VISIBLE);
        findViewById(R.id.rightview5).setVisibility(View.VISIBLE);
        findViewById(R.id.rightview6).setVisibility(View.VISIBLE);
        findViewById(R.id.rightview8).setVisibility(View.VISIBLE);
    }

    /**
     * Locks the trip fields a request supplies and hides waypoint editing and the arrow icons;
     * setYongCheEmpty reverses each of these steps.
     */
    private void setClickableFalse() {
        ll_via.setVisibility(View.GONE);
        isolationcontainer.setVisibility(View.GONE);

        tv_end_time.setClickable(false);
        via_address.setEnabled(false);
        tv_start_address.setEnabled(false);
        tv_end_address.setEnabled(false);

        tv_depart_time.setClickable(false);
        tv_depart_date.setClickable(false);
        tv_over_date.setClickable(false);
        tv_over_time.setClickable(false);
        tv_remark.setEnabled(false);

        findViewById(R.id.rightview1).setVisibility(View.GONE);
        findViewById(R.id.rightview3).setVisibility(View.GONE);
        findViewById(R.id.rightview4).setVisibility(View.GONE);
        findViewById(R.id.rightview5).setVisibility(View.GONE);
        findViewById(R.id.rightview6).setVisibility(View.GONE);
        findViewById(R.id.rightview8).setVisibility(View.GONE);
    }

    /**
     * 得到用车列表
     */
    private List<VehicleBean> vehicleBeans = new ArrayList<>();
    //分页请求
    int page = 1;

    /**
     * 得到用车
     */
    private void getYongCheData1() {

        // Fetches use-car requests from api/trip/getYcInfo into vehicleBeans, clearing the list
        // first when page is 1. Only code 200 with non-null data adds items. The popup reads
        // vehicleBeans when it opens, so opening it before this reply shows an older or empty
        // list.
        if (page == 1) {
            vehicleBeans.clear();
        }
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("page", page);
        params.put("rows", 10);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/trip/getYcInfo";

        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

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
                    JSONObject jsonObjectResult = new JSONObject(content);
                    if (jsonObjectResult.getString("code").equals("200")) {
                        if (jsonObjectResult.has("data") && !jsonObjectResult.isNull("data")) {
                            JSONArray data = jsonObjectResult.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                Gson gson = new Gson();
                                // Each request is parsed whole with Gson, so fields absent from
                                // the reply stay at their defaults.
                                VehicleBean bean = gson.fromJson(jsonObject.toString(), new TypeToken<VehicleBean>() {
                                }.getType());
                                vehicleBeans.add(bean);
                            }
                        }
                    }
                    LogDog.i("list:" + vehicleBeans.size());
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * A freshly inflated layout is used as the anchor, and the popup sits at the bottom of the
     * screen.
     */
    private void showYonChePopWindow() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null);
        //相对于根布局显示在底部
        yongChepopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fetches what is bound to id from getBindInfo/id/type. With code 200 and a non-null userId in
     * data, type 1 fills the driver into v, carPaiDanBean and userId; any other type fills the
     * vehicle name into v and its id into driverUseraccount when vehicleName is present. A parse
     * error shows a toast, and other replies change nothing.
     */
    private void geJiZhanDetails(int id, final int type, final TextView v) {
        AbHttpUtil mHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        params.put("id", id);

        // The id and type are part of the path and are also sent as the id parameter.
        String url = Constants.URL_SERVER2 + "api/system/useCar/getBindInfo/" + id + "/" + type;

        LogDog.i("url=" + url);
        mHttpUtil.get(url, params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        LogDog.i("statusCode=" + statusCode);
                        LogDog.i("content=" + content);
                        dismissLoading();
                        AbToastUtil.showToast(getApplicationContext(), "无法获取车辆信息");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("statusCode=" + statusCode);
                        LogDog.i("content=" + content);
                        dismissLoading();

                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.getInt("code");
                            JSONObject data = jsonObject.getJSONObject("data");
                            boolean isNull = data.isNull("userId");
                            // A null userId means nothing is bound, so the form keeps its current
                            // text.
                            if (code == 200 && !isNull) {
                                if (type == 1) {//类型
                                    //当有绑定信息的时候直接弄上去,不用点击
                                    carPaiDanBean = new PaiDanBean();
                                    userId = data.getInt("userId");
                                    carPaiDanBean.setPhone(data.getString("phone"));
                                    carPaiDanBean.setNickName(data.getString("nickName"));
                                    carPaiDanBean.setName(data.getString("nickName"));
                                    v.setText(carPaiDanBean.getNickName() + "/" + carPaiDanBean.getPhone());
                                } else {
                                    // A binding without a vehicle name leaves tv_car_num empty, so
                                    // the user must pick a vehicle.
                                    if (data.has("vehicleName") && !data.isNull("vehicleName")) {
                                        Approval bean = new Approval();
                                        bean.setAlias(data.getString("vehicleAka"));
                                        bean.setVehicleId(data.getInt("vehicleId"));
                                        bean.setName(data.getString("vehicleName"));
                                        v.setText(bean.getName());
                                        driverUseraccount = bean.getVehicleId();
                                    } else {
                                        return;
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            AbToastUtil.showToast(getApplicationContext(), "无法解析服务器返回的数据");
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    //当所有的数据填充完整后,变更到确认选项
    private void setSumbitBackgroundResource() {
        // Colours submit by the required-field check alone; the pair list is checked only when
        // sendInform runs.
        if (checkSubmitDate()) {
            fl_inform.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            fl_inform.setBackgroundResource(R.drawable.selector_btn_r);
        }
    }

    /**
     * 提交信息数据点
     */
    private void upDataClick() {
        // Sends the add_send_orders analytics event with the base data and the located address,
        // which is null until a location result arrives.
        Map<String, Object> baseData = UpUtils.getUpBaseData(this);
        baseData.put("add_paidan_address", address);
        MobclickAgent.onEventObject(this, "add_send_orders", baseData);
    }
}
