/*
 * Shows one repair report as a single list of typed form rows and lets an approver pass or reject
 * it. findView calls initCarData, which fetches the field layout for business type WX and flattens
 * its groups, plus a local basic-info group, an approval-status group and an optional approve
 * group, into startCarBean's field list. Only after that does getIntentData run, so getDataInfo
 * can fill those fields from the fetched report and pass them to setListViewDate, which tags each
 * row with a view type, builds the adapter and wires its callbacks. getApprover then attaches the
 * approval-flow nodes to the report, or drops the approval-status group when there are none, and
 * sendInform posts the decision. startCarBean, sysMaintainReport, adapter and the approval flag
 * are shared across these asynchronous steps, so each step must run after the one that sets what
 * it reads.
 */
package com.valtevio.car.reported;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.ServiceDetailsAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysMaintainReport;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.WKFlowApprove;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.UpUtils;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修上报详情界面
 */
public class ServiceDetailActivity extends BaseActivity {


    private RelativeLayout rl_approval;
    private MyGridView gridView;
    private ListView listView;
    private TextView tv_car_number;
    private TextView tv_state;
    private GridView gridView_photo;
    /**
     * Image paths behind gridView_photo; the grid's click handler opens the entry at the tapped
     * position, so this list must stay in the same order as the grid's items.
     */
    private List<String> mSelected = new ArrayList<>();
    private List<String> mAgoSelected = new ArrayList<>();
    private LinearLayout ll4;
    private Button btn_no;
    private Button btn_yes;
    private EditText tv_yijian;
    private TextView tv_photo;
    private TextView tv_ago_photo;
    protected String bdTime;


    /**
     * 编辑框
     */
    @AbIocView(id = R.id.edit_mileage)
    EditText edit_mileage;


    @AbIocView(id = R.id.et_oil_addr)
    EditText etAddr;

    @AbIocView(id = R.id.et_longitude)
    EditText etLongitude;
    @AbIocView(id = R.id.et_latitude)
    EditText etLatitude;


    /**
     * 按钮
     */
    @AbIocView(click = "backClick", id = R.id.btn_back)
    Button btnBack;
    @AbIocView(click = "takePicClick", id = R.id.btn_oil_phote)
    Button btnTakePic;
    @AbIocView(click = "takeAgoPicClick", id = R.id.btn_ago_oil_phote)
    Button btnAgoTakePic;


    @AbIocView(id = R.id.ll_1)
    LinearLayout ll_1;
    @AbIocView(id = R.id.ll_2)
    LinearLayout ll_2;
    @AbIocView(id = R.id.iv1)
    ImageView iv1;
    @AbIocView(id = R.id.iv2)
    ImageView iv2;
    @AbIocView(id = R.id.tv1)
    TextView tv1;
    @AbIocView(id = R.id.tv2)
    TextView tv2;

    private MyGridView myGridView;

    /**
     * The flattened form: each group's header row followed by that group's fields. It is set in
     * initCarData before getIntentData runs, and getDataInfo, getApprover and the image and
     * oil-card helpers all read or change this same list.
     */
    private StartCarBean startCarBean;
    private UserBean userBean;
    private ServiceDetailsAdapter adapter;
    /**
     * Report parsed from the detail response in getDataInfo and null until then; getApprover's
     * success path, setStatusText and sendInform's request body all read it.
     */
    SysMaintainReport sysMaintainReport;
    //初始化两个点击按钮
    private FileBean fileBean1;
    /**
     * Together with fileBean1, used here only for its expand flag, which records which of the two
     * option rows wired in initBtn is selected.
     */
    private FileBean fileBean2;

