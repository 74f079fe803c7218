/*
 * Builds a dynamic repair-report form, fills it from server data, uploads the chosen photos and
 * files, and posts the finished report. onCreate calls findView, which reads the intent. Unless
 * mType is 2, initApproval runs first and starts getInfoData from its success callback; for mType
 * 2 getInfoData runs directly. getInfoData flattens the server field groups into startCarBean,
 * whose SysFieldForm list holds every value the user edits. setListViewDate turns that list into
 * rows in ll_info_add, each tagged with its field name. Submitting calls check(), then putImage,
 * which uploads the voucher photo and then triggers addOil through mHandler message 4. Results
 * from network and compression callbacks reach the UI through mHandler.
 */
package com.valtevio.car.reported;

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
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysMaintainReport;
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
import java.util.Set;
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
import org.apache.http.message.BasicNameValuePair;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.text.Spanned;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.util.SingleSelectDialogAndSearch;
import java.text.DecimalFormat;
import java.util.Arrays;
import android.os.Environment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.car.MaintainReportPart;
import com.valtevio.car.util.CallOtherOpeanFile;
import java.io.File;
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
import com.valtevio.car.car.MaintainReportItem;
import com.valtevio.car.util.PermissionInterceptor;
import com.valtevio.car.util.PicassoEngine;
import com.valtevio.car.util.SingleSelectDialog;
import com.zp.z_file.common.ZFileManageHelp;
import com.zp.z_file.content.ZFileConfiguration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.adapter.addBaoYaTypeDialogListAdapter;
import com.valtevio.car.adapter.addWeiBaoDialogListAdapter;
import com.valtevio.car.util.UpUtils;

/**
 * mType decides how each row behaves. In mode 2, a field whose bizUpdateFlag is 0 gets a read-only
 * row with its add, remove and edit controls hidden. Mode 0 shows the logged-in user as reporter.
 * Mode 1 posts to the re-add endpoint, and only there is the approval flow attached even when
 * approveFlag is not 1.
 */
