/*
 * Lets the user type a vehicle alias, looks up matching vehicles on the server, and writes the
 * chosen alias and plate text into two caller-owned views before dismissing. The query button
 * calls getNumber, and its response fills mCarList, which backs the single-select list. With one
 * match, checkVehicleAka(alias, 0) asks a second endpoint about that vehicle and shows the answer.
 * With several, the user picks one and the confirm button calls checkVehicleAka(s, 1), which fills
 * the views only when the server answers code 200. result1 doubles as status text that the confirm
 * button reads.
 */
package com.valtevio.car.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.blankj.utilcode.util.KeyboardUtils;
import com.valtevio.car.LoginActivity;
import com.valtevio.car.R;
import com.valtevio.car.car_manage.CarBean;
import com.valtevio.car.car_manage.CarSingleSelectAdapter;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.jobmanage.library.dialog.CustomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面功能描述:输入车牌号
 **/
public class WorkFindCarDialog extends Dialog {
    private Context mContext;
    /**
     * tv1 receives the alias and tv2 the plate text; both belong to the caller and are written
     * just before dismiss().
     */
    private EditText tv1;
    private TextView tv2;
    /**
     * Must be non-null because getcarNumber calls isEmpty on it; an empty string sends no
     * queryDate.
     */
    private String time;
    private boolean isBeClick = false;
    private CarSingleSelectAdapter mAdapter;
    private ListView mListView;

    private Button chaxun;//查询按钮
    private EditText edit;//输入车牌号
    private TextView result1;//车辆名称
    private Button mSureBtn;
    private View layout1;
    private BaseAdapter adapter;
    private ListView listview;
    private ImageView mCloseImg;
    /**
     * Backs mAdapter and is read by the confirm button; it is cleared at the start of each
     * successful query response.
     */
    private ArrayList<CarBean> mCarList = new ArrayList<>();
    private String currentSelectItemName;

