/*
 * Shows a paged list of refuelling records fetched from a server and lets the user narrow it by
 * date range, payment method and vehicle alias text. Each filter control writes to shared fields
 * (mIndex, beginTime/endTime, mPayBoolean, mSearchBoolean) and resets page to 1 before calling
 * loadData. loadData turns those fields into request parameters and merges the response into the
 * list the adapter shows. Pull-to-refresh, load-more and a successful return from the add screen
 * all go through the same loadData path. The payment options for the second picker come from a
 * separate request made in onCreate, and tapping a row opens one of two detail screens depending
 * on the record's dataFrom value.
 */
package com.valtevio.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DateRangePicker;
import cn.addapp.pickers.picker.SinglePicker;
import cn.addapp.pickers.util.DateDeal;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.calendar.CalendarView;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valtevio.car.adapter.OilInfoAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.dao.OilDao;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.reported.NewOilInfoDetailActivity;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.KeyboardUtils;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OilInfoActivity extends BaseActivity implements View.OnClickListener {
	
	private ArrayList<String> monthList = null;
	/** 当前月份 */
	private String currentMonth = null;
	/** 当前月份索引 */
	private int currentMonthIndex = 0;
	
	private Button btn_back;
	private TextView tv_add;
	private TextView tv_pay;
	private ImageView iv_delete;
	private EditText editText;
	private TextView btn_search;
	private ImageView sp1, sp2;
	private  TextView tv_time;
	/** listview */
	private CustomListView list_oilInfo;
	/** oilinfo数据类 */
	private List<OilInfo> list = new ArrayList<OilInfo>();
	/** listview适配器 */
	private OilInfoAdapter adapter;
	/** 无记录时显示提示 */
	private TextView tv_points;
	/** 调用ab框架封装的http请求 */
	private AbHttpUtil mAbHttpUtils;
	
	private CalendarView mCalendarView;
	private boolean isLoad;
	
	/**
	 * 记录日期选择控件返回角标
	 */
	private int timeReturnIndex = 0;
	private UserBean user;
	/**
	 * 支付方式
	 */
	List<String> carTypes = new ArrayList<String>();
	/** 当前页 */
	private int page = 1;
	/** 是否加载更多 */
	private boolean more = true;
	/**
	 * When true, loadData sends the edit box text as vehicleAlias; Search sets it and only the
	 * clear icon resets it.
	 */
	private boolean mSearchBoolean;
	/**
	 * When true, loadData sends tv_pay's current label text as paymentMethod, so the label itself
	 * is the filter value; picking the payment picker's first row or any time option clears it.
	 */
	private boolean mPayBoolean;
	/**
	 * Time filter sent as dateAcceptor.index: 0 to 2 mirror the first three time-picker rows, and
	 * 4 marks a custom range whose bounds are in beginTime and endTime; the picker's fourth row
	 * (index 3) is never stored here.
	 */
	private int mIndex;
	private int mPayIndex;
	private TextView monthText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_oil_info);
		user = Utils.readOAuth(this);
		findView();
		init();
		loadData();
		initSpinnerPayType();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	

	/**
	 * Holds every row of the local oilinfo table, filled once by init.
	 */
	private List<OilInfo> mOilInfoList;
    /**
     * Opens the database, reads all rows into mOilInfoList and closes it again; the ArrayList
     * created first is replaced by the query result.
     */
    private void init(){
        OilDao mOilDao=new OilDao(this);
        mOilDao.startWritableDatabase(false);
        mOilInfoList=new ArrayList<>();
        mOilInfoList= mOilDao.rawQuery("select * from oilinfo",null,OilInfo.class);
        mOilDao.closeDatabase();
    }
	/**
	 * Binds the views and wires all listeners; it runs before loadData in onCreate because the
	 * response handler touches list_oilInfo and tv_points.
	 */
	private void findView() {
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		sp1 = (ImageView) findViewById(R.id.sp1);
		sp2 = (ImageView) findViewById(R.id.sp2);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		btn_search = (TextView) findViewById(R.id.btn_search);
		editText = (EditText) findViewById(R.id.et);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_add = (TextView) findViewById(R.id.tv_add);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_points = (TextView) findViewById(R.id.tv_points);
		list_oilInfo = (CustomListView) findViewById(R.id.list_oilInfo);
		list_oilInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter index is the row position minus one, so position 1 maps to the first
				// record in list.
				OilInfo info = (OilInfo) adapter.getItem(position - 1);
				// Records with dataFrom 1 open the new detail screen with the id under "reportId";
				// any other value opens the old screen with the same id under "oilId".
				int dataFrom=info.getDataFrom();
				LogDog.e("receiptCode="+info.getReceiptCode());
				if(dataFrom==1){// 新的加油数据
					Intent intent = new Intent(OilInfoActivity.this, NewOilInfoDetailActivity.class);
					intent.putExtra("reportId", info.getOilId());
					startActivity(intent);
				}else{//老的加油数据
					Intent intent = new Intent(OilInfoActivity.this, OldOilInfoDetailActivity.class);
					intent.putExtra("oilId", info.getOilId());
					startActivity(intent);
				}
			}
		});

		btn_back.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		sp1.setOnClickListener(this);
		sp2.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		// 设置下拉刷新监听
		list_oilInfo.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				LogDog.i("下拉刷新");
				// Refresh restarts from the first page, so the success handler clears list before
				// adding rows.
				page = 1;
				loadData();
				// loadData only starts an asynchronous request, so the refresh indicator is closed
				// as soon as the request is sent rather than when the rows arrive.
				list_oilInfo.onRefreshComplete();
				list_oilInfo.setCanLoadMore(true);
			}
		});
		// 加载更多数据
		list_oilInfo.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				LogDog.e("onLoadMore" + page);
				// page is advanced before more is checked, so it still grows when no rows remain;
				// every filter change, refresh, search or return from the add screen sets it back
				// to 1.
				page++;
				// more was set by the previous response by comparing the loaded row count with the
				// server total.
				if (more) {
					loadData();
					list_oilInfo.setCanLoadMore(true);
				} else {
					list_oilInfo.setCanLoadMore(false);
				}
				list_oilInfo.onLoadMoreComplete();
			}
		});
	
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a query; other actions return false
				// so the default handling still runs.
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					KeyboardUtils.hideSoftInputView(OilInfoActivity.this);
					Search();
					return true;
				}
				return false;
			}
		});
		
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is visible only while the box holds text.
				if(s.toString().isEmpty()){
					iv_delete.setVisibility(View.GONE);
				}else{
					iv_delete.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_search:
			Search();
			break;
		case R.id.iv_delete:
			// Clearing the box also drops the vehicle filter and reloads from page 1 with
			// load-more re-enabled.
			editText.setText("");
			page=1;
			more=true;
			mSearchBoolean = false;
			loadData();
			break;
		case R.id.tv_time: case R.id.sp1:
			selectedOne(tv_time);
			break;
		case R.id.tv_pay:case R.id.sp2:
			selectedTwo(tv_pay);
			break;
		case R.id.tv_add:
			// Request code 1001 is matched in onActivityResult to reload once a record has been
			// added.
			Intent intent= new Intent(OilInfoActivity.this,NewAddOilInfo.class);
			startActivityForResult(intent, 1001);
			break;
		}
	}

	/**
	 * 搜索数据
	 */
	private void Search() {
		// page is reset even when the trimmed text is empty and the method returns after a hint
		// toast, leaving the search flag and list as they were.
		page = 1;
		String read = editText.getText().toString().trim();
		if (TextUtils.isEmpty(read)) {
			ToastUtil.showShortToast(OilInfoActivity.this, getResources().getString(R.string.add_oil_hint));
			return;
		}
		// loadData rereads the box without trimming, so surrounding spaces reach the vehicleAlias
		// parameter.
		mSearchBoolean = true;
		loadData();
	}
	/**
	 * Rebuilds carTypes with "全部" first, followed by each element of the response's data array, so
	 * index 0 means no filter in selectedTwo. A parse failure is only logged, keeping whatever
	 * entries were added before it; a failed request leaves carTypes untouched.
	 */
	private void initSpinnerPayType() {
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		params.put("key", "payType");
		mAbHttpUtil.get(Constants.URL_SERVER2 + "system/data/getTypeByKey", params,
				new AbStringHttpResponseListener() {
			
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i("支付方式:" + content);
				try {
					carTypes.clear();
					carTypes.add("全部");
					JSONObject mObject = new JSONObject(content);
					JSONArray mArray = mObject.getJSONArray("data");
					int length = mArray.length();
					for (int i = 0; i < length; i++) {
						carTypes.add(mArray.get(i).toString());
					}
				} catch (Exception e) {
					LogDog.i("content" + e.getLocalizedMessage());
				}
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
			}
			
			//执行完成后
			@Override
			public void onFinish() {
			}
			
		});
	}
	/**
	 * 显示时间选择控件
	 * 
	 * @param v
	 */
	private void selectedOne(final TextView v) {
		// Row order matters: loadData sends the picked index as dateAcceptor.index, and row 3
		// opens the range picker instead of querying.
		ArrayList<String> data = new ArrayList<>();
		data.add("全部");
		data.add("近7日");
		data.add("近30日");
		data.add("自定义区间");
		SinglePicker<String> picker = new SinglePicker<>(this, data);
		picker.setCanLoop(false);// 禁用循环
		picker.setLineVisible(true);
		picker.setLineColor(getResources().getColor(R.color.gray));
		picker.setTextSize(18);
		picker.setSelectedIndex(0);
		picker.setGravity(Gravity.BOTTOM);
		picker.setItemWidth(500);
		picker.setSelectedTextColor(0xFF0000FF);//蓝色
		picker.setUnSelectedTextColor(0xFF000000);//黑色
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				// Any time choice restarts paging, re-enables load-more and drops the payment
				// flag, so the next query goes out without paymentMethod.
				page = 1;
				mPayBoolean=false;
				more=true;
				if (index == 3) {// 自定义时间区间 
					// The single picker is closed first so the range picker replaces it; mIndex
					// changes only once a valid range is confirmed.
					picker.dismiss();
					onDateRangePicker(v);
				} else {
					mIndex=index;
					v.setText(item);
					loadData();
				}
			}
		});
		picker.show();
	}
	/**
	 * 显示支付方式选择控件
	 * 
	 * @param v
	 */
	private void selectedTwo(final TextView v) {
		// Uses carTypes as filled by initSpinnerPayType; until that request succeeds the list can
		// be empty.
		SinglePicker<String> picker = new SinglePicker<>(this, carTypes);
		picker.setCanLoop(false);// 禁用循环
		picker.setLineVisible(true);
		picker.setLineColor(getResources().getColor(R.color.gray));
		picker.setTextSize(18);
		picker.setSelectedIndex(0);
		picker.setGravity(Gravity.BOTTOM);
		picker.setItemWidth(500);
		picker.setSelectedTextColor(0xFF0000FF);//蓝色
		picker.setUnSelectedTextColor(0xFF000000);//黑色
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				more=true;
				page = 1;
				mPayIndex = index;
				// Row 0 is the "全部" entry, so the label goes back to the hint text and the flag is
				// cleared; any other row puts the method name in the label, which loadData then
				// sends.
				if(index==0){
					mPayBoolean = false;
					v.setText(R.string.pay_hint);
				}else{
					v.setText(item);
					mPayBoolean = true;
				}
				loadData();
			}
		});

		picker.show();
	
	}	
	private String beginTime;
	private String endTime;
	/**
	 * 自定义时间区间
	 * @param v
	 */
	public void onDateRangePicker(final TextView v) {
		// The callback supplies a single year for both ends, so a range always starts and ends in
		// the same year.
		DateRangePicker picker = new DateRangePicker(this);
		picker.setTopLineVisible(false);
		LineConfig config = new LineConfig();
		config.setColor(ContextCompat.getColor(this,R.color.line_graycd));
		config.setDividerType(LineConfig.DividerType.FILL);
		picker.setLineConfig(config);
		picker.setGravity(Gravity.BOTTOM);
		picker.setOuterLabelEnable(false);
		picker.setSelectedTextColor(ContextCompat.getColor(this,R.color.btn_orange));
		picker.setUnSelectedTextColor(ContextCompat.getColor(this,R.color.material_gray));
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH)+1;
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// On 28 or 29 February the preselected day is moved back by one, for example day 29
		// becomes 28, before it is handed to the picker.
		if (currentMonth == 2 && (currentDay == 28 || currentDay == 29)) {
			currentDay = currentDay-1;
		}

		picker.setSelectedItem(currentYear, currentMonth, currentDay);
		picker.setOnDateTimePickListener(new DateRangePicker.OnYearMonthDayRangePickListener() {
			@Override
			public void onDateTimePicked(String year, String beginMonth, String beginDay, String endMonth, String endDay) {
				// The start is padded to the first second of its day and the end to the last
				// second, so a one-day range with equal month and day passes the check below.
				String str1 = year + "-" + beginMonth + "-" + beginDay + " 00:00:00";
				String str2 = year + "-" + endMonth + "-" + endDay + " 23:59:59";
				Date date1 = TimeUtils.string2Date(str1, DateDeal.YYYY_MM_dd_HH_MM_SS);
				Date date2 = TimeUtils.string2Date(str2, DateDeal.YYYY_MM_dd_HH_MM_SS);
				long time1 = date1.getTime();
				long time2 = date2.getTime();
				// Example: begin month 5 day 10 and end month 5 day 3 give time2 earlier than
				// time1, so only a toast appears and neither the range nor mIndex changes.
				if (time2 < time1) {
					ToastUtils.showShort("结束日期不能小于开始日期");
				} else {
					// Stored without the time part; these strings go out as dateAcceptor.beginTime
					// and dateAcceptor.endTime while mIndex is 4.
					beginTime = year + "-" + beginMonth + "-" + beginDay;
					endTime = year + "-" + endMonth + "-" + endDay;
					mIndex=4;
					v.setText(beginTime + "-" + endTime);
					LogDog.i(year + beginMonth + beginDay + "－" + endMonth + endDay);
					loadData();
				}
				// The picker is closed for both accepted and rejected ranges.
				picker.dismiss();
			}
		});
		picker.show();
	}
	/**
	 * 加载数据
	 */
	protected void loadData() {
		// Builds the query from the shared filter fields: ten rows per page, the time index, and
		// the range, payment and alias parameters, each added only while its condition holds.
		// showLoading is matched by dismissLoading in both onSuccess and onFailure.
		showLoading();
		AbRequestParams params = new AbRequestParams();
		params.put("pageNum", page);
		params.put("pageSize", 10);
		params.put("dateAcceptor.index", mIndex);
		LogDog.i(mIndex);
		if(mIndex==4){
			LogDog.i("自定义时间");
			params.put("dateAcceptor.beginTime",beginTime);
			params.put("dateAcceptor.endTime", endTime);
		}
		if (mPayBoolean) {
			params.put("paymentMethod", tv_pay.getText().toString());
		}
		if (mSearchBoolean) {
			String read = editText.getText().toString();
			if(!TextUtils.isEmpty(read))
				params.put("vehicleAlias", read);
		}
		for (int i = 0; i < params.getParamsList().size(); i++) {
			LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
					+ ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
		}
		mAbHttpUtils = AbHttpUtil.getInstance(OilInfoActivity.this);
		// The timeout is 10000 ms, ten seconds.
		mAbHttpUtils.setTimeout(10000);
		mAbHttpUtils.post(Constants.URL_SERVER2 + Constants.URL_OILL_QUERY2, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i("加油记录:" + content);
				dismissLoading();
				try {
					// Only a first-page response replaces the rows; later pages append, and
					// because the adapter wraps this same list object, notifyDataSetChanged covers
					// both cases.
					if(page==1)
						list.clear();
					JSONObject mJSONObject = new JSONObject(content);
					JSONArray mJSONArray = mJSONObject.getJSONArray("rows");
					// total is the server's count across all pages and decides below whether
					// load-more stays enabled.
					int total = mJSONObject.getInt("total");
					int length = mJSONArray.length();
					if (length > 0) {
						list_oilInfo.setVisibility(View.VISIBLE);
						tv_points.setVisibility(View.GONE);
						for (int i = 0; i < length; i++) {
							JSONObject mObject = mJSONArray.getJSONObject(i);
							OilInfo mInfo = new OilInfo();
							// Keys are read only when present and not JSON null; the keys checked
							// with has alone, such as oilId or userName, are read even when their
							// value is null.
							if (mObject.has("receiptCode")&&!mObject.isNull("receiptCode")) {
								mInfo.setReceiptCode(mObject.getString("receiptCode"));
							}
							if (mObject.has("oilId")) {
								mInfo.setOilId(mObject.getInt("oilId"));
							}
							if (mObject.has("userName")) {
								mInfo.setAccount(mObject.getString("userName"));
							}
							if (mObject.has("nickName")) {
								mInfo.setNickName(mObject.getString("nickName"));
							}
							// createTime fills both oilDate here and createTime further down, the
							// latter only when not null.
							if (mObject.has("createTime")) {
								mInfo.setOilDate(mObject.getString("createTime"));
							}
							if (mObject.has("vehicleAlias")) {
								mInfo.setCarCode(mObject.getString("vehicleAlias"));
							}
							if (mObject.has("oilSite")&&!mObject.isNull("oilSite")) {
								mInfo.setAddr(mObject.getString("oilSite"));
							}
							if (mObject.has("picture")&&!mObject.isNull("picture")) {
								mInfo.setImgPath(mObject.getString("picture"));
							}
							if (mObject.has("oilNumber")&&!mObject.isNull("oilNumber")) {
								mInfo.setOilNumber(mObject.getString("oilNumber"));
							}
							if (mObject.has("oilCardBalance")&&!mObject.isNull("oilCardBalance")) {
								mInfo.setOilCardBalance(mObject.getString("oilCardBalance"));
							}
							if (mObject.has("oilQuantity")&&!mObject.isNull("oilQuantity")) {
								mInfo.setOilQuantity(mObject.getString("oilQuantity"));
							}
							// The comma-separated URL string is also split into a list, so "a,b"
							// gives two entries.
							if (mObject.has("pictureFileUrls")&&!mObject.isNull("pictureFileUrls")) {
								mInfo.setPictureFileUrls(mObject.getString("pictureFileUrls"));
								String [] strings = mInfo.getPictureFileUrls().split(",");
								// This local list shadows the field only inside this block;
								// list.add(mInfo) below still appends to the field.
								List<String> list = new ArrayList<>(strings.length);
								list.addAll(Arrays.asList(strings));
								mInfo.setPictureFileIdList(list);
							}
							if (mObject.has("beforeRefuelImageFileUrls")&&!mObject.isNull("beforeRefuelImageFileUrls")) {
								mInfo.setBeforeRefuelImageFileUrls(mObject.getString("beforeRefuelImageFileUrls"));
								String [] strings = mInfo.getBeforeRefuelImageFileUrls().split(",");
								List<String> list = new ArrayList<>(strings.length);
								list.addAll(Arrays.asList(strings));
								mInfo.setBeforeRefuelImageFileUrIdList(list);
								LogDog.e(mInfo.getPictureFileIdList());
							}
							if (mObject.has("longitude")&&!mObject.isNull("longitude")) {
								mInfo.setLongitude(mObject.getString("longitude"));
							}
							if (mObject.has("latitude")&&!mObject.isNull("latitude")) {
								mInfo.setLatitude((mObject.getString("latitude")));
							}
							if (mObject.has("oilType")) {
								mInfo.setOiltye2(mObject.getString("oilType"));
							}
							if (mObject.has("payment")) {
								mInfo.setPayType2(mObject.getString("payment"));
							}
							if (mObject.has("createTime")&&!mObject.isNull("createTime")) {
								mInfo.setCreateTime(mObject.getString("createTime"));
							}
							if (mObject.has("fuelTankStatus")&&!mObject.isNull("fuelTankStatus")) {
								mInfo.setFuelTankStatus(mObject.getInt("fuelTankStatus"));
							}
							if (mObject.has("dashboardMileage")&&!mObject.isNull("dashboardMileage")) {
								mInfo.setDashboardMileage(mObject.getString("dashboardMileage"));
							}
							if (mObject.has("remark")&&!mObject.isNull("remark")) {
								mInfo.setRemark(mObject.getString("remark"));
							}
							if (mObject.has("vehicleName")&&!mObject.isNull("vehicleName")) {
								mInfo.setLicensePlateNumber(mObject.getString("vehicleName"));
							}
							// The response's oilPrice becomes the unit price and oilAmount becomes
							// the OilInfo price, since the names differ between the two.
							if (mObject.has("oilPrice")&&!mObject.isNull("oilPrice")) {
								mInfo.setOilUnitPrice(mObject.getString("oilPrice"));
							}
							if (mObject.has("oilAmount")&&!mObject.isNull("oilAmount")) {
								mInfo.setOilPrice(mObject.getString("oilAmount"));
							}
							if (mObject.has("dataFrom")&&!mObject.isNull("dataFrom")) {
								mInfo.setDataFrom(mObject.getInt("dataFrom"));
							}

							list.add(mInfo);
						}
						LogDog.i("加油记录数量:" + list.size());
						LogDog.i("加油记录总总数量:" + total);
						// Example: with total 23 and ten rows per page, after two pages the list
						// holds 20 so more stays true; the third page adds 3, the counts match and
						// load-more is switched off. Equality is the only stop condition.
						if (list.size() == total) {
							more = false;
							list_oilInfo.setCanLoadMore(false);
							list_oilInfo.setMoreState(false);
						} else {
							more = true;
						}
						LogDog.i("加油记录数量:" + more);
						// The adapter is created on the first non-empty response and only notified
						// afterwards.
						if (adapter == null) {
							adapter = new OilInfoAdapter(OilInfoActivity.this, list);
							list_oilInfo.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						// An empty rows array hides the list and shows the no-record hint,
						// whatever page was requested.
						list_oilInfo.setVisibility(View.GONE);
						tv_points.setVisibility(View.VISIBLE);
					}
				} catch (final JSONException e) {
					LogDog.e("加油记录:" + e.getLocalizedMessage());
					AbToastUtil.showToast(OilInfoActivity.this, "无法解析服务器返回数据!");
					list_oilInfo.setVisibility(View.GONE);
					tv_points.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Failure only removes the loading indicator; the list and paging state stay
				// unchanged.
				dismissLoading();
				LogDog.i("加油记录:" + content);
			}
			
			//执行完成后
			@Override
			public void onFinish() {
			}
			
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the add screen reloads the first page with load-more
		// re-enabled; the current filters stay applied.
		if(requestCode==1001&&resultCode==Activity.RESULT_OK){
			page = 1;
			more = true;
			loadData();
		}
	}
}
