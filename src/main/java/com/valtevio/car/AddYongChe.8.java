package com.valtevio.car;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.SimpleTreeAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.dailog.SelectPersonDialog_Shu;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.Approval;
import com.valtevio.car.paidanbean.DisptchBean;
import com.valtevio.car.paidanbean.DriverDispatch;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.PaiDanBean.PdDriverListBean;
import com.valtevio.car.paidanbean.UseCarApproval;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 /**
  * Screen for building a car request. It keeps the chosen user (applyUserId), department
  * (yongchedeptId), designated vehicle (driverUseraccount) and designated driver (userId). These
  * are filled by the server lookups and dialogs below.
  */
 public class AddYongChe extends BaseActivity implements View.OnClickListener {
	// 选择用车人的变量
	private SelectPersonDialog_Shu pickDriverDialog;

	private PaiDanBean paiDanBean;
	private PaiDanBean carPaiDanBean;
	private VehicleDispatch bean1;
	private int userId;

	/**
	 * Holds a vehicle id, not a driver account. It is set from getVehicleId() and from the
	 * vehicleId in the bind info.
	 */
	private int driverUseraccount;


	private UserBean bean;

	private List<DriverDispatch> list = new ArrayList<DriverDispatch>();

	private int applyUserId;
	boolean isFlaw;
	boolean isShow_Switch_car;
	boolean isShow_Switch_driver;
	List<FileBean> mDeptList2 = new ArrayList<FileBean>();
	List<FileBean> mDeptList = new ArrayList<FileBean>();

	UseCarApproval useCarApproval;
	private int yongchedeptId;

	private AbHttpUtil mAbHttpUtil;
	private TextView tv_per;
	private TextView tv_type;
	private TextView tv_zhiding_car;
	private TextView tv_zhiding_driver;

	/**
	 * Loads the detail of request id with status 2 and hands the resulting UseCarApproval to
	 * mHandler as what = 1. The response code is compared as the string "200". Any other code only
	 * shows a toast. Parse errors are only logged, after the loading view has been dismissed.
	 */
	private void getData1(int id) {
		showLoading();
		mAbHttpUtil = AbHttpUtil.getInstance(AddYongChe.this);
		AbRequestParams params = new AbRequestParams();

		String url = Constants.URL_SERVER2
				+ "api/system/useCar/getApproveDetail/v26";
		params.put("status", 2);
		params.put("acpplyId", id);
		LogDog.i(url);
		/** 打印参数 */
		for (int i = 0; i < params.getParamsList().size(); i++) {
			LogDog.i(params.getParamsList().get(i).getName() + "="
					+ params.getParamsList().get(i).getValue());
		}
		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				dismissLoading();
				LogDog.e(content);
				LogDog.e(error);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				LogDog.i(content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					String code = jsonObject.getString("code");
					if (code.equals("200")) {

						JSONObject data_object = jsonObject
								.getJSONObject("data");
						JSONObject info_object = data_object
								.getJSONObject("info");
						Gson gson = new Gson();
						final UseCarApproval useCarApproval = gson.fromJson(
								info_object.toString(),
								new TypeToken<UseCarApproval>() {
								}.getType());
						// An explicit JSON null for pcType becomes -1 instead of whatever Gson
						// leaves in the field. A missing key is left alone.
						if (info_object.has("pcType")) {
							if (info_object.isNull("pcType")) {
								useCarApproval.setPcType(-1);
							}
						}
						if (data_object.has("dispatchData")) {
							if (!data_object.isNull("dispatchData")) {
								DisptchBean disptchBean = gson.fromJson(
										data_object.getJSONObject("dispatchData")
												.toString(), new TypeToken<DisptchBean>() {
										}.getType());
							}
						}
						// Integer.valueOf throws on a non-numeric userId. The catch below then
						// swallows it and no message reaches mHandler.
						applyUserId = Integer.valueOf(useCarApproval
								.getUserId());
						driverUseraccount = useCarApproval.getVehicleId();
						userId = useCarApproval.getDriverId();

						LogDog.e("userId = " + userId);

						// With no picked person, selectDept writes the chosen department into the
						// approval instead of a person bean.
						paiDanBean = null;
						Message msg = Message.obtain();
						msg.obj = useCarApproval;
						msg.what = 1;
						mHandler.sendMessage(msg);

					} else {
						ToastUtil.showShortToast(AddYongChe.this, "获取详情失败");
					}

				} catch (Exception e) {
					LogDog.e("e:" + e.getLocalizedMessage());
					LogDog.e("e:" + e);
				}
			}

			@Override
			public void onFinish() {
			}
		});

	}

	/**
	 * @Title: getPickup
	 * @Description: 获取选择用车人的数据列表
	 */
	private void getPickup() {
		// Both collections outlive this call and are reused by the dialog callbacks. The list
		// holds the tree rows. The map indexes every driver by useId, so a later row with the same
		// useId replaces the earlier one.
		final List<PaiDanBean> CarPaiDanBeanList = new ArrayList<>();
		final Map<Integer, PdDriverListBean> PdDriverListBeanMap = new HashMap<>();

		showLoading();
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();

		params.put("companyId", bean.companyId);
		params.put("type", 2);
		params.put("isOpenDriverStatus", "false");

		String url = Constants.URL_SERVER2 + "api/trip/getPdDriver";
		LogDog.i(url);

		mAbHttpUtil.setTimeout(10000);
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				dismissLoading();
				LogDog.e(content);
				LogDog.e(error);
				ToastUtil.showShortToast(AddYongChe.this, "服务器返回异常");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				LogDog.i(content);
				LogDog.i(statusCode);
				CarPaiDanBeanList.clear();

				PdDriverListBeanMap.clear();
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.has("data")) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							PaiDanBean bean = new PaiDanBean();
							bean.setClickExpand(jsonObject2
									.getBoolean("clickExpand"));
							bean.setId(jsonObject2.getInt("id"));
							bean.setParentId(jsonObject2.getString("parentId"));
							bean.setName(jsonObject2.getString("name"));
							bean.setTitle(jsonObject2.getString("title"));
							List<PdDriverListBean> pdDriverList = new ArrayList<>();
							if (jsonObject2.has("pdDriverList")) {
								if (!jsonObject2.isNull("pdDriverList")) {
									JSONArray jsonArray2 = jsonObject2
											.getJSONArray("pdDriverList");
									for (int j = 0; j < jsonArray2.length(); j++) {
										// An element of pdDriverList that is not an object is
										// logged and skipped instead of aborting the whole parse.
										JSONObject jsonObject3 = null;
										try {
											jsonObject3 = jsonArray2.getJSONObject(j);
										} catch (Exception e) {
											LogDog.i(e);
										}
										if (jsonObject3 != null) {
											PdDriverListBean pdDriverListBean = new PdDriverListBean();
											pdDriverListBean.setDeptId(jsonObject3
													.getInt("deptId"));
											pdDriverListBean
													.setDeptName(jsonObject3
															.getString("deptName"));
											pdDriverListBean
													.setNickName(jsonObject3
															.getString("nickName"));
											pdDriverListBean
													.setUseId(jsonObject3
															.getInt("useId"));
											pdDriverListBean
													.setPhone(jsonObject3
															.getString("phone"));
											pdDriverList.add(pdDriverListBean);
											PdDriverListBeanMap
													.put(pdDriverListBean.getUseId(), pdDriverListBean);
										}

									}
									bean.setPdDriverList(pdDriverList);
								}
							}
							CarPaiDanBeanList.add(bean);
						}
					}

					LogDog.i("数量:" + CarPaiDanBeanList.size());

				} catch (Exception e) {
					LogDog.e("e:" + e.getLocalizedMessage());
					LogDog.e("e:" + e);
				}
				// Exactly one row counts as "no permission or no data". An empty list still opens
				// the dialog.
				if (CarPaiDanBeanList.size() == 1) {
					AbToastUtil.showToast(getApplicationContext(),
							"无权限或无用车人数据！");
				} else {
					// The dialog is reused while it exists. Cancel and confirm set it to null, so
					// the next call builds a new one.
					if (pickDriverDialog == null) {
						pickDriverDialog = new SelectPersonDialog_Shu(AddYongChe.this,
								CarPaiDanBeanList,
								tv_zhiding_driver,
								new PaiDanBean[CarPaiDanBeanList.size()]);
					} else {
						pickDriverDialog.notifyAdapter(CarPaiDanBeanList);
					}
					pickDriverDialog.show();
					pickDriverDialog
							.setConfirmCallBack(new SelectPersonDialog_Shu.confirmCallBack() {

								@Override
								public void confirm(String editable) {

									LogDog.e(editable);
									// A search replaces the tree with a flat list of matches drawn
									// from the map. The order follows HashMap iteration, not the
									// server order. An empty keyword matches every driver, because
									// contains("") is true.
									CarPaiDanBeanList.clear();

									//遍历一个一个map，
									for (Map.Entry<Integer, PdDriverListBean> entry : PdDriverListBeanMap.entrySet()) {
										PdDriverListBean carBean = entry.getValue();

										LogDog.i("carBean=" + carBean);

										String useAccount = carBean.getPhone();//拿到司机手机号
										String useName = carBean.getNickName().toLowerCase();//拿到司机名字，并转成小写

										//需要加入到CarPaiDanBeanList中的容器
										List<PdDriverListBean> pdDriverList = new ArrayList<>();// 放司机的列表
										//先按手机号匹配编辑框的关键字
										if (useAccount.contains(editable)) {
											// 查到相关的人
											LogDog.i(carBean.toString());
											search1(carBean, pdDriverList);
										} else {
											// 没查到就去查人名，人名和搜索词都转成小写
											if (!useName.contains(editable.toLowerCase())) {
												continue;
											} else {
												LogDog.i(carBean.toString());
												search1(carBean, pdDriverList);
											}
										}
									}

									pickDriverDialog.notifyAdapter(CarPaiDanBeanList);
								}

								private void search1(PdDriverListBean carBean,
													 List<PdDriverListBean> pdDriverList) {
									// Each match becomes a standalone row with parentId "-100" and
									// its own one-driver list.
									PaiDanBean car = new PaiDanBean();
									car.setClickExpand(false);
									car.setParentId("-100");

									car.setName(carBean.getNickName());
									car.setUserId(carBean.getUseId());
									car.setPhone(carBean.getPhone());
									car.setDeptId(carBean.getDeptId());
									car.setDeptName(carBean.getDeptName());

									CarPaiDanBeanList.add(car);

									pdDriverList.add(carBean);
									car.setPdDriverList(pdDriverList);
								}
							});
					pickDriverDialog
							.setCancel(new SelectPersonDialog_Shu.cancelCallBack() {
								@Override
								public void cancel() {
									pickDriverDialog.dismiss();
									pickDriverDialog = null;
								}
							});
					pickDriverDialog
							.setSureCallBack(new SelectPersonDialog_Shu.sureCallBack() {
								@Override
								public void sure(PaiDanBean treeBean, String name) {

									LogDog.i("点击确定了" + treeBean.toString());

									String s = pickDriverDialog.getCurrentSelectItemName();
									paiDanBean = treeBean;
									LogDog.i("点击确定了=" + s);

									applyUserId = treeBean.getUserId();// 用车人ID

									tv_per.setText(s + "/" + treeBean.getPhone());
									tv_type.setText(treeBean.getDeptName());
									pickDriverDialog.dismiss();
									pickDriverDialog = null;


									// The department comes from the picked person. The approval
									// flow is then reloaded. In the isFlaw path it is reloaded
									// only once useCarType is set.
									yongchedeptId = treeBean.getDeptId();
									if (isFlaw) {
										if (!TextUtils.isEmpty(useCarType)) {
											initNewShenPi();
										}
									} else {
										initshenpi();
									}
									initAddCarIsVisibility();

									// Clears the designated vehicle and driver, so a choice made
									// for the previous person is not kept.
									tv_zhiding_car.setText("");
									tv_zhiding_driver.setText("");
									userId = 0;

								}
							});
				}

			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * @Title: selectOrg
	 * @Description:组织树
	 */
	public void selectOrg() {

		showLoading();
		AbRequestParams params = new AbRequestParams();
		UserBean bean = Utils.readOAuth(this);
		params.put("user_account", bean.account);
		AbHttpUtil instance = AbHttpUtil.getInstance(this);
		instance.setTimeout(10000);
		params.put("companyId", bean.companyId);
		instance.post(Constants.URL_SERVER2 + "api/tree/getDeptsHasCars",
				params, new AbStringHttpResponseListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(AddYongChe.this, "无法获取组织信息");
						dismissLoading();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						LogDog.i("获取组织树信息:" + content);
						dismissLoading();
						mDeptList.clear();
						try {
							JSONObject jsonObj = new JSONObject(content);
							if (jsonObj.has("data")) {
								if (!jsonObj.isNull("data")) {
									JSONArray jsonArray = jsonObj
											.getJSONArray("data");
									for (int i = 0, len = jsonArray.length(); i < len; i++) {
										JSONObject itemJO = jsonArray
												.getJSONObject(i);
										int _id = itemJO.getInt("id");
										int parentId = itemJO
												.getInt("parentId");
										String name = itemJO.getString("name");
										FileBean fileBean = new FileBean(_id,
												parentId, name);
										if (itemJO.has("carNum")) {
											fileBean.setCount(itemJO.getString("carNum"));
										}
										if (itemJO.has("clickExpand")) {
											fileBean.setClickExpand(itemJO
													.getBoolean("clickExpand"));
										}
										mDeptList.add(fileBean);
									}
								}
							}
							if (mDeptList.size() == 0) {

								ToastUtil.showShortToast(AddYongChe.this,
										"无数据权限,请联系管理员!");
							} else {
								selectDept();
							}

						} catch (Exception e) {
							LogDog.e(e.getLocalizedMessage());
						}
					}

					@Override
					public void onFinish() {

					}
				});
	}

	@SuppressWarnings("unused")
	private void selectDept() throws IllegalArgumentException,
			IllegalAccessException {
		View contentView = LayoutInflater.from(this).inflate(R.layout.dept,
				null);

		View contentView1 = LayoutInflater.from(this).inflate(R.layout.nothing,
				null);

		final ListView mTree = (ListView) contentView
				.findViewById(R.id.lv_dept_select);
		final SimpleTreeAdapter adapter = new SimpleTreeAdapter<FileBean>(mTree,
				this, mDeptList, 0);

		adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
			@Override
			public void onClick(Node node, int position) {
				mDeptList2.clear();
				FileBean treeBean = new FileBean(node.getId(), node.getpId(),
						node.getName());

				int size = mDeptList.size();
				// A single department is treated the same as no data permission.
				if (size == 1) {
					ToastUtil.showShortToast(AddYongChe.this,
							"无数据权限,请联系管理员!");
					return;
				}
				// A node can be chosen only if its row has clickExpand set. Otherwise the user is
				// asked to pick a lower-level organisation and nothing changes.
				for (int i = 0; i < mDeptList.size(); i++) {
					FileBean fileBean = mDeptList.get(i);
					if (fileBean.get_id() == treeBean.get_id()
							&& fileBean.getParentId() == treeBean.getParentId()) {
						if (fileBean.isClickExpand()) {
							mDeptList2.add(treeBean);
						} else {
							ToastUtil.showShortToast(AddYongChe.this,
									"请选择下级组织");
							return;
						}
					}
				}

				addDept(treeBean);

				int size2 = mDeptList2.size();
				StringBuilder stringBuilder = new StringBuilder();
				// Joins the names from the last entry to the first with ">". For example, [C, B,
				// A] gives "A>B>C". Entry 0 supplies the department id used below.
				for (int j = size2 - 1; j >= 0; j--) {
					{
						FileBean fileBean = mDeptList2.get(j);
						if (j == size2 - 1) {
							stringBuilder.append("" + fileBean.getName());
						} else {
							stringBuilder.append(">" + fileBean.getName());
						}
					}
				}
				tv_type.setText(stringBuilder.toString());
				FileBean fileBean = mDeptList2.get(0);
				int deptNum = fileBean.get_id();

				LogDog.i(fileBean.toString());

				// The department goes to the picked person when there is one, otherwise to the
				// loaded approval.
				if (paiDanBean != null) {
					paiDanBean.setDeptId(deptNum);
				} else {
					useCarApproval.setDeptId(deptNum);
				}

				AbDialogUtil.removeDialog(AddYongChe.this);
				yongchedeptId = deptNum;
				if (isFlaw) {
					if (!TextUtils.isEmpty(useCarType)) {
						initNewShenPi();
					}
				} else {
					initshenpi();
				}
			}

		});

		mTree.setAdapter(adapter);
		AbDialogUtil.showDialog(contentView);

	}

	private String useCarType;

	/**
	 * @Title: geJiZhanDetails
	 * @Description: 根据ID获取绑定的司机(type为1)或车辆信息
	 */
	private void geJiZhanDetails(int id, final int type) {

		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();
		params.put("id", id);

		String url = Constants.URL_SERVER2
				+ "api/system/useCar/getBindInfo/" + id + "/" + type;
		LogDog.i("url=" + url);
		mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				LogDog.i("statusCode=" + statusCode);
				LogDog.i("content=" + content);
				dismissLoading();
				AbToastUtil.showToast(getApplicationContext(), "无法获取车辆信息");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i("statusCode=" + statusCode);
				LogDog.i("content=" + content);
				dismissLoading();
				try {
					JSONObject jsonObject = new JSONObject(content);
					int code = jsonObject.getInt("code");
					JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					boolean isNull = jsonObject2.isNull("userId");
					if (code == 200 && (!isNull)) {
						// The driver branch stores the driver id in userId and fills the
						// carPaiDanBean field. It does not update tv_zhiding_driver.
						if (type == 1) {
							carPaiDanBean = new PaiDanBean();
							userId = jsonObject2.getInt("userId");

							carPaiDanBean.setPhone(jsonObject2
									.getString("phone"));
							carPaiDanBean.setNickName(jsonObject2
									.getString("nickName"));

							isShow_Switch_driver = true;
						} else {


							if (!jsonObject2.has("vehicleName")
									&& jsonObject2.isNull("vehicleName")) {
								return;
							}

							isShow_Switch_car = true;

							// This Approval is local. The carPaiDanBean field is set only in the
							// driver branch.
							Approval carPaiDanBean = new Approval();
							carPaiDanBean.setAlias(jsonObject2
									.getString("vehicleAka"));
							carPaiDanBean.setVehicleId(jsonObject2
									.getInt("vehicleId"));
							carPaiDanBean.setName(jsonObject2
									.getString("vehicleName"));

							tv_zhiding_car.setText(carPaiDanBean.getName());
							driverUseraccount = carPaiDanBean.getVehicleId();

						}
					}
				} catch (JSONException e) {
					AbToastUtil.showToast(getApplicationContext(), "无法解析服务器返回的数据");
				}

			}

			@Override
			public void onFinish() {
			}

		});
	}

}
