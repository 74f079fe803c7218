/*
 * Lets the user pick vehicles of one department and returns them to the caller. onCreate binds an
 * adapter to the empty mList, then getCarData requests the vehicles for the deptId extra and the
 * stored user's companyId. It appends one CarBean per returned row and refreshes the list. The OK
 * button gathers the selected beans and finishes with result code 1 and the ArrayList under
 * "info"; back finishes without a result.
 */
package com.valtevio.car.car_manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarLocationCarSelectActivity extends BaseActivity {

	@AbIocView(id = R.id.lv)
	MyListView mLv;

	@AbIocView(id = R.id.btn_ok, click = "btnOkClick")
	Button btnOk;

	@AbIocView(id = R.id.btn_back, click = "btnBackClick")
	Button btnBack;

	private CarMultiSelectAdapter mAdapter;

	private List<CarBean> mList = new ArrayList<CarBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_car_location_car_select);
		// The adapter must exist before the request, because its callbacks call
		// mAdapter.notifyDataSetChanged.
		initListView();
		getCarData();
	}

	/**
	 * 获取车辆信息
	 */
	private void getCarData() {
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
		AbRequestParams params = new AbRequestParams();



		// 从Bundle中获取数据
		Intent i = getIntent();
		String deptId =i.getStringExtra("deptId");

		UserBean mUserBean = Utils.readOAuth(this);
		// A missing deptId only shows a toast; the request still goes out with that empty or null
		// value.
		if(TextUtils.isEmpty(deptId)){
			AbToastUtil.showToast(getApplicationContext(), "部门信息异常");
		}
		params.put("deptId",deptId);
		if(mUserBean!=null){
			params.put("companyId",mUserBean.companyId);
		}

		String url =  Constants.URL_SERVER2+"api/vehicle/getVehicleInfoForData";
		mAbHttpUtil.get(url,params, new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				LogDog.i("statusCode=" + statusCode);
				LogDog.i("content=" + content);
				dismissLoading();
				try {
					// 取得JSON对象
					JSONObject json = new JSONObject(content);
					// If data is absent or null, nothing is added and no message is shown.
					if (json.has("data") && !json.isNull("data")) {
						JSONArray dataList = json.getJSONArray("data");
						int dataSize = dataList.length();
						JSONObject data;
						// Rows are appended to mList without clearing it first.
						for (int i = 0; i < dataSize; i++) {
							data = dataList.getJSONObject(i);
							CarBean info = new CarBean();
							// getString throws if a key is absent. The catch then skips the rest,
							// and rows already added stay in mList; the catch refreshes the adapter.
							info.setCarCode(data.getString("vehicleAka"));
							info.setCarNumber(data.getString("vehicleName"));
						mList.add(info);
						}
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					mAdapter.notifyDataSetChanged();
					AbToastUtil.showToast(getApplicationContext(), "无法解析服务器返回的数据");
				}
			}

			// 开始执行前
			@Override
			public void onStart() {
				showLoading();
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
								  Throwable error) {
				LogDog.i("statusCode=" + statusCode);
				LogDog.i("content=" + content);
				// Failure leaves mList as it was and only hides the loading view and shows a
				// toast.
				dismissLoading();

				AbToastUtil.showToast(getApplicationContext(), "无法获取车辆信息");
			}

			// 完成后调用，失败，成功
			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * 初始化车辆列表
	 */
	private void initListView() {
		mAdapter = new CarMultiSelectAdapter(this, mList);
		mLv.setAdapter(mAdapter);
	}

	public void btnOkClick(View v) {
		// Keeps list order; with nothing ticked the caller still gets result 1 and an empty list.
		int count = mList.size();
		ArrayList<CarBean> beans = new ArrayList<>();
		for(int i =0;i<count;i++){
			CarBean bean = mList.get(i);
			if(bean.isSelect()){
				beans.add(bean);
			}
		}

		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		// 压入数据
		mBundle.putSerializable("info", beans);
		mIntent.putExtras(mBundle);
		// Code 1 is not RESULT_OK (-1), so the caller must test for 1.
		setResult(1, mIntent);
		finish();
	}

	public void btnBackClick(View view) {
		// No setResult call, so the caller receives RESULT_CANCELED and no data.
		finish();
	}
}
