/*
 * Shows one fuel-up report in read-only form and lets an approver pass or reject it. onCreate
 * binds views and starts initCarData, which fetches the server's field layout for the fuel form,
 * flattens its groups into startCarBean's field list, and only then reads the intent through
 * getIntentData. getDataInfo loads the report into sysOilReport, copies its values onto those
 * fields and passes the list to setListViewDate, which renders it and calls getApprover to fetch
 * and draw the approval flow. sendInform posts the pass or reject decision and closes the screen
 * with RESULT_OK on success. The chain of callbacks fixes the order, because later steps read
 * startCarBean, sysOilReport and adapter, which earlier steps set.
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
import com.valtevio.car.adapter.NewOilShenPiAdapter;
import com.valtevio.car.adapter.OilInfoDetailsAdapter;
import com.valtevio.car.adapter.YongCheShenPiAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysOilReport;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.MyListView;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.WKFlowApprove;
import com.valtevio.car.paidanbean.WeibaoApproval;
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

public class NewOilInfoDetailActivity extends BaseActivity {

    @AbIocView(id = R.id.tv_account)
    TextView tvAccount;
    @AbIocView(id = R.id.et_oil_unit_price)
    EditText etUnitPrice;
    @AbIocView(id = R.id.et_oil_price)
    EditText etPrice;
    @AbIocView(id = R.id.sp_oil_type2)
    TextView spOilType2;
    @AbIocView(id = R.id.sp_pay_type)
    TextView spPayType;
    @AbIocView(id = R.id.et_oil_addr)
    EditText etAddr;
    @AbIocView(id = R.id.ll_mileage)
    LinearLayout ll_mileage;
    @AbIocView(id = R.id.et_latitude)
    EditText etLatitude;
    @AbIocView(id = R.id.et_longitude)
    EditText etLongitude;
    @AbIocView(id = R.id.iv1)
    ImageView iv1;
    @AbIocView(id = R.id.iv2)
    ImageView iv2;
    @AbIocView(id = R.id.tv1)
    TextView tv1;
    @AbIocView(id = R.id.tv2)
    TextView tv2;
    @AbIocView(id = R.id.et_note)
    EditText etNote;

    /**
     * The click attribute names the handler method in this class. backClick below matches it and
     * finishes the screen.
     */
    @AbIocView(click = "backClick", id = R.id.btn_back)
    Button btnBack;

    @AbIocView(click = "takePicClick", id = R.id.btn_oil_phote)
    Button btnTakePic;
    @AbIocView(id = R.id.ll_1)
    LinearLayout ll_1;
    @AbIocView(id = R.id.ll_2)
    LinearLayout ll_2;
    @AbIocView(click = "takeAgoPicClick", id = R.id.btn_ago_oil_phote)
    Button btnAgoTakePic;
    @AbIocView(id = R.id.et_oil_carNumber)
    EditText etCarNum;
    @AbIocView(id = R.id.et_oil_carNumber2)
    TextView etCarNum2;
    @AbIocView(id = R.id.edit_mileage)
    EditText edit_mileage;
    /**
     * Read from the saved login in onCreate. It is only logged in the shown code.
     */
    private UserBean userBean;
    /**
     * Holds the flattened field list built by initCarData. getDataInfo, setListViewDate and the
     * payment and image helpers all read and change this same list, so it must be assigned before
     * any of them run.
     */
    private StartCarBean startCarBean;
    /**
     * Created in setListViewDate. Helpers that call notifyDataSetChanged on it depend on that
     * method having run first.
     */
    private OilInfoDetailsAdapter adapter;
    private TextView tv_title, tv_state;
    private EditText tv_yijian, edit_car_balance;
    /**
     * Report detail parsed in getDataInfo. It stays null when no reportId is passed or the detail
     * call fails, and sendInform checks for that before posting.
     */
    SysOilReport sysOilReport;
    private TextView tv_car_number, tv_photo, tv_ago_photo;
    private Button btn_no, btn_yes;
    private LinearLayout ll_approval_info, ll4, ll_car_balance, ll_car_number;
    private RelativeLayout rl_approval;
    private MyGridView myGridView,gridView;
    private MyListView listView;
    private GridView  gridView_photo, gridView_ago_photo;

    /**
     * Image paths indexed by grid position when a photo in gridView_ago_photo is tapped.
     */
    private List<String> mAgoSelected = new ArrayList<>();
    /**
     * Image paths indexed by grid position when a photo in gridView_photo is tapped.
     */
    private List<String> mSelected = new ArrayList<>();
    /**
     * Payment method of the loaded report. It starts empty, so the oil-card fields get showFlag 0
     * when the report carries no payment field.
     */
    String paymentStr = "";
    /**
     * Approval-flow nodes, rebuilt on each successful getApprover response that has data. Only
     * nodes that carry a userList are kept.
     */
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * Only their expand flags are used, as the selection state of the two toggle rows set up in
     * initBtn.
     */
    private FileBean fileBean1, fileBean2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findView and the annotated fields are used.
        setAbContentView(R.layout.activity_oil_info_details);
        userBean = Utils.readOAuth(this);
        Log.d("###", "用户信息：" + userBean.toString());
        // findView both wires the views and fires the layout request. initBtn only installs the
        // two toggle listeners and does not depend on that request.
        findView();
        initBtn();
    }

    //查找 控件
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
        gridView_ago_photo = findViewById(R.id.gridView_ago_photo);
        // Tapping a photo opens ImageLookActivity with the path at the same index in mSelected.
        // position must lie within that list's size, or get throws.
        gridView_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String imgPath = mSelected.get(position);
                Intent intent = new Intent(NewOilInfoDetailActivity.this, ImageLookActivity.class);
                intent.putExtra("path", imgPath);
                startActivity(intent);
            }
        });
        // Same lookup as above, but indexing mAgoSelected for the before-fuel grid.
        gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String imgPath = mAgoSelected.get(position);
                Intent intent = new Intent(NewOilInfoDetailActivity.this, ImageLookActivity.class);
                intent.putExtra("path", imgPath);
                startActivity(intent);
            }
        });


        // Starts the load chain. The field layout must arrive before the report detail is fetched,
        // because getDataInfo writes values into the list this call builds.
        initCarData();
        // Both buttons are disabled before sending, so a second decision cannot be posted while
        // one is in flight. sendInform re-enables them on every path that does not close the
        // screen.
        btn_no.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                btn_yes.setClickable(false);
                btn_no.setClickable(false);
                //点击不通过
                sendInform(false);

            }
        });
        // Same locking as the reject button, but posts pass=true, which needs no written opinion.
        btn_yes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                btn_yes.setClickable(false);
                btn_no.setClickable(false);
                //点击通过
                sendInform(true);
            }
        });
    }

    //有限状态展示进行展示
    private void getIntentData() {
        //获取由前一页面传来的参数
        Intent intent = getIntent();
        // A reportId of 0 means no report was passed. Then no detail is fetched, nothing is
        // rendered into listView and sysOilReport stays null.
        int reportId = intent.getIntExtra("reportId", 0);
        int status = intent.getIntExtra("status", 0);
        boolean approval = intent.getBooleanExtra("approval", false);
        // bizType is forwarded, but getDataInfo only logs it.
        int bizType = intent.getIntExtra("bizType", 0);
        if (reportId != 0) {
            getDataInfo(reportId, bizType);
        }
        //当是审批时最后一步需要审核 布局显示
        if (approval&&status==1) {
            // Approval true together with status 1 is the only case that makes ll4 visible. In
            // every other case ll4 keeps its layout visibility.
            ll4.setVisibility(View.VISIBLE);//展示审核
        }
        if (approval) {
            // The title changes for any approval launch, whatever the status.
            tv_title.setText("加油审批");
        }
    }

    /**
     * 获取动态展示数据
     **/
    private void initCarData() {
        // The indicator shown here is dismissed in both the failure and the success callbacks.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "JY");
        String url = Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On connection failure the chain stops here, so neither the report nor the flow
                // is loaded.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                // Dismissed before parsing, so the indicator is gone even if parsing throws.
                dismissLoading();
                try {
                    JSONObject oilCarInfoDTO = new JSONObject(content);
                    // A TKMSG key takes precedence over the code. Its text is shown in a dialog
                    // and the method returns, so getIntentData is not reached and no report is
                    // loaded.
                    if (oilCarInfoDTO.has("TKMSG")) {
                        showSaveDialog(oilCarInfoDTO.getString("TKMSG"));
                        return;
                    }
                    // Groups are first parsed into startCarList, one StartCarBean per server
                    // group, and flattened afterwards.
                    List<StartCarBean> startCarList = new ArrayList<>();
                    if (oilCarInfoDTO.getInt("code") == 200) {
                        Gson gson = new Gson();
                        // data is an array of groups. Each group has a groupName and a formList of
                        // field objects, which Gson maps onto SysFieldForm.
                        JSONArray formTypeList = oilCarInfoDTO.getJSONArray("data");
                        for (int i = 0; i < formTypeList.length(); i++) {
                            // This local shadows the startCarBean field, so the field stays
                            // untouched until the flattening step below.
                            StartCarBean startCarBean = new StartCarBean();//分组实体类
                            List<SysFieldForm> sysFieldFormList = new ArrayList<>();
                            JSONObject oilCarInfo = formTypeList.getJSONObject(i);
                            JSONArray formListArr = oilCarInfo.getJSONArray("formList");//表单数据
                            String groupName = oilCarInfo.getString("groupName");//分组名称
                            for (int j = 0; j < formListArr.length(); j++) {
                                JSONObject item = formListArr.getJSONObject(j);
                                SysFieldForm sysFieldForm = gson.fromJson(item.toString(), new TypeToken<SysFieldForm>() {
                                }.getType());
                                sysFieldFormList.add(sysFieldForm);

                                // Each oilPrice field is followed by a synthetic oilQuantity field
                                // built here, which getDataInfo later fills from the report.
                                // getFieldName must be non-null for every parsed field, or equals
                                // throws and the catch ends the whole parse.
                                if (sysFieldForm.getFieldName().equals("oilPrice")) {
                                    SysFieldForm addOilNumber = new SysFieldForm();
                                    addOilNumber.setFieldName("oilQuantity");
                                    addOilNumber.setFieldLabel("加油量(升)");
                                    sysFieldFormList.add(addOilNumber);
                                }
                            }
                            startCarBean.setGroupName(groupName);
                            startCarBean.setSysFieldFormList(sysFieldFormList);
                            startCarList.add(startCarBean);
                        }
                        // Worked example: groups A with [oilPrice, oilType] and B with [remark]
                        // flatten to [header A, oilPrice, oilQuantity, oilType, header B, remark,
                        // oilTime, oilSite].
                        List<SysFieldForm> lastFieldForm = new ArrayList<>();
                        //重新组装数据
                        startCarBean = new StartCarBean();
                        for (int i = 0; i < startCarList.size(); i++) {
                            String groupName = startCarList.get(i).getGroupName();
                            SysFieldForm groupNameForm = new SysFieldForm();
                            groupNameForm.setFieldLabel(groupName);
                            groupNameForm.setDataType("1");
                            groupNameForm.setFieldName("groupName");
                            lastFieldForm.add(groupNameForm);
                            // Each group contributes a header entry (dataType "1", name groupName,
                            // label the group's name) followed by its fields in server order.
                            lastFieldForm.addAll(startCarList.get(i).getSysFieldFormList());
                        }
                        // oilTime and oilSite are always appended last, after every group, with no
                        // group header of their own.
                        SysFieldForm sysFieldFormMileage = new SysFieldForm();
                        sysFieldFormMileage.setFieldName("oilTime");
                        sysFieldFormMileage.setFieldLabel("加油时间");
                        lastFieldForm.add(sysFieldFormMileage);
                        SysFieldForm sysFieldFormOilSite = new SysFieldForm();
                        sysFieldFormOilSite.setFieldName("oilSite");
                        sysFieldFormOilSite.setFieldLabel("加油地点");
                        lastFieldForm.add(sysFieldFormOilSite);
                        startCarBean.setSysFieldFormList(lastFieldForm);
                        // Reading the intent only now ensures startCarBean holds the list before
                        // getDataInfo runs, since that method dereferences it.
                        getIntentData();

                    } else {
                        // On a non-200 code the server message is toasted and the report is not
                        // loaded.
                        AbToastUtil.showToast(getApplicationContext(), oilCarInfoDTO.getString("msg"));

                    }
                } catch (Exception e) {
                    // Any parse error is only logged. The indicator was already dismissed and the
                    // report is not fetched.
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * Renders the filled field list and assigns each field a display type by its name. It then
     * wires the image-look callback, shows the report's own approver grid if there is one, and
     * requests the approval flow.
     */
    private void setListViewDate(List<SysFieldForm> sysFieldFormList, String paymentStr) {
        adapter = new OilInfoDetailsAdapter(sysFieldFormList, paymentStr, NewOilInfoDetailActivity.this);
        listView.setAdapter(adapter);
        // Type mapping by field name: beforeRefuelImageFileIds 1, fuelTankStatus 2, pictureFileIds
        // 3, oilSite, oilTime and oilQuantity 4, group headers 5, and every other name,
        // oilCardBalance included, 0. These types are set after the adapter is attached to
        // listView.
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("beforeRefuelImageFileIds")) {
                sysFieldForm.setType(1);
            } else if (fieldName.equals("pictureFileIds")) {
                sysFieldForm.setType(3);
            } else if (fieldName.equals("fuelTankStatus")) {
                sysFieldForm.setType(2);
            } else if (fieldName.equals("oilSite") || fieldName.equals("oilTime") || fieldName.equals("oilQuantity")) {
                sysFieldForm.setType(4);
            } else if (fieldName.equals("groupName")) {
                sysFieldForm.setType(5);
            } else {
                if (fieldName.equals("oilCardBalance")) {
                    sysFieldForm.setType(0);
                } else {
                    sysFieldForm.setType(0);
                }
            }
        }
        // Item clicks only log the field name.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SysFieldForm form = sysFieldFormList.get(position);
                LogDog.e(form.getFieldName());
            }
        });
        // actsMileage opens the image at its OCR path. Any other field opens the path stored as
        // its value. position indexes the same list given to the adapter.
        adapter.setLookClickCallBack(new OilInfoDetailsAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int position, int flag) {
                SysFieldForm sysFieldForm = sysFieldFormList.get(position);
                String fieldName = sysFieldForm.getFieldName();
                Intent intentTo = new Intent(NewOilInfoDetailActivity.this, ImageLookActivity.class);
                if (fieldName.equals("actsMileage")) {
                    intentTo.putExtra("path", sysFieldForm.getOcrPath());
                } else {
                    intentTo.putExtra("path", sysFieldForm.getValue());
                }
                startActivity(intentTo);
            }
        });
        // When delPeopleList is present, myGridView is filled with NewOilShenPiAdapter first.
        // getApprover below may replace that adapter once the flow loads.
        List<WeibaoApproval> delPeopleList = sysOilReport.getDelPeopleList();
        if (delPeopleList != null && delPeopleList.size() > 0) {
            ll_approval_info.setVisibility(View.VISIBLE);
            NewOilShenPiAdapter newOilShenPiAdapter = new NewOilShenPiAdapter(delPeopleList, NewOilInfoDetailActivity.this);
            myGridView.setAdapter(newOilShenPiAdapter);
            setStatusText();
        }
       // Always requested, with the report's receipt code as applyNum, whether or not
       // delPeopleList was shown.
       getApprover(sysOilReport.getReceiptCode());

    }

    /**
     * Fetches the approval-flow nodes for an application number. When at least one node has a user
     * list, the nodes are shown in myGridView, sized from a computed row count.
     */
    private void getApprover(String orderNo) {
        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams abParams = new AbRequestParams();
        String getFlowApplayUrl = Constants.URL_SERVER2 + "activiti/wk/flow/getFlowApplyNodeDetailInfo";
        abParams.put("applyNum", orderNo);
        LogDog.i(getFlowApplayUrl);
        // Logs each parameter as name=value. The cast expects every entry of the params list to be
        // a BasicNameValuePair.
        for (int i = 0; i < abParams.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) abParams.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) abParams.getParamsList().get(i)).getValue());
        }
        abHttpUtil.setTimeout(10000);
        abHttpUtil.get(getFlowApplayUrl, abParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Failure only logs. The flow area stays as setListViewDate left it.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();

                LogDog.i("流程数据:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // msg must be present even on success, since it is read before the code check.
                    // If it is absent, parsing lands in the catch.
                    String msg = jsonObject.getString("msg").trim();
                    if (jsonObject.getInt("code") == 200) {
                        // A missing or null data field leaves the previous flow display and
                        // wkFlowApplyList untouched.
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {//数据不为空
                            wkFlowApplyList = new ArrayList<>();
                            JSONArray dataJsonArr = jsonObject.getJSONArray("data");//流程集合
                            // isCount is the number of rows passed to the adapter and to the
                            // height calculation. It is summed over nodes that have a userList.
                            int isCount = 0;
                            //遍历流程
                            for (int i = 0; i < dataJsonArr.length(); i++) {
                                JSONObject WKFlowJson = dataJsonArr.getJSONObject(i);
                                WkFlowApply apply = new WkFlowApply();
                                // nodeType is read without a presence check. A node missing it
                                // throws, and the whole list is abandoned in the catch below. A
                                // missing or null countersignFlag counts as 0 (or-sign).
                                apply.setNodeType(WKFlowJson.getInt("nodeType"));
                                // Optional keys are set only when present and non-null. Otherwise
                                // the node keeps WkFlowApply's defaults.
                                if (WKFlowJson.has("ccFlag") && !WKFlowJson.isNull("ccFlag")) {
                                    apply.setCcFlag(WKFlowJson.getInt("ccFlag"));
                                }
                                if (WKFlowJson.has("status") && !WKFlowJson.isNull("status")) {
                                    apply.setStatus(WKFlowJson.getInt("status"));
                                }
                                if (WKFlowJson.has("nodeName") && !WKFlowJson.isNull("nodeName")) {//节点名称
                                    apply.setNodeName(WKFlowJson.getString("nodeName"));
                                }
                                if (WKFlowJson.has("userIds") && !WKFlowJson.isNull("userIds")) {
                                    //指定人
                                    apply.setUserIds(WKFlowJson.getString("userIds"));
                                }
                                apply.setCountersignFlag(WKFlowJson.optInt("countersignFlag", 0));
                                if (WKFlowJson.has("wkFlowApproveHisList") && !WKFlowJson.isNull("wkFlowApproveHisList")) {
                                    //审核信息列表
                                    JSONArray wkFlowJsonArr = WKFlowJson.getJSONArray("wkFlowApproveHisList");
                                    int approveHisLen = wkFlowJsonArr.length();
                                    List<WKFlowApprove> wkFlowApproveHisList = new ArrayList<>(approveHisLen);
                                    for (int j = 0; j < approveHisLen; j++) {
                                        JSONObject approveJson = wkFlowJsonArr.getJSONObject(j);
                                        Gson gson = new Gson();
                                        // Each history entry is mapped whole by Gson onto
                                        // WKFlowApprove, in server order.
                                        WKFlowApprove wkFlowApprove = gson.fromJson(approveJson.toString(), new TypeToken<WKFlowApprove>() {
                                        }.getType());
                                        wkFlowApproveHisList.add(wkFlowApprove);
                                    }
                                    apply.setWkFlowApproveList(wkFlowApproveHisList);
                                }
                                // A node without userList is neither counted nor added to
                                // wkFlowApplyList, so its approve history is dropped too.
                                if (WKFlowJson.has("userList") && !WKFlowJson.isNull("userList")) {
                                    //流程审核人信息列表
                                    JSONArray userJsonArr = WKFlowJson.getJSONArray("userList");
                                    List<Approval> list = new ArrayList<>();
                                    // Worked example: a countersign node (flag 1, type not 4) with
                                    // 3 users adds 3. A type 4 node with 5 users adds 1. An
                                    // or-sign node with 2 users adds 1. isCount ends at 5.
                                    int approveCount = userJsonArr.length();
                                    //计算数量：非类型4且会签时按人数累加，否则计一个
                                    if (apply.getNodeType() != 4 && apply.getCountersignFlag() == 1) {
                                        isCount = isCount + approveCount;
                                    } else {
                                        isCount++;
                                    }
                                    //遍历审核人信息列表
                                    for (int j = 0; j < approveCount; j++) {
                                        // nickName and userId are required for each user. A
                                        // missing one throws and abandons the whole flow list.
                                        JSONObject approveJson=userJsonArr.getJSONObject(j);
                                        Approval approval = new Approval();
                                        approval.setName(approveJson.getString("nickName"));
                                        approval.setId(approveJson.getString("userId"));
                                        list.add(approval);
                                    }
                                    apply.setApprovalList(list);
                                    // Only nodes that reach this point, those with a userList,
                                    // enter the list, and they keep server order.
                                    wkFlowApplyList.add(apply);
                                }
                            }
                            //设置适配器
                            if (wkFlowApplyList != null && wkFlowApplyList.size() > 0) {
                                // Shown only when at least one node had a user list.
                                ll_approval_info.setVisibility(View.VISIBLE);
                                YongCheShenPiAdapter yongCheShenPiAdapter = new YongCheShenPiAdapter(wkFlowApplyList, NewOilInfoDetailActivity.this, isCount);
                                // The height is set from isCount, not from the node count. See
                                // setListViewHeightBasedOnChildren.
                                setListViewHeightBasedOnChildren(myGridView, isCount);
                                myGridView.setAdapter(yongCheShenPiAdapter);
                                setStatusText();
                                // The adapter's look-all action opens a dialog listing every
                                // approver name of that node.
                                yongCheShenPiAdapter.setOnItemLookAllClick(new YongCheShenPiAdapter.onItemLookAllClick() {
                                    @Override
                                    public void onItemLookAllClick(int position, List<Approval> approvals) {
                                        showAllDialog(position, approvals);
                                    }
                                });
                            }
                        }
                    } else {
                        // A non-200 code shows the server message and leaves the flow area as it
                        // was.
                        AbToastUtil.showToast(NewOilInfoDetailActivity.this.getApplicationContext(), msg);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }
        });
    }

    /**
     * Opens a closable dialog whose grid lists the names of the given approvers.
     */
    private void showAllDialog(int position, List<Approval> approvals) {
        CloseDialog allNameDialog = new CloseDialog(NewOilInfoDetailActivity.this);
        allNameDialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = allNameDialog.findViewById(R.id.close);
        GridView gridView_name = allNameDialog.findViewById(R.id.gridView_name);
        List<String> nameList = new ArrayList<>();
        // Copies each approver's name in order. An empty list gives an empty grid.
        for (int i = 0; i < approvals.size(); i++) {
            nameList.add(approvals.get(i).getName());
        }
        YongcheNameAllAdapter yongcheNameAllAdapter = new YongcheNameAllAdapter(NewOilInfoDetailActivity.this, nameList);
        gridView_name.setAdapter(yongcheNameAllAdapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog. Nothing else depends on it.
                allNameDialog.dismiss();
            }
        });
        allNameDialog.show();
    }

    /**
     * Sets a fixed pixel height from a row count instead of measuring children. Below 4 rows each
     * row gets 255 px; at 4 or more each gets 270 px. For example, 3 gives 765, 4 gives 1080 and 0
     * gives 0.
     */
    public void setListViewHeightBasedOnChildren(GridView listView, int count) {
        // Returns silently for a null grid. getLayoutParams must be non-null, which holds for a
        // view inflated inside a parent layout.
        if (listView == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (count < 4) {
            params.height = (count * 255);
        } else {
            params.height = (count * 270);
        }
        listView.setLayoutParams(params);

    }

    /**
     * Picks the status label and colour from sysOilReport, which must already be loaded. It is
     * called after each approver grid is set, with the same result each time.
     */
    private void setStatusText() {
        int approveStatus = sysOilReport.getApproveStatus();
        // An approveStatus of 0 shows the verify status instead: 1 verifying, 2 passed, 3 failed,
        // 4 not needed. Other verify values leave tv_state unchanged.
        if (approveStatus==0){//为0时展示核实状态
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
        }else {
            // approveStatus 1 to 5 map to in approval, approved, rejected, revoked and voided. Any
            // other value leaves tv_state unchanged.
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
     * 根据支付方式 显示或隐藏油卡相关字段
     *
     * @param veh 支付方式
     **/
    private void carNumberShowAndGone(String veh) {
        // Requires setListViewDate to have run, since it uses startCarBean's list and the adapter.
        // veh must be non-null.
        LogDog.i(veh);
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

        // The oil-card payment label sets showFlag 1 on oilCardId and oilCardBalance. Any other
        // value sets both to 0, matching the rule getDataInfo applies on load.
        if (veh.equals("油卡")) {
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
        // Redraws the list with the changed flags.
        adapter.notifyDataSetChanged();
    }


    /**
     * The two rows act as a pair of exclusive toggles. Tapping an unselected row selects it and
     * clears the other; tapping a selected row clears it. At most one row is selected, and both
     * may be clear.
     */
    private void initBtn() {
        fileBean1 = new FileBean();
        fileBean2 = new FileBean();

        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickExpand is row 1's selection state. The text colour and icon are switched
                // together with it.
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
                // Mirror of row 1's handler, with the roles of the two beans swapped.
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
     * Replaces the after-fuel image paths on every pictureFileIds field and redraws. It needs
     * startCarBean and the adapter from the load chain.
     */
    private void setImageData(List<String> tempSelectBitmap) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            if (sysFieldForm.getFieldName().equals("pictureFileIds")) {
                sysFieldForm.setAddOilBackPaths(tempSelectBitmap);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the before-fuel image paths on every beforeRefuelImageFileIds field and redraws. It
     * has the same preconditions as setImageData.
     */
    private void setAgoImageData(List<String> tempSelectBitmap) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            if (sysFieldForm.getFieldName().equals("beforeRefuelImageFileIds")) {
                sysFieldForm.setAddOilAgoPaths(tempSelectBitmap);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    public void backClick(View v) {
        // No result is set, so a caller waiting for one receives RESULT_CANCELED.
        finish();
    }


    /**
     * 获取信息
     **/
    private void getDataInfo(int bizId, int bizType) {
        // Loads the report detail, copies it onto the fields in startCarBean's list and renders
        // it. It is called from getIntentData only after initCarData has built that list.
        LogDog.e(Integer.valueOf(bizType));
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        final AbRequestParams abParams = new AbRequestParams();
        String getDateUrl = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(getDateUrl);
        abHttpUtil.setTimeout(10000);
        // Sends a fixed bizType of 5, not the method argument, together with the report id.
        abParams.put("bizType", 5);
        abParams.put("reportId", bizId);
        LogDog.e("reportId=" + bizId);
        abHttpUtil.get(getDateUrl, abParams, new AbStringHttpResponseListener() {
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
                // The failure toast shows the raw response content. The list is not rendered, and
                // sysOilReport keeps its prior value.
                ToastUtil.showShortToast(NewOilInfoDetailActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getString also accepts a numeric code and returns its text, so a code of 200
                    // matches "200". A response without data is ignored.
                    if (jsonObject.getString("code").equals("200") && jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        Gson gson = new Gson();
                        // Gson maps the data object onto SysOilReport. Numeric properties are
                        // compared with 0 below to decide whether a value is written.
                        sysOilReport = gson.fromJson(data.toString(), new TypeToken<SysOilReport>() {
                        }.getType());

                        LogDog.e("详情 sysOilReport=" + sysOilReport.toString());
                        etCarNum2.setText(sysOilReport.getVehicleName());//车辆识别牌号
                        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                        // The pattern 0.## drops trailing zeros and keeps at most two decimals, so
                        // 30.0 shows as 30 and 12.5 as 12.5.
                        DecimalFormat df = new DecimalFormat("0.##");
                        tvAccount.setText(sysOilReport.getReportUserName());//加油人

                        // 拿到支付方式
                        for (int i = 0; i < sysFieldFormList.size(); i++) {
                            // This first pass sets paymentStr before the second pass, which uses
                            // it to decide oilCardId and oilCardBalance visibility wherever those
                            // fields sit in the list.
                            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                            if (sysFieldForm.getFieldName().equals("payment")) {
                                sysFieldForm.setValue(sysOilReport.getPayment());//支付方式
                                // paymentStr may become null if the report has no payment. The
                                // null checks below cover that case.
                                paymentStr = sysOilReport.getPayment();
                            }
                        }

                        // Each known field name takes its value from the matching report property.
                        // Names not listed here keep whatever the layout gave them.
                        for (int i = 0; i < sysFieldFormList.size(); i++) {
                            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                            String fieldName = sysFieldForm.getFieldName();
                            if (fieldName.equals("payment")) {
                                sysFieldForm.setValue(sysOilReport.getPayment());//支付方式
                            } else if (fieldName.equals("oilPrice")) {
                                // A zero price or amount is written as "0", while a zero balance,
                                // mileage or card id leaves the field's value unset.
                                if (sysOilReport.getOilPrice() != 0) {
                                    sysFieldForm.setValue(df.format(sysOilReport.getOilPrice()));
                                } else {
                                    sysFieldForm.setValue("0");
                                }
                            } else if (fieldName.equals("oilType")) {
                                sysFieldForm.setValue(sysOilReport.getOilType());//油品
                            } else if (fieldName.equals("oilAmount")) {
                                if (sysOilReport.getOilAmount() != 0) {
                                    sysFieldForm.setValue(df.format(sysOilReport.getOilAmount()));
                                } else {
                                    sysFieldForm.setValue("0");
                                }
                            } else if (fieldName.equals("oilCardId")) {//油卡号
                                if (paymentStr != null && paymentStr.equals("油卡")) {
                                    sysFieldForm.setShowFlag(1);
                                } else {
                                    sysFieldForm.setShowFlag(0);
                                }
                                // Visibility depends on the payment. The value comes from
                                // getOilNumber and is written only when getOilCardId is non-zero.
                                if (sysOilReport.getOilCardId() != 0) {
                                    sysFieldForm.setValue(sysOilReport.getOilNumber());//油卡号
                                }
                            } else if (fieldName.equals("oilUse")) {
                                sysFieldForm.setValue(sysOilReport.getOilUse());
                            } else if (fieldName.equals("oilCardBalance")) {
                                if (paymentStr != null && paymentStr.equals("油卡")) {
                                    sysFieldForm.setShowFlag(1);
                                } else {
                                    sysFieldForm.setShowFlag(0);
                                }
                                if (sysOilReport.getOilCardBalance() != 0) {
                                    sysFieldForm.setValue(df.format(sysOilReport.getOilCardBalance()));//油卡余额
                                }
                            } else if (fieldName.equals("dashboardMileage")) {
                                LogDog.e("mileage=" + sysOilReport.getDashboardMileage());
                                if (sysOilReport.getDashboardMileage() != 0) {
                                    sysFieldForm.setValue(df.format(sysOilReport.getDashboardMileage()));//里程
                                }
                            } else if (fieldName.equals("fuelTankStatus")) {//油箱状态
                                // The tank status goes into setFuelTankStatus rather than into
                                // value.
                                sysFieldForm.setFuelTankStatus(sysOilReport.getFuelTankStatus());
                            } else if (fieldName.equals("projectName")) {
                                // A null project name or remark becomes an empty string rather
                                // than leaving the old value.
                                String projectName = sysOilReport.getProjectName() != null ? sysOilReport.getProjectName() : "";
                                sysFieldForm.setValue(projectName);
                            } else if (fieldName.equals("remark")) {
                                String remark = sysOilReport.getRemark() != null ? sysOilReport.getRemark() : "";
                                sysFieldForm.setValue(remark);
                            } else if (fieldName.equals("beforeRefuelImageFileIds")) {//加油前照片
                                String urlPath = sysOilReport.getBeforeRefuelImageFileUrls();
                                List<String> imgList = new ArrayList<>();
                                // Comma-separated URLs become the path list, so "a.jpg,b.jpg"
                                // gives two entries. An empty or null string leaves the field's
                                // paths untouched.
                                if (!TextUtils.isEmpty(urlPath)) {
                                    String[] split = urlPath.split(",");
                                    List<String> strings = Arrays.asList(split);
                                    imgList.addAll(strings);
                                    sysFieldForm.setAddOilAgoPaths(imgList);
                                }
                            } else if (fieldName.equals("pictureFileIds")) {//加油后
                                String urlPath = sysOilReport.getPictureFileUrls();
                                List<String> imgList = new ArrayList<>();
                                if (!TextUtils.isEmpty(urlPath)) {
                                    String[] split = urlPath.split(",");
                                    LogDog.e(split);
                                    List<String> strings = Arrays.asList(split);
                                    imgList.addAll(strings);
                                    sysFieldForm.setAddOilBackPaths(imgList);
                                }
                            } else if (fieldName.equals("oilSite")) {
                                String oilSite = sysOilReport.getOilSite();
                                LogDog.e("oilSite=" + oilSite);
                                // A null site or time becomes an empty string.
                                oilSite = oilSite != null ? oilSite : "";
                                sysFieldForm.setValue(oilSite);
                            } else if (fieldName.equals("oilTime")) {
                                String oilTime = sysOilReport.getOilTime();
                                String oilTimeValue = oilTime != null ? oilTime : "";
                                sysFieldForm.setValue(oilTimeValue);
                                LogDog.e("oilTime=" + oilTime);
                            } else if (fieldName.equals("oilQuantity")) {
                                double oilQuantity = sysOilReport.getOilQuantity();
                                // Quantity uses plain concatenation rather than df, so 30.0 shows
                                // as "30.0". Zero becomes an empty string.
                                String oilQuantityValue = oilQuantity != 0 ? "" + oilQuantity : "";
                                sysFieldForm.setValue(oilQuantityValue);
                                LogDog.e("oilQuantity=" + oilQuantity);
                            }
                        }

                        // Rendering happens only after every value is set. setListViewDate also
                        // reads sysOilReport for the approver grid and the flow request.
                        setListViewDate(sysFieldFormList, paymentStr);
                    }
                } catch (Exception e) {
                    // Parse or binding errors are only logged, so the list stays unrendered.
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }
        });
    }

    /**
     * Posts the pass or reject decision for the loaded report. Rejecting needs a written opinion;
     * passing does not. Every early return and failure re-enables both buttons, which the click
     * handlers disabled.
     */
    private void sendInform(boolean pass) {
        final String yijianStr = tv_yijian.getText().toString().trim();
        if (!pass && yijianStr.isEmpty()) {
            btn_no.setClickable(true);
            btn_yes.setClickable(true);
            ToastUtil.showShortToast(NewOilInfoDetailActivity.this, "请填写完审批意见后再提交");
        } else if (sysOilReport == null) {
            btn_no.setClickable(true);
            btn_yes.setClickable(true);
            ToastUtil.showShortToast(NewOilInfoDetailActivity.this, "详情未加载，无法提交");
        } else {
            // Loading is shown only on this path, and both callbacks dismiss it.
            showLoading();
            AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
            // The body is produced by getJson from the captured opinion, the pass flag, and
            // sysOilReport's id, biz type and receipt code. The null check above ensures the
            // report is loaded.
            AbJsonParams abParams = new AbJsonParams() {
                @Override
                public String getJson() {
                    JSONObject params = new JSONObject();
                    LogDog.e("params1");
                    try {
                        // reason is sent only when the opinion is non-empty, so an approval
                        // without text omits the key.
                        if (!yijianStr.isEmpty()) {
                            params.put("reason", yijianStr);
                        }
                        // Report id, biz type and receipt code come from the loaded report, not
                        // from the intent extras.
                        params.put("reportId", sysOilReport.getReportId());
                        params.put("bizType", sysOilReport.getBizType());
                        params.put("receiptCode", sysOilReport.getReceiptCode());
                        params.put("pass", pass);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }
                    LogDog.i(params.toString());
                    return params.toString();
                }
            };
            String urlSubmit = Constants.URL_SERVER2 + "api/acsp/car/manage/report/approveReport";
            LogDog.i(abParams);
            abHttpUtil.setTimeout(10000);

            abHttpUtil.postJson(urlSubmit, abParams, new AbStringHttpResponseListener() {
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
                    // A transport failure unlocks the buttons so the decision can be sent again.
                    btn_yes.setClickable(true);
                    btn_no.setClickable(true);

                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    dismissLoading();

                    LogDog.i(content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // On code 200 the screen closes with RESULT_OK. Any other code shows the
                        // server message and unlocks the buttons.
                        if (jsonObject.getString("code").equals("200")) {
                            ToastUtil.showLongToast(NewOilInfoDetailActivity.this, "提交成功");
                            // RESULT_OK lets a caller that used startActivityForResult see that a
                            // decision was posted.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            btn_yes.setClickable(true);
                            btn_no.setClickable(true);
                            ToastUtil.showLongToast(NewOilInfoDetailActivity.this, "提交失败:" + jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        // A malformed response also unlocks the buttons so the user can retry.
                        LogDog.e("e:" + e.getLocalizedMessage());
                        LogDog.e("e:" + e);
                        btn_yes.setClickable(true);
                        btn_no.setClickable(true);
                    }
                }
            });
        }
    }

    /**
     * Sends an analytics event through MobclickAgent, adding the current text of etAddr to the
     * base data map from UpUtils.
     */
    private void upDataClick() {
        Map<String, Object> map = UpUtils.getUpBaseData(this);
        map.put("add_oil_address", etAddr.getText().toString());
        MobclickAgent.onEventObject(this, "add_cheer", map);
    }


}
