package com.valtevio.car.reported;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class AddMaintainActivity extends BaseActivity {


    private String addressStr;

    PopupWindow yongChepopupWindow;
    List<ByTypeBean> byTypeBeanList;

    private ApplyMaintenance applyMaintenance;
    private List<ApplyMaintenance> vehicleBeans;

    private TextView et_oil_carNumber2;
    private LinearLayout ll_info_add;
    private StartCarBean startCarBean;


    /**
     * 选择要维保单据的
     */
    private void initYongChePopupWindow(final List<ApplyMaintenance> dataSource, final SysFieldForm sysFieldForm, final TextView tv_value) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.add_paidan_yongche_dialog, null, false);
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        yongChepopupWindow = new PopupWindow(popupView, width, height);

        // Dims the activity window to half alpha while the popup is open. The dismiss listener
        // sets it back to 1, so the popup must always be closed through dismiss() or the screen
        // stays dimmed.
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        yongChepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });

        // 设置好参数之后再show
        yongChepopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches do not close the popup; only a selection or the close button does.
        yongChepopupWindow.setOutsideTouchable(false);
        yongChepopupWindow.setTouchable(true);

        ListView listView = (ListView) popupView.findViewById(R.id.listview);
        TextView tv_title = (TextView) popupView.findViewById(R.id.tv_title);
        TextView tv_blank = (TextView) popupView.findViewById(R.id.tv_blank);

        tv_title.setText("请选择维保申请单");

        // With an empty list the ListView is hidden and the blank hint is shown instead, and only
        // the close button can close the popup.
        if (dataSource.size() != 0) {

            final addWeiBaoDialogListAdapter mAdapter = new addWeiBaoDialogListAdapter(dataSource, this);

            listView.setAdapter(mAdapter);

            mAdapter.setCancel(new addWeiBaoDialogListAdapter.dispatchCallBack() {
                @Override
                public void dispatch(int position, boolean isCheck) {
                    LogDog.e("选择:" + isCheck);
                    // Single choice: every flag is cleared before the tapped row gets isCheck.
                    // Unticking leaves no row selected and sets the field value to the empty
                    // string.
                    for (int i = 0; i < dataSource.size(); i++) {
                        dataSource.get(i).setBoxIsSelected(false);
                    }
                    ApplyMaintenance applyMaintenance;
                    dataSource.get(position).setBoxIsSelected(isCheck);
                    if (isCheck) {
                        applyMaintenance = dataSource.get(position);
                        LogDog.e("编号:" + applyMaintenance.getReceiptCode());
                        sysFieldForm.setValue(applyMaintenance.getReceiptCode());
                    } else {
                        LogDog.e("置空了");
                        sysFieldForm.setValue("");
                    }

                    tv_value.setText(sysFieldForm.getValue());
                    yongChepopupWindow.dismiss();
                }
            });
        } else {
            listView.setVisibility(View.GONE);
            tv_blank.setVisibility(View.VISIBLE);
        }


        popupView.findViewById(R.id.single_select_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                yongChepopupWindow.dismiss();
            }
        });

        showYonChePopWindow();
    }

    /**
     * 显示选择维保申请单弹窗
     */
    private void showYonChePopWindow() {
        // This view is inflated only as the anchor for showAtLocation; the popup sits at the
        // bottom with no offset.
        View viewAdd = LayoutInflater.from(this).inflate(R.layout.activity_add_service, null);
        yongChepopupWindow.showAtLocation(viewAdd, Gravity.BOTTOM, 0, 0);
    }

    private void initBYTypePopupWindow(final SysFieldForm sysFieldForm, final EditText tv_value) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.add_by_type_dialog, null, false);
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });

        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        TextView tv_title = (TextView) popupView.findViewById(R.id.tv_title);
        tv_title.setText("请选择" + sysFieldForm.getFieldLabel());
        ListView listView = (ListView) popupView.findViewById(R.id.listview);


        // The type list is built once and kept in the field, so selection flags carry over between
        // openings. Adapter positions index this order: each header entry with type 0 (fatherName
        // set) comes before its type 1 entries (name set). "其他" is the only type-0 entry that also
        // has a name.
        if (byTypeBeanList == null) {

            byTypeBeanList = new ArrayList<>();

            ByTypeBean byTypeBean1 = new ByTypeBean();
            byTypeBean1.setFatherName("定期保养");
            byTypeBean1.setType(0);

            ByTypeBean byTypeBean2 = new ByTypeBean();
            byTypeBean2.setFatherName("非定期保养");
            byTypeBean2.setType(0);

            ByTypeBean byTypeBean3 = new ByTypeBean();
            byTypeBean3.setFatherName("其他");
            byTypeBean3.setName("其他");
            byTypeBean3.setType(0);

            ByTypeBean byTypeBean4 = new ByTypeBean();
            byTypeBean4.setName("日常保养");
            byTypeBean4.setType(1);

            ByTypeBean byTypeBean5 = new ByTypeBean();
            byTypeBean5.setName("一级保养");
            byTypeBean5.setType(1);

            ByTypeBean byTypeBean6 = new ByTypeBean();
            byTypeBean6.setName("二级保养");
            byTypeBean6.setType(1);

            ByTypeBean byTypeBean7 = new ByTypeBean();
            byTypeBean7.setName("三级保养");
            byTypeBean7.setType(1);

            ByTypeBean byTypeBean9 = new ByTypeBean();
            byTypeBean9.setName("磨合期保养");
            byTypeBean9.setType(1);

            ByTypeBean byTypeBean10 = new ByTypeBean();
            byTypeBean10.setName("季节性保养");
            byTypeBean10.setType(1);

            byTypeBeanList.add(byTypeBean1);
            byTypeBeanList.add(byTypeBean4);
            byTypeBeanList.add(byTypeBean5);
            byTypeBeanList.add(byTypeBean6);
            byTypeBeanList.add(byTypeBean7);
            byTypeBeanList.add(byTypeBean2);
            byTypeBeanList.add(byTypeBean9);
            byTypeBeanList.add(byTypeBean10);
            byTypeBeanList.add(byTypeBean3);
        }

        final addBaoYaTypeDialogListAdapter mAdapter = new addBaoYaTypeDialogListAdapter(byTypeBeanList, this);
        listView.setAdapter(mAdapter);

        mAdapter.setCancel(new addBaoYaTypeDialogListAdapter.dispatchCallBack() {
            @Override
            public void dispatch(int position, boolean isCheck) {
                LogDog.e("选择:" + isCheck);
                for (int i = 0; i < byTypeBeanList.size(); i++) {
                    byTypeBeanList.get(i).setBoxIsSelected(false);
                }

                byTypeBeanList.get(position).setBoxIsSelected(isCheck);
                if (isCheck) {
                    ByTypeBean car = byTypeBeanList.get(position);
                    LogDog.e("选择了:" + car.getName());
                    sysFieldForm.setValue(car.getName());
                    tv_value.setText(car.getName());

                    // Only "其他" makes the field editable. Focus is enabled, the soft keyboard is
                    // shown and the cursor moves to the end of the text. Any other choice turns
                    // focus off, so the value can be changed only through this popup.
                    if (car.getName().equals("其他")) {
                        sysFieldForm.setEditBoolean(true);
                        tv_value.setFocusable(true);
                        tv_value.setFocusableInTouchMode(true);
                        LogDog.e("弹出软键盘");
                        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(AddMaintainActivity.this);
                        tv_value.setSelection(tv_value.getText().toString().length());
                    } else {
                        sysFieldForm.setEditBoolean(false);
                        tv_value.setFocusable(false);
                        tv_value.setFocusableInTouchMode(false);
                    }

                } else {
                    // Unticking clears the value but leaves the field's editable and focus state
                    // as it was.
                    LogDog.e("置空了");
                    sysFieldForm.setValue("");
                    tv_value.setText("");
                }

                popupWindow.dismiss();
            }
        });

        popupView.findViewById(R.id.single_select_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                popupWindow.dismiss();
            }
        });


        View viewAdd = LayoutInflater.from(this).inflate(R.layout.activity_add_service, null);
        popupWindow.showAtLocation(viewAdd, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 维保申请选择，设置显示
     */
    private void setWeiBaoData() {
        // Requires startCarBean and applyMaintenance to be set. Field values are written before
        // upWeiBaoChanged runs, because that method reads them back into the visible rows.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

        et_oil_carNumber2.setText(applyMaintenance.getVehiclecard());

        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            if (sysFieldForm.getFieldName().equals("upkeepTime")) {
                sysFieldForm.setValue(applyMaintenance.getStartDate());
            } else if (sysFieldForm.getFieldName().equals("wbReceiptCode")) {
                sysFieldForm.setValue(applyMaintenance.getReceiptCode());
            }
        }

        // The vehicle id is copied from the chosen application so that later config loading and
        // saving use the same vehicle.
        int vehicleId = applyMaintenance.getVehicleId();
        startCarBean.setVehicleId(vehicleId);

        //获取配置数据
        getConfigData(vehicleId);
        upWeiBaoChanged();
    }

    /**
     * 更改界面字段数据
     */
    private void upWeiBaoChanged() {
        // Every child of ll_info_add must carry its field name as a String tag; a child with a
        // null tag would throw here. Only the upkeepTime and wbReceiptCode rows are refreshed. If
        // several fields share a name, the last one's value wins.
        int childCount = ll_info_add.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = ll_info_add.getChildAt(i);
            String viewLabel = (String) view.getTag();
            if (viewLabel.equals("upkeepTime")) {
                TextView tv_value = (TextView) view.findViewById(R.id.tv_value);

                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int k = 0; k < sysFieldFormList.size(); k++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(k);
                    if (sysFieldForm.getFieldName().equals("upkeepTime")) {
                        tv_value.setText(sysFieldForm.getValue());
                    }
                }

            } else if (viewLabel.equals("wbReceiptCode")) {
                TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int k = 0; k < sysFieldFormList.size(); k++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(k);
                    if (sysFieldForm.getFieldName().equals("wbReceiptCode")) {
                        tv_value.setText(sysFieldForm.getValue());
                    }
                }
            }
        }

    }

    private void getYongCheData(int vehicleId, final SysFieldForm sysFieldForm, final TextView tv_value) {
        // The list is cleared before the request, so a failed or empty response leaves it empty.
        // The same list instance is handed to the popup, so each fetch replaces what an earlier
        // popup showed.
        vehicleBeans.clear();
        showLoading();

        // Fetches this vehicle's maintenance applications into vehicleBeans, then opens the picker
        // popup with them only when sysFieldForm is non-null; with a null sysFieldForm the call
        // only refills the list.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

        String requestUrl = Constants.URL_SERVER2 + "api/system/maintain/getWbApplyInfoByVehicleId/" + vehicleId;
        LogDog.i(requestUrl);
        //设置超时时间10秒
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(requestUrl, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure only the loading view is closed; no popup is shown.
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
                    // The code is compared as a string. A non-200 code, a missing "data" key or a
                    // null "data" all leave the list empty, and the popup then shows the blank
                    // view. Malformed JSON or a missing "code" jumps to the catch, so no popup
                    // opens.
                    if (code.equals("200")) {
                        if (jsonObject.has("data")) {
                            if (jsonObject.isNull("data")) {

                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    String bean1String = jsonObject1.toString();
                                    Gson gson = new Gson();
                                    // Each array element is turned back into a JSON string and
                                    // parsed by Gson on its own, one ApplyMaintenance per element.
                                    ApplyMaintenance vehicleSendOutBean = gson.fromJson(bean1String, new TypeToken<ApplyMaintenance>() {}.getType());
                                    vehicleBeans.add(vehicleSendOutBean);
                                }
                            }
                        }
                    }
                    LogDog.i("list:" + vehicleBeans.size());
                    if (sysFieldForm != null) {
                        initYongChePopupWindow(vehicleBeans, sysFieldForm, tv_value);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }
        });

    }

    /**
     * Sends an analytics event with the base upload data plus the address; addressStr is put in as
     * is, even when null.
     */
    private void upDataClick() {
        Map<String, Object> paramUpMap = UpUtils.getUpBaseData(this);
        paramUpMap.put("add_weixiu_address", addressStr);
        MobclickAgent.onEventObject(this, "add_cheer", paramUpMap);
    }

    /**
     * Copies every edit into its field's value and then refreshes the submit button state, so the
     * form data follows the text box without a separate read on submit.
     */
    private class MyTextWatcher implements TextWatcher {

        private EditText editText;
        private SysFieldForm sysFieldForm;

        public MyTextWatcher(EditText editText, SysFieldForm sysFieldForm) {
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
