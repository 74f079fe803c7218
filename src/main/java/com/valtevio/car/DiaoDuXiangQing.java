/*
 * Screen for dispatching one vehicle-use request: it loads the request from the server, shows it
 * read-only, and prefills an editable dispatch copy (addresses, dates, times, waypoints, car,
 * driver) that sendInform posts back. Address fields run a Baidu suggestion search whose results
 * all land in the shared addressList behind one adapter. Car and driver pickers fetch department
 * trees, check the pick for schedule conflicts, and hold it in mApproval and mPaiDanBean until
 * btn_add moves it into the parallel approvalList and paiDanBeanList. The loaded
 * sysPdDriverSetting decides whether a license check runs and whether a driver must be picked
 * first.
 */
package com.valtevio.car;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.AddCarDriverAdapter;
import com.valtevio.car.adapter.AddPaiDanAddressAdapter;
import com.valtevio.car.adapter.AddPaiDanSelecteddapter;
import com.valtevio.car.adapter.DispatchListAdapter;
import com.valtevio.car.adapter.NewAddPaiDanSelecteddapter;
import com.valtevio.car.car.SysPdDriverSetting;
import com.valtevio.car.car_manage.MyListView;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dailog.SelectCarDialog;
import com.valtevio.car.dailog.SelectPerson_PaiDanDialog;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.UseCarApproval;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.paidanbean.YongCheBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyTimePicker;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 调度详情
public class DiaoDuXiangQing extends BaseActivity implements View.OnClickListener {
    /**
     * Read-only views for the request as loaded, filled once by showData; despite its name,
     * tv_end_time receives the vehicle type from getVehicletype.
     */
    private TextView tv_type, tv_per, tv_start_address, tv_end_address,
            tv_depart_time, tv_end_time, tv_depart_date, tv_over_date,
            tv_over_time, tv_title_type;
    /**
     * btn_inform submits the dispatch through sendInform; btn_add commits the pending car/driver
     * pair and is hidden once four pairs exist.
     */
    private Button btn_inform, btn_add;
    private UserBean bean;// 保存用户信息
    private TextView tv_paiche;
    private TextView tv_shiyou;
    private TextView tv_car_type;
    private TextView tv_zhiding_car;
    private ImageView iv_phone;
    private TextView tv_zhiding_driver;
    private TextView tv_tu;
    private TextView tv_remark;
    private TextView tv_ok1;
    private TextView tv_ok2_via;
    private TextView tv_ok3_via;
    private TextView via_ok2;
    /**
     * ll_via holds the standalone first-waypoint field and is made visible only when the request
     * has no stored waypoints; rl_via_info is the collapsible dispatch section toggled in onClick.
     */
    private LinearLayout ll_via, rl_via_info;
    /**
     * Parent of the inflated via_item rows; its children must stay in the same order as
     * vaiViewList, because a row's remove button compares its index with the container's child
     * count.
     */
    private LinearLayout isolationcontainer;
    private EditText via_address;
    //新增加组件信息
    private ImageView iv_add_info, iv_via_info;
    private RelativeLayout rl_add_info;
    //新增的
    private TextView tv_depart_time_via, tv_depart_date_via, tv_over_date_via, tv_over_time_via;
    private TextView tv_zhiding_car_via;
    private TextView tv_zhiding_driver_via;
    private EditText tv_start_address_via;
    private EditText tv_end_address_via;
    /**
     * Each conflict popup is built anew by initPopupWindow or initPopupDriverWindow, so these hold
     * the most recent one; startHistoryActivity and showPopWindow need popupWindow already built.
     */
    PopupWindow popupWindow;
    PopupWindow popDriverupWindow;
    private ListView lv2_via;
    private ListView lv3_via;
    private ListView lv_tu;
    private MyListView lv_dian;
    /**
     * Driver most recently confirmed in the driver dialog or found by geJiZhanDetails; its phone
     * is appended to the driver text, so it must be set before addDriver's success handler runs.
     */
    private PaiDanBean carPaiDanBean;
    private ImageView iv_more;//更多
    /**
     * Request id taken from the launching intent (0 if absent); sent as acpplyId when loading
     * details and as applyId in the driver conflict check when nonzero.
     */
    private int tripID;
    private ImageView iv_add;
    /**
     * Single watcher instances, so the focus listeners can detach exactly the object they
     * attached; while a field lacks focus no watcher is attached and setText does not start a
     * search.
     */
    private MyTextWatcherVai mMyTextWatcherVai = new MyTextWatcherVai();
    private MyTextWatcher2 mMyTextWatcher2 = new MyTextWatcher2();//选择服务
    private MyTextWatcher3 mMyTextWatcher3 = new MyTextWatcher3();//选择服务
    /**
     * Forwarded unchanged to the detail request; the intent can override the default of 1.
     */
    private int status = 1;
    /**
     * One entry per via_item row in isolationcontainer, in display order; its size drives
     * renumbering, the five-waypoint cap and sendInform's waypoint list.
     */
    List<View> vaiViewList = new ArrayList<>();
    private VehicleDispatch bean1;
    /**
     * Checked only by the back handlers, which return result code 1002 when it is true.
     */
    private boolean isUpDataList;//数据是否需要刷新
    private MyListView lv_driver;
    private List<DriverDispatch> list = new ArrayList<>();//根据日期跟获取车牌号和司机信息列表
    /**
     * Created in getdata1 and reused by getPDDriverSetting, so getdata must run before the setting
     * request.
     */
    private AbHttpUtil mAbHttpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getdata runs before getPDDriverSetting because it creates mAbHttpUtil, which the setting
        // request reuses; both requests are asynchronous, so sysPdDriverSetting can still be null
        // while the user interacts and every reader checks it for null.
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.diaodu_xiangqing);
        this.bean = Utils.readOAuth(this);
        findview();
        getdata();
        getPDDriverSetting();//获取配置信息
    }

    /**
     * Receives message 2 from checkPDDriverSetting and handles the license verdict on the
     * handler's thread, where the toast and list updates run.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The pair is re-validated after the server replies because the pending selection or
            // the list may have changed while the license check was in flight.
            if (msg.what == 2) {
                if (!isAddDriverAndCar) {
                    ToastUtil.showShortToast(DiaoDuXiangQing.this, "车辆与司机准驾车型不符");
                } else {
                    if (checkCarAndDriverInfo())
                        addCarAndDriver();
                }
            }
        }
    };

    /**
     * Reads the saved city, which replaces the default city for suggestion searches, then the
     * intent extras, and starts the detail request.
     */
    private void getdata() {
        String city = SharedPreferencesUtil.getString("city");
        if (!TextUtils.isEmpty(city)) {
            this.city = city;
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to tripID 0, status 1 and yongcheType 0.
            tripID = intent.getIntExtra("tripID", 0);
            status = intent.getIntExtra("status", 1);
            yongcheType = intent.getIntExtra("yongcheType", 0);
            booleanList = intent.getBooleanExtra("list", false);
            getdata1(tripID);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Null until getPDDriverSetting succeeds; getVerifyLicenseStatus turns on the license check
     * and the driver-first rule in getCarNumber, getOpenDriverStatus is forwarded to the driver
     * lookup.
     */
    private SysPdDriverSetting sysPdDriverSetting;
    private int yongcheType;
    /**
     * Server verdict from checkDriverLicense, read by mHandler; false means the car and driver
     * licence classes do not match.
     */
    private boolean isAddDriverAndCar;
    /**
     * Waypoints stored on the request, split on commas in showData; whether it is empty decides if
     * the standalone field counts as waypoint 1, which shifts every row's number by one.
     */
    List<String> waypointList = new ArrayList<>();//途经点
    /**
     * approvalList and paiDanBeanList are parallel: entry i of each forms one car/driver pair;
     * they are appended together in addCarAndDriver, removed together by the adapter callback and
     * capped at four.
     */
    private List<Approval> approvalList = new ArrayList<>();
    private List<PaiDanBean> paiDanBeanList = new ArrayList<>();
    /**
     * Created on the first committed pair and then only notified, so later pairs reuse the same
     * adapter over the same two lists.
     */
    AddCarDriverAdapter addCarDriverAdapter = null;
    private boolean booleanList;
    List<List<Approval>> ptApprovals = new ArrayList<>();

    //findview
    private void findview() {
        // Binds views and listeners; every click handled in onClick is registered here.
        tv_paiche = (TextView) findViewById(R.id.tv_paiche);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        btn_inform = (Button) findViewById(R.id.btn_inform);
        lv2_via = (ListView) findViewById(R.id.lv2_via);
        lv3_via = (ListView) findViewById(R.id.lv3_via);
        lv_tu = (ListView) findViewById(R.id.lv_tu);
        lv_dian = (MyListView) findViewById(R.id.lv_dian);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_title_type = (TextView) findViewById(R.id.tv_title_type);
        tv_per = (TextView) findViewById(R.id.tv_per);
        tv_start_address = (TextView) findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_depart_time = (TextView) findViewById(R.id.tv_depart_time);
        tv_depart_date = (TextView) findViewById(R.id.tv_depart_date);
        tv_over_date = (TextView) findViewById(R.id.tv_over_date);
        tv_over_time = (TextView) findViewById(R.id.tv_over_time);
        //新增
        tv_start_address_via = (EditText) findViewById(R.id.tv_start_address_via);
        tv_end_address_via = (EditText) findViewById(R.id.tv_end_address_via);
        via_address = (EditText) findViewById(R.id.via_address);
        tv_depart_time_via = (TextView) findViewById(R.id.tv_depart_time_via);
        tv_depart_date_via = (TextView) findViewById(R.id.tv_depart_date_via);
        tv_over_date_via = (TextView) findViewById(R.id.tv_over_date_via);
        tv_over_time_via = (TextView) findViewById(R.id.tv_over_time_via);
        tv_zhiding_car_via = (TextView) findViewById(R.id.tv_zhiding_car_via);
        tv_zhiding_driver_via = (TextView) findViewById(R.id.tv_zhiding_driver_via);


        tv_depart_time_via.setOnClickListener(this);
        tv_depart_date_via.setOnClickListener(this);
        tv_over_date_via.setOnClickListener(this);
        tv_over_time_via.setOnClickListener(this);
        tv_zhiding_driver_via.setOnClickListener(this);
        tv_zhiding_car_via.setOnClickListener(this);

        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_ok1 = (TextView) findViewById(R.id.tv_ok1);
        tv_ok2_via = (TextView) findViewById(R.id.tv_ok2_via);
        tv_ok3_via = (TextView) findViewById(R.id.tv_ok3_via);
        via_ok2 = (TextView) findViewById(R.id.via_ok2);
        tv_tu = (TextView) findViewById(R.id.tv_tu);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_shiyou = (TextView) findViewById(R.id.tv_shiyou);
        tv_zhiding_car = (TextView) findViewById(R.id.tv_zhiding_car);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_add_info = (ImageView) findViewById(R.id.iv_add_info);
        iv_via_info = (ImageView) findViewById(R.id.iv_via_info);
        rl_via_info = (LinearLayout) findViewById(R.id.rl_via_info);
        rl_add_info = (RelativeLayout) findViewById(R.id.rl_add_info);
        tv_zhiding_driver = (TextView) findViewById(R.id.tv_zhiding_driver);
        isolationcontainer = (LinearLayout) findViewById(R.id.isolationcontainer);
        ll_via = (LinearLayout) findViewById(R.id.ll_via);
        btn_add = (Button) findViewById(R.id.btn_add);
        lv_driver = (MyListView) findViewById(R.id.lv_driver);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        via_ok2.setOnClickListener(this);
        btn_inform.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        findViewById(R.id.rl_info).setOnClickListener(this);
        findViewById(R.id.rl_diaodu).setOnClickListener(this);
        iv_add_info.setOnClickListener(this);
        iv_via_info.setOnClickListener(this);
        tv_ok2_via.setOnClickListener(this);
        tv_ok3_via.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        // One adapter over addressList feeds the three fixed suggestion lists and, through
        // setDiaoClick, every row's list; a notify refreshes all of them, and searchAddress makes
        // visible only the list of the field being typed in.
        addPaiDanAddressAdapter = new AddPaiDanAddressAdapter(addressList, this);
        lv2_via.setAdapter(addPaiDanAddressAdapter);
        lv3_via.setAdapter(addPaiDanAddressAdapter);
        lv_tu.setAdapter(addPaiDanAddressAdapter);
        // Attaches the start-address watcher only while the field has focus; losing focus detaches
        // it and hides its close button, so showData's prefill and programmatic edits do not start
        // a search.
        tv_start_address_via.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    tv_start_address_via.addTextChangedListener(mMyTextWatcher2);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    tv_start_address_via.removeTextChangedListener(mMyTextWatcher2);
                    tv_ok2_via.setVisibility(View.GONE);
                }
            }
        });
        // Same focus rule for the end-address field with its own watcher and close button.
        tv_end_address_via.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    tv_end_address_via.addTextChangedListener(mMyTextWatcher3);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    tv_end_address_via.removeTextChangedListener(mMyTextWatcher3);
                    tv_ok3_via.setVisibility(View.GONE);
                }
            }
        });
        // Same focus rule for the standalone first-waypoint field.
        via_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    via_address.addTextChangedListener(mMyTextWatcherVai);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    via_address.removeTextChangedListener(mMyTextWatcherVai);
                    via_ok2.setVisibility(View.GONE);
                }
            }
        });


        // Picking a suggestion fills the field with orgName plus name (city and district followed
        // by the suggestion key, as built in searchAddress); the watcher is detached around
        // setText so filling the choice does not search again.
        lv_tu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                lv_tu.setVisibility(View.GONE);
                via_ok2.setVisibility(View.GONE);
                via_address.removeTextChangedListener(mMyTextWatcherVai);
                via_address.setText(addressList.get(position).getOrgName()
                        + addressList.get(position).getName());
                // Puts the cursor after the filled text so further typing appends.
                via_address.setSelection(via_address.getText().toString()
                        .length());
                Utils.hideKeyBoard(DiaoDuXiangQing.this);
                via_address.addTextChangedListener(mMyTextWatcherVai);
            }
        });
        // End-address version of the same pick-and-fill sequence.
        lv3_via.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                lv3_via.setVisibility(View.GONE);
                tv_ok3_via.setVisibility(View.GONE);
                tv_end_address_via.removeTextChangedListener(mMyTextWatcher3);
                tv_end_address_via.setText(addressList.get(position).getOrgName()
                        + addressList.get(position).getName());
                tv_end_address_via.setSelection(tv_end_address_via.getText()
                        .toString().length());
                Utils.hideKeyBoard(DiaoDuXiangQing.this);
                tv_end_address_via.addTextChangedListener(mMyTextWatcher3);

            }
        });
        // Start-address version of the same pick-and-fill sequence.
        lv2_via.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                lv2_via.setVisibility(View.GONE);
                tv_ok2_via.setVisibility(View.GONE);
                tv_start_address_via.removeTextChangedListener(mMyTextWatcher2);
                tv_start_address_via.setText(addressList.get(position).getOrgName()
                        + addressList.get(position).getName());
                tv_start_address_via.setSelection(tv_start_address_via.getText()
                        .toString().length());
                Utils.hideKeyBoard(DiaoDuXiangQing.this);
                tv_start_address_via.addTextChangedListener(mMyTextWatcher2);
            }
        });

    }


    /**
     * Request details parsed from the detail response; showData, addCarAndDriver and sendInform
     * read it, so those depend on the detail request having succeeded.
     */
    private UseCarApproval vehicleDispatch;

    /**
     * GET with status and acpplyId and a ten-second timeout; a reply whose code string is not
     * "200" shows a toast, a parse error is only logged and the screen stays unfilled.
     */
    private void getdata1(int acpplyId) {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/system/useCar/getApproveDetail/v26";
        params.put("status", status);
        params.put("acpplyId", acpplyId);
        LogDog.i(url);
        // Logs each request parameter as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        dismissLoading();
                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.getString("code").equals("200")) {
                                JSONObject object2 = object.getJSONObject("data");
                                JSONObject jsonObject = object2.getJSONObject("info");

                                Gson gson = new Gson();
                                // data.info is mapped onto UseCarApproval. This object feeds
                                // showData and sendInform (acpplyId, vehicleId, driverId).
                                vehicleDispatch = gson.fromJson(jsonObject.toString(),
                                        new TypeToken<UseCarApproval>() {
                                        }.getType());
                                // Shown only after a successful parse, so the views keep their
                                // layout defaults if the reply is malformed.
                                showData(vehicleDispatch);
                            } else {
                                ToastUtil.showShortToast(DiaoDuXiangQing.this, "获取详情失败");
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
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // A network failure only hides the loading indicator and logs; no message
                        // is shown to the user.
                        dismissLoading();
                        LogDog.e(content);
                        LogDog.e(error);
                    }
                });


    }

    // 刷新数据
    private void showData(UseCarApproval vehicleDispatch) {
        // Maps the dispatch type to its label: 0 assigner picks car and driver, 1 self-drive, 2
        // user picks; any other value leaves the label unchanged.
        int pcType = vehicleDispatch.getPcType();
        LogDog.i("派车类型:" + pcType);
        if (pcType == 0) {
            //分配人指定司机和车辆
            tv_paiche.setText("分配人指定司机和车辆");
        } else if (pcType == 1) {
            //自驾用车
            tv_paiche.setText("自驾用车");
        } else if (pcType == 2) {
            //自选司机和车辆
            tv_paiche.setText("自选司机和车辆");
        }
        //刷新途径点
        String waypoints = vehicleDispatch.getWaypoints();
        // Splits on commas and appends to waypointList; for example a value with two
        // comma-separated places adds two entries and later inflates two rows.
        if (!TextUtils.isEmpty(waypoints)) {
            String s2[] = waypoints.split(",");
            Collections.addAll(waypointList,s2);
            DispatchListAdapter dispatchListAdapter = new DispatchListAdapter(waypointList,this);
            lv_dian.setAdapter(dispatchListAdapter);
        }
//指定司机信息
        String driverInfo = vehicleDispatch.getDriverInfo();
        // With driver text present the phone icon appears, and tapping it dials the last 11
        // characters of that text, so the text is expected to end in the phone number.
        if (!TextUtils.isEmpty(driverInfo)) {
            tv_zhiding_driver.setText(driverInfo);
            iv_phone.setVisibility(View.VISIBLE);
            iv_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //取司机信息末尾的11位手机号码
                    String phone = driverInfo.substring(driverInfo.length() - 11);
                    callPhone(phone);
                }
            });
        }
        int status = vehicleDispatch.getStatus();

        // Copies the request's reason, organisation, user and vehicle type into the read-only
        // views.
        tv_shiyou.setText(vehicleDispatch.getCarreason());
        tv_type.setText(vehicleDispatch.getOrgName());
        String carUserName = vehicleDispatch.getCarUserName();
        tv_per.setText(carUserName);
        tv_end_time.setText(vehicleDispatch.getVehicletype());

        tv_start_address.setText(vehicleDispatch.getStartplace());
        tv_end_address.setText(vehicleDispatch.getEndplace());
        tv_depart_time.setText(vehicleDispatch.getStarttime());
        tv_depart_date.setText(vehicleDispatch.getStartdate());
        tv_over_date.setText(vehicleDispatch.getEnddate());
        tv_over_time.setText(vehicleDispatch.getEndtime());
        //调度指定车辆
        tv_zhiding_car_via.setText(vehicleDispatch.getVehicleCard());
        tv_zhiding_driver_via.setText(driverInfo);

        //出发地点
        tv_start_address_via.setText(vehicleDispatch.getStartplace());
        tv_end_address_via.setText(vehicleDispatch.getEndplace());
        //出发时间
        tv_depart_time_via.setText(vehicleDispatch.getStarttime());
        tv_depart_date_via.setText(vehicleDispatch.getStartdate());
        tv_over_date_via.setText(vehicleDispatch.getEnddate());
        tv_over_time_via.setText(vehicleDispatch.getEndtime());
        // getRemarkLists must not return null, since its size is read directly.
        List<YongCheBean> remarkLists = vehicleDispatch.getRemarkLists();
        LogDog.e("remarkLists=" + remarkLists);
        int size = remarkLists.size();
        // Joins remarks one per line as nickName:remark with a null remark shown as empty and no
        // newline after the last; two entries give "A:x\nB:". With no entries the single
        // getRemarks text is shown instead.
        if (size > 0) {
            //循环遍历，拼接
            StringBuilder remarkstb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                YongCheBean yongCheBean = remarkLists.get(i);
                LogDog.i(yongCheBean.toString());
                String remark = yongCheBean.getRemark();
                if (i == size - 1) {
                    remarkstb.append(yongCheBean.getNickName()).append(":").append(remark == null ? "" : remark);
                } else {
                    remarkstb.append(yongCheBean.getNickName()).append(":").append(remark == null ? "" : remark).append("\n");
                }
            }
            tv_remark.setText(remarkstb);
        } else {
            tv_remark.setText(vehicleDispatch.getRemarks());

        }

        tv_car_type.setText(vehicleDispatch.getCarType());
        tv_zhiding_car.setText(vehicleDispatch.getVehicleCard());
        // With no stored waypoints the standalone first-waypoint field is shown; otherwise one
        // via_item row is inflated per stored waypoint.
        int viaCount = waypointList.size();

        if (viaCount == 0) {
            ll_via.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < viaCount; i++) {
            View viaView = LayoutInflater.from(this).inflate(R.layout.via_item, null, false);
            isolationcontainer.addView(viaView);
            vaiViewList.add(viaView);
            // Fills this row and rebinds listeners on every row so far; the last row gets the add
            // icon and earlier rows the remove icon, which setDiaoClick's handler relies on.
            initTuJingView(waypointList.get(i), viaView, i);
            ImageView iv_remove = (ImageView) viaView.findViewById(R.id.iv_remove);
            if (i == viaCount - 1) {
                iv_remove.setImageResource(R.drawable.via_add);
            } else {
                iv_remove.setImageResource(R.drawable.via_remove);

            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Back returns result 1002 only when isUpDataList is set, so the caller refreshes only
            // then.
            case R.id.btn_back://返回
            case R.id.iv_image:

                if (isUpDataList)
                    setResult(1002);
                finish();
                break;
            case R.id.btn_inform:
                LogDog.i("vehicleDispatch=" + vehicleDispatch);
                sendInform();
                break;
            // Header and arrow both toggle the extra-info section and swap the arrow between right
            // and up.
            case R.id.rl_info:
            case R.id.iv_add_info:
                if (rl_add_info.getVisibility() == View.VISIBLE) {
                    rl_add_info.setVisibility(View.GONE);
                    iv_add_info.setImageResource(R.drawable.icon_right);
                } else {
                    rl_add_info.setVisibility(View.VISIBLE);
                    iv_add_info.setImageResource(R.drawable.icon_up);
                }

                break;
            // Same toggle for the dispatch section.
            case R.id.rl_diaodu:
            case R.id.iv_via_info:
                if (rl_via_info.getVisibility() == View.VISIBLE) {
                    rl_via_info.setVisibility(View.GONE);
                    iv_via_info.setImageResource(R.drawable.icon_right);
                } else {
                    rl_via_info.setVisibility(View.VISIBLE);
                    iv_via_info.setImageResource(R.drawable.icon_up);
                }

                break;
            // 关闭途径点
            case R.id.tv_ok1:
                tv_ok1.setVisibility(View.GONE);
                addressList.clear();
                break;
            // 关闭途径点
            case R.id.tv_ok2_via:
                tv_ok2_via.setVisibility(View.GONE);
                addressList.clear();
                lv2_via.setVisibility(View.GONE);
                break;
            // 关闭途径点
            case R.id.tv_ok3_via:
                tv_ok3_via.setVisibility(View.GONE);
                addressList.clear();
                lv3_via.setVisibility(View.GONE);
                break;
            case R.id.via_ok2:
                via_ok2.setVisibility(View.GONE);
                lv_tu.setVisibility(View.GONE);
                addressList.clear();
                Utils.hideKeyBoard(this);

                break;
            // 以下是新添加的调度信息
            //调度时间
            case R.id.tv_depart_time_via:
                //打开日期选择器
                LogDog.i(tv_depart_date_via.getText().toString());
                if (tv_depart_date_via.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                    return;
                }
                selectedTime2(tv_depart_time_via);
                break;
            //调度日期
            case R.id.tv_depart_date_via:
                selectedTime(tv_depart_date_via);

                break;
            // The end date is checked against the departure date, so a departure date is required
            // first.
            case R.id.tv_over_date_via:
                if (tv_depart_date_via.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                    return;
                }
                selectedTime(tv_over_date_via);

                break;
            //调度结束时间
            case R.id.tv_over_time_via:
                if (tv_over_date_via.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择结束日期");
                    return;
                }
                selectedTime2(tv_over_time_via);

                break;
            //选择车牌号
            case R.id.tv_zhiding_car_via:
                getCarNumber();
                break;
            //选择司机
            case R.id.tv_zhiding_driver_via:
                // Null means no searchValue is sent, so the whole driver tree is requested.
                getDriver(null);
                break;
            // Acts as a toggle: if any rows exist it removes the first row (index 0) and
            // renumbers; otherwise it adds one row, and initTuJingView switches this icon to
            // match.
            case R.id.iv_add:
                if (vaiViewList.size() >= 1) {
                    //删除方法
                    View view1 = vaiViewList.get(0);
                    isolationcontainer.removeView(view1);
                    vaiViewList.remove(view1);
                    initTuJingView();
                    return;
                }
                View viaView = LayoutInflater.from(this).inflate(R.layout.via_item, null, false);
                //添加View
                isolationcontainer.addView(viaView);
                vaiViewList.add(viaView);
                initTuJingView();
                break;
            case R.id.tv_car_type:
                initSpinnerPayType("vehicleType", tv_car_type);
                break;
            case R.id.iv_more:
                LogDog.i("更多");

                break;

            //选择出行类型
            case R.id.tv_end_time:
                initSpinnerPayType("usecarType", tv_end_time);
                break;
            // After local validation the pair is added at once when settings are not loaded or
            // licence verification is off; otherwise checkPDDriverSetting asks the server and
            // mHandler adds the pair only on a positive verdict.
            case R.id.btn_add:
                if (checkCarAndDriverInfo()) {
                    if (sysPdDriverSetting == null || !sysPdDriverSetting.getVerifyLicenseStatus()) {
                        addCarAndDriver();
                    } else
                        checkPDDriverSetting();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Checks in order: a car is pending, a driver is pending, fewer than four pairs exist, the
     * car's vehicleId and the driver's userId are not already in the lists; the first failure
     * shows a toast and returns false.
     */
    private boolean checkCarAndDriverInfo() {
        if (mApproval == null) {
            ToastUtil.showShortToast(this, "请指定车辆");
            return false;
        }
        if (mPaiDanBean == null) {
            ToastUtil.showShortToast(this, "请指定司机");
            return false;
        }
        if (approvalList.size() == 4) {
            ToastUtil.showShortToast(this, "只能添加4组数据");
            return false;
        }
        for (int i = 0; i < approvalList.size(); i++) {
            if (approvalList.get(i).getVehicleId() == mApproval.getVehicleId()) {
                ToastUtil.showShortToast(this, "不能选择同一个车辆");
                return false;
            }
        }
        for (int i = 0; i < paiDanBeanList.size(); i++) {
            if (paiDanBeanList.get(i).getUserId() == mPaiDanBean.getUserId()) {
                ToastUtil.showShortToast(this, "不能选择同一个司机");
                return false;
            }
        }
        return true;
    }

    /**
     * Appends the pending pair to both lists together and then clears the pending references and
     * fields, so the next pair has to be picked again.
     */
    private void addCarAndDriver() {
        approvalList.add(mApproval);
        paiDanBeanList.add(mPaiDanBean);
        tv_zhiding_car_via.setText("");
        tv_zhiding_driver_via.setText("");
        mApproval = null;
        mPaiDanBean = null;
        //显示数据
        if (approvalList.size() == 4) {
            btn_add.setVisibility(View.GONE);
        }

        // The adapter reads vehicleDispatch's type and hasPower, so vehicleDispatch must already
        // be loaded.
        if (addCarDriverAdapter == null) {
            addCarDriverAdapter = new AddCarDriverAdapter(approvalList, paiDanBeanList,vehicleDispatch.getPcType(),vehicleDispatch.isHasPower(), this);
        } else
            addCarDriverAdapter.notifyDataSetChanged();
        addCarDriverAdapter.setRemoverCallBack(new AddCarDriverAdapter.removerCallBack() {

            // Removes the same index from both lists so the pairs stay aligned.
            @Override
            public void remover(int item) {
                approvalList.remove(item);
                paiDanBeanList.remove(item);
                addCarDriverAdapter.notifyDataSetChanged();
                btn_add.setVisibility(View.VISIBLE);
            }
        });
        // The adapter is set again on every call, which redraws the pair list.
        lv_driver.setAdapter(addCarDriverAdapter);
    }


    /**
     * Renumbers every row and rebinds its listeners after an add or remove, because setDiaoClick
     * captures the row index at bind time.
     */
    private void initTuJingView() {
        for (int i = 0; i < vaiViewList.size(); i++) {

            View view = vaiViewList.get(i);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            // When the request had no waypoints the standalone field is waypoint 1, so rows start
            // at 2; two rows then read 2 and 3, versus 1 and 2 otherwise.
            if (waypointList.size() == 0) {
                tv_title.setText("途经点" + (i + 2));
            } else {
                tv_title.setText("途经点" + (i + 1));
            }
            LogDog.i("途经点" + (i + 1));
            ImageView iv_remove = (ImageView) view.findViewById(R.id.iv_remove);

            // Only the last row shows the add icon; setDiaoClick's handler adds for the last child
            // and removes for any other.
            if (i == vaiViewList.size() - 1) {
                iv_remove.setImageResource(R.drawable.via_add);
            } else {
                iv_remove.setImageResource(R.drawable.via_remove);

            }
            setDiaoClick(i);

        }

        // iv_add shows add when there are no rows and remove otherwise, matching its toggle in
        // onClick.
        if (vaiViewList.size() == 0) {
            iv_add.setImageResource(R.drawable.via_add);
        } else {
            iv_add.setImageResource(R.drawable.via_remove);
        }
        tv_tu.setText("途经点1");
    }

    // 设置执行的操作,正常流程
    private void setDiaoClick(final int positino) {
        View view = vaiViewList.get(positino);
        final TextView tv_via_ok2 = (TextView) view
                .findViewById(R.id.tv_via_ok2);
        ImageView iv_remove = (ImageView) vaiViewList.get(positino).findViewById(R.id.iv_remove);
        final ListView lv2 = (ListView) view.findViewById(R.id.lv2);
        final EditText tv_via_address = (EditText) view
                .findViewById(R.id.tv_via_address);
        lv2.setAdapter(addPaiDanAddressAdapter);
        // A new watcher per bind, captured by this row's listeners, so each field searches into
        // its own list and close button.
        final TextWatcher mMyTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                searchAddress(s.toString(), lv2, tv_via_ok2);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Closing hides this row's suggestions, empties the shared results and hides the keyboard.
        tv_via_ok2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_via_ok2.setVisibility(View.GONE);
                lv2.setVisibility(View.GONE);
                addressList.clear();
                Utils.hideKeyBoard(DiaoDuXiangQing.this);
            }
        });
        // Detaches the row's watcher around setText so filling the pick does not search again.
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                tv_via_ok2.setVisibility(View.GONE);
                lv2.setVisibility(View.GONE);
                tv_via_address.removeTextChangedListener(mMyTextWatcher);
                tv_via_address
                        .setText(addressList.get(position).getOrgName()
                                + addressList.get(position).getName());
                tv_via_address.setSelection(tv_via_address.getText()
                        .toString().length());
                Utils.hideKeyBoard(DiaoDuXiangQing.this);
                tv_via_address.addTextChangedListener(mMyTextWatcher);

            }
        });
        // Losing focus detaches the watcher, hides this row's list and clears the shared results.
        tv_via_address
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            LogDog.i("et1获取到焦点了。。。。。。");
                            tv_via_address.addTextChangedListener(mMyTextWatcher);
                        } else {
                            LogDog.i("et1失去焦点了。。。。。。");
                            tv_via_address.removeTextChangedListener(mMyTextWatcher);
                            tv_via_ok2.setVisibility(View.GONE);
                            lv2.setVisibility(View.GONE);
                            addressList.clear();
                        }
                    }
                });

        iv_remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any open suggestions are closed first so a stale list does not stay on screen
                // after rows shift.
                if (tv_via_ok2.getVisibility() == View.VISIBLE) {
                    tv_via_ok2.setVisibility(View.GONE);
                    lv2.setVisibility(View.GONE);
                    addressList.clear();
                    Utils.hideKeyBoard(DiaoDuXiangQing.this);
                }
                // Only the last row adds; any other row removes itself. The cap counts the
                // standalone field when there are no stored waypoints, so four rows already make
                // five waypoints.
                if (positino == isolationcontainer.getChildCount() - 1) {
                    //途经点已满5个时，不再添加
                    if (waypointList.size() == 0 && vaiViewList.size() == 4) {
                        ToastUtil.showShortToast(DiaoDuXiangQing.this, "只能添加5个途经点");
                        return;
                    }
                    if (vaiViewList.size() == 5) {
                        ToastUtil.showShortToast(DiaoDuXiangQing.this, "只能添加5个途经点");
                        return;
                    }
                    //添加方法
                    LogDog.i("增加view");
                    View viaView = LayoutInflater.from(DiaoDuXiangQing.this)
                            .inflate(R.layout.via_item, null, false);
                    isolationcontainer.addView(viaView);
                    vaiViewList.add(viaView);
                    initTuJingView();
                } else {
                    //删除方法
                    LogDog.i("删除view");
                    // Removes by view, not index, then renumbers so remaining rows get fresh
                    // positions.
                    View view1 = vaiViewList.get(positino);
                    isolationcontainer.removeView(view1);
                    vaiViewList.remove(view1);
                    initTuJingView();
                }
            }
        });
    }

    /**
     * Fills one row with a stored waypoint and titles it positino+1, then rebinds all rows
     * inflated so far.
     */
    private void initTuJingView(String tujing, View view, final int positino) {
        LogDog.i(tujing);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        EditText tv_via_address = (EditText) view.findViewById(R.id.tv_via_address);
        tv_via_address.setText(tujing);
        tv_title.setText("途经点" + (positino + 1));
        LogDog.i("途经点" + (positino + 1));
        for (int i = 0; i < vaiViewList.size(); i++) {
            setDiaoClick(i);
        }
    }

    // 提示窗
    private void showDialog(String string, final int positino) {
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView close = (TextView) dialog.findViewById(R.id.close);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        tv_content.setText(string);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Written by checkDate and shadowed by locals in both addDriver methods.
     */
    private String depart_dateStr, depart_timeStr, over_dateStr, over_timeStr;

    // 保存前，判断数据
    private boolean checkDate() {
        depart_dateStr = tv_depart_date.getText().toString();
        depart_timeStr = tv_depart_time.getText().toString();
        over_dateStr = tv_over_date.getText().toString();
        over_timeStr = tv_over_time.getText().toString();
        if (depart_dateStr.isEmpty() || depart_timeStr.isEmpty()
                || over_dateStr.isEmpty()) {
            ToastUtil.showLongToast(this, "时间不能为空");
            return false;
        }
        return true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the suggestion and POI searches held in mSuggestionSearch and mPoiSearch.
        if (mSuggestionSearch != null)
            mSuggestionSearch.destroy();
        if (mPoiSearch != null)
            mPoiSearch.destroy();
    }

    /**
     * Opens a date picker preset to the field's date, or to today when empty, and validates the
     * pick against the field it is for.
     */
    private void selectedTime(final TextView tv_day) {
        // 进入日期选择对话框时，选择的是当天日期。如果调度日期不等于空，则选择调度日期
        Calendar calendar = Calendar.getInstance();
        String tvStr = tv_day.getText().toString();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);

        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Parses text of the form year-month-day; the picker wants a 0-based month, so a month
        // part of 05 becomes 4.
        if (!tvStr.isEmpty()) {
            String[] daystr = tvStr.split("-");
            year = Integer.valueOf(daystr[0]);
            MONTH = Integer.valueOf(daystr[1]) - 1;
            day = Integer.valueOf(daystr[2]);
        }

        new MonthPickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year1,
                                          int monthOfYear, int dayOfMonth) {
                        // Writes the pick into the same Calendar used for the defaults, then
                        // formats it as yyyy-MM-dd.
                        calendar.set(Calendar.YEAR, year1);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String time = DateUtil.clanderTodatetime(calendar,
                                "yyyy-MM-dd");
                        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar currentTime = Calendar.getInstance();
                        currentTime.setTime(new Date());
                        //日期减1
                        currentTime.add(Calendar.DAY_OF_MONTH, -1);
                        String dataStr = sdfDate.format(currentTime.getTime());
                        if(tv_day == tv_depart_date_via) {

                            //是否晚于当前时间
                            if (Utils.isAfter(dataStr, time, "yyyy-MM-dd")) {
                                AbToastUtil.showToast(DiaoDuXiangQing.this,"选择时间不能小于当前时间!");
                            } else {
                                //判断时间差
                                int i = Utils.differentDaysByMillisecond(dataStr, time, "yyyy-MM-dd");
                                LogDog.i(i);
                                if (i >= 17) {
                                    AbToastUtil.showToast(DiaoDuXiangQing.this, "只能选择15天以内的时间!");
                                    return;
                                }
                                tv_day.setText(time);
                            }
                        }
                        // The end date is compared with the day before the departure date, so an
                        // end date equal to the departure date is accepted.
                        if(tv_day == tv_over_date_via) {

                            String depart_date = tv_depart_date_via.getText().toString();
                            LogDog.i(depart_date);
                            String beforeDay = Utils.getBeforeDay(depart_date);
                            LogDog.i(beforeDay);

                            //是否早于出发日期
                            if (Utils.isAfter(beforeDay, time, "yyyy-MM-dd")) {
                                AbToastUtil.showToast(DiaoDuXiangQing.this, "选择时间不能小于出发日期!");
                            } else {
                                tv_day.setText(time);
                            }
                        }
                    }
                }, year, MONTH, day, false).show();

    }

    /**
     * Scratch values for the date picker's initial selection, overwritten on every selectedTime
     * call.
     */
    int MONTH;
    int day;
    int year;

    /**
     * Opens a time picker preset to the field's time or the current time, and validates the pick
     * for departure or end time.
     */
    private void selectedTime2(final TextView tv_time) {
        // 进入时间选择对话框时，选择的是当前时间。如果已有时间，则选择已有时间
        final Calendar calendar = Calendar.getInstance();
        String tvStr = tv_time.getText().toString();
        hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        minute = String.valueOf(calendar.get(Calendar.MINUTE));

        if (!tvStr.isEmpty()) {
            String[] daystr = tvStr.split(":");
            hour = daystr[0];
            minute = daystr[1];
            // A one-character minute is padded, so existing text 8:5 presets the picker to minute
            // 05.
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
        }
        LogDog.i(hour);

        LogDog.i(minute);

        MyTimePicker picker = new MyTimePicker(this, 0);

        picker.setSelectedItem(String.valueOf(hour), minute);
        picker.setTopLineVisible(false);
        picker.setOnTimePickListener(new MyTimePicker.OnTimePickListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimePicked(String hour, String minute) {
                SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Calendar currentTime = Calendar.getInstance();
                currentTime.setTime(new Date());
                currentTime.add(Calendar.DAY_OF_MONTH, 0);
                // Current moment formatted with seconds, compared with the candidate through
                // Utils.isAfter.
                String dataStr = sdft.format(currentTime.getTime());
                LogDog.i("当前时间:" + dataStr);
                LogDog.i("选择时间:" + hour + ":" + minute);

                // The candidate is the departure date plus the picked time with ":60" appended as
                // seconds; it is rejected when now is after it.
                if(tv_time == tv_depart_time_via) {
                    String beforeDay = tv_depart_date_via.getText().toString() + " " + hour + ":" + minute + ":60";
                    LogDog.i(beforeDay);
                    //是否晚于当前时间
                    if (Utils.isAfter(dataStr, beforeDay, "yyyy-MM-dd HH:mm:ss")) {
                        AbToastUtil.showToast(DiaoDuXiangQing.this, "选择时间不能小于当前时间!");
                    } else {
                        // Pads a one-character minute, so hour 8 and minute 5 are stored as 8:05.
                        if (minute.length() == 1) {
                            tv_time.setText(hour + ":0" + minute);
                        } else
                            tv_time.setText(hour + ":" + minute);
                    }
                }
                // The end time is compared with the departure date and time (":00" seconds) using
                // the end date and the picked time (":60"), so departure time must already hold
                // HH:mm text.
                if(tv_time ==  tv_over_time_via) {
                    String depart_dateStr = tv_depart_date_via.getText().toString();
                    String depart_timeStr = tv_depart_time_via.getText().toString();
                    String over_dateStr1 = tv_over_date_via.getText().toString();
                    String beforeDay = depart_dateStr + " " + depart_timeStr + ":00";
                    String afterDAy = over_dateStr1 + " " + hour + ":" + minute + ":60";
                    LogDog.i(beforeDay);
                    LogDog.i(afterDAy);
                    //是否早于出发时间
                    if (Utils.isAfter(beforeDay, afterDAy, "yyyy-MM-dd HH:mm:ss")) {
                        AbToastUtil.showToast(DiaoDuXiangQing.this, "选择时间不能小于出发时间!");
                    } else {
                        // This branch stores the minute exactly as the picker gives it.
                        tv_time.setText(hour + ":" + minute);
                    }
                }
            }
        });
        picker.show();
    }

    private String hour, minute;

    // 调至拨号面板，可以直接拨打电话
    public void callPhone(String phones) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phones);
        intent.setData(data);
        startActivity(intent);
    }

    // 打开历史调度记录
    private void startHistoryActivity() {
        Intent intent = new Intent(this, PaiDanHistory.class);
        startActivity(intent);
        popupWindow.dismiss();

    }

    /**
     * Shows popupWindow centred; initPopupWindow must have built it first.
     */
    private void showPopWindow() {
        View dialogView = LayoutInflater
                .from(this)
                .inflate(R.layout.paidan_xianqing, null);
        popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);
    }

    /**
     * Options for the single-select dialog, cleared at the start of every response.
     */
    List<String> carTypes = new ArrayList<String>();

    // 从服务器获取车辆类型
    private void initSpinnerPayType(String cfgtype, final TextView tv_result) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("cfgtype", cfgtype);
        UserBean bean = Utils.readOAuth(this);
        params.put("useraccount", bean.account);
        params.put("user_account", bean.account);
        params.put("companyid", bean.companyId);
        String urlGetName = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        LogDog.i(urlGetName);

        mAbHttpUtil.post(urlGetName, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {

                LogDog.i("出车类型" + "content=" + content);
                carTypes.clear();
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    // A TKMSG reply shows that message through showSaveDialog and opens no
                    // selection dialog.
                    if (object.has("TKMSG")) {
                        showSaveDialog(object.getString("TKMSG"));
                        return;
                    } else {
                        // Collects each dataForRtn entry's value; a parse error stops collecting,
                        // and the dialog still opens with whatever was gathered, possibly nothing.
                        JSONArray array = object.getJSONArray("dataForRtn");
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject object2 = array.getJSONObject(i);
                            carTypes.add(object2.getString("value"));
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
                new SingleSelectDialog(DiaoDuXiangQing.this, carTypes, tv_result).show();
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
                AbToastUtil.showToast(getApplicationContext(),
                        "无法连接服务器！");
            }
        });


    }


    // 获取司机
    private void getDriver(final String deptId) {
        showLoading();
        AbHttpUtil http = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", bean.companyId);
        if (!TextUtils.isEmpty(deptId)) {
            params.put("searchValue", deptId);
        }
        // Sends the open-driver-status switch as the string "true" or "false"; "false" when
        // settings are not loaded.
        if (sysPdDriverSetting != null && sysPdDriverSetting.getOpenDriverStatus()) {
            params.put("isOpenDriverStatus", "true");
        } else {
            params.put("isOpenDriverStatus", "false");
        }
        params.put("startDate",tv_depart_date_via.getText().toString());
        params.put("startTime",tv_depart_time_via.getText().toString());
        params.put("endDate",tv_over_date_via.getText().toString());
        // End time is sent only when set, matching checkDate, which allows it to be empty.
        if(!TextUtils.isEmpty(tv_over_time_via.getText().toString()))
            params.put("endTime",tv_over_time_via.getText().toString());
        params.put("type",2);
        String url = Constants.URL_SERVER2 + "api/trip/getPdDriver";
       LogDog.i(url);
        http.setTimeout(10000);
        http.get(url, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {

                        dismissLoading();
                        LogDog.i(content);
                        LogDog.i(statusCode);
                        // Both collections are rebuilt from each reply so search and selection see
                        // only the latest tree.
                        CarPaiDanBeanList.clear();
                        PdDriverListBeanMap.clear();

                        try {
                            JSONObject object2 = new JSONObject(content);
                            if (object2.has("data")) {
                                JSONArray array = object2.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    PaiDanBean carPaiDanBean = new PaiDanBean();
                                    carPaiDanBean.setClickExpand(object.getBoolean("clickExpand"));
                                    carPaiDanBean.setId(object.getInt("id"));
                                    carPaiDanBean.setParentId(object.getString("parentId"));

                                    carPaiDanBean.setName(object.getString("name"));
                                    carPaiDanBean.setTitle(object.getString("title"));
                                    // Each department node keeps its own drivers; a null or
                                    // missing pdDriverList leaves the node without one.
                                    List<PaiDanBean.PdDriverListBean> pdDriverListBeans = new ArrayList<>();
                                    if (object.has("pdDriverList") && !object.isNull("pdDriverList")) {
                                        JSONArray pdDriverList = object.getJSONArray("pdDriverList");
                                        LogDog.i("共有:" + pdDriverList.length());
                                        for (int j = 0; j < pdDriverList.length(); j++) {

                                            JSONObject object3 = null;
                                            // An entry that is not a JSON object is logged and
                                            // skipped instead of aborting the whole parse.
                                            try {
                                                object3 = pdDriverList.getJSONObject(j);
                                            } catch (Exception e) {
                                                LogDog.i(e);
                                            }
                                            if (object3 != null) {
                                                PaiDanBean.PdDriverListBean pdDriverListBean = new PaiDanBean.PdDriverListBean();
                                                pdDriverListBean.setDeptId(object3.getInt("deptId"));
                                                pdDriverListBean.setDeptName(object3.getString("deptName"));
                                                pdDriverListBean.setNickName(object3.getString("nickName"));
                                                pdDriverListBean.setUseId(object3.getInt("useId"));
                                                pdDriverListBean.setPhone(object3.getString("phone"));
                                                // Status details are attached only when statusInfoVo
                                                // is present; its useDetailsList supplies the
                                                // driver's bookings.
                                                if (object3.has("statusInfoVo")) {
                                                    JSONObject jsonObject = object3.getJSONObject("statusInfoVo");
                                                    PaiDanBean.StatusInfoVoBean statusInfoVoBean = new PaiDanBean.StatusInfoVoBean();
                                                    statusInfoVoBean.setStatus(jsonObject.getInt("status"));
                                                    List<PaiDanBean.UseDetails> useDetailsLists = new ArrayList<>();
                                                    if (jsonObject.has("useDetailsList")) {
                                                        JSONArray useDetailsList = jsonObject.getJSONArray("useDetailsList");
                                                        for (int k = 0; k < useDetailsList.length(); k++) {
                                                            JSONObject object4 = useDetailsList.getJSONObject(k);
                                                            PaiDanBean.UseDetails useDetails = new PaiDanBean.UseDetails();
                                                            useDetails.setStartTime(object4.getString("startTime"));
                                                            useDetails.setEndTime(object4.getString("endTime"));
                                                            useDetails.setStartSite(object4.getString("startSite"));
                                                            useDetails.setEndSite(object4.getString("endSite"));
                                                            useDetailsLists.add(useDetails);
                                                        }
                                                        statusInfoVoBean.setUseDetailsList(useDetailsLists);
                                                    }
                                                    pdDriverListBean.setStatusInfoVo(statusInfoVoBean);
                                                }
                                                pdDriverListBeans.add(pdDriverListBean);
                                                // Keyed by useId across all departments, so a driver
                                                // listed under two departments ends up as one entry,
                                                // the later one.
                                                PdDriverListBeanMap.put(pdDriverListBean.getUseId(), pdDriverListBean);
                                            }
                                        }
                                        carPaiDanBean.setPdDriverList(pdDriverListBeans);
                                    }
                                    CarPaiDanBeanList.add(carPaiDanBean);

                                }
                            }
                            LogDog.i("数量:" + CarPaiDanBeanList.size());
                        } catch (Exception e) {
                            LogDog.e("e:" + e.getLocalizedMessage());
                            LogDog.e("e:" + e);
                        }
                        // The dialog is created once with a selection array sized to the current
                        // list and reused through notifyAdapter; cancel and confirm reset it to
                        // null so the next lookup builds a fresh one.
                        if (driverDialog == null) {
                            driverDialog = new SelectPerson_PaiDanDialog(DiaoDuXiangQing.this,CarPaiDanBeanList,tv_zhiding_driver_via,new PaiDanBean[CarPaiDanBeanList.size()]);
                        } else
                            driverDialog.notifyAdapter(CarPaiDanBeanList);

                        driverDialog.show();

                        driverDialog.setConfirmCallBack(new SelectPerson_PaiDanDialog.confirmCallBack() {

                            @Override
                            public void confirm(String query1) {
                                LogDog.e(query1);

                                String query = query1;
                                // 遍历Map
                                // 根据手机号或姓名查询当前自定义Map中的数据
                                CarPaiDanBeanList.clear();
                                for (Map.Entry<Integer, PaiDanBean.PdDriverListBean> entry : PdDriverListBeanMap.entrySet()) {
                                    PaiDanBean.PdDriverListBean carPaiDanBean = entry.getValue();
                                    LogDog.i("carBean=" + carPaiDanBean);
                                    String phone = carPaiDanBean.getPhone();
                                    String name = carPaiDanBean.getNickName().toLowerCase();

                                    List<PaiDanBean.PdDriverListBean> carBeans = new ArrayList<>();
                                    if (phone.contains(query)) {
                                        LogDog.i(carPaiDanBean.toString());
                                        search1(carPaiDanBean, carBeans);
                                    } else if (name.contains(query.toLowerCase())) {
                                        LogDog.i(carPaiDanBean.toString());
                                        search1(carPaiDanBean, carBeans);
                                    }

                                }

                                driverDialog.notifyAdapter(CarPaiDanBeanList);


                            }

                            // Wraps one matching driver in a top-level node whose driver list
                            // holds just that driver, with parentId "-100".
                            private void search1(PaiDanBean.PdDriverListBean carPaiDanBean, List<PaiDanBean.PdDriverListBean> carBeans) {

                                PaiDanBean carPaiDanBean1 = new PaiDanBean();
                                carPaiDanBean1.setClickExpand(false);
                                carPaiDanBean1.setParentId("-100");
                                carPaiDanBean1.setName(carPaiDanBean.getNickName());
                                carPaiDanBean1.setUserId(carPaiDanBean.getUseId());
                                carPaiDanBean1.setPhone(carPaiDanBean.getPhone());
                                carPaiDanBean1.setStatusInfoVo(carPaiDanBean.getStatusInfoVo());
                                CarPaiDanBeanList.add(carPaiDanBean1);
                                carBeans.add(carPaiDanBean);
                                carPaiDanBean1.setPdDriverList(carBeans);
                            }
                        });

                        driverDialog.setCancel(new SelectPerson_PaiDanDialog.cancelCallBack() {

                            @Override
                            public void cancel() {
                                driverDialog.dismiss();
                                driverDialog = null;
                            }
                        });

                        // 点击确定获取司机信息
                        driverDialog.setSureCallBack(new SelectPerson_PaiDanDialog.sureCallBack() {

                            @Override
                            public void sure(PaiDanBean item, String id1) {

                                mPaiDanBean = item;
                                LogDog.i("点击确定了");
                                String driverName = driverDialog.getCurrentSelectItemName();
                                carPaiDanBean = item;
                                userId = carPaiDanBean.getUserId();
                                LogDog.i("点击确定了=" + driverName);
                                LogDog.i("userId=" + userId);
                                mPaiDanBean.setUserId(userId);
                                driverDialog.dismiss();
                                driverDialog = null;

                                if (userId != 0) {
                                    addDriver(0, userId, driverName);
                                }
                            }


                        });


                    }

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
                        ToastUtil.showShortToast(DiaoDuXiangQing.this, "服务器返回异常");

                    }
                });

    }

    /**
     * Checks a driver (type 0) or vehicle (other type) for schedule conflicts over the dispatch
     * window; carContent is the id and content the display text.
     */
    private void addDriver(final int type, final int carContent, final String content) {
        final String depart_dateStr = tv_depart_date_via.getText().toString();
        final String depart_timeStr = tv_depart_time_via.getText().toString();
        final String over_dateStr = tv_over_date_via.getText().toString();
        final String over_timeStr = tv_over_time_via.getText().toString();
        // The guard reads the read-only request fields, while the request below sends the dispatch
        // copy read above.
        if (!checkDate()) {
            LogDog.i();
            return;
        }
        showLoading();
        AbHttpUtil http = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean bean = Utils.readOAuth(this);
        params.put("startDate", depart_dateStr);
        params.put("startTime", depart_timeStr);
        params.put("endDate", over_dateStr);
        params.put("companyid", bean.companyId);
        if (!over_timeStr.isEmpty())
            params.put("endTime", over_timeStr);
        if (type == 0) {
            params.put("driverId", carContent);
        } else {
            params.put("vehicleId", carContent);
        }
        if (tripID != 0) {
            params.put("applyId", tripID);
        }
        // params feeds this log only; the body posted below is the JSON from abJsonParams.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }

        // Builds the request body when the library asks for it, with end time and applyId included
        // only when present.
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("startDate", depart_dateStr);
                    jsonObject.put("startTime", depart_timeStr);
                    jsonObject.put("endDate", over_dateStr);
                    if (!over_timeStr.isEmpty())
                        jsonObject.put("endTime", over_timeStr);
                    if (type == 0) {
                        jsonObject.put("driverId", carContent);
                    } else {
                        jsonObject.put("vehicleId", carContent);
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
        String urlGetName = Constants.URL_SERVER2 + "api/system/useCar/checkDriverOrVehicleConflict";
        LogDog.i(urlGetName);
        http.postJson(urlGetName, abJsonParams, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String response) {

                LogDog.i("content" + response);
                driverList.clear();
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    int infoCode = object.getInt("code");
                    // On success the driver text becomes name/phone from carPaiDanBean, and for a
                    // driver the bound vehicle is fetched into the car field.
                    if (infoCode == 200) {
                        tv_zhiding_driver_via.setText(content + "/" + carPaiDanBean.getPhone());
                        //根据司机id,查询车辆信息
                        if (type == 0)
                            geJiZhanDetails(userId, 2, tv_zhiding_car_via);
                    }
                    if (!object.has("data")) {
                        return;
                    }
                    JSONObject jsonObject = object.getJSONObject("data");
                    // Only driver checks read data.details; each entry becomes a conflict row.
                    if (type == 0) {
                        if (jsonObject.has("details")) {
                            JSONArray array = jsonObject.getJSONArray("details");
                            getChongTu(array);

                        }

                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }

            }

            // Wraps each details entry as a VehicleDispatch whose start-date field holds the entry
            // text, tagged with type, display text and id, and shows the popup when any exist.
            private void getChongTu(JSONArray details) throws JSONException {
                VehicleDispatch bean1;
                int length = details.length();
                for (int i = 0; i < length; i++) {
                    bean1 = new VehicleDispatch();

                    bean1.setStartDate(details.get(i).toString());
                    bean1.setType(type);
                    bean1.setContent(content);
                    bean1.setVehicleId(carContent);

                    driverList.add(bean1);
                }

                if (driverList.size() > 0) {
                    initPopupDriverWindow(driverList);
                }
            }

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
                AbToastUtil.showToast(getApplicationContext(),
                        "无法连接服务器！");

            }
        });

    }


    // 发车信息类型,
    private void initPopupDriverWindow(List<VehicleDispatch> driverList) {
        View dialogView = LayoutInflater
                .from(this)
                .inflate(R.layout.add_paidan_dialog, null, false);
        popDriverupWindow = new PopupWindow(dialogView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        //设置背景颜色
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);//虚化背景

        popDriverupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);//恢复背景

            }
        });
        popDriverupWindow.setBackgroundDrawable(new BitmapDrawable());
        popDriverupWindow.setOutsideTouchable(false);
        popDriverupWindow.setTouchable(true); // 设置popupwindow可点击
        TextView tv_type = (TextView) dialogView.findViewById(R.id.tv_type);

        TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);

        TextView tv_hint = (TextView) dialogView.findViewById(R.id.tv_hint);

        ListView listView = (ListView) dialogView.findViewById(R.id.lv1);
        // The first entry decides the title and label, so driverList must not be empty; callers
        // check this.
        VehicleDispatch dispatch = driverList.get(0);

        NewAddPaiDanSelecteddapter paiDanSelecteddapter = new NewAddPaiDanSelecteddapter(driverList, this);
        listView.setAdapter(paiDanSelecteddapter);
        int type = dispatch.getType();
        String title = "";
        String content = dispatch.getContent();
        if (type == 0) {
            title = "当前司机冲突,您确认要选择吗?";
            tv_type.setText("司机");
        } else {
            title = "当前车辆冲突,您确认要选择吗?";
            tv_type.setText("车牌号码");
        }
        tv_content.setText(dispatch.getContent());

        SpannableStringBuilder builder = new SpannableStringBuilder(title);


