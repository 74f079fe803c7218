/*
 * Shows one accident report as a server-defined form and lets an approver pass or reject it.
 * onCreate binds views, and findView starts initCarData, which downloads the field groups for
 * bizType "SG" and flattens them into startCarBean. Only after that succeeds does getIntentData
 * read the extras and call getDataInfo. getDataInfo parses the report into sysOilReport, writes
 * its values into the flattened form entries and hands them to setListViewDate, which binds the
 * list and then calls getApprover to fill the workflow grid and status text. Each step runs inside
 * the previous step's success callback, because each one reads state that the previous step set.
 */
package com.valtevio.car.reported;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valtevio.car.adapter.AccidentDetailsAdapter;
import com.valtevio.car.adapter.YongCheShenPiAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.car.AccidentReportDTO;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.MyListView;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.WKFlowApprove;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.UpUtils;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 事故上报--上报详情
 */
public class AccidentDetailActivity extends BaseActivity {

    /**
     * Title text; getIntentData sets it from the "approval" extra, either to the approval title or
     * to the report-detail title.
     */
    private TextView      tv_title;//标题

    /**
     * Stays hidden unless getApprover receives at least one workflow node that has a user list.
     */
    private LinearLayout    ll_approval_info;//审批信息布局

    /**
     * Workflow grid; getApprover fixes its height through setListViewHeightBasedOnChildren before
     * it attaches the adapter.
     */
    private MyGridView    myGridView;// 审批信息布局
    @AbIocView(id = R.id.edit_mileage)
    EditText edit_mileage;//本次行驶里程
    /**
     * Status label; setStatusText fills it from the report's approve and verify status codes.
     */
    private TextView      tv_state;//审批状态

    /**
     * Pass/reject bar; getIntentData shows it only when the screen was opened from the approval
     * list for a report whose status extra is 1.
     */
    private LinearLayout    ll4;//同意or拒绝布局
    private Button btn_no;//拒绝
    private Button btn_yes;//同意
    /**
     * Approval opinion; sendInform requires it for a rejection and sends it as "reason" whenever
     * it is not blank.
     */
    private EditText      tv_yijian;//意见
    private RelativeLayout    rl_approval;//审批流程布局
    @AbIocView(id = R.id.ll_mileage)
    LinearLayout ll_mileage;//本次行驶里程布局
    @AbIocView(click = "backClick", id = R.id.btn_back)
    Button            btnBack;
    @AbIocView(id = R.id.tv1)
    TextView         tv1;
    @AbIocView(id = R.id.iv1)
    ImageView         iv1;
    @AbIocView(id = R.id.ll_1)
    LinearLayout         ll_1;
    @AbIocView(id = R.id.tv2)
    TextView         tv2;
    @AbIocView(id = R.id.iv2)
    ImageView         iv2;
    @AbIocView(id = R.id.ll_2)
    LinearLayout         ll_2;
    @AbIocView(click = "takePicClick", id = R.id.btn_oil_phote)
    Button            btnTakePic;
    @AbIocView(click = "takeAgoPicClick", id = R.id.btn_ago_oil_phote)
    Button            btnAgoTakePic;
    /**
     * The two FileBean objects serve only as expand flags for the ll_1 and ll_2 toggles set up in
     * initBtn.
     */
    private FileBean fileBean1;
    private FileBean fileBean2;

