package com.valtevio.car.reported;

import android.app.DatePickerDialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.DateUtil;
import com.valtevio.car.MonthPickerDialog;
import com.valtevio.car.R;
import com.valtevio.car.bean.OssBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRepairActivity extends BaseActivity  {

    int year;
    int MONTH;
    int day;
    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;

    /** 表单数据 */
    private LinearLayout ll_info_add;

    private StartCarBean startCarBean;

    private CopyBean copyBean;

    List<View> vaiViewList = new ArrayList<>();
    List<View> manHourViewList = new ArrayList<>();

    /** 凭证照片 */
    private List<String> mSelected = new ArrayList<>();
    private List<String> fileIdList = new ArrayList<>();

    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    private List<String> fileIdAgoList = new ArrayList<>();

    /**
     * 设置时间的选择
     *
     * @param sysFieldForm
     */
    private void selectedTime(final SysFieldForm sysFieldForm, final TextView tv_value) {
        final Calendar calendar = Calendar.getInstance();
        String value = sysFieldForm.getValue();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        if (!TextUtils.isEmpty(value)) {
            // A stored value must be in yyyy-MM-dd form with three dash-separated numeric parts. A
            // shorter or non-numeric value throws here, before the dialog opens.
            String[] time = value.split("-");
            year = Integer.valueOf(time[0]);
            // Calendar months start at 0, so a stored month part of 03 opens the picker on index
            // 2. The picker hands back the same zero-based month to onDateSet.
            MONTH = Integer.valueOf(time[1]) - 1;
            day = Integer.valueOf(time[2]);
        }

        new MonthPickerDialog(this, android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // This sets the calendar captured from the enclosing method. The local named
                // calendar declared below is a separate instance holding yesterday, and it does
                // not affect datetime.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                String format = "yyyy-MM-dd";
                String datetime = DateUtil.clanderTodatetime(calendar, format);

                SimpleDateFormat sdf = new SimpleDateFormat(format);

                Calendar calendar = Calendar.getInstance();
                Date date1 = new Date();
                calendar.setTime(date1);
                calendar.add(Calendar.DATE, -1);
                String format2 = sdf.format(calendar.getTime());

                SysFieldForm sysFieldForm2 = getCheckStartTime();
                // Only the acquireTime field is checked against the start-time field from
                // getCheckStartTime(). When Utils.isAfterAndToday reports true, a toast is shown
                // and the field value and its text stay unchanged.
                if (sysFieldForm2 != null && sysFieldForm.getFieldName().equals("acquireTime")
                        && Utils.isAfterAndToday(sysFieldForm2.getValue(), datetime, format)) {
                    AbToastUtil.showToast(AddRepairActivity.this, "选择时间不能小于" + sysFieldForm2.getFieldLabel());
                    return;
                }

                sysFieldForm.setValue(datetime);
                tv_value.setText(datetime);
            }
        }, year, MONTH, day, false).show();
    }
    /**
     * selector_btn_b marks a complete form and selector_btn_r marks an incomplete one.
     */
    private void setSubmitBackgroundResource(){
        if (checkSubmitDate()){
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        }else {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
        }

    }
    /**
     * Required list fields are judged by their own collections, not by value. Other required
     * fields fail only when they are shown (showFlag 1) and empty. An empty form list counts as
     * complete.
     */
    private boolean checkSubmitDate() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldName = sysFieldForm.getFieldName();
            int showFlag = sysFieldForm.getShowFlag();

            if (requiredFlag == 1 && fieldName.equals("maintainReportPartList")) {
                int size = vaiViewList.size();
                if (size == 0) {
                     return false;
                }

            } else if (requiredFlag == 1 && fieldName.equals("maintainReportItemList")) {
                int size = manHourViewList.size();
                if (size == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
                if (mAgoSelected.size() == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("voucherFileId")) {
                if (mSelected.size() == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && TextUtils.isEmpty(value) && showFlag == 1) {
                return false;
            }
        }
        return true;
    }
    /**
     * 按表单数据刷新维修时间、单据号和原因的显示
     */
    private void upDateChanged() {
        int childCount = ll_info_add.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = ll_info_add.getChildAt(i);
            // Every child of ll_info_add must carry a String tag. A null tag or a non-String tag
            // throws here.
            String tviewTag = (String) view.getTag();

            if (tviewTag.equals("maintainTime")) {
                TextView tv_value = view.findViewById(R.id.tv_value);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                // When several form entries share the field name, the last one wins.
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    String fieldName = sysFieldForm.getFieldName();
                    if (fieldName.equals("maintainTime")) {
                        tv_value.setText(sysFieldForm.getValue());
                    }
                }
            } else if (tviewTag.equals("wbReceiptCode")) {
                TextView tv_value = view.findViewById(R.id.tv_value);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    String fieldName = sysFieldForm.getFieldName();
                    if (fieldName.equals("wbReceiptCode")) {
                        tv_value.setText(sysFieldForm.getValue());
                    }
                }
            } else if (tviewTag.equals("reason")) {
                TextView tv_value = view.findViewById(R.id.tv_value);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    String fieldName = sysFieldForm.getFieldName();
                    if (fieldName.equals("reason")) {
                        tv_value.setText(sysFieldForm.getValue());
                    }
                }
            }
        }
    }

    /**
     * The copy-to tree is parsed by hand down to four levels. Children below the fourth level are
     * not walked.
     */
    private void getCopyData() {//获取抄送数据
        //读取登录用户
        UserBean oAuth = Utils.readOAuth(this);

        //获取网络请求框架，设置超时时间
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", oAuth.companyId);
        params.put("type", 2);

        String url = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";

        LogDog.i(url);
        // Requests on this shared instance time out after 10 s.
        instance.setTimeout(10 * 1000);
        instance.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                dismissLoading();
                LogDog.e(s);
                LogDog.e(throwable);
                ToastUtil.showShortToast(AddRepairActivity.this,"服务器返回异常");
            }

            @Override
            public void onSuccess(int i, String s) {
                dismissLoading();
                LogDog.i("抄送人:" + s);
                LogDog.i(i);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // copyBean is only replaced when the response has "data". Otherwise the
                    // earlier bean stays.
                    if (jsonObject.has("data")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> dataBeans = new ArrayList<>();
                        for (int i1 = 0; i1 < data.length(); i1++) {
                            JSONObject jsonObject1 = data.getJSONObject(i1);
                            // Gson parses each node, then the children list is overwritten with
                            // the explicitly built list below.
                            CopyBean.DataBean dataBean = gson.fromJson(jsonObject1.toString(), new TypeToken<CopyBean.DataBean>() {
                            }.getType());
                            dataBeans.add(dataBean);

                            if (jsonObject1.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> childrenBeans1 = new ArrayList<>();
                                JSONArray versonArray1 = jsonObject1.getJSONArray("children");
                                for (int j1 = 0; j1 < versonArray1.length(); j1++) {
                                    JSONObject jsonObject2 = versonArray1.getJSONObject(j1);
                                    CopyBean.DataBean.ChildrenBeanX childrenBeans2 = gson.fromJson(jsonObject2.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                    }.getType());
                                    childrenBeans1.add(childrenBeans2);
                                    if (jsonObject2.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childList = new ArrayList<>();
                                        JSONArray data1 = jsonObject2.getJSONArray("children");
                                        for (int j2 = 0; j2 < data1.length(); j2++) {
                                            JSONObject jsonObject3 = data1.getJSONObject(j2);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBeans3 = gson.fromJson(jsonObject3.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                            }.getType());
                                            childList.add(childrenBeans3);

                                            if (jsonObject3.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childList2 = new ArrayList<>();
                                                JSONArray data2 = jsonObject3.getJSONArray("children");
                                                for (int j3 = 0; j3 < data2.length(); j3++) {
                                                    JSONObject jsonObject4 = data2.getJSONObject(j3);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBeans5 = gson.fromJson(jsonObject4.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType());
                                                    childList2.add(childrenBeans5);
                                                }
                                                childrenBeans3.setChildren(childList2);
                                            }
                                        }
                                        childrenBeans2.setChildren(childList);
                                    }
                                }
                                dataBean.setChildren(childrenBeans1);
                            }
                        }
                        copyBean.setData(dataBeans);
                        LogDog.i("数量:" + copyBean.getData());
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 上传本地图片，已是网络地址的跳过
     */
    private void putAgoImage(final SysFieldForm sysFieldForm, final List<ZFileBean> datas) {
        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        instance.setTimeout(10000);
        for (int i = 0; i < datas.size(); i++) {
            AbRequestParams params = new AbRequestParams();
            params.put("deviceFlag", 2);
            params.put("businessKey", "maintainFile");
            String path = datas.get(i).getFilePath();
            LogDog.e("path = " + path);
            // A path containing "http" is taken as already uploaded and sends no request.
            if (path.contains("http")) {
                continue;
            }
            File file = new File(path);
            params.put("file", file);

            String url = Constants.URL_SERVER2 + "common/oss/upload";
            instance.postFile(url, params, new AbStringHttpResponseListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int i, String s, Throwable throwable) {
                    LogDog.e(s);
                    LogDog.e(throwable);
                    dismissLoading();
                    ToastUtil.showShortToast(AddRepairActivity.this, s);
                }

                @Override
                public void onSuccess(int i, String s) {
                    LogDog.i("提交:" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String fileId = jsonObject.getString("fileId");
                        fileIdAgoList.add(fileId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Completion is detected by count, not by request order. The ids arrive in
                    // response order, and paths skipped as "http" only match the count if their
                    // ids are already in fileIdAgoList.
                    if (mAgoSelected.size() == fileIdAgoList.size()) {
                        LogDog.i("全部成功了");
                        dismissLoading();
                        if (sysFieldForm != null) {
                            sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                        } else {
                            LogDog.e("mAgoSelected为null了");
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    private void putImage() {
        // With no voucher photos, message 4 is sent with no payload.
        if (mSelected.size() == 0) {
            mHandler.sendEmptyMessage(4);
        } else {
            // Equal counts mean every selected voucher already has an id, so nothing is
            // re-uploaded and the flow goes straight to message 4.
            if (mSelected.size() == fileIdList.size()) {
                LogDog.i("凭证照片数据没修改");
                mHandler.sendEmptyMessage(4);
                return;
            }
            showLoading();
            AbHttpUtil instance = AbHttpUtil.getInstance(this);
            instance.setTimeout(10000);
            for (int i = 0; i < mSelected.size(); i++) {
                AbRequestParams params = new AbRequestParams();
                params.put("deviceFlag", 2);
                params.put("businessKey", "maintainFile");
                String path = mSelected.get(i);
                // Only paths containing "storage" are uploaded. Any other entry is expected to
                // already have its id in fileIdList.
                if (!path.contains("storage")) {
                    continue;
                }
                File file = new File(path);
                params.put("file", file);

                String url = Constants.URL_SERVER2 + "common/oss/upload";
                instance.postFile(url, params, new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int i, String s, Throwable throwable) {
                        LogDog.e(s);
                        LogDog.e(throwable);
                        dismissLoading();
                        ToastUtil.showShortToast(AddRepairActivity.this, s);
                    }

                    @Override
                    public void onSuccess(int i, String s) {
                        LogDog.i("提交:" + s);
                        String fileId = null;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            fileId = jsonObject.getString("fileId");
                            fileIdList.add(fileId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only the fileId of the response that completes the set goes into the
                        // message. The full id list stays in fileIdList.
                        if (mSelected.size() == fileIdList.size()) {
                            LogDog.i("全部成功了");
                            Message message = Message.obtain();
                            OssBean ossBean = new OssBean();
                            ossBean.setOcrUrl(fileId);
                            message.obj = ossBean;
                            message.what = 4;
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }
    }

    /**
     * Deletes the file whose id is data[p] on the server. The entry is removed from data only
     * after the server answers code 200.
     */
    private void fileDelete(final List<String> data, final int p, final SysFieldForm sysFieldForm) {
        // When p equals data.size() there is no id at that index, so nothing is sent.
        if (data.size() == p) {
            LogDog.e("fileDelete 新增数据不成功,不能删除");
            return;
        }
        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        instance.setTimeout(10000);
        final String fileId = data.get(p);
        AbRequestParams params = new AbRequestParams();
        params.put("fileId", fileId);

        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("fileId", fileId);
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e("" + jsonObject.toString());
                return jsonObject.toString();
            }
        };
        String url = Constants.URL_SERVER2 + "api/common/file/delete";
        instance.postJson(url, abJsonParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                LogDog.e(s);
                LogDog.e(throwable);
                dismissLoading();
                ToastUtil.showShortToast(AddRepairActivity.this, s);
            }

            @Override
            public void onSuccess(int i, String s) {
                dismissLoading();
                LogDog.i("删除:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // This removes by the index captured at call time. Any change to data
                        // while the request is in flight shifts what p points at.
                        data.remove(p);
                        // fileIdAgoList is reloaded from the field form after the removal, so the
                        // two stay the same list reference.
                        fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                    } else {
                        ToastUtil.showShortToast(AddRepairActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
