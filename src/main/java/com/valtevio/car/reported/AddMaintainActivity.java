/*
 * Collects a vehicle maintenance report on a form whose fields come from the server, and posts it
 * as JSON. It handles a new report, a re-submission, or the review of a stored report. Start-up
 * chains network calls: getIntentData either fetches the approval setting first, whose success
 * calls getInfoData, or calls getInfoData directly. getInfoData flattens the field groups into
 * startCarBean, and loadData then loads a stored report through getDataInfo or builds an empty
 * form through setListViewDate. The SysFieldForm list in startCarBean is the shared model: rows in
 * ll_info_add are tagged with their field name, edits write back into the list, and refresh
 * methods copy it into the tagged rows. Submitting runs check, putImage uploads the voucher photo
 * and posts message 4, and addOil sends the report with any approval flow. Network and compression
 * callbacks reach the main thread through mHandler's numbered messages.
 */
package com.valtevio.car.reported;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.car.CarInfoBean;
import com.valtevio.car.car.DetailsBean;
import com.valtevio.car.car.MaintainBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysUpkeepReport;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.ByTypeBean;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.CopyBean;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.paidanbean.WkFlowApplyBean;
import com.valtevio.car.util.ByCarSelectDialog;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.zp.z_file.content.ZFileBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.Intent;
import android.widget.GridView;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.AddFileTypeAdapter;
import com.valtevio.car.adapter.AddWeiBaoAdapter;
import com.valtevio.car.adapter.DefaultFileTypeAdapter;
import com.valtevio.car.adapter.IamgeDefuatAdapter;
import com.valtevio.car.util.Constants;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.ab.util.AbDialogUtil;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.TreeUtil;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import org.apache.http.message.BasicNameValuePair;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.util.SingleSelectDialogAndSearch;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Arrays;
import android.os.Environment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.car.SysUpkeepReportPart;
import com.valtevio.car.util.CallOtherOpeanFile;
import java.io.File;
import java.io.IOException;
import android.Manifest;
import android.app.DatePickerDialog;
import android.net.Uri;
import android.widget.DatePicker;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.valtevio.car.DateUtil;
import com.valtevio.car.MonthPickerDialog;
import com.valtevio.car.NewCameraActivity;
import com.valtevio.car.camera.util.PictureSelectorStyleUtils;
import com.valtevio.car.car.SysUpkeepReportItem;
import com.valtevio.car.util.PermissionInterceptor;
import com.valtevio.car.util.PicassoEngine;
import com.valtevio.car.util.SingleSelectDialog;
import com.zp.z_file.common.ZFileManageHelp;
import com.zp.z_file.content.ZFileConfiguration;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import com.ab.http.AbJsonParams;
import com.valtevio.car.bean.OssBean;
import org.json.JSONException;
import com.valtevio.car.bean.MyMessageEvent;
import com.valtevio.car.util.EvenMessageUtils;
import com.valtevio.car.util.MediaUtil;
import org.greenrobot.eventbus.EventBus;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.OnCompressListener;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.adapter.addBaoYaTypeDialogListAdapter;
import com.valtevio.car.adapter.addWeiBaoDialogListAdapter;
import com.valtevio.car.util.UpUtils;

/**
 * The "type" intent extra (mType) sets the mode. Mode 0 shows the signed-in user and locks no
 * field. Mode 2 shows a stored report and locks each field whose bizUpdateFlag is 0. Mode 1 sends
 * the report to the re-submission endpoint in addOil. A nonzero "reportId" extra loads that stored
 * report into the form before any editing, and addOil then sends its id back with the submission.
 */
public class AddMaintainActivity extends BaseActivity {


    /**
     * The annotation binds the back button and wires its click to the method named in the string,
     * so renaming backClick means changing the string too.
     */
    @AbIocView(click = "backClick", id = R.id.btn_back)
    Button btnBack;

    /**
     * Submit button, bound by id through the annotation. findView adds its click listener, and
     * setSubmitBackgroundResource switches its background between the ready drawable and the
     * not-ready drawable as fields change.
     */
    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;

    /**
     * Created during field initialisation on the main thread, so with no looper argument it
     * delivers to the main looper. Compression threads and network callbacks use these message
     * numbers to reach views or to start the next step. Numbers 3 and 5 have no case and are
     * dropped silently.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 runs the same analytics call that submit makes directly.
                case 0:
                    upDataClick();
                    break;
                case 1:
                    // Sent by imageCompress after each camera photo, whether compression worked or
                    // failed. It closes the loading dialog that onActivityResult opened before
                    // starting the compression thread.
                    dismissLoading();
                    break;
                case 2:
                    // Sent after a camera photo has been compressed, watermarked and added to
                    // mSelected. The voucher field is pointed at mSelected, its row is redrawn and
                    // the submit button colour is refreshed.
                    setAgoImageData(mSelected);
                    setSubmitBackgroundResource();
                    break;
                case 4:
                    // Sent by putImage once the voucher photo has an id, or when there is nothing
                    // to upload. addOil then builds and posts the report. msg.obj, which putImage
                    // may fill, is not read by this case.
                    addOil();
                    break;
                case 6:
                    // Sent 1500 ms after the report setting says approval is needed. It loads the
                    // approval flow into the grid, then loads the organisation tree from which
                    // approvers are picked.
                    initNewShenpi();
                    getCopyData();
                    break;
                case 7:
                    // Sent 1200 ms after getIntentData finds an ApplyMaintenance extra.
                    // setWeiBaoData reads the field list in startCarBean, which a separate request
                    // in getInfoData fills.
                    setWeiBaoData();
                    break;
                case 8:
                    // msg.obj is the batch that selectedImageCompress just finished. Those items
                    // are already in mAgoSelected, so setImageData gets the whole list for display
                    // and only the batch for upload.
                    List<ZFileBean> pathList3 = (List<ZFileBean>) msg.obj;
                    setImageData(mAgoSelected, pathList3);
                    break;
            }
        }

    };

    /**
     * Car picker nodes. They hold either the department tree parsed by initCar, or the flat search
     * hits built by its search callback. The picker dialog renders whatever this list holds when
     * notified.
     */
    List<Approval> ptApprovals = new ArrayList<>();
    /**
     * Every parsed car keyed by vehicleId. A car listed under several departments is kept once,
     * and the last parsed entry wins. The plate search walks these values rather than the tree.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();


    /**
     * One slot per approval node, sized in initNewShenpi after the flow is parsed. The remove
     * click nulls the slot at its node's position.
     */
    FileBean[] mDeptList3 = null;
    /**
     * Flattened organisation tree per approval node position. It is built from copyBean the first
     * time that node's add button is tapped, then reused, so each node keeps its own selection
     * flags.
     */
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();
    /**
     * Parts row views in display order. Index i is row number i + 1. check reads them into vaiList
     * in this order, and addMinxClick fills them from the stored report by the same index.
     */
    List<View> vaiViewList = new ArrayList<>();
    /**
     * Labour row views, kept the same way as vaiViewList but read by check into manHourList.
     */
    List<View> manHourViewList = new ArrayList<>();
    /**
     * Part names the searchable part picker shows after a search. initSpinnerOilType1 appends to
     * it, and the search callback clears and refills it.
     */
    private List<String> rawData = new ArrayList<String>();
    /**
     * Voucher photo paths, either local files or stored URLs. takePicClick refuses to open the
     * camera once this holds one entry. removeImageClick may rebind this field to the voucher
     * field's own list.
     */
    private List<String> mSelected = new ArrayList<>();
    /**
     * Server file ids for the voucher photo. They come from a loaded report or from putImage, and
     * addOil joins them with commas into voucherFileId.
     */
    private List<String> fileIdList = new ArrayList<>();
    /**
     * Attachment files, images or documents, local or remote. takePiClickCallBack refuses at 10,
     * and both pickers are limited to the slots that remain below 10.
     */
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    /**
     * Server ids of the attachments, expected to line up with mAgoSelected by index. putAgoImage
     * inserts each id at its file's position, and removal by position relies on that order.
     */
    private List<String> fileIdAgoList = new ArrayList<>();
    /**
     * Handed to the picture selector as its pre-selected items.
     */
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();

    /**
     * Container that receives one inflated row per form field. Each row's tag is its field name,
     * and the refresh methods find rows by that tag.
     */
    private LinearLayout ll_info_add;
    /**
     * Approval section. It becomes visible only when the report setting returns approveFlag 1.
     */
    private LinearLayout rl_approval;
    /**
     * Grid of approval nodes, given its adapter by initNewShenpi.
     */
    private MyGridView gridView;

    /**
     * Parts and labour details, rebuilt by every passing check and read by addOil. check therefore
     * has to run before a submission is built.
     */
    private List<DetailsBean> vaiList;
    private List<DetailsBean> manHourList;

    private BDLocationListener mBdLocationListener;
    private LocationService locService;// 定位服务
    /**
     * Coordinates, address and time of the last successful fix. The location listener writes them,
     * and imageCompress stamps them onto camera photos. A null bdTime makes the watermark use the
     * current time instead.
     */
    private double latitude; // 纬度信息
    private double longitude; // 经度
    private String addressStr; // 地址信息
    protected String bdTime; // 定位时间
    /**
     * Passed to the camera screen and used to choose the request code. takePicClick sets it to
     * false before each launch.
     */
    private boolean ocrCheck;

    /**
     * Maintenance application passed in the intent. When present it supplies the maintenance date,
     * receipt code and vehicle, and getConfigData recomputes the next date from its start date.
     */
    private ApplyMaintenance applyMaintenance;
    /**
     * Stored report loaded by getDataInfo. addOil reads its id when reportId is set or when the
     * report has a nonzero id.
     */
    private SysUpkeepReport sysMaintainReport;
    /**
     * Holds the flattened field list and the chosen vehicleId. It is null until getInfoData
     * succeeds, and many methods here read it without a null check, so they depend on that request
     * having finished.
     */
    private StartCarBean startCarBean;
    /**
     * Vehicle bound to the signed-in user, from getData1.
     */
    private CarInfoBean carInfoBean;
    /**
     * Maintenance cycle of the chosen vehicle. While it is null, setEndTime falls back to 6 months
     * and a 5000 mileage cycle.
     */
    MaintainBean maintainBean;
    /**
     * Car picker dialog. Cancel and confirm set it to null, so the next initCar builds a fresh
     * one.
     */
    private ByCarSelectDialog byCarSelectDialog;
    /**
     * Maintenance type options. initBYTypePopupWindow builds them once and reuses them, so the
     * checked flags persist between openings.
     */
    List<ByTypeBean> byTypeBeanList;
    /**
     * Adapter of the tree tab currently shown in the approver dialog. The tree click handler
     * refreshes it after each toggle.
     */
    private TreeAdapter treeAdapter;
    /**
     * Application picker popup. Its item callback and close button both dismiss it.
     */
    PopupWindow yongChepopupWindow;
    /**
     * Approval setting of the report. 1 means the report needs an approval flow, which check then
     * requires and addOil then sends.
     */
    private int approveFlag;
    /**
     * Mode from the "type" intent extra, defaulting to 0. The class comment lists what each mode
     * does.
     */
    private int mType;
    /**
     * Stored report to load, or 0 for a new report. A nonzero value also leaves the automatic
     * amount calculations unwired in initPartsViewMethod.
     */
    private int reportId;
    private boolean isSubmitBackgroundResource;

    /**
     * Set when the approval flow request returns a code other than 200. check then refuses every
     * submission for the life of the screen.
     */
    private boolean isApproval = false;
    /**
     * True in mode 2, and passed to setListViewDate together with the loaded report.
     */
    boolean isShowSubmit = false;
    /**
     * Approval flow definition parsed in initNewShenpi. putApprove echoes it back in the
     * submission.
     */
    private WkFlowApplyBean wkFlowApplyBean;
    /**
     * One entry per approval node, in the flow's node order. Each holds the server-configured
     * approvers, the user's picks and the comma-joined userIds that putApprove sends for the node
     * at the same index.
     */
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * Signed-in user, read in onCreate. Its nickName and account label new reports, and its name
     * is stamped onto photos.
     */
    private UserBean userBean;
    /**
     * msg of the latest approval flow response. It is shown as a toast when the code is not 200.
     */
    private String msg;
    /**
     * Organisation tree from getCopyData. While it is null, the add click fetches it and asks the
     * user to tap again.
     */
    private CopyBean copyBean;
    /**
     * Part names from the partType dictionary, listed by both part pickers. Each successful load
     * replaces the list.
     */
    private List<String> oilType1;

    /**
     * Maintenance applications of the chosen vehicle, cleared at the start of each getYongCheData
     * call. The receipt code picker reuses the cache while it is non-empty.
     */
    private List<ApplyMaintenance> vehicleBeans = new ArrayList<ApplyMaintenance>();

    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    /**
     * startActivityForResult uses the OCR code when ocrCheck is true and TAKE_PIC_REQUEST_CODE
     * otherwise. onActivityResult handles only the latter.
     */
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;
    private int TAKE_PIC_REQUEST_CODE = 1;
    /**
     * Starting year, month and day for the date pickers, recomputed before each picker opens.
     * MONTH is 0-based, like Calendar.MONTH.
     */
    int MONTH, day, year;


