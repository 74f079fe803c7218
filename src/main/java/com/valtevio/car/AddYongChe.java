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

public class AddYongChe extends BaseActivity implements View.OnClickListener {

    int MONTH;
    int day;
    int year;
    Calendar mCalendar;
    private String hour;
    private String minute;

    private TreeAdapter adapter;
    private String adminData;
    private int applyUserId;
    private UserBean bean;
    private VehicleDispatch bean1;
    private SelectCarDialog carDialog;
    private PaiDanBean carPaiDanBean;
    private CopyBean copyBean;
    private CustomizeGoodsAddView customizeGoodsAddVie;
    private String depAccount;
    private SelectPersonDialog_Shu driverDialog;
    private SelectPersonDialog_Shu pickDriverDialog;
    private int driverUseraccount;
    private LatLng startLatLng;
    private LatLng endLatLng;
    private boolean isAddCarBoolean;
    private boolean isAddDriverAndCar;
    private boolean isApprova;
    private boolean isDeleteOne;
    boolean isFlaw;
    boolean isShow_ShenPiRen;
    boolean isShow_Switch_car;
    boolean isShow_Switch_driver;
    boolean isUpData;
    private boolean isPass = false;
    private AbHttpUtil mAbHttpUtil;
    private SuggestionSearch mSuggestionSearch;
    private PoiSearch mPoiSearch = null;
    private String msg;
    private ArrayAdapter<String> nameAdapter;
    private SingleSelectDialog paiChesingleSelectDialog;
    private String receiptCode;
    private int selectedPaiCheTypeposition;
    private SysPdDriverSetting sysPdDriverSetting;
    private int tripID;
    UseCarApproval useCarApproval;
    private String useCarType;
    private int userId;
    private List<WkFlowApply> wkFlowApplyList;
    private int yongchedeptId;
    private int mLoadIndex = 0;

    private LocationService locService;
    private PaiDanBean paiDanBean;
    PopupWindow popupWindow;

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

    private List<PaiDanBean> addressList = new ArrayList<>();
    private AddPaiDanAddressAdapter addPaiDanAddressAdapter;


    private List<VehicleDispatch> driverList = new ArrayList<>();
    private List<DriverDispatch> list = new ArrayList<>();

    Map<Integer, PaiDanBean.PdDriverListBean> PdDriverListBeanMap = new HashMap<>();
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


    List<FileBean> mDeptList2 = new ArrayList<>();
    FileBean[] mDeptList3 = null;
    List<FileBean> mDeptList = new ArrayList<>();
    private List<String> drivers = new ArrayList<>();
    private List<String> useraccountList = new ArrayList<>();
    private List<String> carNumbers = new ArrayList<>();
    List<View> vaiViewList = new ArrayList<>();
    List<Approval> Approvals = new ArrayList<>();
    Map<Integer, CarBean> contextMap = new HashMap<>();
    List<List<Approval>> ptApprovals = new ArrayList<>();
    List<String> carTypes = new ArrayList<>();
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();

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
            switch (message.what) {
                case 1:
                    // useCarApproval is assigned only after the approval-view setup and
                    // initAddCarIsVisibility run, so anything those calls read from the field
                    // still sees the previous value (null on the first load). Only showData gets
                    // the new approval.
                    UseCarApproval approval = (UseCarApproval) message.obj;
                    // When isFlaw is set, the vehicle type from the loaded approval is stored in
                    // useCarType before the new approval view is built.
                    if (isFlaw) {
                        useCarType = approval.getVehicletype();
                        initNewShenPi();
                    } else {
                        initshenpi();
                    }
                    initAddCarIsVisibility();
                    useCarApproval = approval;
                    showData(approval);
                    break;
                case 2:
                    // Nothing happens until an approval has been loaded by message 1.
                    if (useCarApproval != null) {
                        int pcType = useCarApproval.getPcType();
                        // pcType 1 shows only the assigned-car row, 2 shows both the car and
                        // driver rows, and -1 hides the whole dispatch section. Any other value
                        // leaves visibility as it is.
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
                case 3:
                    // Submission is blocked with a toast while the car and driver licence types do
                    // not match. isAddDriverAndCar must be set before this message is sent.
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
        // The user must be read before getdata, which reads bean's userId, deptId and name fields.
        // findview must also run first, because getdata writes into tv_per and tv_type.
        bean = Utils.readOAuth(this);
        findview();

        // 获取传递过来的数据
        getdata();
        getPDDriverSetting();
        getCopyData();
        // Without location permission the service is never created, so locService stays null on
        // that path. The permission popup is posted 500 ms later instead of during onCreate.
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
            // The location option is set inside initLocService, so it must run before start.
            initLocService();
            locService.start();
        }
    }

