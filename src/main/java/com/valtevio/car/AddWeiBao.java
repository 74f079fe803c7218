/*
 * Collects a vehicle maintenance request and posts it to the server, either as a new request or,
 * when a non-zero "tripID" extra arrives, as an edit of an existing one. onCreate binds the form
 * and starts requests side by side: the approval scheme flag (isFlaw), the existing request's
 * details, and the user tree used to pick approvers. Leaving the cost field fetches the approvers
 * for that cost through initshenpi or initNewShenpi, as isFlaw selects. Submitting first uploads
 * local photos, collecting server ids in fileIdList, then posts the form through the handler with
 * sendInform or newSendInform.
 */
package com.valtevio.car;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.adapter.AddPaiDanAddressAdapter;
import com.valtevio.car.adapter.AddShenPiAdapter;
import com.valtevio.car.adapter.AddWeiBaoAdapter;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.SimpleTreeAdapter;
import com.valtevio.car.adapter.SingleAddShenPiAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.camera.util.PictureSelectorStyleUtils;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dailog.SelectCarDialog;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.paidanbean.YongCheBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyTimePicker;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.util.PermissionInterceptor;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.PicassoEngine;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.TreeUtil;
import com.valtevio.car.util.UpUtils;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnNewCompressListener;

public class AddWeiBao extends BaseActivity implements OnClickListener {
    /**
     * Session read once at creation. Its deptId, userId and companyId go into both submits and the
     * user tree request, so it must be non-null before any of them runs.
     */
    private UserBean bean;
    private TextView tv_zhiding_car;
    /**
     * Copied from "topFlag" in the legacy approver response and posted unchanged by both submits.
     * It stays 0 if that response never arrived.
     */
    private int topFlag;
    /**
     * Set only when the legacy approver response says "无审批流程". It is shown as the single approver
     * and posted as "laderName" in that case.
     */
    private String adminData;
    private AddWeiBaoAdapter mAdapter;
    private Button btn_inform;
    private LocationService locService;
    private String address;
    private TextView tv_type, tv_per, tv_end_time, tv_remark, tv_car_type;
    private EditText tv_start_address;
    private EditText tv_per_address;
    private TextView tv_depart_date;
    private ListView lv2, lv3;
    private EditText edit_lichen;
    private AddPaiDanAddressAdapter addPaiDanAddressAdapter;
    private AbHttpUtil mAbHttpUtil;
    private LinearLayout ll_lichen;
    private VehicleDispatch vehicleDispatch;
    /**
     * Id of the request being edited. A value of 0, which is the default when the extra is
     * missing, means a new request. Any other value makes both submits post subType 2 with this id
     * as applyId.
     */
    private int tripID;
    private String depart_dateStr;
    private String depart_timeStr;
    private String over_dateStr;
    private String over_timeStr;
    int year;/* 定义系统时间、日期的变量 */
    int MONTH;
    int day;
    private List<DriverDispatch> list = new ArrayList<>();
    private String hour;
    private String minute;
    private EditText tv_shiyou;
    /**
     * Built without an explicit looper, so it runs on the thread that creates the activity.
     * Message 2 carries a loaded request for display. Message 0 means the photo ids are complete
     * and the form can be posted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // A new ApplyMaintenance replaces the field, and showAddDetails fills the form
                    // from it and then asks for approvers.
                    applyMaintenance = (ApplyMaintenance) msg.obj;
                    showAddDetails(applyMaintenance);
                    break;
                case 0:
                    // isFlaw decides how the approval part is built. When false, one pick per step
                    // is taken from mDeptList3. When true, the node list is taken from
                    // wkFlowApplyList.
                    if (!isFlaw) {
                        sendInform();
                    } else {
                        newSendInform();
                    }
                    break;
            }
        }
    };
    /**
     * Approval nodes of the newer scheme, rebuilt by each successful initNewShenpi. addShenPiRen
     * rewrites a node's approvalList and userIds, and newSendInform posts userIds and nodeType for
     * each node in list order.
     */
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * Trimmed "msg" text of the latest approver response, from either scheme, and compared by
     * exact value elsewhere. "有审批流程" makes every slot of mDeptList3 required at submit. "无审批流程"
     * lets a chosen date give the button its ready style. It stays null until the first response
     * arrives, and checkClick blocks submitting while it is null.
     */
    private String msg;
    /**
     * Taken from the "data" boolean of getFlow's response. It stays false until that response
     * arrives, so anything that runs earlier, such as showAddDetails on a fast detail load, takes
     * the legacy path.
     */
    private boolean isFlaw;

    /**
     * Returns true only when all six required inputs hold non-blank text: the estimated cost, the
     * vehicle type, the value posted as "type", the reason, the vehicle and the apply date.
     * checkClick uses it to block submits, and setSumbitBackgroundResource uses it to style the
     * button.
     */
    private boolean checkSumbitDate() {
        String trim1 = tv_shiyou.getText().toString().trim();
        if (trim1.isEmpty()) {
            return false;
        }
        String trim2 = tv_car_type.getText().toString().trim();
        if (trim2.isEmpty()) {
            return false;
        }
        String trim = tv_end_time.getText().toString().trim();
        if (trim.isEmpty()) {
            return false;
        }
        String trim3 = tv_start_address.getText().toString().trim();
        if (trim3.isEmpty()) {
            return false;
        }
        String trim4 = tv_zhiding_car.getText().toString().trim();
        if (trim4.isEmpty()) {
            return false;
        }
        String trim5 = tv_depart_date.getText().toString().trim();
        if (trim5.isEmpty()) {
            return false;
        }
        return true;
    }

    private TextView tv_ok1;
    private TextView tv_ok2, tv_ok3;
    private TextView tv_shenpeiren_hint;
    private CopyBean copyBean;
    /**
     * Holds the tree built for a new-scheme node at the moment its picker opens, keyed by node
     * position. Each opening replaces that position's entry with a freshly built list.
     */
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();

