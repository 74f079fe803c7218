/*
 * Shows one violation report as a configurable field list with its approval flow, and lets an
 * approver pass or reject it. Control runs as a chain of requests: onCreate wires the views,
 * initCarData loads the field layout into startCarBean, and only its success calls getIntentData,
 * which fetches the report through getDataInfo. getDataInfo writes the report's values into that
 * field list and hands it to setListViewDate, which binds the list and then calls getApprover with
 * the report's receipt code to load and draw the approval flow. sysOilReport, filled by
 * getDataInfo, is shared state read by the list binding, the status label and sendInform, which
 * posts the decision and closes the screen on success.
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
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.ViolationReportDTO;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields marked with AbIocView take their view from the given layout id, and a click value names
 * the method of this class that handles clicks on that view, such as backClick; the unannotated
 * view fields are looked up by hand in findView.
 */
public class ViolationDetailActivity extends BaseActivity {
    @AbIocView(id = R.id.sp_oil_type2)
    TextView spOilType2;
    @AbIocView(id = R.id.et_oil_price)
    EditText etPrice;
    @AbIocView(id = R.id.et_oil_unit_price)
    EditText etUnitPrice;
    @AbIocView(id = R.id.et_oil_carNumber)
    EditText etCarNum;
    @AbIocView(id = R.id.et_latitude)
    EditText etLatitude;
    @AbIocView(id = R.id.et_longitude)
    EditText etLongitude;
    @AbIocView(id = R.id.et_note)
    EditText etNote;

    @AbIocView(id = R.id.tv_account)
    TextView tvAccount;
    @AbIocView(id = R.id.et_oil_carNumber2)
    TextView etCarNum2;
    @AbIocView(id = R.id.et_oil_addr)
    EditText etAddr;
    @AbIocView(id = R.id.sp_pay_type)
    TextView spPayType;

    @AbIocView(click = "takeAgoPicClick", id = R.id.btn_ago_oil_phote)
    Button btnAgoTakePic;
    @AbIocView(click = "takePicClick", id = R.id.btn_oil_phote)
    Button btnTakePic;

    @AbIocView(id = R.id.iv1)
    ImageView iv1;
    @AbIocView(id = R.id.tv1)
    TextView tv1;
    @AbIocView(id = R.id.iv2)
    ImageView iv2;
    @AbIocView(id = R.id.tv2)
    TextView tv2;
    @AbIocView(id = R.id.ll_1)
    LinearLayout ll_1;
    @AbIocView(id = R.id.ll_2)
    LinearLayout ll_2;
    @AbIocView(click = "backClick", id = R.id.btn_back)
    Button btnBack;
    /**
     * Image paths read by position when a photo grid cell is tapped, so each index must match the
     * cell at the same position in its grid.
     */
    private List<String> mSelected = new ArrayList<>();
    private List<String> mAgoSelected = new ArrayList<>();
    /**
     * Used only as expanded flags for the two collapsible sections toggled in initBtn.
     */
    private FileBean fileBean1, fileBean2;
    private GridView gridView_photo, gridView_ago_photo;
    private EditText tv_yijian;
    private LinearLayout ll4, ll_car_balance, ll_car_number;
    private Button btn_no, btn_yes;
    private RelativeLayout rl_approval;
    private EditText edit_car_balance;
    private MyGridView gridView;
    private TextView tv_car_number,tv_title;

    private TextView tv_state, tv_ago_photo, tv_photo;
    /**
     * Null until getDataInfo parses the report; sendInform checks for null so a decision cannot be
     * sent before the detail has loaded.
     */
    ViolationReportDTO sysOilReport;
    /**
     * Flat field list built in initCarData; getDataInfo reads it without a null check, which holds
     * because getDataInfo is reached only after this is assigned.
     */
    private StartCarBean startCarBean;
    private AccidentDetailsAdapter adapter;
    /**
     * Rebuilt on every successful getApprover response and holds only the flow nodes that carried
     * a userList.
     */
    private List<WkFlowApply> wkFlowApplyList;
    private LinearLayout ll_approval_info;
    private MyGridView myGridView;

