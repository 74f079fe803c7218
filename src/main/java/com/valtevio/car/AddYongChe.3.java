package com.valtevio.car;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.baidu.mapapi.model.LatLng;
import com.valtevio.car.adapter.SimpleTreeAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.FileBean;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.paidanbean.UseCarApproval;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.paidanbean.WkFlowApply;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.view.CustomizeGoodsAddView;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddYongChe extends BaseActivity implements View.OnClickListener {

	 private LatLng startLatLng,endLatLng;
	 private TextView tv_per;// 用车人
	 private TextView tv_zhiding_car;//指定车辆型号
    private TextView tv_depart_date,tv_over_date;// 出车日期 
	 private TextView tv_depart_time,tv_over_time;// 出车时间 
	 private TextView tv_end_time;
    private EditText tv_start_address,tv_end_address;// 起点 终点
    private EditText via_address;
	 private TextView tv_car_type;// 指定车型 
	 private EditText tv_shiyou;// 用车事由 
	 private Button btn_inform;
	 private String msg,adminData;
	 private TextView tv_remark;
	 private List<WkFlowApply> wkFlowApplyList;
	 private int userId;//指定司机
	 boolean isUpData;
	 private int tripID;
	 private boolean isAddCarBoolean,isPass=false;//是否显示指定车辆
	 private int selectedPaiCheTypeposition;
	 private CustomizeGoodsAddView customizeGoodsAddVie;
	private PaiDanBean paiDanBean;
	UseCarApproval useCarApproval;//修改的对象
	private VehicleDispatch bean1;
	private UserBean bean;
	private LinearLayout ll_via;
	List<FileBean> mDeptList2 = new ArrayList<FileBean>();
	FileBean[] mDeptList3 = null;
	List<FileBean> mDeptList = new ArrayList<FileBean>();
	/**
	 * Opens the department tree in a dialog. Picking a node fills approver slot index, shows its
	 * name in tv_per and its role in tv_zhiding_car, then closes the dialog.
	 */
	private void selectDept(final TextView tv_per, final TextView tv_zhiding_car, final int index) throws IllegalArgumentException, IllegalAccessException {

		View view2 = LayoutInflater.from(this).inflate(
				R.layout.dept, null);
		View view3 = LayoutInflater.from(this).inflate(
				R.layout.nothing, null);
		final ListView lv_dept = (ListView) view2
				.findViewById(R.id.lv_dept_select);
		final SimpleTreeAdapter simpleAdapter = new SimpleTreeAdapter<FileBean>(
				lv_dept, this, mDeptList, 0);
		simpleAdapter
				.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
					@Override
					public void onClick(Node node, int position) {
						mDeptList2.clear();
						FileBean fileBean = new FileBean(node.getId(),
								node.getpId(), node.getName());
						fileBean.setId(node.getCreator());
						fileBean.setRoleName(node.getCreatorName());
						// 判断是否被展开
						if (fileBean.isClickExpand()) {
							return;
						} else {
							addDept(fileBean);
							// A click on a node whose same-named entry in mDeptList is expanded
							// only opens that branch; nothing is selected and the dialog stays
							// open.
							for (int i = 0; i < mDeptList.size(); i++) {
								if (node.getName().equals(
										mDeptList.get(i)
												.getName())
										&& mDeptList.get(i)
												.isClickExpand()) {
									return;
								}
							}

							// Each approver step owns one slot; mDeptList3 must already be sized
							// to the number of steps, and picking again for the same index
							// replaces the earlier choice.
							mDeptList3[index] = fileBean;
							LogDog.i(fileBean.toString());
							boolean allNull = true;
							// allNull stays true only when every approver slot is filled; a single
							// empty slot sets it false, so the submit button changes look only
							// once the last approver is picked.
							for (FileBean user : mDeptList3) {
								if (user == null) {
									allNull = false;
									break;
								}
							}
							if (allNull) {
								btn_inform.setBackgroundResource(R.drawable.selector_btn_b);
							}
							tv_per.setText(fileBean.getName());
							tv_per.setTextColor(getResources().getColor(
									R.color.cFF1A1A1A));
							tv_zhiding_car.setText(fileBean
									.getRoleName());
							AbDialogUtil.removeDialog(AddYongChe.this);

						}

					}

				});
		lv_dept.setAdapter(simpleAdapter);
		AbDialogUtil.showDialog(view2);
	}
	/**
	 * Walks up the parent chain by parentId and appends each ancestor to mDeptList2, nearest
	 * first. It stops at the first entry with no matching parent.
	 */
	private void addDept(FileBean fileBean) {
		int size = mDeptList.size();
		for (int i = 0; i < size; i++) {
			FileBean file = mDeptList.get(i);
			if (file.get_id() == fileBean.getParentId()) {
				mDeptList2.add(file);
				addDept(file);
				break;
			}
		}
	}
	List<View> vaiViewList = new ArrayList<View>();

	/**
	 * 检查提交日志中的填写内容
	 * 
	 * @return true--所有检查都通过;false---有检查未通过
	 */
	private boolean oldCheckData() {

		String tv_name = tv_zhiding_car.getText().toString();// 车辆型号
		if (!isUpData && paiDanBean==null) {
			ToastUtil.showShortToast(AddYongChe.this, "请先选择用车人后再提交");
			return false;
		}
		if (startLatLng == null) {
			ToastUtil.showShortToast(AddYongChe.this, "请勿直接录入地址，请选择点位");
			return false;
		}
		if (endLatLng == null) {
			ToastUtil.showShortToast(AddYongChe.this, "请勿直接录入地址，请选择点位");
			return false;
		}
		if (!checkSubmitDate()) {
			ToastUtil.showShortToast(AddYongChe.this, "请把带*项的数据填好后再提交");
			return false;
		}
		// 是否显示指定车辆
		if(isAddCarBoolean && this.selectedPaiCheTypeposition>=3){
			ToastUtil.showShortToast(AddYongChe.this, "派车类型不正确,请重新选择");
			return false;
		}	
		String address1 = via_address.getText().toString();// 途经点值
		// Only blocks when extra waypoint rows exist, the first via field is empty and its row is
		// shown.
		if (vaiViewList.size() > 0 && TextUtils.isEmpty(address1)) {
			if(ll_via.getVisibility()==View.VISIBLE){
				ToastUtil.showShortToast(AddYongChe.this, "途经点1为空，请填写或删除途经点后重新提交");
				return false;
			}
		}
		// Type 2 needs both a driver (userId not 0) and a vehicle name.
		if (isAddCarBoolean && this.selectedPaiCheTypeposition == 2) {
			if (userId == 0) {
				ToastUtil.showShortToast(AddYongChe.this, "请指定司机再提交");
				return false;
			}
			if (TextUtils.isEmpty(tv_name)) {
				ToastUtil.showShortToast(AddYongChe.this, "请指定车辆再提交");
				return false;
			}
		}
		return true;

	}

	/**
	 * 判断哪些项没有填写
	 * @return true--必填项都已填写;false---有必填项为空
	 */
	private boolean checkSubmitDate() {
		if(tv_shiyou.getText().toString().trim().isEmpty()){
			return false;
		}
		if(tv_car_type.getText().toString().trim().isEmpty()){
			return false;
		}
		if (tv_per.getText().toString().trim().isEmpty()) {
			return false;
		}
		if (tv_end_time.getText().toString().trim().isEmpty()) {
			return false;// 用车时间
		}
		if(tv_start_address.getText().toString().trim().isEmpty()){
			return false;
		}
		if(tv_end_address.getText().toString().trim().isEmpty()){
			return false;
		}
		if(tv_depart_date.getText().toString().trim().isEmpty()){
			return false;
		}
		if(tv_depart_time.getText().toString().trim().isEmpty()){
			return false;
		}
		
		if(tv_over_date.getText().toString().trim().isEmpty()){
			return false;
		}
		return true;

	}
	
	private void sendInform() {
		String address1 = via_address.getText().toString();// 途经点值
		
		List<String> listWayPoints = new ArrayList<String>();
		if(!TextUtils.isEmpty(address1)){
			listWayPoints.add(address1);
		}
		for (int i = 0; i < vaiViewList.size(); i++) {
			View viaView = vaiViewList.get(i);
			EditText et = (EditText) viaView
					.findViewById(R.id.tv_via_address);
			String address = et.getText().toString(); // 途经点值 
			// With ll_via hidden, the extra rows are the only waypoints, so they are numbered from
			// 1. With it shown, via_address is point 1 and the extra rows start at 2.
			if(ll_via.getVisibility()==View.GONE && TextUtils.isEmpty(address)){
				ToastUtil.showShortToast(AddYongChe.this, "途经点" + (i+1) + "为空，请填写或删除途经点后重新提交");
				return;
			}
			if (TextUtils.isEmpty(address)) {
				ToastUtil.showShortToast(AddYongChe.this, "途经点" + (i+2) + "为空，请填写或删除途经点后重新提交");
				return;
			} else {
				listWayPoints.add(address);
			}

		}
		
		
		AbHttpUtil mAbHttpUtil =AbHttpUtil.getInstance(AddYongChe.this);
		
		
		AbRequestParams params = new AbRequestParams();
		StringBuffer waypoints = new StringBuffer();
		// Joins the waypoints with commas and no trailing comma, e.g. ["A","B","C"] gives "A,B,C".
		// One point gives "A", none gives "".
		for (int i=0;i<listWayPoints.size();i++) {
			String w=listWayPoints.get(i);
			if(listWayPoints.size()==1){
				waypoints.append(w);
			}else{
				if(i== listWayPoints.size()-1){
					waypoints.append(w);
				}else{
					waypoints.append(w);
					waypoints.append(",");
				}
			}
		}
		params.put("waypoints", waypoints.toString());
		LogDog.i("waypoints="+waypoints.toString());
		// With an approval flow the approver chain goes in flowNodes and laderName is empty;
		// without one, flag 2 sends adminData as laderName and flowNodes is empty.
		if (msg.equals("有审批流程")) {
			LogDog.i("有审批流程");
			params.put("flag", 1);
			params.put("laderName", "");
		} else {
			LogDog.i("无审批流程");
			params.put("flag", 2);
			params.put("laderName", adminData);
		}

		if (msg.equals("有审批流程")) {
			boolean allNull = true;
			// Same rule as in selectDept: true only when no approver slot is null. Otherwise the
			// request is not sent and the button stays clickable.
			for (FileBean nive : mDeptList3) {
				if (nive == null) {
					allNull = false;
					break;
				}
			}
			if (allNull) {
				showLoading();
				// 有审批流程
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < mDeptList3.length; i++) {
					FileBean fileBean = mDeptList3[i];
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("rolename", fileBean.getRoleName());
						jsonObject.put("account", fileBean.getId());

						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				params.put("flowNodes", jsonArray.toString());
			} else {
				ToastUtil.showShortToast(AddYongChe.this, "请填写完审批人信息后再提交");
				return;
			}

		} else {
			params.put("flowNodes", "");
		}
		// A new request takes the user and department from paiDanBean. Editing falls back to
		// useCarApproval, which the checks allow only when isUpData is set.
		if (paiDanBean != null) {
			params.put("userId", paiDanBean.getUserId());	
			params.put("deptId", paiDanBean.getDeptId());	
		} else {
			params.put("userId", useCarApproval.getUserId());
			params.put("deptId", useCarApproval.getDeptId());
		}
		// 0 means no driver was picked, so driverId is left out.
		if (userId != 0) {
			params.put("driverId", userId);
		}
		
		if(isAddCarBoolean){ 
			params.put("pcType", this.selectedPaiCheTypeposition);
		}
		
		params.put("vehicleType", tv_end_time.getText().toString());
		params.put("startSite", tv_start_address.getText().toString());
		params.put("endSite", tv_end_address.getText().toString());
		params.put("carType", tv_car_type.getText().toString());
		params.put("carReason", tv_shiyou.getText().toString());

		String tv_name = tv_zhiding_car.getText().toString();// 车辆型号
		if (isUpData) {
			// When editing, the shown text may be "x/y"; only the part after the first slash is
			// sent, e.g. "A/B/C" sends "B".
			if(tv_name.contains("/")){
				params.put("vehicleName", tv_name.split("/")[1]);
			}else{
				params.put("vehicleName", tv_name);
			}
			
		} else {
			params.put("vehicleName", tv_name);
		}
		// Submission time to the second, sent as repeatkey.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(new Date(Long.valueOf(System.currentTimeMillis())));
		params.put("repeatkey",dateString);
		params.put("startDate", tv_depart_date.getText().toString());
		params.put("endDate", tv_over_date.getText().toString());
		params.put("startTime", tv_depart_time.getText().toString());
		params.put("endTime", tv_over_time.getText().toString());
		params.put("remark", tv_remark.getText().toString());
		if (startLatLng != null) {
			params.put("startLng", startLatLng.longitude);
			params.put("startLat", startLatLng.latitude);
		}
		if (endLatLng != null) {
			params.put("endLng", endLatLng.longitude);
			params.put("endLat", endLatLng.latitude);
		}
		params.put("mapType", 1);
		
		params.put("useNumber", customizeGoodsAddVie.getValue());
		// type 2 with acpplyId updates the existing request tripID; every other case, including
		// isPass, submits a new one with type 1.
		if (isUpData&&!isPass) {
			params.put("type", 2);
			params.put("acpplyId", tripID);
		} else {
			params.put("type", 1);
		}

		for(int i=0;i<params.getParamsList().size();i++){
			LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName()+"="+((BasicNameValuePair) params.getParamsList().get(i)).getValue());
		}
		// Blocks a second tap while the request runs. It is re-enabled on a failed request or a
		// non-200 code; on success the screen closes.
		btn_inform.setClickable(false);
		String url = Constants.URL_SERVER2 + "api/system/useCar/addUseCarApproval";
		
		LogDog.i(url);
		// Timeout in milliseconds: 10 * 1000 = 10 seconds.
		mAbHttpUtil.setTimeout(10*1000);
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				dismissLoading();
				LogDog.i(content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					if (jsonObj.getString("code").equals("200")) {
						ToastUtil.showLongToast(AddYongChe.this, "提交成功");
						// Result code 1002 tells the caller a request was submitted.
						setResult(1002);
						finish();

					} else {
						ToastUtil.showLongToast(AddYongChe.this,jsonObj.getString("msg"));
						btn_inform.setClickable(true);
					}
				} catch (Exception e) {
					LogDog.e("e:"+e.getLocalizedMessage());
					LogDog.e("e:"+e);
				}

			}

			// 开始执行前
			@Override
			public void onStart() {

			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				dismissLoading(); 
				LogDog.e(content);
				LogDog.e(error);
				btn_inform.setClickable(true);
			}

			// 完成后调用，失败，成功都会调用
			@Override
			public void onFinish() {
			}
		});

	}
	
	/**
	 * 新用车检查数据
	 */
	private boolean newCheckData() {
		// Without a matched approval flow nothing else is checked.
		if(wkFlowApplyList==null){
			ToastUtil.showShortToast(AddYongChe.this, "未匹配到审批流程,请联系管理员配置!");
			return false;
		}
		if(isAddCarBoolean && this.selectedPaiCheTypeposition>=3){
			ToastUtil.showShortToast(AddYongChe.this, "派车类型不正确,请重新选择");
			return false;
		}	
		if (!isUpData && paiDanBean==null) {
			ToastUtil.showShortToast(AddYongChe.this, "请先选择用车人后再提交");
			return false;
		}
		if (!checkSubmitDate()) {
			ToastUtil.showShortToast(AddYongChe.this, "请把带*项的数据填好后再提交");
			return false;
		}
		String address1 = via_address.getText().toString();// 途经点值
		if (vaiViewList.size() > 0 && TextUtils.isEmpty(address1)) {
			if(ll_via.getVisibility()==View.VISIBLE){
				ToastUtil.showShortToast(AddYongChe.this, "途经点1为空，请填写或删除途经点后重新提交");
				return false;
			}
		}
		String tv_name = tv_zhiding_car.getText().toString();// 车辆型号
		if (isAddCarBoolean && this.selectedPaiCheTypeposition == 2) {
			if (userId == 0) {
				ToastUtil.showShortToast(AddYongChe.this, "请指定司机再提交");
				return false;
			}
			if (TextUtils.isEmpty(tv_name)) {
				ToastUtil.showShortToast(AddYongChe.this, "请指定车辆再提交");
				return false;
			}
		}else if (isAddCarBoolean && this.selectedPaiCheTypeposition == 1) {
			if (TextUtils.isEmpty(tv_name)) {
				ToastUtil.showShortToast(AddYongChe.this, "请指定车辆再提交");
				return false;
			}
		}
		// Addresses typed by hand have no coordinates; both points must come from the map.
		if (startLatLng == null) {
			ToastUtil.showShortToast(AddYongChe.this, "请勿直接录入地址，请选择点位");
			return false;
		}
		if (endLatLng == null) {
			ToastUtil.showShortToast(AddYongChe.this, "请勿直接录入地址，请选择点位");
			return false;
		}
		return true;
	}
	
}
