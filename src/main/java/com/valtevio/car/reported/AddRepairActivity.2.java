package com.valtevio.car.reported;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.AddFileTypeAdapter;
import com.valtevio.car.adapter.AddWeiBaoAdapter;
import com.valtevio.car.adapter.DefaultFileTypeAdapter;
import com.valtevio.car.adapter.IamgeDefuatAdapter;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.util.ByCarSelectDialog;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.zp.z_file.content.ZFileBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆报修
 */
public class AddRepairActivity  extends BaseActivity {
private StartCarBean startCarBean;
private ByCarSelectDialog byCarSelectDialog;
List<Approval> ptApprovals = new ArrayList<>();
// 模拟车辆信息的集合
Map<Integer,CarBean> contextMap = new HashMap<>();
private LinearLayout ll_info_add;
@AbIocView(id = R.id.btn_oil_submit)
Button btnSubmit;

private int reportId;
private ApplyMaintenance applyMaintenance;
private int mType;
private boolean isSubmitBackgroundResource;
boolean isShowSubmit = false;

/**
 * 更新以前的图片
 */
private void upAgoImageChanged(){
    int childCount = ll_info_add.getChildCount();
    for(int i=0;i<childCount;i++){
        View childAt = ll_info_add.getChildAt(i);
        // Every child of ll_info_add must carry a String tag; the tag names which form field that
        // row shows, and only the "voucherFileId" row is refreshed here.
        if(((String)childAt.getTag()).equals("voucherFileId")){
            final GridView imageAgoView = (GridView) childAt.findViewById(R.id.gridView_ago_photo);
            final TextView btnAgoOil = (TextView) childAt.findViewById(R.id.btn_ago_oil_phote);
            final TextView tvAgoPhoto = (TextView) childAt.findViewById(R.id.tv_ago_photo);
            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
            for (int i1 = 0; i1 < sysFieldFormList.size(); i1++) {
                final SysFieldForm sysFieldForm = sysFieldFormList.get(i1);
                final String fieldName = sysFieldForm.getFieldName();
                final int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                if(fieldName.equals("voucherFileId")){
                    List<String> addOilAgoPaths = sysFieldForm.getAddOilBackPaths();
                    if(addOilAgoPaths!=null){
                        LogDog.e("addOilAgoPaths = "+addOilAgoPaths);
                        // Type 2 with bizUpdateFlag 0 shows the images read-only and hides the add
                        // button; every other case uses the editable adapter, whose item click
                        // removes that image.
                        if(mType==2 && bizUpdateFlag==0){
                            imageAgoView.setAdapter(new IamgeDefuatAdapter(AddRepairActivity.this, addOilAgoPaths));
                            btnAgoOil.setVisibility(View.GONE);
                        }else{
                            imageAgoView.setAdapter(new AddWeiBaoAdapter(this, addOilAgoPaths, new AddWeiBaoAdapter.OnItemClickClass() {
                                @Override
                                public void OnItemClick(View view, String s, int postion) {
                                    // The 0 marks a voucher image; upImageChanged passes 1 for
                                    // attachment files.
                                    removeImageClick(postion,0,sysFieldForm);
                                }
                            }));
                        }
                    }
                    if(addOilAgoPaths!=null){
                        // The counter reads count over a limit of 1, e.g. one stored path gives
                        // "1/1".
                        tvAgoPhoto.setText(addOilAgoPaths.size()+"/1");
                    }else{
                        tvAgoPhoto.setText("0/1");
                    }
                }
            }
        }
        setSubmitBackgroundResource();
    }
}

private void upImageChanged(){
    int childCount = ll_info_add.getChildCount();
    for(int i=0;i<childCount;i++){
        View childAt = ll_info_add.getChildAt(i);
        if(((String)childAt.getTag()).equals("pictureFileIds")){
            final GridView imageAgoView = (GridView) childAt.findViewById(R.id.gridView_ago_photo);
            final TextView btnAgoOil = (TextView) childAt.findViewById(R.id.btn_ago_oil_phote);
            final TextView tvAgoPhoto = (TextView) childAt.findViewById(R.id.tv_ago_photo);
            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
            for (int i1 = 0; i1 < sysFieldFormList.size(); i1++) {
                final SysFieldForm sysFieldForm = sysFieldFormList.get(i1);
                final String fieldName = sysFieldForm.getFieldName();
                final int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                if(fieldName.equals("pictureFileIds")){
                    List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
                    if(zFileBeanList!=null){
                        // In read-only mode the grid is built from the stored path strings, not
                        // from zFileBeanList, but only when zFileBeanList is non-null as well.
                        if(mType==2 && bizUpdateFlag==0){
                            List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
                            if(addOilAgoPaths!=null){
                                imageAgoView.setAdapter(new DefaultFileTypeAdapter(AddRepairActivity.this, addOilAgoPaths));
                            }
                        }else{
                            imageAgoView.setAdapter(new AddFileTypeAdapter(this, zFileBeanList, new AddFileTypeAdapter.OnItemClickClass() {
                                @Override
                                public void OnItemClick(View view, ZFileBean fileBean, int postion) {
                                    removeImageClick(postion,1,sysFieldForm);
                                }
                            }));
                        }
                    }
                    if(zFileBeanList!=null){
                        // Attachments show count over 10, e.g. three files give "3/10".
                        tvAgoPhoto.setText(zFileBeanList.size()+"/10");
                    }else{
                        tvAgoPhoto.setText("0/1");
                    }
                }
            }
        }
    }
    setSubmitBackgroundResource();
}

/**
 * 初始化车辆信息
 */
private void initCar(final TextView tvCarNuber, final TextView tvselected) {
    // 网络请求
    showLoading();
    AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
    String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
    LogDog.i(url);
    mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFailure(int statusCode, String content,
                              Throwable error) {
            dismissLoading();
            LogDog.e(content);
            LogDog.e(error);
            AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            LogDog.i("车辆信息content=" + content);
            // Both collections are cleared before parsing so that opening the picker again does
            // not duplicate departments or cars.
            ptApprovals.clear();
            contextMap.clear();
            dismissLoading();
            // Any missing required key (name, id, parentId, title, clickExpand, vehicleCard,
            // alias, vehicleId) throws; the catch below only logs, so the dialog is not shown and
            // the lists keep whatever was parsed before the failure.
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ApprovalObject = jsonArray
                            .getJSONObject(i);
                    List<CarBean> carBeanList = new ArrayList<>();
                    Approval approval = new Approval();
                    approval.setName(ApprovalObject.getString("name"));
                    approval.setId(ApprovalObject.getString("id"));

                    // The checked flag gets the string form of the clickExpand boolean, "true" or
                    // "false".
                    approval.setChecked(ApprovalObject
                            .getString("clickExpand"));
                    approval.setParentId(ApprovalObject
                            .getString("parentId"));
                    approval.setTitle(ApprovalObject.getString("title"));
                    approval.setClickExpand(ApprovalObject.getBoolean("clickExpand"));

                    ptApprovals.add(approval);
                    if (ApprovalObject.has("carList")
                            && !ApprovalObject.isNull("carList")) {
                        // carList 中是车辆的信息
                        JSONArray carArray = ApprovalObject
                                .getJSONArray("carList");
                        for (int j = 0; j < carArray.length(); j++) {
                            CarBean carBean = new CarBean();
                            JSONObject carObject = carArray.getJSONObject(j);
                            carBean.setVehicleCard(carObject
                                    .getString("vehicleCard"));
                            carBean.setVehicleCardtTwo(carObject
                                    .getString("alias"));
                            carBean.setVehicleId(carObject
                                    .getInt("vehicleId"));
                            // oilCardId and oilNumber are optional per car; when absent the bean
                            // keeps its defaults.
                            if (carObject.has("oilCardId")) {
                                carBean.setOilCardId(carObject
                                        .getInt("oilCardId"));
                            }
                            if (carObject.has("oilNumber")) {
                                carBean.setOilNumber(carObject
                                        .getString("oilNumber"));
                            }
                            // Keyed by vehicleId, so a car listed under several departments is
                            // stored once, with the last occurrence winning.
                            contextMap.put(carBean.getVehicleId(), carBean);
                            carBeanList.add(carBean);
                        }
                        approval.setCarBeanList(carBeanList);
                    }

                }
                LogDog.i(ptApprovals.size());
                // An open dialog is reused with the new tree; cancel and confirm set the field to
                // null so the next call builds a fresh dialog.
                if (byCarSelectDialog == null) {
                    byCarSelectDialog = new ByCarSelectDialog(AddRepairActivity.this,
                            ptApprovals, tvselected, tvselected, 0,
                            new Approval[ptApprovals.size()]);
                } else {
                    byCarSelectDialog.notifyAdapter(ptApprovals);
                }
                byCarSelectDialog.show();
                byCarSelectDialog.setCancel(new ByCarSelectDialog.cancelCallBack() {

                    @Override
                    public void cancel() {
                        byCarSelectDialog.dismiss();
                        byCarSelectDialog = null;
                    }
                });
                byCarSelectDialog.setSureCallBack(new ByCarSelectDialog.sureCallBack() {

                    @Override
                    public void sure(Approval approval,
                                     String listorfind) {
                        LogDog.i(approval.isSearch());
                        LogDog.i("点击确定了:"+approval.toString());
                        byCarSelectDialog.dismiss();
                        byCarSelectDialog = null;
                        tvCarNuber.setText(approval.getName());
                        int vehicleId = approval.getVehicleId();
                        // Requires startCarBean to be already built by getInfoData; the chosen
                        // vehicle then drives the follow-up data load.
                        startCarBean.setVehicleId(vehicleId);
                        getYongCheData(vehicleId,null,null);
                    }
                });
                // 设置根据车牌号来进行搜索的回调
                byCarSelectDialog
                        .setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                            @Override
                            public void confirm(String keyName) {
                                LogDog.e(keyName);
                                // A search replaces the department tree in ptApprovals with a flat
                                // list of matches; the tree comes back only after the cars are
                                // loaded again.
                                ptApprovals.clear();
                                // 集合的遍历
                                Set<Map.Entry<Integer, CarBean>> carSet = contextMap
                                        .entrySet();
                                for (Map.Entry<Integer, CarBean> entitySet : carSet) {
                                    CarBean carBean = entitySet.getValue();
                                    LogDog.i("carBean=" + carBean);
                                    String carNumber = carBean.getVehicleCard().toLowerCase();
                                    List<CarBean> carList = new ArrayList<CarBean>();
                                    // Case-insensitive substring match on the plate; an empty
                                    // keyword matches every car. Results follow HashMap order, not
                                    // the server order.
                                    if (carNumber.contains(keyName.toLowerCase())) {
                                        LogDog.i(carBean.toString());
                                        search(carBean, carList);
                                    }

                                }
                                byCarSelectDialog
                                        .notifyAdapter(ptApprovals);
                            }

                            private void search(CarBean carBean,
                                                List<CarBean> carList) {
                                // Each match becomes a standalone entry flagged as a search
                                // result, with parentId "-100" and a one-car list of its own.
                                Approval myPtApprov = new Approval();
                                myPtApprov.setSearch(true);
                                myPtApprov.setChecked("false");
                                myPtApprov.setParentId("-100");
                                myPtApprov
                                        .setName(carBean.getVehicleCard());
                                myPtApprov.setVehicleId(carBean
                                        .getVehicleId());
                                myPtApprov.setAlias(carBean
                                        .getVehicleCardtTwo());
                                myPtApprov.setOilCardId(carBean
                                        .getOilCardId());
                                myPtApprov.setOilNumber(carBean
                                        .getOilNumber());
                                ptApprovals.add(myPtApprov);
                                carList.add(carBean);
                                myPtApprov.setCarBeanList(carList);
                            }

                        });
            } catch (Exception e) {
                LogDog.i("content" + e.getLocalizedMessage());
            }
        }
    });
}