    private void getdata() {
        Intent intent = getIntent();
        if (intent != null) {
            // A tripID of 0 means a new request. Any other value switches to update mode and loads
            // that trip. If the intent is missing, all three values keep their defaults.
            tripID = intent.getIntExtra("tripID", 0);
            isPass = intent.getBooleanExtra("isPass", false);
            receiptCode = intent.getStringExtra("receiptCode");
            if (tripID != 0) {
                isUpData = true;
                getData1(tripID);
            }
        }
        // This runs on both the new and the update path, whether or not a trip was loaded.
        initAddCarIsVisibility();
        getFlow();
        // The base record always starts from the logged-in user's id and department, including in
        // update mode.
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

    private void initLocService() {
        locService = new LocationService(getApplicationContext());
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation mBdLocation) {
                //Receive Location
                int locType = mBdLocation.getLocType();
                // On any of these failure types the fix is still published to Utils.mBdLocation,
                // but its type is reset to 0. city, address and coordinates keep their earlier
                // values.
                if (locType == BDLocation.TypeOffLineLocationFail || locType == BDLocation.TypeOffLineLocationNetworkFail
                        || locType == BDLocation.TypeCriteriaException || locType == BDLocation.TypeNetWorkException
                        || locType == BDLocation.TypeServerError
                ) {
                    Utils.mBdLocation = mBdLocation;
                    Utils.mBdLocation.setLocType(0);
                    LogDog.i("无法获取定位信息");
                } else {
                    // A null city keeps the previous value, which is 深圳 before the first
                    // successful fix.
                    if (mBdLocation.getCity() != null)
                        city = mBdLocation.getCity();
                    LogDog.i("city=" + city);
                    // The service is stopped only after a non-empty city, so only the first usable
                    // fix is kept. An empty city leaves the service running until a later fix
                    // arrives.
                    if (!TextUtils.isEmpty(city)) {
                        SharedPreferencesUtil.putString("city", city);
                        address = mBdLocation.getAddrStr();
                        nowLatitude = mBdLocation.getLatitude();
                        nowLongitude = mBdLocation.getLongitude();
                        LogDog.i("nowLatitude: " + nowLatitude + ",nowLongitude=" + nowLongitude);
                        LogDog.i("onReceiveLocation: " + mBdLocation.getTime() + ",AddrStr=" + mBdLocation.getAddrStr());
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
     * Watches the via-point field. Non-empty text searches into lv_tu with via_ok2.
     */
    class MyTextWatcherVai implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogDog.i(s.toString());
            // Clearing the field does not start a search.
            if (!TextUtils.isEmpty(s.toString())) {
                searchAddress(s.toString(), lv_tu, via_ok2);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Watches the field whose results go to lv2 and tv_ok2. Empty text is skipped, just as in
     * MyTextWatcherVai.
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
     * Watches the field whose results go to lv3 and tv_ok3.
     */
    class MyTextWatcher3 implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unlike the other two watchers, this one also searches when the text is empty.
            searchAddress(s.toString(), lv3, tv_ok3);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * One watcher instance per field. Each watcher is tied to a fixed result list and confirm
     * view, so sharing one across fields would send results to the wrong list.
     */
    private MyTextWatcherVai mMyTextWatcherVai = new MyTextWatcherVai();
    private MyTextWatcher2 mMyTextWatcher2 = new MyTextWatcher2();
    private MyTextWatcher3 mMyTextWatcher3 = new MyTextWatcher3();


}
