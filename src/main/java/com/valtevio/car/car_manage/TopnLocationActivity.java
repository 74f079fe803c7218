/*
 * Shows on a map the parking records returned for one vehicle and date range, with one marker per
 * record and a detail popup when a marker is tapped. onCreate wires the map and its listeners in
 * findView, then getData posts the request built from the Intent extras. The response is parsed
 * into mList as a header row followed by one row per record, each row a fixed-position list of
 * name/value pairs. The overlay manager then turns mList into markers through addMarker and fits
 * the view to them. Tapping a marker recentres the map and opens an InfoWindow built from the row
 * stored in that marker's extra info, and mInfoWindow tracks whichever popup is open.
 */
package com.valtevio.car.car_manage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: 钻取定位
 *
 */
public class TopnLocationActivity extends BaseActivity {

    /**
     * Created lazily by showProgressDialog and set back to null by cancelProgressDialog, so each
     * load builds a fresh dialog.
     */
    private ProgressDialog mProgressDialog;

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Created in findView before getData runs, so the response callback can use it without a null
     * check.
     */
    private MyOverLayManager mOverLayManager;
    private Button btnOut;

    private int deptId;// 部门id
    /**
     * Non-null only while a popup is shown; every path that hides the popup also clears it.
     */
    private InfoWindow mInfoWindow;
    /**
     * Index 0 is always the header row from parseJson2; data rows follow in response order and are
     * read by fixed position: 2 plate, 5 driver, 6 idle minutes, 7 start, 8 end, 9 location, 10
     * latitude, 11 longitude.
     */
    ArrayList<ArrayList<BasicNameValuePair>> mList = new ArrayList<ArrayList<BasicNameValuePair>>();
    /**
     * One icon shared by all markers; it is recycled in onDestroy, after the map view is
     * destroyed.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.marker3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_topn_location);
        // findView must run first, since the response handler uses mOverLayManager.
        findView();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs these lifecycle calls passed on to it from the activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before the shared marker bitmap is released.
        mMapView.onDestroy();
        bdA.recycle();
        super.onDestroy();
    }

    private void getData() {
        Intent intent = getIntent();
        // carNum, sdate and edate are required; deptId is sent as given, even when absent.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("carNum")) ||
                TextUtils.isEmpty(intent.getStringExtra("sdate")) || TextUtils.isEmpty(intent.getStringExtra("edate"))) {
            AbToastUtil.showToast(getApplicationContext(), "参数异常");
            // Returns without a request, so the map stays empty and no dialog is shown.
            return;
        }
        showProgressDialog(this, "正在加载", false);
        final String url = Constants.URL_SERVER2 + "api/Behavior/carRouTerCordDrillingList";
        final AbHttpUtil abHttpUtil2 = AbHttpUtil.getInstance(this);
        final String sdate = intent.getStringExtra("sdate");
        final String edate = intent.getStringExtra("edate");
        AbRequestParams params2 = new AbRequestParams();
        final UserBean userBean = Utils.readOAuth(this);
        params2.put("vehicleName", intent.getStringExtra("carNum"));
        params2.put("startDate", sdate);
        params2.put("endDate", edate);
        // companyId comes from the user record stored at sign-in rather than from the Intent.
        params2.put("companyId", userBean.companyId);
        params2.put("deptId", intent.getStringExtra("deptId"));
        abHttpUtil2.post(url, params2, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("钻取:" + content);
                cancelProgressDialog();
                // Even when the body cannot be parsed, the result still holds the header row, so
                // size is at least 1.
                mList = parseJson2(content);
                // the first entry is always the header row
                if (mList.size() <= 1) {
                    AbToastUtil.showToast(getApplicationContext(), "没有数据");
                }
                // Runs even when there are no data rows; addMarker then returns an empty list.
                mOverLayManager.addToMap();
                mOverLayManager.zoomToSpan();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // The dialog is closed on failure too, so the screen does not stay blocked.
                cancelProgressDialog();
                AbToastUtil.showToast(getApplicationContext(), "无法获取数据");
                Log.d("#####", "-----------------------" + statusCode + ":" + content);
            }
        });
    }

    /**
     * Builds the header row, then one row per element of "rows" with the same twelve keys in the
     * same order. Callers read values by position, so keys must not be reordered. Any missing
     * field or bad JSON stops the loop, but rows added before the error are kept. For example, if
     * a body has three rows and the second lacks "location", the result is the header plus the
     * first row.
     */
    private ArrayList<ArrayList<BasicNameValuePair>> parseJson2(String body) {
        ArrayList<ArrayList<BasicNameValuePair>> mList2 = new ArrayList<ArrayList<BasicNameValuePair>>();
        ArrayList<BasicNameValuePair> list1 = new ArrayList<BasicNameValuePair>();
        // Every index value is -1; nothing in this class reads it.
        list1.add(new BasicNameValuePair("index", -1 + ""));
        list1.add(new BasicNameValuePair("vdate", "日期"));
        list1.add(new BasicNameValuePair("licenseplatenumber", "车牌号"));
        list1.add(new BasicNameValuePair("surdeptname", "大区名称"));
        list1.add(new BasicNameValuePair("deptname", "项目部"));
        list1.add(new BasicNameValuePair("driverName", "司机姓名"));
        list1.add(new BasicNameValuePair("nostall", "停车未熄火累计时长（分钟）"));
        list1.add(new BasicNameValuePair("startDate", "开始时间"));
        list1.add(new BasicNameValuePair("endDate", "结束时间"));
        list1.add(new BasicNameValuePair("parkingposition", "停车位置"));
        list1.add(new BasicNameValuePair("latitude", "纬度"));
        list1.add(new BasicNameValuePair("longitude", "经度"));
        mList2.add(list1);
        try {
            JSONObject obj = new JSONObject(body);
            JSONArray mArray = obj.getJSONArray("rows");
            int leg = mArray.length();
            for (int i = 0; i < leg; i++) {
                JSONObject mJsonObject = mArray.getJSONObject(i);
                ArrayList<BasicNameValuePair> sublist = new ArrayList<BasicNameValuePair>();
                sublist.add(new BasicNameValuePair("index", -1 + ""));
                sublist.add(new BasicNameValuePair("vdate", mJsonObject.getString("vdate")));
                sublist.add(new BasicNameValuePair("licenseplatenumber",
                        mJsonObject.getString("vehicle_name")));
                sublist.add(new BasicNameValuePair("surdeptname",
                        mJsonObject.getString("dept_id")));
                sublist.add(new BasicNameValuePair("deptname",
                        mJsonObject.getString("dept_name")));
                sublist.add(new BasicNameValuePair("driverName",
                        mJsonObject.getString("drivername")));
                sublist.add(new BasicNameValuePair("nostall",
                        mJsonObject.getString("nostall")));
                sublist.add(new BasicNameValuePair("startDate",
                        mJsonObject.getString("startdate")));
                sublist.add(new BasicNameValuePair("endDate",
                        mJsonObject.getString("enddate")));
                sublist.add(new BasicNameValuePair("parkingposition",
                        mJsonObject.getString("location")));
                // Numbers are stored as text, for example 31.25 becomes "31.25"; addMarker and the
                // popup parse them back with Double.valueOf.
                sublist.add(new BasicNameValuePair("latitude",
                        mJsonObject.getDouble("latitude") + ""));
                sublist.add(new BasicNameValuePair("longitude",
                        mJsonObject.getDouble("longitude") + ""));
                mList2.add(sublist);
            }
        } catch (Exception e) {
            LogDog.e("钻取:" + e.getLocalizedMessage());
        }
        return mList2;
    }