    private EditText edit_car_balance;// 车辆结算金额
    private UserBean        userBean;
    private AccidentDetailsAdapter adapter;
    private LinearLayout ll_car_balance;//车辆结算金额布局
    private LinearLayout ll_car_number;//车牌号布局
    private TextView tv_car_number;//车牌号
    private TextView tv_photo;//相册的
    private GridView gridView_photo;//相册的
    /**
     * The photo grid's click handler reads the image path from this list, using the tapped
     * position as the index.
     */
    private List<String> mSelected = new ArrayList<>();
    private TextView tv_ago_photo;
    private GridView gridView_ago_photo;
    /**
     * Same role as mSelected, but for the second photo grid.
     */
    private List<String> mAgoSelected = new ArrayList<>();
    private MyGridView      gridView;
    private MyListView      listView;
    /**
     * Holds the flattened form list built by initCarData; getDataInfo later writes report values
     * into these same entries.
     */
    private StartCarBean      startCarBean;
    protected String             bdTime;
    /**
     * Stays null until getDataInfo parses the reply; sendInform refuses to submit while it is
     * null, and setStatusText reads it.
     */
    AccidentReportDTO sysOilReport;

    @AbIocView(id = R.id.et_latitude)
    EditText etLatitude;
    @AbIocView(id = R.id.et_longitude)
    EditText etLongitude;
    @AbIocView(id = R.id.et_oil_addr)
    EditText etAddr;
    @AbIocView(id = R.id.tv_account)
    TextView tvAccount;
    @AbIocView(id = R.id.sp_oil_type2)
    TextView spOilType2;
    @AbIocView(id = R.id.sp_pay_type)
    TextView spPayType;
    @AbIocView(id = R.id.et_oil_carNumber2)
    TextView etCarNum2;
    @AbIocView(id = R.id.et_oil_carNumber)
    EditText etCarNum;
    @AbIocView(id = R.id.et_oil_unit_price)
    EditText etUnitPrice;
    @AbIocView(id = R.id.et_oil_price)
    EditText etPrice;
    @AbIocView(id = R.id.et_note)
    EditText etNote;

    /**
     * 程序入口
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before findView because findView looks up views by id and then starts
        // the first network request.
        super.onCreate(savedInstanceState);
        //设置布局内容
        setAbContentView(R.layout.activity_oil_info_details);
        // The saved login is read first so it is available for the rest of the screen's setup.
        userBean = Utils.readOAuth(this);
        Log.d("###","用户信息："+userBean.toString());
        // findView also starts the load chain, so the detail data arrives asynchronously after
        // onCreate returns.
        findView();
        // initBtn sets up the two expand toggles; it does not depend on any loaded data.
        initBtn();
    }

    /**
     * Looks up the views by hand, attaches the photo and pass/reject handlers, and then starts
     * loading the form definition.
     */
    private void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_approval_info = (LinearLayout) findViewById(R.id.ll_approval_info);

        myGridView = (MyGridView) findViewById(R.id.mygridView);
        tv_state = (TextView) findViewById(R.id.tv_state);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        btn_no = (Button) findViewById(R.id.btn_no);
        btn_yes = (Button) findViewById(R.id.btn_yes);
        tv_yijian = (EditText) findViewById(R.id.tv_yijian);
        rl_approval = (RelativeLayout) findViewById(R.id.rl_approval);
        gridView = (MyGridView) findViewById(R.id.gridView);
        listView = (MyListView) findViewById(R.id.listView);
        ll_car_balance = (LinearLayout) findViewById(R.id.ll_car_balance);
        edit_car_balance = (EditText) findViewById(R.id.edit_car_balance);
        ll_car_number = (LinearLayout) findViewById(R.id.ll_car_number);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_ago_photo = (TextView) findViewById(R.id.tv_ago_photo);
        gridView_photo = (GridView) findViewById(R.id.gridView_photo);
        gridView_ago_photo = (GridView) findViewById(R.id.gridView_ago_photo);

