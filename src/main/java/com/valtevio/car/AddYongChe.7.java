package com.valtevio.car;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.location.service.LocationService;
import com.valtevio.car.car.SysPdDriverSetting;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dailog.SelectPersonDialog_Shu;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lets the user pick a driver or vehicle for a trip, checks the pick against the
 * server for time conflicts and shows the conflicts or fills in the choice.
 */
public class AddYongChe extends BaseActivity implements View.OnClickListener {

    private UserBean bean;

    private SelectPersonDialog_Shu driverDialog;         //驾驶员弹窗
    private SysPdDriverSetting sysPdDriverSetting;       //派单-驾驶员设置


    private TextView tv_depart_date, tv_depart_time, tv_over_date, tv_over_time;    //日期选择控件


    private TextView tv_zhiding_driver;                 //指定驾驶员
    /**
     * Id of the chosen driver; 0 means no driver is chosen, and the conflict check is skipped for
     * 0.
     */
    private int userId;
    private int tripID;
    private PaiDanBean carPaiDanBean;
    private TextView tv_zhiding_car;
    private Button btn_inform;
    private int selectedPaiCheTypeposition;

    private LocationService locService;
    private List<DriverDispatch> list = new ArrayList<DriverDispatch>();
    private List<VehicleDispatch> driverList = new ArrayList<VehicleDispatch>();

    private String depart_dateStr, depart_timeStr, over_dateStr, over_timeStr;   //出车日期
    private VehicleDispatch bean1;

    /**
     * Every driver from the last driver-list response, keyed by useId. A driver listed under
     * several groups keeps only the last parsed entry, so a keyword search lists each driver once.
     */
    Map<Integer, PaiDanBean.PdDriverListBean> PdDriverListBeanMap = new HashMap<>();
    /**
     * Content of the driver dialog. Both the response parser and the keyword search clear and
     * refill this same list, so a search replaces the group tree with flat results.
     */
    final List<PaiDanBean> CarPaiDanBeanList = new ArrayList<>();



    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Only the first grant result is checked. The location service must be built
                // before it is started.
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
        // The date fields must pass the check before drivers are requested, because the query
        // sends the trip's start and end to get driver availability.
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
        if (sysPdDriverSetting != null && sysPdDriverSetting.getOpenDriverStatus()) {
            params.put("isOpenDriverStatus", "true");   //开启驾驶员设置
        } else {
            params.put("isOpenDriverStatus", "false");
        }
        params.put("startDate", depart_dateStr);
        params.put("startTime", depart_timeStr);
        params.put("endDate", over_dateStr);
        // The end time is optional; when it is blank the parameter is left out rather than sent
        // empty.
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
                // The list and map are cleared before parsing. If parsing throws partway, the
                // exception is only logged and the code goes on with whatever entries were added
                // before the failure.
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
                            // A missing or null pdDriverList leaves the group with no driver list
                            // set at all, not an empty one.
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
                                        // Status info is parsed only in this method; the overload
                                        // without a keyword does not read it. useDetailsList is
                                        // set only when the server sends it.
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

                // Exactly one entry is treated as "no permission or no driver data" and the dialog
                // is not shown. An empty list does not match this check and still goes on to the
                // dialog.
                if (CarPaiDanBeanList.size() == 1) {
                    AbToastUtil.showToast(getApplicationContext(), "无权限或无司机数据！");
                    return;
                }
                // An existing dialog is reused and only its data is refreshed. The callbacks below
                // are registered again on every successful response.
                if (driverDialog == null) {
                    driverDialog = new SelectPersonDialog_Shu(AddYongChe.this, CarPaiDanBeanList, tv_zhiding_driver, new PaiDanBean[CarPaiDanBeanList.size()]);
                } else {
                    driverDialog.notifyAdapter(CarPaiDanBeanList);
                }
                driverDialog.show();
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
                    // Wraps one driver as a flat dialog entry. parentId "-100" marks it as a
                    // search result, not a group, and the entry's own driver list holds just that
                    // driver.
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
                driverDialog.setCancel(new SelectPersonDialog_Shu.cancelCallBack() {
                    @Override
                    public void cancel() {
                        // Cancel clears the selection and drops the dialog, so the next response
                        // builds a new dialog from fresh data.
                        userId = 0;
                        tv_zhiding_driver.setHint("未指定司机");
                        tv_zhiding_driver.setText("");
                        driverDialog.dismiss();
                        driverDialog = null;
                    }
                });
                driverDialog.setSureCallBack(new SelectPersonDialog_Shu.sureCallBack() {
                    @Override
                    public void sure(PaiDanBean carPaiDanBean, String parentId) {
                        LogDog.i("点击确定了");
                        String item = driverDialog.getCurrentSelectItemName();
                        // carPaiDanBean has to be stored before addDriver runs, because the
                        // no-conflict branch reads its phone for the display text.
                        AddYongChe.this.carPaiDanBean = carPaiDanBean;
                        userId = carPaiDanBean.getUserId();
                        LogDog.i("点击确定了=" + item);
                        LogDog.i("userId=" + userId);
                        driverDialog.dismiss();
                        // The dialog is discarded after a confirmed pick, so the next driver
                        // lookup creates a new one.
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
        // The dates are read from the views into finals that shadow the fields of the same name.
        // The JSON body built in getJson uses these values, not the fields.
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
                    // tripID is sent only when non-zero, so the request without a trip id carries
                    // no tripID key.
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
                // The conflict list is cleared on each response, so the popup shows only the
                // conflicts from this check.
                driverList.clear();
                dismissLoading();


                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A "data" object in the response means there are conflicts. With no "data",
                    // the pick is accepted and applied. A "data" without "details" changes nothing
                    // on screen.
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
                        if (type == 0) {
                            // Choosing a driver clears any chosen vehicle, so the two selections
                            // are not kept together.
                            tv_zhiding_driver.setText(result + "/" + carPaiDanBean.getPhone());
                            tv_zhiding_car.setText("");
                            // Only when the selected type position is 2 does choosing a driver
                            // also load the details for that driver.
                            if (selectedPaiCheTypeposition == 2) {
                                geJiZhanDetails(userId, 2);
                            }
                        } else {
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

}
