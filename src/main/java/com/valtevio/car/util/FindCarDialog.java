/*
 * Looks up vehicles by an alias typed into the dialog and writes the chosen one back into two
 * views owned by the caller. The query button sends the alias to the server, and the response
 * fills mCarList, which backs the list adapter, the row-click selection and the confirm logic.
 * With one match the list stays hidden and that car is used directly; with several, the user picks
 * one row. Confirm copies the car's alias and plate into tv1 and tv2, dismisses the dialog and
 * passes the vehicle id to the optional sure callback.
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

public class FindCarDialog extends Dialog {

    private Context mContext;
    /**
     * On confirm, tv1 receives the selected car's alias and tv2 its plate (vehicleCard); both
     * views belong to the caller.
     */
    private TextView tv2;
    private EditText tv1;
    private Button chaxun, mSureBtn;
    private EditText edit;

    /**
     * Shows the plate of a single match, the server's msg on a failed lookup, or the fixed text
     * that the confirm handler treats as having no plate.
     */
    private TextView result1;
    private View layout1;
    private confirmCallBack confirmCallBack;
    private cancelCallBack cancelCallBack;
    private sureCallBack sureCallBack;
    /**
     * Holds the current query results and is emptied at the start of every successful response, so
     * the adapter and both click handlers always see the same list.
     */
    private ArrayList<CarBean> mCarList = new ArrayList<>();
    private CarSingleSelectAdapter mAdapter;
    private ListView listview;
    private BaseAdapter adapter;
    private String currentSelectItemName;
    private ImageView mCloseImg;
    private TextView titleTextView;

    /**
     * The caller passes in its own views, so confirm writes the result straight into them and
     * nothing is returned.
     */
    public FindCarDialog(Context context, EditText tv1, TextView tv2) {
        super(context, R.style.custom_dialog2);
        this.mContext = context;
        this.tv1 = tv1;
        this.tv2 = tv2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findcar_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.dimAmount = 0.7f;
        getWindow().setAttributes(params);
        // The dialog closes only through the close image or a confirm, not by a tap outside it.
        setCanceledOnTouchOutside(false);
        // initView must run first, because initEvent attaches listeners to the views that initView
        // looks up.
        initView();
        initEvent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only focus gains resize the window, so the width is applied again whenever the dialog
        // regains focus.
        if (!hasFocus) {
            return;
        }
        setHeight();
    }

    /**
     * 设置宽度为屏幕宽度的80%
     */
    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // On a screen 1080 px wide the dialog becomes 864 px wide; the height in the window
        // attributes is left unchanged.
        p.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(p);
    }

    private void initView() {
        mCloseImg = findViewById(R.id.single_select_close_btn);
        mSureBtn = findViewById(R.id.single_select_sure_btn);
        layout1 = findViewById(R.id.layout1);
        chaxun = (Button) findViewById(R.id.chaxun);
        edit = (EditText) findViewById(R.id.edit);
        result1 = (TextView) findViewById(R.id.result1);
        listview = (ListView) findViewById(R.id.listview);
        mAdapter = new CarSingleSelectAdapter(mContext, mCarList);
        listview.setAdapter(mAdapter);
        titleTextView = findViewById(R.id.tv_hint);
        // Row taps keep at most one car selected. Tapping the selected row clears it, and tapping
        // any other row makes it the only selected one. For example, with rows 0 to 2 and row 1
        // selected, tapping row 2 leaves only row 2 selected, and tapping row 2 again leaves none.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarBean carBean = mCarList.get(position);
                if (carBean.isSelect()) {
                    carBean.setSelect(false);
                } else {
                    int mSize = mCarList.size();
                    for (int i = 0; i < mSize; i++) {
                        if (i != position) {
                            mCarList.get(i).setSelect(false);
                        } else {
                            mCarList.get(i).setSelect(true);
                        }

                    }
                }
                // Rebinds the rows from the beans whose select flags just changed.
                mAdapter.notifyDataSetChanged();

            }
        });
    }


    /**
     * This is an overload of Dialog.setTitle that takes a String. titleTextView is assigned only
     * in initView during onCreate, so call this only after the dialog has been shown.
     */
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
    }


    private void initEvent() {
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(mCloseImg);
                dismiss();
            }
        });
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This text is the same one the parse-failure branch writes into result1, so
                // confirm is refused after a malformed response.
                if (result1.getText().toString().equals("无车牌号")) {
                    Toast.makeText(mContext, "未获取到车牌号", Toast.LENGTH_SHORT).show();
                    return;
                }
                int mSize = mCarList.size();
                // A single match counts as chosen without a row tap, because the list is hidden in
                // that case; the text check refuses an empty result view.
                if (mSize == 1) {
                    if (result1.getText().toString() == null || result1.getText().toString().equals("")) {
                        Toast.makeText(mContext, "未获取到车辆", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CarBean carBean = mCarList.get(0);
                    tv1.setText(carBean.getCarCode());
                    tv2.setText(carBean.getCarNumber());
                    KeyboardUtils.hideSoftInput(mSureBtn);
                    dismiss();
                    if (sureCallBack!=null){
                        sureCallBack.sure(carBean.getVehicleId());
                    }
                }
                else {
                    // An empty list or several results end up here. With no selected bean the loop
                    // changes nothing, and the user is asked to pick a vehicle.
                    boolean hasSelct = false;
                    for (int i = 0; i < mSize ; i++) {
                        CarBean carBean = mCarList.get(i);
                        if (carBean.isSelect()){
                            tv1.setText(carBean.getCarCode());
                            tv2.setText(carBean.getCarNumber());
                            KeyboardUtils.hideSoftInput(mSureBtn);
                            if (sureCallBack != null) {
                                sureCallBack.sure(carBean.getVehicleId());
                            }
                            dismiss();
                            hasSelct = true;
                        }
                    }
                    if (!hasSelct){
                        Toast.makeText(mContext,"请选择车辆",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(chaxun);
                // The listener runs only when getcarNumber actually sends a request; an empty
                // alias sends none, so the dialog stays as it was.
                getcarNumber(edit.getText().toString(), new AbStringHttpResponseListener() {

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        ToastUtil.showShortToast(mContext, "服务器异常");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // Clearing first keeps cars from an earlier query out of this result, even
                        // when parsing fails below.
                        mCarList.clear();
                        layout1.setVisibility(View.VISIBLE);
                        mSureBtn.setVisibility(View.VISIBLE);
                        result1.setVisibility(View.VISIBLE);
                        try {
                            LogDog.i("根据别名获取车辆信息: " + content);
                            JSONObject obj = new JSONObject(content);
                            int status = obj.getInt("code");
                            // getInt and getJSONArray throw if code or data is missing or has the
                            // wrong type, which leads to the catch branch rather than the else.
                            JSONArray mArray = obj.getJSONArray("data");
                            if (status==200&&mArray.length() > 0) {
                                // One match: its plate is shown in result1 and the list is hidden,
                                // so confirm takes mCarList.get(0) without a selection.
                                if (mArray.length() == 1) {
                                    JSONObject mJsonObject = mArray.getJSONObject(0);
                                    String vehicleCard = mJsonObject.getString("vehicleCard");
                                    result1.setText(vehicleCard);
                                    mSureBtn.setEnabled(true);
                                    CarBean carBean = new CarBean();
                                    carBean.setCarCode(mJsonObject.getString("alias"));
                                    carBean.setCarNumber(mJsonObject.getString("vehicleCard"));
                                    carBean.setVehicleId(mJsonObject.getInt("vehicleId"));
                                    mCarList.add(carBean);
                                    listview.setVisibility(View.GONE);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    listview.setVisibility(View.VISIBLE);
                                    mSureBtn.setEnabled(true);
                                    for (int i = 0; i < mArray.length(); i++) {
                                        JSONObject mJsonObject = mArray.getJSONObject(i);
                                        CarBean carBean = new CarBean();
                                        carBean.setCarCode(mJsonObject.getString("alias"));
                                        carBean.setCarNumber(mJsonObject.getString("vehicleCard"));
                                        carBean.setVehicleId(mJsonObject.getInt("vehicleId"));
                                        mCarList.add(carBean);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A non-200 code or an empty data array shows the server's msg and
                                // disables confirm; if msg is missing, the exception goes to the
                                // catch below.
                                result1.setText(obj.getString("msg"));
                                mSureBtn.setEnabled(false);
                                mCarList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result1.setText("无车牌号");
                            mSureBtn.setEnabled(false);
                            mAdapter.notifyDataSetChanged();
                        }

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

    private void getcarNumber(String alias, AbStringHttpResponseListener httpResponseListener) {
        // An empty alias returns before any request is made, so the listener passed in is never
        // called.
        if (alias.isEmpty()) {
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        AbRequestParams params = new AbRequestParams();
        params.put("alias", alias);
        // Sends a GET request with the alias as the alias query parameter; the outcome arrives
        // through the listener's onSuccess or onFailure.
        mAbHttpUtil.get(Constants.URL_SERVER2 + "api/vehicle/alias/v24", params, httpResponseListener);
    }

    /**
     * Asks for confirmation with the given message; OK opens LoginActivity and closes this prompt,
     * while Cancel only closes it.
     */
    protected void showSaveDialog(String message) {
        final CustomDialog dialog = new CustomDialog(mContext, R.style.customDialog, R.layout.ios_dialog_layout);
        dialog.show();
        final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel.setText("取消");
        TextView msg = (TextView) dialog.findViewById(R.id.tv_message);
        msg.setText(message);
        final TextView ok = (TextView) dialog.findViewById(R.id.ok);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentP = new Intent();
                // NEW_TASK is needed because mContext need not be an Activity, and starting an
                // activity from a non-Activity context without this flag fails.
                intentP.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentP.setClass(mContext, LoginActivity.class);
                mContext.startActivity(intentP);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public interface cancelCallBack {
        void cancel();
    }
    /**
     * Receives the vehicleId of the confirmed car.
     */
    public interface sureCallBack {
        void sure(int vehicleId);
    }

    public void setCancel(cancelCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }
    /**
     * Optional: with no callback set, confirm still fills tv1 and tv2 and dismisses the dialog.
     */
    public void setSureCallBack(sureCallBack sureCallBack) {
        this.sureCallBack = sureCallBack;
    }

    public void setConfirmCallBack(confirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
    }

    public interface confirmCallBack {
        void confirm(String value);
    }

    private boolean isBeClick = false;
}
