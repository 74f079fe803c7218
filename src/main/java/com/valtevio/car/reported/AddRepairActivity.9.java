package com.valtevio.car.reported;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.bean.MyMessageEvent;
import com.valtevio.car.car.DetailsBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysMaintainReport;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.WkFlowApplyBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.EvenMessageUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MediaUtil;
import com.valtevio.car.util.Utils;
import com.zp.z_file.common.ZFileManageHelp;
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Screen that builds and posts a maintenance report as JSON. Photos are compressed and stamped
 * with time, place and user before being listed.
 */
public class AddRepairActivity extends BaseActivity {

    private SysMaintainReport sysMaintainReport;
    private int mType;//是否是二次编辑 0不是  1是二次编辑
    private int reportId;//二次编辑时的id
    private StartCarBean startCarBean;
    private UserBean userBean;
    private WkFlowApplyBean wkFlowApplyBean;
    private List<DetailsBean> vaiList;
    private List<DetailsBean> manHourList;
    private List<String> mSelected = new ArrayList<>();
    private List<String> fileIdList = new ArrayList<>();
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    private List<String> fileIdAgoList=new ArrayList<>();
    /**
     * TAKE_PIC_REQUEST_CODE is matched against requestCode in onActivityResult. approveFlag set to
     * 1 adds the approval flow to the request body.
     */
    private int approveFlag, TAKE_PIC_REQUEST_CODE;

    private void addOil() {
        showLoading();
        // The body is built when getJson runs, so it reflects the field and list contents at that
        // moment, not when the params object was created.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                try {
                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

                    for (int i = 0; i < sysFieldFormList.size(); i++) {
                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                        // Only visible fields (showFlag 1) with a non-empty value are sent. Hidden
                        // or blank fields are left out rather than sent as empty strings.
                        if (sysFieldForm.getShowFlag() == 1) {
                            String value = sysFieldForm.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                object.put(sysFieldForm.getFieldName(), value);
                            }
                        }
                    }

