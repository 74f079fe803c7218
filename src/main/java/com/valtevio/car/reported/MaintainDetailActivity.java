/*
 * Shows one upkeep report as a single ListView of rows and, for an approver, posts an approve or
 * reject decision. The form rows are built once into startCarBean. Then getDataInfo stores the
 * report in sysUpkeepReport and writes its values into those rows, and setListViewDate assigns row
 * types and creates the adapter. Finally getApprover either adds the flow to the report or drops
 * the status rows, and refreshes the adapter. Each step starts only from the previous step's
 * success callback, so getApprover always finds the adapter and the report already set. An
 * accepted decision returns RESULT_OK and closes the screen.
 */
package com.valtevio.car.reported;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.MaintainDetailsAdapter;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysUpkeepReport;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.WKFlowApprove;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 保养上报详情界面 (upkeep report detail, bizType 3). Opened from my reports, the approval list, the
 * verification list, push messages and maintenance applications with the extras reportId, bizType, status
 * and approval (true from the approval list: with status 1 the approve/reject row is shown).
 * Loading runs as a chain: form rows (BY) → report (getInfo) → approval flow of its receipt code.
 */
public class MaintainDetailActivity extends BaseActivity {
    /**
     * These made-up field names mark placeholder rows. setListViewDate maps them to row types 7, 9
     * and 8, and getApprover matches the status key when it removes rows.
     */
    private static final String INFORMATION_KEY = "information_key";
    private static final String APPROVE_KEY = "approve_key";
    private static final String APPROVED_DRAWING_KEY = "approvedDrawing_key";//审批状态