    private void findView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Marker taps go to MyOnMarkerClickListener, which recentres the map and opens the popup.
        mBaiduMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Fits the view again once the map has loaded, in case the data arrived first; the
                // null check guards against a callback that comes before the manager is assigned.
                if (mOverLayManager != null)
                    mOverLayManager.zoomToSpan();
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapPoiClick(MapPoi arg0) {
            }

            @Override
            public void onMapClick(LatLng arg0) {
                // A tap on empty map closes the open popup.
                if (mInfoWindow != null) {
                    mBaiduMap.hideInfoWindow();
                    mInfoWindow = null;
                }
            }
        });
        mOverLayManager = new MyOverLayManager(mBaiduMap);
        // 退出
        btnOut = (Button) findViewById(R.id.btn_back);
        btnOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TopnLocationActivity.this.finish();
            }
        });
    }

    /**
     * 重写OverlayManager中的方法，返回待添加在地图中的覆盖物（Overlay)
     */
    class MyOverLayManager extends OverlayManager {

        public MyOverLayManager(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            // The markers are about to be rebuilt, so any popup tied to an old marker is closed
            // first.
            if (mInfoWindow != null) {
                mBaiduMap.hideInfoWindow();
                mInfoWindow = null;
            }
            return addMarker();
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Returning false lets the map's own marker listener handle the tap.
            return false;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }

    }

    /**
     * Skips row 0, the header, and makes one marker per data row. The coordinates go through
     * CoordMath.wgs2bd before use on the map. Each row is copied into the marker's extra Bundle,
     * which the click handlers later read. A row whose latitude or longitude cannot be parsed is
     * logged and skipped, and the other markers are still added.
     */
    private List<OverlayOptions> addMarker() {
        List<OverlayOptions> list = new ArrayList<OverlayOptions>();
        int divide = mList.size();
        Log.d("#####", "-----------------------" + divide);
        for (int i = 0; i < divide; i++) {
            if (i != 0) {
                try {
                    ArrayList<BasicNameValuePair> info = mList.get(i);

                    // 定位点
                    Bundle b1 = new Bundle();
                    b1.putSerializable("info", info);
                    // Position 10 holds latitude and 11 longitude, matching the order set in
                    // parseJson2.
                    MyLatLngPoint p = CoordMath.wgs2bd(new MyLatLngPoint(Double.valueOf(info.get(10).getValue()), Double.valueOf(info.get(11).getValue())));
                    LatLng pA = new LatLng(p.getLat(), p.getLng());
                    // 定位点
                    OverlayOptions oA = new MarkerOptions().position(pA)
                            .icon(bdA).zIndex(i).extraInfo(b1);
                    list.add(oA);
                } catch (Exception e) {
                    Log.d("#####", "----------异常信息-------------" + e.getMessage());
                }
            }
        }
        return list;
    }

    /**
     * 显示请等待...
     */
    public void showProgressDialog(Context context, String message,
                                   boolean cancelable) {
        // Reuses an existing dialog and only updates its settings and message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * 隐藏进度条
     *
     */
    public void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared so the next showProgressDialog creates a new dialog.
            mProgressDialog = null;
        }
    }

    // 设置地图状态为定位到用户 参数为当前用户的经纬度
    private void setUserMapCenter(double x, double y) {
        // x is the longitude and y the latitude, so callers pass longitude first; LatLng takes
        // latitude first.
        LatLng cenpt = new LatLng(y, x);
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).build();
        MapStatusUpdate mMapsu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapsu);
    }

    /**
     * Fills the popup from the row stored on the marker: tv1 plate, tv2 driver, tv3 location, tv4
     * start, tv5 end, tv6 idle minutes.
     */
    private void showInfoWindow(Marker p) {
        ArrayList<BasicNameValuePair> info = (ArrayList<BasicNameValuePair>) p
                .getExtraInfo().getSerializable("info");
        View layout = LayoutInflater.from(this).inflate(R.layout.pop_station_info, null);
        TextView tv1 = (TextView) layout.findViewById(R.id.tv1);
        TextView tv2 = (TextView) layout.findViewById(R.id.tv2);
        TextView tv3 = (TextView) layout.findViewById(R.id.tv3);
        TextView tv4 = (TextView) layout.findViewById(R.id.tv4);
        TextView tv5 = (TextView) layout.findViewById(R.id.tv5);
        TextView tv6 = (TextView) layout.findViewById(R.id.tv6);
        tv1.setText("" + info.get(2).getValue());
        tv2.setText("" + info.get(5).getValue());
        tv3.setText("" + info.get(9).getValue());
        tv4.setText("" + info.get(7).getValue());
        String sDate = Utils.dealDatdeFormat(info.get(8).getValue());
        // Drops the first two characters and the last one of the formatted end time; for a
        // 10-character string this keeps characters 2 through 8.
        tv5.setText(sDate.substring(2, sDate.length() - 1));
        tv6.setText(info.get(6).getValue());
        TextView tvClose = (TextView) layout.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfoWindow != null) {
                    mBaiduMap.hideInfoWindow();
                    mInfoWindow = null;
                }
            }
        });

        // Measured with no size limits so the popup's natural height is known before it is
        // attached.
        layout.measure(
                View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 定义用于显示该InfoWindow的坐标点
        int offsetY = layout.getMeasuredHeight();
        MyLatLngPoint l = CoordMath.wgs2bd(new MyLatLngPoint(Double.valueOf(info.get(10).getValue()), Double.valueOf(info.get(11).getValue())));
        LatLng ll = new LatLng(l.getLat(), l.getLng());
        // The popup is anchored at the same converted point as the marker.
        mInfoWindow = new InfoWindow(layout, ll, offsetY);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * Recentres the map on the tapped marker and then opens its popup.
     */
    public class MyOnMarkerClickListener implements BaiduMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            ArrayList<BasicNameValuePair> info = (ArrayList<BasicNameValuePair>) marker
                    .getExtraInfo().getSerializable("info");
            MyLatLngPoint l = CoordMath.wgs2bd(new MyLatLngPoint(Double.valueOf(info.get(10).getValue()), Double.valueOf(info.get(11).getValue())));
            // Longitude is passed first because setUserMapCenter treats x as longitude.
            setUserMapCenter(l.getLng(), l.getLat());
            showInfoWindow(marker);
            // Returns false, so the tap is not reported as consumed.
            return false;
        }
    }

}
