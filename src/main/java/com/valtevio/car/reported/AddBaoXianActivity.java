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

/**
 * 
 * 保险申报添加
 */
public class AddBaoXianActivity extends BaseActivity {
	private ByCarSelectDialog byCarSelectDialog;
	
	private TreeAdapter treeAdapter;
	private MyGridView gridView;
	
	List<View> vaiViewList = new ArrayList<View>();
	
	private TextView tv_account;
	private TextView et_oil_carNumber2;
	private LinearLayout ll_info_add;
	private LinearLayout rl_approval;
	
	private List<ZFileBean> mAgoSelected = new ArrayList<ZFileBean>();
	
	private boolean ocrCheck;
	private final int GET_PERMISSION_REQUEST = 100;
	private int TAKE_PIC_OCR_REQUEST_CODE;
	private int TAKE_PIC_REQUEST_CODE;

	private String addressStr;

	private LocationService locService;
	private double longitude;
	private double latitude;

	private int reportId;
	private int approveFlag;
	private String msg;

	private InsuranceReportDetail sysMaintainReport;
	private CopyBean copyBean;
	private CarInfoBean carInfoBean;

	private ApplyMaintenance applyMaintenance;
	private List<ApplyMaintenance> vehicleBeans;
	private StartCarBean startCarBean;

	@AbIocView(id = R.id.btn_oil_submit)
	Button btnSubmit;

	@AbIocView(id = R.id.btn_back, click = "backClick")
	Button btnBack;

	private WkFlowApplyBean wkFlowApplyBean;
	private List<WkFlowApply> wkFlowApplyList;
	List<Approval> ptApprovals = new ArrayList<>();
	
	Map<Integer, CarBean> contextMap = new HashMap<>();
	
	FileBean[] mDeptList3 = null;
	private Map<Integer,List<TreeModel>> treemdMap = new HashMap<>();

	private List<String> rawData = new ArrayList<String>();
	private List<String> mSelected = new ArrayList<String>();
	private List<String> fileIdList = new ArrayList<String>();
	private List<String> fileIdAgoList = new ArrayList<String>();
	private ArrayList<LocalMedia> LocalMedia = new ArrayList<>();
	
	private boolean isSubmitBackgroundResource = false;
	protected String bdTime;
	private List<DetailsBean> vaiList;
	private List<DetailsBean> manHourList;
	List<ByTypeBean> byTypeBeanList;
	private List<String> oilType1;
	PopupWindow yongChepopupWindow;

	int year;
	int MONTH;
	int day;

	private UserBean userBean;
	boolean isShowSubmit =false;
	private boolean isApproval;
	
	private int mType;

