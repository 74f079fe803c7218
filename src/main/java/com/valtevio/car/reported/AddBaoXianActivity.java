package com.valtevio.car.reported;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.adapter.AddFileTypeAdapter;
import com.valtevio.car.adapter.DefaultFileTypeAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.bean.TreeModel;
import com.valtevio.car.car.CarInfoBean;
import com.valtevio.car.car.DetailsBean;
import com.valtevio.car.car.InsuranceReportDetail;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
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
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;
import com.zp.z_file.content.ZFileBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.Intent;
import android.widget.ImageView;
import com.ab.http.AbRequestParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.AddYongCheShenPiAdapter;
import com.valtevio.car.adapter.YongcheNameAllAdapter;
import com.valtevio.car.util.TreeUtil;
import com.valtevio.jobmanage.library.dialog.CloseDialog;
import org.apache.http.message.BasicNameValuePair;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.ab.util.AbDialogUtil;
import com.valtevio.car.adapter.AllYongCheSimpleTreeAdapter;
import com.valtevio.car.adapter.TreeBaseAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import android.text.InputFilter;
import android.text.Spanned;
import com.blankj.utilcode.util.KeyboardUtils;
import com.valtevio.car.util.NumberInputFilter;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.SingleSelectDialogAndSearch;
import java.text.DecimalFormat;
import java.util.Arrays;
import android.os.Environment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.car.InsuranceReportPart;
import com.valtevio.car.util.CallOtherOpeanFile;
import java.io.File;
import java.io.IOException;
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
import com.valtevio.car.car.MaintainReportPart;
import com.valtevio.car.car.SysMaintainReport;
import com.valtevio.car.util.PermissionInterceptor;
import com.valtevio.car.util.PicassoEngine;
import com.zp.z_file.common.ZFileManageHelp;
import com.zp.z_file.content.ZFileConfiguration;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import com.ab.http.AbJsonParams;
import com.valtevio.car.bean.MyMessageEvent;
import com.valtevio.car.bean.OssBean;
import com.valtevio.car.util.EvenMessageUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.adapter.addBaoYaTypeDialogListAdapter;
import com.valtevio.car.adapter.addWeiBaoDialogListAdapter;
import com.valtevio.car.util.MediaUtil;
import com.valtevio.car.util.UpUtils;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.OnCompressListener;


/**
 * 
 * 保险申报添加
 */
public class AddBaoXianActivity extends BaseActivity {
	/**
	 * Created by the first successful vehicle tree load and reused while it exists. Both the
	 * cancel callback and the confirm-selection callback dismiss it and set it back to null, so
	 * the next tap on the vehicle field builds a new dialog from a fresh request.
	 */
	private ByCarSelectDialog byCarSelectDialog;
	
	/**
	 * Set by each showTree call. The node click listener refreshes the adapter this field holds at
	 * that moment.
	 */
	private TreeAdapter treeAdapter;
	/**
	 * Approval node grid. It is made visible only when the approval info request returns code 200,
	 * and it gets a new AddYongCheShenPiAdapter then, or an emptied one on other codes when nodes
	 * were loaded before.
	 */
	private MyGridView gridView;
	
	/**
	 * Inflated insurance detail rows in screen order. check reads each row's three EditTexts in
	 * this order to rebuild vaiList, checkSubmitDate tests only its size, and the row remove
	 * buttons drop entries from it.
	 */
	List<View> vaiViewList = new ArrayList<View>();
	
	private TextView tv_account;
	/**
	 * Vehicle text view. setListViewDate makes a tap open the vehicle tree dialog (except in type
	 * 2), and initCar writes the chosen vehicle name into it; getData1 and getDataInfo also write
	 * the bound or saved vehicle name here.
	 */
	private TextView et_oil_carNumber2;
	/**
	 * Form container. setListViewDate appends one view per field in list order and tags each with
	 * its field name, and upImageChanged and upDateChanged find rows again by that tag.
	 */
	private LinearLayout ll_info_add;
	private LinearLayout rl_approval;
	
	/**
	 * All attachments of the pictureFileIds field, saved remote files and new local ones, capped
	 * at 10 by takePiClickCallBack. getDataInfo and setImageData store this list on the field,
	 * check and checkSubmitDate count it, and the pickers are limited to 10 minus its size.
	 */
	private List<ZFileBean> mAgoSelected = new ArrayList<ZFileBean>();
	
	/**
	 * Set to false right before the camera starts, so the camera is always launched with
	 * TAKE_PIC_REQUEST_CODE and onActivityResult handles photos only under that code.
	 */
	private boolean ocrCheck;
	private final int GET_PERMISSION_REQUEST = 100;
	/**
	 * Camera request codes, assigned 5 and 1 in the constructor.
	 */
	private int TAKE_PIC_OCR_REQUEST_CODE;
	private int TAKE_PIC_REQUEST_CODE;

	/**
	 * Address text of the last successful fix with the literal 中国 removed wherever it occurs.
	 * upDataClick sends it with the analytics event and imageCompress passes it to the photo
	 * stamp; it stays null until a fix with an address arrives.
	 */
	private String addressStr;

	/**
	 * Created only once the location permission is present, in onCreate or after request 101 is
	 * granted, so every caller checks it for null.
	 */
	private LocationService locService;
	/**
	 * Coordinates of the last successful fix; they stay 0.0 until one arrives and are passed to
	 * the photo stamp as text.
	 */
	private double longitude;
	private double latitude;

	/**
	 * Report to load, from the intent extra reportId. 0 means a blank form; any other value makes
	 * loadData fetch the saved report and addOil send reportId and the loaded report's id.
	 */
	private int reportId;
	/**
	 * From the report setting response. 1 shows the approval section, loads the approval nodes,
	 * makes check require wkFlowApplyBean and makes addOil attach the wkFlowApply object.
	 */
	private int approveFlag;
	/**
	 * Trimmed msg text of the approval info response, shown as a toast when its code is not 200.
	 */
	private String msg;

	/**
	 * Saved report from getDataInfo. addOil reads its id, and setListViewDate reads the reporter
	 * name and the saved detail entries from it.
	 */
	private InsuranceReportDetail sysMaintainReport;
	/**
	 * People tree from getCopyData. The approver picker cannot open until this is set; a tap
	 * before that starts another fetch instead.
	 */
	private CopyBean copyBean;
	/**
	 * Bound vehicle from getData1; its id seeds startCarBean's vehicle id.
	 */
	private CarInfoBean carInfoBean;

	private ApplyMaintenance applyMaintenance;
	/**
	 * Maintenance applications of the chosen vehicle, refilled by getYongCheData, which clears it
	 * first, and shown by initYongChePopupWindow.
	 */
	private List<ApplyMaintenance> vehicleBeans;
	/**
	 * Holds the flattened field list and the chosen vehicle id. getInfoData replaces it, and
	 * almost every form method dereferences it, so they run only after that response has arrived.
	 */
	private StartCarBean startCarBean;

	/**
	 * Injected from the layout by the AbIocView annotation rather than findViewById; findView only
	 * attaches its click listener.
	 */
	@AbIocView(id = R.id.btn_oil_submit)
	Button btnSubmit;

	/**
	 * The click attribute names backClick, which the annotation binds as this button's click
	 * handler.
	 */
	@AbIocView(id = R.id.btn_back, click = "backClick")
	Button btnBack;

	/**
	 * Approval flow as the server sent it: flow id, hideParams and the nodes with their configured
	 * users. putApprove walks its node list by index alongside wkFlowApplyList.
	 */
	private WkFlowApplyBean wkFlowApplyBean;
	/**
	 * One UI entry per approval node, in the same order as wkFlowApplyBean's nodes. Each holds the
	 * server approvers, the user's chosen approvalList and the joined userIds.
	 */
	private List<WkFlowApply> wkFlowApplyList;
	/**
	 * Rows of the vehicle dialog: one Approval per department after a load, or the flat search
	 * hits after a search.
	 */
	List<Approval> ptApprovals = new ArrayList<>();
	
	/**
	 * Every vehicle of the tree keyed by vehicleId, so a vehicle listed under several departments
	 * is kept once; the search runs over this map, not over the departments.
	 */
	Map<Integer, CarBean> contextMap = new HashMap<>();
	
	/**
	 * One slot per approval node, sized when the nodes load; the node remove callback clears its
	 * slot.
	 */
	FileBean[] mDeptList3 = null;
	/**
	 * Flattened people tree per approval node position, built on the first add tap for that node,
	 * so selections made in the picker persist when it is reopened for the same node.
	 */
	private Map<Integer,List<TreeModel>> treemdMap = new HashMap<>();

	/**
	 * Insurance types shown by the searchable picker; each search refills it with the matches.
	 */
	private List<String> rawData = new ArrayList<String>();
	/**
	 * Compressed camera photo paths. takePicClick allows only one, and putImage uploads those
	 * whose path contains storage.
	 */
	private List<String> mSelected = new ArrayList<String>();
	/**
	 * Upload ids for mSelected; putImage treats equal sizes of the two lists as everything
	 * uploaded.
	 */
	private List<String> fileIdList = new ArrayList<String>();
	/**
	 * Upload ids of the attachments, id i belonging to attachment i. addOil joins them with commas
	 * as pictureFileIds, and removeImageClick removes by the same position.
	 */
	private List<String> fileIdAgoList = new ArrayList<String>();
	/**
	 * Preselected items handed to the gallery picker.
	 */
	private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();
	
	private boolean isSubmitBackgroundResource = false;
	/**
	 * Time string of the last successful fix, used as the photo stamp time; when null,
	 * imageCompress formats the current time instead.
	 */
	protected String bdTime;
	/**
	 * Detail rows collected by the last check call; addOil turns them into the
	 * insuranceReportDetailList array.
	 */
	private List<DetailsBean> vaiList;
	private List<DetailsBean> manHourList;
	/**
	 * Maintenance type options, built on the first popup and reused afterwards, so their selected
	 * flags persist between openings.
	 */
	List<ByTypeBean> byTypeBeanList;
	/**
	 * Insurance type names from initSpinnerOilType1. It is null until that request succeeds, and
	 * every type picker reads it.
	 */
	private List<String> oilType1;
	/**
	 * Maintenance application popup, kept in a field so its item and close callbacks can dismiss
	 * it.
	 */
	PopupWindow yongChepopupWindow;

	/**
	 * Initial date of the date pickers, reset on each open; MONTH is zero based like
	 * Calendar.MONTH.
	 */
	int year;
	int MONTH;
	int day;

	/**
	 * Logged-in user read in onCreate; it supplies the reporter label of new reports and the name
	 * passed to the photo stamp.
	 */
	private UserBean userBean;
	/**
	 * Set to true for type 2 when the field form loads and passed to setListViewDate as its last
	 * argument.
	 */
	boolean isShowSubmit =false;
	/**
	 * Set when the approval info request returns a code other than 200; check then refuses every
	 * submit with the configuration toast.
	 */
	private boolean isApproval;
	
	/**
	 * Intent extra type, default 0. Type 0 shows the current user as reporter and deletes removed
	 * attachments on the server; type 1 submits to the re-add endpoint; type 2 disables each field
	 * whose bizUpdateFlag is 0, hides the add controls and blocks the type pickers and the vehicle
	 * dialog.
	 */
	private int mType;

