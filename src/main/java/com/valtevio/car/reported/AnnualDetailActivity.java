/*
 * Displays one annual-inspection report and, when opened for approval, lets the user pass or
 * reject it. onCreate binds views and starts a chain of requests. initCarData first loads the form
 * layout for business type NJ and flattens it into startCarBean; only then does getIntentData call
 * getDataInfo, which fills those fields from the report stored in sysOilReport. setListViewDate
 * then shows the fields and calls getApprover, which loads the approval flow nodes and the status
 * label. sendInform posts the pass or reject decision, with the yes and no buttons disabled while
 * a request is in flight.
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
import com.valtevio.car.car.SysInspectionReport;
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
 * 年检 详情
 */
public class AnnualDetailActivity extends BaseActivity {
    @AbIocView(id = R.id.et_oil_carNumber)
    EditText etCarNum;
    /**
     * Shows the vehicle name taken from the loaded report in getDataInfo.
     */
    @AbIocView(id = R.id.et_oil_carNumber2)
    TextView etCarNum2;
    @AbIocView(id = R.id.sp_oil_type2)
    TextView spOilType2;
    /**
     * Shows the name of the reporting user once setListViewDate runs.
     */
    @AbIocView(id = R.id.tv_account)
    TextView tvAccount;
    @AbIocView(id = R.id.sp_pay_type)
    TextView spPayType;
    @AbIocView(id = R.id.et_oil_price)
    EditText etPrice;
    @AbIocView(id = R.id.et_oil_addr)
    EditText etAddr;
    @AbIocView(id = R.id.edit_mileage)
    EditText edit_mileage;
    @AbIocView(id = R.id.et_oil_unit_price)
    EditText etUnitPrice;
    @AbIocView(id = R.id.et_longitude)
    EditText etLongitude;
    @AbIocView(id = R.id.et_latitude)
    EditText etLatitude;
    @AbIocView(id = R.id.et_note)
    EditText etNote;
    @AbIocView(click = "takePicClick", id = R.id.btn_oil_phote)
    Button btnTakePic;
    @AbIocView(click = "takeAgoPicClick", id = R.id.btn_ago_oil_phote)
    Button btnAgoTakePic;
    @AbIocView(click = "backClick", id = R.id.btn_back)
    Button btnBack;
    @AbIocView(id = R.id.ll_mileage)
    LinearLayout ll_mileage;
    private TextView tv_title;
    @AbIocView(id = R.id.iv1)
    ImageView iv1;
    @AbIocView(id = R.id.iv2)
    ImageView iv2;

    protected String bdTime;
    /**
     * The report being shown, parsed from the getInfo response. It stays null until getDataInfo
     * succeeds, which is why sendInform checks it before submitting.
     */
    SysInspectionReport sysOilReport;
    /**
     * Login data read from local storage in onCreate; it is only logged in this class.
     */
    private UserBean userBean;
    @AbIocView(id = R.id.ll_1)
    LinearLayout ll_1;
    @AbIocView(id = R.id.tv1)
    TextView tv1;
    @AbIocView(id = R.id.ll_2)
    LinearLayout ll_2;
    @AbIocView(id = R.id.tv2)
    TextView tv2;
    /**
     * Holds only the expand flag for the ll_1 section toggle; fileBean2 does the same for ll_2.
     */
    private FileBean fileBean1;
    private FileBean fileBean2;
    private GridView gridView_ago_photo;
    private GridView gridView_photo;
    private TextView tv_photo;
    private TextView tv_ago_photo;
    private LinearLayout ll_car_balance;
    private EditText edit_car_balance;
    /**
     * Flattened form for the whole page: group header rows followed by each group's fields. It is
     * built in initCarData and must exist before getDataInfo writes values into it.
     */
    private StartCarBean startCarBean;
    private TextView tv_car_number;
    private LinearLayout ll_car_number;
    /**
     * Image paths behind gridView_ago_photo; the item at a tapped position is opened in the image
     * viewer, as mSelected is for gridView_photo.
     */
    private List<String> mAgoSelected = new ArrayList<>();
    private List<String> mSelected = new ArrayList<>();
    private AccidentDetailsAdapter adapter;
    private MyListView listView;
    private MyGridView gridView;
    private LinearLayout ll4;
    private RelativeLayout rl_approval;
    private MyGridView myGridView;
    private LinearLayout ll_approval_info;
    private Button btn_no;
    private Button btn_yes;
    private TextView tv_state;
    private EditText tv_yijian;
    /**
     * Flow nodes that carry a user list, built by getApprover and handed to the approval grid
     * adapter.
     */
    private List<WkFlowApply> wkFlowApplyList;

