package com.valtevio.car.reported;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysUpkeepReport;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.util.SingleSelectDialogAndSearch;
import com.zp.z_file.content.ZFileBean;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddMaintainActivity extends BaseActivity {
    private TextView et_oil_carNumber2;
    private int mType;
    private StartCarBean startCarBean;
    private SysUpkeepReport sysMaintainReport;
    private List<String> rawData = new ArrayList<>();
    private List<String> mSelected = new ArrayList<String>();
    private List<String> fileIdList = new ArrayList<String>();
    private List<ZFileBean> mAgoSelected = new ArrayList<ZFileBean>();
    private List<String> fileIdAgoList = new ArrayList<String>();
    boolean isShowSubmit = false;

    private List<String> oilType1;
    private void peiJianMingXiClick(SysFieldForm sysFieldForm, EditText edit_name) {
        LogDog.e("oilType1 = " + oilType1);
        // When mType is 2 no picker opens and the field keeps its value.
        if (mType == 2) {
            return;
        }
        SingleSelectDialogAndSearch singleSelectDialog = new SingleSelectDialogAndSearch(AddMaintainActivity.this, oilType1, sysFieldForm.getValue());
        singleSelectDialog.show();
        singleSelectDialog.setOkClickCallBack(new SingleSelectDialogAndSearch.okClickCallBack() {
            @Override
            public void okClick(int position, List<String> data) {
                sysFieldForm.setValue(data.get(position));
                LogDog.e(data.get(position));
                edit_name.setText(data.get(position));
                singleSelectDialog.dismiss();
                // Choosing "其他" makes the field free text. Focus and the keyboard are requested
                // 200 ms later, and the field's click listener is removed so later taps no longer
                // trigger it.
                if (data.get(position).equals("其他")) {
                    // 延迟获取焦点并弹出软键盘
                    edit_name.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edit_name.requestFocus();
                            edit_name.setFocusable(true);
                            edit_name.setFocusableInTouchMode(true);
                            LogDog.e("弹出软键盘");
                            com.blankj.utilcode.util.KeyboardUtils.showSoftInput(AddMaintainActivity.this);
                        }
                    }, 200);
                    // 清除点击监听
                    edit_name.setOnClickListener(null);
                }
            }
        });
        singleSelectDialog.setConfirmCallBack(new SingleSelectDialogAndSearch.confirmCallBack() {
            @Override
            public void confirm(String content) {
                // Filters by case-sensitive substring into rawData, the same list that is passed
                // to notifyAdapter. An empty query restores the whole list.
                rawData.clear();
                for (int i = 0; i < oilType1.size(); i++) {
                    String d = oilType1.get(i);
                    if (d.contains(content))
                        rawData.add(d);
                }
                if (TextUtils.isEmpty(content)) {
                    rawData.clear();
                    rawData.addAll(oilType1);
                }
                singleSelectDialog.notifyAdapter(rawData);
            }
        });
    }

    private void calculateAndSetResult(EditText editText1, EditText editText2, EditText editText3) {
        // 获取EditText的文本内容
        String text1 = editText1.getText().toString().trim();
        String text2 = editText2.getText().toString().trim();

        // 检查文本内容是否为空，避免空指针异常
        if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
            try {
                // 将文本内容转换为数值
                double num1 = Double.parseDouble(text1);
                double num2 = Double.parseDouble(text2);

                // 计算两个数值相乘的结果
                double result = num1 * num2;

                // 格式化结果为最多保留两位小数
                LogDog.e(result);
                // "0.##" drops trailing zeros and rounds to two places with DecimalFormat's
                // default HALF_EVEN mode. For example, 1.5 × 2 gives "3" and 2.5 × 3.333 gives
                // "8.33".
                String formattedResult = new DecimalFormat("0.##").format(result);
                LogDog.e(formattedResult);

                // 将结果设置到editText3
                editText3.setText(formattedResult);
            } catch (NumberFormatException e) {
                // 处理可能的 NumberFormatException
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    private void SetSumResult(EditText editText1, EditText editText2, EditText editText3) {
        // 获取EditText的文本内容
        String text1 = editText1.getText().toString().trim();
        String text2 = editText2.getText().toString().trim();
        String text3 = editText3.getText().toString().trim();


        // 检查文本内容是否为空，避免空指针异常
        if (!TextUtils.isEmpty(text2) && !TextUtils.isEmpty(text3)) {
            try {
                // 将文本内容转换为数值
                double num1 = Double.parseDouble(text1);
                double num3 = Double.parseDouble(text3);
                // 计算两个数值相除的结果
                double result = num3 / num1;
                // 格式化结果为最多保留两位小数
                String formattedResult = new DecimalFormat("0.##").format(result);
                // 将结果设置到editText2
                editText2.setText(formattedResult);
            } catch (NumberFormatException e) {
                // 处理可能的 NumberFormatException
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    private void SetDisResult(EditText editText1, EditText editText2, EditText editText3, EditText editText4) {
        // 获取EditText的文本内容
        String text1 = editText1.getText().toString().trim();
        String text2 = editText2.getText().toString().trim();


        // 检查文本内容是否为空，避免空指针异常
        if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
            try {
                // 格式化结果为最多保留两位小数
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                // 将文本内容转换为数值
                double num1 = Double.parseDouble(text1);
                double num2 = Double.parseDouble(text2);
                // 计算两个数值相乘的结果
                double result = num1 * num2;
                // 将结果设置到editText3
                editText3.setText(decimalFormat.format(result));
                // The product is read back after formatting, so the difference uses the rounded
                // value and both fields add up to num1. For example, 7 and 0.333 show "2.33", and
                // the difference is "4.67".
                String text3 = editText3.getText().toString().trim();
                if (!TextUtils.isEmpty(text3)) {
                    double num3 = Double.parseDouble(text3);
                    // 计算差值
                    double difference = num1 - num3;
                    // 将差值设置到editText4
                    editText4.setText(decimalFormat.format(difference));
                } else if (TextUtils.isEmpty(text2)) {
                    editText3.setText("");
                    editText4.setText("");
                }
            } catch (NumberFormatException e) {
                // 处理可能的 NumberFormatException
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    private void SetMoneyResult(EditText editText1,EditText editText2, EditText editText3, EditText editText4) {
        // 获取EditText的文本内容
        String text1 = editText1.getText().toString().trim();
        String text2 = editText2.getText().toString().trim();
        String text3 = editText3.getText().toString().trim();


        // 检查文本内容是否为空，避免空指针异常
        if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text3)) {
            try {
                // 格式化结果为最多保留两位小数
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                // 将文本内容转换为数值
                double num1 = Double.parseDouble(text1);
                double num3 = Double.parseDouble(text3);

                // 计算差值
                double difference = num1 - num3;
                // 将差值设置到editText4
                editText4.setText(decimalFormat.format(difference));

                // editText2 is refilled with num3 / num1. For example, 200 and 170 give "30" in
                // editText4 and "0.85" here.
                editText2.setText(decimalFormat.format(num3 / num1));

            } catch (NumberFormatException e) {
                // 处理可能的 NumberFormatException
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    private void setEditTextStyle(EditText editText) {
        // setFilters replaces any filters already on the field, including a maxLength set in the
        // layout.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            private boolean isValidInput(String input) {
                if (input.equals("0")) {
                    return true;
                } else {
                    // Accepts "0", "0." and "0." followed by one or two digits, so the field holds
                    // 0 to 0.99 with at most two decimals. "1", "00" and "0.123" are refused.
                    String regex = "(0(\\.\\d{0,2})?)|(0\\.\\d{1,2})"; // 使用正则表达式匹配有效输入
                    return input.matches(regex);
                }
            }
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would look after this edit (dest with [dstart, dend)
                // replaced by the typed characters), so pastes and mid-string inserts are judged
                // as a whole, not only the new characters.
                StringBuilder sb = new StringBuilder(dest);
                sb.replace(dstart, dend, source.subSequence(start, end).toString());

                // An empty result is let through so the user can delete everything. Returning ""
                // drops the typed characters and keeps dest unchanged.
                if (sb.length() > 0 && !isValidInput(sb.toString())) {
                    return ""; // 返回空字符串以不接受输入
                }
                return null; // 返回null表示接受输入
            }
        }});
    }

    private void initSpinnerOilType1() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "partType");
        mAbHttpUtil.get(Constants.URL_SERVER2 + "system/data/getTypeByKey", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("content=" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A TKMSG key means the server sent a message instead of data. It is shown,
                    // and oilType1 is left as it was.
                    if (jsonObject.has("TKMSG")) {
                        showSaveDialog(jsonObject.getString("TKMSG"));
                        return;
                    }
                    JSONArray jsonArray = jsonObject
                            .getJSONArray("data");
                    int count = jsonArray.length();
                    // oilType1 gets a new list on each success. Entries are stored through
                    // toString, so non-string items become their JSON text.
                    oilType1 = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                       oilType1.add(jsonArray.get(i).toString());
                       rawData.add(jsonArray.get(i).toString());
                    }
                } catch (Exception e) {
                    LogDog.i("content=" + e.getLocalizedMessage());
                }
            }

            // 开始执行前
            @Override
            public void onStart() {
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // On failure only the loader is closed. oilType1 keeps its earlier value, which is
                // null if no load has succeeded.
                LogDog.i("code" + statusCode + "message" + content);
                dismissLoading();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void setEditStyle(EditText mEditCash1) {
        // setFilters replaces any filters from the layout as well.
        InputFilter[] filters = {new NumberInputFilter(8, 2)};
        mEditCash1.setFilters(filters);
    }

    private void getDataInfo(int reportNo) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(url);
        // The 10000 ms timeout is set on the AbHttpUtil instance before this request is sent.
        mAbHttpUtil.setTimeout(10000);
        params.put("bizType", 3);
        params.put("reportId", reportNo);
        // Logs each request parameter as name=value. The cast requires every entry to be a
        // BasicNameValuePair.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddMaintainActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getString turns a numeric code into text, so both "200" and 200 in the JSON
                    // match.
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.has("data")) {
                            JSONObject jSONObject = jsonObject.getJSONObject("data");
                            String dataStr = jSONObject.toString();
                            Gson gson = new Gson();
                            Type type = new TypeToken<SysUpkeepReport>() {
                            }.getType();
                            sysMaintainReport = gson.fromJson(dataStr, type);
                            LogDog.e("详情 sysOilReport=" + sysMaintainReport.toString());
                            startCarBean.setVehicleId(sysMaintainReport.getVehicleId());
                            et_oil_carNumber2.setText(sysMaintainReport.getVehicleName());
                            DecimalFormat decimalFormat = new DecimalFormat("0.##");
                            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                            for (int i = 0; i < sysFieldFormList.size(); i++) {
                                SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                                String fieldName = sysFieldForm.getFieldName();
                                if (fieldName.equals("upkeepCost")) {
                                    // A cost of 0.0 is treated as not set and leaves the form
                                    // value as it was.
                                    if (sysMaintainReport.getUpkeepCost() != 0.0) {
                                        sysFieldForm.setValue(decimalFormat.format(sysMaintainReport.getUpkeepCost()));
                                    }
                                } else if (fieldName.equals("upkeepTime")) {
                                    sysFieldForm.setValue(sysMaintainReport.getUpkeepTime());
                                } else if (fieldName.equals("upkeepProject")) {
                                    sysFieldForm.setValue(sysMaintainReport.getUpkeepProject());
                                } else if (fieldName.equals("upkeepSite")) {
                                    sysFieldForm.setValue(sysMaintainReport.getUpkeepSite());
                                } else if (fieldName.equals("wbReceiptCode")) {
                                    sysFieldForm.setValue(sysMaintainReport.getWbReceiptCode());
                                } else if (fieldName.equals("upkeepMileage")) {
                                    LogDog.e("mileage=" + sysMaintainReport.getUpkeepMileage());
                                    // Only a non-zero mileage is written, both as the text value
                                    // and as the numeric field. A mileage of 0.0 leaves the form
                                    // untouched.
                                    if (sysMaintainReport.getUpkeepMileage() != 0.0) {
                                        sysFieldForm.setValue(decimalFormat.format(sysMaintainReport.getUpkeepMileage()));
                                        sysFieldForm.setUpkeepMileage(sysMaintainReport.getUpkeepMileage());
                                    }
                                } else if (fieldName.equals("nextDate")) {
                                    sysFieldForm.setValue(sysMaintainReport.getNextDate());
                                } else if (fieldName.equals("mileageCycle")) {
                                    // A cycle of 0 shows as an empty field, while the numeric
                                    // cycle is still set to 0.
                                    sysFieldForm.setValue(sysMaintainReport.getMileageCycle() == 0 ? "" : sysMaintainReport.getMileageCycle() + "");
                                    sysFieldForm.setMileageCycle(sysMaintainReport.getMileageCycle());
                                } else if (fieldName.equals("remark")) {
                                    sysFieldForm.setValue(sysMaintainReport.getRemark() == null ? "" : sysMaintainReport.getRemark());
                                } else if (fieldName.equals("pictureFileIds")) {
                                    String fileIds = sysMaintainReport.getPictureFileUrls();
                                    List<String> mPath = new ArrayList<>();
                                    if (!TextUtils.isEmpty(fileIds)) {
                                        mPath.addAll(Arrays.asList(fileIds.split(",")));
                                        sysFieldForm.setAddOilAgoPaths(mPath);
                                        for (int j = 0; j < mPath.size(); j++) {
                                            ZFileBean zFileBean = new ZFileBean();
                                            zFileBean.setFilePath(mPath.get(j));
                                            zFileBean.setFileName(mPath.get(j));
                                            mAgoSelected.add(zFileBean);
                                        }
                                        sysFieldForm.setZFileBeanList(mAgoSelected);
                                        // URLs and IDs come from two separate comma lists and are
                                        // paired by position only, so both must list the same
                                        // files in the same order.
                                        String[] split = sysMaintainReport.getPictureFileIds().split(",");
                                        List<String> strings = Arrays.asList(split);
                                        fileIdAgoList.addAll(strings);
                                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                                    }
                                } else if (fieldName.equals("voucherFileId")) {
                                    String backFileIds = sysMaintainReport.getVoucherFileUrl();
                                    List<String> mBackPath = new ArrayList<>();
                                    if (!TextUtils.isEmpty(backFileIds)) {
                                        mBackPath.addAll(Arrays.asList(backFileIds.split(",")));
                                        // Voucher URLs are also added to mSelected, an activity
                                        // field, so they persist after this callback.
                                        mSelected.addAll(mBackPath);
                                        sysFieldForm.setAddOilBackPaths(mBackPath);
                                        String[] split = sysMaintainReport.getVoucherFileId().split(",");
                                        List<String> strings = Arrays.asList(split);
                                        fileIdList.addAll(strings);
                                        sysFieldForm.setAddOilBackPathsFileIds(fileIdList);
                                    }
                                }
                            }
                            // The list view is rebuilt only after every field has been filled. Any
                            // exception above skips this call, and fields already set keep their
                            // new values.
                            setListViewDate(sysFieldFormList, sysMaintainReport, isShowSubmit);
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

        });
    }

}