	/**
	 * Message codes: 0 runs upDataClick, 1 hides the loading view, 4 runs addOil, 6 loads the
	 * approval flow and then the copy list, and 8 carries the picked files in obj. For code 8, obj
	 * must be a List<ZFileBean> or the cast throws.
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
				List<ZFileBean> list = (List<ZFileBean>) msg.obj;
				// The field mAgoSelected goes to the first parameter of setImageData, which sets
				// it on the pictureFileIds field. The message list goes to putAgoImage.
				setImageData(mAgoSelected, list);
				break;
			}
		}
	};

	public AddBaoXianActivity() {
		TAKE_PIC_OCR_REQUEST_CODE = 5;
		TAKE_PIC_REQUEST_CODE = 1;
		vehicleBeans = new ArrayList<>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_add_maintain);
		userBean = Utils.readOAuth(this);
		findView();
		// Location starts here only if permission is already held. Otherwise a prompt appears
		// after 500 ms, and location starts later from onRequestPermissionsResult with code 101.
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
	private void initLocService() {
		locService = new LocationService(getApplicationContext());
		locService.setLocationOption(locService.getDefaultLocationClientOption());
		
		
		mBdLocationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation mBdLocation) {
				// The service is stopped on the first callback, so each start() yields at most one
				// fix.
				if(locService!=null)
					locService.stop();
				// 判断是否成功
				if (mBdLocation.getLocType() != 67
						&& mBdLocation.getLocType() != 68
						&& mBdLocation.getLocType() != 62
						&& mBdLocation.getLocType() != 63
						&& mBdLocation.getLocType() != 167) {
					latitude = mBdLocation.getLatitude();
					longitude = mBdLocation.getLongitude();
					Utils.mBdLocation = mBdLocation;
					String loc = mBdLocation.getAddrStr();
					if (!TextUtils.isEmpty(loc))
						addressStr = loc.replace("中国", "");
					bdTime=mBdLocation.getTime();
					locService.stop();
				} else {
					// On failure the shared Utils.mBdLocation is still replaced, but with its type
					// forced to 0, so other readers see 0 rather than the failure code.
					Utils.mBdLocation = mBdLocation;
					Utils.mBdLocation.setLocType(0);
					AbToastUtil.showToast(AddBaoXianActivity.this, "无法获取定位信息");
				}
			}
		};
		locService.registerListener(mBdLocationListener);
	}

	private BDLocationListener mBdLocationListener;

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
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//requestCode=101位置服务
		if(requestCode==101){
			// grantResults can be empty when the request is cancelled. Only the first result is
			// checked.
			if(grantResults.length > 0 && grantResults[0]!= PackageManager.PERMISSION_DENIED) {
				initLocService();
				locService.start();
				LogDog.e("有权限,去获取定位");
			}
		}
			
	}
	
	/**
	 * Validation stops at the first failing rule and shows its toast. isApproval set to true
	 * blocks every submit. vaiList is rebuilt from the row views on each call, in row order.
	 */
	private boolean check() {
		if(isApproval){
			AbToastUtil.showToast(this, "未匹配到正确的流程申请配置条件,请联系管理员!");
			return false;
		}
		
		int size = vaiViewList.size();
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
		
		// startCarBean must be set by now. A vehicleId of 0 means no vehicle was chosen.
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
				
				// The picture and detail-list fields are checked by list size whatever their
				// showFlag. Other required fields are checked only when showFlag is 1.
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
	
	private void submit() {
		// upDataClick runs before putImage.
		upDataClick();
		putImage();
	}
	
	
	/**
	 * If no field is named pictureFileIds, putAgoImage receives null.
	 */
	private void setImageData(List<ZFileBean> mSelected,List<ZFileBean> mAgoSelected) {
		
		List<SysFieldForm> sysFieldFormList = startCarBean.getSysFieldFormList();
		SysFieldForm sysFieldForm=null;
		for (int i = 0,len=sysFieldFormList.size(); i < len; i++) {
			SysFieldForm field = sysFieldFormList.get(i);
				String field_name = field.getFieldName();
			if (field_name.equals("pictureFileIds")) {
				field.setZFileBeanList(mSelected);
				sysFieldForm = field;
			}
		}
		putAgoImage(sysFieldForm, mAgoSelected);

		setSubmitBackgroundResource();
		upImageChanged();
	}
	private void upImageChanged() {
		// Every child of ll_info_add must carry a non-null String tag, because the tag is compared
		// with equals.
		int childCount = ll_info_add.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = ll_info_add.getChildAt(i);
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
							// With mType 2 and bizUpdateFlag 0, the stored paths are shown
							// read-only with no remove action. Otherwise tapping an image removes
							// it at that position.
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
						// shows "0/1".
						if(mList!=null)
							tv_ago_photo.setText(mList.size()+"/"+10);
						else
							tv_ago_photo.setText("0/"+1);
					}
				}
			}
		}
		setSubmitBackgroundResource();
	}

	/**
	 * The tv_account parameter hides the field of the same name. The chosen vehicle's name is
	 * written to the view passed in.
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
				// Both collections are cleared before parsing, so reopening does not duplicate
				// nodes. contextMap is keyed by vehicleId, so a car listed under two departments
				// keeps only the last entry.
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

						Approval approval = new Approval();
						approval.setName(itemObj.getString("name"));
						approval.setId(itemObj.getString("id"));
						// The checked state is taken from the clickExpand value as a string.
						approval.setChecked(itemObj.getString("clickExpand"));
						approval.setParentId(itemObj.getString("parentId").toString());
						approval.setTitle(itemObj.getString("title"));
						approval.setClickExpand(itemObj.getBoolean("clickExpand"));
						ptApprovals.add(approval);

						if (itemObj.has("carList")&&!itemObj.isNull("carList")) {
							// 车辆列表
							JSONArray jsonArray = itemObj.getJSONArray("carList");

							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject carListObj = jsonArray.getJSONObject(j);
								CarBean carBean = new CarBean();
								carBean.setVehicleCard(carListObj.getString("vehicleCard"));
								carBean.setVehicleCardtTwo(carListObj.getString("alias"));
								carBean.setVehicleId(carListObj.getInt("vehicleId"));
								// oilCardId and oilNumber are optional. When absent, the CarBean
								// keeps its defaults.
								if(carListObj.has("oilCardId"))
									carBean.setOilCardId(carListObj.getInt("oilCardId"));
								if(carListObj.has("oilNumber"))
									carBean.setOilNumber(carListObj.getString("oilNumber"));
								contextMap.put(carBean.getVehicleId(), carBean);
								carBeanList.add(carBean);
							}
							approval.setCarBeanList(carBeanList);

						}
					}

					LogDog.i(ptApprovals.size());

					// An existing dialog is reused and only its data is refreshed. The callbacks
					// below set it to null on cancel or confirm, so the next call builds a fresh
					// one.
					if (byCarSelectDialog == null) {
						// The selection array is sized to the node count and starts all null.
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
						@Override
						public void sure(Approval selected, String personListStr) {
							LogDog.i(selected.isSearch());
							LogDog.i("点击确定了:" + selected.toString());
							byCarSelectDialog.dismiss();
							byCarSelectDialog = null;
							
							tv_account.setText(selected.getName());
							
							int vehicleId = selected.getVehicleId();
							// The vehicle id chosen here is what check() later requires to be
							// non-zero.
							startCarBean.setVehicleId(vehicleId);
							getYongCheData(vehicleId,null,null);
							
							
						}

					});
					
					byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
						
						@Override
						public void confirm(String carZiDianStr) {
							
							LogDog.e(carZiDianStr);
							
							// Search replaces the tree with a flat list of matching cars. Matching
							// is a case-insensitive substring test on vehicleCard, so "ab" matches
							// "XAB12". The result order follows HashMap iteration, not tree order.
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

						private void search(CarBean carBean, List<CarBean> carBeans) {

							Approval approval2 = new Approval();
							approval2.setSearch(true);
							approval2.setChecked("false");
							// A parentId of -100 marks a node as a search result. Each result
							// carries a one-car list of its own.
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
}
