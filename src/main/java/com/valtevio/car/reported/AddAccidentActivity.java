/*
 * Lets a user fill in, edit or resubmit an accident report whose fields are defined by the server,
 * attach pictures and files, pick a vehicle and, where needed, choose approvers before posting it.
 * onCreate reads the mode and report id from the intent, then initCarData fetches the field
 * groups, flattens them into startCarBean's list and hands that list to AddAccidentAdapter through
 * setListViewDate. For a new report the list is bound at once; for a stored report getDataInfo
 * fills it first. Every picker, dialog and adapter callback writes back into that shared
 * SysFieldForm list, and check, checkSumbitDate and addOil read it again. Attachments live in
 * mAgoSelected while their uploaded ids collect in fileIdAgoList at matching positions, and
 * approval nodes live in two index-aligned structures: wkFlowApplyList for the grid and
 * wkFlowApplyBean for the request body.
 */
package com.valtevio.car.reported;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.valtevio.car.adapter.AddAccidentAdapter;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.bean.MyMessageEvent;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.camera.util.PictureSelectorStyleUtils;
import com.valtevio.car.car.AccidentReportDTO;
import com.valtevio.car.car.CarInfoBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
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
 * @Descirbe: 事故上报
 */
public class AddAccidentActivity extends BaseActivity {
    public static final double[] X = new double[297000];
    public static final double[] Y = new double[297000];
    /**
     * The annotation carries the view id and names backClick as the click method, so this field
     * and its click wiring come from the annotation and not from findView.
     */
    @AbIocView(click = "backClick", id = R.id.btn_back)
    Button btnBack;
    /**
     * initBtn gives this button a NoDoubleClickListener. Its background switches between
     * selector_btn_b and selector_btn_r as setSubmitBackgroundResource judges the form complete or
     * not, and failed uploads and failed submissions call setClickable(true) on it.
     */
    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;
    /**
     * Shows the chosen vehicle's name. It is set from the bound vehicle in mode 0, from the stored
     * report in getDataInfo, or from the vehicle dialog's sure callback. Clicks go to carClick,
     * which does nothing when mType is 2.
     */
    @AbIocView(click = "carClick", id = R.id.et_oil_carNumber2)
    TextView etCarNum2;
    /**
     * Shows the reporter: the signed-in user's nickname and account in mode 0, otherwise the
     * report user name passed in by getDataInfo.
     */
    @AbIocView(id = R.id.tv_account)
    TextView tvAccount;
    /**
     * Id of a stored report from the intent. The value 0 means a new report; loadData uses it to
     * decide whether getDataInfo runs, and a non-zero id is also put into the submit body.
     */
    private int reportId;
    /**
     * Business type from the intent, sent only as a query parameter of getDataInfo; the submit
     * body uses the fixed value 7 instead.
     */
    private int bizType;
    /**
     * Bound vehicle parsed by getData1; only its name and id are read, and only in mode 0.
     */
    private CarInfoBean carInfoBean;
    protected String bdTime;
    private String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage";
    private UserBean userBean;
    private int TAKE_PIC_REQUEST_CODE = 1;
    private int TAKE_PIC_AGO_REQUEST_CODE = 2;
    private String msg;
    /**
     * Screen mode from the intent "type" extra, 0 when missing. In mode 0 the account line shows
     * the signed-in user, the option lists preselect their first entry, and removing an image also
     * deletes it on the server. In mode 1 the approval section is always loaded and submission
     * goes to reAddAccidentReport. In mode 2, taps on fields whose bizUpdateFlag is 0 are ignored
     * and carClick does nothing.
     */
    private int mType;
    /**
     * Creation time in milliseconds, kept as a string; addData stores it with the OilInfo row
     * written when a submission fails.
     */
    private String addIOilTimeStamp;
    /**
     * Settle-case option labels filled by initUseType. The settleCase dialog indexes this list, so
     * it stays null until that request has answered.
     */
    List<String> oilUse;
    /**
     * Accident-type labels filled by initSpinnerPayType and read the same way by the accidentType
     * dialog.
     */
    private List<String> carTypes;
    /**
     * Organisation and user tree for choosing approvers, filled by getCopyData. initDatas reads
     * it, and the add-approver handler requests it again while it is still null.
     */
    private CopyBean copyBean;
    private LinearLayout rl_approval;
    private MyGridView gridView;
    /**
     * Set when the approval-flow request answers with a code other than 200; check then refuses
     * every submission.
     */
    private boolean isApproval;
    /**
     * Holds the one flattened SysFieldForm list shown by the adapter, plus the chosen vehicle id.
     * loadData replaces it, and every picker, validator and the submit body work on this same
     * object.
     */
    private StartCarBean startCarBean;
    private TextView tv_title;
    /**
     * Vehicle picker kept while it is open, so a repeated fetch only refreshes its data. Cancel
     * and sure both set it to null, so the next click builds a new one.
     */
    private ByCarSelectDialog byCarSelectDialog;
    private MyListView listView;
    /**
     * Created with the activity, so it runs on the main thread. Message 8, posted when a batch of
     * compressed images is complete, runs setImageData here, which redraws the list adapter and
     * starts the uploads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The only message posted to this handler; selectedImageCompress sends it with the
                // finished batch list as obj.
                case 8:
                    List<ZFileBean> localMediaList = (List<ZFileBean>) msg.obj;
                    setImageData(mAgoSelected,localMediaList);
                    break;
            }
        }
    };
    //是否选择油卡用
    private long oilCardId;
    int year;
    int MONTH;
    int day;

    /**
     * Handed to PictureSelector as its preselected items.
     */
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();
    /**
     * Request code of the runtime permission prompt in getPermissions; onRequestPermissionsResult
     * retries the camera only for this code.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    /**
     * Row position saved while the permission prompt is open, so that the retry after a grant
     * opens the camera for the same row.
     */
    private int cameraPosition;
    /**
     * Read from getReportSetting for new reports. A value of 1 means an approval flow is needed:
     * check then requires wkFlowApplyBean, and addOil attaches wkFlowApply.
     */
    private int approveFlag;
    /**
     * Set when a row's OCR button is tapped. It is passed to NewCameraActivity and makes
     * getPermissions use request code 5 instead of 1.
     */
    private boolean ocrCheck;
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;
    private String infoTimeStamp;

    //已选的附件
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    //选择车号
    Map<Integer, CarBean> contextMap = new HashMap<>();
    /**
     * Display model of the approval nodes, one entry per node in server order. Its positions match
     * the node list inside wkFlowApplyBean and the keys of treemdMap.
     */
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * Request model of the approval flow that putApprove serialises. Pressing OK in the approver
     * dialog replaces a node's userList and userIds here.
     */
    private WkFlowApplyBean wkFlowApplyBean;
    /**
     * Department nodes from the vehicle tree, or, after a search, the flat list of matches; the
     * vehicle dialog shows whatever this list holds.
     */
    List<Approval> ptApprovals = new ArrayList<>();
    /**
     * One slot per approval node, created in initNewShenpi; the remove handler clears the slot at
     * the tapped position.
     */
    FileBean[] mDeptList3 = null;
    /**
     * List adapter over startCarBean's field list. It stays null until setListViewDate runs, which
     * for a stored report happens only after getDataInfo answers.
     */
    private AddAccidentAdapter adapter;
    /**
     * Tree adapter of the approver dialog that is open now; its node-click handler redraws it.
     */
    private TreeAdapter treeAdapter;

    public AddAccidentActivity() {
    }