                    // Joins the ids with commas and no trailing comma, e.g. ["12","34"] becomes
                    // "12,34" and ["12"] becomes "12". An empty list leaves the key out.
                    if (fileIdList.size() != 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < fileIdList.size(); i++) {
                            String s = fileIdList.get(i);
                            if (fileIdList.size() == 1) {
                                builder.append(s);
                            } else {
                                if (i == fileIdList.size() - 1) {
                                    builder.append(s);
                                } else {
                                    builder.append(s);
                                    builder.append(",");
                                }
                            }
                        }
                        LogDog.e("voucherFileId=" + builder.toString());
                        object.put("voucherFileId", builder.toString());
                    }
                    //将选中的图片的id拼接下
                    if (fileIdAgoList.size() != 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < fileIdAgoList.size(); i++) {
                            String s = fileIdAgoList.get(i);
                            if (fileIdAgoList.size() == 1) {
                                builder.append(s);
                            } else {
                                if (i == fileIdAgoList.size() - 1) {
                                    builder.append(s);
                                } else {
                                    builder.append(s);
                                    builder.append(",");
                                }
                            }
                        }
                        LogDog.e("pictureFileIds=" + builder.toString());
                        object.put("pictureFileIds", builder.toString());
                    }
                    if (vaiList.size() > 0) {
                        JSONArray maintainReportItemList = new JSONArray();
                        for (int i = 0; i < vaiList.size(); i++) {
                            DetailsBean baoyangBean = vaiList.get(i);
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("partsName", baoyangBean.getPartsName());
                            jsonObject1.put("partsNumber", baoyangBean.getPartsNumber());
                            jsonObject1.put("partsCost", baoyangBean.getPartsCost());
                            jsonObject1.put("totalMoney", baoyangBean.getTotalMoney());//合计
                            jsonObject1.put("discountRate", baoyangBean.getDiscountRate());//折扣率
                            jsonObject1.put("discountMoney", baoyangBean.getDiscountMoney());//折扣金额
                            jsonObject1.put("payMoney", baoyangBean.getPayMoney());//实付金额
                            maintainReportItemList.put(jsonObject1);
                        }
                        object.put("maintainReportPartList", maintainReportItemList);
                    } else {
                        if (object.has("maintainReportPartList")) {
                            object.remove("maintainReportPartList");
                        }
                    }
                    if (manHourList.size() > 0) {
                        JSONArray maintainReportItemList = new JSONArray();
                        for (int i = 0; i < manHourList.size(); i++) {
                            DetailsBean baoyangBean = manHourList.get(i);
                            JSONObject jsonObject1 = new JSONObject();
                            // Labour entries reuse the DetailsBean parts getters, but the server
                            // keys are itemName, number and itemCost instead of the parts names.
                            jsonObject1.put("itemName", baoyangBean.getPartsName());
                            jsonObject1.put("number", baoyangBean.getPartsNumber());
                            jsonObject1.put("itemCost", baoyangBean.getPartsCost());
                            jsonObject1.put("totalMoney", baoyangBean.getTotalMoney());//合计
                            jsonObject1.put("discountRate", baoyangBean.getDiscountRate());//折扣率
                            jsonObject1.put("discountMoney", baoyangBean.getDiscountMoney());//折扣金额
                            jsonObject1.put("payMoney", baoyangBean.getPayMoney());//实付金额
                            maintainReportItemList.put(jsonObject1);
                        }
                        object.put("maintainReportItemList", maintainReportItemList);
                    } else {
                        if (object.has("maintainReportItemList")) {
                            object.remove("maintainReportItemList");
                        }
                    }
                    object.put("vehicleId", startCarBean.getVehicleId());
                    object.put("bizType", 4);
                    // A non-zero reportId requires sysMaintainReport to be set, because its id is
                    // read here.
                    if (reportId != 0) {
                        object.put("reportId", reportId);
                        object.put("id", sysMaintainReport.getId());
                    }
                    //二次编辑时附带审批流程
                    if (mType == 1) {
                        putApprove(object);
                    }
                    // Writes the same id as the reportId branch. It also covers the case where
                    // reportId is 0 but an existing report is loaded.
                    if (sysMaintainReport != null && sysMaintainReport.getId() != 0) {
                        object.put("id", sysMaintainReport.getId());
                    }
                    if (approveFlag == 1) {
                        putApprove(object);
                    }
                    LogDog.e(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                return object.toString();
            }

            // Needs wkFlowApplyBean, its DataBean, the node list and each node's user list to be
            // non-null.
            private void putApprove(JSONObject object) throws JSONException {
                //流程
                JSONObject wkFlowApplyJson = new JSONObject();
                // wkFlowApplyJson is attached before it is filled. Later puts still show in the
                // output because the parent holds the same object.
                object.put("wkFlowApply", wkFlowApplyJson);
                WkFlowApplyBean.DataBean data = wkFlowApplyBean.getDataBean();
                wkFlowApplyJson.put("flowId", data.getFlowId());
                wkFlowApplyJson.put("hideParams", data.isHideParams());
                JSONArray wkFlowApplyNodeList = new JSONArray();
                wkFlowApplyJson.put("wkFlowApplyNodeList", wkFlowApplyNodeList);
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeListBeans = data.getWkFlowApplyNodeList();
                int size = wkFlowApplyNodeListBeans.size();
                for (int i = 0; i < size; i++) {
                    JSONObject wkFlowApplyNodeListJson = new JSONObject();
                    // The node object is added to the array before its fields are set. If a node
                    // fails, a partly filled entry stays in the list and the loop moves on to the
                    // next node.
                    wkFlowApplyNodeList.put(wkFlowApplyNodeListJson);
                    WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyNodeListBeans.get(i);
                    try {
                        wkFlowApplyNodeListJson.put("approverType", wkFlowApplyNodeListBean.getApproverType());
                        wkFlowApplyNodeListJson.put("countersignFlag", wkFlowApplyNodeListBean.getCountersignFlag());
                        wkFlowApplyNodeListJson.put("delFlag", wkFlowApplyNodeListBean.getDelFlag());
                        wkFlowApplyNodeListJson.put("hideParams", wkFlowApplyNodeListBean.isHideParams());
                        wkFlowApplyNodeListJson.put("nodeName", wkFlowApplyNodeListBean.getNodeName());
                        wkFlowApplyNodeListJson.put("nodeSort", wkFlowApplyNodeListBean.getNodeSort());
                        wkFlowApplyNodeListJson.put("nodeType", wkFlowApplyNodeListBean.getNodeType());
                        wkFlowApplyNodeListJson.put("roleIds", wkFlowApplyNodeListBean.getRoleIds());
                        wkFlowApplyNodeListJson.put("userIds", wkFlowApplyNodeListBean.getUserIds());
                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userListBeans = wkFlowApplyNodeListBean.getUserList();
                        JSONArray userList = new JSONArray();
                        wkFlowApplyNodeListJson.put("userList", userList);
                        for (int j = 0; j < userListBeans.size(); j++) {
                            JSONObject userListBeanJson = new JSONObject();
                            userList.put(userListBeanJson);
                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userListBeans.get(j);
                            userListBeanJson.put("nickName", userListBean.getNickName());
                            userListBeanJson.put("userId", userListBean.getUserId());
                        }
                        LogDog.e(wkFlowApplyJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }
                }
            }
        };
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddRepairActivity.this);
        String url;
        // mType 1 (second edit) posts to the re-add endpoint. Every other value goes to
        // add-or-edit.
        if (mType == 1) {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddMaintainReport";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditMaintainReport";
        }
        LogDog.e("url=" + url);
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {

            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    // Only code 200 counts as success. The screen closes with RESULT_OK and the
                    // upDataCarList event tells listeners to refresh the car list.
                    if (object.getInt("code") == 200) {
                        setResult(RESULT_OK);
                        finish();
                        MyMessageEvent myMessageEvent = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                        EventBus.getDefault().post(myMessageEvent);
                    } else {
                        ToastUtil.showShortToast(AddRepairActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A response that is not JSON, or has no code, ends here. Loading is already
                    // dismissed and no message is shown.
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e(content);
                // Shows the raw response body and then a fixed "cannot reach server" toast. Both
                // attempts are appended to the local log file.
                ToastUtil.showShortToast(AddRepairActivity.this, content);
                dismissLoading();
                AbToastUtil.showToast(AddRepairActivity.this, "无法连接服务器！");
                Utils.appendMethodB("加油记录-提交时间："
                        + Utils.getTime() + "\n接口名称：api/Refueling/driving"
                        + "\n上传的参数：" + params.toString() + "\n");
                Utils.appendMethodB("加油记录-请求失败返回的时间："
                        + Utils.getTime()
                        + "\n接口名称：api/Refueling/driving" + "\n请求失败返回的状态码："
                        + statusCode + "\ncontent:" + content);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.e("requestCode=" + requestCode);
        LogDog.e("resultCode=" + resultCode);
        if (resultCode == RESULT_OK && requestCode == TAKE_PIC_REQUEST_CODE) {
            //拍照
            String path = data.getStringExtra("path");
            if (path == null) {
                AbToastUtil.showToast(AddRepairActivity.this, "照片路径丢失!");
                return;
            }
            final File f = new File(path);
            if (!f.exists()) {
                AbToastUtil.showToast(AddRepairActivity.this, "未拍照或照片数据异常!");
                return;
            }
            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 102400 bytes is 100 KB, the same threshold as ignoreBy(100). Only larger
                    // photos go through imageCompress, so a photo at or under 100 KB is not added
                    // to mSelected here.
                    if (f.length() > 102400) {
                        // Position 0 means the photo is compressed and then uploaded (message 2).
                        imageCompress(path, mSelected, 0);
                    }
                }
            }).start();
        } else if (resultCode == 4097 && requestCode == 4096) {
            // 文件选择器返回的图片
            List<ZFileBean> zFileBeans = ZFileManageHelp.getInstance().getSelectData(requestCode, resultCode, data);
            // New picks are appended to the earlier ones. setImageData gets the full list and,
            // separately, just this batch.
            mAgoSelected.addAll(zFileBeans);
            setImageData(mAgoSelected,
                    zFileBeans);
        } else if (requestCode == 1) {
            AbToastUtil.showToast(AddRepairActivity.this, "拍照未成功!");
        }
    }


    private void imageCompress(final String path, final List<String> pathList, final int position) {
        Luban.with(this)
                .load(path)                                   // 传人要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs (any letter case) are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        LogDog.i("压缩开始");
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());
                        String Spath = file.getAbsolutePath();

                        // The path is listed before the watermark is drawn, so the list entry
                        // points at the file that addTimeToPicture then modifies.
                        pathList.add(Spath);
                        LogDog.i("压缩成功后调用");
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Uses the location service time when it is known, otherwise the device
                        // clock in yyyy-MM-dd HH:mm:ss.
                        String date = bdTime == null ? formatter.format(new Date()) : bdTime;
                        String userFullname = userBean.name;
                        // Longitude is passed before latitude. Before any location fix both are
                        // 0.0 and addressStr may be null.
                        MediaUtil.addTimeToPicture(Spath, date, addressStr, String.valueOf(longitude), String.valueOf(latitude), userFullname, 0);
                        // Message 1 (refresh) is always sent before message 2 (upload), so the
                        // list is updated first.
                        mHandler.obtainMessage(1).sendToTarget();
                        if (position == 0) {//压缩并且上传
                            mHandler.obtainMessage(2).sendToTarget();
                        }
                        //更新图库
                        AddRepairActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(Spath))));
                    }

                    @Override
                    public void onError(int i, Throwable throwable) {
                        // 当压缩过程出现问题时调用
                        LogDog.i("压缩过程出现问题时" + throwable.getLocalizedMessage());
                    }
                }).launch();    //启动压缩
    }

    /**
     * 照片已经选择且已存在的图片 压缩后在刷选数据展示
     *
     * @param path                   原始图片
     * @param SelectedZFileBeans     要显示的集合
     * @param SelectedZFileBeansSize 选中集合的长度
     */
    private void selectedImageCompress(final String path, final List<ZFileBean> SelectedZFileBeans, final int SelectedZFileBeansSize) {
        LogDog.e("图片压缩前大小:" + new File(path).length());
        Luban.with(this)
                .load(path)                                   // 传人要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        LogDog.i("压缩开始");
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());
                        String compressionImagePath = file.getAbsolutePath();
                        ZFileBean zFileBean = new ZFileBean();
                        zFileBean.setFilePath(compressionImagePath);
                        // The full path is also used as the display name.
                        zFileBean.setFileName(compressionImagePath);
                        mAgoSelected.add(zFileBean);
                        // The bean goes into both the shown list and mAgoSelected, so later
                        // submissions include it.
                        SelectedZFileBeans.add(zFileBean);
                        // Message 8 goes out once, when the list reaches the expected size. If any
                        // image fails to compress, the size is never reached and nothing is sent.
                        // The count includes items already in the list.
                        if (SelectedZFileBeans.size() == SelectedZFileBeansSize) {
                            LogDog.i("压缩的图片添加成功了");
                            Message message = Message.obtain();
                            message.what = 8;
                            message.obj = SelectedZFileBeans;
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(int i, Throwable throwable) {
                        LogDog.i("压缩过程出现问题时" + throwable.getLocalizedMessage());
                    }
                }).launch();    //启动压缩
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the service and removing the listener keeps location callbacks from reaching
        // the destroyed activity.
        if (locService != null) {
            locService.stop();
            locService.unregisterListener(mBdLocationListener);
        }
    }

    private String addressStr;
    private LocationService locService;
    protected String bdTime;//百度获取的时间
    private double latitude;//纬度
    private double longitude;//经度
    private BDLocationListener mBdLocationListener;


}
