/*
 * Lets the user pick a vehicle from one department and returns the choice to the caller. onCreate
 * binds the layout, sets up the adapter over mList and then fetches the department's vehicles. The
 * success handler turns each vehicle into a CarBean and appends it to mList. Each tap either
 * clears the tapped row or makes it the only selected row. OK sends the selected cars back in the
 * "info" extra with result code 1, while back closes without setting a result.
 */
package com.valtevio.car.car_manage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTrackCarSelectActivity extends BaseActivity {
    private CarSingleSelectAdapter mAdapter;
    /**
     * These fields are bound from the layout by id, and the click values name btnOkClick and
     * btnBackClick as the buttons' handlers.
     */
    @AbIocView(id = R.id.lv)MyListView mLv;
    @AbIocView(click = "btnOkClick", id = R.id.btn_ok)Button btnOk;
    @AbIocView(click = "btnBackClick", id = R.id.btn_back)Button btnBack;
    /**
     * Shared with the adapter and filled only by getCarData; it is never cleared, so each
     * successful fetch appends.
     */
    private List<CarBean> mList = new ArrayList<CarBean>();
    private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_car_location_car_select);
        // initListView runs first because the success callback calls notifyDataSetChanged on
        // mAdapter.
        initListView();
        getCarData();
    }

    private void getCarData() {
        String deptId = getIntent().getStringExtra("deptId");
        // A missing or empty deptId shows a toast and sends no request, leaving the list empty.
        if (TextUtils.isEmpty(deptId)){
            AbToastUtil.showToast(getApplicationContext(),"部门信息异常");
            return;
        }
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("deptId",deptId);
        // The company id comes from the stored OAuth data returned by readOAuth.
        params.put("companyId", Utils.readOAuth(this).companyId);
        abHttpUtil.get(Constants.URL_SERVER2 + "api/vehicle/getVehicleInfoForData", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                showProgressDialog(CarTrackCarSelectActivity.this,"正在检索",false);
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                cancelProgressDialog();
                AbToastUtil.showToast(getApplicationContext(), "无法获取车辆信息");
            }
            @Override
            public void onSuccess(int statusCode, String msg) {
                LogDog.i("搜索车辆:"+msg);
                cancelProgressDialog();
                CarBean carBean;
                try {
                    JSONObject object = new JSONObject(msg);
                    // A missing or null data field adds nothing and shows no message.
                    if (object.has("data")&&!object.isNull("data")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        int length = jsonArray.length();
                        // An empty array shows the server's msg instead of an empty list.
                        if (length==0){
                            LogDog.e(object.getString("msg"));
                            ToastUtil.showShortToast(CarTrackCarSelectActivity.this,object.getString("msg"));
                            return;
                        }
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            carBean = new CarBean();
                            // vehicleAka, vehicleName and vehicleId are required; a missing one
                            // throws JSONException and ends the loop, and cars already added stay
                            // in mList without the adapter being notified.
                            carBean.setCarCode(jsonObject.getString("vehicleAka"));
                            carBean.setCarNumber(jsonObject.getString("vehicleName"));
                            carBean.setVehicleId(jsonObject.getInt("vehicleId"));
                            if (jsonObject.has("brand"))
                                carBean.setBrand(jsonObject.getString("brand"));
                            // obdStatus is read only when the entry has a params object that
                            // contains it.
                            if (jsonObject.has("params")&&jsonObject.getJSONObject("params").has("obdStatus"))
                                carBean.setObdStatus(jsonObject.getJSONObject("params").getInt("obdStatus"));
                            mList.add(carBean);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    LogDog.e(e.getLocalizedMessage());
                    AbToastUtil.showToast(getApplicationContext(),"无法解析服务器返回的数据");
                }
            }
            @Override
            public void onFinish() {
            }
        });
    }

    private void initListView() {
        mAdapter = new CarSingleSelectAdapter(this,mList);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarBean carBean = mList.get(position);
                // Example with rows 0 to 2 and row 1 selected: tapping row 2 clears rows 0 and 1
                // and selects row 2; tapping row 2 again leaves nothing selected.
                if (carBean.isSelect()){
                    carBean.setSelect(false);
                }else{
                    int size = mList.size();
                    for (int i = 0; i < size; i++) {
                        if(i!=position){
                            mList.get(i).setSelect(false);
                        }else{
                            mList.get(i).setSelect(true);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    public void btnOkClick(View View){
        // Collects every car marked selected, so the returned list is empty when nothing is
        // chosen.
        int size = mList.size();
        ArrayList<CarBean> mSelectList = new ArrayList<CarBean>();
        for (int i = 0; i < size; i++) {
            CarBean bean = mList.get(i);
            if (bean.isSelect()){//说明这个车辆被选中
                mSelectList.add(bean);
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", mSelectList);
        intent.putExtras(bundle);
        // The caller receives result code 1 with the selection under the "info" key.
        setResult(1, intent);
        finish();
    }
    public void btnBackClick(View View){
        finish();
    }
    /**
     * 显示ProgressDialog
     */
    public void showProgressDialog(Context context, String message, boolean isCancelable) {
        if (mProgressDialog == null) {
            // Reuses an existing dialog; cancelProgressDialog nulls the field, so the next call
            // builds a new dialog with the given context.
            mProgressDialog = new ProgressDialog(context);
        }
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.setCanceledOnTouchOutside(isCancelable);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }
    /**
     * 取消ProgressDialog
     */
    public void cancelProgressDialog() {

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