public class AddRepairActivity extends BaseActivity {
    /**
     * Read from the intent with a default of 0. A nonzero id makes loadData fetch the saved report
     * before building rows, turns off the automatic amount calculations in initPartsViewMethod,
     * and adds reportId and id to the payload in addOil.
     */
    private int reportId;
    /**
     * Only initNewShenpi sets this, and only to true, when the approval-info request answers with
     * a code other than 200. Nothing shown resets it, so once it is true every later submit
     * attempt stops at the first test in check().
     */
    private boolean isApproval;//判断是否可以提交,如果审批流匹配不到,则没有下一节点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setAbContentView must run before findView, because findView looks up views in the
        // inflated layout and uses btnSubmit, an @AbIocView field that is not looked up by hand
        // anywhere shown.
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_add_maintain);
        // userBean is needed before any row is built: setListViewDate shows userBean.nickName and
        // account in mode 0, and imageCompress writes userBean.name onto every photo.
        userBean = Utils.readOAuth(AddRepairActivity.this);
        // findView also reads the intent and so starts the first network request, before the
        // location check below.
        findView();
        // If location permission is missing, no location service is created yet. It is created
        // later in onRequestPermissionsResult when request code 101 comes back granted.
        if (!PermissionsUtis.CheckLocationPermissions(AddRepairActivity.this, AddRepairActivity.this)) {//定位权限判断
            Toast.makeText(AddRepairActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            // The permission popup is shown 500 ms later rather than at once.
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(AddRepairActivity.this, AddRepairActivity.this.getString(R.string.permission_location));
                }
            }, 500);
        } else {
            // initLocService must run before start(), because it is what creates locService and
            // registers the listener.
            initLocService();
            locService.start();
        }
    }

    /**
     * Creates the location service and one listener. The listener stops the service on every
     * callback, so each start() gives at most one fix. takePicClick calls start() again before
     * each photo, which refreshes the coordinates, address and time used for the photo watermark.
     */
    private void initLocService() {
        locService = new LocationService(getApplicationContext());
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        // The listener writes longitude, latitude, addressStr and bdTime, which imageCompress
        // later reads to stamp photos.
        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation mBdLocation) {
                // The service is stopped before the result is looked at, so a failed fix also ends
                // the request.
                if (null != locService) {
                    locService.stop();
                }
                // These five location types count as failure. The fields below are then left
                // unchanged, so longitude and latitude keep an earlier fix or stay 0.0.
                if (mBdLocation.getLocType() == BDLocation.TypeCriteriaException ||
                        mBdLocation.getLocType() == BDLocation.TypeNetWorkException ||
                        mBdLocation.getLocType() == BDLocation.TypeOffLineLocationFail ||
                        mBdLocation.getLocType() == BDLocation.TypeOffLineLocationNetworkFail ||
                        mBdLocation.getLocType() == BDLocation.TypeServerError) {
                    // Even on failure the shared Utils.mBdLocation is replaced, with its type
                    // reset to 0.
                    Utils.mBdLocation = mBdLocation;
                    Utils.mBdLocation.setLocType(0);
                    AbToastUtil.showToast(AddRepairActivity.this, "无法获取定位信息");
                } else {
                    // On success the coordinates are kept in fields for the watermark in
                    // imageCompress.
                    longitude = mBdLocation.getLongitude();
                    latitude = mBdLocation.getLatitude();
                    Utils.mBdLocation = mBdLocation;
                    String address = mBdLocation.getAddrStr();
                    if (!TextUtils.isEmpty(address)) {
                        // The country name "中国" is removed wherever it appears in the address. An
                        // empty or null address leaves addressStr as it was, possibly null.
                        addressStr = address.replace("中国", "");
                    }
                    // bdTime stays null until the first good fix. Until then imageCompress stamps
                    // the current device time instead.
                    bdTime = mBdLocation.getTime();
                    locService.stop();
                }
            }
        };
        // The listener is unregistered only in onDestroy.
        locService.registerListener(mBdLocationListener);
    }

    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;
    @AbIocView(id = R.id.btn_back, click = "backClick")
    Button btnBack;
    /**
     * Grid of approval nodes, filled by initNewShenpi and shown only when the approval-info
     * request returns code 200.
     */
    private MyGridView gridView;
    /**
     * ll_info_add holds one child row per form field, tagged with the field name.
     * upAgoImageChanged, upImageChanged and upDateChanged find rows through that tag. rl_approval
     * is made visible only when approveFlag is 1.
     */
    private LinearLayout ll_info_add, rl_approval;
    /**
     * Holds the server's approval flow (flow id and nodes). putApprove turns it back into JSON at
     * submit time, and check() refuses to submit while it is null and approveFlag is 1.
     */
    private WkFlowApplyBean wkFlowApplyBean;
    /**
     * et_oil_carNumber2 shows the chosen plate and opens the vehicle dialog when tapped.
     * tv_account shows the reporter.
     */
    private TextView tv_account, et_oil_carNumber2;
    /**
     * The shared form state. Its SysFieldForm list holds each field's value, flags and picked
     * files, and its vehicleId is what gets submitted. It is set in getInfoData, and almost every
     * other method dereferences it, so they must run only after that request has succeeded.
     */
    private StartCarBean startCarBean;
    /**
     * Built on first use by initBYTypePopupWindow and then kept, so the selection flags survive
     * between openings.
     */
    List<ByTypeBean> byTypeBeanList;
    private UserBean userBean;
    /**
     * The saved report loaded by getDataInfo. addOil takes its id when present.
     */
    private SysMaintainReport sysMaintainReport;
    /**
     * One entry per approval node, in the same order as wkFlowApplyBean's node list. putApprove
     * relies on that shared index to pair each node with the user ids picked here.
     */
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * Organisation and user tree used to pick approvers. It stays null until getCopyData succeeds,
     * and the add-approver click waits for it.
     */
    private CopyBean copyBean;
    private CarInfoBean carInfoBean;
    /**
     * The dialog is kept and re-filled while it is open. Cancel and confirm both dismiss it and
     * set it to null, so the next tap builds a new one.
     */
    private ByCarSelectDialog byCarSelectDialog;
    /**
     * Rebuilt from the row views by every check() call and read by addOil. addOil therefore relies
     * on check() having run first.
     */
    private List<DetailsBean> vaiList, manHourList;
    private LocationService locService;
    private BDLocationListener mBdLocationListener;

    /**
     * Seed date for the two date pickers. MONTH is zero-based, as Calendar is, so a stored month
     * "07" gives 6.
     */
    int year;
    int MONTH;
    int day;
    /**
     * Always set to false before the camera starts, which makes takePicClick use
     * TAKE_PIC_REQUEST_CODE.
     */
    private boolean ocrCheck;
    private String msg;

    /**
     * Address text from the latest good fix. It is stamped on photos and sent with the analytics
     * event, and it may be null.
     */
    private String addressStr;
    private ApplyMaintenance applyMaintenance;
    /**
     * Set from the report setting. 1 means the report needs approval, which shows the approval
     * section and adds the flow to the payload.
     */
    private int approveFlag;
    protected String bdTime;
    /**
     * Set to true only when an existing report is loaded.
     */
    private boolean isSubmitBackgroundResource;
    private double latitude;
    private double longitude;
    /**
     * Intent extra "type", default 0. See the class comment for what the values change.
     */
    private int mType;
    /**
     * Part-type names offered by the part-name picker. It stays null until initSpinnerOilType1
     * succeeds.
     */
    private List<String> oilType1;
    private TreeAdapter treeAdapter;
    /**
     * The application-list popup, kept in a field so its own item callback can dismiss it.
     */
    PopupWindow yongChepopupWindow;
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the activity,
     * which is the main thread. Background and network callbacks send codes here so the UI work
     * runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Code 0 only records the analytics event.
                case 0:
                    upDataClick();
                    break;
                case 1:
                    dismissLoading();
                    break;
                // Code 2 comes from imageCompress once a camera photo is compressed and added to
                // mSelected.
                case 2:
                    setAgoImageData(mSelected);
                    setSubmitBackgroundResource();
                    break;
                // Code 4 means the voucher photos are ready or need no upload, so the report is
                // posted.
                case 4:
                    addOil();
                    break;
                // Code 6 is sent 1.5 s after the report setting says approval is required. It
                // loads the approval flow and the user tree together.
                case 6:
                    initNewShenpi();
                    getCopyData();
                    break;
                // Code 7 copies the ApplyMaintenance passed in the intent into the form.
                case 7:
                    setWeiBaoData();
                    break;
                // Code 8 comes from selectedImageCompress once every picked gallery image is
                // compressed.
                case 8:
                    List<ZFileBean> list = (List<ZFileBean>) message.obj;
                    LogDog.e("收到消息上传图片了" + list.size());
                    // The first argument is the whole attachment list, shown in the row. The
                    // second is only the new batch that putAgoImage must upload.
                    setImageData(mAgoSelected, list);
                    break;
            }
        }
    };
    /**
     * Tree nodes shown by the vehicle dialog. A plate search replaces them with flat result nodes.
     */
    List<Approval> ptApprovals = new ArrayList<>();
    /**
     * Every vehicle from the tree, keyed by vehicleId, used as the source for plate searches. A
     * second car with the same id replaces the first.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();
    /**
     * Sized to the number of approval nodes. The remove callback nulls the entry at the tapped
     * position.
     */
    FileBean[] mDeptList3 = null;
    /**
     * The approver tree built for each node position. Caching it keeps the selection state between
     * openings of the same node's dialog.
     */
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();
    /**
     * The inflated part rows, in display order. check() reads them in this order and addMinxClick
     * fills them by index.
     */
    List<View> vaiViewList = new ArrayList<>();
    /**
     * The labour rows, kept the same way as vaiViewList.
     */
    List<View> manHourViewList = new ArrayList<>();
    /**
     * The part-type list currently shown by the searchable picker.
     */
    private List<String> rawData = new ArrayList<>();
    /**
     * Local paths or URLs of voucher photos. takePicClick allows at most one.
     */
    private List<String> mSelected = new ArrayList<>();
    /**
     * Server ids of uploaded voucher photos. putImage compares its size with mSelected to decide
     * whether uploading is finished.
     */
    private List<String> fileIdList = new ArrayList<>();
    /**
     * Attachments, with a limit of 10 enforced by takePiClickCallBack and by the picker limits.
     */
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    /**
     * Server ids of attachments, in the same order as the files. That order is what lets
     * removeImageClick drop an id by the file's position.
     */
    private List<String> fileIdAgoList = new ArrayList<>();
    boolean isShowSubmit = false;
    /**
     * Passed to the gallery picker as its preselected entries.
     */
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();
    /**
     * TAKE_PIC_REQUEST_CODE (1) is the code the camera result is matched on in onActivityResult.
     */
    private final int GET_PERMISSION_REQUEST = 100;
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;
    private int TAKE_PIC_REQUEST_CODE = 1;
    /**
     * Maintenance applications for the selected vehicle. getYongCheData clears it on every fetch,
     * and a non-empty list is reused by the receipt-code field without asking again.
     */
    private List<ApplyMaintenance> vehicleBeans = new ArrayList<>();

    /**
     * Binds the fixed views, then reads the intent. That read starts the network chain that builds
     * the form.
     */
    private void findView() {
        tv_account = (TextView) findViewById(R.id.tv_account);
        et_oil_carNumber2 = (TextView) findViewById(R.id.et_oil_carNumber2);
        ll_info_add = (LinearLayout) findViewById(R.id.ll_info_add);
        rl_approval = (LinearLayout) findViewById(R.id.rl_approval);
        gridView = (MyGridView) findViewById(R.id.gridView);
        TextView title = (TextView) findViewById(R.id.tv_title);
        // getIntentData runs after gridView and rl_approval are bound, because the approval
        // callbacks it leads to touch them.
        getIntentData();
        title.setText("维修上报");
        // Submitting runs check() first. Only a fully valid form reaches submit(), whatever colour
        // the button shows.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    submit();
                }
            }
        });
    }

    public void backClick(View v) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 101 is the code matched for the location permission request.
            case 101:
                // Only the first result is checked, and an empty result
                // array is treated as a refusal.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    initLocService();
                    locService.start();
                    LogDog.e("有权限,去获取定位");
                }
                break;
        }
    }

    /**
     * Checks in a fixed order and stops at the first problem with a toast. Order: approval match,
     * approval flow loaded, every part row, every labour row, a chosen vehicle, then every
     * required field. As a side effect it rebuilds vaiList and manHourList, which addOil
     * serialises.
     */
    private boolean check() {
        if (isApproval) {
            AbToastUtil.showToast(this, "未匹配到正确的流程申请配置条件,请联系管理员!");
            return false;
        }
        // With approval required, submitting before initNewShenpi has filled wkFlowApplyBean would
        // send a report without its flow.
        if (approveFlag == 1 && wkFlowApplyBean == null) {
            AbToastUtil.showToast(this, "审批流程未加载,请稍后重试!");
            return false;
        }
        // The row counts are read once before the loops. Nothing in the loops adds or removes
        // rows.
        int vaiViewArea = vaiViewList.size();
        int manHourViewArea = manHourViewList.size();
        // New lists on every call, so a failed check followed by a retry does not leave duplicate
        // entries.
        vaiList = new ArrayList<>();
        manHourList = new ArrayList<>();
        //组装配件明细
        for (int i = 0; i < vaiViewArea; i++) {
            // Every one of the seven inputs is required. A row whose discount is zero still needs
            // "0" typed or calculated in each field.
            View itemView = vaiViewList.get(i);
            EditText edit_name = (EditText) itemView.findViewById(R.id.edit_name);
            EditText edit_number = (EditText) itemView.findViewById(R.id.edit_number);
            EditText edit_price = (EditText) itemView.findViewById(R.id.edit_price);
            EditText edit_sum = (EditText) itemView.findViewById(R.id.edit_sum);
            EditText edit_dis = (EditText) itemView.findViewById(R.id.edit_dis);
            EditText edit_discounts = (EditText) itemView.findViewById(R.id.edit_discounts);
            EditText edit_receipts = (EditText) itemView.findViewById(R.id.edit_receipts);
            String name = edit_name.getText().toString().trim();
            String number = edit_number.getText().toString().trim();
            String price = edit_price.getText().toString().trim();
            String sum = edit_sum.getText().toString().trim();
            String dis = edit_dis.getText().toString().trim();
            String discounts = edit_discounts.getText().toString().trim();
            String receipts = edit_receipts.getText().toString().trim();

            // Each empty input gets its own message, naming the section (parts) and the column.
            if (TextUtils.isEmpty(name)) {
                AbToastUtil.showToast(AddRepairActivity.this, "配件明细配件名称不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(number)) {
                AbToastUtil.showToast(AddRepairActivity.this, "配件明细数量不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(price)) {
                AbToastUtil.showToast(AddRepairActivity.this, "配件明细单价不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(sum)) {
                AbToastUtil.showToast(AddRepairActivity.this, "配件明细金额不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(dis)) {
                AbToastUtil.showToast(AddRepairActivity.this, "配件明细折扣率不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(discounts)) {
                AbToastUtil.showToast(AddRepairActivity.this, "配件明细优惠金额不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(receipts)) {
                AbToastUtil.showToast(AddRepairActivity.this, "配件明细折实收金额不能为空!");
                return false;
            }
            // Values are kept exactly as typed, as strings. No arithmetic check is made that the
            // amount equals quantity times price.
            DetailsBean detailsBean = new DetailsBean();
            detailsBean.setPartsName(name);
            detailsBean.setPartsNumber(number);
            detailsBean.setPartsCost(price);
            detailsBean.setTotalMoney(sum);
            detailsBean.setDiscountRate(dis);
            detailsBean.setDiscountMoney(discounts);
            detailsBean.setPayMoney(receipts);
            vaiList.add(detailsBean);
        }
        //组装工时明细
        for (int i = 0; i < manHourViewArea; i++) {
            // Labour rows use the same layout ids and are stored in DetailsBean through the part
            // setters. addOil maps partsName, partsNumber and partsCost to itemName, number and
            // itemCost.
            View itemView = manHourViewList.get(i);
            EditText edit_name = (EditText) itemView.findViewById(R.id.edit_name);
            EditText edit_number = (EditText) itemView.findViewById(R.id.edit_number);
            EditText edit_price = (EditText) itemView.findViewById(R.id.edit_price);
            EditText edit_sum = (EditText) itemView.findViewById(R.id.edit_sum);
            EditText edit_dis = (EditText) itemView.findViewById(R.id.edit_dis);
            EditText edit_discounts = (EditText) itemView.findViewById(R.id.edit_discounts);
            EditText edit_receipts = (EditText) itemView.findViewById(R.id.edit_receipts);
            String name = edit_name.getText().toString().trim();
            String number = edit_number.getText().toString().trim();
            String price = edit_price.getText().toString().trim();
            String sum = edit_sum.getText().toString().trim();
            String dis = edit_dis.getText().toString().trim();
            String discounts = edit_discounts.getText().toString().trim();
            String receipts = edit_receipts.getText().toString().trim();

            if (TextUtils.isEmpty(name)) {
                AbToastUtil.showToast(AddRepairActivity.this, "工时明细工时项目不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(number)) {
                AbToastUtil.showToast(AddRepairActivity.this, "工时明细数量不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(price)) {
                AbToastUtil.showToast(AddRepairActivity.this, "工时明细单价不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(sum)) {
                AbToastUtil.showToast(AddRepairActivity.this, "工时明细金额不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(dis)) {
                AbToastUtil.showToast(AddRepairActivity.this, "工时明细折扣率不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(discounts)) {
                AbToastUtil.showToast(AddRepairActivity.this, "工时明细优惠金额不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(receipts)) {
                AbToastUtil.showToast(AddRepairActivity.this, "工时明细折实收金额不能为空!");
                return false;
            }
            // The part setters hold labour values too. The key names change only when addOil
            // builds the JSON.
            DetailsBean detailsBean = new DetailsBean();
            detailsBean.setPartsName(name);
            detailsBean.setPartsNumber(number);
            detailsBean.setPartsCost(price);
            detailsBean.setTotalMoney(sum);
            detailsBean.setDiscountRate(dis);
            detailsBean.setDiscountMoney(discounts);
            detailsBean.setPayMoney(receipts);
            manHourList.add(detailsBean);
        }

        // 0 means no vehicle has been chosen, bound or loaded from a report or application.
        if (startCarBean.getVehicleId() == 0) {
            AbToastUtil.showToast(this, "车牌号码不能为空!");
            return false;
        }
        // Image and detail fields are checked by list size, not by their value. Any other required
        // field is checked only when it is shown (showFlag 1), so a hidden required field can stay
        // empty.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldLabel = sysFieldForm.getFieldLabel();//显示的名称
            String fieldName = sysFieldForm.getFieldName();//提交的名称
            int showFlag = sysFieldForm.getShowFlag();
            // The voucher field counts mSelected, so a photo picked but not yet uploaded already
            // satisfies it.
            if ((requiredFlag == 1) && (fieldName.equals("voucherFileId"))) {//图片类型
                if (mSelected.size() == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if ((requiredFlag == 1) && (fieldName.equals("pictureFileIds"))) {//图片类型
                if (mAgoSelected.size() == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if ((requiredFlag == 1) && (fieldName.equals("maintainReportPartList"))) {//配件明细
                if (vaiList.size() == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if ((requiredFlag == 1) && (fieldName.equals("maintainReportItemList"))) {//工时明细
                if (manHourList.size() == 0) {
                    AbToastUtil.showToast(this, fieldLabel + "为空!");
                    return false;
                }
            } else if ((requiredFlag == 1) && TextUtils.isEmpty(value) && showFlag == 1) {
                AbToastUtil.showToast(this, fieldLabel + "为空!");
                return false;
            }
        }
        // Reached only when every loop above finds nothing missing.
        return true;
    }

    /**
     * The order matters only for analytics. The post itself happens later, when putImage or its
     * upload callbacks send message 4.
     */
    private void submit() {
        // upDataClick only records an analytics event and does not change the form.
        upDataClick();
        // Uploads the voucher photos if needed and then triggers addOil. Attachments are uploaded
        // earlier, as they are picked.
        putImage();
    }

    /**
     * 设置上传回来的图片的值
     */
    private void setImageData(List<ZFileBean> imagePath, List<ZFileBean> voucherImagePath) {
        // Stores the full attachment list on the pictureFileIds field, so the row adapter and
        // removeImageClick see every file. It then uploads only the new batch. If no field has
        // that name, putAgoImage gets null and just skips saving the ids on a field.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        SysFieldForm sysFieldForm = null;
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm1 = sysFieldFormList.get(i);
            // The loop does not stop at the first match, so the last field with this name is the
            // one passed on.
            if (sysFieldForm1.getFieldName().equals("pictureFileIds")) {
                sysFieldForm1.setZFileBeanList(imagePath);
                sysFieldForm = sysFieldForm1;
            }
        }
        // Only the files just added are uploaded. Entries whose path contains "http" are skipped
        // inside putAgoImage.
        putAgoImage(sysFieldForm, voucherImagePath);
        setSubmitBackgroundResource();
        // The row is refreshed after the upload requests have started, not after they finish.
        upImageChanged();
    }

    /**
     * Puts the voucher paths on every voucherFileId field and then redraws the row. It is called
     * from handler code 2 with mSelected.
     */
    private void setAgoImageData(List<String> data) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm1 = sysFieldFormList.get(i);
            // Each matching field receives the same list that was passed in.
            if (sysFieldForm1.getFieldName().equals("voucherFileId")) {

                sysFieldForm1.setAddOilBackPaths(data);
            }
        }
        // Redraws the voucher grid and its "n/1" counter from the field that was just updated.
        upAgoImageChanged();
        setSubmitBackgroundResource();
    }

/**
 * 更新以前的图片
 */
private void upAgoImageChanged(){
    // Finds the row tagged voucherFileId and rebinds its grid from the field's back paths. Every
    // child of ll_info_add must carry a String tag for the cast below, and every row
    // setListViewDate adds does.
    int childCount = ll_info_add.getChildCount();
    for(int i=0;i<childCount;i++){
        View childAt = ll_info_add.getChildAt(i);
        // Matching on the tag finds the voucher row wherever the server's field order placed it.
        if(((String)childAt.getTag()).equals("voucherFileId")){
            final GridView imageAgoView = (GridView) childAt.findViewById(R.id.gridView_ago_photo);
            final TextView btnAgoOil = (TextView) childAt.findViewById(R.id.btn_ago_oil_phote);
            final TextView tvAgoPhoto = (TextView) childAt.findViewById(R.id.tv_ago_photo);
            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
            for (int i1 = 0; i1 < sysFieldFormList.size(); i1++) {
                final SysFieldForm sysFieldForm = sysFieldFormList.get(i1);
                final String fieldName = sysFieldForm.getFieldName();
                final int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                if(fieldName.equals("voucherFileId")){
                    List<String> addOilAgoPaths = sysFieldForm.getAddOilBackPaths();
                    if(addOilAgoPaths!=null){
                        LogDog.e("addOilAgoPaths = "+addOilAgoPaths);
                        // A field locked in mode 2 gets a display-only adapter and no add button.
                        // Otherwise tapping a photo removes it through removeImageClick type 0.
                        if(mType==2 && bizUpdateFlag==0){
                            imageAgoView.setAdapter(new IamgeDefuatAdapter(AddRepairActivity.this, addOilAgoPaths));
                            btnAgoOil.setVisibility(View.GONE);
                        }else{
                            // Removal goes through removeImageClick, which calls back into this
                            // method, so the grid is rebuilt after every delete.
                            imageAgoView.setAdapter(new AddWeiBaoAdapter(this, addOilAgoPaths, new AddWeiBaoAdapter.OnItemClickClass() {
                                @Override
                                public void OnItemClick(View view, String s, int postion) {
                                    removeImageClick(postion,0,sysFieldForm);
                                }
                            }));
                        }
                    }
                    if(addOilAgoPaths!=null){
                        // The counter shows the photo count against a limit of 1, for example
                        // "1/1" once a photo is taken.
                        tvAgoPhoto.setText(addOilAgoPaths.size()+"/1");
                    }else{
                        tvAgoPhoto.setText("0/1");
                    }
                }
            }
        }
        // Recolours the submit button, since the voucher count feeds checkSubmitDate.
        setSubmitBackgroundResource();
    }
}

/**
 * Attachment version of upAgoImageChanged. Editable rows show the field's ZFileBean list with a
 * limit of 10. Locked mode-2 rows show the saved URL list (getAddOilAgoPaths) instead of the file
 * beans.
 */
private void upImageChanged(){
    int childCount = ll_info_add.getChildCount();
    for(int i=0;i<childCount;i++){
        View childAt = ll_info_add.getChildAt(i);
        // The same String-tag rule as upAgoImageChanged applies here.
        if(((String)childAt.getTag()).equals("pictureFileIds")){
            final GridView imageAgoView = (GridView) childAt.findViewById(R.id.gridView_ago_photo);
            final TextView btnAgoOil = (TextView) childAt.findViewById(R.id.btn_ago_oil_phote);
            final TextView tvAgoPhoto = (TextView) childAt.findViewById(R.id.tv_ago_photo);
            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
            for (int i1 = 0; i1 < sysFieldFormList.size(); i1++) {
                final SysFieldForm sysFieldForm = sysFieldFormList.get(i1);
                final String fieldName = sysFieldForm.getFieldName();
                final int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                if(fieldName.equals("pictureFileIds")){
                    List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
                    if(zFileBeanList!=null){
                        // In locked mode nothing is rebound unless saved URLs exist, so the grid
                        // keeps its previous adapter.
                        if(mType==2 && bizUpdateFlag==0){
                            List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
                            if(addOilAgoPaths!=null){
                                imageAgoView.setAdapter(new DefaultFileTypeAdapter(AddRepairActivity.this, addOilAgoPaths));
                            }
                        }else{
                            // Tapping an item removes it through removeImageClick type 1. For mode
                            // 0 that also deletes the file on the server.
                            imageAgoView.setAdapter(new AddFileTypeAdapter(this, zFileBeanList, new AddFileTypeAdapter.OnItemClickClass() {
                                @Override
                                public void OnItemClick(View view, ZFileBean fileBean, int postion) {
                                    removeImageClick(postion,1,sysFieldForm);
                                }
                            }));
                        }
                    }
                    if(zFileBeanList!=null){
                        // For example, 3 files shows "3/10". With no list at all it shows "0/10".
                        tvAgoPhoto.setText(zFileBeanList.size()+"/10");
                    }else{
                        tvAgoPhoto.setText("0/10");
                    }
                }
            }
        }
    }
    // Recolours the submit button, since the attachment count feeds checkSubmitDate.
    setSubmitBackgroundResource();
}

/**
 * 初始化车辆信息
 */
private void initCar(final TextView tvCarNuber, final TextView tvselected) {
    // 网络请求
    showLoading();
    // Loads the department and vehicle tree and shows it in ByCarSelectDialog. tvCarNuber gets the
    // chosen plate. tvselected is a throwaway TextView from the caller that the dialog uses for
    // both of its text slots.
    AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
    // The request has no parameters. The tree is whatever the server returns for the logged-in
    // session.
    String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
    LogDog.i(url);
    mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFailure(int statusCode, String content,
                              Throwable error) {
            // On failure the dialog is not opened and earlier tree data stays in ptApprovals.
            dismissLoading();
            LogDog.e(content);
            LogDog.e(error);
            AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            LogDog.i("车辆信息content=" + content);
            // Both collections are cleared before parsing, so reopening the dialog does not
            // duplicate nodes or leave stale vehicles in the search map.
            ptApprovals.clear();
            contextMap.clear();
            dismissLoading();
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every node must carry name, id, clickExpand, parentId and title. A missing
                    // key throws, and the catch below then skips the dialog altogether.
                    JSONObject ApprovalObject = jsonArray
                            .getJSONObject(i);
                    List<CarBean> carBeanList = new ArrayList<>();
                    Approval approval = new Approval();
                    approval.setName(ApprovalObject.getString("name"));
                    approval.setId(ApprovalObject.getString("id"));

                    // clickExpand is read twice, as a string for the checked flag and as a boolean
                    // for the expand flag.
                    approval.setChecked(ApprovalObject
                            .getString("clickExpand"));
                    approval.setParentId(ApprovalObject
                            .getString("parentId"));
                    approval.setTitle(ApprovalObject.getString("title"));
                    approval.setClickExpand(ApprovalObject.getBoolean("clickExpand"));

                    ptApprovals.add(approval);
                    // A department without a carList, or with a null one, still becomes a node,
                    // just without vehicles.
                    if (ApprovalObject.has("carList")
                            && !ApprovalObject.isNull("carList")) {
                        // carList 中是车辆的信息
                        JSONArray carArray = ApprovalObject
                                .getJSONArray("carList");
                        for (int j = 0; j < carArray.length(); j++) {
                            CarBean carBean = new CarBean();
                            JSONObject carObject = carArray.getJSONObject(j);
                            carBean.setVehicleCard(carObject
                                    .getString("vehicleCard"));
                            carBean.setVehicleCardtTwo(carObject
                                    .getString("alias"));
                            carBean.setVehicleId(carObject
                                    .getInt("vehicleId"));
                            // oilCardId and oilNumber are optional. When absent the CarBean keeps
                            // its defaults.
                            if (carObject.has("oilCardId")) {
                                carBean.setOilCardId(carObject
                                        .getInt("oilCardId"));
                            }
                            if (carObject.has("oilNumber")) {
                                carBean.setOilNumber(carObject
                                        .getString("oilNumber"));
                            }
                            // Keyed by vehicleId, so the same car listed under two departments is
                            // stored once for searching.
                            contextMap.put(carBean.getVehicleId(), carBean);
                            carBeanList.add(carBean);
                        }
                        approval.setCarBeanList(carBeanList);
                    }

                }
                LogDog.i(ptApprovals.size());
                // An open dialog is updated in place. Otherwise a new one is built with an
                // Approval array sized to the node count.
                if (byCarSelectDialog == null) {
                    byCarSelectDialog = new ByCarSelectDialog(AddRepairActivity.this,
                            ptApprovals, tvselected, tvselected, 0,
                            new Approval[ptApprovals.size()]);
                } else {
                    byCarSelectDialog.notifyAdapter(ptApprovals);
                }
                byCarSelectDialog.show();
                // Cancel drops the dialog, so the next tap fetches and builds afresh.
                byCarSelectDialog.setCancel(new ByCarSelectDialog.cancelCallBack() {

                    @Override
                    public void cancel() {
                        byCarSelectDialog.dismiss();
                        byCarSelectDialog = null;
                    }
                });
                // Confirming a vehicle shows its name, stores its id as the report's vehicle, and
                // preloads that car's maintenance applications.
                byCarSelectDialog.setSureCallBack(new ByCarSelectDialog.sureCallBack() {

                    @Override
                    public void sure(Approval approval,
                                     String listorfind) {
                        LogDog.i(approval.isSearch());
                        LogDog.i("点击确定了:"+approval.toString());
                        byCarSelectDialog.dismiss();
                        byCarSelectDialog = null;
                        tvCarNuber.setText(approval.getName());
                        int vehicleId = approval.getVehicleId();
                        // The selected Approval's vehicleId becomes the submitted vehicleId and
                        // also unlocks the receipt-code picker.
                        startCarBean.setVehicleId(vehicleId);
                        // With a null field and TextView, getYongCheData only fills vehicleBeans.
                        // The popup opens later, when the receipt-code field is tapped.
                        getYongCheData(vehicleId,null,null);
                    }
                });
                // 设置根据车牌号来进行搜索的回调
                byCarSelectDialog
                        .setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                            @Override
                            public void confirm(String keyName) {
                                LogDog.e(keyName);
                                // Search results replace the tree nodes in ptApprovals. The full
                                // tree is still recoverable from contextMap only by fetching
                                // again.
                                ptApprovals.clear();
                                // 集合的遍历
                                Set<Map.Entry<Integer, CarBean>> carSet = contextMap
                                        .entrySet();
                                for (Map.Entry<Integer, CarBean> entitySet : carSet) {
                                    CarBean carBean = entitySet.getValue();
                                    LogDog.i("carBean=" + carBean);
                                    // Matching is a case-insensitive substring test on the plate.
                                    // For example, keyword "a1" matches plate "A123". Results
                                    // follow HashMap iteration order, not the server's order.
                                    String carNumber = carBean.getVehicleCard().toLowerCase();
                                    // Each match gets its own one-car list, so every result
                                    // becomes a separate selectable node.
                                    List<CarBean> carList = new ArrayList<CarBean>();
                                    if (carNumber.contains(keyName.toLowerCase())) {
                                        LogDog.i(carBean.toString());
                                        search(carBean, carList);
                                    }

                                }
                                // The same dialog instance is refreshed with the flat results.
                                byCarSelectDialog
                                        .notifyAdapter(ptApprovals);
                            }

                            // Builds one flat result node: flagged as a search result, unchecked,
                            // with parentId "-100", and carrying the car's plate, id, alias and
                            // oil-card data.
                            private void search(CarBean carBean,
                                                List<CarBean> carList) {
                                Approval myPtApprov = new Approval();
                                myPtApprov.setSearch(true);
                                myPtApprov.setChecked("false");
                                // "-100" is the parent id given to every search result node.
                                myPtApprov.setParentId("-100");
                                myPtApprov
                                        .setName(carBean.getVehicleCard());
                                myPtApprov.setVehicleId(carBean
                                        .getVehicleId());
                                myPtApprov.setAlias(carBean
                                        .getVehicleCardtTwo());
                                myPtApprov.setOilCardId(carBean
                                        .getOilCardId());
                                myPtApprov.setOilNumber(carBean
                                        .getOilNumber());
                                ptApprovals.add(myPtApprov);
                                carList.add(carBean);
                                myPtApprov.setCarBeanList(carList);
                            }

                        });
            } catch (Exception e) {
                // Any parse error is only logged, so a malformed tree means the dialog never
                // appears.
                LogDog.i("content" + e.getLocalizedMessage());
            }
        }
    });
}

/**
 * 动态获取的初始化显示
 */
private void getInfoData() {
    // Fetches the field layout for bizType "WX" and turns it into startCarBean's single flat field
    // list. From there it starts the default-vehicle lookup or the application prefill, and then
    // the row building. A response carrying TKMSG shows that message and stops before startCarBean
    // is set.
    showLoading();
    AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
    AbRequestParams params = new AbRequestParams();
    // "WX" selects which business form the server describes.
    params.put("bizType", "WX");

    mAbHttpUtil.get(Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo", params,
            new AbStringHttpResponseListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onFailure(int statusCode, String content,
                                      Throwable error) {
                    // On failure startCarBean stays null and no rows are built.
                    AbToastUtil.showToast(getApplicationContext(),
                            "无法连接服务器！");
                    dismissLoading();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    LogDog.i("动态展示的数据:" + content);
                    // The loading indicator is dismissed before parsing, so a parse error leaves
                    // the screen empty without a spinner.
                    dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // TKMSG takes precedence over any code in the same response.
                        if(jsonObject.has("TKMSG")){
                            showSaveDialog(jsonObject.getString("TKMSG"));
                            return;
                        }
                        // A fresh bean is assigned even when the code is not 200, so later
                        // handlers never see a form left over from an earlier response.
                        startCarBean = new StartCarBean();
                        List<StartCarBean> startCarBeenList = new ArrayList<>();
                        // Only code 200 builds the form. Any other code shows the server's msg.
                        if (jsonObject.getInt("code") == 200) {
                            Gson gson = new Gson();
                            JSONArray jsonArray = jsonObject
                                    .getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The loop variable shadows the startCarBean field. Per-group
                                // beans stay local until they are flattened below.
                                StartCarBean startCarBean = new StartCarBean();
                                List<SysFieldForm> sysList = new ArrayList<>();
                                JSONObject carObject = jsonArray.getJSONObject(i);
                                JSONArray formListstring = carObject.getJSONArray("formList");
                                String GroupName = carObject.getString("groupName");
                                for (int j = 0; j < formListstring.length(); j++) {
                                    JSONObject fromFormList = formListstring.getJSONObject(j);
                                    // Each field descriptor is mapped by Gson, so any extra JSON
                                    // keys are simply ignored.
                                    SysFieldForm sysFieldForm = gson
                                            .fromJson(fromFormList.toString(),
                                                    new TypeToken<SysFieldForm>() {
                                                    }.getType());

                                    sysList.add(sysFieldForm);
                                }
                                // The group named "基本信息" is skipped entirely, so none of its
                                // fields gets a row, is validated or is submitted.
                                if(!GroupName.equals("基本信息")){
                                    startCarBean.setGroupName(GroupName);
                                    startCarBean.setSysFieldFormList(sysList);
                                    startCarBeenList.add(startCarBean);
                                }
                            }
                            // isShowSubmit is only handed on to setListViewDate when a saved
                            // report is loaded.
                            if (mType == 2) {
                                isShowSubmit = true;
                            }
                            // Flattens the groups, putting a synthetic header field named
                            // "groupName" before each group's own fields. Example: groups A with 2
                            // fields and B with 1 give 5 entries, A-header, a1, a2, B-header, b1.
                            // setListViewDate draws each header as a title row.
                            List<SysFieldForm> startCarSysList = new ArrayList<>();
                            // The field is replaced again here, now with the flattened list that
                            // every other method reads.
                            startCarBean = new StartCarBean();
                            for (int i = 0; i < startCarBeenList.size(); i++) {
                                String groupName = startCarBeenList.get(i).getGroupName();
                                SysFieldForm sysFieldForm = new SysFieldForm();
                                sysFieldForm.setFieldLabel(groupName);
                                sysFieldForm.setDataType("1");
                                sysFieldForm.setFieldName("groupName");
                                startCarSysList.add(sysFieldForm);
                                startCarSysList.addAll(startCarBeenList.get(i).getSysFieldFormList());
                            }
                            // From here on startCarBean.getSysFieldFormList() is the single source
                            // of field values for validation, display and submit.
                            startCarBean.setSysFieldFormList(startCarSysList);



                            // Defaults are fetched only for a new request; when an
                            // ApplyMaintenance was passed in, its values come from message 7,
                            // sent now that the form is built.
                            if (getIntent().getSerializableExtra("ApplyMaintenance") == null) {
                                getData1(AddRepairActivity.this);
                            } else {
                                mHandler.sendEmptyMessage(7);
                            }
                            // Rows are built even while getData1 is still in flight. Its callback
                            // only writes the plate text and vehicleId, which need no row.
                            loadData();
                        } else {
                            // A non-200 code leaves startCarBean with no field list, so later taps
                            // that walk the list would fail.
                            AbToastUtil.showToast(getApplicationContext(),
                                    jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogDog.i("出车显示:"
                                + e.getLocalizedMessage());
                    }
                }
            });
}

private void getIntentData() {
    Intent intent = getIntent();
    // reportId and mType are read before the null check below. That check therefore guards only
    // the ApplyMaintenance extra.
    reportId = intent.getIntExtra("reportId", 0);
    // mType comes from the "type" extra and defaults to 0.
    mType = intent.getIntExtra("type",0);
    if(intent!=null){
        applyMaintenance = (ApplyMaintenance)intent.getSerializableExtra("ApplyMaintenance");
        if(applyMaintenance!=null){
            LogDog.e("applyMaintenance="+applyMaintenance.toString());
            // Message 7 is sent by getInfoData once the form is built.
        }
    }
    // For modes other than 2, the form is built only from the report-setting request's success
    // callback. If that request fails, only a toast is shown and getInfoData never runs.
    if(mType!=2){
        initApproval();
    }else{
        // Mode 2 skips the approval setting, so approveFlag stays 0 and no flow is loaded.
        getInfoData();
    }
}

/**
 * Runs once the field list exists. With a reportId the rows are built after the saved report
 * arrives; otherwise they are built empty at once. The part types load in parallel either way.
 */
private void loadData() {
    // A saved report fills field values before setListViewDate draws them, so the rows open
    // already populated.
    if (reportId != 0) {
        getDataInfo(reportId);
        isSubmitBackgroundResource = true;
        // The button is shown in its ready state straight away for a saved report, without running
        // checkSubmitDate.
        btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
    } else {
        // A new report has no SysMaintainReport, which is why the report argument is null.
        // setListViewDate needs it only outside mode 0.
        setListViewDate(startCarBean.getSysFieldFormList(),null,false);
    }
    // The part-type list is needed only when a part name is picked, so it may still be loading
    // while the rows appear.
    initSpinnerOilType1();
}

    /**
     * Fetches the approval flow for type 6 and the current user. From the same node array it
     * builds two index-aligned structures: wkFlowApplyBean, the payload putApprove sends, and
     * wkFlowApplyList, the per-node state the grid shows and the approver picker edits.
     */
    private void initNewShenpi() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean ub = Utils.readOAuth(AddRepairActivity.this);
        // typeId 6 and the applying user's id select which configured flow the server matches.
        params.put("typeId", 6);
        params.put("applyUserId", ub.userId);
        String url = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(url);
        // The timeout is raised to 20 s on the shared AbHttpUtil instance, so requests made later
        // through the same instance also use it.
        mAbHttpUtil.setTimeout(20000);
        // Logs every request parameter as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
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
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("审批人信息content=" + content);
                dismissLoading();
                try {
                    JSONObject jobj = new JSONObject(content);
                    // msg is read before the code check because both branches use it. A response
                    // without "msg" throws, is caught below, and nothing is shown.
                    msg = jobj.getString("msg").trim();
                    // Code 200 with null or missing data shows the grid but gives it no adapter.
                    if (jobj.getInt("code") == 200) {
                        gridView.setVisibility(View.VISIBLE);
                        // The flow exists only when data is present and not null.
                        if (jobj.has("data") && !jobj.isNull("data")) {

                            // A new list for each successful load, so a reload never appends to
                            // the old nodes.
                            wkFlowApplyList = new ArrayList<WkFlowApply>();
                            JSONObject dataObj = jobj.getJSONObject("data");
                            JSONArray objarray = dataObj.getJSONArray("wkFlowApplyNodeList");

                            int length = objarray.length();
                            // wkFlowApplyBean holds the server's view of the flow and is sent back
                            // unchanged apart from each node's userIds.
                            wkFlowApplyBean = new WkFlowApplyBean();
                            WkFlowApplyBean.DataBean dataBean = new WkFlowApplyBean.DataBean();

                            // flowId and hideParams are required. If either is missing the whole
                            // flow is dropped through the catch below.
                            dataBean.setFlowId(dataObj.getInt("flowId"));
                            dataBean.setHideParams(dataObj.getBoolean("hideParams"));

                            List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeList = new ArrayList<>();

                            // First pass: copies each node's fixed attributes into the payload
                            // bean in server order.
                            for (int i = 0; i < length; i++) {

                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();

                                JSONObject obj = objarray.getJSONObject(i);

                                wkFlowApplyNodeListBean.setApproverType(obj.getInt("approverType"));
                                wkFlowApplyNodeListBean.setCountersignFlag(obj.getInt("countersignFlag"));
                                wkFlowApplyNodeListBean.setDelFlag(obj.getInt("delFlag"));
                                wkFlowApplyNodeListBean.setHideParams(obj.getBoolean("hideParams"));
                                wkFlowApplyNodeListBean.setNodeName(obj.getString("nodeName"));
                                wkFlowApplyNodeListBean.setNodeSort(obj.getInt("nodeSort"));
                                wkFlowApplyNodeListBean.setNodeType(obj.getInt("nodeType"));
                                wkFlowApplyNodeListBean.setRoleIds(obj.getString("roleIds"));
                                wkFlowApplyNodeListBean.setUserIds(obj.getString("userIds"));
                                // A node without userList gets an empty list, so putApprove's
                                // inner loop always has a list to walk.
                                if (obj.has("userList")) {
                                    JSONArray userListarray = obj.getJSONArray("userList");
                                    List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = new ArrayList<>();

                                    int userListarraylen = userListarray.length();
                                    for (int j = 0; j < userListarraylen; j++) {
                                        JSONObject useritmobj = userListarray.getJSONObject(j);
                                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                        userListBean.setNickName(useritmobj.getString("nickName"));
                                        userListBean.setUserId(useritmobj.getInt("userId"));

                                        userList.add(userListBean);
                                    }
                                    wkFlowApplyNodeListBean.setUserList(userList);
                                } else {
                                    // An empty list rather than null means no preset users for
                                    // this node.
                                    wkFlowApplyNodeListBean.setUserList(new ArrayList<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean>());
                                }

                                wkFlowApplyNodeList.add(wkFlowApplyNodeListBean);

                            }
                            // The node list is attached to dataBean only after every node has
                            // parsed.
                            dataBean.setWkFlowApplyNodeList(wkFlowApplyNodeList);
                            wkFlowApplyBean.setDataBean(dataBean);

                            // Second pass over the same array. Index i here refers to the same
                            // node as index i in wkFlowApplyNodeList.
                            for (int i = 0; i < length; i++) {
                                JSONObject obj = objarray.getJSONObject(i);
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                if (obj.has("userList")) {
                                    JSONArray array = obj.getJSONArray("userList");
                                    List<Approval> approvals = new ArrayList<>();
                                    int arraylen = array.length();
                                    for (int j = 0; j < arraylen; j++) {
                                        JSONObject jo = array.getJSONObject(j);
                                        Approval approval = new Approval();
                                        approval.setName(jo.getString("nickName"));
                                        approval.setId(jo.getString("userId"));
                                        approvals.add(approval);
                                    }
                                    // Both lists start as the server's preset users. getApprovals
                                    // keeps the preset users, which addShenPiRen locks.
                                    // getApprovalList is replaced by the user's choice when the
                                    // dialog is confirmed.
                                    wkFlowApply.setApprovals(approvals);

                                    // The same list object is given to both setters here.
                                    wkFlowApply.setApprovalList(approvals);

                                }

                                // nodeName, ccFlag and userIds are optional. nodeType and
                                // countersignFlag must be present, or the parse stops.
                                if (obj.has("nodeName") && !obj.isNull("nodeName")) {
                                    wkFlowApply.setNodeName(obj.getString("nodeName"));
                                }

                                wkFlowApply.setNodeType(obj.getInt("nodeType"));

                                if (obj.has("ccFlag") && !obj.isNull("ccFlag")) {
                                    wkFlowApply.setCcFlag(obj.getInt("ccFlag"));
                                }
                                if (obj.has("userIds") && !obj.isNull("userIds")) {
                                    wkFlowApply.setUserIds(obj.getString("userIds"));
                                }

                                // The node is added only after every required key has been read.
                                wkFlowApply.setCountersignFlag(obj.getInt("countersignFlag"));

                                wkFlowApplyList.add(wkFlowApply);
                            }

                            LogDog.i(wkFlowApplyList.size());

                            // mDeptList3 has one slot per node and is cleared slot by slot on
                            // remove.
                            mDeptList3 = new FileBean[wkFlowApplyList.size()];
                            LogDog.e("startCarBean=" + startCarBean);
                            // Message 6 arrives 1.5 s after the report setting, while getInfoData
                            // was started from that same callback. The form may therefore not
                            // exist yet, and the node list is attached only when it does.
                            if (startCarBean != null) {
                                startCarBean.setWkFlowApplyList(wkFlowApplyList);
                            }
                            // The grid shows each node with its current approvers and the add,
                            // remove and view-all actions wired below.
                            final AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddRepairActivity.this, 0);
                            gridView.setAdapter(shenPiAdapter);


                            // The approver tree for a node is built on first tap and cached by
                            // position.
                            shenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                @Override
                                public void onItemAddClick(int position, TextView tv2, TextView tv3) {

                                    // A cached list keeps its selection flags, so reopening shows
                                    // the earlier choices.
                                    List<TreeModel> tMdlist = treemdMap.get(position);

                                    // No cached tree: if the user tree has not loaded yet, its
                                    // load is requested again and the tap is rejected with a
                                    // "loading" toast.
                                    if (tMdlist == null) {
                                        if (copyBean == null) {
                                            getCopyData();
                                            AbToastUtil.showToast(AddRepairActivity.this, "数据加载中,请稍后");
                                            return;
                                        }
                                        // initDatas flattens copyBean in preorder, and
                                        // TreeUtil.toTree then links the flat nodes into a tree.
                                        List<TreeModel> tmdList = initDatas();
                                        treemdMap.put(position, tmdList);
                                        TreeUtil.getInstance().toTree(tmdList);
                                        addShenPiRen(position, shenPiAdapter, tmdList);
                                    } else {
                                        // The cached tree goes straight to the dialog.
                                        addShenPiRen(position, shenPiAdapter, tMdlist);
                                    }

                                }
                            });

                            // Removing clears only this node's mDeptList3 slot and redraws. The
                            // node's approvalList and userIds are left as they are.
                            shenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                @Override
                                public void OnItemRemoveClick(int position, TextView text2, TextView text3) {
                                    mDeptList3[position] = null;
                                    shenPiAdapter.notifyDataSetChanged();
                                }
                            });

                            // Lists every name in the node's approvals in a read-only dialog.
                            shenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                                @Override
                                public void onItemLookAllClick(int position, List<Approval> approvals) {
                                    showAllDialog(position, approvals);
                                }
                            });
                        }

                    } else {
                        // Any code other than 200 blocks submitting for the rest of the activity's
                        // life, as the isApproval field notes.
                        isApproval = true;
                        AbToastUtil.showToast(getApplicationContext(), msg);
                        // A previously loaded node list is emptied and the grid rebuilt blank. If
                        // nothing had loaded, the grid is left untouched.
                        if (wkFlowApplyList != null) {
                            wkFlowApplyList.clear();
                            AddYongCheShenPiAdapter shenPiAdapter1 = new AddYongCheShenPiAdapter(wkFlowApplyList, AddRepairActivity.this, 0);
                            gridView.setAdapter(shenPiAdapter1);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, which leaves wkFlowApplyBean null. With
                    // approveFlag 1, check() then refuses to submit.
                    LogDog.i("content" + e.getLocalizedMessage());
                }

                LogDog.e("刷新adapter");
            }
        });
    }

    /**
     * Read-only dialog listing the given approvers' names, closed by its close icon.
     */
    private void showAllDialog(int position, List<Approval> approvals) {
        final CloseDialog dialog = new CloseDialog(AddRepairActivity.this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);

        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridView_name);

        // Only names are shown; ids are not needed to display.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < approvals.size(); i++) {
            String name = approvals.get(i).getName();
            list.add(name);
        }
        YongcheNameAllAdapter adapter = new YongcheNameAllAdapter(this, list);
        gridView.setAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Approver picker for one node, with two tabs: tv_1 shows a name search, tv_2 the full tree.
     * Preset approvers are marked selected and locked before the dialog opens. OK replaces the
     * node's approvalList and userIds with the selected user nodes.
     */
    private void addShenPiRen(int position, final AddYongCheShenPiAdapter shenPiAdapter, final List<TreeModel> treeModelList) {
        LogDog.i("点击了第" + position);

        // Each call inflates a new layout, so no view state carries over between openings; only
        // the TreeModel flags do.
        View view = LayoutInflater.from(AddRepairActivity.this).inflate(
                R.layout.addyong_all_list_dept, null);

        final ListView listView = (ListView) view.findViewById(R.id.lv_dept_select);
        final ListView lv_dept_select_search = (ListView) view.findViewById(R.id.lv_dept_select_search);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        final TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        final TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);


        final RelativeLayout rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        TextView pop_close = (TextView) view.findViewById(R.id.single_select_close_btn);
        final EditText et = (EditText) view.findViewById(R.id.et);
        TextView btn_search = (TextView) view.findViewById(R.id.btn_search);

        // The close button drops the dialog without saving. Selections already toggled stay on the
        // cached TreeModels and will show next time.
        pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AbDialogUtil.removeDialog(AddRepairActivity.this);
            }
        });

        // The clear icon empties the search box; the TextWatcher below then hides the icon.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et.setText("");
            }
        });
        // The clear icon is shown only while the search box holds text.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {

                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        // The keyboard's search action runs the same search as the search button and hides the
        // keyboard first.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Other editor actions return false, so the system handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(AddRepairActivity.this);
                    searchCopy(et, lv_dept_select_search, treeModelList);
                    return true;
                }
                return false;
            }
        });
        // Search tab: shows the search area and hides the tree. The search result list keeps
        // whatever it last showed.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_search.setVisibility(View.VISIBLE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));

                listView.setVisibility(View.GONE);
            }
        });
        // Tree tab: builds the tree adapter on each tap, then hides both the search area and the
        // search results.
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setVisibility(View.VISIBLE);
                // showTree reads this node's current approvalList to mark choices in the tree
                // adapter.
                showTree(listView, treeModelList, position);
                rl_search.setVisibility(View.GONE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                lv_dept_select_search.setVisibility(View.GONE);
            }
        });

        // Same search as the keyboard action, without hiding the keyboard.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchCopy(et, lv_dept_select_search, treeModelList);
            }
        });
        // The server's preset users for this node. Their ids are locked so the user cannot
        // deselect them.
        List<Approval> wkFlowApplyList2 = wkFlowApplyList.get(position).getApprovals();
        final Set<String> keepList = new HashSet<>();


        // The presets are flagged clickExpand too, which is the flag showTree and searchCopy read
        // to refuse toggling.
        if (wkFlowApplyList2 != null) {
            for (Approval as : wkFlowApplyList2) {
                keepList.add(as.getId());
                as.setClickExpand(true);
            }
        }

        // Any tree node whose id, as text, matches a preset id is selected and locked. For
        // example, a preset id "12" locks the node with id 12.
        int zzzlen = treeModelList.size();
        for (int i = 0; i < zzzlen; i++) {
            TreeModel ass = treeModelList.get(i);
            // Ids are compared as strings, so the numeric TreeModel id is turned into text first.
            if (keepList.contains(ass.getId() + "")) {
                LogDog.e(ass.getId());
                LogDog.e(ass.getTitle());
                ass.setClickExpand(true);
                ass.setSelect(true);
            }
        }

        // The dialog is shown before the OK listener is set. Both run on the main thread before
        // the user can tap, so OK is always wired in time.
        AbDialogUtil.showDialog(view);
        // OK saves every selected user node of the tree as this node's approvers. That includes
        // the locked presets, since they were marked selected above.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Built from the whole flat list, so users selected through search and through the
                // tree are both included.
                List<Approval> approvalList = new ArrayList<Approval>();

                for (int i = 0; i < treeModelList.size(); i++) {
                    TreeModel treeModel = treeModelList.get(i);
                    if (treeModel.isSelect()) {
                        // Only entries with suffix "user" count; selected departments are not
                        // submitted.
                        if (Objects.equals(treeModel.getSuffix(), "user")) {

                            Approval approval = new Approval();
                            approval.setId(treeModel.getId() + "");
                            approval.setName(treeModel.getTitle());
                            approvalList.add(approval);
                        }
                    }
                }
                // Writes the result back into the wkFlowApplyList entry putApprove will read for
                // the same index.
                WkFlowApply wkFlowApply3 = wkFlowApplyList.get(position);
                wkFlowApply3.setApprovalList(approvalList);
                shenPiAdapter.notifyDataSetChanged();

                // Joins the ids with commas and no trailing comma. For example, ids 3, 7 and 9
                // give "3,7,9", a single id 5 gives "5", and none gives "".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < approvalList.size(); i++) {
                    String id = approvalList.get(i).getId();
                    if (approvalList.size() == 1) {
                        sb.append(id);
                    } else {
                        if (i == approvalList.size() - 1) {
                            sb.append(id);
                        } else {
                            sb.append(id).append(",");
                        }
                    }
                }
                LogDog.i("userIds=" + sb.toString());
                // userIds is the string putApprove sends for this node.
                wkFlowApply3.setUserIds(sb.toString());
                AbDialogUtil.removeDialog(AddRepairActivity.this);
            }
        });
    }

    /**
     * Shows the approver tree for one node. Tapping a user node toggles its selection, and locked
     * preset users refuse with a toast.
     */
    private void showTree(ListView listView, List<TreeModel> treeModelList, int position) {
        // The adapter gets the node's current approvalList to show what is already chosen.
        List<Approval> wkFlowApplyList2 = wkFlowApplyList.get(position).getApprovalList();
        treeAdapter = new TreeAdapter(listView, AddRepairActivity.this, treeModelList, wkFlowApplyList2);
        listView.setAdapter(treeAdapter);
        treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel node, int position) {
                {
                    // Department nodes ignore taps here; only user nodes toggle.
                    if (Objects.equals(node.getSuffix(), "user")) {
                        boolean select = node.isSelect();
                        // A locked node stays selected and the tap is refused.
                        if (node.isClickExpand()) {
                            node.setClickExpand(true);
                            ToastUtil.showShortToast(AddRepairActivity.this, "后台配置的数据,不可修改");
                            return;
                        }
                        // The flag is flipped on the shared TreeModel, so the search list and the
                        // OK button both see it.
                        node.setSelect(!select);
                        treeAdapter.notifyDataSetChanged();
                    }


                }
            }

        });
    }

    /**
     * Searches the flattened tree for user nodes whose title contains the typed text. Tapping a
     * result toggles that same TreeModel, so a choice made here also shows in the tree tab.
     */
    private void searchCopy(EditText et, ListView lv_dept_select_search, List<TreeModel> treeModelList) {
        String name = et.getText().toString().trim();
        LogDog.e("搜索:" + name);
        // An empty query is refused, not treated as match-all.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast(this, "请输入姓名再搜索!");
            return;
        }
        int treeModelListLen = treeModelList.size();
        final List<TreeModel> searchList = new ArrayList<>();
        for (int i = 0; i < treeModelListLen; i++) {
            TreeModel treeModel = treeModelList.get(i);
            String title = treeModel.getTitle();
            String suffix = treeModel.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            // Case-sensitive substring match on the title. Nodes without a title are skipped.
            if (title != null && title.contains(name)) {
                if (Objects.equals(suffix, "user")) {
                    searchList.add(treeModel);
                }
            }
        }
        LogDog.e(searchList.size());
        // No match leaves the previous results visible and only shows a toast.
        if (searchList.size() == 0) {
            ToastUtil.showShortToast(this, "未搜索到数据!");
            return;
        }
        lv_dept_select_search.setVisibility(View.VISIBLE);
        // The adapter shows only the matched user nodes.
        final AllYongCheSimpleTreeAdapter allYongCheSimpleTreeAdapter = new AllYongCheSimpleTreeAdapter(this, searchList);
        lv_dept_select_search.setAdapter(allYongCheSimpleTreeAdapter);

        // Tapping a result flips the same flag the tree uses.
        lv_dept_select_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                {
                    // The position refers to searchList, not to the full tree list.
                    TreeModel node = searchList.get(position);
                    boolean select = node.isSelect();
                    // Locked presets cannot be toggled from search either.
                    if (node.isClickExpand()) {
                        ToastUtil.showShortToast(AddRepairActivity.this, "后台配置的数据,不可修改");
                        return;
                    }
                    node.setSelect(!select);
                    allYongCheSimpleTreeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Flattens copyBean into a preorder list, a parent before its children. Levels 0 to 3 are
     * unrolled here and deeper levels go to buildTree. Each node from level 1 down carries an
     * Org_Str path used as its location label.
     */
    private List<TreeModel> initDatas() {
        List<TreeModel> list = new ArrayList<>();


        List<CopyBean.DataBean> data = copyBean.getData();
        for (int i = 0; i < data.size(); i++) {
            CopyBean.DataBean dataBean = data.get(i);
            String fatherTitle = dataBean.getLabel();
            // Level 0 nodes carry no Org_Str.
            TreeModel father = new TreeModel(fatherTitle, 0, 1, 30);
            father.setId(dataBean.getId());
            father.setSuffix(dataBean.getSuffix());
            list.add(father);
            List<CopyBean.DataBean.ChildrenBeanX> sonList = dataBean.getChildren();
            if (sonList != null) {
                for (int j = 0; j < sonList.size(); j++) {
                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = sonList.get(j);
                    String sonTitle = childrenBeanX.getLabel();
                    // Level-1 Org_Str is "parent/child". For example, "Company" with child "Fleet"
                    // gives "Company/Fleet".
                    TreeModel son = new TreeModel(sonTitle, 1, 1, 20);
                    son.setId(childrenBeanX.getId());
                    son.setSuffix(childrenBeanX.getSuffix());
                    list.add(son);
                    // The path is set after the node is added; the list holds the same object, so
                    // the path still shows.
                    son.setOrg_Str(father.getTitle() + "/" + sonTitle);
                    //接下来迭代孙子级别以后的数据。
                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBeans = childrenBeanX.getChildren();
                    if (childrenBeans != null) {
                        for (int k = 0; k < childrenBeans.size(); k++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = childrenBeans.get(k);
                            String grandsonTitle = childrenBean.getLabel();
                            // Level-2 nodes copy their parent's path without adding the parent's
                            // title. A child of "Fleet" gets "Company/Fleet".
                            TreeModel grandson = new TreeModel(grandsonTitle, 2, 1, 10);
                            grandson.setId(childrenBean.getId());
                            grandson.setSuffix(childrenBean.getSuffix());
                            // This is the level-2 node's Org_Str.
                            grandson.setOrg_Str(son.getOrg_Str());
                            list.add(grandson);
                            childrenBean.getSuffix();
                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children = childrenBean.getChildren();
                            if (children != null) {
                                for (int l = 0; l < children.size(); l++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean l_childrenBean = children.get(l);
                                    String beansonTitle = l_childrenBean.getLabel();
                                    // Level 3 appends its parent's title. Under "Drivers" (path
                                    // "Company/Fleet") a level-3 node gets
                                    // "Company/Fleet/Drivers".
                                    TreeModel beanson = new TreeModel(beansonTitle, 3, 1, 10);
                                    beanson.setId(l_childrenBean.getId());
                                    beanson.setSuffix(l_childrenBean.getSuffix());
                                    // From here on each level's path is the parent's path plus the
                                    // parent's title, as buildTree continues.
                                    beanson.setOrg_Str(grandson.getOrg_Str() + "/" + grandson.getTitle());
                                    list.add(beanson);
                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> l_children = l_childrenBean.getChildren();
                                    if (l_children != null) {
                                        // buildTree appends to the same list and returns it, so
                                        // the assignment keeps the same list.
                                        list = buildTree(l_children, list, 4, beanson);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The flat list is ready for TreeUtil.toTree.
        return list;
    }

    /**
     * Recursive step for level 4 and deeper. It appends each child in preorder with level+1 and a
     * path of parent path plus "/" plus parent title.
     */
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> dataBeans, List<TreeModel> list, int level, TreeModel parent) {
        for (CopyBean.DataBean.ChildrenBeanX.ChildrenBean dataBean : dataBeans) {
            String title = dataBean.getLabel();
            TreeModel treeModel = new TreeModel(title, level, 1, 10);
            treeModel.setId(dataBean.getId());
            treeModel.setSuffix(dataBean.getSuffix());
            // For example, a parent with path "A/B" and title "C" gives its children "A/B/C".
            treeModel.setOrg_Str(parent.getOrg_Str() + "/" + parent.getTitle());
            list.add(treeModel);
            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children = dataBean.getChildren();
            if (children != null) {
                // The recursive call's return value is not needed, since it appends to the same
                // list.
                buildTree(children, list, level + 1, treeModel);
            }
        }
        return list;
    }

    /**
     * 查询是否需要审批流程
     */
    private void initApproval() {
        // Asks for the report setting of bizType "4". Its success callback always starts
        // getInfoData, whatever the body says, and then decides whether approval is required.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // bizType "4" is the same report kind addOil sends as bizType 4.
        params.put("bizType", "4");
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        LogDog.e("url = " + url);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The form is requested before the body is parsed, so a malformed setting still
                // builds the form, with approveFlag staying 0.
                getInfoData();
                LogDog.i("获取是否需要审批流程:"+content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Only code 200 updates approveFlag.
                        approveFlag = data.getInt("approveFlag");
                        // With approval required, the section is shown and the flow is loaded 1.5
                        // s later through message 6.
                        if (approveFlag==1) {
                            rl_approval.setVisibility(View.VISIBLE);
                            // The delay happens on mHandler, so initNewShenpi and getCopyData run
                            // on the main thread.
                            mHandler.sendEmptyMessageDelayed(6,1500);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("获取是否需要审批流程:"+e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure getInfoData is not called, so the form stays empty.
                LogDog.e("content = " + content);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 自动绑定车辆
     */
    private void getData1(Context context) {
        // Looks up the vehicle bound to the current user. When one exists, its name goes in the
        // plate box and its id becomes the report's vehicle, so a new report starts with that car
        // selected.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";
        LogDog.i(url);
        // A 10 s timeout is set on the shared instance before the request.
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                try {
                    JSONObject object = new JSONObject(content);
                    String code = object.getString("code");
                    // The code is read as a string, so a numeric 200 also matches. Responses
                    // without data change nothing.
                    if (code.equals("200") && object.has("data")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        Gson gson = new Gson();
                        // Gson fills the whole bound-vehicle bean from the data object.
                        carInfoBean = gson.fromJson(jsonObject.toString(), new TypeToken<CarInfoBean>() {
                        }.getType());
                        LogDog.e("绑定车辆:" + carInfoBean.getVehicleName());
                        // Only the label is updated here; no application lookup follows until the
                        // receipt field is tapped.
                        et_oil_carNumber2.setText(carInfoBean.getVehicleName());

                        int vehicleId = carInfoBean.getVehicleId();
                        // startCarBean already exists, because this runs only from getInfoData's
                        // success path after the flattened list is set.
                        startCarBean.setVehicleId(vehicleId);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                // The raw failure content is shown as the toast text.
                ToastUtil.showShortToast(AddRepairActivity.this, content);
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
     * 配件明细
     */
    private void addAccessoryDetail(LinearLayout rl_detail, ImageView iv_add_parts, SysFieldForm sysFieldForm) {
        // Tapping a detail section's header does one of two things. With no rows yet, it adds the
        // first row if the field is editable. With rows present, it collapses or expands the
        // section and swaps the arrow icon.
        String fieldCode = sysFieldForm.getFieldName();
        int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
        // Anything not named maintainReportPartList is handled as the labour list.
        if (fieldCode.equals("maintainReportPartList")) {
            //配件
            if (vaiViewList.size() == 0) {
                // The condition reduces to mode 0 or a nonzero bizUpdateFlag. For example, mode 2
                // with flag 0 adds nothing, while mode 1 with flag 1 adds a row.
                if ((mType == 0) || (mType != 0 && bizUpdateFlag != 0)) {
                    addPartsView(rl_detail, iv_add_parts, vaiViewList, 0, sysFieldForm);
                }
            } else {
                // The visibility toggle switches between the right arrow (collapsed) and the up
                // arrow (expanded).
                if (rl_detail.getVisibility() == View.VISIBLE) {
                    rl_detail.setVisibility(View.GONE);
                    iv_add_parts.setImageResource(R.drawable.icon_right);
                } else {
                    rl_detail.setVisibility(View.VISIBLE);
                    iv_add_parts.setImageResource(R.drawable.icon_up);
                }
            }
        } else {
            //工时
            if (manHourViewList.size() == 0) {
                // The same editability rule as the part list, using the labour row list.
                if ((mType == 0) || (mType != 0 && bizUpdateFlag != 0)) {
                    addPartsView(rl_detail, iv_add_parts, manHourViewList, 1, sysFieldForm);
                }
            } else {
                // Same collapse toggle as the part section.
                if (rl_detail.getVisibility() == View.VISIBLE) {
                    rl_detail.setVisibility(View.GONE);
                    iv_add_parts.setImageResource(R.drawable.icon_right);
                } else {
                    rl_detail.setVisibility(View.VISIBLE);
                    iv_add_parts.setImageResource(R.drawable.icon_up);
                }
            }
        }
    }


    /**
     * 添加配件、工时的子View
     */
    private void addPartsView(LinearLayout rl_detail, ImageView iv_add_parts, List<View> addViewList, int type, SysFieldForm sysFieldForm) {//type 0:配件 1:工时
        // Adds one row to the section and its list, then rewires every row. type 0 inflates the
        // part layout and 1 the labour layout.
        View view;
        // The two types share every input id and differ only in layout and title.
        if (type == 0) {
            view = LayoutInflater.from(this).inflate(R.layout.service_parts_item1, null, false);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.service_parts_item, null, false);
        }
        // The row is added to the view first, so the section shows it before the listeners are
        // wired.
        rl_detail.addView(view);
        addViewList.add(view);
        // Rewiring every row keeps the 1-based numbering right and the add button on the last row
        // only. It also adds the listeners again on rows that already had them.
        initPartsViewMethod(rl_detail, iv_add_parts, addViewList, type, sysFieldForm);
    }

    /**
     * Sets up every row of one section: the part-name picker on part rows, number filters, and the
     * automatic calculations for new reports. It also numbers the rows, puts the add button on the
     * last one, and wires remove. addPartsView and remove both call it again after changing the
     * list.
     */
    private void initPartsViewMethod(final LinearLayout rl_detail, ImageView iv_add_parts, final List<View> addViewList, final int type, SysFieldForm sysFieldForm) {
        // An empty section shows the add icon; otherwise the expanded-arrow icon.
        if (addViewList.size() == 0) {
            iv_add_parts.setImageResource(R.drawable.via_add);
        } else {
            iv_add_parts.setImageResource(R.drawable.icon_up);
        }
        // Index i is both the displayed row number minus one and the index the remove button
        // captures.
        for (int i = 0; i < addViewList.size(); i++) {
            final View view = addViewList.get(i);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_number = view.findViewById(R.id.tv_number);
            // Only part rows get a name picker; labour names are typed freely.
            if (type == 0) {
                tv_title.setText("配件名称");
                EditText edit_name = view.findViewById(R.id.edit_name);
                // Not focusable, so tapping opens the part-type picker instead of the keyboard
                // until "其他" is chosen.
                edit_name.setFocusable(false);
                edit_name.setFocusableInTouchMode(false);
                final ImageView iv_delete = view.findViewById(R.id.iv_delete);
                // Clearing the name, by typing or by the delete icon, puts the field back into
                // picker mode and restores its click handler.
                edit_name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text turns picker mode back on; any text shows the delete icon.
                        if (s.toString().isEmpty()) {
                            iv_delete.setVisibility(View.GONE);
                            edit_name.setFocusable(false);
                            edit_name.setFocusableInTouchMode(false);
                            edit_name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    peiJianMingXiClick(sysFieldForm, edit_name);
                                }
                            });
                        } else {
                            iv_delete.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // The delete icon empties the name and returns it to picker mode, even after free
                // typing.
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit_name.setText("");
                        edit_name.setFocusable(false);
                        edit_name.setFocusableInTouchMode(false);
                        edit_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                peiJianMingXiClick(sysFieldForm, edit_name);
                            }
                        });
                    }
                });
                // The default tap opens the part picker for this row.
                edit_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        peiJianMingXiClick(sysFieldForm, edit_name);
                    }
                });

            } else {
                // Labour rows only change the title; their name stays typed text.
                tv_title.setText("工时项目");
            }
            final EditText edit_number = view.findViewById(R.id.edit_number);
            final EditText edit_price = view.findViewById(R.id.edit_price);
            final EditText edit_sum = view.findViewById(R.id.edit_sum);
            final EditText edit_dis = view.findViewById(R.id.edit_dis);
            final EditText edit_discounts = view.findViewById(R.id.edit_discounts);
            final EditText edit_receipts = view.findViewById(R.id.edit_receipts);
            // Quantity, price, amount, discount amount and amount received share
            // NumberInputFilter(8, 2), as the money fields in setListViewDate do.
            setEditStyle(edit_number);
            setEditStyle(edit_price);
            setEditStyle(edit_sum);
            setEditStyle(edit_discounts);
            setEditStyle(edit_receipts);
            // The discount rate has its own filter that accepts only 0 to 0.99. See
            // setEditTextStyle.
            setEditTextStyle(edit_dis);
            LogDog.e("reportId=" + reportId);
            // Automatic calculations exist only for new reports. Rows of a loaded report are
            // filled by addMinxClick and then edited without recalculation.
            if (reportId == 0) {
                /**
                 * 数量监听
                 */
                final TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Quantity edit: amount = quantity × price, when a price exists. For
                        // example, 3 × 12.5 gives "37.5".
                        if (!TextUtils.isEmpty(edit_price.getText().toString().trim())) {
                            calculateAndSetResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                /**
                 * 单价监听
                 */
                final TextWatcher textWatcher1 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Price edit: the same product, when a quantity exists.
                        if (!TextUtils.isEmpty(edit_number.getText().toString().trim())) {
                            calculateAndSetResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                /**
                 * 金额监听
                 */
                final TextWatcher textWatcher2 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Amount edit: price = amount ÷ quantity. For example, 100 over 4 gives
                        // price "25".
                        if (!TextUtils.isEmpty(edit_price.getText().toString())) {
                            LogDog.e("金额为" + s.toString());
                            SetSumResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                /**
                 * 折扣率监听
                 */
                final TextWatcher textWatcher3 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LogDog.e("折扣率:" + s.toString());
                        // Discount-rate edit: discount = amount × rate, and received = amount −
                        // discount. For example, 200 at 0.15 gives 30 and 170.
                        SetDisResult(edit_sum, edit_dis, edit_discounts, edit_receipts);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                /**
                 * 优惠金额监听
                 */
                final TextWatcher textWatcher4 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LogDog.e("优惠金额:" + s.toString());
                        // Discount-amount edit: received = amount − discount, and rate = discount
                        // ÷ amount. For example, 200 and 50 give 150 and 0.25.
                        SetMoneyResult(edit_sum, edit_dis, edit_discounts, edit_receipts);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };


                /**
                 * 获得焦点时才监听输入，失去焦点时移除监听
                 */
                edit_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // Each watcher is attached only while its field has focus. A setText from
                        // a calculation on another field therefore triggers no watcher there, and
                        // recalculations cannot chain or loop. Only the field being typed in
                        // drives the others.
                        if (hasFocus) {
                            edit_number.addTextChangedListener(textWatcher);
                        } else {
                            edit_number.removeTextChangedListener(textWatcher);
                        }
                    }
                });

                // Same pattern for the price field.
                edit_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            edit_price.addTextChangedListener(textWatcher1);
                        } else {
                            edit_price.removeTextChangedListener(textWatcher1);

                        }
                    }
                });

                // Same pattern for the amount field.
                edit_sum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            edit_sum.addTextChangedListener(textWatcher2);
                        } else {
                            edit_sum.removeTextChangedListener(textWatcher2);
                        }
                    }
                });

                // Same pattern for the discount rate.
                edit_dis.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            edit_dis.addTextChangedListener(textWatcher3);
                        } else {
                            edit_dis.removeTextChangedListener(textWatcher3);
                        }
                    }
                });

                // Same pattern for the discount amount.
                edit_discounts.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            edit_discounts.addTextChangedListener(textWatcher4);
                        } else {
                            edit_discounts.removeTextChangedListener(textWatcher4);
                        }
                    }
                });
            }


            // Rows are numbered from 1 in list order.
            tv_number.setText("" + (i + 1));
            final Button btn_inform = view.findViewById(R.id.btn_inform);
            // Only the last row shows the add button, so new rows always append at the end.
            if (i == addViewList.size() - 1) {
                btn_inform.setVisibility(View.VISIBLE);
            } else {
                btn_inform.setVisibility(View.GONE);
            }
            // The lock is read from the section's field, so it applies to every row in the
            // section.
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
            if (mType == 2) {
                if (bizUpdateFlag == 0) {
                    btn_inform.setVisibility(View.GONE);
                }
            }
            // Adding from any row calls the same addPartsView, which appends and rewires all rows.
            btn_inform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPartsView(rl_detail, iv_add_parts, addViewList, type, sysFieldForm);
                }
            });
            // Locked sections cannot lose rows either.
            if (mType == 2) {
                if (bizUpdateFlag == 0) {
                    view.findViewById(R.id.tv_remove).setVisibility(View.GONE);
                }
            }
            // The index captured here stays valid only until the list changes. Every removal calls
            // initPartsViewMethod again, which recaptures all indices.
            final int position = i;
            view.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view comes out of the layout and the list together, keeping both in the
                    // same order.
                    rl_detail.removeView(addViewList.get(position));
                    addViewList.remove(addViewList.get(position));
                    // Rewiring renumbers the remaining rows and moves the add button to the new
                    // last row.
                    initPartsViewMethod(rl_detail, iv_add_parts, addViewList, type, sysFieldForm);
                }
            });
        }
    }

    /**
     * Opens the searchable part-type picker for one part row's name. The choice is written to the
     * row and to the section field's value. Choosing "其他" turns the row into free text. Mode 2
     * ignores the tap.
     */
    private void peiJianMingXiClick(SysFieldForm sysFieldForm, EditText edit_name) {
        LogDog.e("oilType1 = "+oilType1);
        // In mode 2 the name cannot be picked again, whatever the lock flag says.
        if(mType==2){
            return;
        }

        // The dialog gets oilType1, which may still be null if the part types have not arrived.
        final SingleSelectDialogAndSearch singleSelectDialog = new SingleSelectDialogAndSearch(this, oilType1, sysFieldForm.getValue());
        singleSelectDialog.show();

        // On OK the chosen text becomes the row's name and the section field's value. addOil may
        // therefore send it under the section's name until the detail array replaces it.
        singleSelectDialog.setOkClickCallBack(new SingleSelectDialogAndSearch.okClickCallBack() {
            @Override
            public void okClick(int selected, List<String> canBeSelected) {
                // selected indexes canBeSelected, which is the filtered list the dialog currently
                // shows, not oilType1.
                sysFieldForm.setValue(canBeSelected.get(selected));
                LogDog.e( canBeSelected.get(selected));
                edit_name.setText( canBeSelected.get(selected));
                singleSelectDialog.dismiss();

                //如果是其他
                if( canBeSelected.get(selected).equals("其他")){

                    //让editText获取焦点
                    edit_name.postDelayed(new Runnable() {
                        public void run() {
                            // Focus and focusability are set 200 ms after the dialog closes, so
                            // the field can take input.
                            edit_name.requestFocus();
                            edit_name.setFocusable(true);
                            edit_name.setFocusableInTouchMode(true);

                            //显示软键盘
                            LogDog.e("弹出软键盘");

                            com.blankj.utilcode.util.KeyboardUtils.showSoftInput(AddRepairActivity.this);
                        }
                    },200);

                    // Removing the click listener stops a tap on the now-editable field from
                    // reopening the picker.
                    edit_name.setOnClickListener(null);

                }

            }
        });

        // Search inside the picker keeps the part types containing the typed text. An empty query
        // restores the full list.
        singleSelectDialog.setConfirmCallBack(new SingleSelectDialogAndSearch.confirmCallBack() {
            @Override
            public void confirm(String value) {
                // rawData is refilled on every search, so earlier results do not pile up.
                rawData.clear();
                for (int i = 0; i < oilType1.size(); i++) {
                    String data = oilType1.get(i);
                    if (data.contains(value)) {
                        rawData.add(data);
                    }
                }
                //如果value is empty
                if (TextUtils.isEmpty(value)){
                    // An empty query shows everything, not only the entries that contain "".
                    rawData.clear();
                    rawData.addAll(oilType1);
                }
                // The dialog keeps showing rawData until the next search.
                singleSelectDialog.notifyAdapter(rawData);
            }
        });
    }

    /**
     * 求两个数的乘积，保留两位小数
     */
    private void calculateAndSetResult(EditText etExpenseQuantity, EditText oilPrice, EditText maintainCost) {
        // 获取用户输入的数字
        String expenseQuantityStr = etExpenseQuantity.getText().toString().trim();
        // Writes quantity × price into the amount field, formatted with "0.##". That pattern
        // rounds to two decimals half-even and drops trailing zeros. For example, 2.5 × 4 gives
        // "10", and 0.5 × 0.25 = 0.125 gives "0.12".
        String oilPriceStr = oilPrice.getText().toString().trim();

        // 检查输入是否为空
        if (TextUtils.isEmpty(expenseQuantityStr) || TextUtils.isEmpty(oilPriceStr)) {
            // Either input empty means no result; the amount field is left as it was.
            return;
        }

        try {
            // 将输入的字符串转换为数字
            double expenseQuantity = Double.parseDouble(expenseQuantityStr);
            // Text such as "." passes the filters but fails to parse, and is caught below.
            double oilPriceDouble = Double.parseDouble(oilPriceStr);

            // 计算乘积
            double multiplicationResult = expenseQuantity * oilPriceDouble;

            LogDog.e(multiplicationResult);

            // 将计算结果转换为字符串并设置到EditText中,决定保留两位小数
            DecimalFormat df = new DecimalFormat("0.##");
            // DecimalFormat rounds half-even by default, so an exact .xx5 rounds to the even
            // digit.
            String str = df.format(multiplicationResult); // 格式化结果

            LogDog.e(str);

            // The amount field has no watcher unless focused, so this write does not trigger the
            // reverse calculation.
            maintainCost.setText(str);
        } catch (NumberFormatException e) {
            // 如果输入不是有效的数字，捕获异常并只记录日志
            LogDog.e(e.getLocalizedMessage());
        }
    }

    /**
     * 除法计算
     */
    private void SetSumResult(EditText etExpenseQuantity, EditText oilPrice, EditText maintainCost) {
        // 获取用户输入的数字
        String expenseQuantityStr = etExpenseQuantity.getText().toString().trim();
        // Works out the unit price from the amount: price = amount ÷ quantity, written to the
        // price field with "0.##". For example, 99 over 4 gives "24.75".
        String oilPriceStr = oilPrice.getText().toString().trim();
        String maintainCostStr = maintainCost.getText().toString().trim();

        // 检查输入是否为空
        if (TextUtils.isEmpty(oilPriceStr) || TextUtils.isEmpty(maintainCostStr)) {
            // Only price and amount are tested here. An empty quantity makes parseDouble throw,
            // and that is caught below.
            return;
        }

        try {
            // 将输入的字符串转换为数字
            double expenseQuantity = Double.parseDouble(expenseQuantityStr);
            // Despite its name, oilPriceDouble holds the amount.
            double oilPriceDouble = Double.parseDouble(maintainCostStr);

            // 计算商
            double multiplicationResult = oilPriceDouble / expenseQuantity;

            // 将计算结果转换为字符串并设置到EditText中,决定保留两位小数
            DecimalFormat df = new DecimalFormat("0.##");
            // Two decimals at most, half-even, no trailing zeros.
            String str = df.format(multiplicationResult); // 格式化结果

            // The price field has no active watcher while the amount is being typed, so no loop
            // starts.
            oilPrice.setText(str);
        } catch (NumberFormatException e) {
            // 如果输入不是有效的数字，捕获异常并只记录日志
            LogDog.e(e.getLocalizedMessage());
        }
    }

    /**
     * 总和差的计算
     */
    private void SetDisResult(EditText etExpenseQuantity, EditText oilPrice, EditText maintainCost,EditText oilPrice2) {
        // 获取用户输入的数字
        String expenseQuantityStr = etExpenseQuantity.getText().toString().trim();
        // Arguments are amount, rate, discount and received. It computes discount = amount × rate,
        // then received = amount − discount, using the discount as written. For example, 99.99 at
        // 0.33 gives 32.9967, shown as "33", so received is "66.99".
        String oilPriceStr = oilPrice.getText().toString().trim();
        String maintainCostStr;

        // 检查输入是否为空
        if (TextUtils.isEmpty(expenseQuantityStr) || TextUtils.isEmpty(oilPriceStr)) {
            // An empty amount or rate leaves both result fields unchanged.
            return;
        }

        try {
            // 将输入的字符串转换为数字
            DecimalFormat df = new DecimalFormat("0.##");
            // Both numbers are parsed inside the try, so invalid text is only logged.
            double expenseQuantity = Double.parseDouble(expenseQuantityStr);
            double oilPriceDouble = Double.parseDouble(oilPriceStr);

            // 计算乘积
            double multiplicationResult = expenseQuantity * oilPriceDouble;

            // 将计算结果转换为字符串并设置到EditText中,决定保留两位小数

            String str = df.format(multiplicationResult); // 格式化结果

            // The discount is written first so the subtraction below uses the displayed, rounded
            // value.
            maintainCost.setText(str);

            // Reading the text back makes received equal amount minus the visible discount, not
            // the unrounded product.
            maintainCostStr = maintainCost.getText().toString().trim();

            // The discount text was just written, so this branch runs whenever the formatted
            // result is non-empty.
            if(!TextUtils.isEmpty(maintainCostStr)) {
                // 将计算结果转换为字符串并设置到EditText中
                multiplicationResult = expenseQuantity - Double.parseDouble(maintainCostStr) ;
                // The same "0.##" format is used for the received amount.
                str = df.format(multiplicationResult); // 格式化结果

                // The received field's watcher is not attached, so this write ends the chain.
                oilPrice2.setText(str);
            }else if(TextUtils.isEmpty(oilPriceStr)){
                maintainCost.setText("");
                oilPrice2.setText("");
            }


        } catch (NumberFormatException e) {
            // 如果输入不是有效的数字，捕获异常并只记录日志
            LogDog.e(e.getLocalizedMessage());
        }
    }

    /**
     * 总和差的计算
     */
    private void SetMoneyResult(EditText etExpenseQuantity, EditText oilPrice, EditText maintainCost,EditText etReviceQuantity) {
        // 获取用户输入的数字
        String expenseQuantityStr = etExpenseQuantity.getText().toString().trim();
        // Arguments are amount, rate, discount and received. It computes received = amount −
        // discount and rate = discount ÷ amount. For example, 200 with a discount of 50 gives
        // received "150" and rate "0.25".
        String oilPriceStr = oilPrice.getText().toString().trim();
        String maintainCostStr = maintainCost.getText().toString().trim();

        // 检查输入是否为空
        if (TextUtils.isEmpty(expenseQuantityStr) || TextUtils.isEmpty(maintainCostStr)) {
            // Needs the amount and the discount; the current rate is not read.
            return;
        }

        try {
            // All results share the "0.##" format.
            DecimalFormat df = new DecimalFormat("0.##");

            // 将输入的字符串转换为数字
            double expenseQuantity = Double.parseDouble(expenseQuantityStr);
            // oilPriceDouble holds the discount amount here.
            double oilPriceDouble = Double.parseDouble(maintainCostStr);

            // 计算差值
            double multiplicationResult = expenseQuantity - oilPriceDouble;

            // 将计算结果转换为字符串并设置到EditText中,决定保留两位小数

            String str = df.format(multiplicationResult); // 格式化结果

            // Received is written before the rate. Neither field has a watcher attached while the
            // discount field has focus.
            etReviceQuantity.setText(str);

            //计算折扣率
            multiplicationResult = oilPriceDouble / expenseQuantity;

            // 将计算结果转换为字符串并设置到EditText中,决定保留两位小数

             str = df.format(multiplicationResult); // 格式化结果

            // The rate field's own filter (setEditTextStyle) applies to this text too.
            oilPrice.setText(str);
        } catch (NumberFormatException e) {
            // 如果输入不是有效的数字，捕获异常并只记录日志
            LogDog.e(e.getLocalizedMessage());
        }
    }

    /**
     * Limits the discount-rate field to 0, or 0 followed by a point and up to two digits. For
     * example, "0", "0.", "0.5" and "0.25" are accepted, and "1", "00" and "0.123" are refused.
     */
    private void setEditTextStyle(EditText editText) {
        // The filter judges the text as it would be after the edit, not just the typed characters.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 获取当前输入的整个字符串
                StringBuilder sb = new StringBuilder(dest);
                // The edit is applied to a copy of the current text, so deleting and pasting are
                // judged the same way as typing.
                sb.replace(dstart, dend, source.subSequence(start, end).toString());

                // 不合法的输入被拒绝
                if (sb.length() > 0 && !isValidInput(sb.toString())) {
                    // Returning "" drops the whole edit, so the field keeps its old text.
                    return "";
                }
                // Returning null keeps the edit. Empty text always passes, so the field can be
                // cleared.
                return null; // 允许输入
            }

            // "0" is accepted explicitly, although the regex also matches it.
            private boolean isValidInput(String input) {
                if(input.equals("0")){
                    return true;
                }
                // 只允许 0 或 0 后跟小数点和最多两位小数
                String regex = "(0(\\.\\d{0,2})?)|(0\\.\\d{1,2})";

                // matches() needs the whole text to fit the pattern.
                return input.matches(regex);
            }
        };

        // 设置InputFilter
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    // 获取配件类型列表
    private void initSpinnerOilType1() {
        // Loads the part-type names for key "partType" into oilType1 and rawData, which the
        // part-name pickers use. The loading indicator shown here is dismissed on success and on
        // failure.
        showLoading();
        // 创建请求参数
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // "partType" selects which dictionary the server returns.
        params.put("key", "partType");
        // 发送请求到服务器
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                //  获取完成后页面可点击
                LogDog.i("content=" + content);
                // Dismissed before parsing, so a parse error does not leave the spinner up.
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(content);
                    // A TKMSG answer shows that message and leaves oilType1 as it was.
                    if (json.has("TKMSG")) {
                        String message = json.getString("TKMSG");
                        showSaveDialog(message);
                    } else {
                        // Each entry is taken as text through toString, whatever its JSON type.
                        JSONArray jsonObject = json.getJSONArray("data");
                        int Num = jsonObject.length();
                        // oilType1 is replaced on every successful load, while rawData is appended
                        // to.
                        oilType1 = new ArrayList<>();
                        for (int e = 0; e < Num; e++) {
                            // rawData starts with the full list, so the search dialog shows
                            // everything before any query.
                            oilType1.add(jsonObject.get(e).toString());
                            rawData.add(jsonObject.get(e).toString());
                        }
                    }

                } catch (Exception e) {
                    LogDog.i("content=" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Failure only logs, and the picker then opens with a null list.
                LogDog.i("code" + statusCode + "message" + content);
                dismissLoading();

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
     * Money and quantity filter: the same NumberInputFilter(8, 2) used for cost and mileage.
     */
    private void setEditStyle(EditText editText) {
        // setFilters replaces any earlier filters on the field.
        editText.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});

    }


    /**
     * 获取保养报告的详情
     */
    private void getDataInfo(int reportId) {
        // Loads a saved report and copies its values into the matching form fields by field name.
        // It also collects its photo and attachment URLs and ids into the shared lists, then
        // builds the rows with the report attached so detail rows get filled.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        // bizType 4 is the same report kind used when submitting.
        params.put("bizType", 4);
        params.put("reportId", reportId);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject alldatasJsonObject = new JSONObject(content);

                    // code is compared as text, so "200" and 200 both match.
                    if (alldatasJsonObject.getString("code").equals("200")) {
                        if (alldatasJsonObject.has("data")) {
                            JSONObject jsondata = alldatasJsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            // Gson fills the whole report, including the part and labour lists
                            // that addMinxClick reads later.
                            sysMaintainReport = gson.fromJson(jsondata.toString(), new TypeToken<SysMaintainReport>() {
                            }.getType());
                            LogDog.e("详情 sysOilReport=" + sysMaintainReport.toString());
                            // The loaded vehicle becomes the one submitted unless the user picks
                            // another.
                            startCarBean.setVehicleId(sysMaintainReport.getVehicleId());
                            // Only the plate text is set; the application list is fetched when the
                            // receipt field is tapped.
                            et_oil_carNumber2.setText(sysMaintainReport.getVehicleName());
                            DecimalFormat decimalFormat = new DecimalFormat("0.##");
                            // The same SysFieldForm objects get the values, so setListViewDate
                            // shows them and check() validates them without any further copying.
                            List<SysFieldForm> fieldList = startCarBean.getSysFieldFormList();
                            for (int i = 0; i < fieldList.size(); i++) {
                                SysFieldForm sysFieldForm = fieldList.get(i);
                                String fileName = sysFieldForm.getFieldName();
                                if (fileName.equals("maintainCost")) {
                                    // A cost of 0 is left unset, so the field shows empty rather
                                    // than "0.0".
                                    if (sysMaintainReport.getMaintainCost() != 0) {

                                        sysFieldForm.setValue(sysMaintainReport.getMaintainCost() + "");

                                    }
                                } else if (fileName.equals("maintainTime")) {
                                    // Dates go in as the server sent them; the pickers later split
                                    // them on "-" as yyyy-MM-dd.
                                    sysFieldForm.setValue(sysMaintainReport.getMaintainTime());
                                } else if (fileName.equals("reason")) {
                                    sysFieldForm.setValue(sysMaintainReport.getReason());
                                } else if (fileName.equals("factory")) {
                                    sysFieldForm.setValue(sysMaintainReport.getFactory());
                                } else if (fileName.equals("wbReceiptCode")) {
                                    sysFieldForm.setValue(sysMaintainReport.getWbReceiptCode());
                                } else if (fileName.equals("dashboardMileage")) {

                                    // Like cost, a mileage of 0 is left empty.
                                    if (sysMaintainReport.getDashboardMileage() != 0) {

                                        sysFieldForm.setValue(sysMaintainReport.getDashboardMileage() + "");

                                    }

                                } else if (fileName.equals("acquireTime")) {
                                    sysFieldForm.setValue(sysMaintainReport.getAcquireTime());
                                } else if (fileName.equals("projectName")) {
                                    // Missing text becomes "" rather than null, so the row shows
                                    // blank text.
                                    sysFieldForm.setValue(sysMaintainReport.getProjectName() == null ? "" : sysMaintainReport.getProjectName());
                                } else if (fileName.equals("remark")) {
                                    sysFieldForm.setValue(sysMaintainReport.getRemark() == null ? "" : sysMaintainReport.getRemark());
                                } else if (fileName.equals("pictureFileIds")) {//图片
                                    // URLs and ids arrive as parallel comma lists: URL i belongs
                                    // to id i. For example, "a.png,b.pdf" with "11,12" pairs a.png
                                    // with 11.
                                    String agoFile = sysMaintainReport.getPictureFileUrls();
                                    List<String> agoFileList = new ArrayList<>();
                                    if (!TextUtils.isEmpty(agoFile)) {
                                        // An empty URL string adds nothing and leaves the field's
                                        // lists unset.
                                        String[] agoFiles = agoFile.split(",");
                                        agoFileList.addAll(Arrays.asList(agoFiles));
                                        sysFieldForm.setAddOilAgoPaths(agoFileList);

                                        // Each URL becomes a ZFileBean with path and name both set
                                        // to the URL. putAgoImage skips these later because the
                                        // path contains "http".
                                        for (int m = 0; m < agoFileList.size(); m++) {
                                            ZFileBean zFileBean = new ZFileBean();
                                            zFileBean.setFilePath(agoFileList.get(m));
                                            zFileBean.setFileName(agoFileList.get(m));
                                            mAgoSelected.add(zFileBean);
                                        }
                                        // The attachment field's file list is set to mAgoSelected,
                                        // which setImageData later replaces with the full list
                                        // again.
                                        sysFieldForm.setZFileBeanList(mAgoSelected);

                                        // The ids are split the same way, so fileIdAgoList lines
                                        // up with mAgoSelected by index.
                                        String ago = sysMaintainReport.getPictureFileIds();
                                        String[] agoFileIds = ago.split(",");
                                        fileIdAgoList.addAll(Arrays.asList(agoFileIds));
                                        // Setting the ids here lets removeImageClick drop an id by
                                        // the same position as its file.
                                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                                    }
                                } else if (fileName.equals("voucherFileId")) {//凭证
                                    // Same parallel split for the voucher: URLs into mSelected,
                                    // ids into fileIdList.
                                    String backFile = sysMaintainReport.getVoucherFileUrl();
                                    List<String> agoFileList = new ArrayList<>();
                                    if (!TextUtils.isEmpty(backFile)) {
                                        String[] agoFiles = backFile.split(",");
                                        agoFileList.addAll(Arrays.asList(agoFiles));
                                        // mSelected now holds URLs, which putImage does not upload
                                        // because they do not contain "storage".
                                        mSelected.addAll(agoFileList);
                                        sysFieldForm.setAddOilBackPaths(agoFileList);

                                        // The id list read here must have the same length as the
                                        // URL list.
                                        String ago = sysMaintainReport.getVoucherFileId();
                                        String[] agoFileIds = ago.split(",");
                                        fileIdList.addAll(Arrays.asList(agoFileIds));

                                        // fileIdList now matches mSelected in size, which is how
                                        // putImage detects that nothing needs uploading.
                                        sysFieldForm.setAddOilBackPathsFileIds(fileIdList);


                                    }
                                }

                            }
                            // Rows are built only after every value is copied, so each row starts
                            // filled.
                            setListViewDate(fieldList, sysMaintainReport, isShowSubmit);
                        }
                    }

                } catch (Exception e) {
                    // Any parse error leaves the form unbuilt, since setListViewDate is inside the
                    // try.
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                // Failure shows the raw response text.
                ToastUtil.showShortToast(AddRepairActivity.this, content);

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
	 * 将输入内容写回表单字段并刷新提交按钮
	 */
	private class MyTextWatcher implements TextWatcher {
		/**
		 * Kept alongside the field but not read; the text comes from the Editable passed in.
		 */
		private EditText editText;
		private SysFieldForm sysFieldForm;

		/**
		 * One watcher per numeric row, bound to that row's field.
		 */
		public MyTextWatcher(EditText editText, SysFieldForm sysFieldForm) {
			this.editText = editText;
			this.sysFieldForm = sysFieldForm;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Logs the field label and its new text on every change.
			LogDog.e(sysFieldForm.getFieldLabel() + "=" + s.toString());
			// The raw text is stored, so "12." is kept as typed; the NumberInputFilter is the only
			// check made.
			sysFieldForm.setValue(s.toString());
			// Every keystroke recolours the submit button.
			setSubmitBackgroundResource();
		}
	}

	/**
	 * Builds one row per field in order, choosing the layout by field name. The branches cover
	 * voucher photo, attachments, the part and labour sections, numeric cost and mileage, date or
	 * receipt pickers, group headers, maintenance type, and plain text. Every row is tagged with
	 * its field name. Outside mode 0, report must be non-null, because it supplies the reporter
	 * name.
	 */
	private void setListViewDate(final List<SysFieldForm> sysFieldForms, final SysMaintainReport report, boolean editBoolean) {
		// Mode 0 shows the current user as "nickname/account"; other modes show the saved report's
		// reporter.
		if (mType == 0) {
			tv_account.setText(userBean.nickName + "/" + userBean.account);
		} else {
			// report is null for a new report, so this line needs a loaded report.
			tv_account.setText(report.getReportUserName());
		}
		// The plate is chosen through the vehicle dialog, except in mode 2, where it cannot
		// change.
		et_oil_carNumber2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// In mode 2 the tap does nothing.
				if (mType == 2) {
					return;
				}
				// A new TextView is passed as the dialog's second text target, so only
				// et_oil_carNumber2 shows the result.
				initCar(et_oil_carNumber2, new TextView(AddRepairActivity.this));
			}
		});
		// Rows are added in list order, so a group header always comes right before its group's
		// fields.
		for (int i = 0; i < sysFieldForms.size(); i++) {
			final SysFieldForm sysFieldForm = sysFieldForms.get(i);
			final String fieldName = sysFieldForm.getFieldName();
			String fieldLabel = sysFieldForm.getFieldLabel();
			String value = sysFieldForm.getValue();
			final int showFlag = sysFieldForm.getShowFlag();
			int requiredFlag = sysFieldForm.getRequiredFlag();
			final int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();

			// Voucher photo row, limited to one photo. Tapping the add button opens the camera,
			// and tapping an image previews it.
			if (fieldName.equals("voucherFileId")) {
				// The type codes mark which kind of row each field became.
				sysFieldForm.setType(1);
				// 维保凭证
				View view = LayoutInflater.from(this).inflate(
						R.layout.add_oil_itme_phone, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_ago_photo = (TextView) view
						.findViewById(R.id.tv_ago_photo);
				GridView gridView_ago_photo = (GridView) view
						.findViewById(R.id.gridView_ago_photo);
				final TextView btn_ago_photo = (TextView) view
						.findViewById(R.id.btn_ago_oil_phote);
				tv_name.setText(fieldLabel);
				// The red required marker becomes INVISIBLE rather than GONE, so labels stay
				// aligned.
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}
				// The saved or newly taken photo paths stored on the field.
				List<String> addOilAgoPaths = sysFieldForm.getAddOilBackPaths();
				if (addOilAgoPaths != null) {
					LogDog.e("addOilAgoPaths = " + addOilAgoPaths);
					// A field locked in mode 2 shows its photos without remove and hides the add
					// button. Otherwise a tapped photo is removed.
					if (mType == 2) {
						if (bizUpdateFlag == 0) {
							gridView_ago_photo
									.setAdapter(new IamgeDefuatAdapter(this,
											addOilAgoPaths));
							btn_ago_photo.setVisibility(View.GONE);
						} else {
							gridView_ago_photo
									.setAdapter(new AddWeiBaoAdapter(this,
											addOilAgoPaths,
											new AddWeiBaoAdapter.OnItemClickClass() {

												@Override
												public void OnItemClick(
														View v, String path,
														int position) {
													removeImageClick(position,
															0, sysFieldForm);
												}
											}));
						}
					} else {
						// Outside mode 2 the photo grid is always editable.
						gridView_ago_photo.setAdapter(new AddWeiBaoAdapter(
								this, addOilAgoPaths,
								new AddWeiBaoAdapter.OnItemClickClass() {

									@Override
									public void OnItemClick(View v,
															String path, int position) {
										removeImageClick(position, 0,
												sysFieldForm);
									}
								}));
					}

				}
				// Count against the limit of 1, for example "0/1" before any photo.
				if (addOilAgoPaths != null) {
					tv_ago_photo.setText(addOilAgoPaths.size() + "/1");
				} else {
					tv_ago_photo.setText("0/1");
				}
				// takePiClickCallBack sends this field to the camera, since it is not
				// pictureFileIds.
				btn_ago_photo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						takePiClickCallBack(sysFieldForm);
					}
				});
				// Tapping a photo opens the preview with the path and a load flag that is always
				// true.
				gridView_ago_photo
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								List<String> list = sysFieldForm
										.getAddOilBackPaths();
								Intent intent = new Intent(AddRepairActivity.this,
										ImageLookActivity.class);
								LogDog.e("凭证照片:" + list);
								// The position comes from the grid, so it indexes the same
								// back-paths list the adapter shows.
								String path = list.get(position);
								intent.putExtra("path", path);
								intent.putExtra("load", true);
								// The check repeats the value already set above.
								if (path.contains("https")) {
									intent.putExtra("load", true);
								}
								startActivity(intent);
							}
						});
				// The tag is how upAgoImageChanged and upDateChanged find this row later.
				view.setTag(fieldName);
				ll_info_add.addView(view);

			} else if (fieldName.equals("pictureFileIds")) {
				// Attachment row, up to 10 files of the types the file picker allows.
				sysFieldForm.setType(9);
				// 附件
				View view = LayoutInflater.from(this).inflate(
						R.layout.add_service_itme_file, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_ago_photo = (TextView) view
						.findViewById(R.id.tv_ago_photo);
				MyGridView gridView_ago_photo = (MyGridView) view
						.findViewById(R.id.gridView_ago_photo);
				final TextView btn_ago_photo = (TextView) view
						.findViewById(R.id.btn_ago_oil_phote);
				View line_view = view.findViewById(R.id.line_view);
				tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				// May be null for a new report until the first file is picked.
				List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
				LogDog.e("addOilAgoPaths = " + zFileBeanList);
				// A locked attachment field hides the add button in mode 2.
				if (mType == 2) {
					if (bizUpdateFlag == 0) {
						btn_ago_photo.setVisibility(View.GONE);
					}
				}
				// Without a file list the grid keeps the layout's default state.
				if (zFileBeanList != null) {
					if (mType == 2) {
						if (bizUpdateFlag == 0) {
							// Locked rows show the saved URL list, not the file beans.
							List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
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
					} else {
						gridView_ago_photo.setAdapter(new AddFileTypeAdapter(this, zFileBeanList, new AddFileTypeAdapter.OnItemClickClass() {

							@Override
							public void OnItemClick(View v, ZFileBean path, int position) {
								removeImageClick(position, 1, sysFieldForm);
							}
						}));
					}

				}
				// Unlike the voucher row, the counter is not set when there is no list, so it
				// keeps the layout's text.
				if (zFileBeanList != null) {
					tv_ago_photo.setText(zFileBeanList.size() + "/10");
				}
				// Tapping an attachment opens it according to its path. An https image opens in
				// the viewer with loading on. A local image opens with loading off. Any other
				// https file is downloaded first and then opened, and anything else is opened as a
				// local file.
				gridView_ago_photo
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								// The list is read from the field at tap time, so removals made
								// since the grid was bound are seen.
								List<ZFileBean> list = sysFieldForm
										.getZFileBeanList();
								LogDog.e("path = " + list.get(position));

								Intent intent = new Intent(AddRepairActivity.this,
										ImageLookActivity.class);
								if (list != null) {
									String path = list.get(position).getFilePath();
									// An image is recognised by a .png, .jpg or .jpeg anywhere in
									// the path.
									if (path.contains("https") && (path.contains(".png") || path.contains(".jpg") || path.contains(".jpeg"))) {
										intent.putExtra("path", path);
										intent.putExtra("load", true);
										startActivity(intent);
									} else if (path.contains(".png") || path.contains(".jpg") || path.contains(".jpeg")) {
										// A local image is shown directly from its path.
										intent.putExtra("path", path);
										intent.putExtra("load", false);
										startActivity(intent);
									} else if (path.contains("https")) {
										// A non-image URL is downloaded into the app's pictures
										// directory before it is opened.
										HttpUtils httpUtils = new HttpUtils();
										// The target path is the pictures directory, then a
										// separator, then the whole path string as it stands.
										String locationPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + path;
										LogDog.e("locationPath=" + locationPath);
										// The download uses the file bean's path directly, the
										// same string used in the target path.
										httpUtils.download(list.get(position).getFilePath(), locationPath, new RequestCallBack<File>() {
											@Override
											public void onSuccess(ResponseInfo<File> responseInfo) {
												CallOtherOpeanFile openFile = new CallOtherOpeanFile();
												openFile.openFile(AddRepairActivity.this, new File(locationPath));
											}

											@Override
											public void onFailure(HttpException e, String s) {
												// A failed download only shows a toast.
												AbToastUtil.showToast(AddRepairActivity.this, "下载异常");
											}
										});

									} else {
										// Local non-image files are passed straight to
										// CallOtherOpeanFile.
										CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();
										callOtherOpeanFile.openFile(AddRepairActivity.this, new File(path));
									}
								}
							}
						});
				// takePiClickCallBack sees pictureFileIds and opens the file-source dialog.
				btn_ago_photo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						takePiClickCallBack(sysFieldForm);
					}
				});

				LogDog.e("approveFlag = " + approveFlag);
				LogDog.e("bizUpdateFlag = " + bizUpdateFlag);
				if (fieldName.equals("pictureFileIds")) {
					LogDog.e("附件设置背景20dp");
					// The separator line is shown under the attachment row.
					line_view.setVisibility(View.VISIBLE);
				} else {
					line_view.setVisibility(View.GONE);
				}

				// Tagged so upImageChanged can find the row again.
				view.setTag(fieldName);
				ll_info_add.addView(view);

			} else if (fieldName.equals("maintainReportPartList")
					|| fieldName.equals("maintainReportItemList")) {
				// 工作明细
				sysFieldForm.setType(2);
				// Part or labour section: a header with an add or collapse button and a container
				// that addPartsView fills with rows.
				final View view = LayoutInflater.from(this).inflate(
						R.layout.add_server_item2, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final ImageView addButton = (ImageView) view
						.findViewById(R.id.view);
				ImageView iv_edit = (ImageView) view
						.findViewById(R.id.iv_edit);
				final LinearLayout layout_add = (LinearLayout) view.findViewById(
						R.id.layout_add);
				View line_view = view.findViewById(R.id.line_view);
				tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}
				// In mode 2 the edit icon marks sections that may still change.
				if (mType == 2) {
					if (bizUpdateFlag == 1) {
						iv_edit.setVisibility(View.VISIBLE);
					} else {
						iv_edit.setVisibility(View.GONE);
					}
				}
				// Each tap calls addAccessoryDetail. On an empty section that adds the first row;
				// otherwise it collapses or expands the section.
				addButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addAccessoryDetail(layout_add,
								addButton, sysFieldForm);
					}
				});
				/**
				 * 工作明细
				 */
				if (report != null) {
					List<MaintainReportPart> maintainReportPartList = report
							.getMaintainReportPartList();
					// The nesting matters. For "maintainReportItemList" the part list is never
					// touched, while "maintainReportPartList" requires a non-null part list. Mode
					// 0 is used only for a non-empty part list. The item list uses mode 1, and an
					// empty part list adds no rows.
					if (fieldName.equals("maintainReportPartList")) {
						if (maintainReportPartList.size() > 0) {
							addMinxClick(0, sysFieldForm, layout_add,
									addButton, report);
						}
					} else {
						addMinxClick(1, sysFieldForm, layout_add,
								addButton, report);
					}
				}

				// The separator shows only under the labour section.
				if (fieldName.equals("maintainReportItemList")) {
					LogDog.e("工作明细设置背景20dp");
					line_view.setVisibility(View.VISIBLE);
				} else {
					line_view.setVisibility(View.GONE);
				}
				// Tagged with the field name, as every other row is.
				view.setTag(fieldName);
				ll_info_add.addView(view);
			} else if (fieldName.equals("maintainCost")
					|| fieldName.equals("dashboardMileage")) {
				// Numeric cost or mileage row with the 8,2 number filter. Its text goes straight
				// into the field through MyTextWatcher.
				sysFieldForm.setType(4);
				// 维修费用 / 仪表盘里程
				View view = LayoutInflater.from(this).inflate(
						R.layout.edit_number_item, null, false);
				final TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final EditText editText = (EditText) view
						.findViewById(R.id.et_licheng);
				ImageView iv_edit = (ImageView) view
						.findViewById(R.id.iv_edit);
				tv_name.setText(fieldLabel);
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}
				// Locked numeric rows are disabled outright, not just made unfocusable.
				if (mType == 2) {
					if (bizUpdateFlag == 1) {
						iv_edit.setVisibility(View.VISIBLE);

					} else {
						// A disabled EditText ignores input but still shows the value set below.
						editText.setEnabled(false);
						iv_edit.setVisibility(View.GONE);
					}
				}
				// The filter is set before the watcher and the value, so the preset text passes
				// through the same filter.
				editText.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
				// Attached before the value is set, so setting the saved value also stores it back
				// into the field and recolours the button.
				editText.addTextChangedListener(new MyTextWatcher(editText,
						sysFieldForm));
				// Only loaded reports (mode other than 0) prefill these numeric fields here.
				if (mType != 0) {

					final DecimalFormat decimalFormat = new DecimalFormat("0.##");
					if (fieldName.equals("maintainCost")) {
						// A null value is shown as empty text.
						editText.setText(sysFieldForm.getValue() == null ? "" : sysFieldForm.getValue());
					} else if (fieldName.equals("dashboardMileage")) {
						LogDog.e("upkeepMileage=" + sysFieldForm.getValue());
						editText.setText(sysFieldForm.getValue() == null ? "" : sysFieldForm.getValue());
					}
				}
				// Tagged with the field name.
				view.setTag(fieldName);
				ll_info_add.addView(view);

			} else if (fieldName.equals("maintainTime")
					|| fieldName.equals("wbReceiptCode")
					|| fieldName.equals("acquireTime")) {
				// Tap-to-pick row for maintenance date, receipt code or completion date. Each tap
				// checks the mode-2 lock before opening its picker.
				sysFieldForm.setType(3);
				View view = LayoutInflater.from(this).inflate(
						R.layout.oil_text_item, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final TextView tv_value = (TextView) view
						.findViewById(R.id.tv_value);
				LinearLayout ll_line3 = (LinearLayout) view
						.findViewById(R.id.line3);
				view.findViewById(R.id.view);
				ImageView iv_edit = (ImageView) view
						.findViewById(R.id.iv_edit);
				tv_name.setText(fieldLabel);
				// The hint is "请选择" followed by the label.
				tv_value.setHint("请选择" + fieldLabel);
				// The stored value, or a value set by setWeiBaoData, appears here. upDateChanged
				// can refresh it later.
				tv_value.setText(value);
				// One listener serves all three fields and branches on the field name at tap time.
				tv_value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The maintenance date can be picked freely, subject only to the
						// completion-date check inside selectedStartTime.
						if (fieldName.equals("maintainTime")) {
							if (mType == 2) {
								if (bizUpdateFlag == 0) {
									return;
								}
							}
							selectedStartTime(sysFieldForm, tv_value);
						} else if (fieldName.equals("acquireTime")) {
							if (mType == 2) {
								if (bizUpdateFlag == 0) {
									return;
								}
							}
							// The completion date needs a maintenance date first; otherwise a
							// toast names the missing field.
							if (checkStartTime()) {
								selectedTime(sysFieldForm, tv_value);
							}
						} else if (fieldName.equals("wbReceiptCode")) {
							if (mType == 2) {
								if (bizUpdateFlag == 0) {
									return;
								}
							}
							// A receipt code can only be chosen once a vehicle is known.
							int vehicleId = startCarBean.getVehicleId();
							if (vehicleId == 0) {
								AbToastUtil.showToast(AddRepairActivity.this,
										"车牌号码不能为空!");
							} else {
								// An empty cache fetches the vehicle's applications and opens the
								// popup when they arrive; a filled cache opens at once.
								if (vehicleBeans.size() == 0) {
									getYongCheData(vehicleId, sysFieldForm,
											tv_value);
								} else {
									initYongChePopupWindow(vehicleBeans,
											sysFieldForm, tv_value);
								}
							}

						}

					}
				});
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}
				// Hides or shows the row's line3 section.
				if (showFlag == 0) {
					ll_line3.setVisibility(View.GONE);
				} else {
					ll_line3.setVisibility(View.VISIBLE);
				}
				// Locked picker rows are disabled, so their click listener does not fire.
				if (mType == 2) {
					if (bizUpdateFlag == 1) {
						iv_edit.setVisibility(View.VISIBLE);
					} else {
						// Disabling the view is what makes the taps stop, on top of the lock
						// checks in the listener.
						tv_value.setEnabled(false);
						iv_edit.setVisibility(View.GONE);
					}
				}
				// Tagged, so upDateChanged can find maintainTime and wbReceiptCode rows.
				view.setTag(fieldName);
				ll_info_add.addView(view);

			} else if (fieldName.equals("groupName")) {
				// Header row for the synthetic "groupName" entries from getInfoData, showing the
				// group's label.
				sysFieldForm.setType(5);
				View view = LayoutInflater.from(this).inflate(
						R.layout.add_hint_item, null, false);
				TextView tv_title_hint = (TextView) view
						.findViewById(R.id.tv_title_hint);
				tv_title_hint.setText(sysFieldForm.getFieldLabel());
				// The tag is "groupName", which no refresh method looks for.
				view.setTag(fieldName);
				ll_info_add.addView(view);

			} else if (fieldName.equals("upkeepProject")) {
				// Maintenance-type row: tapping opens a fixed list, and choosing "其他" turns the
				// box into free text.
				sysFieldForm.setType(10);
				// 保养项目
				View view = LayoutInflater.from(this).inflate(
						R.layout.edit_default_item_selected, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final EditText tvValue = (EditText) view.findViewById(R.id.tv_value);
				LinearLayout line1 = (LinearLayout) view.findViewById(R.id.line1);
				ImageView iv_edit = (ImageView) view
						.findViewById(R.id.iv_edit);
				// Typing only stores the value; the submit button colour is not refreshed here.
				tvValue.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void afterTextChanged(android.text.Editable s) {
						String value1 = s.toString();
						// The value follows every keystroke, including text typed after "其他".
						sysFieldForm.setValue(value1);
					}
				});
				// Focusability follows the field's editBoolean flag, which initBYTypePopupWindow
				// sets, so a rebuilt row stays typable after "其他".
				tvValue.setFocusable(sysFieldForm.isEditBoolean());
				tvValue.setFocusableInTouchMode(sysFieldForm.isEditBoolean());
				tv_name.setText(fieldLabel);
				tvValue.setText(value);
				tvValue.setHint("请选择(" + fieldLabel + ")");
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}
				if (showFlag == 0) {
					line1.setVisibility(View.GONE);
				} else {
					line1.setVisibility(View.VISIBLE);
				}
				// Locked in mode 2: the box is disabled and the edit icon hidden.
				if (mType == 2) {
					if (bizUpdateFlag == 1) {
						iv_edit.setVisibility(View.VISIBLE);
					} else {
						LogDog.e("设置保养项目不可输入");
						tvValue.setEnabled(false);
						iv_edit.setVisibility(View.GONE);
					}
				}
				// The list opens on every tap, including taps on a focusable box.
				tvValue.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						initBYTypePopupWindow(sysFieldForm, tvValue);
					}
				});
				view.setTag(fieldName);
				ll_info_add.addView(view);

			} else {
				// Any other named field becomes a plain text row; a field with an empty name gets
				// no row at all.
				if (!TextUtils.isEmpty(fieldName)) {
					// Type 0 marks the generic input.
					sysFieldForm.setType(0);
					// 普通输入项
					View view = LayoutInflater.from(this).inflate(
							R.layout.edit_default_item, null, false);
					TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					EditText tv_value = (EditText) view.findViewById(R.id.tv_value);
					LinearLayout line1 = (LinearLayout) view.findViewById(R.id.line1);
					ImageView iv_edit = (ImageView) view
							.findViewById(R.id.iv_edit);
					tv_name.setText(fieldLabel);
					// Shows the stored value, for example one set from a loaded report.
					tv_value.setText(value);
					tv_value.setHint("请输入(" + fieldLabel + ")");
					if (requiredFlag == 0) {
						tv_read.setVisibility(View.INVISIBLE);
					} else {
						tv_read.setVisibility(View.VISIBLE);
					}
					if (showFlag == 0) {
						line1.setVisibility(View.GONE);
					} else {
						line1.setVisibility(View.VISIBLE);
					}
					// Locked plain text rows are disabled.
					if (mType == 2) {
						if (bizUpdateFlag == 1) {
							iv_edit.setVisibility(View.VISIBLE);
						} else {
							tv_value.setEnabled(false);
							iv_edit.setVisibility(View.GONE);
						}
					}
					// Each change stores the text and recolours the submit button, so required
					// text fields update the button live.
					tv_value.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							String value1 = s.toString();
							LogDog.e(sysFieldForm.getFieldLabel() + ",value=" + value1);
							// The raw text is stored without trimming, although check() tests only
							// for empty.
							sysFieldForm.setValue(value1);
							setSubmitBackgroundResource();
						}
					});
					// Tagged, so the "reason" row can be refreshed by upDateChanged.
					view.setTag(fieldName);
					ll_info_add.addView(view);
				}
			}
		}

	}

    /**
     * Fills one section of a loaded report. kind 0 adds one part row per saved part and kind 1 one
     * labour row per saved item. Both existing row lists are then filled by index from the report,
     * and row i shows entry i. Rows stay disabled for a mode-2 section whose bizUpdateFlag is not
     * 1.
     */
    private void addMinxClick(final int kind, final SysFieldForm sysFieldForm, final LinearLayout fl_add, final ImageView mImageShow, SysMaintainReport sysMaintainReport) {
        // setListViewDate calls this with kind 0 only when the report has parts, and with kind 1
        // for the labour section.
        if (kind == 0) { //等于0为配件的 新增
            List<MaintainReportPart> maintainReportPartList = sysMaintainReport.getMaintainReportPartList();
            // Rows are added with the section's own field, so their lock and picker use that
            // field.
            for (int i = 0; i < maintainReportPartList.size(); i++) {
                addPartsView(fl_add, mImageShow, vaiViewList, 0, sysFieldForm);
            }
        } else {
            // The labour list must be non-null for kind 1.
            List<MaintainReportItem> maintainReportItemList = sysMaintainReport.getMaintainReportItemList();
            for (int i = 0; i < maintainReportItemList.size(); i++) {
                addPartsView(fl_add, mImageShow, manHourViewList, 1, sysFieldForm);
            }
        }
        // This fill runs on both calls, so the part rows are filled again when the labour section
        // is built.
        List<MaintainReportPart> maintainReportPartList = sysMaintainReport.getMaintainReportPartList();
        for (int i = 0; i < vaiViewList.size(); i++) {
            View view = vaiViewList.get(i);
            // Entry i matches row i, because every row here was created from this same list.
            MaintainReportPart maintainReportPart = maintainReportPartList.get(i);
            EditText edit_name = view.findViewById(R.id.edit_name);
            EditText edit_number = view.findViewById(R.id.edit_number);
            EditText edit_price = view.findViewById(R.id.edit_price);
            EditText edit_sum = view.findViewById(R.id.edit_sum);
            EditText edit_dis = view.findViewById(R.id.edit_dis);
            EditText edit_discounts = view.findViewById(R.id.edit_discounts);
            EditText edit_receipts = view.findViewById(R.id.edit_receipts);
            // Saved values go in before any watcher could act. The calculation watchers are not
            // attached for loaded reports anyway.
            edit_name.setText(maintainReportPart.getPartsName());
            // Numbers are appended to "" to make text, so a stored 2.0 shows as "2.0".
            edit_number.setText(maintainReportPart.getPartsNumber() + "");
            edit_price.setText(maintainReportPart.getPartsCost() + "");
            edit_sum.setText(maintainReportPart.getTotalMoney() + "");
            edit_dis.setText(maintainReportPart.getDiscountRate() + "");
            edit_discounts.setText(maintainReportPart.getDiscountMoney() + "");
            edit_receipts.setText(maintainReportPart.getPayMoney() + "");
            // The lock comes from the section field, not from each row.
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
            // In mode 2 only bizUpdateFlag 1 leaves the inputs enabled.
            if (mType == 2 && bizUpdateFlag != 1) {
                edit_name.setEnabled(false);
                edit_number.setEnabled(false);
                edit_price.setEnabled(false);
                edit_sum.setEnabled(false);
                edit_dis.setEnabled(false);
                edit_discounts.setEnabled(false);
                edit_receipts.setEnabled(false);
            }
            // An editable part name opens the plain picker over oilType1. The name stays
            // non-focusable from initPartsViewMethod, and tapping replaces its click listener.
            if (bizUpdateFlag == 1) {
                edit_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is handed the section field's current value.
                        SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddRepairActivity.this, oilType1, sysFieldForm.getValue());
                        singleSelectDialog.show();
                        singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
                            @Override
                            public void okClick(int positoin) {
                                // positoin indexes oilType1 directly, since this picker does not
                                // filter.
                                sysFieldForm.setValue(oilType1.get(positoin));
                                LogDog.e(oilType1.get(positoin));
                                edit_name.setText(oilType1.get(positoin));
                                singleSelectDialog.dismiss();
                            }
                        });

                    }
                });
            }

        }
        // The labour rows are filled the same way, by index from the report's item list.
        List<MaintainReportItem> maintainReportItemList = sysMaintainReport.getMaintainReportItemList();
        for (int i = 0; i < manHourViewList.size(); i++) {
            View view = manHourViewList.get(i);
            // Row i pairs with item i, created together above.
            MaintainReportItem maintainReportItem = maintainReportItemList.get(i);
            EditText edit_name = view.findViewById(R.id.edit_name);
            EditText edit_number = view.findViewById(R.id.edit_number);
            EditText edit_price = view.findViewById(R.id.edit_price);
            EditText edit_sum = view.findViewById(R.id.edit_sum);
            EditText edit_dis = view.findViewById(R.id.edit_dis);
            EditText edit_discounts = view.findViewById(R.id.edit_discounts);
            EditText edit_receipts = view.findViewById(R.id.edit_receipts);
            // Labour entries use itemName, number and itemCost, matching the keys addOil sends.
            edit_name.setText(maintainReportItem.getItemName());
            edit_number.setText(maintainReportItem.getNumber() + "");
            edit_price.setText(maintainReportItem.getItemCost() + "");
            edit_sum.setText(maintainReportItem.getTotalMoney() + "");
            edit_dis.setText(maintainReportItem.getDiscountRate() + "");
            edit_discounts.setText(maintainReportItem.getDiscountMoney() + "");
            edit_receipts.setText(maintainReportItem.getPayMoney() + "");
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
            // Labour rows follow the same mode-2 lock as part rows.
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

    /**
     * The add button of either image row lands here. The attachment row opens the source dialog
     * when fewer than 10 files are held; the voucher row opens the camera.
     */
    private void takePiClickCallBack(SysFieldForm sysFieldForm) {
        if (sysFieldForm.getFieldName().equals("pictureFileIds")) {
            // At exactly 10 files picking is refused; the pickers themselves are limited to 10
            // minus the current count.
            if (mAgoSelected.size() == 10) {
                ToastUtil.showShortToast(AddRepairActivity.this, "只能选择10个数据");
                return;
            }
            // The dialog lets the user pick images from the gallery or files from the file
            // manager.
            showFileSelectedDialog();
        } else {
            // takePicClick enforces the voucher's own limit of one photo.
            takePicClick();//点击拍照
        }
    }


    /**
     * Removes one photo or file from a row. type 0 is the voucher: its path is removed, plus any
     * id contained in that path. type 1 is an attachment: the file is removed, and so is the id at
     * the same position, deleted on the server for mode 0. The row is redrawn afterwards.
     */
    private void removeImageClick(int position, int type, SysFieldForm sysFieldForm) {
        LogDog.e("type=" + type);
        // The voucher branch works on the field's back-paths list.
        if (type == 0) {
            List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();
            LogDog.e("凭证照片=" + addOilBackPaths);
            // The position comes from the grid adapter, which shows this same list.
            String path = addOilBackPaths.get(position);
            // Removed by value; the first equal path goes.
            addOilBackPaths.remove(path);//移除
            LogDog.e("path：" + path);
            // The voucher ids are matched to the removed path by text, not by position.
            List<String> addOilBackPathsFileIds = sysFieldForm.getAddOilBackPathsFileIds();
            if (addOilBackPathsFileIds != null) {
                for (Iterator<String> iterator = addOilBackPathsFileIds.iterator(); iterator.hasNext(); ) {
                    String next = iterator.next();
                    // An id counts as belonging to the photo when it appears inside the path
                    // string, as with a saved URL that embeds its id.
                    if (path.contains(next)) {
                        LogDog.e("next = " + next);
                        iterator.remove();
                        // fileIdList is set to the field's id list, so later uploads and addOil
                        // work on the list just edited.
                        fileIdList = sysFieldForm.getAddOilBackPathsFileIds();
                    }
                }
                // Only runs when the field had an id list; otherwise fileIdList keeps its earlier
                // content.
                sysFieldForm.setAddOilBackPathsFileIds(fileIdList);
            }

            // From here on mSelected is the field's own list.
            mSelected = addOilBackPaths;
            sysFieldForm.setAddOilBackPaths(addOilBackPaths);
            // Redraws the voucher grid and its "n/1" counter.
            upAgoImageChanged();
        } else {
            // The attachment branch removes by position, relying on the file list and the id list
            // being in the same order.
            List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
            ZFileBean zFileBean = zFileBeanList.get(position);
            String path = zFileBean.getFilePath();
            // Removed from the field's list before the id is dropped, so both shrink together.
            zFileBeanList.remove(zFileBean);//移除
            LogDog.e("path：" + path);
            // With no id list yet, only the file goes.
            List<String> addOilAgoPathsFileIds = sysFieldForm.getAddOilAgoPathsFileIds();
            if (addOilAgoPathsFileIds != null) {
                // New reports (mode 0) delete the uploaded file on the server; other modes only
                // drop the id from what will be submitted.
                if (mType == 0) {
                    // fileDelete skips a position that has no id yet, for example when that file's
                    // upload has not answered.
                    fileDelete(addOilAgoPathsFileIds, position, sysFieldForm);
                } else {
                    // Removing at the same index keeps the id list aligned with the files.
                    addOilAgoPathsFileIds.remove(position);
                    fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
                    sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                }
            }
            // Stores the shortened list back on the field.
            sysFieldForm.setZFileBeanList(zFileBeanList);
        }
        // Both branches end by redrawing the attachment row, and that also recolours the button.
        upImageChanged();
    }

    /**
     * Guard for the completion-date picker: it returns false, with a toast naming the field, while
     * the maintenance date is empty.
     */
    private boolean checkStartTime() {
        List<SysFieldForm> sysFieldForm = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldForm.size(); i++) {
            SysFieldForm sysFieldForm2 = sysFieldForm.get(i);
            String value = sysFieldForm2.getValue();
            String fieldLabel = sysFieldForm2.getFieldLabel();
            // Only the maintainTime field is checked; any number of other fields may be empty.
            if (sysFieldForm2.getFieldName().equals("maintainTime")) {
                if (TextUtils.isEmpty(value)) {
                    AbToastUtil.showToast(this, fieldLabel + "为空,请先选择" + fieldLabel);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the maintainTime field when it holds a value, or null. selectedTime uses it to
     * compare dates.
     */
    private SysFieldForm getCheckStartTime() {
        List<SysFieldForm> sysFieldForm = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldForm.size(); i++) {
            SysFieldForm sysFieldForm2 = sysFieldForm.get(i);
            String value = sysFieldForm2.getValue();
            if (sysFieldForm2.getFieldName().equals("maintainTime")) {
                if (!TextUtils.isEmpty(value)) {
                    return sysFieldForm2;
                }
            }
        }
        return null;
    }

    /**
     * Returns the acquireTime field when it holds a value, or null. selectedStartTime uses it to
     * compare dates.
     */
    private SysFieldForm getCheckEndTime() {
        List<SysFieldForm> sysFieldForm = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldForm.size(); i++) {
            SysFieldForm sysFieldForm2 = sysFieldForm.get(i);
            String value = sysFieldForm2.getValue();
            if (sysFieldForm2.getFieldName().equals("acquireTime")) {
                if (!TextUtils.isEmpty(value)) {
                    return sysFieldForm2;
                }
            }
        }
        return null;
    }


    /**
     * 上传图片弹窗
     */
    private void showFileSelectedDialog() {
        // Source dialog for attachments: tv_gaode picks images from the gallery after a permission
        // request, tv_tengxun opens the file manager after a storage check, and tv_clear closes
        // it.
        final CloseDialog dialog = new CloseDialog(this);
        // Not cancelable, so only its three options close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pop_file_selected);
        TextView tv_gaode = dialog.findViewById(R.id.tv_gaode);
        TextView tv_tengxun = dialog.findViewById(R.id.tv_tengxun);
        TextView tv_clear = dialog.findViewById(R.id.tv_clear);
        // Gallery route: storage and camera permissions are requested first; SelectedImage runs
        // only when granted.
        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // XXPermissions asks for both permissions together through the app's
                // PermissionInterceptor.
                XXPermissions.with(AddRepairActivity.this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.CAMERA)
                        .interceptor(new PermissionInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Reached when the permissions are granted.
                                SelectedImage();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // Permanently denied permissions open the system settings page; a
                                // plain denial only shows a toast.
                                if (never) {
                                    ToastUtil.showShortToast(AddRepairActivity.this, "被永久拒绝授权，请手动授予存储和相机权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(AddRepairActivity.this, permissions);
                                } else {
                                    ToastUtil.showShortToast(AddRepairActivity.this, "获取存储和相机权限失败");
                                }
                            }
                        });
            }
        });
        // File-manager route: it needs file permission first, otherwise the app's permission popup
        // appears.
        tv_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // PermissionsUtis decides whether the storage permission is in place.
                boolean isPermission = PermissionsUtis.CheckFilePermissions(AddRepairActivity.this, AddRepairActivity.this);
                if (!isPermission) {
                    Toast.makeText(AddRepairActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddRepairActivity.this, getString(R.string.permission_storage));
                    return;
                }

                // ZFileManageHelp is set up once per tap with the remaining slots and the allowed
                // types.
                ZFileManageHelp zFileManageHelp = ZFileManageHelp.getInstance();
                ZFileConfiguration zFileConfiguration = new ZFileConfiguration();
                // The limit is what is left of 10. For example, with 7 files held only 3 more can
                // be picked.
                zFileConfiguration.setMaxLength(10 - mAgoSelected.size());
                zFileConfiguration.setMaxLengthStr("最大选取数量：10");
                // The allowed file types: images, PDF, and office documents.
                zFileConfiguration.setFileFilterArray(new String[]{"PNG", "JPG", "pdf", "xls", "xlsx", "doc", "docx", "ppt", "pptx"});
                zFileManageHelp.setConfiguration(zFileConfiguration);
                // The result comes back through onActivityResult with request code 4096 and result
                // code 4097.
                zFileManageHelp.start(AddRepairActivity.this);
            }
        });
        // Cancel just closes the dialog.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 多个图片选择
     */
    private void SelectedImage() {
        // Opens the gallery for images, limited to the remaining attachment slots. Each picked
        // image with a real path goes through selectedImageCompress, which adds it to the
        // attachments and signals when the batch is complete.
        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(this);
        // Camera capture inside the gallery is on, and previews are allowed.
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
                        // The picker's own compression step uses Luban, which leaves images of 100
                        // KB or less untouched. The result goes back to the picker through call.
                        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                // On success the picker receives the compressed file's path for
                                // this source.
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                    LogDog.e("path:" + compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                // On error the picker gets null for that source.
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
                        List<ZFileBean> compressFileList = new ArrayList<>();
                        // Counts the picks that have a real path; this is the batch size
                        // selectedImageCompress waits for.
                        int realPathCount = 0;
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getRealPath() != null) {
                                realPathCount++;
                            }
                        }
                        // Every counted pick is compressed again here, independent of the picker's
                        // own compression.
                        for (int i = 0; i < result.size(); i++) {
                            LogDog.e("path:" + result.get(i).getAvailablePath());
                            LogDog.e("realPath:" + result.get(i).getRealPath());
                            // The real path, not the available path, is sent to compression.
                            String realPath = result.get(i).getRealPath();
                            // Entries without a real path are skipped and not counted.
                            if (realPath != null) {
                                // All calls share one compressFileList, whose growing size tells
                                // the last compression that the batch is complete.
                                selectedImageCompress(realPath, compressFileList, realPathCount);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 取消图片选择
                    }
                });
    }


    /**
     * Starts the camera for the single voucher photo. The location fix is refreshed first so the
     * watermark is current, and the permission check runs before the camera opens.
     */
    public void takePicClick() {
        // One voucher photo at most; a second is refused while one is held.
        if (mSelected.size() == 1) {
            ToastUtil.showShortToast(AddRepairActivity.this, "只能选择1张图片");
            return;
        }
        //使用百度定位获取当前坐标
        if (locService != null) {
            // The listener stops the service again after its fix, so each photo triggers one new
            // location request.
            locService.start();
        }
        // Missing permissions show the permission popup and a toast, and the camera is not
        // started.
        boolean isPermission = PermissionsUtis.CheckPermissions(AddRepairActivity.this, AddRepairActivity.this);
        LogDog.e(isPermission);
        if (!isPermission) {
            initPermissionPopupWindow(AddRepairActivity.this, "");
            Toast.makeText(AddRepairActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            return;
        }

        // ocrCheck is false every time, so the result always comes back with
        // TAKE_PIC_REQUEST_CODE.
        ocrCheck = false;
        Intent intent = new Intent(AddRepairActivity.this, NewCameraActivity.class);
        intent.putExtra("ocrCheck", ocrCheck);
        // The chosen request code is what onActivityResult matches the photo on.
        startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
    }

    /**
     * Date picker for the maintenance date. It starts from today, or from the stored "yyyy-MM-dd"
     * value, and stores the chosen date in the same format. A chosen date is refused when
     * Utils.isAfterAndToday reports it against the set completion date.
     */
    private void selectedStartTime(SysFieldForm sysFieldForm, TextView labelTextView) {
        final Calendar calendar = Calendar.getInstance();
        String value = sysFieldForm.getValue();
        // Today is the default starting point for the picker.
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The stored value is split on "-" into year, month and day and needs all three parts. A
        // month part "07" becomes MONTH 6.
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split("-");
            Integer y = Integer.valueOf(split[0]);
            Integer M = Integer.valueOf(split[1]);
            Integer d = Integer.valueOf(split[2]);
            year = y;
            // The minus one turns the calendar month into Calendar's zero-based month.
            MONTH = M - 1;
            day = d;
        }

        // A MonthPickerDialog seeded with the shared year, MONTH and day.
        MonthPickerDialog datePickerDialog = new MonthPickerDialog(AddRepairActivity.this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The chosen date is formatted as yyyy-MM-dd before any comparison.
                String datetime = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(new Date());
                calendar1.add(Calendar.DATE, -1);
                dateFormat.format(calendar1.getTime());
                // The comparison happens only when a completion date is set.
                SysFieldForm check = getCheckEndTime();
                if (check != null){
                    if (sysFieldForm.getFieldName().equals("maintainTime")){
                        //选择的时间不能晚于结束时间
                        boolean afterAndToday = Utils.isAfterAndToday(datetime, check.getValue(), "yyyy-MM-dd");
                        // A refused date leaves both the field and the label unchanged.
                        if (afterAndToday){
                            AbToastUtil.showToast(AddRepairActivity.this,"选择时间不能晚于" + check.getFieldLabel());
                            return;
                        }
                    }
                }
                // The value and the label are updated together, so validation and display agree.
                sysFieldForm.setValue(datetime);
                labelTextView.setText(datetime);
            }
        }, year, MONTH, day, false);
        datePickerDialog.show();
    }

    /**
     * 设置时间的选择
     *
     * @param sysFieldForm
     */
    private void selectedTime(final SysFieldForm sysFieldForm, final TextView tv_value) {
        // Date picker for the completion date, seeded the same way as selectedStartTime. A date is
        // refused when Utils.isAfterAndToday(maintenance date, chosen date) is true, with a toast
        // naming the maintenance field.
        final Calendar calendar = Calendar.getInstance();
        String value = sysFieldForm.getValue();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The stored date is parsed the same way, so it must also be yyyy-MM-dd.
        if (!TextUtils.isEmpty(value)) {
            String[] time = value.split("-");
            year = Integer.valueOf(time[0]);
            // The month is stored one-based and the picker uses zero-based months.
            MONTH = Integer.valueOf(time[1]) - 1;
            day = Integer.valueOf(time[2]);
        }

        new MonthPickerDialog(this, android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                String format = "yyyy-MM-dd";
                // Formatted the same way as the maintenance date, so the two strings compare in
                // one format.
                String datetime = DateUtil.clanderTodatetime(calendar, format);

                SimpleDateFormat sdf = new SimpleDateFormat(format);

                Calendar calendar = Calendar.getInstance();
                Date date1 = new Date();
                calendar.setTime(date1);
                calendar.add(Calendar.DATE, -1);
                String format2 = sdf.format(calendar.getTime());

                // The maintenance date to compare against, or null if none is set.
                SysFieldForm sysFieldForm2 = getCheckStartTime();
                // The check applies only when this field really is acquireTime and a maintenance
                // date exists.
                if (sysFieldForm2 != null && sysFieldForm.getFieldName().equals("acquireTime")
                        && Utils.isAfterAndToday(sysFieldForm2.getValue(), datetime, format)) {
                    AbToastUtil.showToast(AddRepairActivity.this, "选择时间不能小于" + sysFieldForm2.getFieldLabel());
                    return;
                }

                // The accepted date goes into the field and onto the label.
                sysFieldForm.setValue(datetime);
                tv_value.setText(datetime);
            }
        }, year, MONTH, day, false).show();
    }
    /**
     * Shows the ready drawable when checkSubmitDate passes and the other drawable when it fails.
     * It only changes the look; the submit tap still runs check() either way.
     */
    private void setSubmitBackgroundResource(){
        // Called after most edits, so the button follows the current form state.
        if (checkSubmitDate()){
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        }else {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
        }

    }
    /**
     * A lighter version of check() with no toasts. Detail sections count rows, not their contents,
     * and approval state and vehicle are not checked. For example, a required part section with
     * one empty row passes here but fails in check().
     */
    private boolean checkSubmitDate() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldName = sysFieldForm.getFieldName();
            int showFlag = sysFieldForm.getShowFlag();

            // Part and labour sections count row views, so an added but empty row is enough here.
            if (requiredFlag == 1 && fieldName.equals("maintainReportPartList")) {
                int size = vaiViewList.size();
                if (size == 0) {
                     return false;
                }

            } else if (requiredFlag == 1 && fieldName.equals("maintainReportItemList")) {
                int size = manHourViewList.size();
                if (size == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
                // Attachments count mAgoSelected, whether or not their uploads have finished.
                if (mAgoSelected.size() == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("voucherFileId")) {
                if (mSelected.size() == 0) {
                    return false;
                }
            } else if (requiredFlag == 1 && TextUtils.isEmpty(value) && showFlag == 1) {
                // Other fields need text only when required and shown, as in check().
                return false;
            }
        }
        // True means every required item is present by these looser rules.
        return true;
    }
    /**
     * 按表单数据刷新维修时间、单据号和原因的显示
     */
    private void upDateChanged() {
        // Copies the stored values of maintainTime, wbReceiptCode and reason into their rows'
        // tv_value views. setWeiBaoData uses it after changing those values.
        int childCount = ll_info_add.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = ll_info_add.getChildAt(i);
            // Every child must carry a String tag; rows from setListViewDate all do.
            String tviewTag = (String) view.getTag();

            // The maintainTime row is a picker row, and its tv_value is a TextView.
            if (tviewTag.equals("maintainTime")) {
                TextView tv_value = view.findViewById(R.id.tv_value);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    String fieldName = sysFieldForm.getFieldName();
                    if (fieldName.equals("maintainTime")) {
                        // Setting the text on an editable row also fires its watcher, which writes
                        // the same value back.
                        tv_value.setText(sysFieldForm.getValue());
                    }
                }
            } else if (tviewTag.equals("wbReceiptCode")) {
                TextView tv_value = view.findViewById(R.id.tv_value);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    String fieldName = sysFieldForm.getFieldName();
                    if (fieldName.equals("wbReceiptCode")) {
                        tv_value.setText(sysFieldForm.getValue());
                    }
                }
            } else if (tviewTag.equals("reason")) {
                TextView tv_value = view.findViewById(R.id.tv_value);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    String fieldName = sysFieldForm.getFieldName();
                    if (fieldName.equals("reason")) {
                        tv_value.setText(sysFieldForm.getValue());
                    }
                }
            }
        }
    }

    /**
     * Loads the company's user and organisation tree for type 2 and keeps it in copyBean. The
     * nesting is rebuilt by hand: top level, children, grandchildren, and one more level below
     * them.
     */
    private void getCopyData() {//获取抄送数据
        //读取登录用户
        UserBean oAuth = Utils.readOAuth(this);

        //获取网络请求框架，设置超时时间
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        // companyId comes from the logged-in user.
        AbRequestParams params = new AbRequestParams();
        // The company id selects whose users are listed.
        params.put("companyId", oAuth.companyId);
        params.put("type", 2);

        // The tree endpoint is fetched with a 10 s timeout.
        String url = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";

        LogDog.i(url);
        // The timeout is set on the shared instance, which other requests also use.
        instance.setTimeout(10 * 1000);
        instance.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // Failure shows a toast and copyBean keeps its earlier value.
                dismissLoading();
                LogDog.e(s);
                LogDog.e(throwable);
                ToastUtil.showShortToast(AddRepairActivity.this,"服务器返回异常");
            }

            @Override
            public void onSuccess(int i, String s) {
                dismissLoading();
                LogDog.i("抄送人:" + s);
                LogDog.i(i);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Without "data" nothing changes; copyBean stays as it was.
                    if (jsonObject.has("data")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        // A new copyBean replaces the old one only once parsing starts.
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> dataBeans = new ArrayList<>();
                        for (int i1 = 0; i1 < data.length(); i1++) {
                            JSONObject jsonObject1 = data.getJSONObject(i1);
                            // Each level is first parsed by Gson, then its children list is
                            // replaced with the hand-built one below.
                            CopyBean.DataBean dataBean = gson.fromJson(jsonObject1.toString(), new TypeToken<CopyBean.DataBean>() {
                            }.getType());
                            dataBeans.add(dataBean);

                            // Nodes without "children" keep whatever Gson produced for them.
                            if (jsonObject1.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> childrenBeans1 = new ArrayList<>();
                                JSONArray versonArray1 = jsonObject1.getJSONArray("children");
                                for (int j1 = 0; j1 < versonArray1.length(); j1++) {
                                    JSONObject jsonObject2 = versonArray1.getJSONObject(j1);
                                    CopyBean.DataBean.ChildrenBeanX childrenBeans2 = gson.fromJson(jsonObject2.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                    }.getType());
                                    childrenBeans1.add(childrenBeans2);
                                    // Grandchildren are handled the same way, one level down.
                                    if (jsonObject2.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childList = new ArrayList<>();
                                        JSONArray data1 = jsonObject2.getJSONArray("children");
                                        for (int j2 = 0; j2 < data1.length(); j2++) {
                                            JSONObject jsonObject3 = data1.getJSONObject(j2);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBeans3 = gson.fromJson(jsonObject3.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                            }.getType());
                                            childList.add(childrenBeans3);

                                            // One more level is parsed by hand. Anything below it
                                            // comes only from Gson's own mapping of those objects.
                                            if (jsonObject3.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childList2 = new ArrayList<>();
                                                JSONArray data2 = jsonObject3.getJSONArray("children");
                                                for (int j3 = 0; j3 < data2.length(); j3++) {
                                                    JSONObject jsonObject4 = data2.getJSONObject(j3);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBeans5 = gson.fromJson(jsonObject4.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType());
                                                    childList2.add(childrenBeans5);
                                                }
                                                // The hand-built list replaces the grandchild's
                                                // children.
                                                childrenBeans3.setChildren(childList2);
                                            }
                                        }
                                        childrenBeans2.setChildren(childList);
                                    }
                                }
                                // The top node gets its rebuilt children last.
                                dataBean.setChildren(childrenBeans1);
                            }
                        }
                        // Only after this line does copyBean hold data, so an add-approver tap
                        // that reads it in between still sees an empty list.
                        copyBean.setData(dataBeans);
                        LogDog.i("数量:" + copyBean.getData());
                    }
                } catch (Exception e) {
                    // A parse error leaves copyBean with no data set.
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
     * 上传本地图片，已是网络地址的跳过
     */
    private void putAgoImage(final SysFieldForm sysFieldForm, final List<ZFileBean> datas) {
        // Uploads each local attachment in a batch to the OSS endpoint and stores each id at the
        // position matching its file. When the id count reaches the attachment count, the ids are
        // saved on the field.
        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        instance.setTimeout(10000);
        // The ids already present; this batch's ids go after them.
        final int baseCount = fileIdAgoList.size();
        // Records which files in this batch have answered, so each id can find its place.
        final boolean[] uploaded = new boolean[datas.size()];
        // One request per file, all started at once without waiting for each other.
        for (int i = 0; i < datas.size(); i++) {
            final int index = i;
            AbRequestParams params = new AbRequestParams();
            // Every upload is tagged deviceFlag 2 and businessKey "maintainFile".
            params.put("deviceFlag", 2);
            params.put("businessKey", "maintainFile");
            String path = datas.get(i).getFilePath();
            LogDog.e("path = " + path);
            // Paths containing "http" are saved files that already have ids, so they are not
            // uploaded.
            if (path.contains("http")) {
                continue;
            }
            File file = new File(path);
            // The file object is put straight into the request parameters.
            params.put("file", file);

            String url = Constants.URL_SERVER2 + "common/oss/upload";
            instance.postFile(url, params, new AbStringHttpResponseListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int i, String s, Throwable throwable) {
                    LogDog.e(s);
                    LogDog.e(throwable);
                    // A failure hides the loader and shows the message. The other uploads carry
                    // on, but the count can then not reach completion.
                    dismissLoading();
                    ToastUtil.showShortToast(AddRepairActivity.this, s);
                }

                @Override
                public void onSuccess(int i, String s) {
                    LogDog.i("提交:" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A response without "fileId" throws, is caught below, and leaves no id
                        // for that file.
                        String fileId = jsonObject.getString("fileId");
                        // Each id is placed at its file's position, whatever order the
                        // responses arrive in.
                        int insertAt = baseCount;
                        // For example, with 2 old ids and a batch of files 0, 1 and 2: if file 2
                        // answers first it goes at 2, then file 0 at 2, then file 1 at 3. That
                        // gives old, old, f0, f1, f2.
                        for (int j = 0; j < index; j++) {
                            if (uploaded[j]) {
                                insertAt++;
                            }
                        }
                        // Marked only after insertAt is computed, so a file never counts itself.
                        uploaded[index] = true;
                        // Math.min keeps the index in range if the list is shorter than expected.
                        fileIdAgoList.add(Math.min(insertAt, fileIdAgoList.size()), fileId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Completion is detected by count, not by request order. Paths skipped as
                    // "http" only match the count if their ids are already in fileIdAgoList.
                    if (mAgoSelected.size() == fileIdAgoList.size()) {
                        LogDog.i("全部成功了");
                        dismissLoading();
                        if (sysFieldForm != null) {
                            // The ids go on the field only when complete; removeImageClick reads
                            // them from there.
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

    /**
     * Makes sure every voucher photo has an id, then posts the report through message 4. Nothing
     * is uploaded when there are no photos or the ids already match the photos. Otherwise each
     * local photo is uploaded, and the last matching response sends message 4.
     */
    private void putImage() {
        // Ids from earlier uploads are dropped first, so every local photo is uploaded again.
        Utils.dropLocalFileIds(mSelected, fileIdList);
        // With no voucher photo the report is posted at once.
        if (mSelected.size() == 0) {
            mHandler.sendEmptyMessage(4);
        } else {
            // Equal counts mean every photo already has an id, for example a saved report that was
            // not changed.
            if (mSelected.size() == fileIdList.size()) {
                LogDog.i("凭证照片数据没修改");
                mHandler.sendEmptyMessage(4);
                return;
            }
            // The loader stays up until addOil's response or an upload failure dismisses it.
            showLoading();
            AbHttpUtil instance = AbHttpUtil.getInstance(this);
            instance.setTimeout(10000);
            // Only paths containing "storage", the local photo files, are uploaded; remote URLs
            // are skipped.
            for (int i = 0; i < mSelected.size(); i++) {
                AbRequestParams params = new AbRequestParams();
                params.put("deviceFlag", 2);
                params.put("businessKey", "maintainFile");
                String path = mSelected.get(i);
                // A path without "storage" gets no upload, so its id must already be in fileIdList
                // or the counts never match.
                if (!path.contains("storage")) {
                    continue;
                }
                File file = new File(path);
                // The file object is put straight into the request parameters.
                params.put("file", file);

                String url = Constants.URL_SERVER2 + "common/oss/upload";
                instance.postFile(url, params, new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int i, String s, Throwable throwable) {
                        LogDog.e(s);
                        LogDog.e(throwable);
                        // An upload failure hides the loader, so nothing is posted until the user
                        // submits again.
                        dismissLoading();
                        ToastUtil.showShortToast(AddRepairActivity.this, s);
                    }

                    @Override
                    public void onSuccess(int i, String s) {
                        LogDog.i("提交:" + s);
                        String fileId = null;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            fileId = jsonObject.getString("fileId");
                            // Ids are added in answer order. With a single voucher photo, order
                            // cannot differ.
                            fileIdList.add(fileId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed answer hides the loader and shows the raw response.
                            dismissLoading();
                            ToastUtil.showShortToast(AddRepairActivity.this, s);
                        }
                        // The last photo's id makes the counts match and sends message 4.
                        if (mSelected.size() == fileIdList.size()) {
                            LogDog.i("全部成功了");
                            Message message = Message.obtain();
                            OssBean ossBean = new OssBean();
                            // mHandler's case 4 calls addOil without reading obj.
                            ossBean.setOcrUrl(fileId);
                            message.obj = ossBean;
                            message.what = 4;
                            // The report is posted from the main thread, in handleMessage.
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }
    }

    /**
     * Removes the attachment id at position p from the list at once, then asks the server to
     * delete that file. A position with no id is skipped.
     */
    private void fileDelete(final List<String> data, final int p, final SysFieldForm sysFieldForm) {
        // p equals the size when the removed file never got an id, for example an upload that has
        // not answered.
        if (data.size() == p) {
            LogDog.e("fileDelete 新增数据不成功,不能删除");
            return;
        }
        // The loader is dismissed by either callback.
        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        instance.setTimeout(10000);
        // The id is captured before it is removed, so the request still names the right file.
        final String fileId = data.get(p);
        // The id leaves the list at once, whether or not the server delete succeeds.
        data.remove(p);
        // fileIdAgoList is set to the field's id list, so addOil no longer sends the removed id.
        fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
        // These parameters are built but the request below sends its JSON body instead.
        AbRequestParams params = new AbRequestParams();
        params.put("fileId", fileId);

        // The body is a JSON object with the single key "fileId".
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("fileId", fileId);
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e("" + jsonObject.toString());
                return jsonObject.toString();
            }
        };
        // The delete endpoint gets the JSON body through postJson.
        String url = Constants.URL_SERVER2 + "api/common/file/delete";
        instance.postJson(url, abJsonParams, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                LogDog.e(s);
                LogDog.e(throwable);
                // A failed delete only shows the message; the id stays removed locally.
                dismissLoading();
                ToastUtil.showShortToast(AddRepairActivity.this, s);
            }

            @Override
            public void onSuccess(int i, String s) {
                dismissLoading();
                LogDog.i("删除:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // Anything other than 200 shows the server's msg.
                    if (code == 200) {
                        LogDog.i("删除成功");
                    } else {
                        // The id was already dropped locally, so the report is submitted without
                        // it either way.
                        ToastUtil.showShortToast(AddRepairActivity.this, jsonObject.getString("msg"));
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
     * Posts the report. The JSON body is assembled inside getJson from the current form state.
     * Success finishes the activity with RESULT_OK and broadcasts a list refresh. Failure shows
     * messages and appends the request to a local log.
     */
    private void addOil() {
        showLoading();
        // getJson runs when the request sends, so it reads the form state at that moment.
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject object = new JSONObject();
                try {
                    // Every field is walked in list order, including the group headers.
                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

                    for (int i = 0; i < sysFieldFormList.size(); i++) {
                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                        // Only shown fields with a non-empty value go in, under their field name.
                        if (sysFieldForm.getShowFlag() == 1) {
                            String value = sysFieldForm.getValue();
                            // Empty values are left out rather than sent as "".
                            if (!TextUtils.isEmpty(value)) {
                                object.put(sysFieldForm.getFieldName(), value);
                            }
                        }
                    }

                    // The voucher ids are joined with commas. For example, ["41"] gives "41" and
                    // ["41","42"] gives "41,42".
                    if (fileIdList.size() != 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < fileIdList.size(); i++) {
                            String s = fileIdList.get(i);
                            if (fileIdList.size() == 1) {
                                builder.append(s);
                            } else {
                                if (i == fileIdList.size() - 1) {
                                    builder.append(s);
                                } else {
                                    builder.append(s);
                                    builder.append(",");
                                }
                            }
                        }
                        LogDog.e("voucherFileId=" + builder.toString());
                        // Overwrites any value the field loop put under "voucherFileId".
                        object.put("voucherFileId", builder.toString());
                    }
                    //将选中的图片的id拼接下
                    if (fileIdAgoList.size() != 0) {
                        // The attachment ids are joined the same way, in the order kept by
                        // putAgoImage.
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < fileIdAgoList.size(); i++) {
                            String s = fileIdAgoList.get(i);
                            if (fileIdAgoList.size() == 1) {
                                builder.append(s);
                            } else {
                                if (i == fileIdAgoList.size() - 1) {
                                    builder.append(s);
                                } else {
                                    builder.append(s);
                                    builder.append(",");
                                }
                            }
                        }
                        LogDog.e("pictureFileIds=" + builder.toString());
                        // Overwrites any value the field loop put under "pictureFileIds".
                        object.put("pictureFileIds", builder.toString());
                    }
                    // The part rows that check() collected replace any plain value stored under
                    // the section's name.
                    if (vaiList.size() > 0) {
                        JSONArray maintainReportItemList = new JSONArray();
                        for (int i = 0; i < vaiList.size(); i++) {
                            DetailsBean baoyangBean = vaiList.get(i);
                            JSONObject jsonObject1 = new JSONObject();
                            // Part rows use the parts* keys; the values are the strings as typed.
                            jsonObject1.put("partsName", baoyangBean.getPartsName());
                            jsonObject1.put("partsNumber", baoyangBean.getPartsNumber());
                            jsonObject1.put("partsCost", baoyangBean.getPartsCost());
                            jsonObject1.put("totalMoney", baoyangBean.getTotalMoney());//合计
                            jsonObject1.put("discountRate", baoyangBean.getDiscountRate());//折扣率
                            jsonObject1.put("discountMoney", baoyangBean.getDiscountMoney());//折扣金额
                            jsonObject1.put("payMoney", baoyangBean.getPayMoney());//实付金额
                            maintainReportItemList.put(jsonObject1);
                        }
                        // The array replaces the string the field loop may have put here.
                        object.put("maintainReportPartList", maintainReportItemList);
                    } else {
                        // With no part rows the key is removed, because the loop above may have
                        // put the section field's value here, such as the last picked part name.
                        if (object.has("maintainReportPartList")) {
                            object.remove("maintainReportPartList");
                        }
                    }
                    // Labour rows use itemName, number and itemCost, although DetailsBean holds
                    // them in its part fields.
                    if (manHourList.size() > 0) {
                        JSONArray maintainReportItemList = new JSONArray();
                        for (int i = 0; i < manHourList.size(); i++) {
                            DetailsBean baoyangBean = manHourList.get(i);
                            JSONObject jsonObject1 = new JSONObject();
                            // The part name field of DetailsBean carries the labour item name.
                            jsonObject1.put("itemName", baoyangBean.getPartsName());
                            jsonObject1.put("number", baoyangBean.getPartsNumber());
                            jsonObject1.put("itemCost", baoyangBean.getPartsCost());
                            jsonObject1.put("totalMoney", baoyangBean.getTotalMoney());//合计
                            jsonObject1.put("discountRate", baoyangBean.getDiscountRate());//折扣率
                            jsonObject1.put("discountMoney", baoyangBean.getDiscountMoney());//折扣金额
                            jsonObject1.put("payMoney", baoyangBean.getPayMoney());//实付金额
                            maintainReportItemList.put(jsonObject1);
                        }
                        object.put("maintainReportItemList", maintainReportItemList);
                    } else {
                        // With no labour rows, any plain value under that key is removed the same
                        // way.
                        if (object.has("maintainReportItemList")) {
                            object.remove("maintainReportItemList");
                        }
                    }
                    // The vehicle chosen, bound, or loaded from a report or application.
                    object.put("vehicleId", startCarBean.getVehicleId());
                    // 4 is the report kind, matching the bizType of the setting and detail
                    // requests.
                    object.put("bizType", 4);
                    // An edit adds reportId and the loaded report's id.
                    if (reportId != 0) {
                        object.put("reportId", reportId);
                        object.put("id", sysMaintainReport.getId());
                    }
                    //二次编辑时附带审批流程
                    if (mType == 1 && wkFlowApplyBean != null) {
                        // Mode 1 attaches the flow whenever it loaded, even when approveFlag is
                        // not 1.
                        putApprove(object);
                    }
                    // id is taken from the loaded report whenever it has a nonzero one.
                    if (sysMaintainReport != null && sysMaintainReport.getId() != 0) {
                        object.put("id", sysMaintainReport.getId());
                    }
                    // When both this condition and the mode-1 one hold, the second put replaces
                    // "wkFlowApply", so only one flow object is sent.
                    if (approveFlag == 1) {
                        putApprove(object);
                    }
                    LogDog.e(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                // A JSONException is caught above, so whatever was built so far is still returned
                // and sent.
                return object.toString();
            }

            // Serialises the flow: flowId, hideParams, and each node's fixed attributes from
            // wkFlowApplyBean. userIds come from wkFlowApplyList at the same index, which holds
            // the user's choice from the approver dialog.
            private void putApprove(JSONObject object) throws JSONException {
                //流程
                JSONObject wkFlowApplyJson = new JSONObject();
                // The object is attached first and filled afterwards; JSONObject keeps the
                // reference, so the filled content is sent.
                object.put("wkFlowApply", wkFlowApplyJson);
                WkFlowApplyBean.DataBean data = wkFlowApplyBean.getDataBean();
                // Both are copied from the flow's dataBean.
                wkFlowApplyJson.put("flowId", data.getFlowId());
                wkFlowApplyJson.put("hideParams", data.isHideParams());
                JSONArray wkFlowApplyNodeList = new JSONArray();
                wkFlowApplyJson.put("wkFlowApplyNodeList", wkFlowApplyNodeList);
                // Node order follows the server, which is also the order of wkFlowApplyList.
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeListBeans = data.getWkFlowApplyNodeList();
                int size = wkFlowApplyNodeListBeans.size();
                for (int i = 0; i < size; i++) {
                    JSONObject wkFlowApplyNodeListJson = new JSONObject();
                    wkFlowApplyNodeList.put(wkFlowApplyNodeListJson);
                    WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyNodeListBeans.get(i);
                    // An error on one node only ends that node's filling; the other nodes are
                    // still written.
                    try {
                        wkFlowApplyNodeListJson.put("approverType", wkFlowApplyNodeListBean.getApproverType());
                        wkFlowApplyNodeListJson.put("countersignFlag", wkFlowApplyNodeListBean.getCountersignFlag());
                        wkFlowApplyNodeListJson.put("delFlag", wkFlowApplyNodeListBean.getDelFlag());
                        wkFlowApplyNodeListJson.put("hideParams", wkFlowApplyNodeListBean.isHideParams());
                        wkFlowApplyNodeListJson.put("nodeName", wkFlowApplyNodeListBean.getNodeName());
                        wkFlowApplyNodeListJson.put("nodeSort", wkFlowApplyNodeListBean.getNodeSort());
                        wkFlowApplyNodeListJson.put("nodeType", wkFlowApplyNodeListBean.getNodeType());
                        wkFlowApplyNodeListJson.put("roleIds", wkFlowApplyNodeListBean.getRoleIds());
                        // userIds comes from the selection list, so it is the joined ids from
                        // addShenPiRen, or the server's own value when the dialog was never
                        // confirmed.
                        wkFlowApplyNodeListJson.put("userIds", wkFlowApplyList.get(i).getUserIds());
                        // The server's preset user list is sent back unchanged.
                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userListBeans = wkFlowApplyNodeListBean.getUserList();
                        JSONArray userList = new JSONArray();
                        wkFlowApplyNodeListJson.put("userList", userList);
                        for (int j = 0; j < userListBeans.size(); j++) {
                            JSONObject userListBeanJson = new JSONObject();
                            userList.put(userListBeanJson);
                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userListBeans.get(j);
                            userListBeanJson.put("nickName", userListBean.getNickName());
                            userListBeanJson.put("userId", userListBean.getUserId());
                        }
                        LogDog.e(wkFlowApplyJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogDog.e(e.getLocalizedMessage());
                    }
                }
            }
        };
        // The listener runs on the shared AbHttpUtil instance.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddRepairActivity.this);
        String url;
        // Mode 1 posts to the re-add endpoint; every other mode uses add-or-edit.
        if (mType == 1) {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddMaintainReport";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditMaintainReport";
        }
        LogDog.e("url=" + url);
        // postJson calls getJson to build the body.
        mAbHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {

            // Handles the submit answer; only code 200 closes the screen.
            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    // Code 200: the result is set before finish(), so the caller receives
                    // RESULT_OK.
                    if (object.getInt("code") == 200) {
                        setResult(RESULT_OK);
                        finish();
                        // The EventBus event tells any subscribed list to reload.
                        MyMessageEvent myMessageEvent = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                        EventBus.getDefault().post(myMessageEvent);
                    } else {
                        // Other codes keep the screen open and show the server's msg.
                        ToastUtil.showShortToast(AddRepairActivity.this, object.getString("msg"));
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

            // Connection failure: the content and a fixed message are both shown, and the request
            // is logged.
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e(content);
                ToastUtil.showShortToast(AddRepairActivity.this, content);
                dismissLoading();
                AbToastUtil.showToast(AddRepairActivity.this, "无法连接服务器！");
                // Utils.appendMethodB writes the submit time, a fixed interface label and the
                // parameters, then a second entry with the status code and content.
                Utils.appendMethodB("加油记录-提交时间："
                        + Utils.getTime() + "\n接口名称：api/Refueling/driving"
                        + "\n上传的参数：" + params.toString() + "\n");
                Utils.appendMethodB("加油记录-请求失败返回的时间："
                        + Utils.getTime()
                        + "\n接口名称：api/Refueling/driving" + "\n请求失败返回的状态码："
                        + statusCode + "\ncontent:" + content);
            }

        });
    }

    /**
     * Handles two results: the camera photo for the voucher (code 1) and the file manager's picks
     * for attachments (4096 and 4097). A camera return that is not OK shows a failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.e("requestCode=" + requestCode);
        LogDog.e("resultCode=" + resultCode);
        // Only an OK result with a path to an existing file goes on to compression.
        if (resultCode == RESULT_OK && requestCode == TAKE_PIC_REQUEST_CODE) {
            //拍照
            String path = data.getStringExtra("path");
            // A missing path extra is refused before any File is made.
            if (path == null) {
                AbToastUtil.showToast(AddRepairActivity.this, "照片路径丢失!");
                return;
            }
            // A path to a missing file is also refused.
            final File f = new File(path);
            if (!f.exists()) {
                AbToastUtil.showToast(AddRepairActivity.this, "未拍照或照片数据异常!");
                return;
            }
            // The loader is dismissed by message 1 from either imageCompress callback.
            showLoading();
            // Compression is started off the main thread; its results come back through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // ignoreBy(100) leaves a photo at or under 100 KB uncompressed, but every
                    // photo still goes through imageCompress and is added to mSelected.
                    // Position 0 means the photo is compressed and then uploaded (message 2).
                    imageCompress(path, mSelected, 0);
                }
            }).start();
        } else if (resultCode == 4097 && requestCode == 4096) {
            // 文件选择器返回的图片
            List<ZFileBean> zFileBeans = ZFileManageHelp.getInstance().getSelectData(requestCode, resultCode, data);
            // The new files join mAgoSelected before upload. putAgoImage's completion check
            // compares this list's size with the id count.
            mAgoSelected.addAll(zFileBeans);
            // The full list is shown and only zFileBeans are uploaded.
            setImageData(mAgoSelected,
                    zFileBeans);
        } else if (requestCode == TAKE_PIC_REQUEST_CODE) {
            // Any non-OK camera return lands here.
            AbToastUtil.showToast(AddRepairActivity.this, "拍照未成功!");
        }
    }


    /**
     * Compresses one camera photo with Luban, leaving images of 100 KB or less and GIFs as they
     * are. It adds the result to pathList, stamps time, address, coordinates and user name on it,
     * and refreshes the row when position is 0.
     */
    private void imageCompress(final String path, final List<String> pathList, final int position) {
        // Luban processes the single path given.
        Luban.with(this)
                .load(path)                                   // 传人要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    // The filter decides which inputs Luban compresses.
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and paths ending in ".gif" (any case) are excluded.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        LogDog.i("压缩开始");
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        // The compressed file's size and paths are logged.
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());
                        // The compressed file's absolute path is what gets stored and stamped.
                        String Spath = file.getAbsolutePath();

                        // The path is added before the watermark is drawn; the same path is then
                        // stamped in place.
                        pathList.add(Spath);
                        LogDog.i("压缩成功后调用");
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // bdTime, the fix time, is used when present; otherwise the current time
                        // as yyyy-MM-dd HH:mm:ss.
                        String date = bdTime == null ? formatter.format(new Date()) : bdTime;
                        String userFullname = userBean.name;
                        // Coordinates are stamped as text, "0.0" when there has been no fix yet.
                        // addressStr may be null.
                        MediaUtil.addTimeToPicture(Spath, date, addressStr, String.valueOf(longitude), String.valueOf(latitude), userFullname, 0);
                        // Dismisses the loader shown in onActivityResult.
                        mHandler.obtainMessage(1).sendToTarget();
                        // onActivityResult always passes 0 here, so message 2 redraws the voucher
                        // row.
                        if (position == 0) {//压缩并且上传
                            mHandler.obtainMessage(2).sendToTarget();
                        }
                        //更新图库
                        AddRepairActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(Spath))));
                    }

                    @Override
                    public void onError(int i, Throwable throwable) {
                        // 当压缩过程出现问题时调用
                        LogDog.i("压缩过程出现问题时" + throwable.getLocalizedMessage());
                        // Errors also dismiss the loader and show a toast on the main thread;
                        // nothing is added to the list.
                        mHandler.obtainMessage(1).sendToTarget();
                        // post runs the toast on mHandler's thread, the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AbToastUtil.showToast(AddRepairActivity.this, "未拍照或照片数据异常!");
                            }
                        });
                    }
                }).launch();    //启动压缩
    }

    /**
     * 照片已经选择且已存在的图片 压缩后在刷选数据展示
     *
     * @param path                   原始图片
     * @param SelectedZFileBeans     要显示的集合
     * @param SelectedZFileBeansSize 选中集合的长度
     */
    private void selectedImageCompress(final String path, final List<ZFileBean> SelectedZFileBeans, final int SelectedZFileBeansSize) {
        // Compresses one gallery pick and adds it to mAgoSelected and to the shared batch list.
        // When that list reaches the expected size, message 8 carries it to setImageData for
        // upload.
        LogDog.e("图片压缩前大小:" + new File(path).length());
        // Same Luban settings as imageCompress: 100 KB threshold and GIFs excluded.
        Luban.with(this)
                .load(path)                                   // 传人要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        LogDog.i("压缩开始");
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());
                        // The compressed path becomes both the path and the name of the new
                        // ZFileBean.
                        String compressionImagePath = file.getAbsolutePath();
                        ZFileBean zFileBean = new ZFileBean();
                        zFileBean.setFilePath(compressionImagePath);
                        zFileBean.setFileName(compressionImagePath);
                        // Added to the attachments at once, before any upload.
                        mAgoSelected.add(zFileBean);
                        SelectedZFileBeans.add(zFileBean);
                        // Message 8 goes out once, when the list reaches the expected size. An image
                        // that fails to compress is added as it is, so the size is still reached.
                        // The count includes items already in the list.
                        if (SelectedZFileBeans.size() == SelectedZFileBeansSize) {
                            LogDog.i("压缩的图片添加成功了");
                            Message message = Message.obtain();
                            message.what = 8;
                            message.obj = SelectedZFileBeans;
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(int i, Throwable throwable) {
                        LogDog.i("压缩过程出现问题时" + throwable.getLocalizedMessage());
                        // A failed compression keeps the original path instead, so the file is
                        // still attached and counted.
                        ZFileBean zFileBean = new ZFileBean();
                        zFileBean.setFilePath(path);
                        zFileBean.setFileName(path);
                        // The original is added to the attachments just like a compressed file.
                        mAgoSelected.add(zFileBean);
                        SelectedZFileBeans.add(zFileBean);
                        // The same completion test as the success path, so whichever callback
                        // finishes last sends message 8.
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
     * Location updates are stopped and the listener unregistered, so no fix arrives after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locService is null when location permission was never granted, so nothing needs
        // stopping.
        if (locService != null) {
            locService.stop();
            // Unregistered with the same listener object that was registered.
            locService.unregisterListener(mBdLocationListener);
        }
    }
    /**
     * Popup listing the vehicle's maintenance applications for the receipt-code field. Choosing
     * one stores its receipt code as the value and shows it; unchecking clears it. The window is
     * dimmed while the popup is open.
     */
    private void initYongChePopupWindow(final List<ApplyMaintenance> addServiceCheerList, SysFieldForm sysFieldForm, final TextView tv_value) {
        // The popup content is inflated fresh each time.
        View contentView = LayoutInflater.from(AddRepairActivity.this).inflate(R.layout.add_paidan_yongche_dialog, null, false);
        //设置宽高
        yongChepopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The activity window is dimmed to 50% while the popup shows.
        final WindowManager.LayoutParams params = AddRepairActivity.this.getWindow().getAttributes();
        params.alpha = 0.5f;
        AddRepairActivity.this.getWindow().setAttributes(params);

        // Dismissing restores full opacity, whether by selection, by the close button or
        // otherwise.
        yongChepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams params = AddRepairActivity.this.getWindow().getAttributes();
                params.alpha = 1f;
                AddRepairActivity.this.getWindow().setAttributes(params);
            }
        });
        //设置背景
        yongChepopupWindow.setBackgroundDrawable(new BitmapDrawable());

        //窗口外部触摸设置
        yongChepopupWindow.setOutsideTouchable(false);
        // Touches outside the popup are not treated as outside touches, while the popup itself
        // takes touches.
        yongChepopupWindow.setTouchable(true);

        ListView listView = (ListView) contentView.findViewById(R.id.listview);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_blank = (TextView) contentView.findViewById(R.id.tv_blank);
        // The title asks the user to choose a maintenance application.
        tv_title.setText("请选择维保申请单");

        // An empty list hides the list view and shows the blank message instead.
        if (addServiceCheerList.size()!=0) {
            final addWeiBaoDialogListAdapter addWeiBaoDialogListAdapter = new addWeiBaoDialogListAdapter(addServiceCheerList, AddRepairActivity.this);
            listView.setAdapter(addWeiBaoDialogListAdapter);
            addWeiBaoDialogListAdapter.setCancel(new addWeiBaoDialogListAdapter.dispatchCallBack() {//单选
                @Override
                public void dispatch(int position, boolean isSelect) {
                    LogDog.e("选择:"+isSelect);
                    // Single selection: every entry is cleared, then only the tapped one takes the
                    // new state.
                    for(int i = 0;i<addServiceCheerList.size();i++)
                    {
                        addServiceCheerList.get(i).setBoxIsSelected(false);//刷新list谁为false
                    }
                    // The adapter passes whether the tap selected or unselected that entry.
                    addServiceCheerList.get(position).setBoxIsSelected(isSelect);
                    // Selecting copies the application's receipt code into the field.
                    if (isSelect) {//把选中的数据剥离出来
                        ApplyMaintenance afterSaleOrder = addServiceCheerList.get(position);
                        LogDog.e("编号:"+afterSaleOrder.getReceiptCode());
                        // The receipt code becomes the wbReceiptCode value that is submitted.
                        sysFieldForm.setValue(afterSaleOrder.getReceiptCode());
                    } else {//置空改变控件内容
                        LogDog.e("置空了");
                        // Unchecking clears the value to "".
                        sysFieldForm.setValue("");
                    }
                    // The label always shows the field's value after the change.
                    tv_value.setText(sysFieldForm.getValue());
                    yongChepopupWindow.dismiss();
                }
            });

        }else {
            // The blank text replaces the list when there are no applications.
            listView.setVisibility(View.GONE);
            tv_blank.setVisibility(View.VISIBLE);
        }

        // The close button only dismisses; the value is left as it was.
        contentView.findViewById(R.id.single_select_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                yongChepopupWindow.dismiss();
            }
        });


        // Shown at the bottom of the screen through showYonChePopWindow.
        showYonChePopWindow();
    }
    /**
     * Shows the receipt-code popup at the bottom of the screen.
     */
    private void showYonChePopWindow() {
        // A root layout is inflated only to give showAtLocation a parent view.
        View rootview = LayoutInflater.from(AddRepairActivity.this).inflate(R.layout.activity_add_service, null);
        //设置弹窗位置
        yongChepopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * popupWindow显示分类选择
     */
    private void initBYTypePopupWindow(final SysFieldForm sysFieldForm, final EditText tv_value) {

        //设置contentView
        View contentView = LayoutInflater.from(AddRepairActivity.this).inflate(R.layout.add_by_type_dialog, null, false);
        // Popup for the maintenance type. It shows a fixed list built once and stores the chosen
        // name as the value. "其他" turns the box into free text; any other choice makes it
        // picker-only again.
        final PopupWindow byTypePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景颜色
        final WindowManager.LayoutParams params = AddRepairActivity.this.getWindow().getAttributes();
        // Dimmed to 50% while open and restored on dismiss, as in the application popup.
        params.alpha = 0.5f;
        AddRepairActivity.this.getWindow().setAttributes(params);

        // Dismissing restores full opacity.
        byTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams params = AddRepairActivity.this.getWindow().getAttributes();
                params.alpha = 1f;
                AddRepairActivity.this.getWindow().setAttributes(params);
            }
        });
        //设置背景
        byTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());

        //窗口外部触摸设置
        byTypePopupWindow.setOutsideTouchable(false);
        byTypePopupWindow.setTouchable(true);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);

        // The title is "请选择" followed by the field's label.
        tv_title.setText("请选择" + sysFieldForm.getFieldLabel());

        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        // Built on the first opening only; later openings reuse the list and its selection flags.
        if (byTypeBeanList == null) {
            byTypeBeanList = new ArrayList<>();
            ByTypeBean typeBean = new ByTypeBean();
            typeBean.setFatherName("定期保养");
            typeBean.setType(0);
            ByTypeBean typeBean2 = new ByTypeBean();
            typeBean2.setFatherName("非定期保养");
            typeBean2.setType(0);
            ByTypeBean typeBean3= new ByTypeBean();
            typeBean3.setFatherName("其他");
            // The "其他" entry is a type-0 item that also has a name, so selecting it gives a value.
            typeBean3.setName("其他");//为了回传添加
            typeBean3.setType(0);

            ByTypeBean typeBean4 = new ByTypeBean();
            typeBean4.setName("日常保养");
            typeBean4.setType(1);
            ByTypeBean typeBean5 = new ByTypeBean();
            typeBean5.setName("一级保养");
            typeBean5.setType(1);
            ByTypeBean typeBean6 = new ByTypeBean();
            typeBean6.setName("二级保养");
            typeBean6.setType(1);
            ByTypeBean typeBean7 = new ByTypeBean();
            typeBean7.setName("三级保养");
            typeBean7.setType(1);
            ByTypeBean typeBean8 = new ByTypeBean();
            typeBean8.setName("磨合期保养");
            typeBean8.setType(1);
            ByTypeBean typeBean9 = new ByTypeBean();
            typeBean9.setName("季节性保养");
            typeBean9.setType(1);


            // Display order: the first header and its four levels, the second header and its two
            // options, then "其他".
            byTypeBeanList.add(typeBean);
            byTypeBeanList.add(typeBean4);
            byTypeBeanList.add(typeBean5);
            byTypeBeanList.add(typeBean6);
            byTypeBeanList.add(typeBean7);
            byTypeBeanList.add(typeBean2);
            byTypeBeanList.add(typeBean8);
            byTypeBeanList.add(typeBean9);
            byTypeBeanList.add(typeBean3);

        }

        // The adapter shows headers (type 0) and options (type 1) in the list order.
        final addBaoYaTypeDialogListAdapter byTypeDialogList = new addBaoYaTypeDialogListAdapter(byTypeBeanList, AddRepairActivity.this);
        listView.setAdapter(byTypeDialogList);

        // Single selection, as in the application popup.
        byTypeDialogList.setCancel(new addBaoYaTypeDialogListAdapter.dispatchCallBack() {//单选
            @Override
            public void dispatch(int position, boolean isSelect) {
                LogDog.e("选择:"+isSelect);
                // All flags are cleared before the tapped entry is set.
                for(int i = 0;i<byTypeBeanList.size();i++)
                {
                    byTypeBeanList.get(i).setBoxIsSelected(false);//刷新list谁为false
                }
                // Only the tapped entry takes the new state.
                byTypeBeanList.get(position).setBoxIsSelected(isSelect);
                // Selecting stores the entry's name as the value and shows it.
                if (isSelect) {
                    ByTypeBean afterSaleOrder = byTypeBeanList.get(position);
                    LogDog.e("选择了:"+afterSaleOrder.getName());
                    // The name is the maintenance type that is submitted.
                    sysFieldForm.setValue(afterSaleOrder.getName());
                    tv_value.setText(afterSaleOrder.getName());
                    // "其他" makes the box typable, opens the keyboard and moves the cursor to the
                    // end.
                    if(afterSaleOrder.getName().equals("其他")){
                        // Kept on the field, so a rebuilt row stays typable (see setListViewDate).
                        sysFieldForm.setEditBoolean(true);//编辑框赋值
                        tv_value.setFocusable(true);
                        tv_value.setFocusableInTouchMode(true);
                        LogDog.e("弹出软键盘");
                        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(AddRepairActivity.this);
                        tv_value.setSelection(tv_value.getText().toString().length());//鼠标置底
                    }else {
                        // Any named choice turns typing off again.
                        sysFieldForm.setEditBoolean(false);//编辑框赋值
                        tv_value.setFocusable(false);
                        tv_value.setFocusableInTouchMode(false);

                    }
                } else {//置空改变控件内容
                    LogDog.e("置空了");
                    // Unchecking clears both the value and the box.
                    sysFieldForm.setValue("");
                    tv_value.setText("");
                }
                byTypePopupWindow.dismiss();
            }
        });


        // As in showYonChePopWindow, a new root layout is inflated as the parent for positioning.
        View rootview = LayoutInflater.from(AddRepairActivity.this).inflate(R.layout.activity_add_service, null);
        //设置弹窗位置
        byTypePopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);


        // The close button dismisses without changing the value.
        contentView.findViewById(R.id.single_select_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                byTypePopupWindow.dismiss();
            }
        });
    }

    /**
     * 根据车辆id 请求维保申请单
     * @param vehicleId
     */
    private void getYongCheData(int vehicleId, final SysFieldForm sysFieldForm, final TextView tv_value) {
        // Fetches the maintenance applications for one vehicle into vehicleBeans. The list is
        // cleared first, so it holds only this vehicle's entries. The popup opens only when a
        // field is given.
        vehicleBeans.clear();
        // The loader is dismissed by either callback.
        showLoading();
        AbHttpUtil httpClient = AbHttpUtil.getInstance(this);
        // The vehicle id is appended to the path, not sent as a query parameter.
        String GetHealthURL2 = Constants.URL_SERVER2 + "api/system/maintain/getWbApplyInfoByVehicleId"+"/"+vehicleId;
        LogDog.i(GetHealthURL2);
        httpClient.setTimeout(10 * 1000);
        // A 10 s timeout is set just before.
        httpClient.get(GetHealthURL2, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();//对话框关闭
                LogDog.i(content);
                try {
                    JSONObject jsonObject1 = new JSONObject(content);
                    // code is compared as text.
                    if (jsonObject1.getString("code").equals("200")) {
                        // A null or missing data leaves the list empty, and the popup then shows
                        // its blank message.
                        if (jsonObject1.has("data") && !jsonObject1.isNull("data")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Each entry is mapped by Gson into ApplyMaintenance.
                                ApplyMaintenance bean = new Gson().fromJson(jsonObject.toString(), new TypeToken<ApplyMaintenance>() {
                                }.getType());
                                vehicleBeans.add(bean);

                            }
                        }
                    }
                    LogDog.i("list:"+vehicleBeans.size());
                    // Called from the vehicle dialog with a null field, this only fills the cache;
                    // called from the receipt field, it opens the popup.
                    if (sysFieldForm != null) {

                        // The popup reads vehicleBeans directly.
                        initYongChePopupWindow(vehicleBeans, sysFieldForm, tv_value);
                    }

                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Failure only logs and leaves the list empty.
                dismissLoading();//对话框关闭
                LogDog.e(content);
                LogDog.e(error);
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
     * 根据维保申请单填充数据
     */
    private void setWeiBaoData() {
        // Fills the form from the ApplyMaintenance passed in the intent: plate text, maintenance
        // date, receipt code, reason and vehicle id. Values go into the SysFieldForm objects
        // first, so rows built later still show them. upDateChanged updates rows that already
        // exist.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();

        // Only the plate label changes here; the vehicle id is stored below.
        et_oil_carNumber2.setText(applyMaintenance.getVehiclecard());
        //补充页面文字
        for (int i=0; i<sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            // The application's start date becomes the maintenance date, in whatever format the
            // server sent.
            if (sysFieldForm.getFieldName().equals("maintainTime")) {//修改 维修时间
                sysFieldForm.setValue(applyMaintenance.getStartDate());

            }else if (sysFieldForm.getFieldName().equals("wbReceiptCode")) {//更换单号
                // The application's receipt code fills wbReceiptCode without opening the popup.
                sysFieldForm.setValue(applyMaintenance.getReceiptCode());

            }else if (sysFieldForm.getFieldName().equals("reason")) {//更换原因
                // The reason is copied into a field named "reason", if the form has one.
                sysFieldForm.setValue(applyMaintenance.getReason());

            }
        }
        // The vehicle id is taken from the application.
        final int vehicleId1 = applyMaintenance.getVehicleId();//车辆id

        // With a vehicle set, the receipt picker and the check() vehicle test both pass.
        startCarBean.setVehicleId(vehicleId1);
        // Pushes the new values into any rows already built.
        upDateChanged();
    }

    /**
     * 埋点统计
     *
     */
    private void upDataClick() {
        // Records the "add_cheer" analytics event with the base data from UpUtils.
        Map<String, Object> map = UpUtils.getUpBaseData(this);
        // The current address, possibly null before the first location fix.
        map.put("add_weixiu_address", addressStr);
        // MobclickAgent sends the event with the map.
        MobclickAgent.onEventObject(AddRepairActivity.this, "add_cheer", map);
    }


}
