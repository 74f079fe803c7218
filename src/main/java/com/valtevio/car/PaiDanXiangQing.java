/*
 * Shows the details of one vehicle dispatch trip and lets the viewer act on it. The trip id, role
 * type and status come from the launching intent. onCreate requests the trip detail and the
 * dispatch settings. The detail response is parsed into vehicleDispatch and its driver list and
 * drawn by showData. When two-sided order acceptance is on and the order was accepted, a follow-up
 * request loads sysUseCarOrder. The shared onClick reads this loaded state: the out button either
 * accepts the order or opens the car-out or car-in screens, gated by sysUseCarOrder and
 * paiDangSetBean. Child screens opened with request codes 1001 and 1003 can close this screen with
 * result 1002. Every request uses a 10 second timeout, and all but the settings request treat only
 * the code string "200" as success.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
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
import com.valtevio.car.paidanbean.SysUseCarOrder;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is split between the views bound in findview and the objects filled by network
 * callbacks. vehicleDispatch, sysUseCarOrder and paiDangSetBean stay null until their responses
 * arrive, and several handlers check for null before using them.
 */
public class PaiDanXiangQing extends BaseActivity implements OnClickListener {
    private VehicleDispatch bean1;

    private LinearLayout ll_shiyou, ll_car_type;
    private TextView tv_shiyou, tv_car_type;

    private AbHttpUtil mAbHttpUtil;

    /**
     * Drivers parsed from the detail response are appended here and then attached to
     * vehicleDispatch. The list is not cleared before appending, so it holds every driver from
     * each successful detail response.
     */
    private List<DriverDispatch> list = new ArrayList<DriverDispatch>();

    private UserBean bean;
    PopupWindow popupWindow;
    /**
     * Trip id from the intent, or 0 when absent. It is sent as tripId to the detail, delete and
     * notice requests and passed on to the edit, history and car-out screens.
     */
    private int tripID;
    private LinearLayout ll_map, ll_yongche;
    private Button btn_look;
    /**
     * Role value read from the intent, with default 1. A value of 0 shows the notify panel and the
     * more menu. Any other value shows the driver panel and turns on the per-driver out and in
     * logic in showData.
     */
    private int type = 1;
    /**
     * The field starts at 1, but onCreate overwrites it with the intent value, whose default there
     * is 0. Values 0, 1 and 2 each get their own title, and every other value is shown as
     * completed.
     */
    private int status = 1;
    private MyListView lv_tu;
    private Button btn_inform;
    private FrameLayout fl_inform, fl_driver_type;
    private TextView tv_per_phone, tv_per, tv_per_address, tv_type,
            tv_end_time, tv_start_address, tv_end_address, tv_depart_time,
            tv_depart_date, tv_over_date, tv_over_time, tv_remark, tv_driver,
            tv_car_num, tv_title_type, tv_xian1;
    private TextView tv_state, tv_driver1, tv_car_num1, tv_state1, tv_driver2,
            tv_car_num2, tv_state2, tv_driver3, tv_car_num3, tv_state3;
    private VehicleDispatch vehicleDispatch;
    private TextView tv_create, tv_create_time, tv_genre;
    private ImageView  iv_phone1, iv_phone2,
            iv_phone3;
    private ImageView iv_phone,iv_cyphone, iv_more, iv_transparent, iv_out;
    private LinearLayout ll_driver1, ll_driver2, ll_driver3;
    /**
     * Phones for the four driver rows, filled by showData in list order. A row with no driver
     * leaves its phone null.
     */
    private String phone, phone1, phone2, phone3;
    private Button btn_transparent, btn_out;

    private TextView tv_yctype,tv_ycdept,tv_ycnumber,tv_ycper;


    /**
     * Dispatch settings from getPDSetting. While this is null, the on/off-car confirmation checks
     * and the fee-visibility flag are skipped.
     */
    PaiDangSetBean paiDangSetBean;
    /**
     * Order linked to the use-car apply, loaded by getUserCarOrderByApplyId and replaced on every
     * reload. onClick reads its status and confirmStatus to block car-out and car-in.
     */
    SysUseCarOrder sysUseCarOrder;

