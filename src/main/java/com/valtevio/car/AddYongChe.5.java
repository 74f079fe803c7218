package com.valtevio.car;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.valtevio.car.adapter.AddPaiDanAddressAdapter;
import com.valtevio.car.car.SysPdDriverSetting;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dailog.SelectCarDialog;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddYongChe extends BaseActivity implements View.OnClickListener{
	private SelectCarDialog carDialog;
	private UserBean bean;
	private ListView lv2;
	private int driverUseraccount;
	int year, MONTH, day;
	private TextView tv_depart_date,tv_depart_time,tv_over_date,tv_over_time,tv_zhiding_car,tv_tu;
	private String depart_dateStr;
	private String depart_timeStr;
	private String over_dateStr;
	private String over_timeStr;
	private List<DriverDispatch> list = new ArrayList<DriverDispatch>();
	private LinearLayout isolationcontainer;
	private ImageView iv_add;
	List<View> vaiViewList = new ArrayList<>();
	private boolean isDeleteOne;
	List<Approval> Approvals = new ArrayList<Approval>();
	// 定位相关
	private BDLocationListener mBdLocationListener;
	private LocationService locService;
	// 联想查询相关
	private SuggestionSearch mSuggestionSearch;
	Map<Integer,CarBean> contextMap = new HashMap<Integer,CarBean>();
	private List<PaiDanBean> addressList = new ArrayList<>();
	final List<PaiDanBean> CarPaiDanBeanList = new ArrayList<>();
	private AddPaiDanAddressAdapter addPaiDanAddressAdapter;
	private PaiDanBean paiDanBean;
	private SysPdDriverSetting sysPdDriverSetting;
	private int userId;//点击的司机id
	private VehicleDispatch bean1;
	
	private int selectedPaiCheTypeposition;//派车方式，专职司机还是指定车辆
	
	
	/**
	 * 途经点界面初始化
	 */
	private void initTuJingView() {
		// Listeners are bound again for every row on each call, because removing or adding a row
		// shifts the positions captured in positino and the titles.
		for (int i = 0; i < vaiViewList.size(); i++) {
			View view = vaiViewList.get(i);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			// Numbering follows the same rule: the rows start at 2 when tv_tu holds via point 1,
			// and at 1 otherwise.
			if(isDeleteOne){
				tv_title.setText("途经点" + (i + 1));
			}else{
				tv_title.setText("途经点" + (i + 2));
			}
			LogDog.i("途经点" + (i + 2));
			ImageView iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
			if (i == vaiViewList.size() - 1) {
				iv_remove.setImageResource(R.drawable.via_add);
			} else {
				iv_remove.setImageResource(R.drawable.via_remove);
			}
			final View view2 = vaiViewList.get(i);
			final TextView tv_via_ok2 = (TextView) view2.findViewById(R.id.tv_via_ok2);
			final ListView addressListView = (ListView) view2.findViewById(R.id.lv2);
			final EditText tv_via_address = (EditText) view2.findViewById(R.id.tv_via_address);
			addressListView.setAdapter(addPaiDanAddressAdapter);
			 // 编辑框的监听
            final TextWatcher textWatcher = new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                	searchAddress(s.toString(),addressListView,tv_via_ok2);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void afterTextChanged(Editable s) {

                }
            };
			tv_via_ok2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv_via_ok2.setVisibility(View.GONE);
					addressListView.setVisibility(View.GONE);
					addressList.clear();
					Utils.hideKeyBoard(AddYongChe.this);
				}
			});
			addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        			tv_via_ok2.setVisibility(View.GONE);
					addressListView.setVisibility(View.GONE);
					// The watcher is taken off while the chosen address is written in, so the
					// programmatic setText does not start another suggestion search. It is put
					// back afterwards.
					tv_via_address.removeTextChangedListener(textWatcher);
                    tv_via_address.setText(addressList.get(position).getOrgName() + addressList.get(position).getName());
                    tv_via_address.setSelection(tv_via_address.getText().toString().length());
                    Utils.hideKeyBoard(AddYongChe.this);
                    tv_via_address.addTextChangedListener(textWatcher);
                }
            });
			final int positino = i;
            // Only the focused field keeps the watcher, so typing in one row never fills another
            // row's list. Losing focus also closes that row's list and drops the suggestions.
            tv_via_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // 此处为得到焦点时的处理内容
                        LogDog.i("et1获取到焦点了。。。。。。");
                        tv_via_address.addTextChangedListener(textWatcher);

                    } else {
                        // 此处为失去焦点时的处理内容
                        LogDog.i("et1失去焦点了。。。。。。");
                        tv_via_address.removeTextChangedListener(textWatcher);
                        tv_via_ok2.setVisibility(View.GONE);
                        addressListView.setVisibility(View.GONE);
                        addressList.clear();
                    }
                }
            });
			vaiViewList.get(i).findViewById(R.id.iv_remove).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(tv_via_ok2.getVisibility()==View.VISIBLE){
						tv_via_ok2.setVisibility(View.GONE);
						addressListView.setVisibility(View.GONE);
						addressList.clear();
						Utils.hideKeyBoard(AddYongChe.this);
					}
					// Add or remove is decided by whether this row is the last child of the
					// container, so the container must hold exactly the views of vaiViewList in
					// the same order. The last row's icon is set to "add" below, so it grows the
					// list and every other row deletes itself.
					if (positino == isolationcontainer.getChildCount()-1) {
						if(isDeleteOne){
							// With isDeleteOne set, the rows are numbered from 1 and all five via
							// points live in vaiViewList. Otherwise tv_tu already counts as the
							// first, so four rows make five in total.
							if (vaiViewList.size() == 5) {
								ToastUtil.showShortToast(AddYongChe.this, "只能添加5个途经点");
								return;
							}
						}else{
							if (vaiViewList.size() == 4) {
								ToastUtil.showShortToast(AddYongChe.this, "只能添加5个途经点");
								return;
							}
						}
						
						LogDog.i("增加view");
						View view = LayoutInflater.from(AddYongChe.this).inflate(R.layout.via_item, null, false);
						isolationcontainer.addView(view);
						vaiViewList.add(view);
						initTuJingView();
					} else {
						LogDog.i("删除view");
						isolationcontainer.removeView(vaiViewList.get(positino));
						vaiViewList.remove(vaiViewList.get(positino));
						initTuJingView();
					}
				}
			});
		}
		if(vaiViewList.size()==0){
			iv_add.setImageResource(R.drawable.via_add);
		}else{
			iv_add.setImageResource(R.drawable.via_remove);
		}
		
		tv_tu.setText("途经点" + 1);
	}
	




	/**
	 * 获取可选车辆并弹出选车对话框
	 */
	private void getCarNumber() {
		// checkDate also fills the four date and time strings that are sent as request parameters
		// below.
		if(!checkDate()){
			LogDog.i();
			return;
		}
		// When licence checking is on, a driver must be known before cars are fetched. In mode 1
		// that driver is the current user, who must appear in some pdDriverList. In other modes
		// userId must already hold a chosen driver, and 0 means none was chosen.
		if(sysPdDriverSetting!=null&&sysPdDriverSetting.getVerifyLicenseStatus()){
			if(selectedPaiCheTypeposition==1){//1表示专职司机
				boolean isContain= false;
				List<PaiDanBean.PdDriverListBean> pdDriverList ;
				for(int i=0;i<CarPaiDanBeanList.size();i++){
					pdDriverList = CarPaiDanBeanList.get(i).getPdDriverList();
					if(pdDriverList!=null){
						for (int j=0;j<pdDriverList.size();j++){
							if(pdDriverList.get(j).getUseId()==paiDanBean.getUserId()){
								isContain=true;
								break;
							}
						}
					}
					// The flag carries the inner match out so the outer loop also stops at the
					// first hit.
					if(isContain){
						LogDog.e("跳出外层循环");
						break;
					}
				}
				if(!isContain){
					ToastUtil.showShortToast(this,"您不是专职司机");
					return;
				}
				userId=paiDanBean.getUserId();
			}
			if(userId==0){
				ToastUtil.showShortToast(this,"请先选择司机");
				return;
			}
		}
		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
		LogDog.i(url);
		if(sysPdDriverSetting!=null&&sysPdDriverSetting.getVerifyLicenseStatus()){
			params.put("userId", userId);
		}
		params.put("startDate", depart_dateStr);
		params.put("startTime", depart_timeStr);
		params.put("endDate", over_dateStr);
		// The end time is optional and is sent only when filled, while checkDate guarantees the
		// end date is present.
		if(!over_timeStr.isEmpty()){
			params.put("endTime", over_timeStr);
		}

		mAbHttpUtil.setTimeout(10 * 1000);
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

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
				// Both collections are rebuilt from each response. If parsing throws part way, the
				// dialog still opens with the entries parsed before the failure.
				Approvals.clear();
				contextMap.clear();
				// 解析服务器返回的json
				try {
					JSONObject object = new JSONObject(content);
					JSONArray array = object.getJSONArray("data");
					int size = array.length();
					// 把json中的单据信息添加到集合中
					for (int i = 0; i < size; i++) {
						JSONObject tempObj = array.getJSONObject(i);
						// 每一个item的车辆集合
						List<CarBean> needBeanList = new ArrayList<>();
						Approval approval = new Approval();
						approval.setName(tempObj.getString("name"));
						approval.setId(tempObj.getString("id"));
						approval.setChecked(tempObj.getString("clickExpand"));
						approval.setParentId(tempObj.getString("parentId"));
						approval.setTitle(tempObj.getString("title"));
						approval.setClickExpand(tempObj.getBoolean("clickExpand"));
						Approvals.add(approval);
						if(tempObj.has("carList")&&!tempObj.isNull("carList")){
							JSONArray needArray = tempObj.getJSONArray("carList");
							for (int j = 0; j < needArray.length(); j++) {
								JSONObject needObject = needArray.getJSONObject(j);
								CarBean bean = new CarBean();
								bean.setVehicleCard(needObject
										.getString("vehicleCard"));
								bean.setVehicleCardtTwo(needObject.getString("alias"));
								bean.setBrand(needObject.getString("brand"));
								bean.setVehicleType(needObject.getString("vehicleType"));
								bean.setVehicleId(needObject.getInt("vehicleId"));
								if(needObject.has("statusInfoVo")){
									JSONObject statusInfoVo = needObject.getJSONObject("statusInfoVo");
									CarBean.StatusInfoVoBean statusInfoVoBean = new CarBean.StatusInfoVoBean();
									statusInfoVoBean.setStatus(statusInfoVo.getInt("status"));
									//解析当前的历史记录的详情
									List<PaiDanBean.UseDetails> historyList = new ArrayList<PaiDanBean.UseDetails>();
									if(statusInfoVo.has("useDetailsList")){
										JSONArray useDetailsList = statusInfoVo
												.getJSONArray("useDetailsList");
										for (int k = 0; k < useDetailsList.length(); k++) {
											JSONObject historyObject = useDetailsList
													.getJSONObject(k);
											PaiDanBean.UseDetails useDetails = new PaiDanBean.UseDetails();
											useDetails.setStartTime(historyObject.getString("startTime"));
											useDetails.setEndTime(historyObject.getString("endTime"));
											useDetails.setStartSite(historyObject.getString("startSite"));
											useDetails.setEndSite(historyObject.getString("endSite"));
											historyList.add(useDetails);
										}
										statusInfoVoBean.setUseDetailsList(historyList);
									}
									bean.setStatusInfoVo(statusInfoVoBean);
								}
								
								// Keyed by vehicleId, so a car listed under two departments is
								// kept once, and the later entry wins.
								contextMap.put(bean.getVehicleId(),bean);
								needBeanList.add(bean);
							}
							approval.setCarBeanList(needBeanList);
						}
					}
				} catch (Exception e) {
					LogDog.e("e:"+e.getLocalizedMessage());
					LogDog.e("e:"+e);
				}
				LogDog.i(carDialog);
				// The dialog is reused while it stays open. Cancel and confirm set it to null, so
				// the next fetch builds a new one with a fresh array sized to the current
				// Approvals.
				if (carDialog == null) {
					carDialog = new SelectCarDialog(AddYongChe.this,
							Approvals, tv_zhiding_car,new Approval[Approvals.size()]);
				} else {
					carDialog.notifyAdapter(Approvals);
				}
				carDialog.show();
				carDialog
						.setConfirmCallBack(new SelectCarDialog.confirmCallBack() {

							@Override
							public void confirm(String text) {
								LogDog.e(text);
								// The search swaps the tree for a flat list of matching cars. It
								// matches a case-insensitive substring of the plate, and an empty
								// text matches every car. Results follow HashMap order, which is
								// not sorted.
								Approvals.clear();
								for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
									CarBean carBean = entry.getValue();
									LogDog.i("carBean="+carBean);
									String cardCode = carBean.getVehicleCard().toLowerCase();
									List<CarBean> carList =new ArrayList<CarBean>();
									if(cardCode.contains(text.toLowerCase())){
										LogDog.i(carBean.toString());
										search(carBean,carList);
									}
								}
								carDialog.notifyAdapter(Approvals);

							}

							/**
							 * 添加筛选的车辆
							 * @param carBean
							 * @param carList
							 */
							private void search(CarBean carBean, List<CarBean> carList) {
								Approval approval = new Approval();
								approval.setChecked("false");
								// A parentId of "-100" marks these entries as search results
								// rather than department nodes, and each one wraps a single car.
								approval.setParentId("-100");
								approval.setName(carBean.getVehicleCard());
								approval.setVehicleId(carBean.getVehicleId());
								approval.setAlias(carBean.getVehicleCardtTwo());
								approval.setStatusInfoVo(carBean.getStatusInfoVo());
								Approvals.add(approval);
								carList.add(carBean);
								approval.setCarBeanList(carList);
							}
						});

				carDialog.setCancel(new SelectCarDialog.cancelCallBack() {

					@Override
					public void cancel() {
						carDialog.dismiss();
						carDialog = null;
					}
				});
				carDialog.setSureCallBack(new SelectCarDialog.sureCallBack() {

					@Override
					public void sure(Approval approval,String startTime) {
						LogDog.i("点击确定了:"+approval.toString());
						carDialog.dismiss();
						carDialog = null;
						tv_zhiding_car.setText(approval.getName());
						// The field receives the vehicle id, not a user account.
						driverUseraccount = approval.getVehicleId();
						addDriver(1, approval.getVehicleId(),startTime);
					}
				});
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				dismissLoading();
				LogDog.e(content);
				LogDog.e(error);
				ToastUtil.showShortToast(AddYongChe.this, "服务器返回异常");
			}

		});

	}
	/**
	 * 检查时间
	 * @return
	 */
	private boolean checkDate() {
		depart_dateStr = tv_depart_date.getText().toString();
		depart_timeStr = tv_depart_time.getText().toString();
		over_dateStr = tv_over_date.getText().toString();
		over_timeStr = tv_over_time.getText().toString();
		// Only the end date is required on the end side, and an empty end time is allowed.
		if (depart_dateStr.isEmpty()||depart_timeStr.isEmpty()) {
			ToastUtil.showLongToast(this, "时间不能为空");
			return false;
		}
		if (over_dateStr.isEmpty()) {
			ToastUtil.showLongToast(this, "时间不能为空");
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放地图资源
		if (mSuggestionSearch != null)
			mSuggestionSearch.destroy();
		// 释放定位资源
		if (locService != null) {
			locService.stop();
			locService.unregisterListener(mBdLocationListener);
		}
	}

	/**
	 * 根据xml 里的 id 弹出 不同的时间设置
	 * 
	 * @param textView
	 */
	private void selectedTime(final TextView textView) {
		final Calendar calendar = Calendar.getInstance();
		
		String date = textView.getText().toString();
		year = calendar.get(Calendar.YEAR);
		MONTH = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		// The text is read as yyyy-MM-dd. Calendar months start at 0, so a month field of 07 gives
		// MONTH 6. An empty field falls back to today.
		if (!date.isEmpty()) {
			String[] dates = date.split("-");
			year=Integer.valueOf(dates[0]);
			MONTH=Integer.valueOf(dates[1])-1;
			day=Integer.valueOf(dates[2]); 
		}
		new MonthPickerDialog(this, 3,
				new DatePickerDialog.OnDateSetListener() {
					
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						String date = DateUtil.clanderTodatetime(calendar, "yyyy-MM-dd");
						SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
						Calendar calendarTemp = Calendar.getInstance();
						Date dateTemp = new Date();
						calendarTemp.setTime(dateTemp);
						// Comparing against yesterday rather than now lets today itself pass the
						// "not earlier" check.
						calendarTemp.add(Calendar.DAY_OF_MONTH, -1);
						String dateCurrentBefor = dft.format(calendarTemp.getTime());// 当前日期的前一天
						if (textView==tv_depart_date) {
							if(Utils.isAfter(dateCurrentBefor,date,"yyyy-MM-dd")){
								AbToastUtil.showToast(AddYongChe.this, "选择时间不能小于当前时间!");
							} else{
								// The day count starts from yesterday, so it is one more than the
								// distance from today.
								int differentDays = Utils.differentDaysByMillisecond(dateCurrentBefor, date,
										"yyyy-MM-dd");
								LogDog.i(differentDays);
								if(differentDays>=17){
									AbToastUtil.showToast(AddYongChe.this, "只能选择15天以内的时间!");
									return;
								}
								textView.setText(date);
							}
						} 
						if(textView==tv_over_date){
							String depart_dateStr = tv_depart_date.getText().toString();
							LogDog.i(depart_dateStr);
							// Using the day before departure lets the end date equal the departure
							// date, while earlier dates are refused.
							String dateCurrentBefore = Utils.getBeforeDay(depart_dateStr);
							LogDog.i(dateCurrentBefore);
							if(Utils.isAfter(dateCurrentBefore,date,"yyyy-MM-dd")){
								AbToastUtil.showToast(AddYongChe.this, "选择时间不能小于出发日期!");
							} else{
								textView.setText(date);
							}
						}
						
					}
				}, year, MONTH, day,false).show();
	}

}