    /**
     * Approval-flow nodes built by getApprover from the server's node list; only nodes that carry
     * a user list are added.
     */
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * True when the screen was opened for approval. Both initCarData and getIntentData read it
     * from the intent, and together with status 1 it adds the approve group and shows ll4.
     */
    boolean approval;
    private LinearLayout ll_approval_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_service_info_details);
        userBean = Utils.readOAuth(this);
        Log.d("###", "用户信息：" + userBean.toString());
        // findView starts the form request; initBtn only wires the two option rows, so it does not
        // wait for any network result.
        findView();
        initBtn();
    }


    private void findView() {
        ll_approval_info = (LinearLayout) findViewById(R.id.ll_approval_info);
        myGridView = (MyGridView) findViewById(R.id.mygridView);
        tv_state = (TextView) findViewById(R.id.tv_state);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        btn_no = (Button) findViewById(R.id.btn_no);
        btn_yes = (Button) findViewById(R.id.btn_yes);
        tv_yijian = (EditText) findViewById(R.id.tv_yijian);
        rl_approval = (RelativeLayout) findViewById(R.id.rl_approval);
        gridView = (MyGridView) findViewById(R.id.gridView);
        listView = (ListView) findViewById(R.id.listView);//适配器

        tv_car_number = (TextView) findViewById(R.id.tv_car_number);

        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_ago_photo = (TextView) findViewById(R.id.tv_ago_photo);
        gridView_photo = (GridView) findViewById(R.id.gridView_photo);
        // The position indexes mSelected directly, so the grid's adapter must list the same paths
        // in the same order, or the wrong image opens.
        gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = mSelected.get(position);
                Intent intent = new Intent(ServiceDetailActivity.this, ImageLookActivity.class);
                intent.putExtra("path", s);
                startActivity(intent);
            }
        });


        // Starts the chain of requests: the form-layout request, whose success callback later
        // triggers the report request.
        initCarData();
    }

    /**
     * Reads the extras passed by the list screen. It must only run after startCarBean is set,
     * because the detail callback in getDataInfo fills that list.
     */
    private void getIntentData() {
        //获取从申请列表传过来的数据
        Intent intent = this.getIntent();
        int reportId = intent.getIntExtra("reportId", 0);
        int status = intent.getIntExtra("status", 0);
        approval = intent.getBooleanExtra("approval", false);
        int bizType = intent.getIntExtra("bizType", 0);
        // A reportId of 0, which is also the default when the extra is absent, means there is no
        // report to load, so no detail request is made.
        if (reportId != 0) {
            getDataInfo(reportId, status, bizType);
        }
        // The approval buttons in ll4 appear only for an approver opening a report whose status is
        // 1.
        if (approval && status == 1) {
            ll4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化表单字段
     */
    private void initCarData() {
        // Fetches the field layout for business type WX and builds the flattened form list; the
        // loading indicator is cleared on both failure and success.
        showLoading();
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo";
        params.put("bizType", "WX");
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // A failed request shows a connection error and ends the chain here: no report is
                // loaded and the list stays empty.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onSuccess(int i, String s) {
                LogDog.i("动态展示的数据:" + s);
                // The indicator is cleared before parsing, so it goes away even when the body
                // cannot be parsed.
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(s);
                    // A TKMSG key takes precedence over the code check: its text is shown in a
                    // dialog and no form is built, so no report is loaded either.
                    if (object.has("TKMSG")) {
                        showSaveDialog(object.getString("TKMSG"));
                        return;
                    }
                    List<StartCarBean> mStartCarBeanList = new ArrayList<>();
                    // Any code other than 200 shows the server's msg and stops here, leaving
                    // startCarBean unset and never calling getIntentData.
                    if (object.getInt("code") == 200) {
                        Gson gson = new Gson();
                        JSONArray jsonArray = object.getJSONArray("data");
                        /*添加基本信息*/
                        StartCarBean startCarBeans1 = new StartCarBean();
                        // The basic-info group holds a single synthetic field named
                        // INFORMATION_KEY, which setListViewDate maps to view type 7; this group
                        // always comes first in the list.
                        SysFieldForm sysFieldForm1 = new SysFieldForm();
                        sysFieldForm1.setFieldName(INFORMATION_KEY);
                        startCarBeans1.setGroupName("基本信息");
                        mStartCarBeanList.add(startCarBeans1);
                        List<SysFieldForm> mSysFieldFormList1 = new ArrayList<>();
                        mSysFieldFormList1.add(sysFieldForm1);
                        startCarBeans1.setSysFieldFormList(mSysFieldFormList1);

                        //获取数据
                        for (int j = 0; j < jsonArray.length(); j++) {
                            StartCarBean mStartCarBeans = new StartCarBean();
                            List<SysFieldForm> mSysFieldForms = new ArrayList<>();
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            // Each server group must have formList and groupName; if either key is
                            // absent, the exception goes to the catch below and the whole form is
                            // dropped. Gson maps every formList entry to a SysFieldForm, and
                            // server order is kept.
                            JSONArray jsonArrays = jsonObject.getJSONArray("formList");
                            String groupName = jsonObject.getString("groupName");
                            for (int i1 = 0; i1 < jsonArrays.length(); i1++) {
                                JSONObject js = jsonArrays.getJSONObject(i1);
                                SysFieldForm mSysFieldForm = gson.fromJson(js.toString(), new TypeToken<SysFieldForm>() {
                                }.getType());
                                mSysFieldForms.add(mSysFieldForm);
                            }
                            mStartCarBeans.setGroupName(groupName);
                            mStartCarBeans.setSysFieldFormList(mSysFieldForms);
                            mStartCarBeanList.add(mStartCarBeans);
                        }
                        /*添加审核状态*/
                        String status = "审批状态";
                        // The approval-status group is always added here with the
                        // APPROVED_DRAWING_KEY field (view type 8); getApprover removes it again
                        // when the report has no flow nodes.
                        StartCarBean startCarBeans2 = new StartCarBean();
                        SysFieldForm sysFieldForm2 = new SysFieldForm();
                        sysFieldForm2.setFieldName(APPROVED_DRAWING_KEY);
                        startCarBeans2.setGroupName(status);
                        mStartCarBeanList.add(startCarBeans2);
                        List<SysFieldForm> mSysFieldFormList2 = new ArrayList<>();
                        mSysFieldFormList2.add(sysFieldForm2);
                        startCarBeans2.setSysFieldFormList(mSysFieldFormList2);


                        // The extras are read again here because getIntentData has not run yet;
                        // approval is set from them before the check below uses it.
                        Intent intent = getIntent();
                        int status2 = 0;
                        if (intent != null) {
                            status2 = intent.getIntExtra("status", 0);
                            approval = intent.getBooleanExtra("approval", false);
                        }

                        // The approve group, whose APPROVE_KEY field becomes the pass/reject row
                        // (view type 9), is added only for an approver viewing a report in status
                        // 1.
                        if (approval && status2 == 1) {
                            String approve = "审批";
                            StartCarBean startCarBeans3 = new StartCarBean();
                            SysFieldForm sysFieldForm3 = new SysFieldForm();
                            sysFieldForm3.setFieldName(APPROVE_KEY);
                            startCarBeans3.setGroupName(approve);
                            mStartCarBeanList.add(startCarBeans3);
                            List<SysFieldForm> mSysFieldFormList3 = new ArrayList<>();
                            mSysFieldFormList3.add(sysFieldForm3);
                            startCarBeans3.setSysFieldFormList(mSysFieldFormList3);
                        }


                        //遍历字段
                        List<SysFieldForm> sysFieldForms = new ArrayList<>();
                        startCarBean = new StartCarBean();
                        // Each group becomes a header field named groupName, with the group name
                        // as its label and data type 1, followed by the group's own fields.
                        // Example: server groups A with two fields and B with one give basic-info
                        // header, INFORMATION_KEY, header A, two fields, header B, one field,
                        // approval-status header, APPROVED_DRAWING_KEY: nine rows, or eleven with
                        // the approve group.
                        for (int i1 = 0; i1 < mStartCarBeanList.size(); i1++) {
                            String groupName = mStartCarBeanList.get(i1).getGroupName();
                            SysFieldForm sysFieldForm = new SysFieldForm();
                            sysFieldForm.setFieldLabel(groupName);
                            sysFieldForm.setDataType("1");
                            sysFieldForm.setFieldName("groupName");
                            sysFieldForms.add(sysFieldForm);
                            sysFieldForms.addAll(mStartCarBeanList.get(i1).getSysFieldFormList());
                        }

                        startCarBean.setSysFieldFormList(sysFieldForms);
                        // Called only once the form list exists, so the report callback in
                        // getDataInfo always finds startCarBean set.
                        getIntentData();


                    } else {
                        AbToastUtil.showToast(ServiceDetailActivity.this.getApplicationContext(), object.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any parse error lands here and is only logged, for example a missing data
                    // array or a non-integer code. The screen is then left without a form.
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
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
     * Synthetic field names that are not read from the server response. They mark the locally
     * added rows, so setListViewDate can give them their own view types and getApprover can find
     * the approval-status row.
     */
    private static String INFORMATION_KEY = "information_key";
    private static String APPROVE_KEY = "approve_key";
    public static String APPROVED_DRAWING_KEY = "approvedDrawing_key";//审批状态

    /**
     * Gives every field a view type by name, which the adapter uses to pick a row layout: voucher
     * 1, pictures 3, parts list 2, labour list 6, oil quantity 4, group header 5, and the three
     * synthetic keys 7, 8 and 9. Every other field, oil card balance included, gets 0. Example: a
     * field named pictureFileIds ends up with type 3. The method then builds the adapter, wires
     * its callbacks and requests the flow nodes.
     */
    private void setListViewDate(final List<SysFieldForm> sysFieldForms, SysMaintainReport sysMaintainReport, int status) {
        for (int i = 0; i < sysFieldForms.size(); i++) {
            SysFieldForm field = sysFieldForms.get(i);
            // Every field needs a non-null fieldName, since equals is called on it directly.
            String fieldName = field.getFieldName();
            if (fieldName.equals("voucherFileId")) {//凭证
                field.setType(1);
            } else if (fieldName.equals("pictureFileIds")) {//图片
                field.setType(3);
            } else if (fieldName.equals("maintainReportPartList")) {//配件
                field.setType(2);
            } else if (fieldName.equals("maintainReportItemList")) {//工时
                field.setType(6);
            } else if (fieldName.equals("oilQuantity")) {
                //油量
                field.setType(4);
            } else if (fieldName.equals("groupName")) {
                //分组
                field.setType(5);
            } else if (fieldName.equals("oilCardBalance")) {
                //余额
                field.setType(0);
            } else if (fieldName.equals(INFORMATION_KEY)) {
                //基本信息
                field.setType(7);
            } else if (fieldName.equals(APPROVED_DRAWING_KEY)) {
                //签批图
                field.setType(8);
            } else if (fieldName.equals(APPROVE_KEY)) {
                //审核按钮
                field.setType(9);
            } else {
                field.setType(0);
            }
        }
        // The adapter must exist before getApprover runs, because that method's success path calls
        // notifyDataSetChanged on it.
        adapter = new ServiceDetailsAdapter(sysFieldForms, sysMaintainReport, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps only log the field name; actions inside a row reach this screen through
                // the adapter callbacks below.
                SysFieldForm sysFieldForm = sysFieldForms.get(position);
                String fieldName = sysFieldForm.getFieldName();
                LogDog.e(fieldName);
            }
        });
        adapter.setLookClickCallBack(new ServiceDetailsAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int position, int ic_look) {
                SysFieldForm sysFieldForm = sysFieldForms.get(position);
                String fieldName = sysFieldForm.getFieldName();
                Intent intent = new Intent(ServiceDetailActivity.this, ImageLookActivity.class);
                // For actsMileage the image opened is the OCR capture path; for every other field,
                // the field's value itself is opened as an image path.
                if (fieldName.equals("actsMileage")) {
                    intent.putExtra("path", sysFieldForm.getOcrPath());
                } else {
                    intent.putExtra("path", sysFieldForm.getValue());
                }
                startActivity(intent);
            }
        });
        // Expanding or collapsing a field's nested detail list is delegated to addAccessoryDetail.
        adapter.setNotStateCallBack(new ServiceDetailsAdapter.notStateCallBack() {
            @Override
            public void notStateClick(int position, SysFieldForm sysFieldForm, ListView listView, ImageView image) {
                addAccessoryDetail(listView, image, sysFieldForm);
            }
        });
        // The approve row passes up the decision and the opinion text; sendInform posts them and
        // closes the screen on success.
        adapter.setYesStateCallBack(new ServiceDetailsAdapter.yesStateCallBack() {
            @Override
            public void yesState1Click(boolean isCheck, String etContent) {
                sendInform(isCheck, etContent);
            }
        });


        if (status == 2 || status == 3) {
            LogDog.e("加载审批的数据");
        }

        // Flow nodes are looked up by the report's receipt code, sent as applyNum.
        getApprover(sysMaintainReport.getReceiptCode());
    }


    /**
     * 获取当前的节点的数据
     */
    private void getApprover(String receiptCode) {
        // Requests the approval-flow nodes for one application number and stores them on
        // sysMaintainReport, along with the number of approvals they need. Both outcomes refresh
        // the adapter, which is why this runs after setListViewDate.
        showLoading();
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "activiti/wk/flow/getFlowApplyNodeDetailInfo";
        params.put("applyNum", receiptCode);
        LogDog.i(url);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // On failure the report keeps no flow data and the approval-status group stays in
                // the list.
                dismissLoading();
                LogDog.e(s);
                LogDog.e(throwable);
            }

            @Override
            public void onStart() {

            }


            @Override
            public void onSuccess(int i, String s) {
                dismissLoading();
                LogDog.i("流程数据:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // msg and code are both required; if either is absent, the exception goes to
                    // the catch below, which only logs.
                    String msg = jsonObject.getString("msg").trim();
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // A missing or null data field leaves everything unchanged, including the
                        // approval-status group.
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();
                            // totalCount adds up, over the nodes that have a user list, how many
                            // approvals each node needs.
                            int totalCount = 0;
                            JSONArray dataList = jsonObject.getJSONArray("data");//  获取JSONArray数组对象

                            for (int j = 0; j < dataList.length(); j++) {
                                JSONObject objects = dataList.getJSONObject(j);
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                // nodeType is read without a has check. If it is absent, the
                                // JSONException sends the whole response to the catch block and
                                // nothing is stored on the report. A missing or null
                                // countersignFlag counts as 0 (or-sign).
                                wkFlowApply.setNodeType(objects.getInt("nodeType"));
                                // The remaining node fields are optional and are set only when
                                // present and non-null; otherwise the bean keeps its defaults.
                                if (objects.has("ccFlag") && !objects.isNull("ccFlag")) {
                                    wkFlowApply.setCcFlag(objects.getInt("ccFlag"));
                                }
                                if (objects.has("status") && !objects.isNull("status")) {
                                    wkFlowApply.setStatus(objects.getInt("status"));
                                }
                                if (objects.has("nodeName") && !objects.isNull("nodeName")) {
                                    wkFlowApply.setNodeName(objects.getString("nodeName"));
                                }
                                if (objects.has("userIds") && !objects.isNull("userIds")) {
                                    wkFlowApply.setUserIds(objects.getString("userIds"));
                                }
                                wkFlowApply.setCountersignFlag(objects.optInt("countersignFlag", 0));
                                if (objects.has("wkFlowApproveHisList") && !objects.isNull("wkFlowApproveHisList")) {
                                    //获取多个
                                    JSONArray lists = objects.getJSONArray("wkFlowApproveHisList");//  获取JSONArray数组对象
                                    int length = lists.length();
                                    List<WKFlowApprove> wkFlowApproveList = new ArrayList<>(length);
                                    for (int a = 0; a < length; a++) {
                                        JSONObject wkFlowApproveHis = lists.getJSONObject(a);
                                        Gson gson = new Gson();
                                        // Gson maps each history entry to a WKFlowApprove, and the
                                        // entries stay in server order.
                                        WKFlowApprove wkFlowApprove = gson.fromJson(wkFlowApproveHis.toString(), new TypeToken<WKFlowApprove>() {
                                        }.getType());
                                        wkFlowApproveList.add(wkFlowApprove);
                                    }
                                    wkFlowApply.setWkFlowApproveList(wkFlowApproveList);
                                }
                                if (objects.has("userList") && !objects.isNull("userList")) {
                                    JSONArray userList = objects.getJSONArray("userList");//  获取JSONArray数组对象
                                    List<Approval> approvalList = new ArrayList<>();
                                    int lengthSize = userList.length();
                                    // A countersign node (flag 1) that is not type 4 needs every
                                    // listed user, so it adds the full list size; any other node
                                    // adds one. Example: a countersign node with three users plus
                                    // an or-sign node with two users gives 3 + 1 = 4.
                                    if (wkFlowApply.getNodeType() != 4 && wkFlowApply.getCountersignFlag() == 1) {
                                        totalCount += lengthSize;
                                    } else {
                                        totalCount += 1;
                                    }
                                    for (int a = 0; a < lengthSize; a++) {
                                        JSONObject objectApproval = userList.getJSONObject(a);
                                        Approval approval2 = new Approval();
                                        // Each user entry must have nickName and userId; if either
                                        // is absent, the exception abandons the whole response.
                                        approval2.setName(objectApproval.getString("nickName"));
                                        approval2.setId(objectApproval.getString("userId"));
                                        approvalList.add(approval2);
                                    }
                                    wkFlowApply.setApprovalList(approvalList);
                                    // Only nodes with a user list are kept; a node without one is
                                    // dropped, together with its approval history.
                                    wkFlowApplyList.add(wkFlowApply);
                                }
                            }
                            // With at least one node, the list and the count go onto the report
                            // for the adapter to draw; with none, the approval-status rows are
                            // removed from the form instead.
                            if (wkFlowApplyList != null && wkFlowApplyList.size() > 0) {
                                sysMaintainReport.setTotalCount(totalCount);
                                sysMaintainReport.setWkFlowApplyList(wkFlowApplyList);
                                adapter.notifyDataSetChanged();
                            } else {
                                //没有流程节点时移除审批状态分组
                                List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
                                LogDog.i("总的数量:" + sysFieldForms);
                                // The Iterator lets rows be removed during the walk without a
                                // ConcurrentModificationException. Only the header labelled with
                                // the approval-status name and the APPROVED_DRAWING_KEY row are
                                // removed; other groups stay.
                                Iterator<SysFieldForm> sysFieldIterator = sysFieldForms.iterator();
                                while (sysFieldIterator.hasNext()) {
                                    SysFieldForm sysFieldForm = sysFieldIterator.next();
                                    if (sysFieldForm.getFieldName().equals("groupName")) {
                                        if (sysFieldForm.getFieldLabel().equals("审批状态")) {
                                            sysFieldIterator.remove();
                                        }
                                    } else if (sysFieldForm.getFieldName().equals(APPROVED_DRAWING_KEY)) {
                                        sysFieldIterator.remove();
                                    }
                                }
                                startCarBean.setSysFieldFormList(sysFieldForms);
                                LogDog.i("总的数量:" + sysFieldForms);
                                // This refresh relies on the adapter showing the same list object
                                // that getDataInfo read from startCarBean and passed on.
                                adapter.notifyDataSetChanged();

                            }

                        }
                    } else {
                        AbToastUtil.showToast(ServiceDetailActivity.this.getApplicationContext(), msg);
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
     * Shows the given approvers' names in a grid inside a closable dialog; the close icon only
     * dismisses it.
     */
    private void showAllDialog(int totalCount, List<Approval> approvalList) {
        CloseDialog dialog = new CloseDialog(ServiceDetailActivity.this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView_name = (GridView) dialog.findViewById(R.id.gridView_name);
        List<String> nameList = new ArrayList<String>();
        for (int i = 0; i < approvalList.size(); i++) {
            String name = approvalList.get(i).getName();
            nameList.add(name);
        }
        YongcheNameAllAdapter addyongNameAdapter = new YongcheNameAllAdapter(ServiceDetailActivity.this, nameList);
        gridView_name.setAdapter(addyongNameAdapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 根据条目数设置GridView的高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(GridView listView, int list) {
        if (listView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // The height is a fixed per-item amount in pixels times the item count: 250 per item below
        // four items, 270 per item from four on. Example: 3 items give 750, 4 give 1080, and 0
        // gives 0.
        if (list < 4) {
            layoutParams.height = 250 * list;
        } else {
            layoutParams.height = 270 * list;
        }
        listView.setLayoutParams(layoutParams);
    }

    private void setStatusText() {
        // Maps approveStatus to a label and colour: 1 in approval, 2 passed, 3 rejected, 4
        // revoked, 5 voided. Only when it is 0 does verifyStatus decide instead: 1 verifying, 2
        // verified, 3 not verified, 4 no check needed. Any other value leaves tv_state unchanged.
        // sysMaintainReport must already be loaded.
        int approveStatus = sysMaintainReport.getApproveStatus();

        if (approveStatus == 0) {
            int verifyStatus = sysMaintainReport.getVerifyStatus();
            if (verifyStatus == 1) {
                tv_state.setText("核实中");
                tv_state.setTextColor(getResources().getColor(R.color.c266eff));
            } else if (verifyStatus == 2) {
                tv_state.setText("核实通过");
                tv_state.setTextColor(getResources().getColor(R.color.c00A822));
            } else if (verifyStatus == 3) {
                tv_state.setText("核实不通过");
                tv_state.setTextColor(getResources().getColor(R.color.cFE0101));
            } else if (verifyStatus == 4) {
                tv_state.setText("无需核实");
                tv_state.setTextColor(getResources().getColor(R.color.c00A822));
            }
        } else if (approveStatus == 1) {
            tv_state.setText("审批中");
            tv_state.setTextColor(getResources().getColor(R.color.c266eff));
        } else if (approveStatus == 2) {
            tv_state.setText("审批通过");
            tv_state.setTextColor(getResources().getColor(R.color.c00A822));
        } else if (approveStatus == 3) {
            tv_state.setText("审批不通过");
            tv_state.setTextColor(getResources().getColor(R.color.cFE0101));
        } else if (approveStatus == 4) {
            tv_state.setText("已撤销");
            tv_state.setTextColor(getResources().getColor(R.color.c771AAD));
        } else if (approveStatus == 5) {
            tv_state.setText("已作废");
            tv_state.setTextColor(getResources().getColor(R.color.c793000));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //选择是否是油卡时油卡信息的显示与隐藏
    private void carNumberShowAndGone(String select) {
        LogDog.i(select);
        // Needs both the form list and the adapter, so it only works once the report has loaded.
        List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
        // Only the exact text 油卡 (oil card) shows the oilCardId and oilCardBalance rows (showFlag
        // 1); any other selection hides both (showFlag 0). No other field is changed.
        if (select.equals("油卡")) {
            for (int i = 0; i < sysFieldForms.size(); i++) {
                SysFieldForm sysFieldForm = sysFieldForms.get(i);
                String fieldName = sysFieldForm.getFieldName();
                if (fieldName.equals("oilCardId")) {
                    sysFieldForm.setShowFlag(1);
                } else if (fieldName.equals("oilCardBalance")) {
                    sysFieldForm.setShowFlag(1);
                }
            }
        } else {
            for (int i = 0; i < sysFieldForms.size(); i++) {
                SysFieldForm sysFieldForm = sysFieldForms.get(i);
                String fieldName = sysFieldForm.getFieldName();
                if (fieldName.equals("oilCardId")) {
                    sysFieldForm.setShowFlag(0);
                } else if (fieldName.equals("oilCardBalance")) {
                    sysFieldForm.setShowFlag(0);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 初始化按钮
     */
    private void initBtn() {
        //初始化两个点击按钮
        fileBean1 = new FileBean();
        fileBean2 = new FileBean();
        // The two rows act as a pair. Tapping a selected row clears it; tapping an unselected row
        // selects it and clears the other, so at most one is ever selected, shown by blue text and
        // the select2 icon.
        ll_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (fileBean1.isClickExpand()) {
                    fileBean1.setClickExpand(false);
                    tv1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    iv1.setImageResource(R.drawable.unselect2);
                } else {
                    fileBean1.setClickExpand(true);
                    tv1.setTextColor(getResources().getColor(R.color.cFF266EFF));
                    iv1.setImageResource(R.drawable.select2);

                    fileBean2.setClickExpand(false);
                    tv2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    iv2.setImageResource(R.drawable.unselect2);
                }
            }
        });
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (fileBean2.isClickExpand()) {
                    fileBean2.setClickExpand(false);
                    tv2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    iv2.setImageResource(R.drawable.unselect2);
                } else {
                    fileBean2.setClickExpand(true);
                    tv2.setTextColor(getResources().getColor(R.color.cFF266EFF));
                    iv2.setImageResource(R.drawable.select2);

                    fileBean1.setClickExpand(false);
                    tv1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    iv1.setImageResource(R.drawable.unselect2);
                }
            }
        });

    }


    /**
     * 设置加油后图片数据
     */
    private void setImageData(List<String> mImageList) {
        // Matches fields by the name pictureFileIds and stores the given list on each one through
        // setAddOilBackPaths, then refreshes the adapter; both startCarBean and the adapter must
        // already be set.
        List<SysFieldForm> list = startCarBean.getSysFieldFormList();
        for (int i = 0; i < list.size(); i++) {
            SysFieldForm sysFieldForm = list.get(i);
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("pictureFileIds")) {
                sysFieldForm.setAddOilBackPaths(mImageList);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置加油前图片数据
     */
    private void setAgoImageData(List<String> mImageList) {
        // Works like setImageData, but matches beforeRefuelImageFileIds and stores the list
        // through setAddOilAgoPaths.
        List<SysFieldForm> list = startCarBean.getSysFieldFormList();
        for (int i = 0; i < list.size(); i++) {
            SysFieldForm sysFieldForm = list.get(i);
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("beforeRefuelImageFileIds")) {
                sysFieldForm.setAddOilAgoPaths(mImageList);
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * 返回点击事件
     *
     * @param view
     */
    public void backClick(View view) {
        // Bound by name through btnBack's annotation; it only closes the screen.
        finish();
    }


    private void getDataInfo(int reportId, int status, int bizType) {
        // Loads one report by id and business type, copies its values into the matching form
        // fields by name, then hands the list to setListViewDate. It reads startCarBean, so it
        // must only be called after initCarData has built that list.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        params.put("bizType", bizType);
        params.put("reportId", reportId);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }

        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                LogDog.e(s);
                LogDog.e(throwable);
                // On failure only a toast with the error text appears, and no form rows are shown.
                ToastUtil.showShortToast(ServiceDetailActivity.this, s);
            }

            @Override
            public void onSuccess(int i, String s) {
                LogDog.i("详情:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    // code is compared as text, so a numeric 200 also matches through getString's
                    // conversion. Any other code, or an absent data object, does nothing and shows
                    // no message.
                    if (code.equals("200") && jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        sysMaintainReport = gson.fromJson(data.toString(), new TypeToken<SysMaintainReport>() {
                        }.getType());
                        LogDog.e("详情 sysOilReport=" + sysMaintainReport.toString());
                        List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
                        // The pattern 0.## drops trailing zeros and keeps at most two decimals:
                        // 120.0 shows as 120, 125.5 as 125.5 and 3.456 as 3.46.
                        DecimalFormat df = new DecimalFormat("0.##");
                        for (int j = 0; j < sysFieldForms.size(); j++) {
                            SysFieldForm sysFieldForm = sysFieldForms.get(j);
                            String fieldName = sysFieldForm.getFieldName();
                            if (fieldName.equals("maintainCost")) {
                                // A cost of 0 leaves the field's current value in place, so an
                                // unset cost is not shown as the number 0; dashboard mileage below
                                // follows the same rule.
                                if (sysMaintainReport.getMaintainCost() != 0) {
                                    sysFieldForm.setValue(df.format(sysMaintainReport.getMaintainCost()));
                                }
                            } else if (fieldName.equals("maintainTime")) {
                                sysFieldForm.setValue(sysMaintainReport.getMaintainTime());
                            } else if (fieldName.equals("reason")) {
                                sysFieldForm.setValue(sysMaintainReport.getReason());
                            } else if (fieldName.equals("factory")) {
                                sysFieldForm.setValue(sysMaintainReport.getFactory());
                            } else if (fieldName.equals("maintainReportPartList")) {
                                //配件
                            } else if (fieldName.equals("maintainReportItemList")) {
                                //工时
                            } else if (fieldName.equals("wbReceiptCode")) {
                                sysFieldForm.setValue(sysMaintainReport.getWbReceiptCode());
                            } else if (fieldName.equals("dashboardMileage")) {
                                LogDog.e("mileage=" + sysMaintainReport.getDashboardMileage());
                                if (sysMaintainReport.getDashboardMileage() != 0) {
                                    sysFieldForm.setValue(df.format(sysMaintainReport.getDashboardMileage()));
                                }
                            } else if (fieldName.equals("acquireTime")) {
                                sysFieldForm.setValue(sysMaintainReport.getAcquireTime());
                            } else if (fieldName.equals("projectName")) {
                                // A null project name or remark becomes an empty string rather
                                // than a null value.
                                String projectName = "";
                                if (sysMaintainReport.getProjectName() != null) {
                                    projectName = sysMaintainReport.getProjectName();
                                }
                                sysFieldForm.setValue(projectName);
                            } else if (fieldName.equals("remark")) {
                                String remark = "";
                                if (sysMaintainReport.getRemark() != null) {
                                    remark = sysMaintainReport.getRemark();
                                }
                                sysFieldForm.setValue(remark);
                            } else if (fieldName.equals("pictureFileIds")) {
                                //图片
                                String pictureFileUrls = sysMaintainReport.getPictureFileUrls();
                                // The comma-separated picture URLs are split into a list; an empty
                                // or null string leaves the field's paths unset. Example: two URLs
                                // joined by a comma give two entries. Pictures go into the
                                // ago-paths slot here, and vouchers below go into the back-paths
                                // slot.
                                List<String> list = new ArrayList<>();
                                if (!TextUtils.isEmpty(pictureFileUrls)) {
                                    String[] strings = pictureFileUrls.split(",");
                                    list.addAll(Arrays.asList(strings));
                                    sysFieldForm.setAddOilAgoPaths(list);
                                }
                            } else if (fieldName.equals("voucherFileId")) {
                                //凭证
                                String voucherFileUrl = sysMaintainReport.getVoucherFileUrl();
                                List<String> list = new ArrayList<>();
                                if (!TextUtils.isEmpty(voucherFileUrl)) {
                                    String[] strings = voucherFileUrl.split(",");
                                    LogDog.e(strings);
                                    list.addAll(Arrays.asList(strings));
                                    sysFieldForm.setAddOilBackPaths(list);
                                }
                            }
                        }
                        // Every matching field is filled by now; setListViewDate builds the
                        // adapter and then requests the flow nodes.
                        setListViewDate(sysFieldForms, sysMaintainReport, status);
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

    private void sendInform(boolean isTongyi, String etContent) {
        // Posts the approver's decision as JSON: report id, business type, receipt code and the
        // pass flag, plus the opinion as reason only when it is not empty. Any code other than 200
        // shows the server's msg and keeps the screen open.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // The body is produced inside getJson, so the report fields are read whenever that method
        // runs, not when this object is created.
        AbJsonParams mAbJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                LogDog.e("params1");
                try {
                    if (!etContent.isEmpty()) {
                        jsonObject.put("reason", etContent);
                    }
                    jsonObject.put("reportId", sysMaintainReport.getReportId());
                    jsonObject.put("bizType", sysMaintainReport.getBizType());
                    jsonObject.put("receiptCode", sysMaintainReport.getReceiptCode());
                    jsonObject.put("pass", isTongyi);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.i(jsonObject.toString());
                return jsonObject.toString();
            }
        };
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/approveReport";
        LogDog.i(mAbJsonParams);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.postJson(url, mAbJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // A failure only hides the indicator and logs, and the screen stays open for
                // another attempt.
                dismissLoading();
                LogDog.e(s);
                LogDog.e(throwable);
            }

            @Override
            public void onSuccess(int i, String s) {
                dismissLoading();
                LogDog.i(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        ToastUtil.showLongToast(ServiceDetailActivity.this, "提交成功");
                        // RESULT_OK tells the calling screen that the decision was recorded before
                        // this one closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showLongToast(ServiceDetailActivity.this, "提交失败:" + jsonObject.getString("msg"));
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

    private void addPartsView(LinearLayout linearLayout, ImageView imageView, List<View> viewList, int type) {
        // Inflated with no parent, so the row's root layout_ attributes are not applied; addView
        // then gives it the container's default layout params.
        View parentsView = LayoutInflater.from(this).inflate(R.layout.service_parts_item_default, null, false);
        linearLayout.addView(parentsView);
        viewList.add(parentsView);
        // Appends the new row to both the container and the tracking list, then relabels all rows,
        // so numbering always follows list order.
        initPartsViewMethod(linearLayout, imageView, viewList, type);
    }

    private void initPartsViewMethod(LinearLayout linearLayout, ImageView imageView, List<View> viewList, int type) {
        // The icon is via_add while the tracking list is empty and icon_up otherwise. Each row's
        // title reads parts name for type 0 and labour item for any other type.
        if (viewList.size() == 0) {
            imageView.setImageResource(R.drawable.via_add);
        } else {
            imageView.setImageResource(R.drawable.icon_up);
        }
        for (int j = 0; j < viewList.size(); j++) {
            View view = viewList.get(j);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            if (type == 0) {
                tv_title.setText("配件名称");//配件名称
            } else {
                tv_title.setText("工时项目");//工时项目
            }
            TextView tv_number = (TextView) view.findViewById(R.id.tv_number);//序号
            EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
            TextView edit_number = (TextView) view.findViewById(R.id.edit_number);
            TextView edit_price = (TextView) view.findViewById(R.id.edit_price);
            TextView edit_sum = (TextView) view.findViewById(R.id.edit_sum);
            TextView edit_dis = (TextView) view.findViewById(R.id.edit_dis);
            TextView edit_discounts = (TextView) view.findViewById(R.id.edit_discounts);
            TextView edit_receipts = (TextView) view.findViewById(R.id.edit_receipts);
            // Each row shows its 1-based position. Example: after a third row is added, the rows
            // read 1, 2, 3.
            tv_number.setText((j + 1) + "");

        }
    }


    //展开或收起明细列表
    private void addAccessoryDetail(ListView listView, ImageView imageView, final SysFieldForm sysFieldForm) {
        // A visible list becomes gone, with the right-arrow icon; any other state, gone or
        // invisible, becomes visible with the up icon.
        if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.icon_right);
        } else {
            listView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.icon_up);
        }
    }

    /**
     * 设置ListView的高度，解决ScrollView和ListView两个View都有滚动的事件的冲突
     *
     * @param listView
     */
    private void setListViewHeight(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the layout is left untouched.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Rows are measured at most as wide as the list. The height spec 0 is the unspecified
        // mode, so each row reports its full natural height.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < listAdapter.getCount(); i++) {    //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(widthMeasureSpec, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        LogDog.e(listView);
        LogDog.e(totalHeight);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = 5086;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }


    private void upDataClick() {
        // Sends an analytics event named add_cheer carrying the shared base data plus the address
        // typed into etAddr.
        Map<String, Object> upBaseData = UpUtils.getUpBaseData(this);
        upBaseData.put("add_oil_address", etAddr.getText().toString());
        MobclickAgent.onEventObject(ServiceDetailActivity.this, "add_cheer", upBaseData);
    }


}