/**
 * 动态获取的初始化显示
 */
private void getInfoData() {
    showLoading();
    AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
    AbRequestParams params = new AbRequestParams();
    params.put("bizType", "WX");

    mAbHttpUtil.get(Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo", params,
            new AbStringHttpResponseListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onFailure(int statusCode, String content,
                                      Throwable error) {
                    AbToastUtil.showToast(getApplicationContext(),
                            "无法连接服务器！");
                    dismissLoading();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    LogDog.i("动态展示的数据:" + content);
                    dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // A TKMSG reply shows its message and stops, so no form is built and
                        // startCarBean keeps its previous value.
                        if(jsonObject.has("TKMSG")){
                            showSaveDialog(jsonObject.getString("TKMSG"));
                            return;
                        }
                        // If code is not 200 the field is left as this empty bean.
                        startCarBean = new StartCarBean();
                        List<StartCarBean> startCarBeenList = new ArrayList<>();
                        if (jsonObject.getInt("code") == 200) {
                            Gson gson = new Gson();
                            JSONArray jsonArray = jsonObject
                                    .getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // This local shadows the field; each one holds a single group
                                // until the groups are flattened below.
                                StartCarBean startCarBean = new StartCarBean();
                                List<SysFieldForm> sysList = new ArrayList<>();
                                JSONObject carObject = jsonArray.getJSONObject(i);
                                JSONArray formListstring = carObject.getJSONArray("formList");
                                String GroupName = carObject.getString("groupName");
                                for (int j = 0; j < formListstring.length(); j++) {
                                    JSONObject fromFormList = formListstring.getJSONObject(j);
                                    SysFieldForm sysFieldForm = gson
                                            .fromJson(fromFormList.toString(),
                                                    new TypeToken<SysFieldForm>() {
                                                    }.getType());

                                    sysList.add(sysFieldForm);
                                }
                                // The "基本信息" group is dropped from the form.
                                if(!GroupName.equals("基本信息")){
                                    startCarBean.setGroupName(GroupName);
                                    startCarBean.setSysFieldFormList(sysList);
                                    startCarBeenList.add(startCarBean);
                                }
                            }
                            // Type 2 always shows the submit button.
                            if (mType == 2) {
                                isShowSubmit = true;
                            }
                            List<SysFieldForm> startCarSysList = new ArrayList<>();
                            startCarBean = new StartCarBean();
                            // Flattens the groups into one list, putting a header entry (fieldName
                            // "groupName", dataType "1", label = group name) before each group's
                            // fields. Example: group A with 2 fields and group B with 1 field give
                            // 5 entries: header A, a1, a2, header B, b1.
                            for (int i = 0; i < startCarBeenList.size(); i++) {
                                String groupName = startCarBeenList.get(i).getGroupName();
                                SysFieldForm sysFieldForm = new SysFieldForm();
                                sysFieldForm.setFieldLabel(groupName);
                                sysFieldForm.setDataType("1");
                                sysFieldForm.setFieldName("groupName");
                                startCarSysList.add(sysFieldForm);
                                startCarSysList.addAll(startCarBeenList.get(i).getSysFieldFormList());
                            }
                            startCarBean.setSysFieldFormList(startCarSysList);



                            // Defaults are fetched only for a new request; when an
                            // ApplyMaintenance was passed in, its values come from the delayed
                            // message sent in getIntentData.
                            if (getIntent().getSerializableExtra("ApplyMaintenance") == null) {
                                getData1(AddRepairActivity.this);
                            }
                            loadData();
                        } else {
                            AbToastUtil.showToast(getApplicationContext(),
                                    jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogDog.i("出车显示:"
                                + e.getLocalizedMessage());
                    }
                }
            });
}

private void getIntentData() {
    Intent intent = getIntent();
    // reportId 0 means no existing report; loadData then builds a blank form.
    reportId = intent.getIntExtra("reportId", 0);
    mType = intent.getIntExtra("type",0);
    if(intent!=null){
        applyMaintenance = (ApplyMaintenance)intent.getSerializableExtra("ApplyMaintenance");
        if(applyMaintenance!=null){
            LogDog.e("applyMaintenance="+applyMaintenance.toString());
            // Message 7 is posted 1200 ms later, only when an ApplyMaintenance extra is present.
            mHandler.sendEmptyMessageDelayed(7, 1200);
        }
    }
    // Type 2 goes straight to the dynamic form; every other type first runs initApproval.
    if(mType!=2){
        initApproval();
    }else{
        getInfoData();
    }
}

private void loadData() {
    // An existing report is loaded by id and the submit button starts in its active style;
    // otherwise the empty field list is rendered with no values.
    if (reportId != 0) {
        getDataInfo(reportId);
        isSubmitBackgroundResource = true;
        btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
    } else {
        setListViewDate(startCarBean.getSysFieldFormList(),null,false);
    }
    // Runs on both paths, after the form data has been requested or rendered.
    initSpinnerOilType1();
}
}
