/*
 * Shows the detail of one insurance report as a single list built from a server-defined field
 * form, and lets an approver pass or reject it. Loading is a chain of requests: initCarData
 * fetches the field groups and flattens them into startCarBean, then getIntentData calls
 * getDataInfo, which fills field values from the report and builds the adapter in setListViewDate,
 * which in turn calls getApprover for the approval flow. Each step reads state an earlier step
 * stored (startCarBean, sysMaintainReport, adapter), so this order must hold. Approve and reject
 * clicks coming back from the adapter end in sendInform, which posts the decision and closes the
 * screen on success.
 */
package com.valtevio.car.reported;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valtevio.car.adapter.InsuranceDetailsAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.car.InsuranceReportDetail;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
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
 * 保险上报详情
 */
public class InsuranceDetailActivity extends BaseActivity {


    private MyGridView gridView;
    private ListView listView;
    private TextView tv_car_number;
    private TextView tv_ago_photo;
    /**
     * Created in setListViewDate. Every method that calls notifyDataSetChanged on it (getApprover,
     * carNumberShowAndGone, setImageData, setAgoImageData) depends on setListViewDate having run
     * first.
     */
    private InsuranceDetailsAdapter adapter;

    @AbIocView(id = R.id.et_oil_addr)
    EditText etAddr;

    @AbIocView(id = R.id.et_latitude)
    EditText etLatitude;

    @AbIocView(id = R.id.et_longitude)
    EditText etLongitude;

    @AbIocView(id = R.id.btn_ago_oil_phote, click = "takeAgoPicClick")
    Button btnAgoTakePic;

    @AbIocView(id = R.id.btn_oil_phote, click = "takePicClick")
    Button btnTakePic;
    /**
     * The click attribute binds this button to backClick(View) further down, so that method must
     * keep its name and its single View parameter.
     */
    @AbIocView(id = R.id.btn_back, click = "backClick")
    Button btnBack;

    protected String bdTime;

    private UserBean userBean;

    @AbIocView(id = R.id.edit_mileage)
    EditText edit_mileage;

    @AbIocView(id = R.id.ll_mileage)
    LinearLayout ll_mileage;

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


    /**
     * These two beans are used here only for their expand flag, which the ll_1 and ll_2 click
     * handlers in initBtn toggle so that at most one of the two is selected.
     */
    private FileBean fileBean1;
    private FileBean fileBean2;
    /**
     * Holds the flattened form: group header rows, each followed by that group's fields, in
     * display order. It is null until initCarData succeeds. getDataInfo, getApprover and the image
     * and usage-type helpers all read its list.
     */
    private StartCarBean startCarBean;


    /**
     * Field name of the placeholder row under the 审批状态 group. setListViewDate maps it to type 8,
     * and getApprover deletes it together with its header row when the flow reply has no usable
     * node.
     */
    public static String APPROVED_DRAWING_KEY = "approvedDrawing_key";

    /**
     * Placeholder field for the 审批 group. It is added only when the screen is opened with approval
     * set and status 1, and setListViewDate maps it to type 9.
     */
    private static String APPROVE_KEY = "approve_key";
    /**
     * Placeholder field that stands in for the whole 基本信息 group. It maps to type 7, and the
     * server's own fields for that group are discarded in initCarData.
     */
    private static String INFORMATION_KEY = "information_key";

    private Button btn_yes;
    private Button btn_no;

    private TextView tv_state;


    private LinearLayout ll4;
    private EditText tv_yijian;
    private RelativeLayout rl_approval;

    private List<String> mAgoSelected = new ArrayList<String>();
    /**
     * gridView_photo's click handler reads the path at the clicked position from this list, so the
     * list order has to match the grid's item positions.
     */
    private List<String> mSelected = new ArrayList<String>();
    private GridView gridView_photo;

    private TextView tv_photo;

    private LinearLayout ll_approval_info;
    private MyGridView myGridView;

