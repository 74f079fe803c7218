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
import com.valtevio.car.car.SysMaintainReport;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.util.SingleSelectDialogAndSearch;
import com.zp.z_file.content.ZFileBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddRepairActivity extends BaseActivity {
    private StartCarBean startCarBean;
    private SysMaintainReport sysMaintainReport;
    private TextView et_oil_carNumber2;
    private int mType;
    private List<String> oilType1;
    boolean isShowSubmit=false;

    private List<String> rawData = new ArrayList<>();
    private List<String> mSelected = new ArrayList<>();
    private List<String> fileIdList = new ArrayList<>();


    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    private List<String> fileIdAgoList = new ArrayList<>();

    /**
     * Opens the searchable picker over oilType1 and writes the chosen entry into both the form
     * field and the EditText. When mType is 2 the picker never opens and the field stays as it is.
     */
    private void peiJianMingXiClick(SysFieldForm sysFieldForm, EditText edit_name) {
        LogDog.e("oilType1 = "+oilType1);
        if(mType==2){
            return;
        }

        final SingleSelectDialogAndSearch singleSelectDialog = new SingleSelectDialogAndSearch(this, oilType1, sysFieldForm.getValue());
        singleSelectDialog.show();

        singleSelectDialog.setOkClickCallBack(new SingleSelectDialogAndSearch.okClickCallBack() {
            @Override
            public void okClick(int selected, List<String> canBeSelected) {
                sysFieldForm.setValue(canBeSelected.get(selected));
                LogDog.e( canBeSelected.get(selected));
                edit_name.setText( canBeSelected.get(selected));
                singleSelectDialog.dismiss();

                //如果是其他
                if( canBeSelected.get(selected).equals("其他")){

                    //让editText获取焦点
                    edit_name.postDelayed(new Runnable() {
                        public void run() {
                            edit_name.requestFocus();
                            edit_name.setFocusable(true);
                            edit_name.setFocusableInTouchMode(true);

                            //显示软键盘
                            LogDog.e("弹出软键盘");

                            com.blankj.utilcode.util.KeyboardUtils.showSoftInput(AddRepairActivity.this);
                        }
                    },200);

                    // Clears the field's click listener, so later taps type into the field instead
                    // of running the old listener.
                    edit_name.setOnClickListener(null);

                }

            }
        });

        // Search callback: rawData is cleared and rebuilt on every confirm with the oilType1
        // entries that contain the typed text. Matching is a case-sensitive substring test.
        singleSelectDialog.setConfirmCallBack(new SingleSelectDialogAndSearch.confirmCallBack() {
            @Override
            public void confirm(String value) {
                rawData.clear();
                for (int i = 0; i < oilType1.size(); i++) {
                    String data = oilType1.get(i);
                    if (data.contains(value)) {
                        rawData.add(data);
                    }
                }
                //如果value is empty
                if (TextUtils.isEmpty(value)){
                    rawData.clear();
                    rawData.addAll(oilType1);
                }
                singleSelectDialog.notifyAdapter(rawData);
            }
        });
    }

    /**
     * 求两个数的乘积，保留两位小数
     */
    private void calculateAndSetResult(EditText etExpenseQuantity, EditText oilPrice, EditText maintainCost) {
        // 获取用户输入的数字
        String expenseQuantityStr = etExpenseQuantity.getText().toString().trim();
        String oilPriceStr = oilPrice.getText().toString().trim();

        // 检查输入是否为空
        if (TextUtils.isEmpty(expenseQuantityStr) || TextUtils.isEmpty(oilPriceStr)) {
            return;
        }

        try {
            // 将输入的字符串转换为数字
            double expenseQuantity = Double.parseDouble(expenseQuantityStr);
            double oilPriceDouble = Double.parseDouble(oilPriceStr);

            // 计算乘积
            double multiplicationResult = expenseQuantity * oilPriceDouble;

            LogDog.e(multiplicationResult);

            // 将计算结果转换为字符串并设置到EditText中,决定保留两位小数
            DecimalFormat df = new DecimalFormat("0.##");
            String str = df.format(multiplicationResult); // 格式化结果

            LogDog.e(str);

            maintainCost.setText(str);
        } catch (NumberFormatException e) {
            // 如果输入不是有效的数字，捕获异常并只记录日志
            LogDog.e(e.getLocalizedMessage());
        }
    }

    /**
     * 除法计算
     */
    private void SetSumResult(EditText etExpenseQuantity, EditText oilPrice, EditText maintainCost) {
        // 获取用户输入的数字
        String expenseQuantityStr = etExpenseQuantity.getText().toString().trim();
        String oilPriceStr = oilPrice.getText().toString().trim();
        String maintainCostStr = maintainCost.getText().toString().trim();

        // 检查输入是否为空
        if (TextUtils.isEmpty(oilPriceStr) || TextUtils.isEmpty(maintainCostStr)) {
            return;
        }

        try {
            // 将输入的字符串转换为数字
            double expenseQuantity = Double.parseDouble(expenseQuantityStr);
            double oilPriceDouble = Double.parseDouble(maintainCostStr);

            // 计算商
            double multiplicationResult = oilPriceDouble / expenseQuantity;

            // 将计算结果转换为字符串并设置到EditText中,决定保留两位小数
            DecimalFormat df = new DecimalFormat("0.##");
            String str = df.format(multiplicationResult); // 格式化结果

            oilPrice.setText(str);
        } catch (NumberFormatException e) {
            // 如果输入不是有效的数字，捕获异常并只记录日志
            LogDog.e(e.getLocalizedMessage());
        }
    }

    /**
     * 总和差的计算
     */
    private void SetDisResult(EditText etExpenseQuantity, EditText oilPrice, EditText maintainCost,EditText oilPrice2) {
        // 获取用户输入的数字
        String expenseQuantityStr = etExpenseQuantity.getText().toString().trim();
        String oilPriceStr = oilPrice.getText().toString().trim();
        String maintainCostStr;

        // 检查输入是否为空
        if (TextUtils.isEmpty(expenseQuantityStr) || TextUtils.isEmpty(oilPriceStr)) {
            return;
        }

        try {
            // 将输入的字符串转换为数字
            DecimalFormat df = new DecimalFormat("0.##");
            double expenseQuantity = Double.parseDouble(expenseQuantityStr);
            double oilPriceDouble = Double.parseDouble(oilPriceStr);

            // 计算乘积
            double multiplicationResult = expenseQuantity * oilPriceDouble;

            // 将计算结果转换为字符串并设置到EditText中,决定保留两位小数

            String str = df.format(multiplicationResult); // 格式化结果

            maintainCost.setText(str);

            // The value is re-read from the view, so the difference uses the rounded two-decimal
            // text, not the raw product.
            maintainCostStr = maintainCost.getText().toString().trim();

            if(!TextUtils.isEmpty(maintainCostStr)) {
                // 将计算结果转换为字符串并设置到EditText中
                multiplicationResult = expenseQuantity - Double.parseDouble(maintainCostStr) ;
                str = df.format(multiplicationResult); // 格式化结果

                oilPrice2.setText(str);
            }else if(TextUtils.isEmpty(oilPriceStr)){
                maintainCost.setText("");
                oilPrice2.setText("");
            }


        } catch (NumberFormatException e) {
            // 如果输入不是有效的数字，捕获异常并只记录日志
            LogDog.e(e.getLocalizedMessage());
        }
    }

    /**
     * 总和差的计算
     */
    private void SetMoneyResult(EditText etExpenseQuantity, EditText oilPrice, EditText maintainCost,EditText etReviceQuantity) {
        // 获取用户输入的数字
        String expenseQuantityStr = etExpenseQuantity.getText().toString().trim();
        String oilPriceStr = oilPrice.getText().toString().trim();
        String maintainCostStr = maintainCost.getText().toString().trim();

        // 检查输入是否为空
        if (TextUtils.isEmpty(expenseQuantityStr) || TextUtils.isEmpty(maintainCostStr)) {
            return;
        }

        try {
            DecimalFormat df = new DecimalFormat("0.##");

            // 将输入的字符串转换为数字
            double expenseQuantity = Double.parseDouble(expenseQuantityStr);
            double oilPriceDouble = Double.parseDouble(maintainCostStr);

            // 计算差值
            double multiplicationResult = expenseQuantity - oilPriceDouble;

            // 将计算结果转换为字符串并设置到EditText中,决定保留两位小数

            String str = df.format(multiplicationResult); // 格式化结果

            etReviceQuantity.setText(str);

            //计算折扣率
            multiplicationResult = oilPriceDouble / expenseQuantity;

            // 将计算结果转换为字符串并设置到EditText中,决定保留两位小数

             str = df.format(multiplicationResult); // 格式化结果

            oilPrice.setText(str);
        } catch (NumberFormatException e) {
            // 如果输入不是有效的数字，捕获异常并只记录日志
            LogDog.e(e.getLocalizedMessage());
        }
    }

    /**
     * Restricts the field to a value from 0 up to 0.99, with at most two decimals. setFilters
     * replaces every filter already on the view, including any length limit.
     */
    private void setEditTextStyle(EditText editText) {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 获取当前输入的整个字符串
                StringBuilder sb = new StringBuilder(dest);
                // Builds the text as it would look after this edit, so the whole result is
                // validated, not just the inserted characters.
                sb.replace(dstart, dend, source.subSequence(start, end).toString());

                // 不合法的输入被拒绝
                if (sb.length() > 0 && !isValidInput(sb.toString())) {
                    return "";
                }
                return null; // 允许输入
            }

            private boolean isValidInput(String input) {
                if(input.equals("0")){
                    return true;
                }
                // 只允许 0 或 0 后跟小数点和最多两位小数
                String regex = "(0(\\.\\d{0,2})?)|(0\\.\\d{1,2})";

                return input.matches(regex);
            }
        };

        // 设置InputFilter
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    // 获取配件类型列表
    private void initSpinnerOilType1() {
        showLoading();
        // 创建请求参数
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "partType");
        // 发送请求到服务器
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                //  获取完成后页面可点击
                LogDog.i("content=" + content);
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.has("TKMSG")) {
                        String message = json.getString("TKMSG");
                        showSaveDialog(message);
                    } else {
                        JSONArray jsonObject = json.getJSONArray("data");
                        int Num = jsonObject.length();
                        // A new list is built on each successful load, so the picker only sees a
                        // complete set.
                        oilType1 = new ArrayList<>();
                        for (int e = 0; e < Num; e++) {
                            oilType1.add(jsonObject.get(e).toString());
                            rawData.add(jsonObject.get(e).toString());
                        }
                    }

                } catch (Exception e) {
                    LogDog.i("content=" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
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


    private void setEditStyle(EditText editText) {
        // Replaces every filter already on the view, including any length limit, with
        // NumberInputFilter(8, 2).
        editText.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});

    }


    /**
     * 获取保养报告的详情
     */
    private void getDataInfo(int reportId) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(url);
        // The timeout is set on the shared AbHttpUtil instance, so it also applies to later
        // requests made through it.
        mAbHttpUtil.setTimeout(10000);
        params.put("bizType", 4);
        params.put("reportId", reportId);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject alldatasJsonObject = new JSONObject(content);

                    // "code" is compared as a string, so a numeric 200 in the JSON matches after
                    // getString converts it.
                    if (alldatasJsonObject.getString("code").equals("200")) {
                        if (alldatasJsonObject.has("data")) {
                            JSONObject jsondata = alldatasJsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            sysMaintainReport = gson.fromJson(jsondata.toString(), new TypeToken<SysMaintainReport>() {
                            }.getType());
                            LogDog.e("详情 sysOilReport=" + sysMaintainReport.toString());
                            startCarBean.setVehicleId(sysMaintainReport.getVehicleId());
                            et_oil_carNumber2.setText(sysMaintainReport.getVehicleName());
                            DecimalFormat decimalFormat = new DecimalFormat("0.##");
                            List<SysFieldForm> fieldList = startCarBean.getSysFieldFormList();
                            for (int i = 0; i < fieldList.size(); i++) {
                                SysFieldForm sysFieldForm = fieldList.get(i);
                                String fileName = sysFieldForm.getFieldName();
                                if (fileName.equals("maintainCost")) {
                                    // A zero cost or mileage is not copied, so the field keeps its
                                    // current value instead of showing "0.0".
                                    if (sysMaintainReport.getMaintainCost() != 0) {

                                        sysFieldForm.setValue(sysMaintainReport.getMaintainCost() + "");

                                    }
                                } else if (fileName.equals("maintainTime")) {
                                    sysFieldForm.setValue(sysMaintainReport.getMaintainTime());
                                } else if (fileName.equals("reason")) {
                                    sysFieldForm.setValue(sysMaintainReport.getReason());
                                } else if (fileName.equals("factory")) {
                                    sysFieldForm.setValue(sysMaintainReport.getFactory());
                                } else if (fileName.equals("wbReceiptCode")) {
                                    sysFieldForm.setValue(sysMaintainReport.getWbReceiptCode());
                                } else if (fileName.equals("dashboardMileage")) {

                                    if (sysMaintainReport.getDashboardMileage() != 0) {

                                        sysFieldForm.setValue(sysMaintainReport.getDashboardMileage() + "");

                                    }

                                } else if (fileName.equals("acquireTime")) {
                                    sysFieldForm.setValue(sysMaintainReport.getAcquireTime());
                                } else if (fileName.equals("projectName")) {
                                    sysFieldForm.setValue(sysMaintainReport.getProjectName() == null ? "" : sysMaintainReport.getProjectName());
                                } else if (fileName.equals("remark")) {
                                    sysFieldForm.setValue(sysMaintainReport.getRemark() == null ? "" : sysMaintainReport.getRemark());
                                } else if (fileName.equals("pictureFileIds")) {//图片
                                    // Picture URLs and IDs are comma-separated strings split into
                                    // parallel lists, so index m of each list refers to the same
                                    // file. An empty URL string skips both lists.
                                    String agoFile = sysMaintainReport.getPictureFileUrls();
                                    List<String> agoFileList = new ArrayList<>();
                                    if (!TextUtils.isEmpty(agoFile)) {
                                        String[] agoFiles = agoFile.split(",");
                                        agoFileList.addAll(Arrays.asList(agoFiles));
                                        sysFieldForm.setAddOilAgoPaths(agoFileList);

                                        for (int m = 0; m < agoFileList.size(); m++) {
                                            ZFileBean zFileBean = new ZFileBean();
                                            zFileBean.setFilePath(agoFileList.get(m));
                                            zFileBean.setFileName(agoFileList.get(m));
                                            // mAgoSelected and fileIdAgoList are fields that are
                                            // only appended to here. Loading twice in the same
                                            // activity adds the files a second time.
                                            mAgoSelected.add(zFileBean);
                                        }
                                        sysFieldForm.setZFileBeanList(mAgoSelected);

                                        String ago = sysMaintainReport.getPictureFileIds();
                                        String[] agoFileIds = ago.split(",");
                                        fileIdAgoList.addAll(Arrays.asList(agoFileIds));
                                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                                    }
                                } else if (fileName.equals("voucherFileId")) {//凭证
                                    String backFile = sysMaintainReport.getVoucherFileUrl();
                                    List<String> agoFileList = new ArrayList<>();
                                    if (!TextUtils.isEmpty(backFile)) {
                                        String[] agoFiles = backFile.split(",");
                                        agoFileList.addAll(Arrays.asList(agoFiles));
                                        // The voucher URLs are also kept in mSelected, and the IDs
                                        // are kept in fileIdList, the same list that is handed to
                                        // the form field.
                                        mSelected.addAll(agoFileList);
                                        sysFieldForm.setAddOilBackPaths(agoFileList);

                                        String ago = sysMaintainReport.getVoucherFileId();
                                        String[] agoFileIds = ago.split(",");
                                        fileIdList.addAll(Arrays.asList(agoFileIds));

                                        sysFieldForm.setAddOilBackPathsFileIds(fileIdList);


                                    }
                                }

                            }
                            // Called once, after every field has its value, so the list is drawn
                            // from the filled form.
                            setListViewDate(fieldList, sysMaintainReport, isShowSubmit);
                        }
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                // Failure shows the raw response body as the toast text.
                ToastUtil.showShortToast(AddRepairActivity.this, content);

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

        });
    }


}
