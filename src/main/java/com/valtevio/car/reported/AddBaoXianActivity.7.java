package com.valtevio.car.reported;

import android.os.Message;
import android.text.TextUtils;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.bean.MyMessageEvent;
import com.valtevio.car.bean.OssBean;
import com.valtevio.car.car.DetailsBean;
import com.valtevio.car.car.InsuranceReportDetail;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.paidanbean.WkFlowApplyBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.EvenMessageUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.zp.z_file.content.ZFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and submits an insurance report for a vehicle. Photos are uploaded one file per request,
 * and their returned fileIds are collected before the report is sent.
 */
public class AddBaoXianActivity extends BaseActivity {
    private List<String> mSelected = new ArrayList<>(); //拍照完返回的图片
    /**
     * Filled by putImage in response order; the only upload completion test is whether its size
     * matches mSelected.
     */
    private List<String> fileIdList = new ArrayList<>();

    private StartCarBean startCarBean;
    private InsuranceReportDetail sysMaintainReport;
    private CopyBean copyBean;
    private int approveFlag;
    private WkFlowApplyBean wkFlowApplyBean;
    private List<DetailsBean> vaiList;
    private List<ZFileBean> mAgoSelected = new ArrayList<>(); //拍照完返回的图片
    /**
     * Filled by putAgoImage in response order and joined into pictureFileIds when the report is
     * submitted.
     */
    private List<String> fileIdAgoList = new ArrayList<>();
    /**
     * 1 selects the re-submission endpoint and attaches wkFlowApply.
     */
    private int mType;
    /**
     * A nonzero value sends both reportId and the id of sysMaintainReport.
     */
    private int reportId;
    /**
     * Loads the user tree for the company (type 2) into copyBean and parses up to four levels of
     * "children". The fourth level reuses the ChildrenBean type, and nothing below it is read.
     */
    private void getCopyData() {
        UserBean userBean = Utils.readOAuth(this);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        //请注意设置超时和重试次数
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("type", 2);
        String url = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("抄送人:" + content);
                LogDog.i(statusCode);
                try {
                    JSONObject object = new JSONObject(content);
                    // Without a "data" key, copyBean keeps its previous value, which may be null.
                    if (object.has("data")) {
                        JSONArray dataArray = object.getJSONArray("data");
                        Gson gson = new Gson();
                        // copyBean is replaced before parsing, so if parsing throws midway it is
                        // left as a fresh bean with no data set.
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> data1 = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);

                            CopyBean.DataBean dataBean = gson.fromJson(dataObject.toString(), new TypeToken<CopyBean.DataBean>() {
                            }.getType());
                            data1.add(dataBean);
                            if (dataObject.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> childrenBeanXES = new ArrayList<>();
                                JSONArray childrenArray = dataObject.getJSONArray("children");
                                for (int j = 0; j < childrenArray.length(); j++) {
                                    JSONObject childOne = childrenArray.getJSONObject(j);
                                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = gson.fromJson(childOne.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                    }.getType());
                                    childrenBeanXES.add(childrenBeanX);
                                    if (childOne.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childOneList = new ArrayList<>();
                                        JSONArray childrenTwoArray = childOne.getJSONArray("children");

                                        for (int k = 0; k < childrenTwoArray.length(); k++) {
                                            JSONObject childTwo = childrenTwoArray.getJSONObject(k);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = gson.fromJson(childTwo.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                            }.getType());
                                            childOneList.add(childrenBean);
                                            if (childTwo.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childTwoList = new ArrayList<>();
                                                JSONArray childrenThreeArray = childTwo.getJSONArray("children");
                                                for (int q = 0; q < childrenThreeArray.length(); q++) {
                                                    JSONObject childThree = childrenThreeArray.getJSONObject(q);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean2 = gson.fromJson(childThree.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType());
                                                    childTwoList.add(childrenBean2);
                                                }
                                                childrenBean.setChildren(childTwoList);
                                            }

                                        }
                                        childrenBeanX.setChildren(childOneList);
                                    }

                                }
                                dataBean.setChildren(childrenBeanXES);
                            }

                        }
                        copyBean.setData(data1);

                        LogDog.i("数量:" + copyBean.getData());
                    }



                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);

                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);


                ToastUtil.showShortToast(AddBaoXianActivity.this, "服务器返回异常");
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
     * 上传原凭证图片
     */
    private void putAgoImage(SysFieldForm fieldForm, List<ZFileBean> selectedList) {
        showLoading();
        final SysFieldForm finalFieldForm = fieldForm;
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        for (int i = 0; i < selectedList.size(); i++) {
            AbRequestParams params = new AbRequestParams();
            params.put("deviceFlag", 2);
            params.put("businessKey", "maintainFile");
            String path = selectedList.get(i).getFilePath();
            LogDog.e("path = " + path);
            // Paths containing "http" are already on the server and are not uploaded; their ids
            // must already be in fileIdAgoList for the count check to reach the total.
            if (!path.contains("http")) {
                File file = new File(path);
                params.put("file", file);
                mAbHttpUtil.postFile(Constants.URL_SERVER2 + "common/oss/upload", params, new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("提交:" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            String path = object.getString("fileId");
                            // Ids are appended in response order, which need not match the
                            // selection order. A response without fileId adds nothing, so the
                            // count for this batch can then not reach the total.
                            fileIdAgoList.add(path);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Completion is tested against the field mAgoSelected, not the
                        // selectedList argument, so both must hold the same items. For example, 3
                        // selected with 1 remote id already in fileIdAgoList: two uploads take the
                        // count 1→2→3, and the response that reaches 3 hands the ids to the form.
                        if (mAgoSelected.size() == fileIdAgoList.size()) {
                            LogDog.i("全部成功了");
                            dismissLoading();
                            if (finalFieldForm != null) {
                                finalFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                            } else {
                                LogDog.e("mAgoSelected为null了");

                            }

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        LogDog.e(content);
                        LogDog.e(error);
                        dismissLoading();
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
        }
    }

    /**
     * 上传图片
     */
    private void putImage() {
        if (mSelected.size() == 0) {
            // This is the same message 4 sent after a finished upload, so the handler sees no
            // difference between having no photos and having all photos uploaded.
            mHandler.sendEmptyMessage(4);
            return;
        } else {
            // Equal counts are taken to mean nothing changed, so no upload is made and the flow
            // goes straight to message 4.
            if (mSelected.size() == fileIdList.size()) {
                LogDog.i("凭证照片数据没修改");
                mHandler.sendEmptyMessage(4);
                return;
            }

        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        for (int i = 0; i < mSelected.size(); i++) {
            AbRequestParams params = new AbRequestParams();
            params.put("deviceFlag", 2);
            params.put("businessKey", "maintainFile");
            String path = mSelected.get(i);
            // Only paths containing "storage" are uploaded; other entries must already have their
            // ids in fileIdList for the counts to meet.
            if (path.contains("storage")) {
                File file = new File(path);
                params.put("file", file);
                mAbHttpUtil.postFile(Constants.URL_SERVER2 + "common/oss/upload", params, new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("提交:" + content);
                        String path = null;
                        try {
                            JSONObject object = new JSONObject(content);
                            path = object.getString("fileId");
                            fileIdList.add(path);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // As in putAgoImage, the list fills in response order, and only the
                        // response that makes the counts equal sends message 4.
                        if (mSelected.size() == fileIdList.size()) {
                            LogDog.i("全部成功了");
                            Message message = Message.obtain();
                            OssBean ossBean = new OssBean();
                            // The bean carries only the fileId of the upload that completed the
                            // set, not the ids of the other uploads.
                            ossBean.setOcrUrl(path);
                            message.obj = ossBean;
                            message.what = 4;
                            mHandler.sendMessage(message);

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        LogDog.e(content);
                        LogDog.e(error);
                        dismissLoading();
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
        }
    }

    private void fileDelete(List<String> idsList, int i, SysFieldForm sysFieldForm) {
        // An index equal to the size means there is no id to delete yet, for example when the
        // matching upload never succeeded.
        if (idsList.size() == i) {
            LogDog.e("fileDelete 新增数据不成功,不能删除");
            return;
        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        final String fileId = idsList.get(i);
        AbRequestParams params = new AbRequestParams();
        params.put("fileId", fileId);
        // The request body is {"fileId": <id>}.
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject dataObject = new JSONObject();
                try {
                    dataObject.put("fileId", fileId);
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e(dataObject.toString());
                return dataObject.toString();
            }
        };
        mAbHttpUtil.postJson(Constants.URL_SERVER2 + "api/common/file/delete", abJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("删除:" + content);

                try {
                    JSONObject contentObject = new JSONObject(content);
                    int code = contentObject.getInt("code");
                    if (code == 200) {
                        // This removes by index, because i is an int. The removal runs in the
                        // callback, so i must still point at the same id when the response
                        // arrives.
                        idsList.remove(i);
                        // After a successful delete, fileIdAgoList refers to whatever list the
                        // form currently holds.
                        fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                    } else {
                        ToastUtil.showShortToast(AddBaoXianActivity.this, contentObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                dismissLoading();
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
    private void addOil() {
        showLoading();
        // The JSON is built inside getJson, so every field is read when the HTTP library asks for
        // the body, not when addOil is called; changes made to the fields in between still reach
        // the request.
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject dataObject = new JSONObject();
                try {
                    List<SysFieldForm> list = startCarBean.getSysFieldFormList();
                    int roledis = list.size();
                    for (int i = 0; i < roledis; i++) {
                        SysFieldForm form = list.get(i);
                        // Only fields with showFlag 1 and a non-empty value are sent, each keyed
                        // by its fieldName.
                        if (form.getShowFlag() == 1) {
                            String fielName = form.getValue();
                            if (!TextUtils.isEmpty(fielName)) {
                                dataObject.put(form.getFieldName(), fielName);
                            }
                        }
                    }
                    // Ids are joined with commas and no trailing comma: ["a","b","c"] becomes
                    // "a,b,c", and a single id is sent as is.
                    if (fileIdAgoList.size() != 0) {
                        StringBuilder result = new StringBuilder();
                        for (int i = 0; i < fileIdAgoList.size(); i++) {
                            String path = fileIdAgoList.get(i);
                            if (fileIdAgoList.size() == 1) {
                                result.append(path);

                            } else {
                                if (i == fileIdAgoList.size() - 1) {
                                    result.append(path);
                                } else {
                                    result.append(path);
                                    result.append(",");
                                }
                            }
                        }
                        LogDog.e("pictureFileIds=" + result.toString());
                        dataObject.put("pictureFileIds", result.toString());
                    }

                    // Each DetailsBean is mapped as partsName→insuranceType, partsCost→premium and
                    // totalMoney→insuranceSum. vaiList must be non-null here.
                    if (vaiList.size() > 0){
                        JSONArray tabArray = new JSONArray();
                        for (int j = 0; j < vaiList.size(); j++) {
                            DetailsBean detailsBean = vaiList.get(j);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("insuranceType", detailsBean.getPartsName());
                            jsonObject.put("premium", detailsBean.getPartsCost());
                            jsonObject.put("insuranceSum", detailsBean.getTotalMoney());
                            tabArray.put(jsonObject);
                        }
                        dataObject.put("insuranceReportDetailList", tabArray);
                    }else {
                        if (dataObject.has("insuranceReportDetailList")) {
                            dataObject.remove("insuranceReportDetailList");
                        }

                    }

                    dataObject.put("vehicleId", startCarBean.getVehicleId());
                    dataObject.put("bizType", 2);
                    // A nonzero reportId requires sysMaintainReport to be non-null, because its id
                    // is read here.
                    if (reportId != 0) {
                        dataObject.put("reportId", reportId);
                        dataObject.put("id",sysMaintainReport.getId() );

                    }
                    // If both mType and approveFlag are 1, putApprove runs twice. The second put
                    // replaces "wkFlowApply" with an object built from the same bean.
                    if (mType == 1) {
                        putApprove(dataObject);

                    }
                    if (sysMaintainReport != null) {
                        if (sysMaintainReport.getId() != 0) {
                            dataObject.put("id",sysMaintainReport.getId() );
                        }
                    }
                    if (approveFlag == 1) {
                        putApprove(dataObject);
                    }




                    LogDog.e(dataObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                return dataObject.toString();
            }

			// This builds "wkFlowApply" from wkFlowApplyBean, which, together with its DataBean,
			// node list and each user list, must be non-null.
			private void putApprove(JSONObject dataObject) throws JSONException {
				JSONObject wkObject = new JSONObject();
				dataObject.put("wkFlowApply", wkObject);
				WkFlowApplyBean.DataBean dataBean = wkFlowApplyBean.getDataBean();
				wkObject.put("flowId", dataBean.getFlowId());
				wkObject.put("hideParams",dataBean.isHideParams() );
				JSONArray nodeList = new JSONArray();
				wkObject.put("wkFlowApplyNodeList", nodeList);
				List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeList = dataBean.getWkFlowApplyNodeList();
				int size = wkFlowApplyNodeList.size();
				for (int i = 0; i < size; i++) {
					JSONObject wkFlowApplyNodeListBean = new JSONObject();
					// Each node is appended before it is filled, so a JSONException on one node
					// leaves that node partly filled and still goes on to the next node.
					nodeList.put(wkFlowApplyNodeListBean);
					WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean1 = wkFlowApplyNodeList.get(i);
					try {
						wkFlowApplyNodeListBean.put("approverType", wkFlowApplyNodeListBean1.getApproverType());
						wkFlowApplyNodeListBean.put("countersignFlag", wkFlowApplyNodeListBean1.getCountersignFlag());
						wkFlowApplyNodeListBean.put("delFlag", wkFlowApplyNodeListBean1.getDelFlag());
						wkFlowApplyNodeListBean.put("hideParams", wkFlowApplyNodeListBean1.isHideParams());
						wkFlowApplyNodeListBean.put("nodeName", wkFlowApplyNodeListBean1.getNodeName());
						wkFlowApplyNodeListBean.put("nodeSort", wkFlowApplyNodeListBean1.getNodeSort());
						wkFlowApplyNodeListBean.put("nodeType", wkFlowApplyNodeListBean1.getNodeType());
						wkFlowApplyNodeListBean.put("roleIds", wkFlowApplyNodeListBean1.getRoleIds());
						wkFlowApplyNodeListBean.put("userIds", wkFlowApplyNodeListBean1.getUserIds());
						List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = wkFlowApplyNodeListBean1.getUserList();
						JSONArray userListArray = new JSONArray();
						wkFlowApplyNodeListBean.put("userList", userListArray);
						// 用户审核人
						for (int j = 0; j < userList.size(); j++) {
							JSONObject userListObject = new JSONObject();
							userListArray.put(userListObject);
							WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userList.get(j);
							userListObject.put("nickName", userListBean.getNickName());
							userListObject.put("userId", userListBean.getUserId());
						}
						LogDog.e(wkObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						LogDog.e(e.getLocalizedMessage());
					}
				}
			}
		};
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

        String url = "";
        // An mType of 1 is a re-submission and posts to reAddInsuranceReport. Every other value
        // goes to addOrEditInsuranceReport.
        if (mType == 1) {   //重报
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddInsuranceReport";

        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditInsuranceReport";

        }
		LogDog.e("url=" + url);
        mAbHttpUtil.postJson(url, abJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // setResult must come before finish for the caller to receive RESULT_OK.
                        // The event then asks listeners of upDataCarList to refresh.
                        setResult(RESULT_OK);
                        AddBaoXianActivity.this.finish();
                        MyMessageEvent message = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                        EventBus.getDefault().post(message);
                    } else {
                        ToastUtil.showShortToast(AddBaoXianActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                ToastUtil.showShortToast(AddBaoXianActivity.this, content);

                dismissLoading();
				AbToastUtil.showToast(AddBaoXianActivity.this, "无法连接服务器！");
				Utils.appendMethodB("加油记录-提交时间：" + Utils.getTime() + "\n接口名称：api/Refueling/driving\n"
						+ "上传的参数：" + abJsonParams.toString() + "\n");
				Utils.appendMethodB("加油记录-请求失败返回的时间：" + Utils.getTime() + "\n接口名称：api/Refueling/driving\n"
						+ "请求失败返回的状态码：" + statusCode + "\n" + "content:" + content);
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
