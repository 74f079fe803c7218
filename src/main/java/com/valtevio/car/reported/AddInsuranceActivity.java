/*
 * Builds, fills and submits an insurance report form whose fields come from the server. onCreate
 * reads the intent and starts a chain of requests: the report settings set approveFlag and start
 * the field request. That request's groups become one row list in startCarBean, which
 * AddInsuranceAdapter draws and whose callbacks write user input back into the rows. Detail rows,
 * voucher photos, attachments and their file ids live in activity lists beside the rows. When
 * approval is required, handler message 6 loads the person tree and the flow nodes, whose picked
 * approvers are kept in wkFlowApplyList. Submitting runs check, uploads voucher photos, then
 * addOil posts one JSON object built from all of this state.
 */
package com.valtevio.car.reported;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.service.LocationService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.valtevio.car.adapter.AddInsuranceAdapter;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.adapter.addWeiBaoDialogListAdapter;
import com.valtevio.car.bean.MyMessageEvent;
import com.valtevio.car.bean.OssBean;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.camera.util.PictureSelectorStyleUtils;
import com.valtevio.car.car.CarInfoBean;
import com.valtevio.car.car.DetailsBean;
import com.valtevio.car.car.InsuranceReportDetail;
import com.valtevio.car.car.InsuranceReportPart;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.ApplyMaintenance;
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
import com.valtevio.car.util.MediaUtil;
import com.valtevio.car.util.NumberInputFilter;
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnNewCompressListener;

/**
 * 保险上报
 */
public class AddInsuranceActivity extends BaseActivity {
    /**
     * The annotation binds this button by id and names backClick as its click handler, which only
     * finishes the activity.
     */
    @AbIocView(id = R.id.btn_back, click = "backClick")
    Button btnBack;
    /**
     * Created anew by setListViewDate each time the list is built. setSubmitBackgroundResource,
     * baoXianType, setEndTime, setImageData and setAgoImageData call it without a null check, so
     * they rely on the list having been built first.
     */
    private AddInsuranceAdapter adapter;
    /**
     * Bottom popup for picking a maintenance application. It is recreated on each
     * initYongChePopupWindow call and read by the pick and close listeners to dismiss it.
     */
    PopupWindow yongChepopupWindow;
    /**
     * Holds the flattened row list that almost every method reads and writes, plus the chosen
     * vehicleId and the approval nodes. getInfoData replaces the object, so rows must not be kept
     * across a reload of the fields.
     */
    private StartCarBean startCarBean;
    private ListView listView;
    /**
     * Report detail from getDataInfo, set only when reportId is non-zero. addOil reads its ids,
     * and addMingXi reads its detail parts through the adapter, so both expect it on an existing
     * report.
     */
    private InsuranceReportDetail sysMaintainReport;
    private CarInfoBean carInfoBean;
    /**
     * Detail items rebuilt by check from the inflated detail views on every submit attempt. addOil
     * serializes this list, so addOil must only run after check has passed.
     */
    private List<DetailsBean> vaiList;
    private LinearLayout rl_approval;
    /**
     * Mode from the intent's "type" extra, default 0. Mode 1 posts to the re-add endpoint and
     * shows the approval area for an existing report. Mode 2 turns the submit flag on and blocks
     * edits of fields whose bizUpdateFlag is 0. The approval group is only added in modes 0 and 1.
     */
    private int mType;
    private TreeAdapter treeAdapter;
    /**
     * Approval nodes in server order. A node's grid position is its index here, which
     * addShenPiRen, showTree and putApprove all rely on.
     */
    private List<WkFlowApply> wkFlowApplyList;
    private MyGridView gridView;
    /**
     * Server message from the approval request, shown as a toast when that request does not return
     * code 200.
     */
    private String msg;
    /**
     * 1 when the report setting asks for approval. It adds the approval group, makes getInfoData
     * send message 6, and makes check require a loaded flow before submitting.
     */
    private int approveFlag;
    /**
     * Set true once the approval request answers with a code other than 200. check then refuses
     * every submit for the rest of this screen's life, because nothing sets it back to false.
     */
    private boolean isApproval;
    private UserBean userBean;
    /**
     * Full node data of the approval flow, sent back by putApprove. It stays null until
     * initNewShenpi succeeds, which check treats as a flow that has not loaded yet when
     * approveFlag is 1.
     */
    private WkFlowApplyBean wkFlowApplyBean;
    /**
     * Department entries for the vehicle picker dialog. Each tree load clears and refills it, and
     * a search in the dialog replaces it with a flat list of matching cars.
     */
    List<Approval> ptApprovals = new ArrayList<>();
    /**
     * Every car from the last vehicle tree load, keyed by vehicleId. A car listed under two
     * departments keeps only the last entry, so a search shows it once.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();
    /**
     * One slot per approval node, sized when the flow loads; the node remove callback clears the
     * slot at the tapped position.
     */
    FileBean[] mDeptList3 = null;
    /**
     * Person trees keyed by approval node position, so each node keeps its own selection state
     * between openings of its picker.
     */
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();
    /**
     * Start values handed to the date picker; MONTH is zero-based like Calendar.MONTH.
     */
    int year;//年份
    int MONTH;//月份
    int day;//天
    /**
     * Field name of the placeholder row under the 基本信息 header. getData1 and getDataInfo write the
     * vehicle name into that row, and setListViewDate gives it type 7.
     */
    private static String INFORMATION_KEY = "information_key";//基本信息的key
    /**
     * Field name of the placeholder row under the approval header; setListViewDate gives it type
     * 6.
     */
    private static String APPROVE_KEY = "approve_key";//审批流程的key
    private LocationService locService;
    /**
     * Coordinates and address from the latest location result, stamped onto each voucher photo by
     * imageCompress. They keep their defaults, 0.0 and null, until a usable result arrives.
     */
    private double longitude;
    private double latitude;
    private String addressStr;
    /**
     * Passed to every adapter that is built. loadData sets it true for an existing report, right
     * after starting getDataInfo.
     */
    private boolean isSubmitBackgroundResource;
    /**
     * Vehicle picker dialog. It is kept while open so a reload only refreshes its departments, and
     * set to null on cancel or confirm so the next load builds a new one.
     */
    private ByCarSelectDialog byCarSelectDialog;
    /**
     * Time of the location result; imageCompress stamps the current time instead while this is
     * null.
     */
    protected String bdTime;
    /**
     * Insurance type names from initSpinnerOilType1. It is null until that response has been
     * parsed, and both type pickers read it directly.
     */
    List<String> oilType1;
    private BDLocationListener mBdLocationListener;
    /**
     * Report id from the intent. 0 means a new report; any other value loads that report's detail
     * and is sent back with the submit.
     */
    private int reportId;
    /**
     * Person tree from getCopyData. It is null until the first successful response, and each
     * node's approver picker waits for it.
     */
    private CopyBean copyBean;
    /**
     * Created with the no-argument constructor, so it belongs to the thread that builds the
     * activity. Compression callbacks and upload responses post here so that their work runs on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 0 logs the submit statistics event, 1 hides the loading dialog, 2 shows the
            // voucher photos and rechecks the submit button, 4 posts the report, 6 loads the
            // person tree and the approval flow. Any other code is ignored.
            switch (msg.what) {
                case 0:
                    upDataClick();
                    break;
                case 1:
                    dismissLoading();
                    break;
                case 2:
                    setAgoImageData(mSelected);
                    setSubmitBackgroundResource();
                    break;
                case 4:
                    addOil();

                    break;
                case 6:
                    getCopyData();
                    initNewShenpi();
                    break;
            }

        }
    };
    /**
     * Inflated detail row views in display order. check reads their texts, and removing a row
     * removes its view here and from the layout together.
     */
    List<View> vaiViewList = new ArrayList<>();
    /**
     * Paths of compressed voucher photos; takePicClick allows one. After a voucher removal it
     * refers to the voucher row's own path list.
     */
    private List<String> mSelected = new ArrayList<>();
    /**
     * File ids of uploaded voucher photos. putImage compares its size with mSelected to know when
     * every photo has an id.
     */
    private List<String> fileIdList = new ArrayList<>();
    /**
     * Attachments shown for the pictureFileIds row, capped at 10 by the pickers. Detail loading
     * and both pickers append to it.
     */
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    /**
     * Attachment file ids, kept in the same order as mAgoSelected, since removal drops the id at
     * the removed attachment's position.
     */
    private List<String> fileIdAgoList = new ArrayList<>();
    /**
     * True only in mode 2; handed to the adapter built for an existing report.
     */
    boolean isShowSubmit = false;
    /**
     * Preselected items handed to the gallery picker in SelectedImage.
     */
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();
    /**
     * Request code used when getPermissions asks for storage and camera permission.
     */
    private final int GET_PERMISSION_REQUEST = 100;//权限申请自定义码
    /**
     * Sent to the camera screen. takePicClick sets it false, so photos come back under
     * TAKE_PIC_REQUEST_CODE.
     */
    private boolean ocrCheck;
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;
    private int TAKE_PIC_REQUEST_CODE = 1;
    /**
     * Maintenance applications of the chosen vehicle. They are cached so the receipt field only
     * requests them while the list is empty; getYongCheData clears the list before each load.
     */
    private List<ApplyMaintenance> vehicleBeans = new ArrayList<>();

