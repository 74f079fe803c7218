package com.valtevio.car.reported;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.paidanbean.WkFlowApplyBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.TreeUtil;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddBaoXianActivity extends BaseActivity {
    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;
    private MyGridView gridView;
    private boolean isApproval;
    private int mType;
    private String msg;
    private int reportId;
    private StartCarBean startCarBean;
    private WkFlowApplyBean wkFlowApplyBean;
    private List<WkFlowApply> wkFlowApplyList;
    FileBean[] mDeptList3 = null;
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();
    boolean isShowSubmit = false;

    private void getInfoData() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // "BX" selects which business type's field groups the server returns.
        params.put("bizType", "BX");
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo", params, new AbStringHttpResponseListener() {
            public void onStart() {
            }

            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(AddBaoXianActivity.this.getApplicationContext(), "无法连接服务器！");
                AddBaoXianActivity.this.dismissLoading();
            }

            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                // Loading is dismissed before parsing, so the spinner clears even when the body is
                // malformed.
                AddBaoXianActivity.this.dismissLoading();
                try {
                    JSONObject json = new JSONObject(content);
                    // A reply carrying "TKMSG" only shows that message in a dialog. It is checked
                    // before "code", so the form is not built.
                    if (json.has("TKMSG")) {
                        AddBaoXianActivity.this.showSaveDialog(json.getString("TKMSG"));
                        return;
                    }
                    // startCarBean is replaced before the code check, so a non-200 reply still
                    // leaves an empty bean in place of any earlier one.
                    AddBaoXianActivity.this.startCarBean = new StartCarBean();
                    List<StartCarBean> startCarBeans = new ArrayList<>();
                    if (json.getInt("code") == 200) {
                        Gson gson = new Gson();
                        JSONArray jsonFormList = json.getJSONArray("data");
                        for (int i = 0; i < jsonFormList.length(); i++) {
                            StartCarBean startCarBean = new StartCarBean();
                            List<SysFieldForm> sysFieldForms = new ArrayList<>();
                            JSONObject object = jsonFormList.getJSONObject(i);
                            JSONArray array = object.getJSONArray("formList");
                            String groupName = object.getString("groupName");
                            for (int m = 0; m < array.length(); m++) {
                                // Each form entry is parsed on its own into a SysFieldForm.
                                sysFieldForms.add(gson.fromJson(array.getJSONObject(m).toString(), new TypeToken<SysFieldForm>() {
                                }.getType()));
                            }
                            // Groups named "基本信息" are dropped, so their fields never reach the
                            // form list below.
                            if (!groupName.equals("基本信息")) {
                                startCarBean.setGroupName(groupName);
                                startCarBean.setSysFieldFormList(sysFieldForms);
                                startCarBeans.add(startCarBean);
                            }
                        }
                        // With type 2 the submit button is meant to be shown. This is set only
                        // after a 200 reply.
                        if (AddBaoXianActivity.this.mType == 2) {
                            AddBaoXianActivity.this.isShowSubmit = true;
                        }
                        List<SysFieldForm> sysFieldFormList = new ArrayList<>();
                        AddBaoXianActivity.this.startCarBean = new StartCarBean();
                        for (int i2 = 0; i2 < startCarBeans.size(); i2++) {
                            String groupName = startCarBeans.get(i2).getGroupName();
                            // Each kept group becomes one header entry (dataType "1", fieldName
                            // "groupName", label = group name) followed by that group's own
                            // fields. For example, groups A with 2 fields and B with 3 fields
                            // flatten to 7 entries: A, a1, a2, B, b1, b2, b3.
                            SysFieldForm sysField = new SysFieldForm();
                            sysField.setFieldLabel(groupName);
                            sysField.setDataType("1");
                            sysField.setFieldName("groupName");
                            sysFieldFormList.add(sysField);
                            sysFieldFormList.addAll(startCarBeans.get(i2).getSysFieldFormList());
                        }
                        // This bean holds the flattened list that loadData renders when there is
                        // no reportId.
                        AddBaoXianActivity.this.startCarBean.setSysFieldFormList(sysFieldFormList);
                        // getData1 runs before loadData, so it sees the freshly built form list.
                        AddBaoXianActivity.this.getData1(AddBaoXianActivity.this);
                        AddBaoXianActivity.this.loadData();
                        return;
                    }
                    // Non-200 codes surface the server's "msg". Parse errors in this handler are
                    // only logged, with no toast.
                    AbToastUtil.showToast(AddBaoXianActivity.this.getApplicationContext(), json.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }
            }

            public void onFinish() {
            }
        });
    }

    /**
     * A missing "reportId" reads as 0, which loadData treats as a new report. A missing "type"
     * reads as 0, which takes the approval branch.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        this.reportId = intent.getIntExtra("reportId", 0);
        this.mType = intent.getIntExtra("type", 0);
        // Only type 2 fetches the field form here. Every other type starts with initApproval
        // instead.
        if (this.mType != 2) {
            initApproval();
        } else {
            getInfoData();
        }
    }

    private void loadData() {
        int i = this.reportId;
        // A non-zero reportId loads the existing report and turns the submit button blue. Zero
        // renders the empty form with no values.
        if (i != 0) {
            LogDog.e("设置提交变蓝");
            getDataInfo(i);
            this.btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            setListViewDate(this.startCarBean.getSysFieldFormList(), null, false);
        }
        initSpinnerOilType1();
    }

    private void initNewShenpi() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean mUserBean = Utils.readOAuth(this);
        // typeId 4 and the current user's id select which approval flow the server returns.
        params.put("typeId", 4);
        params.put("applyUserId", mUserBean.userId);
        String url = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(url);
        // The timeout is set on the shared AbHttpUtil instance, so it also applies to later
        // requests made through it.
        mAbHttpUtil.setTimeout(20000);
        // Every request parameter is logged as name=value before sending.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "=" + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            public void onStart() {
            }

            public void onFinish() {
            }

            public void onFailure(int statusCode, String content, Throwable error) {
                AddBaoXianActivity.this.dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(AddBaoXianActivity.this.getApplicationContext(), "无法连接服务器！");
            }

            public void onSuccess(int statusCode, String content) {
                JSONArray jsonArrayApprovals;
                LogDog.i("审批人信息content=" + content);
                // The spinner is cleared first, so it does not stay up if parsing throws.
                AddBaoXianActivity.this.dismissLoading();
                try {
                    JSONObject json = new JSONObject(content);
                    // "msg" is read before the code check. If it is missing, getString throws, and
                    // the catch below only logs, so no toast is shown.
                    AddBaoXianActivity.this.msg = json.getString("msg").trim();
                    if (json.getInt("code") == 200) {
                        AddBaoXianActivity.this.gridView.setVisibility(View.VISIBLE);
                        // With code 200 but null or missing "data", the grid is shown and no
                        // adapter is set.
                        if (json.has("data") && !json.isNull("data")) {
                            AddBaoXianActivity.this.wkFlowApplyList = new ArrayList<>();
                            JSONObject jsonObject = json.getJSONObject("data");
                            JSONArray jsonArrayApprovalList = jsonObject.getJSONArray("wkFlowApplyNodeList");
                            int length = jsonArrayApprovalList.length();
                            // The typed bean mirrors the node array field by field. Any missing
                            // required key throws, and parsing of the whole reply stops.
                            AddBaoXianActivity.this.wkFlowApplyBean = new WkFlowApplyBean();
                            WkFlowApplyBean.DataBean dataBean = new WkFlowApplyBean.DataBean();
                            dataBean.setFlowId(jsonObject.getInt("flowId"));
                            dataBean.setHideParams(jsonObject.getBoolean("hideParams"));
                            List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeListBeanList = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();
                                JSONObject object = jsonArrayApprovalList.getJSONObject(i);
                                wkFlowApplyNodeListBean.setApproverType(object.getInt("approverType"));
                                wkFlowApplyNodeListBean.setCountersignFlag(object.getInt("countersignFlag"));
                                wkFlowApplyNodeListBean.setDelFlag(object.getInt("delFlag"));
                                wkFlowApplyNodeListBean.setHideParams(object.getBoolean("hideParams"));
                                wkFlowApplyNodeListBean.setNodeName(object.getString("nodeName"));
                                wkFlowApplyNodeListBean.setNodeSort(object.getInt("nodeSort"));
                                wkFlowApplyNodeListBean.setNodeType(object.getInt("nodeType"));
                                wkFlowApplyNodeListBean.setRoleIds(object.getString("roleIds"));
                                wkFlowApplyNodeListBean.setUserIds(object.getString("userIds"));
                                if (object.has("userList")) {
                                    jsonArrayApprovals = object.getJSONArray("userList");
                                } else {
                                    jsonArrayApprovals = null;
                                }
                                if (jsonArrayApprovals != null) {
                                    List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> approvals = new ArrayList<>();
                                    int length2 = jsonArrayApprovals.length();
                                    for (int j = 0; j < length2; j++) {
                                        JSONObject jsonObject1 = jsonArrayApprovals.getJSONObject(j);
                                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                        userListBean.setNickName(jsonObject1.getString("nickName"));
                                        userListBean.setUserId(jsonObject1.getInt("userId"));
                                        approvals.add(userListBean);
                                    }
                                    wkFlowApplyNodeListBean.setUserList(approvals);
                                } else {
                                    // A node without "userList" gets an empty list rather than
                                    // null, so the typed bean always has a user list per node.
                                    wkFlowApplyNodeListBean.setUserList(new ArrayList<>());
                                }
                                wkFlowApplyNodeListBeanList.add(wkFlowApplyNodeListBean);
                            }
                            dataBean.setWkFlowApplyNodeList(wkFlowApplyNodeListBeanList);
                            AddBaoXianActivity.this.wkFlowApplyBean.setDataBean(dataBean);
                            // This second pass reads the same node array again to build the
                            // adapter's list. Unlike the bean above, a node without "userList"
                            // leaves its approvals unset here instead of getting an empty list.
                            for (int z = 0; z < length; z++) {
                                JSONObject object2 = jsonArrayApprovalList.getJSONObject(z);
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                if (object2.has("userList")) {
                                    jsonArrayApprovals = object2.getJSONArray("userList");
                                } else {
                                    jsonArrayApprovals = null;
                                }
                                if (jsonArrayApprovals != null) {
                                    List<Approval> approvals2 = new ArrayList<>();
                                    int length3 = jsonArrayApprovals.length();
                                    for (int k = 0; k < length3; k++) {
                                        JSONObject jsonObject2 = jsonArrayApprovals.getJSONObject(k);
                                        Approval mApproval = new Approval();
                                        mApproval.setName(jsonObject2.getString("nickName"));
                                        // The user id is kept as a string here, while the bean
                                        // above reads it as an int. org.json's getString turns a
                                        // numeric value into its text.
                                        mApproval.setId(jsonObject2.getString("userId"));
                                        approvals2.add(mApproval);
                                    }
                                    wkFlowApply.setApprovals(approvals2);
                                    wkFlowApply.setApprovalList(approvals2);
                                }
                                if (object2.has("nodeName") && !object2.isNull("nodeName")) {
                                    wkFlowApply.setNodeName(object2.getString("nodeName"));
                                }
                                wkFlowApply.setNodeType(object2.getInt("nodeType"));
                                if (object2.has("ccFlag") && !object2.isNull("ccFlag")) {
                                    wkFlowApply.setCcFlag(object2.getInt("ccFlag"));
                                }
                                if (object2.has("userIds") && !object2.isNull("userIds")) {
                                    wkFlowApply.setUserIds(object2.getString("userIds"));
                                }
                                int countersignFlag = object2.getInt("countersignFlag");
                                wkFlowApply.setCountersignFlag(countersignFlag);
                                AddBaoXianActivity.this.wkFlowApplyList.add(wkFlowApply);
                            }
                            LogDog.i(Integer.valueOf(AddBaoXianActivity.this.wkFlowApplyList.size()));
                            // This holds one slot per approval node, indexed by the adapter
                            // position. It is sized from the node list, so it must be rebuilt
                            // whenever wkFlowApplyList is replaced.
                            AddBaoXianActivity.this.mDeptList3 = new FileBean[AddBaoXianActivity.this.wkFlowApplyList.size()];
                            LogDog.e("startCarBean=" + AddBaoXianActivity.this.startCarBean);
                            AddBaoXianActivity.this.startCarBean.setWkFlowApplyList(AddBaoXianActivity.this.wkFlowApplyList);
                            // The adapter gets the same list instance stored in startCarBean, so
                            // the two share one node list.
                            final AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(AddBaoXianActivity.this.wkFlowApplyList, AddBaoXianActivity.this, 0);
                            AddBaoXianActivity.this.gridView.setAdapter(shenPiAdapter);
                            shenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                public void onItemAddClick(int position, TextView mMoneyView, TextView mTextView) {
                                    // The department tree is built once per node position and
                                    // cached in treemdMap. Later clicks on the same position reuse
                                    // the cached list instead of calling initDatas again.
                                    List<TreeModel> treeModelLists = (List) AddBaoXianActivity.this.treemdMap.get(Integer.valueOf(position));
                                    if (treeModelLists == null) {
                                        treeModelLists = AddBaoXianActivity.this.initDatas();
                                        AddBaoXianActivity.this.treemdMap.put(Integer.valueOf(position), treeModelLists);
                                        TreeUtil.getInstance().toTree(treeModelLists);
                                        AddBaoXianActivity.this.addShenPiRen(position, shenPiAdapter, treeModelLists);
                                        return;
                                    }
                                    AddBaoXianActivity.this.addShenPiRen(position, shenPiAdapter, treeModelLists);
                                }
                            });
                            shenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                public void OnItemRemoveClick(int position, TextView mMoneyView, TextView mTextView) {
                                    // Removing only clears this position's slot. The node itself
                                    // stays in wkFlowApplyList.
                                    AddBaoXianActivity.this.mDeptList3[position] = null;
                                    shenPiAdapter.notifyDataSetChanged();
                                }
                            });
                            shenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                                public void onItemLookAllClick(int position, List<Approval> approvals) {
                                    AddBaoXianActivity.this.showAllDialog(position, approvals);
                                }
                            });
                            return;
                        }
                        return;
                    }
                    // On any non-200 code the approval state is flagged and the existing node list
                    // is emptied in place, then rebound so the grid shows no nodes.
                    AddBaoXianActivity.this.isApproval = true;
                    AbToastUtil.showToast(AddBaoXianActivity.this.getApplicationContext(), AddBaoXianActivity.this.msg);
                    // wkFlowApplyList is still null if no successful reply has arrived yet, so
                    // there is nothing to clear.
                    if (AddBaoXianActivity.this.wkFlowApplyList != null) {
                        AddBaoXianActivity.this.wkFlowApplyList.clear();
                        AddYongCheShenPiAdapter shenPiAdapter2 = new AddYongCheShenPiAdapter(AddBaoXianActivity.this.wkFlowApplyList, AddBaoXianActivity.this, 0);
                        AddBaoXianActivity.this.gridView.setAdapter(shenPiAdapter2);
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * The dialog shows only the approvers' names, in list order. The close icon is the only
     * dismiss action wired here.
     */
    private void showAllDialog(int position, List<Approval> approvals) {
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView2 = (GridView) dialog.findViewById(R.id.gridView_name);
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < approvals.size(); i++) {
            datas.add(approvals.get(i).getName());
        }
        gridView2.setAdapter(new YongcheNameAllAdapter(this, datas));
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
