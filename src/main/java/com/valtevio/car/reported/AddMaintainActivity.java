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

public class AddMaintainActivity extends BaseActivity {


    @AbIocView(click = "backClick", id = R.id.btn_back)
    Button btnBack;

    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;

    /**
     * Message codes used by this activity: 0 upload form, 1 hide loading, 2 apply mSelected to the
     * voucher field, 4 addOil, 6 load approvers and copy data, 7 set maintenance data, and 8 apply
     * a picture list carried in msg.obj.
     */
    private Handler mHandler = new Handler() {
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
                case 6:
                    initNewShenpi();
                    getCopyData();
                    break;
                case 7:
                    setWeiBaoData();
                    break;
                case 8:
                    List<ZFileBean> pathList3 = (List<ZFileBean>) msg.obj;
                    // mAgoSelected goes in as the list stored on the "pictureFileIds" field, and
                    // the list from the message is passed on to putAgoImage.
                    setImageData(mAgoSelected, pathList3);
                    break;
            }
        }

    };

    List<Approval> ptApprovals = new ArrayList<>();
    Map<Integer, CarBean> contextMap = new HashMap<>();


    FileBean[] mDeptList3 = null;
    private Map<Integer, List<TreeModel>> treemdMap = new HashMap<>();
    List<View> vaiViewList = new ArrayList<>();
    List<View> manHourViewList = new ArrayList<>();
    private List<String> rawData = new ArrayList<String>();
    private List<String> mSelected = new ArrayList<>();
    private List<String> fileIdList = new ArrayList<>();
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    private List<String> fileIdAgoList = new ArrayList<>();
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();

    private LinearLayout ll_info_add;
    private LinearLayout rl_approval;
    private MyGridView gridView;

    private List<DetailsBean> vaiList;
    private List<DetailsBean> manHourList;

    private BDLocationListener mBdLocationListener;
    private LocationService locService;// 定位服务
    private double latitude; // 纬度信息
    private double longitude; // 经度
    private String addressStr; // 地址信息
    protected String bdTime; // 定位时间
    private boolean ocrCheck;

    private ApplyMaintenance applyMaintenance;
    private SysUpkeepReport sysMaintainReport;
    private StartCarBean startCarBean;
    private CarInfoBean carInfoBean;
    MaintainBean maintainBean;
    private ByCarSelectDialog byCarSelectDialog;
    List<ByTypeBean> byTypeBeanList;
    private TreeAdapter treeAdapter;
    PopupWindow yongChepopupWindow;
    private int approveFlag;
    private int mType;
    private int reportId;
    private boolean isSubmitBackgroundResource;

    private boolean isApproval = false;
    boolean isShowSubmit = false;
    private WkFlowApplyBean wkFlowApplyBean;
    private List<WkFlowApply> wkFlowApplyList;
    private UserBean userBean;
    private String msg;
    private CopyBean copyBean;
    private List<String> oilType1;

    private List<ApplyMaintenance> vehicleBeans = new ArrayList<ApplyMaintenance>();

    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;
    private int TAKE_PIC_REQUEST_CODE = 1;
    int MONTH, day, year;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_add_maintain);
        userBean = Utils.readOAuth(this);
        findView();
        // Without location permission, the user is pointed to settings, and a permission popup
        // follows 500 ms later. Location starts here only if permission is already held.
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
        locService = new LocationService(getApplicationContext());
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Any callback stops the service, so each start() yields at most one fix rather
                // than continuous updates.
                if (null != locService) {
                    locService.stop(); // 定位SDK
                }
                // 定位失败
                if (location.getLocType() == 67
                        || location.getLocType() == 68
                        || location.getLocType() == 62
                        || location.getLocType() == 63
                        || location.getLocType() == 167) {
                    Utils.mBdLocation = location;
                    Utils.mBdLocation.setLocType(0);
                    AbToastUtil.showToast(AddMaintainActivity.this, "无法获取定位信息");
                } else {
                    latitude = location.getLatitude(); // 获取纬度信息
                    longitude = location.getLongitude(); // 获取经度信息
                    Utils.mBdLocation = location;
                    String addrStr = location.getAddrStr();
                    // If the address is empty, addressStr keeps its previous value instead of
                    // being cleared.
                    if (!TextUtils.isEmpty(addrStr)) {
                        // Every occurrence of "中国" is removed, not only a leading one.
                        addressStr = addrStr.replace("中国", "");
                    }
                    bdTime = location.getTime();
                    locService.stop();
                }
            }
        };
        locService.registerListener(mBdLocationListener); // 注册定位监听接口
    }

    private TextView tv_account;
    private TextView et_oil_carNumber2;

    private void findView() {
        tv_account = (TextView) findViewById(R.id.tv_account);
        et_oil_carNumber2 = (TextView) findViewById(R.id.et_oil_carNumber2);
        ll_info_add = findViewById(R.id.ll_info_add);
        rl_approval = findViewById(R.id.rl_approval);
        gridView = findViewById(R.id.gridView);
        TextView tvTitle = findViewById(R.id.tv_title);
        // Intent data is read before the submit listener is attached, so the form state exists
        // before any submit can run.
        getIntentData();
        tvTitle.setText("保养上报");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Only request code 101 restarts location, and only when the first result is not denied.
        // An empty result array is ignored.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                //如果请求成功
                initLocService();
                // initLocService builds a new service and registers a new listener each time it is
                // called.
                locService.start();
                LogDog.e("有权限,去获取定位");
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees exactly one
     * toast. The approval-configuration block is checked first and rejects the form even when
     * every field is filled.
     */
    private boolean check() {
        if (isApproval) {
            AbToastUtil.showToast(this, "未匹配到正确的流程申请配置条件,请联系管理员!");
            return false;
        }
        int size = vaiViewList.size();
        int size1 = manHourViewList.size();
        // Both detail lists are rebuilt from the row views on every call. The required-list checks
        // further down rely on this, so the lists must be built before the field loop runs.
        vaiList = new ArrayList<>();
        manHourList = new ArrayList<>();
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
            // Each part row needs all seven values, and whitespace-only input counts as empty
            // because of trim(). Values are kept as strings with no numeric parsing, so an entry
            // such as "abc" passes.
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

        // Labour rows fill the same DetailsBean setters as part rows. Only the target list and the
        // toast wording differ.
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
        // Vehicle id 0 means no vehicle has been chosen.
        if (startCarBean.getVehicleId() == 0) {
            AbToastUtil.showToast(AddMaintainActivity.this, "车牌号码不能为空!");
            return false;
        }
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        // The four named fields are validated against the collected lists or images, not against
        // their value, and regardless of showFlag. Any other required field must have a non-empty
        // value, but only when it is shown.
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm field = sysFieldFormList.get(i);
            String value = field.getValue();
            int requiredFlag = field.getRequiredFlag();
            String fieldLabel = field.getFieldLabel();
            String fieldName = field.getFieldName();
            int showFlag = field.getShowFlag();
            // "voucherFileId" is checked against mSelected, and "pictureFileIds" against
            // mAgoSelected.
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
     * Upload of the form data is started before the image upload.
     */
    private void submit() {
        upDataClick();
        putImage();
    }

    /**
     * The first list is stored on every field named "pictureFileIds". The last such field, or null
     * if there is none, is passed to putAgoImage together with the second list.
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
        putAgoImage(sysFieldForm, pathList);
        setSubmitBackgroundResource();
        upImageChanged();
    }

    /**
     * Despite the parameter name, this writes to the "voucherFileId" field.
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

}
