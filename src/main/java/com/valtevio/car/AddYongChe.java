/*
 * Drives the form for applying to use a vehicle: it either starts a new application for the
 * logged-in user or, when launched with a non-zero tripID, loads a stored one and edits it.
 * Startup runs several requests side by side: dispatch-type visibility, the choice of approval
 * path (isFlaw), dispatch settings and the copy-recipient tree, plus a location fix that sets the
 * city used to scope address suggestions. isFlaw decides which approval path is used. The older
 * path fills ptApprovals and mDeptList3 and submits through sendInform. The newer path fills
 * wkFlowApplyList and submits through newSendInform. Picks of driver and vehicle are checked for
 * time conflicts before they are written into the form, and the shared fields userId,
 * driverUseraccount, startLatLng and endLatLng carry those picks into the submitted parameters.
 * Both submit paths post to the same addUseCarApproval endpoint and finish with result 1002 on
 * success.
 */
package com.valtevio.car;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.valtevio.car.adapter.AddPaiDanAddressAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.car.SysPdDriverSetting;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dailog.SelectCarDialog;
import com.valtevio.car.dailog.SelectPersonDialog_Shu;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.UseCarApproval;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.CustomizeGoodsAddView;
import com.valtevio.car.view.MyGridView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.widget.AdapterView;
import com.valtevio.car.util.DebounceUtils;
import com.valtevio.car.util.NoDoubleClickListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.view.LayoutInflater;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.valtevio.car.adapter.SimpleTreeAdapter;
import com.valtevio.car.util.Constants;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.valtevio.car.paidanbean.YongCheBean;
import java.util.Collections;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import com.ab.util.AbToastUtil;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.valtevio.car.adapter.AddPaiDanSelecteddapter;
import com.valtevio.car.adapter.AddShenPiAdapter;
import com.valtevio.car.adapter.SingleAddShenPiAdapter;
import com.valtevio.car.util.MyTimePicker;
import android.content.pm.PackageManager;
import com.ab.http.AbJsonParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.paidanbean.DisptchBean;
import com.valtevio.car.paidanbean.PaiDanBean.PdDriverListBean;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.TreeUtil;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import com.baidu.mapapi.search.core.PoiInfo;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.util.UpUtils;

/**
 * Implements OnClickListener so most tappable form fields share the single onClick switch below.
 * The submit button, the two back buttons, the list rows and the dynamic waypoint rows install
 * their own listeners in findview and initTuJingView.
 */
public class AddYongChe extends BaseActivity implements View.OnClickListener {

    /**
     * Seed values for the date picker. selectedTime fills them either from today or from the
     * yyyy-MM-dd text already in the field, and MONTH is zero-based as Calendar expects.
     */
    int MONTH;
    int day;
    int year;
    Calendar mCalendar;
    /**
     * Initial selection strings for MyTimePicker. They come from the field's H:mm text when
     * present, otherwise from the current time, and a one-digit minute read from the field is
     * padded to two digits.
     */
    private String hour;
    private String minute;

    /**
     * Rebuilt by showTree each time the tree tab of the approver picker is shown. It is kept as a
     * field so the node click listener can redraw it.
     */
    private TreeAdapter adapter;
    /**
     * When the old approval request reports that there is no approval flow, its data string is
     * kept here. sendInform sends it as laderName together with flag 2.
     */
    private String adminData;
    /**
     * Id of the applicant. It is set from the loaded application or from the applicant picker.
     * initNewShenPi uses the logged-in user's id while this is 0, and getCarNumber uses it for the
     * self-drive check when paiDanBean is null.
     */
    private int applyUserId;
    private UserBean bean;
    private VehicleDispatch bean1;
    /**
     * The car dialog is reused while it is non-null. Cancel and confirm both set it to null, so
     * the next getCarNumber builds a fresh dialog with a new selection array sized to the current
     * tree.
     */
    private SelectCarDialog carDialog;
    /**
     * Driver record used when the driver text is written as name/phone. It is taken from the
     * driver dialog's choice, or built by geJiZhanDetails type 1 with phone and nickname.
     */
    private PaiDanBean carPaiDanBean;
    /**
     * Organisation/user tree parsed by getCopyData. initDatas reads it to build each approval
     * node's picker, so opening a picker needs this request to have succeeded first.
     */
    private CopyBean copyBean;
    private CustomizeGoodsAddView customizeGoodsAddVie;
    private String depAccount;
    /**
     * Two separate dialogs of the same class: one picks the designated driver, the other picks the
     * applicant. Each is dropped to null on cancel or confirm and rebuilt on the next open.
     */
    private SelectPersonDialog_Shu driverDialog;
    private SelectPersonDialog_Shu pickDriverDialog;
    /**
     * Holds a vehicle id, not an account. It is set from the chosen car, the loaded application or
     * getBindInfo, and sent as vehicleId to checkDriverLicense.
     */
    private int driverUseraccount;
    /**
     * Coordinates of the chosen start and end points. Both check methods refuse to submit while
     * either is null. Typing text alone never sets them; a picked suggestion, the map chooser or a
     * loaded application must.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;
    /**
     * True when the department's visibility request returns a non-empty list. Only then is pcType
     * sent, and only then do the dispatch-type range and designation rules in the check methods
     * apply.
     */
    private boolean isAddCarBoolean;
    /**
     * Boolean answer from checkDriverLicense. Handler message 3 submits only while it is true.
     */
    private boolean isAddDriverAndCar;
    private boolean isApprova;
    /**
     * When true, dynamic waypoint rows are numbered from 1 because the fixed via_address row is
     * hidden. Otherwise they are numbered from 2, after the fixed row. It also moves the
     * five-waypoint limit from 4 dynamic rows to 5.
     */
    private boolean isDeleteOne;
    /**
     * Server answer from isFlow. True selects the newer workflow path (initNewShenPi,
     * newCheckData, newSendInform); false selects the audit-flow path (initshenpi, oldCheckData,
     * sendInform).
     */
    boolean isFlaw;
    boolean isShow_ShenPiRen;
    boolean isShow_Switch_car;
    boolean isShow_Switch_driver;
    /**
     * True when editing a stored application, that is when tripID is not 0. The submit then sends
     * only the part of the car text after the first slash, and an update unless isPass is set.
     */
    boolean isUpData;
    /**
     * Launch flag. When true, an edited application is still submitted as a new one (type 1)
     * without acpplyId.
     */
    private boolean isPass = false;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Created lazily by the first address search and released in onDestroy.
     */
    private SuggestionSearch mSuggestionSearch;
    private PoiSearch mPoiSearch = null;
    /**
     * Trimmed msg text from the last approval-flow response. The old path compares it with the
     * literal texts for "has an approval flow" and "no approval flow" to pick the grid, the flag
     * and laderName. sendInform refuses to submit while it is null.
     */
    private String msg;
    private ArrayAdapter<String> nameAdapter;
    /**
     * Created on the first tap over paiDangTypes. Because initAddCarIsVisibility clears and
     * refills that same list, later opens show the current labels.
     */
    private SingleSelectDialog paiChesingleSelectDialog;
    private String receiptCode;
    /**
     * Dispatch type index, matching the order of paiDangTypes: 0 means the assigner picks driver
     * and car, 1 is self-drive, and 2 means the applicant chooses both. Both check methods reject
     * 3 or more while dispatch types are enabled.
     */
    private int selectedPaiCheTypeposition;
    /**
     * Dispatch settings from getPdDriverSetting. While this is null (request pending or failed),
     * license verification and driver-status handling are skipped.
     */
    private SysPdDriverSetting sysPdDriverSetting;
    private int tripID;
    /**
     * The loaded application. The submit and the department picker fall back to its userId and
     * deptId after getData1 clears paiDanBean.
     */
    UseCarApproval useCarApproval;
    /**
     * Use-car type text picked in tv_end_time. It is sent as useCarType to the workflow request,
     * and the new path reloads approvers only once it is non-empty.
     */
    private String useCarType;
    /**
     * User id of the designated driver, where 0 means none. It is sent as driverId when non-zero.
     * It is reset to 0 whenever the driver is cleared, the dispatch type drops to 0 or 1, or the
     * applicant changes.
     */
    private int userId;
    /**
     * Workflow approval nodes for the newer path. It stays null until initNewShenPi succeeds, and
     * newCheckData reports a null list as no matching approval flow.
     */
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * Department chosen for the application. While it is 0, the visibility and approval requests
     * use the logged-in user's deptId.
     */
    private int yongchedeptId;
    private int mLoadIndex = 0;

    private LocationService locService;
    /**
     * Applicant record. getdata creates it from the logged-in user, the applicant picker replaces
     * it, and getData1 sets it to null so submits fall back to useCarApproval's ids.
     */
    private PaiDanBean paiDanBean;
    PopupWindow popupWindow;

    /**
     * Street address from the last successful location fix. It is only reported in the
     * submit-click analytics event.
     */
    private String address;

    private TextView tv_type;
    private EditText tv_shiyou;
    private TextView tv_per;
    private TextView tv_depart_date;
    private TextView tv_depart_time;

    private TextView tv_over_date;

    private TextView tv_over_time;

    private TextView tv1_1;
    private TextView tv_car_red;
    private TextView tv_car_type;
    private TextView tv_driver_red;
    private EditText tv_end_address;
    /**
     * Despite its name, this field holds the use-car type picked from the usecarType dictionary,
     * and both submits send it as vehicleType.
     */
    private TextView tv_end_time;
    private TextView tv_ok1;
    private TextView tv_remark;
    private EditText tv_start_address;
    private TextView tv_tu;

    private TextView tv_paiche;
    private Button btn_inform;

    private TextView tv_zhiding_car;
    private TextView tv_zhiding_driver;

    private ImageView iv_add;
    private ImageView iv_more;
    private ImageView iv_start_address;
    private LinearLayout isolationcontainer;

    /**
     * One suggestion list shared by every address dropdown through a single adapter. Each search
     * clears it, and closing any dropdown clears it as well, so stale rows do not appear under
     * another field.
     */
    private List<PaiDanBean> addressList = new ArrayList<>();
    private AddPaiDanAddressAdapter addPaiDanAddressAdapter;


    /**
     * Conflict entries for the popup. addDriver clears it at the start of each response.
     */
    private List<VehicleDispatch> driverList = new ArrayList<>();
    private List<DriverDispatch> list = new ArrayList<>();

    /**
     * Drivers keyed by user id from the last driver-list response. The driver dialog's search
     * filters these values, so a driver listed under several departments appears once in search
     * results.
     */
    Map<Integer, PaiDanBean.PdDriverListBean> PdDriverListBeanMap = new HashMap<>();
    /**
     * Department nodes, with their drivers, from the last driver-list response. getCarNumber's
     * self-drive check looks through their pdDriverList for the applicant, so it depends on a
     * driver list having been loaded.
     */
    final List<PaiDanBean> CarPaiDanBeanList = new ArrayList<>();
    final List<PaiDanBean> paiDanBeanList = new ArrayList<>();
    final List<String> nameStr = new ArrayList<>();
    final List<String> orgNameStr = new ArrayList<>();


    private EditText via_address;
    private EditText tv_per_address;
    private ListView lv2, lv3, lv_tu;
    private TextView tv_ok2, tv_ok3, via_ok2;
    private MyGridView gridView;
    private double nowLongitude;
    private double nowLatitude;

    private String city = "深圳";
    List<String> paiDangTypes = new ArrayList<>();


    /**
     * mDeptList is the flat tree given to SimpleTreeAdapter (department tree or approver
     * candidates). mDeptList2 collects the ancestor path of a tapped node through addDept.
     * mDeptList3 holds one chosen approver per approval step and is resized whenever a flow loads.
     */
    List<FileBean> mDeptList2 = new ArrayList<>();
    FileBean[] mDeptList3 = null;
    List<FileBean> mDeptList = new ArrayList<>();
    private List<String> drivers = new ArrayList<>();
    private List<String> useraccountList = new ArrayList<>();
    private List<String> carNumbers = new ArrayList<>();
    /**
     * Inflated dynamic waypoint rows, in display order, mirroring the children of
     * isolationcontainer. Their texts follow the fixed row's text in the comma-joined waypoints
     * parameter.
     */
    List<View> vaiViewList = new ArrayList<>();
    /**
     * Car tree nodes shown in SelectCarDialog. Confirming a search replaces them with a flat list
     * of matching cars.
     */
    List<Approval> Approvals = new ArrayList<>();
    /**
     * Cars indexed by vehicleId, used only as the source for the car dialog's search.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();
    /**
     * Old-path approver candidates, one inner list per grid cell. Empty inner lists are left out
     * when parsed, so cell positions match only the non-empty steps.
     */
    List<List<Approval>> ptApprovals = new ArrayList<>();
    List<String> carTypes = new ArrayList<>();
    /**
     * Per-node cache of the user tree built by initDatas. Selections made in the picker for a node
     * stay in its TreeModels until the activity ends.
     */
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();

    /**
     * Snapshot of the four date and time fields taken by checkDate. getCarNumber and getDriver
     * read it as query parameters.
     */
    private String depart_dateStr, depart_timeStr, over_dateStr, over_timeStr;
    private RelativeLayout ll1_1;
    private LinearLayout ll_paiche;
    private LinearLayout ll_via;
    private LinearLayout ll_zhiding_car;
    private LinearLayout ll_zhiding_driver;

