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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maintenance report form. Its fields come from the server's field-form configuration for bizType
 * "BY". When mType is 2, any field whose bizUpdateFlag is 0 shows its images read-only.
 */
public class AddMaintainActivity extends BaseActivity {

    private LinearLayout ll_info_add;
    private int reportId;
    private StartCarBean startCarBean;
    private boolean isSubmitBackgroundResource;

    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;
    private ApplyMaintenance applyMaintenance;
    private ByCarSelectDialog byCarSelectDialog;

    List<Approval> ptApprovals = new ArrayList<>();
    Map<Integer, CarBean> contextMap = new HashMap<>();
    private int mType;
    boolean isShowSubmit = false;


    /**
     * Rebinds the row tagged "voucherFileId" from the matching field's addOilBackPaths. When mType
     * is 2 and bizUpdateFlag is 0 it uses a display-only adapter and hides the add button.
     * Otherwise a tap on an image removes it.
     */
    private void upAgoImageChanged() {
        int cChildCount = ll_info_add.getChildCount();
        for (int k = 0; k < cChildCount; k++) {
            View inner_cView = ll_info_add.getChildAt(k);
            String inner_cView_tag = (String) inner_cView.getTag();
            // Every child of ll_info_add must carry a String tag. A null tag throws here, and any
            // other type fails the cast.
            if (inner_cView_tag.equals("voucherFileId")) {
                GridView gridView_ago_photo = (GridView) inner_cView.findViewById(R.id.gridView_ago_photo);
                TextView btn_ago_oil_phote = (TextView) inner_cView.findViewById(R.id.btn_ago_oil_phote);
                TextView tv_ago_photo = (TextView) inner_cView.findViewById(R.id.tv_ago_photo);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int i = 0; i < sysFieldFormList.size(); i++) {
                    final SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                    String fieldName = sysFieldForm.getFieldName();
                    int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                    if (fieldName.equals("voucherFileId")) {
                        final List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
                        if (addOilBackPaths != null) {
                            LogDog.e("addOilAgoPaths = " + addOilBackPaths);
                            if (mType == 2 && bizUpdateFlag == 0) {
                                gridView_ago_photo.setAdapter(new IamgeDefuatAdapter(this, addOilBackPaths));
                                btn_ago_oil_phote.setVisibility(View.GONE);
                            } else {
                                gridView_ago_photo
                                        .setAdapter(new AddWeiBaoAdapter(this, addOilBackPaths, new AddWeiBaoAdapter.OnItemClickClass() {
                                            @Override
                                            public void OnItemClick(View v, String UNID, int position) {
                                                // Kind 0 marks the voucher list for
                                                // removeImageClick; the picture list passes 1.
                                                removeImageClick(position, 0, sysFieldForm);
                                            }
                                        }));
                            }
                        }
                        // One path shows "1/1"; no list shows "0/1".
                        if (addOilBackPaths != null) {
                            tv_ago_photo.setText(addOilBackPaths.size() + "/1");
                        } else {
                            tv_ago_photo.setText("0/1");
                        }
                    }
                }
            }
            setSubmitBackgroundResource();
        }
    }


    /**
     * Rebinds the row tagged "pictureFileIds" from the matching field's ZFileBean list. The submit
     * background is updated once, after all rows are scanned.
     */
    private void upImageChanged() {
        int cChildCount = ll_info_add.getChildCount();
        for (int k = 0; k < cChildCount; k++) {
            View inner_cView = ll_info_add.getChildAt(k);
            String inner_cView_tag = (String) inner_cView.getTag();
            if (inner_cView_tag.equals("pictureFileIds")) {
                GridView gridView_ago_photo = (GridView) inner_cView.findViewById(R.id.gridView_ago_photo);
                TextView btn_ago_oil_phote = (TextView) inner_cView.findViewById(R.id.btn_ago_oil_phote);
                TextView tv_ago_photo = (TextView) inner_cView.findViewById(R.id.tv_ago_photo);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int i = 0; i < sysFieldFormList.size(); i++) {
                    final SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                    String fieldName = sysFieldForm.getFieldName();
                    int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                    if (fieldName.equals("pictureFileIds")) {
                        final List<ZFileBean> addFileTypeAgoPaths = sysFieldForm.getZFileBeanList();
                        if (addFileTypeAgoPaths != null) {
                            // In read-only mode the grid shows the string paths from
                            // getAddOilAgoPaths, not the file list. When those are null, the grid
                            // keeps whatever adapter it had.
                            if (mType == 2 && bizUpdateFlag == 0) {
                                List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();

                                if (addOilAgoPaths != null) {
                                    DefaultFileTypeAdapter defaultFileTypeAdapter = new DefaultFileTypeAdapter(this, addOilAgoPaths);
                                    gridView_ago_photo.setAdapter(defaultFileTypeAdapter);
                                }
                            } else {
                                gridView_ago_photo
                                        .setAdapter(new AddFileTypeAdapter(this, addFileTypeAgoPaths, new AddFileTypeAdapter.OnItemClickClass() {
                                            @Override
                                            public void OnItemClick(View v, ZFileBean fileBean, int position) {
                                                removeImageClick(position, 1, sysFieldForm);
                                            }
                                        }));
                            }
                        }

                        if (addFileTypeAgoPaths != null) {
                            // Three files show "3/10".
                            tv_ago_photo.setText(addFileTypeAgoPaths.size() + "/10");
                        } else {
                            tv_ago_photo.setText("0/1");
                        }
                    }
                }
            }
        }
        setSubmitBackgroundResource();
    }


    /**
     * <p>Description:获取车辆信息 </p>
     */
    private void initCar(final TextView tv_car_number, final TextView second_car) {
        // Loads the department tree with its cars and opens the car picker. ptApprovals gets one
        // entry per department, and contextMap maps vehicleId to car for searching. Picking a car
        // stores its vehicleId on startCarBean and reloads the data that depends on it.
        showLoading();
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        final String URL_CAR_INFO = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
        LogDog.i(URL_CAR_INFO);
        mAbHttpUtil.get(URL_CAR_INFO, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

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
                LogDog.i("车辆信息content=" + content);
                // Both collections are cleared before parsing so repeated loads don't pile up
                // entries.
                ptApprovals.clear();
                contextMap.clear();
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject1 = data.getJSONObject(i);
                        List<CarBean> lists = new ArrayList<>();
                        Approval ptApproval = new Approval();
                        ptApproval.setName(jsonObject1.getString("name"));
                        ptApproval.setId(jsonObject1.getString("id"));
                        ptApproval.setChecked(jsonObject1.getString("clickExpand"));
                        ptApproval.setParentId(jsonObject1.getString("parentId"));
                        ptApproval.setTitle(jsonObject1.getString("title"));
                        ptApproval.setClickExpand(jsonObject1.getBoolean("clickExpand"));
                        ptApprovals.add(ptApproval);
                        // carList is optional. A department without one gets no car list set.
                        if (jsonObject1.has("carList") && !jsonObject1.isNull("carList")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("carList");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                CarBean carBean = new CarBean();
                                carBean.setVehicleCard(jsonObject2.getString("vehicleCard"));
                                carBean.setVehicleCardtTwo(jsonObject2.getString("alias"));
                                carBean.setVehicleId(jsonObject2.getInt("vehicleId"));
                                // oilCardId and oilNumber are optional. When absent, the CarBean
                                // keeps its default values.
                                if (jsonObject2.has("oilCardId")) {
                                    carBean.setOilCardId(jsonObject2.getInt("oilCardId"));
                                }
                                if (jsonObject2.has("oilNumber")) {
                                    carBean.setOilNumber(jsonObject2.getString("oilNumber"));
                                }
                                // Keyed by vehicleId, so a car listed under two departments is
                                // kept once, and the last one parsed wins.
                                contextMap.put(carBean.getVehicleId(), carBean);
                                lists.add(carBean);
                            }
                            ptApproval.setCarBeanList(lists);
                        }
                    }
                    LogDog.i(ptApprovals.size());
                    // An open dialog is reused and only its data refreshed. The cancel and sure
                    // callbacks set it to null so the next load builds a new one. All callbacks
                    // are registered again on every load.
                    if (byCarSelectDialog == null) {
                        byCarSelectDialog = new ByCarSelectDialog(
                                AddMaintainActivity.this,
                                ptApprovals,
                                second_car,
                                second_car,
                                0, new Approval[ptApprovals.size()
                        ]
                        );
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
                        public void sure(Approval approval, String type) {
                            LogDog.i(approval.isSearch());
                            LogDog.i("点击确定了:" + approval.toString());
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                            tv_car_number.setText(approval.getName());
                            int vehicleId = approval.getVehicleId();
                            startCarBean.setVehicleId(vehicleId);
                            // getYongCheData runs with only the vehicle id, before getConfigData
                            // for the same vehicle.
                            getYongCheData(vehicleId, null, null);
                            getConfigData(vehicleId);

                        }
                    });

                    // Search: rebuild the list with the cars whose plate contains the typed text
                    byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                        @Override
                        public void confirm(String carNumber) {
                            LogDog.e(carNumber);
                            // Search replaces the department tree with a flat list of matching
                            // cars. Only another load restores the tree. Results follow HashMap
                            // order, not server order.
                            ptApprovals.clear();
                            Iterator iterator = contextMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry item = (Map.Entry) iterator.next();
                                CarBean carBean = (CarBean) item.getValue();
                                LogDog.i("carBean=" + carBean);
                                String vehicleCard = carBean.getVehicleCard().toLowerCase();
                                List<CarBean> lists = new ArrayList<>();
                                // Case-insensitive substring match, e.g. "ab12" matches "AB123".
                                if (vehicleCard.contains(carNumber.toLowerCase())) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, lists);
                                }
                            }
                            byCarSelectDialog.notifyAdapter(ptApprovals);
                        }

                        private void search(CarBean item, List<CarBean> lists) {
                            Approval ptApproval = new Approval();
                            ptApproval.setSearch(true);
                            ptApproval.setChecked("false");
                            // Search entries are flagged with setSearch(true), parentId "-100" and
                            // checked "false". Each wraps exactly one car.
                            ptApproval.setParentId("-100");
                            ptApproval.setName(item.getVehicleCard());
                            ptApproval.setVehicleId(item.getVehicleId());
                            ptApproval.setAlias(item.getVehicleCardtTwo());
                            ptApproval.setOilCardId(item.getOilCardId());
                            ptApproval.setOilNumber(item.getOilNumber());
                            ptApprovals.add(ptApproval);
                            lists.add(item);
                            ptApproval.setCarBeanList(lists);
                        }
                    });
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }

            }


            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Loads the field-form groups for bizType "BY". A TKMSG response opens a dialog and builds no
     * form. On code 200 the "基本信息" group is dropped and the rest are flattened into startCarBean.
     * For example, groups A with 2 fields and B with 3 fields give 7 entries: header A, its 2
     * fields, header B, its 3 fields.
     */
    private void getInfoData() {
        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams mParams = new AbRequestParams();
        mParams.put("bizType", "BY");
        abHttpUtil.get(Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo", mParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onSuccess(int i, String s) {
                LogDog.i("动态展示的数据:" + s);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("TKMSG")) {
                        String tkmsg = jsonObject.getString("TKMSG");
                        showSaveDialog(tkmsg);
                    } else {
                        // The field is replaced before the code check, so a non-200 reply also
                        // discards any form that was loaded before.
                        startCarBean = new StartCarBean();
                        List<StartCarBean> startCarBeanList = new ArrayList<>();
                        if (jsonObject.getInt("code") == 200) {
                            Gson gson = new Gson();
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int j = 0; j < data.length(); j++) {
                                // This local shadows the field. The field only receives the
                                // flattened list further down.
                                StartCarBean startCarBean = new StartCarBean();
                                List<SysFieldForm> sysFieldFormList = new ArrayList<>();
                                JSONObject item = data.getJSONObject(j);
                                JSONArray formList = item.getJSONArray("formList");
                                String groupName = item.getString("groupName");
                                for (int k = 0; k < formList.length(); k++) {
                                    SysFieldForm sysFieldForm = gson.fromJson(formList.getJSONObject(k).toString(), new TypeToken<SysFieldForm>() {
                                    }.getType());
                                    sysFieldFormList.add(sysFieldForm);
                                }
                                // This group is left out entirely, including its header entry.
                                if (!groupName.equals("基本信息")) {
                                    startCarBean.setGroupName(groupName);
                                    startCarBean.setSysFieldFormList(sysFieldFormList);
                                    startCarBeanList.add(startCarBean);
                                }
                            }

                            // This only ever sets the flag to true; nothing here clears it.
                            if (mType == 2) {
                                isShowSubmit = true;
                            }

                            // Flatten the groups: a header entry per group followed by its fields
                            List<SysFieldForm> psbList = new ArrayList<>();
                            // Each header entry is a made-up SysFieldForm with fieldName
                            // "groupName" and dataType "1". The group name goes in its label.
                            startCarBean = new StartCarBean();
                            for (int j = 0; j < startCarBeanList.size(); j++) {
                                String groupName = startCarBeanList.get(j).getGroupName();
                                SysFieldForm fieldForm = new SysFieldForm();
                                fieldForm.setFieldLabel(groupName);
                                fieldForm.setDataType("1");
                                fieldForm.setFieldName("groupName");
                                psbList.add(fieldForm);
                                List<SysFieldForm> sysFieldFormList = startCarBeanList.get(j).getSysFieldFormList();
                                psbList.addAll(sysFieldFormList);
                            }
                            startCarBean.setSysFieldFormList(psbList);
                            // getData1 runs only when no ApplyMaintenance extra was passed.
                            // loadData runs in both cases.
                            if (getIntent().getSerializableExtra("ApplyMaintenance") == null) {
                                getData1(AddMaintainActivity.this);
                            }
                            loadData();
                        } else {
                            AbToastUtil.showToast(getApplicationContext(), jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * reportId and type default to 0. An ApplyMaintenance extra posts message 7 to mHandler after
     * 1200 ms. Type 2 loads the field forms directly; other types call initApproval instead.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        reportId = intent.getIntExtra("reportId", 0);
        mType = intent.getIntExtra("type", 0);
        if (intent != null) {
            applyMaintenance = (ApplyMaintenance) intent.getSerializableExtra("ApplyMaintenance");
            if (applyMaintenance != null) {
                LogDog.e("applyMaintenance=" + applyMaintenance.toString());
                mHandler.sendEmptyMessageDelayed(7, 1200);
            }
        }
        if (mType != 2) {
            initApproval();
        } else {
            getInfoData();
        }
    }


    /**
     * Needs startCarBean already built. A non-zero reportId loads that report and gives the submit
     * button its enabled background. Otherwise the flattened form is rendered empty.
     * initSpinnerOilType1 runs in both cases.
     */
    private void loadData() {
        if (reportId != 0) {
            getDataInfo(reportId);
            isSubmitBackgroundResource = true;
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            setListViewDate(startCarBean.getSysFieldFormList(), null, false);
        }
        initSpinnerOilType1();
    }


}
