/*
 * Shows a dispatched vehicle's last reported position on a Baidu map next to the device's own
 * location. From that screen the driver can report position, launch external navigation, open a
 * fault-feedback image dialog, or go on to the vehicle-return screen. onCreate builds the map in
 * init, checks location permission, and requests dispatch settings. When permission is held,
 * initServer starts the location client, which keeps mCurrentLat and mCurrentLon current, and
 * loads the driving record whose detail fills the bottom panel and places the car marker. The
 * dispatch settings decide whether a scheduled task triggers automatic reports through mHandler
 * message 100, and whether boarding confirmation gates the return flow; onDestroy stops the
 * location client, timers and map view.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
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
import com.ab.http.AbJsonParams;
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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.DWApplication;
import com.valtevio.car.EndNotesActivity;
import com.valtevio.car.R;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.DrivingLocationDetailVO;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.face.LogUtil;
import com.valtevio.car.paidanbean.PaiDangSetBean;
import com.valtevio.car.paidanbean.SysUseCarOrder;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MapUtil;
import com.valtevio.car.util.MyScheduledTask;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆当前位置
 */
public class CarNowLocationActivity extends BaseActivity implements View.OnClickListener {

    PopupWindow carPopupWindow;
    /**
     * Dispatch settings parsed in getPDSetting; null until that request returns a body with data,
     * and every order check below tests it for null before reading its switches.
     */
    PaiDangSetBean paiDangSetBean;
    /**
     * Order last fetched by applyId; each of the three order requests overwrites it whenever the
     * server answers with code 200.
     */
    SysUseCarOrder sysUseCarOrder;
    private View layout_location;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * 服务定位
     */
    private LocationClient mLocClient;
    /**
     * 第一次定位,将地图定位到我们的位置上
     */
    boolean isFirstLoc = true;
    /**
     * Latest device coordinates from MyLocationListenner, in the bd09ll type set in initServer;
     * both stay 0 until the first fix, and Refresh and upDataLocation return early while either is
     * 0.
     */
    private double mCurrentLat;
    private double mCurrentLon;
    /**
     * RefreshClick hides the map's info window only when this is non-null.
     */
    private InfoWindow mInfoWindow;

    /**
     * Driving record id from the "id" extra, read in initServer; sent as recordId to getDataInfo
     * and passed on to EndNotesActivity.
     */
    private int id;
    /**
     * Dispatch application id; 0 means none, in which case getPDSetting skips the
     * boarding-confirmation request and the manual refresh control stays hidden.
     */
    private int applyId;
    /**
     * Taken from the record detail only when non-empty, so an empty tripId in a later response
     * keeps the earlier value; forwarded to the return screen.
     */
    private String tripId;
    /**
     * When true, the return-car button is hidden and getPDSetting does not start automatic
     * reporting.
     */
    private boolean isShowCar;
    private boolean automaticLoad;

    /**
     * Banner made visible only when automatic reporting is started in getPDSetting.
     */
    private RelativeLayout rl_message;
    /**
     * Created only when automatic reporting is enabled and isShowCar is false; its callback posts
     * message 100, and onDestroy stops it when it exists.
     */
    MyScheduledTask scheduledTask;

    /***显示车辆列表的控件*/
    private CarMultiSelectAdapter carMultiSelectAdapter;
    private ArrayList<CarBean> mCarList1 = new ArrayList<>();
    /**
     * Source list for addMarker; each addMarker call appends one entry for the current device
     * position before building markers from the whole list.
     */
    private ArrayList<CarBean> mCarList2 = new ArrayList<>();
    private ArrayList<CarBean> mCarList = new ArrayList<>(); //显示车辆列表

    List<FileBean> mDeptList = new ArrayList<>();
    List<FileBean> mDeptList2 = new ArrayList<>();
    private List<CarBean> mList = new ArrayList<>();

    private SensorManager mSensorManager;

    /**
     * The click attribute names a public handler method in this class taking a View, so
     * btnBackClick, errorClick, Refresh and RefreshClick must keep those names and signatures for
     * the binding to find them.
     */
    @AbIocView(id = R.id.btn_back, click = "btnBackClick")
    Button btnBack;
    @AbIocView(id = R.id.ll_error, click = "errorClick")
    LinearLayout ll_error;
    /**
     * Bound to R.id.tv_refresh with the Refresh handler; initServer makes it visible only when
     * applyId is non-zero.
     */
    @AbIocView(id = R.id.tv_refresh, click = "Refresh")
    LinearLayout ll_refresh;
    /**
     * Bound to R.id.ll_refresh, whose click runs RefreshClick, which does not report position.
     */
    @AbIocView(id = R.id.ll_refresh, click = "RefreshClick")
    View vRefresh;