    /**
     * Rebuilt on every successful getApprover reply that carries data. It holds only the flow
     * nodes that came with a userList.
     */
    private List<WkFlowApply> wkFlowApplyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_service_info_details);
        userBean = Utils.readOAuth(this);
        // findView also starts the loading chain through initCarData, so the network request is
        // already under way before initBtn wires the two toggles.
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
        listView = (ListView) findViewById(R.id.listView);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);

        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_ago_photo = (TextView) findViewById(R.id.tv_ago_photo);
        gridView_photo = (GridView) findViewById(R.id.gridView_photo);

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("保险上报详情");


        // A tap on a photo opens ImageLookActivity with the path taken from mSelected at the same
        // position, passed under the "path" extra.
        gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String path = mSelected.get(position);
                Intent intent = new Intent(InsuranceDetailActivity.this, ImageLookActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
            }
        });


        //加载基本数据，加载完毕后获取详情数据
        initCarData();
    }

    /**
     * True when the screen was opened for approval. It is read from the intent both here in
     * getIntentData and again in initCarData, and it decides whether the approval group and the
     * ll4 panel appear.
     */
    boolean approval;

    /**
     * Runs only after initCarData has built startCarBean, because getDataInfo writes report values
     * into that form.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // A missing reportId extra reads as 0, and then no detail request is sent. In that case
        // the adapter, the field values and the approval flow never load.
        int reportId = intent.getIntExtra("reportId", 0);
        int status = intent.getIntExtra("status", 0);
        approval = intent.getBooleanExtra("approval", false);
        int bizType = intent.getIntExtra("bizType", 0);
        if (reportId != 0) {

            getDataInfo(reportId, status, bizType);

        }


        //如果审批则必须为待审批状态的才会审批
        if (approval && status == 1) {
            // Both conditions must hold, so an approver opening a report in any other status sees
            // no approval panel.
            ll4.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Parsed from the detail reply in getDataInfo and null before that. setListViewDate,
     * getApprover, setStatusText and sendInform all read it.
     */
    InsuranceReportDetail sysMaintainReport;

    /**
     * 获取基本数据
     */
    private void initCarData() {
        // Paired with the dismissLoading calls in onSuccess and onFailure. The later getDataInfo
        // request does not show the loading indicator itself.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // Requests the field form for bizType BX. The reply's data array holds groups, each with a
        // groupName and a formList of field definitions.
        params.put("bizType", "BX");

        String addUrl = Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo";

        mAbHttpUtil.get(addUrl, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                LogDog.i("动态展示的数据:" + result);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // When a TKMSG key is present, its text goes to showSaveDialog and nothing is
                    // built. getIntentData is then never reached, so no detail loads.
                    if (jsonObject.has("TKMSG")) {
                        String tkMsg = jsonObject.getString("TKMSG");
                        showSaveDialog(tkMsg);
                        return;
                    }

                    List<StartCarBean> startCarBeanList = new ArrayList<StartCarBean>();
                    // getInt throws if code is missing, and the catch below only logs the error.
                    // The form then stays unbuilt and the chain stops.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        //先创建基本信息的索引

                        StartCarBean sBean = new StartCarBean();
                        SysFieldForm sys = new SysFieldForm();

                        sys.setFieldName(INFORMATION_KEY);
                        sBean.setGroupName("基本信息");
                        startCarBeanList.add(sBean);
                        List<SysFieldForm> sysFieldForms = new ArrayList<SysFieldForm>();

                        sysFieldForms.add(sys);
                        sBean.setSysFieldFormList(sysFieldForms);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // This local shadows the startCarBean field. The field itself is
                            // assigned only after all groups are gathered, further down.
                            StartCarBean startCarBean = new StartCarBean();
                            List<SysFieldForm> sysFieldFormList = new ArrayList<SysFieldForm>();
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            JSONArray formList = jObject.getJSONArray("formList");
                            //获取到组的名称
                            String groupName = jObject.getString("groupName");
                            for (int j = 0; j < formList.length(); j++) {
                                JSONObject childData = formList.getJSONObject(j);
                                // Each formList entry is mapped by Gson into a SysFieldForm, so
                                // the JSON keys must match that class's field names.
                                SysFieldForm sysFieldForm = gson.fromJson(childData.toString(), new TypeToken<SysFieldForm>() {
                                }.getType());
                                // Fields are collected even for a group named 基本信息, but the check
                                // below then discards that group together with its fields, leaving
                                // only the local placeholder row.
                                sysFieldFormList.add(sysFieldForm);


                            }

                            //基本信息已经添加过了
                            if (!groupName.equals("基本信息")) {
                                startCarBean.setGroupName(groupName);
                                startCarBean.setSysFieldFormList(sysFieldFormList);
                                startCarBeanList.add(startCarBean);
                            }
                        }


                        // Always appended after the server groups. If the approval flow later
                        // comes back without usable nodes, getApprover removes this group's header
                        // row and its approval drawing row.
                        StartCarBean 审批图纸 = new StartCarBean();
                        SysFieldForm sys2 = new SysFieldForm();


                        sys2.setFieldName(APPROVED_DRAWING_KEY);
                        审批图纸.setGroupName("审批状态");
                        startCarBeanList.add(审批图纸);
                        List<SysFieldForm> sysFieldForms2 = new ArrayList<SysFieldForm>();

                        sysFieldForms2.add(sys2);
                        审批图纸.setSysFieldFormList(sysFieldForms2);


                        Intent intent = getIntent();


                        // Status defaults to 0 when the intent or the extra is missing, and 0
                        // never enables the approval group.
                        int status = 0;
                        //判断是否是审批
                        if (intent != null) {
                            status = intent.getIntExtra("status", 0);
                            approval = intent.getBooleanExtra("approval", false);
                        }
                        if (approval && status == 1) {


                            // Added after 审批状态, so in approval mode it is the last group in the
                            // list.
                            StartCarBean 审批 = new StartCarBean();
                            SysFieldForm sys3 = new SysFieldForm();

                            sys3.setFieldName(APPROVE_KEY);
                            审批.setGroupName("审批");
                            startCarBeanList.add(审批);
                            List<SysFieldForm> sysFieldForms3 = new ArrayList<SysFieldForm>();

                            sysFieldForms3.add(sys3);
                            审批.setSysFieldFormList(sysFieldForms3);
                        }


                        // Each group adds one header row and then its own fields. For example,
                        // groups 基本信息 (1 field), a server group (3 fields) and 审批状态 (1 field) give
                        // 2 + 4 + 2 = 8 rows.
                        List<SysFieldForm> sysFieldFormsd = new ArrayList<SysFieldForm>();

                        // The field is replaced here with a fresh bean, so each successful reply
                        // discards any previously flattened list.
                        startCarBean = new StartCarBean();
                        for (int t = 0; t < startCarBeanList.size(); t++) {
                            String groupName = startCarBeanList.get(t).getGroupName();

                            // Header rows are synthetic: fieldName is "groupName", the label is
                            // the group's name and dataType is "1". setListViewDate maps them to
                            // type 5, and getApprover finds the 审批状态 header by that same label.
                            SysFieldForm sysFieldForm = new SysFieldForm();

                            sysFieldForm.setFieldLabel(groupName);
                            sysFieldForm.setDataType("1");
                            sysFieldForm.setFieldName("groupName");


                            sysFieldFormsd.add(sysFieldForm);

                            List<SysFieldForm> sysFieldFormList = startCarBeanList.get(t).getSysFieldFormList();
                            sysFieldFormsd.addAll(sysFieldFormList);

                        }
                        startCarBean.setSysFieldFormList(sysFieldFormsd);


                        // Called only once the form is ready, because getDataInfo fills values
                        // into startCarBean's list.
                        getIntentData();

                    } else {
                        // A code other than 200 shows the server msg, and getIntentData is not
                        // called, so the detail never loads.
                        AbToastUtil.showToast(getApplicationContext(), jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    // Parsing errors are only logged. The loading indicator was already dismissed
                    // at the top of onSuccess.
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {

                // On a connection failure no form is built and no later request is sent.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onFinish() {
            }

        });


    }


    /**
     * 设置详情列表数据
     */
    private void setListViewDate(final List<SysFieldForm> sysFieldForms, InsuranceReportDetail
            sysMaintainReport, int status) {

        // Gives every row a display type for the adapter, chosen by exact field name. Any
        // unmatched name falls to type 0, and oilCardBalance is set to 0 explicitly, which is the
        // same value.
        for (int y = 0; y < sysFieldForms.size(); y++) {

            SysFieldForm sysFieldForm = sysFieldForms.get(y);
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("voucherFileId")) {
                sysFieldForm.setType(1);
            } else if (fieldName.equals("pictureFileIds")) {
                sysFieldForm.setType(3);
            } else if (fieldName.equals("insuranceReportDetailList")) {
                sysFieldForm.setType(2);
            } else if (fieldName.equals("maintainReportItemList")) {
                sysFieldForm.setType(6);
            } else if (fieldName.equals("oilQuantity")) {
                sysFieldForm.setType(4);
            } else if (fieldName.equals("groupName")) {
                sysFieldForm.setType(5);
            } else if (fieldName.equals("oilCardBalance")) {
                sysFieldForm.setType(0);
            } else if (fieldName.equals(INFORMATION_KEY)) {
                sysFieldForm.setType(7);
            } else if (fieldName.equals(APPROVED_DRAWING_KEY)) {
                sysFieldForm.setType(8);
            } else if (fieldName.equals(APPROVE_KEY)) {
                sysFieldForm.setType(9);
            } else {
                sysFieldForm.setType(0);
            }
        }


        // The adapter receives this same list instance and the report, and it shows rows in list
        // order.
        adapter = new InsuranceDetailsAdapter(sysFieldForms, sysMaintainReport, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position is used directly as the list index, so the adapter's
                // positions must match the list one to one.
                SysFieldForm sysFieldForm = sysFieldForms.get(position);

                LogDog.e(sysFieldForm.getFieldName());

            }
        });


        adapter.setLookClickCallBack(new InsuranceDetailsAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int pos, int childPos) {

                SysFieldForm fieldForm = sysFieldForms.get(pos);

                String fieldName = fieldForm.getFieldName();
                Intent intent = new Intent(InsuranceDetailActivity.this, ImageLookActivity.class);
                // For actsMileage the image path comes from the OCR path. For every other field
                // the row's value itself is treated as the image path.
                if (fieldName.equals("actsMileage")) {

                    intent.putExtra("path", fieldForm.getOcrPath());
                } else {

                    intent.putExtra("path", fieldForm.getValue());
                }
                startActivity(intent);

            }
        });

        adapter.setNotStateCallBack(new InsuranceDetailsAdapter.notStateCallBack() {


            @Override
            public void notStateClick(int pos, SysFieldForm sysFieldForm, ListView listView, ImageView iv_icon_photo) {

                // The adapter passes in its own nested list and icon, and addAccessoryDetail only
                // toggles their visibility.
                addAccessoryDetail(listView, iv_icon_photo, sysFieldForm);
            }
        });


        adapter.setYesStateCallBack(new InsuranceDetailsAdapter.yesStateCallBack() {
            @Override
            public void yesState1Click(boolean show, String s) {
                // The flag is pass or reject and s is the reason text, both forwarded unchanged to
                // the approve request.
                sendInform(show, s);
            }
        });


        if (status == 2 || status == 3) {
            LogDog.e("加载审批的数据");

        }


        //获取流程的数据
        getApprover(sysMaintainReport.getReceiptCode());

    }

    /**
     * 获取审批流程
     */
    private void getApprover(String receiptCode) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "activiti/wk/flow/getFlowApplyNodeDetailInfo";
        // The report's receipt code identifies the flow instance to the server.
        params.put("applyNum", receiptCode);
        LogDog.i(url);

        // Logs each request parameter as name=value before sending.
        for (int t = 0; t < params.getParamsList().size(); t++) {
            LogDog.i(params.getParamsList().get(t).getName() + "=" + params.getParamsList().get(t).getValue());

        }
        // The timeout is in milliseconds, so 10000 gives the request 10 seconds.
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();


                LogDog.i("流程数据:" + content);
                try {


                    JSONObject jsonObject = new JSONObject(content);
                    // msg is read before code is checked, so a reply without msg throws and is
                    // dropped by the catch, even when code is 200.
                    String msg = jsonObject.getString("msg").trim();
                    int code = jsonObject.getInt("code");

                    if (code == 200) {

                        // When data is absent or null, nothing is changed: the 审批状态 rows stay and
                        // no flow list is set on the report.
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();

                            JSONArray dataArray = jsonObject.getJSONArray("data");

                            // Counts approvers for the adapter: each counter-sign node adds its
                            // number of users, and every other node adds 1.
                            int totoalCount = 0;
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject childDataJsonObj = dataArray.getJSONObject(i);

                                //流程详细数据
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                // nodeType is required. A node missing it throws and the whole
                                // reply is dropped by the catch. The other keys are optional; a
                                // missing or null countersignFlag counts as 0 (or-sign).
                                wkFlowApply.setNodeType(childDataJsonObj.getInt("nodeType"));

                                // Optional keys are read only when they are present and not JSON
                                // null. Otherwise the bean keeps its default values.
                                if (childDataJsonObj.has("ccFlag") && !childDataJsonObj.isNull("ccFlag")) {

                                    wkFlowApply.setCcFlag(childDataJsonObj.getInt("ccFlag"));
                                }

                                if (childDataJsonObj.has("status") && !childDataJsonObj.isNull("status"))

                                    wkFlowApply.setStatus(childDataJsonObj.getInt("status"));

                                if (childDataJsonObj.has("nodeName") && !childDataJsonObj.isNull("nodeName")) {

                                    wkFlowApply.setNodeName(childDataJsonObj.getString("nodeName"));

                                }
                                if (childDataJsonObj.has("userIds") && !childDataJsonObj.isNull("userIds")) {

                                    wkFlowApply.setUserIds(childDataJsonObj.getString("userIds"));

                                }
                                wkFlowApply.setCountersignFlag(childDataJsonObj.optInt("countersignFlag", 0));
                                // Each history entry is mapped by Gson into a WKFlowApprove, in
                                // the order the server sent them.
                                if (childDataJsonObj.has("wkFlowApproveHisList") && !childDataJsonObj.isNull("wkFlowApproveHisList")) {


                                    JSONArray wkFlowApproveHisListArray = childDataJsonObj.getJSONArray("wkFlowApproveHisList");
                                    int wkFlowApproveHisListCount = wkFlowApproveHisListArray.length();

                                    List<WKFlowApprove> wkFlowApprovesList = new ArrayList<>(wkFlowApproveHisListCount);

                                    for (int t = 0; t < wkFlowApproveHisListCount; t++) {
                                        JSONObject datasJson2 = wkFlowApproveHisListArray.getJSONObject(t);
                                        Gson gson = new Gson();
                                        WKFlowApprove wkFlowApprove = gson.fromJson(datasJson2.toString(), new TypeToken<WKFlowApprove>() {
                                        }.getType());
                                        wkFlowApprovesList.add(wkFlowApprove);

                                    }

                                    wkFlowApply.setWkFlowApproveList(wkFlowApprovesList);

                                }


                                //如果该数据中包含有用戶数据
                                if (childDataJsonObj.has("userList") && !childDataJsonObj.isNull("userList")) {

                                    JSONArray userListArray = childDataJsonObj.getJSONArray("userList");


                                    List<Approval> approvalsList = new ArrayList<>();
                                    //填值
                                    int userListArrayCount = userListArray.length();

                                    //会签节点按人数计数
                                    if (wkFlowApply.getNodeType() != 4 && wkFlowApply.getCountersignFlag() == 1) {

                                        // For example, a counter-sign node with 3 users adds 3, a
                                        // type-4 node with 2 users adds 1 even if it is flagged
                                        // counter-sign, and an or-sign node with 5 users adds 1.
                                        // Together these give a totalCount of 5.
                                        totoalCount += userListArrayCount;
                                    } else {


                                        totoalCount++;
                                    }
                                    for (int j = 0; j < userListArrayCount; j++) {
                                        JSONObject userJson = userListArray.getJSONObject(j);
                                        // This local shadows the boolean approval field inside
                                        // this loop. Each user needs both nickName and userId, or
                                        // the whole reply is dropped.
                                        Approval approval = new Approval();
                                        approval.setName(userJson.getString("nickName"));
                                        approval.setId(userJson.getString("userId"));
                                        approvalsList.add(approval);
                                    }

                                    wkFlowApply.setApprovalList(approvalsList);
                                    // Only nodes that carry a userList reach this point. Nodes
                                    // without one are neither counted nor listed.
                                    wkFlowApplyList.add(wkFlowApply);

                                }


                            }


                            if (wkFlowApplyList != null && wkFlowApplyList.size() > 0) {

                                // The count and the nodes are stored on the report object that the
                                // adapter already holds, and the notify call redraws the rows from
                                // it.
                                sysMaintainReport.setTotalCount(totoalCount);
                                sysMaintainReport.setWkFlowApplyList(wkFlowApplyList);
                                adapter.notifyDataSetChanged();

                            } else {

                                // No usable node: the entry whose field name is groupName and
                                // whose label is 审批状态, and the approval drawing row under it,
                                // are removed from the form list.
                                List<SysFieldForm> sysFieldFormsd = startCarBean.getSysFieldFormList();
                                LogDog.i("总的数量:" + sysFieldFormsd);
                                // The iterator's remove is used so that deleting while looping
                                // does not throw ConcurrentModificationException. This is the same
                                // list instance that was handed to the adapter.
                                for (Iterator<SysFieldForm> itit = sysFieldFormsd.iterator(); itit.hasNext(); ) {
                                    SysFieldForm sys = itit.next();
                                    if (sys.getFieldName().equals("groupName") && sys.getFieldLabel().equals("审批状态")) {
                                        itit.remove();
                                    } else if (sys.getFieldName().equals(APPROVED_DRAWING_KEY)) {
                                        itit.remove();
                                    }
                                }
                                startCarBean.setSysFieldFormList(sysFieldFormsd);

                                LogDog.i("总的数量:" + sysFieldFormsd);

                                adapter.notifyDataSetChanged();
                            }

                        }
                    } else {

                        // A non-200 code shows the server msg and leaves the list as it was.
                        AbToastUtil.showToast(getApplicationContext(), msg);
                    }


                } catch (Exception e) {

                    // Any parse error, such as a node without nodeType, is logged and leaves the
                    // form untouched.
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);

                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // On failure the loading indicator is cleared and nothing else changes, so the
                // 审批状态 rows stay.
                dismissLoading();

                LogDog.e(content);
                LogDog.e(error);

            }

            @Override
            public void onFinish() {
            }

        });
    }


    /**
     * 查看全部审批人
     */
    private void showAllDialog(int totalCount, final List<Approval> approvalList) {
        final CloseDialog dialog;

        dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.close);

        GridView gridViewName = (GridView) dialog.findViewById(R.id.gridView_name);

        // Names are shown in the same order as approvalList.
        List<String> nameStr = new ArrayList<>();
        for (int t = 0; t < approvalList.size(); t++) {
            nameStr.add(approvalList.get(t).getName());
        }
        // This local adapter shadows the adapter field and serves only the dialog's grid.
        YongcheNameAllAdapter adapter = new YongcheNameAllAdapter(this, nameStr);
        gridViewName.setAdapter(adapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }


    //动态设置GridView的高度
    public void setListViewHeightBasedOnChildren(GridView gridViewName, int totoalCount) {
        if (gridViewName == null) return;
        ViewGroup.LayoutParams params = gridViewName.getLayoutParams();
        // Rows are 255 px each below 4 items and 270 px each from 4 up. For example, 3 items give
        // 765 px and 4 give 1080 px.
        if (totoalCount < 4) {
            params.height = 255 * totoalCount;
        } else {
            params.height = 270 * totoalCount;

        }
        gridViewName.setLayoutParams(params);
    }


    //设置申请的状态
    private void setStatusText() {
        // Reads from sysMaintainReport, so it can only run after getDataInfo has parsed the
        // report.
        int approveStatus = sysMaintainReport.getApproveStatus();

        //待提交状态下，需要判断核实状态
        if (approveStatus == 0) {
            int verifyStatus = sysMaintainReport.getVerifyStatus();
            // Verify statuses 1 to 4 map to text and colour. Any other value leaves tv_state as it
            // was.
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
            // Returns here so the approve branches below never overwrite the verification text.
            return;

        } else if (approveStatus == 1) {
            // Approve statuses 1 to 5 each set text and colour. Any other value leaves tv_state
            // unchanged.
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
    protected void onResume()
    {
        super.onResume();
    }


    /**
     * 根据使用类型显示或隐藏油卡相关字段
     */
    private void carNumberShowAndGone(String usageType) {

        LogDog.i(usageType);

        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();


        // Needs an exact match with 油卡. The oil card id and balance rows then get showFlag 1, and
        // any other usage type sets both to 0.
        if (usageType.equals("油卡")) {
            for (int i = 0; i < sysFieldFormList.size(); i++) {
                SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                String fieldName = sysFieldForm.getFieldName();
                if (fieldName.equals("oilCardId")) {
                    sysFieldForm.setShowFlag(1);
                } else if (fieldName.equals("oilCardBalance")) {
                    sysFieldForm.setShowFlag(1);

                }
            }

        } else {


            for (int i = 0; i < sysFieldFormList.size(); i++) {
                SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                String fieldName = sysFieldForm.getFieldName();
                if (fieldName.equals("oilCardId")) {
                    sysFieldForm.setShowFlag(0);
                } else if (fieldName.equals("oilCardBalance")) {

                    sysFieldForm.setShowFlag(0);
                }
            }
        }


        // Relies on startCarBean and the adapter already being built.
        adapter.notifyDataSetChanged();


    }


    private void initBtn() {

        fileBean1 = new FileBean();
        fileBean2 = new FileBean();


        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicking a selected item deselects it and leaves neither selected. Selecting one
                // always deselects the other.
                boolean b = fileBean1.isClickExpand();

                if (b) {

                    fileBean1.setClickExpand(false);
                    tv1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    iv1.setImageResource(R.drawable.unselect2);

                } else {

                    fileBean1.setClickExpand(true);
                    tv1.setTextColor(getResources().getColor(R.color.cFF266EFF));
                    iv1.setImageResource(R.drawable.select2);

                    // Keeps the two choices mutually exclusive by resetting the second item's
                    // flag, text colour and icon.
                    fileBean2.setClickExpand(false);
                    tv2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    iv2.setImageResource(R.drawable.unselect2);

                }
            }
        });


        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean b = fileBean2.isClickExpand();

                if (b) {

                    fileBean2.setClickExpand(false);
                    tv2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    iv2.setImageResource(R.drawable.unselect2);
                } else {

                    // Mirrors ll_1: selecting this item clears ll_1's flag, colour and icon.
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
     * 刷新照片区域
     */

    private void setImageData(List<String> afterPaths) {


        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            // Stores the paths on every row named pictureFileIds and then refreshes, so it
            // requires startCarBean and the adapter.
            if (fieldName.equals("pictureFileIds")) {
                sysFieldForm.setAddOilBackPaths(afterPaths);
            }
        }

        adapter.notifyDataSetChanged();

    }


    private void setAgoImageData(List<String> beforPaths) {

        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            // Same pattern as setImageData, but it targets beforeRefuelImageFileIds rows and their
            // ago-path list.
            if (fieldName.equals("beforeRefuelImageFileIds")) {
                sysFieldForm.setAddOilAgoPaths(beforPaths);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void backClick(View view) {
        this.finish();
    }


    /**
     * 获取上报详情
     */
    private void getDataInfo(int sysOilReportId, final int status, int bizType) {

        // Unlike the other two requests, this one does not show the loading indicator.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(InsuranceDetailActivity.this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";


        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        // Both bizType and reportId come from the intent extras read in getIntentData.
        params.put("bizType", bizType);
        params.put("reportId", sysOilReportId);

        for (int t = 0; t < params.getParamsList().size(); t++) {
            LogDog.i(params.getParamsList().get(t).getName() + "=" + params.getParamsList().get(t).getValue());

        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {


                LogDog.i("详情:" + content);
                try {


                    JSONObject jsonObject = new JSONObject(content);
                    // org.json's getString turns a numeric code into its text, so a code of 200
                    // matches "200" below.
                    String code = jsonObject.getString("code");

                    if (code.equals("200")) {

                        // A data key holding JSON null passes this check, and getJSONObject then
                        // throws into the catch, so nothing is shown.
                        if (jsonObject.has("data")) {
                            JSONObject childDataJsonObj = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();

                            // Replaces the report read by setListViewDate, getApprover and
                            // sendInform.
                            sysMaintainReport = gson.fromJson(childDataJsonObj.toString(), new TypeToken<InsuranceReportDetail>() {
                            }.getType());

                            LogDog.e("详情 sysOilReport=" + sysMaintainReport.toString());


                            //解析实体类以外的数据

                            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

                            // Keeps at most two decimals and drops trailing zeros. For example,
                            // 1200.0 becomes 1200, 1234.5 stays 1234.5, and 3.456 becomes 3.46.
                            DecimalFormat df = new DecimalFormat("0.##");
                            for (int i = 0; i < sysFieldFormList.size(); i++) {

                                SysFieldForm sysFieldForm = sysFieldFormList.get(i);

                                String fieldName = sysFieldForm.getFieldName();

                                if (fieldName.equals("insuranceCost")) {

                                    // A cost of 0 leaves the row's value as the form had it rather
                                    // than writing 0.
                                    if (sysMaintainReport.getInsuranceCost() != 0) {

                                        sysFieldForm.setValue(df.format(sysMaintainReport.getInsuranceCost()));
                                    }


                                } else if (fieldName.equals("insuranceDate")) {

                                    sysFieldForm.setValue(sysMaintainReport.getInsuranceDate());
                                } else if (fieldName.equals("expireDate")) {

                                    sysFieldForm.setValue(sysMaintainReport.getExpireDate());
                                } else if (fieldName.equals("company")) {

                                    sysFieldForm.setValue(sysMaintainReport.getCompany());

                                } else if (fieldName.equals("maintainReportPartList") || fieldName.equals("maintainReportItemList")) {


                                } else if (fieldName.equals("phone")) {

                                    sysFieldForm.setValue(sysMaintainReport.getPhone());
                                } else if (fieldName.equals("remark")) {

                                    // A null remark becomes an empty string.
                                    sysFieldForm.setValue(sysMaintainReport.getRemark() == null ? "" : sysMaintainReport.getRemark());
                                } else if (fieldName.equals("pictureFileIds")) {
                                    // The URLs are comma-separated. For example, "a.jpg,b.jpg"
                                    // yields two paths stored as the row's ago paths, and an empty
                                    // or null string leaves the row without paths.
                                    String pictureFileIds = sysMaintainReport.getPictureFileUrls();

                                    List<String> fileIds = new ArrayList<String>();
                                    if (!TextUtils.isEmpty(pictureFileIds)) {
                                        String[] split = pictureFileIds.split(",");
                                        fileIds.addAll(Arrays.asList(split));

                                        sysFieldForm.setAddOilAgoPaths(fileIds);

                                    }
                                }

                            }


                            // Builds the adapter from the filled form and then goes on to load the
                            // approval flow.
                            setListViewDate(sysFieldFormList, sysMaintainReport, status);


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
                // On failure the response text is shown as a toast, and the list and flow are not
                // built.
                ToastUtil.showShortToast(InsuranceDetailActivity.this, content);

            }

            @Override
            public void onFinish() {
            }

        });


    }

    /**
     * 审批提交消息
     *
     * @param isPass 是否通过
     */
    private void sendInform(boolean isPass, final String reason) {

        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(InsuranceDetailActivity.this);

        // The body is built when the library calls getJson, reading sysMaintainReport at that
        // moment.
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {

                JSONObject jsonObject = new JSONObject();

                LogDog.e("params1");
                try {
                    // An empty reason is left out of the body entirely instead of being sent as an
                    // empty string.
                    if (!reason.isEmpty()) {

                        jsonObject.put("reason", reason);
                    }

                    // Identifies the report by id, business type and receipt code, all taken from
                    // the parsed detail.
                    jsonObject.put("reportId", sysMaintainReport.getReportId());
                    jsonObject.put("bizType", sysMaintainReport.getBizType());
                    jsonObject.put("receiptCode", sysMaintainReport.getReceiptCode());
                    jsonObject.put("pass", isPass);

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }

                LogDog.i(jsonObject.toString());

                return jsonObject.toString();

            }
        };


        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/approveReport";

        LogDog.i(abJsonParams);

        // Sets a 10-second timeout on this request as well.
        abHttpUtil.setTimeout(10000);
        abHttpUtil.postJson(url, abJsonParams, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        dismissLoading();
                        LogDog.i(content);
                        try {


                            JSONObject jsonObject = new JSONObject(content);
                            String code = jsonObject.getString("code");

                            // On success the screen returns RESULT_OK and closes. On any other
                            // code it stays open and shows the server msg.
                            if (code.equals("200")) {
                                ToastUtil.showLongToast(InsuranceDetailActivity.this, "提交成功");

                                // 通知上一个页面刷新数据
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.showLongToast(InsuranceDetailActivity.this, "提交失败:" + jsonObject.getString("msg"));

                            }

                        } catch (Exception e) {

                            LogDog.e("e:" + e.getLocalizedMessage());
                            LogDog.e("e:" + e);

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // A failure only clears the loading indicator and logs, so the user can
                        // try again.
                        dismissLoading();
                        LogDog.e(content);
                        LogDog.e(error);
                    }

                }

        );
    }


    /**
     * 显示已添加的附件
     */
    private void addPartsView(final LinearLayout outLayout, ImageView imageView, List<View>
            accessoryOverviewAdapterList, int type) {
        // The row is inflated without a parent, then added to outLayout and tracked in the list,
        // after which every tracked row is renumbered.
        View actualPartsView = LayoutInflater.from(this).inflate(R.layout.
                service_parts_item_default, null, false);
        outLayout.addView(actualPartsView);
        accessoryOverviewAdapterList.add(actualPartsView);
        initPartsViewMethod(outLayout, imageView, accessoryOverviewAdapterList, type);
    }


    /**
     * 给view中的条目都赋值上序号和标题
     */
    private void initPartsViewMethod(final LinearLayout outLayout, final ImageView imageView, List<View> charestList, final int type) {


        // An empty list shows the add icon, and any rows at all switch it to the up icon.
        if (charestList.size() == 0) {
            //未展开
            imageView.setImageResource(R.drawable.via_add);
        } else {


            imageView.setImageResource(R.drawable.icon_up);
        }


        for (int num = 0; num < charestList.size(); num++) {
            View view = charestList.get(num);


            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            // Type 0 titles each row as a part, and any other type titles it as a labour item.
            if (type == 0) {

                tv_title.setText("配件名称");
            } else {

                tv_title.setText("工时项目");
            }

            TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
            EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
            TextView edit_number = (TextView) view.findViewById(R.id.edit_number);
            TextView edit_price = (TextView) view.findViewById(R.id.edit_price);
            TextView edit_sum = (TextView) view.findViewById(R.id.edit_sum);
            TextView edit_dis = (TextView) view.findViewById(R.id.edit_dis);
            TextView edit_discounts = (TextView) view.findViewById(R.id.edit_discounts);
            TextView edit_receipts = (TextView) view.findViewById(R.id.edit_receipts);

            // Numbers start at 1, so the list's third view shows 3.
            int i = num + 1;
            tv_number.setText(i + "");
        }

    }

    /**
     * 显示详情
     */
    private void addAccessoryDetail(final ListView listView, final ImageView accessoryImage, SysFieldForm sysFieldForm) {


        // Each call flips the nested list between visible and gone and swaps the arrow icon to
        // match.
        if (listView.getVisibility() == View.VISIBLE) {

            listView.setVisibility(View.GONE);
            accessoryImage.setImageResource(R.drawable.icon_right);
        } else {
            listView.setVisibility(View.VISIBLE);
            accessoryImage.setImageResource(R.drawable.icon_up);
        }
    }


    private void setListViewHeight(ListView listView) {
        //获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int left = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);

        int totalHeight = 0;
        //listAdapter.getCount()返回数据项的数目
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            //计算子项View 的宽高
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(left, 0);

            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }


        LogDog.e(listView);
        LogDog.e(totalHeight);
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // 使用固定高度
        params.height = 5086;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    private void upDataClick() {
        // 上传用户行为
        Map<String, Object> baseData = UpUtils.getUpBaseData(this);
        baseData.put("add_oil_address", etAddr.getText().toString());
        MobclickAgent.onEventObject(this, "add_cheer", baseData);
    }


}
