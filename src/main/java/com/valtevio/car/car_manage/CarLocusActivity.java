/*
 * Shows one recorded vehicle trip on a Baidu map. It reads a record id from the launching intent,
 * fetches the trip summary into the bottom panel, then fetches the track points and draws start
 * and end markers, their info windows and a textured dotted line through them. Control runs
 * onCreate → init → initServer (only with location permission, or later from
 * onRequestPermissionsResult code 101) → getDataInfo → getDataInfoList → a 500 ms delayed handler
 * message → drawPolyLine. The track points collect in the shared mLatLngList. The summary object
 * rides in the message payload, so drawing waits for the list to fill. A separate feedback button
 * fetches an image URL, shows it in a dialog and can save it to the app's pictures directory and
 * the media store.
 */
package com.valtevio.car.car_manage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.DWApplication;
import com.valtevio.car.R;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.LocusDetail;
import com.valtevio.car.data.OutInfo;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @describe: 车辆出行轨迹
 */
public class CarLocusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound to its layout view by the AbIocView annotation; the click string names the handler
     * method below, so renaming that method breaks the tap.
     */
    @AbIocView(id = R.id.btn_back, click = "btnBackClick")
    Button btnBack;
    /**
     * Taps on this view call RefreshClick through the annotation's method name.
     */
    @AbIocView(id = R.id.ll_refresh, click = "RefreshClick")
    View vRefresh;
    private MapView mMapView;
    PopupWindow carPopupWindow;
    int mPosition;
    /**
     * Gates the one-time centring and device marker in MyLocationListenner.onReceiveLocation; the
     * listener sets it back to false after its first use.
     */
    boolean isFirstLoc = false;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    /**
     * Latest device position from the location client in bd09ll coordinates; both stay 0.0 until
     * the first fix arrives, and addMarker reads whatever is here at call time.
     */
    private double mCurrentLon;
    private double mCurrentLat;
    List<OverlayOptions> listOverlayOptions;
    private InfoWindow mInfoWindow;
    private InfoWindow mJiZhanInfoWindow;
    private boolean automaticLoad;
    /**
     * True while the rl_close button has slid the bottom panel down; each tap of that button flips
     * it.
     */
    private boolean isShow;
    private View layout_location;
    private SensorManager mSensorManager;
    /**
     * Icon for the device-position marker placed on the first fix. addMarker declares a local of
     * the same name, which hides this field inside that method.
     */
    BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.mipmap.current_locaion);

    private ArrayList<CarBean> mCarList1 = new ArrayList<CarBean>();
    /**
     * addMarker appends one entry per call and nothing clears it, so after n calls it holds n
     * entries.
     */
    private ArrayList<CarBean> mCarList2 = new ArrayList<CarBean>();
    private ArrayList<CarBean> mCarList = new ArrayList<CarBean>();
    private Polyline mPolyline;
    @AbIocView(id = R.id.ll_error, click = "errorClick")
    LinearLayout ll_error;
    /**
     * Runs on the main thread; a message with what 2 carries the LocusDetail from getDataInfoList
     * and triggers drawPolyLine. onDestroy empties its queue so a pending draw never reaches a
     * destroyed map.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //在此编写主线程逻辑
            super.handleMessage(msg);
            if (msg.what == 2) {
                LocusDetail detail = (LocusDetail) msg.obj;
                drawPolyLine(detail);
            }
        }
    };
    private List<CarBean> mList = new ArrayList<>();
    /**
     * Track points in server order; the first and last become the start and end markers. Each
     * getDataInfoList response appends to it and it is never cleared, so a repeated load would add
     * to the earlier points.
     */
    private List<MyLatLngPoint> mLatLngList = new ArrayList<>();
    private TextView Instrument_name;
    private MyOverLayManager mOverLayManager;
    /**
     * Intent flag; when true, initPopupWindow hides the fee breakdown, its toggle arrow and the
     * total-fee row.
     */
    private boolean isDriverInvisibleFeeStatus;
    /**
     * Optional trip info from the intent. When present, its start and end times and addresses
     * replace those from the server detail in both info windows, and its own fee flag can also
     * hide the fee rows.
     */
    private OutInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before init looks up bmapView, so this call comes first.
        setAbContentView(R.layout.activity_car_locus);
        // init and findView each check location permission; without it, each shows the toast and
        // schedules the permission popup.
        init();
        findView();
    }

    private void findView() {
        Instrument_name = (TextView) findViewById(R.id.Instrument_name);
        Instrument_name.setText("出行轨迹");
        // A false result means location permission is missing; the popup is posted after 500 ms
        // instead of at once.
        boolean b = PermissionsUtis.CheckLocationPermissions(this,this);
        if (!b) {
            //没有定位权限
            Toast.makeText(this, "请到设置-权限管理中开启",
                    Toast.LENGTH_SHORT).show();
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    CarLocusActivity.this.initPermissionPopupWindow(CarLocusActivity.this, getString(R.string.permission_location));
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Loads the image at path (the URL from getDataImage) into a closable dialog through Glide;
     * the save button stores what the ImageView shows at that moment.
     */
    private void showDialog(String path) {
        LogDog.e("path = " + path);
        CloseDialog dialog1 = new CloseDialog(this);
        dialog1.setContentView(R.layout.error_up_dialog);
        ImageView close = (ImageView) dialog1.findViewById(R.id.close);
        ImageView iv_QR_codeImage = (ImageView) dialog1.findViewById(R.id.iv_qr_code);
        Glide.with(CarLocusActivity.this).load(path).into(iv_QR_codeImage);
        //保存图片
        dialog1.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing cache captures the bitmap as rendered on screen, so saving needs no
                // second download of the image.
                iv_QR_codeImage.setDrawingCacheEnabled(true);
                iv_QR_codeImage.buildDrawingCache();
                Bitmap bitmap = iv_QR_codeImage.getDrawingCache();
                saveImageToGallery(bitmap, dialog1);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog1.show();
        dialog1.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is needed.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 保存图片到图库
     */
    private void saveImageToGallery(Bitmap bmp, CloseDialog dialog) {
        String storePath = getSavePath(DWApplication.context);
        long currentTimeMillis = System.currentTimeMillis();
        String picName = String.valueOf(currentTimeMillis);
        String appDir = storePath;//只能存在私有目录，无需申请读写权限。
        String filePath = appDir + File.separator + picName + ".jpeg";
        LogDog.e(filePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // Quality 100 is the highest JPEG quality setting, trading file size for detail.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            // Closing the buffered stream also closes fos; the close in finally covers the path
            // where an exception skips this line.
            bos.close();
            //通知系统相册刷新
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, currentTimeMillis);
            String mimeType = "image/jpg";
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.DATA, filePath);
            ContentResolver cr = getContentResolver();
            // insert returns null when the provider does not accept the row; insertImage then adds
            // the file to the media store by its path instead.
            Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                MediaStore.Images.Media.insertImage(cr, filePath, null, null);
            } else {
                // Writes the same values onto the row just created.
                cr.update(uri, values, null, null);
            }
            dialog.dismiss();
            Toast.makeText(DWApplication.context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(DWApplication.context, "保存图片失败", Toast.LENGTH_SHORT).show();
            LogDog.e("保存图片:" + e.getLocalizedMessage());
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getSavePath(Context context) {
        String path;
        // getExternalFilesDir points to the app-specific external directory, which needs no
        // storage permission and is removed with the app.
        path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        LogDog.e("path=" + path);
        return path;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed draw message if the activity closes within the 500 ms window.
        mHandler.removeCallbacksAndMessages(null);
        // 退出时销毁定位
        if (mLocClient != null)
            mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Clearing the field makes MyLocationListenner return early for fixes that arrive after
        // destruction.
        mMapView = null;
    }

    /**
     * 初始化
     */
    private void init() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        //普通的叠加物
        mOverLayManager = new MyOverLayManager(mBaiduMap);
        mMapView.showZoomControls(false);
        // Returning false leaves drag events unconsumed, so the map keeps its own gesture
        // handling.
        mMapView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                //地图加载完成事件

            }
        });
        // 设置地图marker的监听
        mBaiduMap.setOnMarkerClickListener(new MyMarkerListener());

        // The location layer turned on here is turned off again in onDestroy.
        mBaiduMap.setMyLocationEnabled(true);
        boolean b = PermissionsUtis.CheckLocationPermissions(this,this);
        // 定位初始化
        if (!b) {
            //没有定位权限，去请求权限
            Toast.makeText(this, "请到设置-权限管理中开启",
                    Toast.LENGTH_SHORT).show();
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    CarLocusActivity.this.initPermissionPopupWindow(CarLocusActivity.this, getString(R.string.permission_location));
                }
            }, 500);
        } else {
            // Permission is already held, so location and the trip requests start at once;
            // otherwise they wait for onRequestPermissionsResult.
            initServer();
        }

    }

    private void initServer() {
        try {
            // The privacy agreement flag is set before the client is built; any exception from
            // these two lines is only logged.
            LocationClient.setAgreePrivacy(true);
            mLocClient = new LocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            LogDog.e(e.getLocalizedMessage());
        }
        mLocClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll is Baidu's latitude/longitude system, the same one the map's LatLng values use.
        option.setCoorType("bd09ll");
        // Asks for a fix about every 1000 ms, so mCurrentLat and mCurrentLon refresh roughly every
        // second.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields id 0, which is still sent to the server as recordId.
            int id = intent.getIntExtra("id", 0);
            isDriverInvisibleFeeStatus = getIntent().getBooleanExtra("isDriverInvisibleFeeStatus", false);
            info = (OutInfo) getIntent().getSerializableExtra("info");
            LogDog.e("id=" + id);
            // Starts the chained requests: summary first, then the track list from inside its
            // success handler.
            getDataInfo(id);
        }
    }

    /**
     * 添加车辆
     */
    private List<OverlayOptions> addMarker() {
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.car_online2);
        //离线
        BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.car_offline2);
        List<OverlayOptions> carOverlayOptions = new ArrayList<OverlayOptions>();

        CarBean baidu = new CarBean();
        LogDog.e("mCurrentLon=" + mCurrentLon);
        LogDog.e("mCurrentLat=" + mCurrentLat);
        // Concatenation turns the double into text, for example 116.3 becomes "116.3";
        // Double.valueOf parses it back below.
        baidu.setLongitute(mCurrentLon + "");
        baidu.setLatitude(mCurrentLat + "");
        baidu.setStatus(1);
        mCarList2.add(baidu);
        //取出list中所有内容
        if (mCarList2 != null && mCarList2.size() > 0) {
            int listSize = mCarList2.size();
            for (int i = 0; i < listSize; i++) {
                CarBean carBean = mCarList2.get(i);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("info", carBean);
                //位置,纬度，经度
                MyLatLngPoint carPoint = new MyLatLngPoint(Double.valueOf(carBean.getLatitude()),
                        Double.valueOf(carBean.getLongitute()));
                LatLng carLatLng = new LatLng(carPoint.getLat(),carPoint
                        .getLng());
                //marker就是图标
                BitmapDescriptor car;
                if (carBean.getStatus() == 0 || carBean.getStatus() == 1) {
                    car = bdA;
                } else {
                    car = bdB;
                }
                OverlayOptions option = new MarkerOptions()
                        .position(carLatLng) // 位置
                        .icon(car) // 车辆图标
                        .zIndex(i)
                        .extraInfo(bundle); // 车辆信息
                carOverlayOptions.add(option);
            }
        }
        return carOverlayOptions;
    }

    /**
     * Keeps six digits after the point by cutting, not rounding: for "116.1234567", indexOf gives
     * 3, the end index is 10, and the result is "116.123456". With fewer than six digits after the
     * point, as in "1.5", the end index passes the length and substring throws
     * StringIndexOutOfBoundsException. With no point, the end is 6 and the first six characters
     * come back.
     */
    private String getSixString(String num) {
        String formatted = num.substring(0, num.indexOf(".") + 7);
        return formatted;
    }

    public String formatPosition(String num, int decimalDigitCount) {
        // Like getSixString but with a chosen digit count and an end capped at the length.
        // ("39.86512939", 4) gives end 7 and "39.8651", while ("1.5", 4) gives end min(6, 3) and
        // returns "1.5" unchanged.
        String formatted = num.substring(0, Math.min(num.indexOf(".") + decimalDigitCount + 1, num.length()));
        return formatted;
    }

    private void refreshCarInfos() {
    }

    /**
     * 地图刷新
     */
    public void RefreshClick(View v) {
        // Hides the map's info window only when mInfoWindow has been set; the start and end
        // windows from drawPolyLine are not tracked in that field.
        if (mInfoWindow != null) {
            mBaiduMap.hideInfoWindow();
        }
        automaticLoad = false;
    }

    public void errorClick(View v) {
        LogDog.i("故障反馈");
        // Starts the request whose response opens showDialog with the returned image URL.
        getDataImage();
    }


    public void btnBackClick(View v) {
        finish();
    }


    /**
     * Fills the trip summary panel already in the activity layout, not a separate window. It
     * matches fee rows by fieldName, so unknown names are skipped and a repeated name overwrites
     * the earlier row. It then wires the fee toggle and the slide-down close button.
     */
    private void initPopupWindow(LocusDetail info) {
        layout_location = findViewById(R.id.layout_location);
        TextView tv_close = (TextView) findViewById(R.id.tv_close);
        TextView tv_number = (TextView) findViewById(R.id.tv_number);
        TextView tv_brand = (TextView) findViewById(R.id.tv_brand);
        TextView tv_code = (TextView) findViewById(R.id.tv_code);
        RelativeLayout rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        RelativeLayout rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        RelativeLayout rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        RelativeLayout rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        TextView tv_1 = (TextView) findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) findViewById(R.id.tv_3);
        TextView tv_4 = (TextView) findViewById(R.id.tv_4);

        TextView tv_name1 = (TextView) findViewById(R.id.tv_name1);
        TextView tv_name2 = (TextView) findViewById(R.id.tv_name2);
        TextView tv_name3 = (TextView) findViewById(R.id.tv_name3);
        TextView tv_name4 = (TextView) findViewById(R.id.tv_name4);
        TextView tv_name5 = (TextView) findViewById(R.id.tv_name5);

        ImageView iv_up = (ImageView) findViewById(R.id.iv_up);
        View view1 = findViewById(R.id.view1);
        View view2 = findViewById(R.id.view2);
        View view3 = findViewById(R.id.view3);

        LinearLayout ll_cost = (LinearLayout) findViewById(R.id.ll_cost);
        TextView tv_cost1 = (TextView) findViewById(R.id.tv_cost1);
        TextView tv_cost2 = (TextView) findViewById(R.id.tv_cost2);
        TextView tv_cost3 = (TextView) findViewById(R.id.tv_cost3);
        TextView tv_cost4 = (TextView) findViewById(R.id.tv_cost4);
        TextView tv_cost5 = (TextView) findViewById(R.id.tv_cost5);
        tv_number.setText(info.getVehicleName());
        tv_brand.setText(info.getBrand());
        tv_code.setText(info.getDeviceCode());
        // Numbers are joined to their unit as text, so a value of 12.5 shows as "12.5KM".
        tv_1.setText(info.getGpsMileage() + "KM");
        tv_2.setText(info.getCarMileage() + "KM");
        tv_3.setText(info.getDrivingTime() + "h");
        tv_4.setText(info.getTotalFee() + "元");
        List<LocusDetail.DetailVOList> detailVOList = info.getDetailVOList();
        for (int i = 0; i < detailVOList.size(); i++) {
            LocusDetail.DetailVOList detailVOList1 = detailVOList.get(i);
            String fieldName = detailVOList1.getFieldName();
            if (fieldName.equals("mileageFee")) {
                tv_name1.setText(detailVOList1.getFieldLabel());
                tv_cost1.setText(detailVOList1.getFieldValue() + "元");
            } else if (fieldName.equals("durationFee")) {
                tv_name2.setText(detailVOList1.getFieldLabel());
                tv_cost2.setText(detailVOList1.getFieldValue() + "元");
            } else if (fieldName.equals("hpFee")) {
                tv_name3.setText(detailVOList1.getFieldLabel());
                tv_cost3.setText(detailVOList1.getFieldValue() + "元");
            } else if (fieldName.equals("roadPay")) {
                tv_name4.setText(detailVOList1.getFieldLabel());
                tv_cost4.setText(detailVOList1.getFieldValue() + "元");
            } else if (fieldName.equals("otherFee")) {
                tv_name5.setText(detailVOList1.getFieldLabel());
                tv_cost5.setText(detailVOList1.getFieldValue() + "元");
            }
        }
        // Either source can hide the fee section: the intent boolean here or the OutInfo flag
        // below; both run and hide the same four views.
        if (isDriverInvisibleFeeStatus) {
            ll_cost.setVisibility(View.GONE);
            iv_up.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            rl_4.setVisibility(View.GONE);
        }
        if (this.info != null && this.info.isDriverInvisibleFeeStatus()) {
            ll_cost.setVisibility(View.GONE);
            iv_up.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            rl_4.setVisibility(View.GONE);
        }

        // Toggles the fee list; the arrow shows icon_now_up while collapsed and icon_now_down
        // while expanded.
        rl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_cost.getVisibility() == View.VISIBLE) {
                    ll_cost.setVisibility(View.GONE);
                    iv_up.setImageResource(R.mipmap.icon_now_up);
                } else {
                    ll_cost.setVisibility(View.VISIBLE);
                    iv_up.setImageResource(R.mipmap.icon_now_down);
                }
            }
        });
        // The first tap slides the panel down by 220 dp if the fee list is open or by 95 dp if it
        // is closed, leaving a strip visible; the next tap returns it to 0. The offset is fixed at
        // tap time, so opening the fee list while slid down leaves it unchanged.
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogDog.e("关闭信息窗口 isShow=" + CarLocusActivity.this.isShow);
                int visibility = ll_cost.getVisibility();
                if (!CarLocusActivity.this.isShow) {
                    CarLocusActivity.this.isShow = true;
                    int dpValue;
                    if (visibility == View.VISIBLE) {
                        // The cast truncates: on a 1.5 density, 95 dp gives 142.5 and becomes 142
                        // here, whereas dpToPx rounds it to 143.
                        dpValue = (int) (220.0f * getResources().getDisplayMetrics().density); // 将220dp转换为像素值
                    } else {
                        dpValue = (int) (95.0f * getResources().getDisplayMetrics().density); // 将95dp转换为像素值
                    }
                    layout_location.setTranslationY(dpValue);
                } else {
                    CarLocusActivity.this.isShow = false;
                    layout_location.setTranslationY(0);
                }
            }
        });
    }

    private int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * 获取车辆位置
     */
    public void getDataInfo(int recordId) {
        // The loading indicator stays up through a successful response and is dismissed only by
        // getDataInfoList's handlers or by the error paths below.
        showLoading();
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        // Ten-second timeout shared by all three requests in this class.
        httpUtil.setTimeout(10000);
        final AbRequestParams params = new AbRequestParams();
        params.put("recordId", recordId);
        String url = Constants.URL_SERVER2 + "api/system/car/record/getReceivingTrackDetail";
        LogDog.e(url);
        /*
         * 选择出行记录
         * */

        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取出车定位详情信息:" + content);
                try {
                    JSONObject result1 = new JSONObject(content);
                    int code = result1.getInt("code");
                    // Tests the code field in the JSON body, not the HTTP status code.
                    if (code == 200) {
                        if (result1.has("data")) {
                            Gson gson = new Gson();
                            // This local LocusDetail named info hides the OutInfo field of the
                            // same name; initPopupWindow reaches the OutInfo field through
                            // this.info.
                            LocusDetail info = gson.fromJson(result1.getJSONObject("data").toString(),
                                    new TypeToken<LocusDetail>() {
                                    }.getType());
                            // The panel is filled before the track is requested, so the summary
                            // shows even if the track call fails. If this throws, the catch
                            // dismisses loading and no track request is made.
                            initPopupWindow(info);
                            getDataInfoList(recordId, info);
                        } else {
                            dismissLoading();
                        }
                    } else {
                        dismissLoading();
                        ToastUtil.showShortToast(CarLocusActivity.this, result1.getString("msg"));
                    }
                } catch (Exception e) {
                    dismissLoading();
                    LogDog.e(e.getLocalizedMessage());
                }
            }

            // 获取数据失败会调用这里
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(CarLocusActivity.this, content);
                dismissLoading();
            }
        });

    }

    /**
     * 获取故障反馈二维码
     */
    public void getDataImage() {
        // Called from errorClick; takes no parameters and opens the dialog only when the response
        // carries data.enterpriseWechat.
        showLoading();

        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        httpUtil.setTimeout(10000);
        String url = Constants.URL_SERVER2 + "api/system/car/record/getDrivingFaultFeedbackInfo";
        LogDog.e(url);
        /*
         * 获取故障反馈二维码
         * */
        httpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取出车定位详情信息:" + content);
                // Dismissed up front, so every success path, including a parse failure, clears the
                // indicator.
                dismissLoading();
                try {
                    JSONObject result1 = new JSONObject(content);
                    if (result1.has("data") && result1.getInt("code") == 200) {
                        Gson gson = new Gson();
                        JSONObject jsonObject = result1.getJSONObject("data");
                        // A data object without this key shows nothing and gives no message.
                        if (jsonObject.has("enterpriseWechat")) {
                            String enterpriseWechat = jsonObject.getString("enterpriseWechat");
                            showDialog(enterpriseWechat);
                        }
                    } else {
                        // If msg is also missing, getString throws and the catch only logs it.
                        ToastUtil.showShortToast(CarLocusActivity.this, result1.getString("msg"));
                    }
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }
            }

            // 获取数据失败会调用这里
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(CarLocusActivity.this, content);
                dismissLoading();
            }
        });

    }

    /**
     * 获取出车定位列表
     */
    public void getDataInfoList(int id, LocusDetail info) {

        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        httpUtil.setTimeout(10000);
        final AbRequestParams params = new AbRequestParams();
        params.put("recordId", id);
        String url = Constants.URL_SERVER2 + "api/system/car/record/getReceivingTrackList";
        LogDog.e(url);
        /*
         * 选择出行记录
         * */
        httpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取收车轨迹页面轨迹列表:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    // Throws when data is absent or not an array; the outer catch then shows the
                    // "no track" toast.
                    JSONArray jsonArray = object.getJSONArray("data");
                    // Adds the current device position to mCarList2; the returned options are not
                    // used here.
                    addMarker();
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A point is built from latitude and longitude before its optional fields
                        // are read, and getDouble throws if either is missing, which abandons the
                        // whole list.
                        MyLatLngPoint point = new MyLatLngPoint(jsonObject.getDouble("latitude"), jsonObject.getDouble("longitude"));
                        // The inner try keeps a point even if utcDate is missing. If getString
                        // throws, totalNum is skipped too, since it comes after.
                        try {
                            //时间
                            point.setTrackTime(jsonObject.getString("utcDate"));
                            if (jsonObject.has("totalNum")) {
                                point.setTotalNum(jsonObject.getDouble("totalNum"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogDog.e("时间" + e.getLocalizedMessage());
                        }
                        mLatLngList.add(point);
                    }
                    LogDog.i("行车轨迹content=" + mLatLngList.size());
                    if (mLatLngList.size() > 0) {
                        Message message = Message.obtain();
                        message.obj = info;
                        message.what = 2;
                        // The 500 ms delay puts drawing on a later main-thread message, after this
                        // callback returns.
                        mHandler.sendMessageDelayed(message, 500);
                    } else {
                        //没有车辆
                        AbToastUtil.showToast(CarLocusActivity.this.getApplicationContext(), "没有车辆轨迹信息");
                        // No points: the camera fits bounds around one fixed fallback coordinate
                        // so the map still shows a defined area.
                        LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
                        LatLng latLngTD = new LatLng(39.86512939190000, 116.37377247310000);
                        builder2.include(latLngTD);
                        MapStatusUpdate u2 = MapStatusUpdateFactory
                                .newLatLngBounds(builder2.build());
                        mBaiduMap.setMapStatus(u2);
                    }
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                    AbToastUtil.showToast(CarLocusActivity.this.getApplicationContext(), "没有车辆轨迹信息");
                }
            }

            // 获取数据失败会调用这里
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(CarLocusActivity.this, content);
                dismissLoading();
                LogDog.e(content);
            }
        });
    }


    /**
     * 绘制折线图
     */
    private void drawPolyLine(LocusDetail info) {
        // Requires at least one point in mLatLngList, which the only sender checks before posting.
        // Adds start and end markers with info windows, then the route line when there are two or
        // more points.
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < mLatLngList.size(); i++) {
            MyLatLngPoint point = mLatLngList.get(i);
            LatLng position = new LatLng(point.getLat() , point.getLng() );
            points.add(position);
        }
        List<InfoWindow> mInfoWindowList = new ArrayList<>();

        //起始位置
        BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_state_start);
        // With a single point, the start and end markers land on the same spot.
        LatLng startPosition = new LatLng(mLatLngList.get(0).getLat() , mLatLngList.get(0).getLng() );
        OverlayOptions startoption = new MarkerOptions().position(startPosition).icon(startBitmap)
                .anchor(0.5f, 0.5f).draggable(true).zIndex(2);
        MapStatus.Builder builder = new MapStatus.Builder();
        LatLng latLngTD = startPosition;
        builder.target(latLngTD).zoom(13.0f);
        // The builder is reused below; the second animation keeps zoom 13 and only swaps its
        // target for the end point.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mBaiduMap.addOverlay(startoption);
        InfoWindow infoWindowStart = initStartInfoWindow(startPosition, info);
        //结束
        BitmapDescriptor endBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_state_end);
        LatLng endPosition = new LatLng(mLatLngList.get(mLatLngList.size() - 1).getLat() , mLatLngList.get(mLatLngList.size() - 1).getLng() );
        OverlayOptions endoption = new MarkerOptions().position(endPosition).icon(endBitmap)
                .anchor(0.5f, 0.5f).draggable(true).zIndex(2);
        latLngTD = endPosition;
        builder.target(latLngTD).zoom(13.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        mBaiduMap.addOverlay(endoption);

        InfoWindow infoWindowEnd = initEndInfoWindow(endPosition, info);//初始化车辆信息框
        mInfoWindowList.add(infoWindowStart);
        mInfoWindowList.add(infoWindowEnd);
        // 显示此infoWindow
        mBaiduMap.showInfoWindows(mInfoWindowList);

        OverlayOptions mOverlayOptions;
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromAsset("icon_route_blue.png");

        // One point cannot form a line, so only the markers are drawn then.
        if (points.size() > 1) {
            mOverlayOptions = new PolylineOptions().width(20).dottedLine(true).points(points).customTexture(bitmap);
            mBaiduMap.addOverlay(mOverlayOptions);
        }
    }

    /**
     * 初始化车辆信息窗口
     */
    private InfoWindow initStartInfoWindow(LatLng carPosition, LocusDetail info) {
        View window_start = LayoutInflater.from(this).inflate(R.layout.item_locus_location, null, false);
        //开始时间
        TextView tv_time = (TextView) window_start.findViewById(R.id.tv_time);
        //开始地点
        TextView tv_address = (TextView) window_start.findViewById(R.id.tv_address);
        if (this.info != null) {
            tv_time.setText(this.info.getsDate());
            tv_address.setText(this.info.getsAddr());
        } else {
            tv_time.setText(info.getStartDate());
            tv_address.setText(info.getStartAddress());
        }

        InfoWindow mInfoWindow1 = new InfoWindow(window_start, carPosition, -30);
        return mInfoWindow1;

    }

    /**
     * Mirrors initStartInfoWindow with end dates and addresses, using the same layout and the same
     * -30 offset.
     */
    private InfoWindow initEndInfoWindow(LatLng carPosition, LocusDetail info) {
        View window_end = LayoutInflater.from(this).inflate(R.layout.item_locus_location, null, false);

        //结束时间
        TextView tv_time = (TextView) window_end.findViewById(R.id.tv_time);
        //结束地点
        TextView tv_address = (TextView) window_end.findViewById(R.id.tv_address);
        if (this.info != null) {
            tv_time.setText(this.info.geteDate());
            tv_address.setText(this.info.geteAddr());
        } else {
            tv_time.setText(info.getEndDate());
            tv_address.setText(info.getEndAddress());
        }

        InfoWindow mInfoWindow = new InfoWindow(window_end, carPosition, -30);
        return mInfoWindow;

    }

    /**
     * 覆盖物管理器
     */
    class MyOverLayManager extends OverlayManager {

        /**
         * 通过一个BaiduMap 对象构建
         */
        public MyOverLayManager(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * 设置所有需要添加到地图的覆盖物
         */
        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<OverlayOptions> markerOptions = addMarker();
            listOverlayOptions = markerOptions;
            return markerOptions;
        }

        /**
         * 覆盖物被点击时的回调
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Returning false leaves the click unconsumed so other listeners can handle it.
            return false;
        }

        /**
         * 线段被点击时的回调
         */
        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    }

    /**
     * Reads a marker's extra bundle on tap. Any exception is logged, and the click is still
     * reported as handled by returning true.
     */
    class MyMarkerListener implements BaiduMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            try {
                Bundle extraInfo = marker.getExtraInfo();
                LocusDetail info = (LocusDetail) extraInfo.getSerializable("info");
            } catch (Exception e) {
                Log.d("#########", "什么鬼");
                LogDog.e("地图创建点:" + e.getLocalizedMessage());
            }
            return true;
        }
    }

    /**
     * 接受定位信息、设置地图中心、用MarkerOptions添加地图覆盖物
     *
     * @see BDLocationListener
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is null after onDestroy, so late fixes are dropped here.
            if (location == null || mMapView == null)
                return;
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng llA = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zoom 15 frames the device more closely than the zoom 13 used for the trip.
                builder.target(llA).zoom(15.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
                OverlayOptions option = new MarkerOptions().position(llA) // 位置
                        .icon(bdB) // 车辆图标
                        .anchor(0.5f, 0.5f).draggable(true).zIndex(2);
                CarBean carBean = new CarBean();
                carBean.setLongitute(mCurrentLon + "");
                carBean.setLatitude(mCurrentLat + "");
                carBean.setStatus(1);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("info", carBean);
                // The marker carries a CarBean under "info" with status 1 in its extra bundle.
                mBaiduMap.addOverlay(option).setExtraInfo(bundle);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 101 is handled. initServer runs only when the permission was
            // granted.
            case 101:
                LogDog.e(permissions);
                LogDog.e(grantResults);
                // Only the first grant result is checked. An empty array, such as a cancelled
                // request, leaves location off and the trip never loads.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogDog.e("有权限,去获取定位");
                    initServer();
                }
        }
    }
}
