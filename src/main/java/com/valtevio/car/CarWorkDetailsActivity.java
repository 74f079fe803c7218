/*
 * Lets the user create or edit one vehicle work record for a time slot and send it to the server.
 * onCreate reads the intent extras: an "info" record switches the screen to edit mode, prefilling
 * and locking the car fields; "timeData" supplies the slot; "time" supplies the date. Network
 * calls fill in the rest: work-type options, the car tree behind the selection dialog with a
 * per-day check on the picked car, and the driver's bound car for new records. Submit and update
 * post JSON built from the current field values; code 200 closes the screen, and other outcomes
 * re-enable the button.
 */
package com.valtevio.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.car.CarInfoBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.CarBean;
import com.valtevio.car.util.ByCarSelectDialog;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.NoDoubleClickListener;
import com.valtevio.car.util.SingleSelectDialog;
import com.valtevio.car.util.Utils;
import com.valtevio.car.util.WorkFindCarDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆详情
 */
public class CarWorkDetailsActivity extends BaseActivity {

	@AbIocView(id = R.id.tv_title)
	TextView tvTitle;
	@AbIocView(id = R.id.sp_work_type)
	TextView spWorkType;
	@AbIocView(id = R.id.et_car_code)
	EditText etCarCode;
	@AbIocView(id = R.id.et_car_code2)
	TextView etCarCode2;
	@AbIocView(id = R.id.et_work_content)
	EditText etContent;

	@AbIocView(id = R.id.btn_sub, click = "btnSubClick")
	Button btnSub;
	/**
	 * The click attribute names btnBacklick, which closes the screen.
	 */
	@AbIocView(id = R.id.btn_back, click = "btnBacklick")
	Button btnBack;
	@AbIocView(id = R.id.btn_update, click = "btnUpdateClick")
	Button btnUpdate;

	/**
	 * Record passed as the "info" extra; non-null means an existing record is being edited, and
	 * its car code decides which button shows.
	 */
	private WorkTimeAllocation mInfo;

	@AbIocView(id = R.id.tv_time_quantum)
	TextView tvTimeQ;

	@AbIocView(id = R.id.view1)
	private View view1;
	@AbIocView(id = R.id.view2)
	private View view2;
	
	/**
	 * Date from the "time" extra; it is sent as reportDate and queryDate only when non-empty, and
	 * it is handed to both car dialogs.
	 */
	private String time;

	private int type;
	/**
	 * Slot from the "timeData" extra; its time area is shown in tvTimeQ and its id is sent as
	 * dateFlag on submit.
	 */
	private WorkTimeAllocation workTimeAllocation;

	/**
	 * Defaults to true; false hides the update button and disables the work type and content
	 * fields.
	 */
	private boolean isUpdateWork;
	private CarInfoBean carInfoBean;
	/**
	 * Nodes shown in the car dialog; each car-tree response rebuilds them, and a search replaces
	 * them with flat hits.
	 */
	List<Approval> ptApprovals = new ArrayList<Approval>();

	/**
	 * Kept only while the dialog is open; cancel or a confirmed pick sets it to null so the next
	 * initCar builds a fresh one.
	 */
	private ByCarSelectDialog byCarSelectDialog;
	/**
	 * Every car from the tree keyed by vehicleId, so a car listed under two nodes appears once;
	 * the search filters this map, not the tree.
	 */
	Map<Integer, CarBean> contextMap = new HashMap<Integer, CarBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first because every later step reads or writes the annotated view
		// fields.
		setAbContentView(R.layout.car_work_details);
		tvTitle.setText("新增工作记录");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Prefill runs only when extras exist and carry an info record, before the listeners below
		// are attached.
		if (bundle != null) {
			mInfo = (WorkTimeAllocation) bundle.getSerializable("info");
			if (mInfo != null){
				initOtherData();
			}
		}

		time = intent.getStringExtra("time");

		type = intent.getIntExtra("type", 1);
		isUpdateWork = intent.getBooleanExtra("isUpdateWork", true);


