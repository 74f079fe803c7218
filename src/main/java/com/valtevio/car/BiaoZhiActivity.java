/*
 * Shows a Baidu map where the signed-in user records vehicle marks and views existing ones as
 * point markers and coloured segments. Startup loads the mark definitions into customMarkList and
 * starts location updates. customMarkList backs both the tap list and the filter grid. The first
 * fix centres the map and starts the first mark download into vehicleTagList. MyOverLayManager
 * turns vehicleTagList into overlays through initMarker, which also installs the marker and
 * polyline click handlers that open info windows. Tapping a list item posts a new mark and reloads
 * the map. The filter popup keeps its choices in fields across openings and asks for a filtered
 * reload.
 */
package com.valtevio.car;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.BiaoZhiInfoAdapter;
import com.valtevio.car.adapter.BiaoZhiSaiSuanAdapter;
import com.valtevio.car.bean.OssBean;
import com.valtevio.car.biaozhi.CustomMark;
import com.valtevio.car.biaozhi.VehicleTag;
import com.valtevio.car.car_manage.OverlayManager;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MediaUtil;
import com.valtevio.car.util.MyTimePicker;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the title-bar views and as the item listener for lv_driver.
 * lv_driver's adapter and the popup's grid adapter both wrap customMarkList, so the selected flag
 * the filter writes on each item decides which tag names getBiaoZi(String, String) sends.
 */