    /**
     * Attached to the cost field only while the field has focus, so typing restyles the submit
     * button at once. Programmatic text set while the field is unfocused does not trigger it.
     */
    class MyTextWatcher2 implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            LogDog.i("onTextChanged");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-runs the six-field check after every edit, so clearing the cost switches the
            // button back to its not-ready style.
            setSumbitBackgroundResource();
        }
    }

    private MyTextWatcher2 mMyTextWatcher2 = new MyTextWatcher2();
    private TextView tv_end_address;
    private MyGridView gridView;
    private GridView gridView_photo;
    private Button btn_photo;
    private TextView tv_photo;
    private RelativeLayout ll1_1;
    private TextView tv1_1;
    /**
     * Entries shown by the vehicle dialog. getCarNumber refills it with one department per server
     * node. A search in the dialog replaces it with one flat entry per matching vehicle.
     */
    private List<Approval> Approvals = new ArrayList<>();
    PopupWindow popupWindow;
    private SelectCarDialog carDialog;
    /**
     * Every vehicle from the latest tree, keyed by vehicleId, so a search can scan vehicles
     * without walking departments. If an id appears twice, the car read last is the one kept.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();
    private TextView tv_depart_time;
    private TextView tv_over_date;
    private TextView tv_over_time;
    private ApplyMaintenance applyMaintenance;
    /**
     * Ancestor chain of the node last tapped in the legacy picker, filled by addDept and cleared
     * on each tap.
     */
    List<FileBean> mDeptList2 = new ArrayList<>();
    /**
     * One slot per approval step, where null means that step has no pick yet. It is recreated by
     * each approver response, which discards earlier picks, and stays null until the first such
     * response.
     */
    FileBean[] mDeptList3 = null;
    /**
     * Candidates of the legacy step the user tapped. It is rebuilt from ptApprovals on each tap
     * and then shown by selectDept.
     */
    List<FileBean> mDeptList = new ArrayList<>();
    /**
     * Server file ids of the photos, joined with commas as "carDamageImages". Ids of the loaded
     * request come first from showAddDetails, uploads append after them, and dropUploadedIds cuts
     * the list back to images.size() before each new round.
     */
    private List<String> fileIdList = new ArrayList<>();
    List<OSSAsyncTask> ossAsyncTasks = new ArrayList<>();
    boolean isUpData;
    private AddShenPiAdapter shenPiAdapter;
    /**
     * Urls of photos already stored with the loaded request, and null for a new request. Deleting
     * such a photo removes it here together with its id in fileIdList.
     */
    List<String> images;
    /**
     * Legacy approval steps from initshenpi, each one a list of candidate approvers. The grid
     * adapter shows one cell per step.
     */
    List<List<Approval>> ptApprovals = new ArrayList<>();
    List<String> carTypes = new ArrayList<>();
    private boolean isApprova;
    /**
     * Media the gallery last returned. It is handed back to the picker so earlier choices stay
     * checked, and each picker result replaces it.
     */
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();
    /**
     * Set once storage and camera access are granted, so the picker shows its camera entry.
     */
    private boolean isShowCamera = false;
    /**
     * Paths shown in the photo grid: compressed local files, plus server urls when editing. The
     * photo button caps its size at 4, and newPutImage uploads every entry that does not contain
     * "http".
     */
    private List<String> mSelected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findview must create and bind the views before getdata fills them from the intent.
        // Location starts at once when permission is already held. Otherwise the permission popup
        // opens after a 500 ms delay.
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.weibao_add);
        bean = Utils.readOAuth(AddWeiBao.this);
        findview();
        getdata();
        if (PermissionsUtis.CheckLocationPermissions(this, AddWeiBao.this)) {
            initLocService();
            locService.start();
        } else {
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(AddWeiBao.this, getString(R.string.permission_location));
                }
            }, 500);
        }

    }

    /**
     * Builds the location client with its default options and registers one listener, which
     * onDestroy unregisters again.
     */
    private void initLocService() {
        locService = new LocationService(getApplicationContext());
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {

                LocationService service = locService;
                int errorCode = location.getLocType();
                // On any of these error types, the location is stored in Utils.mBdLocation with
                // its type reset to 0 and the service keeps running. The first fix with a
                // non-empty address is kept in address and stops the service.
                if (errorCode == BDLocation.TypeOffLineLocationFail || errorCode == BDLocation.TypeOffLineLocationNetworkFail || errorCode == BDLocation.TypeCriteriaException || errorCode == BDLocation.TypeNetWorkException || errorCode == BDLocation.TypeServerError) {
                    Utils.mBdLocation = location;
                    Utils.mBdLocation.setLocType(0);
                    LogDog.i("无法获取定位信息");
                    return;
                }
                address = location.getAddrStr();
                if (!TextUtils.isEmpty(address)) {
                    LogDog.i("onReceiveLocation: " + location.getTime() + ",AddrStr=" + location.getAddrStr());
                    locService.stop();
                }

            }
        };
        locService.registerListener(mBdLocationListener);
    }

    private void getdata() {
        // Reads the launch extras. A passed dispatch fills the form immediately. getFlow and
        // getCopyData always run, and getdata1 runs only for a non-zero tripID. These requests run
        // side by side, so the order they finish in is not fixed.
        Intent intent = getIntent();
        if (intent != null) {
            vehicleDispatch = (VehicleDispatch) intent.getSerializableExtra("vehicleDispatch");
            if (vehicleDispatch != null) {
                LogDog.i(vehicleDispatch.toString());
                showData(vehicleDispatch);
            }
            tripID = intent.getIntExtra("tripID", 0);
            getFlow();
            if (tripID != 0) {
                isUpData = true;
                getdata1(tripID);
            }
            getCopyData();

        }
    }

    private BDLocationListener mBdLocationListener;

    /**
     * Sends a GET with flowTypeId 2. On code "200", the boolean "data" becomes isFlaw. Any other
     * code toasts the server text and leaves isFlaw unchanged, and a network failure only logs.
     */
    private void getFlow() {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(AddWeiBao.this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "activiti/wk/flow/isFlow";
        params.put("flowTypeId", 2);
        LogDog.i(url);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("维保申请:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("code").equals("200")) {
                        //维保配置新流程
                        isFlaw = jsonObject.getBoolean("data");
                    } else {
                        ToastUtil.showShortToast(AddWeiBao.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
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

    private void initNewShenpi() {
        // Needs a typed cost; a blank one stops here with a toast. The request sends typeId 2, the
        // cost and the applicant id.
        String trim = tv_shiyou.getText().toString();
        if (trim.isEmpty()) {
            ToastUtil.showShortToast(this, "请先填写预估费用");
            return;
        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddWeiBao.this);
        AbRequestParams params = new AbRequestParams();
        UserBean bean = Utils.readOAuth(AddWeiBao.this);
        int type = 2;
        params.put("typeId", type);
        params.put("estimateCost", trim);
        params.put("applyUserId", bean.userId);
        String url = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(20000);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                LogDog.i("审批人信息content=" + content);
                dismissLoading();
                try {
                    // The hint is hidden before parsing, so it disappears even when the body turns
                    // out not to be JSON.
                    tv_shenpeiren_hint.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(content);
                    msg = jsonObject.getString("msg").trim();
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        gridView.setVisibility(View.VISIBLE);

                        if (jsonObject.has("data")) {
                            if (!jsonObject.isNull("data")) {
                                wkFlowApplyList = new ArrayList<>();
                                JSONObject object = jsonObject.getJSONObject("data");
                                JSONArray wkFlowApplyNodeList = object.getJSONArray("wkFlowApplyNodeList");
                                int length = wkFlowApplyNodeList.length();
                                // Each node becomes one WkFlowApply. When a "userList" is present,
                                // its users fill approvals and approvalList with the same list
                                // object. nodeName, ccFlag and userIds are copied when present and
                                // not null. nodeType and countersignFlag are required, and a
                                // missing one ends parsing with only the nodes read so far.
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject1 = wkFlowApplyNodeList.getJSONObject(i);
                                    WkFlowApply wkFlowApply = new WkFlowApply();
                                    if (jsonObject1.has("userList")) {
                                        JSONArray userList = jsonObject1.getJSONArray("userList");
                                        List<Approval> approvals = new ArrayList<>();
                                        int length1 = userList.length();
                                        for (int j = 0; j < length1; j++) {
                                            JSONObject jsonObject2 = userList.getJSONObject(j);
                                            Approval approval = new Approval();
                                            String key = jsonObject2.getString("nickName");
                                            String value = jsonObject2.getString("userId");
                                            approval.setName(key);
                                            approval.setId(value);
                                            approvals.add(approval);
                                        }
                                        wkFlowApply.setApprovals(approvals);
                                        wkFlowApply.setApprovalList(approvals);

                                    }
                                    if (jsonObject1.has("nodeName")) {
                                        if (!jsonObject1.isNull("nodeName")) {
                                            String nodeName = jsonObject1.getString("nodeName");
                                            wkFlowApply.setNodeName(nodeName);
                                        }
                                    }
                                    int anInt = jsonObject1.getInt("nodeType");
                                    wkFlowApply.setNodeType(anInt);
                                    if (jsonObject1.has("ccFlag")) {
                                        if (!jsonObject1.isNull("ccFlag")) {
                                            int ccFlag = jsonObject1.getInt("ccFlag");
                                            wkFlowApply.setCcFlag(ccFlag);
                                        }
                                    }
                                    if (jsonObject1.has("userIds")) {
                                        if (!jsonObject1.isNull("userIds")) {
                                            String userIds = jsonObject1.getString("userIds");
                                            wkFlowApply.setUserIds(userIds);
                                        }
                                    }


                                    int countersignFlag = jsonObject1.getInt("countersignFlag");
                                    wkFlowApply.setCountersignFlag(countersignFlag);
                                    wkFlowApplyList.add(wkFlowApply);
                                }
                                LogDog.i(wkFlowApplyList.size());

                                // One empty slot per node is created here. The remove callback
                                // clears slots again, and checkClick reads them when msg is
                                // "有审批流程".
                                mDeptList3 = new FileBean[wkFlowApplyList.size()];

                                AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddWeiBao.this, 0);
                                gridView.setAdapter(shenPiAdapter);

                                // Adding approvers needs the user tree from getCopyData. If it has
                                // not arrived yet, it is requested again and this tap ends, so the
                                // user must tap once more. Otherwise a fresh TreeModel list is
                                // built, stored in treemdMap, passed through TreeUtil and handed
                                // to the picker.
                                shenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                    @Override
                                    public void onItemAddClick(int position, TextView tv1_1, TextView tv1_5) {
                                        LogDog.e(null);
                                        if (copyBean == null) {
                                            getCopyData();
                                            return;
                                        }
                                        List<TreeModel> treeModels = initDatas();
                                        treemdMap.put(position, treeModels);
                                        TreeUtil.getInstance().toTree(treeModels);
                                        AddWeiBao.this.addShenPiRen(position, shenPiAdapter, treeModels);
                                    }
                                });

                                shenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                    @Override
                                    public void OnItemRemoveClick(int position, TextView tv1_1, TextView tv1_5) {
                                        // Empties only this node's slot. Under "有审批流程", checkClick
                                        // then refuses to submit until the slot is filled again.
                                        mDeptList3[position] = null;
                                        shenPiAdapter.notifyDataSetChanged();

                                    }
                                });
                                shenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                                    @Override
                                    public void onItemLookAllClick(int position, List<Approval> list) {

                                        showAllDialog(position, list);
                                    }
                                });

                            }
                        }


                    } else {
                        AbToastUtil.showToast(getApplicationContext(), msg);
                        // On a non-200 code the earlier node list, if there is one, is cleared in
                        // place and a new adapter is set on it, so the grid shows no nodes.
                        if (wkFlowApplyList != null) {
                            wkFlowApplyList.clear();
                            AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddWeiBao.this, 0);
                            gridView.setAdapter(shenPiAdapter);
                        }

                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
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
     * Opens a picker for one node with two tabs, a name search and a department tree, both over
     * treeModels1. The node's server-given approvers are marked locked and preselected so they
     * cannot be removed. Confirming writes every selected "user" entry into the node's
     * approvalList and userIds.
     */
    private void addShenPiRen(final int position, AddYongCheShenPiAdapter shenPiAdapter, final List<TreeModel> treeModels1) {
        LogDog.i("点击了第" + position);
        View inflate = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);
        final ListView lv_dept_select = (ListView) inflate.findViewById(R.id.lv_dept_select);
        final ListView lv_dept_select_search = (ListView) inflate.findViewById(R.id.lv_dept_select_search);
        TextView tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        final TextView tab_1 = (TextView) inflate.findViewById(R.id.tv_1);
        final TextView tab_2 = (TextView) inflate.findViewById(R.id.tv_2);
        RelativeLayout rl_search = (RelativeLayout) inflate.findViewById(R.id.rl_search);
        ImageView iv_delete = (ImageView) inflate.findViewById(R.id.iv_delete);
        TextView single_select_close_btn = (TextView) inflate.findViewById(R.id.single_select_close_btn);
        final EditText et = (EditText) inflate.findViewById(R.id.et);
        TextView btn_search = (TextView) inflate.findViewById(R.id.btn_search);

        single_select_close_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(AddWeiBao.this);
            }
        });
        iv_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                et.setText("");

            }
        });

        // The clear icon shows only while the search box holds text.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                if (trim.isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        // 设置搜索按钮的editor的监听器
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    KeyboardUtils.hideSoftInputView(AddWeiBao.this);
                    // 执行搜索相关的代码
                    searchCopy(et, lv_dept_select_search, treeModels1);
                    return true;
                }
                return false;
            }
        });

        // The search tab shows the search row and hides the tree, and it leaves earlier search
        // results visible.
        tab_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rl_search.setVisibility(View.VISIBLE);
                tab_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tab_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                lv_dept_select.setVisibility(View.GONE);

            }
        });

        tab_2.setOnClickListener(new OnClickListener() {

            // A new TreeAdapter is built on every tap of the tree tab, so the tree reflects the
            // current selections in treeModels1.
            @Override
            public void onClick(View v) {
                showTree(lv_dept_select, treeModels1, position);
                rl_search.setVisibility(View.GONE);
                tab_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tab_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                lv_dept_select.setVisibility(View.VISIBLE);
                lv_dept_select_search.setVisibility(View.GONE);

            }
        });

        btn_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchCopy(et, lv_dept_select_search, treeModels1);

            }
        });
        //设置点击不能修改其他人的
        List<Approval> approvals = wkFlowApplyList.get(position).getApprovals();
        // Collects the ids of the node's server-given approvers. Both these Approval objects and
        // the matching tree entries get clickExpand set to true, which both click handlers treat
        // as locked. Ids are matched as text, so a tree id of 15 matches the approval id "15".
        Set<String> idSet = new HashSet<>();
        if (approvals != null) {
            for (Object obj : approvals) {
                Approval dept1 = (Approval) obj;
                idSet.add(dept1.getId());
                dept1.setClickExpand(true);
            }
        }

        //设置默认选中
        int size = treeModels1.size();
        for (int i = 0; i < size; i++) {
            TreeModel treeModel = treeModels1.get(i);
            if (idSet.contains(treeModel.getId() + "")) {
                LogDog.e(treeModel.getId());
                LogDog.e(treeModel.getTitle());
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }

        AbDialogUtil.showDialog(inflate);
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确定开始遍历修改审批人
                List<Approval> approvalList = new ArrayList<>();
                for (int i = 0; i < treeModels1.size(); i++) {
                    TreeModel model = treeModels1.get(i);
                    if (model.isSelect()) {
                        if (Objects.equals(model.getSuffix(), "user")) {
                            Approval approval = new Approval();
                            approval.setId(model.getId() + "");
                            approval.setName(model.getTitle());
                            approvalList.add(approval);
                        }
                    }
                }
                WkFlowApply wkFlowApply = wkFlowApplyList.get(position);
                wkFlowApply.setApprovalList(approvalList);
                shenPiAdapter.notifyDataSetChanged();
                StringBuffer sb = new StringBuffer();
                int approvalListSize = approvalList.size();
                for (int j = 0; j < approvalListSize; j++) {
                    Approval approval = approvalList.get(j);
                    String id = approval.getId();
                    // A comma goes after every id except the last, so a single id produces no
                    // comma at all.
                    if (approvalList.size() == 1) {
                        sb.append(id);
                    } else if (j == approvalList.size() - 1) {
                        sb.append(id);
                    } else {
                        sb.append(id);
                        sb.append(",");
                    }
                }
                String userIds = sb.toString();
                LogDog.i("userIds=" + userIds);
                wkFlowApply.setUserIds(userIds);
                AbDialogUtil.removeDialog(AddWeiBao.this);


            }
        });

    }

    /**
     * 展现树
     */

    private TreeAdapter adapter;

    private void showTree(ListView lv_dept_select, List<TreeModel> treeModels1, int position) {
        // The adapter receives the node's current approvalList together with the tree models.
        List<Approval> approvals = wkFlowApplyList.get(position).getApprovalList();

        adapter = new TreeAdapter(lv_dept_select, this, treeModels1, approvals);
        lv_dept_select.setAdapter(adapter);
        adapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {

            @Override
            public void onClick(TreeModel treeModel, int position) {
                String suffix = treeModel.getSuffix();
                // Only "user" rows toggle. Locked rows show a toast and keep their state. The
                // adapter is refreshed so the check mark follows the new state.
                if (Objects.equals(suffix, "user")) {
                    boolean select = treeModel.isSelect();
                    if (treeModel.isClickExpand()) {
                        //不可修改的直接返回
                        treeModel.setClickExpand(true);
                        ToastUtil.showShortToast(AddWeiBao.this, "后台配置的数据,不可修改");
                        return;
                    }
                    treeModel.setSelect(!select);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Keeps the "user" entries whose title contains the trimmed text; the match is case-sensitive.
     * The results are the same TreeModel objects as the tree, so a toggle here is what the tree
     * and the confirm button see. Blank text or no match toasts and leaves the earlier results
     * visible.
     */
    private void searchCopy(EditText et2, ListView lv_dept_select_search, List<TreeModel> treeModels2) {
        String editStr = et2.getText().toString().trim();
        LogDog.e("搜索:" + editStr);
        if (TextUtils.isEmpty(editStr)) {
            ToastUtil.showShortToast(this, "请输入姓名再搜索!");
            return;
        }
        final List<TreeModel> treeModels = new ArrayList<>();
        int size = treeModels2.size();
        for (int i = 0; i < size; i++) {
            TreeModel treeModel = treeModels2.get(i);
            String title = treeModel.getTitle();
            String suffix = treeModel.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            if (title != null && title.contains(editStr)) {
                if (Objects.equals(suffix, "user")) {
                    treeModels.add(treeModel);
                }
            }
        }
        LogDog.e(treeModels.size());
        if (treeModels.size() == 0) {
            ToastUtil.showShortToast(AddWeiBao.this, "未搜索到数据!");
            return;
        }
        lv_dept_select_search.setVisibility(View.VISIBLE);
        AllYongCheSimpleTreeAdapter allYongCheSimpleTreeAdapter = new AllYongCheSimpleTreeAdapter(this, treeModels);
        lv_dept_select_search.setAdapter(allYongCheSimpleTreeAdapter);


        lv_dept_select_search.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position indexes the filtered list, not treeModels1, so the tap reaches the
                // right model through treeModels.
                TreeModel treeModel = treeModels.get(position);
                boolean select = treeModel.isSelect();
                if (treeModel.isClickExpand()) {
                    ToastUtil.showShortToast(AddWeiBao.this, "后台配置的数据,不可修改");
                    return;
                }
                treeModel.setSelect(!select);
                allYongCheSimpleTreeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化数据
     */

    private List<TreeModel> initDatas() {
        // Flattens copyBean's data depth-first into one list, with each parent placed before its
        // children. Roots get level 0 and each deeper layer one more. For roots A, child B,
        // grandchild C and great-grandchild D, Org_Str is "A/B" for B, "A/B" for C and "A/B/C" for
        // D. copyBean must be non-null, which the add callback checks before calling.
        List<CopyBean.DataBean> dataBeans = copyBean.getData();
        List<TreeModel> mDatas = new ArrayList<>();
        int length = dataBeans.size();
        for (int i = 0; i < length; i++) {
            CopyBean.DataBean bean = dataBeans.get(i);
            String label = bean.getLabel();
            TreeModel model = new TreeModel(label, 0, 1, 30);
            model.setId(bean.getId());
            model.setSuffix(bean.getSuffix());
            mDatas.add(model);
            List<CopyBean.DataBean.ChildrenBeanX> childrenBeanXS = bean.getChildren();
            if (childrenBeanXS != null) {
                int size = childrenBeanXS.size();
                for (int j = 0; j < size; j++) {
                    CopyBean.DataBean.ChildrenBeanX beanX = childrenBeanXS.get(j);
                    String label1 = beanX.getLabel();
                    TreeModel model1 = new TreeModel(label1, 1, 1, 20);
                    model1.setId(beanX.getId());
                    model1.setSuffix(beanX.getSuffix());
                    mDatas.add(model1);
                    String org_Str = model.getTitle() + "/" + label1;
                    model1.setOrg_Str(org_Str);
                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> bea = beanX.getChildren();
                    if (bea != null) {
                        int size1 = bea.size();
                        for (int k = 0; k < size1; k++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = bea.get(k);
                            String label2 = childrenBean.getLabel();
                            TreeModel model2 = new TreeModel(label2, 2, 1, 10);
                            model2.setId(childrenBean.getId());
                            model2.setSuffix(childrenBean.getSuffix());
                            String org_Str1 = model1.getOrg_Str();
                            model2.setOrg_Str(org_Str1);
                            mDatas.add(model2);
                            String suffix = childrenBean.getSuffix();
                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children = childrenBean.getChildren();
                            if (children != null) {
                                int size2 = children.size();
                                for (int i1 = 0; i1 < size2; i1++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean1 = children.get(i1);
                                    String label3 = childrenBean1.getLabel();
                                    TreeModel model3 = new TreeModel(label3, 3, 1, 10);
                                    model3.setId(childrenBean1.getId());
                                    model3.setSuffix(childrenBean1.getSuffix());
                                    String org_Str2 = model2.getOrg_Str() + "/" + model2.getTitle();
                                    model3.setOrg_Str(org_Str2);
                                    mDatas.add(model3);
                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = childrenBean1.getChildren();
                                    if (children1 != null) {
                                        // Levels 4 and deeper are handled by buildTree, which
                                        // appends to the same list and returns it.
                                        mDatas = buildTree(children1, mDatas, 4, model3);
                                    }

                                }
                            }

                        }
                    }
                }
            }

        }
        return mDatas;

    }

    /**
     * Appends each child at level i and then recurses into that child's own children at level i+1,
     * so depth-first order is kept. A child's Org_Str is its parent's Org_Str plus "/" and the
     * parent's title. A parent D holding "A/B/C" therefore gives its children "A/B/C/D".
     */
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children, List<TreeModel> mDatas, int i, TreeModel model3) {
        int size = children.size();
        for (int i1 = 0; i1 < size; i1++) {
            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean2 = children.get(i1);
            String label4 = childrenBean2.getLabel();
            TreeModel model4 = new TreeModel(label4, i, 1, 10);
            model4.setId(childrenBean2.getId());
            model4.setSuffix(childrenBean2.getSuffix());
            String org_Str3 = model3.getOrg_Str() + "/" + model3.getTitle();
            model4.setOrg_Str(org_Str3);
            mDatas.add(model4);
            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children2 = childrenBean2.getChildren();
            if (children2 != null) {
                mDatas = buildTree(children2, mDatas, i + 1, model4);
            }

        }
        return mDatas;


    }

    /**
     * 显示全部的审批人
     *
     * @param list
     */
    private void showAllDialog(int position, List<Approval> list) {
        // Shows the names of one node's approvers in a grid inside a closable dialog.
        final CloseDialog builder = new CloseDialog(this);
        builder.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = (ImageView) builder.findViewById(R.id.close);
        GridView gridView_name = (GridView) builder.findViewById(R.id.gridView_name);
        List<String> names = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String name = list.get(i).getName();
            names.add(name);
        }

        gridView_name.setAdapter(new YongcheNameAllAdapter(this, names));

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void findview() {
        // Both back controls finish the screen without setting a result.
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_image).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //提交请求
        btn_inform = (Button) findViewById(R.id.btn_inform);
        ll_lichen = (LinearLayout) findViewById(R.id.ll_lichen);
        edit_lichen = (EditText) findViewById(R.id.edit_lichen);
        lv2 = (ListView) findViewById(R.id.lv2);
        lv3 = (ListView) findViewById(R.id.lv3);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_per = (TextView) findViewById(R.id.tv_per);
        tv_per_address = (EditText) findViewById(R.id.tv_per_address);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_start_address = (EditText) findViewById(R.id.tv_start_address);//申请事由
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_depart_time = (TextView) findViewById(R.id.tv_depart_time);
        tv_depart_date = (TextView) findViewById(R.id.tv_depart_date);
        tv_over_date = (TextView) findViewById(R.id.tv_over_date);
        tv_over_time = (TextView) findViewById(R.id.tv_over_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_shenpeiren_hint = (TextView) findViewById(R.id.tv_shenpeiren_hint);
        tv_ok1 = (TextView) findViewById(R.id.tv_ok1);
        tv_ok2 = (TextView) findViewById(R.id.tv_ok2);
        tv_ok3 = (TextView) findViewById(R.id.tv_ok3);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_shiyou = (EditText) findViewById(R.id.tv_shiyou);
        tv_zhiding_car = (TextView) findViewById(R.id.tv_zhiding_car);
        gridView = (MyGridView) findViewById(R.id.gridView);
        btn_photo = (Button) findViewById(R.id.btn_photo);
        iv_more = (ImageView) findViewById(R.id.iv_more);


        tv_zhiding_car.setOnClickListener(this);
        // The order on submit is: log the analytics event, cut fileIdList back to the ids of the
        // loaded request, then either upload the photos or post at once. When there are photos,
        // the post happens later through handler message 0, after the uploads report back.
        btn_inform.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                upDataClick();
                dropUploadedIds();
                if (mSelected.size() != 0) {
                    newPutImage();
                } else if (!isFlaw) {
                    sendInform();
                } else {
                    newSendInform();
                }
            }
        });
        btn_photo.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_ok1.setOnClickListener(this);
        tv_ok2.setOnClickListener(this);
        tv_ok3.setOnClickListener(this);
        tv_depart_date.setOnClickListener(this);
        tv_over_date.setOnClickListener(this);
        tv_depart_time.setOnClickListener(this);
        tv_over_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_per.setOnClickListener(this);

        tv_photo = (TextView) findViewById(R.id.tv_photo);
        gridView_photo = (GridView) findViewById(R.id.gridView_photo);
        ll1_1 = (RelativeLayout) findViewById(R.id.ll1_1);
        tv1_1 = (TextView) findViewById(R.id.tv1_1);

        ll1_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.showShortToast(AddWeiBao.this, "该审批人为管理员,不可设置");
            }
        });
        // Both address lists share one adapter over addressList.
        addPaiDanAddressAdapter = new AddPaiDanAddressAdapter(addressList, this);
        lv2.setAdapter(addPaiDanAddressAdapter);
        lv3.setAdapter(addPaiDanAddressAdapter);


        tv_shiyou.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    tv_shiyou.addTextChangedListener(mMyTextWatcher2);

                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    tv_shiyou.removeTextChangedListener(mMyTextWatcher2);
                }
            }
        });

        tv_shiyou.setFilters(new InputFilter[]{new NumberInputFilter(6, 2)});
        edit_lichen.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
        // Entering the cost field shows tv_ok2. Leaving it fetches approvers for the typed amount
        // through the scheme isFlaw selects, the same as tapping tv_ok2.
        tv_shiyou.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogDog.i("et1获取到焦点了。。。。。。");
                    tv_shiyou.addTextChangedListener(mMyTextWatcher2);
                    tv_ok2.setVisibility(View.VISIBLE);

                    // 此处为得到焦点时的处理内容
                } else {
                    LogDog.i("et1失去焦点了。。。。。。");
                    tv_shiyou.removeTextChangedListener(mMyTextWatcher2);
                    tv_ok2.setVisibility(View.GONE);
                    if (!isFlaw) {
                        initshenpi();
                    } else {
                        initNewShenpi();
                    }
                    // 此处为失去焦点时的处理内容
                }
            }
        });
        //默认设置部门名称-人
        UserBean readOAuth = Utils.readOAuth(AddWeiBao.this);
        tv_type.setText(readOAuth.deptName);//部门名称
        tv_per.setText(readOAuth.nickName);//申请人

        shenPiAdapter = new AddShenPiAdapter(ptApprovals, this, 0);
        gridView.setAdapter(shenPiAdapter);
        // Click handler of the legacy step grid. Under "有审批流程", an incomplete form blocks picking
        // and a step without candidates is refused. Each candidate then becomes a FileBean: a
        // locked one keeps its id as a number, others get 0 and carry the id as text. The parent
        // id is always parsed as an integer.
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogDog.i("点击了第" + position);
                if (!checkSumbitDate()) {
                    if (msg.equals("有审批流程")) {
                        ToastUtil.showShortToast(AddWeiBao.this, "请把带*项的数据填好后再选择审批人");
                        return;
                    }
                }
                // For "无审批流程" only a toast appears. The picker below needs "有审批流程", so nothing
                // more happens.
                if (msg.equals("无审批流程")) {
                    ToastUtil.showShortToast(AddWeiBao.this, "只有当前当前审批人");

                }

                TextView tv1_1 = (TextView) view.findViewById(R.id.tv1_1);
                TextView tv1_5 = (TextView) view.findViewById(R.id.tv1_5);
                if (msg.equals("有审批流程")) {
                    List<Approval> approvals = ptApprovals.get(position);
                    if (approvals.size() == 0) {
                        ToastUtil.showShortToast(AddWeiBao.this, "请联系管理员配置审批人信息!");
                        return;
                    }
                    try {
                        mDeptList.clear();
                        int size = approvals.size();
                        for (int i = 0; i < size; i++) {
                            FileBean dept;
                            Approval approval = approvals.get(i);
                            String id1 = approval.getId();
                            if (approval.getClickExpand()) {
                                dept = new FileBean(Integer.parseInt(approval.getId()), Integer.parseInt(approval.getParentId()), approval.getName());
                            } else {
                                dept = new FileBean(0, Integer.parseInt(approval.getParentId()), approval.getName());
                                dept.setId(approval.getId());
                            }
                            dept.setClickExpand(approval.getClickExpand());
                            dept.setRoleName(approval.getRoleName());
                            dept.setId(approval.getId());
                            mDeptList.add(dept);
                        }
                        selectDept(tv1_1, tv1_5, position);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // Opens the viewer for the tapped local path. When editing, showAddDetails replaces this
        // listener with one that also handles server urls.
        gridView_photo.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //应该是用户点击的那条数据
                String path = mSelected.get(position);
                Intent intent = new Intent(AddWeiBao.this, ImageLookActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the tree of mDeptList for one step. A tapped node is rebuilt as a FileBean, and a name
     * that matches a locked candidate is refused. Otherwise the pick fills mDeptList3[position].
     * When no slot is null the button gets its ready style, and the step's cell shows the picked
     * name and role.
     */
    private void selectDept(TextView tv1_1, TextView tv1_5, final int position) throws IllegalArgumentException, IllegalAccessException {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dept, null);
        View inflate_nothing = LayoutInflater.from(this).inflate(R.layout.nothing, null);

        final ListView lv_dept_select = (ListView) inflate.findViewById(R.id.lv_dept_select);
        SimpleTreeAdapter orderSimpleTreeAdapter = new SimpleTreeAdapter(lv_dept_select, this, mDeptList, 0);
        orderSimpleTreeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int nodePosition) {
                mDeptList2.clear();
                FileBean dept = new FileBean(node.getId(), node.getpId(), node.getName());
                dept.setId(node.getCreator());
                dept.setRoleName(node.getCreatorName());
                if (dept.isClickExpand()) {
                    return;
                }
                addDept(dept);
                LogDog.i(dept.toString());
                boolean isAllChain;
                int size = mDeptList.size();
                for (int k = 0; k < size; k++) {
                    // Names are compared instead of ids, so any candidate that shares a locked
                    // candidate's name is refused too.
                    if (node.getName().equals(mDeptList.get(k).getName())) {
                        if (mDeptList.get(k).isClickExpand()) {
                            return;
                        }
                    }
                }

                mDeptList3[position] = dept;
                LogDog.i(dept.toString());
                isAllChain = true;
                int length = mDeptList3.length;
                for (int j = 0; j < length; j++) {
                    if (mDeptList3[j] == null) {
                        isAllChain = false;
                        break;
                    }
                }
                if (isAllChain) {
                    btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
                }

                tv1_1.setText(dept.getName());
                tv1_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv1_5.setText(dept.getRoleName());
                AbDialogUtil.removeDialog(AddWeiBao.this);
            }
        });
        lv_dept_select.setAdapter(orderSimpleTreeAdapter);
        AbDialogUtil.showDialog(inflate);
    }

    /**
     * Walks parent ids upward. It finds the first entry whose _id equals the node's parentId, adds
     * it and continues from there, and it stops at an entry whose parent is not in mDeptList. For
     * C with parent 2, B with _id 2 and parent 1, and A with _id 1, mDeptList2 becomes [B, A].
     */
    private void addDept(FileBean node) {
        int size = mDeptList.size();
        for (int i = 0; i < size; i++) {
            FileBean dept1 = mDeptList.get(i);
            if (dept1.get_id() == node.getParentId()) {
                mDeptList2.add(dept1);
                addDept(dept1);
                break;
            }
        }
    }

    private ImageView iv_more;

    public boolean isNumeric(String str) {
        // The whole string must be digits. The pattern allows zero digits, so an empty string
        // returns true, while a null argument throws inside matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    private void newPutImage() {
        // The form is validated first, and the button stays disabled until the upload round fails
        // or the submit answers.
        if (checkClick()) return;
        btn_inform.setClickable(false);
        showLoading();
        AbHttpUtil client = AbHttpUtil.getInstance(AddWeiBao.this);
        client.setTimeout(10000);


        // When there are as many ids as paths, every photo is already on the server, so the
        // handler posts at once. For example, two server photos with ids i1 and i2 and no new
        // picks give 2 and 2.
        if (mSelected.size() == fileIdList.size()) {
            LogDog.i("数据没修改");
            mHandler.sendEmptyMessage(0);
        } else {
            // Each path without "http" gets its own POST with businessKey "carDamage". For two
            // server photos plus two new ones, the later of the two upload responses brings
            // fileIdList to 4 and posts message 0.
            for (int i = 0; i < mSelected.size(); i++) {
                String imagePath = mSelected.get(i);
                if (!imagePath.contains("http")) {
                    AbRequestParams params = new AbRequestParams();
                    params.put("deviceFlag", 2);
                    params.put("businessKey", "carDamage");
                    File file = new File(mSelected.get(i));
                    LogDog.e(file.length());
                    params.put("file", file);
                    client.postFile(Constants.URL_SERVER2 + "common/oss/upload", params, new AbStringHttpResponseListener() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            LogDog.i("提交:" + content);
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // Ids are appended in the order the responses arrive, not in
                                // mSelected order. A response without "fileId" ends this round
                                // without a submit and makes the button usable again.
                                String fileId = jsonObject.getString("fileId");
                                fileIdList.add(fileId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissLoading();
                                btn_inform.setClickable(true);
                                ToastUtil.showShortToast(AddWeiBao.this, "图片上传失败");
                                return;
                            }
                            if (mSelected.size() == fileIdList.size()) {
                                LogDog.i("全部成功了");
                                mHandler.sendEmptyMessage(0);
                            }

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        // A failed upload only re-enables the button. Ids from uploads that did
                        // succeed stay in fileIdList until dropUploadedIds trims them on the next
                        // attempt, and then every local photo is uploaded again.
                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            LogDog.e(content);
                            LogDog.e(error);
                            dismissLoading();
                            btn_inform.setClickable(true);
                        }
                    });
                }

            }
        }
    }

    /**
     * Legacy submit, posted to addMaintainApproval after checkClick passes. Under "有审批流程" it sends
     * flag 1 with an empty laderName and one {rolename, account} object per slot of mDeptList3.
     * Otherwise it sends flag 2, adminData as laderName and empty flowNodes.
     */
    private void sendInform() {
        if (checkClick()) return;
        btn_inform.setClickable(false);
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddWeiBao.this);
        AbRequestParams params = new AbRequestParams();
        if (msg.equals("有审批流程")) {
            LogDog.i("有审批流程");
            params.put("flag", 1);
            params.put("laderName", "");
        } else {
            LogDog.i("无审批流程");
            params.put("flag", 2);
            params.put("laderName", adminData);
        }
        params.put("topFlag", topFlag);
        params.put("deptId", bean.deptId);
        params.put("userId", bean.userId);
        params.put("companyId", bean.companyId);
        if (fileIdList.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            int fileIdListSize = fileIdList.size();
            // Photo ids are joined in list order, so ["a","b","c"] becomes "a,b,c". The key is
            // left out entirely when there are no ids.
            for (int i = 0; i < fileIdListSize; i++) {
                String fileId = fileIdList.get(i);
                if (fileIdList.size() == 1) {
                    stringBuffer.append(fileId);
                } else if (i == fileIdList.size() - 1) {
                    stringBuffer.append(fileId);
                } else {
                    stringBuffer.append(fileId);
                    stringBuffer.append(",");
                }
            }
            String deviceIds = stringBuffer.toString();
            params.put("carDamageImages", deviceIds);
        }

        if (msg.equals("有审批流程")) {
            JSONArray jsonArray = new JSONArray();
            int length1 = mDeptList3.length;
            for (int i = 0; i < length1; i++) {
                FileBean fileBean = mDeptList3[i];
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("rolename", fileBean.getRoleName()); //角色名
                    jsonObject.put("account", fileBean.getId());//用户名(account)
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
            }
            params.put("flowNodes", jsonArray.toString());//审批流
        } else {
            params.put("flowNodes", "");//审批流
        }
        String checked_str_add = tv_zhiding_car.getText().toString();
        params.put("estimateCost", tv_shiyou.getText().toString());//申请费用
        params.put("reason", tv_start_address.getText().toString());//申请事由
        params.put("type", tv_end_time.getText().toString());//维保类型
        params.put("vehicleType", tv_car_type.getText().toString());//车辆类别
        params.put("vehicleBrand", tv_end_address.getText().toString());//品牌
        params.put("vehicleName", checked_str_add);//车牌号
        params.put("applyDate", tv_depart_date.getText().toString());//申请日期
        params.put("remark", tv_remark.getText().toString());//备注
        tv_end_time.getText().toString();
        String s = edit_lichen.getText().toString().trim();
        if (!TextUtils.isEmpty(s)) {
            params.put("dashboardMileage", s);//仪表里程
        }
        // An edit posts subType 2 with applyId set to tripID, and a new request posts subType 1.
        if (isUpData) {
            params.put("subType", 2);
            params.put("applyId", tripID);

        } else {
            params.put("subType", 1);
        }
        int length = params.getParamsList().size();
        for (int i = 0; i < length; i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/system/maintain/addMaintainApproval";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                btn_inform.setClickable(true);
            }

            // Only code "200" closes the screen, and it returns result code 1002 to the caller.
            // Any other code or an unreadable body re-enables the button and toasts the reason.
            @Override
            public void onSuccess(int statusCode, String content) {
                final int i = 1002;
                dismissLoading();
                LogDog.i(content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        ToastUtil.showLongToast(AddWeiBao.this, "提交成功");
                        setResult(i);
                        finish();
                    } else {
                        btn_inform.setClickable(true);
                        ToastUtil.showLongToast(AddWeiBao.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                    btn_inform.setClickable(true);
                    ToastUtil.showLongToast(AddWeiBao.this, "提交失败");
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
     * Newer-scheme submit with the same form fields as sendInform. The approval part is
     * "wkFlowApplyNodes", a JSON array holding the userIds and nodeType of each node in order, or
     * "[]" when no nodes were loaded. No flag, laderName or flowNodes is sent.
     */
    private void newSendInform() {
        if (checkClick()) return;
        btn_inform.setClickable(false);
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddWeiBao.this);
        AbRequestParams params = new AbRequestParams();
        params.put("topFlag", topFlag);
        params.put("deptId", bean.deptId);
        params.put("userId", bean.userId);
        params.put("companyId", bean.companyId);
        //审批流节点
        JSONArray array = new JSONArray();
        if (wkFlowApplyList != null) {
            int size1 = wkFlowApplyList.size();
            for (int i = 0; i < size1; i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // A node whose user list was never edited posts whatever userIds the server
                    // sent, and when that field was absent the key is left out of the object.
                    jsonObject.put("userIds", wkFlowApplyList.get(i).getUserIds());
                    jsonObject.put("nodeType", wkFlowApplyList.get(i).getNodeType());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                array.put(jsonObject);
            }
        }
        LogDog.e("抄送人=" + array.toString());

        params.put("wkFlowApplyNodes", array.toString());
        if (fileIdList.size() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            int fileIdListSize = fileIdList.size();
            for (int i = 0; i < fileIdListSize; i++) {
                String fileId = fileIdList.get(i);
                if (fileIdList.size() == 1) {
                    stringBuffer.append(fileId);
                } else if (i == fileIdList.size() - 1) {
                    stringBuffer.append(fileId);
                } else {
                    stringBuffer.append(fileId);
                    stringBuffer.append(",");
                }
            }
            String deviceIds = stringBuffer.toString();
            params.put("carDamageImages", deviceIds);
        }

        String checked_str_add = tv_zhiding_car.getText().toString();
        params.put("estimateCost", tv_shiyou.getText().toString());//申请费用
        params.put("reason", tv_start_address.getText().toString());//申请事由
        params.put("type", tv_end_time.getText().toString());//维保类型
        params.put("vehicleType", tv_car_type.getText().toString());//车辆类别
        params.put("vehicleBrand", tv_end_address.getText().toString());//品牌
        params.put("vehicleName", checked_str_add);//车牌号
        params.put("applyDate", tv_depart_date.getText().toString());//申请日期
        params.put("remark", tv_remark.getText().toString());//备注
        if (isUpData) {
            params.put("subType", 2);
            params.put("applyId", tripID);

        } else {
            params.put("subType", 1);
        }
        tv_end_time.getText().toString();
        String s = edit_lichen.getText().toString().trim();
        if (!TextUtils.isEmpty(s)) {
            params.put("dashboardMileage", s);//仪表里程
        }
        int length = params.getParamsList().size();
        for (int i = 0; i < length; i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        String url = Constants.URL_SERVER2 + "api/system/maintain/addMaintainApproval";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                btn_inform.setClickable(true);

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                final int i = 1002;
                dismissLoading();
                LogDog.i(content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        ToastUtil.showLongToast(AddWeiBao.this, "提交成功");
                        setResult(i);
                        finish();
                    } else {
                        btn_inform.setClickable(true);

                        ToastUtil.showLongToast(AddWeiBao.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                    btn_inform.setClickable(true);
                    ToastUtil.showLongToast(AddWeiBao.this, "提交失败");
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
     * Returns true when the submit must stop, after a toast giving the reason. The checks run in
     * order: required fields, then whether any approver response has arrived, then, under "有审批流程",
     * whether a step is still empty. So an incomplete form is always the first thing reported.
     */
    private boolean checkClick() {
        boolean b = checkSumbitDate();
        if (!b) {
            ToastUtil.showShortToast(this, "请把带*项的数据填好后再提交");
            return true;
        }
        if (msg == null) {
            ToastUtil.showShortToast(this, "请先获取审批人信息");
            return true;
        }
        if (msg.equals("有审批流程")) {
            int length = mDeptList3.length;
            for (int i = 0; i < length; i++) {
                FileBean fileBean = mDeptList3[i];
                if (fileBean == null) {
                    ToastUtil.showShortToast(this, "请填写完审批人信息后再提交");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 初始化数据
     *
     * @param vehicleDispatch2
     */
    private void showData(VehicleDispatch vehicleDispatch2) {
        // Copies the fields of a passed dispatch into the form. A loaded request that arrives
        // later overwrites the fields both set.
        tv_type.setText(vehicleDispatch2.getDeptName());
        tv_per.setText(vehicleDispatch2.getPdname());
        tv_per_address.setText(vehicleDispatch2.getAddress());
        tv_end_time.setText(vehicleDispatch2.getVehicletype());
        tv_start_address.setText(vehicleDispatch2.getStartings());
        tv_end_address.setText(vehicleDispatch2.getEnding());
        tv_depart_time.setText(vehicleDispatch2.getStarttime());
        tv_depart_date.setText(vehicleDispatch2.getStartdate());
        tv_over_date.setText(vehicleDispatch2.getEndDate());
        tv_over_time.setText(vehicleDispatch2.getEndTime());
        tv_remark.setText(vehicleDispatch2.getRemarks());
    }

    /**
     * Loads the department tree with its vehicles and opens the vehicle dialog. Each department
     * becomes an Approval. When its carList is present and not null, the list becomes CarBeans
     * attached to it and entered in contextMap.
     */
    private void getCarNumber() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddWeiBao.this);
        // 设置参数
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddWeiBao.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                // Both collections are cleared before parsing. A parse error keeps whatever was
                // read so far, and the dialog still opens with those entries, even for an error
                // body.
                Approvals.clear();
                contextMap.clear();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray data = jsonObject.getJSONArray("data");
                    int length = data.length();
                    for (int j = 0; j < length; j++) {
                        JSONObject jsonObject1 = data.getJSONObject(j);
                        List<CarBean> carBeanList = new ArrayList<>();
                        final Approval approval = new Approval();
                        approval.setName(jsonObject1.getString("name"));
                        approval.setId(jsonObject1.getString("id"));
                        final String clickExpand2 = jsonObject1.getString("clickExpand");
                        approval.setChecked(clickExpand2);
                        approval.setParentId(jsonObject1.getString("parentId"));//父Id
                        approval.setTitle(jsonObject1.getString("title"));//用户title
                        boolean clickExpand = jsonObject1.getBoolean("clickExpand");
                        approval.setClickExpand(clickExpand);//是否可选中
                        Approvals.add(approval);//部门树
                        if (jsonObject1.has("carList")) {
                            if (!jsonObject1.isNull("carList")) {
                                JSONArray carList = jsonObject1.getJSONArray("carList");
                                for (int k = 0; k < carList.length(); k++) {
                                    JSONObject jsonObject2 = carList.getJSONObject(k);
                                    CarBean carBean = new CarBean();
                                    String vehicleCard = jsonObject2.getString("vehicleCard");
                                    carBean.setVehicleCard(vehicleCard);
                                    String alias = jsonObject2.getString("alias");
                                    carBean.setVehicleCardtTwo(alias);
                                    String brand = jsonObject2.getString("brand");
                                    carBean.setBrand(brand);
                                    String vehicleType = jsonObject2.getString("vehicleType");
                                    carBean.setVehicleType(vehicleType);
                                    int vehicleId = jsonObject2.getInt("vehicleId");
                                    carBean.setVehicleId(vehicleId);
                                    contextMap.put(carBean.getVehicleId(), carBean);
                                    carBeanList.add(carBean);
                                }
                                approval.setCarBeanList(carBeanList);

                            }
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

                LogDog.i(carDialog);
                // The dialog is built once and reused while open. Cancel and confirm set it back
                // to null, so the next opening builds a new dialog over the fresh list.
                if (carDialog == null) {
                    carDialog = new SelectCarDialog(AddWeiBao.this, Approvals, tv_zhiding_car, new Approval[Approvals.size()]);
                } else {
                    carDialog.notifyAdapter(Approvals);
                }
                carDialog.show();
                carDialog.setConfirmCallBack(new SelectCarDialog.confirmCallBack() {
                    @Override
                    public void confirm(String context) {
                        // Searches plate numbers in contextMap case-insensitively by substring, so
                        // "ab" matches "XAB123". Approvals is replaced by one entry per match,
                        // each with parentId "-100" and that single car as its list. An empty text
                        // matches every vehicle.
                        LogDog.e(context);
                        Approvals.clear();
                        Set<Map.Entry<Integer, CarBean>> entrySet = contextMap.entrySet();
                        for (Map.Entry<Integer, CarBean> integerCarBeanEntry : entrySet) {
                            CarBean value = integerCarBeanEntry.getValue();
                            LogDog.i("carBean=" + value);
                            String vehicleCard2 = value.getVehicleCard().toLowerCase();
                            List<CarBean> carBeanList = new ArrayList<>();
                            if (vehicleCard2.contains(context.toLowerCase())) {
                                LogDog.i(value.toString());
                                search(value, carBeanList);
                            }

                        }
                        carDialog.notifyAdapter(Approvals);


                    }

                    private void search(CarBean value, List<CarBean> carBeanList) {
                        Approval approval = new Approval();
                        approval.setChecked("false");
                        approval.setParentId("-100");
                        approval.setName(value.getVehicleCard());
                        approval.setVehicleId(value.getVehicleId());
                        approval.setAlias(value.getVehicleCardtTwo());
                        Approvals.add(approval);
                        //添加车辆
                        carBeanList.add(value);
                        approval.setCarBeanList(carBeanList);

                    }
                });

                carDialog.setCancel(new SelectCarDialog.cancelCallBack() {
                    @Override
                    public void cancel() {
                        carDialog.dismiss();
                        carDialog = null;
                    }

                });
                carDialog.setSureCallBack(new SelectCarDialog.sureCallBack() {
                    @Override
                    public void sure(Approval approval, String checked_str_add) {
                        // Brand and type come from the chosen entry when it carries a brand, and
                        // otherwise from its first car. The plate goes to tv_zhiding_car, which
                        // checkSumbitDate requires.
                        LogDog.i("点击确定了:" + approval.toString());
                        carDialog.dismiss();
                        carDialog = null;
                        if (!TextUtils.isEmpty(approval.getBrand())) {
                            tv_end_address.setText(approval.getBrand());
                            tv_car_type.setText(approval.getVehicleType());

                        } else {
                            tv_end_address.setText(approval.getCarBeanList().get(0).getBrand());
                            tv_car_type.setText(approval.getCarBeanList().get(0).getVehicleType());

                        }
                        tv_zhiding_car.setText(approval.getName());


                    }

                });

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_photo:
                // Four photos is the cap, matching the picker's own maximum of 4.
                if (mSelected.size() == 4) {
                    ToastUtil.showShortToast(this, "只能选择4张图片");
                    return;
                }
                // 内部存储权限，版本兼容获取手机内文件存储读取权限、拍照权限
                XXPermissions.with(AddWeiBao.this)
                        // 申请存储卡权限
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Permission.CAMERA)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> list, boolean all) {
                                // Camera access is part of the granted set, so the picker may show
                                // its camera entry.
                                isShowCamera = true;
                                SelectedImage();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    ToastUtil.showShortToast(AddWeiBao.this, "被永久拒绝授权，请手动授予存储和相机权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(AddWeiBao.this, permissions);
                                } else {
                                    ToastUtil.showShortToast(AddWeiBao.this, "获取存储和相机权限失败");
                                }
                            }
                        });

                break;
            case R.id.iv_more:
                LogDog.i("更多");
                break;
            case R.id.tv_car_type:
                initSpinnerPayType("vehicleType", tv_car_type);

                break;
            case R.id.tv_depart_date:
                // The apply date can be chosen only after a cost has been typed.
                String d = tv_shiyou.getText().toString();
                if (TextUtils.isEmpty(d)) {
                    ToastUtil.showShortToast(this, "请先填写预估费用");
                    return;
                }
                selectedTime(tv_depart_date);

                break;
            case R.id.tv_depart_time:
                String stime = tv_depart_date.getText().toString();

                LogDog.i(stime);
                if (stime.isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                    return;
                }
                selectedTime2(tv_depart_time);

                break;
            case R.id.tv_end_time:
                initSpinnerPayType("maintenanceType", tv_end_time);

                break;
            case R.id.tv_ok1:
                tv_ok1.setVisibility(View.GONE);
                addressList.clear();
                break;
            case R.id.tv_ok2:
                tv_ok2.setVisibility(View.GONE);
                // Asks for approvers again for the current cost through the scheme isFlaw selects.
                if (!isFlaw) {
                    initshenpi();
                } else {
                    initNewShenpi();

                }

                break;
            case R.id.tv_ok3:
                tv_ok3.setVisibility(View.GONE);
                addressList.clear();
                lv3.setVisibility(View.GONE);
                break;
            case R.id.tv_over_date:
                String bdate = tv_depart_date.getText().toString();
                if (bdate.isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择出发日期");
                    return;
                }
                selectedTime(tv_over_date);

                break;
            case R.id.tv_over_time:
                String etime = tv_over_date.getText().toString();
                if (etime.isEmpty()) {
                    ToastUtil.showShortToast(this, "请先选择结束日期");
                    return;
                }
                selectedTime2(tv_over_time);

                break;
            case R.id.tv_zhiding_car:
                getCarNumber();

                break;
            default:
                break;
        }
    }

    /**
     * 相册
     */
    private void SelectedImage() {

        // Opens the gallery for up to 4 images with the earlier picks preselected. The picker
        // compresses each image through Luban and maps every source either to its compressed path
        // or, on error, to null.
        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(this);

        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(PicassoEngine.createPicassoEngine())
                .setMaxSelectNum(4)
                .isPreviewImage(true)
                .isDisplayCamera(isShowCamera)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                    LogDog.e("path:" + compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                if (call != null) {
                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();

                    }
                })
                .setSelectedData(LocalMedia)
                .setFilterMinFileSize(10)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        // The result replaces the picker list, and ids from earlier upload rounds
                        // are dropped, because every local photo will be uploaded again.
                        LocalMedia = result;
                        dropUploadedIds();
                        // For a new request the grid is rebuilt from the picks alone. When
                        // editing, the server urls come first and each pick with a real path is
                        // added after them. The compressions finish asynchronously, so the grid
                        // fills in as each one completes.
                        if (!isUpData) {
                            mSelected.clear();
                            for (int i = 0; i < result.size(); i++) {
                                LogDog.e("path:" + result.get(i).getAvailablePath());
                                LogDog.e("realPath:" + result.get(i).getRealPath());
                                String realPath = result.get(i).getRealPath();
                                imageCompress(realPath, 0);//传原图路径，压缩不会影响原图
                            }
                        } else {
                            mSelected.clear();
                            mSelected.addAll(images);
                            for (int i = 0; i < result.size(); i++) {
                                LogDog.e("path:" + result.get(i).getRealPath());
                                LogDog.e("path:" + result.get(i).getAvailablePath());
                                String realPath = result.get(i).getRealPath();
                                if (realPath != null) {
                                    imageCompress(realPath, 0);//传原图路径，压缩不会影响原图
                                }
                            }
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private boolean checkDate() {

        // Requires the departure date, the departure time and the end date; the end time may be
        // empty. The four texts are also stored in their fields as a side effect.
        depart_dateStr = tv_depart_date.getText().toString();
        depart_timeStr = tv_depart_time.getText().toString();
        over_dateStr = tv_over_date.getText().toString();
        over_timeStr = tv_over_time.getText().toString();
        if (depart_dateStr.isEmpty() || depart_timeStr.isEmpty() || over_dateStr.isEmpty()) {
            ToastUtil.showLongToast(this, "时间不能为空");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Location is stopped and its listener removed only if it was started, that is, when
        // permission was held at creation.
        if (locService != null) {
            locService.stop();
            locService.unregisterListener(mBdLocationListener);
        }
    }

    private Calendar mCalendar;

    private void selectedTime(final TextView tv) {
        // Opens at the field's own date, or at today when the field is empty. The text must read
        // "yyyy-MM-dd", and one is subtracted from the month because Calendar months start at 0,
        // so a field showing month 03 opens at index 2.
        mCalendar = Calendar.getInstance();
        String text = tv.getText().toString();
        year = mCalendar.get(Calendar.YEAR);
        MONTH = mCalendar.get(Calendar.MONTH);
        day = mCalendar.get(Calendar.DATE);
        if (!text.isEmpty()) {
            String[] split = text.split("-");
            year = Integer.valueOf(split[0]);
            MONTH = Integer.valueOf(split[1]) - 1;
            day = Integer.valueOf(split[2]);

        }

        new MonthPickerDialog(AddWeiBao.this, AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker dp, int y, int mo, int d) {
                        mCalendar.set(Calendar.YEAR, y);
                        mCalendar.set(Calendar.MONTH, mo);
                        mCalendar.set(Calendar.DAY_OF_MONTH, d);
                        String foemat = "yyyy-MM-dd";
                        foemat = DateUtil.clanderTodatetime(mCalendar, foemat);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        calendar.add(Calendar.DATE, -1);
                        String startTime = simpleDateFormat.format(calendar.getTime());
                        // The departure date is compared with yesterday. It is refused when
                        // Utils.isAfter reports yesterday as later than the choice, or when
                        // Utils.differentDaysByMillisecond gives 17 or more days. Otherwise it is
                        // written, focused and the button is restyled.
                        if (tv == tv_depart_date) {
                            if (Utils.isAfter(startTime, foemat, "yyyy-MM-dd")) {
                                AbToastUtil.showToast(AddWeiBao.this, "选择时间不能小于当前时间!");
                                return;
                            } else {
                                int days = Utils.differentDaysByMillisecond(startTime, foemat, "yyyy-MM-dd");
                                LogDog.i(days);
                                final int DEFAULT_NUM = 17;
                                if (days >= DEFAULT_NUM) {
                                    AbToastUtil.showToast(AddWeiBao.this, "只能选择15天以内的时间!");
                                    return;
                                }

                            }
                            tv.setText(foemat);
                            tv.setFocusable(true);
                            tv.setFocusableInTouchMode(true);
                            tv.requestFocus();
                            tv.requestFocusFromTouch();
                            // For "无审批流程" the ready style is set first, but
                            // setSumbitBackgroundResource runs right after and restyles from
                            // checkSumbitDate, so its result is the one that shows.
                            if (!TextUtils.isEmpty(msg)) {
                                if (msg.equals("无审批流程")) {
                                    btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
                                }

                            }
                            setSumbitBackgroundResource();

                        }
                        // The end date is compared with the day before the departure date, as
                        // Utils computes it. When refused, the field keeps its old text.
                        if (tv == tv_over_date) {
                            String string = tv_depart_date.getText().toString();
                            LogDog.i(string);
                            String beforeDay = Utils.getBeforeDay(string);
                            LogDog.i(beforeDay);
                            if (Utils.isAfter(beforeDay, foemat, "yyyy-MM-dd")) {
                                AbToastUtil.showToast(AddWeiBao.this, "选择时间不能小于出发日期!");

                            } else {
                                tv.setText(foemat);

                            }
                        }
                    }
                }, year, MONTH, day, false).show();
    }

    private void selectedTime2(final TextView tv) {
        // Starts at the field's "H:mm" text, or at the current time when empty. A one-digit minute
        // read from the field is padded, but the hour is passed as it stands.
        Calendar calA = Calendar.getInstance();
        hour = String.valueOf(calA.get(Calendar.HOUR_OF_DAY));
        minute = String.valueOf(calA.get(Calendar.MINUTE));
        String text = tv.getText().toString();
        if (!text.isEmpty()) {
            String[] split = text.split(":");
            hour = split[0];
            minute = split[1];
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
        }

        LogDog.i(hour);
        LogDog.i(minute);
        MyTimePicker picker = new MyTimePicker(AddWeiBao.this, 0);
        picker.setSelectedItem(hour, minute);
        picker.setTopLineVisible(false);
        picker.setOnTimePickListener(new MyTimePicker.OnTimePickListener() {

            @Override
            public void onTimePicked(String hour, String minute) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.DAY_OF_MONTH, 0);
                String startTime = simpleDateFormat.format(calendar.getTime());
                LogDog.i("当前时间:" + startTime);
                LogDog.i("选择时间:" + hour + ":" + minute);
                if (tv == tv_depart_time) {
                    // The picked time gets ":60" as its seconds and is compared with the current
                    // time text. Only when Utils.isAfter does not report now as later is the time
                    // written, with a one-digit minute padded, so 9 and 5 show as "9:05".
                    String atime = tv_depart_date.getText().toString() + " " + hour + ":" + minute + ":60";
                    LogDog.i(atime);
                    if (Utils.isAfter(startTime, atime, "yyyy-MM-dd HH:mm:ss")) {
                        AbToastUtil.showToast(AddWeiBao.this, "选择时间不能小于当前时间!");
                        return;
                    } else {
                        if (minute.length() == 1) {
                            tv.setText(hour + ":0" + minute);
                        } else {
                            tv.setText(hour + ":" + minute);

                        }

                    }
                }
                if (tv == tv_over_time) {
                    // The departure moment is built from the stored date and time with ":00". The
                    // end moment gets ":60", and the end time is refused when Utils.isAfter
                    // reports the departure as later.
                    String atime = tv_depart_date.getText().toString() + " " + tv_depart_time.getText().toString() + ":00";
                    String btime = tv_over_date.getText().toString() + " " + hour + ":" + minute + ":60";
                    LogDog.i(atime);
                    LogDog.i(btime);
                    if (Utils.isAfter(atime, btime, "yyyy-MM-dd HH:mm:ss")) {
                        AbToastUtil.showToast(AddWeiBao.this, "选择时间不能小于出发时间!");
                        return;
                    } else {
                        tv.setText(hour + ":" + minute);
                    }
                }
            }
        });
        picker.show();
    }

    /**
     * Fetches the option list for a key, either "vehicleType" or "maintenanceType", and opens a
     * single-choice dialog that writes into tv. carTypes is cleared first, so on an error code or
     * an unreadable body the dialog opens with whatever was added, possibly nothing.
     */
    private void initSpinnerPayType(String key, final TextView tv) {

        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddWeiBao.this);
        // 设置参数
        AbRequestParams params = new AbRequestParams();
        params.put("key", key);
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        LogDog.i(url);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                LogDog.i("出车类型content=" + content);
                carTypes.clear();
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        int length = data.length();
                        for (int i = 0; i < length; i++) {
                            Object o = data.get(i);
                            carTypes.add(o.toString());
                        }


                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
                SingleSelectDialog mPayTypeSelectDialog = new SingleSelectDialog(AddWeiBao.this, carTypes, tv);
                mPayTypeSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {

                    @Override
                    public void okClick(int position) {

                        final String payType = carTypes.get(position);
                    }

                });
                mPayTypeSelectDialog.show();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void carNunmberShow() {
        // Shows the mileage row and adds a watcher that limits it to 8 digits before the point and
        // 2 after.
        ll_lichen.setVisibility(View.VISIBLE);
        edit_lichen.setVisibility(View.VISIBLE);
        setPricePoint(edit_lichen, 8, 2);

    }

    private void carNunmberGone() {
        // Hiding the row also clears the mileage, so the submits leave "dashboardMileage" out.
        ll_lichen.setVisibility(View.GONE);
        edit_lichen.setVisibility(View.GONE);
        edit_lichen.setText("");
    }

    /**
     * Trims the text in onTextChanged, step by step. Each setText fires this watcher again, so the
     * later steps see already trimmed text.
     */
    public void setPricePoint(final EditText editText, final int beforePoint, final int afterPoint) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the integer part. With beforePoint 8, "123456789" becomes "12345678", and
                // "123456789.5" also becomes "12345678", because its point sits past the limit.
                if (s.toString().contains(".")) {
                    if (s.toString().indexOf(".") > beforePoint) {
                        s = s.toString().subSequence(0, beforePoint);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                } else {
                    if (s.toString().length() > beforePoint) {
                        s = s.toString().subSequence(0, beforePoint);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }

                // A second point typed at the end is removed, so "1.2." becomes "1.2".
                if (s.toString().length() != 0) {
                    String str1 = s.toString().substring(0, s.toString().length() - 1);
                    String str2 = s.toString().substring(s.toString().length() - 1);
                    if (str1.contains(".") && str2.equals(".")) {
                        s = s.toString().subSequence(0, s.toString().length() - 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }

                // Caps the decimals, so with afterPoint 2 "1.234" becomes "1.23".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > afterPoint) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + afterPoint + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //如果.在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                //如果起始位置为0,且第二位跟的不是".",则无法后续输入
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        s = s.toString().subSequence(0, 1);
                        editText.setText(s);
                        editText.setSelection(1);
                    }
                }


            }
        });

    }

    private void initshenpi() {
        // Legacy approver request. It needs a typed cost, sends it with the user, company and
        // department ids, and on code 200 stores topFlag and then branches on msg.
        String s1 = tv_shiyou.getText().toString();
        if (s1.isEmpty()) {
            ToastUtil.showShortToast(this, "请先填写预估费用");
            return;
        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddWeiBao.this);
        AbRequestParams params = new AbRequestParams();
        UserBean bean = Utils.readOAuth(AddWeiBao.this);
        params.put("estimateCost", s1);
        params.put("userId", bean.userId);
        params.put("companyId", bean.companyId);
        params.put("deptId", bean.deptId);
        String url = Constants.URL_SERVER2 + "api/system/maintain/getAuditFlowData";
        LogDog.i(url);

        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }

        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                btn_inform.setClickable(true);
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                LogDog.i("审批人信息content=" + content);
                // ptApprovals is emptied before parsing, even when the response turns out to be an
                // error.
                ptApprovals.clear();

                isApprova = false;
                dismissLoading();
                try {
                    tv_shenpeiren_hint.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg").trim();
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        topFlag = data.getInt("topFlag");
                        // "无审批流程" brings a single approver name in "dataval", which is shown by
                        // its own adapter. Any other message brings "dataval" as an array of
                        // arrays, with one inner array of candidates per step.
                        if (msg.equals("无审批流程")) {
                            adminData = data.getString("dataval");
                            SingleAddShenPiAdapter shenPiAdapter = new SingleAddShenPiAdapter(adminData, AddWeiBao.this);
                            gridView.setAdapter(shenPiAdapter);
                        } else {
                            gridView.setVisibility(View.VISIBLE);
                            JSONArray dataval = data.getJSONArray("dataval");
                            int length = dataval.length();
                            for (int i = 0; i < length; i++) {
                                JSONArray jsonArray = dataval.getJSONArray(i);
                                List<Approval> approvals = new ArrayList<>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                    Approval approval = new Approval();
                                    approval.setName(jsonObject1.getString("name"));
                                    approval.setId(jsonObject1.getString("id"));
                                    String string = jsonObject1.getString("clickExpand");
                                    approval.setChecked(string);
                                    approval.setParentId(jsonObject1.getString("parentId"));//父Id
                                    // Only superName is optional. A missing name, id, clickExpand,
                                    // parentId, title or roleName ends parsing, which leaves
                                    // ptApprovals partly filled and skips resizing mDeptList3 and
                                    // setting a new adapter.
                                    if (!jsonObject1.isNull("superName")) {
                                        String superName = jsonObject1.getString("superName");
                                        approval.setSuperName(superName);
                                    }
                                    approval.setTitle(jsonObject1.getString("title"));//用户title
                                    boolean clickExpand = jsonObject1.getBoolean("clickExpand");
                                    approval.setClickExpand(clickExpand);//是否可选中
                                    String roleName = jsonObject1.getString("roleName");
                                    approval.setRoleName(roleName);
                                    approvals.add(approval);

                                }
                                ptApprovals.add(approvals);//部门树
                            }

                            LogDog.i(ptApprovals.size());
                            // One empty slot per step, so picks made before this response are
                            // discarded.
                            mDeptList3 = new FileBean[ptApprovals.size()];//根据审批流要生成布局文件

                            shenPiAdapter.notifyDataSetChanged();
                            shenPiAdapter = new AddShenPiAdapter(ptApprovals, AddWeiBao.this, 0);
                            gridView.setAdapter(shenPiAdapter);

                        }

                    } else {

                        AbToastUtil.showToast(AddWeiBao.this, msg);
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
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
     * Folder on external storage that getPath creates on demand.
     */
    String dir2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage2";
    private final int REQUEST_CODE_CHOOSE = 1002;
    private final int REQUEST_CODE_Selected = 1003;

    /**
     * Request code for the camera screen started by getPermissions; onActivityResult handles it.
     */
    private final int REQ_CODE = 1004;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo from the camera screen is compressed with tag 1 so the gallery is told about the
        // new file. A missing path toasts and stops.
        if (requestCode == REQ_CODE && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("path");
            LogDog.i("path=" + path);
            if (path == null) {
                AbToastUtil.showToast(this, "照片路径丢失!");
                return;
            }
            imageCompress(path, 1);
        }
    }

    /**
     * Compresses with Luban. The filter lets empty paths and ".gif" files skip compression. On
     * success the output path is added to mSelected and the grid refreshes, and tag 1 also sends a
     * media scan broadcast. Errors only log, so that picture never reaches mSelected. mSelected
     * grows in the order the compressions finish.
     */
    private void imageCompress(final String path, final int tag) {
        File imgFile = new File(path);
        LogDog.e("图片压缩前大小:" + imgFile.length());
        Luban.with(this)
                // 要压缩的图片 file 或者路径，数据源 filter返回true则是要压缩 filter返回false 不压缩原样返回
                .load(path)
                .ignoreBy(100)//忽略大小 数值 1=1k
                //返回一个是否需要压缩，确定是否要压缩该图片
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                        LogDog.i("压缩开始");

                    }

                    @Override
                    public void onSuccess(int index, File compressFile) {
                        // 压缩成功回调，返回压缩后的图片文件
                        LogDog.i("图片压缩后大小:" + compressFile.length());
                        LogDog.i("图片压缩后路径:" + compressFile.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + compressFile.getPath());
                        String imgPath = compressFile.getAbsolutePath();
                        mSelected.add(imgPath);
                        setImageData(mSelected);
                        LogDog.i("压缩成功后调用");

                        if (tag == 1) {
                            //通知图库更新
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imgPath))));
                        }
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // 当压缩过程出现问题时调用
                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());

                    }
                }).launch();

    }


    private String getPath() {
        // Creates the folder if it is missing and ignores the result of mkdirs.
        String path = dir2;
        LogDog.i(path);
        File file = new File(path);
        file.mkdirs();// 创建文件夹
        return path;
    }


    private void setImageData(List<String> mSelectPath) {
        // The adapter is created once, bound to the list passed on the first call, mSelected.
        // Later calls only refresh it. The counter always shows the size out of 4.
        if (mAdapter == null) {
            mAdapter = new AddWeiBaoAdapter(this, mSelectPath, new AddWeiBaoAdapter.OnItemClickClass() {
                @Override
                public void OnItemClick(View view, String path, int position) {//删除自己的,不影响其他地方的
                    // The picker entry at the same position is dropped when one exists there, so
                    // the next gallery opening does not preselect it.
                    if (LocalMedia.size() > position) {//删除position
                        LogDog.e("删除相册已选数据 filepath=" + path);
                        LocalMedia.remove(position);
                    }
                    if (images != null) {
                        if (images.contains(path)) {
                            // For a server photo, the id at the same index in images is removed.
                            // With images [u1, u2] and fileIdList [i1, i2, i3], deleting u2
                            // removes i2 and leaves [i1, i3].
                            int index = images.indexOf(path);
                            if (index < fileIdList.size()) {
                                fileIdList.remove(index);
                            }
                            images.remove(path);
                        }
                    }

                    mSelected.remove(path);
                    tv_photo.setText(mSelected.size() + "/" + 4);
                    mAdapter.notifyDataSetChanged();
                }
            });
            gridView_photo.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        tv_photo.setText(mSelectPath.size() + "/" + 4);
    }


    /**
     * Bottom popup offering camera, gallery and cancel. The window is dimmed to half alpha until
     * the popup is dismissed, and the gallery choice checks file permission first.
     */
    private void initPopupWindow() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.add_weibao_dialog, null, false);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //监听popupwindow消失
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //设置成不透明
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //设置背景图
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView tv_photo_photo = (TextView) inflate.findViewById(R.id.tv_photo);
        final TextView tv_selected = (TextView) inflate.findViewById(R.id.tv_selected);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        //设置外部可点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        tv_photo_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogDog.i("拍摄");

                popupWindow.dismiss();
            }
        });
        tv_selected.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //检查相册权限
                popupWindow.dismiss();
                if (PermissionsUtis.CheckFilePermissions(AddWeiBao.this, AddWeiBao.this)) {
                    SelectedImage();
                } else {
                    Toast.makeText(AddWeiBao.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddWeiBao.this, getString(R.string.permission_storage));
                }

            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        showPopWindow();

    }

    private void showPopWindow() {
        View popV = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null);
        popupWindow.showAtLocation(popV, Gravity.BOTTOM, 0, 0);
    }

    /**
     * On API 23 and later, it opens the camera screen only when both storage and camera are
     * granted, and otherwise requests both with code 100. Older versions open the camera screen
     * directly.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkCallPhonePermission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED && checkCallPhonePermission2 == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, NewCameraActivity.class);
                intent.putExtra("ocrCheck", false);
                startActivityForResult(intent, REQ_CODE);
            } else {//请求权限方法
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};//申请的权限
                ActivityCompat.requestPermissions(this, permissions, GET_PERMISSION_REQUEST);//自定义的code
            }
        } else {
            Intent intent = new Intent(this, NewCameraActivity.class);
            intent.putExtra("ocrCheck", false);
            startActivityForResult(intent, REQ_CODE);
        }
    }

    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 102 the gallery opens unless the first result is a denial.
        if (requestCode == 102) {
            LogDog.e(permissions);
            LogDog.e(grantResults);
            // Only the first permission's result is checked.
            if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                SelectedImage();
            }
        }
    }

    private void getdata1(int id) {
        // Loads the request being edited. Gson maps "data" into ApplyMaintenance. The top-level
        // "carDamageImages" array, not the one inside "data", becomes its image list. The result
        // goes to handler message 2, and any other code toasts.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(AddWeiBao.this);
        final AbRequestParams params = new AbRequestParams();
        params.put("applyId", id);
        LogDog.i("id:" + id);
        String url = Constants.URL_SERVER2 + "api/system/maintain/getApproveDetail";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);

        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        final JSONObject string = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        final ApplyMaintenance applyMaintenance = gson.fromJson(string.toString(), new TypeToken<ApplyMaintenance>() {
                        }.getType());
                        if (jsonObject.has("carDamageImages")) {
                            List imagess = new ArrayList<String>();
                            JSONArray carDamageImages = jsonObject.getJSONArray("carDamageImages");
                            int length3 = carDamageImages.length();
                            for (int k = 0; k < length3; k++) {
                                String string1 = carDamageImages.getString(k);
                                imagess.add(string1);
                            }
                            applyMaintenance.setImages(imagess);
                        }
                        Message msg = Message.obtain();
                        msg.obj = applyMaintenance;
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    } else {
                        ToastUtil.showShortToast(AddWeiBao.this, "获取详情失败");
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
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

    private void showAddDetails(ApplyMaintenance applyMaintenance) {
        // The button gets its ready style at once, since a loaded request is assumed complete;
        // later edits restyle it through the usual checks.
        btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
        images = applyMaintenance.getImages();
        String carDamageImages = applyMaintenance.getCarDamageImages();


        // The stored ids come as one comma string, so "i1,i2" appends i1 and i2 after any ids
        // already present.
        if (carDamageImages != null) {
            final String[] split2 = carDamageImages.split(",");
            Collections.addAll(fileIdList, split2);
        }
        // Picker entries are created only when the id count equals the image count, one per image,
        // with the url as its compress path.
        for (int i = 0; i < fileIdList.size(); i++) {
            if (fileIdList.size() == images.size()) {
                LocalMedia localMedia = new LocalMedia();
                String s = images.get(i);
                localMedia.setCompressPath(s);
                LocalMedia.add(localMedia);
            }
        }
        if (images.size() != 0) {
            mSelected.addAll(images);
            tv_photo.setText(images.size() + "/" + 4);
            final AddWeiBaoAdapter weibaoXianQinAdapter = new AddWeiBaoAdapter(this, images);
            weibaoXianQinAdapter.SetonItemCli(new AddWeiBaoAdapter.OnItemClickClass() {
                @Override
                public void OnItemClick(View view, String path, int position) {
                    // Deletion removes every picker entry with that url, the path itself, the id
                    // at the tapped position and the url from images. This keeps fileIdList
                    // aligned with images.
                    Iterator<LocalMedia> iterator = LocalMedia.iterator();
                    while (iterator.hasNext()) {
                        LocalMedia next = iterator.next();
                        if (path.equals(next.getCompressPath())) {
                            iterator.remove();
                        }
                    }
                    mSelected.remove(path);
                    fileIdList.remove(position);
                    if (images != null) {
                        if (images.contains(path)) {
                            images.remove(path);
                        }
                    }

                    tv_photo.setText(mSelected.size() + "/" + 4);
                    weibaoXianQinAdapter.notifyDataSetChanged();

                }
            });
            gridView_photo.setAdapter(weibaoXianQinAdapter);
            gridView_photo.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String path;
                    // While images and mSelected hold the same number of entries, the tap resolves
                    // through images. After new picks it resolves through mSelected. "load" is
                    // sent along with the path.
                    if (images.size() != mSelected.size()) {
                        path = mSelected.get(position);
                    } else {
                        path = images.get(position);
                    }
                    //应该是用户点击的那条数据
                    Intent intent = new Intent(AddWeiBao.this, ImageLookActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("load", true);
                    startActivity(intent);
                }
            });
        }
        LogDog.i(applyMaintenance.getVoucherUrl());
        tv_shiyou.setText("" + applyMaintenance.getCostEstimates());
        tv_type.setText(applyMaintenance.getApplicantOrgName());
        tv_car_type.setText(applyMaintenance.getVehicletype());
        tv_per.setText(applyMaintenance.getApplicantName());
        tv_zhiding_car.setText(applyMaintenance.getVehiclecard());
        tv_end_time.setText(applyMaintenance.getType());
        tv_start_address.setText(applyMaintenance.getReason());
        tv_end_address.setText(applyMaintenance.getVehiclebrand());
        tv_depart_date.setText(applyMaintenance.getStartDate());
        // Remarks are joined as "nick:remark" lines, so entries from A with "ok" and from B with
        // "fix" show as "A:ok\nB:fix". An empty list falls back to the plain remark.
        final List<YongCheBean> remarkLists = applyMaintenance.getRemarkLists();
        int remarkListsSize = remarkLists.size();
        if (remarkListsSize > 0) {
            StringBuilder stringBuffer = new StringBuilder();
            for (int j = 0; j < remarkListsSize; j++) {
                YongCheBean yongCheBean = remarkLists.get(j);
                LogDog.i(yongCheBean.toString());
                if (j == remarkListsSize - 1) {
                    stringBuffer.append(yongCheBean.getNickName() + ":" + yongCheBean.getRemark());
                } else {

                    stringBuffer.append(yongCheBean.getNickName() + ":" + yongCheBean.getRemark() + "\n");
                }
            }
            tv_remark.setText(stringBuffer);
        } else {
            tv_remark.setText(applyMaintenance.getRemark());
        }
        String dashboardMileage = applyMaintenance.getDashboardMileage();
        if (!TextUtils.isEmpty(dashboardMileage)) {
            edit_lichen.setText(dashboardMileage);
        }

        // The scheme is chosen by isFlaw at this moment, which getFlow may not have set yet.
        if (!isFlaw) {
            initshenpi();
        } else {
            initNewShenpi();
        }
    }

    /**
     * Shared by the two address lists. tv_ok1 and tv_ok3 clear it.
     */
    private List<PaiDanBean> addressList = new ArrayList<>();

    private void getCopyData() {
        // Loads the user tree for the company with type 2. Each node is parsed by Gson, and then
        // its "children" are parsed again and set explicitly for three levels below the root.
        // Deeper nodes are left as Gson built them, and initDatas reads all of them.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddWeiBao.this);
        // 设置参数
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", bean.companyId);
        int dispatchType = 2;
        params.put("type", dispatchType);
        String url = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddWeiBao.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("抄送人:" + content);
                LogDog.i(statusCode);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        // copyBean is created before the loop but gets its data only after it, so
                        // an error mid-loop leaves an object whose data was never set.
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> data = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            CopyBean.DataBean dataBean = gson.fromJson(jsonObject1.toString(), new TypeToken<CopyBean.DataBean>() {
                            }.getType());
                            data.add(dataBean);
                            if (jsonObject1.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> childrenBeanXES = new ArrayList<>();
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("children");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = gson.fromJson(jsonObject2.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                    }.getType());
                                    childrenBeanXES.add(childrenBeanX);
                                    if (jsonObject2.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBeanX2 = new ArrayList<>();
                                        JSONArray jsonArray2 = jsonObject2.getJSONArray("children");
                                        for (int l = 0; l < jsonArray2.length(); l++) {
                                            JSONObject jsonObject3 = jsonArray2.getJSONObject(l);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = gson.fromJson(jsonObject3.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                            }.getType());
                                            childrenBeanX2.add(childrenBean);
                                            if (jsonObject3.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children4 = new ArrayList<>();
                                                JSONArray jsonArray5 = jsonObject3.getJSONArray("children");
                                                for (int n = 0; n < jsonArray5.length(); n++) {
                                                    JSONObject jsonObject5 = jsonArray5.getJSONObject(n);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean5 = gson.fromJson(jsonObject5.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType());
                                                    LogDog.e(childrenBean5.toString());
                                                    children4.add(childrenBean5);
                                                }
                                                childrenBean.setChildren(children4);
                                            }
                                        }
                                        childrenBeanX.setChildren(childrenBeanX2);
                                    }
                                }
                                dataBean.setChildren(childrenBeanXES);
                            }
                        }
                        copyBean.setData(data);
                        LogDog.i("数量:" + copyBean.getData());
                    }


                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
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
     * The button shows its ready style exactly when checkSumbitDate passes. It does not look at
     * approver picks.
     */
    private void setSumbitBackgroundResource() {
        boolean b = checkSumbitDate();
        if (b) {
            btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            btn_inform.setBackgroundResource(R.drawable.selector_btn_r);
        }
    }

    /**
     * Keeps only the stored ids that match images, dropping ids of earlier upload rounds.
     */
    private void dropUploadedIds() {
        // With two server photos and fileIdList [i1, i2, n1, n2], only [i1, i2] remain. For a new
        // request, where images is null, the list is emptied, so every local photo is uploaded
        // again.
        int kept = images == null ? 0 : images.size();
        if (fileIdList.size() > kept) {
            fileIdList.subList(kept, fileIdList.size()).clear();
        }
    }

    private void upDataClick() {
        // Sends the "add_maintenance" analytics event with the base data from UpUtils.
        MobclickAgent.onEventObject(this, "add_maintenance", UpUtils.getUpBaseData(this));
    }

}