    /**
     * Sets the layout, then findView looks up the views and, through getIntentData, starts the
     * field-form request. The screen therefore begins loading before initBtn wires the submit
     * button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_new_add_accident);
        // The user is read first because setListViewDate shows its nickname and account and
        // addData stores its account.
        userBean = Utils.readOAuth(this);
        Log.d("###", "用户信息：" + userBean.toString());
        findView();
        initBtn();
        this.addIOilTimeStamp = String.valueOf(System.currentTimeMillis());
    }


    /**
     * Looks up the views that are not bound by annotation, then calls getIntentData. The lookups
     * must come first, because getIntentData sets tv_title and the replies it triggers use
     * rl_approval, gridView and listView.
     */
    private void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_approval = (LinearLayout) findViewById(R.id.rl_approval);
        gridView = (MyGridView) findViewById(R.id.gridView);
        listView = (MyListView) findViewById(R.id.listView);
        getIntentData();
    }


    private void getIntentData() {
        tv_title.setText("事故上报");
        Intent intent = getIntent();
        // Missing extras fall back to 0, so a launch without extras opens a new report in mode 0.
        reportId = intent.getIntExtra("reportId", 0);
        mType = intent.getIntExtra("type", 0);
        bizType = intent.getIntExtra("bizType", 0);
        // Starts the field-form request; the rest of the form is built from its reply.
        initCarData();
        setTextViewColor();
    }

    /**
     * Non-zero modes start with the selector_btn_b background; in mode 0 the button keeps its
     * layout background until the completeness checks change it.
     */
    private void setTextViewColor() {
        if (mType != 0) {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        }
    }

    //页面展示数据
    private void initCarData() {
        // Fetches the field groups for business type "SG", builds one StartCarBean per group and
        // passes them to loadData, starting getData1 just before. A TKMSG key in the reply goes to
        // showSaveDialog and nothing else happens. A code other than 200 only shows the server
        // message, and a parse error is only logged, so in both cases the form stays empty.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "SG");
        String NewurlImage = Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo";
        mAbHttpUtil.get(NewurlImage, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(AddAccidentActivity.this.getApplicationContext(), "无法连接服务器！");
                dismissLoading();

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                dismissLoading();

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("TKMSG")) {
                        String tkmsg = jsonObject.getString("TKMSG");
                        showSaveDialog(tkmsg);
                    } else {
                        List<StartCarBean> data = new ArrayList<>();
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            Gson gson = new Gson();
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            for (int j = 0; j < dataArray.length(); j++) {
                                StartCarBean startCarBean = new StartCarBean();
                                List<SysFieldForm> sysFieldFormLists = new ArrayList<>();
                                JSONObject jsonObject1 = dataArray.getJSONObject(j);
                                JSONArray formList = jsonObject1.getJSONArray("formList");
                                String groupName = jsonObject1.getString("groupName");
                                for (int m = 0; m < formList.length(); m++) {
                                    JSONObject jsonObject2 = formList.getJSONObject(m);
                                    // Each form entry is parsed with Gson into a SysFieldForm,
                                    // keeping the server's showFlag, requiredFlag and
                                    // bizUpdateFlag for the checks used later.
                                    SysFieldForm sysFieldForm = gson.fromJson(jsonObject2.toString(), new TypeToken<SysFieldForm>() {
                                    }.getType());
                                    String fieldName = sysFieldForm.getFieldName();
                                    // settleTime always starts hidden and optional. The settleCase
                                    // dialog, or getDataInfo for a closed stored case, turns it on
                                    // again when the case is "已结案".
                                    if (fieldName.equals("settleTime")) {
                                        sysFieldForm.setShowFlag(0);
                                        sysFieldForm.setRequiredFlag(0);
                                    }
                                    sysFieldFormLists.add(sysFieldForm);
                                }
                                startCarBean.setGroupName(groupName);
                                startCarBean.setSysFieldFormList(sysFieldFormLists);
                                data.add(startCarBean);
                            }
                            // getData1 starts first, but its reply writes the vehicle id into
                            // startCarBean, which loadData creates on the next line. The two calls
                            // must stay in this order, with loadData assigning startCarBean before
                            // it returns.
                            getData1(AddAccidentActivity.this);
                            loadData(data);
                        } else {
                            String message = jsonObject.getString("msg");
                            AbToastUtil.showToast(AddAccidentActivity.this.getApplicationContext(), message);
                        }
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
     * Flattens the groups into one list, putting a header entry (fieldName "groupName", dataType
     * "1") in front of each group's fields, and stores it in a new startCarBean. Two groups of 3
     * and 2 fields give 7 entries: header, 3 fields, header, 2 fields. A stored report is then
     * fetched and bound by getDataInfo; a new one is bound at once and then asks whether approval
     * is needed.
     */
    private void loadData(List<StartCarBean> startCarBeen) {
        List<SysFieldForm> sysFieldFormLists = new ArrayList<>();
        startCarBean = new StartCarBean();
        for (int i = 0; i < startCarBeen.size(); i++) {
            String groupName = startCarBeen.get(i).getGroupName();
            SysFieldForm sysFieldForm1 = new SysFieldForm();
            sysFieldForm1.setFieldLabel(groupName);
            sysFieldForm1.setDataType("1");
            sysFieldForm1.setFieldName("groupName");
            sysFieldFormLists.add(sysFieldForm1);
            sysFieldFormLists.addAll(startCarBeen.get(i).getSysFieldFormList());
        }

        startCarBean.setSysFieldFormList(sysFieldFormLists);

        // With a report id, whether the approval section appears depends on mode 1 alone.
        // initApprovalType isn't called, so approveFlag stays 0 for stored reports.
        if (reportId != 0) {
            getDataInfo(reportId);
            if (mType == 1) {
                //显示审批流程
                rl_approval.setVisibility(View.VISIBLE);
                getCopyData();
                //加载新的审批人
                initNewShenpi();
            }
        } else {
            // A new report has no stored user name, so an empty one is passed; mode 0 ignores it
            // and shows the signed-in user.
            setListViewDate(sysFieldFormLists, "");
            initApprovalType();
        }
    }

    /**
     * Asks getReportSetting, with business type "7", whether accident reports need approval. When
     * approveFlag is 1 it shows the section and starts both getCopyData and initNewShenpi.
     * Otherwise the section stays hidden and no approval data goes into the body.
     */
    private void initApprovalType() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "7");
        String NewurlImage = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        LogDog.e("url = " + NewurlImage);
        mAbHttpUtil.get(NewurlImage, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e("content = " + content);
                AbToastUtil.showToast(AddAccidentActivity.this.getApplicationContext(), "无法连接服务器！");
                dismissLoading();

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("获取是否需要审批流程:" + content);
                dismissLoading();

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        approveFlag = data.getInt("approveFlag");
                        if (approveFlag == 1) {
                            //显示审批流程
                            rl_approval.setVisibility(View.VISIBLE);
                            getCopyData();
                            //加载新的审批人
                            initNewShenpi();
                        }
                    } else {
                        String message = jsonObject.getString("msg");
                        AbToastUtil.showToast(AddAccidentActivity.this.getApplicationContext(), message);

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
     * Binds the flattened list to a new AddAccidentAdapter, tags each entry with a row kind by
     * field name, and installs the callbacks that write edits back into the same SysFieldForm
     * objects. The tags are set after the adapter is created. This works because they go on the
     * same entry objects the adapter was given, so later redraws see them.
     */
    private void setListViewDate(List<SysFieldForm> sysFieldFormLists, String userName) {
        if (mType == 0) {
            tvAccount.setText(userBean.nickName + "/" + userBean.account);
        } else {
            tvAccount.setText(userName);
        }
        adapter = new AddAccidentAdapter(sysFieldFormLists, this, mType);
        listView.setAdapter(adapter);
        // Kinds set here: pictureFileIds gets 1, the four tap-to-pick fields 3, compensateMoney 4,
        // group headers 5, and any other non-empty name 0. Entries with an empty field name keep
        // their kind. The two option fields also start loading their option lists here.
        for (int i = 0; i < sysFieldFormLists.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormLists.get(i);
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("pictureFileIds")) {
                sysFieldForm.setType(1);
            } else if (fieldName.equals("settleCase")) {
                sysFieldForm.setType(3);
                initUseType(sysFieldForm, adapter);
            } else if (fieldName.equals("accidentType")) {
                sysFieldForm.setType(3);
                initSpinnerPayType(sysFieldForm, adapter);
            } else if (fieldName.equals("compensateMoney")) {
                sysFieldForm.setType(4);
            } else if (fieldName.equals("happenTime") || fieldName.equals("settleTime")) {
                sysFieldForm.setType(3);
            } else if (fieldName.equals("groupName")) {
                sysFieldForm.setType(5);
            } else {
                if (!TextUtils.isEmpty(fieldName)) {
                    sysFieldForm.setType(0);
                }
            }
        }

        // Typed text goes straight into the row's value by adapter position. The submit background
        // is then recomputed, so the colour follows completeness after each change.
        adapter.setEditTextCallBack(new AddAccidentAdapter.editTextCallBack() {
            @Override
            public void editTextValue(int position, String value) {

                SysFieldForm sysFieldForm1 = sysFieldFormLists.get(position);
                sysFieldForm1.setValue(value);
                String fieldName1 = sysFieldForm1.getFieldName();
                LogDog.e("fieldName=" + fieldName1);
                LogDog.e("value=" + sysFieldForm1.getValue());

                setSubmitBackgroundResource();
            }

        });
        // Same write-back for the adapter's second edit path; both paths index sysFieldFormLists
        // by the adapter row position.
        adapter.setDefaultEditTextCallBack(new AddAccidentAdapter.defaultEditTextCallBack() {
            @Override
            public void editTextValue(int position, String value) {
                SysFieldForm sysFieldForm1 = sysFieldFormLists.get(position);
                sysFieldForm1.setValue(value);
                setSubmitBackgroundResource();
            }
        });
        // Removes one attachment at imagePosition. For the picture row this list was set from
        // mAgoSelected by setImageData or getDataInfo. Server ids are paired with images by index,
        // so the same position is dropped from the id list. In mode 0 fileDelete also deletes the
        // file on the server; in other modes the id is only dropped locally, and fileIdAgoList is
        // pointed at the form's list.
        adapter.setRemoveImageCallBack(new AddAccidentAdapter.removeImageCallBack() {
            @Override
            public void removeImageClick(int imagePosition, int position, SysFieldForm sysFieldForm) {
                List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
                ZFileBean zFileBean = zFileBeanList.get(imagePosition);
                String path = zFileBean.getFilePath();
                zFileBeanList.remove(zFileBean);
                LogDog.e("path：" + path);

                List<String> fileIds = sysFieldForm.getAddOilAgoPathsFileIds();
                if (fileIds != null) {
                    if (mType == 0) {
                        fileDelete(fileIds, imagePosition, sysFieldForm);
                    } else {
                        fileIds.remove(imagePosition);
                        fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                    }
                }
                sysFieldForm.setZFileBeanList(zFileBeanList);
                adapter.notifyDataSetChanged();
            }
        });

        // A tap on one of the four picker rows opens its picker, unless mType is 2 and the row's
        // bizUpdateFlag is 0, in which case the tap is ignored. Other rows do nothing here. In
        // mode 0 every tap still recomputes the submit background, even before a value is picked.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SysFieldForm item = sysFieldFormLists.get(position);
                String fieldName2 = item.getFieldName();
                int bizUpdateFlag = item.getBizUpdateFlag();

                LogDog.e(fieldName2);
                if (fieldName2.equals("settleCase")) {
                    if (mType == 2 && bizUpdateFlag == 0) {
                    } else {
                        // The dialog lists oilUse with the row's current value passed in; OK
                        // writes the chosen label into the row.
                        SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddAccidentActivity.this, oilUse, item.getValue());
                        singleSelectDialog.show();
                        singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                            @Override
                            public void okClick(int position) {
                                String payType = oilUse.get(position);
                                item.setValue(payType);
                                LogDog.e(oilUse.get(position));
                                List<SysFieldForm> sysFieldFormLists1 = startCarBean.getSysFieldFormList();
                                // Picking "已结案" makes settleTime visible and required. Any other
                                // choice hides it, makes it optional and clears its value, so
                                // check won't require it and addOil, which skips hidden fields,
                                // won't send it.
                                if (oilUse.get(position).equals("已结案")) {
                                    for (int i = 0; i < sysFieldFormLists1.size(); i++) {
                                        SysFieldForm sysFieldForm1 = sysFieldFormLists1.get(i);
                                        if (sysFieldForm1.getFieldName().equals("settleTime")) {
                                            sysFieldForm1.setShowFlag(1);
                                            sysFieldForm1.setRequiredFlag(1);
                                            adapter.setIsShowLine(true);
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < sysFieldFormLists1.size(); i++) {
                                        SysFieldForm sysFieldForm1 = sysFieldFormLists1.get(i);
                                        if (sysFieldForm1.getFieldName().equals("settleTime")) {
                                            sysFieldForm1.setShowFlag(0);
                                            sysFieldForm1.setRequiredFlag(0);
                                            sysFieldForm1.setValue("");
                                            adapter.setIsShowLine(false);
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                singleSelectDialog.dismiss();
                            }
                        });
                    }
                } else if (fieldName2.equals("accidentType")) {
                    if (mType == 2 && bizUpdateFlag == 0) {
                    } else {
                        //事故类型
                        SingleSelectDialog dialog = new SingleSelectDialog(AddAccidentActivity.this, carTypes, item.getValue());
                        dialog.show();

                        dialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                            @Override
                            public void okClick(int position) {
                                String payType = carTypes.get(position);
                                item.setValue(payType);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                    }
                } else if (fieldName2.equals("happenTime")) {
                    //发生时间
                    if (mType == 2 && bizUpdateFlag == 0) {
                    } else {
                        onDateRangePicker(item);
                    }

                } else if (fieldName2.equals("settleTime")) {
                    //结案时间
                    if (mType == 2 && bizUpdateFlag == 0) {
                    } else {
                        // A close time can be picked only after a happen time exists, because
                        // onDateRangePicker compares the two.
                        if (checkStartTime() == true) {
                            onDateRangePicker(item);
                        }
                    }
                }
                if (mType == 0) {
                    setSubmitBackgroundResource();
                }
            }

        });
        // Only the picture row opens the chooser. With 10 attachments already held it is refused,
        // and the pickers themselves allow 10 minus the current count.
        adapter.setTakePicClickCallBack(new AddAccidentAdapter.takePicClickCallBack() {
            @Override
            public void takePicClickCallBack(SysFieldForm sysFieldForm1) {
                if (sysFieldForm1.getFieldName().equals("pictureFileIds")) {
                    if (mAgoSelected.size() == 10) {
                        ToastUtil.showShortToast(AddAccidentActivity.this, "只能选择10个数据");
                        return;
                    }
                    //附件使用框架
                    showFileSelectedDialog();
                }
            }
        });

        // Opens the full-screen viewer on the row's path: the OCR photo path for actsMileage, and
        // the value for every other row.
        adapter.setLookClickCallBack(new AddAccidentAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int position1, int position) {
                SysFieldForm item1 = sysFieldFormLists.get(position1);
                String fieldName2 = item1.getFieldName();
                Intent intent = new Intent(AddAccidentActivity.this, ImageLookActivity.class);
                if (fieldName2.equals("actsMileage")) {
                    intent.putExtra("path", item1.getOcrPath());
                } else {
                    intent.putExtra("path", item1.getValue());
                }
                startActivity(intent);
            }
        });

        // OCR rows open the camera through the permission check, flagged so that the camera result
        // uses request code 5.
        adapter.setOcrClickCallBack(new AddAccidentAdapter.ocrClickCallBack() {
            @Override
            public void okClick(int position) {
                ocrCheck = true;
                getPermissions(position);
            }
        });
    }

    //判断最开始的时间
    private boolean checkStartTime() {
        // Returns false, naming the field in a toast, when a happenTime row exists but is empty.
        // If the list has no happenTime row at all, nothing matches and the result is true.
        List<SysFieldForm> sysFieldFormLists = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormLists.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormLists.get(i);
            String value = sysFieldForm.getValue();
            String fieldLabel = sysFieldForm.getFieldLabel();
            if (sysFieldForm.getFieldName().equals("happenTime")) {
                if (TextUtils.isEmpty(value)) {
                    AbToastUtil.showToast(this, fieldLabel + "为空,请先选择" + fieldLabel);
                    return false;
                }
            }
        }
        return true;
    }

    //判断最开始的时间
    private SysFieldForm getCheckStartTime() {
        // Returns the happenTime row only when it holds a value, otherwise null; onDateRangePicker
        // treats null as "skip the ordering check".
        List<SysFieldForm> sysFieldFormLists = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormLists.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormLists.get(i);
            String value = sysFieldForm.getValue();
            if (sysFieldForm.getFieldName().equals("happenTime")) {
                if (!TextUtils.isEmpty(value)) {
                    return sysFieldForm;
                }
            }
        }
        return null;
    }

    private SysFieldForm getCheckEndTime() {
        // Same lookup for settleTime, null when that row is absent or empty.
        List<SysFieldForm> sysFieldFormLists = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormLists.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormLists.get(i);
            String value = sysFieldForm.getValue();
            if (sysFieldForm.getFieldName().equals("settleTime")) {
                if (!TextUtils.isEmpty(value)) {
                    return sysFieldForm;
                }
            }
        }
        return null;
    }

    //日期时间选择框
    public void onDateRangePicker(SysFieldForm item) {
        // Opens a date-time wheel for the given row, limited to years 1900 through the end of the
        // current year and to times 00:00 through 23:59, and preset to now. A pick is checked
        // against the other time row before it is stored.
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setActionButtonTop(true);
        picker.setDateRangeStart(1900, 1, 1);
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added to give the picker's 1 to 12 range.
        int month = calendar.get(Calendar.MONTH) + 1;
        picker.setDateRangeEnd(year, 12, 31);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        picker.setTimeRangeEnd(23, 59);
        LogDog.e(year);
        LogDog.e(month);
        LogDog.e(currentDay);
        LogDog.e(currentHour);
        LogDog.e(currentMinute);
        picker.setSelectedItem(year, month, currentDay, currentHour, currentMinute);
        picker.setTimeRangeStart(0, 0);
        picker.setCanLinkage(false);
        picker.setTitleText(item.getFieldLabel());
        picker.setGravity(Gravity.BOTTOM);
        //设置权重
        picker.setWeightEnable(true);
        LineConfig configs = new LineConfig();
        configs.setColor(Color.BLUE);
        configs.setAlpha(120);
        configs.setVisible(true);
        picker.setLineConfig(configs);
        picker.setOuterLabelEnable(true);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The picker hands back strings, joined here with seconds fixed at 00. If the hour
                // and minute come back as "09" and "05", the time part is "09:05:00", matching the
                // "yyyy-MM-dd HH:mm:ss" pattern used in the comparisons below.
                String timeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                SysFieldForm sysFieldForm = getCheckStartTime();
                SysFieldForm sysFieldForm1 = getCheckEndTime();
                //选择结案时间时不能早于发生时间,选择发生时间时不能晚于结案时间
                if (sysFieldForm != null && item.getFieldName().equals("settleTime")) {
                    String checkTime = sysFieldForm.getValue();
                    // For a close time, the stored happen time goes first and the new value
                    // second; a true result from Utils.isAfter rejects the pick and keeps the old
                    // value.
                    boolean after = Utils.isAfter(checkTime, timeStr, "yyyy-MM-dd HH:mm:ss");
                    if (after) {
                        AbToastUtil.showToast(AddAccidentActivity.this, "选择时间不能小于" + sysFieldForm.getFieldLabel());
                        return;
                    }
                } else if (sysFieldForm1 != null && item.getFieldName().equals("happenTime")) {
                    String checkTime1 = sysFieldForm1.getValue();
                    // For a happen time the order is reversed, new value first and stored close
                    // time second; a true result again rejects the pick.
                    boolean after = Utils.isAfter(timeStr, checkTime1, "yyyy-MM-dd HH:mm:ss");
                    if (after) {
                        AbToastUtil.showToast(AddAccidentActivity.this, "选择时间不能晚于" + sysFieldForm1.getFieldLabel());
                        return;
                    }
                }
                // An accepted value goes straight into the row and the list is redrawn; the submit
                // background isn't recomputed at this point.
                item.setValue(timeStr);
                adapter.notifyDataSetChanged();
            }
        });

        picker.show();
    }

    //选择文件 框架
    private void showFileSelectedDialog() {
        // Offers two attachment sources. The first is the gallery through PictureSelector, reached
        // after storage and camera permissions. The second is the ZFileManageHelp file browser,
        // whose result arrives later in onActivityResult. The third button only closes the dialog,
        // which can't be cancelled otherwise.
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pop_file_selected);
        TextView tv_gaode = dialog.findViewById(R.id.tv_gaode);
        TextView tv_tengxun = dialog.findViewById(R.id.tv_tengxun);
        TextView tv_clear = dialog.findViewById(R.id.tv_clear);
        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                XXPermissions.with(AddAccidentActivity.this)
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .permission("android.permission.CAMERA")
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                SelectedImage();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // A permanent denial sends the user to the app's permission
                                // settings; any other denial only shows a toast.
                                if (never) {
                                    ToastUtil.showShortToast(AddAccidentActivity.this, "被永久拒绝授权，请手动授予存储和相机权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(AddAccidentActivity.this, permissions);
                                } else {
                                    ToastUtil.showShortToast(AddAccidentActivity.this, "获取存储和相机权限失败");

                                }
                            }
                        });
            }
        });
        tv_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The file browser needs storage access. Without it the user gets a toast and the
                // permission popup, and the browser doesn't open.
                if (!PermissionsUtis.CheckFilePermissions(AddAccidentActivity.this, AddAccidentActivity.this)) {
                    Toast.makeText(AddAccidentActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddAccidentActivity.this, getString(R.string.permission_storage));
                    return;
                }

                ZFileManageHelp selectFile = ZFileManageHelp.getInstance();
                ZFileConfiguration configs = new ZFileConfiguration();
                // The browser's own limit is the room left under 10: with 7 files held, it allows
                // 3.
                configs.setMaxLength(10 - mAgoSelected.size());
                configs.setMaxLengthStr("最大选取数量：10");
                // Only these extensions are offered; files picked here go through the same upload
                // path as photos.
                configs.setFileFilterArray(new String[]{"PNG", "JPG", "pdf", "xls", "xlsx", "doc", "docx", "ppt", "pptx"});
                selectFile.setConfiguration(configs);
                selectFile.start(AddAccidentActivity.this);
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //获取图片路径

    private void SelectedImage() {
        // Opens the gallery for images, with camera capture, allowing 10 minus the attachments
        // already held. The compress engine sends each source through Luban and reports its
        // compressed path, or null on error. Each returned image is then passed to
        // selectedImageCompress, which builds the upload batch.
        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(AddAccidentActivity.this);
        PictureSelector.create(AddAccidentActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(PicassoEngine.createPicassoEngine())
                .setMaxSelectNum(10 - mAgoSelected.size())
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // ignoreBy(100) sets Luban's size threshold below which a file is left as
                        // it is.
                        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                // The callback gets the compressed absolute path keyed by its
                                // source; onError reports null for that source.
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
                        ArrayList<ZFileBean> mSelectZFileBean = new ArrayList<>();
                        // The batch size is counted before any compression starts, because
                        // selectedImageCompress compares its growing list with this number. For
                        // example, 3 results with one null real path give 2, so the second
                        // finished image completes the batch.
                        int realPathCount = 0;
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getRealPath() != null) {
                                realPathCount++;
                            }
                        }
                        for (int i = 0; i < result.size(); i++) {
                            LogDog.e("path:" + result.get(i).getAvailablePath());
                            LogDog.e("realPath:" + result.get(i).getRealPath());
                            String realPath = result.get(i).getRealPath();
                            // Images without a real path are skipped and are not counted in
                            // the batch size.
                            if (realPath != null) {
                                selectedImageCompress(realPath, mSelectZFileBean, realPathCount);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Opens NewCameraActivity for the row when storage and camera are both granted, or at once
     * below API level M, where runtime grants don't exist. Otherwise it saves the row, asks for
     * both permissions, and onRequestPermissionsResult calls this method again after a grant.
     */
    private void getPermissions(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, NewCameraActivity.class);
                intent.putExtra("ocrCheck", ocrCheck);
                intent.putExtra("position", position);
                // ocrCheck picks the request code: 5 for OCR and 1 otherwise.
                startActivityForResult(intent, ocrCheck == true ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
            } else {
                //没有权限，申请存储和相机权限
                cameraPosition = position;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                }, GET_PERMISSION_REQUEST);
            }
        } else {
            Intent intent = new Intent(this, NewCameraActivity.class);
            intent.putExtra("ocrCheck", ocrCheck);
            intent.putExtra("position", position);
            startActivityForResult(intent, ocrCheck == true ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initSpinnerPayType(SysFieldForm item, AddAccidentAdapter adapter) {
        // Loads accident-type labels for key "acciType" into carTypes. A TKMSG reply is shown and
        // stops processing. In mode 0 the first label becomes the row's default value; an empty
        // list throws at get(0), the catch only logs it, and the row stays blank.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "acciType");
        String NewurlImage = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        mAbHttpUtil.get(NewurlImage, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                AbToastUtil.showToast(AddAccidentActivity.this.getApplicationContext(), "无法连接服务器！");

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("事故类型:" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("TKMSG")) {
                        String tkmsg = jsonObject.getString("TKMSG");
                        showSaveDialog(tkmsg);
                        return;
                    }

                    JSONArray data = jsonObject.getJSONArray("data");

                    int length = data.length();
                    carTypes = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        String oilTypeItem = data.get(i).toString();
                        carTypes.add(oilTypeItem);
                    }
                    //类型
                    if (mType == 0) {
                        // Mode 0 preselects the first label; other modes keep the value copied
                        // from the stored report.
                        item.setValue(carTypes.get(0));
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
        // A tap runs check first and posts through addOil only when every check passes;
        // NoDoubleClickListener filters out repeated taps.
        btnSubmit.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {

                if (check() == true) {
                    addOil();
                }
            }
        });
    }

    //结案情况
    private void initUseType(SysFieldForm item, AddAccidentAdapter adapter) {
        // Loads settle-case labels for key "settleCase" into oilUse and, in mode 0, preselects the
        // first label. Unlike initSpinnerPayType it has no TKMSG branch, and a failed request is
        // only logged, so oilUse stays null until a later success.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "settleCase");
        String NewurlImage = Constants.URL_SERVER2 + "system/data/getTypeByKey";

        mAbHttpUtil.get(NewurlImage, params, new AbStringHttpResponseListener() {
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
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray data = jsonObject.getJSONArray("data");

                    int length = data.length();
                    oilUse = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        String oilTypeItem = data.get(i).toString();
                        oilUse.add(oilTypeItem);
                    }
                    if (mType == 0) {
                        item.setValue(oilUse.get(0));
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
     * Mode 2 keeps the stored vehicle; every other mode loads the vehicle tree and opens the
     * picker.
     */
    public void carClick(View view) {
        if (mType != 2) {
            initCar();
        }
    }

    /**
     * 获取车牌号
     */
    private void initCar() {
        // Fetches the department and vehicle tree and rebuilds two collections: ptApprovals, with
        // the departments and their cars, and contextMap, with every car by vehicleId. It then
        // shows or refreshes the vehicle dialog and wires its cancel, sure and search callbacks.
        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        String path = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
        LogDog.i(path);
        abHttpUtil.get(path, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(AddAccidentActivity.this.getApplicationContext(), "无法连接服务器！");

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("车辆信息content=" + content);
                // Both collections are cleared before parsing, so repeated clicks don't pile up
                // entries. A parse error part-way leaves them partly filled, and the dialog isn't
                // shown.
                ptApprovals.clear();
                contextMap.clear();
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray data = jsonObject.getJSONArray("data");
                    int count = data.length();
                    for (int k = 0; k < count; k++) {
                        JSONObject jsonObject1 = data.getJSONObject(k);
                        List<CarBean> list = new ArrayList<>();
                        Approval approval = new Approval();
                        approval.setName(jsonObject1.getString("name"));
                        approval.setId(jsonObject1.getString("id"));
                        approval.setChecked(jsonObject1.getString("clickExpand"));
                        approval.setParentId(jsonObject1.getString("parentId"));
                        approval.setTitle(jsonObject1.getString("title"));
                        boolean clickExpand = jsonObject1.getBoolean("clickExpand");
                        approval.setClickExpand(clickExpand);
                        ptApprovals.add(approval);

                        if (jsonObject1.has("carList")) {
                            if (!jsonObject1.isNull("carList")) {
                                //车辆列表
                                JSONArray carList = jsonObject1.getJSONArray("carList");
                                for (int i = 0; i < carList.length(); i++) {
                                    JSONObject jsonObject2 = carList.getJSONObject(i);
                                    CarBean carBean = new CarBean();
                                    carBean.setVehicleCard(jsonObject2.getString("vehicleCard"));
                                    carBean.setVehicleCardtTwo(jsonObject2.getString("alias"));
                                    carBean.setVehicleId(jsonObject2.getInt("vehicleId"));
                                    if (jsonObject2.has("oilCardId")) {
                                        carBean.setOilCardId(jsonObject2.getInt("oilCardId"));
                                    }
                                    if (jsonObject2.has("oilNumber")) {
                                        carBean.setOilNumber(jsonObject2.getString("oilNumber"));
                                    }
                                    // Keyed by vehicleId, so a car listed under several
                                    // departments is kept once, as its last occurrence; the search
                                    // below walks this map.
                                    contextMap.put(carBean.getVehicleId(), carBean);
                                    list.add(carBean);
                                }
                                approval.setCarBeanList(list);
                            }
                        }
                    }
                    LogDog.i(ptApprovals.size());
                    // The dialog is built once and reused through notifyAdapter while it exists.
                    if (byCarSelectDialog == null) {
                        byCarSelectDialog = new ByCarSelectDialog(AddAccidentActivity.this, ptApprovals, etCarNum2, etCarNum2, 0, new Approval[ptApprovals.size()]);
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
                    byCarSelectDialog.setSureCallBack(new ByCarSelectDialog.sureCallBack() {
                        @Override
                        public void sure(Approval approval, String name) {
                            LogDog.i(approval.isSearch());
                            LogDog.i("点击确定了:" + approval.toString());
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                            etCarNum2.setText(approval.getName());
                            // The chosen id goes into startCarBean; check rejects 0 and addOil
                            // sends it as vehicleId.
                            int vehicleId = approval.getVehicleId();

                            //判断车辆是否动态加载了油卡字段,如果有油卡字段则显示所对应的油卡号码
                            startCarBean.setVehicleId(vehicleId);
                            List<SysFieldForm> sysFieldFormLists = startCarBean.getSysFieldFormList();
                            String oilTPye = "";
                            // Scans every field value for the literal "油卡". Only when a field
                            // holds it does the oilCardId row take the car's card number.
                            for (int j = 0; j < sysFieldFormLists.size(); j++) {
                                SysFieldForm sysFieldForm1 = sysFieldFormLists.get(j);
                                String value = sysFieldForm1.getValue();
                                if (!TextUtils.isEmpty(value)) {
                                    if (value.equals("油卡")) {
                                        oilTPye = "油卡";
                                    }
                                }
                            }

                            // With a card number, the oilCardId row shows it and oilCardId keeps
                            // the car's card id. Without one, the row is given that empty or null
                            // number and oilCardId goes back to 0.
                            if (oilTPye.equals("油卡")) {
                                String oilNumber = approval.getOilNumber();
                                if (!TextUtils.isEmpty(oilNumber)) {
                                    List<SysFieldForm> sysFieldFormLists1 = startCarBean.getSysFieldFormList();
                                    for (int i = 0; i < sysFieldFormLists1.size(); i++) {
                                        SysFieldForm sysFieldForm1 = sysFieldFormLists1.get(i);
                                        if (sysFieldForm1.getFieldName().equals("oilCardId")) {
                                            sysFieldForm1.setValue(oilNumber);
                                        }
                                    }
                                    oilCardId = approval.getOilCardId();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    List<SysFieldForm> sysFieldFormLists1 = startCarBean.getSysFieldFormList();
                                    for (int i = 0; i < sysFieldFormLists1.size(); i++) {
                                        SysFieldForm sysFieldForm1 = sysFieldFormLists1.get(i);
                                        if (sysFieldForm1.getFieldName().equals("oilCardId")) {
                                            sysFieldForm1.setValue(oilNumber);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    oilCardId = 0;
                                }
                            }
                        }
                    });
                    //确认查找是方法
                    byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                        @Override
                        public void confirm(String name) {
                            LogDog.e(name);
                            // The search replaces the department list with a flat list of matches;
                            // the next initCar fetch rebuilds the full tree.
                            ptApprovals.clear();
                            for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
                                CarBean carBean = entry.getValue();
                                LogDog.i("carBean=" + carBean);
                                String vehicleCard = carBean.getVehicleCard().toLowerCase();
                                List<CarBean> carBeanList = new ArrayList<>();
                                // Case-insensitive substring match on the plate: a query of "ab"
                                // matches a plate "XAB12".
                                if (vehicleCard.contains(name.toLowerCase()) == true) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, carBeanList);
                                }
                            }
                            byCarSelectDialog.notifyAdapter(ptApprovals);
                        }

                        // Builds one flat search hit per matching car, marked as a search result
                        // with parentId "-100". It carries the id, alias and oil-card data that
                        // the sure callback reads.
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

    //已上传图片的id
    private List<String> fileIdAgoList = new ArrayList<>();

    //上传照片
    private void putAgoImage(SysFieldForm sysFieldForm, List<ZFileBean> selectedZFileBeans) {
        // Uploads a batch of newly chosen files, one request per file, and inserts each returned
        // fileId into fileIdAgoList at its file's position. When the number of ids reaches the
        // number of attachments, the list is stored on the picture row; addOil joins that list
        // into pictureFileIds.
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        // Ids held before this batch stay in front, and new ids go after them.
        final int baseCount = fileIdAgoList.size();
        // Records which batch items have replied, so a later reply can count how many earlier
        // items are already in the list.
        final boolean[] uploaded = new boolean[selectedZFileBeans.size()];
        for (int i = 0; i < selectedZFileBeans.size(); i++) {
            final int index = i;
            AbRequestParams params = new AbRequestParams();
            params.put("deviceFlag", 2);
            params.put("businessKey", "addOil");
            String path = selectedZFileBeans.get(i).getFilePath();
            // Only local paths containing "storage" are uploaded; other paths get no request and
            // add no id.
            if (path.contains("storage")) {
                File file = new File(path);
                params.put("file", file);

                // Each request sends deviceFlag 2 and businessKey "addOil" with the file; replies
                // can arrive in any order.
                mAbHttpUtil.postFile(Constants.URL_SERVER2 + "common/oss/upload", params, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        LogDog.e(content);
                        LogDog.e(error);
                        dismissLoading();
                        ToastUtil.showShortToast(AddAccidentActivity.this, content);
                        // A failed upload hides the loading view, shows the reply text and makes
                        // submit clickable again.
                        btnSubmit.setClickable(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("提交:" + content);
                        String fileId = null;
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            fileId = jsonObject.getString("fileId");
                            // Ids keep the order of the images, whatever order the replies come in.
                            int insertAt = baseCount;
                            // Worked case: baseCount is 2 with ids [a, b], and the batch has 3
                            // files. Item 2 replies first; no earlier item is done, so it goes at
                            // 2: [a, b, f2]. Item 0 goes at 2: [a, b, f0, f2]. Item 1 counts item
                            // 0, so it goes at 3: [a, b, f0, f1, f2].
                            for (int j = 0; j < index; j++) {
                                if (uploaded[j]) {
                                    insertAt++;
                                }
                            }
                            uploaded[index] = true;
                            // Math.min keeps the index within the list, since inserting past its
                            // end would throw.
                            fileIdAgoList.add(Math.min(insertAt, fileIdAgoList.size()), fileId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogDog.e(mAgoSelected.size());
                        LogDog.e(fileIdAgoList.size());
                        // Completion compares total counts, not batch replies. With 2 attachments
                        // already held and 3 new ones, the batch is done when the fifth id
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

    //删除文件
    private void fileDelete(List<String> fileIds, int position, SysFieldForm sysFieldForm) {
        // Deletes the server file paired with the removed image. An index equal to the id count
        // means that image never got an id, so there is nothing to delete: with ids [a, b, c],
        // removing the image at index 3 returns here.
        if (fileIds.size() == position) {
            LogDog.e("fileDelete 新增数据不成功,不能删除");
            return;
        }
        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        abHttpUtil.setTimeout(10000);
        String fileId = fileIds.get(position);
        // The id leaves the list at once, whether or not the server delete succeeds.
        fileIds.remove(position);
        // fileIdAgoList is pointed at the form's list, so addOil sends the ids left after the
        // removal.
        fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
        AbRequestParams params = new AbRequestParams();
        params.put("fileId", fileId);
        // The delete request carries the id as a JSON body built here.
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject postType = new JSONObject();
                try {
                    postType.put("fileId", fileId);
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e(postType.toString());
                return postType.toString();
            }
        };

        abHttpUtil.postJson(Constants.URL_SERVER2 + "api/common/file/delete", abJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                dismissLoading();
                ToastUtil.showShortToast(AddAccidentActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("删除:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    // Only a non-200 code is shown to the user; the local lists have already
                    // changed either way.
                    if (code == 200) {
                        LogDog.i("删除成功");
                    } else {
                        String msg = jsonObject.getString("msg");
                        ToastUtil.showShortToast(AddAccidentActivity.this, msg);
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

    //提交
    private void addOil() {
        // Builds the JSON body from startCarBean and posts it to reAddAccidentReport in mode 1, or
        // to addOrEditAccidentReport otherwise. On code 200 the screen returns RESULT_OK, finishes
        // and posts an upDataCarList event. When the request fails, it writes an OilInfo row and
        // appends the request details through Utils.appendMethodB.
        showLoading();
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject postType = new JSONObject();
                try {
                    List<SysFieldForm> sysFieldFormLists = startCarBean.getSysFieldFormList();
                    for (int i = 0; i < sysFieldFormLists.size(); i++) {
                        SysFieldForm sysFieldForm = sysFieldFormLists.get(i);
                        int showFlag = sysFieldForm.getShowFlag();
                        // Hidden rows are skipped even when they hold a value, and empty values
                        // are left out, so the body has only visible, filled rows keyed by
                        // fieldName.
                        if (showFlag == 1) {
                            String value = sysFieldForm.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                postType.put(sysFieldForm.getFieldName(), value);
                            }
                        }
                    }

                    // pictureFileIds is written after the loop, so the joined uploaded ids replace
                    // any value the picture row held. The ids [a, b, c] become "a,b,c", and a
                    // single id is sent on its own.
                    if (fileIdAgoList.size() != 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < fileIdAgoList.size(); i++) {
                            String fileId = fileIdAgoList.get(i);
                            if (fileIdAgoList.size() == 1) {
                                sb.append(fileId);
                            } else {
                                if (i == fileIdAgoList.size() - 1) {
                                    sb.append(fileId);
                                } else {
                                    sb.append(fileId);
                                    sb.append(",");
                                }
                            }
                        }
                        LogDog.e("pictureFileIds=" + sb.toString());
                        postType.put("pictureFileIds", sb.toString());
                    }

                    postType.put("vehicleId", startCarBean.getVehicleId());
                    // bizType in the body is always 7, whatever business type the intent carried.
                    postType.put("bizType", 7);
                    if (reportId != 0) {
                        postType.put("reportId", reportId);
                    }
                    // Mode 1 and approveFlag 1 each attach the flow. If both hold, the second call
                    // puts the same key again and replaces the first.
                    if (mType == 1) {
                        putApprove(postType);
                    }
                    if (approveFlag == 1) {
                        putApprove(postType);
                    }
                    LogDog.e(postType.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                return postType.toString();
            }

            // Serialises wkFlowApplyBean as wkFlowApply: flowId and hideParams, then one object
            // per node with its flags, name, sort, type, role and user ids, and a userList of
            // nickName and userId pairs. check has already refused submission in these cases while
            // wkFlowApplyBean is null.
            private void putApprove(JSONObject postType) throws JSONException {
                JSONObject wkFlowApply = new JSONObject();
                postType.put("wkFlowApply", wkFlowApply);
                WkFlowApplyBean.DataBean dataBean = wkFlowApplyBean.getDataBean();
                wkFlowApply.put("flowId", dataBean.getFlowId());
                wkFlowApply.put("hideParams", dataBean.isHideParams());
                JSONArray array = new JSONArray();
                wkFlowApply.put("wkFlowApplyNodeList", array);
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeList = dataBean.getWkFlowApplyNodeList();
                int size = wkFlowApplyNodeList.size();
                // Nodes are written in list order, the same order as the approver grid, so a
                // change made in addShenPiRen at a position lands in the matching node here.
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = new JSONObject();
                    array.put(jsonObject);
                    WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyNodeList.get(i);
                    try {
                        jsonObject.put("approverType", wkFlowApplyNodeListBean.getApproverType());//审批类型
                        jsonObject.put("countersignFlag", wkFlowApplyNodeListBean.getCountersignFlag());
                        jsonObject.put("delFlag", wkFlowApplyNodeListBean.getDelFlag());
                        jsonObject.put("hideParams", wkFlowApplyNodeListBean.isHideParams());
                        jsonObject.put("nodeName", wkFlowApplyNodeListBean.getNodeName());//节点名称
                        jsonObject.put("nodeSort", wkFlowApplyNodeListBean.getNodeSort());//节点顺序
                        jsonObject.put("nodeType", wkFlowApplyNodeListBean.getNodeType());
                        jsonObject.put("roleIds", wkFlowApplyNodeListBean.getRoleIds());
                        jsonObject.put("userIds", wkFlowApplyNodeListBean.getUserIds());
                        //用户列表 里面有userId nickName
                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = wkFlowApplyNodeListBean.getUserList();
                        JSONArray array1 = new JSONArray();
                        jsonObject.put("userList", array1);
                        for (int j = 0; j < userList.size(); j++) {
                            JSONObject jsonObject1 = new JSONObject();
                            array1.put(jsonObject1);
                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userList.get(j);
                            jsonObject1.put("nickName", userListBean.getNickName());
                            jsonObject1.put("userId", userListBean.getUserId());
                        }
                        LogDog.e(wkFlowApply.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }
                }
            }
        };
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        String url = null;
        if (mType == 1) {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddAccidentReport";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditAccidentReport";
        }
        LogDog.e("url=" + url);
        abHttpUtil.postJson(url, abJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                ToastUtil.showShortToast(AddAccidentActivity.this, content);
                // On network failure the button becomes clickable again, so the user can retry.
                btnSubmit.setClickable(true);
                dismissLoading();
                // A failed submission leaves a local OilInfo row holding the account and this
                // screen's creation timestamp.
                addData();

                AbToastUtil.showToast(AddAccidentActivity.this, "无法连接服务器！");

                //添加时调用:提交数据的日志
                Utils.appendMethodB("加油记录-提交时间：" + Utils.getTime()
                        + "\n接口名称：api/Refueling/driving\n"
                        + "上传的参数：" + abJsonParams.toString() + "\n");

                Utils.appendMethodB("加油记录-请求失败返回的时间：" + Utils.getTime() +
                        "\n接口名称：api/Refueling/driving" +
                        "\n请求失败返回的状态码：" + statusCode + "\n" +
                        "content:" + content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        setResult(RESULT_OK);
                        finish();
                        // Posted to any EventBus subscriber after finish, carrying the
                        // upDataCarList code.
                        MyMessageEvent event = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                        EventBus.getDefault().post(event);
                    } else {
                        // A rejected submission re-enables the button and shows the server's
                        // message.
                        btnSubmit.setClickable(true);
                        String msg = jsonObject.getString("msg");
                        ToastUtil.showShortToast(AddAccidentActivity.this, msg);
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
     * Writes one OilInfo row with the account and addIOilTimeStamp through OilDao, opening a
     * writable database before the insert and closing it after.
     */
    private void addData() {
        OilInfo oilInfo = new OilInfo();
        oilInfo.setAccount(userBean.account);
        oilInfo.setTimeStamp(addIOilTimeStamp);
        OilDao oilDao = new OilDao(this);
        oilDao.startWritableDatabase(false);
        oilDao.insert(oilInfo);
        oilDao.closeDatabase();
    }


    //核查数据
    private boolean check() {
        // Validates before submit and stops at the first failure with a toast. The order is: no
        // matching approval flow, approval needed but not loaded, no vehicle, then each required
        // row. The picture row counts as filled when any attachment is held, even if its upload
        // hasn't returned an id yet. Other required rows count only while shown, so a hidden
        // settleTime never blocks.
        if (isApproval == true) {
            AbToastUtil.showToast(this, "未匹配到正确的流程申请配置条件,请联系管理员!");
            return false;
        }
        // Approval is needed in mode 1 and whenever approveFlag is 1. putApprove reads
        // wkFlowApplyBean, so it must be built by initNewShenpi first.
        if ((mType == 1 || approveFlag == 1) && wkFlowApplyBean == null) {
            AbToastUtil.showToast(this, "审批流程未加载,请稍后重试!");
            return false;
        }
        // vehicleId stays 0 until getData1, getDataInfo or the vehicle dialog sets it.
        if (startCarBean.getVehicleId() == 0) {
            AbToastUtil.showToast(this, "车牌号码不能为空!");
            return false;
        }
        List<SysFieldForm> sysFieldFormLists = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormLists.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormLists.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldLabel = sysFieldForm.getFieldLabel();
            String fieldName = sysFieldForm.getFieldName();
            int showFlag = sysFieldForm.getShowFlag();
            if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
                //判断用户是否选择了
                if (mAgoSelected.size() == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if (requiredFlag == 1 && TextUtils.isEmpty(value) == true && showFlag == 1) {
                AbToastUtil.showToast(this, fieldLabel + "为空!");
                return false;
            }
        }
        return true;
    }

    //接受数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the file browser's return. Request code 4096 with result code 4097 appends the
        // chosen files to mAgoSelected and uploads them through setImageData. Any other pair of
        // codes shows the not-selected toast.
        super.onActivityResult(requestCode, resultCode, data);
        //文件选择框架返回
        if (resultCode == 4097 && requestCode == 4096) {

            List<ZFileBean> selectedZFileBeans = ZFileManageHelp.getInstance().getSelectData(requestCode, resultCode, data);
            mAgoSelected.addAll(selectedZFileBeans);
            setImageData(mAgoSelected,selectedZFileBeans);

        } else {
            AbToastUtil.showToast(this, "选取附件未成功!");
        }
    }

    /**
     * Points the picture row at the full attachment list and uploads only the new batch. Both
     * callers pass mAgoSelected as the first argument and the files not yet uploaded as the
     * second.
     */
    private void setImageData(List<ZFileBean> selectedZFileBeans1, List<ZFileBean> selectedZFileBeans) {
        List<SysFieldForm> sysFieldFormLists = startCarBean.getSysFieldFormList();
        SysFieldForm sysFieldForm1 = null;
        for (int i = 0; i < sysFieldFormLists.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormLists.get(i);
            if (sysFieldForm.getFieldName().equals("pictureFileIds")) {
                sysFieldForm.setZFileBeanList(selectedZFileBeans1);
                sysFieldForm1 = sysFieldForm;
            }
        }
        // If the form has no pictureFileIds row, the upload still runs with a null row, and the
        // ids are then kept only in fileIdAgoList.
        putAgoImage(sysFieldForm1, selectedZFileBeans);
        adapter.notifyDataSetChanged();
        setSubmitBackgroundResource();
    }

    //压缩成功后进行回调
    private void selectedImageCompress(String path, List<ZFileBean> SelectedZFileBeans, int size) {
        //压缩前大小:
        LogDog.e("图片压缩前大小:" + new File(path).length());
        // Compresses one picked image with Luban; the filter excludes empty paths and GIFs. The
        // result is added to both mAgoSelected and the shared batch list. Success and error each
        // add exactly one entry, either the compressed file or the original path, so the batch
        // always reaches its expected size.
        Luban.with(AddAccidentActivity.this).load(path).ignoreBy(100).
                filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Paths ending in ".gif" in any letter case, and empty paths, are excluded
                        // from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                LogDog.i("压缩开始");
            }

            @Override
            public void onSuccess(int index, File file) {
                //压缩后大小:
                LogDog.i("图片压缩后大小:" + file.length());
                LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                LogDog.i("图片压缩后路径:" + file.getPath());

                String filePath = file.getAbsolutePath();
                ZFileBean zFileBean = new ZFileBean();
                zFileBean.setFilePath(filePath);
                zFileBean.setFileName(filePath);
                mAgoSelected.add(zFileBean);
                SelectedZFileBeans.add(zFileBean);
                // When this image completes the batch, for example the second of 2, the whole
                // batch list goes to mHandler as message 8 for upload.
                if (SelectedZFileBeans.size() == size) {
                    LogDog.i("压缩成功后调用");
                    Message message = Message.obtain();
                    message.what = 8;
                    message.obj = SelectedZFileBeans;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(int index, Throwable e) {
                LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                // The original file is kept, so the batch still completes.
                ZFileBean zFileBean = new ZFileBean();
                // The original path stands in the attachment lists exactly like a compressed file
                // would.
                zFileBean.setFilePath(path);
                zFileBean.setFileName(path);
                mAgoSelected.add(zFileBean);
                SelectedZFileBeans.add(zFileBean);
                if (SelectedZFileBeans.size() == size) {
                    Message message = Message.obtain();
                    message.what = 8;
                    message.obj = SelectedZFileBeans;
                    mHandler.sendMessage(message);
                }
            }

        }).launch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 点击返回
     *
     * @param view
     */
    public void backClick(View view) {
        // Closes the screen without a prompt and without setting a result.
        finish();
    }

    private void backDialog(String error) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(error)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 opens the camera once every permission is granted. Request code 101
        // is only logged.
        if (requestCode == GET_PERMISSION_REQUEST) {
            // An empty result array counts as not granted, and so does any single denial, for
            // example [granted, denied].
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                getPermissions(cameraPosition);
            }
        }
        if (requestCode == 101) {
            //有权限
            if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                LogDog.e("有权限,去获取定位");
            }
        }
    }

    /**
     * Fetches the user's bound vehicle. The code is read with getString, so a numeric 200 also
     * compares equal to "200". The reply changes the screen only in mode 0.
     */
    private void getData1(Context context) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        AbRequestParams params = new AbRequestParams();
        String path = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";
        LogDog.i(path);
        //增加连接超时
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(path, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddAccidentActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    if (code.equals("200") && jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        carInfoBean = gson.fromJson(data.toString(), new TypeToken<CarInfoBean>() {
                        }.getType());
                        // Only a new report takes the user's bound vehicle. In other modes the
                        // vehicle comes from the stored report in getDataInfo.
                        if (mType == 0) {
                            etCarNum2.setText(carInfoBean.getVehicleName());
                            //绑定车辆的ID
                            int carId = carInfoBean.getVehicleId();
                            startCarBean.setVehicleId(carId);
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


    /*
     * 查询事故上报
     * */
    private void getDataInfo(int reportId) {
        // Loads a stored report, copies its values into the matching rows, then binds the list
        // with setListViewDate using the report's user name. Rows it doesn't handle keep their
        // server defaults. Any exception stops the copy, and the list is then not bound.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String path = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(path);
        //增加连接超时
        mAbHttpUtil.setTimeout(10000);
        params.put("bizType", bizType);
        params.put("reportId", reportId);

        mAbHttpUtil.get(path, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddAccidentActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    if (code.equals("200") && jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        AccidentReportDTO sysOilReport = gson.fromJson(data.toString(), new TypeToken<AccidentReportDTO>() {
                        }.getType());
                        LogDog.e("详情 sysOilReport=" + sysOilReport.toString());
                        //设置车辆
                        startCarBean.setVehicleId(sysOilReport.getVehicleId());
                        etCarNum2.setText(sysOilReport.getVehicleName());
                        // The "0.##" pattern drops trailing zeros and keeps at most two decimals,
                        // so 1200.5 gives "1200.5" and 300.0 gives "300". A stored amount of 0
                        // leaves the row empty.
                        DecimalFormat decimalFormat = new DecimalFormat("0.##");
                        List<SysFieldForm> sysFieldFormLists1 = startCarBean.getSysFieldFormList();
                        for (int i = 0; i < sysFieldFormLists1.size(); i++) {
                            SysFieldForm sysFieldForm1 = sysFieldFormLists1.get(i);
                            String fieldName3 = sysFieldForm1.getFieldName();
                            if (fieldName3.equals("compensateMoney")) {
                                if (sysOilReport.getCompensateMoney() != 0) {
                                    sysFieldForm1.setValue(decimalFormat.format(sysOilReport.getCompensateMoney()));
                                }
                            } else if (fieldName3.equals("happenTime")) {
                                sysFieldForm1.setValue(sysOilReport.getHappenTime());
                            } else if (fieldName3.equals("happenAddress")) {
                                sysFieldForm1.setValue(sysOilReport.getHappenAddress());
                            } else if (fieldName3.equals("accidentType")) {
                                sysFieldForm1.setValue(sysOilReport.getAccidentType());
                            } else if (fieldName3.equals("accidentDescription")) {
                                sysFieldForm1.setValue(sysOilReport.getAccidentDescription());
                            } else if (fieldName3.equals("settleCase")) {
                                sysFieldForm1.setValue(sysOilReport.getSettleCase());

                                //存在则打开
                                if (sysOilReport.getSettleCase().equals("已结案")) {
                                    // A closed case turns settleTime back on after initCarData hid
                                    // it, so the stored close time is shown and required again.
                                    List<SysFieldForm> sysFieldFormLists2 = startCarBean.getSysFieldFormList();
                                    for (int m = 0; m < sysFieldFormLists2.size(); m++) {
                                        SysFieldForm sysFieldForm2 = sysFieldFormLists2.get(m);
                                        if (sysFieldForm2.getFieldName().equals("settleTime")) {
                                            sysFieldForm2.setShowFlag(1);
                                            sysFieldForm2.setRequiredFlag(1);
                                            //列表适配器此时可能尚未创建
                                            if (adapter != null) {
                                                adapter.setIsShowLine(true);
                                            }
                                        }
                                    }
                                }
                            } else if (fieldName3.equals("settleTime")) {
                                sysFieldForm1.setValue(sysOilReport.getSettleTime());
                            } else if (fieldName3.equals("remark")) {
                                // A null remark becomes "", so the row shows nothing instead of
                                // null.
                                String remark = sysOilReport.getRemark() == null ? "" : sysOilReport.getRemark();
                                sysFieldForm1.setValue(remark);
                            } else if (fieldName3.equals("pictureFileIds")) {
                                String pictureFileUrls = sysOilReport.getPictureFileUrls();
                                ArrayList<String> agoDataUrl = new ArrayList<>();
                                if (!TextUtils.isEmpty(pictureFileUrls)) {
                                    // Server URLs and file ids arrive as comma lists and are split
                                    // by position. Image i pairs with id i, which the remove
                                    // handler relies on.
                                    String[] split = pictureFileUrls.split(",");
                                    LogDog.e(split);
                                    agoDataUrl.addAll(Arrays.asList(split));
                                    sysFieldForm1.setAddOilBackPaths(agoDataUrl);
                                    for (int j = 0; j < agoDataUrl.size(); j++) {
                                        ZFileBean zFileBean = new ZFileBean();
                                        zFileBean.setFilePath(agoDataUrl.get(j));
                                        zFileBean.setFileName(agoDataUrl.get(j));
                                        // Stored pictures also go into mAgoSelected, so they count
                                        // toward the 10-item limit and the required-picture check.
                                        mAgoSelected.add(zFileBean);
                                    }
                                    sysFieldForm1.setZFileBeanList(mAgoSelected);
                                    //在获取fileId
                                    String pictureFileIds = sysOilReport.getPictureFileIds();
                                    String[] split2 = pictureFileIds.split(",");
                                    fileIdAgoList.addAll(Arrays.asList(split2));
                                    sysFieldForm1.setAddOilAgoPathsFileIds(fileIdAgoList);
                                }
                            }
                        }
                        // The list is bound only after the values are copied, so the adapter's
                        // first draw already shows them.
                        setListViewDate(sysFieldFormLists1, sysOilReport.getReportUserName());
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


    //---------------------------审批人使用方法---------------------------
    //加载新的数据
    private void initNewShenpi() {
        // Loads the approval flow for the signed-in user, with typeId 9. It builds both the
        // request model wkFlowApplyBean and the display list wkFlowApplyList from the same node
        // array, then binds the approver grid with add, remove and view-all handlers.
        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean userBean = Utils.readOAuth(this);
        params.put("typeId", 9);
        params.put("applyUserId", userBean.userId);
        String path = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(path);
        abHttpUtil.setTimeout(20000);
        // Logs each query parameter as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());

        }
        abHttpUtil.get(path, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(AddAccidentActivity.this.getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("审批人信息content=" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // msg is kept in the field so that the non-200 branch can show it.
                    msg = jsonObject.getString("msg").trim();
                    int code = jsonObject.getInt("code");

                    if (code == 200) {
                        gridView.setVisibility(View.VISIBLE);
                        // A 200 reply with null data leaves wkFlowApplyBean unset, so check keeps
                        // refusing submissions that need approval.
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray wkFlowApplyNodeList = data.getJSONArray("wkFlowApplyNodeList");
                            int length = wkFlowApplyNodeList.length();

                            // Every node's fields are read with getInt, getBoolean or getString,
                            // so a node missing one of them throws, and the catch leaves the flow
                            // unbuilt.
                            wkFlowApplyBean = new WkFlowApplyBean();
                            WkFlowApplyBean.DataBean dataBean = new WkFlowApplyBean.DataBean();
                            int flowId = data.getInt("flowId");
                            dataBean.setFlowId(flowId);
                            dataBean.setHideParams(data.getBoolean("hideParams"));//是否隐藏参数

                            List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeListBeans = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();
                                JSONObject jsonObject1 = wkFlowApplyNodeList.getJSONObject(i);
                                wkFlowApplyNodeListBean.setApproverType(jsonObject1.getInt("approverType"));//审批类型
                                wkFlowApplyNodeListBean.setCountersignFlag(jsonObject1.getInt("countersignFlag"));//加签标记
                                wkFlowApplyNodeListBean.setDelFlag(jsonObject1.getInt("delFlag"));//删除标记
                                wkFlowApplyNodeListBean.setHideParams(jsonObject1.getBoolean("hideParams"));//是否隐藏参数
                                wkFlowApplyNodeListBean.setNodeName(jsonObject1.getString("nodeName"));//节点名称
                                wkFlowApplyNodeListBean.setNodeSort(jsonObject1.getInt("nodeSort"));//节点顺序
                                wkFlowApplyNodeListBean.setNodeType(jsonObject1.getInt("nodeType"));//节点类型
                                wkFlowApplyNodeListBean.setRoleIds(jsonObject1.getString("roleIds"));//角色ID
                                wkFlowApplyNodeListBean.setUserIds(jsonObject1.getString("userIds"));//用户ID
                                if (jsonObject1.has("userList")) {
                                    JSONArray jsonArray = jsonObject1.getJSONArray("userList");
                                    List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userListBeans = new ArrayList<>();
                                    int userListLength = jsonArray.length();
                                    for (int j = 0; j < userListLength; j++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                        userListBean.setNickName(jsonObject2.getString("nickName"));
                                        userListBean.setUserId(jsonObject2.getInt("userId"));
                                        userListBeans.add(userListBean);
                                    }
                                    wkFlowApplyNodeListBean.setUserList(userListBeans);
                                } else {
                                    wkFlowApplyNodeListBean.setUserList(new ArrayList<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean>());
                                }
                                wkFlowApplyNodeListBeans.add(wkFlowApplyNodeListBean);
                            }

                            dataBean.setWkFlowApplyNodeList(wkFlowApplyNodeListBeans);
                            wkFlowApplyBean.setDataBean(dataBean);
                            LogDog.e(wkFlowApplyBean.toString());

                            // A second pass over the same nodes builds the grid entries, indexed
                            // like the request model. The approvers sent by the server are stored
                            // both as the preset list and as the current selection.
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject1 = wkFlowApplyNodeList.getJSONObject(i);
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                if (jsonObject1.has("userList")) {
                                    JSONArray jsonArray = jsonObject1.getJSONArray("userList");
                                    List<Approval> approvalList = new ArrayList<>();
                                    int length1 = jsonArray.length();
                                    for (int k = 0; k < length1; k++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(k);
                                        Approval approval = new Approval();
                                        approval.setName(jsonObject2.getString("nickName"));
                                        approval.setId(jsonObject2.getString("userId"));
                                        approvalList.add(approval);
                                    }
                                    wkFlowApply.setApprovals(approvalList);
                                    //默认本来就有数据
                                    wkFlowApply.setApprovalList(approvalList);
                                }
                                //读取节点名称
                                if (jsonObject1.has("nodeName")) {
                                    if (!jsonObject1.isNull("nodeName")) {
                                        String nodeName = jsonObject1.getString("nodeName");
                                        wkFlowApply.setNodeName(nodeName);
                                    }
                                }

                                int nodeType = jsonObject1.getInt("nodeType");
                                wkFlowApply.setNodeType(nodeType);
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
                            // One slot per grid node, sized after the display list is complete.
                            mDeptList3 = new FileBean[wkFlowApplyList.size()];
                            final AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddAccidentActivity.this, 0);
                            gridView.setAdapter(shenPiAdapter);

                            // A node's approver tree is built once from copyBean and cached in
                            // treemdMap under the node position, so earlier choices for that node
                            // are still there when the dialog opens again. If copyBean hasn't
                            // loaded yet, it is requested again and the user is asked to wait.
                            shenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                @Override
                                public void onItemAddClick(int position, TextView tv_type1, TextView tv_type2) {
                                    //拉取数据
                                    List<TreeModel> treeModels = treemdMap.get(position);
                                    if (treeModels == null) {
                                        if (copyBean == null) {
                                            getCopyData();
                                            AbToastUtil.showToast(AddAccidentActivity.this, "数据加载中,请稍后");
                                            return;
                                        }
                                        //展示所有人的角色
                                        treeModels = initDatas();
                                        treemdMap.put(position, treeModels);
                                        // TreeUtil.toTree runs only when a node's tree is first
                                        // built; cached trees are reused as they are.
                                        TreeUtil.getInstance().toTree(treeModels);
                                        addShenPiRen(position, shenPiAdapter, treeModels);
                                    } else {
                                        addShenPiRen(position, shenPiAdapter, treeModels);
                                    }
                                }
                            });

                            shenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                @Override
                                public void OnItemRemoveClick(int position, TextView tv_type1, TextView tv_type2) {
                                    // Empties this node's slot in mDeptList3 and redraws the grid.
                                    mDeptList3[position] = null;
                                    shenPiAdapter.notifyDataSetChanged();
                                }
                            });
                            shenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                                @Override
                                public void onItemLookAllClick(int position, List<Approval> approvalList) {
                                    showAllDialog(position, approvalList);
                                }
                            });
                        }
                    } else {
                        // Any non-200 reply marks the flow as unmatched, which check turns into a
                        // refusal, and empties the grid if it was filled before.
                        isApproval = true;
                        AbToastUtil.showToast(AddAccidentActivity.this.getApplicationContext(), msg);
                        //清空数据
                        if (wkFlowApplyList != null) {
                            wkFlowApplyList.clear();
                            AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddAccidentActivity.this, 0);
                            gridView.setAdapter(shenPiAdapter);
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


    //获取抄送人
    private void getCopyData() {
        // Loads the company's user tree, with type 2, into copyBean. The code walks four nesting
        // levels and assigns each level's children list itself. initDatas later reads those lists;
        // below the fourth level it reads whatever children the Gson parse produced.
        showLoading();
        UserBean userBean = Utils.readOAuth(this);
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("type", 2);
        String path = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";
        LogDog.i(path);
        //加入连接超时
        abHttpUtil.setTimeout(10000);
        abHttpUtil.get(path, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddAccidentActivity.this, "服务器返回异常");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("抄送人:" + content);
                LogDog.i(statusCode);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Without a data key copyBean keeps its previous value, possibly null, and the
                    // add-approver handler then requests it again.
                    boolean has = jsonObject.has("data");
                    if (has) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        Gson gson = new Gson();
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> data = new ArrayList();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            CopyBean.DataBean carBean = gson.fromJson(jsonObject1.toString(), new TypeToken<CopyBean.DataBean>() {
                            }.getType());
                            data.add(carBean);
                            if (jsonObject1.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> children = new ArrayList<>();
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("children");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    CopyBean.DataBean.ChildrenBeanX childrenBeans = gson.fromJson(jsonObject2.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                    }.getType());
                                    children.add(childrenBeans);
                                    if (jsonObject2.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = new ArrayList<>();
                                        JSONArray jsonArray2 = jsonObject2.getJSONArray("children");
                                        for (int k = 0; k < jsonArray2.length(); k++) {
                                            JSONObject jsonObject3 = jsonArray2.getJSONObject(k);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = gson.fromJson(jsonObject3.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                            }.getType());
                                            children1.add(childrenBean);
                                            if (jsonObject3.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> list1 = new ArrayList<>();
                                                JSONArray jsonArray3 = jsonObject3.getJSONArray("children");
                                                for (int l = 0; l < jsonArray3.length(); l++) {
                                                    JSONObject jsonObject4 = jsonArray3.getJSONObject(l);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean2 = gson.fromJson(jsonObject4.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType());
                                                    list1.add(childrenBean2);
                                                }
                                                childrenBean.setChildren(list1);
                                            }
                                        }
                                        childrenBeans.setChildren(children1);
                                    }
                                }
                                carBean.setChildren(children);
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


    //获取选择数据集合
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();

    /**
     * Flattens copyBean into a depth-first TreeModel list: levels 0 to 3 here, deeper levels
     * through buildTree. Each node below the root carries an org path. A level-1 node gets its
     * root's title plus "/" plus its own label. A level-2 node copies its parent's path. From
     * level 3 down, each node takes its parent's path plus "/" plus the parent's title.
     */
    private List<TreeModel> initDatas() {
        List<TreeModel> TreeLists = new ArrayList<>();

        List<CopyBean.DataBean> dataBeanList = copyBean.getData();
        for (int i = 0; i < dataBeanList.size(); i++) {
            CopyBean.DataBean dataBean = dataBeanList.get(i);
            TreeModel treeModel = new TreeModel(dataBean.getLabel(), 0, 1, 30);
            treeModel.setId(dataBean.getId());
            treeModel.setSuffix(dataBean.getSuffix());
            TreeLists.add(treeModel);
            List<CopyBean.DataBean.ChildrenBeanX> ChildrenBeanXList = dataBean.getChildren();
            if (ChildrenBeanXList != null) {
                for (int i1 = 0; i1 < ChildrenBeanXList.size(); i1++) {
                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = ChildrenBeanXList.get(i1);

                    String label = childrenBeanX.getLabel();
                    TreeModel treeModel1 = new TreeModel(label, 1, 1, 20);
                    treeModel1.setId(childrenBeanX.getId());
                    treeModel1.setSuffix(childrenBeanX.getSuffix());
                    TreeLists.add(treeModel1);
                    treeModel1.setOrg_Str(treeModel.getTitle() + "/" + label);
                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children = childrenBeanX.getChildren();
                    if (children != null) {
                        //查找第三层
                        for (int i2 = 0; i2 < children.size(); i2++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = children.get(i2);
                            String label1 = childrenBean.getLabel();
                            TreeModel treeModel2 = new TreeModel(label1, 2, 1, 10);
                            treeModel2.setId(childrenBean.getId());
                            treeModel2.setSuffix(childrenBean.getSuffix());
                            treeModel2.setOrg_Str(treeModel1.getOrg_Str());
                            TreeLists.add(treeModel2);
                            childrenBean.getSuffix();
                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = childrenBean.getChildren();
                            if (children1 != null) {
                                //查找第三层下面
                                for (int i3 = 0; i3 < children1.size(); i3++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean1 = children1.get(i3);
                                    String label2 = childrenBean1.getLabel();
                                    TreeModel treeModel3 = new TreeModel(label2, 3, 1, 10);
                                    treeModel3.setId(childrenBean1.getId());
                                    treeModel3.setSuffix(childrenBean1.getSuffix());
                                    treeModel3.setOrg_Str(treeModel2.getOrg_Str() + "/" + treeModel2.getTitle());
                                    TreeLists.add(treeModel3);
                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children2 = childrenBean1.getChildren();
                                    if (children2 != null) {
                                        // buildTree adds to the list it is given and returns that
                                        // same list, so the reassignment keeps the same object.
                                        TreeLists = buildTree(children2, TreeLists, 4, treeModel3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return TreeLists;
    }

    //从第五层开始
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenList, List<TreeModel> treeModels1, int i, TreeModel treeModel1) {
        //建立新的树结构
        for (int i1 = 0; i1 < childrenList.size(); i1++) {
            // Recursively appends nodes from level i downward, each taking its parent's path plus
            // "/" plus the parent's title. Deeper calls add to the same list, which is why their
            // return value isn't needed.
            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = childrenList.get(i1);
            String label1 = childrenBean.getLabel();
            TreeModel treeModel2 = new TreeModel(label1, i, 1, 10);
            treeModel2.setId(childrenBean.getId());
            treeModel2.setSuffix(childrenBean.getSuffix());
            treeModel2.setOrg_Str(treeModel1.getOrg_Str() + "/" + treeModel1.getTitle());
            treeModels1.add(treeModel2);
            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children = childrenBean.getChildren();
            if (children != null) {
                //查找下一层，开始递归
                buildTree(children, treeModels1, i + 1, treeModel2);
            }
        }
        return treeModels1;
    }


    /**
     * Shows the approver chooser for one node over the cached tree. Users the server preset for
     * the node are selected and locked through clickExpand, so the tree and search handlers refuse
     * to untick them. OK collects every selected user node and replaces the node's selection in
     * both wkFlowApplyList and wkFlowApplyBean at the same position.
     */
    private void addShenPiRen(int position, AddYongCheShenPiAdapter shenPiAdapter, List<TreeModel> treeModels1) {
        LogDog.i("点击了第" + position);
        final View view1 = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);//填充View对象。
        final ListView listView = view1.findViewById(R.id.lv_dept_select);
        final ListView lv_dept_select_search = view1.findViewById(R.id.lv_dept_select_search);
        TextView tv_ok = view1.findViewById(R.id.tv_ok);
        TextView tv_1 = view1.findViewById(R.id.tv_1);
        TextView tv_2 = view1.findViewById(R.id.tv_2);
        final RelativeLayout rl_search = view1.findViewById(R.id.rl_search);
        ImageView iv_delete = view1.findViewById(R.id.iv_delete);
        TextView winPrompt_btn = view1.findViewById(R.id.single_select_close_btn);
        final EditText editText = view1.findViewById(R.id.et);//搜索框
        final TextView btn_search = view1.findViewById(R.id.btn_search);//搜索按钮
        winPrompt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(AddAccidentActivity.this);
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the search box holds text.
                if (s.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action hides the keyboard and runs the same search as the
                // button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(AddAccidentActivity.this);
                    searchCopy(editText, lv_dept_select_search, treeModels1);
                    return true;
                }
                return false;
            }
        });

        View.OnClickListener onClickListener;
        // The search tab only reveals the search box; results appear once searchCopy runs.
        tv_1.setOnClickListener(onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_search.setVisibility(View.VISIBLE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                listView.setVisibility(View.GONE);

            }
        });
        // The tree tab builds a new TreeAdapter each time it is opened, seeded with the node's
        // current selection.
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setVisibility(View.VISIBLE);
                showTree(listView, treeModels1, position);
                rl_search.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                lv_dept_select_search.setVisibility(View.GONE);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCopy(editText, lv_dept_select_search, treeModels1);
            }
        });

        //默认展开树形
        final List<Approval> approvals = wkFlowApplyList.get(position).getApprovals();
        // Preset approvers are matched by id string; tree ids are turned into strings with + ""
        // before the comparison.
        Set<String> idSet = new HashSet<>();
        if (approvals != null) {
            for (Approval approval : approvals) {
                String id = approval.getId();
                idSet.add(id);
                // The node's own preset Approval objects are marked as well, not only the tree
                // entries.
                approval.setClickExpand(true);
            }
        }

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

        AbDialogUtil.showDialog(view1);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Approval> approvalList = new ArrayList<>();
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userListBeans = new ArrayList<>();
                for (int i = 0; i < treeModels1.size(); i++) {
                    TreeModel treeModel = treeModels1.get(i);
                    // Only selected entries whose suffix is "user" become approvers; selected
                    // departments are ignored.
                    if (treeModel.isSelect()) {
                        if (Objects.equals(treeModel.getSuffix(), "user")) {
                            //得到人员ID
                            Approval approval = new Approval();
                            approval.setId(treeModel.getId() + "");
                            approval.setName(treeModel.getTitle());
                            approvalList.add(approval);
                            //添加人员
                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                            userListBean.setUserId(treeModel.getId());
                            userListBean.setNickName(treeModel.getTitle());
                            userListBeans.add(userListBean);
                        }
                    }
                }
                WkFlowApply wkFlowApply = wkFlowApplyList.get(position);
                //替换审批人
                wkFlowApply.setApprovalList(approvalList);
                shenPiAdapter.notifyDataSetChanged();

                // Ids are joined with commas, so [7, 9, 12] gives "7,9,12".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < approvalList.size(); i++) {
                    String id = approvalList.get(i).getId();
                    if (approvalList.size() == 1) {
                        sb.append(id);
                    } else {
                        if (i == approvalList.size() - 1) {
                            sb.append(id);
                        } else {
                            sb.append(id);
                            sb.append(",");
                        }
                    }
                }
                LogDog.i("userIds=" + sb.toString());
                wkFlowApply.setUserIds(sb.toString());
                //替换数据
                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyBean.getDataBean().getWkFlowApplyNodeList().get(position);
                wkFlowApplyNodeListBean.setUserList(userListBeans);
                //替换数据
                wkFlowApplyNodeListBean.setUserIds(sb.toString());
                AbDialogUtil.removeDialog(AddAccidentActivity.this);
            }
        });
    }

    //在树结构中显示添加过的数据
    private void showTree(ListView listView, List<TreeModel> treeModels1, int position) {

        // Binds the node's tree to its current approver list. A tap on a user node toggles its
        // selection unless the node is locked as a preset; department nodes ignore taps here.
        List<Approval> approvalList = wkFlowApplyList.get(position).getApprovalList();

        treeAdapter = new TreeAdapter(listView, this, treeModels1, approvalList);
        listView.setAdapter(treeAdapter);
        treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel node, int position) {
                if (Objects.equals(node.getSuffix(), "user")) {
                    boolean select = node.isSelect();
                    //后台配置的人员不可取消
                    if (node.isClickExpand()) {
                        node.setClickExpand(true);
                        ToastUtil.showShortToast(AddAccidentActivity.this, "后台配置的数据,不可修改");
                        return;
                    }
                    node.setSelect(!select);
                    treeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //搜索功能
    private void searchCopy(EditText editText, ListView lv_dept_select_search, List<TreeModel> treeModelList) {
        // Filters the tree to user nodes whose title contains the typed text, case-sensitive, and
        // lists them. The list holds the same TreeModel objects, so toggling here changes what OK
        // in addShenPiRen collects; locked presets can't be toggled.
        final String name = editText.getText().toString().trim();
        LogDog.e("搜索:" + name);
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast(this, "请输入姓名再搜索!");
        } else {
            final List<TreeModel> treeModelList1 = new ArrayList<>();
            int size = treeModelList.size();
            for (int i = 0; i < size; i++) {
                TreeModel treeModel = treeModelList.get(i);
                String title = treeModel.getTitle();
                String suffix = treeModel.getSuffix();
                LogDog.e(title);
                LogDog.e(suffix);
                // Entries with a null title are skipped, and only entries with suffix "user" are
                // listed.
                if (title != null && title.contains(name) == true) {
                    if (Objects.equals(suffix, "user")) {
                        treeModelList1.add(treeModel);
                    }
                }
            }
            LogDog.e(treeModelList1.size());
            if (treeModelList1.size() == 0) {
                ToastUtil.showShortToast(this, "未搜索到数据!");
            } else {
                lv_dept_select_search.setVisibility(View.VISIBLE);
                AllYongCheSimpleTreeAdapter allYongCheSimpleTreeAdapter = new AllYongCheSimpleTreeAdapter(this, treeModelList1);
                lv_dept_select_search.setAdapter(allYongCheSimpleTreeAdapter);

                lv_dept_select_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TreeModel treeModel = treeModelList1.get(position);
                        boolean select = treeModel.isSelect();
                        if (treeModel.isClickExpand()) {
                            ToastUtil.showShortToast(AddAccidentActivity.this, "后台配置的数据,不可修改");
                            return;
                        }
                        treeModel.setSelect(!select);
                        allYongCheSimpleTreeAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    //显示全部审批人
    private void showAllDialog(int position, List<Approval> approvalList) {
        // Lists the names of the given approvers in a grid dialog that closes from its close icon.
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView colse = dialog.findViewById(R.id.close);
        GridView gridView_name = dialog.findViewById(R.id.gridView_name);
        //拿到数据
        List<String> list = new ArrayList<>();
        for (int i = 0; i < approvalList.size(); i++) {
            list.add(approvalList.get(i).getName());
        }
        YongcheNameAllAdapter adapter = new YongcheNameAllAdapter(this, list);
        gridView_name.setAdapter(adapter);
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Colours the submit button from checkSumbitDate: selector_btn_b when every check passes,
     * selector_btn_r otherwise.
     */
    private void setSubmitBackgroundResource() {
        boolean sumbitBackground = checkSumbitDate();
        LogDog.e("setSubmitBackgroundResource" + sumbitBackground);
        if (sumbitBackground) {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);

        }
    }

    /**
     * Uses the same row rules as check, but without toasts and without the approval and vehicle
     * checks. The colour can therefore show complete while submission is still refused.
     */
    private boolean checkSumbitDate() {
        List<SysFieldForm> sysFieldFormLists1 = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormLists1.size(); i++) {
            SysFieldForm sysFieldForm1 = sysFieldFormLists1.get(i);
            String value = sysFieldForm1.getValue();
            int requiredFlag = sysFieldForm1.getRequiredFlag();
            String fieldName1 = sysFieldForm1.getFieldName();
            int showFlag = sysFieldForm1.getShowFlag();
            if (requiredFlag == 1 && fieldName1.equals("pictureFileIds")) {
                //判断用户是否选择了
                if (mAgoSelected.size() == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && TextUtils.isEmpty(value) && showFlag == 1) {
                return false;
            }
        }
        return true;
    }

    private void selectedTime(SysFieldForm item) {
        //选择时间:
        Calendar calendar = Calendar.getInstance();
        String sysTime = item.getValue();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        if (!sysTime.isEmpty()) {
            String[] split = sysTime.split("-");
            year = Integer.valueOf(split[0]);
            MONTH = Integer.valueOf(split[1]) - 1;
            day = Integer.valueOf(split[2]);
        }
        // 创建一个DatePickerDialog对象，并将它显示出来
        new MonthPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                //记录选择时间
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DATE, dayOfMonth);
                String time = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal1 = Calendar.getInstance();// 获取当前日期
                cal1.setTime(new Date());
                cal1.add(Calendar.DATE, -1);
                dateFormat2.format(cal1.getTime());
                item.setValue(time);
                adapter.notifyDataSetChanged();
            }
        }, year, MONTH, day, false).show();
    }

    private void cancelSubmitBackground() {
        btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
    }

    //上传点击事件:umeng统计
    private void upDataClick() {
        Map<String, Object> baseData = UpUtils.getUpBaseData(this);
        baseData.put("add_oil_address", "");
        MobclickAgent.onEventObject(this, "add_cheer", baseData);
    }
}