    @AbIocView(id = R.id.edit_mileage)
    EditText edit_mileage;
    @AbIocView(id = R.id.ll_mileage)
    LinearLayout ll_mileage;
    private UserBean userBean;
    private MyListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before findView looks views up, and findView
        // starts the network chain, while initBtn only wires the two section toggles and does not
        // depend on any response.
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_oil_info_details);

        userBean = Utils.readOAuth(this);

        Log.d("###", "用户信息：" + userBean.toString());
        findView();
        initBtn();
    }

    /**
     * Looks up the hand-wired views and sets their listeners, and in the middle starts
     * initCarData; the approve and reject listeners are attached after that call, which is fine
     * because the request returns asynchronously.
     */
    private void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_approval_info = (LinearLayout) findViewById(R.id.ll_approval_info);
        myGridView = (MyGridView) findViewById(R.id.mygridView);
        //审批部分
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
        // The tapped position indexes mSelected directly, so a grid with more cells than paths in
        // that list would throw here.
        gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = mSelected.get(position);
                Intent intent = new Intent(ViolationDetailActivity.this, ImageLookActivity.class);
                intent.putExtra("path",s);
                startActivity(intent);
            }
        });
        gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = mAgoSelected.get(position);
                Intent intent = new Intent(ViolationDetailActivity.this, ImageLookActivity.class);
                intent.putExtra("path",s);
                startActivity(intent);
            }
        });
        ////////////////////车辆数据信息界面//////////////////////////////////////
        initCarData();
        // Both buttons are made unclickable before sendInform so that only one decision request is
        // in flight; sendInform turns them back on when it returns early, and the request
        // callbacks turn them back on when it ends.
        btn_no.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                btn_yes.setClickable(false);
                btn_no.setClickable(false);
                sendInform(false);
            }
        });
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
     * Reads the launch extras, all defaulting to 0 or false. A reportId of 0 means no detail
     * request is made, so the field list stays unbound and the approval flow is never loaded.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        int reportId = intent.getIntExtra("reportId", 0);
        int status = intent.getIntExtra("status", 0);
        int bizType = intent.getIntExtra("bizType", 0);
        boolean isApproval = intent.getBooleanExtra("approval", false);
        // bizType is passed through unchanged to the detail request, where it selects the report
        // kind on the server.
        if (reportId != 0) {
            getDataInfo(reportId, bizType);
        }
        if (isApproval) {//审批模式下，状态为审批中时显示审批按钮
            if (status == 1) {
                ll4.setVisibility(View.VISIBLE);
            }
        }
        // The title depends only on the approval flag, not on the status, so an approver opening a
        // finished report sees the approval title without the buttons.
        if(isApproval){
            tv_title.setText("违章审批");
        }else{
            tv_title.setText("违章上报详情");
        }
    }

    /**
     * 加载车辆数据配置
     */
    private void initCarData() {

        // The loading indicator is dismissed by both the success and the failure callback. On
        // success the grouped form config is flattened into startCarBean, each group preceded by a
        // header entry, and then getIntentData continues the chain.
        showLoading();

        final AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        // The bizType value selects which field form config the server returns for this screen.
        params.put("bizType", "WZ");
        httpUtil.get(Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    // When the response carries TKMSG, a dialog shows it and the chain stops here,
                    // so neither the report nor its approval flow is loaded.
                    if (object.has("TKMSG")) {
                        showSaveDialog(object.getString("TKMSG"));
                        return;
                    }
                    List<StartCarBean> startCarBeen = new ArrayList<>();
                    // Any code other than 200 shows the server msg as a toast and also ends the
                    // chain without loading the report.
                    int code = object.getInt("code");
                    if (code == 200) {
                        Gson gson1 = new Gson();
                        JSONArray data = object.getJSONArray("data");
                        for (int k = 0; k < data.length(); k++) {
                            StartCarBean carBean = new StartCarBean();
                            List<SysFieldForm> sysFieldFormList = new ArrayList<>();
                            JSONObject jsonObject = data.getJSONObject(k);
                            JSONArray formList = jsonObject.getJSONArray("formList");
                            String groupName = jsonObject.getString("groupName");
                            for (int j = 0; j < formList.length(); j++) {
                                String s1 = formList.getJSONObject(j).toString();
                                SysFieldForm sysFieldForm = gson1.fromJson(s1, new TypeToken<SysFieldForm>() {
                                }.getType());
                                sysFieldFormList.add(sysFieldForm);
                                //在油价之后加入加油量
                                String oilPrice = "oilPrice";
                                // An extra entry is inserted right after the oilPrice field. For
                                // example, a group with fields [a, oilPrice, b] becomes [a,
                                // oilPrice, oilQuantity, b], and the added entry has only a field
                                // name and label set.
                                if (sysFieldForm.getFieldName().equals(oilPrice)) {
                                    SysFieldForm form = new SysFieldForm();
                                    form.setFieldName("oilQuantity");
                                    form.setFieldLabel("加油量(升)");
                                    sysFieldFormList.add(form);

                                }
                            }
                            carBean.setGroupName(groupName);
                            carBean.setSysFieldFormList(sysFieldFormList);
                            startCarBeen.add(carBean);
                        }
                        List<SysFieldForm> sysFieldFormList = new ArrayList<>();

                        // Flattens the groups. For example, two groups with 2 and 3 fields give 7
                        // entries: header, 2 fields, header, 3 fields. Each header has dataType
                        // "1" and fieldName "groupName", which setListViewDate later maps to row
                        // type 5.
                        startCarBean = new StartCarBean();
                        for (int i = 0; i < startCarBeen.size(); i++) {
                            //添加组名
                            String groupName = startCarBeen.get(i).getGroupName();
                            SysFieldForm form = new SysFieldForm();//添加组名同时将类型添加进去
                            form.setFieldLabel(groupName);
                            form.setDataType("1");
                            form.setFieldName("groupName");
                            sysFieldFormList.add(form);
                            sysFieldFormList.addAll(startCarBeen.get(i).getSysFieldFormList());//添加集合
                        }
                        // The flat list is stored before getIntentData runs, because getDataInfo
                        // reads it straight away.
                        startCarBean.setSysFieldFormList(sysFieldFormList);

                        //获取数据
                        getIntentData();

                    } else {
                        AbToastUtil.showToast(ViolationDetailActivity.this.getApplicationContext(), object.getString("msg"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                    // Any parse failure, including a missing data, formList or groupName key,
                    // lands here and shows a generic load-failure toast; the chain stops.
                    AbToastUtil.showToast(ViolationDetailActivity.this.getApplicationContext(), "数据加载失败");
                }

            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On a transport failure the chain stops as well, so no detail or flow request is
                // made.
                AbToastUtil.showToast(ViolationDetailActivity.this.getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }
        });

    }

    /**
     * 设置列表数据
     */
    private void setListViewDate(final List<SysFieldForm> sysFieldForms) {
        // Needs sysOilReport to be set; it is called only from getDataInfo after a successful
        // parse. The account label shows the reporter's name rather than the signed-in user.
        tvAccount.setText(sysOilReport.getReportUserName());//登记人设置为上报人姓名
        adapter = new AccidentDetailsAdapter(sysFieldForms, this, 2);
        listView.setAdapter(adapter);
        // Row types are assigned to every entry of the shared list: pictureFileIds gets 1 (image
        // row), group headers get 5, and everything else gets 0.
        for (int i = 0; i < sysFieldForms.size(); i++) {
            SysFieldForm form = sysFieldForms.get(i);
            String fieldName = form.getFieldName();
            if (fieldName.equals("pictureFileIds")) {//图片
                form.setType(1);
            } else if (fieldName.equals("groupName")) {
                form.setType(5);
            } else {
                form.setType(0);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SysFieldForm sysFieldForm = sysFieldForms.get(position);

                LogDog.e(sysFieldForm.getFieldName());
            }
        });
        // The mileage field opens its OCR image path, while any other field opens its value as the
        // image path.
        adapter.setLookClickCallBack(new AccidentDetailsAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int position, int showType) {
                SysFieldForm sysFieldForm = sysFieldForms.get(position);
                String fieldName = sysFieldForm.getFieldName();
                Intent intent = new Intent(ViolationDetailActivity.this, ImageLookActivity.class);
                if (fieldName.equals("actsMileage")) {
                    intent.putExtra("path", sysFieldForm.getOcrPath());
                } else {
                    intent.putExtra("path", sysFieldForm.getValue());
                }
                startActivity(intent);

            }
        });
        // The approval flow is loaded only after the detail list is bound, so a failed detail
        // request also leaves the flow panel hidden.
        getApprover(sysOilReport.getReceiptCode());
    }

    /**
     * 获取审批流程信息
     */
    private void getApprover(String applyNum) {
        // The loading indicator is dismissed in both callbacks; a parse error in onSuccess still
        // dismisses it, because dismissLoading runs first.
        showLoading();
        final AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "activiti/wk/flow/getFlowApplyNodeDetailInfo";
        params.put("applyNum", applyNum);

        LogDog.i(url);
        // Logs each request parameter as name=value. The cast assumes the params list holds
        // BasicNameValuePair entries.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }

        httpUtil.setTimeout(10000);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {


            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();

                LogDog.i("流程数据:" + content);

                try {
                    JSONObject object = new JSONObject(content);

                    // msg is read before code, so a response without msg throws straight into the
                    // catch block and nothing is drawn, even when code is 200.
                    String msg = object.getString("msg").trim();
                    long code = object.getInt("code");

                    if (code == 200) {
                        if (object.has("data") && !object.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();
                            JSONArray wkFlowApplyList1 = object.getJSONArray("data");
                            // Counts the approver slots that the flow grid will show. It is summed
                            // only over nodes that have a userList, and it drives both the adapter
                            // and the grid height.
                            int a = 0;
                            for (int i = 0; i < wkFlowApplyList1.length(); i++) {
                                JSONObject jsonObject = wkFlowApplyList1.getJSONObject(i);
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                // nodeType is read without a presence check. If it is missing on
                                // any node, the whole flow is dropped by the catch. A missing or
                                // null countersignFlag counts as 0 (or-sign).
                                wkFlowApply.setNodeType(jsonObject.getInt("nodeType"));
                                // Each optional key is copied only when present and non-null;
                                // otherwise the WkFlowApply default for that field is kept.
                                if (jsonObject.has("ccFlag") && !jsonObject.isNull("ccFlag")) {
                                    wkFlowApply.setCcFlag(jsonObject.getInt("ccFlag"));
                                }
                                if (jsonObject.has("status") && !jsonObject.isNull("status")) {
                                    wkFlowApply.setStatus(jsonObject.getInt("status"));
                                }
                                if (jsonObject.has("nodeName") && !jsonObject.isNull("nodeName")) {
                                    wkFlowApply.setNodeName(jsonObject.getString("nodeName"));
                                }
                                if (jsonObject.has("userIds") && !jsonObject.isNull("userIds")) {
                                    wkFlowApply.setUserIds(jsonObject.getString("userIds"));
                                }
                                wkFlowApply.setCountersignFlag(jsonObject.optInt("countersignFlag", 0));
                                // Each history entry is mapped to WKFlowApprove with Gson, so its
                                // keys must match that class's field names.
                                if (jsonObject.has("wkFlowApproveHisList") && !jsonObject.isNull("wkFlowApproveHisList")) {
                                    JSONArray wkFlowApproveHisList = jsonObject.getJSONArray("wkFlowApproveHisList");
                                    int length = wkFlowApproveHisList.length();
                                    List<WKFlowApprove> flowApproveList = new ArrayList<>(length);
                                    for (int j = 0; j < length; j++) {
                                        JSONObject jsonObject1 = wkFlowApproveHisList.getJSONObject(j);

                                        //转化对象
                                        WKFlowApprove flowApprove = new Gson().fromJson(jsonObject1.toString(), new TypeToken<WKFlowApprove>() {
                                        }.getType());

                                        flowApproveList.add(flowApprove);
                                    }
                                    wkFlowApply.setWkFlowApproveList(flowApproveList);
                                }
                                // A node is added to wkFlowApplyList only inside this branch, so
                                // nodes without a userList are left out of both the list and the
                                // slot count.
                                if (jsonObject.has("userList") && !jsonObject.isNull("userList")) {
                                    JSONArray userList = jsonObject.getJSONArray("userList");
                                    List<Approval> approvalList = new ArrayList<Approval>();
                                    int length = userList.length();
                                    // A countersign node that is not type 4 takes one slot per
                                    // user, and any other node takes one slot. For example, a
                                    // countersign node with 3 users plus an or-sign node with 3
                                    // users gives a = 3 + 1 = 4.
                                    if (wkFlowApply.getNodeType() != 4 && wkFlowApply.getCountersignFlag() == 1) {
                                        a += length;
                                    } else {
                                        a += 1;
                                    }
                                    for (int j = 0; j < length; j++) {
                                        JSONObject jsonObject1 = userList.getJSONObject(j);
                                        Approval approval = new Approval();
                                        // nickName and userId are required on every user; a
                                        // missing one throws and drops the whole flow through the
                                        // catch.
                                        approval.setName(jsonObject1.getString("nickName"));
                                        approval.setId(jsonObject1.getString("userId"));
                                        approvalList.add(approval);
                                    }
                                    wkFlowApply.setApprovalList(approvalList);
                                    wkFlowApplyList.add(wkFlowApply);
                                }
                            }
                            // The list is never null at this point, so only the size check
                            // decides. An empty list leaves the flow panel hidden and the status
                            // label unset.
                            if (wkFlowApplyList != null && wkFlowApplyList.size() > 0) {

                                ll_approval_info.setVisibility(View.VISIBLE);
                                final YongCheShenPiAdapter adapter = new YongCheShenPiAdapter(wkFlowApplyList, ViolationDetailActivity.this, a);
                                setListViewHeightBasedOnChildren(myGridView, a);
                                myGridView.setAdapter(adapter);
                                // This is the only call to setStatusText, so the state label is
                                // filled only when the report has at least one flow node with
                                // users.
                                setStatusText();

                                adapter.setOnItemLookAllClick(new YongCheShenPiAdapter.onItemLookAllClick() {
                                    @Override
                                    public void onItemLookAllClick(int position, List<Approval> mData) {
                                        showAllDialog(position, mData);
                                    }
                                });

                            }

                        }
                    } else {
                        AbToastUtil.showToast(getApplicationContext(),
                                msg);
                    }

                } catch (Exception e) {
                    // Errors are only logged; the user sees no message and the flow panel stays
                    // hidden.
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }
        });
    }

    /**
     * Opens a dialog listing every approver name of the tapped node in a grid; the close icon
     * dismisses it.
     */
    private void showAllDialog(int position, List<Approval> mData) {
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView_name = (GridView) dialog.findViewById(R.id.gridView_name);

        List<String> mAllName = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            mAllName.add(mData.get(i).getName());
        }
        YongcheNameAllAdapter nameAdapter = new YongcheNameAllAdapter(this, mAllName);
        gridView_name.setAdapter(nameAdapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Sets the grid height in pixels from the slot count: fewer than 4 slots use 255 per slot,
     * otherwise 270. For example, 3 slots give 765 and 4 give 1080, while 0 gives a height of 0.
     */
    public void setListViewHeightBasedOnChildren(GridView gridView, int num) {
        if (gridView == null) {
            return; // 如果GridView为空，直接返回
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (num < 4) {
            params.height = 255 * num;
        } else {
            params.height = 270 * num;
        }


        gridView.setLayoutParams(params); // 将GridView的高度设置为合适的大小
    }

    /**
     * Chooses the state label from the report. approveStatus 0 falls back to verifyStatus values 1
     * to 4; approveStatus values 1 to 5 have their own labels; any other value leaves the text and
     * color unchanged.
     */
    private void setStatusText() {
        int approveStatus = sysOilReport.getApproveStatus();

        if (approveStatus == 0) {//待提交
            int verifyStatus = sysOilReport.getVerifyStatus();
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
        } else {
            if (approveStatus == 1) {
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


    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Wires two sections as an accordion, with at most one expanded at a time. Tapping an open
     * section collapses it without expanding the other one, and tapping a closed section opens it
     * and collapses the other.
     */
    private void initBtn() {
        fileBean1 = new FileBean();
        fileBean2 = new FileBean();

        // For example, with section 2 open, tapping section 1 sets fileBean1 to expanded and
        // fileBean2 to collapsed, and restyles both headers to match.
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileBean1.isClickExpand()) { // 折叠
                    fileBean1.setClickExpand(false);
                    tv1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    iv1.setImageResource(R.drawable.unselect2);
                } else {//1显示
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
            public void onClick(View v) {
                if (fileBean2.isClickExpand()) { // 折叠
                    fileBean2.setClickExpand(false);
                    tv2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                    iv2.setImageResource(R.drawable.unselect2);
                } else {//2显示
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
     * Bound by name through the AbIocView click value on btn_back, so renaming this method breaks
     * the back button.
     */
    public void backClick(View v) {
        this.finish();
    }


    private void getDataInfo(int reportId, int bizType) {

        // Unlike the other requests, this one shows no loading indicator.
        final AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";

        LogDog.i(url);

        httpUtil.setTimeout(10000);
        params.put("bizType", bizType);
        params.put("reportId", reportId);
        LogDog.e("reportId=" + reportId);
        httpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject object = new JSONObject(content);
                    // getString accepts the code whether the server sends it as a number or as a
                    // string. A code other than 200, or a missing data key, does nothing at all,
                    // so the list stays unbound.
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        if (object.has("data")) {
                            JSONObject data = object.getJSONObject("data");
                            Gson gson = new Gson();
                            sysOilReport = gson.fromJson(data.toString(), new TypeToken<ViolationReportDTO>() {
                            }.getType());
                            LogDog.e("详情 sysOilReport=" + sysOilReport.toString());
                            // The vehicle name goes into a separate header field, not into the
                            // field list.
                            etCarNum2.setText(sysOilReport.getVehicleName());//车牌号

                            List<SysFieldForm> sysFormList = startCarBean.getSysFieldFormList();
                            // The pattern drops trailing zeros and keeps at most two decimals. For
                            // example, a fine of 200.0 shows as 200 and 150.50 shows as 150.5.
                            DecimalFormat decimalFormat = new DecimalFormat("0.##");
                            for (int i = 0; i < sysFormList.size(); i++) {
                                SysFieldForm form = sysFormList.get(i);
                                String fieldName1 = form.getFieldName();
                                if (fieldName1.equals("fineMoney")) {
                                    // A fine of 0 leaves the field value unset rather than showing
                                    // 0; deduct points below follow the same rule.
                                    if (sysOilReport.getFineMoney() != 0) {
                                        form.setValue(decimalFormat.format(sysOilReport.getFineMoney()));
                                    }
                                } else if (fieldName1.equals("deductPoints")) {
                                    if (sysOilReport.getDeductPoints() != 0) {
                                        form.setValue(decimalFormat.format(sysOilReport.getDeductPoints()) + "");
                                    }
                                } else if (fieldName1.equals("violationTime")) {
                                    form.setValue(sysOilReport.getViolationTime());
                                } else if (fieldName1.equals("violationAddress")) {
                                    form.setValue(sysOilReport.getViolationAddress());
                                } else if (fieldName1.equals("violationBehavior")) {
                                    form.setValue(sysOilReport.getViolationBehavior());
                                } else if (fieldName1.equals("dealStatus")) {
                                    form.setValue(sysOilReport.getDealStatus());
                                    // The whole list is scanned for dealTime, so it is hidden
                                    // whether it comes before or after dealStatus. Its value is
                                    // still filled when reached, but showFlag 0 keeps it from
                                    // being shown.
                                    if (!"已处理".equals(sysOilReport.getDealStatus())) {//如果是未处理 则不展示处理时间
                                        List<SysFieldForm> otherSystem = startCarBean.getSysFieldFormList();
                                        for (int j = 0; j < otherSystem.size(); j++) {
                                            SysFieldForm sysForm1 = otherSystem.get(j);
                                            if (sysForm1.getFieldName().equals("dealTime")) {//处理时间
                                                sysForm1.setShowFlag(0);
                                            }

                                        }
                                    }
                                } else if (fieldName1.equals("dealTime")) {
                                    form.setValue(sysOilReport.getDealTime());
                                } else if (fieldName1.equals("remark")) {
                                    // A null remark is replaced by an empty string, so the row
                                    // shows blank text.
                                    String remark = "";
                                    if (sysOilReport.getRemark() != null) {
                                        remark = sysOilReport.getRemark();
                                    }
                                    form.setValue(remark);
                                } else if (fieldName1.equals("pictureFileIds")) {//返回拍摄图片
                                    // The comma-separated URLs become the image paths. For
                                    // example, "u1,u2" gives two paths, while a null or empty
                                    // value leaves the field's path list unset.
                                    String pictureFileUrls = sysOilReport.getPictureFileUrls();
                                    List<String> mPathList = new ArrayList<>();

                                    if (!TextUtils.isEmpty(pictureFileUrls)) {
                                        String[] split = pictureFileUrls.split(",");
                                        LogDog.e(split);
                                        mPathList.addAll(Arrays.asList(split));
                                        form.setAddOilBackPaths(mPathList);
                                    }

                                }
                            }

                            // The same list object held by startCarBean is passed on, so the type
                            // changes made in setListViewDate also apply to startCarBean's copy.
                            setListViewDate(sysFormList);

                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e(content);
                LogDog.e(error);

                // Only the raw response content is shown to the user; the chain stops here.
                ToastUtil.showShortToast(ViolationDetailActivity.this, content);

            }
        });

    }

    //提交审批数据
    private void sendInform(final boolean isAgree) {
        // A rejection needs a written opinion, while an approval may be sent without one. Both
        // early exits re-enable the buttons that the click handlers disabled.
        final String yijianStr = tv_yijian.getText().toString().trim();
        if (!isAgree && yijianStr.isEmpty()) {
            btn_no.setClickable(true);
            btn_yes.setClickable(true);
            ToastUtil.showShortToast(this, "请填写完审批意见后再提交");
            return;
        }
        if (sysOilReport == null) {
            btn_no.setClickable(true);
            btn_yes.setClickable(true);
            ToastUtil.showShortToast(this, "数据加载中，请稍后再试");
            return;
        }

        // The loading indicator is dismissed in both callbacks.
        showLoading();
        final AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        // The body is built when the library asks for it. reason is included only when non-empty,
        // and pass carries the decision. If a put throws, the partly filled object is still sent.
        final AbJsonParams paramsJSon = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                LogDog.e("params1");

                try {
                    if (!yijianStr.isEmpty()) {
                        object.put("reason", yijianStr);
                    }
                    object.put("reportId", sysOilReport.getReportId());
                    object.put("bizType", sysOilReport.getBizType());
                    object.put("receiptCode", sysOilReport.getReceiptCode());
                    object.put("pass", isAgree);


                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.i(object.toString());
                return object.toString();
            }
        };
        final String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/approveReport";


        LogDog.i(paramsJSon);
        httpUtil.setTimeout(10000);
        // The decision is posted as a JSON body, whereas every other request in this class is a
        // GET with query parameters.
        httpUtil.postJson(url, paramsJSon, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {


            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();

                LogDog.i(content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    if (code.equals("200")) {

                        ToastUtil.showLongToast(ViolationDetailActivity.this, "提交成功");
                        // RESULT_OK tells the launching screen that a decision was recorded before
                        // this one closes.
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        // On a server-side refusal the message is shown and the buttons are
                        // released, so the decision can be sent again.
                        ToastUtil.showLongToast(ViolationDetailActivity.this, "提交失败:" + object.getString("msg"));
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);

                }
                // Runs after every onSuccess outcome, including the success case where finish()
                // has already been called and the case where the response could not be parsed.
                btn_yes.setClickable(true);
                btn_no.setClickable(true);
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                // A transport failure re-enables both buttons too, so the same decision can be
                // retried.
                btn_yes.setClickable(true);
                btn_no.setClickable(true);
            }
        });
    }

    private void upDataClick() {
        // Records the add_cheer analytics event from the shared base data plus the current address
        // field text.
        Map<String, Object> map = UpUtils.getUpBaseData(this);
        map.put("add_oil_address", etAddr.getText().toString());

        MobclickAgent.onEventObject(this, "add_cheer", map);
    }

}