	/**
	 * Created with the activity, so handleMessage runs on the main thread. Message 0 logs the
	 * analytics event, 1 dismisses the loading dialog, 4 submits through addOil, 6 loads the
	 * approval nodes and the people tree, 8 receives a finished batch of compressed gallery
	 * images; other codes are ignored.
	 */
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
			case 4:
				addOil();
				break;
			case 6:
				initNewShenpi();
				getCopyData();
				break;
			case 8:
				// obj is the batch just compressed. setImageData stores the whole mAgoSelected
				// list on the field and uploads only this batch.
				List<ZFileBean> list = (List<ZFileBean>) msg.obj;
				setImageData(mAgoSelected, list);
				break;
			}
		}
	};

	/**
	 * Request codes are assigned here rather than at their declarations, and vehicleBeans starts
	 * empty so its size can be read before any fetch.
	 */
	public AddBaoXianActivity() {
		TAKE_PIC_OCR_REQUEST_CODE = 5;
		TAKE_PIC_REQUEST_CODE = 1;
		vehicleBeans = new ArrayList<>();
	}

	/**
	 * findView starts the network loads through getIntentData before the location permission
	 * check. Without the permission a toast shows and the permission popup follows after 500 ms;
	 * with it, location starts at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_add_maintain);
		userBean = Utils.readOAuth(this);
		findView();
		if (!PermissionsUtis.CheckLocationPermissions(this, this)) {
			Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
			PermissionsUtis.delayedMethod(new Runnable() {
				
				@Override
				public void run() {
					initPermissionPopupWindow(AddBaoXianActivity.this, getString(R.string.permission_location));
				}
			}, 500);
		} else {
			initLocService();
			locService.start();
		}

	}
	/**
	 * Creates the location service with its default options and one listener. The listener stops
	 * the service on its first callback, so each start yields one fix; takePicClick starts it
	 * again before the camera. Location types 67, 68, 62, 63 and 167 are handled as failure.
	 */
	private void initLocService() {
		locService = new LocationService(getApplicationContext());
		locService.setLocationOption(locService.getDefaultLocationClientOption());
		
		
		mBdLocationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation mBdLocation) {
				// Stops after any result, success or failure, so a failed fix is not retried until
				// the next start.
				if(locService!=null)
					locService.stop();
				// 判断是否成功
				if (mBdLocation.getLocType() != 67
						&& mBdLocation.getLocType() != 68
						&& mBdLocation.getLocType() != 62
						&& mBdLocation.getLocType() != 63
						&& mBdLocation.getLocType() != 167) {
					// Only successful fixes update the coordinates, address and time; a failure
					// keeps the previous values.
					latitude = mBdLocation.getLatitude();
					longitude = mBdLocation.getLongitude();
					Utils.mBdLocation = mBdLocation;
					String loc = mBdLocation.getAddrStr();
					// The address is kept only when non-empty; an empty one leaves the earlier
					// address in place.
					if (!TextUtils.isEmpty(loc))
						addressStr = loc.replace("中国", "");
					bdTime=mBdLocation.getTime();
					locService.stop();
				} else {
					// On failure the shared Utils.mBdLocation still receives this location, with
					// its type reset to 0.
					Utils.mBdLocation = mBdLocation;
					Utils.mBdLocation.setLocType(0);
					AbToastUtil.showToast(AddBaoXianActivity.this, "无法获取定位信息");
				}
			}
		};
		locService.registerListener(mBdLocationListener);
	}

	private BDLocationListener mBdLocationListener;

	/**
	 * Looks up the views, then getIntentData starts loading the form. The submit listener runs
	 * check first and calls submit only when it passes.
	 */
	private void findView() {

		tv_account = (TextView) findViewById(R.id.tv_account);
		et_oil_carNumber2 =  (TextView) findViewById(R.id.et_oil_carNumber2);
		
		ll_info_add = (LinearLayout) findViewById(R.id.ll_info_add);
		rl_approval = (LinearLayout) findViewById(R.id.rl_approval);
		gridView = (MyGridView) findViewById(R.id.gridView);
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		getIntentData();
		tv_title.setText("保险上报");

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(check())
					submit();
			}
		});
	}
	

	public void backClick(View v) {
		finish();
	}
	/**
	 * Only request 101 is handled, and only the first grant result is read. When granted, location
	 * starts the same way as in onCreate.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//requestCode=101位置服务
		if(requestCode==101){
			if(grantResults.length > 0 && grantResults[0]!= PackageManager.PERMISSION_DENIED) {
				initLocService();
				locService.start();
				LogDog.e("有权限,去获取定位");
			}
		}
			
	}
	
	/**
	 * Rules in order: a failed approval configuration blocks submit; with approveFlag 1 the flow
	 * must be loaded; every detail row needs type, premium and sum; a vehicle must be chosen; then
	 * the configured required fields. vaiList is rebuilt on each call, so a row removed from the
	 * screen no longer appears in it.
	 */
	private boolean check() {
		if(isApproval){
			AbToastUtil.showToast(this, "未匹配到正确的流程申请配置条件,请联系管理员!");
			return false;
		}
		// approveFlag 1 with the flow still null means the delayed approval load has not finished
		// or did not parse.
		if (approveFlag == 1 && wkFlowApplyBean == null) {
			AbToastUtil.showToast(this, "审批流程未加载,请稍后重试!");
			return false;
		}
		
		int size = vaiViewList.size();
		// For example, two rows where the second lacks a premium: the first row is added, the
		// toast names the premium, and false is returned with vaiList holding one row.
		vaiList = new ArrayList<DetailsBean>();
		for(int i = 0,len=size;i<len;i++){
			View view = vaiViewList.get(i);
			EditText edit_number = (EditText) view.findViewById(R.id.edit_number);
			EditText edit_price = (EditText) view.findViewById(R.id.edit_price);
			EditText edit_sum = (EditText) view.findViewById(R.id.edit_sum);
			String partsName=edit_number.getText().toString().trim();
			String partsCost=edit_price.getText().toString().trim();
			String totalMoney=edit_sum.getText().toString().trim();
			
			if(TextUtils.isEmpty(partsName)){
				AbToastUtil.showToast(this, "保险类型不能为空!");
				return false;
			}
			if(TextUtils.isEmpty(partsCost)){
				AbToastUtil.showToast(this, "保费（元）不能为空!");
				return false;
			}
			if(TextUtils.isEmpty(totalMoney)){
				AbToastUtil.showToast(this, "保额（万元）不能为空!");
				return false;
			}
			
			DetailsBean detailsBean = new DetailsBean();
			detailsBean.setPartsName(partsName);
			detailsBean.setPartsCost(partsCost);
			detailsBean.setTotalMoney(totalMoney);
			vaiList.add(detailsBean);
		}
		
		// Vehicle id 0 means none chosen. It is set by the bound vehicle, the saved report or the
		// vehicle dialog.
		if(startCarBean.getVehicleId()==0){
			AbToastUtil.showToast(this, "车牌号码不能为空!");
			return false;
		}
		
		List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
		for (int i = 0,len=sysFieldFormList.size(); i < len; i++) {
			SysFieldForm sysFieldForm = sysFieldFormList.get(i);
				String content = sysFieldForm.getValue();
				int requiredFlag =sysFieldForm.getRequiredFlag();
				String title =sysFieldForm.getFieldLabel();
				String fileId =  sysFieldForm.getFieldName();
				int showFlag = sysFieldForm.getShowFlag();//为1才显示
				
				// The attachment rule counts mAgoSelected and the detail rule counts the collected
				// rows, since these fields keep no text value of their own. Any other required
				// field fails only when its value is empty and its showFlag is 1.
				if (requiredFlag==1&&fileId.equals("pictureFileIds")) {
					if(mAgoSelected.size()==0){
						AbToastUtil.showToast(this, title + "为空!");
						return false;
					}
				}else if(requiredFlag==1&&fileId.equals("insuranceReportDetailList")){
					if(vaiList.size()==0){
						AbToastUtil.showToast(this, title + "为空!");
						return false;
					}
				}else if(requiredFlag==1&&TextUtils.isEmpty(content)&&showFlag==1){
					AbToastUtil.showToast(this, title + "为空!");
					return false;
				}
			}
		
		return true;
	}
	
	/**
	 * The analytics event is logged first. putImage then either submits at once or uploads the
	 * camera photos and submits once every photo has an id.
	 */
	private void submit() {
		upDataClick();
		putImage();
	}
	
	
	/**
	 * The first list is stored on the pictureFileIds field as its full set of files; only the
	 * second list, the files just added, is uploaded. When no pictureFileIds field exists,
	 * putAgoImage gets null and the new ids still join fileIdAgoList but are not set on a field.
	 */
	private void setImageData(List<ZFileBean> mSelected,List<ZFileBean> mAgoSelected) {
		
		List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
		SysFieldForm sysFieldForm=null;
		for (int i = 0,len=sysFieldFormList.size(); i < len; i++) {
			SysFieldForm field = sysFieldFormList.get(i);
				String field_name = field.getFieldName();
			if (field_name.equals("pictureFileIds")) {
				// Every field named pictureFileIds receives the list; the last one found is the
				// one passed on for the upload ids.
				field.setZFileBeanList(mSelected);
				sysFieldForm = field;
			}
		}
		putAgoImage(sysFieldForm, mAgoSelected);

		// The colour is refreshed before the upload answers, since checkSubmitDate counts files
		// and not ids.
		setSubmitBackgroundResource();
		upImageChanged();
	}
	/**
	 * Rebinds the attachment grid and counter from the field's current file list after an add or
	 * remove. Read-only mode (type 2 with bizUpdateFlag 0) shows the saved URL list; otherwise a
	 * removable adapter is used whose item callback goes to removeImageClick.
	 */
	private void upImageChanged() {
		int childCount = ll_info_add.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = ll_info_add.getChildAt(i);
			// Every row added by setListViewDate carries its field name as a String tag, so the
			// cast holds for each child.
			String field = (String) view.getTag();
			if (field.equals("pictureFileIds")) {
				GridView gridView_ago_photo = (GridView) view.findViewById(R.id.gridView_ago_photo);
				TextView btn_ago_oil_phote = (TextView) view.findViewById(R.id.btn_ago_oil_phote);
				TextView tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
				List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
				for (int j = 0,len=sysFieldFormList.size(); j < len; j++) {
					final SysFieldForm sysFieldForm = sysFieldFormList.get(j);
					String field_name = sysFieldForm.getFieldName();
					int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
					if (field_name.equals("pictureFileIds")) {
						List<ZFileBean> mList =sysFieldForm.getZFileBeanList();
						if(mList!=null){
							if(mType==2&&bizUpdateFlag==0){
								List<String> addOilAgoList = sysFieldForm.getAddOilAgoPaths();
								if(addOilAgoList!=null)
									gridView_ago_photo.setAdapter(new DefaultFileTypeAdapter(this,addOilAgoList));
							}else{
								gridView_ago_photo.setAdapter(new AddFileTypeAdapter(this,mList,new AddFileTypeAdapter.OnItemClickClass() {
									
									@Override
									public void OnItemClick(View v, ZFileBean bean, int positon) {
										removeImageClick(positon,1,sysFieldForm);
									}
								}));
							}
						}
						// The counter shows the count over 10, for example "3/10". With no list it
						// shows "0/10".
						if(mList!=null)
							tv_ago_photo.setText(mList.size()+"/"+10);
						else
							tv_ago_photo.setText("0/"+10);
					}
				}
			}
		}
		setSubmitBackgroundResource();
	}

	/**
	 * Loads the department vehicle tree and shows the selection dialog. The first parameter
	 * shadows the field of the same name: setListViewDate passes the vehicle text view, so the
	 * chosen vehicle name lands there. The second is an off-screen TextView created only for the
	 * dialog.
	 */
	private void initCar(TextView tv_account, TextView tv_cumulative_mileage) {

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
				// Both collections are cleared before parsing, so each load replaces the dialog
				// contents instead of appending to them.
				ptApprovals.clear();
				contextMap.clear();
				dismissLoading();
				try {
					JSONObject mJSONObject = new JSONObject(content);
					JSONArray dataArray = mJSONObject.getJSONArray("data");

					int length = dataArray.length();

					for (int i = 0; i < length; i++) {
						
						JSONObject itemObj = dataArray.getJSONObject(i);

						List<CarBean> carBeanList = new ArrayList<CarBean>();

						// One Approval per department; checked is copied from the clickExpand
						// value as a string, and clickExpand itself as a boolean.
						Approval approval = new Approval();
						approval.setName(itemObj.getString("name"));
						approval.setId(itemObj.getString("id"));
						approval.setChecked(itemObj.getString("clickExpand"));
						approval.setParentId(itemObj.getString("parentId").toString());
						approval.setTitle(itemObj.getString("title"));
						approval.setClickExpand(itemObj.getBoolean("clickExpand"));
						ptApprovals.add(approval);

						// A department may lack carList or have it null; it is then shown without
						// vehicles.
						if (itemObj.has("carList")&&!itemObj.isNull("carList")) {
							// 车辆列表
							JSONArray jsonArray = itemObj.getJSONArray("carList");

							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject carListObj = jsonArray.getJSONObject(j);
								CarBean carBean = new CarBean();
								carBean.setVehicleCard(carListObj.getString("vehicleCard"));
								carBean.setVehicleCardtTwo(carListObj.getString("alias"));
								carBean.setVehicleId(carListObj.getInt("vehicleId"));
								// oilCardId and oilNumber are optional keys and stay unset when
								// absent; vehicleCard, alias and vehicleId are required and a
								// missing one aborts the parse in the catch.
								if(carListObj.has("oilCardId"))
									carBean.setOilCardId(carListObj.getInt("oilCardId"));
								if(carListObj.has("oilNumber"))
									carBean.setOilNumber(carListObj.getString("oilNumber"));
								// A vehicle listed under several departments keeps the last
								// CarBean parsed for its id.
								contextMap.put(carBean.getVehicleId(), carBean);
								carBeanList.add(carBean);
							}
							approval.setCarBeanList(carBeanList);

						}
					}

					LogDog.i(ptApprovals.size());

					// The dialog is reused while it exists; it is rebuilt after cancel or confirm
					// because both set it to null.
					if (byCarSelectDialog == null) {
						Approval[] selecteds = new Approval[ptApprovals.size()];
						byCarSelectDialog = new ByCarSelectDialog(AddBaoXianActivity.this, ptApprovals, tv_cumulative_mileage,
								tv_cumulative_mileage,0, selecteds);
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
						// Writing the name and vehicle id here is what check later tests.
						// getYongCheData is called with a null field, so it only prefetches the
						// vehicle's maintenance applications into vehicleBeans and opens no popup.
						@Override
						public void sure(Approval selected, String personListStr) {
							LogDog.i(selected.isSearch());
							LogDog.i("点击确定了:" + selected.toString());
							byCarSelectDialog.dismiss();
							byCarSelectDialog = null;
							
							tv_account.setText(selected.getName());
							
							int vehicleId = selected.getVehicleId();
							startCarBean.setVehicleId(vehicleId);
							getYongCheData(vehicleId,null,null);
							
							
						}

					});
					
					byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
						
						// Search replaces the tree rows with one flat row per vehicle whose plate
						// contains the text, ignoring case. For example ab matches plates AB123
						// and xab9 but not A1B. An empty text matches every vehicle.
						@Override
						public void confirm(String carZiDianStr) {
							
							LogDog.e(carZiDianStr);
							
							ptApprovals.clear();

							for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
								CarBean carBean = entry.getValue();
								LogDog.i("carBean="+carBean);
								String carStr = carBean.getVehicleCard().toLowerCase();
								List<CarBean> carBeans = new ArrayList<CarBean>();
								if(carStr.contains(carZiDianStr.toLowerCase())){
									LogDog.i(carBean.toString());
									search(carBean, carBeans);
								}
							}
							byCarSelectDialog.notifyAdapter(ptApprovals);
						}

						// Each hit becomes a standalone row marked as a search result, with
						// parentId -100 and a one-vehicle list, carrying the vehicle id, alias and
						// card fields that the sure callback reads.
						private void search(CarBean carBean, List<CarBean> carBeans) {

							Approval approval2 = new Approval();
							approval2.setSearch(true);
							approval2.setChecked("false");
							approval2.setParentId(-100+"");
							approval2.setName(carBean.getVehicleCard());
							approval2.setVehicleId(carBean.getVehicleId());
							approval2.setAlias(carBean.getVehicleCardtTwo());
							approval2.setOilCardId(carBean.getOilCardId());
							approval2.setOilNumber(carBean.getOilNumber());
							ptApprovals.add(approval2);
							carBeans.add(carBean);
							approval2.setCarBeanList(carBeans);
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
     * Fetches the field form groups for bizType BX. A TKMSG key shows that message in a dialog and
     * stops. On code 200 the groups are flattened into startCarBean, then getData1 and loadData
     * run; other codes show the response msg as a toast.
     */
    private void getInfoData() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "BX");
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo", params, new AbStringHttpResponseListener() {
            public void onStart() {
            }

            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(AddBaoXianActivity.this.getApplicationContext(), "无法连接服务器！");
                AddBaoXianActivity.this.dismissLoading();
            }

            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                AddBaoXianActivity.this.dismissLoading();
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.has("TKMSG")) {
                        AddBaoXianActivity.this.showSaveDialog(json.getString("TKMSG"));
                        return;
                    }
                    AddBaoXianActivity.this.startCarBean = new StartCarBean();
                    List<StartCarBean> startCarBeans = new ArrayList<>();
                    if (json.getInt("code") == 200) {
                        Gson gson = new Gson();
                        JSONArray jsonFormList = json.getJSONArray("data");
                        // Each group becomes its own StartCarBean, and Gson maps every formList
                        // entry to a SysFieldForm.
                        for (int i = 0; i < jsonFormList.length(); i++) {
                            StartCarBean startCarBean = new StartCarBean();
                            List<SysFieldForm> sysFieldForms = new ArrayList<>();
                            JSONObject object = jsonFormList.getJSONObject(i);
                            JSONArray array = object.getJSONArray("formList");
                            String groupName = object.getString("groupName");
                            for (int m = 0; m < array.length(); m++) {
                                sysFieldForms.add(gson.fromJson(array.getJSONObject(m).toString(), new TypeToken<SysFieldForm>() {
                                }.getType()));
                            }
                            // The group named 基本信息 is dropped here, so its fields never reach the
                            // form, the checks or the submitted JSON.
                            if (!groupName.equals("基本信息")) {
                                startCarBean.setGroupName(groupName);
                                startCarBean.setSysFieldFormList(sysFieldForms);
                                startCarBeans.add(startCarBean);
                            }
                        }
                        if (AddBaoXianActivity.this.mType == 2) {
                            AddBaoXianActivity.this.isShowSubmit = true;
                        }
                        // Flattening puts a header pseudo-field before each group's fields. For
                        // groups A with 2 fields and B with 1 the list becomes A header, a1, a2, B
                        // header, b1. The headers have fieldName groupName and render as titles.
                        List<SysFieldForm> sysFieldFormList = new ArrayList<>();
                        AddBaoXianActivity.this.startCarBean = new StartCarBean();
                        for (int i2 = 0; i2 < startCarBeans.size(); i2++) {
                            String groupName = startCarBeans.get(i2).getGroupName();
                            SysFieldForm sysField = new SysFieldForm();
                            sysField.setFieldLabel(groupName);
                            sysField.setDataType("1");
                            sysField.setFieldName("groupName");
                            sysFieldFormList.add(sysField);
                            sysFieldFormList.addAll(startCarBeans.get(i2).getSysFieldFormList());
                        }
                        AddBaoXianActivity.this.startCarBean.setSysFieldFormList(sysFieldFormList);
                        // getData1 runs before loadData, but both only start requests, so the
                        // bound vehicle and the saved report may arrive in either order; the later
                        // one sets the vehicle.
                        AddBaoXianActivity.this.getData1(AddBaoXianActivity.this);
                        AddBaoXianActivity.this.loadData();
                        return;
                    }
                    AbToastUtil.showToast(AddBaoXianActivity.this.getApplicationContext(), json.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }
            }

            public void onFinish() {
            }
        });
    }

    /**
     * Types other than 2 reach getInfoData only through initApproval's success callback, so the
     * form is not built when that request fails. Type 2 skips the report setting and loads the
     * form directly. Both extras default to 0.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        this.reportId = intent.getIntExtra("reportId", 0);
        this.mType = intent.getIntExtra("type", 0);
        if (this.mType != 2) {
            initApproval();
        } else {
            getInfoData();
        }
    }

    /**
     * A saved report renders only when its detail arrives, so the empty form is built here only
     * for new reports. The insurance type list is fetched in both cases.
     */
    private void loadData() {
        int i = this.reportId;
        if (i != 0) {
            LogDog.e("设置提交变蓝");
            getDataInfo(i);
            // Existing reports get the blue button at once, before any field is checked.
            this.btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            setListViewDate(this.startCarBean.getSysFieldFormList(), null, false);
        }
        initSpinnerOilType1();
    }

    /**
     * Loads the approval flow for typeId 4 and the current user. On code 200 with data the same
     * node array is parsed twice: into wkFlowApplyBean for submission and into wkFlowApplyList for
     * the grid, so index i of both refers to the same node.
     */
    private void initNewShenpi() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        UserBean mUserBean = Utils.readOAuth(this);
        params.put("typeId", 4);
        params.put("applyUserId", mUserBean.userId);
        String url = Constants.URL_SERVER2 + "api/activiti/wk/flow/task/getWkFlowApplyInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(20000);
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "=" + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            public void onStart() {
            }

            public void onFinish() {
            }

            public void onFailure(int statusCode, String content, Throwable error) {
                AddBaoXianActivity.this.dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                AbToastUtil.showToast(AddBaoXianActivity.this.getApplicationContext(), "无法连接服务器！");
            }

            public void onSuccess(int statusCode, String content) {
                JSONArray jsonArrayApprovals;
                LogDog.i("审批人信息content=" + content);
                AddBaoXianActivity.this.dismissLoading();
                try {
                    JSONObject json = new JSONObject(content);
                    // A missing msg key throws and lands in the catch, which only logs.
                    AddBaoXianActivity.this.msg = json.getString("msg").trim();
                    if (json.getInt("code") == 200) {
                        AddBaoXianActivity.this.gridView.setVisibility(View.VISIBLE);
                        // Code 200 without data leaves wkFlowApplyBean null on a first load, so
                        // with approveFlag 1 check keeps refusing with the flow-not-loaded toast.
                        if (json.has("data") && !json.isNull("data")) {
                            AddBaoXianActivity.this.wkFlowApplyList = new ArrayList<>();
                            JSONObject jsonObject = json.getJSONObject("data");
                            JSONArray jsonArrayApprovalList = jsonObject.getJSONArray("wkFlowApplyNodeList");
                            int length = jsonArrayApprovalList.length();
                            AddBaoXianActivity.this.wkFlowApplyBean = new WkFlowApplyBean();
                            WkFlowApplyBean.DataBean dataBean = new WkFlowApplyBean.DataBean();
                            // flowId and hideParams are required keys; a missing one throws, and
                            // the catch only logs, leaving the nodes unparsed.
                            dataBean.setFlowId(jsonObject.getInt("flowId"));
                            dataBean.setHideParams(jsonObject.getBoolean("hideParams"));
                            List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeListBeanList = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean();
                                JSONObject object = jsonArrayApprovalList.getJSONObject(i);
                                // Every node key read with getInt, getBoolean or getString here is
                                // required in the same way; only userList is optional.
                                wkFlowApplyNodeListBean.setApproverType(object.getInt("approverType"));
                                wkFlowApplyNodeListBean.setCountersignFlag(object.getInt("countersignFlag"));
                                wkFlowApplyNodeListBean.setDelFlag(object.getInt("delFlag"));
                                wkFlowApplyNodeListBean.setHideParams(object.getBoolean("hideParams"));
                                wkFlowApplyNodeListBean.setNodeName(object.getString("nodeName"));
                                wkFlowApplyNodeListBean.setNodeSort(object.getInt("nodeSort"));
                                wkFlowApplyNodeListBean.setNodeType(object.getInt("nodeType"));
                                wkFlowApplyNodeListBean.setRoleIds(object.getString("roleIds"));
                                wkFlowApplyNodeListBean.setUserIds(object.getString("userIds"));
                                // Nodes without userList get an empty list, so putApprove can
                                // iterate it without a null check.
                                if (object.has("userList")) {
                                    jsonArrayApprovals = object.getJSONArray("userList");
                                } else {
                                    jsonArrayApprovals = null;
                                }
                                if (jsonArrayApprovals != null) {
                                    List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> approvals = new ArrayList<>();
                                    int length2 = jsonArrayApprovals.length();
                                    for (int j = 0; j < length2; j++) {
                                        JSONObject jsonObject1 = jsonArrayApprovals.getJSONObject(j);
                                        WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = new WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean();
                                        userListBean.setNickName(jsonObject1.getString("nickName"));
                                        userListBean.setUserId(jsonObject1.getInt("userId"));
                                        approvals.add(userListBean);
                                    }
                                    wkFlowApplyNodeListBean.setUserList(approvals);
                                } else {
                                    wkFlowApplyNodeListBean.setUserList(new ArrayList<>());
                                }
                                wkFlowApplyNodeListBeanList.add(wkFlowApplyNodeListBean);
                            }
                            dataBean.setWkFlowApplyNodeList(wkFlowApplyNodeListBeanList);
                            AddBaoXianActivity.this.wkFlowApplyBean.setDataBean(dataBean);
                            // The configured users are given both as approvals and as
                            // approvalList. approvals keeps the server configuration that
                            // addShenPiRen locks; approvalList is replaced when the user confirms
                            // a pick.
                            for (int z = 0; z < length; z++) {
                                JSONObject object2 = jsonArrayApprovalList.getJSONObject(z);
                                WkFlowApply wkFlowApply = new WkFlowApply();
                                if (object2.has("userList")) {
                                    jsonArrayApprovals = object2.getJSONArray("userList");
                                } else {
                                    jsonArrayApprovals = null;
                                }
                                if (jsonArrayApprovals != null) {
                                    List<Approval> approvals2 = new ArrayList<>();
                                    int length3 = jsonArrayApprovals.length();
                                    for (int k = 0; k < length3; k++) {
                                        JSONObject jsonObject2 = jsonArrayApprovals.getJSONObject(k);
                                        Approval mApproval = new Approval();
                                        mApproval.setName(jsonObject2.getString("nickName"));
                                        mApproval.setId(jsonObject2.getString("userId"));
                                        approvals2.add(mApproval);
                                    }
                                    wkFlowApply.setApprovals(approvals2);
                                    wkFlowApply.setApprovalList(approvals2);
                                }
                                // nodeName, ccFlag and userIds are optional. putApprove sends this
                                // entry's userIds when it is not null and otherwise the node's
                                // userIds from wkFlowApplyBean.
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
                                // countersignFlag and nodeType are required here as well.
                                int countersignFlag = object2.getInt("countersignFlag");
                                wkFlowApply.setCountersignFlag(countersignFlag);
                                AddBaoXianActivity.this.wkFlowApplyList.add(wkFlowApply);
                            }
                            LogDog.i(Integer.valueOf(AddBaoXianActivity.this.wkFlowApplyList.size()));
                            // Sized to the node count so the remove callback can index it by node
                            // position.
                            AddBaoXianActivity.this.mDeptList3 = new FileBean[AddBaoXianActivity.this.wkFlowApplyList.size()];
                            LogDog.e("startCarBean=" + AddBaoXianActivity.this.startCarBean);
                            // This load is posted 1500 ms after the setting response while
                            // getInfoData runs alongside, so startCarBean may not exist yet; the
                            // list is then kept only in the field, which is what addOil reads.
                            if (AddBaoXianActivity.this.startCarBean != null) {
                                AddBaoXianActivity.this.startCarBean.setWkFlowApplyList(AddBaoXianActivity.this.wkFlowApplyList);
                            }
                            final AddYongCheShenPiAdapter shenPiAdapter = new AddYongCheShenPiAdapter(AddBaoXianActivity.this.wkFlowApplyList, AddBaoXianActivity.this, 0);
                            AddBaoXianActivity.this.gridView.setAdapter(shenPiAdapter);
                            // The node's people tree is built on the first tap and cached in
                            // treemdMap. If the people tree has not arrived, another fetch starts
                            // and the tap is dropped, so the user taps again.
                            shenPiAdapter.setOnItemAddClick(new AddYongCheShenPiAdapter.onItemAddClick() {
                                public void onItemAddClick(int position, TextView mMoneyView, TextView mTextView) {
                                    List<TreeModel> treeModelLists = (List) AddBaoXianActivity.this.treemdMap.get(Integer.valueOf(position));
                                    if (treeModelLists == null) {
                                        if (AddBaoXianActivity.this.copyBean == null) {
                                            AddBaoXianActivity.this.getCopyData();
                                            AbToastUtil.showToast(AddBaoXianActivity.this, "数据加载中,请稍后");
                                            return;
                                        }
                                        treeModelLists = AddBaoXianActivity.this.initDatas();
                                        AddBaoXianActivity.this.treemdMap.put(Integer.valueOf(position), treeModelLists);
                                        TreeUtil.getInstance().toTree(treeModelLists);
                                        AddBaoXianActivity.this.addShenPiRen(position, shenPiAdapter, treeModelLists);
                                        return;
                                    }
                                    AddBaoXianActivity.this.addShenPiRen(position, shenPiAdapter, treeModelLists);
                                }
                            });
                            // Clears only the node's mDeptList3 slot and redraws; the node's
                            // approvalList and userIds stay as they were.
                            shenPiAdapter.setOnItemRemoveClick(new AddYongCheShenPiAdapter.OnItemRemoveClick() {
                                public void OnItemRemoveClick(int position, TextView mMoneyView, TextView mTextView) {
                                    AddBaoXianActivity.this.mDeptList3[position] = null;
                                    shenPiAdapter.notifyDataSetChanged();
                                }
                            });
                            shenPiAdapter.setOnItemLookAllClick(new AddYongCheShenPiAdapter.onItemLookAllClick() {
                                public void onItemLookAllClick(int position, List<Approval> approvals) {
                                    AddBaoXianActivity.this.showAllDialog(position, approvals);
                                }
                            });
                            return;
                        }
                        return;
                    }
                    // From here on check refuses to submit. The grid is emptied only when a node
                    // list was loaded before.
                    AddBaoXianActivity.this.isApproval = true;
                    AbToastUtil.showToast(AddBaoXianActivity.this.getApplicationContext(), AddBaoXianActivity.this.msg);
                    if (AddBaoXianActivity.this.wkFlowApplyList != null) {
                        AddBaoXianActivity.this.wkFlowApplyList.clear();
                        AddYongCheShenPiAdapter shenPiAdapter2 = new AddYongCheShenPiAdapter(AddBaoXianActivity.this.wkFlowApplyList, AddBaoXianActivity.this, 0);
                        AddBaoXianActivity.this.gridView.setAdapter(shenPiAdapter2);
                    }
                } catch (Exception e) {
                    LogDog.i("content" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Shows every configured approver name of a node in a closable grid dialog.
     */
    private void showAllDialog(int position, List<Approval> approvals) {
        final CloseDialog dialog = new CloseDialog(this);
        dialog.setContentView(R.layout.addyong_look_all_dialog);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.close);
        GridView gridView2 = (GridView) dialog.findViewById(R.id.gridView_name);
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < approvals.size(); i++) {
            datas.add(approvals.get(i).getName());
        }
        gridView2.setAdapter(new YongcheNameAllAdapter(this, datas));
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the approver picker for one node. tv_1 switches to name search, tv_2 to the tree,
     * which is built only on that tap. Users configured on the server are pre-selected and locked,
     * and OK stores the selected users as the node's approvalList and comma-joined userIds.
     */
    private void addShenPiRen(final int position, AddYongCheShenPiAdapter shenPiAdapter, List<TreeModel> treeModelList) {
        LogDog.i("点击了第" + position);
        View view = LayoutInflater.from(this).inflate(R.layout.addyong_all_list_dept, null);
        ListView listView = view.findViewById(R.id.lv_dept_select);
        ListView lv_dept_select_search = view.findViewById(R.id.lv_dept_select_search);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tv_1 = view.findViewById(R.id.tv_1);
        TextView tv_2 = view.findViewById(R.id.tv_2);
        RelativeLayout rl_search = view.findViewById(R.id.rl_search);
        ImageView iv_delete = view.findViewById(R.id.iv_delete);
        TextView closeBtn = view.findViewById(R.id.single_select_close_btn);// 退出弹出框
        final EditText editText = view.findViewById(R.id.et);
        TextView searchBtn = view.findViewById(R.id.btn_search);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is shown through AbDialogUtil, so it is also closed there rather than
                // through a dialog reference.
                AbDialogUtil.removeDialog(AddBaoXianActivity.this);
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
                // Only the keyboard's search action runs the search; other actions return false
                // and keep the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    com.valtevio.car.util.KeyboardUtils.hideSoftInputView(AddBaoXianActivity.this);
                    searchCopy(editText, lv_dept_select_search, treeModelList);
                    return true;
                }
                return false;
            }

        });
        // The search tab hides the tree; the result list stays hidden until a search finds
        // something.
        tv_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        rl_search.setVisibility(View.VISIBLE);
                                        tv_1.setTextColor(getResources().getColor(R.color.cFF1890FF));
                                        tv_2.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                                        listView.setVisibility(View.GONE);
                                    }
                                }
        );
        tv_2.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // The tree tab builds a new TreeAdapter on every tap over
                                        // the same cached models, so selections survive switching
                                        // tabs.
                                        listView.setVisibility(View.VISIBLE);
                                        showTree(listView, treeModelList, position);
                                        rl_search.setVisibility(View.GONE);
                                        tv_1.setTextColor(getResources().getColor(R.color.cFF1A1A1A));
                                        tv_2.setTextColor(getResources().getColor(R.color.cFF1890FF));
                                        lv_dept_select_search.setVisibility(View.GONE);

                                    }
                                }
        );
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCopy(editText, lv_dept_select_search, treeModelList);

            }
        });


        //获取已经有选中的人
        List<Approval> approvals = wkFlowApplyList.get(position).getApprovals();
        // Ids are compared as strings, so each tree id is turned into text with +"" before the
        // lookup.
        Set<String> integers = new HashSet<String>();
        if (approvals != null) {
            for (int i = 0; i < approvals.size(); i++) {
                Approval approval = approvals.get(i);
                integers.add(approval.getId());
                approval.setClickExpand(true);
            }
        }
        // Marks are set on the cached models in place; since treemdMap keeps them per node
        // position, they accumulate across openings.
        int allNumber=treeModelList.size();
        for (int j=0;j<allNumber; j++) {
            TreeModel treeModel = treeModelList.get(j);
            if (integers.contains(treeModel.getId()+"")) {
                LogDog.e(treeModel.getId());
                LogDog.e(treeModel.getTitle());
                // Matching nodes become selected and get clickExpand true, which the click
                // handlers in showTree and searchCopy treat as fixed and refuse to toggle.
                treeModel.setClickExpand(true);
                treeModel.setSelect(true);
            }
        }


        AbDialogUtil.showDialog(view);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                // Collects every selected node with suffix user, locked ones included, in tree
                // order rather than in the order they were picked. Department nodes never count
                // even when selected.
                List<Approval> approvalList = new ArrayList<>();
                for (int i = 0; i < treeModelList.size(); i++) {
                    TreeModel model = treeModelList.get(i);
                    if (model.isSelect() && Objects.equals(model.getSuffix(), "user")) {
                        Approval approval = new Approval();
                        approval.setId(model.getId() + "");
                        approval.setName(model.getTitle());
                        approvalList.add(approval);
                    }
                }
                WkFlowApply wkFlowApplyLast = wkFlowApplyList.get(position);
                wkFlowApplyLast.setApprovalList(approvalList);
                shenPiAdapter.notifyDataSetChanged();
                // Joins ids with commas and no trailing comma: ids 12 and 7 give 12,7, a single id
                // gives 12, and no selection gives an empty string.
                StringBuffer userIds = new StringBuffer();
                for (int i = 0; i < approvalList.size(); i++) {
                    String id = approvalList.get(i).getId();
                    if (approvalList.size() == 1) {
                        userIds.append(id);
                    } else {
                        if (i == approvalList.size() - 1) {
                            userIds.append(id);
                        } else {
                            userIds.append(id).append(",");
                        }
                    }
                }
                LogDog.i("userIds=" + userIds.toString());
                wkFlowApplyLast.setUserIds(userIds.toString());
                AbDialogUtil.removeDialog(AddBaoXianActivity.this);

            }
        });
    }

    /**
     * Builds the tree view for one node, passing the node's approvalList to the adapter. Only user
     * nodes toggle; nodes with clickExpand set (the server-configured users) stay selected and
     * show a toast instead.
     */
    private void showTree(ListView listView, List<TreeModel> treeModels, int position) {
        List<Approval> approvalList=wkFlowApplyList.get(position).getApprovalList();
        treeAdapter = new TreeAdapter(listView, this, treeModels, approvalList);
        listView.setAdapter(treeAdapter);
        treeAdapter.setOnTreeNodeClickListener(new TreeBaseAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(TreeModel node, int position) {
                if (Objects.equals(node.getSuffix(), "user")) {
                    boolean select = node.isSelect();
                    if (node.isClickExpand()) {
                        node.setClickExpand(true);
                        ToastUtil.showShortToast(AddBaoXianActivity.this, "后台配置的数据,不可修改");
                    } else {
                        node.setSelect(!select);
                        treeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    //按姓名搜索人员
    private void searchCopy(EditText editText, ListView listView, List<TreeModel> treeModelList) {
        // Searches the flattened tree by name: a case-sensitive substring of the title among user
        // nodes only. An empty keyword or no match shows a toast and leaves the result list as it
        // was. Hits are the same TreeModel objects as the tree, so toggling one here is what OK
        // collects.
        String keyword = editText.getText().toString().trim();
        LogDog.e("搜索:" + keyword);
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShortToast(this, "请输入姓名再搜索!");
            return;
        }
        List<TreeModel> searchList = new ArrayList<>();
        for (int i = 0; i < treeModelList.size(); i++) {
            TreeModel model = treeModelList.get(i);
            String title = model.getTitle();
            String suffix = model.getSuffix();
            LogDog.e(title);
            LogDog.e(suffix);
            if (title != null && title.contains(keyword) && Objects.equals(suffix, "user")) {
                searchList.add(model);
            }
        }
        LogDog.e(searchList.size());
        if (searchList.size() == 0) {
            ToastUtil.showShortToast(this, "未搜索到数据!");
            return;
        }
        listView.setVisibility(View.VISIBLE);
        AllYongCheSimpleTreeAdapter searchAdapter = new AllYongCheSimpleTreeAdapter(this, searchList);
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the result list, not the tree.
                TreeModel model = searchList.get(position);
                boolean select = model.isSelect();
                if (model.isClickExpand()) {
                    ToastUtil.showShortToast(AddBaoXianActivity.this, "后台配置的数据,不可修改");
                    return;
                }
                model.setSelect(!select);
                searchAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Flattens copyBean into a depth-first list for the tree adapter: the top level is level 0,
     * levels 1 to 3 are built here and deeper levels through buildTree. Each node gets its id, its
     * suffix and a path string built from ancestor labels. copyBean must be set; the add callback
     * checks that before calling.
     */
    private List<TreeModel> initDatas() {
        List<TreeModel> treeList = new ArrayList<>();
        List<CopyBean.DataBean> dataBeans = copyBean.getData();
        for (int k = 0; k < dataBeans.size(); k++) {
            CopyBean.DataBean topDataBean = dataBeans.get(k);
            // Top-level entries use level 0; the other constructor arguments are fixed per level.
            TreeModel model = new TreeModel(topDataBean.getLabel(), 0, 1, 30);
            model.setId(topDataBean.getId());
            model.setSuffix(topDataBean.getSuffix());
            treeList.add(model);
            List<CopyBean.DataBean.ChildrenBeanX> children = topDataBean.getChildren();
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = children.get(i);
                    String label = childrenBeanX.getLabel();
                    // A level-1 node's path is its parent label plus its own: under A, B gets A/B.
                    TreeModel tempMode2 = new TreeModel(label, 1, 1, 20);
                    tempMode2.setId(childrenBeanX.getId());
                    tempMode2.setSuffix(childrenBeanX.getSuffix());
                    treeList.add(tempMode2);
                    tempMode2.setOrg_Str(model.getTitle() + "/" + label);
                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = childrenBeanX.getChildren();
                    if (children1 != null) {
                        for (int j = 0; j < children1.size(); j++) {
                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = children1.get(j);
                            String label1 = childrenBean.getLabel();
                            TreeModel tempMode3 = new TreeModel(label1, 2, 1, 10);
                            tempMode3.setId(childrenBean.getId());
                            tempMode3.setSuffix(childrenBean.getSuffix());
                            // A level-2 node copies its parent's path without adding the parent's
                            // label, so C under B gets A/B just as B does.
                            tempMode3.setOrg_Str(tempMode2.getOrg_Str());
                            treeList.add(tempMode3);
                            childrenBean.getSuffix();
                            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children2 = childrenBean.getChildren();
                            if (children2 != null) {
                                for (int z = 0; z < children2.size(); z++) {
                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean1 = children2.get(z);
                                    String label2 = childrenBean1.getLabel();
                                    TreeModel tempMode5 = new TreeModel(label2, 3, 1, 10);
                                    tempMode5.setId(childrenBean1.getId());
                                    tempMode5.setSuffix(childrenBean1.getSuffix());
                                    // Level 3 adds the level-2 label: D under C gets A/B/C.
                                    tempMode5.setOrg_Str(tempMode3.getOrg_Str() + "/" + tempMode3.getTitle());
                                    treeList.add(tempMode5);
                                    List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children3 = childrenBean1.getChildren();
                                    if (children3 != null) {
                                        int f1 = 4;
                                        // Deeper nodes take their path from tempMode5, so a level
                                        // 4 node under "A/B/C/D" gets "A/B/C/D".
                                        treeList = buildTree(children3, treeList, f1, tempMode5);
                                    }
                                }
                            }


                        }
                    }
                }
            }
        }
        return treeList;
    }

    /**
     * Appends each child depth-first, one level deeper than its parent, with the parent's path
     * plus the parent's title, then recurses into its children. It adds to and returns the list it
     * was given, so the caller's reassignment keeps the same list.
     */
    private List<TreeModel> buildTree(List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBeans, List<TreeModel> treeList, int fCode, TreeModel p_tree) {
        List<TreeModel> treeList2 = treeList;
        int f = fCode;
        for (int j = 0; j < childrenBeans.size(); j++) {
            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = childrenBeans.get(j);
            String label = childrenBean.getLabel();
            TreeModel model = new TreeModel(label, f, 1, 10);
            model.setId(childrenBean.getId());
            model.setSuffix(childrenBean.getSuffix());
            model.setOrg_Str(p_tree.getOrg_Str() + "/" + p_tree.getTitle());
            treeList2.add(model);
            List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> children = childrenBean.getChildren();
            if (children != null) {
                treeList2 = buildTree(children, treeList2, f + 1, model);
            }

        }
        return treeList2;
    }



    /**
     * 获取是否需要审批流程
     */
    private void initApproval() {
        // Asks the server whether reports of bizType 2 need approval. Success always calls
        // getInfoData first, whatever the code; approveFlag 1 then shows the approval section and
        // posts message 6 after 1500 ms. On failure only a toast shows and the form is not loaded.
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params4 = new AbRequestParams();
        params4.put("bizType", "2");
        final String url4 = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getReportSetting";
        LogDog.e("url = " + url4);
        mAbHttpUtil.get(url4, params4, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                LogDog.e("content = " + content);
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                getInfoData();
                LogDog.i("获取是否需要审批流程:" + content);
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.getInt("code") == 200) {
                        JSONObject data = json.getJSONObject("data");
                        approveFlag = data.getInt("approveFlag");
                        if (approveFlag == 1) {
                            rl_approval.setVisibility(View.VISIBLE);
                            // getInfoData was started above, so this delay gives it a head start;
                            // when it has not finished, initNewShenpi skips storing the nodes on
                            // startCarBean.
                            mHandler.sendEmptyMessageDelayed(6, 1500);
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
     * Fetches the user's bound vehicle and, on code 200 with data, shows its name and makes it the
     * chosen vehicle. The code is compared as a string, and a failure shows the raw response text.
     */
    private void getData1(Context baseContext1) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(baseContext1);
        AbRequestParams params = new AbRequestParams();
        //获取默认绑定的车辆信息
        String url = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";
        LogDog.i(url);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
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
                ToastUtil.showShortToast(AddBaoXianActivity.this, content);

            }

            @Override
            public void onSuccess(int statusCode, String response) {
                LogDog.i(response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("code").equals("200") && json.has("data")) {
                        JSONObject data1 = json.getJSONObject("data");
                        Gson gson = new Gson();
                        carInfoBean = gson.fromJson(data1.toString(),
                                new TypeToken<CarInfoBean>() {
                                }.getType());

                        LogDog.e("绑定车辆:" + carInfoBean.getVehicleName());
                        et_oil_carNumber2.setText(carInfoBean.getVehicleName());
                        int vehicleId = carInfoBean.getVehicleId();
                        // Needs startCarBean, which getInfoData sets before calling this method.
                        startCarBean.setVehicleId(vehicleId);
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }

            }
        });
    }

    //保险详情的添加与展开/收起
    private void addAccessoryDetail(LinearLayout rl_detail, ImageView iv_detail, SysFieldForm sysFieldForm) {

        // Header tap for the detail list. With no rows it adds the first one, except when the type
        // is not 0 and the field is not editable; with rows it toggles the list and swaps the
        // arrow icon. Other fields are ignored.
        String fieldName = sysFieldForm.getFieldName();
        int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();
        if (fieldName.equals("insuranceReportDetailList")) {
            if (vaiViewList.size() == 0) {
                if (mType != 0 && bizUpdateFlag == 0) {
                    return;
                }
                addPartsView(rl_detail, iv_detail, vaiViewList,0, sysFieldForm);
            } else {
                if (rl_detail.getVisibility() == View.VISIBLE) {
                    rl_detail.setVisibility(View.GONE);
                    iv_detail.setImageResource(R.drawable.icon_right);
                } else {
                    rl_detail.setVisibility(View.VISIBLE);
                    iv_detail.setImageResource(R.drawable.icon_up);
                }
            }
        }
    }

    /**
     * Adds one blank detail row at the end, both in the container and in the list, then rebinds
     * every row so only the new last row shows the add button.
     */
    private void addPartsView(LinearLayout rl_detail, ImageView iv_detail, List<View> vaiViewList, int type, SysFieldForm sysFieldForm) {
        View vai = LayoutInflater.from(this).inflate(R.layout
                .insurance_parts_item, null, false);
        rl_detail.addView(vai);
        vaiViewList.add(vai);
        initPartsViewMethod(rl_detail, iv_detail, vaiViewList, type, sysFieldForm);
    }

    /**
     * Binds all rows each time it runs. The type field cannot be typed into and opens the
     * insurance type picker on tap; its delete icon clears it back to that state. Premium and sum
     * use NumberInputFilter(8, 2). The header icon shows via_add with no rows and icon_up
     * otherwise.
     */
    private void initPartsViewMethod(LinearLayout layout_add, ImageView iv_add_parts, List<View> addViewList, int type, SysFieldForm sysFieldForm) {
        if (addViewList.size() == 0) {
            iv_add_parts.setImageResource(R.drawable.via_add);
        } else {
            iv_add_parts.setImageResource(R.drawable.icon_up);
        }
        for (int i = 0; i < addViewList.size(); i++) {
            View view = addViewList.get(i);
            EditText edit_number = view.findViewById(R.id.edit_number);
            // Not focusable, so a tap goes to the click listener and opens the picker instead of
            // the keyboard.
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

                    // When the type text is cleared, the field goes back to picker mode; a custom
                    // type stays typeable while it has text.
                    if (s.toString().isEmpty()) {
                        iv_delete.setVisibility(View.GONE);

                        edit_number.setFocusable(false);
                        edit_number.setFocusableInTouchMode(false);
                        edit_number.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                baoXianType(sysFieldForm, edit_number);
                            }
                        });
                    } else {
                        iv_delete.setVisibility(View.VISIBLE);
                    }
                }
            });


            // Clearing here also restores picker mode directly, in case the text watcher's
            // listener was replaced by a later choice of 其他.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit_number.setText("");
                    edit_number.setFocusable(false);
                    edit_number.setFocusableInTouchMode(false);
                    edit_number.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baoXianType(sysFieldForm, edit_number);
                        }
                    });
                }
            });


            edit_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogDog.e("oilType1 = " + oilType1);
                    baoXianType(sysFieldForm, edit_number);
                }
            });

            EditText edit_price = view.findViewById(R.id.edit_price);
            EditText edit_sum = view.findViewById(R.id.edit_sum);
            setEditStyle(edit_price);
            setEditStyle(edit_sum);
            LogDog.e("reportId=" + reportId);

            Button btn_inform = view.findViewById(R.id.btn_inform);
            // Only the last row offers the add button, so rows are always appended at the end.
            if (i == addViewList.size() - 1) {
                btn_inform.setVisibility(View.VISIBLE);
            } else {
                btn_inform.setVisibility(View.GONE);
            }
            int bizUpdateFlag = sysFieldForm.getBizUpdateFlag();

            // Read-only mode hides both the add and the remove buttons.
            if ((mType == 2 && bizUpdateFlag == 0)) {
                btn_inform.setVisibility(View.GONE);
            }

            btn_inform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPartsView(layout_add, iv_add_parts, addViewList, type, sysFieldForm);
                }
            });
            if ((mType == 2 && bizUpdateFlag == 0)) {
                view.findViewById(R.id.tv_remove).setVisibility(View.GONE);
            }
            // The index is captured at bind time; every remove rebinds all rows, so the captured
            // indexes stay in step with the list.
            int finalI = i;
            view.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row leaves the container and the list together, so check and the screen
                    // stay in the same order.
                    layout_add.removeView(addViewList.get(finalI));
                    addViewList.remove(addViewList.get(finalI));
                    initPartsViewMethod(layout_add, iv_add_parts, addViewList, type, sysFieldForm);
                }
            });
        }
    }

    /**
     * Opens the single-choice insurance type dialog, preselecting the detail field's value, which
     * is one value shared by all rows. A choice fills the row and that field; choosing 其他 makes
     * the row typeable and drops its click listener so typing replaces picking. Does nothing in
     * type 2.
     */
    private void baoXianType(SysFieldForm sysFieldForm, TextView edit_number) {
        if (mType == 2) return;
        String value = sysFieldForm.getValue() == null ? "" : sysFieldForm.getValue();
        SingleSelectDialog singleSelectDialog1 = new SingleSelectDialog(this, oilType1, value);
        singleSelectDialog1.show();
        singleSelectDialog1.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
            @Override
            public void okClick(int position) {

                sysFieldForm.setValue(oilType1.get(position));
                LogDog.e(oilType1.get(position));
                edit_number.setText(oilType1.get(position));
                singleSelectDialog1.dismiss();

                if (oilType1.get(position).equals("其他")) {
                    edit_number.setFocusable(true);
                    edit_number.setFocusableInTouchMode(true);
                    edit_number.setOnClickListener(null);
                }
            }
        });
    }


    /**
     * Searchable variant of the type picker. The search callback keeps types that contain the
     * text, and an empty text restores the full list. Choosing 其他 focuses the field and opens the
     * keyboard after 200 ms.
     */
    private void peiJianMingXiClick(SysFieldForm sysFieldForm, EditText edit_name) {
        LogDog.e("oilType1 = " + oilType1);
        if (mType == 2) return;
        SingleSelectDialogAndSearch singleSelectDialog1 = new SingleSelectDialogAndSearch(this, oilType1, sysFieldForm.getValue());
        singleSelectDialog1.show();
        singleSelectDialog1.setOkClickCallBack(new SingleSelectDialogAndSearch.okClickCallBack() {
            @Override
            public void okClick(int position, List<String> list) {

                sysFieldForm.setValue(list.get(position));
                LogDog.e(list.get(position));
                edit_name.setText(list.get(position));
                singleSelectDialog1.dismiss();

                if (list.get(position).equals("其他")) {
                    edit_name.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            edit_name.requestFocus();
                            edit_name.setFocusable(true);
                            edit_name.setFocusableInTouchMode(true);
                            LogDog.e("弹出软键盘");
                            KeyboardUtils.showSoftInput(AddBaoXianActivity.this);
                        }
                    }, 200);
                    edit_name.setOnClickListener(null);
                }
            }
        });
        singleSelectDialog1.setConfirmCallBack(new SingleSelectDialogAndSearch.confirmCallBack() {
            @Override
            public void confirm(String value) {
                rawData.clear();
                // For example types A1, B2, A3 and the text A give A1 and A3.
                for (int i = 0; i < oilType1.size(); i++) {
                    String string = oilType1.get(i);
                    if (string.contains(value)) {
                        rawData.add(string);
                    }
                }
                if (TextUtils.isEmpty(value)) {
                    rawData.clear();
                    rawData.addAll(oilType1);
                }
                singleSelectDialog1.notifyAdapter(rawData);
            }
        });
    }


    /**
     * 在dateFlowEdit和conversionRatioEdit完成后
     * 计算结果并设置到 dateTotalFlowEdit
     */
    private void calculateAndSetResult(EditText dateFlowEdit, EditText conversionRatioEdit, EditText dateTotalFlowEdit) {
        // Writes the product of the first two fields, formatted with at most two decimals and no
        // trailing zeros: 2.5 and 3 give 7.5, and 1 and 0.333 give 0.33. Either field empty leaves
        // the target untouched; unparsable text only logs.
        String s = dateFlowEdit.getText().toString().trim();
        String s1 = conversionRatioEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
            try {
                double result = Double.parseDouble(s) * Double.parseDouble(s1);
                LogDog.e(result);
                String totalFlow = new DecimalFormat("0.##").format(result);
                LogDog.e(totalFlow);
                dateTotalFlowEdit.setText(totalFlow);
            } catch (NumberFormatException e) {
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * 在 conversionRatioEdit unitMileageOilWearEdit 有内容时
     * 计算结果并设置到 conversionRatioEdit
     */
    private void SetSumResult(EditText avgOilWear, EditText conversionRatioEdit, EditText unitMileageOilWearEdit) {
        // Emptiness is checked on the ratio and unit fields, while the divisor is read from
        // avgOilWear: a unit value of 30 over an average of 12 writes 2.5 into the ratio field. An
        // empty average fails parsing and only logs.
        String avgOilWearS = avgOilWear.getText().toString().trim();
        String s = conversionRatioEdit.getText().toString().trim();
        String unitOilWearEditS = unitMileageOilWearEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(unitOilWearEditS)) {
            try {
                double avgO = Double.parseDouble(avgOilWearS);
                double unitOilWearEditD = Double.parseDouble(unitOilWearEditS);
                double unit = unitOilWearEditD / avgO;
                String unitStr = new DecimalFormat("0.##").format(unit);
                conversionRatioEdit.setText(unitStr);
            } catch (NumberFormatException e) {
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * 在 dateTotalFlowEdit conversionRatioEdit 有内容时
     * 计算结果并设置到 unitMileageOilWearEdit 和 totalConsumptionEdit
     */
    private void SetDisResult(EditText dateTotalFlowEdit, EditText conversionRatioEdit, EditText unitMileageOilWearEdit, EditText totalConsumptionEdit) {
        // Total flow times ratio goes to the third field, which is then read back and subtracted
        // from the total into the fourth. Total 100 and ratio 0.2 give 20 and 80; total 10 and
        // ratio 0.333 give 3.33 and then 6.67, since the rounded text is what gets subtracted.
        String dataFlowS = dateTotalFlowEdit.getText().toString().trim();
        String s = conversionRatioEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(dataFlowS) && !TextUtils.isEmpty(s)) {
            try {
                DecimalFormat fmt = new DecimalFormat("0.##");
                double totalFlow = Double.parseDouble(dataFlowS);
                double unitUnit = Double.parseDouble(s);
                double total = totalFlow * unitUnit;
                unitMileageOilWearEdit.setText(fmt.format(total));
                String unitTypeStr = unitMileageOilWearEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(unitTypeStr)) {
                    double goalMoney = Double.parseDouble(unitTypeStr);
                    String result2 = fmt.format(totalFlow - goalMoney);
                    totalConsumptionEdit.setText(result2);
                } else if (TextUtils.isEmpty(s)) {
                    unitMileageOilWearEdit.setText("");
                    totalConsumptionEdit.setText("");
                }
            } catch (NumberFormatException e) {
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * 在 dateTotalFlowEdit unitMileageOilWearEdit 有内容时
     * 计算结果并设置到 totalConsumptionEdit 和 conversionRatioEdit
     */
    private void SetMoneyResult(EditText dateTotalFlowEdit, EditText conversionRatioEdit, EditText unitMileageOilWearEdit, EditText totalConsumptionEdit) {
        // Difference and ratio from the total and the third field: total 100 and 20 give 80 in the
        // fourth field and 0.2 in the ratio field. A total of 0 divides by zero as a double and
        // does not throw.
        String s = dateTotalFlowEdit.getText().toString().trim();
        String unitOil = conversionRatioEdit.getText().toString().trim();
        String s1 = unitMileageOilWearEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
            try {
                DecimalFormat fmt = new DecimalFormat("0.##");
                double eStr1 = Double.parseDouble(s);
                double eStr2 = Double.parseDouble(s1);
                double result1 = eStr1 - eStr2;
                totalConsumptionEdit.setText(fmt.format(result1));
                String unitOil2 = fmt.format(eStr2 / eStr1);
                conversionRatioEdit.setText(unitOil2);
            } catch (NumberFormatException e) {
                LogDog.e(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Limits input to 0 or a value below 1 with at most two decimals. The filter tests the text as
     * it would read after the edit and returns an empty string to reject it, or null to accept.
     * 0., 0.5 and 0.25 pass; 1, 0.123 and .5 are rejected.
     */
    private void setEditTextStyle(EditText addOilOilPriceEdit2) {
        addOilOilPriceEdit2.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder(dest);
                builder.replace(dstart, dend, source.subSequence(start, end).toString());
                // Empty results skip the test, so deleting all text is always allowed.
                if (builder.length() > 0) {
                    if (!isValidInput(builder.toString())) {
                        return "";
                    }
                }
                return null;
            }

            private boolean isValidInput(String text) {
                if (text.equals("0")) return true;
                return text.matches("(0(\\.\\d{0,2})?)|(0\\.\\d{1,2})");
            }
        }});
    }


    /**
     * Fetches the insurance type names (key insureType) into oilType1, replacing it, and appends
     * the same names to rawData. A TKMSG key shows a dialog instead. A failure leaves oilType1
     * null or as before.
     */
    private void initSpinnerOilType1() {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams rp = new AbRequestParams();
        rp.put("key", "insureType");
        mAbHttpUtil.get(Constants.URL_SERVER2 + "system/data/getTypeByKey", rp, new AbStringHttpResponseListener() {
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
                    JSONArray data = jsonObject.getJSONArray("data");
                    int length = data.length();
                    oilType1 = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        oilType1.add(data.get(i).toString());
                        rawData.add(data.get(i).toString());
                    }
                } catch (Exception e) {
                    LogDog.i("content=" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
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
     * Same numeric filter as the cost field; it replaces any filters the view had.
     */
    private void setEditStyle(EditText addOilOilPriceEdit2) {
        addOilOilPriceEdit2.setFilters(new InputFilter[]{new NumberInputFilter(8, 2)});
    }

    /**
     * Loads the saved report and copies its values onto the form fields by name before rendering.
     * A cost of 0 leaves the cost field unset and a null remark becomes empty. Picture URLs and
     * ids are split at commas into matching lists: URLs u1,u2 with ids 5,9 give attachment 0 with
     * id 5 and attachment 1 with id 9.
     */
    private void getDataInfo(int reportId) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams rp = new AbRequestParams();
        String s = Constants.URL_SERVER2 + "api/acsp/car/manage/report/getInfo";
        LogDog.i(s);
        mAbHttpUtil.setTimeout(10000);
        rp.put("bizType", 2);
        rp.put("reportId", reportId);
        for (int i = 0; i < rp.getParamsList().size(); i++) {

            LogDog.i(((BasicNameValuePair) rp.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) rp.getParamsList().get(i)).getValue());
        }
        mAbHttpUtil.get(s, rp, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("详情:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();

                            sysMaintainReport = gson.fromJson(data.toString(), new TypeToken<InsuranceReportDetail>() {
                            }.getType());
                            LogDog.e("详情 sysOilReport=" + sysMaintainReport.toString());
                            // The saved vehicle becomes the chosen one, overriding getData1 when
                            // that answered first.
                            startCarBean.setVehicleId(sysMaintainReport.getVehicleId());
                            et_oil_carNumber2.setText(sysMaintainReport.getVehicleName());
                            DecimalFormat fmt = new DecimalFormat("0.##");

                            List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                            for (int i = 0; i < sysFieldFormList.size(); i++) {
                                SysFieldForm sysFieldForm = sysFieldFormList.get(i);
                                String fieldName = sysFieldForm.getFieldName();
                                if (fieldName.equals("insuranceCost")) {
                                    if (sysMaintainReport.getInsuranceCost() != 0) {
                                        sysFieldForm.setValue(fmt.format(sysMaintainReport.getInsuranceCost()));
                                    }

                                } else if (fieldName.equals("insuranceDate")) {
                                    sysFieldForm.setValue(sysMaintainReport.getInsuranceDate());
                                } else if (fieldName.equals("expireDate")) {
                                    sysFieldForm.setValue(sysMaintainReport.getExpireDate());
                                } else if (fieldName.equals("company")) {
                                    sysFieldForm.setValue(sysMaintainReport.getCompany());
                                } else if (fieldName.equals("phone")) {
                                    if (sysMaintainReport.getPhone() != null) {
                                        sysFieldForm.setValue(sysMaintainReport.getPhone());
                                    }
                                } else if (fieldName.equals("remark")) {
                                    sysFieldForm.setValue(sysMaintainReport.getRemark() == null ? "" : sysMaintainReport.getRemark());
                                } else if (fieldName.equals("pictureFileIds")) {
                                    String pictureFileUrls = sysMaintainReport.getPictureFileUrls();
                                    List<String> stringList = new ArrayList<>();
                                    if (!TextUtils.isEmpty(pictureFileUrls)) {
                                        // The split URLs feed both the read-only URL list and
                                        // mAgoSelected, so the grid, the checks and the 10-file
                                        // cap all include saved files.
                                        stringList.addAll(Arrays.asList(pictureFileUrls.split(",")));

                                        sysFieldForm.setAddOilAgoPaths(stringList);
                                        for (int ii = 0; ii < stringList.size(); ii++) {
                                            ZFileBean zFileBean = new ZFileBean();
                                            zFileBean.setFilePath(stringList.get(ii));
                                            zFileBean.setFileName(stringList.get(ii));
                                            mAgoSelected.add(zFileBean);
                                        }
                                        sysFieldForm.setZFileBeanList(mAgoSelected);
                                        // The ids are added in the same order as the URLs, which
                                        // removeImageClick and addOil rely on.
                                        String[] split = sysMaintainReport.getPictureFileIds().split(",");
                                        fileIdAgoList.addAll(Arrays.asList(split));
                                        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                                    }

                                }
                            }
                            setListViewDate(sysFieldFormList, sysMaintainReport, isShowSubmit);
                        }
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
                ToastUtil.showShortToast(AddBaoXianActivity.this, content);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

	//设置表单数据
	private void setListViewDate(final List<SysFieldForm> sysFieldFormList, InsuranceReportDetail reportDetail, boolean isHoutoAdd) {
		// Builds one row per field in list order, chosen by field name, and tags it with that
		// name. Each branch records a type code on the field and writes edits back into the
		// field's value, which check, checkSubmitDate and addOil read. Type 0 shows the current
		// user as reporter; other types read it from reportDetail. Fields with an empty name get
		// no row.
		if (mType == 0) {
			// New reports show the current user's nickname and account separated by a slash.
			tv_account.setText(userBean.nickName + "/" + userBean.account);
		} else {
			tv_account.setText(reportDetail.getReportUserName());
		}
		et_oil_carNumber2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// In type 2 the vehicle cannot be changed.
				if(mType == 2){
					return;
				}
				initCar(et_oil_carNumber2,new TextView(AddBaoXianActivity.this));
			}
		});
		
		for (int i = 0; i < sysFieldFormList.size(); i++) {
			final SysFieldForm sysFieldForm = sysFieldFormList.get(i);
			String fieldName = sysFieldForm.getFieldName(); //字段的key
			String fieldLabel = sysFieldForm.getFieldLabel(); //字段的名字
			String sysFieldFormValue = sysFieldForm.getValue(); //字段的值
			int showFlag = sysFieldForm.getShowFlag(); //是否显示 0@否, 1@是
			int requiredFlag = sysFieldForm.getRequiredFlag();//是否必填 0@否, 1@是
			final int bizUpdateFlag = sysFieldForm.getBizUpdateFlag(); //	编辑标示   0@否, 1@是


			if (fieldName.equals("pictureFileIds")) {
				sysFieldForm.setType(9);
				View view = LayoutInflater.from(this).inflate(R.layout.add_service_itme_file, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_ago_photo = (TextView) view.findViewById(R.id.tv_ago_photo);
				final MyGridView gridView_ago_photo = (MyGridView) view.findViewById(R.id.gridView_ago_photo);
				TextView btn_ago_oil_phote = (TextView) view.findViewById(R.id.btn_ago_oil_phote);
				View line_view = view.findViewById(R.id.line_view);
				tv_name.setText(fieldLabel);

				// INVISIBLE keeps the marker's space in the row, so labels line up whether or not
				// the field is required.
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				final List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
				LogDog.e("addOilAgoPaths = " + zFileBeanList);

				// Read-only mode hides the add button; saved files stay viewable.
				if(mType == 2&&bizUpdateFlag==0){
					btn_ago_oil_phote.setVisibility(View.GONE);
				}
				if (zFileBeanList != null){
					if(mType == 2&&bizUpdateFlag==0){
						List<String> addOilAgoPaths = sysFieldForm.getAddOilAgoPaths();
						if(addOilAgoPaths != null){
							gridView_ago_photo.setAdapter( new DefaultFileTypeAdapter(this, addOilAgoPaths));						}
					}else {
						gridView_ago_photo.setAdapter(new AddFileTypeAdapter(this, zFileBeanList, new AddFileTypeAdapter.OnItemClickClass() {
							@Override
							public void OnItemClick(View v, ZFileBean Path, int Position) {
								removeImageClick(Position, 1, sysFieldForm);
							}
						}));
					}
				}

				if(zFileBeanList != null){
					tv_ago_photo.setText(zFileBeanList.size() + "/" + 10);
				}

				//gridView item点击事件
				gridView_ago_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// Item taps open the file. https images open in the viewer with load true and
					// local images with load false; other https files download into the app's
					// pictures folder and open when done; other local files open directly. The
					// image test looks for .png, .jpg or .jpeg anywhere in the path.
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						List<ZFileBean> path = sysFieldForm.getZFileBeanList();
						LogDog.e("path = " + path.get(position));
						Intent intent2 = new Intent(AddBaoXianActivity.this, ImageLookActivity.class);

						if(path != null) {
							String filePathAnExtension= path.get(position).getFilePath();					
							if(filePathAnExtension.contains("https") && (filePathAnExtension.contains(".png") || filePathAnExtension.contains(".jpg") || filePathAnExtension.contains(".jpeg"))) {
								intent2.putExtra("path", filePathAnExtension);
								intent2.putExtra("load", true);
								startActivity(intent2);					
							} else if(filePathAnExtension.contains(".png") || filePathAnExtension.contains(".jpg") || filePathAnExtension.contains(".jpeg")) {
								intent2.putExtra("path", filePathAnExtension);
								intent2.putExtra("load", false);
								startActivity(intent2);	
							} else {
								if(filePathAnExtension.contains("https")) {
									HttpUtils http = new HttpUtils();
									File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
									// The local name is the whole URL appended to the folder path.
									// isInsideFolder rejects a target whose canonical path leaves
									// the folder, for example through .. segments, and the
									// download does not start.
									String locationPath = picturesDir.getAbsolutePath() + File.separator + filePathAnExtension;
									LogDog.e("locationPath=" + locationPath);
									if (!isInsideFolder(picturesDir, new File(locationPath))) {
										AbToastUtil.showToast(AddBaoXianActivity.this, "下载异常");
										return;
									}
									http.download(path.get(position).getFilePath(), locationPath, new RequestCallBack<File>() {

										@Override
										public void onSuccess(ResponseInfo<File> arg0) {					
											CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();		
											callOtherOpeanFile.openFile(AddBaoXianActivity.this, new File(locationPath));
										}

										@Override
										public void onFailure(HttpException exception, String arg1) {
											AbToastUtil.showToast(AddBaoXianActivity.this, "下载异常");
										}
									});										
								} else {
									CallOtherOpeanFile callOtherOpeanFile = new CallOtherOpeanFile();					
									callOtherOpeanFile.openFile(AddBaoXianActivity.this, new File(filePathAnExtension));
								}		
							}
						}				
					}
				});


				btn_ago_oil_phote.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// takePiClickCallBack applies the 10-file cap before any picker opens.
						takePiClickCallBack(sysFieldForm);
					}
				});
				LogDog.e("approveFlag = " + approveFlag);
				LogDog.e("bizUpdateFlag = " + bizUpdateFlag);

				if(fieldName.equals("pictureFileIds")){

					LogDog.e("附件设置背景20dp");
					line_view.setVisibility(View.VISIBLE);

				}else{
					line_view.setVisibility(View.GONE);
				}

				view.setTag(fieldName);
				ll_info_add.addView(view);
			}else if (fieldName.equals("insuranceReportDetailList")) {
				// Detail list row. In type 2 the edit icon shows only when the field is editable,
				// and the header icon adds the first row or toggles the list through
				// addAccessoryDetail.
				sysFieldForm.setType(2);
				View view = LayoutInflater.from(this).inflate(R.layout.add_server_item, null, false);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				ImageView iv_edit = (ImageView) view.findViewById(R.id.view);
				View line_view = view.findViewById(R.id.line_view);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				final LinearLayout layout_add = (LinearLayout) view.findViewById(R.id.layout_add);
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_edit);
				
				tv_name.setText(fieldLabel);
				
				
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}


				if(mType == 2){
					if(bizUpdateFlag == 1){
						imageView.setVisibility(View.VISIBLE);
					}else {
						imageView.setVisibility(View.GONE);
					}

				}

				iv_edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						addAccessoryDetail(layout_add, iv_edit, sysFieldForm);
					}
				});
				// For a saved report one row is added per saved entry, then row j is filled from
				// entry j. This pairing holds when vaiViewList starts empty, which is the case on
				// the single render after getDataInfo.
				if (reportDetail != null) {
					List<InsuranceReportPart> maintainReportPartList = reportDetail.getInsuranceReportDetailList();
					LogDog.e("fieldName=" + fieldName + "，maintainReportPartList" + maintainReportPartList);
					if (maintainReportPartList != null) {
						LogDog.e("fieldName=" + fieldName + "，maintainReportPartList" + maintainReportPartList);
						for (int j = 0; j < maintainReportPartList.size(); j++) {
							LogDog.e("添加明细View ");
							addPartsView(layout_add, iv_edit, vaiViewList, 0, sysFieldForm);
						}
						for (int j = 0; j < vaiViewList.size(); j++) {
							View view1 = vaiViewList.get(j);
							final InsuranceReportPart maintainReportPart = maintainReportPartList.get(j);
							final EditText edit_name = (EditText) view1.findViewById(R.id.edit_number);// 险种
							final EditText edit_price = (EditText) view1.findViewById(R.id.edit_price);// 保费
							final EditText edit_sum = (EditText) view1.findViewById(R.id.edit_sum);// 保额

							edit_name.setText(maintainReportPart.getInsuranceType());
							edit_price.setText(maintainReportPart.getPremium());
							edit_sum.setText(maintainReportPart.getInsuranceSum());
							
							int bizUpdateFlag1 = sysFieldForm.getBizUpdateFlag(); //	编辑标示   0@否, 1@是
							// Read-only mode disables all three inputs of each saved row.
							if (mType == 2&&bizUpdateFlag1!=1){
								edit_name.setEnabled(false);
								edit_price.setEnabled(false);
								edit_sum.setEnabled(false);
							}

							// Replaces the picker listener bound in initPartsViewMethod: saved
							// rows open the type dialog only when the field is editable or the
							// type is 1, and choosing 其他 does not unlock typing here.
							edit_name.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if(bizUpdateFlag == 1 || mType == 1) {
										String defaultValue = sysFieldForm.getValue();
										if (defaultValue == null) {
											defaultValue = "";
										}
										final SingleSelectDialog singleSelectDialog = new SingleSelectDialog(
												AddBaoXianActivity.this, oilType1, defaultValue);
										singleSelectDialog.show();
										singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
											@Override
											public void okClick(int okId) {
												sysFieldForm.setValue(oilType1.get(okId));
												LogDog.e(oilType1.get(okId));
												edit_name.setText(oilType1.get(okId));
												singleSelectDialog.dismiss();
											}
										});

									}
								}
							});
	
						}
						// Refreshes the submit button once the saved rows exist, as the
						// required-detail rule counts rows.
						setSubmitBackgroundResource();
					}
				}
				
				if(fieldName.equals("insuranceReportDetailList")){
					LogDog.e("工作明细设置背景20dp");
					line_view.setVisibility(View.VISIBLE);

				}else{
					line_view.setVisibility(View.GONE);
				}

				view.setTag(fieldName);
				ll_info_add.addView(view);
			}else if (fieldName.equals("insuranceCost")) {
				// Insurance cost row with NumberInputFilter(8, 2). MyTextWatcher writes each
				// change to the field and refreshes the submit button; it is attached before the
				// saved value is set, so setting that value runs the refresh too.
				sysFieldForm.setType(4);
				View view = LayoutInflater.from(this).inflate(R.layout.edit_number_item, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				EditText et_licheng = (EditText) view.findViewById(R.id.et_licheng);
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_edit);

				tv_name.setText(fieldLabel);

				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}

				if(mType == 2){
					if(bizUpdateFlag == 1){
						imageView.setVisibility(View.VISIBLE);
					}else {
						et_licheng.setEnabled(false);
						imageView.setVisibility(View.GONE);
					}

				}
				et_licheng.setFilters(new InputFilter[] { new NumberInputFilter(8,2)});
				et_licheng.addTextChangedListener(new MyTextWatcher(et_licheng, sysFieldForm));

				// Types 1 and 2 show the stored value; a null value shows as empty.
				if (mType != 0) {//流程审批中设置默认值
					new DecimalFormat("0.##");
					if (fieldName.equals("insuranceCost")) {
						et_licheng.setText(sysFieldForm.getValue() == null ? "" : sysFieldForm.getValue());
					}
				}

				view.setTag(fieldName);
				ll_info_add.addView(view);
			}else if (fieldName.equals("phone")) {
					// Phone row with NumberInputFilter(11, 0). The saved value is set before the
					// watcher is attached, so only later edits are written back; the field already
					// holds the saved value.
					View view = LayoutInflater.from(this).inflate(R.layout.edit_number_item, null, false);
					TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					EditText et_licheng = (EditText) view.findViewById(R.id.et_licheng);
					ImageView imageView = (ImageView) view.findViewById(R.id.iv_edit);

					tv_name.setText(fieldLabel);

					if (requiredFlag == 0) {
						tv_read.setVisibility(View.INVISIBLE);
					} else {
						tv_read.setVisibility(View.VISIBLE);
					}

					if(mType == 2){
						if(bizUpdateFlag == 1){
							imageView.setVisibility(View.VISIBLE);
						}else {
							et_licheng.setEnabled(false);
							imageView.setVisibility(View.GONE);
						}

					}
					et_licheng.setFilters(new InputFilter[] { new NumberInputFilter(11,0)});

					if (mType != 0) {//流程审批中设置默认值
						et_licheng.setText(sysFieldForm.getValue() == null ? "" : sysFieldForm.getValue());
					}

					et_licheng.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						@Override
						public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						@Override
						public void afterTextChanged(Editable editable) {
							sysFieldForm.setValue(editable.toString());
							setSubmitBackgroundResource();
						}
					});

					view.setTag(fieldName);
					ll_info_add.addView(view);

			}else if (fieldName.equals("insuranceDate") || fieldName.equals("expireDate")) {
				// Insurance and expiry dates are picked, not typed. Taps do nothing in read-only
				// mode, and the expiry picker opens only after checkStartTime confirms an
				// insurance date exists.
				sysFieldForm.setType(3);
				View view = LayoutInflater.from(this).inflate(R.layout.oil_text_item, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
				final LinearLayout ll_line3 = (LinearLayout) view.findViewById(R.id.line3);
				View line_view = view.findViewById(R.id.view);
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_edit);

				tv_name.setText(fieldLabel);
				tv_value.setHint("请选择" + fieldLabel);
				tv_value.setText(sysFieldFormValue); // 默认值

				tv_value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (fieldName.equals("insuranceDate")) {
							if (mType == 2 && bizUpdateFlag == 0) {
								return;
							} else {
								selectedStartTime(sysFieldForm, tv_value);
							}
						} else if (fieldName.equals("expireDate")) {
							if (mType == 2 && bizUpdateFlag == 0) {
								return;
							} else {
								// checkStartTime shows its own toast when it refuses.
								if(checkStartTime()) {
									selectedTime(sysFieldForm, tv_value);
								}
							}
						} else if (fieldName.equals("wbReceiptCode")) {
							if (mType == 2 && bizUpdateFlag == 0) {
								return;
							} else {
								int vehicleId = startCarBean.getVehicleId();
								if(vehicleId == 0){
									AbToastUtil.showToast(AddBaoXianActivity.this,"车牌号码不能为空!");
									return;
								}else{
									if(vehicleBeans.size() == 0){
										getYongCheData(vehicleId,sysFieldForm,tv_value);
									}else {
										initYongChePopupWindow(vehicleBeans,sysFieldForm,tv_value);
									}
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

				// showFlag 0 hides the row's content line; the field stays in the list and is
				// still checked when required only if shown.
				if (showFlag == 0) {
					ll_line3.setVisibility(View.GONE);
				} else {
					ll_line3.setVisibility(View.VISIBLE);
				}

				if(mType == 2){
					if(bizUpdateFlag == 1){
						imageView.setVisibility(View.VISIBLE);
					}else {
						tv_value.setEnabled(false);
						imageView.setVisibility(View.GONE);
					}

				}
				
				view.setTag(fieldName);
				ll_info_add.addView(view);
			}  else if (fieldName.equals("groupName")) {
					// Group header pseudo-field added by getInfoData; it shows only the group
					// title and takes no input.
					sysFieldForm.setType(5);
					View view = LayoutInflater.from(this).inflate(R.layout.add_hint_item, null, false);
					TextView tv_title_hint = (TextView) view.findViewById(R.id.tv_title_hint);
					tv_title_hint.setText(sysFieldForm.getFieldLabel());

					view.setTag(fieldName);
					ll_info_add.addView(view);
			}else if (fieldName.equals("upkeepProject")) {
						// Maintenance project row. A tap opens the type popup, and the field is
						// typeable only while isEditBoolean is true, which the popup sets when 其他
						// is chosen.
						sysFieldForm.setType(10);
						View view = LayoutInflater.from(this).inflate(R.layout.edit_default_item_selected, null, false);
						TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
						TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
						final EditText et_value = (EditText) view.findViewById(R.id.tv_value);
						LinearLayout ll_line1 = (LinearLayout) view.findViewById(R.id.line1);
						ImageView iv_edit = (ImageView) view.findViewById(R.id.iv_edit);

						et_value.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

							}

							@Override
							public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

							}

							@Override
							public void afterTextChanged(Editable editable) {
								// This watcher writes the value but does not refresh the submit
								// button.
								sysFieldForm.setValue(editable.toString());
							}
						});

						et_value.setFocusable(sysFieldForm.isEditBoolean());
						et_value.setFocusableInTouchMode(sysFieldForm.isEditBoolean());
						tv_name.setText(fieldLabel);
						et_value.setText(sysFieldFormValue);
						et_value.setHint("请选择(" + fieldLabel + ")");
						if (requiredFlag == 0) {
							tv_read.setVisibility(View.INVISIBLE);
						} else {
							tv_read.setVisibility(View.VISIBLE);
						}

						if (showFlag == 0) {
							ll_line1.setVisibility(View.GONE);
						} else {
							ll_line1.setVisibility(View.VISIBLE);
						}

						if(mType == 2){
							if(bizUpdateFlag == 1){
								iv_edit.setVisibility(View.VISIBLE);
							}else {
								LogDog.e("设置保养项目不可输入");
								et_value.setEnabled(false);
								iv_edit.setVisibility(View.GONE);
							}

						}
						et_value.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								initBYTypePopupWindow(sysFieldForm,et_value);
							}
						});

						view.setTag(fieldName);
						ll_info_add.addView(view);

			}else if(!TextUtils.isEmpty(fieldName)) {
				// Any other named field becomes a free text row; every change is written to the
				// value and refreshes the submit button.
				sysFieldForm.setType(0);
				View view = LayoutInflater.from(this).inflate(R.layout.edit_default_item, null, false);
				TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final EditText et_value = (EditText) view.findViewById(R.id.tv_value);
				LinearLayout ll_line1 = (LinearLayout) view.findViewById(R.id.line1);
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_edit);
				
				tv_name.setText(fieldLabel);
				et_value.setText(sysFieldFormValue);
				et_value.setHint("请输入(" + fieldLabel + ")");
				if (requiredFlag == 0) {
					tv_read.setVisibility(View.INVISIBLE);
				} else {
					tv_read.setVisibility(View.VISIBLE);
				}
				
				if (showFlag == 0) {
					ll_line1.setVisibility(View.GONE);
				} else {
					ll_line1.setVisibility(View.VISIBLE);
				}

				if(mType == 2){
					if(bizUpdateFlag == 1){
						imageView.setVisibility(View.VISIBLE);
					}else {
						et_value.setEnabled(false);
						imageView.setVisibility(View.GONE);
					}

				}

				et_value.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

					}

					@Override
					public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

					}

					@Override
					public void afterTextChanged(Editable editable) {
						LogDog.e(sysFieldForm.getFieldLabel() + ",value=" + editable.toString());
						sysFieldForm.setValue(editable.toString());
						setSubmitBackgroundResource();
					}
				});
				
				
				view.setTag(fieldName);
				ll_info_add.addView(view);
			}

		}

	}



	/**
	 * Compares canonical paths, which resolve .. and symbolic links, and requires the base path
	 * plus a separator as prefix. So base /a/b accepts /a/b/c but not /a/bc or /a/b itself. An I/O
	 * error while resolving counts as outside.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Writes each edit of one EditText into its SysFieldForm and refreshes the submit button.
	 */
	private class MyTextWatcher implements TextWatcher {

		private EditText editText;
		private SysFieldForm sysFieldForm;

		public MyTextWatcher(EditText editText, SysFieldForm sysFieldForm) {
			this.editText = editText;
			this.sysFieldForm = sysFieldForm;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			LogDog.e(sysFieldForm.getFieldLabel() + "=" + editable.toString());
			sysFieldForm.setValue(editable.toString());
			setSubmitBackgroundResource();
		}
	}



    /**
     * Fills detail rows from a maintenance report's parts. With type 0 it first adds one row per
     * part; then row i is filled from part i, numbers turned into text. In type 2 without edit
     * rights all seven inputs are disabled; with edit rights a name tap opens the type dialog.
     */
    private void addMinxClick(int type, SysFieldForm sysFieldForm, LinearLayout item, ImageView iv_add, SysMaintainReport sysMaintainReport) {
        if (type == 0) {
            List<MaintainReportPart> maintainReportPartList = sysMaintainReport.getMaintainReportPartList();
            for (int i = 0; i < maintainReportPartList.size(); i++) {
                addPartsView(item, iv_add, vaiViewList, 0, sysFieldForm);
            }
        }
        List<MaintainReportPart> maintainReportPartList = sysMaintainReport.getMaintainReportPartList();
        for (int i = 0; i < vaiViewList.size(); i++) {
            View convertView = vaiViewList.get(i);
            MaintainReportPart maintainReportPart = maintainReportPartList.get(i);
            EditText edit_name = convertView.findViewById(R.id.edit_name);
            EditText edit_number = convertView.findViewById(R.id.edit_number);
            EditText edit_price = convertView.findViewById(R.id.edit_price);
            EditText edit_sum = convertView.findViewById(R.id.edit_sum);
            EditText edit_dis = convertView.findViewById(R.id.edit_dis);
            EditText edit_discounts = convertView.findViewById(R.id.edit_discounts);
            EditText edit_receipts = convertView.findViewById(R.id.edit_receipts);
            edit_name.setText(maintainReportPart.getPartsName());
            edit_number.setText(maintainReportPart.getPartsNumber() + "");
            edit_price.setText(maintainReportPart.getPartsCost() + "");
            edit_sum.setText(maintainReportPart.getTotalMoney() + "");
            edit_dis.setText(maintainReportPart.getDiscountRate() + "");
            edit_discounts.setText(maintainReportPart.getDiscountMoney() + "");
            edit_receipts.setText(maintainReportPart.getPayMoney() + "");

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


            if (bizUpdateFlag == 1) {
                edit_name.setOnClickListener(v -> {
                    String value = sysFieldForm.getValue() == null ? "" : sysFieldForm.getValue();
                    SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddBaoXianActivity.this, oilType1, value);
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
                });
            }


        }

    }

    /**
     * Attachments open the source choice dialog unless 10 files are held already; any other field
     * starts the camera.
     */
    private void takePiClickCallBack(SysFieldForm item) {
        if (item.getFieldName().equals("pictureFileIds")) {
            if (mAgoSelected.size() == 10) {
                ToastUtil.showShortToast(AddBaoXianActivity.this, "只能选择10个数据");
            } else {
                showFileSelectedDialog();
            }
        } else {
            takePicClick();
        }
    }

    /**
     * Removes the file at a grid position from the field's list and the id at the same position,
     * then redraws. Type 0 also deletes the file on the server through fileDelete; other types
     * only drop the id locally. Files and ids must share positions for the right id to go.
     */
    private void removeImageClick(int position, int type, SysFieldForm sysFieldForm) {
        LogDog.e("type=" + type);
        List<ZFileBean> zFileBeanList = sysFieldForm.getZFileBeanList();
        // The grid adapter is built from this same list, so the tapped position indexes it
        // directly.
        ZFileBean zFileBean = zFileBeanList.get((position));
        String filePath = zFileBean.getFilePath();
        zFileBeanList.remove(zFileBean);
        LogDog.e("path：" + filePath);
        List<String> addOilAgoPathsFileIds = sysFieldForm.getAddOilAgoPathsFileIds();
        if (addOilAgoPathsFileIds != null) {//照片
            // Type 0 is a new report, whose uploads can be deleted outright; other types keep
            // server files of the saved report.
            if (mType == 0) {
                fileDelete(addOilAgoPathsFileIds, position, sysFieldForm);
            } else {
                addOilAgoPathsFileIds.remove(position);
                fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
                sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
            }
        }
        sysFieldForm.setZFileBeanList(zFileBeanList);
        upImageChanged();
    }


    /**
     * Returns false with a toast naming the field when the insurance date is still empty, so the
     * expiry picker cannot open first.
     */
    private boolean checkStartTime() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            String fieldLabel = sysFieldForm.getFieldLabel();
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("insuranceDate")) {
                if (TextUtils.isEmpty(value)) {
                    AbToastUtil.showToast(AddBaoXianActivity.this, (fieldLabel + "为空,请先选择" + fieldLabel));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the insurance date field when it has a value, else null, in which case selectedTime
     * skips the order check.
     */
    private SysFieldForm getCheckStartTime() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("insuranceDate")) {
                if (!TextUtils.isEmpty(value)) {
                    return sysFieldForm;
                }
            }
        }
        return null;
    }

    /**
     * Same as getCheckStartTime for the expiry date; selectedStartTime uses it.
     */
    private SysFieldForm getCheckEndTime() {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            String fieldName = sysFieldForm.getFieldName();
            if (fieldName.equals("expireDate")) {
                if (!TextUtils.isEmpty(value)) {
                    return sysFieldForm;
                }
            }
        }
        return null;
    }

    /**
     * Source choice for attachments. The first option asks for storage and camera permissions
     * through XXPermissions and opens the gallery; a permanent denial opens the app's permission
     * settings. The second opens the file manager for the remaining slots and the listed types,
     * whose result returns through onActivityResult. The third only closes.
     */
    private void showFileSelectedDialog() {
        CloseDialog dialog = new CloseDialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pop_file_selected);
        TextView tv_gaode = dialog.findViewById(R.id.tv_gaode);
        TextView tv_tengxun = dialog.findViewById(R.id.tv_tengxun);
        TextView tv_clear = dialog.findViewById(R.id.tv_clear);
        tv_gaode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                XXPermissions.with(AddBaoXianActivity.this)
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
                                if (never) {
                                    ToastUtil.showShortToast(AddBaoXianActivity.this, "被永久拒绝授权，请手动授予存储和相机权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(AddBaoXianActivity.this, permissions);
                                } else {
                                    ToastUtil.showShortToast(AddBaoXianActivity.this, "获取存储和相机权限失败");
                                }
                            }
                        });
            }
        });
        tv_tengxun.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Without file permissions a toast and the permission popup show instead of the
                // file manager.
                if (PermissionsUtis.CheckFilePermissions(AddBaoXianActivity.this, AddBaoXianActivity.this)) {//判断权限
                    ZFileManageHelp fileManageHelp = ZFileManageHelp.getInstance();
                    ZFileConfiguration configuration = new ZFileConfiguration();
                    // Remaining slots: with 7 files held, 3 more can be picked, while the label
                    // still shows the total of 10.
                    configuration.setMaxLength(10 - mAgoSelected.size());
                    configuration.setMaxLengthStr("最大选取数量：" + 10);
                    String[] fileFilters = {
                            "PNG",
                            "JPG",
                            "pdf",
                            "xls",
                            "xlsx",
                            "doc",
                            "docx",
                            "ppt",
                            "pptx"
                    };
                    configuration.setFileFilterArray(fileFilters);
                    fileManageHelp.setConfiguration(configuration);
                    fileManageHelp.start(AddBaoXianActivity.this);
                } else {
                    Toast.makeText(AddBaoXianActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    initPermissionPopupWindow(AddBaoXianActivity.this, getString(R.string.permission_storage));
                }
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Opens the gallery for the remaining slots, with preview and a camera entry. Its compress
     * engine uses Luban and reports a failure as a null path, and files under the
     * setFilterMinFileSize(10) limit are hidden. On result each item with a real path goes through
     * selectedImageCompress, and message 8 fires once all have finished.
     */
    private void SelectedImage() {
        PictureSelectorStyle selectorStyle = PictureSelectorStyleUtils.getSelectStyle(this);
        // 进入相册
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(PicassoEngine.createPicassoEngine())
                .setMaxSelectNum(10 - mAgoSelected.size())
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context,
                                                ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // ignoreBy(100) leaves images of 100 KB or less uncompressed.
                        Luban.with(context).load(source).ignoreBy(100)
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
                                }).launch();
                    }
                })
                .setSelectedData(LocalMedia)
                .setFilterMinFileSize(10)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> selectFileBeans) {
                        List<ZFileBean> SelectedZFileBeans = new ArrayList<>();
                        int realPathCount = 0;
                        for (int i = 0; i < selectFileBeans.size(); i++) {
                            if (selectFileBeans.get(i).getRealPath() != null) {
                                realPathCount++;
                            }
                        }
                        for (int i = 0; i < selectFileBeans.size(); i++) {
                            LogDog.e("path:" + selectFileBeans.get(i).getAvailablePath());
                            LogDog.e("realPath:" + selectFileBeans.get(i).getRealPath());
                            // Entries without a real path are skipped. Only the count of entries
                            // with a real path is passed on.
                            String realPath = selectFileBeans.get(i).getRealPath();
                            if (realPath != null) {
                                selectedImageCompress(realPath, SelectedZFileBeans, realPathCount);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * Starts the camera for a single photo; with one photo held a toast refuses. Without camera
     * permissions the permission popup and a toast show instead.
     */
    public void takePicClick() {
        if (mSelected.size() == 1) {
            ToastUtil.showShortToast(AddBaoXianActivity.this, "只能选择1张图片");
            return;
        }
        // Location tracking starts before the permission check, so it runs even when the camera is
        // not opened. Without the location permission there is no service to start.
        if (locService != null) {
            locService.start();
        }
        boolean b = PermissionsUtis.CheckPermissions(AddBaoXianActivity.this, AddBaoXianActivity.this);
        LogDog.e(b);
        if (b) {
            ocrCheck = false;
            Intent intent = new Intent(this, NewCameraActivity.class);
            intent.putExtra("ocrCheck", ocrCheck);
            startActivityForResult(intent, ocrCheck ? TAKE_PIC_OCR_REQUEST_CODE : TAKE_PIC_REQUEST_CODE);
        } else {
            initPermissionPopupWindow(this, "");
            Toast.makeText(AddBaoXianActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Date picker for the insurance date, starting at the current value or today. A choice later
     * than the expiry date is refused; an accepted insurance date also sets the expiry to twelve
     * months later.
     */
    private void selectedStartTime(SysFieldForm sysFieldForm, TextView tv_value) {
        final Calendar calendar = Calendar.getInstance();
        String value = sysFieldForm.getValue();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(value)) {
            // Values are split as year-month-day; month 03 becomes index 2 because Calendar months
            // start at 0.
            String[] split = value.split("-");
            year = Integer.valueOf(split[0]);
            MONTH = Integer.valueOf(split[1]) - 1;
            day = Integer.valueOf(split[2]);
        }
        DatePickerDialog.OnDateSetListener mdListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                String dateValue = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");


                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar ca = Calendar.getInstance();
                ca.setTime(new Date());//此时ca记录的是系统当前时间
                ca.add(Calendar.DATE, -1);
                sdf.format(ca.getTime());


                SysFieldForm sysFieldForm1 = getCheckEndTime();
                if (sysFieldForm1 != null) {
                    if (sysFieldForm.getFieldName().equals("insuranceDate")) {
                        // When Utils.isAfterAndToday(chosen, expiry) returns true the choice is
                        // refused and the old value stays.
                        boolean afterAndToday = Utils.isAfterAndToday(dateValue, sysFieldForm1.getValue(), "yyyy-MM-dd");
                        if (afterAndToday) {
                            AbToastUtil.showToast(AddBaoXianActivity.this, "选择时间不能晚于" + sysFieldForm1.getFieldLabel());
                            return;
                        }
                    }
                }


                sysFieldForm.setValue(dateValue);
                tv_value.setText(dateValue);
                // Each accepted insurance date overwrites the expiry, even one picked earlier by
                // hand.
                if (sysFieldForm.getFieldName().equals("insuranceDate")) {
                    setEndTime(dateValue);
                }

            }
        };
        MonthPickerDialog ad = new com.valtevio.car.MonthPickerDialog(AddBaoXianActivity.this, 3, mdListener, year, MONTH, day, false);
        ad.show();
    }

    /**
     * Sets every expiry field to the given ISO date plus 12 months, then redraws that row.
     * LocalDate clamps to the month end, so a leap-day start ends on the last day of February.
     */
    private void setEndTime(String value) {
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            if (sysFieldForm.getFieldName().equals("expireDate")) {
                LocalDate beginTime = LocalDate.parse(value);
                LocalDate monthTime = beginTime.plusMonths(12);
                LogDog.e("monthTime=" + monthTime);
                sysFieldForm.setValue(monthTime.toString());
            }
        }
        upDateChanged();
    }

    /**
     * Copies the expiry value into the row tagged expireDate; no other row changes.
     */
    private void upDateChanged() {
        final int childCount = ll_info_add.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = ll_info_add.getChildAt(i);
            String tag = (String) itemView.getTag();
            if (tag.equals("expireDate")) {
                TextView tv_value = itemView.findViewById(R.id.tv_value);
                List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
                for (int j = 0; j < sysFieldFormList.size(); j++) {
                    SysFieldForm sysFieldForm = sysFieldFormList.get(j);
                    if (sysFieldForm.getFieldName().equals("expireDate")) {
                        tv_value.setText(sysFieldForm.getValue());
                    }
                }

            }
        }
    }


    /**
     * Expiry date picker. When an insurance date exists and Utils.isAfterAndToday(start, chosen)
     * returns true, the choice is refused; otherwise it is stored and shown.
     */
    private void selectedTime(SysFieldForm sysFieldForm, TextView tv_value) {
        final Calendar calendar = Calendar.getInstance();
        String value = sysFieldForm.getValue();
        year = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split("-");
            year = Integer.valueOf(split[0]);
            MONTH = Integer.valueOf(split[1]) - 1;
            day = Integer.valueOf(split[2]);
        }
        DatePickerDialog.OnDateSetListener mdListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                String dateValue = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar ca = Calendar.getInstance();
                ca.setTime(new Date());//此时ca记录的是系统当前时间
                ca.add(Calendar.DATE, -1);
                sdf.format(ca.getTime());


                SysFieldForm sysFieldForm1 = getCheckStartTime();
                if (sysFieldForm1 != null) {
                    if (sysFieldForm.getFieldName().equals("expireDate")) {
                        boolean afterAndToday = Utils.isAfterAndToday(sysFieldForm1.getValue(), dateValue, "yyyy-MM-dd");
                        if (afterAndToday) {
                            AbToastUtil.showToast(AddBaoXianActivity.this, "选择时间不能小于" + sysFieldForm1.getFieldLabel());
                            return;
                        }
                    }
                }

                sysFieldForm.setValue(dateValue);
                tv_value.setText(dateValue);
            }
        };
        MonthPickerDialog ad = new com.valtevio.car.MonthPickerDialog(AddBaoXianActivity.this, 3, mdListener, year, MONTH, day, false);
        ad.show();
    }


    /**
     * 设置提交按钮的选择状态
     */
    private void setSubmitBackgroundResource() {
        // Only the background changes: blue when the required fields look complete, red otherwise.
        // The button stays clickable, and check decides on submit.
        boolean checkSubmitDate = checkSubmitDate();
        if (checkSubmitDate) {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_b);
        } else {
            btnSubmit.setBackgroundResource(R.drawable.selector_btn_r);
        }
    }

    /**
     * 检查提交按钮是否可用
     */
    private boolean checkSubmitDate() {
        // Lighter copy of check's field rules, used for the button colour: the detail rule counts
        // rows without reading them, and the vehicle is not tested. An empty field list counts as
        // complete.
        List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
        for (int i = 0; i < sysFieldFormList.size(); i++) {
            SysFieldForm sysFieldForm = sysFieldFormList.get(i);
            String value = sysFieldForm.getValue();
            int requiredFlag = sysFieldForm.getRequiredFlag();
            String fieldName = sysFieldForm.getFieldName();
            int showFlag = sysFieldForm.getShowFlag();
            if (requiredFlag == 1 && fieldName.equals("insuranceReportDetailList")) {
                if (vaiViewList.size() == 0) {
                    LogDog.e("fieldName=" + fieldName + ",vaiViewList=" + vaiViewList.size());
                    return false;
                }
            } else if (requiredFlag == 1 && fieldName.equals("pictureFileIds")) {
                if (mAgoSelected.size() == 0) {
                    LogDog.e("fieldName=" + fieldName + ",mAgoSelected=" + mAgoSelected.size());
                    return false;
                }
            } else {
                if (requiredFlag == 1 && TextUtils.isEmpty(value) && showFlag == 1) {
                    LogDog.e("fieldName=" + fieldName + ",value=" + value);
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Loads the people tree for the user's company with type 2 into copyBean. The first four
     * levels are attached by hand from the JSON, each entry parsed with Gson. A response without
     * data leaves copyBean as it was.
     */
    private void getCopyData() {
        UserBean userBean = Utils.readOAuth(this);
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        //请注意设置超时和重试次数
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
                        JSONArray dataArray = object.getJSONArray("data");
                        Gson gson = new Gson();
                        copyBean = new CopyBean();
                        List<CopyBean.DataBean> data1 = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);

                            CopyBean.DataBean dataBean = gson.fromJson(dataObject.toString(), new TypeToken<CopyBean.DataBean>() {
                            }.getType());
                            data1.add(dataBean);
                            // children is optional at every level; an entry without it keeps
                            // whatever Gson parsed.
                            if (dataObject.has("children")) {
                                List<CopyBean.DataBean.ChildrenBeanX> childrenBeanXES = new ArrayList<>();
                                JSONArray childrenArray = dataObject.getJSONArray("children");
                                for (int j = 0; j < childrenArray.length(); j++) {
                                    JSONObject childOne = childrenArray.getJSONObject(j);
                                    CopyBean.DataBean.ChildrenBeanX childrenBeanX = gson.fromJson(childOne.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX>() {
                                    }.getType());
                                    childrenBeanXES.add(childrenBeanX);
                                    if (childOne.has("children")) {
                                        List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childOneList = new ArrayList<>();
                                        JSONArray childrenTwoArray = childOne.getJSONArray("children");

                                        for (int k = 0; k < childrenTwoArray.length(); k++) {
                                            JSONObject childTwo = childrenTwoArray.getJSONObject(k);
                                            CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean = gson.fromJson(childTwo.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                            }.getType());
                                            childOneList.add(childrenBean);
                                            if (childTwo.has("children")) {
                                                List<CopyBean.DataBean.ChildrenBeanX.ChildrenBean> childTwoList = new ArrayList<>();
                                                JSONArray childrenThreeArray = childTwo.getJSONArray("children");
                                                for (int q = 0; q < childrenThreeArray.length(); q++) {
                                                    JSONObject childThree = childrenThreeArray.getJSONObject(q);
                                                    CopyBean.DataBean.ChildrenBeanX.ChildrenBean childrenBean2 = gson.fromJson(childThree.toString(), new TypeToken<CopyBean.DataBean.ChildrenBeanX.ChildrenBean>() {
                                                    }.getType());
                                                    childTwoList.add(childrenBean2);
                                                }
                                                childrenBean.setChildren(childTwoList);
                                            }

                                        }
                                        childrenBeanX.setChildren(childOneList);
                                    }

                                }
                                dataBean.setChildren(childrenBeanXES);
                            }

                        }
                        copyBean.setData(data1);

                        LogDog.i("数量:" + copyBean.getData());
                    }



                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);

                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);


                ToastUtil.showShortToast(AddBaoXianActivity.this, "服务器返回异常");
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
     * 上传原凭证图片
     */
    private void putAgoImage(SysFieldForm fieldForm, List<ZFileBean> selectedList) {
        // Uploads the local files of one batch; entries whose path contains http are already on
        // the server and are skipped. batchCount[0] holds the number of local files and
        // batchCount[1] the answers so far, and each answer, success or failure, goes through
        // addBatchIds.
        showLoading();
        final SysFieldForm finalFieldForm = fieldForm;
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        // One slot per list entry, so ids can be stored by position as answers arrive in any
        // order.
        final String[] batchIds = new String[selectedList.size()];
        final int[] batchCount = new int[2];
        for (int i = 0; i < selectedList.size(); i++) {
            if (!selectedList.get(i).getFilePath().contains("http")) {
                batchCount[0]++;
            }
        }
        for (int i = 0; i < selectedList.size(); i++) {
            final int index = i;
            AbRequestParams params = new AbRequestParams();
            // Every upload carries deviceFlag 2 and businessKey maintainFile next to the file.
            params.put("deviceFlag", 2);
            params.put("businessKey", "maintainFile");
            String path = selectedList.get(i).getFilePath();
            LogDog.e("path = " + path);
            if (!path.contains("http")) {
                File file = new File(path);
                params.put("file", file);
                mAbHttpUtil.postFile(Constants.URL_SERVER2 + "common/oss/upload", params, new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("提交:" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            String path = object.getString("fileId");
                            // Ids are held by selection position and appended in selection order
                            // once every upload of this batch has answered. A response without
                            // fileId adds nothing, so the count for this batch can then not reach
                            // the total.
                            batchIds[index] = path;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addBatchIds(batchIds, batchCount);
                        // Completion is tested against the field mAgoSelected, not the
                        // selectedList argument, so both must hold the same items. For example, 3
                        // selected with 1 remote id already in fileIdAgoList: the two upload ids
                        // are added together, taking the count to 3, and that response hands the
                        // ids to the form.
                        if (mAgoSelected.size() == fileIdAgoList.size()) {
                            LogDog.i("全部成功了");
                            dismissLoading();
                            if (finalFieldForm != null) {
                                finalFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
                            } else {
                                LogDog.e("mAgoSelected为null了");

                            }

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        LogDog.e(content);
                        LogDog.e(error);
                        dismissLoading();
                        ToastUtil.showShortToast(AddBaoXianActivity.this, content);
                        addBatchIds(batchIds, batchCount);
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
     * Counts one answered upload of a batch. Once all have answered, the batch's ids join
     * fileIdAgoList in selection order, so a failed upload does not drop the others' ids.
     */
    private void addBatchIds(String[] batchIds, int[] batchCount) {
        batchCount[1]++;
        // The equality holds once per batch: with 3 local files the ids join on the third answer
        // and none before.
        if (batchCount[1] == batchCount[0]) {
            for (String id : batchIds) {
                if (id != null) {
                    fileIdAgoList.add(id);
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void putImage() {
        // Submits at once when there are no camera photos or all have ids already. Otherwise it
        // uploads each path containing storage and submits when the id count reaches the photo
        // count; message 4 carries the last id in an OssBean, which the handler does not read.
        if (mSelected.size() == 0) {
            mHandler.sendEmptyMessage(4);
            return;
        } else {
            if (mSelected.size() == fileIdList.size()) {
                LogDog.i("凭证照片数据没修改");
                mHandler.sendEmptyMessage(4);
                return;
            }

        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        for (int i = 0; i < mSelected.size(); i++) {
            AbRequestParams params = new AbRequestParams();
            params.put("deviceFlag", 2);
            params.put("businessKey", "maintainFile");
            String path = mSelected.get(i);
            if (path.contains("storage")) {
                File file = new File(path);
                params.put("file", file);
                mAbHttpUtil.postFile(Constants.URL_SERVER2 + "common/oss/upload", params, new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogDog.i("提交:" + content);
                        String path = null;
                        try {
                            JSONObject object = new JSONObject(content);
                            path = object.getString("fileId");
                            fileIdList.add(path);
                        } catch (JSONException e) {
                            // An unparsable answer shows the raw text and adds no id, so this
                            // round does not reach the count that submits.
                            e.printStackTrace();
                            dismissLoading();
                            ToastUtil.showShortToast(AddBaoXianActivity.this, content);
                        }
                        if (mSelected.size() == fileIdList.size()) {
                            LogDog.i("全部成功了");
                            Message message = Message.obtain();
                            OssBean ossBean = new OssBean();
                            ossBean.setOcrUrl(path);
                            message.obj = ossBean;
                            message.what = 4;
                            mHandler.sendMessage(message);

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        LogDog.e(content);
                        LogDog.e(error);
                        dismissLoading();
                        ToastUtil.showShortToast(AddBaoXianActivity.this, content);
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
     * Deletes an attachment on the server by the id at the given position. A position equal to the
     * id count means that file has no id yet, so nothing is sent.
     */
    private void fileDelete(List<String> idsList, int position, SysFieldForm sysFieldForm) {
        if (idsList.size() == position) {
            LogDog.e("fileDelete 新增数据不成功,不能删除");
            return;
        }
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        final String fileId = idsList.get(position);
        // The id leaves the list at once, whether or not the server delete succeeds.
        idsList.remove(position);
        fileIdAgoList = sysFieldForm.getAddOilAgoPathsFileIds();
        sysFieldForm.setAddOilAgoPathsFileIds(fileIdAgoList);
        AbRequestParams params = new AbRequestParams();
        params.put("fileId", fileId);
        // The delete body is a JSON object holding only fileId.
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject dataObject = new JSONObject();
                try {
                    dataObject.put("fileId", fileId);
                } catch (Exception e) {
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e(dataObject.toString());
                return dataObject.toString();
            }
        };
        mAbHttpUtil.postJson(Constants.URL_SERVER2 + "api/common/file/delete", abJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i("删除:" + content);

                try {
                    JSONObject contentObject = new JSONObject(content);
                    int code = contentObject.getInt("code");
                    if (code == 200) {
                        LogDog.i("删除成功");
                    } else {
                        ToastUtil.showShortToast(AddBaoXianActivity.this, contentObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                LogDog.e(error);
                dismissLoading();
                ToastUtil.showShortToast(AddBaoXianActivity.this, content);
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
     * Posts the report. getJson builds the body from every shown field with a non-empty value,
     * keyed by field name, then adds the joined attachment ids, the detail rows, vehicleId,
     * bizType 2, the report ids and the approval flow. Type 1 goes to the re-add endpoint. Code
     * 200 sets RESULT_OK, finishes and posts upDataCarList over EventBus.
     */
    private void addOil() {
        showLoading();
        AbJsonParams abJsonParams = new AbJsonParams() {
            @Override
            public String getJson() {
                JSONObject dataObject = new JSONObject();
                try {
                    List<SysFieldForm> list = startCarBean.getSysFieldFormList();
                    int roledis = list.size();
                    for (int i = 0; i < roledis; i++) {
                        SysFieldForm form = list.get(i);
                        // Hidden fields (showFlag not 1) are never sent, even when they hold a
                        // value.
                        if (form.getShowFlag() == 1) {
                            String fielName = form.getValue();
                            if (!TextUtils.isEmpty(fielName)) {
                                dataObject.put(form.getFieldName(), fielName);
                            }
                        }
                    }
                    // Ids are joined with commas in attachment order; the three branches give the
                    // same result, for example 5,9.
                    if (fileIdAgoList.size() != 0) {
                        StringBuilder result = new StringBuilder();
                        for (int i = 0; i < fileIdAgoList.size(); i++) {
                            String path = fileIdAgoList.get(i);
                            if (fileIdAgoList.size() == 1) {
                                result.append(path);

                            } else {
                                if (i == fileIdAgoList.size() - 1) {
                                    result.append(path);
                                } else {
                                    result.append(path);
                                    result.append(",");
                                }
                            }
                        }
                        LogDog.e("pictureFileIds=" + result.toString());
                        dataObject.put("pictureFileIds", result.toString());
                    }

                    // The detail field's own value can hold the last type picked, so it was put
                    // above as a plain string; it is replaced here by the rows array, or removed
                    // when there are no rows.
                    if (vaiList.size() > 0){
                        JSONArray tabArray = new JSONArray();
                        for (int j = 0; j < vaiList.size(); j++) {
                            DetailsBean detailsBean = vaiList.get(j);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("insuranceType", detailsBean.getPartsName());
                            jsonObject.put("premium", detailsBean.getPartsCost());
                            jsonObject.put("insuranceSum", detailsBean.getTotalMoney());
                            tabArray.put(jsonObject);
                        }
                        dataObject.put("insuranceReportDetailList", tabArray);
                    }else {
                        if (dataObject.has("insuranceReportDetailList")) {
                            dataObject.remove("insuranceReportDetailList");
                        }

                    }

                    dataObject.put("vehicleId", startCarBean.getVehicleId());
                    dataObject.put("bizType", 2);
                    // A saved report sends reportId and the loaded report's id, so getDataInfo
                    // must have succeeded first.
                    if (reportId != 0) {
                        dataObject.put("reportId", reportId);
                        dataObject.put("id",sysMaintainReport.getId() );

                    }
                    // With type 1 and approveFlag 1 putApprove runs twice; the second call
                    // replaces wkFlowApply with an object built from the same data.
                    if (mType == 1 && wkFlowApplyBean != null) {
                        putApprove(dataObject);

                    }
                    if (sysMaintainReport != null) {
                        if (sysMaintainReport.getId() != 0) {
                            dataObject.put("id",sysMaintainReport.getId() );
                        }
                    }
                    if (approveFlag == 1) {
                        putApprove(dataObject);
                    }




                    LogDog.e(dataObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                return dataObject.toString();
            }

			// Copies each server node and, at the same index in wkFlowApplyList, the user's
			// choice: userIds from the UI entry when not null, otherwise the server's. userList
			// comes from approvalList when set, else from the server users. Ids are sent as
			// integers, so 12 as text becomes 12.
			private void putApprove(JSONObject dataObject) throws JSONException {
				JSONObject wkObject = new JSONObject();
				dataObject.put("wkFlowApply", wkObject);
				WkFlowApplyBean.DataBean dataBean = wkFlowApplyBean.getDataBean();
				wkObject.put("flowId", dataBean.getFlowId());
				wkObject.put("hideParams",dataBean.isHideParams() );
				JSONArray nodeList = new JSONArray();
				wkObject.put("wkFlowApplyNodeList", nodeList);
				List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean> wkFlowApplyNodeList = dataBean.getWkFlowApplyNodeList();
				int size = wkFlowApplyNodeList.size();
				for (int i = 0; i < size; i++) {
					JSONObject wkFlowApplyNodeListBean = new JSONObject();
					nodeList.put(wkFlowApplyNodeListBean);
					WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean wkFlowApplyNodeListBean1 = wkFlowApplyNodeList.get(i);
					try {
						wkFlowApplyNodeListBean.put("approverType", wkFlowApplyNodeListBean1.getApproverType());
						wkFlowApplyNodeListBean.put("countersignFlag", wkFlowApplyNodeListBean1.getCountersignFlag());
						wkFlowApplyNodeListBean.put("delFlag", wkFlowApplyNodeListBean1.getDelFlag());
						wkFlowApplyNodeListBean.put("hideParams", wkFlowApplyNodeListBean1.isHideParams());
						wkFlowApplyNodeListBean.put("nodeName", wkFlowApplyNodeListBean1.getNodeName());
						wkFlowApplyNodeListBean.put("nodeSort", wkFlowApplyNodeListBean1.getNodeSort());
						wkFlowApplyNodeListBean.put("nodeType", wkFlowApplyNodeListBean1.getNodeType());
						wkFlowApplyNodeListBean.put("roleIds", wkFlowApplyNodeListBean1.getRoleIds());
						WkFlowApply wkFlowApply = wkFlowApplyList.get(i);
						wkFlowApplyNodeListBean.put("userIds", wkFlowApply.getUserIds() != null ? wkFlowApply.getUserIds() : wkFlowApplyNodeListBean1.getUserIds());
						List<WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean> userList = wkFlowApplyNodeListBean1.getUserList();
						List<Approval> approvalList = wkFlowApply.getApprovalList();
						JSONArray userListArray = new JSONArray();
						wkFlowApplyNodeListBean.put("userList", userListArray);
						// 用户审核人
						if (approvalList != null) {
							for (int j = 0; j < approvalList.size(); j++) {
								JSONObject userListObject = new JSONObject();
								userListArray.put(userListObject);
								userListObject.put("nickName", approvalList.get(j).getName());
								userListObject.put("userId", Integer.parseInt(approvalList.get(j).getId()));
							}
						} else {
						for (int j = 0; j < userList.size(); j++) {
							JSONObject userListObject = new JSONObject();
							userListArray.put(userListObject);
							WkFlowApplyBean.DataBean.WkFlowApplyNodeListBean.UserListBean userListBean = userList.get(j);
							userListObject.put("nickName", userListBean.getNickName());
							userListObject.put("userId", userListBean.getUserId());
						}
						}
						LogDog.e(wkObject.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						LogDog.e(e.getLocalizedMessage());
					}
				}
			}
		};
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

        String url = "";
        // Type 1 is the only type that uses the re-add endpoint; all others add or edit.
        if (mType == 1) {   //重报
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/reAddInsuranceReport";

        } else {
            url = Constants.URL_SERVER2 + "api/acsp/car/manage/report/addOrEditInsuranceReport";

        }
		LogDog.e("url=" + url);
        mAbHttpUtil.postJson(url, abJsonParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("提交:" + content);
                dismissLoading();
                try {
                    JSONObject object = new JSONObject(content);
                    int code = object.getInt("code");
                    // Success finishes first and then posts the list refresh event.
                    if (code == 200) {
                        setResult(RESULT_OK);
                        AddBaoXianActivity.this.finish();
                        MyMessageEvent message = new MyMessageEvent(EvenMessageUtils.upDataCarList);
                        EventBus.getDefault().post(message);
                    } else {
                        ToastUtil.showShortToast(AddBaoXianActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Besides the toasts, the payload and the status are appended through
            // Utils.appendMethodB under a fixed label.
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                LogDog.e(content);
                ToastUtil.showShortToast(AddBaoXianActivity.this, content);

                dismissLoading();
				AbToastUtil.showToast(AddBaoXianActivity.this, "无法连接服务器！");
				Utils.appendMethodB("加油记录-提交时间：" + Utils.getTime() + "\n接口名称：api/Refueling/driving\n"
						+ "上传的参数：" + abJsonParams.toString() + "\n");
				Utils.appendMethodB("加油记录-请求失败返回的时间：" + Utils.getTime() + "\n接口名称：api/Refueling/driving\n"
						+ "请求失败返回的状态码：" + statusCode + "\n" + "content:" + content);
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
	 * Three outcomes: a successful camera photo is compressed off the main thread; request 4096
	 * with result 4097 carries file manager picks, which join mAgoSelected and are uploaded as one
	 * batch; any other camera result means no photo and shows a toast.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogDog.e("requestCode=" + requestCode);
		LogDog.e("resultCode=" + resultCode);

		if (resultCode == RESULT_OK && requestCode == TAKE_PIC_REQUEST_CODE) {
			// A missing path or a file that does not exist stops here with a toast, before any
			// loading is shown.
			String path = data.getStringExtra("path");
			if (path == null) {
				AbToastUtil.showToast(this, "照片路径丢失!");
				return;
			}
			final File f = new File(path);
			if (!f.exists()) {
				AbToastUtil.showToast(this, "未拍照或照片数据异常!");
				return;
			} else {
				showLoading();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Every photo goes through imageCompress; Luban's ignoreBy(100) leaves
						// photos of 100 KB or less as they are.
						imageCompress(path, mSelected, 0);
					}
				}).start();
			}
		} else if (resultCode == 4097
				&& requestCode == 4096) {
			List<ZFileBean> SelectedZFileBeans = ZFileManageHelp.getInstance()
					.getSelectData(requestCode, resultCode, data);
			// The picks join the full list before setImageData, so the field and the counter
			// include them while only these are uploaded.
			mAgoSelected.addAll(SelectedZFileBeans);
			setImageData(mAgoSelected, SelectedZFileBeans);

		} else if (requestCode == TAKE_PIC_REQUEST_CODE) { // 相机
			AbToastUtil.showToast(AddBaoXianActivity.this, "拍照未成功!");
		}
	}


	/**
	 * 对采用基础拍照功能的图片进行压缩
	 *
	 * @param path
	 */
	private void imageCompress(String path, final List<String> selected, int type) {
		// Compresses a camera photo with Luban; the filter keeps empty paths and .gif files out of
		// compression. On success the compressed path joins the list, MediaUtil.addTimeToPicture
		// receives the time, address, coordinates and user name, loading is dismissed through
		// message 1 and a media scan broadcast is sent. On error no path is added.
		Luban.with(this)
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
					public void onSuccess(int index, File file) {
						LogDog.i("图片压缩后大小:" + file.length());
						LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
						LogDog.i("图片压缩后路径:" + file.getPath());
						String filepath = file.getAbsolutePath();
						selected.add(filepath);
						LogDog.i("压缩成功后调用");
						SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// Falls back to the current time in yyyy-MM-dd HH:mm:ss when no fix has
						// supplied one.
						String realBdTime = bdTime == null ? mSimpleDateFormat.format(new Date()) : bdTime;
						String realBdAddress = userBean.name;
						MediaUtil.addTimeToPicture(filepath,
								realBdTime,
								addressStr,
								String.valueOf(longitude),
								String.valueOf(latitude),
								realBdAddress,
								0);
						// Dismissal goes through the handler, so it runs on the main thread
						// whichever thread calls back.
						mHandler.obtainMessage(1).sendToTarget();
						sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(filepath))));

					}

					@Override
					public void onError(int index, Throwable e) {
						LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
						mHandler.obtainMessage(1).sendToTarget();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								AbToastUtil.showToast(AddBaoXianActivity.this, "未拍照或照片数据异常!");
							}
						});
					}
				}).launch();
	}


	/**
	 * Compresses one gallery image and adds the result to mAgoSelected and the shared batch list.
	 * When the batch list reaches count, the batch goes to the handler as message 8; for example
	 * with count 3 the third image to finish, in any order, sends it.
	 */
	private void selectedImageCompress(String path, final List<ZFileBean> SelectedZFileBeans, final int count) {
		File oldFile = new File(path);
		LogDog.e("图片压缩前大小:" + oldFile.length());
		Luban.with(this)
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
					public void onSuccess(int index, File file) {
						LogDog.i("图片压缩后大小:" + file.length());
						LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
						LogDog.i("图片压缩后路径:" + file.getPath());
						String filepath = file.getAbsolutePath();
						ZFileBean zFileBean = new ZFileBean();
						zFileBean.setFilePath(filepath);
						zFileBean.setFileName(filepath);
						mAgoSelected.add(zFileBean);
						SelectedZFileBeans.add(zFileBean);
						if (SelectedZFileBeans.size() == count) {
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
						// The original file is used when compression fails, so the batch still completes.
						ZFileBean zFileBean = new ZFileBean();
						zFileBean.setFilePath(path);
						zFileBean.setFileName(path);
						mAgoSelected.add(zFileBean);
						SelectedZFileBeans.add(zFileBean);
						if (SelectedZFileBeans.size() == count) {
							Message message = Message.obtain();
							message.what = 8;
							message.obj = SelectedZFileBeans;
							mHandler.sendMessage(message);
						}
					}
				}).launch();
	}


	/**
	 * Stops location and removes the listener only when the service was created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locService != null) {
			// 退出时销毁定位
			locService.stop();
			locService.unregisterListener(mBdLocationListener);
		}
	}

	/**
	 * 维保申请单下拉框
	 *
	 * @param vehicleDispatchList
	 */
	private void initYongChePopupWindow(final List<ApplyMaintenance> vehicleDispatchList, final SysFieldForm sysFieldForm, final TextView tv_value) {
		// 获取自定义布局文件的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.add_paidan_yongche_dialog, null, false);
		// 创建PopupWindow实例,宽度和高度
		yongChepopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 弹出时背景变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Popup listing the vehicle's maintenance applications. The window is dimmed to 0.5 while
		// it shows and restored to 1 on dismiss. Choosing an item clears every other selection and
		// stores its receipt code on the field; deselecting stores an empty value. An empty list
		// shows the blank text instead.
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
		// 设置弹出窗体的背景
		yongChepopupWindow.setBackgroundDrawable(new BitmapDrawable());
		yongChepopupWindow.setOutsideTouchable(false);
		yongChepopupWindow.setTouchable(true); // 设置popupwindow可点击

		//初始化view
		ListView listView = (ListView) popupWindow_view.findViewById(R.id.listview);
		TextView tv_title = (TextView) popupWindow_view.findViewById(R.id.tv_title);
		TextView tv_blank = (TextView) popupWindow_view.findViewById(R.id.tv_blank);
		tv_title.setText("请选择维保申请单");
		if (vehicleDispatchList.size() != 0) {
			addWeiBaoDialogListAdapter adapter = new addWeiBaoDialogListAdapter(vehicleDispatchList, AddBaoXianActivity.this);
			listView.setAdapter(adapter);
			adapter.setCancel(new addWeiBaoDialogListAdapter.dispatchCallBack() {
				@Override
				public void dispatch(int position, boolean isSelected) {
					LogDog.e("选择:" + isSelected);
					for (int i = 0; i < vehicleDispatchList.size(); i++) {
						vehicleDispatchList.get(i).setBoxIsSelected(false);
					}
					// Only the tapped item can end up selected, since all flags are cleared first.
					vehicleDispatchList.get(position).setBoxIsSelected(isSelected);
					if (isSelected) {
						ApplyMaintenance vehicleDispatch = vehicleDispatchList.get(position);
						LogDog.e("编号:" + vehicleDispatch.getReceiptCode());
						sysFieldForm.setValue(vehicleDispatch.getReceiptCode());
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

		//其它view
		View single_select_close_btn = popupWindow_view.findViewById(R.id.single_select_close_btn);
		single_select_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogDog.i("XX取消");
				yongChepopupWindow.dismiss();
			}
		});
		showYonChePopWindow();
	}

	/**
	 * Shows the popup at the bottom, anchored on a freshly inflated layout view.
	 */
	private void showYonChePopWindow() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_add_service, null);
		// 这里设置显示PopuWindow
		yongChepopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Popup of maintenance types. The list is built once: heading 定期保养 with four kinds, heading
	 * 非定期保养 with two, then 其他, which is both heading and item. A choice stores its name; 其他 makes
	 * the field typeable and opens the keyboard, while others lock it. Deselecting clears the
	 * value.
	 */
	private void initBYTypePopupWindow(final SysFieldForm sysFieldForm, final EditText et_value) {
		// 获取自定义布局文件的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.add_by_type_dialog, null, false);
		// 创建PopupWindow实例,宽度和高度
		final PopupWindow popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 弹出时背景变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				LogDog.i("监听popupwindow消失");
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true); // 设置popupwindow可点击

		//初始化view
		TextView tv_title = (TextView) popupWindow_view.findViewById(R.id.tv_title);
		tv_title.setText("请选择" + sysFieldForm.getFieldLabel());
		ListView listView = (ListView) popupWindow_view.findViewById(R.id.listview);
		if (byTypeBeanList == null) {
			byTypeBeanList = new ArrayList<>();
			ByTypeBean weixiuBean = new ByTypeBean();
			weixiuBean.setFatherName("定期保养");
			weixiuBean.setType(0);
			ByTypeBean paifaBean = new ByTypeBean();
			paifaBean.setFatherName("非定期保养");
			paifaBean.setType(0);
			ByTypeBean qitaBean = new ByTypeBean();
			qitaBean.setFatherName("其他");
			qitaBean.setName("其他");
			qitaBean.setType(0);
			ByTypeBean sanlf = new ByTypeBean();
			sanlf.setName("日常保养");
			sanlf.setType(1);
			ByTypeBean harf = new ByTypeBean();
			harf.setName("一级保养");
			harf.setType(1);
			ByTypeBean berl = new ByTypeBean();
			berl.setName("二级保养");
			berl.setType(1);
			ByTypeBean berlof = new ByTypeBean();
			berlof.setName("三级保养");
			berlof.setType(1);
			ByTypeBean par = new ByTypeBean();
			par.setName("磨合期保养");
			par.setType(1);
			ByTypeBean nerf = new ByTypeBean();
			nerf.setName("季节性保养");
			nerf.setType(1);
			byTypeBeanList.add(weixiuBean);
			byTypeBeanList.add(sanlf);
			byTypeBeanList.add(harf);
			byTypeBeanList.add(berl);
			byTypeBeanList.add(berlof);
			byTypeBeanList.add(paifaBean);
			byTypeBeanList.add(par);
			byTypeBeanList.add(nerf);
			byTypeBeanList.add(qitaBean);
		}
		addBaoYaTypeDialogListAdapter adapter = new addBaoYaTypeDialogListAdapter(byTypeBeanList, AddBaoXianActivity.this);
		listView.setAdapter(adapter);
		adapter.setCancel(new addBaoYaTypeDialogListAdapter.dispatchCallBack() {
			@Override
			public void dispatch(int position, boolean isSelected) {
				LogDog.e("选择:" + isSelected);
				for (int i = 0; i < byTypeBeanList.size(); i++) {
					byTypeBeanList.get(i).setBoxIsSelected(false);
				}
				byTypeBeanList.get(position).setBoxIsSelected(isSelected);
				if (isSelected) {
					ByTypeBean bytypeBean = byTypeBeanList.get(position);
					LogDog.e("选择了:" + bytypeBean.getName());
					sysFieldForm.setValue(bytypeBean.getName());
					et_value.setText(bytypeBean.getName());
					// isEditBoolean is stored on the field so the row keeps the same focus state
					// when setListViewDate rebinds it.
					if (bytypeBean.getName().equals("其他")) {
						sysFieldForm.setEditBoolean(true);
						et_value.setFocusable(true);
						et_value.setFocusableInTouchMode(true);
						LogDog.e("弹出软键盘");
						KeyboardUtils.showSoftInput(AddBaoXianActivity.this);
						et_value.setSelection(et_value.getText().toString().length());
					} else {
						sysFieldForm.setEditBoolean(false);
						et_value.setFocusable(false);
						et_value.setFocusableInTouchMode(false);
					}
				} else {
					LogDog.e("置空了");
					sysFieldForm.setValue("");
					et_value.setText("");
				}
				popupWindow.dismiss();
			}
		});

		//其它view
		View single_select_close_btn = popupWindow_view.findViewById(R.id.single_select_close_btn);
		single_select_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogDog.i("XX取消");
				popupWindow.dismiss();
			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_add_service, null);
		// 这里设置显示PopuWindow
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	//按车辆获取维保申请单数据
	private void getYongCheData(int carid, final SysFieldForm sysFieldForm, final TextView et_value) {
		// Clears vehicleBeans and fetches the maintenance applications of one vehicle, with the id
		// in the URL path. With a field given the popup opens on success; without one the list is
		// only prefetched. Failures dismiss loading and log.
		vehicleBeans.clear();
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(AddBaoXianActivity.this);
		final String url = Constants.URL_SERVER2 + "api/system/maintain/getWbApplyInfoByVehicleId/" + carid;
		LogDog.i(url);
		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				LogDog.i(content);
				try {
					JSONObject obj = new JSONObject(content);
					String code = obj.getString("code");
					// code, data and a non-null data are all required; otherwise the list stays
					// empty and the popup shows its blank text.
					if (code != null && code.equals("200") && obj.has("data") && !obj.isNull("data")) {
						JSONArray arr = obj.getJSONArray("data");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject carJsonObject = arr.getJSONObject(i);
							Gson gson = new Gson();
							java.lang.reflect.Type type = new TypeToken<ApplyMaintenance>() {
							}.getType();
							ApplyMaintenance vehicleDispatch = gson.fromJson(carJsonObject.toString(), type);
							vehicleBeans.add(vehicleDispatch);
						}
					}
					LogDog.i("list:" + vehicleBeans.size());
					if (sysFieldForm != null) {
						initYongChePopupWindow(vehicleBeans, sysFieldForm, et_value);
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
			public void onFailure(int statusCode, String content, Throwable error) {
				dismissLoading();
				LogDog.e(content);
				LogDog.e(error);
			}
		});
	}


	/**
	 * Sends the add_cheer analytics event with the common base data plus the location address,
	 * which is null before a fix.
	 */
	private void upDataClick() {
		Map<String, Object> upBaseData = UpUtils.getUpBaseData(this);
		upBaseData.put("add_weixiu_address", addressStr);
		MobclickAgent.onEventObject(this, "add_cheer", upBaseData);
	}
}
