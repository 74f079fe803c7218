/*
 * Runs a vehicle-departure form whose fields come from the server, grouped by category and shown
 * in one list. The user picks a car, a work type and a vehicle type, takes a departure photo and a
 * dashboard photo with a recognised mileage, and a location fix fills the address and coordinates.
 * On submit, mHandler runs the steps in order through message codes 0, 2, 3 and 4: field checks,
 * an optional mileage check, photo uploads, then a JSON post. startCarBean is shared state, and
 * its field list is edited in place by the adapter, dialogs and submit code. A draft of it is
 * saved to preferences when an upload or submit fails, and is restored on the next load.
 */
package com.valtevio.car;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.valtevio.car.adapter.StartCarAdapter;
import com.valtevio.car.bean.OssBean;
import com.valtevio.car.car.CarInfoBean;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car_manage.CarNowLocationActivity;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dao.CarStartDao;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.util.ByCarSelectDialog;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MediaUtil;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.PermissionsUtis;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.UpUtils;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raphets.roundimageview.RoundImageView;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 出车申请
 */

public class StartNotesActivity extends BaseActivity implements
	View.OnClickListener {
    /**
     * Preference key for the saved draft StartCarBean; it is read back by getSaveInfo, replaced by
     * saveInfo and removed after a successful submission.
     */
    private static String sp_key2 = "sp_startCarBean";
    /**
     * Preference key for the creation timestamp; it survives reopening the screen until a
     * successful submission removes it, so retries send the same createTamp value.
     */
    private static String sp_timekey = "sp_Time";
    private SharedPreferences mPref;

    private Button btn_start_back;//返回按钮
    private Button btn_start_submit;//提交按钮
    private Button btn_start_phote;//拍照按钮
    private Button btn_start_reset;//重置按钮
    private Button btn_start_look;//查看按钮
    private Button btn_select_pic;//选择照片

    private EditText startAddress;//起始地址
    private EditText startLongitude;//起始经度
    private EditText startLatitude;//起始纬度

    private TextView spCarType;// 车类型
    private TextView spCarType2;// 工作类别
    private String spCarTypeStr;
    private String workTape;

    private EditText carNumber;// 输入车牌号
    private TextView carNumber2;// 选择车牌号
    private EditText etRemark;// 备注
    Map<Integer, CarBean> contextMap = new HashMap<>();
    List<Approval> ptApprovals = new ArrayList<>();

    private RoundImageView imgvImageView;
    private String fileName;
    private ProgressDialog mProgressDialog;
    private String dir2 = Environment.getExternalStorageDirectory()
	    .getAbsolutePath() + File.separator + "jobmanage2";
    private EditText startMileage;
    private AbHttpUtil mAbHttpUtils;


    private TextView fromName;
    private String timeStamp;

    private ListView listView;
    private StartCarAdapter adapter;
    private StartCarBean startCarBean;

    private int checkFlag = 1;

    /**
     * Returns the file's bytes as Base64 text with default line wrapping; a missing file or any
     * read error gives an empty string.
     */
    public static String FileToString(String fileName) {
	File file = new File(fileName);
	if (!file.exists()) {
	    return "";
	}
	if (fileName != null) {
	    try {
		return new String(Base64.encode(read(new FileInputStream(
			fileName)), Base64.DEFAULT));
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return "";
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks until read returns -1, then closes
     * both streams; a null stream gives null rather than an empty array.
     */
    public static byte[] read(InputStream inputStream) throws Exception {
	byte[] buffer = null;
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	if (inputStream != null) {
	    byte[] data = new byte[1024];
	    int len = 0;
	    while ((len = inputStream.read(data)) != -1) {
		bos.write(data, 0, len);
	    }
	    bos.close();
	    inputStream.close();
	    buffer = bos.toByteArray();
	}
	return buffer;
    }

    private UserBean userBean;

    /**
     * Both ids stay 0 when the starting intent lacks them; putCarInfo adds tripId and applyId to
     * the body only when tripID is non-zero.
     */
    private int tripID;// 工单id
    private int applyId;// 行程id

    private EditText etLicheng;


    private String licenseplate;
    private String vehicleName;
    private CarInfoBean carInfoBean;
    private ByCarSelectDialog byCarSelectDialog;
    /**
     * Becomes true once the mileage check returns a warning text; from then on, a submit skips
     * checkMileage and goes straight to putImage, so the second press goes ahead past the warning.
     */
    private boolean isShowDialog;
    private View view1, view2;
    private ImageView ivOcr;

    /**
     * findView starts the asynchronous field request and the location service, and getStamp makes
     * sure a timestamp exists. The local table is only queried to log how many rows this account
     * has, while dao stays open until onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_start_notes);

	findView();
	getStamp();

	userBean = Utils.readOAuth(this);
	fromName.setText(userBean.nickName + "/" + userBean.account);

	userBean = Utils.readOAuth(this);
	dao = new CarStartDao(this);
	dao.startWritableDatabase(false);
	List<?> list = (List<?>) dao.queryList(null, "account=?",
		new String[] { userBean.account }, null, null, null, null);
	LogDog.e("count=" + list.size());

    }

    @Override
    protected void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("StartNotesActivity");
    }

    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("StartNotesActivity");
    }

    /**
     * Reuses the stored timestamp if there is one; otherwise it stores the current epoch
     * milliseconds, so every attempt until a successful submit shares one value.
     */
    private void getStamp() {
	mPref = getSharedPreferences("time", MODE_PRIVATE);

	timeStamp = SharedPreferencesUtil.getString(sp_timekey);
	if (TextUtils.isEmpty(timeStamp)) {
	    timeStamp = String.valueOf(System.currentTimeMillis());
	    LogDog.i("timeStamp" + timeStamp);
	    SharedPreferencesUtil.putString(sp_timekey, timeStamp);
	}

    }

    @Override
    protected void onStart() {
	super.onStart();

    }

    /**
     * Binds the views, then starts initType first, so the form request is in flight while the rest
     * is set up. Coordinate boxes accept 3 integer and 6 decimal digits, start mileage accepts 7
     * and 3, and etLicheng accepts 7 and 2. etLicheng gets no numeric key listener, only the
     * length limits.
     */
    private void findView() {
	listView = (ListView) findViewById(R.id.listView);

	initType();

	view1 = findViewById(R.id.view1);

	view2 = findViewById(R.id.view2);

	etRemark = (EditText) findViewById(R.id.et_remark);
	fromName = (TextView) findViewById(R.id.fromName);
	carNumber = (EditText) findViewById(R.id.start_carNumber);
	carNumber2 = (TextView) findViewById(R.id.start_carNumber2);

	startMileage = (EditText) findViewById(R.id.startMileage);
	startAddress = (EditText) findViewById(R.id.startAddress);
	startLongitude = (EditText) findViewById(R.id.startLongitude);
	startLatitude = (EditText) findViewById(R.id.startLatitude);

	spCarType = (TextView) findViewById(R.id.sp_car_type);
	spCarType2 = (TextView) findViewById(R.id.sp_car_type2);

	btn_start_back = (Button) findViewById(R.id.btn_start_back);
	btn_start_phote = (Button) findViewById(R.id.btn_start_phote);
	btn_start_reset = (Button) findViewById(R.id.btn_start_reset);
	btn_start_look = (Button) findViewById(R.id.btn_start_look);
	btn_start_submit = (Button) findViewById(R.id.btn_start_submit);
	btn_select_pic = (Button) findViewById(R.id.btn_select_pic);
	imgvImageView = (RoundImageView) findViewById(R.id.endImage);
	ivOcr = (ImageView) findViewById(R.id.iv_ocr);
	etLicheng = (EditText) findViewById(R.id.et_licheng);

	imgvImageView.setOnClickListener(this);
	ivOcr.setOnClickListener(this);
	carNumber2.setOnClickListener(this);

	setNumericType(startLatitude);
	setNumericType(startLongitude);
	setPricePoint(startLongitude, 3, 6);
	setPricePoint(startLatitude, 3, 6);

	setNumericType(startMileage);
	setPricePoint(startMileage, 7, 3);
	setPricePoint(etLicheng, 7, 2);

	btn_start_back.setOnClickListener(this);
	btn_start_phote.setOnClickListener(this);
	findViewById(R.id.btn_ocr_take).setOnClickListener(this);

	btn_start_reset.setOnClickListener(this);
	btn_start_look.setOnClickListener(this);
	btn_select_pic.setOnClickListener(this);

	// A submit needs a non-empty address, and the literal text "null" counts as empty. Loading is
	// shown before check() runs, so each failing path must dismiss it; success hands control to
	// mHandler code 0.
	btn_start_submit.setOnClickListener(new NoDoubleClickListener() {

	    @Override
	    public void onNoDoubleClick(View v) {
		String addr = startAddress.getText().toString();
		LogDog.i("点击:" + addr);
		if (addr == null || addr.equals("null") || addr.length() == 0) {
		    AbToastUtil.showToast(StartNotesActivity.this,
			    "未获取到定位信息,请检查定位是否开启或网络是否通畅");
		    return;
		}

		showLoading();

		boolean isTrue = check();
		if (!isTrue) {
		    dismissLoading();
		    return;
		}
		mHandler.obtainMessage(0).sendToTarget();
	    }
	});

	// Without location permission, a toast is shown and the permission popup follows 500 ms later;
	// the service is then started from onRequestPermissionsResult once the user grants access.
	boolean ispremison = true;
	ispremison = PermissionsUtis.CheckLocationPermissions(
		StartNotesActivity.this, StartNotesActivity.this);
	if (!ispremison) {
	    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
	    PermissionsUtis.delayedMethod(new Runnable() {
		@Override
		public void run() {
		    initPermissionPopupWindow(
			    StartNotesActivity.this,
			    getString(R.string.permission_location));
		}
	    }, 500);
	} else {
	    initLocService();
	    locService.start();
	}

    }

    private String addressStr;

    /**
     * Called only at the end of a successful initType, after startCarBean and adapter exist. The
     * vehicleId extra defaults to 0, and checkMileage refuses a 0 id. A plate passed in is written
     * into the vehicleId row directly; otherwise getdata1 asks the server for the user's bound
     * vehicle.
     */
    private void getIntentData() {
	Intent intent = getIntent();
	if (intent != null) {
	    tripID = intent.getIntExtra("tripID", 0);
	    applyId = intent.getIntExtra("applyId", 0);
	    vehicleName = intent.getStringExtra("vehicleName");
	    licenseplate = intent.getStringExtra("licenseplate");
	    int vehicleId= intent.getIntExtra("vehicleId", 0);
	    startCarBean.setVehicleId(vehicleId);
	    LogDog.i("车牌号=" + licenseplate);
	    LogDog.i("vehicleId="+vehicleId);
	    if (!TextUtils.isEmpty(licenseplate)) {
		List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
		for (int i = 0; i < sysFieldForms.size(); i++) {
		    SysFieldForm sysFieldForm = sysFieldForms.get(i);
		    String fieldName = sysFieldForm.getFieldName();
		    if (fieldName.equals("vehicleId")) {
			sysFieldForm.setValue(licenseplate);
		    }
		}
		adapter.notifyDataSetChanged();
		setSumbitBackgroundResource();
	    } else {
		getdata1(this);
	    }


	}
    }

    /**
     * Fetches the field groups for business type CC. If the request fails, only a saved draft can
     * fill the form. On success each group becomes a StartCarBean; a saved draft takes precedence
     * over the fetched groups, and otherwise the groups are flattened into one list.
     */
    private void initType() {
	showLoading();
	AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
	AbRequestParams params = new AbRequestParams();
	params.put("bizType", "CC");//工作类别参数
	String url = Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupInfo";
	mAbHttpUtil.get(url, params,
		new AbStringHttpResponseListener() {

		    @Override
		    public void onFailure(int statusCode, String content,
			    Throwable error) {
			AbToastUtil.showToast(getApplicationContext(),
				"无法连接服务器！");

			dismissLoading();
			StartCarBean carDailog = getSaveInfo();
			if (carDailog != null) {
			    startCarBean = carDailog;
			    setListViewDate(startCarBean.getSysFieldFormList());
			    btn_start_submit.setBackgroundResource(R.drawable.selector_btn_b);
			}
		    }

		    @Override
		    public void onSuccess(int statusCode, String content) {
			LogDog.i("动态展示的数据:" + content);
			dismissLoading();
			try {
			    JSONObject jsonObject = new JSONObject(content);
			    // Any response carrying TKMSG is handed to showSaveDialog and nothing else in it
			    // is processed.
			    if (jsonObject.has("TKMSG")) {
				showSaveDialog(jsonObject.getString("TKMSG"));
				return;
			    }
			    List<StartCarBean> listDates = new ArrayList<>();
			    int code = jsonObject.getInt("code");
			    if (code == 200) {//请求成功
				Gson gson = new Gson();
				JSONArray jsonArry = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArry.length(); i++) {
				    StartCarBean carDailog = new StartCarBean();
				    List<SysFieldForm> sysFieldForms = new ArrayList<>();
				    JSONObject jsonObj = jsonArry.getJSONObject(i);
				    JSONArray jsonArray = jsonObj.getJSONArray("formList");
				    String groupName = jsonObj.getString("groupName");
				    for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObj2 = jsonArray.getJSONObject(j);
					SysFieldForm sysFieldForm = gson.fromJson(jsonObj2.toString(),
						new TypeToken<SysFieldForm>() {}.getType());
					sysFieldForms.add(sysFieldForm);
				    }
				    carDailog.setGroupName(groupName);
				    LogDog.e("sysFieldForms=" + sysFieldForms.size());
				    carDailog.setSysFieldFormList(sysFieldForms);
				    listDates.add(carDailog);
				}
				StartCarBean carDailog = getSaveInfo();
				if (carDailog != null) {
				    startCarBean = carDailog;
				    List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
				    setListViewDate(sysFieldForms);
				    btn_start_submit.setBackgroundResource(R.drawable.selector_btn_b);
				} else {
				    // Each group's fields are preceded by a header row named "groupName" with the
				    // group name as its label. For example, groups A with 2 fields and B with 1
				    // field give [A header, a1, a2, B header, b1], 5 rows.
				    List<SysFieldForm> sysFieldForms = new ArrayList<>();
				    startCarBean=new StartCarBean();
				    for (int i = 0; i < listDates.size(); i++) {
					String groupName = listDates.get(i).getGroupName();
					SysFieldForm sysFieldForm = new SysFieldForm();
					sysFieldForm.setFieldLabel(groupName);
					sysFieldForm.setFieldName("groupName");
					sysFieldForms.add(sysFieldForm);
					sysFieldForms.addAll(listDates.get(i).getSysFieldFormList());
				    }
				    startCarBean.setSysFieldFormList(sysFieldForms);
				    setListViewDate(sysFieldForms);
				}
				// Runs in both branches, after startCarBean has been set, because getIntentData
				// writes into its field list.
				getIntentData();

			    } else {
				String msg = jsonObject.getString("msg");
				AbToastUtil.showToast(
					getApplicationContext(), msg);
			    }
			} catch (Exception e) {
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

    //设置数据
    private void setListViewDate(List<SysFieldForm> sysFieldForms) {

	// Assigns a display type by fieldName: 1 for the departure photo, 2 for mileage with OCR, 3
	// for group headers and 0 for plain rows. The carType and status rows get no type here;
	// instead their option requests fire at once, and each sets a default and opens a chooser.
	// uploadUser is filled from the logged-in user.
	for (int i = 0; i < sysFieldForms.size(); i++) {
	    SysFieldForm sysFieldForm = sysFieldForms.get(i);
	    String fieldName = sysFieldForm.getFieldName();
	    if (fieldName.equals("uploadUser")) {
		sysFieldForm.setValue(userBean.nickName + "/" + userBean.account);
	    }
	    if (fieldName.equals("startPhotoPath")) {
		sysFieldForm.setType(1);
	    } else if (fieldName.equals("actsMileage")) {
		sysFieldForm.setType(2);
	    } else if (fieldName.equals("groupName")) {
		sysFieldForm.setType(3);
	    } else if (fieldName.equals("carType")) {
		// The request callbacks notify the activity's adapter field, not this parameter, so they
		// refresh whichever adapter is set when the response arrives.
		initSpinnerCarType2(sysFieldForm, adapter);
	    } else if (fieldName.equals("status")) {
		initSpinnerCarType(sysFieldForm, adapter);
	    } else {
		sysFieldForm.setType(0);
	    }

	    if (fieldName.equals("vehicleId")) {
		if(!TextUtils.isEmpty(licenseplate)) {
		    sysFieldForm.setValue(licenseplate);
		}
	    }
	}
	// A new adapter is built on every call. All callbacks below close over this same list, which
	// callers take from startCarBean, so edits land directly in the bean that is submitted and
	// saved.
	adapter = new StartCarAdapter(sysFieldForms, this);
	listView.setAdapter(adapter);
	adapter.setEditTextCallBack(new StartCarAdapter.editTextCallBack() {
	    @Override
	    public void editTextValue(int position, String value) {
		// Typed text is stored by list position, and then the submit button's look is recomputed
		// from the required fields.
		sysFieldForms.get(position).setValue(value);
		setSumbitBackgroundResource();
	    }
	});

	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SysFieldForm sysFieldForm = sysFieldForms.get(position);
		String fieldName = sysFieldForm.getFieldName();
		LogDog.e(fieldName);
		// When a plate arrived with the intent, the vehicle row is fixed and the picker does not
		// open.
		if (fieldName.equals("vehicleId")) {
		    if (!TextUtils.isEmpty(licenseplate)) return;
		    initCar(sysFieldForm, adapter);
		} else if (fieldName.equals("status")) {//车类型
		    initSpinnerCarType(sysFieldForm, adapter);
		} else if (fieldName.equals("carType")) {//工作类别
		    initSpinnerCarType2(sysFieldForm, adapter);
		} else if (fieldName.equals("startPhotoPath")) {//出车照片
		    // Taking the departure photo restarts location, so the stamp on the image can use a
		    // fresh address, coordinates and time.
		    if (locService != null) {
			locService.start();
		    }
		    boolean isCheck = check2();
		    if (!isCheck) {
			return;
		    }
		    // ocrCheck selects which request code getPermissions uses, and so whether
		    // onActivityResult treats the result as a plain photo or a dashboard OCR photo.
		    ocrCheck = false;
		    getPermissions(position);
		} else {
		    LogDog.e(fieldName);
		}
		setSumbitBackgroundResource();
	    }
	});

	adapter.setLookClickCallBack(new StartCarAdapter.lookClickCallBack() {
	    @Override
	    public void lookClick(int position) {
		SysFieldForm sysFieldForm = sysFieldForms.get(position);
		String fieldName = sysFieldForm.getFieldName();
		Intent intent = new Intent(StartNotesActivity.this, ImageLookActivity.class);
		// The mileage row's value holds recognised text, so its preview uses the stored OCR image
		// path; other rows, such as the photo row, hold the path as their value.
		if (fieldName.equals("actsMileage")) {
		    String ocrPath = sysFieldForm.getOcrPath();
		    intent.putExtra("path", ocrPath);
		} else {
		    intent.putExtra("path", sysFieldForm.getValue());
		}
		startActivity(intent);
	    }
	});
	adapter.setOcrClickCallBack(new StartCarAdapter.ocrClickCallBack() {
	    @Override
	    public void okClick(int position) {
		boolean isTrue = check2();
		if (!isTrue) {
		    return;
		}
		ocrCheck = true;
		getPermissions(position);
	    }
	});

    }

    //选择出车类型
    private void initSpinnerCarType(SysFieldForm sysFieldForm, StartCarAdapter adapter) {
	// Loads the options for key carType. On code 200 the first option is written into the row
	// before the dialog opens, so dismissing the dialog leaves that first option in place. An
	// empty data array makes get(0) throw, which lands in the catch block and appends the raw
	// response to the log.
	showLoading();
	AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
	AbRequestParams params = new AbRequestParams();
	params.put("key", "carType");
	String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
	mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

	    @Override
	    public void onStart() {
	    }

	    @Override
	    public void onSuccess(int statusCode, String content) {
		LogDog.i("出车类型:" + content);
		dismissLoading();
		try {
		    JSONObject jsonObject = new JSONObject(content);
		    if (jsonObject.has("TKMSG")) {
			showSaveDialog(jsonObject.getString("TKMSG"));
			return;
		    }
		    int code = jsonObject.getInt("code");
		    if (code == 200) {//请求成功

			JSONArray jsonArry = jsonObject
				.getJSONArray("data");
			int len = jsonArry.length();
			final List<String> carTypes = new ArrayList<>();
			for (int i = 0; i < len; i++) {
			    carTypes.add(jsonArry.get(i)
				    .toString());
			}
			sysFieldForm.setValue(carTypes.get(0));
			StartNotesActivity.this.adapter.notifyDataSetChanged();
			final SingleSelectDialog dialog = new SingleSelectDialog(
				StartNotesActivity.this,
				carTypes,
				spCarType);
			dialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
			    @Override
			    public void okClick(int position) {
				LogDog.e("车类型选择了:" + carTypes.get(position));
				sysFieldForm.setValue(carTypes.get(position));
				StartNotesActivity.this.adapter.notifyDataSetChanged();
				setSumbitBackgroundResource();
			    }
			});
			dialog.show();
		    } else {
			String msg = jsonObject.getString("msg");
			AbToastUtil.showToast(
				getApplicationContext(), msg);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		    LogDog.i("出车类型:" + e.getLocalizedMessage());
		    Utils.appendMethodB("出车-出车类型请求成功返回的时间：" + Utils.getTime() +
				"\n接口名称：" + "system/data/getTypeByKey" +
				"\n请求成功返回的Content：" + content +
				"\n"
			);
		}

	    }

	    @Override
	    public void onFinish() {
	    }

	    @Override
	    public void onFailure(int statusCode, String content,
		    Throwable error) {
		AbToastUtil.showToast(getApplicationContext(),
			"无法连接服务器！");
		dismissLoading();

	    }
	});

    }

    //选择工作类别
    private void initSpinnerCarType2(final SysFieldForm sysFieldForm, StartCarAdapter adapter) {
	// Loads the options for key outCarType. Unlike the status row, it checks no response code,
	// shows no loading, and does not refresh the submit button after a choice. The first option is
	// preselected in the same way.
	AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
	AbRequestParams params = new AbRequestParams();
	params.put("key", "outCarType");
	String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
	mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

	    @Override
	    public void onStart() {
	    }

	    @Override
	    public void onSuccess(int statusCode, String content) {
		LogDog.i("工作类别:" + content);
		try {
		    JSONObject jsonObject = new JSONObject(content);
		    if (jsonObject.has("TKMSG")) {
			showSaveDialog(jsonObject.getString("TKMSG"));
			return;
		    }
		    JSONArray jsonArry = jsonObject.getJSONArray("data");
		    int len = jsonArry.length();
		    final List<String> carTypes = new ArrayList<>();
		    for (int i = 0; i < len; i++) {
			carTypes.add(jsonArry.get(i).toString());
		    }
		    sysFieldForm.setValue(carTypes.get(0));
		    StartNotesActivity.this.adapter.notifyDataSetChanged();
		    final SingleSelectDialog dialog = new SingleSelectDialog(
			    StartNotesActivity.this,
			    carTypes,
			    spCarType2);
		    dialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {
			@Override
			public void okClick(int position) {
			    LogDog.e("车类型选择了:" + carTypes.get(position));
			    sysFieldForm.setValue(carTypes.get(position));
			    StartNotesActivity.this.adapter.notifyDataSetChanged();
			}
		    });
		    dialog.show();
		} catch (Exception e) {
		    e.printStackTrace();
		    LogDog.e("工作类别:" + e.getLocalizedMessage());
		    Utils.appendMethodB("出车-工作类别返回的时间：" + Utils.getTime() +
				"\n接口名称：" + "system/data/getTypeByKey" +
				"\n请求成功返回的Content：" + content +
				"\n"
			);
		}

	    }

	    @Override
	    public void onFinish() {
	    }

	    @Override
	    public void onFailure(int statusCode, String content,
		    Throwable error) {
		AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
	    }
	});

    }


    /**
     * Called only for photos larger than 300 KB. Luban skips empty paths and GIFs. After
     * compression the result path becomes startCarBean's photo path, and the time, address,
     * coordinates and user name are drawn onto the image. Code 2 then writes the path into the row
     * at the given position. On error only the loading view is hidden and the row keeps its old
     * value.
     */
    private void imageCompress(String paths, final int position) {
	Luban.with(this)
		.load(paths)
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
			// 压缩成功后调用，返回压缩后的图片文件
			LogDog.i("图片压缩后大小:" + file.length());
			LogDog.i("图片压缩后路径:" + file.getAbsolutePath());
			LogDog.i("图片压缩后路径:" + file.getPath());
			String path = file.getAbsolutePath();
			startCarBean.setPath(path);
			LogDog.i("压缩成功后调用");
			SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(new Date());
			// The time of the latest location fix is used in preference to the device clock
			// whenever a fix has arrived.
			if (bdTime != null) {
			    time = bdTime;
			}
			String name = Utils.readOAuth(StartNotesActivity.this).name;
			MediaUtil.addTimeToPicture(path,
				time, addressStr,
				startLongitude.getText().toString().trim(),
				startLatitude.getText().toString().trim(),
				name, 0);

			Message msg = Message.obtain();
			msg.what = 2;
			msg.arg1 = position;
			mHandler.sendMessage(msg);

			//此段代码是将图片保存到本地相册中
			Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(path));
			intent.setData(uri);
			StartNotesActivity.this.sendBroadcast(intent);
		    }

		    @Override
		    public void onError(int index , Throwable e) {
			LogDog.i("压缩过程出现问题时" + e.getLocalizedMessage());
			dismissLoading();
		    }
		}).launch();


    }

    /**
     * Created on the main thread, so background work such as compression and the photo thread
     * posts here to touch views. Code 0 starts a submit, 2 attaches a finished photo, 3 handles
     * the submit response, and 4 carries the uploaded URLs into putCarInfo.
     */
    private Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    switch (msg.what) {
		case 0:
		    // The analytics event is recorded before any check. The mileage check runs only until
		    // its warning has been shown once; after that, the submit goes straight to the
		    // uploads.
		    upDataClick();
		    if (!isShowDialog) {
			checkMileage();
		    } else {
			putImage();
		    }
		    break;
		case 2:
		    dismissLoading();
		    int position = msg.arg1;
		    LogDog.e(position);
		    // The path comes from the shared startCarBean field rather than the message, so it is
		    // the most recently processed photo's path that is written into row arg1.
		    List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
		    SysFieldForm sysFieldForm = sysFieldForms.get(position);
		    sysFieldForm.setValue(startCarBean.getPath());
		    adapter.notifyDataSetChanged();
		    break;
		case 3:
		    // An empty body is logged and reported as a server error. On code 200, the draft and
		    // timestamp are cleared and the current-location screen opens with the returned record
		    // id, or 0 when there is no data; applyId is added only when non-zero, and this screen
		    // finishes with RESULT_OK.
		    String content = (String) msg.obj;
		    if (TextUtils.isEmpty(content)) {
			Utils.appendMethodB("出车-请求成功返回的时间：" + Utils.getTime() +
				"\n接口名称：" + "api/system/car/record/drivingByFieldForm" +
				"\n请求成功返回的Content：" + content +
				"\n"
			);
			AbToastUtil.showToast(getApplicationContext(),
				"服务器返回异常!");
			return;
		    }
		    try {
			JSONObject jsonObject = new JSONObject(content);
			if (jsonObject.has("TKMSG")) {
			    showSaveDialog(jsonObject.getString("TKMSG"));
			} else {
			    int code = jsonObject.getInt("code");
			    if (code == 200) {//请求成功
				int id = 0;
				if (jsonObject.has("data")) {
				    id = jsonObject.getInt("data") ;
				}
				AbToastUtil.showToast(getApplicationContext(),
					"数据提交成功!");
				SharedPreferencesUtil.removeString(sp_key2);
				SharedPreferencesUtil.removeString(sp_timekey);
				Intent intent=new Intent(StartNotesActivity.this,CarNowLocationActivity.class);
				intent.putExtra("id", id);
				if (applyId != 0) {
				    intent.putExtra("applyId", applyId);
				}
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
			    } else {
				btn_start_submit.setClickable(true);
				Utils.appendMethodB("出车-请求成功返回的时间：" + Utils.getTime() +
					    "\n接口名称：" + "api/system/car/record/drivingByFieldForm" +
					    "\n请求成功返回的Content：" + content +
					    "\n"
				);
				Log.e("handleMessage: ", content);
				String msg1 = jsonObject.getString("msg");
				// When the server reports that the record already exists, this account's rows are
				// deleted from the local table and only the message is shown; other errors get two
				// toasts.
				if (!TextUtils.isEmpty(msg1)
				    && msg1.equals("该数据记录已存在，请确认！")) {
				    CarStartDao localDao = new CarStartDao(StartNotesActivity.this);
				    localDao.startWritableDatabase(false);
				    localDao.delete("account=?", new String[]{userBean.account});
				    localDao.closeDatabase();
				    ToastUtil.showShortToast(StartNotesActivity.this, msg1);
				    return;
				}
				ToastUtil.showShortToast(StartNotesActivity.this, msg1);
				AbToastUtil.showToast(StartNotesActivity.this, msg1);
			    }
			}
		    } catch (Exception e) {
			Log.d("ee", e.getMessage());
			e.printStackTrace();
			Utils.appendMethodB("出车-请求成功返回的时间：" + Utils.getTime() +
				    "\n接口名称：" + "api/system/car/record/drivingByFieldForm" +
				    "\n请求成功返回的Content：" + content +
				    "\n" +
				    e.getLocalizedMessage()
			);
		    }
		    break;
		case 4:
		    // The OCR upload URL is passed as actsPhotoPath and the departure photo URL as
		    // startPhotoPath; either may be empty, and then putCarInfo leaves that key out.
		    OssBean ossBean = (OssBean) msg.obj;
		    putCarInfo(ossBean.getOcrUrl(), ossBean.getAffixurl());
		    break;
		default:
		    break;
	    }
	}

    };

    /**
     * 获取保存数据
     */
    private StartCarBean getSaveInfo() {
	// Returns the saved draft or null. As a side effect it puts the draft's address back into the
	// address box, and it stops location when the draft has fields, so a later fix does not
	// overwrite the restored address.
	List<SysFieldForm> sysFieldForms = new ArrayList<>();
	StartCarBean carDailogNew = (StartCarBean) SharedPreferencesUtil.getObject(sp_key2, StartCarBean.class);
	if (carDailogNew != null) {
	    LogDog.e("startCarBean=" + carDailogNew.toString());
	    sysFieldForms = carDailogNew.getSysFieldFormList();
	    LogDog.e("获取保存的数据:" + sysFieldForms.size());
	    startAddress.setText(carDailogNew.getStartAddress());
	}
	if (sysFieldForms.size() > 0) {
	    if (locService != null) {
		LogDog.e(" 如果恢复数据，则不需要定位获取位置");
		locService.stop();
	    }
	}
	return carDailogNew;
    }

    /**
     * Overwrites any stored draft with the current startCarBean, including field values and photo
     * paths, so a failed upload or submit can be resumed later.
     */
    private void saveInfo() {
	StartCarBean carDailogNew = (StartCarBean)
		SharedPreferencesUtil.getObject(sp_key2, StartCarBean.class);
	if (carDailogNew != null) {
	    SharedPreferencesUtil.removeString(sp_key2);
	}
	SharedPreferencesUtil.saveObject(sp_key2, startCarBean);
    }

    /**
     * Chooses the upload path from the two local images. Both present: the departure photo is
     * uploaded first, then upOcrImage uploads the OCR image and carries both URLs. Photo only:
     * code 4 gets just its URL. OCR only: upOcrImage is given null. Neither: the form is posted at
     * once. A failed upload saves the draft and re-enables submit.
     */
    private void putImage() {
	String ocrPath = startCarBean.getOcrPath();
	String path = startCarBean.getPath();
	//	1、如果里程图片不为空
	if (!TextUtils.isEmpty(path)) {
	    showLoading();
	    final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
	    mAbHttpUtil.setTimeout(10000);

	    String url = Constants.URL_SERVER2 + "common/oss/upload";

	    AbRequestParams mAbRequestParams = new AbRequestParams();
	    mAbRequestParams.put("deviceFlag", 2);
	    mAbRequestParams.put("businessKey", "drawout");
	    mAbRequestParams.put("file", new File(path));
	    mAbHttpUtil.postFile(url, mAbRequestParams,
		    new AbStringHttpResponseListener() {
			@Override
			public void onFailure(int arg0, String content,
				Throwable error) {
			    LogDog.e(content);
			    LogDog.e(error);
			    btn_start_submit.setClickable(true);
			    dismissLoading();
			    StartNotesActivity.this.saveInfo();
			}

			@Override
			public void onSuccess(int arg0, String content) {
			    btn_start_submit.setClickable(true);
			    LogDog.i("提交:" + content);
			    if (!TextUtils.isEmpty(ocrPath)) {
				upOcrImage(content, mAbHttpUtil);
			    } else {
				String url = "";
				try {
				    JSONObject obj = new JSONObject(content);
				    // If the response cannot be parsed, url stays empty, and putCarInfo then
				    // leaves out startPhotoPath.
				    url = obj.getString("url");
				} catch (JSONException e) {
				    e.printStackTrace();
				    LogDog.e();
				}
				OssBean ossBean = new OssBean();
				Message msg = Message.obtain();
				ossBean.setAffixurl(url);
				msg.obj = ossBean;
				msg.what = 4;
				mHandler.sendMessage(msg);
			    }

			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {

			}

		    });
	} else {
//		2、仪表板图片是否为空
	    if (!TextUtils.isEmpty(ocrPath)) {
		final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		upOcrImage(null, mAbHttpUtil);
	    } else {
		putCarInfo(null, null);
	    }
	}
    }

    /**
     * 上传ocr里程
     *
     * @param contentStr
     */
    private void upOcrImage(String contentStr, final AbHttpUtil mAbHttpUtil) {
	String url = Constants.URL_SERVER2 + "common/oss/upload";
	AbRequestParams mAbRequestParams = new AbRequestParams();
	mAbRequestParams.put("deviceFlag", 2);
	mAbRequestParams.put("businessKey", "freeimageocr");
	String ocrPath = startCarBean.getOcrPath();
	mAbRequestParams.put("file", new File(ocrPath));
	mAbHttpUtil.postFile(url, mAbRequestParams, new AbStringHttpResponseListener() {
	    @Override
	    public void onStart() {
	    }

	    @Override
	    public void onSuccess(int statusCode, String content) {
		String url2 = "";
		String url = "";

		try {
		    if (!TextUtils.isEmpty(contentStr)) {
			JSONObject obj2 = new JSONObject(contentStr);
			url2 = obj2.getString("url");
			LogDog.i(url2);
		    }
		    JSONObject obj = new JSONObject(content);
		    url = obj.getString("url");
		    LogDog.i(url);
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		Message msg = Message.obtain();
		OssBean ossBean = new OssBean();
		ossBean.setOcrUrl(url);
		ossBean.setAffixurl(url2);
		msg.obj = ossBean;
		msg.what = 4;
		mHandler.sendMessage(msg);


	    }

	    @Override
	    public void onFinish() {
	    }

	    @Override
	    public void onFailure(int statusCode, String content,
		    Throwable error) {
		saveInfo();
		dismissLoading();
		btn_start_submit.setClickable(true);
	    }
	});

    }

    private LocationService locService;

    /**
     * Sets up the location service and its listener. After isLocation turns true, later callbacks
     * are ignored. Error location types publish the location globally with type 0 and show a
     * toast. Otherwise the city, address and fix time are recorded, and the coordinates are
     * corrected before being shown.
     */
    private void initLocService() {
	// -----------location config ------------
	locService = new LocationService(getApplicationContext());
	locService.setLocationOption(locService.getDefaultLocationClientOption());
	mBdLocationListener = new BDLocationListener() {
	    @Override
	    public void onReceiveLocation(BDLocation location) {
		if (location.getLocType() == 70) {
		    LogDog.e(location.toString());
		}
		LogDog.i("无法获取定位信息" + location.getLocTypeDescription());
		if (location != null && !isLocation) {
		    boolean isBad = location.getLocType() == BDLocation.TypeCriteriaException
			    || location.getLocType() == BDLocation.TypeNetWorkException
			    || location.getLocType() == BDLocation.TypeOffLineLocationFail
			    || location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail
			    || location.getLocType() == BDLocation.TypeServerError;
		    if (isBad) {
			Utils.mBdLocation = location;
			Utils.mBdLocation.setLocType(0);
			AbToastUtil.showToast(StartNotesActivity.this, "无法获取定位信息");
			LogDog.i("无法获取定位信息" + location.getLocTypeDescription());
		    } else {

			final double latitude1 = location.getLatitude();
			double longitude1 = location.getLongitude();

			String city1 = location.getCity();
			LogDog.i("city=" + city1);
			if (!TextUtils.isEmpty(city1)) {
			    SharedPreferencesUtil.putString("city", city1);
			}

			String addrStr1 = location.getAddrStr();
			String addrStr = null;

			if (!TextUtils.isEmpty(addrStr1)) {
			    // The address is shown without the country prefix, with the place description
			    // appended after a comma when there is one. addressStr keeps the version without
			    // the description for the photo stamps.
			    addrStr = addrStr1.replace("中国", "");
			    String locationDescribe = location.getLocationDescribe();
			    addressStr = addrStr1.replace("中国", "");
			    if (TextUtils.isEmpty(locationDescribe)) {
				startAddress.setText(addrStr);
			    } else {
				addrStr += "," + locationDescribe;
				startAddress.setText(addrStr);
			    }

			}
			// startCarBean is null until the field list loads, so an early fix updates only the
			// text box.
			if (startCarBean != null) {
			    startCarBean.setStartAddress(startAddress.getText().toString());
			}
			String time = location.getTime();
			bdTime = time;
			LogDog.i("onReceiveLocation: " + time + ",AddrStr="
				+ location.getAddrStr());
			// The service stops only once a fix has produced an address; fixes without one keep it
			// running and keep updating the coordinates.
			if (addrStr != null) {
			    LogDog.i("这个时候有已获取到位置信息");
			    locService.stop();
			    isLocation = true;
			}
			// The first time, the callback can run on the table-loading thread, so the corrected
			// values reach the text boxes through locationHandler rather than directly. Longitude
			// is x and latitude is y, and both are rounded to 6 decimals on the shared location
			// object.
			initXY(new MyCallBack() {
			    @Override
			    public void initComplete() {
				PointDouble pd = new PointDouble(
					location.getLongitude(),
					location.getLatitude());
				PointDouble pd2 = c2s(pd);

				Utils.mBdLocation = location;
				Utils.mBdLocation.setLongitude(doubleFormat(
					pd2.x, 6));
				Utils.mBdLocation.setLatitude(doubleFormat(pd2.y,
					6));

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putDouble("lo",
					Utils.mBdLocation.getLongitude());
				data.putDouble("la",
					Utils.mBdLocation.getLatitude());
				msg.setData(data);
				locationHandler.sendMessage(msg);

			    }
			});

		    }
		}
	    }
	};
	locService.registerListener(mBdLocationListener);

    }

    /**
     * Built on the main thread as a field initialiser, so the coordinate text is always set on the
     * UI thread, whichever thread sent the message.
     */
    Handler locationHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    Bundle data = msg.getData();
	    double lo = data.getDouble("lo");
	    double la = data.getDouble("la");
	    startLongitude.setText("" + lo);
	    startLatitude.setText("" + la);
	}
    };
    private String bdTime;
    private boolean isLocation;
    private BDLocationListener mBdLocationListener;
    /**
     * Static tables shared by every instance and filled once by init. They form a grid 660 cells
     * wide, and 297000 / 660 gives 450 rows. The largest index c2s reads is 658 + 448 × 660 + 661
     * = 296999, just inside the bounds.
     */
    public static final double[] X = new double[297000];
    public static final double[] Y = new double[297000];

    // 按偏移表迭代校正坐标，超出范围时原样返回
    public PointDouble c2s(PointDouble bdCoord) {
	// Up to 10 rounds. In each round, the four table cells around the current point (0.1-degree
	// steps from 72, 10) are blended with bilinear weights. The result is original + current −
	// blended value, averaged with the current point. For x = 116.4035, y = 39.915: Xi = 444, dX =
	// 0.035, Yi = 299, dY = 0.15, and id00 = 197784. The weights are 0.82025, 0.02975, 0.14475 and
	// 0.00525, which sum to 1.
	double bdX = bdCoord.x;
	double bdY = bdCoord.y;
	for (int i = 10; i > 0; i--) {
	    if (71.9989 <= bdX && bdX <= 137.8998//
		    && 9.9997 <= bdY && bdY <= 54.8996) {
		int Xi = (int) ((bdX - 72) * 10);
		int Yi = (int) ((bdY - 10) * 10);
		double dX = (bdX - 72 - Xi * 0.1) * 10.0;
		double dY = (bdY - 10 - Yi * 0.1) * 10.0;

		double f00 = (1. - dX) * (1. - dY);
		double f10 = dX * (1. - dY);
		double f01 = (1. - dX) * dY;
		double f11 = dX * dY;

		int id00 = Xi + Yi * 660;
		double x = bdCoord.x + bdX - (f00 * X[id00]) - (f10 * X[id00 + 1])//
			- (f11 * X[id00 + 660 + 1]) - (f01 * X[id00 + 660]);
		double y = bdCoord.y + bdY - f00 * (Y[id00]) - f10 * (Y[id00 + 1])//
			- f11 * (Y[id00 + 660 + 1]) - f01 * (Y[id00 + 660]);
		bdX = (x + bdX) / 2.0;
		bdY = (y + bdY) / 2.0;
	    } else {
		// A point outside the box, even in a later round, returns the untouched input coordinate,
		// not the partly corrected one.
		return bdCoord;
	    }
	}
	return new PointDouble(bdX, bdY);
    }

    /**
     * Rounds half-up at s decimal places, starting from the exact binary value of the double; for
     * example, 39.90812371 at 6 places gives 39.908124.
     */
    public double doubleFormat(double value, int s) {
	BigDecimal bigDecimal = new BigDecimal(value);
	bigDecimal = bigDecimal.setScale(s, BigDecimal.ROUND_HALF_UP);
	return bigDecimal.doubleValue();
    }

    private void initXY(final MyCallBack myCallBack) {
	// Two non-zero entries are taken to mean the tables are already loaded. Otherwise the asset is
	// read on a new thread, and the callback runs on that thread even when reading threw.
	if (X[6] != 0 && X[90] != 0) {
	    myCallBack.initComplete();
	} else {

	    new Thread(new Runnable() {
		@Override
		public void run() {
		    try {
			Log.d("######", "正在初始化文件");
			InputStream axisoffset = StartNotesActivity.this.getResources().getAssets()
				.open("axisoffset.dat");
			init(axisoffset);
		    } catch (Exception excep) {
			excep.printStackTrace();
		    }
		    myCallBack.initComplete();
		}
	    }
	    ).start();
	}
    }

    /**
     * Reads ints one after another while bytes remain, and alternates them between the tables
     * scaled by 1/100000. The 1st int goes to X[0], the 2nd to Y[0], the 3rd to X[1], and so on.
     * The stream is closed even if a read fails.
     */
    public void init(final InputStream inputStream) throws Exception {
	ObjectInputStream o = new ObjectInputStream(inputStream);
	int i = 0;
	try {
	    while (o.available() > 0) {
		if ((i & 1) == 1) {
		    Y[(i - 1) >> 1] = o.readInt() / 100000.0;
		} else {
		    X[i >> 1] = o.readInt() / 100000.0;
		}
		i++;
	    }
	} finally {
	    o.close();
	}

    }

    /**
     * Used before a photo is taken. Only the vehicle row is checked, and only when it is marked
     * required, so a photo cannot be attached before a car is chosen.
     */
    private boolean check2() {
	List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
	for (int i = 0; i < sysFieldForms.size(); i++) {
	    SysFieldForm sysFieldForm = sysFieldForms.get(i);
	    String value = sysFieldForm.getValue();
	    int requiredFlag = sysFieldForm.getRequiredFlag();
	    String fieldName = sysFieldForm.getFieldName();
	    if (fieldName.equals("vehicleId") && requiredFlag == 1) {
		if (TextUtils.isEmpty(value)) {
		    AbToastUtil.showToast(this, "车牌号为空!");
		    return false;
		}
	    }
	}
	return true;
    }

    /**
     * The same required-field rule as check(), but silent; it only drives the submit button's
     * look.
     */
    private boolean checkSumbitDate() {
	List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
	for (int i = 0; i < sysFieldForms.size(); i++) {
	    SysFieldForm sysFieldForm = sysFieldForms.get(i);
	    String value = sysFieldForm.getValue();
	    int requiredFlag = sysFieldForm.getRequiredFlag();
	    if (requiredFlag == 1) {
		if (TextUtils.isEmpty(value)) {
		    return false;
		}
	    }
	}
	return true;
    }

    /**
     * Uses the ready drawable when every required row has a value, and the other drawable
     * otherwise; it is re-run after each edit and selection.
     */
    private void setSumbitBackgroundResource() {
	boolean b = checkSumbitDate();
	if (b) {
	    btn_start_submit.setBackgroundResource(R.drawable.selector_btn_b);
	} else {
	    btn_start_submit.setBackgroundResource(R.drawable.selector_btn_r);
	}
    }

    /**
     * Returns false while the form has not loaded. Otherwise a toast names the first required row
     * with an empty value, by its label, and validation stops there.
     */
    private boolean check() {
	if (startCarBean == null) return false;
	List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
	for (int i = 0; i < sysFieldForms.size(); i++) {
	    SysFieldForm sysFieldForm = sysFieldForms.get(i);
	    String value = sysFieldForm.getValue();
	    int requiredFlag = sysFieldForm.getRequiredFlag();
	    String fieldLabel = sysFieldForm.getFieldLabel();
	    if (requiredFlag == 1) {
		if (TextUtils.isEmpty(value)) {
		    AbToastUtil.showToast(this, fieldLabel + "为空!");
		    return false;
		}
	    }
	}
	return true;
    }


    @Override
    protected void onDestroy() {
	// The listener is removed after stopping, so no late fix touches this activity's views; the
	// database opened in onCreate is closed here.
	if (locService != null) {
	    locService.stop();
	    locService.unregisterListener(mBdLocationListener);
	}
	if (dao != null) {
	    dao.closeDatabase();
	}
	super.onDestroy();
    }


    /**
     * Accepts an optional minus sign, digits, an optional dot and further digits: "12.5", "-3" and
     * "1." match, while ".5" and "" do not.
     */
    public static boolean isInteger(String str) {
	return str.matches("-?[0-9]+\\.?[0-9]*");
    }

    /**
     * The two request codes keep a plain departure photo (1) apart from a dashboard OCR photo (5)
     * when the camera screen returns.
     */
    private int TAKE_PIC_REQUEST_CODE = 1;
    private int TAKE_PIC_OCR_REQUEST_CODE = 5;
    private CarStartDao dao;

    /**
     * The camera screen returns "path" and "position" extras. An OCR result records its image path
     * on the bean and the row, replaces the row value with the trimmed recognised text when it is
     * non-empty, and is neither stamped nor compressed. A plain photo is processed on a worker
     * thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	LogDog.e("拍照返回requestCode：" + requestCode + "-resultCode:" + resultCode);
	if (resultCode == RESULT_OK && (requestCode == TAKE_PIC_REQUEST_CODE || requestCode == TAKE_PIC_OCR_REQUEST_CODE)) {
	    if (data != null) {
		String picPath = data.getStringExtra("path");
		int position = data.getIntExtra("position", 0);
		LogDog.e("position:" + position);
		LogDog.e("path:" + picPath);
		if (picPath == null) {
		    AbToastUtil.showToast(StartNotesActivity.this, "照片路径丢失!");
		    return;
		}
		final File file = new File(picPath);
		if (!file.exists()) {
		    AbToastUtil.showToast(StartNotesActivity.this, "照片数据异常!");
		    return;
		}
		String path = picPath;
		if (requestCode == TAKE_PIC_OCR_REQUEST_CODE) {
		    String ocrValue = data.getStringExtra("ocrValue");
		    ocrValue = ocrValue.trim();
		    Log.e("lipiao", "ocrValue:" + ocrValue);
		    startCarBean.setOcrPath(path);
		    List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
		    SysFieldForm sysFieldForm = sysFieldForms.get(position);
		    sysFieldForm.setOcrPath(path);
		    if (!TextUtils.isEmpty(ocrValue)) {
			sysFieldForm.setValue(ocrValue);
		    }
		    adapter.notifyDataSetChanged();
		    return;
		}
		showLoading();
		new Thread(new Runnable() {
		    @Override
		    public void run() {
			// Files over 307200 bytes (300 × 1024) go through compression first. A 250,000-byte
			// photo, for example, is stamped in place and posted as code 2 directly.
			if (file.length() > (300 * 1024)) {
			    imageCompress(picPath, position);
			} else {
			    startCarBean.setPath(path);
			    SimpleDateFormat sdf = new SimpleDateFormat(
				    "yyyy-MM-dd HH:mm:ss");
			    String time = sdf.format(new Date());
			    if (bdTime != null) {
				time = bdTime;
			    }
			    String name = Utils.readOAuth(StartNotesActivity.this).name;
			    MediaUtil.addTimeToPicture(path, time,
				    addressStr,
				    startLongitude.getText().toString().trim(),
				    startLatitude.getText().toString().trim(),
				    name, 0);
			    Message msg = Message.obtain();
			    msg.what = 2;
			    msg.arg1 = position;
			    mHandler.sendMessage(msg);
			}
		    }
		}).start();
	    }
	}
    }

    private boolean ocrCheck;

    /**
     * From API 23, both storage and camera permissions must be granted; otherwise both are
     * requested and the permission popup is shown. The camera screen is told the mode and the row
     * position, which it hands back with its result.
     */
    private void getPermissions(int position) {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	    int permissionCheck = ContextCompat.checkSelfPermission(this,
		    Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    int permissionCheck2 = ContextCompat.checkSelfPermission(this,
		    Manifest.permission.CAMERA);//  检查该权限是否已经获取
	    if (permissionCheck != PackageManager.PERMISSION_GRANTED
		    || permissionCheck2 != PackageManager.PERMISSION_GRANTED) {//  权限没有开启
		Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
		//  请求权限方法
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
		//  权限请求结果，并已调用重写方法
		ActivityCompat.requestPermissions(this, permissions, GET_PERMISSION_REQUEST);
		initPermissionPopupWindow(this, "");
	    } else {//	 权限已经开启
		Intent intent = new Intent(StartNotesActivity.this,
			NewCameraActivity.class);
		intent.putExtra("ocrCheck", ocrCheck);
		intent.putExtra("position", position);
		if (ocrCheck) {
		    startActivityForResult(intent, TAKE_PIC_OCR_REQUEST_CODE);
		} else {
		    startActivityForResult(intent, TAKE_PIC_REQUEST_CODE);
		}
	    }

	} else {
	    Intent intent = new Intent(StartNotesActivity.this,
		    NewCameraActivity.class);
	    intent.putExtra("ocrCheck", ocrCheck);
	    intent.putExtra("position", position);
	    if (ocrCheck) {
		startActivityForResult(intent, TAKE_PIC_OCR_REQUEST_CODE);
	    } else {
		startActivityForResult(intent, TAKE_PIC_REQUEST_CODE);
	    }
	}
    }

    private final int GET_PERMISSION_REQUEST = 100; //  权限申请自定义码

    /**
     * For the camera request, the first two results and a third one if present must all be
     * granted. This launch passes no position extra, so onActivityResult reads the default 0. For
     * location, any result other than denied starts the service.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	if (requestCode == GET_PERMISSION_REQUEST) {
	    if (grantResults.length >= 1) {
		//  检查该权限是否已经获取
		int i = grantResults[0];
		//  权限是否已经 授权 GRANTED---授权  DINIED---拒绝
		boolean b = i == PackageManager.PERMISSION_GRANTED;

		i = grantResults[1];
		boolean b1 = i == PackageManager.PERMISSION_GRANTED;

		boolean b2 = true;
		if (grantResults.length > 2) {
		    i = grantResults[2];
		    b2 = i == PackageManager.PERMISSION_GRANTED;
		}

		if (b && b1 && b2) {
		    Intent intent = new Intent(StartNotesActivity.this,
			    NewCameraActivity.class);
		    intent.putExtra("ocrCheck", ocrCheck);
		    if (ocrCheck) {
			startActivityForResult(intent, TAKE_PIC_OCR_REQUEST_CODE);
		    } else {
			startActivityForResult(intent, TAKE_PIC_REQUEST_CODE);
		    }
		} else {
		    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
		}
	    }

	} else if (requestCode == PermissionsUtis.GET_LOCATION_REQUEST) {//定位
	    LogDog.e(permissions);
	    LogDog.e(grantResults);
	    int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
	    if (grantResult != PackageManager.PERMISSION_DENIED) {
		initLocService();
		locService.start();
		LogDog.e("有权限,去获取定位");
	    }
	}
    }

    /**
     * Only the back button acts here; the OCR capture button is registered but its case does
     * nothing.
     */
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	    case R.id.btn_start_back:
		finish();
		break;
	    case R.id.btn_ocr_take:
		break;
	    default:
		break;
	}

    }

    /**
     * Limits typing to digits and a dot with a decimal number keyboard, so negative values cannot
     * be typed.
     */
    public void setNumericType(EditText editText) {
	editText.setKeyListener(new NumberKeyListener() {
	    @Override
	    protected char[] getAcceptedChars() {
		char[] numberChars = {'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', '.'};
		return numberChars;
	    }

	    @Override
	    public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
	    }
	});
    }

    /**
     * 作用：输入框只能输入数字和正确类型的小数点，如果为多个小数点的话，会截取掉后输入的小数点 参数1：输入框，参数2：最大整数位，参数3：最大小数点位
     */
    public void setPricePoint(final EditText editText, final int forMatNumInt,
	    final int forMatNumPoint) {
	// Each edit is corrected in onTextChanged, where setText fires the watcher again until the
	// text is stable. With (7, 2): "12345678" becomes "1234567"; "12345678.5" is cut to "1234567",
	// dropping the fraction; "1.2." loses its last dot; "3.456" becomes "3.45"; "." becomes "0.";
	// and "05" becomes "0".
	editText.addTextChangedListener(new TextWatcher() {
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
		    int count) {
		if (s.toString().contains(".")) {
		    if (s.toString().indexOf(".") > forMatNumInt) {
			s = s.toString().subSequence(0, forMatNumInt);
			editText.setText(s);
			editText.setSelection(s.length());
		    }
		} else {
		    if (s.toString().length() > forMatNumInt) {
			s = s.toString().subSequence(0, forMatNumInt);
			editText.setText(s);
			editText.setSelection(s.length());
		    }
		}
		if (s.toString().length() != 0) {
		    if (s.toString()
			    .substring(0, s.toString().length() - 1)
			    .contains(".")
			    && s.toString()
			    .substring(s.toString().length() - 1)
			    .equals(".")) {
			s = s.toString().subSequence(0, s.toString().length() - 1);
			editText.setText(s);
			editText.setSelection(s.length());
		    }
		}
		if (s.toString().contains(".")) {
		    if (s.length() - 1 - s.toString().indexOf(".") > forMatNumPoint) {
			s = s.toString()
				.subSequence(
					0,
					s.toString().indexOf(".") + forMatNumPoint + 1);
			editText.setText(s);
			editText.setSelection(s.length());
		    }
		}
		if (s.toString().trim().substring(0).equals(".")) {
		    s = "0" + s;
		    editText.setText(s);
		    editText.setSelection(2);
		}

		if (s.toString().startsWith("0")
			&& s.toString().trim().length() > 1) {
		    if (!s.toString().substring(1, 2).equals(".")) {
			editText.setText(s.subSequence(0, 1));
			editText.setSelection(1);
			return;
		    }
		}
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	});
    }


    /**
     * Pressing OK both dismisses the dialog and closes the screen.
     */
    private void backDialog(String msg) {
	new AlertDialog.Builder(StartNotesActivity.this).
		setTitle("提示").
		setMessage(msg).
		setNegativeButton("确定", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			StartNotesActivity.this.finish();
		    }
		}).show();
    }

    /**
     * A single dialog is reused while it exists; cancelProgressDialog drops it, so the next call
     * builds a fresh one with the given context.
     */
    public void showProgressDialog(Context context, String msg, boolean cancelable) {
	if (mProgressDialog == null) {
	    mProgressDialog = new ProgressDialog(context);
	}
	mProgressDialog.setCancelable(cancelable);
	mProgressDialog.setCanceledOnTouchOutside(cancelable);
	mProgressDialog.setMessage(msg);
	mProgressDialog.show();
    }

    public void cancelProgressDialog() {
	if (mProgressDialog != null) {
	    mProgressDialog.dismiss();
	    mProgressDialog = null;
	}
    }


    /**
     * A vehicle id of 0 stops the submit with a toast. Submit is disabled while the request runs.
     * An empty actsMileage value skips the check and goes straight to putImage.
     */
    private void checkMileage() {
	LogDog.i("checkMileage");
	int vehicleId = startCarBean.getVehicleId();
	if (vehicleId == 0) {
	    ToastUtil.showShortToast(this, "车牌号码不能为空");
	    dismissLoading();
	    return;
	}
	btn_start_submit.setClickable(false);
	AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
	List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
	String actsMileage = "";
	for (int i = 0; i < sysFieldForms.size(); i++) {
	    SysFieldForm sysFieldForm = sysFieldForms.get(i);
	    String fieldName = sysFieldForm.getFieldName();
	    if (fieldName.equals("actsMileage")) {
		actsMileage = sysFieldForm.getValue();
	    }
	}

	mAbHttpUtil.setTimeout(15000);
	AbRequestParams mAbRequestParams = new AbRequestParams();
	mAbRequestParams.put("vehicleId", vehicleId);
	mAbRequestParams.put("type", "1");//出车
	mAbRequestParams.put("mileage", actsMileage);

	if (TextUtils.isEmpty(actsMileage)) {
	    putImage();
	    return;
	}
	String url = Constants.URL_SERVER2 + "api/system/car/record/checkLastMileage";
	StringBuffer stringBuffer = new StringBuffer();
	Map<String, String> map = mAbRequestParams.getUrlParams();
	for (Map.Entry<String, String> entry : map.entrySet()) {
	    String key = entry.getKey();
	    String value = entry.getValue();
	    if (!TextUtils.isEmpty(value)) {
		// For the log only, any value longer than 100 characters is cut to its first 50; a
		// 120-character value is logged as 50 characters.
		if (value.length() > 100) {
		    value = value.substring(0, 50);
		    stringBuffer.append(key + "-" + value + ",");
		    continue;
		}
		stringBuffer.append(key + "-" + value + ",");
	    } else {
		stringBuffer.append(key + "-" + value + ",");
	    }

	}
	Utils.appendMethodB("出车-提交时间：" + Utils.getTime() +
		    "接口名称：" + "api/system/car/record/drivingByFieldForm" +
		    "上传的参数：" + stringBuffer.toString() +
		    "\n"
	);

	mAbHttpUtil.get(url, mAbRequestParams,
		new AbStringHttpResponseListener() {

		    @Override
		    public void onStart() {
		    }

		    @Override
		    public void onSuccess(int statusCode, String content) {
			LogDog.i(content);
			LogDog.i(statusCode);
			dismissLoading();
			try {
			    JSONObject jsonObject = new JSONObject(content);
			    int code = jsonObject.getInt("code");
			    String data = "";
			    if (jsonObject.has("data")) {
				data = jsonObject.getString("data");
			    }
			    // Code 200 with empty data means no warning, so the upload starts. Non-empty data
			    // is shown once in a dialog, and isShowDialog makes the next submit go on past it.
			    if (code == 200) {//请求成功
				if (TextUtils.isEmpty(data)) {
				    putImage();
				} else {

				    if (!isShowDialog) {
					isShowDialog = true;
					showDialog(data);
					btn_start_submit.setClickable(true);
				    }

				}

			    } else {
				String msg = jsonObject.getString("msg");
				ToastUtil.showShortToast(StartNotesActivity.this, msg);
				btn_start_submit.setClickable(true);
			    }
			} catch (Exception e) {
			    LogDog.e("检查是否超过1000:" + e.getLocalizedMessage());
			    btn_start_submit.setClickable(true);
			}
		    }

		    @Override
		    public void onFinish() {

		    }

		    @Override
		    public void onFailure(int statusCode, String message,
			    Throwable error) {
			LogDog.e(message);
			LogDog.e(statusCode);
			dismissLoading();
			if (message.contains("无法连接到网络")) {
			    AbToastUtil.showToast(getApplicationContext(), "无法连接服务器,请确认手机网络是否正常!");
			}
			Utils.appendMethodB("出车-请求失败返回的时间：" + Utils.getTime() +
				    "\n接口名称：" + "api/system/car/record/drivingByFieldForm" +
				    "\n请求失败返回的状态码：" + statusCode +
				    "\n"
			);
			Utils.appendMethodB("检查是否超过1000公里-提交时间：" + Utils.getTime() +
				    "接口名称：" + "api/system/car/record/drivingByFieldForm" +
				    "上传的参数：" + stringBuffer.toString() +
				    "\n"
			);
			// A failed check saves the draft and re-enables submit, so the user can retry with the
			// form intact.
			saveInfo();
			btn_start_submit.setClickable(true);
		    }
		});
    }

    public interface MyCallBack {
	public void initComplete();
    }


    /**
     * Posts an alias lookup with the user's account and company id; the caller's listener handles
     * the reply.
     */
    private void getcarNumber(String carNumber, AbStringHttpResponseListener listener) {
	AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
	AbRequestParams params = new AbRequestParams();
	params.put("alias", carNumber);
	UserBean userBean = Utils.readOAuth(this);
	params.put("user_account", userBean.account);
	params.put("companyid", userBean.companyId);
	String url = Constants.URL_SERVER2 + "api/vehicle/alias";
	mAbHttpUtil.post(url, params, listener);

    }

    /**
     * 校正点坐标
     */
    private LatLng getgpsfrombaidu(double latitude, double longitude) {

	// Converts a GPS coordinate into the Baidu map coordinate system with the SDK's
	// CoordinateConverter, taking latitude first.
	LatLng sourceLatLng = new LatLng(latitude, longitude);
	CoordinateConverter converter = new CoordinateConverter();
	converter.from(CoordinateConverter.CoordType.GPS);
	converter.coord(sourceLatLng);
	LatLng desLatLng = converter.convert();

	return desLatLng;
    }

    /**
     * Loads departments with their cars. ptApprovals gets one entry per department, and contextMap
     * maps vehicle id to car, keeping the last car when ids repeat. The selection dialog is reused
     * while open; cancel and confirm both drop it, so the next tap builds a new one. A confirmed
     * choice writes the name into the row and the id into startCarBean.
     */
    private void initCar(final SysFieldForm sysFieldForm,
		    final StartCarAdapter adapter ) {

	showLoading();
	AbHttpUtil mAbHttpUtils = AbHttpUtil.getInstance(this);
	String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
	LogDog.i(url);
	mAbHttpUtils.get(url, new AbStringHttpResponseListener() {
	    @Override
	    public void onStart() {
	    }

	    @Override
	    public void onSuccess(int statusCode, String response) {
		LogDog.i("车辆信息=" + response);

		ptApprovals.clear();
		contextMap.clear();
		dismissLoading();
		try {
		    JSONObject jsonObject = new JSONObject(response);
		    if (jsonObject.has("TKMSG")) {
			showSaveDialog(jsonObject.getString("TKMSG"));
			return;
		    }

		    JSONArray jsonArray = jsonObject.getJSONArray("data");
		    int len = jsonArray.length();
		    for (int i = 0; i < len; i++) {
			JSONObject jsonObjectTemp = jsonArray.getJSONObject(i);
			List<CarBean> carBeanList = new ArrayList<>();
			final Approval approval = new Approval();
			approval.setName(jsonObjectTemp.getString("name"));
			approval.setId(jsonObjectTemp.getString("id"));
			approval.setChecked(jsonObjectTemp.getString("clickExpand"));
			approval.setParentId(jsonObjectTemp.getString("parentId"));
			approval.setTitle(jsonObjectTemp.getString("title"));
			approval.setClickExpand(jsonObjectTemp.getBoolean("clickExpand"));
			ptApprovals.add(approval);
			if (jsonObjectTemp.has("carList")
				&& !jsonObjectTemp.isNull("carList")) {
			    JSONArray jsonArrayTemp = jsonObjectTemp.getJSONArray("carList");
			    for (int j = 0; j < jsonArrayTemp.length(); j++) {
				JSONObject jsonObjectTemp2 = jsonArrayTemp.getJSONObject(j);
				CarBean carBean = new CarBean();
				carBean.setVehicleCard(jsonObjectTemp2.getString("vehicleCard"));
				carBean.setVehicleCardtTwo(jsonObjectTemp2.getString("alias"));
				carBean.setVehicleId(jsonObjectTemp2.getInt("vehicleId"));
				contextMap.put(carBean.getVehicleId(), carBean);
				carBeanList.add(carBean);
			    }
			    approval.setCarBeanList(carBeanList);
			}
		    }
		    LogDog.i(ptApprovals.size());
		    if (byCarSelectDialog == null) {
			byCarSelectDialog = new ByCarSelectDialog(
				StartNotesActivity.this,
				ptApprovals,
				carNumber2, carNumber, 0,
				new Approval[ptApprovals.size()]);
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

		    byCarSelectDialog
			    .setSureCallBack(new ByCarSelectDialog.sureCallBack() {

				@Override
				public void sure(Approval item, String infoNumber) {
				    LogDog.i(item.isSearch());
				    LogDog.i("点击确定了:" + item.toString());
				    byCarSelectDialog.dismiss();
				    byCarSelectDialog = null;
				    int vehicleId = item.getVehicleId();
				    LogDog.i("vehicleId:" + vehicleId);
				    sysFieldForm.setValue(item.getName());
				    startCarBean.setVehicleId(vehicleId);
				    adapter.notifyDataSetChanged();
				    setSumbitBackgroundResource();
				}
			    });
		    byCarSelectDialog
			    .setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {

				@Override
				public void confirm(String keyword) {
				    // A keyword search replaces the list with flat entries, under parent id
				    // "-100", for every car whose plate contains the keyword ignoring case.
				    // contextMap is left intact, so a new search again covers all cars.
				    LogDog.e(keyword);
				    ptApprovals.clear();
				    for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
					CarBean carBean = entry.getValue();
					LogDog.i("carBean=" + carBean);
					String carNumber = carBean.getVehicleCard().toLowerCase();

					List<CarBean> carBeanList = new ArrayList<>();
					if (carNumber
						.contains(keyword.toLowerCase())) {
					    LogDog.i(carBean.toString());
					    search(carBean, carBeanList);
					}
				    }

				    byCarSelectDialog
					    .notifyAdapter(ptApprovals);
				}

				private void search(CarBean carBean,
					List<CarBean> carBeanList) {
				    Approval approval = new Approval();
				    approval.setSearch(true);
				    approval.setChecked("false");
				    approval.setParentId("-100");
				    approval.setName(carBean.getVehicleCard());
				    approval.setVehicleId(carBean.getVehicleId());
				    approval.setAlias(carBean.getVehicleCardtTwo());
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

	    @Override
	    public void onFailure(int statusCode, String content,
		    Throwable error) {
		dismissLoading();
		LogDog.e(content);
		LogDog.e(error);
		AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
	    }
	});
    }

    /**
     * Shows the mileage warning text in a closable dialog; an empty message leaves the layout's
     * default text.
     */
    private void showDialog(String msg) {
	final CloseDialog mDialog = new CloseDialog(this);
	mDialog.setContentView(R.layout.content_over_dialog);
	TextView tvContent = (TextView) mDialog.findViewById(R.id.tv_content);
	if (!TextUtils.isEmpty(msg)) {
	    tvContent.setText(msg);
	}
	mDialog.findViewById(R.id.close).setOnClickListener(
		new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			mDialog.dismiss();
		    }
		});
	mDialog.show();
    }

    /**
     * Asks the server for the vehicle bound to this user. The code is compared as the string
     * "200". On success the vehicle id goes into startCarBean and the vehicle's name into the
     * vehicle row; a failed request is only logged.
     */
    private void getdata1(Context ctx) {
	AbHttpUtil mAbHttpUtils = AbHttpUtil.getInstance(ctx);
	AbRequestParams mAbRequestParams = new AbRequestParams();
	String url = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";
	LogDog.i(url);
	mAbHttpUtils.setTimeout(10000);
	mAbHttpUtils.get(url, mAbRequestParams,
		new AbStringHttpResponseListener() {

		    @Override
		    public void onStart() {
		    }

		    @Override
		    public void onSuccess(int statusCode, String response) {
			LogDog.i(response);
			try {
			    JSONObject jsonObject = new JSONObject(response);
			    String code = jsonObject.getString("code");
			    if (code.equals("200")
				    && jsonObject.has("data")) {
				JSONObject carBean2 = jsonObject
					.getJSONObject("data");
				Gson gs = new Gson();
				carInfoBean = gs.fromJson(carBean2.toString(),
					new TypeToken<CarInfoBean>() {
					}.getType());
				int carid = carInfoBean.getVehicleId();
				startCarBean.setVehicleId(carid);
				List<SysFieldForm> list = startCarBean.getSysFieldFormList();
				for (int i = 0; i < list.size(); i++) {
				    SysFieldForm sysFieldForm = list.get(i);
				    String fieldname = sysFieldForm.getFieldName();
				    if (fieldname.equals("vehicleId")) {
					sysFieldForm.setValue(carInfoBean.getVehicleName());
				    }
				}
				adapter.notifyDataSetChanged();
				setSumbitBackgroundResource();
			    }
			} catch (Exception e) {
			    LogDog.e("e:" + e.getLocalizedMessage());
			    LogDog.e("e:" + e);
			}

		    }

		    @Override
		    public void onFinish() {

		    }

		    @Override
		    public void onFailure(int statusCode, String content,
			    Throwable error) {

			LogDog.e(content);
			LogDog.e(error);
		    }
		});
    }

    /**
     * Records an analytics event made of the base upload data plus the current departure address.
     */
    private void upDataClick() {
	Map<String, Object> map = UpUtils.getUpBaseData(this);
	map.put("out_car_address",startAddress.getText().toString());
	MobclickAgent.onEventObject(this, "out_car_reported", map);
    }

    /**
     * Posts the form as JSON and hands the reply to mHandler code 3. params is read only to build
     * the failure log line.
     */
    private void putCarInfo(final String actsPhotoPath, final String startPhotoPath) {
	LogDog.i(Thread.currentThread().getName());
	final AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
	mAbHttpUtil.setTimeout(15000);
	String url = Constants.URL_SERVER2 + "api/system/car/record/drivingByFieldForm";
	AbRequestParams params = new AbRequestParams();

	if (tripID != 0) {
	    params.put("tripID", tripID);
	    params.put("applyId", applyId);
	}
	AbJsonParams abJsonParams = new AbJsonParams() {
	    @Override
	    public String getJson() {

		JSONObject jsonObject = new JSONObject();
		try {
		    // Each getJson call builds a new uniqueId, so the body produced for the log below
		    // carries a different id from any later call.
		    String uniqueId = UUID.randomUUID().toString().replace("-", "");
		    jsonObject.put("uniqueId", uniqueId);
		    List<SysFieldForm> sysFieldForms = startCarBean.getSysFieldFormList();
		    for (int i = 0; i < sysFieldForms.size(); i++) {
			SysFieldForm sysFieldForm = sysFieldForms.get(i);

			String value = sysFieldForm.getValue();

			// Every non-empty row is sent under its fieldName. The fixed keys that follow then
			// overwrite rows with the same name; for example, vehicleId becomes the numeric id
			// instead of the displayed vehicle name.
			if (!TextUtils.isEmpty(value)) {
			    jsonObject.put(sysFieldForm.getFieldName(), value);
			}
		    }
		    jsonObject.put("bizType", "CC");//工作类别参数
		    jsonObject.put("vehicleId", startCarBean.getVehicleId());//设置车辆ID
		    jsonObject.put("createTamp", timeStamp);//设置timeStamp标识
		    jsonObject.put("startLongitude",
			    startLongitude.getText().toString());
		    jsonObject.put("startLatitude",
			    startLatitude.getText().toString());
		    jsonObject.put("address", startAddress.getText().toString());
		    if (!TextUtils.isEmpty(startPhotoPath)) {
			jsonObject.put("startPhotoPath", startPhotoPath);//里程照片
		    }
		    if (!TextUtils.isEmpty(actsPhotoPath)) {
			jsonObject.put("actsPhotoPath", actsPhotoPath);//OCR照片
		    }

		    if (tripID != 0) {//工单id
			jsonObject.put("tripId", tripID);
			jsonObject.put("applyId", applyId);
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		return jsonObject.toString();
	    }
	};
	LogDog.e(abJsonParams.getJson());
	StringBuffer stringBuffer = new StringBuffer();
	Map<String, String> map = params.getUrlParams();
	for (Map.Entry<String, String> entry : map.entrySet()) {
	    String key = entry.getKey();
	    String value = entry.getValue();
	    if (!TextUtils.isEmpty(value)) {
		if (value.length() > 100) {
		    value = value.substring(0, 50);
		    stringBuffer.append(key + "-" + value + ",");
		    continue;
		}
		stringBuffer.append(key + "-" + value + ",");
	    } else {
		stringBuffer.append(key + "-" + value + ",");
	    }

	}
	mAbHttpUtil.postJson(url, abJsonParams, new AbStringHttpResponseListener() {
	    @Override
	    public void onStart() {
	    }

	    @Override
	    public void onSuccess(int statusCode, String content) {
		LogDog.i(content);
		LogDog.i(statusCode);
		dismissLoading();
		mHandler.obtainMessage(3, 0, 0, content).sendToTarget();
	    }

	    @Override
	    public void onFinish() {
	    }

	    @Override
	    public void onFailure(int statusCode, String content,
		    Throwable error) {
		LogDog.e(content);
		LogDog.e(statusCode);
		dismissLoading();
		AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
		Utils.appendMethodB("出车-请求失败返回的时间：" + Utils.getTime() +
			"\n接口名称：" + "api/system/car/record/drivingByFieldForm" +
			"\n请求失败返回的状态码：" + statusCode +
			"\n"
		);
		Utils.appendMethodB("出车-提交时间：" + Utils.getTime() +
			"接口名称：" + "api/system/car/record/drivingByFieldForm" +
			"上传的参数：" + stringBuffer.toString() +
			"\n"
		);
		// On failure, submit is re-enabled and the draft is saved after the logs, so the user can
		// resend without refilling the form.
		btn_start_submit.setClickable(true);
		saveInfo();
	    }
	});
    }
}
