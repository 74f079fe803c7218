package com.valtevio.car.reported;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.addBaoYaTypeDialogListAdapter;
import com.valtevio.car.adapter.addWeiBaoDialogListAdapter;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.paidanbean.ByTypeBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.UpUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请维修单
 */
public class AddRepairActivity extends BaseActivity {

    List<ByTypeBean> byTypeBeanList;
    private TextView et_oil_carNumber2;//选择用车编号
    private String addressStr;//拖车地址
    private StartCarBean startCarBean;
    PopupWindow yongChepopupWindow;
    private List<ApplyMaintenance> vehicleBeans;
    private ApplyMaintenance applyMaintenance;
    /**
     * Opens the maintenance-request picker. Picking an entry writes its receipt code into
     * sysFieldForm and tv_value, then closes the popup.
     */
    private void initYongChePopupWindow(final List<ApplyMaintenance> addServiceCheerList, SysFieldForm sysFieldForm, final TextView tv_value) {
        View contentView = LayoutInflater.from(AddRepairActivity.this).inflate(R.layout.add_paidan_yongche_dialog, null, false);
        //设置宽高
        yongChepopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final WindowManager.LayoutParams params = AddRepairActivity.this.getWindow().getAttributes();
        // Dims the whole activity while the popup is open. The dismiss listener sets alpha back to
        // 1, and both the selection and the close button go through dismiss().
        params.alpha = 0.5f;
        AddRepairActivity.this.getWindow().setAttributes(params);

        // Registered before showing so that every way of closing the popup restores the window
        // alpha.
        yongChepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams params = AddRepairActivity.this.getWindow().getAttributes();
                params.alpha = 1f;
                AddRepairActivity.this.getWindow().setAttributes(params);
            }
        });
        //设置背景
        yongChepopupWindow.setBackgroundDrawable(new BitmapDrawable());

        //窗口外部触摸设置
        yongChepopupWindow.setOutsideTouchable(false);
        yongChepopupWindow.setTouchable(true);

        ListView listView = (ListView) contentView.findViewById(R.id.listview);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_blank = (TextView) contentView.findViewById(R.id.tv_blank);
        tv_title.setText("请选择维保申请单");

        if (addServiceCheerList.size()!=0) {
            final addWeiBaoDialogListAdapter addWeiBaoDialogListAdapter = new addWeiBaoDialogListAdapter(addServiceCheerList, AddRepairActivity.this);
            listView.setAdapter(addWeiBaoDialogListAdapter);
            addWeiBaoDialogListAdapter.setCancel(new addWeiBaoDialogListAdapter.dispatchCallBack() {//单选
                @Override
                public void dispatch(int position, boolean isSelect) {
                    LogDog.e("选择:"+isSelect);
                    // Single choice: all flags are cleared first, then only the tapped entry is
                    // set. With isSelect false, no entry stays ticked.
                    for(int i = 0;i<addServiceCheerList.size();i++)
                    {
                        addServiceCheerList.get(i).setBoxIsSelected(false);//刷新list谁为false
                    }
                    addServiceCheerList.get(position).setBoxIsSelected(isSelect);
                    if (isSelect) {//把选中的数据剥离出来
                        ApplyMaintenance afterSaleOrder = addServiceCheerList.get(position);
                        LogDog.e("编号:"+afterSaleOrder.getReceiptCode());
                        // The form value holds the receipt code, not the list entry. Unticking
                        // writes "" so the field and the form stay in step.
                        sysFieldForm.setValue(afterSaleOrder.getReceiptCode());
                    } else {//置空改变控件内容
                        LogDog.e("置空了");
                        sysFieldForm.setValue("");
                    }
                    tv_value.setText(sysFieldForm.getValue());
                    yongChepopupWindow.dismiss();
                }
            });

        }else {
            // An empty list shows the blank-state text instead. No selection callback is attached
            // in that case.
            listView.setVisibility(View.GONE);
            tv_blank.setVisibility(View.VISIBLE);
        }

        contentView.findViewById(R.id.single_select_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                yongChepopupWindow.dismiss();
            }
        });


        showYonChePopWindow();
    }
    private void showYonChePopWindow() {
        View rootview = LayoutInflater.from(AddRepairActivity.this).inflate(R.layout.activity_add_service, null);
        //设置弹窗位置
        yongChepopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * popupWindow显示分类选择
     */
    private void initBYTypePopupWindow(final SysFieldForm sysFieldForm, final EditText tv_value) {

        //设置contentView
        View contentView = LayoutInflater.from(AddRepairActivity.this).inflate(R.layout.add_by_type_dialog, null, false);
        final PopupWindow byTypePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景颜色
        final WindowManager.LayoutParams params = AddRepairActivity.this.getWindow().getAttributes();
        // Same dimming as the other popup, undone by the dismiss listener below.
        params.alpha = 0.5f;
        AddRepairActivity.this.getWindow().setAttributes(params);

        byTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams params = AddRepairActivity.this.getWindow().getAttributes();
                params.alpha = 1f;
                AddRepairActivity.this.getWindow().setAttributes(params);
            }
        });
        //设置背景
        byTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());

        //窗口外部触摸设置
        byTypePopupWindow.setOutsideTouchable(false);
        byTypePopupWindow.setTouchable(true);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);

        tv_title.setText("请选择" + sysFieldForm.getFieldLabel());

        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        // The list is built once and kept in the field, so the ticked state of each entry survives
        // between openings of this popup.
        if (byTypeBeanList == null) {
            byTypeBeanList = new ArrayList<>();
            ByTypeBean typeBean = new ByTypeBean();
            typeBean.setFatherName("定期保养");
            typeBean.setType(0);
            ByTypeBean typeBean2 = new ByTypeBean();
            typeBean2.setFatherName("非定期保养");
            typeBean2.setType(0);
            ByTypeBean typeBean3= new ByTypeBean();
            typeBean3.setFatherName("其他");
            typeBean3.setName("其他");//为了回传添加
            typeBean3.setType(0);

            ByTypeBean typeBean4 = new ByTypeBean();
            typeBean4.setName("日常保养");
            typeBean4.setType(1);
            ByTypeBean typeBean5 = new ByTypeBean();
            typeBean5.setName("一级保养");
            typeBean5.setType(1);
            ByTypeBean typeBean6 = new ByTypeBean();
            typeBean6.setName("二级保养");
            typeBean6.setType(1);
            ByTypeBean typeBean7 = new ByTypeBean();
            typeBean7.setName("三级保养");
            typeBean7.setType(1);
            ByTypeBean typeBean8 = new ByTypeBean();
            typeBean8.setName("磨合期保养");
            typeBean8.setType(1);
            ByTypeBean typeBean9 = new ByTypeBean();
            typeBean9.setName("季节性保养");
            typeBean9.setType(1);


            // Add order sets the display order: each type-0 heading comes before its type-1
            // entries, with "其他" last. Reordering these calls regroups the list.
            byTypeBeanList.add(typeBean);
            byTypeBeanList.add(typeBean4);
            byTypeBeanList.add(typeBean5);
            byTypeBeanList.add(typeBean6);
            byTypeBeanList.add(typeBean7);
            byTypeBeanList.add(typeBean2);
            byTypeBeanList.add(typeBean8);
            byTypeBeanList.add(typeBean9);
            byTypeBeanList.add(typeBean3);

        }

        final addBaoYaTypeDialogListAdapter byTypeDialogList = new addBaoYaTypeDialogListAdapter(byTypeBeanList, AddRepairActivity.this);
        listView.setAdapter(byTypeDialogList);

        byTypeDialogList.setCancel(new addBaoYaTypeDialogListAdapter.dispatchCallBack() {//单选
            @Override
            public void dispatch(int position, boolean isSelect) {
                LogDog.e("选择:"+isSelect);
                // Single choice: every entry is cleared before the tapped one takes isSelect.
                // Tapping a ticked entry again therefore leaves nothing ticked.
                for(int i = 0;i<byTypeBeanList.size();i++)
                {
                    byTypeBeanList.get(i).setBoxIsSelected(false);//刷新list谁为false
                }
                byTypeBeanList.get(position).setBoxIsSelected(isSelect);
                if (isSelect) {
                    ByTypeBean afterSaleOrder = byTypeBeanList.get(position);
                    LogDog.e("选择了:"+afterSaleOrder.getName());
                    sysFieldForm.setValue(afterSaleOrder.getName());
                    tv_value.setText(afterSaleOrder.getName());
                    // Only "其他" unlocks the field for free text. The keyboard is raised and the
                    // cursor moves to the end, so the user types after the preset text.
                    if(afterSaleOrder.getName().equals("其他")){
                        sysFieldForm.setEditBoolean(true);//编辑框赋值
                        tv_value.setFocusable(true);
                        tv_value.setFocusableInTouchMode(true);
                        LogDog.e("弹出软键盘");
                        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(AddRepairActivity.this);
                        tv_value.setSelection(tv_value.getText().toString().length());//鼠标置底
                    }else {
                        // Any other choice locks the field again, so its value can only come from
                        // this list.
                        sysFieldForm.setEditBoolean(false);//编辑框赋值
                        tv_value.setFocusable(false);
                        tv_value.setFocusableInTouchMode(false);

                    }
                } else {//置空改变控件内容
                    LogDog.e("置空了");
                    sysFieldForm.setValue("");
                    tv_value.setText("");
                }
                byTypePopupWindow.dismiss();
            }
        });


        View rootview = LayoutInflater.from(AddRepairActivity.this).inflate(R.layout.activity_add_service, null);
        //设置弹窗位置
        byTypePopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);


        contentView.findViewById(R.id.single_select_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                byTypePopupWindow.dismiss();
            }
        });
    }

    /**
     * 根据车辆id 请求维保申请单
     * @param vehicleId
     */
    private void getYongCheData(int vehicleId, final SysFieldForm sysFieldForm, final TextView tv_value) {
        // Clears the shared list before the request, so results from an earlier vehicle never mix
        // in. This requires vehicleBeans to be created before this method is called.
        vehicleBeans.clear();
        showLoading();
        AbHttpUtil httpClient = AbHttpUtil.getInstance(this);
        String GetHealthURL2 = Constants.URL_SERVER2 + "api/system/maintain/getWbApplyInfoByVehicleId"+"/"+vehicleId;
        LogDog.i(GetHealthURL2);
        httpClient.setTimeout(10 * 1000);
        httpClient.get(GetHealthURL2, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();//对话框关闭
                LogDog.i(content);
                try {
                    JSONObject jsonObject1 = new JSONObject(content);
                    // "code" is compared as a string. A missing or null "data" leaves the list
                    // empty, and the popup then shows its blank state.
                    if (jsonObject1.getString("code").equals("200")) {
                        if (jsonObject1.has("data") && !jsonObject1.isNull("data")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                ApplyMaintenance bean = new Gson().fromJson(jsonObject.toString(), new TypeToken<ApplyMaintenance>() {
                                }.getType());
                                vehicleBeans.add(bean);

                            }
                        }
                    }
                    LogDog.i("list:"+vehicleBeans.size());
                    // A null form skips the popup; the list is still filled.
                    if (sysFieldForm != null) {

                        initYongChePopupWindow(vehicleBeans, sysFieldForm, tv_value);
                    }

                } catch (Exception e) {
                    // Parse errors are only logged. The loading dialog is already closed at this
                    // point, so the screen just stays as it was.
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure only the loading dialog is closed; no popup opens.
                dismissLoading();//对话框关闭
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
     * 根据维保申请单填充数据
     */
    private void setWeiBaoData() {
        // Copies fields from the chosen request into the form entries matched by fieldName.
        // Entries with other names keep their values.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

        et_oil_carNumber2.setText(applyMaintenance.getVehiclecard());
        //补充页面文字
        for (int i=0; i<sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            if (sysFieldForm.getFieldName().equals("maintainTime")) {//修改 维修时间
                sysFieldForm.setValue(applyMaintenance.getStartDate());

            }else if (sysFieldForm.getFieldName().equals("wbReceiptCode")) {//更换单号
                sysFieldForm.setValue(applyMaintenance.getReceiptCode());

            }else if (sysFieldForm.getFieldName().equals("reason")) {//更换原因
                sysFieldForm.setValue(applyMaintenance.getReason());

            }
        }
        final int vehicleId1 = applyMaintenance.getVehicleId();//车辆id

        // The vehicle id is stored on startCarBean before upDateChanged runs.
        startCarBean.setVehicleId(vehicleId1);
        upDateChanged();
    }

    /**
     * 埋点统计
     *
     */
    private void upDataClick() {
        Map<String, Object> map = UpUtils.getUpBaseData(this);
        // addressStr is sent as it stands, even if it has never been set.
        map.put("add_weixiu_address", addressStr);
        MobclickAgent.onEventObject(AddRepairActivity.this, "add_cheer", map);
    }





    /**
     * Writes every edit of the bound field straight into its form entry, then refreshes the submit
     * button's background.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText editText;
        private SysFieldForm sysFieldForm;

        public MyTextWatcher(EditText editText,SysFieldForm sysFieldForm) {
            this.editText = editText;
            this.sysFieldForm = sysFieldForm;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            LogDog.e(sysFieldForm.getFieldLabel() + "=" + s.toString());
            sysFieldForm.setValue(s.toString());
            setSubmitBackgroundResource();

        }

    }

}
