/*
 * Builds and sends a vehicle violation report from a field form that the server describes, either
 * as a new report or by loading an existing one for resubmission or change. onCreate reads the
 * user and the mode from the intent, and initCarData fetches the grouped field definitions.
 * loadData flattens those into one row list held in startCarBean; then either getDataInfo fills
 * the rows from a saved report, or setListViewDate shows a blank form and initApprovalType asks
 * whether approval is needed. Row edits come back through adapter callbacks, picked pictures are
 * compressed, uploaded and their ids collected in fileIdAgoList, and approvers are picked per flow
 * node from a user tree. On submit, check validates the rows and addOil posts one JSON body.
 */
package com.valtevio.car.reported;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.DateTimePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.DateUtil;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.MonthPickerDialog;
import com.valtevio.car.NewCameraActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.AddViolationAdapter;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.bean.MyMessageEvent;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.camera.util.PictureSelectorStyleUtils;
import com.valtevio.car.car.CarInfoBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.ViolationReportDTO;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.MyListView;
import com.valtevio.car.dao.OilDao;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.paidanbean.WkFlowApplyBean;
import com.valtevio.car.util.ByCarSelectDialog;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.EvenMessageUtils;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.PermissionInterceptor;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.PicassoEngine;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.TreeUtil;
import com.valtevio.car.util.UpUtils;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import com.zp.z_file.common.ZFileManageHelp;
import com.zp.z_file.content.ZFileBean;
import com.zp.z_file.content.ZFileConfiguration;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnNewCompressListener;

/**
 * Nearly all state sits in fields that asynchronous HTTP callbacks read and write on the main
 * thread. startCarBean's row list is created in loadData and every later handler reads it, so no
 * row handler can act before the field-form request has succeeded. The mode in type and the server
 * answer in approveFlag decide which requests run and what the submit body contains.
 */
public class AddViolationActivity extends BaseActivity {
    public static final double[] X = new double[297000];
    public static final double[] Y = new double[297000];
    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;
    @AbIocView(id = R.id.tv_account)
    TextView tvAccount;
    /**
     * The click attribute refers to carClick below only by a string, so renaming that method, or
     * changing its public View signature, is not caught by the compiler.
     */
    @AbIocView(click = "carClick", id = R.id.et_oil_carNumber2)
    TextView etCarNum2;
    @AbIocView(click = "backClick", id = R.id.btn_back)
    Button btnBack;
    private String msg;
    /**
     * Options for the processing-status row, filled by initUseType from the server list. It stays
     * null until that request succeeds, and the status dialog in setListViewDate reads it
     * directly.
     */
    List<String> oilUse;
    private UserBean userBean;
    private LinearLayout rl_approval;
    /**
     * Set to true by the adapter's OCR callback and not reset anywhere here. getPermissions passes
     * it to the camera screen and picks the request code from it.
     */
    private boolean ocrCheck;
    private ByCarSelectDialog byCarSelectDialog;
    private List<String> carTypes;

    /**
     * Holds the flattened row list and the chosen vehicle id. It is created in loadData, so any
     * callback that reads it relies on the field-form request having finished first.
     */
    private StartCarBean startCarBean;
    /**
     * Organisation and user tree filled by getCopyData. initDatas reads it, so the approver dialog
     * refuses to open and asks again while it is still null.
     */
    private CopyBean copyBean;
    /**
     * One entry per approval flow node, built in initNewShenpi and indexed by grid position in
     * every approver callback. wkFlowApplyBean holds the same nodes in the shape addOil posts, in
     * the same order.
     */
    private List<WkFlowApply> wkFlowApplyList;
    private WkFlowApplyBean wkFlowApplyBean;
    private TreeAdapter treeAdapter;
    private CarInfoBean carInfoBean;
    /**
     * Zero means a new report. Any other value makes loadData fetch that report and makes addOil
     * send the id back with the body.
     */
    private int reportId;
    private int type;// 0 新增 1 编辑（发起审批） 2 修改
    private String infoTimeStamp;
    private String addIOilTimeStamp;
    /**
     * Set when the approval-flow request answers with a code other than 200. From then on check
     * rejects every submit with a toast.
     */
    private boolean isApproval;
    private String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage";
    private int TAKE_PIC_REQUEST_CODE = 1;
    private int TAKE_PIC_AGO_REQUEST_CODE = 2;
    /**
     * Runs on the main thread and receives message 8 from selectedImageCompress once a whole
     * compressed batch is ready. It passes mAgoSelected and that batch to setImageData, which
     * shows the batch and uploads it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 8) {
                List<ZFileBean> selectedAllZFileBeans = (List<ZFileBean>) msg.obj;
                setImageData(mAgoSelected, selectedAllZFileBeans);
            }
        }
    };
    /**
     * Passed to the gallery as its preselected list. Nothing is added to it here, so each gallery
     * session opens with no preselection.
     */
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();
    /**
     * Request code for the camera-and-storage prompt. onRequestPermissionsResult matches it and
     * reopens getPermissions for cameraPosition.
     */
    private final int GET_PERMISSION_REQUEST = 100;
    /**
     * Row index kept while the permission prompt is up, because the permission result carries no
     * row to return to.
     */
    private int cameraPosition;
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;
    int MONTH;
    int year;
    int day;
    /**
     * Set to 1 by the report-setting response when approval is required. A 1 shows the approver
     * section, makes check demand a loaded flow and makes addOil attach wkFlowApply.
     */
    private int approveFlag;
    /**
     * Oil card id of the car last confirmed in the car dialog. It is written only when some row
     * holds the value 油卡, and is set to 0 when that car has no oil number.
     */
    private long oilCardId;
    /**
     * Taken from the intent and sent unchanged with the report-detail request.
     */
    private int bizType;

    protected String bdTime;
    /**
     * Every entry of the picture row, both local files and pictures of a loaded report. Its size
     * feeds the 10-file limit, both required-picture checks and the upload-completion test in
     * putAgoImage.
     */
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    private MyGridView gridView;
    private MyListView listView;