		// Must be read before initTimeQuantum, which dereferences it.
		workTimeAllocation = (WorkTimeAllocation) intent.getSerializableExtra(
				"timeData");
		etContent.addTextChangedListener(mTextWatcher);
		initSp1();
		initBtn();
		initTimeQuantum();

		if (mInfo != null && !mInfo.getCarCode().isEmpty()) {
			LogDog.i("有数据初始化到界面");
			// In edit mode with a car code, a second work-type request runs; each response builds
			// its own dialog and rebinds the click, and the non-null mInfo keeps the prefilled
			// type.
			initSp1();
		}
		// Tapping the car code field hands both car fields and the date to WorkFindCarDialog.
		etCarCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkFindCarDialog workFindCarDialog = new WorkFindCarDialog(CarWorkDetailsActivity.this, etCarCode, etCarCode2, time);
				workFindCarDialog.show();
			}
		});

		// Read-only mode: the update button is gone and the type and content fields are locked.
		if (!isUpdateWork) {
			btnUpdate.setVisibility(View.GONE);
			spWorkType.setEnabled(false);
			// 不能操作
			etContent.setEnabled(false);
		}

		// Each tap requests the car tree again, so the dialog always shows the latest server data.
		etCarCode2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initCar();
			}
		});
		// Only a new record takes the driver's bound car.
		if (mInfo == null) {
			getdata1(this);
		}
	}

	/**
	 * Fetches the car tree, flattens it into ptApprovals and contextMap, then shows or refreshes
	 * the dialog and wires its cancel, pick and search callbacks.
	 */
	private void initCar(){
		showLoading();

		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		String url = Constants.URL_SERVER2 + "api/tree/freedomCarDeptTree";
		LogDog.i(url);
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i("车辆信息content=" + content);
				// Both collections are cleared first so a reopen neither duplicates nodes nor
				// keeps cars missing from the new response.
				ptApprovals.clear();
				contextMap.clear();
				// The loading indicator is hidden before parsing so a parse failure does not leave
				// it showing.
				dismissLoading();
				try {
					JSONObject json = new JSONObject(content);
					JSONArray jsonArray = json.getJSONArray("data");

					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						List<CarBean> carBeanList = new ArrayList<CarBean>();

						Approval approval = new Approval();
						approval.setName(jsonObject.getString("name"));
						approval.setId(jsonObject.getString("id"));
						approval.setChecked(jsonObject.getString("clickExpand"));
						approval.setParentId(jsonObject.getString("parentId"));
						approval.setTitle(jsonObject.getString("title"));
						approval.setClickExpand(jsonObject.getBoolean("clickExpand"));
						ptApprovals.add(approval);

						// A node whose carList is absent or null keeps no car list; any other node
						// gets all of its cars.
						if (jsonObject.has("carList") && !jsonObject.isNull("carList")) {
							JSONArray carList = jsonObject.getJSONArray("carList");
							for (int j = 0; j < carList.length(); j++) {
								JSONObject car = carList.getJSONObject(j);
								CarBean carBean = new CarBean();
								carBean.setVehicleCard(car.getString("vehicleCard"));
								carBean.setVehicleCardtTwo(car.getString("alias"));
								carBean.setVehicleId(car.getInt("vehicleId"));
								// A vehicleId seen again overwrites the earlier entry, so the map
								// holds the last occurrence.
								contextMap.put(carBean.getVehicleId(), carBean);
								carBeanList.add(carBean);
							}
							approval.setCarBeanList(carBeanList);
						}
					}
					LogDog.i(ptApprovals.size());

					if (byCarSelectDialog == null) {
						// A new dialog receives an empty Approval array sized to the node count,
						// plus both car fields and the date.
						byCarSelectDialog = new ByCarSelectDialog(CarWorkDetailsActivity.this, ptApprovals, etCarCode, etCarCode2, 0, new Approval[ptApprovals.size()], time);
					} else {
						byCarSelectDialog.notifyAdapter(ptApprovals);
					}
					byCarSelectDialog.show();

					// Callbacks are registered again on every response; cancelling discards the
					// dialog instance.
					byCarSelectDialog.setCancel(new ByCarSelectDialog.cancelCallBack() {
						@Override
						public void cancel() {
							byCarSelectDialog.dismiss();
							byCarSelectDialog = null;
						}
					});
					byCarSelectDialog.setSureCallBack(new ByCarSelectDialog.sureCallBack() {
						@Override
						public void sure(final Approval approval, String time) {

							LogDog.i(approval.isSearch());
							LogDog.i("点击确定了:" + approval.toString());
							// The vehicle id becomes the alias for the lookup; for example, id 57
							// is sent as "57".
							final String vId = approval.getVehicleId() + "";
							getcarNumber(vId, new AbStringHttpResponseListener() {
								@Override
								public void onStart() {
								}

								@Override
								public void onFinish() {
								}

								@Override
								public void onSuccess(int statusCode, String content) {
									LogDog.e("查询车辆当天信息:" + content);
									JSONObject json = null;
									try {
										json = new JSONObject(content);
										int code = json.getInt("code");
										// Only code 200 writes the fields, with the vehicle id in
										// the car code and the node name in the second field;
										// otherwise the server's msg is shown and the dialog stays
										// open.
										if (code == 200) {
											etCarCode.setText(vId);
											etCarCode2.setText(approval.getName());
											byCarSelectDialog.dismiss();
											byCarSelectDialog = null;
										} else {
											byCarSelectDialog.setMessage(json.getString("msg"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(int statusCode, String content, Throwable error) {

								}
							});
						}
					});
					// Rebuilds ptApprovals from contextMap with a case-insensitive substring match
					// on the vehicle card: key "ab1" matches "AB123", and an empty key matches
					// every car; hits follow HashMap order, not tree order.
					byCarSelectDialog.setConfirmCallBack(new ByCarSelectDialog.confirmCallBack() {
						@Override
						public void confirm(String key) {
							LogDog.e(key);
							ptApprovals.clear();
							for (Map.Entry<Integer, CarBean> entry : contextMap.entrySet()) {
								CarBean carBean = entry.getValue();
								LogDog.i("carBean=" + carBean);
								String v = carBean.getVehicleCard().toLowerCase();
								List<CarBean> carBeanList = new ArrayList<CarBean>();
								if (v.contains(key.toLowerCase())) {
									LogDog.i(carBean.toString());
									search(carBean, carBeanList);
								}
							}
							byCarSelectDialog.notifyAdapter(ptApprovals);
						}
						// Wraps one matching car as a flat search node whose parent id "-100" sets
						// it apart from tree nodes, with a one-car list of its own.
						private void search(CarBean carBean, List<CarBean> carBeanList) {
							Approval approval1 = new Approval();
							approval1.setSearch(true);
							approval1.setChecked("false");
							approval1.setParentId("-100");
							approval1.setName(carBean.getVehicleCard());
							approval1.setVehicleId(carBean.getVehicleId());
							approval1.setAlias(carBean.getVehicleCardtTwo());
							ptApprovals.add(approval1);
							carBeanList.add(carBean);
							approval1.setCarBeanList(carBeanList);
						}
					});
				} catch (Exception e) {
					// Any parse or setup failure is only logged; if it happens before show, no
					// dialog appears.
					LogDog.i("content" + e.getLocalizedMessage());
				}

			}

			// 开始执行前
			@Override
			public void onStart() {
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				dismissLoading();
				LogDog.e(content);
				LogDog.e(error);
				// Failure hides the loading indicator and tells the user the server is
				// unreachable.
				AbToastUtil.showToast(getApplicationContext(), "无法连接服务器！");

			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
			}

		});
	}

	/**
	 * Shows the slot's time area; it needs the "timeData" extra.
	 */
	private void initTimeQuantum() {
		tvTimeQ.setText(workTimeAllocation.getTimearea());
	}

	/*
	 * 初始化按钮
	 */
	private void initBtn() {
		// An existing record with a non-empty car code shows only update, and anything else shows
		// only submit; both listeners are attached either way.
		if (mInfo != null && !mInfo.getCarCode().isEmpty()) {
			btnSub.setVisibility(View.GONE);
			btnUpdate.setVisibility(View.VISIBLE);
		} else {
			btnSub.setVisibility(View.VISIBLE);
			btnUpdate.setVisibility(View.GONE);
		}
		btnSub.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				submitInfo();
			}
		});

		btnUpdate.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				updateInfo();
			}
		});
	}


	/**
	 * 接口获取工作类型集合
	 */
	private void initSp1() {
		AbHttpUtil instance = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		params.put("key", "carWorkType");
		Utils.readOAuth(this);
		instance.get(Constants.URL_SERVER2 + "system/data/getTypeByKey", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i("content=" + content);
				try {
					dismissLoading();
					JSONObject jsonObject = new JSONObject(content);
					int code = jsonObject.getInt("code");
					if (code == 200) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						int length = jsonArray.length();
						final List<String> types = new ArrayList<String>();
						for (int i = 0; i < length; i++) {
							// Each array element's string form becomes one option.
							types.add(jsonArray.get(i).toString());
						}
						// A new record defaults to the first option, while edit mode keeps the
						// type copied from the record.
						if (mInfo == null) {
							if (types.size() > 0) {
								spWorkType.setText(types.get(0));
							}
						}
						// The picker is bound only on code 200, so after any other result tapping
						// the work type does nothing.
						final SingleSelectDialog singleSelectDialog = new SingleSelectDialog(CarWorkDetailsActivity.this, types, spWorkType);
						spWorkType.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								singleSelectDialog.show();
							}
						});
					}
				} catch (Exception e) {
					LogDog.e("获取出车配置项:" + e.getLocalizedMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				dismissLoading();
			}
		});

	}

	/**
	 * 初始化其他数据
	 */
	private void initOtherData() {
		// Copies the record into the fields and locks both car fields so the car cannot change
		// during an edit.
		etCarCode2.setText(mInfo.getVhiecleName());
		etCarCode.setText(mInfo.getCarCode() + "");
		etCarCode.setEnabled(false);
		etCarCode2.setEnabled(false);
		spWorkType.setText(mInfo.getWorktype());
		etContent.setText(mInfo.getDescribe());
	}

	/**
	 * 获取工作状态所在List的索引
	 */
	private int getIndexOfWorkType(List<String> types) {
		if (types != null) {
			int length = types.size();
			for (int i = 0; i < length; i++) {
				if (!TextUtils.isEmpty(mInfo.getWorkworktype())) {
					if (mInfo.getWorkworktype().equals(types.get(i))) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * 提交车辆工作信息
	 */
	private void submitInfo() {
		// Validates first, then disables submit until a failure, a non-200 code or a parse error
		// re-enables it; success closes the screen.
		if (!check()) {
			return;
		}
		btnSub.setClickable(false);

		AbHttpUtil instance = AbHttpUtil.getInstance(this);
		final UserBean bean = Utils.readOAuth(this);
		// The body is built inside getJson, so field values are read whenever the library calls
		// it, not when params1 is created.
		final AbJsonParams params1 = new AbJsonParams() {
			@Override
			public String getJson() {
				JSONObject params = new JSONObject();

				try {
					params.put("companyId", bean.companyId);
					params.put("deptId", bean.deptId);
					params.put("deptName", bean.deptName);
					params.put("account", bean.account);
					params.put("createBy", bean.userId);
					params.put("vehicleAka", etCarCode.getText().toString().trim());
					params.put("vhiecleName", etCarCode2.getText().toString().trim());
					// The creation timestamp is the device clock in milliseconds, sent as a
					// string.
					params.put("createTimeTamp",  String.valueOf(System.currentTimeMillis()));
					params.put("dateFlag", workTimeAllocation.getId());
					params.put("workType", spWorkType.getText().toString());
					params.put("description", etContent.getText().toString());
					if (!time.isEmpty()){
						params.put("reportDate", time);
						LogDog.i("time"+time);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return params.toString();
			}
		};
		instance.postJson(Constants.URL_SERVER2 + Constants.URL_UPLOAD_CAR_WORK_INFO2, params1, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFinish() {
				dismissLoading();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				btnSub.setClickable(true);
				dismissLoading();
				// Failure re-enables submit, shows a toast and appends two log entries: the status
				// and content, then the uploaded parameters.
				AbToastUtil.showToast(getApplicationContext(), "提交失败");
				// 错误日志
				Utils.appendMethodB("工作记录-请求失败返回的时间：" + Utils.getTime()
						+ "\n接口名称：" + Constants.URL_UPLOAD_CAR_WORK_INFO2
						+"\n请求失败返回的状态码："+statusCode
						+"\ncontent:"+content);
				// 错误日志
				Utils.appendMethodB("工作记录-提交时间：" + Utils.getTime()
						+ "\n接口名称：" + Constants.URL_UPLOAD_CAR_WORK_INFO2
						+ "\n上传的参数：" + params1.toString()+"\n");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				LogDog.i("提交车辆工作记录返回：" + content);

				try {
					JSONObject jsonObject = new JSONObject(content);
					// A TKMSG key takes precedence over the code: its text goes to showSaveDialog,
					// submit stays disabled and the screen stays open.
					if (jsonObject.has("TKMSG")){
						showSaveDialog(jsonObject.getString("TKMSG"));
						return;
					}
					int code = jsonObject.getInt("code");
					if (code == 200) {
						AbToastUtil.showToast(getApplicationContext(), "已提交");
						CarWorkDetailsActivity.this.finish();
					} else {
						btnSub.setClickable(true);
						AbToastUtil.showToast(getApplicationContext(), jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					// A response that fails to parse re-enables submit and logs the raw content
					// with the error message.
					btnSub.setClickable(true);
					AbToastUtil.showToast(getApplicationContext(), "未知错误");
					// 错误日志
					Utils.appendMethodB("工作记录-请求成功返回的时间：" + Utils.getTime()
							+ "\n接口名称：" + Constants.URL_UPLOAD_CAR_WORK_INFO2
							+"\n请求成功返回的Content："+content
							+"\n工作记录e" + e.getLocalizedMessage());
				}
			}
		});

	}

	/**
	 * 更新车辆工作信息
	 */
	private void updateInfo() {
		// Edits the existing record: it sends workId and the record's own car code instead of the
		// field, and it sends no dateFlag or reportDate.
		if (!check()) {
			return;
		}
		if (!check()) {
			return;
		}

		btnUpdate.setClickable(false);

		AbHttpUtil instance = AbHttpUtil.getInstance(this);
		final UserBean bean = Utils.readOAuth(this);
		AbJsonParams params = new AbJsonParams() {
			@Override
			public String getJson() {


				JSONObject params = new JSONObject();
				try {

					params.put("companyId", bean.companyId);
					params.put("workId", mInfo.getWorkId());
					params.put("deptId", bean.deptId);
					params.put("deptName", bean.deptName);
					params.put("account", bean.account);
					params.put("createBy", bean.userId);
					// The car code comes from the record; the field is locked in edit mode anyway.
					params.put("vehicleAka", mInfo.getCarCode());
					params.put("vhiecleName", etCarCode2.getText().toString().trim());
					params.put("createTimeTamp", String.valueOf(System.currentTimeMillis()));
					params.put("workType", spWorkType.getText().toString());
					params.put("description", etContent.getText().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return params.toString();
			}
		};
		instance.postJson(Constants.URL_SERVER2 + Constants.URL_UPDATE_CAR_WORK_INFO2, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFinish() {
				dismissLoading();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				dismissLoading();
				btnUpdate.setClickable(true);
				LogDog.i("statusCode=" + statusCode);
				LogDog.i("content=" + content);
				AbToastUtil.showToast(getApplicationContext(), "提交失败");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				Log.e("###","更改车辆工作记录返回："+content);
				LogDog.i("content=" + content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// As on submit, TKMSG takes precedence and leaves the update button disabled.
					if (jsonObject.has("TKMSG")){
						showSaveDialog(jsonObject.getString("TKMSG"));
						return;
					}
					int code = jsonObject.getInt("code");
					if (code == 200) {
						AbToastUtil.showToast(getApplicationContext(), "已提交");
						CarWorkDetailsActivity.this.finish();
					} else {
						btnUpdate.setClickable(true);
						AbToastUtil.showToast(getApplicationContext(), jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					btnUpdate.setClickable(true);
					AbToastUtil.showToast(getApplicationContext(), "未知错误");
				}
			}
		});
	}

	/**
	 * 检查信息完整性
	 */
	private boolean check() {
		// Checks run in order (car code, work type, content); the first failure shows a toast and
		// returns false, and whitespace-only car code or content fails because both are trimmed.
		if (TextUtils.isEmpty(etCarCode.getText().toString().trim())) {
			AbToastUtil.showToast(getApplicationContext(), "车牌号码为空");
			return false;
		} else if (spWorkType.getText().equals("")) {
			AbToastUtil.showToast(getApplicationContext(), "工作类型未选择");
			return false;
		} else if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
			AbToastUtil.showToast(getApplicationContext(), "工作内容为空");
			return false;
		}
		return true;
	}

	/**
	 * Latest content text, stored by onTextChanged for afterTextChanged to measure.
	 */
	private CharSequence temp;
	TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = etContent.getSelectionStart();
			editEnd = etContent.getSelectionEnd();
			// The submit background turns to selector_btn_b when both car fields have text; an
			// empty content field then switches it back to selector_btn_r, since that check runs
			// second.
			if(!TextUtils.isEmpty(etCarCode.getText().toString()) && (!TextUtils.isEmpty(etCarCode2.getText().toString()))){
				btnSub.setBackgroundResource(R.drawable.selector_btn_b);
			}
			if (temp.length() == 0) {
				btnSub.setBackgroundResource(R.drawable.selector_btn_r);
			}

			// 超过200字时删除新输入的字符
			if (temp.length() > 200) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				etContent.setText(s);
				etContent.setSelection(tempSelection);
			}
		}
	};

	public void btnBacklick(View v) {
		CarWorkDetailsActivity.this.finish();
	}
	
	/**
	 * GET lookup with the vehicle id as alias, plus queryDate when the date is non-empty; the
	 * caller's listener receives the result and decides whether the pick is accepted.
	 */
	private void getcarNumber(String vehicleId,AbStringHttpResponseListener listener) {
		AbHttpUtil instance = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		params.put("alias", vehicleId);
		if (!time.isEmpty()){
			params.put("queryDate", time);
			LogDog.i("time="+time);
		}
		LogDog.e("vehicleId="+vehicleId);
		instance.get(Constants.URL_SERVER2 + "api/system/car/record/getAndAnalysisVehicleByAlias",params, listener);

	}

	/**
	 * Runs only for new records and prefills both car fields with the driver's bound vehicle.
	 */
	private void getdata1(Context context) {
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
		AbRequestParams params = new AbRequestParams();

		String url = Constants.URL_SERVER2 + "api/user/getBindVehicleInfo";
		LogDog.i(url);
		// A 10-second timeout is set on this AbHttpUtil instance before the request.
		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i(content);

				try {
					JSONObject json = new JSONObject(content);
					String code = json.getString("code");
					// The code is read as a string and compared with "200"; data must also be
					// present before the fields change.
					if (code.equals("200")) {

						if (json.has("data")) {
							JSONObject data = json.getJSONObject("data");
							Gson gson = new Gson();
							carInfoBean = gson.fromJson(data.toString(), new TypeToken<CarInfoBean>() {
							}.getType());

							etCarCode.setText(carInfoBean.getVehicleAka() + "");
							etCarCode2.setText(carInfoBean.getVehicleName());
							// INVISIBLE hides view1 but keeps its layout space.
							view1.setVisibility(View.INVISIBLE);

						}
					}
				} catch (Exception e) {
					LogDog.e("e:" + e.getLocalizedMessage());
					LogDog.e("e:" + e);
				}
			}

			// 开始执行前
			@Override
			public void onStart() {

			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

				// Failure is only logged; the car fields stay empty and the user picks a car by
				// hand.
				LogDog.e(content);
				LogDog.e(error);
			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
			}

		});

	}
}
