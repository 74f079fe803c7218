/*
 * Shows one vehicle-dispatch trip together with its order state. From this screen the user can
 * accept the order, confirm boarding and getting off, call drivers, view the car location or
 * track, and open edit, history or delete actions. On creation two asynchronous requests start.
 * The trip-detail request fills the trip views and driver slots and then loads the order. The
 * dispatch-settings request repaints the buttons once an order is known and may show a boarding
 * reminder. setViewState combines settings, order and trip into the visible buttons and replaces
 * the out button's listener, so it runs again after each reload. Boarding and getting off can pass
 * through site and driver range checks before the confirm status is posted, using the coordinates
 * last delivered by the location listener.
 */
package com.valtevio.car;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.DispatchListAdapter;
import com.valtevio.car.car_manage.CarLocusActivity;
import com.valtevio.car.car_manage.CarNowLocationActivity;
import com.valtevio.car.car_manage.MyListView;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.OutInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.face.LogUtil;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDangSetBean;
import com.valtevio.car.paidanbean.SysCarFeeDetail;
import com.valtevio.car.paidanbean.SysUseCarOrder;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buttons registered with this in findview are handled by onClick near the end. Buttons whose
 * action depends on order state get their own listeners in setViewState instead.
 */
public class MyOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    PopupWindow popupWindow;
    private TextView tv_create, tv_lichen_cost, tv_create_time, tv_lichen, tv_genre, tv_lu_cost,
            tv_time_cost, tv_car_cost, tv_stop_cost, tv_other_cost, tv_taxes_cost, tv_sum_cost,
            tv_yctype, tv_ycper, tv_ycdept, tv_ycnumber, tv_code;
    private LinearLayout ll_map, ll_yongche, ll_cost;
    private Button btn_look;
    private ImageView iv_look, iv_cyphone;
    private LocationService locService;
    private MyListView lv_tu;
    /**
     * Last fix from the location listener. Both stay 0.0 until a usable fix arrives, or for good
     * if location permission was refused. They are sent unchanged by the range checks, the confirm
     * update and forced exit.
     */
    private double latitude, longitude;
    private BDLocationListener mBdLocationListener;
    private LinearLayout fl_inform;
    /**
     * Driver list from the latest trip detail. getData1 replaces it with a new list on each
     * successful load that has a driver array, and attaches it to vehicleDispatch.
     */
    private List<DriverDispatch> list = new ArrayList<>();
    private UserBean bean;
    /**
     * All three come from the launching intent. The ids default to 0 and type defaults to 1.
     * tripID keys the trip detail, delete, edit and history calls; applyId keys every order call.
     */
    private int applyId, tripID, type = 1;
    private Button btn_inform, btn_transparent, btn_out;
    private FrameLayout fl_driver_type;
    private ImageView iv_transparent,iv_out, iv_type,iv_phone, iv_phone1, iv_phone2, iv_phone3, iv_more;
    /**
     * Phone numbers of the drivers in slots 0 to 3, filled by showData. Each stays null until a
     * driver occupies its slot.
     */
    private String phone, phone1, phone2, phone3;
    private TextView tv_driver, tv_car_num, tv_state, tv_type, tv_per, tv_per_phone, tv_per_address, tv_driver1, tv_driver2, tv_driver3, tv_car_num1, tv_car_num2, tv_car_num3,
            tv_state1, tv_state2, tv_state3, tv_xian1, tv_xian2,
            tv_start_address, tv_over_time, tv_end_address, tv_depart_time, tv_depart_date,
            tv_end_time, tv_over_date, tv_remark,tv_title_type;
    /**
     * Trip from the latest detail load. It is null until the first successful response; the driver
     * check in setViewState and the driver range check test for that.
     */
    private VehicleDispatch vehicleDispatch;
    private LinearLayout ll_look_path, ll_driver1, ll_driver2, ll_driver3;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Dispatch settings. While this is null, setViewState paints only the title. The confirm path
     * and the reminder read its switches and address range.
     */
    PaiDangSetBean paiDangSetBean;
    /**
     * Status passed by the caller, 0 when absent. A value of at most 1 allows the boarding
     * reminder, and exactly 1 keeps edit and delete in the menu popup.
     */
    private int intStatus = 1;
    /**
     * Latest order record, written by both order loaders. Its status, accept status and confirm
     * status drive setViewState.
     */
    SysUseCarOrder sysUseCarOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_myorder_dtails);
        bean = Utils.readOAuth(this);
        Intent intent = getIntent();

        // A missing status extra becomes 0, which counts as at most 1 for the boarding reminder.
        tripID = intent.getIntExtra("tripID", 0);
        applyId = intent.getIntExtra("applyId", 0);
        type = intent.getIntExtra("type",1);
        intStatus = intent.getIntExtra("status", 0);

        // The trip request is sent before the views are bound. Its response handler writes to
        // those views, so it relies on the reply arriving after this method has bound them.
        getData1(tripID, true);
        findview();

        // Location is used only for the coordinates sent with the confirm, range and forced-exit
        // requests. Without permission the service is never created, which is why onDestroy checks
        // it for null.
        if (PermissionsUtis.CheckLocationPermissions(this, this)) {
            LogDog.e("initLocService");
            initLocService();
            locService.start();
        } else {
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            // The permission popup is posted 500 ms later rather than at once, after the toast.
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(MyOrderDetailsActivity.this, getString(R.string.permission_location));
                }
            }, 500L);

        }
        // Passing true makes the settings response also run the reminder check against a freshly
        // loaded order.
        getPDSetting(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Binds the views and registers listeners. It must run before any response handler paints,
     * because the handlers use these fields without null checks.
     */
    private void findview() {
        ll_cost = findViewById(R.id.ll_cost);
        tv_sum_cost = findViewById(R.id.tv_sum_cost);
        tv_lichen_cost = findViewById(R.id.tv_lichen_cost);
        tv_time_cost = findViewById(R.id.tv_time_cost);
        tv_car_cost = findViewById(R.id.tv_car_cost);
        tv_lu_cost = findViewById(R.id.tv_lu_cost);
        tv_stop_cost = findViewById(R.id.tv_stop_cost);
        tv_other_cost = findViewById(R.id.tv_other_cost);
        tv_taxes_cost = findViewById(R.id.tv_taxes_cost);

        ll_map = findViewById(R.id.ll_map);
        btn_look = findViewById(R.id.btn_look);
        iv_look = findViewById(R.id.iv_look);
        tv_create = findViewById(R.id.tv_create);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_lichen = findViewById(R.id.tv_lichen);
        tv_genre = findViewById(R.id.tv_genre);
        ll_yongche = findViewById(R.id.ll_yongche);
        tv_yctype = findViewById(R.id.tv_yctype);
        tv_ycper = findViewById(R.id.tv_ycper);
        iv_cyphone = findViewById(R.id.iv_cyphone);
        tv_ycdept = findViewById(R.id.tv_ycdept);
        tv_ycnumber = findViewById(R.id.tv_ycnumber);
        tv_code = findViewById(R.id.tv_code);
        iv_cyphone.setOnClickListener(this::onClick);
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
        lv_tu = findViewById(R.id.lv_tu);
        btn_inform = findViewById(R.id.btn_inform);
        fl_inform = findViewById(R.id.fl_inform);
        ll_look_path = findViewById(R.id.ll_look_path);
        fl_driver_type = findViewById(R.id.fl_driver_type);
        iv_transparent = findViewById(R.id.iv_transparent);
        btn_transparent = findViewById(R.id.btn_transparent);
        iv_out = findViewById(R.id.iv_out);
        iv_type = findViewById(R.id.iv_type);
        btn_out = findViewById(R.id.btn_out);

        tv_type = findViewById(R.id.tv_type);
        tv_per_phone = findViewById(R.id.tv_per_phone);
        tv_per = findViewById(R.id.tv_per);
        tv_per_address = findViewById(R.id.tv_per_address);

        tv_end_time = findViewById(R.id.tv_end_time);
        tv_start_address = findViewById(R.id.tv_start_address);
        tv_end_address = findViewById(R.id.tv_end_address);
        tv_depart_time = findViewById(R.id.tv_depart_time);
        tv_depart_date = findViewById(R.id.tv_depart_date);
        tv_over_date = findViewById(R.id.tv_over_date);
        tv_over_time = findViewById(R.id.tv_over_time);
        tv_remark = findViewById(R.id.tv_remark);

        tv_driver = findViewById(R.id.tv_driver);
        tv_car_num = findViewById(R.id.tv_car_num);
        tv_title_type = findViewById(R.id.tv_title_type);
        iv_more = findViewById(R.id.iv_more);
        iv_phone = findViewById(R.id.iv_phone);
        iv_phone1 = findViewById(R.id.iv_phone1);
        iv_phone2 = findViewById(R.id.iv_phone2);
        iv_phone3 = findViewById(R.id.iv_phone3);
        tv_state = findViewById(R.id.tv_state);
        tv_state1 = findViewById(R.id.tv_state1);
        tv_state2 = findViewById(R.id.tv_state2);
        tv_state3 = findViewById(R.id.tv_state3);
        ll_driver1 = findViewById(R.id.ll_driver1);
        tv_driver1 = findViewById(R.id.tv_driver1);
        tv_car_num1 = findViewById(R.id.tv_car_num1);
        ll_driver2 = findViewById(R.id.ll_driver2);
        tv_driver2 = findViewById(R.id.tv_driver2);
        tv_car_num2 = findViewById(R.id.tv_car_num2);
        ll_driver3 = findViewById(R.id.ll_driver3);
        tv_driver3 = findViewById(R.id.tv_driver3);
        tv_car_num3 = findViewById(R.id.tv_car_num3);

        tv_xian1 = findViewById(R.id.tv_xian1);
        tv_xian2 = findViewById(R.id.tv_xian2);
        btn_inform.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
        iv_phone1.setOnClickListener(this);
        iv_phone2.setOnClickListener(this);
        iv_phone3.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        LogDog.i("权限:"+type);

        iv_transparent.setOnClickListener(this);
        btn_transparent.setOnClickListener(this);
        iv_out.setOnClickListener(this);
        // btn_out starts on the shared handler, which only logs. setViewState replaces that
        // listener with a boarding or getting-off action once order and settings are known; iv_out
        // keeps the shared handler.
        btn_out.setOnClickListener(this);
    }

    /**
     * 获取排单设置
     */
    private void getPDSetting(boolean isussecarorder) {
        // Called with true at start, and with false after accepting, after a refused boarding
        // attempt and after a failed site check. A fresh settings object then re-runs
        // setViewState, which resets the state-dependent listeners.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        //请求参数
        AbRequestParams params = new AbRequestParams();
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/userCar/order/getPdSetting", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.e("getPDSetting: ", content);
                try {
                    JSONObject result = new JSONObject(content);
                    // A reply without data leaves the previous settings and the views untouched. A
                    // reply whose data fails to parse ends in the catch block with only a log
                    // entry.
                    if (result.has("data")) {
                        JSONObject jsonObject = result.getJSONObject("data");
                        Gson gson = new Gson();
                        paiDangSetBean = gson.fromJson(jsonObject.toString(), new TypeToken<PaiDangSetBean>() {
                        }.getType());
                        LogUtil.e("paiDangSetBean=", paiDangSetBean.toString());
                        // The order may already have arrived through the trip-detail chain; if so,
                        // the buttons are repainted now. Otherwise the order loader paints when it
                        // returns, so the two requests can finish in either order.
                        if (sysUseCarOrder != null) {
                            setViewState();
                        }
                        // Only the startup call asks for the no-argument order loader, which
                        // decides whether to show the boarding reminder.
                        if (isussecarorder) {
                            getUserCarOrderByApplyId();
                        }


                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogUtil.e("getPDSetting: ", content, error);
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
     * Loads the trip detail and its drivers. The flag is decides whether the loading indicator is
     * shown, so silent reloads after accept or confirm pass false; onFailure dismisses the
     * indicator even for silent calls.
     */
    private void getData1(int tripID, boolean is) {
        LogDog.i(tripID);
        if (is) {
            showLoading();
        }
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        //请求参数
        AbRequestParams params = new AbRequestParams();
        params.put("tripId", tripID);
        String url = Constants.URL_SERVER2 + "api/trip/detail";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if (is) {
                    dismissLoading();
                }
                LogDog.i(content);
                try {
                    JSONObject result = new JSONObject(content);
                    // Any code other than 200 shows a toast but still falls through to the order
                    // load below.
                    if (result.getString("code").equals("200")) {

                        JSONObject jsonObject = result.getJSONObject("data");
                        JSONObject js = jsonObject.getJSONObject("sysPdTrip");
                        Gson gson = new Gson();
                        vehicleDispatch = gson.fromJson(js.toString(), new TypeToken<VehicleDispatch>() {
                        }.getType());
                        //司机信息组
                        if (jsonObject.has("sysPdDriverList")) {
                            // Without a driver array the dispatch is kept but showData is skipped,
                            // so the trip fields are not painted from this reply.
                            list = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("sysPdDriverList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                DriverDispatch driverDispatch = new Gson().fromJson(jsonObject1.toString(), new TypeToken<DriverDispatch>() {
                                }.getType());
                                list.add(driverDispatch);
                            }
                            // The parsed drivers are attached to the dispatch, where setViewState,
                            // lookAddress, the track link and the driver range check read entry 0.
                            vehicleDispatch.setDriverList(list);
                            showData(vehicleDispatch);
                        }
                    } else {
                        ToastUtil.showShortToast(MyOrderDetailsActivity.this, "获取详情失败");
                    }
                    // The order is loaded after every parsed reply, success or not, so
                    // setViewState follows each trip reload. A network failure or an unparsable
                    // body skips it.
                    getUserCarOrderByApplyId(applyId);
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
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Checks how long ago boarding happened before getting off. The msg field is parsed by
     * checkTime, so it must match yyyy-MM-dd HH:mm:ss; an empty msg lets getting off proceed
     * without asking.
     */
    private void getOnCarTime() {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        //请求参数
        AbRequestParams params = new AbRequestParams();
        //订单Id必须
        params.put("applyId", applyId);
        String url = Constants.URL_SERVER2 + "api/userCar/order/getOnCarTime";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject result = new JSONObject(content);
                    if (result.getString("code").equals("200")) {
                        String time = result.getString("msg");
                        if (TextUtils.isEmpty(time)) {
                            //可以结束行程
                            confirmOffVehicle();
                        } else {
                            // Example: boarded at 10:00:00 and now 10:31:10 gives 31 minutes,
                            // above 30, so getting off proceeds. At 10:30:59 the result is 30, so
                            // the user is asked first through showGetOffDialog. A non-200 code
                            // does nothing.
                            long aLong = checkTime(time);
                            if (aLong > 30) {
                                confirmOffVehicle();
                            } else {
                                //上车时间太短，提示是否确认下车
                                showGetOffDialog();
                            }
                        }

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
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * 结束行程
     */
    private void confirmOffVehicle() {
        // Getting off uses confirm code 2. With range checking on, the site and driver checks run
        // first and forward 2 to upDataConfirmStatus; otherwise the code is posted directly.
        // paiDangSetBean is read unchecked here, but the only button path to this method is wired
        // by setViewState after its settings null check.
        if (paiDangSetBean.isVerifyRangeStatus()) {
            getCheckSiteRange(2);
        } else {
            upDataConfirmStatus(2);
        }
    }

    /**
     * Deletes the trip with a POST. On success it returns 1002 to the caller and closes; on
     * failure it shows a toast and stays open.
     */
    private void removeData(int tripID) {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        //请求参数
        AbRequestParams params = new AbRequestParams();
        params.put("tripId", tripID);

        String url = Constants.URL_SERVER2 + "api/trip/delete";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject result = new JSONObject(content);
                    if (result.getString("code").equals("200")) {
                        ToastUtil.showShortToast(MyOrderDetailsActivity.this, "删除成功");
                        // 1002 is also the code onActivityResult forwards when a child screen
                        // finishes with it.
                        setResult(1002);
                        finish();
                    } else {
                        ToastUtil.showShortToast(MyOrderDetailsActivity.this, "删除失败");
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
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Posts the accept action as a JSON body; onClick passes userType 1. A non-200 reply is
     * ignored with no message, and both reloads on success run without the loading indicator.
     */
    private void upDataAcceptStatus(int userType) {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/userCar/order/updateAcceptStatus";
        LogDog.i(url);

        //请求参数
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                try {
                    object.put("userType", userType);
                    object.put("applyId", applyId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object.toString();
            }
        };
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);

                try {
                    JSONObject result = new JSONObject(content);
                    // After a successful accept, the order and the trip are reloaded. The reminder
                    // is shown at once when on/off-car confirmation is enabled.
                    if (result.getString("code").equals("200")) {
                        getUserCarOrderByApplyId(applyId);
                        getData1(tripID, false);
                        if (paiDangSetBean != null && paiDangSetBean.isOnOffCarConfirmStatus()) {
                            showUpCarDialog();
                        }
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
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 获取用车订单表信息(新)
     */
    private void getUserCarOrderByApplyId(int applyId) {
        // Loads the order and repaints through setViewState. It runs after each trip load and
        // after every successful accept, confirm or forced exit.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        //请求参数
        AbRequestParams params = new AbRequestParams();
        //订单Id必须
        params.put("applyId", applyId);
        String url = Constants.URL_SERVER2 + "api/userCar/order/selectSysUseCarOrderByApplyId";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);

                try {
                    JSONObject result = new JSONObject(content);
                    if (result.getString("code").equals("200")) {
                        JSONObject jsonObject = result.getJSONObject("data");
                        Gson gson = new Gson();
                        sysUseCarOrder = gson.fromJson(jsonObject.toString(), new TypeToken<SysUseCarOrder>() {
                        }.getType());
                        // A reply without acceptStatus is marked -1. That matches none of 0, 1 or
                        // 2 in setViewState, so such an order is painted through the accepted
                        // branch.
                        if (!jsonObject.has("acceptStatus")) {
                            sysUseCarOrder.setAcceptStatus(-1);
                        }
                        // setViewState runs even while settings are missing. In that case it only
                        // sets the title and, for status 3, starts the fee fetch.
                        setViewState();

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
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 获取用车订单表信息(新)
     */
    private void getUserCarOrderByApplyId() {
        // Sends the same request as the overload and also stores the order. Instead of repainting,
        // it only decides whether to show the boarding reminder; it is called from the startup
        // settings load.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        //请求参数
        AbRequestParams params = new AbRequestParams();
        //订单Id必须
        params.put("applyId", applyId);
        String url = Constants.URL_SERVER2 + "api/userCar/order/selectSysUseCarOrderByApplyId";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);

                try {
                    JSONObject result = new JSONObject(content);
                    if (result.getString("code").equals("200")) {
                        JSONObject jsonObject = result.getJSONObject("data");
                        Gson gson = new Gson();
                        sysUseCarOrder = gson.fromJson(jsonObject.toString(), new TypeToken<SysUseCarOrder>() {
                        }.getType());
                        if (!jsonObject.has("acceptStatus")) {
                            sysUseCarOrder.setAcceptStatus(-1);
                        }

                        // The reminder needs confirmation enabled, confirm status 0, a caller
                        // status of at most 1, and an accept status other than 0 or 2. For
                        // example, a missing acceptStatus becomes -1 and passes, while
                        // acceptStatus 2 does not.
                        if (paiDangSetBean != null && paiDangSetBean.isOnOffCarConfirmStatus()) {
                            if (sysUseCarOrder != null && sysUseCarOrder.getConfirmStatus() == 0) {
                                if (intStatus <= 1) {
                                    if (sysUseCarOrder.getAcceptStatus() != 0 && sysUseCarOrder.getAcceptStatus() != 2) {
                                        showUpCarDialog();
                                    }
                                }
                            }
                        }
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
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 获取费用结算明细
     */
    private void getFeeDetailByApplyId(int applyId) {
        // Fetched from setViewState for completed orders (status 3). Because setViewState can run
        // several times per screen, this fetch may repeat.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        //请求参数
        AbRequestParams params = new AbRequestParams();
        //订单Id必须
        params.put("applyId", applyId);
        String url = Constants.URL_SERVER2 + "api/userCar/order/getFeeDetailByApplyId";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("获取费用结算明细=" + content);

                try {
                    JSONObject result = new JSONObject(content);
                    if (result.getString("code").equals("200")) {
                        JSONObject jsonObject = result.getJSONObject("data");
                        Gson gson = new Gson();
                        SysCarFeeDetail sysCarFeeDetail = gson.fromJson(jsonObject.toString(), new TypeToken<SysCarFeeDetail>() {
                        }.getType());
                        // Missing data or a non-200 code leaves the cost block hidden.
                        showCostView(sysCarFeeDetail);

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
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 费用明细
     */
    private void showCostView(SysCarFeeDetail sysCarFeeDetail) {
        // The cost block is revealed here. The labels switch on costComputeSource: 1 gives the
        // dashboard labels, and any other value gives the device labels.
        ll_cost.setVisibility(View.VISIBLE);
        //套餐名称
        tv_type.setText(sysCarFeeDetail.getTemplateName());
        //类型   设备，仪表 不用分段

        if (sysCarFeeDetail.getCostComputeSource() == 1) {//仪表
            tv_lichen.setText("仪表盘里程(KM)");
            tv_per.setText("仪表盘里程 ");
        } else {//设备
            tv_lichen.setText("设备里程(KM)");
            tv_per.setText("设备里程 ");
        }
        tv_create.setText(sysCarFeeDetail.getCurrMileage() + "");

        tv_per_phone.setText(sysCarFeeDetail.getOutTime());
        //获取行驶时长
        tv_per_address.setText(sysCarFeeDetail.getTakeTime());
        tv_genre.setText(sysCarFeeDetail.getCurrDurationStr()==null?"0.0":sysCarFeeDetail.getCurrDurationStr());
        //计算合计金额
        double sum = sysCarFeeDetail.getMileageFee() + sysCarFeeDetail.getDurationFee() + sysCarFeeDetail.getRentFee() + sysCarFeeDetail.getRoadFee() +
                sysCarFeeDetail.getParkingFee() + sysCarFeeDetail.getOtherFee() + sysCarFeeDetail.getTax();
        // The total adds seven fee parts and keeps up to two decimals with no trailing zeros: 30 +
        // 4.456 gives 34.46, and 20 + 5 gives 25. The single fields below use plain double text,
        // so 5 shows as 5.0.
        DecimalFormat df = new DecimalFormat("0.##");
        tv_sum_cost.setText(df.format(sum));
        //费用详情
        tv_lichen_cost.setText(sysCarFeeDetail.getMileageFee() + "");
        tv_time_cost.setText(sysCarFeeDetail.getDurationFee() + "");
        tv_car_cost.setText(sysCarFeeDetail.getRentFee() + "");
        tv_lu_cost.setText(sysCarFeeDetail.getRoadFee() + "");
        tv_stop_cost.setText(sysCarFeeDetail.getParkingFee() + "");
        tv_other_cost.setText(sysCarFeeDetail.getOtherFee() + "");
        tv_taxes_cost.setText(sysCarFeeDetail.getTax() + "");
    }

    /**
     * Recomputes the title, the action buttons and their listeners from the order, settings and
     * trip. It reads sysUseCarOrder without a null check, so both callers invoke it only after an
     * order has loaded.
     */
    private void setViewState() {

        int arceptstatus = sysUseCarOrder.getAcceptStatus();
        int status = sysUseCarOrder.getStatus();
        int confirmStatus = sysUseCarOrder.getConfirmStatus();
//订单基本状态
        if (status == 0) {
            tv_title_type.setText("待接收");
        } else if (status == 1) {
            tv_title_type.setText("未开始");
        } else if (status == 2) {
            tv_title_type.setText("进行中");
        } else {
            tv_title_type.setText("已完成");
        }
        // Status 3 and any value above it share the completed title, but only 3 also loads the fee
        // breakdown.
        if (status == 3) {
            //获取费用结算明细
            getFeeDetailByApplyId(applyId);
        }

//判断是否有司机
        boolean isHasDriver;
        // A driver counts only when the trip has loaded, its list is non-empty and the first entry
        // has a non-zero recordId. Later entries are not consulted.
        if (vehicleDispatch == null || vehicleDispatch.getDriverList().size() == 0 ||
                vehicleDispatch.getDriverList().get(0).getRecordId() == 0) {
            isHasDriver = false;
        } else {
            isHasDriver = true;
        }

        // Without settings, only the title and the fee fetch above happen. getPDSetting calls back
        // here once settings arrive.
        if (paiDangSetBean == null) {
            return;
        }
        //需要确认上下车
        if (paiDangSetBean.isOrderAcceptStatus() && paiDangSetBean.isOnOffCarConfirmStatus()) {//接收和上下车确认
            // Four layouts follow, chosen by the two settings switches: accept plus on/off
            // confirmation, accept only, confirmation only, and neither.
            LogUtil.i("TAG", "开启订单接收时且开启上下车确认");
            // Accept status 0 or 2 shows the accept button. Status 1 turns the same button into a
            // call to the first driver, and any other value, including -1, counts as accepted.
            // onClick tells the two modes apart by the button text, so the text and this branch
            // must stay in step.
            if (arceptstatus == 0 || arceptstatus == 2) {//接收按钮
                fl_inform.setVisibility(View.VISIBLE);
                btn_inform.setText("订单接收");
                iv_type.setImageResource(R.mipmap.icon_right_white);
                fl_driver_type.setVisibility(View.GONE);
            } else if (arceptstatus == 1) {
                //调度呼叫按钮
                btn_inform.setText("联系司机");
                iv_type.setImageResource(R.mipmap.icon_white_phone);
                fl_inform.setVisibility(View.VISIBLE);
                fl_driver_type.setVisibility(View.GONE);
            } else {//订单接收成功
                // In the accepted case the accept bar hides and the confirm status picks the step.
                // Status 0 offers boarding, 1 offers getting off, and any other value offers only
                // the location and track views.
                fl_inform.setVisibility(View.GONE);
                if (confirmStatus == 0) {//未确认上车 订单待接收和未开始
                    btn_transparent.setVisibility(View.VISIBLE);
                    btn_transparent.setVisibility(View.VISIBLE);

                    tv_xian1.setVisibility(View.VISIBLE);
                    iv_transparent.setVisibility(View.VISIBLE);
                    iv_transparent.setImageResource(R.mipmap.icon_white_phone);
                    //确认上车按钮
                    btn_out.setText("确认上车");
                    // This listener replaces the previous one on every repaint. It reads
                    // paiDangSetBean when clicked, not when painted; boarding uses confirm code 1.
                    btn_out.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Boarding proceeds only while the order is in progress (status 2).
                            // Otherwise the order and settings are reloaded, which repaints and
                            // re-attaches this listener, and the user is told the driver has not
                            // set out.
                            if (sysUseCarOrder != null && sysUseCarOrder.getStatus() != 2) {
                                //用车订单不是进行中时
                                getUserCarOrderByApplyId(applyId);
                                getPDSetting(false);
                                ToastUtil.showShortToast(MyOrderDetailsActivity.this, "司机未出车!");
                                return;
                            }

                            // With range checking on, the site check and then the driver check
                            // must pass before confirm code 1 is posted.
                            if (paiDangSetBean.isVerifyRangeStatus()) {//校验起点位置
                                getCheckSiteRange(1);
                            } else {
                                upDataConfirmStatus(1);
                            }
                        }
                    });

                } else if (confirmStatus == 1) {//已确认上车

                    iv_transparent.setVisibility(View.GONE);
                    btn_transparent.setVisibility(View.GONE);
                    tv_xian1.setVisibility(View.GONE);
                    iv_out.setVisibility(View.VISIBLE);
                    btn_out.setText("确认下车");

                    if (TextUtils.isEmpty(btn_out.getText().toString())) {
                        LogDog.e("已经确认下车过了");
                        return;
                    }
                    // Getting off first asks getOnCarTime how long ago boarding happened.
                    btn_out.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取上次下一车业务的记录信息
                            getOnCarTime();
                        }
                    });
                    // && binds tighter than ||, so status 2 qualifies with or without a driver,
                    // and status 1 only with one. lookAddress itself returns early when the driver
                    // list is empty.
                    if (status == 2 || status == 1 && isHasDriver) {//已开始 和未开始有司机
                        //查看位置按钮
                        lookAddress();
                        tv_xian2.setVisibility(View.VISIBLE);
                    }
                } else {//只要设置了 司机就要显示地址

                    if (status == 2 || status == 1 && isHasDriver) {//已开始 和未开始有司机
                        // Same button setup as lookAddress, written inline, and it also hides
                        // iv_transparent. A click opens the live location of the first driver's
                        // record.
                        DriverDispatch driverDispatch = vehicleDispatch.getDriverList().get(0);
                        //查看位置按钮
                        btn_look.setVisibility(View.VISIBLE);
                        btn_look.setText("查看位置");
                        iv_look.setVisibility(View.VISIBLE);
                        iv_look.setImageResource(R.mipmap.icon_address);
                        tv_xian2.setVisibility(View.VISIBLE);
                        iv_transparent.setVisibility(View.GONE);
                        if (sysUseCarOrder != null && sysUseCarOrder.getStatus() != 2) {//订单不是进行中时，需要隐藏位置按钮,订单已开始时再显示
                            btn_look.setVisibility(View.GONE);
                        }
                        btn_look.setOnClickListener(new NoDoubleClickListener() {

                            @Override
                            public void onNoDoubleClick(View v) {
                                Intent intent = new Intent(MyOrderDetailsActivity.this, CarNowLocationActivity.class);
                                intent.putExtra("id", driverDispatch.getRecordId());
                                intent.putExtra("isShowCar", true);
                                startActivity(intent);
                            }
                        });
                    }
                    // An in-progress order with accept status 3 hides the call button, both
                    // separators and iv_out.
                    if (status == 2 && arceptstatus == 3) {

                        btn_transparent.setVisibility(View.GONE);
                        btn_transparent.setVisibility(View.GONE);
                        findViewById(R.id.tv_xian1).setVisibility(View.GONE);
                        findViewById(R.id.tv_xian2).setVisibility(View.GONE);
                        iv_out.setVisibility(View.GONE);

                    }
                }
            }

        } else if (paiDangSetBean.isOrderAcceptStatus()) { //订单接收
            // Accept-only layout. The accept bar follows the same accept-status rules as above, no
            // boarding or getting-off listener is wired, and the location button is set up only
            // for status 2.
            LogUtil.i("TAG", "开启订单接收");
            if (arceptstatus == 0 || arceptstatus == 2) {//接收按钮
                fl_inform.setVisibility(View.VISIBLE);
                btn_inform.setText("订单接收");
                iv_type.setImageResource(R.mipmap.icon_right_white);
                fl_driver_type.setVisibility(View.GONE);
            } else if (arceptstatus == 1) {
                //调度呼叫按钮
                btn_inform.setText("联系司机");
                iv_type.setImageResource(R.mipmap.icon_white_phone);
                fl_inform.setVisibility(View.VISIBLE);
                fl_driver_type.setVisibility(View.GONE);
            } else {//订单接收成功
                fl_inform.setVisibility(View.GONE);
            }
            //只要设置了 司机就要显示地址
            if (status == 0 || status == 1) {//待接收和未开始

                tv_xian1.setVisibility(View.GONE);
                iv_out.setVisibility(View.GONE);

            } else if (status == 2) {
                iv_transparent.setVisibility(View.GONE);
                btn_transparent.setVisibility(View.GONE);
                tv_xian1.setVisibility(View.GONE);
                tv_xian2.setVisibility(View.GONE);
                iv_out.setVisibility(View.GONE);
                lookAddress();
            }
        } else if (paiDangSetBean.isOnOffCarConfirmStatus()) {//上下车确认
            // Confirmation-only layout. With no accept step, the confirm status alone chooses
            // between the boarding and getting-off actions, using the same listeners as the
            // combined layout. Unlike there, confirm status 0 also sets up the location button.
            LogUtil.i("TAG", "开启上下车确认");
            if (status == 1) {
                tv_xian1.setVisibility(View.GONE);
                iv_out.setVisibility(View.GONE);
            } else if (status == 2) {
                tv_xian1.setVisibility(View.GONE);
                iv_out.setVisibility(View.GONE);
            }
            if (confirmStatus == 0) {//未确认上车 订单待接收和未开始
                btn_transparent.setVisibility(View.VISIBLE);
                btn_transparent.setVisibility(View.VISIBLE);

                tv_xian1.setVisibility(View.VISIBLE);
                iv_transparent.setVisibility(View.VISIBLE);
                iv_transparent.setImageResource(R.mipmap.icon_white_phone);
                lookAddress();
                tv_xian2.setVisibility(View.VISIBLE);
                //确认上车按钮
                btn_out.setText("确认上车");
                btn_out.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sysUseCarOrder != null && sysUseCarOrder.getStatus() != 2) {
                            //用车订单不是进行中时
                            getUserCarOrderByApplyId(applyId);

                            getPDSetting(false);

                            ToastUtil.showShortToast(MyOrderDetailsActivity.this, "司机未出车!");
                            return;
                        }
                        if (paiDangSetBean.isVerifyRangeStatus()) {//校验起点位置
                            getCheckSiteRange(1);
                        } else {
                            upDataConfirmStatus(1);
                        }
                    }
                });
            } else if (confirmStatus == 1) {//已确认上车

                iv_transparent.setVisibility(View.GONE);
                btn_transparent.setVisibility(View.GONE);
                tv_xian1.setVisibility(View.GONE);
                iv_out.setVisibility(View.VISIBLE);
                btn_out.setText("确认下车");
                btn_out.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取上次下一车业务的记录信息
                        getOnCarTime();
                    }
                });
                if (status == 2 || status == 1 && isHasDriver) {//已开始 和未开始有司机
                    //查看位置按钮
                    lookAddress();
                    tv_xian2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Neither switch is on, so only visibility is adjusted and btn_out keeps the listener
            // it already had.
            if (status == 1) {

                tv_xian1.setVisibility(View.GONE);
                iv_out.setVisibility(View.GONE);
            } else if (status == 2) {
                iv_transparent.setVisibility(View.GONE);
                btn_transparent.setVisibility(View.GONE);
                tv_xian1.setVisibility(View.GONE);
                tv_xian2.setVisibility(View.GONE);
                iv_out.setVisibility(View.GONE);
                lookAddress();

            }

        }

        // A finished trip with a driver swaps the driver status bar for the track link. The link
        // uses the first driver and the trip dates.
        if (status == 3 && isHasDriver) {//已结束
            fl_driver_type.setVisibility(View.GONE);
            ll_look_path.setVisibility(View.VISIBLE);
            //在已结束 且有调度的时候 查看行程按钮
            ll_look_path.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("TT", "查看出行轨迹");
                    DriverDispatch driverDispatch2 = vehicleDispatch.getDriverList().get(0);
                    viewTrackMethod(driverDispatch2);
                }
            });
        }

    }

    private void lookAddress() {
        // Always uses the first driver, and does nothing when there is none. The button stays
        // visible only while the order is in progress (status 2).
        if (vehicleDispatch == null || vehicleDispatch.getDriverList().size() == 0) {
            return;
        }
        DriverDispatch driverDispatch = vehicleDispatch.getDriverList().get(0);
        btn_look.setVisibility(View.VISIBLE);
        btn_look.setText("查看位置");
        iv_look.setVisibility(View.VISIBLE);
        iv_look.setImageResource(R.mipmap.icon_address);
        if (sysUseCarOrder != null && sysUseCarOrder.getStatus() != 2) {//订单不是进行中时，需要隐藏位置按钮,订单已开始时再显示
            btn_look.setVisibility(View.GONE);
        }
        // The location screen receives the first driver's recordId under id, with isShowCar set to
        // true. NoDoubleClickListener handles repeated taps.
        btn_look.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(MyOrderDetailsActivity.this, CarNowLocationActivity.class);
                intent.putExtra("id", driverDispatch.getRecordId());
                intent.putExtra("isShowCar", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts confirm code 1 for boarding or 2 for getting off, with the last known coordinates.
     * mapType 1 is sent on every call.
     */
    private void upDataConfirmStatus(int confirmStatus) {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);

        String url = Constants.URL_SERVER2 + "api/userCar/order/updateConfirmStatus";
        LogDog.i(url);

        //请求参数
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                try {
                    object.put("confirmStatus", confirmStatus);
                    object.put("applyId", applyId);
                    // Code 1 fills the actual start coordinates; any other code fills the actual
                    // end ones.
                    if (confirmStatus == 1) {//上车

                        object.put("actualStartLongitude", longitude);
                        object.put("actualStartLatitude", latitude);
                    } else {//下车

                        object.put("actualEndLongitude", longitude);
                        object.put("actualEndLatitude", latitude);

                    }
                    //地图类型
                    object.put("mapType", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogDog.i("修改订单上下车状态参数= " + object.toString());
                return object.toString();
            }
        };
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);

                try {
                    JSONObject result = new JSONObject(content);
                    if (result.getString("code").equals("200")) {
                        getUserCarOrderByApplyId(applyId);
                        // After a getting-off confirm, the out button is blanked and made
                        // unclickable. The repaint started above sets a new btn_out listener only
                        // for confirm status 0 or 1.
                        if (confirmStatus == 2) {
                            btn_out.setText("");
                            btn_out.setClickable(false);
                        }
                    } else {
                        ToastUtil.showShortToast(MyOrderDetailsActivity.this, result.getString("msg"));
                    }
                    // The trip is reloaded silently whatever the code, so the drivers' car-out
                    // states refresh. That reload also loads the order again.
                    getData1(tripID, false);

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
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * 根据经纬度校验是否在范围内（结束用车只能在目的地范围内结束）
     */
    private void getCheckSiteRange(int confirmStatus) {
        // First step of the range chain: checks the user's position against the order's site.
        // Success moves on to the driver check with the same confirm code. Failure refreshes the
        // settings, then offers forced exit when getting off or shows the server message when
        // boarding.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("applyId", applyId);
        //地图类型
        params.put("mapType", 1);
        String url = Constants.URL_SERVER2 + "api/userCar/order/checkSiteRange";
        LogDog.i(url);
        // Logs every query parameter as name=value. The casts assume the parameter list holds
        // BasicNameValuePair entries.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }

        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);

                try {
                    JSONObject result = new JSONObject(content);
                    if (result.getString("code").equals("200")) {
                        //继续校验位置==是否再用车范围上

                        getCheckDriverRange(confirmStatus);
                    } else {
                        //重新获取信息，重置点击事件
                        getPDSetting(false);
                        if (confirmStatus == 2) {
                            //结束业务 需要提示 是否强制下车
                            showLocationDialog("是否确认强制下车,跳过位置校验?");

                        } else {
                            ToastUtil.showShortToast(MyOrderDetailsActivity.this, result.getString("msg"));
                        }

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
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

        });

    }

    /**
     * Confirmation dialog for skipping the site check. Only its OK button leads to forcedExit;
     * closing it does nothing else.
     */
    private void showLocationDialog(String s) {
        CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setContentView(R.layout.content_location_dialog);
        TextView tv_content = closeDialog.findViewById(R.id.tv_content);
        TextView tv_close = closeDialog.findViewById(R.id.close);//关闭按钮
        TextView tv_ok = closeDialog.findViewById(R.id.tv_ok);//确认按钮
        tv_content.setText(s);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                closeDialog.dismiss();
                forcedExit();
            }
        });
        closeDialog.show();
    }

    /**
     * 确认上车提醒弹窗
     */
    private void showUpCarDialog() {

        // Builds the reminder text from the settings' address range in metres; a range of 500 puts
        // 500 before 米以内. Both callers confirm that paiDangSetBean is loaded before calling.
        int range = paiDangSetBean.getAddressRange();
        CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setContentView(R.layout.upcar_warning_dialog);
        TextView tv_title = closeDialog.findViewById(R.id.tv_title);
        TextView tv_content = closeDialog.findViewById(R.id.tv_content);
        ImageView iv_close = closeDialog.findViewById(R.id.iv_close);
        tv_title.setText("确认上车提醒");
        tv_content.setText("订单未确认上车，请在起点站" + range + "米以内，点击【确认上车】!");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });
        closeDialog.show();
    }

    /**
     * 计算给定时间距现在的分钟数
     */
    private long checkTime(String str) {
        // Returns the whole minutes from the given time to now, truncated, so 29 min 59 s gives
        // 29. Parsing uses the device's default time zone and locale. A time in the future gives a
        // negative count, which getOnCarTime treats as too short.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        //获取上一次时间

        Date oldTime = null;


        try {
            oldTime = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long time1 = nowTime.getTime();
        long time2 = oldTime.getTime();
        long min = (time1 - time2) / (1000 * 60);
        LogDog.e("相差:" + min);
        return min;
    }

    /**
     * 下车提示
     */
    private void showGetOffDialog() {
        // Shown when boarding was 30 minutes ago or less. OK re-enters confirmOffVehicle, which
        // goes straight to the range chain or the confirm post without asking again.
        CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setContentView(R.layout.content_getoff_dialog);
        TextView tv_content = closeDialog.findViewById(R.id.tv_content);
        TextView tv_close = closeDialog.findViewById(R.id.close);//关闭按钮
        TextView tv_ok = closeDialog.findViewById(R.id.tv_ok);//确认按钮
        tv_content.setText("您上车时间太短，是否确认结束本次用车?");
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                closeDialog.dismiss();
                confirmOffVehicle();
            }
        });
        closeDialog.show();
    }

    /**
     * 强制下车
     */
    private void forcedExit() {
        // Ends the trip without the site check, posting the coordinates both as plain longitude
        // and latitude and as the actual end. Success reloads the order and blanks the out button
        // and both separators; unlike upDataConfirmStatus, it does not reload the trip. Failure
        // shows the server message.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);

        String url = Constants.URL_SERVER2 + "api/userCar/order/forcedOff";
        LogDog.i(url);

        //请求参数
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                try {
                    object.put("applyId", applyId);
                    object.put("longitude", longitude);
                    object.put("latitude", latitude);
                    object.put("mapType", 1);
                    object.put("actualEndLongitude", longitude);
                    object.put("actualEndLatitude", latitude);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogDog.i(object.toString());
                return object.toString();
            }
        };
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);

                try {
                    JSONObject result = new JSONObject(content);
                    if (result.getString("code").equals("200")) {
                        getUserCarOrderByApplyId(applyId);
                        btn_out.setText("");
                        tv_xian1.setVisibility(View.GONE);
                        tv_xian2.setVisibility(View.GONE);
                    } else {
                        ToastUtil.showShortToast(MyOrderDetailsActivity.this, result.getString("msg"));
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
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

        });

    }


    /**
     * Second step of the range chain. It sends the user's coordinates and, when the trip is
     * loaded, the first driver's userId. Only a 200 reply posts the confirm status; any other code
     * shows the server message and stops, with no forced-exit offer.
     */
    private void getCheckDriverRange(int confirmStatus) {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("useCarLng", longitude);
        params.put("useCarLat", latitude);
        //申请id
        params.put("applyId", applyId);
        //地图类型
        params.put("mapType", 1);
        if (vehicleDispatch != null) {
            params.put("userId", vehicleDispatch.getDriverList().get(0).getUserId());
        }
        String url = Constants.URL_SERVER2 + "api/userCar/order/checkDriverRange";
        LogDog.i(url);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);

                try {
                    JSONObject result = new JSONObject(content);
                    if (result.getString("code").equals("200")) {

                        upDataConfirmStatus(confirmStatus);

                    } else {

                        ToastUtil.showShortToast(MyOrderDetailsActivity.this, result.getString("msg"));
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
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

        });

    }

    /**
     * Paints the trip fields and up to four driver slots from a dispatch whose driver list is set.
     * getData1 calls it only after attaching that list.
     */
    private void showData(VehicleDispatch vehicleDispatch) {
        //用车编号
        tv_code.setText(vehicleDispatch.getYcApplyNum());
        //途经点
        String waypoints = vehicleDispatch.getWaypoints();
        LogDog.i("途经点:" + waypoints);
        if (!TextUtils.isEmpty(waypoints)) {
            ArrayList<String> l = new ArrayList<>();
            // Waypoints are split on commas without trimming, so A,B,C gives three rows. An empty
            // value leaves any earlier adapter in place.
            String[] split = waypoints.split(",");
            Collections.addAll(l, split);
            DispatchListAdapter adapter = new DispatchListAdapter(l, this);
            lv_tu.setAdapter(adapter);
        }

        tv_end_time.setText(vehicleDispatch.getVehicletype());
        tv_start_address.setText(vehicleDispatch.getStartings());
        tv_end_address.setText(vehicleDispatch.getEnding());
        tv_depart_time.setText(vehicleDispatch.getStarttime());
        tv_depart_date.setText(vehicleDispatch.getStartdate());
        tv_over_date.setText(vehicleDispatch.getEndDate());
        tv_over_time.setText(vehicleDispatch.getEndTime());
        tv_remark.setText(vehicleDispatch.getRemarks());
        //显示司机信息
        List<DriverDispatch> driverList = vehicleDispatch.getDriverList();
        // Entries map to fixed slots by index. Slot 0 is not toggled, slots 1 to 3 are revealed as
        // they fill, and entries past index 3 are not shown. Each slot also stores its phone for
        // the matching call button.
        for (int i = 0; i < driverList.size(); i++) {
            switch (i) {
                case 0:
                    //判断车辆状态
                    DriverDispatch driverDispatch = driverList.get(0);
                    phone = driverDispatch.getPhone();
                    tv_driver.setText(driverDispatch.getDriverName() + "/" + driverDispatch.getPhone());
                    tv_car_num.setText(driverDispatch.getVehicleName());
                    setCarState(driverDispatch, tv_state);
                    break;
                case 1:
                    DriverDispatch driverDispatch1 = driverList.get(1);
                    phone1 = driverDispatch1.getPhone();
                    ll_driver1.setVisibility(View.VISIBLE);
                    tv_driver1.setText(driverDispatch1.getDriverName() + "/" + driverDispatch1.getPhone());
                    tv_car_num1.setText(driverDispatch1.getVehicleName());
                    setCarState(driverDispatch1, tv_state1);
                    break;
                case 2:
                    DriverDispatch driverDispatch2 = driverList.get(2);
                    phone2 = driverDispatch2.getPhone();
                    ll_driver2.setVisibility(View.VISIBLE);
                    tv_driver2.setText(driverDispatch2.getDriverName() + "/" + driverDispatch2.getPhone());
                    tv_car_num2.setText(driverDispatch2.getVehicleName());
                    setCarState(driverDispatch2, tv_state2);
                    break;
                case 3:
                    DriverDispatch driverDispatch3 = driverList.get(3);
                    phone3 = driverDispatch3.getPhone();
                    ll_driver3.setVisibility(View.VISIBLE);
                    tv_driver3.setText(driverDispatch3.getDriverName() + "/" + driverDispatch3.getPhone());
                    tv_car_num3.setText(driverDispatch3.getVehicleName());
                    setCarState(driverDispatch3, tv_state3);
                    break;
            }
        }
    }

    private void setCarState(DriverDispatch driverDispatch, TextView textView) {
        int carOutStatus = driverDispatch.getCarOutStatus();

        // carOutStatus 1 shows not-out in red and 2 shows out in yellow. Every other value, 0
        // included, shows returned in green.
        if (carOutStatus == 1) {
            textView.setText("未出车");
            textView.setTextColor(getResources().getColor(R.color.red));
        } else if (carOutStatus == 2) {
            textView.setText("已出车");
            textView.setTextColor(getResources().getColor(R.color.yellow));
        } else {
            textView.setText("已收车");
            textView.setTextColor(getResources().getColor(R.color.green2));
        }
    }

    /**
     * 查看出行轨迹
     */
    private void viewTrackMethod(DriverDispatch driverDispatch2) {
        // Opens the track screen for the driver's recordId. It passes an OutInfo that carries the
        // trip's start and end dates unchanged under the key info.
        Intent intent = new Intent(this, CarLocusActivity.class);
        intent.putExtra("id", driverDispatch2.getRecordId());
        LogDog.e("id=" + driverDispatch2.getRecordId());
        Bundle bundle = new Bundle();
        OutInfo info1 = new OutInfo();
        //设置开始时间、结束时间
        info1.setsDate(vehicleDispatch.getStartdate());
        info1.seteDate(vehicleDispatch.getEndDate());

        bundle.putSerializable("info", info1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Shared handler for the buttons registered with this. btn_out reaches here only until
     * setViewState gives it its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_inform:
                // The button text is the mode flag set by setViewState. The call text dials the
                // first driver; any other text sends an accept and refreshes the settings.
                if (btn_inform.getText().toString().equals("联系司机")) {//点击该按钮需要拨打电话
                    callPhone(phone);
                } else {//订单接单
                    // Accepting sends userType 1. The settings are then fetched again.
                    upDataAcceptStatus(1);
                    getPDSetting(false);
                }

                break;
            case R.id.btn_out:
            case R.id.iv_out:
                LogDog.i("出车:");
                break;
            case R.id.btn_transparent:
            case R.id.iv_transparent://拨打电话
                callPhone(phone);
                break;
            case R.id.iv_cyphone://用车人

                String str = tv_ycper.getText().toString();
                // Dials the last 11 characters of the user text, so a 15-character text dials
                // characters 5 to 15. A shorter text does nothing.
                if (str.length() < 11) {
                    break;
                }
                String substring = str.substring(str.length() - 11);
                LogDog.i("打:" + substring);
                callPhone(substring);

                break;
            case R.id.iv_more:
                LogDog.i("更多");
                break;
            case R.id.iv_phone:
                LogDog.i("打:" + phone);
                callPhone(phone);//拨打电话

                break;
            case R.id.iv_phone1:
                callPhone(phone1);//拨打电话

                break;
            case R.id.iv_phone2:
                callPhone(phone2);//拨打电话

                break;
            case R.id.iv_phone3:
                callPhone(phone3);//拨打电话

                break;
        }


    }

    /**
     * 拨打电话
     */
    public void callPhone(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user places the call.
        Intent phoneIntent = new Intent("android.intent.action.DIAL");
        phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(phoneIntent);
    }

    /**
     * 更多
     */
    private void initPopupWindow() {
        // Builds the more menu and dims the window behind it; dismissal restores full opacity.
        // Edit and delete close the popup before acting, but history does not.
        View inflateView = LayoutInflater.from(this).inflate(R.layout.pop_paidan_updata, null, false);
        PopupWindow pw = new PopupWindow(inflateView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //窗口背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        //提供一个背景，让Dismiss的功能生效
        pw.setBackgroundDrawable(new BitmapDrawable());
        //设置外部可触摸
        pw.setOutsideTouchable(true);
        //设置可触摸
        pw.setTouchable(true);
        Button btn_history = inflateView.findViewById(R.id.btn_history);
        // Any caller status other than 1 hides edit and delete and relabels the history entry.
        if (intStatus != 1) {
            //不显示修改和删除按钮
            inflateView.findViewById(R.id.btn_update).setVisibility(View.GONE);
            inflateView.findViewById(R.id.iv_update).setVisibility(View.GONE);
            inflateView.findViewById(R.id.btn_delete).setVisibility(View.GONE);
            inflateView.findViewById(R.id.iv_delete).setVisibility(View.GONE);
            //修改历史
            btn_history.setText("操作历史");
        }

        inflateView.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                startAddPaiDan();

            }
        });
        inflateView.findViewById(R.id.iv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                startAddPaiDan();

            }
        });
        inflateView.findViewById(R.id.btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startHistoryActivity();
            }
        });
        inflateView.findViewById(R.id.iv_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startHistoryActivity();
            }
        });
        inflateView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                showHintMessage();

            }
        });
        inflateView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                showHintMessage();

            }
        });
        showPopWindow();
    }

    /**
     * Opens the editor with the trip id and dispatch under request 1003. If the editor returns
     * 1002, onActivityResult closes this screen with 1002 too.
     */
    private void startAddPaiDan() {
        Intent intent = new Intent(this, AddPaiDan.class);
        intent.putExtra("tripID", tripID);
        intent.putExtra("vehicleDispatch", vehicleDispatch);
        startActivityForResult(intent, 1003);
    }

    /**
     * 作废
     */
    private void showDialog(String message) {
        // Same delete confirmation as showHintMessage, built on the custom dialog. OK starts the
        // delete first and then dismisses the dialog.
        CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setContentView(R.layout.content_weibao_dialog);
        TextView tv_content = closeDialog.findViewById(R.id.tv_content);
        TextView tv_close = closeDialog.findViewById(R.id.close);//关闭按钮
        TextView tv_ok = closeDialog.findViewById(R.id.tv_ok);//确认按钮
        tv_content.setText(message);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                removeData(tripID);
                closeDialog.dismiss();
            }
        });
        closeDialog.show();
    }

    /**
     * 提示是否删除
     */
    private void showHintMessage() {
        // Modal delete prompt. Because it is not cancelable, the back key cannot dismiss it, so
        // only its two buttons close it.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除该车辆派单").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //确定删除
                dialog.dismiss();
                removeData(tripID);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 派单操作历史
     */
    private void startHistoryActivity() {

        // The history screen receives only the trip id.
        Intent intent = new Intent(this, PaiDanHistory.class);
        intent.putExtra("tripID", tripID);
        startActivity(intent);
    }

    /**
     * 仿列表弹窗
     */
    private void showPopWindow() {

        // The inflated view serves only as the anchor for showAtLocation, which places popupWindow
        // at the bottom centre.
        View inflateView = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null);

        popupWindow.showAtLocation(inflateView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Formats a numeric string to three decimals with Locale.CHINA, so the separator is a dot:
     * 12.3456 gives 12.346. Empty or null input gives 0.000, and non-numeric text throws
     * NumberFormatException.
     */
    private String getFormat2Point(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "0.000";
        } else {
            double x = Double.parseDouble(str);
            //定义格式
            String format = "%.3f";
            str = String.format(Locale.CHINA, format, x);
        }
        return str;
    }

    /**
     * 初始化定位相关代码
     */
    private void initLocService() {
        // 定位初始化
        locService = new LocationService(this.getApplicationContext());
        // Creates the service on the application context with its default options and registers
        // the listener. onCreate starts it only when permission was granted.
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        mBdLocationListener = new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // For the listed location types, the result is stored in Utils.mBdLocation with
                // its type reset to 0, and latitude and longitude keep their last values. Any
                // other type updates both coordinates.
                if (location.getLocType() == 67
                        || location.getLocType() == 68
                        || location.getLocType() == 62
                        || location.getLocType() == 63
                        || location.getLocType() == 167
                ) {

                    Utils.mBdLocation = location;
                    Utils.mBdLocation.setLocType(0);
                    LogDog.i("无法获取定位信息");

                } else {
                    // 位置
                    location.getAddrStr();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }

        };
        locService.registerListener(mBdLocationListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogDog.i(requestCode);
        LogDog.i(resultCode);
        // A 1002 result from the editor (request 1003) is passed on and closes this screen.
        // Request 1001 closes it with 1002 whatever its result.
        if (requestCode == 1003 && resultCode == 1002) {
            setResult(1002);
            finish();
        }
        if(requestCode==1001){
            setResult(1002);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //做反注册的操作
        if (locService != null) {
            // The null check covers a start without location permission, where no service was
            // created or registered.
            locService.stop();
            locService.unregisterListener(mBdLocationListener);
        }
    }
}
