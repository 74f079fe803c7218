/*
 * Builds and submits a vehicle maintenance report form. A chain of requests fetches the report
 * settings, then the server-defined field layout, which getInfoData flattens into one row list on
 * startCarBean. When approval is required, it also fetches the approval flow and a user tree for
 * picking approvers. AddServiceAdapter renders the rows and calls back here for the vehicle, date
 * and receipt pickers, parts and labour rows, voucher photos and file attachments. Submitting runs
 * check, which also collects the detail rows; putImage then uploads vouchers and posts message 4,
 * so addOil sends a single JSON body.
 */
package com.valtevio.car.reported;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.Spanned;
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
import com.valtevio.car.adapter.AddServiceAdapter;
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
import com.valtevio.car.car.MaintainReportItem;
import com.valtevio.car.car.MaintainReportPart;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car.SysMaintainReport;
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
import com.valtevio.car.util.SingleSelectDialogAndSearch;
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
import java.util.Iterator;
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
 * Request callbacks, adapter callbacks and mHandler messages all read and write the same fields:
 * chiefly startCarBean, the two row-view lists, and the image and id lists. So the order in which
 * the server answers decides what the user sees and what gets sent. The request chain starts in
 * findView through getIntentData, before onCreate looks at the location permission, so the form
 * loads whether or not location is available.
 */
public class AddServiceActivity extends BaseActivity {

    /**
     * The click attribute names backClick as a plain string, so that public method must keep its
     * name and its single View parameter for the back button to keep working.
     */
    @AbIocView(id = R.id.btn_back, click = "backClick")
    Button btnBack;
    private ListView listView;
    private LinearLayout ll_info;
    private AddServiceAdapter adapter;
    /**
     * Rebuilt from the labour row views on every call to check and read later by addOil. It is
     * current only right after a successful check. Each entry keeps item name, quantity and cost
     * in DetailsBean's parts-named fields, which addOil renames when it builds the labour array.
     */
    private List<DetailsBean> manHourList; // 工时明细
    /**
     * Rebuilt from the parts row views on every call to check; addOil turns it into
     * maintainReportPartList. It reflects the rows exactly as they stood at the last check, not as
     * they are edited afterwards.
     */
    private List<DetailsBean> vaiList; // 维修明细
    /**
     * Held in a field so onDestroy can unregister the very listener instance that initLocService
     * registered.
     */
    private BDLocationListener mBdLocationListener;

    /**
     * Filled by getData1 from the vehicle bound to the user; its name goes into the vehicle row
     * and its id into startCarBean.
     */
    private CarInfoBean carInfoBean;
    /**
     * Synthetic field names for rows the server layout does not contain: INFORMATION_KEY marks the
     * vehicle row at the top of the form, APPROVE_KEY the approval section. setListViewDate maps
     * them to row types 7 and 6. getData1, getDataInfo and setWeiBaoData find the vehicle row by
     * INFORMATION_KEY.
     */
    static private String APPROVE_KEY = "approve_key";
    static private String INFORMATION_KEY = "information_key";
    /**
     * Read once in onCreate; imageCompress stamps its name onto each voucher photo, so it must be
     * set before any photo is taken.
     */
    private UserBean userBean;

    /*
     * 日期
     */
    int year;
    /**
     * year, MONTH and day hold the date the picker opens on. selectedTime refills them on each
     * open from the row value or today. MONTH is zero-based as Calendar expects, so a stored month
     * of 05 becomes 4.
     */
    int MONTH;
    int day;
    /**
     * Time string of the last successful location fix. imageCompress stamps it on photos and
     * formats the current time instead while it is still null.
     */
    protected String bdTime;
    /**
     * Coordinates and address of the last good fix, stamped on voucher photos. They stay 0.0 and
     * null until a fix succeeds, and a failed fix leaves the previous values in place.
     */
    private double longitude;
    private double latitude;
    private String addressStr;
    /**
     * Shared form state: the flat row list, the chosen vehicle id and the approval nodes. It is
     * null until getInfoData succeeds. check, checkSubmitDate, setImageData, the date checks and
     * the detail pickers all read its row list, so they depend on that response having arrived.
     */
    private StartCarBean startCarBean;
    /**
     * Untouched copy of the approval flow parsed in initNewShenpi. putApprove rebuilds the
     * submitted flow from it. It stays null when no flow was loaded, and addOil then leaves the
     * flow out of the body.
     */
    private WkFlowApplyBean wkFlowApplyBean; // 审批流程父
    /**
     * Department nodes for the vehicle picker, refilled by each initCar response. A search in the
     * picker replaces them with flat vehicle nodes built from contextMap.
     */
    List<Approval> ptApprovals = new ArrayList<>();
    /**
     * Only takePicClick assigns it, always to false, so every camera request uses
     * TAKE_PIC_REQUEST_CODE and its result is handled as a voucher photo.
     */
    private boolean ocrCheck;
    /**
     * Every vehicle from the last initCar response, keyed by vehicle id. A vehicle listed under
     * two departments is stored once, keeping the later entry, so a search lists it once.
     */
    Map<Integer, CarBean> contextMap = new HashMap<>();
    /**
     * Created only once location permission is available, so it stays null without that
     * permission. Every caller checks it before use.
     */
    private LocationService locService;

    /**
     * Adapter of the approver tree now on screen; showTree replaces it each time the tree tab is
     * opened.
     */
    private TreeAdapter treeAdapter;
    /**
     * Inflated parts rows and labour rows, in screen order. An index here is the row's shown
     * number minus one. Their sizes are what checkSubmitDate tests against the required flags.
     */
    List<View> vaiViewList = new ArrayList<>();
    List<View> manHourViewList = new ArrayList<>();
    /**
     * Popup listing maintenance applications for the receipt-code row. It is reassigned on each
     * open, and its listeners dismiss whatever instance the field holds.
     */
    PopupWindow yongChepopupWindow;

    /**
     * Part names loaded by initSpinnerOilType1 and passed unchanged to the part-name picker. It is
     * null until that response arrives.
     */
    List<String> oilType1;
    /**
     * Existing report loaded by getDataInfo when reportId is not 0. addOil sends its id, and
     * addMingXi reads its saved parts and labour entries, so both need it loaded first.
     */
    private SysMaintainReport sysMaintainReport;
    /**
     * Scratch list holding the part-name picker's current search results, cleared and refilled on
     * each search.
     */
    private List<String> rawData = new ArrayList<>();
    /**
     * Voucher photo paths: local files after capture, or server urls when an existing report is
     * loaded. takePicClick allows one photo, and putImage uploads the local ones.
     */
    private List<String> mSelected = new ArrayList<>(); // 凭证图片
    /**
     * Server ids of voucher photos. addOil joins them with commas as voucherFileId, and putImage
     * compares their count with mSelected to tell when every upload has answered.
     */
    private List<String> fileIdList = new ArrayList<>(); // 上传之后的id
    /**
     * Chosen attachments, either local files or server urls loaded with a report. Each picker path
     * caps the total at 10, and the pictureFileIds row displays this list.
     */
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    /**
     * Server ids of attachments, kept in the same order as mAgoSelected. Position-based removal
     * and the completeness test in putAgoImage both depend on that order.
     */
    private List<String> fileIdAgoList = new ArrayList<>(); // 上传之后的id
    /**
     * Vehicle picker dialog. It is created on the first initCar response and then refreshed
     * through notifyAdapter. Cancel and confirm set it to null, so the next open builds a fresh
     * one.
     */
    private ByCarSelectDialog byCarSelectDialog;
    /**
     * Set true in loadData when an existing report is opened, before getDataInfo's response
     * creates the adapter that reads it.
     */
    private boolean isSubmitBackgroundResource;
    private int reportId; // 从service列表进入的id
    /**
     * Mode from the intent: 0 new and 1 reapply, as noted. The value 2 is also tested throughout
     * to lock rows whose bizUpdateFlag is 0, hide their add and remove controls, and skip the
     * vehicle and part pickers.
     */
    private int mType; // 重新提交状态
    /**
     * Set true by getInfoData only when mType is 2; handed to the adapter when an existing report
     * is displayed.
     */
    boolean isShowSubmit = false; // 是否展示提交按钮
    /**
     * Made visible only in loadData, for a reapplication of an existing report.
     */
    private LinearLayout rl_approval;
    private MyGridView gridView;
    /**
     * Read from the report setting in initApproval. A value of 1 adds the approval section to the
     * form and the approval flow to the submit body.
     */
    private int approveFlag; // 1,需要,0不需要
    /**
     * Message of the last flow lookup, shown as a toast when that lookup does not return 200.
     */
    private String msg;
    /**
     * Approver trees per grid position, built on the first add click at that position and reused
     * afterwards, so selections made there survive closing the picker.
     */
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();
    /**
     * One slot per approval node, sized when the flow loads; removing a node's approvers clears
     * only its slot.
     */
    FileBean[] mDeptList3 = null;
    /**
     * Editable approval nodes shown in the grid. Approver picks change each node's approvalList
     * and userIds. putApprove reads userIds by the same index it uses for wkFlowApplyBean's nodes.
     */
    private List<WkFlowApply> wkFlowApplyList;
    /**
     * Company user tree from getCopyData; initDatas flattens it for the approver picker.
     */
    private CopyBean copyBean;
    /**
     * Maintenance application passed in the intent. When present, its vehicle and details prefill
     * the form through message 7 instead of the user's bound vehicle.
     */
    private ApplyMaintenance applyMaintenance;
    /**
     * Maintenance applications of the current vehicle, from getYongCheData. The list is cleared at
     * the start of each fetch, and the receipt-code row reuses it while it is not empty.
     */
    private List<ApplyMaintenance> vehicleBeans = new ArrayList<>();
    /**
     * Set when the flow lookup fails; check then refuses every submission with a toast.
     */
    private boolean isApproval;

    private void setOnClick() {
    }

    /**
     * Layout comes first, then the stored user, then views and the request chain. Location starts
     * at once only when permission is already granted. Otherwise a permission popup appears after
     * 500 ms, and a later grant reported under request code 101 starts location in
     * onRequestPermissionsResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_add_service);
        userBean = Utils.readOAuth(this);
        findView();

        if (!PermissionsUtis.CheckLocationPermissions(this, this)) {
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(AddServiceActivity.this, getString(R.string.permission_location));
                }
            }, 500);
        } else {
            initLocService();
            locService.start();
        }
    }

    /**
     * Creates the location service with its default options and registers the listener; callers
     * start it afterwards. Each fix stops the service, which is why takePicClick starts it again
     * before a photo so the stamp can use a fresh position.
     */
    private void initLocService() {
        // -----------location config ------------
        locService = new LocationService(getApplicationContext());
        locService.setLocationOption(locService.getDefaultLocationClientOption());

        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {

                //取到位置请关闭定位  可以省电
                if (locService != null) {
                    locService.stop();
                }

                // 定位失败的类型码
                if (location.getLocType() == 67
                        || location.getLocType() == 68
                        || location.getLocType() == 62
                        || location.getLocType() == 63
                        || location.getLocType() == 167) {
                    Utils.mBdLocation = location;
                    Utils.mBdLocation.setLocType(0);
                    AbToastUtil.showToast(AddServiceActivity.this, "无法获取定位信息");
                } else {
                    // A good fix refreshes the position, address and time that imageCompress
                    // stamps on the next photo.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    Utils.mBdLocation = location;
                    String addr = location.getAddrStr();
                    // An empty address leaves addressStr as it was instead of clearing it.
                    if (!TextUtils.isEmpty(addr)) {
                        String replace = addr.replace("中国", "");
                        addressStr = replace;
                    }

                    bdTime = location.getTime();
                    locService.stop();
                }


            }
        };

