/*
 * Shows one vehicle's recorded route for a time range on a Baidu map and replays it by moving a
 * car marker along it. onCreate binds the views, reads the vehicle list, time range and mileage
 * from the launching Intent, and asks the server whether the account has stations. Once the map
 * reports loaded, a single request returns stop points and track points, which become stop
 * markers, a red polyline and the moving marker, and replay starts on a background thread. That
 * thread and the button handlers share the volatile control state and mLooperThread: the thread
 * pauses, resets or exits by checking them as it walks the segments, and posts its label updates
 * and per-step marker moves to a main-looper Handler. A toggle button loads or removes station
 * markers through MyJiZhanManager, and tapping a stop or station marker opens an info window.
 */
package com.valtevio.car.car_manage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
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
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.trace.LBSTraceClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆轨迹查询实现类
 */
public class CarTrackActivity2 extends BaseActivity implements View.OnClickListener, OnGetDistricSearchResultListener {
    /**
     * Length in degrees of one animation step along a segment. For a due east-west segment whose
     * longitude grows by 0.0001, the stepping loop in moveLooper walks 116.00000, 116.00002 … up
     * to 116.00010, about six steps, and floating-point rounding can drop the last one.
     */
    private static final double DISTANCE = 0.00002;
    OnGetDistricSearchResultListener listener;
    public LBSTraceClient mClient = null;
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private Button btnBack;
    private LinearLayout btnPlay;
    private LinearLayout btnStop;
    private LinearLayout btnReset;

    private TextView btn0;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private LinearLayout llSpeed;
    private LinearLayout ll_jizhan;
    private ImageView iv_jizhan;
    private ImageView iv_stop;


    private TextView tv_car_number, tv_car_brand, tv_speed;
    private TextView tv_gj_mileage, tv_mileage, tvTrackTime;

    private final int RUNNING = 0;
    private final int STOP = 1;
    private final int UNSTART = 2;
    /**
     * Holds RUNNING, STOP or UNSTART and starts as UNSTART (2). Being volatile lets the replay
     * thread see writes from the click handlers, because it spins on this value while paused and
     * reads it again before each segment.
     */
    private volatile int control = 2;
    /**
     * Created in drawPolyLine, so drawPolyLine must run before moveLooper or the reset button
     * touch it.
     */
    private Marker mMoveMarker;
    private Handler mHandler;
    /**
     * The replay thread that is current. Each thread compares this field with itself before each
     * segment and each step and returns once it differs, which happens when moveLooper starts a
     * newer thread or onDestroy sets it to null.
     */
    private volatile Thread mLooperThread;

    /**
     * Milliseconds spent on one segment between two track points, split evenly over that segment's
     * steps. The speed buttons map 10x, 20x, 30x, 60x and 100x to 3000, 1500, 1000, 500 and 300;
     * the default 1000 matches 30x and index 2.
     */
    private int TIME_INTERVAL = 1000;// 默认30倍速
    /**
     * Read from the Intent with a default of 0; a non-zero value is shown as the route mileage
     * instead of the difference computed from totalNum.
     */
    private double mileage;  // 轨迹里程数

    private String[] speed;// 调速名字：10x 20x等
    private Polyline mPolyline;// 画线
    private String sTime = "", eTime = "";// 起始时间查询车辆信息
    private final int color = 0xAA00FF00;
    private ProgressDialog mProgressDialog;
    /**
     * Filled from the Intent's "info" extra; only the first element is read, for the labels and
     * for the track request.
     */
    private ArrayList<CarBean> mCarList = new ArrayList<CarBean>();// 车辆信息
    /**
     * Track points in the order the server returned them; replay animates each consecutive pair as
     * one segment.
     */
    private List<MyLatLngPoint> mLatLngList = new ArrayList<MyLatLngPoint>();// 坐标
    /**
     * Stop points from the track response, used for stop markers and their info windows.
     */
    private List<CarBean> mCarPointList = new ArrayList<CarBean>();// 停车集合
    BitmapDescriptor stopIcon = BitmapDescriptorFactory.fromResource(R.drawable.stop_icon);

    /**
     * Speed step 0 to 4 moved by iv_up and iv_down; 2 matches the default TIME_INTERVAL of 1000.
     */
    private int index = 2;
    private DistrictSearch mDistrictSearch;
    private InfoWindow mInfoWindow;
    private InfoWindow mJiZhanInfoWindow;
    private AbHttpUtil mUtil;
    /**
     * True while the station toggle is on; it is set as soon as the location request is sent, not
     * when markers appear.
     */
    private boolean hasStation;
    /**
     * True while a station location request is pending, so further taps on ll_jizhan are ignored
     * until a response or failure clears it.
     */
    private boolean addHasStation;
    /**
     * Filled by geJiZhanInfo and read by addJiZhanMarker when MyJiZhanManager asks for its overlay
     * options.
     */
    private List<StationBean> stationBeans;
    private MyJiZhanManager mMyJiZhanManager;