    private AddViolationAdapter adapter;
    private TextView tv_title;
    Map<Integer, CarBean> contextMap = new HashMap<>();
    List<Approval> ptApprovals = new ArrayList<>();
    /**
     * Server file ids of the pictures, in display order. putAgoImage inserts into it, picture
     * removal splices it, and addOil joins it with commas into pictureFileIds.
     */
    private List<String> fileIdAgoList = new ArrayList<>();
    /**
     * Sized to the node count in initNewShenpi; a node's remove button clears its slot.
     */
    FileBean[] mDeptList3 = null;
    /**
     * Cached user tree per node position. Each node keeps its own TreeModel objects, so selections
     * made in one node's dialog reappear when that node is reopened and do not leak into other
     * nodes.
     */
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setAbContentView binds the layout. The user is read next because setListViewDate and
        // later requests use userBean, and findView starts the whole chain of network loads.
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_new_add_accident);
        userBean = Utils.readOAuth(this);
        Log.d("###", "用户信息：" + userBean.toString());
        findView();
        initBtn();
        // Fixed once per screen. addData stores it with a local record if a submit fails.
        addIOilTimeStamp = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Binds the views that are not injected by annotation before getIntentData starts the loads,
     * because the load callbacks write into these views.
     */
    private void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_approval = (LinearLayout) findViewById(R.id.rl_approval);
        gridView = (MyGridView) findViewById(R.id.gridView);
        listView = (MyListView) findViewById(R.id.listView);
        getIntentData();
    }

    private void getIntentData() {
        tv_title.setText("违章上报");
        Intent intent = getIntent();
        // Missing extras default to 0, which means a new report in both reportId and type, so
        // loadData takes the blank-form path.
        reportId = intent.getIntExtra("reportId", 0);
        type = intent.getIntExtra("type", 0);
        bizType = intent.getIntExtra("bizType", 0);

        initCarData();

        setTextViewColor();

    }

    /**
     * Edit modes start with the ready-looking submit background, since their rows are filled from
     * the saved report. A new report keeps the layout default until setSubmitBackgroundResource
     * decides.
     */
    private void setTextViewColor() {
        if (type != 0) {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        }
    }

    private void initCarData() {
        // First request of the chain; everything that needs startCarBean runs from its success
        // handler. On failure the screen gets no form, only a toast.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "WZ");
        String getUrl = Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo";
        mAbHttpUtil.get(getUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                dismissLoading();

                try {
                    JSONObject object = new JSONObject(content);
                    // A TKMSG key short-circuits the response: its text goes to showSaveDialog and
                    // no form is built.
                    if (object.has("TKMSG")) {
                        String tkMsg = object.getString("TKMSG");
                        showSaveDialog(tkMsg);
                        return;
                    }
                    List<StartCarBean> daolist = new ArrayList<>();
                    JSONArray jsonArray = null;
                    // Any code other than 200 shows the server's msg and builds no form.
                    int code = object.getInt("code");
                    if (code == 200) {
                        Gson subGson = new Gson();
                        jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            StartCarBean bean = new StartCarBean();
                            List<SysFieldForm> sysFieldFormList = new ArrayList<>();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONArray formArray = jsonObject.getJSONArray("formList");
                            String groupName = jsonObject.getString("groupName");

                            // Each form entry is mapped to SysFieldForm by Gson. dealTime is
                            // forced hidden on load because it is only shown once the status is
                            // 已处理; the status dialog and getDataInfo switch it back on.
                            for (int j = 0; j < formArray.length(); j++) {
                                JSONObject objectx = formArray.getJSONObject(j);
                                SysFieldForm students = subGson.fromJson(objectx.toString(), new TypeToken<SysFieldForm>() {
                                }.getType());
                                String fieldName = students.getFieldName();
                                if (fieldName.equals("dealTime")) {
                                    students.setShowFlag(0);
                                }
                                sysFieldFormList.add(students);
                            }
                            bean.setGroupName(groupName);
                            bean.setSysFieldFormList(sysFieldFormList);
                            daolist.add(bean);
                        }

                        // getData1 is fired before loadData but its reply arrives later on the
                        // main thread. By then loadData has already created startCarBean
                        // synchronously, so the bound-vehicle handler has a bean to write into.
                        getData1(AddViolationActivity.this);
                        loadData(daolist);

                    } else { //200
                        String msg = object.getString("msg");
                        AbToastUtil.showToast(getApplicationContext(), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("事故显示:" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onFinish() {
            }
        });


    }

    /**
     * 展示数据
     *
     * @param sysFieldFormsList
     */
    private void loadData(List<StartCarBean> sysFieldFormsList) {
        // Flattens the groups into one list: each group adds a header row (dataType 1, fieldName
        // groupName) followed by its own fields. Groups A{x, y} and B{z} give [A-header, x, y,
        // B-header, z]. Adapter positions index into this list, and startCarBean keeps the same
        // list object.
        List<SysFieldForm> allSysFieldFormList = new ArrayList<>();
        startCarBean = new StartCarBean();
        for (int i = 0; i < sysFieldFormsList.size(); i++) {
            String groupName = sysFieldFormsList.get(i).getGroupName(); // 一级

            SysFieldForm form = new SysFieldForm();
            form.setFieldLabel(groupName);
            form.setDataType("1");
            form.setFieldName("groupName");

            allSysFieldFormList.add(form);

            allSysFieldFormList.addAll(sysFieldFormsList.get(i).getSysFieldFormList()); // 二级

        }
        startCarBean.setSysFieldFormList(allSysFieldFormList);
        // With a report id the values come from getDataInfo, which calls setListViewDate itself
        // once they are in. Type 1 loads the approval flow and user tree directly, without
        // consulting approveFlag.
        if (reportId != 0) {
            getDataInfo(reportId);
            if (type == 1) {
                rl_approval.setVisibility(View.VISIBLE);
                getCopyData();
                initNewShenpi();
            }
        } else {
            // A blank form is shown at once with the current user as reporter, and
            // initApprovalType then decides whether the approver section appears.
            setListViewDate(allSysFieldFormList, "");
            initApprovalType();
        }
    }

    private void initApprovalType() {
        // Asks the server whether this kind of report needs approval and keeps the answer in
        // approveFlag. Only a 1 reveals the approver area and fires getCopyData before
        // initNewShenpi, so the user-tree request is already running when the flow arrives.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "6");
        String requestUrl = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        LogDog.e("url = " + requestUrl);
        mAbHttpUtil.get(requestUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e("content = " + content);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取是否需要审批流程:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    int code = object.getInt("code");
                    if (code == 200) {
                        JSONObject data = object.getJSONObject("data");
                        approveFlag = data.getInt("approveFlag");
                        if (approveFlag == 1) {
                            rl_approval.setVisibility(View.VISIBLE);
                            getCopyData();
                            initNewShenpi();
                        }
                    } else { //200
                        String msg = object.getString("msg");
                        AbToastUtil.showToast(getApplicationContext(), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("获取是否需要审批流程:" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Binds the rows to a new AddViolationAdapter, gives each row a display type by field name,
     * and wires every adapter callback back to the same list. The callbacks index sysFieldForms by
     * adapter position, so the list passed here must be exactly the one the adapter shows.
     */
    private void setListViewDate(List<SysFieldForm> sysFieldForms, String ncikName) {
        // A new report shows the logged-in user as nickname/account. A loaded report shows the
        // reporter name passed in from the detail response.
        if (type == 0) {
            tvAccount.setText(userBean.nickName + "/" + userBean.account);
        } else {
            tvAccount.setText(ncikName);
        }
        adapter = new AddViolationAdapter(sysFieldForms, this, type);
        listView.setAdapter(adapter);

        // Types are assigned after the adapter is created but before the list draws. Pictures get
        // 1, points 2, status and the two time pickers 3, money 4, group headers 5 and any other
        // named field 0. A row with an empty field name keeps its previous type.
        for (int i = 0; i < sysFieldForms.size(); i++) {
            SysFieldForm form = sysFieldForms.get(i);
            String fieldName = form.getFieldName();
            if (fieldName.equals("pictureFileIds")) {
                form.setType(1);
            } else if (fieldName.equals("dealStatus")) {
                form.setType(3);
                // Starts the status-options request. For a new report, its reply also presets this
                // row to the first option.
                initUseType(form, adapter);
            } else if (fieldName.equals("fineMoney")) {
                form.setType(4);
            } else if (fieldName.equals("violationTime")) {
                form.setType(3);
            } else if (fieldName.equals("dealTime")) {
                form.setType(3);
            } else if (fieldName.equals("deductPoints")) {
                form.setType(2);
            } else if (fieldName.equals("groupName")) {
                form.setType(5);
            } else {
                if (!TextUtils.isEmpty(fieldName)) {
                    form.setType(0);
                }
            }
        }

        // Both text callbacks store the typed text on the row at that index and recompute the
        // submit colouring. They differ only in whether the log runs before or after the write.
        adapter.setEditTextCallBack(new AddViolationAdapter.editTextCallBack() {

            @Override
            public void editTextValue(int index, String value) {
                SysFieldForm sysFieldForm = sysFieldForms.get(index);
                sysFieldForm.setValue(value);
                LogDog.e("fieldName=" + sysFieldForm.getFieldName());
                LogDog.e("value=" + sysFieldForm.getValue());
                setSubmitBackgroundResource();

            }
        });

        adapter.setDefaultEditTextCallBack(new AddViolationAdapter.defaultEditTextCallBack() {
            @Override
            public void editTextValue(int index, String value) {
                SysFieldForm sysFieldForm = sysFieldForms.get(index);
                LogDog.e("fieldName=" + sysFieldForm.getFieldName());
                LogDog.e("value=" + sysFieldForm.getValue());
                sysFieldForm.setValue(value);

                setSubmitBackgroundResource();
            }
        });

        // Removing a picture drops that entry from the row's file list and, when the row has an id
        // list, the id at the same index. That is only correct while both lists are aligned by
        // position. New reports also delete the file on the server through fileDelete; edit modes
        // drop the id only locally.
        adapter.setRemoveImageCallBack(new AddViolationAdapter.removeImageCallBack() {
            @Override
            public void removeImageClick(int index, int ignoreIndex, SysFieldForm sysFieldForm) {

                List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
                ZFileBean zFileBean = zFileBeanList.get(index);
                String path = zFileBean.getFilePath();
                zFileBeanList.remove(zFileBean);
                LogDog.e("path：" + path);

                List<String> addOilAgoPathsFileIds = sysFieldForm.getAddOilAgoPathsFileIds();
                if (addOilAgoPathsFileIds != null) {
                    if (type == 0) {
                        fileDelete(addOilAgoPathsFileIds, index, sysFieldForm);
                    } else {
                        addOilAgoPathsFileIds.remove(index);
                        fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                    }
                }

                sysFieldForm.setZFileBeanList(zFileBeanList);
                adapter.notifyDataSetChanged();
            }
        });

        // Choice rows store the chosen index as text; for example, which 1 is stored as "1".
        adapter.setYesStateCallBack(new AddViolationAdapter.yesStateCallBack() {

            @Override
            public void yesState1Click(int index, int which) {
                SysFieldForm sysFieldForm = sysFieldForms.get(index);
                sysFieldForm.setValue(String.valueOf(which));
                LogDog.e(which);
                setSubmitBackgroundResource();
            }
        });

        // Picker rows open a dialog on tap. In modify mode (type 2) a row whose bizUpdateFlag is 0
        // is read-only, and the tap is ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int which, long id) {
                SysFieldForm sysFieldForm = sysFieldForms.get(which);
                String fieldName = sysFieldForm.getFieldName();
                int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                LogDog.e(fieldName);
                if (fieldName.equals("dealStatus")) {  // 处理状态
                    if (type == 2) {
                        if (bizUpdateFlag == 0) {
                            return;
                        }
                    }
                    // The options come from initUseType and the dialog opens on the row's current
                    // value. Picking 已处理 shows dealTime and makes it required. Any other choice
                    // hides dealTime, clears it and makes it optional, so check and addOil both
                    // skip it.
                    final SingleSelectDialog dialog = new SingleSelectDialog(AddViolationActivity.this, oilUse, sysFieldForm.getValue());
                    dialog.show();
                    dialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                        @Override
                        public void okClick(int position) {
                            sysFieldForm.setValue(oilUse.get(position));
                            LogDog.e(oilUse.get(position));
                            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                            if (oilUse.get(position).equals("已处理")) {
                                for (int l = 0; l < sysFieldFormList.size(); l++) {
                                    SysFieldForm form = sysFieldFormList.get(l);
                                    String fieldName = form.getFieldName();
                                    if (fieldName.equals("dealTime")) {
                                        form.setShowFlag(1);
                                        form.setRequiredFlag(1);
                                        adapter.setIsShowLine(true);
                                    }
                                }
                            } else {
                                for (int l = 0; l < sysFieldFormList.size(); l++) {
                                    SysFieldForm form = sysFieldFormList.get(l);
                                    String fieldName = form.getFieldName();
                                    if (fieldName.equals("dealTime")) {
                                        form.setShowFlag(0);
                                        form.setRequiredFlag(0);
                                        form.setValue("");
                                        adapter.setIsShowLine(false);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                } else if (fieldName.equals("accidentType")) {  //事故类型
                    if (type == 2) {
                        if (bizUpdateFlag == 0) {
                            return;
                        }
                    }
                    final SingleSelectDialog dialog = new SingleSelectDialog(AddViolationActivity.this, carTypes, sysFieldForm.getValue());
                    dialog.show();
                    dialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                        @Override
                        public void okClick(int index) {
                            String carType = carTypes.get(index);
                            sysFieldForm.setValue(carType);
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                } else if (fieldName.equals("violationTime")) {
                    if (type == 2) {
                        if (bizUpdateFlag == 0) {
                            return;
                        }
                    }
                    onDateRangePicker(sysFieldForm);

                } else if (fieldName.equals("dealTime")) {
                    if (type == 2) {
                        if (bizUpdateFlag == 0) {
                            return;
                        }
                    }
                    if (checkStartTime()) {
                        onDateRangePicker(sysFieldForm);
                    }
                }
                // This runs right after the dialog opens, so on new reports it colours submit from
                // the values as they were before the dialog's choice.
                if (type == 0) {
                    setSubmitBackgroundResource();
                }
            }
        });

        // The picture row's add button opens the source chooser unless 10 entries are already
        // attached. The same 10 caps both pickers, which are given 10 minus the current count.
        adapter.setTakePicClickCallBack(new AddViolationAdapter.takePicClickCallBack() {
            @Override
            public void takePicClickCallBack(SysFieldForm sysFieldForm) {
                String fieldName = sysFieldForm.getFieldName();
                if (fieldName.equals("pictureFileIds")) {
                    if (mAgoSelected.size() == 10) {
                        ToastUtil.showShortToast(AddViolationActivity.this, "只能选择10个数据");
                        return;
                    }
                    showFileSelectedDialog();
                }
            }
        });

        // Preview opens ImageLookActivity with one path: the OCR photo path for actsMileage rows,
        // and the row's value for every other row.
        adapter.setLookClickCallBack(new AddViolationAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int index, int whichImg) {
                SysFieldForm sysFieldForm = sysFieldForms.get(index);
                String fieldName = sysFieldForm.getFieldName();
                Intent intentLook = new Intent(AddViolationActivity.this, ImageLookActivity.class);
                if (fieldName.equals("actsMileage")) {  //行驶公里
                    intentLook.putExtra("path", sysFieldForm.getOcrPath());
                } else {
                    intentLook.putExtra("path", sysFieldForm.getValue());
                }
                startActivity(intentLook);
            }
        });

        // OCR rows set ocrCheck before the permission check, so the camera answers under
        // TAKE_PIC_OCR_REQUEST_CODE and onActivityResult writes the reading back to that row.
        adapter.setOcrClickCallBack(new AddViolationAdapter.ocrClickCallBack() {
            @Override
            public void okClick(int index) {
                ocrCheck = true;
                getPermissions(index);
            }
        });

    }

    /**
     * 必填开始时间
     *
     * @return
     */
    private boolean checkStartTime() {
        // Returns false, with a toast naming the field, as soon as a violationTime row is empty.
        // It returns true when that row is filled or absent. The dealTime picker opens only on
        // true.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm form = sysFieldFormList.get(i);
            String value = form.getValue();
            String fieldLabel = form.getFieldLabel();
            String fieldName = form.getFieldName();

            if (fieldName.equals("violationTime") && TextUtils.isEmpty(value)) {
                AbToastUtil.showToast(this, fieldLabel + "为空,请先选择" + fieldLabel);
                return false;
            }
        }
        return true;
    }

    /**
     * 获取开始时间
     *
     * @return
     */
    private SysFieldForm getCheckStartTime() {
        // Finds the first violationTime row that has a value, or null. onDateRangePicker treats
        // null as nothing to compare against.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm form = sysFieldFormList.get(i);
            String value = form.getValue();
            String fieldName = form.getFieldName();

            if (fieldName.equals("violationTime") && !TextUtils.isEmpty(value)) {
                return form;
            }
        }
        return null;
    }

    /**
     * 获取结束时间
     *
     * @return
     */
    private SysFieldForm getCheckEndTime() {
        // Same search for a filled dealTime row. Both lookups read startCarBean's list, so they
        // see values written by any callback or picker.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm form = sysFieldFormList.get(i);
            String value = form.getValue();
            String fieldName = form.getFieldName();

            if (fieldName.equals("dealTime") && !TextUtils.isEmpty(value)) {
                return form;
            }
        }
        return null;
    }

    /**
     * Offers the picture row two sources. tv_gaode requests storage and camera through
     * XXPermissions and then opens the image gallery. tv_tengxun checks file permission and opens
     * ZFileManageHelp, whose picks return through onActivityResult. tv_clear only closes the
     * dialog.
     */
    private void showFileSelectedDialog() {
        CloseDialog dialog = new CloseDialog(this);
        // The dialog cannot be cancelled with back or an outside tap, so it closes only through
        // one of its three views.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pop_file_selected);
        TextView tv_gaode = dialog.findViewById(R.id.tv_gaode);
        TextView tv_tengxun = dialog.findViewById(R.id.tv_tengxun);
        TextView tv_clear = dialog.findViewById(R.id.tv_clear);

        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                XXPermissions.with(AddViolationActivity.this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.CAMERA)
                        // 设置权限请求拦截器（局部设置）
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> granted, boolean all) {
                                SelectedImage();
                            }

                            @Override
                            public void onDenied(List<String> denied, boolean never) {
                                // never is true when the denial is permanent; only then is the
                                // user sent to the system settings page for the denied
                                // permissions.
                                if (never) {
                                    ToastUtil.showShortToast(AddViolationActivity.this, "被永久拒绝授权，请手动授予存储和相机权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(AddViolationActivity.this, denied);
                                } else {
                                    ToastUtil.showShortToast(AddViolationActivity.this, "获取存储和相机权限失败");
                                }
                            }
                        });

            }
        });

        tv_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Without file permission no picker opens; the permission popup is shown instead.
                if (!PermissionsUtis.CheckFilePermissions(AddViolationActivity.this, AddViolationActivity.this)) {
                    Toast.makeText(AddViolationActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddViolationActivity.this, getString(R.string.permission_storage));
                } else {
                    ZFileManageHelp zFileManageHelp = ZFileManageHelp.getInstance();
                    ZFileConfiguration zFileConfiguration = new ZFileConfiguration();
                    // The file picker is capped at the remaining slots; for example, 7 attached
                    // entries leave room for 3.
                    zFileConfiguration.setMaxLength(10 - mAgoSelected.size());
                    zFileConfiguration.setMaxLengthStr("最大选取数量：10");
                    zFileConfiguration.setFileFilterArray(new String[]{"PNG",//图片类型，支持 PNG, JPG
                            "JPG",
                            "pdf", //文件类型，支持 doc, docx, ppt, pptx, xls, xlsx, pdf
                            "xls",
                            "xlsx",
                            "doc",
                            "docx",
                            "ppt",
                            "pptx"
                    });
                    zFileManageHelp.setConfiguration(zFileConfiguration);
                    zFileManageHelp.start(AddViolationActivity.this);

                }
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    private void SelectedImage() {
        // Opens the gallery for images only, up to 10 minus the attached count, with camera
        // capture and preview. The selector first compresses through Luban. Each result with a
        // real path is then compressed again in selectedImageCompress, and those calls share one
        // batch list posted to mHandler when it is full.
        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(this);

        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(PicassoEngine.createPicassoEngine())
                .setMaxSelectNum(10 - mAgoSelected.size())
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setCompressEngine(new CompressFileEngine() {

                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {

                        // Luban compresses each source Uri. Files below the ignoreBy size pass
                        // through uncompressed, and each result is handed back as a source-to-path
                        // pair.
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
                        // This list is shared by every selectedImageCompress call of this result.
                        // For 3 results where one has no real path, validSize is 2, and the batch
                        // is posted when the second compression reports back.
                        List<ZFileBean> SelectedZFileBeans = new ArrayList<>();
                        int validSize = 0;
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getRealPath() != null) {
                                validSize++;
                            }
                        }

                        for (int i = 0; i < result.size(); i++) {
                            LogDog.e("path:" + result.get(i).getAvailablePath());
                            LogDog.e("realPath:" + result.get(i).getRealPath());
                            String path = result.get(i).getRealPath();
                            if (path != null) {
                                // Only results with a real path are compressed again here.
                                // The number of results with a real path is passed as the batch
                                // size to wait for.
                                selectedImageCompress(path, SelectedZFileBeans, validSize);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void getPermissions(int index) {
        // Android before 6.0 grants permissions at install time, so that branch opens the camera
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(AddViolationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int c = ContextCompat.checkSelfPermission(AddViolationActivity.this, Manifest.permission.CAMERA);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (i == PackageManager.PERMISSION_GRANTED && c == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(AddViolationActivity.this, NewCameraActivity.class);
                intent.putExtra("ocrCheck", ocrCheck);
                intent.putExtra("position", index);
                // The request code follows ocrCheck, so only OCR launches reach onActivityResult's
                // reading branch.
                startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
            } else {
                //如果没有授权，则请求授权
                cameraPosition = index;
                ActivityCompat.requestPermissions(
                        AddViolationActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,}, GET_PERMISSION_REQUEST);
            }
        } else {
            Intent intent = new Intent(AddViolationActivity.this, NewCameraActivity.class);
            intent.putExtra("ocrCheck", ocrCheck);
            intent.putExtra("position", index);
            startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initSpinnerPayType(SysFieldForm sysFieldForm, AddViolationAdapter adapter) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "acciType");
        String getUrl = Constants.URL_SERVER2 + "system/data/getTypeByKey";

        mAbHttpUtil.get(getUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                dismissLoading();
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("事故类型:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.has("TKMSG")) {
                        String tkMsg = object.getString("TKMSG");
                        showSaveDialog(tkMsg);
                        return;
                    }
                    JSONArray jsonArray = object.getJSONArray("data");
                    int size = jsonArray.length();
                    carTypes = new ArrayList<String>();
                    for (int i = 0; i < size; i++) {
                        String content1 = jsonArray.get(i).toString();
                        carTypes.add(content1);
                    }
                    if (type == 0) {
                        sysFieldForm.setValue(carTypes.get(0));
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });


    }

    private void initBtn() {
        // Submit calls addOil only after check passes; the failure toasts come from check.
        btnSubmit.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                if (check()) {
                    addOil();
                }
            }
        });
    }

    private void initUseType(SysFieldForm sysFieldForm, AddViolationAdapter adapter) {
        // Loads the processing-status options into oilUse. On a new report the first option
        // becomes the row's value; for example, options [a, b] preset a. Loaded reports keep the
        // value set by getDataInfo. A failed request only logs, leaving oilUse null.
        LogDog.e("initUseType");
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "wzclStatus");
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";

        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.i("code" + statusCode + "message" + content);
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("content=" + content);
                dismissLoading();
                JSONObject json;
                try {
                    json = new JSONObject(content);
                    JSONArray arr = json
                            .getJSONArray("data");
                    int size = arr.length();
                    oilUse = new ArrayList<String>();
                    for (int i = 0; i < size; i++) {
                        String substance = arr.get(i).toString();
                        oilUse.add(substance);
                    }

                    if (type == 0) {
                        sysFieldForm.setValue(oilUse.get(0));
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    LogDog.i("content=" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 车辆信息
     *
     * @param v
     */
    public void carClick(View v) {
        // Car choice is locked in modify mode (type 2). In the other modes a tap loads the car
        // tree and opens the picker.
        if (type != 2) {
            initCar();
        }
    }

    private void initCar() {
        // Fetches the department tree with its cars. ptApprovals is rebuilt as departments in
        // response order and contextMap as cars keyed by vehicle id, so a car listed under two
        // departments is kept once. Both feed ByCarSelectDialog.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddViolationActivity.this);
        String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
        LogDog.i(url);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("车辆信息content=" + content);
                // Both collections are cleared for each response, so reopening the picker never
                // stacks old entries.
                ptApprovals.clear();
                contextMap.clear();
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(content);
                    JSONArray arr = json.getJSONArray("data");

                    int size = arr.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject object = arr.getJSONObject(i);
                        List<CarBean> carBeanList2 = new ArrayList<>();
                        Approval approval = new Approval();
                        approval.setName(object.getString("name"));
                        approval.setId(object.getString("id"));
                        approval.setChecked(object.getString("clickExpand"));
                        approval.setParentId(object.getString("parentId"));
                        approval.setTitle(object.getString("title"));
                        approval.setClickExpand(object.getBoolean("clickExpand"));
                        ptApprovals.add(approval);
                        if (object.has("carList") && !object.isNull("carList")) {
                            JSONArray carListArray = object.getJSONArray("carList");

                            for (int j = 0; j < carListArray.length(); j++) {
                                JSONObject object1 = carListArray.getJSONObject(j);
                                CarBean bean = new CarBean();
                                bean.setVehicleCard(object1.getString("vehicleCard"));
                                bean.setVehicleCardtTwo(object1.getString("alias"));
                                bean.setVehicleId(object1.getInt("vehicleId"));
                                // oilCardId and oilNumber are optional per car and are only set
                                // when present.
                                if (object1.has("oilCardId")) {
                                    bean.setOilCardId(object1.getInt("oilCardId"));
                                }
                                if (object1.has("oilNumber")) {
                                    bean.setOilNumber(object1.getString("oilNumber"));
                                }
                                contextMap.put(bean.getVehicleId(), bean);
                                carBeanList2.add(bean);
                            }

                            approval.setCarBeanList(carBeanList2);
                        }

                    }
                    LogDog.i(ptApprovals.size());
                    // The dialog is reused while it exists. Cancel and confirm set it to null, so
                    // the next open builds a fresh one sized to the new department count.
                    if (byCarSelectDialog == null) {
                        byCarSelectDialog = new ByCarSelectDialog(AddViolationActivity.this, ptApprovals, etCarNum2, etCarNum2, 0, new Approval[ptApprovals.size()]);
                    } else {
                        byCarSelectDialog.notifyAdapter(ptApprovals);
                    }
                    byCarSelectDialog.show();

                    byCarSelectDialog.setCancel(new ByCarSelectDialog.cancelCallBack() {
                        @Override
                        public void cancel() {
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                        }
                    });
                    // Confirming a car writes its name to the car field and its id into
                    // startCarBean, where check and addOil read it.
                    byCarSelectDialog.setSureCallBack(new ByCarSelectDialog.sureCallBack() {
                        @Override
                        public void sure(Approval approval, String path) {
                            LogDog.i(approval.isSearch());
                            LogDog.i("点击确定了:" + approval.toString());
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                            etCarNum2.setText(approval.getName());
                            int id = approval.getVehicleId();
                            startCarBean.setVehicleId(id);

                            // oilType becomes 油卡 if any row holds exactly that value. Only then is
                            // the oilCardId row filled: with the car's oil number and card id, or,
                            // when the car has no oil number, with that empty value and an id of
                            // 0.
                            String oilType = "";
                            List<SysFieldForm> sysFieldFormList2 = startCarBean.getSysFieldFormList();
                            for (int i = 0; i < sysFieldFormList2.size(); i++) {
                                SysFieldForm form = sysFieldFormList2.get(i);
                                String value = form.getValue();
                                if (!TextUtils.isEmpty(value)) {
                                    if (value.equals("油卡")) {
                                        oilType = "油卡";
                                    }
                                }
                            }

                            if (oilType.equals("油卡")) {
                                String oilNumber = approval.getOilNumber();
                                if (!TextUtils.isEmpty(oilNumber)) {
                                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                                    for (int j = 0; j < sysFieldFormList.size(); j++) {
                                        SysFieldForm form = sysFieldFormList.get(j);
                                        String fieldName = form.getFieldName();
                                        if (fieldName.equals("oilCardId")) {
                                            form.setValue(oilNumber);
                                        }
                                    }
                                    oilCardId = approval.getOilCardId();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                                    for (int j = 0; j < sysFieldFormList.size(); j++) {
                                        SysFieldForm form = sysFieldFormList.get(j);
                                        String fieldName = form.getFieldName();
                                        if (fieldName.equals("oilCardId")) {
                                            form.setValue(oilNumber);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    oilCardId = 0;
                                }
                            }

                        }
                    });

                    // A search replaces the tree with a flat list of matching cars. Each car whose
                    // plate contains the input, ignoring case, becomes a search Approval with
                    // parent -100 and a one-car list; input "a1" matches plate "XA123". The
                    // results follow contextMap's hash order, not the tree order.
                    byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                        @Override
                        public void confirm(String inputContent) {
                            LogDog.e(inputContent);
                            ptApprovals.clear();
                            for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
                                CarBean carBean = entry.getValue();
                                LogDog.i("carBean=" + carBean);
                                String vehicleCard = carBean.getVehicleCard();
                                vehicleCard = vehicleCard.toLowerCase();
                                List<CarBean> carBeanList3 = new ArrayList<>();
                                if (vehicleCard.contains(inputContent.toLowerCase())) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, carBeanList3);
                                }
                            }
                            byCarSelectDialog.notifyAdapter(ptApprovals);

                        }

                        private void search(CarBean carBean, List<CarBean> carBeanList) {
                            Approval approval = new Approval();
                            approval.setSearch(true);
                            approval.setChecked("false");
                            approval.setParentId("-100");
                            approval.setName(carBean.getVehicleCard());
                            approval.setVehicleId(carBean.getVehicleId());
                            approval.setAlias(carBean.getVehicleCardtTwo());
                            approval.setOilCardId(carBean.getOilCardId());
                            approval.setOilNumber(carBean.getOilNumber());
                            ptApprovals.add(approval);
                            carBeanList.add(carBean);
                            approval.setCarBeanList(carBeanList);
                        }
                    });

                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onFinish() {
            }
        });

    }


    private void putAgoImage(SysFieldForm sysFieldForm, List<ZFileBean> selectedAllZFileBeans) {
        // Uploads each new file in its own request and records the returned ids in fileIdAgoList.
        // Only paths containing storage are sent; other entries get no request here. Loading
        // closes once mAgoSelected and fileIdAgoList are the same size, and the id list is then
        // stored on the picture row.
        LogDog.e("开始putAgoImage");
        showLoading();
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddViolationActivity.this);
        // The 10-second timeout is set on the shared AbHttpUtil instance, so it also applies to
        // its later requests.
        mAbHttpUtil.setTimeout(10000);
        // baseCount is the number of ids held before this batch, and positions for the new ids are
        // counted from it.
        final int baseCount = fileIdAgoList.size();
        final boolean[] uploaded = new boolean[selectedAllZFileBeans.size()];
        for (int i = 0; i < selectedAllZFileBeans.size(); i++) {
            final int index = i;
            AbRequestParams params = new AbRequestParams();
            params.put("deviceFlag", 2);
            params.put("businessKey", "addOil");
            String path = selectedAllZFileBeans.get(i).getFilePath();
            if (path.contains("storage")) {
                File file = new File(path);
                params.put("file", file);
                String postUrl = Constants.URL_SERVER2 + "common/oss/upload";
                mAbHttpUtil.postFile(postUrl, params, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        LogDog.e(content);
                        LogDog.e(error);
                        dismissLoading();
                        ToastUtil.showShortToast(AddViolationActivity.this, content);
                        // A failed upload closes loading and re-enables submit. The file stays
                        // shown but gets no id, so the completion test below never fires for this
                        // batch.
                        btnSubmit.setClickable(true);

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("提交:" + content);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(content);
                            String fileId = object.getString("fileId");
                            // Each id is placed at its file's position, whatever order the upload
                            // replies arrive in. A reply without "fileId" adds nothing, so that
                            // file never counts toward the completion check below.
                            int insertAt = baseCount;
                            // Example with baseCount 2 and a batch of 3: file 2 answers first and
                            // goes to position 2. File 0 then goes to 2, pushing file 2 to 3. File
                            // 1 then counts file 0 and goes to 3, giving f0, f1, f2 after the two
                            // old ids.
                            for (int j = 0; j < index; j++) {
                                if (uploaded[j]) {
                                    insertAt++;
                                }
                            }
                            uploaded[index] = true;
                            // Math.min clamps the position to the end of the list, so an id still
                            // fits when the list has been shortened meanwhile, for example by
                            // removing a picture.
                            fileIdAgoList.add(Math.min(insertAt, fileIdAgoList.size()), fileId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The test compares the whole lists, not just this batch. A loaded report
                        // with 2 saved pictures plus 2 new files closes loading when the fourth id
                        // arrives.
                        if (mAgoSelected.size() == fileIdAgoList.size()) {
                            LogDog.i("全部成功了");
                            dismissLoading();
                            if (sysFieldForm != null) {
                                sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                            } else {
                                LogDog.e("mAgoSelected为null了");
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });

            }
        }

    }

    private void fileDelete(List<String> addOilAgoPathsFileIds, int index, SysFieldForm sysFieldForm) {
        // An index equal to the id count means the picture at that position has no id yet, so
        // there is nothing to delete on the server.
        if (addOilAgoPathsFileIds.size() == index) {
            LogDog.e("fileDelete 新增数据不成功,不能删除");
            return;
        }
        showLoading();
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddViolationActivity.this);
        mAbHttpUtil.setTimeout(10000);

        String fileId = addOilAgoPathsFileIds.get(index);
        // The id leaves the list at once, whether or not the server delete succeeds.
        addOilAgoPathsFileIds.remove(index);
        fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);

        AbRequestParams params = new AbRequestParams();
        params.put("fileId", fileId);
        // The delete is sent as a JSON body holding only the single fileId.
        AbJsonParams params2 = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject objectMain = new JSONObject();
                try {
                    objectMain.put("fileId", fileId);
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e(objectMain.toString());
                return objectMain.toString();
            }
        };

        String postUrl = Constants.URL_SERVER2 + "api/common/file/delete";
        mAbHttpUtil.postJson(postUrl, params2, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                dismissLoading();
                ToastUtil.showShortToast(AddViolationActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // A non-200 reply only shows its msg. The id has already been removed from the
                // local list and is not put back.
                dismissLoading();
                LogDog.i("删除:" + content);
                try {
                    JSONObject object = new JSONObject(content);
                    int code = object.getInt("code");
                    if (code == 200) {
                        LogDog.i("删除成功");
                    } else {
                        ToastUtil.showShortToast(AddViolationActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 提交违章记录
     */
    private void addOil() {
        // Posts the report as one JSON body that getJson builds from the current rows, the picture
        // ids and the vehicle id. The endpoint depends on type, and the reply decides between
        // closing the screen and re-enabling submit.
        showLoading();
        AbJsonParams params2 = new AbJsonParams() {
            @Override
            public String getJson() {

                JSONObject objectMain = new JSONObject();

                try {

                    List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
                    for (int i = 0; i < sysFieldForms.size(); i++) {
                        SysFieldForm sysFieldForm = sysFieldForms.get(i);
                        int showFlag = sysFieldForm.getShowFlag();
                        // Only shown rows with a non-empty value are sent, keyed by field name, so
                        // a hidden dealTime never reaches the server.
                        if (showFlag == 1) {
                            String value1 = sysFieldForm.getValue();
                            String fieldName = sysFieldForm.getFieldName();
                            if (!TextUtils.isEmpty(value1)) {
                                objectMain.put(fieldName, value1);
                            }
                        }


                    }

                    // Ids are joined with commas in list order: [a, b, c] gives "a,b,c", and a
                    // single id gives just that id.
                    if (fileIdAgoList.size() != 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int j = 0; j < fileIdAgoList.size(); j++) {
                            String fileId = fileIdAgoList.get(j);
                            if (fileIdAgoList.size() == 1) {
                                sb.append(fileId);
                            } else {
                                if (j == fileIdAgoList.size() - 1) {
                                    sb.append(fileId);
                                } else {
                                    sb.append(fileId);
                                    sb.append(",");
                                }
                            }

                        }
                        LogDog.e("pictureFileIds=" + sb.toString());
                        objectMain.put("pictureFileIds", sb.toString());
                    }

                    // The vehicle id and bizType 6 are always sent; reportId only when a saved
                    // report was loaded.
                    objectMain.put("vehicleId", startCarBean.getVehicleId());
                    objectMain.put("bizType", 6);
                    if (reportId != 0) {
                        objectMain.put("reportId", reportId);
                    }

                    // type 1 and approveFlag 1 each attach the flow. JSONObject.put replaces an
                    // existing key, so when both hold, the body still carries one wkFlowApply.
                    if (type == 1) {
                        putApprove(objectMain);
                    }

                    if (approveFlag == 1) {
                        putApprove(objectMain);
                    }
                    LogDog.e(objectMain.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }

                return objectMain.toString();
            }

            // Copies the flow id and every node, with its chosen users, from wkFlowApplyBean.
            // check has already required that bean whenever either branch above can run.
            private void putApprove(JSONObject objectMain) throws JSONException {
                JSONObject object51 = new JSONObject();
                objectMain.put("wkFlowApply", object51);

                WkFlowApplyBean.DataBean data = wkFlowApplyBean.getDataBean();
                object51.put("flowId", data.getFlowId());
                object51.put("hideParams", data.isHideParams());

                JSONArray wkFlowApplyNodeListobject5 = new JSONArray();
                object51.put("wkFlowApplyNodeList", wkFlowApplyNodeListobject5);
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeList = data.getWkFlowApplyNodeList();
                int size = wkFlowApplyNodeList.size();
                for (int k = 0; k < size; k++) {

                    JSONObject object5 = new JSONObject();
                    wkFlowApplyNodeListobject5.put(object5);

                    WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyNodeList.get(k);
                    try {
                        object5.put("approverType", wkFlowApplyNodeListBean.getApproverType());
                        object5.put("countersignFlag", wkFlowApplyNodeListBean.getCountersignFlag());
                        object5.put("delFlag", wkFlowApplyNodeListBean.getDelFlag());
                        object5.put("hideParams", wkFlowApplyNodeListBean.isHideParams());

                        object5.put("nodeName", wkFlowApplyNodeListBean.getNodeName());
                        object5.put("nodeSort", wkFlowApplyNodeListBean.getNodeSort());
                        object5.put("nodeType", wkFlowApplyNodeListBean.getNodeType());
                        object5.put("roleIds", wkFlowApplyNodeListBean.getRoleIds());
                        object5.put("userIds", wkFlowApplyNodeListBean.getUserIds());


                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = wkFlowApplyNodeListBean.getUserList();

                        JSONArray userarray = new JSONArray();
                        object5.put("userList", userarray);
                        for (int u = 0; u < userList.size(); u++) {
                            JSONObject object51um = new JSONObject();
                            userarray.put(object51um);
                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userList.get(u);
                            object51um.put("nickName", userListBean.getNickName());
                            object51um.put("userId", userListBean.getUserId());

                        }
                        LogDog.e(object51.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }

                }
            }
        };

        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url;

        // Resubmission (type 1) uses the re-add endpoint. New and modified reports share the
        // add-or-edit endpoint, with reportId present only for a saved report.
        if (type == 1) {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddViolationReport";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditViolationReport";
        }
        LogDog.e("url=" + url);
        mAbHttpUtil.postJson(url, params2, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                ToastUtil.showShortToast(AddViolationActivity.this, content);
                btnSubmit.setClickable(true);
                dismissLoading();
                addData();
                AbToastUtil.showToast(AddViolationActivity.this, "无法连接服务器！");
                String resultTest2 = "加油记录-提交时间：" + Utils
                        .getTime() + "\n" + "接口名称：" + "api/Refueling/driving" + "\n" + "上传的参数："
                        + params2.toString() + "\n";
                Utils.appendMethodB(resultTest2);
                String resultTest = "加油记录-请求失败返回的时间：" + Utils
                        .getTime() + "\n" + "接口名称：" + "api/Refueling/driving" + "\n"
                        + "请求失败返回的状态码：" + statusCode + "\n" + "content:" + content;
                Utils.appendMethodB(resultTest);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                dismissLoading();
                JSONObject object = null;
                try {
                    object = new JSONObject(content);
                    int code = object.getInt("code");
                    // On success the caller receives RESULT_OK, the screen closes, and EventBus
                    // subscribers get an upDataCarList event.
                    if (code == 200) {
                        setResult(RESULT_OK);
                        finish();
                        MyMessageEvent messageEvent = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                        EventBus.getDefault().post(messageEvent);
                    } else {
                        btnSubmit.setClickable(true);
                        String msg = object.getString("msg");
                        ToastUtil.showShortToast(AddViolationActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }

    private void addData() {
        // Writes one OilInfo row with the account and this screen's fixed timestamp, opening the
        // database for writing just before the insert and closing it just after.
        OilInfo oilInfo = new OilInfo();
        oilInfo.setAccount(userBean.account);
        oilInfo.setTimeStamp(addIOilTimeStamp);
        OilDao dao = new OilDao(this);
        dao.startWritableDatabase(false);
        dao.insert(oilInfo);
        dao.closeDatabase();
    }

    /**
     * 检测是否填写
     *
     * @return
     */
    private boolean check() {
        // The order decides which toast appears: a failed flow lookup first, then a flow still
        // loading, then a missing vehicle, then each required row in list order. A required
        // picture row fails on an empty mAgoSelected. Other required rows fail only when shown and
        // empty, so a hidden dealTime never blocks.
        if (isApproval) {
            AbToastUtil.showToast(this, "未匹配到正确的流程申请配置条件,请联系管理员!");
            return false;
        }
        // Without this test, putApprove in addOil would read wkFlowApplyBean before the flow
        // request has answered.
        if ((type == 1 || approveFlag == 1) && wkFlowApplyBean == null) {
            AbToastUtil.showToast(this, "审批流程未加载,请稍后重试!");
            return false;
        }
        // VehicleId
        if (startCarBean.getVehicleId() == 0) {
            // A vehicle id of 0 means no car was bound by getData1, loaded by getDataInfo or
            // picked in the car dialog.
            AbToastUtil.showToast(this, "车牌号码不能为空!");
            return false;
        }
        List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldForms.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldForms.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldLabel = sysFieldForm.getFieldLabel();
            String fieldName = sysFieldForm.getFieldName();
            int showFlag = sysFieldForm.getShowFlag();
            if (requiredFlag == 1) {
                if (fieldName.equals("pictureFileIds")) {
                    if (mAgoSelected.size() == 0) {
                        AbToastUtil.showToast(this, fieldLabel + "为空!");
                        return false;
                    }
                } else {
                    if (TextUtils.isEmpty(value) && showFlag == 1) {
                        AbToastUtil.showToast(this, fieldLabel + "为空!");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 文件选择器返回
        if (4097 == resultCode && 4096 == requestCode) {
            List<ZFileBean> selectedCacheZFileBeans = ZFileManageHelp.getInstance().getSelectData(requestCode, resultCode, data);
            mAgoSelected.addAll(selectedCacheZFileBeans);
            setImageData(mAgoSelected, selectedCacheZFileBeans);
        } else if (resultCode == RESULT_OK && requestCode == TAKE_PIC_OCR_REQUEST_CODE) {
            // 拍照识别: the row the camera was opened for takes the photo path and, when a reading
            // came back, the reading as its value.
            SysFieldForm sysFieldForm = startCarBean.getSysFieldFormList().get(data.getIntExtra("position", 0));
            sysFieldForm.setOcrPath(data.getStringExtra("path"));
            String ocrValue = data.getStringExtra("ocrValue");
            if (!TextUtils.isEmpty(ocrValue)) {
                sysFieldForm.setValue(ocrValue.trim());
            }
            adapter.notifyDataSetChanged();
        } else {
            // Any other outcome, such as a cancelled picker, shows the failure toast.
            AbToastUtil.showToast(this, "选取附件未成功!");
        }
    }

    private void setImageData(List<ZFileBean> mSelected, List<ZFileBean> selectedCacheZFileBeans) {
        // Points the picture row at the full list, uploads only the new entries and recolours
        // submit. If no row is named pictureFileIds, putAgoImage gets null, and its completion
        // step only logs.
        SysFieldForm pictureForm = null;
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("pictureFileIds")) {
                sysFieldForm.setZFileBeanList(mSelected);
                pictureForm = sysFieldForm;
            }
        }
        putAgoImage(pictureForm, selectedCacheZFileBeans);

        adapter.notifyDataSetChanged();
        setSubmitBackgroundResource();
    }

    private void selectedImageCompress(String path, List<ZFileBean> SelectedZFileBeans, int zFileBeansSize) {
        // Compresses one picked image. Success stores the compressed copy, and both outcomes add
        // one entry to mAgoSelected and to the shared batch list. Whichever call brings the batch
        // to zFileBeansSize posts message 8, so the upload starts exactly once per batch.
        File file1 = new File(path);
        LogDog.e("图片压缩前大小:" + file1.length());
        Luban.with(this)
                .load(path)//传人要压缩的图片路径
                .ignoreBy(100)//忽略压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false skips compression for empty paths and for names ending
                        // in .gif in any letter case; for example, "A.GIF" is skipped.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));// gif 不压缩
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogDog.i("压缩开始");
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());
                        String filePath = file.getAbsolutePath();
                        ZFileBean zFileBean = new ZFileBean();
                        zFileBean.setFilePath(filePath);
                        zFileBean.setFileName(filePath);
                        mAgoSelected.add(zFileBean);
                        SelectedZFileBeans.add(zFileBean);
                        if (SelectedZFileBeans.size() == zFileBeansSize) {
                            LogDog.i("压缩成功后调用");
                            Message msg = Message.obtain();
                            msg.what = 8;
                            msg.obj = SelectedZFileBeans;
                            mHandler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                        // The original file is kept, so the batch still completes.
                        ZFileBean zFileBean = new ZFileBean();
                        zFileBean.setFilePath(path);
                        zFileBean.setFileName(path);
                        mAgoSelected.add(zFileBean);
                        SelectedZFileBeans.add(zFileBean);
                        if (SelectedZFileBeans.size() == zFileBeansSize) {
                            Message msg = Message.obtain();
                            msg.what = 8;
                            msg.obj = SelectedZFileBeans;
                            mHandler.sendMessage(msg);
                        }
                    }
                })
                .launch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void backClick(View v) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GET_PERMISSION_REQUEST: // 相机和存储权限,授权后打开相机
                // An empty result array, which Android returns when the request is interrupted,
                // counts as not granted.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (granted) {
                    // Retries with the stored row. Both permissions are now granted, so
                    // getPermissions opens the camera this time.
                    getPermissions(cameraPosition);
                }
                break;
            case 101: // 位置权限
                if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    LogDog.e("有权限,去获取定位");
                }
                break;
        }
    }

    /**
     * 绑定车辆
     *
     * @param mContext
     */
    private void getData1(final Context mContext) {
        // Fetches the vehicle bound to the current user, in parallel with loadData's requests. A
        // failure only shows the raw response content.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        AbRequestParams params = new AbRequestParams();
        String getUrl = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";
        LogDog.i(getUrl);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(getUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddViolationActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                LogDog.i(content);
                try {
                    JSONObject object = new JSONObject(content);
                    // code is read with getString, which turns a numeric 200 into "200", so both
                    // forms match.
                    String code = object.getString("code");
                    if (code.equals("200") && object.has("data")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        Gson infoSon = new Gson();
                        carInfoBean = infoSon.fromJson(dataObject.toString(), new TypeToken<CarInfoBean>() {
                        }.getType());
                        // Only a new report takes its vehicle from the bound vehicle. Loaded
                        // reports keep the vehicle set by getDataInfo.
                        if (type == 0) {
                            etCarNum2.setText(carInfoBean.getVehicleName());
                            int vehicleId = carInfoBean.getVehicleId();
                            startCarBean.setVehicleId(vehicleId);
                        }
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
     * 违章详情
     *
     * @param reportId
     */
    private void getDataInfo(int reportId) {
        // Loads the saved report, copies its values into the rows by field name and then shows the
        // form. Money and points use DecimalFormat("0.##"), so 200.0 shows as "200" and 12.5 as
        // "12.5"; a zero leaves the row empty.
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String getUrl = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(getUrl);
        mAbHttpUtil.setTimeout(10000);
        params.put("bizType", bizType);
        params.put("reportId", reportId);
        mAbHttpUtil.get(getUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddViolationActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    if (code.equals("200") && object.has("data")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        Gson infoSon = new Gson();
                        ViolationReportDTO sysOilReport = infoSon.fromJson(dataObject.toString(), new TypeToken<ViolationReportDTO>() {
                        }.getType());
                        LogDog.e("详情 sysOilReport=" + sysOilReport.toString());
                        // The saved report's vehicle replaces any value set so far. getData1
                        // leaves the vehicle alone for loaded reports.
                        startCarBean.setVehicleId(sysOilReport.getVehicleId());
                        etCarNum2.setText(sysOilReport.getVehicleName());
                        DecimalFormat decimalFormat = new DecimalFormat("0.##");
                        List<SysFieldForm> sysFieldFormList1 = startCarBean.getSysFieldFormList();
                        for (int i = 0; i < sysFieldFormList1.size(); i++) {
                            SysFieldForm form = sysFieldFormList1.get(i);
                            String fieldName = form.getFieldName();
                            if (fieldName.equals("fineMoney")) {
                                if (sysOilReport.getFineMoney() != 0) {
                                    form.setValue(decimalFormat.format(sysOilReport.getFineMoney()));
                                }

                            } else if (fieldName.equals("deductPoints")) {
                                if (sysOilReport.getDeductPoints() != 0) {
                                    form.setValue("" + decimalFormat.format(sysOilReport.getDeductPoints()));
                                }
                            } else if (fieldName.equals("violationTime")) {
                                form.setValue(sysOilReport.getViolationTime());
                            } else if (fieldName.equals("violationAddress")) {
                                form.setValue(sysOilReport.getViolationAddress());
                            } else if (fieldName.equals("violationBehavior")) {
                                form.setValue(sysOilReport.getViolationBehavior());
                            } else if (fieldName.equals("dealStatus")) {
                                form.setValue(sysOilReport.getDealStatus());
                                // A handled status shows dealTime again and makes it required,
                                // undoing the hiding applied when the form was built.
                                if (sysOilReport.getDealStatus().equals("已处理")) {
                                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

                                    for (int j = 0; j < sysFieldFormList.size(); j++) {
                                        SysFieldForm form2 = sysFieldFormList.get(j);
                                        String fieldName2 = form2.getFieldName();
                                        if (fieldName2.equals("dealTime")) {
                                            form2.setShowFlag(1);
                                            form2.setRequiredFlag(1);
                                        }
                                    }
                                }
                            } else if (fieldName.equals("dealTime")) {
                                form.setValue(sysOilReport.getDealTime());
                            } else if (fieldName.equals("remark")) {
                                String remark = "";
                                if (sysOilReport.getRemark() != null) {
                                    remark = sysOilReport.getRemark();
                                }
                                form.setValue(remark);
                            } else if (fieldName.equals("pictureFileIds")) {
                                // Picture URLs and ids arrive as comma lists and are split
                                // separately. The URLs become display entries in mAgoSelected and
                                // the ids seed fileIdAgoList, so removal by index is right only
                                // while the server lists both in the same order.
                                String pictureFileUrls = sysOilReport.getPictureFileUrls();  // 图片
                                List<String> pictureUrls = new ArrayList<>();
                                if (!TextUtils.isEmpty(pictureFileUrls)) {
                                    String[] split = pictureFileUrls.split(",");
                                    LogDog.e(split);
                                    pictureUrls.addAll(Arrays.asList(split));
                                    form.setAddOilBackPaths(pictureUrls);

                                    for (int j = 0; j < pictureUrls.size(); j++) {
                                        ZFileBean zFileBean = new ZFileBean();
                                        zFileBean.setFilePath(pictureUrls.get(j));
                                        zFileBean.setFileName(pictureUrls.get(j));
                                        mAgoSelected.add(zFileBean);
                                    }

                                    form.setZFileBeanList(mAgoSelected);
                                    String pictureFileIds = sysOilReport.getPictureFileIds();
                                    String[] split2 = pictureFileIds.split(",");
                                    fileIdAgoList.addAll(Arrays.asList(split2));
                                    form.setAddOilAgoPathsFileIds(fileIdAgoList);
                                }
                            }
                        }

                        // setListViewDate runs only after the values are copied, so the adapter
                        // draws filled rows. A parse error before this point leaves the list with
                        // no adapter.
                        setListViewDate(sysFieldFormList1, sysOilReport.getReportUserName());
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

    private void initNewShenpi() {
        // Loads the approval flow for the current user. The same node array is parsed twice: into
        // wkFlowApplyBean for the submit body and into wkFlowApplyList for the grid. Both are in
        // array order, so one position means the same node in each, and addShenPiRen relies on
        // that when it writes users into both.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean userBean = Utils.readOAuth(this);
        params.put("typeId", 8);
        params.put("applyUserId", userBean.userId);
        String getUrl = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(getUrl);
        mAbHttpUtil.setTimeout(20000);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(getUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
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
                    JSONObject object = new JSONObject(content);
                    // msg is read before the code check because the non-200 branch shows it.
                    msg = object.getString("msg").trim();
                    int code = object.getInt("code");
                    if (code == 200) {
                        gridView.setVisibility(View.VISIBLE);
                        if (object.has("data") && !object.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();
                            JSONObject dateobject = object.getJSONObject("data");
                            JSONArray array = dateobject.getJSONArray("wkFlowApplyNodeList");
                            int len = array.length();
                            wkFlowApplyBean = new WkFlowApplyBean();
                            WkFlowApplyBean.DataBean dataBean = new WkFlowApplyBean.DataBean();
                            dataBean.setFlowId(dateobject.getInt("flowId"));
                            dataBean.setHideParams(dateobject.getBoolean("hideParams"));
                            List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> item = new ArrayList<>();
                            for (int i = 0; i < len; i++) {
                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean bean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();
                                JSONObject userListObject = array.getJSONObject(i);
                                bean.setApproverType(userListObject.getInt("approverType"));
                                bean.setCountersignFlag(userListObject.getInt("countersignFlag"));
                                bean.setDelFlag(userListObject.getInt("delFlag"));
                                bean.setHideParams(userListObject.getBoolean("hideParams"));
                                bean.setNodeName(userListObject.getString("nodeName"));
                                bean.setNodeSort(userListObject.getInt("nodeSort"));
                                bean.setNodeType(userListObject.getInt("nodeType"));
                                bean.setRoleIds(userListObject.getString("roleIds"));
                                bean.setUserIds(userListObject.getString("userIds"));
                                if (userListObject.has("userList")) {
                                    JSONArray userJsonArray = userListObject.getJSONArray("userList");
                                    List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = new ArrayList<>();
                                    int userJsonArrayLen = userJsonArray.length();
                                    for (int j = 0; j < userJsonArrayLen; j++) {
                                        JSONObject userObject = userJsonArray.getJSONObject(j);
                                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                        userBean.setNickName(userObject.getString("nickName"));
                                        userBean.setUserId(userObject.getInt("userId"));
                                        userList.add(userBean);
                                    }
                                    bean.setUserList(userList);
                                } else {
                                    // A node without userList gets an empty list, so putApprove
                                    // can always iterate it.
                                    bean.setUserList(new ArrayList<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean>());
                                }

                                item.add(bean);
                            }
                            dataBean.setWkFlowApplyNodeList(item);

                            wkFlowApplyBean.setDataBean(dataBean);
                            LogDog.e(wkFlowApplyBean.toString());

                            for (int y = 0; y < len; y++) {
                                JSONObject object2 = array.getJSONObject(y);
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                if (object2.has("userList")) {
                                    JSONArray array2 = object2.getJSONArray("userList");
                                    List<Approval> approvals = new ArrayList<Approval>();
                                    int size = array2.length();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject object3 = array2.getJSONObject(i);
                                        Approval approval = new Approval();
                                        approval.setName(object3.getString("nickName"));
                                        approval.setId(object3.getString("userId"));
                                        approvals.add(approval);
                                    }
                                    wkFlowApply.setApprovals(approvals);
                                    wkFlowApply.setApprovalList(approvals);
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
                                wkFlowApply.setCountersignFlag(object2.getInt("countersignFlag"));

                                wkFlowApplyList.add(wkFlowApply);
                            }
                            LogDog.i(wkFlowApplyList.size());
                            // One slot per node, in grid order.
                            mDeptList3 = new FileBean[wkFlowApplyList.size()];
                            final AddYongCheShenPiAdapter adapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddViolationActivity.this, 0);
                            gridView.setAdapter(adapter);
                            // Each node builds its own tree on first open and caches it by
                            // position, so a later open shows that node's earlier choices.
                            adapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                @Override
                                public void onItemAddClick(int position, TextView tvAdd, TextView tvRemove) {
                                    List<TreeModel> treeModelList = treemdMap.get(position);
                                    if (treeModelList == null) {
                                        // initDatas reads copyBean, which getCopyData fills. That
                                        // request is fired just before initNewShenpi; until it has
                                        // answered, a tap only requests it again.
                                        if (copyBean == null) {
                                            getCopyData();
                                            AbToastUtil.showToast(AddViolationActivity.this, "数据加载中,请稍后");
                                            return;
                                        }
                                        List<TreeModel> treeModelList2 = initDatas();
                                        treemdMap.put(position, treeModelList2);
                                        // toTree runs once per cached list, before that list is
                                        // first shown.
                                        TreeUtil.getInstance().toTree(treeModelList2);
                                        addShenPiRen(position, adapter, treeModelList2);
                                    } else {
                                        addShenPiRen(position, adapter, treeModelList);
                                    }
                                }
                            });

                            adapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                @Override
                                public void OnItemRemoveClick(int position, TextView tvAdd, TextView tvRemove) {
                                    mDeptList3[position] = null;
                                    adapter.notifyDataSetChanged();
                                }
                            });

                            adapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                                @Override
                                public void onItemLookAllClick(int position, List<Approval> approvals) {
                                    // 查看所有
                                    showAllDialog(position, approvals);
                                }
                            });

                        }
                    } else { //200
                        // A non-200 reply sets isApproval, which makes check refuse submits, and
                        // empties any grid that is already shown.
                        isApproval = true;
                        AbToastUtil.showToast(getApplicationContext(), msg);
                        if (wkFlowApplyList!=null){
                            wkFlowApplyList.clear();
                            AddYongCheShenPiAdapter adapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddViolationActivity.this, 0);
                            gridView.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onFinish() {
            }
        });

    }

    private void getCopyData() {
        // Fetches the company's user tree and maps it into copyBean level by level. Roots, their
        // children, grandchildren and one level below those are each converted with Gson and
        // attached through setChildren. A failure leaves copyBean null, so the approver dialogs
        // keep asking for it.
        showLoading();
        UserBean userBean = Utils.readOAuth(this);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("type", 2);

        String getUrl = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";
        LogDog.i(getUrl);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(getUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddViolationActivity.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("抄送人:" + content);
                LogDog.i(statusCode);
                try {
                    JSONObject object = new JSONObject(content);
                    List<CopyBean.DataBean.ChildrenBeanX> children = null;
                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children2 = null;
                    if (object.has("data")) {
                        JSONArray array = object.getJSONArray("data");
                        Gson gson = new Gson();
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> data = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            CopyBean.DataBean bean = gson.fromJson(jsonObject.toString(), new TypeToken<CopyBean.DataBean>() {
                            }.getType());
                            data.add(bean);

                            if (jsonObject.has("children")) {
                                // children and children2 are created fresh under each parent, so
                                // every node receives only its own child list.
                                children = new ArrayList<>();
                                JSONArray childrenArray = jsonObject.getJSONArray("children");
                                for (int j = 0; j < childrenArray.length(); j++) {
                                    JSONObject jsonObjectChildren = childrenArray.getJSONObject(j);
                                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = gson.fromJson(jsonObjectChildren.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                    }.getType());
                                    children.add(childrenBeanX);
                                    if (jsonObjectChildren.has("children")) {
                                        children2 = new ArrayList<>();

                                        JSONArray subChildren = jsonObjectChildren.getJSONArray("children");
                                        for (int k = 0; k < subChildren.length(); k++) {
                                            JSONObject subJsonObject = subChildren.getJSONObject(k);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean2 = gson.fromJson(subJsonObject.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                            }.getType());
                                            children2.add(childrenBean2);

                                            if (subJsonObject.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children3 = new ArrayList<>();
                                                JSONArray subArray = subJsonObject.getJSONArray("children");
                                                for (int l = 0; l < subArray.length(); l++) {
                                                    JSONObject object1 = subArray.getJSONObject(l);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBeanX3 = gson.fromJson(object1.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType());
                                                    children3.add(childrenBeanX3);
                                                }

                                                childrenBean2.setChildren(children3);
                                            }
                                        }
                                        childrenBeanX.setChildren(children2);
                                    }
                                }

                                bean.setChildren(children);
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
            public void onFinish() {

            }
        });

    }

    private List<TreeModel> initDatas() {
        // Flattens copyBean into a depth-first TreeModel list with levels 0 to 3, and deeper
        // through buildTree. Each node below the root records its ancestor path in Org_Str, joined
        // by "/". With root R, company C, node N and child D, C gets "R/C", N copies "R/C" and D
        // gets "R/C/N".
        List<TreeModel> datas = new ArrayList<>();
        List<CopyBean.DataBean> beans = copyBean.getData();
        for (int i = 0; i < beans.size(); i++) {
            CopyBean.DataBean parentBean = beans.get(i);
            TreeModel parent = new TreeModel(parentBean.getLabel(), 0, 1, 30);
            parent.setId(parentBean.getId());
            parent.setSuffix(parentBean.getSuffix());
            datas.add(parent);
            List<CopyBean.DataBean.ChildrenBeanX> children = parentBean.getChildren();
            if (children != null) {
                for (int j = 0; j < children.size(); j++) {
                    CopyBean.DataBean.ChildrenBeanX chindrenBean1 = children.get(j);
                    String companyName = chindrenBean1.getLabel();
                    TreeModel companyModel = new TreeModel(companyName, 1, 1, 20);
                    companyModel.setId(chindrenBean1.getId());
                    companyModel.setSuffix(chindrenBean1.getSuffix());
                    datas.add(companyModel);
                    companyModel.setOrg_Str(parent.getTitle() + "/" + companyName);
                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children2 = chindrenBean1.getChildren();
                    if (children2 != null) {
                        for (int k = 0; k < children2.size(); k++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean chindrenBean2 = children2.get(k);
                            String yongCheName = chindrenBean2.getLabel();//用车审批人
                            TreeModel model = new TreeModel(yongCheName, 2, 1, 10);
                            model.setId(chindrenBean2.getId());
                            model.setSuffix(chindrenBean2.getSuffix());
                            model.setOrg_Str(companyModel.getOrg_Str());
                            datas.add(model);

                            chindrenBean2.getSuffix();
                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> subChildren = chindrenBean2.getChildren();
                            if (subChildren != null) {
                                for (int z = 0; z < subChildren.size(); z++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBeanbean = subChildren.get(z);
                                    String title = childrenBeanbean.getLabel();
                                    TreeModel treeModel4 = new TreeModel(title, 3, 1, 10);
                                    treeModel4.setId(childrenBeanbean.getId());
                                    treeModel4.setSuffix(childrenBeanbean.getSuffix());
                                    treeModel4.setOrg_Str(model.getOrg_Str() + "/" + model.getTitle());
                                    datas.add(treeModel4);
                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children5 = childrenBeanbean.getChildren();
                                    if (children5 != null) {
                                        // buildTree appends to the same list it is given and
                                        // returns it, so this assignment keeps the list unchanged.
                                        datas = buildTree(children5, datas, 4, treeModel4);
                                    }
                                }
                            }
                        }

                    }

                }

            }

        }

        return datas;
    }

    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children5, List<TreeModel> datas, int level, TreeModel model) {
        // Appends each child and then, recursively, its subtree right after it, one level deeper
        // per step. Org_Str extends the parent's path with the parent's title, so D under N with
        // path "R/C/N" gets "R/C/N/N".
        for (CopyBean.DataBean.ChildrenBeanX.ChildrenBean children : children5) {
            String title = children.getLabel();
            TreeModel treeModel5 = new TreeModel(title, level, 1, 10);
            treeModel5.setId(children.getId());
            treeModel5.setSuffix(children.getSuffix());
            treeModel5.setOrg_Str(model.getOrg_Str() + "/" + model.getTitle());
            datas.add(treeModel5);
            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children6 = children.getChildren();
            if (children6 != null) {
                buildTree(children6, datas, level + 1, treeModel5);
            }
        }

        return datas;
    }

    private void addShenPiRen(int position, AddYongCheShenPiAdapter adapter, List<TreeModel> treeModelList) {
        // Shows the approver picker for one node: a search tab and a tree tab over the same
        // TreeModel list. Users already on the node are preselected and marked clickExpand, which
        // both showTree and searchCopy treat as locked. OK writes every selected user to the grid
        // item and to the flow bean at this position.
        LogDog.i("点击了第" + position);
        LayoutInflater inflater = LayoutInflater.from(AddViolationActivity.this);
        View view = inflater.inflate(R.layout.addyong_all_list_dept, null);
        ListView lv_dept_select = (ListView) view.findViewById(R.id.lv_dept_select);
        ListView lv_dept_select_search = view.findViewById(R.id.lv_dept_select_search);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_1 = view.findViewById(R.id.tv_1);
        TextView tv_2 = view.findViewById(R.id.tv_2);

        RelativeLayout rl_search = view.findViewById(R.id.rl_search);
        ImageView iv_delete = view.findViewById(R.id.iv_delete);
        TextView single_select_close_btn = view.findViewById(R.id.single_select_close_btn);
        EditText et = view.findViewById(R.id.et);
        TextView btn_search = view.findViewById(R.id.btn_search);
        single_select_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(AddViolationActivity.this);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sr = s.toString();
                if (sr.isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }

            }
        });

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(AddViolationActivity.this);
                    searchCopy(et, lv_dept_select_search, treeModelList);
                    return true;
                }
                return false;
            }
        });

        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_search.setVisibility(View.VISIBLE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));

                lv_dept_select.setVisibility(View.GONE);
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_dept_select.setVisibility(View.VISIBLE);
                showTree(lv_dept_select, treeModelList, position);

                rl_search.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                lv_dept_select_search.setVisibility(View.GONE);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCopy(et, lv_dept_select_search, treeModelList);
            }
        });

        // Preselection matches tree ids, turned into strings, against the approver ids; for
        // example, tree id 15 matches approver "15".
        List<Approval> approvals = wkFlowApplyList.get(position).getApprovals();
        Set<String> ids = new HashSet<>();
        if (approvals != null) {
            for (Approval approval : approvals) {
                ids.add(approval.getId());
                approval.setClickExpand(true);
            }
        }

        int size = treeModelList.size();
        for (int i = 0; i < size; i++) {
            TreeModel treeModel = treeModelList.get(i);
            String string = "" + treeModel.getId();
            if (ids.contains(string)) {
                LogDog.e(treeModel.getId());
                LogDog.e(treeModel.getTitle());
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }

        AbDialogUtil.showDialog(view);


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Approval> approvalList = new ArrayList<>();
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = new ArrayList<>();
                for (int i = 0; i < treeModelList.size(); i++) {
                    TreeModel treeModel = treeModelList.get(i);
                    if (treeModel.isSelect()) {
                        // Only entries with suffix user are collected; selected department entries
                        // are ignored.
                        if (Objects.equals(treeModel.getSuffix(), "user")) {
                            Approval approval = new Approval();
                            approval.setId(treeModel.getId() + "");
                            approval.setName(treeModel.getTitle());
                            approvalList.add(approval);

                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                            userListBean.setUserId(treeModel.getId());
                            userListBean.setNickName(treeModel.getTitle());
                            userList.add(userListBean);
                        }
                    }
                }

                WkFlowApply wkFlowApply = wkFlowApplyList.get(position);
                wkFlowApply.setApprovalList(approvalList);
                adapter.notifyDataSetChanged();
                // userIds is the comma-joined id list in tree order; for example, ids 3 and 7 give
                // "3,7".
                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < approvalList.size(); j++) {
                    Approval approval = approvalList.get(j);
                    String id = approval.getId();

                    if (approvalList.size() == 1) {
                        sb.append(id);
                    } else {
                        if (j == approvalList.size() - 1) {
                            sb.append(id);
                        } else {
                            sb.append(id);
                            sb.append(",");
                        }
                    }
                }
                LogDog.i("userIds=" + sb.toString());
                wkFlowApply.setUserIds(sb.toString());



                // The same position indexes the bean's node list, because both lists were built
                // from one response in the same order.
                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyBean.getDataBean().getWkFlowApplyNodeList().get(position);
                wkFlowApplyNodeListBean.setUserList(userList);
                wkFlowApplyNodeListBean.setUserIds(sb.toString());


                AbDialogUtil.removeDialog(AddViolationActivity.this);
            }
        });
    }

    private void showTree(ListView lv_dept_select, List<TreeModel> datas, int position) {
        // Builds a TreeAdapter over the node's current approvers. A tap toggles only user entries,
        // and entries flagged clickExpand are refused with a toast.
        List<Approval> approvalList = wkFlowApplyList.get(position).getApprovalList();
        treeAdapter = new TreeAdapter(lv_dept_select, this, datas, approvalList);
        lv_dept_select.setAdapter(treeAdapter);
        treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel node, int position) {
                if (Objects.equals(node.getSuffix(), "user")) {
                    boolean select = node.isSelect();
                    if (node.isClickExpand()) {
                        node.setClickExpand(true);
                        ToastUtil.showShortToast(AddViolationActivity.this, "后台配置的数据,不可修改");
                        return;
                    }
                    node.setSelect(!select);
                    treeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void searchCopy(EditText et, ListView lv_dept_select_search, List<TreeModel> treeModelList) {
        // Matches user entries whose title contains the trimmed input, case-sensitively. The
        // results are the same TreeModel objects, so toggling one here changes the selection that
        // OK reads.
        String nickName = et.getText().toString().trim();
        LogDog.e("搜索:" + nickName);
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showShortToast(this, "请输入姓名再搜索!");
            return;
        }
        List<TreeModel> treeModelList2 = new ArrayList<>();

        for (int i = 0; i < treeModelList.size(); i++) {
            TreeModel treeModel = treeModelList.get(i);
            String title = treeModel.getTitle();
            String suffix = treeModel.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            if (title != null && title.contains(nickName)) {
                if (Objects.equals(suffix, "user")) {
                    treeModelList2.add(treeModel);
                }
            }
        }

        LogDog.e(treeModelList2.size());
        if (treeModelList2.size() == 0) {
            ToastUtil.showShortToast(this, "未搜索到数据!");
        } else {

            lv_dept_select_search.setVisibility(View.VISIBLE);

            final AllYongCheSimpleTreeAdapter allYongCheSimpleTreeAdapter = new AllYongCheSimpleTreeAdapter(this, treeModelList2);
            lv_dept_select_search.setAdapter(allYongCheSimpleTreeAdapter);

            lv_dept_select_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TreeModel treeModel = treeModelList2.get(position);
                    boolean select = treeModel.isSelect();
                    if (treeModel.isClickExpand()) {
                        ToastUtil.showShortToast(AddViolationActivity.this, "后台配置的数据,不可修改");
                        return;
                    }
                    treeModel.setSelect(!select);
                    allYongCheSimpleTreeAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    private void showAllDialog(int position, List<Approval> ptApprovals1) {
        // Shows the names of the given approvers in a grid dialog that closes through its close
        // icon.
        CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = (ImageView) closeDialog.findViewById(R.id.close);
        GridView gridView_name = (GridView) closeDialog.findViewById(R.id.gridView_name);
        List<String> list2 = new ArrayList<>();
        for (int i = 0; i < ptApprovals1.size(); i++) {
            list2.add(ptApprovals1.get(i).getName());
        }

        YongcheNameAllAdapter adapter = new YongcheNameAllAdapter(this, list2);
        gridView_name.setAdapter(adapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog.dismiss();
            }
        });
        closeDialog.show();
    }

    private void setSubmitBackgroundResource() {
        // Only the look of submit depends on this: selector_btn_b when every required row is
        // filled, selector_btn_r otherwise. check still runs on every tap.
        boolean b = checkSubmitDate();
        LogDog.e("setSumbitBackgroundResource" + b);
        if (b) {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            cancelSubmitBackground();
        }
    }

    private boolean checkSubmitDate() {
        // Applies the same required-row rule as check, but without toasts and without the vehicle
        // and flow tests.
        List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldForms.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldForms.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldName = sysFieldForm.getFieldName();
            int showFlag = sysFieldForm.getShowFlag();
            if (requiredFlag == 1) {
                if (fieldName.equals("pictureFileIds")) {
                    if (mAgoSelected.size() == 0) {
                        return false;
                    }
                } else {
                    if (TextUtils.isEmpty(value) && showFlag == 1) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 选择日期
     *
     * @param sysFieldForm
     */
    private void selectedTime(SysFieldForm sysFieldForm) {
        final Calendar c = Calendar.getInstance();
        final String value = sysFieldForm.getValue();
        year = c.get(Calendar.YEAR);
        MONTH = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        if (!value.isEmpty()) {
            String[] split = value.split("-");
            year = Integer.valueOf(split[0]);
            MONTH = Integer.valueOf(split[1]) - 1;
            day = Integer.valueOf(split[2]);
        }
        MonthPickerDialog dialog = new MonthPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year1, int month, int day) {
                c.set(Calendar.YEAR, year1);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                String date = DateUtil.clanderTodatetime(c,
                        "yyyy-MM-dd");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                Date nowDate3 = new Date();
                calendar.setTime(nowDate3);
                calendar.add(Calendar.DATE, -1);
                String yesterday = format.format(calendar.getTime());
                sysFieldForm.setValue(date);
                adapter.notifyDataSetChanged();
            }
        }, year, MONTH, day, false);
        dialog.show();
    }

    public void onDateRangePicker(SysFieldForm sysFieldForm) {
        // Date-time picker running from 1900-01-01 to the end of the current year, opening on the
        // current moment. The chosen value is written as yyyy-MM-dd HH:mm:00, and it is refused if
        // it would put violationTime after dealTime.
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setActionButtonTop(true);
        picker.setDateRangeStart(1900, 01, 01);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added; January's 0 becomes 1.
        int month = (c.get(Calendar.MONTH) + 1);
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int mi = c.get(Calendar.MINUTE);

        picker.setDateRangeEnd(year, 12, 31);
        picker.setTimeRangeEnd(23, 59);

        LogDog.e(year);
        LogDog.e(month);
        LogDog.e(day);
        LogDog.e(hour);
        LogDog.e(mi);

        picker.setSelectedItem(year, month, day, hour, mi);
        picker.setTimeRangeStart(0, 00);
        picker.setCanLinkage(false);
        picker.setTitleText(sysFieldForm.getFieldLabel());
        picker.setGravity(Gravity.BOTTOM);
        picker.setWeightEnable(true);
        LineConfig config = new LineConfig();
        config.setColor(Color.BLUE);//线颜色
        config.setAlpha(120);//线透明度
        config.setVisible(true);
        picker.setLineConfig(config);
        picker.setOuterLabelEnable(true);

        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day,
                                         String hour, String min) {

                String time = year + "-" + month + "-" + day + " " + hour + ":" + min + ":00";

                SysFieldForm checkStartTime = getCheckStartTime();
                SysFieldForm checkEndTime = getCheckEndTime();
                // When setting dealTime, Utils.isAfter compares the violation time with the chosen
                // time. When setting violationTime, it compares the chosen time with the saved
                // handling time. A true result shows a toast and keeps the old value.
                if (checkStartTime != null && sysFieldForm.getFieldName().equals("dealTime")) {
                    String value = checkStartTime.getValue();
                    boolean after = Utils.isAfter(value, time, "yyyy-MM-dd HH:mm:ss");
                    if (after) {
                        AbToastUtil.showToast(AddViolationActivity.this, "选择时间不能小于" + checkStartTime.getFieldLabel());
                        return;
                    }
                } else if (checkEndTime != null) {
                    if (sysFieldForm.getFieldName().equals("violationTime")) {
                        String value = checkEndTime.getValue();
                        boolean after = Utils.isAfter(time, value, "yyyy-MM-dd HH:mm:ss");
                        if (after) {
                            AbToastUtil.showToast(AddViolationActivity.this, "选择时间不能晚于" + checkEndTime.getFieldLabel());
                            return;
                        }
                    }
                }
                // The row is written only after the ordering test passes, and the adapter redraws
                // to show it.
                sysFieldForm.setValue(time);
                adapter.notifyDataSetChanged();
            }
        });
        picker.show();
    }

    private void cancelSubmitBackground() {
        btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
    }

    private void upDataClick() {
        Map<String, Object> baseData = UpUtils.getUpBaseData(this);
        baseData.put("add_oil_address", "");
        MobclickAgent.onEventObject(this, "add_cheer", baseData);
    }
}