    /**
     * findView must run before initBtn and before any request callback, because both set listeners
     * on bound views and the callbacks write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_oil_info_details);
        userBean = Utils.readOAuth(this);
        Log.d("###", "用户信息：" + userBean.toString());
        findView();
        initBtn();
    }

    /**
     * Binds the views that are not injected by annotation, wires the photo grids and approval
     * buttons, and starts the data chain through initCarData.
     */
    private void findView() {
        tv_title = findViewById(R.id.tv_title);
        ll_approval_info = findViewById(R.id.ll_approval_info);
        myGridView = findViewById(R.id.mygridView);
        tv_state = findViewById(R.id.tv_state);
        ll4 = findViewById(R.id.ll4);
        btn_no = findViewById(R.id.btn_no);
        btn_yes = findViewById(R.id.btn_yes);
        tv_yijian = findViewById(R.id.tv_yijian);
        rl_approval = findViewById(R.id.rl_approval);
        gridView = findViewById(R.id.gridView);
        listView = findViewById(R.id.listView);
        ll_car_balance = findViewById(R.id.ll_car_balance);
        edit_car_balance = findViewById(R.id.edit_car_balance);
        ll_car_number = findViewById(R.id.ll_car_number);
        tv_car_number = findViewById(R.id.tv_car_number);
        tv_photo = findViewById(R.id.tv_photo);
        tv_ago_photo = findViewById(R.id.tv_ago_photo);
        gridView_photo = findViewById(R.id.gridView_photo);
        // Tapping a photo opens ImageLookActivity with the path at the same position in mSelected.
        gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String mSelect = mSelected.get(position);
                Intent intent = new Intent(AnnualDetailActivity.this, ImageLookActivity.class);
                intent.putExtra("path", mSelect);
                startActivity(intent);
            }
        });
        gridView_ago_photo = (GridView) findViewById(R.id.gridView_ago_photo);
        gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String mSelect = mAgoSelected.get(position);
                Intent intent = new Intent(AnnualDetailActivity.this, ImageLookActivity.class);
                intent.putExtra("path", mSelect);
                startActivity(intent);
            }
        });
        // Starts the form, report and approval request chain; it is placed after the grids are
        // bound but before the button listeners are set.
        initCarData();
        // Both buttons are made unclickable before sending so that only one decision can be posted
        // at a time; sendInform makes them clickable again on every failure path.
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
     * 获取其他界面数据
     */
    private void getIntentData() {
        // Reads the launch extras, each defaulting to 0 or false when absent. This is called only
        // after the form layout has loaded, so getDataInfo always finds startCarBean ready.
        Intent intent = getIntent();
        int reportId = intent.getIntExtra("reportId", 0);
        int status = intent.getIntExtra("status", 0);
        int bizType = intent.getIntExtra("bizType", 0);
        boolean isApproval = intent.getBooleanExtra("approval", false);
        // A reportId of 0 means no report was passed, so nothing is fetched and the list stays
        // empty.
        if (reportId != 0) {
            getDataInfo(reportId, bizType);
        }
        // The ll4 section is shown only when the screen is opened for approval and the passed
        // status is 1.
        if (isApproval) {
            if (status == 1) {
                ll4.setVisibility(View.VISIBLE);
            }
        }
        if (isApproval) {
            tv_title.setText("年检审批");
        } else {
            tv_title.setText("年检上报详情");
        }
    }

    /**
     * Loads the configurable field groups for inspection reports. On a 200 code it builds
     * startCarBean, then calls getIntentData to load the report itself; other codes show the
     * server message and stop the chain.
     */
    private void initCarData() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // NJ selects the inspection form layout on the server.
        params.put("bizType", "NJ");
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo", params, new AbStringHttpResponseListener() {
            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    // A TKMSG key takes priority over the normal payload: its text is shown in a
                    // dialog and no form is built.
                    if (object.has("TKMSG")) {
                        showSaveDialog(object.getString("TKMSG"));
                    } else {
                        List<StartCarBean> mlist = new ArrayList<>();
                        if (object.getInt("code") == 200) {
                            Gson gson = new Gson();
                            JSONArray resultsJSONArray = object.getJSONArray("data");
                            // Each data entry is one group with a groupName and a formList of
                            // fields, parsed into one StartCarBean per group.
                            for (int i = 0; i < resultsJSONArray.length(); i++) {//遍历出结构里面第一层数据
                                StartCarBean startCarBean = new StartCarBean();
                                List<SysFieldForm> sysFieldFormList = new ArrayList<>();
                                JSONObject itemObject = resultsJSONArray.getJSONObject(i);
                                JSONArray listJSONArray = itemObject.getJSONArray("formList");
                                String groupName = itemObject.getString("groupName");
                                for (int p = 0; p < listJSONArray.length(); p++) {//遍历第一层数据 获取第二层数据
                                    JSONObject oneInfo = listJSONArray.getJSONObject(p);
                                    SysFieldForm sysFieldForm = gson.fromJson(oneInfo.toString(), new TypeToken<SysFieldForm>() {
                                    }.getType());
                                    sysFieldFormList.add(sysFieldForm);
                                    // An extra oilQuantity row labelled in litres is inserted
                                    // right after any oilPrice field, so that row appears in the
                                    // list even though the server form does not include it.
                                    if (sysFieldForm.getFieldName().equals("oilPrice")) {
                                        SysFieldForm sysFieldForm2 = new SysFieldForm();
                                        sysFieldForm2.setFieldName("oilQuantity");
                                        sysFieldForm2.setFieldLabel("加油量(升)");
                                        sysFieldFormList.add(sysFieldForm2);
                                    }
                                }
                                startCarBean.setGroupName(groupName);
                                startCarBean.setSysFieldFormList(sysFieldFormList);
                                mlist.add(startCarBean);
                            }
                            List<SysFieldForm> recordBaseForms = new ArrayList<>();
                            // This assigns the activity field, not the per-group local from the
                            // loop above, because getDataInfo later reads the field.
                            startCarBean = new StartCarBean();
                            // Flattens the groups into one list, placing a header row before each
                            // group's fields. For example, groups A with 2 fields and B with 1
                            // field give 5 rows: header A, 2 fields, header B, 1 field. Header
                            // rows use fieldName groupName, which setListViewDate later maps to
                            // type 5.
                            for (int i = 0; i < mlist.size(); i++) {
                                String name = mlist.get(i).getGroupName();
                                SysFieldForm baseForm = new SysFieldForm();
                                baseForm.setFieldLabel(name);
                                baseForm.setDataType("1");
                                baseForm.setFieldName("groupName");
                                recordBaseForms.add(baseForm);
                                recordBaseForms.addAll(mlist.get(i).getSysFieldFormList());
                            }
                            startCarBean.setSysFieldFormList(recordBaseForms);
                            // The report request starts only after startCarBean is ready, which
                            // makes these two requests run in order.
                            getIntentData();
                        } else {
                            AbToastUtil.showToast(getApplicationContext(), object.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }
            }

            //开始执行前
            @Override
            public void onStart() {
            }

            //失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // On a network failure the chain stops here, so no report or approval data is
                // loaded.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows the filled form rows and then starts the approval request. It relies on sysOilReport,
     * which getDataInfo sets before calling this.
     */
    private void setListViewDate(List<SysFieldForm> sysFieldFormList1) {
        tvAccount.setText(sysOilReport.getReportUserName());
        adapter = new AccidentDetailsAdapter(sysFieldFormList1, this, 1);
        listView.setAdapter(adapter);
        // Sets the row type the adapter works with: 1 for the picture row, 5 for group headers and
        // 0 for plain text fields.
        for (int i = 0; i < sysFieldFormList1.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList1.get(i);
            String fleldName = sysFieldForm.getFieldName();
            if (fleldName.equals("pictureFileIds")) {
                sysFieldForm.setType(1);
            } else if (fleldName.equals("groupName")) {
                sysFieldForm.setType(5);
            } else {
                sysFieldForm.setType(0);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogDog.e(sysFieldFormList1.get(position).getFieldName());
            }
        });
        // The eye action on a row opens an image. For actsMileage the OCR image path is used; for
        // any other field the field value itself is used as the path.
        adapter.setLookClickCallBack(new AccidentDetailsAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int position, int index) {
                SysFieldForm sysFieldForm = sysFieldFormList1.get(position);
                String fleldName = sysFieldForm.getFieldName();
                Intent intent = new Intent(AnnualDetailActivity.this, ImageLookActivity.class);
                if (fleldName.equals("actsMileage")) {
                    intent.putExtra("path", sysFieldForm.getOcrPath());
                } else {
                    intent.putExtra("path", sysFieldForm.getValue());
                }
                startActivity(intent);
            }
        });
        // Chains the approval flow lookup using the report's receipt code as the apply number.
        getApprover(sysOilReport.getReceiptCode());
    }

    /**
     * 获取审批人信息
     *
     * @param receiptCode
     */
    private void getApprover(String receiptCode) {
        // Fetches the flow nodes for the given apply number. It turns each node that has a user
        // list into a WkFlowApply, counts the rows the approval grid will need, sizes that grid
        // and shows it together with the status text.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "activiti/wk/flow/getFlowApplyNodeDetailInfo";
        params.put("applyNum", receiptCode);
        LogDog.i(url);
        // Logs each request parameter as name=value for debugging.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.setTimeout(10 * 1000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("流程数据:" + content);
                try {
                    JSONObject result = new JSONObject(content);
                    String msg = result.getString("msg").trim();
                    if (result.getInt("code") == 200) {
                        // A missing or null data field leaves the approval section hidden and the
                        // status text unset.
                        if (result.has("data") && !result.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();
                            JSONArray resultsJSONArray = result.getJSONArray("data");
                            // Number of approver rows the grid will show, used both by the adapter
                            // and for the grid height.
                            int nums = 0;
                            for (int i = 0; i < resultsJSONArray.length(); i++) {//遍历出结构里面第一层数据
                                JSONObject itemObject = resultsJSONArray.getJSONObject(i);
                                WkFlowApply wkflow = new WkFlowApply();
                                wkflow.setNodeType(itemObject.getInt("nodeType"));
                                // Optional node fields are set only when present and non-null;
                                // otherwise the WkFlowApply keeps its own defaults.
                                if (itemObject.has("ccFlag") && !itemObject.isNull("ccFlag")) {
                                    wkflow.setCcFlag(itemObject.getInt("ccFlag"));
                                }
                                if (itemObject.has("status") && !itemObject.isNull("status")) {
                                    wkflow.setStatus(itemObject.getInt("status"));
                                }
                                if (itemObject.has("nodeName") && !itemObject.isNull("nodeName")) {
                                    wkflow.setNodeName(itemObject.getString("nodeName"));
                                }
                                if (itemObject.has("userIds") && !itemObject.isNull("userIds")) {
                                    wkflow.setUserIds(itemObject.getString("userIds"));
                                }
                                wkflow.setCountersignFlag(itemObject.optInt("countersignFlag", 0));//会签标志：0或取值范围NULL为或签；1为会签
                                //wkFlowApplyHisList 节点审批记录
                                if (itemObject.has("wkFlowApproveHisList") && !itemObject.isNull("wkFlowApproveHisList")) {
                                    JSONArray itemJSONArray = itemObject.getJSONArray("wkFlowApproveHisList");
                                    int len1 = itemJSONArray.length();
                                    List<WKFlowApprove> wkFlowApplyHisList = new ArrayList<>(len1);
                                    for (int j = 0; j < len1; j++) {
                                        JSONObject itemObject1 = itemJSONArray.getJSONObject(j);
                                        // Each history entry is mapped by Gson straight onto
                                        // WKFlowApprove, so the JSON keys must match that class's
                                        // field names.
                                        WKFlowApprove cashAdvanceJourHis = new Gson().fromJson(itemObject1.toString(), new TypeToken<WKFlowApprove>() {
                                        }.getType());
                                        wkFlowApplyHisList.add(cashAdvanceJourHis);
                                    }
                                    wkflow.setWkFlowApproveList(wkFlowApplyHisList);
                                }
                                //userList（下一个节点用户信息）
                                if (itemObject.has("userList") && !itemObject.isNull("userList")) {
                                    // Only nodes that carry a userList are added to
                                    // wkFlowApplyList; nodes without one are neither shown nor
                                    // counted.
                                    JSONArray userList = itemObject.getJSONArray("userList");
                                    List<Approval> approvalList = new ArrayList<>();
                                    int len = userList.length();
                                    // A countersign node that is not type 4 takes one row per
                                    // user; any other node takes one row. For example, a
                                    // countersign node with 3 users, an or-sign node with 2 users
                                    // and a type 4 node with 5 users give 3 + 1 + 1 = 5.
                                    if (wkflow.getNodeType() != 4 && wkflow.getCountersignFlag() == 1) {
                                        nums += len;
                                    } else {
                                        nums += 1;
                                    }
                                    for (int j = 0; j < len; j++) {
                                        JSONObject itemObject1 = userList.getJSONObject(j);
                                        Approval approval = new Approval();
                                        approval.setName(itemObject1.getString("nickName"));
                                        approval.setId(itemObject1.getString("userId"));
                                        approvalList.add(approval);
                                    }
                                    wkflow.setApprovalList(approvalList);
                                    wkFlowApplyList.add(wkflow);
                                }
                            }
                            if (wkFlowApplyList != null && wkFlowApplyList.size() > 0) {
                                ll_approval_info.setVisibility(View.VISIBLE);
                                // nums is passed so that the adapter lays out the same number of
                                // rows that the height was computed for.
                                YongCheShenPiAdapter yongCheShenPiAdapter = new YongCheShenPiAdapter(wkFlowApplyList, AnnualDetailActivity.this, nums);
                                // The height is set before the adapter is attached, because the
                                // grid is given a fixed height rather than measuring its content.
                                setListViewHeightBasedOnChildren(myGridView, nums);
                                myGridView.setAdapter(yongCheShenPiAdapter);
                                setStatusText();
                                // Tapping to see all of a node's approvers opens a dialog listing
                                // their names.
                                yongCheShenPiAdapter.setOnItemLookAllClick(new YongCheShenPiAdapter.onItemLookAllClick() {
                                    @Override
                                    public void onItemLookAllClick(int position, List<Approval> approvalList) {
                                        showAllDialog(position, approvalList);
                                    }
                                });
                            }
                        }
                    } else {
                        AbToastUtil.showToast(getApplicationContext(), msg);
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; loading was already dismissed at the top of
                    // onSuccess.
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            //开始执行前
            @Override
            public void onStart() {


            }

            //失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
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
     * Shows every approver name of one node in a closable grid dialog. The position argument is
     * not used when building the list.
     */
    private void showAllDialog(int position, List<Approval> approvalList) {
        CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = dialog.findViewById(R.id.close);
        GridView gridView = dialog.findViewById(R.id.gridView_name);
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < approvalList.size(); i++) {
            nameList.add(approvalList.get(i).getName());
        }
        YongcheNameAllAdapter yongcheNameAllAdapter = new YongcheNameAllAdapter(this, nameList);
        gridView.setAdapter(yongcheNameAllAdapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Gives the grid a fixed height in pixels, with a larger per-row height from 4 rows up. For
     * example, 3 rows give 3 * 255 = 765 and 5 rows give 5 * 270 = 1350. A null grid is ignored.
     */
    public void setListViewHeightBasedOnChildren(GridView listView, int number) {
        if (listView == null) return;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (number < 4) {
            params.height = number * 255;
        } else {
            params.height = number * 270;
        }
        listView.setLayoutParams(params);
    }


    /**
     * Sets the status label from the report. When approveStatus is 0, verifyStatus decides the
     * label instead; any value outside the listed ones leaves the label unchanged.
     */
    private void setStatusText() {
        int approveStatus = sysOilReport.getApproveStatus();//审批结果 1：审批中；2：审批通过；3：审批不通过；4：已撤销；5：已作废；0 时按核实状态显示
        if (approveStatus == 0) {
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

    /**
     * Sets up the two section toggles. Each FileBean only tracks whether its section is marked
     * open.
     */
    private void initBtn() {
        fileBean1 = new FileBean();
        fileBean2 = new FileBean();
        // Tapping an open section closes it. Tapping a closed one opens it and marks the other one
        // closed, so a tap never leaves both marked open.
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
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


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Bound by name through the click attribute on btnBack's annotation; it closes the screen with
     * no result set.
     */
    public void backClick(View view) {
        this.finish();
    }

    /**
     * 获取年检详情数据
     */
    private void getDataInfo(int reportId, int bizType) {
        // Fetches the report, stores it in sysOilReport and copies its values into the matching
        // rows of startCarBean by field name, then hands the rows to setListViewDate.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10 * 1000);
        params.put("bizType", bizType);
        params.put("reportId", reportId);
        LogDog.e("reportId=" + reportId);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject result = new JSONObject(content);
                    String code = result.getString("code");
                    // The code is read as a string, so a numeric 200 in the JSON still compares as
                    // "200". Any other code, or a missing data key, leaves the screen empty with
                    // no message.
                    if (code.equals("200")) {
                        if (result.has("data")) {
                            JSONObject resultsJSONObject = result.getJSONObject("data");
                            Gson gson = new Gson();
                            sysOilReport = gson.fromJson(resultsJSONObject.toString(), new TypeToken<SysInspectionReport>() {
                            }.getType());
                            LogDog.e("详情 sysOilReport=" + sysOilReport.toString());
                            etCarNum2.setText(sysOilReport.getVehicleName());
                            // This relies on initCarData having built startCarBean, which the call
                            // order through getIntentData ensures.
                            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                            // Drops trailing zeros in the fee: 150.0 becomes "150" and 99.5
                            // becomes "99.5", with at most two decimals.
                            DecimalFormat df = new DecimalFormat("0.##");
                            for (int i = 0; i < sysFieldFormList.size(); i++) {
                                SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                                String fleldName = sysFieldForm.getFieldName();
                                if (fleldName.equals("inspectionFree")) {
                                    if (sysOilReport.getInspectionFree() != null) {
                                        String formatValue = df.format(sysOilReport.getInspectionFree());
                                        sysFieldForm.setValue(formatValue);
                                    }
                                } else if (fleldName.equals("inspectionDate")) {
                                    if (!TextUtils.isEmpty(sysOilReport.getInspectionDate())) {
                                        sysFieldForm.setValue(sysOilReport.getInspectionDate());
                                    }
                                } else if (fleldName.equals("expireDate")) {
                                    // expireDate and inspectionOrganization are copied even when
                                    // null, while the fee, date and operator keep any previous
                                    // value when the report lacks them.
                                    sysFieldForm.setValue(sysOilReport.getExpireDate());
                                } else if (fleldName.equals("inspectionOrganization")) {
                                    sysFieldForm.setValue(sysOilReport.getInspectionOrganization());
                                } else if (fleldName.equals("operatorId")) {
                                    if (sysOilReport.getOperatorId() != null) {
                                        sysFieldForm.setValue(sysOilReport.getOperatorId() + "");
                                    }
                                } else if (fleldName.equals("inspectionNumber")) {
                                    // A null inspection number or remark is shown as an empty
                                    // string rather than left unset.
                                    String inspectionNumber = "";
                                    if (sysOilReport.getInspectionNumber() != null) {
                                        inspectionNumber = sysOilReport.getInspectionNumber();
                                    }
                                    sysFieldForm.setValue(inspectionNumber);
                                } else if (fleldName.equals("remark")) {
                                    String remark = "";
                                    if (sysOilReport.getRemark() != null) {
                                        remark = sysOilReport.getRemark();
                                    }
                                    sysFieldForm.setValue(remark);
                                } else if (fleldName.equals("pictureFileIds")) {
                                    // The picture URLs arrive as one comma-separated string; for
                                    // example "a.jpg,b.jpg" gives two paths. The fixed-size list
                                    // from Arrays.asList is copied into an ArrayList before it is
                                    // stored. An empty string leaves the row with no paths.
                                    String fileUrls = sysOilReport.getPictureFileUrls();
                                    List<String> pathLsit = new ArrayList<>();
                                    if (!TextUtils.isEmpty(fileUrls)) {
                                        String[] ids = fileUrls.split(",");
                                        LogDog.e(ids);
                                        List<String> result_ids = Arrays.asList(ids);
                                        pathLsit.addAll(result_ids);
                                        sysFieldForm.setAddOilBackPaths(pathLsit);
                                    }
                                }
                            }
                            // Rows whose field names match none of the branches above keep
                            // whatever value the form layout gave them.
                            setListViewDate(sysFieldFormList);
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            //开始执行前
            @Override
            public void onStart() {
            }

            //失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // A failure shows the raw response text as a toast; the report and approval
                // sections stay unloaded.
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AnnualDetailActivity.this, content);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 提交审批结果（通过或不通过）
     */
    private void sendInform(final boolean type) {
        // Posts the decision for the loaded report: true passes and false rejects. Every early
        // return and failure makes both buttons clickable again so the user can retry.
        String yijian = tv_yijian.getText().toString().trim();
        // A rejection must carry an opinion; a pass may be sent without one.
        if (!type && yijian.isEmpty()) {
            btn_no.setClickable(true);
            btn_yes.setClickable(true);
            ToastUtil.showShortToast(this, "请填写完审批意见后再提交");
            return;
        }
        // Without a loaded report there is no reportId or receipt code to send.
        if (sysOilReport == null) {
            btn_no.setClickable(true);
            btn_yes.setClickable(true);
            ToastUtil.showShortToast(this, "提交失败");
            return;
        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // The JSON body is built when the library asks for it, reading yijian, type and
        // sysOilReport at that time.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject json = new JSONObject();
                LogDog.e("params1");
                try {
                    // The reason key is left out entirely when no opinion was typed.
                    if (!yijian.isEmpty()) {
                        json.put("reason", yijian);
                    }
                    json.put("reportId", sysOilReport.getReportId());
                    json.put("bizType", sysOilReport.getBizType());
                    json.put("receiptCode", sysOilReport.getReceiptCode());
                    json.put("pass", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.i(json.toString());
                return json.toString();
            }
        };
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/approveReport";
        LogDog.i(params);
        mAbHttpUtil.setTimeout(10 * 1000);
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {
            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject result = new JSONObject(content);
                    String code = result.getString("code");
                    if (code.equals("200")) {
                        ToastUtil.showLongToast(AnnualDetailActivity.this, "提交成功");
                        // On success RESULT_OK tells the calling screen that a decision was made,
                        // and this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A non-200 code shows the server message and lets the user try again.
                        btn_yes.setClickable(true);
                        btn_no.setClickable(true);
                        ToastUtil.showLongToast(AnnualDetailActivity.this, "提交失败:" + result.getString("msg"));
                    }
                } catch (Exception e) {
                    btn_yes.setClickable(true);
                    btn_no.setClickable(true);
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            //开始执行前
            @Override
            public void onStart() {


            }

            //失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // A network failure gives no message to the user; it only hides loading and
                // restores the buttons.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                btn_yes.setClickable(true);
                btn_no.setClickable(true);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Sends an analytics event with the base data from UpUtils plus the address typed in etAddr.
     */
    private void upDataClick() {
        Map<String, Object> map = UpUtils.getUpBaseData(this);
        map.put("add_oil_address", etAddr.getText().toString());
        MobclickAgent.onEventObject(this, "add_cheer", map);
    }
}
