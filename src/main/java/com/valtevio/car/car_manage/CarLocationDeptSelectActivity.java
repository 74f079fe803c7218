/*
 * Offers a fixed, locally built list of 16 departments in four regions for selection, with no
 * server call. onCreate binds the adapter before getData fills mList, and the OK button returns
 * the ticked DeptBeans under "info" with result code 1.
 */
package com.valtevio.car.car_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ab.view.ioc.AbIocView;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;

import java.util.ArrayList;
import java.util.List;

public class CarLocationDeptSelectActivity extends BaseActivity {

	@AbIocView(id = R.id.lv)
	MyListView mLv;

	@AbIocView(id = R.id.btn_ok,click = "btnOkClick")
	Button btnOk;

	private DeptSelectAdapter mAdapter;

	private List<DeptBean> mList = new ArrayList<DeptBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_car_location_dept_select);

		initListView();

		getData();
	}

	private void getData() {
		for (int i = 0; i < 16; i++) {
			DeptBean b = new DeptBean();
			b.setDeptId("" + i);
			b.setDeptName("项目部" + i);
			// Departments go to regions four at a time: i = 0..3 gets pId "0", and for example i =
			// 9 falls in the 8..11 branch and gets pId "2" and pName 大区2.
			if (i < 4) {
				b.setpId("" + 0);
				b.setpName("大区" + 0);
			} else if (i >= 4 && i < 8) {
				b.setpId("" + 1);
				b.setpName("大区" + 1);
			} else if (i >= 8 && i < 12) {
				b.setpId("" + 2);
				b.setpName("大区" + 2);
			} else {
				b.setpId("" + 3);
				b.setpName("大区" + 3);
			}
			mList.add(b);
		}
		// mList is the adapter's own list, so filling it and notifying is enough to show the rows.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化列表适配器
	 */
	private void initListView() {
		mAdapter = new DeptSelectAdapter(this, mList);
		mLv.setAdapter(mAdapter);
	}


	public void btnOkClick(View v) {
		int count = mList.size();
		ArrayList<DeptBean> beans = new ArrayList<>();
		for(int i =0;i<count;i++){
			DeptBean bean = mList.get(i);
			if(bean.isSelect()){
				beans.add(bean);
			}
		}

		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		// 压入数据
		mBundle.putSerializable("info", beans);
		mIntent.putExtras(mBundle);
		setResult(1, mIntent);
		finish();
	}

}
