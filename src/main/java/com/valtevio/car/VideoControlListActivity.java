/*
 * Lets a user choose a vehicle, a time range and, for playback, a device channel, then asks a
 * server either for recorded video segments or for ADAS or DSM alarm images and videos and shows
 * them. A three-tab grid picks the mode. The car tree, device code, channel list and results each
 * come from a separate HTTP request, whose callbacks write shared fields such as vehicleId, sim,
 * beginTime, endTime, channelNo and alarmType. Every query goes through checkData, which needs a
 * vehicle, a start and an end. Segments open VideoBackPlayActivity, alarm images open
 * ImageLookActivity, and alarm videos open in the Giraffe player.
 */
package com.valtevio.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DateTimePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.ApprovalAdapter;
import com.valtevio.car.adapter.OldVideoPlayItemAdapter;
import com.valtevio.car.adapter.VideoControImageAdapter;
import com.valtevio.car.adapter.VideoControVideoAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.data.JttFile;
import com.valtevio.car.data.LookingBackBean;
import com.valtevio.car.data.SysAlarmChangeMedia;
import com.valtevio.car.data.VideBean;
import com.valtevio.car.data.VideoListBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.VehicleVideoInfo;
import com.valtevio.car.util.ByCarSelectDialog;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tcking.github.com.giraffeplayer.GiraffePlayerActivity;