    // 1: show loaded approval, 2: set dispatch views by pcType, 3: submit after car/driver check
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages 1 and 3 come from network callbacks. Message 2 arrives 500 ms after a
            // successful visibility response.
            switch (message.what) {
                // Message 1 carries a loaded application. The approval source is reloaded for the
                // path in use (the new path first takes the stored vehicle type as useCarType),
                // dispatch-type visibility is refreshed, and then the form is filled.
                case 1:
                    UseCarApproval approval = (UseCarApproval) message.obj;
                    if (isFlaw) {
                        useCarType = approval.getVehicletype();
                        initNewShenPi();
                    } else {
                        initshenpi();
                    }
                    initAddCarIsVisibility();
                    // Stored before the delayed message 2 can fire, because case 2 reads pcType
                    // from it.
                    useCarApproval = approval;
                    showData(approval);
                    break;
                // Re-applies a loaded application's pcType after the visibility response, which
                // may have hidden or shown the designation rows. pcType -1, meaning the stored
                // value was null, hides the whole dispatch-type row.
                case 2:
                    if (useCarApproval != null) {
                        int pcType = useCarApproval.getPcType();
                        if (pcType == 1) {
                            ll_zhiding_driver.setVisibility(View.GONE);
                            ll_zhiding_car.setVisibility(View.VISIBLE);
                        } else if (pcType == 2) {
                            ll_zhiding_driver.setVisibility(View.VISIBLE);
                            ll_zhiding_car.setVisibility(View.VISIBLE);
                        } else if (pcType == -1) {
                            ll_paiche.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Message 3 follows checkDriverLicense. A false result stops the submit with a
                // toast saying the vehicle and the driver's licence class do not match.
                case 3:
                    if (!isAddDriverAndCar) {
                        ToastUtil.showShortToast(AddYongChe.this, "车辆与司机准驾车型不符");
                        return;
                    }
                    submitData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.yongche_add);
        // The logged-in user must be read before getdata, which copies its ids and name into
        // paiDanBean and the form.
        bean = Utils.readOAuth(this);
        findview();

        // 获取传递过来的数据
        getdata();
        // These run alongside the requests started in getdata. The dispatch settings feed the
        // license checks and the driver preload, and the copy tree feeds the approver picker.
        getPDDriverSetting();
        getCopyData();
        // Without location permission, the explanation popup appears after 500 ms. If the later
        // request with code 101 is granted, onRequestPermissionsResult creates and starts the
        // service instead.
        if (!PermissionsUtis.CheckLocationPermissions(this, this)) {
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(AddYongChe.this, getString(R.string.permission_location));
                }
            }, 500L);
        } else {
            LogDog.e("initLocService");
            initLocService();
            locService.start();
        }
    }

    /**
     * Reads the launch extras. A non-zero tripID switches to edit mode and starts loading the
     * stored application; its handler message later overwrites the defaults set below.
     */
    private void getdata() {
        Intent intent = getIntent();
        if (intent != null) {
            tripID = intent.getIntExtra("tripID", 0);
            isPass = intent.getBooleanExtra("isPass", false);
            receiptCode = intent.getStringExtra("receiptCode");
            if (tripID != 0) {
                isUpData = true;
                getData1(tripID);
            }
        }
        // Runs for new and edited applications alike. yongchedeptId is still 0 here, so visibility
        // is requested for the user's own department.
        initAddCarIsVisibility();
        getFlow();
        // The default applicant is the logged-in user. An edit replaces this with null once
        // getData1 succeeds.
        paiDanBean = new PaiDanBean();//记录初始化信息
        paiDanBean.setUserId(bean.userId);
        paiDanBean.setDeptId(bean.deptId);

        tv_per.setText(bean.nickName + "/" + bean.mobilePhone);

        tv_type.setText(bean.deptName);

    }


    /**
     * 定位SDK监听函数
     */
    private BDLocationListener mBdLocationListener;

    /**
     * Builds the location service with default options and registers one listener; callers start
     * it. A fix that yields a non-empty city stops the service, so one good fix is kept. Failure
     * types only store the location in Utils.mBdLocation with its type reset to 0, and the service
     * keeps running.
     */
    private void initLocService() {
        locService = new LocationService(getApplicationContext());
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation mBdLocation) {
                //Receive Location
                int locType = mBdLocation.getLocType();
                // These location types count as failures. Anything else is treated as a usable
                // fix.
                if (locType == BDLocation.TypeOffLineLocationFail || locType == BDLocation.TypeOffLineLocationNetworkFail
                        || locType == BDLocation.TypeCriteriaException || locType == BDLocation.TypeNetWorkException
                        || locType == BDLocation.TypeServerError
                ) {
                    Utils.mBdLocation = mBdLocation;
                    Utils.mBdLocation.setLocType(0);
                    LogDog.i("无法获取定位信息");
                } else {
                    // city keeps its previous value, initially the default, when the fix has no
                    // city. It scopes suggestion searches and is passed to the map chooser.
                    if (mBdLocation.getCity() != null)
                        city = mBdLocation.getCity();
                    LogDog.i("city=" + city);
                    if (!TextUtils.isEmpty(city)) {
                        SharedPreferencesUtil.putString("city", city);
                        address = mBdLocation.getAddrStr();
                        nowLatitude = mBdLocation.getLatitude();
                        nowLongitude = mBdLocation.getLongitude();
                        LogDog.i("nowLatitude: " + nowLatitude + ",nowLongitude=" + nowLongitude);
                        LogDog.i("onReceiveLocation: " + mBdLocation.getTime() + ",AddrStr=" + mBdLocation.getAddrStr());
                        // Stopping after the first good fix keeps nowLatitude and nowLongitude
                        // fixed for the map chooser's starting point.
                        locService.stop();
                    }
                }

            }

        };
        locService.registerListener(mBdLocationListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Searches suggestions for the fixed waypoint on each non-empty change. It is attached only
     * while via_address has focus and removed around programmatic setText, so filled-in text does
     * not trigger a search.
     */
    class MyTextWatcherVai implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogDog.i(s.toString());
            if (!TextUtils.isEmpty(s.toString())) {
                searchAddress(s.toString(), lv_tu, via_ok2);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Searches suggestions for the start address, skipping empty text, and shows them in lv2 with
     * tv_ok2 as the close button.
     */
    class MyTextWatcher2 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogDog.i(s.toString());
            if (!TextUtils.isEmpty(s.toString())) {
                searchAddress(s.toString(), lv2, tv_ok2);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Searches suggestions for the end address into lv3. Unlike the other two watchers it also
     * runs on empty text.
     */
    class MyTextWatcher3 implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchAddress(s.toString(), lv3, tv_ok3);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Kept as fields so the same instances can be removed and re-added around programmatic setText
     * and on focus changes; a new instance could not be removed later.
     */
    private MyTextWatcherVai mMyTextWatcherVai = new MyTextWatcherVai();
    private MyTextWatcher2 mMyTextWatcher2 = new MyTextWatcher2();
    private MyTextWatcher3 mMyTextWatcher3 = new MyTextWatcher3();


    /**
     * Binds views and installs listeners. It must run before getdata, which writes into tv_per and
     * tv_type.
     */
    private void findview() {
        tv_driver_red = (TextView) findViewById(R.id.tv_driver_red);
        tv_car_red = (TextView) findViewById(R.id.tv_car_red);
        ll_zhiding_driver = (LinearLayout) findViewById(R.id.ll_zhiding_driver);
        ll_zhiding_car = (LinearLayout) findViewById(R.id.ll_zhiding_car);

        ll_paiche = (LinearLayout) findViewById(R.id.ll_paiche);
        tv_paiche = (TextView) findViewById(R.id.tv_paiche);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_inform = (Button) findViewById(R.id.btn_inform);

        lv_tu = (ListView) findViewById(R.id.lv_tu);

        lv2 = (ListView) findViewById(R.id.lv2);
        lv3 = (ListView) findViewById(R.id.lv3);

        ll_via = (LinearLayout) findViewById(R.id.ll_via);

        customizeGoodsAddVie = (CustomizeGoodsAddView) findViewById(R.id.custom);
        // The passenger count has no practical upper bound. The listener below only warns with a
        // toast when the value reaches 0.
        customizeGoodsAddVie.setMaxValue(Integer.MAX_VALUE);

        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_per = (TextView) findViewById(R.id.tv_per);
        tv_per_address = (EditText) findViewById(R.id.tv_per_address);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        tv_start_address = (EditText) findViewById(R.id.tv_start_address);
        iv_start_address = (ImageView) findViewById(R.id.iv_start_address);

        via_address = (EditText) findViewById(R.id.via_address);


        tv_end_address = (EditText) findViewById(R.id.tv_end_address);
        tv_depart_time = (TextView) findViewById(R.id.tv_depart_time);
        tv_depart_date = (TextView) findViewById(R.id.tv_depart_date);
        tv_over_date = (TextView) findViewById(R.id.tv_over_date);
        tv_over_time = (TextView) findViewById(R.id.tv_over_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_ok1 = (TextView) findViewById(R.id.tv_ok1);
        tv_ok2 = (TextView) findViewById(R.id.tv_ok2);
        tv_ok3 = (TextView) findViewById(R.id.tv_ok3);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_shiyou = (EditText) findViewById(R.id.tv_shiyou);
        tv_zhiding_car = (TextView) findViewById(R.id.tv_zhiding_car);
        tv_zhiding_driver = (TextView) findViewById(R.id.tv_zhiding_driver);
        gridView = (MyGridView) findViewById(R.id.gridView);
        ll1_1 = (RelativeLayout) findViewById(R.id.ll1_1);


        tv1_1 = (TextView) findViewById(R.id.tv1_1);
        isolationcontainer = (LinearLayout) findViewById(R.id.isolationcontainer);
        tv_tu = (TextView) findViewById(R.id.tv_tu);

        iv_add = (ImageView) findViewById(R.id.iv_add);
        via_ok2 = (TextView) findViewById(R.id.via_ok2);


        iv_add.setOnClickListener(this);

        via_ok2.setOnClickListener(this);

        tv_type.setOnClickListener(this);
        tv_paiche.setOnClickListener(this);
        tv_zhiding_driver.setOnClickListener(this);

        // Only the reason field's changes affect the submit button colour from here.
        tv_shiyou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the old path reports no approval flow, the button colour first follows
                // whether the reason is empty. setSumbitBackgroundResource then sets it again from
                // all required fields, so its result is what remains.
                if (s != null && msg != null && !TextUtils.isEmpty(s.toString()) && msg.equals("无审批流程"))
                    btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
                else if (s != null && msg != null && TextUtils.isEmpty(s.toString())&& msg.equals("无审批流程"))
                    btn_inform.setBackgroundResource(R.drawable.selector_btn_r);
                setSumbitBackgroundResource();
            }
        });
        iv_more = (ImageView) findViewById(R.id.iv_more);

        // The row is the admin approver shown when there is no approval flow; tapping it only says
        // this approver cannot be set.
        ll1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShortToast(AddYongChe.this, "该审批人为管理员,不可设置");
            }
        });

        tv_car_type.setOnClickListener(AddYongChe.this);
        tv_zhiding_car.setOnClickListener(AddYongChe.this);

        // NoDoubleClickListener ignores quick repeat taps. The analytics event is sent first. With
        // license verification on and dispatch type 2, checkPDDriverSetting runs only after the
        // matching check passes, and a failed check's toast is the only feedback. All other cases
        // go to submitData, which runs the checks itself.
        btn_inform.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                upDataClick();
                //验证司机驾驶证/行驶证
                if (sysPdDriverSetting != null && sysPdDriverSetting.getVerifyLicenseStatus()) {
                    boolean checkPDDriverSetting;
                    if (isFlaw)
                        checkPDDriverSetting = newCheckData();
                    else
                        checkPDDriverSetting = oldCheckData();
                    LogDog.e("checkPDDriverSetting="+checkPDDriverSetting);
                    //如果是新增车辆提交
                    if (isAddCarBoolean && selectedPaiCheTypeposition == 2) {
                        if (checkPDDriverSetting)
                            checkPDDriverSetting();
                    } else
                        submitData();
                }
                else
                    submitData();
            }
        });
        iv_more.setOnClickListener(this);
        tv_ok1.setOnClickListener(this);
        tv_ok2.setOnClickListener(this);
        tv_ok3.setOnClickListener(this);
        tv_depart_date.setOnClickListener(this);
        tv_over_date.setOnClickListener(this);
        tv_depart_time.setOnClickListener(this);
        tv_over_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_per.setOnClickListener(this);

        // Debounced by 1000 ms so a double tap does not open two map choosers. Request code 1001
        // (start) or 1002 (end) tells onActivityResult which field and which coordinates to fill.
        DebounceUtils.setDebouncedClick(iv_start_address, 1000L , v -> {
            Intent intent = new Intent(this, MapPlaceChooseActivity.class);
            intent.putExtra("nowLatitude", nowLatitude);
            intent.putExtra("nowLongitude", nowLongitude);
            intent.putExtra("city", city);
            startActivityForResult(intent, 1001);
        });
        DebounceUtils.setDebouncedClick( findViewById(R.id.iv_end_address), 1000L , v -> {
            Intent intent = new Intent(this, MapPlaceChooseActivity.class);
            intent.putExtra("nowLatitude", nowLatitude);
            intent.putExtra("nowLongitude", nowLongitude);
            intent.putExtra("city", city);
            startActivityForResult(intent, 1002);
        });

        /**
         * 重新进行监听，在valueChange里面得到返回值，下面做相应的业务逻辑处理
         */
        customizeGoodsAddVie.setOnValueChangeListene(new CustomizeGoodsAddView.OnValueChangeListener() {
            @Override
            public void onValueChange(int data) {
                LogDog.i(data);
                if (data == 0) {
                    Toast.makeText(AddYongChe.this, "您输入的数量为0,请重新输入", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // One adapter over addressList serves lv2, lv3, lv_tu and every dynamic waypoint dropdown.
        // Whichever dropdown is visible shows the latest search.
        addPaiDanAddressAdapter = new AddPaiDanAddressAdapter(addressList, AddYongChe.this);
        lv2.setAdapter(addPaiDanAddressAdapter);
        lv3.setAdapter(addPaiDanAddressAdapter);
        lv_tu.setAdapter(addPaiDanAddressAdapter);

        // The watcher is detached around setText so filling in the chosen suggestion does not
        // start another search. The row text is the suggestion's city and district followed by its
        // key.
        lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //单机历史列表自动关闭
                lv3.setVisibility(View.GONE);
                //点击listView的时候清除监听
                tv_end_address.removeTextChangedListener(mMyTextWatcher3);
                //设置数据
                tv_end_address.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                // The suggestion's point becomes the end coordinates; without this step the check
                // methods would refuse the submit.
                endLatLng = addressList.get(position).getLatLng();
                //设置焦点在最后
                tv_end_address.setSelection(tv_end_address.getText().toString().length());
                //关闭软键盘
                Utils.hideKeyBoard(AddYongChe.this);
                tv_ok3.setVisibility(View.VISIBLE);
                //重新添加监听
                tv_end_address.addTextChangedListener(mMyTextWatcher3);

            }
        });

        // Same as the end-address list, but for the start field. It also recomputes the submit
        // button colour because the start address is required.
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //单机历史列表自动关闭
                lv2.setVisibility(View.GONE);
                //点击listView的时候清除监听
                tv_start_address.removeTextChangedListener(mMyTextWatcher2);
                //设置数据
                tv_start_address.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                startLatLng = addressList.get(position).getLatLng();
                //设置焦点在最后
                tv_start_address.setSelection(tv_start_address.getText().toString().length());
                //关闭软键盘
                Utils.hideKeyBoard(AddYongChe.this);
                //重新添加监听
                tv_start_address.addTextChangedListener(mMyTextWatcher2);
                tv_ok2.setVisibility(View.VISIBLE);
                setSumbitBackgroundResource();
            }
        });
        // Start-address searches run only while the field has focus. Losing focus detaches the
        // watcher and hides its close button, and the button colour is recomputed in both cases.
        tv_start_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    tv_start_address.addTextChangedListener(mMyTextWatcher2);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    tv_start_address.removeTextChangedListener(mMyTextWatcher2);
                    tv_ok2.setVisibility(View.GONE);
                }
                setSumbitBackgroundResource();
            }
        });
        // On losing focus, the end dropdown is closed and the shared list emptied, but only if
        // that dropdown was showing.
        tv_end_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    tv_end_address.addTextChangedListener(mMyTextWatcher3);
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    tv_end_address.removeTextChangedListener(mMyTextWatcher3);
                    tv_ok3.setVisibility(View.GONE);
                    if (lv3.getVisibility() == View.VISIBLE) {
                        addressList.clear();
                        lv3.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The fixed waypoint always clears the shared list and hides its dropdown on losing focus.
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
                    addressList.clear();
                    lv_tu.setVisibility(View.GONE);
                }
            }
        });

        lv_tu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //单机历史列表自动关闭
                lv_tu.setVisibility(View.GONE);
                //点击listView的时候清除监听
                via_address.removeTextChangedListener(mMyTextWatcherVai);
                //设置数据
                via_address.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                //设置焦点在最后
                via_address.setSelection(via_address.getText().toString().length());
                //关闭软键盘
                Utils.hideKeyBoard(AddYongChe.this);
                //重新添加监听
                via_address.addTextChangedListener(mMyTextWatcherVai);
                via_ok2.setVisibility(View.VISIBLE);
            }
        });

        // Approver cells of the old path. When msg says there is an approval flow, all required
        // fields must be filled first, and a cell with no candidates asks the user to contact an
        // administrator.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!checkSubmitDate() && msg.equals("有审批流程")) {
                    ToastUtil.showShortToast(AddYongChe.this, "请把带*项的数据填好后再选择审批人");
                    return;
                }

                if (msg.equals("无审批流程")) {
                    ToastUtil.showShortToast(AddYongChe.this, "只有当前当前审批人");
                }
                LogDog.i("点击了第" + position);
                final TextView tv1_1 = (TextView) view.findViewById(R.id.tv1_1);
                TextView tv1_6 = (TextView) view.findViewById(R.id.tv1_5);
                // Candidates become FileBeans. Expandable entries keep their numeric id as the
                // tree id; leaves get tree id 0 and carry their string id separately. Both id and
                // parentId must be numeric strings for parseInt.
                if (msg.equals("有审批流程")){
                    List<Approval> approvals = ptApprovals.get(position);
                    if (approvals.size() == 0) {
                        ToastUtil.showShortToast(AddYongChe.this, "请联系管理员配置审批人信息!");
                        return;
                    }
                    try {
                        mDeptList.clear();

                        for (int i = 0; i < approvals.size(); i++) {
                            Approval approval = approvals.get(i);
                            FileBean bean = null;
                            approval.getId();
                            if (approval.getClickExpand()) {
                                bean = new FileBean(Integer.parseInt(approval.getId()),
                                        Integer.parseInt(approval.getParentId()), approval.getName());
                            } else {
                                bean = new FileBean(0, Integer.parseInt(approval.getParentId()), approval.getName());
                                bean.setId(approval.getId());
                            }
                            bean.setClickExpand(approval.getClickExpand());
                            bean.setRoleName(approval.getRoleName());
                            bean.setId(approval.getId());
                            mDeptList.add(bean);
                        }
                        // The cell's own two text views are passed in, so the chosen approver's
                        // name and role are shown inside that grid cell.
                        selectDept(tv1_1, tv1_6, position);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs the check for the approval path in use and submits only when it passes. It is reached
     * from the submit button directly, or through handler message 3 after the licence-class check.
     */
    private void submitData() {
        if(isFlaw){
            if(newCheckData())
                newSendInform();
        }else{
            if (oldCheckData())
                sendInform();
        }
    }


    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
	/**
	 * Shows approver candidates for grid cell index in a dialog. The parameters shadow the fields
	 * of the same names, so results go into the cell's views. A tap whose node name matches an
	 * expandable entry returns without choosing. Otherwise the choice fills mDeptList3[index] and
	 * the dialog closes.
	 */
	private void selectDept(final TextView tv_per, final TextView tv_zhiding_car, final int index) throws IllegalArgumentException, IllegalAccessException {

		View view2 = LayoutInflater.from(this).inflate(
				R.layout.dept, null);
		View view3 = LayoutInflater.from(this).inflate(
				R.layout.nothing, null);
		final ListView lv_dept = (ListView) view2
				.findViewById(R.id.lv_dept_select);
		final SimpleTreeAdapter simpleAdapter = new SimpleTreeAdapter<FileBean>(
				lv_dept, this, mDeptList, 0);
		simpleAdapter
				.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
					@Override
					public void onClick(Node node, int position) {
						mDeptList2.clear();
						FileBean fileBean = new FileBean(node.getId(),
								node.getpId(), node.getName());
						// The FileBean carries the approver account in its id and the role name;
						// sendInform reads both back when it builds flowNodes.
						fileBean.setId(node.getCreator());
						fileBean.setRoleName(node.getCreatorName());
						// 判断是否被展开
						if (fileBean.isClickExpand()) {
							return;
						} else {
							addDept(fileBean);
							for (int i = 0; i < mDeptList.size(); i++) {
								if (node.getName().equals(
										mDeptList.get(i)
												.getName())
										&& mDeptList.get(i)
												.isClickExpand()) {
									return;
								}
							}

							// Each grid cell owns one slot, so choosing again for the same cell
							// replaces the earlier approver.
							mDeptList3[index] = fileBean;
							LogDog.i(fileBean.toString());
							// allNull ends true only when every slot holds an approver; the button
							// then turns to its ready colour.
							boolean allNull = true;
							for (FileBean user : mDeptList3) {
								if (user == null) {
									allNull = false;
									break;
								}
							}
							if (allNull) {
								btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
							}
							tv_per.setText(fileBean.getName());
							tv_per.setTextColor(getResources().getColor(
									R.color.cFF1A1A1A));
							tv_zhiding_car.setText(fileBean
									.getRoleName());
							AbDialogUtil.removeDialog(AddYongChe.this);

						}

					}

				});
		lv_dept.setAdapter(simpleAdapter);
		AbDialogUtil.showDialog(view2);
	}
	/**
	 * Walks upward from fileBean. It finds the entry whose _id equals fileBean's parentId, appends
	 * it to mDeptList2 and recurses from it, stopping when no parent is found. For C under B under
	 * A, starting at C adds B and then A.
	 */
	private void addDept(FileBean fileBean) {
		int size = mDeptList.size();
		for (int i = 0; i < size; i++) {
			FileBean file = mDeptList.get(i);
			if (file.get_id() == fileBean.getParentId()) {
				mDeptList2.add(file);
				addDept(file);
				break;
			}
		}
	}

	/**
	 * 检查提交日志中的填写内容
	 * 
	 * @return true--所有检查都通过;false---有检查未通过
	 */
	private boolean oldCheckData() {

		// The car text is read first so the type-2 rule below can require it.
		String tv_name = tv_zhiding_car.getText().toString();// 车辆型号
		// A new application needs an applicant record. Edits may have paiDanBean null because
		// getData1 clears it.
		if (!isUpData && paiDanBean==null) {
			ToastUtil.showShortToast(AddYongChe.this, "请先选择用车人后再提交");
			return false;
		}
		// Both coordinates are required; typed addresses without a picked point are refused with a
		// request to choose a point.
		if (startLatLng == null) {
			ToastUtil.showShortToast(AddYongChe.this, "请勿直接录入地址，请选择点位");
			return false;
		}
		if (endLatLng == null) {
			ToastUtil.showShortToast(AddYongChe.this, "请勿直接录入地址，请选择点位");
			return false;
		}
		// The required-field check comes after the coordinates, so a missing point is reported
		// before empty fields.
		if (!checkSubmitDate()) {
			ToastUtil.showShortToast(AddYongChe.this, "请把带*项的数据填好后再提交");
			return false;
		}
		// 是否显示指定车辆
		if(isAddCarBoolean && this.selectedPaiCheTypeposition>=3){
			ToastUtil.showShortToast(AddYongChe.this, "派车类型不正确,请重新选择");
			return false;
		}	
		String address1 = via_address.getText().toString();// 途经点值
		// With dynamic rows present and the fixed row visible, an empty fixed row is reported as
		// waypoint 1. Empty dynamic rows are reported later by sendInform.
		if (vaiViewList.size() > 0 && TextUtils.isEmpty(address1)) {
			if(ll_via.getVisibility()==View.VISIBLE){
				ToastUtil.showShortToast(AddYongChe.this, "途经点1为空，请填写或删除途经点后重新提交");
				return false;
			}
		}
		// Choosing driver and car requires both a driver id and a car text.
		if (isAddCarBoolean && this.selectedPaiCheTypeposition == 2) {
			if (userId == 0) {
				ToastUtil.showShortToast(AddYongChe.this, "请指定司机再提交");
				return false;
			}
			if (TextUtils.isEmpty(tv_name)) {
				ToastUtil.showShortToast(AddYongChe.this, "请指定车辆再提交");
				return false;
			}
		}
		return true;

	}

	/**
	 * 判断哪些项没有填写
	 * @return true--必填项都已填写;false---有必填项为空
	 */
	private boolean checkSubmitDate() {
		// The required fields are reason, car type, applicant, use-car type, both addresses,
		// departure date and time, and end date; the end time is optional. Text of only whitespace
		// counts as empty. The same result sets the submit button colour.
		if(tv_shiyou.getText().toString().trim().isEmpty()){
			return false;
		}
		if(tv_car_type.getText().toString().trim().isEmpty()){
			return false;
		}
		if (tv_per.getText().toString().trim().isEmpty()) {
			return false;
		}
		if (tv_end_time.getText().toString().trim().isEmpty()) {
			return false;// 用车时间
		}
		if(tv_start_address.getText().toString().trim().isEmpty()){
			return false;
		}
		if(tv_end_address.getText().toString().trim().isEmpty()){
			return false;
		}
		if(tv_depart_date.getText().toString().trim().isEmpty()){
			return false;
		}
		if(tv_depart_time.getText().toString().trim().isEmpty()){
			return false;
		}
		
		if(tv_over_date.getText().toString().trim().isEmpty()){
			return false;
		}
		return true;

	}
	
	private void sendInform() {
		// Collects waypoints in screen order: the fixed row first when filled, then each dynamic
		// row. An empty dynamic row aborts the submit with a toast naming its number.
		String address1 = via_address.getText().toString();// 途经点值
		
		List<String> listWayPoints = new ArrayList<String>();
		if(!TextUtils.isEmpty(address1)){
			listWayPoints.add(address1);
		}
		for (int i = 0; i < vaiViewList.size(); i++) {
			View viaView = vaiViewList.get(i);
			EditText et = (EditText) viaView
					.findViewById(R.id.tv_via_address);
			String address = et.getText().toString(); // 途经点值 
			// When the fixed row is hidden, dynamic rows are waypoints 1 to n; otherwise they are
			// 2 to n+1. This matches the titles set by initTuJingView.
			if(ll_via.getVisibility()==View.GONE && TextUtils.isEmpty(address)){
				ToastUtil.showShortToast(AddYongChe.this, "途经点" + (i+1) + "为空，请填写或删除途经点后重新提交");
				return;
			}
			if (TextUtils.isEmpty(address)) {
				ToastUtil.showShortToast(AddYongChe.this, "途经点" + (i+2) + "为空，请填写或删除途经点后重新提交");
				return;
			} else {
				listWayPoints.add(address);
			}

		}
		
		
		AbHttpUtil mAbHttpUtil =AbHttpUtil.getInstance(AddYongChe.this);
		
		
		AbRequestParams params = new AbRequestParams();
		// Joins waypoints with commas and no trailing comma: [A, B, C] gives "A,B,C", a single
		// entry gives itself, and none gives an empty string.
		StringBuffer waypoints = new StringBuffer();
		for (int i=0;i<listWayPoints.size();i++) {
			String w=listWayPoints.get(i);
			if(listWayPoints.size()==1){
				waypoints.append(w);
			}else{
				if(i== listWayPoints.size()-1){
					waypoints.append(w);
				}else{
					waypoints.append(w);
					waypoints.append(",");
				}
			}
		}
		params.put("waypoints", waypoints.toString());
		LogDog.i("waypoints="+waypoints.toString());
		// Without a loaded flow message, nothing can be sent.
		if (msg == null) {
			ToastUtil.showShortToast(AddYongChe.this, "未匹配到审批流程,请联系管理员配置!");
			return;
		}
		// flag 1 sends the chosen approvers in flowNodes with an empty laderName. flag 2, for no
		// approval flow, sends the admin data string as laderName and an empty flowNodes.
		if (msg.equals("有审批流程")) {
			LogDog.i("有审批流程");
			params.put("flag", 1);
			params.put("laderName", "");
		} else {
			LogDog.i("无审批流程");
			params.put("flag", 2);
			params.put("laderName", adminData);
		}

		if (msg.equals("有审批流程")) {
			// Every grid cell must hold an approver. Each is sent in cell order as {rolename,
			// account}, and the loading indicator starts only once this passes.
			boolean allNull = true;
			for (FileBean nive : mDeptList3) {
				if (nive == null) {
					allNull = false;
					break;
				}
			}
			if (allNull) {
				showLoading();
				// 有审批流程
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < mDeptList3.length; i++) {
					FileBean fileBean = mDeptList3[i];
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("rolename", fileBean.getRoleName());
						jsonObject.put("account", fileBean.getId());

						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				params.put("flowNodes", jsonArray.toString());
			} else {
				ToastUtil.showShortToast(AddYongChe.this, "请填写完审批人信息后再提交");
				return;
			}

		} else {
			params.put("flowNodes", "");
		}
		// The applicant's ids come from the picked or default applicant, or from the loaded
		// application when an edit has cleared paiDanBean.
		if (paiDanBean != null) {
			params.put("userId", paiDanBean.getUserId());	
			params.put("deptId", paiDanBean.getDeptId());	
		} else {
			params.put("userId", useCarApproval.getUserId());
			params.put("deptId", useCarApproval.getDeptId());
		}
		if (userId != 0) {
			params.put("driverId", userId);
		}
		
		// pcType is sent only when dispatch types are enabled for the department.
		if(isAddCarBoolean){ 
			params.put("pcType", this.selectedPaiCheTypeposition);
		}
		
		// tv_end_time holds the use-car type, sent as vehicleType; tv_car_type is sent as carType.
		params.put("vehicleType", tv_end_time.getText().toString());
		params.put("startSite", tv_start_address.getText().toString());
		params.put("endSite", tv_end_address.getText().toString());
		params.put("carType", tv_car_type.getText().toString());
		params.put("carReason", tv_shiyou.getText().toString());

		String tv_name = tv_zhiding_car.getText().toString();// 车辆型号
		// When editing and the car text contains a slash, the segment after the first slash is
		// sent, so "a/b" sends "b". New applications send the text unchanged.
		if (isUpData) {
			if(tv_name.contains("/")){
				params.put("vehicleName", tv_name.split("/")[1]);
			}else{
				params.put("vehicleName", tv_name);
			}
			
		} else {
			params.put("vehicleName", tv_name);
		}
		// repeatkey is the current local time to the second, so two submits within the same second
		// carry the same key.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(new Date(Long.valueOf(System.currentTimeMillis())));
		params.put("repeatkey",dateString);
		params.put("startDate", tv_depart_date.getText().toString());
		params.put("endDate", tv_over_date.getText().toString());
		params.put("startTime", tv_depart_time.getText().toString());
		params.put("endTime", tv_over_time.getText().toString());
		params.put("remark", tv_remark.getText().toString());
		if (startLatLng != null) {
			params.put("startLng", startLatLng.longitude);
			params.put("startLat", startLatLng.latitude);
		}
		if (endLatLng != null) {
			params.put("endLng", endLatLng.longitude);
			params.put("endLat", endLatLng.latitude);
		}
		params.put("mapType", 1);
		
		params.put("useNumber", customizeGoodsAddVie.getValue());
		// type 2 with acpplyId updates the loaded application. A new application, or an edit
		// opened with isPass, is sent as type 1.
		if (isUpData&&!isPass) {
			params.put("type", 2);
			params.put("acpplyId", tripID);
		} else {
			params.put("type", 1);
		}

		for(int i=0;i<params.getParamsList().size();i++){
			LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName()+"="+((BasicNameValuePair) params.getParamsList().get(i)).getValue());
		}
		// The button is disabled while the request runs. Every failure path enables it again, and
		// success finishes the activity with result 1002.
		btn_inform.setClickable(false);
		String url = Constants.URL_SERVER2 + "api/system/useCar/addUseCarApproval";
		
		LogDog.i(url);
		mAbHttpUtil.setTimeout(10*1000);
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				LogDog.i(content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					// The server code arrives as a string and is compared with "200"; any other
					// code shows the server's msg.
					if (jsonObj.getString("code").equals("200")) {
						ToastUtil.showLongToast(AddYongChe.this, "提交成功");
						setResult(1002);
						finish();

					} else {
						ToastUtil.showLongToast(AddYongChe.this,jsonObj.getString("msg"));
						btn_inform.setClickable(true);
					}
				} catch (Exception e) {
					LogDog.e("e:"+e.getLocalizedMessage());
					LogDog.e("e:"+e);
					AbToastUtil.showToast(getApplicationContext(), "无法解析服务器返回的数据");
					btn_inform.setClickable(true);
				}

			}

			// 开始执行前
			@Override
			public void onStart() {

			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				dismissLoading(); 
				LogDog.e(content);
				LogDog.e(error);
				btn_inform.setClickable(true);
			}

			// 完成后调用，失败，成功都会调用
			@Override
			public void onFinish() {
			}
		});

	}
	
	/**
	 * 新用车检查数据
	 */
	private boolean newCheckData() {
		// Checks in order: flow loaded, dispatch type range, applicant, required fields, fixed
		// waypoint, designated driver and car, then the two coordinates. Unlike the old check,
		// self-drive (type 1) also needs a car.
		if(wkFlowApplyList==null){
			ToastUtil.showShortToast(AddYongChe.this, "未匹配到审批流程,请联系管理员配置!");
			return false;
		}
		if(isAddCarBoolean && this.selectedPaiCheTypeposition>=3){
			ToastUtil.showShortToast(AddYongChe.this, "派车类型不正确,请重新选择");
			return false;
		}	
		if (!isUpData && paiDanBean==null) {
			ToastUtil.showShortToast(AddYongChe.this, "请先选择用车人后再提交");
			return false;
		}
		if (!checkSubmitDate()) {
			ToastUtil.showShortToast(AddYongChe.this, "请把带*项的数据填好后再提交");
			return false;
		}
		String address1 = via_address.getText().toString();// 途经点值
		if (vaiViewList.size() > 0 && TextUtils.isEmpty(address1)) {
			if(ll_via.getVisibility()==View.VISIBLE){
				ToastUtil.showShortToast(AddYongChe.this, "途经点1为空，请填写或删除途经点后重新提交");
				return false;
			}
		}
		String tv_name = tv_zhiding_car.getText().toString();// 车辆型号
		// Type 2 needs both a driver and a car.
		if (isAddCarBoolean && this.selectedPaiCheTypeposition == 2) {
			if (userId == 0) {
				ToastUtil.showShortToast(AddYongChe.this, "请指定司机再提交");
				return false;
			}
			if (TextUtils.isEmpty(tv_name)) {
				ToastUtil.showShortToast(AddYongChe.this, "请指定车辆再提交");
				return false;
			}
		}else if (isAddCarBoolean && this.selectedPaiCheTypeposition == 1) {
			if (TextUtils.isEmpty(tv_name)) {
				ToastUtil.showShortToast(AddYongChe.this, "请指定车辆再提交");
				return false;
			}
		}
		if (startLatLng == null) {
			ToastUtil.showShortToast(AddYongChe.this, "请勿直接录入地址，请选择点位");
			return false;
		}
		if (endLatLng == null) {
			ToastUtil.showShortToast(AddYongChe.this, "请勿直接录入地址，请选择点位");
			return false;
		}
		return true;
	}

    private void newSendInform() {

        // Each workflow node is sent as {userIds, nodeType}. userIds is the comma-joined list
        // written by the approver picker, or the server's own value when the picker was not used.
        // The node list must be non-null, which newCheckData ensures.
        List<WkFlowApply> wkFlowApply = wkFlowApplyList;
        JSONArray jsonArray = new JSONArray();
        int size = wkFlowApply.size();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userIds", wkFlowApply.get(i).getUserIds());
                jsonObject.put("nodeType", wkFlowApply.get(i).getNodeType());
            } catch (JSONException e) {
                e.printStackTrace();
                LogDog.e(e.getLocalizedMessage());
            }
            jsonArray.put(jsonObject);
        }
        LogDog.e("personInfos=" + jsonArray.toString());

        String personInfos = jsonArray.toString();

        String carString = tv_zhiding_car.getText().toString();
        String viaAdress = via_address.getText().toString();

        // Waypoints are collected in the same way as in sendInform: the fixed row when filled,
        // then each dynamic row, with an empty dynamic row aborting.
        List<String> viaAdressList = new ArrayList<String>();
        if (!TextUtils.isEmpty(viaAdress))
            viaAdressList.add(viaAdress);
        for (int i = 0; i < vaiViewList.size(); i++) {
            View viaView = vaiViewList.get(i);
            String via_address = ((EditText) viaView
                    .findViewById(R.id.tv_via_address)).getText().toString();
            if ((ll_via.getVisibility() == View.GONE) && TextUtils.isEmpty(via_address)) {
                ToastUtil.showShortToast(AddYongChe.this, "途经点" + (i + 1) + "为空，请填写或删除途经点后重新提交");
                return;
            }
            if (TextUtils.isEmpty(via_address)) {
                ToastUtil.showShortToast(AddYongChe.this, "途经点" + (i + 2) + "为空，请填写或删除途经点后重新提交");
                return;
            } else {
                viaAdressList.add(via_address);
            }
        }

        // Loading starts only after the waypoint checks, so an early return above leaves no
        // indicator showing.
        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        StringBuffer sBuffer = new StringBuffer();

        // 途经点以逗号连接
        for (int i = 0; i < viaAdressList.size(); i++) {
            String string = viaAdressList.get(i);
            if (viaAdressList.size() == 1)
                sBuffer.append(string);
            else {
                if (i == viaAdressList.size() - 1)
                    sBuffer.append(string);
                else {
                    sBuffer.append(string);
                    sBuffer.append(",");
                }
            }

        }
        params.put("waypoints", sBuffer.toString());
        LogDog.i("waypoints=" + sBuffer.toString());
        // Approvers come from the workflow nodes here, not from mDeptList3.
        params.put("wkFlowApplyNodes", personInfos);// 审批人列表
        if (paiDanBean != null) {
            params.put("userId", paiDanBean.getUserId());

            params.put("deptId", paiDanBean.getDeptId());
        } else {
            params.put("userId", useCarApproval.getUserId());
            params.put("deptId", useCarApproval.getDeptId());
        }
        if (userId != 0) {
            params.put("driverId", userId);
        }
        if (isAddCarBoolean) {
            params.put("pcType", selectedPaiCheTypeposition);
        }

        // As in the old path, tv_end_time carries the use-car type.
        params.put("vehicleType", tv_end_time.getText().toString());

        params.put("startSite", tv_start_address.getText().toString());// 出发
        params.put("endSite", tv_end_address.getText().toString());// 到达
        params.put("carType", tv_car_type.getText().toString());
        params.put("carReason", tv_shiyou.getText().toString());

        // Edits send the part after the first slash of the car text; new applications send the
        // whole text.
        if (isUpData) {
            if (carString.contains("/")) {
                params.put("vehicleName", carString.split("/")[1]);// 车牌号
            } else {
                params.put("vehicleName", carString);
            }

        } else {
            params.put("vehicleName", carString);// 车牌号
        }

        String repeatkey = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(Long.valueOf(System.currentTimeMillis())));
        params.put("repeatkey", repeatkey);
        params.put("startDate", tv_depart_date.getText().toString());
        params.put("endDate", tv_over_date.getText().toString());
        params.put("startTime", tv_depart_time.getText().toString());
        params.put("endTime", tv_over_time.getText().toString());
        params.put("remark", tv_remark.getText().toString());
        if (startLatLng != null) {
            params.put("startLng", startLatLng.longitude);// 出发地经度
            params.put("startLat", startLatLng.latitude);// 出发地纬度
        }
        if (endLatLng != null) {
            params.put("endLng", endLatLng.longitude);// 目的地经度
            params.put("endLat", endLatLng.latitude);// 目的地纬度
        }
        params.put("mapType", 1);

        params.put("useNumber", customizeGoodsAddVie.getValue());// 用车人数

        // An edit opened with isPass is resubmitted as a new application.
        if (isUpData && !isPass){// 如果是更新走更新接口
            params.put("type", 2);// 2更新，1新增
            params.put("acpplyId", tripID);
        } else{

            params.put("type", 1);// 2更新，1新增
        }

        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());

        }

        // Re-enabled on any failure; success finishes with result 1002 like the old path.
        btn_inform.setClickable(false);

        final String url = Constants.URL_SERVER2 + "api/system/useCar/addUseCarApproval";

        LogDog.i(url);
        abHttpUtil.setTimeout(10000);
        abHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                btn_inform.setClickable(true);
            }

            @Override
            public void onFinish() {

            }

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
                        ToastUtil.showLongToast(AddYongChe.this, "提交成功");
                        setResult(1002);
                        finish();
                    } else {
                        ToastUtil.showLongToast(AddYongChe.this,
                                jsonObject.getString("msg"));
                        btn_inform.setClickable(true);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                    AbToastUtil.showToast(getApplicationContext(), "无法解析服务器返回的数据");
                    btn_inform.setClickable(true);
                }

            }
        });
    }

    /**
     * Fills the form from a loaded application. The dispatch type sets the label,
     * selectedPaiCheTypeposition and which designation rows show; any other value hides the
     * dispatch-type row.
     */
    private void showData(UseCarApproval useCarApproval2) {
        int pcType = useCarApproval2.getPcType();
        LogDog.i("派车类型:" + pcType);
        if (pcType == 0) {// 分配人
            selectedPaiCheTypeposition = 0;
            tv_paiche.setText("分配人指定司机和车辆");
            ll_zhiding_car.setVisibility(View.GONE);
        } else if (pcType == 1) {// 自驾用车
            tv_paiche.setText("自驾用车");
            selectedPaiCheTypeposition = 1;
            ll_zhiding_driver.setVisibility(View.GONE);
            ll_zhiding_car.setVisibility(View.VISIBLE);
        } else if (pcType == 2) { // 自选司机和车
            selectedPaiCheTypeposition = 2;
            tv_paiche.setText("自选司机和车辆");
            ll_zhiding_driver.setVisibility(View.VISIBLE);
            ll_zhiding_car.setVisibility(View.VISIBLE);
        } else {
            // 不显示
            ll_paiche.setVisibility(View.GONE);
        }
        // A stored passenger count of 0 is shown as 1.
        int useNumber = useCarApproval2.getUseNumber();// 用车人数
        if (useNumber == 0) {
            customizeGoodsAddVie.setValue(1);
        } else {
            customizeGoodsAddVie.setValue(useNumber);
        }

        // The department name and applicant name come from the application, not from the logged-in
        // user.
        tv_type.setText(useCarApproval2.getOrgName());
        // 姓名
        tv_per.setText(useCarApproval2.getCarUserName());
        tv_shiyou.setText(useCarApproval2.getCarreason());
        tv_end_time.setText(useCarApproval2.getVehicletype());

        // 出发
        tv_start_address.setText(useCarApproval2.getStartplace());
        // 到达
        tv_end_address.setText(useCarApproval2.getEndplace());
        // 开始日期
        // 结束日期
        tv_depart_time.setText(useCarApproval2.getStarttime());
        tv_depart_date.setText(useCarApproval2.getStartdate());
        tv_over_date.setText(useCarApproval2.getEnddate());
        String endtime = useCarApproval2.getEndtime();
        if (endtime != null) {

            tv_over_time.setText(endtime);
        }

        // 途经点
        String waypoints = useCarApproval2.getWaypoints();
        // Every stored waypoint becomes a dynamic row and the fixed row is hidden, so the rows are
        // numbered from 1. For example, "A,B" yields waypoint 1 = A and waypoint 2 = B.
        if (!TextUtils.isEmpty(waypoints)) {

            List<String> adressList = new ArrayList<String>();
            Collections.addAll(adressList, waypoints.split(","));
            for (int i = 0; i < adressList.size(); i++) {
                // 隐藏第一个布局
                ll_via.setVisibility(View.GONE);
                isDeleteOne = true;
                // 动态生成item

                View viaView = LayoutInflater.from(this).inflate(
                        R.layout.via_item, null, false);
                isolationcontainer.addView(viaView);
                TextView tv_title = (TextView) viaView
                        .findViewById(R.id.tv_title);

                EditText tv_via_address = (EditText) viaView
                        .findViewById(R.id.tv_via_address);
                tv_via_address.setText(adressList.get(i));
                vaiViewList.add(viaView);
            }
            initTuJingView();
        }
        // 备注
        List<YongCheBean> remarkList = useCarApproval2.getRemarkLists();
        // Remark history shows one "nickName:remark" line per entry, joined by newlines with none
        // after the last; a null remark shows as empty. With no entries, the plain remarks text,
        // or an empty string, is shown.
        int size = remarkList.size();
        if (size > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                YongCheBean yongCheBean = remarkList.get(i);
                LogDog.i(yongCheBean.toString());

                String remark = yongCheBean.getRemark();

                if (i == size - 1) {
                    sb.append(yongCheBean.getNickName() + ":"
                            + (remark == null ? "" : remark));
                } else {
                    sb.append(yongCheBean.getNickName() + ":"
                            + (remark == null ? "" : remark) + "\n");
                }
            }
            tv_remark.setText(sb);
        } else {

            String remarks = useCarApproval2.getRemarks();

            tv_remark.setText(remarks != null ? remarks : "");
        }
        tv_car_type.setText(useCarApproval2.getCarType());

        // Only self-drive (1) and choose driver and car (2) restore the designated car, and type 2
        // also restores the driver text.
        String vehicleCard = useCarApproval2.getVehicleCard();
        if (pcType == 1) {
            if (!TextUtils.isEmpty(vehicleCard)) {
                isShow_Switch_car = true;
                tv_zhiding_car.setText(vehicleCard);

            }
        } else if (pcType == 2) {
            if (!TextUtils.isEmpty(vehicleCard)) {
                isShow_Switch_car = true;
                tv_zhiding_car.setText(vehicleCard);
            }
            String driverInfo = useCarApproval2.getDriverInfo();
            if (!TextUtils.isEmpty(driverInfo)) {
                tv_zhiding_driver.setText(driverInfo);
                isShow_Switch_driver = true;
            }
        }
        // Stored coordinates are strings parsed to doubles. Restoring them lets an unchanged edit
        // pass the coordinate checks.
        if (useCarApproval2.getStartLat() != null
                && useCarApproval2.getStartLng() != null) {
            startLatLng = new LatLng(Double.valueOf(useCarApproval2
                    .getStartLat()), Double.valueOf(useCarApproval2
                    .getStartLng()));
        }
        if (useCarApproval2.getEndLat() != null
                && useCarApproval2.getEndLng() != null) {
            endLatLng = new LatLng(Double.valueOf(useCarApproval2.getEndLat()),
                    Double.valueOf(useCarApproval2.getEndLng()));
        }

        // A loaded application is treated as complete, so the button starts in its ready colour.
        btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // iv_add toggles. With dynamic rows present, it clears and hides the fixed row instead
            // of adding, and the rows renumber from 1. Otherwise it closes the fixed row's
            // dropdown and appends the first dynamic row.
            case R.id.iv_add:
                // 添加途径点
                if (vaiViewList.size() >= 1) {
                    via_address.setText("");
                    isDeleteOne = true;
                    ll_via.removeAllViews();
                    ll_via.setVisibility(View.GONE);
                    initTuJingView();
                    return;
                }
                if (lv_tu.getVisibility() == View.VISIBLE) {
                    addressList.clear();
                    lv_tu.setVisibility(View.GONE);
                    via_ok2.setVisibility(View.GONE);
                }

                View viaView = LayoutInflater.from(this).inflate(
                        R.layout.via_item, null, false);
                isolationcontainer.addView(viaView);
                vaiViewList.add(viaView);
                initTuJingView();
                break;
            case R.id.iv_more:
                LogDog.i("更多");
                break;

            // Tapping the applicant opens the applicant picker.
            case R.id.tv_per:
                // 获取用车申请人信息
                getPickup();
                break;

            // Opens the driver list for the chosen time range, with no search keyword.
            case R.id.tv_zhiding_driver:
                getDriver(null);
                break;

            // Times need their date first, because the picked time is combined with the date text
            // for comparison.
            case R.id.tv_depart_time:
                LogDog.i(tv_depart_date.getText().toString() + "");
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                    return;
                }
                selectedTime2(tv_depart_time);
                break;

            // Each close button hides its own dropdown and empties the shared suggestion list.
            case R.id.tv_ok1:
                tv_ok1.setVisibility(View.GONE);
                addressList.clear();
                break;
            case R.id.via_ok2:
                Utils.hideKeyBoard(this);
                // 途经点
                via_ok2.setVisibility(View.GONE);
                lv_tu.setVisibility(View.GONE);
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

            // The use-car type comes from the usecarType dictionary; on the new path, picking one
            // reloads the approver nodes.
            case R.id.tv_end_time:
                initSpinnerPayType("usecarType", tv_end_time);
                break;
            // Opens the department tree for the application.
            case R.id.tv_type:

                selectOrg();
                break;
            case R.id.tv_depart_date:
                selectedTime(tv_depart_date);

                break;
            // An end date needs a departure date to compare against.
            case R.id.tv_over_date:
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                    return;
                }
                selectedTime(tv_over_date);
                break;
            // An end time needs an end date, since both are combined for comparison.
            case R.id.tv_over_time:
                if (tv_over_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择结束日期");
                    return;
                }
                selectedTime2(tv_over_time);
                break;

            // The dialog is built once over paiDangTypes; its callback is installed again on every
            // show.
            case R.id.tv_paiche:

                // 选择派车类型

                if (paiChesingleSelectDialog == null) {
                    paiChesingleSelectDialog = new SingleSelectDialog(this,
                            paiDangTypes, tv_paiche);
                }
                paiChesingleSelectDialog.show();
                paiChesingleSelectDialog
                        .setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {

                            @Override
                            public void okClick(int position) {
                                LogDog.i("选择了" + position);
                                selectedPaiCheTypeposition = position;
                                // Types 0 and 1 clear the driver, so no stale driverId is sent;
                                // type 0 also hides and clears the car.
                                if (position == 0) {// 分配人派车
                                    // 不显示
                                    ll_zhiding_car.setVisibility(View.GONE);
                                    ll_zhiding_driver.setVisibility(View.GONE);
                                    tv_zhiding_car.setText("");
                                    tv_zhiding_driver.setText("");
                                    userId = 0;

                                } else if (position == 1) {// 自驾用车
                                    ll_zhiding_car.setVisibility(View.VISIBLE);
                                    tv_car_red.setVisibility(View.VISIBLE);
                                    ll_zhiding_driver.setVisibility(View.GONE);
                                    tv_zhiding_driver.setText("");
                                    userId = 0;
                                } else {// 自选司机和车辆

                                    // Type 2 shows both rows and their required markers but keeps
                                    // any earlier picks.
                                    tv_car_red.setVisibility(View.VISIBLE);
                                    tv_driver_red.setVisibility(View.VISIBLE);
                                    ll_zhiding_car.setVisibility(View.VISIBLE);
                                    ll_zhiding_driver.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                break;

            // Opens the car list, which needs the dates and, under license verification, a driver.
            case R.id.tv_zhiding_car:
                // 指定车辆
                getCarNumber();
                break;
            // 用车类型
            case R.id.tv_car_type:
                // The car type comes from the vehicleType dictionary and does not affect
                // approvals.
                initSpinnerPayType("vehicleType", tv_car_type);
                break;


            default:
                break;
        }
    }//派车方式，专职司机还是指定车辆
	
	
	/**
	 * 途经点界面初始化
	 */
	private void initTuJingView() {
		// Rebuilds titles, icons and listeners for every dynamic row after any add or remove,
		// because row positions shift. The last row shows an add icon and earlier rows a remove
		// icon; each row gets its own watcher, dropdown and close button over the shared adapter.
		for (int i = 0; i < vaiViewList.size(); i++) {
			View view = vaiViewList.get(i);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			// Titles start at 1 when the fixed row is hidden, otherwise at 2. For example, three
			// rows after a visible fixed row are titled waypoint 2, 3 and 4.
			if(isDeleteOne){
				tv_title.setText("途经点" + (i + 1));
			}else{
				tv_title.setText("途经点" + (i + 2));
			}
			LogDog.i("途经点" + (i + 2));
			ImageView iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
			if (i == vaiViewList.size() - 1) {
				iv_remove.setImageResource(R.drawable.via_add);
			} else {
				iv_remove.setImageResource(R.drawable.via_remove);
			}
			final View view2 = vaiViewList.get(i);
			final TextView tv_via_ok2 = (TextView) view2.findViewById(R.id.tv_via_ok2);
			final ListView addressListView = (ListView) view2.findViewById(R.id.lv2);
			final EditText tv_via_address = (EditText) view2.findViewById(R.id.tv_via_address);
			// Each row's dropdown uses the shared adapter, so a search in one row clears what
			// another row was showing.
			addressListView.setAdapter(addPaiDanAddressAdapter);
			 // 编辑框的监听
            final TextWatcher textWatcher = new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                	searchAddress(s.toString(),addressListView,tv_via_ok2);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void afterTextChanged(Editable s) {

                }
            };
			tv_via_ok2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv_via_ok2.setVisibility(View.GONE);
					addressListView.setVisibility(View.GONE);
					addressList.clear();
					Utils.hideKeyBoard(AddYongChe.this);
				}
			});
			// Picking a suggestion fills the row without starting a new search. Waypoints keep
			// only text, not coordinates.
			addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        			tv_via_ok2.setVisibility(View.GONE);
					addressListView.setVisibility(View.GONE);
					tv_via_address.removeTextChangedListener(textWatcher);
                    tv_via_address.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                    tv_via_address.setSelection(tv_via_address.getText().toString().length());
                    Utils.hideKeyBoard(AddYongChe.this);
                    tv_via_address.addTextChangedListener(textWatcher);
                }
            });
			// Captures this row's index for its icon handler; initTuJingView runs again after each
			// change, so the captured indexes stay current.
			final int positino = i;
            tv_via_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // 此处为得到焦点时的处理内容
                        LogDog.i("et1获取到焦点了。。。。。。");
                        tv_via_address.addTextChangedListener(textWatcher);

                    } else {
                        // 此处为失去焦点时的处理内容
                        LogDog.i("et1失去焦点了。。。。。。");
                        tv_via_address.removeTextChangedListener(textWatcher);
                        tv_via_ok2.setVisibility(View.GONE);
                        addressListView.setVisibility(View.GONE);
                        addressList.clear();
                    }
                }
            });
			vaiViewList.get(i).findViewById(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(tv_via_ok2.getVisibility()==View.VISIBLE){
						tv_via_ok2.setVisibility(View.GONE);
						addressListView.setVisibility(View.GONE);
						addressList.clear();
						Utils.hideKeyBoard(AddYongChe.this);
					}
					// The last row's icon adds a row, up to five waypoints in total: 4 dynamic
					// rows plus the visible fixed row, or 5 when it is hidden. Any other row's
					// icon removes that row from both the container and the list.
					if (positino == isolationcontainer.getChildCount()-1) {
						if(isDeleteOne){
							if (vaiViewList.size() == 5) {
								ToastUtil.showShortToast(AddYongChe.this, "只能添加5个途经点");
								return;
							}
						}else{
							if (vaiViewList.size() == 4) {
								ToastUtil.showShortToast(AddYongChe.this, "只能添加5个途经点");
								return;
							}
						}
						
						LogDog.i("增加view");
						View view = LayoutInflater.from(AddYongChe.this).inflate(R.layout.via_item, null, false);
						isolationcontainer.addView(view);
						vaiViewList.add(view);
						initTuJingView();
					} else {
						LogDog.i("删除view");
						isolationcontainer.removeView(vaiViewList.get(positino));
						vaiViewList.remove(vaiViewList.get(positino));
						initTuJingView();
					}
				}
			});
		}
		// iv_add shows a remove icon whenever dynamic rows exist, matching its clearing behaviour
		// in onClick.
		if(vaiViewList.size()==0){
			iv_add.setImageResource(R.drawable.via_add);
		}else{
			iv_add.setImageResource(R.drawable.via_remove);
		}
		
		tv_tu.setText("途经点" + 1);
	}
	




	/**
	 * 获取可选车辆并弹出选车对话框
	 */
	private void getCarNumber() {
		// checkDate also snapshots the date and time fields that this request sends.
		if(!checkDate()){
			LogDog.i();
			return;
		}
		// With license verification on, a driver must be known first. For self-drive, the
		// applicant must appear among the drivers of the last driver list and becomes userId.
		// Other types require a driver picked earlier.
		if(sysPdDriverSetting!=null&&sysPdDriverSetting.getVerifyLicenseStatus()){
			if(selectedPaiCheTypeposition==1){//1表示专职司机
				boolean isContain= false;
				// The applicant comes from paiDanBean when present, otherwise from the id restored
				// from a loaded application.
				int applicantId = paiDanBean != null ? paiDanBean.getUserId() : applyUserId;
				List<PaiDanBean.PdDriverListBean> pdDriverList ;
				for(int i=0;i<CarPaiDanBeanList.size();i++){
					pdDriverList = CarPaiDanBeanList.get(i).getPdDriverList();
					if(pdDriverList!=null){
						for (int j=0;j<pdDriverList.size();j++){
							if(pdDriverList.get(j).getUseId()==applicantId){
								isContain=true;
								break;
							}
						}
					}
					if(isContain){
						LogDog.e("跳出外层循环");
						break;
					}
				}
				if(!isContain){
					ToastUtil.showShortToast(this,"您不是专职司机");
					return;
				}
				userId=applicantId;
			}
			if(userId==0){
				ToastUtil.showShortToast(this,"请先选择司机");
				return;
			}
		}
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
		LogDog.i(url);
		// userId is sent only when license verification is on.
		if(sysPdDriverSetting!=null&&sysPdDriverSetting.getVerifyLicenseStatus()){
			params.put("userId", userId);
		}
		params.put("startDate", depart_dateStr);
		params.put("startTime", depart_timeStr);
		params.put("endDate", over_dateStr);
		// The end time is optional and left out when empty.
		if(!over_timeStr.isEmpty()){
			params.put("endTime", over_timeStr);
		}

		mAbHttpUtil.setTimeout(10 * 1000);
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			
			@Override
			public void onFinish() {
	
			}

		

			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				LogDog.i(content);
				// Both collections are rebuilt from each response, so the dialog and its search
				// see only current cars.
				Approvals.clear();
				contextMap.clear();
				// 解析服务器返回的json
				try {
					JSONObject object = new JSONObject(content);
					JSONArray array = object.getJSONArray("data");
					int size = array.length();
					// 把json中的单据信息添加到集合中
					for (int i = 0; i < size; i++) {
						JSONObject tempObj = array.getJSONObject(i);
						// 每一个item的车辆集合
						List<CarBean> needBeanList = new ArrayList<>();
						Approval approval = new Approval();
						approval.setName(tempObj.getString("name"));
						approval.setId(tempObj.getString("id"));
						approval.setChecked(tempObj.getString("clickExpand"));
						approval.setParentId(tempObj.getString("parentId"));
						approval.setTitle(tempObj.getString("title"));
						approval.setClickExpand(tempObj.getBoolean("clickExpand"));
						Approvals.add(approval);
						// Cars hang under their department node in carList. Each is also indexed
						// by vehicleId in contextMap for the dialog's search, so a car listed
						// under two nodes is searched once.
						if(tempObj.has("carList")&&!tempObj.isNull("carList")){
							JSONArray needArray = tempObj.getJSONArray("carList");
							for (int j = 0; j < needArray.length(); j++) {
								JSONObject needObject = needArray.getJSONObject(j);
								CarBean bean = new CarBean();
								bean.setVehicleCard(needObject
										.getString("vehicleCard"));
								bean.setVehicleCardtTwo(needObject.getString("alias"));
								bean.setBrand(needObject.getString("brand"));
								bean.setVehicleType(needObject.getString("vehicleType"));
								bean.setVehicleId(needObject.getInt("vehicleId"));
								// Availability status and the list of existing bookings are copied
								// when present, for the dialog to display.
								if(needObject.has("statusInfoVo")){
									JSONObject statusInfoVo = needObject.getJSONObject("statusInfoVo");
									CarBean.StatusInfoVoBean statusInfoVoBean = new CarBean.StatusInfoVoBean();
									statusInfoVoBean.setStatus(statusInfoVo.getInt("status"));
									//解析当前的历史记录的详情
									List<PaiDanBean.UseDetails> historyList = new ArrayList<PaiDanBean.UseDetails>();
									if(statusInfoVo.has("useDetailsList")){
										JSONArray useDetailsList = statusInfoVo
												.getJSONArray("useDetailsList");
										for (int k = 0; k < useDetailsList.length(); k++) {
											JSONObject historyObject = useDetailsList
													.getJSONObject(k);
											PaiDanBean.UseDetails useDetails = new PaiDanBean.UseDetails();
											useDetails.setStartTime(historyObject.getString("startTime"));
											useDetails.setEndTime(historyObject.getString("endTime"));
											useDetails.setStartSite(historyObject.getString("startSite"));
											useDetails.setEndSite(historyObject.getString("endSite"));
											historyList.add(useDetails);
										}
										statusInfoVoBean.setUseDetailsList(historyList);
									}
									bean.setStatusInfoVo(statusInfoVoBean);
								}
								
								contextMap.put(bean.getVehicleId(),bean);
								needBeanList.add(bean);
							}
							approval.setCarBeanList(needBeanList);
						}
					}
				} catch (Exception e) {
					LogDog.e("e:"+e.getLocalizedMessage());
					LogDog.e("e:"+e);
				}
				LogDog.i(carDialog);
				// A dialog kept from an earlier open only receives the new data; after cancel or a
				// choice it is null and is rebuilt here.
				if (carDialog == null) {
					carDialog = new SelectCarDialog(AddYongChe.this,
							Approvals, tv_zhiding_car,new Approval[Approvals.size()]);
				} else {
					carDialog.notifyAdapter(Approvals);
				}
				carDialog.show();
				carDialog
						.setConfirmCallBack(new SelectCarDialog.confirmCallBack() {

							// Search replaces the tree with flat matches. Each car whose plate
							// contains the text, ignoring case, becomes a leaf with parentId -100
							// holding a one-car list. Results follow HashMap iteration order.
							@Override
							public void confirm(String text) {
								LogDog.e(text);
								Approvals.clear();
								for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
									CarBean carBean = entry.getValue();
									LogDog.i("carBean="+carBean);
									String cardCode = carBean.getVehicleCard().toLowerCase();
									List<CarBean> carList =new ArrayList<CarBean>();
									if(cardCode.contains(text.toLowerCase())){
										LogDog.i(carBean.toString());
										search(carBean,carList);
									}
								}
								carDialog.notifyAdapter(Approvals);

							}

							/**
							 * 添加筛选的车辆
							 * @param carBean
							 * @param carList
							 */
							private void search(CarBean carBean, List<CarBean> carList) {
								Approval approval = new Approval();
								approval.setChecked("false");
								approval.setParentId("-100");
								approval.setName(carBean.getVehicleCard());
								approval.setVehicleId(carBean.getVehicleId());
								approval.setAlias(carBean.getVehicleCardtTwo());
								approval.setStatusInfoVo(carBean.getStatusInfoVo());
								Approvals.add(approval);
								carList.add(carBean);
								approval.setCarBeanList(carList);
							}
						});

				carDialog.setCancel(new SelectCarDialog.cancelCallBack() {

					@Override
					public void cancel() {
						carDialog.dismiss();
						carDialog = null;
					}
				});
				// Choosing a car records its id and runs the vehicle conflict check. That check
				// writes the plate into the form when there is no conflict, or opens the conflict
				// popup.
				carDialog.setSureCallBack(new SelectCarDialog.sureCallBack() {

					@Override
					public void sure(Approval approval,String startTime) {
						LogDog.i("点击确定了:"+approval.toString());
						carDialog.dismiss();
						carDialog = null;
						tv_zhiding_car.setText(approval.getName());
						driverUseraccount = approval.getVehicleId();
						addDriver(1, approval.getVehicleId(),startTime);
					}
				});
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				dismissLoading();
				LogDog.e(content);
				LogDog.e(error);
				ToastUtil.showShortToast(AddYongChe.this, "服务器返回异常");
			}

		});

	}
	/**
	 * 检查时间
	 * @return
	 */
	private boolean checkDate() {
		// Stores the four fields in the shared snapshot first, then requires departure date,
		// departure time and end date; the end time may be empty.
		depart_dateStr = tv_depart_date.getText().toString();
		depart_timeStr = tv_depart_time.getText().toString();
		over_dateStr = tv_over_date.getText().toString();
		over_timeStr = tv_over_time.getText().toString();
		if (depart_dateStr.isEmpty()||depart_timeStr.isEmpty()) {
			ToastUtil.showLongToast(this, "时间不能为空");
			return false;
		}
		if (over_dateStr.isEmpty()) {
			ToastUtil.showLongToast(this, "时间不能为空");
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Releases the search objects if they were created, and stops the location service and
		// unregisters its listener.
		super.onDestroy();
		// 释放地图资源
		if (mSuggestionSearch != null)
			mSuggestionSearch.destroy();
		if (mPoiSearch != null)
			mPoiSearch.destroy();
		// 释放定位资源
		if (locService != null) {
			locService.stop();
			locService.unregisterListener(mBdLocationListener);
		}
	}

	/**
	 * 根据xml 里的 id 弹出 不同的时间设置
	 * 
	 * @param textView
	 */
	private void selectedTime(final TextView textView) {
		// Opens a date picker seeded from the field's yyyy-MM-dd value or from today. MONTH is
		// zero-based, hence the -1 when parsing the text.
		final Calendar calendar = Calendar.getInstance();
		
		String date = textView.getText().toString();
		year = calendar.get(Calendar.YEAR);
		MONTH = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		if (!date.isEmpty()) {
			String[] dates = date.split("-");
			year=Integer.valueOf(dates[0]);
			MONTH=Integer.valueOf(dates[1])-1;
			day=Integer.valueOf(dates[2]); 
		}
		new MonthPickerDialog(this, 3,
				new DatePickerDialog.OnDateSetListener() {
					
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						String date = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
						SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
						// Departure dates are compared with yesterday's date. A date that
						// Utils.isAfter places before it is refused, and a gap of 17 or more days
						// from yesterday, as computed by Utils.differentDaysByMillisecond, is
						// refused as well.
						Calendar calendarTemp = Calendar.getInstance();
						Date dateTemp = new Date();
						calendarTemp.setTime(dateTemp);
						calendarTemp.add(Calendar.DAY_OF_MONTH, -1);
						String dateCurrentBefor = dft.format(calendarTemp.getTime());// 当前日期的前一天
						if (textView==tv_depart_date) {
							if(Utils.isAfter(dateCurrentBefor,date,"yyyy-MM-dd")){
								AbToastUtil.showToast(AddYongChe.this, "选择时间不能小于当前时间!");
							} else{
								int differentDays = Utils.differentDaysByMillisecond(dateCurrentBefor, date,
										"yyyy-MM-dd");
								LogDog.i(differentDays);
								if(differentDays>=17){
									AbToastUtil.showToast(AddYongChe.this, "只能选择15天以内的时间!");
									return;
								}
								textView.setText(date);
							}
						} 
						// End dates are compared with the day before the departure date from
						// Utils.getBeforeDay; a refused date leaves the field unchanged.
						if(textView==tv_over_date){
							String depart_dateStr = tv_depart_date.getText().toString();
							LogDog.i(depart_dateStr);
							String dateCurrentBefore = Utils.getBeforeDay(depart_dateStr);
							LogDog.i(dateCurrentBefore);
							if(Utils.isAfter(dateCurrentBefore,date,"yyyy-MM-dd")){
								AbToastUtil.showToast(AddYongChe.this, "选择时间不能小于出发日期!");
							} else{
								textView.setText(date);
							}
						}
						
					}
				}, year, MONTH, day,false).show();
	}
    
	/**
	 * 滑动选择时间
	 * */
	private void selectedTime2(final TextView textView) {
		// 当前时间
		Calendar c = Calendar.getInstance();
		// The picker starts at the field's H:mm value or at the present time. A one-digit minute
		// from the field is padded, so "9:5" gives hour "9" and minute "05".
		hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));		//当前小时点
		minute = String.valueOf(c.get(Calendar.MINUTE));		//当前分钟点
		String selectTime = textView.getText().toString();

		if(!selectTime.isEmpty()){
			String[] split = selectTime.split(":");
			hour = split[0];
			minute = split[1];
			if(minute.length() == 1){
				minute = "0"+ minute;
			}
		}
		
		LogDog.i(hour);
		LogDog.i(minute);
		MyTimePicker timePicker = new MyTimePicker(this, 0);
		// 设置初始时间
		timePicker.setSelectedItem(hour, minute);
		timePicker.setTopLineVisible(false);
		timePicker.setOnTimePickListener(new MyTimePicker.OnTimePickListener() {
			@Override
			public void onTimePicked(String hour, String minute) {
				// beforeDate is the current moment; adding 0 days leaves it unchanged.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				calendar.add(Calendar.DATE, 0);
				Date date = calendar.getTime();
				String beforeDate = sdf.format(date);
				LogDog.i("当前时间:" + beforeDate);
				LogDog.i("选择时间:" + hour + ":" + minute);

				if (textView == tv_depart_time && tv_depart_date != null) {
					// A departure time that Utils.isAfter places before now is refused. Otherwise
					// the time is written with a one-digit minute padded.
					String selectTime = tv_depart_date.getText().toString() + " " + hour + ":" + minute + ":60";
					LogDog.i(selectTime);
					// 比较当前时间与选择时间
					boolean isAfter = Utils.isAfter(beforeDate, selectTime,"yyyy-MM-dd HH:mm:ss");
					if (isAfter) {
						AbToastUtil.showToast(AddYongChe.this,"选择时间不能小于当前时间!");
					} else {
						if (minute.length() == 1) {
							textView.setText(hour + ":0" + minute);
						} else {
							textView.setText(hour + ":" + minute);
						}
					}
				}
				// End times are compared with the departure date and time combined; this branch
				// writes the minute as the picker returned it.
				if (textView == tv_over_time) {
					String departDate = tv_depart_date.getText().toString();
					String departTime = tv_depart_time.getText().toString();
					String selectTime = departDate + " " + departTime + ":00";

					String selectTime2 = tv_over_date.getText().toString() + " " + hour + ":" + minute + ":60";
					LogDog.i(selectTime);
					LogDog.i(selectTime2);
					// 比较出发时间与选择时间
					boolean isAfter = Utils.isAfter(selectTime, selectTime2,"yyyy-MM-dd HH:mm:ss");
					if (isAfter) {
						AbToastUtil.showToast(AddYongChe.this,"选择时间不能小于出发时间!");
					} else {
						textView.setText(hour + ":" + minute);
					}
				}

			}
		});
		timePicker.show();
	}

	private void startHistoryActivity() {
		Intent intent = new Intent(this, PaiDanHistory.class);
		startActivity(intent);
		popupWindow.dismiss();
	}


	
	private void showPopWindow(){
		View rootView = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null);
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}
	private void showPopWindow(PopupWindow popupWindow){
		View rootView = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null);
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	private void initSpinnerPayType(String key,final TextView textView) {
    	// Loads the dictionary list for key and offers it in a single-choice dialog bound to
    	// textView. A failed parse still opens the dialog with whatever entries were added.
    	showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		 params.put("key", key);
		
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
				LogDog.i("出车类型content=" + content);
				// Cleared before parsing so the dialog shows only this response's entries.
				carTypes.clear();
				dismissLoading();
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						String object = jsonArray.get(i).toString();
						carTypes.add(object);
					}
					
				} catch (Exception e) {
					LogDog.i("content" + e.getLocalizedMessage());
				}
				
				SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddYongChe.this, carTypes, textView);
				singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {

					@Override
					public void okClick(int position) {
						// Only the use-car type field affects approvals: its value becomes
						// useCarType and, on the new path, reloads the workflow nodes.
						if (textView == tv_end_time) {
							useCarType = carTypes.get(position);
							LogDog.e("用车类型选择了:" + useCarType);
							
							if(isFlaw){
								initNewShenPi();
							}
						} else {

							LogDog.e("车类型选择了:" + carTypes.get(position));
						}
						
						setSumbitBackgroundResource();
					}
				});
				singleSelectDialog.show();
			
			}

			@Override
			public void onFinish() {

			}
		});
	
	}
    private void setSumbitBackgroundResource() {
		// The button colour only signals readiness; pressing it still runs the full checks.
		boolean checkSubmitDate = checkSubmitDate();
		if(checkSubmitDate){
			btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
		}else {
			btn_inform.setBackgroundResource(R.drawable.selector_btn_r);
		}
	}

	private void initshenpi() {
    	showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		UserBean bean = Utils.readOAuth(this);
		// Requests the old-path approvers of the chosen department, or of the user's own
		// department while none is chosen.
		if(yongchedeptId == 0){
			params.put("deptId", bean.deptId);
		}else{
			params.put("deptId", yongchedeptId);
		}
		
		String url = Constants.URL_SERVER2 + "api/system/useCar/getAuditFlowData";
		LogDog.i(url);
		mAbHttpUtil.setTimeout(20*1000);
		for (int i = 0; i < params.getParamsList().size(); i++) {
			LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
					+ ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
		}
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
				LogDog.i("审批人信息content=" + content);
				// Cleared before parsing so a reload for another department does not mix
				// candidates.
				ptApprovals.clear();
				dismissLoading();
				try {

					JSONObject jsonObject = new JSONObject(content);
					// msg is set before any branch because the grid click, the reason watcher and
					// sendInform all compare it.
					msg = jsonObject.getString("msg").trim();
					if (jsonObject.getInt("code") == 200) {
						// With no approval flow, data is a single admin string shown in a one-cell
						// grid.
						if (msg.equals("无审批流程")) {
							adminData = jsonObject.getString("data");
							
							SingleAddShenPiAdapter adapter = new SingleAddShenPiAdapter(adminData, AddYongChe.this);
							gridView.setAdapter(adapter);
						} else {
							gridView.setVisibility(View.VISIBLE);

							if (jsonObject.has("data")  && !jsonObject.isNull("data")) {
								JSONArray json2 = jsonObject.getJSONArray("data");
								
								int length2 = json2.length();
								// data is an array of arrays, one candidate list per approval
								// step.
								for (int i = 0; i < length2; i++) {
									JSONArray json22 = json2.getJSONArray(i);
									
									ArrayList<Approval> bean3 = new ArrayList<Approval>();
									for (int j = 0; j < json22.length(); j++) {
										JSONObject jj = json22.getJSONObject(j);
										Approval ap = new Approval();
										ap.setName(jj.getString("name"));
										ap.setId(jj.getString("id"));
										ap.setChecked(jj.getString("clickExpand"));
										ap.setParentId(jj.getString("parentId"));
										if(!jj.isNull("superName")){
											ap.setSuperName(jj.getString("superName"));
										}
										
										ap.setTitle(jj.getString("title"));
										ap.setClickExpand(jj.getBoolean("clickExpand"));
										ap.setRoleName(jj.getString("roleName"));
										bean3.add(ap);
									}
									if(bean3.size() > 0){
										ptApprovals.add(bean3);
									}

								
								}
								LogDog.i(ptApprovals.size());
								// A fresh slot array, one per step, discards earlier choices
								// whenever the flow reloads.
								mDeptList3 = new FileBean[ptApprovals.size()];
								AddShenPiAdapter shenPiAdapter = new AddShenPiAdapter(ptApprovals, AddYongChe.this,0);
								gridView.setAdapter(shenPiAdapter);


							}

						}

					} else {
						// On a non-200 code the server message is shown and the grid is hidden.
						AbToastUtil.showToast(getApplicationContext(), msg);
						ptApprovals.clear();
						gridView.setVisibility(View.GONE);
			
					}
				
				

				} catch (Exception e) {
					LogDog.i("content" + e.getLocalizedMessage());
				}

			}

			@Override
			public void onFinish() {

			}
		});
	
	}
	private void searchAddress(String keyword, final ListView searchPaidanAddress,final TextView searchPaidanAddressTV) {
		// The list is cleared before the request, so the previous dropdown's rows disappear even
		// if this search fails.
		addressList.clear();
		if (mPoiSearch == null)
			mPoiSearch = PoiSearch.newInstance();
		if (mSuggestionSearch == null)
			mSuggestionSearch = SuggestionSearch.newInstance();

		// A new listener is installed on the shared search object for each call, so only the
		// latest call's dropdown receives results.
		OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
			public void onGetSuggestionResult(SuggestionResult res) {
				// No results empty the list, refresh the adapter and show a not-found toast.
				if (res == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
					mLoadIndex = 0;
					addressList.clear();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addPaiDanAddressAdapter.notifyDataSetChanged();
						}
					});
					Toast.makeText(AddYongChe.this, "未找到结果", Toast.LENGTH_LONG).show();
					return;
				}
				List<SuggestionResult.SuggestionInfo> allSuggestions = res.getAllSuggestions();
				if(allSuggestions == null){
					return;
				}
				
				for (int i = 0; i < allSuggestions.size(); i++) {
					PaiDanBean item = new PaiDanBean();
					item.setName(allSuggestions.get(i).key);
					// Each suggestion becomes a PaiDanBean whose orgName is city plus district and
					// whose name is the key. The rows and the chosen text show orgName followed by
					// name.
					item.setOrgName(allSuggestions.get(i).city + allSuggestions.get(i).district);
					item.setLatLng(allSuggestions.get(i).pt);
					addressList.add(item);
				}
				LogDog.i(allSuggestions.size());
				LogDog.i(allSuggestions);
				if (!allSuggestions.isEmpty()) {
					LogDog.i(allSuggestions.get(0).city);
					LogDog.i(allSuggestions.get(0).district);
					LogDog.i(allSuggestions.get(0).key);
				}
			
				// The dropdown passed to this call is shown, and the shared adapter is refreshed
				// on the UI thread.
				searchPaidanAddress.setVisibility(View.VISIBLE);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addPaiDanAddressAdapter.notifyDataSetChanged();
					}
				});
			}
		};

		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(city).keyword(keyword));
	}


	private void initPopupWindow(final List<VehicleDispatch> vehicleDispatchList){
    	 // Shows the conflict popup for the first entry's type: 0 means driver, anything else
    	 // means vehicle. Opening it dims the window to half alpha, and dismissing it restores
    	 // full alpha.
    	 View contentView = LayoutInflater.from(this).inflate(R.layout.add_paidan_dialog,null,false);
		popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.5f;
			getWindow().setAttributes(lp);

			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					LogDog.i("监听popupwindow消失");
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
				}
			});
		
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		final TextView tvType = (TextView) contentView.findViewById(R.id.tv_type);
		TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
		TextView tv_start_date = (TextView) contentView.findViewById(R.id.tv_start_date);
		TextView tv_start_time = (TextView) contentView.findViewById(R.id.tv_start_time);
		TextView tv_end_date = (TextView) contentView.findViewById(R.id.tv_end_date);
		TextView tv_end_time = (TextView) contentView.findViewById(R.id.tv_end_time);
		TextView tvHint = (TextView) contentView.findViewById(R.id.tv_hint);
		LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.ll2);
		
		VehicleDispatch vehicleDispatch = vehicleDispatchList.get(0);
		
		ListView lv = (ListView) contentView.findViewById(R.id.lv1);
		AddPaiDanSelecteddapter vehicleDispatchAddpter = new AddPaiDanSelecteddapter(vehicleDispatchList, AddYongChe.this);
		lv.setAdapter(vehicleDispatchAddpter);
		
		
		
		
		final int type = vehicleDispatch.getType();
		final String content = vehicleDispatch.getContent();
		
		String hintContent;
		String content2;
		if(type == 0){
			 hintContent = "当前司机冲突,您确认要选择吗?";
			 content2 = "司机";
		}else{
			 hintContent = "当前车辆冲突,您确认要选择吗?";
			 content2 = "车牌号码";
		}


		
		tvType.setText(content2);
		tvContent.setText(vehicleDispatch.getContent());
		SpannableStringBuilder builder = new SpannableStringBuilder(hintContent);
		
		// “冲突”两字标红
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		// Colours characters 4 and 5 of the hint red; in both hint texts the two-character
		// conflict word sits at that position.
		builder.setSpan(redSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvHint.setText(builder);

        
		View btnClear = contentView.findViewById(R.id.btn_clear);
		View btnOk = contentView.findViewById(R.id.btn_ok);
		
		View singleSelectCloseBtn = contentView.findViewById(R.id.single_select_close_btn);
		

		// Declining clears the designated driver together with userId, or the car, depending on
		// the type.
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LogDog.i("取消");
				popupWindow.dismiss();
				if(type == 0){
					userId = 0;
					tv_zhiding_driver.setHint("未指定司机");
					tv_zhiding_driver.setText("");
				}else{
					tv_zhiding_car.setHint("未指定车辆");
					tv_zhiding_car.setText("");
				}
			
			}
		});
		singleSelectCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogDog.i("XX取消");
				popupWindow.dismiss();
				if(type == 0){
					userId = 0;
					tv_zhiding_driver.setHint("未指定司机");
					tv_zhiding_driver.setText("");
				}else{
					tv_zhiding_car.setHint("未指定车辆");
					tv_zhiding_car.setText("");
				}
			}
		});
		// Accepting keeps the pick. For a driver, the text becomes name/phone from carPaiDanBean
		// and getBindInfo with type 2 fills the driver's bound car; for a vehicle, the plate is
		// written.
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LogDog.i("确定:"+content);
				
				popupWindow.dismiss();
				
				if(type == 0){
						geJiZhanDetails(userId, 2);
						tv_zhiding_driver.setText(content + "/" + carPaiDanBean.getPhone());
				}else{
						tv_zhiding_car.setText(content);
				}
			
			}
		});

		showPopWindow();
		
	}



    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 101 is the location permission. When granted, the service is created and started
        // here because onCreate skipped it.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0]!= PackageManager.PERMISSION_DENIED){           //有权限,去获取位置
                    initLocService();
                    locService.start();
                    LogDog.e("有权限,去获取定位");
                }
                break;
            default:
                break;

        }
    }




    /**
     * 获取驾驶员列表
     */
    private void getDriver(final String keyword) {
        // Loads drivers free in the chosen time range and shows them in the driver dialog; the
        // keyword is sent only when non-empty.
        if (!checkDate()) {
            LogDog.i();
            return;
        }

        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        mAbHttpUtil.setTimeout(60 * 1000);
        params.put("companyId", bean.companyId);//公司id
        if (!TextUtils.isEmpty(keyword)) {
            params.put("searchValue", keyword);
        }
        // Tells the server whether driver status is in use, following the loaded settings.
        if (sysPdDriverSetting != null && sysPdDriverSetting.getOpenDriverStatus()) {
            params.put("isOpenDriverStatus", "true");   //开启驾驶员设置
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
        String mUrl = Constants.URL_SERVER2 + "api/trip/getNonePermissionPdDriver";

        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        LogDog.i(mUrl);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(mUrl, params, new AbStringHttpResponseListener() {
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
                ToastUtil.showShortToast(AddYongChe.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                LogDog.i(statusCode);
                // The tree and the id map are rebuilt from each response.
                CarPaiDanBeanList.clear();
                PdDriverListBeanMap.clear();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("data")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            PaiDanBean carPaiDanBean = new PaiDanBean();
                            carPaiDanBean.setClickExpand(object.getBoolean("clickExpand"));
                            carPaiDanBean.setId(object.getInt("id"));
                            carPaiDanBean.setParentId(object.getString("parentId"));
                            carPaiDanBean.setName(object.getString("name"));
                            carPaiDanBean.setTitle(object.getString("title"));
                            List<PaiDanBean.PdDriverListBean> pdDriverList1 = new ArrayList<>();
                            // Drivers under each department carry their status and existing
                            // bookings when present. Entries that are not objects are skipped.
                            if (object.has("pdDriverList") && !object.isNull("pdDriverList")) {
                                JSONArray pdDriverListArray = object.getJSONArray("pdDriverList");

                                for (int j = 0; j < pdDriverListArray.length(); j++) {
                                    JSONObject pdDriverListObj = null;
                                    try {
                                        pdDriverListObj = pdDriverListArray.getJSONObject(j);
                                    } catch (Exception e) {
                                        LogDog.i(e);
                                    }
                                    if (pdDriverListObj != null) {
                                        PaiDanBean.PdDriverListBean pdDriverListBean = new PaiDanBean.PdDriverListBean();
                                        pdDriverListBean.setDeptId(pdDriverListObj.getInt("deptId"));
                                        pdDriverListBean.setDeptName(pdDriverListObj.getString("deptName"));
                                        pdDriverListBean.setNickName(pdDriverListObj.getString("nickName"));
                                        pdDriverListBean.setUseId(pdDriverListObj.getInt("useId"));
                                        pdDriverListBean.setPhone(pdDriverListObj.getString("phone"));
                                        if (pdDriverListObj.has("statusInfoVo")) {
                                            JSONObject jsonStatusInfoVoObj = pdDriverListObj.getJSONObject("statusInfoVo");
                                            PaiDanBean.StatusInfoVoBean statusInfoVoBean = new PaiDanBean.StatusInfoVoBean();
                                            statusInfoVoBean.setStatus(jsonStatusInfoVoObj.getInt("status"));
                                            List<PaiDanBean.UseDetails> useDetailsList = new ArrayList<>();
                                            if (jsonStatusInfoVoObj.has("useDetailsList")) {
                                                JSONArray useDetailsListArray = jsonStatusInfoVoObj.getJSONArray("useDetailsList");
                                                for (int k = 0; k < useDetailsListArray.length(); k++) {
                                                    JSONObject useDetailsObj = useDetailsListArray.getJSONObject(k);
                                                    PaiDanBean.UseDetails useDetails = new PaiDanBean.UseDetails();
                                                    useDetails.setStartTime(useDetailsObj.getString("startTime"));
                                                    useDetails.setEndTime(useDetailsObj.getString("endTime"));
                                                    useDetails.setStartSite(useDetailsObj.getString("startSite"));
                                                    useDetails.setEndSite(useDetailsObj.getString("endSite"));
                                                    useDetailsList.add(useDetails);
                                                }
                                                statusInfoVoBean.setUseDetailsList(useDetailsList);
                                            }
                                            pdDriverListBean.setStatusInfoVo(statusInfoVoBean);
                                        }
                                        pdDriverList1.add(pdDriverListBean);
                                        // The map keeps the last driver seen for each user id.
                                        PdDriverListBeanMap.put(pdDriverListBean.getUseId(), pdDriverListBean);
                                    }

                                }
                                carPaiDanBean.setPdDriverList(pdDriverList1);
                            }

                            CarPaiDanBeanList.add(carPaiDanBean);
                        }
                    }
                    LogDog.i("数量:" + CarPaiDanBeanList.size());
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

                // A single node is treated as no permission or no drivers, so the dialog does not
                // open.
                if (CarPaiDanBeanList.size() == 1) {
                    AbToastUtil.showToast(getApplicationContext(), "无权限或无司机数据！");
                    return;
                }
                if (driverDialog == null) {
                    driverDialog = new SelectPersonDialog_Shu(AddYongChe.this, CarPaiDanBeanList, tv_zhiding_driver, new PaiDanBean[CarPaiDanBeanList.size()]);
                } else {
                    driverDialog.notifyAdapter(CarPaiDanBeanList);
                }
                driverDialog.show();
                // Search matches phone numbers containing the text as typed, or nicknames
                // containing it ignoring case. Each match becomes a flat leaf with parentId -100.
                driverDialog.setConfirmCallBack(new SelectPersonDialog_Shu.confirmCallBack() {
                    @Override
                    public void confirm(String keyword) {
                        LogDog.e(keyword);
                        CarPaiDanBeanList.clear();
                        for (Map.Entry<Integer, PaiDanBean.PdDriverListBean> entry : PdDriverListBeanMap.entrySet()) {
                            PaiDanBean.PdDriverListBean carBean = entry.getValue();
                            LogDog.i("carBean=" + carBean);
                            String actualNumberKey = carBean.getPhone();
                            String actualNumberValue = carBean.getNickName().toLowerCase();
                            List<PaiDanBean.PdDriverListBean> pdDriverList1 = new ArrayList<>();
                            if (actualNumberKey.contains(keyword)) {
                                LogDog.i(carBean.toString());
                                search1(carBean, pdDriverList1);
                            } else if (actualNumberValue.contains(keyword.toLowerCase())) {
                                LogDog.i(carBean.toString());
                                search1(carBean, pdDriverList1);
                            }
                        }
                        driverDialog.notifyAdapter(CarPaiDanBeanList);
                    }
                    private void search1(PaiDanBean.PdDriverListBean carBean, List<PaiDanBean.PdDriverListBean> pdDriverList1) {
                        PaiDanBean carPaiDanBean = new PaiDanBean();
                        carPaiDanBean.setClickExpand(false);
                        carPaiDanBean.setParentId("-100");
                        carPaiDanBean.setName(carBean.getNickName());
                        carPaiDanBean.setUserId(carBean.getUseId());
                        carPaiDanBean.setPhone(carBean.getPhone());
                        carPaiDanBean.setStatusInfoVo(carBean.getStatusInfoVo());
                        CarPaiDanBeanList.add(carPaiDanBean);

                        pdDriverList1.add(carBean);
                        carPaiDanBean.setPdDriverList(pdDriverList1);
                    }

                });
                // Cancelling clears the designated driver and userId.
                driverDialog.setCancel(new SelectPersonDialog_Shu.cancelCallBack() {
                    @Override
                    public void cancel() {
                        userId = 0;
                        tv_zhiding_driver.setHint("未指定司机");
                        tv_zhiding_driver.setText("");
                        driverDialog.dismiss();
                        driverDialog = null;
                    }
                });
                // Choosing a driver stores the record and id, then runs the driver conflict check,
                // which writes the driver text when there is no conflict.
                driverDialog.setSureCallBack(new SelectPersonDialog_Shu.sureCallBack() {
                    @Override
                    public void sure(PaiDanBean carPaiDanBean, String parentId) {
                        LogDog.i("点击确定了");
                        String item = driverDialog.getCurrentSelectItemName();
                        AddYongChe.this.carPaiDanBean = carPaiDanBean;
                        userId = carPaiDanBean.getUserId();
                        LogDog.i("点击确定了=" + item);
                        LogDog.i("userId=" + userId);
                        driverDialog.dismiss();
                        driverDialog = null;
                        if (userId != 0) {
                            addDriver(0, userId, item);
                        }
                    }
                });
                driverDialog.setStatusCallBack(new SelectPersonDialog_Shu.statusCallBack() {
                    @Override
                    public void statusClick() {
                    }
                });

            }
        });

    }

    /**
     * 获取驾驶员列表
     */
    private void getDriver() {
        // Preloads the driver tree and id map without a time range and without opening a dialog.
        // It runs when driver status is on, so getCarNumber's self-drive check has data.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", bean.companyId);//公司id
        if (sysPdDriverSetting != null && sysPdDriverSetting.getOpenDriverStatus()) {
            params.put("isOpenDriverStatus", "true");   //开启驾驶员设置
        } else {
            params.put("isOpenDriverStatus", "false");
        }
        params.put("type", 2);

        String mUrl = Constants.URL_SERVER2 + "api/trip/getNonePermissionPdDriver";
        LogDog.i(mUrl);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(mUrl, params, new AbStringHttpResponseListener() {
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
                ToastUtil.showShortToast(AddYongChe.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                LogDog.i(statusCode);
                CarPaiDanBeanList.clear();
                PdDriverListBeanMap.clear();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("data")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            PaiDanBean carPaiDanBean = new PaiDanBean();
                            carPaiDanBean.setClickExpand(object.getBoolean("clickExpand"));
                            carPaiDanBean.setId(object.getInt("id"));
                            carPaiDanBean.setParentId(object.getString("parentId"));
                            carPaiDanBean.setName(object.getString("name"));
                            carPaiDanBean.setTitle(object.getString("title"));
                            List<PaiDanBean.PdDriverListBean> pdDriverList1 = new ArrayList<>();
                            if (object.has("pdDriverList") && !object.isNull("pdDriverList")) {
                                JSONArray pdDriverListArray = object.getJSONArray("pdDriverList");

                                for (int j = 0; j < pdDriverListArray.length(); j++) {
                                    JSONObject pdDriverListObj = null;
                                    try {
                                        pdDriverListObj = pdDriverListArray.getJSONObject(j);
                                    } catch (Exception e) {
                                        LogDog.i(e);
                                    }
                                    if (pdDriverListObj != null) {
                                        PaiDanBean.PdDriverListBean pdDriverListBean = new PaiDanBean.PdDriverListBean();
                                        pdDriverListBean.setDeptId(pdDriverListObj.getInt("deptId"));
                                        pdDriverListBean.setDeptName(pdDriverListObj.getString("deptName"));
                                        pdDriverListBean.setNickName(pdDriverListObj.getString("nickName"));
                                        pdDriverListBean.setUseId(pdDriverListObj.getInt("useId"));
                                        pdDriverListBean.setPhone(pdDriverListObj.getString("phone"));
                                        pdDriverList1.add(pdDriverListBean);
                                        PdDriverListBeanMap.put(pdDriverListBean.getUseId(), pdDriverListBean);
                                    }

                                }
                                carPaiDanBean.setPdDriverList(pdDriverList1);
                            }

                            CarPaiDanBeanList.add(carPaiDanBean);
                        }
                    }
                    LogDog.i("数量:" + CarPaiDanBeanList.size());
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

                if (CarPaiDanBeanList.size() == 1) {
                    AbToastUtil.showToast(getApplicationContext(), "无权限或无司机数据！");
                    return;
                }

            }
        });
    }


    /**
     * @param type          0是指定驾驶员，1是指定车辆
     * @param options       驾驶员id或车辆id
     * @param result        显示的名称
     */
    /******************************************验证冲突******************************************/
    private void addDriver(final int type, final int options, final String result) {
        // These local copies are captured for the request body. checkDate then refreshes the
        // shared snapshot and stops when a required field is empty.
        final String depart_dateStr = tv_depart_date.getText().toString();
        final String depart_timeStr = tv_depart_time.getText().toString();
        final String over_dateStr = tv_over_date.getText().toString();
        final String over_timeStr = tv_over_time.getText().toString();
        if (!checkDate()) {
            LogDog.i();
            return;
        }
        showLoading();
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // The JSON body carries the time range, driverId or vehicleId by type, and tripID when
        // editing.
        AbJsonParams params = new AbJsonParams() {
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
                    if (type == 0) {  //指定驾驶员
                        jsonObject.put("driverId", options);
                    } else {      //指定车辆
                        jsonObject.put("vehicleId", options);
                    }
                    if (tripID != 0) {
                        jsonObject.put("tripID", tripID);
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
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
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
                LogDog.i("content" + content);
                driverList.clear();
                dismissLoading();


                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // When data carries details, they feed the conflict popup. With no data, the
                    // pick is written into the form directly.
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        if (type == 0) {
                            if (data.has("details")) {

                                JSONArray array = data.getJSONArray("details");
                                getChongTu(type, array);
                            }

                        } else {
                            if (data.has("details")) {
                                JSONArray array = data.getJSONArray("details");
                                getChongTu(type, array);
                            }
                        }

                    } else {
                        // A driver with no conflict clears any car, and for type 2 fetches the
                        // driver's bound car.
                        if (type == 0) {
                            tv_zhiding_driver.setText(result + "/" + carPaiDanBean.getPhone());
                            tv_zhiding_car.setText("");
                            if (selectedPaiCheTypeposition == 2) {
                                geJiZhanDetails(userId, 2);
                            }
                        } else {
                            // A car with no conflict is written and the button turns ready.
                            tv_zhiding_car.setText(result);
                            btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }

            }

            /**
             * 获取冲突集合
             * @param type    0是驾驶员，1是车辆
             * @param array   冲突详情
             * @throws JSONException
             */
            private void getChongTu(int type, JSONArray array) throws JSONException {
                // Each detail string becomes a VehicleDispatch carrying the pick's display name
                // and id; driverList was emptied at the start of onSuccess.
                for (int i = 0, n = array.length(); i < n; i++) {
                    VehicleDispatch bean = new VehicleDispatch();
                    array.get(i).toString();
                    bean.setStartDate(array.get(i).toString());
                    bean.setType(type);
                    bean.setContent(result);
                    bean.setVehicleId(options);
                    driverList.add(bean);
                }
                if (driverList.size() > 0)
                    initPopupWindow(driverList);
            }
        });
    }

	private void getData1(int id) {
		showLoading();
		// Loads the stored application for editing and hands it to the handler.
		mAbHttpUtil = AbHttpUtil.getInstance(AddYongChe.this);
		AbRequestParams params = new AbRequestParams();

		String url = Constants.URL_SERVER2
				+ "api/system/useCar/getApproveDetail/v26";
		params.put("status", 2);
		params.put("acpplyId", id);
		LogDog.i(url);
		/** 打印参数 */
		for (int i = 0; i < params.getParamsList().size(); i++) {
			LogDog.i(params.getParamsList().get(i).getName() + "="
					+ params.getParamsList().get(i).getValue());
		}
		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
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
					String code = jsonObject.getString("code");
					if (code.equals("200")) {

						JSONObject data_object = jsonObject
								.getJSONObject("data");
						JSONObject info_object = data_object
								.getJSONObject("info");
						Gson gson = new Gson();
						final UseCarApproval useCarApproval = gson.fromJson(
								info_object.toString(),
								new TypeToken<UseCarApproval>() {
								}.getType());
						// A present but null pcType becomes -1, which later hides the
						// dispatch-type row.
						if (info_object.has("pcType")) {
							if (info_object.isNull("pcType")) {
								useCarApproval.setPcType(-1);
							}
						}
						if (data_object.has("dispatchData")) {
							if (!data_object.isNull("dispatchData")) {
								DisptchBean disptchBean = gson.fromJson(
										data_object.getJSONObject("dispatchData")
												.toString(), new TypeToken<DisptchBean>() {
										}.getType());
							}
						}
						// Applicant, vehicle and driver ids are restored so later requests and the
						// submit use them.
						applyUserId = Integer.valueOf(useCarApproval
								.getUserId());
						driverUseraccount = useCarApproval.getVehicleId();
						userId = useCarApproval.getDriverId();

						LogDog.e("userId = " + userId);

						// Clearing paiDanBean makes the submit and the department picker use
						// useCarApproval's userId and deptId.
						paiDanBean = null;
						// Message 1 fills the form in handleMessage.
						Message msg = Message.obtain();
						msg.obj = useCarApproval;
						msg.what = 1;
						mHandler.sendMessage(msg);

					} else {
						ToastUtil.showShortToast(AddYongChe.this, "获取详情失败");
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
	 * @Title: getPickup
	 * @Description: 获取选择用车人的数据列表
	 */
	private void getPickup() {
		// These local collections shadow the fields of the same names, so the applicant picker
		// never changes the driver dialog's data.
		final List<PaiDanBean> CarPaiDanBeanList = new ArrayList<>();
		final Map<Integer, PdDriverListBean> PdDriverListBeanMap = new HashMap<>();

		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();

		params.put("companyId", bean.companyId);
		params.put("type", 2);
		// Applicants are listed without driver status.
		params.put("isOpenDriverStatus", "false");

		String url = Constants.URL_SERVER2 + "api/trip/getPdDriver";
		LogDog.i(url);

		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				dismissLoading();
				LogDog.e(content);
				LogDog.e(error);
				ToastUtil.showShortToast(AddYongChe.this, "服务器返回异常");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				LogDog.i(content);
				LogDog.i(statusCode);
				CarPaiDanBeanList.clear();

				PdDriverListBeanMap.clear();
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.has("data")) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							PaiDanBean bean = new PaiDanBean();
							bean.setClickExpand(jsonObject2
									.getBoolean("clickExpand"));
							bean.setId(jsonObject2.getInt("id"));
							bean.setParentId(jsonObject2.getString("parentId"));
							bean.setName(jsonObject2.getString("name"));
							bean.setTitle(jsonObject2.getString("title"));
							List<PdDriverListBean> pdDriverList = new ArrayList<>();
							if (jsonObject2.has("pdDriverList")) {
								if (!jsonObject2.isNull("pdDriverList")) {
									JSONArray jsonArray2 = jsonObject2
											.getJSONArray("pdDriverList");
									for (int j = 0; j < jsonArray2.length(); j++) {
										JSONObject jsonObject3 = null;
										try {
											jsonObject3 = jsonArray2.getJSONObject(j);
										} catch (Exception e) {
											LogDog.i(e);
										}
										if (jsonObject3 != null) {
											PdDriverListBean pdDriverListBean = new PdDriverListBean();
											pdDriverListBean.setDeptId(jsonObject3
													.getInt("deptId"));
											pdDriverListBean
													.setDeptName(jsonObject3
															.getString("deptName"));
											pdDriverListBean
													.setNickName(jsonObject3
															.getString("nickName"));
											pdDriverListBean
													.setUseId(jsonObject3
															.getInt("useId"));
											pdDriverListBean
													.setPhone(jsonObject3
															.getString("phone"));
											pdDriverList.add(pdDriverListBean);
											PdDriverListBeanMap
													.put(pdDriverListBean.getUseId(), pdDriverListBean);
										}

									}
									bean.setPdDriverList(pdDriverList);
								}
							}
							CarPaiDanBeanList.add(bean);
						}
					}

					LogDog.i("数量:" + CarPaiDanBeanList.size());

				} catch (Exception e) {
					LogDog.e("e:" + e.getLocalizedMessage());
					LogDog.e("e:" + e);
				}
				// A single node is treated as no permission or no applicants.
				if (CarPaiDanBeanList.size() == 1) {
					AbToastUtil.showToast(getApplicationContext(),
							"无权限或无用车人数据！");
				} else {
					if (pickDriverDialog == null) {
						pickDriverDialog = new SelectPersonDialog_Shu(AddYongChe.this,
								CarPaiDanBeanList,
								tv_zhiding_driver,
								new PaiDanBean[CarPaiDanBeanList.size()]);
					} else {
						pickDriverDialog.notifyAdapter(CarPaiDanBeanList);
					}
					pickDriverDialog.show();
					pickDriverDialog
							.setConfirmCallBack(new SelectPersonDialog_Shu.confirmCallBack() {

								// Search matches phone numbers containing the text as typed, or
								// names containing it ignoring case.
								@Override
								public void confirm(String editable) {

									LogDog.e(editable);
									CarPaiDanBeanList.clear();

									//遍历一个一个map，
									for (Map.Entry<Integer, PdDriverListBean> entry : PdDriverListBeanMap.entrySet()) {
										PdDriverListBean carBean = entry.getValue();

										LogDog.i("carBean=" + carBean);

										String useAccount = carBean.getPhone();//拿到司机手机号
										String useName = carBean.getNickName().toLowerCase();//拿到司机名字，并转成小写

										//需要加入到CarPaiDanBeanList中的容器
										List<PdDriverListBean> pdDriverList = new ArrayList<>();// 放司机的列表
										//先按手机号匹配编辑框的关键字
										if (useAccount.contains(editable)) {
											// 查到相关的人
											LogDog.i(carBean.toString());
											search1(carBean, pdDriverList);
										} else {
											// 没查到就去查人名，人名和搜索词都转成小写
											if (!useName.contains(editable.toLowerCase())) {
												continue;
											} else {
												LogDog.i(carBean.toString());
												search1(carBean, pdDriverList);
											}
										}
									}

									pickDriverDialog.notifyAdapter(CarPaiDanBeanList);
								}

								private void search1(PdDriverListBean carBean,
													 List<PdDriverListBean> pdDriverList) {
									PaiDanBean car = new PaiDanBean();
									car.setClickExpand(false);
									car.setParentId("-100");

									car.setName(carBean.getNickName());
									car.setUserId(carBean.getUseId());
									car.setPhone(carBean.getPhone());
									car.setDeptId(carBean.getDeptId());
									car.setDeptName(carBean.getDeptName());

									CarPaiDanBeanList.add(car);

									pdDriverList.add(carBean);
									car.setPdDriverList(pdDriverList);
								}
							});
					pickDriverDialog
							.setCancel(new SelectPersonDialog_Shu.cancelCallBack() {
								@Override
								public void cancel() {
									pickDriverDialog.dismiss();
									pickDriverDialog = null;
								}
							});
					pickDriverDialog
							.setSureCallBack(new SelectPersonDialog_Shu.sureCallBack() {
								// Choosing an applicant updates name/phone and department. It
								// reloads approvers and dispatch visibility for that department
								// and clears the driver and car picks.
								@Override
								public void sure(PaiDanBean treeBean, String name) {

									LogDog.i("点击确定了" + treeBean.toString());

									String s = pickDriverDialog.getCurrentSelectItemName();
									paiDanBean = treeBean;
									LogDog.i("点击确定了=" + s);

									applyUserId = treeBean.getUserId();// 用车人ID

									tv_per.setText(s + "/" + treeBean.getPhone());
									tv_type.setText(treeBean.getDeptName());
									pickDriverDialog.dismiss();
									pickDriverDialog = null;


									yongchedeptId = treeBean.getDeptId();
									// The new path reloads approvers only once a use-car type is
									// known.
									if (isFlaw) {
										if (!TextUtils.isEmpty(useCarType)) {
											initNewShenPi();
										}
									} else {
										initshenpi();
									}
									initAddCarIsVisibility();

									tv_zhiding_car.setText("");
									tv_zhiding_driver.setText("");
									userId = 0;

								}
							});
				}

			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * @Title: selectOrg
	 * @Description:组织树
	 */
	public void selectOrg() {

		// Loads the departments that have cars into mDeptList and opens the department tree; an
		// empty result shows a no-permission toast instead.
		showLoading();
		AbRequestParams params = new AbRequestParams();
		UserBean bean = Utils.readOAuth(this);
		params.put("user_account", bean.account);
		AbHttpUtil instance = AbHttpUtil.getInstance(this);
		instance.setTimeout(10000);
		params.put("companyId", bean.companyId);
		instance.post(Constants.URL_SERVER2 + "api/tree/getDeptsHasCars",
				params, new AbStringHttpResponseListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(AddYongChe.this, "无法获取组织信息");
						dismissLoading();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						LogDog.i("获取组织树信息:" + content);
						dismissLoading();
						mDeptList.clear();
						try {
							JSONObject jsonObj = new JSONObject(content);
							if (jsonObj.has("data")) {
								if (!jsonObj.isNull("data")) {
									JSONArray jsonArray = jsonObj
											.getJSONArray("data");
									for (int i = 0, len = jsonArray.length(); i < len; i++) {
										JSONObject itemJO = jsonArray
												.getJSONObject(i);
										int _id = itemJO.getInt("id");
										int parentId = itemJO
												.getInt("parentId");
										String name = itemJO.getString("name");
										FileBean fileBean = new FileBean(_id,
												parentId, name);
										// carNum and clickExpand are optional per entry.
										if (itemJO.has("carNum")) {
											fileBean.setCount(itemJO.getString("carNum"));
										}
										if (itemJO.has("clickExpand")) {
											fileBean.setClickExpand(itemJO
													.getBoolean("clickExpand"));
										}
										mDeptList.add(fileBean);
									}
								}
							}
							if (mDeptList.size() == 0) {

								ToastUtil.showShortToast(AddYongChe.this,
										"无数据权限,请联系管理员!");
							} else {
								selectDept();
							}

						} catch (Exception e) {
							LogDog.e(e.getLocalizedMessage());
						}
					}

					@Override
					public void onFinish() {

					}
				});
	}

	@SuppressWarnings("unused")
	private void selectDept() throws IllegalArgumentException,
			IllegalAccessException {
		// Shows the department tree. A tapped node must be found in mDeptList with clickExpand
		// set; otherwise the user is asked to choose a lower level.
		View contentView = LayoutInflater.from(this).inflate(R.layout.dept,
				null);

		View contentView1 = LayoutInflater.from(this).inflate(R.layout.nothing,
				null);

		final ListView mTree = (ListView) contentView
				.findViewById(R.id.lv_dept_select);
		final SimpleTreeAdapter adapter = new SimpleTreeAdapter<FileBean>(mTree,
				this, mDeptList, 0);

		adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
			@Override
			public void onClick(Node node, int position) {
				mDeptList2.clear();
				FileBean treeBean = new FileBean(node.getId(), node.getpId(),
						node.getName());

				int size = mDeptList.size();
				// A tree with a single node is treated as no permission.
				if (size == 1) {
					ToastUtil.showShortToast(AddYongChe.this,
							"无数据权限,请联系管理员!");
					return;
				}
				for (int i = 0; i < mDeptList.size(); i++) {
					FileBean fileBean = mDeptList.get(i);
					if (fileBean.get_id() == treeBean.get_id()
							&& fileBean.getParentId() == treeBean.getParentId()) {
						if (fileBean.isClickExpand()) {
							mDeptList2.add(treeBean);
						} else {
							ToastUtil.showShortToast(AddYongChe.this,
									"请选择下级组织");
							return;
						}
					}
				}

				// mDeptList2 becomes the tapped node followed by its ancestors. The loop below
				// walks it backwards to build "root>...>node", so [C, B, A] gives "A>B>C".
				addDept(treeBean);

				int size2 = mDeptList2.size();
				StringBuilder stringBuilder = new StringBuilder();
				for (int j = size2 - 1; j >= 0; j--) {
					{
						FileBean fileBean = mDeptList2.get(j);
						if (j == size2 - 1) {
							stringBuilder.append("" + fileBean.getName());
						} else {
							stringBuilder.append(">" + fileBean.getName());
						}
					}
				}
				tv_type.setText(stringBuilder.toString());
				// Entry 0 is the tapped node, and its id becomes the application's department.
				FileBean fileBean = mDeptList2.get(0);
				int deptNum = fileBean.get_id();

				LogDog.i(fileBean.toString());

				// The department is written to the applicant record, or to the loaded application
				// when an edit cleared it.
				if (paiDanBean != null) {
					paiDanBean.setDeptId(deptNum);
				} else {
					useCarApproval.setDeptId(deptNum);
				}

				AbDialogUtil.removeDialog(AddYongChe.this);
				// The new department drives the next approval request; the new path reloads only
				// once a use-car type is known.
				yongchedeptId = deptNum;
				if (isFlaw) {
					if (!TextUtils.isEmpty(useCarType)) {
						initNewShenPi();
					}
				} else {
					initshenpi();
				}
			}

		});

		mTree.setAdapter(adapter);
		AbDialogUtil.showDialog(contentView);

	}

	/**
	 * @Title: geJiZhanDetails
	 * @Description: 根据ID获取绑定的司机(type为1)或车辆信息
	 */
	private void geJiZhanDetails(int id, final int type) {

		// Fetches the binding for id. Type 1 yields a driver (phone, nickname, userId); any other
		// type yields a vehicle shown in the car field. A null userId in the response is ignored.
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		params.put("id", id);

		String url = Constants.URL_SERVER2
				+ "api/system/useCar/getBindInfo/" + id + "/" + type;
		LogDog.i("url=" + url);
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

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
					JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					boolean isNull = jsonObject2.isNull("userId");
					if (code == 200 && (!isNull)) {
						if (type == 1) {
							carPaiDanBean = new PaiDanBean();
							userId = jsonObject2.getInt("userId");

							carPaiDanBean.setPhone(jsonObject2
									.getString("phone"));
							carPaiDanBean.setNickName(jsonObject2
									.getString("nickName"));

							isShow_Switch_driver = true;
						} else {


							// A vehicle result without a name changes nothing.
							if (!jsonObject2.has("vehicleName")
									|| jsonObject2.isNull("vehicleName")) {
								return;
							}

							isShow_Switch_car = true;

							Approval carPaiDanBean = new Approval();
							carPaiDanBean.setAlias(jsonObject2
									.getString("vehicleAka"));
							carPaiDanBean.setVehicleId(jsonObject2
									.getInt("vehicleId"));
							carPaiDanBean.setName(jsonObject2
									.getString("vehicleName"));

							tv_zhiding_car.setText(carPaiDanBean.getName());
							driverUseraccount = carPaiDanBean.getVehicleId();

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

    private void getFlow() {
        // Decides which approval path is used. Only the old path loads approvers from here; the
        // new path waits for a use-car type.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams abRequestParams = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "activiti/wk/flow/isFlow";
        abRequestParams.put("flowTypeId", 1);
        LogDog.i(url);
        for (int i = 0; i < abRequestParams.getParamsList().size(); i++) {
            LogDog.i(abRequestParams.getParamsList().get(i).getName() + "=" + abRequestParams.getParamsList().get(i).getValue());
        }
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, abRequestParams, new AbStringHttpResponseListener() {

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
                        // data is the boolean that selects the path.
                        isFlaw = jsonObject.getBoolean("data");
                        if (!isFlaw) {
                            initshenpi();
                        }
                    } else {
                        ToastUtil.showShortToast(AddYongChe.this, jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void initAddCarIsVisibility() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams abRequestParams = new AbRequestParams();
        String url;
        // Visibility is asked for the chosen department, or for the user's own while none is
        // chosen.
        if (yongchedeptId == 0) {
            url = Constants.URL_SERVER2 + "api/system/useCar/getUseCarFieldVisibility/"
                    + bean.deptId;
        } else {
            url = Constants.URL_SERVER2 + "api/system/useCar/getUseCarFieldVisibility/" + yongchedeptId;
        }
        LogDog.i(url);
        mAbHttpUtil.get(url, abRequestParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("派车类型是否可见=" + content);
                paiDangTypes.clear();
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("code") == 200 && !jsonObject.isNull("data")) {
                        // A non-empty list enables dispatch types and builds the three labels in
                        // the index order used by selectedPaiCheTypeposition. An empty one hides
                        // the designation rows and clears the driver and car.
                        if (jsonObject.getJSONArray("data").length() > 0) {
                            isAddCarBoolean = true;
                            paiDangTypes.add("分配人指定司机和车辆");
                            paiDangTypes.add("自驾用车");
                            paiDangTypes.add("自选司机和车辆");
                            ll_paiche.setVisibility(View.VISIBLE);
                            LogDog.e("派车类型:" + tv_paiche.getText().toString());
                            // Keeps the rows for a type already shown, for example after the
                            // department changes.
                            if (tv_paiche.getText().toString().equals("自选司机和车辆")) {
                                tv_car_red.setVisibility(View.VISIBLE);
                                tv_driver_red.setVisibility(View.VISIBLE);
                                ll_zhiding_car.setVisibility(View.VISIBLE);
                                ll_zhiding_driver.setVisibility(View.VISIBLE);
                            } else if (tv_paiche.getText().toString().equals("自驾用车")) {
                                tv_car_red.setVisibility(View.VISIBLE);
                                ll_zhiding_car.setVisibility(View.VISIBLE);
                            }
                        } else {
                            isAddCarBoolean = false;
                            ll_paiche.setVisibility(View.GONE);
                            ll_zhiding_car.setVisibility(View.GONE);
                            ll_zhiding_driver.setVisibility(View.GONE);
                            tv_zhiding_car.setText("");
                            tv_zhiding_driver.setText("");
                            userId = 0;
                        }
                        // Message 2 then re-applies a loaded application's pcType.
                        mHandler.sendEmptyMessageDelayed(2, 500);
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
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

    private void initNewShenPi() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams abRequestParams = new AbRequestParams();
        UserBean oAuth = Utils.readOAuth(this);
        // Requests the workflow nodes for the department and applicant, each falling back to the
        // logged-in user, with typeId 1 and the use-car type when set.
        if (yongchedeptId == 0) {
            abRequestParams.put("deptId", oAuth.deptId);
        } else {
            abRequestParams.put("deptId", yongchedeptId);
        }
        abRequestParams.put("typeId", 1);
        if (applyUserId == 0) {
            abRequestParams.put("applyUserId", oAuth.userId);
        } else {
            abRequestParams.put("applyUserId", applyUserId);
        }
        if (!TextUtils.isEmpty(useCarType)) {
            abRequestParams.put("useCarType", useCarType);
        }
        String url = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(20000);
        for (int i = 0; i < abRequestParams.getParamsList().size(); i++) {
            LogDog.i(abRequestParams.getParamsList().get(i).getName() + "=" + abRequestParams.getParamsList().get(i).getValue());
        }
        mAbHttpUtil.get(url, abRequestParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("审批人信息content=" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    msg = jsonObject.getString("msg").trim();
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        gridView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject1;
                        // A success without data returns early, leaving any earlier node list in
                        // place.
                        if (!jsonObject.has("data") || jsonObject.isNull("data")) {
                            return;
                        } else {
                            jsonObject1 = jsonObject.getJSONObject("data");
                        }
                        wkFlowApplyList = new ArrayList<WkFlowApply>();
                        JSONArray jsonArray = jsonObject1.getJSONArray("wkFlowApplyNodeList");
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            WkFlowApply wkFlowApply = new WkFlowApply();
                            // userList supplies the default approvers. approvals and approvalList
                            // both start as this same list; the picker later replaces
                            // approvalList.
                            if (jsonObject2.has("userList")) {
                                JSONArray userList = jsonObject2.getJSONArray("userList");
                                List<Approval> approvalList = new ArrayList<Approval>();
                                int len2 = userList.length();
                                for (int k = 0; k < len2; k++) {
                                    JSONObject jsonObject3 = userList.getJSONObject(k);
                                    Approval approval = new Approval();
                                    approval.setName(jsonObject3.getString("nickName"));
                                    approval.setId(jsonObject3.getString("userId"));
                                    approvalList.add(approval);
                                }
                                wkFlowApply.setApprovals(approvalList);
                                //最初状态存入
                                wkFlowApply.setApprovalList(approvalList);
                            }
                            if (jsonObject2.has("nodeName") && !jsonObject2.isNull("nodeName")) {
                                wkFlowApply.setNodeName(jsonObject2.getString("nodeName"));
                            }
                            wkFlowApply.setNodeType(jsonObject2.getInt("nodeType"));
                            if (jsonObject2.has("ccFlag") && !jsonObject2.isNull("ccFlag")) {
                                wkFlowApply.setCcFlag(jsonObject2.getInt("ccFlag"));
                            }
                            if (jsonObject2.has("userIds") && !jsonObject2.isNull("userIds")) {
                                wkFlowApply.setUserIds(jsonObject2.getString("userIds"));
                            }
                            wkFlowApply.setCountersignFlag(jsonObject2.getInt("countersignFlag"));
                            wkFlowApplyList.add(wkFlowApply);
                        }
                        LogDog.i(wkFlowApplyList.size());
                        // Resized to the node count; the new path's submit reads userIds from the
                        // nodes instead.
                        mDeptList3 = new FileBean[wkFlowApplyList.size()];
                        AddYongCheShenPiAdapter addYongCheShenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddYongChe.this, 0);
                        gridView.setAdapter(addYongCheShenPiAdapter);
                        // Each node's user tree is built from copyBean once and cached in
                        // treemdMap, so selections persist between openings; this needs
                        // getCopyData to have succeeded.
                        addYongCheShenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {

                            @Override
                            public void onItemAddClick(int position, TextView tv_approval, TextView tv_num) {
                                //每个添加栏的选择器
                                List<TreeModel> itemSelects = treemdMap.get(position);
                                if (itemSelects == null) {
                                    itemSelects = initDatas();
                                    treemdMap.put(position, itemSelects);
                                    TreeUtil.getInstance().toTree(itemSelects);
                                    addShenPiRen(position, addYongCheShenPiAdapter, itemSelects);
                                } else {
                                    addShenPiRen(position, addYongCheShenPiAdapter, itemSelects);
                                }
                            }
                        });

                        // Removing empties the node's slot and redraws the grid.
                        addYongCheShenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {

                            @Override
                            public void OnItemRemoveClick(int position, TextView tv, TextView tv_num) {
                                mDeptList3[position] = null;
                                addYongCheShenPiAdapter.notifyDataSetChanged();
                            }
                        });

                        addYongCheShenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {

                            @Override
                            public void onItemLookAllClick(int position, List<Approval> approvalList) {
                                showAllDialog(position, approvalList);
                            }
                        });

                    } else {
                        // On a non-200 code the server message is shown and any earlier node list
                        // is emptied.
                        AbToastUtil.showToast(getApplicationContext(), msg);
                        if (wkFlowApplyList != null) {
                            wkFlowApplyList.clear();
                            AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddYongChe.this, 0);
                            gridView.setAdapter(shenPiAdapter);
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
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

    private void showAllDialog(int position, List<Approval> approvalList) {
        // Lists the names of all approvers in a node in a closable dialog.
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView_name = (GridView) dialog.findViewById(R.id.gridView_name);
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < approvalList.size(); i++) {
            String name = approvalList.get(i).getName();
            strings.add(name);
        }
        YongcheNameAllAdapter adapter = new YongcheNameAllAdapter(this, strings);
        gridView_name.setAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void addShenPiRen(int position, AddYongCheShenPiAdapter addYongCheShenPiAdapter, List<TreeModel> itemSelects) {
        // Opens the approver picker for node position, with a search tab (tv_1) and a tree tab
        // (tv_2). The node's default approvers are marked selected and clickExpand before showing,
        // and the click handlers treat clickExpand as not editable.
        LogDog.i("点击了第" + position);
        View view = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);
        final ListView listView = (ListView) view.findViewById(R.id.lv_dept_select);
        ListView lv_dept_select_search = (ListView) view.findViewById(R.id.lv_dept_select_search);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        RelativeLayout rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        TextView single_select_close_btn = (TextView) view.findViewById(R.id.single_select_close_btn);
        final EditText et = (EditText) view.findViewById(R.id.et);
        TextView btn_search = (TextView) view.findViewById(R.id.btn_search);
        single_select_close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(AddYongChe.this);
            }
        });

        //清空搜索框
        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et.setText("");
            }
        });
        et.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        //搜索监听
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(AddYongChe.this);
                    searchCopy(et, lv_dept_select_search, itemSelects);
                    return true;
                }
                return false;
            }
        });


        tv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rl_search.setVisibility(View.VISIBLE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                listView.setVisibility(View.GONE);
            }
        });

        tv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listView.setVisibility(View.VISIBLE);
                showTree(listView, itemSelects, position);
                rl_search.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                lv_dept_select_search.setVisibility(View.GONE);
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                //搜索
                searchCopy(et, lv_dept_select_search, itemSelects);

            }
        });

        // Default approvers are matched to tree entries by id as text.
        List<Approval> approvalList1 = wkFlowApplyList.get(position).getApprovals();
        Set set = new HashSet<String>();
        if (approvalList1 != null) {
            for (Approval approval : approvalList1) {
                set.add(approval.getId());
                approval.setClickExpand(true);
            }
        }
        int size = itemSelects.size();
        for (int i = 0; i < size; i++) {
            TreeModel treeModel = itemSelects.get(i);
            if (set.contains("" + treeModel.getId())) {
                LogDog.e(treeModel.getId());
                LogDog.e(treeModel.getTitle());
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }
        AbDialogUtil.showDialog(view);
        // Confirming collects every selected entry whose suffix is "user", replaces the node's
        // approvalList and writes userIds as a comma-joined list, so ids 5 and 9 give "5,9".
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<Approval> approvalList = new ArrayList<>();
                int size = itemSelects.size();
                for (int i = 0; i < size; i++) {
                    TreeModel itemSelect = itemSelects.get(i);
                    if (itemSelect.isSelect() && Objects.equals(itemSelect.getSuffix(), "user")) {
                        Approval approval = new Approval();
                        approval.setId("" + itemSelect.getId());
                        approval.setName(itemSelect.getTitle());
                        approvalList.add(approval);
                    }
                }
                WkFlowApply wkFlowApply = wkFlowApplyList.get(position);
                wkFlowApply.setApprovalList(approvalList);
                addYongCheShenPiAdapter.notifyDataSetChanged();
                StringBuffer userIds = new StringBuffer();
                for (int j = 0; j < approvalList.size(); j++) {
                    String id = approvalList.get(j).getId();
                    if (approvalList.size() == 1) {
                        userIds.append(id);
                    } else if (j == approvalList.size() - 1) {
                        userIds.append(id);
                    } else {
                        userIds.append(id);
                        userIds.append(",");
                    }
                }
                LogDog.i("userIds=" + userIds.toString());
                wkFlowApply.setUserIds(userIds.toString());
                AbDialogUtil.removeDialog(AddYongChe.this);
            }
        });
    }

    /**
     * 按姓名搜索抄送人
     *
     * @param tv4        搜索输入框
     * @param lv         结果列表
     * @param treeModels 待搜索的数据
     */
    private void searchCopy(final EditText tv4, ListView lv, final List<TreeModel> treeModels) {
        // Matches entries of suffix "user" whose title contains the trimmed text,
        // case-sensitively; empty text or no match shows a toast instead.
        String s = tv4.getText().toString().trim();
        LogDog.e("搜索:" + s);
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showShortToast(this, "请输入姓名再搜索!");
            return;
        }
        List<TreeModel> list3 = new ArrayList<>();
        for (int i = 0; i < treeModels.size(); i++) {
            TreeModel model = treeModels.get(i);
            String title = model.getTitle();
            String suffix = model.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            if (title != null) {
                if (title.contains(s) && Objects.equals(suffix, "user")) {
                    list3.add(model);
                }
            }
        }
        LogDog.e(list3.size());
        if (list3.size() == 0) {
            ToastUtil.showShortToast(this, "未搜索到数据!");
            return;
        } else {
            lv.setVisibility(View.VISIBLE);
        }

        final AllYongCheSimpleTreeAdapter allYongCheSimpleTreeAdapter = new AllYongCheSimpleTreeAdapter(this, list3);
        lv.setAdapter(allYongCheSimpleTreeAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling changes the shared TreeModel, so the tree tab and confirm see the same
                // selection; locked defaults cannot be toggled.
                final TreeModel model = list3.get(position);
                boolean LastNode = model.isSelect();
                boolean clickExpand = model.isClickExpand();
                if (clickExpand) {
                    ToastUtil.showShortToast(AddYongChe.this, "后台配置的数据,不可修改");
                    return;
                }
                model.setSelect(!LastNode);
                allYongCheSimpleTreeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showTree(ListView lv, List<TreeModel> treeModels, int position) {
        // A new TreeAdapter is built each time the tree tab opens, over the cached models and the
        // node's current approvalList.
        List<Approval> approvalList = wkFlowApplyList.get(position).getApprovalList();
        adapter = new TreeAdapter(lv, this, treeModels, approvalList);
        lv.setAdapter(adapter);
        adapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel model, int nodePosition) {
                // Only user entries toggle; locked defaults show a toast and stay selected.
                if (Objects.equals(model.getSuffix(), "user")) {
                    boolean select = model.isSelect();
                    if (model.isClickExpand()) {
                        model.setClickExpand(true);
                        ToastUtil.showShortToast(AddYongChe.this, "后台配置的数据,不可修改");
                        return;
                    }
                    model.setSelect(!select);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     *  获取抄送人
     */
    private void getCopyData() {
        // Loads the organisation/user tree used by the approver picker, parsing up to four nesting
        // levels with Gson.
        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", bean.companyId);
        params.put("type", 2);
        String url = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";
        LogDog.i(url);
        httpUtil.setTimeout(10 * 1000);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddYongChe.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("抄送人:" + content);
                LogDog.i(statusCode);
                JSONObject object;
                try {
                    object = new JSONObject(content);
                    if (object.has("data")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        Gson gson = new Gson();
                        // copyBean is replaced only when data is present, so a failed response
                        // keeps any earlier tree.
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            CopyBean.DataBean dataBean = gson.fromJson(jsonObject.toString(),
                                    new TypeToken<CopyBean.DataBean>() {
                                    }.getType());
                            list.add(dataBean);
                            //儿子
                            if (jsonObject.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> list2 = new ArrayList<>();
                                JSONArray jsonArray2 = jsonObject.getJSONArray("children");
                                for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                                    JSONObject jsonObject2 = jsonArray2.getJSONObject(i2);
                                    CopyBean.DataBean.ChildrenBeanX dataBean2 = gson.fromJson(jsonObject2.toString(),
                                            new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                            }.getType());
                                    list2.add(dataBean2);
                                    // 孙子
                                    if (jsonObject2.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> list3 = new ArrayList<>();
                                        JSONArray jsonArray3 = jsonObject2.getJSONArray("children");
                                        for (int i3 = 0; i3 < jsonArray3.length(); i3++) {
                                            JSONObject jsonObject3 = jsonArray3.getJSONObject(i3);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean dataBean3 = gson.fromJson(jsonObject3.toString(),
                                                    new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType());
                                            list3.add(dataBean3);
                                            // 重孙子
                                            if (jsonObject3.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> list4 = new ArrayList<>();
                                                JSONArray jsonArray4 = jsonObject3.getJSONArray("children");
                                                for (int i4 = 0; i4 < jsonArray4.length(); i4++) {
                                                    JSONObject jsonObject4 = jsonArray4.getJSONObject(i4);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean dataBean4 = gson.fromJson(jsonObject4.toString(),
                                                            new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                            }.getType());
                                                    list4.add(dataBean4);
                                                }
                                                dataBean3.setChildren(list4);
                                            }
                                        }
                                        dataBean2.setChildren(list3);
                                    }
                                }
                                dataBean.setChildren(list2);
                            }
                        }
                        copyBean.setData(list);
                        LogDog.i("数量:"+copyBean.getData());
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
     * 获取 派单相关的参数
     */
    private void getPDDriverSetting() {
        // Loads dispatch settings; when driver status is on, it also preloads the driver list for
        // the self-drive check.
        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/getPdDriverSetting";
        LogDog.i(url);
        httpUtil.setTimeout(10 * 1000);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddYongChe.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.e(content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("code") == 200) {
                        Gson gson = new Gson();
                        JSONObject jsonObject = object.getJSONObject("data");
                        sysPdDriverSetting = gson.fromJson(jsonObject.toString(), new TypeToken<SysPdDriverSetting>() {
                        }.getType());
                        LogDog.e("SysPdDriverSetting=" + sysPdDriverSetting.toString());
                        // 开启司机状态时获取司机
                        if (sysPdDriverSetting.getOpenDriverStatus()) {
                            getDriver();
                        }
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
     * 校验司机驾照
     */
    private void checkPDDriverSetting() {
        // Asks whether the designated driver may drive the designated vehicle. On code 200 the
        // boolean goes to handler message 3, which submits or refuses.
        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/trip/checkDriverLicense";
        LogDog.i(url);
        params.put("userId", userId);
        // driverUseraccount holds the chosen vehicle's id.
        params.put("vehicleId", driverUseraccount);
        params.put("needPermission", "false");
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        httpUtil.setTimeout(10 * 1000);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddYongChe.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.e(content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("code") == 200) {
                        isAddDriverAndCar = object.getBoolean("data");
                        mHandler.sendEmptyMessage(3);
                    } else {
                        ToastUtil.showShortToast(AddYongChe.this, object.getString("msg"));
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
    * Records a submit-click analytics event with the base data and the last located address.
    */
   private void upDataClick() {
        Map<String, Object> upBaseData = UpUtils.getUpBaseData(this);
        upBaseData.put("add_yongche_address", address);
        MobclickAgent.onEventObject(this, "add_car", upBaseData);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map chooser returns a PoiInfo. Its location becomes the coordinates and its name, or
        // its address when the name is empty, becomes the field text. The watcher is removed first
        // so this does not search, and focus re-adds it later.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            PoiInfo poiInfo = data.getParcelableExtra("mPoiInfo");
            LogDog.i("poiInfo = " + poiInfo.toString());
            startLatLng = poiInfo.location;
            tv_start_address.removeTextChangedListener(mMyTextWatcher2);
            if (!TextUtils.isEmpty(poiInfo.name) ) {
                tv_start_address.setText(poiInfo.name);
            }else{
                tv_start_address.setText(poiInfo.address);
            }
        }else if(requestCode == 1002 && resultCode == RESULT_OK){
            PoiInfo poiInfo = data.getParcelableExtra("mPoiInfo");
            LogDog.i("poiInfo = " + poiInfo.toString());
            endLatLng = poiInfo.location;
            tv_end_address.removeTextChangedListener(mMyTextWatcher3);
            if (!TextUtils.isEmpty(poiInfo.name) ) {
                tv_end_address.setText(poiInfo.name);
            }else{
                tv_end_address.setText(poiInfo.address);
            }
        }
    }

    private List<TreeModel> initDatas() {
        // Flattens copyBean depth-first into TreeModels at levels 0 upward. Level 1 gets the path
        // "root/child", level 2 copies its parent's path, and deeper levels append the parent's
        // title. Root A, child B, grandchild C and great-grandchild D give B "A/B", C "A/B", D
        // "A/B/C".
        List<TreeModel> treeModelList = new ArrayList<>();
        List<CopyBean.DataBean> data = copyBean.getData();
        for (int i = 0; i < data.size(); i++) {
            CopyBean.DataBean dataBean = data.get(i);
            TreeModel treeModel = new TreeModel(dataBean.getLabel(), 0, 1, 30);
            treeModel.setId(dataBean.getId());
            treeModel.setSuffix(dataBean.getSuffix());
            treeModelList.add(treeModel);

            List<CopyBean.DataBean.ChildrenBeanX> children1 = dataBean.getChildren();
            if (children1 != null) {
                for (int j = 0; j < children1.size(); j++) {
                    CopyBean.DataBean.ChildrenBeanX dataBeanX = children1.get(j);
                    String label = dataBeanX.getLabel();
                    TreeModel treeModel2 = new TreeModel(label, 1, 1, 20);
                    treeModel2.setId(dataBeanX.getId());
                    treeModel2.setSuffix(dataBeanX.getSuffix());
                    treeModelList.add(treeModel2);
                    treeModel2.setOrg_Str(treeModel.getTitle() + "/" + label);
                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children2 = dataBeanX.getChildren();
                    if (children2 != null) {
                        for (int k = 0; k < children2.size(); k++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = children2.get(k);
                            String label1 = childrenBean.getLabel();
                            TreeModel treeModel3 = new TreeModel(label1, 2, 1, 10);
                            treeModel3.setId(childrenBean.getId());
                            treeModel3.setSuffix(childrenBean.getSuffix());
                            treeModel3.setOrg_Str(treeModel2.getOrg_Str());
                            treeModelList.add(treeModel3);
                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children3 = childrenBean.getChildren();
                            if (children3 != null) {
                                for (int m = 0; m < children3.size(); m++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean3 = children3.get(m);
                                    String label2 = childrenBean3.getLabel();
                                    TreeModel treeModel4 = new TreeModel(label2, 3, 1, 10);
                                    treeModel4.setId(childrenBean3.getId());
                                    treeModel4.setSuffix(childrenBean3.getSuffix());
                                    treeModel4.setOrg_Str(treeModel3.getOrg_Str() + "/" + treeModel3.getTitle());
                                    treeModelList.add(treeModel4);
                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children4 = childrenBean3.getChildren();
                                    if (children4 != null) {
                                        int level = 4;
                                        // Below level 3, buildTree continues recursively from
                                        // level 4.
                                        treeModelList = buildTree(children4, treeModelList, level, treeModel4);
                                    }
                                }
                            }
                        }
                    }

                }
            }

        }
        return treeModelList;
    }
    /**
     * Appends sonList and all descendants depth-first at increasing levels, each with its parent's
     * path plus the parent's title. It adds to and returns the same list, so the recursive call's
     * return value is not needed.
     */
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> sonList, List<TreeModel> treeModelList, int level,TreeModel lastTreeModel) {
        for (CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean4 : sonList) {
            String label3 = childrenBean4.getLabel();
            TreeModel treeModel5 = new TreeModel(label3, level, 1, 10);
            treeModel5.setId(childrenBean4.getId());
            treeModel5.setSuffix(childrenBean4.getSuffix());
            treeModel5.setOrg_Str(lastTreeModel.getOrg_Str() + "/" + lastTreeModel.getTitle());
            treeModelList.add(treeModel5);

            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children5 = childrenBean4.getChildren();
            if (children5 != null) {
                buildTree(children5, treeModelList, level + 1, treeModel5);
            }
        }
        return treeModelList;
    }
}