    /** 当前位置marker的的图标 */
    BitmapDescriptor currentLocationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.current_locaion);
    private InfoWindow mJiZhanInfoWindow;

    /**
     * Looks up the message banner and repeats the location permission check made in init; since
     * onCreate calls init first, a missing permission gives a toast and a delayed permission popup
     * from each of the two methods.
     */
    private void findView() {
        rl_message = (RelativeLayout) findViewById(R.id.rl_message);

        // 检测权限
        if (!PermissionsUtis.CheckLocationPermissions(this, this)) {
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            // The popup is deferred 500 ms through PermissionsUtis.delayedMethod instead of being
            // shown while onCreate is still running.
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(CarNowLocationActivity.this, getString(R.string.permission_location));
                }
            }, 500);
        }

    }

    /**
     * Fault-feedback dialog: Glide loads the image at code_url into the dialog, the save control
     * copies what the ImageView shows into the gallery, and the close control dismisses.
     * getDataImage calls this with the enterpriseWechat value from its response.
     */
    private void showDialog(String code_url) {

        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.error_up_dialog);

        ImageView iv_close = (ImageView) dialog.findViewById(R.id.close);

        final ImageView iv_Qr = (ImageView) dialog.findViewById(R.id.iv_qr_code);

        Glide.with(this)
                .load(code_url)
                .into(iv_Qr);

        View tv_save = dialog.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启用绘图缓存
                iv_Qr.setDrawingCacheEnabled(true);
                iv_Qr.buildDrawingCache();
                //获得绘图缓存中的Bitmap
                Bitmap bitmap = iv_Qr.getDrawingCache();

                saveImageToGallery(bitmap, dialog);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is involved.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 将Bitmap对象保存为jpeg图片并加入相册
     * 保存位置：应用外部存储的Pictures目录
     */
    private void saveImageToGallery(Bitmap bmp, CloseDialog dialog) {
        // 首先创建图片保存的路径
        String savePath = getSavePath(DWApplication.context);
        // 当前时间戳
        long timeInMillis = System.currentTimeMillis();
        // 生成图片名称
        String fileName = savePath + File.separator + timeInMillis + ".jpeg";
        LogDog.e(fileName);
        // Saves the bitmap as a timestamped JPEG in the app's Pictures directory, then registers
        // it with MediaStore. fos is declared outside the try so the finally block can close it
        // even when compress or the MediaStore calls throw.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            // 写入数据到文件
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // Quality 100 is the highest JPEG quality; the file name is the current epoch
            // milliseconds, e.g. 1700000000000.jpeg.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            // Closing the BufferedOutputStream also closes fos, so the close in finally acts on an
            // already closed stream, which FileOutputStream allows.
            bos.close();
            //保存图片后更新媒体库
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, timeInMillis);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, fileName);
            ContentResolver contentResolver = getContentResolver();
            Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (insert != null) {
                contentResolver.update(insert, values, null, null);
            } else {
                // Fallback when insert returns null: insertImage reads the file at fileName and
                // adds it to the shared images collection itself.
                MediaStore.Images.Media.insertImage(contentResolver, fileName, null, null);
            }
            // The dismiss and success toast run only after every step above completed; an
            // IOException leaves the dialog open with a failure toast.
            dialog.dismiss();
            Toast.makeText(DWApplication.context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
        } catch (IOException error) {
            Toast.makeText(DWApplication.context, "保存图片失败", Toast.LENGTH_SHORT).show();
            LogDog.e("保存图片:" + error.getLocalizedMessage());
            error.printStackTrace();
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

    /**
     * Returns the app-specific Pictures directory on external storage; it needs no storage
     * permission and belongs to the app, so its files go when the app is uninstalled.
     */
    private String getSavePath(Context context) {
        String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        LogDog.e("path=" + path);
        return path;
    }

    /**
     * Self-rescheduling tick: while isLive is true it reposts itself 15 s later and sends message
     * 1 to mHandler; stopRunnable clears isLive and removes the pending post, which ends the
     * chain.
     */
    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            if (isLive) {
                // Reposting before sending keeps a steady 15 s cadence; the first run happens 1 s
                // after startRunnable, then at 16 s, 31 s and so on.
                mHandler.postDelayed(this, 15 * 1000);
                mHandler.sendEmptyMessage(1);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init and findView look up views by id.
        setAbContentView(R.layout.activity_car_now_location);
        // init may return early without permission, skipping initServer; findView and the settings
        // request still run.
        init();
        findView();

        applyId = getIntent().getIntExtra("applyId", 0);
        isShowCar = getIntent().getBooleanExtra("isShowCar", false);
        // applyId and isShowCar are read from the intent just above, so they are set here whether
        // or not location permission is held.
        getPDSetting();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // Removing message 2 keeps a delayed car-centering message from reaching animateMapStatus
        // after the map view is destroyed.
        mHandler.removeMessages(2);
        mMapView.onDestroy();
        // With mMapView null, MyLocationListenner ignores any fix that arrives after destroy.
        mMapView = null;

        // 停止定时任务
        stopRunnable();
        if (scheduledTask != null) {
            scheduledTask.stop();
        }
    }

    /**
     * 初始化地图
     * 这里要做检查定位权限
     */
    private void init() {
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        // mBaiduMap is shared by marker creation, map animation and the location layer, so every
        // later map call depends on this lookup.
        mBaiduMap = mMapView.getMap();
        // 管理覆盖物的
        mOverLayManager = new MyOverLayManager(mBaiduMap);
        // 隐藏缩放控件
        mMapView.showZoomControls(false);
        // Returning false declines view drag-and-drop events on the map view.
        mMapView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });

        // 地图加载完成回调
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });
        // 注册点击marker事件
        mBaiduMap.setOnMarkerClickListener(new MyMarkerListener());
        // 开启地图的定位图层
        mBaiduMap.setMyLocationEnabled(true);


        // Without permission init stops here, so the location client, the 15 s tick and the record
        // load do not start; onRequestPermissionsResult calls initServer when request code 101
        // comes back granted.
        if (!PermissionsUtis.CheckLocationPermissions(this, this)) {
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(CarNowLocationActivity.this, getString(R.string.permission_location));
                }
            }, 500);
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            return;
        }

        initServer();
    }


    private MyOverLayManager mOverLayManager;
    /** 地图上的标记覆盖物 */
    List<OverlayOptions> listOverlayOptions;

    /**
     * Starts the 15 s tick, the location client and the record load, in that order. It runs from
     * init when permission is already held, or from a granted permission result; startRunnable's
     * null check keeps a second tick chain from starting.
     */
    private void initServer() {
        // 启动定时任务
        startRunnable();


        try {
            // The Baidu location SDK requires the privacy agreement flag before a LocationClient
            // can be built, and its constructor declares Exception, which is why both sit in this
            // try.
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
        // A scan span of 1000 ms asks for a fix about once a second; each fix updates mCurrentLat
        // and mCurrentLon through MyLocationListenner.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        // The id extra is read only here, so it stays at its default until location permission
        // lets initServer run. An applyId of 0 means no order, and the refresh control stays
        // hidden.
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
            // These re-read the same extras onCreate already read, so the values match.
            applyId = intent.getIntExtra("applyId", 0);
            isShowCar = intent.getBooleanExtra("isShowCar", false);
            LogDog.e("id=" + id);
            // On success getDataInfo fills the info panel and places the car marker.
            getDataInfo(id);
            if (applyId != 0) {
                ll_refresh.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Appends the current device position with status 1 to mCarList2, then builds one marker
     * option per list entry. Status 0 or 1 gets the online icon and anything else the offline
     * icon; each marker's z-index is its list position, and its Bundle carries type 1 and the
     * CarBean under "info". Called from MyOverLayManager.getOverlayOptions.
     */
    private List<OverlayOptions> addMarker() {
        BitmapDescriptor markerOnline = BitmapDescriptorFactory.fromResource(R.drawable.car_online2);
        BitmapDescriptor markerOffline = BitmapDescriptorFactory.fromResource(R.drawable.car_offline2);

        List<OverlayOptions> optionsList = new ArrayList<>();
        CarBean carBean = new CarBean();
        LogDog.e("mCurrentLon=" + mCurrentLon);
        LogDog.e("mCurrentLat=" + mCurrentLat);
        carBean.setLongitute(mCurrentLon + "");
        carBean.setLatitude(mCurrentLat + "");
        carBean.setStatus(1);
        mCarList2.add(carBean);

        if (mCarList2 != null && mCarList2.size() > 0) {
            int size = mCarList2.size();
            for (int i = 0; i < size; i++) {
                // 经纬度
                CarBean patrolPointBean = mCarList2.get(i);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("info", patrolPointBean);

                // Coordinates round-trip through strings: the device entry stores mCurrentLat +
                // "", e.g. 31.2 becomes "31.2", and Double.valueOf turns it back into 31.2.
                MyLatLngPoint myLatLngPoint = new MyLatLngPoint(Double.valueOf(patrolPointBean.getLatitude()), Double.valueOf(patrolPointBean.getLongitute()));
                LatLng llD = new LatLng(myLatLngPoint.getLat(), myLatLngPoint.getLng());
                BitmapDescriptor icon;
                if (patrolPointBean.getStatus() == 0 ||
                        patrolPointBean.getStatus() == 1) {
                    icon = markerOnline;
                } else {
                    icon = markerOffline;
                }

                OverlayOptions option = new MarkerOptions()
                        .position(llD)//必传参数
                        .icon(icon)//必传参数
                        .zIndex(i)//设置marker的Z坐标
                        .extraInfo(bundle);

                optionsList.add(option);
            }
        }

        return optionsList;
    }

    /**
     * Truncates a decimal string to the given number of places without rounding. For "116.40739"
     * with 2, i = 3 + 2 + 1 = 6, giving "116.40". For "3.1" with 4, i = 6 is capped at the length
     * 3, giving "3.1". Without a dot indexOf returns -1, so "12345" with 2 gives i = 2 and "12".
     */
    public String formatPosition(String input, int decimal) {
        int i = input.indexOf(".") + decimal + 1;
        String result = input.substring(0, Math.min(i, input.length()));
        return result;
    }

    /**
     * Manual report: returns at once without a fix, otherwise formats the current time and posts
     * it with the current coordinates through reportPoint, which shows a loading indicator and the
     * server's message.
     */
    public void Refresh(View view) {

        // A fix lying exactly on latitude 0 or longitude 0 is treated the same as no fix.
        if (mCurrentLat == 0 || mCurrentLon == 0) {
            return;
        }

        LogDog.i("刷新位置,上报当前位置" + mCurrentLat);

        LogDog.i("刷新位置,上报当前位置" + mCurrentLon);
        // 获取系统当前时间
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // SimpleDateFormat uses the device's default time zone, and adding 0 days below leaves the
        // date unchanged, so the reported time is simply the current moment.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
        // 日期加0天。 add 第一个参数 为负 往前走
        mCalendar.add(Calendar.DATE, 0);
        // 上报时间
        String reportTime = mDateFormat.format(mCalendar.getTime());
        // 上报当前位置点
        reportPoint(reportTime);

        LogDog.i("当前时间3:" + reportTime);
    }

    /**
     * Hides the map info window and clears automaticLoad; it sends no report, which is what
     * Refresh does.
     */
    public void RefreshClick(View view) {
        if (mInfoWindow != null) {
            mBaiduMap.hideInfoWindow();
        }
        automaticLoad = false;
    }

    /**
     * getDataImage opens the fault-feedback image dialog when the server returns an
     * enterpriseWechat value.
     */
    public void errorClick(View view) {
        LogDog.i("故障反馈");
        getDataImage();
    }

    /**
     * 自动上报当前位置点  applyId
     */
    private void upDataLocation() {

        // Automatic report triggered by message 100 from the scheduled task; it skips quietly
        // until the first fix arrives.
        if (mCurrentLat == 0 || mCurrentLon == 0) {
            return;
        }

        // Two formats: the full date-time goes into the request body, and the time-of-day form is
        // prefixed to the success toast.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat mDateFormat1 = new SimpleDateFormat("HH:mm:ss");
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
        // 日期加0天。 add 第一个参数 为负 往前走
        mCalendar.add(Calendar.DATE, 0);
        // 上报时间
        String reportTime2 = mDateFormat.format(mCalendar.getTime());
        // Declared final so the anonymous response listener can use it.
        final String reportTime = mDateFormat1.format(mCalendar.getTime());

        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

        String url = Constants.URL_SERVER2 + "api/useCar/gps/reportPoint";
        LogDog.i(url);
        // json参数
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject j = new JSONObject();
                try {
                    j.put("reportTime", reportTime2);
                    j.put("applyId", applyId);
                    j.put("latitude", mCurrentLat);
                    j.put("longitude", mCurrentLon);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return j.toString();
            }
        };
        // Requests give up after 10 000 ms, which then goes to onFailure.
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            // Success means the body's code field reads "200"; org.json's getString also turns a
            // numeric 200 into "200". Any other code shows a generic failure toast, and a body
            // that is not JSON or lacks code is only logged.
            @Override
            public void onSuccess(int statusCode, final String content) {
                LogDog.i(content);
                try {
                    JSONObject jBase = new JSONObject(content);
                    String result = jBase.getString("code");
                    if (result.equals("200")) {
                        String msg = reportTime + "数据上报成功";
                        ToastUtil.showShortToast(CarNowLocationActivity.this, msg);
                    } else {
                        ToastUtil.showShortToast(CarNowLocationActivity.this, "更新失败");
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            // A failed automatic report is only logged; no toast is shown.
            @Override
            public void onFailure(int statusCode, final String error, final Throwable t) {
                LogDog.e(error);
                LogDog.e(t);
            }

        });
    }

    /**
     * 上报当前位置点  applyId
     *
     * @param reportTime 上报时间
     */
    private void reportPoint(final String reportTime) {
        // Manual report; the loading indicator shown here is cleared in both onSuccess and
        // onFailure.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

        String url = Constants.URL_SERVER2 + "api/useCar/gps/reportPoint";
        LogDog.i(url);
        // json参数
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject j = new JSONObject();
                try {
                    j.put("reportTime", reportTime);
                    j.put("applyId", applyId);
                    j.put("latitude", mCurrentLat);
                    j.put("longitude", mCurrentLon);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return j.toString();
            }
        };
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            // On code "200" the server's msg is shown; a missing msg throws inside the try and is
            // only logged, while the indicator is already dismissed.
            @Override
            public void onSuccess(int statusCode, final String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jBase = new JSONObject(content);
                    String result = jBase.getString("code");
                    if (result.equals("200")) {
                        ToastUtil.showShortToast(CarNowLocationActivity.this, jBase.getString("msg"));
                    } else {
                        ToastUtil.showShortToast(CarNowLocationActivity.this, "更新失败");
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, final String error, final Throwable t) {
                dismissLoading();
                LogDog.e(error);
                LogDog.e(t);
            }

        });
    }

    /**
     * 关闭，返回键
     */
    public void btnBackClick(View v) {
        finish();
    }

    /**
     * Tracks whether the info panel is slid down; toggled by the close control in initPopupWindow.
     */
    private boolean isShow;

    /**
     * 初始化车辆信息窗口
     */
    private void initPopupWindow(DrivingLocationDetailVO drivingLocationDetailVO) {
        // Fills the location panel that is part of the activity layout, wires its navigation,
        // close and return-car controls, and adds the car marker. It runs after getDataInfo
        // succeeds and on each car marker tap, setting the listeners again each time.
        layout_location = findViewById(R.id.layout_location);
        ImageView iv_daohan = (ImageView) findViewById(R.id.iv_daohan);
        TextView tv_name = (TextView) findViewById(R.id.tv1);//车名称
        TextView tv_address = (TextView) findViewById(R.id.tv3);  //地址
        TextView tv_red = (TextView) findViewById(R.id.tv_dian);//状态指示点
        TextView tv_status = (TextView) findViewById(R.id.tv_status);
        TextView tv_brand = (TextView) findViewById(R.id.tv_brand);
        TextView tv_code = (TextView) findViewById(R.id.tv_code);
        TextView tv_now = (TextView) findViewById(R.id.tv_now);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        TextView tv_car = (TextView) findViewById(R.id.tv_car);

        if (drivingLocationDetailVO != null) {
            tv_brand.setText(drivingLocationDetailVO.getBrand());
            tv_now.setText(drivingLocationDetailVO.getMileage() + "公里");
        }
        tv_name.setText(drivingLocationDetailVO.getVehicleName());
        tv_address.setText(drivingLocationDetailVO.getAddress());
        tv_code.setText(drivingLocationDetailVO.getDeviceCode());
        tv_time.setText(drivingLocationDetailVO.getUtcDate());

        // Status 0 gets yellow, 1 blue, and 2 through 6 red, each showing the server's status
        // text; any other value leaves the text and colours from the previous call or the layout.
        int locationStatus = drivingLocationDetailVO.getLocationStatus();
        String locationStatusStr = drivingLocationDetailVO.getLocationStatusStr();
        if (locationStatus == 0) {
            tv_status.setText(locationStatusStr);
            tv_red.setBackgroundResource(R.drawable.shape_bg_yellow);
            tv_status.setTextColor(getResources().getColor(R.color.chuang));
        } else if (locationStatus == 1) {
            tv_status.setText(locationStatusStr);
            tv_status.setTextColor(getResources().getColor(R.color.cFF266EFF));
            tv_red.setBackgroundResource(R.drawable.shape_bg_blue1);
        } else if (locationStatus == 2) {
            tv_status.setTextColor(getResources().getColor(R.color.cFE0101));
            tv_red.setBackgroundResource(R.drawable.shape_bg_red);
            tv_status.setText(locationStatusStr);
        } else if (locationStatus == 3) {
            tv_status.setTextColor(getResources().getColor(R.color.cFE0101));
            tv_red.setBackgroundResource(R.drawable.shape_bg_red);
            tv_status.setText(locationStatusStr);
        } else if (locationStatus == 4) {
            tv_status.setTextColor(getResources().getColor(R.color.cFE0101));
            tv_red.setBackgroundResource(R.drawable.shape_bg_red);
            tv_status.setText(locationStatusStr);
        } else if (locationStatus == 5) {
            tv_status.setTextColor(getResources().getColor(R.color.cFE0101));
            tv_red.setBackgroundResource(R.drawable.shape_bg_red);
            tv_status.setText(locationStatusStr);
        } else if (locationStatus == 6) {
            tv_status.setTextColor(getResources().getColor(R.color.cFE0101));
            tv_red.setBackgroundResource(R.drawable.shape_bg_red);
            tv_status.setText(locationStatusStr);
        }

        // The CarBean carries the car's coordinates and address to the navigation chooser.
        CarBean carBean = new CarBean();
        carBean.setLongitute(drivingLocationDetailVO.getLongitude());
        carBean.setLatitude(drivingLocationDetailVO.getLatitude());
        carBean.setAddr(drivingLocationDetailVO.getAddress());

        // 导航
        iv_daohan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapDialog(carBean);
            }
        });

        // Toggles the panel: the first tap slides it down by 140 dp, e.g. 140 × 3.0 = 420 px at
        // density 3.0, and the next tap returns it to its place.
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.e("关闭信息窗口");
                if (!isShow) {
                    isShow = true;
                    float density = getResources().getDisplayMetrics().density;

                    int heights = (int) (density * 140);
                    layout_location.setTranslationY(heights);
                } else {
                    isShow = false;
                    layout_location.setTranslationY(0);
                }
            }
        });

        // With isShowCar true the return-car button is hidden, so its listener below cannot be
        // reached.
        if (isShowCar) {
            tv_car.setVisibility(View.GONE);
        }
        // 收车
        tv_car.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                //去收车界面
                LogDog.e("收车");
                //请求订单详情数据 点击收车后 无论是不是确认返回来的都要请求接口 重新获取  然后根据状态再本地做判断
                //applyId 申请ID

                getUserCarOrderByApplyIdGoEndNotes(applyId);

            }
        });

        // 添加车辆标记
        addCarMarker(drivingLocationDetailVO);
    }

    /**
     * 添加车辆定位标记
     */
    private void addCarMarker(DrivingLocationDetailVO drivingLocationDetailVO) {
        // Adds one car marker at the record's coordinates and schedules the map to center on it.
        // It returns before adding anything when either coordinate string is empty; status 0 or 1
        // picks the online icon and anything else the offline icon.
        BitmapDescriptor markerOnline = BitmapDescriptorFactory.fromResource(R.drawable.car_online2);
        BitmapDescriptor markerOffline = BitmapDescriptorFactory.fromResource(R.drawable.car_offline2);

        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // MyMarkerListener casts this "info" value back to DrivingLocationDetailVO to refill the
        // panel when the marker is tapped.
        bundle.putSerializable("info", drivingLocationDetailVO);

        String latitude = drivingLocationDetailVO.getLatitude();
        String longitude = drivingLocationDetailVO.getLongitude();
        // Empty coordinates would make Double.valueOf throw below, so the marker and the centering
        // message are both skipped.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return;
        }
        MyLatLngPoint myLatLngPoint = new MyLatLngPoint(Double.valueOf(latitude), Double.valueOf(longitude));
        LatLng llD = new LatLng(myLatLngPoint.getLat(), myLatLngPoint.getLng());
        BitmapDescriptor icon;
        if (drivingLocationDetailVO.getLocationStatus() == 0 ||
                drivingLocationDetailVO.getLocationStatus() == 1) {
            icon = markerOnline;
        } else {
            icon = markerOffline;
        }

        OverlayOptions option = new MarkerOptions()
                .position(llD)//必传参数
                .icon(icon)//必传参数
                .anchor(0.5f, 0.5f)//设置marker的图标锚点
                .draggable(true)//设置Marker是否可拖动
                .zIndex(2);
        //添加到地图
        mBaiduMap.addOverlay(option).setExtraInfo(bundle);

        // 定位到车辆地图位置
        Message msg = Message.obtain();
        // Message 2 carries the LatLng; mHandler animates to it at zoom 15 after 500 ms, which can
        // follow the first-fix centering on the device.
        msg.what = 2;
        msg.obj = llD;
        mHandler.sendMessageDelayed(msg, 500);

    }


    /**
     * 标记点监听
     */
    class MyMarkerListener implements BaiduMap.OnMarkerClickListener {

        /**
         * Every tap returns true, consuming the event. A marker whose "info" is not a
         * DrivingLocationDetailVO ends in the catch: the device marker has no "info", so
         * initPopupWindow receives null, and addMarker's markers hold a CarBean, so the cast
         * throws.
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            try {
                final DrivingLocationDetailVO drivingLocationDetailVO = (DrivingLocationDetailVO) marker.getExtraInfo()
                        .getSerializable("info");
                initPopupWindow(drivingLocationDetailVO);
            } catch (Exception e) {
                Log.d("#########", "什么鬼");
                LogDog.e("地图创建点:" + e.getLocalizedMessage());
            }
            return true;
        }
    }

    /**
     * 获取派单设置
     */
    private void getPDSetting() {
        // Loads dispatch settings and, when the response has data, stores them, fetches the order
        // if boarding confirmation is on and applyId is set, starts automatic reporting if enabled
        // and isShowCar is false, then checks the order for the boarding warning. Failures are
        // only logged.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams rp = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/userCar/order/getPdSetting";
        mAbHttpUtil.get(url, rp, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, final String error, final Throwable t) {
                LogUtil.e("getPDSetting: ", error, t);

            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                LogUtil.e("getPDSetting: ", content);

                try {
                    JSONObject jBase = new JSONObject(content);
                    // No code check here: any body carrying a data object is parsed.
                    if (jBase.has("data")) {
                        JSONObject data = jBase.getJSONObject("data");
                        Gson gson = new Gson();
                        paiDangSetBean = gson.fromJson(data.toString(),
                                new TypeToken<PaiDangSetBean>() {
                                }.getType());
                        //上车确认开关  如果是开的话 去获取订单确认情况  否则不用理
                        LogUtil.e("paiDangSetBean=", paiDangSetBean.toString());
                        if (paiDangSetBean.isOnOffCarConfirmStatus()) {
                            if (applyId != 0) {
                                getUserCarOrderByApplyId(applyId);
                            }
                        }

                        //自动上报位置
                        if (paiDangSetBean.isAppAutoPointFlag()) {

                            if (!isShowCar) {
                                rl_message.setVisibility(View.VISIBLE);
                                // The task is started before its callback is set; each onUpDate
                                // posts message 100, so upDataLocation runs on the main thread
                                // through mHandler.
                                scheduledTask = new MyScheduledTask();
                                scheduledTask.start();

                                scheduledTask.setConfirmCallBack(new MyScheduledTask.onUpDateCallback() {
                                    @Override
                                    public void onUpDate(String markerId) {
                                        mHandler.sendEmptyMessage(100);
                                    }
                                });
                            }

                        }
                        // Runs whenever data is present, whatever the switches say; it shows the
                        // boarding warning only when confirmation is on and the order's
                        // confirmStatus is 0. It may overlap with getUserCarOrderByApplyId above,
                        // and both write sysUseCarOrder.
                        getUserCarOrderByApplyIdGoEndNotes();
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

        });

    }

    /**
     * 根据申请ID请求下订单详情  是否确认
     */
    private void getUserCarOrderByApplyId(int applyId) {
        // Fetches the order for the given applyId and only stores it in sysUseCarOrder for later
        // checks; a non-200 code leaves the field as it was. The parameter shadows the applyId
        // field, and callers pass that field's value.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams rp = new AbRequestParams();
        rp.put("applyId", applyId);

        String url = Constants.URL_SERVER2 + "api/userCar/order/selectSysUseCarOrderByApplyId";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, rp, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jBase = new JSONObject(content);
                    String result = jBase.getString("code");
                    if (result.equals("200")) {
                        JSONObject data = jBase.getJSONObject("data");
                        Gson gson = new Gson();
                        sysUseCarOrder = gson.fromJson(data.toString(),
                                new TypeToken<SysUseCarOrder>() {
                                }.getType());

                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, final String error, final Throwable t) {
                dismissLoading();
                LogDog.e(error);
                LogDog.e(t);
            }

        });
    }

    /**
     * 根据申请ID请求下订单详情  是否确认
     */
    private void getUserCarOrderByApplyIdGoEndNotes(int applyId) {
        // Return-car gate: fetches the order fresh on each tap. With confirmation on,
        // confirmStatus 0 shows the not-boarded toast and 1 the not-alighted toast, each
        // re-fetching the order; otherwise it opens EndNotesActivity.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams rp = new AbRequestParams();
        rp.put("applyId", applyId);

        String url = Constants.URL_SERVER2 + "api/userCar/order/selectSysUseCarOrderByApplyId";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, rp, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jBase = new JSONObject(content);
                    String result = jBase.getString("code");
                    if (result.equals("200")) {
                        JSONObject data = jBase.getJSONObject("data");
                        Gson gson = new Gson();
                        sysUseCarOrder = gson.fromJson(data.toString(),
                                new TypeToken<SysUseCarOrder>() {
                                }.getType());

                        //上车确认开关  且订单上车确认状态为未确认时 不能做下车操作
                        if (paiDangSetBean != null && paiDangSetBean.isOnOffCarConfirmStatus() &&
                                sysUseCarOrder != null && sysUseCarOrder.getConfirmStatus() == 0) {
                            //再请求一次确认上车数据
                            getUserCarOrderByApplyId(applyId);
                            // Status 0 blocks the return with a toast; the re-fetch only refreshes
                            // sysUseCarOrder.
                            ToastUtil.showShortToast(CarNowLocationActivity.this, "用车人未确认上车!");
                        } else if (paiDangSetBean != null && paiDangSetBean.isOnOffCarConfirmStatus() &&
                                sysUseCarOrder != null && sysUseCarOrder.getConfirmStatus() == 1) {
                            //再请求一次确认上车数据
                            getUserCarOrderByApplyId(applyId);
                            ToastUtil.showShortToast(CarNowLocationActivity.this, "用车人未确认下车!");
                        } else {
                            // Reached when settings or the order are missing, confirmation is off,
                            // or confirmStatus is another value, e.g. confirmation on with
                            // confirmStatus 2 opens the return screen.
                            startCarNowLocationActivity(applyId);
                        }

                    }

                } catch (Exception e) {
                    // An exception while parsing, including a body without code or data, also
                    // opens the return screen; a non-200 code opens nothing, and a network failure
                    // only logs.
                    startCarNowLocationActivity(applyId);
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, final String error, final Throwable t) {
                dismissLoading();
                LogDog.e(error);
                LogDog.e(t);
            }

        });

    }

    /**
     * 根据申请ID请求下订单详情
     */
    private void getUserCarOrderByApplyIdGoEndNotes() {
        // Overload that uses the applyId field; it only decides whether to show the boarding
        // warning dialog and never navigates.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams rp = new AbRequestParams();
        rp.put("applyId", applyId);

        String url = Constants.URL_SERVER2 + "api/userCar/order/selectSysUseCarOrderByApplyId";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, rp, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jBase = new JSONObject(content);
                    String result = jBase.getString("code");
                    if (result.equals("200")) {
                        JSONObject data = jBase.getJSONObject("data");
                        Gson gson = new Gson();
                        sysUseCarOrder = gson.fromJson(data.toString(),
                                new TypeToken<SysUseCarOrder>() {
                                }.getType());

                        //上车确认开关打开  且订单上车确认状态为未确认时 弹出提示
                        if (paiDangSetBean != null && paiDangSetBean.isOnOffCarConfirmStatus() &&
                                sysUseCarOrder != null && sysUseCarOrder.getConfirmStatus() == 0) {
                            // The condition above guarantees paiDangSetBean is non-null when
                            // showLocationDialog reads it.
                            showLocationDialog();
                        }

                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, final String error, final Throwable t) {
                dismissLoading();
                LogDog.e(error);
                LogDog.e(t);
            }

        });
    }

    /**
     * 跳转到收车界面
     */
    private void startCarNowLocationActivity(int applyId) {

        Intent intent = new Intent(this, EndNotesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", id);
        bundle.putSerializable("applyId", applyId);
        if (!TextUtils.isEmpty(tripId)) {
            bundle.putString("tripId", tripId);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);
    }

    /**
     * Warning dialog asking the driver to pick up the passenger near the start point, quoting the
     * configured range, e.g. an addressRange of 500 puts "500米" into the message. The caller must
     * ensure paiDangSetBean is non-null.
     */
    private void showLocationDialog() {
        int addressRange = paiDangSetBean.getAddressRange();

        // mDialog is not declared final but is never reassigned, so Java 8 lets the close listener
        // capture it.
        CloseDialog mDialog = new CloseDialog(this);
        mDialog.setContentView(R.layout.upcar_warning_dialog);
        TextView tv_content = (TextView) mDialog.findViewById(R.id.tv_content);
        ImageView close = (ImageView) mDialog.findViewById(R.id.iv_close);
        tv_content.setText("订单用车人未确认上车，请前往起点站" + addressRange + "米以内接载!");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    /**
     * Loads the driving record by recordId. On code 200 with data it parses a
     * DrivingLocationDetailVO, fills the panel and car marker through initPopupWindow, then keeps
     * tripId if non-empty; other codes toast the server msg, and network failures toast the error
     * text.
     */
    public void getDataInfo(int recordId) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams rp = new AbRequestParams();
        rp.put("recordId", recordId);
        String url = Constants.URL_SERVER2 + "api/system/car/record/getDrivingLocationDetail";
        LogDog.e(url);
        mAbHttpUtil.get(url, rp, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取出车定位详情信息:" + content);
                dismissLoading();
                try {
                    JSONObject jBase = new JSONObject(content);
                    // getInt accepts the code as a number or a numeric string, so 200 and "200"
                    // both pass.
                    if (jBase.getInt("code") == 200) {
                        if (jBase.has("data")) {
                            JSONObject data = jBase.getJSONObject("data");
                            Gson gson = new Gson();
                            DrivingLocationDetailVO drivingLocationDetailVO = gson.fromJson(data.toString(),
                                    new TypeToken<DrivingLocationDetailVO>() {
                                    }.getType());

                            LogDog.e("drivingLocationDetailVO=" + drivingLocationDetailVO.toString());

                            initPopupWindow(drivingLocationDetailVO);
                            String tripId2 = drivingLocationDetailVO.getTripId();
                            if (!TextUtils.isEmpty(tripId2)) {
                                tripId = tripId2;
                            }

                        }
                    } else {
                        ToastUtil.showShortToast(CarNowLocationActivity.this, jBase.getString("msg"));
                    }
                } catch (Exception error) {
                    // Any parse or panel exception is only logged; the panel keeps its layout
                    // defaults and no marker is added.
                    LogDog.e(error.getLocalizedMessage());
                    error.getLocalizedMessage();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // The loading indicator is dismissed on both outcomes, here after the toast.
                AbToastUtil.showToast(CarNowLocationActivity.this, content);
                dismissLoading();
            }

        });
    }

    /**
     * Fetches fault-feedback info with no parameters. With data and code 200 it opens showDialog
     * with enterpriseWechat as the image URL, and shows nothing when that key is absent; otherwise
     * it toasts the server msg, and a missing msg is only logged.
     */
    public void getDataImage() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        String url = Constants.URL_SERVER2 + "api/system/car/record/getDrivingFaultFeedbackInfo";
        LogDog.e(url);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取出车定位故障反馈信息:" + content);
                dismissLoading();
                try {
                    JSONObject jBase = new JSONObject(content);
                    // Both conditions must hold; a 200 response without data falls into the else
                    // branch and toasts msg.
                    if (jBase.has("data") && jBase.getInt("code") == 200) {
                        JSONObject data = jBase.getJSONObject("data");
                        if (data.has("enterpriseWechat")) {
                            showDialog(data.getString("enterpriseWechat"));
                        }
                    } else {
                        ToastUtil.showShortToast(CarNowLocationActivity.this, jBase.getString("msg"));
                    }
                } catch (Exception error) {
                    LogDog.e(error.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(CarNowLocationActivity.this, content);
                dismissLoading();
            }

        });
    }

    /***车辆列表显示*/
    private void ShowSelectedCarView() {
    }

    private void refreshCarInfos() {
    }

    private void showPopWindow(PopupWindow popWindow) {
        // 设置popWindow弹出窗体可点击，这句话必须添加，并且是true :比如　popWindow里面有ListView 不设置为true那么ListView没法点击
        popWindow.setFocusable(true);
        // 设置popWindow的显示位置  全局布局拿到的父布局
        View message = LayoutInflater.from(this).inflate(R.layout.new_mainfragment, null);
        popWindow.showAtLocation(message, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择导航地图
     */
    private void showMapDialog(CarBean carBean) {
        // Chooser with one option per external navigation app plus cancel; setCancelable(false)
        // means only tv_clear or an option closes it, and each option dismisses before launching.
        CloseDialog popupWindow = new CloseDialog(this);
        popupWindow.setCancelable(false);
        popupWindow.setContentView(R.layout.pop_car_selected_deitu);
        popupWindow.findViewById(R.id.tv_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                openGaoDeMap(carBean);
            }
        });
        popupWindow.findViewById(R.id.tv_tengxun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                openTenXunMap(carBean);
            }
        });
        popupWindow.findViewById(R.id.tv_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                openBaiDuMap(carBean);
            }
        });
        popupWindow.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    /**
     * 跳转到导航界面
     */
    private void openGaoDeMap(CarBean bean) {
        // 判断是否安装了高德地图
        if (MapUtil.isGdMapInstalled()) {
            // CarBean holds Baidu-map coordinates as strings; bMapTransQQMap converts them before
            // MapUtil.openGaoDeNavi is called with the converted latitude, longitude and the
            // address as destination label.
            LatLng mBmapLatLng = new LatLng(Double.valueOf(bean.getLatitude()), Double.valueOf(bean.getLongitute()));
            LatLng destlatLng = MapUtil.bMapTransQQMap(mBmapLatLng);
            MapUtil.openGaoDeNavi(this, 0, 0, null, destlatLng.latitude + "",
                    destlatLng.longitude + "", bean.getAddr());

        } else {
            ToastUtils.showShort("尚未安装高德地图", 1000);
        }


    }

    /**
     * Uses the same bMapTransQQMap conversion as openGaoDeMap, then launches through
     * MapUtil.openTencentMap with the address as label, or toasts when the app is not installed.
     */
    private void openTenXunMap(final CarBean bean) {

        // 判断是否安装了腾讯地图
        if (MapUtil.isTencentMapInstalled()) {
            LatLng mBmapLatLng = new LatLng(Double.valueOf(bean.getLatitude()), Double.valueOf(bean.getLongitute()));
            LatLng destlatLng = MapUtil.bMapTransQQMap(mBmapLatLng);
            MapUtil.openTencentMap(this, 0, 0, null, destlatLng.latitude + "",
                    destlatLng.longitude + "", bean.getAddr());
        } else {
            ToastUtils.showShort("尚未安装腾讯图", 1000);
        }
    }

    /**
     * No conversion here: the strings go to MapUtil.openBaiDuNavi as stored, since they are
     * already in the Baidu map's coordinate type.
     */
    private void openBaiDuMap(CarBean bean) {
        if (MapUtil.isBaiduMapInstalled()) {
            MapUtil.openBaiDuNavi(this, 0, 0, null, bean.getLatitude(), bean.getLongitute(),
                    bean.getAddr());
        } else {
            ToastUtils.showShort("尚未安装百度地图", 1000);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled. A granted result starts location and the data load.
        if (requestCode == 101) {
            LogDog.e(permissions);
            LogDog.e(grantResults);
            // Proceeds only when the permission was granted.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogDog.e("有权限,去获取定位");
                initServer();
            }
        }
    }

    /**
     * Gate for MyRunnable; true from startRunnable until stopRunnable clears it.
     */
    boolean isLive;
    /**
     * Non-null while a tick chain is running; startRunnable tests it so a second call does not
     * start another chain.
     */
    MyRunnable mRunnable;

    /**
     * OverlayManager subclass whose marker options come from addMarker whenever getOverlayOptions
     * is called, with listOverlayOptions keeping the latest list. Its marker and polyline handlers
     * return false, leaving those taps unconsumed.
     */
    class MyOverLayManager extends OverlayManager {

        public MyOverLayManager(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {

            // Each call goes through addMarker, which appends another device entry, so the first
            // call returns one option, the second two, and so on.
            List<OverlayOptions> overlayOptions = addMarker();
            listOverlayOptions = overlayOptions;
            return overlayOptions;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            return false;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    }


    /**
     * The first tick runs after 1 s, then every 15 s; a call while a chain is running changes
     * nothing.
     */
    private void startRunnable() {
        if (mRunnable == null) {
            isLive = true;
            mRunnable = new MyRunnable();
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    /**
     * Clearing isLive first means a tick already executing will not repost itself, and
     * removeCallbacks drops the one that is pending.
     */
    private void stopRunnable() {
        LogDog.e("取消定时任务");
        isLive = false;
        mHandler.removeCallbacks(mRunnable);//移除
        mRunnable = null;
    }

    /**
     * 地图定位
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Runs for each fix, about once a second per the scan span: stores the coordinates, and on
         * the first fix only centers the map on the device at zoom 15 and adds the
         * current-location marker.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            // mMapView is null after onDestroy, so fixes arriving then are ignored.
            if (location == null || mMapView == null) {
                return;
            }
            // 存储当前位置经纬度
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();

            // isFirstLoc is cleared before anything else, so later fixes only update the
            // coordinates and never re-center or add another device marker.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                //当前地图缩放大小
                builder.target(ll).zoom(15.0f);
                MapStatus.Builder target = builder.target(ll);
                //总之以这样的目标中心点来重新加载地图
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(target.build()));

                OverlayOptions option = new MarkerOptions()
                        .position(ll)//必传参数
                        .icon(currentLocationIcon)//必传参数
                        .anchor(0.5f, 0.5f)//设置marker的图标锚点
                        .draggable(true)//设置Marker是否可拖动
                        .zIndex(2);
                CarBean carBean = new CarBean();
                carBean.setLongitute(mCurrentLon + "");
                carBean.setLatitude(mCurrentLat + "");
                carBean.setStatus(1);

                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // The Bundle has type 1 but no "info", so tapping this marker goes to
                // MyMarkerListener's catch.
                mBaiduMap.addOverlay(option).setExtraInfo(bundle);


            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Created on the main thread with the activity, so its messages run there. Message 100, from
     * the scheduled task, runs upDataLocation; message 2, from addCarMarker, animates the map to
     * the car; other what values, including 1 from MyRunnable, match no case.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 100:
                    upDataLocation();
                    break;
                //定位车辆marker
                case 2:
                    // msg.obj must be a LatLng, as addCarMarker sends it.
                    LatLng latLng = (LatLng) msg.obj;
                    MapStatus.Builder builder = new MapStatus.Builder();
                    //当前地图缩放大小
                    builder.target(latLng).zoom(15.0f);
                    //总之以这样的目标中心点来重新加载地图
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    LogDog.e("移动到" + latLng);
                    break;
            }
        }
    };

    /**
     * Closes this screen when EndNotesActivity, opened with request code 1001, returns RESULT_OK;
     * any other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(requestCode);
        LogDog.i(resultCode);
        if (requestCode == 1001 &&
                resultCode == RESULT_OK) {
            finish();
        }
    }
}