    /**
     * The user is read before findView because findView starts the request chain, and
     * setListViewDate reads userBean later. Location is then requested or started so later photos
     * can carry a position and an address.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_add_maintain);
        userBean = Utils.readOAuth(this);
        findView();
        // Without location permission, a toast goes out at once and the explanation popup 500 ms
        // later. The location service is only created once permission is granted, either here or
        // in onRequestPermissionsResult.
        boolean b1 = PermissionsUtis.CheckLocationPermissions(this, this);
        if (!b1) {
            Toast.makeText(AddMaintainActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(AddMaintainActivity.this, getString(R.string.permission_location));
                }

            }, 500);
        } else {
            initLocService();
            locService.start();
        }
    }

    /**
     * 初始化位置服务
     */
    private void initLocService() {
        // Creates the service with its default options and registers a listener that handles one
        // fix per start. Callers call start afterwards, and takePicClick calls start again before
        // each photo to refresh the fix.
        locService = new LocationService(getApplicationContext());
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping on the first result means each start produces a single fix.
                if (null != locService) {
                    locService.stop(); // 定位SDK
                }
                // 定位失败
                if (location.getLocType() == 67
                        || location.getLocType() == 68
                        || location.getLocType() == 62
                        || location.getLocType() == 63
                        || location.getLocType() == 167) {
                    // The location types listed above count as failures. The result is still
                    // stored in Utils.mBdLocation with its type reset to 0, while latitude,
                    // longitude, address and time keep their previous values.
                    Utils.mBdLocation = location;
                    Utils.mBdLocation.setLocType(0);
                    AbToastUtil.showToast(AddMaintainActivity.this, "无法获取定位信息");
                } else {
                    latitude = location.getLatitude(); // 获取纬度信息
                    longitude = location.getLongitude(); // 获取经度信息
                    Utils.mBdLocation = location;
                    String addrStr = location.getAddrStr();
                    if (!TextUtils.isEmpty(addrStr)) {
                        // The country name is removed from the address. An empty address leaves
                        // addressStr as it was.
                        addressStr = addrStr.replace("中国", "");
                    }
                    bdTime = location.getTime();
                    locService.stop();
                }
            }
        };
        // Registered before anyone calls start, so the first fix is not missed.
        locService.registerListener(mBdLocationListener); // 注册定位监听接口
    }

    private TextView tv_account;
    private TextView et_oil_carNumber2;

    /**
     * Binds the header views first, because getIntentData starts the requests whose callbacks
     * write into them.
     */
    private void findView() {
        tv_account = (TextView) findViewById(R.id.tv_account);
        et_oil_carNumber2 = (TextView) findViewById(R.id.et_oil_carNumber2);
        ll_info_add = findViewById(R.id.ll_info_add);
        rl_approval = findViewById(R.id.rl_approval);
        gridView = findViewById(R.id.gridView);
        TextView tvTitle = findViewById(R.id.tv_title);
        // Starts the start-up chain: the report setting or the form definition, depending on the
        // mode.
        getIntentData();
        tvTitle.setText("保养上报");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check both validates the form and builds vaiList and manHourList, so submit only
                // runs once it returns true.
                if (check()) {
                    submit();
                }
            }
        });
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled. A grant creates and starts the location service that
        // onCreate skipped.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                //如果请求成功
                initLocService();
                locService.start();
                LogDog.e("有权限,去获取定位");
            }
        }
    }

    /**
     * Returns false at the first problem, with a toast naming it. The order is: approval state,
     * every parts row, every labour row, the vehicle, then the server's required flags. As a side
     * effect it rebuilds vaiList and manHourList from the row views, which addOil serialises.
     */
    private boolean check() {
        if (isApproval) {
            AbToastUtil.showToast(this, "未匹配到正确的流程申请配置条件,请联系管理员!");
            return false;
        }
        // With approval required, submission waits until initNewShenpi has parsed the flow.
        if (approveFlag == 1 && wkFlowApplyBean == null) {
            AbToastUtil.showToast(this, "审批流程未加载,请稍后重试!");
            return false;
        }
        // Row counts are taken once, and rows are read by position.
        int size = vaiViewList.size();
        int size1 = manHourViewList.size();
        // New lists on each call, so tapping submit again after a failed check does not duplicate
        // rows.
        vaiList = new ArrayList<>();
        manHourList = new ArrayList<>();
        // Every one of the seven fields is required once a parts row exists. An empty row must be
        // removed before submitting.
        for (int i = 0; i < size; i++) {
            View view1 = vaiViewList.get(i);
            EditText editName = view1.findViewById(R.id.edit_name);
            EditText editNumber = view1.findViewById(R.id.edit_number);
            EditText editPrice = view1.findViewById(R.id.edit_price);
            EditText editSum = view1.findViewById(R.id.edit_sum);
            EditText editDis = view1.findViewById(R.id.edit_dis);
            EditText editDiscounts = view1.findViewById(R.id.edit_discounts);
            EditText editReceipts = view1.findViewById(R.id.edit_receipts);

            String trim1 = editName.getText().toString().trim();
            String trim2 = editNumber.getText().toString().trim();
            String trim3 = editPrice.getText().toString().trim();
            String trim4 = editSum.getText().toString().trim();
            String trim5 = editDis.getText().toString().trim();
            String trim6 = editDiscounts.getText().toString().trim();
            String trim7 = editReceipts.getText().toString().trim();
            if (TextUtils.isEmpty(trim1)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "配件明细配件名称不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(trim2)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "配件明细数量不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(trim3)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "配件明细单价不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(trim4)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "配件明细金额不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(trim5)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "配件明细折扣率不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(trim6)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "配件明细优惠金额不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(trim7)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "配件明细折实收金额不能为空!");
                return false;
            }
            // Values stay as trimmed strings, and addOil sends them as strings.
            DetailsBean detailsBean = new DetailsBean();
            detailsBean.setPartsName(trim1);
            detailsBean.setPartsNumber(trim2);
            detailsBean.setPartsCost(trim3);
            detailsBean.setTotalMoney(trim4);
            detailsBean.setDiscountRate(trim5);
            detailsBean.setDiscountMoney(trim6);
            detailsBean.setPayMoney(trim7);
            vaiList.add(detailsBean);
        }

        // Labour rows follow the same seven-field rule, each with its own message.
        for (int i = 0; i < size1; i++) {
            View view1 = manHourViewList.get(i);
            EditText editName = view1.findViewById(R.id.edit_name);
            EditText editNumber = view1.findViewById(R.id.edit_number);
            EditText editPrice = view1.findViewById(R.id.edit_price);
            EditText editSum = view1.findViewById(R.id.edit_sum);
            EditText editDis = view1.findViewById(R.id.edit_dis);
            EditText editDiscounts = view1.findViewById(R.id.edit_discounts);
            EditText editReceipts = view1.findViewById(R.id.edit_receipts);

            String trim1 = editName.getText().toString().trim();
            String trim2 = editNumber.getText().toString().trim();
            String trim3 = editPrice.getText().toString().trim();
            String trim4 = editSum.getText().toString().trim();
            String trim5 = editDis.getText().toString().trim();
            String trim6 = editDiscounts.getText().toString().trim();
            String trim7 = editReceipts.getText().toString().trim();
            if (TextUtils.isEmpty(trim1)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "工时明细工时项目不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(trim2)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "工时明细数量不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(trim3)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "工时明细单价不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(trim4)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "工时明细金额不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(trim5)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "工时明细折扣率不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(trim6)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "工时明细优惠金额不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(trim7)) {
                AbToastUtil.showToast(AddMaintainActivity.this, "工时明细折实收金额不能为空!");
                return false;
            }
            DetailsBean detailsBean = new DetailsBean();
            detailsBean.setPartsName(trim1);
            detailsBean.setPartsNumber(trim2);
            detailsBean.setPartsCost(trim3);
            detailsBean.setTotalMoney(trim4);
            detailsBean.setDiscountRate(trim5);
            detailsBean.setDiscountMoney(trim6);
            detailsBean.setPayMoney(trim7);
            manHourList.add(detailsBean);
        }
        // vehicleId 0 means no car has been picked, bound or loaded from a report or application.
        if (startCarBean.getVehicleId() == 0) {
            AbToastUtil.showToast(AddMaintainActivity.this, "车牌号码不能为空!");
            return false;
        }
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm field = sysFieldFormList.get(i);
            String value = field.getValue();
            int requiredFlag = field.getRequiredFlag();
            String fieldLabel = field.getFieldLabel();
            String fieldName = field.getFieldName();
            int showFlag = field.getShowFlag();
            // The two file fields and the two list fields are checked against the local lists that
            // hold their content. Any other field needs a non-empty value only when it is both
            // required and shown, so a required field with showFlag 0 passes.
            if (requiredFlag == 1 && fieldName.equals("voucherFileId")) {
                if (mSelected.size() == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
                if (mAgoSelected.size() == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("sysUpkeepReportPartList")) {
                if (vaiList.size() == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("sysUpkeepReportItemList")) {
                if (manHourList.size() == 0) {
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
     * Attachments were uploaded when they were picked, so only the voucher photo is uploaded here.
     * putImage ends by posting message 4, which runs addOil.
     */
    private void submit() {
        upDataClick();
        putImage();
    }

    /**
     * pathList3 is the full attachment list shown on the form, and pathList is the batch just
     * added, which alone is uploaded. The loop has no break, so if several pictureFileIds fields
     * exist the last wins. With none, putAgoImage gets null and the ids stay only in
     * fileIdAgoList.
     */
    private void setImageData(List<ZFileBean> pathList3, List<ZFileBean> pathList) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        SysFieldForm sysFieldForm = null;
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm field = sysFieldFormList.get(i);
            String fieldName2 = field.getFieldName();
            if (fieldName2.equals("pictureFileIds")) {
                field.setZFileBeanList(pathList3);
                sysFieldForm = field;
            }
        }
        // Uploading starts as soon as files are picked, not at submit time.
        putAgoImage(sysFieldForm, pathList);
        setSubmitBackgroundResource();
        upImageChanged();
    }

    /**
     * Points the voucher field at the given list itself, not a copy, so later changes to mSelected
     * show on the next redraw.
     */
    private void setAgoImageData(List<String> mAgoSeleted) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm field = sysFieldFormList.get(i);
            String fieldName2 = field.getFieldName();
            if (fieldName2.equals("voucherFileId")) {
                field.setAddOilBackPaths(mAgoSeleted);
            }
        }
        upAgoImageChanged();
        setSubmitBackgroundResource();
    }


    /**
     * Redraws the voucher photo row. In mode 2 with the field locked it shows a read-only grid;
     * otherwise a grid whose item callback removes the photo. The counter shows the count out of
     * 1. Each child of ll_info_add is expected to carry a String tag.
     */
    private void upAgoImageChanged() {
        int cChildCount = ll_info_add.getChildCount();
        for (int k = 0; k < cChildCount; k++) {
            View inner_cView = ll_info_add.getChildAt(k);
            String inner_cView_tag = (String) inner_cView.getTag();
            if (inner_cView_tag.equals("voucherFileId")) {
                GridView gridView_ago_photo = (GridView) inner_cView.findViewById(R.id.gridView_ago_photo);
                TextView btn_ago_oil_phote = (TextView) inner_cView.findViewById(R.id.btn_ago_oil_phote);
                TextView tv_ago_photo = (TextView) inner_cView.findViewById(R.id.tv_ago_photo);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int i = 0; i < sysFieldFormList.size(); i++) {
                    final SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                    String fieldName = sysFieldForm.getFieldName();
                    int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                    if (fieldName.equals("voucherFileId")) {
                        final List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
                        if (addOilBackPaths != null) {
                            LogDog.e("addOilAgoPaths = " + addOilBackPaths);
                            if (mType == 2 && bizUpdateFlag == 0) {
                                gridView_ago_photo.setAdapter(new IamgeDefuatAdapter(this, addOilBackPaths));
                                btn_ago_oil_phote.setVisibility(View.GONE);
                            } else {
                                gridView_ago_photo
                                        .setAdapter(new AddWeiBaoAdapter(this, addOilBackPaths, new AddWeiBaoAdapter.OnItemClickClass() {
                                            @Override
                                            public void OnItemClick(View v, String UNID, int position) {
                                                removeImageClick(position, 0, sysFieldForm);
                                            }
                                        }));
                            }
                        }
                        if (addOilBackPaths != null) {
                            // One photo shows "1/1", and a missing list shows "0/1".
                            tv_ago_photo.setText(addOilBackPaths.size() + "/1");
                        } else {
                            tv_ago_photo.setText("0/1");
                        }
                    }
                }
            }
            setSubmitBackgroundResource();
        }
    }


    /**
     * Attachment version of upAgoImageChanged. The counter shows the count out of 10, and removing
     * an item goes through removeImageClick with type 1.
     */
    private void upImageChanged() {
        int cChildCount = ll_info_add.getChildCount();
        for (int k = 0; k < cChildCount; k++) {
            View inner_cView = ll_info_add.getChildAt(k);
            String inner_cView_tag = (String) inner_cView.getTag();
            if (inner_cView_tag.equals("pictureFileIds")) {
                GridView gridView_ago_photo = (GridView) inner_cView.findViewById(R.id.gridView_ago_photo);
                TextView btn_ago_oil_phote = (TextView) inner_cView.findViewById(R.id.btn_ago_oil_phote);
                TextView tv_ago_photo = (TextView) inner_cView.findViewById(R.id.tv_ago_photo);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int i = 0; i < sysFieldFormList.size(); i++) {
                    final SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                    String fieldName = sysFieldForm.getFieldName();
                    int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                    if (fieldName.equals("pictureFileIds")) {
                        final List<ZFileBean> addFileTypeAgoPaths = sysFieldForm.getZFileBeanList();
                        if (addFileTypeAgoPaths != null) {
                            if (mType == 2 && bizUpdateFlag == 0) {
                                // The read-only view lists the stored URLs from getAddOilAgoPaths
                                // rather than the ZFileBean list. Nothing is drawn when those URLs
                                // are null.
                                List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();

                                if (addOilAgoPaths != null) {
                                    DefaultFileTypeAdapter defaultFileTypeAdapter = new DefaultFileTypeAdapter(this, addOilAgoPaths);
                                    gridView_ago_photo.setAdapter(defaultFileTypeAdapter);
                                }
                            } else {
                                gridView_ago_photo
                                        .setAdapter(new AddFileTypeAdapter(this, addFileTypeAgoPaths, new AddFileTypeAdapter.OnItemClickClass() {
                                            @Override
                                            public void OnItemClick(View v, ZFileBean fileBean, int position) {
                                                removeImageClick(position, 1, sysFieldForm);
                                            }
                                        }));
                            }
                        }

                        if (addFileTypeAgoPaths != null) {
                            // Ten files show "10/10".
                            tv_ago_photo.setText(addFileTypeAgoPaths.size() + "/10");
                        } else {
                            tv_ago_photo.setText("0/10");
                        }
                    }
                }
            }
        }
        setSubmitBackgroundResource();
    }


    /**
     * <p>Description:获取车辆信息 </p>
     */
    private void initCar(final TextView tv_car_number, final TextView second_car) {
        // Loads the department and car tree and opens the car picker. Once a car is confirmed, it
        // shows the plate in tv_car_number, stores its vehicleId, and loads that vehicle's
        // maintenance applications and cycle configuration.
        showLoading();
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        final String URL_CAR_INFO = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
        LogDog.i(URL_CAR_INFO);
        mAbHttpUtil.get(URL_CAR_INFO, new AbStringHttpResponseListener() {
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
                // Both caches are rebuilt from this response, so a search only sees cars from the
                // latest load.
                ptApprovals.clear();
                contextMap.clear();
                dismissLoading();
                try {
                    // A response without a data array goes to the catch block, which only logs,
                    // and no picker opens.
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject1 = data.getJSONObject(i);
                        List<CarBean> lists = new ArrayList<>();
                        Approval ptApproval = new Approval();
                        ptApproval.setName(jsonObject1.getString("name"));
                        ptApproval.setId(jsonObject1.getString("id"));
                        ptApproval.setChecked(jsonObject1.getString("clickExpand"));
                        ptApproval.setParentId(jsonObject1.getString("parentId"));
                        ptApproval.setTitle(jsonObject1.getString("title"));
                        ptApproval.setClickExpand(jsonObject1.getBoolean("clickExpand"));
                        ptApprovals.add(ptApproval);
                        // A department without a carList keeps a null car list.
                        if (jsonObject1.has("carList") && !jsonObject1.isNull("carList")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("carList");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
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
                                contextMap.put(carBean.getVehicleId(), carBean);
                                lists.add(carBean);
                            }
                            ptApproval.setCarBeanList(lists);
                        }
                    }
                    LogDog.i(ptApprovals.size());
                    // An existing dialog is refreshed in place. Cancel and confirm both set the
                    // field to null, so the next load builds a new dialog.
                    if (byCarSelectDialog == null) {
                        byCarSelectDialog = new ByCarSelectDialog(
                                AddMaintainActivity.this,
                                ptApprovals,
                                second_car,
                                second_car,
                                0, new Approval[ptApprovals.size()
                        ]
                        );
                    } else {
                        byCarSelectDialog.notifyAdapter(ptApprovals);
                    }
                    // The callbacks are set after show and replaced on every load, so each one
                    // refers to this load's views.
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
                        public void sure(Approval approval, String type) {
                            LogDog.i(approval.isSearch());
                            LogDog.i("点击确定了:" + approval.toString());
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                            tv_car_number.setText(approval.getName());
                            // This vehicleId drives check, the receipt code picker and the
                            // submission.
                            int vehicleId = approval.getVehicleId();
                            startCarBean.setVehicleId(vehicleId);
                            // No field or view is passed, so the applications are only cached in
                            // vehicleBeans and no popup opens.
                            getYongCheData(vehicleId, null, null);
                            // The cycle configuration sets how far setEndTime places the next date
                            // and which mileage cycle it fills in.
                            getConfigData(vehicleId);

                        }
                    });

                    // Search: rebuild the list with the cars whose plate contains the typed text
                    byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                        @Override
                        public void confirm(String carNumber) {
                            LogDog.e(carNumber);
                            // Matching is a case-insensitive substring test on the plate. Each hit
                            // becomes a flat node with parentId "-100" and its search flag set. An
                            // empty text matches every car, because contains("") is true.
                            ptApprovals.clear();
                            Iterator iterator = contextMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry item = (Map.Entry) iterator.next();
                                CarBean carBean = (CarBean) item.getValue();
                                LogDog.i("carBean=" + carBean);
                                // Every cached car needs a non-null plate for this lower-casing.
                                String vehicleCard = carBean.getVehicleCard().toLowerCase();
                                List<CarBean> lists = new ArrayList<>();
                                if (vehicleCard.contains(carNumber.toLowerCase())) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, lists);
                                }
                            }
                            byCarSelectDialog.notifyAdapter(ptApprovals);
                        }

                        private void search(CarBean item, List<CarBean> lists) {
                            Approval ptApproval = new Approval();
                            ptApproval.setSearch(true);
                            ptApproval.setChecked("false");
                            ptApproval.setParentId("-100");
                            ptApproval.setName(item.getVehicleCard());
                            ptApproval.setVehicleId(item.getVehicleId());
                            ptApproval.setAlias(item.getVehicleCardtTwo());
                            ptApproval.setOilCardId(item.getOilCardId());
                            ptApproval.setOilNumber(item.getOilNumber());
                            ptApprovals.add(ptApproval);
                            lists.add(item);
                            ptApproval.setCarBeanList(lists);
                        }
                    });
                } catch (Exception e) {
                    // A malformed response is only logged. The picker is not shown.
                    LogDog.i("content" + e.getLocalizedMessage());
                }

            }


            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Fetches the form definition for bizType "BY", grouped by section. A TKMSG key shows that
     * message instead. On code 200 the groups are flattened into startCarBean and loadData builds
     * the form; any other code shows msg.
     */
    private void getInfoData() {
        showLoading();
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams mParams = new AbRequestParams();
        mParams.put("bizType", "BY");
        abHttpUtil.get(Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo", mParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onSuccess(int i, String s) {
                LogDog.i("动态展示的数据:" + s);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("TKMSG")) {
                        String tkmsg = jsonObject.getString("TKMSG");
                        showSaveDialog(tkmsg);
                    } else {
                        // This first object is replaced at 849, so only the flattened one is kept.
                        startCarBean = new StartCarBean();
                        List<StartCarBean> startCarBeanList = new ArrayList<>();
                        // The code is read as an int here, while several other requests compare it
                        // as the string "200".
                        if (jsonObject.getInt("code") == 200) {
                            Gson gson = new Gson();
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int j = 0; j < data.length(); j++) {
                                // A local variable that shadows the field. Each one holds one
                                // group's fields.
                                StartCarBean startCarBean = new StartCarBean();
                                List<SysFieldForm> sysFieldFormList = new ArrayList<>();
                                JSONObject item = data.getJSONObject(j);
                                JSONArray formList = item.getJSONArray("formList");
                                String groupName = item.getString("groupName");
                                for (int k = 0; k < formList.length(); k++) {
                                    SysFieldForm sysFieldForm = gson.fromJson(formList.getJSONObject(k).toString(), new TypeToken<SysFieldForm>() {
                                    }.getType());
                                    sysFieldFormList.add(sysFieldForm);
                                }
                                // The group named "基本信息" is dropped together with all its fields,
                                // so those fields never reach the form.
                                if (!groupName.equals("基本信息")) {
                                    startCarBean.setGroupName(groupName);
                                    startCarBean.setSysFieldFormList(sysFieldFormList);
                                    startCarBeanList.add(startCarBean);
                                }
                            }

                            if (mType == 2) {
                                isShowSubmit = true;
                            }

                            // Flatten the groups: a header entry per group followed by its fields
                            List<SysFieldForm> psbList = new ArrayList<>();
                            // Groups A with two fields and B with one give [header A, a1, a2,
                            // header B, b1]. Headers have fieldName "groupName" and dataType "1",
                            // and setListViewDate draws them as section titles.
                            startCarBean = new StartCarBean();
                            for (int j = 0; j < startCarBeanList.size(); j++) {
                                String groupName = startCarBeanList.get(j).getGroupName();
                                SysFieldForm fieldForm = new SysFieldForm();
                                fieldForm.setFieldLabel(groupName);
                                fieldForm.setDataType("1");
                                fieldForm.setFieldName("groupName");
                                psbList.add(fieldForm);
                                List<SysFieldForm> sysFieldFormList = startCarBeanList.get(j).getSysFieldFormList();
                                psbList.addAll(sysFieldFormList);
                            }
                            startCarBean.setSysFieldFormList(psbList);
                            // With an application in the intent, the vehicle comes from it through
                            // message 7 instead of from the user's bound vehicle.
                            if (getIntent().getSerializableExtra("ApplyMaintenance") == null) {
                                getData1(AddMaintainActivity.this);
                            }
                            loadData();
                        } else {
                            AbToastUtil.showToast(getApplicationContext(), jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Reads the report id and mode before choosing the start chain.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        reportId = intent.getIntExtra("reportId", 0);
        mType = intent.getIntExtra("type", 0);
        if (intent != null) {
            applyMaintenance = (ApplyMaintenance) intent.getSerializableExtra("ApplyMaintenance");
            if (applyMaintenance != null) {
                LogDog.e("applyMaintenance=" + applyMaintenance.toString());
                mHandler.sendEmptyMessageDelayed(7, 1200);
            }
        }
        // Outside mode 2, getInfoData runs only from the success callback of the report setting,
        // so a failed setting request leaves the form unbuilt.
        if (mType != 2) {
            initApproval();
        } else {
            getInfoData();
        }
    }


    /**
     * With a reportId the form is built after the report arrives; otherwise it is built empty at
     * once. The part name list loads in both cases.
     */
    private void loadData() {
        if (reportId != 0) {
            getDataInfo(reportId);
            isSubmitBackgroundResource = true;
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            // A null report is fine in mode 0. In other modes setListViewDate reads the
            // submitter's name from the report.
            setListViewDate(startCarBean.getSysFieldFormList(), null, false);
        }
        initSpinnerOilType1();
    }

    /**
     * 获取审批人信息
     */
    private void initNewShenpi() {
        // Requests the approval flow for typeId 5 and the current user. Each node is parsed twice
        // from the same array: into wkFlowApplyBean, which is echoed to the server, and into
        // wkFlowApplyList for display and picking. Both keep the server's node order, which
        // putApprove relies on.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean oAuth = Utils.readOAuth(this);
        params.put("typeId", 5);
        params.put("applyUserId", oAuth.userId);
        String baseUrls = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(baseUrls);
        mAbHttpUtil.setTimeout(20000);
        // Logs every query parameter as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(baseUrls, params, new AbStringHttpResponseListener() {

            //加载失败
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            //开始
            @Override
            public void onStart() {
            }

            //结束
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int status, String isSucceed) {  //isSucceed是json
                LogDog.i("审批人信息content=" + isSucceed);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(isSucceed);
                    // getString throws when msg is absent, which sends the whole response to the
                    // catch block.
                    msg = jsonObject.getString("msg").trim();
                    if (jsonObject.getInt("code") == 200) {
                        gridView.setVisibility(View.VISIBLE);

                        // With data missing or null, the grid gets no adapter and wkFlowApplyBean
                        // stays null, so check keeps refusing submission while approval is
                        // required.
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>();
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            JSONArray wkFlowApplyNodeList = dataObj.getJSONArray("wkFlowApplyNodeList");
                            int length = wkFlowApplyNodeList.length();
                            wkFlowApplyBean = new WkFlowApplyBean();
                            WkFlowApplyBean.DataBean dataBean = new WkFlowApplyBean.DataBean();
                            dataBean.setFlowId(dataObj.getInt("flowId"));
                            dataBean.setHideParams(dataObj.getBoolean("hideParams"));
                            List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeListBeans = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();
                                JSONObject wkFlowApplyNodeListJSONObject = wkFlowApplyNodeList.getJSONObject(i);
                                wkFlowApplyNodeListBean.setApproverType(wkFlowApplyNodeListJSONObject.getInt("approverType"));
                                wkFlowApplyNodeListBean.setCountersignFlag(wkFlowApplyNodeListJSONObject.getInt("countersignFlag"));
                                wkFlowApplyNodeListBean.setDelFlag(wkFlowApplyNodeListJSONObject.getInt("delFlag"));
                                wkFlowApplyNodeListBean.setHideParams(wkFlowApplyNodeListJSONObject.getBoolean("hideParams"));
                                wkFlowApplyNodeListBean.setNodeName(wkFlowApplyNodeListJSONObject.getString("nodeName"));
                                wkFlowApplyNodeListBean.setNodeSort(wkFlowApplyNodeListJSONObject.getInt("nodeSort"));
                                wkFlowApplyNodeListBean.setNodeType(wkFlowApplyNodeListJSONObject.getInt("nodeType"));
                                wkFlowApplyNodeListBean.setRoleIds(wkFlowApplyNodeListJSONObject.getString("roleIds"));
                                wkFlowApplyNodeListBean.setUserIds(wkFlowApplyNodeListJSONObject.getString("userIds"));
                                // A node without userList gets an empty list, so putApprove can
                                // still loop over it.
                                if (wkFlowApplyNodeListJSONObject.has("userList")) {
                                    JSONArray userList = wkFlowApplyNodeListJSONObject.getJSONArray("userList");
                                    List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userListBeans = new ArrayList<>();
                                    int length1 = userList.length();
                                    for (int j = 0; j < length1; j++) {
                                        JSONObject userListJSONObject = userList.getJSONObject(j);
                                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                        userListBean.setNickName(userListJSONObject.getString("nickName"));
                                        userListBean.setUserId(userListJSONObject.getInt("userId"));
                                        userListBeans.add(userListBean);
                                    }
                                    wkFlowApplyNodeListBean.setUserList(userListBeans);
                                } else {
                                    wkFlowApplyNodeListBean.setUserList(new ArrayList<>());
                                }
                                wkFlowApplyNodeListBeans.add(wkFlowApplyNodeListBean);
                            }
                            dataBean.setWkFlowApplyNodeList(wkFlowApplyNodeListBeans);

                            wkFlowApplyBean.setDataBean(dataBean);
                            // The second pass builds the display entries. approvals and
                            // approvalList start as the same list object, so the configured
                            // approvers and the user's picks are identical until OK replaces
                            // approvalList.
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject4 = wkFlowApplyNodeList.getJSONObject(i);
                                WkFlowApply info = new WkFlowApply();
                                // Without userList the node's approvals stay unset, and
                                // addShenPiRen skips its pre-selection when they are null.
                                if (jsonObject4.has("userList")) {
                                    JSONArray userList = jsonObject4.getJSONArray("userList");
                                    List<Approval> approvals = new ArrayList<>();
                                    int length1 = userList.length();
                                    for (int j = 0; j < length1; j++) {
                                        JSONObject js = userList.getJSONObject(j);
                                        Approval approval = new Approval();
                                        approval.setName(js.getString("nickName"));
                                        approval.setId(js.getString("userId"));
                                        approvals.add(approval);
                                    }
                                    info.setApprovals(approvals);
                                    info.setApprovalList(approvals);
                                }
                                if (jsonObject4.has("nodeName") && !jsonObject4.isNull("nodeName")) {
                                    info.setNodeName(jsonObject4.getString("nodeName"));
                                }
                                info.setNodeType(jsonObject4.getInt("nodeType"));
                                if (jsonObject4.has("ccFlag") && !jsonObject4.isNull("ccFlag")) {
                                    info.setCcFlag(jsonObject4.getInt("ccFlag"));
                                }
                                if (jsonObject4.has("userIds") && !jsonObject4.isNull("userIds")) {
                                    info.setUserIds(jsonObject4.getString("userIds"));
                                }
                                info.setCountersignFlag(jsonObject4.getInt("countersignFlag"));
                                wkFlowApplyList.add(info);
                            }
                            LogDog.i(wkFlowApplyList.size());
                            mDeptList3 = new FileBean[wkFlowApplyList.size()];
                            LogDog.e("startCarBean=" + startCarBean);
                            // startCarBean is only set once the form has arrived.
                            if (startCarBean != null) {
                                startCarBean.setWkFlowApplyList(wkFlowApplyList);
                            }
                            // The adapter reads wkFlowApplyList, so notifyDataSetChanged after a
                            // pick shows the new names.
                            final AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddMaintainActivity.this, 0);
                            gridView.setAdapter(shenPiAdapter);
                            // 点击添加某一项
                            shenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                @Override
                                public void onItemAddClick(int postion, TextView tv_add, TextView tv_delete) {
                                  // The first tap on a node builds its tree from copyBean and
                                  // caches it by position. If the tree data has not arrived, a
                                  // fetch starts and the user is asked to tap again.
                                  List<TreeModel> treemd = treemdMap.get(postion);
                                  if(treemd==null){
                                    if (copyBean == null) {
                                        getCopyData();
                                        AbToastUtil.showToast(AddMaintainActivity.this, "数据加载中,请稍后");
                                        return;
                                    }
                                    treemd=initDatas();
                                    treemdMap.put(postion,treemd);
                                    // toTree runs once per cached list, when that list is built.
                                    TreeUtil.getInstance().toTree(treemd);
                                    /**添加审批人*/
                                    addShenPiRen(postion, shenPiAdapter,treemd);
                                  }else{
                                    /**添加审批人*/
                                    addShenPiRen(postion, shenPiAdapter,treemd);
                                  }
                                }
                            });

                            // 点击某一项的删除按钮
                            shenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                @Override
                                public void OnItemRemoveClick(int postion, TextView tv_add, TextView tv_delete) {
                                    // Only the mDeptList3 slot is cleared. The node's picked
                                    // approvers and userIds are left as they are.
                                    mDeptList3[postion] = null;
                                    shenPiAdapter.notifyDataSetChanged();
                                }
                            });
                            //查看某一项全部审批人
                            shenPiAdapter.setOnItemLookAllClick((index, approvals) -> {
                                showAllDialog(index, approvals);
                            });
                        }
                    } else {//code错误码
                        // This flag makes check refuse submission for the rest of the screen's
                        // life. A grid already shown from an earlier response is emptied.
                        isApproval = true;
                        AbToastUtil.showToast(getApplicationContext(), msg);
                        if (wkFlowApplyList != null) {
                            wkFlowApplyList.clear();
                            AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddMaintainActivity.this, 0);
                            gridView.setAdapter(shenPiAdapter);
                        }
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
                LogDog.e("刷新adapter");
            }
        });
    }

    /**
     * 显示全部审批人集合
     *
     * @param index
     * @param approvals
     */
    private void showAllDialog(int index, List<Approval> approvals) {
        // Lists the names of one node's approvers in a closable dialog. index does not affect what
        // is shown.
        CloseDialog dialog = new CloseDialog(AddMaintainActivity.this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridView_name);
        List<String> listName = new ArrayList<>();
        for (int i = 0; i < approvals.size(); i++) {
            listName.add(approvals.get(i).getName());
        }
        gridView.setAdapter(new YongcheNameAllAdapter(AddMaintainActivity.this, listName));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the approver dialog for one node. Approvers configured on the server are pre-selected
     * and marked with clickExpand, which the tree and search handlers treat as locked. OK collects
     * every selected user node into the node's approvalList and a comma-joined userIds.
     */
    private void addShenPiRen(int postion, AddYongCheShenPiAdapter shenPiAdapter , List<TreeModel> datas) {
      LogDog.i("点击了第"+postion);
        View view = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);
        ListView mDeptListView = (ListView) view.findViewById(R.id.lv_dept_select);
        ListView mDeptListViewSearch = (ListView) view.findViewById(R.id.lv_dept_select_search);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        RelativeLayout rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        TextView single_select_close_btn = (TextView) view.findViewById(R.id.single_select_close_btn);
        EditText et = (EditText) view.findViewById(R.id.et);
        TextView btn_search = (TextView) view.findViewById(R.id.btn_search);
        single_select_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(AddMaintainActivity.this);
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
                // The clear icon shows only while the search box has text.
                if (s.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyE) {
                // The keyboard's search action hides the keyboard and runs the same search as the
                // button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索键
                    KeyboardUtils.hideSoftInputView(AddMaintainActivity.this);
                    searchCopy(et, mDeptListViewSearch,datas);
                    return true;
                }
                return false;
            }
        });
        // Search tab: shows the search box and hides the tree.
        tv_1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_search.setVisibility(View.VISIBLE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                mDeptListView.setVisibility(View.GONE);
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptListView.setVisibility(View.VISIBLE);

              // A new tree adapter is built on each switch to this tab, over the same TreeModel
              // objects, so picks made in search already show as selected.
              showTree(mDeptListView,datas,postion);
                rl_search.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                mDeptListViewSearch.setVisibility(View.GONE);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                searchCopy(et, mDeptListViewSearch,datas);
            }
        });
        List<Approval> approvals = wkFlowApplyList.get(postion).getApprovals();
        // Server approver ids as strings. TreeModel ids are compared after converting them with ""
        // + id.
        Set<String> flags = new HashSet<>();
        if(approvals!=null){
            for (Approval approval : approvals) {
                flags.add(approval.getId());
                // The configured approvers are marked here, and on the matching tree nodes below.
                // That flag is what blocks deselecting them.
                approval.setClickExpand(true);
            }
        }
        int sizes=datas.size();
        for (int i = 0; i <sizes; i++) {
            TreeModel treeModel = datas.get(i);
            if (flags.contains(""+treeModel.getId())){
              LogDog.e(treeModel.getId());
              LogDog.e(treeModel.getTitle());
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }
        // Shown after the pre-selection, so the tree opens with the configured approvers ticked.
        AbDialogUtil.showDialog(view);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks are collected in tree order, not in the order tapped. Only nodes with
                // suffix "user" count, so a selected department adds nothing.
                List<Approval> approvals=new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    TreeModel treeModel = datas.get(i);
                    if (treeModel.isSelect()) {
                        if (Objects.equals(treeModel.getSuffix(), "user")){
                            Approval selected=new Approval();
                            selected.setId(treeModel.getId()+"");
                            selected.setName(treeModel.getTitle());
                            approvals.add(selected);
                        }
                    }
                }
                WkFlowApply info = wkFlowApplyList.get(postion);
                info.setApprovalList(approvals);
                shenPiAdapter.notifyDataSetChanged();
                // The three branches reduce to a comma between ids. Picks 12 and 7 give "12,7", a
                // single pick gives "12", and no pick gives an empty string.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < approvals.size(); i++) {
                    String approval=approvals.get(i).getId();
                    if (approvals.size() == 1) {
                        sb.append(approval);
                    } else {
                        if (i == approvals.size() - 1) {
                            sb.append(approval);
                        } else {
                            sb.append(approval);
                            sb.append(",");
                        }
                    }
                }
                LogDog.i("userIds=" + sb.toString());
                // putApprove sends this string as the node's userIds.
                info.setUserIds(sb.toString());
                AbDialogUtil.removeDialog(AddMaintainActivity.this);
            }
        });
    }
  /**
   * Builds the tree tab for the node at postion. Taps toggle selection on user nodes only.
   */
  private void showTree(ListView mDeptListView,List<TreeModel> datas,int postion) {
    // 初始化对象
    List<Approval> approvalList = wkFlowApplyList.get(postion).getApprovalList();
    treeAdapter= new TreeAdapter(mDeptListView, this, datas, approvalList);
    mDeptListView.setAdapter(treeAdapter);
    /**
     * 注册树监听器
     */
    treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
      @Override
      public void onClick(TreeModel node, int position) {
        if (Objects.equals(node.getSuffix(), "user")){
          boolean select = node.isSelect();
          // A node marked clickExpand was configured on the server; it shows a toast and stays
          // selected.
          if (node.isClickExpand()){
            node.setClickExpand(true);
            ToastUtil.showShortToast(AddMaintainActivity.this,"后台配置的数据,不可修改");
            return;
          }
          node.setSelect(!select);
          treeAdapter.notifyDataSetChanged();
        }

      }
    });
  }
  /**
   * Lists the user nodes whose title contains the trimmed text; the match is case-sensitive. The
   * hits are the same TreeModel objects as the tree, so toggling one here changes what OK
   * collects.
   */
  private void searchCopy(EditText et, ListView mDeptListViewSearch,List<TreeModel> datas) {
    String content = et.getText().toString().trim();
    LogDog.e("搜索:" + content);
    if (TextUtils.isEmpty(content)){
      ToastUtil.showShortToast(this,"请输入姓名再搜索!");
      return;
    }
    List<TreeModel> listSearch = new ArrayList<>();
    for (int i = 0; i < datas.size(); i++) {
      TreeModel treeModel = datas.get(i);
      String title = treeModel.getTitle();
      String suffix = treeModel.getSuffix();
      LogDog.e(title);
      LogDog.e(suffix);
      // Nodes with a null title are skipped.
      if (title!=null&&title.contains(content)&&Objects.equals(suffix, "user")) {
        listSearch.add(treeModel);
      }
    }
    LogDog.e(listSearch.size());
    if (listSearch.size() == 0) {
      ToastUtil.showShortToast(this, "未搜索到数据!");
      return;
    }
    mDeptListViewSearch.setVisibility(View.VISIBLE);
    AllYongCheSimpleTreeAdapter addAdapter = new AllYongCheSimpleTreeAdapter(this, listSearch);
    mDeptListViewSearch.setAdapter(addAdapter);
    mDeptListViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // listSearch is captured, so position refers to this search's results.
        TreeModel treeModel = listSearch.get(position);
        boolean select = treeModel.isSelect();
        if (treeModel.isClickExpand()){
          ToastUtil.showShortToast(AddMaintainActivity.this,"后台配置的数据,不可修改");
          return;
        }
        treeModel.setSelect(!select);
        addAdapter.notifyDataSetChanged();
      }
    });
  }


    /**
     * Flattens copyBean into a pre-order list, each node followed by its descendants. Levels 0 to
     * 3 are built inline and deeper ones by buildTree. A level-1 node "Sales" under "HQ" gets
     * Org_Str "HQ/Sales", its level-2 child copies "HQ/Sales", and a level-3 child of level-2 node
     * "East" gets "HQ/Sales/East".
     */
    private  List<TreeModel> initDatas() {
        List<TreeModel> organizationLists = new ArrayList<TreeModel>();

        List<CopyBean.DataBean> dataBeanList = copyBean.getData();
        for (int i = 0; i < dataBeanList.size(); i++) {

            CopyBean.DataBean dataBean = dataBeanList.get(i);
            String label = dataBean.getLabel();
            int level = 0;

            int machinesize = 30;

            TreeModel totop = new TreeModel(label, level, 1, machinesize);
            totop.setId(dataBean.getId());
            totop.setSuffix(dataBean.getSuffix());


            organizationLists.add(totop);

            List<CopyBean.DataBean.ChildrenBeanX> childBeanlist = dataBean.getChildren();
            // A node without children ends its branch, and continue moves on to its next sibling.
            if (childBeanlist == null) {
                continue;
            }
            for (int i1 = 0; i1 < childBeanlist.size(); i1++) {
                CopyBean.DataBean.ChildrenBeanX childBean = childBeanlist.get(i1);
                String secondLabel = childBean.getLabel();

                level = 1;

                TreeModel totop1 = new TreeModel(secondLabel, level, 1, 20);
                totop1.setId(childBean.getId());
                totop1.setSuffix(childBean.getSuffix());

                organizationLists.add(totop1);


                totop1.setOrg_Str(totop.getTitle() + "/" + secondLabel);

                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childreList = childBean.getChildren();
                if (childreList == null) {
                    continue;
                }
                for (int i2 = 0; i2 < childreList.size(); i2++) {


                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childreBean1 = childreList.get(i2);
                    String threeLabel = childreBean1.getLabel();

                    level = 2;


                    TreeModel totop2 = new TreeModel(threeLabel, level, 1, 10);
                    totop2.setId(childreBean1.getId());
                    totop2.setSuffix(childreBean1.getSuffix());


                    // A level-2 node reuses the level-1 path without adding its own title. Level-3
                    // nodes add the level-2 title.
                    totop2.setOrg_Str(totop1.getOrg_Str());
                    organizationLists.add(totop2);


                    childreBean1.getSuffix();

                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childreList2 = childreBean1.getChildren();

                    if (childreList2 == null) {
                        continue;
                    }
                    for (int j = 0; j < childreList2.size(); j++) {

                        CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBeanX = childreList2.get(j);
                        String fourLabel = childrenBeanX.getLabel();

                        level = 3;

                        TreeModel totop3 = new TreeModel(fourLabel, level, 1, 10);
                        totop3.setId(childrenBeanX.getId());
                        totop3.setSuffix(childrenBeanX.getSuffix());

                        totop3.setOrg_Str(totop2.getOrg_Str() + "/" + totop2.getTitle());
                        organizationLists.add(totop3);

                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childList3 = childrenBeanX.getChildren();

                        if (childList3 == null) {
                            continue;
                        }
                        // Depths 4 and below are built recursively from level 4, with totop3 as
                        // their parent.
                        // buildTree adds to the same list and returns it, so this reassignment
                        // keeps the same list object.
                        organizationLists = buildTree(childList3,organizationLists,4, totop3) ;

                    }

                }
            }


        }

        return organizationLists;
    }

    /**
     * Recursively appends childList3 and all their descendants, in pre-order, to
     * organizationLists, and returns that same list. Siblings share level and children get level +
     * 1. Each node's Org_Str is the parent's Org_Str plus "/" and the parent's title. Recursion
     * depth follows the depth of the data.
     */
    private  List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childList3, List<TreeModel> organizationLists, int level, TreeModel parentModel) {
        for (int i = 0; i < childList3.size(); i++) {
            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBeanX = childList3.get(i);
            String fourLabel = childrenBeanX.getLabel();

            int level1 = level;


            TreeModel totop3 = new TreeModel(fourLabel, level1, 1, 10);
            totop3.setId(childrenBeanX.getId());
            totop3.setSuffix(childrenBeanX.getSuffix());
            totop3.setOrg_Str(parentModel.getOrg_Str() + "/" + parentModel.getTitle());

            organizationLists.add(totop3);

            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childListChild = childrenBeanX.getChildren();


            if (childListChild == null) {
                continue;
            } else {
                // children sit one level deeper; siblings keep this level
                buildTree(childListChild, organizationLists, level + 1, totop3);
            }
        }
        return  organizationLists;
    }



    /**
     * Get whether you need to start the approval process
     */
    private void initApproval() {
        // Asks whether reports of bizType "3" need approval. Success always goes on to load the
        // form. approveFlag 1 also shows the approval area and schedules message 6.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType","3");

        String weburl = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        LogDog.e("url = " + weburl);
        mAbHttpUtil.get(weburl, params, new AbStringHttpResponseListener() {

            @Override

            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e("content = " + content);
                AbToastUtil.showToast(getApplicationContext(),
                        "无法连接服务器！");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String s) {
                // Called before parsing, so the form still loads when the body cannot be read.
                getInfoData();
                LogDog.i("获取是否需要审批流程:" + s);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        approveFlag = data.getInt("approveFlag");
                        // Any other flag leaves the approval area hidden, and neither the flow nor
                        // the tree is fetched.
                        if (approveFlag == 1) {
                            rl_approval.setVisibility(View.VISIBLE);
                            mHandler.sendEmptyMessageDelayed(6,1500);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("获取是否需要审批流程:" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Get user-bound vehicle data
     */
    private void getData1(Context context) {
        // Loads the vehicle bound to the user, shows its name, stores its vehicleId and fetches
        // its cycle configuration. A code other than "200", or missing data, leaves the vehicle
        // unset.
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
                    JSONObject jsonObject = new JSONObject(content);

                    String code = jsonObject.getString("code");
                    // The code is compared as a string, so a numeric 200 in the JSON also passes
                    // through getString.
                    if (!code.equals("200")) {
                        return;
                    }
                    if (!jsonObject.has("data")) {
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    carInfoBean = gson.fromJson(data.toString(),
                            new TypeToken<CarInfoBean>() {
                            }.getType());
                    LogDog.e("绑定车辆:" + carInfoBean.getVehicleName());
                    et_oil_carNumber2.setText(carInfoBean.getVehicleName());
                    int vehicleId = carInfoBean.getVehicleId();
                    // startCarBean was assigned before getData1 was called, so the vehicle is
                    // stored on the current field list.
                    startCarBean.setVehicleId(vehicleId);
                    getConfigData(vehicleId);//获取保养周期配置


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

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddMaintainActivity.this, content);
            }
        });

    }

    /**
     * Obtain maintenance cycle configuration vehicleId
     */
    private void getConfigData(int vehicleId) {
        // Loads the maintenance cycle of vehicleId into maintainBean. Failures and non-200 codes
        // leave the previous configuration in place.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getUpkeepCycleConfig";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        params.put("vehicleId", vehicleId);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    String code = jsonObject.getString("code");
                    if (!code.equals("200")) {
                        return;
                    }
                    if (!jsonObject.has("data")) {
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    maintainBean = gson.fromJson(data.toString(),
                            new TypeToken<MaintainBean>() {
                            }.getType());

                    LogDog.e("保养周期配置:" + maintainBean.toString());
                    // With an application in the intent, setEndTime recomputes the next date and
                    // mileage cycle from the application's start date.
                    if (applyMaintenance != null) {
                        setEndTime(applyMaintenance.getStartDate());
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

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddMaintainActivity.this, content);
            }
        });

    }

    /**
     * Add parts detail
     */
    private void addAccessoryDetail(LinearLayout layout_add, ImageView iv_add_parts, SysFieldForm sysForm) {

        // Handles a tap on a list field's header. With no rows, it adds the first row; with rows,
        // it toggles their visibility and the arrow icon.
        String fieldName = sysForm.getFieldName();//配件项:sysUpkeepReportPartList
        int bizUpdateFlag = sysForm.getBizUpdateFlag();

        //配件项
        if (fieldName.equals("sysUpkeepReportPartList")) {
            if (vaiViewList.size() == 0) {
                // In modes 1 and 2 a locked list gets no first row.
                if (mType != 0) {
                    if (bizUpdateFlag == 0) {
                        return;
                    }
                }
                addPartsView(layout_add, iv_add_parts, vaiViewList, 0,sysForm);
            } else {
                // Collapsing only hides the rows; they stay in the list, so check still reads
                // them.
                if (layout_add.getVisibility() == View.VISIBLE) {
                    layout_add.setVisibility(View.GONE);
                    iv_add_parts.setImageResource(R.drawable.icon_right);
                } else {
                    layout_add.setVisibility(View.VISIBLE);
                    iv_add_parts.setImageResource(R.drawable.icon_up);
                }
            }

        } else {//工时项目
            if (manHourViewList.size() == 0) {
                if (mType != 0) {
                    if (bizUpdateFlag == 0) {
                        return;
                    }
                }
                addPartsView(layout_add, iv_add_parts, manHourViewList, 1,sysForm);
            } else {
                if (layout_add.getVisibility() == View.VISIBLE) {
                    layout_add.setVisibility(View.GONE);
                    iv_add_parts.setImageResource(R.drawable.icon_right);
                } else {
                    layout_add.setVisibility(View.VISIBLE);
                    iv_add_parts.setImageResource(R.drawable.icon_up);
                }
            }

        }

    }

    /**
     * 动态添加view
     *
     * @param layout_add     添加view的大容器
     * @param addViewList
     */
    private void addPartsView(LinearLayout layout_add, ImageView iv_add_parts, List<View> addViewList, int type,SysFieldForm sysFieldForm) {

        // Inflates one row: service_parts_item1 for parts, service_parts_item for labour. It
        // appends the row to the layout and the list, then rebinds every row so numbering and the
        // add button follow the new last row.
        View item = null;
        if (type == 0) {
            item = LayoutInflater.from(this).inflate(
                    R.layout.service_parts_item1, null, false);
        } else {
            item = LayoutInflater.from(this).inflate(
                    R.layout.service_parts_item, null, false);
        }
        layout_add.addView(item);
        addViewList.add(item);

        initPartsViewMethod(layout_add, iv_add_parts, addViewList, type,sysFieldForm);

    }

    /**
     * Rebinds every row of one list, after each add and each remove. Part names are chosen from a
     * picker, and numeric boxes get input filters. For new reports, watchers keep amount = number
     * × price, discount = amount × rate and receipts = amount − discount.
     */
    private void initPartsViewMethod(LinearLayout layout_add, ImageView iv_add_parts, List<View> addViewList, int type,SysFieldForm sysFieldForm) {

        // An empty list shows the add icon, and otherwise the collapse arrow.
        if (addViewList.size() == 0) {
            iv_add_parts.setImageResource(R.drawable.via_add);
        } else {
            iv_add_parts.setImageResource(R.drawable.icon_up);
        }

        for (int i = 0; i < addViewList.size(); i++) {
            final int position = i;
            View itemView = addViewList.get(i);
            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            TextView tv_number = (TextView) itemView.findViewById(R.id.tv_number);

            if (type == 0) {
                tv_title.setText("配件名称");
                EditText edit_name = (EditText) itemView.findViewById(R.id.edit_name);
                // Not focusable, so a tap opens the picker instead of the keyboard.
                edit_name.setFocusable(false);
                edit_name.setFocusableInTouchMode(false);
                ImageView iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
                edit_name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the name returns the box to picker mode.
                        if (s.toString().isEmpty()) {
                            iv_delete.setVisibility(View.GONE);
                            edit_name.setFocusable(false);
                            edit_name.setFocusableInTouchMode(false);
                            edit_name.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    peiJianMingXiClick(sysFieldForm,edit_name);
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
                        edit_name.setText("");
                        edit_name.setFocusable(false);
                        edit_name.setFocusableInTouchMode(false);
                        edit_name.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                peiJianMingXiClick(sysFieldForm,edit_name);
                            }
                        });

                    }
                });
                edit_name.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        peiJianMingXiClick(sysFieldForm,edit_name);
                    }
                });

            } else {

                tv_title.setText("工时项目");
            }
            //2.数量
            EditText edit_number = (EditText) itemView.findViewById(R.id.edit_number);

            //3.单价
            EditText edit_price = (EditText) itemView.findViewById(R.id.edit_price);
            //4.金额
            EditText edit_sum = (EditText) itemView.findViewById(R.id.edit_sum);
            //5.折扣
            EditText edit_dis = (EditText) itemView.findViewById(R.id.edit_dis);
            //6.优惠金额
            EditText edit_discounts = (EditText) itemView.findViewById(R.id.edit_discounts);
            //7.合计金额
            EditText edit_receipts = (EditText) itemView.findViewById(R.id.edit_receipts);

            // The rate box gets the 0.xx filter from setEditTextStyle, and the other numeric boxes
            // the NumberInputFilter.
            setEditStyle(edit_number);
            setEditStyle(edit_price);
            setEditStyle(edit_sum);
            setEditStyle(edit_discounts);
            setEditStyle(edit_receipts);
            setEditTextStyle(edit_dis);

            LogDog.e("reportId=" + reportId);
            // Automatic calculation is only wired for new reports. Rows filled from a stored
            // report keep their stored amounts as they are.
            if (reportId == 0) {

                // Each watcher is attached only while its box has focus. The values the
                // calculations write into other boxes therefore do not start those boxes'
                // watchers, and no loop forms.
                TextWatcher numberTextWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Amount = number × price, once both boxes are filled.
                        if (!TextUtils.isEmpty(edit_price.getText().toString().trim())) {
                            calculateAndSetResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                TextWatcher priceTextWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!TextUtils.isEmpty(edit_number.getText().toString().trim())) {
                            calculateAndSetResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                TextWatcher TextWatcher_Sum = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Editing the amount back-computes price = amount ÷ number.
                        if (!TextUtils.isEmpty(edit_price.getText().toString())) {
                            LogDog.e("金额为" + s.toString());
                            SetSumResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                TextWatcher TextWatcher_Dis = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LogDog.e("折扣率:" + s.toString());
                        // Editing the rate recomputes discount and receipts from the amount.
                        SetDisResult(edit_sum, edit_dis, edit_discounts, edit_receipts);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                TextWatcher TextWatcher_Money = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        LogDog.e("优惠金额:" + s.toString());
                        // Editing the discount recomputes receipts and the rate from the amount.
                        SetMoneyResult(edit_sum, edit_dis, edit_discounts, edit_receipts);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };


                edit_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                         @Override
                                                         public void onFocusChange(View v, boolean hasFocus) {
                                                             if (hasFocus) {
                                                                 // 监听文本框内容变化
                                                                 edit_number.addTextChangedListener(numberTextWatcher);
                                                             } else {
                                                                 edit_number.removeTextChangedListener(numberTextWatcher);
                                                             }
                                                         }
                                                     }

                );

                edit_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                        @Override
                                                        public void onFocusChange(View v, boolean hasFocus) {
                                                            if (hasFocus) {
                                                                // 监听文本框内容变化
                                                                edit_price.addTextChangedListener(priceTextWatcher);
                                                            } else {
                                                                edit_price.removeTextChangedListener(priceTextWatcher);
                                                            }
                                                        }
                                                    }

                );
                edit_sum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                      @Override
                                                      public void onFocusChange(View v, boolean hasFocus) {
                                                          if (hasFocus) {
                                                              // 监听文本框内容变化
                                                              edit_sum.addTextChangedListener(TextWatcher_Sum);
                                                          } else {
                                                              edit_sum.removeTextChangedListener(TextWatcher_Sum);
                                                          }
                                                      }
                                                  }

                );
                edit_dis.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                      @Override
                                                      public void onFocusChange(View v, boolean hasFocus) {
                                                          if (hasFocus) {
                                                              // 监听文本框内容变化
                                                              edit_dis.addTextChangedListener(TextWatcher_Dis);
                                                          } else {
                                                              edit_dis.removeTextChangedListener(TextWatcher_Dis);
                                                          }
                                                      }
                                                  }

                );
                edit_discounts.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                            @Override
                                                            public void onFocusChange(View v, boolean hasFocus) {
                                                                if (hasFocus) {
                                                                    // 监听文本框内容变化
                                                                    edit_discounts.addTextChangedListener(TextWatcher_Money);
                                                                } else {
                                                                    edit_discounts.removeTextChangedListener(TextWatcher_Money);
                                                                }
                                                            }
                                                        }

                );


            }
            // Numbers are 1-based and recomputed on each rebind, so they close up after a removal.
            tv_number.setText("" + (i + 1));


            Button btn_inform = (Button) itemView.findViewById(R.id.btn_inform);
            // Only the last row offers adding another.
            if (position == addViewList.size() - 1) {
                btn_inform.setVisibility(View.VISIBLE);
            } else {
                btn_inform.setVisibility(View.GONE);
            }
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();

            // In mode 2 a locked field hides both the add button and the remove button.
            if (mType == 2 && bizUpdateFlag == 0) {
                btn_inform.setVisibility(View.GONE);
            }


            //点击添加按钮
            btn_inform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPartsView(layout_add, iv_add_parts, addViewList, type,sysFieldForm);
                }
            });

            if (mType == 2 && bizUpdateFlag == 0) {
                itemView.findViewById(R.id.tv_remove).setVisibility(View.GONE);
            }

            //删除最后一条，那么上一条默认显示的是添加的按钮
            itemView.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured in this pass. The rebind that follows gives the
                    // remaining rows fresh positions, so every removal must be followed by
                    // initPartsViewMethod.
                    layout_add.removeView(addViewList.get(position));
                    addViewList.remove(addViewList.get(position));
                    initPartsViewMethod(layout_add, iv_add_parts, addViewList, type,sysFieldForm);
                }
            });

        }
    }
    /**
     * Opens the searchable part picker; mode 2 opens none. The chosen name goes into the row and
     * into the list field's value. Choosing "其他" makes the box typeable, with the focus request
     * and keyboard running 200 ms later.
     */
    private void peiJianMingXiClick(SysFieldForm sysFieldForm, EditText edit_name) {
        LogDog.e("oilType1 = " + oilType1);
        if (mType == 2) {
            return;
        }
        SingleSelectDialogAndSearch singleSelectDialog = new SingleSelectDialogAndSearch(AddMaintainActivity.this, oilType1, sysFieldForm.getValue());
        singleSelectDialog.show();
        singleSelectDialog.setOkClickCallBack(new SingleSelectDialogAndSearch.okClickCallBack() {
            @Override
            public void okClick(int position, List<String> data) {
                // This writes the list field's own value. addOil puts it into the JSON under the
                // list's name before the row array replaces it or the key is removed.
                sysFieldForm.setValue(data.get(position));
                LogDog.e(data.get(position));
                edit_name.setText(data.get(position));
                singleSelectDialog.dismiss();
                // Removing the click listener stops the picker from reopening while the user types
                // a custom name.
                if (data.get(position).equals("其他")) {
                    // 延迟获取焦点并弹出软键盘
                    edit_name.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edit_name.requestFocus();
                            edit_name.setFocusable(true);
                            edit_name.setFocusableInTouchMode(true);
                            LogDog.e("弹出软键盘");
                            com.blankj.utilcode.util.KeyboardUtils.showSoftInput(AddMaintainActivity.this);
                        }
                    }, 200);
                    // 清除点击监听
                    edit_name.setOnClickListener(null);
                }
            }
        });
        singleSelectDialog.setConfirmCallBack(new SingleSelectDialogAndSearch.confirmCallBack() {
            @Override
            public void confirm(String content) {
                // Substring filter over the full name list. An empty query restores every name.
                rawData.clear();
                for (int i = 0; i < oilType1.size(); i++) {
                    String d = oilType1.get(i);
                    if (d.contains(content))
                        rawData.add(d);
                }
                if (TextUtils.isEmpty(content)) {
                    rawData.clear();
                    rawData.addAll(oilType1);
                }
                singleSelectDialog.notifyAdapter(rawData);
            }
        });
    }

    /**
     * Writes editText1 × editText2 into editText3 in the "0.##" format. 3 × 12.5 gives "37.5", 2 ×
     * 20 gives "40", and 2 × 3.333 gives "6.67". Text that cannot be parsed is logged and leaves
     * editText3 unchanged.
     */
    private void calculateAndSetResult(EditText editText1, EditText editText2, EditText editText3) {
        // 获取EditText的文本内容
        String text1 = editText1.getText().toString().trim();
        String text2 = editText2.getText().toString().trim();

        // 检查文本内容是否为空，避免空指针异常
        if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
            try {
                // 将文本内容转换为数值
                double num1 = Double.parseDouble(text1);
                double num2 = Double.parseDouble(text2);

                // 计算两个数值相乘的结果
                double result = num1 * num2;

                // 格式化结果为最多保留两位小数
                LogDog.e(result);
                // "0.##" keeps at most two decimals and drops trailing zeros. Rounding is
                // DecimalFormat's default, half-even.
                String formattedResult = new DecimalFormat("0.##").format(result);
                LogDog.e(formattedResult);

                // 将结果设置到editText3
                editText3.setText(formattedResult);
            } catch (NumberFormatException e) {
                // 处理可能的 NumberFormatException
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Back-computes editText2 = editText3 ÷ editText1, that is price = amount ÷ number. Amount 50
     * and number 4 give price "12.5". An empty number fails parsing, which is only logged.
     */
    private void SetSumResult(EditText editText1, EditText editText2, EditText editText3) {
        // 获取EditText的文本内容
        String text1 = editText1.getText().toString().trim();
        String text2 = editText2.getText().toString().trim();
        String text3 = editText3.getText().toString().trim();


        // 检查文本内容是否为空，避免空指针异常
        if (!TextUtils.isEmpty(text2) && !TextUtils.isEmpty(text3)) {
            try {
                // 将文本内容转换为数值
                double num1 = Double.parseDouble(text1);
                double num3 = Double.parseDouble(text3);
                // 计算两个数值相除的结果
                double result = num3 / num1;
                // 格式化结果为最多保留两位小数
                String formattedResult = new DecimalFormat("0.##").format(result);
                // 将结果设置到editText2
                editText2.setText(formattedResult);
            } catch (NumberFormatException e) {
                // 处理可能的 NumberFormatException
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * discount = amount × rate and receipts = amount − discount, where the rate is the fraction
     * taken off. Receipts use the rounded discount text: amount 10.55 and rate 0.15 give 1.5825,
     * shown as "1.58", so receipts are 8.97.
     */
    private void SetDisResult(EditText editText1, EditText editText2, EditText editText3, EditText editText4) {
        // 获取EditText的文本内容
        String text1 = editText1.getText().toString().trim();
        String text2 = editText2.getText().toString().trim();


        // 检查文本内容是否为空，避免空指针异常
        if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
            try {
                // 格式化结果为最多保留两位小数
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                // 将文本内容转换为数值
                double num1 = Double.parseDouble(text1);
                double num2 = Double.parseDouble(text2);
                // 计算两个数值相乘的结果
                double result = num1 * num2;
                // 将结果设置到editText3
                editText3.setText(decimalFormat.format(result));
                String text3 = editText3.getText().toString().trim();
                // The discount text is read back, so receipts always match the discount shown.
                if (!TextUtils.isEmpty(text3)) {
                    double num3 = Double.parseDouble(text3);
                    // 计算差值
                    double difference = num1 - num3;
                    // 将差值设置到editText4
                    editText4.setText(decimalFormat.format(difference));
                } else if (TextUtils.isEmpty(text2)) {
                    editText3.setText("");
                    editText4.setText("");
                }
            } catch (NumberFormatException e) {
                // 处理可能的 NumberFormatException
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * receipts = amount − discount and rate = discount ÷ amount. Amount 200 and discount 30 give
     * receipts "170" and rate "0.15". The rate box's input filter also applies to this written
     * text.
     */
    private void SetMoneyResult(EditText editText1,EditText editText2, EditText editText3, EditText editText4) {
        // 获取EditText的文本内容
        String text1 = editText1.getText().toString().trim();
        String text2 = editText2.getText().toString().trim();
        String text3 = editText3.getText().toString().trim();


        // 检查文本内容是否为空，避免空指针异常
        if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text3)) {
            // Needs the amount and the discount. The rate box is only written, never read.
            try {
                // 格式化结果为最多保留两位小数
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                // 将文本内容转换为数值
                double num1 = Double.parseDouble(text1);
                double num3 = Double.parseDouble(text3);

                // 计算差值
                double difference = num1 - num3;
                // 将差值设置到editText4
                editText4.setText(decimalFormat.format(difference));

                editText2.setText(decimalFormat.format(num3 / num1));

            } catch (NumberFormatException e) {
                // 处理可能的 NumberFormatException
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Rate filter. The resulting text must be "0", "0." or 0 followed by a point and one or two
     * digits, which limits the rate to 0 up to 0.99. "0.15" is accepted; "1" and "0.155" are
     * refused.
     */
    private void setEditTextStyle(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            private boolean isValidInput(String input) {
                if (input.equals("0")) {
                    return true;
                } else {
                    // The second alternative matches nothing the first does not, and an emptied
                    // box skips the check.
                    String regex = "(0(\\.\\d{0,2})?)|(0\\.\\d{1,2})"; // 使用正则表达式匹配有效输入
                    return input.matches(regex);
                }
            }
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds what the box would contain after the edit, because the filter only
                // receives the inserted piece.
                StringBuilder sb = new StringBuilder(dest);
                sb.replace(dstart, dend, source.subSequence(start, end).toString());

                // Returning "" drops the typed characters; null keeps them.
                if (sb.length() > 0 && !isValidInput(sb.toString())) {
                    return ""; // 返回空字符串以不接受输入
                }
                return null; // 返回null表示接受输入
            }
        }});
    }

    /**
     * Loads the part names, dictionary key partType, into oilType1 and appends them to rawData. A
     * TKMSG key shows that message instead.
     */
    private void initSpinnerOilType1() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("key", "partType");
        mAbHttpUtil.get(Constants.URL_SERVER2 + "system/data/getTypeByKey", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("content=" + content);
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("TKMSG")) {
                        showSaveDialog(jsonObject.getString("TKMSG"));
                        return;
                    }
                    JSONArray jsonArray = jsonObject
                            .getJSONArray("data");
                    int count = jsonArray.length();
                    oilType1 = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                       // rawData is appended to, not cleared, so a second load would list the
                       // names twice until a search refills it.
                       oilType1.add(jsonArray.get(i).toString());
                       rawData.add(jsonArray.get(i).toString());
                    }
                } catch (Exception e) {
                    LogDog.i("content=" + e.getLocalizedMessage());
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
                LogDog.i("code" + statusCode + "message" + content);
                dismissLoading();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The same NumberInputFilter(8, 2) as the maintenance cost box.
     */
    private void setEditStyle(EditText mEditCash1) {
        InputFilter[] filters = {new NumberInputFilter(8, 2)};
        mEditCash1.setFilters(filters);
    }

    /**
     * Loads report reportNo with bizType 3, copies its values into the form fields by field name,
     * then builds the form. A zero cost or mileage stays empty. Attachment and voucher strings are
     * comma lists whose URLs and ids line up by position: "a.png,b.pdf" with "11,12" gives two
     * files with ids 11 and 12.
     */
    private void getDataInfo(int reportNo) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        params.put("bizType", 3);
        params.put("reportId", reportNo);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddMaintainActivity.this, content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Other codes, or a missing data object, leave the form unbuilt.
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.has("data")) {
                            JSONObject jSONObject = jsonObject.getJSONObject("data");
                            String dataStr = jSONObject.toString();
                            Gson gson = new Gson();
                            Type type = new TypeToken<SysUpkeepReport>() {
                            }.getType();
                            sysMaintainReport = gson.fromJson(dataStr, type);
                            LogDog.e("详情 sysOilReport=" + sysMaintainReport.toString());
                            // The vehicle is stored before the rows exist, because checks and
                            // pickers read it.
                            startCarBean.setVehicleId(sysMaintainReport.getVehicleId());
                            et_oil_carNumber2.setText(sysMaintainReport.getVehicleName());
                            DecimalFormat decimalFormat = new DecimalFormat("0.##");
                            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                            for (int i = 0; i < sysFieldFormList.size(); i++) {
                                SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                                String fieldName = sysFieldForm.getFieldName();
                                if (fieldName.equals("upkeepCost")) {
                                    // A zero cost leaves the field empty, so its hint shows
                                    // instead of "0".
                                    if (sysMaintainReport.getUpkeepCost() != 0.0) {
                                        sysFieldForm.setValue(decimalFormat.format(sysMaintainReport.getUpkeepCost()));
                                    }
                                } else if (fieldName.equals("upkeepTime")) {
                                    sysFieldForm.setValue(sysMaintainReport.getUpkeepTime());
                                } else if (fieldName.equals("upkeepProject")) {
                                    sysFieldForm.setValue(sysMaintainReport.getUpkeepProject());
                                } else if (fieldName.equals("upkeepSite")) {
                                    sysFieldForm.setValue(sysMaintainReport.getUpkeepSite());
                                } else if (fieldName.equals("wbReceiptCode")) {
                                    sysFieldForm.setValue(sysMaintainReport.getWbReceiptCode());
                                } else if (fieldName.equals("upkeepMileage")) {
                                    LogDog.e("mileage=" + sysMaintainReport.getUpkeepMileage());
                                    if (sysMaintainReport.getUpkeepMileage() != 0.0) {
                                        sysFieldForm.setValue(decimalFormat.format(sysMaintainReport.getUpkeepMileage()));
                                        sysFieldForm.setUpkeepMileage(sysMaintainReport.getUpkeepMileage());
                                    }
                                } else if (fieldName.equals("nextDate")) {
                                    sysFieldForm.setValue(sysMaintainReport.getNextDate());
                                } else if (fieldName.equals("mileageCycle")) {
                                    // A zero cycle becomes an empty value, while the numeric cycle
                                    // is stored either way.
                                    sysFieldForm.setValue(sysMaintainReport.getMileageCycle() == 0 ? "" : sysMaintainReport.getMileageCycle() + "");
                                    sysFieldForm.setMileageCycle(sysMaintainReport.getMileageCycle());
                                } else if (fieldName.equals("remark")) {
                                    sysFieldForm.setValue(sysMaintainReport.getRemark() == null ? "" : sysMaintainReport.getRemark());
                                } else if (fieldName.equals("pictureFileIds")) {
                                    String fileIds = sysMaintainReport.getPictureFileUrls();
                                    List<String> mPath = new ArrayList<>();
                                    if (!TextUtils.isEmpty(fileIds)) {
                                        // Empty URL strings leave the field without files.
                                        mPath.addAll(Arrays.asList(fileIds.split(",")));
                                        sysFieldForm.setAddOilAgoPaths(mPath);
                                        for (int j = 0; j < mPath.size(); j++) {
                                            ZFileBean zFileBean = new ZFileBean();
                                            zFileBean.setFilePath(mPath.get(j));
                                            zFileBean.setFileName(mPath.get(j));
                                            // mAgoSelected itself becomes the field's file list,
                                            // so later picks show on this field.
                                            mAgoSelected.add(zFileBean);
                                        }
                                        sysFieldForm.setZFileBeanList(mAgoSelected);
                                        // getPictureFileIds is read only when URLs exist, and is
                                        // expected to be non-null then.
                                        String[] split = sysMaintainReport.getPictureFileIds().split(",");
                                        List<String> strings = Arrays.asList(split);
                                        fileIdAgoList.addAll(strings);
                                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                                    }
                                } else if (fieldName.equals("voucherFileId")) {
                                    String backFileIds = sysMaintainReport.getVoucherFileUrl();
                                    List<String> mBackPath = new ArrayList<>();
                                    if (!TextUtils.isEmpty(backFileIds)) {
                                        mBackPath.addAll(Arrays.asList(backFileIds.split(",")));
                                        // The voucher field list and mSelected hold the same paths
                                        // but are separate lists, until removeImageClick rebinds
                                        // mSelected.
                                        mSelected.addAll(mBackPath);
                                        sysFieldForm.setAddOilBackPaths(mBackPath);
                                        String[] split = sysMaintainReport.getVoucherFileId().split(",");
                                        List<String> strings = Arrays.asList(split);
                                        fileIdList.addAll(strings);
                                        sysFieldForm.setAddOilBackPathsFileIds(fileIdList);
                                    }
                                }
                            }
                            // The form is built only after the values are copied, so each row
                            // starts with its stored value.
                            setListViewDate(sysFieldFormList, sysMaintainReport, isShowSubmit);
                        }
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

        });
    }

	/**
	 * Copies each edit of a numeric box into its form field and refreshes the submit button
	 * colour.
	 */
	private class MyTextWatcher implements TextWatcher {

		private EditText editText;
		private SysFieldForm sysFieldForm;

		public MyTextWatcher(EditText editText, SysFieldForm sysFieldForm) {

			this.editText = editText;
			this.sysFieldForm = sysFieldForm;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			LogDog.e(sysFieldForm.getFieldLabel() + "=" + s.toString());
			sysFieldForm.setValue(s.toString());
			setSubmitBackgroundResource();
		}

	}

	/**
	 * True only when file lies strictly below dir once both are made canonical, which resolves
	 * ".." and symbolic links. The separator is appended so "/x/pics2/a" does not count as inside
	 * "/x/pics". dir itself returns false, and a resolution error gives false.
	 */
	private static boolean isInsideDir(File dir, File file) {

		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// Builds one form row per field and adds it to ll_info_add
	private void setListViewDate(List<SysFieldForm> dataSets, SysUpkeepReport report, boolean isSubmit) {

		// Inflates one row per field into ll_info_add, tags it with the field name and sets the
		// field's type code. Modes other than 0 show the report's submitter, so they need a
		// non-null report.
		View views;
		if (mType == 0) {
			tv_account.setText(userBean.nickName + "/" + userBean.account);
		} else {
			tv_account.setText(report.getReportUserName());
		}


		// The plate text opens the car picker, except in mode 2.
		et_oil_carNumber2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mType == 2) {
					return;
				}
				// The second view is a throwaway; only the first shows the chosen plate.
				initCar(et_oil_carNumber2, new TextView(AddMaintainActivity.this));
			}
		});


		for (int i = 0; i < dataSets.size(); i++) {


			final SysFieldForm sysFieldForm = dataSets.get(i);

			final String fieldName = sysFieldForm.getFieldName();
			String fieldLabel = sysFieldForm.getFieldLabel();
			String value = sysFieldForm.getValue();
			int showFlag = sysFieldForm.getShowFlag();
			int requiredFlag = sysFieldForm.getRequiredFlag();

			final int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();


			// Voucher photo: one picture, taken with the camera.
			if (fieldName.equals("voucherFileId")) {

				sysFieldForm.setType(1);

				views = LayoutInflater.from(this).inflate(R.layout.add_oil_itme_phone, null, false);

				TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
				TextView tv_ago_photo = (TextView) views.findViewById(R.id.tv_ago_photo);
				GridView gridView_ago_photo = (GridView) views.findViewById(R.id.gridView_ago_photo);
				TextView btn_ago_oil_phote = (TextView) views.findViewById(R.id.btn_ago_oil_phote);

				tv_name.setText(fieldLabel);

				// INVISIBLE hides the required marker but keeps its space in the row.
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				final List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();

				if (addOilBackPaths != null) {
					LogDog.e("addOilAgoPaths = " + addOilBackPaths);
					// 不可修改时只显示图片，否则图片可删除
					if (mType == 2 && bizUpdateFlag == 0) {
						gridView_ago_photo.setAdapter(new IamgeDefuatAdapter(this, addOilBackPaths));
						btn_ago_oil_phote.setVisibility(View.GONE);
					} else {

						gridView_ago_photo.setAdapter(new AddWeiBaoAdapter(this, addOilBackPaths, new AddWeiBaoAdapter.OnItemClickClass() {
							@Override
							public void OnItemClick(View v, String path, int position) {

								removeImageClick(position, 0, sysFieldForm);
							}
						}));
					}

				}


				if (addOilBackPaths != null) {
					tv_ago_photo.setText(addOilBackPaths.size() + "/1");
				} else {
					tv_ago_photo.setText("0/1");
				}


				btn_ago_oil_phote.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						takePiClickCallBack(sysFieldForm);
					}
				});


				gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						List<String> paths = sysFieldForm.getAddOilBackPaths();

						Intent intent1 = new Intent(AddMaintainActivity.this, ImageLookActivity.class);
						LogDog.e("凭证照片:" + paths);

						// load is true whether or not the path is a URL.
						String path = paths.get(position);
						intent1.putExtra("path", path);
						intent1.putExtra("load", true);

						if (path.contains("https")) {
							intent1.putExtra("load", true);
						}
						startActivity(intent1);
					}
				});

				// The tag lets upAgoImageChanged find this row again.
				views.setTag(fieldName);
				ll_info_add.addView(views);

			} else if (fieldName.equals("pictureFileIds")) {

				// Attachments: images or documents, up to 10.
				sysFieldForm.setType(9);

				views = LayoutInflater.from(this).inflate(R.layout.add_service_itme_file, null, false);

				TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
				TextView tv_ago_photo = (TextView) views.findViewById(R.id.tv_ago_photo);
				MyGridView gridView_ago_photo = (MyGridView) views.findViewById(R.id.gridView_ago_photo);
				final TextView btn_ago_oil_phote = (TextView) views.findViewById(R.id.btn_ago_oil_phote);
				//加给设置背景线
				final View line_view = views.findViewById(R.id.line_view);


				tv_name.setText(fieldLabel);

				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				final List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();

				LogDog.e("addOilAgoPaths = " + zFileBeanList);
				//设置不可编辑状态下隐藏
				if (mType == 2 && bizUpdateFlag == 0) {
					btn_ago_oil_phote.setVisibility(View.GONE);
				}


				if (zFileBeanList != null) {
					// 不可修改时只显示文件，否则文件可删除
					if (mType == 2 && bizUpdateFlag == 0) {

						final List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();

						if (addOilAgoPaths != null) {
							gridView_ago_photo.setAdapter(new DefaultFileTypeAdapter(this, addOilAgoPaths));
						}
					} else {

						gridView_ago_photo.setAdapter(new AddFileTypeAdapter(this, zFileBeanList, new AddFileTypeAdapter.OnItemClickClass() {
							@Override
							public void OnItemClick(View v, ZFileBean path, int position) {

								removeImageClick(position, 1, sysFieldForm);
							}
						}));
					}
				}


				if (zFileBeanList != null) {
					tv_ago_photo.setText(zFileBeanList.size() + "/10");
				}

				gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						List<ZFileBean> paths = sysFieldForm.getZFileBeanList();

						LogDog.e("path = " + paths.get(position));

						Intent intent1 = new Intent(AddMaintainActivity.this, ImageLookActivity.class);
						//判断是否为文件类型,PNG,JPG,JPEG
						if (paths != null) {
							String filePath = paths.get(position).getFilePath();

							// Remote images open in the viewer. Remote documents are downloaded
							// into the app's pictures folder and opened with another app. Local
							// images open in the viewer without loading, and other local files
							// open directly.
							if (filePath.contains("https")) {
								if (filePath.contains(".png") || filePath.contains(".jpg") || filePath.contains(".jpeg")) {
									intent1.putExtra("path", filePath);
									intent1.putExtra("load", true);
									startActivity(intent1);
								} else {
									String locationPath;
									HttpUtils utils = new HttpUtils();

									File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
									// The local name is the whole remote path string, so
									// isInsideDir checks where it resolves to before anything is
									// downloaded.
									locationPath = dir.getAbsolutePath() + File.separator + filePath;

									LogDog.e("locationPath=" + locationPath);

									// A path that resolves outside the pictures folder only shows
									// the download error toast.
									if (!isInsideDir(dir, new File(locationPath))) {
										AbToastUtil.showToast(AddMaintainActivity.this, "下载异常");
										return;
									}

									// The downloaded file is opened only on success; a failure
									// shows a toast.
									utils.download(paths.get(position).getFilePath(), locationPath, new RequestCallBack<File>() {
										@Override
										public void onSuccess(ResponseInfo<File> responseInfo) {
											new CallOtherOpeanFile().openFile(AddMaintainActivity.this, new File(locationPath));
										}

										@Override
										public void onFailure(HttpException e, String s) {
											AbToastUtil.showToast(AddMaintainActivity.this, "下载异常");
										}
									});
								}
							} else if (filePath.contains(".png") | filePath.contains(".jpg") | filePath.contains(".jpeg")) {

								intent1.putExtra("path", filePath);
								intent1.putExtra("load", false);
								startActivity(intent1);

							} else {
								//本地文件打开
								new CallOtherOpeanFile().openFile(AddMaintainActivity.this, new File(filePath));
							}

						}
					}
				});

				btn_ago_oil_phote.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						takePiClickCallBack(sysFieldForm);
					}
				});

				LogDog.e("approveFlag = " + approveFlag);
				LogDog.e("bizUpdateFlag = " + bizUpdateFlag);
				//设置背景
				if (fieldName.equals("pictureFileIds")
				) {
					LogDog.e("附件设置背景20dp");
					// This branch only handles pictureFileIds, so the divider is always shown
					// here.
					line_view.setVisibility(View.VISIBLE);
				} else {
					line_view.setVisibility(View.GONE);
				}

				views.setTag(fieldName);

				ll_info_add.addView(views);

			} else if (fieldName.equals("sysUpkeepReportPartList") ||
					fieldName.equals("sysUpkeepReportItemList")) {

				// Parts or labour list. Rows are added under layout_add, and addAccessoryDetail
				// handles the header tap.
				sysFieldForm.setType(2);

				views = LayoutInflater.from(this).inflate(R.layout.add_server_item2, null, false);

				TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
				final ImageView view = (ImageView) views.findViewById(R.id.view);
				final ImageView iv_edit = (ImageView) views.findViewById(R.id.iv_edit);
				final LinearLayout layout_add = (LinearLayout) views.findViewById(R.id.layout_add);
				//加给设置背景线
				View line_view = views.findViewById(R.id.line_view);

				tv_name.setText(fieldLabel);

				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				// In mode 2 the edit icon shows only on changeable fields.
				if (mType == 2) {

					if (bizUpdateFlag == 1) {
						iv_edit.setVisibility(View.VISIBLE);
					} else {
						iv_edit.setVisibility(View.GONE);
					}
				}

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						addAccessoryDetail(layout_add, view, sysFieldForm);
					}
				});

				// Without a report no list content is added. addMinxClick gets 0 only for a part
				// list that already has entries, and 1 for the work item list.
				if (report != null) {
					List<SysUpkeepReportPart> sysUpkeepReportPartList = report.getSysUpkeepReportPartList();
					//更换配件的size
					if (fieldName.equals("sysUpkeepReportPartList") && sysUpkeepReportPartList.size() > 0) {
						//更换配件
						addMinxClick(0, sysFieldForm, layout_add, view, report);
					} else if (fieldName.equals("sysUpkeepReportItemList")) {
						addMinxClick(1, sysFieldForm, layout_add, view, report);
					}
				}

				if (fieldName.equals("sysUpkeepReportItemList")) {
					LogDog.e("工作明细设置背景20dp");
					line_view.setVisibility(View.VISIBLE);
				} else {
					line_view.setVisibility(View.GONE);
				}

				views.setTag(fieldName);
				ll_info_add.addView(views);

			} else {

				// Cost and mileage cycle: numeric input. The cycle's filter gets 0 as its second
				// argument and the cost's gets 2.
				if (fieldName.equals("upkeepCost") || fieldName.equals("mileageCycle")) {

					sysFieldForm.setType(4);

					views = LayoutInflater.from(this).inflate(R.layout.edit_number_item, null, false);
					TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
					TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
					final EditText et_licheng = (EditText) views.findViewById(R.id.et_licheng);
					final ImageView iv_edit = (ImageView) views.findViewById(R.id.iv_edit);


					tv_name.setText(fieldLabel);

					if (requiredFlag == 0) {
						tv_read.setVisibility(View.INVISIBLE);
					} else {
						tv_read.setVisibility(View.VISIBLE);
					}

					if (mType == 2) {

						if (bizUpdateFlag == 1) {
							iv_edit.setVisibility(View.VISIBLE);
						} else {
							et_licheng.setEnabled(false);
							iv_edit.setVisibility(View.GONE);
						}


					}

					//如果是里程数
					if (fieldName.equals("mileageCycle")) {

						et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 0)});
					} else {

						et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
					}

					// MyTextWatcher keeps the field value in step with the box and refreshes the
					// submit button.
					et_licheng.addTextChangedListener(new MyTextWatcher(et_licheng, sysFieldForm));


					// Modes 1 and 2 copy the stored value into the box. The watcher is already
					// attached, so it writes the same value back into the field.
					if (mType != 0) {
						DecimalFormat df = new DecimalFormat("0.##");

						if (fieldName.equals("upkeepCost")) {

							String money = "";

							if (sysFieldForm.getValue() != null) {
								money = sysFieldForm.getValue();
							}
							et_licheng.setText(money);
							//保养时车里公里数
						} else if (fieldName.equals("upkeepMileage")) {

							LogDog.e("upkeepMileage=" + sysFieldForm.getValue());
							String upkeepMileage = "";

							if (sysFieldForm.getValue() != null) {
								upkeepMileage = sysFieldForm.getValue();
							}
							et_licheng.setText(upkeepMileage);

						} else if (fieldName.equals("mileageCycle")) {

							LogDog.e("mileageCycle=" + sysFieldForm.getMileageCycle());

							String upkeepMileage = "";

							if (sysFieldForm.getValue() != null) {
								upkeepMileage = sysFieldForm.getValue();
							}

							et_licheng.setText(upkeepMileage);
						}
					}


					views.setTag(fieldName);
					ll_info_add.addView(views);

				} else if (fieldName.equals("upkeepMileage")) {
					sysFieldForm.setType(4);

					views = LayoutInflater.from(this).inflate(R.layout.edit_number_item, null, false);
					TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
					TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
					final EditText et_licheng = (EditText) views.findViewById(R.id.et_licheng);
					final ImageView iv_edit = (ImageView) views.findViewById(R.id.iv_edit);


					tv_name.setText(fieldLabel);

					if (requiredFlag == 0) {
						tv_read.setVisibility(View.INVISIBLE);
					} else {
						tv_read.setVisibility(View.VISIBLE);
					}

					if (mType == 2) {

						if (bizUpdateFlag == 1) {
							iv_edit.setVisibility(View.VISIBLE);
						} else {
							et_licheng.setEnabled(false);
							iv_edit.setVisibility(View.GONE);
						}


					}

					//如果是里程数
					if (fieldName.equals("mileageCycle")) {

						et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 0)});
					} else {

						et_licheng.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
					}

					et_licheng.addTextChangedListener(new MyTextWatcher(et_licheng, sysFieldForm));


					if (mType != 0) {
						DecimalFormat df = new DecimalFormat("0.##");

						if (fieldName.equals("upkeepCost")) {

							String money = "";

							if (sysFieldForm.getValue() != null) {
								money = sysFieldForm.getValue();
							}
							et_licheng.setText(money);
							//保养时车里公里数
						} else if (fieldName.equals("upkeepMileage")) {

							LogDog.e("upkeepMileage=" + sysFieldForm.getValue());
							String upkeepMileage = "";

							if (sysFieldForm.getValue() != null) {
								upkeepMileage = sysFieldForm.getValue();
							}
							et_licheng.setText(upkeepMileage);

						} else if (fieldName.equals("mileageCycle")) {

							LogDog.e("mileageCycle=" + sysFieldForm.getMileageCycle());

							String upkeepMileage = "";

							if (sysFieldForm.getValue() != null) {
								upkeepMileage = sysFieldForm.getValue();
							}

							et_licheng.setText(upkeepMileage);
						}
					}


					views.setTag(fieldName);
					ll_info_add.addView(views);
				} else if (fieldName.equals("upkeepTime") || fieldName.equals("wbReceiptCode") || fieldName.equals("nextDate")) {


					// Picker fields. Taps open a date picker or the application list instead of
					// the keyboard.
					sysFieldForm.setType(3);

					views = LayoutInflater.from(this).inflate(R.layout.oil_text_item, null, false);

					TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
					TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
					final TextView tv_value = (TextView) views.findViewById(R.id.tv_value);
					LinearLayout layout = (LinearLayout) views.findViewById(R.id.line3);
					View view = views.findViewById(R.id.view);
					final ImageView iv_edit = (ImageView) views.findViewById(R.id.iv_edit);


					tv_name.setText(fieldLabel);
					tv_value.setHint("请选择" + fieldLabel);
					tv_value.setText(value);

					tv_value.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							if (fieldName.equals("upkeepTime")) {

								if (mType == 2 && bizUpdateFlag == 0) {
									return;
								}

								selectedStartTime(sysFieldForm, tv_value);
							} else if (fieldName.equals("nextDate")) {

								if (mType == 2 && bizUpdateFlag == 0) {
									return;
								}

								// The next date needs the maintenance date to be chosen first.
								if (checkStartTime()) {
									selectedTime(sysFieldForm, tv_value);
								}
							} else if (fieldName.equals("wbReceiptCode")) {


								if (mType == 2 && bizUpdateFlag == 0) {
									return;
								}

								// The receipt code needs a vehicle, because the applications are
								// fetched per vehicle.
								int vehicleId = startCarBean.getVehicleId();

								if (vehicleId == 0) {
									AbToastUtil.showToast(AddMaintainActivity.this, "车牌号码不能为空!");
									return;
								}
								// An empty cache fetches the vehicle's applications, and that
								// fetch opens the popup because a field is passed.
								if (vehicleBeans.size() == 0) {
									getYongCheData(vehicleId, sysFieldForm, tv_value);
								} else {
									initYongChePopupWindow(vehicleBeans, sysFieldForm, tv_value);
								}
							}
						}
					});

					if (requiredFlag == 0) {
						tv_read.setVisibility(View.INVISIBLE);
					} else {
						tv_read.setVisibility(View.VISIBLE);
					}

					// showFlag 0 hides the inner layout, but the row stays in ll_info_add for the
					// refresh methods.
					if (showFlag == 0) {
						layout.setVisibility(View.GONE);
					} else {
						layout.setVisibility(View.VISIBLE);
					}

					if (mType == 2) {

						if (bizUpdateFlag == 1) {
							iv_edit.setVisibility(View.VISIBLE);
						} else {
							tv_value.setEnabled(false);
							iv_edit.setVisibility(View.GONE);
						}

					}


					views.setTag(fieldName);

					ll_info_add.addView(views);

				} else if (fieldName.equals("groupName")) {
					sysFieldForm.setType(5);

					views = LayoutInflater.from(this).inflate(R.layout.add_hint_item, null, false);

					TextView tv_title_hint = (TextView) views.findViewById(R.id.tv_title_hint);

					tv_title_hint.setText(sysFieldForm.getFieldLabel());

					views.setTag(fieldName);
					ll_info_add.addView(views);
				} else if (fieldName.equals("upkeepProject")) {//保养项目
					// Maintenance project, chosen from a fixed list. Typing is possible only once
					// "其他" has set isEditBoolean.
					sysFieldForm.setType(10);
					views = LayoutInflater.from(this).inflate(R.layout.edit_default_item_selected, null, false);
					TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
					TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
					final EditText tv_value = (EditText) views.findViewById(R.id.tv_value);
					LinearLayout line1 = (LinearLayout) views.findViewById(R.id.line1);
					final ImageView iv_edit = (ImageView) views.findViewById(R.id.iv_edit);

					tv_value.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

							sysFieldForm.setValue(s.toString());

						}
					});

					// Focusability follows isEditBoolean, so a typed custom project stays editable
					// if the form is rebuilt.
					tv_value.setFocusable(sysFieldForm.isEditBoolean());
					tv_value.setFocusableInTouchMode(sysFieldForm.isEditBoolean());


					tv_name.setText(fieldLabel);
					tv_value.setText(value);
					tv_value.setHint("请选择(" + fieldLabel + ")");

					//判断必填项
					if (requiredFlag == 0) {
						tv_read.setVisibility(View.INVISIBLE);
					} else {
						tv_read.setVisibility(View.VISIBLE);
					}

					//判断显示类型
					if (showFlag == 0) {
						line1.setVisibility(View.GONE);
					} else {
						line1.setVisibility(View.VISIBLE);
					}

					if (mType == 2) {

						if (bizUpdateFlag == 1) {
							iv_edit.setVisibility(View.VISIBLE);
						} else {
							LogDog.e("设置保养项目不可输入");
							tv_value.setEnabled(false);
							iv_edit.setVisibility(View.GONE);
						}
					}

					tv_value.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							initBYTypePopupWindow(sysFieldForm, tv_value);
						}
					});

					views.setTag(fieldName);

					ll_info_add.addView(views);


				} else {

					// A field with an empty name gets no row at all.
					if (!TextUtils.isEmpty(fieldName)) {

						sysFieldForm.setType(0);

						views = LayoutInflater.from(this).inflate(R.layout.edit_default_item, null, false);
						TextView tv_read = (TextView) views.findViewById(R.id.tv_read);
						TextView tv_name = (TextView) views.findViewById(R.id.tv_name);
						final EditText tv_value = (EditText) views.findViewById(R.id.tv_value);
						LinearLayout line1 = (LinearLayout) views.findViewById(R.id.line1);
						final ImageView iv_edit = (ImageView) views.findViewById(R.id.iv_edit);

						tv_name.setText(fieldLabel);
						tv_value.setText(value);
						tv_value.setHint("请输入(" + fieldLabel + ")");

						//判断必填项
						if (requiredFlag == 0) {
							tv_read.setVisibility(View.INVISIBLE);
						} else {
							tv_read.setVisibility(View.VISIBLE);
						}

						//判断显示类型
						if (showFlag == 0) {
							line1.setVisibility(View.GONE);
						} else {
							line1.setVisibility(View.VISIBLE);
						}

						if (mType == 2) {

							if (bizUpdateFlag == 1) {
								iv_edit.setVisibility(View.VISIBLE);
							} else {
								tv_value.setEnabled(false);
								iv_edit.setVisibility(View.GONE);
							}

						}

						tv_value.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

								LogDog.e(sysFieldForm.getFieldLabel() + ",value=" + s.toString());
								// Each keystroke updates the field value and the submit button
								// colour.
								sysFieldForm.setValue(s.toString());
								setSubmitBackgroundResource();
							}
						});

						views.setTag(fieldName);

						ll_info_add.addView(views);
					}
				}


			}

		}

	}

    /**
     * 增加备件和工时按钮事件
     *
     * @param type
     * @param sysFieldForm
     * @param llRow
     */
    private void addMinxClick(int type, SysFieldForm sysFieldForm, LinearLayout llRow, ImageView iv_add, SysUpkeepReport sysUpkeepReport) {
        // Adds one row per stored part (type 0) or labour item (type 1), fills the rows from the
        // report by index, and locks them in mode 2 unless bizUpdateFlag is 1. setListViewDate
        // calls it for the parts list only when parts exist, and always for labour. Each call
        // refills every existing parts row and labour row.
        if (type == 0) {
            List<SysUpkeepReportPart> sysUpkeepReportPart = sysUpkeepReport.getSysUpkeepReportPartList();
            for (int i = 0; i < sysUpkeepReportPart.size(); i++) {
                addPartsView(llRow, iv_add, vaiViewList, 0, sysFieldForm);
            }
        } else {
            List<SysUpkeepReportItem> sysUpkeepReportItemList = sysUpkeepReport.getSysUpkeepReportItemList();
            for (int i = 0; i < sysUpkeepReportItemList.size(); i++) {
                addPartsView(llRow, iv_add, manHourViewList, 1, sysFieldForm);
            }
        }
        List<SysUpkeepReportPart> sysUpkeepReportPart = sysUpkeepReport.getSysUpkeepReportPartList();

        // Runs on every call and expects one stored part per parts row, matched by index.
        for (int i = 0; i < vaiViewList.size(); i++) {
            View finalRe_add1 = vaiViewList.get(i);
            SysUpkeepReportPart sysUpkeepReportPart1 = sysUpkeepReportPart.get(i);
            EditText edit_name = finalRe_add1.findViewById(R.id.edit_name);
            EditText edit_number = finalRe_add1.findViewById(R.id.edit_number);
            EditText edit_price = finalRe_add1.findViewById(R.id.edit_price);
            EditText edit_sum = finalRe_add1.findViewById(R.id.edit_sum);
            EditText edit_dis = finalRe_add1.findViewById(R.id.edit_dis);
            EditText edit_discounts = finalRe_add1.findViewById(R.id.edit_discounts);
            EditText edit_receipts = finalRe_add1.findViewById(R.id.edit_receipts);
            edit_name.setText(sysUpkeepReportPart1.getPartName());
            edit_number.setText(sysUpkeepReportPart1.getNumber() + "");
            edit_price.setText(sysUpkeepReportPart1.getPartCost() + "");
            edit_sum.setText(sysUpkeepReportPart1.getTotalMoney() + "");
            edit_dis.setText(sysUpkeepReportPart1.getDiscountRate() + "");
            edit_discounts.setText(sysUpkeepReportPart1.getDiscountMoney() + "");
            edit_receipts.setText(sysUpkeepReportPart1.getPayMoney() + "");

            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
            // In mode 2, a field that is not marked changeable disables all seven boxes of each
            // row.
            if (mType == 2 && bizUpdateFlag != 1) {
                edit_name.setEnabled(false);
                edit_number.setEnabled(false);
                edit_price.setEnabled(false);
                edit_sum.setEnabled(false);
                edit_dis.setEnabled(false);
                edit_discounts.setEnabled(false);
                edit_receipts.setEnabled(false);
            }
            // With the field changeable, the part name opens the plain picker, replacing the
            // searchable one that initPartsViewMethod set.
            if (bizUpdateFlag == 1) {
                edit_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddMaintainActivity.this, oilType1, sysFieldForm.getValue());
                        singleSelectDialog.show();
                        singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                            @Override
                            public void okClick(int position) {
                                sysFieldForm.setValue(oilType1.get(position));
                                LogDog.e(oilType1.get(position));
                                edit_name.setText(oilType1.get(position));
                                singleSelectDialog.dismiss();
                            }
                        });
                    }
                });
            }
        }
        List<SysUpkeepReportItem> sysUpkeepReportItemList = sysUpkeepReport.getSysUpkeepReportItemList();
        for (int i = 0; i < manHourViewList.size(); i++) {
            View finalRe_add1 = manHourViewList.get(i);
            SysUpkeepReportItem sysUpkeepReportItem = sysUpkeepReportItemList.get(i);
            EditText edit_name = finalRe_add1.findViewById(R.id.edit_name);
            EditText edit_number = finalRe_add1.findViewById(R.id.edit_number);
            EditText edit_price = finalRe_add1.findViewById(R.id.edit_price);
            EditText edit_sum = finalRe_add1.findViewById(R.id.edit_sum);
            EditText edit_dis = finalRe_add1.findViewById(R.id.edit_dis);
            EditText edit_discounts = finalRe_add1.findViewById(R.id.edit_discounts);
            EditText edit_receipts = finalRe_add1.findViewById(R.id.edit_receipts);
            edit_name.setText(sysUpkeepReportItem.getItemName());
            edit_number.setText(sysUpkeepReportItem.getNumber() + "");
            edit_price.setText(sysUpkeepReportItem.getItemCost() + "");
            edit_sum.setText(sysUpkeepReportItem.getTotalMoney() + "");
            edit_dis.setText(sysUpkeepReportItem.getDiscountRate() + "");
            edit_discounts.setText(sysUpkeepReportItem.getDiscountMoney() + "");
            edit_receipts.setText(sysUpkeepReportItem.getPayMoney() + "");
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
            if (mType == 2 && bizUpdateFlag != 1) {
                edit_name.setEnabled(false);
                edit_number.setEnabled(false);
                edit_price.setEnabled(false);
                edit_sum.setEnabled(false);
                edit_dis.setEnabled(false);
                edit_discounts.setEnabled(false);
                edit_receipts.setEnabled(false);
            }
        }
    }

    //拍照按钮的点击
    private void takePiClickCallBack(SysFieldForm bean) {
        //pictureFileIds 走文件选择，其他走拍照
        if (bean.getFieldName().equals("pictureFileIds")) {
            // Attachments open the source dialog unless 10 are already chosen. Every other field
            // goes to the camera.
            if (mAgoSelected.size() == 10) {
                ToastUtil.showShortToast(this, "只能选择10个数据");
                return;
            }
            this.showFileSelectedDialog();
        } else {
            this.takePicClick();
        }
    }

    /**
     * 移除事件
     *
     * @param position
     * @param type                    0--凭证照片，其他--文件
     * @param finalZfileBean_panduan2
     */
    private void removeImageClick(int position, int type, SysFieldForm finalZfileBean_panduan2) {
        // Removes item position from a photo or file field and redraws. For the voucher (type 0),
        // any id that the removed path contains as a substring is dropped, and mSelected becomes
        // the field's own list. For files, mode 0 deletes the id on the server through fileDelete;
        // other modes drop the id at the same position locally.
        LogDog.e("type=" + type);
        if (type == 0) {
            //凭证照片
            List<String> mAgoSelectedPath = finalZfileBean_panduan2.getAddOilBackPaths();
            LogDog.e("凭证照片=" + mAgoSelectedPath);
            String path = mAgoSelectedPath.get(position);
            mAgoSelectedPath.remove(path);
            LogDog.e("path：" + path);

            List<String> addOilBackPathsFileIDs = finalZfileBean_panduan2.getAddOilBackPathsFileIds();
            if (addOilBackPathsFileIDs != null) {
                Iterator<String> iterator = addOilBackPathsFileIDs.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (path.contains(next)) {
                        LogDog.e("next = " + next);
                        iterator.remove();
                        fileIdList = finalZfileBean_panduan2.getAddOilBackPathsFileIds();
                    }
                }
                finalZfileBean_panduan2.setAddOilBackPathsFileIds(fileIdList);
            }

            // From here on mSelected and the field share one list.
            mSelected = mAgoSelectedPath;
            finalZfileBean_panduan2.setAddOilBackPaths(mSelected);

            upAgoImageChanged();
        } else {
            //文件列表，新增时走fileDelete，否则直接移除对应的文件ID
            List<ZFileBean> zFileBean = finalZfileBean_panduan2.getZFileBeanList();
            ZFileBean path1 = zFileBean.get(position);
            String path = path1.getFilePath();
            zFileBean.remove(path1);
            LogDog.e("path：" + path);

            List<String> addOilAgoPathsFileIds = finalZfileBean_panduan2.getAddOilAgoPathsFileIds();
            if (addOilAgoPathsFileIds != null) {
                // Only new reports delete the file on the server. Stored reports just stop
                // referencing it.
                if (mType == 0) {
                    fileDelete(addOilAgoPathsFileIds, position, finalZfileBean_panduan2);
                } else {
                    // This relies on the ids lining up with the files by position.
                    addOilAgoPathsFileIds.remove(position);
                    fileIdAgoList = finalZfileBean_panduan2.getAddOilAgoPathsFileIds();
                    finalZfileBean_panduan2.setAddOilAgoPathsFileIds(fileIdAgoList);
                }
            }

            finalZfileBean_panduan2.setZFileBeanList(zFileBean);
        }
        upImageChanged();
    }

    /**
     * 保养时间是否为空，为空提示必填
     *
     * @return
     */
    private boolean checkStartTime() {
        // True unless a maintenance date field exists and is empty. The toast names that field.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            String fieldLabel = sysFieldForm.getFieldLabel();
            if (sysFieldForm.getFieldName().equals("upkeepTime") && TextUtils.isEmpty(value)) {
                AbToastUtil.showToast(this, fieldLabel + "为空,请先选择" + fieldLabel);
                return false;
            }
        }
        return true;
    }

    //已填写的保养时间字段
    private SysFieldForm getCheckStartTime() {
        // The maintenance date field when it has a value, otherwise null.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            if (sysFieldForm.getFieldName().equals("upkeepTime") && !TextUtils.isEmpty(value)) {
                return sysFieldForm;
            }
        }
        return null;
    }

    //已填写的下次保养时间字段
    private SysFieldForm getCheckEndTime() {
        // The next date field when it has a value, otherwise null.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            if (sysFieldForm.getFieldName().equals("nextDate") && !TextUtils.isEmpty(value)) {
                return sysFieldForm;
            }
        }
        return null;
    }

    /**
     * Offers two sources: the gallery, after storage and camera permissions, or a file manager.
     * The file manager's result comes back through onActivityResult.
     */
    private void showFileSelectedDialog() {
        CloseDialog dialogs = new CloseDialog(AddMaintainActivity.this);
        dialogs.setCancelable(false);
        dialogs.setContentView(R.layout.pop_file_selected);
        TextView tv_gaode = dialogs.findViewById(R.id.tv_gaode);
        TextView tv_tengxun = dialogs.findViewById(R.id.tv_tengxun);
        TextView tv_clear = dialogs.findViewById(R.id.tv_clear);


        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.dismiss();
                XXPermissions.with(AddMaintainActivity.this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.CAMERA)
                        .interceptor(new PermissionInterceptor())//自定义拦截器
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                SelectedImage();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                // A permanent denial sends the user to the app's permission
                                // settings.
                                if (doNotAskAgain) {
                                    ToastUtil.showShortToast(AddMaintainActivity.this, "被永久拒绝授权，请手动授予存储和相机权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(AddMaintainActivity.this, permissions);
                                } else {
                                    ToastUtil.showShortToast(AddMaintainActivity.this, "获取存储和相机权限失败");
                                }
                            }
                        });

            }
        });
        tv_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.dismiss();
                // Without file permission, the explanation popup opens and no file manager starts.
                if (!PermissionsUtis.CheckFilePermissions(AddMaintainActivity.this, AddMaintainActivity.this)) {
                    Toast.makeText(AddMaintainActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddMaintainActivity.this, getString(R.string.permission_storage));
                    return;
                }
                // The file manager's limit is the slots left: with 7 files chosen, 3 more can be
                // picked.
                ZFileManageHelp mZFileManageHelp = ZFileManageHelp.getInstance();
                // 文件选择器配置
                ZFileConfiguration mZFileConfiguration = new ZFileConfiguration();
                // 最多可选文件数量
                mZFileConfiguration.setMaxLength(10 - mAgoSelected.size());
                // 数量提示
                mZFileConfiguration.setMaxLengthStr("最大选取数量：10");
                //文件过滤
                String[] fileFilters = {"PNG", "JPG", "pdf", "xls", "xlsx", "doc", "docx", "ppt", "pptx"};
                // Only these extensions are offered.
                mZFileConfiguration.setFileFilterArray(fileFilters);
                // 配置   配置到 zFile 中，并启动
                mZFileManageHelp.setConfiguration(mZFileConfiguration);
                mZFileManageHelp.start(AddMaintainActivity.this);
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.dismiss();
            }
        });

        dialogs.show();
    }

    /**
     * 调用第三方图片选择器
     *
     */
    private void SelectedImage() {
        // Opens the gallery for images, limited to the attachment slots left, with a camera entry
        // and compression during selection. Each result with a real path then goes through
        // selectedImageCompress, which posts message 8 once the whole batch is done.
        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(AddMaintainActivity.this);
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
                        // Luban skips files under 100 KB. A failure hands back null, and the
                        // selector keeps the original.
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
                .setSelectedData(LocalMedia)// 把LocalMedia回显给选择器
                .setFilterMinFileSize(10)// 过滤掉过小的文件
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        List<ZFileBean> zFileBeanList = new ArrayList<>();
                        int expected = 0;
                        for (int i = 0; i < result.size(); i++) {
                            // With 3 results of which one has no real path, the expected count is
                            // 2, so the batch completes after two compressions.
                            if (result.get(i).getRealPath() != null) {
                                expected++;
                            }
                        }
                        for (int i = 0; i < result.size(); i++) {
                            LogDog.e("path:" + result.get(i).getAvailablePath());
                            LogDog.e("realPath:" + result.get(i).getRealPath());
                            String realPath = result.get(i).getRealPath();
                            // Entries without a real path are skipped and left out of the
                            // expected total.
                            if (realPath != null) {
                                // Each image is compressed again here, separately from the
                                // selector's own compression.
                                selectedImageCompress(realPath, zFileBeanList, expected);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    //拍照
    public void takePicClick() {
        // Opens the camera for the voucher photo unless one is already present.
        if (mSelected.size() == 1) {
            ToastUtil.showShortToast(this, "只能选择1张图片");
            return;
        }
        // The location service restarts first, so the photo's watermark gets a fresh fix.
        if (locService != null) {
            locService.start();
        }
        // Missing camera or storage permission shows the explanation popup and stops.
        boolean check = PermissionsUtis.CheckPermissions(AddMaintainActivity.this, AddMaintainActivity.this);
        LogDog.e(check);
        if (!check) {
            //提示没有权限
            initPermissionPopupWindow(AddMaintainActivity.this, "");
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            return;
        }

        // Always false here, so the plain photo request code is used.
        ocrCheck = false;
        Intent jumpInt = new Intent(this, NewCameraActivity.class);
        jumpInt.putExtra("ocrCheck", ocrCheck);
        startActivityForResult(jumpInt, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
    }

    //选择时间
    private void selectedStartTime(SysFieldForm sysFieldForm, TextView tv_value) {
        // Date picker for the maintenance date, starting from the stored value or from today. A
        // date that conflicts with a filled next date is refused. Otherwise it is stored, and
        // setEndTime derives the next date and mileage cycle from it.
        final Calendar calendar = Calendar.getInstance();
        String value = sysFieldForm.getValue();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split("-");
            year = Integer.valueOf(split[0]);
            // Stored months are 1-based and Calendar months 0-based, hence the minus one.
            MONTH = Integer.valueOf(split[1]) - 1;
            day = Integer.valueOf(split[2]);
        }

        // 3：holo light 主题
        final MonthPickerDialog dateStartDialog = new MonthPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String endTime = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");

                SimpleDateFormat todayformat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.DATE, -1);//日期减1
                String yesDate = todayformat.format(cal.getTime());//yyyy-MM-dd
                SysFieldForm checkEndTime = getCheckEndTime();
                // The check runs only when a next date is already filled.
                if (checkEndTime != null && sysFieldForm.getFieldName().equals("upkeepTime")) {
                    if (Utils.isAfterAndToday(endTime, checkEndTime.getValue(), "yyyy-MM-dd")) {
                        AbToastUtil.showToast(AddMaintainActivity.this, "选择时间不能晚于" + checkEndTime.getFieldLabel());
                        return;
                    }
                }


                // The field and the shown text are updated together, before the next date is
                // derived.
                sysFieldForm.setValue(endTime);
                tv_value.setText(endTime);
                //保养周期，选择不同的时间会联动影响下次保养的时间。这里做联动
                setEndTime(endTime);
            }
        }, year, MONTH, day, false);

        dateStartDialog.show();
    }

    //保养周期选择保养时间的联动
    private void setEndTime(String startTime) {
        // Next date = start + timeCycle months when timeCycleType is 0, otherwise timeCycle × 12
        // months, and 6 months without a configuration. A cycle of 3 with type 0 adds 3 months; a
        // cycle of 2 with another type adds 24. The mileage cycle comes from the configuration or
        // defaults to 5000, and both values are then pushed into their rows.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            //保养里程和保养时间的联动
            if (fieldName.equals("nextDate")) {
                // startTime must be ISO yyyy-MM-dd, because LocalDate.parse throws on other text.
                // plusMonths clamps the day to the last valid day of the target month.
                LocalDate localStartDate = LocalDate.parse(startTime);
                LocalDate monthTime;
                if (maintainBean != null) {
                    if (maintainBean.getTimeCycleType() == 0) {
                        monthTime = localStartDate.plusMonths(maintainBean.getTimeCycle());
                    } else {
                        monthTime = localStartDate.plusMonths(maintainBean.getTimeCycle() * 12);
                    }

                } else {
                    monthTime = localStartDate.plusMonths(6);
                }

                LogDog.e("monthTime=" + monthTime);
                sysFieldForm.setValue(monthTime.toString());
            } else if (fieldName.equals("mileageCycle")) {
                if (maintainBean != null) {
                    LogDog.e("mileageCycle=" + maintainBean.getMileageCycle());
                    sysFieldForm.setValue(maintainBean.getMileageCycle() + "");
                    sysFieldForm.setMileageCycle(maintainBean.getMileageCycle());
                } else {
                    sysFieldForm.setValue(5000 + "");
                    sysFieldForm.setMileageCycle(5000.0);
                }

            }
        }
        upDateChanged();
    }
	
	//保养_日期选择
	private void selectedTime(final SysFieldForm sysFieldForm,final TextView tv_value) {

        // Date picker for the next date, starting from its stored value or from today. A date that
        // Utils.isAfterAndToday reports as conflicting with the filled maintenance date is
        // refused.
        Calendar calendar = Calendar.getInstance();

		String startTime = sysFieldForm.getValue();
		//默认当前
		year = calendar.get(Calendar.YEAR);
		MONTH = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		if (!TextUtils.isEmpty(startTime)) {
			String[] split = startTime.split("-");
			year = Integer.valueOf(split[0]);
			MONTH = Integer.valueOf(split[1])-1;
			day = Integer.valueOf(split[2]);
		}
		
		new MonthPickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, day);
				
				String selectedTime = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
				
				//昨天
				SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
				Calendar ayCalendar = Calendar.getInstance();
				ayCalendar.setTime(new Date());
				ayCalendar.add(Calendar.DATE, -1);
				dfs.format(ayCalendar.getTime());
				
				SysFieldForm checkStartTime = getCheckStartTime();
				// The check runs only when a maintenance date is already filled.
				if (checkStartTime != null && sysFieldForm.getFieldName().equals("nextDate")) {
					boolean afterToday = Utils.isAfterAndToday(checkStartTime.getValue(), selectedTime, "yyyy-MM-dd");
					if (afterToday) {
						AbToastUtil.showToast(AddMaintainActivity.this, "选择时间不能小于" + checkStartTime.getFieldLabel());
						return;
					}
				}
				sysFieldForm.setValue(selectedTime);
				tv_value.setText(selectedTime);
				
			}
		}, year, MONTH, day, false).show();
		
	}
	
	//判断是否可以点击
	private void setSubmitBackgroundResource() {
		// Only changes the button's look. A tap still runs check, which shows the reason.
		if (checkSubmitDate()) {
			btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
		} else {
			btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
		}
	}

	//判断是否能提交
	private boolean checkSubmitDate() {
		
		// The same field rules as check, without toasts and without reading row contents. Required
		// lists need a row, required files need an item, and other required shown fields need a
		// value.
		List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
		for (int i = 0; i < sysFieldFormList.size(); i++) {
			SysFieldForm sysFieldForm = sysFieldFormList.get(i);
			
			String value = sysFieldForm.getValue();
			int requiredFlag = sysFieldForm.getRequiredFlag();
			String fieldName = sysFieldForm.getFieldName();
			int showFlag = sysFieldForm.getShowFlag();
			if (requiredFlag == 1 && fieldName.equals("sysUpkeepReportPartList")) {
				//更换配件
				if (vaiViewList.size() == 0) {
					return false;
				}
			} else if (requiredFlag == 1 && fieldName.equals("sysUpkeepReportItemList")) {
				//工时
				if (manHourViewList.size() == 0) {
					return false;
				}
			} else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
				//附件
				if (mAgoSelected.size() == 0) {
					return false;
				}
			} else if (requiredFlag == 1 && fieldName.equals("voucherFileId")) {
				//凭证照片
				if (mSelected.size() == 0) {
					return false;
				}
			} else if (requiredFlag == 1) {
				if (TextUtils.isEmpty(value) && showFlag == 1) {
					return false;
				}
			}
		}
		
		return true;
	}
    
    /**
     * Loads the company's user tree (type 2) into copyBean for approver picking. Each level down
     * to the fourth is parsed with Gson and its children attached explicitly. Anything deeper is
     * whatever Gson maps into the fourth-level beans.
     */
    private void getCopyData() {

		final UserBean oauth = Utils.readOAuth(this);
		
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("companyId", oauth.companyId);
        params.put("type", 2);
        final String URL = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";
        LogDog.i(URL);
        final Gson gson = new Gson();
        mAbHttpUtil.setTimeout(10000); // 设置连接超时和 响应超时
        
        mAbHttpUtil.get(URL, params, new AbStringHttpResponseListener() {

            @Override
            public void onFailure(int code, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddMaintainActivity.this,"服务器返回异常");
            }

            @Override
            public void onSuccess(int code, String content) {
                dismissLoading();
                
                LogDog.i("抄送人:" + content);
                LogDog.i(code);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Without data, copyBean stays as it was, possibly null, and the add click
                    // keeps asking the user to wait.
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> result = new ArrayList<CopyBean.DataBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            CopyBean.DataBean personInCharge = gson.fromJson(json.toString(), new TypeToken<CopyBean.DataBean>() {}.getType());
                            result.add(personInCharge);
                            // Nodes without a children key keep whatever the Gson parse gave them.
                            if (json.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> departmentList = new ArrayList<>();
                                JSONArray array = json.getJSONArray("children");
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject jsonObject1 = array.getJSONObject(j);
                                    CopyBean.DataBean.ChildrenBeanX departs = gson.fromJson(jsonObject1.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {}.getType());
                                    departmentList.add(departs);
                                    if (jsonObject1.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> userInfoList = new ArrayList<>();
                                        JSONArray array1 = jsonObject1.getJSONArray("children");
                                        for (int k = 0; k < array1.length(); k++) {
                                            JSONObject jsonObject2 = array1.getJSONObject(k);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean userInfo = gson.fromJson(jsonObject2.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {}.getType());
                                            userInfoList.add(userInfo);
                                            // 第四层子节点
                                            if (jsonObject2.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> subUserInfoList = new ArrayList<>();
                                                JSONArray array2 = jsonObject2.getJSONArray("children");
                                                for (int m = 0; m < array2.length(); m++) {
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean subUserInfo = gson.fromJson(array2.getJSONObject(m).toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {}.getType());
                                                    subUserInfoList.add(subUserInfo);
                                                }
                                                userInfo.setChildren(subUserInfoList);
                                            }
                                        }
                                        departs.setChildren(userInfoList);
                                    }
                                }
                                personInCharge.setChildren(departmentList);
                            }
                        }
                        copyBean.setData(result);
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
    
	//附件图片提交
	private void putAgoImage(final SysFieldForm sysFieldForm, List<ZFileBean> selectedFiles) {
		// Uploads every local file of the batch in parallel with businessKey maintainFile. When
		// the id count reaches the attachment count, loading closes and the ids are set on the
		// field. A failed upload closes loading and shows the response.
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		// Ids already present before this batch. New ids go after them.
		final int baseCount = fileIdAgoList.size();
		// Marks which batch files already have an id, so a late response can find its slot.
		final boolean[] uploaded = new boolean[selectedFiles.size()];
		for (int i = 0; i < selectedFiles.size(); i++) {
			final int index = i;
			AbRequestParams params = new AbRequestParams();
			params.put("deviceFlag", 2);
			params.put("businessKey", "maintainFile");
			final ZFileBean filebean = selectedFiles.get(i);
			final String path = filebean.getFilePath();
			LogDog.e("path = " + path);
			// Paths containing "http" are already on the server and are not uploaded again.
			if (!path.contains("http")) {
				params.put("file", new File(path));
				final String URL = Constants.URL_SERVER2 + "common/oss/upload";
				mAbHttpUtil.postFile(URL, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onStart() {

					}
					
					@Override
					public void onSuccess(int code, String content) {
						LogDog.i("提交:" + content);
						JSONObject json;
						try {
							json = new JSONObject(content);
							String fileId = json.getString("fileId");
							// Uploads run in parallel; each id is placed at its file's position,
							// whatever order the responses arrive in.
							int insertAt = baseCount;
							// Take baseCount 2 and a batch of 3 whose responses arrive for indexes
							// 2, 0, 1. Index 2 goes to slot 2, index 0 also to slot 2, pushing the
							// other right, and index 1 to slot 3. The ids end up in file order
							// after the first two.
							for (int j = 0; j < index; j++) {
							    if (uploaded[j]) {
							        insertAt++;
							    }
							}
							uploaded[index] = true;
							// Math.min keeps the index valid if the list is shorter than expected.
							fileIdAgoList.add(Math.min(insertAt, fileIdAgoList.size()), fileId);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// The ids go onto the field only when every attachment has one.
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
					
					@Override
					public void onFailure(int code, String content, Throwable error) {
						LogDog.e(content);
						LogDog.e(error);
						// A failed file never gets an id, so the completion check above stays
						// unmet for this batch.
						dismissLoading();
						ToastUtil.showShortToast(AddMaintainActivity.this, content);
					}
				});
			}
			
		}
	}
	
	//凭证照片提交
	private void putImage() {
		// Ids from earlier uploads are dropped first, so every local photo is uploaded again.
		Utils.dropLocalFileIds(mSelected, fileIdList);
		// Uploads the voucher photo, then posts message 4 so addOil submits. With no photo, or
		// with as many ids as photos, nothing is uploaded and message 4 is posted at once.
		if (mSelected.size() == 0) {
			mHandler.sendEmptyMessage(4);
			return;
		}
		
		// Equal counts mean every photo already has an id.
		if (mSelected.size() == fileIdList.size()) {
			LogDog.i("凭证照片数据没修改");
			mHandler.sendEmptyMessage(4);
			return;
		}
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		for (int i = 0; i < mSelected.size(); i++) {
			AbRequestParams params = new AbRequestParams();
			params.put("deviceFlag", 2);
			params.put("businessKey", "maintainFile");
			String path = mSelected.get(i);
			// Only paths containing "storage" are treated as local files and uploaded.
			if (path.contains("storage")) {
				params.put("file", new File(path));
				final String URL = Constants.URL_SERVER2 + "common/oss/upload";
				mAbHttpUtil.postFile(URL, params, new AbStringHttpResponseListener() {
					
					@Override
					public void onStart() {

					}
					
					@Override
					public void onSuccess(int code, String content) {
						LogDog.i("提交:" + content);
						String fileId = null;
						JSONObject json;
						try {
							json = new JSONObject(content);
							fileId = json.getString("fileId");
							fileIdList.add(fileId);
						} catch (JSONException e) {
							e.printStackTrace();
							dismissLoading();
							ToastUtil.showShortToast(AddMaintainActivity.this, content);
						}
						
						// Submission waits until every photo has an id. A failed upload closes
						// loading and the report is not sent.
						if (mSelected.size() == fileIdList.size()) {
							LogDog.i("全部成功了");
							
							Message msg = Message.obtain();
							OssBean data = new OssBean();
							data.setOcrUrl(fileId);
							msg.obj = data;
							msg.what = 4;
							mHandler.sendMessage(msg);
						}
					}
					
					@Override
					public void onFinish() {

					}
					
					@Override
					public void onFailure(int code, String content, Throwable error) {
						LogDog.e(content);
						LogDog.e(error);
						dismissLoading();
						ToastUtil.showShortToast(AddMaintainActivity.this, content);
					}
				});
			}
			
		}
	}
	
	//图片删除
	private void fileDelete(final List<String> addOilAgoPathsFileIds, final int position, final SysFieldForm sysFieldForm) {
		// position equal to the id count means the file at that position never got an id, so
		// nothing is deleted. Otherwise the id is removed at once and a delete request is sent for
		// it.
		if (addOilAgoPathsFileIds.size() == position) {
			LogDog.e("fileDelete 新增数据不成功,不能删除");
			return;
		}
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		final String fileId = addOilAgoPathsFileIds.get(position);
		// The id leaves the list at once, whether or not the server delete succeeds.
		addOilAgoPathsFileIds.remove(position);
		fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
		sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
		AbRequestParams params = new AbRequestParams();
		params.put("fileId", fileId);
		
		AbJsonParams jsonParams = new AbJsonParams() {

			@Override
			public String getJson() {
				JSONObject json = new JSONObject();
				try {
					json.put("fileId", fileId);
				} catch (Exception e) {
					LogDog.e(e.getLocalizedMessage());
				}
				LogDog.e(json.toString());
				return json.toString();
			}
		};
		
		final String URL = Constants.URL_SERVER2 + "api/common/file/delete";

		// The JSON body from jsonParams is what gets sent. params is not passed to postJson.
		mAbHttpUtil.postJson(URL, jsonParams, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {

			}
			
			@Override
			public void onSuccess(int code, String content) {
				dismissLoading();
				LogDog.i("删除:" + content);
				JSONObject json;
				try {
					json = new JSONObject(content);
					int code2 = json.getInt("code");
					// Anything but code 200 in the body shows the server's msg.
					if (code2 == 200) {
						LogDog.i("删除成功");
					} else {
						// A non-200 body code shows the server's msg, but the id stays removed
						// locally.
						String string = json.getString("msg");
						ToastUtil.showShortToast(AddMaintainActivity.this, string);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFinish() {

			}
			
			@Override
			public void onFailure(int code, String content, Throwable error) {
				LogDog.e(content);
				LogDog.e(error);
				dismissLoading();
				ToastUtil.showShortToast(AddMaintainActivity.this, content);
			}
		});
		
	}
	
	//更新界面数据
	private void upDateChanged() {
		// Pushes the nextDate and mileageCycle values from the form into their rows.
		int childCount = ll_info_add.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = ll_info_add.getChildAt(i);
			String tag = (String)childAt.getTag();
			// Each child is expected to carry a String tag.
			if (tag.equals("nextDate")) {
				//保养_下次保养日期
				View ll_1 = childAt;
				TextView tv_value = (TextView)ll_1.findViewById(R.id.tv_value);

				final List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
				
				for (int j = 0; j < sysFieldFormList.size(); j++) {
					final SysFieldForm sysFieldForm = sysFieldFormList.get(j);
					if (sysFieldForm.getFieldName().equals("nextDate")) {
						tv_value.setText(sysFieldForm.getValue());
					}
				}
				
			} else if (tag.equals("mileageCycle")) {
				//保养_公里
				View ll_2 = childAt;
				EditText et_licheng = (EditText)ll_2.findViewById(R.id.et_licheng);

				final List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
				
				for (int j = 0; j < sysFieldFormList.size(); j++) {
					final SysFieldForm sysFieldForm = sysFieldFormList.get(j);
					if (sysFieldForm.getFieldName().equals("mileageCycle")) {
						et_licheng.setText(sysFieldForm.getValue());
					}
				}
				
			}
				
		}
		
	}

    /**
     * Builds the submission JSON on demand and posts it: to the re-submission endpoint in mode 1,
     * otherwise to the add-or-edit endpoint. Success sets RESULT_OK, finishes the screen and posts
     * an EventBus message asking the car list to update.
     */
    private void addOil() {
        showLoading();
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject json = new JSONObject();

                try {
                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                    for (int i = 0; i < sysFieldFormList.size(); i++) {
                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                        // Every shown field with a non-empty value is sent under its field name.
                        // Keys put afterwards replace any of these with the same name.
                        if (sysFieldForm.getShowFlag() == 1) {
                            String value = sysFieldForm.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                json.put(sysFieldForm.getFieldName(), value);
                            }
                        }
                    }
                    // Ids 11, 12 and 13 give "11,12,13".
                    if (fileIdList.size() != 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < fileIdList.size(); i++) {
                            String id = fileIdList.get(i);
                            if (fileIdList.size() == 1) {
                                sb.append(id);
                            } else if (i == fileIdList.size() - 1) {
                                sb.append(id);
                            } else {
                                sb.append(id).append(",");
                            }
                        }
                        LogDog.e("voucherFileId=" + sb.toString());
                        json.put("voucherFileId", sb.toString());
                    }
                    // Attachment ids are joined the same way, in the file order kept by
                    // putAgoImage.
                    if (fileIdAgoList.size() != 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < fileIdAgoList.size(); i++) {
                            String id = fileIdAgoList.get(i);
                            if (fileIdAgoList.size() == 1) {
                                sb.append(id);
                            } else if (i == fileIdAgoList.size() - 1) {
                                sb.append(id);
                            } else {
                                sb.append(id).append(",");
                            }
                        }
                        LogDog.e("pictureFileIds=" + sb.toString());
                        json.put("pictureFileIds", sb.toString());
                    }

                    // Parts rows from check. An empty list also removes a key that a field value
                    // may have put in.
                    if (vaiList.size() > 0) {
                        JSONArray list = new JSONArray();
                        for (int i = 0; i < vaiList.size(); i++) {
                            JSONObject object = new JSONObject();
                            DetailsBean detailsBean = vaiList.get(i);
                            object.put("partName", detailsBean.getPartsName());
                            object.put("number", detailsBean.getPartsNumber());
                            object.put("partCost", detailsBean.getPartsCost());
                            object.put("totalMoney", detailsBean.getTotalMoney());
                            object.put("discountRate", detailsBean.getDiscountRate());
                            object.put("discountMoney", detailsBean.getDiscountMoney());
                            object.put("payMoney", detailsBean.getPayMoney());
                            list.put(object);
                        }
                        json.put("sysUpkeepReportPartList", list);
                    } else {
                        if (json.has("sysUpkeepReportPartList")) {
                            json.remove("sysUpkeepReportPartList");
                        }
                    }
                    if (manHourList.size() > 0) {
                        JSONArray list = new JSONArray();
                        for (int i = 0; i < manHourList.size(); i++) {
                            JSONObject object = new JSONObject();
                            DetailsBean detailsBean = manHourList.get(i);
                            // Labour rows use itemName and itemCost where parts use partName and
                            // partCost.
                            object.put("itemName", detailsBean.getPartsName());
                            object.put("number", detailsBean.getPartsNumber());
                            object.put("itemCost", detailsBean.getPartsCost());
                            object.put("totalMoney", detailsBean.getTotalMoney());
                            object.put("discountRate", detailsBean.getDiscountRate());
                            object.put("discountMoney", detailsBean.getDiscountMoney());
                            object.put("payMoney", detailsBean.getPayMoney());
                            list.put(object);
                        }
                        json.put("sysUpkeepReportItemList", list);
                    } else {
                        if (json.has("sysUpkeepReportItemList")) {
                            json.remove("sysUpkeepReportItemList");
                        }

                    }

                    // vehicleId and bizType are always sent, after the field values.
                    json.put("vehicleId", startCarBean.getVehicleId());
                    json.put("bizType", 3);

                    // A nonzero reportId needs sysMaintainReport loaded, because its id is read
                    // here.
                    if (reportId != 0) {
                        json.put("reportId", reportId);
                        json.put("id", sysMaintainReport.getId());
                    }

                    // mType 1 is a re-submission and carries the approval flow when one was
                    // loaded. put() replaces "wkFlowApply" if approveFlag also adds it.
                    if (mType == 1 && wkFlowApplyBean != null) {// 重新申报
                        putApprove(json);
                    }

                    // A loaded report with a nonzero id sends that id, even without reportId.
                    if (sysMaintainReport != null && sysMaintainReport.getId() != 0) {
                        json.put("id", sysMaintainReport.getId());
                    }

                    //审批
                    if (approveFlag == 1) {
                        putApprove(json);
                    }

                    LogDog.e(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }

                return json.toString();
            }

            // Writes the flow id and every node back. Each node's userIds comes from
            // wkFlowApplyList at the same index, so both lists must keep the server's node order.
            private void putApprove(JSONObject json) throws JSONException {
                JSONObject jsonWkFlowApply = new JSONObject();
                json.put("wkFlowApply", jsonWkFlowApply);//审批

                WkFlowApplyBean.DataBean dataBean = wkFlowApplyBean.getDataBean();
                jsonWkFlowApply.put("flowId", dataBean.getFlowId());
                jsonWkFlowApply.put("hideParams", dataBean.isHideParams());
                JSONArray jsonWkFlowApplyNodeList = new JSONArray();
                jsonWkFlowApply.put("wkFlowApplyNodeList", jsonWkFlowApplyNodeList);
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeList = dataBean.getWkFlowApplyNodeList();
                for (int i = 0, size = wkFlowApplyNodeList.size(); i < size; i++) {
                    JSONObject jsonWkFlowApplyNode = new JSONObject();
                    jsonWkFlowApplyNodeList.put(jsonWkFlowApplyNode);
                    WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyNodeList.get(i);
                    try {
                        jsonWkFlowApplyNode.put("approverType", wkFlowApplyNodeListBean.getApproverType());
                        jsonWkFlowApplyNode.put("countersignFlag", wkFlowApplyNodeListBean.getCountersignFlag());
                        jsonWkFlowApplyNode.put("delFlag", wkFlowApplyNodeListBean.getDelFlag());
                        jsonWkFlowApplyNode.put("hideParams", wkFlowApplyNodeListBean.isHideParams());
                        jsonWkFlowApplyNode.put("nodeName", wkFlowApplyNodeListBean.getNodeName());
                        jsonWkFlowApplyNode.put("nodeSort", wkFlowApplyNodeListBean.getNodeSort());
                        jsonWkFlowApplyNode.put("nodeType", wkFlowApplyNodeListBean.getNodeType());
                        jsonWkFlowApplyNode.put("roleIds", wkFlowApplyNodeListBean.getRoleIds());
                        // The user's picks from addShenPiRen, or the server's userIds when nothing
                        // was picked.
                        jsonWkFlowApplyNode.put("userIds", wkFlowApplyList.get(i).getUserIds());
                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = wkFlowApplyNodeListBean.getUserList();
                        JSONArray jsonUserListBeen = new JSONArray();
                        jsonWkFlowApplyNode.put("userList", jsonUserListBeen);
                        for (int j = 0; j < userList.size(); j++) {
                            JSONObject jsonUserListBean = new JSONObject();
                            jsonUserListBeen.put(jsonUserListBean);
                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userList.get(j);
                            jsonUserListBean.put("nickName", userListBean.getNickName());
                            jsonUserListBean.put("userId", userListBean.getUserId());
                        }

                        LogDog.e(jsonWkFlowApply.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }
                }
            }
        };

        AbHttpUtil instance = AbHttpUtil.getInstance(AddMaintainActivity.this);
        String url = "";
        // The mode picks the endpoint, while the body is the same for both.
        if (mType == 1) {//重新申报
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddUpkeepReport";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditUpkeepReport";
        }

        LogDog.e("url=" + url);
        instance.postJson(url, params, new AbStringHttpResponseListener() {



            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    // Any other body code shows msg and keeps the screen open for another try.
                    if (object.getInt("code") == 200) {
                        // finish() only schedules the close, so the event
                        // below is still posted.
                        setResult(RESULT_OK);
                        finish();
                        MyMessageEvent flag = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                        EventBus.getDefault().post(flag);
                    } else {
                        ToastUtil.showShortToast(AddMaintainActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                ToastUtil.showShortToast(AddMaintainActivity.this, content);
                dismissLoading();
                AbToastUtil.showToast(AddMaintainActivity.this, "无法连接服务器！");
                // Appends the request and the failure status to a log file through
                // Utils.appendMethodB.
                Utils.appendMethodB("加油记录-提交时间：" + Utils.getTime() + "\n接口名称：api/Refueling/driving\n上传的参数：" + params.toString() + "\n");
                Utils.appendMethodB("加油记录-请求失败返回的时间：" + Utils.getTime() + "\n接口名称：api/Refueling/driving\n请求失败返回的状态码：" + statusCode + "\n" +
                        "content:" + content);
            }
        });
    }

    /**
     * Camera result: checks the returned path and the file, then compresses off the main thread.
     * File manager result: adds the picked files to mAgoSelected and uploads them. A camera result
     * other than OK shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.e("requestCode=" + requestCode);
        LogDog.e("resultCode=" + resultCode);
        if (resultCode == RESULT_OK && requestCode == TAKE_PIC_REQUEST_CODE) {
            // The camera screen returns the photo's path in the "path" extra.
            String path = data.getStringExtra("path");
            if (path == null) {
                AbToastUtil.showToast(AddMaintainActivity.this, "照片路径丢失!");
                return;
            }
            File f = new File(path); // 拍照时指定的存储照片的位置
            // A path whose file is missing counts as no photo.
            if (!f.exists()) {
                AbToastUtil.showToast(AddMaintainActivity.this, "未拍照或照片数据异常!");
                return;
            }

            // The loading dialog closes when imageCompress posts message 1.
            showLoading();
            // Compression runs off the main thread. Every photo goes through imageCompress, which
            // leaves photos of 100 * 1024 = 102,400 bytes or less as they are.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    imageCompress(path, mSelected, 0);
                }
            }).start();


        } else if (resultCode == 4097 && requestCode == 4096) {
            // getSelectData turns the file manager's result into ZFileBeans.
            List<ZFileBean> list = ZFileManageHelp.getInstance().getSelectData(requestCode, resultCode, data);

            // Files are added before setImageData, which shows the full list and uploads only the
            // new list.
            mAgoSelected.addAll(list);
            setImageData(mAgoSelected, list);
        } else if (requestCode == TAKE_PIC_REQUEST_CODE) {
            AbToastUtil.showToast(AddMaintainActivity.this, "拍照未成功!");
        }

    }
    /**
     * 鲁班压缩图片，压缩后添加时间水印
     *
     * @param pathName 待压缩图片路径
     * @param selected 压缩后路径加入的列表
     * @param type     为 0 时额外发送消息 2
     */
    private void imageCompress(String pathName, List<String> selected,int type) {
        // Compresses one photo with Luban and adds the result to selected. It stamps time,
        // address, coordinates and user name onto it, then posts message 1 and, for type 0,
        // message 2. A failure posts message 1 and a toast through the handler.
        Luban.with(this)
                .load(pathName)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    public boolean apply(String path) {
                        // Empty paths and gif files fail this predicate.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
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
                        String absolutePath = file.getAbsolutePath();
                        // The path is added before the watermark, but message 2 is posted after
                        // it, so the redraw shows the stamped file.
                        selected.add(absolutePath);
                        LogDog.i("压缩成功后调用");
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The fix time when one exists, otherwise the current time.
                        String time = bdTime == null ? formatter.format(new Date()) : bdTime;
                        String name = userBean.name;
                        MediaUtil.addTimeToPicture(absolutePath, time, addressStr, String.valueOf(longitude), String.valueOf(latitude),
                                name, 0);
                        mHandler.obtainMessage(1).sendToTarget();
                        if (type == 0) {
                            mHandler.obtainMessage(2).sendToTarget();
                        }
                        //启动一个媒体扫描
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(absolutePath))));

                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                        // The loading dialog still closes on failure, and the photo is not added.
                        mHandler.obtainMessage(1).sendToTarget();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AbToastUtil.showToast(AddMaintainActivity.this, "未拍照或照片数据异常!");
                            }
                        });
                    }
                }).launch();    //启动压缩

    }


    /**
     * Compresses one gallery image and adds it both to mAgoSelected and to the batch list. When
     * the batch reaches SelectedZFileBeansSize, message 8 hands it to setImageData for upload.
     */
    private void selectedImageCompress(String imageCompressPath, List<ZFileBean> SelectedZFileBeans
            , int SelectedZFileBeansSize) {
        // Logs the size before compression, to compare with the size after.
        LogDog.e("图片压缩前大小:" + new File(imageCompressPath).length());

        Luban.with(this)
                .load(imageCompressPath)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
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
                    public void onSuccess(int index, File file) {
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());
                        String absolutePath = file.getAbsolutePath();
                        ZFileBean zFileBean = new ZFileBean();
                        zFileBean.setFilePath(absolutePath);
                        zFileBean.setFileName(absolutePath);
                        mAgoSelected.add(zFileBean);
                        SelectedZFileBeans.add(zFileBean);
                        // 全部压缩完成后通知
                        if (SelectedZFileBeans.size() == SelectedZFileBeansSize) {
                            // Completion is counted on every callback, so successes and failures
                            // both count toward the batch size.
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
                        zFileBean.setFilePath(imageCompressPath);
                        zFileBean.setFileName(imageCompressPath);
                        mAgoSelected.add(zFileBean);
                        SelectedZFileBeans.add(zFileBean);
                        if (SelectedZFileBeans.size() == SelectedZFileBeansSize) {
                            Message message = Message.obtain();
                            message.what = 8;
                            message.obj = SelectedZFileBeans;
                            mHandler.sendMessage(message);
                        }
                    }
                }).launch();    //启动压缩

    }

    /**
     * Stops the location service and unregisters its listener, so no fix arrives after the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locService != null) {
            locService.stop();
            locService.unregisterListener(mBdLocationListener);
        }
    }


    /**
     * 选择要维保单据的
     */
    private void initYongChePopupWindow(final List<ApplyMaintenance> dataSource, final SysFieldForm sysFieldForm, final TextView tv_value) {
        // Bottom popup listing the vehicle's maintenance applications. The window is dimmed to
        // half opacity until the popup closes.
        View popupView = LayoutInflater.from(this).inflate(R.layout.add_paidan_yongche_dialog, null, false);
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        yongChepopupWindow = new PopupWindow(popupView, width, height);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The dim is undone in the dismiss listener, so every path that closes the popup restores
        // it.
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        yongChepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });

        // 设置好参数之后再show
        yongChepopupWindow.setBackgroundDrawable(new BitmapDrawable());
        yongChepopupWindow.setOutsideTouchable(false);
        yongChepopupWindow.setTouchable(true);

        ListView listView = (ListView) popupView.findViewById(R.id.listview);
        TextView tv_title = (TextView) popupView.findViewById(R.id.tv_title);
        TextView tv_blank = (TextView) popupView.findViewById(R.id.tv_blank);

        tv_title.setText("请选择维保申请单");

        // An empty list shows the blank message instead of the list.
        if (dataSource.size() != 0) {

            final addWeiBaoDialogListAdapter mAdapter = new addWeiBaoDialogListAdapter(dataSource, this);

            listView.setAdapter(mAdapter);

            mAdapter.setCancel(new addWeiBaoDialogListAdapter.dispatchCallBack() {
                @Override
                public void dispatch(int position, boolean isCheck) {
                    LogDog.e("选择:" + isCheck);
                    // Single choice: every flag is cleared before the tapped one is set.
                    for (int i = 0; i < dataSource.size(); i++) {
                        dataSource.get(i).setBoxIsSelected(false);
                    }
                    ApplyMaintenance applyMaintenance;
                    dataSource.get(position).setBoxIsSelected(isCheck);
                    // Checking stores the receipt code, and unchecking clears the value. Either
                    // way the popup closes.
                    if (isCheck) {
                        applyMaintenance = dataSource.get(position);
                        LogDog.e("编号:" + applyMaintenance.getReceiptCode());
                        sysFieldForm.setValue(applyMaintenance.getReceiptCode());
                    } else {
                        LogDog.e("置空了");
                        sysFieldForm.setValue("");
                    }

                    tv_value.setText(sysFieldForm.getValue());
                    yongChepopupWindow.dismiss();
                }
            });
        } else {
            listView.setVisibility(View.GONE);
            tv_blank.setVisibility(View.VISIBLE);
        }


        popupView.findViewById(R.id.single_select_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                yongChepopupWindow.dismiss();
            }
        });

        showYonChePopWindow();
    }

    /**
     * 显示选择维保申请单弹窗
     */
    private void showYonChePopWindow() {
        // Shows the popup at the bottom of the screen, using a freshly inflated view as the anchor
        // argument.
        View viewAdd = LayoutInflater.from(this).inflate(R.layout.activity_add_service, null);
        yongChepopupWindow.showAtLocation(viewAdd, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Bottom popup for the maintenance type. Choosing "其他" makes the text box typeable and opens
     * the keyboard. Any other choice makes it tap-only, and unchecking clears the value.
     */
    private void initBYTypePopupWindow(final SysFieldForm sysFieldForm, final EditText tv_value) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.add_by_type_dialog, null, false);
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });

        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        TextView tv_title = (TextView) popupView.findViewById(R.id.tv_title);
        tv_title.setText("请选择" + sysFieldForm.getFieldLabel());
        ListView listView = (ListView) popupView.findViewById(R.id.listview);


        // Built once and kept, so the checked state persists. Order: the first heading (type 0),
        // four type-1 items, the second heading, two type-1 items, then "其他", the only type-0
        // entry with a name.
        if (byTypeBeanList == null) {

            byTypeBeanList = new ArrayList<>();

            ByTypeBean byTypeBean1 = new ByTypeBean();
            byTypeBean1.setFatherName("定期保养");
            byTypeBean1.setType(0);

            ByTypeBean byTypeBean2 = new ByTypeBean();
            byTypeBean2.setFatherName("非定期保养");
            byTypeBean2.setType(0);

            ByTypeBean byTypeBean3 = new ByTypeBean();
            byTypeBean3.setFatherName("其他");
            byTypeBean3.setName("其他");
            byTypeBean3.setType(0);

            ByTypeBean byTypeBean4 = new ByTypeBean();
            byTypeBean4.setName("日常保养");
            byTypeBean4.setType(1);

            ByTypeBean byTypeBean5 = new ByTypeBean();
            byTypeBean5.setName("一级保养");
            byTypeBean5.setType(1);

            ByTypeBean byTypeBean6 = new ByTypeBean();
            byTypeBean6.setName("二级保养");
            byTypeBean6.setType(1);

            ByTypeBean byTypeBean7 = new ByTypeBean();
            byTypeBean7.setName("三级保养");
            byTypeBean7.setType(1);

            ByTypeBean byTypeBean9 = new ByTypeBean();
            byTypeBean9.setName("磨合期保养");
            byTypeBean9.setType(1);

            ByTypeBean byTypeBean10 = new ByTypeBean();
            byTypeBean10.setName("季节性保养");
            byTypeBean10.setType(1);

            byTypeBeanList.add(byTypeBean1);
            byTypeBeanList.add(byTypeBean4);
            byTypeBeanList.add(byTypeBean5);
            byTypeBeanList.add(byTypeBean6);
            byTypeBeanList.add(byTypeBean7);
            byTypeBeanList.add(byTypeBean2);
            byTypeBeanList.add(byTypeBean9);
            byTypeBeanList.add(byTypeBean10);
            byTypeBeanList.add(byTypeBean3);
        }

        // A new adapter over the same cached list on each opening.
        final addBaoYaTypeDialogListAdapter mAdapter = new addBaoYaTypeDialogListAdapter(byTypeBeanList, this);
        listView.setAdapter(mAdapter);

        mAdapter.setCancel(new addBaoYaTypeDialogListAdapter.dispatchCallBack() {
            @Override
            public void dispatch(int position, boolean isCheck) {
                LogDog.e("选择:" + isCheck);
                for (int i = 0; i < byTypeBeanList.size(); i++) {
                    byTypeBeanList.get(i).setBoxIsSelected(false);
                }

                // Single choice, like the application popup.
                byTypeBeanList.get(position).setBoxIsSelected(isCheck);
                if (isCheck) {
                    ByTypeBean car = byTypeBeanList.get(position);
                    LogDog.e("选择了:" + car.getName());
                    sysFieldForm.setValue(car.getName());
                    tv_value.setText(car.getName());

                    // "其他" lets the user type a custom project, and the cursor moves to the end of
                    // the text.
                    if (car.getName().equals("其他")) {
                        sysFieldForm.setEditBoolean(true);
                        tv_value.setFocusable(true);
                        tv_value.setFocusableInTouchMode(true);
                        LogDog.e("弹出软键盘");
                        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(AddMaintainActivity.this);
                        tv_value.setSelection(tv_value.getText().toString().length());
                    } else {
                        sysFieldForm.setEditBoolean(false);
                        tv_value.setFocusable(false);
                        tv_value.setFocusableInTouchMode(false);
                    }

                } else {
                    LogDog.e("置空了");
                    sysFieldForm.setValue("");
                    tv_value.setText("");
                }

                popupWindow.dismiss();
            }
        });

        popupView.findViewById(R.id.single_select_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                popupWindow.dismiss();
            }
        });


        View viewAdd = LayoutInflater.from(this).inflate(R.layout.activity_add_service, null);
        popupWindow.showAtLocation(viewAdd, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 维保申请选择，设置显示
     */
    private void setWeiBaoData() {
        // Fills the form from the application in the intent: plate text, maintenance date, receipt
        // code and vehicleId. It then loads the cycle configuration, whose callback recomputes the
        // next date from the start date, and refreshes the date and receipt rows.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

        // Only the plate text is shown here. The vehicle is stored below.
        et_oil_carNumber2.setText(applyMaintenance.getVehiclecard());

        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            if (sysFieldForm.getFieldName().equals("upkeepTime")) {
                sysFieldForm.setValue(applyMaintenance.getStartDate());
            } else if (sysFieldForm.getFieldName().equals("wbReceiptCode")) {
                sysFieldForm.setValue(applyMaintenance.getReceiptCode());
            }
        }

        // Stored so check and the receipt code picker see a vehicle.
        int vehicleId = applyMaintenance.getVehicleId();
        startCarBean.setVehicleId(vehicleId);

        //获取配置数据
        getConfigData(vehicleId);
        upWeiBaoChanged();
    }

    /**
     * 更改界面字段数据
     */
    private void upWeiBaoChanged() {
        // Copies the maintenance date and receipt code values into their tagged rows.
        int childCount = ll_info_add.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = ll_info_add.getChildAt(i);
            String viewLabel = (String) view.getTag();
            if (viewLabel.equals("upkeepTime")) {
                TextView tv_value = (TextView) view.findViewById(R.id.tv_value);

                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int k = 0; k < sysFieldFormList.size(); k++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(k);
                    if (sysFieldForm.getFieldName().equals("upkeepTime")) {
                        tv_value.setText(sysFieldForm.getValue());
                    }
                }

            } else if (viewLabel.equals("wbReceiptCode")) {
                TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int k = 0; k < sysFieldFormList.size(); k++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(k);
                    if (sysFieldForm.getFieldName().equals("wbReceiptCode")) {
                        tv_value.setText(sysFieldForm.getValue());
                    }
                }
            }
        }

    }

    /**
     * Loads the maintenance applications of vehicleId into vehicleBeans. When a field is passed,
     * the popup opens even for an empty list, which then shows its blank message.
     */
    private void getYongCheData(int vehicleId, final SysFieldForm sysFieldForm, final TextView tv_value) {
        // Cleared first, so a failed request leaves an empty cache.
        vehicleBeans.clear();
        showLoading();

        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

        // The vehicle id is part of the path, not a query parameter.
        String requestUrl = Constants.URL_SERVER2 + "api/system/maintain/getWbApplyInfoByVehicleId/" + vehicleId;
        LogDog.i(requestUrl);
        //设置超时时间10秒
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(requestUrl, new AbStringHttpResponseListener() {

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
                LogDog.i(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        if (jsonObject.has("data")) {
                            // A null data field gives an empty list.
                            if (jsonObject.isNull("data")) {

                            } else {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    String bean1String = jsonObject1.toString();
                                    Gson gson = new Gson();
                                    ApplyMaintenance vehicleSendOutBean = gson.fromJson(bean1String, new TypeToken<ApplyMaintenance>() {}.getType());
                                    vehicleBeans.add(vehicleSendOutBean);
                                }
                            }
                        }
                    }
                    LogDog.i("list:" + vehicleBeans.size());
                    // Called with null from the car picker only to fill the cache.
                    if (sysFieldForm != null) {
                        initYongChePopupWindow(vehicleBeans, sysFieldForm, tv_value);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }
        });

    }

    /**
     * Sends the add_cheer analytics event with the base data from UpUtils.
     */
    private void upDataClick() {
        Map<String, Object> paramUpMap = UpUtils.getUpBaseData(this);
        // Adds the last address from the location fix, which may be null.
        paramUpMap.put("add_weixiu_address", addressStr);
        MobclickAgent.onEventObject(this, "add_cheer", paramUpMap);
    }

}
