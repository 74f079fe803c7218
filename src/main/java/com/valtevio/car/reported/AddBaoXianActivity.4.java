package com.valtevio.car.reported;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.car.InsuranceReportDetail;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.SingleSelectDialogAndSearch;
import com.zp.z_file.content.ZFileBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form screen for an insurance report. It shows a list of SysFieldForm fields, filled from an
 * existing report when one is loaded, with an insurance type picker fed from the server.
 */
public class AddBaoXianActivity extends BaseActivity {

    private TextView et_oil_carNumber2;
    // 保险类型
    private List<String> oilType1;
    private StartCarBean startCarBean;
    // 保险类型的搜索结果
    private List<String> rawData = new ArrayList<>();
    private InsuranceReportDetail sysMaintainReport;

    /**
     * Rebinds every row in addViewList. It runs again after a row is removed so each remove
     * handler captures the row's new index and the add button moves to the new last row.
     */
    private void initPartsViewMethod(LinearLayout layout_add, ImageView iv_add_parts, List<View> addViewList, int type, SysFieldForm sysFieldForm) {
        // The header icon shows via_add while there are no rows and icon_up once any exist.
        if (addViewList.size() == 0) {
            iv_add_parts.setImageResource(R.drawable.via_add);
        } else {
            iv_add_parts.setImageResource(R.drawable.icon_up);
        }
        for (int i = 0; i < addViewList.size(); i++) {
            View view = addViewList.get(i);
            EditText edit_number = view.findViewById(R.id.edit_number);
            // The type field starts non-focusable, so a tap opens the picker rather than the
            // keyboard.
            edit_number.setFocusable(false);
            edit_number.setFocusableInTouchMode(false);

            ImageView iv_delete = view.findViewById(R.id.iv_delete);

            edit_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Clearing the text puts the field back in picker mode and undoes the
                    // free-text state set after choosing "其他".
                    if (s.toString().isEmpty()) {
                        iv_delete.setVisibility(View.GONE);

                        edit_number.setFocusable(false);
                        edit_number.setFocusableInTouchMode(false);
                        edit_number.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baoXianType(sysFieldForm, edit_number);
                            }
                        });
                    } else {
                        iv_delete.setVisibility(View.VISIBLE);
                    }
                }
            });


            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit_number.setText("");
                    edit_number.setFocusable(false);
                    edit_number.setFocusableInTouchMode(false);
                    edit_number.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baoXianType(sysFieldForm, edit_number);
                        }
                    });
                }
            });


            edit_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogDog.e("oilType1 = " + oilType1);
                    baoXianType(sysFieldForm, edit_number);
                }
            });

            EditText edit_price = view.findViewById(R.id.edit_price);
            EditText edit_sum = view.findViewById(R.id.edit_sum);
            setEditStyle(edit_price);
            setEditStyle(edit_sum);
            LogDog.e("reportId=" + reportId);

            Button btn_inform = view.findViewById(R.id.btn_inform);
            // Only the last row shows btn_inform, which appends another row.
            if (i == addViewList.size() - 1) {
                btn_inform.setVisibility(View.VISIBLE);
            } else {
                btn_inform.setVisibility(View.GONE);
            }
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();

            // mType 2 with bizUpdateFlag 0 hides both adding and removing rows.
            if ((mType == 2 && bizUpdateFlag == 0)) {
                btn_inform.setVisibility(View.GONE);
            }

            btn_inform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPartsView(layout_add, iv_add_parts, addViewList, type, sysFieldForm);
                }
            });
            if ((mType == 2 && bizUpdateFlag == 0)) {
                view.findViewById(R.id.tv_remove).setVisibility(View.GONE);
            }
            // Copy of i for the listener. The index stays right only because the method reruns
            // after each removal.
            int finalI = i;
            view.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the view from the layout first, while the list still holds it at
                    // finalI.
                    layout_add.removeView(addViewList.get(finalI));
                    addViewList.remove(addViewList.get(finalI));
                    initPartsViewMethod(layout_add, iv_add_parts, addViewList, type, sysFieldForm);
                }
            });
        }
    }

    /**
     * Opens the type picker for one row and writes the choice into both sysFieldForm and
     * edit_number.
     */
    private void baoXianType(SysFieldForm sysFieldForm, TextView edit_number) {
        // mType 2 leaves the field read-only.
        if (mType == 2) return;
        // A null stored value is passed to the dialog as "".
        String value = sysFieldForm.getValue() == null ? "" : sysFieldForm.getValue();
        SingleSelectDialog singleSelectDialog1 = new SingleSelectDialog(this, oilType1, value);
        singleSelectDialog1.show();
        singleSelectDialog1.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
            @Override
            public void okClick(int position) {

                sysFieldForm.setValue(oilType1.get(position));
                LogDog.e(oilType1.get(position));
                edit_number.setText(oilType1.get(position));
                singleSelectDialog1.dismiss();

                // Choosing "其他" makes the field editable and drops the click listener, so later
                // taps type free text instead of reopening the picker.
                if (oilType1.get(position).equals("其他")) {
                    edit_number.setFocusable(true);
                    edit_number.setFocusableInTouchMode(true);
                    edit_number.setOnClickListener(null);
                }
            }
        });
    }


    /**
     * Searchable variant of the picker. rawData holds the currently filtered list.
     */
    private void peiJianMingXiClick(SysFieldForm sysFieldForm, EditText edit_name) {
        LogDog.e("oilType1 = " + oilType1);
        if (mType == 2) return;
        SingleSelectDialogAndSearch singleSelectDialog1 = new SingleSelectDialogAndSearch(this, oilType1, sysFieldForm.getValue());
        singleSelectDialog1.show();
        singleSelectDialog1.setOkClickCallBack(new SingleSelectDialogAndSearch.okClickCallBack() {
            @Override
            public void okClick(int position, List<String> list) {

                // position indexes the list shown in the dialog, which may be filtered, so the
                // choice is read from list and not from oilType1.
                sysFieldForm.setValue(list.get(position));
                LogDog.e(list.get(position));
                edit_name.setText(list.get(position));
                singleSelectDialog1.dismiss();

                if (list.get(position).equals("其他")) {
                    // Focus and the soft keyboard are requested 200 ms later, after the dialog has
                    // been dismissed.
                    edit_name.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edit_name.requestFocus();
                            edit_name.setFocusable(true);
                            edit_name.setFocusableInTouchMode(true);
                            LogDog.e("弹出软键盘");
                            KeyboardUtils.showSoftInput(AddBaoXianActivity.this);
                        }
                    }, 200);
                    edit_name.setOnClickListener(null);
                }
            }
        });
        singleSelectDialog1.setConfirmCallBack(new SingleSelectDialogAndSearch.confirmCallBack() {
            @Override
            public void confirm(String value) {
                // Substring filter over oilType1. An empty query restores the whole list.
                rawData.clear();
                for (int i = 0; i < oilType1.size(); i++) {
                    String string = oilType1.get(i);
                    if (string.contains(value)) {
                        rawData.add(string);
                    }
                }
                if (TextUtils.isEmpty(value)) {
                    rawData.clear();
                    rawData.addAll(oilType1);
                }
                singleSelectDialog1.notifyAdapter(rawData);
            }
        });
    }


    /**
     * 在dateFlowEdit和conversionRatioEdit完成后
     * 计算结果并设置到 dateTotalFlowEdit
     */
    private void calculateAndSetResult(EditText dateFlowEdit, EditText conversionRatioEdit, EditText dateTotalFlowEdit) {
        String s = dateFlowEdit.getText().toString().trim();
        String s1 = conversionRatioEdit.getText().toString().trim();
        // Nothing is written unless both inputs are non-empty. Text that does not parse is logged,
        // and the target keeps its old value.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
            try {
                // Example: 12.5 and 3 give 37.5. "0.##" keeps at most two decimals and drops
                // trailing zeros, so 40.0 shows as "40". DecimalFormat rounds half-even, so 0.125
                // shows as "0.12".
                double result = Double.parseDouble(s) * Double.parseDouble(s1);
                LogDog.e(result);
                String totalFlow = new DecimalFormat("0.##").format(result);
                LogDog.e(totalFlow);
                dateTotalFlowEdit.setText(totalFlow);
            } catch (NumberFormatException e) {
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * 在 conversionRatioEdit unitMileageOilWearEdit 有内容时
     * 计算结果并设置到 conversionRatioEdit
     */
    private void SetSumResult(EditText avgOilWear, EditText conversionRatioEdit, EditText unitMileageOilWearEdit) {
        String avgOilWearS = avgOilWear.getText().toString().trim();
        String s = conversionRatioEdit.getText().toString().trim();
        String unitOilWearEditS = unitMileageOilWearEdit.getText().toString().trim();
        // Only s and unitOilWearEditS are checked. An empty avgOilWear makes parseDouble throw
        // NumberFormatException, which is caught, so conversionRatioEdit keeps its old value.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(unitOilWearEditS)) {
            try {
                double avgO = Double.parseDouble(avgOilWearS);
                double unitOilWearEditD = Double.parseDouble(unitOilWearEditS);
                // Example: 30 / 8 gives 3.75. A zero divisor throws nothing; the double result is
                // infinite or NaN.
                double unit = unitOilWearEditD / avgO;
                String unitStr = new DecimalFormat("0.##").format(unit);
                conversionRatioEdit.setText(unitStr);
            } catch (NumberFormatException e) {
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * 在 dateTotalFlowEdit conversionRatioEdit 有内容时
     * 计算结果并设置到 unitMileageOilWearEdit 和 totalConsumptionEdit
     */
    private void SetDisResult(EditText dateTotalFlowEdit, EditText conversionRatioEdit, EditText unitMileageOilWearEdit, EditText totalConsumptionEdit) {
        String dataFlowS = dateTotalFlowEdit.getText().toString().trim();
        String s = conversionRatioEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(dataFlowS) && !TextUtils.isEmpty(s)) {
            try {
                DecimalFormat fmt = new DecimalFormat("0.##");
                double totalFlow = Double.parseDouble(dataFlowS);
                double unitUnit = Double.parseDouble(s);
                // Example: 100 × 0.4 = 40 goes to unitMileageOilWearEdit, then 100 − 40 = 60 goes
                // to totalConsumptionEdit.
                double total = totalFlow * unitUnit;
                unitMileageOilWearEdit.setText(fmt.format(total));
                // The subtraction uses the value read back after formatting, so it sees the
                // two-decimal rounding: 10 × 0.333 shows 3.33 and leaves 6.67.
                String unitTypeStr = unitMileageOilWearEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(unitTypeStr)) {
                    double goalMoney = Double.parseDouble(unitTypeStr);
                    String result2 = fmt.format(totalFlow - goalMoney);
                    totalConsumptionEdit.setText(result2);
                } else if (TextUtils.isEmpty(s)) {
                    unitMileageOilWearEdit.setText("");
                    totalConsumptionEdit.setText("");
                }
            } catch (NumberFormatException e) {
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * 在 dateTotalFlowEdit unitMileageOilWearEdit 有内容时
     * 计算结果并设置到 totalConsumptionEdit 和 conversionRatioEdit
     */
    private void SetMoneyResult(EditText dateTotalFlowEdit, EditText conversionRatioEdit, EditText unitMileageOilWearEdit, EditText totalConsumptionEdit) {
        String s = dateTotalFlowEdit.getText().toString().trim();
        String unitOil = conversionRatioEdit.getText().toString().trim();
        String s1 = unitMileageOilWearEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
            try {
                DecimalFormat fmt = new DecimalFormat("0.##");
                double eStr1 = Double.parseDouble(s);
                double eStr2 = Double.parseDouble(s1);
                // Example: 100 and 40 give a consumption of 60 and a ratio of 0.4. A zero in
                // dateTotalFlowEdit gives an infinite or NaN ratio rather than an exception.
                double result1 = eStr1 - eStr2;
                totalConsumptionEdit.setText(fmt.format(result1));
                String unitOil2 = fmt.format(eStr2 / eStr1);
                conversionRatioEdit.setText(unitOil2);
            } catch (NumberFormatException e) {
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    private void setEditTextStyle(EditText addOilOilPriceEdit2) {
        addOilOilPriceEdit2.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text the edit would produce and tests that, because source holds only
                // the inserted part.
                StringBuilder builder = new StringBuilder(dest);
                builder.replace(dstart, dend, source.subSequence(start, end).toString());
                // An empty result is always allowed, so the field can be cleared.
                if (builder.length() > 0) {
                    if (!isValidInput(builder.toString())) {
                        // Returning "" drops the edit; returning null keeps it.
                        return "";
                    }
                }
                return null;
            }

            private boolean isValidInput(String text) {
                if (text.equals("0")) return true;
                // Accepts "0", "0.", "0.5" and "0.25" but rejects "1", "00" and "0.123", so only
                // values from 0 to 0.99 with up to two decimals can be typed.
                return text.matches("(0(\\.\\d{0,2})?)|(0\\.\\d{1,2})");
            }
        }});
    }


    /**
     * Loads the types for key "insureType" into oilType1 and rawData.
     */
    private void initSpinnerOilType1() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams rp = new AbRequestParams();
        rp.put("key", "insureType");
        mAbHttpUtil.get(Constants.URL_SERVER2 + "system/data/getTypeByKey", rp, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("content=" + content);
                // Loading is dismissed before parsing, so it closes on any successful response.
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A TKMSG reply is shown in a dialog, and no list is built.
                    if (jsonObject.has("TKMSG")) {
                        showSaveDialog(jsonObject.getString("TKMSG"));
                        return;
                    }
                    JSONArray data = jsonObject.getJSONArray("data");
                    int length = data.length();
                    oilType1 = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        // toString turns any non-string entry into its JSON text.
                        oilType1.add(data.get(i).toString());
                        rawData.add(data.get(i).toString());
                    }
                } catch (Exception e) {
                    LogDog.i("content=" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i("code" + statusCode + "message" + content);
                dismissLoading();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void setEditStyle(EditText addOilOilPriceEdit2) {
        addOilOilPriceEdit2.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
    }


    private int reportId;

    /**
     * Loads an existing report with bizType 2 and copies its values into the SysFieldForm list
     * before rendering.
     */
    private void getDataInfo(int reportId) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams rp = new AbRequestParams();
        String s = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(s);
        // A 10 s timeout is set on mAbHttpUtil before the request.
        mAbHttpUtil.setTimeout(10000);
        rp.put("bizType", 2);
        rp.put("reportId", reportId);
        for (int i = 0; i < rp.getParamsList().size(); i++) {

            LogDog.i(((BasicNameValuePair) rp.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) rp.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(s, rp, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // org.json getString turns a numeric code into text, so both 200 and "200"
                    // match.
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();

                            sysMaintainReport = gson.fromJson(data.toString(), new TypeToken<InsuranceReportDetail>() {
                            }.getType());
                            LogDog.e("详情 sysOilReport=" + sysMaintainReport.toString());
                            startCarBean.setVehicleId(sysMaintainReport.getVehicleId());
                            et_oil_carNumber2.setText(sysMaintainReport.getVehicleName());
                            DecimalFormat fmt = new DecimalFormat("0.##");

                            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                            for (int i = 0; i < sysFieldFormList.size(); i++) {
                                SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                                String fieldName = sysFieldForm.getFieldName();
                                if (fieldName.equals("insuranceCost")) {
                                    // A cost of 0 leaves the field's existing value.
                                    if (sysMaintainReport.getInsuranceCost() != 0) {
                                        sysFieldForm.setValue(fmt.format(sysMaintainReport.getInsuranceCost()));
                                    }

                                } else if (fieldName.equals("insuranceDate")) {
                                    sysFieldForm.setValue(sysMaintainReport.getInsuranceDate());
                                } else if (fieldName.equals("expireDate")) {
                                    sysFieldForm.setValue(sysMaintainReport.getExpireDate());
                                } else if (fieldName.equals("company")) {
                                    sysFieldForm.setValue(sysMaintainReport.getCompany());
                                } else if (fieldName.equals("phone")) {
                                    // A null phone leaves the field's existing value.
                                    if (sysMaintainReport.getPhone() != null) {
                                        sysFieldForm.setValue(sysMaintainReport.getPhone());
                                    }
                                } else if (fieldName.equals("remark")) {
                                    // A null remark is stored as "".
                                    sysFieldForm.setValue(sysMaintainReport.getRemark() == null ? "" : sysMaintainReport.getRemark());
                                } else if (fieldName.equals("pictureFileIds")) {
                                    String pictureFileUrls = sysMaintainReport.getPictureFileUrls();
                                    List<String> stringList = new ArrayList<>();
                                    // Paths and ids come from two separate comma-separated strings
                                    // and pair up by position.
                                    if (!TextUtils.isEmpty(pictureFileUrls)) {
                                        stringList.addAll(Arrays.asList(pictureFileUrls.split(",")));

                                        sysFieldForm.setAddOilAgoPaths(stringList);
                                        for (int ii = 0; ii < stringList.size(); ii++) {
                                            ZFileBean zFileBean = new ZFileBean();
                                            zFileBean.setFilePath(stringList.get(ii));
                                            zFileBean.setFileName(stringList.get(ii));
                                            mAgoSelected.add(zFileBean);
                                        }
                                        sysFieldForm.setZFileBeanList(mAgoSelected);
                                        String[] split = sysMaintainReport.getPictureFileIds().split(",");
                                        fileIdAgoList.addAll(Arrays.asList(split));
                                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                                    }

                                }
                            }
                            // Reached only when every field was filled without an exception. Any
                            // exception goes to the catch below, so the form is not rendered.
                            setListViewDate(sysFieldFormList, sysMaintainReport, isShowSubmit);
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                // The server's failure content is shown as a toast.
                ToastUtil.showShortToast(AddBaoXianActivity.this, content);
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
     * Selected images and their file ids, appended from the loaded report.
     */
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    private List<String> fileIdAgoList = new ArrayList<>();
    /**
     * mType 2 makes both pickers do nothing.
     */
    private int mType;

    boolean isShowSubmit = false;
}
