/*
 * Shows the company's vehicles, and optionally its signal stations, as markers on a Baidu map. The
 * user first picks an organization from a tree, then picks cars from a checklist or finds them by
 * plate search. The confirmed cars in mCarList1 are sent to the server, and the positions that
 * come back go into mCarList2 and are drawn by MyOverLayManager. A bottom popup then shows one car
 * at a time, indexed by mPosition, and fills some fields from a separate per-vehicle request whose
 * result is kept in vehicleVideoInfo. A Handler-driven task repeats the position request every 15
 * seconds while isLive is set, and marker taps route on the type stored in each marker's extra
 * bundle.
 */
package com.valtevio.car.car_manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.AddPaiDan;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.CarInfoXiangQing;
import com.valtevio.car.R;
import com.valtevio.car.VideoPlayActivity;
import com.valtevio.car.adapter.SimpleTreeAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.data.VehicleExtInfoVO;
import com.valtevio.car.data.VideoListBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MapUtil;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view wired in findView uses this activity as its click listener, so onClick switches on
 * the view id. The back button and the refresh area are wired through AbIocView annotations
 * instead, which name btnBackClick and RefreshClick as their click handlers.
 */
public class CarLocationActivity2 extends BaseActivity implements OnClickListener {
    @AbIocView(id = R.id.btn_back, click = "btnBackClick")
    Button btnBack;
    @AbIocView(id = R.id.ll_refresh, click = "RefreshClick")
    View vRefresh;
    /**
     * Request code passed with startActivityForResult when the car popup's dispatch button opens
     * AddPaiDan.
     */
    private final int REQUESTCODE = 0x3e9;
    private MapView mMapView; // 地图View
    private BaiduMap mBaiduMap;
    private SensorManager mSensorManager;
    // 定位相关
    private LocationClient mLocClient;
    /**
     * Cleared by the first location fix so that only that fix recenters the map and drops the
     * current-location marker. Hiding the stations sets it back to true.
     */
    boolean isFirstLoc = true; // 是否首次定位
    private InfoWindow mInfoWindow;
    /**
     * Icon for the single marker added at the device's first location fix, drawn at zIndex 2 and
     * anchored at its centre.
     */
    BitmapDescriptor currentLocationIcon = BitmapDescriptorFactory
            .fromResource(R.mipmap.current_locaion);
    /**
     * Cars the user has confirmed in the selection dialog. getData joins their plate numbers with
     * commas for each position request. While this list is empty, refresh, the car list button and
     * the timer's reload all stop at their size checks.
     */
    private ArrayList<CarBean> mCarList1 = new ArrayList<>();
    /**
     * Positions returned for mCarList1, replaced as a whole on each successful getData. addMarker
     * draws from this list, and mPosition, the up/down buttons and the car list popup all index
     * into it.
     */
    private ArrayList<CarBean> mCarList2 = new ArrayList<>();
    /**
     * Current repeating task. Null means no timer is scheduled, and startRunnable uses that to
     * avoid scheduling a second one.
     */
    MyRunnable mRunnable;
    PopupWindow carPopupWindow;
    /**
     * Set to true before a timer-driven getData and to false before a user-driven one.
     */
    private boolean automaticLoad;
    private CarMultiSelectAdapter carMultiSelectAdapter;
    /**
     * Vehicle detail from the most recent getDriverInfo success. The car popup's driver, phone,
     * department and device fields, the track buttons' brand fallback and the video check all read
     * it. It holds whichever vehicle was fetched last.
     */
    VehicleExtInfoVO vehicleVideoInfo;
    /**
     * The only car popup. initPopupWindow(CarBean) creates it once and afterwards reuses its
     * content view, rebinding every field and listener for the car it is given.
     */
    PopupWindow popupWindow1;

    //筛选
    private EditText editText;
    private LinearLayout ll_search;
    private ImageView iv_delete;
    private TextView btn_search;

    private TextView tv_time, tv_car_type, tv_sifting;
    private ImageView sp1, sp2;
    /**
     * Flat organization tree loaded by selectOrg. Each FileBean carries an id, a parent id, a
     * name, an optional car count and whether it may be chosen.
     */
    List<FileBean> mDeptList = new ArrayList<>();
    /**
     * The chosen organization followed by its ancestors up to the root, so index 0 is the
     * selection whose id getCarInfo sends. It is empty until a tree node passes the checks in
     * selectDept.
     */
    List<FileBean> mDeptList2 = new ArrayList<>();
    /**
     * Candidate cars for the multi-select dialog, filled either by the plate search or by the
     * organization lookup. The checked state lives on these beans, and the confirm button reads it
     * back into mCarList1.
     */
    private List<CarBean> mList = new ArrayList<>();
    List<OverlayOptions> listOverlayOptions;
    /**
     * Index into mCarList2 of the car shown in the popup. getData(0) resets it to 0; the up/down
     * buttons and the car list popup move it.
     */
    int mPosition;
    /**
     * Keeps MyRunnable rescheduling itself. stopRunnable clears it so the next run neither reposts
     * nor sends a message.
     */
    boolean isLive;

    //基站
    private boolean hasStation;
    /**
     * Guard against repeated station-button taps while a load is in flight. Both callbacks of
     * geJiZhanInfo clear it, and hiding the stations clears it at once.
     */
    private boolean addHasStation;
    private InfoWindow mJiZhanInfoWindow;
    /**
     * Stations last returned by geJiZhanInfo. addJiZhanMarker builds its markers from this list,
     * so it must be filled before mMyJiZhanManager.addToMap is called.
     */
    private List<StationBean> stationBeans;
    private MyJiZhanManager mMyJiZhanManager;
    private LinearLayout ll_jizhan;
    private ImageView iv_jizhan;