        // Registration happens before any caller starts the service, so the first fix reaches the
        // listener.
        locService.registerListener(mBdLocationListener);

    }

    private void findView() {
        // Views are bound before getIntentData, because the request chain it starts ends in
        // callbacks that use gridView, listView and rl_approval.
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        listView = (ListView) findViewById(R.id.listView);
        rl_approval = (LinearLayout) findViewById(R.id.rl_approval);
        gridView = (MyGridView) findViewById(R.id.gridView);
        getIntentData();

    }


    /**
     * 返回键
     */
    public void backClick(View view) {

        // Closes the screen at once; nothing entered is saved or confirmed.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 starts location here. Any first result other than
        // PERMISSION_DENIED counts as granted. The camera and storage request from
        // getPermissions (code 100) is not handled here.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            initLocService();
            locService.start();
            LogDog.e("有权限,去获取定位");

        }
    }


    /**
     * 验证数据
     */
    private boolean check() {
        // Validates before submit and, as a side effect, rebuilds vaiList and manHourList from the
        // row views, which addOil then sends; so check must run right before submit. It stops at
        // the first problem with a toast and returns false. The order is: failed approval lookup,
        // each parts row, each labour row, the vehicle id, then the server's required fields.
        if (isApproval) {
            AbToastUtil.showToast(AddServiceActivity.this,"未匹配到正确的流程申请配置条件,请联系管理员!");
            return false;
        }
        // Both detail lists are replaced with new ones here, so every call reflects the rows
        // exactly as they are now, including removed rows.
        int size = vaiViewList.size();
        int size1 = manHourViewList.size();
        vaiList = new ArrayList<>();
        manHourList = new ArrayList<>();
        /*
         * 维修明细数据
         */
        for (int i = 0; i < size; i++) {
            View view = vaiViewList.get(i);
            EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
            EditText edit_number = (EditText) view.findViewById(R.id.edit_number);
            EditText edit_price = (EditText) view.findViewById(R.id.edit_price);
            EditText edit_sum = (EditText) view.findViewById(R.id.edit_sum);
            EditText edit_dis = (EditText) view.findViewById(R.id.edit_dis);
            EditText edit_discounts = (EditText) view.findViewById(R.id.edit_discounts);
            EditText edit_receipts = (EditText) view.findViewById(R.id.edit_receipts);

            // Every field of a parts row must be filled, and the first empty one stops the check
            // with a toast naming it. Values are taken as trimmed text and never parsed, so
            // anything the input filters let through is accepted.
            String nameSTR = edit_name.getText().toString().trim();
            String numberSTR = edit_number.getText().toString().trim();
            String priceSTR = edit_price.getText().toString().trim();
            String sumSTR = edit_sum.getText().toString().trim();
            String disSTR = edit_dis.getText().toString().trim();
            String discountsSTR = edit_discounts.getText().toString().trim();
            String receiptsSTR = edit_receipts.getText().toString().trim();

            if (TextUtils.isEmpty(nameSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "维修明细配件名称不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(numberSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "维修明细数量不能为空!");
                return false;
            }

            if (TextUtils.isEmpty(priceSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "维修明细单价不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(sumSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "维修明细金额不能为空!");
                return false;
            }

            if (TextUtils.isEmpty(disSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "维修明细折扣率不能为空!");
                return false;
            }

            if (TextUtils.isEmpty(discountsSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "维修明细优惠金额不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(receiptsSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "维修明细折实收金额不能为空!");
                return false;
            }

            DetailsBean bean = new DetailsBean();
            bean.setPartsName(nameSTR);
            bean.setPartsNumber(numberSTR);
            bean.setPartsCost(priceSTR);
            bean.setTotalMoney(sumSTR);
            bean.setDiscountRate(disSTR);
            bean.setDiscountMoney(discountsSTR);
            bean.setPayMoney(receiptsSTR);
            vaiList.add(bean);

        }


        /*
         * 工时明细数据
         */
        for (int i = 0; i < size1; i++) {
            View view = manHourViewList.get(i);
            EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
            EditText edit_number = (EditText) view.findViewById(R.id.edit_number);
            EditText edit_price = (EditText) view.findViewById(R.id.edit_price);
            EditText edit_sum = (EditText) view.findViewById(R.id.edit_sum);
            EditText edit_dis = (EditText) view.findViewById(R.id.edit_dis);
            EditText edit_discounts = (EditText) view.findViewById(R.id.edit_discounts);
            EditText edit_receipts = (EditText) view.findViewById(R.id.edit_receipts);

            // Labour rows are checked the same way, after all parts rows. They are stored in
            // DetailsBean's parts-named fields; addOil renames them to itemName, number and
            // itemCost.
            String nameSTR = edit_name.getText().toString().trim();
            String numberSTR = edit_number.getText().toString().trim();
            String priceSTR = edit_price.getText().toString().trim();
            String sumSTR = edit_sum.getText().toString().trim();
            String disSTR = edit_dis.getText().toString().trim();
            String discountsSTR = edit_discounts.getText().toString().trim();
            String receiptsSTR = edit_receipts.getText().toString().trim();

            if (TextUtils.isEmpty(nameSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "工时明细工时项目不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(numberSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "工时明细数量不能为空!");
                return false;
            }

            if (TextUtils.isEmpty(priceSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "工时明细单价不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(sumSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "工时明细金额不能为空!");
                return false;
            }

            if (TextUtils.isEmpty(disSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "工时明细折扣率不能为空!");
                return false;
            }

            if (TextUtils.isEmpty(discountsSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "工时明细优惠金额不能为空!");
                return false;
            }
            if (TextUtils.isEmpty(receiptsSTR)) {
                AbToastUtil.showToast(AddServiceActivity.this, "工时明细折实收金额不能为空!");
                return false;
            }
            DetailsBean bean = new DetailsBean();
            bean.setPartsName(nameSTR);
            bean.setPartsNumber(numberSTR);
            bean.setPartsCost(priceSTR);
            bean.setTotalMoney(sumSTR);
            bean.setDiscountRate(disSTR);
            bean.setDiscountMoney(discountsSTR);
            bean.setPayMoney(receiptsSTR);
            manHourList.add(bean);
        }

        /*
         * 判断其他字段
         */
        int vid = startCarBean.getVehicleId();
        // Checked after the detail rows, so detail errors are reported first. A vehicle id of 0
        // counts as no vehicle chosen, bound or loaded.
        if (vid == 0) {
            AbToastUtil.showToast(AddServiceActivity.this, "车牌号码不能为空!");
            return false;
        }

        // Server-configured fields come last. The four image and detail fields are judged by their
        // collections rather than by value. Any other field fails only when it is required, shown
        // and empty.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldLabel = sysFieldForm.getFieldLabel();
            String fieldName = sysFieldForm.getFieldName();
            int showFlag = sysFieldForm.getShowFlag();
            if (requiredFlag == 1 && fieldName.equals("voucherFileId")) { // 凭证
                if (mSelected.size() == 0) {
                    AbToastUtil.showToast(AddServiceActivity.this, fieldLabel + "为空!");
                    return false;
                }

            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) { // 图片文件
                if (mAgoSelected.size() == 0) {
                    AbToastUtil.showToast(AddServiceActivity.this, fieldLabel + "为空!");
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("maintainReportPartList")) {//维修明细
                // The detail tests use vaiList and manHourList as just rebuilt, so an empty
                // required list means no rows were added at all.
                if (vaiList.size() == 0) {
                    AbToastUtil.showToast(AddServiceActivity.this, fieldLabel + "为空!");
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("maintainReportItemList")) {//工时明细
                if (manHourList.size() == 0) {
                    AbToastUtil.showToast(AddServiceActivity.this, fieldLabel + "为空!");
                    return false;
                }

            } else if (requiredFlag == 1 && TextUtils.isEmpty(value) && showFlag == 1) {
                AbToastUtil.showToast(AddServiceActivity.this, fieldLabel + "为空!");
                return false;
            }
        }

        // Reached only when every row and field passed; the two detail lists now hold the values
        // addOil will send.
        return true;
    }

    /**
     * 提交
     */
    private void submit() {
        // Sends an analytics event, then starts the voucher upload; the post itself waits for
        // putImage to send message 4, which runs addOil. Attachments are not uploaded here but
        // when they are picked, in setImageData, and addOil sends whatever ids fileIdAgoList holds
        // when it builds the body.
        upDataClick();
        putImage();
    }

    /***
     * 图片数据
     */
    private void setImageData(List<ZFileBean> dataList, List<ZFileBean> img_list) {
        // Points the pictureFileIds row at the whole list passed as dataList, so the adapter shows
        // every attachment, but uploads only img_list, the files added in this pick, so earlier
        // files are not sent twice. Without a pictureFileIds row, sys stays null; putAgoImage
        // still collects ids in fileIdAgoList but writes none back into a row.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        SysFieldForm sys = null;
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("pictureFileIds")) {
                sysFieldForm.setZFileBeanList(dataList);
                sys = sysFieldForm;
            }
        }

        putAgoImage(sys, img_list);
        // The row is redrawn and the submit button restyled at once, before any upload answers;
        // checkSubmitDate counts chosen files, not uploaded ids.
        adapter.notifyDataSetChanged();
        setSubmitBackgroundResource();
    }

    /***
     * 凭证照片数据
     */
    private void setAgoImageData(List<String> dataList) {
        // Runs from handler message 2 after a voucher photo is compressed. It gives the
        // voucherFileId row the path list, so the adapter can show the new photo.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("voucherFileId")) {
                sysFieldForm.setAddOilBackPaths(dataList);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the department tree with its vehicles and opens the vehicle picker for the vehicle
     * row. tv_show is a TextView made in yesState1Click and never added to the layout; the chosen
     * name reaches the form through sysFieldForm.setValue. Loading is shown during the request and
     * dismissed on either answer.
     */
    private void initCar(SysFieldForm sysFieldForm, TextView tv_show) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";

        LogDog.i(url);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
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
                // Both collections are cleared before parsing, so reopening the picker does not
                // duplicate departments or vehicles.
                ptApprovals.clear();
                contextMap.clear();
                dismissLoading();
                try {
                    JSONObject obj = new JSONObject(content);
                    JSONArray jsonArray = obj.getJSONArray("data");
                    int size1 = jsonArray.length();
                    for (int j = 0; j < size1; j++) {
                        // Each department needs name, id, clickExpand, parentId and title. A
                        // missing key throws, and the catch below then skips opening the dialog.
                        // clickExpand is stored twice: as text through setChecked and as a
                        // boolean.
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        List<CarBean> carList = new ArrayList<>();
                        Approval approval = new Approval();
                        approval.setName(jsonObject.getString("name"));
                        approval.setId(jsonObject.getString("id"));
                        approval.setChecked(jsonObject.getString("clickExpand"));
                        approval.setParentId(jsonObject.getString("parentId"));
                        approval.setTitle(jsonObject.getString("title"));
                        approval.setClickExpand(jsonObject.getBoolean("clickExpand"));
                        ptApprovals.add(approval);
                        // carList is optional; a department without it, or with a null value, gets
                        // no vehicle list.
                        if (jsonObject.has("carList") && !jsonObject.isNull("carList")) {
                            JSONArray carArray = jsonObject.getJSONArray("carList");
                            for (int i = 0; i < carArray.length(); i++) {
                                JSONObject carObject = carArray.getJSONObject(i);
                                CarBean carBean = new CarBean();
                                carBean.setVehicleCard(carObject.getString("vehicleCard"));
                                carBean.setVehicleCardtTwo(carObject.getString("alias"));
                                carBean.setVehicleId(carObject.getInt("vehicleId"));
                                // Oil card id and number are optional per vehicle and keep the
                                // CarBean defaults when absent.
                                if (carObject.has("oilCardId")) {
                                    carBean.setOilCardId(carObject.getInt("oilCardId"));
                                }
                                if (carObject.has("oilNumber")) {
                                    carBean.setOilNumber(carObject.getString("oilNumber"));
                                }

                                contextMap.put(carBean.getVehicleId(), carBean);
                                carList.add(carBean);
                            }
                            approval.setCarBeanList(carList);
                        }


                    }
                    LogDog.i(ptApprovals.size());
                    // The dialog is built once over ptApprovals and the hidden tv_show; later
                    // responses only refresh its adapter before it is shown again.
                    if (byCarSelectDialog == null) {
                        Approval[] deptArray3 = new Approval[ptApprovals.size()];
                        byCarSelectDialog = new ByCarSelectDialog(AddServiceActivity.this,
                                ptApprovals, tv_show, tv_show, 0, deptArray3);
                    } else {
                        byCarSelectDialog.notifyAdapter(ptApprovals);
                    }
                    byCarSelectDialog.show();
                    // Cancel drops the dialog so that the next initCar builds a fresh one.
                    byCarSelectDialog.setCancel(new ByCarSelectDialog.cancelCallBack() {
                        @Override
                        public void cancel() {
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                        }
                    });

                    byCarSelectDialog.setSureCallBack(new ByCarSelectDialog.sureCallBack() {
                        @Override
                        public void sure(Approval ptApproval, String idStr) {
                            LogDog.i(ptApproval.isSearch());
                            LogDog.i("点击确定了:" + ptApproval.toString());
                            byCarSelectDialog.dismiss();
                            byCarSelectDialog = null;
                            sysFieldForm.setValue(ptApproval.getName());
                            int vehicleId = ptApproval.getVehicleId();
                            startCarBean.setVehicleId(vehicleId);
                            adapter.notifyDataSetChanged();
                            getYongCheData(vehicleId, null);
                        }
                    });

                    byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
                        @Override
                        public void confirm(String keyWordStr) {
                            LogDog.e(keyWordStr);
                            ptApprovals.clear();
                            for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
                                CarBean carBean = entry.getValue();
                                LogDog.i("carBean=" + carBean);
                                String carNo = carBean.getVehicleCard().toLowerCase(); // 车牌不分大小写

                                List<CarBean> list = new ArrayList<>();
                                if (carNo.contains(keyWordStr.toLowerCase())) {
                                    LogDog.i(carBean.toString());
                                    search(carBean, list);
                                }
                            }

                            byCarSelectDialog.notifyAdapter(ptApprovals);

                        }

                        // Each match becomes a node flagged as a search result, unchecked and with
                        // the marker parent id. It carries the vehicle's id, alias and oil card
                        // data, so sure can read the vehicle id straight from it.
                        private void search(CarBean carBean, List<CarBean> list) {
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
                            list.add(carBean);
                            approval.setCarBeanList(list);
                        }
                    });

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
     * Fetches the form layout for bizType WX and flattens it into startCarBean: a heading row
     * before each group, then that group's fields. A synthetic basic-info group with the vehicle
     * row comes first, then the server groups, then an optional approval group. initApproval sets
     * approveFlag in the same callback right after starting this request, so the flag is normally
     * known when this response is handled.
     */
    private void getInfoData() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params =new AbRequestParams();
        params.put("bizType","WX");
        String url = Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo";


        mAbHttpUtil.get(url,params, new AbStringHttpResponseListener() {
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
                    JSONObject jsonObject = new JSONObject(content);
                    // A TKMSG response passes its text to showSaveDialog and builds nothing,
                    // leaving startCarBean as it was.
                    if (jsonObject.has("TKMSG")) {
                        showSaveDialog(jsonObject.getString("TKMSG"));
                        return;
                    }

                    startCarBean = new StartCarBean();
                    StartCarBean startCarBean1;
                    List<StartCarBean> startCarBeanList = new ArrayList<>();
                    // The form is built only for code 200. Any other code toasts the server
                    // message, and startCarBean stays the empty bean just created.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();

                        JSONArray data = jsonObject.getJSONArray("data");

                        // The synthetic first group holds one row, INFORMATION_KEY, which later
                        // receives the vehicle name from getData1, getDataInfo or setWeiBaoData.
                        startCarBean1 = new StartCarBean();
                        SysFieldForm sysFieldForm = new SysFieldForm();
                        sysFieldForm.setFieldName(INFORMATION_KEY);
                        startCarBean1.setGroupName("基本信息");
                        startCarBeanList.add(startCarBean1);
                        List<SysFieldForm> sysFieldFormList1 = new ArrayList<>();
                        sysFieldFormList1.add(sysFieldForm);
                        startCarBean1.setSysFieldFormList(sysFieldFormList1);

                        for (int i = 0; i < data.length(); i++) {
                            startCarBean1 = new StartCarBean();
                            List<SysFieldForm> sysFieldFormList = new ArrayList<>();

                            JSONObject dataObject = data.getJSONObject(i);
                            JSONArray formList = dataObject.getJSONArray("formList");
                            String groupName = dataObject.getString("groupName");
                            for (int j = 0; j < formList.length(); j++) {
                                JSONObject object = formList.getJSONObject(j);
                                // Gson maps each field object whole into SysFieldForm, so the
                                // server's keys decide every field's value, flags and label.
                                SysFieldForm sysForm = gson.fromJson(object.toString(), new TypeToken<SysFieldForm>() {
                                }.getType());
                                sysFieldFormList.add(sysForm);
                            }
                            startCarBean1.setGroupName(groupName);
                            startCarBean1.setSysFieldFormList(sysFieldFormList);
                            startCarBeanList.add(startCarBean1);

                        }

                        // The approval group is added only when approval is required and the mode
                        // is new or reapply; mode 2 gets no approval section.
                        if (approveFlag == 1 && (mType == 0 || mType ==1)) {
                            startCarBean1 = new StartCarBean();

                            sysFieldForm = new SysFieldForm();
                            sysFieldForm.setFieldName(APPROVE_KEY);
                            startCarBean1.setGroupName("审批流程");
                            startCarBeanList.add(startCarBean1);
                            sysFieldFormList1 = new ArrayList<>();
                            sysFieldFormList1.add(sysFieldForm);
                            startCarBean1.setSysFieldFormList(sysFieldFormList1);
                        }

                        if (mType == 2) {
                            isShowSubmit = true;
                        }
                        sysFieldFormList1 = new ArrayList<>();
                        startCarBean = new StartCarBean(); // 最后一个数据
                        startCarBean.setWkFlowApplyList(wkFlowApplyList); // the flow may have come first
                        // Each group contributes a heading row (fieldName groupName, dataType 1,
                        // label set to the group name) followed by its fields. For example, basic
                        // info with one row and a group A with two rows give five rows: heading,
                        // vehicle, heading, A1, A2.
                        for (int i = 0; i < startCarBeanList.size(); i++) {
                            String groupName = startCarBeanList.get(i).getGroupName();
                            sysFieldForm = new SysFieldForm();
                            sysFieldForm.setFieldLabel(groupName);
                            sysFieldForm.setDataType("1");
                            sysFieldForm.setFieldName("groupName");
                            sysFieldFormList1.add(sysFieldForm);
                            sysFieldFormList1.addAll(startCarBeanList.get(i).getSysFieldFormList());

                        }
                        startCarBean.setSysFieldFormList(sysFieldFormList1);
                        // getData1 fills the vehicle row when it returns, possibly before or after
                        // loadData has created the adapter; it checks the adapter for null for
                        // that reason. With a maintenance application, its vehicle is taken
                        // instead and the form is prefilled from it once built.
                        if (applyMaintenance != null) {
                            // The message is queued, so setWeiBaoData runs after this callback
                            // returns. By then loadData below has built the adapter over the same
                            // rows.
                            mHandler.sendEmptyMessage(7);
                        } else {
                            getData1(AddServiceActivity.this);
                        }

                        // loadData needs the finished startCarBean: a new report builds its
                        // adapter over these rows, and getDataInfo fills them when editing.
                        loadData();
                    } else {
                        String msg = jsonObject.getString("msg");
                        AbToastUtil.showToast(getApplicationContext(), msg);
                    }
                } catch (Exception e) {
                    // A parse error is only logged, leaving whatever part of startCarBean had been
                    // built.
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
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
     * 拿到从service列表传过来的数据
     */
    private void getIntentData() {
        // Reads the mode and the optional report id and application. reportId 0 means a new
        // report. Each extra falls back to its default when missing, so an intent without extras
        // opens a new, empty form.
        Intent intent = getIntent();
        reportId = intent.getIntExtra("reportId",0); // 需要回显的id
        mType = intent.getIntExtra("type", 0); // 0 新增 ,1 重新申请

        if (intent != null) {
            applyMaintenance = (ApplyMaintenance) intent.getSerializableExtra("ApplyMaintenance");
            if(applyMaintenance !=null){
                LogDog.e("applyMaintenance="+applyMaintenance.toString());
                // Prefilling from the maintenance application (message 7) waits for getInfoData
                // to build the form, as setWeiBaoData reads startCarBean.getSysFieldFormList().
            }
        }
        // initApproval starts the chain: the report setting, then the form layout and, when
        // approval is needed, the flow and user tree after a delay.
        initApproval();
    }

    /**
     * Chooses between editing and creating. With a reportId, the adapter waits for getDataInfo to
     * fill the rows and build it. Otherwise it is built at once over the empty rows.
     */
    private void loadData() {
        if (reportId != 0) {
            getDataInfo(reportId); // 需要回显的id

            // Set before getDataInfo's answer arrives, because the adapter built from that answer
            // reads it.
            isSubmitBackgroundResource = true;
            if (mType == 1) { // 重新申请
                rl_approval.setVisibility(View.VISIBLE);

            }
        } else {
            // 新增
            setListViewDate(startCarBean.getSysFieldFormList(), null, false);
        }

        // Part names load in both modes, independently of the form rows.
        initSpinnerOilType1();
    }

    /**
     * Loads the approval flow for typeId 6 and the current user. The response is parsed twice. The
     * first copy, wkFlowApplyBean, is what putApprove sends back on submit. The second,
     * wkFlowApplyList, feeds the grid and is what the approver picker edits; putApprove takes each
     * node's userIds from it, so approvers picked in the grid are sent.
     */
    private void initNewShenpi() {
        // The lookup is keyed by typeId 6 and the applying user's id. The HTTP helper's timeout is
        // set to 20 seconds before it is sent.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        final AbRequestParams params = new AbRequestParams();
        UserBean userBean = Utils.readOAuth(this);
        params.put("typeId", 6);
        params.put("applyUserId", userBean.userId);
        String url = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";

        LogDog.i(url);
        mAbHttpUtil.setTimeout(20000);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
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
                    JSONObject obj = new JSONObject(content);
                    // msg is read before the code is checked, so it can be shown if the lookup
                    // fails; a response without msg throws, and the whole response is ignored.
                    msg = obj.getString("msg").trim();
                    int code = obj.getInt("code");
                    if (code == 200) {
                        // On code 200 the grid is shown even when data is absent; only a present,
                        // non-null data object builds the flow.
                        gridView.setVisibility(View.VISIBLE);
                        if (obj.has("data") && !obj.isNull("data")) {
                            wkFlowApplyList = new ArrayList<>(); // 每个el的数据
                            JSONObject data = obj.getJSONObject("data"); // 传参部分
                            JSONArray nodeList = data.getJSONArray("wkFlowApplyNodeList"); // 每个节点的信息
                            int size = nodeList.length();
                            // First parse, into wkFlowApplyBean: flow id, hideParams and every
                            // node with its settings and user list. The keys from approverType to
                            // userIds are required. userList defaults to an empty list so
                            // putApprove can always iterate it.
                            wkFlowApplyBean = new WkFlowApplyBean(); // 配置的实体类
                            WkFlowApplyBean.DataBean dataBean = new WkFlowApplyBean.DataBean();
                            dataBean.setFlowId(data.getInt("flowId")); // 流程id
                            dataBean.setHideParams(data.getBoolean("hideParams")); // 后台需要的传参
                            List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeListDataList = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();
                                JSONObject nodeListObject = nodeList.getJSONObject(i);
                                wkFlowApplyNodeListBean.setApproverType(nodeListObject.getInt("approverType")); //审批类型
                                wkFlowApplyNodeListBean.setCountersignFlag(nodeListObject.getInt("countersignFlag")); // 是否会签
                                wkFlowApplyNodeListBean.setDelFlag(nodeListObject.getInt("delFlag")); // 是否删除
                                wkFlowApplyNodeListBean.setHideParams(nodeListObject.getBoolean("hideParams")); // 后台传参
                                wkFlowApplyNodeListBean.setNodeName(nodeListObject.getString("nodeName")); // 节点名
                                wkFlowApplyNodeListBean.setNodeSort(nodeListObject.getInt("nodeSort")); //节点排序
                                wkFlowApplyNodeListBean.setNodeType(nodeListObject.getInt("nodeType")); //节点类型
                                wkFlowApplyNodeListBean.setRoleIds(nodeListObject.getString("roleIds"));
                                wkFlowApplyNodeListBean.setUserIds(nodeListObject.getString("userIds"));
                                if (nodeListObject.has("userList")) {
                                    JSONArray userList = nodeListObject.getJSONArray("userList");
                                    List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userListBeanList = new ArrayList<>();
                                    int userListSize = userList.length();
                                    for (int j = 0; j < userListSize; j++) {
                                        JSONObject object = userList.getJSONObject(j);
                                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                        userListBean.setNickName(object.getString("nickName"));
                                        userListBean.setUserId(object.getInt("userId"));
                                        userListBeanList.add(userListBean);
                                    }
                                    wkFlowApplyNodeListBean.setUserList(userListBeanList);
                                } else {
                                    List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userListBeanList = new ArrayList<>();
                                    wkFlowApplyNodeListBean.setUserList(userListBeanList);
                                }


                                wkFlowApplyNodeListDataList.add(wkFlowApplyNodeListBean);
                            }
                            dataBean.setWkFlowApplyNodeList(wkFlowApplyNodeListDataList);
                            wkFlowApplyBean.setDataBean(dataBean);


                            // Second parse: one WkFlowApply per node for the grid. approvals and
                            // approvalList start as the same list of server-assigned users.
                            // approvals later marks those users as fixed in the picker, while OK
                            // gives approvalList a new list.
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonObject = nodeList.getJSONObject(i);

                                WkFlowApply wkFlowApply = new WkFlowApply();

                                if (jsonObject.has("userList")) {
                                    JSONArray userList = jsonObject.getJSONArray("userList");
                                    List<Approval> mApprovals = new ArrayList<>();
                                    int size1 = userList.length();
                                    for (int j = 0; j < size1; j++) {
                                        JSONObject userObject = userList.getJSONObject(j);
                                        Approval approval = new Approval();
                                        approval.setName(userObject.getString("nickName"));
                                        approval.setId(userObject.getString("userId"));
                                        mApprovals.add(approval);
                                    }
                                    wkFlowApply.setApprovals(mApprovals);
                                    wkFlowApply.setApprovalList(mApprovals);
                                }
                                if (jsonObject.has("nodeName") && !jsonObject.isNull("nodeName")) {
                                    wkFlowApply.setNodeName(jsonObject.getString("nodeName"));

                                }
                                wkFlowApply.setNodeType(jsonObject.getInt("nodeType"));
                                if (jsonObject.has("ccFlag") && !jsonObject.isNull("ccFlag")) {
                                    wkFlowApply.setCcFlag(jsonObject.getInt("ccFlag")); // 是否抄送
                                }
                                if (jsonObject.has("userIds") && !jsonObject.isNull("userIds")) {
                                    wkFlowApply.setUserIds(jsonObject.getString("userIds"));
                                }

                                wkFlowApply.setCountersignFlag(jsonObject.getInt("countersignFlag"));

                                wkFlowApplyList.add(wkFlowApply);

                            }
                            LogDog.i(wkFlowApplyList.size());
                            // One slot per node, matching the grid's positions.
                            mDeptList3 = new FileBean[wkFlowApplyList.size()];
                            // startCarBean may not exist yet; getInfoData copies wkFlowApplyList
                            // in when it builds the form later.
                            if (startCarBean != null) {
                                startCarBean.setWkFlowApplyList(wkFlowApplyList);
                            }
                            final AddYongCheShenPiAdapter shenpiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddServiceActivity.this, 0);
                            gridView.setAdapter(shenpiAdapter);

                            shenpiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                @Override
                                public void onItemAddClick(int position, TextView userId, TextView shenpiname) {
                                    List<TreeModel> treeModelList = treemdMap.get(position); // 点击之前有数据就不用填入数据了
                                    if (treeModelList == null) {
                                        // The tree is built from copyBean the first time this
                                        // position is opened, converted to tree form by TreeUtil,
                                        // and cached in treemdMap.
                                        List<TreeModel> treeModels = initDatas();
                                        treemdMap.put(position, treeModels);
                                        TreeUtil.getInstance().toTree(treeModels); // 转为树结构
                                        addShenPiRen(position, shenpiAdapter, treeModels);
                                    } else {
                                        addShenPiRen(position, shenpiAdapter, treeModelList);
                                    }
                                }
                            });

                            shenpiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                @Override
                                public void OnItemRemoveClick(int position, TextView userId, TextView shenpiname) {
                                    // Only this node's slot in mDeptList3 is cleared before the
                                    // grid redraws.
                                    mDeptList3[position] = null;
                                    shenpiAdapter.notifyDataSetChanged();
                                }
                            });

                            shenpiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                                @Override
                                public void onItemLookAllClick(int position, List<Approval> approvalList) {
                                   // Shows every user of the node in a read-only dialog.
                                   showAllDialog(position,approvalList);
                                }
                            });

                        }

                    } else {
                        // A failed lookup sets isApproval, so check blocks submission, and a grid
                        // from an earlier lookup is emptied.
                        isApproval = true;
                        AbToastUtil.showToast(getApplicationContext(), msg);
                        if (wkFlowApplyList != null) {
                            wkFlowApplyList.clear();
                            AddYongCheShenPiAdapter shenpiAdapter = new AddYongCheShenPiAdapter(wkFlowApplyList, AddServiceActivity.this, 0);
                            gridView.setAdapter(shenpiAdapter);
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
     * 查看全部
     * @param position
     * @param approvalList
     */
    private void showAllDialog(int position, List<Approval> approvalList) {
        // Lists the names of the given approvers in a grid inside a closable dialog; nothing is
        // edited here.
        CloseDialog setDialog = new CloseDialog(this);
        setDialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView close = (ImageView) setDialog.findViewById(R.id.close);
        GridView gridView_name= (GridView) setDialog.findViewById(R.id.gridView_name);
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i <approvalList.size() ; i++) {
            nameList.add(approvalList.get(i).getName());
        }

         final  YongcheNameAllAdapter  yongcheNameAllAdapter = new YongcheNameAllAdapter(this,nameList);
         gridView_name.setAdapter(yongcheNameAllAdapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialog.dismiss();
            }
        });

        setDialog.show();

    }

    /**
     * 添加审批人员
     */
    private void addShenPiRen(int position, AddYongCheShenPiAdapter shenpiAdapter, List<TreeModel> treeModels) {
        // Opens the approver picker for one grid node over that position's flattened tree. It has
        // a search mode (tv_1) and a tree mode (tv_2). OK writes the node's approvalList and its
        // comma-joined userIds, and putApprove later sends those userIds.
        LogDog.i("点击了第" + position);
        View view1 = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null, false);
        final ListView lv_dept_select = (ListView) view1.findViewById(R.id.lv_dept_select);
        final ListView lv_dept_select_search = (ListView) view1.findViewById(R.id.lv_dept_select_search);
        TextView ok = (TextView) view1.findViewById(R.id.tv_ok);
        TextView tv_1 = (TextView) view1.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view1.findViewById(R.id.tv_2);
        final RelativeLayout rl_search = (RelativeLayout) view1.findViewById(R.id.rl_search);
        ImageView iv_delete = (ImageView) view1.findViewById(R.id.iv_delete);
        TextView close_btn_dept_3 = (TextView) view1.findViewById(R.id.single_select_close_btn);
        EditText et = (EditText) view1.findViewById(R.id.et);
        TextView btn_search = (TextView) view1.findViewById(R.id.btn_search);

        // The close button discards this session's approvalList and userIds. Selection flags
        // already toggled on the cached tree models stay, so they show again on the next open.
        close_btn_dept_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AbDialogUtil.removeDialog(AddServiceActivity.this);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the search box has text.
                if (editable.toString().isEmpty()) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击搜索按钮的时候隐藏软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInputView(AddServiceActivity.this);
                    searchCopy(et, lv_dept_select_search, treeModels);
                    return true;
                }
                return false;
            }
        });

        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tv_1 switches to search mode: the search bar shows, the tree hides and the tab
                // colours swap.
                rl_search.setVisibility(View.VISIBLE);
                tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                lv_dept_select.setVisibility(View.GONE);

            }

        });

        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // tv_2 switches to tree mode and builds a fresh TreeAdapter each time; the search
                // results list is hidden.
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
            public void onClick(View view) {
                searchCopy(et, lv_dept_select_search, treeModels);
            }
        });

        // Users the server configured on this node are collected by id. Matching tree users are
        // pre-selected and flagged clickExpand, which both pickers treat as not removable. The
        // approvals themselves are flagged too.
        List<Approval> approvals = wkFlowApplyList.get(position).getApprovals();
        Set<String> memedSet = new HashSet<>();
        if(approvals !=null){
            for (Approval approval : approvals){
                memedSet.add(approval.getId());
                approval.setClickExpand(true);
            }
        }

        int treeSize = treeModels.size();

        for (int i = 0; i < treeSize; i++) {
            TreeModel treeModel = treeModels.get(i);
            // Tree ids are numbers and approval ids are strings, so each tree id is turned into
            // text before the lookup.
            if (memedSet.contains(treeModel.getId() + "")) {
                LogDog.e(treeModel.getId());
                LogDog.e(treeModel.getTitle());
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }

        AbDialogUtil.showDialog(view1);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK collects every selected user node in the whole tree, including the fixed
                // ones, as the node's new approvalList. Department nodes are skipped even when
                // selected.
                List<Approval> approvalList = new ArrayList<>();

                for (int i = 0; i < treeModels.size(); i++) {

                    TreeModel treeModel = treeModels.get(i);
                    if (treeModel.isSelect() && Objects.equals(treeModel.getSuffix(), "user")) {
                        Approval approval = new Approval();
                        approval.setId(treeModel.getId()+"");
                        approval.setName(treeModel.getTitle());
                        approvalList.add(approval);
                    }
                }

                WkFlowApply wkFlowApply = wkFlowApplyList.get(position);
                wkFlowApply.setApprovalList(approvalList);
                shenpiAdapter.notifyDataSetChanged();
                // Ids are joined with commas and no trailing comma: 12, 7 and 30 give "12,7,30",
                // one id gives "12", and no selection gives an empty string.
                StringBuffer userIdBuf = new StringBuffer();
                for (int i = 0; i < approvalList.size(); i++) {
                    Approval approval = approvalList.get(i);
                    String approvalId = approval.getId();
                    if (approvalList.size() == 1) {
                        userIdBuf.append(approvalId);
                    } else {
                        if (i == approvalList.size() - 1) {
                            userIdBuf.append(approvalId);
                        } else {
                            userIdBuf.append(approvalId);
                            userIdBuf.append(",");
                        }
                    }

                }
                LogDog.i("userIds=" + userIdBuf.toString());

                wkFlowApply.setUserIds(userIdBuf.toString());
                AbDialogUtil.removeDialog(AddServiceActivity.this);

            }

        });

    }

    /**
     * Shows the tree over the cached models, so toggles persist between opens. The node's current
     * approvalList is passed to the adapter for display.
     */
    private void showTree(ListView lv_dept_select, List<TreeModel> treeModels, int position) {
        List<Approval> approvalList = wkFlowApplyList.get(position).getApprovalList();
        treeAdapter = new TreeAdapter(lv_dept_select, this, treeModels, approvalList);
        lv_dept_select.setAdapter(treeAdapter);
        treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel treeModel, int position1) {
                if (Objects.equals(treeModel.getSuffix(), "user")) {
                    boolean select = treeModel.isSelect();
                    // Only user nodes toggle. Users flagged clickExpand are the server-configured
                    // ones, and toggling them is refused with a toast.
                    if (treeModel.isClickExpand()) {
                        treeModel.setClickExpand(true);
                        ToastUtil.showShortToast(AddServiceActivity.this, "后台配置的数据,不可修改");
                        return;
                    }
                    treeModel.setSelect(!select);
                    treeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Filters the flattened tree to user nodes whose title contains the typed text,
     * case-sensitively, and lists them. Empty input and no matches each end with a toast, and the
     * list is left as it was.
     */
    private void searchCopy(EditText et, ListView lv_dept_select, List<TreeModel> treeModels) {
        String trim = et.getText().toString().trim();
        LogDog.e("搜索:" + trim);
        if (TextUtils.isEmpty(trim)) {
            ToastUtil.showShortToast(AddServiceActivity.this, "请输入姓名再搜索!");
            return;
        }

        final List<TreeModel> searchTreeModels = new ArrayList<>();
        for (int i = 0; i < treeModels.size(); i++) {
            TreeModel treeModel = treeModels.get(i);
            String title = treeModel.getTitle();
            String suffix = treeModel.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            if (title != null && title.contains(trim) && Objects.equals(suffix, "user")) {
                searchTreeModels.add(treeModel);
            }

        }

        LogDog.e(searchTreeModels.size());

        if (searchTreeModels.size() == 0) {
            ToastUtil.showShortToast(AddServiceActivity.this, "未搜索到数据!");
            return;
        }

        lv_dept_select.setVisibility(View.VISIBLE);
        final AllYongCheSimpleTreeAdapter allYongCheSimpleTreeAdapter = new AllYongCheSimpleTreeAdapter(this, searchTreeModels);
        lv_dept_select.setAdapter(allYongCheSimpleTreeAdapter);

        lv_dept_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Toggling a result flips the same TreeModel object the tree uses, so the change
                // shows in tree mode and is collected by OK.
                TreeModel treeModel = searchTreeModels.get(position);
                boolean select = treeModel.isSelect();
                if (treeModel.isClickExpand()) {
                    ToastUtil.showShortToast(AddServiceActivity.this, "后台配置的数据,不可修改");
                    return;
                }
                treeModel.setSelect(!select);
                allYongCheSimpleTreeAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Flattens copyBean's nested data into one list in depth-first order: each node is added
     * before its children. The second constructor argument is the depth, the same value buildTree
     * receives as level. For a chain A > B > C > D > E, the path strings come out as B "A/B", C
     * "A/B", D "A/B/C" and E "A/B/C/D".
     */
    private List<TreeModel> initDatas() {
        List<TreeModel> mTreeModelTree0 = new ArrayList<>();
        List<CopyBean.DataBean> data = copyBean.getData();
        for (int i = 0; i < data.size(); i++) {
            CopyBean.DataBean dataBean = data.get(i);
            String label = dataBean.getLabel();
            TreeModel treeAll = new TreeModel(label, 0, 1, 30);
            treeAll.setId(dataBean.getId());
            treeAll.setSuffix(dataBean.getSuffix());
            mTreeModelTree0.add(treeAll);
            List<CopyBean.DataBean.ChildrenBeanX> children = dataBean.getChildren();
            if (children != null) {
                for (int j = 0; j < children.size(); j++) {
                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = children.get(j);
                    String label1 = childrenBeanX.getLabel();
                    TreeModel tree3 = new TreeModel(label1, 1, 1, 20);
                    tree3.setId(childrenBeanX.getId());
                    tree3.setSuffix(childrenBeanX.getSuffix());
                    mTreeModelTree0.add(tree3);
                    tree3.setOrg_Str(treeAll.getTitle() + "/" + label1);
                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = childrenBeanX.getChildren();
                    if (children1 != null) {
                        for (int k = 0; k < children1.size(); k++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = children1.get(k);

                            String label2 = childrenBean.getLabel();
                            TreeModel child = new TreeModel(label2, 2, 1, 10);
                            child.setId(childrenBean.getId());
                            child.setSuffix(childrenBean.getSuffix());
                            child.setOrg_Str(tree3.getOrg_Str());
                            mTreeModelTree0.add(child);
                            String suffix = childrenBean.getSuffix();
                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children2 = childrenBean.getChildren();
                            if (children2 != null) {
                                for (int l = 0; l < children2.size(); l++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean itemChildrenBean = children2.get(l);

                                    String label3 = itemChildrenBean.getLabel();
                                    TreeModel itemChild = new TreeModel(label3, 3, 1, 10);
                                    itemChild.setId(itemChildrenBean.getId());
                                    itemChild.setSuffix(itemChildrenBean.getSuffix());
                                    itemChild.setOrg_Str(child.getOrg_Str() + "/" + child.getTitle());
                                    mTreeModelTree0.add(itemChild);

                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children3 = itemChildrenBean.getChildren();
                                    if (children3 != null) {
                                        // Nodes below the fourth level are appended by buildTree
                                        // into the same list, which it returns.
                                        mTreeModelTree0 = buildTree(children3, mTreeModelTree0, 4, itemChild);
                                    }

                                }

                            }


                        }
                    }
                }

            }


        }
        return mTreeModelTree0;
    }

    /**
     * Appends each child and then its own descendants, recursing depth-first. It adds into the
     * list it was given and returns that same list. Each child's path string is its parent's path
     * plus the parent's title.
     */
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children, List<TreeModel> mTreeModelTree0, int level, TreeModel child) {

        for (int i = 0; i < children.size(); i++) {
            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = children.get(i);
            String label = childrenBean.getLabel();
            TreeModel childTree = new TreeModel(label, level, 1, 10);
            childTree.setId(childrenBean.getId());
            childTree.setSuffix(childrenBean.getSuffix());
            childTree.setOrg_Str(child.getOrg_Str() + "/" + child.getTitle());
            mTreeModelTree0.add(childTree);
            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = childrenBean.getChildren();
            if (children1 != null) {
                // 子节点比当前节点深一层,同级节点的层级保持不变
                buildTree(children1, mTreeModelTree0, level + 1, childTree);
            }
        }

        return mTreeModelTree0;
    }

    /***
     * 获取审批流程是否展示配置
     */
    private void initApprovalType() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params =new AbRequestParams();
        params.put("bizType","4");

        String url= Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        LogDog.e("url = " + url);
        mAbHttpUtil.get(url,params, new AbStringHttpResponseListener() {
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
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        approveFlag = data.getInt("approveFlag");
                        if(approveFlag ==1){
                            getCopyData(); // 抄送人
                            initNewShenpi();
                        }

                    } else {
                        String msg = jsonObject.getString("msg");
                        AbToastUtil.showToast(getApplicationContext(), msg);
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
            public void onFinish() {

            }

        });

    }

    /**
     * First request of the screen. It reads the report setting for bizType 4, starts the form
     * layout, and decides whether approval data is needed. Its failure callback only toasts, so a
     * failed setting request stops the whole chain and leaves the form empty.
     */
    private void initApproval() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params =new AbRequestParams();
        params.put("bizType","4");

        String url= Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        LogDog.e("url = " + url);
        mAbHttpUtil.get(url,params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e("content = " + content);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // getInfoData starts before the body is parsed, so the form loads for any
                // successful response, even one whose code is not 200.
                getInfoData(); // 获取动态数据结构
                LogDog.i("获取是否需要审批流程:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        approveFlag = data.getInt("approveFlag");
                        if(approveFlag ==1){
                            // initNewShenpi also writes the flow into startCarBean, which exists
                            // only once getInfoData has answered. The one-second delay gives that
                            // request time to finish first; a slower answer takes the flow over
                            // when it builds startCarBean.
                            mHandler.sendEmptyMessageDelayed(6,1000); // 延时获取抄送人和审批流程
                        }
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
            public void onFinish() {

            }

        });

    }

    /**
     * Reads the vehicle bound to the user. If there is one, its name goes into the vehicle row and
     * its id into startCarBean, which lets check pass without picking a vehicle. A code other than
     * 200 or a missing data key leaves the vehicle unset.
     */
    private void getData1(Context context) {
        AbHttpUtil mHttpUtil = AbHttpUtil.getInstance(context);
        final AbRequestParams params = new AbRequestParams();

        String url = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";

        LogDog.i(url);
        mHttpUtil.setTimeout(10000);
        mHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {


                LogDog.e(content);
                LogDog.e(error);
                // On failure the raw response text is shown as a toast and no vehicle is set.
                ToastUtil.showShortToast(AddServiceActivity.this, content);

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The code is read as text, so a numeric 200 in the JSON matches as well.
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            carInfoBean = gson.fromJson(data.toString(), new TypeToken<CarInfoBean>() {
                            }.getType());
                            LogDog.e("绑定车辆:" + carInfoBean.getVehicleName());
                            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                            for (int i = 0; i < sysFieldFormList.size(); i++) {
                                SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                                String fieldName = sysFieldForm.getFieldName();
                                if (fieldName.equals(INFORMATION_KEY)) {
                                    sysFieldForm.setValue(carInfoBean.getVehicleName());
                                }
                            }
                            if(adapter!=null){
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
            public void onFinish() {

            }

        });
    }

    /**
     * 添加配件
     *
     * @param layout_add
     * @param sysFieldForm
     */
    private void addAccessoryDetail(LinearLayout layout_add, ImageView iv_add_parts, SysFieldForm sysFieldForm) {

        // Handles a tap on a parts or labour header. With no rows yet, it adds the first row,
        // except when mType is not 0 and the field's bizUpdateFlag is 0. With rows, it toggles
        // their container and swaps the arrow. Any field name other than maintainReportPartList is
        // treated as labour.
        String fieldName = sysFieldForm.getFieldName();
        int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
        if (fieldName.equals("maintainReportPartList")) {
            if (vaiViewList.size() == 0) {
                if (!(mType == 0) && bizUpdateFlag == 0) {
                    return;
                }
                addPartsView(layout_add, iv_add_parts, vaiViewList, 0, sysFieldForm);
            } else {
                if (layout_add.getVisibility() == View.VISIBLE) {
                    layout_add.setVisibility(View.GONE);
                    iv_add_parts.setImageResource(R.drawable.icon_right);
                } else {
                    layout_add.setVisibility(View.VISIBLE);
                    iv_add_parts.setImageResource(R.drawable.icon_up);
                }
            }
        } else {
            if (manHourViewList.size() == 0) {
                if (!(mType == 0) && bizUpdateFlag == 0) {
                    return;
                }
                addPartsView(layout_add, iv_add_parts, manHourViewList, 1, sysFieldForm);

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
     * Inflates one row, appends it to both the container and the list, then rewires every row
     * through initPartsViewMethod, because numbering, the add button and the remove targets all
     * depend on position. Type 0 uses the parts layout; any other type uses the labour layout.
     */
    private void addPartsView(final LinearLayout layout_add, ImageView iv_add_parts, List<View> addViewList, int type, SysFieldForm sysFieldForm) {
        View view1;
        if (type == 0) {
            view1 = LayoutInflater.from(AddServiceActivity.this).inflate(R.layout.service_parts_item1, null, false);
        } else {
            view1 = LayoutInflater.from(AddServiceActivity.this).inflate(R.layout.service_parts_item, null, false);
        }

        layout_add.addView(view1);
        addViewList.add(view1);
        initPartsViewMethod(layout_add, iv_add_parts, addViewList, type, sysFieldForm);

    }

    public void setHeight() {
        int totalHeight = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;
        LogDog.e("params.height=" + params.height);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    /**
     * 重新计算高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter

        AddServiceAdapter listAdapter = (AddServiceAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        LogDog.e("totalHeight=" + totalHeight);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height1 = 800;
        int height = totalHeight + (vaiViewList.size() * height1);
        LogDog.e("totalHeight=" + height);
        params.height = height
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params); // 设置ListView高度
        listView.requestLayout();
    }

    /**
     * 事件
     *
     * @param layout_add
     * @param iv_add_parts
     * @param addViewList
     * @param type
     * @param sysFieldForm
     */
    private void initPartsViewMethod(final LinearLayout layout_add, ImageView iv_add_parts, List<View> addViewList, int type, SysFieldForm sysFieldForm) {
        // Runs over all rows after each add or remove. It sets the header icon, numbers the rows
        // from 1, shows the add button on the last row only, and binds each remove button to its
        // row's current index.
        if (addViewList.size() == 0) {
            iv_add_parts.setImageResource(R.drawable.via_add);
        } else {
            iv_add_parts.setImageResource(R.drawable.icon_up);
        }
        for (int i = 0; i < addViewList.size(); i++) {
            View view = addViewList.get(i);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_number = (TextView) view.findViewById(R.id.tv_number);

            if (type == 0) {
                tv_title.setText("配件名称");
                // The parts name cannot be typed while unfocusable; a tap opens the part-name
                // picker instead.
                EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
                edit_name.setFocusable(false);
                edit_name.setFocusableInTouchMode(false);
                ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                edit_name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Clearing the name returns the field to tap-to-pick mode, and the clear
                        // icon shows only while there is a name.
                        if (editable.toString().isEmpty()) {
                            iv_delete.setVisibility(View.GONE);
                            edit_name.setFocusable(false);
                            edit_name.setFocusableInTouchMode(false);
                            edit_name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    peiJianMingXiClick(sysFieldForm, edit_name);
                                }
                            });
                        } else {
                            iv_delete.setVisibility(View.VISIBLE);
                        }
                    }
                });

                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        edit_name.setText("");
                        edit_name.setFocusable(false);
                        edit_name.setFocusableInTouchMode(false);
                        edit_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                peiJianMingXiClick(sysFieldForm, edit_name);
                            }
                        });
                    }
                });

                edit_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        peiJianMingXiClick(sysFieldForm, edit_name);
                    }
                });
            } else {
                tv_title.setText("工时项目");
            }


            EditText edit_number = (EditText) view.findViewById(R.id.edit_number);
            EditText edit_price = (EditText) view.findViewById(R.id.edit_price);
            EditText edit_sum = (EditText) view.findViewById(R.id.edit_sum);
            EditText edit_dis = (EditText) view.findViewById(R.id.edit_dis);
            EditText edit_discounts = (EditText) view.findViewById(R.id.edit_discounts);
            EditText edit_receipts = (EditText) view.findViewById(R.id.edit_receipts);
            // Amount fields get NumberInputFilter(8, 2). The discount rate gets setEditTextStyle,
            // which accepts only 0 up to two decimals.
            setEditStyle(edit_number);
            setEditStyle(edit_price);
            setEditStyle(edit_sum);
            setEditStyle(edit_discounts);
            setEditStyle(edit_receipts);
            setEditTextStyle(edit_dis);
            LogDog.e("reportId=" + reportId);
            // Automatic arithmetic is wired only for new reports (reportId 0). When editing, every
            // figure is entered on its own.
            if (reportId == 0) {
                TextWatcher textWatcher1 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // A quantity change recomputes the amount once a price is present; for
                        // example, 3 at 12.5 gives 37.5.
                        if (!TextUtils.isEmpty(edit_price.getText().toString().trim())) { // 单价有数据,数量改变再计算
                            calculateAndSetResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };

                TextWatcher textWatcher2 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // A price change recomputes the amount once a quantity is present, through
                        // the same quantity-times-price rule.
                        if (!TextUtils.isEmpty(edit_number.getText().toString().trim())) { // 数量有数据,单价改变再计算
                            calculateAndSetResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };

                TextWatcher textWatcher3 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // An edited amount sets the price back to amount divided by quantity.
                        if (!TextUtils.isEmpty(edit_price.getText().toString())) { // 单价有数据,总金额改变再计算
                            SetSumResult(edit_number, edit_price, edit_sum);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };

                TextWatcher textWatcher4 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // An edited rate sets the discount to amount times rate and the receipt to
                        // amount minus discount.
                        SetDisResult(edit_sum, edit_dis, edit_discounts, edit_receipts);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };

                TextWatcher textWatcher5 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LogDog.e("优惠金额:" + s.toString());
                        // An edited discount sets the receipt to amount minus discount and the
                        // rate to discount divided by amount.
                        SetMoneyResult(edit_sum, edit_dis, edit_discounts, edit_receipts);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };


                // Each watcher is attached only while its own field has focus. A value written
                // into another field by setText therefore triggers no second watcher:
                // calculateAndSetResult writing the amount does not fire the amount watcher, which
                // would rewrite the price.
                edit_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            edit_number.addTextChangedListener(textWatcher1);
                        } else {
                            edit_number.removeTextChangedListener(textWatcher1);
                        }
                    }
                });
                edit_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            edit_price.addTextChangedListener(textWatcher2);
                        } else {
                            edit_price.removeTextChangedListener(textWatcher2);
                        }
                    }
                });

                edit_sum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            edit_sum.addTextChangedListener(textWatcher3);
                        } else {
                            edit_sum.removeTextChangedListener(textWatcher3);
                        }
                    }
                });


                edit_dis.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            edit_dis.addTextChangedListener(textWatcher4);
                        } else {
                            edit_dis.removeTextChangedListener(textWatcher4);
                        }
                    }
                });

                edit_discounts.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            edit_discounts.addTextChangedListener(textWatcher5);
                        } else {
                            edit_discounts.removeTextChangedListener(textWatcher5);
                        }
                    }
                });
            }
            // Rows are numbered from 1 by their index, so numbers close up after a removal.
            tv_number.setText((i + 1) + "");
            Button btn_inform = (Button) view.findViewById(R.id.btn_inform);

            // Only the last row shows the add button, so new rows always go at the end.
            if (i == addViewList.size() - 1) {
                btn_inform.setVisibility(View.VISIBLE);
            } else {
                btn_inform.setVisibility(View.GONE);
            }
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
            // In mode 2, a field whose bizUpdateFlag is 0 hides the add button on every row.
            if (mType == 2 && bizUpdateFlag == 0) {
                btn_inform.setVisibility(View.GONE);
            }
            btn_inform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addPartsView(layout_add, iv_add_parts, addViewList, type, sysFieldForm);
                }
            });

            // The index is captured at binding time; the rebind after each removal refreshes it
            // for every remaining row.
            final int position = i;

            if (mType == 2 && bizUpdateFlag == 0) { // 重新提交之前的不用删除
                view.findViewById(R.id.tv_remove).setVisibility(View.GONE);
            }

            view.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is removed from both the container and the list, then all rows are
                    // rebound. Removing the second of three rows leaves two rows, numbered 1 and
                    // 2.
                    layout_add.removeView(addViewList.get(position));
                    addViewList.remove(addViewList.get(position));

                    //移除布局之后重新设置事件
                    initPartsViewMethod(layout_add, iv_add_parts, addViewList, type, sysFieldForm);

                }
            });


        }
    }

    /**
     * Opens a searchable single-choice list of part names for one parts row; mode 2 returns
     * without opening. The choice goes into the row's text and also becomes the value of the parts
     * list field, so the picker's preselection is the last name picked in any row.
     */
    private void peiJianMingXiClick(SysFieldForm sysFieldForm, EditText edit_name) {
        LogDog.e("oilType1 = " + oilType1);
        if (mType == 2) return;
        SingleSelectDialogAndSearch singleSelectDialog = new SingleSelectDialogAndSearch(this, oilType1, sysFieldForm.getValue());
        singleSelectDialog.show();

        singleSelectDialog.setOkClickCallBack(new SingleSelectDialogAndSearch.okClickCallBack() {
            @Override
            public void okClick(int position, List<String> stringArray) {
                sysFieldForm.setValue(stringArray.get(position));
                LogDog.e(stringArray.get(position));
                edit_name.setText(stringArray.get(position));
                adapter.notifyDataSetChanged();
                singleSelectDialog.dismiss();
                // Picking 其他 removes the tap-to-pick listener from this field.
                if (stringArray.get(position).equals("其他")) {
                    edit_name.setOnClickListener(null);
                }
            }
        });

        singleSelectDialog.setConfirmCallBack(new SingleSelectDialogAndSearch.confirmCallBack() {
            @Override
            public void confirm(String keyWordStr) {
                // A search keeps the names containing the keyword; an empty keyword restores the
                // full list.
                rawData.clear();
                for (int i = 0; i < oilType1.size(); i++) {
                    String data = oilType1.get(i);
                    if (data.contains(keyWordStr)) {
                        rawData.add(data);
                    }
                }
                if (TextUtils.isEmpty(keyWordStr)) {
                    rawData.clear();
                    rawData.addAll(oilType1);
                }
                singleSelectDialog.notifyAdapter(rawData);
            }
        });


    }

    /**
     * 设置明细金额 明细数量*明细单价
     *
     * @param edit_number
     * @param edit_price
     * @param edit_sum
     */
    private void calculateAndSetResult(EditText edit_number, EditText edit_price, EditText edit_sum) {
        // The amount is quantity times price, formatted with at most two decimals and no trailing
        // zeros: 3 and 12.5 give "37.5", and 2 and 0.333 give "0.67". Unparseable text, such as a
        // lone ".", is caught and leaves the amount unchanged.
        String number = edit_number.getText().toString().trim();
        String price = edit_price.getText().toString().trim();
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(price)) {
            try {
                double num = Double.parseDouble(number);
                double prices = Double.parseDouble(price);
                double totalMoney = num * prices;
                LogDog.e(totalMoney);
                DecimalFormat df = new DecimalFormat("0.##");
                String format = df.format(totalMoney);
                LogDog.e(format);
                edit_sum.setText(format);

            } catch (NumberFormatException e) {
                LogDog.e(e.getLocalizedMessage());
            }

        }
    }

    /**
     * 总金额/数量=单价   设置单价
     *
     * @param edit_number
     * @param edit_price
     * @param edit_sum
     */
    private void SetSumResult(EditText edit_number, EditText edit_price, EditText edit_sum) {
        // The price is amount divided by quantity: 37.5 and 3 give "12.5". Only price and amount
        // are tested for text; an empty quantity fails to parse, is caught, and nothing changes.
        String number = edit_number.getText().toString().trim();
        String price = edit_price.getText().toString().trim();
        String sum = edit_sum.getText().toString().trim();

        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(sum)) {
            try {
                double num = Double.parseDouble(number);
                double sums = Double.parseDouble(sum);
                double prices = sums / num;
                DecimalFormat df = new DecimalFormat("0.##");
                String format = df.format(prices);

                edit_price.setText(format);

            } catch (NumberFormatException e) {
                LogDog.e(e.getLocalizedMessage());
            }

        }
    }

    /**
     * 设置优惠金额   // 总金额*折扣率=优惠金额    折实收金额=总金额-优惠金额
     *
     * @param edit_number 总金额
     * @param edit_price 折扣率
     * @param disStr 优惠金额
     * @param sumStr 折实收金额
     */
    private void SetDisResult(EditText edit_number, EditText edit_price, final EditText disStr, EditText sumStr) {
        // The discount is amount times rate, and the receipt is amount minus discount. For
        // example, amount 200 and rate 0.15 give discount "30" and receipt "170". Per the
        // parameter notes, edit_number carries the amount and edit_price the rate.
        String number = edit_number.getText().toString().trim();
        String price = edit_price.getText().toString().trim();
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(price)) {
            try {
                DecimalFormat df = new DecimalFormat("0.##");
                double num = Double.parseDouble(number);
                double prices = Double.parseDouble(price);
                double totalMoney = num * prices;
                String disFormat = df.format(totalMoney);
                disStr.setText(disFormat);


                String disMoney = disStr.getText().toString().trim();
                if (!TextUtils.isEmpty(disMoney)) {
                    double disMoneyDouble = Double.parseDouble(disMoney);
                    double sumFormat = num - disMoneyDouble;
                    String sumResult = df.format(sumFormat);
                    sumStr.setText(sumResult);
                } else {
                    if (TextUtils.isEmpty(price)) {
                        disStr.setText("");
                        sumStr.setText("");
                    }
                }

            } catch (NumberFormatException e) {
                LogDog.e(e.getLocalizedMessage());
            }

        }
    }


    /**
     * 设置折实收金额和折扣率  折实收金额=总金额-优惠金额  折扣率=优惠金额/总金额
     *
     * @param edit_sum
     * @param edit_dis
     * @param edit_discounts
     * @param disStr
     */
    private void SetMoneyResult(EditText edit_sum, EditText edit_dis, EditText edit_discounts, EditText disStr) {
        // The receipt is amount minus discount, and the rate is discount divided by amount: amount
        // 200 and discount 30 give receipt "170" and rate "0.15". The rate field's filter also
        // applies to setText, so an out-of-range rate, such as 1.5 from discount 300 on amount
        // 200, leaves it empty.
        String sumMoney = edit_sum.getText().toString().trim();
        String disMoney = edit_dis.getText().toString().trim();
        String discounts = edit_discounts.getText().toString().trim();
        if (!TextUtils.isEmpty(sumMoney) && !TextUtils.isEmpty(discounts)) {
            try {
                DecimalFormat df = new DecimalFormat("0.##");
                double sumDouble = Double.parseDouble(sumMoney);
                double discountsDouble = Double.parseDouble(discounts);
                double disMoneyDouble = sumDouble - discountsDouble;
                String disStr1 = df.format(disMoneyDouble);
                disStr.setText(disStr1);
                double disDouble = discountsDouble / sumDouble;
                String dis = df.format(disDouble);
                edit_dis.setText(dis);

            } catch (NumberFormatException e) {
                LogDog.e(e.getLocalizedMessage());
            }

        }
    }


    /**
     * 只允许输入0或0.xx
     *
     * @param editText
     */
    private void setEditTextStyle(EditText editText) {
        // The filter builds the text that would result from the edit and drops the insertion
        // unless that text is empty, "0", "0." or 0 with up to two decimals. "0.15" is accepted,
        // while "0.155" and "1" are rejected. Returning "" drops the edit, and null keeps it.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder(dest);
                builder.replace(dstart, dend, source.subSequence(start, end).toString());
                if (builder.length() > 0) {
                    if (!isValidInput(builder.toString())) {
                        return "";
                    }
                }
                return null;
            }

            private boolean isValidInput(String result) {
                if (result.equals("0")) {
                    return true;
                }
                String regex = "(0(\\.\\d{0,2})?)|(0\\.\\d{1,2})";
                return result.matches(regex);
            }
        };
        editText.setFilters(filters);
    }

    /**
     * Loads part names under the key partType into oilType1. A failure or an unparseable body
     * leaves the previous list in place, and loading is dismissed in both cases.
     */
    private void initSpinnerOilType1() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddServiceActivity.this);
        final AbRequestParams params = new AbRequestParams();
        params.put("key", "partType");
        String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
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
                    // A TKMSG response passes its text to showSaveDialog and leaves oilType1
                    // unchanged.
                    if (jsonObject.has("TKMSG")) {
                        showSaveDialog(jsonObject.getString("TKMSG"));
                        return;
                    }
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    int length = dataArray.length();
                    oilType1 = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        // Each array element is kept through toString, so names are stored exactly
                        // as the server sends them.
                        Object o = dataArray.get(i);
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

    /***
     * 设置edit样式
     *
     * @param editText
     */
    private void setEditStyle(EditText editText) {
        // Replaces any filters already on the field with a single NumberInputFilter(8, 2).
        InputFilter[] filters = new InputFilter[1];
        NumberInputFilter numberInputFilter = new NumberInputFilter(8, 2);
        filters[0] = numberInputFilter;
        editText.setFilters(filters);
    }

    /**
     * 获取其他信息
     */
    private void getDataInfo(int id) {
        // Loads an existing report, copies its values into the matching rows of startCarBean, then
        // builds the adapter. Image fields arrive as comma-separated urls and ids. The urls fill
        // mAgoSelected and mSelected, and the ids fill fileIdAgoList and fileIdList in the same
        // order, which position-based removal relies on.
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        final AbRequestParams params = new AbRequestParams();
        String url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";

        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        params.put("bizType", 4);
        params.put("reportId", id);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {


                LogDog.e(content);
                LogDog.e(error);
                // On failure the raw response text is shown as a toast, and no adapter is built.
                ToastUtil.showShortToast(AddServiceActivity.this, content);

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            sysMaintainReport = gson.fromJson(data.toString(), new TypeToken<SysMaintainReport>() {
                            }.getType());
                            LogDog.e("详情 sysOilReport=" + sysMaintainReport.toString());
                            // The report's vehicle id is set at once, so check passes without
                            // choosing the vehicle again.
                            startCarBean.setVehicleId(sysMaintainReport.getVehicleId());
                            DecimalFormat df = new DecimalFormat("0.##");

                            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                            for (int i = 0; i < sysFieldFormList.size(); i++) {
                                SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                                String fieldName = sysFieldForm.getFieldName();
                                int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                                if (fieldName.equals("maintainCost")) {
                                    // The cost is stored both as row text and as a number on the
                                    // row.
                                    sysFieldForm.setValue(sysMaintainReport.getMaintainCost() + "");
                                    sysFieldForm.setMaintainCost(sysMaintainReport.getMaintainCost());

                                } else if (fieldName.equals("maintainTime")) {
                                    sysFieldForm.setValue(sysMaintainReport.getMaintainTime());
                                } else if (fieldName.equals("reason")) {
                                    sysFieldForm.setValue(sysMaintainReport.getReason());
                                } else if (fieldName.equals("factory")) {
                                    sysFieldForm.setValue(sysMaintainReport.getFactory());
                                } else if (fieldName.equals("wbReceiptCode")) {
                                    sysFieldForm.setValue(sysMaintainReport.getWbReceiptCode());
                                } else if (fieldName.equals("dashboardMileage")) {
                                    // A mileage of 0.0 counts as unset and leaves the row empty.
                                    if (sysMaintainReport.getDashboardMileage() != 0.0) {

                                        sysFieldForm.setValue(sysMaintainReport.getDashboardMileage() + "");
                                        sysFieldForm.setDashboardMileage(sysMaintainReport.getDashboardMileage());
                                    }

                                } else if (fieldName.equals("acquireTime")) {
                                    sysFieldForm.setValue(sysMaintainReport.getAcquireTime());
                                } else if (fieldName.equals("projectName")) {
                                    // A null project name or remark becomes an empty string, so
                                    // the row does not show the word null.
                                    String projectName = "";
                                    if (sysMaintainReport.getProjectName() != null) {
                                        projectName = sysMaintainReport.getProjectName();
                                    }

                                    sysFieldForm.setValue(projectName);
                                } else if (fieldName.equals("remark")) {
                                    String remark = "";
                                    if (sysMaintainReport.getRemark() != null) {
                                        remark = sysMaintainReport.getRemark();
                                    }
                                    sysFieldForm.setValue(remark);
                                } else if (fieldName.equals("pictureFileIds")) {

                                    String pictureFileUrlStr = sysMaintainReport.getPictureFileUrls();
                                    List<String> agoImages = new ArrayList<>();
                                    // Urls "a.jpg,b.pdf" with ids "11,12" give two attachment
                                    // entries and ids [11, 12], paired by position.
                                    if (!TextUtils.isEmpty(pictureFileUrlStr)) {
                                        String[] split = pictureFileUrlStr.split(",");
                                        agoImages.addAll(Arrays.asList(split));
                                        sysFieldForm.setAddOilAgoPaths(agoImages);
                                        for (int j = 0; j < agoImages.size(); j++) {
                                            ZFileBean zFileBean = new ZFileBean();
                                            zFileBean.setFilePath(agoImages.get(j));
                                            zFileBean.setFileName(agoImages.get(j));
                                            mAgoSelected.add(zFileBean);
                                        }
                                        sysFieldForm.setZFileBeanList(mAgoSelected);
                                        String pictureFileIds = sysMaintainReport.getPictureFileIds(); // 图片文件ids
                                        String[] fileIds = pictureFileIds.split(",");
                                        fileIdAgoList.addAll(Arrays.asList(fileIds));
                                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                                    }
                                } else if (fieldName.equals("voucherFileId")) {
                                    String mShowImgLoc_startCar = sysMaintainReport.getVoucherFileUrl(); // 图片路径
                                    List<String> newList = new ArrayList<>();
                                    // Vouchers are restored the same way, and the restored urls
                                    // count toward takePicClick's one-photo limit.
                                    if (!TextUtils.isEmpty(mShowImgLoc_startCar)) {
                                        String[] split = mShowImgLoc_startCar.split(",");
                                        newList.addAll(Arrays.asList(split));
                                        mSelected.addAll(newList);
                                        sysFieldForm.setAddOilBackPaths(newList);
                                        String voucherFileId = sysMaintainReport.getVoucherFileId(); // 图片文件ids
                                        String[] fileIds = voucherFileId.split(",");
                                        fileIdList.addAll(Arrays.asList(fileIds));
                                        sysFieldForm.setAddOilBackPathsFileIds(fileIdList);
                                    }
                                } else if (fieldName.equals(INFORMATION_KEY)) {
                                    sysFieldForm.setValue(sysMaintainReport.getVehicleName());
                                }

                            }

                            // In the edit path this is the only place the adapter is built, so a
                            // code other than 200 or a parse error leaves the list without one.
                            setListViewDate(sysFieldFormList, sysMaintainReport, isShowSubmit);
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

    private void setListViewDate(final List<SysFieldForm> sysFieldFormList, final SysMaintainReport sysMaintainReport, boolean isShowSubmit) {
        // Builds the adapter over the given rows and wires every callback. Callback positions
        // index sysFieldFormList directly, so adapter positions must equal list indexes.
        adapter = new AddServiceAdapter(sysFieldFormList, this, mType, startCarBean, sysMaintainReport, approveFlag, isShowSubmit, isSubmitBackgroundResource);
        listView.setAdapter(adapter);
        // Row types are assigned by field name, and the adapter draws each row by its type. A row
        // with an empty field name keeps whatever type it already had.
        for (int i = 0; i < sysFieldFormList.size(); i++) { // 对应适配器里的type
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String fieldName = sysFieldForm.getFieldName();
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();

            if (fieldName.equals("voucherFileId")) {
                sysFieldForm.setType(1); // 凭证照片
            } else if (fieldName.equals("pictureFileIds")) {
                sysFieldForm.setType(9); // 图片文件
            } else if (fieldName.equals("maintainReportPartList")) {
                sysFieldForm.setType(2); // 维修明细
            } else if (fieldName.equals("maintainReportItemList")) {
                sysFieldForm.setType(8); // 工时明细
            } else if (fieldName.equals("maintainCost")) {
                sysFieldForm.setType(4); // 金额
            } else if (fieldName.equals("dashboardMileage")) {
                sysFieldForm.setType(10); // 仪表盘里程
            } else if (fieldName.equals("maintainTime") || fieldName.equals("acquireTime") || fieldName.equals("wbReceiptCode")) {
                sysFieldForm.setType(3); // 点击选择
            } else if (fieldName.equals("groupName")) {
                sysFieldForm.setType(5); // 不可改变状态
            } else if (fieldName.equals(INFORMATION_KEY)) {
                sysFieldForm.setType(7); // 特殊不可改变状态
            } else if (fieldName.equals(APPROVE_KEY)) {
                sysFieldForm.setType(6); // 审批流
            } else if (!TextUtils.isEmpty(fieldName)) {
                sysFieldForm.setType(0); // 可改变状态
            }

        }

        adapter.setEditTextCallBack(new AddServiceAdapter.editTextCallBack() {
            @Override
            public void editTextValue(int position, String editTextStr) {
                // Free-text rows store the typed text as the value and restyle the submit button
                // on every change.
                SysFieldForm sysFieldForm = sysFieldFormList.get(position);
                sysFieldForm.setValue(editTextStr);
                setSubmitBackgroundResource();
            }
        });

        adapter.setCycleEditTextCallBack(new AddServiceAdapter.cycleEditTextCallBack() {
            @Override
            public void cycleEditTextValue(int position, String editTextStr) {
                // When not creating (mType not 0), the text is also parsed into the row's numeric
                // mileage slot. Empty text resets that slot to 0.
                SysFieldForm sysFieldForm = sysFieldFormList.get(position);
                sysFieldForm.setValue(editTextStr);
                if (!TextUtils.isEmpty(editTextStr)) {
                    if (mType != 0) { // 重新提交
                        double mMaintainCost = Double.parseDouble(editTextStr);
                        sysFieldForm.setDashboardMileage(mMaintainCost);
                    }
                } else {
                    if (mType != 0) { // 重新提交
                        sysFieldForm.setDashboardMileage(0);
                    }
                }
                setSubmitBackgroundResource();
            }
        });


        /*
         * 提交点击事件
         */
        adapter.setSubmitClickCallBack(new AddServiceAdapter.submitClickCallBack() {
            @Override
            public void submitClick() {
                // Submission requires check to pass; check also collects the detail rows that
                // addOil sends.
                boolean rightData = check();
                if (!rightData) { //  检查数据有问题
                    return;
                }
                submit(); // 提交
            }
        });

        /*
         * 关闭按钮点击
         */
        adapter.setRemoveImageCallBack(new AddServiceAdapter.removeImageCallBack() {
            @Override
            public void removeImageClick(int position, int type, SysFieldForm sysFieldForm) {
                LogDog.e("type=" + type);
                // Removing a voucher drops its path and every id that occurs inside the removed
                // path's text. For example, a path ending files/57.jpg with ids [57] leaves no
                // ids. mSelected is then re-pointed at the row's path list.
                if (type == 0) { // 凭证照片
                    List<String> addOilBackPaths = sysFieldForm.getAddOilBackPaths();

                    String path = addOilBackPaths.get(position);
                    addOilBackPaths.remove(path);
                    LogDog.e("path：" + path);
                    List<String> addOilBackIds = sysFieldForm.getAddOilBackPathsFileIds();
                    if (addOilBackIds != null) {
                        Iterator<String> iterator = addOilBackIds.iterator();
                        while (iterator.hasNext()) {
                            String id = iterator.next();
                            if (path.contains(id)) {
                                LogDog.e("next = " + id);
                                iterator.remove();
                                fileIdList = sysFieldForm.getAddOilBackPathsFileIds(); // list做了移除操作
                            }
                        }
                        sysFieldForm.setAddOilBackPathsFileIds(fileIdList);
                    }


                    mSelected = addOilBackPaths;
                    sysFieldForm.setAddOilBackPaths(addOilBackPaths);
                } else { // 图片文件
                    List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
                    ZFileBean zFileBean = zFileBeanList.get(position);
                    String path = zFileBean.getFilePath();
                    zFileBeanList.remove(zFileBean);

                    LogDog.e("path：" + path);
                    List<String> addOilAgoPathsFileIds = sysFieldForm.getAddOilAgoPathsFileIds();
                    if (addOilAgoPathsFileIds != null) {
                        // Removing an attachment in a new report deletes the server file first
                        // through fileDelete, which drops the id only on success. In the other
                        // modes the id is removed locally by position.
                        if (mType == 0) { // 正常提交删除
                            fileDelete(addOilAgoPathsFileIds, position, sysFieldForm);
                        } else { // 重新申请
                            addOilAgoPathsFileIds.remove(position);
                            fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
                            sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                        }
                    }
                    sysFieldForm.setZFileBeanList(zFileBeanList);

                }
                adapter.notifyDataSetChanged();

            }
        });

        /*
         * 点击条目
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps on the date and receipt-code rows open pickers. Mode 2 ignores taps on rows
                // whose bizUpdateFlag is 0.
                SysFieldForm sysFieldForm = sysFieldFormList.get(position);
                String fieldName = sysFieldForm.getFieldName();
                LogDog.e(fieldName);
                int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                if (fieldName.equals("maintainTime")) {
                    if (mType == 2 && bizUpdateFlag == 0) {
                        return;
                    }
                    selectedTime(sysFieldForm);
                } else if (fieldName.equals("acquireTime")) {

                    if (mType == 2 && bizUpdateFlag == 0) {
                        return;
                    }
                    // The pick-up date requires a maintenance date first; checkStartTime toasts
                    // when it is missing.
                    boolean startTime = checkStartTime();
                    if (startTime) {
                        selectedTime(sysFieldForm);
                    }

                } else if (fieldName.equals("wbReceiptCode")) {
                    if (mType == 2 && bizUpdateFlag == 0) {
                        return;
                    }
                    // The receipt code needs a vehicle. A cached application list is reused; an
                    // empty cache triggers a fetch that opens the popup when it answers.
                    int vehicleId = startCarBean.getVehicleId();
                    if (vehicleId == 0) {
                        AbToastUtil.showToast(AddServiceActivity.this, "车牌号码不能为空!");
                        return;
                    }
                    if (vehicleBeans.size() == 0) {
                        getYongCheData(vehicleId, sysFieldForm);
                    } else {
                        initYongChePopupWindow(vehicleBeans, sysFieldForm);
                    }
                } else {
                    LogDog.e(fieldName);
                }


            }
        });

        /*
         * 拍照点击
         */
        adapter.setTakePicClickCallBack(new AddServiceAdapter.takePicClickCallBack() {
            @Override
            public void takePicClickCallBack(SysFieldForm sysFieldForm) {
                LogDog.e(sysFieldForm);
                String fieldName = sysFieldForm.getFieldName();
                // Attachments go through the file chooser, limited to 10 in total; any other photo
                // row opens the camera for the single voucher.
                if (fieldName.equals("pictureFileIds")) {
                    if (mAgoSelected.size() == 10) {
                        ToastUtil.showShortToast(AddServiceActivity.this, "只能选择10个数据");
                        return;
                    }
                    showFileSelectedDialog();
                } else {
                    takePicClick();
                }


            }
        });

        /*
         * 可选择状态点击
         */
        adapter.setNotStateCallBack(new AddServiceAdapter.notStateCallBack() {
            @Override
            public void notStateClick(final int position, final SysFieldForm sysFieldForm, final LinearLayout layout_add, final ImageView iv_add_parts) {
                LogDog.e("sysFieldForm=" + sysFieldForm);
                // A tap on a parts or labour header adds the first row or toggles the existing
                // rows.
                addAccessoryDetail(layout_add, iv_add_parts, sysFieldForm);
            }
        });

        /*
         * 加入明细点击
         */
        adapter.setAddMingXiCallBack(new AddServiceAdapter.addMingXiCallBack() {
            @Override
            public void addMingXi(int type, SysFieldForm sysFieldForm, LinearLayout layout_add, ImageView iv_add_parts) {
                // Adds one view per saved entry of the requested type, then fills both row lists
                // from the loaded report by index. It needs sysMaintainReport, which exists only
                // after getDataInfo has loaded a report.
                if (type == 0) { // 维修明细
                    List<MaintainReportPart> maintainReportPartList = sysMaintainReport.getMaintainReportPartList();
                    for (int j = 0; j < maintainReportPartList.size(); j++) {  // 加入明细
                        addPartsView(layout_add, iv_add_parts, vaiViewList, 0, sysFieldForm);
                    }
                } else { // 工时
                    List<MaintainReportItem> maintainReportItemList = sysMaintainReport.getMaintainReportItemList();
                    for (int j = 0; j < maintainReportItemList.size(); j++) {  // 加入明细
                        addPartsView(layout_add, iv_add_parts, manHourViewList, 1, sysFieldForm);
                    }
                }

                // 初始化数据
                List<MaintainReportPart> maintainReportPartList = sysMaintainReport.getMaintainReportPartList();
                for (int i = 0; i < vaiViewList.size(); i++) { // 维修明细
                    View view1 = vaiViewList.get(i);
                    MaintainReportPart maintainReportPart = maintainReportPartList.get(i);
                    EditText edit_name = (EditText) view1.findViewById(R.id.edit_name);
                    EditText edit_number = (EditText) view1.findViewById(R.id.edit_number);
                    EditText edit_price = (EditText) view1.findViewById(R.id.edit_price);
                    EditText edit_sum = (EditText) view1.findViewById(R.id.edit_sum);
                    EditText edit_dis = (EditText) view1.findViewById(R.id.edit_dis);
                    EditText edit_discounts = (EditText) view1.findViewById(R.id.edit_discounts);
                    EditText edit_receipts = (EditText) view1.findViewById(R.id.edit_receipts);

                    edit_name.setText(maintainReportPart.getPartsName());
                    // Quantities are numbers in the report and are turned into text for the field.
                    edit_number.setText(maintainReportPart.getPartsNumber() + "");
                    edit_price.setText(maintainReportPart.getPartsCost());
                    edit_sum.setText(maintainReportPart.getTotalMoney());
                    edit_dis.setText(maintainReportPart.getDiscountRate());
                    edit_discounts.setText(maintainReportPart.getDiscountMoney());
                    edit_receipts.setText(maintainReportPart.getPayMoney());

                    int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                    // In mode 2, every field of a restored row is disabled unless the list field's
                    // bizUpdateFlag is 1.
                    if (mType == 2 && bizUpdateFlag != 1) { // 重新提交之前的 不能修改
                        edit_name.setEnabled(false);
                        edit_number.setEnabled(false);
                        edit_price.setEnabled(false);
                        edit_sum.setEnabled(false);
                        edit_dis.setEnabled(false);
                        edit_discounts.setEnabled(false);
                        edit_receipts.setEnabled(false);
                    }
                }

                List<MaintainReportItem> maintainReportItemList = sysMaintainReport.getMaintainReportItemList();
                for (int i = 0; i < manHourViewList.size(); i++) { // 工时明细
                    View view1 = manHourViewList.get(i);
                    MaintainReportItem maintainReportItem = maintainReportItemList.get(i);
                    EditText edit_name = (EditText) view1.findViewById(R.id.edit_name);
                    EditText edit_number = (EditText) view1.findViewById(R.id.edit_number);
                    EditText edit_price = (EditText) view1.findViewById(R.id.edit_price);
                    EditText edit_sum = (EditText) view1.findViewById(R.id.edit_sum);
                    EditText edit_dis = (EditText) view1.findViewById(R.id.edit_dis);
                    EditText edit_discounts = (EditText) view1.findViewById(R.id.edit_discounts);
                    EditText edit_receipts = (EditText) view1.findViewById(R.id.edit_receipts);

                    edit_name.setText(maintainReportItem.getItemName());
                    edit_number.setText(maintainReportItem.getNumber() + "");
                    edit_price.setText(maintainReportItem.getItemCost());
                    edit_sum.setText(maintainReportItem.getTotalMoney());
                    edit_dis.setText(maintainReportItem.getDiscountRate());
                    edit_discounts.setText(maintainReportItem.getDiscountMoney());
                    edit_receipts.setText(maintainReportItem.getPayMoney());

                    int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
                    if (mType == 2 && bizUpdateFlag != 1) { // 重新提交之前的 不能修改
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
        });

        /*
         * 可修改点击
         */
        adapter.setYesStateCallBack(new AddServiceAdapter.yesStateCallBack() {
            @Override
            public void yesState1Click(int position, SysFieldForm sysFieldForm) {
                // The vehicle row opens the vehicle picker, except in mode 2, where the vehicle
                // stays fixed.
                if (mType == 2) {
                    return; // 重新提交之前的不用选择车辆
                }
                TextView tv_show = new TextView(AddServiceActivity.this);
                initCar(sysFieldForm, tv_show);
            }
        });

        /*
         * 大图查看
         */
        adapter.setLookClickCallBack(new AddServiceAdapter.lookClickCallBack() {
            @Override
            public void lookClick(int position, int type) {
                // The full-size viewer gets the row's OCR path for actsMileage and the row value
                // for every other field.
                SysFieldForm sysFieldForm = sysFieldFormList.get(position);


                String fieldName = sysFieldForm.getFieldName();
                Intent intent = new Intent(AddServiceActivity.this, ImageLookActivity.class);
                if (fieldName.equals("actsMileage")) { // 行车公里数
                    intent.putExtra("path", sysFieldForm.getOcrPath());
                } else {
                    intent.putExtra("path", sysFieldForm.getValue());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 检查是否已选择维修时间
     *
     * @return
     */
    private boolean checkStartTime() {
        // Returns false, with a toast naming the field, when a maintainTime row exists and is
        // empty. It returns true when that row has a value or no such row exists.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            String fieldLabel = sysFieldForm.getFieldLabel();
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("maintainTime")) {
                if (TextUtils.isEmpty(value)) {
                    AbToastUtil.showToast(AddServiceActivity.this, fieldLabel + "为空,请先选择" + fieldLabel);
                    return false;
                }

            }


        }

        return true;
    }

    /**
     * Returns the first maintainTime row that has a value, or null when none has. selectedTime
     * uses it to compare dates.
     */
    private SysFieldForm getCheckStartTime() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int j = 0; j < sysFieldFormList.size(); j++) {
            SysFieldForm sysForm = sysFieldFormList.get(j);
            String value = sysForm.getValue();
            String fieldName = sysForm.getFieldName();
            if (fieldName.equals("maintainTime")) {
                if (!TextUtils.isEmpty(value)) {
                    return sysForm;
                }

            }


        }

        return null;
    }

    /**
     * Returns the first acquireTime row that has a value, or null when none has; used for the
     * opposite comparison in selectedTime.
     */
    private SysFieldForm getCheckEndTime() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int j = 0; j < sysFieldFormList.size(); j++) {
            SysFieldForm sysForm = sysFieldFormList.get(j);
            String value = sysForm.getValue();
            String fieldName = sysForm.getFieldName();
            if (fieldName.equals("acquireTime")) { // 取车时间
                if (!TextUtils.isEmpty(value)) {
                    return sysForm;
                }

            }


        }

        return null;
    }

    /**
     * 选择照片
     */

    private void showFileSelectedDialog() {
        // Offers two sources for attachments: tv_gaode opens the gallery and tv_tengxun the file
        // manager. Each checks storage permission first and shows the permission popup when it is
        // missing. The dialog cannot be dismissed by the back key, only by one of its three
        // buttons.
        final CloseDialog setDialog = new CloseDialog(this);

        setDialog.setCancelable(false);
        setDialog.setContentView(R.layout.pop_file_selected);
        TextView tv_gaode = (TextView) setDialog.findViewById(R.id.tv_gaode);
        TextView tv_tengxun = (TextView) setDialog.findViewById(R.id.tv_tengxun);
        TextView tv_clear = (TextView) setDialog.findViewById(R.id.tv_clear);

        tv_gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialog.dismiss();
                if (PermissionsUtis.CheckFilePermissions(AddServiceActivity.this, AddServiceActivity.this)) {
                    SelectedImage();
                } else {
                    Toast.makeText(AddServiceActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddServiceActivity.this, getString(R.string.permission_storage));
                }
            }
        });

        tv_tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialog.dismiss();
                boolean b = PermissionsUtis.CheckFilePermissions(AddServiceActivity.this, AddServiceActivity.this);
                if (b) {
                    ZFileManageHelp instance = ZFileManageHelp.getInstance();
                    ZFileConfiguration configuration = new ZFileConfiguration();
                    // The file manager may add only up to the remaining room: with 3 files
                    // attached, maxLength is 7. Its picks return through onActivityResult.
                    int maxLength = 10 - mAgoSelected.size();
                    configuration.setMaxLength(maxLength); // 最多添加10个
                    configuration.setMaxLengthStr("最大选取数量：" + 10);
                    String[] filterArray = new String[]{"PNG", "JPG","pdf","xls","xlsx","doc","docx","ppt","pptx"};
                    configuration.setFileFilterArray(filterArray);
                    instance.setConfiguration(configuration);
                    instance.start(AddServiceActivity.this);
                } else {
                    Toast.makeText(AddServiceActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddServiceActivity.this, getString(R.string.permission_storage));
                }

            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialog.dismiss();
            }
        });
        setDialog.show();


    }

    /**
     * Passed to the picker as the preselection; nothing here adds to it, so the gallery opens with
     * no item preselected.
     */
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();

    private void SelectedImage() {
        // Opens the gallery for images only, allowing 10 minus the attachments already chosen;
        // with 7 attached, 3 more may be picked. The camera button is shown inside the gallery.
        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(this);

        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())// 图片
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(PicassoEngine.createPicassoEngine())// 外部传入图片加载引擎，必传项
                .setMaxSelectNum(10 - mAgoSelected.size())  // 可选择个数
                .isPreviewImage(true)  // 是否预览图片
                .isDisplayCamera(true) // 是否显示拍照按钮
                .setCompressEngine(new CompressFileEngine() { // 自定义压缩引擎
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> list, OnKeyValueResultCallbackListener call) {

                        // Each pick is compressed with Luban, and files under 100 KB are passed
                        // through. A compression error reports null as the compressed path for
                        // that source.
                        Luban.with(context).load(list).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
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
                .setSelectedData(LocalMedia) // 选中之后，再次进入时是否选中，不选择则为空
                .setFilterMinFileSize(10) // 单位 k 小于10k的单个文件无法选择
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // 结果回调
                        List<ZFileBean> img_list = new ArrayList<>(); // 本次新选的文件
                        for (int i = 0; i < result.size(); i++) {
                            // realPath 是图片的真正路径
                            LogDog.e("path:" + result.get(i).getAvailablePath());
                            LogDog.e("realPath:" + result.get(i).getRealPath());
                            // Picks without a real path are skipped. The rest are appended to
                            // mAgoSelected and, as this batch, handed to setImageData, which
                            // uploads only the batch.
                            String realPath = result.get(i).getRealPath();
                            if (realPath != null) {
                                ZFileBean zFileBean = new ZFileBean();
                                zFileBean.setFilePath(realPath);
                                zFileBean.setFileName(realPath);
                                mAgoSelected.add(zFileBean);
                                img_list.add(zFileBean);
                            }

                        }


                        setImageData(mAgoSelected, img_list);
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    /**
     * 拍照程序
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    /**
     * The OCR request code would be used only when ocrCheck is true, which takePicClick never
     * sets.
     */
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;
    private int TAKE_PIC_REQUEST_CODE = 1;

    public void takePicClick() {
        // Only one voucher photo is allowed: with one already in mSelected, the method toasts and
        // returns. Location restarts so the stamp can use a fresh position, and the camera result
        // comes back under TAKE_PIC_REQUEST_CODE.
        if (mSelected.size() == 1) {
            ToastUtil.showShortToast(AddServiceActivity.this, "只能选择1张图片");
            return;
        }
        if (locService != null) {
            locService.start();
        }

        boolean hasPermission = PermissionsUtis.CheckPermissions(this, this);
        LogDog.e(hasPermission);
        // Without camera or storage permission, the permission popup opens and no camera starts.
        if (!hasPermission) {
            initPermissionPopupWindow(AddServiceActivity.this, "");
            Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            return;
        }
        ocrCheck = false;
        Intent intent = new Intent(this, NewCameraActivity.class);
        intent.putExtra("ocrCheck", ocrCheck);
        startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
    }

    /**
     * 申请权限
     */
    private void getPermissions(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(AddServiceActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(AddServiceActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AddServiceActivity.this, new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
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

    /***
     * 选择日期
     * @param sysFieldForm
     */
    private void selectedTime(final SysFieldForm sysFieldForm) {
        // Opens a date picker preset to the row's value, or to today when the row is empty. A
        // stored value is split on "-" into year, month and day, with the month made zero-based
        // for Calendar.
        Calendar c = Calendar.getInstance();
        final String value = sysFieldForm.getValue();

        year = c.get(Calendar.YEAR); // 获取当前年份
        MONTH = c.get(Calendar.MONTH); // 获取当前月份
        day = c.get(Calendar.DAY_OF_MONTH);

        if (!TextUtils.isEmpty(value)) { // 选择过就赋值成选择的时间
            String[] timeArray = value.split("-");
            year = Integer.valueOf(timeArray[0]);
            MONTH = Integer.valueOf(timeArray[1]) - 1;
            day = Integer.valueOf(timeArray[2]);
        }

        int style = 3;
        MonthPickerDialog pickerDialog = new MonthPickerDialog(this, style, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int years,
                                  int monthOfYear, int dayOfMonth) {

                c.set(Calendar.YEAR, years);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                final String month = DateUtil.clanderTodatetime(c,
                        "yyyy-MM-dd");
                // The pick is built on the same Calendar and formatted as yyyy-MM-dd before the
                // cross-check.
                SysFieldForm sysForm = getCheckStartTime();
                SysFieldForm sysFieldForm2 = getCheckEndTime();

                // A pick-up date is checked against a set maintenance date, and a maintenance date
                // against a set pick-up date, both through Utils.isAfterAndToday. A pick it flags
                // is rejected with a toast, and the row keeps its old value.
                if (sysForm != null && sysFieldForm.getFieldName().equals("acquireTime")) {// 取车时间不能早于维修时间
                    String startTime = sysForm.getValue();
                    boolean isAftertime = Utils.isAfterAndToday(startTime, month, "yyyy-MM-dd");
                    if (isAftertime) {
                        AbToastUtil.showToast(AddServiceActivity.this, "选择时间不能小于" + sysForm.getFieldLabel());
                        return;
                    }
                } else if (sysFieldForm2 != null && sysFieldForm.getFieldName().equals("maintainTime")) { // 维修时间不能晚于取车时间
                    String startTime = sysFieldForm2.getValue();
                    boolean isAftertime = Utils.isAfterAndToday(month, startTime, "yyyy-MM-dd");
                    if (isAftertime) {
                        AbToastUtil.showToast(AddServiceActivity.this, "选择时间不能晚于" + sysFieldForm2.getFieldLabel());
                        return;
                    }
                }


                // The value is stored and the list redrawn only when the cross-check passes.
                sysFieldForm.setValue(month);
                adapter.notifyDataSetChanged();


            }
        }, year, MONTH, day, false);
        pickerDialog.show();
    }

    /**
     * 设置提交按钮背景
     */
    private void setSubmitBackgroundResource() {
        // Recomputes whether every required field looks filled and passes the result to the
        // adapter to restyle the submit button. It does not block submission; check does.
        boolean b = checkSubmitDate();
        adapter.setSubmitBackgroundResource(b);
    }

    /**
     * 检验提交按钮数据
     *
     * @return
     */
    private boolean checkSubmitDate() {

        // A lighter test used only to style the button. It counts detail rows and files but
        // neither reads the row fields nor checks the vehicle, so the button can look ready while
        // check still fails.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldName = sysFieldForm.getFieldName();
            int show_flag = sysFieldForm.getShowFlag();

            if (requiredFlag == 1 && fieldName.equals("maintainReportPartList")) {//维修明细
                if (vaiViewList.size() == 0) {
                    return false;
                }

            } else if (requiredFlag == 1 && fieldName.equals("maintainReportItemList")) {//工时明细
                if (manHourViewList.size() == 0) {
                    return false;
                }

            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) { // 图片文件
                if (mAgoSelected.size() == 0) {
                    return false;
                }

            } else if (requiredFlag == 1 && fieldName.equals("voucherFileId")) { // 凭证照片
                if (mSelected.size() == 0) {
                    return false;
                }

            } else if (requiredFlag == 1 && TextUtils.isEmpty(value) && show_flag == 1) {
                return false;
            }

        }
        return true;

    }

    /**
     * 抄送人列表
     */
    private void getCopyData() {
        // Fetches the company's user tree with type 2 into copyBean for the approver picker. Gson
        // parses each node with its nested children, and the child lists of the second to fourth
        // levels are then replaced with lists parsed explicitly from the same JSON. copyBean is
        // replaced only when a data key is present.
        UserBean userBean = Utils.readOAuth(this);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        final AbRequestParams params = new AbRequestParams();
        params.put("companyId", userBean.companyId);
        params.put("type", 2);
        String url = Constants.URL_SERVER2 + "system/tree/getWrappedUserDataTree";

        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                ToastUtil.showShortToast(AddServiceActivity.this, "服务器返回异常");

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("抄送人:" + content);
                LogDog.i(statusCode);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("data")) {
                        JSONArray data = jsonObject.getJSONArray("data");

                        Gson gson = new Gson();
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> copyBeanDataList = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            CopyBean.DataBean dataBean = gson.fromJson(object.toString(), new TypeToken<CopyBean.DataBean>() {
                            }.getType());
                            copyBeanDataList.add(dataBean);

                            if (object.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> childrenList = new ArrayList<>();
                                JSONArray children = object.getJSONArray("children");
                                for (int j = 0; j < children.length(); j++) {
                                    JSONObject jsonObject1 = children.getJSONObject(j);
                                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = gson.fromJson(jsonObject1.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                    }.getType());
                                    childrenList.add(childrenBeanX);

                                    if (jsonObject1.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = new ArrayList<>();
                                        JSONArray jsonArray = jsonObject1.getJSONArray("children");
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            JSONObject jsonObject2 = jsonArray.getJSONObject(k);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = gson.fromJson(jsonObject2.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                            }.getType());
                                            children1.add(childrenBean);

                                            if (jsonObject2.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenList1 = new ArrayList<>();
                                                JSONArray childrenBeanArray = jsonObject2.getJSONArray("children");
                                                for (int l = 0; l < childrenBeanArray.length(); l++) {
                                                    JSONObject childrenObject = childrenBeanArray.getJSONObject(l);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean1 = gson.fromJson(childrenObject.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType());
                                                    childrenList1.add(childrenBean1);
                                                }
                                                childrenBean.setChildren(childrenList1);
                                            }
                                        }
                                        childrenBeanX.setChildren(children1);
                                    }
                                }
                                dataBean.setChildren(childrenList);
                            }
                        }
                        copyBean.setData(copyBeanDataList);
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

    /**
     * 图片文件 上传到oss
     */
    private void putAgoImage(final SysFieldForm sys, final List<ZFileBean> img_list) {
        // Uploads each new attachment that is a local path; paths containing "http" are skipped as
        // already on the server. The returned ids are inserted into fileIdAgoList. Loading is
        // dismissed once the id count reaches the attachment count, or on a failed upload.
        showLoading();
        AbHttpUtil mHttpUtil = AbHttpUtil.getInstance(AddServiceActivity.this);
        mHttpUtil.setTimeout(10000);
        final int baseCount = fileIdAgoList.size();
        final boolean[] uploaded = new boolean[img_list.size()];
        for (int i = 0; i < img_list.size(); i++) {
            final int index = i;
            AbRequestParams params_img = new AbRequestParams();
            params_img.put("deviceFlag", 2);
            params_img.put("businessKey", "maintainFile");
            String path = img_list.get(i).getFilePath();
            LogDog.e("path = " + path);
            if(!path.contains("http")){
                params_img.put("file", new File(path));
                mHttpUtil.postFile(Constants.URL_SERVER2 + "common/oss/upload", params_img, new AbStringHttpResponseListener() {

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        LogDog.e(content);
                        LogDog.e(error);
                        dismissLoading();
                        ToastUtil.showShortToast(AddServiceActivity.this, content);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("提交:" + content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            String fileId = jsonObject.getString("fileId");
                            // Each id is placed at its file's position, whatever order the
                            // responses arrive in.
                            int insertAt = baseCount;
                            // Starting with 2 ids and three new files, if the third file answers
                            // first it goes in at 2, giving [a, b, z2]. The first file then goes
                            // in at 2, giving [a, b, z0, z2]. The second goes in at 2 + 1 = 3,
                            // giving [a, b, z0, z1, z2].
                            for (int j = 0; j < index; j++) {
                                if (uploaded[j]) {
                                    insertAt++;
                                }
                            }
                            uploaded[index] = true;
                            fileIdAgoList.add(Math.min(insertAt, fileIdAgoList.size()), fileId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        LogDog.e(mAgoSelected.size());
                        LogDog.e(fileIdAgoList.size());
                        // The row receives the id list only when every chosen attachment has an
                        // id; until then addOil would send the partial list.
                        if (mAgoSelected.size() == fileIdAgoList.size()) {
                            LogDog.i("全部成功了");
                            dismissLoading();
                            if (sys != null) {
                                sys.setAddOilAgoPathsFileIds(fileIdAgoList);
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
    }

    /**
     * 凭证照片上传到oss
     */
    private void putImage() {
        // Ids from earlier uploads are dropped first, so every local photo is uploaded again.
        Utils.dropLocalFileIds(mSelected, fileIdList);
        // With no vouchers, the body is posted straight through message 4. When every photo
        // already has an id, nothing is uploaded either.
        if (mSelected.size() == 0) {
            mHandler.sendEmptyMessage(4);
            return;
        } else if (mSelected.size() == fileIdList.size()) {
            LogDog.i("凭证照片数据没修改");
            mHandler.sendEmptyMessage(4);
            return;
        }

        showLoading();
        AbHttpUtil mHttpUtil = AbHttpUtil.getInstance(this);
        mHttpUtil.setTimeout(10000);
        for (int i = 0; i < mSelected.size(); i++) {
            AbRequestParams params_img = new AbRequestParams();
            params_img.put("deviceFlag", 2);
            params_img.put("businessKey", "maintainFile");

            String path = mSelected.get(i);
            // Only paths containing "storage" are uploaded; the others stay counted in mSelected,
            // so their ids must remain in fileIdList for the count below to match.
            if (!path.contains("storage")) { // 判断是否是网络路径
                continue;
            }

            params_img.put("file", new File(path));

            mHttpUtil.postFile(Constants.URL_SERVER2 + "common/oss/upload", params_img, new AbStringHttpResponseListener() {

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    LogDog.e(content);
                    LogDog.e(error);
                    // A failed upload only dismisses loading and toasts; nothing is posted, and
                    // the user must submit again.
                    dismissLoading();
                    ToastUtil.showShortToast(AddServiceActivity.this, content);

                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    LogDog.i("提交:" + content);
                    String newFileId = null;
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String fileId = jsonObject.getString("fileId");
                        newFileId = fileId;
                        fileIdList.add(fileId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only the response that brings the id count up to the photo count posts
                    // message 4, so addOil runs once, after the last upload.
                    if (mSelected.size() == fileIdList.size()) {
                        LogDog.i("全部成功了");

                        Message message = Message.obtain();
                        OssBean ossBean = new OssBean();
                        ossBean.setOcrUrl(newFileId);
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

    /**
     * 删除文件
     */
    private void fileDelete(List<String> fileIdList, final int position, final SysFieldForm sysFieldForm) {
        // The list here is the row's attachment id list, not the voucher fileIdList field of the
        // same name. A position equal to its size means that file's upload never produced an id,
        // so nothing is deleted on the server.
        if (fileIdList.size() == position) {
            LogDog.e("fileDelete 新增数据不成功,不能删除");
            return;
        }

        showLoading();
        AbHttpUtil mHttpUtil = AbHttpUtil.getInstance(this);
        mHttpUtil.setTimeout(10000);
        String id = fileIdList.get(position);
        final AbRequestParams params_img = new AbRequestParams();

        // The id is sent as a JSON body built in getJson.
        params_img.put("fileId", id);
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("fileId", id);
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e(jsonObject.toString());
                return jsonObject.toString();
            }
        };


        mHttpUtil.postJson(Constants.URL_SERVER2 + "api/common/file/delete", abJsonParams, new AbStringHttpResponseListener() {

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                dismissLoading();
                ToastUtil.showShortToast(AddServiceActivity.this, content);

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("删除:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // The id is removed only after the server confirms the deletion.
                        // fileIdAgoList is then re-read from the row, so addOil sends the
                        // remaining ids.
                        fileIdList.remove(position);
                        fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds(); // list做了移除操作
                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                    } else {
                        ToastUtil.showShortToast(AddServiceActivity.this, jsonObject.getString("msg"));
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
     * Builds the submit body lazily in getJson: every shown row with a non-empty value under its
     * field name, the joined voucher and attachment ids, the detail arrays from check, vehicleId,
     * bizType 4, report ids when editing, and the approval flow. Keys written later replace any
     * row value put earlier under the same name.
     */
    private void addOil() {
        showLoading();
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject jsonObject = new JSONObject();
                try {
                    List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                    for (int i = 0; i < sysFieldFormList.size(); i++) {
                        SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                        int show_flag = sysFieldForm.getShowFlag();
                        if (show_flag == 1) {
                            String value = sysFieldForm.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                jsonObject.put(sysFieldForm.getFieldName(), value);
                            }
                        }

                    }

                    // Ids are comma-joined with no trailing comma: ["31", "32"] becomes "31,32".
                    if (fileIdList.size() != 0) { // 凭证图片
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int j = 0; j < fileIdList.size(); j++) {
                            String pic_Url = fileIdList.get(j);
                            if (fileIdList.size() == 1) {
                                stringBuilder.append(pic_Url);
                            } else {
                                if (j == fileIdList.size() - 1) {
                                    stringBuilder.append(pic_Url);
                                } else {
                                    stringBuilder.append(pic_Url);
                                    stringBuilder.append(",");
                                }
                            }
                        }
                        LogDog.e("voucherFileId=" + stringBuilder.toString());
                        jsonObject.put("voucherFileId", stringBuilder.toString());
                    }

                    if (fileIdAgoList.size() != 0) {
                        StringBuilder stringBuilder1 = new StringBuilder();
                        for (int j = 0; j < fileIdAgoList.size(); j++) {
                            String startOil = fileIdAgoList.get(j);
                            if (fileIdAgoList.size() == 1) {
                                stringBuilder1.append(startOil);
                            } else {
                                if (j == fileIdAgoList.size() - 1) {
                                    stringBuilder1.append(startOil);
                                } else {
                                    stringBuilder1.append(startOil);
                                    stringBuilder1.append(",");
                                }
                            }

                        }
                        LogDog.e("pictureFileIds=" + stringBuilder1.toString());
                        jsonObject.put("pictureFileIds", stringBuilder1.toString());

                    }

                    // The parts array is built from vaiList as collected by the last check, and is
                    // sent only when it is not empty.
                    if (vaiList.size() > 0) { // 配件列表
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < vaiList.size(); i++) {
                            DetailsBean detailsBean = vaiList.get(i);
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("partsName", detailsBean.getPartsName());
                            jsonObject2.put("partsNumber", detailsBean.getPartsNumber());
                            jsonObject2.put("partsCost", detailsBean.getPartsCost());
                            jsonObject2.put("totalMoney", detailsBean.getTotalMoney());
                            jsonObject2.put("discountRate", detailsBean.getDiscountRate());
                            jsonObject2.put("discountMoney", detailsBean.getDiscountMoney());
                            jsonObject2.put("payMoney", detailsBean.getPayMoney());
                            jsonArray.put(jsonObject2);
                        }
                        jsonObject.put("maintainReportPartList", jsonArray);
                    }

                    // Labour entries reuse DetailsBean's parts fields and are renamed here to
                    // itemName, number and itemCost.
                    if (manHourList.size() > 0) { // 工时列表
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < manHourList.size(); i++) {
                            DetailsBean detailsBean = manHourList.get(i);
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("itemName", detailsBean.getPartsName());
                            jsonObject2.put("number", detailsBean.getPartsNumber());
                            jsonObject2.put("itemCost", detailsBean.getPartsCost());
                            jsonObject2.put("totalMoney", detailsBean.getTotalMoney());
                            jsonObject2.put("discountRate", detailsBean.getDiscountRate());
                            jsonObject2.put("discountMoney", detailsBean.getDiscountMoney());
                            jsonObject2.put("payMoney", detailsBean.getPayMoney());

                            jsonArray.put(jsonObject2);
                        }
                        jsonObject.put("maintainReportItemList", jsonArray);
                    }

                    jsonObject.put("vehicleId", startCarBean.getVehicleId());
                    jsonObject.put("bizType", 4);
                    // When editing, both reportId and the loaded report's own id are sent, so
                    // sysMaintainReport must already be loaded.
                    if (reportId != 0) {
                        jsonObject.put("reportId", reportId);
                        jsonObject.put("id", sysMaintainReport.getId());
                    }

                    // The approval block is added for a reapplication and whenever approval is
                    // required. When both hold, the second call replaces "wkFlowApply" with the
                    // same content. Without a loaded flow none is sent, and the server starts its
                    // own.
                    if (mType == 1 && wkFlowApplyBean != null) { // 重新提交
                        putApprove(jsonObject);
                    }
                    if (approveFlag == 1 && wkFlowApplyBean != null) { // 需要审批
                        putApprove(jsonObject);
                    }


                    LogDog.e(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                return jsonObject.toString();
            }

            // Sends the flow as the server returned it in initNewShenpi: flow id, hideParams and
            // every node with its user list, but with the node's userIds as picked in the grid. It
            // needs wkFlowApplyBean, which exists only after that lookup succeeded with data.
            private void putApprove(JSONObject jsonObject) throws JSONException {
                JSONObject wkFlowApply = new JSONObject(); // 整个提交部分
                jsonObject.put("wkFlowApply", wkFlowApply);
                WkFlowApplyBean.DataBean wkFlowApplyBeanDataList = wkFlowApplyBean.getDataBean(); // 原始数据
                wkFlowApply.put("flowId", wkFlowApplyBeanDataList.getFlowId());
                wkFlowApply.put("hideParams", wkFlowApplyBeanDataList.isHideParams());
                JSONArray wkFlowApplyNodeList = new JSONArray();
                wkFlowApply.put("wkFlowApplyNodeList", wkFlowApplyNodeList);
                List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeListBeanList = wkFlowApplyBeanDataList.getWkFlowApplyNodeList(); // list
                int size = wkFlowApplyNodeListBeanList.size();
                // Nodes are paired by index: node i of wkFlowApplyBean takes its userIds from
                // entry i of wkFlowApplyList. Both were built from the same node array in the same
                // order.
                for (int i = 0; i < size; i++) {

                    JSONObject jsonObject6 = new JSONObject();

                    wkFlowApplyNodeList.put(jsonObject6);
                    WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = wkFlowApplyNodeListBeanList.get(i);
                    try {
                        jsonObject6.put("approverType", wkFlowApplyNodeListBean.getApproverType());
                        jsonObject6.put("countersignFlag", wkFlowApplyNodeListBean.getCountersignFlag());
                        jsonObject6.put("delFlag", wkFlowApplyNodeListBean.getDelFlag());
                        jsonObject6.put("hideParams", wkFlowApplyNodeListBean.isHideParams());
                        jsonObject6.put("nodeName", wkFlowApplyNodeListBean.getNodeName());
                        jsonObject6.put("nodeSort", wkFlowApplyNodeListBean.getNodeSort());
                        jsonObject6.put("nodeType", wkFlowApplyNodeListBean.getNodeType());
                        jsonObject6.put("roleIds", wkFlowApplyNodeListBean.getRoleIds());
                        jsonObject6.put("userIds", wkFlowApplyList.get(i).getUserIds());


                        List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = wkFlowApplyNodeListBean.getUserList();
                        JSONArray jsonArray = new JSONArray();
                        jsonObject6.put("userList", jsonArray);

                        for (int j = 0; j < userList.size(); j++) {
                            JSONObject jsonObject17 = new JSONObject();

                            jsonArray.put(jsonObject17);
                            WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userList.get(j);
                            jsonObject17.put("nickName", userListBean.getNickName());
                            jsonObject17.put("userId", userListBean.getUserId());
                        }
                        LogDog.e(wkFlowApply.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();

                        LogDog.e(e.getLocalizedMessage());

                    }

                }
            }
        };

        AbHttpUtil mHttpUtil = AbHttpUtil.getInstance(this);
        // A reapplication posts to the re-add endpoint; new reports and mode 2 post to the
        // add-or-edit endpoint.
        String url = "";
        if (mType == 1) { // 重新提交
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddMaintainReport";
        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditMaintainReport";

        }
        LogDog.e("url=" + url);

        mHttpUtil.postJson(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failure toasts and appends the request and the failure status to a local log
                // through Utils.appendMethodB.
                LogDog.e(content);
                ToastUtil.showShortToast(AddServiceActivity.this, content);

                dismissLoading();
                AbToastUtil.showToast(AddServiceActivity.this, "无法连接服务器！");

                Utils.appendMethodB("加油记录-提交时间：" + Utils.getTime() + "\n接口名称：api/Refueling/driving\n上传的参数："
                        + params.toString() + "\n");

                Utils.appendMethodB("加油记录-请求失败返回的时间：" + Utils.getTime()
                        + "\n接口名称：api/Refueling/driving\n请求失败返回的状态码：" + statusCode + "\ncontent:" + content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                dismissLoading();

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getInt("code");

                    // On success the result is RESULT_OK, the screen closes, and an EventBus event
                    // asks list screens to refresh. Any other code toasts the server message and
                    // keeps the form.
                    if (code == 200) {
                        setResult(Activity.RESULT_OK);

                        finish();
                        MyMessageEvent userEvent = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                        EventBus.getDefault().post(userEvent); // 刷新列表
                    } else {
                        String msg = jsonObject.getString("msg");
                        ToastUtil.showShortToast(AddServiceActivity.this, msg);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogDog.e("requestCode=" + requestCode);
        LogDog.e("resultCode=" + resultCode);
        // A successful camera result must carry an existing file path. Compression then runs on a
        // new thread, with loading shown until message 1.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == TAKE_PIC_REQUEST_CODE)) {
            final String path = intent.getStringExtra("path");
            if (path == null) {
                AbToastUtil.showToast(AddServiceActivity.this, "照片路径丢失!");
                return;
            }
            final File f = new File(path);
            if (!f.exists()) {
                AbToastUtil.showToast(AddServiceActivity.this, "未拍照或照片数据异常!");
                return;
            }

            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 小于100k的图片不会被压缩,Luban直接返回原图
                    imageCompress(path, mSelected, 0);
                }
            }).start();

        } else if ((resultCode == 4097) && (requestCode == 4096)) {  // 多选数据 START_FOR_RESULT_SCAN_FILE
            // The file manager's picks are appended to mAgoSelected, and only they are uploaded by
            // setImageData.
            List<ZFileBean> list = ZFileManageHelp.getInstance().getSelectData(requestCode, resultCode, intent);
            mAgoSelected.addAll(list);
            setImageData(mAgoSelected, list); // 点击的时候多选


        } else if (requestCode == TAKE_PIC_REQUEST_CODE) {
            // A camera return without RESULT_OK ends with a toast, and nothing is added.
            AbToastUtil.showToast(AddServiceActivity.this, "拍照未成功!");
        }
    }

    /**
     * 图片压缩 0,凭证照片
     */
    private void imageCompress(String path, final List<String> strings, final int type) {
        // Compresses one photo, skipping gif and empty paths, then appends the result path to
        // strings and stamps it with time, address, coordinates and user name. It then posts
        // message 1, plus message 2 for type 0. Going through mHandler keeps those view updates on
        // the main thread.
        Luban.with(AddServiceActivity.this)
                .load(path)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }) // 设置忽略压缩的规则
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        LogDog.i("压缩开始");

                    }


                    @Override
                    public void onSuccess(int index, File file) {
                        LogDog.i("图片压缩后大小:" + file.length());
                        LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
                        LogDog.i("图片压缩后路径:" + file.getPath());

                        String newPath = file.getAbsolutePath();
                        strings.add(newPath);
                        LogDog.i("压缩成功后调用");

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String dateString;
                        // Without a location time, the current time is formatted as yyyy-MM-dd
                        // HH:mm:ss.
                        if (bdTime == null) {
                            dateString = sdf.format(new Date());
                        } else {
                            dateString = bdTime;
                        }
                        String name = userBean.name;
                        // Before any successful fix, the stamp uses 0.0 coordinates and a null
                        // address.
                        MediaUtil.addTimeToPicture(newPath, dateString, addressStr, longitude + "",
                                latitude + "", name, 0);
                        mHandler.obtainMessage(1).sendToTarget();
                        if (type == 0) {
                            mHandler.obtainMessage(2).sendToTarget();
                        }
                        //下面是更新图库代码
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newPath))));
                    }


                    @Override
                    public void onError(int index, Throwable e) {
                        LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
                    }

                }).launch();    //启动压缩
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location and unregisters the same listener instance that was registered.
        if (locService != null) {
            locService.stop();
            locService.unregisterListener(mBdLocationListener);
        }
    }



    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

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
                // Sent with a delay from initApproval when approval is required; it loads the user
                // tree and the flow together.
                case 6:
                    getCopyData();
                    initNewShenpi();
                    break;
                // Sent by getInfoData after startCarBean is built, which setWeiBaoData needs.
                case 7:
                    setWeiBaoData();
                    break;
            }

        }
    };


    /**
     * 选择维保申请单
     *
     * @param vehicleDispatchList
     * @param sysFieldForm
     */
    private void initYongChePopupWindow(final List<ApplyMaintenance> vehicleDispatchList, SysFieldForm sysFieldForm) {
        // Lists the vehicle's maintenance applications for the receipt-code row. The window is
        // dimmed to 0.5 while the popup shows and restored on dismiss. An empty list shows the
        // blank text instead of the list.
        View contentView = LayoutInflater.from(this).inflate(R.layout.add_paidan_yongche_dialog, null, false);

        yongChepopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        yongChepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        yongChepopupWindow.setBackgroundDrawable(new BitmapDrawable());
        yongChepopupWindow.setOutsideTouchable(false);
        yongChepopupWindow.setTouchable(true);

        ListView listview = (ListView) contentView.findViewById(R.id.listview);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_blank = (TextView) contentView.findViewById(R.id.tv_blank);

        tv_title.setText("请选择维保申请单");

        if (vehicleDispatchList.size() != 0) {
            final addWeiBaoDialogListAdapter adapter = new addWeiBaoDialogListAdapter(vehicleDispatchList, this);
            listview.setAdapter(adapter);

            adapter.setCancel(new addWeiBaoDialogListAdapter.dispatchCallBack() {
                @Override
                public void dispatch(int position, boolean isCheck) {
                    LogDog.e("选择:" + isCheck);
                    // Selection is single: every box is cleared before the tapped one is set.
                    // Checking stores its receipt code, unchecking empties the row, and both close
                    // the popup.
                    for (int i = 0; i < vehicleDispatchList.size(); i++) {
                        vehicleDispatchList.get(i).setBoxIsSelected(false);
                    }
                    vehicleDispatchList.get(position).setBoxIsSelected(isCheck);

                    if (isCheck) {
                        ApplyMaintenance applyMaintenance = vehicleDispatchList.get(position);
                        LogDog.e("编号:" + applyMaintenance.getReceiptCode());
                        sysFieldForm.setValue(applyMaintenance.getReceiptCode());
                    } else {
                        LogDog.e("置空了");
                        sysFieldForm.setValue("");
                    }

                    AddServiceActivity.this.adapter.notifyDataSetChanged();
                    yongChepopupWindow.dismiss();
                }
            });

        } else {
            listview.setVisibility(View.GONE);
            tv_blank.setVisibility(View.VISIBLE);

        }

        contentView.findViewById(R.id.single_select_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDog.i("XX取消");
                yongChepopupWindow.dismiss();
            }
        });


        showYonChePopWindow();

    }

    private void showYonChePopWindow() {
        // Shows the popup at the bottom of the screen with no offset.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_add_service, null);
        yongChepopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }


    private void getYongCheData(int vehicleId, final SysFieldForm sysFieldForm) {
        // Loads the vehicle's maintenance applications into vehicleBeans, clearing the old list
        // first so a change of vehicle never mixes entries. A non-null row opens the popup when
        // the answer arrives. With a null row the list is only cached.
        vehicleBeans.clear();
        showLoading();
        final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

        String url = Constants.URL_SERVER2 + "api/system/maintain/getWbApplyInfoByVehicleId/" + vehicleId;
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {


                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);


            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A code other than 200 leaves the list empty; a popup opened for a row then
                    // shows its blank text.
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {

                            JSONArray data = jsonObject.getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object=data.getJSONObject(i);
                                Gson gson = new Gson();
                                ApplyMaintenance dispatchBean = gson.fromJson(object.toString(), new TypeToken<ApplyMaintenance>() {
                                }.getType());
                                vehicleBeans.add(dispatchBean);
                            }
                        }
                    }
                    LogDog.i("list:" + vehicleBeans.size());

                    if(sysFieldForm !=null){
                        initYongChePopupWindow(vehicleBeans, sysFieldForm);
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
     * Copies the application's plate, start date, reason and receipt code into the matching rows,
     * and its vehicle id into startCarBean, so check passes without choosing a vehicle.
     */
    private void setWeiBaoData() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            if(sysFieldForm.getFieldName().equals(INFORMATION_KEY)){
                sysFieldForm.setValue(applyMaintenance.getVehiclecard());
            }else if(sysFieldForm.getFieldName().equals("maintainTime")){
                sysFieldForm.setValue(applyMaintenance.getStartDate());
            }else if(sysFieldForm.getFieldName().equals("reason")){
                sysFieldForm.setValue(applyMaintenance.getReason());
            }else if(sysFieldForm.getFieldName().equals("wbReceiptCode")){
                sysFieldForm.setValue(applyMaintenance.getReceiptCode());
            }

        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        int vehicleId = applyMaintenance.getVehicleId();
        startCarBean.setVehicleId(vehicleId);


    }


    private void upDataClick() {
        // Sends an analytics event with the base data and the current address, which is null
        // before the first successful fix.
        Map<String, Object> stringObjectMap = UpUtils.getUpBaseData(this);
        stringObjectMap.put("add_weixiu_address", addressStr);
        MobclickAgent.onEventObject(this, "add_cheer", stringObjectMap);
    }

    private class MyTextWatcher implements TextWatcher {
        private int position;
        private EditText editText;
        private List<View> addViewList;

        public MyTextWatcher(int position, EditText editText, List<View> addViewList) {
            this.position = position;
            this.editText = editText;
            this.addViewList = addViewList;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            View view = addViewList.get(position);
            EditText edit_number = (EditText) view.findViewById(R.id.edit_number);
            EditText edit_price = (EditText) view.findViewById(R.id.edit_price);
            EditText edit_sum = (EditText) view.findViewById(R.id.edit_sum);
            String number = edit_number.getText().toString().trim();
            String price = edit_price.getText().toString().trim();
            edit_sum.getText().toString().trim();
            if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(price)) {
                LogDog.e(number);
                LogDog.e(price);
                double totalMoney = Double.parseDouble(number) * Double.parseDouble(price);
                LogDog.e(totalMoney);
                edit_sum.setText(new DecimalFormat("0.##").format(totalMoney));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1500);
            }
            LogDog.e(editable.toString());
        }
    }
}