public class VideoControlListActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Carries the device code, plate name and vehicle id. It is read from the launching intent,
	 * rebuilt by getVideoInfo after a car is picked, and handed to VideoBackPlayActivity with each
	 * clicked segment.
	 */
	private VideoListBean info;
	/**
	 * Adapter over the playback segments of the newest query. The segment list click reads from
	 * it, so it must match what list_oilInfo shows.
	 */
	private OldVideoPlayItemAdapter adapter;
	private GridView gridView;
	private GridView gridView_image;
	private GridView gridView_video;
	private ApprovalAdapter approvalAdapter;
	/**
	 * The three mode tabs, in the order playback, ADAS, DSM. The tab click indexes this list by
	 * position and copies that position into type.
	 */
	private List<VideBean> approvalBeanList = new ArrayList<VideBean>();
	private ImageView iv_video; // 是否展开
	private ImageView iv_image; // 是否展开
	private TextView tv_playback;
	private VideoControImageAdapter imageControImageAdapter;
	private VideoControVideoAdapter videoControVideoAdapter;
	private CustomListView list_oilInfo;
	private boolean isLoad;
	private AbHttpUtil mAbHttpUtils;
	private int mIndex;
	private boolean mPayBoolean;
	private int mPayIndex;
	private boolean mSearchBoolean;
	private TextView tv_points;
	private LinearLayout ll_info;
	private Button btn_back;
	/**
	 * Device code of the selected vehicle. Playback queries and channel lookups send it, and
	 * choosing a car on an alarm tab sets it to null until getVideoInfo returns.
	 */
	private String sim;
	/**
	 * Set by the start picker as year-month-day hour:minute:00. While it is empty, the end picker
	 * and every query are refused.
	 */
	private String beginTime;
	/**
	 * Same format as beginTime but ending in :59, so the last picked minute is included in the
	 * range.
	 */
	private String endTime;

	/**
	 * Zero means no vehicle is chosen yet. checkData, the start picker and the channel picker all
	 * refuse to run while it is zero.
	 */
	private int vehicleId;

	private TextView tv_time;// 车辆
	private TextView tv_exit;// 通道
	private ByCarSelectDialog byCarSelectDialog;
	/**
	 * Picker labels, one for each channel number in exitList at the same index. Both lists are
	 * rebuilt together on each channel reply.
	 */
	List<String> carTypes;
	private List<Integer> exitList;
	/**
	 * Department and car nodes shown by the car dialog. The keyword search clears it and refills
	 * it with flat car entries, and this same list is passed back to the dialog.
	 */
	List<Approval> ptApprovals = new ArrayList<Approval>();
	// 缓存车牌号码
	Map<Integer, CarBean> contextMap = new HashMap<Integer, CarBean>();
	private TextView tv_pay;
	private ImageView sp1;
	private ImageView sp2;
	private ImageView sp3;
	/**
	 * 数据的页码
	 */
	private int page = 1;
	// 是否有更多
	private boolean more = true;
	/** 当前显示的item */
	private int type;
	/**
	 * Sent as alarmType in alarm queries. The ADAS tab sets it to adas and the DSM tab sets it to
	 * dsm.
	 */
	private String alarmType = "adas";
	/** 通道 */
	private int channelNo=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_control_videolist);
		findView();

		// init writes the plate into tv_time, so it has to run after findView, which looks that
		// view up.
		init();
		// Builds the tabs with playback selected but sends no request; times still have to be
		// picked before any query.
		initGridView();
		
	}

	/**
	 * Rebuilds the three tabs with only the playback tab checked. The adapter is created on first
	 * use and otherwise refreshed over the same list.
	 */
	private void initGridView() {
		// Clearing first keeps the list at exactly three entries if this runs again.
		approvalBeanList.clear();
		VideBean approvalBean = new VideBean();
		approvalBean.setName("视频回放");
		approvalBean.setCheck(true);
		
		VideBean approvalBean2 = new VideBean();
		approvalBean2.setName("ADAS报警");
		
		VideBean approvalBean3 = new VideBean();
		approvalBean3.setName("DSM报警");
		
		approvalBeanList.add(approvalBean);
		approvalBeanList.add(approvalBean2);
		approvalBeanList.add(approvalBean3);

		if (approvalAdapter == null) {
			approvalAdapter = new ApprovalAdapter(this, approvalBeanList);
			gridView.setAdapter(approvalAdapter);
		} else {
			approvalAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * A launching intent with an info extra preselects the vehicle and its device. Without one,
	 * vehicleId stays 0 and sim stays null until a car is picked.
	 */
	private void init() {
		Intent intent = getIntent();
		if (null != intent) {
			info = (VideoListBean) intent.getSerializableExtra("info");
			if (info != null) {
				sim = info.getDeviceCode();
				vehicleId = info.getVehicleId();
				tv_time.setText("车牌号：" + info.getVehicleName());
			}
		}

	}

	private void findView() {

		TextView tv_title = (TextView) findViewById(R.id.textView1);
		list_oilInfo = (CustomListView) findViewById(R.id.list_oilInfo);
		// Pull-to-refresh is turned off; results change only through the query button or a tab
		// switch.
		list_oilInfo.setCanRefresh(false);
		gridView_image = (GridView) findViewById(R.id.gridview_image);
		gridView_video = (GridView) findViewById(R.id.gridview_video);
		iv_image = (ImageView) findViewById(R.id.iv_image_click);
		iv_video = (ImageView) findViewById(R.id.iv_video);
		tv_playback = (TextView) findViewById(R.id.tv_playback);
		gridView = (GridView) findViewById(R.id.gridview);
		sp1 = (ImageView) findViewById(R.id.sp1);
		sp2 = (ImageView) findViewById(R.id.sp2);
		sp3 = (ImageView) findViewById(R.id.sp3);
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_time = (TextView) findViewById(R.id.tv_time);
		btn_back = (Button) findViewById(R.id.btn_back);

		tv_points = (TextView) findViewById(R.id.tv_points);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);

		tv_playback.setOnClickListener(this);
		tv_exit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		sp1.setOnClickListener(this);
		sp2.setOnClickListener(this);
		sp3.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		iv_image.setOnClickListener(this);
		iv_video.setOnClickListener(this);

		findViewById(R.id.rl_video).setOnClickListener(this);
		findViewById(R.id.rl_image_click).setOnClickListener(this);
		findViewById(R.id.tv_query).setOnClickListener(this);
		findViewById(R.id.rl_state_time).setOnClickListener(this);
		findViewById(R.id.rl_end_time).setOnClickListener(this);
		findViewById(R.id.iv_state_time).setOnClickListener(this);
		findViewById(R.id.iv_end_time).setOnClickListener(this);
		list_oilInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// The clicked position is lowered by one before reading the adapter, so a click at
				// position 1 opens the first segment. The segment and the current info are both
				// passed to the player screen.
				LookingBackBean lookingBackBean = (LookingBackBean) adapter
						.getItem(position - 1);
				LogDog.e("of=" + lookingBackBean.toString());
				Intent intent = new Intent(VideoControlListActivity.this,
						VideoBackPlayActivity.class);
				intent.putExtra("info", info);
				intent.putExtra("lookingBackBean", lookingBackBean);
				startActivity(intent);

			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				// Any tab click resets the paging fields and records the position as type, which
				// the query button later passes to checkData.
				more = true;
				page = 1;
				type = position;

				VideBean videBean = approvalBeanList.get(position);
				LogDog.e("点击了" + position);
				// Clicking the tab that is already selected sends no request and changes no
				// selection.
				if (!videBean.isCheck()) {
					for (int i = 0; i < approvalBeanList.size(); i++) {
						approvalBeanList.get(i).setCheck(false);
					}
					approvalBeanList.get(position).setCheck(true);
					approvalAdapter.notifyDataSetChanged();
					// Position 0 queries playback. Any other position first sets alarmType and
					// then queries alarm media, so both alarm tabs share loadData.
					if (position == 0) {
						checkData(0);
					} else {
						//报警类型更换
						if (position==1) {
							alarmType="adas";
						}else {
							alarmType="dsm";
						}
						checkData(1);
						
					}

				}
			}
		});
		// The screen title comes from the titles extra of the launching intent.
		Intent intent = getIntent();
		if (null != intent) {
			tv_title.setText(intent.getStringExtra("titles"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_query:
			// A type of 0 runs the playback query. A type of 1 or 2 runs the alarm query with the
			// alarmType set by the last tab click.
			checkData(type);
			break;
		case R.id.rl_image_click:// 图片
		case R.id.iv_image_click:
			// Toggles the alarm image grid and swaps the arrow icon to match its new visibility.
			if (gridView_image.getVisibility() == View.VISIBLE) {
				gridView_image.setVisibility(View.GONE);
				iv_image.setImageResource(R.drawable.icon_right);
			} else {
				gridView_image.setVisibility(View.VISIBLE);
				iv_image.setImageResource(R.drawable.icon_up);
			}
			break;
		case R.id.tv_time:
		case R.id.sp1:
			initCar();// 选择车辆
			break;

		case R.id.rl_video:
		case R.id.iv_video:// 视屏
			// Same toggle as the image grid, applied to the alarm video grid.
			if (gridView_video.getVisibility() == View.VISIBLE) {
				gridView_video.setVisibility(View.GONE);
				iv_video.setImageResource(R.drawable.icon_right);
			} else {
				gridView_video.setVisibility(View.VISIBLE);
				iv_video.setImageResource(R.drawable.icon_up);
			}
			break;
		case R.id.rl_state_time: // 开始时间
		case R.id.iv_state_time:
		case R.id.tv_pay:
			// The start picker is locked until a vehicle is chosen and the end picker is locked
			// until a start is picked, so the fields are filled in that order.
			if (vehicleId == 0) {
				ToastUtil.showShortToast(this, "请先选择车牌号码");
				return;
			}
			// Passing 0 makes the picked value become beginTime and shows it in tv_pay.
			onDateRangePicker(tv_pay, 0);
			break;
		case R.id.rl_end_time: // 结束时间
		case R.id.iv_end_time:
		case R.id.tv_playback:
			if (TextUtils.isEmpty(beginTime)) {
				ToastUtil.showShortToast(this, "请先选择开始日期");
				return;
			}
			LogDog.e("视频回放");
			// Passing 1 makes the picked value become endTime and shows it in tv_playback.
			onDateRangePicker(tv_playback, 1);
			break;
		case R.id.tv_exit:// 通道
		case R.id.sp2:
			if (vehicleId == 0) {
				ToastUtil.showShortToast(this, "请先选择车牌号码");
				return;
			}
			// Channels are looked up by sim. sim is set only from the launching intent, or by
			// getVideoInfo after a car is picked.
			getExit();
			break;
		}
	}
	//0:视频，1：adas,2:dsm
	
	/**
	 * @param alramType
	 * 0 视频回放，其他为报警
	 */
	private void checkData(int alramType) {
		// The three checks run in this order and stop at the first missing value, each with its
		// own toast. A request starts only after all three pass.
		if (vehicleId == 0) {
			ToastUtil.showShortToast(this, "车牌号码不能为空");
			return;
		}
		if (TextUtils.isEmpty(beginTime)) {
			ToastUtil.showShortToast(this, "开始日期不能为空");
			return;
		}
		if (TextUtils.isEmpty(endTime)) {
			ToastUtil.showShortToast(this, "结束日期不能为空");
			return;
		}
		if (alramType==0) {
			loadBlackVideoData();
		} else {
			loadData();
		}
		
		
	}

	// 视频时间选择
	public void onDateRangePicker(final TextView view, final int type) {

		// 3: 24小时制
		DateTimePicker picker = new DateTimePicker(this, 3);
		picker.setActionButtonTop(true);
		picker.setDateRangeStart(1900, 1, 1);
		picker.setDateRangeEnd(2099, 11, 11);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added: a January calendar gives 0 and the picker
		// receives 1.
		int mouth = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		LogDog.e(year);
		LogDog.e(mouth);
		LogDog.e(day);
		LogDog.e(hour);
		LogDog.e(minute);
		// The picker opens on the current date and time.
		picker.setSelectedItem(year, mouth, day, hour, minute);

		picker.setTimeRangeStart(1, 00);
		picker.setTimeRangeEnd(23, 00);

		picker.setCanLinkage(false);
		if (type == 0) {
			picker.setTitleText("开始时间");
		} else {
			picker.setTitleText("结束时间");
		}
		picker.setGravity(Gravity.BOTTOM);
		// 锁定选择器的宽度（高度自动填满屏幕）
		picker.setWeightEnable(true);

		LineConfig config = new LineConfig();
		config.setColor(Color.BLUE);// 线颜色
		config.setAlpha(120);// 线透明度
		config.setVisible(true);
		picker.setLineConfig(config);
		picker.setOuterLabelEnable(true);

		picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
			@Override
			public void onDateTimePicked(String year1, String month1, String day1,
					String hour1, String minute1) {
				// The picker hands back each field as a string. They are joined for display, and
				// seconds are added only to the stored value.
				String data = year1 + "-" + month1 + "-" + day1 + " " + hour1
						+ ":" + minute1;
				view.setText(data);
				// Here type is the parameter, which hides the tab field of the same name. A value
				// of 0 fills beginTime with :00, and any other value fills endTime with :59, so a
				// start and end picked on the same minute still span that whole minute.
				if (type == 0) {
					beginTime = data + ":00";
				} else {
					endTime = data + ":59";
				}

			}
		});
		picker.show();
	}

	/**
	 * 初始化查询部门和车辆信息
	 */
	private void initCar() {
		// Fetches the department and car tree, then shows or refreshes the car dialog. The loading
		// indicator is cleared on both outcomes.
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		String urlGet = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
		LogDog.i(urlGet);
		// 3.请求http
		mAbHttpUtil.get(urlGet, new AbStringHttpResponseListener() {
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				dismissLoading();
				LogDog.e(content);
				LogDog.e(error);
				AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i("车辆信息content=" + content);
				// Both caches are cleared before parsing, so the dialog and the search see only
				// this reply's nodes.
				ptApprovals.clear();
				contextMap.clear();
				dismissLoading();
				try {
					JSONObject job = new JSONObject(content);
					JSONArray jsonArray = job.getJSONArray("data");
					// Each department node becomes one Approval. A missing name, id, clickExpand,
					// parentId or title key throws, and the catch below only logs it, so the
					// dialog is not shown for that reply.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobs = jsonArray.getJSONObject(i);
						List<CarBean> carBeanList = new ArrayList<CarBean>();
						Approval approval = new Approval();
						approval.setName(jobs.getString("name"));
						approval.setId(jobs.getString("id"));
						approval.setChecked(jobs.getString("clickExpand"));
						approval.setParentId(jobs.getString("parentId"));
						approval.setTitle(jobs.getString("title"));
						approval.setClickExpand(jobs.getBoolean("clickExpand"));
						ptApprovals.add(approval);

						// A null or absent carList leaves the node without cars. Otherwise each
						// car is added both to this node and to contextMap keyed by vehicleId,
						// where a repeated id keeps the last car.
						if (jobs.has("carList") && !jobs.isNull("carList")) {
							JSONArray jobs2 = jobs.getJSONArray("carList");
							for (int j = 0; j < jobs2.length(); j++) {
								JSONObject jObject2 = jobs2.getJSONObject(j);
								CarBean carBean = new CarBean();
								carBean.setVehicleCard(jObject2
										.getString("vehicleCard"));
								carBean.setVehicleCardtTwo(jObject2
										.getString("alias"));

								carBean.setVehicleId(jObject2
										.getInt("vehicleId"));
								contextMap.put(carBean.getVehicleId(), carBean);
								carBeanList.add(carBean);
							}
							approval.setCarBeanList(carBeanList);
						}
					}

					LogDog.i(ptApprovals.size());
					// The dialog is built once and then reused with a refreshed list. Once cancel
					// drops it, the next call builds a new one.
					if (byCarSelectDialog == null) {
						byCarSelectDialog = new ByCarSelectDialog(
								VideoControlListActivity.this, ptApprovals, tv_time, tv_time,
								0, new Approval[ptApprovals.size()]);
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
						public void sure(Approval approval, String massage) {
							LogDog.i(approval.isSearch());
							LogDog.i("点击确定了:" + approval.toString());
								// Playback needs the device's sim, so on that tab it is fetched
								// before the dialog closes. On an alarm tab the dialog closes at
								// once and the sim is fetched afterwards.
								if (VideoControlListActivity.this.type == 0) {
									getVideoInfo(approval.getVehicleId(),
											approval);
								} else {
									// dialogDismis sets vehicleId and the plate label at once,
									// while sim and info stay null until getVideoInfo succeeds.
									dialogDismis(approval);
									sim = null;
									info = null;
									getVideoInfo(approval.getVehicleId(),
											approval);
								}
						}
					});
					/**
					 * 相应查询请求
					 * 
					 * */
					byCarSelectDialog
							.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {

								@Override
								public void confirm(String kfString) {
									LogDog.e(kfString);
									// The search replaces the tree with one flat entry for each
									// car whose plate contains the keyword, ignoring case. An
									// empty keyword matches every car, and the order follows the
									// HashMap iteration of contextMap.
									ptApprovals.clear();
									for (Map.Entry<Integer, CarBean> entry : contextMap
											.entrySet()) {
										CarBean carBean = entry.getValue();
										LogDog.i("carBean=" + carBean);
										String vehicleCard = carBean
												.getVehicleCard().toLowerCase();
										List<CarBean> carBeanList = new ArrayList<CarBean>();
										if (vehicleCard.contains(kfString
												.toLowerCase())) {
											LogDog.i(carBean.toString());
											search(carBean, carBeanList);
										}
									}
									byCarSelectDialog
											.notifyAdapter(ptApprovals);
								}

								/**
								 * 根据车牌号查询车辆
								 * 
								 * @param carBean
								 * @param carBeanList
								 */
								private void search(CarBean carBean,
										List<CarBean> carBeanList) {

									// Search entries carry the search flag, parent id -100, the
									// car's plate as name, its id and its alias. The sure callback
									// reads the id through getVehicleId.
									Approval approval = new Approval();
									approval.setSearch(true);
									approval.setChecked("false");
									approval.setParentId("-100");
									approval.setName(carBean.getVehicleCard());
									approval.setVehicleId(carBean
											.getVehicleId());
									approval.setAlias(carBean
											.getVehicleCardtTwo());
									ptApprovals.add(approval);
									carBeanList.add(carBean);
									approval.setCarBeanList(carBeanList);

								}
							});
				} catch (Exception e) {
					// A parse error ends here with a log entry only.
					LogDog.i("content" + e.getLocalizedMessage());
				}
			}

			@Override
			public void onStart() {
				// 开始执行前

			}

			@Override
			public void onFinish() {
				// 完成后执行，无论成功或失败
			}
		});
	}

	/**
	 * Closes and drops the car dialog if it is open, then makes the chosen car current by id and
	 * shows its name in tv_time. It does not touch sim.
	 */
	private void dialogDismis(Approval approval) {
		if (byCarSelectDialog != null) {
			byCarSelectDialog.dismiss();
			byCarSelectDialog = null;
		}
		vehicleId = approval.getVehicleId();
		tv_time.setText(approval.getName());
	}

	/**
	 * 获取车辆详细信息
	 * 
	 * @param vehicleId
	 */
	public void getVideoInfo(final int vehicleId, final Approval approval) {
		// The URL uses the vehicleId parameter; the field is changed by dialogDismis.
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		// A 10-second timeout is set on the AbHttpUtil instance before the request.
		mAbHttpUtil.setTimeout(10000);
		String url = Constants.URL_SERVER2 + "basic/vehicle/video/info/"
				+ vehicleId;
		LogDog.e(url);
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// On failure only a toast is shown; the dialog and fields are left as this request
				// found them.
				AbToastUtil.showToast(VideoControlListActivity.this, "无法获取组织信息");
				dismissLoading();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i("根据车辆id查询sim卡号:" + content);
				dismissLoading();
				try {
					JSONObject job = new JSONObject(content);
					// Only a reply that carries "data" closes the dialog and switches car.
					// Otherwise the car and sim held before this request stay selected.
					if (job.has("data")) {
						VehicleVideoInfo result = new Gson().fromJson(
								job.getJSONObject("data").toString(),
								new TypeToken<VehicleVideoInfo>() {
								}.getType());
						sim = result.getDeviceCode();
						dialogDismis(approval);
						// info is rebuilt from the reply's device code and the picked entry, so
						// the playback screen gets this car rather than the one from the intent.
						info = new VideoListBean();
						info.setDeviceCode(sim);
						info.setVehicleName(approval.getName());
						info.setVehicleId(approval.getVehicleId());

					} else {
						ToastUtil.showShortToast(VideoControlListActivity.this,
								"当前车辆没有绑定视频设备,请选择其它车辆!");
					}

				} catch (Exception e) {
					LogDog.e(e.getLocalizedMessage());
				}
			}

			@Override
			public void onStart() {
				// 开始执行前

			}

			@Override
			public void onFinish() {
				// 完成后执行，无论成功或失败
			}
		});
	}

	protected void loadData() {
		showLoading();
		// getJson builds the body from the current vehicleId, beginTime, endTime and alarmType.
		AbJsonParams param = new AbJsonParams() {
			@Override
			public String getJson() {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("vehicleId", vehicleId);
					jsonObj.put("beginDate", beginTime);
					jsonObj.put("endDate", endTime);
					jsonObj.put("alarmType", alarmType);
					
				} catch (JSONException e) {
					e.printStackTrace();
					LogDog.e(e.getLocalizedMessage());
				}
				LogDog.e("参数:" + jsonObj.toString());
				return jsonObj.toString();
			}
		};
		mAbHttpUtils = AbHttpUtil.getInstance(this);
		mAbHttpUtils.setTimeout(10000);
		// 3.请求http
		mAbHttpUtils.postJson(Constants.URL_SERVER2 + "alarm/getAlarmMedia",
				param, new AbStringHttpResponseListener() {
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						dismissLoading();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						LogDog.i("报警记录:" + content);
						dismissLoading();
						try {
							JSONObject jObject = new JSONObject(content);
							// Only code 200 is treated as a result. Any other code shows the
							// server's msg and leaves the views as they were.
							if (jObject.getInt("code") == 200) {
								JSONObject data = jObject.getJSONObject("data");

								// The same dsmImageList and dsmVideoList keys are read for both
								// ADAS and DSM queries. If either key is absent, getJSONArray
								// throws and the catch below reports a parse failure.
								JSONArray dsmImageListJSONArray = data
										.getJSONArray("dsmImageList");
								JSONArray dsmVideoJttFileListJSONArray = data
										.getJSONArray("dsmVideoList");

								SysAlarmChangeMedia sysAlarmChangeMedia = new SysAlarmChangeMedia();
								List<JttFile> dsmImageListJttList = new ArrayList<JttFile>();
								List<JttFile> dsmVideoJttFileListJttList = new ArrayList<JttFile>();
								int length1 = dsmImageListJSONArray.length();
								// Both branches show the alarm panel and hide the playback list.
								// The hint shows only when there are no images, whatever the video
								// count.
								if (length1 > 0) {// 有数据
									tv_points.setVisibility(View.GONE);
									ll_info.setVisibility(View.VISIBLE);
									list_oilInfo.setVisibility(View.GONE);
									for (int i = 0; i < length1; i++) {
										JSONObject jSonJob = dsmImageListJSONArray
												.getJSONObject(i);
										JttFile dsmImageListJttFile = new Gson()
												.fromJson(
														jSonJob.toString(),
														new TypeToken<JttFile>() {
														}.getType());
										dsmImageListJttList
												.add(dsmImageListJttFile);
									}
									sysAlarmChangeMedia
											.setDsmImageList(dsmImageListJttList);
									LogDog.i("dsmImageList数量:"
											+ dsmImageListJttList.size());
								} else {
									tv_points.setVisibility(View.VISIBLE);
									ll_info.setVisibility(View.VISIBLE);
									list_oilInfo.setVisibility(View.GONE);
									sysAlarmChangeMedia.setDsmImageList(dsmImageListJttList);
								}

								// Videos are parsed without a count check, so an empty array
								// yields an empty list and an empty video grid.
								for (int i = 0; i < dsmVideoJttFileListJSONArray
										.length(); i++) {
									JSONObject jSonJob = dsmVideoJttFileListJSONArray
											.getJSONObject(i);
									JttFile dsmVideoJttFilet = new Gson()
											.fromJson(
													jSonJob.toString(),
													new TypeToken<JttFile>() {
													}.getType());
									dsmVideoJttFileListJttList
											.add(dsmVideoJttFilet);
								}
								sysAlarmChangeMedia
										.setDsmVideoList(dsmVideoJttFileListJttList);
								LogDog.i("dsmVideoJttFileList数量:"
										+ dsmVideoJttFileListJttList.size());
								// Hands both lists to the grids; the image list is set on both
								// branches above, so it is never null here.
								initGridView(sysAlarmChangeMedia);
							} else {
								ToastUtil.showShortToast(
										VideoControlListActivity.this,
										jObject.getString("msg"));
							}
						} catch (JSONException e) {
							LogDog.e("加油记录:" + e.getLocalizedMessage());
							AbToastUtil
									.showToast(VideoControlListActivity.this,
											"无法解析服务器返回数据!");
							// After a parse failure the hint is shown, and the panel and list keep
							// their previous visibility.
							tv_points.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						// 开始执行前

					}

					@Override
					public void onFinish() {
						// 完成后执行，无论成功或失败
					}
				});
	}

	/**
	 * 视频回放
	 */
	protected void loadBlackVideoData() {
		showLoading();
		// getJson sends sim, the two times and channelNo, which stays 1 until a channel is picked.
		AbJsonParams param = new AbJsonParams() {
			@Override
			public String getJson() {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("sim", sim);
					jsonObj.put("startTime", beginTime);
					jsonObj.put("endTime", endTime);
					jsonObj.put("channelNo", channelNo);
					LogDog.e("视频回放参数:" + jsonObj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					LogDog.e(e.getLocalizedMessage());
				}
				return jsonObj.toString();
			}
		};
		mAbHttpUtils = AbHttpUtil.getInstance(this);
		mAbHttpUtils.setTimeout(10000);
		// The playback query always posts to this fixed path, whatever tab was last shown.
		String url = Constants.URL_SERVER2 + "jtt/1078/9205";
		LogDog.e("url=" + url);
		// 3.请求http
		mAbHttpUtils.postJson(url, param, new AbStringHttpResponseListener() {
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				dismissLoading();
				LogDog.e("视频回放："+content);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i("视频回放:" + content);
				dismissLoading();
				try {
					JSONObject jSonObject = new JSONObject(content);
					// A code other than 200 shows the server's msg and leaves the list and hint
					// unchanged.
					if (jSonObject.getInt("code") == 200) {
						JSONObject data = jSonObject.getJSONObject("data");
						JSONArray lookingBackBeansArray = data
								.getJSONArray("avItems");

						List<LookingBackBean> lookingBackBeans = new ArrayList<LookingBackBean>();
						int length = lookingBackBeansArray.length();
						// An empty avItems shows the hint and hides the list; the info panel
						// stays as it was.
						if (length > 0) {
							tv_points.setVisibility(View.GONE);
							for (int i = 0; i < length; i++) {
								JSONObject jSonJob = lookingBackBeansArray
										.getJSONObject(i);
								LookingBackBean lookingBackBean = new Gson()
										.fromJson(
												jSonJob.toString(),
												new TypeToken<LookingBackBean>() {
												}.getType());
								lookingBackBeans.add(lookingBackBean);
							}
							
							ll_info.setVisibility(View.GONE);
							list_oilInfo.setVisibility(View.VISIBLE);
							// Each result list gets its own adapter, so a new query shows its own segments.
							adapter = new OldVideoPlayItemAdapter(VideoControlListActivity.this,lookingBackBeans);
							list_oilInfo.setAdapter(adapter);
							LogDog.i("lookingBackBeanst数量:"
									+ lookingBackBeans.size());
						} else {
							tv_points.setVisibility(View.VISIBLE);
							list_oilInfo.setVisibility(View.GONE);
						}
					} else {
						ToastUtil.showShortToast(
								VideoControlListActivity.this,
								jSonObject.getString("msg"));
					}

				} catch (JSONException e) {
					LogDog.e("视频记录:" + e.getLocalizedMessage());
					AbToastUtil.showToast(VideoControlListActivity.this,
							"无法解析服务器返回数据!");
					tv_points.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				// 开始执行前

			}

			@Override
			public void onFinish() {
				// 完成后执行，无论成功或失败
			}
		});
	}

	private void initGridView(final SysAlarmChangeMedia sysAlarmChangeMedia) {
		// Each non-null list gets a new adapter, so the grids show the newest lists, which the
		// click listeners set again on every call also index.
		if (sysAlarmChangeMedia.getDsmImageList() != null) {
		
			imageControImageAdapter = new VideoControImageAdapter(VideoControlListActivity.this, sysAlarmChangeMedia.getDsmImageList());
			gridView_image.setAdapter(imageControImageAdapter);

		} else {
			if (imageControImageAdapter!=null) {
				imageControImageAdapter.notifyDataSetChanged();
			}
		}
		// 点击事件
		gridView_image.setOnItemClickListener(new GridView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(VideoControlListActivity.this,
								ImageLookActivity.class);
						intent.putExtra("path", sysAlarmChangeMedia.getDsmImageList()
								.get(position).getStoreUrl());
						intent.putExtra("load", true);
						VideoControlListActivity.this.startActivity(intent);
					}
				});
		if (sysAlarmChangeMedia.getDsmVideoList() != null) {
			
			videoControVideoAdapter = new VideoControVideoAdapter(
					VideoControlListActivity.this, sysAlarmChangeMedia.getDsmVideoList());
			gridView_video.setAdapter(videoControVideoAdapter);

		} else {
			if (videoControVideoAdapter!=null) {
				videoControVideoAdapter.notifyDataSetChanged();
			}
		}
		// 点击事件
		gridView_video.setOnItemClickListener(new GridView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Plays the clicked video's storeUrl through GiraffePlayerActivity.
						String storeUrl = sysAlarmChangeMedia.getDsmVideoList()
								.get(position).getStoreUrl();
						GiraffePlayerActivity.configPlayer(
								VideoControlListActivity.this).play(storeUrl);
					}
				});
	}

	/**
	 * 查询设备通道
	 */
	private void getExit() {
		// Asks for the channels of the device in sim, sent as the deviceCode query parameter.
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		params.put("deviceCode", sim);
		String urlGet = Constants.URL_SERVER2 + "system/obd/channels";
		LogDog.i(urlGet);
		// 3.请求http
		mAbHttpUtil.get(urlGet, params, new AbStringHttpResponseListener() {
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				dismissLoading();
				LogDog.e(content);
				LogDog.e(error);
				AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i("获取通道=" + content);
				dismissLoading();
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A non-200 code or null data shows nothing and keeps the previous channel
					// lists and channelNo.
					if (jsonObject.getInt("code") == 200
							&& !jsonObject.isNull("data")) {
						// exitList and carTypes are rebuilt in step: a data array of [1, 3] gives
						// the labels 通道1 and 通道3 at indexes 0 and 1.
						exitList = new ArrayList<Integer>();
						carTypes = new ArrayList<String>();
						JSONArray videos = jsonObject.getJSONArray("data");
						LogDog.e(videos);
						for (int i = 0; i < videos.length(); i++) {
							exitList.add(videos.getInt(i));
							carTypes.add("通道" + videos.getInt(i));
						}
						selectedTwo(tv_exit);
					}
				} catch (Exception e) {
					LogDog.i("content=" + e.getLocalizedMessage());
				}
			}

			@Override
			public void onStart() {
				// 开始执行前

			}

			@Override
			public void onFinish() {
				// 完成后执行，无论成功或失败
			}
		});
	}

	private void selectedTwo(final TextView textView) {
		// Shows carTypes in a non-looping picker at the bottom of the screen, with the first entry
		// preselected.
		SinglePicker<String> picker2 = new SinglePicker<>(VideoControlListActivity.this,
				carTypes);
		picker2.setCanLoop(false);// 禁用循环
		picker2.setLineVisible(true);
		picker2.setLineColor(getResources().getColor(R.color.gray));//线颜色
		picker2.setTextSize(18);
		picker2.setSelectedIndex(0);
		picker2.setGravity(Gravity.BOTTOM);
		picker2.setItemWidth(500);

		picker2.setSelectedTextColor(Color.BLUE);
		picker2.setUnSelectedTextColor(Color.BLACK);

		picker2.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, final String item) {

				// channelNo is the number stored in exitList at the picked position, which may
				// differ from the position itself.
				channelNo = exitList.get(index);
				// Picking 通道3 from the example above sets channelNo to 3 and shows that label in
				// tv_exit.
				textView.setText(item);
			}
		});
		picker2.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
