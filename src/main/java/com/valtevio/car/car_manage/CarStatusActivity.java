/*
 * Shows vehicle operation counts per department as a table and a bar chart, and lets the user
 * drill from a count into a list of vehicles. onResume requests the summary through loadForm.
 * parseJson2 turns each JSON response into rows of name/value pairs, with the header as the first
 * row; fillListView hands these rows to TableStatusAdapter and loadChart plots them. Cell taps
 * come back through MyTableHeadClickListener, which calls loadForm again for a department or
 * loadForm2 for one count's vehicles. Each successful forward load pushes a StatusSearchBean onto
 * searchConditionS; the back button reloads the entry below the top and pops the top, and it
 * finishes the activity when one entry or none is left.
 */
package com.valtevio.car.car_manage;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CarStatusActivity extends BaseActivity {

	private LinearLayout llTable;// 表格布局
	private CustomListView mListView;// 列表数据
	private TextView tvNothing;// 查询不到数据
	private Button btnBack;// 返回
	private BarChart barChart;// 统计图表
	private XAxis xAxis;
	private AbHttpUtil mAbhttpUtil;
	/**
	 * History of loaded screens, used as a stack. A loadForm with status 0 and every loadForm2
	 * success push onto it, and a BACK load pops the top. Its size decides whether the back button
	 * finishes the activity.
	 */
	private List<StatusSearchBean> searchConditionS = new ArrayList<StatusSearchBean>();// 搜索内容
	private ProgressDialog mProgressDialog;
	/**
	 * Floating icon from FloatDragView. loadForm shows it after a summary loads and loadForm2
	 * hides it on the detail table.
	 */
	private ImageView mImageView;// 切换图标
	/**
	 * Table depths stored in level. parseJson2 parses 1 and 2 with the same summary layout and 3
	 * as the detail layout.
	 */
	private final int LOAD_LEVEL_ONE = 1;
	private final int LOAD_LEVEL_TWO = 2;
	private final int LOAD_LEVEL_THREE = 3;
	/**
	 * Values for loadForm's status argument. 0, which is also WAITING, records the search on
	 * success, and any other value pops the top history entry.
	 */
	private final int FORWORD = 0;
	private final int BACK = 1;
	/**
	 * Depth now on screen. The floating icon and the tap handler read it to decide what a click
	 * does.
	 */
	private int level = 1;
	/**
	 * Detail flags that parseJson2 compares to choose the detail header. loadForm2 also assigns
	 * the bare numbers 0, 2, 3 and 4; 2, 3 and 4 equal CAR_OFFLINE_V, CAR_OFFLINE_H and
	 * CAR_RUNNING.
	 */
	private final int CAR_ONLINE = 1;
	private final int CAR_OFFLINE_V = 2;
	private final int CAR_OFFLINE_H = 3;
	private final int CAR_RUNNING = 4;
	private final int CAR_STATIC = 5;
	private final int NEVER_REPORTED = 6;
	private final int WAITING = 0;
	/**
	 * Flag sent with department drill-ins. It is incremented before each one, and any value other
	 * than 1 makes loadForm also send orgid. loadForm's parameter of the same name shadows this
	 * field.
	 */
	int flagtag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findView and addDragView look up views by id.
		setAbContentView(R.layout.activity_car_status);
		findView();
		addDragView();
	}

	/**
	 * 加载表格
	 * 
	 * @param ymstatusjson
	 */
	private void fillListView(ArrayList<ArrayList<BasicNameValuePair>> ymstatusjson, int level, int datatype) {
		// level and datatype tell the adapter which row layout the list follows. Datatype is 0 for
		// the summary and the detail flag for vehicle lists.
		TableStatusAdapter ymstatusAdapter = new TableStatusAdapter(this, ymstatusjson, level, datatype);
		mListView.setAdapter(ymstatusAdapter);
		mListView.setCanLoadMore(false);// 是否可以上拉刷新
		mListView.setCanRefresh(false);
		ymstatusAdapter.setOnHeadClickListener(new MyTableHeadClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The summary is loaded with WAITING only while searchConditionS is still empty, so a
		// later resume does not push another entry onto the history.
		if (searchConditionS.isEmpty())
			loadForm("", "", null, WAITING, 1, "1", 1);
	}

	/**
	 * 添加可拖动的浮游窗
	 */
	private void addDragView() {
		// The click handler shares llTable, barChart and level with the loaders. On the detail
		// level it only hides the icon. Otherwise it swaps between table and chart and changes the
		// icon image to match.
		mImageView = FloatDragView.addFloatDragView(this, (RelativeLayout) findViewById(R.id.RelativeLayout1),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (level == LOAD_LEVEL_THREE) {
							mImageView.setVisibility(View.GONE);
						} else {
							if (llTable.getVisibility() == View.GONE) {
								llTable.setVisibility(View.VISIBLE);
								// barChart stays null until loadChart first runs, so before any
								// summary has loaded only the table is toggled.
								if (barChart != null) {
									barChart.setVisibility(View.GONE);
								}
								mImageView.setImageResource(R.drawable.table2);
							} else {
								llTable.setVisibility(View.GONE);
								if (barChart != null) {
									barChart.setVisibility(View.VISIBLE);
								}
								mImageView.setImageResource(R.drawable.table);
							}
						}
					}
				});

	}

	// 参数 key,value是传递过来的指标的key和value,slParams当前行参数,orgid部门编号
	private void loadForm(final String key, final String value, final ArrayList<BasicNameValuePair> slParams,
			final int status, final int flagtag, final String orgid, final int signNum) {
		// Calls with a count of 0 or less return at once, before any request is sent or the
		// history changes.
		if(signNum<=0)return;
		AbRequestParams params = new AbRequestParams();
		// The first load sends an empty deptName and flag 1 with no orgid. A department drill-in
		// sends that department's name, the incremented flagtag and the row's ORGID.
		params.put("deptName", value);
		params.put("flag", flagtag);
		UserBean ub = Utils.readOAuth(CarStatusActivity.this);
		// 当前flag为1是统计创建的标签 如果flag>1则是点击表格进入
		if (flagtag != 1) {
			params.put("orgid", orgid);
		}
		params.put("companyId", ub.companyId);
		for (int i = 0; i < params.getParamsList().size(); i++) {
			LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
		}

		mAbhttpUtil = AbHttpUtil.getInstance(CarStatusActivity.this);
		mAbhttpUtil.get(Constants.URL_SERVER2 + "api/vehicle/vehicleOperationStatusFace", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						CarStatusActivity.this.showProgressDialog(CarStatusActivity.this, "正在加载", false);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// Every loadForm response is shown as the summary layout, so level returns
						// to 1 even when coming back from the detail table.
						level = LOAD_LEVEL_ONE;
						ArrayList<ArrayList<BasicNameValuePair>> list = parseJson2(level, content, 0);
						// A size of 1 means only the header row parsed: there was no data, data
						// was missing, or parsing failed. The list stays visible so the header
						// still shows above the no-data text.
						if (list.size() == 1) {
							mListView.setVisibility(View.VISIBLE);
							tvNothing.setVisibility(View.VISIBLE);
						} else {
							mListView.setVisibility(View.VISIBLE);
							tvNothing.setVisibility(View.GONE);
						}
						List<Float> weightWidth = new ArrayList<Float>();
						weightWidth.add(3F);
						weightWidth.add(3F);
						weightWidth.add(2F);
						weightWidth.add(2F);
						weightWidth.add(2F);
						weightWidth.add(2F);
						weightWidth.add(2F);
						fillListView(list, level, 0);
						// 加载图表
						loadChart(list);
						// FORWORD and WAITING are both 0, so initial loads and drill-ins record
						// this search. A BACK load instead drops the top entry, which leaves the
						// reloaded entry on top. Example: with history [summary, detail], back
						// reloads the summary and the history becomes [summary].
						if (status == 0) {
							StatusSearchBean searchBean = new StatusSearchBean();
							searchBean.setKey(key);
							searchBean.setValue(value);
							searchBean.setKeys(slParams);
							searchBean.setFlag(flagtag);
							searchBean.setORGID(orgid);
							searchConditionS.add(searchBean);
						} else {
							if (searchConditionS.size() > 0) {
								searchConditionS.remove(searchConditionS.size() - 1);
								mImageView.setVisibility(View.VISIBLE);
							}
						}
						CarStatusActivity.this.cancelProgressDialog();
						mImageView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						CarStatusActivity.this.cancelProgressDialog();
						LogDog.e("车辆运行状况:" + content);
						AbToastUtil.showToast(CarStatusActivity.this.getApplicationContext(), "无法获取数据");
					}

					@Override
					public void onFinish() {
					}

				});
	}

	// 加载表格2
	private void loadForm2(final String key, final String value, final ArrayList<BasicNameValuePair> slParams,
			String orgnamev, int signNum) {
		// value is the tapped count as text and must parse as an integer. A count of 0 or less
		// shows a no-data toast and sends nothing.
		if (Integer.valueOf(value) <= 0) {
			AbToastUtil.showToast(CarStatusActivity.this, "暂无数据");
			return;
		}
		final int flagtag;
		// Maps the tapped column key to the flag sent to the server, which also picks the detail
		// header. For example, OFFLINE_V gives 6 (NEVER_REPORTED), RUNING gives 5, STATIC_V gives
		// 0, and an unknown key falls back to 1.
		if (key.equals("ONLINE_V")) {
			flagtag = CAR_ONLINE;
		} else if (key.equals("OFFLINE_V")) {
			flagtag = NEVER_REPORTED;
		} else if (key.equals("OFFLINE_H")) {
			flagtag = 2;
		} else if (key.equals("RUNING")) {
			flagtag = CAR_STATIC;
		} else if (key.equals("STATIC_V")) {
			flagtag = 0;
		} else if (key.equals("OFFLINE_O")) {
			flagtag = 3;
		} else if (key.equals("OFFLINE_E")) {
			flagtag = 4;
		} else
			flagtag = 1;
		AbRequestParams params = new AbRequestParams();
		ArrayList<BasicNameValuePair> list = slParams;
		// Position 1 of a summary row is SURDEPTNAME, so the department name is sent as orgName.
		// orgnamev comes from position 9, the row's ORGID, and is sent as deptId.
		params.put("orgName", list.get(1).getValue());
		params.put("flag", flagtag);
		UserBean ub = Utils.readOAuth(CarStatusActivity.this);
		params.put("user_account", ub.account);
		mAbhttpUtil = AbHttpUtil.getInstance(CarStatusActivity.this);
		params.put("companyId", ub.companyId);
		params.put("deptId", orgnamev);
		for (int i = 0; i < params.getParamsList().size(); i++) {
			LogDog.i(params.getParamsList().get(i).getName() + "=" + params.getParamsList().get(i).getValue());
		}

		mAbhttpUtil.get(Constants.URL_SERVER2 + "api/vehicle/vehicleOperationDeatilFace", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
						CarStatusActivity.this.showProgressDialog(CarStatusActivity.this, "正在加载", false);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						LogDog.e("车辆运行状况:" + content);
						ArrayList<ArrayList<BasicNameValuePair>> list2 = parseJson2(3, content, flagtag);
						// Zero rows or one row both count as no data here. Unlike in loadForm, the
						// list itself is hidden.
						if (list2.size() == 1||list2.size() == 0) {
							mListView.setVisibility(View.GONE);
							tvNothing.setVisibility(View.VISIBLE);
						} else {
							mListView.setVisibility(View.VISIBLE);
							tvNothing.setVisibility(View.GONE);
						}
						List<Float> weightWidth = new ArrayList<Float>();
						weightWidth.add(3F);
						weightWidth.add(3F);
						weightWidth.add(2F);
						weightWidth.add(2F);
						weightWidth.add(2F);
						weightWidth.add(3F);
						weightWidth.add(2F);
						fillListView(list2, 3, flagtag);
						// The table/chart toggle is not offered on the detail table.
						mImageView.setVisibility(View.GONE);
						// This entry is pushed with an empty ORGID and without setting a flag or
						// signNum. It marks the top of the history, and the back button reloads
						// the entry beneath it.
						StatusSearchBean searchBean = new StatusSearchBean();
						searchBean.setKey(key);
						searchBean.setValue(value);
						searchBean.setKeys(slParams);
						searchBean.setORGID("");
						searchConditionS.add(searchBean);
						// level changes to 3 only on success. A failed request leaves the previous
						// table and level in place.
						level = 3;
						CarStatusActivity.this.cancelProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						CarStatusActivity.this.cancelProgressDialog();
						AbToastUtil.showToast(CarStatusActivity.this.getApplicationContext(), "无法加载");
						LogDog.e("车辆运行状况:" + content);
					}

					@Override
					public void onFinish() {
					}

				});
	}

	// 解析数据表格2
	private ArrayList<ArrayList<BasicNameValuePair>> parseJson2(int level, String json, int flag) {
		// Returns a header row followed by one row per element of "data". The adapter and the tap
		// handler rely on pair positions within each row. Parse errors are logged, and any rows
		// completed before the error are returned.
		ArrayList<ArrayList<BasicNameValuePair>> list = new ArrayList<ArrayList<BasicNameValuePair>>();
		switch (level) {
		case LOAD_LEVEL_ONE:
		case LOAD_LEVEL_TWO:
			ArrayList<BasicNameValuePair> mBasicNameValuePairs = new ArrayList<BasicNameValuePair>();
			// Header row, marked by index -1, with column titles as values. It has 9 pairs; data
			// rows add ORGID and signNum for 11. Positions are: 0 index, 1 SURDEPTNAME, 2 to 8 the
			// seven counts, 9 ORGID, 10 signNum.
			mBasicNameValuePairs.add(new BasicNameValuePair("index", String.valueOf(-1)));
			mBasicNameValuePairs.add(new BasicNameValuePair("SURDEPTNAME", "部门名称"));
			mBasicNameValuePairs.add(new BasicNameValuePair("ONLINE_V", "行驶中"));
			mBasicNameValuePairs.add(new BasicNameValuePair("STATIC_V", "停车未熄火"));
			mBasicNameValuePairs.add(new BasicNameValuePair("RUNING", "熄火"));
			mBasicNameValuePairs.add(new BasicNameValuePair("OFFLINE_V", "离线(已绑设备未上线)"));
			mBasicNameValuePairs.add(new BasicNameValuePair("OFFLINE_H", "离线(设备拔出)"));
			mBasicNameValuePairs.add(new BasicNameValuePair("OFFLINE_E", "离线(设备到期)"));
			mBasicNameValuePairs.add(new BasicNameValuePair("OFFLINE_O", "离线(其他异常等)"));
			list.add(mBasicNameValuePairs);
			try {
				JSONObject jb = new JSONObject(json);
				if (jb.has("data") && !jb.isNull("data")) {
					JSONArray ja = jb.getJSONArray("data");
					int a = ja.length();
					JSONObject jsonObject = null;
					for (int i = 0; i < a; i++) {
						ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						jsonObject = ja.getJSONObject(i);
						params.add(new BasicNameValuePair("index", String.valueOf(i)));
						if (!jsonObject.isNull("deptName") && jsonObject.has("deptName")) {
							params.add(new BasicNameValuePair("SURDEPTNAME", jsonObject.getString("deptName")));
						} else {
							params.add(new BasicNameValuePair("SURDEPTNAME", ""));
						}
						// The seven counts and signNum are read with getString, which throws when
						// a key is missing. That ends the loop and drops the current row, but
						// earlier rows are kept.
						params.add(new BasicNameValuePair("ONLINE_V", jsonObject.getString("runNum")));
						params.add(new BasicNameValuePair("STATIC_V", jsonObject.getString("stopNum")));
						params.add(new BasicNameValuePair("RUNING", jsonObject.getString("stopping")));
						params.add(new BasicNameValuePair("OFFLINE_V", jsonObject.getString("neverReported")));
						params.add(new BasicNameValuePair("OFFLINE_H", jsonObject.getString("offLinePull")));
						params.add(new BasicNameValuePair("OFFLINE_E", jsonObject.getString("expired")));
						params.add(new BasicNameValuePair("OFFLINE_O", jsonObject.getString("offLine")));
						// A missing or null deptId becomes an empty ORGID, which is still passed
						// as orgid or deptId on a later tap.
						if (jsonObject.has("deptId") && !jsonObject.isNull("deptId")) {
							params.add(new BasicNameValuePair("ORGID", jsonObject.getString("deptId")));
						} else {
							params.add(new BasicNameValuePair("ORGID", ""));
						}
						params.add(new BasicNameValuePair("signNum", jsonObject.getString("signNum")));
						list.add(params);
					}
				}
			} catch (Exception e) {
				LogDog.e(e.getLocalizedMessage());
				e.printStackTrace();
			}
			break;
		case LOAD_LEVEL_THREE:
			try {
				JSONObject jbObject = new JSONObject(json);
				jbObject.length();

				// Flags 1, 4 and 5 get report-time and location columns, and 2 and 3 get offline
				// time and place. Flag 6 gets department and plate only. Any other flag, such as 0
				// from STATIC_V, gets no header row.
				if (flag == CAR_ONLINE || flag == CAR_RUNNING || flag == CAR_STATIC) {
					ArrayList<BasicNameValuePair> mBasicNameValuePairs3 = new ArrayList<BasicNameValuePair>();
					mBasicNameValuePairs3.add(new BasicNameValuePair("index", String.valueOf(-1)));
					mBasicNameValuePairs3.add(new BasicNameValuePair("DEPTNAME", "所属部门"));
					mBasicNameValuePairs3.add(new BasicNameValuePair("VEHICLECARD", "车牌号"));
					mBasicNameValuePairs3.add(new BasicNameValuePair("VDATE", "最新上报时间"));
					mBasicNameValuePairs3.add(new BasicNameValuePair("CARPLACE", "当前位置"));
					list.add(mBasicNameValuePairs3);
				}
				if (flag == CAR_OFFLINE_H || flag == CAR_OFFLINE_V ) {
					ArrayList<BasicNameValuePair> mBasicNameValuePairs3 = new ArrayList<BasicNameValuePair>();
					mBasicNameValuePairs3.add(new BasicNameValuePair("index", String.valueOf(-1)));
					mBasicNameValuePairs3.add(new BasicNameValuePair("DEPTNAME", "所属部门"));
					mBasicNameValuePairs3.add(new BasicNameValuePair("VEHICLECARD", "车牌号"));
					mBasicNameValuePairs3.add(new BasicNameValuePair("VDATE", "离线时间"));
					mBasicNameValuePairs3.add(new BasicNameValuePair("CARPLACE", "离线位置"));
					list.add(mBasicNameValuePairs3);
				}
				if (flag == NEVER_REPORTED) {
					ArrayList<BasicNameValuePair> mBasicNameValuePairs3 = new ArrayList<BasicNameValuePair>();
					mBasicNameValuePairs3.add(new BasicNameValuePair("index", String.valueOf(-1)));
					mBasicNameValuePairs3.add(new BasicNameValuePair("DEPTNAME", "所属部门"));
					mBasicNameValuePairs3.add(new BasicNameValuePair("VEHICLECARD", "车牌号"));
					list.add(mBasicNameValuePairs3);
				}
				if (jbObject.has("data") && !jbObject.isNull("data")) {
					JSONArray ja = jbObject.getJSONArray("data");
					int a = ja.length();
					JSONObject jsonObject = null;
					for (int i = 0; i < a; i++) {
						ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						jsonObject = ja.getJSONObject(i);
						params.add(new BasicNameValuePair("index", String.valueOf(i)));
						// deptName and vehicleName are required here; a missing one throws and
						// ends parsing with the rows read so far.
						params.add(new BasicNameValuePair("DEPTNAME", jsonObject.getString("deptName")));
						params.add(new BasicNameValuePair("VEHICLECARD", jsonObject.getString("vehicleName")));
						// NEVER_REPORTED rows keep three pairs to match their header. The other
						// flags add VDATE and CARPLACE, each empty when null or absent.
						if (flag != NEVER_REPORTED) {
							if (!jsonObject.isNull("vdate") && jsonObject.has("vdate")) {
								params.add(new BasicNameValuePair("VDATE", jsonObject.getString("vdate")));
							} else {
								params.add(new BasicNameValuePair("VDATE", ""));
							}
							if (!jsonObject.isNull("location") && jsonObject.has("location")) {
								params.add(new BasicNameValuePair("CARPLACE", jsonObject.getString("location")));
							} else {
								params.add(new BasicNameValuePair("CARPLACE", ""));
							}
						}
						list.add(params);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogDog.e(e.getLocalizedMessage());
			}
			break;
		// Any other level returns an empty list.
		default:
			break;
		}
		return list;
	}

	private void findView() {

		llTable = (LinearLayout) findViewById(R.id.ll_table);
		mListView = (CustomListView) findViewById(R.id.lv);
		tvNothing = (TextView) findViewById(R.id.tv_nothing);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With one entry or none there is nothing to go back to, so the activity finishes.
				if (searchConditionS.size() == 0 || searchConditionS.size() == 1) {
					finish();
				} else if (searchConditionS.size() > 1) {
					ArrayList<StatusSearchBean> searchBeans = new ArrayList<StatusSearchBean>();
					searchBeans.addAll(searchConditionS);
					// The entry below the top is reloaded with BACK so that loadForm pops the top
					// on success. Its stored signNum is passed when present, otherwise 1 so the
					// count guard lets the load through. Going back from the detail table also
					// reloads a summary through loadForm.
					if (searchBeans.get(searchBeans.size() - 2).getSignNum() != null)
						loadForm(searchConditionS.get(searchConditionS.size() - 2).getKey(),
								searchConditionS.get(searchConditionS.size() - 2).getValue(),
								searchConditionS.get(searchConditionS.size() - 2).getKeys(), BACK,
								searchConditionS.get(searchConditionS.size() - 2).getFlag(),
								searchConditionS.get(searchConditionS.size() - 2).getORGID(),
								Integer.valueOf(searchConditionS.get(searchConditionS.size() - 2).getSignNum()));
					else
						loadForm(searchConditionS.get(searchConditionS.size() - 2).getKey(),
								searchConditionS.get(searchConditionS.size() - 2).getValue(),
								searchConditionS.get(searchConditionS.size() - 2).getKeys(), BACK,
								searchConditionS.get(searchConditionS.size() - 2).getFlag(),
								searchConditionS.get(searchConditionS.size() - 2).getORGID(), 1);
				}
			}
		});
	}

	// 加载图表
	protected void loadChart(ArrayList<ArrayList<BasicNameValuePair>> list) {
		// Looked up on every load and kept in barChart, which the floating toggle reads.
		barChart = (BarChart) findViewById(R.id.bar_chart);
		barChart.setDescription("合计");
		xAxis = barChart.getXAxis();
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(false);
		xAxis.setAxisLineColor(Color.rgb(51, 51, 51));// 底部边框线颜色
		barChart.setDrawGridBackground(false);
		barChart.getAxisLeft().setDrawAxisLine(true);
		barChart.getAxisLeft().setAxisLineColor(Color.rgb(51, 51, 51));// 左底部垂直边框线的颜色
		barChart.setTouchEnabled(true);
		barChart.setDragEnabled(true);
		barChart.setScaleEnabled(true);
		barChart.getAxisLeft().setEnabled(true);

		Legend legend = barChart.getLegend();
		legend.setEnabled(false);
		ArrayList<String> xValues = new ArrayList<String>();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

		int size = list.size();
		int entryIndex = 0;
		// 表头作为X轴标签，最后一行数据作为柱状值
		for (int i = 0; i < size; i++) {
			ArrayList<BasicNameValuePair> slList = list.get(i);
			int size2 = slList.size();
			for (int j = 0; j < size2; j++) {
				// With only the header row, i == 0 is also the last index and takes this branch,
				// so the chart gets labels but no bars. With several data rows only the last one
				// is plotted. Example: a header plus three departments plots the third
				// department's counts against the seven count titles.
				if (i == 0) {
					String key = slList.get(j).getName();
					String value = slList.get(j).getValue();
					if (!TextUtils.isEmpty(key) && !key.equals("index") && !key.equals("SURDEPTNAME")
							&& !key.equals("ORGID")&& !key.equals("signNum")) {
						xValues.add(value);
					}
				} else if (i == size - 1) {
					String key = slList.get(j).getName();
					String value = slList.get(j).getValue();
					if (!TextUtils.isEmpty(key) && !key.equals("index") && !key.equals("SURDEPTNAME")
							&& !key.equals("index")&& !key.equals("ORGID")&& !key.equals("signNum")) {
						// A value that does not parse as an integer is skipped without advancing
						// entryIndex, so every later bar moves one label to the left.
						try{
						yVals.add(new BarEntry(Integer.valueOf(value), entryIndex));
						entryIndex++;
						}catch(Exception e){
							
						}
					}
				}
			}
		}
		BarDataSet dataSet = new BarDataSet(yVals, "");
		dataSet.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
				// Counts are drawn as whole numbers with no decimal part.
				return "" + (int) value;
			}
		});
		// All colours are the same blue, so every bar looks alike whatever its index.
		dataSet.setColors(new int[] { Color.rgb(74, 169, 225), Color.rgb(74, 169, 225), Color.rgb(74, 169, 225),
				Color.rgb(74, 169, 225), Color.rgb(74, 169, 225) });
		// X labels and bars are paired by position: label n goes with the entry whose index is n.
		BarData barData = new BarData(xValues, dataSet);
		// Leaves 40 percent of each slot empty between bars.
		dataSet.setBarSpacePercent(40F);
		barChart.animateY(1000);
		barChart.setData(barData);
	}

	/**
	 * Width in pixels of the window manager's default display.
	 */
	private int getScreenWidth() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	private Bitmap getViewBitmap(View v) {
		v.setDrawingCacheEnabled(true);
		// UNSPECIFIED lets the view take its own wanted size. Laying it out at the origin gives it
		// bounds, so its drawing cache can be built even when it is not on screen.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

		v.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
		return bitmap;
	}

	/**
	 * The context, title and indeterminate arguments are not used; BaseActivity's loading
	 * indicator is shown instead.
	 */
	public void showProgressDialog(Context context, String title, boolean indeterminate) {
		showLoading();
	}

	public void cancelProgressDialog() {
		dismissLoading();
	}

	/**
	 * The adapter's index is offset by 8 from row positions. 9 starts a department drill-in, read
	 * through positions 1, 9 and 10, and 10 to 16 reach count positions 2 to 8 through index - 8.
	 */
	public class MyTableHeadClickListener implements TableHeadClickListener {

		@Override
		public void onHeadClick(ArrayList<BasicNameValuePair> slParams, int index, int level) {
			// Indexes up to 8 do nothing.
			if (index <= 8)
				return;
			if (CarStatusActivity.this.level == 1) {
				if (index == 9) {
					// Skips rows with an empty name, the 合计 and 总计 total rows, and taps whose
					// level argument is 0. A signNum of 0 at position 10 also ends the tap without
					// a request.
					if (!TextUtils.isEmpty(slParams.get(1).getValue()) && level != 0
							&& !slParams.get(1).getValue().equals("合计") && !slParams.get(1).getValue().equals("总计")) {
						if (Integer.valueOf(slParams.get(10).getValue())== 0)
							return;
						CarStatusActivity.this.level = LOAD_LEVEL_ONE;
						// The drill-in starts only while the history is empty. flagtag is raised
						// first, so the request carries a flag above 1 and therefore also the
						// orgid from position 9.
						if (searchConditionS.size() <= 0) {
							flagtag++;
							loadForm(slParams.get(1).getName(), slParams.get(1).getValue(), slParams, FORWORD, flagtag,
									slParams.get(9).getValue(),Integer.valueOf(slParams.get(10).getValue()));
						}
					}
				} else if(level!=0){
					// Any other count column on a non-zero level opens the vehicle list. Example:
					// index 12 reads position 4, RUNING, whose key and count go to loadForm2.
					loadForm2(slParams.get(index - 8).getName(), slParams.get(index - 8).getValue(), slParams,
							slParams.get(9).getValue(),Integer.valueOf(slParams.get(10).getValue()));
				}
			} else if (CarStatusActivity.this.level == 2) {
				// At level 2, count columns open the vehicle list and the department column does
				// nothing.
				if (index != 9&&level!=0) {
					loadForm2(slParams.get(index - 8).getName(), slParams.get(index - 8).getValue(), slParams,
							slParams.get(9).getValue(),Integer.valueOf(slParams.get(10).getValue()));
				}
			}
		}
	}
}