        // Tapping a photo opens ImageLookActivity and passes the path stored at that position
        // under the "path" extra.
        gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = mSelected.get(position);
                //点击查看大图
                Intent intent = new Intent(AccidentDetailActivity.this, ImageLookActivity.class);
                intent.putExtra("path",url);
                startActivity(intent);
            }
        });
        gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = mAgoSelected.get(position);
                //点击查看大图
                Intent intent = new Intent(AccidentDetailActivity.this, ImageLookActivity.class);
                intent.putExtra("path",url);
                startActivity(intent);
            }
        });
        // initCarData is the head of the chain: form definition, then report detail, then workflow
        // nodes.
        initCarData();//加载车辆基础数据



        // Both buttons are made unclickable before the request so a second tap cannot submit
        // twice. sendInform makes them clickable again when validation fails, the request fails,
        // or the server does not report success.
        btn_no.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                btn_yes.setClickable(false);
                btn_no.setClickable(false);
                sendInform(false);
            }
        });
        // Same guard as the reject button, but sends pass=true, so no opinion is required.
        btn_yes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                btn_yes.setClickable(false);
                btn_no.setClickable(false);
                sendInform(true);
            }
        });
    }
    /**
     * The extras default to 0 or false when absent. A reportId of 0 skips the detail request
     * entirely, which leaves the list, the status and the workflow grid empty.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        int reportId = intent.getIntExtra("reportId", 0);
        int status = intent.getIntExtra("status", 0);
        int bizType = intent.getIntExtra("bizType", 0);
        boolean isApproval = intent.getBooleanExtra("approval", false);
        // getDataInfo is asynchronous; the title and button bar below are set without waiting for
        // it.
        if (reportId != 0) {
            getDataInfo(reportId,bizType);
        }
        if (isApproval) {//从审批列表过来
            if (status==1) {//待审批
                ll4.setVisibility(View.VISIBLE);
            }
        }
        if (isApproval) {
            tv_title.setText("事故审批");
        } else {
            tv_title.setText("事故上报详情");
        }
    }

    /**
     * 请求动态表单接口
     */
    private void initCarData() {
        // The loading dialog is dismissed in both onFailure and onSuccess, so it never outlives
        // the request's result.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 +"api/system/fieldForm/getFieldFormGroupInfo";
        // "SG" selects the accident form layout; getDataInfo receives the report's own bizType
        // separately from the extras.
        params.put("bizType", "SG");
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:"+content);
                dismissLoading();
                try {
                    JSONObject obj = new JSONObject(content);
                    // A TKMSG key in the reply shows a dialog and stops the chain, so no detail or
                    // workflow request is made.
                    if (obj.has("TKMSG")) {
                        showSaveDialog(obj.getString("TKMSG"));
                        return;
                    }
                    // Collects one StartCarBean per field group in server order before they are
                    // merged into a single list.
                    List<StartCarBean> carBeanList = new ArrayList<>();
                    if (obj.getInt("code") == 200) {
                        // 解析数据
                        Gson gson = new Gson();
                        StartCarBean extendProInfo = null;
                        JSONArray jsonArray = obj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            extendProInfo = new StartCarBean();
                            List<SysFieldForm> sysFieldFormList = new ArrayList<SysFieldForm>();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONArray formList = jsonObject.getJSONArray("formList");
                            String title = jsonObject.getString("groupName");
                            for (int j = 0; j < formList.length(); j++) {
                                SysFieldForm form = gson.fromJson(
                                        formList.getJSONObject(j).toString(), new TypeToken<SysFieldForm>() {}.getType());
                                sysFieldFormList.add(form);
                                // Inserts a synthetic oilQuantity row directly after every
                                // oilPrice field. For example, a group listing a, oilPrice, b
                                // becomes a, oilPrice, oilQuantity, b.
                                if (form.getFieldName().equals("oilPrice")) {
                                    SysFieldForm form2 = new SysFieldForm();
                                    form2.setFieldName("oilQuantity");
                                    form2.setFieldLabel("加油量(升)");
                                    sysFieldFormList.add(form2);
                                }
                            }
                            extendProInfo.setGroupName(title);
                            extendProInfo.setSysFieldFormList(sysFieldFormList);
                            carBeanList.add(extendProInfo);
                        }
                        // 进行数据重新组合
                        List<SysFieldForm> lists = new ArrayList<SysFieldForm>();
                        startCarBean = new StartCarBean();
                        for (int i = 0; i < carBeanList.size(); i++) {
                            String groupName = carBeanList.get(i).getGroupName();
                            SysFieldForm form = new SysFieldForm();
                            form.setFieldLabel(groupName);
                            form.setDataType("1");
                            // The fieldName "groupName" marks the entry as a header;
                            // setListViewDate later gives it type 5.
                            form.setFieldName("groupName");
                            lists.add(form);
                            lists.addAll(carBeanList.get(i).getSysFieldFormList());
                        }

                        startCarBean.setSysFieldFormList(lists);
                        //加载数据
                        getIntentData();
                    } else {
                        // Any other code shows the server's msg and stops the chain.
                        AbToastUtil.showToast(getApplicationContext(), obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:"+e.getLocalizedMessage());
                }
            }
        });
    }
    /**
     * Binds the filled form list to the list view, assigns each entry's row type, wires the
     * image-view callback and then requests the workflow.
     */
    private void setListViewDate(List<SysFieldForm> sysFieldForms) {
        tvAccount.setText(sysOilReport.getReportUserName());
        // The adapter is built before the row types are assigned below; the loop changes the same
        // SysFieldForm objects the adapter was given.
        adapter = new AccidentDetailsAdapter(sysFieldForms,this,0);
        listView.setAdapter(adapter);
        for (int i = 0; i < sysFieldForms.size(); i++) {

            SysFieldForm sysFieldForm = sysFieldForms.get(i);
            String fieldName = sysFieldForm.getFieldName();
            // pictureFileIds entries get type 1, group headers get type 5, and every other field
            // gets type 0.
            if (fieldName.equals("pictureFileIds")) {
                sysFieldForm.setType(1);
            }else if (fieldName.equals("groupName")) {
                sysFieldForm.setType(5);
            } else {
                sysFieldForm.setType(0);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogDog.e(sysFieldForms.get(position).getFieldName());
            }
        });
        adapter.setLookClickCallBack(new AccidentDetailsAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int oneIndex, int twoIndex) {
                // oneIndex indexes the flattened list. For actsMileage the image path is the OCR
                // path; for every other field it is the field's value.
                SysFieldForm oilForm = sysFieldForms.get(oneIndex);
                String fieldName = oilForm.getFieldName();
                Intent intent = new Intent(AccidentDetailActivity.this,ImageLookActivity.class);
                if (fieldName.equals("actsMileage")) {//本次行驶里程
                    intent.putExtra("path",oilForm.getOcrPath());
                }else {
                    intent.putExtra("path",oilForm.getValue());
                }
                startActivity(intent);
            }
        });
        //获取审批流程
        getApprover(sysOilReport.getReceiptCode());
    }
    /**
     * Replaced with a fresh list on each code-200 reply that carries data; it is passed straight
     * to the grid adapter.
     */
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * 获取审批流程
     */
    private void getApprover(String receiptCode) {
        showLoading();
        AbHttpUtil request = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // The receipt code is sent as applyNum; the request times out after 10000 ms.
        String url = Constants.URL_SERVER2+ "activiti/wk/flow/getFlowApplyNodeDetailInfo";
        params.put("applyNum", receiptCode);
        LogDog.i(url);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName()+"="+params.getParamsList().get(i).getValue());
        }
        request.setTimeout(10000);
        request.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("流程数据:"+ content);
                try {
                    JSONObject obj = new JSONObject(content);
                    String msg = obj.getString("msg").trim();
                    int code = obj.getInt("code");
                    if (code == 200) {
                        // A missing or null data field returns quietly, so the approval section
                        // stays hidden.
                        if (!obj.has("data")|| obj.isNull("data")) {
                            return;
                        }
                        wkFlowApplyList = new ArrayList<WkFlowApply>();
                        JSONArray array = obj.getJSONArray("data");
                        // Counts the approver rows used for the grid height and by the adapter.
                        int totalNumber = 0;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            WkFlowApply apply = new WkFlowApply();
                            // nodeType is read without a has/isNull check. If it is missing, getInt
                            // throws and the catch below drops the whole reply. A missing or null
                            // countersignFlag counts as 0 (or-sign).
                            apply.setNodeType(json.getInt("nodeType")); // 节点类型
                            // Each optional field is set only when present and non-null; otherwise
                            // the WkFlowApply keeps its default.
                            if (json.has("ccFlag")&&!json.isNull("ccFlag")) {
                                apply.setCcFlag(json.getInt("ccFlag")); // 是否抄送
                            }
                            if (json.has("status")&&!json.isNull("status")) {
                                apply.setStatus(json.getInt("status")); // 状态
                            }
                            if (json.has("nodeName")&&!json.isNull("nodeName")) {
                                apply.setNodeName(json.getString("nodeName"));// 节点名称
                            }
                            if (json.has("userIds")&&!json.isNull("userIds")) {
                                apply.setUserIds(json.getString("userIds"));// 流转人ids
                            }
                            apply.setCountersignFlag(json.optInt("countersignFlag", 0)); // 会签或新签
                            // Each history entry is mapped to WKFlowApprove by Gson, field by
                            // field.
                            if (json.has("wkFlowApproveHisList")&&!json.isNull("wkFlowApproveHisList")) {
                                JSONArray wkFlowApproveHisList = json.getJSONArray("wkFlowApproveHisList");
                                int listLength = wkFlowApproveHisList.length();
                                List<WKFlowApprove> list = new ArrayList<WKFlowApprove>(listLength);
                                for (int j = 0; j < listLength; j++) {
                                    JSONObject userPreson = wkFlowApproveHisList.getJSONObject(j);
                                    Gson gson = new Gson();
                                    WKFlowApprove approveData = gson.fromJson(userPreson.toString(),
                                            new TypeToken<WKFlowApprove>() {}.getType());
                                    list.add(approveData);
                                }
                                apply.setWkFlowApproveList(list);
                            }
                            // Only nodes that have a userList are added to wkFlowApplyList and
                            // counted; nodes without one are dropped.
                            if (json.has("userList")&&!json.isNull("userList")) {
                                JSONArray userLst = json.getJSONArray("userList");
                                List<Approval> approvalLst = new ArrayList<Approval>();
                                int length = userLst.length();
                                // A countersign node (flag 1) whose nodeType is not 4 adds one row
                                // per user; any other node adds one row. For example, a
                                // countersign node with 3 users adds 3 and an or-sign node with 2
                                // users adds 1, for a total of 4.
                                if (apply.getNodeType() != 4 && apply.getCountersignFlag() == 1) {
                                    totalNumber = totalNumber + length;
                                } else {
                                    totalNumber++;
                                }

                                for (int j = 0; j < length; j++) {
                                    JSONObject userPreson = userLst.getJSONObject(j);
                                    Approval approval = new Approval();
                                    // nickName and userId are read strictly; if either is missing,
                                    // the exception abandons the whole reply in the catch below.
                                    approval.setName(userPreson.getString("nickName"));
                                    approval.setId(userPreson.getString("userId"));
                                    approvalLst.add(approval);
                                }
                                apply.setApprovalList(approvalLst);
                                wkFlowApplyList.add(apply);// 将集合加进去
                            }
                        }
                        if (wkFlowApplyList != null && wkFlowApplyList.size() > 0) {
                            ll_approval_info.setVisibility(View.VISIBLE);
                            final YongCheShenPiAdapter myAdapter = new YongCheShenPiAdapter(
                                    wkFlowApplyList,
                                    AccidentDetailActivity.this,
                                    totalNumber);
                            // The height is set before the adapter so the grid lays out at its
                            // final size.
                            setListViewHeightBasedOnChildren(myGridView, totalNumber);
                            myGridView.setAdapter(myAdapter);
                            // Safe to call here because this path only runs after getDataInfo has
                            // set sysOilReport.
                            setStatusText();
                            myAdapter.setOnItemLookAllClick(new YongCheShenPiAdapter.onItemLookAllClick() {
                                @Override
                                public void onItemLookAllClick(int oneIndex, List<Approval> list) {
                                    showAllDialog(oneIndex,list);
                                }
                            });
                        }
                    } else {
                        // A non-200 code shows the server's msg; the approval section stays
                        // hidden.
                        AbToastUtil.showToast(getApplicationContext(), msg);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }
        });
    }
    //查看全部审批人
    private void showAllDialog(int oneIndex, List<Approval> nameList) {
        final CloseDialog dialog = new CloseDialog(AccidentDetailActivity.this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close;
        GridView gridView;
        close = (ImageView) dialog.findViewById(R.id.close);
        gridView = (GridView) dialog.findViewById(R.id.gridView_name);
        List<String> list = new ArrayList<>();
        // Only the names are passed to the name adapter; the ids are not shown.
        for (int i = 0; i < nameList.size(); i++) {
            list.add(nameList.get(i).getName());
        }
        gridView.setAdapter(new YongcheNameAllAdapter(AccidentDetailActivity.this,list));
        close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * 重新定义审批GridView的高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(GridView listView, int totalNumber) {
        // A null grid returns without changing anything.
        if (listView == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        if (totalNumber < 4) {
            params.height = totalNumber * 255;
        } else {
            params.height = totalNumber * 270;
        }
        listView.setLayoutParams(params);
    }

    /**
     * 设置审批状态
     */
    private void setStatusText() {
        int approveStatusNum = sysOilReport.getApproveStatus();
        // Approve status 0 falls back to verifyStatus 1 to 4 (verifying, passed, failed, not
        // required); any other verify value leaves the label unset.
        if (approveStatusNum == 0) {//未审批
            int verify = sysOilReport.getVerifyStatus();
            if (verify == 1) {
                tv_state.setText("核实中");
                tv_state.setTextColor(getResources().getColor(R.color.c266eff));
            } else if (verify == 2) {
                tv_state.setText("核实通过");
                tv_state.setTextColor(getResources().getColor(R.color.c00A822));
            } else if (verify == 3) {
                tv_state.setText("核实不通过");
                tv_state.setTextColor(getResources().getColor(R.color.cFE0101));
            } else if (verify == 4) {
                tv_state.setText("无需核实");
                tv_state.setTextColor(getResources().getColor(R.color.c00A822));
            }
        } else if (approveStatusNum == 1) {
            tv_state.setText("审批中");
            tv_state.setTextColor(getResources().getColor(R.color.c266eff));
        } else if (approveStatusNum == 2) {
            tv_state.setText("审批通过");
            tv_state.setTextColor(getResources().getColor(R.color.c00A822));
        } else if (approveStatusNum == 3) {
            tv_state.setText("审批不通过");
            tv_state.setTextColor(getResources().getColor(R.color.cFE0101));
        } else if (approveStatusNum == 4) {
            tv_state.setText("已撤销");
            tv_state.setTextColor(getResources().getColor(R.color.c771AAD));
        } else if (approveStatusNum == 5) {
            tv_state.setText("已作废");
            tv_state.setTextColor(getResources().getColor(R.color.c793000));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initBtn() {
        fileBean1 = new FileBean();
        fileBean2 = new FileBean();
        ll_1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileBean1.isClickExpand()) {
                    fileBean1.setClickExpand(false);
                    // The closed look is dark text with the unselect2 icon; the open look is blue
                    // text with select2.
                    tv1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    iv1.setImageResource(R.drawable.unselect2);
                }else {
                    fileBean1.setClickExpand(true);
                    tv1.setTextColor(getResources().getColor(R.color.cFF266EFF));
                    iv1.setImageResource(R.drawable.select2);
                    fileBean2.setClickExpand(false);
                    tv2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    iv2.setImageResource(R.drawable.unselect2);
                }
            }
        });
        ll_2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileBean2.isClickExpand()) {
                    fileBean2.setClickExpand(false);
                    tv2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    iv2.setImageResource(R.drawable.unselect2);
                }else {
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Bound to btnBack through the click attribute of its AbIocView annotation; it closes the
     * screen without setting a result.
     */
    public void backClick(View v) {
        finish();
    }

    /**
     * Fetches one report, copies its values into the flattened form entries and passes them to
     * setListViewDate. This request shows no loading dialog.
     */
    private void getDataInfo(int reportId, int bizType) {
        AbHttpUtil request = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(url);
        request.setTimeout(10000);
        params.put("bizType", bizType);
        params.put("reportId", reportId);
        LogDog.e("reportId="+reportId);
        request.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                // On failure the raw response content is shown as a toast; the list stays empty
                // and no workflow is requested.
                ToastUtil.showShortToast(AccidentDetailActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:"+content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // The code is compared as the string "200"; org.json's getString also turns a
                    // numeric code into text, so both forms match.
                    if (obj.getString("code").equals("200") && obj.has("data")) {

                        JSONObject data = obj.getJSONObject("data");

                        Gson gson = new Gson();
                        sysOilReport = gson.fromJson(
                                data.toString(), new TypeToken<AccidentReportDTO>() {}.getType());
                        LogDog.e("详情 sysOilReport="+ sysOilReport.toString());

                        etCarNum2.setText(sysOilReport.getVehicleName()); //车牌号
                        // These are the same objects built by initCarData, so filling them here
                        // changes what the adapter will show.
                        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                        // Money is shown with at most two decimals and no trailing zeros. For
                        // example, 300.0 shows as "300", 12.5 as "12.5" and 1.256 as "1.26".
                        DecimalFormat df = new DecimalFormat("0.##");
                        for (int i = 0; i < sysFieldFormList.size(); i++) {
                            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                            String fieldName = sysFieldForm.getFieldName();
                            if (fieldName.equals("compensateMoney")) {//赔偿金额
                                // A compensation of 0 leaves the value unset, so the field shows
                                // no amount at all rather than "0".
                                if (sysOilReport.getCompensateMoney() != 0) {
                                    sysFieldForm.setValue(df.format(sysOilReport.getCompensateMoney()));
                                }
                            }else if (fieldName.equals("happenTime")) {
                                sysFieldForm.setValue(sysOilReport.getHappenTime()); //发生事故时间
                            }else if (fieldName.equals("happenAddress")) {
                                sysFieldForm.setValue(sysOilReport.getHappenAddress()); // 发生事故地点
                            }else if (fieldName.equals("accidentType")) {
                                sysFieldForm.setValue(sysOilReport.getAccidentType()); //事故类型
                            }else if (fieldName.equals("accidentDescription")) {
                                sysFieldForm.setValue(sysOilReport.getAccidentDescription()); //事故说明
                            }else if (fieldName.equals("settleCase")) {
                                sysFieldForm.setValue(sysOilReport.getSettleCase()); //事故是否结案
                                // Any settleCase other than the exact closed string, including
                                // null, sets showFlag 0 on every settleTime entry in the list.
                                if (!"已结案".equals(sysOilReport.getSettleCase())) {//未结案
                                    List<SysFieldForm> sysFieldFormList1 = startCarBean.getSysFieldFormList();
                                    for (int j = 0; j < sysFieldFormList1.size(); j++) {
                                        SysFieldForm sysFieldForm1 = sysFieldFormList1.get(j);
                                        if (sysFieldForm1.getFieldName().equals("settleTime")) {
                                            sysFieldForm1.setShowFlag(0);//隐藏
                                        }
                                    }
                                }
                            }else if (fieldName.equals("settleTime")) {
                                sysFieldForm.setValue(sysOilReport.getSettleTime()); //结案时间
                            }else if (fieldName.equals("remark")) {
                                // A null remark becomes an empty string, so the value is never
                                // null.
                                String sb = sysOilReport.getRemark() == null ? "" : sysOilReport.getRemark();
                                sysFieldForm.setValue(sb);//备注
                            }else if (fieldName.equals("pictureFileIds")) {
                                String pictureFileUrls = sysOilReport.getPictureFileUrls();
                                List<String> pictureList = new ArrayList<>();
                                // A comma-separated URL string is split into the picture list;
                                // "a,b" gives two paths. A null or empty string leaves the field
                                // without paths.
                                if (!TextUtils.isEmpty(pictureFileUrls)) {
                                    String[] split = pictureFileUrls.split(",");
                                    LogDog.e(split);
                                    pictureList.addAll(Arrays.asList(split));
                                    sysFieldForm.setAddOilBackPaths(pictureList);
                                }
                            }
                        }

                        // Runs only when the code is "200" and data is present; otherwise nothing
                        // is bound.
                        setListViewDate(sysFieldFormList);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }
        });
    }

    /**
     * 发送意见接口
     * @param isBoolean
     */
    private void sendInform(final boolean isBoolean) {
        final String yijianStr = tv_yijian.getText().toString().trim();
        // Approving with an empty opinion is allowed; rejecting with one is refused, and the
        // buttons are made clickable again.
        if (!isBoolean && yijianStr.isEmpty()) {
            btn_no.setClickable(true);
            btn_yes.setClickable(true);
            ToastUtil.showShortToast(AccidentDetailActivity.this, "请填写完审批意见后再提交");
            return;
        }
        if (sysOilReport == null) {
            btn_no.setClickable(true);
            btn_yes.setClickable(true);
            ToastUtil.showShortToast(AccidentDetailActivity.this, "详情未加载，无法提交");
            return;
        }
        showLoading();
        AbHttpUtil request = AbHttpUtil.getInstance(AccidentDetailActivity.this);
        // The body is built in getJson, so it uses the opinion and report captured at the time of
        // the call. reason is left out when the opinion is empty.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();

                LogDog.e("params1");
                try {
                    if (!yijianStr.isEmpty()) {
                        jsonObject.put("reason", yijianStr);
                    }
                    jsonObject.put("reportId", sysOilReport.getReportId());
                    jsonObject.put("bizType", sysOilReport.getBizType());
                    jsonObject.put("receiptCode", sysOilReport.getReceiptCode());
                    // pass is true for the approve button and false for the reject button.
                    jsonObject.put("pass", isBoolean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.i(jsonObject.toString());
                return jsonObject.toString();
            }
        };
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/approveReport";
        LogDog.i(params);
        request.setTimeout(10000);
        // Sent as a JSON POST with a 10000 ms timeout.
        request.postJson(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                // After a network failure both buttons are made clickable again so the user can
                // retry.
                btn_yes.setClickable(true);
                btn_no.setClickable(true);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.getString("code").equals("200")) {
                        ToastUtil.showLongToast(AccidentDetailActivity.this, "提交成功");
                        // On success the caller gets RESULT_OK, and the early return skips
                        // re-enabling the buttons because the screen is closing.
                        AccidentDetailActivity.this.setResult(RESULT_OK);
                        AccidentDetailActivity.this.finish();
                        return;
                    } else {
                        ToastUtil.showLongToast(AccidentDetailActivity.this, "提交失败:"+obj.getString("msg"));
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
                // Reached after a non-200 reply or a parse error; both buttons are made clickable
                // again.
                btn_yes.setClickable(true);
                btn_no.setClickable(true);
            }
        });
    }


    /**
     * Records the "add_cheer" analytics event with the shared base data plus the address typed
     * into etAddr.
     */
    private void upDataClick(){
        Map<String, Object> baseData = UpUtils.getUpBaseData(this);
        baseData.put("add_oil_address", etAddr.getText().toString());
        MobclickAgent.onEventObject(this, "add_cheer", baseData);
    }

}
