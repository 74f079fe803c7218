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

public class AddRepairActivity extends BaseActivity {
    private int reportId;
    private boolean isApproval;//判断是否可以提交,如果审批流匹配不到,则没有下一节点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView looks up views in this layout, so the layout must be set before it.
        setAbContentView(R.layout.activity_add_maintain);
        userBean = Utils.readOAuth(AddRepairActivity.this);
        findView();
        if (!PermissionsUtis.CheckLocationPermissions(AddRepairActivity.this, AddRepairActivity.this)) {//定位权限判断
            Toast.makeText(AddRepairActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            // The popup is delayed 500 ms so it appears after the toast and once the activity
            // window exists.
            PermissionsUtis.delayedMethod(new Runnable() {
                @Override
                public void run() {
                    initPermissionPopupWindow(AddRepairActivity.this, AddRepairActivity.this.getString(R.string.permission_location));
                }
            }, 500);
        } else {
            initLocService();
            locService.start();
        }
    }

    private void initLocService() {
        locService = new LocationService(getApplicationContext());
        locService.setLocationOption(locService.getDefaultLocationClientOption());
        mBdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation mBdLocation) {
                // Stopping on the first callback makes each start a single fix. Later updates need
                // another start call.
                if (null != locService) {
                    locService.stop();
                }
                // On any of these failure types the shared location is still replaced, with its
                // type forced to 0. Longitude, latitude, address and time keep their previous
                // values.
                if (mBdLocation.getLocType() == BDLocation.TypeCriteriaException ||
                        mBdLocation.getLocType() == BDLocation.TypeNetWorkException ||
                        mBdLocation.getLocType() == BDLocation.TypeOffLineLocationFail ||
                        mBdLocation.getLocType() == BDLocation.TypeOffLineLocationNetworkFail ||
                        mBdLocation.getLocType() == BDLocation.TypeServerError) {
                    Utils.mBdLocation = mBdLocation;
                    Utils.mBdLocation.setLocType(0);
                    AbToastUtil.showToast(AddRepairActivity.this, "无法获取定位信息");
                } else {
                    longitude = mBdLocation.getLongitude();
                    latitude = mBdLocation.getLatitude();
                    Utils.mBdLocation = mBdLocation;
                    String address = mBdLocation.getAddrStr();
                    if (!TextUtils.isEmpty(address)) {
                        // replace drops every occurrence of the country name, not only a leading
                        // one. An empty address leaves addressStr unchanged.
                        addressStr = address.replace("中国", "");
                    }
                    bdTime = mBdLocation.getTime();
                    locService.stop();
                }
            }
        };
        locService.registerListener(mBdLocationListener);
    }

    @AbIocView(id = R.id.btn_oil_submit)
    Button btnSubmit;
    @AbIocView(id = R.id.btn_back, click = "backClick")
    Button btnBack;
    private MyGridView gridView;
    private LinearLayout ll_info_add, rl_approval;
    private WkFlowApplyBean wkFlowApplyBean;
    private TextView tv_account, et_oil_carNumber2;
    private StartCarBean startCarBean;
    List<ByTypeBean> byTypeBeanList;
    private UserBean userBean;
    private SysMaintainReport sysMaintainReport;
    private List<WkFlowApply> wkFlowApplyList;
    private CopyBean copyBean;
    private CarInfoBean carInfoBean;
    private ByCarSelectDialog byCarSelectDialog;
    private List<DetailsBean> vaiList, manHourList;
    private LocationService locService;
    private BDLocationListener mBdLocationListener;

    int year;
    int MONTH;
    int day;
    private boolean ocrCheck;
    private String msg;

    private String addressStr;
    private ApplyMaintenance applyMaintenance;
    private int approveFlag;
    protected String bdTime;
    private boolean isSubmitBackgroundResource;
    private double latitude;
    private double longitude;
    private int mType;
    private List<String> oilType1;
    private TreeAdapter treeAdapter;
    PopupWindow yongChepopupWindow;
    /**
     * Created during field setup on the main thread, this handler runs its messages there. Codes 3
     * and 5 have no case and are dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    upDataClick();
                    break;
                case 1:
                    dismissLoading();
                    break;
                case 2:
                    // Code 2 follows a change to mSelected and pushes it into the voucher field
                    // before refreshing the submit button.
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
                    // Senders of code 8 must put a List<ZFileBean> in obj. The cast is unchecked,
                    // and a null obj fails at size().
                    List<ZFileBean> list = (List<ZFileBean>) message.obj;
                    LogDog.e("收到消息上传图片了" + list.size());
                    // The stored pictures go in as the picture list and the received files as the
                    // voucher list.
                    setImageData(mAgoSelected, list);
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
    private List<String> rawData = new ArrayList<>();
    private List<String> mSelected = new ArrayList<>();
    private List<String> fileIdList = new ArrayList<>();
    private List<ZFileBean> mAgoSelected = new ArrayList<>();
    private List<String> fileIdAgoList = new ArrayList<>();
    boolean isShowSubmit = false;
    private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();
    private final int GET_PERMISSION_REQUEST = 100;
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;
    private int TAKE_PIC_REQUEST_CODE = 1;
    private List<ApplyMaintenance> vehicleBeans = new ArrayList<>();

    private void findView() {
        tv_account = (TextView) findViewById(R.id.tv_account);
        et_oil_carNumber2 = (TextView) findViewById(R.id.et_oil_carNumber2);
        ll_info_add = (LinearLayout) findViewById(R.id.ll_info_add);
        rl_approval = (LinearLayout) findViewById(R.id.rl_approval);
        gridView = (MyGridView) findViewById(R.id.gridView);
        TextView title = (TextView) findViewById(R.id.tv_title);
        getIntentData();
        title.setText("维修上报");
        // Submission happens only after check() has passed, and that call also fills vaiList and
        // manHourList.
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
            // Only request code 101 starts location here, and other codes are ignored.
            case 101:
                // -1 is PERMISSION_DENIED. Only the first result is checked, and an empty result
                // array is treated as a refusal.
                if (grantResults.length > 0 && grantResults[0] != -1) {
                    initLocService();
                    locService.start();
                    LogDog.e("有权限,去获取定位");
                }
                break;
        }
    }

    private boolean check() {
        // A true isApproval means no workflow matched, so submission is refused before any row is
        // read.
        if (isApproval) {
            AbToastUtil.showToast(this, "未匹配到正确的流程申请配置条件,请联系管理员!");
            return false;
        }
        int vaiViewArea = vaiViewList.size();
        int manHourViewArea = manHourViewList.size();
        // Both detail lists are rebuilt on every call, so rows deleted since the last attempt are
        // not carried over.
        vaiList = new ArrayList<>();
        manHourList = new ArrayList<>();
        //组装配件明细
        for (int i = 0; i < vaiViewArea; i++) {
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

        // The detail rows are checked before the vehicle, so an empty row is reported ahead of a
        // missing plate. A vehicle id of 0 counts as no vehicle chosen.
        if (startCarBean.getVehicleId() == 0) {
            AbToastUtil.showToast(this, "车牌号码不能为空!");
            return false;
        }
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        // Every form entry must carry a non-null field name, since equals is called on it.
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldLabel = sysFieldForm.getFieldLabel();//显示的名称
            String fieldName = sysFieldForm.getFieldName();//提交的名称
            int showFlag = sysFieldForm.getShowFlag();
            // The four file and detail fields are judged by their collected lists, not by value or
            // showFlag, and only when requiredFlag is 1. A non-required one falls through to the
            // last branch, which also needs requiredFlag 1, so it is skipped.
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
        return true;
    }

    private void submit() {
        // The form data is gathered before the images are sent.
        upDataClick();
        putImage();
    }

    /**
     * 设置上传回来的图片的值
     */
    private void setImageData(List<ZFileBean> imagePath, List<ZFileBean> voucherImagePath) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        SysFieldForm sysFieldForm = null;
        // The loop does not stop at a match, so the last pictureFileIds entry wins. With none,
        // putAgoImage receives null.
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm1 = sysFieldFormList.get(i);
            if (sysFieldForm1.getFieldName().equals("pictureFileIds")) {
                sysFieldForm1.setZFileBeanList(imagePath);
                sysFieldForm = sysFieldForm1;
            }
        }
        putAgoImage(sysFieldForm, voucherImagePath);
        setSubmitBackgroundResource();
        upImageChanged();
    }

    private void setAgoImageData(List<String> data) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            // Every voucherFileId entry gets the same list.
            SysFieldForm sysFieldForm1 = sysFieldFormList.get(i);
            if (sysFieldForm1.getFieldName().equals("voucherFileId")) {

                sysFieldForm1.setAddOilBackPaths(data);
            }
        }
        upAgoImageChanged();
        setSubmitBackgroundResource();
    }


}