    /**
     * initBottomPopupWindow sets these to true for status 2 and status 1 respectively, and nothing
     * sets them back to false. Both are passed to the edit screen, so they stay false if the more
     * menu was never opened.
     */
    private boolean isUnderway;
    private boolean isNotStarted;
    //是否开启订单接收
    private boolean isOrderAcceptStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.paidan_xianqing);

        // The signed-in user. Its userId is compared with each driver's userId to find the
        // dispatch that belongs to this user.
        bean = Utils.readOAuth(this);
        Intent intent = getIntent();
        tripID = intent.getIntExtra("tripID", 0);
        type = intent.getIntExtra("type", 1);
        // The intent default here is 0, so a missing extra shows the trip as awaiting acceptance.
        status = intent.getIntExtra("status", 0);
        isOrderAcceptStatus = intent.getBooleanExtra("isOrderAcceptStatus", false);
        LogDog.i("是否开启双方订单接收 isOrderAcceptStatus = " + isOrderAcceptStatus);
        // The request is issued before findview binds the views. showData in the success callback
        // writes into those views, so it relies on the response being handled after findview has
        // run.
        getData(tripID);

        findview();

        //获取派单设置，如：是否开启上下车订单确认 等
        getPDSetting();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Binds every view and registers the click handlers, then sets panel visibility from type and
     * the title from status. Both values must already be read from the intent when this runs.
     */
    private void findview() {
        ll_shiyou = (LinearLayout) this.findViewById(R.id.ll_shiyou);
        ll_car_type = (LinearLayout) this.findViewById(R.id.ll_car_type);
        tv_shiyou = (TextView) this.findViewById(R.id.tv_shiyou);
        tv_car_type = (TextView) this.findViewById(R.id.tv_car_type);
        ll_map = (LinearLayout) this.findViewById(R.id.ll_map);
        btn_look = (Button) this.findViewById(R.id.btn_look);
        tv_create = (TextView) this.findViewById(R.id.tv_create);
        tv_create_time = (TextView) this.findViewById(R.id.tv_create_time);
        tv_genre = (TextView) this.findViewById(R.id.tv_genre);

        ll_yongche = (LinearLayout) this.findViewById(R.id.ll_yongche);
        tv_yctype = (TextView) this.findViewById(R.id.tv_yctype);
        tv_ycper = (TextView) this.findViewById(R.id.tv_ycper);
        iv_cyphone = (ImageView) this.findViewById(R.id.iv_cyphone);
        tv_ycdept = (TextView) this.findViewById(R.id.tv_ycdept);
        tv_ycnumber = (TextView) this.findViewById(R.id.tv_ycnumber);
        // Tapping the dial icon calls the number at the end of the use-car person text, and
        // tapping the apply number opens that apply's detail screen. Both taps go through the
        // shared onClick.
        iv_cyphone.setOnClickListener(PaiDanXiangQing.this);
        tv_yctype.setOnClickListener(PaiDanXiangQing.this);

        // The back button and the header image both just finish, with no result code set.
        this.findViewById(R.id.btn_back).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        PaiDanXiangQing.this.finish();

                    }
                });
        this.findViewById(R.id.iv_image).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        lv_tu = (MyListView) this.findViewById(R.id.lv_tu);

        btn_inform = (Button) this.findViewById(R.id.btn_inform);
        fl_inform = (FrameLayout) this.findViewById(R.id.fl_inform);
        fl_driver_type = (FrameLayout) this.findViewById(R.id.fl_driver_type);
        iv_transparent = (ImageView) this.findViewById(R.id.iv_transparent);
        btn_transparent = (Button) this.findViewById(R.id.btn_transparent);

        iv_out = (ImageView) this.findViewById(R.id.iv_out);
        btn_out = (Button) this.findViewById(R.id.btn_out);

        tv_type = (TextView) this.findViewById(R.id.tv_type);

        tv_per_phone = (TextView) this.findViewById(R.id.tv_per_phone);

        tv_per = (TextView) this.findViewById(R.id.tv_per);
        tv_per_address = (TextView) this.findViewById(R.id.tv_per_address);
        tv_end_time = (TextView) this.findViewById(R.id.tv_end_time);
        tv_start_address = (TextView) this.findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) this.findViewById(R.id.tv_end_address);
        tv_depart_time = (TextView) this.findViewById(R.id.tv_depart_time);
        tv_depart_date = (TextView) this.findViewById(R.id.tv_depart_date);
        tv_over_date = (TextView) this.findViewById(R.id.tv_over_date);
        tv_over_time = (TextView) this.findViewById(R.id.tv_over_time);
        tv_remark = (TextView) this.findViewById(R.id.tv_remark);
        tv_driver = (TextView) this.findViewById(R.id.tv_driver);
        tv_car_num = (TextView) this.findViewById(R.id.tv_car_num);
        tv_title_type = (TextView) this.findViewById(R.id.tv_title_type);
        iv_more = (ImageView) this.findViewById(R.id.iv_more);
        iv_phone = (ImageView) this.findViewById(R.id.iv_phone);

        iv_phone1 = (ImageView) this.findViewById(R.id.iv_phone1);
        iv_phone2 = (ImageView) this.findViewById(R.id.iv_phone2);
        iv_phone3 = (ImageView) this.findViewById(R.id.iv_phone3);

        tv_state = (TextView) this.findViewById(R.id.tv_state);
        tv_state1 = (TextView) this.findViewById(R.id.tv_state1);
        tv_state2 = (TextView) this.findViewById(R.id.tv_state2);
        tv_state3 = (TextView) this.findViewById(R.id.tv_state3);

        ll_driver1 = (LinearLayout) this.findViewById(R.id.ll_driver1);
        tv_driver1 = (TextView) this.findViewById(R.id.tv_driver1);
        tv_car_num1 = (TextView) this.findViewById(R.id.tv_car_num1);

        ll_driver2 = (LinearLayout) this.findViewById(R.id.ll_driver2);
        tv_driver2 = (TextView) this.findViewById(R.id.tv_driver2);
        tv_car_num2 = (TextView) this.findViewById(R.id.tv_car_num2);

        ll_driver3 = (LinearLayout) this.findViewById(R.id.ll_driver3);
        tv_driver3 = (TextView) this.findViewById(R.id.tv_driver3);
        tv_car_num3 = (TextView) this.findViewById(R.id.tv_car_num3);
        tv_xian1 = (TextView) this.findViewById(R.id.tv_xian1);

        btn_inform.setOnClickListener(this);
        iv_phone.setOnClickListener(this);

        iv_phone1.setOnClickListener(this);
        iv_phone2.setOnClickListener(this);
        iv_phone3.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        LogDog.i("权限:" + type);

        // type 0 shows the notify panel and the more menu and hides the driver panel; other values
        // do the reverse. showData and sendInform may hide the notify panel again later.
        if (type == 0) {

            fl_inform.setVisibility(View.VISIBLE);
            fl_driver_type.setVisibility(View.GONE);
            iv_more.setVisibility(View.VISIBLE);
        } else {
            iv_more.setVisibility(View.GONE);
            fl_inform.setVisibility(View.GONE);
            fl_driver_type.setVisibility(View.VISIBLE);
        }
        // Negative values and anything above 2 fall into the last branch.
        if (status == 0) {// 待接收
            tv_title_type.setText("待接收");
        } else if (status == 1) {// 未开始
            tv_title_type.setText("未开始");
        } else if (status == 2) {// 进行中
            tv_title_type.setText("进行中");
        } else {// 已完成
            tv_title_type.setText("已完成");
        }

        // The icon and the button of each pair share one case in onClick, so either view triggers
        // the same action.
        iv_transparent.setOnClickListener(this);
        btn_transparent.setOnClickListener(this);

        iv_out.setOnClickListener(this);
        btn_out.setOnClickListener(this);
    }

    /**
     * 加载popupwindow
     */
    private void initBottomPopupWindow() {
        // Each call inflates a fresh menu view and replaces popupWindow, so the listeners below
        // are bound to the newest popup.
        View view = LayoutInflater.from(this).inflate(R.layout.more_item,
                null, false);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // Dims the whole activity window to half opacity while the menu is open. The dismiss
        // listener restores 1.0 so the screen does not stay dimmed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置背景透明度
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                //设置背景透明度
                WindowManager.LayoutParams lp = PaiDanXiangQing.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                PaiDanXiangQing.this.getWindow().setAttributes(lp);
            }
        });
        // 对popupWindow的一些属性设置
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With a background drawable set and outside touches enabled, tapping elsewhere closes the
        // popup, which in turn runs the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);


        // Visibility by status: status 1 keeps both update and delete. Status 2 hides delete and
        // brings update back just below. Every other status hides both.
        if (status != 1) {//非未开始时隐藏删除和更新

            view.findViewById(R.id.ll_update).setVisibility(View.GONE);
            view.findViewById(R.id.ll_delete).setVisibility(View.GONE);
        }

        // These flags only ever move from false to true; startAddPaiDan hands them to the edit
        // screen.
        if (status == 1) {
            isNotStarted = true;
        }

        Utils.readOAuth(this);

        if (status == 2) {
            view.findViewById(R.id.ll_update).setVisibility(View.VISIBLE);
            isUnderway = true;
        }

        // 添加监听事件
        // 修改
        view.findViewById(R.id.ll_update).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu is dismissed before leaving so the dismiss listener restores
                        // the window alpha.
                        popupWindow.dismiss();
                        startAddPaiDan();
                    }
                });
        // 历史
        view.findViewById(R.id.ll_history).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The history screen receives only the trip id.
                        Intent intent = new Intent(PaiDanXiangQing.this, PaiDanHistory.class);
                        intent.putExtra("tripID", tripID);
                        startActivity(intent);
                        popupWindow.dismiss();
                    }
                });
        // 删除
        view.findViewById(R.id.ll_delete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Deletion runs only after the confirmation dialog's ok button is tapped;
                        // see showDialog.
                        showDialog("是否删除该车辆派单");
                    }
                });
        showBottomPopWindow();
    }

    /**
     * 显示popuwindow
     */
    private void showBottomPopWindow() {
        // A freshly inflated copy of the activity layout is passed as the parent view to
        // showAtLocation. The popup is placed at the top right, 210 pixels down.
        View view = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null);
        // 设置popwindow显示位置
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, 210);
    }

    /**
     * Loads the trip, its drivers and the apply details. The response code is compared as the
     * string "200". Any parse error or missing key is logged and a failure toast is shown.
     */
    private void getData(int tripID) {
        LogDog.i(tripID);
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);

        AbRequestParams params = new AbRequestParams();
        // The trip id is sent as the query parameter tripId on a GET to URL_SERVER2 plus
        // api/trip/detail.
        params.put("tripId", tripID);

        String requestUrl = Constants.URL_SERVER2 + "api/trip/detail";
        LogDog.i("tripId = " + tripID);
        LogDog.i(requestUrl);

        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(requestUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // A network failure only hides the loading indicator and logs. No toast is shown,
                // and the screen keeps its layout defaults.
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
                    // getString throws when code is missing, which ends up in the catch below.
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        // sysPdTrip is required. If data or sysPdTrip is absent, getJSONObject
                        // throws and the failure toast is shown with no fields filled.
                        JSONObject sysPdTrip = data.getJSONObject("sysPdTrip");
                        Gson gson = new Gson();
                        //出车申请
                        vehicleDispatch = gson.fromJson(sysPdTrip.toString(),
                                new TypeToken<VehicleDispatch>() {
                                }.getType());

                        // carReason and carType sit beside sysPdTrip in data, so they are copied
                        // onto the parsed object before showData reads them.
                        if (data.has("carReason")) {
                            vehicleDispatch.setCarReason(data .getString("carReason"));
                        }
                        if (data.has("carType")) {
                            vehicleDispatch.setCarType(data.getString("carType"));
                        }

                        // showData is reached only when the driver list key exists. A response
                        // without sysPdDriverList fills no fields but still goes on to the
                        // acceptOrder check.
                        if (data.has("sysPdDriverList")) {
                            JSONArray sysPdDriverList = data
                                    .getJSONArray("sysPdDriverList");

                            for (int i = 0; i < sysPdDriverList.length(); i++) {
                                JSONObject driverDispatchObj = sysPdDriverList
                                        .getJSONObject(i);
                                // Each driver object is turned back into a string and parsed on
                                // its own with Gson.
                                DriverDispatch driverDispatch = new Gson()
                                        .fromJson(
                                                driverDispatchObj.toString(),
                                                new TypeToken<DriverDispatch>() {
                                                }.getType());
                                list.add(driverDispatch);
                            }
                            vehicleDispatch.setDriverList(list);

                            showData(vehicleDispatch);
                        }

                        // acceptOrder is set after showData, so it affects only the order
                        // follow-up below and not the drawn fields.
                        if (data.has("acceptOrder")){
                            vehicleDispatch.setAcceptOrder(data.getBoolean("acceptOrder"));
                        }

                        // Example: with isOrderAcceptStatus true and acceptOrder true, the apply's
                        // order is fetched, which may relabel the out button. If either is false,
                        // sysUseCarOrder stays null and onClick skips its order checks.
                        if (isOrderAcceptStatus) {
                            if (vehicleDispatch.isAcceptOrder()) {//如果接收了订单
                                //请求SysUseCarOrder对象
                                getUserCarOrderByApplyId(vehicleDispatch.getYcApplyId());
                            }
                        }
                    } else {
                        ToastUtil.showShortToast(PaiDanXiangQing.this,
                                "获取详情失败");
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                    ToastUtil.showShortToast(PaiDanXiangQing.this,
                            "获取详情失败");
                }

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * 获取派单设置，如：是否开启上下车订单确认 等
     */
    private void getPDSetting() {
        // Uses a local AbHttpUtil reference rather than the mAbHttpUtil field, sends no parameters
        // and shows no loading indicator.
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        abHttpUtil.setTimeout(10000);

        AbRequestParams params = new AbRequestParams();

        String requestUrl = Constants.URL_SERVER2 + "api/userCar/order/getPdSetting";

        abHttpUtil.get(requestUrl, params, new AbStringHttpResponseListener() {
            /**
             * 遇到访问网络失败的情况时，回调onFailure方法:比如404，500
             */
            public void onFailure(int statusCode, String content, Throwable error) {
                LogUtil.e("getPDSetting: ", content, error);
            }

            /**
             * 开始访问网络,回调onStart方法
             */
            public void onStart() {
            }

            public void onSuccess(int statusCode, String content) {
                LogUtil.e("getPDSetting: ", content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // No code check is made here. Any response holding a data object replaces
                    // paiDangSetBean; one without it leaves the previous value, which is null at
                    // first.
                    if (jsonObject.has("data")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        paiDangSetBean = gson.fromJson(dataObject.toString(),
                                new TypeToken<PaiDangSetBean>() {
                                }.getType());
                        LogUtil.e("paiDangSetBean=", paiDangSetBean.toString());
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            public void onFinish() {
            }
        });
    }

    /**
     * 根据用车申请id获取订单实体
     * @param applyId
     */
    private void getUserCarOrderByApplyId(int applyId) {
        // The loading indicator shown here is dismissed in both onSuccess and onFailure.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);

        AbRequestParams params = new AbRequestParams();
        // Every caller passes the use-car apply id taken from vehicleDispatch.
        params.put("applyId", applyId);

        String requestUrl = Constants.URL_SERVER2 + "api/userCar/order/selectSysUseCarOrderByApplyId";
        LogDog.i(requestUrl);

        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(requestUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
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

                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        // Replaces any earlier order, so the checks in onClick see the latest
                        // successful response.
                        sysUseCarOrder = gson.fromJson(data.toString(),
                                new TypeToken<SysUseCarOrder>() {
                                }.getType());
                        // A missing acceptStatus becomes -1. The switch below treats -1 like any
                        // other unhandled value and leaves the button text as it is.
                        if (!data.has("acceptStatus")) {//如果为空 给个初值-1
                            sysUseCarOrder.setAcceptStatus(-1);
                        }
                        // 根据acceptStatus订单接收状态来设置 “订单接收”按钮
                        int acceptStatus = sysUseCarOrder.getAcceptStatus();
                        // Status 0 or 1 relabels the out button with the accept text. onClick
                        // compares the button text with this exact string to send the next tap to
                        // upDataAcceptStatus, so the two strings must stay identical.
                        switch (acceptStatus) {
                            case 0:
                            case 1:
                                btn_out.setText("订单接收");
                                break;
                            default://不处理
                                break;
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
        });
    }

    private void removeData(int tripID) {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);

        AbRequestParams params = new AbRequestParams();
        // tripId is sent as a form parameter in a POST to api/trip/delete.
        params.put("tripId", tripID);

        String requestUrl = Constants.URL_SERVER2 + "api/trip/delete";
        LogDog.i(requestUrl);

        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.post(requestUrl, params, new AbStringHttpResponseListener() {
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
                    // On success the screen closes with result 1002, the same code
                    // onActivityResult passes on after edits and after car-out or car-in. A
                    // non-200 code shows the delete-failed toast and the screen stays open.
                    if (code.equals("200")) {
                        ToastUtil.showShortToast(PaiDanXiangQing.this, "删除成功");
                        setResult(1002);
                        finish();
                        return;
                    } else {
                        ToastUtil.showShortToast(PaiDanXiangQing.this, "删除失败");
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

    private void sendInform() {
        showLoading();
        // This local variable hides the mAbHttpUtil field for the rest of the method; the request
        // posts tripId to api/trip/notice.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

        AbRequestParams params = new AbRequestParams();
        params.put("tripId", tripID);

        String requestUrl = Constants.URL_SERVER2 + "api/trip/notice";
        LogDog.i(requestUrl);

        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.post(requestUrl, params, new AbStringHttpResponseListener() {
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
                    // On success the notify panel is hidden and its button made unclickable, so
                    // the notice is not sent twice from this screen instance.
                    if (code.equals("200")) {
                        ToastUtil.showLongToast(PaiDanXiangQing.this, "通知成功");
                        fl_inform.setVisibility(View.GONE);
                        fl_inform.setBackground(getResources().getDrawable(
                                R.drawable.selector_btn_paidan_hui));
                        btn_inform.setClickable(false);
                    } else {
                        // A missing msg makes getString throw, which the catch below only logs, so
                        // no toast appears in that case.
                        ToastUtil.showLongToast(PaiDanXiangQing.this,
                                jsonObject.getString("msg"));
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
     * Fills the view from a parsed trip. It runs once per successful detail response that carries
     * a driver list, and it reads the type and status fields set in onCreate.
     */
    private void showData(VehicleDispatch vehicleDispatch) {

        tv_shiyou.setText(vehicleDispatch.getCarReason());
        tv_car_type.setText(vehicleDispatch.getCarType());
        tv_create.setText(vehicleDispatch.getCreateName());
        tv_create_time.setText(vehicleDispatch.getCreatetime());

        // pdType 0 is an ordinary dispatch and hides the whole use-car section. Any other value
        // shows that section, but tv_genre below says use-car only when pdType is exactly 1.
        int pdType = vehicleDispatch.getPdType();
        // 0普通，1用车
        if (pdType == 0) {
            ll_yongche.setVisibility(View.GONE);
            ll_shiyou.setVisibility(View.GONE);
            ll_car_type.setVisibility(View.GONE);
        } else {
            ll_yongche.setVisibility(View.VISIBLE);
            tv_yctype.setText(vehicleDispatch.getYcApplyNum());
            // Name and phone are joined with a slash. The dial icon handler later takes the last
            // 11 characters of this text as the number.
            tv_ycper.setText(vehicleDispatch.getYcUserName()+"/"+vehicleDispatch.getYcUserPhone());
            tv_ycdept.setText(vehicleDispatch.getYcDeptName());
            // Appending an empty string turns the number into text, because setText with an int
            // would treat it as a string resource id.
            tv_ycnumber.setText( vehicleDispatch.getUseNumber()+ "");

            // With no apply number, the reason and car-type rows are hidden even though the
            // use-car section is visible.
            if (TextUtils.isEmpty(vehicleDispatch.getYcApplyNum())) {
                ll_shiyou.setVisibility(View.GONE);
                ll_car_type.setVisibility(View.GONE);
            }
        }

        String waypoints = vehicleDispatch.getWaypoints();
        LogDog.i("途经点:" + waypoints);
        // Waypoints are a comma-separated string; for example, "A,B,C" gives three rows in lv_tu.
        // An empty or null value leaves the list without an adapter.
        if (!TextUtils.isEmpty(waypoints)) {
            ArrayList<String> list = new ArrayList<String>();
            Collections.addAll(list, waypoints.split(","));
            DispatchListAdapter dispatchListAdapter = new DispatchListAdapter(
                    list, PaiDanXiangQing.this);
            lv_tu.setAdapter(dispatchListAdapter);
        }

        if (pdType == 1) {
            tv_genre.setText("用车派单");

        } else {
            tv_genre.setText("普通派单");

        }
        // Runs only for the driver view (type other than 0). It adjusts the notify panel and the
        // out controls for the current user's own dispatch.
        if (type != 0) {
            final List<DriverDispatch> list2 = vehicleDispatch.getDriverList();
            for (int i = 0; i < list2.size(); i++) {
                DriverDispatch driverDispatch = list2.get(i);
                int carOutStatus = driverDispatch.getCarOutStatus();
                int userId = driverDispatch.getUserId();
                // A driver with status 3 hides the notify panel whether or not that driver is the
                // current user.
                if (carOutStatus == 3) {// 当前车辆已经收车
                    fl_inform.setVisibility(View.GONE);
                }
                // For the current user's dispatch, status 2 turns the out controls into a car-in
                // action and status 3 removes them. Status 1 leaves the initial car-out controls.
                if (userId == bean.userId) {// 如果是当前员工的派车

                    if (carOutStatus == 2) {// 已出车
                        iv_out.setImageResource(R.drawable.icon_in_car);
                        btn_out.setText("收车");
                    } else if (carOutStatus == 3) {// 已收车
                        iv_out.setVisibility(View.GONE);
                        btn_out.setVisibility(View.GONE);
                        tv_xian1.setVisibility(View.GONE);

                    }
                }
            }
        }

        LogDog.i("短信通知的状态" + vehicleDispatch.getNoticestatus());
        // Notice status 1 or trip status 3 also hides the notify panel, so it can stay visible
        // only for an unsent notice on an unfinished trip.
        if (vehicleDispatch.getNoticestatus() == 1) {
            fl_inform.setVisibility(View.GONE);
        }
        if (status == 3) {// 已经完成
            fl_inform.setVisibility(View.GONE);
        }
        tv_type.setText(vehicleDispatch.getDeptName());
        tv_per_phone.setText(vehicleDispatch.getPdphone());
        tv_per.setText(vehicleDispatch.getPdname());
        tv_per_address.setText(vehicleDispatch.getAddress());
        tv_end_time.setText(vehicleDispatch.getVehicletype());
        tv_start_address.setText(vehicleDispatch.getStartings());
        tv_end_address.setText(vehicleDispatch.getEnding());
        tv_depart_time.setText(vehicleDispatch.getStarttime());
        tv_depart_date.setText(vehicleDispatch.getStartdate());
        tv_over_date.setText(vehicleDispatch.getEndDate());
        tv_over_time.setText(vehicleDispatch.getEndTime());
        tv_remark.setText(vehicleDispatch.getRemarks());
        // Up to four drivers are shown. Index 0 fills the always-visible row, and indexes 1 to 3
        // reveal ll_driver1 to ll_driver3. Drivers after the fourth match no case, so they are not
        // shown and their phones are not stored.
        List<DriverDispatch> list2 = vehicleDispatch.getDriverList();
        for (int i = 0; i < list2.size(); i++) {
            switch (i) {

                case 0:

                    DriverDispatch driverDispatch = list2.get(0);
                    phone = driverDispatch.getPhone();
                    tv_driver.setText(driverDispatch.getDriverName() + "/"
                            + driverDispatch.getPhone());
                    tv_car_num.setText(driverDispatch.getVehicleName());
                    // setCarState shares btn_look across drivers, so the last driver in the list
                    // whose status is not 1 decides its label and where it leads.
                    setCarState(driverDispatch, tv_state);
                    break;
                case 1:
                    DriverDispatch driverDispatch1 = list2.get(1);
                    phone1 = driverDispatch1.getPhone();
                    ll_driver1.setVisibility(View.VISIBLE);
                    tv_driver1.setText(driverDispatch1.getDriverName() + "/"
                            + driverDispatch1.getPhone());
                    tv_car_num1.setText(driverDispatch1.getVehicleName());
                    setCarState(driverDispatch1, tv_state1);
                    break;
                case 2:
                    DriverDispatch driverDispatch2 = list2.get(2);
                    phone2 = driverDispatch2.getPhone();
                    ll_driver2.setVisibility(View.VISIBLE);
                    tv_driver2.setText(driverDispatch2.getDriverName() + "/"
                            + driverDispatch2.getPhone());
                    tv_car_num2.setText(driverDispatch2.getVehicleName());
                    setCarState(driverDispatch2, tv_state2);
                    break;
                case 3:
                    DriverDispatch driverDispatch3 = list2.get(3);
                    phone3 = driverDispatch3.getPhone();
                    ll_driver3.setVisibility(View.VISIBLE);
                    tv_driver3.setText(driverDispatch3.getDriverName() + "/"
                            + driverDispatch3.getPhone());
                    tv_car_num3.setText(driverDispatch3.getVehicleName());
                    setCarState(driverDispatch3, tv_state3);
                    break;
            }
        }
    }

    /**
     * Sets the status label for one driver row. For any status other than 1 it also shows btn_look
     * and rebinds its listener to this driver.
     */
    private void setCarState(final DriverDispatch driverDispatch, TextView tv) {

        int carState = driverDispatch.getCarOutStatus();

        // Status 1 means not yet out and 2 means out. Every other value, including unexpected
        // ones, is treated as returned.
        if (carState == 1) {
            tv.setText("未出车");
            tv.setTextColor(getResources().getColor(R.color.red));
        } else if (carState == 2) {

            tv.setText("已出车");
            tv.setTextColor(getResources().getColor(R.color.yellow));
            // tv_xian2 is looked up here on each call rather than kept in a field.
            this.findViewById(R.id.tv_xian2).setVisibility(View.VISIBLE);
            btn_look.setVisibility(View.VISIBLE);
            btn_look.setText("查看位置");

            // The listener captures this driver and reads vehicleDispatch only when tapped, so it
            // uses whichever trip is loaded at that moment.
            btn_look.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PaiDanXiangQing.this,
                            CarNowLocationActivity.class);
                    intent.putExtra("id", driverDispatch.getRecordId());
                    //关联用车申请id
                    intent.putExtra("applyId", vehicleDispatch.getYcApplyId());
                    startActivity(intent);
                }
            });

        } else {
            tv.setText("已收车");
            tv.setTextColor(getResources().getColor(R.color.green2));
            btn_look.setVisibility(View.VISIBLE);
            LogDog.e("已收车");
            btn_look.setText("查看出行轨迹");
            tv_xian1.setVisibility(View.VISIBLE);
            btn_look.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewTrackMethod(driverDispatch);
                }
            });

        }

    }

    /**
     * 查看历史轨迹
     */
    private void viewTrackMethod(DriverDispatch dispatch) {
        // 查看轨迹
        Intent intent = new Intent(PaiDanXiangQing.this, CarLocusActivity.class);
        // The driver's record id selects the record whose track is shown, and the trip's start and
        // end dates bound the track period.
        intent.putExtra("id", dispatch.getRecordId());
        LogDog.e("id=" + dispatch.getRecordId());

        Bundle bundle = new Bundle();
        OutInfo info = new OutInfo();
        info.setsDate(vehicleDispatch.getStartdate());
        info.seteDate(vehicleDispatch.getEndDate());

        // Without loaded settings, the fee-visibility flag keeps OutInfo's default.
        if (paiDangSetBean != null) {
            info.setDriverInvisibleFeeStatus(paiDangSetBean.isDriverInvisibleFeeStatus());
        }

        bundle.putSerializable("info", info);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // One handler serves every view registered with this activity, and cases are matched by
        // view id.
        int id = v.getId();
        switch (id) {
            case R.id.btn_inform:
                sendInform();
                break;
            case R.id.btn_out:
            case R.id.iv_out:
                // 判断：如果用车申请开启双方订单接收，点击“订单接收”  否则点击“出车”按钮
                if (isOrderAcceptStatus && btn_out.getText().toString().equals("订单接收")) {
                    LogDog.e("订单接收");
                    upDataAcceptStatus();//更新订单接收状态 调用接口

                    return;
                }

                // Ignores taps that arrive before the detail response has been parsed.
                if (vehicleDispatch == null || vehicleDispatch.getDriverList() == null) {
                    break;
                }
                final List<DriverDispatch> list3 = vehicleDispatch.getDriverList();
                // The loop does not stop at the first match; it acts on each driver entry whose
                // userId equals the signed-in user's.
                for (int i = 0; i < list3.size(); i++) {
                    final DriverDispatch driverDispatch = list3.get(i);
                    int carOutStatus = driverDispatch.getCarOutStatus();
                    int userId = driverDispatch.getUserId();
                    LogDog.i(userId);
                    if (userId == bean.userId) {// 如果是当前员工的派车
                        if (carOutStatus == 1) {// 跳出车页面

                            // Order status 0 blocks car-out, and the order is reloaded so the next
                            // tap checks fresh data. If sysUseCarOrder never loaded, car-out goes
                            // ahead.
                            if (sysUseCarOrder != null) {
                                if (sysUseCarOrder.getStatus() == 0) {//未接收订单时不能出车
                                    getUserCarOrderByApplyId(vehicleDispatch.getYcApplyId());
                                    ToastUtil.showShortToast(this, "用车人未接收订单!");
                                    return;
                                }
                            }

                            LogDog.i("出车");
                            Intent intent = new Intent(PaiDanXiangQing.this,
                                    StartNotesActivity.class);
                            LogDog.i(driverDispatch.getVehicleAka());
                            // Concatenating an empty string makes the vehicle alias a String
                            // extra.
                            intent.putExtra("vehicleName", driverDispatch.getVehicleAka() + "");
                            intent.putExtra("vehicleId", driverDispatch.getVehicleId());
                            intent.putExtra("licenseplate", driverDispatch.getVehicleName());
                            intent.putExtra("tripID", tripID);
                            //关联用车申请id
                            intent.putExtra("applyId", vehicleDispatch.getYcApplyId());

                            // With request code 1001, onActivityResult closes this screen with
                            // result 1002 when the car-out screen returns, whatever that screen's
                            // result.
                            startActivityForResult(intent, 1001);
                        } else if (carOutStatus == 2) {// 跳收车页面 下车

                            LogDog.i("收车");

                            /**
                             * 开启上下车确认时，confirmStatus 为 0 表示用车人未确认上车，不能收车
                             */
                            if (paiDangSetBean != null) {
                                if (paiDangSetBean.isOnOffCarConfirmStatus()) {//开启上下车状态

                                    if (sysUseCarOrder != null) {
                                        if (sysUseCarOrder.getConfirmStatus() == 0) {
                                            getUserCarOrderByApplyId(vehicleDispatch.getYcApplyId());
                                            ToastUtil.showShortToast(this, "用车人未确认上车!");
                                            return;
                                        }
                                    }
                                }
                            }

                            /**
                             * 开启上下车确认时，confirmStatus 为 1 表示用车人未确认下车，不能收车
                             */
                            if (paiDangSetBean != null) {
                                // Example with the setting on: confirmStatus 0 stops at the first
                                // check and 1 stops at this one, and each reloads the order. Any
                                // other value, or a missing order or setting, lets car-in go
                                // ahead.
                                if (paiDangSetBean.isOnOffCarConfirmStatus()) {//开启上下车状态

                                    if (sysUseCarOrder != null) {
                                        if (sysUseCarOrder.getConfirmStatus() == 1) {
                                            getUserCarOrderByApplyId(vehicleDispatch.getYcApplyId());
                                            ToastUtil.showShortToast(this, "用车人未确认下车!");
                                            return;
                                        }
                                    }
                                }
                            }

                            Intent intent = new Intent(PaiDanXiangQing.this,
                                    EndNotesActivity.class);
                            Bundle bundle = new Bundle();
                            OutInfo info = new OutInfo();
                            // OutInfo carries the trip, vehicle and record ids to the car-in
                            // screen, with the numeric and text fields turned into strings by
                            // concatenation.
                            info.setTripID(vehicleDispatch.getTripID() + "");
                            info.setCarNum(driverDispatch.getVehicleName() + "");
                            info.setCarCode(driverDispatch.getVehicleAka() + "");
                            info.setId(driverDispatch.getRecordId());
                            //关联用车申请id
                            info.setYcApplyId(vehicleDispatch.getYcApplyId());

                            bundle.putSerializable("info", info);
                            intent.putExtras(bundle);
                            // Uses the same request code 1001 as car-out, so this screen also
                            // closes after the car-in screen returns.
                            startActivityForResult(intent, 1001);
                        }

                    }
                }
                break;
            case R.id.iv_cyphone:
                String s = tv_ycper.getText().toString();
                // The phone is taken as the last 11 characters of the "name/phone" text. For
                // example, a 14-character text starts the substring at index 3. Text shorter than
                // 11 characters is ignored.
                if (s.length() < 11) {
                    break;
                }
                String substring = s.substring(s.length() - 11);

                LogDog.i("打:" + substring);
                callPhone(substring);
                break;
            case R.id.iv_more:
                LogDog.i("更多");
                // Each tap builds and shows a new popup.
                initBottomPopupWindow();
                break;
            case R.id.iv_phone:
                LogDog.i("打:" + phone);
                callPhone(phone);
                break;
            case R.id.iv_phone1:
                callPhone(phone1);
                break;
            case R.id.iv_phone2:
                callPhone(phone2);
                break;
            case R.id.iv_phone3:
                callPhone(phone3);
                break;
            case R.id.iv_transparent:
            case R.id.btn_transparent:
                // The dispatcher's phone is read back from the text shown in tv_per_phone.
                callPhone(tv_per_phone.getText().toString());
                break;

            case R.id.tv_yctype://用车申请单
                // An empty or null apply number ends the handler here.
                String s1 = vehicleDispatch.getYcApplyNum();
                if (TextUtils.isEmpty(s1)) {
                    return;
                }
                int ycApplyId = vehicleDispatch.getYcApplyId();
                //启动详情界面
                Intent intent = new Intent(this, YongCheXiangQing.class);
                // The detail screen receives the apply id under the key tripID, with status fixed
                // at 2 and yongcheType 0.
                intent.putExtra("tripID", ycApplyId);
                intent.putExtra("type", type);
                intent.putExtra("status", 2);
                intent.putExtra("list", true);
                intent.putExtra("applyNum", vehicleDispatch.getYcApplyNum());
                intent.putExtra("yongcheType", 0);

                startActivity(intent);

                break;
        }
    }

    /**
     * 接收订单,更新接收状态方法
     */
    private void upDataAcceptStatus() {
        showLoading();
        // The field is reassigned here as in the other request methods; the loading indicator is
        // dismissed in both callbacks.
        mAbHttpUtil = AbHttpUtil.getInstance(PaiDanXiangQing.this);
        //更新订单接收状态接口url
        String url = Constants.URL_SERVER2 + "api/userCar/order/updateAcceptStatus";
        LogDog.i(url);

        // The JSON body is built when getJson is called and reads vehicleDispatch at that time;
        // userType is fixed at 2. If building fails, the exception is printed and the object built
        // so far is returned.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                try {
                    object.put("userType", 2);
                    object.put("applyId", vehicleDispatch.getYcApplyId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object.toString();
            }
        };

        mAbHttpUtil.setTimeout(10 * 1000);
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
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
                    if (object.getString("code").equals("200")) {//接收成功
                        // The new label makes the next tap skip the accept branch and go through
                        // the car-out checks. The order is then reloaded so sysUseCarOrder matches
                        // the server.
                        btn_out.setText("出车");

                        getUserCarOrderByApplyId(vehicleDispatch.getYcApplyId());

                    } else {
                        ToastUtil.showShortToast(PaiDanXiangQing.this, object.getString("msg"));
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
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. A null
     * number becomes the text "tel:null".
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);

    }

    /**
     * 编辑
     */
    private void startAddPaiDan() {
        Intent intent = new Intent(PaiDanXiangQing.this, AddPaiDan.class);
        intent.putExtra("tripID", tripID);
        // The whole parsed trip is passed to the edit screen along with the two status flags.
        // onActivityResult closes this screen after request 1003 only when the edit screen returns
        // 1002.
        intent.putExtra("vehicleDispatch", vehicleDispatch);
        intent.putExtra("isNotStarted", isNotStarted);
        intent.putExtra("isUnderway", isUnderway);
        startActivityForResult(intent, 1003);
    }

    // 自定义对话框
    private void showDialog(String message) {
        // The ok button deletes through removeData and then dismisses; the close button only
        // dismisses.
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.content_weibao_dialog);
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView close = (TextView) dialog.findViewById(R.id.close);
        TextView ok_btn = (TextView) dialog.findViewById(R.id.tv_ok);

        content.setText(message);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("ok");
                removeData(tripID);
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    private void showHintMessage() {

        // Same deletion confirmation as showDialog, but as a standard alert dialog that is not
        // cancelable, so the back key does not close it.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除该车辆派单")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
     * Opens the same history screen as the popup's history entry, passing only the trip id.
     */
    private void startHistoryActivity() {
        Intent intent = new Intent(PaiDanXiangQing.this, PaiDanHistory.class);
        intent.putExtra("tripID", tripID);
        startActivity(intent);
    }

    // 弹出popupwindow
    private void showPopWindow() {
        // Needs popupWindow to have been created by initBottomPopupWindow first. It shows the
        // popup centered at the bottom.
        View view = LayoutInflater.from(PaiDanXiangQing.this).inflate(
                R.layout.paidan_xianqing, null);

        // 设置popwindow显示位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Empty or null text gives "0.000". Otherwise the value is parsed and printed with three
     * decimals, so "12.5" becomes "12.500". Text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    private String getFormat2Point(String cost) {
        if (TextUtils.isEmpty(cost)) {
            return "0.000";
        } else {
            double cost1 = Double.parseDouble(cost);
            // Locale.CHINA keeps a period as the decimal separator whatever the device locale.
            String format = String.format(Locale.CHINA, "%.3f", cost1);
            return format;
        }
    }

    /**
     * 返回事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(requestCode);
        LogDog.i(resultCode);

        // An edit screen returning 1002 passes 1002 on to this screen's caller and closes this
        // screen.
        if (requestCode == 1003 && resultCode == 1002) {
            setResult(1002);
            finish();
        }
        // Any return from car-out or car-in, including a cancel, closes this screen with 1002 so
        // the caller can reload.
        if (requestCode == 1001) {
            setResult(1002);
            finish();
        }
    }
}
