package com.valtevio.car;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.baidu.mapapi.model.LatLng;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.UseCarApproval;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.paidanbean.YongCheBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.CustomizeGoodsAddView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddYongChe extends BaseActivity implements View.OnClickListener {
    private ImageView iv_add, iv_more;
    private TextView tv_zhiding_car, tv_per, tv_type, tv_end_time, tv_car_type;
    private EditText tv_end_address, tv_shiyou, tv_start_address, via_address;
    private TextView tv_over_time, tv_depart_time, tv_depart_date,
            tv_over_date;
    private TextView tv_remark, tv_paiche, tv_car_red, tv_driver_red;
    private Button btn_inform;
    private UserBean bean;
    private PaiDanBean paiDanBean;
    UseCarApproval useCarApproval;
    private int tripID;
    private ListView lv2;
    private TextView via_ok2;
    private ListView lv_tu;
    private TextView tv_ok1;
    private TextView tv_ok2;
    private TextView tv_ok3;
    private TextView tv_zhiding_driver;
    private List<DriverDispatch> list = new ArrayList<DriverDispatch>();
    private int userId;
    private ListView lv3;
    boolean isUpData;
    private CustomizeGoodsAddView customizeGoodsAddVie;
    private LatLng startLatLng;
    private LatLng endLatLng;
    private boolean isPass = false;
    private LinearLayout ll_paiche;
    private LinearLayout ll_zhiding_car;
    List<String> paiDangTypes = new ArrayList<String>();
    private int selectedPaiCheTypeposition;
    private LinearLayout ll_via;
    private LinearLayout ll_zhiding_driver;
    private SingleSelectDialog paiChesingleSelectDialog;
    List<View> vaiViewList = new ArrayList<View>();
    private LinearLayout isolationcontainer;
    private boolean isDeleteOne;
    private boolean isAddCarBoolean;
    boolean isShow_Switch_car;
    boolean isShow_Switch_driver;
    private List<WkFlowApply> wkFlowApplyList;
    private List<PaiDanBean> addressList = new ArrayList<PaiDanBean>();

    /**
     * Sends the request to create or update a car-use approval. wkFlowApplyList must be set before
     * this runs, because its size is read without a null check. If a put fails, the object is
     * still added to the array, possibly with fields missing.
     */
    private void newSendInform() {

        List<WkFlowApply> wkFlowApply = wkFlowApplyList;
        JSONArray jsonArray = new JSONArray();
        int size = wkFlowApply.size();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userIds", wkFlowApply.get(i).getUserIds());
                jsonObject.put("nodeType", wkFlowApply.get(i).getNodeType());
            } catch (JSONException e) {
                e.printStackTrace();
                LogDog.e(e.getLocalizedMessage());
            }
            jsonArray.put(jsonObject);
        }
        LogDog.e("personInfos=" + jsonArray.toString());

        String personInfos = jsonArray.toString();

        String carString = tv_zhiding_car.getText().toString();
        String viaAdress = via_address.getText().toString();

        List<String> viaAdressList = new ArrayList<String>();
        if (!TextUtils.isEmpty(viaAdress))
            viaAdressList.add(viaAdress);
        // Rows in vaiViewList are the ones added dynamically. When the fixed row ll_via is hidden,
        // numbering in the message starts at 1. Otherwise the fixed row is number 1 and dynamic
        // rows start at 2. An empty row aborts before the loading dialog or the button lock, so
        // the user can fix it and resend.
        for (int i = 0; i < vaiViewList.size(); i++) {
            View viaView = vaiViewList.get(i);
            String via_address = ((EditText) viaView
                    .findViewById(R.id.tv_via_address)).getText().toString();
            if ((ll_via.getVisibility() == View.GONE) && TextUtils.isEmpty(via_address)) {
                ToastUtil.showShortToast(AddYongChe.this, "途经点" + (i + 1) + "为空，请填写或删除途经点后重新提交");
                return;
            }
            if (TextUtils.isEmpty(via_address)) {
                ToastUtil.showShortToast(AddYongChe.this, "途经点" + (i + 2) + "为空，请填写或删除途经点后重新提交");
                return;
            } else {
                viaAdressList.add(via_address);
            }
        }

        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        StringBuffer sBuffer = new StringBuffer();

        // 途经点以逗号连接
        for (int i = 0; i < viaAdressList.size(); i++) {
            String string = viaAdressList.get(i);
            if (viaAdressList.size() == 1)
                sBuffer.append(string);
            else {
                if (i == viaAdressList.size() - 1)
                    sBuffer.append(string);
                else {
                    sBuffer.append(string);
                    sBuffer.append(",");
                }
            }

        }
        params.put("waypoints", sBuffer.toString());
        LogDog.i("waypoints=" + sBuffer.toString());
        params.put("wkFlowApplyNodes", personInfos);// 审批人列表
        // The applicant comes from paiDanBean when present, otherwise from useCarApproval, so one
        // of them must be non-null.
        if (paiDanBean != null) {
            params.put("userId", paiDanBean.getUserId());

            params.put("deptId", paiDanBean.getDeptId());
        } else {
            params.put("userId", useCarApproval.getUserId());
            params.put("deptId", useCarApproval.getDeptId());
        }
        // A userId of 0 means no driver has been chosen, and choosing dispatch type 0 or 1 resets
        // it to 0. In that case driverId is left out.
        if (userId != 0) {
            params.put("driverId", userId);
        }
        if (isAddCarBoolean) {
            params.put("pcType", selectedPaiCheTypeposition);
        }

        // tv_end_time is filled by the "usecarType" picker, and that value goes out as
        // vehicleType. carType comes from tv_car_type, which the "vehicleType" picker fills.
        params.put("vehicleType", tv_end_time.getText().toString());

        params.put("startSite", tv_start_address.getText().toString());// 出发
        params.put("endSite", tv_end_address.getText().toString());// 到达
        params.put("carType", tv_car_type.getText().toString());
        params.put("carReason", tv_shiyou.getText().toString());

        if (isUpData) {
            // When editing, a value like "X/Y" sends only the part after the slash, "Y". New
            // requests send the text as shown.
            if (carString.contains("/")) {
                params.put("vehicleName", carString.split("/")[1]);// 车牌号
            } else {
                params.put("vehicleName", carString);
            }

        } else {
            params.put("vehicleName", carString);// 车牌号
        }

        // The key has one-second resolution, so two sends within the same second carry the same
        // repeatkey.
        String repeatkey = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(Long.valueOf(System.currentTimeMillis())));
        params.put("repeatkey", repeatkey);
        params.put("startDate", tv_depart_date.getText().toString());
        params.put("endDate", tv_over_date.getText().toString());
        params.put("startTime", tv_depart_time.getText().toString());
        params.put("endTime", tv_over_time.getText().toString());
        params.put("remark", tv_remark.getText().toString());
        // Coordinates are sent only as complete pairs. A side without a picked point sends none.
        if (startLatLng != null) {
            params.put("startLng", startLatLng.longitude);// 出发地经度
            params.put("startLat", startLatLng.latitude);// 出发地纬度
        }
        if (endLatLng != null) {
            params.put("endLng", endLatLng.longitude);// 目的地经度
            params.put("endLat", endLatLng.latitude);// 目的地纬度
        }
        params.put("mapType", 1);

        params.put("useNumber", customizeGoodsAddVie.getValue());// 用车人数

        // Only an edit that has not passed goes out as an update (type 2, with acpplyId set to
        // tripID). In every other case, including an edit where isPass is set, the server is asked
        // to create a new record (type 1).
        if (isUpData && !isPass){// 如果是更新走更新接口
            params.put("type", 2);// 2更新，1新增
            params.put("acpplyId", tripID);
        } else{

            params.put("type", 1);// 2更新，1新增
        }

        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());

        }

        // The button is locked only after all checks pass. It is unlocked again on HTTP failure or
        // a non-200 code. On success the activity closes instead.
        btn_inform.setClickable(false);

        final String url = Constants.URL_SERVER2 + "api/system/useCar/addUseCarApproval";

        LogDog.i(url);
        // The timeout is 10000 ms, i.e. 10 seconds.
        abHttpUtil.setTimeout(10000);
        abHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                btn_inform.setClickable(true);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    // The code is compared as text. getString also returns a numeric code as its
                    // string form.
                    if (code.equals("200")) {
                        ToastUtil.showLongToast(AddYongChe.this, "提交成功");
                        // Result code 1002 tells the caller that the request was submitted.
                        setResult(1002);
                        finish();
                    } else {
                        ToastUtil.showLongToast(AddYongChe.this,
                                jsonObject.getString("msg"));
                        btn_inform.setClickable(true);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);

                }

            }
        });
    }

    /**
     * Fills the form from an existing approval for editing. pcType 0, 1 and 2 map to the same
     * dispatch-type position. Any other value hides the whole dispatch-type row.
     */
    private void showData(UseCarApproval useCarApproval2) {
        int pcType = useCarApproval2.getPcType();
        LogDog.i("派车类型:" + pcType);
        if (pcType == 0) {// 分配人
            selectedPaiCheTypeposition = 0;
            tv_paiche.setText("分配人指定司机和车辆");
            ll_zhiding_car.setVisibility(View.GONE);
        } else if (pcType == 1) {// 自驾用车
            tv_paiche.setText("自驾用车");
            selectedPaiCheTypeposition = 1;
            ll_zhiding_driver.setVisibility(View.GONE);
            ll_zhiding_car.setVisibility(View.VISIBLE);
        } else if (pcType == 2) { // 自选司机和车
            selectedPaiCheTypeposition = 2;
            tv_paiche.setText("自选司机和车辆");
            ll_zhiding_driver.setVisibility(View.VISIBLE);
            ll_zhiding_car.setVisibility(View.VISIBLE);
        } else {
            // 不显示
            ll_paiche.setVisibility(View.GONE);
        }
        int useNumber = useCarApproval2.getUseNumber();// 用车人数
        // A stored count of 0 is shown as 1.
        if (useNumber == 0) {
            customizeGoodsAddVie.setValue(1);
        } else {
            customizeGoodsAddVie.setValue(useNumber);
        }

        tv_type.setText(useCarApproval2.getOrgName());
        // 姓名
        tv_per.setText(useCarApproval2.getCarUserName());
        tv_shiyou.setText(useCarApproval2.getCarreason());
        tv_end_time.setText(useCarApproval2.getVehicletype());

        // 出发
        tv_start_address.setText(useCarApproval2.getStartplace());
        // 到达
        tv_end_address.setText(useCarApproval2.getEndplace());
        // 开始日期
        // 结束日期
        tv_depart_time.setText(useCarApproval2.getStarttime());
        tv_depart_date.setText(useCarApproval2.getStartdate());
        tv_over_date.setText(useCarApproval2.getEnddate());
        String endtime = useCarApproval2.getEndtime();
        // A null end time leaves any text already in the field.
        if (endtime != null) {

            tv_over_time.setText(endtime);
        }

        // 途经点
        String waypoints = useCarApproval2.getWaypoints();
        if (!TextUtils.isEmpty(waypoints)) {

            List<String> adressList = new ArrayList<String>();
            Collections.addAll(adressList, waypoints.split(","));
            // Each comma-separated part gets its own dynamic row, e.g. "A,B" gives two rows. The
            // fixed row is hidden, so newSendInform numbers these rows from 1.
            for (int i = 0; i < adressList.size(); i++) {
                // 隐藏第一个布局
                ll_via.setVisibility(View.GONE);
                isDeleteOne = true;
                // 动态生成item

                View viaView = LayoutInflater.from(this).inflate(
                        R.layout.via_item, null, false);
                isolationcontainer.addView(viaView);
                TextView tv_title = (TextView) viaView
                        .findViewById(R.id.tv_title);

                EditText tv_via_address = (EditText) viaView
                        .findViewById(R.id.tv_via_address);
                tv_via_address.setText(adressList.get(i));
                vaiViewList.add(viaView);
            }
            initTuJingView();
        }
        // 备注
        List<YongCheBean> remarkList = useCarApproval2.getRemarkLists();
        // getRemarkLists must not return null. Entries become "name:remark" lines joined by
        // newlines with no trailing newline, and a null remark is shown as empty. For example, two
        // entries give "A:x\nB:".
        int size = remarkList.size();
        if (size > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                YongCheBean yongCheBean = remarkList.get(i);
                LogDog.i(yongCheBean.toString());

                String remark = yongCheBean.getRemark();

                if (i == size - 1) {
                    sb.append(yongCheBean.getNickName() + ":"
                            + (remark == null ? "" : remark));
                } else {
                    sb.append(yongCheBean.getNickName() + ":"
                            + (remark == null ? "" : remark) + "\n");
                }
            }
            tv_remark.setText(sb);
        } else {

            String remarks = useCarApproval2.getRemarks();

            tv_remark.setText(remarks != null ? remarks : "");
        }
        tv_car_type.setText(useCarApproval2.getCarType());

        String vehicleCard = useCarApproval2.getVehicleCard();
        // The vehicle is shown only for dispatch types 1 and 2, and the driver only for type 2.
        // This matches which rows are visible.
        if (pcType == 1) {
            if (!TextUtils.isEmpty(vehicleCard)) {
                isShow_Switch_car = true;
                tv_zhiding_car.setText(vehicleCard);

            }
        } else if (pcType == 2) {
            if (!TextUtils.isEmpty(vehicleCard)) {
                isShow_Switch_car = true;
                tv_zhiding_car.setText(vehicleCard);
            }
            String driverInfo = useCarApproval2.getDriverInfo();
            if (!TextUtils.isEmpty(driverInfo)) {
                tv_zhiding_driver.setText(driverInfo);
                isShow_Switch_driver = true;
            }
        }
        // A point is rebuilt only when both latitude and longitude are present. Otherwise it stays
        // null and is not sent.
        if (useCarApproval2.getStartLat() != null
                && useCarApproval2.getStartLng() != null) {
            startLatLng = new LatLng(Double.valueOf(useCarApproval2
                    .getStartLat()), Double.valueOf(useCarApproval2
                    .getStartLng()));
        }
        if (useCarApproval2.getEndLat() != null
                && useCarApproval2.getEndLng() != null) {
            endLatLng = new LatLng(Double.valueOf(useCarApproval2.getEndLat()),
                    Double.valueOf(useCarApproval2.getEndLng()));
        }

        btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_add:
                // 添加途径点
                if (vaiViewList.size() >= 1) {
                    via_address.setText("");
                    isDeleteOne = true;
                    ll_via.removeAllViews();
                    ll_via.setVisibility(View.GONE);
                    initTuJingView();
                    return;
                }
                // Closes an open address suggestion list before adding a row, so its results are
                // not tied to the new row.
                if (lv_tu.getVisibility() == View.VISIBLE) {
                    addressList.clear();
                    lv_tu.setVisibility(View.GONE);
                    via_ok2.setVisibility(View.GONE);
                }

                View viaView = LayoutInflater.from(this).inflate(
                        R.layout.via_item, null, false);
                isolationcontainer.addView(viaView);
                vaiViewList.add(viaView);
                initTuJingView();
                break;
            case R.id.iv_more:
                LogDog.i("更多");
                break;

            case R.id.tv_per:
                // 获取用车申请人信息
                getPickup();
                break;

            case R.id.tv_zhiding_driver:
                getDriver(null);
                break;

            case R.id.tv_depart_time:
                LogDog.i(tv_depart_date.getText().toString() + "");
                // The start time needs a start date, the end date needs a start date, and the end
                // time needs an end date.
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                    return;
                }
                selectedTime2(tv_depart_time);
                break;

            case R.id.tv_ok1:
                tv_ok1.setVisibility(View.GONE);
                addressList.clear();
                break;
            case R.id.via_ok2:
                Utils.hideKeyBoard(this);
                // 途经点
                via_ok2.setVisibility(View.GONE);
                lv_tu.setVisibility(View.GONE);
                addressList.clear();
                break;

            case R.id.tv_ok2:
                tv_ok2.setVisibility(View.GONE);
                addressList.clear();
                lv2.setVisibility(View.GONE);
                break;
            case R.id.tv_ok3:
                tv_ok3.setVisibility(View.GONE);
                addressList.clear();
                lv3.setVisibility(View.GONE);
                break;

            case R.id.tv_end_time:
                initSpinnerPayType("usecarType", tv_end_time);
                break;
            case R.id.tv_type:

                selectOrg();
                break;
            case R.id.tv_depart_date:
                selectedTime(tv_depart_date);

                break;
            case R.id.tv_over_date:
                if (tv_depart_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                    return;
                }
                selectedTime(tv_over_date);
                break;
            case R.id.tv_over_time:
                if (tv_over_date.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择结束日期");
                    return;
                }
                selectedTime2(tv_over_time);
                break;

            case R.id.tv_paiche:

                // 选择派车类型

                if (paiChesingleSelectDialog == null) {
                    paiChesingleSelectDialog = new SingleSelectDialog(this,
                            paiDangTypes, tv_paiche);
                }
                paiChesingleSelectDialog.show();
                paiChesingleSelectDialog
                        .setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {

                            @Override
                            public void okClick(int position) {
                                LogDog.i("选择了" + position);
                                selectedPaiCheTypeposition = position;
                                // Type 0 clears both the vehicle and the driver. Type 1 clears
                                // only the driver. Type 2 keeps any earlier choices.
                                if (position == 0) {// 分配人派车
                                    // 不显示
                                    ll_zhiding_car.setVisibility(View.GONE);
                                    ll_zhiding_driver.setVisibility(View.GONE);
                                    tv_zhiding_car.setText("");
                                    tv_zhiding_driver.setText("");
                                    userId = 0;

                                } else if (position == 1) {// 自驾用车
                                    ll_zhiding_car.setVisibility(View.VISIBLE);
                                    tv_car_red.setVisibility(View.VISIBLE);
                                    ll_zhiding_driver.setVisibility(View.GONE);
                                    tv_zhiding_driver.setText("");
                                    userId = 0;
                                } else {// 自选司机和车辆

                                    tv_car_red.setVisibility(View.VISIBLE);
                                    tv_driver_red.setVisibility(View.VISIBLE);
                                    ll_zhiding_car.setVisibility(View.VISIBLE);
                                    ll_zhiding_driver.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                break;

            case R.id.tv_zhiding_car:
                // 指定车辆
                getCarNumber();
                break;
            // 用车类型
            case R.id.tv_car_type:
                initSpinnerPayType("vehicleType", tv_car_type);
                break;


            default:
                break;
        }
    }

}
