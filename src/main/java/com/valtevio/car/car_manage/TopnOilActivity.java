/*
 * Shows a fuel-consumption ranking table for a chosen date range and fuel type, fetched from the
 * server and sorted by a column the user picks. One shared search bean holds the date range, fuel
 * type, sort column and direction. The filter panel, date pickers and table header clicks write
 * into it, and getData posts it and rebuilds the list from the response. onCreate fills the bean
 * with defaults, shows it in the filter views and then runs the first request.
 */
package com.valtevio.car.car_manage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.DateUtil;
import com.valtevio.car.MonthPickerDialog;
import com.valtevio.car.R;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TopnOilActivity extends BaseActivity {

	/**
	 * Single mutable search state that the filter views, header clicks and every getData call read
	 * and write; requests always send its current values.
	 */
	private  TopnOilSearchfieldBean mSearchBean = new TopnOilSearchfieldBean();
	private ProgressDialog mProgressDialog;
	private CustomListView mLv;
	private TextView tvNothing;

	@AbIocView(id = R.id.ll_search1_1, click = "llSearchClick")
	LinearLayout llSearch1_1;

	@AbIocView(id = R.id.ll_search1)
	LinearLayout llSearch1;
	@AbIocView(id = R.id.ll_search2)
	LinearLayout llSearch2;

	@AbIocView(id = R.id.ll_search2_5, click = "llOkClick")
	LinearLayout llOk;

	@AbIocView(id = R.id.btn_back, click = "btnBackClick")
	Button btnBack;

	@AbIocView(id = R.id.tv_time2)
	TextView tvTime;
	@AbIocView(id = R.id.tv_oil)
	TextView tvOil;
	@AbIocView(id = R.id.cb1)
	CheckBox cb1;
	@AbIocView(id = R.id.cb2)
	CheckBox cb2;

	@AbIocView(id = R.id.tv_s2, click = "tvSClick")
	TextView tvS2;

	@AbIocView(id = R.id.tv_e2, click = "tvEClick")
	TextView tvE2;
	// 降序
	private final String DOWN = "0";
	// 升序
	private final String UP = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before findView looks up views, and the bean must
		// hold values before InitSearchView reads them.
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.activity_car_oil);
		findView();
		initSearchBean();

		InitSearchView(mSearchBean);
		getData(mSearchBean);
	}

	private void findView() {
		mLv=(CustomListView)findViewById(R.id.lv);
		tvNothing=(TextView)findViewById(R.id.tv_nothing);
	}

	private void initSearchBean() {
		mSearchBean.setStartTime(Utils.getLastMonth1());
		mSearchBean.setEndTime(Utils.getCurrentDay1());
		mSearchBean.setOilType("汽油");
		// Default sort is the hundred-kilometre consumption column, descending, which matches the
		// first header key that header clicks can toggle.
		mSearchBean.setOrderBy("hundredkilometers");
		mSearchBean.setUpOrDown(DOWN);
	}


	/**
	 * Copies the bean into the summary and picker views and links the two checkboxes so that
	 * exactly one fuel type stays checked.
	 */
	private void InitSearchView(TopnOilSearchfieldBean mSearchBean) {
		
		tvTime.setText(mSearchBean.getStartTime() + "~"
				+ mSearchBean.getEndTime());
		tvOil.setText(mSearchBean.getOilType());
		tvS2.setText(mSearchBean.getStartTime());
		tvE2.setText(mSearchBean.getEndTime());
		// Only the two known fuel strings set the boxes; any other value leaves them unchanged.
		if (mSearchBean.getOilType().equals("汽油")) {

			cb1.setChecked(true);
			cb2.setChecked(false);
		} else if (mSearchBean.getOilType().equals("柴油")) {
			cb1.setChecked(false);
			cb2.setChecked(true);
		}
		// Unchecking one box checks the other, and that box's listener then writes the same fuel
		// type. For example, checking cb2 unchecks cb1, whose listener re-checks cb2 (no change)
		// and sets diesel. Calling this again from llOkClick replaces the listeners rather than
		// adding more.
		cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked==true){
					cb2.setChecked(false);
					mSearchBean.setOilType("汽油");
				}else{
					cb2.setChecked(true);
					mSearchBean.setOilType("柴油");
				}
			}
		});
		cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked==true){
					cb1.setChecked(false);
					mSearchBean.setOilType("柴油");
				}else{
					cb1.setChecked(true);
					mSearchBean.setOilType("汽油");
				}
			}
		});
	}

	/**
	 * Year, zero-based month and day used to open the picker; reset on every selectedTime call.
	 */
	int year, MONTH, day;
	/**
	 * Opens a picker for the start or end field and writes an accepted date back to both that text
	 * view and the bean.
	 */
	private void selectedTime(final TextView textView) {
		Calendar calendar = Calendar.getInstance();
		String strTime = textView.getText().toString();
		year = calendar.get(Calendar.YEAR);
		MONTH = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Existing text is parsed as yyyy-MM-dd split on '-'. A month part of 03 becomes Calendar
		// month 2, because Calendar months start at 0. Empty text falls back to today.
		if (!strTime.isEmpty()) {
			String[] tempDate = strTime.split("-");
			year = Integer.valueOf(tempDate[0]);
			MONTH = Integer.valueOf(tempDate[1]) - 1;
			day = Integer.valueOf(tempDate[2]);
		}
		new MonthPickerDialog(this, 3,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						String time = DateUtil.clanderTodatetime(calendar,
								"yyyy-MM-dd");
						SimpleDateFormat sim = new SimpleDateFormat(
								"yyyy-MM-dd");
						// The reference date is yesterday, formatted like the picked date, so both
						// strings can be compared with Utils.isAfter.
						Calendar curr = Calendar.getInstance();
						curr.setTime(new Date());
						curr.add(Calendar.DATE, -1);
						String str = sim.format(curr.getTime());
						// For the start field, the pick is accepted only when
						// Utils.isAfter(yesterday, pick) holds; otherwise a toast rejects it and
						// the bean is untouched.
						if (textView == tvS2) { // 开始时间
							if (Utils.isAfter(str, time, "yyyy-MM-dd")) {
								textView.setText(time);
								mSearchBean.setStartTime(time);
							} else {
								AbToastUtil.showToast(TopnOilActivity.this,
										"选择时间不能大于当前时间!");
							}
						}
						// For the end field, the pick is compared with the value
						// Utils.getBeforeDay returns for the start text, and then with yesterday.
						// Only when both checks pass does it update the view and the bean.
						if (textView == tvE2) { // 结束时间
							String start = tvS2.getText().toString();
							LogDog.i(start);
							String end = Utils.getBeforeDay(start);
							LogDog.i(end);
							if (Utils.isAfter(end, time, "yyyy-MM-dd")) {
								AbToastUtil.showToast(TopnOilActivity.this,
										"选择时间不能小于开始时间!");
							} else {
								if (Utils.isAfter(str, time, "yyyy-MM-dd")) {
									textView.setText(time);
									mSearchBean.setEndTime(time);
								} else {
									AbToastUtil.showToast(TopnOilActivity.this,
											"选择时间不能大于当前时间!");
								}
							}
						}
					}
				}, year, MONTH, day, false).show();

	}
	
	public void tvSClick(View v) {
		selectedTime(tvS2);
	}
	/**
	 * The end picker needs a start date to compare against, so it refuses to open while the start
	 * field is empty.
	 */
	public void tvEClick(View v) {
		if (TextUtils.isEmpty(tvS2.getText().toString())) {
			AbToastUtil.showToast(getApplicationContext(), "请选择开始时间");
		} else {
			selectedTime(tvE2);
		}
	}
	/**
	 * 获取数据 开始时间、结束时间、排序字段及方向、油类型、用户信息
	 * UrI：api/Behavior/oilWearTOPNFace
	 */
	private void getData(TopnOilSearchfieldBean searchBean) {	
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);

		// 请求参数
		AbRequestParams params = new AbRequestParams();
		// Dates are padded to whole days, so the range runs from 00:00:00 on the start day to
		// 23:59:59 on the end day.
		params.put("startDate", searchBean.getStartTime()+" 00:00:00");
		params.put("endDate", searchBean.getEndTime()+" 23:59:59");
		params.put("upOrDown", searchBean.getUpOrDown());
		// The server gets the direction twice: raw in upOrDown and as a suffix on orderby. For
		// example, the defaults send "hundredkilometers desc"; UP sends " asc".
		if(searchBean.getUpOrDown().equals(DOWN)){
			params.put("orderby", searchBean.getOrderBy()+" desc");
		}else{
			params.put("orderby", searchBean.getOrderBy()+" asc");
		}
		params.put("fuelType", searchBean.getOilType());
		// Department, user and company ids come from the saved login data, so results are scoped
		// to the signed-in user.
		UserBean user=Utils.readOAuth(this);
		params.put("deptId", user.deptId);
		params.put("userId", user.userId);
		params.put("companyId", user.companyId);
		// Logs each request parameter as name=value.
		for (int i = 0; i < params.getParamsList().size(); i++) {
			LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
					+ ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
		}
		mAbHttpUtil.post(Constants.URL_SERVER2 + "api/Behavior/oilWearTOPNFace", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						TopnOilActivity.this.showProgressDialog(TopnOilActivity.this, "正在加载", false);
					}

					@Override
					public void onSuccess(int stasuCode, String content) {
						TopnOilActivity.this.cancelProgressDialog();
						// parseJson always returns the header row first, so a size of 1 means no
						// records. The list stays visible to show the header, and the empty notice
						// is shown beneath it.
						ArrayList<ArrayList<BasicNameValuePair>> mList = parseJson(content);
						if (mList.size() == 1) {
							mLv.setVisibility(View.VISIBLE);
							tvNothing.setVisibility(View.VISIBLE);
						}else{
							mLv.setVisibility(View.VISIBLE);
							tvNothing.setVisibility(View.GONE);
						}
						// The adapter is built from the shared bean, which already holds the sort
						// state that produced this response.
						fillListView(mList,mSearchBean);
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						LogDog.e("油耗分析:" + content);
						TopnOilActivity.this.cancelProgressDialog();
						AbToastUtil.showToast(TopnOilActivity.this.getApplicationContext(),
								"无法获取数据");
					}

					@Override
					public void onFinish() {
					}
				});
	}
	
	/**
	 * Replaces the adapter on each response; paging and pull-to-refresh are turned off because one
	 * request returns the whole table.
	 */
	private void fillListView(ArrayList<ArrayList<BasicNameValuePair>> mList, TopnOilSearchfieldBean searchBean) {
		TableTopnOilAdapter adapter = new TableTopnOilAdapter(this, mList, searchBean);
		mLv.setAdapter(adapter);
		mLv.setCanLoadMore(false);
		mLv.setCanRefresh(false);
		adapter.setOnHeadClickListener(new MyTableHeadClickListener());
	}

	/**
	 * Turns header taps into sort changes and a new request.
	 */
	public class MyTableHeadClickListener implements TableHeadClickListener {

		@Override
		public void onHeadClick(ArrayList<BasicNameValuePair> list, int row, int col) {
			// Only taps with col 0 and row 4 to 8 are handled. Here row indexes the header pairs,
			// so those rows are the five numeric columns from hundredkilometers to
			// accumulatedrunning. Rows 0 to 3 (index and the text columns) do nothing.
			if (col == 0) {
				if(row==4){
					// Tapping the current sort column flips its direction; tapping another column
					// makes it the key, descending. For example, from the default, tapping row 4
					// switches to ascending, while tapping row 5 sorts totalamount descending.
					if (mSearchBean.getOrderBy().equals(list.get(row).getName())) {
						if (mSearchBean.getUpOrDown().equals(UP)) {
							mSearchBean.setUpOrDown(DOWN);
						} else {
							mSearchBean.setUpOrDown(UP);
						}
					} else {
						mSearchBean.setOrderBy(list.get(row).getName());
						mSearchBean.setUpOrDown(DOWN);
					}
					getData(mSearchBean);
				}else if(row==5){
					if (mSearchBean.getOrderBy().equals(list.get(row).getName())) {
						if (mSearchBean.getUpOrDown().equals(UP)) {
							mSearchBean.setUpOrDown(DOWN);
						} else {
							mSearchBean.setUpOrDown(UP);
						}
					} else {
						mSearchBean.setOrderBy(list.get(row).getName());
						mSearchBean.setUpOrDown(DOWN);
					}
					getData(mSearchBean);
				}else if(row==6){
					if (mSearchBean.getOrderBy().equals(list.get(row).getName())) {
						if (mSearchBean.getUpOrDown().equals(UP)) {
							mSearchBean.setUpOrDown(DOWN);
						} else {
							mSearchBean.setUpOrDown(UP);
						}
					} else {
						mSearchBean.setOrderBy(list.get(row).getName());
						mSearchBean.setUpOrDown(DOWN);
					}
					getData(mSearchBean);
				}else if(row==7){
					if (mSearchBean.getOrderBy().equals(list.get(row).getName())) {
						if (mSearchBean.getUpOrDown().equals(UP)) {
							mSearchBean.setUpOrDown(DOWN);
						} else {
							mSearchBean.setUpOrDown(UP);
						}
					} else {
						mSearchBean.setOrderBy(list.get(row).getName());
						mSearchBean.setUpOrDown(DOWN);
					}
					getData(mSearchBean);
				}else if(row==8){
					if (mSearchBean.getOrderBy().equals(list.get(row).getName())) {
						if (mSearchBean.getUpOrDown().equals(UP)) {
							mSearchBean.setUpOrDown(DOWN);
						} else {
							mSearchBean.setUpOrDown(UP);
						}
					} else {
						mSearchBean.setOrderBy(list.get(row).getName());
						mSearchBean.setUpOrDown(DOWN);
					}
					getData(mSearchBean);
				}

			}

		}

	}

	public void btnBackClick(View v) {
		finish();
	}

	/**
	 * 第一行为表头 [index, 大区名称, 组织名称, 车牌号, 百公里油耗, 总油量, 总里程, 加油金额, 累计行驶时长]，
	 * 其后每条记录为一个List<BasicNameValuePair>，所有List<BasicNameValuePair>放入ArrayList中
	 * 
	 * @param result
	 */
	private ArrayList<ArrayList<BasicNameValuePair>> parseJson(String result) {
		// Each row is an ordered list of key/value pairs. The header maps each key to its column
		// title, with index -1 marking it as the header.
		ArrayList<ArrayList<BasicNameValuePair>> mList = new ArrayList<ArrayList<BasicNameValuePair>>();

		ArrayList<BasicNameValuePair> temp1 = new ArrayList<BasicNameValuePair>();
		temp1.add(new BasicNameValuePair("index", String.valueOf(-1)));
		temp1.add(new BasicNameValuePair("surdeptname", "大区名称"));
		temp1.add(new BasicNameValuePair("deptname", "组织名称"));
		temp1.add(new BasicNameValuePair("licenseplatenumber", "车牌号"));
		temp1.add(new BasicNameValuePair("hundredkilometers", "百公里油耗"));
		temp1.add(new BasicNameValuePair("totalamount", "总油量"));
		temp1.add(new BasicNameValuePair("totalmileage", "总里程"));
		temp1.add(new BasicNameValuePair("petroladded", "加油金额"));
		temp1.add(new BasicNameValuePair("accumulatedrunning", "累计行驶时长"));
		

		mList.add(temp1);
		try {
			JSONObject jobj = new JSONObject(result);
			JSONArray arr = jobj.getJSONArray("rows");
			int size = arr.length();
			for (int i = 0; i < size; i++) {
				JSONObject o = arr.getJSONObject(i);

				ArrayList<BasicNameValuePair> temp = new ArrayList<BasicNameValuePair>();
				// Record rows carry their zero-based position as index, which sets them apart from
				// the header's -1.
				temp.add(new BasicNameValuePair("index", String.valueOf(i)));
				temp.add(new BasicNameValuePair("surdeptname", o.getString("dept_name")));
				temp.add(new BasicNameValuePair("deptname", o.getString("dept_name")));
				// A missing or null plate or consumption value becomes an empty string so the row
				// keeps its column order. The other fields are read with getString, which throws
				// when a key is absent.
				if (!o.has("vehicle_name") || o.isNull("vehicle_name")) {
					temp.add(new BasicNameValuePair("licenseplatenumber", ""));
				} else {
					temp.add(new BasicNameValuePair("licenseplatenumber", o
							.getString("vehicle_name")));
				}
				if (!o.has("hundredkilometers") || o.isNull("hundredkilometers")) {
					temp.add(new BasicNameValuePair("hundredkilometers", ""));
				} else {
					temp.add(new BasicNameValuePair("hundredkilometers", o
							.getString("hundredkilometers")));
				}
				temp.add(new BasicNameValuePair("totalamount", o.getString("totalamount")));
				temp.add(new BasicNameValuePair("totalmileage", o.getString("totalmileage")));
				temp.add(new BasicNameValuePair("petroladded", o.getString("petroladded")));
				temp.add(new BasicNameValuePair("accumulatedrunning", o
						.getString("accumulatedrunning")));
				// Records carry one pair more than the header: the department id under id, after
				// all the displayed columns.
				temp.add(new BasicNameValuePair("id", o.getString("dept_id")));
				mList.add(temp);
			}

		} catch (Exception e) {
			LogDog.e("油耗分析:" + e.getLocalizedMessage());
		}
		return mList;

	}

	/**
	 * Swaps the summary bar for the editable filter panel.
	 */
	public void llSearchClick(View v) {
		llSearch1.setVisibility(View.GONE);
		llSearch2.setVisibility(View.VISIBLE);
	}

	/**
	 * Closing the filter panel shows the bean's current values in the summary and requests data
	 * with them.
	 */
	public void llOkClick(View v) {
		llSearch1.setVisibility(View.VISIBLE);
		llSearch2.setVisibility(View.GONE);
		InitSearchView(mSearchBean);
		getData(mSearchBean);
	}

	/**
	 * Ignores its arguments and delegates to BaseActivity's shared loading indicator.
	 */
	public void showProgressDialog(Context context, String title, boolean isCouldBeCanceled) {
		showLoading();
	}

	public void cancelProgressDialog() {
		dismissLoading();
	}

}