    public WorkFindCarDialog(Context context, EditText tv1, TextView tv2, String queryTime) {
        super(context, R.style.custom_dialog2);
        mContext = context;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.time=queryTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findcar_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.dimAmount = 0.7f;//设置背景
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);//点击空白不消失
        initView();
        initEvent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The width is reapplied each time the window regains focus; on a screen 1080 px wide it
        // becomes (int)(1080 × 0.8) = 864 px.
        if (!hasFocus){
            return;
        }else {
            setHeight();
        }
    }
    private void setHeight() {
        Window window = getWindow();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int)(displayMetrics.widthPixels* 0.8);
        window.setAttributes(layoutParams);
    }
    private void initView() {
        mCloseImg = findViewById(R.id.single_select_close_btn);
        mSureBtn = findViewById(R.id.single_select_sure_btn);
        layout1 = findViewById(R.id.layout1);
        chaxun = findViewById(R.id.chaxun);
        edit = findViewById(R.id.edit);
        result1 = findViewById(R.id.result1);
        listview = findViewById(R.id.listview);
        mAdapter = new CarSingleSelectAdapter(mContext, mCarList);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarBean carBean = mCarList.get(position);
                // Tapping the selected row clears it and leaves none selected. Tapping any other
                // row selects it and clears the rest, so at most one row is selected.
                if (carBean.isSelect()){
                    carBean.setSelect(false);
                }else {
                    int size = mCarList.size();
                    for (int i = 0; i < size; i++) {
                        if (i!=position){
                            mCarList.get(i).setSelect(false);
                        }else {
                            mCarList.get(i).setSelect(true);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initEvent() {
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This text is set by the parse-failure branch of the query response, so it marks
                // a query that gave no usable data.
                if (result1.getText().toString().equals("无车牌号")) {

                    Toast.makeText(mContext, "未获取到车牌号", Toast.LENGTH_SHORT).show();
                } else {
                    int size = mCarList.size();
                    // A single match was already checked by checkVehicleAka(alias, 0), so the
                    // views are filled from the list with no further request. tv2 gets vehicleCard
                    // here, while the multi-match path writes the server's returned data instead.
                    if (size==1){
                        CarBean carBean = mCarList.get(0);
                        String s = carBean.getCarCode();
                        tv1.setText(s);
                        tv2.setText(carBean.getCarNumber());
                        KeyboardUtils.hideSoftInput(mSureBtn);
                        dismiss();

                    }else {
                        // An empty list (size 0) also lands here, finds nothing selected and shows
                        // the select-vehicle toast.
                        boolean isSelect = false;
                        String s = null;
                        for (int i = 0; i < size; i++) {
                            CarBean carBean = mCarList.get(i);
                            if (carBean.isSelect() == true) {
                                // At most one item can be selected because of the item click
                                // listener, so overwriting s never has to choose between several.
                                s = carBean.getCarCode();
                                isSelect = true;
                            }
                        }
                        if (isSelect==false){
                            Toast.makeText(mContext, "请选择车辆", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        checkVehicleAka(s, 1);
                    }
                }
            }
        });


        chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cleared before the request so status from the last query is not left showing; if
                // getNumber skips an empty input, the view simply stays blank.
                result1.setText("");
                KeyboardUtils.hideSoftInput(chaxun);
                getNumber(edit.getText().toString(), new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // The list is emptied before parsing, so a response that fails to parse
                        // leaves no old rows behind.
                        mCarList.clear();
                        mAdapter.notifyDataSetChanged();
                        layout1.setVisibility(View.VISIBLE);
                        mSureBtn.setVisibility(View.VISIBLE);
                        result1.setVisibility(View.VISIBLE);
                        try {
                            LogDog.i("onSuccess: "+response);
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            // getJSONArray throws if data is missing or is not an array, even when
                            // code is not 200, so such replies go to the catch block instead of
                            // showing msg.
                            JSONArray data = object.getJSONArray("data");
                            if (code==200 && data.length()>0){
                                if (data.length()==1){
                                    JSONObject jsonObject = data.getJSONObject(0);
                                    String alias = jsonObject.getString("alias");
                                    CarBean carBean = new CarBean();
                                    carBean.setCarCode(jsonObject.getString("alias"));
                                    carBean.setCarNumber(jsonObject.getString("vehicleCard"));
                                    mCarList.add(carBean);
                                    // The single match is previewed at once with type 0, which
                                    // fills result1 and enables or disables the confirm button
                                    // according to the reply.
                                    checkVehicleAka(alias, 0);
                                    listview.setVisibility(View.GONE);
                                    return;
                                }else {
                                    listview.setVisibility(View.VISIBLE);
                                    // Enabled here because an earlier failed query may have
                                    // disabled it.
                                    mSureBtn.setEnabled(true);
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject jsonObject = data.getJSONObject(i);
                                        CarBean carBean = new CarBean();
                                        carBean.setCarCode(jsonObject.getString("alias"));
                                        carBean.setCarNumber(jsonObject.getString("vehicleCard"));
                                        mCarList.add(carBean);
                                    }
                                    mAdapter.notifyDataSetChanged();

                                }


                            }else {
                                // Reached for a non-200 code or an empty data array; a missing msg
                                // throws and is handled in the catch block.
                                String msg = object.getString("msg");
                                result1.setText(msg);
                                mSureBtn.setEnabled(false);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            result1.setText("无车牌号");
                            mSureBtn.setEnabled(false);
                            LogDog.e("获取车辆别名:" + e.getLocalizedMessage());

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // A transport failure shows a toast only; mCarList is not cleared here, so
                        // rows from an earlier query remain.
                        ToastUtil.showShortToast(mContext, "服务器异常");
                        LogDog.e("获取车辆别名:" + content);
                        LogDog.e("获取车辆别名:" + statusCode);

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
    }
    /**
     * type 0 previews a single match after a lookup. type 1 confirms the selected item and, on
     * code 200, writes the alias and the returned data to the caller's views and dismisses.
     */
    private void checkVehicleAka(String alias, int type) {
        getcarNumber(alias, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                LogDog.i(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code==200){
                        String data = jsonObject.getString("data");
                        result1.setText(data);
                        mSureBtn.setEnabled(true);
                        if (type==1){
                            tv1.setText(alias);
                            tv2.setText(jsonObject.getString("data"));
                            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(mSureBtn);
                            dismiss();
                        }


                    }else {
                        String s = jsonObject.getString("msg");
                        result1.setText(s);
                        // Only a preview disables confirm on a non-200 reply; after a failed
                        // confirm the button stays enabled so the user can try again.
                        if(type==0){
                            mSureBtn.setEnabled(false);
                        }

                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged, and result1 and the button keep their
                    // previous state.
                    e.printStackTrace();
                    LogDog.e(e.getLocalizedMessage());
                }
            }




            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                ToastUtil.showShortToast(mContext, "服务器异常");
                LogDog.e("获取车辆别名:" + statusCode);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
    private void getcarNumber(String newNum, AbStringHttpResponseListener listener) {
        LogDog.i(newNum);

        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        AbRequestParams params = new AbRequestParams();
        params.put("alias",newNum);
        // An empty queryTime leaves queryDate out of the request rather than sending an empty
        // value.
        if (!time.isEmpty()){
            params.put("queryDate",time);
            LogDog.i("time="+time);
        }
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/system/car/record/getAndAnalysisVehicleByAlias", params, listener);

    }


    private void getNumber(String newNum, AbStringHttpResponseListener listener) {
        // Empty input sends no request, so none of the listener's callbacks run and the dialog
        // shows no response.
        if (newNum.isEmpty()) {
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        AbRequestParams params = new AbRequestParams();
        params.put("alias", newNum);
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/vehicle/alias/v24", params, listener);

    }

    class ViewHolder {
        TextView tv;
        ImageView iv;
    }

    /**
     * Shows a confirm dialog with miyao as its message; OK opens LoginActivity and cancel only
     * closes the dialog.
     */
    protected void showSaveDialog(String miyao) {


        final CustomDialog dialog = new CustomDialog(mContext, R.style.customDialog, R.layout.ios_dialog_layout);
        dialog.show();
        TextView btn_cancel = (TextView) dialog.findViewById(R.id.cancel);
        btn_cancel.setText("取消");

        TextView bh = (TextView) dialog.findViewById(R.id.tv_message);
        bh.setText(miyao);
        TextView btn_ok = (TextView) dialog.findViewById(R.id.ok);
        btn_ok.setText("确定");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent();
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须加这个标志位 否则无法启动
                myIntent.setClass(mContext, LoginActivity.class);
                mContext.startActivity(myIntent);
                dialog.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
            }
        });


    }
}