    /**
     * The click attribute names backClick, so renaming that method breaks the binding.
     */
    @AbIocView(click = "backClick", id = R.id.btn_back)
    TextView btnBack;
    private TextView tv_title;
    private ListView listView;
    private boolean approval;
    /**
     * Null until the form request succeeds; after that it holds the flat row list that every later
     * step reads and edits.
     */
    private StartCarBean startCarBean;
    private MaintainDetailsAdapter adapter;
    /**
     * Set only by getDataInfo, then read by the adapter, getApprover and sendInform.
     */
    SysUpkeepReport sysUpkeepReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_service_info_details);
        tv_title = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listView);
        // A missing extra reads false, which gives the plain detail title and no approve group.
        approval = getIntent().getBooleanExtra("approval", false);
        tv_title.setText(approval ? "保养审批" : "保养上报详情");
        initCarData();
    }

    /**
     * Closes the screen without setting a result.
     */
    public void backClick(View view) {
        finish();
    }

    /**
     * 初始化表单字段: 基本信息, the server's groups, 审批状态 and, for an approver of a pending report, 审批.
     */
    private void initCarData() {
        // Dismissed in both callbacks, and in onSuccess before parsing, so a parse error does not
        // leave the indicator up.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo";
        params.put("bizType", "BY");
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // On failure the chain ends here, and no report or flow request is made.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onSuccess(int i, String s) {
                LogDog.i("动态展示的数据:" + s);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(s);
                    // A TKMSG key is handled first and ends the chain, whatever code the response
                    // carries.
                    if (object.has("TKMSG")) {
                        showSaveDialog(object.getString("TKMSG"));
                        return;
                    }
                    // A missing code throws JSONException, which the catch below logs, leaving an
                    // empty screen.
                    if (object.getInt("code") != 200) {
                        AbToastUtil.showToast(getApplicationContext(), object.getString("msg"));
                        return;
                    }
                    Gson gson = new Gson();
                    List<StartCarBean> groups = new ArrayList<>();
                    // The base-information group comes first and holds one placeholder row keyed
                    // INFORMATION_KEY.
                    groups.add(group("基本信息", INFORMATION_KEY));
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        // getJSONArray throws when a group lacks formList, which aborts the whole
                        // build.
                        JSONArray formList = jsonObject.getJSONArray("formList");
                        List<SysFieldForm> forms = new ArrayList<>();
                        for (int k = 0; k < formList.length(); k++) {
                            // Gson maps each form entry onto SysFieldForm by field name.
                            forms.add(gson.fromJson(formList.getJSONObject(k).toString(),
                                    new TypeToken<SysFieldForm>() {
                                    }.getType()));
                        }
                        StartCarBean bean = new StartCarBean();
                        bean.setGroupName(jsonObject.getString("groupName"));
                        bean.setSysFieldFormList(forms);
                        groups.add(bean);
                    }
                    // The status group is always added here; getApprover removes it again when the
                    // report has no flow.
                    groups.add(group("审批状态", APPROVED_DRAWING_KEY));
                    int status = getIntent().getIntExtra("status", 0);
                    // Both conditions must hold: the screen was opened from the approval list and
                    // status is 1. status defaults to 0.
                    if (approval && status == 1) {
                        groups.add(group("审批", APPROVE_KEY));
                    }
                    // One flat list for the ListView: a header row per group, then its fields.
                    List<SysFieldForm> rows = new ArrayList<>();
                    for (StartCarBean bean : groups) {
                        // Each header row carries the group name as its label and groupName as its
                        // fieldName, which later gives it row type 5; getApprover finds the status
                        // header by this label. Example: 基本信息 (1 row), one server group with 2
                        // fields and 审批状态 (1 row) flatten to 7 rows: header, info, header, field,
                        // field, header, status.
                        SysFieldForm header = new SysFieldForm();
                        header.setFieldLabel(bean.getGroupName());
                        header.setDataType("1");
                        header.setFieldName("groupName");
                        rows.add(header);
                        rows.addAll(bean.getSysFieldFormList());
                    }
                    startCarBean = new StartCarBean();
                    startCarBean.setSysFieldFormList(rows);
                    // Without a reportId extra the chain stops here, and no adapter is ever set.
                    int reportId = getIntent().getIntExtra("reportId", 0);
                    if (reportId != 0) {
                        // bizType defaults to 3 when the extra is missing.
                        getDataInfo(reportId, getIntent().getIntExtra("bizType", 3));
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e);
                }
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
     * Builds a one-row group whose only row has just a fieldName. Its label stays unset, because
     * the header row added during flattening shows the group name.
     */
    private StartCarBean group(String name, String fieldName) {
        SysFieldForm form = new SysFieldForm();
        form.setFieldName(fieldName);
        List<SysFieldForm> forms = new ArrayList<>();
        forms.add(form);
        StartCarBean bean = new StartCarBean();
        bean.setGroupName(name);
        bean.setSysFieldFormList(forms);
        return bean;
    }

    /**
     * Fetches the report and writes its values into the rows, matched by fieldName.
     */
    private void getDataInfo(int reportId, int bizType) {
        AbHttpUtil request = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        // The 10-second timeout is set on this client object before the request starts.
        request.setTimeout(10000);
        params.put("bizType", bizType);
        params.put("reportId", reportId);
        request.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Unlike the form request, this one shows no loading indicator, so the failure
                // path only shows a toast.
                ToastUtil.showShortToast(MaintainDetailActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // org.json's getString turns a numeric code into text, so "200" matches
                    // whether the server sends a number or a string. A response without data is
                    // also treated as a failure.
                    if (!obj.getString("code").equals("200") || !obj.has("data")) {
                        ToastUtil.showShortToast(MaintainDetailActivity.this, obj.getString("msg"));
                        return;
                    }
                    sysUpkeepReport = new Gson().fromJson(obj.getJSONObject("data").toString(),
                            new TypeToken<SysUpkeepReport>() {
                            }.getType());
                    // The pattern 0.## keeps at most two decimals and drops trailing zeros, so
                    // 250.0 prints as 250 and 99.5 as 99.5.
                    DecimalFormat df = new DecimalFormat("0.##");
                    List<SysFieldForm> rows = startCarBean.getSysFieldFormList();
                    // Every row, including headers and placeholders, is checked by fieldName. Each
                    // row therefore needs a non-null fieldName, or equals throws and the catch
                    // skips the list.
                    for (SysFieldForm form : rows) {
                        String fieldName = form.getFieldName();
                        if (fieldName.equals("upkeepTime")) {
                            form.setValue(sysUpkeepReport.getUpkeepTime());
                        } else if (fieldName.equals("upkeepProject")) {
                            form.setValue(sysUpkeepReport.getUpkeepProject());
                        } else if (fieldName.equals("upkeepSite")) {
                            form.setValue(sysUpkeepReport.getUpkeepSite());
                        } else if (fieldName.equals("upkeepCost")) {
                            // A zero cost leaves the row's value untouched instead of writing 0;
                            // mileage and cycle follow the same rule.
                            if (sysUpkeepReport.getUpkeepCost() != 0) {
                                form.setValue(df.format(sysUpkeepReport.getUpkeepCost()));
                            }
                        } else if (fieldName.equals("upkeepMileage")) {
                            if (sysUpkeepReport.getUpkeepMileage() != 0) {
                                form.setValue(df.format(sysUpkeepReport.getUpkeepMileage()));
                            }
                        } else if (fieldName.equals("mileageCycle")) {
                            if (sysUpkeepReport.getMileageCycle() != 0) {
                                form.setValue(String.valueOf(sysUpkeepReport.getMileageCycle()));
                            }
                        } else if (fieldName.equals("nextDate")) {
                            form.setValue(sysUpkeepReport.getNextDate());
                        } else if (fieldName.equals("wbReceiptCode")) {
                            form.setValue(sysUpkeepReport.getWbReceiptCode());
                        } else if (fieldName.equals("remark")) {
                            // A null remark becomes an empty string.
                            form.setValue(sysUpkeepReport.getRemark() == null ? "" : sysUpkeepReport.getRemark());
                        } else if (fieldName.equals("pictureFileIds")) {
                            // Comma-separated URLs become a list, so "a.jpg,b.jpg" gives two
                            // entries. Pictures go to the Ago paths and the voucher goes to the
                            // Back paths, and lookClick reads them back by field name.
                            if (!TextUtils.isEmpty(sysUpkeepReport.getPictureFileUrls())) {
                                form.setAddOilAgoPaths(new ArrayList<>(
                                        Arrays.asList(sysUpkeepReport.getPictureFileUrls().split(","))));
                            }
                        } else if (fieldName.equals("voucherFileId")) {
                            if (!TextUtils.isEmpty(sysUpkeepReport.getVoucherFileUrl())) {
                                form.setAddOilBackPaths(new ArrayList<>(
                                        Arrays.asList(sysUpkeepReport.getVoucherFileUrl().split(","))));
                            }
                        }
                    }
                    setListViewDate(rows);
                } catch (Exception e) {
                    LogDog.e("e:" + e);
                }
            }
        });
    }

    /**
     * Row types as in the repair detail: 1 voucher, 2 parts, 3 pictures, 5 group header, 6 work hours,
     * 7 base info, 8 approval chain, 9 approve controls, else 0.
     */
    private void setListViewDate(final List<SysFieldForm> rows) {
        // Types follow fieldName only, so every header row gets 5 whatever its label, and any
        // server field outside the listed names gets 0.
        for (SysFieldForm field : rows) {
            String fieldName = field.getFieldName();
            if (fieldName.equals("voucherFileId")) {
                field.setType(1);
            } else if (fieldName.equals("pictureFileIds")) {
                field.setType(3);
            } else if (fieldName.equals("sysUpkeepReportPartList")) {
                field.setType(2);
            } else if (fieldName.equals("sysUpkeepReportItemList")) {
                field.setType(6);
            } else if (fieldName.equals("groupName")) {
                field.setType(5);
            } else if (fieldName.equals(INFORMATION_KEY)) {
                field.setType(7);
            } else if (fieldName.equals(APPROVED_DRAWING_KEY)) {
                field.setType(8);
            } else if (fieldName.equals(APPROVE_KEY)) {
                field.setType(9);
            } else {
                field.setType(0);
            }
        }
        // The adapter receives this rows list and the report. Later edits to the rows reach the
        // screen only through notifyDataSetChanged.
        adapter = new MaintainDetailsAdapter(rows, sysUpkeepReport, this);
        listView.setAdapter(adapter);
        adapter.setLookClickCallBack(new MaintainDetailsAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int position, int index) {
                Intent intent = new Intent(MaintainDetailActivity.this, ImageLookActivity.class);
                // position indexes rows directly, so adapter positions must match the list one to
                // one. index selects one URL within that row's list.
                SysFieldForm form = rows.get(position);
                // Only the voucher row reads the Back paths; every other row reads the Ago paths.
                List<String> paths = "voucherFileId".equals(form.getFieldName())
                        ? form.getAddOilBackPaths() : form.getAddOilAgoPaths();
                // The viewer receives a single URL under the extra path.
                intent.putExtra("path", paths.get(index));
                startActivity(intent);
            }
        });
        adapter.setNotStateCallBack(new MaintainDetailsAdapter.notStateCallBack() {
            @Override
            public void notStateClick(int position, SysFieldForm sysFieldForm, ListView list, ImageView image) {
                // Folds the parts / labour list in and out.
                if (list.getVisibility() == View.VISIBLE) {
                    list.setVisibility(View.GONE);
                    image.setImageResource(R.drawable.icon_down);
                } else {
                    list.setVisibility(View.VISIBLE);
                    image.setImageResource(R.drawable.icon_up);
                }
            }
        });
        adapter.setYesStateCallBack(new MaintainDetailsAdapter.yesStateCallBack() {
            @Override
            public void yesState1Click(boolean isCheck, String etContent) {
                // isCheck is true for approve and false for reject, and the opinion text is passed
                // on unchanged.
                sendInform(isCheck, etContent);
            }
        });
        // The flow is requested only now, after the adapter exists, because its success callback
        // calls adapter.notifyDataSetChanged.
        getApprover(sysUpkeepReport.getReceiptCode());
    }

    /**
     * 获取审批流程: the nodes with their approvers and history feed the approval chain row; without a
     * flow the 审批状态 group is dropped.
     */
    private void getApprover(String receiptCode) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "activiti/wk/flow/getFlowApplyNodeDetailInfo";
        // The flow is looked up by the report's receipt code.
        params.put("applyNum", receiptCode);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                dismissLoading();
                LogDog.e(s);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int i, String s) {
                dismissLoading();
                LogDog.i("流程数据:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") != 200) {
                        AbToastUtil.showToast(getApplicationContext(), jsonObject.getString("msg"));
                        return;
                    }
                    List<WkFlowApply> wkFlowApplyList = new ArrayList<>();
                    int totalCount = 0;
                    // A null data field counts as an empty flow, which removes the status rows
                    // below.
                    JSONArray dataList = jsonObject.isNull("data") ? new JSONArray() : jsonObject.getJSONArray("data");
                    Gson gson = new Gson();
                    for (int j = 0; j < dataList.length(); j++) {
                        JSONObject node = dataList.getJSONObject(j);
                        WkFlowApply wkFlowApply = new WkFlowApply();
                        // nodeType is read with getInt, so a node without it throws and the whole
                        // flow is lost to the catch.
                        wkFlowApply.setNodeType(node.getInt("nodeType"));
                        // ccFlag and status keep 0 when absent or null.
                        if (!node.isNull("ccFlag") && node.has("ccFlag")) {
                            wkFlowApply.setCcFlag(node.getInt("ccFlag"));
                        }
                        if (node.has("status") && !node.isNull("status")) {
                            wkFlowApply.setStatus(node.getInt("status"));
                        }
                        if (node.has("nodeName")) {
                            wkFlowApply.setNodeName(node.getString("nodeName"));
                        }
                        if (node.has("userIds")) {
                            wkFlowApply.setUserIds(node.getString("userIds"));
                        }
                        // countersignFlag falls back to 0 when the key is absent or null.
                        wkFlowApply.setCountersignFlag(node.optInt("countersignFlag", 0));
                        if (node.has("wkFlowApproveHisList") && !node.isNull("wkFlowApproveHisList")) {
                            JSONArray his = node.getJSONArray("wkFlowApproveHisList");
                            List<WKFlowApprove> approves = new ArrayList<>();
                            for (int a = 0; a < his.length(); a++) {
                                approves.add(gson.fromJson(his.getJSONObject(a).toString(),
                                        new TypeToken<WKFlowApprove>() {
                                        }.getType()));
                            }
                            wkFlowApply.setWkFlowApproveList(approves);
                        }
                        // Only nodes with a non-null userList are kept and counted; a node with
                        // history but no userList is dropped.
                        if (node.has("userList") && !node.isNull("userList")) {
                            JSONArray users = node.getJSONArray("userList");
                            List<Approval> approvalList = new ArrayList<>();
                            // Countersign nodes whose nodeType is not 4 count each user, and all
                            // other nodes count 1. Example: a countersign node with 3 users adds
                            // 3, a nodeType 4 node with 2 users adds 1 and a non-countersign node
                            // with 2 users adds 1, giving 5.
                            totalCount += wkFlowApply.getNodeType() != 4 && wkFlowApply.getCountersignFlag() == 1
                                    ? users.length() : 1;
                            for (int a = 0; a < users.length(); a++) {
                                Approval approval2 = new Approval();
                                approval2.setName(users.getJSONObject(a).getString("nickName"));
                                approval2.setId(users.getJSONObject(a).getString("userId"));
                                approvalList.add(approval2);
                            }
                            wkFlowApply.setApprovalList(approvalList);
                            wkFlowApplyList.add(wkFlowApply);
                        }
                    }
                    // The report gets totalCount and the node list only when at least one node was
                    // kept.
                    if (wkFlowApplyList.size() > 0) {
                        sysUpkeepReport.setTotalCount(totalCount);
                        sysUpkeepReport.setWkFlowApplyList(wkFlowApplyList);
                    } else {
                        // An iterator is used so that rows can be removed during the walk. Both
                        // the status placeholder row and the header labelled 审批状态 are removed.
                        Iterator<SysFieldForm> it = startCarBean.getSysFieldFormList().iterator();
                        while (it.hasNext()) {
                            SysFieldForm form = it.next();
                            if (form.getFieldName().equals(APPROVED_DRAWING_KEY) || (form.getFieldName().equals("groupName")
                                    && "审批状态".equals(form.getFieldLabel()))) {
                                it.remove();
                            }
                        }
                    }
                    // Refreshes the list in both cases, whether the report gained flow data or
                    // rows were removed.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogDog.e("e:" + e);
                }
            }
        });
    }

    /**
     * 发送审批意见: pass or reject (a reject needs an opinion, checked by the row).
     */
    private void sendInform(final boolean isTongyi, final String etContent) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // The body is built in getJson from the loaded report, so sendInform must run only after
        // getDataInfo has set sysUpkeepReport.
        AbJsonParams mAbJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // etContent must be non-null; an empty opinion is left out of the body rather
                    // than sent as an empty reason.
                    if (!etContent.isEmpty()) {
                        jsonObject.put("reason", etContent);
                    }
                    // reportId, bizType and receiptCode come from the loaded report, not from the
                    // intent extras.
                    jsonObject.put("reportId", sysUpkeepReport.getReportId());
                    jsonObject.put("bizType", sysUpkeepReport.getBizType());
                    jsonObject.put("receiptCode", sysUpkeepReport.getReceiptCode());
                    jsonObject.put("pass", isTongyi);
                } catch (JSONException e) {
                    LogDog.e(e.getLocalizedMessage());
                }
                return jsonObject.toString();
            }
        };
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/approveReport";
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, mAbJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // A transport failure is only logged, and the screen stays open with no message.
                LogDog.e(s);
            }

            @Override
            public void onSuccess(int i, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success returns RESULT_OK to the opening screen and closes this one. Any
                    // other code keeps the screen open and shows the server's msg.
                    if (jsonObject.getString("code").equals("200")) {
                        ToastUtil.showLongToast(MaintainDetailActivity.this, "提交成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showLongToast(MaintainDetailActivity.this, "提交失败:" + jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e);
                }
            }
        });
    }
}
