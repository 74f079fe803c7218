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
import com.valtevio.car.car.SysUpkeepReport;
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
 * Screen that builds and submits an upkeep report (bizType 3), with its photos, attachments, parts
 * and labour items, and optionally an approval flow.
 */
public class AddMaintainActivity extends BaseActivity {
    private String addressStr;
    private int approveFlag;
    protected String bdTime;
    private double latitude;
    private LocationService locService;
    private double longitude;
    private BDLocationListener mBdLocationListener;
    private int mType;
    private List<DetailsBean> manHourList;
    private int reportId;
    private StartCarBean startCarBean;
    private SysUpkeepReport sysMaintainReport;
    private UserBean userBean;
    private List<DetailsBean> vaiList;
    private WkFlowApplyBean wkFlowApplyBean;
    private List<String> mSelected = new ArrayList<>();
    private List<String> fileIdList = new ArrayList<>();
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    private List<String> fileIdAgoList = new ArrayList<>();
    private int TAKE_PIC_REQUEST_CODE;

    /**
     * Shows the loading state, then posts the report as JSON. The JSON is built inside getJson(),
     * so it reflects field values at send time. On code 200 the screen closes with RESULT_OK and
     * posts upDataCarList.
     */
    private void addOil() {
        showLoading();
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject json = new JSONObject();

                try {
                    // Only fields with showFlag 1 and a non-empty value are sent; empty values are
                    // left out rather than sent blank. startCarBean and its field list must be
                    // non-null.
                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                    for (int i = 0; i < sysFieldFormList.size(); i++) {
                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                        if (sysFieldForm.getShowFlag() == 1) {
                            String value = sysFieldForm.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                json.put(sysFieldForm.getFieldName(), value);
                            }
                        }
                    }
                    // Joins ids with commas and no trailing comma, e.g. ["12","34","56"] gives
                    // "12,34,56" and ["12"] gives "12". When the list is empty the key is left
                    // out.
                    if (fileIdList.size() != 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < fileIdList.size(); i++) {
                            String id = fileIdList.get(i);
                            if (fileIdList.size() == 1) {
                                sb.append(id);
                            } else if (i == fileIdList.size() - 1) {
                                sb.append(id);
                            } else {
                                sb.append(id).append(",");
                            }
                        }
                        LogDog.e("voucherFileId=" + sb.toString());
                        json.put("voucherFileId", sb.toString());
                    }
                    // Same joining rule as voucherFileId, applied to the attachment ids.
                    if (fileIdAgoList.size() != 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < fileIdAgoList.size(); i++) {
                            String id = fileIdAgoList.get(i);
                            if (fileIdAgoList.size() == 1) {
                                sb.append(id);
                            } else if (i == fileIdAgoList.size() - 1) {
                                sb.append(id);
                            } else {
                                sb.append(id).append(",");
                            }
                        }
                        LogDog.e("pictureFileIds=" + sb.toString());
                        json.put("pictureFileIds", sb.toString());
                    }

                    // vaiList and manHourList must be non-null. Parts go out under
                    // partName/partCost; labour items use the same DetailsBean getters but under
                    // itemName/itemCost.
                    if (vaiList.size() > 0) {
                        JSONArray list = new JSONArray();
                        for (int i = 0; i < vaiList.size(); i++) {
                            JSONObject object = new JSONObject();
                            DetailsBean detailsBean = vaiList.get(i);
                            object.put("partName", detailsBean.getPartsName());
                            object.put("number", detailsBean.getPartsNumber());
                            object.put("partCost", detailsBean.getPartsCost());
                            object.put("totalMoney", detailsBean.getTotalMoney());
                            object.put("discountRate", detailsBean.getDiscountRate());
                            object.put("discountMoney", detailsBean.getDiscountMoney());
                            object.put("payMoney", detailsBean.getPayMoney());
                            list.put(object);
                        }
                        json.put("sysUpkeepReportPartList", list);
                    } else {
                        // json is new in this call, so this key can only be present if a field
                        // from sysFieldFormList has that name; such a value is dropped when there
                        // are no parts.
                        if (json.has("sysUpkeepReportPartList")) {
                            json.remove("sysUpkeepReportPartList");
                        }
                    }
                    if (manHourList.size() > 0) {
                        JSONArray list = new JSONArray();
                        for (int i = 0; i < manHourList.size(); i++) {
                            JSONObject object = new JSONObject();
                            DetailsBean detailsBean = manHourList.get(i);
                            object.put("itemName", detailsBean.getPartsName());
                            object.put("number", detailsBean.getPartsNumber());
                            object.put("itemCost", detailsBean.getPartsCost());
                            object.put("totalMoney", detailsBean.getTotalMoney());
                            object.put("discountRate", detailsBean.getDiscountRate());
                            object.put("discountMoney", detailsBean.getDiscountMoney());
                            object.put("payMoney", detailsBean.getPayMoney());
                            list.put(object);
                        }
                        json.put("sysUpkeepReportItemList", list);
                    } else {
                        if (json.has("sysUpkeepReportItemList")) {
                            json.remove("sysUpkeepReportItemList");
                        }

                    }

                    // These are put after the field loop, so they overwrite any form field with
                    // the same name.
                    json.put("vehicleId", startCarBean.getVehicleId());
                    json.put("bizType", 3);

                    // A non-zero reportId needs sysMaintainReport to be non-null. "id" may be
                    // written again below with the same value.
                    if (reportId != 0) {
                        json.put("reportId", reportId);
                        json.put("id", sysMaintainReport.getId());
                    }

                    // mType 1 is a re-submission and always carries the approval flow. put()
                    // replaces "wkFlowApply" if approveFlag also adds it.
                    if (mType == 1) {// 重新申报
                        putApprove(json);
                    }

                    if (sysMaintainReport != null && sysMaintainReport.getId() != 0) {
                        json.put("id", sysMaintainReport.getId());
                    }

                    //审批
                    if (approveFlag == 1) {
                        putApprove(json);
                    }

                    LogDog.e(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }

                return json.toString();
            }

            // Copies the flow id and every node with its user list. Each node is appended before
            // it is filled, so output order matches the source list. A JSONException inside one
            // node is only logged; that node stays partly filled and later nodes are still added.
            // wkFlowApplyBean and its data bean must be non-null.
            private void putApprove(JSONObject json) throws JSONException {
                JSONObject jsonWkFlowApply = new JSONObject();
                json.put("wkFlowApply", jsonWkFlowApply);//审批

                WkFlowApplyBean.DataBean dataBean = wkFlowApplyBean.getDataBean();
                jsonWkFlowApply.put("flowId", dataBean.getFlowId());
                jsonWkFlowApply.put("hideParams", dataBean.isHideParams());
                JSONArray jsonWkFlowApplyNodeList = new JSONArray();
                jsonWkFlowApply.put("wkFlowApplyNodeList", jsonWkFlowApplyNodeList);
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeList = dataBean.getWkFlowApplyNodeList();
                for (int i = 0, size = wkFlowApplyNodeList.size(); i < size; i++) {
                    JSONObject jsonWkFlowApplyNode = new JSONObject();
                    jsonWkFlowApplyNodeList.put(jsonWkFlowApplyNode);
                    WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyNodeList.get(i);
                    try {
                        jsonWkFlowApplyNode.put("approverType", wkFlowApplyNodeListBean.getApproverType());
                        jsonWkFlowApplyNode.put("countersignFlag", wkFlowApplyNodeListBean.getCountersignFlag());
                        jsonWkFlowApplyNode.put("delFlag", wkFlowApplyNodeListBean.getDelFlag());
                        jsonWkFlowApplyNode.put("hideParams", wkFlowApplyNodeListBean.isHideParams());
                        jsonWkFlowApplyNode.put("nodeName", wkFlowApplyNodeListBean.getNodeName());
                        jsonWkFlowApplyNode.put("nodeSort", wkFlowApplyNodeListBean.getNodeSort());
                        jsonWkFlowApplyNode.put("nodeType", wkFlowApplyNodeListBean.getNodeType());
                        jsonWkFlowApplyNode.put("roleIds", wkFlowApplyNodeListBean.getRoleIds());
                        jsonWkFlowApplyNode.put("userIds", wkFlowApplyNodeListBean.getUserIds());
                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = wkFlowApplyNodeListBean.getUserList();
                        JSONArray jsonUserListBeen = new JSONArray();
                        jsonWkFlowApplyNode.put("userList", jsonUserListBeen);
                        for (int j = 0; j < userList.size(); j++) {
                            JSONObject jsonUserListBean = new JSONObject();
                            jsonUserListBeen.put(jsonUserListBean);
                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userList.get(j);
                            jsonUserListBean.put("nickName", userListBean.getNickName());
                            jsonUserListBean.put("userId", userListBean.getUserId());
                        }

                        LogDog.e(jsonWkFlowApply.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }
                }
            }
        };

        AbHttpUtil instance = AbHttpUtil.getInstance(AddMaintainActivity.this);
        String url = "";
        // Same payload for both endpoints; only the path differs by mType.
        if (mType == 1) {//重新申报
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddUpkeepReport";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditUpkeepReport";
        }

        LogDog.e("url=" + url);
        instance.postJson(url, params, new AbStringHttpResponseListener() {



            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    // Only code 200 counts as success; any other code shows the server's "msg". A
                    // body without "code" throws and is only printed, after loading was already
                    // dismissed.
                    if (object.getInt("code") == 200) {
                        // -1 equals RESULT_OK. finish() only schedules the close, so the event
                        // below is still posted.
                        setResult(-1);
                        finish();
                        MyMessageEvent flag = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                        EventBus.getDefault().post(flag);
                    } else {
                        ToastUtil.showShortToast(AddMaintainActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                ToastUtil.showShortToast(AddMaintainActivity.this, content);
                dismissLoading();
                AbToastUtil.showToast(AddMaintainActivity.this, "无法连接服务器！");
                // Both the request params and the failure status are appended, with timestamps,
                // through Utils.appendMethodB.
                Utils.appendMethodB("加油记录-提交时间：" + Utils.getTime() + "\n接口名称：api/Refueling/driving\n上传的参数：" + params.toString() + "\n");
                Utils.appendMethodB("加油记录-请求失败返回的时间：" + Utils.getTime() + "\n接口名称：api/Refueling/driving\n请求失败返回的状态码：" + statusCode + "\n" +
                        "content:" + content);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, requestCode, data);
        LogDog.e("requestCode=" + requestCode);
        LogDog.e("resultCode=" + resultCode);
        // On this path data must be non-null and carry a "path" extra.
        if (resultCode == RESULT_OK && requestCode == TAKE_PIC_REQUEST_CODE) {
            String path = data.getStringExtra("path");
            if (path == null) {
                AbToastUtil.showToast(AddMaintainActivity.this, "照片路径丢失!");
                return;
            }
            File f = new File(path); // 拍照时指定的存储照片的位置
            if (!f.exists()) {
                AbToastUtil.showToast(AddMaintainActivity.this, "未拍照或照片数据异常!");
                return;
            }

            showLoading();
            // Compression runs off the main thread. Only photos over 100 * 1024 = 102,400 bytes go
            // through imageCompress, so smaller photos are not added to mSelected here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (f.length() > 100 * 1024) {
                        imageCompress(path, mSelected, 0);
                    }
                }
            }).start();


        } else if (resultCode == 4097 && requestCode == 4096) {
            // The 4096/4097 request and result pair is passed as-is to ZFileManageHelp.
            // mAgoSelected keeps every selection so far, while list holds only this batch.
            List<ZFileBean> list = ZFileManageHelp.getInstance().getSelectData(requestCode, resultCode, data);

            mAgoSelected.addAll(list);
            setImageData(mAgoSelected, list);
        } else if (requestCode == 1) {
            AbToastUtil.showToast(AddMaintainActivity.this, "拍照未成功!");
        }

    }
    /**
     * 鲁班压缩图片，压缩后添加时间水印
     *
     * @param pathName 待压缩图片路径
     * @param selected 压缩后路径加入的列表
     * @param type     为 0 时额外发送消息 2
     */
    private void imageCompress(String pathName, List<String> selected,int type) {
        // ignoreBy(100) makes Luban leave files under 100 KB uncompressed. The filter also skips
        // GIFs and empty paths, and for those onSuccess never adds anything to selected.
        Luban.with(this)
                .load(pathName)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogDog.i("压缩开始");
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());
                        String absolutePath = file.getAbsolutePath();
                        // The path is added to the list before the watermark is drawn into that
                        // same file.
                        selected.add(absolutePath);
                        LogDog.i("压缩成功后调用");
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The location time is used when present; otherwise the device clock in
                        // yyyy-MM-dd HH:mm:ss. userBean must be non-null.
                        String time = bdTime == null ? formatter.format(new Date()) : bdTime;
                        String name = userBean.name;
                        MediaUtil.addTimeToPicture(absolutePath, time, addressStr, String.valueOf(longitude), String.valueOf(latitude),
                                name, 0);
                        // Message 1 is sent for every compressed photo; message 2 only when type
                        // is 0.
                        mHandler.obtainMessage(1).sendToTarget();
                        if (type == 0) {
                            mHandler.obtainMessage(2).sendToTarget();
                        }
                        //启动一个媒体扫描
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(absolutePath))));

                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                    }
                }).launch();    //启动压缩

    }


    /**
     * Compresses one path per call. SelectedZFileBeans is shared across calls, and message 8 is
     * sent once when its size reaches SelectedZFileBeansSize. A failed compression is only logged,
     * so the count then stays short and message 8 is not sent.
     */
    private void selectedImageCompress(String imageCompressPath, List<ZFileBean> SelectedZFileBeans
            , int SelectedZFileBeansSize) {
        LogDog.e("图片压缩前大小:" + new File(imageCompressPath).length());

        Luban.with(this)
                .load(imageCompressPath)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogDog.i("压缩开始");
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());
                        String absolutePath = file.getAbsolutePath();
                        ZFileBean zFileBean = new ZFileBean();
                        // The absolute path serves as both the path and the name of the bean.
                        zFileBean.setFilePath(absolutePath);
                        zFileBean.setFileName(absolutePath);
                        // Each result goes into both the running selection and this batch's list.
                        mAgoSelected.add(zFileBean);
                        SelectedZFileBeans.add(zFileBean);
                        // 全部压缩完成后通知
                        if (SelectedZFileBeans.size() == SelectedZFileBeansSize) {
                            LogDog.i("压缩成功后调用");
                            Message message = Message.obtain();
                            message.what = 8;
                            message.obj = SelectedZFileBeans;
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                    }
                }).launch();    //启动压缩

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and unregisters only when the location service was created.
        if (locService != null) {
            locService.stop();
            locService.unregisterListener(mBdLocationListener);
        }
    }
}