    /**
     * 数据初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_track2);
        // findView has to come first: getParams_2 writes into tv_car_number and tv_car_brand, and
        // InitMap reads mMapView.
        findView();
        getParams_2();
        InitMap(savedInstanceState);
        // The station check does not wait for the map; it only decides whether the station toggle
        // stays visible.
        geJiZhanInfoState();
    }

    /**
     * Fills the speed label table, then copies the vehicle list, time range and mileage from the
     * Intent into fields that getTrackAndStopData and moveLooper read later.
     */
    private void getParams_2() {
        speed = new String[5];
        speed[0] = "10x";
        speed[1] = "20x";
        speed[2] = "30x";
        speed[3] = "60x";
        speed[4] = "100x";
        Intent it = getIntent();
        // The "info" extra is expected to be an ArrayList of CarBean; when it is null or empty the
        // two labels keep their layout text.
        mCarList = (ArrayList<CarBean>) it.getExtras().getSerializable("info");
        sTime = it.getStringExtra("sTime");
        eTime = it.getStringExtra("eTime");
        // A missing extra yields 0, which makes moveLooper compute the mileage from the track's
        // totalNum values.
        mileage = it.getDoubleExtra("mileage", 0);
        boolean isList = it.getBooleanExtra("isList", false);
        boolean isAll = it.getBooleanExtra("isAll", false);

        if (mCarList != null && mCarList.size() > 0) {
            LogDog.e(mCarList.get(0).toString());
            LogDog.e(isList);
            LogDog.e(isAll);
            // Picks the plate text by flags, isList winning over isAll: isList gives getCarNumber,
            // isAll alone gives getVehicleName, neither gives getCarCode. The track request always
            // sends getCarNumber, whichever label is shown.
            if (isList) {
                tv_car_number.setText("车牌号码：" + mCarList.get(0).getCarNumber());
            } else {
                if (isAll) {
                    tv_car_number.setText("车牌号码：" + mCarList.get(0).getVehicleName());
                } else {
                    tv_car_number.setText("车牌号码：" + mCarList.get(0).getCarCode());
                }
            }
            tv_car_brand.setText("车辆品牌：" + mCarList.get(0).getBrand());
        }
    }


    private void findView() {
        ll_jizhan = (LinearLayout) findViewById(R.id.ll_jizhan);
        iv_jizhan = (ImageView) findViewById(R.id.iv_jizhan);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);

        btnBack = (Button) findViewById(R.id.btn_back);
        iv_stop = (ImageView) findViewById(R.id.iv_stop);
        btnStop = (LinearLayout) findViewById(R.id.btn_stop);
        btnPlay = (LinearLayout) findViewById(R.id.btn_play);
        btnReset = (LinearLayout) findViewById(R.id.btn_reset);

        btn0 = (TextView) findViewById(R.id.btn0);
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        btn5 = (Button) findViewById(R.id.btn5);
        llSpeed = (LinearLayout) findViewById(R.id.ll_speed);

        // Every clickable view is routed to this activity's onClick, which dispatches on the view
        // id.
        ll_jizhan.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        // The method references reach the same onClick as the other buttons.
        findViewById(R.id.iv_up).setOnClickListener(this::onClick);
        findViewById(R.id.iv_down).setOnClickListener(this::onClick);

