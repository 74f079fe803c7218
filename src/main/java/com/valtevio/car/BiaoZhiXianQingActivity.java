/*
 * Fetches the signed-in user's mark records from the server and lists them as cards inside one
 * container, filtered by two check boxes. onCreate binds the views through findview and reads
 * optional start time, end time and tag name filters from the launching Intent. It then calls
 * getBiaoZi, whose POST callback parses the response into vehicleTagList and calls getdata.
 * getdata inflates a point-layout card for each record of tag type 1 and a segment-layout card for
 * each record of type 2, as allowed by the isDaian and isDuan flags. Toggling a check box clears
 * the container and reruns getdata over the cached list without a new request.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.biaozhi.CustomMark;
import com.valtevio.car.biaozhi.VehicleTag;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标记显示Activity
 */

public class BiaoZhiXianQingActivity extends BaseActivity implements View.OnClickListener {

    // 点
    private boolean isDaian = true;
    // 段
    private boolean isDuan = true;
    /**
     * Container that receives every inflated card; getdata only appends to it, so the check-box
     * listeners clear it before each rebuild.
     */
    private LinearLayout ll_add;
    /**
     * Optional filters taken from the Intent extras; a null value means the extra was absent, and
     * the matching request parameter is then left out.
     */
    private String startTiemStr;
    private String endTiemStr;
    private String tagNameStr;
    /**
     * Records from the latest successful response; the success callback clears it before parsing,
     * and getdata reads it on every rebuild.
     */
    private List<VehicleTag> vehicleTagList = new ArrayList<VehicleTag>();
    /**
     * Filled by getDriver's success callback from the getCustomDataListByCompanyid response.
     */
    private List<CustomMark> customMarkList = new ArrayList<CustomMark>();
    /**
     * chcxBox1 drives isDaian (type 1 point cards) and chcxBox2 drives isDuan (type 2 segment
     * cards).
     */
    private CheckBox chcxBox1, chcxBox2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.biaozhi_xianqing);
        // Must run before getBiaoZi because the response callback's getdata writes into ll_add,
        // which findview assigns.
        findview();
        Intent intent = getIntent();
        startTiemStr = intent.getStringExtra("startTiemStr");
        endTiemStr = intent.getStringExtra("endTiemStr");
        tagNameStr = intent.getStringExtra("tagNameStr");

        getBiaoZi();
    }

    /**
     * Posts the user's company id, name and account plus the optional filters to getAllMarkData;
     * the loading dialog shown here is dismissed in both the success and the failure callback.
     */
    private void getBiaoZi() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean user = Utils.readOAuth(this);
        params.put("companyid", user.companyId);
        params.put("driverName", user.name);
        params.put("useraccount", user.account);
        params.put("bFlags", "");
        if (null != startTiemStr) {
            params.put("startTime", startTiemStr);
        }
        if (null != endTiemStr) {
            params.put("endTime", endTiemStr);
        }
        if (null != tagNameStr) {
            params.put("tagNameStr", tagNameStr);
        }

        // Logs each request parameter as name=value; the cast expects the params list to hold
        // BasicNameValuePair entries.
        int size = params.getParamsList().size();
        for (int i = 0; i < size; i++) {
            BasicNameValuePair param = (BasicNameValuePair) params.getParamsList().get(i);
            LogDog.i(param.getName() + "=" + param.getValue());
        }
        String url = Constants.URL_SERVER2 + "/AndroidFaceController/getAllMarkData";
        LogDog.i(url);

        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                // Clearing before parsing makes a new response replace the cached records rather
                // than add to them.
                vehicleTagList.clear();
                LogDog.i(statusCode);
                try {
                    // Expects a body shaped like {"rtn":{"list":[...]}}; a missing rtn throws and
                    // ends in the toast below, while an rtn without list parses nothing and leaves
                    // the container unchanged.
                    JSONObject response = new JSONObject(content);
                    JSONObject rtn = response.getJSONObject("rtn");
                    if (rtn.has("list")) {
                        JSONArray array = rtn.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            Gson gson = new Gson();
                            // Gson maps the whole element onto VehicleTag by field name; logAndLat
                            // is then rebuilt by hand and replaces whatever Gson put there.
                            VehicleTag vehicleTag = gson.fromJson(json.toString(), new TypeToken<VehicleTag>() {
                            }.getType());
                            List<LatLng> mLatLngList = new ArrayList<LatLng>();
                            if (json.has("logAndLat")) {
                                JSONArray latLngArray = json.getJSONArray("logAndLat");
                                for (int j = 0; j < latLngArray.length(); j++) {
                                    JSONObject latLngJson = latLngArray.getJSONObject(j);
                                    Gson gsonLatLng = new Gson();
                                    // Each point is mapped onto LatLng by field name, so the JSON
                                    // keys must match LatLng's latitude and longitude fields read
                                    // later in getdata.
                                    LatLng latLng = gsonLatLng.fromJson(latLngJson.toString(), new TypeToken<LatLng>() {
                                    }.getType());
                                    mLatLngList.add(latLng);
                                }
                                vehicleTag.setLogAndLat(mLatLngList);
                            }
                            vehicleTagList.add(vehicleTag);
                        }
                        // Runs once, after every element has been parsed, so the cards follow the
                        // server's list order.
                        getdata();
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                    ToastUtil.showShortToast(BiaoZhiXianQingActivity.this, "服务器返回异常");
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A network failure gives the same toast as a parse error, so the user cannot tell
                // the two apart.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(BiaoZhiXianQingActivity.this, "服务器返回异常");
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Walks vehicleTagList in order and appends at most one card per record; a record whose tag
     * type is neither 1 nor 2 adds nothing.
     */
    private void getdata() {
        for (int i = 0; i < vehicleTagList.size(); i++) {
            VehicleTag vehicle = vehicleTagList.get(i);
            // The pattern always prints six decimal places and no leading zero, e.g. 116.4 gives
            // "116.400000" and 0.5 gives ".500000".
            DecimalFormat format = new DecimalFormat("#.000000");
            if (isDaian && vehicle.getTagType() == 1) {
                View view = View.inflate(this, R.layout.biaozhi_type_dian, null);
                TextView rv_dian_type = (TextView) view.findViewById(R.id.rv_dian_type);
                TextView rv_dian_time = (TextView) view.findViewById(R.id.rv_dian_time);
                TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                TextView tv_per_address = (TextView) view.findViewById(R.id.tv_per_address);
                TextView tv_per = (TextView) view.findViewById(R.id.tv_per);
                rv_dian_type.setText(vehicle.getTagName());
                String markingTime = vehicle.getMarkingTime();
                // markingTime is expected as a date and a time separated by one space: part 0 goes
                // to the date view and part 1 to the time view; a value with no space throws on
                // split[1].
                String[] split = markingTime.split(" ");
                rv_dian_time.setText(split[0]);
                tv_time.setText(split[1]);
                tv_per_address.setText(vehicle.getStartplace());
                Double longitude = vehicle.getLongitude();
                Double latitude = vehicle.getLatitude();

                // Shown as "longitude,latitude", in that order, each with six decimals.
                tv_per.setText(format.format(longitude) + "," + format.format(latitude));

                ll_add.addView(view);
            }
            if (isDuan && vehicle.getTagType() == 2) {
                View view = View.inflate(this, R.layout.biaozhi_type_duan, null);
                TextView rv_duan_type = (TextView) view.findViewById(R.id.rv_duan_type);
                TextView tv_time_long = (TextView) view.findViewById(R.id.tv_time_long);
                // 开始
                TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
                TextView tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
                TextView rv_duan_time = (TextView) view.findViewById(R.id.rv_duan_time);
                TextView tv_end_time2 = (TextView) view.findViewById(R.id.tv_end_time);
                TextView tv_start_jidu = (TextView) view.findViewById(R.id.tv_start_jidu);
                TextView tv_end_weidu = (TextView) view.findViewById(R.id.tv_end_weidu);
                ImageView iv_status = (ImageView) view.findViewById(R.id.iv_status);
                TextView tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);
                TextView tv_end_address = (TextView) view.findViewById(R.id.tv_end_address);

                rv_duan_type.setText(vehicle.getTagName());

                List<LatLng> logAndLat = vehicle.getLogAndLat();
                // The start coordinate comes from the first point of logAndLat and the end
                // coordinate from the last; with no points, both coordinate views keep their
                // layout defaults.
                if (null != logAndLat && logAndLat.size() > 0) {
                    tv_start_jidu.setText(format.format(logAndLat.get(0).longitude) + "," + format.format(logAndLat.get(0).latitude));
                    // With endFlag 2 the status image is hidden and the end coordinate shown; any
                    // other value hides the end time view.
                    if (vehicle.getEndFlag() == 2) {
                        iv_status.setVisibility(View.GONE);
                        tv_end_weidu.setVisibility(View.VISIBLE);
                        tv_end_weidu.setText(format.format(logAndLat.get(logAndLat.size() - 1).longitude) + "," + format.format(logAndLat.get(logAndLat.size() - 1).latitude));
                    } else {
                        tv_end_time.setVisibility(View.GONE);
                    }
                }
                tv_start_address.setText(vehicle.getStartplace());
                tv_end_address.setText(vehicle.getEndplace());
                String endTime = vehicle.getEndTime();
                String startTime = vehicle.getStartTime();
                // Both times are checked for null and empty first; only the time part after the
                // space is shown for the end, while the start is split into date (rv_duan_time)
                // and time.
                if (null != endTime && !endTime.isEmpty()) {
                    tv_end_time.setText(endTime.split(" ")[1]);
                }
                if (null != startTime && !startTime.isEmpty()) {
                    String[] split = startTime.split(" ");
                    tv_start_time.setText(split[1]);
                    rv_duan_time.setText(split[0]);
                }
                // String concatenation turns the duration into text, so setText always receives a
                // string.
                tv_time_long.setText(vehicle.getDuration() + "");
                ll_add.addView(view);
            }
        }
    }

    private void findview() {
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        // The back button and iv_image both end up in onClick, which finishes the activity for
        // either one.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        chcxBox1 = (CheckBox) findViewById(R.id.chcxBox1);
        chcxBox2 = (CheckBox) findViewById(R.id.chcxBox2);
        // setChecked runs before the listeners are attached, so it triggers no rebuild; both flags
        // already default to true to match.
        chcxBox1.setChecked(true);
        chcxBox2.setChecked(true);
        // Each listener clears the container, updates its flag and rebuilds from the cached list;
        // e.g. unchecking chcxBox1 sets isDaian false, so only type 2 cards are drawn again.
        chcxBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ll_add.removeAllViews();
                if (isChecked) {
                    LogDog.i("加载标记点");
                    isDaian = true;
                } else {
                    LogDog.i("取消标记点");
                    isDaian = false;
                }
                getdata();

            }
        });
        chcxBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ll_add.removeAllViews();
                if (isChecked) {
                    LogDog.i("加载标记段");

                    isDuan = true;
                } else {
                    LogDog.i("取消标记段");
                    isDuan = false;
                }
                getdata();
            }
        });
    }

    /**
     * Both handled ids simply finish the activity; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: // 返回
                this.finish();
                break;
            case R.id.iv_image:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Same request pattern as getBiaoZi but sends only account and company id; the parsed
     * CustomMark objects go into customMarkList.
     */
    private void getDriver() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean user = Utils.readOAuth(this);
        params.put("useraccount", user.account);
        params.put("companyid", user.companyId);
        String url = Constants.URL_SERVER2 + "/AndroidFaceController/getCustomDataListByCompanyid";
        LogDog.i(url);

        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(statusCode);
                // Cleared before parsing; unlike getBiaoZi, a parse error here is only logged and
                // shows no toast.
                customMarkList.clear();
                try {
                    JSONObject response = new JSONObject(content);
                    JSONObject rtn = response.getJSONObject("rtn");
                    if (rtn.has("list")) {
                        JSONArray array = rtn.getJSONArray("list");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            Gson gson = new Gson();
                            CustomMark customMark = gson.fromJson(json.toString(), new TypeToken<CustomMark>() {
                            }.getType());
                            customMarkList.add(customMark);
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(BiaoZhiXianQingActivity.this, "服务器返回异常");
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