public class BiaoZhiActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	

	/**
	 * Stays null until initMarker first builds it. onRestart hands this field back to the map, so
	 * after a restart the map gets the listener initMarker last created, or null if initMarker has
	 * not run.
	 */
	BaiduMap.OnMarkerClickListener onMarkerClickListener=null;
	
	/**
	 * Entry last tapped in lv_driver. addDataNoPhone and sumbit read its plate, codes, tag name,
	 * tag type and mark type, so it must be set before either of them runs.
	 */
	private CustomMark mCustomMark;
	/**
	 * Mark definitions from getDriver. The same list object is given to both adapters, so it is
	 * cleared and refilled in place rather than replaced. Each entry's selected flag is true when
	 * the filter excludes it.
	 */
	private List<CustomMark> customMarkList =new ArrayList<CustomMark>();
	/**
	 * Tags from the latest getBiaoZi reply, cleared in place at the start of each successful
	 * reply. MyOverLayManager reads it when drawing.
	 */
	private List<VehicleTag> vehicleTagList = new ArrayList<VehicleTag>();
	private VehicleTag vehicleTag;
	
	private BiaoZhiInfoAdapter biaoZhiInfoAdapter;
	private BiaoZhiSaiSuanAdapter biaoZhiSaiSuanAdapter;
	
	private ListView lv_driver;
	private ImageView iv_close;
	private ImageView iv_flush; 

	private RelativeLayout ll_title;
			
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Last info window built by a marker or polyline click. Once it is non-null, a map tap hides
	 * the shown window and makes the hidden marker visible again.
	 */
	InfoWindow mInfoWindow;
	
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new  MyLocationListenner();
	/**
	 * Icon for the user's own-position marker. It is used by the first fix, by an empty filtered
	 * result after the map is cleared, and by initMarker after it clears the map.
	 */
	BitmapDescriptor bdB = BitmapDescriptorFactory .fromResource(R.mipmap.current_locaion);
	private Marker mMarkerB;
	/**
	 * True until the first location callback. Only that callback centres the map, drops the
	 * own-position marker and calls getBiaoZi().
	 */
	private boolean isFirstLocate = true;
	/**
	 * Latest location fix, null until the first callback. Point marks (markType 1) and photo
	 * stamping read its coordinates and address.
	 */
	private BDLocation bdLocation;
	/**
	 * Time string of the latest fix. Photo stamping uses it, and falls back to the current time
	 * formatted as yyyy-MM-dd HH:mm:ss when it is null.
	 */
	private String bdTime;
	
	//相机
	private int TAKE_PIC_REQUEST_CODE =1;
	/**
	 * onActivityResult handles this code and TAKE_PIC_REQUEST_CODE in exactly the same way.
	 */
	private int TAKE_PIC_OCR_REQUEST_CODE=5;//照片识别
	/**
	 * Set to the returned photo path before the stamping thread starts; that thread reads this
	 * field.
	 */
	private String path ="";
	private String dir2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobmanage2";
	
	private boolean ocrCheck; //是否执行ocr
	private boolean windowBoolean;
	
	private  MyOverLayManager mOverLayManager;
	
	/**
	 * Created as a field while the activity is built on the main thread, so its messages are
	 * handled there. Message 1, sent after a photo is stamped, has no action. Message 4 must carry
	 * an OssBean, whose OCR URL is submitted as the mark's image through sumbit.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://拍照成功
				break;
			case 4://OSS图片上传后回调
				OssBean ossBean= (OssBean) msg.obj;
				sumbit(ossBean.getOcrUrl());
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_biaozhi);
		// findview must run before getDriver because the download's success callback notifies
		// biaoZhiInfoAdapter, which findview creates. findview also starts the location updates
		// whose first fix loads the tags.
		findview();
		
		
		getDriver();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-applies the marker click listener saved by the last initMarker call when the activity
		// returns from the stopped state.
		mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
	}
	
	
	private void findview() {
		// btn_back and iv_image both finish the activity. The other views open the mark list, the
		// detail screen or the filter popup, or toggle the background hint.
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.iv_image).setOnClickListener(this);
		findViewById(R.id.saishuan).setOnClickListener(this);
		findViewById(R.id.rl_biao).setOnClickListener(this);
		findViewById(R.id.rl_mingxi).setOnClickListener(this);
		
		iv_close = (ImageView) findViewById(R.id.iv_close);
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		iv_close.setOnClickListener(this);
		
		lv_driver= (ListView) findViewById(R.id.lv_driver);
		
		iv_flush= (ImageView) findViewById(R.id.iv_flush);
		iv_flush.setOnClickListener(this);
		
		//地图相关
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The manager is bound to this map, and its getOverlayOptions override draws from
		// vehicleTagList.
		mOverLayManager =new MyOverLayManager(mBaiduMap);
		
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		 // 设置地图的缩放级别
		 MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(50.0f);
		 // Initial zoom only; the first location fix later animates to zoom 14 around the user.
		 mBaiduMap.setMapStatus(msu);
		 
		 try {
			mLocClient = new LocationClient(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener is registered before start, so every fix the client delivers goes to
		// myListener. onDestroy unregisters it.
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		
		LocationClientOption option = new LocationClientOption(); 
		   
		   option.setAddrType("all");
		   option.setOpenGps(true); 
		   option.setIsNeedAddress(true);
		   option.setCoorType("bd09ll"); //返回的定位结果是百度经纬度
		   // Requests a fix every 1000 ms. Each fix replaces bdLocation and bdTime, but only the
		   // first one recentres the map and loads tags.
		   option.setScanSpan(1000);       //设置发起定位请求的间隔
		
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		// Map taps close the mark list and any open info window.
		mBaiduMap.setOnMapClickListener(listener);
		
		// Wraps customMarkList itself, so getDriver only has to refill that list and then call
		// notifyDataSetChanged.
		biaoZhiInfoAdapter=new BiaoZhiInfoAdapter(customMarkList, BiaoZhiActivity.this);//标准适配器
		lv_driver.setAdapter(biaoZhiInfoAdapter);
		lv_driver.setOnItemClickListener(this);
		
		//mapView缩放布局位置
		mMapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				mMapView.setZoomControlsPosition(new Point(100, 100));
				
			}
		});
		
		//判断当前是否显示背景
		int i = SharedPreferencesUtil.getInt("biaozhiBG");
		// The stored flag 'biaozhiBG' sets the starting state of the hint controls. A value of 1
		// shows the biao_show_bg icon and hides iv_close. Any other value shows biao_hint with
		// iv_close visible. The iv_close and iv_flush handlers only ever write 0 or 1 to it.
		LogDog.i(i);
		if(i ==1){
			iv_flush.setImageResource(R.drawable.biao_show_bg);
			iv_close.setVisibility(View.GONE);
		}else{
			iv_flush.setImageResource(R.drawable.biao_hint);
			iv_close.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.iv_image:
			finish();
			break;
		case R.id.iv_close:
			
			//判断当前是否显示背景
			int i = SharedPreferencesUtil.getInt("biaozhiBG");
			// Toggles the stored flag. A value of 0 becomes 1 and hides the hint. Any other value,
			// including 1, becomes 0, which shows biao_hint and iv_close again.
			LogDog.i(i);
			if(i==0){
				SharedPreferencesUtil.putInt("biaozhiBG", 1);
				iv_flush.setImageResource(R.drawable.biao_show_bg);
				iv_close.setVisibility(View.GONE);
			}else{
				SharedPreferencesUtil.putInt("biaozhiBG", 0);
				iv_flush.setImageResource(R.drawable.biao_hint);
				iv_close.setVisibility(View.VISIBLE);
			}
			
		break;
		case R.id.iv_flush:
			
			// This reuses the i declared in the iv_close case. All cases of a switch share one
			// block scope, so i is assigned here rather than declared again.
			i = SharedPreferencesUtil.getInt("biaozhiBG");
			LogDog.i(i);
			// When the flag is 1, a tap only resets it to 0. Otherwise the flag is left alone and
			// a full-screen hint image opens. The image closes on a tap on it or outside it.
			if(i ==1){
				SharedPreferencesUtil.putInt("biaozhiBG", 0);
				iv_flush.setImageResource(R.drawable.biao_hint);
				iv_close.setVisibility(View.VISIBLE);
			}else{ 
			LogDog.i("弹出提示图片");
			//弹出提示图片
			final Dialog dia = new Dialog(this,R.style.edit_AlertDialog_style);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view =inflater.inflate(R.layout.activity_start_dialog, null);
			ImageView start_img = (ImageView) view.findViewById(R.id.start_img);
			dia.show();
			
			// The dialog is sized to the full display width and height from the deprecated Display
			// getters. Its content is set after show, on the dialog window that already exists.
			@SuppressWarnings("deprecation")
			Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
			dia.setContentView(view,new ViewGroup.LayoutParams(d.getWidth(), d.getHeight()));
			start_img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dia.isShowing()){
						dia.dismiss();
					}
				}
			});
			dia.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams params = dia.getWindow().getAttributes();  
			
			// Moves the dialog window 40 pixels down from the position its gravity gives.
			params.x = 0;  
			params.y = 40; 
			
			dia.onWindowAttributesChanged(params);
			}
		break;	
		case R.id.rl_biao:
			LogDog.e("==================");
			// Only the first entry's plate is checked, and an empty plate there blocks marking
			// with a toast. With an empty list the check is skipped and the list still toggles.
			if(customMarkList.size()>0){
			if(customMarkList.get(0).getLicenseplatenumber().isEmpty()){
				ToastUtil.showShortToast(BiaoZhiActivity.this, "未选择车辆出车,不可标记");
				return;
			}
			}
			
			 // Each tap toggles the list. Opening it refreshes the adapter so it shows the current
			 // customMarkList.
			 if(lv_driver.getVisibility()==View.GONE){
				lv_driver.setVisibility(View.VISIBLE);
				biaoZhiInfoAdapter.notifyDataSetChanged();
			}else{
				lv_driver.setVisibility(View.GONE);
			}
			 break;
			 
		 case R.id.rl_mingxi:
			 // Passes the filter strings saved by the last confirmed filter. Before any
			 // confirmation, all three are null.
			 Intent intent = new Intent(BiaoZhiActivity.this,BiaoZhiXianQingActivity.class);
			 intent.putExtra("startTiemStr", startTiemStr);
			 intent.putExtra("endTiemStr", endTiemStr);
			 intent.putExtra("tagNameStr", tagNameStr);
			 startActivity(intent);
			 break;
			 
		 case R.id.saishuan:
			 // Builds a new popup on every tap; the filter state lives in fields, not in the
			 // popup.
			 initPopupWindow();
			break;
		}
		
	}

	
//获取司机列表
	private void getDriver() {
		// Fetches the mark definitions for the user's account and company. It fills customMarkList
		// from rtn.list with one Gson-parsed CustomMark per element. A reply without 'list' leaves
		// the list empty.
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		UserBean oAuth = Utils.readOAuth(this);
		params.put("useraccount", oAuth.account);	
		params.put("companyid", oAuth.companyId); 

		String url = Constants.URL_SERVER2 + "/AndroidFaceController/getCustomDataListByCompanyid";
		LogDog.i(url);

		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i(content);
				LogDog.i(statusCode);
				// The list is cleared before parsing. If parsing fails midway, the entries already
				// added stay. The adapter is notified once parsing ends.
				customMarkList.clear();
				try {
					JSONObject obj = new JSONObject(content).getJSONObject("rtn");
					if (obj.has("list")) {
						JSONArray array = obj.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject json_datapackage = array.getJSONObject(i);
							CustomMark mCustomMark = new Gson().fromJson(json_datapackage.toString(), new TypeToken<CustomMark>() {}.getType());
							customMarkList.add(mCustomMark);
						}
					}
				} catch (Exception e) {
					LogDog.e("e:"+e.getLocalizedMessage());
					LogDog.e("e:"+e);
				}
				biaoZhiInfoAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				LogDog.e(content);
				LogDog.e(error);
				// The list is cleared only on success, so after a failure the adapter keeps its
				// earlier entries.
				ToastUtil.showShortToast(BiaoZhiActivity.this, "服务器返回异常");
			}

			@Override
			public void onFinish() {
			}

		});
	}
	
	
	private void getBiaoZi() {
		// Unfiltered download of all marks: bFlags is empty and no time range or tag names are
		// sent. It runs after the first fix and after each successful new mark.
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		UserBean oAuth = Utils.readOAuth(this);
		params.put("companyid", oAuth.companyId);
		params.put("driverName", oAuth.name);	
		params.put("useraccount", oAuth.account);	
		params.put("bFlags", "");	

		String url = Constants.URL_SERVER2 + "/AndroidFaceController/getAllMarkData";
		LogDog.i(url);

		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				// The list is cleared before parsing, but the map is redrawn only when the reply
				// holds at least one tag. An empty reply therefore leaves the earlier overlays on
				// screen.
				vehicleTagList.clear();
				LogDog.i(content);
				LogDog.i(statusCode);
				try {
					JSONObject obj = new JSONObject(content).getJSONObject("rtn");
					if (obj.has("list")) {
						vehicleTag=new VehicleTag();
						JSONArray array = obj.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject json_datapackage = array.getJSONObject(i);
							VehicleTag mVehicleTag = new Gson().fromJson(json_datapackage.toString(), new TypeToken<VehicleTag>() {}.getType());
							vehicleTagList.add(mVehicleTag);
						}
						if (vehicleTagList.size()!=0){
							// addToMap goes through this manager, whose getOverlayOptions override
							// rebuilds everything from vehicleTagList via initMarker. zoomToSpan
							// is called after drawing.
							mOverLayManager.addToMap();
							mOverLayManager.zoomToSpan();
						}
					}
				} catch (Exception e) {
					LogDog.e("e:"+e.getLocalizedMessage());
					LogDog.e("e:"+e);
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
				ToastUtil.showShortToast(BiaoZhiActivity.this, "服务器返回异常");
			}

			@Override
			public void onFinish() {
			}

		});
	}
	
	/**
	 * Filtered download used by the popup's OK button. startTime and endTime arrive as full
	 * 'yyyy-MM-dd HH:mm:ss' strings built there.
	 */
	private void getBiaoZi(String startTime,String endTime) {
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		UserBean oAuth = Utils.readOAuth(this);
		params.put("companyid", oAuth.companyId);
		params.put("driverName", oAuth.name);	
		params.put("useraccount", oAuth.account);	
		
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		
		//标记类型 (默认空) 1点 2.段
		if(booleanIsDuan&&booleanIsDian){
		  // Both types on sends an empty bFlags, segments only sends 2, and every other case sends
		  // 1. The OK button already rejects both types off, so 1 means points only. Example:
		  // booleanIsDian true and booleanIsDuan false gives bFlags 1.
		  params.put("bFlags", "");
		}else if(booleanIsDuan){
		  params.put("bFlags", 2);
		}else{
		  params.put("bFlags", 1);
		}
		 // Collects the names of entries whose selected flag is false, which are the tags still
		 // included, each followed by a comma. Example: tags A, B and C with B excluded give
		 // 'A,C,'. The same string is kept in tagNameStr for the detail screen.
		 StringBuffer sb = new StringBuffer();
	           for(int ii=0;ii<customMarkList.size();ii++){
	        	   if(!customMarkList.get(ii).isSelected()){
	        		   sb.append(customMarkList.get(ii).getTagName());
	        		   sb.append(",");
	        	   }
	           }
	         params.put("tagNameStr",sb.toString());
	         tagNameStr=sb.toString();
	         
	         // Logs each request parameter as name=value.
	         for(int i=0;i<params.getParamsList().size();i++){
	        	 LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName()+"="+((BasicNameValuePair) params.getParamsList().get(i)).getValue());
	         }
		String url = Constants.URL_SERVER2 + "/AndroidFaceController/getAllMarkData";
		LogDog.i(url);

		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				vehicleTagList.clear();
				LogDog.i(content);
				LogDog.i(statusCode);
				try {
					JSONObject obj = new JSONObject(content).getJSONObject("rtn");
					if (obj.has("list")) {
						vehicleTag=new VehicleTag();
						JSONArray array = obj.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject json_datapackage = array.getJSONObject(i);
							VehicleTag mVehicleTag = new Gson().fromJson(json_datapackage.toString(), new TypeToken<VehicleTag>() {}.getType());
							vehicleTagList.add(mVehicleTag);
						}
						// An empty filtered result clears the map, including old overlays and the
						// own-position marker. It then recentres on the last fix at zoom 14 and
						// redraws that marker. Without a fix, the map stays blank.
						if(vehicleTagList.size()==0){
							mBaiduMap.clear();//把之前的地图清除
							LogDog.i("显示当前的位置");
							 //显示用户的位置
						    if(bdLocation!=null){
							 MapStatus.Builder builder = new MapStatus.Builder();
							 LatLng cenpt = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());  
							 builder.target(cenpt).zoom(14.0f);
							 mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
						
							 MarkerOptions mp2 = new MarkerOptions().position(cenpt).icon(bdB).anchor(0.5f, 0.5f).draggable(true).zIndex(2);
						     mMarkerB = (Marker) mBaiduMap.addOverlay(mp2);
						    }
						}else{
							// A non-empty result is redrawn through the overlay manager, as in
							// getBiaoZi().
							mOverLayManager.addToMap();
							mOverLayManager.zoomToSpan();
						}
					}
					LogDog.i("大小:"+vehicleTagList.size());
				} catch (Exception e) {
					LogDog.e("e:"+e.getLocalizedMessage());
					LogDog.e("e:"+e);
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
				ToastUtil.showShortToast(BiaoZhiActivity.this, "服务器返回异常");
			}

			@Override
			public void onFinish() {
			}

		});
	}
	
	/**
	 * Hides the list, then acts only when the tapped entry's takePhone is 2: it shows the loading
	 * view and posts the mark without a photo. Other takePhone values do nothing more here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		LogDog.i("onItemClick");
		mCustomMark = customMarkList.get(position);
		int takePhone = mCustomMark.getTakePhone();
		lv_driver.setVisibility(View.GONE);
		if(takePhone==2){
			showLoading();
			addDataNoPhone();
		}
	}
	/**
	 * 不需要拍照添加数据
	 */
	private void addDataNoPhone() {
		// markType 1 needs the current coordinates. With no fix yet, it drops the loading view and
		// asks the user to try again. Other mark types are sent without latitude and longitude.
		int markType = mCustomMark.getMarkType();
		if(markType==1&&bdLocation==null){
			dismissLoading();
			ToastUtil.showShortToast(BiaoZhiActivity.this, "正在定位,请稍后再试");
			return;
		}

		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		UserBean oAuth = Utils.readOAuth(this);
		int tagType = mCustomMark.getTagType();
		params.put("companyid", oAuth.companyId);
		params.put("licenseplate", mCustomMark.getLicenseplatenumber());
		params.put("carCode", mCustomMark.getCarCode());
		params.put("driverName", oAuth.name);
		params.put("useraccount", oAuth.account);
		params.put("obdCode", mCustomMark.getObdCode());
		params.put("tagName", mCustomMark.getTagName());
		params.put("tagType", tagType);
		// No photo is attached, so staImage is sent empty. sumbit sends the same fields with the
		// uploaded image URL instead.
		params.put("staImage", "");
		if(markType==1){
		params.put("latitude", bdLocation.getLatitude());
		params.put("longitude", bdLocation.getLongitude());
		}

		String url = Constants.URL_SERVER2 + "/AndroidFaceController/getMarkingData";
		LogDog.i(url);

		mAbHttpUtil.setTimeout(10000);
		
		for(int i=0;i<params.getParamsList().size();i++){
	       	 LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName()+"="+((BasicNameValuePair) params.getParamsList().get(i)).getValue());
	        }
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				LogDog.i(content);
				LogDog.i(statusCode);
				try {
					JSONObject json = new JSONObject(content);
					int code = json.getInt("code");
					// Code 100000 means success. The map is then reloaded with the unfiltered
					// getBiaoZi(), which drops any filter in effect. Other codes show the server's
					// message. A reply that is not JSON is only logged, after the loading view is
					// already gone.
					if (code==100000)
					{
						getBiaoZi();
						ToastUtil.showShortToast(BiaoZhiActivity.this, "标记成功");
						
					}else{
						ToastUtil.showShortToast(BiaoZhiActivity.this, "标记失败:"+json.getString("message"));
					}

				} catch (Exception e) {
					LogDog.e("e:"+e.getLocalizedMessage());
					LogDog.e("e:"+e);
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
				ToastUtil.showShortToast(BiaoZhiActivity.this, "服务器返回异常");
			}

			@Override
			public void onFinish() {
			}

		});
	}
	
	/**
	 * Posts a mark together with its image URL; it is reached through handler message 4. It builds
	 * the same parameters as addDataNoPhone but does not check for a fix first, so for markType 1
	 * bdLocation must already be set.
	 */
	private void sumbit(String url) {
		UserBean oAuth = Utils.readOAuth(this);
		int markType = mCustomMark.getMarkType();
		
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		int tagType = mCustomMark.getTagType();
		params.put("companyid", oAuth.companyId);
		params.put("licenseplate", mCustomMark.getLicenseplatenumber());
		params.put("carCode", mCustomMark.getCarCode());
		params.put("driverName", oAuth.name);
		params.put("useraccount", oAuth.account);
		params.put("obdCode", mCustomMark.getObdCode());
		params.put("tagName", mCustomMark.getTagName());
		params.put("tagType", tagType);
		if(markType==1){
		params.put("latitude", bdLocation.getLatitude());
		params.put("longitude", bdLocation.getLongitude());
		}
		params.put("staImage", url);

		for(int i=0;i<params.getParamsList().size();i++){
	        }
		String url2 = Constants.URL_SERVER2 + "/AndroidFaceController/getMarkingData";
		LogDog.i(url2);

		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.post(url2, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				LogDog.i(content);
				LogDog.i(statusCode);
				try {
					JSONObject json = new JSONObject(content);
					int code = json.getInt("code");
					// Same outcome handling as addDataNoPhone: success reloads all marks without a
					// filter.
					if (code==100000)
					{
						getBiaoZi();
						ToastUtil.showShortToast(BiaoZhiActivity.this, "标记成功");
						
					}else{
						ToastUtil.showShortToast(BiaoZhiActivity.this, "标记失败"+json.getString("message"));
					}

				} catch (Exception e) {
					LogDog.e("e:"+e.getLocalizedMessage());
					LogDog.e("e:"+e);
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
				ToastUtil.showShortToast(BiaoZhiActivity.this, "服务器返回异常");
			}

			@Override
			public void onFinish() {
			}

		});
	}
	
	@Override
	protected void onDestroy() {
		// Destroys the map view, then stops the location client and unregisters myListener.
		super.onDestroy();
		 // 退出时销毁定位
		 mMapView.onDestroy();
		 mLocClient.stop();
		 mLocClient.unRegisterLocationListener(myListener);
		 
	}
	
	 // 定位回调 
		public class MyLocationListenner implements BDLocationListener {

			/**
			 * Handles every fix. It stores the fix in bdLocation and bdTime and shows it as the
			 * map's my-location data, with accuracy and direction fixed at 100. Only the first fix
			 * moves the camera to zoom 14 around the user, adds the own-position marker and starts
			 * the first tag download. getBiaoZi() therefore never runs before a location has
			 * arrived.
			 */
			@Override
			public void onReceiveLocation(BDLocation location) {
				// map view 销毁后不在处理新接收的位置
				 if (location == null || mMapView == null){
		  		    return;
		  		 }
				 bdLocation =location;
				 bdTime = location.getTime();
		         MyLocationData locData = new MyLocationData.Builder()
		                 .accuracy(100)  
		                 .direction(100).latitude(location.getLatitude())
		                 .longitude(location.getLongitude()).build();
		         mBaiduMap.setMyLocationData(locData);
		         if (isFirstLocate) {
		        	 isFirstLocate = false;
		        	 //显示用户的位置
					 MapStatus.Builder builder = new MapStatus.Builder();
					 LatLng cenpt = new LatLng(location.getLatitude(),location.getLongitude());  
					 builder.target(cenpt).zoom(14.0f);
					 mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build())); 
					 
					 MarkerOptions mp2 = new MarkerOptions().position(cenpt).icon(bdB).anchor(0.5f, 0.5f).draggable(true).zIndex(2);
			         mMarkerB = (Marker) mBaiduMap.addOverlay(mp2);
			         getBiaoZi();
		          }
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		}
		
		
		//相机回调接口
				@Override
				protected void onActivityResult(int requestCode, int resultCode, Intent data) {
					// Accepts RESULT_OK for request code 1 or 5 and reads the photo path from the
					// 'path' extra. A null intent returns silently. A null path or a missing file
					// shows a toast and stops.
					Log.d("###", "拍照返回requestCode："+requestCode+"-resultCode:"+resultCode+(data==null));
					if (resultCode == RESULT_OK
							&&( requestCode==TAKE_PIC_REQUEST_CODE||requestCode==TAKE_PIC_OCR_REQUEST_CODE)
							){
						if (data == null) {
							return;
						}
						//获取图片的路径
						String picPath = data.getStringExtra("path");
						LogDog.i("path:"+picPath);
						if (picPath==null) {
							AbToastUtil.showToast(this, "照片路径丢失!");
							return;
						}
						final File file =new File(picPath);
						if (!file.exists()) {
							AbToastUtil.showToast(this, "照片数据异常!");
							return;
						}
						path =picPath;
						// Stamping runs on a new thread. MediaUtil.addTimeToPicture receives the
						// fix time, the address, the longitude and latitude labels and the user's
						// name, all read from bdLocation, so a fix must exist by this point. When
						// done, the thread sends message 1 to mHandler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								file.length();
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								// Falls back to the device clock only when no fix time has been
								// stored.
								String time =bdTime==null?simpleDateFormat.format(new Date()):bdTime;
								String name = Utils.readOAuth(BiaoZhiActivity.this).name;
								String address = bdLocation.getAddrStr();
								String logitude = bdLocation.getLongitude()+"";
								String latitude = bdLocation.getLatitude()+"";
								MediaUtil.addTimeToPicture(path, time, address,"经度:"+logitude,"纬度:"+latitude,name, 0);
								mHandler.obtainMessage(1).sendToTarget();
							}
						}).start();
					}
				}
				
				/**
				 * Filter strings passed to the detail screen. startTiemStr and endTiemStr are set
				 * by the popup's OK button, and tagNameStr by getBiaoZi(String, String).
				 */
				private String startTiemStr,endTiemStr,tagNameStr;
				/**
				 * Popup state kept between openings: point marks, segment marks and the 'all tags'
				 * toggle. All three start true, and Reset sets them back to true.
				 */
				boolean booleanIsDian =true ,booleanIsDuan =true ,booleanIsAll =true;
				/**
				 * Positions in customMarkList that the filter includes. It is filled with every
				 * position on the first popup opening, and OK refuses to run when it is empty.
				 */
				private Set<Integer> gridviewItems = new HashSet<Integer>();
				
				/**
				 * Builds a fresh popup from biaozhi_shaisuan_layout on every call and restores its
				 * controls from the fields above. Flags and grid choices change as soon as they
				 * are tapped, so closing without OK still keeps them.
				 */
				private void initPopupWindow() {
					
						LayoutInflater inflater = LayoutInflater.from(this);
						View start_select_popwindow = inflater.inflate(R.layout.biaozhi_shaisuan_layout, null, false);
						popupWindow = new PopupWindow(start_select_popwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						
						WindowManager.LayoutParams params  = getWindow().getAttributes();
						// Dims the activity to alpha 0.5 while the popup is open; the dismiss
						// listener restores 1.
						params.alpha=0.5f;
						getWindow().setAttributes(params);
						popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
							
							@Override
							public void onDismiss() {
								LogDog.i("监听popupwindow消失");
								WindowManager.LayoutParams params = getWindow().getAttributes();
								params.alpha = 1f;
								getWindow().setAttributes(params);
								
							}
						});
						// A background drawable is set together with outside touchable, so a touch
						// outside the popup dismisses it.
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						popupWindow.setOutsideTouchable(true);    //设置点击外部时让PopupWindow失去焦点。
						
						popupWindow.showAsDropDown(ll_title, 0, 0,Gravity.BOTTOM);
						popupWindow.setTouchable(true);
						
						
						final Button btn_dian = (Button) start_select_popwindow.findViewById(R.id.btn_diao);
						final Button btn_duan = (Button) start_select_popwindow.findViewById(R.id.btn_duan);
						final TextView tv_year =(TextView) start_select_popwindow.findViewById(R.id.tv_year);
						final TextView tv_start_time =(TextView) start_select_popwindow.findViewById(R.id.tv_start_time);
						final TextView tv_end_time =(TextView) start_select_popwindow.findViewById(R.id.tv_end_time);
						final TextView tv_all =(TextView) start_select_popwindow.findViewById(R.id.tv_all);
						final Button btn_reset = (Button) start_select_popwindow.findViewById(R.id.btn_reset);
						final Button btn_ok = (Button) start_select_popwindow.findViewById(R.id.btn_ok);
						
						
						 final GridView gridView=(GridView) start_select_popwindow.findViewById(R.id.gridView);
						 
				         // A new grid adapter over the same customMarkList, so each entry's
				         // selected flag carries over between openings.
				         biaoZhiSaiSuanAdapter = new BiaoZhiSaiSuanAdapter(customMarkList, this);
				         gridView.setAdapter(biaoZhiSaiSuanAdapter);
				         gridView.setVerticalSpacing(25); 
				         
						//初始化时间
						if(isShowPop){
							LogDog.i("不不不是第一次展示pop");
							LogDog.i(sesectedYear);
							LogDog.i(startTime);
							LogDog.i(endTime);
							tv_year.setText(sesectedYear);
							tv_start_time.setText(startTime);
							tv_end_time.setText(endTime);
							
							if(booleanIsDuan){
								btn_duan.setTextColor(this.getResources().getColor(R.color.whites));
								btn_duan.setBackground(this.getResources().getDrawable(R.drawable.close_btn_more_bule));
							}else{
								btn_duan.setBackground(this.getResources().getDrawable(R.drawable.close_btn_more_hui));
								btn_duan.setTextColor(this.getResources().getColor(R.color.c4c4c4c));
							}
							
							if(booleanIsDian){
								btn_dian.setTextColor(this.getResources().getColor(R.color.whites));
								btn_dian.setBackground(this.getResources().getDrawable(R.drawable.close_btn_more_bule));
							}else{
								btn_dian.setBackground(this.getResources().getDrawable(R.drawable.close_btn_more_hui));
								btn_dian.setTextColor(this.getResources().getColor(R.color.c4c4c4c));
							}
							
							if(booleanIsAll){
								tv_all.setTextColor(this.getResources().getColor(R.color.whites));
								tv_all.setBackground(this.getResources().getDrawable(R.drawable.close_btn_more_bule));
							}else{
								tv_all.setTextColor(this.getResources().getColor(R.color.c4c4c4c));
								tv_all.setBackground(this.getResources().getDrawable(R.drawable.close_btn_more_hui));
							}
						}else{
						    LogDog.i("是是是是是第一次展示pop");
							//未选择日期,默认当天
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							// On the first opening the date defaults to today as yyyy-MM-dd and is
							// kept in currentTime for Reset. startTime and endTime take whatever
							// the layout's time views show by default.
							Calendar calendar = Calendar.getInstance();
							Date date = new Date();
							calendar.setTime(date);
							calendar.add(Calendar.DATE, 0);

							String time2 = sdf.format(calendar.getTime());
							currentTime=time2;
							LogDog.i(time2);
							tv_year.setText(time2);
							startTime= tv_start_time.getText().toString();
							endTime=tv_end_time.getText().toString();
							sesectedYear=tv_year.getText().toString();
						}
					
						// Marks the popup as shown. Only on that first opening are all positions
						// of customMarkList added to gridviewItems.
						if(!isShowPop){
							isShowPop = true;
							//添加集合数据
							for(int i=0;i<customMarkList.size();i++){
								gridviewItems.add(i);
							}
						}
						
						btn_reset.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Reset returns to the first-opening date and the full day from
								// 00:00 to 23:59. It turns all three flags on and includes every
								// item by clearing each selected flag. It changes only the views
								// and flags: startTime, endTime and sesectedYear keep their
								// values, and a later opening shows those values.
								tv_year.setText(currentTime);
								tv_start_time.setText("00:00");
								tv_end_time.setText("23:59");
								booleanIsDuan=true;
								booleanIsDian=true;
								booleanIsAll=true;
								
								btn_dian.setBackground(getResources().getDrawable(R.drawable.close_btn_more_bule));
								btn_duan.setBackground(getResources().getDrawable(R.drawable.close_btn_more_bule));
								btn_dian.setTextColor(getResources().getColor(R.color.whites));
								btn_duan.setTextColor(getResources().getColor(R.color.whites));
								tv_all.setBackground(getResources().getDrawable(R.drawable.close_btn_more_bule));
								tv_all.setTextColor(getResources().getColor(R.color.whites));
								
								//添加集合数据
								gridviewItems.clear();
								
								// gridView.getCount() is the grid adapter's item count, used as
								// the number of positions to reset.
								int count=gridView.getCount();
								for(int i=0;i<count;i++){//添加集合数据
									customMarkList.get(i).setSelected(false);
									gridviewItems.add(i);
								}
								biaoZhiSaiSuanAdapter.notifyDataSetChanged();
								
							}
						});
						
						
						btn_ok.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								// OK needs at least one mark type and one included tag. If either
								// check fails, the popup stays open.
								if(!booleanIsDian&&!booleanIsDuan){
									ToastUtil.showShortToast(BiaoZhiActivity.this, "请至少选择一种类型!");
									return;
								}
								
								if(gridviewItems.size()==0){
									ToastUtil.showShortToast(BiaoZhiActivity.this, "请至少选择一种标签!");
									return;
								}
								
								//请求网络
								String year = tv_year.getText().toString();
								// These locals shadow the startTime and endTime fields, which keep
								// the picker values for the next opening.
								String startTime = tv_start_time.getText().toString();
								String endTime = tv_end_time.getText().toString();
								
								// Builds the request range with seconds added so both ends cover
								// whole minutes. A start of 08:30 becomes '<date> 08:30:00' and an
								// end of 17:45 becomes '<date> 17:45:59'.
								startTime = year+" "+startTime+":"+"00";
								endTime = year+" "+endTime+":"+"59";
								
								BiaoZhiActivity.this.startTiemStr=startTime;
								BiaoZhiActivity.this.endTiemStr=endTime;
								
								// The request is sent before the popup closes; the popup's dismiss
								// listener then restores the window alpha.
								getBiaoZi(startTime,endTime);
								popupWindow.dismiss();
								
							}
						});
						
							
						
						
						tv_year.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								selectedTime(tv_year);
							}
						});
						
						// Index 0 makes the picked time update the startTime field, and index 1
						// the endTime field.
						tv_start_time.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								selectedTime2(tv_start_time,0);
							}
						});
						

						tv_end_time.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								selectedTime2(tv_end_time,1);
							}
						});
						
						
						// Toggles one grid entry. A selected flag of true means excluded, so
						// selecting removes the position from gridviewItems and deselecting adds
						// it back. booleanIsAll then becomes true only when every position is
						// included, and the 'all' view's colours follow it.
						OnItemClickListener gridItemClickListener = new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
								
								LogDog.i(position);
								if(!customMarkList.get(position).isSelected()){
									customMarkList.get(position).setSelected(true);
									gridviewItems.remove(position);
								}else{
									gridviewItems.add(position);
									customMarkList.get(position).setSelected(false);
								}
								
								if(gridviewItems.size()==customMarkList.size()){
									booleanIsAll=true;
								}else{
									booleanIsAll=false;
								}
								
								LogDog.i(booleanIsAll);
								 if(booleanIsAll){
									tv_all.setBackground(getResources().getDrawable(R.drawable.close_btn_more_bule));
									tv_all.setTextColor(getResources().getColor(R.color.whites));
								}else{
									tv_all.setBackground(getResources().getDrawable(R.drawable.close_btn_more_hui));
									tv_all.setTextColor(getResources().getColor(R.color.c4c4c4c));
								}
								biaoZhiSaiSuanAdapter.notifyDataSetChanged();
						
							}
						};
						gridView.setOnItemClickListener(gridItemClickListener);
						
						
						// Turns point marks on or off. OK's type check and the bFlags choice in
						// getBiaoZi(String, String) both read this flag.
						btn_dian.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								if(booleanIsDian){
									booleanIsDian=false;
									btn_dian.setBackground(getResources().getDrawable(R.drawable.close_btn_more_hui));
									btn_dian.setTextColor(getResources().getColor(R.color.c4c4c4c));
								}else{
									booleanIsDian=true;
									btn_dian.setBackground(getResources().getDrawable(R.drawable.close_btn_more_bule));
									btn_dian.setTextColor(getResources().getColor(R.color.whites));
									
								}
								
								LogDog.i("标志点");
								
							}
						});
				
						// Turns segment marks on or off, with the same colour scheme as the point
						// button.
						btn_duan.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								LogDog.i("标志段");
								if(booleanIsDuan){
									booleanIsDuan=false;
									btn_duan.setBackground(getResources().getDrawable(R.drawable.close_btn_more_hui));
									btn_duan.setTextColor(getResources().getColor(R.color.c4c4c4c));
								}else{
									booleanIsDuan=true;
									btn_duan.setBackground(getResources().getDrawable(R.drawable.close_btn_more_bule));
									btn_duan.setTextColor(getResources().getColor(R.color.whites));
								}
							}
						});
						
						
						// With 'all' on, a tap excludes every item by setting selected to true and
						// empties gridviewItems. OK then refuses to run until an item is chosen
						// again. With 'all' off, a tap includes every item again.
						tv_all.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								if(booleanIsAll){
									booleanIsAll=false;
									tv_all.setBackground(getResources().getDrawable(R.drawable.close_btn_more_hui));
									tv_all.setTextColor(getResources().getColor(R.color.c4c4c4c));
									int count = gridView.getCount();
									for(int i=0;i<count;i++){//移除集合数据
										customMarkList.get(i).setSelected(true);
										gridviewItems.remove(i);
									}
								}else{
									booleanIsAll=true;
									tv_all.setBackground(getResources().getDrawable(R.drawable.close_btn_more_bule));
									tv_all.setTextColor(getResources().getColor(R.color.whites));
									int count = gridView.getCount();
									for(int i=0;i<count;i++){//添加集合数据
										customMarkList.get(i).setSelected(false);
										gridviewItems.add(i);
									}
								}
								biaoZhiSaiSuanAdapter.notifyDataSetChanged();
							}
						});
						
						// Shows the popup again at the top centre, anchored to a freshly inflated
						// activity_biaozhi view.
						showPopWindow();
				}
			
				PopupWindow popupWindow;
				/**
				 * Popup date and times kept between openings. currentTime is the first-opening
				 * date used by Reset. sesectedYear is the last picked date, and startTime and
				 * endTime are the last picked times. isShowPop becomes true on the first opening.
				 */
				private String currentTime,startTime,endTime,sesectedYear;
				private boolean isShowPop;
				private void showPopWindow() {
					View parent =LayoutInflater.from(this).inflate(R.layout.activity_biaozhi, null);
					
					popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

				/**
				 * Result list reused by initMarker and cleared at the start of each call.
				 * Polylines never go into it, because initMarker adds them to the map directly.
				 */
				List<OverlayOptions> markLsit = new ArrayList<OverlayOptions>();
				/**
				 * Rebuilds the whole picture. It clears the map, re-adds the own-position marker
				 * when a fix exists, then walks the tags. The returned list holds only markers,
				 * because polylines are added to the map at once. It also installs the polyline
				 * and marker click listeners and keeps the marker one in onMarkerClickListener for
				 * onRestart.
				 */
				private List<OverlayOptions> initMarker(List<VehicleTag> vehicleTagList2) {
					mBaiduMap.clear();
					markLsit.clear();
					if(bdLocation!=null){
					LatLng cenpt = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());  
					MarkerOptions mp2 = new MarkerOptions().position(cenpt).icon(bdB).anchor(0.5f, 0.5f).draggable(true).zIndex(2);
			         mMarkerB = (Marker) mBaiduMap.addOverlay(mp2);
					}
					if (vehicleTagList2.size()>0) {
						for (int i = 0; i < vehicleTagList2.size(); i++) {
							VehicleTag vehicleTag = vehicleTagList2.get(i);
							// tagType 1 is a single point drawn at the tag's own coordinates. Its
							// icon is chosen by colorFlag and the tag name is its label. A
							// latitude of exactly 0 leaves it out.
							if (vehicleTag.getTagType() == 1) {
								Random random = new Random();
								double latitude_start = vehicleTag.getLatitude();
								double longitude_start = vehicleTag.getLongitude();
								LogDog.i(latitude_start);
								LogDog.i(longitude_start);
								LatLng point = new LatLng(latitude_start, longitude_start);
								//marker
								View view = View.inflate(BiaoZhiActivity.this, R.layout.map_scenic_maker, null);
								TextView maker_name = (TextView) view.findViewById(R.id.maker_name);
								ImageView imageView = (ImageView) view.findViewById(R.id.image);
								seleceedIcon(imageView,vehicleTag.getColorFlag());
								maker_name.setText(vehicleTag.getTagName());
								Bundle bundle = new Bundle();
								bundle.putParcelable("vehicleTag", vehicleTag);
								BitmapDescriptor fromView = BitmapDescriptorFactory.fromView(view);
								OverlayOptions option = new MarkerOptions()
										.position(point).zIndex(i).icon(fromView)
										.extraInfo(bundle);
								if (latitude_start != 0) {
									markLsit.add(option);
								}
							} else {
								// Other tag types are segments drawn from getLogAndLat. endFlag 1
								// with at most one point draws only a start marker at the first
								// point. More than one point draws a polyline plus a start marker,
								// and also an end marker when endFlag is 2.
								List<LatLng> points = vehicleTag.getLogAndLat();
								String color = vehicleTag.getColor();
								LogDog.i("color="+color);
								if(vehicleTag.getEndFlag()==1 && points.size()<=1){
									
									double latitude_start =points.get(0).latitude;
				                    double longitude_start =points.get(0).longitude;
				                    
									LatLng point = new LatLng(latitude_start,
											longitude_start);
									View view = View.inflate(BiaoZhiActivity.this, R.layout.map_scenic_maker, null);
									TextView maker_name = (TextView) view.findViewById(R.id.maker_name);
									ImageView imageView = (ImageView) view.findViewById(R.id.image);
									seleceedIcon(imageView,vehicleTag.getColorFlag());
									
									maker_name.setText(vehicleTag.getTagName());
									LogDog.i("tagName="+vehicleTag.getTagName());
									// type 1 tells the marker click listener to show the start
									// time and place. The tag's coordinates are overwritten with
									// the first point so its info window is placed and labelled
									// there. This changes the object held in vehicleTagList.
									vehicleTag.setType(1);
									Bundle bundle = new Bundle();
									vehicleTag.setLatitude(latitude_start);
									vehicleTag.setLongitude(longitude_start);
									bundle.putParcelable("vehicleTag", vehicleTag);
									BitmapDescriptor fromView = BitmapDescriptorFactory.fromView(view);
									OverlayOptions mOption = new MarkerOptions()
											.position(point).zIndex(i).icon(fromView)
											.extraInfo(bundle);
									markLsit.add(mOption);
									
								}else if(points.size()>1){
									
									// Width 10, with the colour taken from the tag's colour string
									// after prepending '#'. The server value must be a hex code
									// Color.parseColor accepts, such as 'FF0000'.
									OverlayOptions polyline = new PolylineOptions()
											.width(10)
											.color(Color.parseColor("#"+color))
											.points(points);
									Overlay overlay =mBaiduMap.addOverlay(polyline);
									Bundle extraInfo = new Bundle();
									// The tag is attached under 'cableWire' so the polyline click
									// handler can rebuild its details.
									extraInfo.putParcelable("cableWire", vehicleTag);
									overlay.setExtraInfo(extraInfo);

									double latitude_start =points.get(0).latitude;
									double longitude_start =points.get(0).longitude;
									LatLng point = new LatLng(latitude_start,
											longitude_start);
									View view = View.inflate(BiaoZhiActivity.this, R.layout.map_scenic_maker, null);
									TextView maker_name = (TextView) view.findViewById(R.id.maker_name);
									ImageView imageView = (ImageView) view.findViewById(R.id.image);
									seleceedIcon(imageView,vehicleTag.getColorFlag());

									maker_name.setText(vehicleTag.getTagName());
									LogDog.i("tagName="+vehicleTag.getTagName());
									vehicleTag.setType(1);
									Bundle bundle = new Bundle();
									vehicleTag.setLatitude(latitude_start);
									vehicleTag.setLongitude(longitude_start);
									bundle.putParcelable("vehicleTag", vehicleTag);
									BitmapDescriptor fromView = BitmapDescriptorFactory.fromView(view);
									OverlayOptions mOption = new MarkerOptions()
											.position(point).zIndex(i).icon(fromView)
											.extraInfo(bundle);
									markLsit.add(mOption);

									if (vehicleTag.getEndFlag() == 2) {
										latitude_start =points.get(points.size()-1).latitude;
					                    longitude_start =points.get(points.size()-1).longitude;
										point = new LatLng(latitude_start,
												longitude_start);
										// The end marker carries a new VehicleTag with type 2 and
										// only the fields its info window reads: name, the last
										// point's coordinates, end place, tag type and end time.
										VehicleTag tag =new VehicleTag();
										
										View view2 = View.inflate(BiaoZhiActivity.this, R.layout.map_scenic_maker, null);
										TextView maker_name2 = (TextView) view2.findViewById(R.id.maker_name);
										ImageView imageView2 = (ImageView) view2.findViewById(R.id.image);
										seleceedIcon(imageView2,vehicleTag.getColorFlag());
										maker_name2.setText(vehicleTag.getTagName());
										tag.setType(2);
										LogDog.i("tagName="+vehicleTag.getTagName());
										tag.setTagName(vehicleTag.getTagName());
										Bundle bundle2 = new Bundle();
										BitmapDescriptor fromView2 = BitmapDescriptorFactory.fromView(view2);
										OverlayOptions mOption2 = new MarkerOptions()
												.position(point).zIndex(i).icon(fromView2)
												.extraInfo(bundle2);
										tag.setLatitude(latitude_start);
										tag.setLongitude(longitude_start);
										tag.setEndplace(vehicleTag.getEndplace());
										tag.setTagType(vehicleTag.getTagType());
										tag.setEndTime(vehicleTag.getEndTime());
										bundle2.putParcelable("vehicleTag", tag);
										markLsit.add(mOption2);
									}

								}
								
								
							// Created and registered once per non-point tag, each replacing the
							// one before. It reads everything from the clicked polyline's
							// 'cableWire' extra, so the last one registered handles every
							// polyline.
							BaiduMap.OnPolylineClickListener polylineClickListener =new BaiduMap.OnPolylineClickListener() {
								
								public boolean onPolylineClick(Polyline polyline) 
								{
									Bundle extraInfo = polyline.getExtraInfo();
									VehicleTag cableWire = extraInfo.getParcelable("cableWire");
							        
									View view = View.inflate(BiaoZhiActivity.this, R.layout.map_xianqing_duan_window, null);
								     TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
								     TextView tv_start_year = (TextView) view.findViewById(R.id.tv_start_year);
								     TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
								     TextView tv_end_year =(TextView) view.findViewById(R.id.tv_end_year);
								     TextView tv_end_time =(TextView) view.findViewById(R.id.tv_end_time);
								     TextView tv_start_address =(TextView)view.findViewById(R.id.tv_start_address);
								     TextView tv_end_address =(TextView)view.findViewById(R.id.tv_end_address);
								     TextView tv_start_jidu =(TextView)view.findViewById(R.id.tv_start_jidu);
								     TextView tv_end_weidu =(TextView)view.findViewById(R.id.tv_end_weidu);
								     TextView tv_state =(TextView) view.findViewById(R.id.tv_state);
								     TextView tv_close =(TextView) view.findViewById(R.id.tv_close);
								     
								     RelativeLayout rl_background = (RelativeLayout) view.findViewById(R.id.xian_backgroudn);
								     seleceedLineIcon(rl_background,cableWire.getColorFlag());
								        
								     
								     tv_name.setText(cableWire.getTagName());
								     String startTime = cableWire.getStartTime();
								     // The start time is split on a space into date and clock
								     // parts, so '<date> 08:30:00' gives the date and '08:30:00'.
								     String[] split = startTime.split(" ");
								     tv_start_year.setText(split[0]);
								     tv_start_time.setText(split[1]);
								     
								     List<LatLng> logAndLat = cableWire.getLogAndLat();
								     
								     // Formats to six decimals and shows the pair as
								     // longitude,latitude here; for example, 12.5 becomes
								     // '12.500000'.
								     DecimalFormat getJingDu = new DecimalFormat("#.000000"); 
								     
								     tv_start_jidu.setText(getJingDu.format(logAndLat.get(0).longitude)+","+getJingDu.format(logAndLat.get(0).latitude));
								     
								    tv_start_address.setText(cableWire.getStartplace());
								    
								    int endFlag = cableWire.getEndFlag();
								    
								    tv_close.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// Hides whichever info window is shown, once one has
											// been created.
											if(mInfoWindow!=null)
							    		    mBaiduMap.hideInfoWindow();
										}
									});
								    
								    // endFlag 2 is a finished segment, so the last point, end time
								    // and end place are shown. Otherwise those views are hidden
								    // and tv_state is shown.
								    if(endFlag==2){
								    	tv_state.setVisibility(View.GONE);
								    	
								    	tv_end_weidu.setText(getJingDu.format(logAndLat.get(logAndLat.size()-1).longitude)+","+getJingDu.format(logAndLat.get(logAndLat.size()-1).latitude));
									     String endTime = cableWire.getEndTime();
									     String[] split2 = endTime.split(" ");
									     tv_end_year.setText(split2[0]);
									     tv_end_time.setText(split2[1]);
									     tv_end_address.setText(cableWire.getEndplace());
								    }else{
								    	tv_end_year.setVisibility(View.INVISIBLE);
								    	tv_end_time.setVisibility(View.INVISIBLE);
								    	tv_end_weidu.setVisibility(View.INVISIBLE);
								    	tv_end_address.setVisibility(View.INVISIBLE);
								    	tv_state.setVisibility(View.VISIBLE);
								    }
								    
								    BitmapDescriptor bdA = BitmapDescriptorFactory.fromView(view);
								    
								    // The window is anchored at the tag's stored coordinates,
								    // which initMarker set to the first point.
								    double  latitude2 =cableWire.getLatitude();
					                double longitude=cableWire.getLongitude();
					                LatLng ll = new LatLng(latitude2,longitude);
					                
								    mInfoWindow = new InfoWindow(view, ll, 0);
									//显示infowindow
									mBaiduMap.showInfoWindow(mInfoWindow);	
								
									return true;
								}
							};
							
							mBaiduMap.setOnPolylineClickListener(polylineClickListener);
								
							}
							
							
						}
					}

				   // Assigned on every initMarker call. Markers without extra info, such as the
				   // own-position marker, are consumed without a window. For segment tags (tagType
				   // 2), type 1 shows start time and place and any other type shows end time and
				   // place. Points show marking time and start place.
				   onMarkerClickListener= new BaiduMap.OnMarkerClickListener() {
				         
					    public boolean onMarkerClick(Marker marker) {    
					         Bundle extraInfo =marker.getExtraInfo();
					         
					         if(extraInfo==null){
					        	 return true;
					         }
					         
					         VehicleTag vehicleTag=  (VehicleTag) extraInfo.getParcelable("vehicleTag");
					         View view = View.inflate(BiaoZhiActivity.this, R.layout.map_xianqing_window, null);
							 TextView tv_1 =(TextView) view.findViewById(R.id.tv1);
							 tv_1.setText(vehicleTag.getTagName());
							 TextView tv2 =(TextView) view.findViewById(R.id.tv2);
							 TextView tv3 =(TextView) view.findViewById(R.id.tv3);
							 TextView tv4 =(TextView) view.findViewById(R.id.tv4);
							 RelativeLayout rl_background = (RelativeLayout) view.findViewById(R.id.rl_background);
							 
							 seleceedIcon(rl_background,vehicleTag.getColorFlag());
							 
							 int tagType = vehicleTag.getTagType();
							 if(tagType==2){
								   if(vehicleTag.getType()==1){
								       tv2.setText(vehicleTag.getStartTime());
								       tv3.setText(vehicleTag.getStartplace());
								   }else{
									   tv2.setText(vehicleTag.getEndTime());
									   tv3.setText(vehicleTag.getEndplace());
								   }
						   }else{
							   tv2.setText(vehicleTag.getMarkingTime());
							   tv3.setText(vehicleTag.getStartplace());
						   }
						    
						     DecimalFormat getJingDu = new DecimalFormat("#.000000"); 
						     // Coordinates here read latitude,longitude with six decimals, the
						     // reverse order of the polyline window.
						     tv4.setText(getJingDu.format(vehicleTag.getLatitude())+","+getJingDu.format(vehicleTag.getLongitude()));
						     
						     BitmapDescriptor bdA = BitmapDescriptorFactory.fromView(view);
						     
						     double  latitude2 =vehicleTag.getLatitude();
					         double longitude2=vehicleTag.getLongitude();
					         LatLng ll = new LatLng(latitude2,longitude2);
						     
						     mInfoWindow = new InfoWindow(view, ll, 0);
						     // Only one marker is hidden at a time. A different, previously hidden
						     // marker is made visible again. The clicked marker is then hidden
						     // under its window and remembered in mMarker.
						     if(mMarker!=marker&&mMarker!=null){
						    	 LogDog.i("不是同一个,显示");
						    	 mMarker.setVisible(true);
						     }
						     mBaiduMap.showInfoWindow(mInfoWindow);	
						     LogDog.i("显示:"+mInfoWindow);
						     LogDog.i("隐藏:"+marker);
						     mMarker=marker;
						     marker.setVisible(false);
						     return true;
					    	}    
					        };
					  mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
					    	
					    return markLsit;
				}
				
				
				
				/**
				 * Marker currently hidden under its info window. A map tap or the next marker
				 * click makes it visible again.
				 */
				Marker mMarker =null;
				 
				/**
				 * A map tap closes the mark list if it is open. Once any info window exists, the
				 * tap also hides the shown window and makes the hidden marker visible.
				 */
				BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
					
					@Override
					public void onMapClick(LatLng latLng) {
						LogDog.i(latLng);
						if(lv_driver.getVisibility()==View.VISIBLE){
							lv_driver.setVisibility(View.GONE);
						}
						if(mInfoWindow!=null){
							///取消点击隐藏
							mBaiduMap.hideInfoWindow();
							if(mMarker!=null){
								 mMarker.setVisible(true);
							}
						}
					}

					@Override
					public void onMapPoiClick(MapPoi arg0) {
						
					}
				};
				    
				
				/**
				 * 把标签图标选中的
				 * @param imageView
				 */
				private  void seleceedIcon(ImageView imageView,int position){
					// Maps colorFlag values 1 to 20 to drawables a1 to a20; any other value leaves
					// the ImageView's layout image.
					switch (position) {//一共20个
						case 1:
							imageView.setImageResource(R.drawable.a1);
							break;
						case 2:
							imageView.setImageResource(R.drawable.a2);
							break;
						case 3:
							imageView.setImageResource(R.drawable.a3);
							break;
						case 4:
							imageView.setImageResource(R.drawable.a4);
							break;
						case 5:
							imageView.setImageResource(R.drawable.a5);
							break;
						case 6:
							imageView.setImageResource(R.drawable.a6);
							break;
						case 7:
							imageView.setImageResource(R.drawable.a7);
							break;
						case 8:
							imageView.setImageResource(R.drawable.a8);
							break;
						case 9:
							imageView.setImageResource(R.drawable.a9);
							break;
						case 10:
							imageView.setImageResource(R.drawable.a10);
							break;
						case 11:
							imageView.setImageResource(R.drawable.a11);
							break;
						case 12:
							imageView.setImageResource(R.drawable.a12);
							break;
						case 13:
							imageView.setImageResource(R.drawable.a13);
							break;
						case 14:
							imageView.setImageResource(R.drawable.a14);
							break;
						case 15:
							imageView.setImageResource(R.drawable.a15);
							break;
						case 16:
							imageView.setImageResource(R.drawable.a16);
							break;
						case 17:
							imageView.setImageResource(R.drawable.a17);
							break;
						case 18:
							imageView.setImageResource(R.drawable.a18);
							break;
						case 19:
							imageView.setImageResource(R.drawable.a19);
							break;
						case 20:
							imageView.setImageResource(R.drawable.a20);
							break;
					}
				}
				
				/**
				 * Same mapping for info-window backgrounds: colorFlag n uses up_window n, and
				 * values outside 1 to 20 keep the layout background.
				 */
				private  void seleceedIcon(RelativeLayout imageView,int position){
					switch (position) {//一共20个
						case 1:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window1));
							break;
						case 2:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window2));
							break;
						case 3:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window3));
							break;
						case 4:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window4));
							break;
						case 5:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window5));
							break;
						case 6:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window6));
							break;
						case 7:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window7));
							break;
						case 8:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window8));
							break;
						case 9:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window9));
							break;
						case 10:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window10));
							break;
						case 11:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window11));
							break;
						case 12:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window12));
							break;
						case 13:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window13));
							break;
						case 14:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window14));
							break;
						case 15:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window15));
							break;
						case 16:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window16));
							break;
						case 17:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window17));
							break;
						case 18:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window18));
							break;
						case 19:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window19));
							break;
						case 20:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_window20));
							break;
					}
				}
				
				/**
				 * Background for the segment info window: colorFlag n uses up_line n, and other
				 * values keep the layout background.
				 */
				private  void seleceedLineIcon(RelativeLayout imageView,int position){
					switch (position) {//一共20个
						case 1:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line1));
							break;
						case 2:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line2));
							break;
						case 3:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line3));
							break;
						case 4:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line4));
							break;
						case 5:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line5));
							break;
						case 6:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line6));
							break;
						case 7:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line7));
							break;
						case 8:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line8));
							break;
						case 9:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line9));
							break;
						case 10:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line10));
							break;
						case 11:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line11));
							break;
						case 12:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line12));
							break;
						case 13:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line13));
							break;
						case 14:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line14));
							break;
						case 15:
							imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line15));
							break;
					    case 16:
					    	imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line16));
							break;
					    case 17:
					    	imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line17));
							break;
					    case 18:
					    	imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line18));
							break;
					    case 19:
					    	imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line19));
							break;
					    case 20:
					    	imageView.setBackground(this.getResources().getDrawable(R.drawable.up_line20));
							break;
					}
				}
				
				
				/**
				 * Initial year, zero-based month and day for the date dialog, refreshed on each
				 * selectedTime call.
				 */
				int year;// 年，月，日
				int MONTH;
				int day;
				/**
				 * 选择日期
				 * @param tv_end_time2
				 */
				private void selectedTime(final TextView tv_end_time2) 
				{
				    // Starts from today, or from the view's 'yyyy-MM-dd' text when present. The
				    // month part is reduced by one because Calendar months count from 0, so a
				    // month part of 03 opens the dialog on index 2.
				    final Calendar calendar = Calendar.getInstance();  
				    
				    String string = tv_end_time2.getText().toString();
					year = calendar.get(Calendar.YEAR); 
					MONTH = calendar.get(Calendar.MONTH);
					day = calendar.get(Calendar.DAY_OF_MONTH); 
					 if(!string.isEmpty()){
					     String[] split = string.split("-");
					     
					     year=Integer.valueOf(split[0]);
					     MONTH=Integer.valueOf(split[1])-1;
					     day=Integer.valueOf(split[2]);
					   }
				    
				    MonthPickerDialog dialog = new MonthPickerDialog(this,
				            AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

								@Override
								public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) 
								{
									calendar.set(Calendar.YEAR, year);
									calendar.set(Calendar.MONTH, monthOfYear);
									calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
									String clanderTodatetime = DateUtil.clanderTodatetime(calendar,"yyyy-MM-dd");
									
									//不能大于当前时间
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
									// This local Calendar shadows the one captured above and holds
									// tomorrow, formatted as yyyy-MM-dd.
									Calendar calendar = Calendar.getInstance();
									Date date = new Date();
									calendar.setTime(date);
									calendar.add(Calendar.DATE, 1);//日期+1

									String time2 = sdf.format(calendar.getTime());
									LogDog.i(time2);
									
									
									// When Utils.isAfter reports the chosen date as after
									// tomorrow's string, a toast is shown and the view keeps its
									// text. Otherwise the view and sesectedYear take the chosen
									// date.
									if(Utils.isAfter(clanderTodatetime, time2, "yyyy-MM-dd")){
										AbToastUtil.showToast(BiaoZhiActivity.this, "选择时间不能大于当前时间!");
									}else{
									
									tv_end_time2.setText(clanderTodatetime);
									sesectedYear =tv_end_time2.getText().toString();
									LogDog.i("选择了:"+sesectedYear);
									}
								}
							}, year, MONTH, day, false);
					dialog.show();
				}
				
				private String hour;
				private String minute;
				/**
				 * Opens a time picker for one of the popup's time views. It starts from the
				 * current hour and the next minute unless the view already holds 'HH:mm' text. At
				 * 14:07 with an empty view, the defaults are hour '14' and minute '8'.
				 */
				private void selectedTime2(final TextView tv_end_time2, final int i) {
					Calendar instance = Calendar.getInstance();
					hour=String.valueOf(instance.get(Calendar.HOUR_OF_DAY));
					int minute2 = instance.get(Calendar.MINUTE);
					minute=String.valueOf(minute2+1);
					
					String string = tv_end_time2.getText().toString();
					if(!string.isEmpty()){
					     String[] split = string.split(":");
					     hour=split[0];
					     minute=split[1];
					     // Pads a one-digit minute taken from the view, so '9:5' gives minute
					     // '05'.
					     if(minute.length()==1){
					    	 minute="0"+minute;
					     }
					   }
					LogDog.i(hour);
					LogDog.i(minute);
			        MyTimePicker mMyTimePicker = new MyTimePicker(this,0);
			        //注意每次使用前都需要设置初始值
			        mMyTimePicker.setSelectedItem(hour, minute);
			        mMyTimePicker.setTopLineVisible(false);
			        mMyTimePicker.setOnTimePickListener(new MyTimePicker.OnTimePickListener() {
			            @Override
			            public void onTimePicked(String currentHour, String currentMinute) {
			            	// The current date and time are formatted only for the log lines
			            	// below.
			            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Calendar calendar = Calendar.getInstance();
							Date date = new Date();
							calendar.setTime(date);
							calendar.add(Calendar.DATE, 0);

							String time2 = sdf.format(calendar.getTime());
							LogDog.i("当前时间:"+time2);
							LogDog.i("选择时间:"+currentHour+":"+currentMinute);
			            	
			            	// One-digit minutes are padded, so hour '9' and minute '5' show as
			            	// '9:05'.
			            	if(currentMinute.length()==1){
			            		tv_end_time2.setText(currentHour+":"+"0"+currentMinute);
			            	}else{
			            		tv_end_time2.setText(currentHour+":"+currentMinute);
			            	}
			            	
			            	// i chooses which saved field receives the text: 0 for startTime, any
			            	// other value for endTime.
			            	if(i==0){
			            		startTime=tv_end_time2.getText().toString();
			            	}else{
			            		endTime=tv_end_time2.getText().toString();
			            	}
			            }
			        });
			        mMyTimePicker.show();
					
				}
				
				/**
				 * Feeds the base OverlayManager from this activity. Its overlay options are
				 * rebuilt from vehicleTagList each time they are requested, and its own marker and
				 * polyline handlers return false.
				 */
				class MyOverLayManager extends OverlayManager {
			        public MyOverLayManager(BaiduMap baiduMap) {
			        	super(baiduMap);
			        }

			        @Override
			        public List<OverlayOptions> getOverlayOptions() {
			        	// Logs the size left from the previous build, before initMarker clears and
			        	// refills markLsit.
			        	LogDog.i("markLsit="+markLsit.size());
			        	return initMarker(vehicleTagList);
			        }

			        @Override
			        public boolean onMarkerClick(Marker marker) {
			       
			            return false;
			        }

			        @Override
			        public boolean onPolylineClick(Polyline polyline) {
			        
			            return false;
			        }
			    }



}