    /**
     * Reads the user, then starts the request chain through findView. Location starts only when
     * the permission check passes; otherwise a toast shows and the permission popup opens 500 ms
     * later. In that case location starts only if onRequestPermissionsResult later sees request
     * code 101 granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_add_service);
        userBean = Utils.readOAuth(this);

        findView();
        boolean locationPendPermission = PermissionsUtis.CheckLocationPermissions(this, this);
        if (!locationPendPermission) {
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(AddInsuranceActivity.this, AddInsuranceActivity.this.getString(R.string.permission_location));
                }
            }, 500);
        } else {
            initLocService();
            locService.start();
        }
    }

    /**
     * Creates the location service with default options and one listener. The five listed location
     * types count as failure: the result is still stored with its type set to 0, a toast shows,
     * and the coordinates keep their old values. Any other result updates the coordinates, address
     * and time used for photo stamps.
     */
    private void initLocService() {
        locService = new LocationService(getApplicationContext());
        LocationClientOption mOption = locService.getDefaultLocationClientOption();
        locService.setLocationOption(mOption);
        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation mBdLocation) {
                // The service is stopped on the first callback, so each start yields one result;
                // takePicClick starts it again to get a fresh one.
                if (locService != null) {
                    locService.stop();
                }
                // 定位失败的返回码
                if (mBdLocation.getLocType() == 67
                        || mBdLocation.getLocType() == 68
                        || mBdLocation.getLocType() == 62
                        || mBdLocation.getLocType() == 63
                        || mBdLocation.getLocType() == 167) {
                    Utils.mBdLocation = mBdLocation;
                    Utils.mBdLocation.setLocType(0);
                    AbToastUtil.showToast(AddInsuranceActivity.this, "无法获取定位信息");
                } else {
                    latitude = mBdLocation.getLatitude();
                    longitude = mBdLocation.getLongitude();
                    Utils.mBdLocation = mBdLocation;
                    String locationDescribe = mBdLocation.getAddrStr();
                    if (!TextUtils.isEmpty(locationDescribe)) {
                        // Every occurrence of 中国 is removed from the address, so the stamp shows
                        // the address without the country name.
                        addressStr = locationDescribe.replace("中国", "");
                    }
                    bdTime = mBdLocation.getTime();
                    locService.stop();


                }

            }
        };
        locService.registerListener(mBdLocationListener);
    }

    /**
     * Looks up the views, then reads the intent and starts the network chain, so mType and
     * reportId are already set when any response reads them.
     */
    private void findView() {
        listView = findViewById(R.id.listView);
        rl_approval = findViewById(R.id.rl_approval);
        gridView = findViewById(R.id.gridView);
        TextView title = findViewById(R.id.tv_title);
        getIntentData();
        title.setText("保险上报");
    }

    public void backClick(View view) {
        finish();
    }

    /**
     * Only request code 101 is handled here. When the first result is not denied, the location
     * service is created and started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {//同意开启权限
                initLocService();
                locService.start();
                LogDog.e("有权限,去获取定位");
            }
        }
    }

    /**
     * Validates before submitting, in this order: approval configuration, approval flow loaded,
     * each detail row, vehicle, then required form fields. The first failure shows a toast and
     * returns false. It also rebuilds vaiList, which addOil later sends. Example: a required
     * pictureFileIds field with no attachments gives a toast of the field label followed by 为空!.
     */
    private boolean check() {
        if (isApproval) {
            AbToastUtil.showToast(this, "未匹配到正确的流程申请配置条件,请联系管理员!");
            return false;
        }
        if (approveFlag == 1 && wkFlowApplyBean == null) {
            AbToastUtil.showToast(this, "审批流程未加载,请稍后重试!");
            return false;
        }
        // Every detail row needs a type, a premium and a sum. With two rows where the second has
        // no premium, the loop stops on the second row with the premium toast, and vaiList holds
        // only the first.
        int count = vaiViewList.size();//当前条目的数量
        vaiList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view1 = vaiViewList.get(i);
            EditText edit_number = view1.findViewById(R.id.edit_number);
            EditText edit_price = view1.findViewById(R.id.edit_price);
            EditText edit_sum = view1.findViewById(R.id.edit_sum);
            String partsName = edit_number.getText().toString().trim();
            String partsCost = edit_price.getText().toString().trim();
            String totalMoney = edit_sum.getText().toString().trim();
            if (TextUtils.isEmpty(partsName)) {
                AbToastUtil.showToast(this, "保险类型不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(partsCost)) {
                AbToastUtil.showToast(this, "保费（元）不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(totalMoney)) {
                AbToastUtil.showToast(this, "保额（万元）不能为空!");
                return false;
            }
            DetailsBean detailsBean = new DetailsBean();
            detailsBean.setPartsName(partsName);
            detailsBean.setPartsCost(partsCost);
            detailsBean.setTotalMoney(totalMoney);
            vaiList.add(detailsBean);
        }
        // vehicleId stays 0 until getData1, the vehicle picker or the report detail sets it.
        if (startCarBean.getVehicleId() == 0) {
            AbToastUtil.showToast(this, "车牌号码不能为空!");
            return false;
        }

        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

        // Special fields are checked by list size rather than by value, since their content lives
        // in activity lists: voucher photos in mSelected, attachments in mAgoSelected, detail rows
        // in vaiList. Other required fields need a value only when showFlag is 1, so a hidden
        // required field does not block.
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldLabel = sysFieldForm.getFieldLabel();
            String fieldName = sysFieldForm.getFieldName();
            int showFlag = sysFieldForm.getShowFlag();

            if (requiredFlag == 1 && fieldName.equals("voucherFileId")) {
                int size = mSelected.size();
                if (size == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
                int size = mAgoSelected.size();
                if (size == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("insuranceReportDetailList")) {
                int size = vaiList.size();
                if (size == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if (requiredFlag == 1 && TextUtils.isEmpty(value) && showFlag == 1) {
                AbToastUtil.showToast(this, fieldLabel + "为空!");
                return false;
            }
        }
        return true;
    }

    /**
     * Logs the statistics event, then starts the voucher upload. The form itself is posted by
     * addOil once putImage sends message 4, so check must already have passed.
     */
    private void submit() {
        upDataClick();
        putImage();//若有凭证照片,先上传图片
    }

    /**
     * 设置选择的图片附件数据
     */
    private void setImageData(List<ZFileBean> selectZFile, List<ZFileBean> selectThumbnailPath) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        SysFieldForm sysFieldForm = null;
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysLog = sysFieldFormList.get(i);
            if (sysLog.getFieldName().equals("pictureFileIds")) {
                sysLog.setZFileBeanList(selectZFile);
                sysFieldForm = sysLog;
            }
        }
        putAgoImage(sysFieldForm, selectThumbnailPath);
        adapter.notifyDataSetChanged();
        setSubmitBackgroundResource();

    }

    /**
     * 设置拍照得到的凭证图片数据
     */
    private void setAgoImageData(List<String> selectPath) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysLog = sysFieldFormList.get(i);
            if (sysLog.getFieldName().equals("voucherFileId")) {
                sysLog.setAddOilBackPaths(selectPath);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the department and vehicle tree, builds ptApprovals with one entry per top-level
     * department holding its cars, indexes all cars in contextMap, then shows the vehicle dialog.
     * tv_value_two is the throwaway view from yesState1Click. Confirming a vehicle writes its name
     * into the row, stores its vehicleId, and prefetches that vehicle's maintenance applications
     * without opening their popup.
     */
    private void initCar(SysFieldForm sysFieldForm, TextView tv_value_two) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
        LogDog.i(url);

        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            // 获取Json数据
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("车辆信息content=" + content);
                // Both collections are cleared first, so a second opening neither duplicates
                // departments nor keeps cars the server no longer returns.
                ptApprovals.clear();
                contextMap.clear();
                dismissLoading();
                try {
                    // Each department needs name, id, clickExpand, parentId and title; a missing
                    // key throws and is caught below, ending the load before the dialog opens.
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    int length = jsonArray.length();
                    for (int i23 = 0; i23 < length; i23++) {
                        JSONObject object = jsonArray.getJSONObject(i23);
                        List<CarBean> carBeans = new ArrayList<>();
                        // 一级
                        Approval approval;
                        {
                            String dept_name = object.getString("name");
                            approval = new Approval();
                            approval.setName(dept_name);
                            approval.setId(object.getString("id"));
                            approval.setChecked(object.getString("clickExpand")); // 判断是否为选中状态
                            approval.setParentId(object.getString("parentId")); // 父ID
                            approval.setTitle(object.getString("title")); // 标题
                            approval.setClickExpand(object.getBoolean("clickExpand")); // 是否可以展开
                            // 将数据添加到list集合中
                            ptApprovals.add(approval);
                        }

                        // A department with a missing or null carList gets no car list and adds
                        // nothing to contextMap.
                        if (object.has("carList")) {
                            if (!object.isNull("carList")) {

                                JSONArray carListJson = object.getJSONArray("carList");

                                for (int j = 0; j < carListJson.length(); j++) {
                                    JSONObject carQueryJson = carListJson.getJSONObject(j);
                                    // 车辆List
                                    CarBean carBean = new CarBean();
                                    carBean.setVehicleCard(carQueryJson.getString("vehicleCard"));
                                    carBean.setVehicleCardtTwo(carQueryJson.getString("alias"));
                                    carBean.setVehicleId(carQueryJson.getInt("vehicleId"));
                                    // oilCardId and oilNumber are optional in each car, while
                                    // vehicleCard, alias and vehicleId are read with throwing
                                    // getters.
                                    if (carQueryJson.has("oilCardId")) {
                                        carBean.setOilCardId(carQueryJson.getInt("oilCardId"));
                                    }
                                    if (carQueryJson.has("oilNumber")) {
                                        carBean.setOilNumber(carQueryJson.getString("oilNumber"));
                                    }

                                    contextMap.put(carBean.getVehicleId(), carBean);
                                    carBeans.add(carBean);
                                }
                                approval.setCarBeanList(carBeans);
                            }
                        }

                    }
                    LogDog.i(ptApprovals.size());

                    // An open dialog is reused and only given the new departments; the callbacks
                    // below are set again after each show.
                    if (byCarSelectDialog == null) {
                        byCarSelectDialog = new ByCarSelectDialog(AddInsuranceActivity.this, ptApprovals, tv_value_two, tv_value_two, 0, new Approval[ptApprovals.size()]);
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
                        public void sure(Approval allApprovalTemp, String checked) {
                            LogDog.i(allApprovalTemp.isSearch());
                            LogDog.i("点击确定了:" + allApprovalTemp.toString());
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                            sysFieldForm.setValue(allApprovalTemp.getName());
                            int vehicleId = allApprovalTemp.getVehicleId();
                            startCarBean.setVehicleId(vehicleId);
                            adapter.notifyDataSetChanged();
                            // Passing null only fills vehicleBeans, so a later tap on the receipt
                            // field shows the cached list at once.
                            getYongCheData(vehicleId, null);

                        }
                    });
                    byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                        @Override
                        public void confirm(String key) {
                            LogDog.e(key);
                            ptApprovals.clear();
                            // Search rebuilds ptApprovals as a flat list of matching cars,
                            // comparing in lower case, so key ab matches plate XAB1. The result
                            // order follows HashMap iteration, not the tree.
                            for (Map.Entry<Integer, CarBean> e : contextMap.entrySet()) {
                                CarBean carBean = e.getValue();
                                LogDog.i("carBean=" + carBean);
                                String vehicleCard = carBean.getVehicleCard().toLowerCase();
                                List<CarBean> carBeans = new ArrayList<>();

                                if (vehicleCard.contains(key.toLowerCase())) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, carBeans);
                                }
                            }
                            byCarSelectDialog.notifyAdapter(ptApprovals);
                        }

                        // Wraps one car as a search entry with parentId -100 and a one-item car
                        // list, copying the fields the sure callback and the dialog read.
                        private void search(CarBean carBean, List<CarBean> carBeans) {
                            // 如果有就处理
                            Approval approval = new Approval();
                            approval.setSearch(true);
                            approval.setChecked("false"); // 判断是否为选中状态
                            approval.setParentId("-100"); // 父ID
                            approval.setName(carBean.getVehicleCard());
                            approval.setVehicleId(carBean.getVehicleId());
                            approval.setAlias(carBean.getVehicleCardtTwo());
                            approval.setOilCardId(carBean.getOilCardId());
                            approval.setOilNumber(carBean.getOilNumber());
                            // 将数据添加到list集合中
                            ptApprovals.add(approval);
                            carBeans.add(carBean);
                            approval.setCarBeanList(carBeans);
                        }


                    });

                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

            // 开始执行前
            @Override
            public void onStart() {
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取动态字段
     */
    private void getInfoData() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "BX");

        String url = Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            // 获取Json数据
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                dismissLoading();
                try {
                    JSONObject newObject = new JSONObject(content);
                    if (newObject.has("TKMSG")) {
                        String message = newObject.getString("TKMSG");
                        showSaveDialog(message);
                        return;
                    }

                    // startCarBean is replaced here and again before flattening. Inside the loop a
                    // local with the same name hides the field, so the loop does not touch the
                    // shared object.
                    startCarBean = new StartCarBean();
                    List<StartCarBean> startCarBeanList = new ArrayList<>();
                    if (newObject.getInt("code") == 200) {
                        Gson gson = new Gson();
                        JSONArray jsonArray = newObject.getJSONArray("data");
                        //基本信息
                        StartCarBean startCarBean1 = new StartCarBean();
                        SysFieldForm sf = new SysFieldForm();
                        sf.setFieldName(INFORMATION_KEY);
                        startCarBean1.setGroupName("基本信息");
                        startCarBeanList.add(startCarBean1);
                        List<SysFieldForm> sysFieldFormList3 = new ArrayList<>();
                        sysFieldFormList3.add(sf);
                        startCarBean1.setSysFieldFormList(sysFieldFormList3);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            List<SysFieldForm> sysFieldFormList = new ArrayList<>();
                            StartCarBean startCarBean = new StartCarBean();
                            JSONObject object = jsonArray.getJSONObject(i);
                            JSONArray formList = object.getJSONArray("formList");
                            String groupName = object.getString("groupName");

                            for (int j = 0; j < formList.length(); j++) {
                                JSONObject json = formList.getJSONObject(j);
                                // Each field is read with Gson into a SysFieldForm, so the row
                                // carries whatever server attributes that class maps.
                                SysFieldForm sysFieldForm = gson.fromJson(json.toString(), new TypeToken<SysFieldForm>() {
                                }.getType());

                                sysFieldFormList.add(sysFieldForm);
                            }
                            // A server group named 基本信息 is dropped with its fields, since the
                            // fixed group above already takes its place.
                            if (!groupName.equals("基本信息")) {
                                startCarBean.setGroupName(groupName);
                                startCarBean.setSysFieldFormList(sysFieldFormList);
                                startCarBeanList.add(startCarBean);
                            }

                        }
                        // The approval group appears only with approval on and mode 0 or 1; mode 2
                        // does not show it.
                        if (approveFlag == 1 && (mType == 0 || mType == 1)) {
                            StartCarBean startCarBean2 = new StartCarBean();
                            SysFieldForm sff = new SysFieldForm();
                            sff.setFieldName(APPROVE_KEY);
                            startCarBean2.setGroupName("审批流程");
                            startCarBeanList.add(startCarBean2);
                            List<SysFieldForm> sysFieldFormList2 = new ArrayList<>();
                            sysFieldFormList2.add(sff);
                            startCarBean2.setSysFieldFormList(sysFieldFormList2);
                        }
                        if (mType == 2) {
                            isShowSubmit = true;
                        }

                        // 将分组展开成一个列表,每组前插入分组名条目
                        List<SysFieldForm> beanList = new ArrayList<>();
                        startCarBean = new StartCarBean();
                        for (int i = 0; i < startCarBeanList.size(); i++) {
                            String groupName = startCarBeanList.get(i).getGroupName();
                            SysFieldForm groupForm = new SysFieldForm();
                            groupForm.setFieldLabel(groupName);
                            groupForm.setDataType("1");
                            groupForm.setFieldName("groupName");
                            beanList.add(groupForm);
                            beanList.addAll(startCarBeanList.get(i).getSysFieldFormList());
                        }

                        startCarBean.setSysFieldFormList(beanList);
                        // Both calls read the flattened list, so they must come after
                        // setSysFieldFormList. getData1 may answer before or after the adapter
                        // exists, which is why it checks the adapter for null.
                        getData1(AddInsuranceActivity.this);
                        loadData();
                        // The approval flow is requested only now that startCarBean is built.
                        if (approveFlag == 1) {
                            mHandler.sendEmptyMessage(6);
                        }
                    } else {
                        // Any other code only shows the server's msg, and no adapter is built.
                        AbToastUtil.showToast(getApplicationContext(), newObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }
            }

            // 开始执行前
            @Override
            public void onStart() {
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // On failure no rows are built, so the form stays empty.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();

            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * reportId and type default to 0 when the extras are absent; initApproval then starts the
     * request chain.
     */
    private void getIntentData() {
        Intent mIntent = getIntent();
        reportId = mIntent.getIntExtra("reportId", 0);
        mType = mIntent.getIntExtra("type", 0);

        initApproval();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (reportId != 0) {
            getDataInfo(reportId);
            isSubmitBackgroundResource = true;
            if (mType == 1) {
                rl_approval.setVisibility(View.VISIBLE);
            }
        } else {
            setListViewDate(startCarBean.getSysFieldFormList(), null, false);
        }
        initSpinnerOilType1();
    }

    /**
     * 获取新的审批数据
     */
    private void initNewShenpi() {
        AbHttpUtil abhttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean userBean = Utils.readOAuth(this);
        params.put("typeId", 4);
        params.put("applyUserId", userBean.userId);
        String url = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(url);
        abhttpUtil.setTimeout(20000);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        abhttpUtil.get(url, params, new AbStringHttpResponseListener() {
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
                    JSONObject jsonObject = new JSONObject(content);
                    // msg is read before the code check; a response without msg throws and is only
                    // logged, leaving isApproval false and the flow unloaded.
                    msg = jsonObject.getString("msg").trim();
                    if (jsonObject.getInt("code") == 200) {
                        gridView.setVisibility(View.VISIBLE);
                        // Code 200 without data shows the grid but leaves the flow unloaded, so
                        // with approval on check keeps refusing submits.
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray wkFlowApplyNodeList = data.getJSONArray("wkFlowApplyNodeList");
                            int length = wkFlowApplyNodeList.length();
                            wkFlowApplyBean = new WkFlowApplyBean();
                            WkFlowApplyBean.DataBean dataBean = new WkFlowApplyBean.DataBean();
                            dataBean.setFlowId(data.getInt("flowId"));
                            dataBean.setHideParams(data.getBoolean("hideParams"));
                            List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplies = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApply = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();
                                JSONObject object = wkFlowApplyNodeList.getJSONObject(i);
                                wkFlowApply.setApproverType(object.getInt("approverType"));
                                wkFlowApply.setCountersignFlag(object.getInt("countersignFlag"));
                                wkFlowApply.setDelFlag(object.getInt("delFlag"));
                                wkFlowApply.setHideParams(object.getBoolean("hideParams"));
                                wkFlowApply.setNodeName(object.getString("nodeName"));
                                wkFlowApply.setNodeSort(object.getInt("nodeSort"));
                                wkFlowApply.setNodeType(object.getInt("nodeType"));
                                wkFlowApply.setRoleIds(object.getString("roleIds"));
                                wkFlowApply.setUserIds(object.getString("userIds"));
                                // A node without userList gets an empty list, so putApprove can
                                // loop over it without a null check.
                                if (object.has("userList")) {
                                    JSONArray contractArray = object.getJSONArray("userList");
                                    List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = new ArrayList<>();
                                    int length1 = contractArray.length();
                                    for (int j = 0; j < length1; j++) {
                                        JSONObject contractObj = contractArray.getJSONObject(j);
                                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                        userListBean.setNickName(contractObj.getString("nickName"));
                                        userListBean.setUserId(contractObj.getInt("userId"));
                                        userList.add(userListBean);
                                    }
                                    wkFlowApply.setUserList(userList);
                                } else {
                                    wkFlowApply.setUserList(new ArrayList<>());
                                }
                                wkFlowApplies.add(wkFlowApply);
                            }
                            dataBean.setWkFlowApplyNodeList(wkFlowApplies);
                            wkFlowApplyBean.setDataBean(dataBean);

                            // Second pass: each node's configured users go into both its
                            // approvals, the fixed set that locks tree entries, and its approval
                            // list, the picks that the OK button later replaces. Both refer to the
                            // same list until then.
                            for (int i = 0; i < length; i++) {
                                JSONObject object = wkFlowApplyNodeList.getJSONObject(i);
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                if (object.has("userList")) {
                                    JSONArray userList = object.getJSONArray("userList");
                                    List<Approval> ptApprovals = new ArrayList<>();
                                    int length1 = userList.length();
                                    for (int j = 0; j < length1; j++) {
                                        JSONObject userObject = userList.getJSONObject(j);
                                        Approval approval = new Approval();
                                        approval.setName(userObject.getString("nickName"));
                                        approval.setId(userObject.getString("userId"));
                                        ptApprovals.add(approval);
                                    }
                                    wkFlowApply.setApprovals(ptApprovals);
                                    wkFlowApply.setApprovalList(ptApprovals);
                                }
                                if (object.has("nodeName") && !object.isNull("nodeName")) {
                                    wkFlowApply.setNodeName(object.getString("nodeName"));
                                }
                                wkFlowApply.setNodeType(object.getInt("nodeType"));
                                if (object.has("ccFlag") && !object.isNull("ccFlag")) {
                                    wkFlowApply.setCcFlag(object.getInt("ccFlag"));
                                }
                                if (object.has("userIds") && !object.isNull("userIds")) {
                                    wkFlowApply.setUserIds(object.getString("userIds"));
                                }
                                wkFlowApply.setCountersignFlag(object.getInt("countersignFlag"));
                                wkFlowApplyList.add(wkFlowApply);
                            }
                            LogDog.i(wkFlowApplyList.size());
                            // Sized to the node count. startCarBean exists here because message 6
                            // is only sent after getInfoData has built it.
                            mDeptList3 = new FileBean[wkFlowApplyList.size()];
                            startCarBean.setWkFlowApplyList(wkFlowApplyList);
                            AddYongCheShenPiAdapter addYongCheShenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddInsuranceActivity.this,0);
                            gridView.setAdapter(addYongCheShenPiAdapter);
                            addYongCheShenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                @Override
                                public void onItemAddClick(int position, TextView tvTitle, TextView maxCount) {
                                    // Each node position keeps its own person tree, built from
                                    // copyBean on first use and then reused, so ticks survive
                                    // closing and reopening the dialog. While getCopyData has not
                                    // filled copyBean, a tap only requests it again.
                                    List<TreeModel> treeModels = treemdMap.get(position);
                                    if (treeModels == null) {
                                        if (copyBean == null) {
                                            getCopyData();
                                            AbToastUtil.showToast(AddInsuranceActivity.this, "数据加载中,请稍后");
                                            return;
                                        }
                                        treeModels = initDatas();
                                        treemdMap.put(position, treeModels);
                                        TreeUtil.getInstance().toTree(treeModels);
                                        addShenPiRen(position, addYongCheShenPiAdapter, treeModels);
                                    } else {
                                        addShenPiRen(position, addYongCheShenPiAdapter, treeModels);
                                    }
                                }
                            });
                            addYongCheShenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                @Override
                                public void OnItemRemoveClick(int position, TextView tv_name, TextView tv_clear) {
                                    // Only the slot is cleared and the grid redrawn; the node's
                                    // approval list and userIds stay as they were.
                                    mDeptList3[position] = null;
                                    addYongCheShenPiAdapter.notifyDataSetChanged();
                                }
                            });
                            addYongCheShenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                                @Override
                                public void onItemLookAllClick(int position, List<Approval> approvalList) {
                                    showAllDialog(position, approvalList);
                                }
                            });

                        }
                    } else {
                        // From here on check refuses every submit.
                        isApproval = true;
                        AbToastUtil.showToast(getApplicationContext(), msg);
                        if (wkFlowApplyList != null) {
                            wkFlowApplyList.clear();
                            AddYongCheShenPiAdapter addYongCheShenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddInsuranceActivity.this,0);
                            gridView.setAdapter(addYongCheShenPiAdapter);
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 显示所有信息的dialog
     */
    private void showAllDialog(int position, List<Approval> approvalList) {
        CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = closeDialog.findViewById(R.id.close);
        GridView gridView_name = closeDialog.findViewById(R.id.gridView_name);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < approvalList.size(); i++) {
            String name = approvalList.get(i).getName();
            names.add(name);
        }
        gridView_name.setAdapter(new YongcheNameAllAdapter(AddInsuranceActivity.this, names));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });

        closeDialog.show();
    }

    /**
     * Builds a dialog with a search tab, tv_1, and a tree tab, tv_2, over the node's cached person
     * tree. The node's configured approvers are marked selected and locked in the tree before the
     * dialog shows. OK collects the selected user entries, replaces the node's approval list and
     * userIds, redraws the grid and closes the dialog.
     */
    private void addShenPiRen(int position, AddYongCheShenPiAdapter addYongCheShenPiAdapter, List<TreeModel> treeModels) {
        LogDog.i("点击了第" + position);
        View view = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);
        ListView lv_dept_select = view.findViewById(R.id.lv_dept_select);
        ListView lv_dept_select_search = view.findViewById(R.id.lv_dept_select_search);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_1 = view.findViewById(R.id.tv_1);
        TextView tv_2 = view.findViewById(R.id.tv_2);
        RelativeLayout rl_search = view.findViewById(R.id.rl_search);
        ImageView iv_delete = view.findViewById(R.id.iv_delete);
        TextView btn_close = view.findViewById(R.id.single_select_close_btn);
        EditText et = view.findViewById(R.id.et);
        TextView btn_search = view.findViewById(R.id.btn_search);
        // Closing uses the same removeDialog call as OK, so selections stay in the tree models
        // either way and come back on the next opening.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(AddInsuranceActivity.this);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
            }
        });
        // The clear icon shows only while the search field has text.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (string.isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        // The keyboard search action and the search button run the same filter; returning true
        // consumes the action.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    KeyboardUtils.hideSoftInputView(AddInsuranceActivity.this);
                    searchCopy(et, lv_dept_select_search, treeModels);
                    return true;
                }
                return false;
            }
        });

        // The search tab only swaps panels and colours; the filter itself runs from the button or
        // the keyboard.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_search.setVisibility(View.VISIBLE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                lv_dept_select.setVisibility(View.GONE);
            }
        });

        // The tree adapter is only attached when tv_2 is tapped, built fresh with the node's
        // current picks.
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_dept_select.setVisibility(View.VISIBLE);
                showTree(lv_dept_select, treeModels, position);
                rl_search.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                lv_dept_select_search.setVisibility(View.GONE);
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCopy(et, lv_dept_select_search, treeModels);
            }
        });

        // Configured approvers come from the node's approvals, not its current picks, so they stay
        // locked even after OK has replaced the picks.
        List<Approval> approvals = wkFlowApplyList.get(position).getApprovals();


        // 已配置的审批人
        Set<String> u_id = new HashSet<>();
        if (approvals != null) {
            for (int i = 0; i < approvals.size(); i++) {
                Approval mApproval = approvals.get(i);
                String id = mApproval.getId();
                u_id.add(id);
                mApproval.setClickExpand(true);
            }
        }

        // Tree ids are numbers and approval ids are strings, so each id is turned into a string to
        // compare: approval ids 12 and 15 select and lock tree nodes 12 and 15. The lock is
        // clickExpand, which showTree and searchCopy check before toggling.
        int size = treeModels.size();
        for (int i = 0; i < size; i++) {
            TreeModel treeModel = treeModels.get(i);
            if (u_id.contains("" + treeModel.getId())) {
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
                // Walks the tree in list order, so picks come out in tree order, and keeps only
                // nodes with suffix user, so departments do not become approvers.
                List<Approval> approvalList = new ArrayList<>();
                for (int i = 0; i < treeModels.size(); i++) {
                    TreeModel treeModel = treeModels.get(i);
                    if (treeModel.isSelect() && Objects.equals(treeModel.getSuffix(), "user")) {
                        Approval approval = new Approval();
                        approval.setId(treeModel.getId() + "");
                        approval.setName(treeModel.getTitle());
                        approvalList.add(approval);
                    }
                }
                WkFlowApply wkFlowApply = wkFlowApplyList.get(position);
                wkFlowApply.setApprovalList(approvalList);
                addYongCheShenPiAdapter.notifyDataSetChanged();

                // Joins the ids with commas: ids 3, 7 and 9 give 3,7,9; one id gives itself; no
                // picks give an empty string, which putApprove still prefers over the configured
                // ids because it is not null.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < approvalList.size(); i++) {
                    String id = approvalList.get(i).getId();
                    if (approvalList.size() == 1) {
                        sb.append(id);
                    } else {
                        if (i == approvalList.size() - 1) {//最后一个
                            sb.append(id);
                        } else {
                            sb.append(id);
                            sb.append(",");
                        }
                    }
                }
                LogDog.i("userIds=" + sb.toString());
                wkFlowApply.setUserIds(sb.toString());
                AbDialogUtil.removeDialog(AddInsuranceActivity.this);
            }
        });

    }

    /**
     * Attaches a new tree adapter over the shared nodes and the node's current picks. A tap only
     * toggles nodes whose suffix is user and that clickExpand does not lock. The toggle lives in
     * the TreeModel, so it survives closing the dialog and is what OK collects.
     */
    private void showTree(ListView listView, List<TreeModel> treeModels, int position) {
        List<Approval> approvalList = wkFlowApplyList.get(position).getApprovalList();
        treeAdapter = new TreeAdapter(listView, AddInsuranceActivity.this, treeModels, approvalList);
        listView.setAdapter(treeAdapter);
        treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel node, int position) {
                //是否是人员 ,如果不是人,就不进行操作
                if (!Objects.equals(node.getSuffix(), "user")) {
                    return;
                }

                boolean select = node.isSelect(); // 选择状态

                boolean back_select = node.isClickExpand(); //后台返回的 是否不可点击
                if (back_select) {
                    node.setClickExpand(true);
                    ToastUtil.showShortToast(AddInsuranceActivity.this, "后台配置的数据,不可修改");
                    return;
                }

                node.setSelect(!select);
                treeAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Filters the node's tree for user entries whose title contains the trimmed key and shows them
     * in the search list. The entries are the same TreeModel objects as in the tree, so a toggle
     * here is seen by the tree tab and by OK. An empty key or no match only shows a toast and
     * leaves the previous search list.
     */
    private void searchCopy(EditText editText, ListView lv_dept_select_search, List<TreeModel> treeModels) {
        String key = editText.getText().toString().trim();
        LogDog.e("搜索:" + key);
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showShortToast(this, "请输入姓名再搜索!");
            return;
        }

        List<TreeModel> tempModels = new ArrayList<>();
        for (int i = 0; i < treeModels.size(); i++) {
            TreeModel treeModel = treeModels.get(i);
            String title = treeModel.getTitle();
            String suffix = treeModel.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            // Matching is a case-sensitive substring test on the title.
            if (title != null && title.contains(key)) {
                if (!Objects.equals(suffix, "user")) continue;
                tempModels.add(treeModel);
            }
        }
        LogDog.e(tempModels.size());
        if (tempModels.size() == 0) {
            ToastUtil.showShortToast(this, "未搜索到数据!");
            return;
        }

        lv_dept_select_search.setVisibility(View.VISIBLE);
        // A new list adapter is built per search; its item click toggles selection on the shared
        // tree node and redraws only the search list.
        AllYongCheSimpleTreeAdapter treeAdapter = new AllYongCheSimpleTreeAdapter(AddInsuranceActivity.this, tempModels);
        lv_dept_select_search.setAdapter(treeAdapter);
        lv_dept_select_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TreeModel treeModel = tempModels.get(position);
                boolean select = treeModel.isSelect();

                boolean back_select = treeModel.isClickExpand(); //后台返回的 是否不可点击
                if (back_select) {
                    ToastUtil.showShortToast(AddInsuranceActivity.this, "后台配置的数据,不可修改");
                    return;
                }

                treeModel.setSelect(!select);
                treeAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * 初始化人员信息
     */
    private List<TreeModel> initDatas() {
        List<TreeModel> allTreeNodes = new ArrayList<>();

        // copyBean must be non-null; the node picker checks it before building a tree.
        List<CopyBean.DataBean> data = copyBean.getData();
        for (int i = 0; i < data.size(); i++) {
            CopyBean.DataBean dataBean = data.get(i);
            String label = dataBean.getLabel();
            TreeModel treeModel = new TreeModel(label, 0, 1, 30);
            treeModel.setId((dataBean.getId()));
            treeModel.setSuffix(dataBean.getSuffix());
            allTreeNodes.add(treeModel);
            List<CopyBean.DataBean.ChildrenBeanX> children = dataBean.getChildren();
            if (children != null) {
                for (int j = 0; j < children.size(); j++) {
                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = children.get(j);
                    String label1 = childrenBeanX.getLabel();
                    TreeModel node = new TreeModel(label1, 1, 1, 20);
                    node.setId(childrenBeanX.getId());
                    node.setSuffix(childrenBeanX.getSuffix());
                    allTreeNodes.add(node);
                    node.setOrg_Str(treeModel.getTitle() + "/" + label1);
                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = childrenBeanX.getChildren();
                    if (children1 != null) {
                        for (int k = 0; k < children1.size(); k++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = children1.get(k);
                            String label2 = childrenBean.getLabel();
                            TreeModel model = new TreeModel(label2, 2, 1, 10);
                            model.setId(childrenBean.getId());
                            model.setSuffix(childrenBean.getSuffix());
                            model.setOrg_Str(node.getOrg_Str());
                            allTreeNodes.add(model);
                            childrenBean.getSuffix();
                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children2 = childrenBean.getChildren();
                            if (children2 != null) {
                                for (int m = 0; m < children2.size(); m++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean3 = children2.get(m);
                                    String label3 = childrenBean3.getLabel();
                                    TreeModel model1 = new TreeModel(label3, 3, 1, 10);
                                    model1.setId(childrenBean3.getId());
                                    model1.setSuffix(childrenBean3.getSuffix());
                                    model1.setOrg_Str(model.getOrg_Str() + "/" + model.getTitle());
                                    allTreeNodes.add(model1);
                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children3 = childrenBean3.getChildren();
                                    if (children3 != null) {
                                        allTreeNodes = buildTree(children3, allTreeNodes, 4, model1);
                                    }
                                }
                            }

                        }
                    }

                }
            }

        }

        return allTreeNodes;

    }

    /**
     * Appends the children of treeModel3 depth first with the given depth, recursing one level
     * deeper for each nested list. The same list object is returned, so the assignment in
     * initDatas keeps the list it passed in.
     */
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children, List<TreeModel> allTreeNodes, int level, TreeModel treeModel3) {
        for (int i = 0; i < children.size(); i++) {
            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean4 = children.get(i);
            String label4 = childrenBean4.getLabel();
            TreeModel model4 = new TreeModel(label4, level, 1, 10);
            model4.setId(childrenBean4.getId());
            model4.setSuffix(childrenBean4.getSuffix());
            model4.setOrg_Str(treeModel3.getOrg_Str() + "/" + treeModel3.getTitle());
            allTreeNodes.add(model4);
            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children4 = childrenBean4.getChildren();
            if (children4 != null) {
                buildTree(children4, allTreeNodes, level + 1, model4);
            }
        }
        return allTreeNodes;
    }

    /**
     * Requests the report settings for biz type 2. Any successful HTTP answer starts getInfoData
     * before the body is parsed, so the form loads even when approveFlag cannot be read, and
     * approveFlag then stays 0. A failed request shows a toast and starts nothing else, leaving
     * the form empty.
     */
    private void initApproval() {
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "2");
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        LogDog.e("url = " + url);
        abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                //加载到基本信息
                getInfoData();
                LogDog.i("获取是否需要审批流程:" + content);

                try {
                    JSONObject newObject = new JSONObject(content);
                    if (newObject.getInt("code") == 200) {
                        JSONObject object = newObject.getJSONObject("data");
                        approveFlag = object.getInt("approveFlag");
                        // When approveFlag is 1, the getInfoData response posts message 6 once it
                        // has built startCarBean, which initNewShenpi stores the flow into.
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("获取是否需要审批流程:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e("content = " + content);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取绑定的车辆信息
     */
    private void getData1(Context context) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);

        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);

                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        if (object.has("data")) {
                            JSONObject data = object.getJSONObject("data");
                            Gson gson = new Gson();
                            carInfoBean = gson.fromJson(data.toString(), new TypeToken<CarInfoBean>() {
                            }.getType());
                            LogDog.e("绑定车辆:" + carInfoBean.getVehicleName());

                            // 开始给车辆赋值
                            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                            for (int i = 0; i < sysFieldFormList.size(); i++) {
                                SysFieldForm sysLog = sysFieldFormList.get(i);
                                // Fills each INFORMATION_KEY row; getInfoData creates exactly one.
                                if (sysLog.getFieldName().equals(INFORMATION_KEY)) {
                                    sysLog.setValue(carInfoBean.getVehicleName());
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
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
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddInsuranceActivity.this, content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Handles taps on the detail header row only. With no detail rows yet it adds the first row,
     * in mode 0 or when the field allows business edits; otherwise it toggles the rows' container
     * and its arrow icon. In modes 1 and 2 with bizUpdateFlag 0 and no rows, a tap does nothing.
     */
    private void addAccessoryDetail(LinearLayout llDetails, ImageView ivAdd, SysFieldForm sysFieldForm) {
        String fieldName = sysFieldForm.getFieldName();
        int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
        if (fieldName.equals("insuranceReportDetailList")) {
            if (vaiViewList.size() == 0) {
                if (mType == 0 || bizUpdateFlag != 0) {
                    addPartsView(llDetails, ivAdd, vaiViewList, 0, sysFieldForm);
                }
            } else {
                if (llDetails.getVisibility() == View.VISIBLE) {
                    llDetails.setVisibility(View.GONE);
                    ivAdd.setImageResource(R.drawable.icon_right);
                } else {
                    llDetails.setVisibility(View.VISIBLE);
                    ivAdd.setImageResource(R.drawable.icon_up);
                }
            }
        }
    }

    /**
     * 添加保险明细
     */

    private void addPartsView(LinearLayout llDetailsAdd, ImageView
            ivAddParts, List<View> vaiViewList, int initNumber, SysFieldForm
                                      sysFieldForm) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.insurance_parts_item, null, false);
        llDetailsAdd.addView(view);
        vaiViewList.add(view);
        initPartsViewMethod(llDetailsAdd, ivAddParts, vaiViewList, initNumber, sysFieldForm);
    }

    /**
     * Sets the list height to the sum of every item measured at its natural size, so all items
     * show at once. Each item is inflated again through getView just to be measured.
     */
    public void setHeight() {
        int height = 0;
        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0 on both axes, so each item
            // reports the size it wants.
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        LogDog.e("params.height=" + layoutParams.height);
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
    }

    /**
     * Same idea as setHeight, plus 800 pixels per detail row and one divider height between items.
     * Example: five items measuring 1000 in total, two detail rows and a divider of 1 give 1000 +
     * 1600 + 4 = 2604.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        AddInsuranceAdapter listAdapter = (AddInsuranceAdapter) listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }
        LogDog.e("totalHeight=" + totalHeight);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        totalHeight = totalHeight + (vaiViewList.size() * 800);
        LogDog.e("totalHeight=" + totalHeight);
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * @param llDetailsAdd 要添加明细的布局
     * @param ivAddParts   加号的按钮
     * @param position     新增明细时传递的类型
     */
    private void initPartsViewMethod(LinearLayout llDetailsAdd, ImageView ivAddParts, List<View> vaiViewList, int
            position, SysFieldForm mSysFieldForm) {
        int size1 = vaiViewList.size();
        if (size1 == 0) {
            ivAddParts.setImageResource(R.drawable.via_add);
        } else {
            ivAddParts.setImageResource(R.drawable.icon_up);
        }
        for (int i = 0; i < size1; i++) {
            View view = vaiViewList.get(i);
            EditText edit_number = view.findViewById(R.id.edit_number);
            // The type text is not focusable, so a tap opens the picker instead of the keyboard;
            // choosing 其他 in baoXianType makes it editable.
            edit_number.setFocusable(false);
            edit_number.setFocusableInTouchMode(false);
            ImageView iv_delete = view.findViewById(R.id.iv_delete);


            edit_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    // When the text becomes empty, for example after the clear icon, the field
                    // locks again and its click listener is reattached, undoing what 其他 changed.
                    if (string.isEmpty()) {
                        iv_delete.setVisibility(View.GONE);
                        edit_number.setFocusable(false);
                        edit_number.setFocusableInTouchMode(false);
                        edit_number.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baoXianType(mSysFieldForm, edit_number);

                            }
                        });

                    } else {
                        iv_delete.setVisibility(View.VISIBLE);
                    }
                }
            });
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit_number.setText("");
                    edit_number.setFocusable(false);
                    edit_number.setFocusableInTouchMode(false);
                    edit_number.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baoXianType(mSysFieldForm, edit_number);
                        }
                    });
                }
            });
            // The row's own click opens the type picker; oilType1 is null until
            // initSpinnerOilType1 has answered.
            edit_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogDog.e("oilType1 = " + oilType1);
                    baoXianType(mSysFieldForm, edit_number);

                }
            });
            EditText edit_price = view.findViewById(R.id.edit_price);
            EditText edit_sum = view.findViewById(R.id.edit_sum);
            // 设置小数点和保留两位小数
            setEditStyle(edit_price);
            setEditStyle(edit_sum);

            LogDog.e("reportId=" + reportId);

            Button btn_inform = view.findViewById(R.id.btn_inform);

            // Only the last row shows the add button: with three rows, rows 0 and 1 hide it.
            if (i == size1 - 1) {
                btn_inform.setVisibility(View.VISIBLE);
            } else {
                btn_inform.setVisibility(View.GONE);
            }

            int bizUpdateFlag = mSysFieldForm.getBizUpdateFlag();
            if (mType == 2) {
                if (bizUpdateFlag == 0) {
                    btn_inform.setVisibility(View.GONE);
                }
            }
            btn_inform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //增加明细
                    addPartsView(llDetailsAdd, ivAddParts, vaiViewList, position, mSysFieldForm);
                }
            });

            if (mType == 2) {
                if (bizUpdateFlag == 0) {
                    view.findViewById(R.id.tv_remove).setVisibility(View.GONE);
                }
            }
            // index is captured per row. After a removal the method reruns, so the remaining rows
            // get fresh indexes: removing row 1 of rows 0 to 2 leaves two rows, and the old row 2
            // now removes with index 1.
            int index = i;
            view.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    llDetailsAdd.removeView(vaiViewList.get(index));
                    vaiViewList.remove(vaiViewList.get(index));
                    initPartsViewMethod(llDetailsAdd, ivAddParts, vaiViewList, position, mSysFieldForm);
                }
            });

        }
    }

    /**
     * Opens a single-choice dialog of insurance types for a detail row, except in mode 2. The
     * choice becomes the value of the shared detail field row and the text of this row's type
     * field. 其他 makes that text editable and drops its click listener, so the user can type a
     * custom type.
     */
    private void baoXianType(SysFieldForm mSysFieldForm, TextView edit_number) {
        if (mType == 2) {
            return;
        }

        // The dialog starts from the shared row's last choice, not from this row's text.
        SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddInsuranceActivity.this, oilType1, mSysFieldForm.getValue());
        singleSelectDialog.show();
        singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
            @Override
            public void okClick(int position) {
                mSysFieldForm.setValue(oilType1.get(position));
                LogDog.e(oilType1.get(position));
                edit_number.setText(oilType1.get(position));
                adapter.notifyDataSetChanged();
                singleSelectDialog.dismiss();
                if (oilType1.get(position).equals("其他")) {
                    edit_number.setFocusable(true);
                    edit_number.setFocusableInTouchMode(true);
                    edit_number.setOnClickListener(null);
                }
            }
        });
    }


    /**
     * 金额相乘
     */
    private void calculateAndSetResult(EditText editText1, EditText edtLiCheng2, EditText editText3) {
        String num1 = editText1.getText().toString().trim();
        String num2 = edtLiCheng2.getText().toString().trim();

        // 检查输入是否为空
        if (!TextUtils.isEmpty(num1) && !TextUtils.isEmpty(num2)) {
            try {
                // 将输入转换为double类型，以支持小数点计算
                double number1 = Double.parseDouble(num1);
                double number2 = Double.parseDouble(num2);
                // 计算结果
                double result = number1 * number2;
                LogDog.e(result);
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                String s = decimalFormat.format(result);
                LogDog.e(s);
                editText3.setText(s);
            } catch (NumberFormatException e) {
                // 处理输入错误
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * 总额/单价
     */
    private void SetSumResult(EditText edtPrice1, EditText edtPrice2, EditText edtSum3) {
        String num1 = edtPrice1.getText().toString().trim();
        String num2 = edtPrice2.getText().toString().trim();
        String num3 = edtSum3.getText().toString().trim();

        // 检查输入是否为空
        if (!TextUtils.isEmpty(num2) && !TextUtils.isEmpty(num3)) {
            try {
                // 将输入转换为double类型，以支持小数点计算
                double number2 = Double.parseDouble(num2);
                double number3 = Double.parseDouble(num3);
                // 计算结果
                double result = number3 / number2 ;
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                String s = decimalFormat.format(result);
                edtPrice2.setText(s);
            } catch (NumberFormatException e) {
                // 处理输入错误
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * 单价乘金额
     */
    private void SetDisResult(EditText edtPrice1, EditText edtPrice2, EditText edtDis, EditText edtSum3) {
        String num1 = edtPrice1.getText().toString().trim();
        String num2 = edtPrice2.getText().toString().trim();
        String num3 = edtDis.getText().toString().trim();

        // 检查输入是否为空
        if (!TextUtils.isEmpty(num1) && !TextUtils.isEmpty(num2)) {
            try {
                // 将输入转换为double类型，以支持小数点计算
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                double number1 = Double.parseDouble(num1);
                double number2 = Double.parseDouble(num2);
                // 计算结果
                double result = number1 * number2 ;
                edtSum3.setText(decimalFormat.format(result));
                String s = edtSum3.getText().toString().trim();

                if (!TextUtils.isEmpty(s)) {
                    double result2 = number1 - Double.parseDouble(s) ;
                    edtDis.setText(decimalFormat.format(result2));
                } else if (TextUtils.isEmpty(num2)) {
                    edtDis.setText("");
                    edtSum3.setText("");
                }
            } catch (NumberFormatException e) {
                // 处理输入错误
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }
    /**
     * Loads the insureType options. A TKMSG key shows that message and stops. Otherwise a new
     * oilType1 list replaces the old one and each element of data is added as text.
     */
    private void initSpinnerOilType1() {
        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "insureType");
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";

        abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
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
                    JSONObject newObject = new JSONObject(content);
                    if (newObject.has("TKMSG")) {
                        String message = newObject.getString("TKMSG");
                        showSaveDialog(message);
                        return;
                    }
                    JSONArray jsonArray = newObject.getJSONArray("data");
                    int length = jsonArray.length();
                    //设置数据
                    oilType1 = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        // Elements go through toString, so numbers in data become text too.
                        Object o = jsonArray.get(i);
                        oilType1.add(o.toString());
                    }
                } catch (Exception e) {
                    LogDog.i("content=" + e.getLocalizedMessage());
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

    private void setEditStyle(EditText edt_price3) {
        //设置小数点精确到数据位数
        edt_price3.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
    }

    /**
     * 获取保险上报详情
     */
    private void getDataInfo(int reportId) {
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(url);
        abHttpUtil.setTimeout(10000);
        params.put("bizType", 2);
        params.put("reportId", reportId);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
        }
        abHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);

                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");

                    if (code.equals("200")) {
                        if (object.has("data")) {
                            JSONObject data = object.getJSONObject("data");
                            Gson gson = new Gson();
                            sysMaintainReport = gson.fromJson(data.toString(), new TypeToken<InsuranceReportDetail>() {
                            }.getType());
                            LogDog.e("详情 sysOilReport=" + sysMaintainReport.toString());
                            // The report's vehicle replaces any vehicle that getData1 may have
                            // set.
                            startCarBean.setVehicleId(sysMaintainReport.getVehicleId());
                            DecimalFormat decimalFormat = new DecimalFormat("0.##");
                            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                            for (int i = 0; i < sysFieldFormList.size(); i++) {
                                SysFieldForm sysLog = sysFieldFormList.get(i);
                                String fieldName = sysLog.getFieldName();
                                int bizUpdateFlag = sysLog.getBizUpdateFlag();

                                if (fieldName.equals("insuranceCost")) {
                                    if (sysMaintainReport.getInsuranceCost() != 0) {
                                        // Formatted with at most two decimals, so 1200.5 shows as
                                        // 1200.5 and 300.0 as 300.
                                        sysLog.setValue(decimalFormat.format(sysMaintainReport.getInsuranceCost()));
                                        sysLog.setMaintainCost(sysMaintainReport.getInsuranceCost());
                                    }
                                } else if (fieldName.equals("insuranceDate")) {
                                    sysLog.setValue(sysMaintainReport.getInsuranceDate());
                                } else if (fieldName.equals("expireDate")) {
                                    sysLog.setValue(sysMaintainReport.getExpireDate());
                                } else if (fieldName.equals("company")) {
                                    sysLog.setValue(sysMaintainReport.getCompany());
                                } else if (fieldName.equals("phone")) {
                                    if (sysMaintainReport.getPhone() != null) {
                                        sysLog.setValue(sysMaintainReport.getPhone());
                                        sysLog.setPhone(sysMaintainReport.getPhone());
                                    }
                                } else if (fieldName.equals("remark")) {
                                    //详情回显
                                    sysLog.setValue(sysMaintainReport.getRemark() == null ? "" : sysMaintainReport.getRemark());
                                } else if (fieldName.equals("pictureFileIds")) {
                                    //详情回显
                                    String pictureFileUrls = sysMaintainReport.getPictureFileUrls();
                                    List<String> pictureFileUrlsList = new ArrayList<>();
                                    // Ids are only read when URLs are present, so a report with
                                    // ids but no URLs keeps no attachment ids.
                                    if (!TextUtils.isEmpty(pictureFileUrls)) {
                                        String[] picArr = pictureFileUrls.split(",");
                                        pictureFileUrlsList.addAll(Arrays.asList(picArr));
                                        sysLog.setAddOilAgoPaths(pictureFileUrlsList);
                                        for (int j = 0; j < pictureFileUrlsList.size(); j++) {
                                            ZFileBean zFileBean = new ZFileBean();
                                            zFileBean.setFilePath(pictureFileUrlsList.get(j));
                                            zFileBean.setFileName(pictureFileUrlsList.get(j));
                                            mAgoSelected.add(zFileBean);
                                        }
                                        sysLog.setZFileBeanList(mAgoSelected);
                                        String pictureFileIds = sysMaintainReport.getPictureFileIds();
                                        String[] fileIdArr = pictureFileIds.split(",");
                                        fileIdAgoList.addAll(Arrays.asList(fileIdArr));
                                        sysLog.setAddOilAgoPathsFileIds(fileIdAgoList);
                                    }
                                } else if (fieldName.equals(INFORMATION_KEY)) {//基本信息的key
                                    sysLog.setValue(sysMaintainReport.getVehicleName());
                                }
                            }
                            // The submit flag is isShowSubmit, true only in mode 2.
                            setListViewDate(sysFieldFormList, sysMaintainReport, isShowSubmit);
                        }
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
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddInsuranceActivity.this, content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Creates the adapter over the rows, gives each row a display type by field name and wires
     * every adapter callback to activity state. The first matching name wins, and a row with an
     * empty field name keeps its type. mSysMaintainReport is null for a new report and is only
     * read by addMingXi.
     */
    private void setListViewDate(List<SysFieldForm> sysFieldFormList, InsuranceReportDetail mSysMaintainReport, boolean isShowSubmit) {
        adapter = new AddInsuranceAdapter(sysFieldFormList, AddInsuranceActivity.this, mType, startCarBean, mSysMaintainReport, approveFlag, isShowSubmit, isSubmitBackgroundResource);
        listView.setAdapter(adapter);

        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysLog = sysFieldFormList.get(i);
            String fieldName = sysLog.getFieldName();
            int bizUpdateFlag = sysLog.getBizUpdateFlag();

            if (fieldName.equals("pictureFileIds")) {
                sysLog.setType(9);//图片附件
            } else if (fieldName.equals("insuranceReportDetailList")) {
                sysLog.setType(2);//保险明细
            } else if (fieldName.equals("insuranceCost")) {
                sysLog.setType(4);//上报费用
            } else if (fieldName.equals("insuranceDate") || fieldName.equals("expireDate")) {
                sysLog.setType(3);//保险时间/到期时间
            } else if (fieldName.equals("groupName")) {
                sysLog.setType(5);//类名
            } else if (fieldName.equals(INFORMATION_KEY)) {//基本信息
                sysLog.setType(7);//基本信息
            } else if (fieldName.equals(APPROVE_KEY)) {
                sysLog.setType(6);//审批流程
            } else if (fieldName.equals("phone")) {
                sysLog.setType(1);//手机号
            } else if (!TextUtils.isEmpty(fieldName)) {
                sysLog.setType(0);//公用的输入数据
            }
        }

        // Stores each edit as the row value. Outside mode 0, an insurance cost edit is also parsed
        // to a double on every change, and an empty text gives 0.
        adapter.setEditTextCallBack(new AddInsuranceAdapter.editTextCallBack() {

            @Override
            public void editTextValue(int position, String string) {
                SysFieldForm sysFieldForm = sysFieldFormList.get(position);
                sysFieldForm.setValue(string);
                //当是保险费用的时候,设置费用
                String fieldName = sysFieldForm.getFieldName();

                if (fieldName.equals("insuranceCost") && mType != 0) {
                    if (!TextUtils.isEmpty(string)) {
                        sysFieldForm.setMaintainCost(Double.parseDouble(string));
                    } else {
                        sysFieldForm.setMaintainCost(0);
                    }
                }

                LogDog.e("fieldName=" + sysFieldForm.getFieldName());
                LogDog.e("value=" + sysFieldForm.getValue());
                setSubmitBackgroundResource();
            }

        });

        // Stores phone edits as the row value, and outside mode 0 also as the row's phone.
        adapter.setPhoneEditTextCallBack(new AddInsuranceAdapter.phoneEditTextCallBack() {
            @Override
            public void editTextValue(int position, String string) {
                SysFieldForm sysFieldForm = sysFieldFormList.get(position);
                sysFieldForm.setValue(string);

                LogDog.e("fieldName=" + sysFieldForm.getFieldName());
                LogDog.e("value=" + sysFieldForm.getValue());
                String fieldName = sysFieldForm.getFieldName();

                if (fieldName.equals("phone") && mType != 0) {
                    sysFieldForm.setPhone(string);
                }
                setSubmitBackgroundResource();
            }

        });

        // Submitting runs check first; only a passing check starts the upload chain.
        adapter.setSubmitClickCallBack(new AddInsuranceAdapter.submitClickCallBack() {
            @Override
            public void submitClick() {
                boolean check = check();
                if (check) {
                    submit();
                }
            }
        });
        // type 0 removes a voucher photo; any other type removes an attachment.
        adapter.setRemoveImageCallBack(new AddInsuranceAdapter.removeImageCallBack() {
            @Override
            public void removeImageClick(int position, int type, SysFieldForm sysLog) {
                LogDog.e("type=" + type);//0: 凭证照片, 其他: 图片附件
                if (type == 0) {
                    List<String> addOilBackPaths = sysLog.getAddOilBackPaths();
                    String path = addOilBackPaths.get(position);
                    addOilBackPaths.remove(path);

                    LogDog.e("path：" + path);
                    List<String> addOilBackPathsFileIds = sysLog.getAddOilBackPathsFileIds();
                    if (addOilBackPathsFileIds != null) {
                        // A voucher id is dropped when the removed path contains it: path
                        // .../abc123.jpg drops id abc123. After the loop the row gets fileIdList,
                        // which is the row's own list when an id matched and the activity's
                        // current list otherwise.
                        Iterator<String> iterator = addOilBackPathsFileIds.iterator();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            if (path.contains(next)) {
                                LogDog.e("next = " + next);
                                iterator.remove();
                                fileIdList = sysLog.getAddOilBackPathsFileIds();
                            }
                        }
                        sysLog.setAddOilBackPathsFileIds(fileIdList);
                    }
                    // mSelected now refers to the row's list, so the one-photo limit and both
                    // submit checks see the removal.
                    mSelected = addOilBackPaths;
                    sysLog.setAddOilBackPaths(addOilBackPaths);
                } else {
                    // The attachment at the tapped position leaves the row's list, which is
                    // mAgoSelected when setImageData or getDataInfo set it.
                    List<ZFileBean> addOilAgoPaths = sysLog.getZFileBeanList();
                    ZFileBean zFileBean = addOilAgoPaths.get(position);
                    String path2 = zFileBean.getFilePath();
                    addOilAgoPaths.remove(zFileBean);
                    LogDog.e("path：" + path2);
                    List<String> fileIdList = sysLog.getAddOilAgoPathsFileIds();
                    if (fileIdList != null) {
                        // For mType 0 the id at the same position is dropped and the attachment is
                        // also deleted on the server. Otherwise the id is only dropped locally.
                        // Both depend on ids and attachments sharing positions.
                        if (mType == 0) {
                            fileDelete(fileIdList, position, sysLog);
                        } else {
                            // Outside mode 0 the id at the same position is dropped without a
                            // server call.
                            fileIdList.remove(position);
                            fileIdAgoList = sysLog.getAddOilAgoPathsFileIds();
                            sysLog.setAddOilAgoPathsFileIds(fileIdAgoList);

                        }
                    }

                    sysLog.setZFileBeanList(addOilAgoPaths);
                }

                adapter.notifyDataSetChanged();
            }
        });

        // Row taps: the insurance date opens the picker, the expiry date needs an insurance date
        // first, and the receipt field needs a vehicle, then shows the cached or freshly loaded
        // applications. In mode 2 each of these is ignored when the row's bizUpdateFlag is 0.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SysFieldForm sysOilReportItem = sysFieldFormList.get(position);
                String fieldName = sysOilReportItem.getFieldName();
                LogDog.e(fieldName);
                int bizUpdateFlag = sysOilReportItem.getBizUpdateFlag();
                if (fieldName.equals("insuranceDate")) {//保险时间
                    if (mType == 2) {
                        if (bizUpdateFlag == 0) {
                            return;
                        }
                    }
                    selectedTime(sysOilReportItem);
                } else if (fieldName.equals("expireDate")) {//到期时间
                    if (mType == 2) {
                        if (bizUpdateFlag == 0) {
                            return;
                        }
                    }
                    boolean checkStartTime = checkStartTime();
                    if (checkStartTime) {
                        selectedTime(sysOilReportItem);
                    }

                } else if (fieldName.equals("wbReceiptCode")) {
                    //申请单字段
                    if (mType == 2) {
                        if (bizUpdateFlag == 0) {
                            return;
                        }
                    }
                    int vehicleId = startCarBean.getVehicleId();
                    if (vehicleId == 0) {
                        AbToastUtil.showToast(AddInsuranceActivity.this, "车牌号码不能为空!");
                        return;
                    }
                    if (vehicleBeans.size() == 0) {
                        getYongCheData(vehicleId, sysOilReportItem);
                    } else {
                        initYongChePopupWindow(vehicleBeans, sysOilReportItem);
                    }

                } else {
                    LogDog.e(fieldName);
                }

            }
        });
        // Attachments are capped at 10: with 10 chosen the source dialog does not open. Any other
        // photo field opens the camera for the voucher photo.
        adapter.setTakePicClickCallBack(new AddInsuranceAdapter.takePicClickCallBack() {
            @Override
            public void takePicClickCallBack(SysFieldForm sysFieldForm) {
                LogDog.e(sysFieldForm);
                String fieldName = sysFieldForm.getFieldName();
                if (fieldName.equals("pictureFileIds")) {
                    if (mAgoSelected.size() == 10) {
                        ToastUtil.showShortToast(AddInsuranceActivity.this, "只能选择10个数据");
                        return;
                    }
                    showFileSelectedDialog();
                } else {
                    takePicClick();
                }
            }
        });

        // Header taps on the detail field expand, collapse, or add the first row.
        adapter.setNotStateCallBack(new AddInsuranceAdapter.notStateCallBack() {
            @Override
            public void notStateClick(int position, SysFieldForm
                    sysFieldForm, LinearLayout llDetail, ImageView ivAdd) {
                LogDog.e("sysFieldForm=" + sysFieldForm);
                addAccessoryDetail(llDetail, ivAdd, sysFieldForm);//展开/收起或添加保险明细
            }
        });

        // Fills detail rows from the loaded report. With position 0 it first adds one row per
        // detail part, then row i takes part i's type, premium and sum, so three parts give three
        // rows filled 0 to 2. In mode 2 with bizUpdateFlag other than 1 the three fields are
        // disabled, and the type picker opens only when bizUpdateFlag is 1 or the mode is 1.
        adapter.setAddMingXiCallBack(new AddInsuranceAdapter.addMingXiCallBack() {
            @Override
            public void addMingXi(int position, SysFieldForm sysFieldForm, LinearLayout llDetail, ImageView ivAdd) {
                if (position == 0) {
                    //判断是有几条数据  然后进行几次添加  并且赋值
                    List<InsuranceReportPart> insuranceReportDetailList = mSysMaintainReport.getInsuranceReportDetailList();
                    for (int i = 0; i < insuranceReportDetailList.size(); i++) {
                        addPartsView(llDetail, ivAdd, vaiViewList, position, sysFieldForm);
                    }
                }

                //更新数据
                List<InsuranceReportPart> insuranceReportDetailList = mSysMaintainReport.getInsuranceReportDetailList();
                for (int i = 0; i < vaiViewList.size(); i++) {
                    View view = vaiViewList.get(i);
                    InsuranceReportPart detailsBean = insuranceReportDetailList.get(i);

                    EditText edit_name = view.findViewById(R.id.edit_number);
                    EditText edit_number = view.findViewById(R.id.edit_price);
                    EditText edit_money = view.findViewById(R.id.edit_sum);

                    edit_name.setText(detailsBean.getInsuranceType());
                    edit_number.setText(detailsBean.getPremium());
                    edit_money.setText(detailsBean.getInsuranceSum());

                    int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                    if (mType == 2) {
                        if (bizUpdateFlag != 1) {
                            edit_name.setEnabled(false);
                            edit_number.setEnabled(false);
                            edit_money.setEnabled(false);
                        }
                    }

                    edit_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bizUpdateFlag == 1 || mType == 1) {
                                SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddInsuranceActivity.this, oilType1, sysFieldForm.getValue());
                                singleSelectDialog.show();
                                singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                                    @Override
                                    public void okClick(int position) {
                                        sysFieldForm.setValue(oilType1.get(position));
                                        LogDog.e(oilType1.get(position));
                                        edit_name.setText(oilType1.get(position));
                                        adapter.notifyDataSetChanged();
                                        singleSelectDialog.dismiss();
                                    }
                                });
                            }
                        }
                    });
                }

            }
        });

        // Opens the vehicle picker unless in mode 2; a new TextView that is never added to the
        // layout is passed as the dialog's text targets.
        adapter.setYesStateCallBack(new AddInsuranceAdapter.yesStateCallBack() {
            @Override
            public void yesState1Click(int position, SysFieldForm sysOilReportItem) {
                //车牌号
                if (mType == 2) {
                    return;
                }
                initCar(sysOilReportItem, new TextView(AddInsuranceActivity.this));
            }
        });
        // actsMileage rows preview their OCR image path; other rows pass their value as the path
        // to preview.
        adapter.setLookClickCallBack(new AddInsuranceAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int position, int ocr_type) {
                SysFieldForm sysFieldForm = sysFieldFormList.get(position);
                String fieldName = sysFieldForm.getFieldName();
                Intent intent = new Intent(AddInsuranceActivity.this, ImageLookActivity.class);
                if (fieldName.equals("actsMileage")) {
                    intent.putExtra("path", sysFieldForm.getOcrPath());
                } else {
                    intent.putExtra("path", sysFieldForm.getValue());
                }
                startActivity(intent);
            }
        });

    }

    /**
     * 检查是否选择了开始时间
     */
    private boolean checkStartTime() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            String fieldLabel = sysFieldForm.getFieldLabel();
            if (sysFieldForm.getFieldName().equals("insuranceDate") && TextUtils.isEmpty(value)) {
                AbToastUtil.showToast(this, fieldLabel + "为空,请先选择" + fieldLabel);
                return false;
            }
        }

        return true;
    }

    /**
     * A dialog that cannot be cancelled by back, offering two sources: tv_gaode opens the gallery
     * and tv_tengxun the file manager. Both check storage permission first and fall back to the
     * permission popup.
     */
    private void showFileSelectedDialog() {
        CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setCancelable(false);
        closeDialog.setContentView(R.layout.pop_file_selected);
        TextView tvGaode = closeDialog.findViewById(R.id.tv_gaode);
        TextView tvClear = closeDialog.findViewById(R.id.tv_clear);
        TextView tvTengxun = closeDialog.findViewById(R.id.tv_tengxun);
        tvGaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
                boolean storagePermissions = PermissionsUtis.CheckFilePermissions(AddInsuranceActivity.this, AddInsuranceActivity.this);
                if (storagePermissions) {
                    SelectedImage();
                } else {
                    Toast.makeText(AddInsuranceActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddInsuranceActivity.this, AddInsuranceActivity.this.getString(R.string.permission_storage));
                }

            }
        });
        tvTengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();

                boolean storagePermissions = PermissionsUtis.CheckFilePermissions(AddInsuranceActivity.this, AddInsuranceActivity.this);
                if (!storagePermissions) {
                    Toast.makeText(AddInsuranceActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddInsuranceActivity.this, AddInsuranceActivity.this.getString(R.string.permission_storage));
                    return;
                }

                ZFileManageHelp fileManageHelp = ZFileManageHelp.getInstance();
                ZFileConfiguration build = new ZFileConfiguration();
                // Only the remaining room is allowed: with 7 attachments the manager lets 3 more
                // be chosen. Its result comes back through onActivityResult with codes 4096 and
                // 4097.
                build.setMaxLength(10 - mAgoSelected.size());//设置最大选择数量
                build.setMaxLengthStr("最大选取数量：10");
                // Listed extensions are the only file types the manager offers: images, PDF and
                // office documents.
                String[] data = new String[]{"PNG", "JPG", "pdf", "xls", "xlsx", "doc", "docx", "ppt", "pptx"};
                build.setFileFilterArray(data);
                fileManageHelp.setConfiguration(build);
                fileManageHelp.start(AddInsuranceActivity.this);
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });
        closeDialog.show();
    }

    /**
     * Opens the gallery for images, with room for 10 minus the current attachments, and compresses
     * picks with Luban, which leaves files of 100 KB or less as they are. Each result with a real
     * path becomes an attachment added to mAgoSelected and to a list of new files, and
     * setImageData uploads only that list.
     */
    private void SelectedImage() {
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
                        Luban.with(context)
                                .load(source)
                                .ignoreBy(100)
                                .setCompressListener(new OnNewCompressListener() {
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
                                })
                                .launch();

                    }
                })
                .setSelectedData(LocalMedia)
                .setFilterMinFileSize(10)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Results without a real path are dropped and are neither shown nor
                        // uploaded.
                        List<ZFileBean> fileBeanList = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            LogDog.e("path:" + result.get(i).getAvailablePath());
                            LogDog.e("realPath:" + result.get(i).getRealPath());

                            String realPath = result.get(i).getRealPath();
                            if (realPath != null) {
                                ZFileBean zFileBean = new ZFileBean();
                                zFileBean.setFilePath(realPath);
                                zFileBean.setFileName(realPath);
                                mAgoSelected.add(zFileBean);
                                fileBeanList.add(zFileBean);
                            }
                        }
                        setImageData(mAgoSelected, fileBeanList);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Allows a single voucher photo. It restarts location so the photo stamp uses a fresh result,
     * checks camera permission, and opens the camera with ocrCheck false, so the result comes back
     * under request code 1.
     */
    public void takePicClick() {
        if (mSelected.size() == 1) {
            ToastUtil.showShortToast(AddInsuranceActivity.this, "只能选择1张图片");
            return;
        }
        if (locService != null) {
            locService.start();
        }
        boolean permission = PermissionsUtis.CheckPermissions(this, this);
        LogDog.e(permission);

        if (!permission) {
            initPermissionPopupWindow(this, "");
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            return;
        }
        ocrCheck = false;
        Intent intent = new Intent(this, NewCameraActivity.class);
        intent.putExtra("ocrCheck", ocrCheck);
        startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
    }

    /**
     * From Android 6.0 storage and camera permission are checked at run time. If either is missing
     * both are requested with code 100; otherwise the camera opens with the position extra. Older
     * versions open the camera directly.
     */
    private void getPermissions(int position) {
        //6.0版本以上需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//进行权限检查容错
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,//若权限被拒绝，则重新申请权限。
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        GET_PERMISSION_REQUEST);
            } else {
                Intent intent = new Intent(this, NewCameraActivity.class);
                intent.putExtra("ocrCheck", ocrCheck);
                intent.putExtra("position", position);
                startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
            }
        } else {
            Intent intent = new Intent(this, NewCameraActivity.class);
            intent.putExtra("ocrCheck", ocrCheck);
            intent.putExtra("position", position);
            startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
        }
    }

    /**
     * 选择日期
     */
    private void selectedTime(SysFieldForm sysOilReportItem) {
        final Calendar calendar = Calendar.getInstance();
        String value = sysOilReportItem.getValue();
        year = calendar.get(Calendar.YEAR); // 获取Calendar对象中的年
        MONTH = calendar.get(Calendar.MONTH);//获取Calendar对象中的月
        day = calendar.get(Calendar.DAY_OF_MONTH);//获取这个月的第几天

        if (!TextUtils.isEmpty(value)) {
            String[] time = value.split("-");
            year = Integer.valueOf(time[0]);
            MONTH = Integer.valueOf(time[1]) - 1;
            day = Integer.valueOf(time[2]);
        }

        new MonthPickerDialog(AddInsuranceActivity.this,
                3,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // The string is built from the outer calendar, before the declaration
                        // below hides that name inside this method.
                        String clanderToString = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");

                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());
                            int calendarData = -1;
                            calendar.add(Calendar.DATE, calendarData);
                            String format = dateFormat.format(calendar.getTime());
                            SysFieldForm sysFieldForm = getCheckStartTime();
                            // An expiry date is refused with a toast when Utils.isAfterAndToday
                            // returns true for the start value against the chosen value; the row
                            // then keeps its old value.
                            if (sysFieldForm != null) {
                                if (sysOilReportItem.getFieldName().equals("expireDate")) {
                                    boolean afterToday = Utils.isAfterAndToday(sysFieldForm.getValue(), clanderToString, "yyyy-MM-dd");
                                    if (afterToday) {
                                        AbToastUtil.showToast(AddInsuranceActivity.this, "选择时间不能小于" + sysFieldForm.getFieldLabel());
                                        return;
                                    }
                                }
                            }

                        sysOilReportItem.setValue(clanderToString);
                        adapter.notifyDataSetChanged();
                        // Choosing the insurance date always overwrites the expiry date.
                        if (sysOilReportItem.getFieldName().equals("insuranceDate")) {
                            //给结束时间赋值
                            setEndTime(clanderToString);
                        }

                    }
                },
                year,//年
                MONTH,//月
                day,//天
                false).show();
    }

    /**
     * 给结束时间赋值
     */
    private void setEndTime(String monthToGet) {
        // Sets each expireDate row to the start date plus 12 months; LocalDate.parse needs the ISO
        // year-month-day form that selectedTime writes. A start on the last day of a leap-year
        // February ends on the last day of the next February.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysLog = sysFieldFormList.get(i);
            if (sysLog.getFieldName().equals("expireDate")) {
                //给结束时间赋值
                LocalDate date = LocalDate.parse(monthToGet);
                LocalDate monthTime = date.plusMonths(12);
                LogDog.e("monthTime=" + monthTime);
                sysLog.setValue(monthTime.toString());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取开始时间
     */
    private SysFieldForm getCheckStartTime() {
        // Returns the first insuranceDate row with a value, or null when none has been chosen.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            if (sysFieldForm.getFieldName().equals("insuranceDate") && !TextUtils.isEmpty(value)) {
                return sysFieldForm;
            }
        }
        return null;
    }

    /**
     * 设置提交按钮是否灰色
     */
    private void setSubmitBackgroundResource() {
        // Greys or enables the submit button from checkSubmitDate; the adapter must already exist.
        boolean submit=
        checkSubmitDate();
        adapter.setSubmitBackgroundResource(submit);
    }

    /**
     * 检查提交是否可以点击
     */
    private boolean checkSubmitDate() {
        // Silent version of the required-field part of check, used to colour the button. It counts
        // detail row views rather than vaiList and skips the approval and vehicle checks, so an
        // enabled button can still be refused by check.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldName = sysFieldForm.getFieldName();
            int showFlag = sysFieldForm.getShowFlag();

            if (requiredFlag == 1 && fieldName.equals("insuranceReportDetailList")) {
                int size = vaiViewList.size();
                if (size == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
                int size = mAgoSelected.size();
                if (size == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("voucherFileId")) {
                int size = mSelected.size();
                if (size == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && TextUtils.isEmpty(value) && showFlag == 1) {
                return false;
            }
        }
        return true;
    }

    private void getCopyData() {
        // Loads the company's person tree with type 2 and rebuilds copyBean from it. Each node is
        // read with Gson, then its children list is set from children read one level at a time,
        // down to the fourth level. copyBean is only replaced when the response has data; a parse
        // error part way leaves copyBean set but without data.
        UserBean userBean = Utils.readOAuth(this);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("type", 2);
        String url = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("抄送人:" + content);
                LogDog.i(statusCode);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.has("data")) {
                        JSONArray data = object.getJSONArray("data");
                        Gson gson = new Gson();
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> dataBeen = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataObject = data.getJSONObject(i);
                            CopyBean.DataBean dataBean = gson.fromJson(dataObject.toString(), new TypeToken<CopyBean.DataBean>() {
                            }.getType());
                            dataBeen.add(dataBean);
                            if (dataObject.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> childrenX = new ArrayList<>();
                                JSONArray childrenObject = dataObject.getJSONArray("children");
                                for (int j = 0; j < childrenObject.length(); j++) {
                                    JSONObject json = childrenObject.getJSONObject(j);
                                    CopyBean.DataBean.ChildrenBeanX x = gson.fromJson(json.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                    }.getType());
                                    childrenX.add(x);
                                    if (json.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children = new ArrayList<>();
                                        JSONArray xChildren = json.getJSONArray("children");

                                        for (int k = 0; k < xChildren.length(); k++) {
                                            JSONObject childObject = xChildren.getJSONObject(k);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean c = gson.fromJson(childObject.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                            }.getType());
                                            children.add(c);
                                            if (childObject.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = new ArrayList<>();
                                                JSONArray cChildren = childObject.getJSONArray("children");

                                                for (int l = 0; l < cChildren.length(); l++) {
                                                    JSONObject cChildObject = cChildren.getJSONObject(l);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean cB = gson.fromJson(cChildObject.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType());
                                                    children1.add(cB);
                                                }
                                                c.setChildren(children1);
                                            }
                                        }
                                        x.setChildren(children);
                                    }
                                }
                                dataBean.setChildren(childrenX);
                            }
                        }
                        copyBean.setData(dataBeen);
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
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddInsuranceActivity.this, "服务器返回异常");
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Starts one upload request per new attachment, all running at once. Entries whose path
     * contains "http" already have a file id and are skipped. Ids are appended to fileIdAgoList in
     * the attachments' order once every upload of this call has answered. sysFieldForm is null
     * when the form has no pictureFileIds field.
     */
    private void putAgoImage(SysFieldForm sysFieldForm, List<ZFileBean> selectData) {
        // With no files, nothing is shown or sent.
        if (selectData.isEmpty()) {
            return;
        }
        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        abHttpUtil.setTimeout(10000);
        // Ids of this call are kept by attachment position until every upload has answered.
        final String[] batchIds = new String[selectData.size()];
        // Counts uploads still waiting. Every answer, success or failure, lowers it, and the last
        // one appends the batch's ids. A failed upload leaves a null slot, which addAgoFileIds
        // skips.
        final int[] pending = {0};

        for (int i = 0; i < selectData.size(); i++) {
            AbRequestParams p = new AbRequestParams();
            p.put("deviceFlag", 2);
            p.put("businessKey", "maintainFile");
            String filePath = selectData.get(i).getFilePath();

            LogDog.e("path = " + filePath);
            // A path containing http is already on the server; its slot stays null and no request
            // starts for it.
            if (filePath.contains("http")) {// 已上传的网络文件不再上传
                continue;
            }
            p.put("file", new File(filePath));
            final int index = i;
            pending[0]++;
            abHttpUtil.postFile(Constants.URL_SERVER2 + "common/oss/upload", p, new AbStringHttpResponseListener() {
                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    LogDog.e(content);
                    LogDog.e(error);
                    dismissLoading();
                    ToastUtil.showShortToast(AddInsuranceActivity.this, content);
                    pending[0]--;
                    if (pending[0] == 0) {
                        addAgoFileIds(batchIds);
                    }
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    LogDog.i("提交:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        String fileId = object.getString("fileId");
                        // The id is stored at the attachment's index, so the batch keeps
                        // attachment order whatever order the answers arrive in.
                        batchIds[index] = fileId;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pending[0]--;
                    if (pending[0] == 0) {
                        addAgoFileIds(batchIds);
                    }
                    // Checked after each success: only when every attachment has an id are the
                    // loading dialog hidden and the ids copied to the row. Example: two loaded and
                    // three new attachments reach five ids after the third upload answers.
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
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
            });

        }

    }

    /**
     * Appends the non-null ids in slot order, which is attachment order.
     */
    private void addAgoFileIds(String[] ids) {
        for (String id : ids) {
            if (id != null) {
                fileIdAgoList.add(id);
            }
        }
    }

    /**
     * Uploads voucher photos before posting. With no photos, or one id per photo, message 4 posts
     * at once. Otherwise each path containing storage is uploaded, each id is appended, and
     * message 4 is sent once the counts match. A failed or unreadable upload only shows a toast,
     * so the report is not posted.
     */
    private void putImage() {
        // Ids from earlier uploads are dropped first, so every local photo is uploaded again.
        Utils.dropLocalFileIds(mSelected, fileIdList);
        if (mSelected.size() == 0) {
            mHandler.sendEmptyMessage(4);
        } else if (mSelected.size() == fileIdList.size()) {
            LogDog.i("凭证照片数据没修改");
            mHandler.sendEmptyMessage(4);

        } else {
            showLoading();
            AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
            abHttpUtil.setTimeout(10000);
            for (int i = 0; i < mSelected.size(); i++) {
                AbRequestParams p = new AbRequestParams();
                p.put("deviceFlag", 2);
                p.put("businessKey", "maintainFile");
                String filePath = mSelected.get(i);
                // Paths without storage start no request.
                if (filePath.contains("storage")) {
                    p.put("file", new File(filePath));
                    abHttpUtil.postFile(Constants.URL_SERVER2 + "common/oss/upload", p, new AbStringHttpResponseListener() {
                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            LogDog.e(content);
                            LogDog.e(error);
                            dismissLoading();
                            ToastUtil.showShortToast(AddInsuranceActivity.this, content);
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            LogDog.i("提交:" + content);
                            String fileId = null;
                            try {
                                JSONObject object = new JSONObject(content);
                                fileId = object.getString("fileId");
                                fileIdList.add(fileId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissLoading();
                                ToastUtil.showShortToast(AddInsuranceActivity.this, "服务器返回异常");
                                return;
                            }
                            if (mSelected.size() == fileIdList.size()) {
                                LogDog.i("全部成功了");
                                // Case 4 of the handler does not read obj; addOil builds the body
                                // from the activity's lists.
                                Message message = Message.obtain();
                                OssBean ossBean = new OssBean();
                                ossBean.setOcrUrl(fileId);
                                message.obj = ossBean;
                                message.what = 4;
                                mHandler.sendMessage(message);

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
            }
        }

    }

    /**
     * 文件删除
     */
    private void fileDelete(List<String> addOilAgoPathsFileIds, int position, SysFieldForm sysLog) {
        //如果当前数据是新增的 不进行任何服务器请求
        int size = addOilAgoPathsFileIds.size();

        // An attachment without an id sits past the end of the id list: with ids a and b, removing
        // attachment position 2 finds the size equal to the position and stops. Otherwise the id
        // is removed locally and the server delete is sent.
        if (size == position) {
            LogDog.e("fileDelete 新增数据不成功,不能删除");
            return;
        }

        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        abHttpUtil.setTimeout(10000);

        final String fileId = addOilAgoPathsFileIds.get(position);
        // The id leaves the list at once, whether or not the server delete succeeds.
        addOilAgoPathsFileIds.remove(position);
        fileIdAgoList = sysLog.getAddOilAgoPathsFileIds();
        sysLog.setAddOilAgoPathsFileIds(fileIdAgoList);
        AbRequestParams params = new AbRequestParams();
        params.put("fileId", fileId);

        // The delete body is a JSON object holding only fileId.
        AbJsonParams getJson = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject newObject = new JSONObject();
                try {
                    newObject.put("fileId", fileId);
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e(newObject.toString());
                return newObject.toString();
            }
        };

        String url = Constants.URL_SERVER2 + "api/common/file/delete";

        abHttpUtil.postJson(url, getJson, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                dismissLoading();
                ToastUtil.showShortToast(AddInsuranceActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("删除:" + content);
                try {
                    JSONObject newObject = new JSONObject(content);
                    // A non-200 code only shows the server message; the id has already left the
                    // local list.
                    if (newObject.getInt("code") == 200) {
                        LogDog.i("删除成功");
                    } else {
                        ToastUtil.showShortToast(AddInsuranceActivity.this, newObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Builds the report body in getJson and posts it, to the re-add endpoint in mode 1 and to the
     * add-or-edit endpoint otherwise. Success sets RESULT_OK, finishes and posts the upDataCarList
     * event through EventBus. Failure shows toasts and appends the request details through
     * Utils.appendMethodB.
     */
    private void addOil() {
        showLoading();
        AbJsonParams getJson = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Every shown row with a non-empty value goes in under its field name; later
                    // puts below with the same key replace these values.
                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                    for (int i = 0; i < sysFieldFormList.size(); i++) {
                        SysFieldForm sysLog = sysFieldFormList.get(i);
                        int showFlag = sysLog.getShowFlag();
                        if (showFlag == 1) {
                            String value = sysLog.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                jsonObject.put(sysLog.getFieldName(), value);
                            }
                        }
                    }

                    // Both id lists are joined with commas: ids 5 and 9 give 5,9, and one id gives
                    // itself.
                    if (fileIdList.size() != 0) {
                        StringBuilder fileSb = new StringBuilder();
                        for (int i = 0; i < fileIdList.size(); i++) {
                            String fileId = fileIdList.get(i);
                            if (fileIdList.size() == 1) {
                                fileSb.append(fileId);
                            } else {
                                if (i == fileIdList.size() - 1) {//最后一个
                                    fileSb.append(fileId);
                                } else {
                                    fileSb.append(fileId);
                                    fileSb.append(",");
                                }
                            }
                        }
                        LogDog.e("voucherFileId=" + fileSb.toString());
                        jsonObject.put("voucherFileId", fileSb.toString());
                    }

                    if (fileIdAgoList.size() != 0) {
                        StringBuilder fileSb = new StringBuilder();
                        for (int i = 0; i < fileIdAgoList.size(); i++) {
                            String fileId = fileIdAgoList.get(i);
                            if (fileIdAgoList.size() == 1) {
                                fileSb.append(fileId);
                            } else {
                                if (i == fileIdAgoList.size() - 1) {//最后一个
                                    fileSb.append(fileId);
                                } else {
                                    fileSb.append(fileId);
                                    fileSb.append(",");
                                }
                            }
                        }
                        LogDog.e("pictureFileIds=" + fileSb.toString());
                        jsonObject.put("pictureFileIds", fileSb.toString());
                    }


                    // Detail items come from vaiList, which check filled; this array replaces any
                    // string the detail field row put under the same key above.
                    if (vaiList.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < vaiList.size(); i++) {

                            DetailsBean detailsBean = vaiList.get(i);
                            JSONObject object = new JSONObject();
                            object.put("insuranceType", detailsBean.getPartsName());
                            object.put("premium", detailsBean.getPartsCost());
                            object.put("insuranceSum", detailsBean.getTotalMoney());
                            jsonArray.put(object);
                        }
                        jsonObject.put("insuranceReportDetailList", jsonArray);
                    }

                    jsonObject.put("vehicleId", startCarBean.getVehicleId());
                    jsonObject.put("bizType", 2);

                    // id is first the report's reportId; when the detail has a non-zero id, the
                    // put below replaces it.
                    if (reportId != 0) {//修改时需要把单据id传过去
                        jsonObject.put("reportId", reportId);
                        jsonObject.put("id", sysMaintainReport.getReportId());
                    }

                    if (mType == 1 && wkFlowApplyBean != null) {//申请单修改
                        putApprove(jsonObject);
                    }

                    if (sysMaintainReport != null && sysMaintainReport.getId() != 0) {
                        jsonObject.put("id", sysMaintainReport.getId());
                    }

                    // In mode 1 with approval on, putApprove runs twice and the second wkFlowApply
                    // object replaces the first.
                    if (approveFlag == 1) {
                        putApprove(jsonObject);
                    }
                    LogDog.e(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                return jsonObject.toString();
            }

            // Sends one object per node in the server's order. A node's userIds and userList come
            // from its approvers in wkFlowApplyList when it has them.
            private void putApprove(JSONObject jsonObject) throws JSONException {
                JSONObject jsonWkFlow = new JSONObject();
                jsonObject.put("wkFlowApply", jsonWkFlow);

                WkFlowApplyBean.DataBean dataBean = wkFlowApplyBean.getDataBean();
                jsonWkFlow.put("flowId", dataBean.getFlowId());
                jsonWkFlow.put("hideParams", dataBean.isHideParams());
                JSONArray contractArray = new JSONArray();
                jsonWkFlow.put("wkFlowApplyNodeList", contractArray);
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApply = dataBean.getWkFlowApplyNodeList();
                int size1 = wkFlowApply.size();
                for (int j = 0; j < size1; j++) {
                    JSONObject contractObj = new JSONObject();
                    contractArray.put(contractObj);
                    WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApply.get(j);
                    // Grid nodes are matched to server nodes by index; when the grid has fewer
                    // nodes, the remaining nodes send their configured users.
                    WkFlowApply pickedNode = wkFlowApplyList != null && j < wkFlowApplyList.size() ? wkFlowApplyList.get(j) : null;
                    try {
                        contractObj.put("approverType", wkFlowApplyNodeListBean.getApproverType());
                        contractObj.put("countersignFlag", wkFlowApplyNodeListBean.getCountersignFlag());
                        contractObj.put("delFlag", wkFlowApplyNodeListBean.getDelFlag());
                        contractObj.put("hideParams", wkFlowApplyNodeListBean.isHideParams());
                        contractObj.put("nodeName", wkFlowApplyNodeListBean.getNodeName());
                        contractObj.put("nodeSort", wkFlowApplyNodeListBean.getNodeSort());
                        contractObj.put("nodeType", wkFlowApplyNodeListBean.getNodeType());
                        contractObj.put("roleIds", wkFlowApplyNodeListBean.getRoleIds());
                        contractObj.put("userIds", pickedNode != null && pickedNode.getUserIds() != null ? pickedNode.getUserIds() : wkFlowApplyNodeListBean.getUserIds());

                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = wkFlowApplyNodeListBean.getUserList();
                        // Picked ids are parsed as integers; they come from tree ids, so picks 3
                        // and 7 send two users with ids 3 and 7.
                        if (pickedNode != null && pickedNode.getApprovalList() != null) {
                            userList = new ArrayList<>();
                            for (Approval approval : pickedNode.getApprovalList()) {
                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean pickedUser = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                pickedUser.setNickName(approval.getName());
                                pickedUser.setUserId(Integer.parseInt(approval.getId()));
                                userList.add(pickedUser);
                            }
                        }

                        JSONArray userArray = new JSONArray();
                        contractObj.put("userList", userArray);

                        for (int k = 0; k < userList.size(); k++) {
                            JSONObject userObj = new JSONObject();
                            userArray.put(userObj);
                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userList.get(k);

                            userObj.put("nickName", userListBean.getNickName());
                            userObj.put("userId", userListBean.getUserId());

                        }
                        LogDog.e(jsonWkFlow.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }
                }

            }
        };
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        String url;
        if (mType == 1) {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddInsuranceReport";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditInsuranceReport";
        }


        LogDog.e("url=" + url);
        abHttpUtil.postJson(url, getJson, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.getInt("code") == 200) {
                        setResult(RESULT_OK);
                        AddInsuranceActivity.this.finish();
                        MyMessageEvent eventUpData = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                        EventBus.getDefault().post(eventUpData);
                    } else {
                        ToastUtil.showShortToast(AddInsuranceActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                ToastUtil.showShortToast(AddInsuranceActivity.this, content);
                dismissLoading();
                AbToastUtil.showToast(AddInsuranceActivity.this, "无法连接服务器！");
                Utils.appendMethodB("加油记录-提交时间：" + Utils.getTime() +
                        "\n接口名称：" + "api/Refueling/driving" + "\n上传的参数：" + getJson.toString() + "\n");
                Utils.appendMethodB("加油记录-请求失败返回的时间：" + Utils.getTime() +
                        "\n接口名称：" + "api/Refueling/driving" +
                        "\n请求失败返回的状态码：" + statusCode + "\ncontent:" + content);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Handles three results: an OK camera photo, compressed on a background thread; file manager
     * picks under 4096 and 4097, appended and uploaded; and a camera result that is not OK, which
     * shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.e("requestCode=" + requestCode);
        LogDog.e("resultCode=" + resultCode);
        if (resultCode == RESULT_OK && requestCode == TAKE_PIC_REQUEST_CODE) {
            String path = data.getStringExtra("path");
            if (path != null) {
                File f = new File(path);
                // A path whose file does not exist shows a toast and adds nothing.
                if (!f.exists()) {
                    AbToastUtil.showToast(this, "未拍照或照片数据异常!");
                    return;
                }
                showLoading();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        long len = f.length();
                        // Every photo goes through imageCompress, which leaves files of 100 KB or
                        // less uncompressed. imageCompress is what adds the path to mSelected and
                        // posts message 1 to hide the loading dialog.
                        LogDog.i("照片大小:" + len);
                        imageCompress(path, mSelected, 0);
                    }
                }).start();
            } else {
                AbToastUtil.showToast(this, "照片路径丢失!");
            }
        } else if (resultCode == 4097 && requestCode == 4096) {
            // ZFileManageHelp turns the result into beans; they are appended to mAgoSelected, and
            // only they are uploaded.
            List<ZFileBean> filePathData = ZFileManageHelp.getInstance().getSelectData(requestCode, resultCode, data);
            mAgoSelected.addAll(filePathData);
            setImageData(mAgoSelected, filePathData);
        } else if (requestCode == TAKE_PIC_REQUEST_CODE) {
            AbToastUtil.showToast(this, "拍照未成功!");
        }
    }

    //进行压缩的方法
    private void imageCompress(String path, List<String> list, int type) {
        // Compresses one photo with Luban, skipping empty and GIF paths. On success the output
        // path joins list, the photo is stamped with time, address, coordinates and user name, the
        // loading dialog is hidden through the handler, and type 0 also shows the voucher photos
        // through message 2. On error the loading dialog is hidden and a toast is posted on the
        // handler's thread.
        Luban.with(AddInsuranceActivity.this)
                .load(path)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogDog.i("压缩开始");
                    }


                    @Override
                    public void onSuccess(int requestCode, File outputFile) {
                        LogDog.i("图片压缩后大小:" + outputFile.length());
                        LogDog.i("图片压缩后路径:" + outputFile.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + outputFile.getPath());
                        String path1 = outputFile.getAbsolutePath();
                        list.add(path1);
                        LogDog.i("压缩成功后调用");
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = bdTime == null ? df.format(new Date()) : bdTime;
                        String userName = userBean.name;
                        MediaUtil.addTimeToPicture(path1, time, addressStr, String.valueOf(longitude), String.valueOf(latitude), userName, 0);
                        mHandler.obtainMessage(1).sendToTarget();
                        if (type == 0) {
                            mHandler.obtainMessage(2).sendToTarget();
                        }
                        // Asks the media scanner to index the stamped file so galleries list it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path1))));
                    }

                    @Override
                    public void onError(int requestCode, Throwable e) {
                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                        mHandler.obtainMessage(1).sendToTarget();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AbToastUtil.showToast(AddInsuranceActivity.this, "未拍照或照片数据异常!");
                            }
                        });
                    }
                }).launch();
    }

    /**
     * Stops location and removes the listener; locService exists only when the location permission
     * was granted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locService != null) {
            locService.stop(); //关闭百度定位服务
            locService.unregisterListener(mBdLocationListener);
        }
    }

    /**
     * Shows the maintenance applications for the receipt field in a bottom popup and dims the
     * window to half opacity until it closes. Ticking one application clears all others and writes
     * its receipt code into the row; unticking writes an empty value. Either way the list
     * refreshes and the popup closes. An empty list shows the blank text instead.
     */
    private void initYongChePopupWindow(List<ApplyMaintenance> applyMaintenanceList, SysFieldForm sysOilReportItem) {
        View yongCheView = LayoutInflater.from(this).inflate(R.layout.add_paidan_yongche_dialog, null, false);
        //第一个参数是View的实例
        //第二个和第三个参数是View的宽高
        yongChepopupWindow = new PopupWindow(yongCheView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        yongChepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");

                WindowManager.LayoutParams lp = AddInsuranceActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                AddInsuranceActivity.this.getWindow().setAttributes(lp);
            }
        });
        //背景为空
        yongChepopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //非PopupWindow区域是否可触摸
        yongChepopupWindow.setOutsideTouchable(false);
        yongChepopupWindow.setTouchable(true);

        ListView list = yongCheView.findViewById(R.id.listview);
        TextView tvTitle = yongCheView.findViewById(R.id.tv_title);
        TextView tvBlank = yongCheView.findViewById(R.id.tv_blank);
        View confirm = yongCheView.findViewById(R.id.single_select_close_btn);
        tvTitle.setText("请选择维保申请单");

        if (applyMaintenanceList.size() != 0) {
            addWeiBaoDialogListAdapter applyListAdapter = new addWeiBaoDialogListAdapter(applyMaintenanceList, this);
            list.setAdapter(applyListAdapter);

            applyListAdapter.setCancel(new addWeiBaoDialogListAdapter.dispatchCallBack() {
                @Override
                public void dispatch(int position, boolean isCheck) {
                    LogDog.e("选择:" + isCheck);
                    for (int i = 0; i < applyMaintenanceList.size(); i++) {
                        ApplyMaintenance applyMaintenance = applyMaintenanceList.get(i);
                        applyMaintenance.setBoxIsSelected(false);
                    }
                    ApplyMaintenance item = applyMaintenanceList.get(position);
                    item.setBoxIsSelected(isCheck);
                    if (isCheck) {
                        ApplyMaintenance item1 = applyMaintenanceList.get(position);
                        LogDog.e("编号:" + item1.getReceiptCode());
                        sysOilReportItem.setValue(item1.getReceiptCode());

                    } else {
                        LogDog.e("置空了");
                        sysOilReportItem.setValue("");
                    }

                    adapter.notifyDataSetChanged();
                    yongChepopupWindow.dismiss();
                }
            });
        } else {
            list.setVisibility(View.GONE);
            tvBlank.setVisibility(View.VISIBLE);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                yongChepopupWindow.dismiss();
            }
        });

        showYonChePopWindow();
    }

    private void showYonChePopWindow() {
        // The freshly inflated layout is only the anchor view passed to showAtLocation.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_add_service, null);
        //设置Popupwindow显示位置（从底部弹出）
        yongChepopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Loads maintenance applications for the vehicle into vehicleBeans after clearing it. A null
     * row only fills the cache; a given row opens the popup, even with an empty list. A code other
     * than 200, or null data, leaves the cache empty.
     */
    private void getYongCheData(int vehicleId, SysFieldForm sysOilReportItem) {
        vehicleBeans.clear();
        showLoading();
        AbHttpUtil abhttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/system/maintain/getWbApplyInfoByVehicleId/" + vehicleId;
        LogDog.i(url);
        abhttpUtil.setTimeout(10000);
        abhttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    if (code.equals("200") && object.has("data") && !object.isNull("data")) {
                        JSONArray contractArray = object.getJSONArray("data");
                        for (int i = 0; i < contractArray.length(); i++) {
                            JSONObject contractObj = contractArray.getJSONObject(i);
                            ApplyMaintenance add = new Gson().fromJson(contractObj.toString(), new TypeToken<ApplyMaintenance>() {
                            }.getType());
                            vehicleBeans.add(add);
                        }
                    }
                    LogDog.i("list:" + vehicleBeans.size());
                    if (sysOilReportItem != null) {
                        initYongChePopupWindow(vehicleBeans, sysOilReportItem);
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
            public void onFailure(int statusCode, String content, Throwable error) {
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
     * 点击提交按钮时上报统计事件
     */
    private void upDataClick() {
        // Sends the add_cheer statistics event with the base data from UpUtils plus the current
        // address, which is null until a location result has supplied one.
        Map<String, Object> base = UpUtils.getUpBaseData(this);
        base.put("add_weixiu_address", addressStr);
        MobclickAgent.onEventObject(this, "add_cheer", base);
    }

}