        tvTrackTime = (TextView) findViewById(R.id.tv_track_time);

        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_car_brand = (TextView) findViewById(R.id.tv_car_brand);
        tv_gj_mileage = (TextView) findViewById(R.id.tv_gj_mileage);
        tv_mileage = (TextView) findViewById(R.id.tv_mileage);
    }

    /**
     * 检索当前账号是否含有的有监测站
     */
    private void geJiZhanInfoState() {
        // Asks the server whether the account has stations. Only a present, non-null "data" equal
        // to false hides ll_jizhan; true, a missing key or null leaves it visible.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/system/station/hasStation";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                // Pairs with the showLoading call in onStart, on success and on failure alike.
                dismissLoading();
                try {
                    JSONObject obj = new JSONObject(content);
                    // 没有监测站时隐藏监测站按钮
                    if (obj.has("data") && !obj.isNull("data")) {
                        // getBoolean accepts a boolean or the strings "true"/"false"; any other
                        // value throws JSONException and ends in the parse-error toast.
                        boolean data = obj.getBoolean("data");
                        if (!data) {
                            ll_jizhan.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    AbToastUtil.showToast(getApplicationContext(), "无法解析服务器返回的数据");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();
                AbToastUtil.showToast(getApplicationContext(), "无法获取车辆信息");
            }

            // 开始执行前
            @Override
            public void onStart() {
                showLoading();
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 初始化地图
     */
    private void InitMap(Bundle savedInstanceState) {
        mBaiduMap = mMapView.getMap();
        // Built once on this map, so later taps on the station toggle add and remove the same
        // manager's overlays.
        mMyJiZhanManager = new MyJiZhanManager(mBaiduMap);

        mMapView.onCreate(this, savedInstanceState);
        // Bound to the main looper, so Runnables that the replay thread posts run on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        // 地图加载完成
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            // The track request is started only from this callback, so nothing is fetched or drawn
            // until the map reports loaded.
            public void onMapLoaded() {
                getTrackAndStopData();// 轨迹数据
            }
        });
        // One listener serves stop markers and station markers; it tells them apart by the "type"
        // value in each marker's extra Bundle.
        mBaiduMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
    }


    /**
     * 生成监测站标注
     */
    private List<OverlayOptions> addJiZhanMarker() {
        // Builds one station marker option per StationBean, each tagged with type 2 and the bean
        // itself, with its list position as zIndex. Returns an empty list when stationBeans is
        // null or empty; a null or non-numeric coordinate string throws from Double.valueOf.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_signal_down);
        List<OverlayOptions> options = new ArrayList<>();
        if (stationBeans != null && stationBeans.size() > 0) {
            int size2 = stationBeans.size();
            StationBean cb;
            for (int i = 0; i < size2; i++) {
                cb = stationBeans.get(i);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putSerializable("info", cb);
                String latitude = cb.getRealLat();
                String longitude = cb.getRealLng();
                MyLatLngPoint point = new MyLatLngPoint(Double.valueOf(latitude), Double.valueOf(longitude));
                LatLng latLng = new LatLng(point.getLat(), point.getLng());
                OverlayOptions marker = new MarkerOptions().position(latLng).icon(bitmap).zIndex(i).extraInfo(bundle);
                options.add(marker);
            }
        }
        return options;
    }


    /**
     * 检索数据：1.轨迹 2.停车点信息
     */
    private void getTrackAndStopData() {
        // Each guard shows a toast and returns, so no request is sent without both times and at
        // least one vehicle.
        if (TextUtils.isEmpty(sTime)) {
            AbToastUtil.showToast(getApplicationContext(), "检索开始时间为空");
            return;
        }
        if (TextUtils.isEmpty(eTime)) {
            AbToastUtil.showToast(getApplicationContext(), "检索结束时间为空");
            return;
        }
        if (mCarList.size() == 0) {
            AbToastUtil.showToast(getApplicationContext(), "车辆信息为空");
            return;
        }
        mUtil = AbHttpUtil.getInstance(this);

        AbRequestParams params = new AbRequestParams();
        // The server is queried by getCarNumber of the first vehicle together with the start and
        // end time strings as given.
        params.put("vehicleName", mCarList.get(0).getCarNumber());
        LogDog.i(mCarList.get(0).getCarNumber());
        params.put("startTime", "" + sTime);
        params.put("endTime", "" + eTime);
        Utils.readOAuth(this);// 获取token
        Log.e("getTrackAndStopData: ", params.getParamString());
        mUtil.get(Constants.URL_SERVER2 + "api/system/gps/getTrackData", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // Passing false makes the dialog neither cancelable by back nor by touching
                // outside, so it stays up until onSuccess or onFailure dismisses it.
                showProgressDialog(CarTrackActivity2.this, "正在检索", false);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                cancelProgressDialog();
                try {
                    LogDog.i("行车轨迹content=" + content);
                    // The body must hold a "data" object with "stop" and "track" arrays; a missing
                    // key throws JSONException, which the outer catch turns into a toast and a
                    // view of a fixed coordinate.
                    JSONObject jObject = new JSONObject(content);
                    JSONObject data = jObject.getJSONObject("data");
                    // Every stop needs location, vehicleCard, startTime, endTime, time, latitude
                    // and longitude; userName is optional and the driver stays unset when it is
                    // null. Coordinates are stored as strings, so addMarker and showInfoWindow
                    // parse them back with Double.valueOf.
                    JSONArray array = data.getJSONArray("stop");
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        CarBean bd = new CarBean();
                        bd.setAddr(obj.getString("location"));
                        bd.setCarNumber(obj.getString("vehicleCard"));
                        if (!obj.isNull("userName")) {
                            bd.setDriver(obj.getString("userName"));
                        }
                        bd.setsTime(obj.getString("startTime"));
                        bd.seteTime(obj.getString("endTime"));
                        bd.setStopTime(obj.getDouble("time"));
                        bd.setLatitude(String.valueOf(obj.getDouble("latitude")));
                        bd.setLongitute(String.valueOf(obj.getDouble("longitude")));
                        mCarPointList.add(bd);
                    }

                    // Stop markers go on the map before the track is parsed, so they stay visible
                    // even when the track part fails.
                    addMarker();// 添加停车点标注

                    // 画线与做坐标
                    JSONArray arrayTrack = data.getJSONArray("track");
                    int sizeTrack = arrayTrack.length();
                    for (int i = 0; i < sizeTrack; i++) {
                        JSONObject m = arrayTrack.getJSONObject(i);
                        // latitude and longitude are required here, outside the inner try. A
                        // failure in the inner try only logs: a missing utcDate, for example,
                        // throws before speed and totalNum are read, so the point is still added
                        // with those left at their defaults.
                        MyLatLngPoint point = new MyLatLngPoint(m.getDouble("latitude"), m.getDouble("longitude"));
                        try {
                            String time = m.getString("utcDate");
                            point.setTrackTime(time);
                            if (m.has("speed")) {
                                point.setSpeed(m.getDouble("speed"));
                            }
                            if (m.has("totalNum")) {
                                point.setTotalNum(m.getDouble("totalNum"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogDog.e("时间" + e.getLocalizedMessage());
                        }
                        mLatLngList.add(point);
                    }
                    // With at least one point the route is drawn and replay starts at once, the
                    // buttons showing pause. With exactly one point moveLooper's segment loop
                    // never runs, so it goes straight to UNSTART and shows play again.
                    if (mLatLngList.size() > 0) {
                        drawPolyLine();// 画线，做坐标
                        btnPlay.setVisibility(View.GONE);
                        btnStop.setVisibility(View.VISIBLE);
                        control = RUNNING;
                        moveLooper();
                    } else {
                        btnPlay.setVisibility(View.VISIBLE);
                        btnStop.setVisibility(View.GONE);
                        AbToastUtil.showToast(getApplicationContext(), "没有车辆轨迹信息");
                        // With no track points the map is shown at this fixed coordinate, and play
                        // stays visible but is ignored because mLatLngList is empty.
                        LatLngBounds bounds = new LatLngBounds.Builder().include(new LatLng(39.8651293919, 116.3737724731)).build();
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
                    }
                } catch (Exception e) {
                    LogDog.e("轨迹:" + e.getLocalizedMessage());
                    AbToastUtil.showToast(getApplicationContext(), "未获取到该车辆轨迹信息");
                    LatLngBounds bounds = new LatLngBounds.Builder().include(new LatLng(39.8651293919, 116.3737724731)).build();
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
                }

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure mLatLngList stays empty, so play, stop and reset do nothing
                // afterwards.
                cancelProgressDialog();
                AbToastUtil.showToast(getApplicationContext(), "无法获取车辆轨迹停车点信息");
                Log.e("sss", "onFailure: ", error);
            }
        });
    }

    /**
     * 无轨迹点信息对话框
     */
    private void backDialog() {
        // Builds a dialog that cannot be dismissed by back or outside touch; its only button
        // closes the dialog and finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setCancelable(false).setMessage("无轨迹信息,请返回").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }


    /**
     * 轨迹回放
     */
    private void moveLooper() {

        // "#.##" prints at most two decimals, for example 34.256 as "34.26".
        final DecimalFormat df = new DecimalFormat("#.##");
        // The route mileage is last totalNum minus first: 1200.5 and 1234.75 give 34.25 km, shown
        // only when the Intent's mileage is 0.
        final double firstLatLng = mLatLngList.get(0).getTotalNum();//  起始点里程数
        double lastLatLng = mLatLngList.get(mLatLngList.size() - 1).getTotalNum();
        double num = lastLatLng - firstLatLng;
        if (mileage != 0) {
            tv_mileage.setText("里程数：" + mileage + "km");
        } else {
            tv_mileage.setText("里程数：" + df.format(num) + "km");
        }

        // Assigning the field before start() makes any earlier replay thread see that it is no
        // longer current at its next check and return.
        mLooperThread = new Thread() {
            public void run() {
                int total = mLatLngList.size();
                LogDog.e(firstLatLng);
                // Runs total − 1 times, one pass per pair (i, i + 1); the marker is snapped to
                // point i, then stepped towards point i + 1.
                for (int i = 0; i < total - 1; i++) {
                    if (mLooperThread != this) {
                        return;
                    }
                    final LatLng first = new LatLng(mLatLngList.get(i).getLat(), mLatLngList.get(i).getLng());
                    final String trackTime = mLatLngList.get(i).getTrackTime();
                    final double speed = mLatLngList.get(i).getSpeed();
                    LatLng second = new LatLng(mLatLngList.get(i + 1).getLat(), mLatLngList.get(i + 1).getLng());
                    final double totalNum = mLatLngList.get(i + 1).getTotalNum();
                    mMoveMarker.setPosition(first);
                    // Played distance is the next point's totalNum minus the first point's; when
                    // that is 0 or less the distance and speed labels keep their previous text.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tvTrackTime.setText("轨迹时间：" + trackTime);
                            double v = totalNum - firstLatLng;
                            if (v > 0) {
                                tv_gj_mileage.setText("播放里程：" + df.format(v) + "km");
                                tv_speed.setText("实时速度：" + speed + "km");
                            }
                        }
                    });
                    LatLng from = first;
                    LatLng to = second;
                    // Spins while paused and leaves as soon as control changes or this thread is
                    // replaced. Pause is checked once per segment, so a segment already being
                    // stepped finishes before the marker halts.
                    while (control == STOP && mLooperThread == this) {
                    }
                    ;
                    // Reset from RUNNING or STOP lands here at the next segment start: the marker
                    // returns to the first point, the time label to the first time, and the loop
                    // ends, which then shows play.
                    if (control == UNSTART) {
                        // 复位
                        mMoveMarker.setPosition(new LatLng(mLatLngList.get(0).getLat(), mLatLngList.get(0).getLng()));
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tvTrackTime.setText("轨迹时间：" + mLatLngList.get(0).getTrackTime());
                            }
                        });
                        break;
                    }
                    // 计算车辆方向
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMapView == null) {
                                return;
                            }
                            mMoveMarker.setRotate((float) getAngle(from, to));
                        }
                    });
                    // Slope is latitude change per longitude change, with Double.MAX_VALUE for
                    // equal longitudes; apart from slope 0, j walks latitude and longitude is
                    // derived from the line.
                    double slope = getSlope(from, to);
                    // A due east-west segment (slope 0) keeps its latitude, so j walks its longitude.
                    double j0 = slope == 0 ? from.longitude : from.latitude, j1 = slope == 0 ? to.longitude : to.latitude;

                    // 是否向下移动
                    boolean isReverse = (j0 > j1);

                    // The intercept is used only in the general case below, where longitude is
                    // solved from latitude.
                    double intercept = getInterception(slope, from);

                    // getXMoveDistance returns a magnitude; the loop subtracts this value, so it
                    // is positive when j must fall and negative when it must rise. Forward with
                    // slope 0: −0.00002, and j grows by 0.00002 each step.
                    double xMoveDistance = isReverse ? getXMoveDistance(slope) : -1 * getXMoveDistance(slope);
                    // 计算本段需要移动的步数
                    int movecout = 0;
                    // Counts the steps with the same condition as the loop below. Forward it runs
                    // while j ≤ j1, reversed while j > j1, so the first test always passes and
                    // movecout is at least 1, even when both points coincide.
                    for (double j = j0; !((j > j1) ^ isReverse); j -= xMoveDistance) {
                        movecout++;
                    }

                    for (double j = j0; !((j > j1) ^ isReverse); j -= xMoveDistance) {
                        if (mLooperThread != this) {
                            return;
                        }
                        final LatLng finalLatLng;

                        // Places the step on the segment's line: equal longitudes keep the
                        // longitude, equal latitudes keep the latitude, otherwise lng = (lat −
                        // intercept) / slope from lat = slope × lng + intercept.
                        if (slope == Double.MAX_VALUE) {
                            finalLatLng = new LatLng(j, from.longitude);
                        } else if (slope == 0) {
                            finalLatLng = new LatLng(from.latitude, j);
                        } else {
                            finalLatLng = new LatLng(j, (j - intercept) / slope);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mMapView == null) {
                                    return;
                                }
                                mMoveMarker.setPosition(finalLatLng);
                            }
                        });
                        // Integer division sets the pause per step: 1000 ms over 6 steps sleeps
                        // 166 ms, and more steps than milliseconds sleeps 0. TIME_INTERVAL is read
                        // on each step, so a speed change applies from the next step.
                        try {
                            // 每段时间 TIME_INTERVAL 平均分配到每一步
                            Thread.sleep(TIME_INTERVAL / movecout);
                        } catch (InterruptedException e) {
                        }
                    }

                }

                // A thread that has been replaced returns here without touching control or the
                // buttons, leaving them to the current thread.
                if (mLooperThread != this) {
                    return;
                }
                // Marks replay finished so that the next play tap starts a new thread from the
                // first point.
                control = UNSTART;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        btnPlay.setVisibility(View.VISIBLE);
                        btnStop.setVisibility(View.GONE);
                    }
                });
            }

            ;
        };
        mLooperThread.start();
    }

    /**
     * 计算每次移动的距离
     */
    private double getXMoveDistance(double slope) {
        // Returns a non-negative step along the axis that moveLooper walks; the caller supplies
        // the sign.
        if (slope == Double.MAX_VALUE || slope == 0) {
            return DISTANCE;
        }
        // Returns the latitude part of one DISTANCE-long step along a line of this slope, which is
        // DISTANCE·|k|/√(1+k²). With slope 1 that is 0.00002 × 0.7071 ≈ 0.0000141. A segment with
        // equal longitudes moves the whole DISTANCE in latitude, one with equal latitudes in longitude.
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * 计算截距
     */
    private double getInterception(double slope, LatLng point) {
        // Solves lat = slope × lng + b for b: point lat 30, lng 120 with slope 0.5 gives 30 − 60 =
        // −30. For slope MAX_VALUE the result is not used, because moveLooper keeps the longitude
        // directly.
        return point.latitude - slope * point.longitude;
    }

    /**
     * 划线
     */
    private void drawPolyLine() {
        // Collects every track point both for the polyline and for the bounds that the map is
        // fitted to at the end.
        List<LatLng> list = new ArrayList<LatLng>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int size = mLatLngList.size();
        for (int i = 0; i < size; i++) {
            list.add(new LatLng(mLatLngList.get(i).getLat(), mLatLngList.get(i).getLng()));
            builder.include(new LatLng(mLatLngList.get(i).getLat(), mLatLngList.get(i).getLng()));
        }
        MapStatus.Builder builder1 = new MapStatus.Builder();
        PolylineOptions options = new PolylineOptions().points(list).width(5)
                .color(Color.RED);
        mPolyline = (Polyline) mBaiduMap.addOverlay(options);
        MarkerOptions m = new MarkerOptions().flat(true).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_top))
                .position(list.get(0)).rotate((float) getAngle(0));
        mMoveMarker = (Marker) (mBaiduMap.addOverlay(m));
        for (CarBean bean : mCarPointList) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putSerializable("info", bean);
            mMoveMarker.setExtraInfo(bundle);
        }
        // This fit to the whole track replaces the fit to stop points that addMarker applied
        // earlier in the same response.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds((builder.build())));
    }

    /**
     * 停车点信息
     */
    private void addMarker() {
        // Adds one stop-icon marker per stop, tagged with type 1 and the CarBean, then fits the
        // map to all stop positions.
        int size2 = mCarPointList.size();
        for (int i = 0; i < size2; i++) {
            CarBean cb = mCarPointList.get(i);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putSerializable("info", cb);
            String latitude = cb.getLatitude();
            String longitude = cb.getLongitute();
            MyLatLngPoint point = new MyLatLngPoint(Double.valueOf(latitude), Double.valueOf(longitude));
            LatLng latLng = new LatLng(point.getLat(), point.getLng());
            OverlayOptions marker = new MarkerOptions().position(latLng).icon(stopIcon).zIndex(i).extraInfo(bundle);
            mBaiduMap.addOverlay(marker);
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (CarBean bean : mCarPointList) {
            builder.include(new LatLng(Double.valueOf(bean.getLatitude()), Double.valueOf(bean.getLongitute())));
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * 计算车辆方向(动态画线方法)
     */
    private double getAngle(int startIndex) {
        // Heading of the polyline segment that starts at startIndex; startIndex + 1 must be a
        // valid point index or it throws.
        if ((startIndex + 1) >= mPolyline.getPoints().size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mPolyline.getPoints().get(startIndex);
        LatLng endPoint = mPolyline.getPoints().get(startIndex + 1);
        return getAngle(startPoint, endPoint);
    }

    /**
     * 角度
     */
    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        // Returns degrees: 0 for equal longitudes moving north, 180 moving south. Otherwise
        // atan(slope) in degrees minus 90, plus 180 when latitude change and slope have opposite
        // signs. Slope 1 going north-east gives 45 − 90 = −45; going south-west gives 45 + 180 −
        // 90 = 135.
        double slope = getSlope(fromPoint, toPoint);
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // Slope alone is the same for both directions along a line; the sign of the latitude
        // change picks which way the car faces.
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        return 180 * (radio / Math.PI) + deltAngle - 90;
    }

    // 斜率
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        // Equal longitudes are reported as Double.MAX_VALUE rather than dividing by zero.
        // Otherwise, from (lat 30, lng 120) to (30.01, 120.02) gives 0.01 / 0.02 = 0.5.
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        double slope = ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));
        return slope;
    }

    @Override
    public void onClick(View view) {
        // Play, stop and reset drive control: play from UNSTART starts a new replay thread, play
        // from STOP only lets the waiting thread continue, stop moves RUNNING to STOP, and reset
        // moves RUNNING or STOP to UNSTART.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_play:
                // An empty track makes play do nothing, which also covers a failed or empty track
                // response.
                if (mLatLngList.size() == 0) {
                    return;
                }
                if (control == UNSTART) {
                    control = RUNNING;
                    btnPlay.setVisibility(View.GONE);

                    btnStop.setVisibility(View.VISIBLE);
                    moveLooper();// 开始回放轨迹
                } else if (control == RUNNING) {
                } else if (control == STOP) {
                    control = RUNNING;
                    btnPlay.setVisibility(View.GONE);
                    btnStop.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_stop:
                if (mLatLngList.size() > 0) {
                    if (control == RUNNING) {
                        control = STOP;

                        btnPlay.setVisibility(View.VISIBLE);
                        btnStop.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btn_reset:
                if (mLatLngList.size() > 0) {
                    if (control == RUNNING || control == STOP) {
                        control = UNSTART;
                        btnPlay.setVisibility(View.VISIBLE);
                        btnStop.setVisibility(View.GONE);
                        // The marker is moved at once on the UI thread; the replay thread also
                        // returns it to the first point when it next checks control.
                        mMoveMarker.setPosition(new LatLng(mLatLngList.get(0).getLat(), mLatLngList.get(0).getLng()));
                    }
                }
                break;
            case R.id.btn0:
                // btn0 shows the current speed label and toggles the speed panel open or closed.
                if (llSpeed.getVisibility() == View.GONE) {
                    llSpeed.setVisibility(View.VISIBLE);
                } else {
                    llSpeed.setVisibility(View.GONE);
                }
                break;
            case R.id.btn1:
                // Each speed button sets the label and TIME_INTERVAL together and closes the
                // panel; the values match swicthIndex's table.
                btn0.setText("10x");
                TIME_INTERVAL = 3000;
                llSpeed.setVisibility(View.GONE);
                break;
            case R.id.btn2:
                btn0.setText("20x");
                TIME_INTERVAL = 1500;
                llSpeed.setVisibility(View.GONE);
                break;
            case R.id.btn3:
                btn0.setText("30x");
                TIME_INTERVAL = 1000;
                llSpeed.setVisibility(View.GONE);
                break;
            case R.id.btn4:
                btn0.setText("60x");
                TIME_INTERVAL = 500;
                llSpeed.setVisibility(View.GONE);
                break;
            case R.id.btn5:
                btn0.setText("100x");
                TIME_INTERVAL = 300;
                llSpeed.setVisibility(View.GONE);
                break;

            case R.id.ll_jizhan:
                // Ignores taps while a station request is outstanding. The flag is cleared in
                // geJiZhanInfo's onSuccess and onFailure.
                if (addHasStation) {
                    return;
                }
                addHasStation = true;
                // First tap sends the location request and turns the icon on, with markers
                // appearing only when the response arrives. Next tap removes the manager's
                // overlays, clears both flags and turns the icon grey.
                if (!hasStation) {
                    geJiZhanInfo();
                    hasStation = true;
                    iv_jizhan.setImageResource(R.mipmap.icon_signal);
                } else {
                    addHasStation = false;
                    mMyJiZhanManager.removeFromMap();// 移除监测站覆盖物
                    hasStation = false;
                    iv_jizhan.setImageResource(R.mipmap.icon_signal_hui);
                }

                break;
            case R.id.iv_up:
                // 速度档位只有 0~4
                if (index < 4) {
                    index++;
                }
                // Index is clamped to 0–4, so pressing up at 4 or down at 0 reapplies the same
                // step.
                swicthIndex();
                break;
            case R.id.iv_down:
                if (index > 0) {
                    index--;
                }
                swicthIndex();
                break;
            default:
                break;
        }

    }

    /**
     * Maps index to label and interval: 0→10x/3000, 1→20x/1500, 2→30x/1000, 3→60x/500, 4→100x/300;
     * any other index leaves both unchanged.
     */
    private void swicthIndex() {
        switch (index) {
            case 0:
                btn0.setText("10x");
                TIME_INTERVAL = 3000;
                break;
            case 1:
                btn0.setText("20x");
                TIME_INTERVAL = 1500;
                break;
            case 2:
                btn0.setText("30x");
                TIME_INTERVAL = 1000;
                break;
            case 3:
                btn0.setText("60x");
                TIME_INTERVAL = 500;
                break;
            case 4:
                btn0.setText("100x");
                TIME_INTERVAL = 300;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Setting the field to null makes a running replay thread fail its next current-thread
        // check and return, including from the pause spin. Pending Runnables are dropped before
        // the map view is destroyed.
        mLooperThread = null;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mMapView.onDestroy();
    }


    /**
     * 获取监测站位置信息
     */
    private void geJiZhanInfo() {

        // Fetches all station positions; the response replaces stationBeans and then adds markers
        // through MyJiZhanManager.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "api/system/station/location";

        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // Cleared first, so any response re-enables the station toggle even if parsing
                // fails below.
                addHasStation = false;

                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();

                try {
                    // 解析json数据为bean  start
                    JSONObject obj = new JSONObject(content);
                    // A missing "code" throws JSONException and ends in the parse-error toast; a
                    // code other than 200 shows the server's "msg" and adds no markers.
                    if (obj.getInt("code") != 200) {
                        dismissLoading();
                        String msg = obj.getString("msg");
                        ToastUtil.showShortToast(CarTrackActivity2.this, msg);
                        return;
                    }
                    // 解析监测站信息
                    stationBeans = new ArrayList<StationBean>();
                    if (obj.has("data") && !obj.isNull("data")) {
                        JSONArray array = obj.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {
                            String InfoBean = array.getJSONObject(i).toString();
                            // Each array element is converted back to a string and mapped by Gson
                            // onto StationBean.
                            StationBean bean = new Gson().fromJson(InfoBean, new TypeToken<StationBean>() {
                            }.getType());
                            stationBeans.add(bean);
                        }

                        // MyJiZhanManager's getOverlayOptions reads stationBeans, so the list is
                        // filled before this call.
                        mMyJiZhanManager.addToMap();

                        // The map is re-centred on the first station at zoom 10.
                        dismissLoading();

                        // 地图定位
                        if (stationBeans.size() > 0) {
                            // Centres on the first station's getRealLat and getRealLng; with an
                            // empty list the map view is left as it was.
                            StationBean stationBean = stationBeans.get(0);
                            LatLng cenpt = new LatLng(Double.valueOf(stationBean.getRealLat()), Double.valueOf(stationBean.getRealLng()));
                            //定义地图状态
                            MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(10).build();
                            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                            //改变地图状态
                            mBaiduMap.animateMapStatus(mMapStatusUpdate);
                        }
                    }
                } catch (JSONException e) {
                    AbToastUtil.showToast(getApplicationContext(), "无法解析服务器返回的数据");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Clears the pending flag; hasStation and the toggle icon keep the state set when
                // the request was sent.
                addHasStation = false;
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();
                AbToastUtil.showToast(getApplicationContext(), "无法获取车辆信息");
            }

            // 开始执行前
            @Override
            public void onStart() {
                showLoading();
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 获取监测站详情
     */
    private void geJiZhanDetails(int id) {

        // Requests one station's details, with the id in the URL path and as a query parameter,
        // and shows them in an info window.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("id", id);

        String url = Constants.URL_SERVER2 + "api/system/station/" + id;

        LogDog.i("url=" + url);

        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();
                try {
                    // 解析json数据为bean  start
                    JSONObject obj = new JSONObject(content);

                    // A code other than 200 shows the server's "msg" and no window; a missing
                    // "code" goes to the parse-error toast.
                    if (obj.getInt("code") != 200) {
                        String msg = obj.getString("msg");
                        ToastUtil.showShortToast(CarTrackActivity2.this, msg);
                        return;
                    }
                    // 解析监测站详情
                    stationBeans = new ArrayList<StationBean>();
                    if (obj.has("data") && !obj.isNull("data")) {
                        String data = obj.getJSONObject("data").toString();
                        // The "data" object is mapped by Gson onto JiZhanBean and passed to
                        // showJiZhanInfoWindow.
                        JiZhanBean bean = new Gson().fromJson(data, new TypeToken<JiZhanBean>() {
                        }.getType());

                        showJiZhanInfoWindow(bean);

                    }
                } catch (JSONException e) {
                    AbToastUtil.showToast(getApplicationContext(), "无法解析服务器返回的数据");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i("statusCode=" + statusCode);
                LogDog.i("content=" + content);
                dismissLoading();
                AbToastUtil.showToast(getApplicationContext(), "无法获取车辆信息");
            }

            // 开始执行前
            @Override
            public void onStart() {
                showLoading();
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 弹出监测站信息
     */
    private void showJiZhanInfoWindow(JiZhanBean b) {
        // Builds the station popup: name and type always set, region and code only when non-empty,
        // otherwise the layout's text stays.
        if (mJiZhanInfoWindow != null) {
            mJiZhanInfoWindow = null;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.pop_jizhan_linfo, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);      // 名称
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);      // 编码
        TextView tv3 = (TextView) view.findViewById(R.id.tv3);      // 类型

        TextView tv5 = (TextView) view.findViewById(R.id.tv5);      // 经度
        TextView tv6 = (TextView) view.findViewById(R.id.tv6);      // 纬度

        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);  // 区域
        // 数据重新赋值
        tv1.setText(b.getStationName());
        String name = b.getRegionName();
        if (!TextUtils.isEmpty(name)) {
            tv_phone.setText(name);
        }

        String efName = b.getStationCode();
        if (!TextUtils.isEmpty(efName)) {
            tv2.setText(efName);
        }

        tv3.setText(b.getStationType());

        ImageView tv_close = (ImageView) view.findViewById(R.id.tv_close);     //  关闭

        // Longitude and latitude are cut to six decimals by formatPosition, without rounding.
        String jd = formatPosition(b.getLng(), 6);
        String wd = formatPosition(b.getLat(), 6);

        tv5.setText(jd);// 经度
        tv6.setText(wd);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the map's info window only after a station window has been created.
                if (mJiZhanInfoWindow != null) {
                    mBaiduMap.hideInfoWindow();
                }
            }
        });

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST));
        view.getMeasuredHeight();
        // A fixed offset of −100 is used here, while the stop window uses its measured height.
        int yOffset = -100;
        // 1.获取定位的经纬度
        MyLatLngPoint point = new MyLatLngPoint(Double.valueOf(b.getLat()), Double.valueOf(b.getLng()));
        LatLng ll = new LatLng(point.getLat(), point.getLng());
        // 2.创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        mJiZhanInfoWindow = new InfoWindow(view, ll, yOffset);
        // 3.显示InfoWindow
        mBaiduMap.showInfoWindow(mJiZhanInfoWindow);
    }


    /**
     * 将经纬度 pos的小数位数截取到num位
     *
     * @param pos 经度或者纬度的数值
     * @param num 要截取多少位
     * @return 截取后的小数位的经纬度
     */
    public String formatPosition(String pos, int num) {
        // Truncates after num decimals: "120.1234567" with 6 gives end min(3 + 7, 11) = 10, so
        // "120.123456". A shorter value such as "30.5" comes back whole, and a value without a dot
        // (idx −1) keeps its first num characters.
        int idx = pos.indexOf(".");
        return pos.substring(0, Math.min(idx + (num + 1), pos.length()));
    }


    /**
     * Routes marker taps: type 1 opens the stop window, anything else looks up station details by
     * the bean's id.
     */
    public class MyOnMarkerClickListener implements BaiduMap.OnMarkerClickListener {


        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle bundle = marker.getExtraInfo();
            LogDog.e("bundle = " + bundle);
            // Markers without a Bundle and the moving car marker are ignored.
            if (bundle != null && marker != mMoveMarker) {
                // Bundle.getInt returns 0 for a missing key, so any type other than 1 goes to the
                // station branch.
                if (bundle.getInt("type") == 1) {
                    showInfoWindow(marker);
                } else {
                    StationBean cb = (StationBean) bundle.getSerializable("info");
                    geJiZhanDetails(cb.getId());
                }
            }
            // Returning false leaves the tap unconsumed.
            return false;
        }

    }


    /**
     * 弹出停车点信息
     */
    private void showInfoWindow(Marker marker) {
        // Fills the stop popup from the marker's CarBean; an empty driver shows "未知".
        Bundle bundle = marker.getExtraInfo();
        CarBean cb = (CarBean) bundle.getSerializable("info");
        View view = LayoutInflater.from(this).inflate(R.layout.pop_car_track_stop, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);      // 车牌号
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv3);
        TextView tv4 = (TextView) view.findViewById(R.id.tv4);
        TextView tv5 = (TextView) view.findViewById(R.id.tv5);
        TextView tv6 = (TextView) view.findViewById(R.id.tv6);
        TextView tv7 = (TextView) view.findViewById(R.id.tv7);
        TextView tv8 = (TextView) view.findViewById(R.id.tv8);

        tv1.setText("" + cb.getCarNumber());
        String driver = cb.getDriver();
        if (!TextUtils.isEmpty(driver)) {
            tv2.setText(driver);
        } else {
            tv2.setText("未知");
        }
        tv3.setText("" + cb.getAddr());             // 地址
        tv4.setText("" + cb.getLongitute());        // 经度
        tv5.setText("" + cb.getLatitude());         // 纬度
        tv6.setText("" + cb.getsTime());            // 停车开始日期
        tv7.setText("" + cb.geteTime());            // 停车结束日期
        // 时间重塑
        double stopTime = cb.getStopTime();//分钟格式需转化
        LogDog.i(stopTime);
        // time arrives in minutes and is split into days, hours and leftover minutes held in
        // second. 1500 gives 1 day, (int)(25 − 24) = 1 hour, 1500 − 60 − 1440 = 0, shown
        // "1天1小时0分"; 135 gives 0 days, 2 hours, 15 minutes, shown "2小时15分".
        int day = (int) (stopTime / 1440);  //天
        int hour = (int) (stopTime / 60 - day * 24);// 小时
        int second = (int) (stopTime - hour * 60 - day * 24 * 60);  // 分钟
        if (day == 0) {
            tv8.setText(hour + "小时" + second + "分");
        } else {
            tv8.setText(day + "天" + hour + "小时" + second + "分");
        }
        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfoWindow != null) {
                    mBaiduMap.hideInfoWindow();
                }
            }
        });

        // Measured with both dimensions unspecified; the height becomes the window's y offset.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int px = view.getMeasuredHeight();
        int yOffset = px;
        // 1.获取定位的经纬度
        MyLatLngPoint point = new MyLatLngPoint(Double.valueOf(cb.getLatitude()), Double.valueOf(cb.getLongitute()));
        LatLng ll = new LatLng(point.getLat(), point.getLng());
        // 2.创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        mInfoWindow = new InfoWindow(view, ll, yOffset);
        // 3.显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    /**
     * 加载进度提示框
     *
     * @param message             提示消息
     * @param cancelOnTouchOutSide 点击进度框外面是够取消进度框
     */
    public void showProgressDialog(Context context, String message, boolean cancelOnTouchOutSide) {
        // Reuses the existing dialog if one is open; the flag controls both back-button and
        // outside-touch cancelling.
        if (mProgressDialog == null)
            mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCancelable(cancelOnTouchOutSide);
        mProgressDialog.setCanceledOnTouchOutside(cancelOnTouchOutSide);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * 关闭进度框
     */
    public void cancelProgressDialog() {
        // Setting the field to null makes the next showProgressDialog create a fresh dialog with
        // the context it is given.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    /**
     * 查询并绘制某个城市的行政区域边界
     *
     * @param city
     * @param district
     */
    public void methon(String city, String district) {

        // A new DistrictSearch is created on each call, and its result arrives in
        // onGetDistrictResult on this activity.
        mDistrictSearch = DistrictSearch.newInstance();
        mDistrictSearch.setOnDistrictSearchListener(this);

        // 设置行政区域查询参数
        DistrictSearchOption districtSearchOption = new DistrictSearchOption().cityName(city).districtName(district);

        // 异步查询行政区域
        mDistrictSearch.searchDistrict(districtSearchOption);


    }

    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        // Does nothing for a null result, an error code or missing boundary lines.
        if (districtResult == null) {
            return;
        }
        // 获取行政区域边界坐标点
        if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {

            List<List<LatLng>> polyLines = districtResult.getPolylines();
            if (polyLines == null) {
                return;
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Each boundary ring is drawn twice, as a dotted green polyline and as a filled
            // polygon, and all its points go into the bounds used to fit the map.
            for (List<LatLng> polyline : polyLines) {
                OverlayOptions ooPolyline = new PolylineOptions().width(10).points(polyline).dottedLine(true).color(0xAA00FF00);
                mBaiduMap.addOverlay(ooPolyline);
                OverlayOptions ooPolygon = new PolygonOptions().points(polyline).stroke(new Stroke(5, 0xAA00FF88)).fillColor(0xAAFFFF00);
                mBaiduMap.addOverlay(ooPolygon);
                // 将每个区域的每个点都include进builder
                for (LatLng latLng : polyline) {
                    builder.include(latLng);
                }
            }
            // 要移动的经纬度的范围
            LatLngBounds bounds = builder.build();
            // 移动到指定的区域
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));

        }
    }

    /**
     * Overlay manager for station markers: its options come from addJiZhanMarker, so it reflects
     * stationBeans when markers are added.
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
        public boolean onMarkerClick(Marker marker) {
            // Returns false, leaving marker taps unconsumed.
            return false;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    }
}
