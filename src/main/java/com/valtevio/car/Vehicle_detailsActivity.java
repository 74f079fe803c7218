/*
 * Displays one vehicle trip record, received as a serialized OutInfo under the "info" extra. When
 * the "isUpData" extra is true, it also lets the user edit the actual mileages and three fees and
 * post them back. onCreate binds the views, then init fills them from the record, and three
 * independent GET requests run alongside. Two of them fetch field-form configurations (bizType
 * "CC" and "SC"); their callbacks relabel or hide rows and store the lists that checkClick later
 * reads for required-field checks. The third fetches a settings bean, which the track button
 * copies into the record before opening CarLocusActivity. Each callback fills its shared field
 * asynchronously, so until its response arrives that list or bean stays null and the code reading
 * it skips that part.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.IamgeDefuatAdapter;
import com.valtevio.car.car.StartCarBean;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.car_manage.CarLocusActivity;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.OutInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.face.LogUtil;
import com.valtevio.car.paidanbean.PaiDangSetBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.raphets.roundimageview.RoundImageView;

/**
 * Acts as the click listener for the three collapsible section headers, their arrow icons, the
 * update button and the track button, all registered in findView.
 */
public class Vehicle_detailsActivity extends BaseActivity implements View.OnClickListener{
    
    private Button  btn_v_details_back, btn_update, btn_look;
    private TextView details_carNumber, details_carNumber_label, fromName, startTime, carcode,
            carNumber, startMileage, startAddress, startLongitude, startLatitude, endMileage,
            endAddress, endLongitude, endLatitude, endNode, details_plates_label, tvCarType;

    private TextView fromName_label,tv_car_type_label,tv_image_label,tv_actsmileage_label;
    private TextView imageEnd_label,tv_actemileage_label,v_roadBridgeFee_label;
    private TextView tv_gaoshufei_label, tv_otherfei_label,v_endNote_label;
    private LinearLayout ll_car_type_label,ll_imageEnd_label,ll_image_label;
    private LinearLayout ll_actsmileage_label,ll_actemileage_label,ll_roadBridgeFee_label;
    private LinearLayout ll_gaoshufei_label,ll_otherfei_label,ll_endNote_label;
    private View view_car_type_label,view_imageEnd_label,view_image_label,view_actsmileage_label;
    private View view_actemileage_label,view_roadBridgeFee_label,view_gaoshufei_label,view_otherfei_label;
    /**
     * Together with the three EditTexts on the next line, these are the five inputs that
     * setEditTextState enables and filters, and whose text newSendInform submits.
     */
    private EditText tv_gaoshufei,tv_otherfei;
    private EditText actStartMileage,actEndMileage,roadBridgeFee;
    private RoundImageView endImageView, startImage;

    private TextView tv_xian1, tv_car_person, tv_car_dept, tv_car_number, tv_car_person_label, tv_car_dept_label;
    private LinearLayout ll_car_number, ll_car_person, ll_car_dept, ll_work_info;
    private View view_car_number, view_car_person, view_car_dept, view_work_info;
	
