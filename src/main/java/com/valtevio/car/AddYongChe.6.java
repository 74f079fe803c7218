package com.valtevio.car;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.valtevio.car.adapter.AddPaiDanAddressAdapter;
import com.valtevio.car.adapter.AddPaiDanSelecteddapter;
import com.valtevio.car.adapter.AddShenPiAdapter;
import com.valtevio.car.adapter.SingleAddShenPiAdapter;
import com.valtevio.car.adapter.TreeAdapter;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.MyTimePicker;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.Utils;
import com.valtevio.car.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddYongChe extends BaseActivity implements View.OnClickListener {
	private List<DriverDispatch> list = new ArrayList<DriverDispatch>();
	private TreeAdapter adapter;
    private TextView tv_type;
    private TextView tv_depart_date;
    private TextView tv_depart_time;
    private TextView tv_over_date;
    private TextView tv_over_time;
    private Button btn_inform;
    private UserBean bean;
    private String adminData;
    private String useCarType;
    private String msg;
    FileBean[] mDeptList3 = null;
    private int yongchedeptId;
    private String city = "深圳";
	List<List<Approval>> ptApprovals = new ArrayList<List<Approval>>();
	private MyGridView gridView;
	private String hour; 
	private String minute;
	List<String> carTypes = new ArrayList<String>();
	private PoiSearch mPoiSearch = null;
	private AddPaiDanAddressAdapter addPaiDanAddressAdapter;
	private List<PaiDanBean> addressList = new ArrayList<PaiDanBean>();
	private SuggestionSearch mSuggestionSearch;
	private int mLoadIndex = 0;
	private TextView tv_zhiding_car;
	private TextView tv_zhiding_driver;
	boolean isFlaw;
	private int userId;
	private TextView tv_end_time;
	private PaiDanBean carPaiDanBean ;

	PopupWindow popupWindow;
    
	/**
	 * 滑动选择时间
	 * */
	private void selectedTime2(final TextView textView) {
		// 当前时间
		Calendar c = Calendar.getInstance();
		// Defaults the picker to the current time; a time already in the field takes precedence
		// below.
		hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));		//当前小时点
		minute = String.valueOf(c.get(Calendar.MINUTE));		//当前分钟点
		String selectTime = textView.getText().toString();

		// Expects "H:m" text; only the minute is padded, e.g. "9:5" starts the picker at "9" and
		// "05".
		if(!selectTime.isEmpty()){
			String[] split = selectTime.split(":");
			hour = split[0];
			minute = split[1];
			if(minute.length() == 1){
				minute = "0"+ minute;
			}
		}
		
		LogDog.i(hour);
		LogDog.i(minute);
		MyTimePicker timePicker = new MyTimePicker(this, 0);
		// 设置初始时间
		timePicker.setSelectedItem(hour, minute);
		timePicker.setTopLineVisible(false);
		timePicker.setOnTimePickListener(new MyTimePicker.OnTimePickListener() {
			@Override
			public void onTimePicked(String hour, String minute) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				calendar.add(Calendar.DATE, 0);
				Date date = calendar.getTime();
				String beforeDate = sdf.format(date);
				LogDog.i("当前时间:" + beforeDate);
				LogDog.i("选择时间:" + hour + ":" + minute);

				// Departure time may not be earlier than now; the selected date comes from
				// tv_depart_date.
				if (textView == tv_depart_time && tv_depart_date != null) {
					// Seconds of 60 push the selected time to the end of its minute: parsed
					// leniently, "10:30:60" reads as 10:31:00, so picking the current minute still
					// passes the check against now.
					String selectTime = tv_depart_date.getText().toString() + " " + hour + ":" + minute + ":60";
					LogDog.i(selectTime);
					// 比较当前时间与选择时间
					boolean isAfter = Utils.isAfter(beforeDate, selectTime,"yyyy-MM-dd HH:mm:ss");
					if (isAfter) {
						AbToastUtil.showToast(AddYongChe.this,"选择时间不能小于当前时间!");
					} else {
						if (minute.length() == 1) {
							// Only the minute is padded; the hour is shown as the picker returned
							// it.
							textView.setText(hour + ":0" + minute);
						} else {
							textView.setText(hour + ":" + minute);
						}
					}
				}
				// The end is compared with departure at second 00 while the end gets second 60, so
				// an end in the same minute as departure is accepted (10:30:00 against 10:31:00).
				if (textView == tv_over_time) {
					String departDate = tv_depart_date.getText().toString();
					String departTime = tv_depart_time.getText().toString();
					String selectTime = departDate + " " + departTime + ":00";

					String selectTime2 = tv_over_date.getText().toString() + " " + hour + ":" + minute + ":60";
					LogDog.i(selectTime);
					LogDog.i(selectTime2);
					// 比较出发时间与选择时间
					boolean isAfter = Utils.isAfter(selectTime, selectTime2,"yyyy-MM-dd HH:mm:ss");
					if (isAfter) {
						AbToastUtil.showToast(AddYongChe.this,"选择时间不能小于出发时间!");
					} else {
						textView.setText(hour + ":" + minute);
					}
				}

			}
		});
		timePicker.show();
	}

	/**
	 * Dismisses popupWindow, so initPopupWindow must have built it before this runs.
	 */
	private void startHistoryActivity() {
		Intent intent = new Intent(this, PaiDanHistory.class);
		startActivity(intent);
		popupWindow.dismiss();
	}


	
	/**
	 * Shows the field popupWindow centred; the inflated layout serves only as the view passed to
	 * showAtLocation.
	 */
	private void showPopWindow(){
		View rootView = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null);
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}
	/**
	 * Same as above, but for the popup passed in rather than the field.
	 */
	private void showPopWindow(PopupWindow popupWindow){
		View rootView = LayoutInflater.from(this).inflate(R.layout.paidan_xianqing, null);
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Loads the choice list for key from the server and opens a single-choice dialog that writes
	 * into textView.
	 */
	private void initSpinnerPayType(String key,final TextView textView) {
    	showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		 params.put("key", key);
		
		String url = Constants.URL_SERVER2 + "system/data/getTypeByKey";
		LogDog.i(url);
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
			public void onSuccess(int statusCode, String content) {
				LogDog.i("出车类型content=" + content);
				// The list is replaced on every response; if parsing fails, the dialog still opens
				// with whatever entries were added before the failure, possibly none.
				carTypes.clear();
				dismissLoading();
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						String object = jsonArray.get(i).toString();
						carTypes.add(object);
					}
					
				} catch (Exception e) {
					LogDog.i("content" + e.getLocalizedMessage());
				}
				
				SingleSelectDialog singleSelectDialog = new SingleSelectDialog(AddYongChe.this, carTypes, textView);
				singleSelectDialog.setOkClickCallBack(new SingleSelectDialog.okClickCallBack() {

					@Override
					public void okClick(int position) {
						// Only a choice made for tv_end_time is kept as useCarType, and only then
						// is the approval flow rebuilt when isFlaw is set.
						if (textView == tv_end_time) {
							useCarType = carTypes.get(position);
							LogDog.e("用车类型选择了:" + useCarType);
							
							if(isFlaw){
								initNewShenPi();
							}
						} else {

							LogDog.e("车类型选择了:" + carTypes.get(position));
						}
						
						// Re-evaluated after every choice so the submit button colour follows the
						// form state.
						setSumbitBackgroundResource();
					}
				});
				singleSelectDialog.show();
			
			}

			@Override
			public void onFinish() {

			}
		});
	
	}
    /**
     * Blue selector when checkSubmitDate passes, red otherwise; only the button's background
     * changes here.
     */
    private void setSumbitBackgroundResource() {
		boolean checkSubmitDate = checkSubmitDate();
		if(checkSubmitDate){
			btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
		}else {
			btn_inform.setBackgroundResource(R.drawable.selector_btn_r);
		}
	}

	private void initshenpi() {
    	showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		UserBean bean = Utils.readOAuth(this);
		// 0 means no department was chosen for the trip, so the user's own department is sent.
		if(yongchedeptId == 0){
			params.put("deptId", bean.deptId);
		}else{
			params.put("deptId", yongchedeptId);
		}
		
		String url = Constants.URL_SERVER2 + "api/system/useCar/getAuditFlowData";
		LogDog.i(url);
		// Twenty-second timeout for this request.
		mAbHttpUtil.setTimeout(20*1000);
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
			public void onSuccess(int statusCode, String content) {
				LogDog.i("审批人信息content=" + content);
				ptApprovals.clear();
				dismissLoading();
				try {

					JSONObject jsonObject = new JSONObject(content);
					// Read before the code check, so a response without "msg" ends in the catch
					// and leaves the grid untouched.
					msg = jsonObject.getString("msg").trim();
					if (jsonObject.getInt("code") == 200) {
						// With no approval flow, data is a single value passed as a string to
						// SingleAddShenPiAdapter instead of the nested list below.
						if (msg.equals("无审批流程")) {
							adminData = jsonObject.getString("data");
							
							SingleAddShenPiAdapter adapter = new SingleAddShenPiAdapter(adminData, AddYongChe.this);
							gridView.setAdapter(adapter);
						} else {
							gridView.setVisibility(View.VISIBLE);

							if (jsonObject.has("data")  && !jsonObject.isNull("data")) {
								// data is an array of levels, each an array of approvers; empty
								// levels are dropped, so every entry in ptApprovals has at least
								// one approver.
								JSONArray json2 = jsonObject.getJSONArray("data");
								
								int length2 = json2.length();
								for (int i = 0; i < length2; i++) {
									JSONArray json22 = json2.getJSONArray(i);
									
									ArrayList<Approval> bean3 = new ArrayList<Approval>();
									for (int j = 0; j < json22.length(); j++) {
										JSONObject jj = json22.getJSONObject(j);
										Approval ap = new Approval();
										ap.setName(jj.getString("name"));
										ap.setId(jj.getString("id"));
										// clickExpand is read twice: as a string for the checked
										// state and as a boolean for the expand flag.
										ap.setChecked(jj.getString("clickExpand"));
										ap.setParentId(jj.getString("parentId"));
										if(!jj.isNull("superName")){
											ap.setSuperName(jj.getString("superName"));
										}
										
										ap.setTitle(jj.getString("title"));
										ap.setClickExpand(jj.getBoolean("clickExpand"));
										ap.setRoleName(jj.getString("roleName"));
										bean3.add(ap);
									}
									if(bean3.size() > 0){
										ptApprovals.add(bean3);
									}

								
								}
								LogDog.i(ptApprovals.size());
								// One slot per approval level kept above.
								mDeptList3 = new FileBean[ptApprovals.size()];
								AddShenPiAdapter shenPiAdapter = new AddShenPiAdapter(ptApprovals, AddYongChe.this,0);
								gridView.setAdapter(shenPiAdapter);


							}

						}

					} else {
						AbToastUtil.showToast(getApplicationContext(), msg);
						// Any code other than 200 shows the server message and hides the approval
						// grid.
						ptApprovals.clear();
						gridView.setVisibility(View.GONE);
			
					}
				
				

				} catch (Exception e) {
					// A parse failure is only logged; ptApprovals may hold the levels read before
					// it.
					LogDog.i("content" + e.getLocalizedMessage());
				}

			}

			@Override
			public void onFinish() {

			}
		});
	
	}
	private void searchAddress(String keyword, final ListView searchPaidanAddress,final TextView searchPaidanAddressTV) {
		// Each call starts a fresh search and empties the previous results.
		addressList.clear();
		mPoiSearch = PoiSearch.newInstance();
		mSuggestionSearch = SuggestionSearch.newInstance();

		OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
			public void onGetSuggestionResult(SuggestionResult res) {
				// No result clears the list and refreshes the adapter on the UI thread before
				// telling the user.
				if (res == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
					mLoadIndex = 0;
					addressList.clear();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addPaiDanAddressAdapter.notifyDataSetChanged();
						}
					});
					Toast.makeText(AddYongChe.this, "未找到结果", Toast.LENGTH_LONG).show();
					return;
				}
				List<SuggestionResult.SuggestionInfo> allSuggestions = res.getAllSuggestions();
				if(allSuggestions == null){
					return;
				}
				
				for (int i = 0; i < allSuggestions.size(); i++) {
					PaiDanBean item = new PaiDanBean();
					item.setName(allSuggestions.get(i).key);
					// Second line of an entry: city followed by district, with no separator.
					item.setOrgName(allSuggestions.get(i).city + allSuggestions.get(i).district);
					item.setLatLng(allSuggestions.get(i).pt);
					addressList.add(item);
				}
				LogDog.i(allSuggestions.size());
				LogDog.i(allSuggestions);
				LogDog.i(allSuggestions.get(0).city);
				LogDog.i(allSuggestions.get(0).district);
				LogDog.i(allSuggestions.get(0).key);
			
				searchPaidanAddress.setVisibility(View.VISIBLE);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addPaiDanAddressAdapter.notifyDataSetChanged();
					}
				});
			}
		};

		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		// Suggestions are limited to the city field, which starts as 深圳.
		mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(city).keyword(keyword));
	}


	private void initPopupWindow(final List<VehicleDispatch> vehicleDispatchList){
    	 View contentView = LayoutInflater.from(this).inflate(R.layout.add_paidan_dialog,null,false);
		popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// Dims the activity to half opacity while the popup is up; the dismiss listener
			// restores full opacity.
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
		
		// PopupWindow needs a non-null background to react to the back key and outside touches on
		// older Android releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		final TextView tvType = (TextView) contentView.findViewById(R.id.tv_type);
		TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
		TextView tv_start_date = (TextView) contentView.findViewById(R.id.tv_start_date);
		TextView tv_start_time = (TextView) contentView.findViewById(R.id.tv_start_time);
		TextView tv_end_date = (TextView) contentView.findViewById(R.id.tv_end_date);
		TextView tv_end_time = (TextView) contentView.findViewById(R.id.tv_end_time);
		TextView tvHint = (TextView) contentView.findViewById(R.id.tv_hint);
		LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.ll2);
		
		// Only the first dispatch decides the kind of conflict and the text shown; type 0 means a
		// driver, anything else a vehicle.
		VehicleDispatch vehicleDispatch = vehicleDispatchList.get(0);
		
		ListView lv = (ListView) contentView.findViewById(R.id.lv1);
		AddPaiDanSelecteddapter vehicleDispatchAddpter = new AddPaiDanSelecteddapter(vehicleDispatchList, AddYongChe.this);
		lv.setAdapter(vehicleDispatchAddpter);
		
		
		
		
		final int type = vehicleDispatch.getType();
		final String content = vehicleDispatch.getContent();
		
		String hintContent;
		String content2;
		if(type == 0){
			 hintContent = "当前司机冲突,您确认要选择吗?";
			 content2 = "司机";
		}else{
			 hintContent = "当前车辆冲突,您确认要选择吗?";
			 content2 = "车牌号码";
		}


		
		tvType.setText(content2);
		tvContent.setText(vehicleDispatch.getContent());
		SpannableStringBuilder builder = new SpannableStringBuilder(hintContent);
		
		// “冲突”两字标红
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		// Indices 4 to 6 cover 冲突 in both hint strings; rewording either string must keep those
		// two characters at positions 4 and 5.
		builder.setSpan(redSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvHint.setText(builder);

        
		View btnClear = contentView.findViewById(R.id.btn_clear);
		View btnOk = contentView.findViewById(R.id.btn_ok);
		
		View singleSelectCloseBtn = contentView.findViewById(R.id.single_select_close_btn);
		

		// Cancel and the close button both clear the chosen driver or vehicle; for a driver,
		// userId also goes back to 0.
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LogDog.i("取消");
				popupWindow.dismiss();
				if(type == 0){
					userId = 0;
					tv_zhiding_driver.setHint("未指定司机");
					tv_zhiding_driver.setText("");
				}else{
					tv_zhiding_car.setHint("未指定车辆");
					tv_zhiding_car.setText("");
				}
			
			}
		});
		singleSelectCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogDog.i("XX取消");
				popupWindow.dismiss();
				if(type == 0){
					userId = 0;
					tv_zhiding_driver.setHint("未指定司机");
					tv_zhiding_driver.setText("");
				}else{
					tv_zhiding_car.setHint("未指定车辆");
					tv_zhiding_car.setText("");
				}
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LogDog.i("确定:"+content);
				
				popupWindow.dismiss();
				
				if(type == 0){
						// carPaiDanBean must already be set, since its phone is appended to the
						// driver's name as "name/phone".
						geJiZhanDetails(userId, 2);
						tv_zhiding_driver.setText(content + "/" + carPaiDanBean.getPhone());
				}else{
						tv_zhiding_car.setText(content);
				}
			
			}
		});

		showPopWindow();
		
	}


}
