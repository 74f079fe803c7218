/*
 * Shows the departure details of one vehicle-use record, passed in as the serialized "info" extra,
 * and controls the step that records the end of the trip. onCreate finds the views, fills them
 * from the record, and registers a receiver for the "close" action. It then starts two
 * asynchronous server requests: one loads the "CC" form-field configuration to relabel or hide
 * rows, and the other loads dispatch settings. When confirmation is on and the record has a
 * nonzero applyId, the settings request goes on to fetch the matching order. The end-trip button
 * decides from the settings and order held in fields, which stay null until their requests
 * succeed. Child screens returning RESULT_OK, or the close broadcast, pass RESULT_OK back to the
 * caller.
 */
package com.valtevio.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car_manage.CarNowLocationActivity;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.OutInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.face.LogUtil;
import com.valtevio.car.paidanbean.PaiDangSetBean;
import com.valtevio.car.paidanbean.SysUseCarOrder;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.raphets.roundimageview.RoundImageView;

/**
 * @describe:用车明细
 */
public class StartDetailsActivity extends BaseActivity {
    /**
     * Dispatch settings filled by getPDSetting; null until that request succeeds, and the end-trip
     * click treats null as confirmation being off.
     */
    PaiDangSetBean paiDangSetBean;
    private TextView details_plates, details_carNumber, detailsMileage, detailsAddress,detailsLongitude,detailsLatitude, detailsTime, tvCarType
            , fromName, actStartMileage;
    private Button btnAddMore, btnBack;
    private RoundImageView imageView;
    /**
     * Record read from the "info" extra in bindData; every click listener reads it, and listeners
     * are attached only when it is non-null.
     */
    private OutInfo info;
    private Button btn_look;
    /**
     * Registered in onCreate and unregistered in onDestroy, so exactly one registration exists
     * while the screen lives.
     */
    private MyReceiver mReceiver;
    /**
     * Order for the record's applyId, set only when getUserCarOrderByApplyId gets code "200"; each
     * later successful fetch replaces it.
     */
    SysUseCarOrder sysUseCarOrder;
    /**
     * Label views whose text setListViewDate replaces with labels from the server form
     * configuration.
     */
    private TextView fromName_label,details_plates_label,tv_car_type_label,details_carNumber_label
            ,detailsTime_label,detailsMileage_label,tv_actsmileage_label,detailsAddress_label,tv_image_label;
    /**
     * Row containers hidden, together with the matching divider views below, when a configured
     * field has showFlag 0.
     */
    private LinearLayout ll_car_type_label,ll_image_label,ll_actsmileage_label,ll_work_info;
    private View view_car_type_label,view_image_label,view_actsmileage_label,view_work_info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_details);

        // findView must run before bindData, because bindData writes into these view fields and
        // calls on null views would throw NullPointerException.
        findView();
        bindData();

        // Registered before any request starts; a "close" broadcast sets RESULT_OK and finishes
        // this screen through MyReceiver.
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("close");
        registerReceiver(mReceiver, filter);

        // Both requests are asynchronous and may complete in either order; bindData has already
        // set info, which the getPDSetting callback reads.
        initType();
        getPDSetting();
    }

    //初始化用车表单配置
    private void initType(){
        // The loading indicator is dismissed in both the success and the failure callback of this
        // request.
        showLoading();
        //1  获取后台配置
        final AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(StartDetailsActivity.this);
        AbRequestParams params = new AbRequestParams();
        // bizType "CC" selects which form's field configuration the server returns.
        params.put("bizType", "CC");
        abHttpUtil.get(Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupConfigInfo", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject1 = new JSONObject(content);
                    List<StartCarBean> startCars = new ArrayList<>();
                    // Here "code" is read as an int, so a non-numeric code throws and lands in the
                    // catch below.
                    if (jsonObject1.getInt("code") == 200) {
                        Gson gson = new Gson();
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("data");
                        // Builds one StartCarBean per group; for example, data [{groupName:"A",
                        // formList:[f1,f2]}, {groupName:"B", formList:[f3]}] yields two beans
                        // holding two fields and one field.
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            StartCarBean startCarBean = new StartCarBean();
                            List<SysFieldForm> sysFieldFormList = new ArrayList<>();
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                            JSONArray jsonArray2 = jsonObject2.getJSONArray("formList");
                            String groupName = jsonObject2.getString("groupName");
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                // Each formList entry is turned back into a JSON string and
                                // deserialized by Gson into a SysFieldForm.
                                SysFieldForm sysFieldForm = gson.fromJson(jsonArray2.getJSONObject(j).toString(), new TypeToken<SysFieldForm>() {
                                }.getType());
                                sysFieldFormList.add(sysFieldForm);
                            }
                            startCarBean.setGroupName(groupName);
                            LogDog.e("sysFieldForms=" + sysFieldFormList.size());
                            startCarBean.setSysFieldFormList(sysFieldFormList);
                            startCars.add(startCarBean);
                        }

                        // Flattens the groups into one list with a header entry before each
                        // group's fields; the example above becomes [A header, f1, f2, B header,
                        // f3], where each header has fieldName "groupName" and the group name as
                        // its label.
                        List<SysFieldForm> list = new ArrayList<>();
                        StartCarBean startCarBean = new StartCarBean();
                        for (int i = 0; i < startCars.size(); i++) {
                            String groupName = startCars.get(i).getGroupName();
                            SysFieldForm fanzu = new SysFieldForm();
                            fanzu.setFieldLabel(groupName);
                            fanzu.setFieldName("groupName");
                            list.add(fanzu);
                            list.addAll(startCars.get(i).getSysFieldFormList());
                        }
                        startCarBean.setSysFieldFormList(list);
                        // Header entries match no branch in setListViewDate, so only real field
                        // entries change the screen.
                        setListViewDate(list);
                    } else {
                        // A non-200 code shows the server's msg text and leaves every label at its
                        // layout default.
                        AbToastUtil.showToast(getApplicationContext(), jsonObject1.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any parse error, including one thrown inside setListViewDate, is only
                    // logged; fields after the failing point are not applied, and loading was
                    // already dismissed above.
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On network failure the labels keep their layout defaults and the user gets a
                // toast.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }
        });
    }

    //根据自定义表单配置是否展示  进行动态控制展示
    private void setListViewDate(List<SysFieldForm> arrayList){
        //获取自定义表单组成
        for (int i=0;i<arrayList.size();i++){
            // Each entry's label always replaces the matching label text. Rows are hidden only for
            // status, carType, startPhotoPath and actsMileage, while uploadUser and vehicleId only
            // get relabeled. A null fieldName throws here, which the caller's catch logs.
            SysFieldForm sysFieldForm = arrayList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            String fieldLabel = sysFieldForm.getFieldLabel();
            int showFlag = sysFieldForm.getShowFlag();
            if(fieldName.equals("uploadUser")){
                fromName_label.setText(fieldLabel);
            }else if(fieldName.equals("vehicleId")){
                details_plates_label.setText(fieldLabel);
            }else if(fieldName.equals("status")){
                tv_car_type_label.setText(fieldLabel);
                // Only showFlag 0 hides a row; any other value leaves it in whatever visibility
                // bindData set.
                if(showFlag==0){
                    ll_car_type_label.setVisibility(View.GONE);
                    view_car_type_label.setVisibility(View.GONE);
                }
            }else if(fieldName.equals("carType")){
                details_carNumber_label.setText(fieldLabel);
                // carType hides the same work-type row that bindData hides for an empty workType,
                // so that row shows only when both allow it.
                if (showFlag==0){
                    ll_work_info.setVisibility(View.GONE);
                    view_work_info.setVisibility(View.GONE);
                }
            }else if(fieldName.equals("startPhotoPath")){
                tv_image_label.setText(fieldLabel);
                if(showFlag==0){
                    ll_image_label.setVisibility(View.GONE);
                    view_image_label.setVisibility(View.GONE);
                }
            }else if(fieldName.equals("actsMileage")){
                tv_actsmileage_label.setText(fieldLabel);
                if(showFlag==0){
                    ll_actsmileage_label.setVisibility(View.GONE);
                    view_actsmileage_label.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in onCreate; without it the receiver would outlive
        // the activity.
        unregisterReceiver(mReceiver);

        super.onDestroy();
    }

    private void getPDSetting() {
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Sets a 10000 ms timeout on the instance returned by getInstance before the request is
        // sent.
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams abRequestParams = new AbRequestParams();
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/userCar/order/getPdSetting", abRequestParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.e("getPDSetting: ", content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Without a "data" key nothing happens, and paiDangSetBean stays null, so the
                    // end-trip button skips the confirmation checks.
                    if (jsonObject.has("data")) {
                        JSONObject jsonObject11 = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        paiDangSetBean = gson.fromJson(jsonObject11.toString(), new TypeToken<PaiDangSetBean>() {
                        }.getType());
                        LogUtil.e("paiDangSetBean=", paiDangSetBean.toString());
                        // The order is fetched only when confirmation is on and the record has a
                        // nonzero applyId; a record with applyId 0 never gets an order, so its
                        // end-trip click always goes through.
                        if (paiDangSetBean.isOnOffCarConfirmStatus()) {
                            if (info.getApplyId() != 0) { //派单
                                getUserCarOrderByApplyId(info.getApplyId());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors, including a null info at this point, are only logged, leaving
                    // sysUseCarOrder unset.
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogUtil.e("getPDSetting: ", content, error);
            }
        });
    }

    private void getUserCarOrderByApplyId(int applyId) {
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams abRequestParams = new AbRequestParams();
        // The applyId is sent as a query parameter identifying which order to return.
        abRequestParams.put("applyId", applyId);
        String url = Constants.URL_SERVER2 + "api/userCar/order/selectSysUseCarOrderByApplyId";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, abRequestParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                try {
                    JSONObject jsonObject1 = new JSONObject(content);

                    // Here the code is compared as a string; org.json converts a numeric 200 to
                    // "200", so both forms match.
                    if (jsonObject1.getString("code").equals("200")) {
                        JSONObject jo2 = jsonObject1.getJSONObject("data");
                        // acceptStatus and status are only logged; the whole data object is then
                        // deserialized into sysUseCarOrder, which the end-trip click reads.
                        int acceptStatus = jo2.getInt("acceptStatus"); //是否接单
                        int status2 = jo2.getInt("status");
                        LogDog.i("status=" + status2);
                        LogDog.i("acceptStatus=" + acceptStatus);
                        Gson gson = new Gson();
                        sysUseCarOrder = gson.fromJson(jo2.toString(), new TypeToken<SysUseCarOrder>() {
                        }.getType());
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failed fetch leaves any previously loaded order in place.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }
        });

    }

    private void bindData() {
        // "0.##" prints at most two decimals and drops trailing zeros: 12.0 shows "12", 12.5 shows
        // "12.5" and 3.456 shows "3.46".
        DecimalFormat df = new DecimalFormat("0.##");
        info = (OutInfo) getIntent().getSerializableExtra("info");

        // If the extra is missing, every view keeps its layout default and no button gets a
        // listener, so taps do nothing.
        if (info != null) {
            //用车类型
            tvCarType.setText(info.getCarType2());
            //车牌
            details_plates.setText(info.getCarNum());

            //作业类型
            String workType = info.getWorkType();
            // A null or empty work type hides the work-type row and its divider instead of showing
            // a blank value.
            if (TextUtils.isEmpty(workType)) {
                ll_work_info.setVisibility(View.GONE);
                view_work_info.setVisibility(View.GONE);
            } else {
                details_carNumber.setText(workType);
            }

            //出车时间
            detailsTime.setText(info.getsDate());
            //出车里程
            detailsMileage.setText(df.format(info.getsMileage()));
            //出车地点
            detailsAddress.setText(info.getsAddr());
            //出车人
            UserBean userBean = Utils.readOAuth(StartDetailsActivity.this);
            fromName.setText(userBean.nickName + "/" + userBean.account);

            actStartMileage.setText(df.format(info.getActsmileage()));

            btnAddMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With confirmation on and an order loaded, confirmStatus 0 or 1 blocks the
                    // step, and the order is refetched so a later tap sees the fresh status. Any
                    // other status, or settings or an order that have not loaded yet, goes on to
                    // EndNotesActivity.
                    if (paiDangSetBean != null && paiDangSetBean.isOnOffCarConfirmStatus()) {
                        //用车人需要上下车确认
                        if (sysUseCarOrder != null && sysUseCarOrder.getConfirmStatus() == 0) {
                            //未确认上车
                            getUserCarOrderByApplyId(info.getApplyId());
                            ToastUtil.showShortToast(StartDetailsActivity.this, "用车人未确认上车!");
                            return;
                        } else if (sysUseCarOrder != null && sysUseCarOrder.getConfirmStatus() == 1) {
                            //未确认下车
                            getUserCarOrderByApplyId(info.getApplyId());
                            ToastUtil.showShortToast(StartDetailsActivity.this, "用车人未确认下车!");
                            return;
                        }
                    }
                    // The end-notes screen receives the same record under the "info" key.
                    Intent intent = new Intent(StartDetailsActivity.this, EndNotesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    info.setYcApplyId(info.getApplyId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // The image is loaded only when a path exists; otherwise the view keeps its layout
            // image.
            if (!TextUtils.isEmpty(info.getFileName1())) {
                Glide.with(this).load(info.getFileName1()).placeholder(R.mipmap.autocloud).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String lookpath = info.getFileName1();
                    // A tap opens the full-size viewer only when the record has a photo path;
                    // "load" true is passed along with the path.
                    if (!TextUtils.isEmpty(lookpath)) {
                        Intent intent = new Intent(StartDetailsActivity.this, ImageLookActivity.class);
                        intent.putExtra("load", true);
                        intent.putExtra("path", lookpath);
                        startActivity(intent);
                    }
                }
            });

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back finishes without setting a result, so the caller sees whatever result
                    // was set earlier.
                    StartDetailsActivity.this.finish();
                }
            });

            btn_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(StartDetailsActivity.this, CarNowLocationActivity.class);
                    // The record id is always passed, while applyId is added only for dispatched
                    // records with a nonzero value.
                    intent.putExtra("id", info.getId());
                    if (info.getApplyId() != 0) {//派单
                        intent.putExtra("applyId", info.getApplyId());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    private void findView() {
        ll_car_type_label = (LinearLayout) findViewById(R.id.ll_car_type_label);
        view_car_type_label = findViewById(R.id.view_car_type_label);
        ll_image_label = (LinearLayout) findViewById(R.id.ll_image_label);
        view_image_label = findViewById(R.id.view_image_label);
        ll_actsmileage_label = (LinearLayout) findViewById(R.id.ll_actsmileage_label);
        view_actsmileage_label = findViewById(R.id.view_actsmileage_label);
        ll_work_info = (LinearLayout) findViewById(R.id.ll_work_info);
        view_work_info = findViewById(R.id.view_work_info);

        details_plates = ((TextView) findViewById(R.id.details_plates));
        details_carNumber = ((TextView) findViewById(R.id.details_carNumber));
        detailsMileage = ((TextView) findViewById(R.id.detailsMileage));
        detailsAddress = ((TextView) findViewById(R.id.detailsAddress));
        detailsLongitude = ((TextView) findViewById(R.id.detailsLongitude));
        detailsLatitude = ((TextView) findViewById(R.id.detailsLatitude));
        detailsTime = ((TextView) findViewById(R.id.detailsTime));
        btnAddMore = ((Button) findViewById(R.id.btn_add_more));
        btnBack = ((Button) findViewById(R.id.btn_details_back));

        imageView = (RoundImageView) findViewById(R.id.imgv_1);
        tvCarType = (TextView) findViewById(R.id.tv_car_type);
        fromName = (TextView) findViewById(R.id.fromName);
        actStartMileage = (TextView) findViewById(R.id.tv_actsmileage);

        btn_look = (Button) findViewById(R.id.btn_look);

        fromName_label = (TextView) findViewById(R.id.fromName_label);
        details_plates_label = (TextView) findViewById(R.id.details_plates_label);
        tv_car_type_label = (TextView) findViewById(R.id.tv_car_type_label);
        details_carNumber_label = (TextView) findViewById(R.id.details_carNumber_label);
        detailsTime_label = (TextView) findViewById(R.id.detailsTime_label);
        detailsMileage_label = (TextView) findViewById(R.id.detailsMileage_label);
        tv_actsmileage_label = (TextView) findViewById(R.id.tv_actsmileage_label);
        detailsAddress_label = (TextView) findViewById(R.id.detailsAddress_label);
        tv_image_label = (TextView) findViewById(R.id.tv_image_label);
    }

    /**
     * @describe: 反馈结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.i(requestCode);
        LogDog.i(resultCode);
        // Only RESULT_OK is passed back to the previous screen; other result codes leave this
        // screen's result unchanged, and the screen stays open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);//设置给上个页面结果值
        }
    }

    /**
     * 广播接收者
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("###", "内容接收者");
            LogDog.i("内容接收者");
            // Reports RESULT_OK to the caller and closes this screen when a "close" broadcast
            // arrives.
            StartDetailsActivity.this.setResult(RESULT_OK);
            StartDetailsActivity.this.finish();
        }
    }
}