	/**
	 * Record being shown, set once in init from the "info" extra; the two photo listeners, the
	 * track button and the submit body all read this same object.
	 */
	OutInfo out = null;
    /**
     * Taken from the "isUpData" intent extra, defaulting to false; only when true are the edit
     * inputs enabled and the update button shown.
     */
    private boolean isUpData = false;
    private ImageView iv1,iv2,iv3,iv4,iv5;
    private TextView  tv_ago_photo;
    private GridView imageExpense;
    private TextView imageEnd_expense;
    private LinearLayout ll_imageEnd_expense;
    private View view_imageEnd_expense;
    /**
     * Flattened "SC" configuration, assigned after setEndCarListViewData runs in the response
     * callback; null until then, and checkClick skips a null list.
     */
    private List<SysFieldForm> endSysFieldForms;
    /**
     * Flattened "CC" configuration, filled the same way by initStartCarData; while null, no
     * start-side field is treated as required.
     */
    private List<SysFieldForm> startSysFieldForms;
    /**
     * Stays null until getPDSetting receives a response with a "data" object; the track button
     * only copies its flag into the record when it is non-null.
     */
    PaiDangSetBean paiDangSetBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);
        // Must run first, because init and both configuration callbacks write into the view fields
        // this method assigns.
        findView();
        init();
        // The two configuration requests each call showLoading and, in their callbacks,
        // dismissLoading, so the loading indicator is driven by both independently.
        initStartCarData();
        initEndCarData();
        // Fired without a loading indicator; its result matters only if it arrives before the user
        // taps the track button.
        getPDSetting();

    }

    private void findView() {
    	tv_actemileage_label = (TextView) findViewById(R.id.tv_actemileage_label);
    	imageEnd_label = (TextView) findViewById(R.id.imageEnd_label);
    	v_roadBridgeFee_label = (TextView) findViewById(R.id.v_roadBridgeFee_label);
    	tv_gaoshufei_label = (TextView) findViewById(R.id.tv_gaoshufei_label);
    	tv_otherfei_label = (TextView) findViewById(R.id.tv_otherfei_label);
    	v_endNote_label = (TextView) findViewById(R.id.v_endNote_label);

        tv_car_person_label = (TextView) findViewById(R.id.tv_car_person_label);
        tv_car_dept_label = (TextView) findViewById(R.id.tv_car_dept_label);
        ll_work_info = (LinearLayout) findViewById(R.id.ll_work_info);
        view_work_info = findViewById(R.id.view_work_info);

    	ll_roadBridgeFee_label = (LinearLayout) findViewById(R.id.ll_roadBridgeFee_label);
    	view_roadBridgeFee_label = findViewById(R.id.view_roadBridgeFee_label);
    	ll_gaoshufei_label = (LinearLayout) findViewById(R.id.ll_gaoshufei_label);
    	view_gaoshufei_label = findViewById(R.id.view_gaoshufei_label);
    	ll_otherfei_label = (LinearLayout) findViewById(R.id.ll_otherfei_label);
    	view_otherfei_label = findViewById(R.id.view_otherfei_label);
    	ll_endNote_label = (LinearLayout) findViewById(R.id.ll_endNote_label);
    	ll_actemileage_label = (LinearLayout) findViewById(R.id.ll_actemileage_label);
    	view_actemileage_label = findViewById(R.id.view_actemileage_label);
        view_imageEnd_expense = findViewById(R.id.view_imageEnd_expense);
		ll_imageEnd_expense = (LinearLayout) findViewById(R.id.ll_imageEnd_expense);
		imageEnd_expense = (TextView) findViewById(R.id.imageEnd_expense);
        tv_ago_photo = (TextView)   findViewById(R.id.tv_ago_photo);
		imageExpense = (GridView) findViewById(R.id.imageExpense);
    	details_carNumber = (TextView) findViewById(R.id.details_carNumber);
    	fromName_label = (TextView) findViewById(R.id.fromName_label);
    	details_plates_label = (TextView) findViewById(R.id.details_plates_label);
    	tv_car_type_label = (TextView) findViewById(R.id.tv_car_type_label);
    	details_carNumber_label = (TextView) findViewById(R.id.details_carNumber_label);

    	tv_actsmileage_label = (TextView) findViewById(R.id.tv_actsmileage_label);
    	tv_image_label = (TextView) findViewById(R.id.tv_image_label);
    	ll_car_type_label = (LinearLayout) findViewById(R.id.ll_car_type_label);
    	view_car_type_label = findViewById(R.id.view_car_type_label);
    	ll_imageEnd_label = (LinearLayout) findViewById(R.id.ll_imageEnd_label);
    	view_imageEnd_label = findViewById(R.id.view_imageEnd_label);
    	ll_image_label = (LinearLayout) findViewById(R.id.ll_image_label);
    	view_image_label = findViewById(R.id.view_image_label);
    	ll_actsmileage_label = (LinearLayout) findViewById(R.id.ll_actsmileage_label);
    	view_actsmileage_label = findViewById(R.id.view_actsmileage_label);
        // The update button and the tv_xian1 view are only made visible in init when isUpData is
        // true.
        btn_update = (Button) findViewById(R.id.btn_update);
        tv_xian1 = (TextView) findViewById(R.id.tv_xian1);
        btn_look = (Button) findViewById(R.id.btn_look);
        //车牌、司机、部门
        ll_car_number = (LinearLayout) findViewById(R.id.ll_car_number);
        ll_car_person = (LinearLayout) findViewById(R.id.ll_car_person);
        ll_car_dept = (LinearLayout) findViewById(R.id.ll_car_dept);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_car_person = (TextView) findViewById(R.id.tv_car_person);
        tv_car_dept = (TextView) findViewById(R.id.tv_car_dept);
        view_car_number = findViewById(R.id.view_car_number);
        view_car_person = findViewById(R.id.view_car_person);
        view_car_dept = findViewById(R.id.view_car_dept);

    	rl_start_car = (RelativeLayout) findViewById(R.id.rl_start_car);
        rl_end_car = (RelativeLayout) findViewById(R.id.rl_end_car);
        rl_route = (RelativeLayout) findViewById(R.id.rl_route);
        
        iv_start_car = (ImageView) findViewById(R.id.iv_start_car);
        iv_end_car = (ImageView) findViewById(R.id.iv_end_car);
        iv_route = (ImageView) findViewById(R.id.iv_route);
     
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        
        // The header row and its arrow icon share one case in onClick, so tapping either toggles
        // the same section.
        rl_start_car.setOnClickListener(this);
        rl_end_car.setOnClickListener(this);
        rl_route.setOnClickListener(this);
        
        iv_start_car.setOnClickListener(this);
        iv_end_car.setOnClickListener(this);
        iv_route.setOnClickListener(this);

        btn_look.setOnClickListener(this);
        btn_update.setOnClickListener(this);
    	
    	
        tv_otherfei = (EditText) findViewById(R.id.tv_otherfei);
        tv_gaoshufei = (EditText) findViewById(R.id.tv_gaoshufei);
        
        startTime = (TextView) findViewById(R.id.v_detailsTime);
        carcode = (TextView) findViewById(R.id.v_details_plates);
        carNumber = (TextView) findViewById(R.id.v_details_carNumber);
        startMileage = (TextView) findViewById(R.id.v_detailsMileage);
        startAddress = (TextView) findViewById(R.id.v_detailsAddress);
        startLongitude = (TextView) findViewById(R.id.v_detailsLongitude);
        startLatitude = (TextView) findViewById(R.id.v_detailsLatitude);
        roadBridgeFee = (EditText)findViewById(R.id.v_roadBridgeFee);
        tvCarType= findViewById(R.id.tv_car_type);
        
        endMileage = (TextView) findViewById(R.id.v_endMileage);
        endAddress = (TextView) findViewById(R.id.v_endAddress);
        endLongitude = (TextView) findViewById(R.id.v_endLongitude);
        endLatitude = (TextView) findViewById(R.id.v_endLatitude);
        endNode = (TextView) findViewById(R.id.v_endNote);
        fromName = (TextView) findViewById(R.id.fromName);
        startImage = (RoundImageView) findViewById(R.id.startImage);
		endImageView = (RoundImageView) findViewById(R.id.imageEnd);

        btn_v_details_back = (Button) findViewById(R.id.btn_v_details_back);
        // Finishing here sets no result, so the caller receives the default RESULT_CANCELED,
        // unlike a successful submit, which sets RESULT_OK.
        btn_v_details_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        actStartMileage = findViewById(R.id.tv_actsmileage);
        actEndMileage = findViewById(R.id.tv_actemileage);
        
        //起行照片
        iv1 = findViewById(R.id.iv1);
        //高速照片
        iv2 = findViewById(R.id.iv2);
        //其他费用照片
        iv3 = findViewById(R.id.iv3);
        //维修费用照片
        iv4 = findViewById(R.id.iv4);
        //返回里程照片
        iv5 = findViewById(R.id.iv5);
      
    }

    /**
     * Switches the screen into edit mode: enables the five inputs, shows the five photo
     * ImageViews, and limits each input to numbers via NumberInputFilter.
     */
    private void setEditTextState(){
        actStartMileage.setEnabled(true);
        actEndMileage.setEnabled(true);
        roadBridgeFee.setEnabled(true);
        tv_gaoshufei.setEnabled(true);
        tv_otherfei.setEnabled(true);

        iv1.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.VISIBLE);
        iv3.setVisibility(View.VISIBLE);
        iv4.setVisibility(View.VISIBLE);
        iv5.setVisibility(View.VISIBLE);

        // setFilters replaces the whole filter array, so any filter declared in the layout for
        // these inputs no longer applies. With (7, 2), "1234567.89" is allowed while "12345678"
        // and "1.234" are refused.
        actStartMileage.setFilters(new InputFilter[] { new NumberInputFilter(7, 2) });
        actEndMileage.setFilters(new InputFilter[] { new NumberInputFilter(7, 2) });
        roadBridgeFee.setFilters(new InputFilter[] { new NumberInputFilter(7, 2) });
        tv_gaoshufei.setFilters(new InputFilter[] { new NumberInputFilter(7, 2) });
        tv_otherfei.setFilters(new InputFilter[] { new NumberInputFilter(7, 2) });
    }

    private void init() {
        // getSerializableExtra returns null when the extra is absent; in that case the whole
        // display block below is skipped and every view keeps its layout content.
        out = (OutInfo) getIntent().getSerializableExtra("info");
        // Pattern "0.##" drops trailing zeros and keeps at most two decimals, e.g. 3.0 shows "3",
        // 12.5 shows "12.5" and 1.236 shows "1.24".
        DecimalFormat df = new DecimalFormat("0.##");
        Intent intent = getIntent();
        if (intent != null) {
            isUpData = intent.getBooleanExtra("isUpData",false);
        }

        // setEditTextState runs before the record values are written below, so the texts set
        // afterwards are also subject to the new filters.
        if (isUpData) {
            tv_xian1.setVisibility(View.VISIBLE);
            btn_update.setVisibility(View.VISIBLE);
            setEditTextState();
        }

        if (out != null) {
            double gaoshufei;
            gaoshufei = out.getHighSpeedFee();
            // A zero fee leaves the input empty rather than showing "0", so a stored zero and an
            // unset fee look the same. A later submit then sends an empty string for it unless the
            // user types a value.
            if(gaoshufei !=0){
            	tv_gaoshufei.setText(df.format(gaoshufei));
            }
            
            double otherfei;
            otherfei = out.getOtherFee();
            if(otherfei !=0){
            	tv_otherfei.setText(df.format(otherfei));
            }
            //car comes from 申请车
            String strCarNumber = out.getYcNumber();
            // Each of the three applicant rows is revealed only when its string is non-empty;
            // otherwise the row keeps its layout visibility.
            if(!TextUtils.isEmpty(strCarNumber)){
                ll_car_number.setVisibility(View.VISIBLE);
                view_car_dept.setVisibility(View.VISIBLE);
                tv_car_number.setText(strCarNumber);
            }
            String strCarPerson = out.getYcNickname();
            if(!TextUtils.isEmpty(strCarPerson)){
                ll_car_person.setVisibility(View.VISIBLE);
                view_car_number.setVisibility(View.VISIBLE);
                tv_car_person.setText(strCarPerson);
            }
            String strCarDept = out.getYcDeptName();
            if(!TextUtils.isEmpty(strCarDept)){
                ll_car_dept.setVisibility(View.VISIBLE);
                view_car_person.setVisibility(View.VISIBLE);
                tv_car_dept.setText(strCarDept);
            }
            String strWorkType = out.getWorkType();
            // An empty work type hides the work-info row and its separator; setListViewDate can
            // also hide the same row later, and nothing re-shows it.
            if(TextUtils.isEmpty(strWorkType)){
                ll_work_info.setVisibility(View.GONE);
                view_work_info.setVisibility(View.GONE);
            }else{
                details_carNumber.setText(strWorkType);
            }
            tvCarType.setText(out.getCarType());
            // Both planned and actual mileages go through the same "0.##" format, so whole numbers
            // show without a decimal point.
            startMileage.setText(df.format(out.getsMileage()));
            actStartMileage.setText(df.format(out.getActsmileage()));
            actEndMileage.setText(df.format(out.getActemileage()));
            // Actual distance is actual end minus actual start, e.g. 1520.5 - 1480 = 40.5 shows
            // "40.5"; the view named endLatitude is where it is displayed, and a negative
            // difference would show with a minus sign.
            double va = out.getActemileage()-out.getActsmileage();
            endLatitude.setText(df.format(va));
            startAddress.setText(out.getsAddr());
            carcode.setText(out.getCarNum());
            // The duration string from Utils.getDistanceTime, computed from the start and end date
            // strings, is displayed in the view named startLatitude.
            String timeStr = Utils.getDistanceTime(out.getsDate(),out.geteDate());
            startLatitude.setText(timeStr);
            startTime.setText(out.getsDate());
            endMileage.setText(df.format(out.geteMileage()));
            // The view named carNumber shows planned end mileage minus planned start mileage, e.g.
            // 250 - 100 gives "150".
            carNumber.setText(df.format(out.geteMileage() - out.getsMileage()));
            endAddress.setText(out.geteAddr());
            // The end date string is displayed in the view named endLongitude.
            endLongitude.setText(out.geteDate());
            endNode.setText(out.getNote());


            double roadBridgeFeeStr = out.getRoadBridgeFee();
            // Like the two fees above, a zero road-bridge fee leaves the input empty.
            if (roadBridgeFeeStr != 0) {
                roadBridgeFee.setText(df.format(roadBridgeFeeStr));
            }

            LogDog.e("roadBridgeFeeStr=" + roadBridgeFeeStr);
            UserBean userInfo = Utils.readOAuth(this);
            // The name and account shown come from the user returned by Utils.readOAuth, not from
            // the record, so they reflect whoever is using the app.
            fromName.setText(userInfo.nickName+"/"+userInfo.account);

            //加载凭证
            String fileIdsStr = out.getExpenseVoucher();
            // The list is final so the item-click listener below can read it; it stays empty when
            // the record has no voucher string.
            final List<String> imageList = new ArrayList<>();
            if (!TextUtils.isEmpty(fileIdsStr)) {
                // String.split drops trailing empty strings, so "a,b," gives two entries and ","
                // gives none.
                imageList.addAll(Arrays.asList(fileIdsStr.split(",")));
                IamgeDefuatAdapter imageAdapter = new IamgeDefuatAdapter(Vehicle_detailsActivity.this, imageList);
                imageExpense.setAdapter(imageAdapter);
                // Only a non-empty split result updates the counter, e.g. three ids show "3/5";
                // the adapter is still set even when the result is empty.
                if (imageList.size() != 0) {
                    tv_ago_photo.setText(imageList.size() + "/5");
                }
            }
            //照片放大显示
            imageExpense.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position indexes imageList, the same list the adapter was built
                    // from, and that entry is passed as "path" with "load" true to
                    // ImageLookActivity.
                    LogDog.e("path = " + imageList.get(position));
                    Intent intent = new Intent(Vehicle_detailsActivity.this, ImageLookActivity.class);
                    intent.putExtra("path", imageList.get(position));
                    intent.putExtra("load", true);
                    startActivity(intent);
                }
            });
			//加载图片
			try {
				// Load errors are caught and logged, so a failing start photo does not stop the
				// end photo, or the click listeners after it, from being set up.
				Glide.with(this).load(out.getFileName1()).placeholder(R.mipmap.autocloud).into(startImage);
			} catch (Exception e) {
				e.printStackTrace();
				LogDog.e(e.getLocalizedMessage());
			}

			
			try {
				Glide.with(this).load(out.getFileName2()).placeholder(R.mipmap.autocloud).into(endImageView);
			
			} catch (Exception e) {
				e.printStackTrace();
				LogDog.e(e.getLocalizedMessage());
			}
			//点击图片放大
			startImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					checkImage(out, 1);
				}
			});
			// Like the start photo above, tapping passes the record and a selector number to
			// checkImage, here 2 for the end photo.
			endImageView.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					checkImage(out, 2);
				}
			});
        }
    }

    // position: 1 = 起行照片, 2 = 收行照片
    private void checkImage(OutInfo info, int position){
		// Picks the start photo for position 1 and the end photo for 2. Any other position, or a
		// null or empty name, shows a toast and opens nothing.
		String fileName = "";
		if (position == 1) {
			fileName = info.getFileName1();
		}
		if (position == 2) {
			fileName = info.getFileName2();
		}
		if (fileName == null || fileName.equals("")) {
			AbToastUtil.showToast(getApplicationContext(), "无法预览");
			return;
		}
		Intent intent = new Intent(Vehicle_detailsActivity.this, ImageLookActivity.class);
		intent.putExtra("load", true);
		intent.putExtra("path", fileName);
		startActivity(intent);
	}
    
    
  //起行的布局
    private RelativeLayout rl_start_car;
  //收行的布局
    private RelativeLayout rl_end_car;
  //精密地图的布局
    private RelativeLayout rl_route;
    
  //起行的箭头
    private ImageView iv_start_car;
  //收行的箭头
    private ImageView iv_end_car;
  //精密地图的箭头
    private ImageView iv_route;
    
   
    /**
     * Collapsible bodies of the start, end and route sections; onClick toggles each between
     * VISIBLE and GONE.
     */
    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    
   
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.rl_start_car:
		case R.id.iv_start_car:
			// Any state other than VISIBLE, including INVISIBLE, is treated as closed and opens
			// the section. The arrow shows icon_up when open and icon_right when closed.
			if(ll1.getVisibility() == View.VISIBLE){
				ll1.setVisibility(View.GONE);
				iv_start_car.setImageResource(R.drawable.icon_right);
			}else{
				ll1.setVisibility(View.VISIBLE);
				iv_start_car.setImageResource(R.drawable.icon_up);
			}

			break;
		case R.id.rl_end_car:
		case R.id.iv_end_car:
			if(ll2.getVisibility() == View.VISIBLE){
				ll2.setVisibility(View.GONE);
				iv_end_car.setImageResource(R.drawable.icon_right);
			}else{
				ll2.setVisibility(View.VISIBLE);
				iv_end_car.setImageResource(R.drawable.icon_up);
			}

			break;
		case R.id.rl_route:
		case R.id.iv_route:
			if(ll3.getVisibility() == View.VISIBLE){
				ll3.setVisibility(View.GONE);
				iv_route.setImageResource(R.drawable.icon_right);
			}else{
				ll3.setVisibility(View.VISIBLE);
				iv_route.setImageResource(R.drawable.icon_up);
			}

			break;
		case R.id.btn_update:
			newSendInform();
			break;
		// Passes the record id separately and the whole record in a bundle under the same "info"
		// key this screen reads.
		case R.id.btn_look:
			Intent intent = new Intent(this, CarLocusActivity.class);
        	intent.putExtra("id", out.getId());
        	Bundle bundle = new Bundle();

            if (paiDangSetBean != null) {
                // Mutates the shared record itself, so the copied flag also stays on out after
                // returning; if the setting has not loaded yet, the record is sent unchanged.
                out.setDriverInvisibleFeeStatus(paiDangSetBean.isDriverInvisibleFeeStatus());
            }

        	bundle.putSerializable("info", out);
        	intent.putExtras(bundle);
        	startActivity(intent);
			break;
		default:
			break;
		}
    }
    
    /**
     * 更新行程数据
     */
    private void newSendInform() {

        // checkClick returns true when a visible, required field is empty; it has already shown
        // the toast, so nothing is sent.
        boolean isIntercept = checkClick();
        if(isIntercept){
            return;
        }

        // The button stays unclickable until a failure or non-200 reply re-enables it; on success
        // the screen closes instead.
        btn_update.setClickable(false);
        showLoading();

        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbJsonParams params = new AbJsonParams() {
            @Override
            public String getJson() {
                // All values are sent as the raw input strings, so an empty input goes out as ""
                // and the server does the numeric parsing.
                JSONObject json = new JSONObject();
                try {
                    json.put("recordId", out.getId());
                    json.put("actsMileage", actStartMileage.getText().toString());
                    json.put("acteMileage", actEndMileage.getText().toString().trim());
                    json.put("hpFee", tv_gaoshufei.getText().toString().trim());
                    json.put("roadPay", roadBridgeFee.getText().toString());
                    json.put("otherFee", tv_otherfei.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
                LogDog.e("提交参数:" + json.toString());
                return json.toString();
            }
        };
        String url = Constants.URL_SERVER2 + "api/system/car/record/edit";
        LogDog.i(url);
        // Ten-second timeout in milliseconds, set on the instance returned by getInstance right
        // before posting.
        instance.setTimeout(10000);
        instance.postJson(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }


            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject json = new JSONObject(content);
                    // The code is compared as the string "200", whereas the configuration
                    // callbacks read it with getInt.
                    if (json.getString("code").equals("200")) {
                        ToastUtil.showLongToast(Vehicle_detailsActivity.this, "提交成功");
                        // RESULT_OK tells the calling screen that the record was changed before
                        // this one finishes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        btn_update.setClickable(true);
                        ToastUtil.showLongToast(Vehicle_detailsActivity.this, json.getString("msg"));
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                    // A reply that is not JSON, or that lacks "code" or "msg", lands here,
                    // re-enables the button and shows a generic failure toast.
                    btn_update.setClickable(true);
                    ToastUtil.showLongToast(Vehicle_detailsActivity.this, "提交失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On a transport failure the button is re-enabled and the error is logged, but no
                // message is shown to the user.
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
                btn_update.setClickable(true);
            }
        });
    }

    /**
     * Inner filter that accepts an edit only if the whole resulting text still fits the pattern of
     * at most maxIntegerDigits digits, optionally followed by a point and at most maxDecimalDigits
     * digits.
     */
    public class NumberInputFilter implements InputFilter {
        private final int maxIntegerDigits;
        private final int maxDecimalDigits;

        public NumberInputFilter(int maxIntegerDigits, int maxDecimalDigits) {
            this.maxIntegerDigits = maxIntegerDigits;
            this.maxDecimalDigits = maxDecimalDigits;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Construct new string for validation
            StringBuilder builder = new StringBuilder(dest);
            // Builds the text as it would be after the edit by splicing the replacement into the
            // current content, so the check sees the full result and not just the typed
            // characters.
            builder.replace(dstart, dend, source.subSequence(start, end).toString());
            String newText = builder.toString();

            // Regular expression for validating the number
            if (!isValid(newText)) {
                // Returning "" substitutes nothing for the incoming characters; returning null
                // keeps the edit as typed. E.g. dest "12.34" plus "5" gives "12.345", which fails
                // with two decimals, so the keystroke is dropped.
                return ""; // Not valid, reject the input
            }
            return null; // Accept the input
        }

        private boolean isValid(String text) {
            // String.matches requires the whole text to match. With (7, 2) the pattern is
            // \d{0,7}(\.\d{0,2})?, so "", ".", ".5" and "1234567.89" pass while "-1" and "1.2.3"
            // fail.
            return text.matches("\\d{0," + maxIntegerDigits + "}(\\.\\d{0," + maxDecimalDigits + "})?");
        }
    }

    /**
     * 校验点击状态
     */
    private boolean checkClick() {
        // Checks end fields first and stops at the first empty one. Each toast shows the label
        // currently displayed, which the configuration may have renamed, followed by the
        // empty-value message. Whitespace-only input counts as empty because of trim.
        for (int i = 0; endSysFieldForms != null && i < endSysFieldForms.size(); i++) {
            SysFieldForm s = endSysFieldForms.get(i);
            String fieldName = s.getFieldName();
            int showFlag = s.getShowFlag();
            int requiredFlag = s.getRequiredFlag();
            if(showFlag == 1 && fieldName.equals("roadPay") && requiredFlag == 1){
                String str = roadBridgeFee.getText().toString().trim();
                if(str.isEmpty()){
                    ToastUtil.showShortToast(Vehicle_detailsActivity.this,v_roadBridgeFee_label.getText().toString()+"不能为空");
                    return true;
                }
            }else if(showFlag == 1 && fieldName.equals("hpFee") && requiredFlag == 1){
                String str = tv_gaoshufei.getText().toString().trim();
                if(str.isEmpty()){
                    ToastUtil.showShortToast(Vehicle_detailsActivity.this,tv_gaoshufei_label.getText().toString()+"不能为空");
                    return true;
                }
            }else if(showFlag == 1 && fieldName.equals("otherFee") && requiredFlag == 1){
                String str = tv_otherfei.getText().toString().trim();
                if(str.isEmpty()){
                    ToastUtil.showShortToast(Vehicle_detailsActivity.this,tv_otherfei_label.getText().toString()+"不能为空");
                    return true;
                }
            }else if(showFlag == 1 && fieldName.equals("acteMileage") && requiredFlag == 1){
                String str = actEndMileage.getText().toString().trim();
                if(str.isEmpty()){
                    ToastUtil.showShortToast(Vehicle_detailsActivity.this,tv_actemileage_label.getText().toString()+"不能为空");
                    return true;
                }
            }
        }
        // The start configuration only governs the actual start mileage; its check runs after all
        // end-field checks have passed.
        for (int i = 0; startSysFieldForms != null && i < startSysFieldForms.size(); i++) {
            SysFieldForm s = startSysFieldForms.get(i);
            String fieldName = s.getFieldName();
            int showFlag = s.getShowFlag();
            int requiredFlag = s.getRequiredFlag();
            if(showFlag == 1 && fieldName.equals("actsMileage") && requiredFlag == 1){
                String str = actStartMileage.getText().toString().trim();
                if(str.isEmpty()){
                    ToastUtil.showShortToast(Vehicle_detailsActivity.this,tv_actsmileage_label.getText().toString()+"不能为空");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 收车数据
     */
    private void initEndCarData() {
        // Requests the "SC" field configuration; the response's "data" is an array of groups, each
        // with a "groupName" and a "formList" of field objects.
        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "SC");

        instance.get(Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupConfigInfo", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On a connection failure the fields keep their layout labels and endSysFieldForms
                // stays null, so no end field is required on submit.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(content);
                    List<StartCarBean> list = new ArrayList<>();
                    int code = json.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            StartCarBean startCarBean = new StartCarBean();
                            List<SysFieldForm> sysFieldForms = new ArrayList<>();
                            JSONObject jsonObject = data.getJSONObject(i);
                            // A group without "formList" or "groupName" throws here, and the catch
                            // below abandons the whole response, leaving labels and
                            // endSysFieldForms untouched.
                            JSONArray formList = jsonObject.getJSONArray("formList");
                            String groupName = jsonObject.getString("groupName");
                            for (int j = 0; j < formList.length(); j++) {
                                JSONObject jo = formList.getJSONObject(j);
                                SysFieldForm sysFieldForm = gson.fromJson(jo.toString(), new TypeToken<SysFieldForm>() {
                                }.getType());
                                sysFieldForms.add(sysFieldForm);
                            }
                            startCarBean.setGroupName(groupName);
                            LogDog.e("sysFieldForms=" + sysFieldForms.size());
                            startCarBean.setSysFieldFormList(sysFieldForms);
                            list.add(startCarBean);
                        }

                        // Flattens the groups into one list, putting a synthetic entry before each
                        // group's fields. E.g. groups A [f1, f2] and B [f3] become [A-header, f1,
                        // f2, B-header, f3].
                        List<SysFieldForm> listNew = new ArrayList<>();
                        StartCarBean startCarBeanNew = new StartCarBean();
                        for (int i = 0; i < list.size(); i++) {
                            String groupName = list.get(i).getGroupName();
                            SysFieldForm sysFieldForm = new SysFieldForm();
                            sysFieldForm.setFieldLabel(groupName);
                            // Header entries are marked with data type "1" and fieldName
                            // "groupName", which matches none of the names handled by
                            // setEndCarListViewData or checkClick.
                            sysFieldForm.setDataType("1");
                            sysFieldForm.setFieldName("groupName");
                            listNew.add(sysFieldForm);
                            listNew.addAll(list.get(i).getSysFieldFormList());
                        }
                        startCarBeanNew.setSysFieldFormList(listNew);
                        // Labels are applied before the list is stored, so an exception while
                        // applying them leaves endSysFieldForms null.
                        setEndCarListViewData(listNew);
                        endSysFieldForms = listNew;
                    } else {
                        // A non-200 code shows the server's "msg" and leaves both labels and the
                        // stored list unchanged.
                        AbToastUtil.showToast(getApplicationContext(), json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Maps each configured fieldName to its row, setting the label text and hiding the row with
     * its separator when showFlag is 0. A later entry with the same fieldName overrides an earlier
     * one's label.
     */
    private void setEndCarListViewData(List<SysFieldForm> sysFieldForms) {
        for (int i = 0; i < sysFieldForms.size(); i++) {
            SysFieldForm s = sysFieldForms.get(i);
            String fieldName = s.getFieldName();
            String fieldLabel = s.getFieldLabel();
            int showFlag = s.getShowFlag();
            if(fieldName.equals("roadPay")){
                v_roadBridgeFee_label.setText(fieldLabel);
                if(showFlag == 0){
                    ll_roadBridgeFee_label.setVisibility(View.GONE);
                    view_roadBridgeFee_label.setVisibility(View.GONE);
                }
            }else if(fieldName.equals("hpFee")){
                tv_gaoshufei_label.setText(fieldLabel);
                if(showFlag == 0){
                    ll_gaoshufei_label.setVisibility(View.GONE);
                    view_gaoshufei_label.setVisibility(View.GONE);
                }
            }else if(fieldName.equals("otherFee")){
                tv_otherfei_label.setText(fieldLabel);
                if(showFlag == 0){
                    ll_otherfei_label.setVisibility(View.GONE);
                    view_otherfei_label.setVisibility(View.GONE);
                }
            }else if(fieldName.equals("ycUserId")){
                // The applicant person and department labels are only renamed; their visibility is
                // controlled solely by init, based on whether the record has the value.
                tv_car_person_label.setText(fieldLabel);
            }else if(fieldName.equals("ycDeptId")){
                tv_car_dept_label.setText(fieldLabel);
            }else if(fieldName.equals("endPhotoPath")){
            	imageEnd_label.setText(fieldLabel);
            	 if(showFlag == 0){
                     ll_imageEnd_label.setVisibility(View.GONE);
                     view_imageEnd_label.setVisibility(View.GONE);
                 }
            }else if(fieldName.equals("expenseVoucher")){
                imageEnd_expense.setText(fieldLabel);
                if(showFlag == 0){
                    ll_imageEnd_expense.setVisibility(View.GONE);
                    view_imageEnd_expense.setVisibility(View.GONE);
                }
            }else if(fieldName.equals("acteMileage")){
            	tv_actemileage_label.setText(fieldLabel);
            	 if(showFlag == 0){
                     ll_actemileage_label.setVisibility(View.GONE);
                     view_actemileage_label.setVisibility(View.GONE);
                 }
            }else if(fieldName.equals("remark")){
                v_endNote_label.setText(fieldLabel);
                // The remark row has no separator field, so only the row itself is hidden.
                if(showFlag == 0){
                    ll_endNote_label.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 出车数据
     */
    private void initStartCarData() {
        // Same flow as initEndCarData, but for the "CC" configuration; its header entries get no
        // data type, and the result goes to setListViewDate and startSysFieldForms.
        showLoading();
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("bizType", "CC");

        instance.get(Constants.URL_SERVER2 + "api/system/fieldForm/getFieldFormGroupConfigInfo", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure startSysFieldForms stays null, so the actual start mileage is never
                // treated as required.
                AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i("动态展示的数据:" + content);
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(content);
                    List<StartCarBean> list = new ArrayList<>();
                    int code = json.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            StartCarBean startCarBean = new StartCarBean();
                            List<SysFieldForm> sysFieldForms = new ArrayList<>();
                            JSONObject jsonObject = data.getJSONObject(i);
                            JSONArray formList = jsonObject.getJSONArray("formList");
                            String groupName = jsonObject.getString("groupName");
                            for (int j = 0; j < formList.length(); j++) {
                                JSONObject jo = formList.getJSONObject(j);
                                SysFieldForm sysFieldForm = gson.fromJson(jo.toString(), new TypeToken<SysFieldForm>() {
                                }.getType());
                                sysFieldForms.add(sysFieldForm);
                            }
                            startCarBean.setGroupName(groupName);
                            LogDog.e("sysFieldForms=" + sysFieldForms.size());
                            startCarBean.setSysFieldFormList(sysFieldForms);
                            list.add(startCarBean);
                        }

                        List<SysFieldForm> listNew = new ArrayList<>();
                        StartCarBean startCarBeanNew = new StartCarBean();
                        for (int i = 0; i < list.size(); i++) {
                            String groupName = list.get(i).getGroupName();
                            SysFieldForm sysFieldForm = new SysFieldForm();
                            sysFieldForm.setFieldLabel(groupName);
                            sysFieldForm.setFieldName("groupName");
                            listNew.add(sysFieldForm);
                            listNew.addAll(list.get(i).getSysFieldFormList());
                        }
                        startCarBeanNew.setSysFieldFormList(listNew);
                        setListViewDate(listNew);
                        startSysFieldForms = listNew;
                    } else {
                        AbToastUtil.showToast(getApplicationContext(), json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogDog.i("出车显示:" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Applies the "CC" configuration to the start-side rows. Uploader and plate only get new
     * labels, while status, car type, start photo and actual start mileage also hide when showFlag
     * is 0.
     */
    private void setListViewDate(List<SysFieldForm> sysFieldForms) {
        for (int i = 0; i < sysFieldForms.size(); i++) {
            SysFieldForm s = sysFieldForms.get(i);
            String fieldName = s.getFieldName();
            String fieldLabel = s.getFieldLabel();
            int showFlag = s.getShowFlag();
            if (fieldName.equals("uploadUser")) {
                fromName_label.setText(fieldLabel);
            } else if(fieldName.equals("vehicleId")){
                details_plates_label.setText(fieldLabel);
            }else if(fieldName.equals("status")) {
                tv_car_type_label.setText(fieldLabel);
                if(showFlag == 0){
                    ll_car_type_label.setVisibility(View.GONE);
                    view_car_type_label.setVisibility(View.GONE);
                }
            }else if(fieldName.equals("carType")){
                details_carNumber_label.setText(fieldLabel);
                if(showFlag == 0){
                    // This hides the same work-info row that init hides when the record has no
                    // work type.
                    ll_work_info.setVisibility(View.GONE);
                    view_work_info.setVisibility(View.GONE);
                }
            }else if(fieldName.equals("startPhotoPath")){
                tv_image_label.setText(fieldLabel);
                if(showFlag == 0){
                    ll_image_label.setVisibility(View.GONE);
                    view_image_label.setVisibility(View.GONE);
                }
            }else if(fieldName.equals("actsMileage")){
            	tv_actsmileage_label.setText(fieldLabel);
                 if(showFlag == 0){
                     ll_actsmileage_label.setVisibility(View.GONE);
                     view_actsmileage_label.setVisibility(View.GONE);
                 }
            }
        }

    }

    /**
     * Fetches the setting with no parameters and a ten-second timeout; any response containing a
     * "data" object is parsed, without checking a status code.
     */
    private void getPDSetting() {
        AbHttpUtil instance = AbHttpUtil.getInstance(this);
        instance.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();

        instance.get(Constants.URL_SERVER2 + "api/userCar/order/getPdSetting", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.e("getPDSetting: ", content);
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.has("data")) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        Gson gson = new Gson();
                        // Replaced on every successful response; parse errors are only logged and
                        // leave the previous value, which is null if nothing loaded before.
                        paiDangSetBean = gson.fromJson(jsonObject.toString(), new TypeToken<PaiDangSetBean>() {
                        }.getType());
                        LogUtil.e("paiDangSetBean=", paiDangSetBean.toString());
                    }
                } catch (Exception e) {
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failure is only logged, so the track button then opens CarLocusActivity with
                // the record as it is.
                LogUtil.e("getPDSetting: ", content, error);

            }
        });
    }
}