    /**
     * init runs first because it creates the map, the overlay managers and, when permission is
     * present, the location client and the timer. findView then binds the controls. It also
     * assigns ll_jizhan and iv_jizhan, which the asynchronous station check and the station toggle
     * later change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_location2);
        init();
        findView();
        geJiZhanInfoState();


    }

    /**
     * Binds the filter bar, the organization and car pickers, the station toggle and the search
     * box, and routes their clicks to onClick.
     */
    private void findView() {
        iv_delete = findViewById(R.id.iv_delete);
        tv_time = findViewById(R.id.tv_time);
        btn_search = findViewById(R.id.btn_search);
        sp1 = findViewById(R.id.sp1);
        sp2 = findViewById(R.id.sp2);
        editText = findViewById(R.id.et);
        tv_car_type = findViewById(R.id.tv_car_type);
        tv_sifting = findViewById(R.id.tv_sifting);
        ll_search = findViewById(R.id.ll_search);
        ll_jizhan = findViewById(R.id.ll_jizhan);
        iv_jizhan = findViewById(R.id.iv_jizhan);
        ll_jizhan.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        sp1.setOnClickListener(this);
        tv_car_type.setOnClickListener(this);
        sp2.setOnClickListener(this);
        tv_sifting.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        findViewById(R.id.tv_point).setOnClickListener(this);
        // When location permission is missing, a toast appears at once and the explanatory
        // permission popup follows 500 ms later through PermissionsUtis.delayedMethod.
        if (!PermissionsUtis.CheckLocationPermissions(this, this)) {
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(CarLocationActivity2.this, getString(R.string.permission_location));
                }
            }, 500);
        }
        // The keyboard's search action hides the soft keyboard and runs the same plate search as
        // the search button; any other editor action is left to the default handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(CarLocationActivity2.this);
                    getCarData();
                    return true;
                }
                return false;
            }
        });

        // The clear icon is shown only while the box holds text, so an empty box never offers a
        // clear action.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // tv_time and sp1 open the organization picker, and tv_car_type and sp2 open the car
        // picker. Both fall through to a shared case.
        switch (v.getId()) {
            case R.id.tv_time:
            case R.id.sp1:
                LogDog.i("组织");
                selectOrg();
                break;
            case R.id.tv_car_type:
            case R.id.sp2:
                LogDog.i("车辆信息");
                selectedCar();
                break;
            case R.id.tv_point:
                // The car list popup reads from mCarList2, but it is gated on mCarList1, the cars
                // the user confirmed.
                if (mCarList1.size() == 0) {
                    AbToastUtil.showToast(getApplicationContext(), "请选择车辆");
                    return;
                }
                ShowSelectedCarView();
                break;
            case R.id.ll_jizhan:
                // A tap that arrives while a station load is still pending returns here without
                // doing anything.
                if (addHasStation) {
                    return;
                }
                addHasStation = true;
                // The first tap starts the station download and marks the stations as shown before
                // the response arrives; geJiZhanInfo's failure callback rolls both flags back. The
                // second tap removes the markers and greys the icon.
                if (!hasStation) {
                    geJiZhanInfo();
                    hasStation = true;
                    iv_jizhan.setImageResource(R.mipmap.icon_signal);
                } else {
                    addHasStation = false;
                    mMyJiZhanManager.removeFromMap();
                    // Setting isFirstLoc again lets the next location fix recenter the map at zoom
                    // 8, replacing the station-centred view.
                    isFirstLoc = true;
                    hasStation = false;
                    iv_jizhan.setImageResource(R.mipmap.icon_signal_hui);
                }
                break;
            case R.id.tv_sifting:
                LogDog.i("筛选:");
                // Opening or closing the filter bar cancels the 15-second position refresh.
                // Confirming a new car selection restarts it.
                if (mRunnable != null) {
                    stopRunnable();
                }
                if (ll_search.getVisibility() == View.VISIBLE) {
                    ll_search.setVisibility(View.GONE);
                } else {
                    ll_search.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_search:
                getCarData();
                LogDog.i("搜索:");
                break;
            case R.id.iv_delete:
                // The text is cleared first, so the getCarData call that follows meets an empty
                // box and only shows the enter-a-plate toast.
                editText.setText("");
                getCarData();
                break;
            default:
                break;
        }
    }

    /**
     * Searches cars whose name matches the typed plate within the user's company. It clears and
     * refills mList, then opens the same multi-select dialog used for organization browsing. An
     * empty box is stopped before any request is made.
     */
    private void getCarData() {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            ToastUtil.showShortToast(this, "请输入车牌号");
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("vehicleName", editText.getText().toString());
        params.put("companyId", Utils.readOAuth(this).companyId);
        String url = Constants.URL_SERVER2 + "api/system/gps/getVehicleInfoForData/v27";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.i("搜索车辆:" + statusCode);
                LogDog.i("搜索车辆:" + content);
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("搜索车辆:" + statusCode);
                LogDog.i("搜索车辆:" + content);
                dismissLoading();
                // mList is cleared before parsing, so a failed parse or an empty result leaves no
                // stale candidates behind.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("data")) {
                        if (!obj.isNull("data")) {
                            JSONArray mArray = obj.getJSONArray("data");
                            int length = mArray.length();
                            // An empty data array shows the not-found toast and returns before the
                            // selection dialog opens.
                            if (length == 0) {
                                AbToastUtil.showToast(getApplicationContext(), "查询不到车辆信息");
                                return;
                            }
                            for (int i = 0; i < length; i++) {
                                JSONObject mObject = mArray.getJSONObject(i);
                                CarBean mCarBean = new CarBean();
                                // vehicleAka, vehicleName, status and vehicleId are required. A
                                // missing one throws, the catch block logs it, and the dialog is
                                // not opened for that response. speed and offlineTime are read
                                // only when present.
                                String carCode = mObject.getString("vehicleAka");
                                String carNumber = mObject.getString("vehicleName");
                                int status = mObject.getInt("status");
                                mCarBean.setCarCode(carCode);
                                mCarBean.setCarNumber(carNumber);
                                mCarBean.setStatus(status);
                                if (mObject.has("speed")) {
                                    mCarBean.setSpeed(mObject.getString("speed"));
                                }
                                int vehicleId = mObject.getInt("vehicleId");
                                if (mObject.has("offlineTime")) {
                                    mCarBean.setLastReceiveTime(mObject.getString("offlineTime"));
                                }
                                mCarBean.setVehicleId(vehicleId);
                                mList.add(mCarBean);
                            }
                            ShowSelectCarView();
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("onSuccess: " + e);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Creates both overlay managers on the map before any request can need them. It also installs
     * the marker tap router and enables the map's location layer. The location client starts here
     * only if location permission is already granted; otherwise onRequestPermissionsResult starts
     * it later.
     */
    private void init() {
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mOverLayManager = new MyOverLayManager(mBaiduMap);
        mMyJiZhanManager = new MyJiZhanManager(mBaiduMap);
        mMapView.setOnDragListener(new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
            }
        });
        // One listener serves both car and station markers. The managers' own onMarkerClick
        // methods return false.
        mBaiduMap.setOnMarkerClickListener(new MyMarkerListener());
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        if (!PermissionsUtis.CheckLocationPermissions(this, this)) {
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
        } else {
            initServer();
        }
    }

    /**
     * Starts the position-refresh timer and then the location client. Privacy consent is set
     * before the LocationClient is constructed, and the client asks for GPS fixes in bd09ll
     * coordinates.
     */
    private void initServer() {
        startRunnable();
        try {
            LocationClient.setAgreePrivacy(true);
            mLocClient = new LocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            LogDog.e(e.getLocalizedMessage());
        }
        mLocClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Fixes are requested every 1000 ms. MyLocationListenner acts only on the first one, or on
        // the next one after isFirstLoc is set again.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 定位监听,首次定位时移动视角并标记当前位置
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Fixes that arrive after onDestroy has nulled mMapView are dropped. Otherwise the first
         * fix animates the map to the device position at zoom 8 and adds one current-location
         * marker.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(8.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                OverlayOptions options1 = new MarkerOptions()
                        .position(ll)// 定位当前位置
                        .anchor(0.5f, 0.5f).draggable(true)
                        .icon(currentLocationIcon)
                        .zIndex(2);
                mBaiduMap.addOverlay(options1);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    MyOverLayManager mOverLayManager;

    /**
     * Builds one marker per entry in mCarList2. Each marker's bundle holds type 1 and the CarBean
     * itself, which is how MyMarkerListener tells cars from stations and recovers the car. An
     * empty or null list yields an empty marker list.
     */
    private List<OverlayOptions> addMarker() {
        BitmapDescriptor bitmap_lixian = BitmapDescriptorFactory
                .fromResource(R.drawable.car_online2);
        BitmapDescriptor bitmap_shixian = BitmapDescriptorFactory
                .fromResource(R.drawable.car_offline2);
        BitmapDescriptor bitmap;
        List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();
        if (mCarList2 != null && mCarList2.size() > 0) {
            for (int i = 0, size = mCarList2.size(); i < size; i++) {
                CarBean carBean = mCarList2.get(i);
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", 1);
                mBundle.putSerializable("info", carBean);
                // The stored latitude and longitude strings are parsed with Double.valueOf. A
                // non-numeric value throws NumberFormatException out of this method.
                double lat = Double.valueOf(carBean.getLatitude());
                double lng = Double.valueOf(carBean.getLongitute());
                MyLatLngPoint myLatLngPoint = new MyLatLngPoint(lat, lng);
                LatLng latLng = new LatLng(myLatLngPoint.getLat(),
                        myLatLngPoint.getLng());
                int status = carBean.getStatus();
                // Status 0 and 1 use the car_online2 icon. Every other status, including 2, 3, 4
                // and 6, uses car_offline2.
                if (status == 0 || status == 1) {
                    bitmap = bitmap_lixian;
                } else {
                    bitmap = bitmap_shixian;
                }
                // zIndex follows list order, so where markers overlap, later cars in mCarList2
                // draw above earlier ones.
                OverlayOptions options = new MarkerOptions().position(latLng).icon(bitmap).zIndex(i).extraInfo(mBundle);
                overlayOptions.add(options);
            }
        }
        return overlayOptions;
    }

    /**
     * Same construction as addMarker but for stationBeans. It uses type 2 in the bundle, the
     * station bean as info, one shared icon, and getRealLat/getRealLng for the position.
     */
    private List<OverlayOptions> addJiZhanMarker() {
        BitmapDescriptor bitmap_lixian = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_signal_down);
        List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();
        if (stationBeans != null && stationBeans.size() > 0) {
            for (int i = 0, size = stationBeans.size(); i < size; i++) {
                StationBean mStationBean = stationBeans.get(i);
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", 2);
                mBundle.putSerializable("info", mStationBean);
                double lat = Double.valueOf(mStationBean.getRealLat());
                double lng = Double.valueOf(mStationBean.getRealLng());
                MyLatLngPoint myLatLngPoint = new MyLatLngPoint(lat, lng);
                LatLng latLng = new LatLng(myLatLngPoint.getLat(),
                        myLatLngPoint.getLng());
                OverlayOptions options = new MarkerOptions().position(latLng)
                        .icon(bitmap_lixian).zIndex(i).extraInfo(mBundle);
                overlayOptions.add(options);
            }
        }
        return overlayOptions;
    }

    /**
     * Supplies car markers to the OverlayManager base class. getData calls addToMap and, when
     * there is more than one car, zoomToSpan.
     */
    class MyOverLayManager extends OverlayManager {
        public MyOverLayManager(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            // Besides returning the fresh list, the list is also stored in listOverlayOptions.
            listOverlayOptions = addMarker();
            return listOverlayOptions;
        }

        /**
         * Returning false here leaves the tap to MyMarkerListener, which is registered directly on
         * the map in init.
         */
        @Override
        public boolean onMarkerClick(Marker mMarker) {
            return false;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    }

    /**
     * Supplies station markers to the OverlayManager base class. The station toggle adds them
     * through addToMap and clears them through removeFromMap.
     */
    class MyJiZhanManager extends OverlayManager {
        public MyJiZhanManager(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            return addJiZhanMarker();
        }

        @Override
        public boolean onMarkerClick(Marker mMarker) {
            return false;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    }

    class MyMarkerListener implements BaiduMap.OnMarkerClickListener {

        /**
         * Reads the marker's bundle. Type 1 opens the car popup for the stored CarBean; any other
         * type fetches the details of the stored station by id. The tap is always reported as
         * handled, even when the catch block has logged a failure such as a missing bundle.
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            try {
                Bundle mBundle = marker.getExtraInfo();
                int type = mBundle.getInt("type");
                if (type == 1) {
                    CarBean carBean = (CarBean) mBundle.getSerializable("info");
                    initPopupWindow(carBean);

                } else {
                    StationBean stationBean = (StationBean) mBundle.getSerializable("info");
                    geJiZhanDetails(stationBean.getId());

                }
            } catch (Exception e) {
                Log.d("#########", "什么鬼");
                LogDog.e("地图创建点:" + e.getLocalizedMessage());
            }
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView follows the activity lifecycle, so onResume, onPause and onDestroy are
        // each forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The location updates are stopped before the map is destroyed, and mMapView is then
        // nulled so any late fix is ignored by MyLocationListenner. The timer is cancelled last so
        // no further position request starts.
        super.onDestroy();
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        stopRunnable();
    }

    public void btnBackClick(View view) {
        finish();
    }

    /**
     * Builds a fresh station info window and shows it just above the station's position, anchored
     * by the -100 y offset. Any earlier window reference is dropped first; the map shows one info
     * window at a time.
     */
    private void showJiZhanInfoWindow(JiZhanBean jiZhanBean) {
        if (mJiZhanInfoWindow != null) {
            mJiZhanInfoWindow = null;
        }
        View popJiZhanInfo = LayoutInflater.from(this).inflate(R.layout.pop_jizhan_linfo, null);
        TextView tv1 = popJiZhanInfo.findViewById(R.id.tv1);//基站名称
        TextView tv2 = popJiZhanInfo.findViewById(R.id.tv2);//基站编码
        TextView tv3 = popJiZhanInfo.findViewById(R.id.tv3);//基站类型
        TextView tv5 = popJiZhanInfo.findViewById(R.id.tv5);//经度
        TextView tv6 = popJiZhanInfo.findViewById(R.id.tv6);//纬度
        LinearLayout llDaohang = popJiZhanInfo.findViewById(R.id.ll_daohang);
        TextView tvPhone = popJiZhanInfo.findViewById(R.id.tv_phone);
        tv1.setText(jiZhanBean.getStationName());
        String region_name = jiZhanBean.getRegionName();
        // Station navigation reuses showDialog by wrapping the station's coordinates and name in a
        // throwaway CarBean.
        llDaohang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CarBean carBean = new CarBean();
                carBean.setLatitude(jiZhanBean.getLat());
                carBean.setLongitute(jiZhanBean.getLng());
                carBean.setAddr(jiZhanBean.getStationName());
                showDialog(carBean);
            }
        });
        // The region name and station code overwrite the layout's default text only when they are
        // non-empty.
        if (!TextUtils.isEmpty(region_name)) {
            tvPhone.setText(region_name);
        }
        String stationCode = jiZhanBean.getStationCode();
        if (!TextUtils.isEmpty(stationCode)) {
            tv2.setText(stationCode);
        }
        tv3.setText(jiZhanBean.getStationType());
        ImageView ivClose = popJiZhanInfo.findViewById(R.id.tv_close);
        // Coordinates are cut to six decimal places by formatPosition before display.
        tv5.setText(formatPosition(jiZhanBean.getLng(), 6));
        tv6.setText(formatPosition(jiZhanBean.getLat(), 6));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button hides whatever info window the map is showing, but only when a
                // station window has been created.
                if (mJiZhanInfoWindow != null) {
                    mBaiduMap.hideInfoWindow();
                }
            }
        });
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.AT_MOST);
        popJiZhanInfo.measure(widthMeasureSpec, heightMeasureSpec);
        int height = popJiZhanInfo.getMeasuredHeight();

        MyLatLngPoint latLng = new MyLatLngPoint(Double.valueOf(jiZhanBean.getLat()),
                Double.valueOf(jiZhanBean.getLng()));
        final LatLng ll = new LatLng(latLng.getLat(), latLng.getLng());
        mJiZhanInfoWindow = new InfoWindow(popJiZhanInfo, ll, -100);
        mBaiduMap.showInfoWindow(mJiZhanInfoWindow);
    }

    private String getSixString(String value) {
        int i = value.indexOf(".");
        i += 7;
        value = value.substring(0, i);
        return value;
    }

    /**
     * Truncates, without rounding, to len digits after the first dot. For "116.4073968" with len
     * 6, indexOf is 3 and the end is 10, giving "116.407396". When fewer digits exist, as in
     * "116.4", the end of 10 exceeds the length of 5 and the whole string is returned.
     */
    public String formatPosition(String mString, int len) {
        int indexOf = mString.indexOf(".");
        int i = indexOf + (len + 1);
        if (i <= mString.length()) {
            return mString.substring(0, i);
        } else {
            return mString.substring(0, mString.length());
        }
    }

    /**
     * 刷新数据
     */
    public void RefreshClick(View view) {
        if (mInfoWindow != null) {
            mBaiduMap.hideInfoWindow();
        }
        automaticLoad = false;
        getData(0);
    }

    /**
     * 解析返回的车辆信息
     */
    private List<CarBean> parseJson(String result) {
        List<CarBean> mList = new ArrayList<CarBean>();
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("data")) {
                if (!obj.isNull("data")) {
                    JSONArray mArray = obj.getJSONArray("data");
                    int length = mArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject mObject = mArray.getJSONObject(i);
                        CarBean mCarBean = new CarBean();
                        String carCode = mObject.getString("vehicleAka");
                        String carNumber = mObject.getString("vehicleName");
                        String latitude = mObject.getString("latitude");
                        String longitude = mObject.getString("longitude");
                        mCarBean.setCarCode(carCode);
                        mCarBean.setCarNumber(carNumber);
                        mCarBean.setLatitude(latitude);
                        mCarBean.setLongitute(longitude);
                        if (mObject.has("carAddress")) {
                            if (!mObject.isNull("carAddress")) {
                                String addr = mObject.getString("carAddress");
                                mCarBean.setAddr(addr);
                            } else {
                                mCarBean.setAddr("");
                            }
                        } else {
                            mCarBean.setAddr("");
                        }
                        int vehicleId = mObject.getInt("vehicleId");
                        mCarBean.setVehicleId(vehicleId);
                        String speed = mObject.getString("speed");
                        mCarBean.setSpeed(speed);
                        if (!mObject.isNull("nickName")) {
                            String nickName = mObject.getString("nickName");


                            mCarBean.setDriver(nickName);
                        }
                        if (!mObject.isNull("phonenumber")) {
                            mCarBean.setPhoneNumber(mObject.getString("phonenumber"));
                        }
                        String deptId = mObject.getString("deptId");
                        mCarBean.setDeptId(deptId);
                        String engineState = mObject.getString("velStatus");
                        mCarBean.setEngineState(engineState);
                        int status = mObject.getInt("status");
                        mCarBean.setStatus(status);
                        String currentM = mObject.getString("totalNum");
                        mCarBean.setCurrentM(currentM);
                        // utcDate is converted to a display date by Utils.timeStamp2Date before
                        // storing. The popup later parses that same string with the pattern
                        // yyyy-MM-dd HH:mm:ss to compute elapsed time.
                        String lastReceiveTime = mObject.getString("utcDate");
                        lastReceiveTime = Utils.timeStamp2Date(lastReceiveTime);
                        LogDog.i(lastReceiveTime);
                        mCarBean.setLastReceiveTime(lastReceiveTime);
                        mList.add(mCarBean);
                    }
                }
            }
        } catch (JSONException e) {
            LogDog.e("定位:" + e.getLocalizedMessage());
        }
        return mList;
    }

    /**
     * Type 0 is a user-driven load: it resets paging to the first returned car. Any other type is
     * a timer reload and keeps showing the car at mPosition. The caller guarantees carBeans is
     * non-empty, and mPosition must still be in range.
     */
    private void showView(List<CarBean> carBeans, int tyep) {
        if (tyep == 0) {
            mPosition = 0;
            initPopupWindow(carBeans.get(0));
        } else {
            initPopupWindow(carBeans.get(mPosition));
        }

    }

    /**
     * Fills the shared popup for one car: plate, address, mileage, status with a coloured dot,
     * coordinates, and the vehicleVideoInfo fields. It rebinds every button, recenters the map on
     * the car at zoom 15, dims the activity window and shows the popup if it is not already
     * showing. Because listeners capture carBean, each call replaces the previous car's handlers.
     */
    private void initPopupWindow(CarBean carBean) {
        View content;
        if (popupWindow1 == null) {
            content = LayoutInflater.from(this).inflate(R.layout.pop_car_location2, null, false);
            popupWindow1 = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            content = popupWindow1.getContentView();
        }
        ImageView ivDaohan = content.findViewById(R.id.iv_daohan);
        TextView tv1 = content.findViewById(R.id.tv1);//车牌
        TextView tv2 = content.findViewById(R.id.tv2);//司机
        TextView tv3 = content.findViewById(R.id.tv3);//地址
        TextView tv5 = content.findViewById(R.id.tv5);//经度
        TextView tv6 = content.findViewById(R.id.tv6);//纬度
        TextView tv7 = content.findViewById(R.id.tv7);//里程
        TextView tv8 = content.findViewById(R.id.tv8);//时间
        TextView tvUp = content.findViewById(R.id.tv_up);//上一个
        TextView tvDown = content.findViewById(R.id.tv_down);//下一个
        TextView tvDay = content.findViewById(R.id.tv_day);
        ImageView ivClose = content.findViewById(R.id.tv_close);
        final TextView tvHour = content.findViewById(R.id.tv_hour);
        final TextView tvDian = content.findViewById(R.id.tv_dian);
        TextView tvDiagnose = content.findViewById(R.id.tv_diagnose);
        TextView tvPhone = content.findViewById(R.id.tv_phone);
        PopupWindow popupWindow = popupWindow1;
        TextView tvStatus = content.findViewById(R.id.tv_status);
        LinearLayout llCar = content.findViewById(R.id.ll_car);

        TextView tvPaidan = content.findViewById(R.id.tv_paidan);
        TextView tv_video = content.findViewById(R.id.tv_video);
        LinearLayout ll_video = content.findViewById(R.id.ll_video);
        TextView tv_dept = content.findViewById(R.id.tv_dept);
        TextView tv_brand = content.findViewById(R.id.tv_brand);
        TextView tv_now = content.findViewById(R.id.tv_now);
        TextView tv_number = content.findViewById(R.id.tv_number);
        // Video playback is checked against the server before opening the player; checkVideoState
        // also reads device code and driver name from vehicleVideoInfo.
        tv_video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVideoState(carBean.getVehicleId(), carBean.getCarNumber());
            }
        });

        // Without a detail record these fields keep whatever the reused content view showed
        // before.
        if (vehicleVideoInfo != null) {
            tv_dept.setText(vehicleVideoInfo.getDeptName());
            tv_brand.setText(vehicleVideoInfo.getBrand());
            tv_now.setText(vehicleVideoInfo.getTodayMileage() + "公里");
            tv_number.setText(vehicleVideoInfo.getDeviceCode());
            tv2.setText(vehicleVideoInfo.getDriverName());
            tvPhone.setText(vehicleVideoInfo.getPhoneNumber());
            vehicleVideoInfo.getObdCategory();
        }
        int status = carBean.getStatus();
        String carNumber = carBean.getCarNumber();
        String addr = carBean.getAddr();
        String currentM = carBean.getCurrentM();
        String speed = carBean.getSpeed();
        String lastReceiveTime = carBean.getLastReceiveTime();
        tv1.setText(carNumber);
        tv3.setText(addr + "");
        tv7.setText(currentM + "公里");
        tv8.setText(lastReceiveTime + "");
        // The dispatch button is hidden when the logged-in user's pdstatus is anything other than
        // 1. It is never made visible again on this shared view, and a missing login record leaves
        // it untouched.
        UserBean obj = Utils.readOAuth(this);
        if (obj != null) {
            if (obj.pdstatus != 1) {
                tvPaidan.setVisibility(View.GONE);
            }
        }
        tvPaidan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarLocationActivity2.this, AddPaiDan.class);
                intent.putExtra("isLocation", true);
                intent.putExtra("vehicleId", carBean.getVehicleId());
                intent.putExtra("vehicleName", carBean.getCarNumber());
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        // Status 0 and 1 show the speed in km/h. Statuses 2, 3 and any value not listed show how
        // long ago the last report was. Statuses 4 and 6 show fixed text with no time.
        if (status == 0) {
            tvStatus.setText("怠速" + "(" + speed + "km/h)");
            tvDian.setBackgroundResource(R.drawable.shape_bg_yellow);
            tvStatus.setTextColor(getResources().getColor(R.color.chuang));
        } else if (status == 1) {
            tvStatus.setText("行驶中" + "(" + speed + "km/h)");
            tvStatus.setTextColor(getResources().getColor(R.color.cFF1890FF));
            tvDian.setBackgroundResource(R.drawable.shape_bg_blue);
        } else if (status == 2) {
            tvStatus.setTextColor(getResources().getColor(R.color.cFE0101));
            tvDian.setBackgroundResource(R.drawable.shape_bg_red);
            Date parseDate = Utils.parseDate(carBean.getLastReceiveTime(), "yyyy-MM-dd HH:mm:ss");
            Date date1 = new Date();
            // Elapsed time is split into whole days, remaining hours and remaining minutes. For
            // diff = 93,780,000 ms: day = 1; hour = 26 - 24 = 2; min = 1563 - 1440 - 120 = 3. With
            // day 0 the text shows only hours and minutes.
            long diff = date1.getTime() - parseDate.getTime();
            long day = diff / (1000 * 60 * 60 * 24);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            if (day == 0) {
                tvStatus.setText("设备拔出" + "(" + hour + "小时" + min + "分" + ")");
            } else {
                tvStatus.setText("设备拔出" + "(" + day + "天" + hour + "小时" + min + "分" + ")");
            }

        } else if (status == 3) {
            tvStatus.setTextColor(getResources().getColor(R.color.cFE0101));
            tvDian.setBackgroundResource(R.drawable.shape_bg_red);
            Date parseDate = Utils.parseDate(carBean.getLastReceiveTime(), "yyyy-MM-dd HH:mm:ss");
            Date date1 = new Date();
            long diff = date1.getTime() - parseDate.getTime();
            long day = diff / (1000 * 60 * 60 * 24);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            if (day == 0) {
                tvStatus.setText("离线" + "(" + hour + "小时" + min + "分" + ")");

            } else {
                tvStatus.setText("离线" + "(" + day + "天" + hour + "小时" + min + "分" + ")");
            }
        } else if (status == 4) {
            tvStatus.setTextColor(getResources().getColor(R.color.cFE0101));
            tvDian.setBackgroundResource(R.drawable.shape_bg_red);
            tvStatus.setText("设备到期");
        } else if (status == 6) {
            tvStatus.setTextColor(getResources().getColor(R.color.cFE0101));
            tvDian.setBackgroundResource(R.drawable.shape_bg_red);
            tvStatus.setText("设备未上线");
        } else {
            // Every status other than 0, 1, 2, 3, 4 and 6 falls here: a grey dot plus elapsed time
            // computed the same way.
            tvDian.setBackgroundResource(R.drawable.shape_bg_hui);
            Date parseDate = Utils.parseDate(carBean.getLastReceiveTime(), "yyyy-MM-dd HH:mm:ss");
            Date date1 = new Date();
            long diff = date1.getTime() - parseDate.getTime();
            long day = diff / (1000 * 60 * 60 * 24);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            tvStatus.setTextColor(getResources().getColor(R.color.cFF737373));
            if (day == 0) {
                tvStatus.setText("熄火" + "(" + hour + "小时" + min + "分" + ")");
            } else {
                tvStatus.setText("熄火" + "(" + day + "天" + hour + "小时" + min + "分" + ")");
            }
        }
        tv5.setText(formatPosition(carBean.getLongitute(), 6));// 经度
        String latitude = carBean.getLatitude();
        tv6.setText(formatPosition(latitude, 6));// 纬度
        ivDaohan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(carBean);
            }
        });
        // The up/down bar appears only when more than one car has a position, since paging moves
        // through mCarList2.
        if (mCarList2.size() > 1) {
            llCar.setVisibility(View.VISIBLE);
        } else {
            llCar.setVisibility(View.GONE);
        }
        // Paging does not redraw the popup directly. It moves mPosition and requests that car's
        // details with type 0, and the success callback reopens the popup on mCarList2[mPosition].
        // The first and last positions show a toast instead of moving.
        tvUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPosition == 0) {
                    ToastUtil.showShortToast(CarLocationActivity2.this, "当前是第一页");
                    return;
                }
                mPosition--;
                getDriverInfo(mCarList2.get(mPosition).getVehicleId(), 0);
            }
        });
        tvDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPosition == (mCarList2.size() - 1)) {
                    ToastUtil.showShortToast(CarLocationActivity2.this, "当前是最后一页");
                    return;
                }
                mPosition++;
                getDriverInfo(mCarList2.get(mPosition).getVehicleId(), 0);
            }
        });
        // 诊断
        tvDiagnose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int vehicleId = carBean.getVehicleId();
                LogDog.i("vehicleId=" + vehicleId);
                Intent intent = new Intent(CarLocationActivity2.this,
                        CarInfoXiangQing.class);
                intent.putExtra("vehicleId", vehicleId);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Opens the track screen for one car, from Utils.getTimeHourAgo to now. The single CarBean
        // passed carries this car's number as its code and its code as its number. Its brand comes
        // from the car bean or, when that is empty, from vehicleVideoInfo.
        tvHour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String sTime = Utils.getTimeHourAgo();
                Date date = new Date();
                String eTime = Utils.formatDate3(date);
                Intent intent = new Intent(CarLocationActivity2.this,
                        CarTrackActivity2.class);
                Bundle mBundle = new Bundle();
                ArrayList<CarBean> carList = new ArrayList<CarBean>();
                CarBean carBean2 = new CarBean();
                carBean2.setCarCode(carBean.getCarNumber());
                carBean2.setCarNumber(carBean.getCarCode());
                carBean2.setBrand(TextUtils.isEmpty(carBean.getBrand()) ? vehicleVideoInfo.getBrand() : carBean.getBrand());
                carList.add(carBean2);
                mBundle.putSerializable("info", carList);
                intent.putExtras(mBundle);
                intent.putExtra("sTime", sTime);
                intent.putExtra("eTime", eTime);
                startActivity(intent);
            }
        });


        // Same as the hour button, but the range starts at Utils.getTimeZero instead of one hour
        // ago.
        tvDay.setOnClickListener(v -> {
            popupWindow.dismiss();
            String sTime = Utils.getTimeZero();
            Date date = new Date();
            String eTime = Utils.formatDate3(date);
            Intent intent = new Intent(CarLocationActivity2.this,
                    CarTrackActivity2.class);
            Bundle mBundle = new Bundle();
            ArrayList<CarBean> carList = new ArrayList<CarBean>();
            CarBean carBean2 = new CarBean();
            carBean2.setCarCode(carBean.getCarNumber());
            carBean2.setCarNumber(carBean.getCarCode());
            if (TextUtils.isEmpty(carBean.getBrand())) {
                carBean2.setBrand(vehicleVideoInfo.getBrand());
            } else {
                carBean2.setBrand(carBean.getBrand());
            }
            carList.add(carBean2);
            mBundle.putSerializable("info", carList);
            intent.putExtras(mBundle);
            intent.putExtra("sTime", sTime);
            intent.putExtra("eTime", eTime);
            startActivity(intent);

        });
        // The latitude and longitude strings are parsed again here; a value that is not a number
        // throws before the popup is shown.
        LatLng ll = new LatLng(Double.valueOf(latitude), Double.valueOf(carBean
                .getLongitute()));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(15.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // 弹窗显示时背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        // Each dimming is paired with restoring full alpha when the popup closes, however it is
        // closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // Outside touches do not close the car popup, so it closes only through its own close,
        // diagnose or track buttons.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // When the popup is already open, the rebinding above updates it in place; showing it a
        // second time is skipped.
        if (!popupWindow.isShowing()) {
            showPopWindow(popupWindow);
        }

    }

    /**
     * Dialog offering three navigation apps for the given point; it cannot be cancelled by back or
     * outside touch, only by its buttons. Each choice closes the dialog and hands the car's
     * coordinates and address to the matching open method.
     */
    private void showDialog(CarBean carBean) {
        CloseDialog popupWindow = new CloseDialog(this);
        popupWindow.setCancelable(false);
        popupWindow.setContentView(R.layout.pop_car_selected_deitu);
        TextView tvGaode = popupWindow.findViewById(R.id.tv_gaode);
        TextView tvTengxun = popupWindow.findViewById(R.id.tv_tengxun);
        TextView tvBaidu = popupWindow.findViewById(R.id.tv_baidu);
        TextView tvClear = popupWindow.findViewById(R.id.tv_clear);
        tvGaode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openGaoDeMap(carBean);

                popupWindow.dismiss();
            }
        });
        tvTengxun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                openTenXunMap(carBean);

            }
        });

        tvBaidu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                openBaiDuMap(carBean);

            }
        });
        tvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    /**
     * 根据车辆id查询司机数据
     */
    public void getDriverInfo(int vehicleId, int type) {
        if (type != 1) {
            showLoading();
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        String URL_SERVER = Constants.URL_SERVER2 + "basic/vehicle/ext/info/location/" + vehicleId;
        LogDog.e(URL_SERVER);
        mAbHttpUtil.get(URL_SERVER, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbToastUtil.showToast(CarLocationActivity2.this, "无法获取组织信息");
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("根据车辆id查询司机数据:" + content);
                dismissLoading();
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("data")) {
                        Gson mGson = new Gson();
                        JSONObject object = obj.getJSONObject("data");
                        // Only a present data key is parsed; a response without it leaves
                        // vehicleVideoInfo unchanged.
                        vehicleVideoInfo = mGson.fromJson(object.toString(), new TypeToken<VehicleExtInfoVO>() {
                        }.getType());
                        if (type != 1) {
                            initPopupWindow(mCarList2.get(mPosition));
                        }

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

    /**
     * Makes the popup focusable and shows it across the bottom edge.
     */
    private void showPopWindow(PopupWindow popWindow) {
        popWindow.setFocusable(true);
        View layout = LayoutInflater.from(this).inflate(R.layout.new_mainfragment, null);
        popWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    /*************
     * 地图
     ******************************************************************************/
    @SuppressLint("WrongConstant")
    public boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0x00000001);
        } catch (PackageManager.NameNotFoundException e) {
            LogDog.e(e.getLocalizedMessage());
            LogDog.e(e.getMessage());
            LogDog.e(e.getCause());
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    //高德地图
    private void openGaoDeMap(CarBean carBean) {
        if (isAppInstalled(this, "com.autonavi.minimap")) {
            LatLng b_Nowpoint = new LatLng(Double.valueOf(carBean.getLatitude()), Double.valueOf(carBean.getLongitute()));
            LatLng q_Nowpoint = MapUtil.bMapTransQQMap(b_Nowpoint);
            MapUtil.openGaoDeNavi(CarLocationActivity2.this, 0, 0, null, q_Nowpoint.latitude + "", q_Nowpoint.longitude + "", carBean.getAddr());
        } else {
            ToastUtils.showShort("尚未安装高德地图", 1000);
        }
    }

    /**
     * Converts the coordinates the same way as openGaoDeMap before handing them to this navigation
     * app.
     */
    private void openTenXunMap(CarBean carBean) {
        if (isAppInstalled(this, "com.tencent.map")) {
            LatLng b_Nowpoint = new LatLng(Double.valueOf(carBean.getLatitude()), Double.valueOf(carBean.getLongitute()));
            LatLng latLng = MapUtil.bMapTransQQMap(b_Nowpoint);
            MapUtil.openTencentMap(CarLocationActivity2.this, 0, 0, null, latLng.latitude + "", latLng.longitude + "", carBean.getAddr());
        } else {
            ToastUtils.showShort("尚未安装腾讯图", 1000);
        }
    }

    /**
     * The Baidu app receives the stored latitude and longitude strings unchanged, with no
     * conversion.
     */
    private void openBaiDuMap(CarBean carBean) {
        if (isAppInstalled(this, "com.baidu.BaiduMap")) {
            MapUtil.openBaiDuNavi(CarLocationActivity2.this, 0, 0, null, carBean.getLatitude(), carBean.getLongitute(), carBean.getAddr());
        } else {
            ToastUtils.showShort("尚未安装百度地图", 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the location permission request; initServer runs once the result grants it.
        if (requestCode == 101) {//地图定位权限
            LogDog.e(permissions);
            LogDog.e(grantResults);
            // Only the first grant result is checked, so an empty result or a denial leaves the
            // location client unstarted.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogDog.e("有权限,去获取定位");
                initServer();
            }
        }
    }

    /**
     * Requests positions for every car in mCarList1. Type 0 first fetches silent details for the
     * first chosen car and resets paging in showView. Any other type refreshes details for the car
     * at mPosition, which also redraws its popup. An empty selection shows a toast and stops
     * before any request.
     */
    private void getData(int type) {
        if (mCarList1.size() == 0) {
            AbToastUtil.showToast(getApplicationContext(), "无车辆信息");
            return;
        }
        if (type == 0) {
            CarBean carBean = mCarList1.get(0);
            getDriverInfo(carBean.getVehicleId(), 1);
        } else {
            if (mCarList2.size() > 0) {
                // The timer path fetches details only while mPosition still fits the previous
                // mCarList2, which guards against a list that has shrunk.
                if (mCarList2.size() - 1 >= mPosition) {
                    CarBean carBean = mCarList2.get(mPosition);
                    getDriverInfo(carBean.getVehicleId(), 0);
                }
            }
        }
        // The plates are joined with commas and no spaces, for example cars A, B and C become
        // "A,B,C".
        int size = mCarList1.size();
        StringBuilder carNumbers = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                carNumbers.append(mCarList1.get(i).getCarNumber());
            } else {
                carNumbers.append("," + mCarList1.get(i).getCarNumber());
            }
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("vehicleName", carNumbers.toString());
        params.put("companyId", Utils.readOAuth(this).companyId);
        String url = Constants.URL_SERVER2 + "api/system/gps/getGPSInfoByVehicle";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.i("车辆定位信息:" + statusCode);
                LogDog.i("车辆定位信息:" + content);
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("车辆定位信息:" + content);
                dismissLoading();
                // mCarList2 is replaced even when parsing yields nothing, so an empty response
                // also empties what addMarker will draw.
                List<CarBean> carBeans = parseJson(content);
                mCarList2.clear();
                mCarList2.addAll(carBeans);
                if (carBeans.size() == 0) {
                    ToastUtil.showShortToast(CarLocationActivity2.this, "无法获取车辆定位信息");
                } else {
                    showView(carBeans, type);
                    mOverLayManager.addToMap();
                    // Several cars are fitted into view with zoomToSpan. A single car instead
                    // centres the map on it at zoom 15.
                    if (carBeans.size() > 1) {
                        mOverLayManager.zoomToSpan();
                    } else {
                        CarBean carBean = carBeans.get(0);
                        String latitude = carBean.getLatitude();
                        String longitute = carBean.getLongitute();
                        // The BigDecimal copies are used only for the log lines below; the map
                        // target uses Double.valueOf.
                        BigDecimal latitude2 = new BigDecimal(latitude);
                        BigDecimal longitude2 = new BigDecimal(longitute);
                        LogDog.i(Double.valueOf(latitude));
                        LogDog.i(Double.valueOf(longitute));
                        LogDog.i("*************************");
                        LogDog.i(latitude2.doubleValue());
                        LogDog.i(longitude2.doubleValue());
                        LatLng latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitute));
                        MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(15).build();
                        // 设置更新此时地图的状态信息
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        mBaiduMap.animateMapStatus(mapStatusUpdate);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 选择组织
     */
    public void selectOrg() {
        showLoading();
        AbRequestParams params = new AbRequestParams();
        UserBean obj = Utils.readOAuth(this);
        params.put("user_account", obj.account);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        params.put("companyId", obj.companyId);
        String URL_SERVER = Constants.URL_SERVER2 + "api/tree/getDeptsHasCars";
        mAbHttpUtil.post(URL_SERVER, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbToastUtil.showToast(CarLocationActivity2.this, "无法获取组织信息");
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取组织树信息:" + content);
                dismissLoading();
                mDeptList.clear();
                stopRunnable();
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("data")) {
                        if (!obj.isNull("data")) {
                            JSONArray mArray = obj.getJSONArray("data");
                            int length = mArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject mObject = mArray.getJSONObject(i);
                                int id = mObject.getInt("id");
                                int parentId = mObject.getInt("parentId");
                                String name = mObject.getString("name");
                                FileBean bean = new FileBean(id, parentId, name);
                                // carNum and clickExpand are optional per node. selectDept later
                                // compares the count with "0" and relies on clickExpand to allow a
                                // choice.
                                if (mObject.has("carNum")) {
                                    bean.setCount(mObject.getString("carNum"));
                                }
                                if (mObject.has("clickExpand")) {
                                    bean.setClickExpand(mObject.getBoolean("clickExpand"));
                                }
                                mDeptList.add(bean);
                            }
                        }
                    }
                    if (mDeptList.size() == 0) {
                        ToastUtil.showShortToast(CarLocationActivity2.this, "无数据权限,请联系管理员!");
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

    /**
     * 组织树弹出框
     */
    private void selectDept() throws IllegalArgumentException,
            IllegalAccessException {
        View view = LayoutInflater.from(this).inflate(R.layout.dept, null);
        LayoutInflater.from(this).inflate(R.layout.nothing, null);
        ListView deptList = view.findViewById(R.id.lv_dept_select);
        SimpleTreeAdapter<FileBean> adapter = new SimpleTreeAdapter<FileBean>(deptList, this, mDeptList, 0);
        adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                mDeptList2.clear();
                int id = node.getId();
                int pId = node.getpId();
                String name = node.getName();
                FileBean bean = new FileBean(id, pId, name);
                // A tree with a single node shows the no-permission toast, whatever node is
                // tapped.
                if (mDeptList.size() == 1) {
                    ToastUtil.showShortToast(CarLocationActivity2.this, "无数据权限,请联系管理员!");
                    return;
                }
                // The node is matched on both id and parent id. A matching entry without
                // clickExpand rejects the tap with the choose-a-lower-level toast.
                for (int i = 0; i < mDeptList.size(); i++) {
                    FileBean fileBean = mDeptList.get(i);
                    if (fileBean.get_id() == bean.get_id() && fileBean.getParentId() == bean.getParentId()) {
                        if (fileBean.isClickExpand()) {
                            mDeptList2.add(bean);
                        } else {
                            ToastUtil.showShortToast(CarLocationActivity2.this, "请选择下级组织");
                            return;
                        }
                    }
                }
                addDept(bean);
                int size = mDeptList2.size();
                int last = size - 1;
                StringBuilder sb = new StringBuilder();
                // The path is read backwards so the root comes first. For a selection C whose
                // parent is B and grandparent A, mDeptList2 is [C, B, A] and the label becomes
                // "A>B>C".
                for (int i = size - 1; i >= 0; i--) {
                    FileBean fileBean = mDeptList2.get(i);
                    if (i == last) {
                        sb.append("" + fileBean.getName());
                    } else {
                        sb.append(">" + fileBean.getName());
                    }
                }
                // This check matches by name, unlike the id check above, so every node with the
                // same name is tested.
                for (int i = 0; i < mDeptList.size(); i++) {
                    if (node.getName().equals(mDeptList.get(i).getName())) {
                        if (mDeptList.get(i).getCount().equals("0")
                                && mDeptList.get(i).isClickExpand()) {
                            ToastUtil.showShortToast(CarLocationActivity2.this, "当前部门下没有车辆,请选择其它部门");
                            return;
                        }
                    }
                }
                tv_time.setText(sb.toString());
                AbDialogUtil.removeDialog(CarLocationActivity2.this);
            }
        });
        deptList.setAdapter(adapter);
        AbDialogUtil.showDialog(view);
    }

    /**
     * Walks up from fileBean, appending each parent found in mDeptList to mDeptList2. At each
     * level it stops at the first match, and the walk ends at a node whose parent id matches no
     * entry.
     */
    private void addDept(FileBean fileBean) {
        int size = mDeptList.size();
        for (int i = 0; i < size; i++) {
            FileBean bean = mDeptList.get(i);
            if (bean.get_id() == fileBean.getParentId()) {
                mDeptList2.add(bean);
                addDept(bean);
                break;
            }
        }
    }

    /**
     * 显示车辆信息
     */
    private void ShowSelectCarView() {
        View view = LayoutInflater.from(this).inflate(R.layout.location_selected_car, null);
        ListView carList = view.findViewById(R.id.lv_dept_select);
        Button sure_btn = view.findViewById(R.id.single_select_sure_btn);
        CheckBox checkbox = view.findViewById(R.id.checkbox);
        ImageView close_btn = view.findViewById(R.id.single_select_close_btn);
        carMultiSelectAdapter = new CarMultiSelectAdapter(this, mList);
        if (mList.size() == 0) {
            checkbox.setVisibility(View.GONE);
        }
        carList.setAdapter(carMultiSelectAdapter);
        close_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(CarLocationActivity2.this);

            }
        });
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Select-all adds eligible cars to mCarList1 immediately, and clearing it removes
                // them. The confirm button later rebuilds mCarList1 from scratch, so repeats added
                // here do not survive.
                if (b) {
                    for (int i = 0; i < mList.size(); i++) {
                        CarBean carBean = mList.get(i);
                        if (carBean.getStatus() != 4 && carBean.getStatus() != 6) {
                            carBean.setSelect(true);
                            mCarList1.add(carBean);
                            checkbox.setText("取消全选");
                            checkbox.setTextColor(getResources().getColor(R.color.cFF266EFF));
                        }

                    }
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        CarBean carBean = mList.get(i);
                        if (carBean.getStatus() != 4 && carBean.getStatus() != 6) {
                            carBean.setSelect(false);
                            mCarList1.remove(carBean);
                            checkbox.setText("一键全选");
                            checkbox.setTextColor(getResources().getColor(R.color.c333));
                        }

                    }
                }

                carMultiSelectAdapter.notifyDataSetChanged();
            }
        });
        sure_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // mCarList1 is rebuilt only from beans flagged as selected, in mList order. With
                // none selected, a toast appears and the dialog stays open.
                int size = mList.size();
                mCarList1.clear();
                for (int i = 0; i < size; i++) {
                    CarBean carBean = mList.get(i);
                    if (carBean.isSelect()) {
                        mCarList1.add(carBean);
                    }
                }
                if (mCarList1.size() == 0) {
                    AbToastUtil.showToast(getApplicationContext(), "请选择车辆");
                } else {
                    tv_car_type.setText("已选" + mCarList1.size() + "辆车");
                    AbDialogUtil.removeDialog(CarLocationActivity2.this);
                    ll_search.setVisibility(View.GONE);
                    // The user-driven load runs first, then startRunnable. startRunnable schedules
                    // a new timer only if none is running.
                    automaticLoad = false;
                    getData(0);
                    startRunnable();
                }
            }
        });
        AbDialogUtil.showDialog(view);
    }

    private void ShowSelectedCarView() {
        initPopupWindow();
    }

    /**
     * Builds a fresh list popup of mCarList2, with mPosition passed to the adapter, each time the
     * car list button is pressed. Choosing a row moves mPosition and fetches that car's details,
     * which reopens the car popup on it.
     */
    private void initPopupWindow() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.location_selected_car2, null, false);
        carPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView carList3 = inflate.findViewById(R.id.lv_dept_select);
        CarSelectAdapter2 carSelectAdapter = new CarSelectAdapter2(this, mCarList2, mPosition);
        inflate.findViewById(R.id.iv_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carPopupWindow.isShowing()) {
                    carPopupWindow.dismiss();
                }
            }
        });
        carList3.setAdapter(carSelectAdapter);
        carList3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                getDriverInfo(mCarList2.get(mPosition).getVehicleId(), 0);
                carPopupWindow.dismiss();
            }
        });
        carSelectAdapter.notifyDataSetChanged();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        carPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams lp = CarLocationActivity2.this.getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        carPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Unlike the car popup, this list closes on outside touch; both restore the window alpha
        // when dismissed.
        carPopupWindow.setOutsideTouchable(true);
        carPopupWindow.setTouchable(true);
        showCarPopWindow();
    }

    /**
     * The list is anchored to the top-right corner, 250 px down.
     */
    private void showCarPopWindow() {
        View layout = LayoutInflater.from(this).inflate(R.layout.activity_car_location2, null);
        carPopupWindow.showAtLocation(layout, Gravity.RIGHT | Gravity.TOP, 0, 250);
    }

    /**
     * 选择车辆
     */
    public void selectedCar() {
        if (mDeptList2.size() == 0) {
            AbToastUtil.showToast(getApplicationContext(), "请选择组织信息");
            return;
        }
        if (mCarList1.size() != 0) {
            ShowSelectCarView();
        } else {
            getCarInfo();
        }
    }

    /**
     * 获取车辆信息
     */
    private void getCarInfo() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean mLogin = Utils.readOAuth(this);
        int deptId = mDeptList2.get(0).get_id();
        params.put("deptId", String.valueOf(deptId));
        params.put("companyId", mLogin.companyId);
        String url = Constants.URL_SERVER2 + "api/system/gps/getVehicleInfoForData/v27";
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
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                mList.clear();
                dismissLoading();
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("data")) {
                        if (!obj.isNull("data")) {
                            JSONArray data = obj.getJSONArray("data");
                            int length = data.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = data.getJSONObject(i);
                                CarBean carBean = new CarBean();
                                carBean.setCarCode(object.getString("vehicleAka"));
                                carBean.setCarNumber(object.getString("vehicleName"));
                                carBean.setVehicleId(object.getInt("vehicleId"));
                                carBean.setStatus(object.getInt("status"));
                                if (object.has("speed") && !object.isNull("speed")) {
                                    carBean.setSpeed(object.getString("speed"));
                                }
                                if (object.has("offlineTime") && !object.isNull("offlineTime")) {
                                    carBean.setLastReceiveTime(object.getString("offlineTime"));
                                }
                                mList.add(carBean);
                            }
                            // An empty organization shows a toast instead of an empty dialog.
                            if (mList.size() == 0) {
                                AbToastUtil.showToast(getApplicationContext(), "当前组织无车辆数据");
                            } else {
                                ShowSelectCarView();
                            }
                        }
                    }

                } catch (JSONException e) {
                    LogDog.e(e.getLocalizedMessage());
                    AbToastUtil.showToast(getApplicationContext(), "无法解析服务器返回的数据");
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取基站信息
     * 1.查询当前单位是否申请基站
     * 2.如果申请了基站,展示基站按钮
     * 3.点击基站按钮,展示基站;
     * 4.再次点击基站按钮,从地图中移除
     */
    private void geJiZhanInfoState() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/system/station/hasStation";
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
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.has("data")) {
                        if (!obj.isNull("data")) {
                            boolean data = obj.getBoolean("data");
                            if (!data) {
                                ll_jizhan.setVisibility(View.GONE);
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

    /**
     * 当前单位基站信息
     */
    private void geJiZhanInfo() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/system/station/location";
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
                // On failure both toggle flags are rolled back and the icon greyed, so the next
                // tap tries the download again.
                addHasStation = false;
                hasStation = false;
                iv_jizhan.setImageResource(R.mipmap.icon_signal_hui);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The in-flight guard is cleared as soon as any reply arrives, before parsing, so
                // a later parse error cannot leave the button locked.
                addHasStation = false;
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();
                try {
                    JSONObject obj = new JSONObject(content);
                    int code = obj.getInt("code");
                    // Markers are added only when data is present and not null. With code 200 but
                    // no data, the button stays in its shown state while no markers are drawn.
                    if (code == 200) {
                        stationBeans = new ArrayList<>();
                        if (obj.has("data")&&!obj.isNull("data")) {
                            JSONArray data = obj.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);
                                Gson mGson = new Gson();
                                StationBean stationBean = mGson.fromJson(object.toString(), new TypeToken<StationBean>() {
                                }.getType());
                                stationBeans.add(stationBean);
                            }
                            //展示到地图上
                            mMyJiZhanManager.addToMap();
                            dismissLoading();
                            //设置视角
                            if (stationBeans.size() > 0) {
                                StationBean jiZhanBean = stationBeans.get(0);
                                double realLat1 = Double.valueOf(jiZhanBean.getRealLat());
                                double realLng1 = Double.valueOf(jiZhanBean.getRealLng());
                                LatLng latLng = new LatLng(realLat1, realLng1);
                                MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(10).build();
                                // 设置更新此时地图的状态信息
                                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                                mBaiduMap.animateMapStatus(mapStatusUpdate);
                            }
                        }
                    } else {
                        dismissLoading();
                        String msg = obj.getString("msg");
                        ToastUtil.showShortToast(CarLocationActivity2.this, msg);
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

    /**
     * 当前基站信息
     */
    private void geJiZhanDetails(int id) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("id", id);
        String url = Constants.URL_SERVER2 + "api/system/station/" + id;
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
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();
                try {
                    JSONObject obj = new JSONObject(content);
                    int code = obj.getInt("code");
                    if (code == 200) {
                        stationBeans = new ArrayList<>();
                        if (obj.has("data")) {
                            if (!obj.isNull("data")) {
                                JSONObject data = obj.getJSONObject("data");
                                Gson mGson = new Gson();
                                JiZhanBean jiZhanBean = mGson.fromJson(data.toString(), new TypeToken<JiZhanBean>() {
                                }.getType());
                                showJiZhanInfoWindow(jiZhanBean);
                            }
                        }
                    } else {
                        String msg = obj.getString("msg");
                        ToastUtil.showShortToast(CarLocationActivity2.this, msg);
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

    /**
     * Self-rescheduling step for the position refresh. While isLive is set, each run queues itself
     * again 15000 ms later and then posts message 1.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            if (isLive) {
                // The next run is queued before the message is sent, so the 15-second rhythm holds
                // no matter how long the request triggered by the message takes.
                mHandler.postDelayed(this, 15000L);
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    private void refreshCarInfos() {
    }

    /**
     * Runs on the thread that created the activity, so the reload it triggers and the UI updates
     * in getData's callbacks stay on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    LogDog.e("10秒执行一次");
                    // A timer tick with no confirmed cars does nothing, which skips the no-vehicle
                    // toast that getData would otherwise show every 15 seconds.
                    if (mCarList1.size() != 0) {
                        automaticLoad = true;
                        getData(1);
                    }
                    break;
            }
        }
    };

    /**
     * The first run happens 1000 ms after scheduling, and later runs every 15000 ms. When a task
     * already exists, nothing new is scheduled.
     */
    private void startRunnable() {
        if (mRunnable == null) {
            isLive = true;
            mRunnable = new MyRunnable();
            mHandler.postDelayed(mRunnable, 1000L);
        }
    }

    /**
     * Clears isLive, removes any queued run and drops the task reference, so a later startRunnable
     * can schedule a fresh one. A run that has already started sees isLive false and stops
     * rescheduling itself.
     */
    private void stopRunnable() {
        LogDog.e("取消定时任务");
        isLive = false;
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;

    }

    /**
     * Asks the server whether the vehicle's video device can stream. A code of "200", compared as
     * a string, opens the player with a VideoListBean marked online. The device code and driver
     * name come from vehicleVideoInfo, so they belong to whichever vehicle getDriverInfo fetched
     * last. Any other code shows the server's msg.
     */
    private void checkVideoState(int vehicleId, String vehicleName) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        String URL_SERVER = Constants.URL_SERVER2 + "/basic/vehicle/device/video/state/" + vehicleId;
        LogDog.i(URL_SERVER);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(URL_SERVER, params, new AbStringHttpResponseListener() {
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
                LogDog.i("维保申请:" + content);
                try {
                    JSONObject json = new JSONObject(content);
                    String code = json.getString("code");
                    if (code.equals("200")) {
                        VideoListBean info = new VideoListBean();
                        info.setVehicleId(vehicleId);
                        info.setVehicleName(vehicleName);
                        info.setVideoDeviceOnline(true);
                        info.setDeviceCode(vehicleVideoInfo.getDeviceCode());
                        info.setDriverName(vehicleVideoInfo.getDriverName());
                        Intent intent = new Intent(CarLocationActivity2.this, VideoPlayActivity.class);
                        intent.putExtra("info", info);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShortToast(CarLocationActivity2.this, json.getString("msg"));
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

}
