/*
 * Loads and shows the diagnosis details of one vehicle. onCreate binds the views, then reads
 * "vehicleId" from the launching intent and sends a GET request for that vehicle. When the reply's
 * "code" is "200", its "data" object is parsed into a DiagnosisBean and showData fills two lists
 * and two timestamp labels. Any other code shows a toast; a failed request or a parsing error is
 * only logged. The "more" button opens a popup at the top right that dims the activity window
 * until it is dismissed.
 */
package com.valtevio.car;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.CarInfoListAdapter;
import com.valtevio.car.adapter.CarInfoListAdapter2;
import com.valtevio.car.chat.util.ToastUtil;
import com.valtevio.car.data.DiagnosisBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 车况数据信息
 * 页面
 */

public class CarInfoXiangQing extends BaseActivity implements View.OnClickListener {

    /**
     * listView1 holds the fault codes under a header row, and listView2 holds the diagnosis
     * entries; see showData.
     */
    private ListView listView1,listView2;
    private AbHttpUtil mAbHttpUtil;
    private TextView tv_time,tv_time2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_carinfo_xiangqing);
        findview();
        getdata();
    }

    private void getdata() {
        Intent intent=getIntent();
        // Without an intent no request is sent, and both lists stay empty.
        if(intent!=null){
            // A missing extra gives 0, and the request is still sent with vehicleId=0.
            int id=intent.getIntExtra("vehicleId",0);
            getdata1(id);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void findview() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_image).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);

        listView1=(ListView)findViewById(R.id.lv_info1);
        listView2=(ListView)findViewById(R.id.lv_info2);

        tv_time=(TextView)findViewById(R.id.tv_time);
        tv_time2=(TextView)findViewById(R.id.tv_time2);
    }

    private void getdata1(int id) {
        // showLoading here is balanced by dismissLoading in both onFailure and onSuccess, so the
        // indicator closes whichever way the request ends.
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put("vehicleId",id);//车辆ID

        String path = Constants.URL_SERVER2 + "api/system/gps/vehicle/info";
        LogDog.i(path);
        // Writes every request parameter to the log as name=value.
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i(((BasicNameValuePair) params.getParamsList().get(i)).getName() + "="
                    + ((BasicNameValuePair) params.getParamsList().get(i)).getValue());
        }

        mAbHttpUtil.setTimeout(10000);//响应超时时间设定
        mAbHttpUtil.get(path, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e(content);
                LogDog.e(error);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // dismissLoading runs before parsing, so the indicator closes even when parsing
                // throws below.
                dismissLoading();
                LogDog.i(content);
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.getString("code").equals("200")) {//获取成功
                        JSONObject jsonObject=json.getJSONObject("data");
                        // Gson maps the "data" object onto DiagnosisBean; only that object is
                        // parsed, not the outer envelope.
                        DiagnosisBean bean = new Gson().fromJson(jsonObject.toString(), new TypeToken<DiagnosisBean>() {
                        }.getType());
                        showData(bean);
                    }else {
                        ToastUtil.showShortToast(CarInfoXiangQing.this,"获取详情失败");
                    }
                } catch (Exception e) {
                    // A missing key or malformed JSON ends up here. Nothing is shown to the user
                    // and the lists keep their previous content.
                    LogDog.e("e:" + e.getLocalizedMessage());
                    LogDog.e("e:" + e);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showData(DiagnosisBean bean) {
        LogDog.i(bean.toString());

        // The names are crossed: hqTime is the diagnosis date and goes to tv_time2, while hqTime2
        // is the fault-code date and goes to tv_time. A null date is shown as an empty string.
        String hqTime = bean.getDiagnosisDate();
        String hqTime2 = bean.getFaultCodeDate();

        tv_time.setText("当前故障码获取时间：" + (hqTime2==null?"":hqTime2));
        tv_time2.setText("车况数据获取时间："+(hqTime==null?"":hqTime));

        List<DiagnosisBean.DiagnosisListBean> list = bean.getDiagnosisList();
        CarInfoListAdapter adapter = new CarInfoListAdapter(list, this);
        listView2.setAdapter(adapter);

        List<DiagnosisBean.FaultListBean> list2 = bean.getFaultList();
        // The header row is inserted at index 0 of the bean's own fault list. The adapter
        // therefore shows it as position 0, and each real fault code moves down one position.
        DiagnosisBean.FaultListBean faultListBean = new  DiagnosisBean.FaultListBean();
        faultListBean.setName("故障代码 ");
        faultListBean.setValue("描述");
        list2.add(0,faultListBean);
        CarInfoListAdapter2 adapter2=new CarInfoListAdapter2(list2, this);
        listView1.setAdapter(adapter2);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回按钮
                finish();
                break;
            // The avatar image closes the screen, the same as the back button.
            case R.id.iv_image://头像
                finish();
                break;
            case R.id.iv_more://更多
                initPopupWindow();
                break;
        }
    }

    /**
     * Replaced on every tap of "more", so each tap builds a new popup from the layout.
     */
    PopupWindow popupWindow;

    /**
     * 创建PopupWindow
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(com.valtevio.car.R.layout.carstatus_dialog, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取Window的参数
        // Dims the whole activity window while the popup is open.
        lp.alpha = 0.5f; // 设置背景不透明 0.0-1.0
        getWindow().setAttributes(lp); // 把透明度值赋给Window

        // This listener is the only place that restores the alpha to 1.0. If it is removed, the
        // window stays dimmed after the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogDog.i("监听popupwindow消失");
                WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取Window的参数
                lp.alpha = 1.0f; // 设置背景透明 0.0-1.0
                getWindow().setAttributes(lp); // 把透明度赋给窗口
            }
        });

        // 注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击弹窗外隐藏自身
        popupWindow.setOutsideTouchable(true);
        //设置弹窗内可点击
        popupWindow.setTouchable(true);
        // Showing only after the background and touch flags are set makes a tap outside close the
        // popup.
        showPopWindow();
    }

    /**
     * 展示右上角PopupWindow
     */
    private void showPopWindow() {
        LayoutInflater f = LayoutInflater.from(this);
        // The decor view serves only as the parent window token. The position comes from the
        // gravity and offsets in showAtLocation.
        View view = getWindow().getDecorView();

        /**靠屏幕右上角显示，纵向偏移210**/
        popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 0, 210);
    }
}