//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色

        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

        // Colours characters 4 and 5 of the title red, the word for conflict in either title.
        builder.setSpan(redSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_hint.setText(builder);


        // 设置按钮的点击事件

        View tv_clear = dialogView.findViewById(R.id.btn_clear);

        // Declining the conflict clears the driver text; confirming restores name/phone for a
        // driver.
        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogDog.i("取消");
                popDriverupWindow.dismiss();
                tv_zhiding_driver_via.setText("");
            }
        });
        // 圆圈的X
        View single_select_close_btn = dialogView.findViewById(R.id.single_select_close_btn);
        single_select_close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                popDriverupWindow.dismiss();
                tv_zhiding_driver_via.setText("");
            }
        });

        View btn_ok = dialogView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogDog.i("确定");
                popDriverupWindow.dismiss();

                if (type == 0)
                    tv_zhiding_driver_via.setText(content + "/" + carPaiDanBean.getPhone());


            }
        });
        showDriverPopWindow();
    }

    /**
     * Shows popDriverupWindow centred; initPopupDriverWindow must have built it first.
     */
    private void showDriverPopWindow() {
        View dialogView = LayoutInflater
                .from(this)
                .inflate(R.layout.paidan_xianqing, null);
        popDriverupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);
    }

    // 发车信息类型,
    private void initPopupWindow(List<VehicleDispatch> driverList) {
        View dialogView = LayoutInflater
                .from(this)
                .inflate(R.layout.add_paidan_dialog, null, false);
        popupWindow = new PopupWindow(dialogView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        //设置背景颜色
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);//虚化背景

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);//恢复背景

            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true); // 设置popupwindow可点击
        TextView tv_type = (TextView) dialogView.findViewById(R.id.tv_type);

        TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
        TextView tv_start_date = (TextView) dialogView.findViewById(R.id.tv_start_date);
        TextView tv_start_time = (TextView) dialogView.findViewById(R.id.tv_start_time);
        TextView tv_end_date = (TextView) dialogView.findViewById(R.id.tv_end_date);
        TextView tv_end_time = (TextView) dialogView.findViewById(R.id.tv_end_time);
        TextView tv_hint = (TextView) dialogView.findViewById(R.id.tv_hint);
        LinearLayout ll2 = (LinearLayout) dialogView.findViewById(R.id.ll2);
        ListView listView = (ListView) dialogView.findViewById(R.id.lv1);
        VehicleDispatch dispatch = driverList.get(0);

        AddPaiDanSelecteddapter paiDanSelecteddapter = new AddPaiDanSelecteddapter(driverList, this);
        listView.setAdapter(paiDanSelecteddapter);
        int type = dispatch.getType();
        String content = dispatch.getContent();
        String title = "";
        if (type == 0) {
            title = "当前司机冲突,您确认要选择吗?";
            tv_type.setText("司机");
            tv_content.setText(dispatch.getContent());
        } else {
            title = "当前车辆冲突,您确认要选择吗?";
            tv_type.setText("车牌号码");
            tv_content.setText(dispatch.getContent());
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(title);


//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色

        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

        builder.setSpan(redSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_hint.setText(builder);


        // 设置按钮的点击事件

        View btn_clear = dialogView.findViewById(R.id.btn_clear);

        btn_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogDog.i("取消");
                popupWindow.dismiss();
            }
        });
        // 圆圈的X
        View single_select_close_btn = dialogView.findViewById(R.id.single_select_close_btn);
        single_select_close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                popupWindow.dismiss();
            }
        });

        View btn_ok = dialogView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogDog.i("确定");
                popupWindow.dismiss();


            }
        });
        showPopWindow();
    }
    /**
     * Both search objects are replaced on every search, so at most one of each is live; onDestroy
     * releases them.
     */
    private SuggestionSearch mSuggestionSearch;
    private int mLoadIndex = 0;
    private PoiSearch mPoiSearch = null;
    private AddPaiDanAddressAdapter addPaiDanAddressAdapter;
    private List<PaiDanBean> addressList = new ArrayList<PaiDanBean>();
    /**
     * Default search city, replaced by the saved city in getdata when one exists.
     */
    private String city = "深圳";

    // 地图POI检索
    private void searchAddress(final String string, final ListView lv, final TextView tv_ok) {
        addressList.clear();
        // The previous searches are destroyed before new ones are created so a slower earlier
        // search cannot keep delivering results.
        if (mPoiSearch != null)
            mPoiSearch.destroy();
        mPoiSearch = PoiSearch.newInstance();
        if (mSuggestionSearch != null)
            mSuggestionSearch.destroy();
        mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // No result or not found clears the list, refreshes the adapter on the UI thread
                // and shows a toast.
                if (res == null
                        || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    // 如果里面 没找到，则 Toast 一下
                    mLoadIndex = 0;
                    addressList.clear();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            addPaiDanAddressAdapter.notifyDataSetChanged();

                        }
                    });
                    Toast.makeText(DiaoDuXiangQing.this, "未找到结果",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                List<SuggestionResult.SuggestionInfo> addressInfo = res
                        .getAllSuggestions();
                if (addressInfo == null) {
                    return;
                }
                // Each suggestion becomes an entry with name as its key and orgName as city plus
                // district; the pick handlers join them into the field text.
                for (int i = 0; i < addressInfo.size(); i++) {
                    PaiDanBean address = new PaiDanBean();
                    address.setName(addressInfo.get(i).key);
                    address.setOrgName(addressInfo.get(i).city
                            + addressInfo.get(i).district);
                    addressList.add(address);
                }
                LogDog.i(addressInfo.size());
                LogDog.i(addressInfo);

                LogDog.i(addressInfo.get(0).city);
                LogDog.i(addressInfo.get(0).district);
                LogDog.i(addressInfo.get(0).key);
                // Only the list and button passed in are shown, so the shared results appear under
                // the field being typed in.
                lv.setVisibility(View.VISIBLE);
                tv_ok.setVisibility(View.VISIBLE);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        addPaiDanAddressAdapter.notifyDataSetChanged();

                    }
                });
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city(
                city).keyword(string));
    }

    /**
     * Start-address watcher; empty text does not search.
     */
    class MyTextWatcher2 implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            LogDog.i(s.toString());
            if (!TextUtils.isEmpty(s.toString())) {
                searchAddress(s.toString(), lv2_via, tv_ok2_via);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * End-address watcher; unlike the other two it also searches on empty text.
     */
    class MyTextWatcher3 implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            searchAddress(s.toString(), lv3_via, tv_ok3_via);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Standalone-waypoint watcher; empty text does not search.
     */
    class MyTextWatcherVai implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            LogDog.i(s.toString());
            if (!TextUtils.isEmpty(s.toString())) {
                searchAddress(s.toString(), lv_tu, via_ok2);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Same list instance handed to the driver dialog, so search clears and refills it in place
     * before notifyAdapter.
     */
    final List<PaiDanBean> CarPaiDanBeanList = new ArrayList<PaiDanBean>();
    /**
     * Flat index of every driver from the last lookup, used by the dialog's search.
     */
    Map<Integer, PaiDanBean.PdDriverListBean> PdDriverListBeanMap = new HashMap<>();
    /**
     * Conflict rows shared by both conflict checks and cleared at the start of each response.
     */
    private List<VehicleDispatch> driverList = new ArrayList<>();
    private SelectPerson_PaiDanDialog driverDialog;
    /**
     * Chosen driver's id; 0 means none, in which case sendInform falls back to the request's own
     * driver.
     */
    private int userId;
    /**
     * Pending driver for the next pair, cleared by addCarAndDriver.
     */
    PaiDanBean mPaiDanBean;

    /**
     * 查询车辆
     */
    List<Approval> Approvals = new ArrayList<>();
    /**
     * Vehicle id to CarBean across all departments from the last car lookup, used by the car
     * dialog's search.
     */
    Map<Integer,CarBean> contextMap = new HashMap<>();
    Approval mApproval;
    private int mVehicleId;
    /**
     * Loads the car tree for the dispatch window and opens the car dialog; with licence
     * verification on, a driver must be chosen first and its userId is sent with the request.
     */
    private void getCarNumber() {
        if(!checkDate()){
            LogDog.i("getCarNumber");
            return;
        }
        if(sysPdDriverSetting != null && sysPdDriverSetting.getVerifyLicenseStatus() && userId == 0)
        {
            ToastUtil.showShortToast(this,"请先选择司机");
            return;
        }
        showLoading();
        final AbHttpUtil http = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/tree/carDeptTree";
        LogDog.i(url);
        if (sysPdDriverSetting != null && sysPdDriverSetting.getVerifyLicenseStatus()) {
            params.put("userId", userId);
        }
        params.put("startDate", tv_depart_date_via.getText().toString());
        params.put("startTime", tv_depart_time_via.getText().toString());
        params.put("endDate", tv_over_date_via.getText().toString());
        if (!TextUtils.isEmpty(tv_over_time_via.getText().toString()))
            params.put("endTime", tv_over_time_via.getText().toString());
        http.setTimeout(10000);
        http.get(url, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {

                        dismissLoading();
                        LogDog.i(content);
                        Approvals.clear();
                        contextMap.clear();
                        try {
                            JSONObject object = new JSONObject(content);
                            JSONArray array = object.getJSONArray("data");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject object1 = array.getJSONObject(j);

                                List<CarBean> info = new ArrayList<>();
                                Approval approval = new Approval();
                                approval.setName(object1.getString("name"));
                                approval.setId(object1.getString("id"));
                                // The checked flag is stored as the string form of clickExpand.
                                approval.setChecked(object1.getString("clickExpand"));
                                approval.setParentId(object1.getString("parentId"));
                                approval.setTitle(object1.getString("title"));
                                approval.setClickExpand(object1.getBoolean("clickExpand"));
                                Approvals.add(approval);
                                if(object1.has("carList") && !object1.isNull("carList")){
                                    JSONArray jsonArray = object1.getJSONArray("carList");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object2 = jsonArray.getJSONObject(i);
                                        CarBean carBean = new CarBean();

                                        carBean.setVehicleCard(object2.getString("vehicleCard"));

                                        carBean.setVehicleCardtTwo(object2.getString("alias"));
                                        carBean.setBrand(object2.getString("brand"));
                                        carBean.setVehicleType(object2.getString("vehicleType"));
                                        carBean.setVehicleId(object2.getInt("vehicleId"));
                                        if (object2.has("statusInfoVo")) {
                                            JSONObject jsonObject = object2.getJSONObject("statusInfoVo");
                                            CarBean.StatusInfoVoBean statusInfoVoBean = new CarBean.StatusInfoVoBean();
                                            statusInfoVoBean.setStatus(jsonObject.getInt("status"));
                                            List<PaiDanBean.UseDetails> useDetailsLists = new ArrayList<>();
                                            if (jsonObject.has("useDetailsList")) {
                                                JSONArray useDetailsList = jsonObject.getJSONArray("useDetailsList");
                                                for (int k = 0; k < useDetailsList.length(); k++) {
                                                    JSONObject object4 = useDetailsList.getJSONObject(k);
                                                    PaiDanBean.UseDetails useDetails = new PaiDanBean.UseDetails();
                                                    useDetails.setStartTime(object4.getString("startTime"));
                                                    useDetails.setEndTime(object4.getString("endTime"));
                                                    useDetails.setStartSite(object4.getString("startSite"));
                                                    useDetails.setEndSite(object4.getString("endSite"));
                                                    useDetailsLists.add(useDetails);
                                                }
                                                statusInfoVoBean.setUseDetailsList(useDetailsLists);
                                            }
                                            carBean.setStatusInfoVo(statusInfoVoBean);
                                        }
                                        // A vehicle appearing in two departments keeps only the
                                        // later CarBean in the index.
                                        contextMap.put(carBean.getVehicleId(), carBean);
                                        info.add(carBean);
                                    }
                                    approval.setCarBeanList(info);
                                }

                            }

                        } catch (Exception e) {
                            LogDog.e("e:" + e.getLocalizedMessage());
                            LogDog.e("e:" + e);

                        }
                        LogDog.i(carDialog);
                        // The dialog is created once with a selection array sized to the list and
                        // reused with notifyAdapter; cancel and confirm reset it so the next
                        // lookup builds a fresh one.
                        if (carDialog == null) {
                            carDialog = new

                                    SelectCarDialog(DiaoDuXiangQing.this, Approvals, tv_zhiding_car,new Approval[Approvals.size()]);
                        } else
                            carDialog.notifyAdapter(Approvals);

                        carDialog.show();

                        carDialog.setConfirmCallBack(new SelectCarDialog.confirmCallBack() {

                            @Override
                            public void confirm(String query) {
                                LogDog.e(query);

                                // 遍历Map
                                // 根据车牌号查询当前自定义Map中的数据
                                Approvals.clear();
                                for (Map.Entry<Integer, CarBean> entry : contextMap
                                        .entrySet()) {
                                    CarBean carBean = entry.getValue();
                                    LogDog.i("carBean=" + carBean);
                                    String licensePlate = carBean
                                            .getVehicleCard().toLowerCase();

                                    List<CarBean> carBeans = new ArrayList<CarBean>();
                                    if (licensePlate.contains(query.toLowerCase())) {
                                        LogDog.i(carBean.toString());
                                        search(carBean, carBeans);
                                    }

                                }

                                carDialog.notifyAdapter(Approvals);


                            }

                            // Wraps one matching vehicle in a top-level entry with parentId "-100"
                            // that carries plate, id, alias and status.
                            private void search(CarBean carBean, List<CarBean> carBeans) {

                                Approval approval = new Approval();
                                approval.setChecked("false");
                                approval.setParentId("-100");
                                approval.setName(carBean.getVehicleCard());
                                approval.setVehicleId(carBean.getVehicleId());
                                approval.setAlias(carBean.getVehicleCardtTwo());
                                approval.setStatusInfoVo(carBean.getStatusInfoVo());

                                Approvals.add(approval);
                                carBeans.add(carBean);
                                approval.setCarBeanList(carBeans);
                            }
                        });

                        carDialog.setCancel(new SelectCarDialog.cancelCallBack() {

                            @Override
                            public void cancel() {
                                carDialog.dismiss();
                                carDialog = null;
                            }
                        });

                        // 点击确定获取车牌号和ID
                        carDialog.setSureCallBack(new SelectCarDialog.sureCallBack() {

                            @Override
                            public void sure(Approval item, String id1) {
                                mApproval = item;
                                LogDog.i("点击确定了:" + item.toString());
                                carDialog.dismiss();
                                carDialog = null;
                                mVehicleId = mApproval.getVehicleId();
                                tv_zhiding_car_via.setText(mApproval.getName());
                                addDriver(tv_zhiding_car_via.getText().toString());

                            }
                        });

                    }


                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        dismissLoading();
                        LogDog.e(content);
                        LogDog.e(error);
                        ToastUtil.showShortToast(DiaoDuXiangQing.this, "服务器返回异常");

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
     * Checks a vehicle, identified by its display name, for conflicts over the dispatch window and
     * shows the vehicle-conflict popup when any are returned.
     */
    private void addDriver(final String content) {
        final String depart_dateStr = tv_depart_date_via.getText().toString();
        final String depart_timeStr = tv_depart_time_via.getText().toString();
        final String over_dateStr = tv_over_date_via.getText().toString();
        final String over_timeStr = tv_over_time_via.getText().toString();
        if (!checkDate()) {
            LogDog.i();
            return;
        }
        showLoading();
        AbHttpUtil http = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean bean = Utils.readOAuth(this);
        params.put("startDate", depart_dateStr);
        params.put("startTime", depart_timeStr);
        params.put("endDate", over_dateStr);
        params.put("companyid", bean.companyId);
        if (!over_timeStr.isEmpty())
            params.put("endTime", over_timeStr);

        params.put("vehicleName", content);


        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }


        String urlGetName = Constants.URL_SERVER2 + "api/system/useCar/getIsConflict";
        LogDog.i(urlGetName);
        http.get(urlGetName, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String response) {

                LogDog.i("content" + response);
                driverList.clear();
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    if (!object.has("data")) {
                        return;
                    }
                    JSONObject jsonObject = object.getJSONObject("data");
                    if (jsonObject.has("ycList")) {
                        JSONArray array = jsonObject.getJSONArray("ycList");
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject object1 = array.getJSONObject(i);
                            VehicleDispatch bean1 = new VehicleDispatch();
                            bean1.setStartdate(object1.getString("startDate"));
                            bean1.setStarttime(object1.getString("startTime"));
                            bean1.setEndDate(object1.getString("endDate"));
                            // End time is copied only when not null, so open-ended bookings leave
                            // it unset.
                            if(!object1.isNull("endTime")) {
                                bean1.setEndTime(object1.getString("endTime"));
                            }
                            bean1.setType(1);
                            bean1.setContent(content);
                            driverList.add(bean1);
                        }
                        if (driverList.size() > 0) {
                            initPopupWindow(driverList);
                        }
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
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(),
                        "无法连接服务器！");

            }

        });

    }
    /**
     * Requires start and end addresses, departure date and time and end date in the dispatch copy,
     * ignoring surrounding spaces; end time may be empty.
     */
    private boolean checkSumbitDate() {

        if (tv_start_address_via.getText().toString().trim().isEmpty())
            return false;
        if (tv_end_address_via.getText().toString().trim().isEmpty())
            return false;
        if (tv_depart_date_via.getText().toString().trim().isEmpty())
            return false;
        if (tv_depart_time_via.getText().toString().trim().isEmpty())
            return false;
        if (tv_over_date_via.getText().toString().trim().isEmpty())
            return false;
        return true;
    }
    // 第三调度更新指定车辆
    private void sendInform() {
        String content = tv_zhiding_car_via.getText().toString();
        String driverName = tv_zhiding_driver_via.getText().toString();

        // Driver and car text are required only when no pair was committed; with pairs the list is
        // sent instead.
        if(approvalList.size() == 0){
            if (driverName.isEmpty()) {
                ToastUtil.showShortToast(this, "请指定司机后再提交");
                return;
            }
            if (content.isEmpty()) {
                ToastUtil.showShortToast(this, "请指定车辆后再提交");
                return;
            }
        }
        if (!checkSumbitDate()) {
            ToastUtil.showShortToast(this,
                    "请把带*项的数据填好后再提交");
            return;
        }
        String tjString = via_address.getText().toString();
        // 需要验证
        // 1 先验证途经点
        if(vaiViewList.size() > 0 && TextUtils.isEmpty(tjString) && waypointList.size() == 0){
            ToastUtil.showShortToast(this,
                    "途经点1为空，请填写或删除途经点后重新提交");
            return;
        }
        List<String> list = new ArrayList<String>();


        // 添加0号点
        if (!TextUtils.isEmpty(tjString))
            list.add(tjString);

        // Rows are numbered as initTuJingView titles them, so the toast names the same waypoint
        // the user sees.
        for (int i = 0; i < vaiViewList.size(); i++) {
            View view = vaiViewList.get(i);

            EditText tv_via_address = (EditText) view
                    .findViewById(R.id.tv_via_address);
            String tujing = tv_via_address.getText()
                    .toString();
            if (TextUtils.isEmpty(tujing)) {
                ToastUtil.showShortToast(DiaoDuXiangQing.this,
                        "途经点" + (waypointList.size() == 0 ? i + 2 : i + 1) + "为空，请填写或删除途经点后重新提交");
                return;
            } else
                list.add(tujing);

        }
        for (int i = 0; i < list.size(); i++) {
            LogDog.i(list.get(i));
        }

        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Builds the body when the library requests it, reading the current field values at that
        // moment.
        AbJsonParams params = new AbJsonParams() {

            @Override
            public String getJson() {
                JSONObject object = new JSONObject();//
                try {
                    object.put("startSite", tv_start_address_via.getText().toString());

                    object.put("endSite", tv_end_address_via.getText().toString());

                    object.put("startDate", tv_depart_date_via.getText().toString());
                    object.put("endDate", tv_over_date_via.getText().toString());
                    object.put("startTime", tv_depart_time_via.getText().toString());
                    object.put("endTime", tv_over_time_via.getText().toString());
                    // Requires vehicleDispatch, so submit works only after the detail request
                    // succeeded.
                    object.put("acpplyId", vehicleDispatch.getAcpplyId());

                    if(approvalList.size() == 0){
                        // mVehicleId 0 means no vehicle was chosen on this screen, so the
                        // request's own vehicle is sent; likewise userId 0 sends the request's
                        // own driver.
                        if(mVehicleId!=0)
                            object.put("vehicleId",mVehicleId);
                        else
                            object.put("vehicleId", vehicleDispatch.getVehicleId());
                        if (userId != 0) {
                            LogDog.i("新增参数指定司机"+carPaiDanBean.toString());
                            object.put("driverId", userId);
                        }else
                            object.put("driverId", vehicleDispatch.getDriverId());
                    }

                    // Joins the waypoints with commas and no trailing comma: standalone A with
                    // rows B and C gives "A,B,C"; no waypoints gives an empty string.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int j = 0; j < list.size(); j++) {
                        String tujing = list.get(j);
                        if (list.size() == 1) {
                            stringBuffer.append(tujing);
                        } else if (j == list.size() - 1) {
                            stringBuffer.append(tujing);
                        } else {
                            stringBuffer.append(tujing);
                            stringBuffer.append(",");

                        }
                    }
                    object.put("waypoints",stringBuffer.toString());
                    // Each array element pairs driver i with car i, relying on the two lists
                    // staying aligned.
                    if(approvalList.size() > 0){
                        JSONArray jsonArray = new JSONArray();
                        //调度
                        for (int i = 0; i < approvalList.size(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            //指定车辆
                            Approval approval = approvalList.get(i);
                            PaiDanBean paiDanBean = paiDanBeanList.get(i);
                            jsonObject.put("userId",paiDanBean.getUserId());
                            jsonObject.put("driverName",paiDanBean.getName());
                            jsonObject.put("phone",paiDanBean.getPhone());
                            jsonObject.put("vehicleId",approval.getVehicleId());
                            jsonArray.put(jsonObject);
                        }
                        object.put("driverList",jsonArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.i(object.toString());
                return object.toString();
            }

        };
        String urlGetName = Constants.URL_SERVER2 + "api/system/useCar/dispatchApplyNew";
        LogDog.i(urlGetName);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(urlGetName, params,
                new AbStringHttpResponseListener() {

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
                            JSONObject object = new JSONObject(content);
                            // Code "200" shows success, returns 1002 so the caller refreshes, and
                            // closes; any other code shows the server's msg.
                            if(object.getString("code").equals("200")){
                                ToastUtil.showLongToast(DiaoDuXiangQing.this, "提交成功");
                                setResult(1002);
                                finish();
                            }
                            else {
                                ToastUtil.showLongToast(DiaoDuXiangQing.this, object.getString("msg"));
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
                });
    }

    private SelectCarDialog carDialog;
    //查询指定车辆或者司机的状态
    private void geJiZhanDetails(final int targetId, int type, final TextView tv_result) {
        AbHttpUtil http = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("id", targetId);
        String url = Constants.URL_SERVER2
                + "api/system/useCar/getBindInfo/" + targetId
                + "/" + type;
        LogDog.i("url=" + url);
        http.get(url, params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("statusCode=" + statusCode);
                        LogDog.i("content=" + content);
                        dismissLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.getInt("code");
                            JSONObject jsonObject2 = jsonObject
                                    .getJSONObject("data");
                            boolean isNull = jsonObject2.isNull("userId");
                            // Nothing changes unless the code is 200 and data.userId is not null,
                            // for either type.
                            if (code == 200 && !isNull) {
                                if (type == 1) {
                                    // Fills the pending driver, userId and the result text as
                                    // name/phone.
                                    carPaiDanBean = new PaiDanBean();
                                    userId = jsonObject2.getInt("userId");
                                    carPaiDanBean.setPhone(jsonObject2.getString("phone"));
                                    carPaiDanBean.setNickName(jsonObject2.getString("nickName"));
                                    carPaiDanBean.setName(jsonObject2.getString("nickName"));
                                    carPaiDanBean.setUserId(jsonObject2.getInt("userId"));
                                    mPaiDanBean = carPaiDanBean;
                                    tv_result.setText(carPaiDanBean.getNickName() + "/" + carPaiDanBean.getPhone());
                                } else {
                                    // A driver with no bound vehicle clears the car text and the
                                    // pending car.
                                    if (!jsonObject2.has("vehicleName") || jsonObject2.isNull("vehicleName")) {
                                        tv_result.setText("");
                                        mApproval = null;
                                        return;
                                    }
                                    Approval approval = new Approval();
                                    // The bound vehicle becomes the pending car and mVehicleId, as
                                    // if picked in the car dialog.
                                    mApproval = approval;
                                    approval.setAlias(jsonObject2.getString("vehicleAka"));
                                    approval.setVehicleId(jsonObject2.getInt("vehicleId"));
                                    approval.setName(jsonObject2.getString("vehicleName"));
                                    tv_result.setText(approval.getName());
                                    mVehicleId = approval.getVehicleId();

                                }
                            }
                        } catch (JSONException e) {
                            AbToastUtil.showToast(
                                    getApplicationContext(), "无法解析服务器返回的数据");
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        LogDog.i("statusCode=" + statusCode);
                        LogDog.i("content=" + content);
                        dismissLoading();
                        AbToastUtil.showToast(
                                getApplicationContext(), "无法获取车辆信息");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Loads the dispatch settings into sysPdDriverSetting; a non-200 code leaves it null and the
     * screen runs with licence verification off.
     */
    private void getPDDriverSetting() {
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/getPdDriverSetting";

        LogDog.i(url);
        // Reuses the field created in getdata1, so getdata must have run first.
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        dismissLoading();
                        LogDog.e(content);
                        LogDog.e(error);
                        ToastUtil.showShortToast(DiaoDuXiangQing.this, "服务器返回异常");

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        dismissLoading();
                        LogDog.e(content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int info_code = jsonObject.getInt("code");
                            if (info_code == 200) {
                                Gson gson = new Gson();
                                JSONObject object = jsonObject.getJSONObject("data");
                                sysPdDriverSetting = gson.fromJson(object.toString(), new TypeToken<SysPdDriverSetting>() {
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
     * Asks the server whether the chosen driver may drive the pending car; mApproval must be set,
     * which btn_add's checkCarAndDriverInfo ensures.
     */
    private void checkPDDriverSetting() {
        showLoading();
        final AbHttpUtil http = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/checkDriverLicense";

        LogDog.i(url);
        params.put("userId", userId);
        params.put("vehicleId", mApproval.getVehicleId());
        params.put("needPermission", "true");
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        http.setTimeout(10000);
        http.get(url, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        dismissLoading();
                        LogDog.e(content);
                        LogDog.e(error);
                        ToastUtil.showShortToast(DiaoDuXiangQing.this, "服务器返回异常");

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        dismissLoading();
                        LogDog.e(content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int info_code = jsonObject.getInt("code");
                            // A non-200 code sends no message, so the pair is not added and no
                            // message appears.
                            if (info_code == 200) {
                                isAddDriverAndCar = jsonObject.getBoolean("data");
                                // The verdict is handed to mHandler, whose message-2 handler
                                // toasts or adds the pair.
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
}
